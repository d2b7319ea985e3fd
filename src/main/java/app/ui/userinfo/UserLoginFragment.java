/*
 * Drives a login screen: it inflates a layout, adds a back button and title to the top bar, and
 * sends clicks on three views either to a login attempt or to one of two registration screens. A
 * login attempt hands a LoadCallback to TaskRunner. The callback's onStart checks the phone and
 * password text and stores them in its own fields. Its doInBackground reads those fields, calls
 * the user API and records a success flag and a message. Its onFinish turns that state into
 * toasts, tip dialogs and a return to the previous screen. The three tip dialogs are built in
 * onViewCreated, and views are found through a per-fragment cache that is emptied when the view is
 * destroyed.
 */
package app.ui.userinfo;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.valnerix.yjw.futuresguess.R;
import com.valnerix.yjw.futuresguess.config.MyApp;
import com.valnerix.yjw.futuresguess.entity.bean.one.User1LoginBean;

import app.common.RegexMatcher;
import app.common.ResponseParser;
import app.common.TipDialogUtil;
import app.common.ToastUtils;
import app.common.ViewClickHelper;
import app.common.task.LoadCallback;
import app.common.task.TaskRunner;
import app.ViewIds;
import app.base.BaseFragment;
import f.h.a.a.g.localinfo.api.UserApi;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class UserLoginFragment extends BaseFragment implements View.OnClickListener {
   /**
    * Taken from the application singleton in the constructor, so that singleton must be reachable
    * whenever this fragment is instantiated.
    */
   public final UserApi userService;
   /**
    * These three dialogs are built in onViewCreated only when a host activity exists; until then
    * they stay null and the matching static getter throws.
    */
   public QMUITipDialog dialogLoading;
   public QMUITipDialog dialogSuccess;
   public QMUITipDialog dialogFail;
   /**
    * Maps a boxed view id to the View found under it; findCachedView creates it on first use.
    */
   public HashMap viewCache;

   /**
    * Static accessor used from the anonymous callback; a null dialog raises Kotlin's
    * UninitializedPropertyAccessException naming the field, so the throw null after it is never
    * reached.
    */
   public static final QMUITipDialog getDialogFail(UserLoginFragment fragment) {
      QMUITipDialog dialog = fragment.dialogFail;
      if (dialog == null) {
         Intrinsics.throwUninitializedPropertyAccessException("dialogFail");
         throw null;
      }

      return dialog;
   }

   public static final QMUITipDialog getDialogLoading(UserLoginFragment fragment) {
      QMUITipDialog dialog = fragment.dialogLoading;
      if (dialog == null) {
         Intrinsics.throwUninitializedPropertyAccessException("dialogLoading");
         throw null;
      }

      return dialog;
   }

   public static final QMUITipDialog getDialogSuccess(UserLoginFragment fragment) {
      QMUITipDialog dialog = fragment.dialogSuccess;
      if (dialog == null) {
         Intrinsics.throwUninitializedPropertyAccessException("dialogSuccess");
         throw null;
      }

      return dialog;
   }

   /**
    * Returns the cached view for the id, or looks it up under the fragment's root view and stores
    * it. A null lookup is stored too, but it is searched again on the next call because a null
    * from the map counts as a miss. With no root view yet, it returns null and leaves the map
    * unchanged.
    */
   public View findCachedView(int viewId) {
      if (this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      View view = (View)this.viewCache.get(viewId);
      if (view == null) {
         View root = this.getView();
         if (root == null) {
            return null;
         }

         view = root.findViewById(viewId);
         this.viewCache.put(viewId, view);
      }

      return view;
   }

   @Override
   public void clearViewCache() {
      if (this.viewCache != null) {
         this.viewCache.clear();
      }

   }


   /**
    * Both calls cast the cached top bar; before the view exists that lookup is null and the calls
    * throw, which is why this runs from onActivityCreated.
    */
   public final void initTopBar() {
      ((QMUITopBarLayout)this.findCachedView(ViewIds.topBar)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            UserLoginFragment.this.popBackStack();
         }
      });
      ((QMUITopBarLayout)this.findCachedView(ViewIds.topBar)).setTitle(R.string.user_login_title);
   }

   @Override
   public void onActivityCreated(Bundle savedInstanceState) {
      super.onActivityCreated(savedInstanceState);
      this.initTopBar();
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      this.clearViewCache();
   }

   @Override
   public void onClick(View v) {
      // A null view gives a null id, which matches no branch, so the click does nothing.
      Integer viewId = v != null ? v.getId() : null;
      if (viewId != null && viewId == R.id.qmabtn_userLoginStart) {
         EditText phoneInput = (EditText)this.findCachedView(ViewIds.et_userLoginPhone);
         Intrinsics.checkExpressionValueIsNotNull(phoneInput, "et_userLoginPhone");
         EditText passwordInput = (EditText)this.findCachedView(ViewIds.et_userLoginPassword);
         Intrinsics.checkExpressionValueIsNotNull(passwordInput, "et_userLoginPassword");
         this.attemptLogin(phoneInput, passwordInput, v);
      } else if (viewId != null && viewId == R.id.qmatv_userLoginJumpRegistered) {
         this.startFragment(new UserRegisteredFragment());
      } else if (viewId != null && viewId == R.id.qmatv_userLoginJumpForgetPassword) {
         // Same fragment as the registration link, but built through its factory with true for the
         // forgotten-password path.
         this.startFragment(UserRegisteredFragment.Companion.newInstance(true));
      }

   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      Intrinsics.checkParameterIsNotNull(inflater, "inflater");
      // attachToRoot is false because the fragment manager attaches the returned view itself.
      View parent = inflater.inflate(R.layout.fragment_user_login, container, false);
      Intrinsics.checkExpressionValueIsNotNull(parent, "view");
      // All three ids are routed to this fragment's onClick.
      ViewClickHelper.instance.bindClicks(parent, new int[]{R.id.qmabtn_userLoginStart, R.id.qmatv_userLoginJumpRegistered, R.id.qmatv_userLoginJumpForgetPassword}, this);
      return parent;
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      Intrinsics.checkParameterIsNotNull(view, "view");
      super.onViewCreated(view, savedInstanceState);
      // Without a host activity no dialog is built, and any later getter call throws.
      Activity activity = this.getHostActivity();
      if (activity != null) {
         this.dialogLoading = TipDialogUtil.INSTANCE.createLoadingDialog(activity);
         this.dialogSuccess = TipDialogUtil.INSTANCE.createSuccessDialog(activity);
         this.dialogFail = TipDialogUtil.INSTANCE.createFailDialog(activity);
      }

   }

   /**
    * Each call builds a fresh callback, so phone, password, success and resultMessage never carry
    * over between attempts. The clicked button v is disabled in onStart and enabled again in
    * onFinish.
    */
   public final void attemptLogin(final EditText et_phone, final EditText et_password, final View v) {
      TaskRunner.execute(new LoadCallback() {
         public String phone;
         public String password;
         public boolean success;
         // Starts empty so onFinish shows no toast unless doInBackground stored a message.
         public String resultMessage = "";

         @Override
         public void onError(Throwable e) {
            super.onError(e);
            // Only a non-null message is toasted; an exception without one shows nothing beyond
            // what super.onError does.
            if (e != null) {
               String message = e.getMessage();
               if (message != null) {
                  ToastUtils.instance.showToast(message);
               }
            }

         }

         @Override
         public void doInBackground() {
            // This relies on onStart having filled phone and password; a null field throws
            // here before any request is sent.
            String phoneValue = this.phone;
            if (phoneValue == null) {
               Intrinsics.throwUninitializedPropertyAccessException("phone");
               throw null;
            }

            String passwordValue = this.password;
            if (passwordValue == null) {
               Intrinsics.throwUninitializedPropertyAccessException("password");
               throw null;
            }

            ResponseParser.ParseResult<User1LoginBean> result = userService.login(phoneValue, passwordValue);
            // Success means the parsed data is non-null. The message then comes from the bean's
            // msg on success and from the msg key of the raw JSON on failure, with null becoming
            // an empty string in both cases.
            this.success = result.getData() != null;
            String message;
            if (this.success) {
               User1LoginBean bean = result.getData();
               if (bean != null) {
                  message = bean.getMsg();
                  if (message == null) {
                     message = "";
                  }
               } else {
                  message = "";
               }
            } else {
               message = ResponseParser.getJsonValue(result.getJson(), "msg");
               if (message == null) {
                  message = "";
               }
            }

            this.resultMessage = message;
         }

         @Override
         public void onStart() {
            try {
               super.onStart();
               // Reset before validation so that a failed check leaves success false.
               this.success = false;
               UserLoginFragment.getDialogLoading(UserLoginFragment.this).show();
               v.setEnabled(false);
               String phoneStr = et_phone.getText().toString();
               String passwordStr = et_password.getText().toString();
               // The phone must be eleven digits with one of the listed prefixes: 13812345678
               // passes as 13, then 8, then eight digits, while 14112345678 fails because 14 may
               // only be followed by 5 or 7.
               if (!RegexMatcher.instance.matchesPattern(phoneStr, "^(13[0-9]|14[57]|15[012356789]|18[012356789])\\d{8}$")) {
                  throw new Exception(UserLoginFragment.this.getString(R.string.user_edit_error_phone));
               }
               // The pattern needs at least one word character right before the end of the text;
               // whether the rest of the password must also match depends on RegexMatcher.
               if (!RegexMatcher.instance.matchesPattern(passwordStr, "\\w+$")) {
                  throw new Exception(UserLoginFragment.this.getString(R.string.user_edit_error_password));
               }
               // The fields are set only after both checks pass, so doInBackground reaches the
               // login call only if onStart finished without throwing.
               this.phone = phoneStr;
               this.password = passwordStr;
            } catch (Throwable thrown) {
               // Lets the checked Exception from the two checks leave onStart, which declares
               // none.
               throw sneakyThrow(thrown);
            }
         }

         @Override
         public void onFinish() {
            super.onFinish();
            // When the fragment has no host activity, every step below is skipped.
            Activity activity = UserLoginFragment.this.getHostActivity();
            if (activity != null) {
               if (this.resultMessage.length() > 0) {
                  ToastUtils.instance.showToast(this.resultMessage);
               }

               if (this.success) {
                  UserLoginFragment.getDialogSuccess(UserLoginFragment.this).show();
                  // The success dialog closes itself after 1500 ms, while onBackPressed leaves
                  // this screen at once after a successful login.
                  TipDialogUtil.INSTANCE.dismissAfter(UserLoginFragment.getDialogSuccess(UserLoginFragment.this), 1500L, null);
                  activity.onBackPressed();
               } else {
                  UserLoginFragment.getDialogFail(UserLoginFragment.this).show();
                  TipDialogUtil.INSTANCE.dismissAfter(UserLoginFragment.getDialogFail(UserLoginFragment.this), 1500L, null);
               }

               // The loading dialog shown in onStart is closed on both outcomes.
               UserLoginFragment.getDialogLoading(UserLoginFragment.this).dismiss();
               v.setEnabled(true);
            }
         }

         // rethrows a checked exception without declaring it
         private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
         }
      });
   }

   public UserLoginFragment() {
      this.userService = MyApp.Companion.getInstance().getUserUtil().getAccountUtil();
   }
}

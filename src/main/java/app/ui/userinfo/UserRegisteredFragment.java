/*
 * Drives a single screen used both for account registration and for password reset, with the mode
 * fixed by a boolean fragment argument read in onCreateView. Clicks on the send and start buttons
 * reach onClick, which looks the input views up through the id-keyed view cache and hands them to
 * sendVerificationCode or submitRegistration. Both run a LoadCallback on TaskRunner: onStart
 * validates input and disables the button, doInBackground calls the UserApi repository, and
 * onFinish shows a toast and the tip dialogs. A successful code send starts a 60-second countdown
 * that keeps the send button disabled until it ends.
 */
package app.ui.userinfo;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.qmuiteam.qmui.alpha.QMUIAlphaButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.valnerix.yjw.futuresguess.R;
import com.valnerix.yjw.futuresguess.config.MyApp;
import com.valnerix.yjw.futuresguess.entity.bean.one.User1PasswordForgetBean;
import com.valnerix.yjw.futuresguess.entity.bean.one.User1RegisteredBean;
import com.valnerix.yjw.futuresguess.entity.bean.one.VerificationCode1Bean;

import app.ViewIds;
import app.base.BaseFragment;
import f.h.a.a.g.localinfo.api.UserApi;
import app.common.RegexMatcher;
import app.common.ResponseParser;
import app.common.TipDialogUtil;
import app.common.ToastUtils;
import app.common.ViewClickHelper;
import app.common.task.LoadCallback;
import app.common.task.TaskRunner;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import java.util.HashMap;

/**
 * 注册和找回密码共用这个页面。
 * <p>
 * 参数 "ForgetPassword" 为 true 时是找回密码模式：
 * 标题和提交按钮的文本改为找回密码，推荐码输入框隐藏。
 * <p>
 * 两种模式都是先向手机号发送验证码，再提交手机号、密码、验证码（注册时还有推荐码）。
 */
public final class UserRegisteredFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Builds fragments with the mode already stored in their arguments, so onCreateView can read
     * it back under the "ForgetPassword" key.
     */
    public static final class Factory {
        /**
         * Stores the flag under "ForgetPassword"; onCreateView reads the same key, so the two
         * strings must match.
         */
        public final UserRegisteredFragment newInstance(final boolean forgetPassword) {
            final Bundle args = new Bundle();
            args.putBoolean("ForgetPassword", forgetPassword);
            final UserRegisteredFragment f = new UserRegisteredFragment();
            f.setArguments(args);
            return f;
        }

    }

    /**
     * Shared static factory, called as UserRegisteredFragment.Companion.newInstance(flag).
     */
    public static final Factory Companion = new Factory();
    /**
     * Loading, success and fail dialogs are created in onViewCreated and stay null if no host
     * activity was available then; the callbacks show and dismiss them.
     */
    public QMUITipDialog dialogLoading;
    public QMUITipDialog dialogSuccess;
    public QMUITipDialog dialogFail;
    /**
     * Repository for the code-send, register and reset calls, fetched from the application
     * singleton when the fragment is constructed.
     */
    public final UserApi repository = MyApp.Companion.getInstance().getUserUtil().getAccountUtil();
    /**
     * Screen mode: false until onCreateView copies the argument, so it is read only after the view
     * exists.
     */
    public boolean forgetPassword;
    /**
     * Maps a view id (boxed Integer) to its View, created lazily by getCachedView and emptied in
     * onDestroyView.
     */
    public HashMap viewCache;

    /**
     * Runs init on the application's user helper each time the fragment is instantiated.
     */
    public UserRegisteredFragment() {
        MyApp.Companion.getInstance().getUserUtil().init();
    }

    /**
     * Adds a back button that pops this fragment and sets the registration title, which
     * setupForgetMode may then replace.
     */
    public final void setupTopBar() {
        // set up top bar layout
        final QMUITopBarLayout topBarLayout = (QMUITopBarLayout) getCachedView(ViewIds.topBar);
        topBarLayout.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                UserRegisteredFragment.this.popBackStack();
            }
        });
        topBarLayout.setTitle(R.string.user_registered_title);
    }

    /**
     * Only changes anything in reset mode, replacing the title and start-button text and hiding
     * the recommend-code field.
     */
    public final void setupForgetMode() {
        if (forgetPassword) {
            // set the forget password title
            final QMUITopBarLayout topBarLayout = (QMUITopBarLayout) getCachedView(ViewIds.topBar);
            topBarLayout.setTitle(R.string.user_forget_password_title);

            // set the forget password button text
            final Button startButton = (QMUIRoundButton) getCachedView(ViewIds.qmabtn_userRegisteredStart);
            startButton.setText(getString(R.string.user_forget_password_start));

            // resetting a password needs no recommend code
            final EditText recommendInput = (EditText) getCachedView(ViewIds.et_userRegisteredRecommend);
            // INVISIBLE hides the field but keeps its layout space, so the views below do not move
            // up.
            recommendInput.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops cached views so a later view recreation does not hand out references from the
        // destroyed hierarchy.
        clearViewCache();
    }

    @Override
    public void onClick(View view) {
        // A null view yields a null id, which falls into the early-return branch without doing
        // anything.
        Integer id = (view != null) ? view.getId() : null;

        // Any id other than the send button, including null, goes here; only the start button id
        // triggers a submit, and other ids just return.
        if (id == null || id != R.id.qmabtn_userRegisteredSendVerification) {
            if (id != null && id == R.id.qmabtn_userRegisteredStart) {
                // submit the registration or the password reset
                EditText et_userRegisteredPhone = (EditText) getCachedView(ViewIds.et_userRegisteredPhone);
                EditText et_userRegisteredPassword = (EditText) getCachedView(ViewIds.et_userRegisteredPassword);
                EditText et_userRegisteredVerification = (EditText) getCachedView(ViewIds.et_userRegisteredVerification);
                EditText et_userRegisteredRecommend = (EditText) getCachedView(ViewIds.et_userRegisteredRecommend);
                QMUIRoundButton qmabtn_userRegisteredStart = (QMUIRoundButton) getCachedView(ViewIds.qmabtn_userRegisteredStart);
                // Passes the field's current mode, which becomes the submit method's parameter for
                // that request.
                submitRegistration(this.forgetPassword, et_userRegisteredPhone, et_userRegisteredPassword, et_userRegisteredVerification, et_userRegisteredRecommend, qmabtn_userRegisteredStart);
            }

            return;
        }
        // send the verification code
        final EditText et_userRegisteredPhone = (EditText) getCachedView(ViewIds.et_userRegisteredPhone);
        final QMUIAlphaButton qmabtn_userRegisteredSendVerification = (QMUIAlphaButton) getCachedView(ViewIds.qmabtn_userRegisteredSendVerification);
        // Only the phone field is needed to request a code; the send button is passed so the task
        // can disable it and run the countdown on it.
        sendVerificationCode(et_userRegisteredPhone, qmabtn_userRegisteredSendVerification);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Title setup must come before setupForgetMode, otherwise the registration title would
        // overwrite the reset title.
        setupTopBar();
        setupForgetMode();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_registered, container, false);
        Bundle bundle = getArguments();
        boolean isForget = false;
        // Without arguments the screen falls back to registration mode.
        if (bundle != null) {
            //是否是忘记密码模式
            isForget = bundle.getBoolean("ForgetPassword");
        }

        // The mode is stored here, before the click listeners are bound, so it is already set when
        // the first click arrives.
        this.forgetPassword = isForget;

        //布局绑定点击监听
        ViewClickHelper.instance.bindClicks(view,
                new int[]{R.id.qmabtn_userRegisteredSendVerification, R.id.qmabtn_userRegisteredStart},
                this);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The tip dialogs need an Activity; if none is attached they are not created.
        Activity activity = getHostActivity();
        if (activity != null) {
            dialogLoading = TipDialogUtil.INSTANCE.createLoadingDialog(activity);
            dialogSuccess = TipDialogUtil.INSTANCE.createSuccessDialog(activity);
            dialogFail = TipDialogUtil.INSTANCE.createFailDialog(activity);
        }
    }

    /**
     * Validates the phone on onStart, asks the repository for a code in doInBackground, and
     * reports the result in onFinish, where success starts the countdown on sendButton.
     */
    public final void sendVerificationCode(final EditText phoneInput, final Button sendButton) {
        TaskRunner.execute(new LoadCallback() {
            // Per-request state handed from onStart and doInBackground to onFinish; success starts
            // false and message starts empty.
            public String phone;
            public boolean success;
            public String message = "";

            // Shows the throwable's message as a toast when one exists; the validation exceptions
            // from onStart carry their localized error text as that message.
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                String errorText;
                if (e != null) {
                    errorText = e.getMessage();
                } else {
                    errorText = null;
                }

                if (errorText != null) {
                    ToastUtils.instance.showToast(errorText);
                }
            }

            // Disables the button and shows the loading dialog before validating; an invalid phone
            // throws with the localized phone error text.
            @Override
            public void onStart() {
                try {
                    super.onStart();
                    success = false;
                    dialogLoading.show();
                    sendButton.setEnabled(false);

                    String phone = phoneInput.getText().toString();
                    // Accepts exactly 11 digits whose first three digits match one of the listed
                    // prefixes, e.g. 13812345678 passes, while 12812345678 and a 10-digit number
                    // fail.
                    if (!RegexMatcher.instance.matchesPattern(phone, "^(13[0-9]|14[57]|15[012356789]|18[012356789])\\d{8}$")) {
                        throw new Exception(getString(R.string.user_edit_error_phone));
                    }

                    this.phone = phone;
                } catch (Throwable thrown) {
                    // rethrow lets the checked Exception leave onStart, which declares no checked
                    // exceptions.
                    throw rethrow(thrown);
                }
            }

            @Override
            public void doInBackground() {
                // The second argument is true in registration mode and false in reset mode.
                ResponseParser.ParseResult<VerificationCode1Bean> result = repository.sendVerificationCode(phone, !forgetPassword);
                boolean sent = false;
                //拿到验证码结果数据
                VerificationCode1Bean data = result.getData();

                String msg;
                if (data != null) {
                    String dataText = data.getData();
                    if (dataText != null) {
                        // Boolean.parseBoolean is true only for "true" in any letter case, so "1",
                        // "yes" or a null data text all leave success false.
                        sent = Boolean.parseBoolean(dataText);
                    }
                }

                success = sent;
                if (data == null || (msg = data.getMsg()) == null) {
                    // An empty message makes onFinish skip the toast.
                    msg = "";
                }

                message = msg;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Skips all UI work if the fragment has lost its host activity while the request
                // ran.
                if (getHostActivity() != null) {
                    if (message.length() > 0) {
                        ToastUtils.instance.showToast(message);
                    }
                    // 发送成功则开始倒计时，失败则立即允许重新发送
                    if (success) {
                        dialogSuccess.show();
                        TipDialogUtil.INSTANCE.dismissAfter(dialogSuccess, 1500L, null);
                        // The button stays disabled here; the countdown re-enables it after 60
                        // seconds.
                        startCountdown(sendButton);
                    } else {
                        dialogFail.show();
                        TipDialogUtil.INSTANCE.dismissAfter(dialogFail, 1500L, null);
                        // On failure the user may request a code again at once.
                        sendButton.setEnabled(true);
                    }
                    // The loading dialog is dismissed after the result dialog is shown.
                    dialogLoading.dismiss();
                }
            }

            // throws a checked exception without declaring it
            @SuppressWarnings("unchecked")
            private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                // T is inferred as RuntimeException at the call site, so the compiler requires no
                // throws clause while the original throwable is thrown unchanged.
                throw (T) thrown;
            }

        });
    }

    /**
     * Counts down 60 s in 1 s steps, writing the remaining seconds into the button text, and
     * re-enables it at the end.
     */
    public final void startCountdown(final Button countdownButton) {
        (new CountDownTimer(60000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                Activity activity = getHostActivity();
                if (activity != null) {
                    String resend = activity.getString(R.string.user_registered_verification_resend);
                    // Integer division truncates, e.g. 59400 ms remaining shows the resend text
                    // followed by (59).
                    String text = String.format("%s(%s)", resend, millisUntilFinished / 1000L);
                    countdownButton.setText(text);
                }

            }

            @Override
            public void onFinish() {
                Activity activity = getHostActivity();
                if (activity != null) {
                    countdownButton.setText(activity.getString(R.string.user_registered_verification_resend));
                    // Restores the plain resend text and enables the button; if the host activity
                    // is gone, both steps are skipped.
                    countdownButton.setEnabled(true);
                }

            }
        }).start();
    }

    /**
     * Uses the forgetPassword parameter, which hides the field of the same name, to choose between
     * reset and register; the submit button stays disabled until the result dialog is dismissed.
     */
    public final void submitRegistration(
            final boolean forgetPassword,
            final EditText phoneInput,
            final EditText passwordInput,
            final EditText verificationInput,
            final EditText recommendInput,
            final View submitButton) {
        TaskRunner.execute(new LoadCallback() {
            public String phone;
            public String password;
            public String verification;
            public String recommend;
            public boolean success;
            // message stays empty unless the server reply supplies one, and onFinish skips the
            // toast when it is empty.
            public String message = "";

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                String errorText;
                if (e != null) {
                    errorText = e.getMessage();
                } else {
                    errorText = null;
                }

                if (errorText != null) {
                    ToastUtils.instance.showToast(errorText);
                }
            }

            @Override
            public void onStart() {
                try {
                    super.onStart();
                    success = false;
                    dialogLoading.show();
                    submitButton.setEnabled(false);
                    // The recommend code is read in both modes but is not validated, and only
                    // registration sends it.
                    String phone = phoneInput.getText().toString();
                    String password = passwordInput.getText().toString();
                    String verification = verificationInput.getText().toString();
                    String recommend = recommendInput.getText().toString();
                    if (!RegexMatcher.instance.matchesPattern(phone, "^(13[0-9]|14[57]|15[012356789]|18[012356789])\\d{8}$")) {
                        throw new Exception(getString(R.string.user_edit_error_phone));
                    }

                    // Password and verification code must each satisfy the word-character pattern,
                    // otherwise the matching localized error text is thrown.
                    if (!RegexMatcher.instance
                            .matchesPattern(password, "\\w+$")) {
                        throw new Exception(getString(R.string.user_edit_error_password));
                    }

                    if (!RegexMatcher.instance.matchesPattern(verification, "\\w+$")) {
                        throw new Exception(getString(R.string.user_edit_error_verification));
                    }

                    this.phone = phone;
                    this.password = password;
                    this.verification = verification;
                    this.recommend = recommend;
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            @Override
            public void doInBackground() {
                try {
                    // Reset mode calls resetPassword without the recommend code; registration
                    // calls register with it.
                    if (forgetPassword) {
                        ResponseParser.ParseResult<User1PasswordForgetBean> result = repository.resetPassword(phone, password, verification);
                        User1PasswordForgetBean data;
                        if (result.getData() != null) {
                            data = result.getData();
                            String msg;
                            if ((data != null) && (msg = data.getMsg()) != null) {
                                message = msg;
                            } else {
                                message = "";
                            }
                            // Reset success comes from the bean's boolean isData, whereas
                            // registration parses a string.
                            success = data != null && data.isData();
                        } else {
                            // 密码修改失败
                            String msg = ResponseParser.getJsonValue(result.getJson(), "msg");
                            // With no parsed bean, success stays false from onStart and the
                            // message is taken from the raw JSON "msg" field, or left empty.
                            message = (msg == null) ? "" : msg;
                        }
                        return;
                    } else {
                        ResponseParser.ParseResult<User1RegisteredBean> result = repository.register(phone, password, verification, recommend);
                        User1RegisteredBean bean;
                        if (result.getData() != null) {
                            bean = result.getData();
                            String msg;
                            if ((bean != null) && (msg = bean.getMsg()) != null) {
                                message = msg;
                            } else {
                                message = "";
                            }
                            boolean registered;

                            registered = false;
                            if (bean != null) {
                                String data = bean.getData();
                                if (data != null) {
                                    // Same parse rule as the code send: only a case-insensitive
                                    // "true" counts as registered.
                                    registered = Boolean.parseBoolean(data);
                                }
                            }
                            success = registered;
                        } else {
                            String msg = ResponseParser.getJsonValue(result.getJson(), "msg");
                            message = (msg == null) ? "" : msg;
                        }
                        return;
                    }
                } catch (Exception e) {
                    // Any exception from the repository or parsing counts as failure; message
                    // keeps whatever it held when the exception was thrown.
                    success = false;
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (getHostActivity() != null) {
                    if (message.length() > 0) {
                        ToastUtils.instance.showToast(message);
                    }

                    // Both outcomes end through dismissLater, so the button re-enables only after
                    // the chosen dialog closes.
                    if (success) {
                        dialogSuccess.show();
                        dismissLater(dialogSuccess);
                    } else {
                        dialogFail.show();
                        dismissLater(dialogFail);
                    }
                    dialogLoading.dismiss();
                }
            }

            // re-enables the submit button once the dialog is dismissed
            public final void dismissLater(QMUITipDialog dialog) {
                // Dismisses the dialog after 1500 ms and then re-enables the submit button from
                // the callback.
                TipDialogUtil.INSTANCE.dismissAfter(dialog, 1500L, new TipDialogUtil.DismissCallback() {
                    @Override
                    public void onDismiss() {
                        submitButton.setEnabled(true);
                    }
                });
            }

            // throws a checked exception without declaring it
            @SuppressWarnings("unchecked")
            private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                // Same undeclared rethrow as in the code-send task.
                throw (T) thrown;
            }

        });
    }

    @Override
    public void clearViewCache() {
        // A null cache means no view was ever looked up, so there is nothing to clear.
        HashMap cache = viewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    /**
     * Returns the cached view for id, or finds it under the fragment's root view and caches it;
     * before onCreateView returns or after the view is destroyed it returns null without caching.
     */
    public View getCachedView(final int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }

        View cacheView = (View) viewCache.get(id);
        if (cacheView == null) {
            View rootView = getView();
            if (rootView == null) {
                return null;
            }

            cacheView = rootView.findViewById(id);
            // A null lookup result is stored too, but a later call sees the null and searches
            // again.
            viewCache.put(id, cacheView);
        }

        return cacheView;
    }

}

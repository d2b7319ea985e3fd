/*
 * Builds the account page: the user's name, a hint shown only while logged out, and eight tappable
 * entries. Their ids are handed to a click helper together with this fragment as the listener.
 * onClick tells the entries apart by view id. Settings, customer service and about-us work for
 * anyone, the avatar opens login only while logged out, and the other entries need a logged-in
 * user. onStart rereads the login state from the user store taken from the app instance each time
 * the page starts, so a login or logout made elsewhere shows on return.
 */
package app.ui.fragment2;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qmuiteam.qmui.alpha.QMUIAlphaTextView;
import com.valnerix.yjw.futuresguess.R;
import com.valnerix.yjw.futuresguess.config.MyApp;

import app.invitation.SettingFragment;
import app.common.QqChatLauncher;
import app.common.ToastUtils;
import app.common.ViewClickHelper;
import app.futures.core.data.contract.util.UserStore;
import app.base.BaseFragment;
import app.ui.fragment.AboutUsFragment;
import app.ViewIds;
import app.ui.userinfo.BrowsingHistoryFragment;
import app.ui.userinfo.UserCollectionFragment;
import app.ui.userinfo.UserInfoFragment;
import app.ui.userinfo.UserLoginFragment;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class MineFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Fetched from the app instance when the fragment is constructed. Login state and name are
     * read from it on each use.
     */
    public final UserStore userInfoUtil;
    public HashMap viewCache;

    @Override
    public void onClick(View view) {
        Integer clickedId;
        if (view != null) {
            clickedId = Integer.valueOf(view.getId());
        } else {
            clickedId = null;
        }

        // The ids are tested in a fixed order. A null view matches none of them, so it falls
        // through to the login check and shows either the no-login toast or the generic error
        // toast.
        if (clickedId == null || clickedId.intValue() != R.id.qmriv_minaUserImage) {
            // The settings id is read from the view found through the cache, so this needs the
            // fragment's view to exist.
            QMUIAlphaTextView settingView = (QMUIAlphaTextView) findViewById(ViewIds.qmatv_minaSetting);
            Intrinsics.checkExpressionValueIsNotNull(settingView, "qmatv_minaSetting");
            int settingId = settingView.getId();
            if (clickedId == null || clickedId.intValue() != settingId) {
                if (clickedId == null || clickedId.intValue() != R.id.qmaibtn_minaJumpCustomerService) {
                    if (clickedId == null || clickedId.intValue() != R.id.qmatv_minaJumpAboutUs) {
                        // Every id past this check needs a logged-in user. Logged out, any of them
                        // only shows a toast.
                        if (this.userInfoUtil.isLoggedIn()) {
                            Integer loggedInClickId;
                            if (view != null) {
                                loggedInClickId = Integer.valueOf(view.getId());
                            } else {
                                loggedInClickId = null;
                            }

                            if (loggedInClickId == null || loggedInClickId.intValue() != R.id.qmaibtn_minaJumpUserInfo) {
                                // The message entry only shows a hint toast and opens no page.
                                if (loggedInClickId == null || loggedInClickId.intValue() != R.id.qmatv_minaJumpUserMessage) {
                                    if (loggedInClickId == null || loggedInClickId.intValue() != R.id.qmatv_minaJumpUserCollection) {
                                        if (loggedInClickId == null || loggedInClickId.intValue() != R.id.qmatv_minaJumpUserHistoricalRecords) {
                                            // Reached for any id that no branch handles, including
                                            // a null view.
                                            String errorText = this.getString(R.string.app_error_null);
                                            Intrinsics.checkExpressionValueIsNotNull(errorText, "getString(R.string.app_error_null)");
                                            ToastUtils.instance.showToast(errorText);
                                        } else {
                                            this.getNavigator().startFragment(new BrowsingHistoryFragment());
                                        }
                                    } else {
                                        this.getNavigator().startFragment(new UserCollectionFragment());
                                    }
                                } else {
                                    String hintText = this.getString(R.string.mina_user_message_hint);
                                    Intrinsics.checkExpressionValueIsNotNull(hintText, "getString(R.string.mina_user_message_hint)");
                                    ToastUtils.instance.showToast(hintText);
                                }
                            } else {
                                this.getNavigator().startFragment(new UserInfoFragment());
                            }
                        } else {
                            String noLoginText = this.getString(R.string.app_error_no_login);
                            Intrinsics.checkExpressionValueIsNotNull(noLoginText, "getString(R.string.app_error_no_login)");
                            ToastUtils.instance.showToast(noLoginText);
                        }
                    } else {
                        this.getNavigator().startFragment(new AboutUsFragment());
                    }
                } else {
                    // The host activity can be null once the fragment is detached, and then the
                    // tap does nothing.
                    Activity activity = this.getHostActivity();
                    if (activity != null) {
                        (new QqChatLauncher(activity)).openQqChat("123456789");
                    }
                }
            } else {
                this.getNavigator().startFragment(new SettingFragment());
            }
        } else if (!this.userInfoUtil.isLoggedIn()) {
            this.getNavigator().startFragment(new UserLoginFragment());
        }
    }

    // Looks a view up once and keeps it in the cache.
    public View findViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        // A null result is stored too but reads back as a miss, so an id absent from the layout is
        // searched again on each call.
        if (view == null) {
            View root = this.getView();
            // There is no root before onCreateView returns or after the view is destroyed, so null
            // is returned and nothing is cached.
            if (root == null) {
                return null;
            }

            view = root.findViewById(id);
            HashMap cache = this.viewCache;
            if (cache != null) {
                cache.put(id, view);
            }
        }

        return view;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        View view = inflater.inflate(R.layout.fragment_mina, container, false);
        Intrinsics.checkExpressionValueIsNotNull(view, "view");
        // Passes the eight ids that onClick tells apart, with this fragment as the listener.
        ViewClickHelper.instance.bindClicks(view, new int[]{R.id.qmatv_minaSetting, R.id.qmriv_minaUserImage, R.id.qmaibtn_minaJumpUserInfo, R.id.qmatv_minaJumpUserMessage, R.id.qmatv_minaJumpUserCollection, R.id.qmatv_minaJumpUserHistoricalRecords, R.id.qmaibtn_minaJumpCustomerService, R.id.qmatv_minaJumpAboutUs}, this);
        return view;
    }

    public MineFragment() {
        this.userInfoUtil = MyApp.Companion.getInstance().getUserUtil().getLocalInfoUtil();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Emptying the cache drops views of the destroyed hierarchy, so a recreated view is looked
        // up afresh.
        this.clearViewCache();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Starts from the placeholder name. Only a logged-in user's stored name replaces it.
        String userName = this.getString(R.string.mina_user_name);
        Intrinsics.checkExpressionValueIsNotNull(userName, "getString(R.string.mina_user_name)");
        int hintVisibility;
        if (this.userInfoUtil.isLoggedIn()) {
            userName = this.userInfoUtil.getName();
            Intrinsics.checkExpressionValueIsNotNull(userName, "localInfoUtil.name");
            // INVISIBLE hides the hint but keeps its space so the layout does not shift.
            hintVisibility = View.INVISIBLE;
        } else {
            hintVisibility = View.VISIBLE;
        }

        // Runs on every start, after the view exists, so the name and hint reflect the current
        // login state whenever the page returns.
        TextView textView = (TextView) this.findViewById(ViewIds.tv_minaUserName);
        Intrinsics.checkExpressionValueIsNotNull(textView, "tv_minaUserName");
        textView.setText(userName);
        textView = (TextView) this.findViewById(ViewIds.tv_minaUserNameHint);
        Intrinsics.checkExpressionValueIsNotNull(textView, "tv_minaUserNameHint");
        textView.setVisibility(hintVisibility);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void clearViewCache() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }

    }
}

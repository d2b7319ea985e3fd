/*
 * Builds the settings screen: a top bar with a back button and a grouped list of three entries,
 * which open the user info page, open the registration screen in password-change mode, and log
 * out. onActivityCreated sets up the top bar first and then the list, because both look up views
 * of the layout inflated in onCreateView. Item titles and toast texts come from the resource
 * helper. Login state comes from the user store, and both are taken from the application singleton
 * when the fragment is constructed. View lookups go through an id cache that is cleared on view
 * destruction.
 */
package app.invitation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView;
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;
import com.valnerix.yjw.futuresguess.config.MyApp;

import app.common.ResourceHelper;
import app.common.ToastUtils;
import app.ViewIds;
import app.base.BaseFragment;
import app.futures.core.data.contract.util.UserStore;
import app.listener.BackClickListener;
import app.ui.userinfo.UserInfoFragment;
import app.ui.userinfo.UserRegisteredFragment;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public final class SettingFragment extends BaseFragment {
    /**
     * Queried and changed only by the logout entry.
     */
    public final UserStore userRepo;
    public final ResourceHelper stringProvider;
    public HashMap viewCache;

    public SettingFragment(){
        super();
        this.userRepo = MyApp.Companion.getInstance().getUserUtil().getLocalInfoUtil();
        this.stringProvider = MyApp.Companion.getInstance().getResUtil();

    }

    /**
     * Items show in the order they are added, and nothing appears until the section is attached at
     * the end of this method.
     */
    public final void initSettingList() {
        QMUIGroupListView.Section builder = QMUIGroupListView.newSection(this.getContext());

        builder.addItemView(createItemView(stringProvider.getString(com.valnerix.yjw.futuresguess.R.string.setting_user_info)), new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                getNavigator().startFragment(new UserInfoFragment());
            }
        });

        //密码按钮
        builder.addItemView(createItemView(stringProvider.getString(com.valnerix.yjw.futuresguess.R.string.setting_user_update_password)), new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // The true flag puts the registration screen into its password-update mode.
                getNavigator().startFragment(UserRegisteredFragment.Companion.newInstance(true));
            }
        });

        //退出登录按钮
        builder.addItemView(createItemView(stringProvider.getString(com.valnerix.yjw.futuresguess.R.string.setting_user_login_out)), new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Logout happens only for a logged-in user; otherwise the store is left alone and
                // an error toast tells the user there is no login.
                if (userRepo.isLoggedIn()) {
                    userRepo.logout();
                    ToastUtils.instance.showToast(stringProvider.getString(com.valnerix.yjw.futuresguess.R.string.user_operation_out_login));
                } else {
                    ToastUtils.instance.showToast(stringProvider.getString(com.valnerix.yjw.futuresguess.R.string.app_error_no_login));
                }

            }
        });
        // Attaching the built section is the step that actually puts the three rows on screen.
        builder.addTo((QMUIGroupListView)this.findView(ViewIds.qmglv_settingContent));
    }

    /**
     * The back button delegates to a listener given this fragment, and the title comes from the
     * fragment's own string resources.
     */
    public final void initTopBar() {
        ((QMUITopBarLayout)this.findView(ViewIds.topBar)).addLeftBackImageButton().setOnClickListener(new BackClickListener(this));
        ((QMUITopBarLayout)this.findView(ViewIds.topBar)).setTitle(this.getString(com.valnerix.yjw.futuresguess.R.string.setting_title));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.initTopBar();
        this.initSettingList();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearViewCache();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        return inflater.inflate(com.valnerix.yjw.futuresguess.R.layout.fragment_setting, container, false);
    }

    /**
     * Needs the group list view to be present already, so it can only be used after onCreateView.
     */
    public final QMUICommonListItemView createItemView(String title) {
        QMUICommonListItemView item = ((QMUIGroupListView)this.findView(ViewIds.qmglv_settingContent)).createItemView(title);
        Intrinsics.checkExpressionValueIsNotNull(item, "qmglv_settingContent.createItemView(title)");
        return item;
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

    /**
     * Caches each looked-up view by id and returns null while there is no root view, in which case
     * nothing is stored.
     */
    public View findView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(id);
        if (view == null) {
            View root = this.getView();
            if (root == null) {
                return null;
            }

            view = root.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }
}

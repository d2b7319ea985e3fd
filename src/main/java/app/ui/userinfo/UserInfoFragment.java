/*
 * Shows the signed-in user's name, id, sex and birthday in a grouped list, lets the user change
 * the name, sex and birthday through dialogs, and sends the changes to the server.
 * onActivityCreated builds the top bar and the four list items. onResume fills the items from a
 * background fetch, and the update button reads their detail text back and submits it in a second
 * background task. So the list items are the state shared by the editors and the submit path: the
 * dialog listeners write to them, and onClick reads from them. Views are found through
 * findCachedView, whose cache is emptied in onDestroyView.
 */
package app.ui.userinfo;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView;
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;
import com.valnerix.yjw.futuresguess.R;
import com.valnerix.yjw.futuresguess.config.MyApp;
import com.valnerix.yjw.futuresguess.entity.bean.one.User1InfoBean;

import org.jetbrains.annotations.NotNull;

import app.ViewIds;
import app.base.BaseFragment;
import app.common.TipDialogUtil;
import app.common.ToastUtils;
import app.common.ViewClickHelper;
import app.common.task.LoadCallback;
import app.common.task.TaskRunner;
import app.futures.core.data.contract.util.UserStore;
import app.listener.BackClickListener;
import f.h.a.a.g.localinfo.api.UserApi;
import app.util.LogUtils;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import kotlin.text.StringsKt;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * 查看和设置用户信息的fragment
 */
public final class UserInfoFragment extends BaseFragment implements View.OnClickListener {
    /**
     * 用户信息本地持久化工具对象
     */
    public final UserStore localInfo = MyApp.Companion.getInstance().getUserUtil().getLocalInfoUtil();
    /**
     * 访问用户信息api的对象
     */
    public final UserApi userInfoService = MyApp.Companion.getInstance().getUserUtil().getAccountUtil();

    /**
        * 用户姓名
     */
    public QMUICommonListItemView nameView;
    /**
     * 用户id
     */
    public QMUICommonListItemView idView;
    /**
     * 用户性别
     */
    public QMUICommonListItemView sexView;
    /**
     * 出生日期
     */
    public QMUICommonListItemView birthdayView;

    /**
     * 用于显示对话框的主题
     */
    public final int themeResId = R.style.QMUI_Dialog;

    /**
     * 加载数据时显示的加载对话框
     */
    public QMUITipDialog loadingDialog;

    /**
     * 已查找过的控件缓存，以控件id为键
     */
    public HashMap viewCache;

    /**
     * Activity创建完成后初始化控件
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The views are built here rather than earlier because findCachedView needs getView() to
        // be non-null, and the fragment's view exists by this point.
        super.onActivityCreated(savedInstanceState);
        initTopBar();
        initUserInfoBox();
    }

    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_info, container, false);
        // Routes taps on the update button to this fragment's onClick. That is the only view bound
        // to it here.
        ViewClickHelper.instance.bindClicks(view, new int[]{R.id.qmabtn_userInfoUpdate}, this);
        return view;
    }

    @Override
    public void onViewCreated(@NotNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both background tasks call show and dismiss on loadingDialog with no null check, so they
        // rely on this having run with an attached activity.
        if(getActivity() != null) {
            this.loadingDialog = TipDialogUtil.INSTANCE.createLoadingDialog(getActivity());
        }
    }

    /**
     * 将用户信息填入到对应的控件
     */
    @Override
    public void onResume() {
        super.onResume();
        // The four item fields are assigned in initUserInfoBox during onActivityCreated, which
        // runs before onResume. Because the fill happens on every resume, coming back to this
        // screen fetches the data again.
        TextView nameText = nameView.getDetailTextView();
        TextView idText = idView.getDetailTextView();
        TextView sexText = sexView.getDetailTextView();
        TextView birthdayText = birthdayView.getDetailTextView();
        fillUserInfo(nameText, idText, sexText, birthdayText);
    }

    /**
     * 初始化TopBar
     */
    public final void initTopBar()
    {
        QMUITopBarLayout topBarLayout = (QMUITopBarLayout) findCachedView(ViewIds.topBar);
        topBarLayout.addLeftBackImageButton().setOnClickListener(new BackClickListener(this));
        topBarLayout.setTitle(getString(R.string.user_info_title));
    }

    /**
     * 创建控件列表的内容，并初始化
     */
    public final void initUserInfoBox() {
        // The same list id is looked up again when the section is added, and that second lookup is
        // served from the cache.
        QMUIGroupListView listView = (QMUIGroupListView) findCachedView(ViewIds.qmglv_userInfoBox);
        String hintName = getString(R.string.user_info_hint_name);
        // Each item starts with placeholder detail text, which fillUserInfo later replaces. If the
        // fetch never runs, onClick submits these placeholders as they are.
        nameView = createInfoItem(listView, hintName, getString(R.string.string_name));
        String hintId = getString(R.string.user_info_hint_id);
        idView = createInfoItem(listView, hintId, getString(R.string.string_id));
        String hintSex = getString(R.string.user_info_hint_sex);
        sexView = createInfoItem(listView, hintSex, getString(R.string.string_sex));
        String hintBirthday = getString(R.string.user_info_hint_birthday);
        birthdayView = createInfoItem(listView, hintBirthday, getString(R.string.string_birthday));

        QMUIGroupListView.Section groupBuilder = QMUIGroupListView.newSection(getActivity());
        groupBuilder.addItemView(nameView, v -> showNameEditor(nameView));
        // A null listener makes the id row display-only; the id cannot be edited.
        groupBuilder.addItemView(idView, null);
        groupBuilder.addItemView(sexView, v -> showSexDialog(sexView));
        groupBuilder.addItemView(birthdayView, v -> showBirthdayPicker(birthdayView));
        // addTo attaches the built section to the list. Until this point the created items are not
        // part of the list.
        groupBuilder.addTo((QMUIGroupListView) findCachedView(ViewIds.qmglv_userInfoBox));
    }

    /**
     * 点击更新按钮时的事件响应
     */
    @Override
    public void onClick(View v) {
        // The null check also covers a click that has no view.
        if (v != null && v.getId() == R.id.qmabtn_userInfoUpdate) {
            // 点击更新按钮，向服务端传递数据
            String name = nameView.getDetailText().toString();
            // Only the first character of the sex text is sent. fillUserInfo puts the no-data sign
            // in place of empty sex text, so charAt(0) has a character to read.
            char sex = sexView.getDetailText().charAt(0);
            // The text is either y-m-d, from BirthdayPickListener or the server, or a non-date
            // such as the label or the no-data sign. submitUserInfo turns a non-date into zeros.
            String birthday = birthdayView.getDetailText().toString();
            submitUserInfo(name, sex, birthday);
        }
    }

    /**
     * 当点击姓名项时出现一个编辑名称的对话框
     *
     * @param nameItem 姓名信息对应的item
     */
    public final void showNameEditor(QMUICommonListItemView nameItem) {
        // The builder itself is handed to NameEditConfirmListener so it can read the edit box when
        // the user confirms.
        QMUIDialog.EditTextDialogBuilder dialogBuilder = new QMUIDialog.EditTextDialogBuilder(getActivity());
        dialogBuilder.setTitle(R.string.user_info_hint_name);
        dialogBuilder.setInputType(InputType.TYPE_CLASS_TEXT);
        dialogBuilder.addAction(R.string.button_cancel, DismissClickListener.INSTANCE);
        dialogBuilder.addAction(R.string.button_determine, new NameEditConfirmListener(dialogBuilder, nameItem));
        // Every dialog in this fragment is created with the same themeResId.
        dialogBuilder.create(themeResId).show();
    }

    /**
     * 当点击性别时出现一个选择性别的列表对话框
     *
     * @param sexItem 性别信息对应的item
     */
    public final void showSexDialog(QMUICommonListItemView sexItem) {
        // The same array goes to both the menu and the listener, so the clicked index maps to the
        // label that was shown.
        String[] items = new String[]{getString(R.string.sex_male), getString(R.string.sex_female)};
        QMUIDialog.MenuDialogBuilder dialogBuilder = new QMUIDialog.MenuDialogBuilder(getActivity());
        dialogBuilder.addItems(items, new SexPickListener(sexItem, items));
        dialogBuilder.create(themeResId).show();
    }

    /**
     * 当点击出生年月日时出现一个选择年月日的时间选择器
     *
     * @param birthdayItem 出生年月日对应的item
     */
    public final void showBirthdayPicker(QMUICommonListItemView birthdayItem) {
        Calendar calendar = Calendar.getInstance();
        // The picker opens on today's date. Calendar.MONTH counts from 0, which matches the
        // monthOfYear that BirthdayPickListener increments by 1.
        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(new BirthdayPickListener(birthdayItem), calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        FragmentManager manager = getChildFragmentManager();
        // Shown through the child fragment manager, so the picker dialog is owned by this
        // fragment.
        datePickerDialog.show(manager, LogUtils.getTag());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cached views belong to the view hierarchy just destroyed. Clearing the cache makes a
        // recreated view be looked up fresh instead of returning stale views.
        clearViewCache();
    }

    /**
     * 在列表中创建并添加一个item
     *
     * @param listView   列表用于添加item
     * @param hintText   提示文本，表示该项信息的含义
     * @param detailText 信息的具体数据
     * @return 创建并定义了各种属性的item
     */
    public final QMUICommonListItemView createInfoItem(QMUIGroupListView listView, String hintText, String detailText) {
        // The item is only created here. It joins the list once initUserInfoBox adds it to a
        // section.
        QMUICommonListItemView item = listView.createItemView(hintText);
        item.setDetailText(detailText);
        return item;
    }

    /**
     * 从本地或服务器上获取用户信息填入到对应的TextView
     *
     * @param nameText     显示用户姓名的控件
     * @param idText       显示用户id的控件
     * @param sexText      显示用户性别的控件
     * @param birthdayText 显示用户出生年月日的控件
     */
    public final void fillUserInfo(TextView nameText, TextView idText, TextView sexText,
                              TextView birthdayText) {
        // When the user is not logged in, only a toast is shown and the items keep their
        // placeholder text.
        if(localInfo.isLoggedIn()) {
            TaskRunner.execute(new LoadCallback() {
                // Written in the background and read later in onFinish.
                private boolean success;
                private User1InfoBean.DataBean dataBean;

                @Override
                public void doInBackground() {
                    // This runs off the main thread. success becomes true only when both the bean
                    // and its data are non-null.
                    User1InfoBean bean = userInfoService.fetchUserInfo();
                    if (bean != null && bean.getData() != null) {
                        success = true;
                        dataBean = bean.getData();
                    }
                }

                @Override
                public void onStart() {
                    super.onStart();
                    success = false;
                    // Uses the dialog created in onViewCreated.
                    loadingDialog.show();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    Activity activity = getActivity();
                    // Without an activity the fragment is detached, so the result is dropped and
                    // no view is touched.
                    if (activity != null) {
                        // All four values start as the no-data sign, and only a successful fetch
                        // replaces them. Empty sex or birthday values from the server fall back to
                        // the sign as well.
                        CharSequence nullSign = activity.getString(R.string.string_null);
                        CharSequence name = nullSign;
                        CharSequence id = nullSign;
                        CharSequence sex = nullSign;
                        CharSequence birthday = nullSign;
                        if (success && dataBean != null) {
                            name = dataBean.getName();
                            id = String.valueOf(dataBean.getId());
                            sex = dataBean.getSex();
                            if (sex == null || sex.length() == 0) {
                                sex = nullSign;
                            }
                            birthday = dataBean.getBirthday();
                            if (birthday == null || birthday.length() == 0) {
                                birthday = nullSign;
                            }
                        }
                        // A name still equal to the no-data sign means the fetch failed or
                        // returned nothing usable. In that case the name and id come from local
                        // storage, while sex and birthday stay as the no-data sign.
                        if (name.equals(nullSign)) {
                            ToastUtils.instance.showToast(activity.getString(R.string.user_info_error_no_data));
                            name = localInfo.getName();
                            id = localInfo.getId().toString();
                        }
                        nameText.setText(name);
                        idText.setText(id);
                        sexText.setText(sex);
                        birthdayText.setText(birthday);
                        loadingDialog.dismiss();
                    }
                }
            });
        } else {
            ToastUtils.instance.showToast(R.string.app_error_no_login);
        }
    }

    /**
     * 提交修改后的用户信息到服务端
     *
     * @param name     用户姓名
     * @param sex      性别信息
     * @param birthday 出生年月日，格式为年-月-日
     */
    public final void submitUserInfo(String name, char sex, String birthday) {
        // Submits in the background whatever the four items show at click time, so an unfetched
        // placeholder is sent as it is.
        TaskRunner.execute(new LoadCallback() {
            private boolean success;

            @Override
            public void doInBackground() {
                // A limit of 0 means no limit, so "1990-5-3" splits into 1990, 5 and 3. Text that
                // is no date (the label or the no-data sign) is sent as 0-0-0, that is no birthday.
                List<String> parts = StringsKt.split(birthday.matches("\\d+-\\d+-\\d+") ? birthday : "0-0-0", new char[]{'-'}, false, 0);
                // The regex check above guarantees that each of the three parts is digits only
                // before parseInt runs. updateUserInfo's boolean result decides which toast
                // onFinish shows.
                success = userInfoService.updateUserInfo(name, sex, Integer.parseInt(parts.get(0)),
                        Integer.parseInt(parts.get(1)), Integer.parseInt(parts.get(2)));
            }

            @Override
            public void onStart() {
                super.onStart();
                success = false;
                loadingDialog.show();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                Activity activity = getActivity();
                // When the fragment is detached, the outcome is not reported.
                if (activity != null) {
                    if(success) {
                        ToastUtils.instance.showToast(activity.getString(R.string.user_info_success_update));
                    } else {
                        ToastUtils.instance.showToast(activity.getString(R.string.user_info_error_update));
                    }
                    // The dialog is dismissed only after the toast, and only when an activity is
                    // still present.
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * 清空控件缓存
     */
    @Override
    public void clearViewCache() {
        // The cache is created lazily in findCachedView, so it is still null if no view was ever
        // looked up.
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    /**
     * 按id查找控件，找到后放入缓存；根视图不存在时返回null
     */
    public View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        // The int id is autoboxed, so this lookup works together with the put further down that
        // uses the same boxed key.
        View view = (View) viewCache.get(id);
        if (view == null) {
            View root = getView();
            // Returns null before the fragment's view exists, without caching anything, so a later
            // call can succeed.
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            // A failed findViewById stores null, and get then returns null again, so the next call
            // retries the lookup instead of sticking with the miss.
            viewCache.put(id, view);
        }
        return view;
    }
}

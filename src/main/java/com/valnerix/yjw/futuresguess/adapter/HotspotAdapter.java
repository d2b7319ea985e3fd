/*
 * Binds hot-news items to list rows, with a picture, text fields and a collection button per row.
 * The button's state depends on login: logged-out users see it unselected and get a toast on tap.
 * For logged-in users, `refreshCollectionState` asks `collectionRepository` whether the title is
 * collected, and `toggleCollection` removes or adds the entry. Both run through `TaskRunner` with
 * a `LoadCallback`. In that callback `onStart` disables the button, `doInBackground` fills the
 * callback's own `success` and `selected` flags, and `onFinish` applies them and re-enables the
 * button. Every row shares one `loadingDialog`.
 */
package com.valnerix.yjw.futuresguess.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import app.common.TipDialogUtil;
import app.common.ToastUtils;
import app.common.task.LoadCallback;
import app.common.task.TaskRunner;
import f.h.a.a.g.localinfo.api.CollectionApi;
import app.futures.core.data.contract.util.UserStore;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.valnerix.yjw.futuresguess.R;
import com.valnerix.yjw.futuresguess.config.MyApp;
import com.valnerix.yjw.futuresguess.entity.bean.HotspotBean;

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import kotlin.jvm.internal.Intrinsics;

// =====================================================================
// 热门Adapter
// =====================================================================
public final class HotspotAdapter extends BaseQuickAdapter<HotspotBean.DataBean, BaseViewHolder> {
    /**
     * Login state checked before any collection work; `isLoggedIn` decides whether a task runs at
     * all.
     */
    public final UserStore userSession = MyApp.Companion.getInstance().getUserUtil().getLocalInfoUtil();
    /**
     * Collection storage keyed by item title; used for the lookup, add and remove calls below.
     */
    public final CollectionApi collectionRepository = MyApp.Companion.getInstance().getUserUtil().getCollectionUtil();
    // 加载框
    public QMUITipDialog loadingDialog;

    /**
     * Each row inflates `list_item_news`, whose view ids `convert` fills.
     */
    public HotspotAdapter() {
        super(R.layout.list_item_news);
    }

    /**
     * The first view holder creates loadingDialog, and all rows share that one dialog.
     */
    @Override
    public BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // 创建加载框
        if (this.loadingDialog == null) this.loadingDialog = TipDialogUtil.INSTANCE.createLoadingDialog(this.mContext);
        // `loadingDialog` is set before the first holder is returned, so it exists before any
        // bound button can be clicked.
        return super.onCreateDefViewHolder(parent, viewType);
    }

    // 更新条目数据
    @Override
    public void convert(BaseViewHolder helper, final HotspotBean.DataBean item) {
        // Glide配置图片
        Glide.with(this.mContext).load(item.getPic()).error(R.drawable.ic_image_error).into((ImageView) helper.getView(R.id.qmriv_listNewsImage));
        // 配置文字数据
        helper.setText(R.id.tv_listNewsTitle, item.getTitle()).setText(R.id.tv_listNewsTime, item.getAddtime()).setText(R.id.tv_listNewsReadNum, item.getCatId());
        // 配置收藏图标
        final QMUIAlphaImageButton view = (QMUIAlphaImageButton) helper.getView(R.id.qmaibtn_listNewsCollection);
        // Every bound row shows the collection button.
        view.setVisibility(View.VISIBLE);
        // The tag holds the item this row now shows; the refresh callback compares against it by
        // identity before touching the icon.
        view.setTag(item);
        // The icon starts from its recycled state until the background query finishes.
        refreshCollectionState(view, item);
        // The listener captures this row's button and item; rebinding the row replaces it.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View clicked) {
                toggleCollection(view, item);
            }
        });
    }

    // 切换收藏状态，未登录时提示
    public final void toggleCollection(final View view, final HotspotBean.DataBean dataBean) {
        // Without a login, only a toast is shown and no task starts.
        if (!this.userSession.isLoggedIn()) {
            ToastUtils.instance.showToast(mContext.getString(R.string.app_error_no_login));
            return;
        }
        TaskRunner.execute(new LoadCallback() {
            // Per-task results that `doInBackground` writes and `onFinish` reads.
            public boolean success;
            public boolean selected;

            @Override
            public void onFinish() {
                super.onFinish();
                // On failure the icon keeps its old state and only the error toast appears.
                if (success) {
                    view.setSelected(selected);
                } else {
                    ToastUtils.instance.showToast(mContext.getString(R.string.app_error_operating));
                }
                // The dialog is dismissed and the button re-enabled on both outcomes, undoing
                // `onStart`.
                loadingDialog.dismiss();
                view.setEnabled(true);
            }

            @Override
            public void onStart() {
                super.onStart();
                success = false;
                selected = false;
                // Disabling the button blocks repeated taps while the task runs.
                view.setEnabled(false);
                loadingDialog.show();
            }

            @Override
            public void doInBackground() {
                // An id of "0" means the title is not collected. Example: "17" removes entry 17
                // and leaves the icon unselected; "0" adds the item and selects the icon.
                String collectionId = collectionRepository.queryCollectionId(dataBean.getTitle());
                if (!Intrinsics.areEqual(collectionId, "0")) {
                    success = collectionRepository.removeCollection(collectionId);
                    selected = false;
                    return;
                }
                // The add succeeds when `addCollection` returns non-null; the item is stored with
                // an empty fifth field and the tag "HotspotAdapterData".
                success = collectionRepository.addCollection(dataBean.getTitle(), dataBean.getUrl(), dataBean.getAddtime(), dataBean.getPic(), "", "HotspotAdapterData") != null;
                selected = true;
            }
        });
    }

    // 查询收藏状态并刷新图标
    public final void refreshCollectionState(final View view, final HotspotBean.DataBean dataBean) {
        // Logged-out users see an unselected icon and no query runs.
        if (!this.userSession.isLoggedIn()) {
            view.setSelected(false);
        } else {
            TaskRunner.execute(new LoadCallback() {
                public boolean success;
                public boolean selected;

                @Override
                public void onFinish() {
                    super.onFinish();
                    // success becomes true once isCollected returns, and only then is the icon
                    // updated, if the row still shows this item; no toast is shown here.
                    if (success && view.getTag() == dataBean) {
                        view.setSelected(selected);
                    }
                    loadingDialog.dismiss();
                    view.setEnabled(true);
                }

                @Override
                public void onStart() {
                    super.onStart();
                    success = false;
                    selected = false;
                    // The button stays disabled until the collected state is known, so a toggle
                    // cannot start from a stale icon.
                    view.setEnabled(false);
                }

                @Override
                public void doInBackground() {
                    // If `isCollected` does not return, `success` stays false and `onFinish`
                    // leaves the icon unchanged.
                    selected = collectionRepository.isCollected(dataBean.getTitle());
                    success = true;
                }
            });
        }
    }

}

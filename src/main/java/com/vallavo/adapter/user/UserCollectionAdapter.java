/*
 * Lists a user's collected items as news-style rows, each with a collect button whose selected
 * state shows whether the item's title is in the collection store. Binding tags the button with
 * its item, starts a background lookup through refreshCollectionState and sets a
 * CollectionClickListener that calls toggleCollectionState. Both methods run a TaskRunner
 * LoadCallback whose steps disable the button, query or change the store, then apply the result
 * and re-enable the button. One loading dialog, made with the first view holder, is shared by
 * every task.
 */
package com.vallavo.adapter.user;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.valnerix.yjw.futuresguess.R;
import com.valnerix.yjw.futuresguess.config.MyApp;
import com.valnerix.yjw.futuresguess.entity.bean.one.Collection1AddBean;
import com.valnerix.yjw.futuresguess.entity.bean.one.Collection1AllBean;

import app.common.TipDialogUtil;
import app.common.ToastUtils;
import app.common.task.LoadCallback;
import app.common.task.TaskRunner;
import f.h.a.a.g.localinfo.api.CollectionApi;
import app.futures.core.data.contract.util.UserStore;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class UserCollectionAdapter extends
    BaseQuickAdapter<Collection1AllBean.DataBean, BaseViewHolder> {
  /**
   * Login state gates both methods: while logged out, no background task is started.
   */
  public final UserStore userStore;

  /**
   * Looked up and changed by item title rather than by an id kept in the row.
   */
  public final CollectionApi collectionStore;

  /**
   * Null until the first onCreateDefViewHolder call; read through requireLoadingDialog.
   */
  public QMUITipDialog dialogLoading;

  /**
   * Returns the loading dialog, and throws when no holder has created it yet.
   */
  @NotNull
  public static final QMUITipDialog requireLoadingDialog(@NotNull UserCollectionAdapter adapter) {
    QMUITipDialog dialog = adapter.dialogLoading;
    if (adapter.dialogLoading == null) {
      Intrinsics.throwUninitializedPropertyAccessException("dialogLoading");
    }

    return dialog;
  }

  public UserCollectionAdapter() {
    super(R.layout.list_item_news);
    // Both stores are fetched once here from the application instance's user helper and kept for
    // the adapter's lifetime.
    this.userStore = MyApp.Companion.getInstance().getUserUtil().getLocalInfoUtil();
    this.collectionStore = MyApp.Companion.getInstance().getUserUtil().getCollectionUtil();
  }
  
  @Override
  @NotNull
  public BaseViewHolder onCreateDefViewHolder(@NotNull ViewGroup parent, int viewType) {
    Context context = this.mContext;
    Intrinsics.checkExpressionValueIsNotNull(context, "mContext");
    // Created with the first holder only, so every task shows and dismisses the same dialog.
    if (this.dialogLoading == null) this.dialogLoading = TipDialogUtil.INSTANCE.createLoadingDialog(context);
    BaseViewHolder holder = super.onCreateDefViewHolder(parent, viewType);
    Intrinsics.checkExpressionValueIsNotNull(holder, "super.onCreateDefViewHolder(parent, viewType)");
    return holder;
  }

  @Override
  public void convert(@NotNull BaseViewHolder helper, @NotNull Collection1AllBean.DataBean item) {
    Intrinsics.checkParameterIsNotNull(helper, "helper");
    Intrinsics.checkParameterIsNotNull(item, "item");
    Glide.with(this.mContext)
        .load(item.getOther())
        .error(R.drawable.ic_image_error)
        .into((ImageView) helper.getView(R.id.qmriv_listNewsImage));
    helper.setText(R.id.tv_listNewsTitle, item.getTitle())
        .setText(R.id.tv_listNewsTime, item.getTime());
    QMUIAlphaImageButton button = (QMUIAlphaImageButton) helper.getView(R.id.qmaibtn_listNewsCollection);
    button.setVisibility(View.VISIBLE);
    Intrinsics.checkExpressionValueIsNotNull(button, "this");
    // The tag records which item this recycled button currently shows; refreshCollectionState's
    // onFinish compares against it to drop a lookup that ends after the row was rebound to another
    // item.
    button.setTag(item);
    this.refreshCollectionState(button, item);
    // A new listener on each bind makes a click act on the item bound now, not an earlier one.
    button.setOnClickListener(new CollectionClickListener(button, this, item));
  }
  
  // Loads in the background whether the item is already collected.
  public final void refreshCollectionState(View view, Collection1AllBean.DataBean data) {
    // Nothing can be collected while logged out, so the button is cleared at once and no task
    // starts.
    if (!this.userStore.isLoggedIn()) {
      view.setSelected(false);
    } else {
      TaskRunner.execute(new LoadCallback() {
        public boolean success;
        public boolean selected;
        
        @Override
        public void onStart() {
          super.onStart();
          this.success = false;
          this.selected = false;
          // Stays disabled until onFinish, so the button takes no clicks while the lookup runs.
          view.setEnabled(false);
        }
        
        @Override
        public void doInBackground() {
          String title = data.getTitle();
          // A null title throws here before success is set.
          Intrinsics.checkExpressionValueIsNotNull(title, "data.title");
          this.selected = collectionStore.isCollected(title);
          this.success = true;
        }
        
        @Override
        public void onFinish() {
          super.onFinish();
          // Selection changes only when the lookup finished for the item the row still shows; the
          // button is re-enabled either way.
          if (this.success && view.getTag() == data) {
            view.setSelected(this.selected);
          }
          
          // Reached from a bind, so a holder and with it the dialog already exist when this runs.
          requireLoadingDialog(UserCollectionAdapter.this).dismiss();
          view.setEnabled(true);
        }
      });
    }
  }
  
  // Adds the item to the collection, or removes it when it is already there.
  public final void toggleCollectionState(View view, Collection1AllBean.DataBean data) {
    if (!this.userStore.isLoggedIn()) {
      // While logged out a toast explains why, and the button's selection is left as it was.
      String message = this.mContext.getString(R.string.app_error_no_login);
      Intrinsics.checkExpressionValueIsNotNull(message, "mContext.getString(R.string.app_error_no_login)");
      ToastUtils.instance.showToast(message);
    } else {
      TaskRunner.execute(new LoadCallback() {
        public boolean success;
        public boolean selected;
        
        @Override
        public void onStart() {
          super.onStart();
          this.success = false;
          this.selected = false;
          view.setEnabled(false);
          // The shared dialog stays up from here until onFinish dismisses it.
          requireLoadingDialog(UserCollectionAdapter.this).show();
        }
        
        @Override
        public void doInBackground() {
          String title = data.getTitle();
          Intrinsics.checkExpressionValueIsNotNull(title, "data.title");
          // For example, an id of "17" leads to removeCollection("17") with success taken from its
          // result, while "0" leads to the add branch.
          String cid = collectionStore.queryCollectionId(title);
          String addTitle;
          // "0" means the item is not collected yet.
          if (!Intrinsics.areEqual(cid, "0")) {
            this.success = collectionStore.removeCollection(cid);
            this.selected = false;
          } else {
            // Every field must be non-null or its check throws before addCollection runs; url,
            // time and the three other fields are stored along with the title.
            addTitle = data.getTitle();
            Intrinsics.checkExpressionValueIsNotNull(addTitle, "data.title");
            String url = data.getUrl();
            Intrinsics.checkExpressionValueIsNotNull(url, "data.url");
            String time = data.getTime();
            Intrinsics.checkExpressionValueIsNotNull(time, "data.time");
            String other = data.getOther();
            Intrinsics.checkExpressionValueIsNotNull(other, "data.other");
            String other2 = data.getOther2();
            Intrinsics.checkExpressionValueIsNotNull(other2, "data.other2");
            String other3 = data.getOther3();
            Intrinsics.checkExpressionValueIsNotNull(other3, "data.other3");
            Collection1AddBean.DataBean collectionId = collectionStore.addCollection(addTitle, url, time, other, other2, other3);
            // A non-null added record counts as success; selected is set true either way but is
            // applied only when success holds.
            this.success = collectionId != null;
            
            this.selected = true;
          }
        }
        
        @Override
        public void onFinish() {
          super.onFinish();
          // On failure the button keeps its previous state and a generic error toast is shown.
          if (this.success) {
            view.setSelected(this.selected);
          } else {
            String message = mContext.getString(R.string.app_error_operating);
            Intrinsics.checkExpressionValueIsNotNull(message, "mContext.getString(R.string.app_error_operating)");
            ToastUtils.instance.showToast(message);
          }
          
          // Runs on both outcomes, closing the dialog opened in onStart and letting the button
          // take clicks again.
          requireLoadingDialog(UserCollectionAdapter.this).dismiss();
          view.setEnabled(true);
        }
      });
    }
  }
}

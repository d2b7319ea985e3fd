/*
 * Binds locally stored browsing-history entries to the list_item_news layout, showing the stored
 * image, the title and two extra text fields.
 */
package com.vallavo.adapter.user;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valnerix.yjw.futuresguess.R;
import com.valnerix.yjw.futuresguess.entity.bean.LocalBrowsingHistoryBean;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class BrowsingHistoryAdapter extends
    BaseQuickAdapter<LocalBrowsingHistoryBean, BaseViewHolder> {
  public BrowsingHistoryAdapter() {
    super(R.layout.list_item_news);
  }
  
  @Override
  public void convert(@NotNull BaseViewHolder helper, @NotNull LocalBrowsingHistoryBean item) {
    Intrinsics.checkParameterIsNotNull(helper, "helper");
    Intrinsics.checkParameterIsNotNull(item, "item");
    // Only an error drawable is set, so the image view has no placeholder while the image loads.
    Glide.with(this.mContext)
        .load(item.getImage())
        .error(R.drawable.ic_image_error)
        .into((ImageView) helper.getView(R.id.qmriv_listNewsImage));
    // other0 fills the time view and other1 the read-count view, each shown as stored.
    helper.setText(R.id.tv_listNewsTitle, item.getTitle())
        .setText(R.id.tv_listNewsTime, item.getOther0())
        .setText(R.id.tv_listNewsReadNum, item.getOther1());
  }
}

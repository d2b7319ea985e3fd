/*
 * Shows special-topic entries from SynoLorOneBean: each row loads its cover_plan image through
 * Glide and shows the title and the updated_at time formatted by TimeFormatter.
 */
package com.vallavo.adapter.synolor;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valnerix.yjw.futuresguess.R;
import com.valnerix.yjw.futuresguess.entity.bean.synolor.SynoLorOneBean;

import app.util.TimeFormatter;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import java.util.List;

/**
 * Special-topic rows with a cover image, a title and an updated time, sharing
 * list_item_special_topic with SynoLorTwoAdapter.
 */
public final class SynoLorOneAdapter extends
    BaseQuickAdapter<SynoLorOneBean.DataBean, BaseViewHolder> {
  public SynoLorOneAdapter(@NotNull final List<? extends SynoLorOneBean.DataBean> data) {
    // The raw List cast lets a list of any DataBean subtype serve as the adapter's data.
    super(R.layout.list_item_special_topic, (List) data);
  }
  
  @Override
  public void convert(@NotNull BaseViewHolder helper, @NotNull SynoLorOneBean.DataBean item) {
    Intrinsics.checkParameterIsNotNull(helper, "helper");
    Intrinsics.checkParameterIsNotNull(item, "item");
    // ic_image_wait shows while the image loads and ic_image_error if the load fails; mContext
    // ties the request to the adapter's context.
    Glide
        .with(this.mContext)
        .load(item.getCover_plan())
        .placeholder(R.drawable.ic_image_wait)
        .error(R.drawable.ic_image_error)
        .into((ImageView) helper.getView(R.id.qriv_synoLorImage));
    helper
        .setText(R.id.tv_synoLorTitle, item.getTitle())
        .setText(R.id.tv_synoLorTime, TimeFormatter.formatSeconds(TimeFormatter.instance, item.getUpdated_at(), null, 2, null));
  }
}

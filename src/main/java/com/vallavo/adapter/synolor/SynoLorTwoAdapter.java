/*
 * Shows article entries nested in SynoLorTwoBean as special-topic rows: each row loads the author
 * avatar through Glide and shows the title with the published_at time formatted by TimeFormatter.
 */
package com.vallavo.adapter.synolor;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valnerix.yjw.futuresguess.R;
import com.valnerix.yjw.futuresguess.entity.bean.synolor.SynoLorTwoBean;

import app.util.TimeFormatter;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import java.util.List;

/**
 * Special-topic rows that use the author avatar as the image and the published time, on the same
 * layout as SynoLorOneAdapter.
 */
public final class SynoLorTwoAdapter extends
    BaseQuickAdapter<SynoLorTwoBean.DataBeanXX.ListBean.DataBeanX, BaseViewHolder> {
  public SynoLorTwoAdapter(@NotNull final List<? extends SynoLorTwoBean.DataBeanXX.ListBean.DataBeanX> data) {
    // The raw List cast lets a list of any DataBeanX subtype serve as the adapter's data.
    super(R.layout.list_item_special_topic, (List) data);
  }
  
  @Override
  public void convert(@NotNull BaseViewHolder helper, @NotNull SynoLorTwoBean.DataBeanXX.ListBean.DataBeanX item) {
    Intrinsics.checkParameterIsNotNull(helper, "helper");
    Intrinsics.checkParameterIsNotNull(item, "item");
    // The wait drawable shows while the avatar loads and the error drawable replaces it when
    // loading fails.
    Glide.with(this.mContext)
        .load(item.getAuthor_avatar())
        .placeholder(R.drawable.ic_image_wait)
        .error(R.drawable.ic_image_error)
        .into((ImageView) helper.getView(R.id.qriv_synoLorImage));
    // published_at, not an updated time, fills the time view here.
    helper.setText(R.id.tv_synoLorTitle, item.getTitle())
        .setText(R.id.tv_synoLorTime, TimeFormatter.formatSeconds(TimeFormatter.instance, item.getPublished_at(), null, 2, null));
  }
}

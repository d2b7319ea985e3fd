/*
 * Binds news-flash live entries to list_item_news_flash, showing each entry's content and its
 * created_at value formatted by TimeFormatter.
 */
package com.vallavo.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valnerix.yjw.futuresguess.R;
import com.valnerix.yjw.futuresguess.entity.bean.NewsFlashBean;

import app.util.TimeFormatter;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class NewsFlashAdapter extends
    BaseQuickAdapter<NewsFlashBean.DataBean.ListBean.LivesBean, BaseViewHolder> {
  @Override
  public void convert(@NotNull BaseViewHolder helper, @NotNull NewsFlashBean.DataBean.ListBean.LivesBean item) {
    Intrinsics.checkParameterIsNotNull(helper, "helper");
    Intrinsics.checkParameterIsNotNull(item, "item");
    // content is shown as is; created_at goes through TimeFormatter.formatSeconds before display.
    helper.setText(R.id.tv_newsFlashContent, item.getContent())
        .setText(R.id.tv_newsFlashTime, TimeFormatter.formatSeconds(TimeFormatter.instance, item.getCreated_at(), null, 2, null));
  }

  /**
   * Protected on a final class, so only code in this package can create the adapter.
   */
  protected NewsFlashAdapter() {
    super(R.layout.list_item_news_flash);
  }
}

/*
 * Binds PlaceholderItem rows to the fragment_a layout; convert only checks its two arguments for
 * null and sets no views, so each row shows the layout exactly as inflated.
 */
package com.vallavo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valnerix.yjw.futuresguess.R;

import app.model.PlaceholderItem;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class PlaceholderAdapter extends BaseQuickAdapter<PlaceholderItem, BaseViewHolder> {
  public PlaceholderAdapter() {
    super(R.layout.fragment_a);
  }
  
  @Override
  public void convert(@NotNull BaseViewHolder helper, @NotNull PlaceholderItem item) {
    Intrinsics.checkParameterIsNotNull(helper, "helper");
    Intrinsics.checkParameterIsNotNull(item, "item");
  }
}

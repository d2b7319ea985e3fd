/*
 * Binds held-position rows to list_item_quotation_hold: name, code, entrust price and count, plus
 * a buy-type label and selected styling chosen by entrust type. The two labels are read from
 * string resources each time a view holder is made, before any row is bound, and clicks on the
 * sell-out button are passed to the adapter's child-click handling.
 */
package com.vallavo.adapter.quotation;

import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valnerix.yjw.futuresguess.R;
import com.valnerix.yjw.futuresguess.entity.bean.one.Quotation1HoldBean;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class QuotationHoldAdapter extends
    BaseQuickAdapter<Quotation1HoldBean.DataBean, BaseViewHolder> {
  /**
   * Label for entrust type 1; set in onCreateDefViewHolder, and convert throws if it is still
   * null.
   */
  public String buyTypeZ;
  
  public String buyTypeD;
  
  @Override
  public void convert(@NotNull BaseViewHolder helper, @NotNull Quotation1HoldBean.DataBean item) {
    String buyText;
    Intrinsics.checkParameterIsNotNull(helper, "helper");
    Intrinsics.checkParameterIsNotNull(item, "item");
    helper.setText(R.id.tv_quotationHoldName, item.getName())
        .setText(R.id.tv_quotationHoldCode, item.getCode())
        .setText(R.id.tv_quotationBuyPrice, item.getEntrust_price())
        .setText(R.id.tv_quotationHoldBuyNum, String.valueOf(item.getEntrust_num()))
        .addOnClickListener(R.id.tv_quotationSellOut);
    TextView buyTypeView = (TextView) helper.getView(R.id.tv_quotationHoldBuyType);

    TextView buyNumView = (TextView) helper.getView(R.id.tv_quotationHoldBuyNum);

    // Type 1 picks buyTypeZ and selects both views; any other value, say 2, picks buyTypeD and
    // deselects them.
    boolean isBuy = item.getEntrust_type() == 1;
    if (isBuy) {
      if (this.buyTypeZ == null) {
        Intrinsics.throwUninitializedPropertyAccessException("buyTypeZ");
      }
      buyText = this.buyTypeZ;
    } else {
      if (this.buyTypeD == null) {
        Intrinsics.throwUninitializedPropertyAccessException("buyTypeD");
      }
      buyText = this.buyTypeD;
    }
    Intrinsics.checkExpressionValueIsNotNull(buyTypeView, "buyTypeView");
    buyTypeView.setText(buyText);
    buyTypeView.setSelected(isBuy);

    Intrinsics.checkExpressionValueIsNotNull(buyNumView, "buyNumView");
    // The count view shares the label's selected state so both switch styling together.
    buyNumView.setSelected(isBuy);

  }
  
  @Override
  @NotNull
  public BaseViewHolder onCreateDefViewHolder(@NotNull ViewGroup parent, int viewType) {
    // Labels are filled before the holder is created so convert, which binds after creation, finds
    // them set.
    String label = this.mContext.getString(R.string.quotation_hold_buy_z_num);
    Intrinsics.checkExpressionValueIsNotNull(label, "mContext.getString(R.str…quotation_hold_buy_z_num)");
    this.buyTypeZ = label;
    label = this.mContext.getString(R.string.quotation_hold_buy_d_num);
    Intrinsics.checkExpressionValueIsNotNull(label, "mContext.getString(R.str…quotation_hold_buy_d_num)");
    this.buyTypeD = label;
    BaseViewHolder holder = super.onCreateDefViewHolder(parent, viewType);
    Intrinsics.checkExpressionValueIsNotNull(holder, "super.onCreateDefViewHolder(parent, viewType)");
    return holder;
  }

  public QuotationHoldAdapter() {
    super(R.layout.list_item_quotation_hold);
  }
}

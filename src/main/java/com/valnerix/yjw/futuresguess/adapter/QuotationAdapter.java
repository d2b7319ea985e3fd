/*
 * Shows market quotes in a list: name, close price, change and change percentage. The row box and
 * the three number views get a selected state when the percentage does not start with '-', and the
 * selected state drives their colour.
 */
package com.valnerix.yjw.futuresguess.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valnerix.yjw.futuresguess.R;
import com.valnerix.yjw.futuresguess.entity.bean.one.Quotation1Bean;

import kotlin.collections.CollectionsKt;

// Quotation_Market 行情界面UI适配器
public final class QuotationAdapter extends BaseQuickAdapter<Quotation1Bean.DataBean, BaseViewHolder> {
    public QuotationAdapter() {
        super(R.layout.list_item_quotation);
    }

    // 更新条目数据
    @Override
    public void convert(BaseViewHolder helper, Quotation1Bean.DataBean item) {
        // 配置文字数据
        helper.setText(R.id.tv_listQuotationName, item.getName()).setText(R.id.tv_listQuotationPrice, item.getClose()).setText(R.id.tv_listQuotationZD, String.valueOf(item.getZd())).setText(R.id.tv_listQuotationZDF, item.getZdf());

        // 涨跌幅不以'-'开头时为上涨，选中状态决定颜色
        boolean rising = !(item.getZdf().charAt(0) == '-');
        // Example: a change percentage of "-1.2%" leaves all four views unselected, while "0.5%"
        // selects them. A change percentage of "0.00" also counts as rising. The percentage string
        // must be non-empty, because `charAt(0)` is read without a check.
        for (int id : CollectionsKt.listOf(R.id.cl_listQuotationBox, R.id.tv_listQuotationPrice, R.id.tv_listQuotationZD, R.id.tv_listQuotationZDF)) {
            View view = helper.getView(id);
            view.setSelected(rising);
        }
    }
}

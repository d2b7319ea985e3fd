/*
 * Binds each previous-result item to one row of the list_item_points_previous_result layout,
 * filling its name, result and time texts.
 */
package com.valnerix.yjw.futuresguess.adapter.points;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valnerix.yjw.futuresguess.R;
import com.valnerix.yjw.futuresguess.entity.bean.points.PointsGueesingPreviousResultsBean;

public final class PointsGuessingPreviousResultsAdapter extends BaseQuickAdapter<PointsGueesingPreviousResultsBean.DataBean, BaseViewHolder> {
    public PointsGuessingPreviousResultsAdapter() {
        // BaseQuickAdapter inflates this one layout for every row. convert then fills a holder
        // that may be recycled, so all three texts are set each time to avoid showing an old row's
        // values.
        super(R.layout.list_item_points_previous_result);
    }

    @Override
    public void convert(BaseViewHolder helper, PointsGueesingPreviousResultsBean.DataBean item) {
        helper.setText(R.id.tv_listPreviousResultName, item.getName())
                .setText(R.id.tv_listPreviousResultResult, item.getResult())
                .setText(R.id.tv_listPreviousResultTime, item.getTime());
    }
}

/*
 * Fills invitation list rows with each invited friend's phone number and the time they were added,
 * using the `list_item_invitation_good_friends` layout.
 */
package com.valnerix.yjw.futuresguess.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valnerix.yjw.futuresguess.R;
import com.valnerix.yjw.futuresguess.entity.bean.InviationGoodFriendsBean;

// 邀请模块，邀请好友Adapter
public final class InvitationGoodFriendsAdapter extends BaseQuickAdapter<InviationGoodFriendsBean.DataBean.YqrBean, BaseViewHolder> {
    /**
     * The layout must contain the phone and time text views that `convert` looks up.
     */
    public InvitationGoodFriendsAdapter() {
        super(R.layout.list_item_invitation_good_friends);
    }

    // 更新条目数据
    @Override
    public void convert(BaseViewHolder helper, InviationGoodFriendsBean.DataBean.YqrBean item) {
        // 配置文字数据
        helper.setText(R.id.tv_listInvitationGoodFriendsPhone, item.getPhone())
                .setText(R.id.tv_listInvitationGoodFriendsTime, item.getAddtime());
    }
}

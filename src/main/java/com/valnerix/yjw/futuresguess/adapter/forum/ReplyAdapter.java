/*
 * Binds forum replies to rows showing the user, the content and the time, with no click handling
 * or selection state.
 */
package com.valnerix.yjw.futuresguess.adapter.forum;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valnerix.yjw.futuresguess.R;
import com.valnerix.yjw.futuresguess.entity.bean.forum.one.Reply1AllBean;

// 回帖适配器
public final class ReplyAdapter extends BaseQuickAdapter<Reply1AllBean.DataBean, BaseViewHolder> {
    /**
     * Rows inflate `list_item_forum_reply`, which must hold the three text views that `convert`
     * fills.
     */
    public ReplyAdapter() {
        super(R.layout.list_item_forum_reply);
    }

    @Override
    public void convert(BaseViewHolder helper, Reply1AllBean.DataBean item) {
        // 配置文字数据
        helper.setText(R.id.tv_listForumReplyUserName, item.getUser())
                .setText(R.id.tv_listForumReplyContent, item.getContent())
                .setText(R.id.tv_listForumReplyTime, item.getTime());
    }
}

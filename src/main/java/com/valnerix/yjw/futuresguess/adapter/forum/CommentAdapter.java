/*
 * Binds forum follow-up comments to rows showing user, content, time, reply count and like count.
 * The like and share views are registered as child-click targets, so taps on them go to the
 * adapter's item-child click listener rather than being handled here. The like view is selected
 * when the item says the current user liked it.
 */
package com.valnerix.yjw.futuresguess.adapter.forum;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valnerix.yjw.futuresguess.R;
import com.valnerix.yjw.futuresguess.entity.bean.forum.one.Comment1AllBean;

// 跟帖适配器
public final class CommentAdapter extends BaseQuickAdapter<Comment1AllBean.DataBean, BaseViewHolder> {
    public CommentAdapter() {
        super(R.layout.list_item_forum_comment);
    }

    /**
     * Counts are converted to strings because `setText` with an int would be read as a resource
     * id.
     */
    @Override
    public void convert(BaseViewHolder helper, Comment1AllBean.DataBean item) {
        // 配置文字数据
        helper.setText(R.id.tv_listForumCommentUserName, item.getUser())
                .setText(R.id.tv_listForumCommentContent, item.getContent())
                .setText(R.id.tv_listForumCommentTime, item.getTime())
                .setText(R.id.qmatv_listForumCommentReplyNum, String.valueOf(item.getReply_num()))
                .setText(R.id.qmatv_listForumCommentReplyLaud, String.valueOf(item.getLaud()))
                .addOnClickListener(R.id.qmatv_listForumCommentReplyLaud)
                .addOnClickListener(R.id.qmaibtn_listForumCommentShare); // 点赞和分享都可响应点击事件
        // Only `islaud == 1` marks the like as selected; any other value clears it, which also
        // resets recycled rows.
        helper.getView(R.id.qmatv_listForumCommentReplyLaud).setSelected(item.getIslaud() == 1);
    }
}

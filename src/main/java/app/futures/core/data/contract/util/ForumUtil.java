/*
 * Declares the forum calls: listing comments, and the replies under one comment, a page at a time;
 * posting a comment or a reply; and liking a comment. Every call but listComments wraps its answer
 * in a ParseResult, while listComments returns the parsed items directly.
 */
package app.futures.core.data.contract.util;

import app.common.ResponseParser.ParseResult;

import com.valnerix.yjw.futuresguess.entity.bean.forum.one.Comment1AllBean;
import com.valnerix.yjw.futuresguess.entity.bean.forum.one.Comment1LaudBean;
import com.valnerix.yjw.futuresguess.entity.bean.forum.one.Comment1ReleaseBean;
import com.valnerix.yjw.futuresguess.entity.bean.forum.one.Reply1AllBean;
import com.valnerix.yjw.futuresguess.entity.bean.forum.one.Reply1ReleasaeBean;

import java.util.List;

/**
 * Forum comments, replies and likes.
 */
public interface ForumUtil {
    List<Comment1AllBean.DataBean> listComments(int page, int size);

    ParseResult<Comment1ReleaseBean> postComment(String content);

    ParseResult<Comment1LaudBean> likeComment(String commentId);

    /**
     * Replies are fetched for one comment id and paged with the same page and size pair as
     * listComments.
     */
    ParseResult<Reply1AllBean> listReplies(String commentId, int page, int size);

    ParseResult<Reply1ReleasaeBean> postReply(String commentId, String content);
}

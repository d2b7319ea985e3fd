/*
 * Reads the answer to posting a reply as a String payload. post sends commentId, id, token, mark
 * and content in one blocking form POST and returns the Response unread.
 */
package com.valnerix.yjw.futuresguess.entity.bean.forum.one;

import com.valnerix.yjw.futuresguess.entity.bean.BaseBean;
import com.valnerix.yjw.futuresguess.entity.bean.ServerRequest;

/**
 * The answer to posting a reply; data is "1" when it was posted.
 */
public class Reply1ReleasaeBean extends BaseBean<String> {
    /** Sends the request and returns the server's answer. */
    public static okhttp3.Response post(String commentId, String id, String token, String mark, String content) {
        return ServerRequest.post("forum/reply/add", "commentId", commentId, "id", id, "token", token, "mark", mark, "content", content);
    }
}

/*
 * Reads the like answer as a String payload in BaseBean. post sends commentId with the same id,
 * token and mark as the other forum calls, and blocks until the Response arrives.
 */
package com.valnerix.yjw.futuresguess.entity.bean.forum.one;

import com.valnerix.yjw.futuresguess.entity.bean.BaseBean;
import com.valnerix.yjw.futuresguess.entity.bean.ServerRequest;

/**
 * The answer to a like; data is "0" when the comment is now liked, "1" when the like was taken back.
 */
public class Comment1LaudBean extends BaseBean<String> {
    /** Sends the request and returns the server's answer. */
    public static okhttp3.Response post(String id, String token, String mark, String commentId) {
        return ServerRequest.post("forum/comment/laud", "id", id, "token", token, "mark", mark, "commentId", commentId);
    }
}

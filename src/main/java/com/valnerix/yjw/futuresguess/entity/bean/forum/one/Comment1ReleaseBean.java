/*
 * Reads the answer to posting a comment as a String payload. post sends id, token, mark and
 * content as one blocking form POST and returns the Response unread, so callers run it off the
 * main thread.
 */
package com.valnerix.yjw.futuresguess.entity.bean.forum.one;

import com.valnerix.yjw.futuresguess.entity.bean.BaseBean;
import com.valnerix.yjw.futuresguess.entity.bean.ServerRequest;

/**
 * The answer to posting a comment; data is "1" when it was posted.
 */
public class Comment1ReleaseBean extends BaseBean<String> {
    /** Sends the request and returns the server's answer. */
    public static okhttp3.Response post(String id, String token, String mark, String content) {
        return ServerRequest.post("forum/comment/add", "id", id, "token", token, "mark", mark, "content", content);
    }
}

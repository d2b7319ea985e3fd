/*
 * Reads the lookup answer as a String payload. post sends the title with token, id and mark,
 * blocks, and returns the Response unread.
 */
package com.valnerix.yjw.futuresguess.entity.bean.one;

import com.valnerix.yjw.futuresguess.entity.bean.BaseBean;
import com.valnerix.yjw.futuresguess.entity.bean.ServerRequest;

/**
 * Whether a title is collected: data is its collection id, or "0".
 */
public class Collection1IsBean extends BaseBean<String> {
    /** Sends the request and returns the server's answer. */
    public static okhttp3.Response post(String token, String id, String mark, String title) {
        return ServerRequest.post("collection/is", "token", token, "id", id, "mark", mark, "title", title);
    }
}

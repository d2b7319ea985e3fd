/*
 * Reads the removal answer as a String payload. post sends collectionId with token, id and mark in
 * one blocking form POST and returns the Response unread.
 */
package com.valnerix.yjw.futuresguess.entity.bean.one;

import com.valnerix.yjw.futuresguess.entity.bean.BaseBean;
import com.valnerix.yjw.futuresguess.entity.bean.ServerRequest;

/**
 * The answer to removing a collection; data is "0" when nothing was removed.
 */
public class Collection1DeleteBean extends BaseBean<String> {
    /** Sends the request and returns the server's answer. */
    public static okhttp3.Response post(String token, String id, String mark, String collectionId) {
        return ServerRequest.post("collection/delete", "token", token, "id", id, "mark", mark, "collectionId", collectionId);
    }
}

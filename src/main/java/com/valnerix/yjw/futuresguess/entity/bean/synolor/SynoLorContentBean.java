package com.valnerix.yjw.futuresguess.entity.bean.synolor;

import com.lzy.okgo.callback.StringCallback;
import com.valnerix.yjw.futuresguess.entity.bean.ServerRequest;

/**
 * The HTML content of one special topic item.
 */
public class SynoLorContentBean {
    private int code;
    private String msg;
    private String data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }

    /** Sends the request in the background; the callback reports the answer. */
    public static void post(String url, StringCallback callback) {
        ServerRequest.post("topic/content", callback, "url", url);
    }
}

/*
 * Reads one item's content as a String payload. post forwards the item's url as a form field,
 * returns at once, and reports through the callback.
 */
package com.valnerix.yjw.futuresguess.entity.bean.synolor;

import com.lzy.okgo.callback.StringCallback;
import com.valnerix.yjw.futuresguess.entity.bean.BaseBean;
import com.valnerix.yjw.futuresguess.entity.bean.ServerRequest;

/**
 * The HTML content of one special topic item.
 */
public class SynoLorContentBean extends BaseBean<String> {
    /** Sends the request in the background; the callback reports the answer. */
    public static void post(String url, StringCallback callback) {
        ServerRequest.post("topic/content", callback, "url", url);
    }
}

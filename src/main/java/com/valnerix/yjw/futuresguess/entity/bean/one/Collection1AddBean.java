/*
 * Reads the stored collection, its id and title, after an add. post sends nine form fields in one
 * blocking call and returns the Response unread.
 */
package com.valnerix.yjw.futuresguess.entity.bean.one;

import com.valnerix.yjw.futuresguess.entity.bean.BaseBean;
import com.valnerix.yjw.futuresguess.entity.bean.ServerRequest;

/**
 * The answer to adding a collection: the collection as stored.
 */
public class Collection1AddBean extends BaseBean<Collection1AddBean.DataBean> {
    public static class DataBean {
        private int id;
        private String title;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }
    }

    /** Sends the request and returns the server's answer. */
    public static okhttp3.Response post(String token, String id, String mark, String title, String url, String time, String other, String other2, String other3) {
        // other, other2 and other3 go out untouched and match the fields of the same names in
        // Collection1AllBean.DataBean; any of them may be empty text.
        return ServerRequest.post("collection/add", "token", token, "id", id, "mark", mark, "title", title, "url", url, "time", time, "other", other, "other2", other2, "other3", other3);
    }
}

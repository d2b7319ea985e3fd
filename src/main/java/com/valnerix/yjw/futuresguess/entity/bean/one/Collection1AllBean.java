/*
 * Gives a typed view of one page of collections: data is a list with one DataBean per entry. post
 * blocks the calling thread and returns the Response unread.
 */
package com.valnerix.yjw.futuresguess.entity.bean.one;

import com.valnerix.yjw.futuresguess.entity.bean.BaseBean;
import com.valnerix.yjw.futuresguess.entity.bean.ServerRequest;
import java.util.List;

/**
 * One page of the user's collections.
 */
public class Collection1AllBean extends BaseBean<List<Collection1AllBean.DataBean>> {
    /**
     * id is the number to pass, as text, to Collection1DeleteBean.post as collectionId, e.g. 7
     * becomes "7". time and the three other fields stay as the strings received.
     */
    public static class DataBean {
        private int id;
        private String title;
        private String url;
        private String time;
        private String other;
        private String other2;
        private String other3;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public String getTime() {
            return time;
        }

        public String getOther() {
            return other;
        }

        public String getOther2() {
            return other2;
        }

        public String getOther3() {
            return other3;
        }
    }

    /** Sends the request and returns the server's answer. */
    public static okhttp3.Response post(String token, String id, String mark, String page, String size) {
        // page and size are sent as form text after the token, id and mark that identify the
        // caller, with no local check.
        return ServerRequest.post("collection/list", "token", token, "id", id, "mark", mark, "page", page, "size", size);
    }
}

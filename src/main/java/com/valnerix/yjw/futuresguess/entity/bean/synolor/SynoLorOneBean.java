/*
 * Gives a typed view of one page of topics: data is a list with one DataBean per topic, holding
 * its id, title, cover and update time. post sends the page, returns at once, and reports through
 * the StringCallback.
 */
package com.valnerix.yjw.futuresguess.entity.bean.synolor;

import com.lzy.okgo.callback.StringCallback;
import com.valnerix.yjw.futuresguess.entity.bean.BaseBean;
import com.valnerix.yjw.futuresguess.entity.bean.ServerRequest;
import java.util.List;

/**
 * One page of special topics.
 */
public class SynoLorOneBean extends BaseBean<List<SynoLorOneBean.DataBean>> {
    public static class DataBean {
        private int id;
        private String title;
        private String cover_plan;
        /**
         * updated_at is a long; as a count of seconds it needs multiplying by 1000 for millisecond
         * APIs, e.g. 60 becomes 60000.
         */
        private long updated_at;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getCover_plan() {
            return cover_plan;
        }

        public long getUpdated_at() {
            return updated_at;
        }
    }

    /** Sends the request in the background; the callback reports the answer. */
    public static void post(String page, StringCallback callback) {
        ServerRequest.post("topic/list", callback, "page", page);
    }
}

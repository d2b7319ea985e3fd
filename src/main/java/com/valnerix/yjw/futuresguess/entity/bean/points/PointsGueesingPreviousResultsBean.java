/*
 * Gives a typed view of one page of round results: data is a list with one DataBean per round,
 * holding name, result and time as strings. post returns at once and the StringCallback receives
 * the answer.
 */
package com.valnerix.yjw.futuresguess.entity.bean.points;

import com.lzy.okgo.callback.StringCallback;
import com.valnerix.yjw.futuresguess.entity.bean.BaseBean;
import com.valnerix.yjw.futuresguess.entity.bean.ServerRequest;
import java.util.List;

/**
 * One page of the results of earlier guessing rounds.
 */
public class PointsGueesingPreviousResultsBean extends BaseBean<List<PointsGueesingPreviousResultsBean.DataBean>> {
    public static class DataBean {
        private String name;
        private String result;
        private String time;

        public String getName() {
            return name;
        }

        public String getResult() {
            return result;
        }

        public String getTime() {
            return time;
        }
    }

    /** Sends the request in the background; the callback reports the answer. */
    public static void post(String page, StringCallback callback) {
        // Only the page goes out; no token is sent, so this call does not depend on a login.
        ServerRequest.post("points/results", callback, "page", page);
    }
}

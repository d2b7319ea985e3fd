/*
 * Gives a typed view of the user's points: one DataBean of seven totals, all kept as strings. post
 * sends token, id and mark, returns at once, and reports through the StringCallback, so the main
 * thread can call it.
 */
package com.valnerix.yjw.futuresguess.entity.bean.points;

import com.lzy.okgo.callback.StringCallback;
import com.valnerix.yjw.futuresguess.entity.bean.BaseBean;
import com.valnerix.yjw.futuresguess.entity.bean.ServerRequest;

/**
 * The user's points totals.
 */
public class PointsProfitBean extends BaseBean<PointsProfitBean.DataBean> {
    /**
     * Every total is a String, so sums or comparisons need parsing first, e.g. "120" and "30" give
     * 150, not "12030".
     */
    public static class DataBean {
        private String kyscore;
        private String addscore;
        private String wjsscore;
        private String hyscore;
        private String pkscore;
        private String stockscore;
        private String weekscore;

        public String getKyscore() {
            return kyscore;
        }

        public String getAddscore() {
            return addscore;
        }

        public String getWjsscore() {
            return wjsscore;
        }

        public String getHyscore() {
            return hyscore;
        }

        public String getPkscore() {
            return pkscore;
        }

        public String getStockscore() {
            return stockscore;
        }

        public String getWeekscore() {
            return weekscore;
        }
    }

    /** Sends the request in the background; the callback reports the answer. */
    public static void post(String token, String id, String mark, StringCallback callback) {
        ServerRequest.post("points/profit", callback, "token", token, "id", id, "mark", mark);
    }
}

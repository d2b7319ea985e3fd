/*
 * Gives a typed view of one K-line series: data is a list with one DataBean per bar, holding its
 * time and prices. post sends code and resolution and blocks until the Response arrives.
 */
package com.valnerix.yjw.futuresguess.entity.bean.one;

import com.valnerix.yjw.futuresguess.entity.bean.BaseBean;
import com.valnerix.yjw.futuresguess.entity.bean.ServerRequest;
import java.util.List;

/**
 * A quotation's K-line series, oldest first.
 */
public class Quotation1KLine2Bean extends BaseBean<List<Quotation1KLine2Bean.DataBean>> {
    public static class DataBean {
        private String time;
        /**
         * open, close, high and low are all strings and must be parsed before a chart can scale or
         * compare them.
         */
        private String open;
        private String close;
        private String high;
        private String low;

        public String getTime() {
            return time;
        }

        public String getOpen() {
            return open;
        }

        public String getClose() {
            return close;
        }

        public String getHigh() {
            return high;
        }

        public String getLow() {
            return low;
        }
    }

    /** Sends the request and returns the server's answer. */
    public static okhttp3.Response post(String code, String resolution) {
        // resolution passes through as text with no local check; the server alone decides which
        // values it accepts.
        return ServerRequest.post("quotation/kline", "code", code, "resolution", resolution);
    }
}

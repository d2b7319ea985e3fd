/*
 * Gives a typed view of one market's quotation list: data is a list with one DataBean per
 * quotation. post sends only the market and blocks until the Response arrives.
 */
package com.valnerix.yjw.futuresguess.entity.bean.one;

import com.valnerix.yjw.futuresguess.entity.bean.BaseBean;
import com.valnerix.yjw.futuresguess.entity.bean.ServerRequest;
import java.util.List;

/**
 * The quotations of a market.
 */
public class Quotation1Bean extends BaseBean<List<Quotation1Bean.DataBean>> {
    public static class DataBean {
        private String code;
        private String name;
        /**
         * close, zd and zdf arrive as strings, so they must be parsed before any arithmetic or
         * comparison.
         */
        private String close;
        private String zd;
        private String zdf;

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public String getClose() {
            return close;
        }

        public String getZd() {
            return zd;
        }

        public String getZdf() {
            return zdf;
        }
    }

    /** Sends the request and returns the server's answer. */
    public static okhttp3.Response post(String market) {
        return ServerRequest.post("quotation/list", "market", market);
    }
}

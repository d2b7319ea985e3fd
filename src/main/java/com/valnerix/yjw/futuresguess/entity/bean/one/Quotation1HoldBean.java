/*
 * Gives a typed view of the user's holdings: data is a list with one DataBean per holding. Unlike
 * the blocking beans, both methods return at once. The StringCallback receives the answer, so they
 * can be called from the main thread. post lists the holdings and sellOut closes one.
 */
package com.valnerix.yjw.futuresguess.entity.bean.one;

import com.lzy.okgo.callback.StringCallback;
import com.valnerix.yjw.futuresguess.entity.bean.BaseBean;
import com.valnerix.yjw.futuresguess.entity.bean.ServerRequest;
import java.util.List;

/**
 * The user's mock-trade holdings.
 */
public class Quotation1HoldBean extends BaseBean<List<Quotation1HoldBean.DataBean>> {
    public static class DataBean {
        private int id;
        private String name;
        private String code;
        /**
         * entrust_price is a String while entrust_num and entrust_type are ints, so the price
         * needs parsing before it is combined with the count, e.g. "12.5" times 4 gives 50.
         */
        private String entrust_price;
        private int entrust_num;
        private int entrust_type;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getCode() {
            return code;
        }

        public String getEntrust_price() {
            return entrust_price;
        }

        public int getEntrust_num() {
            return entrust_num;
        }

        public int getEntrust_type() {
            return entrust_type;
        }
    }

    /** Sends the request in the background; the callback reports the answer. */
    public static void post(String token, StringCallback callback) {
        ServerRequest.post("quotation/hold", callback, "token", token);
    }

    /** Closes the holding with the given id. */
    public static void sellOut(String token, String holdId, StringCallback callback) {
        // sellOut sends only token and holdId, through the same background path as post.
        ServerRequest.post("quotation/sell", callback, "token", token, "holdId", holdId);
    }
}

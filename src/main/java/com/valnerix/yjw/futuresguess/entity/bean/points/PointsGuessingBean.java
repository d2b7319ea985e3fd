/*
 * Gives a typed view of the current round: data is a list of DataBean quotations, each with a
 * code, a name and a support rate. post sends only an id, returns at once, and reports through the
 * StringCallback.
 */
package com.valnerix.yjw.futuresguess.entity.bean.points;

import com.lzy.okgo.callback.StringCallback;
import com.valnerix.yjw.futuresguess.entity.bean.BaseBean;
import com.valnerix.yjw.futuresguess.entity.bean.ServerRequest;
import java.util.List;

/**
 * The two quotations of the current guessing round with their support rates.
 */
public class PointsGuessingBean extends BaseBean<List<PointsGuessingBean.DataBean>> {
    public static class DataBean {
        private String code;
        private String name;
        /**
         * sup_rate is a string and must be parsed before it is drawn or compared.
         */
        private String sup_rate;

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public String getSup_rate() {
            return sup_rate;
        }
    }

    /** Sends the request in the background; the callback reports the answer. */
    public static void post(String id, StringCallback callback) {
        ServerRequest.post("points/guessing", callback, "id", id);
    }
}

/*
 * Reads the purchase answer as a String payload. post sends token, id, mark and the points amount
 * as text, returns at once, and reports through the callback.
 */
package com.valnerix.yjw.futuresguess.entity.bean.points;

import com.lzy.okgo.callback.StringCallback;
import com.valnerix.yjw.futuresguess.entity.bean.BaseBean;
import com.valnerix.yjw.futuresguess.entity.bean.ServerRequest;

/**
 * The answer to a points purchase; data is "true" when the points were spent.
 */
public class PointsGussingPurchaseBean extends BaseBean<String> {
    /** Sends the request in the background; the callback reports the answer. */
    public static void post(String token, String id, String mark, String points, StringCallback callback) {
        ServerRequest.post("points/purchase", callback, "token", token, "id", id, "mark", mark, "points", points);
    }
}

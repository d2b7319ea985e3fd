/*
 * Reads the buy answer as a String payload. post sends code, type, num and token in one blocking
 * form POST and returns the Response unread.
 */
package com.valnerix.yjw.futuresguess.entity.bean.one;

import com.valnerix.yjw.futuresguess.entity.bean.BaseBean;
import com.valnerix.yjw.futuresguess.entity.bean.ServerRequest;

/**
 * The answer to a mock-trade buy; type is "1" to buy long, "0" to buy short.
 */
public class Quotation1BuyBean extends BaseBean<String> {
    /** Sends the request and returns the server's answer. */
    public static okhttp3.Response post(String code, String type, String num, String token) {
        return ServerRequest.post("quotation/buy", "code", code, "type", type, "num", num, "token", token);
    }
}

/*
 * Reads the code request answer as a String payload. post sends phone, mark and type in one
 * blocking form POST and returns the Response unread.
 */
package com.valnerix.yjw.futuresguess.entity.bean.one;

import com.valnerix.yjw.futuresguess.entity.bean.BaseBean;
import com.valnerix.yjw.futuresguess.entity.bean.ServerRequest;

/**
 * The answer to a verification code request; data is "true" when a code was sent. type is "2" to register, "1" otherwise.
 */
public class VerificationCode1Bean extends BaseBean<String> {
    /** Sends the request and returns the server's answer. */
    public static okhttp3.Response post(String phone, String mark, String type) {
        return ServerRequest.post("user/code", "phone", phone, "mark", mark, "type", type);
    }
}

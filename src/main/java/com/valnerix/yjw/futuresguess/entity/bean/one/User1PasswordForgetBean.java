/*
 * Reads the reset answer with a Boolean payload, unlike the String payloads of the other account
 * beans. post blocks and returns the Response unread.
 */
package com.valnerix.yjw.futuresguess.entity.bean.one;

import com.valnerix.yjw.futuresguess.entity.bean.BaseBean;
import com.valnerix.yjw.futuresguess.entity.bean.ServerRequest;

/**
 * The answer to a password reset; data is true when the password was changed.
 */
public class User1PasswordForgetBean extends BaseBean<Boolean> {
    /** Sends the request and returns the server's answer. */
    public static okhttp3.Response post(String phone, String password, String code, String mark) {
        return ServerRequest.post("user/password/reset", "phone", phone, "password", password, "code", code, "mark", mark);
    }

    /**
     * Boolean.TRUE.equals turns a null data into false instead of throwing on unboxing.
     */
    public boolean isData() {
        return Boolean.TRUE.equals(getData());
    }
}

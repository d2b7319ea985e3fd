/*
 * Reads the registration answer as a String payload. post sends phone, password, code, mark and
 * fcode in one blocking form POST and returns the Response unread.
 */
package com.valnerix.yjw.futuresguess.entity.bean.one;

import com.valnerix.yjw.futuresguess.entity.bean.BaseBean;
import com.valnerix.yjw.futuresguess.entity.bean.ServerRequest;

/**
 * The answer to a registration; data is "true" when the account was made.
 */
public class User1RegisteredBean extends BaseBean<String> {
    /** Sends the request and returns the server's answer. */
    public static okhttp3.Response post(String phone, String password, String code, String mark, String fcode) {
        return ServerRequest.post("user/register", "phone", phone, "password", password, "code", code, "mark", mark, "fcode", fcode);
    }
}

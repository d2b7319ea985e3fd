/*
 * Reads the login answer as one DataBean. post sends phone, password and mark in a blocking form
 * POST and returns the Response unread.
 */
package com.valnerix.yjw.futuresguess.entity.bean.one;

import com.valnerix.yjw.futuresguess.entity.bean.BaseBean;
import com.valnerix.yjw.futuresguess.entity.bean.ServerRequest;

/**
 * The answer to a login: the user and the token for later calls.
 */
public class User1LoginBean extends BaseBean<User1LoginBean.DataBean> {
    public static class DataBean {
        /**
         * The token read here is what the other beans' post methods take as their token argument.
         */
        private String token;
        private int id;
        private String name;
        private String phone;

        public String getToken() {
            return token;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }
    }

    /** Sends the request and returns the server's answer. */
    public static okhttp3.Response post(String phone, String password, String mark) {
        return ServerRequest.post("user/login", "phone", phone, "password", password, "mark", mark);
    }
}

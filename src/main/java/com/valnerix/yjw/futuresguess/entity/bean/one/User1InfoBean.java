/*
 * Gives a typed view of the account answer: one DataBean with token, numeric id, name, phone, pwd,
 * sex and birthday, all kept as received. post sends token, id and mark and blocks until the
 * Response arrives.
 */
package com.valnerix.yjw.futuresguess.entity.bean.one;

import com.valnerix.yjw.futuresguess.entity.bean.BaseBean;
import com.valnerix.yjw.futuresguess.entity.bean.ServerRequest;

/**
 * The user's account details.
 */
public class User1InfoBean extends BaseBean<User1InfoBean.DataBean> {
    public static class DataBean {
        private String token;
        /**
         * id is an int here while every request method takes id as a String, so callers convert
         * it, e.g. 42 becomes "42".
         */
        private int id;
        private String name;
        private String phone;
        private String pwd;
        private String sex;
        private String birthday;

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

        public String getPwd() {
            return pwd;
        }

        public String getSex() {
            return sex;
        }

        public String getBirthday() {
            return birthday;
        }
    }

    /** Sends the request and returns the server's answer. */
    public static okhttp3.Response post(String token, String id, String mark) {
        return ServerRequest.post("user/info", "token", token, "id", id, "mark", mark);
    }
}

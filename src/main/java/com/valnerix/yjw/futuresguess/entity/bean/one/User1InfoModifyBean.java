/*
 * Reads the updated user after a change. It carries only token, id, name and phone, so the new sex
 * and birthday are not in the answer. post blocks and returns the Response unread.
 */
package com.valnerix.yjw.futuresguess.entity.bean.one;

import com.valnerix.yjw.futuresguess.entity.bean.BaseBean;
import com.valnerix.yjw.futuresguess.entity.bean.ServerRequest;

/**
 * The answer to a change of the user's name, sex or birthday: the user as now stored.
 */
public class User1InfoModifyBean extends BaseBean<User1InfoModifyBean.DataBean> {
    public static class DataBean {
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
    public static okhttp3.Response post(String token, String id, String mark, String name, String sex, String birthday) {
        // name, sex and birthday all go out in one call, so a change to one field still has to
        // send the other two.
        return ServerRequest.post("user/info/update", "token", token, "id", id, "mark", mark, "name", name, "sex", sex, "birthday", birthday);
    }
}

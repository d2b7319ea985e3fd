/*
 * Maps the invite answer: BaseBean carries one DataBean, which pairs a UserBean holding the user's
 * own code with a list of YqrBean entries, each a phone and an addtime string. post hands token,
 * id and mark to ServerRequest's background form POST, so it returns at once. The StringCallback
 * then receives the answer as text, not as this bean.
 */
package com.valnerix.yjw.futuresguess.entity.bean;

import com.lzy.okgo.callback.StringCallback;
import java.util.List;

/**
 * The user's invite code and the friends who registered with it.
 */
public class InviationGoodFriendsBean extends BaseBean<InviationGoodFriendsBean.DataBean> {
    public static class DataBean {
        private UserBean user;
        /**
         * getYqr hands back this same list object, not a copy, so a caller that changes it changes
         * the bean's list too.
         */
        private List<YqrBean> yqr;

        public UserBean getUser() {
            return user;
        }

        public List<YqrBean> getYqr() {
            return yqr;
        }

        public static class UserBean {
            private String mycode;

            public String getMycode() {
                return mycode;
            }
        }

        public static class YqrBean {
            private String phone;
            private String addtime;

            public String getPhone() {
                return phone;
            }

            public String getAddtime() {
                return addtime;
            }
        }
    }

    /** Sends the request in the background; the callback reports the answer. */
    public static void post(String token, String id, String mark, StringCallback callback) {
        // Keys and values alternate and ServerRequest pairs them strictly in order, so swapping
        // two arguments here sends each value under the wrong key.
        ServerRequest.post("invite/friends", callback, "token", token, "id", id, "mark", mark);
    }
}

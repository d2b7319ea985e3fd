/*
 * Gives a typed view of one reply page: data holds one DataBean per reply with its id, user,
 * content and time, all kept as received. post blocks the calling thread and returns the Response
 * unread, like the other forum beans.
 */
package com.valnerix.yjw.futuresguess.entity.bean.forum.one;

import com.valnerix.yjw.futuresguess.entity.bean.BaseBean;
import com.valnerix.yjw.futuresguess.entity.bean.ServerRequest;
import java.util.List;

/**
 * One page of the replies to a comment.
 */
public class Reply1AllBean extends BaseBean<List<Reply1AllBean.DataBean>> {
    public static class DataBean {
        private int id;
        private String user;
        private String content;
        private String time;

        public int getId() {
            return id;
        }

        public String getUser() {
            return user;
        }

        public String getContent() {
            return content;
        }

        public String getTime() {
            return time;
        }
    }

    /** Sends the request and returns the server's answer. */
    public static okhttp3.Response post(String commentId, String page, String size, String mark, String id, String token) {
        // commentId comes first and selects whose replies are listed; page and size pass through
        // as text with no local check.
        return ServerRequest.post("forum/reply/list", "commentId", commentId, "page", page, "size", size, "mark", mark, "id", id, "token", token);
    }
}

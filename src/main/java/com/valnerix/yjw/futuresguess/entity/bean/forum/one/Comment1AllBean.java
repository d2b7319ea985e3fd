/*
 * Gives a typed view of one comment page: data is a list with one DataBean per comment, carrying
 * its reply and like counts. post blocks the calling thread, so on Android it has to run off the
 * main thread. It returns the Response unread.
 */
package com.valnerix.yjw.futuresguess.entity.bean.forum.one;

import com.valnerix.yjw.futuresguess.entity.bean.BaseBean;
import com.valnerix.yjw.futuresguess.entity.bean.ServerRequest;
import java.util.List;

/**
 * One page of forum comments; islaud is 1 where the user likes the comment.
 */
public class Comment1AllBean extends BaseBean<List<Comment1AllBean.DataBean>> {
    public static class DataBean {
        private int id;
        private String user;
        private String content;
        private String time;
        private int reply_num;
        private int laud;
        private int islaud;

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

        public int getReply_num() {
            return reply_num;
        }

        public int getLaud() {
            return laud;
        }

        /**
         * laud and islaud are the only settable fields, so a like can be shown by changing the
         * item in place, e.g. laud 4 becomes 5 and islaud becomes 1, without fetching the page
         * again.
         */
        public void setLaud(int laud) {
            this.laud = laud;
        }

        public int getIslaud() {
            return islaud;
        }

        public void setIslaud(int islaud) {
            this.islaud = islaud;
        }
    }

    /** Sends the request and returns the server's answer. */
    public static okhttp3.Response post(String page, String size, String mark, String id, String token) {
        // page and size travel as form text with no check here; the order of key/value pairs fixes
        // which value goes under which key.
        return ServerRequest.post("forum/comment/list", "page", page, "size", size, "mark", mark, "id", id, "token", token);
    }
}

/*
 * Gives a typed view of one topic's items, nested as DataBeanXX, then ListBean, then a list of
 * DataBeanX. post sends the topic id, returns at once, and reports through the StringCallback.
 */
package com.valnerix.yjw.futuresguess.entity.bean.synolor;

import com.lzy.okgo.callback.StringCallback;
import com.valnerix.yjw.futuresguess.entity.bean.BaseBean;
import com.valnerix.yjw.futuresguess.entity.bean.ServerRequest;
import java.util.List;

/**
 * The items of one special topic.
 */
public class SynoLorTwoBean extends BaseBean<SynoLorTwoBean.DataBeanXX> {
    /**
     * Reaching an item takes getList().getData(), and either step can return null when the answer
     * lacks that level, so check both before iterating.
     */
    public static class DataBeanXX {
        private ListBean list;

        public ListBean getList() {
            return list;
        }

        public static class ListBean {
            private List<DataBeanX> data;

            public List<DataBeanX> getData() {
                return data;
            }

            public static class DataBeanX {
                private String title;
                private String author_avatar;
                private long published_at;
                private String topic_url;

                public String getTitle() {
                    return title;
                }

                public String getAuthor_avatar() {
                    return author_avatar;
                }

                public long getPublished_at() {
                    return published_at;
                }

                public String getTopic_url() {
                    return topic_url;
                }
            }
        }
    }

    /** Sends the request in the background; the callback reports the answer. */
    public static void post(String id, StringCallback callback) {
        // id is sent as text, e.g. SynoLorOneBean's id 5 as "5", selecting which topic's items
        // come back.
        ServerRequest.post("topic/items", callback, "id", id);
    }
}

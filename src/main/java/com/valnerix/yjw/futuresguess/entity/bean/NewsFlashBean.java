/*
 * Nests LivesBean three levels deep; the outer classes declare no fields, so LivesBean is the only
 * level that carries data.
 */
package com.valnerix.yjw.futuresguess.entity.bean;

/**
 * A news flash as NewsFlashAdapter shows it: its text and when it was made, in seconds.
 */
public class NewsFlashBean {

    public static class DataBean {

        public static class ListBean {

            public static class LivesBean {
                private String content;
                /**
                 * created_at is a long count of seconds; multiply by 1000 for millisecond APIs
                 * such as java.util.Date, e.g. 1000 becomes 1000000.
                 */
                private long created_at;

                public String getContent() {
                    return content;
                }

                public long getCreated_at() {
                    return created_at;
                }
            }
        }
    }
}

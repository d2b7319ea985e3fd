/*
 * Describes one page of hotspot news as a list of items and sends the request for a page.
 * HotspotTabFragment sends the page number as a string. It reads id, url, pic, title, addtime and
 * catId from each item for its list and history.
 */
package com.valnerix.yjw.futuresguess.entity.bean;

import com.lzy.okgo.callback.StringCallback;
import java.util.List;

/**
 * One page of hotspot news.
 */
public class HotspotBean extends BaseBean<List<HotspotBean.DataBean>> {
    public static class DataBean {
        /**
         * id is the one int field. HotspotTabFragment turns it into a string for the history row.
         */
        private int id;
        private String title;
        private String content;
        private String pic;
        private String url;
        private String addtime;
        private String catId;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getPic() {
            return pic;
        }

        public String getUrl() {
            return url;
        }

        public String getAddtime() {
            return addtime;
        }

        public String getCatId() {
            return catId;
        }
    }

    /** Sends the request in the background; the callback reports the answer. */
    public static void post(String page, StringCallback callback) {
        // Sends the page as a form value named page. An empty list in the answer is treated by
        // HotspotTabFragment as no data.
        ServerRequest.post("news/hotspot", callback, "page", page);
    }
}

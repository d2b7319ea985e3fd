/*
 * Holds the config service's data object as four string fields named after its JSON keys. It also
 * sends the request, with appid as the only form value.
 */
package com.valnerix.yjw.futuresguess.entity.bean;

import com.lzy.okgo.callback.StringCallback;

/**
 * A remote app config service's answer: the page to open instead of the app, and its state.
 */
public class AppIdBean extends BaseBean<AppIdBean.DataBean> {
    public static class DataBean {
        /**
         * Fields carry the JSON key names, so renaming one stops a parser that matches by field
         * name from filling it.
         */
        private String manage_app_url1;
        private String manage_app_url2;
        private String manage_app_share;
        private String manage_app_state;

        public String getManage_app_url1() {
            return manage_app_url1;
        }

        public String getManage_app_url2() {
            return manage_app_url2;
        }

        public String getManage_app_share() {
            return manage_app_share;
        }

        public String getManage_app_state() {
            return manage_app_state;
        }
    }

    /** Asks the config service at url about this app. */
    public static void post(String url, String appid, StringCallback callback) {
        // Unlike HotspotBean.post, the caller supplies the full url rather than a path.
        ServerRequest.postTo(url, callback, "appid", appid);
    }
}

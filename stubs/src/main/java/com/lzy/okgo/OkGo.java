/*
 * Stand-in for OkGo (com.lzy.okgo), which no registry serves: the members the app calls to send
 * a form POST, carried out by OkHttp.
 */
package com.lzy.okgo;

import com.lzy.okgo.request.PostRequest;

import okhttp3.OkHttpClient;

public final class OkGo {
    /**
     * Uses OkHttp's default timeouts rather than OkGo's 60-second ones.
     */
    public static final OkHttpClient client = new OkHttpClient();

    private OkGo() {
    }

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }
}

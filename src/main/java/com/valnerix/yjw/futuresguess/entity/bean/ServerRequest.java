/*
 * Builds and sends form POSTs with OkGo: url joins the server base with a path, and form turns
 * alternating key/value arguments into parameters. The three send methods differ only in thread
 * and target. The blocking post wraps IOException in UncheckedIOException, so bean methods can
 * return a Response without declaring IOException.
 */
package com.valnerix.yjw.futuresguess.entity.bean;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;
import com.valnerix.yjw.futuresguess.R;
import com.valnerix.yjw.futuresguess.config.MyApp;

import java.io.IOException;
import java.io.UncheckedIOException;

/**
 * Sends the beans' form POSTs to the app's server. Its address is the app_server_url setting; the
 * system property app.server.url, where set, points it elsewhere (tests use it).
 */
public final class ServerRequest {
    private ServerRequest() {
    }

    public static String url(String path) {
        String base = MyApp.Companion.getInstance().getResUtil().getString(R.string.app_server_url);
        // path is appended as is, with no separator added, so the base must supply any slash
        // between them.
        return System.getProperty("app.server.url", base) + path;
    }

    private static PostRequest<String> form(String url, String... keyValues) {
        PostRequest<String> request = OkGo.post(url);
        // The i + 1 bound stops before a trailing key that has no value, so an odd count drops the
        // last argument; five arguments give two parameters.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            request.params(keyValues[i], keyValues[i + 1]);
        }
        return request;
    }

    /** Sends on the calling thread and returns the server's answer. */
    public static okhttp3.Response post(String path, String... keyValues) {
        try {
            return form(url(path), keyValues).execute();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Sends in the background; the callback's steps report the answer. */
    public static void post(String path, StringCallback callback, String... keyValues) {
        form(url(path), keyValues).execute(callback);
    }

    /** The same to an address outside the app's server. */
    public static void postTo(String url, StringCallback callback, String... keyValues) {
        form(url, keyValues).execute(callback);
    }
}

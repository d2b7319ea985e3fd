/*
 * Stand-in for OkGo's StringCallback (com.lzy.okgo), which no registry serves: the steps of a
 * background request whose body is read as text.
 */
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import okhttp3.ResponseBody;

public abstract class StringCallback {
    /** On the main thread, before the request goes out. */
    public void onStart(Request<String, ? extends Request> request) {
    }

    /** On the worker thread: turns the answer into the body text that onSuccess gets. */
    public String convertResponse(okhttp3.Response response) throws Throwable {
        ResponseBody body = response.body();
        return body == null ? null : body.string();
    }

    public abstract void onSuccess(Response<String> response);

    public void onError(Response<String> response) {
    }

    /** On the main thread, after onSuccess or onError. */
    public void onFinish() {
    }
}

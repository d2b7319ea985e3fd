/*
 * Stand-in for OkGo's Request (com.lzy.okgo), which no registry serves: collects form parameters
 * and sends them through OkHttp, either at once on the calling thread or in the background with a
 * StringCallback (onStart here, the call and convertResponse on OkHttp's worker, then onSuccess or
 * onError, and onFinish, on the main thread).
 */
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;

public abstract class Request<T, R extends Request> {
    protected final String url;
    protected final FormBody.Builder form = new FormBody.Builder();

    protected Request(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R params(String key, String value) {
        form.add(key, value == null ? "" : value);
        return (R) this;
    }

    private Call newCall() {
        return OkGo.client.newCall(new okhttp3.Request.Builder().url(url).post(form.build()).build());
    }

    /** Sends the request on the calling thread; the body of the answer can be read more than once. */
    public okhttp3.Response execute() throws IOException {
        return rereadable(newCall().execute());
    }

    @SuppressWarnings("unchecked")
    public void execute(final StringCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        // onStart runs at once on the calling thread, while OkGo posts it to the main thread.
        callback.onStart((Request<String, ? extends Request>) this);
        Call call;
        try {
            call = newCall();
        } catch (RuntimeException e) {
            callback.onError(Response.<String>error(e));
            callback.onFinish();
            return;
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Goes straight to onError; OkGo first retries a timed-out call up to its retry
                // count.
                finish(null, e);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response raw) {
                try {
                    if (!raw.isSuccessful()) {
                        throw new IOException("HTTP " + raw.code());
                    }
                    finish(callback.convertResponse(rereadable(raw)), null);
                } catch (Throwable e) {
                    finish(null, e);
                }
            }

            private void finish(final String body, final Throwable error) {
                main.post(() -> {
                    if (error == null) {
                        callback.onSuccess(Response.success(body));
                    } else {
                        callback.onError(Response.<String>error(error));
                    }
                    callback.onFinish();
                });
            }
        });
    }

    private static okhttp3.Response rereadable(okhttp3.Response raw) throws IOException {
        ResponseBody body = raw.body();
        if (body == null) {
            return raw;
        }
        final MediaType type = body.contentType();
        // bytes() reads the whole body into memory and closes it, so each source() call starts
        // again at the first byte.
        final byte[] bytes = body.bytes();
        return raw.newBuilder().body(new ResponseBody() {
            @Override
            public MediaType contentType() {
                return type;
            }

            @Override
            public long contentLength() {
                return bytes.length;
            }

            @Override
            public BufferedSource source() {
                return new Buffer().write(bytes);
            }
        }).build();
    }
}

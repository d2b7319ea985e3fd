/*
 * Stand-in for OkGo's PostRequest (com.lzy.okgo), which no registry serves: a form POST.
 */
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

public class PostRequest<T> extends Request<T, PostRequest<T>> {
    public PostRequest(String url) {
        super(url);
    }
}

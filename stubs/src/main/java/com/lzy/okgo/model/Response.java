/*
 * Stand-in for OkGo's Response (com.lzy.okgo), which no registry serves: what a finished request
 * hands to onSuccess or onError. The app reads neither its body nor its error.
 */
package com.lzy.okgo.model;

public final class Response<T> {
    private Response() {
    }

    public static <T> Response<T> success(T body) {
        // The body is dropped, and there is no body() to read it back, unlike OkGo's Response.
        return new Response<>();
    }

    public static <T> Response<T> error(Throwable exception) {
        return new Response<>();
    }
}

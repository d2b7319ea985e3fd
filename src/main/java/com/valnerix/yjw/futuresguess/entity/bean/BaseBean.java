/*
 * Gives every answer bean msg and a typed data field. Subclasses only fix T, as HotspotBean does
 * with a list of items.
 */
package com.valnerix.yjw.futuresguess.entity.bean;

/**
 * The server's answer: msg to show, and data, whose type each bean names.
 * A refusal carries "data": "", which a bean whose data is an object or a list cannot convert.
 */
public class BaseBean<T> {
    private String msg;
    private T data;

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}

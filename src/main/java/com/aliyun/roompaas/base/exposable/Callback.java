/*
 * Two-method result listener: onSuccess gets the value, onError a message describing the failure.
 */
package com.aliyun.roompaas.base.exposable;

/**
 * Result of an asynchronous live-room call: the value on success, the reason on failure.
 */
public interface Callback<T> {

    void onSuccess(T data);

    void onError(String errorMsg);
}

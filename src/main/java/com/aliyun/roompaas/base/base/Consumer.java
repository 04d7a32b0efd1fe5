/*
 * Receives one value and returns nothing, as a single-method callback.
 */
package com.aliyun.roompaas.base.base;

/**
 * 消费者，接收一个值
 */
public interface Consumer<T> {

    void accept(T t);
}

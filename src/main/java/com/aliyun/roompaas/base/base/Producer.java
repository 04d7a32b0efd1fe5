/*
 * Returns a value on each call to produce and takes no input.
 */
package com.aliyun.roompaas.base.base;

/**
 * 生产者，每次调用产出一个值
 */
public interface Producer<T> {

    T produce();
}

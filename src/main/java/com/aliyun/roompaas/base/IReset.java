package com.aliyun.roompaas.base;

/**
 * 可重置对象，重置后回到初始状态
 */
public interface IReset {

    /**
     * 重置
     */
    void reset();
}

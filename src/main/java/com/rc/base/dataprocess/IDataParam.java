package com.rc.base.dataprocess;

/**
 * Gives a processor the shared bean object before its other calls use it.
 */
public interface IDataParam {
    // 设置参数
    void setBean(Object obj);
}

package com.aliyun.roompaas.base;

/**
 * 可销毁对象，销毁后释放其持有的资源
 */
public interface IDestroyable {

    /**
     * 销毁
     */
    void destroy();
}

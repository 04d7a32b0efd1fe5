package com.aliyun.roompaas.base.tools.retry;

import com.aliyun.roompaas.base.IDestroyable;
import com.aliyun.roompaas.base.IReset;
import com.aliyun.roompaas.base.base.Producer;

/**
 * 重试接口，基础实现为 RetryBot
 */
public interface IRetry<T> extends IReset, IDestroyable {

    // 默认重试次数 3 次
    int DEFAULT_TIMES_LIMIT = 3;
    // 默认重试间隔   5秒
    int DEFAULT_INTERVAL_IN_SECONDS = 5;

    /**
     * @param retryLimit              重试的次数限制
     * @param retryIntervalInSeconds  重试的时间间隔
     * @param requiresNetworkToReTry  触发重试时 是否要判断网络可用
     */
    void config(int retryLimit, int retryIntervalInSeconds, boolean requiresNetworkToReTry);

    /**
     * 是否还能执行重试动作
     */
    boolean isAbleToRetry();

    /**
     * 设置执行重试的操作
     */
    void setAction(Producer<T> action);

    /**
     * 重试action 执行成功，清空重试次数
     *
     */
    void actionSuccess();

    /**
     * 重试action 执行失败之后，记录执行次数，并且启动定时器切换来重试
     *
     */
    void actionFail();
}

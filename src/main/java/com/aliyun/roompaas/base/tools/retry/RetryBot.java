/*
 * Reruns a stored action after a fixed delay each time the caller reports a failure, until a limit
 * of attempts is reached. The caller drives the cycle: call setAction first, then actionFail after
 * each failed try, and actionSuccess once the action works. The action's return value is only
 * logged, so the caller must report the outcome itself.
 */
package com.aliyun.roompaas.base.tools.retry;

import com.aliyun.roompaas.base.base.Producer;
import com.aliyun.roompaas.base.log.Logger;
import com.aliyun.roompaas.base.util.NetUtils;
import com.aliyun.roompaas.base.util.ThreadUtil;
import com.aliyun.roompaas.base.util.Utils;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * 基础的重试实现 RetryBot
 */
public class RetryBot<T> implements IRetry<T> {
    public static final String TAG = "RetryBot";
    // 重试次数，只有成功才重置
    private int retryTimes;
    // 3 次
    private int retryLimit = DEFAULT_TIMES_LIMIT;
    // 5秒
    private int retryIntervalInSeconds = DEFAULT_INTERVAL_IN_SECONDS;
    // 默认判断网络连接，提高重试成功概率
    private boolean requiresNetwork = true;

    private ScheduledFuture<?> retryFuture;
    // 执行重试的操作
    private Producer<T> action;

    public RetryBot() {
    }

    /**
     * 配置重试参数
     */
    @Override
    public void config(int retryLimit, int retryIntervalInSeconds, boolean requiresNetwork) {
        this.retryLimit = retryLimit;
        this.retryIntervalInSeconds = retryIntervalInSeconds;
        this.requiresNetwork = requiresNetwork;
    }


    /**
     * 判断是否应该重试
     * <p>
     * 1.重试次数没有超过上限
     * 2.（可选）是否需要网络可用状态
     */
    @Override
    public boolean isAbleToRetry() {
        // The non-short-circuit operators mean the network check always runs, even when no network
        // is required. With the default limit of 3 and a connected network, this returns true for
        // retryTimes 0, 1 and 2, and false once the third run raises the count to 3.
        return (requiresNetwork & NetUtils.isNetConnected() | !requiresNetwork)
                & retryTimes < retryLimit;
    }

    @Override
    public void setAction(Producer<T> action) {
        this.action = action;
    }

    @Override
    public void actionSuccess() {
        Logger.i(TAG, "actionSuccess: ");
        reset();
    }

    @Override
    public void actionFail() {
        Logger.i(TAG, "actionFail: ");
        if (!isAbleToRetry() || action == null) {
            Logger.e(TAG, "actionFail: " + "end--invalid param: " + "!isAbleToRetry , action=" + action);
            return;
        }
        // At most one retry waits at a time: a new failure cancels the one still pending before
        // scheduling its own.
        Utils.cancel(retryFuture);
        retryFuture = ThreadUtil.schedule(new Runnable() {
            @Override
            public void run() {
                Object res = action.produce();
                retryTimes++;
                Logger.i(TAG, "actionFail: res= " + res + " , retryTimes=" + retryTimes);
            }
        }, retryIntervalInSeconds, TimeUnit.SECONDS);
    }

    /**
     * 重置记录的重试次数
     */
    @Override
    public void reset() {
        retryTimes = 0;
        Utils.cancel(retryFuture);
    }

    @Override
    public void destroy() {
        // retryTimes is left as it is here; only reset, also reached through actionSuccess, sets
        // the count back to zero.
        action = null;
        Utils.cancel(retryFuture);
    }
}

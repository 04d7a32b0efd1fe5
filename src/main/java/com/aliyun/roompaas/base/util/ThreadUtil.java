/*
 * Runs a task on the main thread after a delay. One lazily created background scheduler counts the
 * delay, then posts the task to a Handler bound to the main looper.
 */
package com.aliyun.roompaas.base.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * 线程工具
 */
public class ThreadUtil {

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    private static ScheduledExecutorService scheduler;

    /**
     * 延时后在主线程执行 runnable；延时结束前可通过返回的 future 取消
     */
    public static ScheduledFuture<?> schedule(final Runnable runnable, long delay, TimeUnit unit) {
        return scheduler().schedule(new Runnable() {
            @Override
            public void run() {
                // Cancelling the returned future only helps while the delay is running; once this
                // post has happened, the task runs on the main thread anyway.
                MAIN_HANDLER.post(runnable);
            }
        }, delay, unit);
    }

    /**
     * Synchronized so that concurrent first calls create only one executor.
     */
    private static synchronized ScheduledExecutorService scheduler() {
        if (scheduler == null) {
            scheduler = Executors.newSingleThreadScheduledExecutor();
        }
        return scheduler;
    }
}

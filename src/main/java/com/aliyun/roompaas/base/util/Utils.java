/*
 * Helpers that cancel a pending task or empty a map, and do nothing when given null.
 */
package com.aliyun.roompaas.base.util;

import java.util.Map;
import java.util.concurrent.Future;

/**
 * 通用工具，参数为 null 时不做任何事
 */
public class Utils {

    /**
     * 取消尚未执行的任务
     */
    public static void cancel(Future<?> future) {
        if (future != null) {
            // false means a task that is already running is not interrupted; only one still
            // waiting is cancelled.
            future.cancel(false);
        }
    }

    public static void clear(Map<?, ?> map) {
        if (map != null) {
            map.clear();
        }
    }
}

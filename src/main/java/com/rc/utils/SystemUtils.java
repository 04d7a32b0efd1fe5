/*
 * Polls ActivityManager for a process reported as not responding, sleeps without passing on
 * interruption, and formats timestamps through LocaleUtils in the default locale.
 */
package com.rc.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class SystemUtils {

    /**
     * Polls getProcessesInErrorState up to 20 times and sleeps 500 ms after each query, so it
     * blocks the calling thread for up to about 10 seconds. Returns the first entry whose
     * condition is NOT_RESPONDING and skips other error entries. Returns null for a null context,
     * a missing service, no match after all tries, or an exception.
     */
    public static ActivityManager.ProcessErrorStateInfo getProcessErrorStateInfo(Context ctx) {
        ActivityManager.ProcessErrorStateInfo anrError = null;
        try {
            if (ctx == null) {
                return anrError;
            }
            ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
            if (am == null) {
                return anrError;
            }
            // 每500ms查询一次，最多20次
            long delay = 500L;
            int tryCount = 20;
            int counter = 0;
            do {
                counter++;
                List<ActivityManager.ProcessErrorStateInfo> proList = am.getProcessesInErrorState();
                if (proList != null) {
                    for (ActivityManager.ProcessErrorStateInfo info : proList) {
                        if (info.condition != ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING) {
                            continue;
                        }
                        int gotP = info.pid;
                        Logger.W(SystemUtils.class, "%s", "found anr process:" + gotP);
                        return info;
                    }
                }
                timeMillsSleep(delay);
            } while (counter < tryCount);
        } catch (Exception e) {
            String errorStr = e.getMessage();
            Logger.W(SystemUtils.class, "%s", "error in getProcessErrorStateInfo:" + errorStr);
        }
        return anrError;
    }

    /**
     * An interruption is caught and printed, and the interrupt flag is left cleared, so the
     * polling loop above keeps going.
     */
    public static void timeMillsSleep(long delay) {
        try {
            TimeUnit.MILLISECONDS.sleep(delay);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public static String formatDate() {
        return formatDate(System.currentTimeMillis());
    }

    /**
     * Uses a 24-hour "yyyy-MM-dd HH:mm:ss" pattern in the default time zone.
     */
    public static String formatDate(long date) {
        return formatDate(date, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * A new formatter is created on each call, so callers on different threads never share a
     * SimpleDateFormat instance.
     */
    public static String formatDate(long date, String format) {
        return LocaleUtils.createSimpleDateFormat(format).format(new Date(date));
    }
}

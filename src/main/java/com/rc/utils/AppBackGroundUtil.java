/*
 * Looks up this app's process among the running ones and reads its importance.
 */
package com.rc.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * 判断本应用是否处于后台
 */
public class AppBackGroundUtil {

    /**
     * True when this app's process is not running with foreground importance.
     */
    public static boolean isBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // No ActivityManager counts as foreground, while a null process list or no matching
        // process counts as background.
        if (am == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return true;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            // Only the process named exactly like the package is matched, so secondary processes
            // such as name:remote are never checked.
            if (info.processName.equals(context.getPackageName())) {
                // Any importance other than FOREGROUND, e.g. VISIBLE, counts as background.
                return info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return true;
    }
}

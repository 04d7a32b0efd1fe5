/*
 * Reads facts about the running app from the package manager and the activity manager: its version
 * name, and whether one of its own tasks has a given activity at the bottom or top of its stack. A
 * failed lookup gives an empty string or false instead of throwing.
 */
package com.veltanex.leyou_odp.feas.tools;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.util.List;

/**
 * The app's version and whether a screen is already running.
 */
public class SystemInfo {

    /** versionName of the installed app; "" when unknown. */
    public static String currentVersion(Context context) {
        try {
            String v = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return v == null ? "" : v;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** true when a task of this app holds the given activity. */
    public static boolean isExsitMianActivity(Context context, Class<? extends Activity> cls) {
        // Resolving the intent gives the component the system would launch; if it resolves to
        // nothing, the plain component of the class is compared instead.
        ComponentName target = new Intent(context, cls).resolveActivity(context.getPackageManager());
        if (target == null) {
            target = new ComponentName(context, cls);
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        // getAppTasks lists only this app's own tasks, so activities of other apps are never
        // matched.
        List<ActivityManager.AppTask> tasks = am.getAppTasks();
        if (tasks == null) {
            return false;
        }
        for (ActivityManager.AppTask task : tasks) {
            ActivityManager.RecentTaskInfo info = task.getTaskInfo();
            // Only each task's base and top activities are compared, so an activity in the middle
            // of a stack is not found.
            if (target.equals(info.baseActivity) || target.equals(info.topActivity)) {
                return true;
            }
        }
        return false;
    }
}

/*
 * Device queries that read the system on every call and keep nothing: whether a package is
 * installed, an empty device id, and whether the screen is tall for its width.
 */
package com.veltanex.leyou_odp.feas.tools;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.view.Display;

/**
 * Installed apps, device id and screen shape.
 */
public class SystemUtil {

    public static boolean isAvilible(Context context, String packageName) {
        try {
            // A package that isn't installed makes getPackageInfo throw NameNotFoundException,
            // which is what turns the result into false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** apps may no longer read the IMEI: always "" so the caller falls back to OAID or a made id. */
    public static String getIMEI(Context context) {
        return "";
    }

    /** true when the screen is taller than 1.97 times its width (a full-screen phone). */
    public static boolean isAllScreenDevice(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point p = new Point();
        display.getRealSize(p);
        // getRealSize counts the system bars and follows rotation, so the shorter side is taken as
        // the width. For example, 1080 x 2340 gives about 2.17 and counts, while 1080 x 1920 gives
        // about 1.78 and does not.
        float w = Math.min(p.x, p.y);
        float h = Math.max(p.x, p.y);
        return w > 0 && h / w >= 1.97f;
    }
}

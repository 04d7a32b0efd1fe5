/*
 * Checks and requests Android runtime permissions. checkOrApplyPermission asks through
 * tryApplyPermission only when isAskPermission is set. tryApplyPermission shows a request only
 * when isShow is true, the device runs API 23 or later and the permission is not yet granted.
 */
package com.rc.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.rc.utils.permissiongen.PermissionGen;

public class PermissionUtils {

    public static boolean shouldAskPermission() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M);
    }

    /**
     * Returns false for a null context; otherwise compares the caller's or the app's own grant
     * with PERMISSION_GRANTED.
     */
    public static boolean hasPermission(Context context, String permission) {
        if (context == null) {
            return false;
        }
        int res = context.checkCallingOrSelfPermission(permission);
        return (res == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * The context must be an Activity when a request is made; a failed cast is caught and yields
     * false. The result is the grant state right after the request call, which can still be false
     * while the dialog is showing.
     */
    public static boolean tryApplyPermission(Context context, String permission) {
        try {
            //6.0才用动态权限
            if (isShow && shouldAskPermission() && !hasPermission(context, permission)) {
                PermissionGen.needPermission((Activity) context, 100, new String[] {permission});
            }
            return hasPermission(context, permission);
        } catch (Throwable t) {
            Logger.e("PermissionUtils.tryApplyPermission(" + permission + "):%s", t.getMessage());
        }
        return false;
    }

    /**
     * Returns true whenever no exception escapes, whatever the grant state, so the result does not
     * tell whether the permission is held.
     */
    public static boolean checkOrApplyPermission(Context context, String permission) {
        try {
            if (isAskPermission) {
                tryApplyPermission(context, permission);
            }
            return true;
        } catch (Throwable t) {
            Logger.e("PermissionUtils.checkOrApplyPermission(" + permission + "):%s", t.getMessage());
        }
        return false;
    }

    public static boolean isShow = true; // 是否显示
    public static boolean isAskPermission = false; // 弹权限开关
    public static boolean isDangerPermission;
}

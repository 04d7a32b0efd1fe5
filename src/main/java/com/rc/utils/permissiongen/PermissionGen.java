/*
 * Asks an activity's user only for the runtime permissions that are still missing, so the system
 * dialog never lists ones already granted.
 */
package com.rc.utils.permissiongen;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限申请
 */
public class PermissionGen {

    /**
     * Asks the activity's user for those permissions not yet granted (Android 6.0 and later);
     * the answer arrives in the activity's onRequestPermissionsResult with the request code.
     */
    public static void needPermission(Activity activity, int requestCode, String[] permissions) {
        // Below API 23 permissions are granted at install, so nothing is asked.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        List<String> denied = new ArrayList<String>();
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        // When everything is already granted, no request is made and the activity gets no
        // onRequestPermissionsResult for this code.
        if (!denied.isEmpty()) {
            activity.requestPermissions(denied.toArray(new String[denied.size()]), requestCode);
        }
    }
}

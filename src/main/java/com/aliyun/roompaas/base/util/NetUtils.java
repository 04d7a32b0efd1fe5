/*
 * Reports whether the device has a connected network. The process's Application is fetched by
 * reflection, so callers need not pass a Context. Each failure along the way yields false: no
 * application, no connectivity service or no active network.
 */
package com.aliyun.roompaas.base.util;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态工具
 */
public class NetUtils {

    /**
     * 当前是否有已连接的网络；拿不到应用或系统服务时视为未连接
     */
    public static boolean isNetConnected() {
        Context context = application();
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, and that counts as not
        // connected.
        return info != null && info.isConnected();
    }

    /**
     * 本 SDK 部分无初始化入口传入 Context，故取当前进程的 Application
     */
    @SuppressLint("PrivateApi")
    private static Application application() {
        try {
            // Reflective call of the static currentApplication method; any exception, such as a
            // missing class or method, yields null and so a false answer from isNetConnected.
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}

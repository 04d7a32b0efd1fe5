/*
 * Reports whether the active network is connected, and answers false instead of throwing when the
 * context, the connectivity service or the active network is missing, or when the query fails.
 */
package com.rc.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态工具
 */
public class NetworkUtils {

    public static boolean isNetwrokConnected(Context context) {
        if (context == null) {
            return false;
        }
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager == null) {
                return false;
            }
            NetworkInfo info = manager.getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (Exception e) {
            Logger.e("NetworkUtils.isNetwrokConnected:%s", e.getMessage());
        }
        return false;
    }
}

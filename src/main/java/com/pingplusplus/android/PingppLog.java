/*
 * Logs the payment flow under one tag: debug and info messages, and exceptions with their stack
 * traces at warning level.
 */
package com.pingplusplus.android;

import android.util.Log;

public class PingppLog {

    private static final String TAG = "PING++";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void log(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void logException(Exception e) {
        Log.w(TAG, e);
    }
}

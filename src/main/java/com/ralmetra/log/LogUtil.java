/*
 * Debug logging wrapper; String.valueOf turns a null message into "null".
 */
package com.ralmetra.log;

import android.util.Log;

/**
 * Log helper of the SDK: writes a debug line to the Android log.
 */
public class LogUtil {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}

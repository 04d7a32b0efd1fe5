package com.ralmetra.log;

import android.util.Log;

/**
 * Log helper of the SDK (obfuscated name kept as its callers spell it): writes a debug line to the
 * Android log.
 */
public class cobp_d32of {

    public static void cobp_d32of(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}

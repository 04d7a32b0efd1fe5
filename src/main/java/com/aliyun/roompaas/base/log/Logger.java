/*
 * Static wrappers over the Android log at info and error level; String.valueOf turns a null
 * message into the text "null".
 */
package com.aliyun.roompaas.base.log;

import android.util.Log;

/**
 * 日志输出，写入 Android 日志
 */
public class Logger {

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}

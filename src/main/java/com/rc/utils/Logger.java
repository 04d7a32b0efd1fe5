/*
 * Writes Android log lines under one shared tag, and only while the static isDebug flag is true.
 * The lower-case methods log a message with optional format arguments at one priority. The
 * capitalized ones first prefix the message with a class's simple name in brackets. All of them
 * end in log, which formats the text and dispatches it by priority.
 */
package com.rc.utils;

import android.util.Log;

import java.util.Locale;

public class Logger {
    /**
     * Public and mutable, so callers can change the tag for all later lines.
     */
    public static String TAG = "CrashReport";
    /**
     * Off by default. While it is false, every method here returns without formatting, and
     * JsonUtils.printJson also returns early.
     */
    public static boolean isDebug = false;

    public static void i(String msg, Object... args) {
        log(Log.INFO, msg, args);

    }

    public static void d(String msg, Object... args) {
        log(Log.DEBUG, msg, args);

    }

    public static void w(String msg, Object... args) {
        log(Log.WARN, msg, args);

    }

    public static void e(String msg, Object... args) {
        log(Log.ERROR, msg, args);

    }

    public static void v(String msg, Object... args) {
        log(Log.VERBOSE, msg, args);
    }

    /**
     * The class prefix is added before formatting: a class Foo with "x=%d" and 3 logs "[Foo] x=3".
     */
    public static void I(Class clazz, String msg, Object... args) {
        log(Log.INFO, String.format(Locale.US, "[%s] %s", clazz.getSimpleName(), msg), args);
    }

    public static void D(Class clazz, String msg, Object... args) {
        log(Log.DEBUG, String.format(Locale.US, "[%s] %s", clazz.getSimpleName(), msg), args);
    }

    public static void W(Class clazz, String msg, Object... args) {
        log(Log.WARN, String.format(Locale.US, "[%s] %s", clazz.getSimpleName(), msg), args);
    }

    public static void E(Class clazz, String msg, Object... args) {
        log(Log.ERROR, String.format(Locale.US, "[%s] %s", clazz.getSimpleName(), msg), args);
    }

    public static void V(Class clazz, String msg, Object... args) {
        log(Log.VERBOSE, String.format(Locale.US, "[%s] %s", clazz.getSimpleName(), msg), args);
    }

    /**
     * Without arguments the text is logged as it is, so a literal '%' is left alone. With
     * arguments the text is a format string, and a mismatched pattern throws from String.format.
     * Priorities outside the five cases log nothing.
     */
    private static void log(int priority, String format, Object... args) {
        String msg;
        if (!isDebug) {
            return;
        }
        if (format == null) {
            msg = "null";
        } else {
            if (args == null || args.length == 0) {
                msg = format;
            } else {
                msg = String.format(Locale.US, format, args);
            }
        }
        switch (priority) {
            case Log.VERBOSE:
                Log.v(TAG, msg);
                break;
            case Log.DEBUG:
                Log.d(TAG, msg);
                break;
            case Log.INFO:
                Log.i(TAG, msg);
                break;
            case Log.WARN:
                Log.w(TAG, msg);
                break;
            case Log.ERROR:
                Log.e(TAG, msg);
                break;
        }
    }
}

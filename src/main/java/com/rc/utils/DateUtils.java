/*
 * Millisecond-stamp formatting helpers; each call asks LocaleUtils for a new format built from the
 * given pattern.
 */
package com.rc.utils;

import java.util.Date;

/**
 * 时间工具
 */
public class DateUtils {

    /**
     * Millisecond stamp as "yyyy-MM-dd HH:mm:ss".
     */
    public static String stampToDate(long stamp) {
        return LocaleUtils.createSimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(stamp));
    }

    /**
     * Millisecond stamp with milliseconds, as "yyyy-MM-dd HH:mm:ss.SSS".
     */
    public static String format(long stamp) {
        // Same as stampToDate plus three millisecond digits, e.g. a stamp with 500 ms past the
        // second shows ".500".
        return LocaleUtils.createSimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date(stamp));
    }

    /**
     * Current time in milliseconds.
     */
    public static long getLongTime() {
        return System.currentTimeMillis();
    }
}

/*
 * Wraps string formatting, lower-casing and date-formatter creation so they all use the device's
 * default locale, which means results follow the device language setting.
 */
package com.rc.utils;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class LocaleUtils {

    public static String format(String format, Object... args) {
        return String.format(Locale.getDefault(), format, args);
    }

    public static String toLowerCase(String s) {
        return s.toLowerCase(Locale.getDefault());
    }

    public static SimpleDateFormat createSimpleDateFormat(String format) {
        return new SimpleDateFormat(format, Locale.getDefault());
    }

}

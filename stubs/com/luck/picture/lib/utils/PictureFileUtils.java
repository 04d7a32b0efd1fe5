/*
 * Stand-in for PictureSelector v3 (io.github.lucksiege:pictureselector; served, but its layouts need
 * ConstraintLayout 2.1 resources that Debian's aapt cannot digest). File helpers: a size as text.
 */
package com.luck.picture.lib.utils;

import java.util.Locale;

public final class PictureFileUtils {
    /** 512 -> "512B", 2048 -> "2KB", 1572864 -> "1.5MB": the largest unit, at most two decimals. */
    public static String formatAccurateUnitFileSize(long size) {
        String[] units = {"B", "KB", "MB", "GB"};
        double value = size;
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        String text = String.format(Locale.US, "%.2f", value);
        text = text.replaceAll("0+$", "").replaceAll("\\.$", "");
        return text + units[unit];
    }
}

/*
 * Formats a millisecond count-down as hours, minutes and seconds.
 */
package com.veltanex.leyou_odp.feas.tools;

import java.util.Locale;

public class TimeTools {

    /** a count-down as HH:mm:ss (hours may exceed 24). */
    public static String getCountTimeByLong(long millis) {
        // Negative input becomes 0; for example, 3,725,000 ms is 3725 s and prints as 01:02:05.
        long total = Math.max(0, millis / 1000);
        return String.format(Locale.CHINA, "%02d:%02d:%02d", total / 3600, total % 3600 / 60, total % 60);
    }
}

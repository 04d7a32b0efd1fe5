/*
 * Gives today's date as yyyy-MM-dd text in the device's default time zone.
 */
package com.veltanex.leyou_odp.feas.tools;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    /** today, yyyy-MM-dd. */
    public static String getCurData() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }
}

/*
 * Turns millisecond times and Date objects into text with fixed patterns, parses yyyy-MM-dd text
 * back into dates, finds days of the current week, counts whole days between dates, and shows a
 * single-choice dialog. The formatters are all built on one private helper and always use
 * Locale.CHINA. The week helpers share dayOfThisWeek, and isSaturday relies on getStringToDateTime
 * for its parsing. The dialog reports the picked index through OnWheelViewClick only when OK is
 * pressed.
 */
package com.veltanex.leyou_odp.feas.tools;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

import com.veltanex.leyou_odp.feas.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting of the server's millisecond times, week days and a bottom list picker.
 */
public class DateUtils {

    /**
     * Callback for alertBottomWheelOption; postion is the index into the list that was passed in.
     */
    public interface OnWheelViewClick {
        void onClick(View view, int postion);
    }

    private static String format(long millis, String pattern) {
        // A new SimpleDateFormat is built on every call. That class keeps state while it works, so
        // one shared instance would be unsafe across threads.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /** yyyy-MM-dd HH:mm:ss */
    public static String getDateTime(Long millis) {
        // The boxed Long parameters of this and the other formatters unbox, so passing null throws
        // NullPointerException.
        return format(millis, "yyyy-MM-dd HH:mm:ss");
    }

    /** yyyy-MM-dd HH:mm */
    public static String getDateTime1(Long millis) {
        return format(millis, "yyyy-MM-dd HH:mm");
    }

    /** yyyy-MM-dd: the day, as the screens compare and store it. */
    public static String getDateTime2(long millis) {
        return format(millis, "yyyy-MM-dd");
    }

    /** yyyy.MM.dd HH:mm */
    public static String getDateTimeH(Long millis) {
        return format(millis, "yyyy.MM.dd HH:mm");
    }

    /** MM-dd HH:mm */
    public static String getDate(long millis) {
        return format(millis, "MM-dd HH:mm");
    }

    /** yyyy/MM/dd HH:mm */
    public static String getDate1(Long millis) {
        return format(millis, "yyyy/MM/dd HH:mm");
    }

    public static String getDateMonth(long millis, String pattern) {
        return format(millis, pattern);
    }

    public static String dateToString(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    public static String getFormatDateStr(Date date, String pattern) {
        return dateToString(date, pattern);
    }

    /** whole days from begin to end (the times of day are ignored). */
    public static int getTimeDistance(Date begin, Date end) {
        // Both ends are moved to midnight before subtracting, and rounding absorbs a 23- or
        // 25-hour day around a clock change. Example: 23:00 on one day to 01:00 on the next counts
        // as 1. The result is negative when end is before begin.
        return (int) Math.round((startOfDay(end) - startOfDay(begin)) / (24d * 3600 * 1000));
    }

    private static long startOfDay(Date d) {
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** the Saturday of this week (weeks run Monday to Sunday), yyyy-MM-dd. */
    public static String getLastSaturday() {
        return dayOfThisWeek(Calendar.SATURDAY);
    }

    /** the Sunday that ends this week, yyyy-MM-dd. */
    public static String getLastSunday() {
        return dayOfThisWeek(Calendar.SUNDAY);
    }

    /**
     * With Monday set as the first day of the week, setting DAY_OF_WEEK moves within the current
     * Monday-to-Sunday week. On a Wednesday, Saturday gives the coming Saturday; on a Sunday,
     * Sunday gives that same day.
     */
    private static String dayOfThisWeek(int day) {
        Calendar c = Calendar.getInstance();
        c.setFirstDayOfWeek(Calendar.MONDAY);
        c.setMinimalDaysInFirstWeek(4);
        c.setTime(new Date());
        c.set(Calendar.DAY_OF_WEEK, day);
        return dateToString(c.getTime(), "yyyy-MM-dd");
    }

    /** true when the yyyy-MM-dd date is a Saturday; an unreadable date is not. */
    public static boolean isSaturday(String date) {
        Date d = getStringToDateTime(date);
        if (d == null) {
            return false;
        }
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        return c.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY;
    }

    /** parses yyyy-MM-dd; null when it cannot. */
    public static Date getStringToDateTime(String date) {
        if (date == null) {
            return null;
        }
        try {
            // SimpleDateFormat is lenient by default, so an out-of-range day rolls into the next
            // month instead of failing. Parsing also stops after the pattern, so text after the
            // date is ignored.
            return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    /** a list to pick one entry from, starting at index; confirm reports the picked position. */
    public static AlertDialog alertBottomWheelOption(Activity activity, ArrayList<String> list, final OnWheelViewClick click, int index) {
        // Keeps the start index inside the list: 7 with three entries becomes 2, and -1 becomes 0.
        // An empty list gives -1, which leaves no entry checked. The one-element array lets the
        // lambdas change the picked value.
        final int[] picked = {Math.max(0, Math.min(index, list.size() - 1))};
        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setSingleChoiceItems(list.toArray(new String[0]), picked[0], (d, which) -> picked[0] = which)
                .setPositiveButton(R.string.classes_ok, null)
                .setNegativeButton(R.string.classes_cancel, null)
                .create();
        dialog.show();
        // getButton only returns the button after show(). Replacing its listener means the dialog
        // no longer closes by itself, so it is dismissed here by hand. Cancel keeps the default
        // behaviour and closes without calling back.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            dialog.dismiss();
            if (click != null && picked[0] >= 0 && picked[0] < list.size()) {
                click.onClick(dialog.getListView(), picked[0]);
            }
        });
        return dialog;
    }
}

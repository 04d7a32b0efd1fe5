/*
 * Stand-in for Android-PickerView 4.x (com.bigkoo.pickerview), which no registry serves:
 * the time picker. Wheels for year, month, day, hour, minute, second (those set in setType are shown; in a
 * custom layout they are the WheelViews with the ids year, month, day, hour, min, second), limited to the
 * range of setRangDate (default 1900 to 2100); the day wheel follows the chosen month. returnData() (and
 * the confirm button) hands the chosen date to the OnTimeSelectListener.
 */
package com.bigkoo.pickerview.view;

import android.view.View;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TimePickerView extends BasePickerView {

    private static final String[] IDS = {"year", "month", "day", "hour", "min", "second"};
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final WheelView[] wheels = new WheelView[6];
    /** The first value of each wheel (month counted from 1). */
    private final int[] first = new int[6];
    /** The chosen values (month counted from 1). */
    private final int[] values = new int[6];
    private final Calendar start;
    private final Calendar end;

    public TimePickerView(PickerOptions options) {
        super(options);
        start = options.startDate != null ? options.startDate : date(1900, 0, 1);
        end = options.endDate != null ? options.endDate : date(2100, 11, 31);
        initViews(new Runnable() {
            @Override
            public void run() {
                returnData();
            }
        });
        for (int i = 0; i < 6; i++) {
            wheels[i] = wheel(IDS[i]);
            if (wheels[i] == null) {
                continue;
            }
            wheels[i].setVisibility(options.type[i] ? View.VISIBLE : View.GONE);
            wheels[i].setLabel(options.labels[i], options.isCenterLabel);
            wheels[i].setTextXOffset(options.textXOffset[i]);
            wheels[i].setCyclic(options.cyclic);
            if (i < 2) {
                // a new year or month changes the months and days to choose from; the other wheels
                // keep any listener the custom layout set
                wheels[i].setOnItemSelectedListener(new OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(int index) {
                        readWheels();
                        refresh();
                    }
                });
            }
        }
        setDate(options.date != null ? options.date : Calendar.getInstance());
    }

    private static Calendar date(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, day);
        return c;
    }

    /** Puts the wheels on this date (held inside the range). */
    public void setDate(Calendar date) {
        Calendar c = date.before(start) ? start : date.after(end) ? end : date;
        for (int i = 0; i < 6; i++) {
            values[i] = c.get(FIELDS[i]) + (i == 1 ? 1 : 0);
        }
        refresh();
    }

    /** Rebuilds each wheel's values for the chosen year and month, keeping the choices inside the range. */
    private void refresh() {
        int sy = start.get(Calendar.YEAR), ey = end.get(Calendar.YEAR);
        int sm = start.get(Calendar.MONTH) + 1, em = end.get(Calendar.MONTH) + 1;
        values[0] = clamp(values[0], sy, ey);
        setRange(0, sy, ey);
        boolean firstYear = values[0] == sy, lastYear = values[0] == ey;
        setRange(1, firstYear ? sm : 1, lastYear ? em : 12);
        Calendar month = date(values[0], values[1] - 1, 1);
        int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        setRange(2, firstYear && values[1] == sm ? start.get(Calendar.DAY_OF_MONTH) : 1,
                lastYear && values[1] == em ? Math.min(days, end.get(Calendar.DAY_OF_MONTH)) : days);
        setRange(3, 0, 23);
        setRange(4, 0, 59);
        setRange(5, 0, 59);
    }

    private void setRange(int i, int from, int to) {
        first[i] = from;
        values[i] = clamp(values[i], from, to);
        if (wheels[i] == null) {
            return;
        }
        List<String> items = new ArrayList<>();
        for (int v = from; v <= to; v++) {
            items.add(i == 0 ? String.valueOf(v) : String.format("%02d", v));
        }
        wheels[i].setItems(items);
        wheels[i].setCurrentItem(values[i] - from);
    }

    private static int clamp(int v, int min, int max) {
        return Math.max(min, Math.min(max, v));
    }

    private void readWheels() {
        for (int i = 0; i < 6; i++) {
            if (wheels[i] != null) {
                values[i] = first[i] + wheels[i].getCurrentItem();
            }
        }
    }

    /** Hands the date on the wheels to the OnTimeSelectListener. */
    public void returnData() {
        readWheels();
        if (mPickerOptions.timeSelectListener != null) {
            Calendar c = date(values[0], values[1] - 1, values[2]);
            c.set(Calendar.HOUR_OF_DAY, values[3]);
            c.set(Calendar.MINUTE, values[4]);
            c.set(Calendar.SECOND, values[5]);
            mPickerOptions.timeSelectListener.onTimeSelect(c.getTime(), clickView);
        }
    }
}

package com.veltanex.leyou_odp.feas.widget.double_time_choose;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of the adapter's items; turning it tells the changed listeners the old and new index.
 */
public class WheelView extends NumberPicker {

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnValueChangedListener((picker, oldVal, newVal) -> {
            for (OnWheelChangedListener l : changingListeners) {
                l.onChanged(WheelView.this, oldVal, newVal);
            }
        });
    }

    public void setAdapter(WheelAdapter adapter) {
        int count = adapter.getItemsCount();
        String[] items = new String[Math.max(1, count)];
        for (int i = 0; i < count; i++) {
            items[i] = adapter.getItem(i);
        }
        if (count == 0) {
            items[0] = "";
        }
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(items.length - 1);
        setDisplayedValues(items);
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public int getCurrentItem() {
        return getValue();
    }

    public void setCurrentItem(int index) {
        setValue(index);
    }
}

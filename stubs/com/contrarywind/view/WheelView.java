/*
 * Stand-in for the wheelview of Android-PickerView 4.x (com.contrarywind), which no registry serves:
 * a vertical wheel of text items. Dragging moves the current item one row per item height; when the finger
 * lifts the OnItemSelectedListener is told the index. The current item is drawn between two divider lines.
 */
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.contrarywind.listener.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends View {

    private static final int VISIBLE_ITEMS = 5;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<String> items = new ArrayList<>();
    private int currentItem;
    private boolean cyclic;
    private String label;
    private boolean centerLabelOnly = true;
    private float lineSpacingMultiplier = 1.6f;
    private int textXOffset;
    private int dividerColor = 0xFFD5D5D5;
    private int textColorCenter = 0xFF2A2A2A;
    private int textColorOut = 0xFFA8A8A8;
    private float lastY;
    private float scrolled;
    private OnItemSelectedListener onItemSelectedListener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        setTextSize(18);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    public void setItems(List<String> items) {
        this.items = items == null ? new ArrayList<String>() : items;
        currentItem = Math.max(0, Math.min(currentItem, this.items.size() - 1));
        invalidate();
    }

    public int getItemsCount() {
        return items.size();
    }

    public int getCurrentItem() {
        return items.isEmpty() ? 0 : currentItem;
    }

    public void setCurrentItem(int index) {
        currentItem = items.isEmpty() ? 0 : Math.max(0, Math.min(index, items.size() - 1));
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    /** The unit shown after the value ("年"); drawn at the center item only, or after every item. */
    public void setLabel(String label, boolean centerLabelOnly) {
        this.label = label;
        this.centerLabelOnly = centerLabelOnly;
        invalidate();
    }

    /** Text size in sp. */
    public void setTextSize(float size) {
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics()));
        requestLayout();
    }

    public void setLineSpacingMultiplier(float multiplier) {
        if (multiplier > 0) {
            lineSpacingMultiplier = multiplier;
            requestLayout();
        }
    }

    public void setTextXOffset(int offset) {
        textXOffset = offset;
        invalidate();
    }

    public void setDividerColor(int color) {
        dividerColor = color;
        invalidate();
    }

    public void setTextColorCenter(int color) {
        textColorCenter = color;
        invalidate();
    }

    private float itemHeight() {
        return paint.getTextSize() * lineSpacingMultiplier;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) Math.ceil(itemHeight() * VISIBLE_ITEMS);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = itemHeight();
        float centerY = getHeight() / 2f;
        float x = getWidth() / 2f + textXOffset;
        paint.setColor(dividerColor);
        canvas.drawLine(0, centerY - h / 2, getWidth(), centerY - h / 2, paint);
        canvas.drawLine(0, centerY + h / 2, getWidth(), centerY + h / 2, paint);
        if (items.isEmpty()) {
            return;
        }
        float baseline = -(paint.ascent() + paint.descent()) / 2;
        for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
            int index = currentItem + i;
            if (cyclic) {
                index = ((index % items.size()) + items.size()) % items.size();
            } else if (index < 0 || index >= items.size()) {
                continue;
            }
            String text = items.get(index);
            if (label != null && (i == 0 || !centerLabelOnly)) {
                text += label;
            }
            paint.setColor(i == 0 ? textColorCenter : textColorOut);
            canvas.drawText(text, x, centerY + i * h - scrolled + baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                scrolled += lastY - event.getY();
                lastY = event.getY();
                float h = itemHeight();
                while (scrolled >= h / 2 && step(1)) {
                    scrolled -= h;
                }
                while (scrolled <= -h / 2 && step(-1)) {
                    scrolled += h;
                }
                scrolled = Math.max(-h / 2, Math.min(h / 2, scrolled));
                invalidate();
                return true;
            // The wheel snaps to the current item at once when the finger lifts and reports it
            // here, with no fling or settling animation; the library's WheelView keeps scrolling
            // with inertia after a fling, animates to the nearest item and tells the listener only
            // once scrolling stops.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                scrolled = 0;
                invalidate();
                if (onItemSelectedListener != null) {
                    onItemSelectedListener.onItemSelected(getCurrentItem());
                }
                return true;
            default:
                return true;
        }
    }

    private boolean step(int delta) {
        if (items.isEmpty()) {
            return false;
        }
        int next = currentItem + delta;
        if (cyclic) {
            currentItem = ((next % items.size()) + items.size()) % items.size();
            return true;
        }
        if (next < 0 || next >= items.size()) {
            return false;
        }
        currentItem = next;
        return true;
    }
}

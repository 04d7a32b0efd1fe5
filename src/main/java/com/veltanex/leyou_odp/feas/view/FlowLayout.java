/*
 * A view group that wraps its children into rows. onMeasure runs the row-breaking pass to work out
 * its own size, and onLayout repeats the same pass with the final width to place each child. Both
 * passes skip GONE children and count each child's margins in its cell, so they must keep the same
 * break rule or children will spill outside the measured height. The layout-params overrides make
 * sure every child has MarginLayoutParams.
 */
package com.veltanex.leyou_odp.feas.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right and starts a new row when the next one does not fit.
 */
public class FlowLayout extends ViewGroup {

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
        // When the width is UNSPECIFIED there is no limit to wrap against, so every child stays on
        // one row.
        boolean unbounded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;
        int avail = maxWidth - getPaddingLeft() - getPaddingRight();
        int x = 0, rowHeight = 0, height = 0, widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            // measureChildWithMargins subtracts this view's padding and the child's margins from
            // the parent spec before measuring the child.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // x > 0 keeps a child wider than the row on a row of its own instead of producing an
            // empty row. For example, with avail 300 and children 120 wide: the third starts at x
            // 240, 240+120 > 300, so the first row's height is added and the third child starts a
            // new row at x 0.
            if (!unbounded && x > 0 && x + w > avail) {
                height += rowHeight;
                x = 0;
                rowHeight = 0;
            }
            x += w;
            rowHeight = Math.max(rowHeight, h);
            widest = Math.max(widest, x);
        }
        // The last row is never closed inside the loop, so its height is added here along with the
        // vertical padding; with no visible children the height is just the padding.
        height += rowHeight + getPaddingTop() + getPaddingBottom();
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY ? maxWidth
                : widest + getPaddingLeft() + getPaddingRight();
        // resolveSize keeps the content height within an AT_MOST limit and uses an EXACTLY size as
        // given.
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The available width comes from the final bounds, so rows match the measured ones as long
        // as this width equals the width onMeasure wrapped against.
        int avail = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0, y = getPaddingTop(), rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            if (x > 0 && x + w > avail) {
                y += rowHeight;
                x = 0;
                rowHeight = 0;
            }
            // Each child sits inside its cell after its left and top margins; the cell advance w
            // includes both horizontal margins.
            int left = getPaddingLeft() + x + lp.leftMargin;
            int top = y + lp.topMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x += w;
            rowHeight = Math.max(rowHeight, h);
        }
    }

    /**
     * These overrides make every child's params MarginLayoutParams, so the casts in onMeasure and
     * onLayout hold. Params of another type go through the copy constructor, which keeps width and
     * height and leaves the margins at zero.
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}

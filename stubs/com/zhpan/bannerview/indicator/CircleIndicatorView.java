/*
 * Stand-in for zhpan BannerViewPager 2.x (com.zhpan.bannerview), which no registry serves:
 * the page indicator: one dot per page, the current one in the checked colour.
 */
package com.zhpan.bannerview.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class CircleIndicatorView extends View implements ViewPager.OnPageChangeListener {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private int pageSize;
    private int current;
    private int normalColor = 0xFF8C6C6D;
    private int checkedColor = 0xFF8C18FF;

    public CircleIndicatorView(Context context) {
        this(context, null);
    }

    public CircleIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 4 * context.getResources().getDisplayMetrics().density;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
        current = Math.min(current, Math.max(0, pageSize - 1));
        requestLayout();
        invalidate();
    }

    public void setIndicatorColor(int normalColor, int checkedColor) {
        this.normalColor = normalColor;
        this.checkedColor = checkedColor;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) Math.ceil(pageSize * 2 * radius + Math.max(0, pageSize - 1) * 2 * radius);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize((int) Math.ceil(2 * radius), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < pageSize; i++) {
            paint.setColor(i == current ? checkedColor : normalColor);
            canvas.drawCircle(radius + i * 4 * radius, getHeight() / 2f, radius, paint);
        }
    }

    /**
     * The empty body means the checked dot only moves once a page is selected, while the library's
     * indicator can also follow the scroll offset as a page slides.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        current = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}

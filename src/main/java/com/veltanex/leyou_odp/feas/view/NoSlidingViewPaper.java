/*
 * Disables swiping. Both touch hooks return false, so the pager neither claims nor handles drags
 * and leaves them to its pages and parent. The one-argument setCurrentItem is sent to the
 * two-argument form with smoothScroll false, so switching tabs jumps straight to the page without
 * the slide animation.
 */
package com.veltanex.leyou_odp.feas.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/** a ViewPager whose pages change only through setCurrentItem (tabs), never by swiping. */
public class NoSlidingViewPaper extends ViewPager {

    public NoSlidingViewPaper(Context context) {
        super(context);
    }

    public NoSlidingViewPaper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public void setCurrentItem(int item) {
        // Calls to the two-argument setCurrentItem with true are not rerouted and still animate.
        super.setCurrentItem(item, false);
    }
}

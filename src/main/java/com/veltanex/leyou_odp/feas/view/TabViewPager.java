/*
 * Adds no behaviour: both constructors only pass through to NoSlidingViewPaper, so swipes stay off
 * and tab switches are instant.
 */
package com.veltanex.leyou_odp.feas.view;

import android.content.Context;
import android.util.AttributeSet;

/** a ViewPager whose pages change only through setCurrentItem (tabs), never by swiping: a {@link NoSlidingViewPaper}. */
public class TabViewPager extends NoSlidingViewPaper {

    public TabViewPager(Context context) {
        super(context);
    }

    public TabViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

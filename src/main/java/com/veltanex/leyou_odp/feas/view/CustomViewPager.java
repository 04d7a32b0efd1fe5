/*
 * A plain ViewPager with no overrides. Both constructors pass straight through, so paging and
 * swiping work as in the base class.
 */
package com.veltanex.leyou_odp.feas.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/** the ViewPager of the rebate coupon pages. */
public class CustomViewPager extends ViewPager {

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

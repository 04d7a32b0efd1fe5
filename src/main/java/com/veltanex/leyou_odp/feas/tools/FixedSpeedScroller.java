/*
 * Makes every scroll take a fixed time in milliseconds, whatever duration the caller asks for.
 * Both startScroll overloads pass mDuration on to Scroller, so a duration given by a caller has no
 * effect.
 */
package com.veltanex.leyou_odp.feas.tools;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/** a Scroller whose scrolls always last the set time (ms). */
public class FixedSpeedScroller extends Scroller {

    private int mDuration = 1500;

    public FixedSpeedScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    /**
     * Only scrolls started after this call use the new time; a scroll already running keeps its
     * own.
     */
    public void setTime(int time) {
        mDuration = time;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, mDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, mDuration);
    }
}

/*
 * A ScrollView that passes every scroll position change to one listener, after ScrollView has
 * handled it. The values are the new and old horizontal and vertical offsets.
 */
package com.veltanex.leyou_odp.feas.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/** a ScrollView that reports its scrolling. */
public class ObserveScrollView extends ScrollView {

    public interface ScrollListener {
        void scrollOritention(int l, int t, int oldl, int oldt);
    }

    private ScrollListener mListener;

    public ObserveScrollView(Context context) {
        super(context);
    }

    public ObserveScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Replaces any earlier listener; passing null stops the reports.
     */
    public void setScrollListener(ScrollListener listener) {
        mListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mListener != null) {
            mListener.scrollOritention(l, t, oldl, oldt);
        }
    }
}

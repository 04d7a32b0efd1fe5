/*
 * Grid view that sizes itself to the full height of all its rows instead of a scrollable window,
 * so an enclosing scrolling layout does the scrolling.
 */
package com.veltanex.leyou_odp.feas.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 文件描述：可嵌套在滚动布局中、按全部内容显示高度的GridView
 */
public class ScrollGridView extends GridView {

    public ScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 用最大可用高度测量，使所有条目都展开显示
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // MeasureSpec keeps its mode in the top two bits, so shifting right by two gives the
        // largest storable size.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}

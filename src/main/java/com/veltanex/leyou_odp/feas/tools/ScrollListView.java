/*
 * List view that measures to the full height of all its items, letting an outer scrolling layout
 * scroll it.
 */
package com.veltanex.leyou_odp.feas.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ScrollListView extends ListView {
    public ScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 用最大可用高度测量，使所有条目都展开显示
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // The size is shifted right by two because MeasureSpec stores its mode in the top two
        // bits.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}

/*
 * Stand-in for PullToRefresh 2.1.x (com.handmark.pulltorefresh.library), served only as a source apklib:
 * a PullToRefreshBase around a ExpandableListView (id android.R.id.list), with the ExpandableListView's adapter methods.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

public class PullToRefreshExpandableListView extends PullToRefreshBase<ExpandableListView> {

    public PullToRefreshExpandableListView(Context context) {
        super(context);
    }

    public PullToRefreshExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ExpandableListView createRefreshableView(Context context, AttributeSet attrs) {
        ExpandableListView view = new ExpandableListView(context);
        view.setId(android.R.id.list);
        return view;
    }
}

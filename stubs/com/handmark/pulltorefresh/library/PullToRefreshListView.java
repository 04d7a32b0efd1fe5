/*
 * Stand-in for PullToRefresh 2.1.x (com.handmark.pulltorefresh.library), served only as a source apklib:
 * a PullToRefreshBase around a ListView (id android.R.id.list), with the ListView's adapter methods.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView view = new ListView(context);
        view.setId(android.R.id.list);
        return view;
    }
}

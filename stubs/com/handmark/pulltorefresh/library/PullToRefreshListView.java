/*
 * Stand-in for PullToRefresh 2.1.x (com.handmark.pulltorefresh.library), served only as a source apklib:
 * a PullToRefreshBase around a ListView (id android.R.id.list), with the ListView's adapter methods. As the
 * library's list does, the ListView carries a header row (its loading view, not selectable, here empty), so the
 * positions its item listeners get count that header.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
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
        view.addHeaderView(new FrameLayout(context), null, false);
        return view;
    }
}

/*
 * A pop-up list of strings that closes when a row is picked or a touch lands outside the list.
 * After a pick it passes the row's position to the listener set through setItemListener, and
 * refreshData replaces the rows through the adapter.
 */
package com.veltanex.leyou_odp.feas.activity.spinner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.List;

/**
 * A drop-down list under a view; picking a row closes it and tells the item listener.
 */
public class SpinerPopWindow extends PopupWindow {

    private final NormalSpinerAdapter mAdapter;
    private AbstractSpinerAdapter.IOnItemSelectListener mItemSelectListener;

    public SpinerPopWindow(Context context) {
        super(context);
        ListView listView = new ListView(context);
        listView.setBackgroundColor(Color.WHITE);
        mAdapter = new NormalSpinerAdapter(context);
        listView.setAdapter(mAdapter);
        // The window is dismissed before the listener runs; with no listener set, the pick is
        // dropped.
        listView.setOnItemClickListener((parent, view, pos, id) -> {
            dismiss();
            if (mItemSelectListener != null) {
                mItemSelectListener.onItemClick(pos);
            }
        });
        setContentView(listView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // The transparent background, together with outside touch, lets a touch outside the list
        // close the window.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setItemListener(AbstractSpinerAdapter.IOnItemSelectListener listener) {
        mItemSelectListener = listener;
    }

    public void refreshData(List<String> list, int selIndex) {
        mAdapter.refreshData(list, selIndex);
    }
}

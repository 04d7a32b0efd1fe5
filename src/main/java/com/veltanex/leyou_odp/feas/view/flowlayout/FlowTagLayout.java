/*
 * Turns an adapter into child views. setAdapter stores the adapter, points it back at this layout,
 * removes every child and creates one view per item, each with a click listener holding its index.
 * notifyChange on the adapter comes back through setAdapter, so any change recreates all views
 * rather than updating one. Taps go to the listener given to setOnItemClickListener, which is read
 * at tap time.
 */
package com.veltanex.leyou_odp.feas.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.veltanex.leyou_odp.feas.view.FlowLayout;

/**
 * Tags in flowing rows, made by an adapter; a tap reports the tag's position.
 */
public class FlowTagLayout extends FlowLayout {

    public interface OnItemClickListener {
        /** viewPosition is the tag's index among the views, position its adapter position (the same here). */
        void onItemClick(FlowTagLayout parent, FlowLayoutAdapter adapter, int viewPosition, int position);
    }

    private FlowLayoutAdapter mAdapter;
    private OnItemClickListener mOnItemClickListener;

    public FlowTagLayout(Context context) {
        super(context);
    }

    public FlowTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public FlowLayoutAdapter getAdapter() {
        return mAdapter;
    }

    /** replaces all tags with the adapter's. */
    public void setAdapter(FlowLayoutAdapter adapter) {
        mAdapter = adapter;
        if (adapter != null) {
            adapter.layout = this;
        }
        // Views are cleared before the null check, so passing null leaves the layout empty.
        removeAllViews();
        if (adapter == null) {
            return;
        }
        // getItemCount is called on every pass, so it must stay fixed while the views are being
        // built.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            final int position = i;
            View view = adapter.createView(getContext(), this, i);
            // The listener and mAdapter are both read when a tag is tapped. Since every set
            // rebuilds the views, the stored index always refers to the current adapter.
            view.setOnClickListener(v -> {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(FlowTagLayout.this, mAdapter, position, position);
                }
            });
            addView(view);
        }
    }
}

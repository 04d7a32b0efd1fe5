/*
 * Keeps the back-reference that FlowTagLayout.setAdapter writes. notifyChange uses it to rebuild
 * every tag view by setting the same adapter again.
 */
package com.veltanex.leyou_odp.feas.view.flowlayout;

import android.content.Context;
import android.view.View;

/**
 * The tags of a FlowTagLayout: how many, their items and the view of each.
 */
public abstract class FlowLayoutAdapter {

    /** The layout that shows this adapter's tags (set by FlowTagLayout.setAdapter). */
    FlowTagLayout layout;

    /** The items changed: the layout showing them makes its tags again. */
    public void notifyChange() {
        // The identity check skips a layout that has since taken another adapter, so an old
        // adapter cannot overwrite the newer adapter's tags.
        if (layout != null && layout.getAdapter() == this) {
            layout.setAdapter(this);
        }
    }

    protected abstract View createView(Context context, FlowTagLayout parent, int position);

    public abstract int getItemCount();

    public abstract Object getItem(int position);
}

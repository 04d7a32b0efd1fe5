/*
 * Base for list adapters whose rows are single TextViews. It reads the caller's list, builds or
 * reuses a TextView per row, pads it and sets the text from rowText; subclasses choose the text
 * and the padding.
 */
package com.veltanex.leyou_odp.feas.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.tools.UiUtils;

import java.util.List;

/**
 * A list whose rows are one plain text each, taken from the caller's list as it stands; a subclass
 * says what text an item shows and how much padding (dp) a row has.
 */
public abstract class TextListAdapter<T> extends BaseAdapter {

    protected final Context mContext;
    /**
     * The list is not copied: changes the caller makes show after notifyDataSetChanged, and a null
     * list counts as empty.
     */
    private final List<T> list;
    private final int padSideDp;
    private final int padTopDp;

    protected TextListAdapter(Context context, List<T> list, int padSideDp, int padTopDp) {
        this.mContext = context;
        this.list = list;
        this.padSideDp = padSideDp;
        this.padTopDp = padTopDp;
    }

    /** The text of one row; by default the item's own string. */
    protected CharSequence rowText(T item) {
        // String.valueOf writes "null" for a null item.
        return String.valueOf(item);
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is used only if it is a TextView; padding and text are set again each
        // time, so nothing stays from another row.
        TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
        int side = UiUtils.dip2px(mContext, padSideDp);
        int top = UiUtils.dip2px(mContext, padTopDp);
        tv.setPadding(side, top, side, top);
        tv.setText(rowText(getItem(position)));
        return tv;
    }
}

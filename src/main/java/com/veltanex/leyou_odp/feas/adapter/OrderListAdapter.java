/*
 * Shows a list of strings, one per row, with 10 dp padding on every side.
 */
package com.veltanex.leyou_odp.feas.adapter;

import android.content.Context;

import java.util.List;

/**
 * The rows of the first page's new-order list: one text per row.
 */
public class OrderListAdapter extends TextListAdapter<String> {

    public OrderListAdapter(Context context, List<String> list) {
        super(context, list, 10, 10);
    }
}

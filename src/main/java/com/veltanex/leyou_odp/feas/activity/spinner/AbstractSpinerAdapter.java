/*
 * Adapter for drop-down rows that keeps its own list and lets callers replace the whole content at
 * once.
 */
package com.veltanex.leyou_odp.feas.activity.spinner;

import android.content.Context;

import com.veltanex.leyou_odp.feas.adapter.TextListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a drop-down list: each shows its item's text.
 */
public abstract class AbstractSpinerAdapter<T> extends TextListAdapter<T> {

    public interface IOnItemSelectListener {
        void onItemClick(int pos);
    }

    private final List<T> mObjects;

    public AbstractSpinerAdapter(Context context) {
        this(context, new ArrayList<T>());
    }

    /**
     * The same list object is handed to TextListAdapter and kept here, so the changes refreshData
     * makes are what the rows show.
     */
    private AbstractSpinerAdapter(Context context, List<T> objects) {
        super(context, objects, 10, 10);
        mObjects = objects;
    }

    /**
     * The old items are dropped first; a null list leaves the adapter empty.
     */
    public void refreshData(List<T> objects, int selIndex) {
        mObjects.clear();
        if (objects != null) {
            mObjects.addAll(objects);
        }
        notifyDataSetChanged();
    }
}

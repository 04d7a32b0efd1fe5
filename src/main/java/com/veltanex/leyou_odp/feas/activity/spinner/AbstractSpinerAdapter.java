package com.veltanex.leyou_odp.feas.activity.spinner;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.tools.UiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a drop-down list: each shows its item's text; the chosen row is remembered.
 */
public abstract class AbstractSpinerAdapter<T> extends BaseAdapter {

    public interface IOnItemSelectListener {
        void onItemClick(int pos);
    }

    protected final Context mContext;
    private final List<T> mObjects = new ArrayList<>();
    private int mSelectItem;

    public AbstractSpinerAdapter(Context context) {
        mContext = context;
    }

    public void refreshData(List<T> objects, int selIndex) {
        mObjects.clear();
        if (objects != null) {
            mObjects.addAll(objects);
        }
        mSelectItem = selIndex < 0 || selIndex >= mObjects.size() ? 0 : selIndex;
        notifyDataSetChanged();
    }

    public int getSelectItem() {
        return mSelectItem;
    }

    @Override
    public int getCount() {
        return mObjects.size();
    }

    @Override
    public T getItem(int pos) {
        return mObjects.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
        int pad = UiUtils.dip2px(mContext, 10);
        tv.setPadding(pad, pad, pad, pad);
        tv.setText(String.valueOf(getItem(pos)));
        return tv;
    }
}

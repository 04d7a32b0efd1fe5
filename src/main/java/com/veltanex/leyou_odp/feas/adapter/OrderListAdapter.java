package com.veltanex.leyou_odp.feas.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.tools.UiUtils;

import java.util.List;

/**
 * The rows of the first page's new-order list: one text per row.
 */
public class OrderListAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<String> list;

    public OrderListAdapter(Context context, List<String> list) {
        this.mContext = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
        int pad = UiUtils.dip2px(mContext, 10);
        tv.setPadding(pad, pad, pad, pad);
        tv.setText(list.get(position));
        return tv;
    }
}

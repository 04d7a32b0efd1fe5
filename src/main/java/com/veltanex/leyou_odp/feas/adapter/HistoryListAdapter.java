/*
 * Shows the name of each HistoryListEntity.HistoryList item as the single text of a
 * list_item_history row, with HistoryHolder caching the looked-up TextView.
 */
package com.veltanex.leyou_odp.feas.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.response.HistoryListEntity;

import java.util.List;

public class HistoryListAdapter<T> extends BaseCommonAdapter<T> {

    private List<T> list;
    private Context mContext;

    public HistoryListAdapter(Context mContext, List<T> list) {
        super(mContext, R.layout.list_item_history, list);
        this.list = list;
        this.mContext = mContext;
    }

    @Override
    protected Object createViewHolder(View convertView, Object item) {
        HistoryHolder historyHolder = new HistoryHolder();
        historyHolder.content = convertView.findViewById(R.id.history_content);
        return historyHolder;
    }

    @Override
    protected void bindView(Object viewHolder, int position, View convertView) {
        // Every list element must be a HistoryList or this cast fails. The list passed to the
        // constructor is kept as a reference, so changes to it appear on the next bind.
        HistoryListEntity.HistoryList historyList = (HistoryListEntity.HistoryList) list.get(position);
        HistoryHolder historyHolder = (HistoryHolder) viewHolder;
        historyHolder.content.setText(historyList.name);
    }

    private class HistoryHolder {
        TextView content;
    }
}

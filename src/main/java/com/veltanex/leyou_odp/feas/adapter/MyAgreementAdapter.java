/*
 * Holds a list for list_item_myagreement rows through BaseCommonAdapter, and createViewHolder
 * collects each row's container, name and status views into a holder for binding.
 */
package com.veltanex.leyou_odp.feas.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;

import java.util.List;

public class MyAgreementAdapter<T> extends BaseCommonAdapter<T> {

    private List<T> result;
    private Context mContext;

    public MyAgreementAdapter(Context context, List<T> list) {
        super(context, R.layout.list_item_myagreement, list);
        this.result = list;
        this.mContext = context;
    }

    @Override
    protected Object createViewHolder(View convertView, Object holder) {
        // A new holder is built from convertView's view ids; the holder argument is not read.
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.layout = (LinearLayout) convertView.findViewById(R.id.list_item_myagreement_layout);
        viewHolder.tvName = (TextView) convertView.findViewById(R.id.list_item_myagreement_name);
        viewHolder.tvStatus = (TextView) convertView.findViewById(R.id.list_item_myagreement_status);
        return viewHolder;
    }

    @Override
    protected void bindView(Object holders, int position, View convertView) {
    }

    private class ViewHolder {
        public LinearLayout layout;
        public TextView tvName;
        public TextView tvStatus;
    }
}

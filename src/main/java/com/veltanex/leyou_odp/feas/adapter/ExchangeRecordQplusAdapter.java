/*
 * Lists Qplus exchange records using the same row layout and view ids as the other exchange record
 * adapter. createViewHolder returns the view lookups that bindView later receives as holder.
 * bindView then fills in the activity name, coupon count and creation time for a position, reading
 * from the list kept at construction.
 */
package com.veltanex.leyou_odp.feas.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.network.retrofit.response.ExchangeRecordQplusEntity;

import java.util.List;

/**
 * 兑换记录adapter
 *
 */
public class ExchangeRecordQplusAdapter<T> extends BaseCommonAdapter<T> {
    private Context mContext;
    private List<T> result;

    public ExchangeRecordQplusAdapter(Context mContext, List<T> result) {
        super(mContext, R.layout.exchange_record_adapter, result);
        this.result = result;
        this.mContext = mContext;
    }

    @Override
    protected Object createViewHolder(View itemView, Object holder) {
        ViewHolder vHolder = new ViewHolder();
        vHolder.layout = itemView.findViewById(R.id.list_item_myagreement_layout);
        vHolder.tvName = itemView.findViewById(R.id.list_item_myagreement_name);
        vHolder.tvStatus = itemView.findViewById(R.id.list_item_myagreement_status);
        vHolder.tvTime = itemView.findViewById(R.id.list_item_time);
        return vHolder;
    }

    @Override
    protected void bindView(Object holder, int position, View itemView) {
        final ViewHolder vHolder = (ViewHolder) holder;
        // Whatever T is, elements must be ExchangeRecordQplusEntity.DataBean, or this cast fails.
        ExchangeRecordQplusEntity.DataBean item = (ExchangeRecordQplusEntity.DataBean) result.get(position);
        vHolder.tvName.setText(item.activity_name);
        // The status view shows the coupon count with the 张 suffix, so coupon_num 3 becomes 3张.
        vHolder.tvStatus.setText(item.coupon_num + "张");
        vHolder.tvTime.setText(item.create_time);
    }

    private class ViewHolder {
        public LinearLayout layout;
        public TextView tvName;
        public TextView tvStatus;
        public TextView tvTime;
    }

}

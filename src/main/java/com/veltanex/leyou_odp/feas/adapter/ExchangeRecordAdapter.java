/*
 * Lists exchange records through the shared common adapter. createViewHolder looks up the row's
 * views, and bindView receives that object as holder and fills in the name, price and creation
 * time for a position. The list given to the constructor goes to the base adapter and is also kept
 * here for lookup by position.
 */
package com.veltanex.leyou_odp.feas.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.response.ExchangeRecordEntity;

import java.util.List;

/**
 * 兑换记录adapter
 *
 */
public class ExchangeRecordAdapter<T> extends BaseCommonAdapter<T> {
    private Context mContext;
    private List<T> result;

    public ExchangeRecordAdapter(Context mContext, List<T> result) {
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
        // T is not checked, so every element must be an ExchangeRecordEntity.ExchangeRecord or
        // this cast throws ClassCastException.
        ExchangeRecordEntity.ExchangeRecord item = (ExchangeRecordEntity.ExchangeRecord) result.get(position);
        vHolder.tvName.setText(item.nameForLook);
        // The status view shows the record's price.
        vHolder.tvStatus.setText(item.price);
        vHolder.tvTime.setText(item.createTime);
    }

    private class ViewHolder {
        public LinearLayout layout;
        public TextView tvName;
        public TextView tvStatus;
        public TextView tvTime;
    }

}

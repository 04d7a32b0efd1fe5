/*
 * Shows a list of customer applications. Each CustomerQueryInfo row displays the store name,
 * application type, application date and review status taken directly from the entity's strings.
 * convert builds a private ViewHolder over the recycled row view and copies the four fields into
 * it, without formatting or checks.
 */
package com.veltanex.leyou_odp.feas.open_register.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.network.retrofit.response.CustomerQueryEntity;

/**
 * Shares the list_item_query_cust_list layout with CustomerAddListAdapter, reading the
 * list_item_apply_query_cust_list_* ids.
 */
public class CustomerQueryListAdapter extends BaseQuickAdapter<CustomerQueryEntity.CustomerQueryInfo, BaseViewHolder> {


    public CustomerQueryListAdapter(Context context) {
        super(R.layout.list_item_query_cust_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, final CustomerQueryEntity.CustomerQueryInfo item) {
        // Each bind creates a new holder, so the findViewById calls repeat for every row shown.
        ViewHolder holder = new ViewHolder(helper.itemView);
        holder.tvName.setText(item.storeName);
        holder.tvType.setText(item.applyType);
        holder.tvTime.setText(item.appDate);
        // The status string is shown exactly as received, with no mapping to labels or colors.
        holder.tvStatus.setText(item.status);
    }

    /**
     * Wraps one row's four text views. They are looked up once per holder instance.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvName;
        public TextView tvTime;
        public TextView tvType;
        public TextView tvStatus;//审核状态

        public ViewHolder(View itemView) {
            super(itemView);

            tvName = (TextView) itemView.findViewById(R.id.list_item_apply_query_cust_list_name);
            tvType = (TextView) itemView.findViewById(R.id.list_item_apply_query_cust_list_type);
            tvTime = (TextView) itemView.findViewById(R.id.list_item_apply_query_cust_list_time);
            tvStatus = (TextView) itemView.findViewById(R.id.list_item_apply_query_cust_list_status);
        }
    }
}

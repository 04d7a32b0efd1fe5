/*
 * Binds each CustomerQueryInfo from a BaseQuickAdapter data list to a row inflated from the
 * list_item_query_cust_list layout. For every bound row, convert wraps the recycled item view in
 * the private ViewHolder, which looks up the store name, time, address and phone text views. The
 * Context passed to the constructor is not kept.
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
 * Rows come from the same layout resource that CustomerQueryListAdapter uses, but the view ids
 * looked up here differ from the ones that adapter reads.
 */
public class CustomerAddListAdapter extends BaseQuickAdapter<CustomerQueryEntity.CustomerQueryInfo, BaseViewHolder> {
    public CustomerAddListAdapter(Context mContext) {
        super(R.layout.list_item_query_cust_list);
    }
    @Override
    protected void convert(BaseViewHolder helper, CustomerQueryEntity.CustomerQueryInfo item) {
        // A new ViewHolder is built on every bind, so the four findViewById lookups run each time
        // a row is shown instead of once per row view.
        CustomerAddListAdapter.ViewHolder holder = new ViewHolder(helper.itemView);
    }

    private class ViewHolder extends RecyclerView.ViewHolder{
        public TextView tvName;
        public TextView tvTime;
        public TextView tvAddress;
        public TextView tvPhone;

        public ViewHolder(View itemView) {
            super(itemView);
            // findViewById returns null when the layout has no view with that id, and the field
            // then stays null.
            tvName = (TextView) itemView.findViewById(R.id.customer_store_name);
            tvAddress = (TextView) itemView.findViewById(R.id.tv_customer_address);
            tvTime= (TextView) itemView.findViewById(R.id.tv_register_time);
            tvPhone= (TextView) itemView.findViewById(R.id.tv_customer_phone);
        }
    }
}

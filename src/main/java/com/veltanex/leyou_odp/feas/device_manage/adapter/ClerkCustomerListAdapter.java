/*
 * Binds each clerk customer record to one row of the item_clerk_customer_list layout by copying
 * its customer name, address and mobile into three text views. The list library calls convert once
 * for each row it shows.
 */
package com.veltanex.leyou_odp.feas.device_manage.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.network.retrofit.response.ClerkCustomerListEntity;

public class ClerkCustomerListAdapter extends BaseQuickAdapter<ClerkCustomerListEntity.ClerkCustomer, BaseViewHolder> {

    public ClerkCustomerListAdapter(Context context) {
        // Only the layout id reaches the base adapter, which inflates it for every row, so that
        // layout must contain the three ids used in convert.
        super(R.layout.item_clerk_customer_list);
    }


    @Override
    protected void convert(BaseViewHolder baseViewHolder, ClerkCustomerListEntity.ClerkCustomer clerkCustomer) {

        baseViewHolder.setText(R.id.tv_customer_name, clerkCustomer.customerName);
        baseViewHolder.setText(R.id.tv_customer_address, clerkCustomer.address);
        baseViewHolder.setText(R.id.tv_customer_phone, clerkCustomer.mobile);
    }
}

/*
 * Lists customers that can be ordered for, showing each one's busort1, street and mobile number in
 * an item_place_order_list row. A cart icon appears when the customer's cartCount string parses to
 * a positive integer. Rows are filled in convert through a private ViewHolder that is rebuilt for
 * each bind.
 */
package com.veltanex.leyou_odp.feas.open_register.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.network.retrofit.response.CustomerPlaceOrderEntity;

/**
 * The Context argument is not stored; only the layout id is passed on.
 */
public class CustomerPlaceOrderAdapter extends BaseQuickAdapter<CustomerPlaceOrderEntity.CustomerPlaceOrder, BaseViewHolder> {
    public CustomerPlaceOrderAdapter(Context mContext) {
        super(R.layout.item_place_order_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, CustomerPlaceOrderEntity.CustomerPlaceOrder item) {
        // Creating the holder here repeats the four view lookups on every bind.
        ViewHolder holder = new ViewHolder(helper.itemView);
        holder.tvName.setText(item.busort1);
        holder.tvAddress.setText(item.street);
        holder.tvPhone.setText(item.telnumbermb);

        // The empty check runs first, so an empty count hides the icon without parsing. For
        // example "3" shows the icon and "0" hides it. A non-numeric value such as "2.5" makes
        // Integer.parseInt throw NumberFormatException.
        if (!TextUtils.isEmpty(item.cartCount) && Integer.parseInt(item.cartCount) > 0) {
            holder.haveCartIcon.setVisibility(View.VISIBLE);
        } else {
            holder.haveCartIcon.setVisibility(View.GONE);
        }
    }

    /**
     * The text fields are public, while haveCartIcon is private, though the outer class can still
     * reach it.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tvName;
        public TextView tvAddress;
        public TextView tvPhone;
        private ImageView haveCartIcon;

        public ViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.customer_store_name);
            tvAddress = (TextView) itemView.findViewById(R.id.tv_customer_address);
            tvPhone = (TextView) itemView.findViewById(R.id.tv_customer_phone);
            haveCartIcon = (ImageView) itemView.findViewById(R.id.have_cart_icon);
        }
    }
}

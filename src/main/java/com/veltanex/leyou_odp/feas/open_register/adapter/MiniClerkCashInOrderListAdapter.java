/*
 * Binds each cash-in order record to a RecyclerView row showing customer, creation time, pay type,
 * product thumbnails, price, item count and address. Thumbnails go to a nested NoScrollGridView
 * through ProductImgKlhAdapter, which shows at most three pictures, so a separate image marks
 * orders with more than that. A pay button appears only for orders in status "PSZ" that also pass
 * a registration or stored-role check. Tapping it hands the order to the listener set through
 * setItemClickListener.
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
import com.veltanex.leyou_odp.feas.network.retrofit.response.MiniClerkCashInOrdersListRespEntity;
import com.veltanex.leyou_odp.feas.tools.DateUtils;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.view.NoScrollGridView;

public class MiniClerkCashInOrderListAdapter extends BaseQuickAdapter<MiniClerkCashInOrdersListRespEntity.DataBean, BaseViewHolder> {
    private Context mContext;
    /**
     * Receives pay-button taps; the click handler dereferences it, so it has to be set before a
     * visible pay button is tapped.
     */
    private ItemClickListener itemClickListener;
    private String status;

    public MiniClerkCashInOrderListAdapter(Context mContext, String status) {
        super(R.layout.items_mini_clerk_cash_in_order_list_layout);
        this.mContext = mContext;
        this.status = status;
    }

    @Override
    protected void convert(BaseViewHolder helper, MiniClerkCashInOrdersListRespEntity.DataBean orderList) {

            // Wraps the row view so its child views can be reached by field; the findViewById
            // lookups run again on every bind.
            ViewHolder viewHolder = new ViewHolder(helper.itemView);
            viewHolder.tvUserName.setText(orderList.cusName);
            // createTime is a numeric string; Long.valueOf throws NumberFormatException when it is
            // null, empty or not a number, which fails the whole bind.
            viewHolder.tvTime.setText(DateUtils.getDateTimeH(Long.valueOf(orderList.createTime)));
            viewHolder.tvOnLineOrOffline.setText(orderList.payType);
            // With a null picture list the grid's adapter is left as it was.
            if (null != orderList.orderProPicDtos) {
                viewHolder.nsGv.setAdapter(new ProductImgKlhAdapter(mContext, orderList.orderProPicDtos));
            }
            if (null != orderList.orderProPicDtos) {
                // The grid shows at most three pictures, so the extra image marks hidden ones:
                // three pictures hide it, four or more show it, and a null list hides it.
                if (orderList.orderProPicDtos.size() <= 3) {
                    viewHolder.ivImg.setVisibility(View.GONE);
                } else {
                    viewHolder.ivImg.setVisibility(View.VISIBLE);
                }
            } else {
                viewHolder.ivImg.setVisibility(View.GONE);
            }
            viewHolder.orderPrice.setText(mContext.getResources().getString(R.string.ren_min_bi_symbol) + orderList.payPrice);
            viewHolder.orderTotalCount.setText(orderList.proNum);
            viewHolder.tvOrderLoc.setText(orderList.address);
            // Net effect: the button is visible only when status is "PSZ" and either isReg is "0"
            // or the stored ORDER_FINISH_ROLE equals "ODP"; every other status hides it.
            if (TextUtils.equals("PSZ", orderList.status)) {
                viewHolder.tvOrderPay.setVisibility(View.VISIBLE);
                // The role is read with an empty default, so when no role has been stored only
                // isReg "0" keeps the button.
                if (TextUtils.equals("0", orderList.isReg) || TextUtils.equals(PreferenceSettings.getSettingString(mContext, PreferenceSettings.SettingsField.ORDER_FINISH_ROLE, ""), "ODP")) {
                    viewHolder.tvOrderPay.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.tvOrderPay.setVisibility(View.GONE);
                }
            } else {
                viewHolder.tvOrderPay.setVisibility(View.GONE);
            }
            // The listener is attached whatever the visibility; a GONE button receives no taps.
            viewHolder.tvOrderPay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onOrderPayClick(orderList);
                }
            });

    }


    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvUserName;
        TextView tvTime;
        TextView tvOnLineOrOffline;
        NoScrollGridView nsGv;
        ImageView ivImg;
        TextView orderPrice;
        TextView orderTotalCount;
        TextView tvOrderLoc;
        TextView tvOrderPay;

        public ViewHolder(View view) {
            super(view);
            tvUserName = (TextView) view.findViewById(R.id.user_order_name);
            tvTime = (TextView) view.findViewById(R.id.order_time);
            tvOnLineOrOffline = (TextView) view.findViewById(R.id.tv_order_online_or_offline);
            nsGv = (NoScrollGridView) view.findViewById(R.id.product_grid);
            ivImg = (ImageView) view.findViewById(R.id.more_pro_img);
            orderPrice = (TextView) view.findViewById(R.id.order_price_text);
            orderTotalCount = (TextView) view.findViewById(R.id.product_count);
            tvOrderLoc = (TextView) view.findViewById(R.id.tv_order_location);
            tvOrderPay = (TextView) view.findViewById(R.id.order_pay);
        }
    }

    public interface ItemClickListener {
        void onOrderPayClick(MiniClerkCashInOrdersListRespEntity.DataBean data);
    }
}

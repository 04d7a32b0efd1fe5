/*
 * Binds customer orders to RecyclerView rows: customer name, a status label mapped from a short
 * status code, creation date, and order number and amount filled into string resources. A cancel
 * control is shown only when the order's employeeCanCancel flag is "1". Tapping it passes the
 * order id and customer id to the OrderCancelListener set through setOrderCancelListener, which
 * has to be set before that tap.
 */
package com.veltanex.leyou_odp.feas.open_register.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.network.retrofit.response.OrderListEntity;
import com.veltanex.leyou_odp.feas.tools.DateUtils;

public class OrderListAdapter extends BaseQuickAdapter<OrderListEntity.OrderList, BaseViewHolder> {
    private Context mContext;
    private OrderCancelListener orderCancelListener;

    public OrderListAdapter(Context mContext) {
        super(R.layout.item_order_list);
        this.mContext = mContext;
    }

    public void setOrderCancelListener(OrderCancelListener orderCancelListener) {
        this.orderCancelListener = orderCancelListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, final OrderListEntity.OrderList item) {
        ViewHolder viewHolder = new ViewHolder(helper.itemView);
        viewHolder.tvName.setText(item.cusName);
        // Status codes map to fixed labels: DJD, DFH, PSZ, YWC and YQX each get their own text.
        if (TextUtils.equals("DJD", item.status)) {
            viewHolder.tvStatus.setText("待接单");
        } else if (TextUtils.equals("DFH", item.status)) {
            viewHolder.tvStatus.setText("待发货");
        } else if (TextUtils.equals("PSZ", item.status)) {
            viewHolder.tvStatus.setText("配送中");
        } else if (TextUtils.equals("YWC", item.status)) {
            viewHolder.tvStatus.setText("已完成");
        } else if (TextUtils.equals("YQX", item.status)) {
            viewHolder.tvStatus.setText("已取消");
        } else {
            // Any other code, including null or an unknown one, falls through to the deleted
            // label.
            viewHolder.tvStatus.setText("已删除");
        }

        // Any flag other than "1", including null, hides the control.
        if (TextUtils.equals(item.employeeCanCancel, "1")) {
            viewHolder.qxOrder.setVisibility(View.VISIBLE);
        } else {
            viewHolder.qxOrder.setVisibility(View.GONE);
        }
        // Replaced on every bind; the captured final item means a tap reports the order bound to
        // the row at that time.
        viewHolder.qxOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderCancelListener.orderCancel(item.id, item.customerId);
            }
        });
        // Long.parseLong throws NumberFormatException for a null, empty or non-numeric createTime,
        // which fails the bind.
        viewHolder.tvTime.setText(DateUtils.getDate1(Long.valueOf(Long.parseLong(item.createTime))));
        // order_code and clerk_order_money are format strings; orderNum and payPrice fill their
        // placeholders.
        viewHolder.tvOrderCode.setText(String.format(mContext.getString(R.string.order_code), item.orderNum));
        viewHolder.tvOrderMoney.setText(String.format(mContext.getString(R.string.clerk_order_money), item.payPrice));
    }

    /**
     * Receives the order id and customer id of the row whose cancel control was tapped.
     */
    public interface OrderCancelListener {
        void orderCancel(String orderId, String customerId);
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvName;
        public TextView tvStatus;
        public TextView tvTime;
        public TextView tvOrderCode;
        public TextView tvOrderMoney;
        public TextView qxOrder;

        public ViewHolder(View view) {
            super(view);
            this.tvName = (TextView) view.findViewById(R.id.customer_store_name);
            this.tvStatus = (TextView) view.findViewById(R.id.tv_order_status);
            this.tvTime = (TextView) view.findViewById(R.id.tv_order_time);
            this.tvOrderCode = (TextView) view.findViewById(R.id.tv_order_code);
            this.tvOrderMoney = (TextView) view.findViewById(R.id.tv_order_amount);
            this.qxOrder = (TextView) view.findViewById(R.id.qx_order);
        }
    }
}

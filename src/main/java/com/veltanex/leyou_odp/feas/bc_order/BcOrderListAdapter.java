/*
 * Binds each order on the list screen to a row showing its id, store name and status, and opens
 * BcOrderDetailActivity when the row is tapped. The extras it sets are the ones the detail screen
 * reads for its header and for the order id in its requests.
 */
package com.veltanex.leyou_odp.feas.bc_order;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.network.retrofit.response.BcOrderEntity;

public class BcOrderListAdapter extends BaseQuickAdapter<BcOrderEntity.BcOrderData, BaseViewHolder> {


    public BcOrderListAdapter() {
        super(R.layout.item_bc_order_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, final BcOrderEntity.BcOrderData item) {
        // A new holder is built on each bind, so the views are looked up again every time. The
        // library's BaseViewHolder is used only for its itemView.
        ViewHolder holder = new ViewHolder(helper.itemView);
        holder.tvOrderId.setText(item.id);
        holder.tvOrderCus.setText("门店：" + item.customerName);
        // Statuses "1" and "2" get their own text, and every other value, null included, is shown
        // as refused. The detail screen uses the same mapping.
        if (TextUtils.equals(item.submitStatus, "1")) {//待处理
            holder.tvOrderStatus.setText("待处理");
        } else if (TextUtils.equals(item.submitStatus, "2")) {//'已处理',
            holder.tvOrderStatus.setText("已处理");
        } else {//已拒绝
            holder.tvOrderStatus.setText("已拒绝");
        }
        // The listener captures this bind's item, so after recycling, the row opens the order it
        // now shows.
        holder.itemViewRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, BcOrderDetailActivity.class);
                intent.putExtra(BcOrderDetailActivity.ORDER_ID, item.id);
                intent.putExtra(BcOrderDetailActivity.CUSTOMER_ID, item.customerId);
                intent.putExtra(BcOrderDetailActivity.CUSTOMER_NAME, item.customerName);
                // Code and name are joined with a slash because the detail screen shows this extra
                // as one line.
                intent.putExtra(BcOrderDetailActivity.YD_NAME, item.ydCode + "/" + item.ydName);
                mContext.startActivity(intent);
            }
        });

    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvOrderId;
        TextView tvOrderCus;
        TextView tvOrderStatus;
        View lineView;
        RelativeLayout itemViewRl;

        public ViewHolder(View itemView) {
            super(itemView);
            tvOrderId = (TextView) itemView.findViewById(R.id.tv_order_id);
            tvOrderCus = (TextView) itemView.findViewById(R.id.tv_order_cus);
            tvOrderStatus = (TextView) itemView.findViewById(R.id.tv_order_status);
            lineView = (View) itemView.findViewById(R.id.line_view);
            itemViewRl = (RelativeLayout) itemView.findViewById(R.id.item_view);
        }
    }
}

/*
 * Binds each bill row: a status label chosen from the order status code, the order id, the
 * creation time, and the trade amount with a sign.
 */
package com.veltanex.leyou_odp.feas.activity.qianbao.transit_money;

import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.network.retrofit.response.ColaHistoryBillEntity;

public class HistoryRecordToBillAdapter extends BaseQuickAdapter<ColaHistoryBillEntity.ColaHistoryBill, BaseViewHolder> {
    public HistoryRecordToBillAdapter() {
        super(R.layout.item_history_bill_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, ColaHistoryBillEntity.ColaHistoryBill item) {
        TextView tvOrderStatus = helper.getView(R.id.tv_order_status);
        // Exact string matches in sequence; any code not listed, including null, falls through to
        // the last label.
        if(TextUtils.equals(item.orderStatus, "DJD")){
            tvOrderStatus.setText("待接单");
        }else if(TextUtils.equals(item.orderStatus, "DPS")){
            tvOrderStatus.setText("待配送");
        }else if(TextUtils.equals(item.orderStatus, "DFH")){
            tvOrderStatus.setText("待发货");
        }else if(TextUtils.equals(item.orderStatus, "YWC")){
            tvOrderStatus.setText("已完成");
        } else if(TextUtils.equals(item.orderStatus, "PSZ")){
            tvOrderStatus.setText("配送中");
        }else{
            tvOrderStatus.setText("已取消");
        }
        helper.setText(R.id.tv_order_id, item.orderId);
        helper.setText(R.id.tv_order_create_time, item.createTime);
        // The sign depends only on "YQX", which is not matched in the chain above, so such a row
        // shows the fallback label with a minus sign. Every other status gets a plus sign.
        // tradeNum is appended as it stands.
        if(TextUtils.equals(item.orderStatus, "YQX")){
            helper.setText(R.id.tv_order_money, "-" + item.tradeNum);
        }else{
            helper.setText(R.id.tv_order_money, "+" + item.tradeNum);
        }
    }
}

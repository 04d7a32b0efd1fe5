/*
 * Fills one item_material_object_detail row per detail record with its order, customer, sum and
 * finish time, each behind a fixed text label.
 */
package com.veltanex.leyou_odp.feas.activity.rebate.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.network.retrofit.response.PayForCashCouponDetailEntity;

public class MaterialObjectDetailAdapter extends BaseQuickAdapter<PayForCashCouponDetailEntity.PayForCashCouponDetail, BaseViewHolder> {
    public MaterialObjectDetailAdapter() {
        super(R.layout.item_material_object_detail);
    }

    @Override
    protected void convert(BaseViewHolder helper, PayForCashCouponDetailEntity.PayForCashCouponDetail item) {
        helper.setText(R.id.order_id, "订单编号:" + item.orderId);
        // The row number is the adapter position plus one, so the first row shows 1; a null field
        // elsewhere prints as the word null.
        helper.setText(R.id.tv_item_num, (helper.getAdapterPosition() + 1) + "");
        helper.setText(R.id.customer_num, "客户编号:" + item.customerId);
        helper.setText(R.id.customer_name, "客户名称:" + item.customerName);
        helper.setText(R.id.pay_amount, "垫付瓶数:" + item.sumMoney);
        helper.setText(R.id.finish_time, "完成时间:" + item.finishTime);
    }
}

/*
 * Renders one item_pay_for_cash_coupon_detail row per record: order id, customer id and name,
 * count, sum and finish time, plus a running row number.
 */
package com.veltanex.leyou_odp.feas.activity.rebate.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.network.retrofit.response.PayForCashCouponDetailEntity;

public class PayForCashCouponDetailAdapter extends BaseQuickAdapter<PayForCashCouponDetailEntity.PayForCashCouponDetail, BaseViewHolder> {
    public PayForCashCouponDetailAdapter() {
        super(R.layout.item_pay_for_cash_coupon_detail);
    }

    @Override
    protected void convert(BaseViewHolder helper, PayForCashCouponDetailEntity.PayForCashCouponDetail item) {
        helper.setText(R.id.order_id, "订单编号:" + item.orderId);
        // Numbering is position plus one, so the record at position 2 shows 3; each label is
        // joined to its value by string concatenation, so a null value shows as null.
        helper.setText(R.id.tv_item_num, (helper.getAdapterPosition() + 1) + "");
        helper.setText(R.id.customer_num, "客户编号:" + item.customerId);
        helper.setText(R.id.customer_name, "客户名称:" + item.customerName);
        helper.setText(R.id.coupon_count, "垫付张数:" + item.sumNum);
        helper.setText(R.id.pay_amount, "垫付金额:" + item.sumMoney);
        helper.setText(R.id.finish_time, "完成时间:" + item.finishTime);
    }
}

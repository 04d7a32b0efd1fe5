/*
 * Renders each detail record as a numbered item_pay_for_product_coupon_detail row with order,
 * customer, count, sum and finish time, and below them a nested vertical list of the record's SKUs
 * built with PayForProductDetailAdapter.
 */
package com.veltanex.leyou_odp.feas.activity.rebate.adapter;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.network.retrofit.response.PayForCashCouponDetailEntity;

public class PayForProductCouponDetailAdapter extends BaseQuickAdapter<PayForCashCouponDetailEntity.PayForCashCouponDetail, BaseViewHolder> {

    public PayForProductCouponDetailAdapter() {
        super(R.layout.item_pay_for_product_coupon_detail);
    }

    @Override
    protected void convert(final BaseViewHolder helper, PayForCashCouponDetailEntity.PayForCashCouponDetail item) {
        helper.setText(R.id.order_id, "订单编号:" + item.orderId);
        // The shown number is position plus one, so the first record reads 1.
        helper.setText(R.id.tv_item_num, (helper.getAdapterPosition() + 1) + "");
        helper.setText(R.id.customer_num, "客户编号:" + item.customerId);
        helper.setText(R.id.customer_name, "客户名称:" + item.customerName);
        helper.setText(R.id.coupon_count, "垫付张数:" + item.sumNum);
        helper.setText(R.id.pay_amount, "垫付金额:" + item.sumMoney);
        helper.setText(R.id.finish_time, "完成时间:" + item.finishTime);
        //商品列表
        RecyclerView rv_product = helper.getView(R.id.rv_product);
        // The inner list is recreated on every bind, so a reused row view drops the previous
        // record's products and shows only this record's skuList.
        rv_product.setLayoutManager(new LinearLayoutManager(mContext));
        PayForProductDetailAdapter payForProductDetailAdapter = new PayForProductDetailAdapter();
        rv_product.setAdapter(payForProductDetailAdapter);
        payForProductDetailAdapter.replaceData(item.skuList);
    }
}

/*
 * Shows package entries in the cash coupon row layout and reuses its views for different fields:
 * the coupon id and name slots hold the package title and type, and the face value slot holds the
 * order count. A Detail button reports the row position to the registered listener.
 */
package com.veltanex.leyou_odp.feas.activity.rebate.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.network.retrofit.response.PayForCashCouponEntity;

public class PayForTcDiscountCouponAdapter extends BaseQuickAdapter<PayForCashCouponEntity.PayForCashCoupon.ListData, BaseViewHolder> {
    private OnDetailClickListener onDetailClickListener;

    public void setOnDetailClickListener(OnDetailClickListener onDetailClickListener) {
        this.onDetailClickListener = onDetailClickListener;
    }

    public PayForTcDiscountCouponAdapter() {
        super(R.layout.item_pay_for_cash_coupon);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final PayForCashCouponEntity.PayForCashCoupon.ListData item) {
        helper.setText(R.id.coupon_id, "套餐名称:" + item.title);
        helper.setText(R.id.coupon_name, "套餐类型:" + item.zkType);
        // These two slots have no counterpart for packages, so they are hidden; nothing in this
        // adapter makes them visible again, so they stay hidden across recycling.
        helper.setVisible(R.id.pay_detail, false);
        helper.setVisible(R.id.coupon_count, false);
        helper.setText(R.id.coupon_money, "核销订单数:" + item.sumCount);
        helper.setText(R.id.pay_amount, "总垫付金额:" + item.sumMoney);
        helper.getView(R.id.btn_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDetailClickListener.onDetailClick(helper.getAdapterPosition());
            }
        });
    }

    public interface OnDetailClickListener {
        void onDetailClick(int position);
    }
}

/*
 * Shows one item_pay_for_cash_coupon row per coupon entry, with its voucher id, title, cost
 * source, count, face value and total sum as labelled text. Tapping a row's Detail button passes
 * the row position to the registered OnDetailClickListener, which leaves the follow-up to the
 * caller.
 */
package com.veltanex.leyou_odp.feas.activity.rebate.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.network.retrofit.response.PayForCashCouponEntity;

public class PayForCashCouponAdapter extends BaseQuickAdapter<PayForCashCouponEntity.PayForCashCoupon.ListData, BaseViewHolder> {
    /**
     * Needs to be set before a Detail tap, since onClick invokes it directly.
     */
    private OnDetailClickListener onDetailClickListener;

    public void setOnDetailClickListener(OnDetailClickListener onDetailClickListener) {
        this.onDetailClickListener = onDetailClickListener;
    }

    public PayForCashCouponAdapter() {
        super(R.layout.item_pay_for_cash_coupon);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final PayForCashCouponEntity.PayForCashCoupon.ListData item) {
        helper.setText(R.id.coupon_id, "优惠券编号:" + item.voucherId);
        helper.setText(R.id.coupon_name, "优惠券名称:" + item.title);
        helper.setText(R.id.pay_detail, "费用出处:" + item.costSource);
        helper.setText(R.id.coupon_count, "核销量:" + item.sumCount);
        helper.setText(R.id.coupon_money, "优惠券面值:" + item.money);
        helper.setText(R.id.pay_amount, "总垫付金额:" + item.sumMoney);
        helper.getView(R.id.btn_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the tap happens, not when the row was bound, so it
                // matches the row's current place after recycling.
                onDetailClickListener.onDetailClick(helper.getAdapterPosition());
            }
        });
    }

    public interface OnDetailClickListener {
        void onDetailClick(int position);
    }
}

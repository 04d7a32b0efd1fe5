/*
 * Shows one coupon entry per item_pay_for_product_coupon row with the same labelled fields as the
 * cash coupon list, and nests a vertical list of the entry's SKUs inside each row. The nested list
 * is rebuilt on every bind from item.skuList through a fresh PayForProductDetailAdapter. A Detail
 * button hands the row position to the listener set through setOnDetailClickListener.
 */
package com.veltanex.leyou_odp.feas.activity.rebate.adapter;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.network.retrofit.response.PayForCashCouponEntity;

public class PayForProductCouponAdapter extends BaseQuickAdapter<PayForCashCouponEntity.PayForCashCoupon.ListData, BaseViewHolder> {
    private OnDetailClickListener onDetailClickListener;

    public void setOnDetailClickListener(OnDetailClickListener onDetailClickListener) {
        this.onDetailClickListener = onDetailClickListener;
    }

    public PayForProductCouponAdapter() {
        super(R.layout.item_pay_for_product_coupon);
    }

    @Override
    protected void convert(final BaseViewHolder helper, PayForCashCouponEntity.PayForCashCoupon.ListData item) {
        helper.setText(R.id.coupon_id, "优惠券编号:" + item.voucherId);
        helper.setText(R.id.coupon_name, "优惠券名称:" + item.title);
        helper.setText(R.id.pay_detail, "费用出处:" + item.costSource);
        helper.setText(R.id.coupon_count, "核销量:" + item.sumCount);
        helper.setText(R.id.coupon_money, "优惠券面值:" + item.money);
        helper.setText(R.id.pay_amount, "总垫付金额:" + item.sumMoney);

        //商品列表
        RecyclerView rv_product = helper.getView(R.id.rv_product);
        // A new layout manager and inner adapter are made each time the row is bound, so a
        // recycled row never keeps the SKU list of the entry it showed before; replaceData swaps
        // in this entry's skuList.
        rv_product.setLayoutManager(new LinearLayoutManager(mContext));
        PayForProductDetailAdapter payForProductDetailAdapter = new PayForProductDetailAdapter();
        rv_product.setAdapter(payForProductDetailAdapter);
        payForProductDetailAdapter.replaceData(item.skuList);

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

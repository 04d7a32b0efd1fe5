/*
 * Binds each coupon list entry to one row of the item_material_object layout, showing its activity
 * title, SKU code, SKU name and sum as labelled text. A Detail button in each row reports the
 * row's position to the listener registered through setOnDetailClickListener, so the screen that
 * owns the adapter can look up the entry and open its details.
 */
package com.veltanex.leyou_odp.feas.activity.rebate.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.network.retrofit.response.PayForCashCouponEntity;

public class MaterialObjectAdapter extends BaseQuickAdapter<PayForCashCouponEntity.PayForCashCoupon.ListData, BaseViewHolder> {
    /**
     * Must be set before any Detail button is tapped, as the click handler calls it without a
     * check.
     */
    private OnDetailClickListener onDetailClickListener;

    public void setOnDetailClickListener(OnDetailClickListener onDetailClickListener) {
        this.onDetailClickListener = onDetailClickListener;
    }

    public MaterialObjectAdapter() {
        super(R.layout.item_material_object);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final PayForCashCouponEntity.PayForCashCoupon.ListData item) {
        helper.setText(R.id.activity_name, "活动名称:"+item.title);
        helper.setText(R.id.sku_num, "商品编号:"+item.skuCode);
        helper.setText(R.id.sku_name, "商品名称:"+item.skuName);
        helper.setText(R.id.pay_amount, "垫付数量:"+item.sumMoney);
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

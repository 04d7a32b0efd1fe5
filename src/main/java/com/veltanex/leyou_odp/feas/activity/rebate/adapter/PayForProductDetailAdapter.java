/*
 * Lists the SKUs of one coupon entry or detail record inside a parent row, one
 * item_pay_for_product_detail line each with a number, name and quantity.
 */
package com.veltanex.leyou_odp.feas.activity.rebate.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.network.retrofit.response.PayForCashCouponEntity;

public class PayForProductDetailAdapter extends BaseQuickAdapter<PayForCashCouponEntity.PayForCashCoupon.ListData.SkuList, BaseViewHolder> {
    public PayForProductDetailAdapter() {
        super(R.layout.item_pay_for_product_detail);
    }

    @Override
    protected void convert(BaseViewHolder helper, PayForCashCouponEntity.PayForCashCoupon.ListData.SkuList item) {
        // Numbers start at 1 within the nested list, since position 0 shows 1.
        helper.setText(R.id.list_num, (helper.getAdapterPosition() + 1) + "");
        helper.setText(R.id.sku_name, item.skuName);
        helper.setText(R.id.sku_amount, item.sumNum);
    }
}

package com.veltanex.leyou_odp.feas.dtc;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.network.retrofit.response.DtcOrderSettleRespEntity;

/**
 * Shows one row per item with its name as the coupon description and its expiration date as the time.
 */
public class DtcOrderSubFreeCouponListAdapter extends BaseQuickAdapter<DtcOrderSettleRespEntity.DataBean.OrderItemListBean, BaseViewHolder> {
    private Context mContext;

    public DtcOrderSubFreeCouponListAdapter(Context context) {
        super(R.layout.item_dsd_order_sub_free_coupon_list_layout);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, DtcOrderSettleRespEntity.DataBean.OrderItemListBean item) {
        helper.setText(R.id.tv_coupon_desc, item.skuName);
        helper.setText(R.id.tv_coupon_time, item.expirationDate);
    }
}

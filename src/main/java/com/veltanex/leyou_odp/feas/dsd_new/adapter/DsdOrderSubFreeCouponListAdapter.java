/*
 * Binds each settlement gift entry (GiftGoodsDoBean) to a coupon-style row from
 * item_dsd_order_sub_free_coupon_list_layout, putting giftName in the description view.
 */
package com.veltanex.leyou_odp.feas.dsd_new.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.dsd_new.entity.NewDsdOrderSettleRespEntity;

public class DsdOrderSubFreeCouponListAdapter extends BaseQuickAdapter<NewDsdOrderSettleRespEntity.DataBean.GiftGoodsDoBean, BaseViewHolder> {

    private Context mContext;

    public DsdOrderSubFreeCouponListAdapter(Context context) {
        super(R.layout.item_dsd_order_sub_free_coupon_list_layout);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, NewDsdOrderSettleRespEntity.DataBean.GiftGoodsDoBean item) {
        // The BaseViewHolder helper looks each view up by id, so no holder fields are needed.
        helper.setText(R.id.tv_coupon_desc, item.giftName);
        helper.setText(R.id.tv_coupon_time, "{item.time}");


    }
}

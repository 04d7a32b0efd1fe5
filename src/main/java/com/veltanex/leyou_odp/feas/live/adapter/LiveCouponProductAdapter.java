/*
 * Binds each product a live coupon can be used for to a row built from
 * item_classes_live_coupon_product, setting the name text and loading the picture through
 * PicassoUtils.
 */
package com.veltanex.leyou_odp.feas.live.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.network.retrofit.response.LiveCouponDetailEntity;
import com.veltanex.leyou_odp.feas.tools.PicassoUtils;

/**
 * The goods a live coupon can be used for: picture and name.
 */
public class LiveCouponProductAdapter extends BaseQuickAdapter<LiveCouponDetailEntity.LiveCouponDetailData.UseGoods, BaseViewHolder> {

    /**
     * Passes only the row layout; the adapter starts with no data, and rows come from data set on
     * it later.
     */
    public LiveCouponProductAdapter() {
        super(R.layout.item_classes_live_coupon_product);
    }

    @Override
    protected void convert(BaseViewHolder helper, LiveCouponDetailEntity.LiveCouponDetailData.UseGoods item) {
        helper.setText(R.id.tv_classes_product_name, item.name);
        // Runs for each bound row, so a reused row takes on the current item's name and picture.
        PicassoUtils.loadImg(item.picture, (ImageView) helper.getView(R.id.iv_classes_product_pic));
    }
}

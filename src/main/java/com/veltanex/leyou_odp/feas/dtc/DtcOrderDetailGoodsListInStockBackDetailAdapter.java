/*
 * Binds one order line item per row of a goods list, showing the SKU image, the SKU name, the
 * quantity and the actual price. The quick adapter inflates
 * item_dtc_order_detail_goods_list_layout for each row and calls convert with that row's item.
 */
package com.veltanex.leyou_odp.feas.dtc;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.network.retrofit.response.DtcOrderSettleRespEntity;
import com.veltanex.leyou_odp.feas.tools.PicassoUtils;
import com.veltanex.leyou_odp.feas.tools.PriceTool;

public class DtcOrderDetailGoodsListInStockBackDetailAdapter extends BaseQuickAdapter<DtcOrderSettleRespEntity.DataBean.OrderItemListBean, BaseViewHolder> {
    private Context mContext;

    public DtcOrderDetailGoodsListInStockBackDetailAdapter(Context context) {
        super(R.layout.item_dtc_order_detail_goods_list_layout);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, DtcOrderSettleRespEntity.DataBean.OrderItemListBean item) {
        ImageView ivProductImg = helper.getView(R.id.list_item_product_img);
        TextView tvProductName = helper.getView(R.id.list_item_product_sp_name);
        TextView tvProductPrice = helper.getView(R.id.list_item_product_sp_price);
        TextView tvNum = helper.getView(R.id.tv_num);
        PicassoUtils.loadImg(item.skuImage, ivProductImg);
        tvProductName.setText(item.skuName);
        // An amount of 3 shows as x3; the price view is filled by PriceTool.scaleFormatSign rather
        // than by a setText call here.
        tvNum.setText("x"+item.amount);
        PriceTool.scaleFormatSign(item.actualPrice, tvProductPrice);

    }
}

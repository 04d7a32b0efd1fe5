/*
 * Binds order line items to goods rows, each showing the SKU image loaded through PicassoUtils,
 * the SKU name, and the actualPrice formatted by PriceTool.
 */
package com.veltanex.leyou_odp.feas.dsd_new.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.network.retrofit.response.DtcOrderSettleRespEntity;
import com.veltanex.leyou_odp.feas.tools.PicassoUtils;
import com.veltanex.leyou_odp.feas.tools.PriceTool;

public class DsdOrderDetailGoodsListAdapter extends BaseQuickAdapter<DtcOrderSettleRespEntity.DataBean.OrderItemListBean, BaseViewHolder> {

    private Context mContext;

    public DsdOrderDetailGoodsListAdapter(Context context) {
        super(R.layout.item_dsd_order_detail_goods_list_layout);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, DtcOrderSettleRespEntity.DataBean.OrderItemListBean item) {
        ImageView ivProduct = helper.getView(R.id.list_item_product_img);
        TextView tvName = helper.getView(R.id.list_item_product_sp_name);
        TextView tvPrice = helper.getView(R.id.list_item_product_sp_price);

        PicassoUtils.loadImg(item.skuImage, ivProduct);
        tvName.setText(item.skuName);

        // The formatter takes the TextView and fills it itself, so no setText call follows.
        PriceTool.scaleFormatSign(item.actualPrice, tvPrice);
    }
}

/*
 * Binds one free-goods order item per row, showing its image, name and quantity, and marks rows
 * that report a stock shortage. The quick adapter inflates
 * item_dsd_order_sub_free_goods_list_layout and calls convert for each row.
 */
package com.veltanex.leyou_odp.feas.dtc;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.network.retrofit.response.DtcOrderSettleRespEntity;
import com.veltanex.leyou_odp.feas.tools.PicassoUtils;

public class DtcOrderSubFreeGoodsListAdapter extends BaseQuickAdapter<DtcOrderSettleRespEntity.DataBean.OrderItemListBean, BaseViewHolder> {
    private Context mContext;

    public DtcOrderSubFreeGoodsListAdapter(Context context) {
        super(R.layout.item_dsd_order_sub_free_goods_list_layout);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, DtcOrderSettleRespEntity.DataBean.OrderItemListBean item) {
        ImageView ivProductImg = helper.getView(R.id.list_item_product_img);
        LinearLayout layoutProduct = helper.getView(R.id.list_item_product_layout);
        TextView tvStockLack = helper.getView(R.id.list_item_product_stock_lack);
        PicassoUtils.loadImg(item.skuImage, ivProductImg);
        helper.setText(R.id.list_item_product_sp_name, item.skuName);
        // The quantity goes into the spec view with an x prefix, so an amount of 2 reads x2.
        helper.setText(R.id.list_item_product_sp_spec, "x" + item.amount);
        if (!TextUtils.isEmpty(item.stockNgTip)) {//库存不足，显示边框和提示
            layoutProduct.setBackgroundResource(R.drawable.shape_round_corner_8dp_out_line);
            tvStockLack.setVisibility(View.VISIBLE);
            tvStockLack.setText(item.stockNgTip);
        } else {
            // Both branches set the background and the tip visibility, so a recycled row that
            // showed a shortage is reset when its new item has an empty or null stockNgTip.
            layoutProduct.setBackgroundResource(R.color.white);
            tvStockLack.setVisibility(View.GONE);
        }

    }
}

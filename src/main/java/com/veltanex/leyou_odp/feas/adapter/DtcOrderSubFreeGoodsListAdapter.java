/*
 * Lists zero-price gift goods on the DTC settlement page with BaseQuickAdapter. For each
 * OrderItemListBean, convert loads skuImage through PicassoUtils, shows the name and quantity, and
 * reacts to a stock-shortage tip. A non-empty tip outlines the row and shows the tip text;
 * otherwise the row is white and the tip is hidden.
 */
package com.veltanex.leyou_odp.feas.adapter;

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

/**
 * DTC 0元赠品列表
 **/
public class DtcOrderSubFreeGoodsListAdapter extends BaseQuickAdapter<DtcOrderSettleRespEntity.DataBean.OrderItemListBean, BaseViewHolder> {

    private Context mContext;

    public DtcOrderSubFreeGoodsListAdapter(Context context) {
        // Every id that convert reads must exist in this layout.
        super(R.layout.item_dsd_order_sub_free_goods_list_layout);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, DtcOrderSettleRespEntity.DataBean.OrderItemListBean item) {
        ImageView productImage = (ImageView) helper.getView(R.id.list_item_product_img);
        LinearLayout productLayout = (LinearLayout) helper.getView(R.id.list_item_product_layout);
        TextView tvStockLack = (TextView) helper.getView(R.id.list_item_product_stock_lack);

        PicassoUtils.loadImg(item.skuImage, productImage);

        helper.setText(R.id.list_item_product_sp_name, item.skuName);
        // The amount follows a fixed "x", so an amount of 2 shows "x2".
        helper.setText(R.id.list_item_product_sp_spec, "x" + item.amount);

        String stockNgTip = item.stockNgTip;
        // Both branches set the background and the tip visibility, because a bound view can later
        // show an item whose stock state differs.
        if (!TextUtils.isEmpty(stockNgTip)) {
            productLayout.setBackgroundResource(R.drawable.shape_round_corner_8dp_out_line);
            tvStockLack.setVisibility(View.VISIBLE);
            tvStockLack.setText(stockNgTip);
        } else {
            // A colour resource works here as a background, because setBackgroundResource accepts
            // any drawable resource, including a colour.
            productLayout.setBackgroundResource(R.color.white);
            tvStockLack.setVisibility(View.GONE);
        }
    }
}

/*
 * Binds each order item of a subscription settlement response to one list row, showing product
 * image, name, actual price, struck-through invoice price, quantity and an optional stock-shortage
 * notice. The quick-adapter base calls convert for each row with a holder that may be recycled.
 * For that reason every view is written on every bind, and an empty value becomes empty text
 * rather than a skipped update.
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
import com.veltanex.leyou_odp.feas.tools.PriceTool;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

/**
 * 订阅计划商品列表 列表适配器
 */

public class DtcOrderSubGoodsListAdapter extends BaseQuickAdapter<DtcOrderSettleRespEntity.DataBean.OrderItemListBean, BaseViewHolder> {

    private Context mContext;

    public DtcOrderSubGoodsListAdapter(Context context) {
        super(R.layout.item_dsd_order_sub_goods_list_layout);
        mContext = context;

    }

    /**
     * Each branch writes its view, including the empty-text cases, because the holder may still
     * show an earlier item's values.
     */
    @Override
    protected void convert(BaseViewHolder helper, DtcOrderSettleRespEntity.DataBean.OrderItemListBean item) {
        ImageView mSpImg = (ImageView) helper.getView(R.id.list_item_product_img);
        TextView mSpName = (TextView) helper.getView(R.id.list_item_product_sp_name);
        TextView mPrice = (TextView) helper.getView(R.id.list_item_product_sp_price);
        TextView markPrice = (TextView) helper.getView(R.id.list_item_product_sp_price_middle_line);
        TextView mSpNum = (TextView) helper.getView(R.id.list_item_product_sp_num);

        LinearLayout mProductLayout = (LinearLayout) helper.getView(R.id.list_item_product_layout);
        TextView mLackProduct = (TextView) helper.getView(R.id.list_item_product_stock_lack);

        PicassoUtils.loadImg(item.skuImage, mSpImg);

        mSpName.setText(item.skuName);
        if (TextUtils.isEmpty(item.actualPrice)) {
            mPrice.setText("");
        } else {
            PriceTool.scaleFormat(item.actualPrice, mPrice);
        }
        if (TextUtils.isEmpty(item.invoicePrice)) {
            markPrice.setText("");
        } else {
            // The strike-through is applied only when an invoice price exists.
            UiUtils.setTextViewMiddleLine(markPrice);
            PriceTool.scaleFormat(item.invoicePrice, markPrice);
        }
        // Visibility is set after the if, so an empty invoice price still leaves a visible but
        // blank view.
        markPrice.setVisibility(View.VISIBLE);
        // Prefixes the count with x, so amount 3 shows as x3.
        mSpNum.setText("x" + item.amount);
        // A non-empty tip switches the row to the outlined background and shows the tip. Otherwise
        // the row goes back to white and the tip view is removed from layout with GONE.
        if (!TextUtils.isEmpty(item.stockNgTip)) {//库存不足提示
            mProductLayout.setBackgroundResource(R.drawable.shape_round_corner_8dp_out_line);
            mLackProduct.setVisibility(View.VISIBLE);
            mLackProduct.setText(item.stockNgTip);
        } else {
            mProductLayout.setBackgroundResource(R.color.white);
            mLackProduct.setVisibility(View.GONE);
        }
    }
}

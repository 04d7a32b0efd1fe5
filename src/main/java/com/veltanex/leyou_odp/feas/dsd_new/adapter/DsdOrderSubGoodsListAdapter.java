/*
 * Binds the SKUs of an order settlement to goods rows with image, name, quantity and price. The
 * price layout depends on activityNum. Without an activity, only invoicePrice is shown. With one,
 * actualPrice is shown and invoicePrice appears next to it struck through. Empty price strings
 * clear the view instead of being formatted.
 */
package com.veltanex.leyou_odp.feas.dsd_new.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.dsd_new.entity.NewDsdOrderSettleRespEntity;
import com.veltanex.leyou_odp.feas.tools.PicassoUtils;
import com.veltanex.leyou_odp.feas.tools.PriceTool;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

public class DsdOrderSubGoodsListAdapter extends BaseQuickAdapter<NewDsdOrderSettleRespEntity.DataBean.SkuVoListBean, BaseViewHolder> {

    private Context mContext;

    public DsdOrderSubGoodsListAdapter(Context context) {
        super(R.layout.item_dsd_order_sub_goods_list_layout);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, NewDsdOrderSettleRespEntity.DataBean.SkuVoListBean item) {
        ImageView ivProduct = helper.getView(R.id.list_item_product_img);
        TextView tvName = helper.getView(R.id.list_item_product_sp_name);
        TextView tvPrice = helper.getView(R.id.list_item_product_sp_price);
        TextView tvPrice2 = helper.getView(R.id.list_item_product_sp_price_middle_line);
        TextView tvNum = helper.getView(R.id.list_item_product_sp_num);

        PicassoUtils.loadImg(item.skuImage,ivProduct);
        tvName.setText(item.skuName);
        //无活动时只显示开票价
        if (TextUtils.isEmpty(item.activityNum)) {
            // The text is cleared explicitly when the price is empty, because a recycled row would
            // otherwise keep the previous item's price.
            if (TextUtils.isEmpty(item.invoicePrice)) {
                tvPrice.setText("");
            } else {
                PriceTool.scaleFormat(item.invoicePrice,tvPrice);
            }

            // GONE, so the struck price takes no space when there is no activity.
            tvPrice2.setVisibility(View.GONE);
        }else {
            //有活动时显示实付价和划线的开票价
            if (TextUtils.isEmpty(item.actualPrice)) {
                tvPrice.setText("");
            } else {
                PriceTool.scaleFormat(item.actualPrice,tvPrice);
            }
            if (TextUtils.isEmpty(item.invoicePrice)) {
                tvPrice2.setText("");
            } else {
                // Strikes through the original invoice price, which sits next to the actual price
                // in tvPrice.
                UiUtils.setTextViewMiddleLine(tvPrice2);
                PriceTool.scaleFormat(item.invoicePrice,tvPrice2);
            }
            tvPrice2.setVisibility(View.VISIBLE);
        }

        // amount is printed as received after an x; an amount of 12 shows as x12.
        tvNum.setText("x" + item.amount);
    }

}

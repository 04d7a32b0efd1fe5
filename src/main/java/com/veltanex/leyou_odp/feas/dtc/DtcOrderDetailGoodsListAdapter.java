/*
 * Binds order line items to the rows of a BaseQuickAdapter list, showing each item's image, name,
 * actual price and quantity plus a struck-through invoice price. Each convert call fills one row
 * from one OrderItemListBean.
 */
package com.veltanex.leyou_odp.feas.dtc;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.network.retrofit.response.DtcOrderSettleRespEntity;
import com.veltanex.leyou_odp.feas.tools.PicassoUtils;
import com.veltanex.leyou_odp.feas.tools.PriceTool;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

public class DtcOrderDetailGoodsListAdapter extends BaseQuickAdapter<DtcOrderSettleRespEntity.DataBean.OrderItemListBean,BaseViewHolder> {

    /**
     * Stored by the constructor but not read by convert.
     */
    private Context mContext;

    public DtcOrderDetailGoodsListAdapter(Context context) {
        super(R.layout.item_dtc_order_detail_goods_list_layout);
        this.mContext=context;
    }


    @Override
    protected void convert(BaseViewHolder baseViewHolder, DtcOrderSettleRespEntity.DataBean.OrderItemListBean item) {

        ImageView productImg = (ImageView) baseViewHolder.getView(R.id.list_item_product_img);
        TextView productName = (TextView) baseViewHolder.getView(R.id.list_item_product_sp_name);
        TextView productPrice = (TextView) baseViewHolder.getView(R.id.list_item_product_sp_price);
        TextView productPriceGray = (TextView) baseViewHolder.getView(R.id.list_item_product_sp_price_gray);
        TextView numText = (TextView) baseViewHolder.getView(R.id.tv_num);
        PicassoUtils.loadImg(item.skuImage, productImg);
        productName.setText(item.skuName);
        PriceTool.scaleFormatSign(item.actualPrice, productPrice);
        // amount is parsed as a decimal and truncated toward zero: "2.0" shows x2, "1.9" shows x1
        // and empty shows x0. A non-numeric string makes parseDouble throw NumberFormatException.
        numText.setText("x" + (int)Double.parseDouble((TextUtils.isEmpty(item.amount) ? "0" : item.amount)));
        // Blanking the text stops a recycled row from showing the previous item's invoice price.
        if (TextUtils.isEmpty(item.invoicePrice)) {
            productPriceGray.setText("");
        } else {
            // 加删除线
            UiUtils.setTextViewMiddleLine(productPriceGray);
            PriceTool.scaleFormat(item.invoicePrice, productPriceGray);
        }
    }
}

/*
 * Renders the product lines of an order being filled in. Each row shows the name, the price times
 * quantity with a computed total, an optional remark, the picture and an optional stock figure.
 * The quantity is num when that is set, and amt otherwise. When the price is missing, only the
 * quantity and unit are shown. The total part of the text is colored red through
 * UiUtils.textSpanColor.
 */
package com.veltanex.leyou_odp.feas.open_register.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.response.ProductListEntity;
import com.veltanex.leyou_odp.feas.tools.PicassoUtils;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

import java.text.DecimalFormat;

/**
 * The Context is kept because convert needs it to resolve the red color resource.
 */
public class FillOrderProListAdapter extends BaseQuickAdapter<ProductListEntity.ProductList, BaseViewHolder> {
    private Context mContext;
    /**
     * Public and set in the constructor. convert branches on whether it is empty.
     */
    public String type;

    public FillOrderProListAdapter(Context mContext, String type) {
        super(R.layout.items_fill_order_pro_layout);
        this.mContext = mContext;
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, ProductListEntity.ProductList item) {
        FillOrderProListAdapter.ViewHolder holder = new FillOrderProListAdapter.ViewHolder(helper.itemView);

        holder.name.setText(item.name);
        String text;
        // numCount stays 0 when there is no price, so no total is computed.
        double numCount = 0;
        if (!TextUtils.isEmpty(item.price)) {
            // Example: price "12.5", num empty, amt "4" gives 12.5 × 4 = 50.0. A quantity that is
            // not an integer makes Integer.valueOf throw NumberFormatException.
            numCount = Double.valueOf(item.price) * Integer.valueOf(TextUtils.isEmpty(item.num) ? item.amt : item.num);
        }
        //商品价格与数量初始化
        if (TextUtils.isEmpty(type)) {
            // new DecimalFormat("#0.00") always prints two decimals and at least one integer
            // digit. The example above yields "¥12.5x4=¥50.00".
            text = (TextUtils.isEmpty(item.price) ? "" : "¥" + item.price) + "x" + (TextUtils.isEmpty(item.num) ? item.amt : item.num) + "=¥" + (new DecimalFormat("#0.00").format(numCount));
        } else {
            text = (TextUtils.isEmpty(item.price) ? "" : "¥" + item.price) + "x" + (TextUtils.isEmpty(item.num) ? item.amt : item.num) + "=¥" + (new DecimalFormat("#0.00").format(numCount));
        }

        // With no price the row shows only the quantity followed by 箱, for example "4箱".
        if (TextUtils.isEmpty(item.price))
            holder.price.setText((TextUtils.isEmpty(item.num) ? item.amt : item.num) + "箱");
        else {
            holder.price.setText(text);
            // The start index is the position just after the last "=". In "¥12.5x4=¥50.00" that is
            // 8, where "¥50.00" begins.
            UiUtils.textSpanColor(holder.price, text, ContextCompat.getColor(mContext, R.color.comment_text_color_red), text.lastIndexOf("=") + 1);
        }
        //判断备注
        if (TextUtils.isEmpty(item.remark)) {
            holder.remark.setVisibility(View.GONE);
        } else {
            holder.remark.setVisibility(View.VISIBLE);
            holder.remark.setText(item.remark);
        }
        // PicassoUtils.loadImg takes the product's picture field and the target view.
        PicassoUtils.loadImg(item.picture,holder.imageView);
        // The stock line is shown only when dsdStock is non-empty, as for example "库存：20箱".
        if (TextUtils.isEmpty(item.dsdStock)) {
            holder.tvStock.setVisibility(View.GONE);
        } else {
            holder.tvStock.setVisibility(View.VISIBLE);
            holder.tvStock.setText("库存：" + item.dsdStock + "箱");
        }
    }

    /**
     * Holds the five views of one product row. It is rebuilt on each bind.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        TextView name;
        TextView price;
        TextView remark;
        TextView tvStock;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.list_item_fill_order_icon);
            name = (TextView) itemView.findViewById(R.id.list_item_fill_order_name);
            price = (TextView) itemView.findViewById(R.id.list_item_fill_order_price);
            remark = (TextView) itemView.findViewById(R.id.tv_remark);
            tvStock = (TextView) itemView.findViewById(R.id.list_item_fill_order_stock);
        }
    }
}

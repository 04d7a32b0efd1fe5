/*
 * Binds the free items of a filled order to RecyclerView rows with an icon, a title-and-count line
 * and a usage line whose text depends on the item type. Types "f" and "g" use fixed drawables,
 * others load item.picture. Type "a" gets only a product description, while other types get a
 * purchase-restriction sentence ending in a bracketed amount.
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
import com.veltanex.leyou_odp.feas.response.FillOrderEntity;
import com.veltanex.leyou_odp.feas.tools.PicassoUtils;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

public class SCOFillOrderZpListAdapter extends BaseQuickAdapter<FillOrderEntity.FreePros, BaseViewHolder> {

    private Context mContext;
    private String orderSource;

    public SCOFillOrderZpListAdapter(Context context, String orderSource) {
        super(R.layout.items_fill_order_pro_layout);
        this.mContext = context;
        this.orderSource = orderSource;
    }

    @Override
    protected void convert(BaseViewHolder helper, FillOrderEntity.FreePros item) {
        ViewHolder viewHolder = new ViewHolder(helper.itemView);
        // Type matching ignores case, so "F" and "f" pick the same drawable; a null type falls
        // through to the picture load.
        if ("f".equalsIgnoreCase(item.type)) {
            viewHolder.imageView.setImageResource(R.drawable.order_dj);
        } else if ("g".equalsIgnoreCase(item.type)) {
            viewHolder.imageView.setImageResource(R.drawable.order_cp);
        } else {
            PicassoUtils.loadImg(item.picture, viewHolder.imageView);
        }
        // num is shown when present, otherwise amt. Title "Tea" with num "2" gives "Tea  x2", and
        // indexOf("x") yields 5, the start passed to textSpanColor; indexOf finds the first "x"
        // anywhere, title included.
        String names = item.title + "  x" + (TextUtils.isEmpty(item.num) ? item.amt : item.num);
        UiUtils.textSpanColor(viewHolder.name, names, ContextCompat.getColor(mContext, R.color.common_red), names.indexOf("x"));

        String price;
        if ("a".equalsIgnoreCase(item.type)) {
            price = "【" + item.brand + "】" + item.taste + item.packing + " " + item.spec;
        } else {
            // The bracketed amount for "g" and "f" prefers totalAmt, then price; for other types
            // price, then totalAmt; it is empty when both are empty.
            price = "仅限购买【" + item.brand + "】" + item.taste + item.packing + " " + item.spec + "使用(" + (("g".equalsIgnoreCase(item.type) || "f".equalsIgnoreCase(item.type)) ? (TextUtils.isEmpty(item.totalAmt) ? (TextUtils.isEmpty(item.price) ? "" : item.price) : item.totalAmt) : (TextUtils.isEmpty(item.price) ? (TextUtils.isEmpty(item.totalAmt) ? "" : item.totalAmt) : item.price)) + ")";
        }
        // The color span, starting at the last "(", is applied only when price is non-empty;
        // otherwise the line is set plain even if totalAmt filled the brackets.
        if (!TextUtils.isEmpty(item.price)) {
            UiUtils.textSpanColor(viewHolder.price, price, ContextCompat.getColor(mContext, R.color.common_red), price.lastIndexOf("("));
        } else {
            viewHolder.price.setText(price);
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView name;
        TextView price;

        public ViewHolder(View view) {
            super(view);
            this.imageView = (ImageView) view.findViewById(R.id.list_item_fill_order_icon);
            this.name = (TextView) view.findViewById(R.id.list_item_fill_order_name);
            this.price = (TextView) view.findViewById(R.id.list_item_fill_order_price);
        }
    }
}

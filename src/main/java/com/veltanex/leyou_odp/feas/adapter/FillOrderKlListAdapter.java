/*
 * Renders order product lines in a RecyclerView. Each line has a name, an image, a line reading
 * unit price times quantity equals total, and an optional spec/taste/unit line. The type string
 * chosen at construction decides whether the shown quantity is num or amt. An item without a price
 * shows only its box count, and its total counts as zero.
 */
package com.veltanex.leyou_odp.feas.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.response.ProductListEntity;
import com.veltanex.leyou_odp.feas.tools.PicassoUtils;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

import java.text.DecimalFormat;
import java.util.List;

public class FillOrderKlListAdapter extends RecyclerView.Adapter {
    private Context mContext;// 上下文
    public List list;
    /**
     * An empty or null value shows num, and any other value shows amt.
     */
    public String type;

    public FillOrderKlListAdapter(Context context, List list, String type) {
        this.mContext = context;
        this.mContext = context;
        this.type = type;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.items_fill_order_layout, parent, false));
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holders, int i) {
        // A fresh ViewHolder is built around the recycled item view on each bind, so the four
        // views are looked up again every time instead of reusing the passed holder's fields.
        ViewHolder holder = new ViewHolder(holders.itemView);
        ProductListEntity.ProductList item = (ProductListEntity.ProductList) list.get(i);

        holder.name.setText(item.name);
        double total;
        if (TextUtils.isEmpty(item.price)) {
            total = 0;
        } else {
            // The total is the unit price times num, falling back to amt when num is empty. For
            // example, price "3.5" and num "4" give 14.00. A non-numeric price or count throws
            // NumberFormatException. When type is set, amt is used first, matching the text below.
            total = Double.parseDouble(item.price) * Integer.valueOf(!TextUtils.isEmpty(type) && !TextUtils.isEmpty(item.amt) ? item.amt : (TextUtils.isEmpty(item.num) ? item.amt : item.num));
        }
        String newPrice = "";
        // With price 3.5, num 4 and no type, this produces ¥3.5x4=¥14.00, and the total always
        // prints with two decimals.
        if (TextUtils.isEmpty(type)) {//无类型时显示num
            newPrice = (TextUtils.isEmpty(item.price) ? "" : "¥" + item.price) + "x" + item.num + "=¥" + new DecimalFormat("#0.00").format(total);
        } else {//有类型时显示amt
            newPrice = (TextUtils.isEmpty(item.price) ? "" : "¥" + item.price) + "x" + item.amt + "=¥" + new DecimalFormat("#0.00").format(total);
        }
        if (TextUtils.isEmpty(item.price)) {
            // Without a price, the line reads as a count of boxes taken from num, such as 6箱,
            // whichever type is set.
            holder.price.setText(item.num + "箱");
        } else {
            holder.price.setText(newPrice);
            // Passes the index just after the last equals sign, so in ¥3.5x4=¥14.00 it is 7, where
            // the total begins.
            UiUtils.textSpanColor(holder.price, newPrice, ContextCompat.getColor(mContext, R.color.comment_text_color_red), newPrice.lastIndexOf("=") + 1);
        }

        PicassoUtils.loadImg(item.picture, holder.imageView);

        // The spec line appears only when spec, taste and unit are all non-empty.
        if (!TextUtils.isEmpty(item.spec) && !TextUtils.isEmpty(item.taste) && !TextUtils.isEmpty(item.unit)) {
            holder.spec.setVisibility(View.VISIBLE);
            holder.spec.setText(item.spec + "/" + item.taste + "/" + item.unit);
        } else {
            holder.spec.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty and gives zero rows.
        if (list != null && list.size() > 0) {
            return list.size();
        }
        return 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView name;
        TextView price;
        TextView spec;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.list_item_fill_order_icon);
            name = itemView.findViewById(R.id.list_item_fill_order_name);
            price = itemView.findViewById(R.id.list_item_fill_order_price);
            spec = itemView.findViewById(R.id.list_item_fill_order_spec);
        }
    }
}

/*
 * Lists the gift and coupon entries of a fill-order screen in a RecyclerView, using the same row
 * layout as the product list adapter. On each bind a stored preference flag picks one of two
 * presentations. When the flag is 1, a row shows its name plus either a price or an x amount.
 * Otherwise a row shows a title with a coloured count and a composed text of brand, taste,
 * packing, spec and price. In both presentations the item's type letter picks the icon and the
 * wording.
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
import com.veltanex.leyou_odp.feas.response.FillOrderEntity;
import com.veltanex.leyou_odp.feas.tools.PicassoUtils;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

import java.util.List;

public class FillOrderZpListAdapter extends RecyclerView.Adapter {
    private Context mContext;// 上下文
    public List list;


    public FillOrderZpListAdapter(Context context, List list) {
        this.mContext = context;
        this.mContext = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.items_fill_order_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holders, int i) {
        ViewHolder holder = new ViewHolder(holders.itemView);
        FillOrderEntity.FreePros item = (FillOrderEntity.FreePros) list.get(i);

        // The preference is read on every bind, and a missing value defaults to an empty string,
        // which selects the second presentation.
        if (TextUtils.equals("1", PreferenceSettings.getSettingString(mContext, PreferenceSettings.SettingsField.IS_CATER, ""))) {

            PicassoUtils.loadImg(item.picture, holder.imageView);
            holder.name.setText(item.name);

            // Type f, matched without regard to case, uses the bundled order_dj icon and shows the
            // price. Every other type keeps the loaded picture and shows the amount.
            if ("f".equalsIgnoreCase(item.type)) {
                holder.name.setText(item.name);
                holder.imageView.setImageResource(R.mipmap.order_dj);
                holder.price.setText("¥" + item.price);
            } else {
                PicassoUtils.loadImg(item.picture, holder.imageView);
                holder.name.setText(item.name);
                holder.price.setText("x" + item.amt);
            }
        } else {
            // Types f and g get bundled icons, and any other type loads its picture.
            if ("f".equalsIgnoreCase(item.type)) {
                holder.imageView.setImageResource(R.mipmap.order_dj);
            } else if ("g".equalsIgnoreCase(item.type)) {
                holder.imageView.setImageResource(R.mipmap.order_cp);
            } else {
                PicassoUtils.loadImg(item.picture, holder.imageView);
            }

            String newName = item.title + "  x" + item.num;
            // Colouring starts at the first x in the string. Title Milk and num 2 give Milk  x2,
            // coloured from index 6. An x inside the title would move that start earlier.
            UiUtils.textSpanColor(holder.name, newName, ContextCompat.getColor(mContext, R.color.common_red), newName.indexOf("x"));

            // Type a drops the restriction words. Other types wrap the text, so brand B, taste T,
            // packing P, spec S and price 5 give 仅限购买【B】TP S使用  (5).
            String newPrice = ("a".equalsIgnoreCase(item.type) ? "" : "仅限购买") + "【"
                    + item.brand + "】" + item.taste + item.packing + " " + item.spec
                    + ("a".equalsIgnoreCase(item.type) ? "" : "使用")
                    + (TextUtils.isEmpty(item.price) ? "" : "  (" + item.price + ")");

            if (!TextUtils.isEmpty(item.price)) {
                // Colours from the last opening parenthesis, which begins the appended price.
                UiUtils.textSpanColor(holder.price, newPrice, ContextCompat.getColor(mContext, R.color.common_red), newPrice.lastIndexOf("("));
            } else {
                holder.price.setText(newPrice);
            }
            if ("h".equalsIgnoreCase(item.type)) {//h类型不显示价格
                // INVISIBLE hides the price but keeps its space in the layout.
                holder.price.setVisibility(View.INVISIBLE);
            } else {
                holder.price.setVisibility(View.VISIBLE);
            }
        }


        if (!TextUtils.isEmpty(item.spec) && !TextUtils.isEmpty(item.taste) && !TextUtils.isEmpty(item.unit)) {
            holder.spec.setVisibility(View.VISIBLE);
            holder.spec.setText(item.spec + "/" + item.taste + "/" + item.unit);
        } else {
            holder.spec.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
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

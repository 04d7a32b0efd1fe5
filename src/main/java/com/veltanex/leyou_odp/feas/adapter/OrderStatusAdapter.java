/*
 * Shows order status entries as a vertical timeline, with each row displaying a time and a status
 * name. The connector views above and below a row, the text color and the dot image depend on the
 * row's position and on how many entries there are. Every row that gets bound has all four of
 * these set, so a recycled row keeps nothing from its previous position.
 */
package com.veltanex.leyou_odp.feas.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.response.OrderStatusEntity;

import java.util.List;

public class OrderStatusAdapter extends BaseAdapter {
    private Context mContext;
    private List<OrderStatusEntity.OrderStatus> orderStatuses;

    public OrderStatusAdapter(Context mContext, List<OrderStatusEntity.OrderStatus> orderStatuses) {
        this.mContext = mContext;
        this.orderStatuses = orderStatuses;
    }

    @Override
    public int getCount() {
        // A null list yields no rows.
        if (null != orderStatuses) {
            return orderStatuses.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int i) {
        // Returns the position, not the status entity.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        // Views are inflated only when no convertView is given; reused views carry their holder as
        // a tag.
        if (null == convertView) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_history, null, false);
            holder = new ViewHolder();
            holder.img = (ImageView) convertView.findViewById(R.id.image);
            holder.tvOrderTime = convertView.findViewById(R.id.tv_order_time);
            holder.tvOrderState = convertView.findViewById(R.id.tv_order_state);
            holder.top_view = convertView.findViewById(R.id.top_view);
            holder.down_view = convertView.findViewById(R.id.down_view);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        OrderStatusEntity.OrderStatus orderStatus = orderStatuses.get(i);
        holder.tvOrderTime.setText(orderStatus.time);
        holder.tvOrderState.setText(orderStatus.name);

        // With a single entry, both connectors are INVISIBLE (which keeps their space), the text
        // is red and the single-dot image is used.
        if (orderStatuses.size() == 1) {
            holder.top_view.setVisibility(View.INVISIBLE);
            holder.down_view.setVisibility(View.INVISIBLE);
            holder.tvOrderState.setTextColor(ContextCompat.getColor(mContext, R.color.common_text_red));
            holder.img.setBackgroundResource(R.mipmap.iv_yuan_single);
        }

        // With two entries, the first is red with only the line below, and the second is gray with
        // only the line above.
        if (orderStatuses.size() == 2) {
            if (i == 0) {
                holder.tvOrderState.setTextColor(ContextCompat.getColor(mContext, R.color.common_text_red));
                holder.top_view.setVisibility(View.INVISIBLE);
                holder.down_view.setVisibility(View.VISIBLE);
                holder.img.setBackgroundResource(R.mipmap.iv_yuan_single);
            } else {
                holder.tvOrderState.setTextColor(ContextCompat.getColor(mContext, R.color.common_text_gray));
                holder.top_view.setVisibility(View.VISIBLE);
                holder.down_view.setVisibility(View.INVISIBLE);
                holder.img.setBackgroundResource(R.mipmap.iv_yuan_two);
            }
        }

        // Example with 4 entries: row 0 is red with the line below only, row 3 is gray with the
        // line above only, and rows 1 and 2 are gray with both lines.
        if (orderStatuses.size() > 2) {
            if (i == 0) {
                holder.tvOrderState.setTextColor(ContextCompat.getColor(mContext, R.color.common_text_red));
                holder.top_view.setVisibility(View.INVISIBLE);
                holder.down_view.setVisibility(View.VISIBLE);
                holder.img.setBackgroundResource(R.mipmap.iv_yuan_single);
            } else if (i == orderStatuses.size() - 1) {
                holder.tvOrderState.setTextColor(ContextCompat.getColor(mContext, R.color.common_text_gray));
                holder.top_view.setVisibility(View.VISIBLE);
                holder.down_view.setVisibility(View.INVISIBLE);
                holder.img.setBackgroundResource(R.mipmap.iv_yuan_two);
            } else {
                holder.tvOrderState.setTextColor(ContextCompat.getColor(mContext, R.color.common_text_gray));
                holder.top_view.setVisibility(View.VISIBLE);
                holder.down_view.setVisibility(View.VISIBLE);
                holder.img.setBackgroundResource(R.mipmap.iv_yuan_two);
            }
        }

        return convertView;
    }

    /**
     * top_view and down_view are used only for their visibility, as the connector lines.
     */
    class ViewHolder {
        ImageView img;
        TextView top_view;
        TextView down_view;
        TextView tvOrderTime;
        TextView tvOrderState;
    }
}

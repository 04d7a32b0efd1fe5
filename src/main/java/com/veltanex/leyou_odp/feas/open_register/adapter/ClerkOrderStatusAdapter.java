/*
 * Lists order status entries as a vertical timeline, with each row showing a time and a status
 * name. getView reuses rows through a ViewHolder kept in the view tag. It then uses the list size
 * and the row's position to choose the state text color, which of top_view and down_view to show,
 * and the node image. Row 0 always gets comment_text_color_red and the single-node image; other
 * rows get the gray94 color and the second image.
 */
package com.veltanex.leyou_odp.feas.open_register.adapter;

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

public class ClerkOrderStatusAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Status entries in display order. A null list makes getCount return 0, while getView indexes
     * the list without a null check.
     */
    private List<OrderStatusEntity.OrderStatus> orderStatuses;

    public ClerkOrderStatusAdapter(Context context, List<OrderStatusEntity.OrderStatus> orderStatuses) {
        this.mContext = context;
        this.orderStatuses = orderStatuses;
    }

    @Override
    public int getCount() {
        return orderStatuses != null ? orderStatuses.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the index rather than the entry; getView reads orderStatuses directly.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_history, null, false);
            holder = new ViewHolder();
            holder.img = (ImageView) convertView.findViewById(R.id.image);
            holder.tvOrderTime = (TextView) convertView.findViewById(R.id.tv_order_time);
            holder.tvOrderState = (TextView) convertView.findViewById(R.id.tv_order_state);
            holder.top_view = (TextView) convertView.findViewById(R.id.top_view);
            holder.down_view = (TextView) convertView.findViewById(R.id.down_view);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Time and name are set on every call, because a recycled row may still show another
        // entry.
        OrderStatusEntity.OrderStatus bean = orderStatuses.get(position);
        holder.tvOrderTime.setText(bean.time);
        holder.tvOrderState.setText(bean.name);
        // One entry: both connector views are hidden and the state text is red.
        if (orderStatuses.size() == 1) {
            holder.top_view.setVisibility(View.INVISIBLE);
            holder.down_view.setVisibility(View.INVISIBLE);
            holder.tvOrderState.setTextColor(ContextCompat.getColor(mContext, R.color.comment_text_color_red));
            holder.img.setBackgroundResource(R.mipmap.iv_yuan_single);
        }
        // Two entries: row 0 shows only down_view, and row 1 shows only top_view in gray94 with
        // the second image.
        if (orderStatuses.size() == 2) {
            if (position == 0) {
                holder.tvOrderState.setTextColor(ContextCompat.getColor(mContext, R.color.comment_text_color_red));
                holder.top_view.setVisibility(View.INVISIBLE);
                holder.down_view.setVisibility(View.VISIBLE);
                holder.img.setBackgroundResource(R.mipmap.iv_yuan_single);
            } else {
                holder.tvOrderState.setTextColor(ContextCompat.getColor(mContext, R.color.comment_text_color_gray94));
                holder.top_view.setVisibility(View.VISIBLE);
                holder.down_view.setVisibility(View.INVISIBLE);
                holder.img.setBackgroundResource(R.mipmap.iv_yuan_two);
            }
        }
        // More than two entries: row 0 shows only down_view, the last row only top_view, and the
        // rows between show both. For example, with 3 entries, row 1 shows both.
        if (orderStatuses.size() > 2) {
            if (position == 0) {
                holder.tvOrderState.setTextColor(ContextCompat.getColor(mContext, R.color.comment_text_color_red));
                holder.top_view.setVisibility(View.INVISIBLE);
                holder.down_view.setVisibility(View.VISIBLE);
                holder.img.setBackgroundResource(R.mipmap.iv_yuan_single);
            } else if (position == orderStatuses.size() - 1) {
                holder.tvOrderState.setTextColor(ContextCompat.getColor(mContext, R.color.comment_text_color_gray94));
                holder.top_view.setVisibility(View.VISIBLE);
                holder.down_view.setVisibility(View.INVISIBLE);
                holder.img.setBackgroundResource(R.mipmap.iv_yuan_two);
            } else {
                holder.tvOrderState.setTextColor(ContextCompat.getColor(mContext, R.color.comment_text_color_gray94));
                holder.top_view.setVisibility(View.VISIBLE);
                holder.down_view.setVisibility(View.VISIBLE);
                holder.img.setBackgroundResource(R.mipmap.iv_yuan_two);
            }
        }
        return convertView;
    }

    /**
     * Caches the row's views once per inflation so that recycled rows skip the lookups.
     */
    class ViewHolder {
        ImageView img;
        TextView tvOrderTime;
        TextView tvOrderState;
        TextView top_view;
        TextView down_view;
    }
}

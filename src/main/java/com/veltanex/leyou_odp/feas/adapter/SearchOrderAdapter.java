/*
 * Shows order records (WaitingList) as order cards with the customer, time, price, item count,
 * address, up to three product pictures in a grid, and buttons that depend on the status. bindView
 * casts each element to WaitingList, sets button visibility and text from the status string, then
 * attaches new click handlers. These handlers pass the position, the order id and sometimes the
 * status to the ItemClickListener. Each bind gives the grid a new ProductImgAdapter, built either
 * on the order's own picture list or on a three-item copy.
 */
package com.veltanex.leyou_odp.feas.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.response.WaitingList;
import com.veltanex.leyou_odp.feas.tools.DateUtils;
import com.veltanex.leyou_odp.feas.tools.ScrollGridView;

import java.util.ArrayList;
import java.util.List;

public class SearchOrderAdapter<T> extends BaseCommonAdapter<T> {

    private List<T> result;
    /**
     * Scratch reference used while copying picture entries. After a bind it holds only the last
     * copy made.
     */
    private WaitingList.OrderProPic orderProPic;
    private Context mContext;
    /**
     * Read when a tap happens, so a listener set after binding still receives clicks.
     */
    private ItemClickListener itemClickListener;
    /**
     * Buffer for a row with more than three pictures; a new list is made at each bind, so every
     * row's grid adapter keeps its own list.
     */
    private List<WaitingList.OrderProPic> orderProPicShowCount = new ArrayList<>();

    public SearchOrderAdapter(Context mContext, List<T> result) {
        super(mContext, R.layout.all_order_items, result);
        this.result = result;
        this.mContext = mContext;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    protected Object createViewHolder(View convertView, Object o) {
        ViewHolder holder = new ViewHolder();
        holder.moreProImg = (ImageView) convertView.findViewById(R.id.more_pro_img);
        holder.orderPrice = (TextView) convertView.findViewById(R.id.order_price_text);
        holder.orderTotalCount = (TextView) convertView.findViewById(R.id.product_count);
        holder.userOrderAddress = (TextView) convertView.findViewById(R.id.user_order_address);
        holder.userOrderName = (TextView) convertView.findViewById(R.id.user_order_name);

        holder.orderSure = (TextView) convertView.findViewById(R.id.order_sure);
        holder.productGrid = (ScrollGridView) convertView.findViewById(R.id.product_grid);
        holder.orderTime = (TextView) convertView.findViewById(R.id.order_time);
        holder.revoke_order = (TextView) convertView.findViewById(R.id.revoke_order);
        holder.qxOrder = (TextView) convertView.findViewById(R.id.qx_order);
        //查看商品详情整个layout
        holder.proLayout = (LinearLayout) convertView.findViewById(R.id.pro_layout);
        return holder;
    }

    @Override
    protected void bindView(Object o, final int position, View convertView) {
        ViewHolder holder = (ViewHolder) o;
        final WaitingList data = (WaitingList) result.get(position);

        holder.userOrderName.setText(data.cusName);
        // createTime is parsed with Long.valueOf, so a null or non-numeric value throws
        // NumberFormatException here.
        holder.orderTime.setText(DateUtils.getDateTime(Long.valueOf(data.createTime)));
        holder.orderPrice.setText("¥" + data.payPrice);
        holder.orderTotalCount.setText(data.proNum);
        holder.userOrderAddress.setText(data.address);
        //商品图片展示，最多显示3张
        if (data.orderProPicDtos.size() <= 3) {
            holder.moreProImg.setVisibility(View.GONE);
            holder.productGrid.setAdapter(new ProductImgAdapter(mContext, data.orderProPicDtos));
        } else {
            // The buffer is empty only before the first overflow row. After that it always has
            // entries, so every later overflow row starts a new list.
            if (orderProPicShowCount.size() > 0) {
                orderProPicShowCount = new ArrayList<>();
            }
            for (int i = 0; i < 3; i++) {
                // Only id and picture are copied into each new OrderProPic. Its other fields keep
                // their defaults.
                orderProPic = new WaitingList.OrderProPic();
                orderProPic.id = data.orderProPicDtos.get(i).id;
                orderProPic.picture = data.orderProPicDtos.get(i).picture;
                orderProPicShowCount.add(orderProPic);
            }
            holder.productGrid.setAdapter(new ProductImgAdapter(mContext, orderProPicShowCount));
        }
        // The grid is made non-clickable, unpressed and disabled so it does not react to taps or
        // show a pressed state.
        holder.productGrid.setClickable(false);
        holder.productGrid.setPressed(false);
        holder.productGrid.setEnabled(false);

        // The cancel button is hidden for every status, though it still gets a click handler
        // below.
        holder.qxOrder.setVisibility(View.GONE);
        // The revoke button is shown only for status PSZ.
        if (TextUtils.equals(data.status, "PSZ")) {
            holder.revoke_order.setVisibility(View.VISIBLE);
        } else {
            holder.revoke_order.setVisibility(View.GONE);
        }
        // This chain sets orderSure for four codes only. For any other status it leaves orderSure
        // alone, so a recycled row keeps its earlier visibility and text.
        if (TextUtils.equals(data.status, "DFH")) {
            holder.orderSure.setVisibility(View.VISIBLE);
            holder.orderSure.setText(mContext.getString(R.string.btn_order_sure_fh));
        } else if (TextUtils.equals(data.status, "DJD")) {
            holder.orderSure.setVisibility(View.VISIBLE);
            holder.orderSure.setText(mContext.getString(R.string.btn_order_sure));
        } else if (TextUtils.equals(data.status, "PSZ")) {
            holder.orderSure.setVisibility(View.VISIBLE);
            holder.orderSure.setText(mContext.getString(R.string.btn_sh_finish));
        } else if (TextUtils.equals(data.status, "YWC")) {
            holder.revoke_order.setVisibility(View.GONE);
            holder.orderSure.setVisibility(View.GONE);
        }
        // Handlers are replaced on each bind so the final position and data refer to the row's
        // current entry.
        holder.revoke_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onRevokeClick(position, data.id);
                }
            }
        });
        holder.proLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//跳转订单详情接口
                if (itemClickListener != null) {
                    // The status string is passed as bound, along with the position and order id.
                    itemClickListener.onItemClick(position, data.id, data.status);
                }
            }
        });
        holder.orderSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//订单确认操作
                if (itemClickListener != null) {
                    itemClickListener.onOrderSureClick(position, data.id, data.status);
                }
            }
        });
        holder.qxOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//取消按钮操作
                itemClickListener.onQxClick(position, data.id);
            }
        });
    }

    private class ViewHolder {
        public ImageView moreProImg;
        public TextView orderPrice;
        public TextView orderTotalCount;
        public TextView userOrderAddress;
        public TextView userOrderName;
        public TextView orderTime;
        public TextView orderSure;
        public ScrollGridView productGrid;
        public TextView revoke_order;
        public TextView qxOrder;
        public LinearLayout proLayout;
    }

    /**
     * Every callback gets the adapter position and the order id. Item and confirm clicks also get
     * the status string.
     */
    public interface ItemClickListener {
        public void onItemClick(int position, String id, String status);

        public void onRevokeClick(int position, String id);

        public void onOrderSureClick(int position, String id, String status);

        public void onQxClick(int position, String id);
    }
}

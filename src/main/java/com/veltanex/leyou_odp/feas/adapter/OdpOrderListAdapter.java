/*
 * Binds order summary rows from WaitingList items. Each row gets a creation time, a customer name
 * or eccNo by status, an optional price, a product count, a street and a status label. It also
 * gets a non-clickable grid of product images: up to three, plus a "more" image when an order has
 * more. Tapping a row opens GeneralSubActivity hosting OdpOrderDetailFragment for the order only
 * when isClick is true and zstatus is "Y" in any case. Otherwise it shows a crouton asking the
 * user to wait. The fields orderProPicShowCount and orderProPic are shared across all binds of
 * this adapter.
 */
package com.veltanex.leyou_odp.feas.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.GeneralSubActivity;
import com.veltanex.leyou_odp.feas.fragment.OdpOrderDetailFragment;
import com.veltanex.leyou_odp.feas.response.WaitingList;
import com.veltanex.leyou_odp.feas.tools.DateUtils;
import com.veltanex.leyou_odp.feas.tools.ScrollGridView;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

/**
 * Odp 订单列表
 */
public class OdpOrderListAdapter<T> extends BaseCommonAdapter<T> {

    /**
     * Every element must be a WaitingList, or the cast in bindView throws.
     */
    private List<T> result;
    private Context mContext;
    private DisplayImageOptions imageOptions;
    /**
     * When false, every tap shows the waiting message, whatever zstatus holds.
     */
    private boolean isClick;
    /**
     * The list of the row most recently bound with more than three products; a new list is
     * used for each such row.
     */
    private List<WaitingList.OrderProPic> orderProPicShowCount = new ArrayList<WaitingList.OrderProPic>();
    /**
     * Scratch reference, replaced by a new object for each of the three copies in a bind;
     * afterwards it points at the last copy.
     */
    private WaitingList.OrderProPic orderProPic;

    public OdpOrderListAdapter(Context context, List<T> result,boolean isClick) {
        super(context, R.layout.list_item_odp_orderlist, result);
        this.result = result;
        this.mContext = context;
        this.isClick = isClick;
        imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.commodity_ic).showImageForEmptyUri(R.mipmap.commodity_ic)
                .showImageOnFail(R.mipmap.commodity_ic).bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_INT).cacheOnDisk(true).cacheInMemory(true).build();
    }

    @Override
    protected Object createViewHolder(View convertView, Object viewType) {
        ViewHolder holder = new ViewHolder();
        holder.moreProImg = (ImageView) convertView.findViewById(R.id.more_pro_img);
        holder.orderPrice = (TextView) convertView.findViewById(R.id.order_price_text);
        holder.orderTotalCount = (TextView) convertView.findViewById(R.id.product_count);
        holder.userOrderAddress = (TextView) convertView.findViewById(R.id.user_order_address);
        holder.userOrderName = (TextView) convertView.findViewById(R.id.user_order_name);
        holder.orderStatus = (TextView) convertView.findViewById(R.id.order_status);
        holder.productGrid = (ScrollGridView) convertView.findViewById(R.id.product_grid);
        holder.orderTime = (TextView) convertView.findViewById(R.id.order_time);


        // The whole-row container that receives the click listener.
        holder.orderly = (LinearLayout) convertView.findViewById(R.id.layout_order);
        return holder;
    }

    @Override
    protected void bindView(Object viewHolder, int position, View convertView) {

        final ViewHolder holder = (ViewHolder) viewHolder;
        final WaitingList waitingList = (WaitingList) result.get(position);
        // A createTime with ":" or "-" is taken as already formatted and shown as is. Otherwise it
        // must be all digits: it is parsed with Long.valueOf, which throws NumberFormatException
        // on anything else, then formatted by DateUtils.getDateTime1.
        if (waitingList.createTime.contains(":") || waitingList.createTime.contains("-")) {
            holder.orderTime.setText(waitingList.createTime);
        } else {
            holder.orderTime.setText(DateUtils.getDateTime1(Long.valueOf(waitingList.createTime)));
        }
        // For status "待确认", the customer name is shown. Any other status shows eccNo in the same
        // view and sets it visible.
        if (TextUtils.equals("待确认", waitingList.status)) {
            holder.userOrderName.setText(waitingList.customerName);
        } else {
            holder.userOrderName.setText(waitingList.eccNo);
            holder.userOrderName.setVisibility(View.VISIBLE);
        }
        // The price is hidden when it is empty or the status is "待确认", and shown with its text in
        // every other case.
        if (TextUtils.isEmpty(waitingList.ordprice) || TextUtils.equals("待确认", waitingList.status)) {
            holder.orderPrice.setVisibility(View.GONE);
        } else {
            holder.orderPrice.setVisibility(View.VISIBLE);
            holder.orderPrice.setText(waitingList.ordprice);
        }
        holder.orderTotalCount.setText(waitingList.prosAmt);
        holder.userOrderAddress.setText(waitingList.street);
        // An empty or null status hides the label rather than showing blank text.
        if (TextUtils.isEmpty(waitingList.status)) {
            holder.orderStatus.setVisibility(View.GONE);
        } else {
            holder.orderStatus.setText(waitingList.status);
            holder.orderStatus.setVisibility(View.VISIBLE);
        }
        // Turns off click, press and enabled state on the grid itself, so its image cells take no
        // press feedback.
        holder.productGrid.setClickable(false);
        holder.productGrid.setPressed(false);
        holder.productGrid.setEnabled(false);
        // With five products, only three images are shown and moreProImg appears. With three or
        // fewer, the whole detailList is handed to the grid.
        if (waitingList.detailList.size() <= 3) {
            holder.moreProImg.setVisibility(View.GONE);
            holder.productGrid.setAdapter(new ProductImgAdapter(mContext, waitingList.detailList));
        } else {
            holder.moreProImg.setVisibility(View.VISIBLE);
            // A new list instance is filled with copies of the first three products,
            // and handed to the grid adapter built below.
            if (orderProPicShowCount.size() > 0) {
                orderProPicShowCount = new ArrayList<WaitingList.OrderProPic>();
            }
            // Copies only id and picture from the first three details; the other fields of each
            // copy keep their defaults.
            for (int i = 0; i < 3; i++) {
                orderProPic = new WaitingList.OrderProPic();
                orderProPic.id = waitingList.detailList.get(i).id;
                orderProPic.picture = waitingList.detailList.get(i).picture;
                orderProPicShowCount.add(orderProPic);
            }
            holder.productGrid.setAdapter(new ProductImgAdapter(mContext, orderProPicShowCount));
        }

        // Recreated on each bind so that it captures this row's waitingList.
        holder.orderly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isClick) {
                    // "Y".equalsIgnoreCase accepts "y" and returns false for a null zstatus, which
                    // falls to the waiting message.
                    if ("Y".equalsIgnoreCase(waitingList.zstatus)) {
                        //跳转订单详情页
                        Intent intent = new Intent(mContext, GeneralSubActivity.class);
                        // GeneralSubActivity gets the title, the fragment class name under
                        // "key_class" and the orderId under "id".
                        intent.putExtra("key_title", mContext.getString(R.string.order_details));
                        intent.putExtra("key_class", OdpOrderDetailFragment.class.getName());
                        intent.putExtra("id", waitingList.orderId);
                        UiUtils.startActivity((Activity) mContext, intent);
                    } else {
                        UiUtils.showCrouton((Activity) mContext, "系统确认中，请稍后");
                    }
                } else {
                    UiUtils.showCrouton((Activity) mContext, "系统确认中，请稍后");
                }
            }
        });

    }

    /**
     * Holds the looked-up views of one order row between binds.
     */
    private class ViewHolder {

        public ImageView moreProImg; //超过三个时显示
        public TextView orderPrice;
        public TextView orderTotalCount;
        public TextView userOrderAddress;
        public TextView userOrderName;
        public TextView orderStatus;
        public TextView orderTime;
        public ScrollGridView productGrid;

        public LinearLayout orderly;
    }


}

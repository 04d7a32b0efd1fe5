/*
 * Binds each order into a row of list_item_cdp_order_list, showing its time, customer, total, item
 * count, address, up to three product thumbnails, and action buttons chosen by the order status.
 * createViewHolder looks up the row's views once, and bindView fills them for one position.
 * Because rows are recycled, bindView resets visibility, text and click handlers that an earlier
 * order may have left behind. Countdown timers are kept in countDownCounters, keyed by the
 * countdown TextView, so a reused row stops its old timer before a new one starts. Cancel and
 * delivery-confirm taps go to listeners set by the host, while payment, logistics and detail taps
 * start activities directly.
 */
package com.veltanex.leyou_odp.feas.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.cdp.CdpOrderDetailActivity;
import com.veltanex.leyou_odp.feas.activity.cdp.DeliveryInfoLogActivity;
import com.veltanex.leyou_odp.feas.activity.ping.PayTypeSelectActivity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.CdpOrderListRespEntity;
import com.veltanex.leyou_odp.feas.tools.DateUtils;
import com.veltanex.leyou_odp.feas.tools.ScrollGridView;
import com.veltanex.leyou_odp.feas.tools.TimeTools;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CdpOrderListAdapter<T> extends BaseCommonAdapter<T> {

    private Context mContext;
    /**
     * Holds the same list passed to the base adapter, and bindView indexes it by position. Each
     * element must be a CdpOrderListRespEntity.DataBean.OrderBean, whatever T is, or the cast in
     * bindView throws ClassCastException.
     */
    private List<T> result;
    /**
     * Optional; when it is null, the cancel button of "DJD" and "DFH" orders does nothing on tap.
     */
    private OrderCancelListener cancelListener;

    /**
     * Optional; when it is null, the confirm-receipt button of "PSZ" orders does nothing on tap.
     */
    private OrderDeliveryConfirmListener confirmListener;
    private DisplayImageOptions imageOptions;

    public void setOnCancelListener(OrderCancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public void setOnDeliverConfirmListener(OrderDeliveryConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    /**
     * The context is used both to start activities and as an Activity in the row-click handler, so
     * it must be an Activity.
     */
    public CdpOrderListAdapter(Context context, List<T> result) {
        super(context, R.layout.list_item_cdp_order_list, result);
        this.result = result;
        this.mContext = context;
        // Created here, before any bind, because bindView reads the map on every call.
        countDownCounters = new SparseArray<>();
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.commodity_ic)           // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.mipmap.commodity_ic)         // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.mipmap.commodity_ic)              // 设置图片加载或解码过程中发生错误显示的图片
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .cacheOnDisk(true)                          // 设置下载的图片是否缓存在SD卡中
                .cacheInMemory(true)
                .build();
    }

    /**
     * Maps the identity hash of a row's countdown TextView to the timer last started for it. A
     * recycled row keeps the same TextView, so the lookup in bindView finds and cancels the timer
     * of the order that row showed before.
     */
    private SparseArray<CountDownTimer> countDownCounters;

    /**
     * Caches one row's views so bindView does not repeat findViewById on each scroll.
     */
    private class ViewHolder {
        public TextView userOrderName;      //用户名称
        public TextView userOrderAddress;   //订货地址
        public TextView orderTime;          //下单时间
        public ImageView moreProImg;        //更多产品图片
        public TextView orderPrice;         //总价
        public TextView orderTotalCount;    //订单产品总数
        public LinearLayout orderly;        //订单条目
        public TextView tvOrderActionRight;    //按钮1
        public TextView tvOrderActionLeft;    //按钮2
        public TextView tvCountDown;    //倒计时
        public ScrollGridView productGrid; //产品缩略图GridView
    }

    /**
     * Called once per newly inflated row; the returned holder is handed back to bindView for every
     * later position that reuses that row.
     */
    @Override
    protected Object createViewHolder(View convertView, Object obj) {
        ViewHolder holder = new ViewHolder();
        holder.moreProImg = (ImageView) convertView.findViewById(R.id.more_pro_img);
        holder.orderPrice = (TextView) convertView.findViewById(R.id.order_price_text);
        holder.orderTotalCount = (TextView) convertView.findViewById(R.id.product_count);
        holder.userOrderAddress = (TextView) convertView.findViewById(R.id.user_order_address);
        holder.userOrderName = (TextView) convertView.findViewById(R.id.user_order_name);
        holder.productGrid = (ScrollGridView) convertView.findViewById(R.id.product_grid);
        holder.orderTime = (TextView) convertView.findViewById(R.id.order_time);
        holder.orderly = (LinearLayout) convertView.findViewById(R.id.layout_order);
        holder.tvOrderActionRight = (TextView) convertView.findViewById(R.id.order_action_right);
        holder.tvOrderActionLeft = (TextView) convertView.findViewById(R.id.order_action_left);
        holder.tvCountDown = (TextView) convertView.findViewById(R.id.tv_count_down);
        return holder;
    }

    @Override
    protected void bindView(Object convertObj, int position, View view) {
        final ViewHolder viewHolder = (ViewHolder) convertObj;
        final CdpOrderListRespEntity.DataBean.OrderBean orderEntity = (CdpOrderListRespEntity.DataBean.OrderBean) result.get(position);
        // A createTime containing ':' or '-' is taken as already formatted text and shown as is.
        // Any other value must be a number, such as a millisecond timestamp, otherwise
        // Long.valueOf throws NumberFormatException.
        if (orderEntity.nybOrders.createTime.contains(":") || orderEntity.nybOrders.createTime.contains("-")) {
            viewHolder.orderTime.setText(orderEntity.nybOrders.createTime);
        } else {
            viewHolder.orderTime.setText(DateUtils.getDateTime1(Long.valueOf(orderEntity.nybOrders.createTime)));
        }
        viewHolder.userOrderName.setText(orderEntity.nybOrders.cdpCustomerId + " " + orderEntity.nybOrders.orderMan);
        viewHolder.orderPrice.setText("¥" + orderEntity.nybOrders.orderMoney);
        viewHolder.orderTotalCount.setText("共" + orderEntity.nybOrders.orderAmount + "件");
        viewHolder.userOrderAddress.setText(orderEntity.nybOrders.orderAddress);

        // The thumbnail grid is made inert so that taps fall through to the row, whose click
        // handler opens the order detail.
        viewHolder.productGrid.setClickable(false);
        viewHolder.productGrid.setPressed(false);
        viewHolder.productGrid.setEnabled(false);
        //直接显示完整或者显示3个且有更多
        if (orderEntity.imageList.size() <= 3) {
            viewHolder.moreProImg.setVisibility(View.GONE);
            CdpProductImgAdapter proImageAdapter = new CdpProductImgAdapter<>(mContext, orderEntity.imageList);
            viewHolder.productGrid.setAdapter(proImageAdapter);
        } else {
            viewHolder.moreProImg.setVisibility(View.VISIBLE);
            // The scratch list is shared by all rows, so it is emptied first; otherwise the three
            // images of the previous row would stay ahead of this row's images.
            if (orderProPicShowCount.size() > 0) {
                orderProPicShowCount.clear();
            }
            for (int i = 0; i < 3; i++) {
                orderProPicShowCount.add(orderEntity.imageList.get(i));
            }
            // 每行使用独立的列表副本，避免各行共用同一列表
            CdpProductImgAdapter proImageAdapter = new CdpProductImgAdapter<>(mContext, new ArrayList<>(orderProPicShowCount));
            viewHolder.productGrid.setAdapter(proImageAdapter);
        }
        // Restores all three action views to visible, because a recycled row may still carry GONE
        // or INVISIBLE states from another status.
        viewHolder.tvOrderActionRight.setVisibility(View.VISIBLE);
        viewHolder.tvOrderActionLeft.setVisibility(View.VISIBLE);
        viewHolder.tvCountDown.setVisibility(View.VISIBLE);
        // Stops any timer still ticking into this TextView for the order the row showed before, so
        // it cannot overwrite this order's text or fire its refresh event.
        CountDownTimer countDownTimer = countDownCounters.get(viewHolder.tvCountDown.hashCode());
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // With no status, none of the action views are shown.
        if (TextUtils.isEmpty(orderEntity.nybOrders.orderStatus)) {
            viewHolder.tvOrderActionRight.setVisibility(View.GONE);
            viewHolder.tvOrderActionLeft.setVisibility(View.GONE);
            viewHolder.tvCountDown.setVisibility(View.GONE);
        } else {
            switch (orderEntity.nybOrders.orderStatus) {
                case "DFK":
                    //待付款-右侧显示一个按钮：付款
                    viewHolder.tvOrderActionRight.setVisibility(View.VISIBLE);
                    viewHolder.tvOrderActionRight.setText("付款");
                    viewHolder.tvOrderActionLeft.setVisibility(View.GONE);
                    viewHolder.tvCountDown.setVisibility(View.VISIBLE);
                    // The payment screen receives the order id under the key "ord_id", while the
                    // detail and logistics screens use "orderId".
                    viewHolder.tvOrderActionRight.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            //付款
                            Intent intent = new Intent(mContext, PayTypeSelectActivity.class);
                            intent.putExtra("ord_id", orderEntity.nybOrders.id);
                            mContext.startActivity(intent);
                        }
                    });
                    // remainingTime is in milliseconds and the timer ticks every 1000 ms. For
                    // example, 90000 gives about ninety updates of the remaining-time text before
                    // onFinish runs.
                    if (orderEntity.remainingTime > 0) {
                        CountDownTimer countDown = new CountDownTimer(orderEntity.remainingTime, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                viewHolder.tvCountDown.setText("接单剩余时间" + TimeTools.getCountTimeByLong(millisUntilFinished));
                            }

                            @Override
                            public void onFinish() {
                                // On expiry, the row marks the order as cancelled and hides the
                                // pay button as INVISIBLE, so the button keeps its space in the
                                // layout.
                                viewHolder.tvCountDown.setText("已取消");
                                viewHolder.tvOrderActionRight.setVisibility(View.INVISIBLE);
                                // Posts this string on the default EventBus so that a subscriber
                                // can reload the list with fresh statuses.
                                EventBus.getDefault().post("CdpOrderListFragment_REFRESH");
                            }
                        }.start();
                        // Stores the new timer so that the next bind of this row can cancel it.
                        countDownCounters.put(viewHolder.tvCountDown.hashCode(), countDown);
                    } else {
                        // If no time is left, the row shows the expired state at once and starts
                        // no timer.
                        viewHolder.tvCountDown.setText("已取消");
                        viewHolder.tvOrderActionRight.setVisibility(View.INVISIBLE);
                    }
                    break;
                case "DJD":
                    viewHolder.tvOrderActionRight.setVisibility(View.VISIBLE);
                    viewHolder.tvOrderActionRight.setText("取消订单");
                    viewHolder.tvOrderActionLeft.setVisibility(View.GONE);
                    viewHolder.tvCountDown.setVisibility(View.GONE);
                    // Handing only the id to the host lets it confirm and perform the
                    // cancellation; the adapter does not change the row itself.
                    viewHolder.tvOrderActionRight.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (cancelListener != null) {
                                cancelListener.onCancel(orderEntity.nybOrders.id);
                            }
                        }
                    });
                    break;
                case "DFH":
                    viewHolder.tvOrderActionRight.setVisibility(View.VISIBLE);
                    viewHolder.tvOrderActionRight.setText("取消订单");
                    viewHolder.tvOrderActionLeft.setVisibility(View.GONE);
                    viewHolder.tvCountDown.setVisibility(View.GONE);
                    viewHolder.tvOrderActionRight.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (cancelListener != null) {
                                cancelListener.onCancel(orderEntity.nybOrders.id);
                            }
                        }
                    });
                    break;
                case "PSZ":
                    viewHolder.tvOrderActionRight.setVisibility(View.VISIBLE);
                    viewHolder.tvOrderActionRight.setText("确认收货");
                    viewHolder.tvOrderActionLeft.setVisibility(View.VISIBLE);
                    viewHolder.tvOrderActionLeft.setText("查看物流");
                    viewHolder.tvCountDown.setVisibility(View.GONE);
                    // Confirmation is delegated to the host listener with the order id.
                    viewHolder.tvOrderActionRight.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            //确认收货
                            if (confirmListener != null) {
                                confirmListener.onDeliveryConfirm(orderEntity.nybOrders.id);
                            }
                        }
                    });
                    viewHolder.tvOrderActionLeft.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(mContext, DeliveryInfoLogActivity.class);
                            intent.putExtra("orderId", orderEntity.nybOrders.id);
                            mContext.startActivity(intent);
                        }
                    });
                    break;
                // Any unlisted status hides all three action views, the same as an empty status.
                default:
                    viewHolder.tvOrderActionRight.setVisibility(View.GONE);
                    viewHolder.tvOrderActionLeft.setVisibility(View.GONE);
                    viewHolder.tvCountDown.setVisibility(View.GONE);
            }
        }

        // The row click is rebound on each bind so that it always opens the order now shown. It
        // casts mContext to Activity for UiUtils.startActivity.
        viewHolder.orderly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CdpOrderDetailActivity.class);
                intent.putExtra("orderId", orderEntity.nybOrders.id);
                UiUtils.startActivity((Activity) mContext, intent);
            }
        });
    }

    /**
     * Implemented by the host and called with the order id when the confirm-receipt button of a
     * "PSZ" order is tapped.
     */
    public interface OrderDeliveryConfirmListener {
        void onDeliveryConfirm(String orderId);
    }

    /**
     * Implemented by the host and called with the order id when the cancel button of a "DJD" or
     * "DFH" order is tapped.
     */
    public interface OrderCancelListener {
        void onCancel(String orderId);
    }

    /**
     * Scratch buffer for the first three image URLs of an order with more than three images. It is
     * refilled on each such bind and copied before being given to a row's grid adapter.
     */
    private List<String> orderProPicShowCount = new ArrayList<>();
}

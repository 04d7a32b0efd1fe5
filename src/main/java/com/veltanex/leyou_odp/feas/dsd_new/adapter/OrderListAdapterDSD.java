/*
 * Binds one order summary per row in a BaseQuickAdapter list. A row shows the customer, time,
 * price, item count, an image grid, the pay type, the address, a status badge, the action buttons
 * flagged in the bean, and a hint. For unpaid orders (status "100") a CountDownTimer counts down
 * to the order's countdownTime. Timers are kept in countDownMap under the hashCode of the row's
 * countdown TextView, so a recycled row cancels its previous timer before anything new is shown.
 * Button clicks report the row's layout position, captured at bind time, to OnItemActionListener.
 * Timers keep running until they finish, until a later bind replaces them, or until
 * cancelAllTimers or cancelTimersByPosition cancels them.
 */
package com.veltanex.leyou_odp.feas.dsd_new.adapter;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.dsd_new.entity.NewDsdOrderListRespEntity;
import com.veltanex.leyou_odp.feas.tools.DateUtils;
import com.veltanex.leyou_odp.feas.tools.PriceTool;

public class OrderListAdapterDSD extends BaseQuickAdapter<NewDsdOrderListRespEntity.DataBean, BaseViewHolder> {

    private Context mContext;
    /**
     * Holds only the timer most recently created by changeTimer. The timer for each row is looked
     * up in countDownMap.
     */
    private CountDownTimer countDownTimer;

    /**
     * Maps a countdown TextView's hashCode to the timer writing into it. Entries are overwritten
     * on rebind and never removed, so the map grows at most to one entry per countdown view that
     * has run a timer.
     */
    private SparseArray<CountDownTimer> countDownMap;
    private String status;

    public OrderListAdapterDSD(Context activity, String status) {
        super(R.layout.items_order_list_layout_dtc_zp);
        mContext = activity;
        countDownMap = new SparseArray<>();
        this.status = status;
    }

    /**
     * Called with no null check by every action button, so it must be set before rows can be
     * clicked.
     */
    private OnItemActionListener listener;

    /**
     * pos is the holder's layout position when the row was bound. The receiver looks up the order
     * with it.
     */
    public interface OnItemActionListener {
        void onDeliveryDetail(int pos);

        void onPayDfk(int pos);

        void onCancel(int pos);

        void onOrderConfirm(int pos, String text);
    }

    public void setOnItemActionListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder holder, NewDsdOrderListRespEntity.DataBean bean) {
        // A new ViewHolder is built from itemView on each convert, so all of its findViewById
        // lookups run again on every bind.
        OrderListAdapterDSD.ViewHolder viewHolder = new OrderListAdapterDSD.ViewHolder(holder.itemView);
        // Captured once here and used by every click handler below. A click reports this value
        // even if the item has moved since the bind.
        int pos = holder.getLayoutPosition();

        viewHolder.userOrderName.setText(bean.customerName);

        // A createTime without '-' is read as a millisecond number and formatted by DateUtils, so
        // it must then be numeric or Long.valueOf throws. A value containing '-' is shown as is,
        // and null shows empty.
        if (bean.createTime != null && !bean.createTime.contains("-")) {
            // 时间戳
            viewHolder.orderTime.setText(DateUtils.getDateTime(Long.valueOf(bean.createTime)));
        } else {
            // 订单时间
            viewHolder.orderTime.setText(TextUtils.isEmpty(bean.createTime) ? "" : bean.createTime);
        }

        if (!TextUtils.isEmpty(bean.actualPrice)) {
            // If either currency symbol appears, the first character is dropped before formatting,
            // for example "¥12.50" becomes "12.50". This assumes the symbol is at index 0.
            if (bean.actualPrice.contains("¥") || bean.actualPrice.contains("¥")) {//去掉开头的货币符号
                PriceTool.scaleFormat(bean.actualPrice.substring(1), viewHolder.orderPrice);
            } else {
                PriceTool.scaleFormat(bean.actualPrice, viewHolder.orderPrice);
            }
        } else {
            viewHolder.orderPrice.setText("");
        }

        // 订单中产品的数量
        viewHolder.orderTotalCount.setText("x" + bean.productNum);

        // Making the grid unclickable, unpressed and disabled keeps it from taking clicks or a
        // pressed state of its own.
        viewHolder.productGrid.setClickable(false);
        viewHolder.productGrid.setPressed(false);
        viewHolder.productGrid.setEnabled(false);

        if (bean.imageList != null) {
            // The "more" indicator appears only beyond three images. Four images show it, three or
            // fewer hide it.
            if (bean.imageList.size() <= 3) {
                viewHolder.moreProImg.setVisibility(View.GONE);
            } else {
                viewHolder.moreProImg.setVisibility(View.VISIBLE);
            }
        } else {
            viewHolder.moreProImg.setVisibility(View.GONE);
        }
        // A null imageList clears the grid's adapter, so a recycled row shows no images.
        if (bean.imageList != null) {
            // A new ProductImgArrayAdapter is made on every bind over the bean's own imageList.
            viewHolder.productGrid.setAdapter(new ProductImgArrayAdapter(mContext, bean.imageList));
        } else {
            viewHolder.productGrid.setAdapter(null);
        }

        //支付方式 1-货到付款  2-信用支付  3-预付款 支付 4-线上支付 5-公对公付款
        viewHolder.tvPayType.setVisibility(View.VISIBLE);
        // An unrecognised or null payType hides the label. Showing it first means a recycled row
        // that hid it earlier gets it back.
        if (TextUtils.equals(bean.payType, "1")) {
            viewHolder.tvPayType.setText("货到付款");
        } else if (TextUtils.equals(bean.payType, "2")) {
            viewHolder.tvPayType.setText("信用支付");
        } else if (TextUtils.equals(bean.payType, "3")) {
            viewHolder.tvPayType.setText("预付款支付");
        } else if (TextUtils.equals(bean.payType, "4")) {
            viewHolder.tvPayType.setText("线上支付");
        } else if (TextUtils.equals(bean.payType, "5")) {
            viewHolder.tvPayType.setText("公对公付款");
        } else {
            viewHolder.tvPayType.setVisibility(View.GONE);
        }

        viewHolder.tvAddr.setText(bean.customerAddress);

        // Same key changeTimer stores under, so this finds the timer left by whatever order last
        // used this recycled view. It is cancelled for every status, so old countdowns stop even
        // when the new order is not unpaid.
        CountDownTimer oldTimer = countDownMap.get(viewHolder.tvCountDown.hashCode());
        if (oldTimer != null) {
            oldTimer.cancel();
        }

        // 订单状态 100待付款 1待发货 2待收货 3已退款 4已完成 5已取消
        if (TextUtils.equals(bean.orderStatus, "100")) {
            viewHolder.tvOrderStatus.setText("待付款");
            viewHolder.tvOrderStatus.setTextColor(mContext.getResources().getColor(R.color.orange_ff9933));
            viewHolder.tvOrderStatus.setBackgroundResource(R.drawable.shape_round_10dp_bg_yelow_bg);

            /**
             * 待付款倒计时
             */
            viewHolder.tvActionOrderPay.setBackgroundResource(R.drawable.shape_round_20dp_bg_red_bt);
            // A recycled row may still have the gray, disabled pay button of an expired order. For
            // an unpaid order it is reset to red and enabled before the expiry check.
            viewHolder.tvActionOrderPay.setEnabled(true);
            viewHolder.tvActionOrderPay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onPayDfk(pos);
                }
            });

            long endTime = 0L;
            // Example: a countdownTime 90000 ms after now gives an endTime of 90000, which the
            // timer shows as "剩余时间01:30". An empty countdownTime leaves the value at 0, which
            // counts as expired.
            if (!TextUtils.isEmpty(bean.countdownTime)) {//剩余时间 = 截止时间 - 当前时间
                endTime = Long.parseLong(bean.countdownTime) - System.currentTimeMillis();
            }

            // When the deadline has passed or is missing, no timer is started. The "over" label
            // replaces the countdown and the pay button is grayed and disabled.
            if (endTime <= 0) {
                viewHolder.tvCountDown.setVisibility(View.GONE);
                viewHolder.tvCountDownOver.setVisibility(View.VISIBLE);

                viewHolder.tvActionOrderPay.setBackgroundResource(R.drawable.shape_round_20dp_bg_gray_bt);
                viewHolder.tvActionOrderPay.setEnabled(false);
            } else {
                viewHolder.tvCountDown.setVisibility(View.VISIBLE);
                viewHolder.tvCountDownOver.setVisibility(View.GONE);
                // Any earlier timer on this row is cancelled before the status is applied, so an
                // old countdown does not write to the recycled views.
                changeTimer(bean.orderCode, endTime, viewHolder.tvCountDown, viewHolder, holder);
            }

        } else if (TextUtils.equals(bean.orderStatus, "1")) {
            // Statuses other than "100" hide both countdown views. Any timer for this view was
            // already cancelled above.
            viewHolder.tvOrderStatus.setText("待发货");
            viewHolder.tvOrderStatus.setTextColor(mContext.getResources().getColor(R.color.orange_ff9933));
            viewHolder.tvOrderStatus.setBackgroundResource(R.drawable.shape_round_10dp_bg_yelow_bg);
            viewHolder.tvCountDownOver.setVisibility(View.GONE);
            viewHolder.tvCountDown.setVisibility(View.GONE);
        } else if (TextUtils.equals(bean.orderStatus, "2")) {
            viewHolder.tvOrderStatus.setText("待收货");
            viewHolder.tvOrderStatus.setTextColor(mContext.getResources().getColor(R.color.orange_ff9933));
            viewHolder.tvOrderStatus.setBackgroundResource(R.drawable.shape_round_10dp_bg_yelow_bg);
            viewHolder.tvCountDownOver.setVisibility(View.GONE);
            viewHolder.tvCountDown.setVisibility(View.GONE);
        } else if (TextUtils.equals(bean.orderStatus, "4")) {
            viewHolder.tvOrderStatus.setText("已完成");
            viewHolder.tvOrderStatus.setTextColor(mContext.getResources().getColor(R.color.gray_999999));
            viewHolder.tvOrderStatus.setBackgroundResource(R.drawable.shape_round_10dp_bg_gray_bg);
            viewHolder.tvCountDownOver.setVisibility(View.GONE);
            viewHolder.tvCountDown.setVisibility(View.GONE);
        } else if (TextUtils.equals(bean.orderStatus, "5")) {
            viewHolder.tvOrderStatus.setText("已取消");
            viewHolder.tvOrderStatus.setTextColor(mContext.getResources().getColor(R.color.gray_999999));
            viewHolder.tvOrderStatus.setBackgroundResource(R.drawable.shape_round_10dp_bg_gray_bg);
            viewHolder.tvCountDownOver.setVisibility(View.GONE);
            viewHolder.tvCountDown.setVisibility(View.GONE);
        } else if (TextUtils.equals(bean.orderStatus, "3")) {
            viewHolder.tvOrderStatus.setText("已退款");
            viewHolder.tvOrderStatus.setTextColor(mContext.getResources().getColor(R.color.gray_999999));
            viewHolder.tvOrderStatus.setBackgroundResource(R.drawable.shape_round_10dp_bg_gray_bg);
            viewHolder.tvCountDownOver.setVisibility(View.GONE);
            viewHolder.tvCountDown.setVisibility(View.GONE);
        }


        /**
         * 操作按钮的显示
         */
        //取消
        if (bean.cancelBtn) {
            // Visibility follows the server's cancelBtn flag. The click listener is attached
            // whether or not the button is shown.
            viewHolder.tvDfhCancel.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tvDfhCancel.setVisibility(View.GONE);
        }
        viewHolder.tvDfhCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCancel(pos);
            }
        });

        //去支付
        if (bean.payBtn) {
            // The payBtn flag alone decides visibility, apart from the enabled state set in the
            // "100" branch.
            viewHolder.tvActionOrderPay.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tvActionOrderPay.setVisibility(View.GONE);
        }
        // Replaces any listener set in the "100" branch with one that makes the same onPayDfk
        // call.
        viewHolder.tvActionOrderPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onPayDfk(pos);
            }
        });

        //配送详情
        if (bean.deliveryBtn) {
            viewHolder.tvActionDeliDetail.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tvActionDeliDetail.setVisibility(View.GONE);
        }
        viewHolder.tvActionDeliDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDeliveryDetail(pos);
            }
        });

        //订单确认
        if (TextUtils.isEmpty(bean.confirmBtn)) {
            // An empty confirmBtn hides the button. Codes "1", "2" and "3" set the labels for
            // sign-off, refusal and payment.
            viewHolder.tvActionConfirm.setVisibility(View.GONE);
        } else {
            viewHolder.tvActionConfirm.setVisibility(View.VISIBLE);
            if (TextUtils.equals("1", bean.confirmBtn)) {
                viewHolder.tvActionConfirm.setText("确认签收");
            } else if (TextUtils.equals("2", bean.confirmBtn)) {
                viewHolder.tvActionConfirm.setText("确认拒收");
            } else if (TextUtils.equals("3", bean.confirmBtn)) {
                viewHolder.tvActionConfirm.setText("支付货款");
            }
        }

        viewHolder.tvActionConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the displayed label, so the receiver tells the three confirm actions
                // apart by this text, not by a code.
                listener.onOrderConfirm(pos, viewHolder.tvActionConfirm.getText().toString());
            }
        });


        //订单的提示信息
        if (TextUtils.isEmpty(bean.hintMessage)) {
            // The hint is hidden when empty and shown with the bean's hintMessage otherwise.
            viewHolder.tvHintMessage.setVisibility(View.GONE);
        } else {
            viewHolder.tvHintMessage.setVisibility(View.VISIBLE);
            viewHolder.tvHintMessage.setText(bean.hintMessage);
        }
    }

    //开启倒计时的定时器
    private void changeTimer(final String orderCode, long endTime, final TextView tv_count_down, final ViewHolder viewHolder, BaseViewHolder holder) {
        // Any timer already stored under this view's key is cancelled, so at most one timer writes
        // to a given countdown view.
        countDownTimer = countDownMap.get(tv_count_down.hashCode());//取出上次的定时器，
        if (countDownTimer != null) {//移除上次的定时器
            countDownTimer.cancel();
        }
        // Counts down endTime ms and ticks once a second. orderCode and holder are passed in but
        // are not used by the timer.
        countDownTimer = new CountDownTimer(Long.parseLong(String.valueOf(endTime)), 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                //去掉整天后拆分为时、分、秒
                long surplus = millisUntilFinished - millisUntilFinished / (1000 * 60 * 60 * 24) * (1000 * 60 * 60 * 24);
                // Whole days are dropped first and the rest is split into hours, minutes and
                // seconds. Example: 90061000 ms (1 day, 1 h, 1 min, 1 s) leaves 3661000, which
                // gives 1 h, 1 min and 1 s, shown as "剩余时间01:01:01".
                long hours = surplus / (1000 * 60 * 60);
                surplus = surplus - (1000 * 60 * 60) * hours;
                long minutes = surplus / (1000 * 60);
                long seconds = (surplus - minutes * (1000 * 60)) / 1000;

                String str_hours = hours < 10 ? "0" + hours : String.valueOf(hours);
                String str_minutes = minutes < 10 ? "0" + minutes : String.valueOf(minutes);
                String str_seconds = seconds < 10 ? "0" + seconds : String.valueOf(seconds);

                // With no hours left only minutes and seconds show, so 90000 ms reads "剩余时间01:30".
                // Each part is zero-padded to two digits.
                if (hours > 0) {
                    tv_count_down.setText("剩余时间" + str_hours + ":" + str_minutes + ":" + str_seconds);
                } else {
                    tv_count_down.setText("剩余时间" + str_minutes + ":" + str_seconds);
                }
            }

            @Override
            public void onFinish() {
                // On expiry the countdown is swapped for the "over" label through the view
                // references captured at bind time.
                tv_count_down.setVisibility(View.GONE);
                viewHolder.tvCountDownOver.setVisibility(View.VISIBLE);
            }
        }.start();

        // Stored under the view's hash so the next bind of this view, in convert or here, can find
        // and cancel it.
        countDownMap.put(tv_count_down.hashCode(), countDownTimer);
    }

    /**
     * 取消所有计时器
     */

    public void cancelAllTimers() {
        // Each stored timer is cancelled, but the map entries are kept. A later bind cancels the
        // stale timer again without harm.
        if (countDownMap == null) return;
        Log.e("TAG", "size :  " + countDownMap.size());
        for (int i = 0, length = countDownMap.size(); i < length; i++) {
            CountDownTimer cdt = countDownMap.get(countDownMap.keyAt(i));
            if (cdt != null) {
                cdt.cancel();
            }
        }
    }

    public void cancelTimersByPosition(int position) {
        if (countDownMap == null) return;

        // position indexes countDownMap's sorted keys, not the adapter's item positions. The timer
        // cancelled is the one at that place in key order.
        CountDownTimer cdt = countDownMap.get(countDownMap.keyAt(position));
        if (cdt != null) {
            cdt.cancel();
        }
    }

    /**
     * Returns the milliseconds left until endTime as a string. It is negative once the deadline
     * has passed and empty when endTime is empty.
     */
    private String getEndTime(String endTime) {
        if (TextUtils.isEmpty(endTime)) return "";
        long end = Long.parseLong(endTime) - System.currentTimeMillis();
        return String.valueOf(end);
    }

    /**
     * Built anew in every convert call from the row's itemView. It holds the row's views only for
     * that bind.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout orderListLyout;


        public ImageView moreProImg;
        public TextView orderPrice;
        public TextView orderTotalCount;
        public TextView userOrderName;
        public TextView orderCancelType;
        public GridView productGrid;

        public TextView orderTime;
        public LinearLayout proDetailsLayout;

        public TextView tvOrderStatus;
        public TextView tvDfhCancel;
        public TextView tvPayType;
        public TextView tvAddr;
        public TextView tvCountDown;
        public TextView tvCountDownOver;
        //底部操作按钮
        public TextView tvActionOrderPay;
        public TextView tvActionDeliDetail;
        public TextView tvActionConfirm;

        public TextView tvHintMessage;//订单的提示信息


        public ViewHolder(View view) {
            super(view);
            orderListLyout = (LinearLayout) view.findViewById(R.id.order_list_layout);
            moreProImg = (ImageView) view.findViewById(R.id.more_pro_img);
            orderPrice = (TextView) view.findViewById(R.id.order_price_text);
            orderTotalCount = (TextView) view.findViewById(R.id.product_count);
            userOrderName = (TextView) view.findViewById(R.id.user_order_name);
            orderCancelType = (TextView) view.findViewById(R.id.order_cancel_type);
            productGrid = (GridView) view.findViewById(R.id.product_grid);
            orderTime = (TextView) view.findViewById(R.id.order_time);
            proDetailsLayout = (LinearLayout) view.findViewById(R.id.pro_detail_layout);
            proDetailsLayout = (LinearLayout) view.findViewById(R.id.pro_detail_layout);

            // The views from here on are looked up with the generic findViewById, so no cast is
            // needed.
            tvOrderStatus = view.findViewById(R.id.tv_order_status_text);
            tvDfhCancel = view.findViewById(R.id.tv_dfh_action_order_cancel);
            tvPayType = view.findViewById(R.id.tv_pay_type);
            tvAddr = view.findViewById(R.id.tv_addr_order_item);
            tvCountDown = view.findViewById(R.id.tv_time_count_down);
            tvCountDownOver = view.findViewById(R.id.tv_time_count_down_over);
            //底部操作按钮
            tvActionOrderPay = view.findViewById(R.id.tv_action_order_pay);
            tvActionDeliDetail = view.findViewById(R.id.tv_action_order_delivery_detail);
            tvActionConfirm = view.findViewById(R.id.tv_action_order_confirm);

            // The hint text view that convert fills from hintMessage.
            tvHintMessage = view.findViewById(R.id.tv_xin_yong_tip);
        }
    }
}

/*
 * Binds each WaitingList order row into the all_order_items layout and runs a countdown to the
 * row's deadline. The status string given to the constructor decides which controls every row
 * shows: "PSZ" adds revoke and a money-check link, "DFH" relabels the confirm button, and "YWC"
 * hides the actions and shows a pay-type line. Taps on revoke, the product area and the confirm
 * button go to the registered ItemClickListener with the bound position and the row's id. The
 * money-check link instead starts a payment activity picked by payChannel. Timers are kept in
 * countDownMap, keyed by the hash code of a row's end-time view, so a rebound view cancels its old
 * timer before a new one starts, and cancelAllTimers cancels every timer still in the map.
 */
package com.veltanex.leyou_odp.feas.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.cashier.ChinaUnionPayC_Swipe_BActivity;
import com.veltanex.leyou_odp.feas.activity.tong_lian_wallet.TongLianOrderPayLinkActivity;
import com.veltanex.leyou_odp.feas.response.WaitingList;
import com.veltanex.leyou_odp.feas.tools.DateUtils;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.ScrollGridView;

import java.util.ArrayList;
import java.util.List;

public class AllOrderAdapter<T> extends BaseCommonAdapter<T> {


    /**
     * Same list handed to the base adapter; bindView reads rows from it by position and casts each
     * one to WaitingList, so the elements must be WaitingList at runtime.
     */
    private List<T> result;
    private Context mContext;

    /**
     * Row callbacks; every call receives the position captured at bind time and the row's id
     * field, whatever the parameter names say.
     */
    public interface ItemClickListener {
        void onItemClick(int layoutPosition, String orderId);

        void onRevokeClick(int position, String orderNum);

        void onOrderSureClick(int position, String orderNum);
    }

    private ItemClickListener itemClickListener;
    /**
     * Holds the timer created most recently; the per-view timers that matter for cancelling are
     * tracked in countDownMap.
     */
    private CountDownTimer countDownTimer;
    /**
     * The mark given to the constructor; it is compared with "PSZ", "DFH" and "YWC" on every bind,
     * so all rows share one display mode.
     */
    private String status;
    /**
     * List of the first three pictures for a row with more than three pictures; a new list is made
     * on each such bind, so every row's grid adapter keeps its own pictures.
     */
    private List<WaitingList.OrderProPic> orderProPicShowCount = new ArrayList<>();
    /**
     * Scratch reference used while copying pictures; each copy is a new object, so lists never
     * share entries.
     */
    private WaitingList.OrderProPic orderProPic;
    /**
     * Maps the hash code of a row's orderEndTime view to the timer running for it; a recycled view
     * keeps its hash code, so rebinding finds and replaces the same entry.
     */
    private SparseArray<CountDownTimer> countDownMap;

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Hands the all_order_items layout and the list to the base adapter and creates the empty
     * timer map.
     */
    public AllOrderAdapter(Context mContext, List<T> result, String mark) {
        super(mContext, R.layout.all_order_items, result);
        this.status = mark;
        this.result = result;
        this.mContext = mContext;
        countDownMap = new SparseArray<>();
    }

    @Override
    protected Object createViewHolder(View itemView, Object item) {
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.moreProImg = (ImageView) itemView
                .findViewById(R.id.more_pro_img);
        viewHolder.orderPrice = (TextView) itemView
                .findViewById(R.id.order_price_text);
        viewHolder.orderTotalCount = (TextView) itemView
                .findViewById(R.id.product_count);
        viewHolder.payTypeIcon = (ImageView) itemView
                .findViewById(R.id.pay_type_icon);
        viewHolder.userOrderPayType = (TextView) itemView
                .findViewById(R.id.user_order_pay_status);
        viewHolder.userOrderAddress = (TextView) itemView
                .findViewById(R.id.user_order_address);
        viewHolder.userOrderName = (TextView) itemView
                .findViewById(R.id.user_order_name);
        viewHolder.orderSure = (TextView) itemView
                .findViewById(R.id.order_sure);
        // The confirm button's text from the layout is saved here, because bindView restores it on
        // every bind after DFH or a finished timer has changed it.
        viewHolder.orderSureText = viewHolder.orderSure.getText();
        viewHolder.productGrid = (ScrollGridView) itemView
                .findViewById(R.id.product_grid);
        viewHolder.orderTime = (TextView) itemView
                .findViewById(R.id.order_time);
        viewHolder.seckillFlag = (TextView) itemView.findViewById(R.id.user_order_seckill_flag);
        viewHolder.revoke_order = (TextView) itemView.findViewById(R.id.revoke_order);
        viewHolder.proLayout = (LinearLayout) itemView.findViewById(R.id.pro_layout);
        viewHolder.button_layout = (LinearLayout) itemView.findViewById(R.id.button_layout);
        viewHolder.llPayType = (LinearLayout) itemView.findViewById(R.id.ll_pay_type);
        viewHolder.tvPayType = (TextView) itemView.findViewById(R.id.tv_pay_type);
        viewHolder.orderEndTime = (TextView) itemView.findViewById(R.id.order_end_time);
        //线上支付回款确认
        viewHolder.tvOrderMoneyCheck = (TextView) itemView.findViewById(R.id.order_money_check);
        return viewHolder;
    }

    @Override
    protected void bindView(Object viewHolder, final int position, View convertView) {
        ViewHolder holder = (ViewHolder) viewHolder;
        final WaitingList waitingList = (WaitingList) result.get(position);

        holder.userOrderName.setText(waitingList.cusName);
        // createTime must be a numeric string of epoch milliseconds; Long.valueOf throws
        // NumberFormatException otherwise.
        holder.orderTime.setText(DateUtils.getDateTime(Long.valueOf(waitingList.createTime)));
        holder.orderPrice.setText("¥" + waitingList.payPrice);
        holder.orderTotalCount.setText(waitingList.proNum);
        holder.userOrderAddress.setText(waitingList.address);
        // The grid is made non-clickable, unpressed and disabled so it only shows the pictures.
        holder.productGrid.setClickable(false);
        holder.productGrid.setPressed(false);
        holder.productGrid.setEnabled(false);
        // A null or empty label hides the flag; otherwise the label text is shown as given.
        if (TextUtils.isEmpty(waitingList.activityLabel)) {
            holder.seckillFlag.setVisibility(View.GONE);
        } else {
            holder.seckillFlag.setVisibility(View.VISIBLE);
            holder.seckillFlag.setText(waitingList.activityLabel);
        }

        // Up to three pictures go to the grid as they are; with more, only the first three are
        // copied into a new list and the "more" image is shown. For example, 5 pictures give
        // 3 thumbnails plus the indicator.
        if (waitingList.orderProPicDtos.size() <= 3) {
            holder.moreProImg.setVisibility(View.GONE);
            holder.productGrid.setAdapter(new ProductImgAdapter(mContext, waitingList.orderProPicDtos));
        } else {
            holder.moreProImg.setVisibility(View.VISIBLE);
            orderProPicShowCount = new ArrayList<>();
            for (int i = 0; i < 3; i++) {
                orderProPic = new WaitingList.OrderProPic();
                orderProPic.id = waitingList.orderProPicDtos.get(i).id;
                orderProPic.picture = waitingList.orderProPicDtos.get(i).picture;
                orderProPicShowCount.add(orderProPic);
            }
            holder.productGrid.setAdapter(new ProductImgAdapter(mContext, orderProPicShowCount));
        }

        // Hidden on every bind so a recycled row doesn't keep the line; only the YWC block shows
        // it again.
        holder.llPayType.setVisibility(View.GONE);
        // Revoke is visible only in PSZ mode.
        if (TextUtils.equals(status, "PSZ")) {
            holder.button_layout.setVisibility(View.VISIBLE);
            holder.revoke_order.setVisibility(View.VISIBLE);
        } else {
            holder.revoke_order.setVisibility(View.GONE);
        }
        // The layout's text and the enabled state are restored first, so a recycled view does not
        // keep text set by an earlier bind, including "已取消" from a finished timer.
        holder.orderSure.setText(holder.orderSureText);
        holder.orderSure.setEnabled(true);
        // In DFH mode the restored layout text is replaced with the btn_order_sure_fh string.
        if (TextUtils.equals(status, "DFH")) {
            holder.orderSure.setText(mContext.getString(R.string.btn_order_sure_fh));
        }
        holder.tvOrderMoneyCheck.setVisibility(View.GONE);
        // In PSZ mode the money-check link starts visible and is then narrowed by payChannel
        // below.
        if (TextUtils.equals(status, "PSZ")) {
            holder.orderSure.setVisibility(View.VISIBLE);

            holder.tvOrderMoneyCheck.setVisibility(View.VISIBLE);

            // Confirm shows when isReg is "0" or the stored ORDER_FINISH_ROLE setting is "ODP";
            // for example isReg "1" with role "ODP" still shows it, and isReg "1" with an empty
            // role hides it.
            if(TextUtils.equals("0", waitingList.isReg) || TextUtils.equals(
                    PreferenceSettings.getSettingString(mContext, PreferenceSettings.SettingsField.ORDER_FINISH_ROLE, ""), "ODP")) {
                holder.orderSure.setVisibility(View.VISIBLE);
            } else {
                holder.orderSure.setVisibility(View.GONE);
            }

            // For CHINAUNIONPAY the link hides once payStatus reads "已付款"; a tap opens
            // ChinaUnionPayC_Swipe_BActivity with the order number and payPrice.
            if (TextUtils.equals(waitingList.payChannel, "CHINAUNIONPAY")) {
                holder.tvOrderMoneyCheck.setVisibility(TextUtils.equals(waitingList.payStatus, "已付款") ? View.GONE : View.VISIBLE);
                holder.tvOrderMoneyCheck.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext, ChinaUnionPayC_Swipe_BActivity.class);
                        intent.putExtra("ChinaUnionPayC_Swipe_BActivity_ORDER_ID", waitingList.orderNum);
                        intent.putExtra("price", waitingList.payPrice);
                        mContext.startActivity(intent);

                    }
                });
            } else if (TextUtils.equals(waitingList.payChannel, "YUNST")) {
                // This test is the negation of the confirm test above, so in a YUNST row the
                // confirm button and the money-check link are never visible together.
                if(!TextUtils.equals("0",waitingList.isReg) && !TextUtils.equals(
                        PreferenceSettings.getSettingString(mContext, PreferenceSettings.SettingsField.ORDER_FINISH_ROLE, ""), "ODP")){
                    holder.tvOrderMoneyCheck.setVisibility(TextUtils.equals(waitingList.payStatus,"已付款")?View.GONE:View.VISIBLE);
                }else{
                    holder.tvOrderMoneyCheck.setVisibility(View.GONE);
                }

                holder.tvOrderMoneyCheck.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Passes the order number, customer name, totlePrice and payPrice to the
                        // payment-link screen.
                        Intent intent = new Intent (mContext, TongLianOrderPayLinkActivity.class);
                        intent.putExtra("TongLianOrderPayLinkActivity_ORDER_NUM", waitingList.orderNum);
                        intent.putExtra("TongLianOrderPayLinkActivity_CUS_NAME", waitingList.cusName);
                        intent.putExtra("TongLianOrderPayLinkActivity_ORDER_MONEY", waitingList.totlePrice);
                        intent.putExtra("TongLianOrderPayLinkActivity_PAY_MONEY", waitingList.payPrice);
                        mContext.startActivity(intent);
                    }
                });
            } else {
                // Any other channel has no money-check action, so the link stays hidden.
                holder.tvOrderMoneyCheck.setVisibility(View.GONE);
            }
        }
        // YWC mode hides revoke and confirm and shows a fixed pay-type label: "货到付款" when payType
        // matches it exactly, otherwise "在线支付".
        if (TextUtils.equals(status, "YWC")) {
            holder.button_layout.setVisibility(View.VISIBLE);
            holder.revoke_order.setVisibility(View.GONE);
            holder.orderSure.setVisibility(View.GONE);
            holder.llPayType.setVisibility(View.VISIBLE);
            if (TextUtils.equals("货到付款", waitingList.payType)) {
                holder.tvPayType.setText("货到付款");
            } else {
                holder.tvPayType.setText("在线支付");
            }
        }

        // getEndTime returns the milliseconds left as a string, or "" when there is no deadline;
        // changeTimer then either hides the end-time label or starts a countdown.
        String endTime = getEndTime(waitingList.countdownTime);
        changeTimer(endTime, holder.orderEndTime, holder);
        // Only the exact value "货到付款" gets the offline icon; any other payType, including null,
        // gets the online icon and is shown as it stands.
        if (TextUtils.equals(waitingList.payType, "货到付款")) {
            holder.payTypeIcon.setImageResource(R.drawable.off_line_pay);
            holder.userOrderPayType.setText("货到付款");
        } else {
            holder.payTypeIcon.setImageResource(R.drawable.online_pay_icon);
            holder.userOrderPayType.setText(waitingList.payType);
        }

        // Listeners are set again on every bind and capture this bind's position and row, so a
        // recycled view reports the row it now shows.
        holder.revoke_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onRevokeClick(position, waitingList.id);
                }

            }
        });

        holder.proLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position, waitingList.id);
                }

            }
        });


        holder.orderSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onOrderSureClick(position, waitingList.id);
                }

            }
        });
    }

    /**
     * Per-row view cache; orderSureText is not a view but the confirm button's text as inflated
     * from the layout.
     */
    private class ViewHolder {
        public ImageView moreProImg;
        public TextView orderPrice;
        public TextView orderTotalCount;
        public ImageView payTypeIcon;
        public TextView userOrderPayType;
        public TextView userOrderAddress;
        public TextView userOrderName;
        public TextView orderSure;
        public ScrollGridView productGrid;
        public TextView orderTime;
        public TextView seckillFlag;
        public TextView revoke_order;
        public LinearLayout proLayout;
        public LinearLayout button_layout;
        public LinearLayout llPayType;
        public TextView tvPayType;
        public TextView orderEndTime;
        public TextView tvOrderMoneyCheck;
        public CharSequence orderSureText;
    }

    /**
     * time is the remaining milliseconds as a decimal string. Any timer already running for this
     * view is cancelled first, even when no new timer starts. For example "90000" starts a
     * 1-second timer whose first tick shows "剩余时间01:30", because the hour is 0.
     */
    private void changeTimer(String time, final TextView timeText, ViewHolder viewHolder) {
        // The key is the hash code of the row's end-time view, the same view that bindView passes
        // in as timeText.
        CountDownTimer oldTimer = countDownMap.get(viewHolder.orderEndTime.hashCode());
        if (null != oldTimer) {
            oldTimer.cancel();
        }
        if (!TextUtils.isEmpty(time)) {
            if (Long.parseLong(time) <= 0) {
                // The deadline has passed, so no timer is started; the confirm button keeps the
                // text and enabled state that bindView restored.
                viewHolder.orderEndTime.setVisibility(View.GONE);
                return;
            }

            countDownTimer = countDownMap.get(viewHolder.orderEndTime.hashCode());

            if (null != countDownTimer) {
                countDownTimer.cancel();
            }

            countDownTimer = new CountDownTimer(Long.parseLong(time), 1000) {// 每隔一秒把剩下的时间传回来
                @Override
                public void onTick(long millisUntilFinished) {
                    // Each tick makes the label visible and re-enables confirm.
                    viewHolder.orderEndTime.setVisibility(View.VISIBLE);
                    viewHolder.orderSure.setEnabled(true);
                    // Splits the remaining milliseconds into units; for example 3,723,000 ms gives
                    // 0 days, 1 hour, 2 minutes, 3 seconds and the label "剩余时间01:02:03". Whole
                    // days count as hours in the label, so 25 hours shows as "25:00:00".
                    long day = millisUntilFinished / (1000 * 60 * 60 * 24);
                    long sub = day * (1000 * 60 * 60 * 24);
                    long hour = (millisUntilFinished - sub) / (1000 * 60 * 60);
                    sub += hour * (1000 * 60 * 60);
                    long minute = (millisUntilFinished - sub) / (1000 * 60);
                    sub += minute * (1000 * 60);
                    long second = (millisUntilFinished - sub) / (1000);
                    hour += day * 24;
                    String hourStr, minuteStr, secondStr;
                    if (hour < 10) {
                        hourStr = "0" + hour;
                    } else {
                        hourStr = String.valueOf(hour);
                    }
                    if (minute < 10) {
                        minuteStr = "0" + minute;
                    } else {
                        minuteStr = String.valueOf(minute);
                    }
                    if (second < 10) {
                        secondStr = "0" + second;
                    } else {
                        secondStr = String.valueOf(second);
                    }
                    // Below one hour the label drops the hours and shows only minutes and seconds.
                    if (hour > 0) {
                        timeText.setText("剩余时间" + hourStr + ":" + minuteStr + ":" + secondStr);
                    } else {
                        timeText.setText("剩余时间" + minuteStr + ":" + secondStr);
                    }
                }

                @Override
                public void onFinish() {
                    // When the countdown ends, the label is hidden and confirm is disabled and
                    // relabelled "已取消"; the next bind of this view restores both.
                    viewHolder.orderEndTime.setVisibility(View.GONE);
                    viewHolder.orderSure.setText("已取消");
                    viewHolder.orderSure.setEnabled(false);
                }
            };
            countDownTimer.start();

            // Stores the new timer under the view's key, replacing the entry for the timer
            // cancelled above.
            countDownMap.put(viewHolder.orderEndTime.hashCode(), countDownTimer);
        } else {
            // No deadline means no countdown, so the label is hidden.
            viewHolder.orderEndTime.setVisibility(View.GONE);
        }
    }

    /**
     * 获取付款到结束时间
     *
     * @return 结束时间毫秒值
     */
    private String getEndTime(String countdownTime) {
        // A null or empty countdownTime returns "", which changeTimer treats as having no
        // deadline.
        if (TextUtils.isEmpty(countdownTime)) return "";
        //计算订单失效时间
        long current = System.currentTimeMillis();
        // countdownTime is a deadline in epoch milliseconds; a deadline 60000 ms after now gives
        // "60000", and a past deadline gives a negative value. Non-numeric text throws
        // NumberFormatException.
        long end = Long.parseLong(countdownTime);
        long time = end - current;
        return String.valueOf(time);
    }

    /**
     * 取消所有定时器
     */
    public void cancelAllTimers() {
        if (countDownMap == null) {
            return;
        }
        Log.e("TAG", "size :  " + countDownMap.size());
        // The map is not changed inside the loop, so the size read once stays valid. Entries are
        // only cancelled, not removed.
        for (int i = 0, length = countDownMap.size(); i < length; i++) {
            CountDownTimer cdt = countDownMap.get(countDownMap.keyAt(i));
            if (cdt != null) {
                cdt.cancel();
            }
        }
    }
}

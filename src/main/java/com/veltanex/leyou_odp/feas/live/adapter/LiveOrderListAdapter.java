/*
 * Binds live-stream order rows in a RecyclerView. Each row shows the customer, order time, price,
 * count and image, and its status code picks the label, which buttons show and whether a payment
 * countdown runs. Unpaid orders get a one-second CountDownTimer built from the server deadline
 * minus the device clock. Every other status calls changeTimer with an empty deadline, which
 * cancels any timer left running on the reused row. Timers are stored in countDownMap under the
 * hash code of the row's end-time TextView, so a recycled view replaces its own earlier timer, and
 * cancelAllTimers can stop them all at once.
 */
package com.veltanex.leyou_odp.feas.live.adapter;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.network.retrofit.response.LiveOrderListEntity;
import com.veltanex.leyou_odp.feas.tools.DateUtils;
import com.veltanex.leyou_odp.feas.tools.PicassoUtils;

public class LiveOrderListAdapter extends BaseQuickAdapter<LiveOrderListEntity.LiveOrderList.LiveOrderListData, BaseViewHolder> {

    private Context mContext;
    /**
     * One timer per row view, keyed by orderEndTime.hashCode(), so the key follows the recycled
     * view rather than the order; put overwrites the entry on each rebind of the same view, and
     * nothing here removes entries.
     */
    private SparseArray<CountDownTimer> countDownMap;
    /**
     * Holds the timer most recently touched by changeTimer.
     */
    private CountDownTimer countDownTimer;
    private ItemClickListener itemClickListener;
    private String status;

    public LiveOrderListAdapter(Context mContext, String status) {
        super(R.layout.items_live_order_list_layout);
        this.mContext = mContext;
        countDownMap = new SparseArray<>();
        this.status = status;
    }


    @Override
    protected void convert(BaseViewHolder helper,final LiveOrderListEntity.LiveOrderList.LiveOrderListData orderList) {
        // A new ViewHolder wraps helper.itemView on every bind, so findViewById runs each time;
        // the end-time TextView it finds is the same instance across rebinds of one recycled item
        // view, which keeps the timer key stable.
        final ViewHolder viewHolder = new ViewHolder(helper.itemView);

        viewHolder.userOrderName.setText(orderList.customerName);
        // createTime must be a numeric string; null or non-numeric text makes Long.valueOf throw
        // NumberFormatException.
        viewHolder.orderTime.setText(DateUtils.getDateTime(Long.valueOf(orderList.createTime)));
        // An empty payPrice leaves the field blank instead of showing a lone yuan sign.
        viewHolder.orderPrice.setText(TextUtils.isEmpty(orderList.payPrice)?"":"\u00A5" + orderList.payPrice);
        viewHolder.orderTotalCount.setText(orderList.amt);
        PicassoUtils.loadImg(orderList.picture,viewHolder.proImg);

        // Every branch sets orderEndTime, pszOrderCancel and orderPay because the row is recycled;
        // a branch that skipped one would carry over the previous order's visibility.
        if(TextUtils.equals(orderList.status, "DFK")){//待付款
            viewHolder.tvOrderStatus.setText("待付款");
            viewHolder.orderEndTime.setVisibility(View.VISIBLE);
            viewHolder.pszOrderCancel.setVisibility(View.VISIBLE);
            viewHolder.orderPay.setVisibility(View.VISIBLE);
            // countdownTime is treated as an absolute deadline in epoch milliseconds; for example,
            // a deadline of 1,000,900,000 at a current time of 1,000,000,000 gives "900000", a
            // 15-minute countdown.
            changeTimer(getEndTime(orderList.countdownTime), viewHolder.orderEndTime, viewHolder);
        } else if(TextUtils.equals(orderList.status, "ZBZ")){//准备中
            viewHolder.tvOrderStatus.setText("准备中");
            // With an empty deadline, changeTimer cancels whatever timer this view was running and
            // returns without starting a new one, so ticks from an earlier unpaid order cannot
            // re-show the pay button here.
            changeTimer(getEndTime(""), viewHolder.orderEndTime, viewHolder);
            viewHolder.orderEndTime.setVisibility(View.INVISIBLE);
            viewHolder.pszOrderCancel.setVisibility(View.VISIBLE);
            viewHolder.orderPay.setVisibility(View.GONE);
        } else if(TextUtils.equals(orderList.status, "YWC")){//已完成
            viewHolder.tvOrderStatus.setText("已完成");
            viewHolder.orderEndTime.setVisibility(View.INVISIBLE);
            changeTimer(getEndTime(""), viewHolder.orderEndTime, viewHolder);
            viewHolder.pszOrderCancel.setVisibility(View.GONE);
            viewHolder.orderPay.setVisibility(View.GONE);
        } else {//  已取消
            viewHolder.tvOrderStatus.setText("已取消");
            viewHolder.pszOrderCancel.setVisibility(View.GONE);
            viewHolder.orderPay.setVisibility(View.GONE);
            changeTimer(getEndTime(""), viewHolder.orderEndTime, viewHolder);
            viewHolder.orderEndTime.setVisibility(View.INVISIBLE);
        }

        viewHolder.pszOrderCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setItemClickListener must be called before a cancel tap, because this call does
                // not check for null.
                itemClickListener.onOrderCancel(orderList.id);
            }
        });

        viewHolder.orderPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same key as changeTimer to stop this row's countdown before paying, so
                // later ticks stop updating the row.
                CountDownTimer rowTimer = countDownMap.get(viewHolder.orderEndTime.hashCode());
                if(rowTimer != null){
                    rowTimer.cancel();
                }
                if(itemClickListener != null){
                    itemClickListener.onOrderPayClick(orderList.id);
                }
            }
        });

    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Receives the order id of the tapped row; both methods are called from click listeners on the
     * main thread.
     */
    public interface ItemClickListener {
        void onOrderCancel(String orderId);
        void onOrderPayClick(String orderId);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout orderListLyout, proDetailsLayout;
        public ImageView proImg;
        public TextView userOrderName;
        public TextView orderPrice;
        public TextView orderTotalCount;
        public TextView orderEndTime;
        public TextView orderTime;
        public TextView orderPay;
        public TextView pszOrderCancel;
        public TextView tvOrderStatus;
        public TextView payServicePhone;
        public TextView tvOrderOnlineOrOffline;
        public TextView orderCancelType;

        public ViewHolder(View itemView) {
            super(itemView);
            orderListLyout = (LinearLayout) itemView.findViewById(R.id.order_list_layout);
            proImg = (ImageView) itemView.findViewById(R.id.pro_img);
            userOrderName = (TextView) itemView.findViewById(R.id.user_order_name);
            orderPrice = (TextView) itemView.findViewById(R.id.order_price_text);
            orderTotalCount = (TextView) itemView.findViewById(R.id.product_count);
            orderEndTime = (TextView) itemView.findViewById(R.id.order_end_time);
            orderPay = (TextView) itemView.findViewById(R.id.order_pay);
            orderTime = (TextView) itemView.findViewById(R.id.order_time);
            pszOrderCancel = (TextView) itemView.findViewById(R.id.psz_order_cancel);
            tvOrderStatus = (TextView) itemView.findViewById(R.id.user_order_status);
            proDetailsLayout = (LinearLayout) itemView.findViewById(R.id.pro_detail_layout);
        }
    }

    /**
     * endTime is the remaining time in milliseconds as a decimal string, or empty. The method
     * first cancels this view's stored timer. It then either hides the countdown, or starts a new
     * timer whose ticks write the remaining time into timeText and whose finish hides the pay
     * button and countdown.
     */
    private void changeTimer(final String endTime, final TextView timeText, final ViewHolder viewHolder) {
        countDownTimer = countDownMap.get(viewHolder.orderEndTime.hashCode());
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        // An empty or already-passed deadline shows no countdown. A passed deadline also removes
        // the pay button; an empty one leaves it as convert set it.
        if(TextUtils.isEmpty(endTime) || Long.parseLong(endTime) <= 0){
            viewHolder.orderEndTime.setVisibility(View.INVISIBLE);
            if(!TextUtils.isEmpty(endTime)){
                viewHolder.orderPay.setVisibility(View.GONE);
            }
            return;
        }

        // The duration is fixed when the timer starts, so the countdown runs from the moment of
        // binding and is not re-synced with the clock later.
        countDownTimer = new CountDownTimer(Long.parseLong(endTime), 1000) {
            public void onTick(long millisUntilFinished) {
                // Each tick shows the pay button and countdown again, which undoes any hiding done
                // after the timer started.
                viewHolder.orderPay.setVisibility(View.VISIBLE);
                viewHolder.orderEndTime.setVisibility(View.VISIBLE);
                long l = millisUntilFinished;
                // Splits the remaining milliseconds by repeated division and subtraction;
                // 3,725,400 ms gives 0 days, 1 hour with 125,400 left, 2 minutes with 5,400 left,
                // and 5 seconds, shown as "剩余时间01:02:05".
                long day = l / (1000 * 60 * 60 * 24);
                l = l - (day * (1000 * 60 * 60 * 24));
                long hour = l / (1000 * 60 * 60);
                l = l - (hour * (1000 * 60 * 60));
                long min = l / (1000 * 60);
                l = l - (min * (1000 * 60));
                long s = l / (1000);

                // Pads each part to two digits; values of 10 or more print unchanged.
                String strHour = "00";
                if (hour < 10) {
                    strHour = "0" + hour;
                } else {
                    strHour = hour + "";
                }
                String strMin = "00";
                if (min < 10) {
                    strMin = "0" + min;
                } else {
                    strMin = min + "";
                }
                String strS = "00";
                if (s < 10) {
                    strS = "0" + s;
                } else {
                    strS = s + "";
                }
                // The hour part appears only when at least one hour remains; 125,400 ms shows
                // "剩余时间02:05".
                if (hour > 0) {
                    timeText.setText("剩余时间" + strHour + ":" + strMin
                            + ":" + strS);
                } else {
                    timeText.setText("剩余时间" + strMin + ":" + strS);
                }
            }

            // When time runs out the pay button is hidden, so an expired unpaid order can no
            // longer be paid from this row.
            public void onFinish() {
                viewHolder.orderPay.setVisibility(View.GONE);
                viewHolder.orderEndTime.setVisibility(View.INVISIBLE);
            }
        }.start();

        // Stored after start so the next bind of this view, or a pay tap, can cancel it.
        countDownMap.put(viewHolder.orderEndTime.hashCode(), countDownTimer);

    }

    /**
     * Stops every timer held in countDownMap; the entries stay in the map afterwards.
     */
    public void cancelAllTimers() {
        if (countDownMap == null) {
            return;
        }
        Log.e("TAG", "size :  " + countDownMap.size());
        int size = countDownMap.size();
        // Walks the map by index with keyAt because the keys are scattered hash codes, not
        // positions.
        for (int i = 0 ; i < size ; i++) {
            CountDownTimer countDownTimer = countDownMap.get(countDownMap.keyAt(i));
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
        }
    }

    /**
     * Converts an absolute deadline into the milliseconds remaining. Empty input gives empty
     * output; a past deadline gives zero or a negative number, which changeTimer treats as
     * expired; non-numeric input throws NumberFormatException.
     */
    private String getEndTime(String countdownTime){
        if(TextUtils.isEmpty(countdownTime)){
            return "";
        }
        return String.valueOf(Long.parseLong(countdownTime) - System.currentTimeMillis());
    }
}

/*
 * Binds pending orders (WaitingList) into waiting_list_items rows through BaseCommonAdapter's
 * createViewHolder and bindView hooks. Each bind fills the order text and a product grid capped at
 * three pictures, picks the pay-type icon, then restarts the row's countdown. Countdowns live in
 * countDownMap, keyed by the hash code of each row's end-time view, so a reused row can find and
 * cancel its old timer. Taps on confirm, revoke and the details area go to ItemClickListener with
 * the row position and order id. cancelAllTimers stops every timer still held in the map.
 */
package com.veltanex.leyou_odp.feas.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.response.WaitingList;
import com.veltanex.leyou_odp.feas.tools.DateUtils;
import com.veltanex.leyou_odp.feas.tools.ScrollGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

public class WaitingListAdapter<T> extends BaseCommonAdapter<T>{
    private Context mContext;
    private List<T> result;
    private DisplayImageOptions imageOptions;
    /**
     * The confirm and details handlers skip the call when this is null.
     */
    private ItemClickListener itemClickListener;
    /**
     * Scratch copy of one picture entry, replaced on each pass of bindView's three-picture loop;
     * it holds only the last copy made.
     */
    private WaitingList.OrderProPic orderProPic;
    /**
     * Pictures shown for the newest row with more than three pictures. Each such row gets a new
     * list, so a grid bound earlier keeps its own pictures.
     */
    private List<WaitingList.OrderProPic> orderProPicShowCount = new ArrayList<>();
    /**
     * Holds only the timer that changeTimer last looked up or started. The per-row timers are kept
     * in countDownMap.
     */
    private CountDownTimer countDownTimer;
    /**
     * Timers keyed by the hashCode of a row's orderEndTime view. A recycled row keeps the same
     * view, so its next bind looks up and cancels the timer from the previous binding.
     */
    private SparseArray<CountDownTimer> countDownMap;

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public WaitingListAdapter(Context context, List<T> data) {
        super(context, R.layout.waiting_list_items, data);
        this.result = data;
        mContext = context;
        countDownMap = new SparseArray<>();
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.commodity_ic) //设置图片下载期间显示的图片
                .showImageForEmptyUri(R.mipmap.commodity_ic) //设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.mipmap.commodity_ic) //设置图片加载或解码过程中发生错误显示的图片
                .bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                .cacheInMemory(true)
                .build();
    }

    @Override
    protected Object createViewHolder(View view, Object item) {
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.moreProImg = (ImageView) view.findViewById(R.id.more_pro_img);
        viewHolder.orderPrice = (TextView) view.findViewById(R.id.order_price_text);
        viewHolder.payTypeIcon = (ImageView) view.findViewById(R.id.pay_type_icon);
        viewHolder.userOrderPayType = (TextView) view.findViewById(R.id.user_order_pay_status);
        viewHolder.orderTotalCount = (TextView) view.findViewById(R.id.product_count);
        viewHolder.userOrderAddress = (TextView) view.findViewById(R.id.user_order_address);
        viewHolder.userOrderName = (TextView) view.findViewById(R.id.user_order_name);
        viewHolder.orderSure = (TextView) view.findViewById(R.id.order_sure);
        // Saves the layout's original confirm label in the tag. bindView restores it from here
        // after onFinish has changed the text to "已取消".
        viewHolder.orderSure.setTag(viewHolder.orderSure.getText());
        viewHolder.qxOrder = (TextView) view.findViewById(R.id.qx_order);
        viewHolder.productGrid = (ScrollGridView) view.findViewById(R.id.product_grid);
        viewHolder.orderTime = (TextView) view.findViewById(R.id.order_time);
        viewHolder.seckillFlag = (TextView) view.findViewById(R.id.user_order_seckill_flag);
        viewHolder.proDetailsLayout = (LinearLayout) view.findViewById(R.id.pro_detail_layout);
        viewHolder.orderEndTime = (TextView) view.findViewById(R.id.order_end_time);
        return viewHolder;
    }

    @Override
    protected void bindView(Object holder, int position, View convertView) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        // The cast means the data list must hold WaitingList objects, or this throws
        // ClassCastException.
        final WaitingList tdj = (WaitingList) result.get(position);
        viewHolder.userOrderName.setText(tdj.cusName);
        // createTime must be a numeric epoch-millis string; Long.valueOf throws
        // NumberFormatException otherwise.
        viewHolder.orderTime.setText(DateUtils.getDateTime(Long.valueOf(tdj.createTime)));
        //订单总金额
        viewHolder.orderPrice.setText("¥"+tdj.payPrice);
        //商品总件数
        viewHolder.orderTotalCount.setText(tdj.proNum);
        //订单收货地址
        viewHolder.userOrderAddress.setText(tdj.address);

        viewHolder.productGrid.setClickable(false);
        viewHolder.productGrid.setPressed(false);
        viewHolder.productGrid.setEnabled(false);

        //商品图片展示
        if (tdj.orderProPicDtos.size()<=3) {
            // With three or fewer pictures the grid gets the whole list and the more-pictures
            // image is hidden; orderProPicDtos must be non-null.
            viewHolder.moreProImg.setVisibility(View.GONE);
            viewHolder.productGrid.setAdapter(new ProductImgAdapter(mContext, tdj.orderProPicDtos));
        } else {
            viewHolder.moreProImg.setVisibility(View.VISIBLE);
            if(orderProPicShowCount.size()>0) {
                orderProPicShowCount = new ArrayList<>();
            }
            // Copies the id and picture of the first three entries. For example, a row with 5
            // pictures shows entries 0, 1 and 2, and moreProImg signals the rest.
            for (int i=0;i<3;i++) {
                orderProPic = new WaitingList.OrderProPic();
                orderProPic.id=tdj.orderProPicDtos.get(i).id;
                orderProPic.picture=tdj.orderProPicDtos.get(i).picture;
                orderProPicShowCount.add(orderProPic);
            }
            viewHolder.productGrid.setAdapter(new ProductImgAdapter(mContext, orderProPicShowCount));
        }
        //秒杀、处理
        if(!TextUtils.isEmpty(tdj.activityLabel)){
            // The activity label appears only when it is non-empty; otherwise the view is hidden
            // so a reused row does not keep an old label.
            viewHolder.seckillFlag.setVisibility(View.VISIBLE);
            viewHolder.seckillFlag.setText(tdj.activityLabel);
        }else {
            viewHolder.seckillFlag.setVisibility(View.GONE);
        }

        //支付方式展示
        viewHolder.userOrderPayType.setText(tdj.payType);
        // 货到付款显示线下支付图标，其余显示在线支付图标
        if(TextUtils.equals(tdj.payType,"货到付款")) {
            viewHolder.payTypeIcon.setImageResource(R.drawable.off_line_pay);
        }else {
            viewHolder.payTypeIcon.setImageResource(R.drawable.online_pay_icon);
        }
        // Reset on every bind, because a recycled row may still show the disabled "已取消" state left
        // by an expired timer.
        viewHolder.orderSure.setText((CharSequence) viewHolder.orderSure.getTag());
        viewHolder.orderSure.setEnabled(true);
        // getEndTime turns the absolute deadline into the milliseconds left. changeTimer then
        // decides whether a countdown runs at all.
        changeTimer(getEndTime(tdj.countdownTime), viewHolder.orderEndTime,viewHolder);

        //取消订单
        viewHolder.qxOrder.setVisibility(View.GONE);
        viewHolder.qxOrder.setOnClickListener(new View.OnClickListener() {//撤销
            @Override
            public void onClick(View v) {
                itemClickListener.onRevokeClick(position,tdj.id);
            }
        });

        //订单确认
        viewHolder.orderSure.setOnClickListener(new View.OnClickListener() {//确认
            @Override
            public void onClick(View v) {
                if(itemClickListener!=null) {
                    itemClickListener.onOrderSureClick(position,tdj.id);
                }
            }
        });
        viewHolder.proDetailsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(itemClickListener!=null) {
                    itemClickListener.onItemClick(position,tdj.id);
                }
            }
        });
    }


    /**
     * Cancels any timer registered for this row, then starts a one-second countdown when endTime
     * holds a positive number of milliseconds and records it under the same key. endTime is parsed
     * with Long.parseLong, so a non-empty, non-numeric value throws.
     */
    private void changeTimer(String endTime, final TextView timeText, final ViewHolder viewHolder) {
        countDownTimer = countDownMap.get(viewHolder.orderEndTime.hashCode());
        if(countDownTimer != null) {
            countDownTimer.cancel();
        }
        // A deadline already passed gives a negative value, for example "-5000". That takes the
        // else branch: the end-time view is hidden, no timer runs, and the confirm button keeps
        // the enabled state set in bindView.
        if(!TextUtils.isEmpty(endTime) && Long.parseLong(endTime)>0) {
            // The timer updates views it holds from this binding. If the row is rebound with no
            // time left, the old timer is cancelled above and no new one starts.
            countDownTimer = new CountDownTimer(Long.parseLong(endTime), 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Set on every tick, so the countdown shows again even if an earlier onFinish
                    // on this row hid it.
                    viewHolder.orderEndTime.setVisibility(View.VISIBLE);
                    viewHolder.orderSure.setEnabled(true);
                    //整理成字符串
                    // 计算天
                    long day = millisUntilFinished / 86400000;
                    millisUntilFinished = millisUntilFinished - day * 86400000;
                    // 计算时
                    long hour = millisUntilFinished / 3600000;
                    millisUntilFinished = millisUntilFinished - hour * 3600000;
                    hour += day * 24;
                    // 计算分
                    long minute = millisUntilFinished / 60000;
                    millisUntilFinished = millisUntilFinished - minute * 60000;
                    // 计算秒
                    long second = millisUntilFinished / 1000;

                    String leftHour;
                    // Each part is padded to two digits. Hours of 100 or more print all their
                    // digits.
                    if (hour < 10) {
                        leftHour = "0" + hour;
                    }else {
                        leftHour = String.valueOf(hour);
                    }
                    String leftMinute;
                    if (minute < 10) {
                        leftMinute = "0" + minute;
                    }else {
                        leftMinute = String.valueOf(minute);
                    }

                    String leftSecond;
                    if (second < 10) {
                        leftSecond = "0" + second;
                    }else {
                        leftSecond = String.valueOf(second);
                    }
                    // Under an hour the hour part is dropped. For example, 125000 ms gives minute
                    // 2 and second 5, shown as "剩余时间02:05".
                    if(hour > 0) {
                        timeText.setText("剩余时间" + leftHour + ":" + leftMinute + ":" + leftSecond);
                    }else {
                        timeText.setText("剩余时间" + leftMinute + ":" + leftSecond);
                    }
                }

                @Override
                public void onFinish() {
                    // When time runs out, the confirm button is relabelled and disabled. bindView
                    // sets the label back when the row is reused.
                    viewHolder.orderEndTime.setVisibility(View.GONE);
                    viewHolder.orderSure.setText("已取消");
                    viewHolder.orderSure.setEnabled(false);
                }
            }.start();
            // Replaces any entry under this row's key, so each end-time view maps to at most one
            // live timer.
            countDownMap.put(viewHolder.orderEndTime.hashCode(),countDownTimer);
        } else {
            viewHolder.orderEndTime.setVisibility(View.GONE);
        }

    }

    /**
     * Treats countdownTime as an absolute epoch-millis deadline and returns the time left as a
     * string. For example, a deadline 60000 ms away gives "60000", and a past deadline gives a
     * negative number. Empty input returns "", which changeTimer treats as no countdown.
     * Non-numeric input throws NumberFormatException.
     */
    private String getEndTime(String countdownTime) {
        if (TextUtils.isEmpty(countdownTime)) {
            return "";
        }
        long endTime = Long.parseLong(countdownTime) - System.currentTimeMillis();
        return String.valueOf(endTime);
    }

    /**
     * 待确认订单的item点击
     * */
    public interface ItemClickListener{
        void onItemClick(int position,String orderId);
        void onOrderSureClick(int position,String orderId);
        void onRevokeClick(int position,String orderId);
    }
    /**
     * Cancels each timer in the map but leaves the entries in place. A later bind of the same row
     * cancels the stored timer again and overwrites its entry.
     */
    public void cancelAllTimers() {
        if (countDownMap == null) {
            return;
        }
        Log.e("TAG","size :  " + countDownMap.size());
        for(int i = 0;i<countDownMap.size();i++){
             CountDownTimer cdt = countDownMap.get(countDownMap.keyAt(i));
            if(cdt!=null){
                cdt.cancel();
            }
        }
    }

    /**
     * Holds view references looked up once in createViewHolder.
     */
    private class ViewHolder {
        public TextView userOrderName;
        public TextView userOrderAddress;
        public TextView userOrderPayType;
        public TextView orderTotalCount;
        public ImageView payTypeIcon;
        public TextView orderPrice;
        public TextView qxOrder;
        public TextView orderSure;
        public ScrollGridView productGrid;
        public TextView orderTime;
        public TextView seckillFlag;
        public ImageView moreProImg;
        public LinearLayout proDetailsLayout;
        public TextView orderEndTime;
    }
}

/*
 * Fills each order row of a list from WaitingList items and wires up its buttons, with one status
 * string for the whole adapter choosing which buttons show. createViewHolder caches the row's
 * views in a ViewHolder, and bindView reads the item at the given position and sets texts,
 * pictures, visibility and click listeners. Each bind also restarts a CountDownTimer for the row's
 * end-time text. The timer is stored in countDownMap under that TextView's hash code, so a
 * recycled row cancels its old timer first. Clicks go back to the host through ItemClickListener,
 * or start a payment screen from the collect button, and cancelAllTimers stops every stored timer.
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

public class ThreeOrderAdapter<T> extends BaseCommonAdapter<T> {

    /**
     * This is the same list handed to the base adapter; bindView reads rows from it by position
     * and casts each to WaitingList, so any other element type throws ClassCastException during
     * binding.
     */
    private List<T> result;
    private Context mContext;
    /**
     * Fixed for the adapter's life; bindView compares it with "PSZ", "DFH" and "YWC" to pick the
     * buttons and labels of every row.
     */
    private String status;

    public ThreeOrderAdapter(Context context, List<T> result, String status) {
        super(context, R.layout.three_order_items,result);
        this.result = result;
        this.mContext = context;
        this.status = status;
        // Created here so that changeTimer and cancelAllTimers always find a map.
        countDownMap = new SparseArray<>();
    }

    /**
     * May stay null; each click handler checks it and then does nothing.
     */
    private ItemClickListener itemClickListener;

    /**
     * The click handlers read this field at click time, not at bind time, so a listener set after
     * rows are drawn still gets their clicks.
     */
    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    protected Object createViewHolder(View view , Object object) {
        // The holder built here is the object bindView later casts back to ViewHolder, so every
        // view bindView touches must be looked up here.
        ViewHolder holder = new ViewHolder();
        holder.moreProImg = (ImageView) view.findViewById(R.id.more_pro_img);
        holder.orderPrice = (TextView) view.findViewById(R.id.order_price_text);
        holder.orderTotalCount = (TextView) view.findViewById(R.id.product_count);
        holder.payTypeIcon = (ImageView) view.findViewById(R.id.pay_type_icon);
        holder.userOrderPayType = (TextView) view.findViewById(R.id.user_order_pay_status);
        holder.userOrderAddress = (TextView) view.findViewById(R.id.user_order_address);
        holder.userOrderName = (TextView) view.findViewById(R.id.user_order_name);
        holder.orderSure = (TextView) view.findViewById(R.id.order_sure);
        holder.productGrid = (ScrollGridView) view.findViewById(R.id.product_grid);
        holder.orderTime = (TextView) view.findViewById(R.id.order_time);
        holder.revoke_order = (TextView) view.findViewById(R.id.revoke_order);
        holder.proLayout = (LinearLayout) view.findViewById(R.id.pro_layout);
        holder.seckillFlag = (TextView) view.findViewById(R.id.user_order_seckill_flag);
        holder.button_layout = (LinearLayout) view.findViewById(R.id.button_layout);
        holder.llPayType = (LinearLayout) view.findViewById(R.id.ll_pay_type);
        holder.tvPayType = (TextView) view.findViewById(R.id.tv_pay_type);
        holder.orderEndTime = (TextView) view.findViewById(R.id.order_end_time);
        holder.tvOrderMoneyCheck = (TextView) view.findViewById(R.id.order_money_check);
        return holder;
    }

    @Override
    protected void bindView(Object viewHolderObject, final int position, View view) {
        ViewHolder holder = (ViewHolder) viewHolderObject;
        final WaitingList bu = (WaitingList) result.get(position);
        holder.userOrderName.setText(bu.cusName);
        // createTime must parse as a long; Long.valueOf throws NumberFormatException otherwise.
        holder.orderTime.setText(DateUtils.getDateTime(Long.valueOf(bu.createTime)));
        holder.orderPrice.setText("¥" + bu.payPrice);
        holder.orderTotalCount.setText(bu.proNum);
        holder.userOrderAddress.setText(bu.address);
        holder.productGrid.setClickable(false);
        holder.productGrid.setPressed(false);
        holder.productGrid.setEnabled(false);
        //商品图片 和 更多商品图片
        if (bu.orderProPicDtos.size() <= 3) {
            // Three or fewer pictures fill the grid directly and the more icon stays hidden. With
            // more, for example five, only the first three are copied into a fresh list and the
            // icon shows.
            holder.moreProImg.setVisibility(View.GONE);
            holder.productGrid.setAdapter(new ProductImgAdapter(mContext, bu.orderProPicDtos));
        } else {
            holder.moreProImg.setVisibility(View.VISIBLE);
            // 每一行使用独立的列表，避免其他行的图片被覆盖
            orderProPicShowCount = new ArrayList<>();
            for (int i = 0; i < 3; i++) {
                orderProPic = new WaitingList.OrderProPic();
                orderProPic.id = bu.orderProPicDtos.get(i).id;
                orderProPic.picture = bu.orderProPicDtos.get(i).picture;
                orderProPicShowCount.add(orderProPic);
            }
            holder.productGrid.setAdapter(new ProductImgAdapter(mContext, orderProPicShowCount));
        }
        //支付方式
        holder.llPayType.setVisibility(View.GONE);
        // "YWC" rows also show the revoke button further down, so it is visible for both "PSZ" and
        // "YWC".
        if (TextUtils.equals(status, "PSZ")) {
            holder.revoke_order.setVisibility(View.VISIBLE);
        } else {
            holder.revoke_order.setVisibility(View.GONE);
        }
        // A finished timer disabled the button of a recycled row; each bind enables it again.
        holder.orderSure.setEnabled(true);
        //确认发货
        if (TextUtils.equals(status, "DFH")) {
            // The text is reset on each bind, which also replaces the "已取消" text an expired timer
            // may have left on a recycled row.
            holder.orderSure.setText(mContext.getString(R.string.btn_order_sure_fh));
        }
        //确认送到按钮 和 收款 按钮显示逻辑
        if (TextUtils.equals(status, "PSZ")) {
            // The orderSure visibility chosen in this block is set again by the later "PSZ" block,
            // which decides its final state; tvOrderMoneyCheck is settled only here.
            holder.orderSure.setVisibility(View.VISIBLE);
            holder.tvOrderMoneyCheck.setVisibility(View.VISIBLE);
            if ((!TextUtils.equals("0", bu.isReg)) && (!TextUtils.equals(PreferenceSettings.getSettingString(mContext, PreferenceSettings.SettingsField.ORDER_FINISH_ROLE, ""), "ODP"))) {
                holder.orderSure.setVisibility(View.GONE);
            } else {
                holder.orderSure.setVisibility(View.VISIBLE);
            }
            // The collect button depends on payChannel. "CHINAUNIONPAY" hides it only once
            // payStatus equals "已付款". "YUNST" also hides it when isReg is "0" or the stored
            // ORDER_FINISH_ROLE is "ODP". Any other channel hides it.
            if (TextUtils.equals(bu.payChannel, "CHINAUNIONPAY")) {
                holder.tvOrderMoneyCheck.setVisibility(TextUtils.equals(bu.payStatus, "已付款") ? View.GONE : View.VISIBLE);
                holder.tvOrderMoneyCheck.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the order number and pay price as extras.
                        Intent intent = new Intent(mContext, ChinaUnionPayC_Swipe_BActivity.class);
                        intent.putExtra("ChinaUnionPayC_Swipe_BActivity_ORDER_ID", bu.orderNum);
                        intent.putExtra("price", bu.payPrice);
                        mContext.startActivity(intent);
                    }
                });
            } else if (TextUtils.equals(bu.payChannel, "YUNST")) {
                if (TextUtils.equals("0", bu.isReg) || TextUtils.equals(PreferenceSettings.getSettingString(mContext, PreferenceSettings.SettingsField.ORDER_FINISH_ROLE, ""), "ODP")) {
                    holder.tvOrderMoneyCheck.setVisibility(View.GONE);
                } else {
                    holder.tvOrderMoneyCheck.setVisibility(TextUtils.equals(bu.payStatus, "已付款") ? View.GONE : View.VISIBLE);
                }
                holder.tvOrderMoneyCheck.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the order number, customer name, total price and pay price as
                        // extras.
                        mContext.startActivity(new Intent(mContext, TongLianOrderPayLinkActivity.class)
                                .putExtra("TongLianOrderPayLinkActivity_ORDER_NUM", bu.orderNum)
                                .putExtra("TongLianOrderPayLinkActivity_CUS_NAME", bu.cusName)
                                .putExtra("TongLianOrderPayLinkActivity_ORDER_MONEY", bu.totlePrice)
                                .putExtra("TongLianOrderPayLinkActivity_PAY_MONEY", bu.payPrice));
                    }
                });
            } else {
                holder.tvOrderMoneyCheck.setVisibility(View.GONE);
            }
        }
        //秒杀标签
        if (TextUtils.isEmpty(bu.activityLabel)) {
            // TextUtils.isEmpty treats null as empty, so a null label also hides the tag.
            holder.seckillFlag.setVisibility(View.GONE);
        } else {
            holder.seckillFlag.setVisibility(View.VISIBLE);
            holder.seckillFlag.setText(bu.activityLabel);
        }
        //设置倒计时以及截止时间
        changeTimer(getEndTime(bu.countdownTime), holder.orderEndTime, holder);
        // Only an exact "货到付款" gets the offline icon and label; any other value, null included, is
        // shown as "线上支付".
        if (TextUtils.equals(bu.payType, "货到付款")) {
            holder.payTypeIcon.setImageResource(R.drawable.off_line_pay);
            holder.userOrderPayType.setText("货到付款");
        } else {
            holder.payTypeIcon.setImageResource(R.drawable.online_pay_icon);
            holder.userOrderPayType.setText("线上支付");
        }
        // This sets the final orderSure state for "PSZ". It is hidden only when isReg is "1" and
        // the stored ORDER_FINISH_ROLE is "ZDDH"; otherwise it shows with the "确认送货/收款" text.
        if (TextUtils.equals(status, "PSZ")) {
            // 判断ISREG是否为1，不为1则展示【确认送达】按钮
            if (TextUtils.equals("1", bu.isReg)) {
                // 判断后台的登录身份（如果是ZDDH则看不到确认送达按钮）
                if (TextUtils.equals(PreferenceSettings.getSettingString(mContext, PreferenceSettings.SettingsField.ORDER_FINISH_ROLE, ""), "ZDDH")) {
                    holder.orderSure.setVisibility(View.GONE);
                } else {
                    holder.orderSure.setVisibility(View.VISIBLE);
                    holder.orderSure.setText("确认送货/收款");
                }
            } else {
                holder.orderSure.setVisibility(View.VISIBLE);
                holder.orderSure.setText("确认送货/收款");

            }
        }
        // "YWC" rows hide the action buttons and show the pay type instead, as "货到付款" or, for any
        // other value, "在线支付".
        if (TextUtils.equals(status, "YWC")) {
            holder.revoke_order.setVisibility(View.VISIBLE);
            holder.button_layout.setVisibility(View.GONE);
            holder.orderSure.setVisibility(View.GONE);
            holder.llPayType.setVisibility(View.VISIBLE);
            holder.tvPayType.setText(bu.payType);
            if (TextUtils.equals("货到付款", bu.payType)) {
                holder.tvPayType.setText("货到付款");
            } else {
                holder.tvPayType.setText("在线支付");
            }
        }
        // Listeners are set again on each bind, so a recycled row reports the position and id of
        // the item it now shows.
        holder.revoke_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onRevokeClick(position, bu.id);
                }
            }
        });
        holder.proLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position, bu.id);
                }
            }
        });
        holder.orderSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onOrderSureClick(position, bu.id);
                }
            }
        });
    }

    /**
     * A scratch slot reused by each changeTimer call; the timers themselves live in countDownMap.
     */
    private CountDownTimer countDownTimer;
    /**
     * Replaced by a fresh list on each bind with more than three pictures, so other rows' grids
     * keep their own lists.
     */
    private List<WaitingList.OrderProPic> orderProPicShowCount = new ArrayList<>();
    private WaitingList.OrderProPic orderProPic;



    //设置倒计时显示
    private void changeTimer(String endTime, TextView orderEndTime, ViewHolder viewHolder) {
        // The key is the hash code of the row's end-time TextView, which stays the same each time
        // a recycled row is bound. That lets the timer from the row's earlier item be found and
        // cancelled before a new one starts. An empty or non-positive remaining time hides the
        // text and starts no timer. A non-numeric value makes Long.parseLong throw.
        if (TextUtils.isEmpty(endTime) || (Long.parseLong(endTime)<=0)){
            viewHolder.orderEndTime.setVisibility(View.GONE);
            countDownTimer = countDownMap.get(viewHolder.orderEndTime.hashCode());
            if (null != countDownTimer){
                countDownTimer.cancel();
            }
        }else{
            countDownTimer = countDownMap.get((viewHolder).orderEndTime.hashCode());
            if (null != countDownTimer){
                countDownTimer.cancel();
            }
            // Ticks once per second over the remaining time. For example, 3725000 ms left shows
            // "剩余时间01:02:05"; with under an hour left the hours are dropped, so 300000 ms shows
            // "剩余时间05:00".
            countDownTimer = new CountDownTimer(Long.parseLong(endTime),1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    viewHolder.orderEndTime.setVisibility(View.VISIBLE);

                    // Each tick enables the confirm button again, undoing an earlier onFinish on
                    // this reused view.
                    viewHolder.orderSure.setEnabled(true);

                    // Splits the remaining milliseconds into days, hours, minutes and seconds. For
                    // example, 90061000 ms gives DD=1, hh=1, mm=1, ss=1. The days are then added to
                    // the hours field, which shows 25.
                    long DD = millisUntilFinished / (1000 * 60 * 60 * 24);
                    millisUntilFinished -= DD * (1000 * 60 * 60 * 24);
                    long hh = millisUntilFinished / (1000 * 60 * 60);
                    millisUntilFinished -= hh * (1000 * 60 * 60);
                    hh += DD * 24;
                    long mm = millisUntilFinished / (1000 * 60);
                    millisUntilFinished -= mm * (1000 * 60);
                    long ss = millisUntilFinished / 1000;

                    String time_hh = "";
                    String time_ss = "";
                    String time_mm = "";
                    // Values under 10 get a leading zero; once days are added, hours may pass 99
                    // and are then shown in full.
                    if (hh<10){
                        time_hh = "0" + hh;
                    }else{
                        time_hh = String.valueOf(hh);
                    }
                    if (mm < 10){
                        time_mm = "0" + mm;
                    }else{
                        time_mm = String.valueOf(mm);
                    }
                    if (ss < 10){
                        time_ss = "0" + ss;
                    }else{
                        time_ss = String.valueOf(ss);
                    }
                    if (hh > 0){
                        orderEndTime.setText("剩余时间" + time_hh + ":" + time_mm + ":" + time_ss);
                    }else{
                        orderEndTime.setText("剩余时间" + time_mm + ":" + time_ss);
                    }

                }

                @Override
                public void onFinish() {
                    // On expiry the time text hides, and the confirm button is disabled and shows
                    // "已取消"; the next bind of this row enables it again.
                    viewHolder.orderEndTime.setVisibility(View.GONE);
                    viewHolder.orderSure.setText("已取消");
                    viewHolder.orderSure.setEnabled(false);

                }
            }.start();
            // Stored under the same key it was looked up by, replacing the cancelled timer for
            // this view.
            countDownMap.put((viewHolder.orderEndTime.hashCode()), countDownTimer);
        }
    }

    /**
     * countdownTime is an absolute time in milliseconds, compared with System.currentTimeMillis.
     * The result is the milliseconds left, and turns negative once the time has passed; a deadline
     * 60000 ms ahead gives "60000". Empty input gives "", which changeTimer treats as no deadline.
     */
    private String getEndTime(String countdownTime) {
        if (TextUtils.isEmpty(countdownTime))
            return "";
        return String.valueOf(Long.parseLong(countdownTime) - System.currentTimeMillis());
    }

    /**
     * Maps the hash code of each end-time TextView to the timer now driving it, so there is one
     * entry per view, not per item.
     */
    private SparseArray<CountDownTimer> countDownMap;
    /**
     * 取消所有计时器
     */
    public void cancelAllTimers() {
        // Cancels every stored timer so that none keeps updating rows. The entries stay in the
        // map, and a later bind cancels and replaces its own entry as usual.
        if (countDownMap == null) {
            return;
        }
        Log.e("TAG", "size :  " + countDownMap.size());
        for (int i = 0, length = countDownMap.size(); i < length; i++) {
            CountDownTimer cdt = countDownMap.get(countDownMap.keyAt(i));
            if (cdt != null) {
                cdt.cancel();
            }
        }
    }

    /**
     * Caches a row's views so that bindView does not look them up again.
     */
    private class ViewHolder {
        public LinearLayout button_layout;
        public LinearLayout llPayType;
        public ImageView moreProImg;
        public TextView orderEndTime;
        public TextView orderPrice;
        public TextView orderSure;
        public TextView orderTime;
        public TextView orderTotalCount;
        public ImageView payTypeIcon;
        public LinearLayout proLayout;
        public ScrollGridView productGrid;
        public TextView revoke_order;
        public TextView seckillFlag;
        public TextView tvOrderMoneyCheck;
        public TextView tvPayType;
        public TextView userOrderAddress;
        public TextView userOrderName;
        public TextView userOrderPayType;
    }

    //点击按钮回调事件

    public interface ItemClickListener {
        /**
         * Each callback gets the bound position and the item's id field. onItemClick comes from
         * the product area, onRevokeClick from the revoke button and onOrderSureClick from the
         * confirm button.
         */
        void onItemClick(int position, String id);

        void onRevokeClick(int position, String id);

        void onOrderSureClick(int position, String id);
    }
}

/*
 * Fills each order row of a list whose status code is fixed at construction with the order's name,
 * time, price, up to three product pictures and payment labels. It also shows buttons according to
 * that status code and the order's payChannel, payStatus, isReg and a stored role setting. A row
 * with a positive remaining time runs a CountDownTimer. Timers are kept in countDownMap under the
 * row's end-time TextView hash, so rebinding a recycled row cancels its old timer before a new one
 * starts, and cancelAllTimers stops them all. Revoke, detail and confirm taps go to an
 * ItemClickListener, while the reconciliation button opens a payment screen chosen by payChannel.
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

/**
 * The element type T is only a formality: bindView casts every item to WaitingList, so the list
 * must hold WaitingList objects or binding throws ClassCastException.
 */
public class TodayOrderAdapter<T> extends BaseCommonAdapter<T> {

	/**
	 * Same list passed to the base adapter; bindView reads items from it by position.
	 */
	private List<T> result;
	private Context mContext;
    /**
     * Scratch list for the shortened picture set of an order with more than three pictures; only
     * bindView fills it.
     */
    private List<WaitingList.OrderProPic> orderProPicShowCount = new ArrayList<>();
    private WaitingList. OrderProPic orderProPic;
    private ItemClickListener itemClickListener;
    private String status;
    /**
     * Scratch reference used only inside changeTimer; the timers that stay alive are the ones
     * stored in countDownMap.
     */
    private CountDownTimer countDownTimer;
    /**
     * One timer per row view, keyed by the hash code of that row's end-time TextView, so the key
     * follows the recycled view rather than the item position.
     */
    private SparseArray<CountDownTimer> countDownMap;

    /**
     * Must be set for the revoke, detail and confirm taps to do anything; each click handler
     * checks it for null.
     */
    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public TodayOrderAdapter(Context context, List<T> result,String status) {
		super(context,R.layout.today_order_items,result);
		this.result = result;
        this.mContext = context;
        this.status = status;
        countDownMap = new SparseArray<>();
	}
	
	@Override
	protected Object createViewHolder(View view, Object type) {
		ViewHolder holder = new ViewHolder();
		holder.moreProImg = (ImageView) view.findViewById(R.id.more_pro_img);
		holder.orderPrice = (TextView) view.findViewById(R.id.order_price_text);
		holder.orderTotalCount = (TextView) view.findViewById(R.id.product_count);
		holder.userOrderAddress = (TextView) view.findViewById(R.id.user_order_address);
		holder.userOrderName = (TextView) view.findViewById(R.id.user_order_name);
		holder.payTypeIcon = (ImageView) view.findViewById(R.id.pay_type_icon);
		holder.userOrderPayType = (TextView) view.findViewById(R.id.user_order_pay_status);
		holder.orderSure = (TextView) view.findViewById(R.id.order_sure);
		// Read once when the holder is created, before any binding changes the text, so it keeps
		// the layout's own confirm label.
		holder.orderSureText = holder.orderSure.getText();
		holder.productGrid = (ScrollGridView) view.findViewById(R.id.product_grid);
        holder.orderTime = (TextView) view.findViewById(R.id.order_time);
        holder.revoke_order = (TextView) view.findViewById(R.id.revoke_order);
        holder.seckillFlag = (TextView) view.findViewById(R.id.user_order_seckill_flag);
        holder.proLayout = (LinearLayout) view.findViewById(R.id.pro_layout);
        holder.button_layout = (LinearLayout) view.findViewById(R.id.button_layout);
        holder.llPayType = (LinearLayout) view.findViewById(R.id.ll_pay_type);
        holder.tvPayType = (TextView) view.findViewById(R.id.tv_pay_type);

        holder.orderEndTime = (TextView) view.findViewById(R.id.order_end_time);
        holder.tvOrderMoneyCheck = (TextView) view.findViewById(R.id.order_money_check);





        return holder;
	}

	@Override
	protected void bindView(Object type, int position, View convertView) {
		ViewHolder holder = (ViewHolder) type;
        // Declared final so the click listeners below capture this row's order.
        final WaitingList waitingList = (WaitingList) result.get(position);
        holder.userOrderName.setText(waitingList.cusName);
        // createTime must be a numeric string; Long.valueOf throws NumberFormatException
        // otherwise, null included.
        holder.orderTime.setText(DateUtils.getDateTime(Long.valueOf(waitingList.createTime)));
        holder.orderPrice.setText("¥" + waitingList.payPrice);
        holder.orderTotalCount.setText(waitingList.proNum);
        holder.userOrderAddress.setText(waitingList.address);
        // The picture grid is made non-interactive, so its cells show no pressed state and take no
        // clicks.
        holder.productGrid.setClickable(false);
        holder.productGrid.setPressed(false);
        holder.productGrid.setEnabled(false);
        // countdownTime is treated as an absolute deadline in milliseconds; getEndTime turns it
        // into the remaining milliseconds, and changeTimer starts, replaces or stops this row's
        // countdown from that.
        String endTime = getEndTime(waitingList.countdownTime);
        changeTimer(endTime,holder.orderEndTime,holder);


        if (TextUtils.isEmpty(waitingList.activityLabel)){
            holder.seckillFlag.setVisibility(View.GONE);
        }else {
            holder.seckillFlag.setVisibility(View.VISIBLE);
            holder.seckillFlag.setText(waitingList.activityLabel);
        }

        // orderProPicDtos must be non-null. With three or fewer pictures the grid shows them all;
        // with, say, five, the loop below copies pictures 0 to 2 into a new list and the
        // more-pictures image is shown.
        if (waitingList.orderProPicDtos.size() <= 3) {
            holder.moreProImg.setVisibility(View.GONE);
            ProductImgAdapter productImgAdapter = new ProductImgAdapter(mContext, waitingList.orderProPicDtos);
            holder.productGrid.setAdapter(productImgAdapter);
        } else {
            holder.moreProImg.setVisibility(View.VISIBLE);
            // The shortened list is replaced with a new one for each long order, so each row with
            // more than three pictures keeps its own list.
            if (orderProPicShowCount.size() > 0) {
                orderProPicShowCount = new ArrayList<>();
            }
            for (int x = 0; x < 3; x++) {
                orderProPic = new WaitingList.OrderProPic();
                orderProPic.id = waitingList.orderProPicDtos.get(x).id;
                orderProPic.picture = waitingList.orderProPicDtos.get(x).picture;
                orderProPicShowCount.add(orderProPic);
            }
            ProductImgAdapter productImgAdapter = new ProductImgAdapter(mContext, orderProPicShowCount);
            holder.productGrid.setAdapter(productImgAdapter);
        }

        // Hidden by default on every bind; only the YWC block below shows it again.
        holder.llPayType.setVisibility(View.GONE);

        // status is fixed for the whole adapter, so every row of one list takes the same branch in
        // these status checks.
        if (TextUtils.equals(status,"PSZ")){
            holder.revoke_order.setVisibility(View.VISIBLE);
        }else {
            holder.revoke_order.setVisibility(View.GONE);
        }

        // The layout's text and the enabled state are restored first, so a recycled row does not
        // keep the cancelled text and state set in onFinish.
        holder.orderSure.setText(holder.orderSureText);
        holder.orderSure.setEnabled(true);
        // Only DFH swaps in a different confirm label; other statuses keep the restored layout
        // text.
        if (TextUtils.equals(status,"DFH")){
            holder.orderSure.setText(mContext.getString(R.string.btn_order_sure_fh));
        }



        // For PSZ the confirm button is shown only when isReg is "0" or the stored
        // ORDER_FINISH_ROLE setting equals "ODP"; the reconciliation button's visibility and
        // target then depend on payChannel.
        if (TextUtils.equals(status,"PSZ")){
            holder.orderSure.setVisibility(View.VISIBLE);
            holder.tvOrderMoneyCheck.setVisibility(View.VISIBLE);
            if (TextUtils.equals("0",waitingList.isReg) || TextUtils.equals(PreferenceSettings.getSettingString(mContext,
                        PreferenceSettings.SettingsField.ORDER_FINISH_ROLE, ""),"ODP")){
                holder.orderSure.setVisibility(View.VISIBLE);
            }else {
                holder.orderSure.setVisibility(View.GONE);
            }

            //订单对账
            if(TextUtils.equals(waitingList.payChannel,"CHINAUNIONPAY")){ //银联传CHINAUNIONPAY
                // Hidden once payStatus reads "已付款"; otherwise the button opens the card-swipe
                // screen with the order number and pay price.
                holder.tvOrderMoneyCheck.setVisibility(TextUtils.equals(waitingList.payStatus,"已付款")?View.GONE:View.VISIBLE);
                holder.tvOrderMoneyCheck.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext, ChinaUnionPayC_Swipe_BActivity.class);
                        intent.putExtra("ChinaUnionPayC_Swipe_BActivity_ORDER_ID",waitingList.orderNum);
                        intent.putExtra("price",waitingList.payPrice);
                        mContext.startActivity(intent);
                    }
                });
            }else if(TextUtils.equals(waitingList.payChannel,"YUNST")){
                //订单对账
                //通联支付
                if (TextUtils.equals("0",waitingList.isReg) || TextUtils.equals(PreferenceSettings.getSettingString(mContext,
                        PreferenceSettings.SettingsField.ORDER_FINISH_ROLE, ""),"ODP")){
                    // For YUNST the reconciliation button is hidden in exactly the case where the
                    // confirm button is shown above, and otherwise follows payStatus as in the
                    // other channel.
                    holder.tvOrderMoneyCheck.setVisibility(View.GONE);
                }else {
                    holder.tvOrderMoneyCheck.setVisibility(TextUtils.equals(waitingList.payStatus,"已付款")?View.GONE:View.VISIBLE);
                }
                holder.tvOrderMoneyCheck.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Passes order number, customer name, total price and pay price to the
                        // payment-link screen.
                        Intent intent = new Intent(mContext, TongLianOrderPayLinkActivity.class);
                        intent.putExtra("TongLianOrderPayLinkActivity_ORDER_NUM",waitingList.orderNum);
                        intent.putExtra("TongLianOrderPayLinkActivity_CUS_NAME",waitingList.cusName);
                        intent.putExtra("TongLianOrderPayLinkActivity_ORDER_MONEY",waitingList.totlePrice);
                        intent.putExtra("TongLianOrderPayLinkActivity_PAY_MONEY",waitingList.payPrice);
                        mContext.startActivity(intent);
                    }
                });
            }else {
                // Any other payChannel, null included, gets no reconciliation button.
                holder.tvOrderMoneyCheck.setVisibility(View.GONE);
            }

        }

        // YWC rows show only the payment-type label: revoke and confirm are hidden and the text is
        // "货到付款" or, for any other payType, "在线支付".
        if (TextUtils.equals(status,"YWC")){
            holder.button_layout.setVisibility(View.VISIBLE);
            holder.revoke_order.setVisibility(View.GONE);
            holder.orderSure.setVisibility(View.GONE);
            holder.llPayType.setVisibility(View.VISIBLE);
            if (TextUtils.equals("货到付款",waitingList.payType)){
                holder.tvPayType.setText("货到付款");
            }else {
                holder.tvPayType.setText("在线支付");
            }
        }


        // The icon and label follow payType for every status; anything other than "货到付款" counts as
        // online payment.
        if (TextUtils.equals(waitingList.payType,"货到付款")){
            holder.payTypeIcon.setImageResource(R.drawable.off_line_pay);
            holder.userOrderPayType.setText("货到付款");
        }else {
            holder.payTypeIcon.setImageResource(R.drawable.online_pay_icon);
            holder.userOrderPayType.setText("线上支付");
        }

        // Listeners are replaced on every bind, so a recycled row reports the position and order
        // id of the item it now shows.
        holder.revoke_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null){
                    itemClickListener.onRevokeClick(position,waitingList.id);
                }
            }
        });

        holder.proLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null){
                    itemClickListener.onItemClick(position,waitingList.id);
                }
            }
        });

        holder.orderSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null){
                    itemClickListener.onOrderSureClick(position,waitingList.id);
                }
            }
        });
	}

	/**
	 * One per row view, built by createViewHolder and handed back to bindView; changeTimer's
	 * callbacks keep a reference to it.
	 */
	private class ViewHolder {
		public ImageView moreProImg;
		public TextView orderPrice;
		public TextView orderTotalCount;
		public TextView userOrderAddress;
		public TextView userOrderName;
		public ImageView payTypeIcon;
		public TextView userOrderPayType;
		public TextView orderSure;
        public ScrollGridView productGrid;
        public TextView orderTime;
        public TextView revoke_order;
        public TextView seckillFlag;

		public LinearLayout proLayout;
        public LinearLayout button_layout;
        public LinearLayout llPayType;
        public TextView tvPayType;


        public TextView orderEndTime;   //超时未接单还剩的时间
        public TextView tvOrderMoneyCheck;
        public CharSequence orderSureText;

    }

    /**
     * Callbacks receive the adapter position and the WaitingList id of the tapped row.
     */
    public interface  ItemClickListener{
        public void onItemClick(int position,String orderId);
        public void onRevokeClick(int position,String orderId);
        public void onOrderSureClick(int position,String orderId);
    }


    /**
     * Keeps at most one timer per row view: a timer already stored under the row's key is
     * cancelled before a new one starts, and an empty or non-positive remaining time cancels it
     * and hides the countdown text. Example: endTime "90000" starts a 90 s timer ticking every
     * second; "-5000" takes the else branch.
     */
    private void changeTimer(final String endTime, final TextView timeText, final ViewHolder viewHolder) {

        // endTime must be empty or numeric; Long.parseLong throws NumberFormatException on
        // anything else.
        if(!TextUtils.isEmpty(endTime) && Long.parseLong(endTime) > 0){
            countDownTimer = countDownMap.get(viewHolder.orderEndTime.hashCode());
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }

            countDownTimer = new CountDownTimer(Long.parseLong(endTime), 1000) {
                @Override
                public void onTick(long millisInFuture) {
                    // Each tick shows the countdown and re-enables the confirm button, undoing
                    // what onFinish did if an earlier timer on this view had already expired.
                    viewHolder.orderEndTime.setVisibility(View.VISIBLE);
                    viewHolder.orderSure.setEnabled(true);
                    // 计算出剩余天，小时，分钟和秒
                    long remainTime = millisInFuture;
                    long hour;
                    long minute;
                    long second;
                    String mHour;
                    String mMinute;
                    String mSecond;
                    long day = remainTime / (24 * 60 * 60 * 1000);
                    // 减去天的毫秒数
                    hour = (remainTime - day * 24 * 60 * 60 * 1000) / (60 * 60 * 1000);// 这里是根据差出来的时间，计算出当前为几小时

                    // 减去小时的毫秒数
                    minute = (remainTime - day * 24 * 60 * 60 * 1000 - hour * 60 * 60 * 1000) / (60 * 1000);
                    // Example: 90,061,000 ms gives day 1, hour 1, minute 1, second 1; adding 24
                    // hours per day makes hour 25, shown as 25:01:01.
                    second = (remainTime - day * 24 * 60 * 60 * 1000 - hour * 60 * 60 * 1000 - minute * 60 * 1000) / 1000;
                    hour += day * 24;

                    // 当时间变化时，更新剩余的小时，分钟和秒
                    mHour = hour < 10 ? "0" + hour : String.valueOf(hour);
                    mMinute = minute < 10 ? "0" + minute : String.valueOf(minute);
                    // Parts under ten get a leading zero, so 5 seconds reads "05".
                    mSecond = second < 10 ? "0" + second : String.valueOf(second);
                    // Whole days are shown as hours, so 25 hours reads 25:00:00; when the hour part
                    // is 0 the text drops to MM:SS.
                    if (hour > 0)
                        timeText.setText("剩余时间" + mHour + ":" + mMinute + ":" + mSecond);
                    else
                        timeText.setText("剩余时间" + mMinute + ":" + mSecond);
                }

                @Override
                public void onFinish() {
                    // On expiry the confirm button reads as cancelled and is disabled; bindView
                    // restores its text and state when the row is reused.
                    viewHolder.orderEndTime.setVisibility(View.GONE);
                    viewHolder.orderSure.setText("已取消");
                    viewHolder.orderSure.setEnabled(false);
                }
            };
            // The timer is started before it is stored; put replaces any earlier entry under the
            // same key.
            countDownTimer.start();
            countDownMap.put(viewHolder.orderEndTime.hashCode(),countDownTimer);
        }else {
            // Cancels a timer the view may still carry from an earlier item, so it cannot keep
            // writing into this row.
            countDownTimer = countDownMap.get(viewHolder.orderEndTime.hashCode());
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            viewHolder.orderEndTime.setVisibility(View.GONE);
        }
    }


    /**
     * 计算距结束时间还剩的毫秒数，结束时间为空时返回空串
     */
    private String getEndTime(String endTime) {
        if(TextUtils.isEmpty(endTime)){
            return "";
        }
        return String.valueOf(Long.parseLong(endTime) - System.currentTimeMillis());
    }




    /**
     * Cancels every timer in countDownMap and leaves the entries in place; returns at once if the
     * map is null.
     */
    public void cancelAllTimers() {
        if (countDownMap == null){
            return;
        }
        Log.e("TAG", "size :  " + countDownMap.size());
        int size = countDownMap.size();
        for(int i = 0;i<size;i++){
            // keyAt walks the entries by index, so every stored timer is reached whatever its key.
            CountDownTimer timer = countDownMap.get(countDownMap.keyAt(i));
            if(timer != null){
                timer.cancel();
            }
        }
    }
}

/*
 * Shows a list of WaitingList orders that all share one status string given at construction. That
 * status decides which buttons appear (revoke, confirm, payment check) and how the pay type is
 * labelled. createViewHolder finds the views once per row. bindView fills them, picks the
 * payment-check screen by payChannel, and forwards revoke, detail and confirm taps to the
 * ItemClickListener. A row with a future countdownTime runs a CountDownTimer that writes the
 * remaining time and, when it finishes, disables the confirm button. Timers sit in countDownMap
 * keyed by the row's end-time view, so rebinding a row cancels its old timer, and cancelAllTimers
 * stops them all.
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

public class SevenOrderAdapter<T> extends BaseCommonAdapter<T> {

	private ItemClickListener itemClickListener;

	private Context mContext;

	/**
	 * Same list given to super; although the class is generic in T, bindView casts each element to
	 * WaitingList.
	 */
	private List<T> result;
	/**
	 * One status string applies to every row and is compared against "PSZ", "DFH" and "YWC" in
	 * bindView.
	 */
	private String status;

	/**
	 * Keyed by the identity hash of each row's orderEndTime view, so there is one entry per row
	 * view that has started a timer.
	 */
	private SparseArray<CountDownTimer> countDownMap;

	/**
	 * Scratch field reused by changeTimer; it holds only the most recently looked-up or created
	 * timer.
	 */
	private CountDownTimer countDownTimer;
	private WaitingList.OrderProPic orderProPic;
	/**
	 * Buffer shared across binds for rows with more than three pictures; it is cleared and
	 * refilled for each such row.
	 */
	private List<WaitingList.OrderProPic> orderProPicShowCount = new ArrayList<>();

	public SevenOrderAdapter(Context context, List<T> result, String string) {
		super(context, R.layout.seven_order_items, result);
		this.result = result;
		this.mContext = context;
		this.status = string;
		countDownMap = new SparseArray<>();
	}

	/**
	 * item点击接口
	 */
	public interface ItemClickListener {

		void onOrderSureClick(int position, String id);

		void onRevokeClick(int position, String id);

		void onItemClick(int position, String id);
	}

	public void setItemClickListener(ItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	@Override
	protected Object createViewHolder(View convertView, Object holder) {
		ViewHolder viewHolder = new ViewHolder();
		viewHolder.moreProImg = (ImageView) convertView.findViewById(R.id.more_pro_img);
		viewHolder.orderPrice = (TextView) convertView.findViewById(R.id.order_price_text);
		viewHolder.orderTotalCount = (TextView) convertView.findViewById(R.id.product_count);

		viewHolder.payTypeIcon = (ImageView) convertView.findViewById(R.id.pay_type_icon);
		viewHolder.userOrderPayType = (TextView) convertView.findViewById(R.id.user_order_pay_status);
		viewHolder.userOrderAddress = (TextView) convertView.findViewById(R.id.user_order_address);
		viewHolder.orderTotalCount = (TextView) convertView.findViewById(R.id.product_count);
		viewHolder.userOrderName = (TextView) convertView.findViewById(R.id.user_order_name);
		viewHolder.orderSure = (TextView) convertView.findViewById(R.id.order_sure);
		// Saves the layout's original button text per row so bindView can restore it after a
		// finished timer has replaced it with "已取消".
		viewHolder.orderSureText = viewHolder.orderSure.getText();
		viewHolder.productGrid = (ScrollGridView) convertView.findViewById(R.id.product_grid);
		viewHolder.orderTime = (TextView) convertView.findViewById(R.id.order_time);
		viewHolder.revoke_order = (TextView) convertView.findViewById(R.id.revoke_order);
		//秒杀标志
		viewHolder.seckillFlag = (TextView) convertView.findViewById(R.id.user_order_seckill_flag);
		viewHolder.proLayout = (LinearLayout) convertView.findViewById(R.id.pro_layout);
		viewHolder.button_layout = (LinearLayout) convertView.findViewById(R.id.button_layout);
		viewHolder.llPayType = (LinearLayout) convertView.findViewById(R.id.ll_pay_type);
		viewHolder.tvPayType = (TextView) convertView.findViewById(R.id.tv_pay_type);
		viewHolder.orderEndTime = (TextView) convertView.findViewById(R.id.order_end_time);

		viewHolder.tvOrderMoneyCheck = (TextView) convertView.findViewById(R.id.order_money_check);
		return viewHolder;
	}

	@Override
	protected void bindView(Object holder, final int position, View convertView) {
		final ViewHolder viewHolder = (ViewHolder) holder;
		final WaitingList waitingList = (WaitingList) result.get(position);
		viewHolder.userOrderName.setText(waitingList.cusName);
		// createTime must be numeric text, since Long.valueOf throws otherwise.
		viewHolder.orderTime.setText(DateUtils.getDateTime(Long.valueOf(waitingList.createTime)));
		viewHolder.orderPrice.setText("¥" + waitingList.payPrice);
		viewHolder.orderTotalCount.setText(waitingList.proNum);
		viewHolder.userOrderAddress.setText(waitingList.address);
		viewHolder.productGrid.setClickable(false);
		viewHolder.productGrid.setPressed(false);
		viewHolder.productGrid.setEnabled(false);
		if (TextUtils.isEmpty(waitingList.activityLabel)) {
			viewHolder.seckillFlag.setVisibility(View.GONE);
		} else {
			viewHolder.seckillFlag.setVisibility(View.VISIBLE);
			viewHolder.seckillFlag.setText(waitingList.activityLabel);
		}

		// Up to three pictures go to the grid directly. With more, only the first three are copied
		// and moreProImg shows. For example, 5 pictures show indices 0 to 2 plus the more icon.
		// orderProPicDtos must be non-null here.
		if (waitingList.orderProPicDtos.size() <= 3) {
			viewHolder.moreProImg.setVisibility(View.GONE);
			viewHolder.productGrid.setAdapter(new ProductImgAdapter(mContext, waitingList.orderProPicDtos));
		} else {
			viewHolder.moreProImg.setVisibility(View.VISIBLE);
			if (orderProPicShowCount.size() > 0) {
				orderProPicShowCount.clear();
			}
			for (int i = 0; i < 3; i++) {
				orderProPic = new WaitingList.OrderProPic();
				orderProPic.id = waitingList.orderProPicDtos.get(i).id;
				orderProPic.picture = waitingList.orderProPicDtos.get(i).picture;
				orderProPicShowCount.add(orderProPic);
			}
			// Copying into a fresh list keeps the grid's data apart from orderProPicShowCount,
			// which the next such row clears and refills.
			viewHolder.productGrid.setAdapter(new ProductImgAdapter(mContext, new ArrayList<>(orderProPicShowCount)));
		}
		// Hidden by default; only the "YWC" branch below shows it again.
		viewHolder.llPayType.setVisibility(View.GONE);//默认不显示

		if (TextUtils.equals(status, "PSZ")) {
			viewHolder.revoke_order.setVisibility(View.VISIBLE);
		} else {
			viewHolder.revoke_order.setVisibility(View.GONE);
		}


		// Restores the text and enabled state before status is applied, because a recycled view
		// may still carry "已取消" and a disabled button from an earlier row's finished timer.
		viewHolder.orderSure.setText(viewHolder.orderSureText);
		viewHolder.orderSure.setEnabled(true);
		if (TextUtils.equals(status, "DFH")) {
			viewHolder.orderSure.setText(mContext.getString(R.string.btn_order_sure_fh));
		}

		// In "PSZ", orderSure shows unless isReg is not "0" and the saved ORDER_FINISH_ROLE
		// setting is not "ODP". For example, isReg "1" with an empty role hides it, while isReg
		// "0" always shows it.
		if (TextUtils.equals(status, "PSZ")) {
			//配送中的订单 可以确认收货
			viewHolder.orderSure.setVisibility(View.VISIBLE);

			//老易付显示 已付款 时候确认收款按钮消失
			viewHolder.tvOrderMoneyCheck.setVisibility(View.VISIBLE);
			if (!TextUtils.equals("0", waitingList.isReg) && !TextUtils.equals(PreferenceSettings.getSettingString(mContext, PreferenceSettings.SettingsField.ORDER_FINISH_ROLE, ""), "ODP")) {
				viewHolder.orderSure.setVisibility(View.GONE);
			} else {
				viewHolder.orderSure.setVisibility(View.VISIBLE);
			}
			// For CHINAUNIONPAY the check button hides once payStatus is "已付款"; otherwise it opens
			// the swipe screen with the order number and pay price.
			if (TextUtils.equals(waitingList.payChannel, "CHINAUNIONPAY")) {
				viewHolder.tvOrderMoneyCheck.setVisibility(TextUtils.equals(waitingList.payStatus, "已付款") ? View.GONE : View.VISIBLE);
				viewHolder.tvOrderMoneyCheck.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Intent intent = new Intent(mContext, ChinaUnionPayC_Swipe_BActivity.class);
						intent.putExtra("ChinaUnionPayC_Swipe_BActivity_ORDER_ID", waitingList.orderNum);
						intent.putExtra("price", waitingList.payPrice);
						mContext.startActivity(intent);
					}
				});
			} else if (TextUtils.equals(waitingList.payChannel, "YUNST")) {
				//老易付显示 已付款 时候确认收款按钮消失
				if (!TextUtils.equals("0", waitingList.isReg) && !TextUtils.equals(PreferenceSettings.getSettingString(mContext, PreferenceSettings.SettingsField.ORDER_FINISH_ROLE, ""), "ODP")) {
					// For YUNST the check shows only under the same isReg/role condition that
					// hides orderSure, and then only while payStatus is not "已付款". Its tap opens
					// the pay-link screen with the order number, customer name, total price and
					// pay price.
					viewHolder.tvOrderMoneyCheck.setVisibility(TextUtils.equals(waitingList.payStatus, "已付款") ? View.GONE : View.VISIBLE);
				} else {
					viewHolder.tvOrderMoneyCheck.setVisibility(View.GONE);
				}

				viewHolder.tvOrderMoneyCheck.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Intent intent = new Intent(mContext, TongLianOrderPayLinkActivity.class);
						intent.putExtra("TongLianOrderPayLinkActivity_ORDER_NUM", waitingList.orderNum);
						intent.putExtra("TongLianOrderPayLinkActivity_CUS_NAME", waitingList.cusName);
						intent.putExtra("TongLianOrderPayLinkActivity_ORDER_MONEY", waitingList.totlePrice);
						intent.putExtra("TongLianOrderPayLinkActivity_PAY_MONEY", waitingList.payPrice);
						mContext.startActivity(intent);

					}
				});
			} else {
				// Any other pay channel gets no payment check.
				viewHolder.tvOrderMoneyCheck.setVisibility(View.GONE);
			}
		}
		//倒计时逻辑
		changeTimer(getEndTime(waitingList.countdownTime), viewHolder.orderEndTime, viewHolder);

		// Runs after the "PSZ" block and overrides orderSure. tvPayType ends up "货到付款" only for
		// that exact payType and "在线支付" for every other value.
		if (TextUtils.equals(status, "YWC")) {
			//已完成的订单 不能显示其他按钮 也不能确认收货
			viewHolder.revoke_order.setVisibility(View.VISIBLE);
			viewHolder.button_layout.setVisibility(View.GONE);
			viewHolder.orderSure.setVisibility(View.GONE);
			viewHolder.llPayType.setVisibility(View.VISIBLE);
			viewHolder.tvPayType.setText(waitingList.payType);
			if (TextUtils.equals("货到付款", waitingList.payType)) {
				viewHolder.tvPayType.setText("货到付款");
			} else {
				viewHolder.tvPayType.setText("在线支付");
			}
		}
		// Chosen for every status; any payType other than "货到付款", null included, is shown as
		// online.
		if (TextUtils.equals(waitingList.payType, "货到付款")) {
			viewHolder.payTypeIcon.setImageResource(R.drawable.off_line_pay);
			viewHolder.userOrderPayType.setText("货到付款");
		} else {
			viewHolder.payTypeIcon.setImageResource(R.drawable.online_pay_icon);
			viewHolder.userOrderPayType.setText("线上支付");
		}

		// These listeners check itemClickListener for null, so taps do nothing until
		// setItemClickListener is called. Position and order id are captured at bind time.
		viewHolder.revoke_order.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (itemClickListener != null) {
					itemClickListener.onRevokeClick(position, waitingList.id);
				}
			}
		});

		viewHolder.proLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (itemClickListener != null) {
					itemClickListener.onItemClick(position, waitingList.id);
				}
			}
		});

		viewHolder.orderSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (itemClickListener != null) {
					itemClickListener.onOrderSureClick(position, waitingList.id);
				}
			}
		});

	}

	private class ViewHolder {
		public TextView userOrderName;
		public TextView userOrderPayType;
		public TextView userOrderAddress;
		public ImageView payTypeIcon;
		public ImageView moreProImg;
		public TextView orderTotalCount;
		public ScrollGridView productGrid;
		public TextView orderPrice;
		public TextView orderSure;
		public TextView orderTime;
		public LinearLayout proLayout;
		public TextView revoke_order;
		public TextView seckillFlag;
		public LinearLayout button_layout;
		public LinearLayout llPayType;
		public TextView tvPayType;
		public TextView orderEndTime;
		public TextView tvOrderMoneyCheck;
		public CharSequence orderSureText;
	}


	/**
	 * 倒计时显示剩余时间
	 *
	 * @param millisInFuture 剩余毫秒数
	 */
	private void changeTimer(String millisInFuture, final TextView timeText, final ViewHolder viewHolder) {
		// The same orderEndTime view gives the same key on each rebind. So the timer from the
		// row's previous binding is cancelled first; otherwise it would keep writing into the
		// reused row.
		countDownTimer = countDownMap.get(viewHolder.orderEndTime.hashCode());
		if (countDownTimer != null) {
			//取消之前的倒计时
			countDownTimer.cancel();
		}
		// An empty, zero or negative remaining time hides the countdown and starts no timer.
		// Non-numeric text makes parseLong throw.
		if (TextUtils.isEmpty(millisInFuture) || Long.parseLong(millisInFuture) <= 0) {
			viewHolder.orderEndTime.setVisibility(View.GONE);
			return;
		}
		// Ticks every 1000 ms until the remaining milliseconds run out.
		countDownTimer = new CountDownTimer(Long.parseLong(millisInFuture), 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				viewHolder.orderEndTime.setVisibility(View.VISIBLE);
				viewHolder.orderSure.setEnabled(true);
				//毫秒转分秒
				long day = millisUntilFinished / (24 * 60 * 60 * 1000);
				// Days are folded back into hours, so no day field is shown. For example, 90061000
				// ms gives day 1, leaving 3661000 ms, so hour is 1 + 24 = 25, minute 1, second 1,
				// shown as "剩余时间25:01:01".
				millisUntilFinished = millisUntilFinished - day * (24 * 60 * 60 * 1000);
				long hour = (millisUntilFinished / (60 * 60 * 1000));
				millisUntilFinished = millisUntilFinished - hour * (60 * 60 * 1000);
				hour += day * 24;
				long minute = (millisUntilFinished / (60 * 1000));
				millisUntilFinished = millisUntilFinished - minute * (60 * 1000);
				long second = millisUntilFinished / 1000;
				String hours = hour < 10 ? "0" + hour : String.valueOf(hour);
				String minutes = minute < 10 ? "0" + minute : String.valueOf(minute);
				String seconds = second < 10 ? "0" + second : String.valueOf(second);
				// Hours are dropped when zero, so 65000 ms shows "剩余时间01:05". Each part is padded
				// to two digits, but hours above 99 keep all their digits.
				if (hour > 0) {
					timeText.setText("剩余时间" + hours + ":" + minutes + ":" + seconds);
				} else {
					timeText.setText("剩余时间" + minutes + ":" + seconds);
				}
			}

			@Override
			public void onFinish() {
				// On expiry the countdown hides and orderSure becomes a disabled "已取消" until the
				// row is bound again.
				viewHolder.orderEndTime.setVisibility(View.GONE);
				viewHolder.orderSure.setText("已取消");
				viewHolder.orderSure.setEnabled(false);
			}
		};
		countDownTimer.start();
		// Stored after starting so that the next bind of this row view, or cancelAllTimers, can
		// find it.
		countDownMap.put(viewHolder.orderEndTime.hashCode(), countDownTimer);
	}


	/**
	 * countdownTime is an absolute end time in epoch milliseconds, and the result is that time
	 * minus now. For example, an end 1000 ms ahead gives "1000", and a past end gives a negative
	 * string that changeTimer treats as expired. Null or empty input gives "".
	 */
	private String getEndTime(String countdownTime) {
		if (TextUtils.isEmpty(countdownTime)) {
			return "";
		}
		long endTime = Long.parseLong(countdownTime);
		long startTime = System.currentTimeMillis();
		return String.valueOf(endTime - startTime);
	}

	/**
	 * 作用：取消定时器
	 */
	public void cancelAllTimers() {
		if (countDownMap == null) {
			return;
		}

		Log.e("TAG", "size :  " + countDownMap.size());
		// Cancels each stored timer but leaves the entries in the map, so later binds still find
		// and cancel them.
		for (int i = 0, length = countDownMap.size(); i < length; i++) {
			CountDownTimer cdt = countDownMap.get(countDownMap.keyAt(i));
			if (cdt != null) {
				cdt.cancel();
			}
		}
	}

}

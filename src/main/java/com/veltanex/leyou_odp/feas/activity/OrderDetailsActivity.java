/*
 * Loads one order by the id passed in the PRO_ID extra, shows it, and lets the user move it to its
 * next status or open payment, print and status screens. onCreate starts requestNetwork, whose
 * callback stores orderDetails and detailList and then calls setViewText. setViewText fills the
 * views and attaches the button listeners that match the order's status code. Those buttons go
 * through a confirm dialog into requestUpNetwork, which posts EventBus refresh strings and closes
 * the screen. For a DJD order without a coupon, quantity and price edits in the list write back
 * into detailList, and price totals return through MyMoneyAsyncTask and numHandler.
 */
package com.veltanex.leyou_odp.feas.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.hyphenate.util.DensityUtil;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.cashier.ChinaUnionPayC_Swipe_BActivity;
import com.veltanex.leyou_odp.feas.activity.tong_lian_wallet.TongLianOrderPayLinkActivity;
import com.veltanex.leyou_odp.feas.adapter.GiveawayAdapter;
import com.veltanex.leyou_odp.feas.adapter.HaveCouponAdapter;
import com.veltanex.leyou_odp.feas.adapter.OrderDetailsSingleAdapter;
import com.veltanex.leyou_odp.feas.bluetooth_print.PrintActivity;
import com.veltanex.leyou_odp.feas.fragment.PsFinishFragment;
import com.veltanex.leyou_odp.feas.manager.OnDialogButtonClickListener;
import com.veltanex.leyou_odp.feas.network.Protocol;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.response.BaseEntity;
import com.veltanex.leyou_odp.feas.response.DetailList;
import com.veltanex.leyou_odp.feas.response.FreeProsList;
import com.veltanex.leyou_odp.feas.response.OrderCount;
import com.veltanex.leyou_odp.feas.response.OrderDetails;
import com.veltanex.leyou_odp.feas.response.OrderDetailsEntity;
import com.veltanex.leyou_odp.feas.response.PostProList;
import com.veltanex.leyou_odp.feas.tools.D;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.veltanex.leyou_odp.feas.view.MyListView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

/**
 * 订单详情
 */
public class OrderDetailsActivity extends BaseHttpActivity {
	/**
	 * Intent extra key for the order id, sent as "id" both when loading the order and when
	 * updating its status.
	 */
	public static final String PRO_ID = "pro_id";
	public static final String ORDER_STATUS = "order_status";
	/**
	 * Intent extra key; the value "0" lets the confirm delivery/payment button appear for PSZ
	 * orders.
	 */
	public static final String USER_IS_REG = "user_is_reg";
	public static final String CREATE_TIME = "create_time";
	public static final String EVENTBUS_POST = "event_post";
	/**
	 * Intent extra key for a staff name; when it is non-empty, the bottom bar shows that name.
	 */
	public static final String CLERK_NAME = "OrderDetailsActivity_CLERK_NAME";
	/**
	 * Labels that setViewText fills from the loaded order, and that the quantity and price
	 * callbacks update.
	 */
	private TextView userNamePhone, userAddress_Text, proMoneyText, couponMoneyText, orderTotalMoney, remarkText, revokeOrder,
			qxOrder, orderSure, orderGoodsWeight, payMode, orderStatusContent,
			payStatus, orderStatus, delivery_name, tvCusName, tvYd, tvEndTime,
			orderMoneyCheck, orderNum, tvGsbRemark, tvZcpNum, tvZpNum, tvZqNum, tvFlNum, tvHlNum, tvClerkName,
			taocanDiscountAmount;
	private LinearLayout layout, orderStatusLayout, llYd, bottom_layout, deliveryLayout, giveLayout, flNumLayout, zqNumLayout, zpNumLayout,
			payStatusLayout;

	private MyListView orderProList, orderGiveProList;
	private OrderCount orderCount;

	private ImageView deliveryPhoneIcon;
	/**
	 * Line items of the loaded order; the editable adapter's callbacks change amt and totalprice
	 * in place, and postDates and the async tasks read them back.
	 */
	private List<DetailList> detailList;
	private List<FreeProsList> freeProsList;
	private OrderDetails orderDetails;
	private PostProList postProList;
	private PostProList.PostDate postDate;
	/**
	 * Reused buffer that postDates() clears and refills on each call, so it never mixes lines from
	 * two calls.
	 */
	private List<PostProList.PostDate> postDates = new ArrayList<PostProList.PostDate>();
	/**
	 * Total quantity as a string, written by numHandler when a message with arg1 1 arrives.
	 */
	private String amount = "0";
	/**
	 * Last product total computed by MyMoneyAsyncTask, already rounded to two decimals.
	 */
	private String zPrice = "0.00";
	/**
	 * One OrderCount per detail line, holding the line's amt parsed as an int; it is handed to the
	 * editable adapter.
	 */
	private List<OrderCount> orderCountList = new ArrayList<>();
	/**
	 * Set to "YQX" just before a cancel or revoke request, so that a successful update also posts
	 * "w_refresh".
	 */
	private String quxiao = "";
	private LinearLayout llFlDj, llFlCp;
	private TextView tvFlDjNum, tvFlDjPrice, tvFlCpNum, tvFlCpPrice;
	/**
	 * EventBus string that makes this screen reload the order.
	 */
	public static final String REFRESH = "OrderDetailsActivity_REFRESH";
	/**
	 * Agent phone copied from the loaded order; tapping the agent row dials it, or shows a notice
	 * when it is empty.
	 */
	private String ydPhone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_details);
		setActionBarTitle(getString(R.string.order_details));
		EventBus.getDefault().register(this);
		// The request is only queued here, and its callback runs later on the main thread after
		// onCreate returns, so initView has bound every view before setViewText uses them.
		requestNetwork(true);
		initView();
		// Loads the order a second time 5000 ms after creation; setViewText then runs again and
		// rebinds views and listeners from the fresh data.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {

				requestNetwork(true);

			}
		}, 5000);

	}

	public static final String SIGN_OUTS = "sign_out";
	public static final int SIGN_OUT = 110;
	private CountDownTimer countDownTimer;

	/**
	 * Receives plain string events. SIGN_OUTS finishes the screen, and REFRESH reloads the order
	 * with the progress indicator shown.
	 */
	@Subscribe
	public void onEvent(String event) {

		// requestUpNetwork posts SIGN_OUTS itself, so after a successful update every registered
		// instance of this screen closes, this one included.
		if (event.equals(SIGN_OUTS)) {
			this.finishAfterCrouton();
		} else if (TextUtils.equals(REFRESH, event)) {
			requestNetwork(true);
		}
	}


	/**
	 * The right-hand action bar text "打印" is only set after a load succeeds. Pressing it opens
	 * PrintActivity with the "COLA" page type and the loaded order object.
	 */
	@Override
	public void actionBarGoPressed() {
		Intent intent = new Intent(this, PrintActivity.class);
		intent.putExtra("pageType", "COLA");
		intent.putExtra("orderEntity", orderDetails);
		this.startActivity(intent);
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		D.loge("com.veltanex", "OrderDetailsActivity===onDestroy");
		// Balances the register call in onCreate, so the bus no longer delivers events to a
		// destroyed screen.
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Binds the view fields and the agent-row click listener. It must run before setViewText,
	 * which uses every field bound here.
	 */
	private void initView() {
		orderStatusLayout = (LinearLayout) findViewById(R.id.order_status_layout);
		giveLayout = (LinearLayout) findViewById(R.id.give_layout);
		orderNum = (TextView) findViewById(R.id.order_num);
		llYd = (LinearLayout) findViewById(R.id.order_detail_yd_name_layout);
		payStatusLayout = (LinearLayout) findViewById(R.id.pay_status_layout);
		payStatus = (TextView) findViewById(R.id.pay_status);
		llYd.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(ydPhone)) {
					UiUtils.showCrouton(getActivity(), "业代电话为空！");
					return;
				}
				UiUtils.call(getActivity(), ydPhone);
			}
		});
		tvYd = (TextView) findViewById(R.id.order_detail_yd_name);
		userNamePhone = (TextView) findViewById(R.id.user_name_phone);
		userAddress_Text = (TextView) findViewById(R.id.user_address_text);
		tvCusName = (TextView) findViewById(R.id.order_detail_listview_head_cusname);// 客户名称
		proMoneyText = (TextView) findViewById(R.id.pro_money_text);
		taocanDiscountAmount = (TextView) findViewById(R.id.pro_money_taocan_discount);
		couponMoneyText = (TextView) findViewById(R.id.coupon_money_text);
		llFlDj = (LinearLayout) findViewById(R.id.fragment_order_detail_listview_footer_fl_dj_layout);
		tvFlDjNum = (TextView) findViewById(R.id.fragment_order_detail_listview_footer_fl_dj_num);
		tvFlDjPrice = (TextView) findViewById(R.id.fragment_order_detail_listview_footer_fl_dj_price);
		llFlCp = (LinearLayout) findViewById(R.id.fragment_order_detail_listview_footer_fl_cp_layout);
		tvFlCpNum = (TextView) findViewById(R.id.fragment_order_detail_listview_footer_fl_cp_num);
		tvFlCpPrice = (TextView) findViewById(R.id.fragment_order_detail_listview_footer_fl_cp_price);
		orderTotalMoney = (TextView) findViewById(R.id.order_total_money);
		remarkText = (TextView) findViewById(R.id.remark_text);
		revokeOrder = (TextView) findViewById(R.id.revoke_order);
		qxOrder = (TextView) findViewById(R.id.qx_order);
		orderSure = (TextView) findViewById(R.id.order_sure);
		tvEndTime = (TextView) findViewById(R.id.tv_end_time);
		tvGsbRemark = (TextView) findViewById(R.id.fragment_fill_order_listview_footer_gsbremark);
		tvZcpNum = (TextView) findViewById(R.id.fragment_order_detail_listview_footer_zcp_num);
		zpNumLayout = (LinearLayout) findViewById(R.id.fragment_order_detail_listview_footer_zp_num_layout);
		tvZpNum = (TextView) findViewById(R.id.fragment_order_detail_listview_footer_zp_num);
		zqNumLayout = (LinearLayout) findViewById(R.id.fragment_order_detail_listview_footer_zq_num_layout);
		tvZqNum = (TextView) findViewById(R.id.fragment_order_detail_listview_footer_zq_num);
		flNumLayout = (LinearLayout) findViewById(R.id.fragment_order_detail_listview_footer_fl_num_layout);
		tvFlNum = (TextView) findViewById(R.id.fragment_order_detail_listview_footer_fl_num);
		tvHlNum = (TextView) findViewById(R.id.fragment_order_detail_listview_footer_hl_num);

		orderGoodsWeight = (TextView) findViewById(R.id.goods_weight);
		payMode = (TextView) findViewById(R.id.pay_mode);
		orderStatusContent = (TextView) findViewById(R.id.order_status_ontent);
		orderStatus = (TextView) findViewById(R.id.order_status);
		orderProList = (MyListView) findViewById(R.id.order_pro_list);
		orderGiveProList = (MyListView) findViewById(R.id.order_give_pro_list);
		delivery_name = (TextView) findViewById(R.id.delivery_name);
		deliveryPhoneIcon = (ImageView) findViewById(R.id.delivery_p_icon);
		deliveryLayout = (LinearLayout) findViewById(R.id.delivery_layout);
		bottom_layout = (LinearLayout) findViewById(R.id.bottom_layout);
		layout = (LinearLayout) findViewById(R.id.coupon_money_layout);
		orderMoneyCheck = (TextView) findViewById(R.id.order_money_check);
		tvClerkName = (TextView) findViewById(R.id.tv_clerk_name);
	}

	/**
	 * Fetches the order detail for the PRO_ID extra. On success it stores the order, its line
	 * items and gift items, rebuilds orderCountList, and binds the views. On failure it hides the
	 * progress indicator and shows the server or HTTP message.
	 */
	private void requestNetwork(boolean isShown) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("id", this.getIntent().getStringExtra(PRO_ID));
		setProgressShown(isShown);
		API.ApiColaOrderDetail api = RetrfitUtil.getRetrfitInstance(this.getActivity()).create(API.ApiColaOrderDetail.class);
		Call<OrderDetailsEntity> call = api.getCall(params);
		call.enqueue(new MyRetrfitCallback<OrderDetailsEntity>(this.getActivity()) {

			@Override
			public void onApiSuccess(OrderDetailsEntity data) {
				setProgressShown(false);
				orderDetails = data.data;
				detailList = data.data.detailList;
				freeProsList = data.data.freeProsList;
				// Loads repeat (the 5-second reload and REFRESH), so the list is cleared first;
				// without this, counts would pile up with duplicates for the same lines.
				orderCountList.clear();
				for (int i = 0; i < detailList.size(); i++) {
					orderCount = new OrderCount();
					// Each amt must be an integer string, because Integer.valueOf throws on empty
					// or non-numeric text.
					orderCount.count = Integer.valueOf(detailList.get(i).amt);
					orderCountList.add(orderCount);
				}
				setViewText();
				setActionBarRightText("打印");
				if (TextUtils.equals(orderDetails.status, "DFH") || TextUtils.equals(orderDetails.status, "DJD")) {
					tvEndTime.setVisibility(View.GONE);
				}

			}

			@Override
			public void onApiOrHttpFailure(String message) {
				setProgressShown(false);
				UiUtils.showCrouton(getActivity(), message);
			}
		});
	}

	// 提交修改及确认订单请求网络
	private void requestUpNetwork(boolean isShown, String status, String type, String couponCash) {
		// Sends a status change for the current order. status is the target code. type, when
		// non-empty, goes out as jdType, and type "2" also attaches the edited quantities as JSON.
		// If any line quantity is empty, it shows "数量不能为空" and returns before any request is made.
		// Every caller in this file passes an empty couponCash.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("status", status);
		if (!TextUtils.isEmpty(type)) {
			params.put("jdType", type);
			if (type.equals("2")) {
				// saveSubJson is built twice here, once for the check and once for the value; each
				// call rebuilds postProList from the current labels and detailList.
				if (!TextUtils.isEmpty(saveSubJson())) {
					params.put("params", saveSubJson());
				} else {
					UiUtils.showCrouton(getActivity(), "数量不能为空");
					return;
				}
			}
		}
		String id = this.getIntent().getStringExtra(PRO_ID);
		params.put("id", id);
		params.put("rebateCashCode", couponCash);

		setProgressShown(isShown);
		API.ApiUpOrder api = RetrfitUtil.getRetrfitInstance(this.getActivity()).create(API.ApiUpOrder.class);
		Call<BaseEntity> call = api.getCall(params);
		call.enqueue(new MyRetrfitCallback<BaseEntity>(this.getActivity()) {

			@Override
			public void onApiSuccess(BaseEntity data) {
				setProgressShown(false);
				UiUtils.updateAndLogin(data.success, data.message, getActivity());
				// The refresh event depends on the status the order had when it was loaded, not on
				// the new one. For example, accepting a DJD order posts "list_refresh", and
				// shipping a DFH order posts "in_dps_refresh".
				if (orderDetails.status.equals("DJD")) {
					// 刷新订单状态列表
					EventBus.getDefault().post("list_refresh");
				}
				if (orderDetails.status.equals("DFH")) {
					// 刷新订单状态列表
					EventBus.getDefault().post("in_dps_refresh");
				}
				if (orderDetails.status.equals("PSZ")) {
					// 刷新订单状态列表
					EventBus.getDefault().post("c_refresh");
				}
				// Closes every open order detail screen through onEvent, so none of them keeps
				// showing the old status.
				EventBus.getDefault().post(SIGN_OUTS);

				if (quxiao.equals("YQX")) {

					EventBus.getDefault().post("w_refresh");
				}

				finishAfterCrouton();

			}

			@Override
			public void onApiOrHttpFailure(String message) {
				setProgressShown(false);
				UiUtils.showCrouton(getActivity(), message);

			}
		});
	}

	@Override
	protected void onHttpSuccess(Protocol.ProtocolType type, Object result) {
		super.onHttpSuccess(type, result);

	}

	/**
	 * Binds every field of orderDetails to the views and sets which views are visible. It also
	 * installs the click listeners for the current status. It runs after each successful load, so
	 * listeners are replaced on each reload.
	 */
	private void setViewText() {
		if (orderDetails.status.equals("DJD") || orderDetails.status.equals("DFH")) {

			deliveryLayout.setVisibility(View.GONE);

		} else {

			deliveryLayout.setVisibility(View.VISIBLE);

		}
		// For payment types other than "货到付款", the delivery row is made visible here, even for DJD
		// and DFH orders that were hidden just above.
		if (orderDetails.payType.equals("货到付款")) {

			tvEndTime.setVisibility(View.GONE);

		} else {

			deliveryLayout.setVisibility(View.VISIBLE);

		}

		orderNum.setText(orderDetails.orderNum);
		tvYd.setText(orderDetails.ydName);// 业代名
		ydPhone = orderDetails.ydMobile;
		userNamePhone.setText(orderDetails.linkMan + " " + orderDetails.mobile);// 用户名、电话
		userAddress_Text.setText(this.getString(R.string.address_user) + orderDetails.address);// 地址
		tvCusName.setText(orderDetails.cusName);
		proMoneyText.setText("¥" + orderDetails.totlePrice);// 产品金额
		if (!TextUtils.isEmpty(orderDetails.zkMoney)) {
			taocanDiscountAmount.setText("¥" + orderDetails.zkMoney);
		} else {
			taocanDiscountAmount.setText("¥0.00");
		}
		if (TextUtils.isEmpty(orderDetails.gsbRemark)) {
			tvGsbRemark.setVisibility(View.GONE);
		} else {
			tvGsbRemark.setVisibility(View.GONE);
			tvGsbRemark.setText(orderDetails.gsbRemark);
		}
		// totleProAmt is a number followed by a one-character unit; the quantity callback below
		// splits it that way.
		tvZcpNum.setText(orderDetails.totleProAmt);
		if (TextUtils.isEmpty(orderDetails.totleFreeProAmt)) {
			zpNumLayout.setVisibility(View.GONE);
		} else {
			zpNumLayout.setVisibility(View.VISIBLE);
			tvZpNum.setText(orderDetails.totleFreeProAmt);
		}
		if (TextUtils.isEmpty(orderDetails.totleFreeGsbAmt)) {
			zqNumLayout.setVisibility(View.GONE);
		} else {
			zqNumLayout.setVisibility(View.VISIBLE);
			tvZqNum.setText(orderDetails.totleFreeGsbAmt);
		}
		if (TextUtils.isEmpty(orderDetails.gsbFreeProAmt)) {
			flNumLayout.setVisibility(View.GONE);
		} else {
			flNumLayout.setVisibility(View.VISIBLE);
			tvFlNum.setText(orderDetails.gsbFreeProAmt);
		}
		tvHlNum.setText(orderDetails.totleVigour);

		orderStatusContent.setText(orderDetails.message);// 订单状态内容
        //待接单、待发货、配送中、已完成
		if (orderDetails.status.equals("DJD")) {
			orderStatus.setText("待接单");
		}
		if (orderDetails.status.equals("DFH")) {
			orderStatus.setText("待发货");
		}
		if (orderDetails.status.equals("PSZ")) {
			orderStatus.setText("配送中");
		}
		if (orderDetails.status.equals("YWC")) {
			orderStatus.setText("已完成");
		
		}

		// The listener reads orderDetails.deliveryPhone at tap time, so after a reload it dials
		// the latest number and does nothing while the number is empty.
		delivery_name.setText(orderDetails.deliveryName);
		// 快递人员电话
		deliveryPhoneIcon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!TextUtils.isEmpty(orderDetails.deliveryPhone))
					UiUtils.call(getActivity(), orderDetails.deliveryPhone);
			}
		});

		// Coupon type "G" hides the coupon row and shows the two rebate rows, each only when its
		// count parses to more than zero. "P" shows one coupon. "M" shows the cash amount, and the
		// row is hidden when that amount is empty.
		if (!TextUtils.isEmpty(orderDetails.couponType)) {
			if (TextUtils.equals("G", orderDetails.couponType)) {
				layout.setVisibility(View.GONE);

				// The count is parsed as an int, so a non-numeric count throws here.
				if (!TextUtils.isEmpty(orderDetails.mrebateCount) && Integer.parseInt(orderDetails.mrebateCount) > 0) {
					llFlDj.setVisibility(View.VISIBLE);
					tvFlDjNum.setText(orderDetails.mrebateCount + "张");
					tvFlDjPrice.setText("-￥" + orderDetails.mrebatePrice);
				} else {
					llFlDj.setVisibility(View.GONE);
				}

				if (!TextUtils.isEmpty(orderDetails.prebateCount) && Integer.parseInt(orderDetails.prebateCount) > 0) {
					llFlCp.setVisibility(View.VISIBLE);
					tvFlCpNum.setText(orderDetails.prebateCount + "张");
					tvFlCpPrice.setText("-￥" + orderDetails.prebatePrice);
				} else {
					llFlCp.setVisibility(View.GONE);
				}

			} else {

				layout.setVisibility(View.VISIBLE);
				// 判断优惠券
				if (orderDetails.couponType.equals("P")) {
					couponMoneyText.setText("1" + "张");
				}
				// 判断现金券
				if (orderDetails.couponType.equals("M")) {
					if (!TextUtils.isEmpty(orderDetails.couponMoney)) {
						layout.setVisibility(View.VISIBLE);
					} else {
						layout.setVisibility(View.GONE);
					}
					couponMoneyText.setText("-￥" + orderDetails.couponMoney);
				}
			}
		}

		if (!TextUtils.isEmpty(orderDetails.totalWeight)) {
			orderGoodsWeight.setText(orderDetails.totalWeight);// 商品总重量
		}
		if (TextUtils.equals(orderDetails.payName, "货到付款")) {
			payMode.setText("货到付款");
		} else {
			payMode.setText(orderDetails.payName);// 支付方式
			// Only completed orders paid by something other than "货到付款" get the right arrow. It is
			// scaled to the drawable's minimum size and padded by 5 dp.
			if (orderDetails.status.equals("YWC")) {
				Drawable drawable = getResources().getDrawable(R.mipmap.arrow_to_right);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				payMode.setCompoundDrawables(null, null, drawable, null);
				payMode.setCompoundDrawablePadding(DensityUtil.dip2px(getActivity(), 5));
			}
		}

		// Any payStatus other than "YFK" is shown as unpaid. When payStatus is empty, the row's
		// visibility is left as the layout set it.
		if (!TextUtils.isEmpty(orderDetails.payStatus)) {
			if (orderDetails.payStatus.equals("YFK")) {
				payStatus.setText("已付款");// 支付状态
			} else {
				payStatus.setText("未付款");// 支付状态
			}
			payStatusLayout.setVisibility(View.VISIBLE);
		}
		if (TextUtils.isEmpty(orderDetails.remark)) {
			remarkText.setText("");// 领货备注
		} else {
			remarkText.setText(orderDetails.remark);// 领货备注
		}

		orderTotalMoney.setText("¥" + orderDetails.payPrice);// 订单总额

		// DJD (awaiting acceptance): the cancel button is hidden but still gets a listener that
		// sends "YQX". The accept button sends DFH with jdType "1" when the order has a coupon.
		// Without a coupon it sends jdType "2", which carries the edited quantities.
		if (orderDetails.status.equals("DJD")) {

			revokeOrder.setVisibility(View.GONE);
			revokeOrder.setText(this.getString(R.string.revoke_order));
			qxOrder.setVisibility(View.GONE);
			qxOrder.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					String delete = getString(R.string.order_qx);
					UiUtils.showTwoDialog2(getActivity(), delete, getString(R.string.again_login), getString(R.string.btn_cancel),
							new OnDialogButtonClickListener() {

								@Override
								public void butSureClick(String editContent) {
									quxiao = "YQX";
									requestUpNetwork(true, "YQX", "", "");
								}

								@Override
								public void butCancelClick() {

								}
							});
				}
			});
			orderSure.setVisibility(View.VISIBLE);
			tvEndTime.setVisibility(View.GONE);
			orderSure.setText(this.getString(R.string.btn_order_sure));
			orderSure.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (orderDetails.isHaveCoupon) {
						String sure = getString(R.string.order_whether);
						UiUtils.showTwoDialog2(getActivity(), sure, getString(R.string.again_login), getString(R.string.btn_cancel),
								new OnDialogButtonClickListener() {

									@Override
									public void butSureClick(String editContent) {

										requestUpNetwork(true, "DFH", "1", "");
									}

									@Override
									public void butCancelClick() {

									}
								});
					} else {
						String sure = getString(R.string.order_whether);
						UiUtils.showTwoDialog2(getActivity(), sure, getString(R.string.again_login), getString(R.string.btn_cancel),
								new OnDialogButtonClickListener() {

									@Override
									public void butSureClick(String editContent) {

										requestUpNetwork(true, "DFH", "2", "");
									}

									@Override
									public void butCancelClick() {

									}
								});
					}
				}
			});
		}
		// DFH (awaiting shipment): the main button confirms shipment and sends PSZ with no jdType.
		if (orderDetails.status.equals("DFH")) {
			qxOrder.setVisibility(View.GONE);
			revokeOrder.setVisibility(View.GONE);
			orderSure.setVisibility(View.VISIBLE);
			tvEndTime.setVisibility(View.GONE);
			orderSure.setText(this.getString(R.string.btn_order_sure_fh));
			orderSure.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					String sure = getString(R.string.deliver_whether);
					UiUtils.showTwoDialog2(getActivity(), sure, getString(R.string.again_login), getString(R.string.btn_cancel),
							new OnDialogButtonClickListener() {

								@Override
								public void butSureClick(String editContent) {
									requestUpNetwork(true, "PSZ", "", "");
								}

								@Override
								public void butCancelClick() {

								}
							});
				}
			});
		}

		// PSZ (in delivery): revoke sends status DFH and sets quxiao to "YQX", so a success also
		// posts "w_refresh".
		if (orderDetails.status.equals("PSZ")) {
			revokeOrder.setVisibility(View.VISIBLE);
			revokeOrder.setText(this.getString(R.string.revoke_order));
			revokeOrder.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					String delete = getString(R.string.revoke_whether);
					UiUtils.showTwoDialog2(getActivity(), delete, getString(R.string.again_login), getString(R.string.btn_cancel),
							new OnDialogButtonClickListener() {

								@Override
								public void butSureClick(String editContent) {
									quxiao = "YQX";
									requestUpNetwork(true, "DFH", "", "");
								}

								@Override
								public void butCancelClick() {

								}
							});
				}
			});

			// The confirm delivery/payment button appears only when USER_IS_REG is "0" or the
			// stored finish role is "ODP". It opens PsFinishFragment inside GeneralSubActivity,
			// passing the order id and payPrice.
			if (TextUtils.equals("0", getIntent().getStringExtra(USER_IS_REG))
					|| TextUtils.equals(PreferenceSettings.getSettingString(mContext, PreferenceSettings.SettingsField.ORDER_FINISH_ROLE, ""),
							"ODP")) {
				orderSure.setVisibility(View.VISIBLE);
				orderSure.setText("确认送货/收款");
				orderSure.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(), GeneralSubActivity.class);
						intent.putExtra("key_title", getString(R.string.fk));
						intent.putExtra("key_class", PsFinishFragment.class.getName());
						intent.putExtra("order_num", orderDetails.id);
						intent.putExtra("order_m", orderDetails.payPrice);
						UiUtils.startActivity(getActivity(), intent);

					}
				});
			} else {
				orderSure.setVisibility(View.GONE);
			}

			// For UnionPay card orders, the payment check button is shown unless the order is
			// already paid ("YFK"). It opens the card-swipe screen with the order number and
			// payPrice.
			if (TextUtils.equals(orderDetails.payChannel, "CHINAUNIONPAY")) {// 银联刷卡
				orderMoneyCheck.setVisibility(TextUtils.equals(orderDetails.payStatus, "YFK") ? View.GONE : View.VISIBLE);
				orderMoneyCheck.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mContext, ChinaUnionPayC_Swipe_BActivity.class);
						intent.putExtra("ChinaUnionPayC_Swipe_BActivity_ORDER_ID", orderDetails.orderNum);
						intent.putExtra("price", orderDetails.payPrice);
						mContext.startActivity(intent);
					}
				});
			} else if (TextUtils.equals(orderDetails.payChannel, "YUNST")) {// 云收通
				// For YUNST orders, the check button stays hidden when this user can confirm
				// delivery; otherwise it shows unless the order is paid. It opens the pay-link
				// screen with the number, customer, product total and payPrice.
				if (TextUtils.equals("0", getIntent().getStringExtra(USER_IS_REG))
						|| TextUtils.equals(PreferenceSettings.getSettingString(mContext, PreferenceSettings.SettingsField.ORDER_FINISH_ROLE, ""),
								"ODP")) {
					orderMoneyCheck.setVisibility(View.GONE);
				} else {
					orderMoneyCheck.setVisibility(TextUtils.equals(orderDetails.payStatus, "YFK") ? View.GONE : View.VISIBLE);
				}
				orderMoneyCheck.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						
						Intent intent = new Intent(mContext, TongLianOrderPayLinkActivity.class);
						intent.putExtra("TongLianOrderPayLinkActivity_ORDER_NUM", orderDetails.orderNum);
						intent.putExtra("TongLianOrderPayLinkActivity_CUS_NAME", orderDetails.cusName);
						intent.putExtra("TongLianOrderPayLinkActivity_ORDER_MONEY", orderDetails.totlePrice);
						intent.putExtra("TongLianOrderPayLinkActivity_PAY_MONEY", orderDetails.payPrice);
						
						mContext.startActivity(intent);
					}
				});
			} else {
				orderMoneyCheck.setVisibility(View.GONE);
			}
		}
		// Completed orders hide the bottom bar and its buttons. The clerk-name check below runs
		// afterwards and can show the bottom bar again.
		if (orderDetails.status.equals("YWC")) {
			bottom_layout.setVisibility(View.GONE);
			revokeOrder.setVisibility(View.GONE);
			orderSure.setVisibility(View.GONE);
			tvEndTime.setVisibility(View.GONE);
		}

		// The CLERK_NAME extra decides last whether the bottom bar is visible, overriding the
		// status branches above.
		if (TextUtils.isEmpty(getIntent().getStringExtra(CLERK_NAME))) {
			bottom_layout.setVisibility(View.GONE);
			tvClerkName.setVisibility(View.GONE);
		} else {
			bottom_layout.setVisibility(View.VISIBLE);
			findViewById(R.id.tv_clerk_show_twc).setVisibility(View.VISIBLE);
			tvClerkName.setVisibility(View.VISIBLE);
			tvClerkName.setText("员工：" + getIntent().getStringExtra(CLERK_NAME));
		}

		// Only DJD orders without a coupon get the editable adapter, which shares detailList and
		// orderCountList. Every other case gets a read-only HaveCouponAdapter.
		if (!orderDetails.isHaveCoupon && orderDetails.status.equals("DJD")) {
			final OrderDetailsSingleAdapter adapter = new OrderDetailsSingleAdapter(getActivity(), detailList, this.orderCountList, true);
			orderProList.setAdapter(adapter);
			if (freeProsList == null || freeProsList.size() <= 0) {
				giveLayout.setVisibility(View.GONE);
			}
			adapter.setAmountCallBack(new OrderDetailsSingleAdapter.AmountCallBack() {

				@Override
				public void amount(int position, String amount_, String price_) {
					// Change in quantity for this line, with empty strings taken as 0. For
					// example, a new amount "5" against a stored amt "3" gives count 2.
					int count = (TextUtils.isEmpty(amount_)?0:Integer.parseInt(amount_)) - (TextUtils.isEmpty(detailList.get((position)).amt)?0:Integer.parseInt(detailList.get((position)).amt));
					// Splits the total into its number and its last-character unit. For example,
					// "12箱" gives a = "12" and v = "箱"; with count 2 the new total becomes "14箱".
					String a = orderDetails.totleProAmt.substring(0, orderDetails.totleProAmt.length() - 1);//总数
					String v = orderDetails.totleProAmt.substring(orderDetails.totleProAmt.length() - 1, orderDetails.totleProAmt.length());
					D.loge("com.veltanex", "主产品数量：" + a + ",单位：" + v);
					int j = Integer.parseInt(!TextUtils.isEmpty(a)?a : "0") + count;//总数
					orderDetails.totleProAmt = j + v;
					if (TextUtils.isEmpty(orderDetails.gsbRemark)) {
						tvGsbRemark.setVisibility(View.GONE);
					} else {
						tvGsbRemark.setVisibility(View.GONE);
						tvGsbRemark.setText(orderDetails.gsbRemark);
					}
					tvZcpNum.setText(orderDetails.totleProAmt);
					// Adds count × price_ to the running total. For example, 10 + 2 × 1.5 = 13.0
					// equals its int 13, so "13" is stored; 10 + 1 × 2.5 gives "12.5".
					double aa = TextUtils.isEmpty(orderDetails.totleVigour) ? 0.000 : Double.parseDouble(orderDetails.totleVigour);
					double HL = (count * (TextUtils.isEmpty(price_) ? 0.000 : Double.parseDouble(price_)));
					int a1 = (int) (aa + HL);
					orderDetails.totleVigour = a1 == (aa + HL) ? a1 + "" : (aa + HL) + "";
					tvHlNum.setText(orderDetails.totleVigour);
					// amt is written only after the change is computed, so the next callback for
					// this line measures against the amount just entered.
					detailList.get((position)).amt = amount_;
				}

				@Override
				public void price(int position, String price_) {
					detailList.get(position).totalprice = price_;
					new MyMoneyAsyncTask().execute();
				}
			});
		} else {
			if (freeProsList == null || freeProsList.size() <= 0) {
				giveLayout.setVisibility(View.GONE);
			}
			HaveCouponAdapter adapter = new HaveCouponAdapter(getActivity(), detailList);
			orderProList.setAdapter(adapter);
		}

		// 赠品列表
		GiveawayAdapter adapter1 = new GiveawayAdapter(getActivity(), freeProsList, false);
		orderGiveProList.setAdapter(adapter1);

		// Opens the status history for this order, passing the id extra, order number and
		// sendName.
		orderStatusLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(OrderDetailsActivity.this, OrderStatusActivity.class);
				intent.putExtra("id", getIntent().getStringExtra(PRO_ID));
				intent.putExtra("order_num", orderDetails.orderNum);
				intent.putExtra("ps_text", orderDetails.sendName);
				UiUtils.startActivity(OrderDetailsActivity.this, intent);
			}
		});
	}

	// 产品总额
	private class MyMoneyAsyncTask extends AsyncTask<String, String, String> {

		/**
		 * Sums every line's totalprice, then rounds half-up to two decimals. For example, 12.5 +
		 * 3.25 gives "15.75". Any empty or non-numeric totalprice throws inside the background
		 * thread.
		 */
		@Override
		protected String doInBackground(String... params) {
			double i = 0;
			for (int j = 0; j < detailList.size(); j++) {
				i += Double.valueOf(detailList.get(j).totalprice);
			}
			return new BigDecimal(i).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
		}

		@Override
		protected void onPostExecute(String zPrice) {
			super.onPostExecute(zPrice);
			sendMessager(zPrice, 0);
		}
	}

	// 总数量
	private class MyCountAsyncTask extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			int i = 0;
			for (int j = 0; j < detailList.size(); j++) {
				i += Integer.valueOf(detailList.get(j).amt);
			}
			return String.valueOf(i);
		}

		@Override
		protected void onPostExecute(String zcount) {
			super.onPostExecute(zcount);
			sendMessager(zcount, 1);
		}
	}

	/**
	 * Handles messages on the main thread. arg1 0 writes the same rounded sum into both the
	 * product total and the order total labels; arg1 1 only stores the quantity total.
	 */
	public Handler numHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle b = msg.getData();
			switch (msg.arg1) {
			case 0:
				zPrice = b.getString("result");
				orderTotalMoney.setText("¥" + zPrice);
				proMoneyText.setText("¥" + zPrice);
				break;
			case 1:
				amount = b.getString("result");
			}
		}
	};

	/**
	 * Wraps the result string under the key "result" and uses w as arg1 to pick the handler
	 * branch.
	 */
	private void sendMessager(String result, int w) {
		Message msg = numHandler.obtainMessage();
		Bundle data = new Bundle();
		data.putString("result", result);
		msg.setData(data);
		msg.arg1 = w;
		numHandler.sendMessage(msg);
	}

	// 数量组合成json
	private String saveSubJson() {
		// payPrice and totlePrice are taken from the displayed labels, so they include the "¥"
		// prefix and reflect any edits already made.
		postProList = new PostProList();
		postProList.setPayPrice(orderTotalMoney.getText().toString());
		postProList.setTotlePrice(proMoneyText.getText().toString());
		// Returns null when any line has an empty amt; requestUpNetwork treats that as "数量不能为空".
		if (postDates() == null) {
			return null;
		}
		postProList.setProList(postDates());
		// WriteMapNullValue keeps null fields in the JSON instead of dropping them.
		return JSON.toJSONString(postProList, SerializerFeature.WriteMapNullValue);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Finishes this screen only when the returning activity was started with request code
		// SIGN_OUT (110) and reported RESULT_OK.
		if (resultCode == this.getActivity().RESULT_OK) {
			if (requestCode == SIGN_OUT) {
				this.getActivity().finish();
			}
		}
	}

	private List<PostProList.PostDate> postDates() {
		// Clears and refills the shared postDates list with each line's id, amt and price. It
		// stops at the first empty amt and returns null, leaving the list only partly filled.
		postDates.clear();
		for (int i = 0; i < detailList.size(); i++) {
			postDate = new PostProList.PostDate();
			postDate.setId(detailList.get(i).id);
			if (TextUtils.isEmpty(detailList.get(i).amt)) {
				return null;
			}
			postDate.setAmt(detailList.get(i).amt);
			postDate.setPrice(detailList.get(i).price);
			postDates.add(postDate);
		}
		return postDates;
	}
}

/*
 * Shows the settlement for the order whose id arrives in the fragment arguments and lets the clerk
 * pick how it is paid. The settlement loads through Retrofit when a small-code preference is
 * stored, and otherwise through an RSAUploadTask whose result comes back in onHttpSuccess; either
 * path ends in initData, which fills the text views and wires the pay-mode list. Picking a QR-scan
 * mode requests a payment link, shows it in a popup and starts a repeating timer. Each timer tick
 * polls the payment status, getting a fresh QR code when it expires and finishing the activity
 * once payment completes. Other modes confirm through a dialog and call requestSub, which posts
 * refresh events and closes the host activity on success. The callbacks share settlement, payType,
 * mId, pop, countDownTimer and isFirstTimeStart, so they must run in that order: settlement first,
 * then link, then polling.
 */
package com.veltanex.leyou_odp.feas.fragment;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.cashier.CashierOrderResultActivity;
import com.veltanex.leyou_odp.feas.adapter.PsPayTypeAdapter;
import com.veltanex.leyou_odp.feas.manager.OnDialogButtonClickListener;
import com.veltanex.leyou_odp.feas.network.Protocol;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.network.retrofit.response.TongLianPayLinkPayStatusRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.TongLianPayLinkRespEntity;
import com.veltanex.leyou_odp.feas.pop.PayQrcodeSwpiedPop;
import com.veltanex.leyou_odp.feas.response.BaseEntity;
import com.veltanex.leyou_odp.feas.response.PayCodeEntity;
import com.veltanex.leyou_odp.feas.response.SettlementEntity;
import com.veltanex.leyou_odp.feas.tools.D;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class PsFinishFragment extends BaseHttpFragment {
	/**
	 * Argument keys: every request reads the order id under ORDER_NUM, and the value stored under
	 * SEND_STATUS is posted as an EventBus event after a successful PAY_STATUS reply.
	 */
	public static final String ORDER_MONEY = "order_m";// 订单金额
	public static final String ORDER_NUM = "order_num";// 订单号
	public static final String SEND_STATUS = "send_status";

	private ListView payList;

	private TextView orderMoney;
	private TextView orderNum;

	private TextView orderSource;
	private TextView payMoney;
	private SettlementEntity.Settlement settlement;

	DisplayImageOptions optionsThumbNail;

	private PayCodeEntity.PayCode payCode;
	private String payType;
	private LinearLayout progressView;
	private boolean checkedType = false;
	/**
	 * Guards the confirm button in showPayCode so only one PAY_STATUS request is in flight; it is
	 * cleared on send and set back on any failure or non-success reply.
	 */
	private boolean isClick = true;
	AlertDialog builder;

	private PayQrcodeSwpiedPop pop;
	private String mType;
	private String mId;
	private CountDownTimer countDownTimer;
	/**
	 * Makes the timer skip the tick that CountDownTimer fires straight away on start, so the first
	 * status poll comes one period after the QR code appears. It is set back to true only on QR
	 * expiry.
	 */
	private boolean isFirstTimeStart = true;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_ps_finish, null);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initView();
	}

	/**
	 * Left empty: loading starts from initView instead.
	 */
	@Override
	protected void getDataFromServer() {
	}

	/**
	 * Must run after the view exists, because it binds views through getView; the settlement
	 * request is only sent once the views are bound, so initData can write to them.
	 */
	private void initView() {
		View view = getView();
		if (view != null) {
			// 图片
			optionsThumbNail = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.commodity_ic)
					.showImageForEmptyUri(R.mipmap.commodity_ic).showImageOnFail(R.mipmap.commodity_ic)
					.imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
					.cacheOnDisk(true).build();
			orderMoney = (TextView) view.findViewById(R.id.order_money);
			orderNum = (TextView) view.findViewById(R.id.order_num);
			payMoney = (TextView) view.findViewById(R.id.pay_money);
			orderSource = (TextView) view.findViewById(R.id.order_source);
			payList = (ListView) view.findViewById(R.id.pay_list);
			requestListNetWork(true);
			
		}
	}

	/**
	 * A non-empty SMALL_CODE preference selects the Retrofit endpoint. Otherwise the encrypted
	 * upload task is used, and its reply is handled in onHttpSuccess under SETTLEMENT. The
	 * fragment must be created with arguments holding ORDER_NUM.
	 */
	private void requestListNetWork(boolean isShowProgress) {
		String smallCode = PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.SMALL_CODE, "");
		if (!TextUtils.isEmpty(smallCode)) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("id", getArguments().getString(ORDER_NUM));

			setProgressShown(isShowProgress);
			RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiMiniClerkCashInPayTypes.class).getCall(map)
					.enqueue(new MyRetrfitCallback<SettlementEntity>(getActivity()) {
						@Override
						public void onApiSuccess(SettlementEntity responseDataEntity) {
							setProgressShown(false);
							// The Retrofit reply carries the settlement in data, while the RSA
							// reply in onHttpSuccess reads it from result.
							settlement = responseDataEntity.data;
							initData();
							
						}

						@Override
						public void onApiOrHttpFailure(String message) {
							setProgressShown(false);
							UiUtils.showCrouton(getActivity(), message);
						}
					});
		} else {

			Map<String, String> map = new HashMap<>();
			map.put("id", getArguments().getString(ORDER_NUM));
			BaseHttpFragment.RSAUploadTask rsaUploadTask = new BaseHttpFragment.RSAUploadTask(
					Protocol.ProtocolType.SETTLEMENT, map, SettlementEntity.class);
			rsaUploadTask.execute();
			setProgressShown(isShowProgress);
		}
	}

	/**
	 * Sends the PAY_STATUS request and shows the spinner inside the pay-code dialog rather than
	 * the fragment's own progress view.
	 */
	private void requestSubNetWork(boolean isShowProgress) {
		Map<String, String> map = new HashMap<>();
		map.put("id", getArguments().getString(ORDER_NUM));
		RSAUploadTask rsaUploadTask = new RSAUploadTask(Protocol.ProtocolType.PAY_STATUS, map, BaseEntity.class);
		rsaUploadTask.execute();
		setProgress(isShowProgress);
	}

	/**
	 * Completes the order. The state value is the identifying code typed by the clerk, or an empty
	 * string when the clerk only confirms that payment was received.
	 */
	private void requestSub(boolean isShowProgress, String state) {
		setProgressShown(isShowProgress);
		Map<String, String> map = new HashMap<>();
		map.put("orderId", getArguments().getString(ORDER_NUM));
		map.put("identifyingCode", state);

		RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiODPFinish.class).getCall(map)
				.enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {

					@Override
					public void onApiSuccess(BaseEntity responseDataEntity) {
						setProgressShown(false);
						// This endpoint signals success with code "0", unlike the RSA replies,
						// which use success "1".
						if(TextUtils.equals(responseDataEntity.code,"0")) {
							EventBus.getDefault().post("in_dps_refresh");
							EventBus.getDefault().post("c_refresh");
							EventBus.getDefault().post("w_refresh");
							EventBus.getDefault().post("sign_out");

							getActivity().finish();
						} else {
							// Any non-zero code hands the success flag and message to
							// UiUtils.updateAndLogin.
							UiUtils.updateAndLogin(responseDataEntity.success, responseDataEntity.message, getActivity());
						}
					}

					@Override
					public void onApiOrHttpFailure(String message) {
						setProgressShown(false);
						UiUtils.showCrouton(getActivity(), message);
					}
				});

	}

	private void requestUpNetwork(boolean isShowProgress, String state) {
		HashMap<String, String> map = new HashMap();
		map.put("status", "YWC");
		map.put("identifyingCode", state);
		map.put("id", getArguments().getString("order_num"));

		setProgressShown(isShowProgress);
	}

	@Override
	protected void onHttpSuccess(Protocol.ProtocolType type, Object responseDataEntity) {// HTTP请求成功
		super.onHttpSuccess(type, responseDataEntity);
		// A settlement is only stored and shown when success is "1"; any other value goes to
		// UiUtils.updateAndLogin.
		if (type == Protocol.ProtocolType.SETTLEMENT) {
			SettlementEntity entity = (SettlementEntity) responseDataEntity;
			if (TextUtils.equals(entity.success, "1")) {
				settlement = entity.result;
				initData();
			} else {
				UiUtils.updateAndLogin(entity.success, entity.message, getActivity());
			}
		}
		// The outcome depends on success: "1" posts refresh events and closes both the dialog and
		// the activity, "5" only shows the message, and any other value goes to updateAndLogin. In
		// both failure cases isClick is set back so the button works again.
		if (type == Protocol.ProtocolType.PAY_STATUS) {
			setProgress(false);
			BaseEntity entity = (BaseEntity) responseDataEntity;
			if (TextUtils.equals(entity.success, "1")) {
				UiUtils.updateAndLogin(entity.success, entity.message, getActivity());
				EventBus.getDefault().post("in_dps_refresh");
				EventBus.getDefault().post("c_refresh");
				EventBus.getDefault().post("w_refresh");
				EventBus.getDefault().post(getArguments().get(SEND_STATUS));
				EventBus.getDefault().post("sign_out");
				EventBus.getDefault().post("MiniClerkCashInOrderListFragment_refresh_order_list");
				// builder is the dialog built in showPayCode, whose confirm button is the only
				// caller of requestSubNetWork, so it exists by this point.
				builder.dismiss();
				getActivity().finish();
			} else if (TextUtils.equals(entity.success, "5")) {
				isClick = true;
				UiUtils.showCrouton(getActivity(), entity.message);
			} else {
				isClick = true;
				UiUtils.updateAndLogin(entity.success, entity.message, getActivity());
			}
		}
	}

	@Override
	protected void onHttpFailure(String type, String errorMsg) {
		super.onHttpFailure(type, errorMsg);
		// Sets isClick back so that a PAY_STATUS request that failed at the transport level can be
		// retried.
		isClick = true;
	}

	/**
	 * Needs a non-null settlement and bound views. The adapter is rebuilt on every call from
	 * settlement.payModeList.
	 */
	private void initData() {
		orderMoney.setText("¥" + settlement.totlePrice);
		orderNum.setText("订单编号: " + settlement.id);
		payMoney.setText("¥" + settlement.payPrice);
		orderSource.setText(settlement.customerName);

		PsPayTypeAdapter psPayTypeAdapter = new PsPayTypeAdapter(getActivity(), settlement.payModeList);
		payList.setAdapter(psPayTypeAdapter);
		psPayTypeAdapter.setCallBack(new PsPayTypeAdapter.CallBack() {

			@Override
			public void selectItems(int position, String type) {
				psPayTypeAdapter.select(position);
				// The chosen type is kept so that an expired QR code can be requested again with
				// the same mode.
				payType = type;
				// Both scan types go to the QR payment-link flow, and the popup text is chosen
				// later from the type.
				if (type.equals("SCAN_WEIXIN_ORG")) {
					requestTongLianQrPayLink(type);
				} else if (type.equals("SCAN_ALIPAY_ORG")) {
					requestTongLianQrPayLink(type);
				} else if (TextUtils.equals("1", settlement.falg)) {
					UiUtils.showDialogOneBtnCallBack(getActivity(), getString(R.string.ps_input_code_msg),
							getString(R.string.ps_input_code_submit));
					UiUtils.setCallback(new UiUtils.UiUtilsTwoBtnCallback() {

						@Override
						public void leftClickListener() {
						}

						@Override
						public void rightClickListener(String state) {
							if (TextUtils.isEmpty(state)) {
								UiUtils.showCrouton(getActivity(), getString(R.string.ps_input_code_msg_empty));
							} else {
								requestSub(true, state);
							}
						}

						@Override
						public void rightClickListener() {
						}
					});
				} else {
					// Any other mode asks for a plain confirmation. Confirming completes the order
					// with an empty code, and cancelling clears every selection so no row stays
					// highlighted.
					UiUtils.showTwoDialog2(getActivity(), "您确认已经收取货款吗？", getString(R.string.again_login),
							getString(R.string.btn_cancel), new OnDialogButtonClickListener() {
								@Override
								public void butSureClick(String state) {
									requestSub(true, "");
								}

								@Override
								public void butCancelClick() {
									for (int i = 0; i < settlement.payModeList.size(); i++) {
										settlement.payModeList.get(i).setSelect(false);
									}
									psPayTypeAdapter.notifyDataSetChanged();
								}
							});
				}
			
			}
		});

	}

	/**
	 * Requests a payment link for the given scan type at the settlement's payPrice, shows or
	 * refreshes the QR popup, then starts polling.
	 */
	private void requestTongLianQrPayLink(String payType) {
		setProgressShown(true);

		Map<String, String> map = new HashMap<String, String>();
		map.put("orderId", getArguments().getString(ORDER_NUM));
		map.put("payType", payType);
		map.put("payPrice", settlement.payPrice);

		RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiTongLianPayLink.class).getCall(map)
				.enqueue(new MyRetrfitCallback<TongLianPayLinkRespEntity>(getActivity()) {
					@Override
					public void onApiSuccess(TongLianPayLinkRespEntity responseDataEntity) {
						setProgressShown(false);
						// mId is the id of the payment request, and each status poll sends it as
						// orderConsumeApplyId.
						mId = responseDataEntity.data.id;
						// When the popup is still visible, as after a QR expiry, only its code is
						// replaced; otherwise a new popup is made with the wording for that scan
						// type.
						if (pop != null && pop.isShowing()) {
							pop.refreshQrcode(responseDataEntity.data.payInfo);
						} else {
							if (payType.equals("SCAN_WEIXIN_ORG")) {
								pop = new PayQrcodeSwpiedPop(getActivity(), responseDataEntity.data.payInfo,
										"请客户通过微信扫码完成支付");
							} else {
								pop = new PayQrcodeSwpiedPop(getActivity(), responseDataEntity.data.payInfo,
										"请客户通过支付宝扫码完成支付");
							}
							pop.showAtLocation((View) getActivity().findViewById(R.id.rl_parent), Gravity.NO_GRAVITY, 0, 0);
						}
						
						// Each successful link request restarts the timer, and startTimer cancels
						// any earlier one.
						startTimer();
					}

					@Override
					public void onApiOrHttpFailure(String message) {
						setProgressShown(false);
						UiUtils.showCrouton(getActivity(), message);
					}
				});
	}

	private void startTimer() {
		// Long.MAX_VALUE total duration means the timer never reaches onFinish by itself; it ticks
		// every 10 seconds until cancelled in startQueryPayStatus or replaced by a new timer here.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		// The 10-second period sets the poll interval. For example, with isFirstTimeStart true,
		// the tick at 0 s is skipped and polls run at about 10 s, 20 s, 30 s and so on.
		countDownTimer = new CountDownTimer(Long.MAX_VALUE, 10*1000) {

			@Override
			public void onTick(long l) {
				Log.i("CountDownTimer", "do it!!!!");

				if (isFirstTimeStart) {
					isFirstTimeStart = false;
				} else {
					startQueryPayStatus();
				}
				 
			}
			
			@Override
			public void onFinish() {
			}
		};
		countDownTimer.start();
	}

	private void startQueryPayStatus() {
		// Stops polling once the activity is gone or the popup has been dismissed. pop is non-null
		// here because the timer is only started after a link reply has assigned it.
		if (getActivity() == null || getActivity().isDestroyed() || !pop.isShowing()) {
			// onFinish has an empty body; cancel is what stops the ticks.
			countDownTimer.onFinish();
			countDownTimer.cancel();
			return;
		}
		
		setProgressShown(true);
		Map<String, String> map = new HashMap<String, String>();
		map.put("orderId", getArguments().getString(ORDER_NUM));
		map.put("orderConsumeApplyId", mId);
		RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiTongLianCirclePayLinkStatus.class).getCall(map)
				.enqueue(new MyRetrfitCallback<TongLianPayLinkPayStatusRespEntity>(getActivity()) {
					@Override
					public void onApiSuccess(TongLianPayLinkPayStatusRespEntity responseDataEntity) {
						setProgressShown(false);
						// Status YWC means the payment is complete: refresh events are posted, and
						// a result screen opens with the amount in red HTML before the activity
						// finishes. onFinish does not stop the timer, so a later tick cancels it
						// through the guard above.
						if (TextUtils.equals(responseDataEntity.data.orderStatus, "YWC")) {// 支付成功

							countDownTimer.onFinish();
							EventBus.getDefault().post("ps_all_f");
							EventBus.getDefault().post("OrderDetailsActivity_REFRESH");// 用于更新订单详情信息
							CashierOrderResultActivity.start(getActivity(), getArguments().getString(ORDER_NUM),
									"收款已完成，收款金额：<font color=#ff0000>" + settlement.payPrice + "元</font>", R.drawable.cashier_order_success);
							getActivity().finish();
						} else if (TextUtils.equals(responseDataEntity.data.orderStatus, "QREXPIRE")) {
							isFirstTimeStart = true;
							requestTongLianQrPayLink(payType);
						}
					}

					@Override
					public void onApiOrHttpFailure(String message) {
						setProgressShown(false);
						UiUtils.showCrouton(getActivity(), message);
					}
				});
	}

	/**
	 * Builds the pay-code dialog. payType "WX" or "ZFB" picks the prompt, and the QR image loads
	 * from payCode.payQRCodeUrl, so payCode must be set before this is called.
	 */
	private void showPayCode() {
		builder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.Theme_Transparent)).create();
		builder.show();
		builder.getWindow().setContentView(R.layout.send_success_dialog);// 设置弹出框加载的布局

		TextView show = (TextView) builder.findViewById(R.id.txt_show);
		TextView btnSure = (TextView) builder.findViewById(R.id.btn_sure);
		TextView btnCancel = (TextView) builder.findViewById(R.id.btn_cancel);
		ImageView code_img = (ImageView) builder.findViewById(R.id.code_img);
		progressView = (LinearLayout) builder.findViewById(R.id.send_success_diaglog_progress);
		if (payType.equals("WX")) {
			show.setText("请打开微信APP");
		} else if (payType.equals("ZFB")) {
			show.setText("请打开支付宝APP");
		}
		btnSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// isClick lets only one PAY_STATUS request run until its reply or failure sets the
				// flag back.
				if (isClick) {
					D.loge("com.veltanex", "付款完成");
					requestSubNetWork(true);
					isClick = false;
				}
			}
		});
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				builder.dismiss();
			}
		});
		ImageLoader.getInstance().displayImage(payCode.payQRCodeUrl, code_img, optionsThumbNail);
		builder.setCancelable(true);
	}

	/**
	 * Shows or hides the spinner inside the pay-code dialog. It does nothing until showPayCode has
	 * bound progressView, and the inherited animate flag chooses whether the change fades.
	 */
	protected void setProgress(boolean boo) {
		if (progressView == null)
			return;
		if (boo) {
			if (animate) {
				progressView.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in));
			} else {
				progressView.clearAnimation();
			}
			progressView.setVisibility(View.VISIBLE);
		} else {
			if (animate) {
				progressView.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out));
			} else {
				progressView.clearAnimation();
			}
			progressView.setVisibility(View.GONE);
		}
	}

}

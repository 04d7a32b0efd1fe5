/*
 * Shows one order status's consumer orders in a pull-to-refresh list, loading them from the server
 * page by page and letting the user act on each row: grab, give up, start delivery, mark received,
 * reject with a reason, or change the delivery person. requestNetwork is the single loader.
 * Refresh, load-more, two EventBus string events and every successful row action all call it, and
 * the actions first reset currentPage to 1 and reload without a spinner. initAdapter merges each
 * page into customerOrderList, rebuilds the adapter, restores the saved scroll offset and routes
 * row callbacks to the request methods. Grabbing runs a sign-status check, then a delivery-person
 * picker, then the grab call. orderStatus, set through setType, is sent with every list request
 * and decides whether the new-order prompt can appear.
 */
package com.veltanex.leyou_odp.feas.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.CommonWebActivity;
import com.veltanex.leyou_odp.feas.activity.MainActivity;
import com.veltanex.leyou_odp.feas.activity.order.consumer_order.ConsumerOrderDetailActivity;
import com.veltanex.leyou_odp.feas.adapter.KlhOrderListAdapter;
import com.veltanex.leyou_odp.feas.manager.OnDialogButtonClickListener;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.network.retrofit.response.KlhDeliveryPersonRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.KlhSignStatusRespEntity;
import com.veltanex.leyou_odp.feas.pop.KlhOrderRejectReasonPopwindow;
import com.veltanex.leyou_odp.feas.response.BaseEntity;
import com.veltanex.leyou_odp.feas.response.CustomerOrderListEntity;
import com.veltanex.leyou_odp.feas.tools.ClipboardUtil;
import com.veltanex.leyou_odp.feas.tools.DateUtils;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.veltanex.leyou_odp.feas.youda_module.AppContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 消费者订单列表
 *
 */
public class KlhOrderListFragment extends BaseRefreshListFragment {

	/**
	 * Status code this list shows, set only through setType; it goes into each list request and is
	 * compared with "DQD" before the new-order prompt.
	 */
	private String orderStatus;
	KlhOrderListAdapter<CustomerOrderListEntity.DataBean> adapter;
	/**
	 * Holds every page loaded so far and is cleared only when a page-1 response arrives; the
	 * adapter is built on this same list, so row positions index into it.
	 */
	private List<CustomerOrderListEntity.DataBean> customerOrderList = new ArrayList<>();

	/**
	 * Strings handled by onEvent: LIST_REFRESH reloads page 1 without a spinner, SJHS_ORDER
	 * reloads it with one.
	 */
	public static final String LIST_REFRESH = "list_refresh";
	public static final String SJHS_ORDER = "sjhs_order";
	private KlhOrderRejectReasonPopwindow popupWindow_manage_offline;

	/**
	 * Initial selection for both delivery-person pickers; -1 means unset and is turned into 0
	 * before use, so the first name is preselected.
	 */
	private int mOption1 = -1;
	List<String> showingDialogOrderNumList = new ArrayList<>();

	public static KlhOrderListFragment newInstance() {
		KlhOrderListFragment fragment = new KlhOrderListFragment();
		return fragment;
	}

	private static final String KEY = "KlhOrderListFragment_order_status";

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// EventBus throws if the same subscriber registers twice, so the check lets onViewCreated
		// run again on this instance without failing.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	@Override
	protected void getDataListFromServer() {
		requestNetwork(true);
	}

	@Override
	protected void requestRefresh() {
		// Broadcasts "num_refresh" to other subscribers; this fragment's own onEvent ignores that
		// string.
		EventBus.getDefault().post("num_refresh");
		currentPage = 1;
		requestNetwork(true);
	}

	@Override
	protected void requestLoadMore() {
		// The page is advanced before the request; on failure the callback steps it back, so the
		// next pull retries the same page.
		currentPage++;
		requestNetwork(true);
	}

	@Subscribe
	public void onEvent(String eventType) {
		// Every String posted on the default bus arrives here, including this class's own posts;
		// only the two constants start a reload.
		if (eventType.equals(LIST_REFRESH)) {
			currentPage = 1;
			requestNetwork(false);
		}
		if (eventType.equals(SJHS_ORDER)) {
			currentPage = 1;
			requestNetwork(true);
		}
	}

	/**
	 * 请求网络
	 */
	private void requestNetwork(boolean isShowLoadingFlag) {
		setProgressShown(isShowLoadingFlag);
		Map<String, String> bodyMap = new HashMap<>();

		// With no small id the query is keyed by customerId from getColaNum; otherwise it uses the
		// distrPerCode saved under SMALL_CODE, or an empty string if none is saved.
		if (TextUtils.isEmpty(AppContext.getInstance().getSmallId_IfExsist())) {
			bodyMap.put("customerId", AppContext.getInstance().getColaNum());
		} else {
			bodyMap.put("distrPerCode", PreferenceSettings.getSettingString(getActivity(),
					PreferenceSettings.SettingsField.SMALL_CODE, ""));
		}
		// 订单状态，如 DQD:待抢单 PSZ:配送中 YWC:已完成
		bodyMap.put("orderStatus", orderStatus);
		bodyMap.put("page", String.valueOf(currentPage));
		bodyMap.put("pageSize", String.valueOf(pageSize));

		RetrfitUtil
				.getRetrfitInstance(getActivity())
				.create(API.ApiKlhConsumerOrderList.class)
				.getCall(bodyMap)
				.enqueue(new MyRetrfitCallback<CustomerOrderListEntity>(getActivity()) {
					@Override
					public void onApiSuccess(CustomerOrderListEntity response) {
						// The spinner and pull indicator are stopped before initAdapter rebuilds
						// the list.
						setProgressShown(false);
						pullRefreshListView.onRefreshComplete();
						initAdapter(response);
						/**
						 * 通知 刷新 红点
						 */
						EventBus.getDefault().post("TabOrderListFragment_REFRESH_SJHS_RODDOT");
						EventBus.getDefault().post("ConsumerOrdersTabsActivity_REFRESH_REDDOT");
						/**
						 * 待抢单列表有订单，且当天未选择暂不提醒时，提示用户有新的消费者订单，快来抢单吧！
						 */
						if (TextUtils.equals(orderStatus, "DQD")
								&& customerOrderList != null
								&& customerOrderList.size() > 0
								&& !TextUtils.equals(DateUtils.getDateTime2(System.currentTimeMillis()),
								PreferenceSettings.getSettingString(mContext, PreferenceSettings.SettingsField.CURRENT_DATE_KLH_CONSUMER,""))
								&& !((MainActivity)getActivity()).tipKlhOrderIsShowing) {
							UiUtils.showTwoDialogTitle(getActivity(), "提醒", "您有新的消费者订单，快来抢单吧！", "去抢单", "暂不提醒", new OnDialogButtonClickListener() {
								@Override
								public void butSureClick(String content) {
									// Opens the first order in the accumulated list, not
									// necessarily the newest page's first row.
									ConsumerOrderDetailActivity.start(getActivity(), customerOrderList.get(0).orderCode,
											customerOrderList.get(0).id, customerOrderList.get(0).orderStatus);
								}

								@Override
								public void butCancelClick() {
									// Saving today's date is what makes the date test above fail
									// for the rest of the day.
									PreferenceSettings.setSettingString(mContext, PreferenceSettings.SettingsField.CURRENT_DATE_KLH_CONSUMER,
											DateUtils.getDateTime2(System.currentTimeMillis()));
								}
							});
						}
					}

					@Override
					public void onApiOrHttpFailure(String msg) {
						setProgressShown(false);
						// Only load-more is rolled back: a failed move from page 2 to 3 returns
						// currentPage to 2, while page 1 stays 1.
						if (currentPage > 1) {
							currentPage--;
						}
						pullRefreshListView.onRefreshComplete();
						UiUtils.showCrouton(getActivity(), msg);
					}
				});
	}

	private int position;
	private String positionId;
	private int indexY;

	private void initAdapter(CustomerOrderListEntity response) {
		// Page 1 replaces the list and later pages append.
		if (currentPage == 1) {
			customerOrderList.clear();
		}

		// allCount is the size before appending, i.e. the index of the first new row: with 20 rows
		// held, page 3 makes allCount 20 and selection moves to row 20.
		int allCount = customerOrderList.size();
		customerOrderList.addAll(response.data);

		// A short page counts as the last one and turns pull-up loading off. With pageSize 10, a
		// page of 7 stops paging, while a full page of 10 keeps it on, even if no rows remain.
		if (response.data.size() < pageSize) {
			pullFromEndEnable(false);
		} else {
			pullFromEndEnable(true);
		}
		if (allCount > 0) {
			setListSelection(allCount);
		}

		// 判断是否需要显示无数据界面
		showNoDataHint();

		// A new adapter is set on every response, which resets the list to the top; the saved
		// position and indexY are applied afterwards to bring the scroll back.
		adapter = new KlhOrderListAdapter<>(getActivity(), customerOrderList);
		listView.setAdapter(adapter);
		// 恢复上次的滚动位置
		listView.setSelectionFromTop(position, indexY);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// The position is saved only when scrolling stops: the first visible index and its
				// top offset in pixels (0 if no child is laid out), which the next rebuild passes
				// to setSelectionFromTop.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					position = listView.getFirstVisiblePosition();
					View v = listView.getChildAt(0);
					indexY = (v == null) ? 0 : v.getTop();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});

		/**
		 * 监听 订单操作
		 */
		KlhOrderListAdapter.ItemButtonClickListener mItemClickListener = new KlhOrderListAdapter.ItemButtonClickListener() {

			// 确认抢单
			@Override
			public void onOrderConfirmGrab(int pos, CustomerOrderListEntity.DataBean mEntity) {
				// This class only ever sets the cached flag to true, so after one positive server
				// check later grabs go straight to the picker.
				boolean isKlhSignOk = PreferenceSettings.getSettingBoolean(getActivity(), PreferenceSettings.SettingsField.KLH_SIGN_OK, false);
				if (isKlhSignOk) {
					showDeliveryChooseDialogBeforeGrab(mEntity);
				} else {
					requestSignStatusCheck(mEntity);
				}
			}

			// 放弃抢单
			@Override
			public void onOrderGiveUpGrab(int position, CustomerOrderListEntity.DataBean entity) {
				// The right button confirms; the left one only closes the dialog.
				UiUtils.showDialogTwoBtnCallBack(getActivity(), "确认要放弃抢单吗？", "确定", "取消",
						new UiUtils.UiUtilsTwoBtnUpdateCallback() {
							@Override
							public void rightClickListener() {
								requestGiveUpGrab(entity);
							}

							@Override
							public void leftClickListener() {
							}
						});
			}

			// 开启配送
			@Override
			public void onOrderDeliveryStart(int position, CustomerOrderListEntity.DataBean dataBean) {
				requestDeliveryStart(dataBean);
			}

			// 配送拒收
			@Override
			public void onOrderDeliveryReject(int position, CustomerOrderListEntity.DataBean entity) {
				UiUtils.showDialogTwoBtnCallBack(getActivity(),
						"请确认顾客是否要拒收？", "确定", "取消",
						new UiUtils.UiUtilsTwoBtnUpdateCallback() {
							@Override
							public void rightClickListener() {
								// 显示拒收原因选择
								showRejectReasonPop(entity);
							}

							@Override
							public void leftClickListener() {
							}
						});
			}

			// 配送完成
			@Override
			public void onOrderDeliveryReceived(int position, CustomerOrderListEntity.DataBean dataBean) {
				requestDeliveryReceived(dataBean);
			}

			// 修改配送人员
			@Override
			public void onOrderDeliveryPersonChange(int position, CustomerOrderListEntity.DataBean mEntity) {
				showDeliveryChooseDialog(mEntity);
			}

			@Override
			public void onItemClick(int position, CustomerOrderListEntity.DataBean mEntity) {
				// Reads the order from customerOrderList by position rather than from the entity
				// passed in.
				ConsumerOrderDetailActivity.start(getActivity(), customerOrderList.get(position).orderCode,
						customerOrderList.get(position).id, customerOrderList.get(position).orderStatus);
			}

			@Override
			public void onTimeFinish(int postition, CustomerOrderListEntity.DataBean mEntity) {
				// When a row's countdown ends, page 1 reloads silently; an order still in PSZ also
				// gets the overdue-delivery dialog.
				currentPage = 1;
				requestNetwork(false);
				if (TextUtils.equals(mEntity.orderStatus, "PSZ")) {
					/**
					 * 配送时间已结束，且订单在配送中状态（提醒店员尽快完成配送）
					 */
					showPszTimeFinDialog(mEntity);
				}
			}

			@Override
			public void onClickToMap(int postition, CustomerOrderListEntity.DataBean mEntity) {

			}
		};

		adapter.setItemClickListener(mItemClickListener);

	}

	/**
	 * 配送中订单 倒计时为0 时的提醒弹窗
	 */
	private void showPszTimeFinDialog(CustomerOrderListEntity.DataBean mEntity) {
		// 创建自定义样式dialog
		final AlertDialog dialog = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(),
				R.style.Theme_Transparent)).create();
		// show() runs the dialog's own setup first; only then is the window content replaced with
		// the custom layout, and the findViewById calls below depend on that layout being in
		// place.
		dialog.show();
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.getWindow().setContentView(R.layout.alert_order_hasten_dialog);
		final Button btn_sure = (Button) dialog.findViewById(R.id.btn_sure);
		final TextView tvContent = (TextView) dialog.findViewById(R.id.tv_content);
		final TextView tvOrderNo = (TextView) dialog.findViewById(R.id.tv_order_no);
		final TextView tvRecieverName = (TextView) dialog.findViewById(R.id.tv_reciever_name);
		final TextView tvRecieverAddr = (TextView) dialog.findViewById(R.id.tv_reciever_addr);


		tvContent.setText("您有消费者订单已超过配送时效，请尽快完成配送！");
		tvOrderNo.setText(mEntity.orderNum);
		tvRecieverName.setText("收件人：" + mEntity.postName);
		tvRecieverAddr.setText("收货地址：" + mEntity.postAddress);
		tvOrderNo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the order number copies it to the clipboard.
				ClipboardUtil.copy(getActivity(), tvOrderNo.getText().toString());
			}
		});
		btn_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
			}
		});
	}

	/**
	 * 拒收原因 弹窗
	 */
	private void showRejectReasonPop(final CustomerOrderListEntity.DataBean entity) {
		// A new popup is built for each rejection, and the field keeps it so onSubmit can dismiss
		// it. The location is sent as "lat,lng"; for example, 31.2 and 121.5 become "31.2,121.5".
		popupWindow_manage_offline = new KlhOrderRejectReasonPopwindow(getActivity(),
				new KlhOrderRejectReasonPopwindow.ActionListener() {
					@Override
					public void onSubmit(String reason, String remark, String imgUrl, double latitude, double longitude) {
						popupWindow_manage_offline.dismiss();
						requestDeliveryReject(entity, reason, remark, imgUrl, latitude + "," + longitude);
					}
				});

		// Anchored to the activity's R.id.container view, so the host layout must contain that id.
		popupWindow_manage_offline.showAtLocation((View) getActivity().findViewById(R.id.container),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

	}

	/**
	 * 抢单之前先请求 配送员签收状态，若无 签收，进行签收 操作
	 */
	private void requestSignStatusCheck(final CustomerOrderListEntity.DataBean mEntity) {
		setProgressShown(true);
		Map<String, String> bodyMap = new HashMap<>();
		// Clerk logins are identified by getSmallClerkUserCode here, not by the small id.
		if (TextUtils.isEmpty(AppContext.getInstance().getSmallId_IfExsist())) {
			bodyMap.put("customerId",AppContext.getInstance().getColaNum());
		} else {
			bodyMap.put("customerId",AppContext.getInstance().getSmallClerkUserCode());
		}
		RetrfitUtil
				.getRetrfitInstance(mContext)
				.create(API.ApiKlhDeliverySignStatus.class)
				.getCall(bodyMap)
				.enqueue(new MyRetrfitCallback<KlhSignStatusRespEntity>(getActivity()) {
					@Override
					public void onApiSuccess(final KlhSignStatusRespEntity response) {
						setProgressShown(false);
						// "1" means signed: the flag is cached and the flow goes on to the picker.
						// Any other status offers to open the returned H5url in CommonWebActivity,
						// and the grab does not resume by itself afterwards.
						if (TextUtils.equals(response.data.status, "1")) {
							PreferenceSettings.setSettingBoolean(getActivity(), PreferenceSettings.SettingsField.KLH_SIGN_OK, true);
							showDeliveryChooseDialogBeforeGrab(mEntity);
						} else {
							// 进入签收界面
							UiUtils.showDialogTwoBtnCallBack(getActivity(), "抢单之前需要开启快乐会乐送到家，快来开启吧~", "确定", "取消", new UiUtils.UiUtilsTwoBtnUpdateCallback() {
								@Override
								public void rightClickListener() {
									Intent intent = new Intent(getActivity(), CommonWebActivity.class);
									intent.putExtra("title_name", "协议签署");
									intent.putExtra("webview_url", response.data.H5url);
									UiUtils.startActivity(getActivity(), intent);
								}

								@Override
								public void leftClickListener() {

								}
							});

						}
					}

					@Override
					public void onApiOrHttpFailure(String msg) {
						setProgressShown(false);
						UiUtils.showCrouton(getActivity(), msg);
					}
				});

	}

	/**
	 * 点击抢单后弹窗选择配送员
	 */
	private void showDeliveryChooseDialogBeforeGrab(final CustomerOrderListEntity.DataBean passEntity) {
		setProgressShown(true);
		Map<String, String> bodyMap = new HashMap<>();

		if (TextUtils.isEmpty(AppContext.getInstance().getSmallId_IfExsist())) {
			bodyMap.put("customerId", AppContext.getInstance().getColaNum());
		} else {
			bodyMap.put("customerId", AppContext.getInstance().getSmallClerkUserCode());
		}
		RetrfitUtil
				.getRetrfitInstance(getActivity())
				.create(API.ApiKlhDeliverPersonList.class)
				.getCall(bodyMap)
				.enqueue(new MyRetrfitCallback<KlhDeliveryPersonRespEntity>(getActivity()) {
					@Override
					public void onApiSuccess(KlhDeliveryPersonRespEntity response) {
						setProgressShown(false);
						// The names list matches dataList index for index, so the picker's
						// options1 maps straight back to dataList.get(options1).
						final List<String> list = new ArrayList<String>();
						final List<KlhDeliveryPersonRespEntity.DataBean> dataList = response.data;
						if (dataList != null && dataList.size() > 0) {
							for (int lc = 0; lc < dataList.size(); lc++) {
								list.add(dataList.get(lc).distrPerName);
							}
						}

						// A null or empty person list ends the flow with a message, and no picker
						// is built.
						if (list.size() == 0) {
							UiUtils.showCrouton(getActivity(),"店铺没有小工");
							return;
						}

						pvOptions = new OptionsPickerBuilder(getActivity(), new OnOptionsSelectListener() {
							@Override
							public void onOptionsSelect(int options1, int options2, int options3, View v) {
								// Picking a person sends the grab for the order captured when the
								// picker was built.
								KlhDeliveryPersonRespEntity.DataBean mResp = dataList.get(options1);
								requestConfirmGrab(passEntity, mResp);
							}
						}).build();
						if (mOption1 == -1) {
							mOption1 = 0;
						}

						pvOptions.setSelectOptions(mOption1);
						pvOptions.setTitleText("选择配送员");
						pvOptions.setPicker(list);
						pvOptions.show();

					}

					@Override
					public void onApiOrHttpFailure(String msg) {
						setProgressShown(false);
						UiUtils.showCrouton(getActivity(), msg);
					}
				});
	}

	/**
	 * Shared by both picker flows; each builds a new picker and overwrites this field.
	 */
	private OptionsPickerView<String> pvOptions;

	/**
	 * 改派小工 弹窗
	 */
	private void showDeliveryChooseDialog(final CustomerOrderListEntity.DataBean entityOrder) {

		// Works like the grab picker, but the request also sends orderCode, and the chosen person
		// goes to requestChangeDelivery instead.
		setProgressShown(true);
		Map<String, String> bodyMap = new HashMap<>();

		if (TextUtils.isEmpty(AppContext.getInstance().getSmallId_IfExsist())) {
			bodyMap.put("customerId",AppContext.getInstance().getColaNum());
		} else {
			bodyMap.put("customerId", AppContext.getInstance().getSmallClerkUserCode());
		}
		bodyMap.put("orderCode", entityOrder.orderCode);
		RetrfitUtil
				.getRetrfitInstance(getActivity())
				.create(API.ApiKlhDeliverPersonList.class)
				.getCall(bodyMap)
				.enqueue(new MyRetrfitCallback<KlhDeliveryPersonRespEntity>(getActivity()) {
					@Override
					public void onApiSuccess(KlhDeliveryPersonRespEntity response) {
						setProgressShown(false);
						final List<String> list = new ArrayList<String>();
						final List<KlhDeliveryPersonRespEntity.DataBean> dataList = response.data;
						if (dataList != null && dataList.size() > 0) {
							for (int lc = 0; lc < dataList.size(); lc++) {
								list.add(dataList.get(lc).distrPerName);
							}
						}

						if (list.size() == 0) {
							UiUtils.showCrouton(getActivity(), "店铺没有小工");
							return;
						}

						pvOptions = new OptionsPickerBuilder(getActivity(), new OnOptionsSelectListener() {
							@Override
							public void onOptionsSelect(int options1, int options2, int options3, View v) {
								KlhDeliveryPersonRespEntity.DataBean mResp = dataList.get(options1);
								requestChangeDelivery(entityOrder, mResp);
							}
						}).build();
						if (mOption1 == -1) {
							mOption1 = 0;
						}

						pvOptions.setSelectOptions(mOption1);
						pvOptions.setTitleText("选择配送员");
						pvOptions.setPicker(list);
						pvOptions.show();

					}

					@Override
					public void onApiOrHttpFailure(String msg) {
						setProgressShown(false);
						UiUtils.showCrouton(getActivity(), msg);
					}
				});

	}

	/**
	 * 改派 配送员
	 */
	private void requestChangeDelivery(CustomerOrderListEntity.DataBean bean, KlhDeliveryPersonRespEntity.DataBean mResp) {
		// Sends the chosen person's code, name and phone together with the order code.
		Map<String, String> bodyMap = new HashMap<>();

		if (TextUtils.isEmpty(AppContext.getInstance().getSmallId_IfExsist())) {
			bodyMap.put("customerId", AppContext.getInstance().getColaNum());
		} else {
			bodyMap.put("customerId", AppContext.getInstance().getSmallClerkUserCode());
		}
		bodyMap.put("orderCode", bean.orderCode);
		bodyMap.put("distrPerCode", mResp.distrPerCode);
		bodyMap.put("distrPerName", mResp.distrPerName);
		bodyMap.put("distrPerPhone", mResp.distrPerPhone);

		RetrfitUtil
				.getRetrfitInstance(getActivity())
				.create(API.ApiKlhDeliveryPersonChange.class)
				.getCall(bodyMap)
				.enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {
					@Override
					public void onApiSuccess(BaseEntity response) {
						setProgressShown(false);
						// After a successful change the list is reloaded from page 1 without a
						// spinner, so the row reflects the new person.
						currentPage = 1;
						requestNetwork(false);
						UiUtils.showCrouton(getActivity(), "操作成功");
					}

					@Override
					public void onApiOrHttpFailure(String msg) {
						setProgressShown(false);
						UiUtils.showCrouton(getActivity(), msg);
					}
				});
	}

	/**
	 * 配送完成
	 */
	private void requestDeliveryReceived(CustomerOrderListEntity.DataBean bean) {
		// Marking received is a status change to YWC.
		requestOrderStatusChange(bean, "YWC");
	}

	/**
	 * 配送拒收
	 */
	private void requestDeliveryReject(CustomerOrderListEntity.DataBean bean,
			String reason, String remark, String imgUrl, String location) {
		// Clerk logins also send their small id as distrPerCode, unlike the list request, which
		// reads it from preferences.
		setProgressShown(true);
		Map<String, String> bodyMap = new HashMap<>();

		if (TextUtils.isEmpty(AppContext.getInstance().getSmallId_IfExsist())) {
			bodyMap.put("customerId", AppContext.getInstance().getColaNum());
		} else {
			bodyMap.put("customerId", AppContext.getInstance().getSmallClerkUserCode());
			bodyMap.put("distrPerCode", AppContext.getInstance().getSmallId_IfExsist());
		}
		bodyMap.put("orderCode", bean.orderCode);
		bodyMap.put("rejectionReason", reason);
		bodyMap.put("rejectionRemark", remark);
		bodyMap.put("rejectionImg", imgUrl);
		bodyMap.put("rejectionOrientation", location);

		RetrfitUtil
				.getRetrfitInstance(getActivity())
				.create(API.ApiKlhOrderReject.class)
				.getCall(bodyMap)
				.enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {
					@Override
					public void onApiSuccess(BaseEntity response) {
						setProgressShown(false);
						currentPage = 1;
						requestNetwork(false);
						UiUtils.showCrouton(getActivity(), "操作成功");
					}

					@Override
					public void onApiOrHttpFailure(String msg) {
						setProgressShown(false);
						UiUtils.showCrouton(getActivity(), msg);
					}
				});
	}

	/**
	 * 开启配送
	 */
	private void requestDeliveryStart(CustomerOrderListEntity.DataBean bean) {
		// Starting delivery is a status change to PSZ.
		requestOrderStatusChange(bean, "PSZ");
	}

	/**
	 * 修改订单状态「开启配送，配送成功」
	 */
	private void requestOrderStatusChange(CustomerOrderListEntity.DataBean bean, String orderStatus) {
		// Shared by start delivery (PSZ) and received (YWC); the parameter hides the field, so
		// this class's own orderStatus is left unchanged.
		setProgressShown(true);
		Map<String, String> bodyMap = new HashMap<>();

		if (TextUtils.isEmpty(AppContext.getInstance().getSmallId_IfExsist())) {
			bodyMap.put("customerId", AppContext.getInstance().getColaNum());
		} else {
			bodyMap.put("customerId", AppContext.getInstance().getSmallClerkUserCode());
			bodyMap.put("distrPerCode", AppContext.getInstance().getSmallId_IfExsist());
		}
		bodyMap.put("orderCode", bean.orderCode);
		bodyMap.put("orderStatus", orderStatus);

		RetrfitUtil
				.getRetrfitInstance(getActivity())
				.create(API.ApiKlhOrderStatusChange.class)
				.getCall(bodyMap)
				.enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {
					@Override
					public void onApiSuccess(BaseEntity response) {
						setProgressShown(false);
						currentPage = 1;
						requestNetwork(false);
						UiUtils.showCrouton(getActivity(), "操作成功");
					}

					@Override
					public void onApiOrHttpFailure(String msg) {
						setProgressShown(false);
						UiUtils.showCrouton(getActivity(), msg);
					}
				});
	}

	/**
	 * 快乐会乐送 放弃抢单
	 */
	private void requestGiveUpGrab(CustomerOrderListEntity.DataBean bean) {
		// Uses the same identity rules as the status change: colaNum, or clerk user code plus
		// small id.
		setProgressShown(true);
		Map<String, String> bodyMap = new HashMap<>();

		if (TextUtils.isEmpty(AppContext.getInstance().getSmallId_IfExsist())) {
			bodyMap.put("customerId", AppContext.getInstance().getColaNum());
		} else {
			bodyMap.put("customerId", AppContext.getInstance().getSmallClerkUserCode());
			bodyMap.put("distrPerCode", AppContext.getInstance().getSmallId_IfExsist());
		}
		bodyMap.put("orderCode", bean.orderCode);

		RetrfitUtil
				.getRetrfitInstance(getActivity())
				.create(API.ApiKlhOrderGiveUpGrab.class)
				.getCall(bodyMap)
				.enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {
					@Override
					public void onApiSuccess(BaseEntity response) {
						setProgressShown(false);
						currentPage = 1;
						requestNetwork(false);
						UiUtils.showCrouton(getActivity(), "操作成功");
					}

					@Override
					public void onApiOrHttpFailure(String msg) {
						setProgressShown(false);
						UiUtils.showCrouton(getActivity(), msg);
					}
				});
	}

	/**
	 * 快乐会乐送 确认抢单
	 */
	private void requestConfirmGrab(CustomerOrderListEntity.DataBean bean, KlhDeliveryPersonRespEntity.DataBean mResp) {
		// Unlike the other actions, customerId here is always getColaNum, whatever the login type;
		// the person comes from the picker.
		setProgressShown(true);
		Map<String, String> bodyMap = new HashMap<>();
		bodyMap.put("customerId", AppContext.getInstance().getColaNum());
		bodyMap.put("orderCode", bean.orderCode);
		bodyMap.put("distrPerCode", mResp.distrPerCode);
		bodyMap.put("distrPerName", mResp.distrPerName);
		bodyMap.put("distrPerPhone", mResp.distrPerPhone);

		RetrfitUtil
				.getRetrfitInstance(getActivity())
				.create(API.ApiKlhOrderGrab.class)
				.getCall(bodyMap)
				.enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {
					@Override
					public void onApiSuccess(BaseEntity response) {
						setProgressShown(false);
						currentPage = 1;
						requestNetwork(false);
						UiUtils.showCrouton(getActivity(), "操作成功");
					}

					@Override
					public void onApiOrHttpFailure(String msg) {
						setProgressShown(false);
						UiUtils.showCrouton(getActivity(), msg);
					}
				});
	}

	/**
	 * 判断是否需要显示无数据界面
	 */
	private void showNoDataHint() {
		// customerOrderList is assigned at declaration and never reassigned, so in practice this
		// tests only for an empty list.
		if (customerOrderList != null && customerOrderList.size() <= 0) {
			showNoDatasHint();
		} else {
			setNoDatasLayoutVisibility();
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Balances the guarded registration in onViewCreated; view recreations between the two
		// keep one registration.
		EventBus.getDefault().unregister(this);
	}

	public void setType(String orderStatus) {
		// Only stores the code; nothing reloads here, so the next requestNetwork call picks it up.
		this.orderStatus = orderStatus;
	}

}

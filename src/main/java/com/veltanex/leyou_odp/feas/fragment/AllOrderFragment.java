/*
 * Shows a paged list of orders filtered by status, lets the user advance or revoke single orders,
 * and reloads when string tags arrive over EventBus. Every load path sets currentPage and calls
 * requestNetwork. Its success merges the page into waitingLists and then calls requestStatusTime,
 * whose own success stores the time value and rebuilds the adapter through refreshListView. Status
 * changes go through requestUpNetwork, which posts refresh tags for other lists and drops the
 * acted-on order from waitingLists. The fragment registers with EventBus in onViewCreated and
 * unregisters in onDestroy.
 */
package com.veltanex.leyou_odp.feas.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.GeneralSubActivity;
import com.veltanex.leyou_odp.feas.activity.OrderDetailsActivity;
import com.veltanex.leyou_odp.feas.adapter.AllOrderAdapter;
import com.veltanex.leyou_odp.feas.manager.OnDialogButtonClickListener;
import com.veltanex.leyou_odp.feas.network.Protocol;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.response.BaseEntity;
import com.veltanex.leyou_odp.feas.response.OrderStatusTimeEntity;
import com.veltanex.leyou_odp.feas.response.WaitingList;
import com.veltanex.leyou_odp.feas.response.WaitingListEntity;
import com.veltanex.leyou_odp.feas.tools.DateUtils;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AllOrderFragment extends BaseRefreshListFragment {
	/**
	 * Hour count from the status-time call; it is saved to preferences, parsed as a long in
	 * showTimeAlert and shown in the reminder text.
	 */
	private String time;
	AllOrderAdapter<WaitingList> adapter;
	/**
	 * Sent as the list filter and handed to the adapter; requestUpNetwork also uses it to choose
	 * the next status.
	 */
	private String status = "DFH";// 待发货
	/**
	 * First visible row, and its pixel offset from the top, recorded when scrolling stops; each
	 * adapter rebuild reapplies them so the user keeps their place.
	 */
	private int position;
	private int indexY;
	/**
	 * Accumulates all loaded pages; only a page-1 response clears it.
	 */
	private List<WaitingList> waitingLists = new ArrayList<>();
	/**
	 * Id of the order last confirmed or revoked, used to remove that row once the update succeeds.
	 */
	private String positionId;
	/**
	 * Set true by "Tab1" and false by Tab2 to Tab4; only while true does a "w_refresh" tag reload
	 * the list.
	 */
	private boolean all = false;
	public static final String AllORDER_F = "all_f";
	public static final String DERAIL_REF = "detail_ref";

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// EventBus rejects registering the same subscriber twice, so the guard covers the view
		// being recreated while the fragment instance lives on.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	@Override
	protected void getDataListFromServer() {
		// Resetting to page 1 makes the success handler clear waitingLists instead of appending to
		// it.
		currentPage = 1;
		requestNetwork(true);
	}

	@Override
	protected void requestRefresh() {
		currentPage = 1;
		requestNetwork(true);
	}

	@Override
	protected void requestLoadMore() {
		// Page is bumped before the request; a failed request steps it back.
		currentPage++;
		requestNetwork(true);

	}

	@Override
	public void onFragmentSelected() {
		// Reloads page 1 each time this tab is selected, so the list reflects changes made
		// elsewhere.
		super.onFragmentSelected();
		currentPage = 1;
		requestNetwork(true);
	}

	@Subscribe
	public void onEvent(String tag) {
		// Reloads triggered by tags pass false, so no progress indicator is shown.
		if (tag.equals("Tab1")) {
			all = true;
			currentPage = 1;
			requestNetwork(false);
		}
		if (tag.equals("Tab2")) {
			all = false;

		}
		if (tag.equals("Tab3")) {
			all = false;

		}
		if (tag.equals("Tab4")) {
			all = false;

		}
		if (tag.equals(AllORDER_F)) {
			currentPage = 1;
			requestNetwork(false);

		}
		// The else-if pairs only with this check, so DERAIL_REF reloads regardless of the all
		// flag.
		if (tag.equals("w_refresh")) {
			if (all) {
				currentPage = 1;
				requestNetwork(false);
			}
		} else if (tag.equals(DERAIL_REF)) {
			currentPage = 1;
			requestNetwork(false);
		}

	}

	/**
	 * The list is redrawn only from this callback, so if this request fails the adapter keeps
	 * showing its previous data.
	 */
	private void requestStatusTime() {
		setProgressShown(true);
		Map<String, String> map = new HashMap<>();
		map.put("status", "DFH");
		RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiOrderStatusTime.class)
				.getCall(map)
				.enqueue(new MyRetrfitCallback<OrderStatusTimeEntity>(getActivity()) {
					@Override
					public void onApiSuccess(OrderStatusTimeEntity response) {
						setProgressShown(false);
						time = response.data;
						PreferenceSettings.setSettingString(AllOrderFragment.this.getContext(),
								PreferenceSettings.SettingsField.STATUS_TIME, time);
						refreshListView(waitingLists);
					}

					@Override
					public void onApiOrHttpFailure(String reason) {
						setProgressShown(false);
						UiUtils.showCrouton(getActivity(), reason);
					}
				});
	}

	/**
	 * Example: if pageSize were 10 and page 2 returned 4 rows, pulling from the end is disabled;
	 * exactly 10 rows keeps it enabled.
	 */
	private void requestNetwork(boolean showLoadingStatus) {
		HashMap<String, String> map = new HashMap<>();
		map.put("status", status);
		map.put("timeNum", "");
		map.put("page", currentPage + "");
		map.put("pageSize", pageSize + "");
		setProgressShown(showLoadingStatus);
		RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiColaOrderList.class)
				.getCall(map)
				.enqueue(new MyRetrfitCallback<WaitingListEntity>(getActivity()) {
					@Override
					public void onApiSuccess(WaitingListEntity response) {
						setProgressShown(false);
						pullRefreshListView.onRefreshComplete();
						int selectPosition = 0;
						if (response.data != null) {
							if (currentPage == 1) {
								waitingLists.clear();
							}
							// Remembers the old row count so the list jumps to the first new row
							// after a load-more. Example: 20 rows plus 10 more gives selection 20.
							// On page 1 the list was just cleared, so this stays 0 and no jump
							// happens.
							selectPosition = waitingLists.size();
							waitingLists.addAll(response.data);
							if (response.data.size() < pageSize) {
								pullFromEndEnable(false);
							} else {
								pullFromEndEnable(true);
							}
						}
						// Runs even when data is null, which still rebuilds the list and may show
						// the reminder.
						requestStatusTime();
						if (selectPosition > 0) {
							setListSelection(selectPosition);
						}
					}

					@Override
					public void onApiOrHttpFailure(String reason) {
						setProgressShown(false);
						// Undoes the increment made by requestLoadMore so that a retry asks for
						// the same page; currentPage never drops below 1.
						if (currentPage > 1) {
							currentPage--;
						}
						pullRefreshListView.onRefreshComplete();
						UiUtils.showCrouton(getActivity(), reason);
					}
				});
	}

	/**
	 * Picks the target status from the current one: DFH becomes PSZ and PSZ becomes YWC. Because
	 * the YQX check runs last, a revoke overwrites that choice with DFH. The confirm button passes
	 * an empty status2, so only the first two rules apply to it.
	 */
	private void requestUpNetwork(boolean showLoadingStatus, String id, String status2) {
		HashMap<String, String> map = new HashMap<>();
		if (status.equals("DFH")) {
			map.put("status", "PSZ");// 配送中
		}
		if (status.equals("PSZ")) {
			map.put("status", "YWC");// 已完成
		}
		if (status2 != null && status2.equals("YQX")) {
			map.put("status", "DFH");// 待发货
		}
		map.put("id", id);
		setProgressShown(showLoadingStatus);
		RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiUpOrder.class).getCall(map)
				.enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {
					@Override
					public void onApiSuccess(BaseEntity response) {
						setProgressShown(false);
						UiUtils.showCrouton(getActivity(), response.message);
						// The tags tell the other order lists which of them gained an order and
						// should reload.
						if (status.equals("DFH")) {
							EventBus.getDefault().post("in_dps_refresh");
						}
						if (status.equals("PSZ")) {
							EventBus.getDefault().post("c_refresh");
						}
						if (status2 != null && status2.equals("YQX")) {
							EventBus.getDefault().post("w_refresh");
						}
						
						// Removes the row locally rather than reloading, then updates the adapter
						// and the empty hint.
						for (int i = 0; i < waitingLists.size(); i++) {
							if (waitingLists.get(i).id.equals(positionId)) {
								waitingLists.remove(i);
							}
						}
						adapter.notifyDataSetChanged();
						showNoDataHint();
					}

					@Override
					public void onApiOrHttpFailure(String reason) {
						setProgressShown(false);
						UiUtils.showCrouton(getActivity(), reason);

					}
				});
	}

	@Override
	protected void onHttpSuccess(Protocol.ProtocolType type, Object response, String tag) {
		super.onHttpSuccess(type, response, tag);
		// Handles the same order update on the base class's protocol path. Success code "1" shows
		// the message, posts the same refresh tags and drops the order. Any other code returns
		// early if the fragment is detached, because updateAndLogin needs an activity.
		if (type == Protocol.ProtocolType.UP_ORDER) {
			// 更新单据状态
			BaseEntity baseEntity = (BaseEntity) response;
			if (TextUtils.equals(baseEntity.success, "1")) {
				UiUtils.updateAndLogin(baseEntity.success, baseEntity.message, getActivity());
				if (status.equals("DFH")) {
					EventBus.getDefault().post("in_dps_refresh");
				}
				if (status.equals("PSZ")) {
					EventBus.getDefault().post("c_refresh");
				}
				if (status.equals("YQX")) {
					EventBus.getDefault().post("w_refresh");
				}
				for (int i = 0; i < waitingLists.size(); i++) {
					if (waitingLists.get(i).id.equals(positionId)) {
						waitingLists.remove(i);
					}
				}
				adapter.notifyDataSetChanged();
				showNoDataHint();
			} else {
				if (getActivity() == null) {
					return;
				}
				UiUtils.updateAndLogin(baseEntity.success, baseEntity.message, getActivity());
			}
		}
	}

	/**
	 * Formats the current time with DateUtils; the reminder compares this value with the stored
	 * CURRENT_DATE to show the dialog at most once per date.
	 */
	private String currentDate() {
		long date = System.currentTimeMillis();
		String currentDate = DateUtils.getDateTime2(date);
		return currentDate;
	}

	/**
	 * Builds a new adapter on every call, so the scroll and click listeners are attached again
	 * each time.
	 */
	private void refreshListView(final List<WaitingList> result) {
		showNoDataHint();
		adapter = new AllOrderAdapter<>(getActivity(), result, status);
		listView.setAdapter(adapter);
		showTimeAlert(result);

		listView.setSelectionFromTop(position, indexY);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Records the position only when scrolling settles. Child 0's top is negative when
				// that row is partly scrolled off, which setSelectionFromTop later reproduces.
				if (SCROLL_STATE_IDLE == scrollState) {
					position = listView.getFirstVisiblePosition();
					View v = listView.getChildAt(0);
					indexY = (v == null) ? 0 : v.getTop();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
			}
		});
		AllOrderAdapter.ItemClickListener itemClickListener = new AllOrderAdapter.ItemClickListener() {
			@Override
			public void onItemClick(int position, String id) {
				Intent intent = new Intent(getActivity(), OrderDetailsActivity.class);
				// Index 'position' works on both waitingLists and result because this method is
				// always called with waitingLists. The AllORDER_F extra is the tag that onEvent
				// treats as a page-1 reload.
				intent.putExtra("user_is_reg", waitingLists.get(position).isReg);
				intent.putExtra("pro_id", id);
				intent.putExtra("order_status", "DFH");
				intent.putExtra("create_time", result.get(position).updateTime);
				intent.putExtra("event_post", AllORDER_F);

				UiUtils.startActivity(getActivity(), intent);
			}

			@Override
			public void onOrderSureClick(int position, String id) {
				positionId = id;
				// Orders in PSZ open the finish screen for payment instead of the confirm dialog.
				if (status.equals("PSZ")) {
					Intent intent = new Intent(getActivity(), GeneralSubActivity.class);
					intent.putExtra("key_title", getString(R.string.fk));
					intent.putExtra("key_class", PsFinishFragment.class.getName());
					intent.putExtra("order_num", waitingLists.get(position).id);
					intent.putExtra("order_m", waitingLists.get(position).payPrice);
					UiUtils.startActivity(getActivity(), intent);
					return;
				}
				String dialog_msg = getString(R.string.deliver_whether);
				UiUtils.showTwoDialog2(getActivity(), dialog_msg,
						getString(R.string.again_login), getString(R.string.btn_cancel),
						new OnDialogButtonClickListener() {
							@Override
							public void butSureClick(String mPwd) {
								// *****确定*******
								requestUpNetwork(true, id, "");
							}

							@Override
							public void butCancelClick() { // ********************取消***************

							}
						});
			}

			@Override
			public void onRevokeClick(int position, String id) {
				// Passes "YQX" so requestUpNetwork sends DFH and posts "w_refresh".
				positionId = id;
				String dialog_msg = getString(R.string.revoke_whether);
				UiUtils.showTwoDialog2(getActivity(), dialog_msg,
						getString(R.string.again_login), getString(R.string.btn_cancel),
						new OnDialogButtonClickListener() {
							@Override
							public void butSureClick(String mPwd) {
								// *****确定*******
								requestUpNetwork(true, id, "YQX");
							}

							@Override
							public void butCancelClick() { // ********************取消***************

							}
						});

			}
		};
		adapter.setItemClickListener(itemClickListener);
	}

	private void showTimeAlert(final List<WaitingList> result) {
		// The dialog is a candidate when any order has an empty activityLabel and the stored hours
		// value is positive.
		boolean isShow = false;
		for (int i = 0; i < result.size(); i++) {
			if (TextUtils.isEmpty(result.get(i).activityLabel)) {
				isShow = true;
			}
		}
		if (isShow && !TextUtils.isEmpty(time)) {
			if (Long.parseLong(time) > 0) {
				// 确认当前日期是否已经提示过
				if (result != null && result.size() > 0) {
					if (!TextUtils.equals(
							currentDate(),
							PreferenceSettings.getSettingString(mContext,
									PreferenceSettings.SettingsField.CURRENT_DATE, ""))) {
						// Only the "暂不提醒" button stores today's date. The "去接单" button opens the
						// first order without storing it, so the dialog returns on the next
						// rebuild that day.
						UiUtils.showDialogTwoBtnCallBack(
								getActivity(),
								"您有新的订单待接单，请在"+time+"小时内确认接单",
								"去接单", "暂不提醒",
								new UiUtils.UiUtilsTwoBtnUpdateCallback() {
									@Override
									public void rightClickListener() {
										// 跳转订单详情(去接单)
										UiUtils.startActivity(
												getActivity(),
												new Intent(getActivity(),
														OrderDetailsActivity.class)
														.putExtra("pro_id", result.get(0).id)
														.putExtra("order_status",
																"DJD")
														.putExtra("create_time",
																result.get(0).updateTime)
														.putExtra(
																"user_is_reg",
																result.get(0).isReg));
									}

									@Override
									public void leftClickListener() {
										// 设置标识符
										PreferenceSettings
												.setSettingString(
														mContext,
														PreferenceSettings.SettingsField.CURRENT_DATE,
														currentDate());
									}
								});
					}
				}
			}
		}
	}

	/**
	 * 服务器异常时调用
	 */
	@Override
	protected void onHttpFailure(String errorCode, String reason) {
		super.onHttpFailure(errorCode, reason);
		showNoDataHint();
	}

	private void showNoDataHint() {
		// An empty list shows the placeholder; otherwise the placeholder layout is hidden.
		if (waitingLists != null && waitingLists.size() <= 0) {
			showNoDatasHint();
		} else {
			setNoDatasLayoutVisibility();
		}
	}

	/**
	 * Lets the host preset the all flag before any tab tag arrives.
	 */
	public void setArguments(boolean all) {
		this.all = all;
	}

	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onViewCreated so EventBus stops delivering tags to a
		// destroyed fragment.
		EventBus.getDefault().unregister(this);
	}

}

/*
 * Shows the paged list of orders fetched from PTDD_ORDER_LIST with status DJD, and lets the user
 * open, accept or cancel each one. Paging state (currentPage, pageSize) and the HTTP plumbing come
 * from BaseRefreshListFragment. Refresh, load-more and the LIST_REFRESH event all go through
 * requestNetwork, whose result reaches onHttpSuccess and is merged into waitingLists. When the
 * CLOUD_WARE_HOUSE setting is on, a batch bar appears: the first tap on tvBatchAccept enters edit
 * mode, row choices fill mSelectedOrderIds and cusIdSelected, and a second tap sends every
 * selected ID through a Retrofit call instead of the base-class request path.
 */
package com.veltanex.leyou_odp.feas.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.OrderDetailActivity;
import com.veltanex.leyou_odp.feas.adapter.PtddWaitingListAdapter;
import com.veltanex.leyou_odp.feas.manager.OnDialogButtonClickListener;
import com.veltanex.leyou_odp.feas.network.Protocol;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtilConverterCleanTest;
import com.veltanex.leyou_odp.feas.response.PtddWaitingListEntity;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 描述 平台电端待接单列表
 */
public class PtddWaitingListFragment extends BaseRefreshListFragment {

	/**
	 * 该fragment列表的刷新通知
	 */
	public static final String LIST_REFRESH = "PtddWaitingListFragment_list_refresh";
	private TextView tvBatchAccept;//批量接单按钮
	private TextView tvBatchAcceptCancel;//取消接单按钮
	/**
	 * Set only while a load-more request is pending, so onHttpFailure knows whether the page
	 * increment must be undone; any list response clears it.
	 */
	private boolean loadingMore;
	private List<PtddWaitingListEntity.WaitingList> waitingLists = new ArrayList<>();
	PtddWaitingListAdapter<PtddWaitingListEntity.WaitingList> adapter;
	/**
	 * First visible row and its top offset in pixels, captured when scrolling stops and reapplied
	 * after each adapter rebuild so the list keeps its place.
	 */
	private int position;
	private int indexY;
	/**
	 * ID of the last order the user tapped or acted on; the cancel success handler removes the row
	 * with this ID.
	 */
	private String positionId;
	private boolean isEditStatus = false;//是否处于编辑状态
	/**
	 * Sent as orderIds by the batch accept; rebuilt from the rows' isBatchAcceptSelected flags, or
	 * set to one ID for a single accept in warehouse mode.
	 */
	private List<String> mSelectedOrderIds = new ArrayList<>();//接单 ID集合
	/**
	 * Customer ID handed to each new adapter; reset to "" on every load from page one and when the
	 * selection becomes empty.
	 */
	private String cusIdSelected;//已选订单的客户ID


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_base_refresh_listview_batch_accept, null);
		tvBatchAccept = (TextView) view.findViewById(R.id.tv_batch_accept);
		tvBatchAcceptCancel = (TextView) view.findViewById(R.id.tv_batch_accept_cancel);
		// The batch bar and the 100-row page apply only when CLOUD_WARE_HOUSE is true; otherwise
		// pageSize keeps its base-class value.
		if (PreferenceSettings.getSettingBoolean(getActivity(), PreferenceSettings.SettingsField.CLOUD_WARE_HOUSE, false)) {
			//订单的电仓模式才可以批量接单
			view.findViewById(R.id.ll_batch_accept).setVisibility(View.VISIBLE);
			// INVISIBLE rather than GONE, so the cancel button keeps its space in the bar until
			// edit mode shows it.
			tvBatchAcceptCancel.setVisibility(View.INVISIBLE);
			// This size also drives the next-page test in onHttpSuccess: a page with fewer than
			// 100 rows turns pull-up loading off.
			pageSize = 100;//每页展示100条数据
		}else {
			view.findViewById(R.id.ll_batch_accept).setVisibility(View.GONE);
		}
		initPullRefreshListView(view);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Guarded because EventBus throws when the same subscriber registers twice, and
		// onViewCreated can run again on the same instance.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		tvBatchAccept.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isEditStatus) {
					//处于编辑状态,点击则是批量接单
					if (mSelectedOrderIds.size() == 0) {
						UiUtils.showCrouton(getActivity(), "请选择订单");
						return;
					}
					UiUtils.showTwoDialog2(getActivity(), "确认将已选的" + mSelectedOrderIds.size() + "个订单批量接单吗？", getString(R.string.again_login), getString(R.string.btn_cancel), new OnDialogButtonClickListener() {
						@Override
						public void butSureClick(String type) {
							requestNetworkAcceptBatch(true);
						}

						@Override
						public void butCancelClick() {

						}
					});
				}else {
					//处于非编辑状态，点击则是开启编辑状态
					isEditStatus = true;
					// A new adapter built with isEditStatus now true is what switches the rows
					// into edit mode.
					refreshListView(waitingLists);
					tvBatchAcceptCancel.setVisibility(View.VISIBLE);
				}
			}
		});
		tvBatchAcceptCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isEditStatus = false;
				// Leaving edit mode drops the collected IDs, so a later batch starts from a new
				// selection.
				mSelectedOrderIds.clear();
				refreshListView(waitingLists);
				tvBatchAcceptCancel.setVisibility(View.INVISIBLE);
			}
		});
	}

	@Override
	protected void getDataListFromServer() {
		cusIdSelected = "";
		requestNetwork(true);
	}

	@Override
	protected void requestRefresh() {
		cusIdSelected = "";
		// A pull-to-refresh always restarts at page one, which makes onHttpSuccess replace the
		// list instead of appending to it.
		currentPage = 1;
		EventBus.getDefault().post("SjhsTabOrderFragmentRefresh_red_dot");
		requestNetwork(true);
	}

	@Override
	protected void requestLoadMore() {
		// The page is raised before the request; onHttpFailure or a non-zero code lowers it again,
		// so a failed load-more can be retried.
		currentPage++;
		loadingMore = true;
		requestNetwork(true);
	}

	/**
	 * The reply comes back through onHttpSuccess under PTDD_ORDER_LIST; colaNum carries the stored
	 * USER_NAME.
	 */
	private void requestNetwork(boolean isShowProgress) {
		Map<String, String> params = new HashMap<>();
		params.put("status", "DJD");
		params.put("page", currentPage + "");
		params.put("size", pageSize + "");
		params.put("colaNum", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.USER_NAME, ""));
		requestHttpPost(Protocol.ProtocolType.PTDD_ORDER_LIST, params, PtddWaitingListEntity.class);
		setProgressShown(isShowProgress);
	}

	/**
	 * 接单请求
	 */
	private void requestNetworkAccept(boolean isShowProgress, String orderId) {
		Map<String, String> params = new HashMap<>();
		params.put("orderId", orderId);
		params.put("userId", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.USER_NAME, ""));
		requestHttpPost(Protocol.ProtocolType.PTDD_ORDER_ACCEPT, params, PtddWaitingListEntity.class);
		setProgressShown(isShowProgress);
	}

	/**
	 * 电仓模式订单的批量接单
	 */
	private void requestNetworkAcceptBatch(boolean isShowProgress) {
		setProgressShown(true);
		Map<String, Object> params = new HashMap<>();
		// The map holds Object values so the ID list goes in as a list, not as a joined string.
		params.put("orderIds", mSelectedOrderIds);
		params.put("userId", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.USER_NAME, ""));
		// This call skips requestHttpPost, so its result never reaches onHttpSuccess; both
		// outcomes are handled in the callbacks below.
		RetrfitUtilConverterCleanTest.getRetrfitInstance(getActivity()).create(API.ApiPlatOrderBatchAccept.class).getCall(params).enqueue(new MyRetrfitCallback<PtddWaitingListEntity>(getActivity()) {
			@Override
			public void onApiSuccess(PtddWaitingListEntity response) {
				setProgressShown(false);
				if(TextUtils.equals(response.code, "0")){
					UiUtils.showCrouton(getActivity(), response.message);
					//通知红点及列表刷新
					EventBus.getDefault().post("SjhsTabOrderFragmentRefresh_red_dot");
					// This fragment also subscribes to LIST_REFRESH, so this post reaches its own
					// onEvent as well as any other subscriber.
					EventBus.getDefault().post(LIST_REFRESH);
					requestNetwork(false);

					//刷新列表UI
					isEditStatus = false;
					mSelectedOrderIds.clear();
					refreshListView(waitingLists);
					tvBatchAcceptCancel.setVisibility(View.INVISIBLE);
					EventBus.getDefault().post("PTDD_TAB_SWITCH_TO_DFH");//切换到DFH页签
				}else {
					if(getActivity()!=null){
						UiUtils.showCrouton(getActivity(), response.message);
					}
				}
			}

			@Override
			public void onApiOrHttpFailure(String errorMsg) {
				setProgressShown(false);
				UiUtils.showCrouton(getActivity(), errorMsg);
			}
		});
	}

	/**
	 * 取消订单
	 */
	private void requestNetworkCancel(boolean isShowProgress, String orderId) {
		Map<String, String> params = new HashMap<>();
		params.put("orderId", orderId);
		params.put("userId", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.USER_NAME, ""));
		requestHttpPost(Protocol.ProtocolType.PTDD_ORDER_CANCEL, params , PtddWaitingListEntity.class);
		setProgressShown(isShowProgress);
	}

	@Subscribe
	public void onEvent(String event){

		// Every String event posted on the bus arrives here; only this fragment's own refresh key
		// starts a reload from page one.
		if (event.equals(PtddWaitingListFragment.LIST_REFRESH)) {
			currentPage = 1;
			requestNetwork(false);
		}
	}

	@Override
	protected void onHttpSuccess(Protocol.ProtocolType protocolType, Object response) {
		super.onHttpSuccess(protocolType, response);
		// Row count before the new page is appended; for example, 100 rows plus a 100-row page 2
		// gives count 100, and setListSelection(100) puts the first new row in view.
		int count = 0;//上一次页面数据个数
		if(protocolType == Protocol.ProtocolType.PTDD_ORDER_LIST){
			loadingMore = false;
			PtddWaitingListEntity getData = (PtddWaitingListEntity)response;
			if(TextUtils.equals(getData.code, "0")){
				if (null != getData.data) {
					// Page one replaces the rows; later pages append to them.
					if(currentPage == 1){
						waitingLists.clear();
					}
					count = waitingLists.size();
					waitingLists.addAll(getData.data);
					// With pageSize 100, a full 100-row page keeps pull-up loading on, and a
					// 37-row page turns it off as the last page.
					if (getData.data.size() < pageSize) {//是否有下一页
						pullFromEndEnable(false);
					}else {
						pullFromEndEnable(true);
					}
				}
				refreshListView(waitingLists);
				if (count > 0) {//定位上一次加载更多的位置
					setListSelection(count);
				}
			}else {
				// A non-zero code undoes the load-more increment, so the same page is asked for
				// again next time.
				if (currentPage > 1) {
					currentPage--;
				}
				if(getActivity()!=null){
					showNoDataHint();
					UiUtils.updateAndLogin(getData.success, getData.message, getActivity());
				}
			}
		}
		// A single accept reloads from page one, since the accepted order leaves this list.
		if(protocolType == Protocol.ProtocolType.PTDD_ORDER_ACCEPT){
			PtddWaitingListEntity getData = (PtddWaitingListEntity)response;
			if(TextUtils.equals(getData.code, "0")){
				UiUtils.showCrouton(getActivity(), getData.message);
				//通知红点及列表刷新
				EventBus.getDefault().post("SjhsTabOrderFragmentRefresh_red_dot");
				EventBus.getDefault().post(LIST_REFRESH);
				currentPage = 1;
				requestNetwork(false);
			}else{
				if(getActivity()!=null){
					UiUtils.updateAndLogin(getData.success, getData.message, getActivity());
				}
			}
		}
		if(protocolType == Protocol.ProtocolType.PTDD_ORDER_CANCEL){
			PtddWaitingListEntity model = (PtddWaitingListEntity)response;
			if(TextUtils.equals(model.code, "0")){
				UiUtils.showCrouton(getActivity(), model.message);
				// Removes the row whose ID was stored in positionId when the user chose to cancel
				// it.
				for (int i = 0;i < waitingLists.size();i++){
					if (waitingLists.get(i).id.equals(positionId)){
						waitingLists.remove(i);
					}
				}
				adapter.notifyDataSetChanged();
				showNoDataHint();
			}else {
				if(getActivity()!=null){
					UiUtils.updateAndLogin(model.success, model.message, getActivity());
				}
			}
		}
	}

	/**
	 * Called on each data load, edit toggle and selection change; it builds a new adapter from the
	 * current edit flag and customer ID, restores the scroll spot and attaches new listeners.
	 */
	private void refreshListView(List<PtddWaitingListEntity.WaitingList> dataWaitingList) {
		showNoDataHint();
		adapter = new PtddWaitingListAdapter<PtddWaitingListEntity.WaitingList>(getActivity(), dataWaitingList,isEditStatus,cusIdSelected);
		listView.setAdapter(adapter);
		listView.setSelectionFromTop(position, indexY);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// The position is saved only once scrolling has stopped.
				if (scrollState == SCROLL_STATE_IDLE) {
					position = listView.getFirstVisiblePosition();
					View v = listView.getChildAt(0);
					// An empty list has no child at index zero, so the offset falls back to 0.
					indexY = (v == null) ? 0 : v.getTop();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});
		PtddWaitingListAdapter.ItemClickListener itemClickListener = new PtddWaitingListAdapter.ItemClickListener() {

			@Override
			public void onItemClick(int position, String id) {
				positionId = id;
				Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
				intent.putExtra("id", id);
				intent.putExtra("order_status", getString(R.string.waiting_list_title));
				UiUtils.startActivity(getActivity(), intent);
			}

			@Override
			public void onOrderSureClick(int position, String id) {
				positionId = id;
				UiUtils.showTwoDialog2(getActivity(), getString(R.string.order_whether), getString(R.string.again_login), getString(R.string.btn_cancel), new OnDialogButtonClickListener() {
					@Override
					public void butSureClick(String type) {
						// In warehouse mode a single accept goes through the batch API: any
						// earlier selection is replaced by this one ID, for example ["A1"].
						if (PreferenceSettings.getSettingBoolean(getActivity(), PreferenceSettings.SettingsField.CLOUD_WARE_HOUSE, false)) {
							//如果是电仓模式，则是批量接单的接口
							mSelectedOrderIds.clear();
							mSelectedOrderIds.add(id);
							requestNetworkAcceptBatch(true);
						}else {
							//如果是非仓模式，则是原来的接单接口
							requestNetworkAccept(true, id);
						}
					}

					@Override
					public void butCancelClick() {

					}
				});
			}

			@Override
			public void onRevokeClick(int position, String id) {
				positionId = id;
				UiUtils.showTwoDialog2(getActivity(), getString(R.string.order_qx), getString(R.string.again_login), getString(R.string.btn_cancel), new OnDialogButtonClickListener() {
					@Override
					public void butSureClick(String type) {

						// The result reaches onHttpSuccess under PTDD_ORDER_CANCEL, which removes
						// the row by positionId.
						requestNetworkCancel(true, id);
					}

					@Override
					public void butCancelClick() {

					}
				});
			}

			@Override
			public void onBactchOrderChoose(int position, String id) {
				// The selection is rebuilt from every row's flag instead of toggling one ID, so
				// mSelectedOrderIds always matches the rows.
				getSelectedIds();
				if (mSelectedOrderIds.size() == 0) {
					cusIdSelected = "";
				}else {
					// The customer ID comes from the row at the tapped index in waitingLists.
					cusIdSelected = waitingLists.get(position).customerId;
				}
				refreshListView(waitingLists);
			}

		};
		adapter.setItemClickListener(itemClickListener);
	}


	/**
	 * 获取已选订单ID清单
	 */
	private void getSelectedIds() {
		mSelectedOrderIds.clear();
		for (int i = 0 ; i < waitingLists.size();i++){
			if (waitingLists.get(i).isBatchAcceptSelected) {
				mSelectedOrderIds.add(waitingLists.get(i).id);
			}
		}
	}

	@Override
	protected void onHttpFailure(String errorCode, String message) {
		super.onHttpFailure(errorCode, message);
		// Only a failed load-more is rolled back; for example, a failed request for page 3 returns
		// currentPage to 2.
		if (loadingMore && currentPage > 1) {
			currentPage--;
		}
		loadingMore = false;
		showNoDataHint();
	}

	private void showNoDataHint(){
		// An empty list shows the no-data layout; otherwise that layout's visibility is reset.
		if(waitingLists!=null && waitingLists.size()<=0){
			showNoDatasHint();
		}else{
			setNoDatasLayoutVisibility();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregistering here pairs with register in onViewCreated; onViewCreated running again
		// without onDestroy between skips register because the fragment is already registered.
		EventBus.getDefault().unregister(this);
	}
}

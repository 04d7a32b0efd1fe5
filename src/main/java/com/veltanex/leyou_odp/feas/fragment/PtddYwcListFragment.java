/*
 * Shows the paged list of orders fetched from PTDD_ORDER_LIST with status YWC; tapping a row opens
 * OrderDetailActivity. Refresh, load-more and the LIST_REFRESH event go through requestNetwork,
 * onHttpSuccess merges pages into waitingLists and rebuilds the adapter, and the scroll spot saved
 * when scrolling stops is restored after each rebuild. A PTDD_ORDER_FINISH success removes the row
 * whose ID was last tapped.
 */
package com.veltanex.leyou_odp.feas.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.OrderDetailActivity;
import com.veltanex.leyou_odp.feas.adapter.PtddYwcListAdapter;
import com.veltanex.leyou_odp.feas.network.Protocol;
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
 * 描述 平台电端完成列表
 */
public class PtddYwcListFragment extends BaseRefreshListFragment {

	/**
	 * 该fragment列表的刷新通知
	 */
	public static final String LIST_REFRESH = "PtddYwcListFragment_list_refresh";
	private List<PtddWaitingListEntity.WaitingList> waitingLists = new ArrayList<>();
	PtddYwcListAdapter<PtddWaitingListEntity.WaitingList> adapter;
	/**
	 * First visible row and its pixel offset, saved when scrolling stops and reapplied after every
	 * adapter rebuild.
	 */
	private int position;
	private int indexY;
	/**
	 * ID of the last row tapped; the PTDD_ORDER_FINISH handler removes the row with this ID.
	 */
	private String positionId;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Guarded because EventBus throws on a second register of the same subscriber.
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
		EventBus.getDefault().post("SjhsTabOrderFragmentRefresh_red_dot");
		// Restarting at page one makes onHttpSuccess replace the rows instead of appending to
		// them.
		currentPage = 1;
		requestNetwork(true);
	}

	@Override
	protected void requestLoadMore() {
		// No load-more flag is kept here, so onHttpFailure lowers any page above one.
		currentPage++;
		requestNetwork(true);
	}

	private void requestNetwork(boolean isShowProgress) {
		Map<String, String> params = new HashMap<>();
		params.put("status", "YWC");
		params.put("page", currentPage + "");
		params.put("size", pageSize + "");
		params.put("colaNum", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.USER_NAME, ""));
		requestHttpPost(Protocol.ProtocolType.PTDD_ORDER_LIST, params, PtddWaitingListEntity.class);
		setProgressShown(isShowProgress);
	}


	@Subscribe
	public void onEvent(String event){

		// Other String events on the bus also reach this method and are ignored.
		if (event.equals(PtddYwcListFragment.LIST_REFRESH)) {
			currentPage = 1;
			requestNetwork(false);
		}
	}

	@Override
	protected void onHttpSuccess(Protocol.ProtocolType protocolType, Object response) {
		super.onHttpSuccess(protocolType, response);
		int count = 0;//上一次页面数据个数
		if(protocolType == Protocol.ProtocolType.PTDD_ORDER_LIST){
			PtddWaitingListEntity getData = (PtddWaitingListEntity)response;
			if(TextUtils.equals(getData.code, "0")){
				if (null != getData.data) {
					if(currentPage == 1){
						waitingLists.clear();
					}
					// Row count before appending; for example, 20 rows plus a new page gives count
					// 20, and setListSelection(20) brings the first new row into view.
					count = waitingLists.size();
					waitingLists.addAll(getData.data);
					// A page shorter than pageSize is taken as the last page and turns pull-up
					// loading off.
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
				// A non-zero code undoes the load-more increment so that page is asked for again.
				if (currentPage > 1) {
					currentPage--;
				}
				if(getActivity()!=null){
					showNoDataHint();
					UiUtils.updateAndLogin(getData.success, getData.message, getActivity());
				}
			}
		}
		if(protocolType == Protocol.ProtocolType.PTDD_ORDER_FINISH){
			PtddWaitingListEntity model = (PtddWaitingListEntity)response;
			if(TextUtils.equals(model.code, "0")){
				UiUtils.showCrouton(getActivity(), model.message);
				// Removes the row matching positionId, then notifies the current adapter rather
				// than building a new one.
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

	private void refreshListView(List<PtddWaitingListEntity.WaitingList> dataWaitingList) {
		showNoDataHint();
		// A new adapter is built on each load; the saved position and offset below keep the view
		// from jumping to the top.
		adapter = new PtddYwcListAdapter<PtddWaitingListEntity.WaitingList>(getActivity(), dataWaitingList);
		listView.setAdapter(adapter);
		listView.setSelectionFromTop(position, indexY);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// The position and offset are saved only once scrolling
				// has stopped.
				if (scrollState == SCROLL_STATE_IDLE) {
					position = listView.getFirstVisiblePosition();
					View v = listView.getChildAt(0);
					// With no child rows the offset falls back to 0.
					indexY = (v == null) ? 0 : v.getTop();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});
		PtddYwcListAdapter.ItemClickListener itemClickListener = new PtddYwcListAdapter.ItemClickListener() {

			@Override
			public void onItemClick(int position, String id) {
				positionId = id;
				Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
				intent.putExtra("id", id);
				intent.putExtra("order_status", getString(R.string.completed_title));
				UiUtils.startActivity(getActivity(), intent);
			}

		};
		adapter.setItemClickListener(itemClickListener);
	}

	@Override
	protected void onHttpFailure(String errorCode, String message) {
		super.onHttpFailure(errorCode, message);
		// Lowers the page for any failure past page one, so the next load-more asks for the same
		// page again.
		if (currentPage > 1) {
			currentPage--;
		}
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
		// Pairs with the register in onViewCreated, so a destroyed fragment gets no more bus
		// events.
		EventBus.getDefault().unregister(this);
	}
}

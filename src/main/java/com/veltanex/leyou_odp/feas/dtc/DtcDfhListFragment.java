/*
 * Shows a paged list of orders awaiting shipment (status "DFH") and lets the user confirm shipment
 * of one order. Paging uses the inherited currentPage and pageSize. A refresh resets to page 1,
 * while load-more increments the page first and rolls it back on failure. Each PTDD_ORDER_LIST
 * response clears or extends waitingLists, after which refreshListView builds a new adapter.
 * Confirming shipment sends PTDD_ORDER_DELIVER; on success the entry is dropped locally and a
 * red-dot refresh string is posted. The fragment listens on EventBus for LIST_REFRESH, registering
 * in onViewCreated and unregistering in onDestroy.
 */
package com.veltanex.leyou_odp.feas.dtc;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.OrderDetailActivity;
import com.veltanex.leyou_odp.feas.adapter.PtddWaitFhAdapter;
import com.veltanex.leyou_odp.feas.fragment.BaseRefreshListFragment;
import com.veltanex.leyou_odp.feas.manager.OnDialogButtonClickListener;
import com.veltanex.leyou_odp.feas.network.Protocol;
import com.veltanex.leyou_odp.feas.response.BaseEntity;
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
 * 待发货列表
 */
public class DtcDfhListFragment extends BaseRefreshListFragment {

	/**
	 * Replaced on every list response by refreshListView; null until the first one arrives.
	 */
	PtddWaitFhAdapter<PtddWaitingListEntity.WaitingList> adapter;
	private List<PtddWaitingListEntity.WaitingList> waitingLists = new ArrayList<>();
	/**
	 * First visible row and its top offset (indexY), saved when scrolling stops and reapplied
	 * after the adapter is replaced so the list keeps its place.
	 */
	private int position;
	private int indexY;
	/**
	 * Id of the order last tapped or confirmed; used to find the entry to remove after a
	 * successful deliver response.
	 */
	private String positionId;
	/**
	 * True only while a load-more request is pending, so onHttpFailure rolls back only increments
	 * made by requestLoadMore.
	 */
	private boolean loadingMore;
	public static final String LIST_REFRESH = "DtcDfhListFragment_list_refresh";
	public static final String PTDD = "PtddDfhListFragment_ptdd";
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// onViewCreated can run again for the same instance when the view is rebuilt, and EventBus
		// throws on a second registration of the same subscriber.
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
		// Also asks the listener for this string to refresh its red-dot badge.
		EventBus.getDefault().post("SjhsTabOrderFragmentRefresh_red_dot");
		currentPage = 1;
		requestNetwork(true);
	}

	@Override
	protected void requestLoadMore() {
		// The page is incremented before the request. It is rolled back if the request fails.
		currentPage++;
		loadingMore = true;
		requestNetwork(true);
	}

	/**
	 * isShowDialg controls only the progress indicator. The request asks for currentPage and
	 * pageSize for the user name saved in preferences.
	 */
	private void requestNetwork(boolean isShowDialg) {
		// 参加请求的参数
		Map<String, String> params = new HashMap<String, String>();
		params.put("status", "DFH");
		params.put("page", currentPage + "");
		params.put("size", pageSize + "");
		// colaNum is sent as an empty string when no user name is stored.
		params.put("colaNum",
				PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.USER_NAME, ""));

		requestHttpPost(Protocol.ProtocolType.PTDD_ORDER_LIST, params, PtddWaitingListEntity.class);
		setProgressShown(isShowDialg);
	}

	private void requestNetworkFinish(boolean isShowDialg,String orderId) {
		// 参加请求的参数
		Map<String, String> params = new HashMap<String, String>();
		params.put("orderId",orderId);
		params.put("userId",
				PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.USER_NAME, ""));

		requestHttpPost(Protocol.ProtocolType.PTDD_ORDER_DELIVER, params, BaseEntity.class);
		setProgressShown(isShowDialg);
	}

	@Subscribe
	public void onEvent(String string) {
		// Receives every String posted on the default bus; only LIST_REFRESH reloads page 1,
		// without a progress indicator.
		if(string.equals(LIST_REFRESH)){
			currentPage=1;
			requestNetwork(false);
		}

	}

	@Override
	protected void onHttpSuccess(Protocol.ProtocolType type, Object response) {
		super.onHttpSuccess(type, response);
		if (type == Protocol.ProtocolType.PTDD_ORDER_LIST) {
			loadingMore = false;
			// Index of the first newly appended row, or 0 when the list was cleared.
			int positionIndex = 0;
			PtddWaitingListEntity entity = (PtddWaitingListEntity) response;
			if (TextUtils.equals(entity.code, "0")) {

				if (entity.data != null) {
					if (currentPage == 1) {
						waitingLists.clear();
					}
					// Example: with 20 rows loaded, page 2 returns 20 more, so positionIndex is 20
					// and the rebuilt list jumps to row 20. On page 1 the list was cleared, so it
					// stays 0 and no selection is made.
					positionIndex = waitingLists.size();
					waitingLists.addAll(entity.data);
					// A short page means no further data, so pull-up loading is disabled. With
					// pageSize 20 and 13 returned, it turns off.
					if (entity.data.size() < pageSize) {
						pullFromEndEnable(false);
					} else {
						pullFromEndEnable(true);
					}
				}
				refreshListView(waitingLists);
				if (positionIndex>0) {
					setListSelection(positionIndex);
				}

			} else {
				// A page 2 or later that fails is rolled back so the next load-more asks for the
				// same page again.
				if (currentPage > 1) {
					currentPage--;
				}
				if (getActivity() != null) {
					showNoDataHint();
					UiUtils.updateAndLogin(entity.success, entity.message, getActivity());
				}
			}
		}
		if (type == Protocol.ProtocolType.PTDD_ORDER_DELIVER) {
			BaseEntity orderDetailEntity = (BaseEntity) response;
			if(TextUtils.equals(orderDetailEntity.code,"0")) {
				UiUtils.showCrouton(getActivity(),orderDetailEntity.message);
				for(int i=0;i<waitingLists.size();i++){
					if(waitingLists.get(i).id.equals(positionId)){
						waitingLists.remove(i);
					}
				}

				adapter.notifyDataSetChanged();
				showNoDataHint();
				EventBus.getDefault().post("SjhsTabOrderFragmentRefresh_red_dot");
			}else{
				if (getActivity() != null) {
					UiUtils.updateAndLogin(orderDetailEntity.success, orderDetailEntity.message, getActivity());
				}
			}


		}
	}

	/**
	 * Replaces the adapter instead of updating it, then restores the saved scroll position and
	 * reattaches the scroll and click listeners.
	 */
	private void refreshListView(List<PtddWaitingListEntity.WaitingList> waitingLists) {
		showNoDataHint();
		adapter = new PtddWaitFhAdapter<PtddWaitingListEntity.WaitingList>(getActivity(), waitingLists);
		listView.setAdapter(adapter);
		listView.setSelectionFromTop(position, indexY);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView absListView, int scrollState) {//当停止滚动时更新position和indexY的值。
				if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
					position = listView.getFirstVisiblePosition();
					View v = listView.getChildAt(0);
					// getChildAt(0) is null when no rows are laid out, so the offset falls back to
					// 0.
					indexY = v == null ? 0 : v.getTop();
				}
			}

			@Override
			public void onScroll(AbsListView absListView, int i, int i1, int i2) {

			}
		});
		PtddWaitFhAdapter.ItemClickListener itemClickListener=new PtddWaitFhAdapter.ItemClickListener() {
			@Override
			public void onItemClick(int position, String id) {
				// Remembered so that a later deliver success can locate this entry.
				positionId=id;
				Intent intent=new Intent(getActivity(),OrderDetailActivity.class);
				intent.putExtra("id",id);
				intent.putExtra("order_type",PTDD);
				intent.putExtra("order_status",getString(R.string.wait_fh_title));
				UiUtils.startActivity(getActivity(),intent);
			}

			@Override
			public void onOrderSureClick(int position, final String id) {
				positionId=id;
				UiUtils.showTwoDialog2(getActivity(), "确认发货吗", getString(R.string.again_login), getString(R.string.btn_cancel),new OnDialogButtonClickListener() {
					@Override
					public void butSureClick(String version) {
						// 确认

						requestNetworkFinish(true,id);
					}

					@Override
					public void butCancelClick() {
						// 取消

					}
				});
			}

			@Override
			public void onRevokeClick(int position, String id) {

			}


		};
		adapter.setItemClickListener(itemClickListener);
	}

	@Override
	protected void onHttpFailure(String requestURl, String message) {
		super.onHttpFailure(requestURl, message);
		// Only a failed load-more rolls the page back; a failed refresh stays on page 1.
		if (loadingMore && currentPage > 1) {
			currentPage--;
		}
		loadingMore = false;
		showNoDataHint();
	}


	private void showNoDataHint() {

		// An empty list shows the no-data hint; a null list or a non-empty one hides it.
		if (waitingLists != null && waitingLists.size() <= 0) {
			showNoDatasHint();

		} else {
			setNoDatasLayoutVisibility();

		}
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

}

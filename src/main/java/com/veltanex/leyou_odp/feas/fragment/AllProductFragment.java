/*
 * Shows the product list as an expandable list whose groups are all expanded and cannot be
 * collapsed, and lets the user put a product up or take it down. A pull or the "all" event sends
 * an ODP_PRODUCT request. onHttpSuccess then fills allProducts, and refreshListView rebuilds the
 * adapter, restores the saved scroll point and wires the item buttons. A button sends UP_ODP_PRO
 * with status "U", or "D" after a confirm dialog. On success the fragment posts "all", which
 * brings it back to requestNetwork, plus "up_pro" and "down_pro" for other subscribers.
 */
package com.veltanex.leyou_odp.feas.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.adapter.AllProductAdapter;
import com.veltanex.leyou_odp.feas.manager.OnDialogButtonClickListener;
import com.veltanex.leyou_odp.feas.network.Protocol;
import com.veltanex.leyou_odp.feas.response.AllProductEntity;
import com.veltanex.leyou_odp.feas.response.BaseEntity;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AllProductFragment extends BaseRefreshExpandableListFragment{
	private List<AllProductEntity.AllProduct> allProducts = new ArrayList<AllProductEntity.AllProduct>();
	public static final String ALLPRO = "all";
	private boolean isUp = false;
	private int groupP;
	private int childP;
	AllProductAdapter adapter;
	/**
	 * position and indexY are static, so the scroll point saved by the scroll listener is shared
	 * by every instance of this fragment and reapplied each time refreshListView sets a new
	 * adapter.
	 */
	public static int position;
	public static int indexY;
	public static boolean isIntent;
	

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// 设置group indicator null 不让它显示箭头
		listView.setGroupIndicator(null);
		// Registered here and unregistered in onDestroy. A view that is recreated without the
		// fragment being destroyed keeps the existing registration.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		// Only pull-from-start is enabled, and nothing in this class advances currentPage past 1.
		setRefreshListMode(PullToRefreshBase.Mode.PULL_FROM_START);
	}

	@Override
	protected void getDataFromServer() {
		super.getDataFromServer();
		requestNetwork(true);
	}


	@Override
	protected void requestRefresh() {
		currentPage = 1;
		requestNetwork(true);
	}
	
	/**
	 * 请求商品列表
	 * 
	 * @param isShowProgress
	 */
	private void requestNetwork(boolean isShowProgress) {
			Map<String, String> params = new HashMap<String, String>();
			// The status filter is sent empty on every list request.
			params.put("status", "");
			new RSAUploadTask(Protocol.ProtocolType.ODP_PRODUCT, params, AllProductEntity.class).execute();
		setProgressShown(isShowProgress);
	}
	
	private void requestUpNetWork(String productId, String odpProId, String isUp){
		Map<String, String> params = new HashMap<String, String>();
		params.put("productId", productId);
		params.put("odpProId", odpProId);
		// isUp is "U" to put a product up and "D" to take it down, as passed by the two button
		// listeners in refreshListView.
		params.put("status", isUp);
		new RSAUploadTask(Protocol.ProtocolType.UP_ODP_PRO, params, BaseEntity.class).execute();
		setProgressShown(true);
	}
	
	@Subscribe
	 public void onEvent(String event){
	 	// This fragment posts ALLPRO after a successful up/down change, so its list reloads
	 	// without the progress indicator.
	 	if (TextUtils.equals(event, ALLPRO)) {
	 		requestNetwork(false);	
	 	}
	 }
	
	@Override
	protected void onHttpSuccess(Protocol.ProtocolType type, Object object, String response) {
		super.onHttpSuccess(type, object, response);
		if(type == Protocol.ProtocolType.ODP_PRODUCT){ 
			AllProductEntity allProductEntity = (AllProductEntity) object;
			int scrollToIndex = 0;
			if (TextUtils.equals(allProductEntity.success, "1")) {
				if (allProductEntity.result != null) {
					// When currentPage is 1 the list is emptied first, so scrollToIndex stays 0
					// and setListSelection is skipped. With 8 items kept and more appended,
					// scrollToIndex would be 8, the first new row.
					if (currentPage == 1) {
						allProducts.clear();
					}		
					scrollToIndex = allProducts.size(); //记录刷新前list中元素的索引
					allProducts.addAll(allProductEntity.result);
				}
				// Runs even when result is null, so the hint and adapter still match the current
				// list.
				refreshListView();
				if(scrollToIndex > 0){
					setListSelection(scrollToIndex); // 定位到刷新前第一个新增元素
				}
			} else {
				if(getActivity() != null){
					UiUtils.updateAndLogin(allProductEntity.success, allProductEntity.message, getActivity());
				}
			}
		}
		
		if(type == Protocol.ProtocolType.UP_ODP_PRO){ 
			BaseEntity baseEntity = (BaseEntity) object;
			if (TextUtils.equals(baseEntity.success, "1")) {
				// Posting ALLPRO reaches this fragment's own onEvent and reloads its list; the
				// other two strings are for other subscribers.
				EventBus.getDefault().post(ALLPRO);
				EventBus.getDefault().post("up_pro");
				EventBus.getDefault().post("down_pro");	
				UiUtils.updateAndLogin(baseEntity.success, baseEntity.message, getActivity());
			} else {
				UiUtils.updateAndLogin(baseEntity.success, baseEntity.message, getActivity());
			}
		}
		
	}

	//列表视图
	private void refreshListView() {
		showNoDataHint();
		// A new adapter is built on every response, which is why the scroll point and all
		// listeners are set again below.
		adapter = new AllProductAdapter(getActivity(), allProducts, ALLPRO);
		listView.setAdapter(adapter);
		listView.setSelectionFromTop(position, indexY);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// The position is saved only once scrolling stops, which
				// keeps the work off each scroll frame.
				if (scrollState == SCROLL_STATE_IDLE) {
					position = listView.getFirstVisiblePosition();
					View v = listView.getChildAt(0);
					indexY = (v == null) ? 0 : v.getTop();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});

		// The count is read once, before any group is expanded.
		for (int i = 0, count = listView.getCount(); i < count; i++) {
			listView.expandGroup(i);
		}

		listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				// Returning true consumes the click, so tapping a group header never collapses it.
				return true;
			}
		});
		AllProductAdapter.TextBtnClickListener textBtnClickListener = new AllProductAdapter.TextBtnClickListener() {
			@Override
			public void upClickListener(final String productId, final String odpProId, int groupPosition, int childPosition) {
				// isFastDoubleClick drops a second tap in quick succession, so one tap sends one
				// request.
				if (UiUtils.isFastDoubleClick()){
					return;
				}
				requestUpNetWork(productId, odpProId, "U");
				isUp = true;
				groupP = groupPosition;
				childP = childPosition;
			}

			@Override
			public void downClickListener(final String productId, final String odpProId, final int groupPosition, final int childPosition) {
				if (UiUtils.isFastDoubleClick()){
					return;
				}
				// Taking a product down needs confirmation: the request is sent only from
				// butSureClick, and cancel does nothing.
				UiUtils.showTwoDialog2(getActivity(), getString(R.string.down_whether), getString(R.string.again_login), getString(R.string.btn_cancel), new OnDialogButtonClickListener() {
					
					@Override
					public void butSureClick(String password) {
						requestUpNetWork(productId, odpProId, "D");
						isUp = false;
						groupP = groupPosition;
						childP = childPosition;
					}
					
					@Override
					public void butCancelClick() {
					
					}
				});
			}
			
		};
		adapter.setTextBtnClickListener(textBtnClickListener );
	}

	@Override
    protected void onHttpFailure(String anErrorType, String anErrorMessage) {
    	super.onHttpFailure(anErrorType, anErrorMessage);
    	// On a network failure the list keeps its previous contents, and only the no-data hint is
    	// updated.
    	showNoDataHint();
    }

	private void showNoDataHint() {
		if (allProducts != null && allProducts.size() <= 0) {
			showNoDatasHint();
		} else {
			setNoDatasLayoutVisibility();
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the isRegistered-guarded registration in onViewCreated.
		EventBus.getDefault().unregister(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if(isIntent){
		}
	}
	
	

}

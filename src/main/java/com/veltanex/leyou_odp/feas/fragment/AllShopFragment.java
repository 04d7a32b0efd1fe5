/*
 * Shows a paged list of shops, lets the user tick shops and assign them a grade, and reports
 * per-grade counts to a listener. ODP_SHOP requests carry currentPage and pageSize. Each
 * successful page is appended to shopDataLists, the adapter is rebuilt and the counts go to
 * levelListener. Ticks from the adapter collect shop ids in stringList. A VIP_DIALOG_SHOW1 event
 * opens the grade dialog, whose confirm sends UP_D_SHOP. On success the selection and grade are
 * cleared, and VIP_DATA_UP, posted to this fragment too, reloads from page 1.
 */
package com.veltanex.leyou_odp.feas.fragment;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.adapter.UserShopAdapter;
import com.veltanex.leyou_odp.feas.manager.OnRadioCheckChangeListener;
import com.veltanex.leyou_odp.feas.manager.ShopVipLevelListener;
import com.veltanex.leyou_odp.feas.network.Protocol;
import com.veltanex.leyou_odp.feas.response.BaseEntity;
import com.veltanex.leyou_odp.feas.response.UserShopEntity;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AllShopFragment extends BaseRefreshListFragment {
	/**
	 * 数据列表
	 */
	private List<UserShopEntity.ShopDataList> shopDataLists = new ArrayList<UserShopEntity.ShopDataList>();
	private UserShopEntity.UserShop userShops;
	private String type;
	private boolean loadingMore;
	public static final String VIP_DIALOG_SHOW1 = "dialog_show1";
	public static final String VIP_DATA_UP = "up_all_data";
	/**
	 * Shop ids currently ticked in the adapter; onItemsClick adds and removes them, and
	 * requestUpNetwork sends them as shopIds.
	 */
	private ArrayList<String> stringList = new ArrayList<String>();
    /**
     * Grade chosen in the dialog: "1", "2" or "3". It is set back to "" after a successful update.
     */
    private String level;
    private int position;
    private int indexY;
 	/**
 	 * Optional; when it is not set, itemViewCount reports no counts.
 	 */
 	private ShopVipLevelListener levelListener;
    public void setLevelListener(ShopVipLevelListener levelListener) {
		this.levelListener = levelListener;
	}

   @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered in onCreate and unregistered in onDestroy, so events arrive for the whole
		// fragment lifetime.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void getDataListFromServer() {
		requestNetwork(true);
	}

	/**
	 *	刷新列表
	 */
	@Override
	protected void requestRefresh() {
		currentPage = 1;
		requestNetwork(true);
	}
	
	/**
	 *	加载更多列表
	 */
	@Override
	protected void requestLoadMore() {
		// If the request fails, the page is rolled back, so the next load-more asks for it again.
		currentPage ++;
		// loadingMore tells onHttpFailure that currentPage was advanced and must be stepped back.
		loadingMore = true;
		requestNetwork(true);
	}

	@Override
	public void onFragmentSelected() {
		super.onFragmentSelected();
	}
	 
	private void requestNetwork(boolean isShowProgress) {

			Map<String,String> params= new HashMap<String, String>();
			// grade is sent empty on list requests; only requestUpNetwork sends a chosen grade.
			params.put("grade", "");
			params.put("page", "" + currentPage);
			params.put("pageSize", "" + pageSize);
			new RSAUploadTask(Protocol.ProtocolType.ODP_SHOP, params, UserShopEntity.class).execute(); 
	
		setProgressShown(isShowProgress);
	}
	
	private void requestUpNetwork(boolean isShowProgress) {
		Map<String,String> params= new HashMap<String, String>();
		// The JSON array has its brackets stripped but keeps the quotes, so ids 12 and 34 are sent
		// as "12","34".
		params.put("shopIds", saveSubJson().replace("[", "").replace("]", ""));
		params.put("grade", level);
		new RSAUploadTask(Protocol.ProtocolType.UP_D_SHOP, params, BaseEntity.class).execute(); 
		
		setProgressShown(isShowProgress);
	}
	private String saveSubJson() {
		return JSON.toJSONString(stringList, SerializerFeature.WriteMapNullValue);
	}
	@Override
	protected void onHttpSuccess(Protocol.ProtocolType type, Object object) {
		super.onHttpSuccess(type, object);
		if(type == Protocol.ProtocolType.ODP_SHOP){ 
			// Cleared first, so both an accepted and a refused response end the load-more state.
			loadingMore = false;
			UserShopEntity userShopEntity = (UserShopEntity) object;
			int scrollToIndex = 0;
			if (TextUtils.equals(userShopEntity.success, "1")) {
				// userShops keeps the latest result, even null, and itemViewCount reports from it.
				userShops = userShopEntity.result;
				if (userShopEntity.result != null) {
					if (currentPage == 1) {
						shopDataLists.clear();
					}
					scrollToIndex = shopDataLists.size(); // 记录刷新前list中元素的索引
					shopDataLists.addAll(userShopEntity.result.dataList);
					
					int dataLen = userShopEntity.result.dataList.size();
					// With pageSize 10, a page of 7 means no more pages, so pull-up is turned off.
					// A page of exactly 10 leaves it on, even if the next page turns out empty.
					if (dataLen < pageSize) { // 数据不够时，掐掉尾部视图
						pullFromEndEnable(false);
					} else { // 否则，加上尾部视图
						pullFromEndEnable(true);
					}
				} 
				itemViewCount(userShops);
				refreshListView(shopDataLists);
				// On page 3 after 20 rows, scrollToIndex is 20, the first new shop, and the list
				// jumps there.
				if(scrollToIndex > 0){
					setListSelection(scrollToIndex); // 定位到刷新前第一个新增元素
				}

			} else {
				// A refused page is not kept, and stepping back means the next load-more asks for
				// the same page.
				if (currentPage > 1) {
					currentPage--;
				}
				if(getActivity() != null){
					showNoDataHint();
					UiUtils.updateAndLogin(userShopEntity.success, userShopEntity.message, getActivity());
				}
			}
		}
		if(type == Protocol.ProtocolType.UP_D_SHOP){ 
			BaseEntity baseEntity = (BaseEntity) object;
			if (TextUtils.equals(baseEntity.success, "1")) {
				// Posting VIP_DATA_UP reaches this fragment's own onEvent, which reloads page 1 to
				// show the new grades.
				EventBus.getDefault().post(VIP_DATA_UP);
				stringList.clear();
				level = "";
				UiUtils.updateAndLogin(baseEntity.success, baseEntity.message, getActivity());
			} else {
				if(getActivity() != null){
					UiUtils.updateAndLogin(baseEntity.success, baseEntity.message, getActivity());
				}
			}
		}
		
	}
	
	/**
	 * Passes the all, one, two and vip counts from the response to the listener. It does nothing
	 * when either the listener or the result is null.
	 */
	private void itemViewCount(UserShopEntity.UserShop shopVipList) {
	 if (this.levelListener != null && shopVipList != null) {
		this.levelListener.allLevel(shopVipList.all);
		this.levelListener.oneLevel(shopVipList.one);
		this.levelListener.twoLevel(shopVipList.two);
		this.levelListener.vipLevel(shopVipList.vip);
	   }
	}
	

	/**
	 * 初始化数据列表
	 */
	private void refreshListView(List<UserShopEntity.ShopDataList> shopDataLists) {
		showNoDataHint();
		UserShopAdapter adapter = new UserShopAdapter<UserShopEntity.ShopDataList>(getActivity(), shopDataLists);
		listView.setAdapter(adapter);
		// Restores the point saved when scrolling last stopped; on a later page, setListSelection
		// then moves to the first new row.
		listView.setSelectionFromTop(position, indexY);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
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
		
		adapter.setOnItemsClickListener(new UserShopAdapter.OnItemsClickListener() {
			
			@Override
			public void onItemsClick(String item, boolean isIntent) {
				// isIntent true means the shop was ticked, so its id is added; false removes
				// entries equal to the id.
				if(isIntent){
					stringList.add(item);
				}else {
					for (int i = 0; i < stringList.size(); i++) {
						if(stringList.get(i).equals(item)){
							stringList.remove(i);
						}
					}
				}
			}
		});

	}

	@Subscribe
	public void onEvent(String descr){
		if(descr.equals(VIP_DIALOG_SHOW1)){
		 // The dialog opens only when at least one shop is ticked; otherwise a crouton asks the
		 // user to choose a shop.
		 if(stringList.size() > 0){
			 UiUtils.showVipLevelDialog(getActivity(), new OnRadioCheckChangeListener() {

				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					// Maps the checked radio button to the grade code sent as "grade"; any other
					// id leaves level unchanged.
					switch (checkedId) {
					case R.id.one_level:
						level = "1";
						break;
					case R.id.two_level:
						level = "2";
						break;	
					case R.id.vip_level:
						level = "3";
						break;
					default:
						break;
					}
				}
				
				@Override
				public void onBtnSureClick(AlertDialog dialog) {
					// TextUtils.isEmpty covers both the initial null and the reset "", so the
					// dialog stays open until a grade is chosen.
					if(!TextUtils.isEmpty(level)){
						dialog.dismiss();
						requestUpNetwork(true);
					}else {
						UiUtils.showCrouton(getActivity(), "请选择等级");
					}
				}
			});
		}else {
			UiUtils.showCrouton(getActivity(), "请选择店铺");
		 }
		}
		
		// This follows the grade update and reloads from the first page.
		if(descr.equals(VIP_DATA_UP)){
			currentPage = 1;
			requestNetwork(false);
		}
	}

	@Override
    protected void onHttpFailure(String anErrorType, String anErrorMessage) {
    	super.onHttpFailure(anErrorType, anErrorMessage);
    	// Only a failed load-more steps the page back, and never below 1.
    	if (loadingMore && currentPage > 1) {
    		currentPage--;
    	}
    	loadingMore = false;
    	showNoDataHint();
    }
	
	private void showNoDataHint() {
		// The no-data hint shows only when no shop rows are held.
		if (shopDataLists != null && shopDataLists.size() <= 0) {
			showNoDatasHint();
		} else {
			setNoDatasLayoutVisibility();
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate.
		EventBus.getDefault().unregister(this);
	}
}

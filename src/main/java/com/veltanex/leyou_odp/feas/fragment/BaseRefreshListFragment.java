/*
 * Base list fragment that inflates a pull-to-refresh ListView, turns completed pulls into calls to
 * requestRefresh or requestLoadMore, and loads the first data through getDataListFromServer. That
 * first load waits until both the view exists and the fragment has been marked visible. Each HTTP
 * success or failure callback ends the pull animation after the parent class has handled the
 * result. The remaining helpers switch the empty-state layouts and the list on or off by
 * visibility, looking the layouts up in the current view each time.
 */
package com.veltanex.leyou_odp.feas.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnPullEventListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshBase.State;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.network.Protocol;

public abstract class BaseRefreshListFragment extends BaseHttpRefreshFragment {
	protected Context 		mContext;
	protected LinearLayout	listLayout;

	protected TextView			noDataView;
	protected TextView			noLoginView;
	protected LinearLayout		searchLayout,noLoginLay;
	protected EditText			searchEt;
	protected ImageView			paiduImg;
	protected ListView				listView;
	protected PullToRefreshListView pullRefreshListView;

	/**
	 * One-based page counter; this class never changes it on a pull, so paging is tracked by
	 * whatever overrides requestRefresh and requestLoadMore.
	 */
	protected int 					currentPage = 1;
	protected int 					pageSize = 15;

	/**
	 * Set by the pull-event listener just before it dispatches: false for a pull from the top,
	 * true for a pull from the bottom. The request hooks can read it to tell a reload from an
	 * append.
	 */
	protected boolean isLoadMore;
	/**
	 * isViewInitiated, isDataRequested and isVisibleToUser together gate prepareGetData so that
	 * loading waits for both the view and visibility.
	 */
	protected boolean isViewInitiated;
	protected boolean isDataRequested;
	protected boolean isVisibleToUser;
	protected final boolean progressTrue = true;
	protected final boolean progressFalse = false;

	/** 页面初始化, 这里要对子类提供好模板 */
	protected abstract void getDataListFromServer();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with a null parent, so the layout root's own layout_ attributes are not applied
		// against the container.
		View view = inflater.inflate(R.layout.fragment_base_refresh_listview, null);
		// Fields such as pullRefreshListView and listView are assigned here before the view is
		// returned, so they are ready by onViewCreated.
		initPullRefreshListView(view);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The flag is set before prepareGetData runs, so a fragment that was already marked
		// visible loads at this point; otherwise the later visible hint triggers the load.
		isViewInitiated = true;
		prepareGetData();
	}

	public FrameLayout getParentFrameLayout() {
		// Depends on getView() being non-null, so it can only be called while the fragment's view
		// exists.
		FrameLayout xFragmentLayout = (FrameLayout) getView().findViewById(R.id.fr_container);
				 
		return xFragmentLayout;
	}

	/**
	 * 初始化下拉刷新列表
	 * */
	protected void initPullRefreshListView(View view) {
		listLayout = (LinearLayout)view.findViewById(R.id.pull_refresh_list_layout);
		searchLayout = (LinearLayout)view.findViewById(R.id.search_layout);
		paiduImg = (ImageView)view.findViewById(R.id.search_layout_paixu);
		searchEt = (EditText)view.findViewById(R.id.search_layout_et);

		pullRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_list);

		/** 设置刷新的类型, 上下刷新  PULL_FROM_START, PULL_FROM_END, BOTH*/
		pullRefreshListView.setMode(Mode.BOTH);
		
		pullRefreshListView.setOnRefreshListener(new OnRefreshListener<ListView>() {
				@Override
				public void onRefresh(PullToRefreshBase<ListView> xRefreshView) {

				}
		});

		// Both refresh listeners have empty bodies; the actual loading is started from the
		// REFRESHING branch of the pull-event listener below.
		pullRefreshListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				
			}
		});

		/**
		 * PullToRefreshListView的监听事件
		 * */
		pullRefreshListView.setOnPullEventListener(new OnPullEventListener<ListView>() {

					@Override
					public void onPullEvent(PullToRefreshBase<ListView> refreshView, State state, Mode direction) {
						// While the user drags from the top, the label shows the time of this
						// pull, for example the date with an abbreviated month plus the clock
						// time, after the last_updated prefix.
						if (state.equals(State.PULL_TO_REFRESH)) {
							//如果拉动的是到顶部刷新的时候，需要显示上次刷新的时间
						   if (direction == Mode.PULL_FROM_START) {
							    String label = DateUtils.formatDateTime(
							        getActivity(), System.currentTimeMillis(),
							        DateUtils.FORMAT_SHOW_TIME
							        				| DateUtils.FORMAT_SHOW_DATE
							        				| DateUtils.FORMAT_ABBREV_MONTH);
							    label = getString(R.string.last_updated) + label; //getString(R.string.last_updated)上次更新String
							    refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
							   } else {
							    // Passing null clears the label for a pull from the bottom.
							    refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(null);
							   }
						}
						// REFRESHING is reached once a pull is released past its threshold. Only
						// the two concrete directions dispatch; any other direction does nothing.
						if (state.equals(State.REFRESHING)) {
							if (direction == Mode.PULL_FROM_START) {
								isLoadMore = false;
								requestRefresh();
							} else if (direction == Mode.PULL_FROM_END) {
								isLoadMore = true;
								requestLoadMore();
							}
						}
					}
				});

		// The inner ListView is what setListSelection and the coupon empty-state methods act on.
		listView = pullRefreshListView.getRefreshableView();
	}

	
	/**
	 * 无数据 Layout
	 * */
	protected void showNoDatasHint() {
		// With no view (before creation or after destruction) the method does nothing.
		View v = getView();
		if (v!=null) {
			// The hint layout is preferred; if the layout has no such view, this falls back to
			// no_data_layout through showNoDatas.
			LinearLayout iLayout = (LinearLayout) v.findViewById(R.id.no_data_hint_layout);
			if (iLayout != null) {
				iLayout.setVisibility(View.VISIBLE);
			} else {
				showNoDatas();
			}
		}
	}
	
	/**
	 * PullToRefreshListview模式配置
	 * */
	protected void setRefreshListMode(Mode mode) {
		pullRefreshListView.setMode(mode);
	}
	
	/** 上拉刷新Enable */
	protected void pullFromEndEnable(boolean iEnable) {
		// true restores both pulls; false leaves only the pull from the top, which turns off
		// load-more.
		if (iEnable) {
			setRefreshListMode(Mode.BOTH);
		} else {
			setRefreshListMode(Mode.PULL_FROM_START);
		}
	}
	
	/** 设置列表可见性 */
	protected void setRefreshListVisibility(int visibiltity) {
		pullRefreshListView.setVisibility(visibiltity);
	}
	
	/**
	 * 隐藏无数据提示
	 * */
	protected void setNoDatasLayoutVisibility() {
		// Mirrors showNoDatasHint; its fallback, hideNoDatas, also makes listLayout visible again.
		View v = getView();
		if (v!=null) {
			LinearLayout iLayout = (LinearLayout) v.findViewById(R.id.no_data_hint_layout);
			if (iLayout != null) {
				iLayout.setVisibility(View.GONE);
			} else {
				hideNoDatas();
			}
		}
	}
	
	/**
	 * 返利券 Layout
	 * */
	protected void showNoFlHint() 
	{
		View v = getView();
		if (v!=null) {
			// The ListView is hidden even when no_data_hint_yhq_layout is absent. Only when that
			// layout exists is the outer listLayout hidden as well.
			listView.setVisibility(View.GONE);
			LinearLayout iLayout = (LinearLayout) v.findViewById(R.id.no_data_hint_yhq_layout);
			if (iLayout != null) {
				// This hides the whole list container; HideNoYhqHint restores it along with listView.
				listLayout.setVisibility(View.GONE);
				iLayout.setVisibility(View.VISIBLE);
			}
			// The message is set whether or not the coupon layout was found.
			TextView tv = (TextView) v.findViewById(R.id.no_data_hint_yhq_msg);
			if (tv != null) {
				tv.setText("暂时没有返利券");
			}
		}
	}
	/**
	 * Restores listLayout and listView together. If no_data_hint_yhq_layout is absent it does
	 * nothing, so the listView hidden by showNoFlHint stays hidden.
	 */
	protected void HideNoYhqHint() //隐藏
	{
		View v = getView();
		if (v!=null) {
			LinearLayout iLayout = (LinearLayout) v.findViewById(R.id.no_data_hint_yhq_layout);
			if (iLayout != null) {
				listLayout.setVisibility(View.VISIBLE);
				listView.setVisibility(View.VISIBLE);
				iLayout.setVisibility(View.GONE);
			}
		}
	}
	protected void setListSelection(int position) {
		listView.setSelection(position);
	}
	
	/**
	 * Default hooks called from the pull-event listener; both are empty here.
	 */
	protected void requestRefresh() {

	}

	protected void requestLoadMore() {
	
	}

	@Override
	protected void onHttpFailure(int actionId, Throwable error) {
		super.onHttpFailure(actionId, error);
		
		// Each HTTP outcome ends the header or footer animation after the parent's handling;
		// without this call the spinner stays visible.
		pullRefreshListView.onRefreshComplete();
		
	}

	@Override
	protected void onHttpSuccess(Protocol.ProtocolType protocolType, Object object) {
		super.onHttpSuccess(protocolType, object);
		pullRefreshListView.onRefreshComplete();
	}
	
	@Override
	protected void onHttpFailure(String protocolType, String msg) {
		super.onHttpFailure(protocolType, msg);
		pullRefreshListView.onRefreshComplete();
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}
	
	/**
	 * 页面可见时加载数据
	 * */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// This reads the hint that super just stored, so only a true hint updates the field. A
		// false hint leaves isVisibleToUser as it was, which means it stays true once set.
		if(getUserVisibleHint()) {
			this.isVisibleToUser = isVisibleToUser;
			prepareGetData();
		}
	}

	/**
	 * Always forces the load, so isDataRequested never blocks these calls. Each view creation, and
	 * each true hint while the view exists, loads again.
	 */
	private boolean prepareGetData() {
		return prepareGetData(true);
	}

	protected boolean prepareGetData(boolean forceUpdate) {
		// Example: the view is created while the hint is still false, so this returns false. A
		// later setUserVisibleHint(true) finds both flags true and calls getDataListFromServer.
		if (isVisibleToUser && isViewInitiated && (!isDataRequested || forceUpdate)) {
			getDataListFromServer();
			isDataRequested = true;
			isVisibleToUser = true;
			isViewInitiated = true;
			return true;
		}
		return false;
	}
	
	protected void showNoDatas() {
		View v = getView();
		if (v!=null) {
			LinearLayout iLayout = (LinearLayout) v.findViewById(R.id.no_data_layout);
			if (iLayout != null) {
				iLayout.setVisibility(View.VISIBLE);
			}	
		}
	}
	
	protected void hideNoDatas() {
		View v = getView();
		if (v!=null) {
			LinearLayout iLayout = (LinearLayout) v.findViewById(R.id.no_data_layout);
			if (iLayout != null) {
				 // listLayout is made visible together with hiding no_data_layout; it is assigned
				 // in initPullRefreshListView, so this expects that method to have run.
				 listLayout.setVisibility(View.VISIBLE);
			     iLayout.setVisibility(View.GONE);
			}
		}
	}
}

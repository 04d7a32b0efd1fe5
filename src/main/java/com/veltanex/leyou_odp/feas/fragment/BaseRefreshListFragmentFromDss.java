/*
 * Base list fragment built on SmartRefreshLayout. A pull to refresh resets currentPage to 1, and a
 * load-more increments it, before calling the overridable requestRefresh or requestLoadMore hooks.
 * The first load goes through getDataListFromServer once the view exists and the fragment has been
 * marked visible, using the same flag gate as the other list bases. This class does not stop the
 * refresh animations on its own; finishRefreshAction ends whichever animation is still running.
 */
package com.veltanex.leyou_odp.feas.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.veltanex.leyou_odp.feas.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public abstract class BaseRefreshListFragmentFromDss extends BaseHttpFragment {
	protected Context mContext;
	protected LinearLayout listLayout;
	protected ListView listView;
	public SmartRefreshLayout refreshLayout;

	/**
	 * After a refresh the hooks see page 1; the first load-more then sees page 2, because the
	 * counter changes before the hook runs.
	 */
	protected int currentPage = 1;
	protected int pageSize = 15;

	protected boolean isViewInitiated;
	protected boolean isDataRequested;
	protected boolean isVisibleToUser;

	protected abstract void getDataListFromServer();

	protected void requestRefresh() {}
	protected void requestLoadMore() {}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with a null parent, so the root's layout_ attributes are not applied against
		// the container.
		View view = inflater.inflate(R.layout.fragment_base_refresh_listview_from_dss, null);
		refreshLayout=view.findViewById(R.id.smt_refresh_container);
		listView=view.findViewById(R.id.pull_refresh_list);
		// With auto load-more on, reaching the bottom of the list also fires onLoadMore.
		refreshLayout.setEnableAutoLoadMore(true);//开启自动加载功能（非必须）
		refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
			@Override
			public void onLoadMore(RefreshLayout refreshLayout) {
				currentPage++;
				requestLoadMore();
			}

			@Override
			public void onRefresh(RefreshLayout refreshLayout) {
				currentPage = 1;
				requestRefresh();
			}
		});
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The flag is set before the check, so if visibility was already granted, the load starts
		// here.
		isViewInitiated = true;
		prepareGetData();
	}

	/**
	 * 无数据 Layout
	 * */
	protected void showNoDatasHint() {
		View v = getView();
		if (v!=null) {
			LinearLayout iLayout = (LinearLayout) v.findViewById(R.id.no_data_hint_layout);
			if (iLayout != null) {
				iLayout.setVisibility(View.VISIBLE);
			} else {
				showNoDatas();
			}
		}
	}
	public void finishRefreshAction() {
		// Each animation is finished only if it is active, with a 500 ms delay, so one call covers
		// both a refresh and a load-more.
		if(refreshLayout.isRefreshing()) {
			refreshLayout.finishRefresh(500);
		}
		if(refreshLayout.isLoading()) {
			refreshLayout.finishLoadMore(500);
		}

	}

	/** 上拉刷新Enable */
	protected void pullFromEndEnable(boolean iEnable) {
		// Enables or disables only the footer load-more; pull-to-refresh from the top stays on.
		refreshLayout.setEnableLoadMore(iEnable);
	}

	protected void setListSelection(int position) {
		listView.setSelection(position);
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
		// Only a true hint is recorded, so isVisibleToUser never goes back to false here.
		if(getUserVisibleHint()) {
			this.isVisibleToUser = isVisibleToUser;
			prepareGetData();
		}
	}

	private boolean prepareGetData() {
		// Forces the load, so each qualifying lifecycle event reloads even after data was
		// requested.
		return prepareGetData(true);
	}

	@Override
	protected boolean prepareGetData(boolean forceUpdate) {
		// The load needs both flags. Which of onViewCreated or a true visible hint comes second is
		// the one that triggers it.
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
				// listLayout is never assigned in this class, so it is null-checked before use.
				if (listLayout != null) {
					listLayout.setVisibility(View.VISIBLE);
				}
			     iLayout.setVisibility(View.GONE);
			}
		}
	}
}

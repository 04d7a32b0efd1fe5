/*
 * Base list fragment on SmartRefreshLayout that inflates its own layout. A refresh resets
 * currentPage to 1 and a load-more increments it before calling the overridable hooks. Loading
 * through getDataListFromServer waits until the view exists and the fragment has been marked
 * visible. finishRefreshAction ends any running refresh or load-more animation. The empty-state
 * helpers add a customizable coupon hint, and hideNoDatas here hides no_data_hint_layout, not
 * no_data_layout.
 */
package com.veltanex.leyou_odp.feas.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.veltanex.leyou_odp.feas.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public abstract class BaseRefreshListSmrtFragment extends BaseHttpFragment {
	protected Context mContext;
	protected LinearLayout listLayout;
	protected ListView listView;
	public SmartRefreshLayout refreshLayout;

	/**
	 * After a refresh the hooks read page 1; each load-more raises the page before requestLoadMore
	 * runs, so the first one asks for page 2.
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
		// Inflated with a null parent, so the root's layout_ attributes are ignored.
		View view = inflater.inflate(R.layout.fragment_base_refresh_listview_smrt, null);
		refreshLayout=view.findViewById(R.id.smt_refresh_container);
		listView=view.findViewById(R.id.pull_refresh_list);
		// Auto load-more also fires onLoadMore when the list reaches its end.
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
		// Setting the flag first lets an already visible fragment load right away.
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
	/**
	 * Takes a drawable resource id. tv_tip_down and no_data_hint are used without null checks, so
	 * the layout must contain both. The hint gets fixed text, colour and a 14 sp size, with the
	 * drawable placed above the text.
	 */
	protected void showNoDatasHintCustomRes(int drrawable ) {
		View v = getView();
		if (v!=null) {
			View view = v.findViewById(R.id.tv_tip_down);
			view.setVisibility(View.GONE);
			TextView tipView = (TextView) v.findViewById(R.id.no_data_hint);
			tipView.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray_666666));
			tipView.setTextSize(14);
			tipView.setText("暂无优惠券");
			Drawable nav_up=getResources().getDrawable(drrawable);
			// setCompoundDrawables draws with the bounds exactly as given, so the bounds are set
			// to the drawable's minimum size; otherwise the icon would not show at that size.
			nav_up.setBounds(0, 0, nav_up.getMinimumWidth(),nav_up.getMinimumHeight());
			tipView.setCompoundDrawables(null, nav_up, null, null);
			LinearLayout iLayout = (LinearLayout) v.findViewById(R.id.no_data_hint_layout);
			if (iLayout != null) {
				iLayout.setVisibility(View.VISIBLE);
			} else {
				showNoDatas();
			}
		}
	}
	public void finishRefreshAction() {
		// Each finish happens only when that animation is running, after a 500 ms delay, so a
		// single call is safe whichever pull started.
		if(refreshLayout.isRefreshing()) {
			refreshLayout.finishRefresh(500);
		}
		if(refreshLayout.isLoading()) {
			refreshLayout.finishLoadMore(500);
		}

	}

	/** 上拉刷新Enable */
	protected void pullFromEndEnable(boolean iEnable) {
		// Toggles only the footer load-more, not pull-to-refresh.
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
		// Records only true hints; a later false hint leaves the field true.
		if(getUserVisibleHint()) {
			this.isVisibleToUser = isVisibleToUser;
			prepareGetData();
		}
	}

	private boolean prepareGetData() {
		// Forcing means isDataRequested does not prevent repeat loads from these lifecycle calls.
		return prepareGetData(true);
	}

	@Override
	protected boolean prepareGetData(boolean forceUpdate) {
		// Whichever of view creation or a true visible hint happens second starts the load.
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
			// This hides no_data_hint_layout, the view that showNoDatasHint shows. A
			// no_data_layout shown by the showNoDatas fallback stays visible.
			LinearLayout iLayout = (LinearLayout) v.findViewById(R.id.no_data_hint_layout);
			if (iLayout != null) {
				iLayout.setVisibility(View.GONE);
			}
		}
	}
}

/*
 * Base screen for an expandable list with pull-to-refresh from both ends. It loads its layout,
 * finds the list and watches pull events. A pull from the top updates the last-updated label; once
 * refreshing starts, it clears isLoadMore and calls requestRefresh. A pull from the bottom sets
 * isLoadMore and calls requestLoadMore. Subclasses fill in those two hooks, and the HTTP result
 * overrides end the refresh animation.
 */
package com.veltanex.leyou_odp.feas.activity;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnPullEventListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshBase.State;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.network.Protocol.ProtocolType;

public class BaseRefreshExpendListActivity extends BaseHttpActivity {

	protected int currentPage = 1;
	protected int pageSize = 15; // 分页数
	/**
	 * Set just before requestRefresh or requestLoadMore runs, so those hooks and later result
	 * handling can tell which end started the request.
	 */
	protected boolean isLoadMore;
	protected TextView noDataView;
	protected TextView noLoginView;
	protected ExpandableListView listView;
	protected PullToRefreshExpandableListView pullRefreshListView;
	protected LinearLayout noLoginLay;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_base_refresh_expand_list);
		initPullRefreshListView();
	}

	/**
	 * 初始化刷新控件
	 */
	protected void initPullRefreshListView() {
		// Must run after setContentView, since the control comes from the inflated layout.
		pullRefreshListView = (PullToRefreshExpandableListView) findViewById(R.id.pull_refresh_list);
		// BOTH allows pulls from the top and the bottom; pullFromEndEnable can narrow this later.
		pullRefreshListView.setMode(Mode.BOTH);
		// Both refresh listeners are empty; requests start from the pull-event listener below once
		// the state reaches REFRESHING.
		pullRefreshListView.setOnRefreshListener(new OnRefreshListener<ExpandableListView>() {
					@Override
					public void onRefresh(PullToRefreshBase<ExpandableListView> refreshView) {

					}
				});
		pullRefreshListView.setOnRefreshListener(new OnRefreshListener2<ExpandableListView>() {
					@Override
					public void onPullDownToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {

					}

					@Override
					public void onPullUpToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {

					}
				});

		// 监听刷新事件
		pullRefreshListView.setOnPullEventListener(new OnPullEventListener<ExpandableListView>() {
			@Override
			public void onPullEvent(final PullToRefreshBase<ExpandableListView> refreshView, State state,
					Mode direction) {
				// The label shows the time at which the pull begins, as the last_updated string
				// followed by an abbreviated date and time. Bottom pulls clear the label.
				if (state.equals(State.PULL_TO_REFRESH)) {
					if (direction == Mode.PULL_FROM_START) {
						String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
						label = getString(R.string.last_updated) + label;
						refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
					} else {
						refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(null);
					}
				}

				if (state.equals(PullToRefreshBase.State.REFRESHING)) {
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

		// The inner ExpandableListView, which setListSelection scrolls.
		listView = pullRefreshListView.getRefreshableView();
	}

	/**
	 * 刷新请求数据
	 */
	protected void requestRefresh() {
	};

	/**
	 * 加载更多
	 */
	protected void requestLoadMore() {
	};





	/**
	 * 显示无数据提示页面
	 */
	protected void showNoDatasHint() {
		LinearLayout noDatasLayout = (LinearLayout) findViewById(R.id.no_data_hint_layout);
		if (noDatasLayout != null) {
			noDatasLayout.setVisibility(View.VISIBLE);
		}
	}



	protected void setRefreshListMode(Mode mode) {
		pullRefreshListView.setMode(mode);
	}

	/**
	 * false leaves only top pulls, so requestLoadMore can no longer be triggered; true restores
	 * both ends.
	 */
	protected void pullFromEndEnable(boolean bool){
		if (bool) {
			setRefreshListMode(Mode.BOTH);
		} else {
			setRefreshListMode(Mode.PULL_FROM_START);
		}
	}

	protected void setRefreshListVisibility(int visibility){
		pullRefreshListView.setVisibility(visibility);
	}

	/**
	 * Hides the no-data layout, the reverse of showNoDatasHint; both do nothing when the layout
	 * lacks that view.
	 */
	protected void setNoDatasLayoutVisibility() {
		LinearLayout noDatasLayout = (LinearLayout) findViewById(R.id.no_data_hint_layout);
		if (noDatasLayout != null) {
			noDatasLayout.setVisibility(View.GONE);
		}
	}


	protected void setListSelection(int index){
		listView.setSelection(index);
	}

	/**
	 * Ends the refreshing state after the parent's failure handling, so the list can be pulled
	 * again.
	 */
	@Override
	protected void onHttpFailure(String jsonresult, String url) {
		super.onHttpFailure(jsonresult, url);
		pullRefreshListView.onRefreshComplete();
	}

	/**
	 * Ends the refreshing state once a parsed result has been handed over.
	 */
	@Override
	protected void onHttpSuccess(ProtocolType urlType, Object obj) {
		super.onHttpSuccess(urlType, obj);
		pullRefreshListView.onRefreshComplete();
	}
}

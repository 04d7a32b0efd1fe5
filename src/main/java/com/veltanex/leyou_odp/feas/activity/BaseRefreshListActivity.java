/*
 * ListView version of the refresh base screen. It loads the common refresh layout, allows pulls
 * from both ends and turns a pull that reaches refreshing into requestRefresh or requestLoadMore,
 * with isLoadMore telling which one ran. Every onHttpSuccess overload and onHttpFailure(String,
 * String) call the parent first and then end the refresh animation, so the list leaves the
 * refreshing state whichever result path the parent takes.
 */
package com.veltanex.leyou_odp.feas.activity;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnPullEventListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.State;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.network.Protocol.ProtocolType;

public class BaseRefreshListActivity extends BaseHttpActivity {

	protected int currentPage = 1;
	protected int pageSize = 15; // 分页数
	/**
	 * Set before the refresh or load-more hook runs, so the hook and later result handling know
	 * which end was pulled.
	 */
	protected boolean isLoadMore;
	protected TextView noDataView;
	protected ListView listView;
	protected PullToRefreshListView pullRefreshListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_refresh_list);
		initPullRefreshListView();
	}

	/**
	 * 初始化刷新控件
	 */
	protected void initPullRefreshListView() {
		// Needs the layout set in onCreate first, since the control is looked up in it.
		pullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		// BOTH allows pulls from the top and the bottom until pullFromEndEnable or
		// setRefreshListMode changes it.
		pullRefreshListView.setMode(Mode.BOTH);
		// This refresh listener is empty; requests start from the pull-event listener below when
		// the state becomes REFRESHING.
		pullRefreshListView
				.setOnRefreshListener(new OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {

					}
				});

		// 监听刷新事件
		pullRefreshListView
				.setOnPullEventListener(new OnPullEventListener<ListView>() {
					@Override
					public void onPullEvent(
							final PullToRefreshBase<ListView> refreshView,
							State state, Mode direction) {
						// A top pull shows the last_updated string plus the current date and time,
						// abbreviated. A bottom pull shows no label.
						if (state.equals(State.PULL_TO_REFRESH)) {
							if (direction == Mode.PULL_FROM_START) {
								String label = DateUtils.formatDateTime(mContext,
										System.currentTimeMillis(),
										DateUtils.FORMAT_SHOW_TIME
												| DateUtils.FORMAT_SHOW_DATE
												| DateUtils.FORMAT_ABBREV_ALL);
								label = getString(R.string.last_updated)
										+ label;
								refreshView.getLoadingLayoutProxy()
										.setLastUpdatedLabel(label);
							} else {
								refreshView.getLoadingLayoutProxy()
										.setLastUpdatedLabel(null);
							}
						}

						// Only the REFRESHING state starts a request; the flag is set before the
						// hook so the hook can read it.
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

		// The inner ListView that setListSelection scrolls.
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

	/**
	 * false allows only top pulls, which stops requestLoadMore from being triggered; true
	 * re-enables both ends.
	 */
	protected void pullFromEndEnable(boolean bool){
		if (bool) {
			setRefreshListMode(Mode.BOTH);
		} else {
			setRefreshListMode(Mode.PULL_FROM_START);
		}
	}

	protected void setRefreshListMode(Mode mode){
		pullRefreshListView.setMode(mode);
	}

	protected void setRefreshListVisibility(int visibility){
		pullRefreshListView.setVisibility(visibility);
	}
	
	/**
	 * Hides the no-data layout, the reverse of showNoDatasHint; both do nothing if the layout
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
	 * Ends the refresh after the parent's failure handling, so another pull can start.
	 */
	@Override
	protected void onHttpFailure(String jsonresult, String url) {
		super.onHttpFailure(jsonresult, url);
		pullRefreshListView.onRefreshComplete();
	}

	@Override
	protected void onHttpSuccess(ProtocolType urlType, Object obj) {
		super.onHttpSuccess(urlType, obj);
		pullRefreshListView.onRefreshComplete();
	}

	/**
	 * Each success overload ends the refresh after the parent's handling, so the list leaves the
	 * refreshing state whichever overload the parent calls.
	 */
	@Override
	protected void onHttpSuccess(String jsonresult) {
		super.onHttpSuccess(jsonresult);
		pullRefreshListView.onRefreshComplete();
	}

	@Override
	protected void onHttpSuccess(Object obj) {
		super.onHttpSuccess(obj);
		pullRefreshListView.onRefreshComplete();
	}

	@Override
	protected void onHttpSuccess(ProtocolType urlType, String jsonresult) {
		super.onHttpSuccess(urlType, jsonresult);
		pullRefreshListView.onRefreshComplete();
	}

	@Override
	protected void onHttpSuccess(ProtocolType urlType, Object obj,
			String jsonresult) {

		super.onHttpSuccess(urlType, obj, jsonresult);
		pullRefreshListView.onRefreshComplete();
	}

}

/*
 * Searches products by keyword as the user types and shows the paged results in an always-expanded
 * list, where each product can be put up or taken down. Each text change cancels and restarts a
 * one-second timer. When it fires, a message to mHandler sends the product request, and
 * onHttpSuccess merges the returned page into allProducts and rebuilds the adapter. currentPage
 * and loadingMore are shared by the text watcher, refresh, load-more and the response handlers. A
 * successful up or down change reloads the results and posts EventBus strings so other screens can
 * refresh.
 */
package com.veltanex.leyou_odp.feas.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ExpandableListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.adapter.AllProductAdapter;
import com.veltanex.leyou_odp.feas.manager.OnDialogButtonClickListener;
import com.veltanex.leyou_odp.feas.network.Protocol.ProtocolType;
import com.veltanex.leyou_odp.feas.response.AllProductEntity;
import com.veltanex.leyou_odp.feas.response.BaseEntity;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SearchShopActivity extends BaseRefreshExpendListActivity {
	/**
	 * EventBus string that makes onEvent reload page 1 with the current search text.
	 */
	public static final String REFRESH = "refresh";//  刷新
	/**
	 * position and indexY hold the first visible row and its pixel offset, saved when scrolling
	 * stops and restored after each adapter rebuild so the list does not jump back to the top.
	 */
	private int position;
	private int indexY;
	private EditText searchEditText;
	private List<AllProductEntity.AllProduct> allProducts = new ArrayList<>();
	private Timer mTimer;
	private TimerTask mTimerTask;
	private View mView;
	/**
	 * Set only by requestLoadMore and cleared on any product response or failure, so onHttpFailure
	 * rolls back the page only for load-more requests.
	 */
	private boolean loadingMore;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showSearchLayout();
		EventBus.getDefault().register(this);
		listView.setGroupIndicator(null);

		searchEditText = (EditText) findViewById(R.id.search_edit);
		searchEditText.setHint(R.string.search_edit_hind_pro);
		searchEditText.addTextChangedListener(textWatcher);

		mView = LayoutInflater.from(getActivity()).inflate(R.layout.foot_view, null);
		// Only pull-from-start is enabled at first; load-more is switched on later by
		// pullFromEndEnable once a full page arrives.
		setRefreshListMode(PullToRefreshBase.Mode.PULL_FROM_START);

		refreshListView(allProducts);
	}

	@Subscribe
	public void onEvent(String event) {
		// Every String posted on EventBus arrives here; any other value, such as the ones this
		// class posts after an up or down change, is ignored.
		if (event.equals(REFRESH)) {
			currentPage = 1;
			requestNetwork(true, searchEditText.getText().toString());
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		stopTimer();
		// Drops a pending search message so no request is sent after the screen is gone.
		mHandler.removeMessages(1);
	}

	//关掉延时搜索计时器
	public void stopTimer() {
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		if (mTimerTask != null) {
			mTimerTask.cancel();
			mTimerTask = null;
		}
	}

	// 启动定时器，1秒后触发搜索
	public void startTimer() {
		// The task runs on the timer's own thread, so it only posts message 1 and leaves the
		// request to mHandler.
		mTimerTask = new TimerTask() {
			@Override
			public void run() {
				mHandler.sendEmptyMessage(1);
			}
		};
		// The timer is created fresh each time, so callers run stopTimer first. Typing "a" then
		// "b" quickly cancels the first schedule, and one request for "ab" goes out one second
		// after the last key.
		mTimer = new Timer(true);
		mTimer.schedule(mTimerTask, 1000);
	}

	private TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

		}

		@Override
		public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

		}

		@Override
		public void afterTextChanged(Editable editable) {
			// Text that is only whitespace counts as empty: the list is cleared and no request is
			// scheduled.
			if (!TextUtils.isEmpty(searchEditText.getText().toString().trim())) {
				listView.removeFooterView(mView);
				currentPage = 1;
				//先移除上一个请求
				stopTimer();
				//再添加下一个请求
				startTimer();

				// Pulling is off while a search is pending so a refresh cannot race the delayed
				// request.
				setRefreshListMode(PullToRefreshBase.Mode.DISABLED);
			} else {
				allProducts.clear();
				refreshListView(allProducts);
				setRefreshListMode(PullToRefreshBase.Mode.PULL_FROM_START);
			}
		}
	};

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The text is checked again because it may have been cleared during the one-second
			// wait.
			if (!TextUtils.isEmpty(searchEditText.getText().toString().trim())) {
				requestNetwork(true, searchEditText.getText().toString().trim());
			}
		}
	};

	private void requestNetwork(boolean requestDialog, String key) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("page", currentPage + "");
		map.put("key", key);
		map.put("pageSize", pageSize + "");

		RSAUploadTask task = new RSAUploadTask(ProtocolType.ODP_PRODUCT, map, AllProductEntity.class);
		task.execute();
		// requestDialog decides whether progress is shown; the reload after an up or down change
		// passes false.
		setProgressShown(requestDialog);
	}

	/**
	 * status is "U" to put a product up and "D" to take it down, as passed by the adapter
	 * callbacks.
	 */
	private void requestUpNetWork(String productId, String odpProId, String status) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("productId", productId);
		map.put("odpProId", odpProId);
		map.put("status", status);

		RSAUploadTask task = new RSAUploadTask(ProtocolType.UP_ODP_PRO, map, BaseEntity.class);
		task.execute();
		setProgressShown(true);
	}

	@Override
	protected void requestRefresh() {
		currentPage = 1;
		if (TextUtils.isEmpty(searchEditText.getText().toString())) {
			UiUtils.showCrouton(getActivity(), "请输入搜索的商品");
			// Ends the pull gesture that started this refresh, since no request will finish it.
			pullRefreshListView.onRefreshComplete();
		} else {
			requestNetwork(true, searchEditText.getText().toString());
		}
	}

	@Override
	protected void requestLoadMore() {
		// The page counter goes up before the request is sent and is stepped back if the request
		// fails.
		currentPage++;
		loadingMore = true;
		requestNetwork(true, searchEditText.getText().toString());

	}

	@Override
	protected void onHttpSuccess(ProtocolType protocolType, Object result, String msg) {
		super.onHttpSuccess(protocolType, result, msg);
		if (protocolType == ProtocolType.ODP_PRODUCT) {
			loadingMore = false;
			AllProductEntity entity = (AllProductEntity) result;
			if (TextUtils.equals(entity.success, "1")) {
				int total = 0;
				if (entity.result != null) {
					// Page 1 replaces the list and later pages append to it. total is the count
					// before appending, so with 20 rows shown and 20 new ones, the list holds 40
					// and selects row 20, the first new one.
					if (currentPage == 1) {
						allProducts.clear();
					}
					total = allProducts.size();
					allProducts.addAll(entity.result);

					// A short page marks the end: with pageSize 20 and 7 results, pull-from-end is
					// turned off.
					if (entity.result.size() < pageSize) {
						pullFromEndEnable(false);
					} else {
						pullFromEndEnable(true);
					}
				}
				refreshListView(allProducts);
				if (total > 0) {
					setListSelection(total);
				}
			} else {
				if (currentPage > 1) {
					// The page is stepped back on an unsuccessful response so the next load asks
					// for the same page again.
					currentPage--;
				}
				if (getActivity() != null) {
					UiUtils.updateAndLogin(entity.success, entity.message, getActivity());
				}
			}
		}

		if (protocolType == ProtocolType.UP_ODP_PRO) {
			BaseEntity entity = (BaseEntity) result;
			if (TextUtils.equals(entity.success, "1")) {
				requestNetwork(false, searchEditText.getText().toString());
				// These strings notify other subscribers that product lists changed.
				EventBus.getDefault().post("all");
				EventBus.getDefault().post("up_pro");
				EventBus.getDefault().post("down_pro");
				UiUtils.updateAndLogin(entity.success, entity.message, getActivity());
			} else {
				UiUtils.updateAndLogin(entity.success, entity.message, getActivity());
			}
		}
	}

	/**
	 * 刷新列表
	 */
	private void refreshListView(List<AllProductEntity.AllProduct> allProducts) {
		showNoDataHint();
		// A new adapter is built on every refresh, so listeners and group expansion are set up
		// again each time.
		final AllProductAdapter adapter = new AllProductAdapter(getActivity(), allProducts, "");
		listView.setAdapter(adapter);
		listView.setSelectionFromTop(position, indexY);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// The scroll position is recorded only when scrolling stops, which keeps the saved
				// value stable.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					position = listView.getFirstVisiblePosition();
					View v = listView.getChildAt(0);
					indexY = (v == null) ? 0 : v.getTop();
				}
			}

			@Override
			public void onScroll(AbsListView absListView, int i, int i1, int i2) {

			}
		});

		// Groups are expanded right after the adapter is set so products show without tapping a
		// group.
		int groupCount = listView.getCount();
		for (int i = 0; i < groupCount; i++) {
			listView.expandGroup(i);
		}

		listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				// Returning true consumes the click, so groups can never be collapsed.
				return true;
			}
		});

		adapter.setTextBtnClickListener(new AllProductAdapter.TextBtnClickListener() {
			@Override
			public void upClickListener(String productId, String odpProId, int groupPosition, int childPosition) {
				requestUpNetWork(productId, odpProId, "U");
			}

			@Override
			public void downClickListener(final String productId, final String odpProId, int groupPosition, int childPosition) {
				// Taking a product down needs confirmation in a dialog, while putting one up is
				// sent at once.
				UiUtils.showTwoDialog2(getActivity(), getString(R.string.down_whether), getString(R.string.again_login), getString(R.string.btn_cancel), new OnDialogButtonClickListener() {
					@Override
					public void butSureClick(String content) {
						requestUpNetWork(productId, odpProId, "D");
					}

					@Override
					public void butCancelClick() {

					}
				});
			}
		});
	}

	@Override
	protected void onHttpFailure(String code, String msg) {
		super.onHttpFailure(code, msg);
		// Only a failed load-more undoes the page increment; a failed page-1 request leaves
		// currentPage at 1.
		if (loadingMore && currentPage > 1) {
			currentPage--;
		}
		loadingMore = false;
		showNoDataHint();
	}

	private void showNoDataHint() {
		// The no-data hint shows only when the list is empty; otherwise the no-data layout is
		// hidden.
		if (allProducts != null && allProducts.size() <= 0) {
			showNoDatasHint();
		} else {
			setNoDatasLayoutVisibility();
		}
	}
}

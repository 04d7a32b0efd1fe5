/*
 * Lists products with status "D" in a grouped list that always stays expanded, and lets the user
 * change a product's status. Initial loading, pull-down refresh and the XJ_PRO EventBus event all
 * call requestNetwork. onHttpSuccess merges the result and rebuilds the adapter through
 * refreshListView. The adapter's up and down buttons send an UP_ODP_PRO request, the down button
 * only after a confirm dialog. A successful change posts events that make the lists reload. The
 * scroll position lives in static fields shared by every instance.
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

/**
 * 上架界面下架Fragment
 */

public class XiajiaProductFragment extends BaseRefreshExpandableListFragment {
	private List<AllProductEntity.AllProduct> allProducts = new ArrayList<>();
	public static final String XJ_PRO = "down_pro";
	/**
	 * These are static, so the saved scroll position survives each adapter rebuild and carries
	 * across instances. Childposition holds the first visible position and Groupposition holds
	 * that row's top offset in pixels.
	 */
	public static int Childposition;
	public static int Groupposition;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		listView.setGroupIndicator(null);
		//注册EventBus
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		//设置下拉刷新模式
		setRefreshListMode(PullToRefreshBase.Mode.PULL_FROM_START);
	}

	@Override
	protected void getDataFromServer() {
		super.getDataFromServer();
		//进行网络请求
		requestNetwork(true);
	}

	@Override
	protected void requestRefresh() {
		//重置当前页为默认的1
		currentPage = 1;
		//进行网络请求
		requestNetwork(true);
	}

	@Subscribe
	public void onEvent(String event) {
		// Strings meant for other subscribers are ignored. On a match the list reloads at the
		// current page and shows no spinner.
		if (TextUtils.equals(event, XJ_PRO)) {
			//从网络取数据
			requestNetwork(false);
		}
	}

	//进行网络请求
	private void requestNetwork(boolean show) {
		//参数集合
		Map<String, String> paramMap = new HashMap<>();
		// The list request always asks for status "D". requestUpNetWork instead sends "U" or "D"
		// for a single product.
		paramMap.put("status", "D");
		//网络请求方式
		new RSAUploadTask(Protocol.ProtocolType.ODP_PRODUCT, paramMap, AllProductEntity.class).execute();
		//显示等待加载圈
		setProgressShown(show);
	}

	//进行网络请求
	private void requestUpNetWork(String productId, String odpProId, String status) {
		//参数集合
		Map<String, String> paramMap = new HashMap<>();
		paramMap.put("productId", productId);
		paramMap.put("odpProId", odpProId);
		paramMap.put("status", status);
		//网络请求方式
		new RSAUploadTask(Protocol.ProtocolType.UP_ODP_PRO, paramMap, BaseEntity.class).execute();
		//显示等待加载圈
		setProgressShown(true);
	}

	@Override
	protected void onHttpSuccess(Protocol.ProtocolType type, Object result, String msg) {
		super.onHttpSuccess(type, result, msg);
		if (type == Protocol.ProtocolType.ODP_PRODUCT) {
			//强转
			AllProductEntity allProduct = (AllProductEntity) result;
			if (TextUtils.equals(allProduct.success, "1")) {
				// size holds the row count before this page. For example, with 10 rows shown and a
				// later page returning 5, size is 10, the list grows to 15 and the selection jumps
				// to row 10, the first new row. On page 1 the list has just been cleared, so size
				// is 0 and no jump is made.
				int size = 0;
				if (allProduct.result != null) {
					//判断如果想请求第一页
					if (currentPage == 1) {
						//则清空原有数据
						allProducts.clear();
					}
					//记录原始数据的条数
					size = allProducts.size();
					//重新赋值
					allProducts.addAll(allProduct.result);
				}
				//刷新listView
				refreshListView(allProducts);
				if (size > 0) {
					//跳转指定的位置
					setListSelection(size);
				}
			} else {
				if (getActivity() != null)
					UiUtils.updateAndLogin(allProduct.success, allProduct.message, getActivity());
			}
		}

		if (type == Protocol.ProtocolType.UP_ODP_PRO) {
			//强转
			BaseEntity baseEntity = (BaseEntity) result;
			if (TextUtils.equals(baseEntity.success, "1")) {
				// XJ_PRO reloads this list through onEvent. "all" and "up_pro" reach any other
				// subscribers of those strings.
				EventBus.getDefault().post("all");
				EventBus.getDefault().post("up_pro");
				EventBus.getDefault().post(XJ_PRO);
				UiUtils.updateAndLogin(baseEntity.success, baseEntity.message, getActivity());
			} else {
				UiUtils.updateAndLogin(baseEntity.success, baseEntity.message, getActivity());
			}
		}
	}

	//刷新listView
	private void refreshListView(List<AllProductEntity.AllProduct> allProductFatherMoudles) {
		//无数据提示
		showNoDataHint();
		// A new adapter is created on every result, so the scroll position and group expansion
		// below are applied again each time.
		final AllProductAdapter allProductAdapter = new AllProductAdapter(getActivity(), allProductFatherMoudles, XJ_PRO);
		listView.setAdapter(allProductAdapter);
		//记录上次查看数据的位置
		listView.setSelectionFromTop(Childposition, Groupposition);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				//当不滚动时
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					//获取第一个可见位置
					Childposition = listView.getFirstVisiblePosition();
					//获取第一个视图
					View v = listView.getChildAt(0);
					Groupposition = (v == null) ? 0 : v.getTop();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});

		//全部展开
		int count = listView.getCount();
		// Expands every group. The click listener below consumes group clicks, so tapping a header
		// cannot collapse it.
		for (int i = 0; i < count; i++) {
			listView.expandGroup(i);
		}
		listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				return true;
			}
		});
		allProductAdapter.setTextBtnClickListener(new AllProductAdapter.TextBtnClickListener() {

			@Override
			public void upClickListener(final String productId, final String odpProId, int position, int childPosition) {
				//上架的文字按钮的点击事件
				requestUpNetWork(productId, odpProId, "U");
			}

			@Override
			public void downClickListener(final String productId, final String odpProId, int groupPosition, int childPosition) {
				// Taking a product down asks for confirmation first, while putting one up sends
				// the request at once.
				UiUtils.showTwoDialog2(getActivity(), getString(R.string.down_whether), getString(R.string.again_login), getString(R.string.btn_cancel), new OnDialogButtonClickListener() {
					@Override
					public void butSureClick(String mString) {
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
	protected void onHttpFailure(String url, String msg) {
		// Re-checks the empty hint against the rows already loaded, since a failed request leaves
		// them unchanged.
		super.onHttpFailure(url, msg);
		//无数据提示
		showNoDataHint();
	}

	//无数据提示
	private void showNoDataHint() {
		if (allProducts != null && allProducts.size() <= 0) {
			showNoDatasHint();
		} else {
			setNoDatasLayoutVisibility();
		}
	}

	@Override
	public void onDestroy() {
		// The fragment is unregistered only here, so events still reach it after its view is gone
		// until the fragment itself is destroyed.
		super.onDestroy();
		//注销EventBus
		EventBus.getDefault().unregister(this);
	}
}

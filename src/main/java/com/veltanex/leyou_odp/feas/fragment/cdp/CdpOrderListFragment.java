/*
 * Shows a paged list of distribution orders for the status given to newInstance, with pull-down
 * refresh and pull-up loading. requestNetwork sends the page number, page size and status through
 * Retrofit. On success the page is appended, or replaces the list on page 1, and load-more is
 * switched off once a short page arrives; refreshListView then rebuilds the adapter. The adapter's
 * cancel and confirm-delivery actions send their own requests. On success they post REFRESH, which
 * every registered instance receives, so each status list reloads. "CdpOrderPagerFragment_REFRESH"
 * is posted alongside for whatever listens to it.
 */
package com.veltanex.leyou_odp.feas.fragment.cdp;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;

import com.veltanex.leyou_odp.feas.adapter.CdpOrderListAdapter;
import com.veltanex.leyou_odp.feas.fragment.BaseRefreshListFragment;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.network.retrofit.response.CdpOrderListRespEntity;
import com.veltanex.leyou_odp.feas.response.BaseEntity;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 分销订单
 */
public class CdpOrderListFragment extends BaseRefreshListFragment {
    private List<CdpOrderListRespEntity.DataBean.OrderBean> resultList = new ArrayList<>();
    private CdpOrderListAdapter<CdpOrderListRespEntity.DataBean.OrderBean> adapter;
    /**
     * Posted after a cancel or a delivery confirmation. Any instance registered between onCreate
     * and onDestroy reloads page 1 when it receives this.
     */
    public static final String REFRESH = "CdpOrderListFragment_REFRESH";
    /**
     * position holds the first visible row and indexY its top offset in pixels. Both are saved
     * when scrolling stops and applied again to each new adapter.
     */
    private int position;
    private int indexY;

    /**
     * The status string is stored under "status" and read back by requestNetwork through
     * requireArguments, which throws if the fragment has no arguments.
     */
    public static CdpOrderListFragment newInstance(String param1) {
        CdpOrderListFragment fragment = new CdpOrderListFragment();
        Bundle args = new Bundle();
        args.putString("status", param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts for the whole fragment lifetime, from onCreate to onDestroy, not just
        // while a view exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(String event) {
        if (TextUtils.equals(event, REFRESH)) {
            requestRefresh();
            EventBus.getDefault().post("CdpOrderPagerFragment_REFRESH");
        }
    }

    @Override
    protected void requestRefresh() {
        // Resetting to 1 makes the success handler clear the old rows before it adds the new page.
        currentPage = 1;
        requestNetwork(true);
        EventBus.getDefault().post("CdpOrderPagerFragment_REFRESH");
    }

    @Override
    protected void requestLoadMore() {
        // The page is incremented before the request and is rolled back on failure, so a
        // failed load-more asks for that page again on the next attempt.
        currentPage += 1;
        requestNetwork(true);
    }

    @Override
    protected void getDataListFromServer() {
        requestNetwork(true);
    }

    private void requestNetwork(boolean show) {
        setProgressShown(show);
        final Map<String, String> map = new HashMap<>();
        map.put("pageNo", String.valueOf(currentPage));
        map.put("pageSize", String.valueOf(pageSize));
        map.put("orderStatus", requireArguments().getString("status"));
        RetrfitUtil.getRetrfitInstance(getActivity())
                .create(API.ApiCdpOrdersList.class)
                .getCall(map)
                .enqueue(new MyRetrfitCallback<CdpOrderListRespEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(CdpOrderListRespEntity respEntity) {
                        pullRefreshListView.onRefreshComplete();
                        setProgressShown(false);
                        int size = 0;
                        // A null list leaves the rows and the load-more setting untouched, but the
                        // list view is still rebuilt below.
                        if (respEntity.data.list != null) {
                            if (currentPage == 1) {
                                resultList.clear();
                            }
                            size = resultList.size();
                            resultList.addAll(respEntity.data.list);

                            // A page shorter than pageSize is treated as the last one. For
                            // example, with pageSize 10 and 7 orders returned, pull-up loading is
                            // switched off; a full page of 10 switches it back on.
                            if (respEntity.data.list.size() < pageSize) {
                                pullFromEndEnable(false);
                            } else {
                                pullFromEndEnable(true);
                            }
                        }
                        refreshListView(resultList);
                        // size is the row count before this page, so on load more the list jumps
                        // to the first new row. On page 1 size is 0 and no jump is made.
                        if (size > 0) {
                            setListSelection(size);
                        }
                    }

                    @Override
                    public void onApiOrHttpFailure(String resultStr) {
                        setProgressShown(false);
                        // Only pages past the first are rolled back, so currentPage never drops
                        // below 1.
                        if (currentPage > 1) {
                            currentPage--;
                        }
                        UiUtils.showCrouton(getActivity(), resultStr);
                        pullRefreshListView.onRefreshComplete();
                    }
                });
    }

    private void refreshListView(List<CdpOrderListRespEntity.DataBean.OrderBean> resultList) {
        //无数据提示
        showNoDataHint();//展示空视图
        // The adapter and its listeners are recreated for every result, so the saved scroll
        // position is restored right after. On load more, the setListSelection call that follows
        // overrides that position.
        adapter = new CdpOrderListAdapter<>(getActivity(), resultList);
        //设置适配器
        listView.setAdapter(adapter);
        //记录上次查看数据的位置
        listView.setSelectionFromTop(position, indexY);
        //给listView添加滑动时候的监听事件
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                //当不滚动时
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    position = listView.getFirstVisiblePosition();
                    //获取第一个视图
                    View v = listView.getChildAt(0);
                    indexY = (v == null) ? 0 : v.getTop();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        adapter.setOnCancelListener(new CdpOrderListAdapter.OrderCancelListener() {
            @Override
            public void onCancel(String orderId) {
                orderCancelReq(orderId);
            }
        });

        adapter.setOnDeliverConfirmListener(new CdpOrderListAdapter.OrderDeliveryConfirmListener() {
            @Override
            public void onDeliveryConfirm(String orderId) {
                confirmDelivery(orderId);
            }
        });
    }


    /**
     * Sends the order id to the confirm-delivery endpoint. On success it posts REFRESH so all
     * order lists reload; on failure it only shows the message and leaves the list as it is.
     */
    private void confirmDelivery(String orderId) {
        setProgressShown(true);
        final Map<String, String> map = new HashMap<>();
        map.put("orderId", orderId);
        RetrfitUtil.getRetrfitInstance(getActivity())
                .create(API.ApiConfirmDeliver.class)
                .getCall(map)
                .enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(BaseEntity result) {
                        setProgressShown(false);
                        UiUtils.showCrouton(getActivity(), "确认成功");
                        EventBus.getDefault().post(REFRESH);
                        EventBus.getDefault().post("CdpOrderPagerFragment_REFRESH");
                    }

                    @Override
                    public void onApiOrHttpFailure(String resultStr) {
                        setProgressShown(false);
                        UiUtils.showCrouton(getActivity(), resultStr);
                    }
                });
    }

    /**
     * Follows the same flow as confirmDelivery but calls the order-cancel endpoint, and shows its
     * own success message.
     */
    private void orderCancelReq(String orderId) {
        setProgressShown(true);
        final Map<String, String> map = new HashMap<>();
        map.put("orderId", orderId);
        RetrfitUtil.getRetrfitInstance(getActivity())
                .create(API.ApiCpdOrderCancel.class)
                .getCall(map)
                .enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(BaseEntity result) {
                        setProgressShown(false);
                        UiUtils.showCrouton(getActivity(), "取消成功");
                        EventBus.getDefault().post(REFRESH);
                        EventBus.getDefault().post("CdpOrderPagerFragment_REFRESH");
                    }

                    @Override
                    public void onApiOrHttpFailure(String resultStr) {
                        setProgressShown(false);
                        UiUtils.showCrouton(getActivity(), resultStr);
                    }
                });
    }

    //无数据提示
    private void showNoDataHint() {
        // The empty layout shows only when no rows are held; any row hides it.
        if (resultList != null && resultList.size() <= 0) {
            showNoDatasHint();
        } else {
            setNoDatasLayoutVisibility();
        }
    }
}

/*
 * Shows a paged list of customer orders from the order-list API, filtered to orderStatus 2 and
 * distributionStatus 1, and lets the user mark an order as delivered. The base class's load,
 * refresh and load-more hooks set currentPage and call requestNetwork. On success, requestNetwork
 * hands the page to initAdapter, which merges it into customerOrderList and rebinds the list view.
 * String events on the default EventBus reset to page 1 and reload, and a pull-to-refresh also
 * posts "num_refresh" to the bus. Finishing a delivery calls the finish-order API and, on success,
 * reloads from page 1; the scroll position saved when scrolling stops is restored after each
 * rebind.
 */
package com.veltanex.leyou_odp.feas.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;

import com.veltanex.leyou_odp.feas.adapter.SjhsDjdListAdapter;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtilTest;
import com.veltanex.leyou_odp.feas.response.CustomerOrderListEntity;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SjhsPszListFragment extends BaseRefreshListFragment {
    /**
     * Event string that reloads page 1 without showing the progress indicator.
     */
    public static final String LIST_REFRESH = "list_refresh";
    /**
     * Event string that reloads page 1 with the progress indicator shown.
     */
    public static final String SJHS_ORDER = "sjhs_order";

    /**
     * Rebuilt on every successful response from customerOrderList, which accumulates all pages.
     */
    SjhsDjdListAdapter<CustomerOrderListEntity.CustomerOrderList> adapter;
    private List<CustomerOrderListEntity.CustomerOrderList> customerOrderList = new ArrayList<>();
    /**
     * Top offset of the first visible row, recorded when scrolling goes idle and passed to
     * setSelectionFromTop after each rebind; starts at 0.
     */
    private int indexY;
    /**
     * Adapter index of the first visible row, recorded together with indexY; starts at 0, so the
     * first load opens at the top.
     */
    private int position;
    private String positionId;


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered here and unregistered in onDestroy; a view recreated without the fragment
        // being destroyed keeps the existing registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    @Override
    protected void getDataListFromServer() {
        requestNetwork(true);
    }

    @Override
    protected void requestRefresh() {
        // Page 1 makes initAdapter clear the accumulated rows instead of appending.
        currentPage = 1;
        //发消息，通知刷新数量
        EventBus.getDefault().post("num_refresh");
        requestNetwork(true);
    }

    @Override
    protected void requestLoadMore() {
        // Incremented before the request; a failed load-more steps currentPage back.
        currentPage += 1;
        requestNetwork(true);
    }


    @Subscribe
    public void onEvent(String msg) {
        // Every String posted on the default bus arrives here, including the "num_refresh" this
        // fragment posts itself; only the two constants trigger a reload, and the rest are
        // ignored.
        if (msg.equals(LIST_REFRESH)) {
            currentPage = 1;
            requestNetwork(false);
        }
        if (msg.equals(SJHS_ORDER)) {
            currentPage = 1;
            requestNetwork(true);
        }
    }

    /**
     * 获取服务站商家开单列表
     */
    private void requestNetwork(boolean isShow) {
        setProgressShown(isShow);
        Map<String, String> params = new HashMap<String, String>();
        // These fixed filters pick which orders appear; SjhsYwcListFragment calls the same
        // endpoint with orderStatus 3 and distributionStatus 2.
        params.put("isUse", "0");
        // User name and code come from preferences and default to an empty string when unset.
        params.put("colaNum", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.USER_NAME, ""));
        params.put("receivingStatus", "1");
        params.put("orderStatus", "2");
        params.put("distributionStatus", "1");
        params.put("page", String.valueOf(currentPage));//要求字符串类型
        params.put("pageSize", String.valueOf(pageSize));//要求字符串类型
        params.put("serverCode", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.CODE, ""));
        retrofit2.Call<CustomerOrderListEntity> purchaseList =
                RetrfitUtilTest.getRetrfitInstance(getActivity()).create(API.ApiHSOrderList.class).getCall(params);
        // Both outcomes hide the progress indicator and end the pull-to-refresh animation,
        // whichever path started the request.
        purchaseList.enqueue(new MyRetrfitCallback<CustomerOrderListEntity>(getActivity()) {
            @Override
            public void onApiSuccess(CustomerOrderListEntity result) {
                setProgressShown(false);
                pullRefreshListView.onRefreshComplete();
                initAdapter(result);
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                // Undoes the increment made by requestLoadMore, so the next load-more asks for the
                // same page again; for example, a failed request for page 3 leaves currentPage at
                // 2. Page 1 is never decremented.
                if (currentPage > 1) {
                    currentPage--;
                }
                pullRefreshListView.onRefreshComplete();
                UiUtils.showCrouton(getActivity(), message);
            }
        });
    }

    /**
     * 订单完成接口
     */
    private void requestFinishOrder(boolean show, String outOrderNo) {
        // The order is identified only by outOrderNo together with the user name and code from
        // preferences.
        setProgressShown(show);
        Map<String, String> params = new HashMap<String, String>();
        params.put("colaNum", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.USER_NAME, ""));
        //仓库订单编号
        params.put("outOrderNo", outOrderNo);
        params.put("serverCode", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.CODE, ""));
        retrofit2.Call<CustomerOrderListEntity> finishOrder =
                RetrfitUtilTest.getRetrfitInstance(getActivity()).create(API.ApiHSFinishOrder.class).getCall(params);
        finishOrder.enqueue(new MyRetrfitCallback<CustomerOrderListEntity>(getActivity()) {
            @Override
            public void onApiSuccess(CustomerOrderListEntity result) {
                setProgressShown(false);
                // Reloads from the first page.
                currentPage = 1;
                requestNetwork(true);//刷新列表
                // Shows the server's message, while the page-1 reload queued above is still
                // running.
                UiUtils.showCrouton(getActivity(), result.message);
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), message);
            }
        });
    }

    private void initAdapter(CustomerOrderListEntity result) {
        // A page-1 response replaces the rows, and any later page appends to them.
        if (currentPage == 1) {
            customerOrderList.clear();
        }
        // Row count before appending, for example 20 when page 2 arrives with pageSize 20; the
        // list grows to 40, and setListSelection(20) targets the first new row.
        int s = customerOrderList.size();
        customerOrderList.addAll(result.result);

        // A page shorter than pageSize counts as the last one and turns off pull-from-end loading.
        // When the total is an exact multiple of pageSize, it takes one more load-more, which
        // returns fewer rows, before loading turns off.
        if (result.result.size() < pageSize) {
            pullFromEndEnable(false);

        } else pullFromEndEnable(true);

        // s is 0 after a page-1 clear, so the selection moves only when rows are appended.
        if (s > 0)
            setListSelection(s);
        showNoDataHint();
        // Each response builds a new adapter over the same list object, and the click listener
        // below is attached to that new adapter.
        adapter = new SjhsDjdListAdapter<>(getActivity(), customerOrderList);
        listView.setAdapter(adapter);
        // Reapplies the row and offset saved at the last idle scroll, after setAdapter has reset
        // the list position.
        listView.setSelectionFromTop(position, indexY);

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Only the resting position is saved; getChildAt(0) returns null when no rows are
                // laid out, which gives an offset of 0.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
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
        SjhsDjdListAdapter.ItemClickListener listener = new SjhsDjdListAdapter.ItemClickListener() {

            @Override
            public void onOrderSureClick(int pos, String id) {
                positionId = id;
            }


            @Override
            public void onDistributionClick(int pos, String outOrderNo, String name, String mode) {

            }

            // Sends the row's outOrderNo to requestFinishOrder, which refreshes the whole list on
            // success.
            @Override
            public void onDeliveryFinishClick(int pos, String outOrderNo) {
                //订单送达
                requestFinishOrder(true, outOrderNo);
            }
        };
        adapter.setItemClickListener(listener);

    }

    private void showNoDataHint() {
        // Shows the empty-state hint when no rows have accumulated; otherwise it calls
        // setNoDatasLayoutVisibility.
        if (customerOrderList != null && customerOrderList.size() <= 0) {
            showNoDatasHint();
        } else
            setNoDatasLayoutVisibility();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded register in onViewCreated.
        EventBus.getDefault().unregister(this);
    }


}

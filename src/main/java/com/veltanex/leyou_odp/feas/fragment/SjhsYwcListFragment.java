/*
 * Shows a paged, read-only list of customer orders from the same order-list API, filtered to
 * orderStatus 3 and distributionStatus 2. Refresh, load-more and the two EventBus string events
 * set currentPage and call requestNetwork. On success, requestNetwork passes the page to
 * initAdapter, which merges it into customerOrderList, rebinds a new adapter and restores the
 * scroll position saved at the last idle scroll. Unlike SjhsPszListFragment, it posts no event on
 * refresh and attaches no item click listener.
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

public class SjhsYwcListFragment extends BaseRefreshListFragment {
    /**
     * Event string that reloads page 1 without showing the progress indicator; it has the same
     * value as the constant in SjhsPszListFragment, so one post reaches both fragments.
     */
    public static final String LIST_REFRESH = "list_refresh";
    public static final String SJHS_ORDER = "sjhs_order";

    /**
     * Shows the accumulated rows kept in customerOrderList.
     */
    SjhsDjdListAdapter<CustomerOrderListEntity.CustomerOrderList> adapter;
    private List<CustomerOrderListEntity.CustomerOrderList> customerOrderList = new ArrayList<>();
    /**
     * Top offset of the first visible row, saved when scrolling stops and restored after each
     * rebind.
     */
    private int indexY;
    /**
     * Adapter index of the first visible row, saved together with indexY.
     */
    private int position;
    private String positionId;


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Paired with the unregister in onDestroy; a second onViewCreated before onDestroy
        // keeps the existing registration.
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
        // Page 1 makes initAdapter clear the accumulated rows before adding the response.
        currentPage = 1;
        requestNetwork(true);
    }

    @Override
    protected void requestLoadMore() {
        // Advanced before the request, and stepped back if that request fails.
        currentPage += 1;
        requestNetwork(true);
    }


    @Subscribe
    public void onEvent(String msg) {
        // Any String posted on the default bus reaches this method, and only the two constants
        // below cause a reload.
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
     * 获取已完成列表
     */
    private void requestNetwork(boolean isShow) {
        setProgressShown(isShow);
        Map<String, String> params = new HashMap<String, String>();
        params.put("isUse", "0");
        params.put("colaNum", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.USER_NAME, ""));
        params.put("receivingStatus", "1");
        // These status values select the orders shown here; the other fields match
        // SjhsPszListFragment's request.
        params.put("orderStatus", "3");
        params.put("distributionStatus", "2");
        params.put("page", String.valueOf(currentPage));//要求字符串类型
        params.put("pageSize", String.valueOf(pageSize));//要求字符串类型
        params.put("serverCode", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.CODE, ""));
        retrofit2.Call<CustomerOrderListEntity> purchaseList =
                RetrfitUtilTest.getRetrfitInstance(getActivity()).create(API.ApiHSOrderList.class).getCall(params);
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
                // Steps back from a failed load-more; for example, a failed page 4 leaves
                // currentPage at 3, so the next load-more asks for page 4 again.
                if (currentPage > 1) {
                    currentPage--;
                }
                pullRefreshListView.onRefreshComplete();
                UiUtils.showCrouton(getActivity(), message);
            }
        });
    }

    private void initAdapter(CustomerOrderListEntity result) {
        // A page-1 response replaces the rows, and any later page appends.
        if (currentPage == 1) {
            customerOrderList.clear();
        }
        // Rows before appending; for example, 20 existing rows plus a 20-row page 2 gives s = 20,
        // and selection moves to index 20.
        int s = customerOrderList.size();
        customerOrderList.addAll(result.result);

        // A page shorter than pageSize turns off pull-from-end loading; a full page leaves it on.
        if (result.result.size() < pageSize) {
            pullFromEndEnable(false);

        } else pullFromEndEnable(true);

        if (s > 0)
            setListSelection(s);
        showNoDataHint();
        // A new adapter over the same accumulated list is built on every successful response.
        adapter = new SjhsDjdListAdapter<>(getActivity(), customerOrderList);
        listView.setAdapter(adapter);
        // setAdapter resets the position, so the saved row and offset are reapplied here.
        listView.setSelectionFromTop(position, indexY);

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Positions are recorded only at rest; with no child views, the offset falls back
                // to 0.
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

    }

    private void showNoDataHint() {
        // Shows the empty-state hint only when no rows have accumulated.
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

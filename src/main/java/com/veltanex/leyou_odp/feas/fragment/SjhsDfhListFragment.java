/*
 * Shows a paged, pull-to-refresh list of the stored user's orders that match receivingStatus 1,
 * orderStatus 1 and distributionStatus 0, and lets the user start delivery of one. Refresh,
 * load-more and two EventBus strings set currentPage and call requestNetwork, whose success path
 * hands the page to initAdapter to merge into customerOrderList and rebind the list. Clicking the
 * button of a row with status "1" opens a delivery-man dialog; its confirm button calls
 * requestBeginOrder, which on success reloads from page 1. The first visible row and its offset,
 * saved whenever scrolling stops, are restored after each reload.
 */
package com.veltanex.leyou_odp.feas.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;

import com.veltanex.leyou_odp.feas.adapter.SjhsDjdListAdapter;
import com.veltanex.leyou_odp.feas.listener.DeliveryInfoListener;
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

public class SjhsDfhListFragment extends BaseRefreshListFragment {
    /**
     * These strings equal the constants in SjhsDjdListFragment, so one post reaches every
     * registered fragment of either class.
     */
    public static final String SJHS_ORDER = "sjhs_order";
    public static final String LIST_REFRESH = "list_refresh";

    /**
     * Index of the first visible row, saved when scrolling stops and applied after each reload;
     * indexY is that row's top offset in pixels.
     */
    private int position;
    private int indexY;
    private List<CustomerOrderListEntity.CustomerOrderList> customerOrderList = new ArrayList<>();
    private String positionId;
    SjhsDjdListAdapter<CustomerOrderListEntity.CustomerOrderList> adapter;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registration is undone in onDestroy, not when the view goes, so a recreated view calls
        // this again while still registered; EventBus throws if a subscriber registers twice,
        // hence the check.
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
        currentPage = 1;
        // Posts "num_refresh" for other bus subscribers; onEvent here matches neither of its two
        // strings, so it does not start a second load.
        EventBus.getDefault().post("num_refresh");
        requestNetwork(true);
    }

    @Override
    protected void requestLoadMore() {
        // The page is advanced before the request and is rolled back on failure, so a failed
        // load-more asks for that page again next time.
        currentPage++;
        requestNetwork(true);
    }

    @Subscribe
    public void onEvent(String str) {
        if (str.equals(LIST_REFRESH)) {
            currentPage = 1;
            requestNetwork(false);
        }
        if (str.equals(SJHS_ORDER)) {
            currentPage = 1;
            requestNetwork(true);
        }
    }

    /**
     * 获取订单列表
     */
    private void requestNetwork(boolean isShow) {
        // isShow only decides whether the progress indicator appears; both callbacks hide it
        // again.
        setProgressShown(isShow);
        // Orders are filtered by the stored user name and service code; if either setting is
        // missing, an empty string is sent in its place.
        Map<String, String> map = new HashMap<>();
        map.put("isUse", "0");
        map.put("colaNum", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.USER_NAME, ""));
        map.put("receivingStatus", "1");
        map.put("orderStatus", "1");
        map.put("distributionStatus", "0");
        // currentPage is 1-based and read when the map is built, so callers set it before calling.
        map.put("page", String.valueOf(currentPage));
        map.put("pageSize", String.valueOf(pageSize));
        map.put("serverCode", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.CODE, ""));
        API.ApiHSOrderList hsOrderList = RetrfitUtilTest.getRetrfitInstance(getActivity()).create(API.ApiHSOrderList.class);
        hsOrderList.getCall(map).enqueue(new MyRetrfitCallback<CustomerOrderListEntity>(getActivity()) {
            @Override
            public void onApiSuccess(CustomerOrderListEntity customerOrderListEntity) {
                setProgressShown(false);
                // Ends the pull-to-refresh animation before the page is merged.
                pullRefreshListView.onRefreshComplete();
                initAdapter(customerOrderListEntity);
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                // Because of the floor at 1, a failed first load or refresh leaves currentPage at
                // 1.
                if (currentPage > 1) {
                    currentPage--;
                }
                pullRefreshListView.onRefreshComplete();
                UiUtils.showCrouton(getActivity(), message);
            }
        });
    }

    /**
     * 开始配送
     */
    private void requestBeginOrder(boolean isShow, String outOrderNo, String distributionPhone, String distributionPerson) {
        setProgressShown(isShow);
        Map<String, String> map = new HashMap<>();
        map.put("colaNum", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.USER_NAME, ""));
        map.put("outOrderNo", outOrderNo);
        map.put("distributionPhone", distributionPhone);
        map.put("serverCode", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.CODE, ""));
        map.put("distributionPerson", distributionPerson);
        // Sends the order number together with the phone and name from the delivery-man dialog;
        // only a status "1" row's button leads here.
        API.ApiHSBeginPs orderConfirm = RetrfitUtilTest.getRetrfitInstance(getActivity()).create(API.ApiHSBeginPs.class);
        orderConfirm.getCall(map).enqueue(new MyRetrfitCallback<CustomerOrderListEntity>(getActivity()) {
            @Override
            public void onApiSuccess(CustomerOrderListEntity customerOrderListEntity) {
                setProgressShown(false);
                // Reloads from page 1 so the whole list is replaced.
                currentPage = 1;
                requestNetwork(true);
                // Shows the message from the server's response body rather than a fixed string.
                UiUtils.showCrouton(getActivity(), customerOrderListEntity.message);
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), message);
            }
        });
    }

    // 初始化适配器
    private void initAdapter(final CustomerOrderListEntity result) {
        // Page 1 replaces the list and later pages append to it. Example with pageSize 10: page 1
        // returns 10 rows, so firstVisibleItem is 0 and pull-from-end stays on. Page 2 returns 4
        // rows, so firstVisibleItem is 10, the list grows to 14, and since 4 < 10 pull-from-end is
        // turned off.
        if (currentPage == 1) {
            customerOrderList.clear();
        }
        int firstVisibleItem = customerOrderList.size();
        // result.result must not be null, since both addAll and size() dereference it.
        customerOrderList.addAll(result.result);// 将当前列表数据添加到总列表中
        if (result.result.size() < pageSize) {
            pullFromEndEnable(false);
        } else {
            pullFromEndEnable(true);
        }
        // The selection moves to the first newly added row only after an append.
        if (firstVisibleItem > 0) {
            setListSelection(firstVisibleItem);
        }
        showNoDataHint();
        // A new adapter is built on every load over the same list instance, so the click listener
        // below is attached again each time.
        adapter = new SjhsDjdListAdapter<>(getActivity(), customerOrderList);
        listView.setAdapter(adapter);
        // Runs after setAdapter, which returns the list to the top, so the saved row and offset
        // are applied last.
        listView.setSelectionFromTop(position, indexY);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The saved first row and its top offset are used on the
                // next reload.
                if (scrollState == SCROLL_STATE_IDLE) {
                    // getChildAt(0) is the first visible row; its top is zero or negative when it
                    // is partly scrolled off, and it is null when no rows are shown.
                    position = listView.getFirstVisiblePosition();
                    View v = listView.getChildAt(0);
                    indexY = (v == null) ? 0 : v.getTop();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        SjhsDjdListAdapter.ItemClickListener itemClickListener = new SjhsDjdListAdapter.ItemClickListener() {
            @Override
            public void onOrderSureClick(int position, String outOrderNo) {
                positionId = outOrderNo;
            }

            @Override
            public void onDistributionClick(int position, String outOrderNo, String distributionPhone, String distributionPerson) {
                // The phone and name passed to requestBeginOrder come from the dialog's confirm
                // callback.
                UiUtils.showDeliveryManDialog(getActivity(), new DeliveryInfoListener() {
                    @Override
                    public void onLeftClick() {

                    }

                    @Override
                    public void onRightClick(String phone, String name) {
                        requestBeginOrder(true, outOrderNo, phone, name);
                    }
                });
            }

            @Override
            public void onDeliveryFinishClick(int position, String outOrderNo) {

            }
        };
        adapter.setItemClickListener(itemClickListener);
    }

    private void showNoDataHint() {
        // showNoDatasHint runs only when the merged list is empty; any rows hide the no-data
        // layout.
        if (customerOrderList != null && customerOrderList.size() <= 0) {
            showNoDatasHint();
        } else {
            setNoDatasLayoutVisibility();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onViewCreated, so the bus no longer delivers strings to a
        // destroyed fragment.
        EventBus.getDefault().unregister(this);
    }
}

/*
 * Shows a paged, pull-to-refresh list of the stored user's orders with receivingStatus 0 and lets
 * the user accept one. Refresh, load-more and two EventBus strings set currentPage and call
 * requestNetwork, whose success path hands the page to initAdapter to merge into customerOrderList
 * and rebind the list. Accepting a row with status "0" goes straight to requestReceiveOrder when
 * the IS_BIND_CARD setting is true. Otherwise requestCardList first queries the user's bank cards,
 * then either accepts the order or shows a bind-card dialog. A successful accept reloads from page
 * 1, and the saved scroll position is restored after each reload.
 */
package com.veltanex.leyou_odp.feas.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;

import com.veltanex.leyou_odp.feas.adapter.SjhsDjdListAdapter;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtilTest;
import com.veltanex.leyou_odp.feas.response.CustomerOrderListEntity;
import com.veltanex.leyou_odp.feas.response.QueryCardListEntity;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SjhsDjdListFragment extends BaseRefreshListFragment {
    /**
     * These strings equal the constants in SjhsDfhListFragment, so one post reaches every
     * registered fragment of either class.
     */
    public static final String SJHS_ORDER = "sjhs_order";
    public static final String LIST_REFRESH = "list_refresh";

    /**
     * Saved by the scroll listener when scrolling stops and applied after each reload: the first
     * visible row index and, in indexY, that row's top offset.
     */
    private int position;
    private int indexY;
    private List<CustomerOrderListEntity.CustomerOrderList> customerOrderList = new ArrayList<>();
    private String positionId;
    SjhsDjdListAdapter<CustomerOrderListEntity.CustomerOrderList> adapter;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onDestroy unregisters, so a recreated view reaches this while still registered; EventBus
        // throws on a second registration, hence the check.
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
        // Posts "num_refresh" for other bus subscribers before resetting to page 1; onEvent here
        // ignores that string.
        EventBus.getDefault().post("num_refresh");
        currentPage = 1;
        requestNetwork(true);
    }

    @Override
    protected void requestLoadMore() {
        // The page is advanced before the request; the failure callback moves it back, so a failed
        // load-more asks for the same page next time.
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
     * 获取新订单列表
     */
    private void requestNetwork(boolean isShow) {
        Log.i("okokookokokokoo", "allList");
        setProgressShown(isShow);
        Map<String, String> map = new HashMap<>();
        // Only receivingStatus 0 is sent as an order filter, with no orderStatus or
        // distributionStatus, together with the stored service code and user name, each empty if
        // unset.
        map.put("isUse", "0");
        map.put("serverCode", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.CODE, ""));
        map.put("colaNum", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.USER_NAME, ""));
        map.put("receivingStatus", "0");
        map.put("page", String.valueOf(currentPage));
        map.put("pageSize", String.valueOf(pageSize));
        API.ApiHSOrderList orderList = RetrfitUtilTest.getRetrfitInstance(getActivity()).create(API.ApiHSOrderList.class);
        orderList.getCall(map).enqueue(new MyRetrfitCallback<CustomerOrderListEntity>(getActivity()) {
            @Override
            public void onApiSuccess(CustomerOrderListEntity customerOrderListEntity) {
                setProgressShown(false);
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
     * 查询银行卡列表信息
     */
    private void requestCardList(boolean isShow, final String outOrderNo) {
        // Runs only when IS_BIND_CARD reads false. outOrderNo is carried through so the order can
        // be accepted as soon as a card is found.
        setProgressShown(isShow);
        Map<String, String> map = new HashMap<>();
        map.put("tranNetMemberCode", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.USER_NAME, ""));
        map.put("queryFlag", "2");
        map.put("pageNum", "1");
        // Built with RetrfitUtil and mContext, unlike the order requests, which use
        // RetrfitUtilTest and the activity.
        API.ApiQueryCardList cardList = RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiQueryCardList.class);
        cardList.getCall(map).enqueue(new MyRetrfitCallback<QueryCardListEntity>(getActivity()) {
            @Override
            public void onApiSuccess(QueryCardListEntity queryCardListEntity) {
                setProgressShown(false);
                // Any non-empty card list counts as bound, and the accept request follows at once.
                // A missing data object, a missing list or an empty list leads to the bind-card
                // dialog instead.
                if (queryCardListEntity.data != null && queryCardListEntity.data.list != null && queryCardListEntity.data.list.size() > 0) {
                    PreferenceSettings.getSettingBoolean(mContext, PreferenceSettings.SettingsField.IS_BIND_CARD, true);
                    requestReceiveOrder(true, outOrderNo);
                } else {
                    // On this path the order is not accepted; the dialog's only button posts a bus
                    // event.
                    UiUtils.showDialogSingleCallBack(getActivity(), "您还未绑定银行卡，请前往“我的”-“我的钱包”页面完成绑卡", "去绑卡", new UiUtils.UiUtilsSingleBtnCallback() {
                        @Override
                        public void confirmClickListener() {
                            // Posts "select_tab" for another bus subscriber; onEvent here ignores
                            // it.
                            EventBus.getDefault().post("select_tab");
                        }
                    });
                }
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), message);
            }
        });
    }

    /**
     * 确认接单操作
     */
    private void requestReceiveOrder(boolean isShow, String outOrderNo) {
        // Accepts the order for the stored user and service code; the success callback reloads the
        // list from page 1 so the accepted order's new state is fetched.
        setProgressShown(isShow);
        Map<String, String> map = new HashMap<>();
        map.put("colaNum", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.USER_NAME, ""));
        map.put("outOrderNo", outOrderNo);
        map.put("serverCode", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.CODE, ""));
        API.ApiHSConfirmOrder orderConfirm = RetrfitUtilTest.getRetrfitInstance(getActivity()).create(API.ApiHSConfirmOrder.class);
        orderConfirm.getCall(map).enqueue(new MyRetrfitCallback<CustomerOrderListEntity>(getActivity()) {
            @Override
            public void onApiSuccess(CustomerOrderListEntity customerOrderListEntity) {
                setProgressShown(false);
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
        // Page 1 replaces the list and later pages append to it. Example with pageSize 10: after a
        // full first page, a second page of 3 rows gives firstVisibleItem 10 and a list of 13.
        if (currentPage == 1) {
            customerOrderList.clear();
        }
        int firstVisibleItem = customerOrderList.size();
        customerOrderList.addAll(result.result);// 将当前列表数据添加到总列表中
        // A short page, such as 3 rows when pageSize is 10, is taken as the last and turns
        // pull-from-end off. A full page keeps it on, so when the total is an exact multiple of
        // pageSize, one more load returns 0 rows before pull-from-end stops.
        if (result.result.size() < pageSize) {
            pullFromEndEnable(false);
        } else {
            pullFromEndEnable(true);
        }
        if (firstVisibleItem > 0) {
            setListSelection(firstVisibleItem);
        }
        showNoDataHint();
        // A new adapter is built on every load over the same list instance, so the listener below
        // is attached again each time.
        adapter = new SjhsDjdListAdapter<>(getActivity(), customerOrderList);
        listView.setAdapter(adapter);
        // Runs after setAdapter, which returns the list to the top, so the saved row and offset
        // are applied last.
        listView.setSelectionFromTop(position, indexY);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The first visible row and its offset are saved for the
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

                // Reached only from rows with status "0". IS_BIND_CARD defaults to false, so when
                // no value is stored the card list is queried before accepting.
                positionId = outOrderNo;
                if (PreferenceSettings.getSettingBoolean(mContext, PreferenceSettings.SettingsField.IS_BIND_CARD, false)) {
                    requestReceiveOrder(true, outOrderNo);
                } else {
                    requestCardList(true, outOrderNo);
                }
            }

            @Override
            public void onDistributionClick(int position, String outOrderNo, String distributionPhone, String distributionPerson) {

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

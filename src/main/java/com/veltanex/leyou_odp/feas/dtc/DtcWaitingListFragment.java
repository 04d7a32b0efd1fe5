/*
 * Shows a paged, pull-to-refresh list of orders filtered by the "status" argument, fetched from
 * the order-list endpoint with the customer id taken from AppContext. requestRefresh,
 * requestLoadMore and the EventBus LIST_REFRESH event all lead into requestNetwork, which shares
 * currentPage with the base class and rolls it back when a load-more request fails. Each
 * successful fetch rebuilds the adapter through refreshListView, which restores the scroll
 * position saved by the idle scroll listener. Row actions from the adapter open detail,
 * cancel-reason or stock-back screens, or, after a confirm dialog, send accept, start-delivery or
 * finish-delivery requests that reload page one on success. The fragment registers with EventBus
 * in onViewCreated and unregisters in onDestroy.
 */
package com.veltanex.leyou_odp.feas.dtc;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.dtc.stock_back.DtcStockBackActionActivity;
import com.veltanex.leyou_odp.feas.dtc.stock_back.DtcStockBackDetailActivity;
import com.veltanex.leyou_odp.feas.fragment.BaseRefreshListFragment;
import com.veltanex.leyou_odp.feas.manager.OnDialogButtonClickListener;
import com.veltanex.leyou_odp.feas.network.MyCleanRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.Protocol;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtilConverterCleanTest;
import com.veltanex.leyou_odp.feas.network.retrofit.response.DtcOrderListRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.DtcOrderSettleRespEntity;
import com.veltanex.leyou_odp.feas.pop.OrderGoodsPopwindow;
import com.veltanex.leyou_odp.feas.response.BaseEntity;
import com.veltanex.leyou_odp.feas.response.PtddWaitingListEntity;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.veltanex.leyou_odp.feas.youda_module.AppContext;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DtcWaitingListFragment extends BaseRefreshListFragment {
    /**
     * Backing list handed to each new adapter; a page-one response replaces its contents, while
     * later pages are appended to it.
     */
    private List<DtcOrderListRespEntity.DataBean> waitingLists = new ArrayList<>();
    /**
     * Replaced by a new instance on every successful fetch, so the item click listener has to be
     * attached again each time refreshListView runs.
     */
    DtcWaitingListAdapter<DtcOrderListRespEntity.DataBean> adapter;
    /**
     * First visible row index, captured when scrolling goes idle and re-applied after the adapter
     * is rebuilt.
     */
    private int position;
    /**
     * Top offset in pixels of the first visible row, paired with position so that a reload keeps
     * the list where the user left it; both start at 0, which means the top of the list.
     */
    private int indexY;
    /**
     * Order code of the row last acted on; onHttpSuccess matches rows against it to drop them
     * locally.
     */
    private String positionId;
    /**
     * String posted on EventBus that makes onEvent reload the first page.
     */
    public static final String LIST_REFRESH = "DtcWaitingListFragment_list_refresh";

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // EventBus throws if the same subscriber registers twice, so the check keeps a recreated
        // view on the same fragment instance from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * The status goes into the arguments because requestNetwork and refreshListView read it back
     * from there; building the fragment any other way leaves getArguments() null.
     */
    public static DtcWaitingListFragment newInstance(int status) {
        DtcWaitingListFragment fragment = new DtcWaitingListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("status", status);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void getDataListFromServer() {
        requestNetwork(true);
    }

    @Override
    protected void requestRefresh() {
        // Resetting to page one makes onApiSuccess clear the list before adding, and the posted
        // string lets another subscriber update its pending-order badge.
        currentPage = 1;
        // 待接单数量刷新
        EventBus.getDefault().post("SjhsTabOrderFragmentRefresh_red_dot");
        requestNetwork(true);
    }

    @Override
    protected void requestLoadMore() {
        // The page number is bumped before the request and rolled back on failure, so a
        // failed load-more requests that page again next time.
        currentPage = currentPage + 1;
        requestNetwork(true);
    }

    private void requestNetwork(boolean isShow) {
        // 网络请求
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        // Paging values are sent as strings; for example, currentPage 2 and pageSize 10 go out as
        // "2" and "10".
        paramsMap.put("customerId", AppContext.getInstance().getColaNum());
        paramsMap.put("pageNum", currentPage + "");
        paramsMap.put("pageSize", pageSize + "");
        paramsMap.put("orderStatus", getArguments().getInt("status") + "");
        RetrfitUtilConverterCleanTest.getRetrfitInstance(getActivity()).create(API.ApiDtcOrderList.class).getCall(paramsMap).enqueue(new MyCleanRetrfitCallback<DtcOrderListRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(DtcOrderListRespEntity entity) {
                // The spinner and the pull indicator are stopped before the code is checked, so
                // neither stays active when the server returns an error code.
                setProgressShown(false);
                pullRefreshListView.onRefreshComplete();
                if (TextUtils.equals("0", entity.code)) {
                    // tag holds the list size before the append; with 20 rows and a second page of
                    // 10, tag is 20 and setListSelection(20) moves to the first new row, while on
                    // page one the list was cleared, so tag is 0 and no jump happens.
                    int tag = 0;
                    if (entity.data != null) {
                        if (currentPage == 1) {
                            waitingLists.clear();
                        }
                        tag = waitingLists.size();
                        waitingLists.addAll(entity.data);
                        // A page shorter than pageSize is taken as the last one, so pulling up to
                        // load more is turned off; for example, pageSize 10 with 7 rows returned
                        // disables it, and exactly 10 keeps it on.
                        if (entity.data.size() < pageSize) {
                            pullFromEndEnable(false);
                        } else {
                            pullFromEndEnable(true);
                        }
                    }
                    // Runs even when data is null, so the empty hint and the adapter still match
                    // the current list.
                    refreshListView(waitingLists);

                    if (tag > 0) {
                        setListSelection(tag);
                    }
                } else {
                    // Undoes the increment made by requestLoadMore so that the same page is asked
                    // for again; page one is left as it is.
                    if (currentPage > 1) {
                        currentPage = currentPage - 1;
                    }
                    UiUtils.showCrouton(getActivity(), entity.message);
                }
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                pullRefreshListView.onRefreshComplete();
                if (currentPage > 1) {
                    currentPage = currentPage - 1;
                }
                UiUtils.showCrouton(mContext, message);
            }
        });
    }

    private void requestNetworkCancel(boolean isShow, String orderCode) {
    }

    /**
     * Sends the order code and customer id to the accept endpoint; on code "0" requestRefresh
     * reloads page one and also posts the badge refresh, and the server message is shown in either
     * case.
     */
    private void requestNetworkAccept(boolean isShow, String orderCode) {
        //耗时操作
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("customerId", AppContext.getInstance().getColaNum());
        paramsMap.put("orderCode", orderCode);
        RetrfitUtilConverterCleanTest.getRetrfitInstance(getActivity()).create(API.ApiDtcOrderReceiveOdp.class).getCall(paramsMap).enqueue(new MyCleanRetrfitCallback<BaseEntity>(getActivity()) {
            @Override
            public void onApiSuccess(BaseEntity entity) {
                setProgressShown(false);
                if (TextUtils.equals("0", entity.code)) {
                    requestRefresh();
                    UiUtils.showCrouton(getActivity(), entity.message);
                } else {
                    UiUtils.showCrouton(getActivity(), entity.message);
                }
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                UiUtils.showCrouton(mContext, message);
            }
        });
    }

    @Subscribe
    public void onEvent(String event) {
        // Every String posted on the default bus reaches this method, including the badge string
        // this fragment posts itself; only LIST_REFRESH triggers a reload, and unlike
        // requestRefresh it does not post the badge event.
        if (event.equals(DtcWaitingListFragment.LIST_REFRESH)) {
            // 刷新列表
            currentPage = 1;
            requestNetwork(false);
        }
    }

    @Override
    protected void onHttpSuccess(Protocol.ProtocolType protocol, Object result) {
        super.onHttpSuccess(protocol, result);
        if (protocol == Protocol.ProtocolType.PTDD_ORDER_ACCEPT) {
            PtddWaitingListEntity entity = (PtddWaitingListEntity) result;
            // On success the matching rows are removed in memory and the adapter is notified,
            // instead of reloading from the server.
            if (TextUtils.equals(entity.code, "0")) {
                UiUtils.showCrouton(getActivity(), entity.message);
                for (int i = 0; i < waitingLists.size(); i++) {
                    if (waitingLists.get(i).orderCode.equals(positionId)) {
                        waitingLists.remove(i);
                    }
                }
                adapter.notifyDataSetChanged();
                showNoDataHint();
                // Only the accept branch posts the badge refresh; the cancel branch below does
                // not.
                EventBus.getDefault().post("SjhsTabOrderFragmentRefresh_red_dot");
            } else {
                // Non-zero codes go to UiUtils.updateAndLogin together with the success flag; the
                // null check covers a response that arrives after the fragment has been detached.
                if (getActivity() != null) {
                    UiUtils.updateAndLogin(entity.success, entity.message, getActivity());
                }
            }
        }
        if (protocol == Protocol.ProtocolType.PTDD_ORDER_CANCEL) {
            PtddWaitingListEntity entity = (PtddWaitingListEntity) result;
            if (TextUtils.equals(entity.code, "0")) {
                UiUtils.showCrouton(getActivity(), entity.message);
                for (int i = 0; i < waitingLists.size(); i++) {
                    if (waitingLists.get(i).orderCode.equals(positionId)) {
                        waitingLists.remove(i);
                    }
                }
                adapter.notifyDataSetChanged();
                showNoDataHint();
            } else {
                if (getActivity() != null) {
                    UiUtils.updateAndLogin(entity.success, entity.message, getActivity());
                }
            }
        }
    }

    /**
     * The parameter has the same name as the field, and the caller passes the field, so the new
     * adapter works on the shared list.
     */
    private void refreshListView(List<DtcOrderListRespEntity.DataBean> waitingLists) {
        showNoDataHint();
        adapter = new DtcWaitingListAdapter<DtcOrderListRespEntity.DataBean>(getActivity(), waitingLists, getArguments().getInt("status"));
        listView.setAdapter(adapter);
        // Restores the position saved by the scroll listener, so a reload triggered by an action
        // does not send the user back to the top.
        listView.setSelectionFromTop(position, indexY);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int state) {
                // Only the idle state is recorded, so values are saved once per fling or drag and
                // not on every frame.
                switch (state) {
                    case SCROLL_STATE_IDLE:
                        position = listView.getFirstVisiblePosition();
                        View v = listView.getChildAt(0);
                        // getTop is negative when the first row is partly scrolled off; for
                        // example, row 5 with 30 px hidden saves position 5 and indexY -30, while
                        // an empty list has no child and saves 0.
                        indexY = (v == null) ? 0 : v.getTop();
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        DtcWaitingListAdapter.ItemClickListener itemClickListener = new DtcWaitingListAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position, String id) {
                positionId = id;
                Intent intent = new Intent(getActivity(), DtcOrderDetailActivity.class);
                // The order code is read from the list by position rather than from the id
                // argument.
                intent.putExtra("OrderDetailNewDsdActivity_ORDER_CODE", waitingLists.get(position).orderCode);
                startActivity(intent);
            }

            @Override
            public void onOrderCancel(int position, String id) {
                positionId = id;
                // Confirming opens the cancel-reason screen with the row's item list; the cast to
                // Serializable requires the runtime list type to implement it, otherwise a
                // ClassCastException is thrown here.
                UiUtils.showTwoDialog2(getActivity(), getString(R.string.order_qx), getString(R.string.again_login), getString(R.string.btn_cancel), new OnDialogButtonClickListener() {
                    @Override
                    public void butSureClick(String mEmial) {
                        Intent intent = new Intent(getActivity(), DtcOrderCancelReasonActivity.class);
                        intent.putExtra("DtcOrderCancelReasonActivity_ORDER_STATUS", (Serializable) waitingLists.get(position).orderItemList);
                        intent.putExtra("DtcOrderCancelReasonActivity_ORDER_CODE", waitingLists.get(position).orderCode);
                        startActivity(intent);
                    }

                    @Override
                    public void butCancelClick() {
                    }
                });
            }

            @Override
            public void onOrderStartDeliver(int position, String id) {
                //确认开始配送
                UiUtils.showTwoDialog2(getActivity(), "确认开始配送吗？", getString(R.string.again_login), getString(R.string.btn_cancel), new OnDialogButtonClickListener() {
                    @Override
                    public void butSureClick(String mEmial) {
                        // The id from the row is passed straight to the start-delivery request
                        // once the dialog is confirmed.
                        requestNetworkStartDeliver(id);
                    }

                    @Override
                    public void butCancelClick() {
                    }
                });
            }

            @Override
            public void onOrderConfirm(int position, String id) {
                positionId = id;
                UiUtils.showTwoDialog2(getActivity(), getString(R.string.order_whether), getString(R.string.again_login), getString(R.string.btn_cancel), new OnDialogButtonClickListener() {
                    @Override
                    public void butSureClick(String mEmial) {
                        requestNetworkAccept(true, id);
                    }

                    @Override
                    public void butCancelClick() {
                    }
                });
            }

            @Override
            public void onItemGoodsAllPop(List<DtcOrderSettleRespEntity.DataBean.OrderItemListBean> data) {
                // A null or empty item list shows no popup.
                if (data == null || data.size() == 0) {
                    return;
                }
                OrderGoodsPopwindow addapater = new OrderGoodsPopwindow(getActivity(), data);
                // NO_GRAVITY with offsets 0,0 places the popup at the top-left corner of the
                // window, anchored on the activity's container view.
                addapater.showAtLocation((View) getActivity().findViewById(R.id.container), Gravity.NO_GRAVITY, 0, 0);

            }

            @Override
            public void onOrderStockBack(int position, DtcOrderListRespEntity.DataBean orderBean) {
                // A backOrderType of "1" opens the stock-back action screen with only the items of
                // type "Z"; for example, item types Z, Z and X pass two items, and any other type
                // opens the stock-back detail screen instead.
                if (TextUtils.equals(orderBean.backOrderType, "1")) {
                    Intent intent = new Intent(getActivity(), DtcStockBackActionActivity.class);
                    List<DtcOrderSettleRespEntity.DataBean.OrderItemListBean> data = new ArrayList<>();
                    for (int i = 0; i < orderBean.orderItemList.size(); i++) {
                        if (TextUtils.equals(orderBean.orderItemList.get(i).type, "Z")) {
                            data.add(orderBean.orderItemList.get(i));
                        }
                    }
                    intent.putExtra("DtcStockBackActionActivity_GOODS_LIST", (Serializable) data);
                    intent.putExtra("DtcStockBackActionActivity_ORDER_CODE", orderBean.orderCode);
                    intent.putExtra("DtcStockBackActionActivity_BACK_ORDER_TYPE", orderBean.backOrderType);
                    intent.putExtra("DtcStockBackActionActivity_CUSTOMER_NAME", orderBean.customerName);
                    intent.putExtra("DtcStockBackActionActivity_CUSTOMER_PHONE", orderBean.customerPhone);
                    intent.putExtra("DtcStockBackActionActivity_CUSTOMER_CONTACT", orderBean.linkMan);
                    intent.putExtra("DtcStockBackActionActivity_CUSTOMER_ADDR", orderBean.customerAddress);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), DtcStockBackDetailActivity.class);
                    intent.putExtra("DtcStockBackDetailActivity_ORDER_CODE", orderBean.orderCode);
                    intent.putExtra("DtcStockBackDetailActivity_BACK_ORDER_CODE", orderBean.backOrderCode);
                    intent.putExtra("DtcStockBackDetailActivity_BACK_ORDER_TYPE", orderBean.backOrderType);
                    startActivity(intent);
                }
            }

            @Override
            public void onOrderDeliverOk(int position, String id) {
                UiUtils.showTwoDialog2(getActivity(), "确认送货到达吗？", getString(R.string.again_login), getString(R.string.btn_cancel), new OnDialogButtonClickListener() {
                    @Override
                    public void butSureClick(String mEmial) {
                        requestNetworkFinDeliver(id);
                    }

                    @Override
                    public void butCancelClick() {
                    }
                });
            }

            @Override
            public void onOrderStockBackBills(int position, DtcOrderListRespEntity.DataBean orderBean) {
                //退货详情
                Intent intent = new Intent(getActivity(), DtcStockBackDetailActivity.class);
                intent.putExtra("DtcStockBackDetailActivity_BACK_ORDER_CODE", orderBean.backOrderCode);
                intent.putExtra("DtcStockBackDetailActivity_ORDER_CODE", orderBean.orderCode);
                startActivity(intent);
            }
        };
        // The listener has to be set on each newly built adapter, because the previous adapter and
        // its listener were discarded.
        adapter.setItemClickListener(itemClickListener);
    }

    /**
     * Same request shape as the accept call, sent to the finish-delivery endpoint; success reloads
     * page one.
     */
    private void requestNetworkFinDeliver(String orderCode) {
        //耗时操作
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("customerId", AppContext.getInstance().getColaNum());
        paramsMap.put("orderCode", orderCode);
        RetrfitUtilConverterCleanTest.getRetrfitInstance(getActivity()).create(API.ApiDtcOrderFinDelivOdp.class).getCall(paramsMap).enqueue(new MyCleanRetrfitCallback<BaseEntity>(getActivity()) {
            @Override
            public void onApiSuccess(BaseEntity entity) {
                setProgressShown(false);
                if (TextUtils.equals("0", entity.code)) {
                    requestRefresh();
                    UiUtils.showCrouton(getActivity(), entity.message);
                } else {
                    UiUtils.showCrouton(getActivity(), entity.message);
                }
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                UiUtils.showCrouton(mContext, message);
            }
        });
    }

    /**
     * Same request shape as the accept call, sent to the start-delivery endpoint; success reloads
     * page one.
     */
    private void requestNetworkStartDeliver(String orderCode) {
        //耗时操作
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("customerId", AppContext.getInstance().getColaNum());
        paramsMap.put("orderCode", orderCode);
        RetrfitUtilConverterCleanTest.getRetrfitInstance(getActivity()).create(API.ApiDtcOrderStartDelivOdp.class).getCall(paramsMap).enqueue(new MyCleanRetrfitCallback<BaseEntity>(getActivity()) {
            @Override
            public void onApiSuccess(BaseEntity entity) {
                setProgressShown(false);
                if (TextUtils.equals("0", entity.code)) {
                    requestRefresh();
                    UiUtils.showCrouton(getActivity(), entity.message);
                } else {
                    UiUtils.showCrouton(getActivity(), entity.message);
                }
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                UiUtils.showCrouton(mContext, message);
            }
        });
    }

    @Override
    protected void onHttpFailure(String errcode, String message) {
        super.onHttpFailure(errcode, message);
        showNoDataHint();
    }

    private void showNoDataHint() {
        // An empty list shows the no-data hint; any rows at all hide it.
        if (waitingLists != null && waitingLists.size() <= 0) {
            showNoDatasHint();
        } else {
            setNoDatasLayoutVisibility();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the registration in onViewCreated, so the bus stops delivering events to a
        // destroyed fragment.
        EventBus.getDefault().unregister(this);
    }
}

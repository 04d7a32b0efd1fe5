/*
 * Shows the paged list of orders with status PSZ and lets the user mark one as delivered. Refresh,
 * load-more and an EventBus LIST_REFRESH string all call requestNetwork, which posts the page, the
 * page size and the stored user name. onHttpSuccess then branches on the protocol type to handle
 * the list, the finish request and the cloud-warehouse sub-order check. When the CLOUD_WARE_HOUSE
 * setting is on, a confirm tap first sends the check, and only its answer can lead to the finish
 * request; otherwise a confirm dialog leads to it. The request methods, the scroll listener and
 * the result handlers share currentPage, loadingMore and the saved scroll position.
 */
package com.veltanex.leyou_odp.feas.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.OrderDetailActivity;
import com.veltanex.leyou_odp.feas.adapter.PtddPszListAdapter;
import com.veltanex.leyou_odp.feas.manager.OnDialogButtonClickListener;
import com.veltanex.leyou_odp.feas.network.Protocol;
import com.veltanex.leyou_odp.feas.network.retrofit.response.PtddOrderDelYunCangCheckRespEntity;
import com.veltanex.leyou_odp.feas.response.PtddWaitingListEntity;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PtddPszListFragment extends BaseRefreshListFragment {

    /**
     * EventBus payload that makes onEvent reload page 1 without showing the progress indicator.
     */
    public static final String LIST_REFRESH = "PtddPszListFragment_list_refresh";
    private List<PtddWaitingListEntity.WaitingList> waitingLists = new ArrayList<>();
    /**
     * Index of the first visible row, saved when scrolling stops and restored by refreshListView
     * together with indexY.
     */
    private int position; //保存滚动条位置
    /**
     * Set only by requestLoadMore, so onHttpFailure can tell a failed next-page request from a
     * failed refresh and step currentPage back.
     */
    private boolean loadingMore;
    /**
     * Pixel top offset of that first visible row, or 0 when the list has no child view.
     */
    private int indexY;//保存滚动条位置
    /**
     * Replaced by a new instance on every list result; the finish handler notifies it after
     * removing rows.
     */
    PtddPszListAdapter<PtddWaitingListEntity.WaitingList> adapter;
    private String positionId;
    /**
     * The order of the last sub-order check or finish request sent; their answers finish and drop
     * this order, whatever row is tapped meanwhile.
     */
    private String requestOrderId;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // EventBus throws when the same subscriber registers twice, so this check covers the view
        // being recreated while the fragment instance stays alive.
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
        //刷新
        currentPage = 1;
        requestNetwork(true);
    }

    @Override
    protected void requestLoadMore() {
        //加载下一页
        currentPage++;
        loadingMore = true;
        requestNetwork(true);
    }

    /**
     * 获取配送中列表
     */
    private void requestNetwork(boolean flag) {
        Map<String, String> params = new HashMap<>();
        params.put("status", "PSZ");
        params.put("page", currentPage + "");
        params.put("size", pageSize + "");
        params.put("colaNum", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.USER_NAME, ""));
        requestHttpPost(Protocol.ProtocolType.PTDD_ORDER_LIST, params, PtddWaitingListEntity.class);
        setProgressShown(flag);
    }

    /**
     * 确认配送完成
     */
    private void requestNetworkFinish(boolean flag, String id) {
        requestOrderId = id;
        Map<String, String> params = new HashMap<>();
        params.put("orderId", id);
        params.put("userId", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.USER_NAME, ""));
        // The finish response is parsed with the list entity class, but only its code, success and
        // message are read.
        requestHttpPost(Protocol.ProtocolType.PTDD_ORDER_FINISH, params, PtddWaitingListEntity.class);
        setProgressShown(flag);
    }

    /**
     * Every posted String reaches this subscriber; only LIST_REFRESH triggers a reload.
     */
    @Subscribe
    public void onEvent(String message) {
        //刷新
        if (message.equals(LIST_REFRESH)) {
            currentPage = 1;
            requestNetwork(false);
        }
    }

    @Override
    protected void onHttpSuccess(Protocol.ProtocolType protocolType, Object result) {
        super.onHttpSuccess(protocolType, result);
        if (protocolType == Protocol.ProtocolType.PTDD_ORDER_LIST) {
            // Cleared on any list answer, so a later failure does not step the page back a second
            // time.
            loadingMore = false;
            PtddWaitingListEntity entity = (PtddWaitingListEntity) result;
            if (TextUtils.equals(entity.code, "0")) {
                int adapterCount = 0;
                if (entity.data != null) {
                    // Page 1 replaces the list, so adapterCount stays 0 and no repositioning
                    // happens.
                    if (currentPage == 1) {
                        waitingLists.clear();
                    }
                    //刷新前获取适配器中当前数据的条数
                    adapterCount = waitingLists.size();
                    waitingLists.addAll(entity.data);
                    // Example with pageSize 20: a page of 20 rows keeps pull-up enabled, while a
                    // page of 7 disables it because no further page is expected.
                    if (entity.data.size() < pageSize) {
                        //此时服务器没有数据，所以禁掉上拉加载
                        pullFromEndEnable(false);
                    } else {
                        //此时服务器可能还有数据，所以允许上拉加载
                        pullFromEndEnable(true);
                    }
                }
                //判断适配器是否为空
                refreshListView(waitingLists);
                // After a second page is appended to 20 rows, adapterCount is 20 and the list
                // jumps to row 20, the first new row, overriding the restored scroll position.
                if (adapterCount > 0) {
                    //将listView移动到之前的位置
                    setListSelection(adapterCount);
                }
            } else {
                // A rejected page request steps back so the next pull-up asks for the same page
                // again; page 1 stays at 1.
                if (currentPage > 1) {
                    currentPage--;
                }
                if (getActivity() != null) {
                    showNoDataHint();
                    UiUtils.updateAndLogin(entity.success, entity.message, getActivity());
                }
            }
        }
        if (protocolType == Protocol.ProtocolType.PTDD_ORDER_FINISH) {
            PtddWaitingListEntity entity = (PtddWaitingListEntity) result;
            if (TextUtils.equals(entity.code, "0")) {
                UiUtils.showCrouton(getActivity(), entity.message);
                for (int i = 0; i < waitingLists.size(); i++) {
                    // Rows whose id matches the finished order are dropped locally instead of
                    // reloading the page.
                    if (waitingLists.get(i).id.equals(requestOrderId)) {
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
        if (protocolType == Protocol.ProtocolType.PTDD_ORDER_DELIVER_YUN_CANG_CHECK) {
            PtddOrderDelYunCangCheckRespEntity entity = (PtddOrderDelYunCangCheckRespEntity) result;
            if (TextUtils.equals(entity.code, "0")) {
                // data true means merged sub-orders exist, so the user must confirm finishing them
                // together with this order; false finishes the order at once.
                if (entity.data) {
                    UiUtils.showTwoDialog2(getActivity(), "查询到该终端存在多个合并接单的子订单，是否将相关订单同该订单合并送货完成？", getString(R.string.again_login), getString(R.string.btn_cancel), new OnDialogButtonClickListener() {
                        @Override
                        public void butSureClick(String number) {
                            // Uses requestOrderId, which the check request recorded, rather than
                            // an id captured from the tapped row.
                            requestNetworkFinish(true, requestOrderId);
                        }

                        @Override
                        public void butCancelClick() {

                        }
                    });
                } else {
                    requestNetworkFinish(true, requestOrderId);
                }
            } else {
                if (getActivity() != null) {
                    UiUtils.updateAndLogin(entity.success, entity.message, getActivity());
                }
            }
        }
    }

    private void refreshListView(List<PtddWaitingListEntity.WaitingList> mRechargeList) {
        showNoDataHint();
        // A new adapter over the shared waitingLists list is built on every call, so the item
        // listener below is attached again each time.
        adapter = new PtddPszListAdapter<>(getActivity(), mRechargeList);
        listView.setAdapter(adapter);
        // Restores the position saved by the scroll listener; onHttpSuccess may then override it
        // with setListSelection.
        listView.setSelectionFromTop(position, indexY);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                // Saving only when scrolling stops keeps a single position and offset pair for the
                // next rebuild to restore.
                if (i == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {

                    position = listView.getFirstVisiblePosition();
                    View v = listView.getChildAt(0);
                    indexY = (v == null) ? 0 : v.getTop();
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });
        PtddPszListAdapter.ItemClickListener itemClickListener = new PtddPszListAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position, String id) {
                positionId = id;
                Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                intent.putExtra("id", id);
                intent.putExtra("order_status", getString(R.string.in_delivery_title));
                // position is the adapter row, and it indexes waitingLists because the adapter
                // wraps that same list.
                intent.putExtra("user_is_reg", waitingLists.get(position).isReg);
                UiUtils.startActivity(getActivity(), intent);
            }

            @Override
            public void onOrderSureClick(int position, String id) {
                positionId = id;
                // With cloud warehouse on, no dialog appears here; the check response decides
                // whether to ask the user.
                if (PreferenceSettings.getSettingBoolean(getActivity(), PreferenceSettings.SettingsField.CLOUD_WARE_HOUSE, false)) {
                    requestNetworkFinishYuncangCheck(true, id);
                } else {
                    UiUtils.showTwoDialog2(getActivity(), getString(R.string.finish_whether), getString(R.string.again_login), getString(R.string.btn_cancel), new OnDialogButtonClickListener() {
                        @Override
                        public void butSureClick(String number) {
                            // The anonymous class captures this row's id, and requestNetworkFinish
                            // records it as requestOrderId.
                            requestNetworkFinish(true, id);
                        }

                        @Override
                        public void butCancelClick() {

                        }
                    });
                }
            }

            @Override
            public void onRevokeClick(int position, String id) {

            }
        };
        adapter.setItemClickListener(itemClickListener);
    }

    /**
     * 确认配送完成(云仓子订单校验)
     */
    private void requestNetworkFinishYuncangCheck(boolean flag, String id) {
        // Recorded before sending, so both the check response and any finish request that follows
        // refer to this order.
        requestOrderId = id;
        Map<String, String> params = new HashMap<>();
        params.put("orderId", id);
        params.put("userId", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.USER_NAME, ""));
        requestHttpPost(Protocol.ProtocolType.PTDD_ORDER_DELIVER_YUN_CANG_CHECK, params, PtddOrderDelYunCangCheckRespEntity.class);
        setProgressShown(flag);
    }

    @Override
    protected void onHttpFailure(String code, String message) {
        super.onHttpFailure(code, message);
        // Only a failed load-more steps back: if fetching page 3 fails, currentPage returns to 2
        // so the next pull-up retries page 3.
        if (loadingMore && currentPage > 1) {
            currentPage--;
        }
        loadingMore = false;
        showNoDataHint();
    }

    private void showNoDataHint() {
        // An empty list shows the no-data hint; otherwise setNoDatasLayoutVisibility is called.
        if (waitingLists != null && waitingLists.size() <= 0) {
            showNoDatasHint();
        } else
            setNoDatasLayoutVisibility();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onViewCreated, so a destroyed fragment receives no
        // further refresh events.
        EventBus.getDefault().unregister(this);
    }
}

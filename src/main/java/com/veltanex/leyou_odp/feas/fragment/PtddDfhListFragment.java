/*
 * Lists orders fetched with status "DFH" for the user name stored in preferences, and ships them.
 * Requests go through the base class's requestHttpPost, and every reply returns to onHttpSuccess,
 * split by protocol type. List pages merge into waitingLists and are drawn by refreshListView.
 * Deliver replies reload page 1 and post refresh events. With the cloud-warehouse setting on,
 * shipping first sends a check whose reply may open a merge dialog before the deliver call.
 * checkOrderId carries the order id between those two steps.
 */
package com.veltanex.leyou_odp.feas.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.OrderDetailActivity;
import com.veltanex.leyou_odp.feas.adapter.PtddWaitFhAdapter;
import com.veltanex.leyou_odp.feas.manager.OnDialogButtonClickListener;
import com.veltanex.leyou_odp.feas.network.Protocol;
import com.veltanex.leyou_odp.feas.network.retrofit.response.PtddOrderDelYunCangCheckRespEntity;
import com.veltanex.leyou_odp.feas.response.BaseEntity;
import com.veltanex.leyou_odp.feas.response.PtddWaitingListEntity;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PtddDfhListFragment extends BaseRefreshListFragment {

    /**
     * Reloads page 1 when received. This instance is subscribed, so the post after a delivery also
     * reaches its own onEvent and triggers another page-1 request.
     */
    public static final String LIST_REFRESH = "PtddDfhListFragment_list_refresh";
    /**
     * Sent as the "order_type" extra when the detail screen is opened.
     */
    public static final String PTDD = "PtddDfhListFragment_ptdd";
    PtddWaitFhAdapter<PtddWaitingListEntity.WaitingList> adapter;
    private List<PtddWaitingListEntity.WaitingList> waitingLists = new ArrayList<>();
    private int indexY;
    /**
     * True from requestLoadMore until the next list reply or failure. onHttpFailure uses it to
     * roll back only a failed load-more page.
     */
    private boolean loadingMore;
    private String positionId;
    /**
     * The order whose merge check was sent last; its answer ships this order, whatever row is
     * tapped meanwhile.
     */
    private String checkOrderId;
    /**
     * First visible row index, paired with indexY, that is saved when scrolling stops and restored
     * after each rebuild.
     */
    private int position;

    /**
     * 待发货订单
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void getDataListFromServer() {
        // Does not reset currentPage, so it requests whatever page is current.
        requestNetwork(true);
    }

    @Override
    protected void requestRefresh() {
        // Asks the tab host to update its red dot before the list reloads from page 1.
        EventBus.getDefault().post("SjhsTabOrderFragmentRefresh_red_dot");
        currentPage = 1;
        requestNetwork(true);
    }

    @Override
    protected void requestLoadMore() {
        currentPage++;
        loadingMore = true;
        requestNetwork(true);
    }

    /**
     * The "colaNum" value is the stored user name, or empty if none is saved. The reply is handled
     * in onHttpSuccess under PTDD_ORDER_LIST.
     */
    private void requestNetwork(boolean showDialog) {
        Map<String, String> map = new HashMap<>();
        map.put("status", "DFH");
        map.put("page", "" + currentPage);
        map.put("size", "" + pageSize);
        map.put("colaNum", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.USER_NAME, ""));
        requestHttpPost(Protocol.ProtocolType.PTDD_ORDER_LIST, map, PtddWaitingListEntity.class);
        setProgressShown(showDialog);
    }

    /**
     * 查询云仓订单是否需要合并发货
     */
    private void requestNetworkFinishYuncangCheck(boolean showDialog, final String orderId) {
        // Stored before sending, so the reply handler ships this order even if other rows are
        // tapped meanwhile.
        checkOrderId = orderId;
        Map<String, String> map = new HashMap<>();
        map.put("orderId", orderId);
        map.put("userId", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.USER_NAME, ""));
        requestHttpPost(Protocol.ProtocolType.PTDD_ORDER_DELIVER_YUN_CANG_CHECK, map, PtddOrderDelYunCangCheckRespEntity.class);
        setProgressShown(showDialog);
    }

    /**
     * 确认发货
     */
    private void requestNetworkFinish(boolean showDialog, final String orderId) {
        Map<String, String> map = new HashMap<>();
        map.put("orderId", orderId);
        map.put("userId", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.USER_NAME, ""));
        requestHttpPost(Protocol.ProtocolType.PTDD_ORDER_DELIVER, map, BaseEntity.class);
        setProgressShown(showDialog);
    }

    @Subscribe
    public void onEvent(String event) {
        if (event.equals(LIST_REFRESH)) {
            currentPage = 1;
            requestNetwork(false);
        }
    }

    @Override
    protected void onHttpSuccess(Protocol.ProtocolType protocolType, Object result) {
        super.onHttpSuccess(protocolType, result);
        if (protocolType == Protocol.ProtocolType.PTDD_ORDER_LIST) {
            // Cleared on any list reply, so a later unrelated failure does not roll the page back.
            loadingMore = false;
            PtddWaitingListEntity waitingListEntity = (PtddWaitingListEntity) result;
            // A code of "0" counts as success. Example: page 2 returning 10 rows with pageSize 10
            // appends them after the first 10, keeps pull-from-end on, and selects row 10.
            if (TextUtils.equals(waitingListEntity.code, "0")) {
                int listCount = 0;
                if (waitingListEntity.data != null) {
                    if (currentPage == 1) {
                        waitingLists.clear();
                    }
                    listCount = waitingLists.size();
                    waitingLists.addAll(waitingListEntity.data);
                    if (waitingListEntity.data.size() < pageSize) {
                        pullFromEndEnable(false);
                    } else {
                        pullFromEndEnable(true);
                    }
                }
                refreshListView(waitingLists);
                if (listCount > 0) {
                    setListSelection(listCount);
                }
            } else {
                // A rejected page is rolled back so the next load-more asks for it again. The null
                // check skips the UI work when the fragment has no activity.
                if (currentPage > 1) {
                    currentPage--;
                }
                if (getActivity() != null) {
                    showNoDataHint();
                    UiUtils.updateAndLogin(waitingListEntity.success, waitingListEntity.message, getActivity());
                }
            }
        }
        if (protocolType == Protocol.ProtocolType.PTDD_ORDER_DELIVER) {
            BaseEntity entity = (BaseEntity) result;
            // On success the red dot and other LIST_REFRESH listeners are updated, then this list
            // restarts from page 1.
            if (TextUtils.equals(entity.code, "0")) {
                UiUtils.showCrouton(getActivity(), entity.message);
                EventBus.getDefault().post("SjhsTabOrderFragmentRefresh_red_dot");
                EventBus.getDefault().post(LIST_REFRESH);
                currentPage = 1;
                requestNetwork(false);
            } else {
                if (getActivity() != null) {
                    UiUtils.updateAndLogin(entity.success, entity.message, getActivity());
                }
            }
        }
        if (protocolType == Protocol.ProtocolType.PTDD_ORDER_DELIVER_YUN_CANG_CHECK) {
            PtddOrderDelYunCangCheckRespEntity entity = (PtddOrderDelYunCangCheckRespEntity) result;
            // A non-"0" code ships nothing and passes the message to updateAndLogin.
            if (TextUtils.equals(entity.code, "0")) {
                // When data is true, sibling sub-orders exist and the user confirms a merged
                // shipment. Either way the same deliver call is made, for the checked order.
                if (entity.data) {
                    UiUtils.showTwoDialog2(getActivity(), "查询到该终端存在多个合并接单的子订单，是否将相关订单同该订单合并发货?", getString(R.string.again_login), getString(R.string.btn_cancel), new OnDialogButtonClickListener() {

                        @Override
                        public void butCancelClick() {
                        }

                        @Override
                        public void butSureClick(String reason) {
                            requestNetworkFinish(true, checkOrderId);
                        }
                    });
                } else {
                    requestNetworkFinish(true, checkOrderId);
                }
            } else {
                if (getActivity() != null) {
                    UiUtils.updateAndLogin(entity.success, entity.message, getActivity());
                }
            }
        }
    }

    /**
     * Creates a new adapter over the same list on every call, restores the saved scroll, and
     * re-attaches both listeners.
     */
    private void refreshListView(List<PtddWaitingListEntity.WaitingList> waitingLists) {
        showNoDataHint();
        adapter = new PtddWaitFhAdapter<>(getActivity(), waitingLists);
        listView.setAdapter(adapter);
        listView.setSelectionFromTop(position, indexY);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                if (i == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // Only the idle state is recorded, so the saved position is where scrolling
                    // stopped.
                    position = listView.getFirstVisiblePosition();
                    View v = listView.getChildAt(0);
                    // With no laid-out rows the offset falls back to 0.
                    indexY = (v == null) ? 0 : v.getTop();
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
            }
        });

        PtddWaitFhAdapter.ItemClickListener itemClickListener = new PtddWaitFhAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position, final String id) {
                positionId = id;
                Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                intent.putExtra("id", id);
                intent.putExtra("order_type", PTDD);
                intent.putExtra("order_status", getString(R.string.wait_fh_title));
                UiUtils.startActivity(getActivity(), intent);
            }

            @Override
            public void onOrderSureClick(int position, final String id) {
                positionId = id;
                // With the cloud-warehouse setting on, shipping waits for the check reply.
                // Otherwise a plain confirmation dialog leads straight to the deliver call for
                // this id.
                if (PreferenceSettings.getSettingBoolean(getActivity(), PreferenceSettings.SettingsField.CLOUD_WARE_HOUSE, false)) {
                    requestNetworkFinishYuncangCheck(true, id);
                } else {
                    UiUtils.showTwoDialog2(getActivity(), "确认发货吗", getString(R.string.again_login), getString(R.string.btn_cancel), new OnDialogButtonClickListener() {

                        @Override
                        public void butCancelClick() {
                        }

                        @Override
                        public void butSureClick(String reason) {
                            requestNetworkFinish(true, id);
                        }
                    });
                }
            }

            @Override
            public void onRevokeClick(int position, final String id) {
            }
        };
        adapter.setItemClickListener(itemClickListener);
    }

    @Override
    protected void onHttpFailure(String errorNo, String strMsg) {
        super.onHttpFailure(errorNo, strMsg);
        if (loadingMore && currentPage > 1) {
            currentPage--;
        }
        loadingMore = false;
        showNoDataHint();
    }

    private void showNoDataHint() {
        // An empty list shows the no-data hint, and any rows hide it.
        if (waitingLists != null && waitingLists.size() <= 0) {
            showNoDatasHint();
        } else {
            setNoDatasLayoutVisibility();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onViewCreated, so a destroyed fragment receives no more
        // events.
        EventBus.getDefault().unregister(this);
    }

}

/*
 * Shows a paged list of orders fetched with the fixed status "PSZ", and lets the user open,
 * confirm or revoke each order. The reload paths set currentPage and call requestNetwork. Its
 * Retrofit callback merges the page into waitingLists and passes the whole list to
 * refreshListView, which rebuilds the adapter and attaches scroll and row-click listeners. Row
 * actions either start another screen or call requestUpNetwork. On success that call posts
 * EventBus strings for other lists and reloads page 1. The fragment is registered on EventBus from
 * onViewCreated until onDestroy, and string events received in that window can trigger reloads.
 */
package com.veltanex.leyou_odp.feas.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.GeneralSubActivity;
import com.veltanex.leyou_odp.feas.activity.OrderDetailsActivity;
import com.veltanex.leyou_odp.feas.adapter.TodayOrderAdapter;
import com.veltanex.leyou_odp.feas.manager.OnDialogButtonClickListener;
import com.veltanex.leyou_odp.feas.network.Protocol;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.response.BaseEntity;
import com.veltanex.leyou_odp.feas.response.WaitingList;
import com.veltanex.leyou_odp.feas.response.WaitingListEntity;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PsTodayOrderFragment extends BaseRefreshListFragment {

    /**
     * Event string that makes this fragment reload page 1 without a dialog. It is also handed to
     * the screens this class opens, as the "event_post" and "send_status" extras.
     */
    public static final String PS_TODAY_F = "ps_today_f";
    /**
     * Never reassigned in this class. It sets the status sent with every list request, the
     * adapter's mode, and which branches run in requestUpNetwork, onHttpSuccess and the click
     * handlers.
     */
    private String status = "PSZ";
    TodayOrderAdapter<WaitingList> adapter;
    private List<WaitingList> waitingLists = new ArrayList<>();
    /**
     * Pixel offset of the first visible row's top, saved when scrolling stops. refreshListView
     * restores it together with position.
     */
    private int indexY;
    /**
     * Set to "YQX" when a revoke is confirmed and never cleared here. From then on every
     * successful update also posts "w_refresh".
     */
    private String quxiao = "";
    private String positionId;
    /**
     * Index of the first visible row, saved when scrolling stops. setSelectionFromTop reapplies it
     * after each adapter rebuild.
     */
    private int position;
    /**
     * Gate for onRevokeClick. A tap clears it and a Handler sets it back 500 ms later, so further
     * taps in that window do nothing.
     */
    private boolean isClick = true;
    /**
     * True only after "INTab1" arrives, and false after "INTab2" to "INTab4". Before any tab event
     * it is false, so "in_detail_refresh" is ignored.
     */
    private boolean psToday;

    /**
     * 配送中订单
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onViewCreated can run again on the same instance when the view is recreated. EventBus
        // rejects a second registration, so it is checked first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void getDataListFromServer() {
        // Starts from page 1, so the success callback clears the list before filling it.
        currentPage = 1;
        requestNetwork(true);
    }

    @Override
    protected void requestRefresh() {
        currentPage = 1;
        requestNetwork(true);
    }

    @Override
    protected void requestLoadMore() {
        // The page is bumped before the request and is rolled back on failure. A failed
        // load-more therefore asks for that page again on the next try.
        currentPage++;
        requestNetwork(true);
    }

    @Override
    public void onFragmentSelected() {
        // Each time the tab is selected, the list restarts from page 1 with the progress dialog
        // shown.
        super.onFragmentSelected();
        currentPage = 1;
        requestNetwork(true);
    }

    @Subscribe
    public void onEvent(String event) {
        if (event.equals("INTab1")) {
            psToday = true;
        }
        if (event.equals("INTab2")) {
            psToday = false;
        }
        if (event.equals("INTab3")) {
            psToday = false;
        }
        if (event.equals("INTab4")) {
            psToday = false;
        }
        if (event.equals(PS_TODAY_F)) {
            currentPage = 1;
            requestNetwork(false);
        }
        if (event.equals("in_detail_refresh")) {
            // Reloads only while the last tab event was "INTab1".
            if (psToday) {
                currentPage = 1;
                requestNetwork(false);
            }
        }
    }

    /**
     * Sends status, a fixed timeNum of "1", page and pageSize. The callback clears the list on
     * page 1 and otherwise appends. Example: with pageSize 10, a second page of 10 rows sets
     * listCount to 10, grows the list to 20, keeps pull-from-end on, and selects row 10, the first
     * new row. A reply of 4 rows turns pull-from-end off.
     */
    private void requestNetwork(boolean showDialog) {
        HashMap<String, String> map = new HashMap<>();
        map.put("status", status);
        map.put("timeNum", "1");
        map.put("page", "" + currentPage);
        map.put("pageSize", "" + pageSize);

        setProgressShown(showDialog);
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiColaOrderList.class)
                .getCall(map)
                .enqueue(new MyRetrfitCallback<WaitingListEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(WaitingListEntity entity) {
                        setProgressShown(false);
                        pullRefreshListView.onRefreshComplete();
                        int listCount = 0;
                        // With null data the list and the pull-from-end state stay as they were,
                        // but the list is still redrawn.
                        if (entity.data != null) {
                            if (currentPage == 1) {
                                waitingLists.clear();
                            }
                            listCount = waitingLists.size();
                            waitingLists.addAll(entity.data);
                            if (entity.data.size() < pageSize) {
                                pullFromEndEnable(false);
                            } else {
                                pullFromEndEnable(true);
                            }
                        }
                        refreshListView(waitingLists);
                        // listCount is 0 after a page-1 reload, so the jump only happens on
                        // appends. Page 1 relies on the saved scroll position instead.
                        if (listCount > 0) {
                            setListSelection(listCount);
                        }
                    }

                    @Override
                    public void onApiOrHttpFailure(String errorMsg) {
                        setProgressShown(false);
                        // Only a page above 1 is rolled back, so page 1 stays 1 after a failure.
                        if (currentPage > 1) {
                            currentPage--;
                        }
                        pullRefreshListView.onRefreshComplete();
                        UiUtils.showCrouton(getActivity(), errorMsg);
                    }
                });
    }

    /**
     * Picks the new status from the current one: "DFH" becomes "PSZ", and "PSZ" becomes "YWC". A
     * status_yqx of "YQX" is written last and replaces that value, so a revoke from "PSZ" sends
     * "DFH". id and result go out as "id" and "rebateCashCode".
     */
    private void requestUpNetwork(boolean showDialog, final String id, String status_yqx, String result) {
        HashMap<String, String> map = new HashMap<>();
        if (status.equals("DFH")) {
            map.put("status", "PSZ");
        }
        if (status.equals("PSZ")) {
            map.put("status", "YWC");
        }
        if (status_yqx != null) {
            if (status_yqx.equals("YQX")) {
                map.put("status", "DFH");
            }
        }
        map.put("id", id);
        map.put("rebateCashCode", result);

        setProgressShown(showDialog);
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiUpOrder.class)
                .getCall(map)
                .enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(BaseEntity entity) {
                        setProgressShown(false);
                        UiUtils.showCrouton(getActivity(), entity.message);
                        // Posts one refresh event per matching case, so the lists that show the
                        // changed order reload too.
                        if (status.equals("DFH")) {
                            EventBus.getDefault().post("in_dps_refresh");
                        }
                        if (status.equals("PSZ")) {
                            EventBus.getDefault().post("c_refresh");
                        }
                        if (quxiao.equals("YQX")) {
                            EventBus.getDefault().post("w_refresh");
                        }
                        // Reloads from page 1, so the list is cleared and refilled.
                        currentPage = 1;
                        requestNetwork(false);
                    }

                    @Override
                    public void onApiOrHttpFailure(String errorMsg) {
                        setProgressShown(false);
                        UiUtils.showCrouton(getActivity(), errorMsg);
                    }
                });
    }

    @Override
    protected void onHttpSuccess(Protocol.ProtocolType protocolType, Object result, String versionTag) {
        super.onHttpSuccess(protocolType, result, versionTag);
        if (protocolType == Protocol.ProtocolType.UP_ORDER) {
            BaseEntity entity = (BaseEntity) result;
            if (TextUtils.equals(entity.success, "1")) {
                UiUtils.updateAndLogin(entity.success, entity.message, getActivity());
                if (status.equals("DFH")) {
                    EventBus.getDefault().post("in_dps_refresh");
                }
                if (status.equals("PSZ")) {
                    EventBus.getDefault().post("c_refresh");
                }
                if (quxiao.equals("YQX")) {
                    EventBus.getDefault().post("w_refresh");
                }
                requestNetwork(false);
            } else {
                UiUtils.updateAndLogin(entity.success, entity.message, getActivity());
            }
        }
    }

    /**
     * Builds a new adapter over the same list instance on every call, then re-attaches the scroll
     * and click listeners.
     */
    private void refreshListView(List<WaitingList> waitingLists) {
        showNoDataHint();
        adapter = new TodayOrderAdapter<>(getActivity(), waitingLists, status);
        listView.setAdapter(adapter);
        listView.setSelectionFromTop(position, indexY);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                // Saving only on SCROLL_STATE_IDLE records the position where the list came to
                // rest, not every frame.
                if (i == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    position = listView.getFirstVisiblePosition();
                    View v = listView.getChildAt(0);
                    // getChildAt(0) is null when no rows are laid out, so the offset falls back to
                    // 0.
                    indexY = (v == null) ? 0 : v.getTop();
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
            }
        });

        TodayOrderAdapter.ItemClickListener itemClickListener = new TodayOrderAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position, String id) {
                Intent intent = new Intent(getActivity(), OrderDetailsActivity.class);
                // position is the adapter's row index and reads from the same list instance that
                // was passed in.
                intent.putExtra("user_is_reg", waitingLists.get(position).isReg);
                intent.putExtra("pro_id", id);
                // Maps the status to the title passed as "order_status". Any other status adds no
                // extra.
                if (status.equals("DFH")) {
                    intent.putExtra("order_status", getString(R.string.wait_fh_title));
                } else if (status.equals("PSZ")) {
                    intent.putExtra("order_status", getString(R.string.in_delivery_title));
                } else if (TextUtils.equals(status, "YWC")) {
                    intent.putExtra("order_status", getString(R.string.completed_title));
                }
                intent.putExtra("event_post", PS_TODAY_F);
                UiUtils.startActivity(getActivity(), intent);
            }

            @Override
            public void onOrderSureClick(int position, final String id) {
                positionId = id;
                if (status.equals("PSZ")) {
                    Intent intent = new Intent(getActivity(), GeneralSubActivity.class);
                    intent.putExtra("key_title", getString(R.string.fk));
                    intent.putExtra("key_class", PsFinishFragment.class.getName());
                    intent.putExtra("order_num", waitingLists.get(position).id);
                    intent.putExtra("send_status", PS_TODAY_F);
                    intent.putExtra("order_m", waitingLists.get(position).payPrice);
                    UiUtils.startActivity(getActivity(), intent);
                } else {
                    String whetther = getString(R.string.deliver_whether);
                    UiUtils.showTwoDialog2(getActivity(), whetther, getString(R.string.again_login), getString(R.string.btn_cancel), new OnDialogButtonClickListener() {
                        @Override
                        public void butCancelClick() {
                        }

                        @Override
                        public void butSureClick(String reason) {
                            requestUpNetwork(true, id, "", "");
                        }

                    });
                }
            }

            @Override
            public void onRevokeClick(int position, final String id) {
                if (isClick) {
                    isClick = false;
                    positionId = id;
                    UiUtils.showTwoDialog2(getActivity(), getString(R.string.revoke_whether), getString(R.string.again_login), getString(R.string.btn_cancel), new OnDialogButtonClickListener() {
                        @Override
                        public void butCancelClick() {
                        }

                        @Override
                        public void butSureClick(String reason) {
                            // Set before the request, so its success handler already sees "YQX"
                            // and posts "w_refresh".
                            quxiao = "YQX";
                            requestUpNetwork(true, id, "YQX", "");
                        }

                    });

                    // 防止连续点击
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isClick = true;
                        }

                    }, 500);
                }
            }
        };
        adapter.setItemClickListener(itemClickListener);
    }

    @Override
    protected void onHttpFailure(String errorNo, String strMsg) {
        super.onHttpFailure(errorNo, strMsg);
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

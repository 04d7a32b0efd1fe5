/*
 * Lists orders of status "PSZ" page by page over Retrofit and lets the user open an order, go to
 * the payment screen or revoke an order. Refresh, load-more, first load, tab selection and certain
 * EventBus strings set currentPage and call requestNetwork. Its callback merges the pages into
 * waitingLists and rebuilds the adapter through refreshListView. refreshListView restores the
 * saved scroll place and wires the row actions. The actions call requestUpNetwork to change an
 * order's status; it then posts EventBus strings to other lists and reloads from page 1. psAll,
 * set by the "INTab" messages, decides whether "in_detail_refresh" reloads this list.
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
import com.veltanex.leyou_odp.feas.adapter.AllOrderAdapter;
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

/**
 * 配送在途Fragment
 */
public class PsAllOrderFragment extends BaseRefreshListFragment {

    /**
     * Never reassigned here. It is sent as the list filter, and it also picks the next status in
     * requestUpNetwork, the events posted after a status change, and the title passed to the
     * detail screen.
     */
    private String status = "PSZ";
    /**
     * Holds every loaded page in order; it is cleared only when a page-1 reply carries data.
     */
    private List<WaitingList> waitingLists = new ArrayList<WaitingList>();
    AllOrderAdapter<WaitingList> adapter;
    private String positionId;
    /**
     * Set to "YQX" when a revoke is confirmed; the success handlers then also post "w_refresh".
     */
    private String quxiao = "";
    /**
     * position and indexY hold the first visible row and its top offset, saved when scrolling
     * stops and restored each time the adapter is rebuilt.
     */
    private int position;
    private int indexY;
    /**
     * True only after "INTab1" is the latest of the four tab messages.
     */
    private boolean psAll = false;
    public static final String PS_ALL_F = "ps_all_f";

    /**
     * Lets onRevokeClick ignore a second tap that comes within 500 ms of the first.
     */
    private boolean isClick = true;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe
    public void onEvent(String msg) {
        if (msg.equals("INTab1")) {
            psAll = true;
        }

        if (msg.equals("INTab2")) {
            psAll = false;
        }

        if (msg.equals("INTab3")) {
            psAll = false;
        }

        if (msg.equals("INTab4")) {
            psAll = false;
        }

        // "in_dps_refresh" always reloads page 1 without a progress bar, while "in_detail_refresh"
        // reloads only while psAll is true.
        if (msg.equals("in_dps_refresh")) {
            currentPage = 1;
            requestNetwork(false);
        } else if (msg.equals("in_detail_refresh")) {
            if (psAll) {
                currentPage = 1;
                requestNetwork(false);
            }
        }

        // The detail screen receives this same string as its "event_post" extra.
        if (msg.equals(PS_ALL_F)) {
            currentPage = 1;
            requestNetwork(false);
        }
    }

    @Override
    protected void getDataListFromServer() {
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
        // The page number rises before the request and is rolled back on failure, so a failed
        // load-more followed by another asks for that page again.
        currentPage++;
        requestNetwork(true);
    }


    @Override
    public void onFragmentSelected() {
        super.onFragmentSelected();

        // Each time the fragment is selected, the list is reloaded from page 1.
        currentPage = 1;

        requestNetwork(true);
    }

    /**
     * 请求订单列表数据
     */
    private void requestNetwork(boolean showProgressBar) {
        HashMap<String, String> map = new HashMap<>();
        map.put("status", status);
        map.put("timeNum", "");
        map.put("page", currentPage + "");
        map.put("pageSize", pageSize + "");

        setProgressShown(showProgressBar);
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiColaOrderList.class).getCall(map).enqueue(new MyRetrfitCallback<WaitingListEntity>(getActivity()) {
            @Override
            public void onApiSuccess(WaitingListEntity d) {
                setProgressShown(false);
                // The pull-to-refresh spinner is stopped whether or not the reply has data.
                pullRefreshListView.onRefreshComplete();
                int oldSize = 0;
                // When data is null, the list and the load-more state stay as they were, but the
                // adapter is still rebuilt.
                if (d.data != null) {
                    // Example: page 2 brings 20 rows onto 20 held rows. oldSize is 20, the list
                    // grows to 40, and the selection moves to row 20, the first new row.
                    if (currentPage == 1) {
                        waitingLists.clear();
                    }
                    oldSize = waitingLists.size();
                    waitingLists.addAll(d.data);

                    // A page shorter than pageSize is taken as the last page and turns off
                    // pull-from-end.
                    if (d.data.size() < pageSize) {
                        pullFromEndEnable(false);
                    } else {
                        pullFromEndEnable(true);
                    }
                }
                // A new adapter is built on every successful reply, which is why the scroll place
                // is restored in refreshListView.
                refreshListView(waitingLists);

                if (oldSize > 0) {
                    setListSelection(oldSize);
                }
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                if (currentPage > 1) {
                    currentPage--;
                }
                pullRefreshListView.onRefreshComplete();
                UiUtils.showCrouton(getActivity(), message);
            }
        });

    }

    /**
     * Status mapping: "DFH" becomes "PSZ" and "PSZ" becomes "YWC". revo "YQX" is put last, so it
     * overrides either one with "DFH". With status "PSZ", a revo of "" sends "YWC" and "YQX" sends
     * "DFH".
     */
    private void requestUpNetwork(boolean showProgressBar, String order_id, String revo, String rebateCashCode) {
        HashMap<String, String> map = new HashMap<>();
        if (status.equals("DFH")) {
            map.put("status", "PSZ");
        }
        if (status.equals("PSZ")) {
            map.put("status", "YWC");
        }
        if (revo != null) {
            if (revo.equals("YQX")) {
                map.put("status", "DFH");
            }
        }
        map.put("id", order_id);
        // Both callers in this class pass "" for rebateCashCode.
        map.put("rebateCashCode", rebateCashCode);

        setProgressShown(showProgressBar);
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiUpOrder.class).getCall(map).enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {
            @Override
            public void onApiSuccess(BaseEntity d) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), d.message);
                // These posts let the other order lists reload; "in_dps_refresh" is also caught by
                // this fragment's own onEvent.
                if (status.equals("DFH")) {
                    EventBus.getDefault().post("in_dps_refresh");
                }

                if (status.equals("PSZ")) {
                    EventBus.getDefault().post("c_refresh");
                }

                if (quxiao.equals("YQX")) {
                    EventBus.getDefault().post("w_refresh");
                }

                // Refetches from page 1, which clears the list before the new rows are added.
                currentPage = 1;
                requestNetwork(false);
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), message);
            }
        });

    }

    /**
     * Handles an UP_ORDER reply delivered through the base class. On success it posts the same
     * events as requestUpNetwork's callback, but it reloads the current page without resetting it
     * to 1.
     */
    @Override
    protected void onHttpSuccess(Protocol.ProtocolType type, Object o, String url) {
        super.onHttpSuccess(type, o, url);

        if (type == Protocol.ProtocolType.UP_ORDER) {
            BaseEntity entity = (BaseEntity) o;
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
                // Skipped when the fragment is no longer attached to an activity.
                if (getActivity() != null) {
                    UiUtils.updateAndLogin(entity.success, entity.message, getActivity());
                }
            }
        }

    }

    private void refreshListView(List<WaitingList> waitingLists) {
        showNoDataHint();

        // Each call builds a fresh adapter over the same list instance that the field holds.
        adapter = new AllOrderAdapter<WaitingList>(getActivity(), waitingLists, status);
        listView.setAdapter(adapter);
        listView.setSelectionFromTop(position, indexY);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    // Saved only when scrolling becomes idle, so it always holds the last settled
                    // place.
                    position = listView.getFirstVisiblePosition();
                    View v = listView.getChildAt(0);
                    // With no visible child, the offset falls back to 0.
                    indexY = (v == null) ? 0 : v.getTop();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

            }
        });


        AllOrderAdapter.ItemClickListener itemClickListener = new AllOrderAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position, String id) {
                Intent intent = new Intent(getActivity(), OrderDetailsActivity.class);
                intent.putExtra("pro_id", id);
                intent.putExtra("user_is_reg", waitingLists.get(position).isReg);
                // With the current status "PSZ", this sends the in-delivery title.
                if (status.equals("DFH")) {
                    intent.putExtra("order_status", getString(R.string.wait_fh_title));
                } else if (status.equals("PSZ")) {
                    intent.putExtra("order_status", getString(R.string.in_delivery_title));
                } else if (TextUtils.equals(status, "YWC")) {
                    intent.putExtra("order_status", getString(R.string.completed_title));
                }

                // PS_ALL_F is the string that onEvent matches to reload this list from page 1.
                intent.putExtra("event_post", PS_ALL_F);

                UiUtils.startActivity(getActivity(), intent);
            }

            @Override
            public void onOrderSureClick(int position, String id) {
                positionId = id;
                // 订单收款
                if (status.equals("PSZ")) {
                    Intent intent = new Intent(getActivity(), GeneralSubActivity.class);
                    intent.putExtra("key_title", getString(R.string.fk));
                    intent.putExtra("key_class", PsFinishFragment.class.getName());
                    intent.putExtra("order_num", waitingLists.get(position).id);
                    intent.putExtra("order_m", waitingLists.get(position).payPrice);
                    UiUtils.startActivity(getActivity(), intent);
                } else {
                    // 接单，出库  配送中界面不会有此功能
                    String contentStr = getString(R.string.deliver_whether);
                    // After confirmation, requestUpNetwork is called with an empty revo, so the
                    // status mapping alone picks the new status.
                    UiUtils.showTwoDialog2(getActivity(), contentStr, getString(R.string.again_login), getString(R.string.btn_cancel), new OnDialogButtonClickListener() {
                        @Override
                        public void butSureClick(String discountPrice) {
                            requestUpNetwork(true, id, "", "");
                        }

                        @Override
                        public void butCancelClick() {

                        }
                    });
                }
            }

            @Override
            public void onRevokeClick(int position, String id) {
                // isClick is cleared at once and restored 500 ms later by the Handler, whether or
                // not the dialog is answered.
                if (isClick) {
                    isClick = false;
                    positionId = id;
                    String contentStr = getString(R.string.revoke_whether);
                    UiUtils.showTwoDialog2(getActivity(), contentStr, getString(R.string.again_login), getString(R.string.btn_cancel), new OnDialogButtonClickListener() {
                        @Override
                        public void butSureClick(String discountPrice) {
                            // Set before the request, so the success handler sees it and posts
                            // "w_refresh".
                            quxiao = "YQX";
                            requestUpNetwork(true, id, "YQX", "");
                        }

                        @Override
                        public void butCancelClick() {

                        }
                    });
                    // A Handler built with no arguments posts to the looper of the current thread,
                    // here the UI thread that handles the click.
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
    protected void onHttpFailure(String errorEvent, String message) {
        super.onHttpFailure(errorEvent, message);

        showNoDataHint();
    }

    private void showNoDataHint() {
        // An empty list shows the no-data hint; otherwise the hint layout is hidden.
        if (waitingLists != null && waitingLists.size() <= 0) {
            showNoDatasHint();
        } else {
            setNoDatasLayoutVisibility();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistered only in onDestroy; onViewCreated skips registering when the instance is
        // already registered, so a recreated view does not register it again.
        EventBus.getDefault().unregister(this);
    }
}

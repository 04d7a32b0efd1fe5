/*
 * Shows a paged list of orders with status "DFH" and lets the user advance or revoke an order. The
 * paging hooks of BaseRefreshListFragment set currentPage and call requestNetwork. Its callback
 * merges each page into waitingLists and rebuilds the adapter through refreshListView. Adapter
 * click callbacks record positionId, then open a detail screen or a confirm dialog that calls
 * requestUpNetwork. On success that method posts EventBus strings to other screens and drops the
 * order from the local list. EventBus is registered in onViewCreated and unregistered in
 * onDestroy; tab messages set `today`, which gates the "w_refresh" reload.
 */
package com.veltanex.leyou_odp.feas.fragment;

import android.content.Intent;
import android.os.Bundle;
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
import com.veltanex.leyou_odp.feas.response.OrderStatusTimeEntity;
import com.veltanex.leyou_odp.feas.response.WaitingList;
import com.veltanex.leyou_odp.feas.response.WaitingListEntity;
import com.veltanex.leyou_odp.feas.tools.DateUtils;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TodayOrderFragment extends BaseRefreshListFragment {
    /**
     * Status used as the list query and as the basis for the target status and the refresh event
     * in requestUpNetwork; nothing in this class reassigns it.
     */
    private String status = "DFH";
    /**
     * Pixel offset of the first visible row, saved when scrolling stops and reapplied with
     * position by refreshListView, so a reload keeps the viewport.
     */
    private int indexY;
    private int position;

    public static final String TODAY_ORDER_F = "today_f";
    /**
     * Replaced on every refreshListView; requestUpNetwork and onHttpSuccess call
     * notifyDataSetChanged on it, so they assume a list has loaded at least once.
     */
    TodayOrderAdapter<WaitingList> adapter;

    /**
     * Rows gathered across pages; page 1 clears it first. The adapter is built on this same list
     * object, so removals show after notifyDataSetChanged.
     */
    private List<WaitingList> waitingLists = new ArrayList<>();
    /**
     * Id of the order last confirmed or revoked, set before its dialog opens and used to find the
     * rows to remove after the update succeeds.
     */
    private String positionId;
    /**
     * True only after a "Tab2" event or setArguments(true); gates the "w_refresh" reload in
     * onEvent.
     */
    private boolean today = false;
    /**
     * Hour count shown in the pending-order alert; showTimeAlert parses it with Long.parseLong, so
     * it must be empty or a decimal integer.
     */
    private String time;


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // EventBus throws if the same subscriber registers twice, and onViewCreated can run again
        // when the view is recreated while unregister only happens in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The default "" makes showTimeAlert skip the alert until a value is stored.
        time = PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.STATUS_TIME, "");
    }

    @Override
    protected void getDataListFromServer() {
        // Page 1 makes the success callback clear waitingLists before adding the new rows.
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
        // The page number is advanced before the request is sent and is rolled back if the
        // request fails. A retry after a failure therefore asks for that page again.
        currentPage++;
        requestNetwork(true);
    }

    /**
     * Fetches the hour count for "DFH" and keeps it only in the time field; it is not written back
     * to preferences.
     */
    private void requestStatusTime() {
        setProgressShown(true);
        Map<String, String> params = new HashMap<>();
        params.put("status", "DFH");
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiOrderStatusTime.class)
                .getCall(params)
                .enqueue(new MyRetrfitCallback<OrderStatusTimeEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(OrderStatusTimeEntity data) {
                        setProgressShown(false);
                        time = data.data;
                    }

                    @Override
                    public void onApiOrHttpFailure(String message) {
                        setProgressShown(false);
                        UiUtils.showCrouton(getActivity(), message);
                    }
                });
    }


    @Override
    public void onFragmentSelected() {
        super.onFragmentSelected();
        // Selecting the tab always reloads from the first page with the progress indicator.
        currentPage = 1;
        requestNetwork(true);
    }

    @Subscribe
    public void onEvent(String msg) {
        if (msg.equals("Tab1")) {
            today = false;
        }
        if (msg.equals("Tab2")) {
            today = true;
        }
        if (msg.equals("Tab3")) {
            today = false;
        }
        if (msg.equals("Tab4")) {
            today = false;
        }
        // TODAY_ORDER_F is the same value sent as the "event_post" extra to OrderDetailsActivity
        // from onItemClick.
        if (msg.equals(TODAY_ORDER_F)) {
            currentPage = 1;
            requestNetwork(false);
        }
        // "w_refresh" reloads only while today is true, for example after a "Tab2" event.
        if (msg.equals("w_refresh") && today == true) {
            currentPage = 1;
            requestNetwork(false);
        }
    }

    private void requestNetwork(boolean progress) {
        HashMap<String, String> params = new HashMap<>();
        params.put("status", status);
        // timeNum is always "1" for this list.
        params.put("timeNum", "1");
        params.put("page", currentPage + "");
        params.put("pageSize", "" + pageSize);
        setProgressShown(progress);
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiColaOrderList.class).getCall(params)
                .enqueue(new MyRetrfitCallback<WaitingListEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(WaitingListEntity data) {
                        setProgressShown(false);
                        pullRefreshListView.onRefreshComplete();
                        // itemPosition is the row count before appending. With 20 rows shown and a
                        // page 2 of 20 rows, it becomes 20 and the list is scrolled to the first
                        // new row; on page 1 it is 0 after the clear, so there is no jump.
                        int itemPosition = 0;
                        if (data.data != null) {
                            if (currentPage == 1) {
                                waitingLists.clear();
                            }
                            itemPosition = waitingLists.size();
                            waitingLists.addAll(data.data);
                            // A short page ends paging; with a pageSize of 20, a reply of 7 rows
                            // turns off pull-to-load-more.
                            if (data.data.size() < pageSize) {
                                pullFromEndEnable(false);
                            } else {
                                pullFromEndEnable(true);
                            }
                        }
                        // Runs even when data.data is null, so the adapter is rebuilt on the
                        // unchanged list.
                        refreshListView(waitingLists);
                        if (itemPosition > 0) {
                            setListSelection(itemPosition);
                        }
                    }

                    @Override
                    public void onApiOrHttpFailure(String message) {
                        setProgressShown(false);
                        // Rolls back the page that requestLoadMore advanced, so the next load-more
                        // asks for it again.
                        if (currentPage > 1) {
                            currentPage--;
                        }
                        pullRefreshListView.onRefreshComplete();
                        UiUtils.showCrouton(getActivity(), message);
                    }
                });
    }


    /**
     * The target status is chosen by the list status: "DFH" sends "PSZ" and "PSZ" sends "YWC".
     * olsStatus "YQX" is checked last and overrides to "DFH", so a revoke from this list replaces
     * "PSZ" with "DFH". A confirm passes "" and keeps the advance.
     */
    private void requestUpNetwork(boolean progress, String id, String olsStatus) {
        HashMap<String, String> map = new HashMap<>();
        if (status.equals("DFH")) {
            map.put("status", "PSZ");
        }
        if (status.equals("PSZ")) {
            map.put("status", "YWC");
        }
        if (olsStatus != null && olsStatus.equals("YQX")) {
            map.put("status", "DFH");
        }
        map.put("id", id);
        setProgressShown(progress);
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiUpOrder.class).getCall(map)
                .enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(BaseEntity data) {
                        setProgressShown(false);
                        UiUtils.showCrouton(getActivity(), data.message);
                        // Events are chosen by this fragment's list status, not by the status just
                        // sent.
                        if (status.equals("DFH")) {  //待配送刷新
                            EventBus.getDefault().post("in_dps_refresh");
                        }
                        if (status.equals("PSZ")) {  //配送中刷新
                            EventBus.getDefault().post("c_refresh");
                        }
                        if (status.equals("YQX")) {
                            EventBus.getDefault().post("w_refresh");
                        }
                        // positionId equals the id passed in, because both click callbacks set it
                        // before opening the dialog.
                        for (int i = 0; i < waitingLists.size(); i++) {
                            if (waitingLists.get(i).id.equals(positionId)) {
                                waitingLists.remove(i);
                            }
                        }
                        adapter.notifyDataSetChanged();
                        showNoDataHint();
                    }

                    @Override
                    public void onApiOrHttpFailure(String message) {
                        setProgressShown(false);
                        UiUtils.showCrouton(getActivity(), message);
                    }
                });
    }


    @Override
    protected void onHttpSuccess(Protocol.ProtocolType protocolType, Object t, String msg) {
        super.onHttpSuccess(protocolType, t, msg);
        if (protocolType == Protocol.ProtocolType.UP_ORDER) {
            BaseEntity responseResult = (BaseEntity) t;
            String succ = responseResult.success;
            if (TextUtils.equals(succ, "1")) {
                UiUtils.updateAndLogin(succ, responseResult.message, getActivity());
                if (status.equals("DFH")) {  //待配送刷新
                    EventBus.getDefault().post("in_dps_refresh");
                }
                if (status.equals("PSZ")) {  //配送中刷新
                    EventBus.getDefault().post("c_refresh");
                }
                if (status.equals("YQX")) {
                    EventBus.getDefault().post("w_refresh");
                }

                for (int i = 0; i < waitingLists.size(); i++) {
                    if (waitingLists.get(i).id.equals(positionId)) {
                        waitingLists.remove(i);
                    }
                }
                adapter.notifyDataSetChanged();
                showNoDataHint();
            } else {
                UiUtils.updateAndLogin(succ, responseResult.message, getActivity());
            }
        }
    }

    /**
     * Produces the date string compared with the stored CURRENT_DATE value that suppresses the
     * alert.
     */
    private String currentDate() {
        return DateUtils.getDateTime2(System.currentTimeMillis());
    }

    /**
     * A new adapter is built on every load, so the scroll listener and click listener are
     * reattached here and the saved scroll position is restored right after setAdapter. When
     * loading more, the caller then overrides the scroll with setListSelection.
     */
    private void refreshListView(final List<WaitingList> result) {
        showNoDataHint();
        adapter = new TodayOrderAdapter<>(getActivity(), result, status);
        listView.setAdapter(adapter);
        showTimeAlert(result);
        listView.setSelectionFromTop(position, indexY);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Records the position only when scrolling settles; an empty list has no child, so
                // the offset falls back to 0.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    position = listView.getFirstVisiblePosition();
                    View v = listView.getChildAt(0);
                    indexY = (v == null) ? 0 : v.getTop();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        TodayOrderAdapter.ItemClickListener cListener = new TodayOrderAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position, String id) {
                // result and waitingLists are the same list here, so position indexes both.
                Intent intent = new Intent(getActivity(), OrderDetailsActivity.class);
                intent.putExtra("pro_id", id);
                intent.putExtra("user_is_reg", waitingLists.get(position).isReg);
                intent.putExtra("order_status", "DFH");
                intent.putExtra("create_time", result.get(position).updateTime);
                intent.putExtra("event_post", TODAY_ORDER_F);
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
                    intent.putExtra("order_m", waitingLists.get(position).payPrice);
                    UiUtils.startActivity(getActivity(), intent);
                } else {
                    String dawn_p = getString(R.string.deliver_whether);
                    UiUtils.showTwoDialog2(getActivity(), dawn_p, getString(R.string.again_login), getString(R.string.btn_cancel), new OnDialogButtonClickListener() {
                        @Override
                        public void butSureClick(String num) {
                            requestUpNetwork(true, id, "");
                        }

                        @Override
                        public void butCancelClick() {
                        }
                    });
                }
            }

            @Override
            public void onRevokeClick(int position, final String id) {
                positionId = id;
                UiUtils.showTwoDialog2(getActivity(), getString(R.string.revoke_whether), getString(R.string.again_login), getString(R.string.btn_cancel), new OnDialogButtonClickListener() {
                    @Override
                    public void butSureClick(String num) {
                        requestUpNetwork(true, id, "YQX");
                    }

                    @Override
                    public void butCancelClick() {
                    }
                });
            }
        };
        adapter.setItemClickListener(cListener);
    }

    private void showTimeAlert(final List<WaitingList> result) {
        // The alert needs at least one row with an empty activityLabel, a positive time and a
        // non-empty list. It is skipped when the stored date equals today; with 3 rows, one
        // unlabeled, time "2" and no stored date, it shows.
        boolean isNotifica = false;
        for (int i = 0; i < result.size(); i++) {
            if (TextUtils.isEmpty(result.get(i).activityLabel)) {
                isNotifica = true;
            }
        }
        if (isNotifica && !TextUtils.isEmpty(time) && Long.parseLong(time) > 0 && result != null && result.size() > 0) {
            // 去检测当前时间与本地存储的时间是否相等,相等就不提示了
            if (!TextUtils.equals(currentDate(), PreferenceSettings.getSettingString(mContext, PreferenceSettings.SettingsField.CURRENT_DATE, ""))) {
                UiUtils.showDialogTwoBtnCallBack(getActivity(), "您有新的订单待接单，请在" + time + "小时内确认接单", "去接单", "暂不提醒", new UiUtils.UiUtilsTwoBtnUpdateCallback() {

                    @Override
                    public void leftClickListener() {
                        // Storing today's date string suppresses the alert until currentDate()
                        // returns a different value.
                        PreferenceSettings.setSettingString(mContext, PreferenceSettings.SettingsField.CURRENT_DATE, currentDate());
                    }

                    @Override
                    public void rightClickListener() {
                        // Opens the first row of the list with order_status "DJD".
                        Intent intent = new Intent(getActivity(), OrderDetailsActivity.class);
                        intent.putExtra("pro_id", result.get(0).id);
                        intent.putExtra("order_status", "DJD");
                        intent.putExtra("create_time", result.get(0).updateTime);
                        // This reads row 0, like the other extras from result.get(0).
                        intent.putExtra("user_is_reg", result.get(0).isReg);
                        UiUtils.startActivity(getActivity(), intent);
                    }
                });
            }
        }
    }

    @Override
    protected void onHttpFailure(String requestCode, String errorMsg) {
        super.onHttpFailure(requestCode, errorMsg);
        // Updates the empty-list hint after a base-class failure.
        showNoDataHint();
    }

    private void showNoDataHint() {
        // An empty list shows the no-data hint; any rows hide it.
        if (waitingLists != null && waitingLists.size() <= 0) {
            showNoDatasHint();
        } else {
            setNoDatasLayoutVisibility();
        }
    }

    /**
     * Overloads Fragment.setArguments by name only. The flag is set directly and is not stored in
     * an arguments Bundle, so it is not restored when the fragment is recreated.
     */
    public void setArguments(boolean today) {
        this.today = today;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onViewCreated.
        EventBus.getDefault().unregister(this);
    }

}

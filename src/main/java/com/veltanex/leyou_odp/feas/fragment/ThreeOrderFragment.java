/*
 * Lists orders filtered by status "DFH" with timeNum "3", loaded page by page through a Retrofit
 * call, and lets the user advance or revoke an order. Loading runs through requestNetwork, whose
 * callback merges pages into waitingLists and calls refreshListView. That method rebuilds the
 * adapter, restores the remembered scroll offset, may show a once-per-day alert and wires the row
 * buttons. Those buttons set positionId before requestUpNetwork sends the new status, and the
 * success handler drops that row and posts an EventBus string so that other lists reload. String
 * events received through EventBus track which tab is active and trigger reloads.
 */
package com.veltanex.leyou_odp.feas.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.GeneralSubActivity;
import com.veltanex.leyou_odp.feas.activity.OrderDetailsActivity;
import com.veltanex.leyou_odp.feas.adapter.ThreeOrderAdapter;
import com.veltanex.leyou_odp.feas.manager.OnDialogButtonClickListener;
import com.veltanex.leyou_odp.feas.network.Protocol;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.response.BaseEntity;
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

public class ThreeOrderFragment extends BaseRefreshListFragment {
    /**
     * Event string passed to OrderDetailsActivity as the "event_post" extra. When onEvent receives
     * it, page 1 is reloaded.
     */
    public static final String THREE_ORDER_F = "three_f";
    /**
     * Sent as the list filter and handed to the adapter. It also decides which next status
     * requestUpNetwork sends and which refresh event is posted.
     */
    private String status = "DFH";
    private List<WaitingList> waitingLists = new ArrayList<>();
    /**
     * Replaced on every refreshListView; the update handlers call notifyDataSetChanged on
     * whichever adapter is current.
     */
    ThreeOrderAdapter<WaitingList> adapter;
    /**
     * First visible row at the moment scrolling last stopped. It is reapplied after each adapter
     * rebuild.
     */
    private int position;
    /**
     * Pixel offset of that row's top edge, used together with position in setSelectionFromTop.
     */
    private int indexY;
    /**
     * Hour count read from preferences when the view is created, with "" as the default.
     * showTimeAlert shows the alert only when this parses to a number above zero.
     */
    private String time;

    /**
     * Id of the order whose button was pressed last. Rows with this id are removed after a
     * successful status update.
     */
    private String positionId;
    /**
     * True only after a "Tab3" event, or when set by setArguments. It gates reloads triggered by
     * "w_refresh".
     */
    private boolean three = false;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Only pull-from-start refresh is enabled at first. Loading more from the end is switched
        // on later by pullFromEndEnable once a full page arrives.
        setRefreshListMode(PullToRefreshBase.Mode.PULL_FROM_START);

        // 注册订阅者
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        time = PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.STATUS_TIME, "");

    }

    @Override
    protected void getDataListFromServer() {
        // The first load and every reselection of the tab restart at page 1, so stale pages are
        // dropped.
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
        currentPage++;

        requestNetwork(true);
    }

    @Override
    public void onFragmentSelected() {
        super.onFragmentSelected();
        currentPage = 1;
        requestNetwork(true);
    }

    @Subscribe
    public void onEvent(String event) {
        if (event.equals("Tab1")) {
            three = false;
        }
        if (event.equals("Tab2")) {
            three = false;
        }
        if (event.equals("Tab3")) {
            three = true;
        }
        if (event.equals("Tab4")) {
            three = false;
        }

        if (event.equals(THREE_ORDER_F)) {
            currentPage = 1;
            requestNetwork(false);
        }
        if (event.equals("w_refresh")) {
            if (three) {
                currentPage = 1;
                requestNetwork(false);
            }
        }
    }

    private void requestNetwork(boolean isShowProgress) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("status", status);
        params.put("timeNum", "3");
        params.put("page", "" + currentPage);
        params.put("pageSize", "" + pageSize);

        // The indicator is shown before the call is queued; both callbacks hide it again.
        setProgressShown(isShowProgress);
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiColaOrderList.class).getCall(params).enqueue(new MyRetrfitCallback<WaitingListEntity>(getActivity()) {
            @Override
            public void onApiSuccess(WaitingListEntity data) {
                setProgressShown(false);
                // Stops the pull indicator whether or not the reply has rows.
                pullRefreshListView.onRefreshComplete();

                int previousListSize = 0;
                // When data.data is null the list is kept as it was but is still redrawn below.
                if (data.data != null) {
                    if (currentPage == 1) {
                        waitingLists.clear();
                    }

                    // Example with pageSize 10: 10 rows are held and page 2 brings 4.
                    // previousListSize is 10, the list grows to 14, pull-up is disabled because 4
                    // < 10, and the list is positioned at row 10.
                    previousListSize = waitingLists.size();

                    waitingLists.addAll(data.data);

                    if (data.data.size() < pageSize) {
                        pullFromEndEnable(false);// 禁止上拉加载
                    } else {
                        pullFromEndEnable(true);// 允许上拉加载
                    }
                }
                refreshListView(waitingLists);
                // This runs after refreshListView has already applied the saved scroll offset, so
                // after a load-more the view moves to the first new row instead.
                if (previousListSize > 0) {
                    setListSelection(previousListSize);
                }
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                // Reverts the load-more increment so that the next pull retries the same page.
                if (currentPage > 1) {
                    currentPage--;
                }
                pullRefreshListView.onRefreshComplete();
                UiUtils.showCrouton(getActivity(), message);
            }
        });
    }

    /**
     * 修改订单状态
     */
    private void requestUpNetwork(boolean isShowProgress, String orderId, String status) {
        // Chooses the status to send. A list with status "DFH" sends "PSZ", and a list with "PSZ"
        // sends "YWC". A status argument of "YQX" is checked last and overrides either value with
        // "DFH". For example, revoking from the DFH list first sets "PSZ", then replaces it with
        // "DFH"; the confirm path passes "" and keeps the first choice.
        Map<String, String> params = new HashMap<>();

        if (this.status.equals("DFH")) {
            params.put("status", "PSZ");
        }
        if (this.status.equals("PSZ")) {
            params.put("status", "YWC");
        }
        if (status != null) {
            if (status.equals("YQX")) {
                params.put("status", "DFH");
            }
        }
        params.put("id", orderId);

        setProgressShown(isShowProgress);
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiUpOrder.class).getCall(params).enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {
            @Override
            public void onApiSuccess(BaseEntity data) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), data.message);
                // Drops the row whose id matches positionId, which the click handler set before
                // opening the dialog.
                for (int i = 0; i < waitingLists.size(); i++) {
                    if (waitingLists.get(i).id.equals(positionId)) {
                        waitingLists.remove(i);
                    }
                }
                adapter.notifyDataSetChanged();
                showNoDataHint();
                // 状态更改后通知其他列表刷新
                if (ThreeOrderFragment.this.status.equals("DFH")) {
                    EventBus.getDefault().post("in_dps_refresh");
                }
                if (ThreeOrderFragment.this.status.equals("PSZ")) {
                    EventBus.getDefault().post("c_refresh");
                }
                if (ThreeOrderFragment.this.status.equals("YQX")) {
                    EventBus.getDefault().post("w_refresh");
                }
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), message);
            }
        });
    }

    @Override
    protected void onHttpSuccess(Protocol.ProtocolType type, Object result, String pages) {
        super.onHttpSuccess(type, result, pages);

        if (type == Protocol.ProtocolType.UP_ORDER) {
            BaseEntity upOrderEntity = (BaseEntity) result;
            if (TextUtils.equals(upOrderEntity.success, "1")) {
                for (int i = 0; i < waitingLists.size(); i++) {
                    if (waitingLists.get(i).id.equals(positionId)) {
                        waitingLists.remove(i);
                    }
                }
                adapter.notifyDataSetChanged();
                showNoDataHint();

                // Called on success as well, with the reply's flag and message.
                UiUtils.updateAndLogin(upOrderEntity.success, upOrderEntity.message, getActivity());

                // 状态更改后通知其他列表刷新
                if (status.equals("DFH")) {
                    EventBus.getDefault().post("in_dps_refresh");
                }
                if (status.equals("PSZ")) {
                    EventBus.getDefault().post("c_refresh");
                }
                if (status.equals("YQX")) {
                    EventBus.getDefault().post("w_refresh");
                }
            } else {
                // The fragment may already be detached when the reply arrives, so the call is made
                // only while an activity is present.
                if (getActivity() != null) {
                    UiUtils.updateAndLogin(upOrderEntity.success, upOrderEntity.message, getActivity());
                }
            }
        }
    }

    /**
     * 获取当前日期
     */
    private String currentDate() {
        // Today's date as formatted by DateUtils. showTimeAlert compares it with the stored
        // CURRENT_DATE so that the alert appears at most once per stored day.
        return DateUtils.getDateTime2(System.currentTimeMillis());

    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onViewCreated so that events stop reaching a destroyed
        // fragment.
        super.onDestroy();
        // 取消订阅者
        EventBus.getDefault().unregister(this);
    }

    private void refreshListView(final List<WaitingList> waitingLists) {
        // Every reply rebuilds the whole adapter with the current status. The saved scroll offset,
        // the scroll tracker and the row-button listener then have to be applied again to the new
        // adapter.
        showNoDataHint();

        adapter = new ThreeOrderAdapter<WaitingList>(getActivity(), waitingLists, status);
        listView.setAdapter(adapter);
        showTimeAlert(waitingLists);
        listView.setSelectionFromTop(position, indexY);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Only the idle state is recorded, so the offset saved is the one from where the
                // user stopped. An empty list yields a null child and an offset of 0.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // 当不滚动时
                    // 获取最前的角标
                    position = listView.getFirstVisiblePosition();
                    // 获取子对象
                    View v = listView.getChildAt(0);
                    // 获取子对象的位置并进行记录
                    indexY = (v == null) ? 0 : v.getTop();
                }

            }

            @Override
            public void onScroll(AbsListView view, int i, int i1, int i2) {
            }
        });

        // Adapter positions index the same list the adapter shows, so waitingLists.get(position)
        // is the clicked order.
        final ThreeOrderAdapter.ItemClickListener itemClickListener = new ThreeOrderAdapter.ItemClickListener() {

            @Override
            public void onItemClick(int position, String id) {
                Intent mIntent = new Intent(getActivity(), OrderDetailsActivity.class);
                mIntent.putExtra("pro_id", id);
                mIntent.putExtra("user_is_reg", waitingLists.get(position).isReg);
                // The order is opened with "DFH" as its status and THREE_ORDER_F as its event, so
                // a reload event for this list can reach onEvent.
                mIntent.putExtra("order_status", "DFH");
                mIntent.putExtra("create_time", waitingLists.get(position).updateTime);
                mIntent.putExtra("event_post", THREE_ORDER_F);
                UiUtils.startActivity(getActivity(), mIntent);
            }

            @Override
            public void onOrderSureClick(int position, String id) {
                // Saved before any dialog or screen opens so that the update handler knows which
                // row to remove.
                positionId = id;

                // For "PSZ" lists, confirming opens GeneralSubActivity hosting PsFinishFragment
                // with the order id and pay price instead of sending an update here.
                if (status.equals("PSZ")) {
                    Intent mIntent = new Intent(getActivity(),
                            GeneralSubActivity.class);
                    mIntent.putExtra("key_title",
                            getString(R.string.fk));
                    mIntent.putExtra("key_class",
                            PsFinishFragment.class.getName());
                    mIntent.putExtra("order_num", waitingLists.get(position).id);
                    mIntent.putExtra("order_m", waitingLists.get(position).payPrice);
                    UiUtils.startActivity(getActivity(), mIntent);

                } else {
                    String whether = getString(R.string.deliver_whether);
                    UiUtils.showTwoDialog2(getActivity(),
                            whether, getString(R.string.again_login),
                            getString(R.string.btn_cancel),
                            new OnDialogButtonClickListener() {
                                @Override
                                public void butSureClick(String resultText) {
                                    // The empty status lets requestUpNetwork pick the next status
                                    // from this list's own status.
                                    requestUpNetwork(true, id, "");
                                }

                                @Override
                                public void butCancelClick() {

                                }
                            });
                }
            }

            @Override
            public void onRevokeClick(int position, String id) {
                positionId = id;
                UiUtils.showTwoDialog2(getActivity(),
                        getString(R.string.revoke_whether), getString(R.string.again_login),
                        getString(R.string.btn_cancel),
                        new OnDialogButtonClickListener() {
                            @Override
                            public void butSureClick(String resultText) {
                                // "YQX" makes requestUpNetwork send "DFH" for this order.
                                requestUpNetwork(true, id, "YQX");
                            }

                            @Override
                            public void butCancelClick() {

                            }
                        });
            }
        };
        adapter.setItemClickListener(itemClickListener);
    }

    /**
     * 接单时间提醒
     */
    private void showTimeAlert(final List<WaitingList> datas) {
        // Becomes true if any loaded order has an empty activityLabel. The alert then also needs a
        // positive stored hour count, at least one order, and a stored date different from today.
        boolean aBoolean = false;
        for (int x = 0; x < datas.size(); x++) {
            if (TextUtils.isEmpty(datas.get(x).activityLabel)) {
                aBoolean = true;
            }
        }
        if (aBoolean && !TextUtils.isEmpty(time) && Long.parseLong(time) > 0) {
            if (datas != null && datas.size() > 0) {
                //当天已记录日期则不再提示
                if (!TextUtils.equals(currentDate(), PreferenceSettings.getSettingString(mContext, PreferenceSettings.SettingsField.CURRENT_DATE, ""))) {
                    UiUtils.showDialogTwoBtnCallBack(getActivity(),
                            "您有新的订单待接单，请在" + time + "小时内确认接单",
                            "去接单", "暂不提醒",
                            new UiUtils.UiUtilsTwoBtnUpdateCallback() {
                                @Override
                                public void leftClickListener() {
                                    // Storing today's date suppresses the alert until the date
                                    // changes.
                                    PreferenceSettings.setSettingString(mContext, PreferenceSettings.SettingsField.CURRENT_DATE, currentDate());
                                }

                                @Override
                                public void rightClickListener() {
                                    // Opens the first order in the list with status "DJD".
                                    Intent mIntent = new Intent(getActivity(), OrderDetailsActivity.class);
                                    mIntent.putExtra("pro_id", datas.get(0).id);
                                    mIntent.putExtra("order_status", "DJD");
                                    mIntent.putExtra("create_time", datas.get(0).updateTime);
                                    mIntent.putExtra("user_is_reg", datas.get(0).isReg);
                                    UiUtils.startActivity(getActivity(), mIntent);
                                }
                            });

                }
            }
        }


    }

    @Override
    protected void onHttpFailure(String errorNo, String strMsg) {
        // Failures on this path only update the empty-state hint; currentPage is not rolled back
        // here.
        super.onHttpFailure(errorNo, strMsg);

        showNoDataHint();
    }

    private void showNoDataHint() {
        // Shows the hint when the list is empty and hides it otherwise.
        if (waitingLists != null && waitingLists.size() <= 0)
            showNoDatasHint();
        else
            setNoDatasLayoutVisibility();
    }

    /**
     * Overloads Fragment.setArguments(Bundle) and only presets the three flag used by onEvent.
     */
    public void setArguments(boolean three) {
        this.three = three;
    }
}

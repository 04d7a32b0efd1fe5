/*
 * Shows a paged, pull-to-refresh list of orders fetched with status "DJD", and lets the user
 * confirm, cancel or open each one. Each page request adds its rows to waitingLists and then
 * requests a status time. Only when that time arrives is a new WaitingListAdapter built over the
 * same list, the saved scroll position restored and a once-per-day reminder dialog considered.
 * Confirm and cancel pass through a dialog and then an update request that drops the row whose id
 * is held in positionId, and an EventBus LIST_REFRESH event reloads page one.
 */
package com.veltanex.leyou_odp.feas.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.OrderDetailsActivity;
import com.veltanex.leyou_odp.feas.adapter.WaitingListAdapter;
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

/**
 * 订单 子界面
 */
public class WaitingListFragment extends BaseRefreshListFragment {

    /**
     * 待确认刷新
     */
    public static final String LIST_REFRESH = "list_refresh";

    /**
     * Null until the first status-time response arrives, and replaced by a new instance on every
     * later one.
     */
    WaitingListAdapter<WaitingList> adapter;
    private List<WaitingList> waitingLists = new ArrayList<WaitingList>();
    /**
     * First visible row and its top offset in pixels, saved when scrolling stops and reapplied
     * after each adapter rebuild.
     */
    private int position;
    private int indexY;
    /**
     * Id of the row last clicked; the update callbacks remove rows by this value rather than by
     * the id sent in the request.
     */
    private String positionId;
    /**
     * Hours value from the status-time call, kept as the raw string and parsed in showTimeAlert.
     */
    private String time;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 注册事件
        if (!EventBus.getDefault().isRegistered(this)) {
            // The isRegistered guard matters because EventBus throws if the same subscriber is
            // registered twice, and onViewCreated runs again whenever the view is recreated.
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void getDataListFromServer() {
        requestNetwork(true);
    }

    @Override
    protected void requestRefresh() {
        // A refresh always restarts at page 1, which makes the success callback clear the list.
        currentPage = 1;
        requestNetwork(true);
    }

    @Override
    protected void requestLoadMore() {
        // The page is advanced before the request; the failure callback steps it back so that a
        // retry asks for the same page.
        currentPage++;
        requestNetwork(true);
    }

    /**
     * 获取待接单订单数据
     *
     * @param isShow 是否显示加载进度
     */
    private void requestNetwork(boolean isShow) {
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("status", "DJD");
        paramsMap.put("page", "" + currentPage);
        paramsMap.put("pageSize", "" + pageSize);
        setProgressShown(isShow);
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiColaOrderList.class).getCall(paramsMap)
                .enqueue(new MyRetrfitCallback<WaitingListEntity>(getActivity()) {
            @Override
            public void onApiSuccess(WaitingListEntity entity) {
                setProgressShown(false);
                int count = 0;
                pullRefreshListView.onRefreshComplete();
                if (entity.data != null) {
                    // Page 1 replaces the list; later pages append to it.
                    if (currentPage == 1) {
                        waitingLists.clear();
                    }

                    // count is the size before appending, which is the index of the first new row;
                    // e.g. 10 rows held plus 10 fetched gives count 10, and the list then scrolls
                    // to row 10.
                    count = waitingLists.size();
                    // 添加获取的内容对象
                    waitingLists.addAll(entity.data);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    // 当内容不够一页时，不可上拉加载，隐藏加载布局
                    if (entity.data.size() < pageSize) {
                        pullFromEndEnable(false);
                    } else {
                        pullFromEndEnable(true);
                    }
                }
                // The adapter is only rebuilt once the status time arrives; an existing adapter is
                // notified of the fetched rows above.
                requestStatusTime();
                // For page 1 the list was just cleared, so count is 0 and no scroll happens; the
                // same holds when data is null.
                if (count > 0) {
                    setListSelection(count);
                }
            }

            @Override
            public void onApiOrHttpFailure(String errorMessage) {
                setProgressShown(false);
                // Only pages above 1 are rolled back, so a failed refresh leaves currentPage at 1.
                if (currentPage > 1) {
                    currentPage--;
                }
                pullRefreshListView.onRefreshComplete();
                UiUtils.showCrouton(getActivity(), errorMessage);
            }
        });
    }

    /**
     * @param isShow 是否显示加载进度
     * @param orerId 点击Item的id
     * @param status 传递的状态
     */
    private void requestUpNetwork(boolean isShow, String orerId, String status) {
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("status", status);
        paramsMap.put("id", orerId);
        setProgressShown(isShow);
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiUpOrder.class).getCall(paramsMap)
                .enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {
            @Override
            public void onApiSuccess(BaseEntity entity) {
                // On success the server message is shown and the row is removed locally instead of
                // the list being reloaded.
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), entity.message);
                for (int i = 0; i < waitingLists.size(); i++) {
                    if (waitingLists.get(i).id.equals(positionId)) {
                        waitingLists.remove(i);
                    }
                }
                adapter.notifyDataSetChanged();
                // Switches to the empty hint if that removal left the list empty.
                showNoDataHint();
            }

            @Override
            public void onApiOrHttpFailure(String errorMessage) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), errorMessage);
            }
        });

    }

    @Subscribe
    public void onEvent(String msg) {
        // Only the LIST_REFRESH string triggers a reload; the page resets to 1 and the list
        // request shows no progress. The same key is passed to the details screen as "event_post".
        if (msg.equals(LIST_REFRESH)) {
            currentPage = 1;
            requestNetwork(false);
        }

    }

    /**
     * 获取待确认的实效
     */
    private void requestStatusTime() {
        // This request always shows progress, whatever isShow the list request used.
        setProgressShown(true);
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("status", "DJD");
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiOrderStatusTime.class).getCall(paramsMap)
                .enqueue(new MyRetrfitCallback<OrderStatusTimeEntity>(getActivity()) {
            @Override
            public void onApiSuccess(OrderStatusTimeEntity entity) {
                setProgressShown(false);
                // Any successful response rebuilds the adapter, even when the list request
                // returned no data.
                time = entity.data;
                refreshListView(waitingLists);
            }

            @Override
            public void onApiOrHttpFailure(String errorMessage) {
                // On failure the adapter is not rebuilt, so newly fetched rows appear only through
                // the earlier notifyDataSetChanged, and only if an adapter already exists.
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), errorMessage);
            }
        });

    }

    /**
     * Handles update results that arrive through the base class's protocol path: success "1"
     * removes the positionId row as requestUpNetwork does, and any other value goes to
     * updateAndLogin while the activity is attached.
     */
    @Override
    protected void onHttpSuccess(Protocol.ProtocolType type, Object object) {
        super.onHttpSuccess(type, object);
        if (type == Protocol.ProtocolType.UP_ORDER) {
            BaseEntity entity = (BaseEntity) object;
            if (TextUtils.equals(entity.success, "1")) {
                UiUtils.updateAndLogin(entity.success, entity.message, getActivity());
                for (int i = 0; i < waitingLists.size(); i++) {
                    if (waitingLists.get(i).id.equals(positionId)) {
                        waitingLists.remove(i);
                    }
                }
                adapter.notifyDataSetChanged();
                showNoDataHint();
            } else if (getActivity() != null) {
                UiUtils.updateAndLogin(entity.success, entity.message, getActivity());
            }
        }
    }

    /**
     * Today's date as formatted by DateUtils; it is compared with the stored CURRENT_DATE string
     * so the reminder appears at most once per day.
     */
    private String currentDate() {
        return DateUtils.getDateTime2(System.currentTimeMillis());
    }

    /**
     * result is always waitingLists here, so the adapter and the click handlers index the same
     * list that later page loads change.
     */
    private void refreshListView(final List<WaitingList> result) {
        showNoDataHint();
        adapter = new WaitingListAdapter<WaitingList>(getActivity(), result);
        listView.setAdapter(adapter);

        // 待接单的订单数量大于等于1 并且从来没有当前的时间进去过的，提示消息
        showTimeAlert(result);
        // 数据刷新，返回之前的位置
        listView.setSelectionFromTop(position, indexY);

        // The position is recorded only when scrolling goes idle; indexY is the first child's top,
        // or 0 when there is no child, so setSelectionFromTop restores the exact pixel offset.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                if (scrollState == SCROLL_STATE_IDLE) {
                    position = listView.getFirstVisiblePosition();
                    View v = listView.getChildAt(0);
                    indexY = (v == null) ? 0 : v.getTop();
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        WaitingListAdapter.ItemClickListener itemClickListener = new WaitingListAdapter.ItemClickListener() {

            @Override
            public void onOrderSureClick(int position, final String id) {
                // Stores the id for the removal that follows a successful update; confirming sends
                // "DFH".
                positionId = id;
                UiUtils.showTwoDialog2(getActivity(), getString(R.string.order_whether), getString(R.string.again_login),
                        getString(R.string.btn_cancel), new OnDialogButtonClickListener() {
                            @Override
                            public void butSureClick(String status) {
                                requestUpNetwork(true, id, "DFH");
                            }

                            @Override
                            public void butCancelClick() {

                            }
                        });

            }

            @Override
            public void onRevokeClick(int position, final String id) {
                // Same flow as confirm, but the dialog uses the order_qx text and the request
                // sends "YQX".
                positionId = id;

                UiUtils.showTwoDialog2(getActivity(), getString(R.string.order_qx), getString(R.string.again_login),
                        getString(R.string.btn_cancel), new OnDialogButtonClickListener() {
                            @Override
                            public void butSureClick(String status) {
                                requestUpNetwork(true, id, "YQX");

                            }

                            @Override
                            public void butCancelClick() {

                            }
                        });

            }

            @Override
            public void onItemClick(int position, String id) {
                positionId = id;
                Intent intent = new Intent(getActivity(), OrderDetailsActivity.class);
                // The extras give the details screen the order id, the list's status and the
                // LIST_REFRESH key; position indexes waitingLists directly.
                intent.putExtra("pro_id", id);
                intent.putExtra("order_status", "DJD");
                intent.putExtra("event_post", LIST_REFRESH);
                intent.putExtra("create_time", waitingLists.get(position).updateTime);//更新时间
                intent.putExtra("user_is_reg",waitingLists.get(position).isReg);//是否已经注册
                UiUtils.startActivity(getActivity(), intent);
            }
        };
        adapter.setItemClickListener(itemClickListener);
    }

    private void showTimeAlert(List<WaitingList> result) {
        // showT becomes true if any row has an empty activityLabel.
        boolean showT = false;
        for (int i = 0; i < result.size(); i++) {
            if (TextUtils.isEmpty(result.get(i).activityLabel)) {
                showT = true;
            }
        }
        // The reminder needs time to parse as a positive long and the list to be non-empty; e.g.
        // time "24" with one unlabelled row passes, while a non-numeric time makes Long.parseLong
        // throw.
        if (showT && !TextUtils.isEmpty(time) && Long.parseLong(time) > 0 && result != null && result.size() > 0) {
            String currentDate = PreferenceSettings.getSettingString(mContext, PreferenceSettings.SettingsField.CURRENT_DATE, "");
            // Shown only when the stored date differs from today's; the left button stores today,
            // which suppresses the dialog until the date string changes.
            if (!TextUtils.equals(currentDate(), currentDate)) {
                UiUtils.showViewDialogTwoBtnCallBack(getActivity(), "您有新的订单待接单，请在" + time + "小时内确认接单", "去接单", "暂不提醒", new UiUtils.UiUtilsTwoBtnUpdateCallback() {

                    @Override
                    public void leftClickListener() {
                        PreferenceSettings.setSettingString(mContext, PreferenceSettings.SettingsField.CURRENT_DATE, currentDate());
                    }

                    @Override
                    public void rightClickListener() {
                        // The right button opens the first row's details, which need not be an
                        // unlabelled row.
                        Intent intent = new Intent(getActivity(), OrderDetailsActivity.class);
                        intent.putExtra("pro_id", result.get(0).id);
                        intent.putExtra("order_status", "DJD");
                        intent.putExtra("event_post", LIST_REFRESH);
                        intent.putExtra("create_time", result.get(0).updateTime);//更新时间
                        intent.putExtra("user_is_reg", result.get(0).isReg);//是否已经注册
                        UiUtils.startActivity(getActivity(), intent);
                    }
                }, getParentFrameLayout());
            }
        }
    }

    @Override
    protected void onHttpFailure(String errorCode, String errorMessage) {
        // After the base class handles the error, the empty hint is updated from the current list.
        super.onHttpFailure(errorCode, errorMessage);
        showNoDataHint();
    }

    private void showNoDataHint() {
        // An empty list shows the no-data layout; otherwise setNoDatasLayoutVisibility is called
        // instead.
        if (waitingLists != null && waitingLists.size() <= 0) {
            showNoDatasHint();
        } else {
            setNoDatasLayoutVisibility();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the registration made in onViewCreated.
        EventBus.getDefault().unregister(this);
    }
}

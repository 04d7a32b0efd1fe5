/*
 * Shows a paged list of orders fetched with status "YWC". Pull-to-refresh, load-more and the
 * LIST_REFRESH event all send a PTDD_ORDER_LIST request through requestNetwork, and onHttpSuccess
 * merges the returned page into waitingLists and rebuilds the adapter through refreshListView.
 * currentPage is shared by the request and response paths: it is reset to 1 for a full reload,
 * raised for load-more, and lowered again when a later page fails. The scroll offset saved when
 * the list comes to rest is reapplied each time the adapter is rebuilt, and tapping a row opens
 * the order detail screen.
 */
package com.veltanex.leyou_odp.feas.dtc;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.OrderDetailActivity;
import com.veltanex.leyou_odp.feas.adapter.PtddYwcListAdapter;
import com.veltanex.leyou_odp.feas.fragment.BaseRefreshListFragment;
import com.veltanex.leyou_odp.feas.network.Protocol;
import com.veltanex.leyou_odp.feas.response.PtddWaitingListEntity;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 已完成订单列表
 */
public class DtcYwcListFragment extends BaseRefreshListFragment {
    /**
     * Posting this string on the default EventBus makes onEvent reload page 1 without the progress
     * indicator.
     */
    public static final String LIST_REFRESH = "PtddYwcListFragment_list_refresh";
    PtddYwcListAdapter<PtddWaitingListEntity.WaitingList> adapter;
    /**
     * Pixel offset of the top row, captured when scrolling stops; together with position it
     * restores the scroll after refreshListView replaces the adapter.
     */
    private int indexY;
    private int position;
    private List<PtddWaitingListEntity.WaitingList> waitingLists = new ArrayList<>();
    /**
     * Id of the last tapped row; a successful PTDD_ORDER_FINISH response removes list entries with
     * this id.
     */
    private String positionId;
    /**
     * Marks a load-more in flight, so onHttpFailure rolls back currentPage only for a failed next
     * page and not for a failed refresh.
     */
    private boolean loadingMore;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The isRegistered check avoids a second registration when the view is recreated while the
        // fragment lives on, since unregistering happens only in onDestroy.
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
        //发送下拉刷新事件，用于外部更新相应红点信息
        EventBus.getDefault().post("SjhsTabOrderFragmentRefresh_red_dot");

        // Resetting to 1 makes onHttpSuccess clear the old rows before it adds the new page.
        currentPage = 1;
        requestNetwork(true);
    }

    @Override
    protected void requestLoadMore() {
        // The page number is raised before the request, and a failed load-more lowers it
        // again.
        currentPage = currentPage + 1;
        loadingMore = true;
        requestNetwork(true);
    }

    private void requestNetwork(boolean isShow) {
        Map<String, String> map = new HashMap<>();
        map.put("status", "YWC");
        // For example, a second load-more with pageSize 10 asks for page 3, size 10.
        map.put("page", currentPage + "");
        map.put("size", pageSize + "");
        // The saved user name is sent as colaNum, or an empty string if none is stored.
        map.put("colaNum", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.USER_NAME, ""));
        requestHttpPost(Protocol.ProtocolType.PTDD_ORDER_LIST, map, PtddWaitingListEntity.class);
        setProgressShown(isShow);
    }

    @Subscribe
    public void onEvent(String event) {
        if (event.equals(LIST_REFRESH)) {
            currentPage = 1;
            requestNetwork(false);
        }
    }

    @Override
    protected void onHttpSuccess(Protocol.ProtocolType type, Object object) {
        super.onHttpSuccess(type, object);

        if (type == Protocol.ProtocolType.PTDD_ORDER_LIST) {
            // Any answer to this request ends the load-more, so a later failure cannot lower
            // currentPage a second time.
            loadingMore = false;
            PtddWaitingListEntity entity = (PtddWaitingListEntity) object;
            if (TextUtils.equals(entity.code, "0")) {
                int firstVisibleItem = 0;
                if (entity.data != null) {
                    if (currentPage == 1) {
                        waitingLists.clear();
                    }
                    // This is the count of rows held before appending. For example, 20 old rows
                    // plus a page of 10 gives 20, so after the rebuild the list jumps to the first
                    // new row. On page 1 the list was just cleared, so the value is 0 and no jump
                    // is made.
                    firstVisibleItem = waitingLists.size();
                    waitingLists.addAll(entity.data);
                    // A short page means the server has no more rows, so pull-up loading is turned
                    // off; a full page keeps it on.
                    if (entity.data.size() < pageSize) {
                        pullFromEndEnable(false);
                    } else {
                        pullFromEndEnable(true);
                    }
                }
                // Runs even when data is null, so the rows already held are shown again.
                refreshListView(waitingLists);
                if (firstVisibleItem > 0) {
                    setListSelection(firstVisibleItem);
                }
            } else {
                // An error code on a later page undoes the increment from requestLoadMore, so the
                // next attempt asks for the same page again.
                if (currentPage > 1) {
                    currentPage--;
                }
                // Skipped once the fragment is detached, because both calls need an Activity.
                if (getActivity() != null){
                    showNoDataHint();
                    UiUtils.updateAndLogin(entity.success, entity.message, getActivity());
                }
            }
        }

        if (type == Protocol.ProtocolType.PTDD_ORDER_FINISH) {
            PtddWaitingListEntity entity = (PtddWaitingListEntity) object;
            if (TextUtils.equals(entity.code, "0")) {
                UiUtils.showCrouton(getActivity(), entity.message);
                for (int i = 0; i < waitingLists.size(); i++) {
                    if (waitingLists.get(i).id.equals(positionId)) {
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

    private void refreshListView(final List<PtddWaitingListEntity.WaitingList> list) {
        showNoDataHint();
        // A new adapter is built on every response, so the scroll and click listeners are attached
        // again each time.
        adapter = new PtddYwcListAdapter<>(getActivity(), list);
        listView.setAdapter(adapter);
        listView.setSelectionFromTop(position, indexY);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 滚动状态改变的时候回调，参数scrollState代表滑动的状态
                // SCROLL_STATE_IDLE = 0，是当屏幕停止滚动时
                // SCROLL_STATE_TOUCH_SCROLL = 1，当用户在以触屏的方式滚动屏幕并且手指仍然还在屏幕上时
                // SCROLL_STATE_FLING = 2，当用户在以触屏的方式滚动屏幕并且手指离开屏幕的那一刻
                if (scrollState == SCROLL_STATE_IDLE) {
                    // Only the idle state is recorded, so the saved position is where the user
                    // stopped.
                    position = listView.getFirstVisiblePosition();
                    View v = listView.getChildAt(0);
                    // With no child view, for example on an empty list, the offset falls back to
                    // 0.
                    indexY = v == null ? 0 : v.getTop();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        adapter.setItemClickListener(new PtddYwcListAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int index, String id) {
                positionId = id;
                Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                intent.putExtra("id", id);
                // The detail screen receives the localized completed title as its order_status
                // extra.
                intent.putExtra("order_status", getString(R.string.completed_title));
                UiUtils.startActivity(getActivity(), intent);
            }
        });
    }

    @Override
    protected void onHttpFailure(String type, String errorMessage) {
        super.onHttpFailure(type, errorMessage);
        // Only a failed load-more beyond the first page is rolled back; for example, failing to
        // fetch page 3 sets currentPage back to 2.
        if (loadingMore && currentPage > 1) {
            currentPage--;
        }
        loadingMore = false;
        showNoDataHint();
    }

    private void showNoDataHint(){
        // An empty list shows the no-data hint; otherwise setNoDatasLayoutVisibility is called.
        if (waitingLists != null && waitingLists.size() <= 0){
            showNoDatasHint();
        } else {
            setNoDatasLayoutVisibility();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onViewCreated.
        EventBus.getDefault().unregister(this);
    }
}

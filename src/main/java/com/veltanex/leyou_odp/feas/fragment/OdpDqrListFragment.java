/*
 * Lists orders with status DQR as a paged pull-to-refresh list fed by the ORD_LIST endpoint. Pages
 * collect in waitingLists, where page 1 replaces the list and later pages are appended, and a
 * failed or rejected load-more page rolls the page counter back. The fragment registers with the
 * default EventBus once its view is created and reloads page 1 when the REFRESH string is posted,
 * then unregisters in onDestroy. Its scroll position is recorded whenever scrolling stops and is
 * applied again each time a response rebuilds the adapter.
 */
package com.veltanex.leyou_odp.feas.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;

import com.veltanex.leyou_odp.feas.adapter.OdpOrderListAdapter;
import com.veltanex.leyou_odp.feas.network.Protocol;
import com.veltanex.leyou_odp.feas.response.WaitingList;
import com.veltanex.leyou_odp.feas.response.WaitingListEntity;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class OdpDqrListFragment extends BaseRefreshListFragment {
    private List<WaitingList> waitingLists = new ArrayList<>();
    /**
     * String that other code can post on the default EventBus to make this list reload from page
     * 1.
     */
    public static final String REFRESH = "OdpDqrListFragmentRefresh";
    /**
     * First visible row index and its top offset in pixels, saved when scrolling stops and
     * restored after each adapter rebuild.
     */
    private int position;
    private int indexY;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The check avoids registering a second time when the view is recreated while this
        // fragment instance lives on; EventBus throws for a subscriber that is already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }

    @Subscribe
    public void onEvent(String event) {
        // Every String posted on the bus arrives here, so the handler filters on REFRESH, and the
        // attached check skips the reload when there is no activity.
        if (event.equals(REFRESH)){
            if (isAdded()&&getActivity()!=null){
                currentPage = 1;
                requestNetwork(true);
            }

        }
    }

    @Override
    protected void getDataListFromServer() {
        // Keeps currentPage as it is, unlike requestRefresh, which resets it to 1 first.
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

    private void requestNetwork(boolean show) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("status", "DQR");
        params.put("page", currentPage + "");
        params.put("pageSize", pageSize + "");
        new RSAUploadTask(Protocol.ProtocolType.ORD_LIST, params, WaitingListEntity.class).execute();
        setProgressShown(show);
    }

    @Override
    protected void onHttpSuccess(final Protocol.ProtocolType action, Object responseBody) {
        super.onHttpSuccess(action, responseBody);
        if (action == Protocol.ProtocolType.ORD_LIST) {
            WaitingListEntity waitingListEntity = (WaitingListEntity) responseBody;
            if (TextUtils.equals(waitingListEntity.success, "1")) {
                int listSelection = 0;//设置显示到上次刷新的位置
                if (waitingListEntity.result != null) {
                    if (currentPage == 1) {
                        waitingLists.clear();
                    }
                    // Index of the first new row; with a page size of 10, holding 10 rows and
                    // receiving page 2 gives 10, and setListSelection later scrolls there.
                    listSelection = waitingLists.size();
                    waitingLists.addAll(waitingListEntity.result);
                    if (waitingListEntity.result.size() < pageSize) {
                        pullFromEndEnable(false);//隐藏加载更多标识

                    } else {
                        pullFromEndEnable(true);//显示正在加载更多标识
                    }
                }
                refreshListView(waitingLists);
                if (listSelection > 0) {//上拉加载时刷新到上次的位置
                    setListSelection(listSelection);
                }
            } else {
                // Undo the load-more increment so a retry asks for the same page; a failed page 2
                // returns currentPage to 1.
                if (currentPage > 1) {
                    currentPage--;
                }
                if (getActivity() != null) {
                    // Updating the hint here keeps the empty-state view in step when the server
                    // rejects the request.
                    showNoDataHint();
                    UiUtils.updateAndLogin(waitingListEntity.success, waitingListEntity.message, getActivity());
                }

            }
        }
    }

    OdpOrderListAdapter<WaitingList> adapter;

    private void refreshListView(List<WaitingList> entityList) {
        showNoDataHint();
        adapter = new OdpOrderListAdapter(getActivity(), entityList, false);
        listView.setAdapter(adapter);
        // Restore the last resting scroll position; after a load-more response, the
        // setListSelection call that follows replaces it with the first new row.
        listView.setSelectionFromTop(position, indexY);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 当不滚动时
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // 获取Y轴坐标
                    position = listView.getFirstVisiblePosition();
                    View v = listView.getChildAt(0);
                    // Top edge of the first visible child, which is negative when that row is
                    // partly scrolled off; 0 when the list has no children.
                    indexY = (v == null) ? 0 : v.getTop();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    @Override
    protected void onHttpFailure(final String httpCode, String errorMsg) {
        super.onHttpFailure(httpCode, errorMsg);
        if (currentPage > 1) {
            currentPage--;
        }
        showNoDataHint();
    }

    private void showNoDataHint() {
        // An empty list shows the no-data hint; any rows hide it through
        // setNoDatasLayoutVisibility.
        if (waitingLists != null && waitingLists.size() <= 0) {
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

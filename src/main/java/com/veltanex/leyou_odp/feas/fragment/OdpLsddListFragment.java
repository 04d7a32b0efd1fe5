/*
 * Lists orders with status LSDD as a paged pull-to-refresh list fed by the ORD_LIST endpoint, and
 * builds its adapter with the flag set to true. Pages collect in waitingLists, where page 1
 * replaces the list and later pages are appended, and a failed or rejected load-more page rolls
 * the page counter back. The first visible row and its offset are recorded whenever scrolling
 * stops and applied again after each response rebuilds the adapter, so a reload keeps the user's
 * place.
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

public class OdpLsddListFragment extends BaseRefreshListFragment {
    private List<WaitingList> waitingLists = new ArrayList<>();
    /**
     * Saved top offset in pixels of the first visible row, paired with position.
     */
    private int indexY;
    private int position;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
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
        // The status value is the only request parameter that differs from the DQR list, which
        // calls the same endpoint.
        params.put("status", "LSDD");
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
                    // A page shorter than pageSize means no more data, so load-more is switched
                    // off.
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
        adapter = new OdpOrderListAdapter(getActivity(), entityList, true);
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
}

/*
 * Shows a paged list of completed orders fetched through a Retrofit call and filtered by a type
 * and a finish-time range taken from the fragment arguments. setArguments stores the type and two
 * start/end time pairs, and requestNetwork sends either the "M" pair or the "P" pair along with
 * page, pageSize and the type. First load, refresh and tab selection reset currentPage to 1, while
 * load-more advances it. The success callback replaces or extends waitingLists and then rebuilds
 * the adapter. The scroll spot is kept in position and indexY so that each rebuilt adapter opens
 * where the user last stopped.
 */
package com.veltanex.leyou_odp.feas.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.OrderDetailsActivity;
import com.veltanex.leyou_odp.feas.adapter.AllOrderAdapter;
import com.veltanex.leyou_odp.feas.network.Protocol;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.response.WaitingList;
import com.veltanex.leyou_odp.feas.response.WaitingListEntity;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GsbStatsDetailListFragment extends BaseRefreshListFragment {

    /**
     * Argument key for the type; the values "M" and "P" decide which time pair requestNetwork
     * sends.
     */
    public static final String GSB_TYPE = "gsb_type";

    private String gsbType;
    /**
     * The DJ pair is sent when the type is "M" and the CP pair when it is "P"; for any other type
     * no time range is sent.
     */
    private String sFinishTimeDJ;
    private String eFinishTimeDJ;
    private String sFinishTimeCP;
    private String eFinishTimeCP;

    /**
     * Holds every page loaded since the last page-1 request; item clicks index into it by adapter
     * position, so it must stay the list the adapter shows.
     */
    private List<WaitingList> waitingLists = new ArrayList<WaitingList>();

    /**
     * First visible item and its top offset in pixels, saved when scrolling stops and restored
     * each time refreshListView installs a new adapter; both start at 0, the top.
     */
    private int indexY;
    private int position;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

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
        // The page moves forward before the request; the failure callback steps it back so a retry
        // asks for the same page again.
        currentPage += 1;
        requestNetwork(true);
    }

    @Override
    public void onFragmentSelected() {
        super.onFragmentSelected();

        currentPage = 1;
        requestNetwork(true);
    }

    /**
     * 网络请求调用
     *
     * @param isShowLoading
     */
    private void requestNetwork(boolean isShowLoading) {
        // Page numbers start at 1 and every value is sent as a string.
        Map<String, String> params = new HashMap<String, String>();
        params.put("page", "" + currentPage);
        params.put("pageSize", "" + pageSize);
        params.put("gsbType", gsbType);


        // TextUtils.equals accepts null, so a missing type skips both branches instead of
        // throwing.
        if (TextUtils.equals("M", gsbType)) {
            params.put("sFinishTime", sFinishTimeDJ);
            params.put("eFinishTime", eFinishTimeDJ);
        } else if (TextUtils.equals("P", gsbType)) {
            params.put("sFinishTime", sFinishTimeCP);
            params.put("eFinishTime", eFinishTimeCP);
        }

        setProgressShown(isShowLoading);

        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiColaOrderList.class).getCall(params).enqueue(new MyRetrfitCallback<WaitingListEntity>(getActivity()) {
            @Override
            public void onApiSuccess(WaitingListEntity list) {

                setProgressShown(false);
                pullRefreshListView.onRefreshComplete();
                int lastDatasSize = 0;

                // With null data the list and load-more state stay as they were, but the adapter
                // is still rebuilt below.
                if (list.data != null) {
                    if (currentPage == 1) {
                        waitingLists.clear();
                    }

                    // Size before appending, used to jump to the first new row: with 20 rows
                    // shown, page 2 selects index 20. On page 1 it is 0 after the clear, so no
                    // jump.
                    lastDatasSize = waitingLists.size();
                    waitingLists.addAll(list.data);

                    // A short page ends paging: with pageSize 20, a reply of 7 disables pull-up
                    // loading, while exactly 20 keeps it on even if the next page turns out empty.
                    if (list.data.size() < pageSize) {
                        pullFromEndEnable(false);
                    } else {
                        pullFromEndEnable(true);
                    }
                }

                refreshListView(waitingLists);

                if (lastDatasSize > 0) {
                    // 刷新完成, 移动到列表中较靠前的位置
                    setListSelection(lastDatasSize);
                }
            }

            @Override
            public void onApiOrHttpFailure(String msg) {
                setProgressShown(false);
                // Undoes the increment from requestLoadMore; a failed page-1 request leaves the
                // page at 1.
                if (currentPage > 1) {
                    currentPage--;
                }
                pullRefreshListView.onRefreshComplete();
                UiUtils.showCrouton(getActivity(), msg);
            }
        });
    }

    @Override
    protected void onHttpSuccess(Protocol.ProtocolType what, Object entity, String orderType) {
        super.onHttpSuccess(what, entity, orderType);
    }

    private void refreshListView(List<WaitingList> entityList) {
        showNoDataHint();
        // A new adapter is built on every reply over the same waitingLists list, with "YWC" passed
        // as its third argument.
        AllOrderAdapter mAllOrderAdapter = new AllOrderAdapter<WaitingList>(getActivity(), entityList, "YWC");
        listView.setAdapter(mAllOrderAdapter);
        // Restores the last idle scroll spot; after a load-more, setListSelection in the callback
        // then moves the list to the first new row.
        listView.setSelectionFromTop(position, indexY);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    position = listView.getFirstVisiblePosition();
                    View v = listView.getChildAt(0);
                    // The first child's top gives the pixel offset of the partly scrolled item; an
                    // empty list has no child, so 0 is stored.
                    indexY = (v == null) ? 0 : v.getTop();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        mAllOrderAdapter.setItemClickListener(new AllOrderAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int pos, String proId) {
                Intent intent = new Intent(getActivity(), OrderDetailsActivity.class);
                intent.putExtra("pro_id", proId);
                // pos comes from the adapter, which is backed by waitingLists, so it indexes the
                // same row.
                intent.putExtra("user_is_reg", waitingLists.get(pos).isReg);
                intent.putExtra("order_status", getString(R.string.completed_title));
                UiUtils.startActivity(getActivity(), intent);
            }

            @Override
            public void onOrderSureClick(int position, String proId) {

            }

            @Override
            public void onRevokeClick(int position, String proId) {

            }
        });
    }


    @Override
    protected void onHttpFailure(String result, String orderType) {
        super.onHttpFailure(result, orderType);
        // Refreshes the empty-list hint only; currentPage is not changed on this path.
        showNoDataHint();
    }

    /**
     * An empty list shows the no-data hint, and any rows hide it.
     */
    private void showNoDataHint() {
        // hide or show
        if (waitingLists != null && waitingLists.size() <= 0) {
            showNoDatasHint();
        } else {
            setNoDatasLayoutVisibility();
        }
    }

    /**
     * The bundle must not be null, since getString is called on it directly. The type and times
     * are read only here, so arguments must be set before the first request.
     */
    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);


        gsbType = args.getString(GSB_TYPE);
        sFinishTimeDJ = args.getString("sFinishTimeDJ");
        eFinishTimeDJ = args.getString("eFinishTimeDJ");
        sFinishTimeCP = args.getString("sFinishTimeCP");
        eFinishTimeCP = args.getString("eFinishTimeCP");

    }

}

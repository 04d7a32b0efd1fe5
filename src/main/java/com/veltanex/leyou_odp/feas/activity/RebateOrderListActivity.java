/*
 * Lists orders page by page, using a title, a finish-time range and a gsb type passed in the
 * launching Intent. Opening the screen, pull-to-refresh and load-more all call requestNetwork
 * after setting currentPage. The Retrofit callback then replaces or extends waitingLists, rebuilds
 * the adapter and decides whether another page may be pulled. The scroll position is saved
 * whenever scrolling stops and restored after each rebuild, and tapping an order opens
 * OrderDetailsActivity.
 */
package com.veltanex.leyou_odp.feas.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;

import com.veltanex.leyou_odp.feas.R;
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

import retrofit2.Call;

public class RebateOrderListActivity extends BaseRefreshListActivity {
    /**
     * Intent extra keys; the title is read once in onCreate, and the other three values are read
     * again from the Intent on every request.
     */
    public static final String GSB_TYPE = "gsb_type";
    public static final String ACTIVITY_TITLE = "title";
    public static final String S_FINISH_TIME = "sFinishTime";
    public static final String E_FINISH_TIME = "eFinishTime";
    private List<WaitingList> waitingLists = new ArrayList<WaitingList>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarTitle(getIntent().getStringExtra(ACTIVITY_TITLE));
        currentPage = 1;
        requestNetwork(true);
    }

    @Override
    protected void requestRefresh() {
        // Refresh restarts at page 1, which makes the success callback clear the list before it
        // adds the new rows.
        currentPage = 1;
        requestNetwork(true);
    }

    @Override
    protected void requestLoadMore() {
        currentPage = currentPage + 1;
        // The page is advanced before the request is sent; a failed request steps it back.
        requestNetwork(true);
    }

    private void requestNetwork(boolean showProgress) {
        Map<String, String> paras = new HashMap<>();
        // Page number and page size are sent as decimal strings, alongside the time range and type
        // taken from the Intent.
        paras.put("page", currentPage + "");
        paras.put("pageSize", pageSize + "");
        paras.put("sFinishTime", getActivity().getIntent().getStringExtra(S_FINISH_TIME));
        paras.put("eFinishTime", getActivity().getIntent().getStringExtra(E_FINISH_TIME));
        paras.put("gsbType", getActivity().getIntent().getStringExtra(GSB_TYPE));
        setProgressShown(showProgress);
        API.ApiColaOrderList service = RetrfitUtil
                .getRetrfitInstance(getActivity())
                .create(API.ApiColaOrderList.class);
        Call<WaitingListEntity> call = service.getCall(paras);
        call.enqueue(new MyRetrfitCallback<WaitingListEntity>(getActivity()) {
            @Override
            public void onApiSuccess(final WaitingListEntity model) {
                // Both outcomes hide the progress indicator and end the pull animation before
                // handling the result.
                setProgressShown(false);
                pullRefreshListView.onRefreshComplete();
                // startPostion is the row count before appending. Example: with 20 rows shown and
                // page 2 returning 15, it is 20, so 35 rows are shown and the list jumps to row
                // 20, the first new one. On page 1 the list is cleared first, so it stays 0 and no
                // jump is made.
                int startPostion = 0;
                if (model.data != null) {
                    if (currentPage == 1)
                        waitingLists.clear();
                    startPostion = waitingLists.size();

                    waitingLists.addAll(model.data);
                    // A page shorter than pageSize means the end was reached, so pulling from the
                    // end is switched off; a full page leaves it on. When data is null, the list
                    // and this setting stay as they were, but the list view is still rebuilt.
                    if (model.data.size() < pageSize) {
                        pullFromEndEnable(false);
                    } else {
                        pullFromEndEnable(true);
                    }
                }
                refreshListView(waitingLists);

                if (startPostion > 0) {
                    setListSelection(startPostion);
                }
            }

            @Override
            public void onApiOrHttpFailure(String result) {
                setProgressShown(false);
                pullRefreshListView.onRefreshComplete();
                // Only load-more pages are stepped back, so a failed first page stays at 1.
                if (currentPage > 1)
                    currentPage = currentPage - 1;
                UiUtils.showCrouton(getActivity(), result);
            }
        });
    }

    @Override
    protected void onHttpSuccess(Protocol.ProtocolType type, Object model, String originalResponse) {
        super.onHttpSuccess(type, model, originalResponse);

    }


    /**
     * First visible row and its top offset in pixels, saved when scrolling stops and applied after
     * each adapter rebuild; both start at 0.
     */
    private int position;
    private int indexY;
    private void refreshListView(final List<WaitingList> list) {
        showNoDataHint();

        // A new adapter is made on every response; the saved position restored below keeps each
        // rebuild from jumping back to the top.
        final AllOrderAdapter mAapter = new AllOrderAdapter<>(
                getActivity(), list, "YWC");
        listView.setAdapter(mAapter);

        //恢复上次listView的位置
        listView.setSelectionFromTop(position, indexY);

        //记录此时滚动条的位置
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

        mAapter.setItemClickListener(new AllOrderAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position, String proId) {
                Intent intent = new Intent(getActivity(), OrderDetailsActivity.class);
                // list is the waitingLists object itself, so the clicked index reads the current
                // row's isReg.
                intent.putExtra("user_is_reg", list.get(position).isReg);
                intent.putExtra("pro_id", proId);
                intent.putExtra("order_status", getString(R.string.completed_title));
                UiUtils.startActivity(getActivity(), intent);
            }

            @Override
            public void onRevokeClick(int position, String orderNo){

            }

            @Override
            public void onOrderSureClick(int position, String orderNo) {

            }
        });
    }

    /**
     * Failures reported through the base class only update the empty-list hint.
     */
    @Override
    protected void onHttpFailure(String orignalResponse, String message) {
        super.onHttpFailure(orignalResponse, message);
        showNoDataHint();
    }

    private void showNoDataHint() {
        // Calls setNoDatasLayoutVisibility when rows exist and showNoDatasHint when the list is
        // empty.
        if (waitingLists == null || waitingLists.size() > 0) {
            setNoDatasLayoutVisibility();
        } else {
            showNoDatasHint();
        }
    }
}

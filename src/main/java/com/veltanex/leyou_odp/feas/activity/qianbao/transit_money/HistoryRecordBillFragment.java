/*
 * Shows one bill category as a paged list with pull-to-refresh and load-more. The refresh layout's
 * listener sets currentPage and the isdo mode, then requestHistoryList posts the customer id, the
 * type tag, the page number and a page size of 15. On success, initAdapter either replaces the
 * adapter's rows or appends the page, depending on isdo, and then decides whether more pages
 * remain. On failure, a load-more's page advance is undone and the message is shown. The root view
 * is built once and reused, so the first request runs only when that view is first created.
 */
package com.veltanex.leyou_odp.feas.activity.qianbao.transit_money;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.fragment.BaseHttpFragment;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.network.retrofit.response.ColaHistoryBillEntity;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Paged list of bills for one type tag; the tag is given by the constructor, kept across state
 * restore, and sent as the "type" request parameter.
 */
public class HistoryRecordBillFragment extends BaseHttpFragment {
    private HistoryRecordToBillAdapter adapter;
    private View mRootView;
    private SmartRefreshLayout smartRefreh;
    private RecyclerView lvHistoryBill;

    public static final String REFRESH = "HistoryRecordBillFragment_REFRESH";
    private String mTag;
    /**
     * Holds only the most recently received page, not every row; the adapter keeps the accumulated
     * list. It can become null when the response has no data.
     */
    private List<ColaHistoryBillEntity.ColaHistoryBill> dataList = new ArrayList<ColaHistoryBillEntity.ColaHistoryBill>();
    /**
     * 1-based page number sent as pageNo.
     */
    private int currentPage = 1;
    /**
     * Either "refresh" or "loadMore"; both callbacks read it to choose replace or append, and
     * whether to undo the page advance.
     */
    private String isdo = "refresh";

    /**
     * The tag becomes the "type" request parameter.
     */
    public HistoryRecordBillFragment(String tag) {
        mTag = tag;
    }

    /**
     * Used when the system recreates the fragment; mTag is then filled from saved state in
     * onCreate.
     */
    public HistoryRecordBillFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Overwritten only when the key is present, so a tag given to the constructor survives a
        // first creation without saved state.
        if (savedInstanceState != null && savedInstanceState.containsKey("type")) {
            mTag = savedInstanceState.getString("type");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("type", mTag);
    }

    @Override
    protected void getDataFromServer() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When the view is requested again for the same instance, the cached root is returned and
        // no new request is sent.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_history_record_bill_layout, null);
            initView(mRootView);
            requestHistoryList();
        }
        return mRootView;
    }

    private void requestHistoryList(){
        setProgressShown(true);
        Map<String, String> params = new HashMap<>();
        // Customer id is the stored user name setting, or an empty string if none is stored.
        params.put("customerId", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.USER_NAME, ""));
        params.put("type", mTag);
        params.put("pageNo", String.valueOf(currentPage));
        // Must match the 15 used in initAdapter's end-of-data check.
        params.put("pageSize", "15");
        API.ApiQueryColaHistoryBillBalance apiQueryColaBillBalance = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiQueryColaHistoryBillBalance.class);
        apiQueryColaBillBalance.getCall(params).enqueue(new MyRetrfitCallback<ColaHistoryBillEntity>(getActivity()) {
            @Override
            public void onApiSuccess(ColaHistoryBillEntity colaHistoryBillEntity) {
                setProgressShown(false);
                // Both finish calls run whatever the mode, so neither the header nor the footer is
                // left spinning.
                smartRefreh.finishRefresh();
                smartRefreh.finishLoadMore();
                // Replaces the field with just this page; a null page is handled in initAdapter.
                dataList = colaHistoryBillEntity.data;
                initAdapter();
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                // Undoes the increment made in onLoadMore, so the next load-more asks for the same
                // page again; a refresh already reset it to 1.
                if (isdo.equals("loadMore")) {
                    currentPage--;
                }
                smartRefreh.finishRefresh();
                smartRefreh.finishLoadMore();
                UiUtils.showCrouton(getActivity(), message);
                setProgressShown(false);
            }
        });
    }

    private void initAdapter(){
        if(isdo.equals("refresh")){
            smartRefreh.finishRefresh();
            // Re-enables load-more after an earlier page marked the end of data.
            smartRefreh.setNoMoreData(false);
            // A null or empty first page clears the rows and shows the no-data hint.
            if(dataList != null && dataList.size() > 0){
                adapter.replaceData(dataList);
                mRootView.findViewById(R.id.no_data_hint_layout).setVisibility(View.GONE);
            }else{
                adapter.replaceData(new ArrayList<>());
                mRootView.findViewById(R.id.no_data_hint_layout).setVisibility(View.VISIBLE);
            }
        }else if(isdo.equals("loadMore")){
            // A null page in load-more becomes an empty list, so addData and the size check below
            // both work.
            if(dataList == null){
                dataList = new ArrayList<>();
            }
            adapter.addData(dataList);
        }
        //如果小于分页数量，则没有更多
        if (adapter.getItemCount() < 15 || dataList == null || dataList.size() < 15) {
            smartRefreh.setNoMoreData(true);
            smartRefreh.finishLoadMoreWithNoMoreData();
        } else {
            smartRefreh.finishLoadMore();
        }
    }

    private void initView(View view) {
        smartRefreh = view.findViewById(R.id.smrt_refresh);
        lvHistoryBill = view.findViewById(R.id.rv_list);
        lvHistoryBill.setLayoutManager(new LinearLayoutManager(getActivity()));
        smartRefreh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is advanced before the request; a failed load-more steps it back.
                currentPage++;
                isdo = "loadMore";
                requestHistoryList();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh always restarts at page 1.
                currentPage = 1;
                isdo = "refresh";
                requestHistoryList();
            }
        });
        // The adapter exists before the first request, because requestHistoryList is called only
        // after initView.
        adapter = new HistoryRecordToBillAdapter();
        lvHistoryBill.setAdapter(adapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}

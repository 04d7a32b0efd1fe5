/*
 * Shows the bills for the fixed type tag "ZT" as a paged list with pull-to-refresh and load-more.
 * It also opens HistoryRecordToBillActivity from the history title. initView wires the views and
 * listeners, then sends the first request. requestHistoryList posts the customer id, tag, page and
 * a page size of 15. On success, initAdapter replaces or appends rows according to isdo and
 * decides whether more pages remain. On failure, a load-more's page advance is undone and the
 * message is shown.
 */
package com.veltanex.leyou_odp.feas.activity.qianbao.transit_money;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.network.retrofit.response.ColaHistoryBillEntity;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TransitMoneyListActivity extends BaseHttpActivity {
    private SmartRefreshLayout smartRefreh;
    private RecyclerView lvHistoryBill;
    private HistoryRecordToBillAdapter adapter;
    /**
     * Holds only the latest page and is null until the first success; the adapter keeps the
     * accumulated rows.
     */
    private List<ColaHistoryBillEntity.ColaHistoryBill> dataList;
    /**
     * Sent as the "type" parameter on every request.
     */
    private String mTag = "ZT";
    public static final String REFRESH = "HistoryRecordBillFragment_REFRESH";
    /**
     * 1-based page number sent as pageNo.
     */
    private int currentPage = 1;
    /**
     * Either "refresh" or "loadMore"; both callbacks read it to pick replace or append, and
     * whether to step the page back.
     */
    private String isdo = "refresh";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transit_money_list);
        TextView mTvTitle = findViewById(R.id.tv_title);
        mTvTitle.setText("待收款订单");

        initView();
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
                // No finish call here: initAdapter finishes the refresh or the load-more according
                // to the mode.
                setProgressShown(false);
                dataList = colaHistoryBillEntity.data;
                initAdapter();
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                // Undoes the increment made in onLoadMore, so the next load-more retries the same
                // page.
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
            // A null or empty first page clears the list and shows the no-data hint.
            if(dataList != null && dataList.size() > 0){
                adapter.replaceData(dataList);
                findViewById(R.id.no_data_hint_layout).setVisibility(View.GONE);
            }else{
                adapter.replaceData(new ArrayList<>());
                findViewById(R.id.no_data_hint_layout).setVisibility(View.VISIBLE);
            }
        }else if(isdo.equals("loadMore")){
            smartRefreh.finishLoadMore();
            // A null page in load-more becomes an empty list, so addData and the size check work.
            if(dataList == null){
                dataList = new ArrayList<>();
            }
            adapter.addData(dataList);
        }
        //如果小于分页数量，则没有更多
        if (adapter.getItemCount() >= 15 && dataList != null && dataList.size() >= 15) {
            smartRefreh.finishLoadMore();
        }else{
            // This stays set until onRefresh clears it.
            smartRefreh.setNoMoreData(true);
            smartRefreh.finishLoadMoreWithNoMoreData();
        }
    }

    private void initView() {
        smartRefreh = findViewById(R.id.smrt_refresh);
        lvHistoryBill = findViewById(R.id.rv_list);
        TextView mTvHistory = (TextView)findViewById(R.id.tv_history_title);
        ImageView imgBack = (ImageView) findViewById(R.id.action_bar_iv_back);
        lvHistoryBill.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Header and footer are set here in code.
        smartRefreh.setRefreshHeader(new ClassicsHeader(this));
        smartRefreh.setRefreshFooter(new ClassicsFooter(this));
        // The history title opens the two-tab history screen.
        mTvHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, HistoryRecordToBillActivity.class);
                UiUtils.startActivity((Activity) mContext, intent);
            }
        });
        //取消
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        smartRefreh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh restarts at page 1 and then re-enables load-more after an earlier end
                // of data.
                currentPage = 1;
                requestHistoryList();
                isdo = "refresh";
                smartRefreh.setNoMoreData(false);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is advanced before the request; a failed load-more steps it back.
                currentPage++;
                isdo = "loadMore";
                requestHistoryList();
            }
        });
        adapter = new HistoryRecordToBillAdapter();
        lvHistoryBill.setAdapter(adapter);
        // The first load runs after the adapter is attached, so initAdapter always finds one.
        requestHistoryList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}

/*
 * Shows the stored user's prize records as a paged list with pull-to-refresh and load-more. The
 * listeners set the mode string isdo and currentPage, and requestPrizeList sends them with the
 * stored user name. initAdapter replaces rows on a refresh or appends them on a load-more, then
 * decides from the row count whether more pages remain. Failure undoes a load-more's page step and
 * finishes only the indicator that mode started.
 */
package com.veltanex.leyou_odp.feas.kehuhui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallbackKhh;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtilCustomerMeeting;
import com.veltanex.leyou_odp.feas.network.retrofit.response.PrizeEntity;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的奖品记录
 */

public class PrizeLogActivity extends BaseHttpActivity {

    private RecyclerView prizeLogListView;
    private RefreshLayout refreshLayout;
    private TextView tvNoData;
    PrizeAdapter prizeAdapter;
    /**
     * refresh or loadMore; set by the listeners before each request and read by both callbacks.
     */
    private String isdo = "refresh";
    /**
     * Incremented and reset by the listeners and sent as page, so each load asks for its own page.
     */
    protected int currentPage = 1;
    /**
     * Also the end-of-list threshold: fewer rows than this in a reply turns load-more off.
     */
    protected int pageSize = 20;    //每页数据总数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prize_log);
        setActionBarTitle("奖品查看");
        initView();
    }

    private void initView() {
        prizeLogListView = (RecyclerView) findViewById(R.id.prize_log_list_view);
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        tvNoData = (TextView) findViewById(R.id.tv_no_data);
        prizeLogListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        prizeAdapter = new PrizeAdapter();
        prizeLogListView.setAdapter(prizeAdapter);
        refreshLayout.setRefreshHeader(new ClassicsHeader(mContext));
        refreshLayout.setRefreshFooter(new ClassicsFooter(mContext));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh restarts at page 1 so the reply can replace the whole list.
                currentPage = 1;
                isdo = "refresh";
                requestPrizeList();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                currentPage++;
                isdo = "loadMore";
                requestPrizeList();
            }
        });
        // The first load uses the starting refresh mode and page 1.
        requestPrizeList();
    }

    private void requestPrizeList() {
        setProgressShown(true);
        Map<String, String> map = new HashMap<>();
        // appType is always sent with the fixed value 1, next to the paging fields.
        map.put("appType","1");
        map.put("customerId", PreferenceSettings.getSettingString(mContext, PreferenceSettings.SettingsField.USER_NAME, ""));
        map.put("page", String.valueOf(currentPage));
        map.put("pageSize", String.valueOf(pageSize));
        API.ApiKhhPrizeData api = RetrfitUtilCustomerMeeting.getRetrfitInstance(getActivity()).create(API.ApiKhhPrizeData.class);
        api.getCall(map).enqueue(new MyRetrfitCallbackKhh<PrizeEntity>(getActivity()) {
            @Override
            public void onApiSuccess(PrizeEntity prizeEntity) {
                setProgressShown(false);
                // A null list is skipped, leaving the rows shown before.
                if (prizeEntity.data != null) {
                    initAdapter(prizeEntity.data);
                }
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                UiUtils.showCrouton((Activity) mContext, message);
                // A failed load-more returns the page, for example from 4 back to 3, so the same
                // page is requested on the next pull; a failed refresh only closes the header.
                if (isdo.equals("loadMore")) {
                    currentPage--;
                    refreshLayout.finishLoadMore();
                } else {
                    refreshLayout.finishRefresh();
                }
            }
        });
    }

    private void initAdapter(List<PrizeEntity.PrizeData> prizeData) {
        if (isdo.equals("refresh")){
            refreshLayout.finishRefresh();
            // Resetting the no-more-data flag reopens load-more after the list had ended.
            refreshLayout.setNoMoreData(false);
            if (prizeData != null && prizeData.size() > 0) {
                tvNoData.setVisibility(View.GONE);
                prizeAdapter.replaceData(prizeData);
            } else {
                // An empty or null first page clears old rows and shows the no-data text instead.
                prizeAdapter.replaceData(new ArrayList<>());
                tvNoData.setVisibility(View.VISIBLE);
            }

        }else if (isdo.equals("loadMore")){  //加载更多模式
            if (prizeData == null){
                // Null becomes an empty list so addData receives a list and the size check below
                // ends paging.
                prizeData = new ArrayList<>();
            }
            prizeAdapter.addData(prizeData);
        }
        //如果服务器返回的数据个数小于请求的每页个数，说明没有下一页数据了
        boolean hasNextPage = (prizeData != null && prizeData.size() >= pageSize);
        //有下一页数据
        if (hasNextPage){
            // With pageSize 20, a full page of 20 rows leaves load-more on; 12 rows or none set no
            // more data, so the footer stops loading further pages.
            refreshLayout.finishLoadMore();
        }else {
            refreshLayout.setNoMoreData(true);
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

}

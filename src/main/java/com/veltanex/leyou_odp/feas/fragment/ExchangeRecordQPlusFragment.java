/*
 * Loads exchange records page by page through API.ApiExchangeRecordQPlus and shows them in a
 * ListView inside a pull-to-refresh layout. A pull-down sets isdo to refresh and currentPage to 1,
 * a pull-up sets loadMore and adds one to currentPage, and requestNetwork then sends both paging
 * values. On success, refreshListView replaces or extends the result list according to isdo; on
 * failure, the page number is rolled back. Because the request is asynchronous, the mode and page
 * fields are read again when the callback runs, not captured when the request starts.
 */
package com.veltanex.leyou_odp.feas.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.adapter.ExchangeRecordQplusAdapter;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.network.retrofit.response.ExchangeRecordQplusEntity;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ExchangeRecordQPlusFragment extends BaseHttpFragment{

    private RefreshLayout refreshLayout;
    private ListView listView;

    private ExchangeRecordQplusAdapter adapter;
    private TextView tvNoData;

    /**
     * Single list instance changed in place, cleared or extended, and never replaced, since it is
     * the one passed to the adapter in initView.
     */
    private List<ExchangeRecordQplusEntity.DataBean> result = new ArrayList<>();//兑换品列表数据
    /**
     * 1-based page index. A refresh resets it, load-more increments it first, and the failure
     * callback decrements it when it is above 1.
     */
    private int currentPage = 1;
    /**
     * Rows requested per page, and also the cut-off: a response shorter than this ends paging.
     */
    private int pageSize = 20;
    /**
     * Mode of the latest request, refresh or loadMore. It picks both the indicator to stop and
     * whether rows replace or extend the list.
     */
    private String isdo = "refresh";

    @Override
    protected void getDataFromServer() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_exchange_record_q_plus_list_layout, null);
        initView(view);
        return view;
    }
    private void initView(View view) {
        refreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
        listView = (ListView)view.findViewById(R.id.fragment_exchange_record_list_lv);
        tvNoData = (TextView) view.findViewById(R.id.tv_no_data);
        refreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));//设置 下拉刷新 头
        refreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()));//设置 上拉加在尾
        refreshLayout.autoRefresh();//第一次进入触发自动刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                //下拉刷新
                currentPage = 1;
                isdo = "refresh";
                requestNetwork(true);
            }
        });
        // Raising the page first makes the request ask for the next page, for example 4 after 3;
        // if that fails, the page drops back to 3.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                //加载更多
                currentPage ++ ;
                isdo = "loadMore";
                requestNetwork(true);
            }
        });
        adapter = new ExchangeRecordQplusAdapter(getActivity(),result );
        listView.setAdapter(adapter);
    }

    /**
     * Builds a map such as page=1 and pageSize=20, shows progress when isshow is true, and
     * enqueues the call, so the method returns immediately.
     */
    private void requestNetwork(boolean isshow){
        HashMap<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(currentPage));
        params.put("pageSize", String.valueOf(pageSize));

        setProgressShown(isshow);
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiExchangeRecordQPlus.class)
                .getCall(params)
                .enqueue(new MyRetrfitCallback<ExchangeRecordQplusEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(ExchangeRecordQplusEntity obj) {
                        setProgressShown(false);
                        // obj.data goes straight to refreshListView, which handles a null list.
                        refreshListView(obj.data);

                    }

                    @Override
                    public void onApiOrHttpFailure(String message) {
                        setProgressShown(false);
                        // A failed load-more from page 2 returns the counter to 1, and page 1 is
                        // never lowered further.
                        if (currentPage > 1) {
                            currentPage--;
                        }
                        // Finishes only the animation this mode began, then shows the error
                        // message.
                        if (isdo.equals("refresh")) {
                            refreshLayout.finishRefresh();
                        }else if(isdo.equals("loadMore")){
                            refreshLayout.finishLoadMore();
                        }
                        UiUtils.showCrouton(getActivity(), message);
                        }

                });
    }
    /**
     * On refresh, non-empty data replaces the list and hides the empty view, while null or empty
     * data shows tvNoData. On load-more, any non-null data is appended.
     */
    private void refreshListView(List<ExchangeRecordQplusEntity.DataBean> dataList){
        if (isdo.equals("refresh")) {//刷新
            refreshLayout.finishRefresh();
            // Clears a no-more-data state left by a previous short page so pull-up works again
            // after refreshing.
            refreshLayout.setNoMoreData(false);


            if (dataList != null && dataList.size() > 0) {
                tvNoData.setVisibility(View.GONE);

                if (result != null && result.size() > 0){
                    result.clear();
                }

                result.addAll(dataList);
                adapter.notifyDataSetChanged();
            } else {
                tvNoData.setVisibility(View.VISIBLE);
            }
        }else if(isdo.equals("loadMore")){//加载更多
            refreshLayout.finishLoadMore();

            // A null page adds nothing but still falls through to the size check below, which ends
            // paging.
            if(dataList != null){
                result.addAll(dataList);
                adapter.notifyDataSetChanged();
            }
        }
        // Only a full page leaves load-more enabled; for example, 12 rows marks the last page.
        if (dataList != null && dataList.size() >= pageSize) {
            refreshLayout.finishLoadMore();
        }else {
            refreshLayout.setNoMoreData(true);
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }
}

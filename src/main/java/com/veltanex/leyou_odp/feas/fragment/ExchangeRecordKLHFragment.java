/*
 * Shows a paged list of exchange records loaded from the server inside a pull-to-refresh layout.
 * Pulling down resets currentPage to 1, and pulling up advances it by one. Each pull records its
 * mode in isdo and calls requestNetwork, which sends page and pageSize and passes the returned
 * rows to refreshListView. The listeners and the asynchronous callback share currentPage, isdo and
 * the result list, so isdo must be set before each request because the response handler reads it
 * to choose between replacing and appending rows.
 */
package com.veltanex.leyou_odp.feas.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.adapter.ExchangeRecordAdapter;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.response.ExchangeRecordEntity;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ExchangeRecordKLHFragment extends BaseHttpFragment{

    private RefreshLayout refreshLayout;
    private ListView listView;

    private ExchangeRecordAdapter adapter;
    private TextView tvNoData;

    /**
     * Created once and never reassigned, only cleared and appended to, so the list given to the
     * adapter at setup stays the one that is changed.
     */
    private List<ExchangeRecordEntity.ExchangeRecord> result = new ArrayList<>();//兑换品列表数据
    /**
     * Page number sent to the server, starting at 1. Load-more raises it before the request, and a
     * failed request lowers it again.
     */
    private int currentPage = 1;
    /**
     * Rows asked for per page, and also the size a response must reach for load-more to stay
     * enabled.
     */
    private int pageSize = 20;
    /**
     * Either refresh or loadMore, set by the listener that started the request and read when its
     * response or failure arrives.
     */
    private String isdo = "refresh";

    @Override
    protected void getDataFromServer() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_exchange_record_klh_list_layout, null);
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
        // Incrementing before the request means page 2 is asked for after page 1; on failure the
        // callback steps back to 1, so the next pull retries page 2.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                //加载更多
                currentPage ++ ;
                isdo = "loadMore";
                requestNetwork(true);
            }
        });
        adapter = new ExchangeRecordAdapter(getActivity(),result );
        listView.setAdapter(adapter);
    }

    /**
     * Sends the current page and page size as strings, for example page 3 and pageSize 20, and
     * returns at once; the result arrives in one of the callbacks below.
     */
    private void requestNetwork(boolean isshow){
        HashMap<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(currentPage));
        params.put("pageSize", String.valueOf(pageSize));

        setProgressShown(isshow);
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiExchangeRecord.class)
                .getCall(params)
                .enqueue(new MyRetrfitCallback<ExchangeRecordEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(ExchangeRecordEntity obj) {
                        setProgressShown(false);
                        // Progress is hidden first, then the data list, which may be null, is
                        // handed to refreshListView.
                        refreshListView(obj.data);

                    }

                    @Override
                    public void onApiOrHttpFailure(String message) {
                        setProgressShown(false);
                        // Undoes the increment made by load-more so the failed page is requested
                        // again; a refresh stays at page 1.
                        if (currentPage > 1) {
                            currentPage--;
                        }
                        // Stops the indicator that this mode started so the header or footer does
                        // not keep spinning after an error.
                        if (isdo.equals("refresh")) {
                            refreshLayout.finishRefresh();
                        }else if(isdo.equals("loadMore")){
                            refreshLayout.finishLoadMore();
                        }
                        UiUtils.showCrouton(getActivity(), message);
                        }

                });
    }
    private void refreshListView(List<ExchangeRecordEntity.ExchangeRecord> dataList){
        if (isdo.equals("refresh")) {//刷新
            refreshLayout.finishRefresh();
            // Reopens paging in case an earlier short page switched the footer to its no-more-data
            // state.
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

            // A null page adds nothing here, and the check below then ends paging.
            if(dataList != null){
                result.addAll(dataList);
                adapter.notifyDataSetChanged();
            }
        }
        // A full page keeps load-more open, while a short page such as 7 rows ends paging.
        if (dataList != null && dataList.size() >= pageSize) {
            refreshLayout.finishLoadMore();
        }else {
            refreshLayout.setNoMoreData(true);
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }
}

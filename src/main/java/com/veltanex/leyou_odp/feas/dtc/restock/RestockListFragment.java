/*
 * Shows one status tab of replenishment orders as a paged, pull-to-refresh list. newInstance puts
 * the status into the arguments, and init wires the refresh layout, the recycler view and a
 * RestockListAdapter. Each request sends the status, customer id, keyword and page to the
 * replenishment list API. currentPage and isdo are shared by the listeners and the callbacks:
 * refresh sets page 1 in "refresh" mode, load-more moves to the next page in "loadMore" mode, and
 * initAdapter uses the mode to replace or append rows. A String equal to ORDER_REFRESH posted on
 * EventBus reloads the list from page 1.
 */
package com.veltanex.leyou_odp.feas.dtc.restock;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.fragment.LazyLoadFragment;
import com.veltanex.leyou_odp.feas.network.MyCleanRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtilConverterCleanTest;
import com.veltanex.leyou_odp.feas.network.retrofit.response.ReplenishmentListOdpRespEntity;
import com.veltanex.leyou_odp.feas.tools.DateUtils;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.veltanex.leyou_odp.feas.youda_module.AppContext;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

// 补货列表
public class RestockListFragment extends LazyLoadFragment {

    /**
     * Argument key for the status code, whose value is sent as replenishmentOrderStatus on every
     * request.
     */
    private static final String KEY = "order_status";
    /**
     * EventBus message that makes every registered instance reload from page 1.
     */
    public static final String ORDER_REFRESH = "refresh_order_list";

    private RefreshLayout refreshLayout;
    private RecyclerView orderRv;
    private TextView tvNoData;

    RestockListAdapter restockListAdapter;
    private String keyWord;
    /**
     * Page number starting at 1, sent as pageNum. It moves together with isdo, which tells the
     * response handler whether to replace or append rows.
     */
    protected int currentPage = 1;
    /**
     * A page shorter than this is treated as the last one: with 20 requested and 12 returned,
     * load-more ends.
     */
    protected int pageSize = 20;
    /**
     * Either "refresh" or "loadMore". It is set before a request by the listeners and the event
     * handler.
     */
    private String isdo = "refresh";
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            msg.getData();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The isRegistered check avoids registering twice when the view is recreated for the same
        // instance, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView, so events still arrive after onDestroyView
        // until this runs.
        EventBus.getDefault().unregister(this);
    }

    /**
     * The status is stored in the arguments, and requestOrderList reads it back on every request,
     * so the fragment expects to be created through this method.
     */
    public static RestockListFragment newInstance(String status) {
        RestockListFragment fragment = new RestockListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY, status);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected int setContentView() {
        return R.layout.fragment_order_list_layout_dsd ;
    }

    @Override
    protected void init() {
        // Views must be found here before any request is made, because both callbacks and
        // initAdapter use refreshLayout.
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        orderRv = rootView.findViewById(R.id.order_list_view);
        tvNoData = rootView.findViewById(R.id.tv_no_data);

        refreshLayout.setRefreshHeader(new ClassicsHeader(mContext));
        refreshLayout.setRefreshFooter(new ClassicsFooter(mContext));
        orderRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        refreshLayout.setEnableRefresh(true);
        //加载更多自动刷新
        refreshLayout.setEnableAutoLoadMore(true);
        //启用加载更多
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Pull-to-refresh restarts at page 1 in refresh mode, so the response replaces the
                // list.
                currentPage = 1;
                isdo = "refresh";
                requestOrderList();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The page is advanced before the request and is stepped back on failure, so a
                // failed load-more asks for that page again.
                currentPage = currentPage + 1;
                isdo = "loadMore";
                requestOrderList();
            }
        });

        getArguments();
        // The adapter starts empty; rows arrive only through initAdapter after a request succeeds.
        restockListAdapter = new RestockListAdapter(getActivity());
        orderRv.setAdapter(restockListAdapter);
    }

    /**
     * Stores the keyword sent as keyWard and requests 500 ms later. currentPage and isdo are left
     * unchanged, so the result is applied with the page and mode set by the last refresh or
     * load-more.
     */
    public void refreshList(String keyWord) {
        this.keyWord = keyWord;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                requestOrderList();
            }
        },500);

    }

    @Subscribe
    public void onEvent(String changeOrderType) {
        if (changeOrderType.equals(ORDER_REFRESH)) {
            // Reloads from page 1 in refresh mode, so the results replace the list.
            currentPage = 1;
            isdo = "refresh";
            requestOrderList();
        }
    }

    private void requestOrderList() {
        // The progress indicator is turned off again in both callbacks.
        setProgressShown(true);
        Map<String, Object> params = new HashMap<>();
        params.put("replenishmentOrderStatus", getArguments().getString(KEY));
        params.put("customerId", AppContext.getInstance().getColaNum());
        params.put("keyWard", keyWord);
        params.put("pageNum", "" + currentPage);
        params.put("pageSize", "" + pageSize);

        API.ApiReplenishmentListOdp apiReplenishmentListOdp = RetrfitUtilConverterCleanTest.getRetrfitInstance(getActivity()).create(API.ApiReplenishmentListOdp.class);
        Call<ReplenishmentListOdpRespEntity> call = apiReplenishmentListOdp.getCall(params);

        call.enqueue(new MyCleanRetrfitCallback<ReplenishmentListOdpRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(ReplenishmentListOdpRespEntity entity) {
                setProgressShown(false);
                // Only code "0" counts as success. Any other code steps the page back like a
                // failure and closes both the refresh and load-more indicators, whichever one was
                // running.
                if (TextUtils.equals(entity.code, "0")) {
                    initAdapter(entity);
                } else {
                    if (currentPage > 1) {
                        currentPage--;
                    }
                    UiUtils.showCrouton(getActivity(), entity.message);
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
            }


            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                // The page never drops below 1.
                if (currentPage > 1) {
                    currentPage--;
                }
                UiUtils.showCrouton(mContext, message);
                // refreshLayout is assigned only in init, so the indicators are left alone if the
                // response arrives while it is still unset.
                if (refreshLayout == null) {
                    return;
                }
                if (!TextUtils.isEmpty(isdo)) {
                    if (isdo.equals("refresh")) {
                        // A failed refresh also marks no more data, which blocks load-more until a
                        // later successful refresh clears the mark in initAdapter.
                        refreshLayout.finishRefresh();
                        refreshLayout.setNoMoreData(true);
                    } else if (isdo.equals("loadMore")) {
                        refreshLayout.finishLoadMore();
                    }
                }
            }
        });
    }

    //获取当前日期
    private String currentDate() {
        long currentTime = System.currentTimeMillis();
        return DateUtils.getDateTime2(currentTime);
    }

    private void initAdapter(ReplenishmentListOdpRespEntity entity) {
        // Refresh mode clears the no-more-data mark and replaces the rows, showing the empty text
        // when the page is null or empty. Load-more appends the rows and treats a null page as
        // empty.
        if (isdo.equals("refresh")) {
            refreshLayout.finishRefresh();
            refreshLayout.setNoMoreData(false);
            if (entity.data == null || entity.data.size() <= 0) {
                restockListAdapter.replaceData(new ArrayList<>());
                tvNoData.setVisibility(View.VISIBLE);
            } else {
                tvNoData.setVisibility(View.GONE);
                restockListAdapter.replaceData(entity.data);
            }
        } else if (isdo.equals("loadMore")) {
            if (entity.data == null) {
                entity.data = new ArrayList<>();
            }
            restockListAdapter.addData(entity.data);
        }
        // A short page ends paging, including a null or empty one, while a full page of pageSize
        // rows keeps load-more enabled.
        if (entity.data == null || entity.data.size() < pageSize) {
            refreshLayout.setNoMoreData(true);
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            refreshLayout.finishLoadMore();
        }

        // The listener is set again after each success. A tap opens RestockDetailActivity, passing
        // the clicked row's orderCode under the RestockDetailActivity_CODE_KEY extra.
        restockListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                Intent intent = new Intent(getActivity(), RestockDetailActivity.class);
                intent.putExtra("RestockDetailActivity_CODE_KEY", restockListAdapter.getItem(position).orderCode);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    protected void getDataFromServer() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}

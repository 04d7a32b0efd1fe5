/*
 * Shows one page of back orders for the single status passed to newInstance, twenty rows per
 * request, with pull-to-refresh, automatic load-more and an optional keyword filter. Every path
 * into the network goes through requestList: the refresh and load-more listeners and refreshList
 * each set currentPage and isdo first, and the callbacks read them back. A success hands the
 * response to showList, which either replaces or appends rows. A failure steps the page back and
 * stops whichever animation is running. Within this class the first request comes only from
 * refreshList, setKeyWord or a refresh gesture, because lazyLoad and getDataFromServer do nothing.
 */
package com.veltanex.leyou_odp.feas.dtc.stock_back;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.fragment.LazyLoadFragment;
import com.veltanex.leyou_odp.feas.network.MyCleanRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtilConverterCleanTest;
import com.veltanex.leyou_odp.feas.network.retrofit.response.StockBackListRespEntity;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.veltanex.leyou_odp.feas.youda_module.AppContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

// 回库单列表（回库管理的一页）：按回库单状态筛选，可按关键词搜索，点一行看回库详情
public class StockBackListFragment extends LazyLoadFragment {

    /**
     * Bundle key for the status given to newInstance; requestList reads it again on every request
     * and sends it as backOrderStatus.
     */
    private static final String KEY = "back_order_status";

    private RefreshLayout refreshLayout;
    private RecyclerView orderRv;
    private TextView tvNoData;
    private StockBackListAdapter adapter;
    private String keyWord;
    /**
     * One-based page number. It is raised before a load-more request and lowered again when that
     * request fails.
     */
    protected int currentPage = 1;
    /**
     * Sent as the page size, and also compared with the row count in showList to decide whether
     * the last page has been reached.
     */
    protected int pageSize = 20;
    /**
     * Either "refresh" or "loadMore", set just before each request. The callbacks use it to choose
     * replace or append and which animation to finish.
     */
    private String isdo = "refresh";

    public static StockBackListFragment newInstance(String status) {
        StockBackListFragment fragment = new StockBackListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY, status);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_order_list_layout_dsd;
    }

    @Override
    protected void init() {
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        orderRv = rootView.findViewById(R.id.order_list_view);
        tvNoData = rootView.findViewById(R.id.tv_no_data);

        refreshLayout.setRefreshHeader(new ClassicsHeader(mContext));
        refreshLayout.setRefreshFooter(new ClassicsFooter(mContext));
        orderRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableAutoLoadMore(true);
        // With auto load-more on, scrolling to the bottom fires the load-more listener below
        // without a manual pull.
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshListener(refreshlayout -> {
            currentPage = 1;
            isdo = "refresh";
            requestList();
        });
        refreshLayout.setOnLoadMoreListener(refreshlayout -> {
            // The page is advanced before the request. Both failure paths undo it, so a failed
            // load of page 3 leaves currentPage at 2 and the next pull asks for page 3 again.
            currentPage = currentPage + 1;
            isdo = "loadMore";
            requestList();
        });

        adapter = new StockBackListAdapter();
        adapter.setOnItemClickListener((a, view, position) -> {
            // The row's back order code, order code and type go to the detail screen as three
            // separate extras.
            StockBackListRespEntity.DataBean item = adapter.getItem(position);
            Intent intent = new Intent(getActivity(), DtcStockBackDetailActivity.class);
            intent.putExtra(DtcStockBackDetailActivity.BACK_ORDER_CODE, item.backOrderCode);
            intent.putExtra(DtcStockBackDetailActivity.ORDER_CODE, item.orderCode);
            intent.putExtra(DtcStockBackDetailActivity.BACK_ORDER_TYPE, item.backOrderType);
            startActivity(intent);
        });
        orderRv.setAdapter(adapter);
    }

    /** 搜索：按关键词从第一页重新加载。 */
    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
        refreshList();
    }

    /** 从第一页重新加载（页面可能还在建，稍候再请求）。 */
    public void refreshList() {
        currentPage = 1;
        isdo = "refresh";
        // The adapter is created only in init, so this check skips the request when the view has
        // not been built 500 ms after the call. The check also skips it when the fragment has no
        // activity. No retry follows in either case.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (adapter != null && getActivity() != null) {
                    requestList();
                }
            }
        }, 500);
    }

    private void requestList() {
        setProgressShown(true);
        Map<String, Object> params = new HashMap<>();
        params.put("backOrderStatus", getArguments().getString(KEY));
        params.put("customerId", AppContext.getInstance().getColaNum());
        // The keyword is sent only when it is non-empty, so setKeyWord with null or "" removes the
        // filter on the next load.
        if (!TextUtils.isEmpty(keyWord)) {
            params.put("keyWord", keyWord);
        }
        // Both paging values are sent as strings, for example pageNum "3" and pageSize "20".
        params.put("pageNum", "" + currentPage);
        params.put("pageSize", "" + pageSize);

        RetrfitUtilConverterCleanTest.getRetrfitInstance(getActivity()).create(API.ApiStockBackListOdp.class)
                .getCall(params).enqueue(new MyCleanRetrfitCallback<StockBackListRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(StockBackListRespEntity entity) {
                setProgressShown(false);
                // Only code "0" counts as success. Any other code shows the server message and is
                // handled like a failure.
                if (TextUtils.equals(entity.code, "0")) {
                    showList(entity);
                } else {
                    // The page is never lowered below 1, so a failed refresh stays on page 1.
                    if (currentPage > 1) {
                        currentPage--;
                    }
                    UiUtils.showCrouton(getActivity(), entity.message);
                    if (isdo.equals("refresh")) {
                        refreshLayout.finishRefresh();
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                }
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                if (currentPage > 1) {
                    currentPage--;
                }
                UiUtils.showCrouton(mContext, message);
                if (isdo.equals("refresh")) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                }
            }
        });
    }

    private void showList(StockBackListRespEntity entity) {
        // A null list is treated as empty. A refresh then shows the no-data text, and a load-more
        // ends paging.
        if (entity.data == null) {
            entity.data = new ArrayList<>();
        }
        // A refresh replaces every row and clears an earlier no-more-data state, so load-more
        // works again. The empty-list text is updated only here, never on load-more.
        if (isdo.equals("refresh")) {
            refreshLayout.finishRefresh();
            refreshLayout.setNoMoreData(false);
            tvNoData.setVisibility(entity.data.isEmpty() ? View.VISIBLE : View.GONE);
            adapter.replaceData(entity.data);
        } else {
            adapter.addData(entity.data);
        }
        // A short page ends paging. Twenty rows mean more may follow, while seven rows switch to
        // no more data. A final page of exactly twenty rows costs one extra empty request.
        if (entity.data.size() < pageSize) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    protected void lazyLoad() {
    }

    @Override
    protected void getDataFromServer() {
    }

    /**
     * Binds one back order per row using the item_stock_back_list layout.
     */
    private static class StockBackListAdapter extends BaseQuickAdapter<StockBackListRespEntity.DataBean, BaseViewHolder> {

        StockBackListAdapter() {
            super(R.layout.item_stock_back_list);
        }

        @Override
        protected void convert(BaseViewHolder helper, StockBackListRespEntity.DataBean item) {
            helper.setText(R.id.tv_back_order_code, "回库单：" + item.backOrderCode);
            // Only status "1" shows the awaiting-customer text. Any other value, including null,
            // shows completed.
            helper.setText(R.id.tv_back_order_status, TextUtils.equals(item.backOrderStatus, "1") ? "待客户确认" : "已完成");
            helper.setText(R.id.tv_order_code, "订单号：" + item.orderCode);
            helper.setText(R.id.tv_customer_name, item.customerName);
            helper.setText(R.id.tv_create_time, item.createTime);
        }
    }
}

/*
 * Lists the stock products of one category for the month chosen in StockMonthReportActivity,
 * fifteen per page, with pull-to-refresh and load-more. Every request goes through RSAUploadTask,
 * and its result returns in onHttpSuccess or onHttpFailure, which extend the shared product list
 * or roll back the page counter. setMonthData and refreshMonthData reset the list and reload when
 * the month changes. A row's other-channel amount can be edited in a dialog; the row index and
 * amount wait in fields until the server confirms, and then that row is updated.
 */
package com.veltanex.leyou_odp.feas.fragment.stock;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.stock.StockMonthReportActivity;
import com.veltanex.leyou_odp.feas.adapter.StockGoodsListAdapter;
import com.veltanex.leyou_odp.feas.fragment.BaseHttpFragment;
import com.veltanex.leyou_odp.feas.listener.SalesAmountEditListener;
import com.veltanex.leyou_odp.feas.network.Protocol;
import com.veltanex.leyou_odp.feas.network.retrofit.response.OdpStockSummaryInitalDataRespEntity;
import com.veltanex.leyou_odp.feas.response.BaseEntity;
import com.veltanex.leyou_odp.feas.response.StockListDivideByMonthCateRespEntity;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 库存商品列表的fragment
 */

public class StockGoodsListFragment extends BaseHttpFragment {


    /**
     * Pages are numbered from 1; the rollbacks never take pageNo below this.
     */
    private static final int PAGE_START_NO = 1;
    private static final int PAGE_SIZE = 15;
    private View mViewRoot;
    /**
     * True only while a load-more request is pending, so onHttpFailure rolls back the page only
     * for load-more.
     */
    private boolean loadingMore;
    private RecyclerView recStockGoodList;
    private StockGoodsListAdapter adapter;
    private int pageNo = PAGE_START_NO;
    private String title;
    private SmartRefreshLayout refreshLayout;
    /**
     * Holds every page loaded so far; the adapter is built over it, and each change is followed by
     * notifyDataSetChanged.
     */
    private List<OdpStockSummaryInitalDataRespEntity.ResultBean.ProductsBean> mProdList = new ArrayList<>();
    private OdpStockSummaryInitalDataRespEntity.ResultBean.CategoriesBean mCategoriesBean;
    private String mMonthData;
    /**
     * Set when the dialog is submitted and read when the edit succeeds; together with targetPos it
     * tracks only the latest pending edit.
     */
    private String targetAmount;
    private int targetPos;
    /**
     * Finance period from the last successful list response, shown in the report header.
     */
    private String mFinance;


    /**
     * Category and title arrive through the constructor, not arguments, and are kept across state
     * restore.
     */
    public StockGoodsListFragment(OdpStockSummaryInitalDataRespEntity.ResultBean.CategoriesBean data, String title) {
        mCategoriesBean = data;
        this.title = title;
    }

    /**
     * Used when the framework recreates the fragment; category and title are then read back in
     * onCreate.
     */
    public StockGoodsListFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The "title" key marks a bundle written by onSaveInstanceState; only the category id and
        // name come back, not the other bean fields.
        if (savedInstanceState != null && savedInstanceState.containsKey("title")) {
            mCategoriesBean = new OdpStockSummaryInitalDataRespEntity.ResultBean.CategoriesBean();
            mCategoriesBean.id = savedInstanceState.getString("categoryId");
            mCategoriesBean.category = savedInstanceState.getString("category");
            title = savedInstanceState.getString("title");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes the keys that onCreate reads back.
        outState.putString("categoryId", mCategoriesBean.id);
        outState.putString("category", mCategoriesBean.category);
        outState.putString("title", title);
    }


    @Nullable
    @Override
    public View onCreateView(@androidx.annotation.NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_stock_goods_list_layout, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.mViewRoot = view;
        refreshLayout = view.findViewById(R.id.refreshLayout);
        recStockGoodList = view.findViewById(R.id.rcw_stock_goods_list);
        refreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        refreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()));
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@androidx.annotation.NonNull RefreshLayout refreshLayout) {
                // The page number is raised before the request and is rolled back if the
                // request fails.
                pageNo++;
                loadingMore = true;
                requestData();
            }

            @Override
            public void onRefresh(@androidx.annotation.NonNull RefreshLayout refreshLayout) {
                // Refresh restarts at page 1 and empties the list first, because results are
                // appended.
                pageNo = PAGE_START_NO;
                mProdList.clear();
                adapter.notifyDataSetChanged();
                recStockGoodList.smoothScrollToPosition(0);
                requestData();
            }
        });
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableAutoLoadMore(true);
        // The title passed here is the one restored in onCreate after recreation, since onCreate
        // runs before this.
        adapter = new StockGoodsListAdapter(R.layout.item_stock_goods_list_layout, mProdList, title);
        recStockGoodList.setAdapter(adapter);
        recStockGoodList.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        recStockGoodList.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        // The adapter reports the tapped row; pos is kept so the later response can update that
        // row.
        adapter.setOtherChannelAmountDialogShowListener(new StockGoodsListAdapter.DialogShowListener() {
            @Override
            public void onDialogShow(String num, String skuid, int pos) {
                targetPos = pos;
                UiUtils.showSalesAmountEditDialog(getActivity(), num, skuid, new SalesAmountEditListener() {
                    @Override
                    public void onEditResult(String amount, String skuid) {
                        targetAmount = amount;
                        requestSalesAmountEdit(amount, skuid);
                    }
                });
            }
        });

        // The starting month is read from the activity's static field; refreshMonthData compares
        // against the same field later.
        mMonthData = StockMonthReportActivity.mMonth;
        requestData();

    }

    /**
     * The server's answer comes back in onHttpSuccess under ADD_SALES_AMOUNT_OTHER_CHANNEL.
     */
    private void requestSalesAmountEdit(String amount, String skuid) {
        setProgressShown(true);
        HashMap<String, String> params = new HashMap<>();
        params.put("skuId", skuid);
        params.put("amount", amount);
        new RSAUploadTask(Protocol.ProtocolType.ADD_SALES_AMOUNT_OTHER_CHANNEL, params, BaseEntity.class).execute();
    }

    /**
     * Requests the page in pageNo for the current category and month; with pageNo 3 it sends page
     * "3" and pageSize "15". Results are appended in onHttpSuccess.
     */
    private void requestData() {
        setProgressShown(true);
        Log.i("requestData", "month==>" + mMonthData + "  ||" + mCategoriesBean.category);
        HashMap<String, String> params = new HashMap<>();
        params.put("categoryId", mCategoriesBean.id);
        params.put("month", mMonthData);
        params.put("page", String.valueOf(pageNo));
        params.put("pageSize", String.valueOf(PAGE_SIZE));
        new RSAUploadTask(Protocol.ProtocolType.GET_STOCK_LIST_DIVIDE_BY_MONTH_AND_CATE, params, StockListDivideByMonthCateRespEntity.class).execute();

    }

    @Override
    protected void getDataFromServer() {

    }

    /**
     * TextUtils.equals treats two nulls as equal, so an unchanged month does nothing; any other
     * value resets paging, clears the rows and reloads.
     */
    public void setMonthData(String month) {
        Log.i("setMonthData", "old month==>" + mMonthData + "|||||new month==>" + month);
        if (TextUtils.equals(mMonthData, month)) {
            return;
        }
        mMonthData = month;
        pageNo = PAGE_START_NO;
        mProdList.clear();
        adapter.notifyDataSetChanged();
        recStockGoodList.smoothScrollToPosition(0);
        requestData();

    }

    /**
     * Does the same reset as setMonthData, but takes the month from
     * StockMonthReportActivity.mMonth.
     */
    public void refreshMonthData() {
        if (TextUtils.equals(mMonthData, StockMonthReportActivity.mMonth)) {
            return;
        }
        mMonthData = StockMonthReportActivity.mMonth;
        pageNo = PAGE_START_NO;
        mProdList.clear();
        adapter.notifyDataSetChanged();
        recStockGoodList.smoothScrollToPosition(0);
        requestData();

    }

    @Override
    protected void onHttpSuccess(Protocol.ProtocolType protocol, Object response) {
        super.onHttpSuccess(protocol, response);
        // Both spinners are stopped for either protocol, since one refresh layout serves both
        // requests.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        if (protocol == Protocol.ProtocolType.GET_STOCK_LIST_DIVIDE_BY_MONTH_AND_CATE) {
            loadingMore = false;
            StockListDivideByMonthCateRespEntity result = (StockListDivideByMonthCateRespEntity) response;
            // A success of "1" appends this page, so after pages 1 and 2 the list holds the rows
            // of both.
            if (TextUtils.equals(result.success, "1")) {
                mProdList.addAll(result.result.products);
                mFinance = result.result.financePeriod;
                showNoDataHint();
            } else {
                // Undoes the increment from load-more; at page 1 nothing changes.
                if (pageNo > 1) {
                    pageNo--;
                }
                UiUtils.showCrouton(getActivity(), result.message);
            }
        }

        // Handled apart from the list response; loadingMore and pageNo are left alone here.
        if (protocol == Protocol.ProtocolType.ADD_SALES_AMOUNT_OTHER_CHANNEL) {
            BaseEntity result = (BaseEntity) response;
            if (TextUtils.equals(result.success, "1")) {
                UiUtils.showCrouton(getActivity(), result.message);
                // Marks the edited row with the amount plus the box unit, e.g. "12" becomes "12箱",
                // using the index saved when the dialog opened.
                mProdList.get(targetPos).otherAmountOut = targetAmount+"箱";
                adapter.notifyDataSetChanged();
            } else {
                UiUtils.showCrouton(getActivity(), result.message);
            }
        }
    }

    @Override
    protected void onHttpFailure(String protocol, String error) {
        super.onHttpFailure(protocol, error);
        // Any failed request lands here; the page is rolled back only when load-more raised it,
        // e.g. pageNo 4 goes back to 3.
        if (loadingMore && pageNo > 1) {
            pageNo--;
        }
        loadingMore = false;
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        showNoDataHint();
    }

    /**
     * Shows the empty hint when no rows are loaded; otherwise hides it.
     */
    private void showNoDataHint() {
        if (mProdList == null || mProdList.size() == 0) {
            adapter.notifyDataSetChanged();
            mViewRoot.findViewById(R.id.no_data_hint_layout).setVisibility(View.VISIBLE);
        } else {
            adapter.notifyDataSetChanged();
            // Only the monthly report tab gets a header with the finance period; old headers are
            // removed first so repeated loads don't stack them.
            if (TextUtils.equals(title,"库存月报表")) {
                View header = LayoutInflater.from(getActivity()).inflate(R.layout.header_layout_finace_list, null);
                TextView tv_header_time = header.findViewById(R.id.tv_header_time);
                tv_header_time.setText(mFinance);
                adapter.removeAllHeaderView();
                adapter.addHeaderView(header);
            }

            mViewRoot.findViewById(R.id.no_data_hint_layout).setVisibility(View.GONE);
        }
    }
}

/*
 * Shows one order status's list of orders from the mini-clerk cash-in order endpoint, paged 20 at
 * a time, with pull-to-refresh, load-more and a keyword search box. Each trigger (first lazy load,
 * pull, load-more, keyboard search, or the ORDER_REFRESH event) sets currentPage and isdo and then
 * calls requestOrderList. The response goes to initAdapter, which uses isdo to decide whether to
 * replace or append rows and uses the page size to decide whether more pages exist. The failure
 * path reads the same isdo to end the matching refresh or load-more animation.
 */
package com.veltanex.leyou_odp.feas.open_register;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.GeneralSubActivity;
import com.veltanex.leyou_odp.feas.fragment.LazyLoadFragment;
import com.veltanex.leyou_odp.feas.fragment.PsFinishFragment;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.network.retrofit.response.MiniClerkCashInOrdersListRespEntity;
import com.veltanex.leyou_odp.feas.open_register.adapter.MiniClerkCashInOrderListAdapter;
import com.veltanex.leyou_odp.feas.response.BaseEntity;
import com.veltanex.leyou_odp.feas.tools.DateUtils;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 迷你营业员开单的订单列表
 */

public class MiniClerkCashInOrderListFragment extends LazyLoadFragment {

    /**
     * Any post of exactly this string to the default EventBus makes every registered instance
     * reload from page 1 through onEvent.
     */
    public static final String ORDER_REFRESH = "MiniClerkCashInOrderListFragment_refresh_order_list";
    /**
     * Argument key for the order status: newInstance writes it and init reads it back.
     */
    private static final String KEY = "order_status";
    private RefreshLayout refreshLayout;
    private RecyclerView orderRv;
    MiniClerkCashInOrderListAdapter orderListAdapter;
    private MiniClerkCashInOrdersListRespEntity orderListData;
    /**
     * currentPage is sent as the "page" parameter and starts at 1.
     */
    protected int currentPage = 1;
    protected int pageSize = 20;
    /**
     * Tells initAdapter and the failure callback whether a response replaces the list ("refresh")
     * or appends to it ("loadMore"), so every trigger sets it before calling requestOrderList.
     */
    private String isdo = "refresh";
    /**
     * Kept as "All" only when there is no arguments bundle; if a bundle lacks the key, getString
     * returns null and that value replaces it.
     */
    public String orderStatus = "All";
    private TextView tvNoData;
    private String time = "";
    private EditText etSearch;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // onCreateView can run again for the same instance while registration lasts until
        // onDestroy, and EventBus throws if an object that is already registered registers again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The status is delivered through fragment arguments, so it is still there when the system
     * recreates the fragment.
     */
    public static MiniClerkCashInOrderListFragment newInstance(String status) {
        MiniClerkCashInOrderListFragment fragment = new MiniClerkCashInOrderListFragment();
        Bundle args = new Bundle();
        args.putString(KEY, status);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_order_list_layout_with_search_edit;
    }


    @Override
    protected void init() {
        // rootView is inflated from the layout returned by setContentView before init runs, so
        // these lookups depend on that layout's ids.
        refreshLayout = (RefreshLayout) rootView.findViewById(R.id.refreshLayout);
        orderRv = (RecyclerView) rootView.findViewById(R.id.order_list_view);
        tvNoData = (TextView) rootView.findViewById(R.id.tv_no_data);
        etSearch = (EditText) rootView.findViewById(R.id.et_cus_group_search);
        refreshLayout.setRefreshHeader(new ClassicsHeader(mContext));
        refreshLayout.setRefreshFooter(new ClassicsFooter(mContext));

        orderRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // A pull always starts over at page 1, and the "refresh" mode makes the result
                // replace the current rows.
                currentPage = 1;
                isdo = "refresh";
                requestOrderList();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // The page number is advanced before the request and is rolled back on
                // failure. After a failed load-more, the next attempt asks for that page again.
                currentPage++;
                isdo = "loadMore";
                requestOrderList();
            }
        });

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the keyboard's search action is consumed; returning false for other actions
                // leaves them to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    // The keyboard is hidden first, then the search reloads page 1 with the
                    // current box text as "keywords".
                    imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
                    currentPage = 1;
                    isdo = "refresh";
                    requestOrderList();
                    return true;
                }
                return false;
            }
        });


        // The status is read before the adapter is built because the adapter constructor takes it.
        Bundle bundle = getArguments();
        if (bundle != null) {
            orderStatus = bundle.getString(KEY);
        }
        orderListAdapter = new MiniClerkCashInOrderListAdapter(getActivity(), orderStatus);
        orderRv.setAdapter(orderListAdapter);
    }

    @Override
    protected void lazyLoad() {
        // The first visible load relies on the field defaults, page 1 and "refresh".
        requestOrderList();
    }

    @Override
    protected void getDataFromServer() {

    }

    /**
     * This reloads the list from page 1 and replaces what is shown, even after a load-more.
     */
    @Subscribe
    public void onEvent(String result) {
        if (result.equals(ORDER_REFRESH)) {
            currentPage = 1;
            isdo = "refresh";
            requestOrderList();
        }
    }

    /**
     * 获取订单列表的网络请求
     */
    private void requestOrderList() {
        // The progress indicator turned on here is turned off in both the success and failure
        // callbacks. The keyword text is sent as typed, without trimming.
        setProgressShown(true);
        Map<String, String> parames = new HashMap<>();
        parames.put("status", orderStatus);
        parames.put("page", String.valueOf(currentPage));
        parames.put("pageSize", String.valueOf(pageSize));
        parames.put("keywords", etSearch.getText().toString());
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiMiniClerkCashInOrderList.class)
                .getCall(parames).enqueue(new MyRetrfitCallback<MiniClerkCashInOrdersListRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(@NonNull MiniClerkCashInOrdersListRespEntity entity) {
                setProgressShown(false);
                // The whole response is stored, but only its data list is handed on.
                orderListData = entity;
                initAdapter(orderListData.data);
            }

            @Override
            public void onApiOrHttpFailure(@NonNull String msg) {
                setProgressShown(false);
                // Page 1 is never rolled back, so currentPage cannot drop below 1.
                if (currentPage > 1) {
                    currentPage--;
                }
                UiUtils.showCrouton((Activity) mContext, msg);
                if (refreshLayout == null) {
                    return;
                }
                if (isdo != null && !TextUtils.isEmpty(isdo)) {
                    // A failed refresh also marks no more data, so load-more stays off until a
                    // later successful refresh clears that flag in initAdapter.
                    if (isdo.equals("refresh")) {
                        refreshLayout.finishRefresh();
                        refreshLayout.setNoMoreData(true);
                    } else if (isdo.equals("loadMore")) {
                        refreshLayout.finishLoadMore();
                    }
                }
            }
        });
    }

    /**
     * 取消订单
     */
    private void requestUpOrderNetwork(String orderNo) {
        // Sends the order id to the cancel endpoint. On success the progress indicator stays
        // visible until the delayed runnable in changeOrderStatus hides it.
        setProgressShown(true);
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("orderId", orderNo);
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiLiveOrderCancel.class)
                .getCall(paramMap).enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {
            @Override
            public void onApiSuccess(BaseEntity entity) {
                changeOrderStatus();
                UiUtils.showCrouton((Activity) mContext, entity.message);
            }

            @Override
            public void onApiOrHttpFailure(String msg) {
                setProgressShown(false);
                UiUtils.showCrouton((Activity) mContext, msg);
            }
        });
    }

    /**
     * 取消订单成功更新状态
     */
    private void changeOrderStatus() {
        // Waits 1000 ms before reloading, and the reload reuses whatever currentPage and isdo were
        // last set.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                setProgressShown(false);
                requestOrderList();
            }
        }, 1000);
    }

    private String currentDate() {
        // Formats the current system time through DateUtils.
        return DateUtils.getDateTime2(System.currentTimeMillis());
    }

    private void initAdapter(List<MiniClerkCashInOrdersListRespEntity.DataBean> orderEntityList) {
        // In "refresh" mode the refresh animation is ended and the no-more-data flag is cleared
        // before the rows are replaced.
        if (isdo.equals("refresh")) {
            refreshLayout.finishRefresh();
            refreshLayout.setNoMoreData(false);
            if (orderEntityList != null && orderEntityList.size() > 0) {
                tvNoData.setVisibility(View.GONE);
                orderListAdapter.replaceData(orderEntityList);
            } else {
                // An empty or null page clears the old rows and shows the no-data hint.
                orderListAdapter.replaceData(new ArrayList<>());
                tvNoData.setVisibility(View.VISIBLE);
            }
        } else if (isdo.equals("loadMore")) {
            // A null page in load-more becomes an empty list, so addData appends nothing and the
            // check below treats the page as the last one.
            if (orderEntityList == null) {
                orderEntityList = new ArrayList<>();
            }
            orderListAdapter.addData(orderEntityList);
        }
        // A full page means another may follow: 20 rows keeps load-more open, while 7 rows or none
        // marks the end.
        if (orderEntityList != null && orderEntityList.size() >= pageSize) {
            refreshLayout.finishLoadMore();
        } else {
            refreshLayout.setNoMoreData(true);
            refreshLayout.finishLoadMoreWithNoMoreData();
        }

        // The click listener is rebuilt and set again after every successful response. A pay click
        // opens GeneralSubActivity hosting PsFinishFragment, passing the order id and payPrice.
        MiniClerkCashInOrderListAdapter.ItemClickListener itemClickListener = new MiniClerkCashInOrderListAdapter.ItemClickListener() {
            @Override
            public void onOrderPayClick(MiniClerkCashInOrdersListRespEntity.DataBean item) {
                Intent intent1 = new Intent(getActivity(), GeneralSubActivity.class);
                intent1.putExtra("key_title", getString(R.string.fk));
                intent1.putExtra("key_class", PsFinishFragment.class.getName());
                intent1.putExtra("order_num", item.id);

                intent1.putExtra("order_m", item.payPrice);
                UiUtils.startActivity(getActivity(), intent1);
            }
        };
        orderListAdapter.setItemClickListener(itemClickListener);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

}

/*
 * Lists orders fetched through API.ApiBcOrderList, 15 at a time, with pull-to-refresh, load-more
 * and a status filter. Each trigger (refresh, load-more, a filter pick or a resume) first sets
 * isdo and currentPage and then calls requestData. requestData sends the filter, the page and the
 * stored user name, and hands the reply to initAdapter. initAdapter reads isdo to choose between
 * replacing and appending rows, and uses the page size to decide whether more pages may exist.
 * Tapping a row is handled by BcOrderListAdapter, which opens the detail screen.
 */
package com.veltanex.leyou_odp.feas.bc_order;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.network.retrofit.response.BcOrderEntity;
import com.veltanex.leyou_odp.feas.pop.MenuPopwindow;
import com.veltanex.leyou_odp.feas.response.RebateCouponSummaryRespEntity;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BcOrderActivity extends BaseHttpActivity {

    private RecyclerView orderList;
    private SmartRefreshLayout smartRefresh;
    private TextView tvNoData;
    private TextView tvTypeFilter;
    /**
     * 1-based page index sent as the page parameter. Every refresh path resets it to 1, and
     * load-more raises it.
     */
    private int currentPage = 1;

    private final List<RebateCouponSummaryRespEntity.ResultBean.RebateTypesBean> typeList = new ArrayList<>();
    /**
     * Status code of the active filter, matched against the typeList labels. "0" means no filter,
     * so requestData leaves submitStatus out of the request entirely.
     */
    private String submitStatus = "0";
    /**
     * Holds either "refresh" or "loadMore". It is set before each requestData so the shared
     * callback knows whether to replace or append rows, and whether to roll back currentPage on
     * failure.
     */
    private String isdo = "refresh";

    private BcOrderListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bc_order);
        orderList = (RecyclerView) findViewById(R.id.order_list_view);
        tvNoData = (TextView) findViewById(R.id.tv_no_data);
        smartRefresh = (SmartRefreshLayout) findViewById(R.id.smt_refresh_container);
        tvTypeFilter = (TextView) findViewById(R.id.tv_type_filter);
        ImageView backView = (ImageView) findViewById(R.id.action_bar_iv_back);


        orderList.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new BcOrderListAdapter();
        orderList.setAdapter(adapter);

        // Pull-to-refresh starts over from page 1, and its reply replaces the whole list.
        smartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                isdo = "refresh";
                currentPage = 1;
                requestData();
            }
        });
        // The page number is raised before the request is sent. It is lowered again if the request
        // fails.
        smartRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                isdo = "loadMore";
                currentPage++;
                requestData();
            }
        });

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Builds the fixed filter choices: label carries the status code sent to the server, and
        // value carries the text shown in the menu and on tvTypeFilter. Their order must match the
        // menu rows, because the click handler indexes typeList by row position.
        RebateCouponSummaryRespEntity.ResultBean.RebateTypesBean rebateTypesBean1 = new RebateCouponSummaryRespEntity.ResultBean.RebateTypesBean();
        rebateTypesBean1.label = "0";
        rebateTypesBean1.value = "全部";
        RebateCouponSummaryRespEntity.ResultBean.RebateTypesBean rebateTypesBean2 = new RebateCouponSummaryRespEntity.ResultBean.RebateTypesBean();
        rebateTypesBean2.label = "1";
        rebateTypesBean2.value = "待处理";
        RebateCouponSummaryRespEntity.ResultBean.RebateTypesBean rebateTypesBean3 = new RebateCouponSummaryRespEntity.ResultBean.RebateTypesBean();
        rebateTypesBean3.label = "2";
        rebateTypesBean3.value = "已处理";
        RebateCouponSummaryRespEntity.ResultBean.RebateTypesBean rebateTypesBean4 = new RebateCouponSummaryRespEntity.ResultBean.RebateTypesBean();
        rebateTypesBean4.label = "3";
        rebateTypesBean4.value = "已拒绝";
        typeList.add(rebateTypesBean1);
        typeList.add(rebateTypesBean2);
        typeList.add(rebateTypesBean3);
        typeList.add(rebateTypesBean4);

        tvTypeFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds one menu row per filter in typeList order, and marks as checked the row
                // whose label equals the active submitStatus.
                if (typeList.size() > 0) {
                    List<MenuPopwindow.MenuPopwindowBean> menuPopwindowBeans = new ArrayList<>();
                    for (int i = 0; i < typeList.size(); i++) {
                        if (TextUtils.equals(typeList.get(i).label, submitStatus)) {
                            menuPopwindowBeans.add(new MenuPopwindow.MenuPopwindowBean(typeList.get(i).value, true));
                        } else {
                            menuPopwindowBeans.add(new MenuPopwindow.MenuPopwindowBean(typeList.get(i).value, false));
                        }
                    }
                    final MenuPopwindow pw = new MenuPopwindow(getActivity(), menuPopwindowBeans);
                    pw.setOnItemClick(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            pw.dismiss();
                            // Row position i indexes typeList directly, so picking row 2 sets
                            // submitStatus to "2" and reloads from page 1 with that filter.
                            submitStatus = typeList.get(i).label;
                            tvTypeFilter.setText(typeList.get(i).value);
                            isdo = "refresh";
                            currentPage = 1;
                            requestData();
                        }
                    });
                    pw.showPopupWindow(findViewById(R.id.tv_type_filter));
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads whenever the screen comes back, for example after a decision on the detail
        // screen. It starts again from page 1 as a refresh.
        isdo = "refresh";
        currentPage = 1;
        requestData();
    }

    /**
     * Sends one page request and lets the callback route the reply by isdo. For example, with
     * submitStatus "1" and currentPage 3 the params are submitStatus=1, searchValue and customerId
     * both set to the stored user name (empty if none), searchKey=2, page=3 and pageSize=15.
     */
    private void requestData() {
        setProgressShown(true);
        // A fresh map is built on every call, so a filter set to "0" drops the submitStatus key
        // from the request.
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.equals(submitStatus, "0")) {
            params.put("submitStatus", submitStatus);
        }
        params.put("searchValue", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.USER_NAME, ""));
        params.put("customerId", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.USER_NAME, ""));
        params.put("searchKey", "2");
        params.put("page", currentPage + "");
        // Must stay equal to the 15 that initAdapter compares against, or the end-of-list check
        // misjudges full pages.
        params.put("pageSize", "15");
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiBcOrderList.class).getCall(params)
                .enqueue(new MyRetrfitCallback<BcOrderEntity>(getActivity()) {
            @Override
            public void onApiSuccess(BcOrderEntity response) {
                setProgressShown(false);
                initAdapter(response.data);
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), message);
                if (isdo.equals("loadMore")) {
                    currentPage--;
                }
                // Both finish calls run so that whichever indicator is spinning stops, whether the
                // failed request was a refresh or a load-more.
                smartRefresh.finishLoadMore();
                smartRefresh.finishRefresh();
                findViewById(R.id.tv_no_data).setVisibility(View.VISIBLE);
            }
        });
    }


    /**
     * Applies one page of rows: a refresh replaces everything and clears the no-more-data flag,
     * while a load-more appends. On the load-more path a null list is treated as empty.
     */
    private void initAdapter(List<BcOrderEntity.BcOrderData> list) {
        if (isdo.equals("refresh")) {
            smartRefresh.finishRefresh();
            smartRefresh.setNoMoreData(false);
            // An empty or null first page shows the no-data text and clears any rows left from
            // earlier loads.
            if (list != null && list.size() > 0) {
                findViewById(R.id.tv_no_data).setVisibility(View.GONE);
                adapter.replaceData(list);
            } else {
                findViewById(R.id.tv_no_data).setVisibility(View.VISIBLE);
                adapter.replaceData(new ArrayList<BcOrderEntity.BcOrderData>());
            }

        } else if (isdo.equals("loadMore")) {
            if (list == null) {
                list = new ArrayList<>();
            }
            adapter.addData(list);

        }
        // A short page ends the list. On load-more, a page of 7 rows is below 15, so further
        // load-more is turned off, while a full page of 15 leaves it on. A refresh with a null
        // list falls to the else branch, because null is only replaced on the load-more path.
        if (list != null && list.size() < 15) {
            smartRefresh.setNoMoreData(true);
            smartRefresh.finishLoadMoreWithNoMoreData();
        } else {
            smartRefresh.finishLoadMore();
        }
    }

}

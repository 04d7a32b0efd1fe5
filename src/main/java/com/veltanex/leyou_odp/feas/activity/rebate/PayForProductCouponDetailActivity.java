/*
 * Shows a paged, searchable list of detail rows for one voucher group and SKU picked in
 * PayForProductCouponFragment. The filters (type, time range, voucher id and SKU id) come from the
 * launching Intent and are read again on every request, along with the search box text and the
 * current page. Opening the screen, pulling to refresh or pressing the query button loads page
 * one, and a load-more asks for the next page. Each response reaches onHttpSuccess, which hands
 * the page to initAdapter to replace or append rows according to isdo and then decide whether more
 * pages may exist.
 */
package com.veltanex.leyou_odp.feas.activity.rebate;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;
import com.veltanex.leyou_odp.feas.activity.rebate.adapter.PayForProductCouponDetailAdapter;
import com.veltanex.leyou_odp.feas.network.Protocol;
import com.veltanex.leyou_odp.feas.network.retrofit.response.PayForCashCouponDetailEntity;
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

public class PayForProductCouponDetailActivity extends BaseHttpActivity {
    private SmartRefreshLayout smartRefresh;
    private RecyclerView rvCashCoupons;
    private EditText etSearchKey;
    private TextView tvQueryAction;
    private PayForProductCouponDetailAdapter payForProductCouponDetailAdapter;
    /**
     * Holds only the rows of the latest page returned, not everything on screen; the adapter keeps
     * the accumulated rows.
     */
    private List<PayForCashCouponDetailEntity.PayForCashCouponDetail> listData;
    /**
     * One-based page number sent as "page". It stays at 1 for refresh and search, grows with
     * load-more, and is rolled back when a page request fails.
     */
    private int currentPage = 1;
    /**
     * Either "refresh" or "loadMore", set just before each request so initAdapter knows whether to
     * replace or append the response.
     */
    private String isdo = "refresh";
    private String type;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_for_product_coupons_detail_layout);
        setActionBarTitle("垫付明细");
        initView();
    }

    private void initView() {
        rvCashCoupons = (RecyclerView) findViewById(R.id.rv_pay_product_coupons_detail);
        smartRefresh = (SmartRefreshLayout) findViewById(R.id.smart_refresh);
        etSearchKey = (EditText) findViewById(R.id.et_search_key);
        tvQueryAction = (TextView) findViewById(R.id.tv_query_action);

        rvCashCoupons.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Read once here; the same value is sent as "type" on every request, and the fragment
        // supplies it under "df_type".
        type = getIntent().getStringExtra("df_type");

        smartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                currentPage = 1;
                isdo = "refresh";
                requestData();
            }
        });
        smartRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is advanced before the request and stepped back if it fails, so the
                // next load-more asks for the failed page again.
                currentPage++;
                isdo = "loadMore";
                requestData();
            }
        });

        tvQueryAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (TextUtils.isEmpty(etSearchKey.getText().toString())) {
                    UiUtils.showCrouton(getActivity(), "请输入查询关键字");
                } else {
                    //新的查询从第一页开始
                    currentPage = 1;
                    isdo = "refresh";
                    requestData();
                }
            }
        });

        payForProductCouponDetailAdapter = new PayForProductCouponDetailAdapter();
        rvCashCoupons.setAdapter(payForProductCouponDetailAdapter);

        // The first load asks for page 1 with an empty search key, since currentPage starts at 1
        // and isdo at "refresh".
        requestData();

    }

    /**
     * Builds the whole parameter map on each call. The pageSize of 15 must match the full-page
     * check in initAdapter.
     */
    private void requestData() {
        Map<String, String> params = new HashMap<>();
        params.put("customerId", PreferenceSettings.getSettingString(getActivity(),
                PreferenceSettings.SettingsField.USER_NAME, ""));
        params.put("type", type);
        params.put("startTime", getIntent().getStringExtra("start_time"));
        params.put("endTime", getIntent().getStringExtra("end_time"));
        params.put("voucherId", getIntent().getStringExtra("voucher_id"));
        params.put("skuId", getIntent().getStringExtra("sku_id"));
        // An empty key is sent on refresh and load-more; only the query button insists on a
        // non-empty key.
        params.put("key", etSearchKey.getText().toString());

        params.put("page", "" + currentPage);   //第几页
        params.put("pageSize", "15");

        RSAUploadTask mHttpTask = new RSAUploadTask(Protocol.ProtocolType.VOUCHER_GROUP_DETAIL, params, PayForCashCouponDetailEntity.class);
        setProgressShown(true);
        mHttpTask.execute();
    }


    @Override
    protected void onHttpSuccess(Protocol.ProtocolType type, Object pReturnEntity) {
        super.onHttpSuccess(type, pReturnEntity);
        setProgressShown(false);
        smartRefresh.finishRefresh();
        smartRefresh.finishLoadMore();


        // Responses of every protocol arrive here, so only VOUCHER_GROUP_DETAIL results are
        // handled.
        if (type == Protocol.ProtocolType.VOUCHER_GROUP_DETAIL) {
            setProgressShown(false);
            PayForCashCouponDetailEntity result = (PayForCashCouponDetailEntity) pReturnEntity;
            if (TextUtils.equals(result.success, "1")) {
                listData = result.result;
                initAdapter();
            } else {
                // A refusal from the server is treated like a network failure: the page counter
                // steps back, but never below 1.
                if (currentPage > 1) {
                    currentPage--;
                }
                UiUtils.showCrouton(getActivity(), result.message);
            }
        }
    }

    @Override
    protected void onHttpFailure(String url, String params) {
        super.onHttpFailure(url, params);
        if (currentPage > 1) {
            currentPage--;
        }
    }

    private void initAdapter() {

        if (isdo.equals("refresh")) {
            smartRefresh.finishRefresh();
            // Turns load-more back on after an earlier short page switched it off.
            smartRefresh.setNoMoreData(false);
            if (null != listData && listData.size() > 0) {
                findViewById(R.id.no_data_hint_layout).setVisibility(View.GONE);
                //刷新数据
                payForProductCouponDetailAdapter.replaceData(listData);
            } else {
                findViewById(R.id.no_data_hint_layout).setVisibility(View.VISIBLE);
                //刷新数据
                payForProductCouponDetailAdapter.replaceData(new ArrayList<PayForCashCouponDetailEntity.PayForCashCouponDetail>());
            }
        } else if (isdo.equals("loadMore")) {
            // A load-more that returns a null page appends nothing, but it still reaches the
            // end-of-data check below with an empty list.
            if (listData == null) {
                listData = new ArrayList<>();
            }
            //加载更多
            payForProductCouponDetailAdapter.addData(listData);
        }

        // More pages are assumed only when the adapter holds at least 15 rows and this page was
        // itself full. Example: pages of 15 and 15 keep load-more on; a third page of 6 gives 36
        // rows but 6 < 15, so loading stops. A full first page followed by an empty page also
        // stops it.
        if (payForProductCouponDetailAdapter.getItemCount() >= 15 && listData.size() >= 15) {
            smartRefresh.finishLoadMore();
        } else {
            smartRefresh.setNoMoreData(true);
            smartRefresh.finishLoadMoreWithNoMoreData();
        }
    }
}

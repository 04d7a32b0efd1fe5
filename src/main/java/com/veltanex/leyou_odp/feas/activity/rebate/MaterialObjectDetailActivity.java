/*
 * Shows a paged list of detail records that the user can pull to refresh, scroll to load more, or
 * filter with a search key. The type, date range, voucher id and sku id come from the launching
 * intent. Together with the search text, the page number and a fixed page size of 15, they go into
 * every VOUCHER_GROUP_DETAIL request. Refresh, load more and search each set currentPage and the
 * isdo mode before calling requestData. onHttpSuccess passes the returned page to initAdapter,
 * which replaces or appends rows according to isdo and decides whether more pages remain.
 */
package com.veltanex.leyou_odp.feas.activity.rebate;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;
import com.veltanex.leyou_odp.feas.activity.rebate.adapter.MaterialObjectDetailAdapter;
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

//物料明细
public class MaterialObjectDetailActivity extends BaseHttpActivity {

    private RecyclerView rvCashCoupons;
    private SmartRefreshLayout smartRefresh;
    /**
     * 1-based page of the latest request. Load more raises it before the request, and a failed
     * request lowers it again so a retry asks for the same page.
     */
    private int currentPage = 1;
    /**
     * Holds only the most recent response page; the adapter keeps the rows gathered so far.
     */
    private List<PayForCashCouponDetailEntity.PayForCashCouponDetail> listData;
    private MaterialObjectDetailAdapter materialObjectDetailAdapter;
    private EditText etSearchKey; //搜索框
    private TextView tvQueryAction; //搜索
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_material_object_detail_layout);
        setActionBarTitle("垫付明细");
        initView();
    }

    private void initView(){
        rvCashCoupons = findViewById(R.id.rv_pay_cash_coupons_detail);
        smartRefresh = findViewById(R.id.smart_refresh);
        etSearchKey = findViewById(R.id.et_search_key);
        tvQueryAction = findViewById(R.id.tv_query_action);

        rvCashCoupons.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Read once here; the other filters are read from the intent again on every request.
        type = getIntent().getStringExtra(DetailConstant.DIAN_FU_TYPE);
        smartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                currentPage = 1;
                isdo="refresh";
                requestData();
            }
        });

        smartRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Incremented before the request is sent. If page 3 fails, a failure handler
                // returns the count to 2, so the next load more asks for page 3 again.
                currentPage = currentPage + 1;
                isdo="loadMore";
                requestData();
            }
        });

        tvQueryAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A search restarts from the first page and replaces the list with its matches.
                if (TextUtils.isEmpty(etSearchKey.getText().toString())) {
                    UiUtils.showCrouton(getActivity(),"请输入查询关键字");
                } else {
                    currentPage = 1;
                    isdo="refresh";
                    requestData();
                }

            }
        });
        materialObjectDetailAdapter = new MaterialObjectDetailAdapter();
        rvCashCoupons.setAdapter(materialObjectDetailAdapter);
        // The first load uses the default refresh mode and page 1.
        requestData();
    }

    /**
     * Tells initAdapter whether the next result replaces the list or is appended; every trigger
     * sets it before calling requestData.
     */
    private String isdo = "refresh"; //是否刷新或者加载更多 refresh ,loadMore

    private void requestData() {
        Map<String, String> params = new HashMap<>();
        params.put("customerId", PreferenceSettings.getSettingString(getActivity(),
                PreferenceSettings.SettingsField.USER_NAME,""));
        params.put("type",type);
        params.put("startTime", getIntent().getStringExtra(DetailConstant.START_TIME));
        params.put("endTime", getIntent().getStringExtra(DetailConstant.END_TIME));
        params.put("voucherId", getIntent().getStringExtra(DetailConstant.VOUCHER_ID));
        params.put("skuId", getIntent().getStringExtra(DetailConstant.SKU_ID));
        // Sent with every request, so pull refresh and load more also filter by whatever text is
        // in the search box, including an empty one.
        params.put("key", etSearchKey.getText().toString()); // 查询关键字
        params.put("page", currentPage + ""); // 请求页码
        // Must match the 15 that initAdapter uses to decide whether another page exists.
        params.put("pageSize", "15"); //每页展示条数

        RSAUploadTask task = new RSAUploadTask
                (Protocol.ProtocolType.VOUCHER_GROUP_DETAIL, params, PayForCashCouponDetailEntity.class);
        setProgressShown(true);
        task.execute();
    }

    @Override
    protected void onHttpSuccess(Protocol.ProtocolType type, Object response) {
        super.onHttpSuccess(type, response);
        setProgressShown(false);
        // Both indicators are finished because the response does not say which gesture started the
        // request.
        smartRefresh.finishRefresh();
        smartRefresh.finishLoadMore();
        if (type == Protocol.ProtocolType.VOUCHER_GROUP_DETAIL) {
            PayForCashCouponDetailEntity entity = (PayForCashCouponDetailEntity) response;
            setProgressShown(false);
            if (TextUtils.equals(entity.success, "1")) {
                listData = entity.result;
                initAdapter();
            } else {
                // Undoes the increment made by load more; page 1 never goes below 1.
                if (currentPage > 1) {
                    currentPage = currentPage - 1;
                }
                UiUtils.showCrouton(getActivity(),entity.message);
            }
        }
    }

    @Override
    protected void onHttpFailure(String url, String params) {
        super.onHttpFailure(url, params);
        // Same rollback as for a non-success response, so the page count stays in line with the
        // rows shown.
        if (currentPage > 1) {
            currentPage = currentPage - 1;
        }
    }

    private void initAdapter() {
        if (isdo.equals("refresh")) {    //刷新
            smartRefresh.finishRefresh();
            // Clears any earlier no-more-data state so load more works again after a refresh.
            smartRefresh.setNoMoreData(false);
            if (listData != null && listData.size() > 0) {
                materialObjectDetailAdapter.replaceData(listData);
                findViewById(R.id.no_data_hint_layout).setVisibility(View.GONE);
            } else {
                // An empty or missing page clears the old rows and shows the empty hint.
                materialObjectDetailAdapter.replaceData(new ArrayList<>());
                findViewById(R.id.no_data_hint_layout).setVisibility(View.VISIBLE);
            }
        } else if (isdo.equals("loadMore")) {
            if (listData == null) {
                listData = new ArrayList<>();
            }
            // A null page is treated as empty, so addData appends nothing.
            materialObjectDetailAdapter.addData(listData);
        }
        // More pages are assumed only when the latest page was full. A page returning 15 rows
        // keeps load more enabled, while one returning 7 marks the end of the list.
        boolean hasNext = materialObjectDetailAdapter.getItemCount() >= 15 && listData.size() >= 15;
        if (hasNext) {
            smartRefresh.finishLoadMore();
        } else {
            smartRefresh.setNoMoreData(true);
            smartRefresh.finishLoadMoreWithNoMoreData();
        }
    }
}

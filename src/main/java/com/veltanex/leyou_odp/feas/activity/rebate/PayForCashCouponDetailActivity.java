/*
 * Shows the detail rows of the VOUCHER_GROUP_DETAIL request for the filters passed in the
 * launching intent, fetched 15 rows a page with an optional search key. The first display,
 * pull-to-refresh and the query button reset currentPage to 1 and set isdo to "refresh", while
 * pull-up increments the page and sets isdo to "loadMore"; each path then calls requestData. The
 * two fields carry that choice across the asynchronous request, so onHttpSuccess and initAdapter
 * know whether to replace or append rows, and a failed page request steps the page back.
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
import com.veltanex.leyou_odp.feas.activity.rebate.adapter.PayForCashCouponDetailAdapter;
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

public class PayForCashCouponDetailActivity extends BaseHttpActivity {

    /**
     * Read once from the "df_type" extra and sent as the type filter on every page request.
     */
    private String type;

    private RecyclerView rvCashCoupons;

    private List<PayForCashCouponDetailEntity.PayForCashCouponDetail> listData;

    private PayForCashCouponDetailAdapter payForCashCouponAdapter;

    private SmartRefreshLayout smartRefresh;

    private EditText etSearchKey;

    private TextView tvQueryAction;

    /**
     * Page number for the next request: reset to 1 on refresh or search, incremented on load more,
     * and decremented when that page fails so the retry asks for the same page again.
     */
    private int currentPage = 1;
    /**
     * Either "refresh" or "loadMore"; initAdapter uses it to replace the list or append to it.
     */
    private String isdo = "refresh";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_for_cash_coupons_detail_layout);
        setActionBarTitle("垫付明细");
        initView();
    }

    private void initView() {
        rvCashCoupons = (RecyclerView)findViewById(R.id.rv_pay_cash_coupons_detail);
        smartRefresh = (SmartRefreshLayout)findViewById(R.id.smart_refresh);
        etSearchKey = (EditText)findViewById(R.id.et_search_key);
        tvQueryAction = (TextView)findViewById(R.id.tv_query_action);

        rvCashCoupons.setLayoutManager(new LinearLayoutManager(getActivity()));
        type = getIntent().getStringExtra("df_type");

        smartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                currentPage = 1;
                isdo="refresh";
                requestData();
            }
        });
        smartRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Incremented before the request is sent, e.g. 2 becomes 3; if page 3 fails, the
                // success-with-error or failure handler takes it back to 2.
                currentPage++;
                isdo="loadMore";
                requestData();
            }
        });
        tvQueryAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Searching needs a non-empty key and starts again from the first page, replacing
                // the list.
                if (TextUtils.isEmpty(etSearchKey.getText().toString())) {
                    UiUtils.showCrouton(getActivity(),"请输入查询关键字");
                } else {
                    currentPage = 1;
                    isdo="refresh";
                    requestData();
                }
            }
        });

        payForCashCouponAdapter = new PayForCashCouponDetailAdapter();
        rvCashCoupons.setAdapter(payForCashCouponAdapter);
        // The first load uses the field defaults: page 1 and isdo "refresh".
        requestData();
    }

    private void requestData() {
        Map<String, String> map = new HashMap<>();
        // An absent stored user name is sent as an empty customerId.
        map.put("customerId", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.USER_NAME,""));
        map.put("type", type);
        map.put("startTime", getIntent().getStringExtra("start_time"));
        map.put("endTime", getIntent().getStringExtra("end_time"));
        map.put("voucherId", getIntent().getStringExtra("voucher_id"));
        map.put("skuId", getIntent().getStringExtra("sku_id"));
        // The key goes with every page, including pull-to-refresh and load more, so paging stays
        // within the current search; an empty box sends an empty key.
        map.put("key", etSearchKey.getText().toString());
        map.put("page", currentPage+"");
        // Must match the 15-row threshold in initAdapter that decides when paging ends.
        map.put("pageSize", "15");
        RSAUploadTask task = new RSAUploadTask(Protocol.ProtocolType.VOUCHER_GROUP_DETAIL, map, PayForCashCouponDetailEntity.class);
        setProgressShown(true);
        task.execute();
    }

    @Override
    protected void onHttpSuccess(Protocol.ProtocolType type, Object resp) {
        super.onHttpSuccess(type, resp);
        setProgressShown(false);
        // Both indicators are stopped because either gesture may have started this request.
        smartRefresh.finishRefresh();
        smartRefresh.finishLoadMore();
        if (type == Protocol.ProtocolType.VOUCHER_GROUP_DETAIL) {
            PayForCashCouponDetailEntity response = (PayForCashCouponDetailEntity) resp;
            setProgressShown(false);
            if (TextUtils.equals(response.success, "1")) {
                listData = response.result;
                initAdapter();
            } else {
                // Keeps the page number in step with the rows actually shown, so the next load
                // more asks for the page that failed; page 1 is never stepped below 1.
                if (currentPage > 1) {
                    currentPage--;
                }
                UiUtils.showCrouton(getActivity(), response.message);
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
        if (isdo.equals("refresh")){
            smartRefresh.finishRefresh();
            smartRefresh.setNoMoreData(false);//恢复上拉状态
            if (listData != null && listData.size() > 0) {
                findViewById(R.id.no_data_hint_layout).setVisibility(View.GONE);
                // A refresh replaces all rows, and a null or empty result clears the list and
                // shows the no-data hint.
                payForCashCouponAdapter.replaceData(listData);//不判断条数
            } else {
                payForCashCouponAdapter.replaceData(new ArrayList<>());
                findViewById(R.id.no_data_hint_layout).setVisibility(View.VISIBLE);
            }
        }else if (isdo.equals("loadMore")){
            // A null page on load more is treated as empty, so nothing is appended and the size
            // check below sees 0.
            if (listData==null){
                listData = new ArrayList<>();
            }
            payForCashCouponAdapter.addData(listData);
        }
        // Fewer than 15 rows in this page, or in the whole list, means the server has no more: a
        // load more returning 7 rows stops paging, while a full page of 15 leaves load more
        // enabled.
        if(payForCashCouponAdapter.getItemCount()<15||listData.size()<15){
            smartRefresh.setNoMoreData(true);
            smartRefresh.finishLoadMoreWithNoMoreData();//将不会再次触发加载更多事件
        } else{
            smartRefresh.finishLoadMore();
        }
    }
}

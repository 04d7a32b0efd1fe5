/*
 * Shows a paged, searchable list of customers for a clerk. The INTENT_TYPE extra picks both the
 * list endpoint and the screen that opens when an item is tapped. All loads share the page
 * counter: pull-to-refresh and search reset it to 1, load-more advances it before the request, and
 * a failure steps it back. Search input is debounced through a Handler message with a one-second
 * delay, and load-more is turned off while a search term is present. Every response goes through
 * initCustomerAdapter, which replaces or appends rows and stops paging when a page comes back
 * shorter than pageSize.
 */
package com.veltanex.leyou_odp.feas.device_manage.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;
import com.veltanex.leyou_odp.feas.device_manage.adapter.ClerkCustomerListAdapter;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.network.retrofit.response.ClerkCustomerListEntity;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ClerkSelectCustomerActivity extends BaseHttpActivity {
    /**
     * Only INTENT_TYPE_PUT_IN is tested for. Any other value, or a missing extra, takes the
     * recovery path.
     */
    public static final String INTENT_TYPE = "INTENT_TYPE";
    public static final String INTENT_TYPE_PUT_IN = "INTENT_TYPE_PUT_IN";
    public static final String INTENT_TYPE_RECOVERY = "INTENT_TYPE_RECOVERY";
    private EditText customerSearchEdit;
    private SmartRefreshLayout smartRefreshLayout;
    private ClerkCustomerListAdapter customerListAdapter;
    private LinearLayout tv_no_data;
    /**
     * 1-based page number shared by refresh, load-more, search and both failure callbacks.
     */
    private int page = 1;
    private final int pageSize = 20;
    /**
     * Any message reloads from page 1. The search watcher posts message what=1 here as its
     * debounce target.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            page = 1;
            requestCustomerList();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clerk_select_customer_list);
        setActionBarTitle("客户列表");
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initView() {
        smartRefreshLayout = findViewById(R.id.smt_refresh_container);
        customerSearchEdit = findViewById(R.id.customer_search_edit);
        RecyclerView mRvCustomer = findViewById(R.id.rv_customer);
        tv_no_data = findViewById(R.id.no_data_hint_layout);
        smartRefreshLayout.setRefreshFooter(new ClassicsFooter(this));
        smartRefreshLayout.setRefreshHeader(new ClassicsHeader(this));
        smartRefreshLayout.autoRefresh();
        // Resetting page to 1 makes initCustomerAdapter replace the list instead of appending to
        // it.
        smartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            page = 1;
            requestCustomerList();
        });
        mRvCustomer.setLayoutManager(new LinearLayoutManager(getActivity()));
        smartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // page is advanced before the request and is rolled back on failure, so a failed
            // load-more asks for that page again on the next attempt.
            page++;
            requestCustomerList();
        });
        customerListAdapter = new ClerkCustomerListAdapter(this);
        mRvCustomer.setAdapter(customerListAdapter);

        customerSearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit cancels the pending search message and posts a new one 1000 ms later,
                // so a request is sent only after typing pauses for a second. Example: typing
                // "abc" quickly sends one request with content "abc".
                if (mHandler.hasMessages(1))
                    mHandler.removeMessages(1);
                // Load-more is off while the trimmed search text is non-empty; clearing the text
                // turns it back on.
                if (!TextUtils.isEmpty(customerSearchEdit.getText().toString().trim())) {
                    smartRefreshLayout.setEnableLoadMore(false);
                } else {
                    smartRefreshLayout.setEnableLoadMore(true);
                }
                mHandler.sendEmptyMessageDelayed(1, 1000);
            }
        });
    }


    /** 获取客户列表 */
    private void requestCustomerList() {
        // Sends the current page, the fixed page size of 20, the stored smallCode (empty if unset)
        // and the trimmed search text.
        Map<String, String> params = new HashMap<>();
        params.put("pageNo", String.valueOf(page));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("smallCode", PreferenceSettings.getSettingString(mContext, PreferenceSettings.SettingsField.SMALL_CODE, ""));
        params.put("content", customerSearchEdit.getText().toString().trim());
        // The intent extra is checked on every call, so refresh, load-more and search all use the
        // same endpoint.
        if (TextUtils.equals(INTENT_TYPE_PUT_IN, getIntent().getStringExtra(INTENT_TYPE))) {
            API.ApiGetCustomerListByPutIn getCustomerListByPutIn = RetrfitUtil.getRetrfitInstance(this).create(API.ApiGetCustomerListByPutIn.class);
            getCustomerListByPutIn.getCall(params).enqueue(new MyRetrfitCallback<ClerkCustomerListEntity>(this) {
                @Override
                public void onApiSuccess(ClerkCustomerListEntity response) {
                    setProgressShown(false);
                    initCustomerAdapter(response);
                }

                @Override
                public void onApiOrHttpFailure(String message) {
                    setProgressShown(false);
                    // Both finishRefresh and finishLoadMore are called on failure, so neither the
                    // header nor the footer is left in its loading state.
                    if (page > 1) {
                        page--;
                    }
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                    UiUtils.showCrouton((Activity) mContext, message);
                }
            });

        } else {
            // Mirrors the put-in branch but calls the recovery endpoint interface.
            API.ApiGetCustomerListByRecovery getCustomerListByRecovery = RetrfitUtil.getRetrfitInstance(this).create(API.ApiGetCustomerListByRecovery.class);
            getCustomerListByRecovery.getCall(params).enqueue(new MyRetrfitCallback<ClerkCustomerListEntity>(this) {
                @Override
                public void onApiSuccess(ClerkCustomerListEntity response) {
                    setProgressShown(false);
                    initCustomerAdapter(response);
                }

                @Override
                public void onApiOrHttpFailure(String message) {
                    setProgressShown(false);
                    if (page > 1) {
                        page--;
                    }
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                    UiUtils.showCrouton((Activity) mContext, message);
                }
            });
        }

    }

    /**
     * Reads the response against the current value of page, which must still be the page that was
     * just requested.
     */
    private void initCustomerAdapter(ClerkCustomerListEntity response) {
        // Page 1 replaces the list and resets the no-more-data flag; later pages append their
        // data when present.
        if (page == 1) {
            smartRefreshLayout.finishRefresh();
            smartRefreshLayout.setNoMoreData(false);
            // An empty or null first page clears the adapter and shows the no-data hint.
            if (response.data != null && response.data.size() > 0) {
                tv_no_data.setVisibility(View.GONE);
                customerListAdapter.replaceData(response.data);
            } else {
                customerListAdapter.replaceData(new ArrayList<>());
                tv_no_data.setVisibility(View.VISIBLE);
            }
        } else if (response.data != null) {
            customerListAdapter.addData(response.data);
        }
        // With pageSize 20, a page of 20 rows keeps load-more available, while 7 rows or null data
        // marks no more data. If the total is exactly 40, the request for page 3 returns nothing
        // and only then stops paging.
        if (response.data != null && response.data.size() >= pageSize) {
            smartRefreshLayout.finishLoadMore();
        } else {
            smartRefreshLayout.setNoMoreData(true);
            smartRefreshLayout.finishLoadMoreWithNoMoreData();
        }
        // The click listener is set again after every response. It looks up the tapped customer in
        // the adapter data and passes its id and the whole object to the put-in or recovery
        // screen, chosen by the same intent extra.
        customerListAdapter.setOnItemClickListener((adapter, view, i) -> {
            final ClerkCustomerListEntity.ClerkCustomer customer = (ClerkCustomerListEntity.ClerkCustomer) adapter.getData().get(i);
            if (TextUtils.equals(INTENT_TYPE_PUT_IN, getIntent().getStringExtra(INTENT_TYPE))) {
                Intent local = new Intent(mContext, ClerkPutInDeviceActivity.class);
                local.putExtra("cust_id", customer.customerId);
                local.putExtra("cust_info", customer);
                startActivity(local);
            }else{
                Intent local = new Intent(mContext, ClerkRecoveryDeviceActivity.class);
                local.putExtra("cust_id", customer.customerId);
                local.putExtra("cust_info", customer);
                startActivity(local);
            }
        });
    }
}

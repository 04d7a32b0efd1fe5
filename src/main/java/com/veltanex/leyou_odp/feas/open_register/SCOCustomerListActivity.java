/*
 * Lists customers in one of two modes chosen by the INTENT_TYPE extra: "query" uses the
 * customer-query endpoint and adapter, and any other value uses the place-order endpoint and
 * adapter. Pages of 20 are fetched by requestCustomerList, and its success path hands the result
 * to initAdapter or initPlaceOrderAdapter. Those methods replace the rows when page is 1 and
 * append them otherwise. Typing in the search box is debounced through mHandler, which resets to
 * page 1 and searches one second after the last edit, and load-more is disabled while a keyword is
 * present. A row tap either opens the customer's detail screen or stores the customer and opens
 * the goods list.
 */
package com.veltanex.leyou_odp.feas.open_register;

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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.network.retrofit.response.CustomerPlaceOrderEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.CustomerQueryEntity;
import com.veltanex.leyou_odp.feas.open_register.adapter.CustomerPlaceOrderAdapter;
import com.veltanex.leyou_odp.feas.open_register.adapter.CustomerQueryListAdapter;
import com.veltanex.leyou_odp.feas.open_register.order.GoodsListActivity;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 客户列表
 */

public class SCOCustomerListActivity extends BaseHttpActivity {
    private SmartRefreshLayout smartRefreshLayout;
    private EditText customerSearchEdit;
    private RecyclerView rvCustomer;
    private LinearLayout tv_no_data;
    private CustomerPlaceOrderAdapter customerPlaceOrderAdapter;
    private CustomerQueryListAdapter customerAddListAdapter;
    /**
     * page is shared by every request path, and the success handlers test it to choose between
     * replacing and appending.
     */
    private int page = 1;
    private final int pageSize = 20;
    /**
     * Both constants hold the same string, so a posted event of "INTENT_TYPE" triggers a reload.
     */
    public static final String REFRESH_CUS_LIST = "INTENT_TYPE";
    /**
     * Extra key for the mode: the value "query" selects the query adapter and endpoint.
     */
    public static final String INTENT_TYPE = "INTENT_TYPE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_list);
        // Registered once here and unregistered in onDestroy, which keeps the registration tied to
        // the activity's lifetime.
        EventBus.getDefault().register(this);
        setActionBarTitle("选择客户");
        initView();
    }

    @Subscribe
    public void onEvent(String stringEvent) {
        if (stringEvent.equals(REFRESH_CUS_LIST)) {
            // The reload keeps the current page instead of resetting it to 1, so it only replaces
            // the list when page is already 1.
            requestCustomerList();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        smartRefreshLayout = findViewById(R.id.smt_refresh_container);
        customerSearchEdit = findViewById(R.id.customer_search_edit);
        rvCustomer = findViewById(R.id.rv_customer);
        tv_no_data = findViewById(R.id.no_data_hint_layout);

        smartRefreshLayout.setRefreshFooter(new ClassicsFooter(this));
        smartRefreshLayout.setRefreshHeader(new ClassicsHeader(this));
        smartRefreshLayout.autoRefresh();
        smartRefreshLayout.setOnRefreshListener(refreshlayout -> {
            // Resetting to page 1 makes the success handler replace the rows and clear the
            // no-more-data flag.
            page = 1;
            requestCustomerList();
        });
        rvCustomer.setLayoutManager(new LinearLayoutManager(getActivity()));
        smartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // As in the fragment, the page is rolled back when the request fails.
            page++;
            // 加载更多
            requestCustomerList();
        });

        // Only the adapter field for the chosen mode is assigned; the other stays null.
        // requestCustomerList repeats the same test so that the endpoint matches the adapter.
        String intent_type = getIntent().getStringExtra(INTENT_TYPE);
        if (TextUtils.equals("query", intent_type)) {
            customerAddListAdapter = new CustomerQueryListAdapter(this);
            rvCustomer.setAdapter(customerAddListAdapter);
        } else {
            customerPlaceOrderAdapter = new CustomerPlaceOrderAdapter(this);
            rvCustomer.setAdapter(customerPlaceOrderAdapter);
        }

        customerSearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit cancels the pending search and schedules a new one. For example,
                // typing "ab" quickly sends a single request 1000 ms after the "b".
                if (mHandler.hasMessages(1)) {
                    mHandler.removeMessages(1);
                }
                // Whitespace-only text counts as empty here, matching the trimmed keyword that
                // requestCustomerList sends.
                if (!TextUtils.isEmpty(customerSearchEdit.getText().toString().trim())) {
                    // 搜索的时候禁止加载更多
                    smartRefreshLayout.setEnableLoadMore(false);
                } else {
                    smartRefreshLayout.setEnableLoadMore(true);
                }
                mHandler.sendEmptyMessageDelayed(1, 1000);
            }
        });
    }

    private void requestCustomerList() {
        Map<String, String> paramMap = new HashMap<>();
        // The server names the page parameter "pageNo". smallId comes from stored preferences, and
        // an empty string is sent if none is stored.
        paramMap.put("pageNo", String.valueOf(page));
        paramMap.put("pageSize", String.valueOf(pageSize));
        paramMap.put("smallId", PreferenceSettings.getSettingString(this, PreferenceSettings.SettingsField.SMALL_CODE, ""));
        paramMap.put("keyWord", customerSearchEdit.getText().toString().trim());

        String intent_type = getIntent().getStringExtra(INTENT_TYPE);
        if (TextUtils.equals("query", intent_type)) {
            RetrfitUtil.getRetrfitInstance(this).create(API.ApiCustomerQuery.class)
                    .getCall(paramMap).enqueue(new MyRetrfitCallback<CustomerQueryEntity>(this) {
                @Override
                public void onApiSuccess(CustomerQueryEntity entity) {
                    setProgressShown(false);
                    initAdapter(entity);
                }

                @Override
                public void onApiOrHttpFailure(@NonNull String msg) {
                    setProgressShown(false);
                    // Page 1 is never rolled back.
                    if (page > 1) {
                        page--;
                    }
                    // Failure ends both the refresh animation and a load-more that is in
                    // progress.
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                    UiUtils.showCrouton(SCOCustomerListActivity.this, msg);
                }
            });
        } else {
            RetrfitUtil.getRetrfitInstance(this).create(API.ApiCustomerListByGoodsSearch.class)
                    .getCall(paramMap).enqueue(new MyRetrfitCallback<CustomerPlaceOrderEntity>(this) {
                @Override
                public void onApiSuccess(CustomerPlaceOrderEntity entity) {
                    setProgressShown(false);
                    initPlaceOrderAdapter(entity);
                }

                @Override
                public void onApiOrHttpFailure(@NonNull String msg) {
                    setProgressShown(false);
                    if (page > 1) {
                        page--;
                    }
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                    UiUtils.showCrouton(SCOCustomerListActivity.this, msg);
                }
            });
        }

    }

    private void initPlaceOrderAdapter(CustomerPlaceOrderEntity entity) {
        // On page 1 the rows are replaced and the no-more-data flag is cleared; on any other page
        // the new rows are appended.
        if (page == 1) {
            smartRefreshLayout.finishRefresh();
            smartRefreshLayout.setNoMoreData(false);
            if (entity.data != null && entity.data.size() > 0) {
                tv_no_data.setVisibility(View.GONE);
                customerPlaceOrderAdapter.replaceData(entity.data);
            } else {
                customerPlaceOrderAdapter.replaceData(new ArrayList<>());
                tv_no_data.setVisibility(View.VISIBLE);
            }
        } else if (entity.data != null) {
            // entity.data may be null here, so it is checked before addData.
            customerPlaceOrderAdapter.addData(entity.data);
        }
        // A page shorter than 20, or one with no data, is treated as the last page: 20 rows keeps
        // load-more open, and 5 rows ends it.
        if (entity.data != null && entity.data.size() >= pageSize) {
            smartRefreshLayout.finishLoadMore();
        } else {
            smartRefreshLayout.setNoMoreData(true);
            smartRefreshLayout.finishLoadMoreWithNoMoreData();
        }

        // Set again after every response. The tapped customer's partner value is both passed as
        // the "customerId" extra and saved to preferences as CUSTOMER_ID before GoodsListActivity
        // starts.
        customerPlaceOrderAdapter.setOnItemClickListener((adapter, view, position) -> {
            CustomerPlaceOrderEntity.CustomerPlaceOrder customerById = (CustomerPlaceOrderEntity.CustomerPlaceOrder) adapter.getData().get(position);
            Intent intent = new Intent(this, GoodsListActivity.class);
            intent.putExtra("customerId", customerById.partner);
            PreferenceSettings.setSettingString(SCOCustomerListActivity.this, PreferenceSettings.SettingsField.CUSTOMER_ID, customerById.partner);
            startActivity(intent);
        });
    }

    private void initAdapter(CustomerQueryEntity entity) {
        // Same replace-or-append and last-page rules as initPlaceOrderAdapter, applied to the
        // query adapter.
        if (page == 1) {
            smartRefreshLayout.finishRefresh();
            smartRefreshLayout.setNoMoreData(false);
            if (entity.data != null && entity.data.size() > 0) {
                tv_no_data.setVisibility(View.GONE);
                customerAddListAdapter.replaceData(entity.data);
            } else {
                customerAddListAdapter.replaceData(new ArrayList<>());
                tv_no_data.setVisibility(View.VISIBLE);
            }
        } else if (entity.data != null) {
            customerAddListAdapter.addData(entity.data);
        }
        if (entity.data != null && entity.data.size() >= pageSize) {
            smartRefreshLayout.finishLoadMore();
        } else {
            smartRefreshLayout.setNoMoreData(true);
            smartRefreshLayout.finishLoadMoreWithNoMoreData();
        }

        customerAddListAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The tapped customer's id is passed as the "id" extra to
            // ApplyQueryCustDetailActivity.
            CustomerQueryEntity.CustomerQueryInfo customerById = (CustomerQueryEntity.CustomerQueryInfo) adapter.getData().get(position);
            Intent intent = new Intent(this, ApplyQueryCustDetailActivity.class);
            intent.putExtra("id", customerById.id);
            startActivity(intent);
        });
    }

    /**
     * Created while the activity is being constructed, so it runs on that thread's looper. It
     * handles every message the same way, and only message 1 is ever sent, by the search watcher.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // A debounced search always starts from page 1 so that the results replace the current
            // rows.
            page = 1;
            requestCustomerList();
        }

    };
}

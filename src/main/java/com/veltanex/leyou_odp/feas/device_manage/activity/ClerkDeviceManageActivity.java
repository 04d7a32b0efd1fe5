/*
 * Lists the customers that have device applications for the signed-in salesman, in pages of 20,
 * with a debounced search box. Pull-down refresh, the search handler and onResume reset page to 1;
 * pull-up raises it. Every path calls requestCustomerList, which sends page, size, the stored
 * smallCode and the search text. initCustomerAdapter replaces or appends the rows according to
 * page and enables or ends load-more. Tapping a row opens a put-in or recovery detail screen,
 * chosen by the row's operationType. The action bar's right button opens DeviceApplyTypeActivity
 * to start a new application.
 */
package com.veltanex.leyou_odp.feas.device_manage.activity;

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
import com.veltanex.leyou_odp.feas.device_manage.adapter.ClerkDeviceManageCustomerListAdapter;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.network.retrofit.response.DeviceAlreadyPutInCustomerEntity;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

//业务员设备管理
public class ClerkDeviceManageActivity extends BaseHttpActivity {
    private ClerkDeviceManageCustomerListAdapter deviceManageCustomerListAdapter;
    private SmartRefreshLayout smartRefreshLayout;
    private LinearLayout tv_no_data;

    /**
     * Next page to request, starting at 1. Refresh, search and onResume reset it, load-more raises
     * it, and a failed load-more lowers it again.
     */
    private  int page = 1;
    /**
     * Sent as the page size, and also used as the full-page test in initCustomerAdapter.
     */
    private final int pageSize = 20;
    private EditText customerSearchEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clerk_device_manage);
        setActionBarTitle("设备管理");
        setActionBarRightText("申请");
        initView();
    }

    @Override
    protected void actionBarGoPressed() {
        super.actionBarGoPressed();
        startActivity(new Intent(mContext, DeviceApplyTypeActivity.class));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initView() {
        smartRefreshLayout = findViewById(R.id.smt_refresh_container);
        customerSearchEdit = findViewById(R.id.customer_search_edit);
        RecyclerView rvCustomer = findViewById(R.id.rv_customer);
        tv_no_data = findViewById(R.id.no_data_hint_layout);
        smartRefreshLayout.setRefreshFooter(new ClassicsFooter(this));
        smartRefreshLayout.setRefreshHeader(new ClassicsHeader(this));
        smartRefreshLayout.autoRefresh();
        smartRefreshLayout.setOnRefreshListener((refreshLayout) -> {
            page = 1;
            requestCustomerList();
        });
        rvCustomer.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Each pull-up asks for the following page; for example, from page 2 it requests page 3
        // and appends the rows on success.
        smartRefreshLayout.setOnLoadMoreListener((refreshLayout) -> {
            page++;
            requestCustomerList();
        });
        deviceManageCustomerListAdapter = new ClerkDeviceManageCustomerListAdapter();
        rvCustomer.setAdapter(deviceManageCustomerListAdapter);
        customerSearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any pending search message is dropped and a new one is queued 1000 ms later.
                // Typing "abc" quickly therefore sends one request for "abc" instead of three.
                if (mHandler.hasMessages(1)) {
                    mHandler.removeMessages(1);
                }
                // While the box holds a search term, load-more is turned off, so search results
                // show only the first page; clearing the box turns it back on.
                if(!TextUtils.isEmpty(customerSearchEdit.getText().toString().trim())) {
                    smartRefreshLayout.setEnableLoadMore(false);
                } else {
                    smartRefreshLayout.setEnableLoadMore(true);
                }
                mHandler.sendEmptyMessageDelayed(1, 1000);
            }
        });
    }
    //延迟一秒
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            page = 1;
            requestCustomerList();
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every return to the screen, starting again from page 1.
        page = 1;
        requestCustomerList();
    }

    private void requestCustomerList() {
        Map<String, String> params = new HashMap<>();
        setProgressShown(true);
        params.put("pageNo", String.valueOf(page));
        params.put("pageSize", String.valueOf(pageSize));
        // smallCode comes from stored settings and is an empty string when none is saved. content
        // is the trimmed search text, which is empty when the user is not searching.
        params.put("smallCode", PreferenceSettings.getSettingString(this, PreferenceSettings.SettingsField.SMALL_CODE, ""));
        params.put("content", customerSearchEdit.getText().toString().trim());//查询
        RetrfitUtil.getRetrfitInstance(this).create(API.ApiGetDeviceCustomerList.class).getCall(params).enqueue(new MyRetrfitCallback<DeviceAlreadyPutInCustomerEntity>(this) {
            @Override
            public void onApiSuccess(DeviceAlreadyPutInCustomerEntity response) {
                setProgressShown(false);
                initCustomerAdapter(response);
            }
            @Override
            public void onApiOrHttpFailure(String msg) {
                setProgressShown(false);
                // Refresh and load-more are both finished on failure, and a failed load-more
                // lowers page again.
                if (page > 1) {
                    page--;
                }
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
                UiUtils.showCrouton(ClerkDeviceManageActivity.this, msg);
            }
        });
    }
    /**
     * Page 1 replaces the list, or clears it and shows the empty hint when there are no rows.
     * Later pages append.
     */
    private void initCustomerAdapter(DeviceAlreadyPutInCustomerEntity response) {
        if(page == 1) {
            smartRefreshLayout.finishRefresh();
            // Clears an earlier end-of-data state so that pull-up works again after a fresh first
            // page.
            smartRefreshLayout.setNoMoreData(false);

            if(response.data != null && response.data.size() > 0) {
                tv_no_data.setVisibility(View.GONE);
                deviceManageCustomerListAdapter.replaceData(response.data);
            } else {
                deviceManageCustomerListAdapter.replaceData(new ArrayList<>());
                tv_no_data.setVisibility(View.VISIBLE);
            }
        } else {
            // A later page's data list is appended when present.
            if (response.data != null) {
                deviceManageCustomerListAdapter.addData(response.data);
            }
        }
        // A full page means more may exist. With pageSize 20, a page of 20 rows keeps load-more
        // open, while 13 rows or a null list marks the end.
        if(response.data != null && response.data.size() >= pageSize) {
            smartRefreshLayout.finishLoadMore();
        } else {
            smartRefreshLayout.setNoMoreData(true);
            smartRefreshLayout.finishLoadMoreWithNoMoreData();
        }

        // The listener is set again after every response, and each call replaces the earlier
        // listener with an equivalent one.
        deviceManageCustomerListAdapter.setOnItemClickListener((adapter, view, position) -> {
            DeviceAlreadyPutInCustomerEntity.DeviceAlreadyPutInCustomer customerInfo = (DeviceAlreadyPutInCustomerEntity.DeviceAlreadyPutInCustomer) adapter.getData().get(position);
            // operationType "1" opens the put-in detail screen, and any other value opens the
            // recovery detail screen. Both get the row's record under "cust_info" and its id under
            // "cust_id".
            if(TextUtils.equals(customerInfo.operationType,"1")) {
//                投放申请
                Intent intent = new Intent(this, ClerkPutInDeviceDetailActivity.class);
                intent.putExtra("cust_info", customerInfo);
                intent.putExtra("cust_id", customerInfo.id);
                startActivity(intent);
            } else {
//                回收申请
                Intent intent = new Intent(this, ClerkRecoveryDeviceDetailActivity.class);
                intent.putExtra("cust_info", customerInfo);
                intent.putExtra("cust_id", customerInfo.id);
                startActivity(intent);
            }
        });
    }
}

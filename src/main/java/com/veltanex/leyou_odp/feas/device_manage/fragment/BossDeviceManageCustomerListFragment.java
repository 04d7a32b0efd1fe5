/*
 * Shows one page at a time of a searchable customer list for device management and opens a put-in
 * or recovery screen for a tapped row. LazyFragment calls onFragmentLoad when the fragment becomes
 * visible, which starts the first request. Pull-to-refresh resets the shared page counter to 1,
 * load-more raises it, and typing in the search box reloads from page 1 after a one-second pause
 * through mHandler. requestCustomerList reads page, the list-type argument, the saved user name
 * and the search text, then hands a successful response to initCustomerAdapter.
 * initCustomerAdapter either replaces or appends rows and decides whether more pages remain.
 */
package com.veltanex.leyou_odp.feas.device_manage.fragment;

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
import com.veltanex.leyou_odp.feas.device_manage.activity.BossPutInDeviceActivity;
import com.veltanex.leyou_odp.feas.device_manage.activity.BossRecoveryDeviceActivity;
import com.veltanex.leyou_odp.feas.device_manage.adapter.DeviceManageCustomerListAdapter;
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

/**
 * 老板已经投放列表
 */
public class BossDeviceManageCustomerListFragment extends LazyFragment {
    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView rvCustomer;
    /**
     * One-based page number shared by refresh, load-more, the search handler, the request and its
     * callbacks; initCustomerAdapter reads it to choose between replacing and appending rows.
     */
    private int page = 1;
    /**
     * Rows asked for per request; a response with fewer rows than this is treated as the last
     * page.
     */
    private final int pageSize = 20;
    private LinearLayout tv_no_data;
    private EditText customerSearchEdit;
    /**
     * Argument key whose value is sent as the "type" request parameter.
     */
    public static final String LIST_TYPE = "list_type";
    private DeviceManageCustomerListAdapter deviceManageCustomerListAdapter;
    /**
     * Any message reloads from page 1; the search watcher posts what = 1 with a delay so that it
     * acts as a debounce.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            page = 1;
            requestCustomerList();
        }
    };

    /**
     * Stores belong under LIST_TYPE because requestCustomerList reads it back from the arguments
     * on every call.
     */
    public static BossDeviceManageCustomerListFragment newInstance(String belong) {
        BossDeviceManageCustomerListFragment fragment = new BossDeviceManageCustomerListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(LIST_TYPE, belong);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public void onFragmentLoad() {
        super.onFragmentLoad();
        requestCustomerList();
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_boss_device_custemer_list_layout;
    }

    @Override
    protected void initView(View rootView) {
        smartRefreshLayout = rootView.findViewById(R.id.smt_refresh_container);
        customerSearchEdit = rootView.findViewById(R.id.customer_search_edit);
        rvCustomer = rootView.findViewById(R.id.rv_customer);
        tv_no_data = rootView.findViewById(R.id.no_data_hint_layout);
        smartRefreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()));
        smartRefreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        // Resetting page to 1 makes initCustomerAdapter replace the list instead of appending to
        // it.
        smartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            page = 1;
            requestCustomerList();
        });
        rvCustomer.setLayoutManager(new LinearLayoutManager(getActivity()));
        // page is raised before the request and is lowered again on failure, so a failed
        // load-more asks for that page again on the next attempt.
        smartRefreshLayout.setOnLoadMoreListener(refresh -> {
            page++;
            requestCustomerList();
        });
        deviceManageCustomerListAdapter = new DeviceManageCustomerListAdapter();
        rvCustomer.setAdapter(deviceManageCustomerListAdapter);
        customerSearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Cancels a pending search so only the last edit within one second reloads; for
                // example, three keystrokes 300 ms apart give one request, 1 s after the third.
                if (mHandler.hasMessages(1)) {
                    mHandler.removeMessages(1);
                }
                // Load-more is turned off while a search term is present, so search results show
                // only page 1.
                if (!TextUtils.isEmpty(customerSearchEdit.getText().toString().trim())) {
                    smartRefreshLayout.setEnableLoadMore(false);
                } else
                    smartRefreshLayout.setEnableLoadMore(true);
                // Clearing the box also schedules this reload, which brings back the unfiltered
                // list from page 1.
                mHandler.sendEmptyMessageDelayed(1, 1000);
            }
        });
    }

    /**
     * Left empty; loading is started by onFragmentLoad, the refresh and load-more listeners and
     * the search handler.
     */
    @Override
    protected void getDataFromServer() {

    }

    /**
     * 获取已经投放列表
     */
    private void requestCustomerList() {
        // odpCustomerId is the saved user name, or an empty string if none is saved; content is
        // the trimmed search text, which is empty when the user is not searching.
        HashMap<String, String> params = new HashMap<>();
        setProgressShown(true);
        params.put("pageNo", String.valueOf(page));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("type", getArguments().getString(LIST_TYPE));
        params.put("odpCustomerId", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.USER_NAME, ""));
        params.put("content", customerSearchEdit.getText().toString().trim());
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiGetDeviceCustomerListODP.class).getCall(params)
                .enqueue(new MyRetrfitCallback<DeviceAlreadyPutInCustomerEntity>(getActivity()) {
            @Override
            public void onApiSuccess(DeviceAlreadyPutInCustomerEntity response) {
                setProgressShown(false);
                initCustomerAdapter(response);
            }

            @Override
            public void onApiOrHttpFailure(String apiErrorMessage) {
                setProgressShown(false);
                // Undoes the increment made by load-more, and page never drops below 1; for
                // example, a failed request for page 3 leaves page at 2.
                if (page > 1) {
                    page--;
                }
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
                UiUtils.showCrouton(getActivity(), apiErrorMessage);
            }
        });
    }

    /**
     * Page 1 replaces the adapter data and shows the empty hint when no rows come back; a later
     * page appends any non-null rows. If a response has at least pageSize rows, load-more finishes
     * normally. With fewer rows or null data, the list is marked as having no more data; for
     * example, 20 rows allow another page but 7 rows end paging.
     */
    private void initCustomerAdapter(DeviceAlreadyPutInCustomerEntity response) {
        if (page == 1) {
            smartRefreshLayout.finishRefresh();
            // Clears an earlier no-more-data state so a refreshed list can page again.
            smartRefreshLayout.setNoMoreData(false);
            if (response.data != null && response.data.size() > 0) {
                tv_no_data.setVisibility(View.GONE);
                deviceManageCustomerListAdapter.replaceData(response.data);
            } else {
                deviceManageCustomerListAdapter.replaceData(new ArrayList<>());
                tv_no_data.setVisibility(View.VISIBLE);
            }
        } else if (response.data != null) {
            deviceManageCustomerListAdapter.addData(response.data);
        }
        if (response.data != null && response.data.size() >= pageSize) {
            smartRefreshLayout.finishLoadMore();
        } else {
            smartRefreshLayout.setNoMoreData(true);
            smartRefreshLayout.finishLoadMoreWithNoMoreData();
        }
        // The listener is set again on every response; it looks up the tapped row in the adapter's
        // current data.
        deviceManageCustomerListAdapter.setOnItemClickListener((adapter, view, position) -> {
            DeviceAlreadyPutInCustomerEntity.DeviceAlreadyPutInCustomer customer = (DeviceAlreadyPutInCustomerEntity.DeviceAlreadyPutInCustomer) adapter.getData().get(position);
            // An operationType of "1" opens the put-in screen, and any other value, including
            // null, opens the recovery screen. Both screens receive the whole customer and its id.
            if (TextUtils.equals(customer.operationType, "1")) {//投放
                Intent intent = new Intent(getActivity(), BossPutInDeviceActivity.class);
                intent.putExtra("cust_info", customer);
                intent.putExtra("cust_id", customer.id);
                startActivity(intent);
            } else {//回收
                Intent intent = new Intent(getActivity(), BossRecoveryDeviceActivity.class);
                intent.putExtra("cust_info", customer);
                intent.putExtra("cust_id", customer.id);
                startActivity(intent);
            }
        });
    }
}

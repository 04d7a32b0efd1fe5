/*
 * Shows a paged, filterable order list that is fetched through Retrofit, with pull-to-refresh and
 * load-more handled by a SmartRefreshLayout. Refresh, load-more, the status picker, the debounced
 * keyword search, the date event and a finished cancel all reload through requestOrderList. That
 * method reads the shared page counter, status code and search text. initOrderAdapter then
 * replaces the rows when page is 1 and appends them otherwise. The date range arrives over
 * EventBus, so the activity registers in onCreate and unregisters in onDestroy.
 */
package com.veltanex.leyou_odp.feas.open_register.order;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;
import com.veltanex.leyou_odp.feas.event.SelectTimeEvent;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.network.retrofit.response.OrderListEntity;
import com.veltanex.leyou_odp.feas.open_register.SCOCustomerListActivity;
import com.veltanex.leyou_odp.feas.open_register.adapter.OrderListAdapter;
import com.veltanex.leyou_odp.feas.response.BaseEntity;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 订单管理
 */
public class OrderListActivity extends BaseHttpActivity {
    private LinearLayout tv_no_data;
    private ImageView ivDateSelect;
    private ImageView ivOrderStatusSelect;
    private EditText customerSearchEdit;
    private RecyclerView rvOrderList;
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * One-based page index shared by every request. It is set to 1 before any full reload, raised
     * for load-more, and lowered again when a request past the first page fails.
     */
    private int page = 1;
    /**
     * Rows asked for per request. A response with fewer rows than this tells initOrderAdapter that
     * no further page exists.
     */
    private final int pageSize = 20;
    private OrderListAdapter orderListAdapter;

    public static final String TIME_SELECT = "time_select";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list);
        // Subscribes to SelectTimeEvent. The matching unregister in onDestroy keeps the bus from
        // holding this activity after it is gone.
        EventBus.getDefault().register(this);
        setActionBarTitle("订单管理");
        setActionBarRightText("代下单");
        initView();
    }

    /**
     * Date range comes back from TimeSelectActivity through EventBus; the page counter is reset
     * here, so the first page of the range replaces the list.
     */
    @Subscribe
    public void onEvent(SelectTimeEvent event) {
        if (event != null) {
            page = 1;
            // The range goes only to this one request. Refresh, load-more, search, status changes
            // and the reload after a cancel all send empty start and end times, so the range is
            // not kept.
            requestOrderList(event.getStartTime(), event.getEndTime());
        }
    }

    @Override
    protected void actionBarGoPressed() {
        super.actionBarGoPressed();
        // The right-hand action bar text opens the customer list with INTENT_TYPE set to
        // "shopping".
        Intent intent = new Intent(getActivity(), SCOCustomerListActivity.class);
        intent.putExtra("INTENT_TYPE", "shopping");
        startActivity(intent);
    }

    private void initView() {
        smartRefreshLayout = findViewById(R.id.smt_refresh_container);
        customerSearchEdit = findViewById(R.id.customer_search_edit);
        rvOrderList = findViewById(R.id.rv_order_list);
        tv_no_data = findViewById(R.id.no_data_hint_layout);
        ivDateSelect = findViewById(R.id.iv_date_icon);
        ivOrderStatusSelect = findViewById(R.id.iv_status_icon);
        // Picker labels. The chosen index is turned back into a status code by comparing its label
        // in onOptionsSelect.
        final List<String> list = new ArrayList<>();
        list.add("全部");
        list.add("待接单");
        list.add("待发货");
        list.add("配送中");
        list.add("已完成");
        smartRefreshLayout.setRefreshFooter(new ClassicsFooter(this));
        smartRefreshLayout.setRefreshHeader(new ClassicsHeader(this));
        rvOrderList.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        smartRefreshLayout.autoRefresh();
        // Pull-to-refresh reloads page 1 with the current status and keyword but with no date
        // range.
        smartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            page = 1;
            requestOrderList("", "");
        });
        rvOrderList.setLayoutManager(new LinearLayoutManager(getActivity()));
        smartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // The page is incremented before the request and is rolled back if the request
            // fails.
            ++page;
            requestOrderList("", "");
        });
        orderListAdapter = new OrderListAdapter(this);
        rvOrderList.setAdapter(orderListAdapter);
        orderListAdapter.setOrderCancelListener(new OrderListAdapter.OrderCancelListener() {
            @Override
            public void orderCancel(String orderId, String customerId) {
                requestOrderCancel(orderId, customerId);
            }
        });
        customerSearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Debounce: any pending search message from an earlier keystroke is dropped, so
                // only the last change in a burst triggers a request.
                if (mHandler.hasMessages(1)) {
                    mHandler.removeMessages(1);
                }
                // While the field holds a non-blank keyword, load-more is off, so search results
                // show only the first page. Clearing the field turns paging back on.
                if (!TextUtils.isEmpty(customerSearchEdit.getText().toString().trim())) {
                    smartRefreshLayout.setEnableLoadMore(false);
                } else {
                    smartRefreshLayout.setEnableLoadMore(true);
                }
                // Example: typing two characters 300 ms apart cancels the first message. One
                // request then runs 1000 ms after the second keystroke.
                mHandler.sendEmptyMessageDelayed(1, 1000);
            }
        });
        ivDateSelect.setOnClickListener(view -> startActivity(new Intent(mContext, TimeSelectActivity.class)));
        ivOrderStatusSelect.setOnClickListener(view -> {
            OptionsPickerView orderStatusPickerView = new OptionsPickerBuilder(OrderListActivity.this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    mOption1 = options1;
                    // The first label maps to an empty status, which sends a blank "status"
                    // parameter.
                    if (TextUtils.equals("全部", list.get(mOption1))) {
                        orderStatus = "";
                    } else if (TextUtils.equals("待接单", list.get(mOption1))) {
                        orderStatus = "DJD";
                    } else if (TextUtils.equals("待发货", list.get(mOption1))) {
                        orderStatus = "DFH";
                    } else if (TextUtils.equals("配送中", list.get(mOption1))) {
                        orderStatus = "PSZ";
                    } else if (TextUtils.equals("已完成", list.get(mOption1))) {
                        orderStatus = "YWC";
                    } else if (TextUtils.equals("已取消", list.get(mOption1))) {
                        orderStatus = "YQX";
                    } else if (TextUtils.equals("已删除", list.get(mOption1))) {
                        orderStatus = "YSC";
                    }
                    // Changing the status resets page, so the first filtered page replaces the list.
                    page = 1;
                    requestOrderList("", "");
                }
            }).build();
            // mOption1 is -1 until the first pick, so the picker first opens on index 0. After
            // that it reopens on the last selection.
            if (mOption1 == -1 ) {
                mOption1 = 0;
            }
            orderStatusPickerView.setSelectOptions(mOption1);
            orderStatusPickerView.setTitleText("选择订单状态");
            orderStatusPickerView.setPicker(list); //一级选择器
            orderStatusPickerView.show();
        });
    }

    /**
     * Index of the last status picked, kept across picker openings.
     */
    int mOption1 = -1;
    /**
     * Status code sent as "status". It stays empty until a label other than the first is picked.
     */
    String orderStatus = "";
    // Delayed search: reloads the first page once typing pauses
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            page = 1;
            requestOrderList("", "");

        }
    };

    private void requestOrderCancel(String orderId, String customerId) {
        Map<String, String> map = new HashMap<>();
        map.put("orderId", orderId);
        // The smallId comes from preferences, with an empty string when it is unset.
        // requestOrderList sends the same value.
        map.put("smallId", PreferenceSettings.getSettingString(this, PreferenceSettings.SettingsField.SMALL_CODE, ""));
        map.put("customerId", customerId);
        RetrfitUtil.getRetrfitInstance(this)
                .create(API.ApiOrderCancel.class)
                .getCall(map)
                .enqueue(new MyRetrfitCallback<BaseEntity>(this) {

                    @Override
                    public void onApiSuccess(BaseEntity baseEntity) {
                        setProgressShown(false);
                        // Reloads with the current filters after a cancel; the page is reset to 1.
                        page = 1;
                        requestOrderList("", "");
                    }

                    @Override
                    public void onApiOrHttpFailure(String failMsg) {
                        setProgressShown(false);
                        // On failure only the refresh header is finished and a crouton shows the
                        // message. The list keeps its current rows.
                        smartRefreshLayout.finishRefresh();
                        UiUtils.showCrouton(OrderListActivity.this, failMsg);
                    }
                });
    }

    /**
     * Builds the query from shared state: page, pageSize, smallId, the given time range,
     * orderStatus and the search text. The response goes to initOrderAdapter, which decides from
     * page whether to replace or append.
     */
    final void requestOrderList(String startTime, String endTime) {
        Map<String, String> map = new HashMap<>();
        map.put("page", String.valueOf(page));
        map.put("size", String.valueOf(pageSize));
        map.put("smallId", PreferenceSettings.getSettingString(this, PreferenceSettings.SettingsField.SMALL_CODE, ""));
        map.put("startTime", startTime);
        map.put("endTime", endTime);
        map.put("status", orderStatus);
        // The keyword is trimmed, so a field holding only spaces searches the same as an empty
        // one.
        map.put("keyWord", customerSearchEdit.getText().toString().trim());
        RetrfitUtil.getRetrfitInstance(this)
                .create(API.ApiOrderList.class)
                .getCall(map)
                .enqueue(new MyRetrfitCallback<OrderListEntity>(this) {

                    @Override
                    public void onApiSuccess(OrderListEntity orderListEntity) {
                        setProgressShown(false);
                        initOrderAdapter(orderListEntity);
                    }

                    @Override
                    public void onApiOrHttpFailure(String failMsg) {
                        setProgressShown(false);
                        // Example: load-more raised page from 3 to 4, and the failure puts it back
                        // to 3. The next load-more then asks for page 4 again. Page is never
                        // lowered below 1.
                        if (page > 1) {
                            page--;
                        }
                        // A failed load-more is finished here as well.
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                        UiUtils.showCrouton(OrderListActivity.this, failMsg);
                    }
                });
    }

    private void initOrderAdapter(OrderListEntity entity) {
        if (page == 1) {
            smartRefreshLayout.finishRefresh();
            // Clears the no-more-data state that a short earlier page may have set, so paging
            // works again after a full reload.
            smartRefreshLayout.setNoMoreData(false);
            if (entity.data != null && entity.data.size() > 0) {
                tv_no_data.setVisibility(View.GONE);
                orderListAdapter.replaceData(entity.data);
            } else {
                // An empty result still replaces the adapter data, so rows from a previous filter
                // do not stay under the no-data hint.
                orderListAdapter.replaceData(new ArrayList<>());
                tv_no_data.setVisibility(View.VISIBLE);
            }
        } else {
            // A later page is appended after the rows already shown.
            orderListAdapter.addData(entity.data);
        }
        // Example: with pageSize 20, a full page of 20 rows leaves load-more open. A page of 7
        // rows, or no data, marks the list as finished.
        if (entity.data != null && entity.data.size() >= pageSize) {
            smartRefreshLayout.finishLoadMore();
        } else {
            smartRefreshLayout.setNoMoreData(true);
            smartRefreshLayout.finishLoadMoreWithNoMoreData();
        }
        // Set again on every successful load. It reads the tapped row from the adapter's data and
        // passes its id, orderSource and status to OrderDetailActivity.
        orderListAdapter.setOnItemClickListener((adapter, view, position) -> {
            OrderListEntity.OrderList listBean = (OrderListEntity.OrderList) adapter.getData().get(position);
            Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
            intent.putExtra("id", listBean.id);
            intent.putExtra("orderSource", listBean.orderSource);
            intent.putExtra("orderStatus", listBean.status);
            UiUtils.startActivity(getActivity(), intent);
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }
}

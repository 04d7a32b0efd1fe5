/*
 * Shows the user's delivery addresses as a paged list loaded from the server, with pull-to-refresh
 * and load-more. Both gestures share the `page` counter: a refresh sets it to 1, which makes the
 * success callback replace the list, and a load-more increments it so results are appended. A
 * failed load-more steps the counter back. An `AddrListRefreshEvent` on EventBus starts a fresh
 * reload, and the action bar opens the add screen. Tapping a row posts an `AddressSelectEvent`
 * carrying that address and closes the screen.
 */
package com.veltanex.leyou_odp.feas.activity.intergral.addr;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;
import com.veltanex.leyou_odp.feas.adapter.AddressListAdapter;
import com.veltanex.leyou_odp.feas.event.AddrListRefreshEvent;
import com.veltanex.leyou_odp.feas.event.AddressSelectEvent;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.response.AddrListRespEntity;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

public class DeliveryAddrActivity extends BaseHttpActivity implements AdapterView.OnItemClickListener {

    public static final String MODE_SELECT = "DeliveryAddrActivity_MODE_SELECT";

    public static final String MODE_MANAGE = "DeliveryAddrActivity_MODE_MANAGE";

    private ListView lvAddr;

    private SmartRefreshLayout smtRefresh;

    private View tvNoData;

    private AddressListAdapter adapter;

    /**
     * Backing list handed to the adapter. The callbacks change it in place and then notify the
     * adapter, so it must never be reassigned.
     */
    private List<AddrListRespEntity.DataBean> addrList = new ArrayList<AddrListRespEntity.DataBean>();

    private String type;

    /**
     * 1-based page number sent as `pageNo`. Refresh sets it to 1, load-more raises it before the
     * request, and the failure callback lowers it again.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_delivery_addr);

        // EventBus throws if the same subscriber registers twice, so registration is checked
        // first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        setActionBarTitle("我的收货地址");
        setActionBarRightText("添加新地址");

        // Read from the intent extra named "type".
        type = getIntent().getStringExtra("type");
        lvAddr = (ListView) findViewById(R.id.lv_delivery_addr);
        smtRefresh = (SmartRefreshLayout) findViewById(R.id.smt_refresh_container);
        tvNoData = findViewById(R.id.no_data_hint_layout);

        //初始化SmartRefreshLayout
        smtRefresh.setEnableLoadMore(true);
        smtRefresh.setRefreshHeader(new ClassicsHeader(this));

        //首次进入自动下拉刷新
        smtRefresh.autoRefresh();

        //刷新监听
        smtRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Page 1 tells the success callback to clear the list before adding results.
                page = 1;
                requestData();
            }
        });

        //加载更多监听
        smtRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Raised before the request; if the request fails, the failure callback lowers it
                // back.
                ++page;
                requestData();
            }
        });

        adapter = new AddressListAdapter(DeliveryAddrActivity.this, addrList);
        lvAddr.setAdapter(adapter);

        lvAddr.setOnItemClickListener(this);

        requestData();
    }

    /**
     * The add/edit screen posts this event after a successful save or delete. `autoRefresh` fires
     * the refresh listener, which resets the page to 1 and reloads.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(AddrListRefreshEvent event) {
        smtRefresh.autoRefresh();
    }

    /**
     * 分页获取收货地址列表
     */
    private void requestData() {
        setProgressShown(true);
        Map<String, String> params = new HashMap<>();
        // The stored small code goes with every request, or an empty string if none is saved.
        params.put("smallCode", PreferenceSettings.getSettingString(this, PreferenceSettings.SettingsField.SMALL_CODE, ""));
        params.put("pageNo", String.valueOf(page));
        // Fixed page size of 15, so each load-more adds at most one page of that size.
        params.put("pageSize", "15");

        API.ApiAddressList API = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiAddressList.class);
        Call<AddrListRespEntity> call = API.getCall(params);
        call.enqueue(new MyRetrfitCallback<AddrListRespEntity>(this) {
            @Override
            public void onApiSuccess(AddrListRespEntity entity) {
                setProgressShown(false);
                // Ends the refresh animation after a 500 ms delay; ending both states covers
                // whichever gesture started the request.
                smtRefresh.finishRefresh(500);
                smtRefresh.finishLoadMore();

                // A refresh replaces the list instead of appending. For example, after pages 1 and
                // 2 (30 rows), a refresh that returns 15 rows leaves exactly 15.
                if (page == 1) {
                    addrList.clear();
                }

                addrList.addAll(entity.data);

                // The empty hint depends on the whole accumulated list, so an empty later page
                // does not show it.
                if (addrList.size() == 0 ) {
                    tvNoData.setVisibility(View.VISIBLE);
                } else {
                    tvNoData.setVisibility(View.GONE);
                }

                adapter.notifyDataSetChanged();
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                smtRefresh.finishRefresh();
                smtRefresh.finishLoadMore();
                // Rolls back a failed load-more: if loading page 3 fails, the counter returns to 2
                // and the next load-more asks for page 3 again. Page 1 is never lowered.
                if (page > 1) {
                    --page;
                }
                UiUtils.showCrouton(getActivity(), message);
            }
        });
    }

    @Override
    public void actionBarGoPressed() {

        // Opens the form in add mode with no address entity.
        DeliveryAddrAddOrEditActivity.startSelf(this, DeliveryAddrAddOrEditActivity.DELIVERY_ADDR_ADD, null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Pairs with the registration in `onCreate` so no events reach a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // `position` indexes `addrList` directly, because the adapter is built on that same list.
        EventBus.getDefault().post(new AddressSelectEvent(addrList.get(position)));
        finish();
    }
}

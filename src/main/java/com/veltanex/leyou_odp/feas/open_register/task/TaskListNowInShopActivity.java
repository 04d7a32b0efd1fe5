/*
 * Loads the shop's tasks page by page through Retrofit and shows them in a list backed by
 * dataList. Each request sends the stored small code, the shop's customer code and a page size of
 * 15. Pull-to-refresh and the REFRESH event reset to page 1, and load-more advances the page; one
 * request method serves all three. A tapped task opens its detail page with the task's customer
 * code, ids and status. EventBus registration lasts from onCreate to onDestroy.
 */
package com.veltanex.leyou_odp.feas.open_register.task;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpFragmentActivity;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.network.retrofit.response.ApiShopTaskListRespEntity;
import com.veltanex.leyou_odp.feas.open_register.adapter.OdpMiniClerkInShopTasksList;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 门店内的陈列任务列表：the clerk's display tasks in the shop picked on OdpMiniClerkTaskCheckShopListActivity
 * (extra "customerId"). Pages of 15; page 1 reloads when a task is submitted (REFRESH on EventBus).
 */
public class TaskListNowInShopActivity extends BaseHttpFragmentActivity {
    /**
     * Posted as a plain String on the default EventBus; onEvent ignores any other string.
     */
    public static final String REFRESH = "TaskListNowInShopActivity_REFRESH";

    private SmartRefreshLayout smartRefresh;
    private ListView lvTask;
    private OdpMiniClerkInShopTasksList adapter;
    /**
     * Shared with the adapter by reference, so it is changed in place and never replaced; each
     * change is followed by notifyDataSetChanged.
     */
    private List<ApiShopTaskListRespEntity.DataBean> dataList = new ArrayList<>();
    /**
     * One-based page sent as pageNo; it is advanced before a load-more request and stepped back if
     * that request fails.
     */
    private int currentPage = 1;
    private String customerId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_list_now_in_shop);
        setActionBarTitle("门店任务");
        customerId = getIntent().getStringExtra("customerId");
        smartRefresh = (SmartRefreshLayout) findViewById(R.id.smrt_refresh_task_in_shop);
        lvTask = (ListView) findViewById(R.id.lv_task_in_shop);
        smartRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Incremented before the request so requestTaskList sends the next page. For
                // example, after page 2 is shown, load-more asks for page 3.
                currentPage++;
                requestTaskList();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                currentPage = 1;
                requestTaskList();
            }
        });
        adapter = new OdpMiniClerkInShopTasksList(getActivity(), dataList);
        lvTask.setAdapter(adapter);
        lvTask.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ApiShopTaskListRespEntity.DataBean task = dataList.get(position);
                // The position indexes dataList directly, since the list has no header rows.
                OdpMiniClerkTaskDetailActivity.startActivitySelf(getActivity(), task.customerCode, task.taskId, task.taskSubmitId, task.taskStatus, "2");
            }
        });
        EventBus.getDefault().register(this);
        requestTaskList();
    }

    private void requestTaskList() {
        setProgressShown(true);
        Map<String, String> map = new HashMap<>();
        // The small code comes from saved preferences; an empty string is sent when none was
        // stored.
        map.put("smallId", PreferenceSettings.getSettingString(this, PreferenceSettings.SettingsField.SMALL_CODE, ""));
        map.put("customerCode", customerId);
        map.put("pageNo", String.valueOf(currentPage));
        map.put("pageSize", String.valueOf(15));
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiOdpMiniShopTaskList.class).getCall(map).enqueue(new MyRetrfitCallback<ApiShopTaskListRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(ApiShopTaskListRespEntity result) {
                setProgressShown(false);
                // Both indicators are stopped, because the same callback answers a refresh and a
                // load-more.
                smartRefresh.finishRefresh();
                smartRefresh.finishLoadMore();
                // Page 1 replaces the list and later pages append, so a refresh also drops any
                // pages loaded before.
                if (currentPage == 1) {
                    dataList.clear();
                }
                // Null data leaves the list as it was; an empty later page simply adds no rows.
                if (result.data != null) {
                    dataList.addAll(result.data);
                }
                adapter.notifyDataSetChanged();
                // The empty notice shows only for an empty first page; an empty later page keeps
                // the earlier rows and hides it.
                findViewById(R.id.tv_no_data).setVisibility(dataList.size() == 0 && currentPage == 1 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onApiOrHttpFailure(String msg) {
                smartRefresh.finishRefresh();
                smartRefresh.finishLoadMore();
                setProgressShown(false);
                // Stepping back after a failed load-more lets the next load-more ask for the same
                // page again. For example, a failed page 3 returns currentPage to 2, while a
                // failed page 1 keeps 1.
                if (currentPage > 1) {
                    currentPage--;
                }
                UiUtils.showCrouton(getActivity(), msg);
            }
        });
    }

    @Subscribe
    public void onEvent(String tag) {
        if (TextUtils.equals(tag, REFRESH)) {
            currentPage = 1;
            requestTaskList();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}

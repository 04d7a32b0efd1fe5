/*
 * Lists the user's display tasks for one task status, 15 per page, with pull-to-refresh and
 * load-more. The status tag is sent to the server as taskStatus. The root view is built once per
 * instance; on that first build the fragment also registers with EventBus and makes the first
 * request. A REFRESH string posted on the default EventBus reloads page 1. Tapping a row opens
 * OdpMiniClerkTaskDetailActivity for that task.
 */
package com.veltanex.leyou_odp.feas.open_register.task;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.fragment.BaseHttpFragment;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Retrofit;

public class OdpMiniClerkTaskListFragment extends BaseHttpFragment {
    private SmartRefreshLayout smartRefreh;
    private ListView vlTask;
    private View mRootView;
    /**
     * The adapter is built over this same list, so changes here show after notifyDataSetChanged.
     */
    private List<ApiShopTaskListRespEntity.DataBean> dataList = new ArrayList<>();
    private OdpMiniClerkInShopTasksList adapter;
    private int currentPage = 1;
    /**
     * Set only by the one-argument constructor; with the no-argument constructor it stays null.
     */
    private String mTag;
    /**
     * Posting this exact string on the default EventBus makes every registered instance of this
     * fragment reload from page 1.
     */
    public static final String REFRESH = "OdpMiniClerkTaskListFragment_REFRESH";

    public OdpMiniClerkTaskListFragment(String tag) {
        this.mTag = tag;
    }

    public OdpMiniClerkTaskListFragment() {
    }


    /**
     * Left empty; loading is done by requestTaskList instead.
     */
    @Override
    protected void getDataFromServer() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // onCreateView can run again for the same instance. Reusing mRootView keeps EventBus
        // registration and the first request to one time per instance.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_task_list_layout, null);
            EventBus.getDefault().register(this);
            initView(mRootView);
            requestTaskList();
        }
        return mRootView;
    }

    /**
     * Follows the same paging rules as the shop list screen: page 1 replaces dataList, later pages
     * append, and a failed later page rolls currentPage back by one.
     */
    private void requestTaskList() {
        setProgressShown(true);
        Map<String, String> map = new HashMap<>();
        map.put("smallId", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.SMALL_CODE, ""));
        map.put("taskStatus", mTag);
        map.put("pageNo", String.valueOf(currentPage));
        map.put("pageSize", String.valueOf(15));
        Retrofit retrofit = RetrfitUtil.getRetrfitInstance(getActivity());
        retrofit.create(API.ApiOdpMiniShopTaskList.class).getCall(map).enqueue(new MyRetrfitCallback<ApiShopTaskListRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(ApiShopTaskListRespEntity result) {
                setProgressShown(false);
                smartRefreh.finishRefresh();
                smartRefreh.finishLoadMore();
                if (currentPage == 1) {
                    dataList.clear();
                }
                if (result.data != null) {
                    dataList.addAll(result.data);
                }
                adapter.notifyDataSetChanged();

                // The empty hint shows only when the first page comes back empty.
                if (dataList.size() == 0 && currentPage == 1) {
                    mRootView.findViewById(R.id.no_data_hint_layout).setVisibility(View.VISIBLE);
                } else {
                    mRootView.findViewById(R.id.no_data_hint_layout).setVisibility(View.GONE);
                }
            }

            @Override
            public void onApiOrHttpFailure(String msg) {
                smartRefreh.finishRefresh();
                smartRefreh.finishLoadMore();
                UiUtils.showCrouton(getActivity(), msg);
                // Reverses the increment from onLoadMore, so the next load-more asks for the same
                // page again.
                if (currentPage > 1) {
                    currentPage--;
                }
                setProgressShown(false);
            }
        });
    }

    private void initView(View rootView) {
        smartRefreh = (SmartRefreshLayout) rootView.findViewById(R.id.smrt_refresh_task_check_under_status);
        vlTask = (ListView) rootView.findViewById(R.id.lv_mini_clerk_task_under_status);
        smartRefreh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The page counter goes up before the request and is undone if the request
                // fails.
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
        vlTask.setAdapter(adapter);
        vlTask.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Passes the tapped row's customerCode, taskId, taskSubmitId and taskStatus, plus
                // the fixed value "2".
                OdpMiniClerkTaskDetailActivity.startActivitySelf(getActivity(), dataList.get(position).customerCode, dataList.get(position).taskId, dataList.get(position).taskSubmitId, dataList.get(position).taskStatus, "2");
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
        // Pairs with the register call made when the root view was first built.
        EventBus.getDefault().unregister(this);
    }
}

/*
 * Lazily loaded, paged list of live sessions for one status. init wires the views, the
 * pull-to-refresh and load-more listeners and the adapter, and reads the status from the
 * arguments; lazyLoad makes the first request. requestLiveData fetches one page, and initAdapter
 * either replaces the list or appends to it, depending on the isdo value set by the listener that
 * fired. Tapping a row saves its id, status and start time in preferences and calls the
 * kick-status endpoint. On success it opens the live room as an audience member through
 * LivePrototype.
 */
package com.veltanex.leyou_odp.feas.live.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.standard.liveroom.lib.LiveHook;
import com.aliyun.standard.liveroom.lib.LivePrototype;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.fragment.LazyLoadFragment;
import com.veltanex.leyou_odp.feas.live.adapter.LiveListAdapter;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.network.retrofit.response.LiveListEntity;
import com.veltanex.leyou_odp.feas.response.BaseEntity;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.veltanex.leyou_odp.feas.youda_module.AppContext;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

public class LiveListFragment extends LazyLoadFragment {

    private static final String KEY = "status";
    /**
     * Sent to the server as type; keeps its default of 0 when the fragment has no arguments.
     */
    public String liveStatus = "0";
    /**
     * Pages start at 1: refresh resets the page to 1, load more increments it before the request,
     * and a failed load more steps it back.
     */
    protected int currentPage = 1;
    protected int pageSize = 20;
    private RefreshLayout refreshLayout;
    private RecyclerView orderRv;
    private TextView tvNoData;
    /**
     * Holds only the latest page from the server, not everything the adapter shows.
     */
    private List<LiveListEntity.LiveList> data;
    private LiveListAdapter liveListAdapter;
    /**
     * Tells initAdapter whether the latest response replaces the list (refresh) or is appended
     * (loadMore); each listener sets it just before requesting.
     */
    private String isdo = "refresh";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // EventBus rejects a second registration of the same subscriber, so the check covers the
        // view being created again for the same fragment; onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public static LiveListFragment newInstance(String status) {
        LiveListFragment orderListFragment = new LiveListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY, status);
        orderListFragment.setArguments(bundle);
        return orderListFragment;
    }

    @Override
    protected void init() {

        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        orderRv = rootView.findViewById(R.id.live_list_view);
        tvNoData = rootView.findViewById(R.id.tv_no_data);

        refreshLayout.setRefreshHeader(new ClassicsHeader(mContext));
        refreshLayout.setRefreshFooter(new ClassicsFooter(mContext));
        orderRv.setLayoutManager(new LinearLayoutManager(getActivity()));

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                currentPage = 1;
                isdo = "refresh";
                requestLiveData();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is incremented before the request and the failure callback undoes it,
                // so a retry asks for the same page. Example: on page 3, a failed load more moves
                // to 4 and back to 3.
                currentPage++;
                isdo = "loadMore";
                requestLiveData();
            }
        });

        Bundle bundle = this.getArguments();
        if (bundle != null) {
            liveStatus = bundle.getString(KEY);
        }

        liveListAdapter = new LiveListAdapter(getActivity());
        orderRv.setAdapter(liveListAdapter);
    }

    @Override
    protected void lazyLoad() {
        requestLiveData();
    }

    /**
     * Builds the query from liveStatus, currentPage and pageSize as strings; for example, the
     * first load more sends type 0, page 2, size 20.
     */
    private void requestLiveData() {
        setProgressShown(true);
        Map<String, String> map = new HashMap<>();
        map.put("type", liveStatus);
        map.put("page", "" + currentPage);
        map.put("size", "" + pageSize);
        Call<LiveListEntity> liveListCall = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiRequestLiveList.class).getCall(map);
        liveListCall.enqueue(new MyRetrfitCallback<LiveListEntity>(getActivity()) {
            @Override
            public void onApiSuccess(LiveListEntity data) {
                setProgressShown(false);
                LiveListFragment.this.data = data.data;
                // A null list only hides the no-data text and returns before initAdapter runs.
                if (LiveListFragment.this.data == null) {
                    tvNoData.setVisibility(View.GONE);
                    return;
                }
                initAdapter();
            }

            @Override
            public void onApiOrHttpFailure(String errMsg) {
                setProgressShown(false);
                // Only pages above 1 are stepped back, so a failed refresh stays on page 1.
                if (currentPage > 1) {
                    currentPage--;
                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                UiUtils.showCrouton(LiveListFragment.this.getActivity(), errMsg);
            }
        });
    }

    /**
     * The request sends only userId, under the key id; liveId is kept for opening the room after
     * the request succeeds.
     */
    private void requestUserKickStatus(String liveId, String userId) {
        setProgressShown(true);
        Map<String, String> map = new HashMap<>();
        map.put("id", userId);
        Call<BaseEntity> baseEntityCall = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiLiveUserKickStatus.class).getCall(map);
        baseEntityCall.enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {
            @Override
            public void onApiSuccess(BaseEntity data) {
                setProgressShown(false);
                initLiveStatus(liveId);
            }

            @Override
            public void onApiOrHttpFailure(String errMsg) {
                setProgressShown(false);
                UiUtils.showCrouton(LiveListFragment.this.getActivity(), errMsg);
            }
        });
    }

    private void initAdapter() {
        // Refresh clears the no-more-data flag first, so load more works again after an earlier
        // page ran out.
        if (isdo.equals("refresh")) {
            refreshLayout.finishRefresh();
            refreshLayout.setNoMoreData(false);
            // An empty page shows the no-data text and clears the adapter with a new empty list.
            if (data.size() > 0) {
                tvNoData.setVisibility(View.GONE);
                liveListAdapter.replaceData(data);
            } else {
                tvNoData.setVisibility(View.VISIBLE);
                liveListAdapter.replaceData(new ArrayList<>());
            }
        } else if (isdo.equals("loadMore")) {
            // A null page is turned into an empty list before it is appended.
            if (data == null) {
                data = new ArrayList<>();
            }
            liveListAdapter.addData(data);
        }
        // A page with 10 or more rows finishes load more and allows another page; fewer rows mark
        // the list as complete. Example: a page of 20 keeps load more open, a page of 7 ends it.
        if (data != null) {
            if (data.size() >= 10) {
                refreshLayout.finishLoadMore();
            } else {
                refreshLayout.setNoMoreData(true);
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
        } else {
            refreshLayout.setNoMoreData(true);
            refreshLayout.finishLoadMoreWithNoMoreData();
        }

        // The listener is set again after every response, and each call replaces the previous one,
        // so only one listener is active.
        liveListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The row comes from the adapter's current data, so the position matches what is
                // on screen after pages have been appended.
                LiveListEntity.LiveList liveList = (LiveListEntity.LiveList) adapter.getData().get(position);
                // The selected live's id, status and start time are saved before the kick-status
                // request, so they stay stored even if that request fails.
                PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField.ZB_ID, liveList.id);
                PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField.ZB_STATUS, liveList.liveStatus);
                PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField.ZB_TIME, liveList.liveStartTime);
                //判断用户之前是否被拉黑了
                requestUserKickStatus(liveList.liveId, liveList.id);
            }
        });
    }

    /**
     * 设置直播配置
     * 初始化进入到直播间的方法
     */
    private void initLiveStatus(String liveId) {

        // The hook is set on the LivePrototype singleton before setup so that the room opens with
        // the activity_custom_live layout.
        LiveHook hook = new LiveHook().setLiveLayoutRes(R.layout.activity_custom_live);

        LivePrototype.getInstance().setLiveHook(hook);
        LivePrototype.OpenLiveParam param = new LivePrototype.OpenLiveParam();
        param.liveShowMode = 2;
        // The user joins as audience under the app user's name, with the live id of the tapped
        // row.
        param.role = LivePrototype.Role.AUDIENCE;
        param.nick = AppContext.getInstance().getUserName();
        param.liveId = liveId;
        // Both setup callbacks are empty, so this fragment reports neither success nor an error to
        // the user.
        LivePrototype.getInstance().setup(getContext(), param, new com.aliyun.roompaas.base.exposable.Callback<String>() {
            @Override
            public void onSuccess(String data) {
            }

            @Override
            public void onError(String error) {
            }
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_live_list_layout;
    }

    /**
     * Left empty; requests come from lazyLoad and the refresh and load-more listeners instead.
     */
    @Override
    protected void getDataFromServer() {
    }

    /**
     * Receives any String posted on the default EventBus and ignores it; it also gives the
     * fragment the subscriber method that EventBus requires for register to succeed.
     */
    @Subscribe
    public void onEvent(String msg) {
    }
}

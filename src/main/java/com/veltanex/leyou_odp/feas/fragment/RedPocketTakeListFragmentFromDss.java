/*
 * Shows a list of red pockets for one status and lets the user claim a pocket or open its details.
 * The status given to newInstance is read back from the arguments on every request. Each response
 * rebuilds the adapter through refreshListView, which also restores the last idle scroll position.
 * A REFRESH string posted on EventBus reloads the list, asks the host activity to recount its red
 * pockets and posts a second string event. Registration lasts from onCreate to onDestroy, and a
 * successful claim starts a pull-to-refresh reload.
 */
package com.veltanex.leyou_odp.feas.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.adapter.RedPocketTakeListAdapterFromDss;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.network.retrofit.response.YeyunRedPocketListRespEntityFromDss;
import com.veltanex.leyou_odp.feas.pop.RedPocketDetailShowPopwindowFromDss;
import com.veltanex.leyou_odp.feas.response.BaseEntity;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.veltanex.leyou_odp.feas.youda_module.MyRedPocketActivityFromDss;
import com.veltanex.leyou_odp.feas.youda_module.MyWalletYeYunActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class RedPocketTakeListFragmentFromDss extends BaseRefreshListFragmentFromDss {
    /**
     * EventBus payload that onEvent matches with TextUtils.equals; any other string posted to the
     * bus is ignored.
     */
    public static final String REFRESH = "RedPocketTakeListFragment_REFRESH";
    /**
     * Backing data for the list: replaced when currentPage is 1, otherwise appended to, and passed
     * to every new adapter.
     */
    private List<YeyunRedPocketListRespEntityFromDss.DataBean> resultList = new ArrayList<>();
    private RedPocketTakeListAdapterFromDss adapter;
    /**
     * Only one detail popup is kept, so a new detail request can dismiss the one already showing.
     */
    private RedPocketDetailShowPopwindowFromDss popwindow;

    /**
     * The status is required: requestNetwork throws NullPointerException if the argument is
     * missing.
     */
    public static RedPocketTakeListFragmentFromDss newInstance(String status){
        RedPocketTakeListFragmentFromDss fragment = new RedPocketTakeListFragmentFromDss();

        Bundle args = new Bundle();
        args.putString("status",status);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must pair with the unregister in onDestroy, or the bus keeps a reference to this
        // fragment after it is destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Only pull-down refresh is offered; each request reloads the whole list for the status.
        refreshLayout.setEnableLoadMore(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void requestLoadMore() {

    }

    @Override
    protected void getDataFromServer() {
        requestNetwork(true);
    }

    @Subscribe
    public void onEvent(String event) {
        if (TextUtils.equals(event, REFRESH)) {
            requestRefresh();

            // Posted after the reload is started, so any subscriber to this string can refresh
            // alongside the list.
            EventBus.getDefault().post("MyRedPocketActivity_REFRESH");
        }
    }

    @Override
    protected void requestRefresh() {
        // The host must be a MyRedPocketActivityFromDss: another activity fails the cast, and a
        // detached fragment fails requireNonNull.
        requestNetwork(true);
        ((MyRedPocketActivityFromDss)Objects.requireNonNull(getActivity())).requestRedNum();
    }

    @Override
    protected void getDataListFromServer() {
        requestNetwork(true);
    }

    private void requestNetwork(boolean showProgress){
        setProgressShown(showProgress);

        Map<String,String> params = new HashMap<>();
        // Sent as the only request parameter; the list is not paged by this fragment.
        params.put("status",Objects.requireNonNull(getArguments().getString("status")));

        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiYeyunRedPocketListFromDss.class)
                .getCall(params)
                .enqueue(new MyRetrfitCallback<YeyunRedPocketListRespEntityFromDss>(getActivity()) {
                    @Override
                    public void onApiSuccess(YeyunRedPocketListRespEntityFromDss entity) {
                        setProgressShown(false);
                        int size = 0;

                        if (entity.data != null) {
                            // Page 1 means a fresh load, so old rows are dropped before the new
                            // ones are added.
                            if (currentPage == 1) {
                                resultList.clear();
                            }

                            // Row count before the append, so setListSelection below can jump to
                            // the first new row, e.g. 10 old rows plus 5 new selects position 10.
                            size = resultList.size();
                            resultList.addAll(entity.data);
                        }
                        // Runs even when data is null, so the empty-hint state and adapter still
                        // reflect whatever resultList holds.
                        refreshListView(resultList);

                        if (size > 0) {
                            setListSelection(size);
                        }

                        finishRefreshAction();
                    }

                    @Override
                    public void onApiOrHttpFailure(String errorMsg) {
                        setProgressShown(false);
                        UiUtils.showCrouton(getActivity(), errorMsg);
                        finishRefreshAction();
                    }
                });
    }

    /**
     * ListView 中的第一项位置
     */
    private int position;
    /**
     * ListView 中的第一项距离父布局顶部的距离
     */
    private int indexY;
    /**
     * Builds a new adapter on every call and re-attaches the scroll and item listeners, replacing
     * the previous ones.
     */
    private void refreshListView(List<YeyunRedPocketListRespEntityFromDss.DataBean> list) {
        showNoDataHint();

        adapter = new RedPocketTakeListAdapterFromDss<>(getActivity(), list);
        listView.setAdapter(adapter);
        // 恢复 ListView 记录的滚动位置
        listView.setSelectionFromTop(position, indexY);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                // The position is saved only once scrolling stops, so a rebuild restores where the
                // user last came to rest.
                if (i == SCROLL_STATE_IDLE) {
                    position = listView.getFirstVisiblePosition();
                    View childAt = listView.getChildAt(0);
                    // An empty list has no first child, so the offset falls back to 0.
                    indexY = childAt == null ? 0 : childAt.getTop();
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });

        //监听领取和详情的点击
        adapter.setOnActionAndDetailListener(new RedPocketTakeListAdapterFromDss.ActionAndDetailListener() {
            @Override
            public void onItemAction(YeyunRedPocketListRespEntityFromDss.DataBean bonus) {
                // Claim request: the pocket id plus the user id and factory code stored in
                // preferences, each defaulting to an empty string if unset.
                final Map<String,String> params = new HashMap<>();
                params.put("bonusId",bonus.id);  //红包ID
                params.put("userId", PreferenceSettings.getSettingString(getActivity(),
                        PreferenceSettings.SettingsField.PLT_USER_ID,""));  //用户ID
                params.put("dfactoryCode", PreferenceSettings.getSettingString(getActivity(),
                        PreferenceSettings.SettingsField.ZKT_ZCODE,""));

                RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiYeyunRedPocketTaken.class)
                        .getCall(params)
                        .enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {
                            @Override
                            public void onApiSuccess(BaseEntity model) {
                                setProgressShown(false);

                                // The dialog button opens the wallet so the claimed amount can be
                                // withdrawn.
                                UiUtils.showDialogSingleCallBackWithTitle(getActivity(),
                                        "领取成功",
                                        "温馨提示：领取成功后请尽快进行提现，" +
                                                "避免超过提现有效期造成无法提现的情况",
                                        "去提现", new UiUtils.UiUtilsSingleBtnCallback() {
                                            @Override
                                            public void confirmClickListener() {
                                                Intent intent=new Intent(getActivity(), MyWalletYeYunActivity.class);
                                                startActivity(intent);
                                            }
                                        });

                                // Reloads the list through the refresh layout so the claimed
                                // pocket shows its new state.
                                refreshLayout.autoRefresh();
                            }

                            @Override
                            public void onApiOrHttpFailure(String errorMsg) {
                                //领取失败
                                setProgressShown(false);
                                UiUtils.showDialogSingleCallBack(getActivity(), errorMsg, "知道了", null);
                            }
                        });
            }

            @Override
            public void onItemDetail(YeyunRedPocketListRespEntityFromDss.DataBean bonus) {
                // Closes any earlier detail popup so two are never stacked.
                if (popwindow != null) {
                    popwindow.dismiss();
                }

                popwindow = new RedPocketDetailShowPopwindowFromDss(getActivity(), bonus);
                // NO_GRAVITY with offset 0,0 places the popup at the top-left of the window,
                // anchored to the fr_container view; getView must be non-null here.
                popwindow.showAtLocation((View) getView().findViewById(R.id.fr_container), Gravity.NO_GRAVITY, 0, 0);
            }
        });
    }

    private void showNoDataHint() {
        // Shows the hint when the list is empty and hides it again when data arrives.
        if (resultList != null && resultList.size() <= 0){
            showNoDatasHint();
        } else if (getView() != null) {
            getView().findViewById(R.id.no_data_hint_layout).setVisibility(View.GONE);
        }
    }
}

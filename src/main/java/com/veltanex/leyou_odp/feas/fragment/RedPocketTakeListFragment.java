/*
 * Lists red pockets for the status passed to newInstance, loading pages through requestNetwork and
 * showing them with a new adapter that refreshListView builds on each response. Each row offers
 * two actions through the adapter listener: taking the red pocket, which on success shows a dialog
 * leading to the wallet screen and reloads page 1, and viewing detail, which fetches it and shows
 * it in a popup window. A String EventBus event equal to REFRESH reloads page 1 and posts a
 * refresh event for the enclosing screen. The scroll position is saved whenever scrolling stops
 * and restored after each adapter swap, so reloads keep the user's place.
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

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.adapter.RedPocketTakeListAdapter;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.network.retrofit.response.YeyunRedPocketDetailRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.YeyunRedPocketListRespEntity;
import com.veltanex.leyou_odp.feas.pop.RedPocketDetailShowPopwindow;
import com.veltanex.leyou_odp.feas.response.BaseEntity;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.veltanex.leyou_odp.feas.youda_module.MyWalletYeYunActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

public class RedPocketTakeListFragment extends BaseRefreshListFragment {
    /**
     * String event that makes onEvent reload page 1.
     */
    public static final String REFRESH = "RedPocketTakeListFragment_REFRESH";
    private RedPocketTakeListAdapter adapter;
    /**
     * Rows of all loaded pages; cleared when a page-1 response arrives.
     */
    private List<YeyunRedPocketListRespEntity.ResultBean> resultList = new ArrayList<>();
    private RedPocketDetailShowPopwindow popwindow;

    /**
     * requestNetwork calls requireNonNull on this status, so a fragment built without this factory
     * fails on its first load.
     */
    public static RedPocketTakeListFragment newInstance(String status) {
        RedPocketTakeListFragment fragment = new RedPocketTakeListFragment();
        //需要在Fragment的实例化时，将要传递的参数使用Bundle打包
        Bundle bundle = new Bundle();
        bundle.putString("status", status);
        //最后，将打包好的数据设置给这个Fragment
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration spans onCreate to onDestroy, matching the unregister call there.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        pullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);//只有下拉刷新
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);//解除注册
    }

    @Subscribe
    public void onEvent(String s) {
        if (TextUtils.equals(s, REFRESH)) {
            // Reloads page 1 first, then posts a separate string event for the enclosing screen.
            requestRefresh();
            //通知外层页面刷新
            EventBus.getDefault().post("MyRedPocketActivity_REFRESH");
        }
    }

    @Override
    protected void requestRefresh() {
        currentPage = 1;
        requestNetwork(true);
    }

    @Override
    protected void requestLoadMore() {
        // The page is advanced before the request and stepped back if the request fails.
        currentPage++;
        requestNetwork(true);
    }

    @Override
    protected void getDataListFromServer() {
        // The initial load starts from page 1.
        currentPage = 1;
        requestNetwork(true);
    }

    //获取红包列表
    private void requestNetwork(boolean shown) {
        Map<String, String> params = new HashMap<>();
        // The status, and the page (currentPage, which the success callback also checks).
        params.put("status", Objects.requireNonNull(getArguments().getString("status")));
        params.put("page", currentPage + "");
        params.put("pageSize", pageSize + "");
        API.ApiYeyunRedPocketList client =
                RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiYeyunRedPocketList.class);
        Call<YeyunRedPocketListRespEntity> call = client.getCall(params);
        call.enqueue(new MyRetrfitCallback<YeyunRedPocketListRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(YeyunRedPocketListRespEntity obj) {
                setProgressShown(false);
                int lastSize = 0;
                if (obj.data != null) {
                    // Page 1 replaces the rows and later pages append, so resultList holds every
                    // row since the last page-1 response.
                    if (currentPage == 1) {
                        resultList.clear();
                    }
                    lastSize = resultList.size();
                    resultList.addAll(obj.data);
                    //判断是否可以上拉加载
                    if (obj.data.size() < pageSize) {
                        // A short page is taken as the last one: with pageSize 10, a 4-row
                        // response turns loading more off and a full 10-row page keeps it on.
                        pullFromEndEnable(false);//只显示下拉刷新；屏蔽加载更多
                    } else {
                        pullFromEndEnable(true);
                    }
                }
                refreshListView(resultList);
                //保持加载更多之前的列表选中项
                if (lastSize > 0) {
                    setListSelection(lastSize);
                }
                pullRefreshListView.onRefreshComplete();
            }

            @Override
            public void onApiOrHttpFailure(String msg) {
                setProgressShown(false);
                // A failed later page undoes the advance made by requestLoadMore; page 1 stays at
                // 1.
                if (currentPage > 1) {
                    currentPage--;
                }
                UiUtils.showCrouton(getActivity(), msg);
                pullRefreshListView.onRefreshComplete();
            }
        });
    }

    private int position, indexY;//用于记住上一次滑动的位置
    /**
     * A new adapter and a new scroll listener are set on every response, so position and indexY
     * carry the scroll state across adapter swaps.
     */
    private void refreshListView(List<YeyunRedPocketListRespEntity.ResultBean> list) {
        showNoDataHint();//检查有无数据，显示暂无数据
        adapter = new RedPocketTakeListAdapter(getActivity(),list);
        listView.setAdapter(adapter);
        //恢复上一次滑动的位置
        listView.setSelectionFromTop(position,indexY);
        // Saves where the list rests each time scrolling stops; e.g. row 7 with its top at -40 px
        // gives position 7 and indexY -40, and the next refresh places row 7 40 px above the top
        // edge. Both start at 0, so the first load shows the top.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    position = listView.getFirstVisiblePosition();
                    View v = listView.getChildAt(0);
                    // indexY is the pixel offset of the first visible child, or 0 when no child is
                    // laid out.
                    indexY = (v == null) ? 0 : v.getTop();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        adapter.setOnActionAndDetailListener(new RedPocketTakeListAdapter.ActionAndDetailListener() {

            @Override
            public void onItemAction(YeyunRedPocketListRespEntity.ResultBean model) {
                //领取
                Map<String, String> params = new HashMap<>();
                // The red pocket is identified only by its id, sent as bonusId.
                params.put("bonusId",model.id);
                API.ApiYeyunRedPocketTaken client =
                        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiYeyunRedPocketTaken.class);
                Call<BaseEntity> call = client.getCall(params);
                call.enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(BaseEntity obj) {
                        setProgressShown(false);
                        UiUtils.showDialogSingleCallBackWithTitle(getActivity(), "领取成功", "温馨提示：领取成功后请尽快进行提现，避免超过提现有效期造成无法提现的情况", "去提现", new UiUtils.UiUtilsSingleBtnCallback() {
                            @Override
                            public void confirmClickListener() {
                                //跳转到钱包页面
                                Intent intent = new Intent(getActivity(),MyWalletYeYunActivity.class);
                                startActivity(intent);
                            }
                        });
                        // The reload from page 1 runs right after the dialog opens, whether or not
                        // the user taps its button, so the list reflects the server after the
                        // take.
                        currentPage = 1;
                        requestNetwork(true);
                    }

                    @Override
                    public void onApiOrHttpFailure(String msg) {
                        setProgressShown(false);
                        // On failure the list is left as it is and the server message is shown in
                        // a dialog.
                        UiUtils.showDialogSingleCallBack(getActivity(),msg,"知道了",null);
                    }
                });
            }

            @Override
            public void onItemDetail(YeyunRedPocketListRespEntity.ResultBean model) {
                //获取红包详情
                requestRedPocketDetail(model);
            }
        });
    }

    private void requestRedPocketDetail(YeyunRedPocketListRespEntity.ResultBean entity){
        Map<String, String> params = new HashMap<>();
        params.put("bonusId",entity.id);
        API.ApiRedPocketDetail client =
                RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiRedPocketDetail.class);
        Call<YeyunRedPocketDetailRespEntity> call = client.getCall(params);
        call.enqueue(new MyRetrfitCallback<YeyunRedPocketDetailRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(YeyunRedPocketDetailRespEntity obj) {
                setProgressShown(false);
                // Only one detail popup is kept: any previous one is dismissed before a new one
                // replaces the field.
                if (popwindow != null) {
                    popwindow.dismiss();
                }
                // Anchored on fr_container of this fragment's view; none is shown if the
                // response arrives after the view is destroyed.
                if (getView() == null) {
                    return;
                }
                popwindow = new RedPocketDetailShowPopwindow(getActivity(),obj.data);
                popwindow.showAtLocation((View) getView().findViewById(R.id.fr_container), Gravity.NO_GRAVITY,0,0);
            }

            @Override
            public void onApiOrHttpFailure(String msg) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), msg);
            }
        });
    }

    private void showNoDataHint() {
        // Runs before the adapter is set and checks resultList, which callers pass in as the list
        // to show.
        if (resultList != null && resultList.size() <= 0) {
            showNoDatasHint();
        } else {
            setNoDatasLayoutVisibility();
        }
    }

}

/*
 * Shows the paged rebate list for rebate type "P", reloading page 1 on resume, on pull-down, on
 * tab selection, after a sort choice is confirmed and when an EventBus string equal to REFRESH
 * arrives. requestNetwork sends the user and customer ids from preferences together with
 * RebateListActivity.tpStatus, sortType and the current page. Its success callback appends each
 * page both to result, which the adapter shows, and to beforeSearchList, which keeps every loaded
 * row. The search box rebuilds result from beforeSearchList by matching tplvd, and refreshListView
 * applies the same filter after each load, so a query stays in effect as pages arrive.
 */
package com.veltanex.leyou_odp.feas.fragment;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.RebateListActivity;
import com.veltanex.leyou_odp.feas.adapter.RebateListAdapter;
import com.veltanex.leyou_odp.feas.manager.OnRadioCheckChangeListener;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.response.RebateListEntity;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

/**
 * 返利列表
 */

public class RebateListPFragment extends BaseRefreshListFragment {
    /**
     * String event that onEvent compares against to trigger a reload from page 1.
     */
    public static final String REFRESH = "RebateListPFragmentRefresh";

    private RebateListAdapter<RebateListEntity.RebateList> adapter;
    private View mView;
    /**
     * Rows backing the adapter; while a query is typed it holds only the matching subset of
     * beforeSearchList.
     */
    private List<RebateListEntity.RebateList> result = new ArrayList<>();
    /**
     * Copy of all pages the server returned since page 1. Search filters against this list.
     */
    private List<RebateListEntity.RebateList> beforeSearchList = new ArrayList<>();
    private ArrayList<String> stringList = new ArrayList<>();
    /**
     * Sort code sent as "sortType"; the dialog's three radio buttons set it to "0", "1" or "2",
     * and it is parsed as an int to preselect the dialog's choice.
     */
    String sortType = "0";

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered here and unregistered in onDestroy. If the view is created again without
        // onDestroy, the existing registration is kept.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe
    public void onEvent(String flag) {
        if (TextUtils.equals(flag, REFRESH)) {
            // Resets the page number to 1 before reloading.
            currentPage = 1;
            requestNetwork(true, RebateListActivity.tpStatus, sortType);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() == null){
            return;
        }
        pullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mView = LayoutInflater.from(getActivity()).inflate(R.layout.foot_view,null);
        listView.setDividerHeight(1);
        listView.removeFooterView(mView);
        // Page size 15 is also the threshold in onApiSuccess, where a page with fewer rows turns
        // off loading more.
        pageSize = 15;
        currentPage = 1;
        searchLayout.setVisibility(View.VISIBLE);
        stringList.add("金额/箱数正序");
        stringList.add("金额/箱数倒序");
        stringList.add("剩余有效期");
        paiduImg.setOnClickListener(v -> {
            // Radio changes write sortType at once, but only the confirm button reloads page 1
            // with the new value.
            UiUtils.showRebateSortDialog(getActivity(), Integer.parseInt(sortType), new OnRadioCheckChangeListener() {
                @Override
                public void onBtnSureClick(AlertDialog dialog) {
                    if (TextUtils.isEmpty(sortType)) {
                        UiUtils.showCrouton(getActivity(),"请选择排序");
                    }else {
                        dialog.dismiss();
                        currentPage = 1;
                        requestNetwork(true, RebateListActivity.tpStatus, sortType);
                    }
                }

                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    switch (checkedId) {
                        case R.id.one_level:
                            sortType = "0";
                            break;
                        case R.id.two_level:
                            sortType = "1";
                            break;
                        case R.id.vip_level:
                            sortType = "2";
                            break;
                    }
                }
            });
        });
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The adapter is created only by refreshListView, so typing before the first
                // successful load changes nothing.
                if (result == null || adapter == null) {
                    return;
                }
                setProgressShown(false);
                result.clear();
                // Restores the unfiltered copy first, so an empty query shows all loaded rows
                // again.
                result.addAll(beforeSearchList);
                if (TextUtils.isEmpty(searchEt.getText().toString())) {
                    //重设置过滤器
                    adapter.notifyDataSetChanged();
                } else {
                    result.clear();
                    for (RebateListEntity.RebateList entity : beforeSearchList) {
                        // Keeps a row when its tplvd contains the trimmed query; e.g. the query "
                        // 12 " keeps rows whose tplvd includes "12".
                        if (entity.tplvd.contains(searchEt.getText().toString().trim())){
                            result.add(entity);
                        }
                    }
                }
                showNoDataHint();
                // When nothing matches, the list view is hidden instead of showing an empty
                // adapter.
                if (result.size() > 0) {
                    listView.setVisibility(View.VISIBLE);
                    adapter.notifyDataSetChanged();
                }else {
                    listView.setVisibility(View.GONE);
                }
            }
        });
        requestNetwork(true, RebateListActivity.tpStatus, sortType);
    }

    @Override
    public void onFragmentSelected() {
        super.onFragmentSelected();
        // Skipped while the fragment is detached or its list view is not set up, since the request
        // and its callbacks need both.
        if (getActivity() == null || !isAdded() || listView == null) {
            return;
        } listView.removeFooterView(mView);
        currentPage = 1;
        requestNetwork(true, RebateListActivity.tpStatus, sortType);
    }

    @Override
    protected void getDataListFromServer() {

    }

    @Override
    protected void requestRefresh() {
        listView.removeFooterView(mView);
        currentPage = 1;
        requestNetwork(true, RebateListActivity.tpStatus, sortType);
    }

    @Override
    protected void requestLoadMore() {
        // Page number is advanced and sent with the page size; a failed load steps it back.
        ++currentPage;
        requestNetwork(true, RebateListActivity.tpStatus, sortType);
    }

    /**
     * showLoading controls the progress indicator; tpStatus and sortType are sent as given, while
     * page and pageSize come from the fields.
     */
    final void requestNetwork(final boolean showLoading,String tpStatus, String sortType) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.PLT_USER_ID,""));
        map.put("customerId", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.USER_NAME, ""));
        // Every request from this fragment sends the fixed type "P".
        map.put("tpType", "P");
        map.put("tpStatus", tpStatus);
        map.put("sortType",sortType );
        map.put("page", currentPage + "");
        map.put("pageSize", pageSize + "");
        setProgressShown(showLoading);
        API.ApiRebateList client =
                RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiRebateList.class);
        Call<RebateListEntity> call = client.getCall(map);
        call.enqueue(new MyRetrfitCallback<RebateListEntity>(getActivity()) {
            @Override
            public void onApiSuccess(RebateListEntity obj) {
                setProgressShown(false);
                pullRefreshListView.onRefreshComplete();
                int lastSize = 0;
                if (obj.data != null) {
                    // Page 1 replaces both lists and later pages append to them, so
                    // beforeSearchList holds all rows loaded since the last page-1 response.
                    if (currentPage == 1) {
                        result.clear();
                        beforeSearchList.clear();
                    }
                    // lastSize is the row count before this page, e.g. 15 when page 2 arrives; it
                    // stays 0 for page 1, so a fresh load sets no selection.
                    lastSize = result.size();
                    result.addAll(obj.data);
                    beforeSearchList.addAll(obj.data);
                    //判断是否可以上拉加载
                    if (obj.data.size() < pageSize) {
                        // A page shorter than pageSize is taken as the last one: with 15, a 9-row
                        // page turns pull-up loading off here and a 15-row page turns it on below.
                        pullFromEndEnable(false);
                    } else {
                        pullFromEndEnable(true);
                    }
                }
                refreshListView(result);
                //保持加载更多之前的列表选中项
                if (lastSize > 0) {
                    setListSelection(lastSize);
                }
            }
            @Override
            public void onApiOrHttpFailure(String msg) {
                setProgressShown(false);
                // Only pages above 1 are stepped back, so a failed refresh leaves currentPage at 1
                // and a failed pull-up asks for the same page next time.
                if (currentPage > 1) {
                    currentPage--;
                }
                pullRefreshListView.onRefreshComplete();
                showNoDataHint();
                UiUtils.showCrouton(getActivity(), msg);
            }
        });
    }

    /**
     * Callers pass result itself as list. With a query present, result is refiltered from
     * beforeSearchList and the adapter is replaced only if something matches; otherwise the
     * previous adapter stays set while the list view is hidden.
     */
    private void refreshListView(List<RebateListEntity.RebateList> list) {
        if (!TextUtils.isEmpty(searchEt.getText().toString())) {
            result.clear();
            for (RebateListEntity.RebateList entity : beforeSearchList) {
                if (entity.tplvd.contains(searchEt.getText().toString().trim())) {
                    result.add(entity);
                }
            }
            if (result.size() > 0) {
                adapter = new RebateListAdapter<>(getActivity(), R.layout.list_item_rebatelist, list);
                listView.setAdapter(adapter);
            }
        } else {
            adapter = new RebateListAdapter<>(getActivity(), R.layout.list_item_rebatelist, list);
            listView.setAdapter(adapter);
        }
        if (result.size() > 0) {
            listView.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.GONE);
        }
        showNoDataHint();
    }

    private void addFooterView() {
        listView.removeFooterView(mView);
        // Removing mView first and adding it only while at most one footer is present keeps the
        // same view from being attached twice; it is added as non-selectable.
        if (listView.getFooterViewsCount() <= 1) {
            listView.addFooterView(mView,null,false);
        }
    }

    private void showNoDataHint() {
        // The hint follows result, so during a search it reflects the filtered rows rather than
        // all loaded rows.
        if (result != null && result.size() > 0) {
            hideNoDatas();
        } else {
            showNoDatas();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onViewCreated so events stop reaching this fragment once
        // it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}

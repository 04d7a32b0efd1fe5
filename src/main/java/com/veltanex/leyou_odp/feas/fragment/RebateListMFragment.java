/*
 * Keeps a paged, searchable list of rebate summaries, and every request sends the type "M".
 * onResume sets a page size of 15 and wires up the sort dialog and the search box, then loads page
 * 1. A refresh, the tab being selected, a confirmed sort or a REFRESH string on EventBus each
 * reload from page 1, while load-more moves to the next page. Each response adds to result (the
 * rows shown) and beforeSearchList (every row loaded), and the search box rebuilds result from
 * beforeSearchList. The status filter is read from the static RebateListActivity.tpStatus at the
 * time of each request.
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 返利汇总列表(只显示金额)
 */

public class RebateListMFragment extends BaseRefreshListFragment {
    //接收刷新通知
    public static final String REFRESH = "RebateListPFragmentRefresh";

    /**
     * Rebuilt by refreshListView, which always passes result itself as the adapter's list. The
     * search handler changes result in place and then calls notifyDataSetChanged on this adapter.
     */
    private RebateListAdapter<RebateListEntity.RebateList> adapter;
    private View mView;
    /**
     * The rows currently displayed: every loaded row when the search box is empty, otherwise only
     * the matching rows.
     */
    private List<RebateListEntity.RebateList> result = new ArrayList<>();
    /**
     * Every row loaded across all pages, never filtered. It is cleared only when page 1 arrives.
     */
    private List<RebateListEntity.RebateList> beforeSearchList = new ArrayList<>();
    private ArrayList<String> stringList = new ArrayList<>();

    /**
     * Holds "0", "1" or "2". Integer.parseInt turns it into the dialog's starting choice, and it
     * is sent as the sortType parameter. A radio change updates it at once, even before the dialog
     * is confirmed.
     */
    String sortType = "0";

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onViewCreated can run again for the same instance, and EventBus throws if a subscriber
        // is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe
    public void onEvent(String s){
        if (TextUtils.equals(s, REFRESH)) {
            // Reloads from page 1.
            currentPage = 1;
            requestNetwork(true, RebateListActivity.tpStatus, sortType);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null) {
            // Only pull-from-start is enabled here; pullFromEndEnable later turns load-more on or
            // off depending on how full each page is.
            pullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            mView = LayoutInflater.from(getActivity()).inflate(R.layout.foot_view, null);
            listView.setDividerHeight(1);
            listView.removeFooterView(mView);

            // pageSize is also the threshold for deciding whether another page may exist.
            pageSize = 15;
            currentPage = 1;

            searchLayout.setVisibility(View.VISIBLE);

            stringList.add("金额/箱数正序");
            stringList.add("金额/箱数倒序");
            stringList.add("剩余有效期");

            paiduImg.setOnClickListener(v -> {
                UiUtils.showRebateSortDialog(getActivity(), Integer.parseInt(sortType), new OnRadioCheckChangeListener() {
                    @Override
                    public void onBtnSureClick(AlertDialog dialog) {
                        if (TextUtils.isEmpty(sortType)) {
                            UiUtils.showCrouton(getActivity(), "请选择排序");
                        } else {
                            dialog.dismiss();
                            currentPage = 1;
                            requestNetwork(true, RebateListActivity.tpStatus, sortType);
                        }
                    }

                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // Any other id leaves sortType at its last value.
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
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Before the first response has built an adapter, typing changes nothing.
                    if (result == null || adapter == null) {
                        return;
                    }

                    setProgressShown(false);
                    // The list is restored from the backup first, so an empty query shows all
                    // loaded rows again.
                    result.clear();
                    result.addAll(beforeSearchList);

                    // A query of spaces only is not empty, so it goes to the filter branch. There
                    // it trims to "", which every tplvd contains, so all rows match.
                    if (TextUtils.isEmpty(searchEt.getText().toString())){//搜索内容为空
                        adapter.notifyDataSetChanged();
                    }else{
                        result.clear();
                        for(RebateListEntity.RebateList skus:beforeSearchList){
                            // The match is a case-sensitive substring test on tplvd using the
                            // trimmed query. Example: " ab " matches "xaby" but not "xABy".
                            if (skus.tplvd.contains(searchEt.getText().toString().trim())){
                                result.add(skus);
                            }
                        }
                    }

                    showNoDataHint();

                    // With no matches the list is hidden, and the no-data hint set just before
                    // takes its place.
                    if(result.size()>0) {
                        listView.setVisibility(View.VISIBLE);
                        adapter.notifyDataSetChanged();
                    } else {
                        listView.setVisibility(View.GONE);
                    }
                }
            });
            // Runs on every resume, so coming back to the screen reloads with the current page,
            // sort and status.
            requestNetwork(true, RebateListActivity.tpStatus, sortType);
        }
    }

    @Override
    public void onFragmentSelected() {
        super.onFragmentSelected();
        if (getActivity() != null && isAdded() && listView != null) {
            listView.removeFooterView(mView);
            currentPage = 1;
            requestNetwork(true, RebateListActivity.tpStatus, sortType);
        }
    }

    @Override
    protected void requestRefresh(){
        listView.removeFooterView(mView);
        currentPage = 1;
        requestNetwork(true, RebateListActivity.tpStatus, sortType);
    }

    @Override
    protected void requestLoadMore(){
        // The page is raised before the request is sent. On failure the callback lowers it again,
        // so the next load-more retries the same page.
        currentPage ++;
        requestNetwork(true, RebateListActivity.tpStatus, sortType);
    }


    @Override
    protected void getDataListFromServer() {

    }

    /**
     * page and pageSize are sent as decimal strings. tpStatus is passed in by each caller instead
     * of being read here.
     */
    final void requestNetwork(boolean showProgress, String tpstatus, String sortType) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.PLT_USER_ID, ""));
        params.put("customerId", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.USER_NAME, ""));
        params.put("tpType", "M");
        params.put("tpStatus", tpstatus);
        params.put("sortType", sortType);
        params.put("page", currentPage + "");
        params.put("pageSize", pageSize + "");
        setProgressShown(showProgress);
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiRebateList.class).getCall(params).enqueue(new MyRetrfitCallback<RebateListEntity>(getActivity()){
            @Override
            public void onApiSuccess(RebateListEntity entity) {
                setProgressShown(false);
                pullRefreshListView.onRefreshComplete();
                int selectionPos = 0;//要设置的listview的位置
                if (entity.data != null) {
                    // Page 1 replaces both lists, and later pages add to them. A null data list
                    // leaves both lists untouched, but the list view is still refreshed.
                    if (currentPage == 1) {
                        //请求第一页
                        result.clear();
                    }
                    // Example: with 15 rows already shown, page 2 sets selectionPos to 15, so the
                    // list jumps to the first new row. On page 1 the value is 0 and the position
                    // is left alone.
                    selectionPos = result.size();
                    result.addAll(entity.data);

                    //搜索前备份数据
                    if (currentPage == 1) {
                        beforeSearchList.clear();
                    }
                    beforeSearchList.addAll(entity.data);

                    // A full page of 15 keeps load-more enabled even if nothing follows. The next,
                    // empty page then turns it off.
                    if (entity.data.size() < pageSize) {
                        //不足一页，禁用上拉加载更多
                        pullFromEndEnable(false);
                    } else {
                        //启用上拉加载更多
                        pullFromEndEnable(true);
                    }
                }

                //刷新listview
                refreshListView(result);
                if (selectionPos > 0) {
                    setListSelection(selectionPos);
                }
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                // Undoes the increment from requestLoadMore but never goes below page 1.
                if (currentPage > 1) {
                    currentPage--;
                }
                pullRefreshListView.onRefreshComplete();
                showNoDataHint();
                UiUtils.showCrouton(getActivity(), message);
            }
        });
    }

    /**
     * With a non-empty query, result is rebuilt from beforeSearchList using the same filter as the
     * search box. A new adapter is made only if something matches; otherwise the old adapter stays
     * and the list is hidden.
     */
    private void refreshListView(List<RebateListEntity.RebateList> refreshList) {
        if (!TextUtils.isEmpty(searchEt.getText().toString())){
            result.clear();
            for (RebateListEntity.RebateList skus : beforeSearchList) {
                if (skus.tplvd.contains(searchEt.getText().toString().trim())){
                    result.add(skus);
                }
            }
            if (result.size()>0){
                adapter = new RebateListAdapter<>(getActivity(), R.layout.list_item_rebatelist, refreshList);
                listView.setAdapter(adapter);
            }
        }else {
            adapter = new RebateListAdapter<>(getActivity(), R.layout.list_item_rebatelist, refreshList);
            listView.setAdapter(adapter);
        }

        if(result.size()>0) {
            listView.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.GONE);
        }

        showNoDataHint();
    }

    /**
     * Removing the view first means re-adding can never stack the same footer. The count check
     * allows at most one other footer to be present.
     */
    private void addFooterView() {
        listView.removeFooterView(mView);
        if (listView.getFooterViewsCount() <= 1) { //防止重复添加
            listView.addFooterView(mView, null, false);
        }
    }

    private void showNoDataHint() {
        // Decides from result, the filtered rows, so a search with no matches also shows the
        // no-data view.
        if (result != null && result.size() > 0) {
            hideNoDatas();
        } else {
            showNoDatas();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the guarded registration in onViewCreated, so the subscription lasts for the
        // whole life of the fragment instance.
        EventBus.getDefault().unregister(this);
    }
}

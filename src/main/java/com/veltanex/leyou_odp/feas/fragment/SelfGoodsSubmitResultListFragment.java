/*
 * Shows a paged list of self-goods submit results for the type given in the arguments. Pages are
 * counted in currentPage, which restarts at 1 on resume, when the fragment is selected and on
 * refresh, while load-more advances it. Every response either replaces the stored rows (page 1) or
 * appends to them, and then rebuilds the adapter. Pull-up loading is turned off once a page comes
 * back shorter than pageSize. A REFRESH string on EventBus also restarts from page 1.
 */
package com.veltanex.leyou_odp.feas.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.adapter.SelfGoodsSubResultListAdapter;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.response.SelfGoodsSubResultListRespEntity;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SelfGoodsSubmitResultListFragment extends BaseRefreshListFragment{
    /**
     * EventBus payload compared in onEvent; other strings are ignored.
     */
    public static final String REFRESH = "SelfGoodsSubmitResultListFragment_REFRESH";

    /**
     * Rows from every page loaded so far; page 1 replaces them and later pages append.
     */
    private List<SelfGoodsSubResultListRespEntity.DataBean> result = new ArrayList<>();

    private View mView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy so the bus drops this fragment when it is
        // destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(String event) {
        if (TextUtils.equals(event, REFRESH)) {
            requestRefresh();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped while detached, because the request below needs an activity context.
        if (getActivity() != null){
            mView = LayoutInflater.from(getActivity()).inflate(R.layout.foot_view, null);
            listView.setDividerHeight(1);
            listView.removeFooterView(mView);

            // Every resume starts a fresh load of 15 rows per page from page 1.
            pageSize = 15;
            currentPage = 1;
            requestNetwork(true);
        }
    }

    @Override
    public void onFragmentSelected() {
        super.onFragmentSelected();
        // Guarded so a selection before the view exists does not touch a null listView.
        if (getActivity() != null && isAdded() && listView != null){
            listView.removeFooterView(mView);
            currentPage = 1;

            requestNetwork(true);
        }
    }

    @Override
    protected void requestRefresh() {
        // Refresh always returns to page 1, which makes the response handler clear the old rows.
        listView.removeFooterView(mView);
        currentPage = 1;

        requestNetwork(true);
    }

    @Override
    protected void requestLoadMore() {
        // Increments before the request and is rolled back on failure, so a failed load-more
        // asks for that page again next time.
        currentPage++;

        requestNetwork(true);
    }

    @Override
    protected void getDataListFromServer() {

    }

    /**
     * The "type" argument is sent to the server as "status" alongside the page number; a missing
     * arguments bundle throws.
     */
    private void requestNetwork(boolean showProgress){

        HashMap<String, String> params = new HashMap<>();
        params.put("status",  getArguments().getString("type"));
        params.put("page",  String.valueOf(currentPage));

        setProgressShown(showProgress);
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiOdpAddGoodResultList.class)
                .getCall(params)
                .enqueue(new MyRetrfitCallback<SelfGoodsSubResultListRespEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(SelfGoodsSubResultListRespEntity model) {
                        setProgressShown(false);
                        // Ends the pull indicator before the data is applied, whatever the payload
                        // holds.
                        pullRefreshListView.onRefreshComplete();
                        int size = 0;

                        if (model.data != null) {
                            if (currentPage == 1) {
                                result.clear();
                            }

                            // Row count before appending, used below to scroll to the first row of
                            // the new page.
                            size = result.size();
                            result.addAll(model.data);

                            // A short page marks the end, e.g. 9 rows with pageSize 15 disables
                            // pull-up loading; a full page keeps it enabled.
                            if (model.data.size() < pageSize) {
                                result.size();
                                pullFromEndEnable(false);
                            } else {
                                pullFromEndEnable(true);
                            }
                        }

                        refreshListView(result);

                        // Only after a load-more; on page 1 size is 0 and the list stays at the
                        // top.
                        if (size > 0) {
                            setListSelection(size);
                        }
                    }

                    @Override
                    public void onApiOrHttpFailure(String errorMsg) {
                        // Never goes below 1, so a failed first-page load keeps requesting page 1.
                        if (currentPage > 1) {
                            currentPage--;
                        }
                        setProgressShown(false);
                        pullRefreshListView.onRefreshComplete();
                        // Keeps the empty hint correct on failure, since the list itself is not
                        // rebuilt.
                        showNoDataHint();
                        UiUtils.showCrouton(getActivity(), errorMsg);
                    }
                });
    }

    /**
     * Creates a new adapter over the shared list each time instead of notifying the existing one.
     */
    private void refreshListView(List<SelfGoodsSubResultListRespEntity.DataBean> list) {
        showNoDataHint();

        SelfGoodsSubResultListAdapter adapter = new SelfGoodsSubResultListAdapter<>(
                getActivity(), R.layout.list_item_self_good_sub_layout, list);
        listView.setAdapter(adapter);
    }

    /**
     * 添加页脚View
     */
    private void addFooterView() {
        listView.removeFooterView(mView);
        // The footer is added again only while the list has at most one footer view.
        if (listView.getFooterViewsCount() <= 1) {
            listView.addFooterView(mView,null,false);
        }
    }

    private void showNoDataHint() {
        // A null or empty list shows the hint; any rows hide it.
        if (result != null && result.size() > 0){
            hideNoDatas();
        } else {
            showNoDatas();
        }
    }
}

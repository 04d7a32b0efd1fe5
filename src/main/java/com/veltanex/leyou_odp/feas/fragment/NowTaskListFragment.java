/*
 * Shows the current task list as a paged pull-to-refresh list. Each request sends type curTask
 * with the page and page size. When a customer id is saved in preferences it uses the store-list
 * task endpoint, and otherwise the plain task endpoint. Responses from either endpoint go into one
 * accumulated list, where page 1 replaces it and later pages are appended. Resume, tab selection
 * and pull-down each restart at page 1, pull-up moves to the next page, and a failed or rejected
 * page rolls the counter back.
 */
package com.veltanex.leyou_odp.feas.fragment;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.adapter.TaskListAdapterNew;
import com.veltanex.leyou_odp.feas.network.Protocol;
import com.veltanex.leyou_odp.feas.response.TaskListEntityNew;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 当前任务
 */

public class NowTaskListFragment extends BaseRefreshListFragment {

    /**
     * Rows gathered across every loaded page; this list backs the adapter and decides whether the
     * no-data hint shows.
     */
    private List<TaskListEntityNew.ResultBean> result = new ArrayList<>();

    private View mView;

    @Override
    protected void getDataListFromServer() {
    }

    //刚进来自动请求数据
    @Override
    public void onResume() {
        super.onResume();
        if (getActivity()!=null){
            mView = LayoutInflater.from(getActivity()).inflate(R.layout.foot_view, null);
            listView.setDividerHeight(1);
            listView.removeFooterView(mView);
            // Every resume starts over at page 1 with 15 rows per page, so coming back to the
            // screen reloads the first page instead of keeping the pages scrolled so far.
            pageSize = 15;
            currentPage = 1;
            requestNetwork(true);
        }

    }


    @Override
    public void onFragmentSelected() {
        super.onFragmentSelected();
        if (getActivity()!=null&&isAdded()){
            if(listView!=null){
                listView.removeFooterView(mView);
                // Selecting the tab reloads from page 1, but only once the list view exists and
                // the fragment is attached.
                currentPage = 1;
                requestNetwork(true);
            }
        }

    }

    //下拉刷新
    @Override
    protected void requestRefresh() {
        listView.removeFooterView(mView);
        currentPage = 1;
        requestNetwork(true);
    }

    //上拉加载更多
    @Override
    protected void requestLoadMore() {
        currentPage++;
        requestNetwork(true);
    }

    private void requestNetwork(boolean show) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("type", "curTask");
        params.put("page", currentPage + "");
        params.put("pageSize", pageSize + "");
        // A non-empty saved store id is sent as customerId and also switches the endpoint below;
        // an empty one sends an empty customerId to the plain task endpoint.
        String from = PreferenceSettings.getSettingString(mContext, PreferenceSettings.SettingsField.FROM_STORE_LIST, "");
        params.put("customerId", TextUtils.isEmpty(from) ? "" : from);
        new RSAUploadTask(TextUtils.isEmpty(from) ? Protocol.ProtocolType.TASK : Protocol.ProtocolType.STORELIST_TASK, params, TaskListEntityNew.class).execute();
        setProgressShown(show);
    }

    @Override
    protected void onHttpSuccess(final Protocol.ProtocolType action, Object responseBody) {
        super.onHttpSuccess(action, responseBody);
        // Both endpoints chosen in requestNetwork return the same entity type, so one branch
        // handles them.
        if (action == Protocol.ProtocolType.TASK||action == Protocol.ProtocolType.STORELIST_TASK) {
            TaskListEntityNew tasklistentity = (TaskListEntityNew) responseBody;
            if (TextUtils.equals(tasklistentity.success, "1")) {
                int listSelection = 0;//设置显示到上次刷新的位置
                if (tasklistentity.result != null) {
                    if (currentPage == 1) {
                        result.clear();
                    }
                    // Index of the first new row: with 15 rows held and a second page of 15
                    // arriving it is 15, so the list jumps back to where the user pulled up; on
                    // page 1 it is 0 and no jump happens.
                    listSelection = result.size();
                    result.addAll(tasklistentity.result);
                    // A short page marks the end: with pageSize 15, a page of 7 rows turns
                    // load-more off and a page of 15 leaves it on.
                    if (tasklistentity.result.size() < pageSize) {
                        pullFromEndEnable(false);//隐藏加载更多标识
                    } else {
                        pullFromEndEnable(true);//显示正在加载更多标识
                    }
                }
                refreshListView(result);
                if (listSelection > 0) {//上拉加载时刷新到上次的位置
                    setListSelection(listSelection);
                }
            } else {
                // Undo the increment from requestLoadMore so the next pull-up asks for the same
                // page again; a failed page 3 leaves currentPage at 2.
                if (currentPage > 1) {
                    currentPage--;
                }
                UiUtils.updateAndLogin(tasklistentity.success, tasklistentity.message, getActivity());
            }
        }
    }

    @Override
    protected void onHttpFailure(final String httpCode, String errorMsg) {
        super.onHttpFailure(httpCode, errorMsg);
        if (currentPage > 1) {
            currentPage--;
        }
        showNoDataHint();
    }

    private void refreshListView(List<TaskListEntityNew.ResultBean> entityList) {
        // The hint is decided from the accumulated field, not the argument. A new adapter is built
        // on every response, which is why the caller sets the selection afterwards.
        showNoDataHint();
        TaskListAdapterNew listAdapter = new TaskListAdapterNew(getActivity(), R.layout.list_item_tasklist, entityList,false);
        listView.setAdapter(listAdapter);
    }

    private void addFooterView() {
        listView.removeFooterView(mView);
        if (listView.getFooterViewsCount() <= 1) {
            listView.addFooterView(mView, null, false);
        }
    }


    private void showNoDataHint() {
        // Any loaded row hides the hint; a failure that leaves the list empty shows it.
        if (result != null && result.size() > 0) {
            hideNoDatas();
        } else {
            showNoDatas();
        }
    }
}

/*
 * Shows a paged list of task rows requested with type "curTask" and renders them with
 * TabYhqListAdapter. Resume, pull-down refresh and load-more all set currentPage and call
 * requestNetwork, which starts an RSAUploadTask for the TASK protocol. onHttpSuccess merges each
 * page into the shared result list, sets whether pull-up loading is allowed, rebuilds the adapter
 * and restores the scroll position. Failures roll currentPage back so that the next load-more
 * retries the page that failed.
 */
package com.veltanex.leyou_odp.feas.fragment;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.adapter.TabYhqListAdapter;
import com.veltanex.leyou_odp.feas.network.Protocol;
import com.veltanex.leyou_odp.feas.response.TaskListEntity;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TabYhqDjqFragment extends BaseRefreshListFragment {
    /**
     * Rows from every loaded page. The list is cleared on a page-1 reply, grows with each later
     * page, and is passed as the same object to each new adapter.
     */
    private List<TaskListEntity.TaskList> result = new ArrayList<>();

    /**
     * Footer view, inflated again on every onResume and shown after the final, short page.
     */
    private View mView; //分割线

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null) {
            mView = LayoutInflater.from(getActivity()).inflate(R.layout.foot_view, null);
            listView.setDividerHeight(1);
            listView.removeFooterView(mView);//这行代码在最前面执行屏蔽掉底部最后分割线

            // Resuming always reloads from page 1 with 15 rows per page.
            pageSize = 15;
            currentPage = 1;
            requestNetwork(true);
        }
    }

    /**
     * Left empty; loading starts from onResume.
     */
    @Override
    protected void getDataListFromServer() {
    }

    @Override
    protected void requestRefresh() {
        listView.removeFooterView(mView);//这行代码在最前面执行屏蔽掉底部最后分割线

        currentPage = 1;
        requestNetwork(true);
    }

    @Override
    protected void requestLoadMore() {
        // The page number is raised before sending; onHttpSuccess on an unsuccessful reply, or
        // onHttpFailure, lowers it again.
        currentPage++;

        requestNetwork(true);
    }

    private void requestNetwork(boolean isShowProgress) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", "curTask");
        params.put("page", "" + currentPage);
        params.put("pageSize", "" + pageSize);

        // The reply comes back asynchronously through onHttpSuccess, checked for the TASK type, or
        // through onHttpFailure.
        new RSAUploadTask(Protocol.ProtocolType.TASK, params, TaskListEntity.class).execute();
        setProgressShown(isShowProgress);
    }

    @Override
    protected void onHttpSuccess(Protocol.ProtocolType type, Object result) {
        super.onHttpSuccess(type, result);
        if (type == Protocol.ProtocolType.TASK) {
            TaskListEntity taskEntity = (TaskListEntity) result;

            // A null success value does not match "1" and falls into the else branch.
            if (TextUtils.equals(taskEntity.success, "1")) {
                int previousListSize = 0;
                if (taskEntity.result != null) {
                    if (currentPage == 1) {
                        this.result.clear();
                    }

                    //记录原来list长度，用于新数据加载后滚动到上次刷新的初始位置
                    previousListSize = this.result.size();

                    // Example with pageSize 15: 30 rows are held and page 3 returns 15.
                    // previousListSize becomes 30 and the list becomes 45. Because 15 is not below
                    // 15, pull-up stays enabled, and the list is positioned at row 30.
                    this.result.addAll(taskEntity.result);

                    //加载完成，又不满15条
                    if (taskEntity.result.size() < pageSize) {
                        if (this.result.size() > 0)
                            addFooterView();
                        pullFromEndEnable(false);// 禁止上拉加载
                    } else
                        pullFromEndEnable(true);// 允许上拉加载
                }

                // This also runs when taskEntity.result is null, so the adapter is rebuilt over
                // the unchanged rows.
                refreshListView(this.result);

                if (previousListSize > 0)
                    //设置ListView位置到上次浏览项
                    setListSelection(previousListSize);
            } else {
                // Steps back from the failed page so the next pull retries it; the page never
                // drops below 1.
                if (currentPage > 1)
                    currentPage--;
                UiUtils.updateAndLogin(taskEntity.success, taskEntity.message, getActivity());
            }
        }
    }

    @Override
    protected void onHttpFailure(String errorNo, String strMsg) {
        super.onHttpFailure(errorNo, strMsg);
        if (currentPage > 1)
            currentPage--;

        showNoDataHint();
    }

    private void refreshListView(List<TaskListEntity.TaskList> data) {
        showNoDataHint();

        // Building a new adapter resets the scroll; onHttpSuccess repositions afterwards with
        // setListSelection.
        TabYhqListAdapter taskListsAdapter = new TabYhqListAdapter<>(getActivity(), R.layout.list_item_tab_yhq, data);
        listView.setAdapter(taskListsAdapter);

    }

    private void addFooterView() {
        // The view is removed before it is re-added so it cannot appear twice. It is re-added, not
        // selectable, only while at most one footer is present.
        listView.removeFooterView(mView);//这行代码在最前面执行屏蔽掉底部最后分割线
        if (listView.getFooterViewsCount() <= 1) {
            listView.addFooterView(mView, null, false);
        }
    }

    private void showNoDataHint() {
        // Switches between the list and the empty-state hint depending on whether any rows are
        // held.
        if (result != null && result.size() > 0)
            setNoDatasLayoutVisibility();
        else
            showNoDatasHint();//暂无可用优惠券提示

    }

}

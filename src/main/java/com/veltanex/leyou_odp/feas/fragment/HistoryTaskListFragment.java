/*
 * Loads the user's history tasks in pages of 15 through RSAUploadTask and shows them in a list
 * with an empty-state hint. The request carries a customer id kept in preferences when one is
 * saved, and that choice also picks TASK or STORELIST_TASK as the protocol type; onHttpSuccess
 * accepts either. Page 1 is requested when the view is created, on refresh, on tab selection and
 * when the string REFRESH is posted on the default EventBus. Load-more moves the page forward, and
 * failures step it back. Registration with EventBus in onViewCreated is paired with unregistration
 * in onDestroy.
 */
package com.veltanex.leyou_odp.feas.fragment;

import android.os.Bundle;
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
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 任务列表数据
 */
public class HistoryTaskListFragment extends BaseRefreshListFragment {
    /**
     * String to post on the default EventBus to make this list reload from page 1.
     */
    public final static String REFRESH = "REFRESH";
    private List<TaskListEntityNew.ResultBean> result = new ArrayList<>();
    private View mView;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (getActivity() != null) {
            // Footer view is removed before each page-1 load; ListView.removeFooterView simply
            // returns false when the view is not attached.
            mView = LayoutInflater.from(getActivity()).inflate(R.layout.foot_view, null);
            // Registered here and unregistered in onDestroy; the view can be created more than
            // once before destruction, so register only when not already registered.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }

            listView.setDividerHeight(1);
            listView.removeFooterView(mView);

            // Overrides the inherited page size, and the same 15 is used for the request and for
            // the short-page check.
            pageSize = 15;

            currentPage = 1;
            requestNetwork(true);
        }
    }

    /**
     * Receives every String posted on the default EventBus, and only REFRESH triggers a reload.
     */
    @Subscribe
    public void onEvent(String refresh) {
        if (TextUtils.equals(REFRESH, refresh)) {
            listView.removeFooterView(mView);
            currentPage = 1;
            requestNetwork(true);
        }
    }

    @Override
    public void onFragmentSelected() {
        super.onFragmentSelected();

        // Selection can arrive before the view exists or after the fragment is detached, so the
        // reload runs only when the list and activity are present.
        if ((getActivity() != null && isAdded()) && listView != null) {
            listView.removeFooterView(mView);

            currentPage = 1;
            requestNetwork(true);
        }
    }

    @Override
    protected void requestRefresh() {
        listView.removeFooterView(mView);
        currentPage = 1;
        requestNetwork(true);
    }

    @Override
    protected void requestLoadMore() {
        currentPage += 1;
        requestNetwork(true);
    }

    /**
     * Left empty because the first load is started from onViewCreated.
     */
    @Override
    protected void getDataListFromServer() {

    }

    /** 网络请求调用 */
    private void requestNetwork(boolean isShowLoading) {
        Map<String, String> map = new HashMap<>();
        map.put("type", "hisTask");
        map.put("page", currentPage + "");
        map.put("pageSize", pageSize + "");

        // 有门店列表保存的客户 id 时按该客户查询
        String fromStoreListCustomerId = PreferenceSettings.getSettingString(mContext,
                PreferenceSettings.SettingsField.FROM_STORE_LIST, "");
        // With no stored id, customerId is sent as an empty string and TASK is used; with one, the
        // id is sent and STORELIST_TASK is used.
        map.put("customerId", !TextUtils.isEmpty(fromStoreListCustomerId) ? fromStoreListCustomerId : "");
        Protocol.ProtocolType protocolType = TextUtils.isEmpty(fromStoreListCustomerId)
                ? Protocol.ProtocolType.TASK : Protocol.ProtocolType.STORELIST_TASK;

        // Matching protocol types are handled in onHttpSuccess; the progress indicator is shown
        // after the task starts.
        new RSAUploadTask(protocolType, map, TaskListEntityNew.class).execute();

        setProgressShown(isShowLoading);
    }

    @Override
    protected void onHttpSuccess(Protocol.ProtocolType what, Object entity) {
        super.onHttpSuccess(what, entity);

        // Replies for other protocol types are ignored here.
        if (what == Protocol.ProtocolType.TASK || what == Protocol.ProtocolType.STORELIST_TASK) {
            TaskListEntityNew tlen = (TaskListEntityNew) entity;
            // Only a success code of "1" updates the list; any other code steps the page back and
            // passes the code and message to UiUtils.updateAndLogin.
            if (TextUtils.equals(tlen.success, "1")) {
                int lastDatasSize = 0;

                if (tlen.result != null) {
                    if (currentPage == 1) {
                        result.clear();
                    }

                    lastDatasSize = result.size();
                    result.addAll(tlen.result);

                    // A short page ends paging: with pageSize 15, a reply of 9 disables pull-up
                    // loading.
                    if (tlen.result.size() < pageSize) {
                        int realyCount = result == null ? 0 : result.size();
                        pullFromEndEnable(false);
                    } else {
                        pullFromEndEnable(true);
                    }
                }

                refreshListView(result);

                // Jumps to the first newly added row after a load-more; on page 1 lastDatasSize is
                // 0, so the list stays at the top.
                if (lastDatasSize > 0) {
                    // 刷新完成, 移动到列表中较靠前的位置
                    setListSelection(lastDatasSize);
                }

            } else {
                if (currentPage > 1) {
                    currentPage--;
                }
                UiUtils.updateAndLogin(tlen.success, tlen.message, getActivity());
            }
        }
    }

    @Override
    protected void onHttpFailure(String errorInfo, String other) {
        super.onHttpFailure(errorInfo, other);
        // Transport failures also undo a load-more increment, so the next pull retries the same
        // page.
        if (currentPage > 1) {
            currentPage--;
        }

        showNoDataHint();
    }

    private void refreshListView(List<TaskListEntityNew.ResultBean> dataList) {
        showNoDataHint();

        // A fresh adapter over the shared result list is installed on every reply, so the scroll
        // position is not carried over except through setListSelection.
        TaskListAdapterNew adapter = new TaskListAdapterNew(getActivity(), R.layout.list_item_tasklist, dataList, false);
        listView.setAdapter(adapter);
    }

    private void addFooterView() {
        listView.removeFooterView(mView);

        if (listView.getFooterViewsCount() <= 1) {
            listView.addFooterView(mView, null, false);
        }
    }

    /**
     * Any rows hide the no-data view; an empty list shows it.
     */
    private void showNoDataHint() {
        if (result != null && result.size() > 0) {
            hideNoDatas();
        } else {
            showNoDatas();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onViewCreated.
        EventBus.getDefault().unregister(this);
    }
}

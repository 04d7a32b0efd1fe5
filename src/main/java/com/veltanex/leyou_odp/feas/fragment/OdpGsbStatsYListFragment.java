/*
 * Shows one statistics list as a paged pull-to-refresh list from the REBATEODELIST endpoint; the
 * host picks type M or P through the GSB_TYPE argument. Each request sends the page, the page
 * size, that type, and the user id stored in preferences as odpId. The first load, pull-down and
 * tab selection each restart at page 1, and pull-up moves to the next page. Pages are collected
 * with page 1 replacing the list, and a failed or rejected load-more page rolls the counter back.
 */
package com.veltanex.leyou_odp.feas.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.veltanex.leyou_odp.feas.adapter.OdpGsbStatsYListAdapter;
import com.veltanex.leyou_odp.feas.network.Protocol;
import com.veltanex.leyou_odp.feas.response.RebateDetailList;
import com.veltanex.leyou_odp.feas.response.RebateDetailListEntity;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OdpGsbStatsYListFragment extends BaseRefreshListFragment {
    private List<RebateDetailList> waitingLists = new ArrayList<>();
    private String gsbType;
    /**
     * Argument key under which the host fragment passes the type.
     */
    public static final String GSB_TYPE = "gsb_type";

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        // The type is copied as soon as arguments are set, so it is in place before any request is
        // built.
        gsbType = args.getString(GSB_TYPE);
    }

    @Override
    protected void getDataListFromServer() {
        // Unlike the order lists, the first load also resets to page 1.
        currentPage = 1;
        requestNetwork(true);
    }

    @Override
    protected void requestRefresh() {
        currentPage = 1;
        requestNetwork(true);
    }

    @Override
    protected void requestLoadMore() {
        currentPage++;
        requestNetwork(true);
    }


    @Override
    public void onFragmentSelected() {
        super.onFragmentSelected();
        // Each time the host pager selects this tab, the list reloads from page 1.
        currentPage = 1;
        requestNetwork(true);
    }

    private void requestNetwork(boolean show) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("page", currentPage + "");
        params.put("pageSize", pageSize + "");
        params.put("type", gsbType);
        // If no user id is stored, odpId is sent empty.
        params.put("odpId", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.USER_ID, ""));
        new RSAUploadTask(Protocol.ProtocolType.REBATEODELIST, params, RebateDetailListEntity.class).execute();
        setProgressShown(show);
    }

    @Override
    protected void onHttpSuccess(final Protocol.ProtocolType action, Object responseBody, String request) {
        super.onHttpSuccess(action, responseBody, request);
        if (action == Protocol.ProtocolType.REBATEODELIST) {
            RebateDetailListEntity waitingListEntity = (RebateDetailListEntity) responseBody;
            if (TextUtils.equals(waitingListEntity.success, "1")) {
                int listSelection = 0;//设置显示到上次刷新的位置
                if (waitingListEntity.result != null) {
                    if (currentPage == 1) {
                        waitingLists.clear();
                    }
                    // Index of the first new row; with a page size of 10, holding 20 rows and
                    // receiving page 3 gives 20.
                    listSelection = waitingLists.size();
                    waitingLists.addAll(waitingListEntity.result);
                    if (waitingListEntity.result.size() < pageSize) {
                        pullFromEndEnable(false);//隐藏加载更多标识
                    } else {
                        pullFromEndEnable(true);//显示正在加载更多标识
                    }
                }
                refreshListView(waitingLists);
                if (listSelection > 0) {//上拉加载时刷新到上次的位置
                    setListSelection(listSelection);
                }
            } else {
                // Undo the load-more increment so the next pull-up retries the same page.
                if (currentPage > 1) {
                    currentPage--;
                }
                if (getActivity() != null) {
                    UiUtils.updateAndLogin(waitingListEntity.success, waitingListEntity.message, getActivity());
                }

            }
        }
    }

    private void refreshListView(List<RebateDetailList> entityList) {
        showNoDataHint();
        // The adapter receives the type along with the rows.
        OdpGsbStatsYListAdapter adapter = new OdpGsbStatsYListAdapter(getActivity(), entityList, gsbType);
        listView.setAdapter(adapter);
    }

    @Override
    protected void onHttpFailure(final String httpCode, String errorMsg) {
        super.onHttpFailure(httpCode, errorMsg);
        if (currentPage > 1) {
            currentPage--;
        }
        showNoDataHint();
    }

    private void showNoDataHint() {
        // An empty list shows the no-data hint; any rows hide it through
        // setNoDatasLayoutVisibility.
        if (waitingLists != null && waitingLists.size() <= 0) {
            showNoDatasHint();
        } else {
            setNoDatasLayoutVisibility();
        }
    }
}

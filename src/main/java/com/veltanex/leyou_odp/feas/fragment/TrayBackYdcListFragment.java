/*
 * Lists trays with status "CONFIRM" for the user id stored under PLT_USER_ID, fetched page by page
 * from ApiTrayBackList. onResume, tab selection and pull-to-refresh reset to page 1 and request.
 * Load-more advances the page and rolls it back on failure. Each successful reply merges its rows
 * into `result` and hands that list to a new TrayBackListAdapter. getDataListFromServer does
 * nothing, so loading comes only from these hooks.
 */
package com.veltanex.leyou_odp.feas.fragment;

import android.view.LayoutInflater;
import android.view.View;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.adapter.TrayBackListAdapter;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.response.TrayEntity;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TrayBackYdcListFragment extends BaseRefreshListFragment {
    /**
     * Rows gathered across pages; a page 1 reply clears it before adding.
     */
    private List<TrayEntity.Tray> result = new ArrayList<>();
    /**
     * Footer view inflated anew on each onResume; removeFooterView only matches this exact
     * instance.
     */
    private View mView;

    @Override
    public void onResume() {
        super.onResume();
        if(getActivity()!=null){
            mView = LayoutInflater.from(getActivity()).inflate(R.layout.foot_view, null);
            listView.setDividerHeight(1);
            listView.removeFooterView(mView);
            // The page size is fixed at 15 before the first request; only a full 15-row page keeps
            // load-more on.
            pageSize = 15;
            currentPage = 1;
            requestNetwork(true);
        }
    }

    @Override
    public void onFragmentSelected() {
        super.onFragmentSelected();
        // Skips the request when the fragment is not attached or its list view does not exist yet.
        if(getActivity()==null||!isAdded()||listView==null){
            return;
        }
        listView.removeFooterView(mView);
        currentPage = 1;
        requestNetwork(true);
    }

    @Override
    protected void getDataListFromServer() {

    }

    @Override
    protected void requestRefresh() {
        listView.removeFooterView(mView);
        currentPage = 1;
        requestNetwork(true);
    }

    @Override
    protected void requestLoadMore() {
        // Advanced before sending; the failure callback undoes it.
        currentPage++;
        requestNetwork(true);
    }

    private void requestNetwork(boolean pro) {
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.PLT_USER_ID, ""));
        map.put("status","CONFIRM");
        map.put("page",currentPage+"");
        map.put("size",pageSize+"");
        setProgressShown(pro);
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiTrayBackList.class).getCall(map)
                .enqueue(new MyRetrfitCallback<TrayEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(TrayEntity data) {
                        setProgressShown(false);
                        pullRefreshListView.onRefreshComplete();
                        int itemPosition = 0;
                        if (data.data != null) {
                            if (currentPage == 1) {
                                result.clear();
                            }
                            // With 15 rows shown and a full page 2, itemPosition is 15 and the
                            // list scrolls to the first new row; page 1 gives 0, so there is no
                            // jump.
                            itemPosition = result.size();
                            result.addAll(data.data);
                            // A reply with fewer than 15 rows is taken as the last page.
                            if (data.data.size() < pageSize) {   //设置是否可加载更多
                                pullFromEndEnable(false);
                            } else {
                                pullFromEndEnable(true);
                            }
                        }
                        refreshListView(result);
                        if (itemPosition > 0) {
                            setListSelection(itemPosition);
                        }
                    }

                    @Override
                    public void onApiOrHttpFailure(String message) {
                        setProgressShown(false);
                        // Restores the page advanced by load-more so a retry asks for it again.
                        if (currentPage > 1) {
                            currentPage--;
                        }
                        pullRefreshListView.onRefreshComplete();
                        showNoDataHint();
                        UiUtils.showCrouton(getActivity(), message);
                    }
                });
    }

    private void refreshListView(final List<TrayEntity.Tray> result) {
        showNoDataHint();
        // A new adapter wraps the shared result list on every reply.
        TrayBackListAdapter adapter = new TrayBackListAdapter(getActivity(),R.layout.list_item_tuopanlist, result,false);
        listView.setAdapter(adapter);
    }

    private void addFooterView() {
        listView.removeFooterView(mView);
        // Adds the footer only when at most one footer is attached, after removing this instance.
        if (listView.getFooterViewsCount() <= 1) {
            listView.addFooterView(mView, null, false);
        }
    }

    private void showNoDataHint() {
        // Any rows hide the no-data view; an empty list shows it.
        if (result != null && result.size() > 0) {
            hideNoDatas();
        } else {
            showNoDatas();
        }
    }

}

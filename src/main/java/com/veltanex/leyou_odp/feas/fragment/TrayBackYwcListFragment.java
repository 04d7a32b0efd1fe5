/*
 * Shows the current user's finished tray hand-in records as a paged, pull-to-refresh list.
 * Resuming, being selected, pulling to refresh and loading more each set currentPage and then call
 * requestNetwork. requestNetwork sends the user id from preferences, status FINISH, page and size
 * through Retrofit. Its callback either replaces or appends to the shared result list and rebuilds
 * the adapter. On failure the callback rolls back a raised page number so the next load-more asks
 * for that page again.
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
import java.util.Map;

/**
 * 司机上交托盘项目明细
 */

public class TrayBackYwcListFragment extends BaseRefreshListFragment {

    /**
     * Rows from every page loaded so far. It is cleared only when a page-1 response arrives with
     * data, so a failed refresh leaves the old rows on screen.
     */
    private List<TrayEntity.Tray> result = new ArrayList<>();
    private View mView;

    public TrayBackYwcListFragment() {
    }

    @Override
    protected void getDataListFromServer() {
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null) {
            // Inflated without a parent and replaced with a new view on every resume.
            mView = LayoutInflater.from(getActivity()).inflate(R.layout.foot_view, null);

            TrayBackYwcListFragment.this.listView.setDividerHeight(1);
            // 加载前 去除原先footerView
            listView.removeFooterView(mView);
            // pageSize is fixed at 15 here, and every later request in this fragment reuses it.
            pageSize = 15;
            currentPage = 1;
            requestNetwork(true);
        }
    }

    @Override
    public void onFragmentSelected() {
        super.onFragmentSelected();
        // The fragment can be selected before it is attached or before its list view exists, so
        // the reload is skipped in those states.
        if (getActivity() == null || !isAdded() || listView == null ) {
            return;
        }
        listView.removeFooterView(mView);
        currentPage = 1;
        requestNetwork(true);
    }

    @Override
    protected void requestRefresh() {
        listView.removeFooterView(mView);
        currentPage = 1;
        requestNetwork(true);
    }

    @Override
    protected void requestLoadMore() {
        // The page number is raised before the request and is lowered if the request fails, so
        // the next load-more asks for that page again.
        currentPage ++;
        requestNetwork(true);
    }

    private void requestNetwork(final boolean showProgress) {

        Map<String, String> maps = new HashMap<>();
        maps.put("userId", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.PLT_USER_ID, ""));
        maps.put("status", "FINISH");//查询上交托盘记录
        // Pages are 1-based; page 1 is the one that clears result.
        maps.put("page",""+currentPage);
        maps.put("size", pageSize + "");

        setProgressShown(showProgress);

        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiTrayBackList.class).getCall(maps).enqueue(new MyRetrfitCallback<TrayEntity>(getActivity()) {
            @Override
            public void onApiSuccess(TrayEntity trayEntity) {

                setProgressShown(false);
                pullRefreshListView.onRefreshComplete();

                // Holds the row count from before this page was appended, so the list can scroll
                // to the first new row. It stays 0 for page 1, and for page 1 no selection is
                // made.
                int positionIndex = 0;
                if (trayEntity.data != null) {

                    if (currentPage == 1) {// clear old data
                        result.clear();
                    }

                    // With 15 rows already shown and page 2 returning 15 more, positionIndex is
                    // 15. Row 15 is the first row of page 2.
                    positionIndex = result.size();
                    result.addAll(trayEntity.data);

                    // 如果返回的数据小于每页显示的pageSize ，说明没有更多数据了，取消加载更多
                    if (trayEntity.data.size() < pageSize) {
                        // A short page means the server has nothing after it, so pulling from the
                        // end is turned off. A full page of 15 keeps it on, even if that page
                        // happens to be the last.
                        pullFromEndEnable(false);
                    } else {
                        pullFromEndEnable(true);
                    }

                }
                // Also runs when data is null, which redraws the rows already held.
                refreshListView(result);

                if (positionIndex > 0) {
                    // setAdapter in refreshListView resets the scroll, so this moves the view back
                    // to where the appended rows start.
                    setListSelection(positionIndex);
                }

            }

            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                // Page 1 is never lowered. A raised page is lowered to undo requestLoadMore.
                if (currentPage > 1) {
                    currentPage--;
                }
                pullRefreshListView.onRefreshComplete();
                // Rows kept from earlier pages stay visible; the empty hint appears only if result
                // is empty.
                showNoDataHint();
                UiUtils.showCrouton(getActivity(), message);
            }


        });
    }

    private void refreshListView(List<TrayEntity.Tray> result) {
        showNoDataHint();
        // A new adapter is built over the same result list on each call.
        TrayBackListAdapter<TrayEntity.Tray> adapter = new TrayBackListAdapter<TrayEntity.Tray>(getActivity(), R.layout.list_item_tuopanlist, result, true);

        listView.setAdapter(adapter);
    }

    private void addFooterView() {
        // 加载前 去除原先footerView 保证至多加载一个footerView
        listView.removeFooterView(mView);
        // mView is removed before this check, so it is never attached twice; it is added as a
        // footer that cannot be selected.
        if (listView.getFooterViewsCount() <= 1) {
            listView.addFooterView(mView, null, false);
        }
   }

    private void showNoDataHint() {
        if (result != null && result.size() > 0) {
            hideNoDatas();
        } else {
            showNoDatas();
        }
    }
}

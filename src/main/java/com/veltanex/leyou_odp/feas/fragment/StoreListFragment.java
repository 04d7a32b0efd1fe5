/*
 * Shows a paged list of stores, loaded with RSAUploadTask under ZC_DSD and received in the
 * two-argument onHttpSuccess. Every onResume resets the page size to 15, returns to page 1 and
 * reloads. Pages after the first are appended, and pull-up loading stays enabled only while full
 * pages arrive.
 */
package com.veltanex.leyou_odp.feas.fragment;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.adapter.StoreListAdapter;
import com.veltanex.leyou_odp.feas.network.Protocol;
import com.veltanex.leyou_odp.feas.response.StoreListEntity;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 门店列表
 */
public class StoreListFragment extends BaseRefreshListFragment {
    /**
     * Footer view inflated from foot_view on each resume.
     */
    private View mView;
    private List<StoreListEntity.StoreList> result = new ArrayList<>();

    /**
     * Reloading in onResume means every return to this screen starts again from page 1 with 15
     * rows per page.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null) {
            mView = LayoutInflater.from(getActivity()).inflate(R.layout.foot_view, null);
            listView.setDividerHeight(1);
            listView.removeFooterView(mView);
            pageSize=15;
            currentPage=1;
            requestNetwork(true);
        }
    }

    /**
     * Left empty because the first load is made from onResume.
     */
    @Override
    protected void getDataListFromServer() {

        }

    @Override
    protected void requestRefresh() {
        listView.removeFooterView(mView);
        currentPage=1;
        requestNetwork(true);
    }
    @Override
    protected void requestLoadMore() {
        // The page is raised before the request.
        currentPage++;
        requestNetwork(true);
    }
    private void requestNetwork(boolean showProgress) {
        Map<String, String> mapValues = new HashMap<>();
        // Both values are sent as strings; for example, page 2 with the size of 15 set in onResume
        // sends page="2" and pageSize="15".
        mapValues.put("page", "" + currentPage);
        mapValues.put("pageSize", "" + pageSize);
        new RSAUploadTask(Protocol.ProtocolType.ZC_DSD, mapValues, StoreListEntity.class).execute();
        setProgressShown(showProgress);
    }

    @Override
    protected void onHttpSuccess(Protocol.ProtocolType type, Object responseBody) {
        super.onHttpSuccess(type, responseBody);
        if (type == Protocol.ProtocolType.ZC_DSD) {
            StoreListEntity contract = (StoreListEntity) responseBody;
            if (TextUtils.equals(contract.success, "1")) {
                int childSelectPosition = 0;
                if (contract.result != null) {
                    if(currentPage==1){
                        result.clear();
                    }
                    // The old size becomes the scroll target: with 15 rows loaded, appending page
                    // 2 selects row 15.
                    childSelectPosition = result.size();
                    result.addAll(contract.result);
                    // Load-more stays on only while a full page was returned.
                    pullFromEndEnable(contract.result.size() >= pageSize);
                }
                refreshListView(result);
                if (childSelectPosition > 0) {
                    setListSelection(childSelectPosition);
                }
            } else {
                // Any success value other than "1" is passed on with its message to
                // updateAndLogin.
                UiUtils.updateAndLogin(contract.success, contract.message, getActivity());
            }
        }
    }

    @Override
    protected void onHttpFailure(String failResult, String url) {
        super.onHttpFailure(failResult, url);
        showNoDataHint();
    }

    private void refreshListView(final List<StoreListEntity.StoreList> result) {
        showNoDataHint();
        StoreListAdapter adapter = new StoreListAdapter<StoreListEntity.StoreList>(getActivity(), R.layout.list_item_storelist, result);
        listView.setAdapter(adapter);
    }

    /**
     * 添加ListView尾视图
     */
    private void addFooterView() {
        // Removing the footer first keeps it from being attached twice. It is then added only
        // while at most one footer exists, and the false flag makes it unselectable.
        listView.removeFooterView(mView);
        if (listView.getFooterViewsCount() <= 1) {
            listView.addFooterView(mView, null, false);
        }
    }

    private void showNoDataHint() {
        // Any stores hide the no-data view; an empty list shows it.
        if (result != null && result.size() > 0) {
            hideNoDatas();
        } else {
            showNoDatas();
        }
    }

}

/*
 * Shows the user's agreements grouped by type in pages fetched through RSAUploadTask with
 * MY_CONTACTS, and can send a termination request with ABORT_SUBMIT. onHttpSuccess handles both
 * replies: agreement pages replace or extend result, and a successful termination reloads page 1.
 * Page 1 is also requested on every resume, on tab selection and when REFRESH is posted on the
 * default EventBus. refreshListView flattens the groups into one row list, with a header row and a
 * blank row around each group. The loadingMore flag lets the string failure handler undo the page
 * step only for load-more requests.
 */
package com.veltanex.leyou_odp.feas.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.adapter.NewMyAgreementAdapter;
import com.veltanex.leyou_odp.feas.network.Protocol;
import com.veltanex.leyou_odp.feas.response.MyAgreementEntity;
import com.veltanex.leyou_odp.feas.response.UploadEntity;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 我的协议列表
 */
public class MyAgreementListFragment extends BaseRefreshListFragment {
    /**
     * String to post on the default EventBus to reload the agreements from page 1.
     */
    public final static String REFRESH = "MyAgreementListFragment_refresh";
    private List<MyAgreementEntity.MyAgreement> result = new ArrayList<>();
    private View mView;
    /**
     * True from requestLoadMore until the next MY_CONTACTS reply or string failure, so only a
     * failed load-more steps the page back.
     */
    private boolean loadingMore;

    @Override
    public void onResume() {
        super.onResume();
        // Every resume, the first one included, reloads page 1, so a new fragment can send both
        // this request and the one from onViewCreated.
        requestRefresh();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (isAdded() && getActivity() != null) {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            // When the view is recreated with rows still in result, they are shown again without a
            // new request.
            if (result != null && result.size() > 0) {
                refreshListView(result);
            } else {
                requestNetwork(true);
            }
            mView = LayoutInflater.from(getActivity()).inflate(R.layout.foot_view, null);
        }
    }

    @Subscribe
    public void onEvent(String refresh) {
        // Reloads only while attached and only for this fragment's REFRESH string.
        if (isAdded() && getActivity() != null && TextUtils.equals(REFRESH, refresh)) {
            listView.removeFooterView(mView);
            currentPage = 1;
            requestNetwork(true);
        }
    }

    @Override
    public void onFragmentSelected() {
        super.onFragmentSelected();

        if (isAdded() && getActivity() != null && listView != null) {
            listView.removeFooterView(mView);
            currentPage = 1;
            requestNetwork(true);
        }
    }

    @Override
    protected void getDataListFromServer() {

    }

    /**
     * 解约申请
     *
     * @param custContractId
     */
    public void requestAbortContract(String custContractId) {
        Map<String, String> map = new HashMap<>();
        map.put("abortionPic", null);
        map.put("custContractId", custContractId);
        RSAUploadTask rsaUploadTask = new RSAUploadTask(Protocol.ProtocolType.ABORT_SUBMIT, map, UploadEntity.class);
        //显示加载框
        setProgressShown(true);
        rsaUploadTask.execute();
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
        // Marks this request as load-more so the string failure handler knows to undo the
        // increment.
        loadingMore = true;
        requestNetwork(true);
    }

    /** 网络请求调用 */
    private void requestNetwork(boolean isShowLoading) {
        Map<String, String> map = new HashMap<>();
        map.put("page", String.valueOf(currentPage));
        map.put("pageSize", String.valueOf(pageSize));
        map.put("isHistory", null);
        RSAUploadTask rsaUploadTask = new RSAUploadTask(Protocol.ProtocolType.MY_CONTACTS, map, MyAgreementEntity.class);
        setProgressShown(isShowLoading);
        rsaUploadTask.execute();
    }

    @Override
    protected void onHttpSuccess(Protocol.ProtocolType what, Object entity, String tag) {
        super.onHttpSuccess(what, entity, tag);

        if (isAdded() && getActivity() != null) {

            if (what == Protocol.ProtocolType.MY_CONTACTS) {
                // Any MY_CONTACTS reply, success or not, ends the load-more state.
                loadingMore = false;
                MyAgreementEntity myTaskEntity = (MyAgreementEntity) entity;
                // Only a success code of "1" updates the list; any other code steps the page back
                // and passes the code and message to UiUtils.updateAndLogin.
                if (TextUtils.equals(myTaskEntity.success, "1")) {
                    int lastDatasSize = 0;

                    if (myTaskEntity.result != null) {
                        if (currentPage == 1) {
                            result.clear();
                        }

                        lastDatasSize = result.size();
                        result.addAll(myTaskEntity.result);

                        // A short page ends paging: with pageSize 10, a reply of 4 disables
                        // pull-up loading.
                        if (myTaskEntity.result.size() < pageSize) {
                            int realyCount = result == null ? 0 : result.size();
                            pullFromEndEnable(false);
                        } else {
                            pullFromEndEnable(true);
                        }
                    }

                    refreshListView(result);

                    // lastDatasSize counts agreements, while the adapter rows are the flattened
                    // list built in refreshListView.
                    if (lastDatasSize > 0) {
                        // 刷新完成, 移动到列表中较靠前的位置
                        setListSelection(lastDatasSize);
                    }

                } else {
                    if (currentPage > 1) {
                        currentPage--;
                    }
                    if (getActivity() != null && isAdded()) {
                        UiUtils.updateAndLogin(myTaskEntity.success, myTaskEntity.message, getActivity());
                    }
                }
            }
            //解约申请
            if (what == Protocol.ProtocolType.ABORT_SUBMIT) {
                UploadEntity uplaodEntity = (UploadEntity) entity;
                // A successful termination reloads page 1 so the changed agreement is shown with
                // its new state.
                if (TextUtils.equals(uplaodEntity.success, "1")) {
                    UiUtils.showCrouton(getActivity(), uplaodEntity.message);
                    if (isAdded() && getActivity() != null) {
                        listView.removeFooterView(mView);
                        currentPage = 1;
                        requestNetwork(true);
                    }
                } else {
                    UiUtils.updateAndLogin(uplaodEntity.success, uplaodEntity.message, getActivity());
                }
            }

        }
    }

    private void addFooterView() {
        listView.removeFooterView(mView);
        if (listView.getFooterViewsCount() <= 1) {
            listView.addFooterView(mView, null, false);
        }
    }

    @Override
    protected void onHttpFailure(int result, Throwable errorInfo) {
        // This failure path refreshes only the empty-state hint.
        super.onHttpFailure(result, errorInfo);
        showNoDataHint();
    }

    @Override
    protected void onHttpFailure(String url, String msg) {
        super.onHttpFailure(url, msg);
        // Steps back only for a failed load-more: a failure on page 3 returns to 2, and a failed
        // page-1 refresh stays at 1.
        if (loadingMore && currentPage > 1) {
            currentPage--;
        }
        loadingMore = false;
    }

    private void refreshListView(List<MyAgreementEntity.MyAgreement> list) {
        showNoDataHint();
        if (isAdded() && getActivity() != null) {
            List<MyAgreementEntity.Con> temp = new ArrayList<>();
            List<String> title = new ArrayList<>();
            // Flattens each group into a header row with only its type set, then its conList rows,
            // then a blank row; two groups of 3 and 2 give 9 rows. A null conList would make
            // addAll throw.
            for (int i = 0; i < list.size(); i++) {
                MyAgreementEntity.Con con = new MyAgreementEntity.Con();
                con.type = list.get(i).type;
                temp.add(con);
                temp.addAll(list.get(i).conList);
                temp.add(new MyAgreementEntity.Con());
            }
            // The fragment itself is passed to the adapter along with the flattened rows.
            NewMyAgreementAdapter adapter = new NewMyAgreementAdapter(getActivity(), temp, this);
            listView.setAdapter(adapter);
        }

    }

    /**
     * An empty result list shows the no-data hint, and any rows hide it.
     */
    private void showNoDataHint() {
        // hide or show
        if (result != null && result.size() <= 0) {
            showNoDatasHint();
        } else {
            setNoDatasLayoutVisibility();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onViewCreated.
        EventBus.getDefault().unregister(this);
    }
}

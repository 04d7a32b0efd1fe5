/*
 * Shows a paged list of orders queried with status YWC and timeNum 3, reloaded by pull gestures,
 * tab selection and String events on the default EventBus. Each entry point sets currentPage and
 * calls requestNetwork, whose callback clears waitingLists on page 1, appends the returned rows,
 * turns pull-up loading on or off by comparing the page length with pageSize, and rebuilds the
 * adapter through refreshListView. Adapter callbacks open the detail or payment screen, or confirm
 * a dialog and call requestUpNetwork, which posts a refresh event on success. Registration with
 * the bus happens in onViewCreated and is undone in onDestroy; wcThree gates which c_refresh
 * events trigger a reload.
 */
package com.veltanex.leyou_odp.feas.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.GeneralSubActivity;
import com.veltanex.leyou_odp.feas.activity.OrderDetailsActivity;
import com.veltanex.leyou_odp.feas.adapter.ThreeOrderAdapter;
import com.veltanex.leyou_odp.feas.manager.OnDialogButtonClickListener;
import com.veltanex.leyou_odp.feas.network.Protocol;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.response.BaseEntity;
import com.veltanex.leyou_odp.feas.response.WaitingList;
import com.veltanex.leyou_odp.feas.response.WaitingListEntity;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 已完成的三日订单列表
 */
public class WcThreeOrderFragment extends BaseRefreshListFragment {

    /**
     * Event string that reloads page 1 with no progress shown whenever onEvent receives it,
     * whatever wcThree holds; it is also passed to the detail screen as the event_post extra.
     */
    public static final String WC_THREE_F = "wc_three_f";
    /**
     * position and indexY hold the first visible row and that row's top offset in pixels, saved
     * when scrolling stops and reapplied after each adapter rebuild, so the list keeps its spot.
     */
    private int position;
    private int indexY;
    /**
     * Sent as the list filter, handed to the adapter, and checked to choose the detail title and
     * the next status in requestUpNetwork; set to YWC here and not reassigned in this class.
     */
    private String status = "YWC";

    /**
     * Holds every loaded page in order; adapter click positions index into it, and it is cleared
     * only when page 1 returns non-null data.
     */
    private List<WaitingList> waitingLists = new ArrayList<>();

    /**
     * True only after a CTab3 event; the other CTab events reset it, and a c_refresh event reloads
     * the list only while it is true.
     */
    private boolean wcThree = false;

    public WcThreeOrderFragment() {
        // Required empty public constructor
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only pull-down refresh is allowed at first; pull-up is switched on later, in the success
        // callback, once a full page arrives.
        setRefreshListMode(PullToRefreshBase.Mode.PULL_FROM_START);
        //注册EventBus
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }

    @Override
    public void onFragmentSelected() {
        super.onFragmentSelected();
        // Every time the tab is selected, loading restarts from page 1 with the progress view
        // shown.
        currentPage = 1;
        requestNetwork(true);
    }

    @Override
    protected void getDataListFromServer() {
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
        // The page number is raised before the request is sent and is lowered again if the
        // request fails. A failed load-more therefore asks for that page again next time.
        currentPage++;
        requestNetwork(true);
    }

    @Subscribe
    public void onEvent(String c_tab) {
        //完成
        if (c_tab.equals("CTab1")) {
            wcThree = false;
        }
        if (c_tab.equals("CTab2")) {
            wcThree = false;
        }
        if (c_tab.equals("CTab3")) {
            wcThree = true;
        }
        if (c_tab.equals("CTab4")) {
            wcThree = false;
        }
        if (c_tab.equals(WC_THREE_F)) {
            currentPage = 1;
            requestNetwork(false);
        }
        if (c_tab.equals("c_refresh") && wcThree) {
            currentPage = 1;
            requestNetwork(false);
        }

    }

    @Override
    public void onDestroy() {
        // Unregistering here stops the bus from holding this fragment and delivering events to it
        // after destruction.
        super.onDestroy();
        //解注册EventBus
        EventBus.getDefault().unregister(this);
    }

    /**
     * Query fields are strings; timeNum 3 is what separates this list from the one sent with
     * timeNum 1. The callback runs later, so it reads currentPage as it stands when the response
     * arrives.
     */
    private void requestNetwork(boolean isProgressShow) {
        HashMap<String, String> payTypeMap = new HashMap<>();

        payTypeMap.put("status", status);
        payTypeMap.put("timeNum", "3");
        payTypeMap.put("page", currentPage + "");
        payTypeMap.put("pageSize", pageSize + "");
        setProgressShown(isProgressShow);
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiColaOrderList.class)
                .getCall(payTypeMap).enqueue(new MyRetrfitCallback<WaitingListEntity>(getActivity()) {
            @Override
            public void onApiSuccess(WaitingListEntity result) {
                setProgressShown(false);
                // Ends the pull indicator on every success, even when data is null.
                pullRefreshListView.onRefreshComplete();
                int oldSize = 0;
                // With null data, the list and the pull-up state stay as they were, but the
                // adapter is still rebuilt below.
                if (result.data != null) {
                    //如果是刷新或首次加载，则清空list
                    if (currentPage == 1) {
                        waitingLists.clear();
                    }

                    // Size before appending; on page 1 the list was just cleared, so it is 0.
                    // Example with pageSize 10: page 2 returns 10 rows, oldSize is 10, the list
                    // grows to 20 and pull-up stays on; page 3 returns 4 rows, the list reaches 24
                    // and pull-up turns off.
                    oldSize = waitingLists.size();

                    // 刷新界面
                    waitingLists.addAll(result.data);
                    /**主要是用来判断如果返回来了小于page_size的数据什么都不干，如果有数据等于page_size就要执行pullFromEndEnable(true)让上拉加载生效*/
                    if (result.data.size() < pageSize) {
                        pullFromEndEnable(false);
                    } else {
                        pullFromEndEnable(true);
                    }

                }
                refreshListView(waitingLists);
                // 设置刷新后的焦点
                if (oldSize > 0) {
                    // Only a load-more gives oldSize above 0, so only then does the list jump to
                    // the first newly added row.
                    setListSelection(oldSize);
                }
            }

            @Override
            public void onApiOrHttpFailure(String errorMessage) {
                setProgressShown(false);
                // The page is lowered only above 1, so a failed page 1 leaves currentPage at 1.
                if (currentPage > 1) {
                    currentPage--;
                }
                pullRefreshListView.onRefreshComplete();
                UiUtils.showCrouton(getActivity(), errorMessage);
            }
        });
    }

    /**
     * The new status depends on the current one: DFH gives PSZ and PSZ gives YWC. BUT_TYPE YQX is
     * put last under the same key, so it overrides either with DFH. With status YWC and an empty
     * BUT_TYPE, the map holds only id.
     */
    private void requestUpNetwork(boolean isProgressShow, String order_id, String BUT_TYPE) {
        HashMap<String, String> payTypeMap = new HashMap<>();
        // 待发货
        if (status.equals("DFH")) {
            payTypeMap.put("status", "PSZ");
        }
        // 配送中
        if (status.equals("PSZ")) {
            payTypeMap.put("status", "YWC");
        }
        if (BUT_TYPE != null && BUT_TYPE.equals("YQX")) {
            payTypeMap.put("status", "DFH");
        }
        payTypeMap.put("id", order_id);
        setProgressShown(isProgressShow);
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiUpOrder.class)
                .getCall(payTypeMap).enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {
            @Override
            public void onApiSuccess(BaseEntity result) {
                setProgressShown(false);
                // The server's message is shown first. Then a refresh string chosen by status is
                // posted, so other lists reload; c_refresh also comes back to this class's own
                // onEvent.
                UiUtils.showCrouton(getActivity(), result.message);
                //待发货
                if (status.equals("DFH")) {
                    EventBus.getDefault().post("in_dps_refresh");
                }
                //配送中
                if (status.equals("PSZ")) {
                    EventBus.getDefault().post("c_refresh");
                }
                //已撤销
                if (status.equals("YQX")) {
                    EventBus.getDefault().post("w_refresh");
                }
            }

            @Override
            public void onApiOrHttpFailure(String errorMessage) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), errorMessage);
            }
        });
    }

    @Override
    protected void onHttpSuccess(Protocol.ProtocolType type, Object object, String paramsText) {
        super.onHttpSuccess(type, object, paramsText);
        if (type == Protocol.ProtocolType.UP_ORDER) {
            BaseEntity entity = (BaseEntity) object;
            if (TextUtils.equals(entity.success, "1")) {
                UiUtils.updateAndLogin(entity.success, entity.message, getActivity());
                //待发货
                if (status.equals("DFH")) {
                    EventBus.getDefault().post("in_dps_refresh");
                }
                //配送中
                if (status.equals("PSZ")) {
                    EventBus.getDefault().post("c_refresh");
                }
                //已撤销
                if (status.equals("YQX")) {
                    EventBus.getDefault().post("w_refresh");
                }
            } else {
                // Returns when the fragment has no activity, so updateAndLogin is never given a
                // null activity in this branch.
                if (getActivity() == null) {
                    return;
                }
                UiUtils.updateAndLogin(entity.success, entity.message, getActivity());
            }
        }
    }

    private void refreshListView(final List<WaitingList> result) {
        // The empty-page hint is updated first, from the list as it stands now.
        showNoDataHint();
        // A new adapter is built on every call over the same waitingLists object, so click
        // positions and list rows stay in step.
        final ThreeOrderAdapter<WaitingList> adapter = new ThreeOrderAdapter<WaitingList>(
                getActivity(), result,status);
        listView.setAdapter(adapter);
        // Reapplies the spot saved by the scroll listener; on a load-more, the caller's
        // setListSelection then moves it to the first new row.
        listView.setSelectionFromTop(position, indexY);
        listView
                .setOnScrollListener(new AbsListView.OnScrollListener() {

                    @Override
                    public void onScrollStateChanged(AbsListView view,
                                                     int scrollState) {
                        // The spot is saved only when scrolling stops,
                        // using the first visible row and its top offset in pixels.
                        if (scrollState == SCROLL_STATE_IDLE) {
                            position = listView.getFirstVisiblePosition();
                            View v = listView.getChildAt(0);
                            indexY = (v == null) ? 0 : v.getTop();
                        }
                    }

                    @Override
                    public void onScroll(AbsListView view,
                                         int firstVisibleItem,
                                         int visibleItemCount,
                                         int totalItemCount) {

                    }
                });
        adapter.setItemClickListener(new ThreeOrderAdapter.ItemClickListener(){

            @Override
            public void onItemClick(int postion, String id) {
                Intent intent = new Intent(getActivity(),OrderDetailsActivity.class);
                intent.putExtra("pro_id",id);
                // The registration flag comes from the clicked row, found by its position in
                // waitingLists.
                intent.putExtra("user_is_reg",waitingLists.get(postion).isReg);
                if (status.equals("DFH")){
                    intent.putExtra("order_status",getString(R.string.wait_fh_title));
                }else if (status.equals("PSZ")){
                    intent.putExtra("order_status",getString(R.string.in_delivery_title));
                }else if (status.equals("YWC")){
                    intent.putExtra("order_status",getString(R.string.completed_title));
                }
                intent.putExtra("event_post", WcThreeOrderFragment.WC_THREE_F);
                UiUtils.startActivity(getActivity(),intent);
            }

            @Override
            public void onOrderSureClick(int position, final String id) {
                //配送中的订单点击是付款，其他则是是，否弹框
                if (status.equals("PSZ")){
                    Intent intent1 = new Intent(getActivity(), GeneralSubActivity.class);
                    intent1.putExtra("key_title", getString(R.string.fk));
                    intent1.putExtra("key_class", PsFinishFragment.class.getName());
                    intent1.putExtra("order_num",waitingLists.get(position).id);
                    intent1.putExtra("order_m",waitingLists.get(position).payPrice);
                    UiUtils.startActivity(getActivity(),intent1);
                }else{
                    String sureStatus = getString(R.string.deliver_whether);
                    UiUtils.showTwoDialog2(getActivity(), sureStatus
                            , getString(R.string.again_login)
                            , getString(R.string.btn_cancel)
                            , new OnDialogButtonClickListener() {
                                @Override
                                public void butSureClick(String version) {
                                    // An empty BUT_TYPE means the new status is chosen only from
                                    // the current status.
                                    requestUpNetwork(true,id,"");
                                }

                                @Override
                                public void butCancelClick() {
                                }
                            });
                }

            }

            @Override
            public void onRevokeClick(int position, final String id) {
                UiUtils.showTwoDialog2(getActivity(), getString(R.string.revoke_whether)
                        , getString(R.string.again_login)
                        , getString(R.string.btn_cancel)
                        , new OnDialogButtonClickListener() {
                            @Override
                            public void butSureClick(String version) {
                                // YQX makes requestUpNetwork send status DFH, whatever the current
                                // status.
                                requestUpNetwork(true,id,"YQX");
                            }

                            @Override
                            public void butCancelClick() {
                            }
                        });
            }
        });
    }

    @Override
    protected void onHttpFailure(String errorCode, String errorMessage) {
        super.onHttpFailure(errorCode, errorMessage);
        // After the base handling, the empty-page hint is brought in line with the current list
        // size.
        showNoDataHint();
    }

    private void showNoDataHint() {
        // 显示全屏空页面
        if (waitingLists!= null && waitingLists.size() <= 0) {
            showNoDatasHint();
        } else {
            setNoDatasLayoutVisibility();
        }
    }

    /**
     * An overload of setArguments that takes a boolean, so whoever creates the fragment can mark
     * it as the current tab before any CTab event arrives.
     */
    public void setArguments(boolean exit) {
        wcThree = exit;
    }
}

/*
 * Shows a paged list of orders queried with status YWC and timeNum 1, reloaded on pull gestures,
 * tab selection and String events on the default EventBus. Every reload sets currentPage and calls
 * requestNetwork. On success it rebuilds waitingLists, where page 1 replaces and later pages
 * append, turns pull-up loading on or off by page length, and rebuilds the adapter through
 * refreshListView. The adapter's callbacks open detail or payment screens, or call
 * requestUpNetwork after a confirm dialog, and success posts refresh strings on the bus. wcToday,
 * set from CTab events, decides whether c_refresh reloads this list.
 */
package com.veltanex.leyou_odp.feas.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.GeneralSubActivity;
import com.veltanex.leyou_odp.feas.activity.OrderDetailsActivity;
import com.veltanex.leyou_odp.feas.adapter.TodayOrderAdapter;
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
 * 当日列表
 */
public class WcTodayOrderFragment extends BaseRefreshListFragment {
    /**
     * When onEvent receives this string, page 1 reloads with no progress view, whatever wcToday
     * holds; it is also sent to the detail screen as event_post.
     */
    public static final String WC_TODAY_F = "wc_today_f";
    /**
     * position and indexY store the first visible row and its top pixel offset from the last time
     * scrolling stopped; refreshListView restores them after replacing the adapter.
     */
    private int position;
    private int indexY;
    /**
     * Used as the list filter, as the adapter's argument, and in the status checks of the request
     * and click code; it starts as YWC and this class never changes it.
     */
    private String status = "YWC";

    /**
     * Shared by all pages in load order; adapter click positions index into it, and it is cleared
     * only when a page-1 response has non-null data.
     */
    private List<WaitingList> waitingLists = new ArrayList<>();
    /**
     * Set true only by a CTab2 event and false by CTab1, CTab3 and CTab4; it gates reloads on
     * c_refresh.
     */
    private boolean wcToday = false;


    public WcTodayOrderFragment() {
        // Required empty public constructor
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //注册EventBus
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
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
        // The page number goes up before the request and is rolled back if the request fails,
        // so that page is asked for again on the next load-more.
        currentPage++;
        requestNetwork(true);
    }

    @Override
    public void onFragmentSelected() {
        super.onFragmentSelected();
        // Each selection of the tab reloads from page 1 with the progress view shown.
        currentPage = 1;
        requestNetwork(true);
    }

    @Subscribe
    public void onEvent(String c_tab) {
        //完成
        if (c_tab.equals("CTab1")) {
            wcToday = false;
        }
        if (c_tab.equals("CTab2")) {
            wcToday = true;
        }
        if (c_tab.equals("CTab3")) {
            wcToday = false;
        }
        if (c_tab.equals("CTab4")) {
            wcToday = false;
        }
        if (c_tab.equals(WC_TODAY_F)) {
            currentPage = 1;
            requestNetwork(false);
        }
        if (c_tab.equals("c_refresh") && wcToday) {
            currentPage = 1;
            requestNetwork(false);
        }
    }


    /**
     * Builds the query with timeNum 1, which sets it apart from the list sent with timeNum 3; page
     * and pageSize go as decimal strings. currentPage is read again inside the callback when the
     * reply arrives.
     */
    private void requestNetwork(boolean isProgressShow) {
        HashMap<String, String> payTypeMap = new HashMap<>();
        payTypeMap.put("status", status);
        payTypeMap.put("timeNum", "1");
        payTypeMap.put("page", currentPage + "");
        payTypeMap.put("pageSize", pageSize + "");
        setProgressShown(isProgressShow);
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiColaOrderList.class)
                .getCall(payTypeMap).enqueue(new MyRetrfitCallback<WaitingListEntity>(getActivity()) {
            @Override
            public void onApiSuccess(WaitingListEntity result) {
                setProgressShown(false);
                // Stops the pull indicator on any success, including a reply whose data is null.
                pullRefreshListView.onRefreshComplete();
                int oldSize = 0;
                // When data is null, waitingLists and the pull-up state are left as they were, but
                // refreshListView still runs.
                if (result.data != null) {
                    //如果是刷新或首次加载，则清空list
                    if (currentPage == 1) {
                        waitingLists.clear();
                    }

                    // Length before appending, which is 0 on page 1 after the clear. Example with
                    // pageSize 20: page 2 returns 20 rows, so oldSize is 20, the list reaches 40
                    // and pull-up stays on; a later page with 7 rows turns it off.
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
                    // A positive oldSize happens only on load-more, where the view jumps to the
                    // first appended row.
                    setListSelection(oldSize);
                }
            }

            @Override
            public void onApiOrHttpFailure(String errorMessage) {
                setProgressShown(false);
                // The page is lowered only above 1, so a retry asks for the same page and
                // currentPage never drops below 1.
                if (currentPage > 1) {
                    currentPage--;
                }
                pullRefreshListView.onRefreshComplete();
                UiUtils.showCrouton(getActivity(), errorMessage);
            }
        });
    }

    /**
     * The status sent is derived from the current one: DFH becomes PSZ and PSZ becomes YWC.
     * BUT_TYPE YQX is written last under the same key and replaces either with DFH. For status YWC
     * and an empty BUT_TYPE, only id is sent.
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
                // After the server message is shown, a refresh string chosen by status is posted
                // for the other lists; c_refresh is also delivered back to this fragment's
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
                UiUtils.showCrouton(getActivity(),errorMessage);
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
                UiUtils.updateAndLogin(entity.success, entity.message, getActivity());
            }
        }
    }

    private void refreshListView(final List<WaitingList> result) {
        // The empty-page hint is refreshed before the new adapter is attached.
        showNoDataHint();
        // The adapter is rebuilt on every load over the same waitingLists instance, so click
        // positions match rows in that list.
        final TodayOrderAdapter<WaitingList> adapter = new TodayOrderAdapter<WaitingList>(
                getActivity(), result,status);
        listView.setAdapter(adapter);
        // Restores the saved spot; after a load-more, the caller's setListSelection then replaces
        // it with the first new row.
        listView.setSelectionFromTop(position, indexY);
        listView
                .setOnScrollListener(new AbsListView.OnScrollListener() {

                    @Override
                    public void onScrollStateChanged(AbsListView view,
                                                     int scrollState) {
                        // The first visible row and its pixel offset are
                        // saved only once scrolling stops.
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

        adapter.setItemClickListener(new TodayOrderAdapter.ItemClickListener(){

            @Override
            public void onItemClick(int postion, String id) {
                Intent intent = new Intent(getActivity(),OrderDetailsActivity.class);
                intent.putExtra("pro_id",id);
                // The registration flag is read from the clicked row, found by its position in
                // waitingLists.
                intent.putExtra("user_is_reg",waitingLists.get(postion).isReg);

                if (status.equals("DFH")){
                    intent.putExtra("order_status",getString(R.string.wait_fh_title));
                }else if (status.equals("PSZ")){
                    intent.putExtra("order_status",getString(R.string.in_delivery_title));
                }else if (status.equals("YWC")){
                    intent.putExtra("order_status",getString(R.string.completed_title));
                }
                intent.putExtra("event_post",WC_TODAY_F);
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
                                    // The empty BUT_TYPE leaves the new status to depend only on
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
                                // YQX makes requestUpNetwork send status DFH, overriding the value
                                // the current status would give.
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

    //显示全屏空页面
    private void showNoDataHint() {
        // The full-screen empty page shows only when the list has no rows; otherwise it is hidden.
        if (waitingLists != null && waitingLists.size() <= 0) {
            showNoDatasHint();
        } else {
            setNoDatasLayoutVisibility();
        }
    }

    /**
     * This boolean overload sits beside Fragment.setArguments(Bundle) and lets the creator mark
     * this as the current tab before any CTab event arrives.
     */
    public void setArguments(boolean exit) {
        wcToday = exit;
    }

    @Override
    public void onDestroy() {
        // Unregistering stops the bus from keeping this fragment and calling onEvent after it is
        // destroyed.
        super.onDestroy();
        //解注册EventBus
        EventBus.getDefault().unregister(this);
    }

}

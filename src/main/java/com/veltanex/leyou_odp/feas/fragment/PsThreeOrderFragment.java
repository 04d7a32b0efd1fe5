/*
 * Shows a paged, pull-to-refresh list of orders with status "PSZ" and timeNum "3", loaded through
 * Retrofit and drawn by ThreeOrderAdapter. Initial load, refresh, tab selection and the EventBus
 * strings "ps_three_f" and "in_detail_refresh" reload page 1, while load-more fetches the next
 * page. Each response updates waitingLists and then refreshListView rebuilds the adapter. It
 * restores the scroll offset that its scroll listener recorded when scrolling last stopped. Row
 * actions open the details or finish screens, or send a status change through requestUpNetwork. A
 * successful change posts refresh strings for other screens and reloads from page 1.
 */
package com.veltanex.leyou_odp.feas.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Retrofit;

public class PsThreeOrderFragment extends BaseRefreshListFragment {

    /**
     * Handed to the details and finish screens as extras. The same string, received on EventBus,
     * triggers a silent reload of page 1.
     */
    public static final String PS_THREE_F ="ps_three_f";

    ThreeOrderAdapter<WaitingList> adapter;

    /**
     * Status filter for list requests and the adapter. It is private and never reassigned here, so
     * every request sends "PSZ".
     */
    private String status = "PSZ";

    /**
     * Backing list for the adapter and the click handlers, which read rows from it by adapter
     * position.
     */
    private List<WaitingList> waitingLists = new ArrayList<>();


    /**
     * Holds "YQX" after a confirmed revoke and keeps it, so each later successful update also
     * posts "w_refresh".
     */
    private String quxiao = "";
    /**
     * Written by the confirm and revoke handlers; nothing in this class reads it.
     */
    private String positionId;
    /**
     * Together with indexY, holds the first visible row and its pixel offset, recorded when
     * scrolling stops and restored after each adapter rebuild.
     */
    private int position;

    /**
     * True only after "INTab1"; "INTab2" to "INTab4" clear it. It decides whether
     * "in_detail_refresh" reloads this list.
     */
    private boolean psThree = false;
    /**
     * Cleared on a revoke tap and set again 500 ms later, so repeated taps inside that window open
     * only one dialog.
     */
    private boolean isClick = true;
    private int indexY;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts in pull-from-start mode. The pullFromEndEnable calls in requestNetwork then
        // change the end side according to each page's size.
        setRefreshListMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // The registration check keeps a recreated view from registering the same fragment twice;
        // onDestroy undoes it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void getDataListFromServer() {
        currentPage =1;
        requestNetwork(true);
    }

    @Override
    protected void requestRefresh() {
        currentPage =1;
        requestNetwork(true);
    }

    @Override
    protected void requestLoadMore() {
        // Incremented before the request and stepped back on failure, so a failed page is asked for
        // again on the next load-more.
        currentPage++;
        // Shares requestNetwork with full reloads; only currentPage differs, and that decides
        // whether the list is cleared or appended to.
        requestNetwork(true);
    }

    @Override
    public void onFragmentSelected() {
        super.onFragmentSelected();
        currentPage =1;
        requestNetwork(true);
    }

    @Subscribe
    public void onEvent(String event){
        // The checks are independent ifs, so a string may set the tab flag and request a reload in
        // the same call.
        if(event.equals("INTab1")){
            psThree =true;
        }
        if(event.equals("INTab2")){
            psThree =false;
        }
        if(event.equals("INTab3")){
            psThree =false;
        }
        if(event.equals("INTab4")){
            psThree =false;
        }

        if(event.equals("ps_three_f")){
            currentPage =1;
            requestNetwork(false);
        }

        // A details refresh reloads only while "INTab1" was the last tab event seen.
        if(event.equals("in_detail_refresh")&&psThree){
            currentPage =1;
            requestNetwork(false);
        }
    }

    private void requestNetwork(boolean showProgress) {
        // All values go as strings. For example, page 2 with a pageSize of 20 sends "2" and "20"
        // alongside the fixed status and timeNum.
        Map<String, String> map = new HashMap<>();
        map.put("status",status);
        map.put("timeNum","3");
        map.put("page",currentPage+"");
        map.put("pageSize",pageSize+"");

        setProgressShown(showProgress);
        final Retrofit retrfitInstance = RetrfitUtil.getRetrfitInstance(getActivity());
        retrfitInstance.create(API.ApiColaOrderList.class)
                .getCall(map)
                .enqueue(new MyRetrfitCallback<WaitingListEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(WaitingListEntity data1) {
                        setProgressShown(false);
                        pullRefreshListView.onRefreshComplete();
                        // Stays 0 on page 1 or when data is null. Otherwise it holds the size
                        // before appending, which is the index of the first new row. For example,
                        // 40 rows plus page 3 gives 40.
                        int selectedPos=0;
                        if (data1.data != null) {
                            if (currentPage ==1){
                                waitingLists.clear();
                            }
                            selectedPos=waitingLists.size();
                            waitingLists.addAll(data1.data);
                            // With pageSize 20, a reply of 12 rows disables pulling from the end,
                            // and a full 20 enables it again.
                            if(data1.data.size()< pageSize){
                                pullFromEndEnable(false);
                            }else {
                                pullFromEndEnable(true);
                            }
                        }
                        refreshListView(waitingLists);//刷新每页数据
                        // This jump runs after refreshListView has already restored the saved
                        // scroll position, so on later pages the first new row wins.
                        if (selectedPos>0)setListSelection(selectedPos);

                    }

                    @Override
                    public void onApiOrHttpFailure(String errorMsg) {
                        setProgressShown(false);
                        // Undoes the increment from requestLoadMore, but never goes below page 1.
                        if (currentPage > 1) currentPage--;
                        pullRefreshListView.onRefreshComplete();
                        UiUtils.showCrouton(getActivity(), errorMsg);

                    }
                });

    }


    private void requestUpNetwork(boolean showProgress, String status1,
                                  String s, String rebateCashCode) {

        // The order id arrives as status1. The new status is picked from the current one ("DFH"
        // gives "PSZ", "PSZ" gives "YWC"), and the "YQX" marker overrides it with "DFH".
        Map<String, String> map = new HashMap<>();
        if(status.equals("DFH")){
            map.put("status","PSZ");
        }
        if(status.equals("PSZ")){
            map.put("status","YWC");
        }
        // This is checked last so that it replaces a status put above. For example, a revoke with
        // status "PSZ" ends up sending "DFH", not "YWC".
        if(s!=null&&s.equals("YQX")){
            map.put("status","DFH");
        }
        map.put("id",status1);
        map.put("rebateCashCode",rebateCashCode);
        setProgressShown(showProgress);
        final Retrofit retrfitInstance = RetrfitUtil.getRetrfitInstance(getActivity());
        retrfitInstance.create(API.ApiUpOrder.class)
                .getCall(map)
                .enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(BaseEntity dataItem) {
                        setProgressShown(false);
                        UiUtils.showCrouton(getActivity(), dataItem.message);

                        // Other screens reload through these strings; the first two depend on the
                        // current status and the last on the sticky revoke marker.
                        if(status.equals("DFH")){
                            EventBus.getDefault().post("in_dps_refresh");
                        }
                        if(status.equals("PSZ")){
                            EventBus.getDefault().post("c_refresh");
                        }
                        if(quxiao.equals("YQX")){
                            EventBus.getDefault().post("w_refresh");
                        }
                        // Reloads from page 1, so the list is cleared and refilled.
                        currentPage =1;
                        requestNetwork(false);

                    }

                    @Override
                    public void onApiOrHttpFailure(String errorMsg) {
                        setProgressShown(false);
                        UiUtils.showCrouton(getActivity(), errorMsg);

                    }
                });
    }

    @Override
    protected void onHttpSuccess(Protocol.ProtocolType protocolType, Object responseBean, String protocolKey) {
        super.onHttpSuccess(protocolType, responseBean, protocolKey);
        // Handles UP_ORDER replies delivered through the base class protocol path. Here the
        // refresh events are posted before the reload, and the page is not reset.
        if (protocolType == Protocol.ProtocolType.UP_ORDER) {
            final BaseEntity baseEntity = (BaseEntity) responseBean;

            // The string "1" marks success; any other value, or null, goes to the else branch.
            if (TextUtils.equals(baseEntity.success, "1")) {
                UiUtils.updateAndLogin(baseEntity.success,baseEntity.message,getActivity());

                if(status.equals("DFH")){
                    EventBus.getDefault().post("in_dps_refresh");
                }
                if(status.equals("PSZ")){
                    EventBus.getDefault().post("c_refresh");
                }
                if(quxiao.equals("YQX")){
                    EventBus.getDefault().post("w_refresh");
                }
                requestNetwork(false);
            }else {
                // Skips the call when the fragment is no longer attached to an activity.
                if(getActivity()!=null){
                    UiUtils.updateAndLogin(baseEntity.success,baseEntity.message,getActivity());
                }
            }
        }
    }

    @SuppressLint("WrongConstant")
    private void refreshListView(List<WaitingList> list) {
        showNoDataHint();
        // The adapter is replaced on every load, so the scroll position is reapplied just after it
        // is set.
        adapter = new ThreeOrderAdapter<>(getActivity(),list,status);
        listView.setAdapter(adapter);
        // Uses the last recorded row and offset; both start at 0, so the first load shows the top.
        listView.setSelectionFromTop(position,indexY);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                //滚动停止时记录位置
                if(scrollState == SCROLL_STATE_IDLE){
                    position = listView.getFirstVisiblePosition();

                    View v = listView.getChildAt(0);
                    // A null child means the list has no rows on screen; the offset then falls
                    // back to 0.
                    indexY = v == null ? 0:v.getTop();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        ThreeOrderAdapter.ItemClickListener itemClickListener = new ThreeOrderAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position, String proid) {
                Intent mIntent = new Intent(getActivity(), OrderDetailsActivity.class);
                mIntent.putExtra("pro_id",proid);
                // The adapter was built from waitingLists, so the adapter position indexes the
                // tapped row here.
                mIntent.putExtra("user_is_reg",waitingLists.get(position).isReg);
                // Only the statuses "DFH", "PSZ" and "YWC" add an "order_status" label; other
                // values send no label.
                if(status.equals("DFH")){
                    mIntent.putExtra("order_status",getString(R.string.wait_fh_title));
                }else if(status.equals("PSZ")){
                    mIntent.putExtra("order_status",getString(R.string.in_delivery_title));
                }else if(TextUtils.equals(status,"YWC")){
                    mIntent.putExtra("order_status",getString(R.string.completed_title));
                }
                mIntent.putExtra("event_post",PS_THREE_F);
                UiUtils.startActivity(getActivity(), mIntent);
            }

            @Override
            public void onOrderSureClick(int _position, final String proid) {

                positionId =proid;
                // A "PSZ" order opens PsFinishFragment in GeneralSubActivity with its id and pay
                // price, and no request is sent here. Any other status asks for confirmation in a
                // dialog.
                if(status.equals("PSZ")){
                    Intent i = new Intent(getActivity(), GeneralSubActivity.class);
                    i.putExtra("key_title",getString(R.string.fk));
                    i.putExtra("key_class",PsFinishFragment.class.getName());
                    i.putExtra("order_num",waitingLists.get(_position).id);
                    i.putExtra("send_status",PS_THREE_F);
                    i.putExtra("order_m",waitingLists.get(_position).payPrice);
                    UiUtils.startActivity(getActivity(), i);

                }else {
                    String title = getString(R.string.deliver_whether);
                    UiUtils.showTwoDialog2(getActivity(), title, getString(R.string.again_login),
                            getString(R.string.btn_cancel),
                            new OnDialogButtonClickListener() {
                                @Override
                                public void butSureClick(String message) {
                                    // An empty marker leaves the new status to the mapping from
                                    // the current status in requestUpNetwork.
                                    requestUpNetwork(true, proid, "","");
                                }

                                @Override
                                public void butCancelClick() {

                                }
                            });
                }
            }

            @Override
            public void onRevokeClick(int position, final String proid) {
                if(isClick){
                    isClick =false;
                    positionId =proid;
                    String title = getString(R.string.revoke_whether);
                    UiUtils.showTwoDialog2(getActivity(), title, getString(R.string.again_login),
                            getString(R.string.btn_cancel),
                            new OnDialogButtonClickListener() {
                                @Override
                                public void butSureClick(String message) {
                                    // Must be set before the request, because the success callback
                                    // reads it to decide on "w_refresh".
                                    quxiao = "YQX";
                                    requestUpNetwork(true, proid, "YQX","");
                                }

                                @Override
                                public void butCancelClick() {

                                }
                            });
                    // Restores the guard after 500 ms whether or not the dialog was answered.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isClick =true;
                        }
                    },500);
                }
            }
        };

        adapter.setItemClickListener(itemClickListener);
    }


    @Override
    protected void onHttpFailure(String errorCode, String errorMessage) {
        super.onHttpFailure(errorCode, errorMessage);
        showNoDataHint();
    }

    /**
     * An empty list shows the no-data hint; any rows hide it.
     */
    private void showNoDataHint() {
        if (waitingLists!=null&&
                waitingLists.size() <= 0) {
            showNoDatasHint();
        } else {
            setNoDatasLayoutVisibility();
        }
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from EventBus so the destroyed fragment receives no further events.
        EventBus.getDefault().unregister(this);
    }
}

/*
 * Shows a paged, pull-to-refresh list of orders with status "PSZ" and timeNum "7", loaded through
 * Retrofit and drawn by SevenOrderAdapter. Initial load, pull-to-refresh, tab selection and some
 * EventBus strings all reset to page 1 and call requestNetwork; load-more asks for the next page.
 * requestNetwork replaces or extends waitingLists and then rebuilds the adapter and its click
 * listener in refreshListView. Row buttons either open the finish screen or confirm a status
 * change in a dialog and send it through requestUpNetwork. A successful change posts refresh
 * strings on EventBus for other screens and reloads page 1.
 */
package com.veltanex.leyou_odp.feas.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.GeneralSubActivity;
import com.veltanex.leyou_odp.feas.activity.OrderDetailsActivity;
import com.veltanex.leyou_odp.feas.adapter.SevenOrderAdapter;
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

public class PsSevenOrderFragment extends BaseRefreshListFragment {

    /**
     * Passed to the details and finish screens as the "event_post" and "send_status" extras; when
     * this same string arrives in onEvent, page 1 is reloaded without a progress indicator.
     */
    public static final String PS_SEVEN_F ="ps_seven_f";

    SevenOrderAdapter<WaitingList> adapter;

    /**
     * Status filter for list requests and the adapter. It is private and never reassigned here, so
     * each list request sends "PSZ" and requestUpNetwork always takes its "PSZ" branch.
     */
    private String status = "PSZ";

    /**
     * Single backing list shared by the adapter and the click handlers, which look rows up in it
     * by adapter position; it must stay the list passed to the current adapter.
     */
    private List<WaitingList> waitingLists = new ArrayList<>();

    /**
     * Becomes "YQX" once a revoke is confirmed and is not reset afterwards, so every later
     * successful update also posts "w_refresh".
     */
    private String quxiao = "";

    private String positionId;

    private int position;

    /**
     * True only after "INTab1" and false after the other three tab events; it gates the
     * "in_detail_refresh" reload.
     */
    private boolean psSeven = false;
    /**
     * Guard for the revoke button: it is cleared on a tap and set again 500 ms later, so a second
     * tap inside that window shows no second dialog.
     */
    private boolean isClick = true;
    private int indexY;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The guard avoids a second registration when the view is created again while the fragment
        // stays registered; onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }


    @Override
    protected void getDataListFromServer() {
        // Every full reload starts at page 1, so the success handler clears the list instead of
        // appending to it.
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
        // The page is advanced before the request and is rolled back on failure, so a failed
        // load-more asks for that page again on the next try.
        currentPage++;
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
        // Each event string is checked separately rather than with else-if, so one string can flip
        // the tab flag and trigger a reload.
        if(event.equals("INTab1")){
            psSeven =true;
        }
        if(event.equals("INTab2")){
            psSeven =false;
        }
        if(event.equals("INTab3")){
            psSeven =false;
        }
        if(event.equals("INTab4")){
            psSeven =false;
        }

        if(event.equals("ps_seven_f")){
            currentPage =1;
            requestNetwork(false);
        }

        // Reloads only while the flag from "INTab1" is set, so a details refresh is ignored while
        // another tab was last reported.
        if(event.equals("in_detail_refresh")&&psSeven){
            currentPage =1;
            requestNetwork(false);
        }
    }

    private void requestNetwork(boolean showProgress) {

        // Paging parameters come from the base class fields currentPage and pageSize. For example,
        // page 3 with a pageSize of 10 sends "3" and "10" as strings.
        Map<String, String> map = new HashMap<>();
        map.put("status",status);
        map.put("timeNum","7");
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
                        // Zero means no scroll jump. On later pages it becomes the row count
                        // before appending, which is the index of the first new row. For example,
                        // 20 loaded rows plus page 3 gives 20.
                        int selectedPos=0;
                        if (data1.data != null) {
                            if (currentPage ==1){
                                waitingLists.clear();
                            }
                            selectedPos=waitingLists.size();
                        waitingLists.addAll(data1.data);
                            // A short page is taken as the end of the data. With pageSize 10, a
                            // reply of 7 rows turns pulling from the end off, and a reply of 10
                            // turns it on.
                            if(data1.data.size()< pageSize){
                                pullFromEndEnable(false);
                            }else {
                                pullFromEndEnable(true);
                            }
                    }
                        // Runs even when data is null, so the adapter is rebuilt from the
                        // unchanged list and the empty hint is re-evaluated.
                        refreshListView(waitingLists);//刷新每页数据
                        if (selectedPos>0)setListSelection(selectedPos);

                }

                    @Override
                    public void onApiOrHttpFailure(String errorMsg) {
                        setProgressShown(false);
                        // Only a load-more (page above 1) is stepped back. A failed page-1 request
                        // stays on page 1, and the list keeps its old rows.
                        if (currentPage > 1) currentPage--;
                        pullRefreshListView.onRefreshComplete();
                        UiUtils.showCrouton(getActivity(), errorMsg);

                }
                });

    }

    /**
     * status1 is sent as the order "id" and s is an optional marker. The new status depends on the
     * current status: "DFH" sends "PSZ", "PSZ" sends "YWC", and the marker "YQX" overrides either
     * one with "DFH".
     */
    private void requestUpNetwork(boolean showProgress, String status1 ,String s,String rebateCashCode) {

        Map<String, String> map = new HashMap<>();
        if(status.equals("DFH")){
            map.put("status","PSZ");
        }
        if(status.equals("PSZ")){
            map.put("status","YWC");
        }
        // This put comes last and replaces any earlier "status" entry. For example, a revoke while
        // status is "PSZ" first puts "YWC", then sends "DFH".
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

                        // Tells other screens to reload. Which strings are posted follows the
                        // current status and the sticky revoke marker.
                        if(status.equals("DFH")){
                            EventBus.getDefault().post("in_dps_refresh");
                        }
                        if(status.equals("PSZ")){
                            EventBus.getDefault().post("c_refresh");
                        }
                        if(quxiao.equals("YQX")){
                            EventBus.getDefault().post("w_refresh");
                        }

                        // Reloads from page 1, so the list is replaced rather than appended to.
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
        // Handles the base class's protocol callback for UP_ORDER replies, separate from the
        // Retrofit path in requestUpNetwork.
        if (protocolType == Protocol.ProtocolType.UP_ORDER) {
            final BaseEntity baseEntity = (BaseEntity) responseBean;

            if (TextUtils.equals(baseEntity.success, "1")) {
                // The reload keeps the current currentPage value, unlike the Retrofit success
                // path, which resets to 1 first.
                requestNetwork(false);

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
            }else {
                // The failure branch checks for an attached activity before using it, but the
                // success branch does not.
                if(getActivity()!=null){
                    UiUtils.updateAndLogin(baseEntity.success,baseEntity.message,getActivity());
                }
            }
        }
    }

    @SuppressLint("WrongConstant")
    private void refreshListView(List<WaitingList> list) {
        // Runs before the new adapter is set, so the hint reflects the list contents passed in.
        showNoDataHint();
        // A new adapter and click listener are built on each call, so the list position is set by
        // setListSelection after this method returns.
        adapter = new SevenOrderAdapter<>(getActivity(),list,status);
        listView.setAdapter(adapter);

        SevenOrderAdapter.ItemClickListener itemClickListener = new SevenOrderAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position, String proid) {
                Intent mIntent = new Intent(getActivity(), OrderDetailsActivity.class);
                mIntent.putExtra("pro_id",proid);
                // The position comes from the adapter, which was built from waitingLists, so the
                // index matches the row that was tapped.
                mIntent.putExtra("user_is_reg",waitingLists.get(position).isReg);
                // Only "DFH", "PSZ" and "YWC" get an "order_status" label; any other status sends
                // the intent without that extra.
                if(status.equals("DFH")){
                    mIntent.putExtra("order_status",getString(R.string.wait_fh_title));
                }else if(status.equals("PSZ")){
                    mIntent.putExtra("order_status",getString(R.string.in_delivery_title));
                }else if(TextUtils.equals(status,"YWC")){
                    mIntent.putExtra("order_status",getString(R.string.completed_title));
                }
                mIntent.putExtra("event_post",PS_SEVEN_F);
                UiUtils.startActivity(getActivity(), mIntent);
            }

            @Override
            public void onOrderSureClick(int _position, final String proid) {
                positionId =proid;
                // For "PSZ" orders, confirming opens PsFinishFragment inside GeneralSubActivity
                // with the order id and pay price, and no update is sent from here. Other statuses
                // confirm through a dialog.
                if(status.equals("PSZ")){
                    Intent i = new Intent(getActivity(), GeneralSubActivity.class);
                    i.putExtra("key_title",getString(R.string.fk));
                    i.putExtra("key_class",PsFinishFragment.class.getName());
                    i.putExtra("order_num",waitingLists.get(_position).id);
                    i.putExtra("send_status",PS_SEVEN_F);
                    i.putExtra("order_m",waitingLists.get(_position).payPrice);
                    UiUtils.startActivity(getActivity(), i);
                }else {
                    String title = getString(R.string.deliver_whether);
                    UiUtils.showTwoDialog2(getActivity(), title, getString(R.string.again_login),
                            getString(R.string.btn_cancel),
                            new OnDialogButtonClickListener() {
                                @Override
                                public void butSureClick(String message) {
                                    // An empty marker means the new status comes only from the
                                    // current-status mapping in requestUpNetwork.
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
                                // Set before the request so that the success handler sees it and
                                // posts "w_refresh".
                                quxiao = "YQX";
                                requestUpNetwork(true, proid, "YQX","");
                            }

                            @Override
                            public void butCancelClick() {

                            }
                        });
                    // Re-enables the revoke button 500 ms after the tap, whether or not the dialog
                    // has been answered.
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
        // Pairs with the registration in onViewCreated so that the bus stops delivering events to
        // a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }
}

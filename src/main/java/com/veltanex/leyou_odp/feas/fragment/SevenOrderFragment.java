/*
 * Shows a paged list of orders from the last seven days, filtered by the status in `status`,
 * loaded through Retrofit into `waitingLists`. Page 1 replaces the list and later pages are
 * appended to it. Each load rebuilds the adapter and wires its item callbacks. Those callbacks
 * open order details, open a completion form, or ask for confirmation and call requestUpNetwork to
 * change an order's status. A successful change removes the order locally and posts an EventBus
 * string so other lists reload. String events from EventBus switch `seven` on or off, and `seven`
 * decides whether a "w_refresh" event reloads this list.
 */
package com.veltanex.leyou_odp.feas.fragment;

import android.content.Intent;
import android.os.Bundle;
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
import com.veltanex.leyou_odp.feas.tools.DateUtils;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 最近七天订单
 */
public class SevenOrderFragment extends BaseRefreshListFragment {// 待配送
    /**
     * Passed as the "event_post" extra when an order's detail screen is opened from this list.
     */
    public static final String SEVEN_ORDER_F= "seven_f";
    private int position;
    /**
     * Sent as the list filter and handed to the adapter; requestUpNetwork maps it to the next
     * status, and the success handlers use it to choose which refresh event to post.
     */
    private String status="DFH";
    /**
     * Id of the order whose action button was tapped last; the update handlers remove list entries
     * carrying this id.
     */
    private String positionId;
    /**
     * Only while this is true does a "w_refresh" event reload the list; Tab4 and
     * setArguments(true) turn it on.
     */
    private boolean seven = false;
    SevenOrderAdapter<WaitingList> adapter;
    /**
     * Every page loaded so far, in order; it backs the adapter and is cleared when page 1 arrives.
     */
    private List<WaitingList> waitingLists = new ArrayList<WaitingList>();
    private int indexY;
    /**
     * Read from preferences in onViewCreated; showTimeAlert parses it as a long, needs it above
     * zero, and shows it as a number of hours.
     */
    private String time;// 服务器给默认 的时间

    /**
     * The isRegistered check keeps EventBus from registering the same subscriber twice when the
     * view is recreated, which EventBus rejects with an exception.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        time = PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.STATUS_TIME, "");
    }

    /**
     * An initial load always starts again from page 1 with the progress indicator.
     */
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
        // The page is bumped before the request, and a failed request rolls it back.
        currentPage++;
        requestNetwork(true);
    }


    /**
     * Selecting this tab again discards the paging position and reloads from page 1.
     */
    @Override
    public void onFragmentSelected() {
        super.onFragmentSelected();
        currentPage = 1;
        requestNetwork(true);
    }

    /**
     * Each check is a separate if: Tab1 to Tab3 clear `seven` and Tab4 sets it. "detail_ref"
     * always reloads page 1 without a spinner, while "w_refresh" reloads only when `seven` is
     * true.
     */
    @Subscribe
    public void onEvent(String event) {
        if (event.equals("Tab1")) {
            seven = false;
        }
        if (event.equals("Tab2")) {
            seven = false;
        }
        if (event.equals("Tab3")) {
            seven = false;
        }
        if (event.equals("Tab4")) {
            seven = true;
        }
        if (event.equals("detail_ref")) {
            currentPage = 1;
            requestNetwork(false);
        }
        if (event.equals("w_refresh") && seven) {
            currentPage = 1;
            requestNetwork(false);
        }

    }

    /**
     * Every value is sent as a string; for example, currentPage 3 goes out as page="3", with
     * timeNum fixed at "7".
     */
    private void requestNetwork(boolean showProgress) {
        HashMap<String, String> map = new HashMap<>();
        map.put("status",status);
        map.put("timeNum","7");
        map.put("page", "" + currentPage);
        map.put("pageSize", "" + pageSize);

        setProgressShown(showProgress);
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiColaOrderList.class).getCall(map)
                .enqueue(new MyRetrfitCallback<WaitingListEntity>(getActivity()) {
            @Override
            public void onApiSuccess(WaitingListEntity waitingListEntity) {
                SevenOrderFragment.this.setProgressShown(false);
                SevenOrderFragment.this.pullRefreshListView.onRefreshComplete();
                int childSelectPosition = 0;
                // When data is null the list is left as it was, but the adapter below is still
                // rebuilt from it.
                if (waitingListEntity.data != null) {
                    if (currentPage == 1) {
                       waitingLists.clear();
                    }
                    // The old size becomes the row to scroll to, so a loaded page lands on its
                    // first new row; for example, 10 rows plus 10 new ones select row 10. On page
                    // 1 the list was just cleared, so this stays 0 and no scroll happens.
                    childSelectPosition = waitingLists.size();
                    waitingLists.addAll(waitingListEntity.data);
                    // A short page means the server has no more rows, so pull-up loading is
                    // switched off until a full page comes back.
                    if (waitingListEntity.data.size() < pageSize) {
                        pullFromEndEnable(false);
                    }else {
                        pullFromEndEnable(true);
                    }
                }
                // The adapter is recreated around the whole accumulated list, not just the new
                // page.
                refreshListView(waitingLists);
                if (childSelectPosition > 0) {
                    setListSelection(childSelectPosition);
                }
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                SevenOrderFragment.this.setProgressShown(false);
                // Undoes the increment made by requestLoadMore so a retry asks for the same page
                // again; page 1 is never lowered.
                if (SevenOrderFragment.this.currentPage > 1) {
                    SevenOrderFragment.this.currentPage--;
                }
                SevenOrderFragment.this.pullRefreshListView.onRefreshComplete();
                UiUtils.showCrouton(SevenOrderFragment.this.getActivity(), message);
            }
        });
    }

    /**
     * The current status maps to the next one, DFH to PSZ and PSZ to YWC. A msg of "YQX" (sent by
     * revoke) then overwrites that key with DFH. The confirm path passes "", so only the mapping
     * applies.
     */
    private void requestUpNetwork(boolean showProgress, String id, String msg) {
        HashMap<String, String> map = new HashMap<String, String>();
        if(status.equals("DFH")){
            map.put("status","PSZ");
        }
        if(status.equals("PSZ")){
            map.put("status","YWC");
            }
        if(msg!=null&&msg.equals("YQX")){
            map.put("status","DFH");
        }
        map.put("id", id);
        setProgressShown(showProgress);
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiUpOrder.class).getCall(map)
                .enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {
            @Override
            public void onApiSuccess(BaseEntity baseEntity) {
                SevenOrderFragment.this.setProgressShown(false);
                UiUtils.showCrouton(SevenOrderFragment.this.getActivity(), baseEntity.message);
                // Drops the tapped order locally instead of reloading, using the id stored when
                // its button was pressed.
                for (int i = 0; i < waitingLists.size(); i++) {
                    if (waitingLists.get(i).id.equals(positionId)) {
                        waitingLists.remove(i);
                    }
                }
                adapter.notifyDataSetChanged();
                showNoDataHint();
                // Which list is told to reload depends on this fragment's status, so the order
                // shows up in the list for its new state.
                if(status.equals("DFH")){
                    EventBus.getDefault().post("in_dps_refresh");
                }
                if(status.equals("PSZ")){
                    EventBus.getDefault().post("c_refresh");
                }
                if(status.equals("YQX")){
                    EventBus.getDefault().post("w_refresh");
                }
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                SevenOrderFragment.this.setProgressShown(false);
                UiUtils.showCrouton(SevenOrderFragment.this.getActivity(), message);
            }
        });
    }

    /**
     * Handles UP_ORDER results arriving through the base class's callback. A success of "1" is
     * handled like requestUpNetwork's success: the order is removed and the same refresh event is
     * posted.
     */
    @Override
    protected void onHttpSuccess(Protocol.ProtocolType type, Object responseBody, String url) {
        super.onHttpSuccess(type, responseBody, url);
        if (type == Protocol.ProtocolType.UP_ORDER) {
            BaseEntity baseEntity = (BaseEntity) responseBody;
            if (TextUtils.equals(baseEntity.success, "1")) {
                for (int i = 0; i < waitingLists.size(); i++) {
                    if (waitingLists.get(i).id.equals(positionId)) {
                        waitingLists.remove(i);
                    }
                }
                adapter.notifyDataSetChanged();
                showNoDataHint();
                UiUtils.updateAndLogin(baseEntity.success, baseEntity.message, getActivity());
                if(status.equals("DFH")){
                    EventBus.getDefault().post("in_dps_refresh");
                }
                if(status.equals("PSZ")){
                    EventBus.getDefault().post("c_refresh");
                }
                if(status.equals("YQX")){
                    EventBus.getDefault().post("w_refresh");
                }

            } else {
                // The activity is checked because the response can arrive after the fragment has
                // been detached.
                if (getActivity() != null) {
                    UiUtils.updateAndLogin(baseEntity.success, baseEntity.message, getActivity());
                }
            }
        }
    }

    /** 当前日期 */
    private String currentDate() {
        // showTimeAlert compares this formatted date with the stored CURRENT_DATE, so its format
        // decides how often the reminder can reappear.
        long time = System.currentTimeMillis();
        return DateUtils.getDateTime2(time);
    }

    /**
     * The click callbacks below use `position` to index into both waitingLists and result, which
     * line up whenever this is called with waitingLists, as both loaders here do.
     */
    private void refreshListView(final List<WaitingList> result) {
        showNoDataHint();
        adapter = new SevenOrderAdapter<WaitingList>(getActivity(), result,status);
        listView.setAdapter(adapter);
        showTimeAlert(result);// 时间提示
        SevenOrderAdapter.ItemClickListener itemClickListener = new SevenOrderAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position, String id) {
                Intent intent = new Intent(getActivity(), OrderDetailsActivity.class);
                intent.putExtra("pro_id", id);
                intent.putExtra("user_is_reg",waitingLists.get(position).isReg);
                // The detail screen is opened with order_status "DFH" and with SEVEN_ORDER_F as
                // the event source.
                intent.putExtra("order_status", "DFH");
                intent.putExtra("create_time",result.get(position).updateTime);
                intent.putExtra("event_post", SEVEN_ORDER_F);
                UiUtils.startActivity(getActivity(), intent);
            }

            // PSZ orders open the completion form in GeneralSubActivity with the order id and pay
            // price. Other orders get a confirmation dialog, then requestUpNetwork with an empty
            // msg so the status moves forward.
            @Override
            public void onOrderSureClick(int position, String id) {
                positionId = id;
                if(status.equals("PSZ")){
                    Intent intent = new Intent(getActivity(),GeneralSubActivity.class);
                    intent.putExtra("key_title",getString(R.string.fk));// 标题
                    intent.putExtra("key_class", PsFinishFragment.class.getName());
                    intent.putExtra("order_num", waitingLists.get(position).id); // 配送订单
                    intent.putExtra("order_m", waitingLists.get(position).payPrice);
                    UiUtils.startActivity(getActivity(),intent);
                }else{
                    String  dialogMsg=getString(R.string.deliver_whether);
                    UiUtils.showTwoDialog2(getActivity(), dialogMsg, getString(R.string.again_login), getString(R.string.btn_cancel), new OnDialogButtonClickListener() {
                        @Override
                        public void butSureClick(String value) {
                            requestUpNetwork(true, id, "");
                        }
                        @Override
                        public void butCancelClick() {
                        }
                    });
                }

            }

            // Revoking passes "YQX", which makes requestUpNetwork send DFH as the new status.
            @Override
            public void onRevokeClick(int position, String id) {
                positionId=id;
                String  dialogMsg=getString(R.string.revoke_whether);
                UiUtils.showTwoDialog2(getActivity(), dialogMsg, getString(R.string.again_login), getString(R.string.btn_cancel), new OnDialogButtonClickListener() {
                    @Override
                    public void butSureClick(String value) {
                        requestUpNetwork(true, id, "YQX");
                    }
                    @Override
                    public void butCancelClick() {
                    }
                });
            }
        };
        adapter.setItemClickListener(itemClickListener);

    }

    private void showTimeAlert(List<WaitingList> result) {  // 多次接单提示

            // Set when at least one order has an empty activityLabel.
            boolean isTrue = false;
        for (int i = 0; i <result.size() ; i++) {
                    if(TextUtils.isEmpty(result.get(i).activityLabel)){
                        isTrue = true;
                    }
                }

        // The reminder needs an order with no label, a stored hour count above zero, and a
        // non-empty list.
        if (isTrue && !TextUtils.isEmpty(time) && Long.parseLong(time) > 0 && result != null && result.size() > 0) {

            String currentDate = currentDate();
            String valueDate = PreferenceSettings.getSettingString(mContext, PreferenceSettings.SettingsField.CURRENT_DATE, "");
            // The stored date is written only by leftClickListener, so after that choice the
            // dialog stays hidden until the formatted date changes.
            if (!TextUtils.equals(currentDate, valueDate)) {
                UiUtils.showDialogTwoBtnCallBack(getActivity(), "您有新的订单待接单，请在" + time + "小时内确认接单", "去接单", "暂不提醒", new UiUtils.UiUtilsTwoBtnUpdateCallback() {

                    @Override
                    public void leftClickListener() {
                        PreferenceSettings.setSettingString(mContext, PreferenceSettings.SettingsField.CURRENT_DATE, currentDate());
                    }

                    @Override
                    public void rightClickListener() {
                        // Opens the first order in the list with order_status "DJD".
                        Intent intent = new Intent(getActivity(), OrderDetailsActivity.class);
                        intent.putExtra("pro_id", result.get(0).id);
                        intent.putExtra("order_status", "DJD");//dai jie dan
                        intent.putExtra("create_time",result.get(0).updateTime);
                        intent.putExtra("user_is_reg",waitingLists.get(position).isReg);
                        UiUtils.startActivity(getActivity(), intent);
                    }
                });
            }

        }
    }

    @Override
    protected void onHttpFailure(String failResult, String url) {
        super.onHttpFailure(failResult, url);
        showNoDataHint();
    }

    /**
     * An empty list shows the no-data view; any rows hide it again.
     */
    private void showNoDataHint() {
        if (waitingLists != null && waitingLists.size() <= 0) {
            showNoDatasHint();
        } else {
            setNoDatasLayoutVisibility();
        }
    }


    /**
     * Overload used to preset `seven`, which decides whether "w_refresh" events reload this list.
     */
    public void setArguments(boolean seven){
        this.seven = seven;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the registration made in onViewCreated so events stop reaching a destroyed
        // fragment.
        EventBus.getDefault().unregister(this);
    }
}

/*
 * Searches orders by keyword as the user types and lets the user act on each result row. Each text
 * change resets a one-second timer, whose task posts to a main-thread handler that calls
 * requestNetwork for page one. Pull-to-load-more and EventBus string events reuse the same
 * request, and results are paged into waitingLists and redrawn by refreshListView. Row buttons set
 * mStatus before calling requestUpNetwork, which turns that status plus a passed code into the
 * next order status. On success it broadcasts refresh events, including "sign_out", which this
 * activity handles itself by searching again; registration happens in onCreate and ends in
 * onDestroy.
 */
package com.veltanex.leyou_odp.feas.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.adapter.SearchOrderAdapter;
import com.veltanex.leyou_odp.feas.fragment.PsFinishFragment;
import com.veltanex.leyou_odp.feas.manager.OnDialogButtonClickListener;
import com.veltanex.leyou_odp.feas.network.Protocol;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.response.BaseEntity;
import com.veltanex.leyou_odp.feas.response.HistoryListEntity;
import com.veltanex.leyou_odp.feas.response.WaitingList;
import com.veltanex.leyou_odp.feas.response.WaitingListEntity;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 搜索订单
 */
public class SearchOrderActivity extends BaseRefreshListActivity {
    private EditText searchEditText;
    /**
     * Result rows for every loaded page. refreshListView receives this same list object, so the
     * adapter and the click handlers index into it directly.
     */
    private List<WaitingList> waitingLists = new ArrayList<WaitingList>();
    private boolean loadMore = false;
    private View mView;
    SearchOrderAdapter adapter;
    private String positionId;
    /**
     * Pending debounced search. The text callbacks call stopTimer before afterTextChanged calls
     * startTimer, so at most one search is waiting at a time.
     */
    private TimerTask mTimerTask;
    private Timer mTimer;
    /**
     * Event string handled by onEvent, and also passed to the delivery-finish screen as its
     * "send_status" extra.
     */
    public static final String SEARCH_REF = "search_ref";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showSearchLayout();
        searchEditText = (EditText) findViewById(R.id.search_edit);
        searchEditText.setHint(R.string.search_edit_hind);
        searchEditText.addTextChangedListener(textWatcher);
        mView = LayoutInflater.from(getActivity()).inflate(R.layout.foot_view,null);
        EventBus.getDefault().register(this);
        setRefreshListMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // Draws the empty list once so the no-data hint shows before any search.
        refreshListView(waitingLists);
    }

    @Subscribe
    public void onEvent(String str){
        // Restarts from page one with the current text, untrimmed, unlike the timer path, which
        // trims.
        if (str.equals(SEARCH_REF)){
            currentPage=1;
            requestNetwork(true,searchEditText.getText().toString());
        }
        // Also fired by this activity's own requestUpNetwork success, so a status change refreshes
        // these results.
        if (str.equals("sign_out")){
            currentPage=1;
            requestNetwork(true,searchEditText.getText().toString());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    //定时器延迟搜索，防止搜索太快
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Cancels any pending search so that only the last edit within one second triggers a
            // request.
            stopTimer();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            stopTimer();
        }
        @Override
        public void afterTextChanged(Editable s) {
            // Whitespace-only text counts as empty: results are cleared locally, no request is
            // made, and pull-from-start is restored.
            if (TextUtils.isEmpty(searchEditText.getText().toString().trim())) {
                waitingLists.clear();
                refreshListView(waitingLists);
                loadMore = false;
                setRefreshListMode(PullToRefreshBase.Mode.PULL_FROM_START);
            } else {
                // Typing "a" then "b" quickly: "a" schedules a search, the "b" edit cancels it and
                // schedules again, so one request for "ab" goes out a second later. Pulling is
                // disabled meanwhile.
                currentPage = 1;
                startTimer();
                loadMore = true;
                setRefreshListMode(PullToRefreshBase.Mode.DISABLED);
            }
        }
    };

    /**
     * The Timer runs its task on a background thread, so it only posts here. The handler is
     * created while the activity is constructed on the main thread, so the search and its view
     * updates run on the main thread.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Checks the text again because it may have been cleared between scheduling and
            // delivery.
            if (!TextUtils.isEmpty(searchEditText.getText().toString().trim())) {
                requestNetwork(true,searchEditText.getText().toString().trim());
            }
        }
    };

    /**
     * Both references are nulled so startTimer builds new objects, since a cancelled
     * java.util.Timer cannot be scheduled again.
     */
    public void stopTimer(){
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    public void startTimer(){
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(1);
            }
        };

        // A daemon timer thread, created fresh for each search and dropped by stopTimer.
        mTimer = new Timer(true);
        mTimer.schedule(mTimerTask,1000);//1秒后执行搜索
    }

    @Override
    protected void requestRefresh() {
        // The page is reset even when the text is empty and no request follows.
        currentPage = 1;
        // Checks the raw text, so whitespace passes this test and the trimmed (empty) keyword is
        // sent.
        if (TextUtils.isEmpty(searchEditText.getText().toString())) {
            UiUtils.showCrouton(getActivity(), "\u8bf7\u8f93\u5165\u5e97\u94fa\u540d\u79f0");
            // No request is made, so the pull spinner has to be stopped here.
            pullRefreshListView.onRefreshComplete();
        }else {
            requestNetwork(true, searchEditText.getText().toString().trim());
        }
    }

    @Override
    protected void requestLoadMore() {
        // Advanced before the request; the failure callback in requestNetwork steps it back.
        currentPage++;
        requestNetwork(true, searchEditText.getText().toString().trim());
    }

    /**
     * <p>  待接单 -> 请求确认接单
     * <p>  待配送 -> 请求确认发货
     * <p> 配送中 -> 请求确认送达
     * <p>  撤销 -> 请求确认撤销
     * <p>取消 -> 请求确认取消
     */
    String mStatus;
    //确认接单/撤回/取消/ /确认发货/确认送达
    private void requestUpNetwork(boolean retry,final String str,String status){
        // The target status comes from mStatus: "DFH" gives "PSZ", "DJD" gives the passed status
        // or "DFH" when it is empty, and "PSZ" gives "YWC". For example, accepting a "DJD" order
        // with status "" sends status "DFH".
        Map<String,String> map=new HashMap<>();
        if (mStatus!= null || TextUtils.isEmpty(mStatus)){
            if (mStatus.equals("DFH")){
                map.put("status","PSZ");
            }
            if (mStatus.equals("DJD")){
                map.put("status",TextUtils.isEmpty(status)?"DFH":status);
            }
            if (mStatus.equals("PSZ")){
                map.put("status","YWC");
            }
        }
        // An explicit code overrides the mStatus mapping: revoke ("YQX") sends "DFH" and cancel
        // ("QX") sends "YQX".
        if (TextUtils.equals(status,"YQX")){
            map.put("status","DFH");
        }else if (TextUtils.equals(status,"QX")){
            map.put("status","YQX");
        }
        map.put("id", str);
        // The loading view is shown only when retry is true; both callbacks hide it.
        setProgressShown(retry);
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiUpOrder.class).getCall(map).enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {

            @Override
            public void onApiSuccess(BaseEntity data) {
                setProgressShown(false);
                // Tells other screens to reload. The "sign_out" post also reaches this activity's
                // onEvent, which searches again from page one.
                EventBus.getDefault().post("list_refresh");
                EventBus.getDefault().post("sign_out");
                EventBus.getDefault().post("w_refresh");
                EventBus.getDefault().post("in_detail_refresh");
                EventBus.getDefault().post("c_refresh");
                // Success and message both go to updateAndLogin, which reports the server's
                // answer.
                UiUtils.updateAndLogin(data.success, data.message, getActivity());
            }

            @Override
            public void onApiOrHttpFailure(String errorMsg) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), errorMsg);
            }
        });
    }

    //搜索请求
    private void requestNetwork(boolean showLoadingView,final String key) {
        Map<String,String> map=new HashMap<>();
        // The keyword is the only filter; paging uses currentPage and the inherited pageSize.
        map.put("keywords", key);
        map.put("page", String.valueOf(currentPage));
        map.put("pageSize", String.valueOf(pageSize));
        setProgressShown(showLoadingView);
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiColaOrderList.class).getCall(map).enqueue(new MyRetrfitCallback<WaitingListEntity>(getActivity()) {
            @Override
            public void onApiSuccess(WaitingListEntity data) {
                setProgressShown(false);
                pullRefreshListView.onRefreshComplete();
                listView.setVisibility(View.VISIBLE);
                // Stays 0 for page one (the list was just cleared) or when data is null, so the
                // list does not jump in those cases.
                int countSize=0;
                if (data.data != null) {
                    if (currentPage==1){
                        waitingLists.clear();
                    }
                    countSize = waitingLists.size();
                    waitingLists.addAll(data.data);
                    // A short page means there are no more results, so pull-from-end is turned
                    // off. A full page keeps it on for the next load.
                    if (data.data.size()< pageSize){
                        pullFromEndEnable(false);
                    }else{
                        pullFromEndEnable(true);
                    }
                }
                refreshListView(waitingLists);
                // Moves to the first newly added row. With 20 rows shown and 7 more loaded, row 20
                // is selected.
                if (countSize > 0) {
                    setListSelection(countSize);
                }
            }
            @Override
            public void onApiOrHttpFailure(String errorMsg) {
                pullRefreshListView.onRefreshComplete();
                setProgressShown(false);
                // Undoes the increment made by requestLoadMore so a retry asks for the same page.
                // Page one is never decremented.
                if (currentPage > 1) {
                    currentPage--;
                }
                UiUtils.showCrouton(getActivity(), errorMsg);
            }
        });
    }

    @Override
    protected void onHttpSuccess(Protocol.ProtocolType type, Object result, String msg) {
        super.onHttpSuccess(type, result, msg);
        if (null==getActivity()){
            return;
        }
        // For search-log results, only a failed answer is reported.
        if (type== Protocol.ProtocolType.SEARCHLOG){
            HistoryListEntity listEntity = (HistoryListEntity) result;
            if (!TextUtils.equals(listEntity.success, "1")) {
                if (getActivity() != null) {
                    UiUtils.updateAndLogin(listEntity.success, listEntity.message, getActivity());
                }
            }
        }
        if (type==Protocol.ProtocolType.CLEARLOG){

        }
        // Mirrors requestUpNetwork's success handling: on "1" it broadcasts the same five refresh
        // events, and in both cases it reports through updateAndLogin.
        if (type== Protocol.ProtocolType.UP_ORDER){
            BaseEntity entity = (BaseEntity) result;                        //[确认接单] [撤回] [确认取消] [确认发货]  [确认送达] 订单统一操作
            if (TextUtils.equals(entity.success, "1")) {
                EventBus.getDefault().post("list_refresh");
                EventBus.getDefault().post("sign_out");
                EventBus.getDefault().post("w_refresh");
                EventBus.getDefault().post("in_detail_refresh");
                EventBus.getDefault().post("c_refresh");
                UiUtils.updateAndLogin(entity.success, entity.message, getActivity());
            } else {
                if (getActivity() != null) {
                    UiUtils.updateAndLogin(entity.success, entity.message, getActivity());
                }
            }
        }
    }

    @Override
    protected void onHttpFailure(String error, String msg) {
        // After the base handling, the hint is updated to match the current rows.
        super.onHttpFailure(error, msg);
        showNoDataHint();
    }

    /**
     * First visible row and its top offset, saved when scrolling stops so the view can return
     * there after a redraw.
     */
    private int position,indexY;
    //刷新
    private void refreshListView(final List<WaitingList> waitingLists) {
        showNoDataHint();
        // A new adapter is built on every redraw, which would reset scrolling without the restore
        // on the next line.
        adapter = new SearchOrderAdapter<>(getActivity(), waitingLists);
        listView.setAdapter(adapter);
        listView.setSelectionFromTop(position,indexY);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                // Records the position only when scrolling has settled. A missing child view gives
                // offset 0.
                if (i==SCROLL_STATE_IDLE) {
                    position = listView.getFirstVisiblePosition();
                    View itemView = listView.getChildAt(0);
                    indexY = (itemView == null) ? 0 : itemView.getTop();
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i2, int i3) {

            }
        });
        // Row callbacks record the order id and status in positionId and mStatus before opening
        // screens or dialogs.
        SearchOrderAdapter.ItemClickListener listener = new SearchOrderAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position, final String str, final String status) {
                positionId = str;
                mStatus = status;
                Intent intent = new Intent(getActivity(), OrderDetailsActivity.class);
                intent.putExtra("pro_id", str);
                // The position indexes the list given to this method, which is the waitingLists
                // field.
                intent.putExtra("user_is_reg", waitingLists.get(position).isReg);
                // The title and refresh event are chosen by status. Other statuses get neither.
                if (status.equals("DFH")) {                             //订单待发货
                    intent.putExtra("order_status", getString(R.string.wait_fh_title));
                    intent.putExtra("event_post","w_refresh");
                }else if (status.equals("PSZ")) {                       //订单配送中
                    intent.putExtra("order_status", getString(R.string.in_delivery_title));//配送中
                    intent.putExtra("event_post", "in_detail_refresh");
                }else if (TextUtils.equals(status, "YWC")) {                       //订单已完成
                    intent.putExtra("order_status", getString(R.string.completed_title));//完成
                    intent.putExtra("event_post", "c_refresh");
                }else if (TextUtils.equals(status, "DJD")) {                       //订单待接单
                    intent.putExtra("order_status", getString(R.string.waiting_list_title));//待接单
                    intent.putExtra("event_post", "list_refresh");
                }
                intent.putExtra("event_post", "ps_all_f");
                intent.putExtra("event_post", "list_refresh");
                intent.putExtra("event_post", "all_f");
                // UiUtils starts the detail screen with these extras.
                UiUtils.startActivity(getActivity(), intent);
            }

            @Override
            public void onOrderSureClick(final int position, final String str, final String status) {
                positionId = str;
                mStatus = status;
                // Waiting orders get an accept dialog whose request becomes "DFH".
                if (status.equals("DJD")) {
                    String message = getString(R.string.order_whether);
                    UiUtils.showTwoDialog2(getActivity(), message, getString(R.string.again_login), getString(R.string.btn_cancel), new OnDialogButtonClickListener() {
                        @Override
                        public void butSureClick(String msg) {
                            requestUpNetwork(true,str,"");
                        }

                        @Override
                        public void butCancelClick() {

                        }
                    });
                } else if (status.equals("PSZ")) {    //确认送达
                    // Delivery confirmation goes to PsFinishFragment inside GeneralSubActivity
                    // with the order id and pay price, instead of calling requestUpNetwork here.
                    Intent intent = new Intent(getActivity(), GeneralSubActivity.class);
                    intent.putExtra("key_title", getString(R.string.fk));
                    intent.putExtra("key_class", PsFinishFragment.class.getName());
                    intent.putExtra("order_num", str);
                    intent.putExtra("send_status", "search_ref");
                    intent.putExtra("order_m",waitingLists.get(position).payPrice);
                    UiUtils.startActivity(getActivity(), intent);
                } else {
                    // Any other status, such as "DFH", gets a ship dialog; requestUpNetwork turns
                    // mStatus "DFH" into "PSZ".
                    String message = getString(R.string.deliver_whether);
                    UiUtils.showTwoDialog2(getActivity(), message, getString(R.string.again_login), getString(R.string.btn_cancel), new OnDialogButtonClickListener() {
                        @Override
                        public void butSureClick(String msg) {
                            requestUpNetwork(true,str,"");
                        }

                        @Override
                        public void butCancelClick() {
                        }
                    });
                }
            }

            @Override
            public void onRevokeClick(int position, final String str) {   //撤销收回
                positionId = str;
                // "YQX" matches none of the mStatus cases in requestUpNetwork, so the revoke code
                // alone sets the status to "DFH".
                mStatus = "YQX";
                UiUtils.showTwoDialog2(getActivity(), getString(R.string.revoke_whether), getString(R.string.again_login), getString(R.string.btn_cancel), new OnDialogButtonClickListener() {
                    @Override
                    public void butSureClick(String msg) {
                        requestUpNetwork(true,str,"YQX");
                    }

                    @Override
                    public void butCancelClick() {

                    }
                });
            }

            @Override
            public void onQxClick(int position, final String str) {   //取消请求
                positionId = str;
                // An empty mStatus also matches no case there, so the "QX" code alone sets the
                // status to "YQX".
                mStatus = "";
                UiUtils.showTwoDialog2(getActivity(), getString(R.string.order_qx), getString(R.string.again_login), getString(R.string.btn_cancel), new OnDialogButtonClickListener() {
                    @Override
                    public void butSureClick(String msg) {
                        requestUpNetwork(true,str,"QX");
                    }

                    @Override
                    public void butCancelClick() {

                    }
                });
            }
        };
        adapter.setItemClickListener(listener);
    }

    private void showNoDataHint(){

        // Rows present hide the no-data layout; an empty or null list shows the hint.
        if (waitingLists != null && waitingLists.size() > 0){
            setNoDatasLayoutVisibility();
        }else{
            showNoDatasHint();
        }
    }

}

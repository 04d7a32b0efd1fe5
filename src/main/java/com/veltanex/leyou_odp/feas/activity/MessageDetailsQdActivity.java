/*
 * Shows a pull-to-refresh list of message entries fetched for the current customer, and opens a
 * consumer order detail screen when a tapped entry is marked with isDetails "0". initView sets up
 * the refresh header, footer, adapter and listeners, then asks the layout to start a refresh. The
 * refresh listener resets the page and mode and calls requestNetwork, whose success path stores
 * the response in result and hands off to refreshListView. The isdo field carries the current mode
 * ("refresh" or "loadMore") from the listeners into both the success and failure handlers, and the
 * click handlers index into result by adapter position.
 */
package com.veltanex.leyou_odp.feas.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.order.consumer_order.ConsumerOrderDetailActivity;
import com.veltanex.leyou_odp.feas.adapter.MessageDetailsQdAdapter;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.network.retrofit.response.MsgQdRespEntity;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.veltanex.leyou_odp.feas.youda_module.AppContext;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MessageDetailsQdActivity extends BaseHttpActivity{

    /**
     * Intent extra key for the message type string; it is handed to the adapter and read again in
     * refreshListView.
     */
    public static final String MESSAGE_TYPE = "message_type";
    /**
     * Intent extra key whose value becomes the action bar title in onCreate.
     */
    public static final String MESSAGE_TITLE = "message_title";
    public static final String ACTIVITY_TITLE = "title";
    private MessageDetailsQdAdapter messageDetailsAdapter;
    /**
     * One-based page counter, set to 1 on each refresh and incremented on each load-more.
     */
    private int currentPage = 1;
    /**
     * Threshold used by refreshListView: at 20 or more adapter items the footer only finishes,
     * below that it is switched to no-more-data.
     */
    private int pageSize = 20;
    private RefreshLayout refreshLayout;
    /**
     * Latest list from the server, replaced by each successful response and read by both click
     * handlers.
     */
    private List<MsgQdRespEntity.DataBean> result = new ArrayList<>();
    private RecyclerView recyclerView;
    /**
     * Position recorded by the most recent child long-click.
     */
    private int delPosition;
    /**
     * Mode flag, "refresh" or "loadMore"; it decides whether refreshListView replaces or appends
     * data and which indicator the failure handler closes.
     */
    private String isdo = "refresh";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_details_layout);
        setActionBarTitle(getIntent().getStringExtra(MESSAGE_TITLE));
        initView();
    }

    private void initView() {
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.message_details_rv);
        ClassicsHeader header = new ClassicsHeader(this);
        refreshLayout.setRefreshHeader(header);
        ClassicsFooter footer = new ClassicsFooter(this);
        refreshLayout.setRefreshFooter(footer);
        recyclerView.setLayoutManager(new LinearLayoutManager(MessageDetailsQdActivity.this));
        // Starts a refresh through the layout; the refresh listener set just below resets the page
        // and issues the request.
        refreshLayout.autoRefresh();
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pull-down always restarts from page 1 in replace mode, whatever pages were
                // loaded before.
                currentPage = 1;
                isdo = "refresh";
                requestNetwork(true);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Switches to append mode, so the next successful response is added after the
                // existing rows rather than replacing them.
                currentPage++;
                isdo = "loadMore";
            }
        });
        messageDetailsAdapter = new MessageDetailsQdAdapter(this, getIntent().getStringExtra(MESSAGE_TYPE));
        recyclerView.setAdapter(messageDetailsAdapter);

    }

    /**
     * Sends the customer id from AppContext to the message-list endpoint asynchronously; progress
     * controls whether the progress indicator shows while waiting.
     */
    private void requestNetwork(boolean progress) {
        HashMap<String,String> map = new HashMap<>();
        map.put("customerId", AppContext.getInstance().getColaNum());

        setProgressShown(progress);

        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiMessageListQd.class).getCall(map)
                .enqueue(new MyRetrfitCallback<MsgQdRespEntity>(this) {
                    @Override
                    public void onApiSuccess(MsgQdRespEntity msgQdRespEntity) {
                        setProgressShown(false);
                        // The response data may be null; refreshListView, called next, turns a
                        // null into an empty list in either mode.
                        result = msgQdRespEntity.data;
                        refreshListView();
                        // Because refreshListView has already replaced a null with an empty list,
                        // an empty response reaches this test as size 0 and shows the no-data
                        // text.
                        if(result == null || result.size() == 0){
                            findViewById(R.id.tv_no_data).setVisibility(View.VISIBLE);
                        }else{
                            findViewById(R.id.tv_no_data).setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onApiOrHttpFailure(String info) {
                        setProgressShown(false);
                        UiUtils.showCrouton(getActivity(), info);
                        // A failed refresh closes the header and marks the footer as having no
                        // more data, so load-more stays off until a later successful refresh
                        // reopens it; a failed load-more only closes the footer.
                        if(!TextUtils.isEmpty(isdo)){
                            if(isdo.equals("refresh")){

                                refreshLayout.finishRefresh();
                                refreshLayout.setNoMoreData(true);
                            }else if(isdo.equals("loadMore")){
                                refreshLayout.finishLoadMore();
                            }
                        }
                    }
                });
    }

    /**
     * Pushes result into the adapter according to isdo, settles the footer state, then installs
     * the click listeners that read from result.
     */
    private void refreshListView(){
        if(isdo.equals("refresh")){
            if(result == null){
                result = new ArrayList<>();
            }
            // replaceData drops all earlier rows, so a refresh shows only this response.
            messageDetailsAdapter.replaceData(result);
            // Reopens the footer, undoing a no-more-data state left by an earlier short page or
            // failed refresh.
            refreshLayout.setNoMoreData(false);
            refreshLayout.finishRefresh();
        }else if(isdo.equals("loadMore")){
            if(result == null){
                result= new ArrayList<>();
                messageDetailsAdapter.addData(result);
            }else{
                messageDetailsAdapter.addData(result);
            }
        }
        // With pageSize 20, a refresh returning 25 items leaves 25 rows and the footer simply
        // finishes, while one returning 7 marks no more data; in load-more mode the count is the
        // adapter's total, not the size of the new page.
        if( messageDetailsAdapter.getItemCount()>=pageSize && result!=null){
            refreshLayout.finishLoadMore();
        }else{
            refreshLayout.setNoMoreData(true);
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
        String messageType = getIntent().getStringExtra(MESSAGE_TYPE);
        // The adapter keeps one item-click listener, so the listener installed on each call
        // replaces the previous one.
        messageDetailsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MsgQdRespEntity.DataBean dataBean = result.get(position);
                // Only entries whose isDetails equals "0" open the detail screen, which receives
                // the entry id and its order code as extras; other entries do nothing on tap.
                if(TextUtils.equals("0",dataBean.isDetails)){
                    Intent intent = new Intent(getActivity(),ConsumerOrderDetailActivity.class);
                    intent.putExtra("ConsumerOrderDetailActivity_ORDER_ID",dataBean.id);
                    intent.putExtra("CODE",dataBean.orderCode);
                    UiUtils.startActivity(getActivity(), intent);
                }
            }
        });

        messageDetailsAdapter.setOnItemChildLongClickListener(new BaseQuickAdapter.OnItemChildLongClickListener() {
            @Override
            public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
                MsgQdRespEntity.DataBean dataBean = result.get(position-1);

                delPosition = position;
                // Returning false reports the long-click as not consumed.
                return false;
            }
        });
    }

}

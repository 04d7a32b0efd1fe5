/*
 * Shows reconciliation statements in a pull-to-refresh, load-more list fetched 20 per page, and
 * opens a statement's detail screen on tap. requestNetWork sends the page through an
 * RSAUploadTask, and the reply comes back through onHttpSuccess or onHttpFailure. The isdo field
 * records whether the pending request was a refresh or a load-more, and that choice decides how
 * those handlers roll back the page and close the refresh header or footer. The activity is
 * registered on EventBus from onCreate to onDestroy and reloads page 1 whenever the detail screen
 * posts a list-item change event.
 */
package com.veltanex.leyou_odp.feas.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.adapter.ReconciliationAdapter;
import com.veltanex.leyou_odp.feas.network.Protocol;
import com.veltanex.leyou_odp.feas.response.ReconciliationEntity;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ReconciliationActivity extends BaseHttpActivity {

    private RecyclerView reconciliationRecycle ;
    private LinearLayout noDataHintLayout ;
    private ReconciliationAdapter reconciliationAdapter ;
    /**
     * page is 1-based and is the only paging state; pageSize is sent with each request.
     */
    private int page = 1 ;
    private int pageSize = 20 ;
    private List<ReconciliationEntity.ReconciliationList> reconciliationLists = new ArrayList<>() ;
    private SmartRefreshLayout smartRefreshLayout ;
    /**
     * Either "refresh" or "loadMore", set just before each request so the reply handlers know
     * which kind of request it was.
     */
    private String isdo = "refresh" ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reconciliation);
        // Registering here and unregistering in onDestroy limits event delivery to this activity's
        // lifetime.
        EventBus.getDefault().register(this);
        setActionBarTitle("对账单");
        initView();
    }

    private void initView() {
        reconciliationRecycle = findViewById(R.id.reconciliation_recycle) ;
        noDataHintLayout = findViewById(R.id.no_data_hint_layout) ;
        smartRefreshLayout = findViewById(R.id.refreshLayout) ;

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity()) ;
        reconciliationRecycle.setLayoutManager(layoutManager);

        smartRefreshLayout.setRefreshHeader(new ClassicsHeader(this));
        smartRefreshLayout.setRefreshFooter(new ClassicsFooter(this));

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL) ;
        reconciliationRecycle.addItemDecoration(dividerItemDecoration);

        // The first load runs as a refresh of page 1, from the field defaults.
        requestNetWork();

        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1 ;
                isdo = "refresh" ;
                requestNetWork();
            }
        });

        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is advanced before the request; a failed load rolls it back.
                page ++ ;
                isdo = "loadMore" ;
                requestNetWork();
            }
        });

    }

    private void requestNetWork(){
        Map<String,String> params = new HashMap<>() ;
        params.put("page",page + "") ;
        params.put("pageSize",pageSize + "") ;
        RSAUploadTask reconciliationListTask = new RSAUploadTask(Protocol.ProtocolType.REC_LIST, params, ReconciliationEntity.class);
        reconciliationListTask.execute();
        setProgressShown(true);
    }

    @Override
    protected void onHttpSuccess(Protocol.ProtocolType type, Object model) {
        super.onHttpSuccess(type, model);
        // Only REC_LIST replies are handled here, and a success code of "1" marks the rows as
        // usable.
        if (type == Protocol.ProtocolType.REC_LIST){
            ReconciliationEntity reconciliationEntity = (ReconciliationEntity)model ;
            if(TextUtils.equals(reconciliationEntity.success , "1")){
                // Page 1 replaces the list; later pages are appended to it.
                if (page == 1){
                    reconciliationLists.clear() ;
                }
                reconciliationLists.addAll(reconciliationEntity.result) ;
                refreshAdapter();
            }else {
                // Any other code undoes a load-more's page step and passes the code and message to
                // UiUtils.updateAndLogin.
                if (isdo.equals("loadMore")) page -- ;
                UiUtils.updateAndLogin(reconciliationEntity.success, reconciliationEntity.message, this);
            }
        }
    }

    @Override
    protected void onHttpFailure(String originalResponse, String message) {
        super.onHttpFailure(originalResponse, message);
        // A failed refresh closes the header and marks no more data, which blocks load-more until
        // a later successful refresh clears that flag in refreshAdapter.
        if (isdo.equals("refresh")){
            smartRefreshLayout.finishRefresh();
            smartRefreshLayout.setNoMoreData(true);
        }else if (isdo.equals("loadMore")){
            page -- ;
            smartRefreshLayout.finishLoadMore();
        }
    }

    private void refreshAdapter(){
        // The empty-data layout shows only when the whole list is empty, not when a later page
        // adds nothing.
        if (reconciliationLists.size() == 0){
            noDataHintLayout.setVisibility(View.VISIBLE);
        }else {
            noDataHintLayout.setVisibility(View.GONE);
        }

        // A successful refresh clears any earlier no-more-data flag, so load-more works again.
        if (isdo.equals("refresh")){
            smartRefreshLayout.setNoMoreData(false);
            smartRefreshLayout.finishRefresh();
        }
        reconciliationAdapter = new ReconciliationAdapter(this,reconciliationLists) ;
        reconciliationRecycle.setAdapter(reconciliationAdapter);

        // The literal 20 equals pageSize and is compared with the total item count. For example,
        // 12 rows after the first page mark no more data, while 20 or more only close the footer.
        if (reconciliationAdapter.getItemCount() >= 20 && reconciliationAdapter != null){
            smartRefreshLayout.finishLoadMore();
        }else {
            smartRefreshLayout.setNoMoreData(true);
            smartRefreshLayout.finishLoadMoreWithNoMoreData();
        }

        reconciliationAdapter.setOnItemClickListener(new ReconciliationAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                Intent intent = new Intent(getActivity(),ReconcillationDetailActivity.class) ;
                // The detail screen gets the statement's pdf path, its index, its name and the
                // whole row; the cast needs the row type to implement Serializable, or it throws
                // ClassCastException.
                intent.putExtra("filepath",reconciliationLists.get(pos).pdf) ;
                intent.putExtra("pos",pos) ;
                intent.putExtra("title",reconciliationLists.get(pos).recName) ;
                intent.putExtra("entity", (Serializable) reconciliationLists.get(pos));
                startActivity(intent);
            }
        });
    }

    @Subscribe
    public void  onEventMainThread(ReconcillationDetailActivity.ReconcillationListItemChangeEvent event){
        page = 1 ;
        isdo = "refresh" ;
        requestNetWork();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}

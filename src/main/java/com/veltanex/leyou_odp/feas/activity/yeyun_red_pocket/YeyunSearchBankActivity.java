/*
 * Lets the user search for a bank name on the server and returns the chosen bank through EventBus
 * before closing the screen. onCreate sets up the views, and initView wires pull-to-refresh, the
 * search button and the list, then fires a first request with an empty keyword.
 * requestBankCardInfo sends the keyword as "bankName". When the response code is "0" it passes the
 * response to refreshProAdapter, which reads the shared isdo flag to decide whether to replace or
 * append rows. Tapping a row posts a BankNameSelectEvent with that row's id and name, then
 * finishes the activity.
 */
package com.veltanex.leyou_odp.feas.activity.yeyun_red_pocket;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;
import com.veltanex.leyou_odp.feas.adapter.YeyunBankNameSearchAdapter;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.network.retrofit.response.YeyunBankNameListRespEntity;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.veltanex.leyou_odp.feas.view.ContainsEmojiEditText;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

/**
 * 搜索银行名称界面
 */

public class YeyunSearchBankActivity extends BaseHttpActivity {

    private ContainsEmojiEditText searchEdit;
    private TextView tvSearch;
    private RecyclerView searchProRv;
    private LayoutInflater mInflater = null;
    private SmartRefreshLayout refreshLayout;// 分页查询
    private int page = 1;
    /**
     * Threshold checked in refreshProAdapter: once a response leaves the adapter with fewer than
     * 15 rows, load-more is marked as finished.
     */
    private int size = 15;
    /**
     * Holds either "refresh" or "loadMore"; refreshProAdapter replaces the list on the first value
     * and appends on the second.
     */
    private String isdo = "refresh";//刷新加载标识
    private TextView tvNoData;
    private YeyunBankNameSearchAdapter bankNameSearchAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_bank_layout);
        setActionBarTitle("选择银行卡名称");
        initView();
    }

    private void initView() {
        searchEdit = (ContainsEmojiEditText) findViewById(R.id.et_search);
        tvSearch = (TextView) findViewById(R.id.tv_search);
        searchProRv = (RecyclerView) findViewById(R.id.search_list_view);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        tvNoData = (TextView) findViewById(R.id.tv_no_data);

        searchEdit.addTextChangedListener(textWatcher);
        searchProRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        refreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        // With load-more turned off, new results come only from pull-to-refresh, the search button
        // or the initial request.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh resets paging and the flag, then searches with the box text as
                // typed; unlike the search button, it does not trim the text.
                page = 1;
                isdo = "refresh";
                requestBankCardInfo(searchEdit.getText().toString());
            }
        });
        //加载更多
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                page++;
                isdo = "loadMore";
            }
        });

        bankNameSearchAdapter = new YeyunBankNameSearchAdapter(getActivity());
        searchProRv.setAdapter(bankNameSearchAdapter);
        // The list stays hidden until the first successful response, when refreshProAdapter makes
        // it visible.
        refreshLayout.setVisibility(View.GONE);
        requestBankCardInfo("");
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestBankCardInfo(searchEdit.getText().toString().trim());
            }
        });
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String keyWords = searchEdit.getText().toString().trim();
            page = 1;
            requestBankCardInfo(keyWords);
        }
    };

    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private void requestBankCardInfo(String keyWords) {
        // The progress indicator is hidden again in both the success and the failure callback.
        setProgressShown(true);
        Map<String, String> requestMap = new HashMap<>();
        requestMap.put("bankName", keyWords);
        Call<YeyunBankNameListRespEntity> call = RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiYeyunBankNameListSearch.class).getCall(requestMap);
        call.enqueue(new MyRetrfitCallback<YeyunBankNameListRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(YeyunBankNameListRespEntity response) {
                setProgressShown(false);
                // Only code "0" counts as success; any other code hands the success flag and
                // message to UiUtils.updateAndLogin, and the list is left unchanged.
                if (TextUtils.equals(response.code, "0")) {
                    refreshProAdapter(response);
                } else {
                    UiUtils.updateAndLogin(response.success, response.message, getActivity());
                }
            }

            @Override
            public void onApiOrHttpFailure(String reason) {
                setProgressShown(false);
                // On success refreshProAdapter stops the refresh animation, so the failure path
                // must stop it here or the header keeps spinning.
                refreshLayout.finishRefresh();
                UiUtils.showCrouton(getActivity(), reason);
            }
        });
    }

    private void refreshProAdapter(YeyunBankNameListRespEntity response) {
        refreshLayout.setVisibility(View.VISIBLE);
        refreshLayout.finishRefresh();
        if (isdo.equals("refresh")) {//刷新数据
            refreshLayout.finishRefresh();
            // Null or empty data shows the no-data text and clears the adapter with an empty list,
            // so results from an earlier keyword disappear.
            if ((response.data != null) && (response.data.size() > 0)) {
                tvNoData.setVisibility(View.GONE);
                bankNameSearchAdapter.replaceData(response.data);
            } else {
                //无数据页面提示
                tvNoData.setVisibility(View.VISIBLE);
                bankNameSearchAdapter.replaceData(new ArrayList<YeyunBankNameListRespEntity.DataBean>());
            }
        } else if (isdo.equals("loadMore")) {//加载出更多数据
            if (response.data == null) {//赋空处理
                response.data = new ArrayList<>();
                bankNameSearchAdapter.addData(response.data);
            }
            bankNameSearchAdapter.addData(response.data);
        }
        // Example: a refresh that returns 8 rows leaves a count of 8, below 15, so the "all
        // loaded" toast appears and load-more is closed. With 20 rows, finishLoadMore is called
        // instead. Empty data always takes the else branch.
        if (bankNameSearchAdapter.getItemCount() >= size && response.data != null && response.data.size() > 0) {
            refreshLayout.finishLoadMore();
        } else {
            Toast.makeText(getActivity(), "数据全部加载完毕", Toast.LENGTH_SHORT).show();
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
        // The listener is set again after every response and reads the tapped row straight from
        // the adapter's current data.
        bankNameSearchAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                YeyunBankNameListRespEntity.DataBean item = (YeyunBankNameListRespEntity.DataBean)adapter.getData().get(position);
                // Subscribers receive the selected bank's id and name, and finish then returns to
                // the previous screen.
                EventBus.getDefault().post(new BankNameSelectEvent(item.id, item.bankName));
                finish();
            }
        });

    }

    /**
     * Inner class, so an instance can only be built from an activity instance, as the row click
     * does.
     */
    public class BankNameSelectEvent {
        public String bankId;
        public String bankName;
        public BankNameSelectEvent(String bankId, String bankName) {
            this.bankId = bankId;
            this.bankName = bankName;
        }
    }
}

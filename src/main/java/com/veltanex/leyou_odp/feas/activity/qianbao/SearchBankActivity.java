/*
 * Lists bank names from a server query and returns the one tapped. On start and on each tap of the
 * search label, the typed text is sent to the bank-name query. A successful response replaces the
 * adapter data, toggles the empty-state label and updates the refresh footer. Pull-to-refresh
 * reruns the query. A row tap posts the bank's abbreviated name as a plain String on the default
 * EventBus and closes the screen.
 */
package com.veltanex.leyou_odp.feas.activity.qianbao;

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
import com.veltanex.leyou_odp.feas.adapter.BankNameSearchAdapter;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.response.BankNameEntity;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.veltanex.leyou_odp.feas.view.ContainsEmojiEditText;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class SearchBankActivity extends BaseHttpActivity {

    private ContainsEmojiEditText searchEdit;
    private TextView tvSearch;
    private RecyclerView searchProRv;
    private SmartRefreshLayout refreshLayout;
    private TextView tvNoData;
    private BankNameSearchAdapter bankNameSearchAdapter;//搜索银行名称的适配器
    private LayoutInflater mInflater = null;//布局加载
    private int page = 1;//当前页数
    private int size = 15;//每页条数
    /**
     * Either "refresh" or "loadMore"; refreshProAdapter replaces the list for the first and
     * appends for the second, and any other value leaves the list unchanged.
     */
    private String isdo = "refresh";

    /**
     * Each message, whatever its content, resets to page 1 and searches with the trimmed field
     * text.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            String searchKey = searchEdit.getText().toString().trim();
            page = 1;
            requestBankCardInfo(searchKey);
        }
    };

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
        //下拉刷新
        refreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        // Load-more gestures are off, and requests send only the search text, never page or size.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                isdo = "refresh";
                requestBankCardInfo(searchEdit.getText().toString());
            }
        });
        //上拉加载更多
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                page++;
                isdo = "loadMore";
            }
        });
        bankNameSearchAdapter = new BankNameSearchAdapter(getActivity());
        searchProRv.setAdapter(bankNameSearchAdapter);
        // Hidden until the first successful response, when refreshProAdapter makes it visible; a
        // failed first request keeps it hidden.
        refreshLayout.setVisibility(View.GONE);
        // An empty search string fetches the initial list before the user types anything.
        requestBankCardInfo("");

        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the pull-to-refresh path, this trims the text and leaves page and isdo as
                // they are.
                requestBankCardInfo(searchEdit.getText().toString().trim());
            }
        });

    }

    /**
     * search框的监听
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private void requestBankCardInfo(String searchName) {
        setProgressShown(true);
        RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiBankNameList.class).getCall(searchName).enqueue(new MyRetrfitCallback<BankNameEntity>(getActivity()) {
            @Override
            public void onApiSuccess(BankNameEntity response) {
                setProgressShown(false);
                // Only code "0" fills the list; other codes are handed to updateAndLogin with the
                // server's flag and message.
                if (TextUtils.equals(response.code, "0")) {
                    refreshProAdapter(response);
                } else {
                    UiUtils.updateAndLogin(response.success, response.message, getActivity());
                }
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                // Stops a running pull-to-refresh so the header does not keep spinning after an
                // error.
                refreshLayout.finishRefresh();
                UiUtils.showCrouton(getActivity(), message);
            }
        });
    }

    /**
     * 搜索获取到数据后填充到列表
     *
     * @param response 银行名称查询结果
     */
    private void refreshProAdapter(BankNameEntity response) {
        refreshLayout.setVisibility(View.VISIBLE);
        refreshLayout.finishRefresh();
        if (isdo.equals("refresh")) {
            refreshLayout.finishRefresh();
            // A null or empty result shows tvNoData and clears the adapter with an empty list
            // rather than leaving old results visible.
            if (response.data != null && response.data.size() > 0) {
                tvNoData.setVisibility(View.GONE);
                bankNameSearchAdapter.replaceData(response.data);
            } else {
                tvNoData.setVisibility(View.VISIBLE);
                bankNameSearchAdapter.replaceData(new ArrayList<>());
            }
        } else if (isdo.equals("loadMore")) {
            if (response.data == null) {
                response.data = new ArrayList<BankNameEntity.BankName>();
                bankNameSearchAdapter.addData(response.data);
            }
            bankNameSearchAdapter.addData(response.data);
        }
        //条目不足一页或本次没有数据时，视为没有更多数据
        if (bankNameSearchAdapter.getItemCount() >= size && response.data != null && response.data.size() > 0) {
            refreshLayout.finishLoadMore();
        } else {
            Toast.makeText(getActivity(), "数据全部加载完毕", Toast.LENGTH_SHORT).show();
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
        //点击条目后回传银行简称并关闭页面
        bankNameSearchAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                BankNameEntity.BankName item = (BankNameEntity.BankName) adapter.getData().get(position);
                // Posted as a bare String, so every String subscriber on the default bus receives
                // it.
                EventBus.getDefault().post(item.bankAbbrName);
                SearchBankActivity.this.finish();
            }
        });
    }
}

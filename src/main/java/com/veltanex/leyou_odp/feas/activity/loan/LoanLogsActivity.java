/*
 * Lists the user's loan records page by page from the loan-list API and opens the detail screen
 * for a tapped row. The activity and its adapter share one ArrayList. Refresh resets the page to 0
 * and clears the list, each response appends its rows, and the adapter renders whatever the list
 * holds. Pull-to-refresh and load-more both end in requestData, whose callbacks stop both refresh
 * animations and toggle an empty-data hint. When the activity is started with a data URI, it also
 * shows a dialog saying the loan was submitted.
 */
package com.veltanex.leyou_odp.feas.activity.loan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.network.retrofit.response.LoanListRespEntity;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.PriceTool;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoanLogsActivity extends BaseHttpActivity {
    private ListView lvLoanLogs;
    private SmartRefreshLayout smrtRefresh;
    private LoanLogsListAdapter adapter;
    /**
     * Shared by reference with the adapter, so it must be cleared and appended in place; assigning
     * a new list here would leave the adapter showing the old one.
     */
    private List<LoanListRespEntity.DataBean.ListBean> dataList = new ArrayList<>();
    private int page = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loan_logs);
        setActionBarTitle("贷款记录");
        lvLoanLogs = findViewById(R.id.lv_loan_logs);
        smrtRefresh = findViewById(R.id.smt_refrsh_loan_logs);
        smrtRefresh.setRefreshHeader(new ClassicsHeader(this));
        smrtRefresh.setRefreshFooter(new ClassicsFooter(this));
        // Load-more starts switched off, so the layout's pull-up gesture does not reach onLoadMore
        // while this stays false.
        smrtRefresh.setEnableLoadMore(false);

        smrtRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Advances the page without clearing the list, so the response is appended; for
                // example, after two load-mores page is 2 and the request asks for the third block
                // of 15.
                page++;
                requestData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resets to the first page and empties the list before requesting, so rows from
                // the previous round are not duplicated. Notifying at once keeps the ListView from
                // reading positions that no longer exist. adapter is assigned later in onCreate,
                // but refresh callbacks only fire after onCreate returns.
                page = 0;
                dataList.clear();
                adapter.notifyDataSetChanged();
                requestData();
            }
        });
        smrtRefresh.setEnableAutoLoadMore(true);//开启自动加载功能（非必须）

        adapter = new LoanLogsListAdapter(this, dataList);
        lvLoanLogs.setAdapter(adapter);
        lvLoanLogs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                              @Override
                                              public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                  Intent intent = new Intent(LoanLogsActivity.this, LoanLogDetailActivity.class);
                                                  // The tapped row's billNo and payorderId are read
                                                  // from dataList by position and become the extras
                                                  // LoanLogDetailActivity sends to the detail API.
                                                  intent.putExtra("billNo",dataList.get(position).billNo);
                                                  intent.putExtra("payorderId",dataList.get(position).payorderId);
                                                  startActivity(intent);
                                              }
                                          }
        );

        // The first page is requested at once; the dialog below is shown without waiting for that
        // response.
        requestData();

        //带数据跳转过来时提示贷款已提交
        if (getIntent().getData()!=null) {
            UiUtils.showDialogSingleCallBack(LoanLogsActivity.this, "您的贷款已提交成功，正在审核中，请耐心等待。", "好的", null);
        }
    }

    private void requestData() {
        setProgressShown(true);
        Map<String, String> params = new HashMap<>();
        params.put("cst3rdErpId", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.USER_NAME, ""));
        params.put("page", String.valueOf(page)); //0为第一页 后面按页递增
        params.put("size", "15"); //每页显示的数量

        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiYqtLoanList.class).getCall(params).enqueue(new MyRetrfitCallback<LoanListRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(LoanListRespEntity response) {
                setProgressShown(false);
                // Both finish calls run on every response, whichever gesture started it, so
                // neither animation is left running.
                smrtRefresh.finishRefresh();
                smrtRefresh.finishLoadMore();
                // A null or empty list appends nothing.
                if (response.data.list != null && response.data.list.size() != 0) {
                    dataList.addAll(response.data.list);
                }
                // The hint depends on the accumulated list, not on this page alone: an empty later
                // page leaves the earlier rows shown and the hint hidden. The adapter is notified
                // only when rows exist, because after a refresh the clear was already notified.
                if (dataList.size() == 0) {
                    findViewById(R.id.no_data_hint_layout).setVisibility(View.VISIBLE);

                } else {
                    adapter.notifyDataSetChanged();
                    findViewById(R.id.no_data_hint_layout).setVisibility(View.GONE);

                }

            }

            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                smrtRefresh.finishRefresh();
                smrtRefresh.finishLoadMore();
                // On failure the loaded rows stay as they are and only the message is shown.
                UiUtils.showCrouton(getActivity(), message);
            }
        });

    }

    /**
     * Renders rows from the list passed in, which is the activity's own dataList; its field of the
     * same name shadows the outer one.
     */
    private class LoanLogsListAdapter extends BaseAdapter {
        private final LayoutInflater inflater;
        private List<LoanListRespEntity.DataBean.ListBean> dataList;

        public LoanLogsListAdapter(Activity con, List<LoanListRespEntity.DataBean.ListBean> dataList) {
            this.dataList = dataList;
            inflater = LayoutInflater.from(con);
        }

        @Override
        public int getCount() {
            return dataList == null ? 0 : dataList.size();
        }

        @Override
        public Object getItem(int position) {
            // getItem and getItemId both return the position; the item-click handler does not use
            // them and reads dataList directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Views are inflated only when no recycled row is offered. The ViewHolder stored as
            // the tag saves the four findViewById lookups when a row is reused.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_loan_logs_list_layout, parent, false);
                holder = new ViewHolder();
                holder.tvShopName = (TextView) convertView.findViewById(R.id.tv_shop_name);
                holder.tvLoanAmount = (TextView) convertView.findViewById(R.id.tv_loan_amount);
                holder.tvLoanTime = (TextView) convertView.findViewById(R.id.tv_loan_time);
                holder.tvLoanApplyStatus = (TextView) convertView.findViewById(R.id.tv_loan_apply_status);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.tvShopName.setText(dataList.get(position).payeeName);
            // Uses the same PriceTool formatting as the detail screen's amount field.
            holder.tvLoanAmount.setText("￥" + PriceTool.format(dataList.get(position).loanAmt));
            holder.tvLoanTime.setText(dataList.get(position).payorderCreatedDate);
            holder.tvLoanApplyStatus.setText(dataList.get(position).payorderStatusDesc);


            return convertView;
        }

        private class ViewHolder {
            TextView tvShopName;
            TextView tvLoanAmount;
            TextView tvLoanTime;
            TextView tvLoanApplyStatus;
        }
    }
}

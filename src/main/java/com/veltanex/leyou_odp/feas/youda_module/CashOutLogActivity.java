/*
 * Shows a paged list of withdrawal records, with pull-to-refresh and load-more. The refresh
 * listener, requestList and the adapter all share page and contentList. Refresh sets page to 1 and
 * load-more increments it. requestList then fetches that page for the platform user id, replacing
 * the list on page 1 and appending on later pages. Tapping a row opens YouyunCashoutDetailActivity
 * with that record, but only when the WALLET_PLAT_TYPE setting is "1".
 */
package com.veltanex.leyou_odp.feas.youda_module;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.veltanex.leyou_odp.feas.network.retrofit.response.WithDrawLogRespEntity;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.PriceTool;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 提现记录列表
 */

public class CashOutLogActivity extends BaseHttpActivity {

    private SmartRefreshLayout smrtRefresh;
    private ListView lvCashoutLog;
    private CashOutLogListAdapter adapter;
    /**
     * 1-based page number sent to the server. A failed load-more rolls it back, so the same page
     * is requested again next time.
     */
    private int page = 1;
    /**
     * Rows requested per page, sent as the size parameter.
     */
    private int size = 15;
    /**
     * The adapter holds this same list object, so the list must be changed in place with clear and
     * addAll. Assigning a new list would leave the adapter showing the old one.
     */
    private List<WithDrawLogRespEntity.DataBean.RecordsBean> contentList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash_out_log);
        setActionBarTitle("提现记录");
        smrtRefresh = (SmartRefreshLayout) findViewById(R.id.srmt_refresh);
        lvCashoutLog = (ListView) findViewById(R.id.lv_cashout_log);

        smrtRefresh.setEnableRefresh(true);
        smrtRefresh.setEnableLoadMore(true);
        smrtRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                //查询
                page++;
                // page is incremented before the request. If the load fails, onApiOrHttpFailure
                // undoes it: page 3 fails, page goes back to 2, and the next load-more asks for 3
                // again.
                requestList();

            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The list is cleared only when the page-1 response arrives, so the old rows stay
                // visible while the refresh runs.
                page = 1;
                requestList();
            }
        });

        adapter = new CashOutLogListAdapter(this, contentList);
        lvCashoutLog.setAdapter(adapter);
        lvCashoutLog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Defaults to "1" when the setting is absent, so rows open the detail screen by
                // default. Any other value makes taps do nothing.
                String payType = PreferenceSettings.getSettingString(getActivity(),
                        PreferenceSettings.SettingsField.WALLET_PLAT_TYPE, "1");
                if(TextUtils.equals(payType, "1")){
                    //友云采
                    Intent intent = new Intent(getActivity(), YouyunCashoutDetailActivity.class);
                    // The cast needs RecordsBean to implement Serializable, or it throws
                    // ClassCastException at tap time.
                    intent.putExtra("data", (Serializable) contentList.get(position));
                    startActivity(intent);
                }

            }
        });
        // Initial load of page 1, with no pull gesture involved.
        requestList();
    }

    //请求数据
    private void requestList() {
        setProgressShown(true);
        Map<String, String> params = new HashMap<>();
        // The uid comes from AppContext, so AppContext.init must have run for the user id to be
        // read from settings.
        params.put("uid", AppContext.getInstance().getPlatUserId());
        params.put("page", String.valueOf(page));
        params.put("size", String.valueOf(size));
        RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiWithDrawLog.class).getCall(params).enqueue(new MyRetrfitCallback<WithDrawLogRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(WithDrawLogRespEntity data) {
                setProgressShown(false);
                // Both finish calls are made because one callback serves both the refresh and the
                // load-more gestures.
                smrtRefresh.finishRefresh();
                smrtRefresh.finishLoadMore();
                // Page 1 replaces the rows and later pages append. For example, page 1 returning
                // 15 records and page 2 returning 7 gives 22 rows.
                if (page == 1) {
                    contentList.clear();
                }
                contentList.addAll(data.data.records);
                adapter.notifyDataSetChanged();
                // The empty-state label depends on the whole accumulated list, not just the page
                // that just arrived.
                if (contentList.size() == 0) {
                    findViewById(R.id.tv_no_data).setVisibility(View.VISIBLE);
                }else{
                    findViewById(R.id.tv_no_data).setVisibility(View.GONE);
                }
            }

            @Override
            public void onApiOrHttpFailure(String msg) {
                setProgressShown(false);
                // Never drops below 1, so a failed refresh keeps page at 1.
                if (page > 1) {
                    page--;
                }
                smrtRefresh.finishRefresh();
                smrtRefresh.finishLoadMore();
                UiUtils.showCrouton(getActivity(), msg);
            }
        });
    }

    private class CashOutLogListAdapter extends BaseAdapter {

        private final Activity activity;
        private final List<WithDrawLogRespEntity.DataBean.RecordsBean> contentList;
        private LayoutInflater mInflater;

        public CashOutLogListAdapter(Activity activity, List<WithDrawLogRespEntity.DataBean.RecordsBean> contentList){
            this.activity = activity;
            this.contentList = contentList;
            mInflater = LayoutInflater.from(activity);
        }

        @Override
        public int getCount() {
            // A null list is treated as empty, so the ListView shows no rows instead of failing.
            return contentList == null ? 0: contentList.size();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder = null;
            // Inflates a row only when the ListView offers no recycled view, and caches its four
            // TextViews in a ViewHolder stored as the view's tag.
            if(view == null){
                view = mInflater.inflate(R.layout.item_cash_out_log_list,viewGroup,false);
                holder = new ViewHolder();
                holder.tvActionContent = (TextView) view.findViewById(R.id.tv_action_content);
                holder.tvTime = (TextView) view.findViewById(R.id.tv_time);
                holder.tvCashoutAmount = (TextView) view.findViewById(R.id.tv_cashout_amount);
                holder.tvStatus = (TextView) view.findViewById(R.id.tv_status);
                view.setTag(holder);
            }else {
                holder = (ViewHolder) view.getTag();
            }

            holder.tvActionContent.setText("提现到" + contentList.get(i).bankName);
            holder.tvTime.setText(contentList.get(i).requestTime);
            // PriceTool formats the expense value and writes it straight into the amount TextView.
            PriceTool.scaleFormatWithoutStyle(contentList.get(i).expense,holder.tvCashoutAmount);
            // Maps orderStatus to a label and amount color: "0" is completed and "1" in progress,
            // both red; "2" is failed, gray. Any other value, including null, shows the failed
            // label in red.
            if(TextUtils.equals(contentList.get(i).orderStatus,"0")){
                holder.tvStatus.setText("提现完成");
                holder.tvCashoutAmount.setTextColor(getResources().getColor(R.color.btn_red));
            }else if(TextUtils.equals(contentList.get(i).orderStatus,"1")){
                holder.tvStatus.setText("提现中");
                holder.tvCashoutAmount.setTextColor(getResources().getColor(R.color.btn_red));
            }else if(TextUtils.equals(contentList.get(i).orderStatus,"2")){
                holder.tvStatus.setText("提现失败");
                holder.tvCashoutAmount.setTextColor(getResources().getColor(R.color.gray_666666));
            }else{
                holder.tvStatus.setText("提现失败");
                holder.tvCashoutAmount.setTextColor(getResources().getColor(R.color.btn_red));
            }
            return view;
        }

        private class ViewHolder {
            TextView tvActionContent;
            TextView tvTime;
            TextView tvCashoutAmount;
            TextView tvStatus;
        }
    }
}

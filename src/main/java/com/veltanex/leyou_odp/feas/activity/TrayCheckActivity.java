/*
 * Shows a customer's tray credit line, tray balance, per-type usage and a paged change log, each
 * keyed by the stored user name as cusNo. onCreate starts two requests together. The head request
 * fills the two text views and the usage list. The log request asks for 20 entries per page and
 * replaces or extends logList. Flags isHeaderOk and isLogsListOk hide the progress indicator only
 * when both have answered. Pull-to-refresh and load-more re-run only the log request, moving page
 * first.
 */
package com.veltanex.leyou_odp.feas.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.network.retrofit.response.TrayCheckHeadRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.TrayUseLogRespEntity;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.veltanex.leyou_odp.feas.view.MyListView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TrayCheckActivity extends BaseHttpActivity {

    @BindView(R.id.smrt_refresh_tray)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.tv_tuopan_xin_yong_e_du)
    TextView tvTuopanXinYongEDu;
    @BindView(R.id.tv_tuo_pan_yu_e)
    TextView tvTuoPanYuE;
    @BindView(R.id.lv_used_list)
    MyListView lvUsedList;
    @BindView(R.id.lv_change_logs)
    MyListView lvChangeLogs;

    /**
     * One-based log page. It is raised before a load-more request and lowered again if that
     * request fails.
     */
    private int page = 1;
    /**
     * Both lists are owned here and handed to their adapters by reference. They are only changed
     * in place, followed by notifyDataSetChanged.
     */
    private List<TrayCheckHeadRespEntity.DataBean.UsedListBean> usedList = new ArrayList<>();
    private ArrayList<TrayUseLogRespEntity.DataBean.ListBean> logList = new ArrayList<>();

    private TrayChangeLogListAdapter adapter;
    private UserListAdapter usedListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tray_check);
        setActionBarTitle("托盘查看");
        ButterKnife.bind(this);

        usedListAdapter = new UserListAdapter(this, usedList);
        lvUsedList.setAdapter(usedListAdapter);

        adapter = new TrayChangeLogListAdapter(this, logList);
        lvChangeLogs.setAdapter(adapter);

        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // page moves before the call because requestData reads it to build the query.
                page++;
                requestData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh reloads only the log. The header values stay as first loaded.
                page = 1;
                requestData();
            }
        });

        // Both requests run at once and can finish in either order, hence the paired flags below.
        requestHead();
        requestData();
    }

    /**
     * Each callback sets its own flag and hides progress only if the other flag is set. After the
     * first round both stay true, so later log loads hide progress as soon as they end.
     */
    private boolean isHeaderOk = false;
    private boolean isLogsListOk = false;

    private void requestHead() {
        setProgressShown(true);
        Map<String, String> map = new HashMap<>();
        map.put("cusNo", PreferenceSettings.getSettingString(TrayCheckActivity.this, PreferenceSettings.SettingsField.USER_NAME, ""));
        API.ApiTrayLogHead request = RetrfitUtil.getRetrfitInstance(this).create(API.ApiTrayLogHead.class);
        request.getCall(map).enqueue(new MyRetrfitCallback<TrayCheckHeadRespEntity>(this) {
            @Override
            public void onApiSuccess(TrayCheckHeadRespEntity trayCheckHeadRespEntity) {
                // The flag is set before the null check, so a response without data still counts
                // as finished.
                isHeaderOk = true;
                if (isLogsListOk) {
                    setProgressShown(false);
                }
                if (null == trayCheckHeadRespEntity.data) return;
                // A null or empty value is shown as 0.
                if (TextUtils.isEmpty(trayCheckHeadRespEntity.data.lineOfCredit)) {
                    tvTuopanXinYongEDu.setText("托盘信用额度: 0");
                } else {
                    tvTuopanXinYongEDu.setText("托盘信用额度: " + trayCheckHeadRespEntity.data.lineOfCredit);
                }
                if (TextUtils.isEmpty(trayCheckHeadRespEntity.data.trayNotUsedNum)) {
                    tvTuoPanYuE.setText("托盘余额: 0");
                } else {
                    tvTuoPanYuE.setText("托盘余额: " + trayCheckHeadRespEntity.data.trayNotUsedNum);
                }

                // The list is refilled in place because the adapter holds this same list object.
                usedList.clear();
                usedList.addAll(trayCheckHeadRespEntity.data.usedList);
                usedListAdapter.notifyDataSetChanged();
            }

            @Override
            public void onApiOrHttpFailure(String error) {
                UiUtils.showCrouton(getActivity(), error);
                // A failure also counts as answered, so progress is not left showing. The views
                // keep their earlier text.
                isHeaderOk = true;
                if (isLogsListOk) {
                    setProgressShown(false);
                }
            }
        });
    }

    private void requestData() {
        setProgressShown(true);
        Map<String, String> map = new HashMap<>();
        map.put("page", String.valueOf(page));
        map.put("size", "20");
        map.put("cusNo", PreferenceSettings.getSettingString(TrayCheckActivity.this, PreferenceSettings.SettingsField.USER_NAME, ""));

        API.ApiTrayLogCkeck request = RetrfitUtil.getRetrfitInstance(this).create(API.ApiTrayLogCkeck.class);
        request.getCall(map).enqueue(new MyRetrfitCallback<TrayUseLogRespEntity>(this) {
            @Override
            public void onApiSuccess(TrayUseLogRespEntity trayUseLogRespEntity) {
                isLogsListOk = true;
                if (isHeaderOk) {
                    setProgressShown(false);
                }
                if (null != trayUseLogRespEntity.data) {
                    // Page 1 replaces the log and later pages append. After three pages (60 rows),
                    // a refresh clears them and adds the first 20.
                    if (page == 1) {
                        logList.clear();
                    }
                    logList.addAll(trayUseLogRespEntity.data.list);
                    adapter.notifyDataSetChanged();
                }
                finishRefreshAndLoadUI();
            }

            @Override
            public void onApiOrHttpFailure(String error) {
                UiUtils.showCrouton(getActivity(), error);
                // Rolling back means the next load-more asks for the same page again. page never
                // drops below 1 here.
                if (page > 1) {
                    page--;
                }
                isLogsListOk = true;
                if (isHeaderOk) {
                    setProgressShown(false);
                }
                finishRefreshAndLoadUI();
            }
        });
    }

    /**
     * Stops whichever gesture is running, after a 500 ms delay. On the first load neither is
     * running, so nothing changes.
     */
    private void finishRefreshAndLoadUI() {
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh(500);
        }
        if (refreshLayout.isLoading()) {
            refreshLayout.finishLoadMore(500);
        }
    }

    /**
     * Lists one row per used tray type as "name: count".
     */
    private class UserListAdapter extends BaseAdapter {
        private Activity activity;
        private final List<TrayCheckHeadRespEntity.DataBean.UsedListBean> usedList;
        private final LayoutInflater mInflater;

        public UserListAdapter(Activity activity, List<TrayCheckHeadRespEntity.DataBean.UsedListBean> usedList) {
            this.activity = activity;
            this.usedList = usedList;
            mInflater = LayoutInflater.from(activity);
        }

        @Override
        public int getCount() {
            return usedList == null ? 0 : usedList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than the bean. Rows read their data from usedList
            // directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled row keeps its TextView in the tag, so each row is inflated only once.
            if (convertView == null) {
                holder = new TrayCheckActivity.UserListAdapter.ViewHolder();
                convertView = mInflater.inflate(R.layout.item_tray_used_list_layout, parent, false);
                holder.usedListContent = (TextView) convertView.findViewById(R.id.tv_used_list_content);
                convertView.setTag(holder);
            } else {
                holder = (TrayCheckActivity.UserListAdapter.ViewHolder) convertView.getTag();
            }
            holder.usedListContent.setText(usedList.get(position).trayName + ": " + usedList.get(position).sumTrayUseNum);
            return convertView;
        }

        private class ViewHolder {
            TextView usedListContent;
        }
    }


    /**
     * Lists log entries with change date, voucher number, tray name and used count.
     */
    private class TrayChangeLogListAdapter extends BaseAdapter {
        private Activity activity;
        private final List<TrayUseLogRespEntity.DataBean.ListBean> logList;
        private final LayoutInflater mInflater;

        public TrayChangeLogListAdapter(Activity activity, List<TrayUseLogRespEntity.DataBean.ListBean> logList) {
            this.activity = activity;
            this.logList = logList;
            mInflater = LayoutInflater.from(activity);
        }

        @Override
        public int getCount() {
            return logList == null ? 0 : logList.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.tray_change_logs_list_layout, parent, false);
                holder.time = (TextView) convertView.findViewById(R.id.tv_tray_change_log_time);
                holder.tokenNo = (TextView) convertView.findViewById(R.id.tv_tray_change_log_token_no);
                holder.tvKey = (TextView) convertView.findViewById(R.id.tv_used_list_name);
                holder.tvValue = (TextView) convertView.findViewById(R.id.tv_used_list_count);
                convertView.setTag(holder);
            } else {
                holder = (TrayChangeLogListAdapter.ViewHolder) convertView.getTag();
            }
            TrayUseLogRespEntity.DataBean.ListBean item = logList.get(position);
            holder.time.setText(item.trayChangeDate);
            // An empty or null voucher number shows a placeholder instead of a bare label.
            if (TextUtils.isEmpty(item.voucherNo)) {
                holder.tokenNo.setText("凭证号：（暂无）");
            } else {
                holder.tokenNo.setText("凭证号：" + item.voucherNo);
            }
            holder.tvKey.setText(item.trayName);
            holder.tvValue.setText(String.valueOf(item.trayUseNum));
            return convertView;
        }

        private class ViewHolder {
            TextView time;
            TextView tokenNo;
            TextView tvKey;
            TextView tvValue;
        }
    }

}

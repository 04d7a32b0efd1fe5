/*
 * Fetches the courier name and the tracking records for the order id passed as "orderId", and
 * lists the records one row each. The request runs once in onCreate. Its callback fills the shared
 * logs list and the courier line, and LogAdapter reads that list directly, so the rows only change
 * after notifyDataSetChanged.
 */
package com.veltanex.leyou_odp.feas.activity.cdp;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.network.retrofit.response.CdpOrderDeliveryInfoTrackRespEntity;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单物流：按 intent 的 "orderId" 取配送员和物流记录（ApiCpdOrderDeliveryInfoTrack）并逐条列出。
 */
public class DeliveryInfoLogActivity extends BaseHttpActivity {

    private TextView tvDeliveryMan;
    /**
     * Owned by the activity and read by LogAdapter; each successful response clears it and refills
     * it as a whole, and nothing is ever appended to it.
     */
    private final List<CdpOrderDeliveryInfoTrackRespEntity.DataBean.LogListBean> logs = new ArrayList<>();
    private LogAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery_info_log);
        setActionBarTitle("订单物流");
        tvDeliveryMan = (TextView) findViewById(R.id.tv_delivery_man);
        adapter = new LogAdapter();
        ((ListView) findViewById(R.id.lv_delivery_logs)).setAdapter(adapter);
        requestLogs();
    }

    private void requestLogs() {
        setProgressShown(true);
        Map<String, String> map = new HashMap<>();
        map.put("orderId", getIntent().getStringExtra("orderId"));
        RetrfitUtil.getRetrfitInstance(getActivity())
                .create(API.ApiCpdOrderDeliveryInfoTrack.class)
                .getCall(map)
                .enqueue(new MyRetrfitCallback<CdpOrderDeliveryInfoTrackRespEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(CdpOrderDeliveryInfoTrackRespEntity entity) {
                        setProgressShown(false);
                        // A response counts only with code "0" and data present; otherwise its
                        // message is shown, and the list and courier line stay as they were.
                        if (!TextUtils.equals(entity.code, "0") || entity.data == null) {
                            UiUtils.showCrouton(getActivity(), entity.message);
                            return;
                        }
                        // A null courier name prints as "配送员：" with nothing after it, not as
                        // "null".
                        tvDeliveryMan.setText("配送员：" + (entity.data.deliveryMan == null ? "" : entity.data.deliveryMan));
                        // Clearing first means a response without logList leaves the list empty
                        // instead of keeping older records.
                        logs.clear();
                        if (entity.data.logList != null) {
                            logs.addAll(entity.data.logList);
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onApiOrHttpFailure(String errorTips) {
                        setProgressShown(false);
                        UiUtils.showCrouton(getActivity(), errorTips);
                    }
                });
    }

    /**
     * Builds rows from logs by position; the row count is the list's size.
     */
    private class LogAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return logs.size();
        }

        @Override
        public Object getItem(int position) {
            return logs.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row is inflated only when no recycled row is given.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_delivery_info_log, parent, false);
            }
            // All three texts are set on every call, so a recycled row never keeps the status,
            // remark or time of another record.
            CdpOrderDeliveryInfoTrackRespEntity.DataBean.LogListBean log = logs.get(position);
            ((TextView) convertView.findViewById(R.id.tv_log_status)).setText(log.orderStatus);
            ((TextView) convertView.findViewById(R.id.tv_log_remark)).setText(log.remark);
            ((TextView) convertView.findViewById(R.id.tv_log_time)).setText(log.createTime);
            return convertView;
        }
    }
}

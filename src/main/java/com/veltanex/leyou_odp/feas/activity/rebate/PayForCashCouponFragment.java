/*
 * Shows voucher-group rows and a total for one type over a date range, by default the first day of
 * the current month through today, and opens PayForCashCouponDetailActivity for a tapped row. The
 * root view is inflated once and kept, and the first request is sent then; each later request
 * comes from pull-to-refresh, which the query button starts with autoRefresh once the dates pass
 * its checks. The date pickers write shared fields (strings, millis and Date objects) that the
 * checks and requestData read. A row tap passes the type, the same date strings and that row's
 * voucher and SKU ids as extras, which the detail screen sends in its own request.
 */
package com.veltanex.leyou_odp.feas.activity.rebate;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.rebate.adapter.PayForCashCouponAdapter;
import com.veltanex.leyou_odp.feas.fragment.BaseHttpFragment;
import com.veltanex.leyou_odp.feas.network.Protocol;
import com.veltanex.leyou_odp.feas.network.retrofit.response.PayForCashCouponEntity;
import com.veltanex.leyou_odp.feas.tools.DateUtils;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PayForCashCouponFragment extends BaseHttpFragment {

    private View mRootView;

    private RecyclerView rvCashCoupons;

    private List<PayForCashCouponEntity.PayForCashCoupon.ListData> listData;

    private PayForCashCouponAdapter payForCashCouponAdapter;

    private TextView sumCount;
    /**
     * Dates as yyyy-MM-dd, sent as startTime and endTime; an empty string means none chosen, and
     * the query button rejects it.
     */
    private String startTimeStr = "";
    private String endTimeStr = "";

    private String type;

    private SmartRefreshLayout smartRefresh;

    private TextView tvQueryTime;
    private TextView tvTimeStart;
    private TextView tvTimeFinish;

    /**
     * The chosen dates as objects, used for the range-length check; startTimeLong and endTimeLong
     * hold the same instants in millis for the ordering check and for preselecting the pickers.
     */
    private Date beginDate;
    private Date endDate;

    private long startTimeLong;
    private long endTimeLong;

    private Calendar mThisMonthStart;
    /**
     * Latest date either picker allows, fixed to the moment initView ran.
     */
    private Calendar mThisMonthToday;

    /**
     * The type is taken through the constructor and not from arguments, and kept across state
     * restore.
     */
    public PayForCashCouponFragment(String type) {
        this.type = type;
    }

    /**
     * With this constructor type stays null until onCreate restores it from saved state.
     */
    public PayForCashCouponFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the type saved by onSaveInstanceState below, under the same "df_type" key the
        // detail screen reads from its intent.
        if (savedInstanceState != null && savedInstanceState.containsKey("df_type")) {
            type = savedInstanceState.getString("df_type");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("df_type", type);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A kept root view is returned as is, so initView and the first request run only once per
        // fragment instance, and the chosen dates and rows outlive view recreation.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_pay_for_cash_coupons_layout, null);
            initView();
            requestData();
        }
        return mRootView;
    }

    private void initView() {
        sumCount = (TextView)mRootView.findViewById(R.id.sum_count);
        rvCashCoupons = (RecyclerView)mRootView.findViewById(R.id.rv_cash_coupons);
        smartRefresh = (SmartRefreshLayout)mRootView.findViewById(R.id.smart_refresh);
        tvQueryTime = (TextView)mRootView.findViewById(R.id.tv_time_query_action);
        tvTimeStart = (TextView)mRootView.findViewById(R.id.tv_time_start);
        tvTimeFinish = (TextView)mRootView.findViewById(R.id.tv_time_finish);

        rvCashCoupons.setLayoutManager(new LinearLayoutManager(getActivity()));

        smartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                requestData();
            }
        });
        // The response is one unpaged list, so only pull-to-refresh is enabled.
        smartRefresh.setEnableLoadMore(false);
        payForCashCouponAdapter = new PayForCashCouponAdapter();
        rvCashCoupons.setAdapter(payForCashCouponAdapter);
        tvQueryTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: start missing, end missing, end before start, range too
                // long; only when all pass does autoRefresh show the header and reach onRefresh,
                // which calls requestData.
                if(TextUtils.isEmpty(startTimeStr)){
                    UiUtils.showCrouton(getActivity(),"请选择开始时间");
                }else if(TextUtils.isEmpty(endTimeStr)){
                    UiUtils.showCrouton(getActivity(),"请选择结束时间");
                }else{
                    if(endTimeLong<startTimeLong){
                        UiUtils.showCrouton(getActivity(),"开始时间需要小于结束时间");
                    }else{
                        long timeDistance = DateUtils.getTimeDistance(beginDate, endDate);
                        // The value from DateUtils.getTimeDistance for beginDate and endDate must
                        // not exceed 92, and the message asks for a range of no more than three
                        // months.
                        if(timeDistance>92){
                            UiUtils.showCrouton(getActivity(),"开始日期和截止日期间不要超过三个月，请重新选择日期");
                        }else {
                            smartRefresh.autoRefresh();
                        }
                    }
                }
            }
        });
        tvTimeStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on the current start date, allows two years back through
                // mThisMonthToday, and shows only the year, month and day columns.
                Calendar selectedDate = Calendar.getInstance();
                Calendar startDate = Calendar.getInstance();
                startDate.add(Calendar.YEAR, -2); //设置为前年
                selectedDate.setTime(new Date(startTimeLong));
                TimePickerBuilder builder = new TimePickerBuilder(getActivity(), new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {//选中事件回调
                        // The millis, Date and string forms are all updated together, so the
                        // checks, the request and the next picker opening agree.
                        startTimeLong = date.getTime();
                        beginDate = date;
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        startTimeStr = sdf.format(date);
                        tvTimeStart.setText(sdf.format(date));
                    }
                });
                builder.setType(new boolean[]{true, true, true, false, false, false})
                        .setDate(selectedDate)
                        .setRangDate(startDate, mThisMonthToday)
                        .build().
                        show();
            }
        });
        tvTimeFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar selectedDate = Calendar.getInstance();
                Calendar startDate = Calendar.getInstance();
                startDate.add(Calendar.YEAR, -2); //设置为前年
                // Same as the start picker, but opens on and writes the end date fields.
                selectedDate.setTime(new Date(endTimeLong));
                TimePickerBuilder timePickerBuilder = new TimePickerBuilder(getActivity(), new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {//选中事件回调
                        endDate = date;
                        endTimeLong = date.getTime();
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        endTimeStr = sdf.format(date);
                        tvTimeFinish.setText(sdf.format(date));
                    }
                });
                timePickerBuilder
                        .setType(new boolean[]{true, true, true, false, false, false})
                        .setDate(selectedDate)
                        .setRangDate(startDate, mThisMonthToday)
                        .build()
                        .show();
            }
        });
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendarStart= Calendar.getInstance();
        // The default start is the first of this month at the current time of day, and the default
        // end is now; e.g. opened on the 20th at 10:00, the range runs from the 1st at 10:00 to
        // the 20th at 10:00, and both are sent as dates only.
        calendarStart.set(Calendar.DAY_OF_MONTH,1);
        calendarStart.getTime();
        tvTimeStart.setText(""+sdf.format(calendarStart.getTime()));
        mThisMonthStart = Calendar.getInstance();
        mThisMonthStart.setTime(new Date(calendarStart.getTime().getTime()));
        startTimeLong = calendarStart.getTime().getTime();
        startTimeStr=""+sdf.format(calendarStart.getTime());

        tvTimeFinish.setText(""+sdf.format(Calendar.getInstance().getTime()));
        beginDate = calendarStart.getTime();
        endDate = Calendar.getInstance().getTime();
        mThisMonthToday = Calendar.getInstance();
        mThisMonthToday.setTime(new Date(Calendar.getInstance().getTime().getTime()));
        endTimeLong =  Calendar.getInstance().getTime().getTime();
        endTimeStr = sdf.format(Calendar.getInstance().getTime());
    }

    private void requestData() {
        // No page parameters: the full list and its total come back in one response.
        Map<String, String> map = new HashMap<>();
        map.put("customerId", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.USER_NAME,""));
        map.put("type", type);
        map.put("startTime", startTimeStr);
        map.put("endTime", endTimeStr);
        RSAUploadTask task = new RSAUploadTask(Protocol.ProtocolType.VOUCHER_GROUP, map, PayForCashCouponEntity.class);
        setProgressShown(true);
        task.execute();
    }

    @Override
    protected void onHttpSuccess(Protocol.ProtocolType type, Object resp) {
        super.onHttpSuccess(type, resp);
        setProgressShown(false);
        // Ends the refresh header on any success callback, whatever protocol it is for.
        smartRefresh.finishRefresh();
        if (type == Protocol.ProtocolType.VOUCHER_GROUP) {
            PayForCashCouponEntity response = (PayForCashCouponEntity) resp;
            if (TextUtils.equals(response.success, "1")) {
                // The total shown comes from result.sumValue, separate from the list rows.
                sumCount.setText("垫付总量:" + response.result.sumValue);
                listData = response.result.list;
                initAdapter();
            } else {
                UiUtils.showCrouton(getActivity(), response.message);
            }
        }
    }

    private void initAdapter() {
        if (listData != null && listData.size() > 0) {
            payForCashCouponAdapter.replaceData(listData);
            mRootView.findViewById(R.id.no_data_hint_layout).setVisibility(View.GONE);
        } else {
            payForCashCouponAdapter.replaceData(new ArrayList<>());
            mRootView.findViewById(R.id.no_data_hint_layout).setVisibility(View.VISIBLE);
        }
        // The listener is set again after each load and reads listData when tapped, so a position
        // refers to the rows from the latest response.
        payForCashCouponAdapter.setOnDetailClickListener(new PayForCashCouponAdapter.OnDetailClickListener() {
            @Override
            public void onDetailClick(int position) {
                Intent intent = new Intent(getActivity(), PayForCashCouponDetailActivity.class);
                intent.putExtra("df_type", type);
                intent.putExtra("start_time", startTimeStr);
                intent.putExtra("end_time", endTimeStr);
                intent.putExtra("voucher_id", listData.get(position).voucherId);
                intent.putExtra("sku_id", listData.get(position).skuId);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void getDataFromServer() {

    }

}

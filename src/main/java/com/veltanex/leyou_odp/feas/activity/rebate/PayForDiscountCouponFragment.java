/*
 * Lists discount-package rebate records for one type code within a date range, with a total and a
 * per-row detail link. onCreateView inflates once, and initView wires the views and sets the
 * default range from the first of the current month to now. requestData sends customerId, type and
 * the two yyyy-MM-dd strings as a VOUCHER_GROUP request. onHttpSuccess stops the refresh, shows
 * the total and hands the list to initAdapter, which fills the adapter or shows the empty hint.
 * Pull-to-refresh and the query button both reach requestData, but the query button checks the
 * range first.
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
import com.veltanex.leyou_odp.feas.activity.rebate.adapter.PayForTcDiscountCouponAdapter;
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

public class PayForDiscountCouponFragment extends BaseHttpFragment {
    /**
     * Type code sent with every request and passed on to the detail screen; set by the
     * one-argument constructor or restored from "df_type".
     */
    private String type;

    public PayForDiscountCouponFragment(String type) {
        this.type = type;
    }

    /**
     * Used when the framework recreates the fragment; type stays null until onCreate reads it back
     * from the saved state.
     */
    public PayForDiscountCouponFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The containsKey check keeps the constructor value when nothing was saved.
        if (savedInstanceState != null && savedInstanceState.containsKey("df_type")) {
            type = savedInstanceState.getString("df_type");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("df_type", type);
    }

    private View mRootView;
    private TextView sumCount;
    private RecyclerView rvCashCoupons;
    private PayForTcDiscountCouponAdapter payForCashCouponAdapter;
    private SmartRefreshLayout smartRefresh;
    private TextView tvQueryTime;
    private TextView tvTimeStart;
    private TextView tvTimeFinish;
    private Calendar mThisMonthStart;
    /**
     * Upper bound for both date pickers, fixed at the moment initView ran. It is assigned at the
     * end of initView, before either picker can be opened.
     */
    private Calendar mThisMonthToday;
    /**
     * The range is kept in three forms: epoch milliseconds for the order check, yyyy-MM-dd strings
     * for the request and detail screen, and Dates for the span check. Each picker updates all
     * three forms of its end together.
     */
    private long startTimeLong;
    private long endTimeLong;
    private String startTimeStr = "";
    private String endTimeStr = "";
    private List<PayForCashCouponEntity.PayForCashCoupon.ListData> listData;
    private Date beginDate;
    private Date endDate;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating and requesting only while mRootView is null means a later onCreateView on this
        // instance returns the existing view and data without a new request.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_pay_for_cash_coupons_layout, null);
            initView();
            requestData();
        }
        return mRootView;
    }

    private void initView() {
        sumCount = mRootView.findViewById(R.id.sum_count);
        rvCashCoupons = mRootView.findViewById(R.id.rv_cash_coupons);
        smartRefresh = mRootView.findViewById(R.id.smart_refresh);
        tvQueryTime = mRootView.findViewById(R.id.tv_time_query_action);
        tvTimeStart = mRootView.findViewById(R.id.tv_time_start);
        tvTimeFinish = mRootView.findViewById(R.id.tv_time_finish);
        rvCashCoupons.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Pull-to-refresh reloads with the current range; the query button reaches the same path
        // through autoRefresh.
        smartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                requestData();
            }
        });
        // The request has no paging parameters, so load-more is disabled and each refresh replaces
        // the whole list.
        smartRefresh.setEnableLoadMore(false);
        payForCashCouponAdapter = new PayForTcDiscountCouponAdapter();
        rvCashCoupons.setAdapter(payForCashCouponAdapter);
        tvQueryTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and stop at the first failure: both dates chosen, end not
                // before start, then the DateUtils.getTimeDistance value for beginDate and endDate
                // at most 92.
                if (TextUtils.isEmpty(startTimeStr)) {
                    UiUtils.showCrouton(getActivity(), "请选择开始时间");
                    return;
                }
                if (TextUtils.isEmpty(endTimeStr)) {
                    UiUtils.showCrouton(getActivity(), "请选择结束时间");
                    return;
                }
                if (endTimeLong < startTimeLong) {
                    UiUtils.showCrouton(getActivity(), "开始时间需要小于结束时间");
                    return;
                }
                if (DateUtils.getTimeDistance(beginDate,endDate) > 92) {
                    UiUtils.showCrouton(getActivity(), "开始日期和截止日期间不要超过三个月，请重新选择日期");
                    return;
                }
                // autoRefresh fires the refresh listener, which calls requestData.
                smartRefresh.autoRefresh();
            }
        });
        tvTimeStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar mCalendarStart = Calendar.getInstance();
                // The picker range runs from two years before now to mThisMonthToday, and setType
                // shows only year, month and day.
                mCalendarStart.add(Calendar.YEAR, -2);

                Calendar starttime = Calendar.getInstance();
                // The picker opens on the current start value; a selection updates startTimeLong,
                // beginDate and startTimeStr together, so the query checks and the request agree.
                starttime.setTime(new Date(startTimeLong));
                new TimePickerBuilder(getActivity(), new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        startTimeLong = date.getTime();
                        beginDate = date;
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        startTimeStr = sdf.format(date);
                        tvTimeStart.setText(sdf.format(date));
                    }
                }).setType(new boolean[]{true, true, true, false, false, false})
                        .setDate(starttime)
                        .setRangDate(mCalendarStart, mThisMonthToday)
                        .build().show();
            }
        });

        tvTimeFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar mCalendarFinish = Calendar.getInstance();
                mCalendarFinish.add(Calendar.YEAR, -2);

                Calendar endtime = Calendar.getInstance();
                endtime.setTime(new Date(endTimeLong));
                new TimePickerBuilder(getActivity(), new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        endDate = date;
                        endTimeLong = date.getTime();
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        endTimeStr = sdf.format(date);
                        tvTimeFinish.setText(sdf.format(date));
                    }
                }).setType(new boolean[]{true, true, true, false, false, false})
                        .setDate(endtime)
                        .setRangDate(mCalendarFinish, mThisMonthToday)
                        .build().show();
            }
        });

        String timeStr = "";
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        // Only the day is set to 1, so the default start keeps the current time of day. For
        // example, opened on the 17th, the start is the 1st of this month and the end is now.
        c.set(Calendar.DAY_OF_MONTH, 1);
        Date firstday = c.getTime();
        tvTimeStart.setText(timeStr + f.format(firstday));

        mThisMonthStart = Calendar.getInstance();
        mThisMonthStart.setTime(new Date(firstday.getTime()));
        startTimeLong = firstday.getTime();
        startTimeStr = timeStr + f.format(firstday);
        tvTimeFinish.setText(f.format(Calendar.getInstance().getTime()));
        beginDate = firstday;
        endDate = Calendar.getInstance().getTime();
        mThisMonthToday = Calendar.getInstance();
        mThisMonthToday.setTime(new Date(Calendar.getInstance().getTime().getTime()));
        endTimeLong = Calendar.getInstance().getTime().getTime();
        endTimeStr = f.format(Calendar.getInstance().getTime());

    }

    private void requestData() {
        Map<String, String> paramMap = new HashMap<>();
        // customerId comes from the stored USER_NAME setting, or an empty string when none is
        // saved.
        paramMap.put("customerId", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.USER_NAME, ""));
        paramMap.put("type", type);
        paramMap.put("startTime", startTimeStr);
        paramMap.put("endTime", endTimeStr);
        // The response is parsed as PayForCashCouponEntity, which onHttpSuccess casts back when
        // the protocol type is VOUCHER_GROUP.
        BaseHttpFragment.RSAUploadTask task = new BaseHttpFragment.RSAUploadTask(Protocol.ProtocolType.VOUCHER_GROUP, paramMap, PayForCashCouponEntity.class);
        // The progress indicator shown here is hidden at the top of onHttpSuccess.
        setProgressShown(true);
        task.execute();
    }

    @Override
    protected void getDataFromServer() {

    }

    @Override
    protected void onHttpSuccess(Protocol.ProtocolType protocolType, Object resInfo) {
        super.onHttpSuccess(protocolType, resInfo);
        setProgressShown(false);
        // Progress and the refresh spinner are stopped before the protocol check, so they end for
        // any successful response.
        smartRefresh.finishRefresh();
        if (protocolType == Protocol.ProtocolType.VOUCHER_GROUP) {
            PayForCashCouponEntity payForCashCouponEntity = (PayForCashCouponEntity) resInfo;
            // Only success equal to "1" updates the total and list; otherwise the server message
            // is shown and the previous rows remain.
            if (TextUtils.equals(payForCashCouponEntity.success, "1")) {

                sumCount.setText("垫付总量:" + payForCashCouponEntity.result.sumValue);
                listData = payForCashCouponEntity.result.list;
                initAdapter();

            } else {
                UiUtils.showCrouton(getActivity(), payForCashCouponEntity.message);
            }
        }

    }

    private void initAdapter() {
        // A null or empty list clears the adapter and shows the no-data hint, so rows from an
        // earlier range never stay visible.
        if (listData != null && listData.size() > 0) {
            payForCashCouponAdapter.replaceData(listData);
            mRootView.findViewById(R.id.no_data_hint_layout).setVisibility(View.GONE);
        } else {
            payForCashCouponAdapter.replaceData(new ArrayList<>());
            mRootView.findViewById(R.id.no_data_hint_layout).setVisibility(View.VISIBLE);
        }

        // The listener is set again on each load. It reads listData at click time, the same list
        // handed to the adapter, so the position maps to the tapped row.
        payForCashCouponAdapter.setOnDetailClickListener(new PayForTcDiscountCouponAdapter.OnDetailClickListener() {
            @Override
            public void onDetailClick(int position) {
                // The detail screen receives the type, the range strings as they are at click
                // time, and the row's voucherId and skuId.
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

}

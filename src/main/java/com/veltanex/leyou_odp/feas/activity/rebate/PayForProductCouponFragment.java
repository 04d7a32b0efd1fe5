/*
 * Shows a summary list of voucher groups and a total for one type value, limited to a chosen date
 * range. The range starts as the first day of the current month through now and is changed with
 * two date pickers, each keeping a millisecond value, a yyyy-MM-dd string and a Date in step. The
 * query button checks the range and triggers a refresh, whose listener calls requestData;
 * onHttpSuccess then shows the total and replaces the list. Tapping a row's detail opens
 * PayForProductCouponDetailActivity with the type, the current range strings and that row's
 * voucher and SKU ids.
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
import com.veltanex.leyou_odp.feas.activity.rebate.adapter.PayForProductCouponAdapter;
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

public class PayForProductCouponFragment extends BaseHttpFragment {

    /**
     * Cached after the first onCreateView, so later calls reuse the same view and do not request
     * again.
     */
    private View mRootView;   //主视图

    private SmartRefreshLayout smartRefresh;
    private RecyclerView rvProductCoupons;
    private TextView tvQueryTime;
    private TextView tvTimeStart;
    private TextView tvTimeFinish;
    private PayForProductCouponAdapter payForProductCouponAdapter;
    private List<PayForCashCouponEntity.PayForCashCoupon.ListData> listData;
    /**
     * Used for the end-before-start check and as the pickers' initial selection.
     */
    private long startTimeLong, endTimeLong;
    /**
     * The strings actually sent as startTime and endTime and passed on to the detail screen;
     * initView fills them with the default range.
     */
    private String startTimeStr = "";
    private String endTimeStr = "";
    private TextView sumCount;
    private String isdo = "refresh";
    private String type;

    /**
     * The type is given at construction, kept across state restore, and sent with every request.
     * It is also passed on to the detail screen as "df_type".
     */
    public PayForProductCouponFragment(String type) {
        this.type = type;
    }

    /**
     * Used when the system recreates the fragment; type is then restored in onCreate from the
     * saved "df_type".
     */
    public PayForProductCouponFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Overwrites type only when a saved value exists, so the value given to the constructor
        // survives a fresh creation.
        if (savedInstanceState != null && savedInstanceState.containsKey("df_type")) {
            type = savedInstanceState.getString("df_type");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("df_type", type);
    }

    //当前日期
    private Calendar mThisMonthToday;
    //当月第一天
    private Calendar mThisMonthStart;

    /**
     * Used only for the span check with DateUtils.getTimeDistance, and set together with the
     * millisecond and string fields.
     */
    private Date beginDate;
    private Date endDate;


    /**
     * Left empty; loading starts from onCreateView and from the refresh listener.
     */
    @Override
    protected void getDataFromServer() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_pay_for_product_coupons_layout, null);

            initView();

            // The first request uses the default range set at the end of initView, so initView
            // must run first.
            requestData();
        }
        return mRootView;
    }

    private void initView() {
        sumCount = (TextView) mRootView.findViewById(R.id.sum_count);
        rvProductCoupons = (RecyclerView) mRootView.findViewById(R.id.rv_product_coupons);
        smartRefresh = (SmartRefreshLayout) mRootView.findViewById(R.id.smart_refresh);
        tvQueryTime = (TextView) mRootView.findViewById(R.id.tv_time_query_action);
        tvTimeStart = (TextView) mRootView.findViewById(R.id.tv_time_start);
        tvTimeFinish = (TextView) mRootView.findViewById(R.id.tv_time_finish);

        rvProductCoupons.setLayoutManager(new LinearLayoutManager(getActivity()));
        //刷新
        smartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

                // Each refresh reloads the whole list, since load-more is disabled and no page is
                // sent.
                requestData();
            }
        });
        //不允许加载
        smartRefresh.setEnableLoadMore(false);
        payForProductCouponAdapter = new PayForProductCouponAdapter();
        rvProductCoupons.setAdapter(payForProductCouponAdapter);

        tvQueryTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //校验开始时间、结束时间及时间跨度，通过后刷新
                if (TextUtils.isEmpty(startTimeStr)) {
                    UiUtils.showCrouton(getActivity(), "请选择开始时间");

                } else if (TextUtils.isEmpty(endTimeStr)) {
                    UiUtils.showCrouton(getActivity(), "请选择结束时间");

                } else if (endTimeLong < startTimeLong) {
                    UiUtils.showCrouton(getActivity(), "开始时间需要小于结束时间");
                } else if (DateUtils.getTimeDistance(beginDate, endDate) > 92) {
                    UiUtils.showCrouton(getActivity(), "开始日期和截止日期间不要超过三个月，请重新选择日期");
                } else {
                    // autoRefresh fires the refresh listener, which calls requestData with the
                    // current strings; picking dates alone never sends a request.
                    smartRefresh.autoRefresh();

                }
            }
        });
        tvTimeStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Selectable dates run from two years before now up to mThisMonthToday, and only
                // the year, month and day columns are shown.
                Calendar startDate = Calendar.getInstance();
                startDate.add(Calendar.YEAR, -2);//2年前的今天

                Calendar selectedDate = Calendar.getInstance();
                // The picker opens on the start time currently stored.
                selectedDate.setTime(new Date(startTimeLong));

                TimePickerBuilder pvTimeStart = new TimePickerBuilder(getActivity(), new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        // All three forms of the start are updated together, so the validation,
                        // the request and the span check agree.
                        startTimeLong = date.getTime();
                        beginDate = date;
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        startTimeStr = sdf.format(date);
                        tvTimeStart.setText("" + sdf.format(date));
                    }
                }).setType(new boolean[]{true, true, true, false, false, false})
                        .setDate(selectedDate)
                        .setRangDate(startDate, mThisMonthToday);
                pvTimeStart.build().show();

            }
        });

        tvTimeFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Calendar startDate = Calendar.getInstance();
                startDate.add(Calendar.YEAR, -2);//2年前的今天

                Calendar selectedDate = Calendar.getInstance();
                selectedDate.setTime(new Date(endTimeLong));

                TimePickerBuilder pvTimeStart = new TimePickerBuilder(getActivity(), new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        // The same three-field update as the start picker, for the end of the
                        // range.
                        endTimeLong = date.getTime();
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        endTimeStr = sdf.format(date);
                        endDate = date;
                        tvTimeFinish.setText("" + sdf.format(date));
                    }
                }).setType(new boolean[]{true, true, true, false, false, false})
                        .setDate(selectedDate)
                        .setRangDate(startDate, mThisMonthToday);
                pvTimeStart.build().show();
            }
        });

        //初始化开始和结束月份，初始开始为当前月份的第一天 结束为当前日期
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar mCalendar1 = Calendar.getInstance();
        // Only the day changes, so the start keeps the current time of day; the yyyy-MM-dd string
        // sent to the server drops it anyway.
        mCalendar1.set(Calendar.DAY_OF_MONTH, 1);
        mCalendar1.getTime();
        tvTimeStart.setText("" + sdf.format(mCalendar1.getTime()));

        mThisMonthStart = Calendar.getInstance();
        mThisMonthStart.setTime(new Date(mCalendar1.getTime().getTime()));
        startTimeLong = mCalendar1.getTime().getTime();
        startTimeStr = "" + sdf.format(mCalendar1.getTime());

        tvTimeFinish.setText(sdf.format(Calendar.getInstance().getTime()));

        mThisMonthToday = Calendar.getInstance();
        mThisMonthToday.setTime(new Date(Calendar.getInstance().getTime().getTime()));

        // The end defaults to now. Each Calendar.getInstance call reads the clock separately, so
        // these end values can differ by a few milliseconds.
        endTimeLong = Calendar.getInstance().getTime().getTime();
        endTimeStr = sdf.format(Calendar.getInstance().getTime());

        //计算时间差
        beginDate = mCalendar1.getTime();
        endDate = Calendar.getInstance().getTime();

    }

    /**
     * Only customerId, type and the two date strings are sent; unlike the detail screen, there is
     * no page, page size or search key.
     */
    private void requestData() {
        Map<String, String> params = new HashMap<>();
        params.put("customerId", PreferenceSettings.getSettingString(getActivity(),
                PreferenceSettings.SettingsField.USER_NAME, ""));
        params.put("type", type);
        params.put("startTime", startTimeStr);
        params.put("endTime", endTimeStr);

        RSAUploadTask mHttpTask = new RSAUploadTask(Protocol.ProtocolType.VOUCHER_GROUP, params, PayForCashCouponEntity.class);
        setProgressShown(true);
        mHttpTask.execute();
    }


    @Override
    protected void onHttpSuccess(Protocol.ProtocolType type, Object pReturnEntity) {
        super.onHttpSuccess(type, pReturnEntity);
        setProgressShown(false);
        smartRefresh.finishRefresh();


        // Only VOUCHER_GROUP responses are handled.
        if (type == Protocol.ProtocolType.VOUCHER_GROUP) {
            PayForCashCouponEntity result = (PayForCashCouponEntity) pReturnEntity;
            // On "1" the total is shown and the list is replaced. Any other value shows the server
            // message and leaves the old list in place.
            if (TextUtils.equals(result.success, "1")) {
                sumCount.setText("垫付总量:" + result.result.sumValue);
                // The no-data hint is hidden here, and initAdapter shows it again if the list is
                // empty.
                mRootView.findViewById(R.id.no_data_hint_layout).setVisibility(View.GONE);
                listData = result.result.list;
                initAdapter();
            } else {
                UiUtils.showCrouton(getActivity(), result.message);
            }
        }
    }

    private void initAdapter() {

        // A null or empty list clears the adapter instead of leaving old rows on screen.
        if (null != listData && listData.size() > 0) {
            payForProductCouponAdapter.replaceData(listData);
            mRootView.findViewById(R.id.no_data_hint_layout).setVisibility(View.GONE);
        } else {
            payForProductCouponAdapter.replaceData(new ArrayList<PayForCashCouponEntity.PayForCashCoupon.ListData>());
            mRootView.findViewById(R.id.no_data_hint_layout).setVisibility(View.VISIBLE);
        }


        // Set again on every response. The listener reads listData and the date strings at click
        // time, so it uses the latest list and whatever range is currently selected, even if that
        // range has not been queried yet.
        payForProductCouponAdapter.setOnDetailClickListener(new PayForProductCouponAdapter.OnDetailClickListener() {
            @Override
            public void onDetailClick(int position) {
                Intent intent = new Intent(getActivity(), PayForProductCouponDetailActivity.class);
                intent.putExtra("df_type", type);
                intent.putExtra("start_time", startTimeStr);
                intent.putExtra("end_time", endTimeStr);
                // position indexes listData directly, which lines up with the adapter because
                // replaceData was filled from this list.
                intent.putExtra("voucher_id", listData.get(position).voucherId);
                intent.putExtra("sku_id", listData.get(position).skuId);

                startActivity(intent);

            }
        });

    }

}

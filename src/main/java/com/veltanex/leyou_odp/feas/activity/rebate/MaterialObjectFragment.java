/*
 * Shows the list for one type over a chosen date range, with a summed total at the top and a
 * detail entry for each row. The range defaults to the first of this month through today and is
 * changed with two date pickers. The query button validates the range and then triggers a pull
 * refresh, whose listener sends the VOUCHER_GROUP request without paging. onHttpSuccess writes the
 * total and passes the rows to initAdapter, which fills the list and binds the detail click. A
 * detail click opens MaterialObjectDetailActivity, passing the type, the current range strings and
 * the row's voucher and sku ids under the DetailConstant keys.
 */
package com.veltanex.leyou_odp.feas.activity.rebate;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.rebate.adapter.MaterialObjectAdapter;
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

//物料垫付
public class MaterialObjectFragment extends BaseHttpFragment {

    private RecyclerView rvMaterialObject;
    private SmartRefreshLayout smartRefresh;

    private List<PayForCashCouponEntity.PayForCashCoupon.ListData> listData;
    private MaterialObjectAdapter materialObjectAdapter;
    private String type;
    private View mRootView;

    private TextView sumCount;
    private TextView tvTimeStart, tvTimeFinish;

    /**
     * The type is given at construction, kept across state restore, and passed on both to the
     * list request and to the detail screen.
     */
    public MaterialObjectFragment(String df_type) {
        this.type = df_type;
    }

    /**
     * Used when the system recreates the fragment; type stays null until onCreate reads it back
     * from the saved state.
     */
    public MaterialObjectFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the type saved by onSaveInstanceState, because a recreated instance is built
        // with the no-argument constructor.
        if (savedInstanceState != null && savedInstanceState.containsKey("df_type")) {
            type = savedInstanceState.getString("df_type");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("df_type", type);
    }

    /**
     * This fragment starts its request from onCreateView and from pull refresh, not from here.
     */
    @Override
    protected void getDataFromServer() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept, so when the view is created again the same layout, range and
        // list come back without a new request.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_material_object_layout, null);
            initView();
            requestData();
        }
        return mRootView;
    }

    private void initView() {
        sumCount = mRootView.findViewById(R.id.sum_count);
        rvMaterialObject = mRootView.findViewById(R.id.rv_material_object);
        smartRefresh = mRootView.findViewById(R.id.smart_refresh);
        TextView tvTimeQueryAction = mRootView.findViewById(R.id.tv_time_query_action);
        tvTimeStart = mRootView.findViewById(R.id.tv_time_start); //开始时间查询
        tvTimeFinish = mRootView.findViewById(R.id.tv_time_finish); //结束时间查询

        rvMaterialObject.setLayoutManager(new LinearLayoutManager(getActivity()));
        smartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                requestData();
            }
        });
        // Requests carry no page number, so only pull refresh is wired.
        smartRefresh.setEnableLoadMore(false); //不使用加载更多
        materialObjectAdapter = new MaterialObjectAdapter();
        rvMaterialObject.setAdapter(materialObjectAdapter);
        tvTimeQueryAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: both dates are chosen, the end is not before the start,
                // then the span from DateUtils.getTimeDistance is at most 92. Only a range that
                // passes all three starts a refresh.
                if (TextUtils.isEmpty(startTimeStr)) {
                    UiUtils.showCrouton(getActivity(),"请选择开始时间");
                } else if (TextUtils.isEmpty(endTimeStr)) {
                    UiUtils.showCrouton(getActivity(),"请选择结束时间");
                } else if (endTimeLong<startTimeLong){
                    UiUtils.showCrouton(getActivity(),"开始时间需要小于结束时间");
                } else {
                    if (DateUtils.getTimeDistance(beginDate,endDate)>92){
                        UiUtils.showCrouton(getActivity(),"开始日期和截止日期间不要超过三个月，请重新选择日期");
                    } else {
                        // autoRefresh shows the refresh header and fires the refresh listener,
                        // which sends the request with the chosen range.
                        smartRefresh.autoRefresh(); //自动刷新
                    }
                }
            }
        });
        tvTimeStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This local beginDate is the picker's lower bound, two years back. It shadows the
                // field, which is why the field is set below through MaterialObjectFragment.this.
                Calendar beginDate = Calendar.getInstance();
                beginDate.add(Calendar.YEAR, -2);
                Calendar cNow = Calendar.getInstance();
                // The picker opens on the current start date; its upper bound is today as captured
                // by resetStartEndTime.
                cNow.setTime(new Date(startTimeLong));
                TimePickerBuilder builder = new TimePickerBuilder(getActivity(), new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {//选中事件回调
                        startTimeLong = date.getTime();
                        // getTimeDistance measures this field copy, startTimeLong feeds the
                        // end-before-start check, and startTimeStr goes into the request.
                        MaterialObjectFragment.this.beginDate = date;
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                        startTimeStr = format.format(date);
                        tvTimeStart.setText(format.format(date)); //开始时间
                    }
                });

                // Only the year, month and day columns are shown, and the choice is limited to
                // between two years ago and today.
                TimePickerView pv = builder.setType(new boolean[]{true, true, true, false, false, false})
                        .setDate(cNow).setRangDate(beginDate, mThisMonthToday)
                        .build();
                pv.show();
            }
        });

        tvTimeFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar beginDate = Calendar.getInstance();
                beginDate.add(Calendar.YEAR, -2);
                Calendar cNow = Calendar.getInstance();
                // Same bounds as the start picker; the end is not checked against the start until
                // the query button is pressed.
                cNow.setTime(new Date(endTimeLong));
                TimePickerBuilder builder = new TimePickerBuilder(getActivity(), new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {//选中事件回调
                        endTimeLong = date.getTime();
                        endDate = date;
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                        endTimeStr = format.format(date);
                        tvTimeFinish.setText(format.format(date)); //结束时间
                    }
                });

                TimePickerView pv = builder.setType(new boolean[]{true, true, true, false, false, false})
                        .setDate(cNow).setRangDate(beginDate, mThisMonthToday)
                        .build();
                pv.show();
            }
        });

        // Sets the default range and the pickers' upper bound. It must run before any picker
        // opens, because both pickers read mThisMonthToday.
        resetStartEndTime();
    }

    //重置查询条件，本月第一天-今天
    private void resetStartEndTime() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd"); //时间
        Calendar c = Calendar.getInstance();
        // Only the day changes, so the start keeps the current time of day. On the 17th of a month
        // the range becomes the 1st through the 17th, each sent as yyyy-MM-dd.
        c.set(Calendar.DAY_OF_MONTH, 1); //当前时间月份的第一天
        Date date = c.getTime(); //本月的第一天
        tvTimeStart.setText(format.format(date) + ""); //开始时间默认是本月的第一天
        mThisMonthStart = Calendar.getInstance();
        mThisMonthStart.setTime(new Date(date.getTime()));
        startTimeLong = date.getTime();
        startTimeStr = format.format(date) + "";
        Calendar today = Calendar.getInstance();
        tvTimeFinish.setText(format.format(today.getTime())); //结束时间默认是今天
        mThisMonthToday = Calendar.getInstance();
        mThisMonthToday.setTime(new Date(today.getTime().getTime()));
        endTimeLong = today.getTime().getTime();
        endTimeStr = format.format(today.getTime());

        // These two dates are what getTimeDistance compares when the query button validates the
        // range.
        beginDate = date;
        endDate = today.getTime();
    }

    private Calendar mThisMonthStart;
    /**
     * Upper bound for both pickers, fixed when the default range is set.
     */
    private Calendar mThisMonthToday;
    /**
     * Millisecond values of the chosen dates, used only for the end-before-start check.
     */
    private long startTimeLong;
    private long endTimeLong;
    private Date beginDate;
    private Date endDate;
    /**
     * Formatted yyyy-MM-dd strings that go into the request and into the detail screen's extras.
     */
    private String startTimeStr = ""; //开始时间
    private String endTimeStr = ""; //结束时间

    private void requestData() {
        Map<String, String> params = new HashMap<>();
        params.put("customerId", PreferenceSettings.getSettingString(getActivity(),
                PreferenceSettings.SettingsField.USER_NAME, ""));
        params.put("type", type);
        // Pull refresh sends whatever dates are currently picked; the query button checks run only
        // when that button starts the refresh.
        params.put("startTime", startTimeStr + "");
        params.put("endTime", endTimeStr + "");

        RSAUploadTask task = new RSAUploadTask
                (Protocol.ProtocolType.VOUCHER_GROUP, params, PayForCashCouponEntity.class);
        setProgressShown(true);
        task.execute();
    }

    @Override
    protected void onHttpSuccess(Protocol.ProtocolType type, Object response) {
        super.onHttpSuccess(type, response);
        setProgressShown(false);
        // Finished before the type check, so the header closes for any protocol that reaches this
        // callback.
        smartRefresh.finishRefresh();
        if (type == Protocol.ProtocolType.VOUCHER_GROUP) {
            PayForCashCouponEntity entity = (PayForCashCouponEntity) response;
            if (TextUtils.equals(entity.success, "1")) {
                // The total is updated only on success; a failed response leaves the previous
                // total and rows in place.
                sumCount.setText("垫付总量:" + entity.result.sumValue); //总量
                // Each response replaces the previous list, because load more is disabled.
                listData = entity.result.list;
                initAdapter();
            } else {
                UiUtils.showCrouton(getActivity(),entity.message);
            }
        }
    }

    private void initAdapter() {
        if (listData != null && listData.size()>0) {
            materialObjectAdapter.replaceData(listData); 
            mRootView.findViewById(R.id.no_data_hint_layout).setVisibility(View.GONE);
        } else {
            mRootView.findViewById(R.id.no_data_hint_layout).setVisibility(View.VISIBLE);
            // A null or empty result clears the old rows and shows the empty hint.
            materialObjectAdapter.replaceData(new ArrayList<>());
        }

        // Bound again on every load. The listener reads listData at click time, so positions refer
        // to the rows just shown.
        materialObjectAdapter.setOnDetailClickListener(new MaterialObjectAdapter.OnDetailClickListener() {
            @Override
            public void onDetailClick(int position) {
                Intent intent = new Intent(getActivity(), MaterialObjectDetailActivity.class);
                intent.putExtra(DetailConstant.DIAN_FU_TYPE, type); //类型
                // The range strings are read at click time, so they are the current picker values,
                // which may differ from those the list was loaded with.
                intent.putExtra(DetailConstant.START_TIME, startTimeStr); //开始时间
                intent.putExtra(DetailConstant.END_TIME, endTimeStr); //结束时间
                intent.putExtra(DetailConstant.VOUCHER_ID, listData.get(position).voucherId); // 券基础id
                intent.putExtra(DetailConstant.SKU_ID, listData.get(position).skuId); // 商品ID
                startActivity(intent);
            }
        });
    }
}

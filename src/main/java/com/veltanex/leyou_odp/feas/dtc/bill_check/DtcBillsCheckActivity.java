/*
 * Shows a DTC replenishment reconciliation statement for a date range: three summary figures
 * (distribution boxes, replenishment boxes, distribution fee) and a per-order detail list. The
 * range defaults to the first of the current month through today. A custom date-picker dialog
 * edits working copies of the start and end calendars and copies them into the committed "Showing"
 * calendars only when the user confirms. requestDetail sends the committed range and the customer
 * number, then fills the summary views and replaces the shared list. The range must be set up
 * before the first request, because requestDetail reads the committed calendars.
 */
package com.veltanex.leyou_odp.feas.dtc.bill_check;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;
import com.veltanex.leyou_odp.feas.network.MyCleanRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtilConverterCleanTest;
import com.veltanex.leyou_odp.feas.network.retrofit.response.OdpBhdzEntity;
import com.veltanex.leyou_odp.feas.tools.DateUtils;
import com.veltanex.leyou_odp.feas.tools.TimeUtil;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.veltanex.leyou_odp.feas.youda_module.AppContext;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;

/**
 * dtc对账单
 */
public class DtcBillsCheckActivity extends BaseHttpActivity {
    /**
     * 页面开始时间yyyy-MM-dd
     */
    public static final String STARTTIME = "startTime";
    /**
     * 页面结束时间yyyy-MM-dd
     */
    public static final String ENDTIME = "endTime";
    /**
     * DTC订单号
     */
    public static final String ORDER_CODE = "OrderCode";
    /**
     * Pull-to-refresh container; refreshing clears the list and fetches again for the committed
     * range.
     */
    private SmartRefreshLayout smrtRefresh;
    private RecyclerView recvDetails;
    private TextView tvTimeGap;
    private TextView tvInsteadDeliverCount;
    private TextView tvComRestockCount;
    private TextView tvPsfAmount;
    private DetailsListAdapter adapter;
    /**
     * Working start and end values. The picker edits these while open, and they are recopied from
     * the committed values each time the picker opens.
     */
    private Calendar calendarSelectStart;
    private Calendar calendarSelectEnd;
    /**
     * Committed range, changed only when the picker is confirmed. It feeds every request and the
     * range passed to the fee detail page.
     */
    private Calendar calendarSelectStartShowing;
    private Calendar calendarSelectEndShowing;
    private TimePickerView pvCustomTime;
    private TextView tvTimeSelectStart;
    private TextView tvTimeSelectEnd;
    /**
     * Holds "start" or "end" and decides which working calendar and label a wheel change updates.
     */
    private String timeType = "start";
    private Calendar calRageStart;
    /**
     * Lower bound of the picker's selectable range, set to two years before the moment the picker
     * opens.
     */
    private Calendar calTimePickerRangeStart;
    /**
     * The same list instance is handed to the adapter, so clearing or filling it here changes what
     * the adapter holds.
     */
    private List<OdpBhdzEntity.DataBean.DtcReplenishmentReconciliationDetailVo> data =
            new ArrayList<>();
    /**
     * Text parts of the initial range label; the picker callback overwrites them as the wheels
     * change.
     */
    private String startDay;
    private String today;
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dtc_bills_check);
        setActionBarTitle("DTC补货对账单");

        smrtRefresh = findViewById(R.id.refresh_layout);
        smrtRefresh.setRefreshHeader(new ClassicsHeader(this));
        smrtRefresh.setRefreshFooter(new ClassicsFooter(this));
        smrtRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Only ends the footer animation after 500 ms; no further data is fetched on
                // load-more.
                refreshlayout.finishLoadMore(500);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The header closes after 500 ms whatever the request's outcome. The list is
                // emptied and redrawn before the new request, so stale rows are not shown
                // meanwhile.
                refreshlayout.finishRefresh(500);
                page = 1;
                data.clear();
                adapter.notifyDataSetChanged();
                requestDetail();
            }
        });


        tvTimeGap = findViewById(R.id.tv_time_gap);
        tvInsteadDeliverCount = findViewById(R.id.tv_instead_deliver_count);
        tvComRestockCount = findViewById(R.id.tv_com_restock_count);
        tvPsfAmount = findViewById(R.id.tv_psf_amount);
        // Opens the fee detail page with the displayed fee text, including its "元" suffix, and the
        // committed range as yyyy-MM-dd under STARTTIME and ENDTIME.
        findViewById(R.id.tv_psf_check_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), DtcPsfBillsDetailActivity.class);
                intent.putExtra("psf", tvPsfAmount.getText().toString());
                intent.putExtra(STARTTIME,
                        DateUtils.dateToString(calendarSelectStartShowing.getTime(), "yyyy-MM-dd"));
                intent.putExtra(ENDTIME,
                        DateUtils.dateToString(calendarSelectEndShowing.getTime(), "yyyy-MM-dd"));
                startActivity(intent);
            }
        });

        recvDetails = findViewById(R.id.recv_details);
        // The layout manager reports that it cannot scroll vertically, so the RecyclerView does
        // not scroll by itself.
        recvDetails.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL,
                false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        adapter = new DetailsListAdapter(R.layout.dtc_bills_check_details_list_item_layout, data);
        recvDetails.setAdapter(adapter);

        // The position comes from the row's adapter position and is looked up in the shared list
        // to get the order code passed as ORDER_CODE.
        adapter.setOnDetailClickListener(position -> {
            Intent intent = new Intent(getActivity(), DtcBillsDetailActivity.class);
            intent.putExtra(ORDER_CODE, data.get(position).orderCode);
            startActivity(intent);
        });

        tvTimeGap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTimeGapSelectPop();
            }
        });
        // Must run before requestDetail, which formats calendarSelectStartShowing and
        // calendarSelectEndShowing and would fail if they were still null.
        initTimePicker();
        requestDetail();
    }

    /**
     * 初始化默认显示的时间，开始时间为当月1号，结束时间为今天
     */
    private void initTimePicker() {
        Calendar day = Calendar.getInstance(Locale.CHINA);//当前时间
        day.setTime(new Date());
        // Adding zero months leaves the date unchanged; only the next line moves it, so the 17th
        // of a month becomes the 1st of that same month, with the time of day kept.
        day.add(Calendar.MONTH, 0); //目前计算方式为获取当月1号
        day.set(day.DATE, 1);
        // The working start is the same object as day; the committed copies below take its time
        // through setTime and are separate objects.
        calendarSelectStart = day;
        calendarSelectEnd = Calendar.getInstance(Locale.CHINA);
        calendarSelectStartShowing = Calendar.getInstance(Locale.CHINA);

        //给显示的字段赋值
        calendarSelectStartShowing.setTime(this.calendarSelectStart.getTime());
        calendarSelectEndShowing = Calendar.getInstance(Locale.CHINA);
        calendarSelectEndShowing.setTime(this.calendarSelectEnd.getTime());

        startDay = DateUtils.dateToString(day.getTime(), "yyyy-MM-dd");
        // The end label uses the text from TimeUtil.getCurData, while the start label is formatted
        // here as yyyy-MM-dd.
        today = TimeUtil.getCurData();
        tvTimeGap.setText(startDay + "至" + today);


    }


    private void showTimeGapSelectPop() {
        // The picker allows dates from exactly two years before now up to now.
        Calendar calendarStart = Calendar.getInstance(Locale.CHINA);
        calendarStart.setTime(new Date());
        calendarStart.add(Calendar.YEAR, -2);
        calTimePickerRangeStart = calendarStart;

        //初始化时间选择控件，每次显示都是原选择的时间，点取消后会恢复原来的时间
        this.calendarSelectStart = (Calendar) calendarSelectStartShowing.clone();
        this.calendarSelectEnd = (Calendar) calendarSelectEndShowing.clone();
        // The picker opens on the start date (setDate below), so the wheels begin by editing the
        // start value.
        timeType = "start";

        pvCustomTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // Runs when returnData is called from the wheel listeners below. It writes the
                // wheel date into whichever working calendar timeType names and mirrors it into
                // that label.
                if (TextUtils.equals("start", timeType)) {
                    calendarSelectStart.setTime(date);

                    startDay = DateUtils.dateToString(date, "yyyy-MM-dd");
                    tvTimeSelectStart.setText(DateUtils.dateToString(date, "yyyy-MM-dd"));
                } else {
                    calendarSelectEnd.setTime(date);
                    today = DateUtils.dateToString(date, "yyyy-MM-dd");
                    tvTimeSelectEnd.setText(DateUtils.dateToString(date, "yyyy-MM-dd"));
                }

            }
        })
                .setDate(calendarSelectStartShowing)//初始时间
                .setRangDate(calTimePickerRangeStart, Calendar.getInstance(Locale.CHINA))//可选择的时间区间
                .setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final TextView tvFinish = (TextView) v.findViewById(R.id.tv_finish);
                        ImageView ivCancel = (ImageView) v.findViewById(R.id.iv_cancel);
                        tvFinish.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //在点确定时处理时间选择的结果，确定时检测开始时间是否晚于结束时间
                                if (calendarSelectStart.after(calendarSelectEnd)) {
                                    UiUtils.showCrouton(getActivity(), "开始时间不能晚于结束时间");
                                } else {
                                    // New Calendar objects get the working times, so later picker
                                    // edits to the working calendars do not leak into the
                                    // committed range.
                                    calendarSelectStartShowing = Calendar.getInstance(Locale.CHINA);
                                    calendarSelectStartShowing.setTime(calendarSelectStart.getTime());
                                    calendarSelectEndShowing = Calendar.getInstance(Locale.CHINA);
                                    calendarSelectEndShowing.setTime(calendarSelectEnd.getTime());
                                    tvTimeGap.setText(DateUtils.dateToString(calendarSelectStartShowing.getTime(), "yyyy-MM-dd") + "至" + DateUtils.dateToString
                                            (calendarSelectEndShowing.getTime(), "yyyy-MM-dd"));
                                    pvCustomTime.dismiss();
                                    // Resets the list and fetches again for the newly committed
                                    // range.
                                    page = 1;
                                    data.clear();
                                    adapter.notifyDataSetChanged();
                                    requestDetail();
                                }

                            }
                        });
                        ivCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Only closes the dialog; the working values are discarded when
                                // the next open re-clones the committed ones.
                                pvCustomTime.dismiss();
                            }
                        });
                        // The labels are captured here so the select callback can update them; the
                        // callback can only fire once the dialog built from this layout is shown.
                        tvTimeSelectStart = v.findViewById(R.id.tv_tclBeginTime);
                        tvTimeSelectEnd = v.findViewById(R.id.tv_tclEndTime);

                        WheelView year = v.findViewById(R.id.year);
                        WheelView month = v.findViewById(R.id.month);
                        WheelView day = v.findViewById(R.id.day);

                        tvTimeSelectStart.setText(DateUtils.dateToString(calendarSelectStartShowing.getTime(), "yyyy-MM-dd"));
                        tvTimeSelectEnd.setText(DateUtils.dateToString(calendarSelectEndShowing.getTime(), "yyyy-MM-dd"));

                        tvTimeSelectStart.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Highlights the start label and moves the wheels to the working
                                // start date, so later wheel changes apply to the start value.
                                tvTimeSelectStart.setTextColor(getResources().getColor(R.color._106bf1));
                                tvTimeSelectEnd.setTextColor(getResources().getColor(R.color._9da6b3));
                                pvCustomTime.setDate(calendarSelectStart);
                                timeType = "start";
                            }
                        });

                        tvTimeSelectEnd.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Mirror of the start handler: highlights the end label, shows the
                                // working end date and routes wheel changes to the end value.
                                tvTimeSelectStart.setTextColor(getResources().getColor(R.color._9da6b3));
                                tvTimeSelectEnd.setTextColor(getResources().getColor(R.color._106bf1));
                                pvCustomTime.setDate(calendarSelectEnd);
                                timeType = "end";
                            }
                        });

                        // On finger lift, returnData is posted with a 500 ms delay, so the year
                        // wheel's value is read half a second after release rather than at the
                        // instant of release. Returning false leaves the touch event to the wheel
                        // so it still scrolls.
                        year.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                switch (event.getAction()) {
                                    case MotionEvent.ACTION_UP:
                                        Log.e("xxx", "抬起");
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                pvCustomTime.returnData();
                                            }
                                        }, 500);
                                        break;
                                    case MotionEvent.ACTION_DOWN:
                                        Log.e("xxx", "按下");
                                        break;
                                    case MotionEvent.ACTION_MOVE:
                                        Log.e("xxx", "移动");
                                        break;
                                }
                                return false;
                            }
                        });

                        // Same delayed read as the year wheel, for the month wheel.
                        month.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                switch (event.getAction()) {
                                    case MotionEvent.ACTION_UP:
                                        Log.e("xxx", "抬起");
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                pvCustomTime.returnData();
                                            }
                                        }, 500);
                                        break;
                                    case MotionEvent.ACTION_DOWN:
                                        Log.e("xxx", "按下");
                                        break;
                                    case MotionEvent.ACTION_MOVE:
                                        Log.e("xxx", "移动");
                                        break;
                                }
                                return false;
                            }
                        });

                        // The day wheel reports through its item-selected callback, so its value
                        // is read as soon as a day is selected, with no delay.
                        day.setOnItemSelectedListener(new OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(int index) {
                                Log.i("onItemSelected", "onItemSelected " + index);
                                pvCustomTime.returnData();
                            }
                        });
                    }
                })
                .setContentTextSize(16)
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "时", "分", "秒")
                .setLineSpacingMultiplier(1.2f)
                .setTextXOffset(0, 0, 0, 40, 0, -40)
                .isCenterLabel(false)
                .setDividerColor(0xFF24AD9D)
                .build();

        // A new picker is built on every open, so it always starts from the current committed
        // range.
        pvCustomTime.show();
    }


    private void requestDetail() {
        // The progress indicator is hidden again in both the success and the failure callback.
        setProgressShown(true);
        Map<String, Object> params = new HashMap<>();
        params.put("startTime", DateUtils.dateToString(calendarSelectStartShowing.getTime(), "yyyy-MM-dd"));//开始时间
        params.put("endTime", DateUtils.dateToString(calendarSelectEndShowing.getTime(), "yyyy-MM-dd")); //结束时间
        // The request covers the committed range and the customer number held by the app context.
        params.put("customerId", AppContext.getInstance().getColaNum()); //可乐客户号
        Call<OdpBhdzEntity> call = RetrfitUtilConverterCleanTest.getRetrfitInstance(getActivity())
                .create(API.ApiBhdzOdp.class).getCall(params);

        call.enqueue(new MyCleanRetrfitCallback<OdpBhdzEntity>(getActivity()) {
            @Override
            public void onApiSuccess(OdpBhdzEntity response) {
                setProgressShown(false);
                // A code other than "0" shows the server message and returns early, so the summary
                // and list keep whatever they showed before.
                if (!TextUtils.equals(response.code, "0")) {
                    UiUtils.showCrouton(getActivity(), response.message);
                    return;
                }
                // The three totals get their units appended, "箱" for box counts and "元" for the
                // fee. Null data leaves the previous summary text in place.
                if (response.data != null) {
                    tvInsteadDeliverCount.setText(response.data.distributionNum + "箱");
                    tvComRestockCount.setText(response.data.replenishmentNum + "箱");
                    tvPsfAmount.setText(response.data.distributionMoney + "元");
                }

                // The list is rebuilt from the response; a missing detail list leaves it empty.
                data.clear();
                if (response.data != null && response.data.dtcReplenishmentReconciliationDetailVoList != null) {
                    data.addAll(response.data.dtcReplenishmentReconciliationDetailVoList);
                }
                if (data != null && data.size() > 0) {
                    // Empty results are given to the adapter as a fresh empty list, so no rows
                    // remain.
                    adapter.replaceData(data);
                } else {
                    adapter.replaceData(new ArrayList<>());
                }
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                // On failure the list is not rebuilt; after a refresh or confirm it stays empty
                // because it was cleared before the request.
                setProgressShown(false);
                UiUtils.showCrouton(mContext, message);
            }
        });
    }


    /**
     * Binds each reconciliation detail to a row and forwards taps on the row's detail link to the
     * listener set by the activity.
     */
    private static class DetailsListAdapter extends BaseQuickAdapter<OdpBhdzEntity.DataBean.DtcReplenishmentReconciliationDetailVo, BaseViewHolder> {
        private OnDetailClickListener onDetailClickListener;

        public DetailsListAdapter(int layoutResId, List<OdpBhdzEntity.DataBean.DtcReplenishmentReconciliationDetailVo> data) {
            super(layoutResId, data);
        }

        /**
         * Must be set before any row's detail link is tapped, since the click handler calls it
         * without a null check.
         */
        public void setOnDetailClickListener(OnDetailClickListener onDetailClickListener) {
            this.onDetailClickListener = onDetailClickListener;
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, OdpBhdzEntity.DataBean.DtcReplenishmentReconciliationDetailVo dtcReplenishmentReconciliationDetailVo) {
            baseViewHolder.setText(R.id.tv_order_code, dtcReplenishmentReconciliationDetailVo.orderCode);
            baseViewHolder.setText(R.id.tv_dps_count, dtcReplenishmentReconciliationDetailVo.distributionNum + "箱");
            baseViewHolder.setText(R.id.tv_com_restock_count, dtcReplenishmentReconciliationDetailVo.replenishmentNum + "箱");
            baseViewHolder.setText(R.id.tv_psf_amount, dtcReplenishmentReconciliationDetailVo.distributionMoney + "元");

            // The click handler is reattached on every bind and reads the position at tap time, so
            // it follows the row's current place in the list.
            baseViewHolder.getView(R.id.tv_to_detail_page_under_line).setOnClickListener(view -> {
                onDetailClickListener.onDetailClick(baseViewHolder.getAdapterPosition());
            });
        }

        /**
         * Callback through which the adapter reports the tapped row position to the activity.
         */
        public interface OnDetailClickListener {
            void onDetailClick(int position);
        }
    }


}

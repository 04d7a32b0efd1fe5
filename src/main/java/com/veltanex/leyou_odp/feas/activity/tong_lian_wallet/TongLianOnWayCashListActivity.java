/*
 * Shows the in-transit fund entries of the stored wallet user for a chosen date window, loaded in
 * one request per window. The window starts as the last seven calendar days and can be changed in
 * a year-month-day picker. The picker edits working calendars, which are copied into the committed
 * "Showing" calendars only after Finish passes the order and span checks. requestList always
 * queries with the committed calendars and refills the single list that the inner adapter shares;
 * pull-to-refresh or a confirmed window runs it again. Tapping a row opens one of two order detail
 * screens, chosen by the entry's order type.
 */
package com.veltanex.leyou_odp.feas.activity.tong_lian_wallet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpFragmentActivity;
import com.veltanex.leyou_odp.feas.activity.OrderDetailActivity;
import com.veltanex.leyou_odp.feas.activity.OrderDetailsActivity;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.network.retrofit.response.OnWayAmountDetailListRespEntity;
import com.veltanex.leyou_odp.feas.tools.CalcUtils;
import com.veltanex.leyou_odp.feas.tools.DateUtils;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.PriceTool;
import com.veltanex.leyou_odp.feas.tools.TimeUtil;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.veltanex.leyou_odp.feas.widget.double_time_choose.DoubleTimeSelectDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Retrofit;

public class TongLianOnWayCashListActivity extends BaseHttpFragmentActivity {

    private TextView tvTimeGap;
    private SmartRefreshLayout smrtRefresh;
    private ListView lvOnWayMoney;
    /**
     * The adapter holds this same instance, so requestList changes it in place rather than
     * replacing it; assigning a new list here would leave the adapter showing the old one.
     */
    private List<OnWayAmountDetailListRespEntity.DataBean> list = new ArrayList<OnWayAmountDetailListRespEntity.DataBean>();
    private OnWayCashListAdapter adapter;
    /**
     * Working copies edited while the picker is open; onTimeSelect writes into whichever one
     * timeType points at.
     */
    private Calendar calendarSelectStart, calendarSelectEnd;
    /**
     * The committed window: the range label and every request read these, and only a passing
     * Finish in the picker replaces them.
     */
    private Calendar calendarSelectStartShowing, calendarSelectEndShowing;
    private Calendar calTimePickerRangeStart;
    /**
     * Earliest date the picker lets the user choose.
     */
    private Calendar calRageStart;
    private TimePickerView pvCustomTime;
    /**
     * Bound inside the picker's customLayout, so they are null until the picker has been shown
     * once.
     */
    private TextView tvTimeSelectStart;
    private TextView tvTimeSelectEnd;
    /**
     * Either "start" or "end"; decides which working calendar and label a wheel change updates.
     */
    private String timeType = "start";

    private String startDateStr;
    private String endDateStr;
    private DoubleTimeSelectDialog mDoubleTimeSelectDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tong_lian_on_way_cash_list);
        setActionBarTitle("在途资金明细");

        tvTimeGap = (TextView) findViewById(R.id.tv_time_gap);

        smrtRefresh = (SmartRefreshLayout) findViewById(R.id.smrt_refresh);

        lvOnWayMoney = (ListView) findViewById(R.id.lv_on_way_money_list);
        adapter = new OnWayCashListAdapter(getActivity(), list);
        lvOnWayMoney.setAdapter(adapter);

        // Start is six days back, so together with today the first window covers seven calendar
        // days, e.g. today the 10th gives the 4th to the 10th.
        Calendar calendarStart = Calendar.getInstance(Locale.CHINA);
        calendarStart.setTime(new Date());
        calendarStart.add(Calendar.DAY_OF_YEAR, -6);

        // calendarSelectStart takes this same instance, while the Showing calendars below are
        // separate instances set from its time, so later picker edits don't reach them.
        calendarSelectStart = calendarStart;
        calendarSelectEnd = Calendar.getInstance(Locale.CHINA);

        calendarSelectStartShowing = Calendar.getInstance();
        calendarSelectStartShowing.setTime(calendarSelectStart.getTime());
        calendarSelectEndShowing = Calendar.getInstance();
        calendarSelectEndShowing.setTime(calendarSelectEnd.getTime());

        String startNow = DateUtils.dateToString(calendarStart.getTime(), "yyyy-MM-dd");
        String end = TimeUtil.getCurData();

        tvTimeGap.setText(startNow + "至" + end);

        calRageStart = Calendar.getInstance(Locale.CHINA);
        // Calendar months are zero-based, so 0 is January; the time of day stays as when the
        // calendar was created.
        calRageStart.set(2023, 0, 1);

        tvTimeGap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimeGapSelectPop();
            }
        });

        lvOnWayMoney.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // COLA entries open OrderDetailsActivity keyed by pro_id; order_status is added
                // only for DFH, PSZ and YWC, taken from string resources, and any other status
                // sends none.
                if (TextUtils.equals(list.get(position).orderType, "COLA")) {
                    Intent intent = new Intent(getActivity(), OrderDetailsActivity.class);
                    intent.putExtra("pro_id", list.get(position).orderCode);
                    if (TextUtils.equals(list.get(position).orderStatus, "DFH")) {
                        intent.putExtra("order_status", getString(R.string.wait_fh_title));
                    } else if (TextUtils.equals(list.get(position).orderStatus, "PSZ")) {
                        intent.putExtra("order_status", getString(R.string.in_delivery_title));
                    } else if (TextUtils.equals(list.get(position).orderStatus, "YWC")) {
                        intent.putExtra("order_status", getString(R.string.completed_title));
                    }

                    intent.putExtra("event_post", "ps_three_f");
                    UiUtils.startActivity(getActivity(), intent);
                } else {
                    // Other order types always get a text status; any code outside the five
                    // checked below keeps this default.
                    String status = "已完成";

                    if (TextUtils.equals("YWC", list.get(position).orderStatus)) {
                        status = "已完成";
                    } else if (TextUtils.equals("PSZ", list.get(position).orderStatus)) {
                        status = "配送中";
                    } else if (TextUtils.equals("DJD", list.get(position).orderStatus)) {
                        status = "待接单";
                    } else if (TextUtils.equals("DFH", list.get(position).orderStatus)) {
                        status = "待发货";
                    } else if (TextUtils.equals("YQX", list.get(position).orderStatus)) {
                        status = "已取消";
                    }

                    Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                    // OrderDetailActivity reads its "id" extra as text and looks the order up by it.
                    intent.putExtra("id", list.get(position).orderCode);
                    intent.putExtra("order_status", status);
                    UiUtils.startActivity(getActivity(), intent);
                }
            }
        });

        smrtRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Closes the pull indicator after 500 ms whatever the request does; requestList
                // shows its own progress indicator.
                smrtRefresh.finishRefresh(500);
                requestList();
            }
        });

        // requestList sends no page parameter and replaces the whole list each time, so load-more
        // is switched off.
        smrtRefresh.setEnableLoadMore(false);

        // First load, using the default seven-day window.
        requestList();
    }

    /**
     * Builds a new picker each time the range label is tapped.
     */
    private void showTimeGapSelectPop() {
        Calendar calendarStart = Calendar.getInstance(Locale.CHINA);
        calendarStart.setTime(new Date());
        calendarStart.add(Calendar.DAY_OF_YEAR, -6);
        calTimePickerRangeStart = calendarStart;

        // Working copies start from the committed window, so edits that are cancelled or rejected
        // never touch the Showing calendars.
        calendarSelectStart = (Calendar) calendarSelectStartShowing.clone();
        calendarSelectEnd = (Calendar) calendarSelectEndShowing.clone();
        // Reset so the first wheel change updates the start, matching the picker opening on the
        // committed start date.
        timeType = "start";

        // The picker opens on the committed start date and limits choices from calRageStart to
        // now; onTimeSelect runs whenever returnData is called below, copying the wheel's date
        // into the working calendar timeType selects and updating that label.
        pvCustomTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                if (TextUtils.equals("start", timeType)) {
                    calendarSelectStart.setTime(date);
                    tvTimeSelectStart.setText(DateUtils.dateToString(date, "yyyy-MM-dd"));
                } else {
                    calendarSelectEnd.setTime(date);
                    tvTimeSelectEnd.setText(DateUtils.dateToString(date, "yyyy-MM-dd"));
                }
            }
        }).setDate(calendarSelectStartShowing).setRangDate(calRageStart, Calendar.getInstance(Locale.CHINA)).setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        TextView tvFinish = (TextView) v.findViewById(R.id.tv_finish);
                        ImageView ivCancel = (ImageView) v.findViewById(R.id.iv_cancel);
                        tvFinish.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // This rejects a start on a later calendar day than the end.
                                // It runs before the span check, so that check never sees a
                                // negative difference.
                                if (compareDay(calendarSelectStart, calendarSelectEnd) > 0) {
                                    //开始时间不能晚于结束时间
                                    UiUtils.showCrouton(getActivity(), "开始时间不能晚于结束时间");
                                    return;
                                }
                                // The span is a difference of calendar days, so at
                                // most 8 calendar days are allowed. For example, start day 100 and
                                // end day 107 gives 7 and is accepted; end day 108 gives 8 and is
                                // rejected.
                                Calendar spanLimit = (Calendar) calendarSelectStart.clone();
                                spanLimit.add(Calendar.DAY_OF_YEAR, 7);
                                if (compareDay(calendarSelectEnd, spanLimit) > 0) {
                                    //一次查询的跨度不能超过7天
                                    UiUtils.showCrouton(getActivity(), "一次查询的跨度不能超过7天");
                                    return;
                                }
                                // New instances, so the committed window is not shared with the
                                // working calendars that the picker goes on editing.
                                calendarSelectStartShowing = Calendar.getInstance();
                                calendarSelectStartShowing.setTime(calendarSelectStart.getTime());
                                calendarSelectEndShowing = Calendar.getInstance();
                                calendarSelectEndShowing.setTime(calendarSelectEnd.getTime());

                                // The label and requestList both format the committed calendars as
                                // yyyy-MM-dd.
                                final String start = DateUtils.dateToString(calendarSelectStartShowing.getTime(), "yyyy-MM-dd");
                                final String end = DateUtils.dateToString(calendarSelectEndShowing.getTime(), "yyyy-MM-dd");
                                tvTimeGap.setText(start + "至" + end);

                                pvCustomTime.dismiss();

                                requestList();
                            }
                        });
                        // Cancel only dismisses; the working copies are thrown away on the next
                        // open because they are cloned again from the committed window.
                        ivCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvCustomTime.dismiss();
                            }
                        });
                        tvTimeSelectStart = (TextView) v.findViewById(R.id.tv_tclBeginTime);
                        tvTimeSelectEnd = (TextView) v.findViewById(R.id.tv_tclEndTime);
                        final WheelView year = (WheelView) v.findViewById(R.id.year);
                        final WheelView month = (WheelView) v.findViewById(R.id.month);
                        final WheelView day = (WheelView) v.findViewById(R.id.day);

                        tvTimeSelectStart.setText(DateUtils.dateToString(calendarSelectStartShowing.getTime(), "yyyy-MM-dd"));
                        tvTimeSelectEnd.setText(DateUtils.dateToString(calendarSelectEndShowing.getTime(), "yyyy-MM-dd"));

                        // Tapping the start label highlights it, moves the wheels to the start
                        // working calendar and sends later wheel changes there; the end label
                        // below does the same for the end.
                        tvTimeSelectStart.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                tvTimeSelectStart.setTextColor(getResources().getColor(R.color._106bf1));
                                tvTimeSelectEnd.setTextColor(getResources().getColor(R.color._9da6b3));

                                pvCustomTime.setDate(calendarSelectStart);
                                timeType = "start";
                            }
                        });

                        tvTimeSelectEnd.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                tvTimeSelectStart.setTextColor(getResources().getColor(R.color._9da6b3));
                                tvTimeSelectEnd.setTextColor(getResources().getColor(R.color._106bf1));

                                pvCustomTime.setDate(calendarSelectEnd);
                                timeType = "end";
                            }
                        });

                        // On release the date is read 500 ms later, after the wheel's scroll has
                        // had time to settle; returning false leaves the touch to the wheel so it
                        // still scrolls.
                        year.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                switch (event.getAction()) {
                                    case MotionEvent.ACTION_DOWN:
                                        Log.e("xxx", "按下");
                                        break;
                                    case MotionEvent.ACTION_MOVE:
                                        Log.e("xxx", "移动");
                                        break;
                                    case MotionEvent.ACTION_UP:
                                        Log.e("xxx", "抬起");
                                        int delay = 500;
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                pvCustomTime.returnData();
                                            }
                                        }, delay);
                                        break;
                                }
                                return false;
                            }
                        });
                        // Same delayed read on release as the year wheel.
                        month.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                switch (event.getAction()) {
                                    case MotionEvent.ACTION_DOWN:
                                        Log.e("xxx", "按下");
                                        break;
                                    case MotionEvent.ACTION_MOVE:
                                        Log.e("xxx", "移动");
                                        break;
                                    case MotionEvent.ACTION_UP:
                                        Log.e("xxx", "抬起");
                                        int delay = 500;
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                pvCustomTime.returnData();
                                            }
                                        }, delay);
                                        break;
                                }
                                return false;
                            }
                        });
                        // The day wheel reports each selection through this listener, so its
                        // change is read at once without a delay.
                        day.setOnItemSelectedListener(new OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(int index) {
                                pvCustomTime.returnData();
                            }
                        });
                    }
                }).setContentTextSize(16)
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "时", "分", "秒")
                .setLineSpacingMultiplier(1.2f)
                .setTextXOffset(0, 0, 0, 40, 0, -40)
                .isCenterLabel(false)
                .setDividerColor(0xff24ad9d)
                .build();

        pvCustomTime.show();
    }

    /**
     * Queries with the committed window, never the working copies, so an unconfirmed picker edit
     * can't change the results.
     */
    private void requestList() {
        setProgressShown(true);
        Map<String, String> getScoreMap = new HashMap<String, String>();
        // Without a stored id, the empty default is sent.
        getScoreMap.put("bizUserId", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.TONG_LIAN_BIZ_USER_ID, ""));
        getScoreMap.put("dateStart", DateUtils.dateToString(calendarSelectStartShowing.getTime(), "yyyy-MM-dd"));
        getScoreMap.put("dateEnd", DateUtils.dateToString(calendarSelectEndShowing.getTime(), "yyyy-MM-dd"));

        Retrofit retrofit = RetrfitUtil.getRetrfitInstance(getActivity());
        Call<OnWayAmountDetailListRespEntity> call = retrofit.create(API.ApiOnWayAmountDetailList.class).getCall(getScoreMap);
        call.enqueue(new MyRetrfitCallback<OnWayAmountDetailListRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(OnWayAmountDetailListRespEntity entity) {
                setProgressShown(false);
                // Cleared before adding so each response replaces all rows; null or empty data
                // leaves the list empty and shows the no-data view.
                list.clear();
                if (entity.data != null && entity.data.size() > 0) {
                    list.addAll(entity.data);
                    findViewById(R.id.tv_no_data).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.tv_no_data).setVisibility(View.VISIBLE);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                // On failure the list and the no-data view keep their previous state.
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), message);
            }
        });
    }

    /**
     * Parses a yyyy-MM-dd string to milliseconds at local midnight, e.g. "2023-01-05" gives the
     * start of that day in the default time zone. If parsing fails it logs the error and returns
     * the current time, since the calendar keeps the moment it was created.
     */
    private long StrToTimeStampStr(String timeStr) {
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(timeStr));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        //时间戳
        return calendar.getTimeInMillis();
    }

    /**
     * Compares calendar days and ignores time of day. When the years differ only the sign counts,
     * e.g. 31 December 2023 against 1 January 2024 gives -1 from the years; within one year the
     * result is the day difference, e.g. day 100 against day 95 gives 5.
     */
    private int compareDay(Calendar a, Calendar b) {
        if (a.get(Calendar.YEAR) != b.get(Calendar.YEAR)) {
            return a.get(Calendar.YEAR) - b.get(Calendar.YEAR);
        }
        return a.get(Calendar.DAY_OF_YEAR) - b.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Renders the activity's entry list without copying it, so changes made there appear after
     * notifyDataSetChanged.
     */
    private class OnWayCashListAdapter extends BaseAdapter {

        private List<OnWayAmountDetailListRespEntity.DataBean> list;
        private final LayoutInflater mInflater;

        public OnWayCashListAdapter(Activity context, List<OnWayAmountDetailListRespEntity.DataBean> list) {
            this.mInflater = LayoutInflater.from(context);
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the entry; the click handler reads entries from list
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
            // Rows are recycled through the ViewHolder tag; every status branch below sets both
            // icon and text, so a reused row never keeps an old status.
            if (null == convertView) {
                convertView = mInflater.inflate(R.layout.item_onway_money_list, parent, false);
                holder = new ViewHolder();
                holder.ivIconStatus = (ImageView) convertView.findViewById(R.id.iv_icon_status);
                holder.tvNo = (TextView) convertView.findViewById(R.id.tv_no);
                holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
                holder.tvStoreName = (TextView) convertView.findViewById(R.id.tv_store_name);
                holder.tvStatus = (TextView) convertView.findViewById(R.id.tv_status);
                holder.tvMoneyAmount = (TextView) convertView.findViewById(R.id.tv_money_amount);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final OnWayAmountDetailListRespEntity.DataBean item = list.get(position);

            if (TextUtils.equals("YWC", item.orderStatus)) {
                holder.ivIconStatus.setImageResource(R.drawable.onway_money_status_ywc);
                holder.tvStatus.setText("已完成");
            } else if (TextUtils.equals("PSZ", item.orderStatus)) {
                holder.ivIconStatus.setImageResource(R.drawable.onway_money_status_psz);
                holder.tvStatus.setText("配送中");
            } else if (TextUtils.equals("DJD", item.orderStatus)) {
                holder.ivIconStatus.setImageResource(R.drawable.onway_money_status_djd);
                holder.tvStatus.setText("待接单");
            } else if (TextUtils.equals("DFH", item.orderStatus)) {
                holder.ivIconStatus.setImageResource(R.drawable.onway_money_status_dfh);
                holder.tvStatus.setText("待发货");
            } else if (TextUtils.equals("YQX", item.orderStatus)) {
                holder.ivIconStatus.setImageResource(R.drawable.onway_money_status_yqx);
                holder.tvStatus.setText("已取消");
            } else {
                holder.ivIconStatus.setImageResource(R.drawable.onway_money_status_yqx);
                holder.tvStatus.setText(item.orderStatus);
            }

            holder.tvNo.setText(item.orderCode);
            holder.tvTime.setText(item.createTime);
            holder.tvStoreName.setText(item.userName);

            // amount is in cents
            final double amount = Double.parseDouble(item.amount);
            // amount must be a numeric string; e.g. "1234" is divided by 100 to 12.34 before
            // PriceTool.format.
            holder.tvMoneyAmount.setText(PriceTool.format(CalcUtils.divide(amount, 100.0).doubleValue()));

            return convertView;
        }

        /**
         * Caches a row's views so findViewById runs only when a row is first inflated.
         */
        public class ViewHolder {
            ImageView ivIconStatus;
            TextView tvNo, tvTime, tvStoreName, tvStatus, tvMoneyAmount;
        }
    }
}

/*
 * Shows a paged list of consumer order reconciliation records for the current customer, filtered
 * by split status and date range, with totals shown above the list. onCreate wires the status
 * picker, the date-range picker and pull-to-refresh, then issues the first request. Each of these
 * resets or advances the shared page counter and calls requestList, which sends startDay, today,
 * typeStr and page to the server. On success, page 1 replaces the shared list and later pages
 * append to it; the inner adapter holds the same list object, so notifyDataSetChanged redraws it.
 * The date picker keeps a committed start/end pair and a working pair, so cancelling leaves the
 * committed range unchanged.
 */
package com.veltanex.leyou_odp.feas.activity.klh_order;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.network.retrofit.response.ConsumerOrderBillCheckRespEntity;
import com.veltanex.leyou_odp.feas.tools.DateUtils;
import com.veltanex.leyou_odp.feas.tools.TimeUtil;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.veltanex.leyou_odp.feas.youda_module.AppContext;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 消费者订单对账
 */
public class ConsumerOrderBillCheckActivity extends BaseHttpActivity {

    private TextView tvBillsType;
    private TextView tvTimeGap;
    private TextView tvTotalAmount;
    private TextView tvYfzAmount;
    private TextView tvDfzAmount;
    private SmartRefreshLayout smrtRefresh;
    private ListView lvBills;
    /**
     * Labels for the split-status picker. Their order sets the index saved in mTypePosDef, and
     * each label is matched by its exact text in showTypeSelectPop to pick a typeStr code.
     */
    private List<String> exTypeList;
    /**
     * 1-based page number sent with every request. It is reset to 1 on refresh or a new filter,
     * incremented on load-more, and decremented again when that request fails.
     */
    private int page = 1;
    /**
     * Index of the last chosen status, used to preselect it when the picker is reopened.
     */
    private int mTypePosDef = 0;
    /**
     * Value sent as isSepar: empty means all statuses, otherwise "0", "1" or "2" as set by the
     * status picker.
     */
    private String typeStr = "";
    private ConsumerOrderBillsListAdapter adapter;
    /**
     * Which end of the range the wheels currently edit, "start" or "end". onTimeSelect writes into
     * calendarSelectStart or calendarSelectEnd according to this value.
     */
    private String timeType = "start";//开始或者结束
    private Date mData;//天

    /**
     * Shared with the adapter by reference, so requestList must change it in place rather than
     * assign a new list.
     */
    private List<ConsumerOrderBillCheckRespEntity.DataBean.OrderReconciliationDetailsListBean> list = new ArrayList<>();
    /**
     * Rebuilt on each dialog open. The inner listeners read this field, so they act on the dialog
     * currently shown.
     */
    private TimePickerView pvCustomTime;
    private TextView tvTimeSelectStart;
    private TextView tvTimeSelectEnd;
    private String startDay;
    /**
     * Holds the last confirmed end date, which is the current day only until the user confirms
     * another range.
     */
    private String today;
    /**
     * Lower bound of the wheel range, rebuilt on every open as two years before the current date.
     */
    private Calendar calTimePickerRangeStart;
    /**
     * Working start/end calendars edited while the dialog is open. They are replaced by clones of
     * the Showing copies each time the dialog opens.
     */
    private Calendar calendarSelectStart;
    private Calendar calendarSelectEnd;
    /**
     * Committed start/end calendars. They are replaced with fresh copies only when Finish passes
     * the order check, so they hold the last confirmed range.
     */
    private Calendar calendarSelectStartShowing;
    private Calendar calendarSelectEndShowing;

    /**
     * Binds views and listeners, attaches the adapter and sets the default range before the first
     * request. initTimePicker must run before requestList because it fills startDay and today,
     * which would otherwise still be null when the map is built.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consumer_order_bill_check);
        setActionBarTitle("消费者订单对账");
        // The picker switch matches on these exact strings, so a label that changes here without
        // changing the switch falls to the default and sends an empty isSepar.
        exTypeList = new ArrayList<>();
        exTypeList.add("全部");
        exTypeList.add("待分账");
        exTypeList.add("已分账");
        exTypeList.add("分账中");
        tvBillsType = (TextView) findViewById(R.id.tv_bills_type);
        tvTimeGap = (TextView) findViewById(R.id.tv_time_gap);
        tvTotalAmount = (TextView) findViewById(R.id.tv_total_amount);
        tvYfzAmount = (TextView) findViewById(R.id.tv_yfz_amount);
        tvDfzAmount = (TextView) findViewById(R.id.tv_dfz_amount);
        smrtRefresh = (SmartRefreshLayout) findViewById(R.id.smrt_refresh);
        lvBills = (ListView) findViewById(R.id.lv_bills);
        tvBillsType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTypeSelectPop();
            }
        });
        tvTimeGap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimeGapSelectPop();
            }
        });
        smrtRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The spinner closes after 500 ms whether or not the response has arrived.
                // Resetting page to 1 makes onApiSuccess clear the list before adding results.
                smrtRefresh.finishRefresh(500);
                page = 1;
                requestList();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // page advances before the request, and onApiOrHttpFailure rolls it back if the
                // load fails, so a retry asks for the same page.
                smrtRefresh.finishLoadMore(500);
                page++;
                requestList();
            }
        });

        adapter = new ConsumerOrderBillsListAdapter(ConsumerOrderBillCheckActivity.this, list);
        lvBills.setAdapter(adapter);
        initTimePicker();
        requestList();
    }

    /**
     * 默认时间段：本月1号至当天
     */
    private void initTimePicker() {
        // Starts from now and sets day-of-month to 1, keeping the time of day. For example, the
        // 17th of a month becomes the 1st of that month; adding zero months leaves the month
        // unchanged.
        Calendar instance = Calendar.getInstance(Locale.CHINA);
        instance.setTime(new Date());
        instance.add(Calendar.MONTH, 0);
        instance.set(Calendar.DAY_OF_MONTH, 1);

        // calendarSelectStart is the same object as instance. The Showing copies are separate
        // objects filled via setTime, so later edits to the working calendars do not reach them.
        calendarSelectStart = instance;//本月1号 开始时间
        calendarSelectEnd = Calendar.getInstance(Locale.CHINA);//当天 结束时间
        calendarSelectStartShowing = Calendar.getInstance(Locale.CHINA); //本月1号 开始时间
        calendarSelectStartShowing.setTime(calendarSelectStart.getTime());
        calendarSelectEndShowing = Calendar.getInstance(Locale.CHINA);
        calendarSelectEndShowing.setTime(calendarSelectEnd.getTime());

        startDay = DateUtils.dateToString(instance.getTime(), "yyyy-MM-dd");
        today = TimeUtil.getCurData();

        // The label joins start and end with 至, using the same strings requestList sends.
        tvTimeGap.setText(startDay + "至" + today);
    }

    /**
     * 显示时间段选择对话框
     */
    private void showTimeGapSelectPop() {
        // The wheel range runs from two years before now up to now. Opening it on any day allows
        // dates back to that day two years earlier and no future dates.
        Calendar instance = Calendar.getInstance(Locale.CHINA);
        instance.setTime(new Date());
        instance.add(Calendar.YEAR, -2);
        calTimePickerRangeStart = instance;

        // 防止选择任意一个日期取消后弹窗显示不正确
        calendarSelectStart = (Calendar) calendarSelectStartShowing.clone();
        calendarSelectEnd = (Calendar) calendarSelectEndShowing.clone();
        // Each opening edits the start date first, matching the wheels' initial date, which
        // setDate takes from calendarSelectStartShowing below.
        timeType = "start";

        pvCustomTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // startDay and today are the strings sent as startTime and endTime. They are only
                // updated when the range is confirmed, so a cancel keeps the committed dates.
                if (TextUtils.equals("start", timeType)) {
                    calendarSelectStart.setTime(date);
                    tvTimeSelectStart.setText(DateUtils.dateToString(date, "yyyy-MM-dd"));
                } else {
                    calendarSelectEnd.setTime(date);
                    tvTimeSelectEnd.setText(DateUtils.dateToString(date, "yyyy-MM-dd"));
                }
            }
        }).setDate(calendarSelectStartShowing).setRangDate(calTimePickerRangeStart, Calendar.getInstance(Locale.CHINA))
                .setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {

                    // Runs when the picker inflates its custom layout. It wires the Finish and
                    // cancel controls, the two date labels and the three wheels, so every lookup
                    // here depends on ids in pickerview_custom_time.
                    @Override
                    public void customLayout(View v) {

                        final TextView tvFinish = (TextView) v.findViewById(R.id.tv_finish);
                        final ImageView ivCancel = (ImageView) v.findViewById(R.id.iv_cancel);

                        tvFinish.setOnClickListener(new View.OnClickListener() {//完成
                            @Override
                            public void onClick(View v) {
                                // Rejects a range whose start is after its end and keeps the
                                // dialog open. after() is strict, so equal instants pass.
                                if (calendarSelectStart.after(calendarSelectEnd)) {
                                    UiUtils.showCrouton(getActivity(), "开始时间不能晚于结束时间");
                                    return;
                                }
                                // Fresh Calendar objects copy the working values, so edits made
                                // during the next opening cannot reach the committed range.
                                calendarSelectStartShowing = Calendar.getInstance(Locale.CHINA);
                                calendarSelectStartShowing.setTime(calendarSelectStart.getTime());
                                calendarSelectEndShowing = Calendar.getInstance(Locale.CHINA);
                                calendarSelectEndShowing.setTime(calendarSelectEnd.getTime());
                                startDay = DateUtils.dateToString(calendarSelectStartShowing.getTime(), "yyyy-MM-dd");
                                today = DateUtils.dateToString(calendarSelectEndShowing.getTime(), "yyyy-MM-dd");
                                tvTimeGap.setText(DateUtils.dateToString(calendarSelectStartShowing.getTime(), "yyyy-MM-dd") + "至" + DateUtils.dateToString(calendarSelectEndShowing.getTime(), "yyyy-MM-dd"));
                                pvCustomTime.dismiss();
                                // A new range restarts at page 1, so the results replace the
                                // current list.
                                page = 1;
                                requestList();
                            }
                        });

                        ivCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Cancel only dismisses. The working calendars are reset from the
                                // Showing copies on the next open, which discards the unconfirmed
                                // edits.
                                pvCustomTime.dismiss();
                            }
                        });

                        tvTimeSelectStart = (TextView) v.findViewById(R.id.tv_tclBeginTime);
                        tvTimeSelectEnd = (TextView) v.findViewById(R.id.tv_tclEndTime);
                        WheelView year = (WheelView) v.findViewById(R.id.year);
                        WheelView month = (WheelView) v.findViewById(R.id.month);
                        WheelView day = (WheelView) v.findViewById(R.id.day);

                        tvTimeSelectStart.setText(DateUtils.dateToString(calendarSelectStartShowing.getTime(), "yyyy-MM-dd"));
                        tvTimeSelectEnd.setText(DateUtils.dateToString(calendarSelectEndShowing.getTime(), "yyyy-MM-dd"));

                        // Tapping a label highlights it and dims the other, moves the wheels to
                        // that side's working date, and directs later wheel changes to that side
                        // through timeType.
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

                        // 500 ms after the finger lifts, returnData asks the picker to report its
                        // current date through onTimeSelect. This lets the working calendar and
                        // its label follow the year wheel before Finish is pressed. Returning
                        // false leaves the touch to the wheel's own scrolling.
                        year.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                int action = event.getAction();
                                switch (action) {
                                    case MotionEvent.ACTION_DOWN:
                                        Log.e("xxx", "按下");
                                        break;
                                    case MotionEvent.ACTION_MOVE:
                                        Log.e("xxx", "移动");
                                        break;
                                    case MotionEvent.ACTION_UP:
                                        Log.e("xxx", "抬起");
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                pvCustomTime.returnData();
                                            }
                                        }, 500);
                                        break;
                                }
                                return false;
                            }
                        });
                        // Same as the year wheel: the month wheel reports its date 500 ms after
                        // release and returns false so the wheel still scrolls.
                        month.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                int action = event.getAction();
                                switch (action) {
                                    case MotionEvent.ACTION_DOWN:
                                        Log.e("xxx", "按下");
                                        break;
                                    case MotionEvent.ACTION_MOVE:
                                        Log.e("xxx", "移动");
                                        break;
                                    case MotionEvent.ACTION_UP:
                                        Log.e("xxx", "抬起");
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                pvCustomTime.returnData();
                                            }
                                        }, 500);
                                        break;
                                }
                                return false;
                            }
                        });
                        // The day wheel reports through its selection callback instead, pushing
                        // the new date as soon as an item is selected.
                        day.setOnItemSelectedListener(new OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(int index) {
                                Log.i("onItemSelected", "onItemSelected " + index);
                                pvCustomTime.returnData();
                            }
                        });
                    }
                }).setContentTextSize(16)
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "时", "分", "秒")
                .setLineSpacingMultiplier(1.2f)
                .setTextXOffset(0, 0, 0, 40, 0, -40).isCenterLabel(false)
                .setDividerColor(0xff24ad9d)
                .build();
        pvCustomTime.show();
    }

    /**
     * 显示交易类型选择对话框
     */
    private void showTypeSelectPop() {
        // A new picker is built on every call, preselected at mTypePosDef.
        OptionsPickerView pvOptions = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // Storing the index lets the next opening start on the chosen label. For example,
                // picking the third entry stores 2 and sets typeStr to "1".
                mTypePosDef = options1;
                switch (exTypeList.get(options1)) {
                    case "全部":
                        typeStr = "";
                        break;
                    case "待分账":
                        typeStr = "0";
                        break;
                    case "已分账":
                        typeStr = "1";
                        break;
                    case "分账中":
                        typeStr = "2";
                        break;
                    default:
                        typeStr = "";
                        break;
                }
                tvBillsType.setText(exTypeList.get(options1));
                // A status change restarts at page 1 so the list is replaced.
                page = 1;
                requestList();
            }
        }).setTitleSize(10).setCyclic(false, false, false)
                .setTitleText("选择交易类型")
                .setSelectOptions(mTypePosDef).build();

        pvOptions.setPicker(exTypeList);
        pvOptions.show();
    }


    /**
     * Reads the filter and page from the fields, so callers must set page, typeStr, startDay and
     * today first. pageSize is fixed at 30, and the progress indicator stays shown until one of
     * the callbacks hides it.
     */
    private void requestList() {
        setProgressShown(true);
        Map<String, String> map = new HashMap<>();
        map.put("startTime", startDay);
        map.put("endTime", today);
        map.put("isSepar", typeStr);
        // customerId is read from the app-wide context on every request.
        map.put("customerId", AppContext.getInstance().getColaNum());
        map.put("page", String.valueOf(page));
        map.put("pageSize", "30");

        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiConsumerOrderBillCheck.class).getCall(map).enqueue(new MyRetrfitCallback<ConsumerOrderBillCheckRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(ConsumerOrderBillCheckRespEntity consumerOrderBillCheckRespEntity) {
                setProgressShown(false);
                // The empty-state view is hidden first and shown again only when data is missing
                // or the merged list ends up empty.
                findViewById(R.id.tv_no_data).setVisibility(View.GONE);
                // A missing data block shows the empty state but leaves the totals and the current
                // rows as they were.
                if (null == consumerOrderBillCheckRespEntity.data) {
                    findViewById(R.id.tv_no_data).setVisibility(View.VISIBLE);
                    return;
                }
                // Each total falls back to 0.00 when the server value is null or empty, since
                // TextUtils.isEmpty treats both as empty.
                tvTotalAmount.setText("总金额：\n" + (TextUtils.isEmpty(consumerOrderBillCheckRespEntity.data.orderEarnings) ? "0.00" : consumerOrderBillCheckRespEntity.data.orderEarnings));
                tvYfzAmount.setText("已分账金额：\n" + (TextUtils.isEmpty(consumerOrderBillCheckRespEntity.data.separTotalAmt) ? "0.00" : consumerOrderBillCheckRespEntity.data.separTotalAmt));
                tvDfzAmount.setText("待分账金额：\n" + (TextUtils.isEmpty(consumerOrderBillCheckRespEntity.data.noTotalAmt) ? "0.00" : consumerOrderBillCheckRespEntity.data.noTotalAmt));
                // Page 1 replaces the list and later pages append to it. An empty load-more
                // still leaves page incremented, so the next pull up skips ahead.
                if (page == 1) {
                    list.clear();
                }
                list.addAll(consumerOrderBillCheckRespEntity.data.orderReconciliationDetailsList);
                adapter.notifyDataSetChanged();
                // Checks the merged list, so an empty later page does not show the empty state
                // while earlier rows remain.
                if (list.size() == 0) {
                    findViewById(R.id.tv_no_data).setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                // Undoes the load-more increment so the same page is requested on the next pull.
                // page 1 is never lowered.
                if (page > 1) {
                    page--;
                }
                UiUtils.showCrouton(getActivity(), message);
            }
        });

    }

    /**
     * Renders each record from a list shared with the activity, recycling rows through a
     * ViewHolder stored as the view's tag.
     */
    public class ConsumerOrderBillsListAdapter extends BaseAdapter {
        private Context context;// 运行上下文
        private List<ConsumerOrderBillCheckRespEntity.DataBean.OrderReconciliationDetailsListBean> list;
        private final LayoutInflater mInflater;

        public ConsumerOrderBillsListAdapter(Activity context, List<ConsumerOrderBillCheckRespEntity.DataBean.OrderReconciliationDetailsListBean> list) {
            this.context = context;
            this.list = list;
            this.mInflater = LayoutInflater.from(context);
        }


        @Override
        public int getCount() {
            // A null list gives zero rows.
            return null == list ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the record. getView reads records straight from list.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Child views are inflated and looked up only for a new row. Recycled rows reuse the
            // holder from the tag.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_consumer_order_bill_list_layout, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.tvOrderNo = convertView.findViewById(R.id.tv_order_no);
                viewHolder.ivStatus = convertView.findViewById(R.id.iv_status);
                viewHolder.tvDkje = convertView.findViewById(R.id.tv_dkje);
                viewHolder.tvFzTime = convertView.findViewById(R.id.tv_fz_time);
                viewHolder.tvOrderStatus = convertView.findViewById(R.id.tv_order_status);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            ConsumerOrderBillCheckRespEntity.DataBean.OrderReconciliationDetailsListBean bean = list.get(position);
            viewHolder.tvOrderNo.setText("订单号：" + bean.orderCode);
            // Visibility is reset on every bind because a recycled row may have been hidden by an
            // earlier record with status "2" or an unknown status.
            viewHolder.tvFzTime.setVisibility(View.VISIBLE);
            // isSepar "0" and "1" show a date line, using 无 when separDate is empty. "2" and any
            // other value hide that line, and other values reuse the pending icon.
            if (TextUtils.equals(bean.isSepar, "0")) {//待分账
                viewHolder.ivStatus.setImageResource(R.drawable.consumer_order_bills_dfz);
                viewHolder.tvFzTime.setText("预计分账时间：" + (TextUtils.isEmpty(bean.separDate) ? "无" : bean.separDate));
            } else if (TextUtils.equals(bean.isSepar, "1")) {//已分账
                viewHolder.ivStatus.setImageResource(R.drawable.consumer_order_bills_yfz);
                viewHolder.tvFzTime.setText("分账时间：" + (TextUtils.isEmpty(bean.separDate) ? "无" : bean.separDate));
            } else if (TextUtils.equals(bean.isSepar, "2")) {//分账中
                viewHolder.ivStatus.setImageResource(R.drawable.consumer_order_bills_fzz);
                viewHolder.tvFzTime.setVisibility(View.GONE);
            } else {
                viewHolder.ivStatus.setImageResource(R.drawable.consumer_order_bills_dfz);
                viewHolder.tvFzTime.setVisibility(View.GONE);
            }
            // Each known orderStatus code maps to a fixed label. Other codes set no text here.
            if (TextUtils.equals(bean.orderStatus, "DQD")) {
                viewHolder.tvOrderStatus.setText("订单状态：待抢单");
            } else if (TextUtils.equals(bean.orderStatus, "DPS")) {
                viewHolder.tvOrderStatus.setText("订单状态：待配送");
            } else if (TextUtils.equals(bean.orderStatus, "PSZ")) {
                viewHolder.tvOrderStatus.setText("订单状态：配送中");
            } else if (TextUtils.equals(bean.orderStatus, "YWC")) {
                viewHolder.tvOrderStatus.setText("订单状态：已完成");
            } else if (TextUtils.equals(bean.orderStatus, "YQX")) {
                viewHolder.tvOrderStatus.setText("订单状态：已取消");
            } else if (TextUtils.equals(bean.orderStatus, "YJS")) {
                viewHolder.tvOrderStatus.setText("订单状态：已拒收");
            }
            if (TextUtils.isEmpty(bean.earnings)) {
                viewHolder.tvDkje.setText("");
            } else {
                // Splits earnings at the first colon, checking ASCII before full-width, and
                // renders the part after it in red through Html.fromHtml, rejoined with a
                // full-width colon. For example, "Amount:12.50" becomes "Amount：" followed by a
                // red "12.50". Text without either colon is shown as is.
                int index = -1;
                if (bean.earnings.contains(":")) {
                    index = bean.earnings.indexOf(":");
                } else if (bean.earnings.contains("：")) {
                    index = bean.earnings.indexOf("：");
                }
                if (index != -1) {
                    String color = bean.earnings.substring(0, index) + "：" + "<font color='#ff0000'>" + bean.earnings.substring(index + 1) + "</font>";
                    viewHolder.tvDkje.setText(Html.fromHtml(color));
                } else {
                    viewHolder.tvDkje.setText(bean.earnings);
                }
            }
            return convertView;
        }

        /**
         * Holds the row's child views. getView looks them up once for each inflated row.
         */
        public class ViewHolder {
            TextView tvTextDkje;
            TextView tvTextPsfwf;
            TextView tvOrderNo;
            ImageView ivStatus;
            TextView tvOrderStatus;
            TextView tvDkje;
            TextView tvPsfwf;
            TextView tvFzTime;
        }
    }
}

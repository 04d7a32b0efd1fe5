/*
 * Shows a rebate coupon summary screen: a date range and a coupon type are sent as one request,
 * and the reply fills a list of summary rows and a list of detail groups. Each pull-to-refresh,
 * whether by hand, from the query button or after a type change, clears both lists, then calls
 * requestData, and onHttpSuccess appends the new rows. The two row lists are shared by reference
 * with their adapters, so filling a list and notifying its adapter is enough to redraw it. The
 * type list and the default type come from the first successful reply, and only then does the type
 * filter open.
 */
package com.veltanex.leyou_odp.feas.activity.rebate;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;
import com.veltanex.leyou_odp.feas.network.Protocol;
import com.veltanex.leyou_odp.feas.pop.MenuPopwindow;
import com.veltanex.leyou_odp.feas.response.RebateCouponSummaryRespEntity;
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

/**
 * description：返利券汇总
 */
public class RebaseCouponSummaryActivity extends BaseHttpActivity {
    private SmartRefreshLayout smrtRefresh;
    private TextView tvTypeFilter;
    private TextView tvQueryTime;
    private TextView tvTimeStart;
    private TextView tvTimeFinish;
    private ListView lvDianfuTotal;
    private ListView lvDianfuDetails;
    private TextView tvTitle1;
    private TextView tvTitle2;
    private Calendar mThisMonthStart;
    private Calendar mThisMonthToday;
    private long startTimeLong;
    private long endTimeLong;
    private String startTimeStr;
    private String endTimeStr;
    private TotalListAdapter totalAdapter;
    private DetailListAdapter detailAdapter;
    /**
     * The same list instance is handed to TotalListAdapter, so it must be cleared and filled in
     * place and never reassigned.
     */
    private List<RebateCouponSummaryRespEntity.ResultBean.RebateSummaryBean.SummaryBean> sumList = new ArrayList<>();
    /**
     * Each inner list is one detail group and is shown as its own nested list row by
     * DetailListAdapter.
     */
    private List<List<RebateCouponSummaryRespEntity.ResultBean.RebateSummaryBean.DetailsBean>> detailList = new ArrayList<>();
    /**
     * Replaced by each successful reply and may become null; the filter click checks for null or
     * empty before using it.
     */
    private List<RebateCouponSummaryRespEntity.ResultBean.RebateTypesBean> typeList = new ArrayList<>();
    /**
     * Null until the first successful reply picks the first type, after which it holds the user's
     * last menu choice.
     */
    private String mType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rebase_coupon_summary);

        smrtRefresh = (SmartRefreshLayout) findViewById(R.id.smart_refresh);
        tvTypeFilter = (TextView) findViewById(R.id.tv_type_filter);
        tvQueryTime = (TextView) findViewById(R.id.tv_time_query_action);
        tvTimeStart = (TextView) findViewById(R.id.tv_time_start);
        tvTimeFinish = (TextView) findViewById(R.id.tv_time_finish);
        lvDianfuTotal = (ListView) findViewById(R.id.lv_dianfu_total);
        lvDianfuDetails = (ListView) findViewById(R.id.lv_dianfu_details);
        tvTitle1 = (TextView) findViewById(R.id.tv_dianfu_zongliang);
        tvTitle2 = (TextView) findViewById(R.id.tv_dianfu_detail);

        totalAdapter = new TotalListAdapter(this, sumList);
        lvDianfuTotal.setAdapter(totalAdapter);

        detailAdapter = new DetailListAdapter(this, detailList);
        lvDianfuDetails.setAdapter(detailAdapter);

        // The refresh fires after a 500 ms delay on the UI thread, so by then onCreate has
        // finished and the refresh listener and default dates set further down are in place.
        smrtRefresh.autoRefresh(500);

        //过滤返利券类型
        tvTypeFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Types only arrive with a successful reply, so before that the filter does
                // nothing.
                if (typeList == null || typeList.size() <= 0) {
                    return;
                }
                // Menu rows are built in typeList order, so a clicked position can index typeList
                // directly; the row whose value equals mType is flagged as selected.
                List<MenuPopwindow.MenuPopwindowBean> menuBeans = new ArrayList<>();
                for (int i = 0; i < typeList.size(); i++) {
                    if (TextUtils.equals(typeList.get(i).value, mType)) {
                        menuBeans.add(new MenuPopwindow.MenuPopwindowBean(typeList.get(i).label, true));
                    } else {
                        menuBeans.add(new MenuPopwindow.MenuPopwindowBean(typeList.get(i).label, false));
                    }
                }
                final MenuPopwindow pw = new MenuPopwindow(getActivity(), menuBeans);
                pw.setOnItemClick(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        pw.dismiss();
                        // Only the type changes here; the current start and end dates are kept and
                        // sent again by the refresh.
                        mType = typeList.get(i).value;
                        tvTypeFilter.setText(typeList.get(i).label);
                        smrtRefresh.autoRefresh();
                    }
                });
                pw.showPopupWindow(findViewById(R.id.tv_type_filter));
            }
        });

        //时间筛选查询
        findViewById(R.id.tv_time_query_action).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in order, start then end then range, and only the first failure
                // is shown; equal start and end values pass, which allows a single-day query.
                if (TextUtils.isEmpty(startTimeStr)) {
                    UiUtils.showCrouton(getActivity(), "请选择开始时间");
                    return;
                } else if (TextUtils.isEmpty(endTimeStr)) {
                    UiUtils.showCrouton(getActivity(), "请选择结束时间");
                    return;
                } else if (endTimeLong < startTimeLong) {
                    UiUtils.showCrouton(getActivity(), "开始时间需要小于结束时间");
                    return;
                }

                smrtRefresh.autoRefresh();
            }
        });

        //选择开始时间
        tvTimeStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker allows dates from two years before now up to the moment recorded in
                // mThisMonthToday when the screen opened, and it opens on the current start date.
                Calendar startDate = Calendar.getInstance();
                startDate.add(Calendar.YEAR, -2);

                Calendar selectCalendar = Calendar.getInstance();
                selectCalendar.setTime(new Date(startTimeLong));

                //时间选择器
                TimePickerView pvTime = new TimePickerBuilder(getActivity(), new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {//选中事件回调
                        // Picking a date only updates the stored start; no request is sent until
                        // the query button or another refresh runs.
                        startTimeLong = date.getTime();
                        // The same yyyy-MM-dd text is used for display and for the request
                        // parameter.
                        SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd");
                        startTimeStr = dateFormatter.format(date);
                        tvTimeStart.setText(dateFormatter.format(date));
                    }
                }).setType(new boolean[]{true, true, true, false, false, false})
                        .setDate(selectCalendar)
                        .setRangDate(startDate, mThisMonthToday)
                        .build();
                pvTime.show();
            }
        });

        //选择结束时间
        tvTimeFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar startDate = Calendar.getInstance();
                startDate.add(Calendar.YEAR, -2);

                Calendar selectCalendar = Calendar.getInstance();
                // Same range as the start picker, opened on the current end date; nothing checks
                // the order of the two dates until the query button is pressed.
                selectCalendar.setTime(new Date(endTimeLong));

                //时间选择器
                TimePickerView pvTime = new TimePickerBuilder(getActivity(), new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {//选中事件回调
                        endTimeLong = date.getTime();
                        SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd");
                        endTimeStr = dateFormatter.format(date);
                        tvTimeFinish.setText(dateFormatter.format(date));
                    }
                }).setType(new boolean[]{true, true, true, false, false, false})
                        .setDate(selectCalendar)
                        .setRangDate(startDate, mThisMonthToday)
                        .build();
                pvTime.show();
            }
        });

        smrtRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Both lists are emptied and redrawn before the request, so old rows vanish at
                // once and stay gone if the request fails; onHttpSuccess only appends.
                sumList.clear();
                detailList.clear();
                totalAdapter.notifyDataSetChanged();
                detailAdapter.notifyDataSetChanged();
                requestData();
            }
        });

        findViewById(R.id.action_bar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Defaults cover the current month so far: if today is the 15th, the start shows the 1st
        // of this month and the end shows today.
        SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd");
        //本月月初
        Calendar now = Calendar.getInstance();
        // Only the day is moved to the 1st, so startTimeLong keeps the current time of day.
        now.set(Calendar.DAY_OF_MONTH, 1);
        now.getTime();
        tvTimeStart.setText(dateFormatter.format(now.getTime()) + "");
        mThisMonthStart = Calendar.getInstance();
        mThisMonthStart.setTime(new Date(now.getTime().getTime()));
        startTimeLong = now.getTime().getTime();
        startTimeStr = dateFormatter.format(now.getTime()) + "";

        //系统今日时间
        tvTimeFinish.setText(dateFormatter.format(Calendar.getInstance().getTime()));
        // Kept as the latest date the two pickers allow.
        mThisMonthToday = Calendar.getInstance();
        mThisMonthToday.setTime(new Date(Calendar.getInstance().getTime().getTime()));
        endTimeLong = Calendar.getInstance().getTime().getTime();
        endTimeStr = dateFormatter.format(Calendar.getInstance().getTime());
    }

    private void requestData() {
        // If exactly one of the two date strings is empty, both are cleared, so the request
        // carries either a full range or no range.
        if (!TextUtils.isEmpty(startTimeStr) && TextUtils.isEmpty(endTimeStr) || TextUtils.isEmpty(startTimeStr) && !TextUtils.isEmpty(endTimeStr)) {
            startTimeStr = "";
            endTimeStr = "";
        }

        Map<String, String> reqMap = new HashMap<>();
        // On the first request mType is still null; HashMap accepts the null value.
        reqMap.put("type", mType);
        reqMap.put("start", startTimeStr);
        reqMap.put("end", endTimeStr);
        RSAUploadTask task = new RSAUploadTask(Protocol.ProtocolType.REBAATE_SUMMARY_LIST, reqMap, RebateCouponSummaryRespEntity.class);
        setProgressShown(true);
        task.execute();
    }

    @Override
    protected void onHttpSuccess(Protocol.ProtocolType type, Object result) {
        super.onHttpSuccess(type, result);
        if (type == Protocol.ProtocolType.REBAATE_SUMMARY_LIST) {
            // Refresh ending and hiding the no-data view happen for any reply to this request,
            // including one whose success flag is not "1".
            smrtRefresh.finishRefresh(500);
            findViewById(R.id.tv_no_data).setVisibility(View.GONE);
            RebateCouponSummaryRespEntity respEntity = (RebateCouponSummaryRespEntity) result;
            // Only a success flag of "1" fills the lists; any other value shows the reply's
            // message and leaves the lists empty, as onRefresh left them.
            if (TextUtils.equals(respEntity.success, "1")) {
                if (respEntity.result.rebateSummary.summary != null) {
                    // Appending is correct only because onRefresh cleared the lists just before
                    // the request; a reply without one of these lists leaves that section empty.
                    sumList.addAll(respEntity.result.rebateSummary.summary);
                }
                if (respEntity.result.rebateSummary.details != null) {
                    detailList.addAll(respEntity.result.rebateSummary.details);
                }

                tvTitle1.setText(respEntity.result.rebateSummary.summaryTitle);
                tvTitle2.setText(respEntity.result.rebateSummary.detailsTitle);
                totalAdapter.notifyDataSetChanged();
                detailAdapter.notifyDataSetChanged();

                typeList = respEntity.result.rebateTypes;
                // A default type is chosen only when none is set, so the first reply picks the
                // first entry and its label, and later replies keep the user's choice.
                if (TextUtils.isEmpty(mType) && typeList != null && typeList.size() > 0) {
                    mType = typeList.get(0).value;
                    tvTypeFilter.setText(typeList.get(0).label);
                }
            } else {
                UiUtils.showCrouton(getActivity(), respEntity.message);
            }
        }
    }

    @Override
    protected void onHttpFailure(String type, String errorMsg) {
        super.onHttpFailure(type, errorMsg);
        // The lists were already cleared when the refresh started, so a failure leaves an empty
        // screen with the no-data view shown.
        smrtRefresh.finishRefresh(500);
        findViewById(R.id.tv_no_data).setVisibility(View.VISIBLE);
    }

    /**
     * Binds each summary item to a title and value row, coloring part of the value red.
     */
    private class TotalListAdapter extends BaseAdapter {
        private final LayoutInflater mInflater;
        /**
         * Same list object as the activity's sumList, so getCount follows every clear and addAll
         * made there.
         */
        private final List<RebateCouponSummaryRespEntity.ResultBean.RebateSummaryBean.SummaryBean> sumList;
        private Activity activity;
        private boolean isNeedChangeColor;

        public TotalListAdapter(Activity activity, List<RebateCouponSummaryRespEntity.ResultBean.RebateSummaryBean.SummaryBean> sumList) {
            this.activity = activity;
            this.sumList = sumList;
            this.isNeedChangeColor = isNeedChangeColor;
            mInflater = LayoutInflater.from(activity);
        }

        @Override
        public int getCount() {
            return sumList == null ? 0 : sumList.size();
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
            TotalListAdapter.ViewHolder holder;
            // Recycled rows keep their ViewHolder in the view tag, so findViewById runs only once
            // per inflated row.
            if (view == null) {
                holder = new TotalListAdapter.ViewHolder();
                view = mInflater.inflate(R.layout.item_dianfu_sum_list, viewGroup, false);
                holder.tvKeyContent = (TextView) view.findViewById(R.id.tv_key_content);
                holder.tvValueContent = (TextView) view.findViewById(R.id.tv_value_content);
                view.setTag(holder);
            } else {
                holder = (TotalListAdapter.ViewHolder) view.getTag();
            }

            holder.tvKeyContent.setText(sumList.get(i).title);
            holder.tvValueContent.setText(sumList.get(i).content);
            // The end index is length - 1, so the last character of the value keeps its normal
            // color; for "120元" only "120" turns red. An empty or null content string is shown
            // without coloring.
            if (!TextUtils.isEmpty(sumList.get(i).content)) {
                changeTextColor(0, sumList.get(i).content.length() - 1, holder.tvValueContent);
            }
            return view;
        }

        /**
         * Reads the text already set on the view, so it must run after setText; characters from
         * start up to end, not including end, turn red.
         */
        public void changeTextColor(int start, int end, TextView tv) {
            SpannableStringBuilder styledString = new SpannableStringBuilder(tv.getText().toString());
            styledString.setSpan(new ForegroundColorSpan(Color.RED), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv.setText(styledString);
        }

        private class ViewHolder {
            TextView tvKeyContent;
            TextView tvValueContent;
        }
    }

    /**
     * Renders each detail group as one outer row holding a nested ListView of that group's items.
     */
    private class DetailListAdapter extends BaseAdapter {
        private final LayoutInflater mInflater;
        private final List<List<RebateCouponSummaryRespEntity.ResultBean.RebateSummaryBean.DetailsBean>> detailList;
        private Activity activity;

        public DetailListAdapter(Activity activity, List<List<RebateCouponSummaryRespEntity.ResultBean.RebateSummaryBean.DetailsBean>> detailList) {
            this.activity = activity;
            this.detailList = detailList;
            mInflater = LayoutInflater.from(activity);
        }

        @Override
        public int getCount() {
            return detailList == null ? 0 : detailList.size();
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
            ViewHolder holder;
            if (view == null) {
                holder = new ViewHolder();
                view = mInflater.inflate(R.layout.item_dianfu_detail_list, viewGroup, false);
                holder.lv = (ListView) view.findViewById(R.id.lv_secend_class_list);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            // A new inner adapter is built on every bind, so a recycled outer row always shows the
            // group at its current position.
            DetailSecondAdapter adapter = new DetailSecondAdapter(activity, detailList.get(i));
            holder.lv.setAdapter(adapter);
            return view;
        }

        private class ViewHolder {
            ListView lv;
        }
    }

    /**
     * Binds the items of one detail group to title and value rows, reusing the summary row layout
     * but with no red coloring.
     */
    private class DetailSecondAdapter extends BaseAdapter {
        private final LayoutInflater mInflater;
        private final List<RebateCouponSummaryRespEntity.ResultBean.RebateSummaryBean.DetailsBean> detailsBeans;
        private final Activity activity;

        public DetailSecondAdapter(Activity activity, List<RebateCouponSummaryRespEntity.ResultBean.RebateSummaryBean.DetailsBean> detailsBeans) {
            this.activity = activity;
            this.detailsBeans = detailsBeans;
            mInflater = LayoutInflater.from(activity);
        }

        @Override
        public int getCount() {
            return detailsBeans == null ? 0 : detailsBeans.size();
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
            ViewHolder holder;
            if (view == null) {
                holder = new ViewHolder();
                // Same layout and view ids as the summary rows, so the two lists look alike.
                view = mInflater.inflate(R.layout.item_dianfu_sum_list, viewGroup, false);
                holder.tvKeyContent = (TextView) view.findViewById(R.id.tv_key_content);
                holder.tvValueContent = (TextView) view.findViewById(R.id.tv_value_content);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            // Row i reads item i of this one group; the items come straight from the reply.
            holder.tvKeyContent.setText(detailsBeans.get(i).title);
            holder.tvValueContent.setText(detailsBeans.get(i).content);
            return view;
        }

        private class ViewHolder {
            TextView tvKeyContent;
            TextView tvValueContent;
        }
    }
}

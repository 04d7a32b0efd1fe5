/*
 * Shows one month's wallet bills, filtered by transaction type, with pull-to-refresh and paged
 * load-more. onCreate wires the views and fires the first requestList. The month picker, the type
 * picker, refresh and load-more each change the shared state (mData, typeStr, page) and then call
 * requestList again. Its callback either replaces resultList (page 1) or appends to it, then
 * notifies the inner adapter, which reads the same list object. Tapping a row opens the detail
 * screen with that row's bean, and the action-bar button opens the older history screen.
 */
package com.veltanex.leyou_odp.feas.activity.tong_lian_wallet.sale_power_enhance;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;
import com.veltanex.leyou_odp.feas.activity.tong_lian_wallet.TongLianWalletBillsHistoryOldActivity;
import com.veltanex.leyou_odp.feas.adapter.BaseCommonAdapter;
import com.veltanex.leyou_odp.feas.network.MyCleanRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtilConverterClean;
import com.veltanex.leyou_odp.feas.network.retrofit.response.SmallChangeBillsRespEntity;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

/**
 * 零钱账单
 */

public class SmallChangeWalletBillsActivity extends BaseHttpActivity {

    private TextView tvTransGapTime;
    private TextView tvType;
    private SmartRefreshLayout smrtRefresh;
    private ListView lvBills;

    /**
     * Rows shown by the list. The adapter is built on this same List object, so requestList
     * changes it in place and only needs notifyDataSetChanged, never a new adapter.
     */
    private List<SmallChangeBillsRespEntity.DataBean.InExpDetailListBean> resultList = new ArrayList<>();
    private TongLianBillsListAdapter adapter;
    /**
     * Any day of the month being viewed. It starts as now so the first request matches the current
     * year/month label set in onCreate; requestList turns it into that month's first and last day.
     */
    private Date mData = new Date();
    /**
     * Picker labels. Their order gives the index stored in mTypePosDef, and the type handler
     * matches on the label text, so renaming an entry here must be matched there.
     */
    private List<String> exTypeList = new ArrayList<>();
    private int typeSelect = 0;
    /**
     * 1-based page sent as pageNo. Refresh and both pickers reset it to 1, so a new filter or
     * month restarts from the first page and clears the list.
     */
    private int page = 1;
    /**
     * tradeType sent to the server; empty means no type filter, which is both the default and the
     * 全部 choice.
     */
    private String typeStr = "";
    private String businessType;
    /**
     * Index last chosen in the type picker, used to reopen the picker on that entry.
     */
    private int mTypePosDef = 0;
    private int bizTypeListPos = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tong_lian_wallet_bills);
        setActionBarTitle("账单");

        exTypeList.add("全部");
        exTypeList.add("充值");
        exTypeList.add("转账");
        exTypeList.add("提现");
        exTypeList.add("退款");
        exTypeList.add("退票");

        tvType = (TextView) findViewById(R.id.tv_transaction_type);
        tvTransGapTime = (TextView) findViewById(R.id.tv_transaction_gap_time);
        smrtRefresh = (SmartRefreshLayout) findViewById(R.id.smrt_refresh);
        lvBills = (ListView) findViewById(R.id.lv_bills);

        Calendar calendar = Calendar.getInstance();
        // Calendar months are zero-based, hence the +1; for example, MONTH 0 shows as 1月.
        tvTransGapTime.setText(calendar.get(Calendar.YEAR) + "年" + (calendar.get(Calendar.MONTH) + 1) + "月");

        smrtRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is bumped before the request and rolled back on failure, so a failed
                // load-more asks for that page again on the next attempt.
                page++;
                // The spinner is closed after a fixed 500 ms delay, not when the response arrives.
                smrtRefresh.finishLoadMore(500);
                requestList();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh restarts at page 1, so the success callback clears resultList before
                // adding the new rows.
                page = 1;
                smrtRefresh.finishRefresh(500);
                requestList();
            }
        });

        adapter = new TongLianBillsListAdapter(this, R.layout.item_layout_tonglian_bills_list_new, resultList);
        lvBills.setAdapter(adapter);

        tvTransGapTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker();
            }
        });

        tvType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTypeSelectPop();
            }
        });

        lvBills.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), SmallChangeWalletBillDetailActivity.class);
                // The bean is cast to Serializable to travel in the Intent, so the response bean
                // type must implement it or this cast throws ClassCastException.
                intent.putExtra("SmallChangeWalletBillDetailActivity_ENTITY", (Serializable) resultList.get(position));
                startActivity(intent);
            }
        });

        requestList();
    }

    @Override
    protected void actionBarGoPressed() {
        super.actionBarGoPressed();
        // Calls super first, then also opens the older bill history screen.
        startActivity(new Intent(getActivity(), TongLianWalletBillsHistoryOldActivity.class));
    }

    private class TongLianBillsListAdapter extends BaseCommonAdapter<SmallChangeBillsRespEntity.DataBean.InExpDetailListBean> {

        /**
         * Same reference as the activity's resultList, so bindView sees rows that requestList
         * adds.
         */
        private List<SmallChangeBillsRespEntity.DataBean.InExpDetailListBean> list;

        public TongLianBillsListAdapter(Context context, int layoutId, List<SmallChangeBillsRespEntity.DataBean.InExpDetailListBean> list) {
            super(context, layoutId, list);
            this.list = list;
        }

        @Override
        protected Object createViewHolder(View convertView, Object childType) {
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.iv_transaction_type_icon);
            viewHolder.tvType = (TextView) convertView.findViewById(R.id.tv_transaction_type);
            viewHolder.tvInfo = (TextView) convertView.findViewById(R.id.tv_transaction_info);
            viewHolder.tvAmount = (TextView) convertView.findViewById(R.id.tv_amount);
            viewHolder.tvStatus = (TextView) convertView.findViewById(R.id.tv_transaction_status);
            viewHolder.tvYuE = (TextView) convertView.findViewById(R.id.tv_amount_yu_e);
            return viewHolder;
        }

        @Override
        protected void bindView(Object holder, int pos, View convertView) {
            SmallChangeBillsRespEntity.DataBean.InExpDetailListBean entity = list.get(pos);
            ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.tvType.setText(entity.title);
            viewHolder.tvAmount.setText("¥" + entity.chgAmount);
            viewHolder.tvInfo.setText(entity.changeTime);
            // The raw tradeType code is written first. The switch replaces it with a name for
            // codes 1, 2, 3, 4 and 6; any other code, such as the 12 sent by the 退票 filter, stays
            // shown as the bare code.
            viewHolder.tvStatus.setText(entity.tradeType);

            switch (entity.tradeType) {
                case "1":
                    viewHolder.tvStatus.setText("货款付款");
                    viewHolder.imageView.setImageResource(R.drawable.icon_bills_type_act_in);
                    break;
                case "2":
                    viewHolder.tvStatus.setText("货款收款");
                    viewHolder.imageView.setImageResource(R.drawable.icon_bills_type_act_in);
                    break;
                case "3":
                    viewHolder.tvStatus.setText("充值");
                    viewHolder.imageView.setImageResource(R.drawable.icon_bills_type_recharge);
                    break;
                case "4":
                    viewHolder.tvStatus.setText("提现");
                    viewHolder.imageView.setImageResource(R.drawable.icon_bills_type_cashout);
                    break;
                case "6":
                    viewHolder.tvStatus.setText("退款");
                    viewHolder.imageView.setImageResource(R.drawable.icon_bills_type_act_in);
                    break;
            }

            viewHolder.tvYuE.setText("账户余额" + entity.curAmount + "元");
        }

        class ViewHolder {
            ImageView imageView;
            TextView tvType, tvInfo, tvStatus, tvAmount;
            TextView tvYuE;
        }
    }

    /**
     * Fetches one page of 30 bills for the month of mData and the type in typeStr. A progress
     * indicator is shown until either callback runs, and the result is applied to resultList
     * according to page.
     */
    private void requestList() {
        setProgressShown(true);

        Map<String, String> params = new HashMap<>();
        // bizUserId comes from saved settings and falls back to an empty string when none is
        // stored.
        params.put("bizUserId", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.TONG_LIAN_BIZ_USER_ID, ""));
        params.put("tradeType", typeStr);
        params.put("pageNo", String.valueOf(page));
        params.put("pageSize", "30");

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(mData);

        // Day 1 is set before the month is added so the add never clamps; starting from the 31st,
        // adding a month could land on the 28th to 30th of the following month instead of its 1st.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        long minDate = calendar.getTimeInMillis();//当月第一天

        // First day of the next month minus one day gives the last day of this month. For example,
        // any date in April gives dateStart yyyy-04-01 and dateEnd yyyy-04-30, and February of a
        // leap year ends on the 29th.
        calendar.add(Calendar.MONTH, 1);
        calendar.add(Calendar.DATE, -1);
        long maxDate = calendar.getTimeInMillis();//当月最后一天
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        params.put("dateStart", sdf.format(minDate));
        params.put("dateEnd", sdf.format(maxDate));

        // The call is asynchronous. The callbacks below run later and read page and the other
        // fields as they are at that time, not as they were when the query was built.
        Call<SmallChangeBillsRespEntity> loginReqCall = RetrfitUtilConverterClean.getRetrfitInstance(getActivity()).create(API.ApiSmallChangeBillsList.class).getCall(params);
        loginReqCall.enqueue(new MyCleanRetrfitCallback<SmallChangeBillsRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(SmallChangeBillsRespEntity entity) {
                setProgressShown(false);
                // Any code other than "0" is an API error. The load-more page bump is undone and
                // the server message shown, leaving resultList unchanged.
                if (!TextUtils.equals(entity.code, "0")) {
                    if (page > 1) {
                        page--;
                    }
                    UiUtils.showCrouton(getActivity(), entity.message);
                    return;
                }
                smrtRefresh.finishRefresh();


                // A null data block leaves the current rows and the empty-state view as they were.
                if (entity.data == null) {
                    return;
                }
                // Page 1 means a refresh or a new filter or month, so the old rows are dropped;
                // later pages append to them.
                if (page == 1) {
                    resultList.clear();
                }
                resultList.addAll(entity.data.inExpDetailList);
                adapter.notifyDataSetChanged();
                // The empty-state text follows the whole accumulated list, not just this page.
                if (resultList.size() == 0) {
                    findViewById(R.id.tv_no_data).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.tv_no_data).setVisibility(View.GONE);
                }
            }

            @Override
            public void onApiOrHttpFailure(String errorMsg) {
                // On network or API failure the progress is hidden, any load-more page bump is
                // undone and the message is shown; the list keeps its rows.
                setProgressShown(false);
                if (page > 1) {
                    page--;
                }
                smrtRefresh.finishRefresh();
                UiUtils.showCrouton(getActivity(), errorMsg);
            }
        });
    }

    private void showTypeSelectPop() {
        // Opens a one-column picker over exTypeList. Choosing an entry sets typeStr, updates the
        // label and reloads from page 1.
        OptionsPickerView pvOptions = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                mTypePosDef = options1;

                businessType = "";


                // The picker label is mapped to a local index, and that index to the server code;
                // 充值, 提现 and 退款 send the tradeType codes the rows show under those names.
                String s = exTypeList.get(options1);
                int i = -1;
                switch (s) {
                    case "全部":
                        i = 0;
                        break;
                    case "充值":
                        i = 5;
                        break;
                    case "转账":
                        i = 1;
                        break;
                    case "提现":
                        i = 2;
                        break;
                    case "退款":
                        i = 3;
                        break;
                    case "退票":
                        i = 4;
                        break;

                }
                // Worked case: choosing 提现 gives index 2 and typeStr "4". 全部, or a label the first
                // switch does not match (i stays -1), sends an empty tradeType, meaning no filter.
                switch (i) {
                    case 0:
                        typeStr = "";
                        break;
                    case 1:
                        typeStr = "2";
                        break;
                    case 2:
                        typeStr = "4";
                        break;
                    case 3:
                        typeStr = "6";
                        break;
                    case 4:
                        typeStr = "12";
                        break;
                    case 5:
                        typeStr = "3";
                        break;
                    default:
                        typeStr = "";
                        break;
                }

                tvType.setText(exTypeList.get(options1));
                page = 1;
                requestList();
            }
        })

                .setTitleSize(10)
                .setCyclic(false, false, false)//不循环滚动
                .build();

        // setSelectOptions is called twice; the later call with mTypePosDef decides which entry
        // the picker opens on.
        pvOptions.setSelectOptions(typeSelect);
        pvOptions.setTitleText("选择交易类型");
        pvOptions.setSelectOptions(mTypePosDef);

        pvOptions.setPicker(exTypeList);
        pvOptions.show();
    }

    /**
     * Month picker with year and month columns only, limited to the last 100 years up to today.
     * Choosing a month stores it in mData and reloads from page 1.
     */
    private void showDatePicker() {
        Calendar startDate = Calendar.getInstance();
        startDate.add(Calendar.YEAR, -100);
        Calendar endDate = Calendar.getInstance();

        TimePickerView pvCustomTime = new TimePickerBuilder(SmallChangeWalletBillsActivity.this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // This label is zero-padded (for example 04月), unlike the label set in onCreate.
                // Only mData, not this text, drives the query.
                @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月");
                mData = date;
                String format = sdf.format(date);
                tvTransGapTime.setText(format);
                page = 1;
                requestList();
            }
        })
                .setType(new boolean[]{true, true, false, false, false, false})
                .setCancelText("取消")
                .setSubmitText("确定")
                .setContentTextSize(20)
                .setTitleSize(16)
                .setOutSideCancelable(true)
                .isCyclic(false)
                .setTextColorCenter(Color.BLACK)
                .setTitleColor(Color.BLACK)
                .setSubmitColor(ActivityCompat.getColor(this, R.color.main_color_submit_red))
                .setCancelColor(Color.GRAY)
                .setRangDate(startDate, endDate)
                .isCenterLabel(false)
                .build();

        // The picker opens on mData when it is set, otherwise on today.
        Calendar calendar = Calendar.getInstance();
        pvCustomTime.setDate(calendar);
        if (mData != null) {
            calendar.setTime(mData);
            pvCustomTime.setDate(calendar);
        }
        pvCustomTime.show();
    }
}

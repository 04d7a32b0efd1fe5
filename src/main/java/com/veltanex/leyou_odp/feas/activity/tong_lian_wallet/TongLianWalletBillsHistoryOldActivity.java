/*
 * Shows one month's wallet bill list with pull-to-refresh and load-more paging, filtered by a
 * transaction type and a month the user picks. Three fields drive every request: mData (the month,
 * sent as yyyy-MM), typeStr (the type code, empty for all types) and page. The type picker and the
 * date picker each update their field, reset page to 1 and call requestList, while the refresh
 * layout changes only page. requestList replaces resultList on page 1 and appends to it otherwise.
 * The inner adapter renders that same list object, so notifyDataSetChanged is enough to redraw.
 */
package com.veltanex.leyou_odp.feas.activity.tong_lian_wallet;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;
import com.veltanex.leyou_odp.feas.adapter.BaseCommonAdapter;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.network.retrofit.response.TongLianWalletBillsListRespEntity;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.veltanex.leyou_odp.feas.youda_module.AppContext;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TongLianWalletBillsHistoryOldActivity extends BaseHttpActivity {

    /**
     * Backing list shared with the adapter by reference; requestList changes it in place rather
     * than replacing it, so the adapter always sees the current rows.
     */
    private List<TongLianWalletBillsListRespEntity.DataBean> resultList = new ArrayList<>();
    private TextView tvType, tvTransGapTime;
    private SmartRefreshLayout smrtRefresh;
    private ListView lvBills;
    private TongLianBillsListAdapter adapter;

    /**
     * Month to query; starts at the current moment and is replaced by the date picker's choice.
     * Only year and month matter, because requestList formats it as yyyy-MM.
     */
    private Date mData = new Date();

    private List<String> exTypeList = new ArrayList<>();//选择器数据源
    private int typeSelect = 0;//当前交易类型选项

    /**
     * One-based page number sent as pageNo; refresh and every filter change reset it to 1.
     */
    private int page = 1;
    private String typeStr = "";//请求时的交易类型

    /**
     * Index of the last type chosen in the picker, so the picker reopens on that entry; starts at
     * 0, the 全部 (all) entry.
     */
    private int mTypePosDef = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_tong_lian_wallet_bills_old);
        setActionBarTitle("账单");

        exTypeList.add("全部");
        exTypeList.add("货款付款");
        exTypeList.add("货款收款");
        exTypeList.add("提现");
        exTypeList.add("充值");
        exTypeList.add("退款");
        exTypeList.add("转预付款");
        exTypeList.add("消费者活动");
        exTypeList.add("平台补贴");
        exTypeList.add("红包");

        tvType = (TextView) findViewById(R.id.tv_transaction_type);
        tvTransGapTime = (TextView) findViewById(R.id.tv_transaction_gap_time);
        smrtRefresh = (SmartRefreshLayout) findViewById(R.id.smrt_refresh);
        lvBills = (ListView) findViewById(R.id.lv_bills);

        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, hence the +1. The month is not zero-padded here (the third
        // month shows 3月), unlike the picker's yyyy年MM月 text (03月).
        tvTransGapTime.setText(calendar.get(Calendar.YEAR) + "年" + (calendar.get(Calendar.MONTH) + 1) + "月");

        smrtRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The page advances before the request; a failed load-more rolls it back, so the
                // next attempt asks for the same page again.
                page++;
                // The load-more indicator is closed on a 500 ms timer, not by the response; the
                // success path closes only the refresh indicator.
                smrtRefresh.finishLoadMore(500);
                requestList();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh always restarts from the first page, so requestList clears the list
                // before adding the new results.
                page = 1;
                smrtRefresh.finishRefresh(500);
                requestList();
            }
        });

        adapter = new TongLianBillsListAdapter(this, R.layout.item_layout_tonglian_bills_list, resultList);
        lvBills.setAdapter(adapter);

        tvTransGapTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePicker();
            }
        });

        tvType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTypeSelectPop();
            }
        });

        // Initial load: page 1, all types, current month.
        requestList();
    }

    /**
     * Builds the query from the current month, type and page and posts it asynchronously. The
     * callbacks read page when the response arrives, not when the request was sent.
     */
    private void requestList() {
        setProgressShown(true);
        Map<String, String> params = new HashMap<>();
        params.put("customerId", AppContext.getInstance().getColaNum());
        // yyyy-MM gives a four-digit year and a two-digit month; the third month becomes 03.
        SimpleDateFormat dt1 = new SimpleDateFormat("yyyy-MM");
        params.put("yearMonth", dt1.format(mData));
        params.put("tranType", typeStr);
        params.put("pageNo", String.valueOf(page));
        // Fixed page size of 30: page 2 asks for items 31 to 60, which are appended after the
        // first 30.
        params.put("pageSize", "30");
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiTongLianWalletBillsList.class).getCall(params).enqueue(new MyRetrfitCallback<TongLianWalletBillsListRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(TongLianWalletBillsListRespEntity entity) {
                setProgressShown(false);
                smrtRefresh.finishRefresh();
                // A null data field returns here without touching the list or the empty-state
                // text, so whatever was shown before stays on screen.
                if (entity.data == null) {
                    return;
                }
                // Page 1 replaces the list; later pages append to it.
                if (page == 1) {
                    resultList.clear();
                }
                resultList.addAll(entity.data);
                adapter.notifyDataSetChanged();
                // The empty-state text follows the whole accumulated list, so it shows only when
                // no rows are held at all.
                if (resultList.size() == 0) {
                    findViewById(R.id.tv_no_data).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.tv_no_data).setVisibility(View.GONE);
                }
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                // Page 1 is never decremented, so the counter stays at least 1.
                if (page > 1) {
                    page--;
                }
                setProgressShown(false);
                smrtRefresh.finishRefresh();
                UiUtils.showCrouton(getActivity(), message);
            }
        });
    }

    private void showTypeSelectPop() {

        // The listener maps the chosen label, not its index, to the server code, so list order and
        // code order differ: index 3 (提现) sends 4, and index 4 (充值) sends 3. No label maps to 5.
        // 全部 and the default both send an empty string, meaning no type filter.
        OptionsPickerView mPickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                mTypePosDef = options1;
                switch (exTypeList.get(options1)) {
                    case "全部":
                        typeStr = "";
                        break;
                    case "货款付款":
                        typeStr = "1";
                        break;
                    case "货款收款":
                        typeStr = "2";
                        break;
                    case "充值":
                        typeStr = "3";
                        break;
                    case "提现":
                        typeStr = "4";
                        break;
                    case "退款":
                        typeStr = "6";
                        break;
                    case "转预付款":
                        typeStr = "7";
                        break;
                    case "消费者活动":
                        typeStr = "8";
                        break;
                    case "平台补贴":
                        typeStr = "9";
                        break;
                    case "红包":
                        typeStr = "10";
                        break;
                    default:
                        typeStr = "";
                }
                tvType.setText(exTypeList.get(options1));
                // Changing the filter restarts paging, so the new type's first page replaces the
                // old list.
                page = 1;
                requestList();
            }
        }).build();
        // typeSelect is never reassigned and stays 0; the later call with mTypePosDef sets the
        // entry the picker opens on.
        mPickerView.setSelectOptions(typeSelect);
        mPickerView.setTitleText("选择交易类型");
        mPickerView.setSelectOptions(mTypePosDef);
        mPickerView.setPicker(exTypeList);
        mPickerView.show();
    }

    private void showDatePicker() {
        //控制时间范围
        Calendar startDate = Calendar.getInstance();//起始时间
        // The selectable range runs from 100 years ago up to the current moment, so future months
        // cannot be picked.
        startDate.add(Calendar.YEAR, -100);
        Calendar endDate = Calendar.getInstance();//终止时间

        // setType shows only the year and month wheels. The picked Date replaces mData, so the
        // next request's yyyy-MM follows the selection.
        TimePickerView mPickerView = new TimePickerBuilder(this, (date, v1) -> {
            SimpleDateFormat dt1 = new SimpleDateFormat("yyyy年MM月");
            mData = date;
            String dateStr = dt1.format(date);
            tvTransGapTime.setText(dateStr);
            page = 1;
            requestList();
        }).setType(new boolean[]{true, true, false, false, false, false})
                .setCancelText("取消")//取消按钮文字
                .setSubmitText("确定")//确认按钮文字
                .setTitleSize(16)//标题文字大小
                .setOutSideCancelable(true)//点击屏幕，点在控件外部范围时，是否取消显示
                .isCyclic(false)//是否循环滚动
                .setTextColorCenter(Color.BLACK)//设置选中项的颜色
                .setTitleColor(Color.BLACK)
                .setSubmitColor(getResources().getColor(R.color.main_color_submit_red))
                .setCancelColor(Color.GRAY)
                .setRangDate(startDate, endDate)//起始终止年月日设定
                .isCenterLabel(false)
                .build();
        //设置默认时间
        Calendar mC = Calendar.getInstance();
        // Opens on the current month first, then on mData when it is set. mData is initialised to
        // now and replaced only by picker results, so the second call normally decides.
        mPickerView.setDate(mC);
        if (mData != null) {
            mC.setTime(mData);
            mPickerView.setDate(mC);
        }
        mPickerView.show();
    }


    /**
     * Binds each bill row. It keeps its own reference to the activity's resultList, so position
     * indexes the same list that requestList fills.
     */
    private class TongLianBillsListAdapter extends BaseCommonAdapter<TongLianWalletBillsListRespEntity.DataBean> {


        private List<TongLianWalletBillsListRespEntity.DataBean> list;
        public TongLianBillsListAdapter(Context context, int layoutId, List<TongLianWalletBillsListRespEntity.DataBean> list) {
            super(context, layoutId, list);
            this.list = list;
        }

        @Override
        protected Object createViewHolder(View convertView, Object item) {
            ViewHolder holder = new ViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.iv_transaction_type_icon);
            holder.tvType = (TextView) convertView.findViewById(R.id.tv_transaction_type);
            holder.tvInfo = (TextView) convertView.findViewById(R.id.tv_transaction_info);
            holder.tvAmount = (TextView) convertView.findViewById(R.id.tv_amount);
            holder.tvStatus = (TextView) convertView.findViewById(R.id.tv_transaction_status);
            return holder;
        }

        @Override
        protected void bindView(Object viewHolder, int position, View convertView) {
            TongLianWalletBillsListRespEntity.DataBean data = list.get(position);
            ViewHolder holder = (ViewHolder) viewHolder;
            holder.tvType.setText(data.name);
            // The amount is prefixed with ¥ and shown as the server sent it, without number
            // formatting.
            holder.tvAmount.setText("¥" + data.amount);
            holder.tvInfo.setText(data.createTimeStr);
            holder.tvStatus.setText(data.statusName);
            // Chooses the icon by server type code; codes 1 and 2 share one icon. Any other code
            // sets no icon here, leaving whatever the row's ImageView already shows.
            switch (data.tranType) {
                case "2"://货款收款
                    holder.imageView.setImageResource(R.drawable.icon_tl_bills_daikuan);
                    break;
                case "1"://货款付款
                    holder.imageView.setImageResource(R.drawable.icon_tl_bills_daikuan);
                    break;
                case "6"://退款
                    holder.imageView.setImageResource(R.drawable.icon_tl_bills_type_tuikuan);
                    break;
                case "3"://充值
                    holder.imageView.setImageResource(R.drawable.icon_tl_bills_type_chongzhi);
                    break;
                case "4"://提现
                    holder.imageView.setImageResource(R.drawable.icon_tl_bills_type_tixian);
                    break;
                case "7"://转预付款
                    holder.imageView.setImageResource(R.drawable.icon_tl_bills_zyfk);
                    break;
                case "8"://消费者活动
                    holder.imageView.setImageResource(R.drawable.icon_tl_bills_xfzhd);
                    break;
                case "9"://平台补贴
                    holder.imageView.setImageResource(R.drawable.icon_tl_bills_ptbt);
                    break;
                case "10"://红包
                    holder.imageView.setImageResource(R.drawable.icon_tl_bills_hb);
                    break;
                default:
                    break;
            }
        }

        class ViewHolder {
            ImageView imageView;
            TextView tvType, tvInfo, tvAmount, tvStatus;
        }
    }

}

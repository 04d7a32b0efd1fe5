/*
 * Shows one month of the user's wallet bills as a paged list, filtered by transaction type and,
 * for receipts, by business type. onCreate wires pull-to-refresh, the month and type pickers and
 * item clicks, then loads the first page. Every picker and refresh path changes the shared query
 * state (page, mData, typeStr, businessType) and then calls requestList. requestList's callback
 * either replaces or extends resultList, which the inner adapter renders from the same list
 * instance. Tapping a row opens the detail screen with that bill's id, and the action bar's right
 * button opens the history screen.
 */
package com.veltanex.leyou_odp.feas.activity.tong_lian_wallet;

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
import com.veltanex.leyou_odp.feas.adapter.BaseCommonAdapter;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.network.retrofit.response.TongLianWalletBillsNewListRespEntity;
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

import retrofit2.Call;

public class TongLianWalletBillsActivity extends BaseHttpActivity {

    /**
     * The adapter holds this same list instance, so it must be changed in place and never
     * reassigned. It is cleared when page 1 arrives and appended to for later pages.
     */
    private List<TongLianWalletBillsNewListRespEntity.DataBean> resultList = new ArrayList<>();
    private TextView tvType;
    private TextView tvTransGapTime;
    /**
     * The selected month; requests use only its year and month, formatted as yyyy-MM. It starts at
     * the current time and is replaced only from the date picker.
     */
    private Date mData = new Date();
    private SmartRefreshLayout smrtRefresh;
    private TongLianBillsListAdapter adapter;


    /**
     * Picker labels in display order. showTypeSelectPop maps each label's text, not its index, to
     * a tranType code, so the order here does not decide the codes.
     */
    private List<String> exTypeList = new ArrayList<>();
    /**
     * Business-type labels, offered only after the receipt type is picked. They are mapped to
     * codes by text in showBizTypePop.
     */
    private List<String> bizTypeList = new ArrayList<>();
    private int typeSelect = 0;
    private ListView lvBills;
    /**
     * One-based page index sent as pageNo. Load-more raises it, refresh and every filter change
     * reset it to 1, and a failed request lowers it again.
     */
    private int page = 1;
    /**
     * tranType code sent to the server; an empty string means all types.
     */
    private String typeStr = "";
    /**
     * Row last chosen in the type picker, so the picker reopens on it.
     */
    private int mTypePosDef = 0;
    /**
     * Sent only when non-empty. Each new transaction-type choice resets it to "", so it filters
     * only after a business type is picked under receipts.
     */
    private String businessType;
    /**
     * Row last chosen in the business-type picker, so it reopens on that row.
     */
    private int bizTypeListPos = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tong_lian_wallet_bills);
        setActionBarTitle("账单");
        setActionBarRightText("历史账单");

        // These label strings must match the case labels in both pickers' switches exactly;
        // otherwise the default branch sends an empty code.
        exTypeList.add("全部");
        exTypeList.add("支付");
        exTypeList.add("充值");
        exTypeList.add("提现");
        exTypeList.add("收款");
        exTypeList.add("退款");

        bizTypeList.add("到家配");
        bizTypeList.add("一店一码");
        bizTypeList.add("一物一码");
        bizTypeList.add("货款补贴");

        tvType = (TextView) findViewById(R.id.tv_transaction_type);
        tvTransGapTime = (TextView) findViewById(R.id.tv_transaction_gap_time);
        smrtRefresh = (SmartRefreshLayout) findViewById(R.id.smrt_refresh);
        lvBills = (ListView) findViewById(R.id.lv_bills);

        Calendar cal = Calendar.getInstance();
        // Calendar months are zero-based, so add one: March gives 2, shown as 3月. This matches
        // mData's initial value of now.
        tvTransGapTime.setText(cal.get(Calendar.YEAR) + "年" + (cal.get(Calendar.MONTH) + 1) + "月");

        // Load-more raises page before requesting, and the failure callback undoes that. Both
        // indicators are closed after 500 ms whatever the response.
        smrtRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                page++;
                smrtRefresh.finishLoadMore(500);
                requestList();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                smrtRefresh.finishRefresh(500);
                requestList();
            }
        });
        // Gives the adapter resultList itself, so notifyDataSetChanged after an in-place change is
        // enough to redraw.
        adapter = new TongLianBillsListAdapter(this, R.layout.item_layout_tonglian_bills_list, resultList);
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
        // The position indexes resultList directly, because this ListView has no header rows.
        lvBills.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), TongLianBillsDetailActivity.class);
                intent.putExtra("TongLianBillsDetailActivity_ID", resultList.get(position).id);
                startActivity(intent);

            }
        });
        // First load: page 1, all types, current month.
        requestList();
    }

    /**
     * Pressing the right-side action text (history bills) opens the older-bills screen.
     */
    @Override
    protected void actionBarGoPressed() {
        super.actionBarGoPressed();
        startActivity(new Intent(getActivity(), TongLianWalletBillsHistoryOldActivity.class));
    }

    /**
     * Builds the query from the shared state: customer number, month, type code, page and a fixed
     * page size of 30. It then posts it asynchronously and merges the result into resultList.
     */
    private void requestList() {
        setProgressShown(true);
        Map<String, String> map = new HashMap<>();
        map.put("customerId", AppContext.getInstance().getColaNum());
        // Produces a zero-padded month, so July of any year is sent as year-07.
        map.put("yearMonth", new SimpleDateFormat("yyyy-MM").format(mData));
        map.put("tranType", typeStr);
        map.put("pageNo", String.valueOf(page));
        map.put("pageSize", "30");
        if (!TextUtils.isEmpty(businessType)) {
            map.put("businessType", businessType);
        }
        Call<TongLianWalletBillsNewListRespEntity> call = RetrfitUtil.getRetrfitInstance(getActivity())
                .create(API.ApiTongLianWalletBillsNewList.class).getCall(map);
        call.enqueue(new MyRetrfitCallback<TongLianWalletBillsNewListRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(TongLianWalletBillsNewListRespEntity data) {
                setProgressShown(false);
                smrtRefresh.finishRefresh();
                // A null payload leaves both the list and the no-data label as they were.
                if (data.data == null) {
                    return;
                }
                // Page 1 replaces the current rows; later pages are appended after them.
                if (page == 1) {
                    resultList.clear();
                }
                resultList.addAll(data.data);
                adapter.notifyDataSetChanged();
                // The empty message depends on the accumulated list, not on this page, so an empty
                // later page keeps the earlier rows visible.
                if (resultList.size() == 0) {
                    findViewById(R.id.tv_no_data).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.tv_no_data).setVisibility(View.GONE);
                }
            }

            @Override
            public void onApiOrHttpFailure(String errorMessage) {
                setProgressShown(false);
                smrtRefresh.finishRefresh();
                // Rolls back the load-more increment so the next attempt asks for the same page;
                // page 1 is never lowered below 1.
                if (page > 1) {
                    page--;
                }
                UiUtils.showCrouton(getActivity(), errorMessage);
            }
        });

    }

    /**
     * Opens a wheel over exTypeList. The chosen label is turned into a tranType code, any
     * business-type filter is cleared, and the first page is reloaded.
     */
    private void showTypeSelectPop() {
        OptionsPickerView compositeTypePicker = new OptionsPickerBuilder(getActivity(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                mTypePosDef = options1;
                businessType = "";
                String s = exTypeList.get(options1);
                // Picking row 4 (收款) gives typeStr "2", and picking row 1 (支付) gives "1".
                switch (s) {
                    case "全部":
                        typeStr = "";
                        break;
                    case "支付":
                        typeStr = "1";
                        break;
                    case "收款":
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
                    default:
                        typeStr = "";
                        break;
                }
                // 收款需要再选择业务类型
                if (!TextUtils.equals(typeStr, "2")) {
                    // Any type other than receipts just relabels and reloads from page 1.
                    tvType.setText(exTypeList.get(options1));
                    page = 1;
                    requestList();
                } else {
                    tvType.setText(exTypeList.get(options1));
                    page = 1;
                    requestList();
                    // For receipts, the list first reloads with every receipt. Then the business
                    // picker opens, and a choice there reloads again with businessType set.
                    showBizTypePop();
                }
            }
        }).setTitleSize(10).setCyclic(false, false, false).build();
        compositeTypePicker.setSelectOptions(typeSelect);
        compositeTypePicker.setTitleText("选择交易类型");
        // Starts the wheel on the row chosen last time.
        compositeTypePicker.setSelectOptions(mTypePosDef);
        compositeTypePicker.setPicker(exTypeList);
        compositeTypePicker.show();
    }

    /**
     * Second-step picker for receipts. It maps the chosen business label to a businessType code
     * and reloads, while typeStr stays "2".
     */
    private void showBizTypePop() {
        OptionsPickerView compositeTypePicker = new OptionsPickerBuilder(getActivity(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                bizTypeListPos = options1;
                String s = bizTypeList.get(options1);
                switch (s) {
                    case "到家配":
                        businessType = "1";
                        break;
                    case "一店一码":
                        businessType = "2";
                        break;
                    case "一物一码":
                        businessType = "3";
                        break;
                    case "货款补贴":
                        businessType = "6";
                        // Example: 货款补贴 maps to businessType "6", and the label then reads
                        // 货款收款-货款补贴.
                        break;
                    default:
                        businessType = "";
                        break;
                }

                tvType.setText("货款收款-" + bizTypeList.get(options1));
                page = 1;
                requestList();
            }
        }).setTitleSize(10).setCyclic(false, false, false).build();
        compositeTypePicker.setSelectOptions(typeSelect);
        compositeTypePicker.setTitleText("选择交易类型");
        compositeTypePicker.setSelectOptions(bizTypeListPos);
        compositeTypePicker.setPicker(bizTypeList);
        compositeTypePicker.show();
    }

    /**
     * Year-and-month wheel limited to the last hundred years up to now, so months after the
     * current one cannot be picked. A choice stores the month, relabels and reloads from page 1.
     */
    private void showDatePicker() {
        Calendar startDate = Calendar.getInstance();
        startDate.add(Calendar.YEAR, -100);
        Calendar endDate = Calendar.getInstance();
        TimePickerView pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月");
                // Stores the full Date; only its year and month reach the request.
                mData = date;
                String formate = sdf.format(date);
                tvTransGapTime.setText(formate);
                page = 1;
                requestList();
            }
        }).setType(new boolean[]{true, true, false, false, false, false})// 只显示年月
                .setCancelText("取消")//取消按钮文字
                .setSubmitText("确定")//确认按钮文字
                .setContentTextSize(20)//滚轮文字大小
                .setTitleSize(16)//标题文字大小
                .setOutSideCancelable(true)//点击屏幕，点在控件外部范围时，是否取消显示
                .isCyclic(false)//是否循环滚动
                .setTextColorCenter(Color.BLACK)//设置选中项的颜色
                .setTitleColor(Color.BLACK)//标题文字颜色
                .setSubmitColor(ActivityCompat.getColor(this, R.color.main_color_submit_red))//确定按钮文字颜色
                .setCancelColor(Color.GRAY)//取消按钮文字颜色
                .setRangDate(startDate, endDate)//起始终止年月日设定
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .build();
        // Opens on the current month, then moves to the stored month when one is set.
        Calendar calendar = Calendar.getInstance();
        pvTime.setDate(calendar);
        if (mData != null) {
            calendar.setTime(mData);
            pvTime.setDate(calendar);
        }
        pvTime.show();
    }


    /**
     * Renders each bill row from the list it is given, which is the activity's resultList.
     */
    private class TongLianBillsListAdapter extends BaseCommonAdapter<TongLianWalletBillsNewListRespEntity.DataBean> {

        private List<TongLianWalletBillsNewListRespEntity.DataBean> list;

        public TongLianBillsListAdapter(Context context, int layoutId, List<TongLianWalletBillsNewListRespEntity.DataBean> list) {
            super(context, layoutId, list);
            this.list = list;
        }

        @Override
        protected Object createViewHolder(View view, Object object) {
            ViewHolder holder = new ViewHolder();
            holder.imageView = (ImageView) view.findViewById(R.id.iv_transaction_type_icon);
            holder.tvType = (TextView) view.findViewById(R.id.tv_transaction_type);
            holder.tvInfo = (TextView) view.findViewById(R.id.tv_transaction_info);
            holder.tvAmount = (TextView) view.findViewById(R.id.tv_amount);
            holder.tvStatus = (TextView) view.findViewById(R.id.tv_transaction_status);
            return holder;
        }

        @Override
        protected void bindView(Object holder, int position, View convertView) {
            // Reads from the shared list, so the row contents follow the latest merge done in
            // requestList.
            TongLianWalletBillsNewListRespEntity.DataBean dataBean = list.get(position);
            ViewHolder vHolder = (ViewHolder) holder;
            vHolder.tvType.setText(dataBean.name);
            vHolder.tvAmount.setText("¥" + dataBean.amount);
            // With no description, only the time is shown; otherwise the text is the description,
            // then "...", then the time.
            if (TextUtils.isEmpty(dataBean.description)) {
                vHolder.tvInfo.setText(dataBean.createTimeStr);
            } else {
                vHolder.tvInfo.setText(dataBean.description + "..." + dataBean.createTimeStr);
            }
            vHolder.tvStatus.setText(dataBean.statusName);
            String transType = dataBean.tranType;
            // Picks the icon by tranType code: payments and receipts share one drawable, and codes
            // 3, 4 and 6 each have their own. Codes outside these five set no image.
            switch (transType) {
                case "1"://支付
                    vHolder.imageView.setImageResource(R.drawable.icon_tl_bills_daikuan);
                    break;
                case "2"://收款
                    vHolder.imageView.setImageResource(R.drawable.icon_tl_bills_daikuan);
                    break;
                case "3"://充值
                    vHolder.imageView.setImageResource(R.drawable.icon_tl_bills_type_chongzhi);
                    break;
                case "4"://提现
                    vHolder.imageView.setImageResource(R.drawable.icon_tl_bills_type_tixian);
                    break;
                case "6"://退款
                    vHolder.imageView.setImageResource(R.drawable.icon_tl_bills_type_tuikuan);
                    break;
            }
        }

        /**
         * Caches the five row views found in createViewHolder, so bindView does not look them up
         * again.
         */
        class ViewHolder {
            ImageView imageView;
            TextView tvType;
            TextView tvInfo;
            TextView tvAmount;
            TextView tvStatus;
        }
    }
}

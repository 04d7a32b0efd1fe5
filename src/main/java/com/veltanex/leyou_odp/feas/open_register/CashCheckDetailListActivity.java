/*
 * Shows a paged list of cash-in order records for one day, optionally narrowed to one clerk,
 * fetched through Retrofit and shown in a pull-to-refresh ListView. Every trigger (first open,
 * refresh, load more, picking a date, picking a clerk) sets currentPage and then calls
 * requestList, which sends currentPage, clerkId and dateStr as query fields. On success, page 1
 * replaces the shared list and later pages append to it, and the adapter holds that same list
 * instance. The clerk list is fetched lazily on the first tap of the chooser and cached in
 * listChoices for later picks. Tapping a row opens the order detail screen with fields taken from
 * the tapped record.
 */
package com.veltanex.leyou_odp.feas.open_register;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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
import com.veltanex.leyou_odp.feas.activity.OrderDetailsActivity;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.network.retrofit.response.ClerkListRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.MiniClerkCashInAmountDetailListRespEntity;
import com.veltanex.leyou_odp.feas.tools.DateUtils;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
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

public class CashCheckDetailListActivity extends BaseHttpActivity {

    private SmartRefreshLayout smrtRef;
    private ListView lvDetail;
    private TextView tvClerkChoose, tvDateSelect;
    /**
     * One-based page index sent as the "page" field; reset to 1 on every new query and moved up by
     * load-more.
     */
    private int currentPage = 1;

    private TextView tvOrderNumAndAmount;

    private MiniClerkCashInDetailListAdapter adapter;
    /**
     * Shared by reference with the adapter, so it must be changed in place with clear and addAll
     * rather than reassigned, or the ListView would keep showing the old instance.
     */
    private List<MiniClerkCashInAmountDetailListRespEntity.DataBean.ListBean> list = new ArrayList<>();

    private OptionsPickerView<String> pvOptions;
    private Date mDate;
    /**
     * Picker index of the last clerk choice, where -1 means nothing picked yet. Index 0 is the
     * leading catch-all entry and index k maps to listChoices entry k-1.
     */
    private int mOption1 = -1;

    /**
     * Empty string is what gets sent when the catch-all entry is picked; otherwise it holds the
     * chosen clerk's id.
     */
    private String clerkId = "";
    /**
     * Always in yyyy-MM-dd form, starts as today and is updated together with mDate by the date
     * picker.
     */
    private String dateStr;//时间
    /**
     * Filled once by requestClerk; while it is empty, a tap on the clerk chooser fetches it
     * instead of opening the picker.
     */
    private List<ClerkListRespEntity.DataBean> listChoices = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash_check_detail_list);
        setActionBarTitle("收款明细");
        mDate = new Date();
        dateStr = DateUtils.getFormatDateStr(new Date(), "yyyy-MM-dd");
        tvClerkChoose = (TextView) findViewById(R.id.tv_clerk_choose);
        smrtRef = (SmartRefreshLayout) findViewById(R.id.smrt_refresh);
        lvDetail = (ListView) findViewById(R.id.lv_detail_list);
        tvDateSelect = (TextView) findViewById(R.id.tv_date_select);
        tvOrderNumAndAmount = (TextView) findViewById(R.id.tv_order_num_and_amount);

        // The clerk chooser is shown only when no small code is stored in the settings; otherwise
        // it is hidden and clerkId stays empty.
        String clerkSmallCode = PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.SMALL_CODE, "");
        if (TextUtils.isEmpty(clerkSmallCode)) {
            tvClerkChoose.setVisibility(View.VISIBLE);
        } else {
            tvClerkChoose.setVisibility(View.GONE);
        }

        // The adapter gets the same list object that requestList fills, so notifyDataSetChanged is
        // enough to refresh rows.
        adapter = new MiniClerkCashInDetailListAdapter(getActivity(), list);
        lvDetail.setAdapter(adapter);
        tvDateSelect.setText(dateStr);

        tvDateSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDateDialog();
            }
        });

        smrtRef.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The indicator is closed after 500 ms whatever the response. The page counter is
                // advanced before the request is sent and stepped back if it fails.
                smrtRef.finishLoadMore(500);
                currentPage++;
                requestList();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Going back to page 1 makes the success callback clear the old rows before adding
                // the new ones.
                smrtRef.finishRefresh(500);
                currentPage = 1;
                requestList();
            }
        });

        lvDetail.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), OrderDetailsActivity.class);
                // The ListView position is used directly as an index into list, since no header
                // rows are added here.
                intent.putExtra("user_is_reg", list.get(position).isReg);
                intent.putExtra("pro_id", list.get(position).orderId);
                intent.putExtra("order_status", "YWC");
                intent.putExtra("create_time", list.get(position).updateTime);
                intent.putExtra("event_post", "all_f");
                intent.putExtra("OrderDetailsActivity_CLERK_NAME", list.get(position).clerkName);
                UiUtils.startActivity(getActivity(), intent);
            }
        });

        tvClerkChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the server returned no clerks, listChoices stays empty and each later tap
                // asks the server again.
                if (listChoices.size() == 0) {
                    requestClerk();
                } else {
                    showOptionsSelectDialog();
                }
            }
        });

        requestList();
    }

    private void requestClerk() {
        setProgressShown(true);
        HashMap<String, String> map = new HashMap<>();
        Call<ClerkListRespEntity> call = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiClerkList.class).getCall(map);
        call.enqueue(new MyRetrfitCallback<ClerkListRespEntity>(this) {
            @Override
            public void onApiSuccess(ClerkListRespEntity entity) {
                setProgressShown(false);
                // A null or empty clerk list only shows a message and leaves the cache empty, so
                // no picker opens.
                if(entity.data == null || entity.data.size() == 0){
                    UiUtils.showCrouton(getActivity(), "尚没有小工");
                    return;
                }

                listChoices.addAll(entity.data);
                showOptionsSelectDialog();
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), message);
            }
        });
    }

    private void showOptionsSelectDialog() {
        List<String> listTemp = new ArrayList<>();
        for(int i = 0; i< listChoices.size(); i++){
            listTemp.add(listChoices.get(i).name);
        }
        // The catch-all entry goes first, shifting every clerk by one. For example, clerks [A, B]
        // become [all, A, B], and picking index 2 selects listChoices.get(1), which is B.
        listTemp.add(0, "全部");

        pvOptions = new OptionsPickerBuilder(getActivity(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                mOption1 = options1;

                // Any new pick restarts the query from page 1 with the new clerk filter.
                if(options1 == 0){
                    clerkId = "";
                    tvClerkChoose.setText("全部小工");
                }else {
                    clerkId = listChoices.get(options1 - 1).id;
                    tvClerkChoose.setText(listChoices.get(options1 - 1).name);
                }
                currentPage = 1;
                requestList();
            }
        }).build();
        // On the first opening the picker preselects the catch-all entry instead of an invalid -1.
        if(mOption1 == -1){
            mOption1 = 0;
        }

        pvOptions.setSelectOptions(mOption1);
        pvOptions.setTitleText("选择小工");
        pvOptions.setPicker(listTemp);
        pvOptions.show();
    }

    /**
     * Builds a year-month-day picker that opens on the last chosen date. On confirm it stores the
     * date in mDate and in dateStr and reloads page 1.
     */
    private void showDateDialog() {
        //时间选择器
        Calendar startDate = Calendar.getInstance();
        // Only the year is moved back, so the earliest selectable day is today's month and day in
        // 1990. The upper bound is the current moment, which rules out future days.
        startDate.set(Calendar.YEAR, 1990);
        //选择器的初始日期
        Calendar selectedDate = Calendar.getInstance();
        // Reopening the picker starts from the date last confirmed rather than from today.
        selectedDate.setTime(mDate);

        // The type array enables only the year, month and day columns, leaving out hours, minutes
        // and seconds.
        TimePickerView pvTime = new TimePickerBuilder(getActivity(), (date, v) -> {
            mDate = date;
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            dateStr = sdf.format(date);
            tvDateSelect.setText(dateStr);

            DateUtils.dateToString(date, "yyyy-MM-dd");
            currentPage = 1;
            requestList();

        }).setType(new boolean[]{true, true, true, false, false, false})
                .setDate(selectedDate)
                .setRangDate(startDate, Calendar.getInstance())
                .build();
        pvTime.show();
    }

    /**
     * Fetches one page of 30 records for the current page, clerk and day. It then merges the page
     * into list and updates the count and amount summary line and the empty-state view.
     */
    private void requestList() {
        setProgressShown(true);
        Map<String, String> map = new HashMap<>();
        map.put("page", String.valueOf(currentPage));
        map.put("pageSize", "30");
        map.put("clerkId", clerkId);
        map.put("queryDay", dateStr);
        Call<MiniClerkCashInAmountDetailListRespEntity> call = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiMiniClerkCashInDetailAmountList.class).getCall(map);
        call.enqueue(new MyRetrfitCallback<MiniClerkCashInAmountDetailListRespEntity>(getActivity()) {
            @SuppressLint("SetTextI18n")
            @Override
            public void onApiSuccess(MiniClerkCashInAmountDetailListRespEntity entity) {
                setProgressShown(false);
                // The list is cleared here, after the reply arrives, so the old rows stay visible
                // while a refresh is in flight.
                if (currentPage == 1) {
                    list.clear();
                }
                // The empty-state view is hidden first and then shown again only under the
                // conditions below.
                findViewById(R.id.tv_no_data).setVisibility(View.GONE);

                // With no data object the summary is reset to zero counts and the empty-state view
                // is shown. Rows from earlier pages are cleared only when this was page 1.
                if (entity.data == null) {
                    findViewById(R.id.tv_no_data).setVisibility(View.VISIBLE);
                    tvOrderNumAndAmount.setText("当日订单数量:0个\n金额:0");
                    adapter.notifyDataSetChanged();
                    return;
                }

                if (entity.data.list != null) {
                    list.addAll(entity.data.list);
                }
                adapter.notifyDataSetChanged();
                String valOrderCount = "0";
                String valOrderAmount = "0";

                // Blank or missing totals from the server are shown as "0" rather than as empty
                // text.
                if(!TextUtils.isEmpty(entity.data.orderCount)){
                    valOrderCount = entity.data.orderCount;
                }
                if(!TextUtils.isEmpty(entity.data.orderAmount)){
                    valOrderAmount = entity.data.orderAmount;
                }
                String order_num_and_amount = "当日订单数量:" + valOrderCount + "个\n"  + "金额:" + valOrderAmount;
                tvOrderNumAndAmount.setText(order_num_and_amount);

                // The empty-state view depends on the whole accumulated list, so an empty later
                // page keeps the rows already loaded hidden from that view.
                if (list.size() == 0) {
                    findViewById(R.id.tv_no_data).setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                // Undoes the increment made by load-more, so the next load-more asks for the same
                // page again. For example, if page 3 fails, currentPage goes back to 2 and the
                // next pull requests 3 again. Page 1 is never lowered.
                if (currentPage > 1) {
                    currentPage--;
                }
                UiUtils.showCrouton((Activity) mContext, message);
            }
        });
    }

    /**
     * Binds records from the activity's shared list into rows, reusing recycled views through a
     * ViewHolder stored as the view tag.
     */
    private class MiniClerkCashInDetailListAdapter extends BaseAdapter {
        private Activity activity;
        private final LayoutInflater mInflater;
        private List<MiniClerkCashInAmountDetailListRespEntity.DataBean.ListBean> list;

        public MiniClerkCashInDetailListAdapter(Activity activity, List<MiniClerkCashInAmountDetailListRespEntity.DataBean.ListBean> list) {
            this.activity = activity;
            this.list = list;

            mInflater = LayoutInflater.from(activity);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than the record; the click handler reads records
            // from list directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("SetTextI18n")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row view is inflated only when there is none to recycle; otherwise the cached
            // holder saves repeated findViewById lookups.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_mini_clerk_cashin_detail_list, parent, false);
                holder = new ViewHolder();
                holder.ivIcon = (ImageView) convertView.findViewById(R.id.iv_type_icon);
                holder.tvOrderNo = (TextView) convertView.findViewById(R.id.tv_order_num);
                holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
                holder.tvPayType = (TextView) convertView.findViewById(R.id.tv_pay_type);
                holder.tvMoney = (TextView) convertView.findViewById(R.id.tv_amount);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            if (TextUtils.equals(list.get(position).payType, "微信")) {
                holder.ivIcon.setImageResource(R.drawable.icon_tl_bills_type_chongzhi);
            } else if (TextUtils.equals(list.get(position).payType, "支付宝")) {
                holder.ivIcon.setImageResource(R.drawable.icon_tl_bills_type_chongzhi);
            }else {
                holder.ivIcon.setImageResource(R.drawable.icon_tl_bills_type_chongzhi);
            }
            holder.tvOrderNo.setText(list.get(position).orderId);
            holder.tvTime.setText(list.get(position).createTime);
            holder.tvPayType.setText(list.get(position).payType);

            // The amount is shown as the currency symbol from the string resources followed by the
            // raw orderMoney text, with no formatting.
            holder.tvMoney.setText(getResources().getString(R.string.ren_min_bi_symbol) + list.get(position).orderMoney);

            return convertView;
        }

        private class ViewHolder {
            ImageView ivIcon;
            TextView tvOrderNo, tvTime, tvPayType, tvMoney;
        }
    }
}

/*
 * Shows one month of bill entries for the logged-in customer, with income and expense totals,
 * filtered by month and by entry type. initView wires the views, sets the month to the current one
 * and issues the first request. The month picker, the type popup and pull-to-refresh each change
 * the shared request state (dateMonth, bookFlag, currentPage, isdo) and call requestBillList
 * again. Each successful response goes to initAdapter, which reads isdo to decide between
 * replacing and appending rows and then sets the footer state.
 */
package com.veltanex.leyou_odp.feas.activity.qianbao;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpFragmentActivity;
import com.veltanex.leyou_odp.feas.adapter.ColaBillListAdapter;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.pop.MyBillPopwindow;
import com.veltanex.leyou_odp.feas.response.ColaBillEntity;
import com.veltanex.leyou_odp.feas.tools.DateUtils;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

public class ColaBillActivity extends BaseHttpFragmentActivity {
    /**
     * Filled on every successful response with the 收入¥ and 支出¥ totals; an empty or missing sum is
     * shown as 0.00.
     */
    private TextView tvSrAmount, tvZcAmount;
    private RecyclerView incomeRv;
    private LinearLayout llBillStatus;
    private TextView tvPopType; //账单类型按钮
    private TextView tvNoData;
    //request
    private String dateMonth; //对账月份
    /**
     * Sent as the "type" parameter; the empty string is the 全部 entry of the popup, other values
     * are its codes such as "HK".
     */
    private String bookFlag = ""; //对账状态
    //refresh
    private RefreshLayout refreshLayout;
    /**
     * Reset to 1 by pull-to-refresh and incremented by load-more.
     */
    protected int currentPage = 1;
    /**
     * Used only as a threshold in initAdapter: a response with fewer rows than this ends paging.
     */
    protected int pageSize = 10;
    /**
     * Either "refresh" or "loadMore"; initAdapter uses it to choose between replacing the list and
     * appending to it.
     */
    private String isdo = "refresh";
    private ColaBillListAdapter myBillListAdapter; //Bill列表

    /**
     * Built once in alertTimerPickerAnyWhereTime during initView, before the period label's click
     * listener can call show().
     */
    TimePickerView pvTime;

    private TextView tvTimeFinancePeriod; //时间选择

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initView, which looks up views in this layout.
        setContentView(R.layout.activity_cola_bill);
        setActionBarTitle("我的账单");
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    protected void initView() {
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        tvPopType = findViewById(R.id.tv_pop_type);
        incomeRv = (RecyclerView) findViewById(R.id.rv_bill_list_view);
        tvSrAmount = findViewById(R.id.tv_sr_amount);
        tvZcAmount = findViewById(R.id.tv_zc_amount);
        llBillStatus = findViewById(R.id.ll_bill_status);
        tvNoData = findViewById(R.id.tv_no_data);
        tvTimeFinancePeriod = (TextView) findViewById(R.id.tv_time_finace_peroid);
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        incomeRv.setLayoutManager(new LinearLayoutManager(this));
        // Request month in yyyy-MM form, while the label below uses the yyyy年MM月 form; the picker
        // callback rewrites both in the same two formats.
        dateMonth = DateUtils.getDateMonth(System.currentTimeMillis(), "yyyy-MM");
        tvTimeFinancePeriod.setText(DateUtils.getDateMonth(System.currentTimeMillis(), "yyyy年MM月"));
        // With load-more disabled, the footer is not used for paging, although its listener and
        // state handling remain in place.
        refreshLayout.setEnableLoadMore(false);
        // Called before the click listener is set so that pvTime is never null when the period
        // label is tapped.
        alertTimerPickerAnyWhereTime();
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Going back to page 1 with isdo "refresh" makes initAdapter replace the list
                // instead of appending.
                currentPage = 1;
                isdo = "refresh";
                requestBillList();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Advances the page and switches initAdapter to append mode for the next response.
                currentPage++;
                isdo = "loadMore";
                requestBillList();
            }
        });
        /**
         * bill列表
         */
        myBillListAdapter = new ColaBillListAdapter(getActivity());
        incomeRv.setAdapter(myBillListAdapter);
        tvTimeFinancePeriod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pvTime.show();
            }
        });

        llBillStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showBillTypePop();
            }
        });
        // First load uses the current month and the empty type filter, so all entry types are
        // shown.
        requestBillList();
    }

    /**
     * 账单列表
     */
    private void requestBillList() {
        // Both callbacks below hide the progress indicator again.
        setProgressShown(true);
        Map<String, String> params = new HashMap<>();
        // The customer id is the stored USER_NAME setting, or an empty string if none is stored.
        params.put("customerId", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.USER_NAME, ""));
        params.put("yearMonth", dateMonth);
        params.put("type", bookFlag);
        API.ApiBillListCola api = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiBillListCola.class);
        Call<ColaBillEntity> call = api.getCall(params);
        call.enqueue(new MyRetrfitCallback<ColaBillEntity>(getActivity()) {
            @Override
            public void onApiSuccess(ColaBillEntity entity) {
                setProgressShown(false);
                // Reads entity.data.bill, so the success body is expected to carry a data object.
                initAdapter(entity.data.bill);
                tvSrAmount.setText("收入¥" + (TextUtils.isEmpty(entity.data.sumSr) ? "0.00" : entity.data.sumSr));
                tvZcAmount.setText("支出¥" + (TextUtils.isEmpty(entity.data.sumZc) ? "0.00" : entity.data.sumZc));
            }

            @Override
            public void onApiOrHttpFailure(String errorInfo) {
                setProgressShown(false);
                // On failure the list, totals and month label keep their previous values.
                UiUtils.showCrouton(getActivity(), errorInfo);
            }
        });
    }
    /**
     * 初始化适配器
     *
     */
    private void initAdapter(List<ColaBillEntity.ColaBill.ColaBillList> incomeDetails) {
        // Ends any pending load-more animation whichever mode the response belongs to.
        refreshLayout.finishLoadMore();
        if (isdo.equals("refresh")) {
            refreshLayout.finishRefresh();
            // Clears a previous no-more-data state; the check further down sets it again when
            // needed.
            refreshLayout.setNoMoreData(false);
            if (incomeDetails != null && incomeDetails.size() > 0) {
                tvNoData.setVisibility(View.GONE);
                myBillListAdapter.replaceData(incomeDetails);
            } else {
                // Replacing with an empty list removes the rows of the previous month or filter
                // before the no-data text is shown.
                myBillListAdapter.replaceData(new ArrayList<ColaBillEntity.ColaBill.ColaBillList>());
                tvNoData.setVisibility(View.VISIBLE);
            }
        } else if (isdo.equals("loadMore")) {
            // A null page is treated as empty, so addData only changes the list when rows arrived.
            if (incomeDetails == null) {
                incomeDetails = new ArrayList<ColaBillEntity.ColaBill.ColaBillList>();
            }
            myBillListAdapter.addData(incomeDetails);
        }
        // 控制加载更多的状态
        if (myBillListAdapter.getItemCount() >= pageSize && incomeDetails != null && incomeDetails.size() >= pageSize) {
            refreshLayout.finishLoadMore();
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
        // 列表点击
        myBillListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
            }
        });
    }


    public void alertTimerPickerAnyWhereTime() {
        // The picker opens on the current date.
        final Calendar selectedDate = Calendar.getInstance();// 系统当前时间
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        // Calendar months are zero-based, so 0 here is January; this is the earliest month the
        // wheels offer.
        startDate.set(2019, 0, 1);
        // The range ends at today, so months after the current one cannot be picked.
        endDate.set(endDate.get(Calendar.YEAR), endDate.get(Calendar.MONTH), endDate.get(Calendar.DAY_OF_MONTH));
        pvTime = new TimePickerBuilder(getActivity(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Uses the same two formats as initView, so the request value and the label stay
                // in step.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM");
                dateMonth = simpleDateFormat.format(date);
                SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy年MM月");
                tvTimeFinancePeriod.setText(simpleDateFormat1.format(date));
                // Reloads with the new month; currentPage and isdo keep whatever values the last
                // refresh or load-more left.
                requestBillList();
            }
        })
                .setType(new boolean[]{true, true, false, false, false, false})// 只显示年月
                .setCancelText("取消")//取消按钮文字
                .setSubmitText("确定")//确认按钮文字
                .setContentTextSize(18)//滚轮文字大小
                .setTitleSize(20)//标题文字大小
                .setOutSideCancelable(false)//点击屏幕，点在控件外部范围时，是否取消显示
                .isCyclic(false)//是否循环滚动
                .setTitleColor(Color.BLACK)//标题文字颜色
                .setSubmitColor(Color.BLACK)//确定按钮文字颜色
                .setCancelColor(Color.BLACK)//取消按钮文字颜色
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setLabel("年", "月", "日", "时", "分", "秒")//默认设置为年月日时分秒
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .isDialog(false)//是否显示为对话框样式
                .build();
    }

    /**
     * 对账状态弹窗
     */
    private void showBillTypePop() {
        // The list is rebuilt on every open; each bean holds the label, a selected flag and the
        // code sent as "type".
        List<MyBillPopwindow.MenuPopwindowBean> list = new ArrayList<>();
        list.add(new MyBillPopwindow.MenuPopwindowBean("全部", true, ""));
        list.add(new MyBillPopwindow.MenuPopwindowBean("货款", false, "HK"));
        list.add(new MyBillPopwindow.MenuPopwindowBean("利息", false, "LX"));
        list.add(new MyBillPopwindow.MenuPopwindowBean("提现", false, "TX"));
        list.add(new MyBillPopwindow.MenuPopwindowBean("退款", false, "TK"));
        list.add(new MyBillPopwindow.MenuPopwindowBean("余额转存", false, "ZC"));
        MyBillPopwindow popwindow = new MyBillPopwindow(getActivity(), list);
        // Placed at offset 0,0 relative to the order_fragment view in this activity's layout.
        popwindow.showAtLocation((View) getActivity().findViewById(R.id.order_fragment), Gravity.NO_GRAVITY, 0, 0);
        popwindow.setOnItemClick(new MyBillPopwindow.OnPopItemSelectListener() {
            @Override
            public void onItemClick(int position) {
                // The code of the chosen entry becomes the filter and its label replaces the
                // button text before reloading.
                bookFlag = list.get(position).getTextValue();
                tvPopType.setText(list.get(position).getText());
                requestBillList();
            }

        });
    }

    /**
     * Receives String events without acting on them.
     */
    @Subscribe
    public void onEvent(String event) {
    }
}

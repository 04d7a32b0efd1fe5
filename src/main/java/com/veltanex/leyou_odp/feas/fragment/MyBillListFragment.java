/*
 * Shows one month of bill entries fetched over Retrofit, with a month picker, a status filter
 * popup and a pull-to-refresh list. init binds the views, wires the listeners, reads the "status"
 * argument into type and builds the adapter. lazyLoad runs the first request. Every request reads
 * the shared fields dateMonth, bookFlag and type. initAdapter then uses isdo, which only the
 * refresh and load-more listeners set, to decide whether the rows replace the list or are appended
 * to it.
 */
package com.veltanex.leyou_odp.feas.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.qianbao.BillDetailActivity;
import com.veltanex.leyou_odp.feas.adapter.MyBillListAdapter;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.pop.MyBillPopwindow;
import com.veltanex.leyou_odp.feas.response.IncomeEntity;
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

public class MyBillListFragment extends LazyLoadFragment {
    /**
     * Argument key that newInstance writes and init reads back into type.
     */
    private static final String KEY = "status";
    RecyclerView incomeRv;
    RefreshLayout refreshLayout;
    TextView tvAmount;
    /**
     * "sr" selects income mode: tranType "3", an income and expense summary, and a visible status
     * filter. Any other value uses tranType "2" and shows the withdrawn sum instead.
     */
    public String type = "sr"; // sr 收入
    protected int currentPage = 1;
    protected int pageSize = 10;
    /**
     * initAdapter reads this to choose between replace and append. Requests started from the month
     * picker or the status filter keep whatever value was set last.
     */
    private String isdo = "refresh"; // 刷新类型
    TimePickerView pvTime;
    TextView tvTimeFinancePeriod;
    private LinearLayout llBillStatus;
    private TextView tvNoData;
    private MyBillListAdapter myBillListAdapter;
    /**
     * Month sent as yearMonth in "yyyy-MM" form. It starts at the current month and only the
     * picker changes it.
     */
    private String dateMonth; // 时间
    /**
     * Filter value from the status popup. It stays null until an item is picked, so the first
     * requests put a null bookFlag into the params.
     */
    private String bookFlag; // 账本标示

    @Override
    protected int setContentView() {
        return R.layout.fragment_bill_list_layout;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // EventBus rejects registering the same subscriber twice, so the check keeps a recreated
        // view on this instance from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        View view = super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView.
        EventBus.getDefault().unregister(this);
    }

    /**
     * The status goes into the arguments rather than a field so that init can read it back through
     * getArguments.
     */
    public static MyBillListFragment newInstance(String status) {
        MyBillListFragment fragment = new MyBillListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY, status);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void init() {
        // requestBillList and initAdapter write into these views and the adapter, so they must be
        // bound before any request result arrives.
        refreshLayout = (RefreshLayout) rootView.findViewById(R.id.refreshLayout);
        incomeRv = (RecyclerView) rootView.findViewById(R.id.rv_bill_list_view);
        llBillStatus = (LinearLayout) rootView.findViewById(R.id.ll_bill_status);
        tvNoData = (TextView) rootView.findViewById(R.id.tv_no_data);
        tvAmount = (TextView) rootView.findViewById(R.id.tv_amount);
        tvTimeFinancePeriod = (TextView) rootView.findViewById(R.id.tv_time_finace_peroid);
        refreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));
        refreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()));
        incomeRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The request month and the visible label both start at the current month, and the picker
        // later updates them together.
        dateMonth = DateUtils.getDateMonth(System.currentTimeMillis(), "yyyy-MM");
        tvTimeFinancePeriod.setText(DateUtils.getDateMonth(System.currentTimeMillis(), "yyyy年MM月"));
        refreshLayout.setEnableLoadMore(false);
        // The picker is built once here and only shown from the month label's click listener.
        alertTimerPickerAnyWhereTime();
        //刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A refresh restarts at page 1 and marks the request so the result replaces the
                // rows.
                currentPage = 1;
                isdo = "refresh";
                requestBillList();
            }
        });
        // 加载更多
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Load-more advances the page counter and marks the request so the result is
                // appended.
                currentPage++;
                isdo = "loadMore";
                requestBillList();
            }
        });
        // type must be read before the adapter is built, because the adapter takes it in its
        // constructor.
        Bundle bundle = getArguments();
        if(bundle != null){
            type = bundle.getString(KEY);
        }
        myBillListAdapter = new MyBillListAdapter(getActivity(), type);
        incomeRv.setAdapter(myBillListAdapter);

        tvTimeFinancePeriod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pvTime.show();
            }
        });
        llBillStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBillTypePop();
            }
        });
    }

    @Override
    protected void getDataFromServer() {

    }

    @Override
    protected void lazyLoad() {
        requestBillList();
        // The status filter row is shown only in income mode.
        if(TextUtils.equals(type, "sr")){
            llBillStatus.setVisibility(View.VISIBLE);
        } else {
            llBillStatus.setVisibility(View.GONE);
        }
    }

    @Subscribe
    public void onEvent(String dateTime){

    }

    /**
     * Refetches with the current month, filter and type, and keeps the last isdo value.
     */
    public void refreshList() {
        requestBillList();
    }

    /**
     * 请求账单列表
     */
    private void requestBillList() {
        // Builds the parameters from the shared fields, then enqueues the call. A success goes to
        // initAdapter and the summary line; a failure shows the error message.
        setProgressShown(true);
        Map<String, String> params = new HashMap<>();
        // The member code is the stored user name setting, or an empty string if none is stored.
        params.put("tranNetMemberCode", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.USER_NAME, ""));
        params.put("yearMonth", dateMonth);
        params.put("bookFlag", bookFlag);
        params.put("memberProperty", "SH");

        // TextUtils.equals treats a null type as unequal, so a missing status argument also ends
        // up in the tranType "2" branch.
        if(TextUtils.equals(type, "sr")){
            params.put("tranType", "3");
        } else {
            params.put("tranType", "2");
        }
        API.ApiBillList apiBillList = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiBillList.class);
        apiBillList.getCall(params).enqueue(new MyRetrfitCallback<IncomeEntity>(getActivity()) {
            @Override
            public void onApiSuccess(IncomeEntity response) {
                setProgressShown(false);
                initAdapter(response.data.list);
                if(TextUtils.equals(type, "sr")){
                    // Empty or null amounts print as "0.00". For example, income "12.50" with a
                    // null expense gives "收入¥12.50 支出¥0.00".
                    tvAmount.setText("收入¥" + (TextUtils.isEmpty(response.data.income) ? "0.00" : response.data.income) + " 支出¥" +  (TextUtils.isEmpty(response.data.expense) ? "0.00" : response.data.expense));
                } else {
                    // withdrawSum is concatenated exactly as received.
                    tvAmount.setText("已提现金额" + response.data.withdrawSum);
                }
            }

            @Override
            public void onApiOrHttpFailure(String errorMsg) {
                // On failure only the progress is hidden and the message is shown; the rows stay
                // as they were.
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), errorMsg);
            }

        });
    }

    private void initAdapter(List<IncomeEntity.Income.IncomeList> list) {
        // The load-more indicator is closed first in either mode.
        refreshLayout.finishLoadMore();
        if (isdo.equals("refresh")) {
            refreshLayout.finishRefresh();
            // A refresh clears any earlier no-more-data state, so the footer can load again.
            refreshLayout.setNoMoreData(false);
            if (list != null && list.size() > 0) {
                tvNoData.setVisibility(View.GONE);
                myBillListAdapter.replaceData(list);
            } else {
                // An empty or null result clears the old rows with an empty list and shows the
                // no-data text.
                myBillListAdapter.replaceData(new ArrayList<IncomeEntity.Income.IncomeList>());
                tvNoData.setVisibility(View.VISIBLE);
            }
        } else if (isdo.equals("loadMore")) {
            // A null page becomes an empty list, so addData appends nothing.
            if (list == null){
                list = new ArrayList<IncomeEntity.Income.IncomeList>();
            }
            myBillListAdapter.addData(list);
        }

        // More data is assumed only when the page was full: with 10 rows back it stays open, with
        // 7 it shows no more data.
        if (myBillListAdapter.getItemCount() >= pageSize && list.size() >= pageSize) {
            refreshLayout.finishLoadMore();
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
        // The listener is set again after every result. It reads the row from adapter.getData() at
        // click time, so it always follows the current list.
        myBillListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                IncomeEntity.Income.IncomeList billDetail = (IncomeEntity.Income.IncomeList) adapter.getData().get(position);
                Intent intent = new Intent(getActivity(), BillDetailActivity.class);
                intent.putExtra("bill_detail", billDetail);
                // The detail screen receives the tapped row plus the same type, so it can tell
                // income rows from withdrawal rows.
                intent.putExtra("bill_type", MyBillListFragment.this.type);
                UiUtils.startActivity(getActivity(), intent);
            }
        });
    }


    public void alertTimerPickerAnyWhereTime() {
        // The picker opens on today, and its range runs from the fixed start set below up to
        // today.
        Calendar selectedDate = Calendar.getInstance();//系统当前时间
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        startDate.set(2019, 0, 1);
        // endDate is set to its own year, month and day, which is today.
        endDate.set(endDate.get(Calendar.YEAR), endDate.get(Calendar.MONTH), endDate.get(Calendar.DAY_OF_MONTH));
        //时间选择器
        pvTime = new TimePickerBuilder(getActivity(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
                // Choosing a month updates both the request value and the label, then refetches
                // with the current filter.
                dateMonth = sdf.format(date);

                SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy年MM月");
                tvTimeFinancePeriod.setText(sdf1.format(date));
                requestBillList();
            }
        })
                //年月日时分秒 的显示与否
                .setType(new boolean[]{true, true, false, false, false, false})
                .setCancelText("取消")//取消按钮文字
                .setSubmitText("确定")//确认按钮文字
                .setContentTextSize(18)//滚轮文字大小
                .setTitleSize(20)//标题文字大小
                .setOutSideCancelable(false)//点击屏幕，点在控件外部范围时，是否取消显示
                .isCyclic(false)//是否循环滚动
                .setTitleColor(Color.BLACK)//标题文字颜色
                .setSubmitColor(Color.BLACK)//确定按钮文字颜色
                .setCancelColor(Color.BLACK)//取消按钮文字颜色
                .setDate(selectedDate)// 默认选中时间
                .setRangDate(startDate, endDate)//起始终止年月日设定
                .setLabel("年", "月", "日", "时", "分", "秒")//年月日时分秒 标签
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .isDialog(false)//是否显示为对话框样式
                .build();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Offers three filters: "全部" maps to an empty filter value, and the other two map to "1" and
     * "2". The popup is anchored to the host activity's order_fragment view.
     */
    private void showBillTypePop() {
        List<MyBillPopwindow.MenuPopwindowBean> list = new ArrayList<>();
        list.add(new MyBillPopwindow.MenuPopwindowBean("全部", true, ""));
        list.add(new MyBillPopwindow.MenuPopwindowBean("待收款", false, "1"));
        list.add(new MyBillPopwindow.MenuPopwindowBean("可提现", false, "2"));

        final MyBillPopwindow popwindow = new MyBillPopwindow(getActivity(), list);
        popwindow.showAtLocation((View) getActivity().findViewById(R.id.order_fragment), Gravity.NO_GRAVITY, 0, 0);
        popwindow.setOnItemClick(new MyBillPopwindow.OnPopItemSelectListener() {
            @Override
            public void onItemClick(int position) {
                // position indexes the same list the popup was built from. Its value becomes
                // bookFlag and a new request follows.
                MyBillPopwindow.MenuPopwindowBean menuPopwindowBean = list.get(position);
                bookFlag = menuPopwindowBean.getTextValue();
                requestBillList();
            }
        });
    }
}

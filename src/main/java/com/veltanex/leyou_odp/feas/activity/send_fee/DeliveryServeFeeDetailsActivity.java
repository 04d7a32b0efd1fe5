/*
 * Shows a month-filtered list of delivery bill entries with pull-to-refresh. onCreate sets
 * dateMonth to the current month, builds the month picker and loads the list. Picking a month
 * updates dateMonth and the header label, then reloads. requestBillList sends the member code and
 * dateMonth, and initAdapter then either replaces or appends rows according to isdo, which the
 * refresh and load-more listeners set before they call it.
 */
package com.veltanex.leyou_odp.feas.activity.send_fee;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.network.retrofit.response.DeliveryBillListRespEntity;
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

import retrofit2.Call;

public class DeliveryServeFeeDetailsActivity extends BaseHttpActivity
{
	private RefreshLayout refreshLayout;
	/**
	 * Page counter that is reset to 1 on refresh and incremented on load-more.
	 */
	protected int currentPage = 1;
	protected int pageSize = 10;
	private RecyclerView incomeRv;
	private MyBillListAdapter myBillListAdapter;
	/**
	 * Either "refresh" or "loadMore"; it decides whether initAdapter replaces or appends the next
	 * response. It starts as "refresh", so the first load replaces the list.
	 */
	private String isdo = "refresh";
	/**
	 * Selected month in yyyy-MM form, sent as yearMonth.
	 */
	private String dateMonth;
	private TextView tvTimeFinancePeriod;
	private TextView tvNoData;
	private TextView tvAmount;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_delivery_serve_fee_details);
		setActionBarTitle("明细查询");


		refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
		incomeRv = (RecyclerView) findViewById(R.id.rv_bill_list_view);
		tvNoData = (TextView) findViewById(R.id.tv_no_data);
		tvAmount = (TextView) findViewById(R.id.tv_amount);
		tvTimeFinancePeriod = findViewById(R.id.tv_time_finace_peroid);

		refreshLayout.setRefreshHeader(new ClassicsHeader(this));
		refreshLayout.setRefreshFooter(new ClassicsFooter(this));
		incomeRv.setLayoutManager(new LinearLayoutManager(getActivity()));

		// The request key uses the yyyy-MM pattern and the label uses yyyy年MM月; both are taken
		// from the current time.
		dateMonth = DateUtils.getDateMonth(System.currentTimeMillis(), "yyyy-MM");
		tvTimeFinancePeriod.setText(DateUtils.getDateMonth(System.currentTimeMillis(), "yyyy年MM月"));
		// Load-more starts disabled, so at first only pull-to-refresh and month picks reach
		// requestBillList.
		refreshLayout.setEnableLoadMore(false);

		// Builds pvTime here because the month row's click listener calls pvTime.show().
		alertTimerPickerAnyWhereTime();
		refreshLayout.setOnRefreshListener(new OnRefreshListener()
		{
			@Override
			public void onRefresh(RefreshLayout refreshLayout)
			{
				currentPage = 1;
				isdo = "refresh";
				requestBillList();
			}
		});

		refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener()
		{
			@Override
			public void onLoadMore(RefreshLayout refreshLayout)
			{
				currentPage += 1;
				isdo = "loadMore";
				requestBillList();
			}
		});

		myBillListAdapter = new MyBillListAdapter(getActivity());
		incomeRv.setAdapter(myBillListAdapter);

		findViewById(R.id.rl_month_select).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				pvTime.show();
			}
		});
		requestBillList();
	}

	/**
	 * Month picker created by alertTimerPickerAnyWhereTime.
	 */
	TimePickerView pvTime;

	public void alertTimerPickerAnyWhereTime()
	{
		//时间选择器
		Calendar selectedDate = Calendar.getInstance();
		Calendar startDate = Calendar.getInstance();
		Calendar endDate = Calendar.getInstance();
//起始时间	- 终止时间
		startDate.set(2019, 0, 1);
		// The range ends at today, so later months cannot be picked.
		endDate.set(endDate.get(Calendar.YEAR), endDate.get(Calendar.MONTH), endDate.get(Calendar.DAY_OF_MONTH));
		//时间选择器
		pvTime = new TimePickerBuilder(getActivity(), new OnTimeSelectListener()
		{
			@Override
			public void onTimeSelect(Date date, View v)
			{
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");

				dateMonth = sdf.format(date);

				SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy年MM月");
				tvTimeFinancePeriod.setText(sdf2.format(date));
				// Reloads with the new dateMonth; isdo is not changed, so initAdapter handles the
				// result in whatever mode was last set.
				requestBillList();
			}
		})
//年月日时分秒 的显示与否，不设置则默认全部显示
				.setType(new boolean[]{true, true, false, false, false, false})
				.setCancelText("取消")
				.setSubmitText("确定")
				.setContentTextSize(18)
				.setTitleSize(20)
				.setOutSideCancelable(false)
				.isCyclic(false)
				.setTitleColor(Color.BLACK)
				.setSubmitColor(Color.BLACK)
				.setCancelColor(Color.BLACK)
				.setDate(selectedDate).setRangDate(startDate, endDate)
				.setLabel("年", "月", "日", "时", "分", "秒")
				.isCenterLabel(false)
				.isDialog(false)
				.build();
	}

	public class MyBillListAdapter extends BaseQuickAdapter<DeliveryBillListRespEntity.DataBean.ListBean, BaseViewHolder>
	{
		private Context mContext;

		public MyBillListAdapter(Context mContext)
		{
			super(R.layout.item_detail_item);
			this.mContext = mContext;
		}

		@Override
		protected void convert(BaseViewHolder viewHolder, DeliveryBillListRespEntity.DataBean.ListBean bean)
		{
			viewHolder.setText(R.id.tv_detail_item_name, bean.transferName);
			viewHolder.setText(R.id.tv_detail_item_amount, bean.amt);
			viewHolder.setText(R.id.tv_detail_item_time, bean.tranTime);
			// Hides the order-number row when seqNo is null or empty; otherwise shows it with the
			// 订单编号 prefix.
			if (TextUtils.isEmpty(bean.seqNo))
			{
				viewHolder.setVisible(R.id.tv_detail_item_order_num, false);
			} else
			{
				viewHolder.setVisible(R.id.tv_detail_item_order_num, true);
				viewHolder.setText(R.id.tv_detail_item_order_num, "订单编号" + bean.seqNo);
			}

		}
	}

	private void requestBillList()
	{
		setProgressShown(true);
		Map<String, String> params = new HashMap<>();

		params.put("tranNetMemberCode", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.USER_NAME, ""));
		params.put("yearMonth", dateMonth);

		Call<DeliveryBillListRespEntity> call = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiDeliveryBillList.class).getCall(params);

		call.enqueue(new MyRetrfitCallback<DeliveryBillListRespEntity>(getActivity())
		{
			@Override
			public void onApiSuccess(DeliveryBillListRespEntity bean)
			{
				setProgressShown(false);
				List<DeliveryBillListRespEntity.DataBean.ListBean> list = bean.data.list;
				// Passes the rows to initAdapter, which chooses between replace and append by
				// isdo.
				initAdapter(list);
			}

			@Override
			public void onApiOrHttpFailure(String errMsg)
			{
				setProgressShown(false);
				UiUtils.showCrouton(getActivity(), errMsg);
			}
		});
	}

	private void initAdapter(List<DeliveryBillListRespEntity.DataBean.ListBean> data)
	{
		// Ends any load-more animation first, whichever mode is active.
		refreshLayout.finishLoadMore();

		if (isdo.equals("refresh"))
		{
			refreshLayout.finishRefresh();
			// A refresh clears the no-more-data state so that load-more can work again.
			refreshLayout.setNoMoreData(false);
			// A null or empty result clears the list and shows the no-data text.
			if (data != null && data.size() > 0)
			{
				tvNoData.setVisibility(View.GONE);
				myBillListAdapter.replaceData(data);
			} else
			{
				myBillListAdapter.replaceData(new ArrayList<DeliveryBillListRespEntity.DataBean.ListBean>());
				tvNoData.setVisibility(View.VISIBLE);
			}

		} else if (isdo.equals("loadMore"))
		{
			// Null becomes an empty list, so addData receives a list and the size check below sees
			// 0.
			if (null == data)
			{
				data = new ArrayList<>();
			}
			myBillListAdapter.addData(data);
		}
		// More pages are offered only when the adapter holds at least 10 rows and this response
		// brought at least 10. For example, a 7-row response ends paging, while a 10-row response
		// on a 10-row list keeps it open.
		if (myBillListAdapter.getItemCount() >= 10 && data != null && data.size() >= 10)
		{
			refreshLayout.finishLoadMore();
		} else
		{
			refreshLayout.finishLoadMoreWithNoMoreData();
		}
	}
}

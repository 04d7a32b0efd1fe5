/*
 * Feeds a ListView with an order's delivery-progress records, drawn as a vertical timeline.
 * choicesList holds every record and choicesListShowing holds the rows actually displayed: the
 * first three when folded, or all of them otherwise. Both the constructor and setFold rebuild the
 * showing list from choicesList, and getCount and getView read only that showing list. Connector
 * lines above and below each row are hidden at the ends of the timeline, except that the last row
 * keeps its lower line while isFold is true.
 */
package com.veltanex.leyou_odp.feas.dtc;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.network.retrofit.response.DtcOrderDetailRespEntity;

import java.util.ArrayList;
import java.util.List;

public class DeliveryInfoListOrderDetailAdapter extends BaseAdapter {

	/**
	 * Rows actually displayed, copied from choicesList; callers change it only through setFold.
	 */
	private List<DtcOrderDetailRespEntity.DataBean.DistributionListBean> choicesListShowing = new ArrayList<>();

	/**
	 * Complete record list; it is read but never modified here, and subList views of it are copied
	 * into choicesListShowing rather than kept.
	 */
	private List<DtcOrderDetailRespEntity.DataBean.DistributionListBean> choicesList;
	private Context mContext;
	/**
	 * Read by getView for the last row's lower line. The constructor fills the rows from its own
	 * isFold argument without assigning this field, so it stays true until setFold is called.
	 */
	private boolean isFold = true;

	//默认折叠超过三条记录
	private static final int FOLD_COUNT_MORE_THAN = 3;


	/**
	 * choicesList must be non-null because size() is called on it. Example: 5 records with isFold
	 * true copies subList(0, 3), giving 3 rows; 2 records give 2 rows.
	 */
	public DeliveryInfoListOrderDetailAdapter(Context context, List<DtcOrderDetailRespEntity.DataBean.DistributionListBean> choicesList, boolean isFold) {
		super();
		this.mContext = context;
		this.choicesList = choicesList;
		if (isFold) {
			//默认折叠超过三条记录
			if (choicesList.size() > FOLD_COUNT_MORE_THAN) {
				choicesListShowing.addAll(choicesList.subList(0, FOLD_COUNT_MORE_THAN));
			} else {
				choicesListShowing.addAll(choicesList);
			}
		} else {
			choicesListShowing.addAll(choicesList);

		}
	}

	public void setFold(boolean isFold){
		// Clearing first stops rows from piling up over repeated calls.
		choicesListShowing.clear();
		this.isFold =isFold;
		if (isFold) {
			//默认折叠超过三条记录
			if (choicesList.size() > FOLD_COUNT_MORE_THAN) {
				choicesListShowing.addAll(choicesList.subList(0, FOLD_COUNT_MORE_THAN));
			} else {
				choicesListShowing.addAll(choicesList);
			}
		} else {
			choicesListShowing.addAll(choicesList);
		}
		// Without this the ListView keeps its old row count and stale rows.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return choicesListShowing == null ? 0 : choicesListShowing.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position index, not the record.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Reuses a recycled row and its tagged holder, so findViewById runs only when a row is
		// first inflated.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_dtc_delivery_info_layout, parent, false);
			holder = new ViewHolder();
			holder.viewLineUp = convertView.findViewById(R.id.view_line_up);
			holder.viewLineDown = convertView.findViewById(R.id.view_line_down);
			holder.tvDate = (TextView) convertView.findViewById(R.id.tv_date);
			holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tvStatusName = (TextView) convertView.findViewById(R.id.tv_status_name);
			holder.tvStatusDesc = (TextView) convertView.findViewById(R.id.tv_desc_info);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		DtcOrderDetailRespEntity.DataBean.DistributionListBean entity = choicesListShowing.get(position);

		// The same createTime string goes into both the date and the time fields.
		holder.tvDate.setText(entity.createTime);
		holder.tvTime.setText(entity.createTime);
		// Codes "1" to "8" map to fixed status labels; any other value leaves the label text as it
		// was.
		if(TextUtils.equals(entity.distributionType,"1")){
			holder.tvStatusName.setText("提交订单");
		}else if(TextUtils.equals(entity.distributionType,"2")){
			holder.tvStatusName.setText("支付订单");
		}else if(TextUtils.equals(entity.distributionType,"3")){
			holder.tvStatusName.setText("已接单");
		}else if(TextUtils.equals(entity.distributionType,"4")){
			holder.tvStatusName.setText("开始配送");
		}else if(TextUtils.equals(entity.distributionType,"5")){
			holder.tvStatusName.setText("送货到达");
		}else if(TextUtils.equals(entity.distributionType,"6")){
			holder.tvStatusName.setText("待签收");
		}else if(TextUtils.equals(entity.distributionType,"7")){
			holder.tvStatusName.setText("完成订单");
		}else if(TextUtils.equals(entity.distributionType,"8")){
			holder.tvStatusName.setText("取消订单");

		}
		holder.tvStatusDesc.setText(entity.distributionDesc);


		// A single row has no neighbours, so both lines are hidden.
		if (choicesListShowing.size() == 1) {
			holder.viewLineUp.setVisibility(View.INVISIBLE);
			holder.viewLineDown.setVisibility(View.INVISIBLE);
		}else{
			if (position == 0) {
				holder.viewLineUp.setVisibility(View.INVISIBLE);
				holder.viewLineDown.setVisibility(View.VISIBLE);
			} else if (position == choicesListShowing.size() - 1) {
				// Example with 5 records folded: 3 rows show, row 2 is last and keeps both lines.
				// Unfolded, all 5 rows show and row 4 hides its lower line.
				if (isFold) {
					holder.viewLineUp.setVisibility(View.VISIBLE);
					holder.viewLineDown.setVisibility(View.VISIBLE);
				}else{
					holder.viewLineUp.setVisibility(View.VISIBLE);
					holder.viewLineDown.setVisibility(View.INVISIBLE);
				}
			} else {
				holder.viewLineUp.setVisibility(View.VISIBLE);
				holder.viewLineDown.setVisibility(View.VISIBLE);
			}
		}

		return convertView;
	}

	/**
	 * Cached child views of one row, stored as the row's tag.
	 */
	private class ViewHolder {
		public View viewLineUp;
		public View viewLineDown;
		public TextView tvDate;
		public TextView tvTime;
		public  TextView tvStatusName;
		public TextView tvStatusDesc;
	}
}

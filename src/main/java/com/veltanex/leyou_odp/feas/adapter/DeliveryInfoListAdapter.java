/*
 * Draws an order's delivery timeline. Each entry shows its creation time, a status label mapped
 * from its distributionType code "1" to "8", and a description. The connector lines above and
 * below each node are hidden at the ends, so the line begins at the first entry and stops at the
 * last. A null list gives zero rows.
 */
package com.veltanex.leyou_odp.feas.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.network.retrofit.response.DtcOrderDetailRespEntity;

import java.util.List;

/**
 * 订单详情中客户详情的配送状态信息列表
 */

public class DeliveryInfoListAdapter extends BaseAdapter {
    private Context mContext;
    private List<DtcOrderDetailRespEntity.DataBean.DistributionListBean> choicesList;
    private static final int FOLD_COUNT_MORE_THAN = 3;
    private boolean isFold = true;

    public DeliveryInfoListAdapter(Context context, List<DtcOrderDetailRespEntity.DataBean.DistributionListBean> distributionList, boolean folded) {
        this.mContext = context;
        this.choicesList = distributionList;
    }

    @Override
    public int getCount() {
        // With a null list the count is zero, so getView is never called and never reads the list.
        if (choicesList != null) {
            return choicesList.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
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

        // Positions come from getCount, so they always fall inside the list.
        DtcOrderDetailRespEntity.DataBean.DistributionListBean distributionListBean = choicesList.get(position);
        // 订单状态 2 支付订单 3 已接单 4配送中 5送货到达 6待签收 7已完成 8已取消

        holder.tvDate.setText(distributionListBean.createTime);

        // TextUtils.equals returns false for null, so a missing code matches no branch. Any code
        // outside "1"–"8" sets no label and leaves the text the view already had.
        if (TextUtils.equals(distributionListBean.distributionType, "1")) {
            holder.tvStatusName.setText("提交订单");
        } else if (TextUtils.equals(distributionListBean.distributionType, "2")) {
            holder.tvStatusName.setText("支付订单");
        } else if (TextUtils.equals(distributionListBean.distributionType, "3")) {
            holder.tvStatusName.setText("已接单");
        } else if (TextUtils.equals(distributionListBean.distributionType, "4")) {
            holder.tvStatusName.setText("开始配送");
        } else if (TextUtils.equals(distributionListBean.distributionType, "5")) {
            holder.tvStatusName.setText("送货到达");
        } else if (TextUtils.equals(distributionListBean.distributionType, "6")) {
            holder.tvStatusName.setText("待签收");
        } else if (TextUtils.equals(distributionListBean.distributionType, "7")) {
            holder.tvStatusName.setText("完成订单");
        } else if (TextUtils.equals(distributionListBean.distributionType, "8")) {
            holder.tvStatusName.setText("取消订单");
        }

        holder.tvStatusDesc.setText(distributionListBean.distributionDesc);

        // The single-entry check comes first, because otherwise position 0 would take the next
        // branch and show a down line that leads to nothing. With three entries, position 0 hides
        // the up line, position 1 shows both lines, and position 2 hides the down line. INVISIBLE
        // rather than GONE keeps each line's space in the layout.
        if (choicesList.size() == 1) {
            holder.viewLineUp.setVisibility(View.INVISIBLE);
            holder.viewLineDown.setVisibility(View.INVISIBLE);
        } else if (position == 0) {
            holder.viewLineUp.setVisibility(View.INVISIBLE);
            holder.viewLineDown.setVisibility(View.VISIBLE);
        } else if (position == choicesList.size() - 1) {
            holder.viewLineUp.setVisibility(View.VISIBLE);
            holder.viewLineDown.setVisibility(View.INVISIBLE);
        } else {
            holder.viewLineUp.setVisibility(View.VISIBLE);
            holder.viewLineDown.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    private class ViewHolder {
        public TextView tvDate, tvTime, tvStatusName, tvStatusDesc;
        public View viewLineUp, viewLineDown;
    }
}

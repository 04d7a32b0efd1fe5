/*
 * Shows one audit log entry per row, with its time, handler name, resulting status and remark. The
 * status text color is chosen from the entry's color word.
 */
package com.veltanex.leyou_odp.feas.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.response.ProtocolDetailEntity;

public class AuditLogsAdapter extends BaseQuickAdapter<ProtocolDetailEntity.AuditLogs, BaseViewHolder> {

    public AuditLogsAdapter() {
        super(R.layout.items_audit_logs_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProtocolDetailEntity.AuditLogs item) {
        // The four views are looked up again on every bind, because a new ViewHolder wraps
        // helper.itemView each time.
        ViewHolder holder = new ViewHolder(helper.itemView);
        holder.tv_log_time.setText(item.createTime);
        holder.tv_czr.setText(item.dealManName);
        holder.tv_status.setText(item.approvalStatusAfter);
        holder.tv_remark.setText(item.remark);

        // Only the exact strings "red", "orange" and "green" select a color; null or any other
        // value falls back to the grey button text color.
        if (TextUtils.equals(item.approvalStatusAfterColor, "red")) {
            holder.tv_status.setTextColor(ContextCompat.getColor(mContext, R.color.comment_text_color_red));
        } else if (TextUtils.equals(item.approvalStatusAfterColor, "orange")) {
            holder.tv_status.setTextColor(ContextCompat.getColor(mContext, R.color.xy_orange));
        } else if (TextUtils.equals(item.approvalStatusAfterColor, "green")) {
            holder.tv_status.setTextColor(ContextCompat.getColor(mContext, R.color.xy_green));
        } else {
            holder.tv_status.setTextColor(ContextCompat.getColor(mContext, R.color.btn_grey_tv_color));
        }
    }


    class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_log_time;
        public TextView tv_czr;
        public TextView tv_status;
        public TextView tv_remark;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_log_time = (TextView) itemView.findViewById(R.id.tv_log_time);
            tv_czr = (TextView) itemView.findViewById(R.id.tv_czr);
            tv_status = (TextView) itemView.findViewById(R.id.tv_status);
            tv_remark = (TextView) itemView.findViewById(R.id.tv_remark);
        }
    }
}

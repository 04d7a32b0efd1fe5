/*
 * Feeds a ListView with approval log entries and draws each one as a step on a vertical timeline.
 * getView inflates a row only when no recycled view is supplied, and keeps the row's widgets in a
 * ViewHolder stored as the view's tag. It then fills the text from the entry at that position.
 * Last, it picks the label colors, the visibility of top_view and down_view, and the node image
 * from the list size and the row's position. The first row is always drawn in red; later rows use
 * grey labels with black values.
 */
package com.veltanex.leyou_odp.feas.open_register.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.network.retrofit.response.ApplyQueryCustDetailEntity;

import java.util.List;

/**
 * 展示审批信息适配器
 */
public class ApplyQueryCustDetailAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Log entries in display order. A null list makes getCount report zero rows, while getView
     * indexes the list without a null check.
     */
    private List<ApplyQueryCustDetailEntity.ApplyQueryCustDetail.ApplyQueryCustDetailCheckLogList> checkLogListList;

    public ApplyQueryCustDetailAdapter(Context context, List<ApplyQueryCustDetailEntity.ApplyQueryCustDetail.ApplyQueryCustDetailCheckLogList> checkLogListList) {
        this.mContext = context;
        this.checkLogListList = checkLogListList;
    }

    @Override
    public int getCount() {
        return checkLogListList != null ? checkLogListList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the index itself rather than the log entry; getView reads checkLogListList
        // directly instead of going through this method.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // Inflated with no parent, so the holder lookups below run only once for each newly
            // created row.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_my_aggrement, null, false);
            holder = new ViewHolder();
            holder.img = (ImageView) convertView.findViewById(R.id.image);
            holder.top_view = (TextView) convertView.findViewById(R.id.top_view);
            holder.down_view = (TextView) convertView.findViewById(R.id.down_view);
            holder.dqTv = (TextView) convertView.findViewById(R.id.list_item_my_aggrement_dq);
            holder.dqValueTv = (TextView) convertView.findViewById(R.id.list_item_my_aggrement_dq_value_name);
            holder.msTv = (TextView) convertView.findViewById(R.id.list_item_my_aggrement_ms);
            holder.msValueTv = (TextView) convertView.findViewById(R.id.list_item_my_aggrement_ms_value);
            holder.timeTv = (TextView) convertView.findViewById(R.id.list_item_my_aggrement_sp_time);
            holder.timeValueTv = (TextView) convertView.findViewById(R.id.list_item_my_aggrement_sp_time_value);
            holder.nextTv = (TextView) convertView.findViewById(R.id.list_item_my_aggrement_next);
            holder.nextValueTv = (TextView) convertView.findViewById(R.id.list_item_my_aggrement_next_value);
            // Keeping the holder as the tag lets a recycled row skip the findViewById calls in the
            // else branch.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Every text and style below is set again on each call, because a recycled convertView may
        // still show another entry's content.
        ApplyQueryCustDetailEntity.ApplyQueryCustDetail.ApplyQueryCustDetailCheckLogList model = checkLogListList.get(position);
        // Shows the current node, two spaces, then the approver. TextUtils.isEmpty turns a null or
        // empty approver into "", so a node "A" with no approver is shown as "A  ".
        holder.dqValueTv.setText(model.currNode + "  " + (TextUtils.isEmpty(model.spr) ? "" : model.spr));
        holder.msValueTv.setText(model.spms);
        holder.timeValueTv.setText(model.spsj);
        // Both parts go through TextUtils.isEmpty, so a null next node or approver becomes an
        // empty string; with both missing, the value is just the two spaces.
        holder.nextValueTv.setText((TextUtils.isEmpty(model.nextNode) ? "" : model.nextNode) + "  " + (!TextUtils.isEmpty(model.nextApprover) ? model.nextApprover : ""));
        //全局当前
        if (checkLogListList.size() == 1) {
            holder.top_view.setVisibility(View.INVISIBLE);
            holder.down_view.setVisibility(View.INVISIBLE);
            holder.img.setBackgroundResource(R.mipmap.iv_yuan_single);
            holder.dqTv.setTextColor(ContextCompat.getColor(mContext, R.color.common_red));
            holder.dqValueTv.setTextColor(ContextCompat.getColor(mContext, R.color.common_red));
            holder.msTv.setTextColor(ContextCompat.getColor(mContext, R.color.common_red));
            holder.msValueTv.setTextColor(ContextCompat.getColor(mContext, R.color.common_red));
            holder.timeTv.setTextColor(ContextCompat.getColor(mContext, R.color.common_red));
            holder.timeValueTv.setTextColor(ContextCompat.getColor(mContext, R.color.common_red));
            holder.nextTv.setTextColor(ContextCompat.getColor(mContext, R.color.common_red));
            holder.nextValueTv.setTextColor(ContextCompat.getColor(mContext, R.color.common_red));
        }
        //空两条当前
        if (checkLogListList.size() == 2) {
            if (position == 0) {
                holder.dqTv.setTextColor(ContextCompat.getColor(mContext, R.color.common_red));
                holder.dqValueTv.setTextColor(ContextCompat.getColor(mContext, R.color.common_red));
                holder.msTv.setTextColor(ContextCompat.getColor(mContext, R.color.common_red));
                holder.msValueTv.setTextColor(ContextCompat.getColor(mContext, R.color.common_red));
                holder.timeTv.setTextColor(ContextCompat.getColor(mContext, R.color.common_red));
                holder.timeValueTv.setTextColor(ContextCompat.getColor(mContext, R.color.common_red));
                holder.nextTv.setTextColor(ContextCompat.getColor(mContext, R.color.common_red));
                holder.nextValueTv.setTextColor(ContextCompat.getColor(mContext, R.color.common_red));
                holder.top_view.setVisibility(View.INVISIBLE);
                holder.down_view.setVisibility(View.VISIBLE);
                holder.img.setBackgroundResource(R.mipmap.iv_yuan_single);
            } else {
                // The non-first branches set every label and value color explicitly, so a recycled
                // row that was red before is reset.
                holder.dqTv.setTextColor(ContextCompat.getColor(mContext, R.color.text_grey_color));
                holder.dqValueTv.setTextColor(ContextCompat.getColor(mContext, R.color.common_black));
                holder.msTv.setTextColor(ContextCompat.getColor(mContext, R.color.text_grey_color));
                holder.msValueTv.setTextColor(ContextCompat.getColor(mContext, R.color.common_black));
                holder.timeTv.setTextColor(ContextCompat.getColor(mContext, R.color.text_grey_color));
                holder.timeValueTv.setTextColor(ContextCompat.getColor(mContext, R.color.common_black));
                holder.nextTv.setTextColor(ContextCompat.getColor(mContext, R.color.text_grey_color));
                holder.nextValueTv.setTextColor(ContextCompat.getColor(mContext, R.color.common_black));
                holder.top_view.setVisibility(View.VISIBLE);
                holder.down_view.setVisibility(View.INVISIBLE);
                holder.img.setBackgroundResource(R.mipmap.iv_yuan_two);
            }
        }
        //各有所属
        if (checkLogListList.size() > 2) {
            if (position == 0) {
                holder.dqTv.setTextColor(ContextCompat.getColor(mContext, R.color.common_red));
                holder.dqValueTv.setTextColor(ContextCompat.getColor(mContext, R.color.common_red));
                holder.msTv.setTextColor(ContextCompat.getColor(mContext, R.color.common_red));
                holder.msValueTv.setTextColor(ContextCompat.getColor(mContext, R.color.common_red));
                holder.timeTv.setTextColor(ContextCompat.getColor(mContext, R.color.common_red));
                holder.timeValueTv.setTextColor(ContextCompat.getColor(mContext, R.color.common_red));
                holder.nextTv.setTextColor(ContextCompat.getColor(mContext, R.color.common_red));
                holder.nextValueTv.setTextColor(ContextCompat.getColor(mContext, R.color.common_red));
                holder.top_view.setVisibility(View.INVISIBLE);
                holder.down_view.setVisibility(View.VISIBLE);
                holder.img.setBackgroundResource(R.mipmap.iv_yuan_single);
            } else if (position == checkLogListList.size() - 1) {
                holder.dqTv.setTextColor(ContextCompat.getColor(mContext, R.color.text_grey_color));
                holder.dqValueTv.setTextColor(ContextCompat.getColor(mContext, R.color.common_black));
                holder.msTv.setTextColor(ContextCompat.getColor(mContext, R.color.text_grey_color));
                holder.msValueTv.setTextColor(ContextCompat.getColor(mContext, R.color.common_black));
                holder.timeTv.setTextColor(ContextCompat.getColor(mContext, R.color.text_grey_color));
                holder.timeValueTv.setTextColor(ContextCompat.getColor(mContext, R.color.common_black));
                holder.nextTv.setTextColor(ContextCompat.getColor(mContext, R.color.text_grey_color));
                holder.nextValueTv.setTextColor(ContextCompat.getColor(mContext, R.color.common_black));
                holder.top_view.setVisibility(View.VISIBLE);
                holder.down_view.setVisibility(View.INVISIBLE);
                holder.img.setBackgroundResource(R.mipmap.iv_yuan_two);
            } else {
                holder.dqTv.setTextColor(ContextCompat.getColor(mContext, R.color.text_grey_color));
                holder.dqValueTv.setTextColor(ContextCompat.getColor(mContext, R.color.common_black));
                holder.msTv.setTextColor(ContextCompat.getColor(mContext, R.color.text_grey_color));
                holder.msValueTv.setTextColor(ContextCompat.getColor(mContext, R.color.common_black));
                holder.timeTv.setTextColor(ContextCompat.getColor(mContext, R.color.text_grey_color));
                holder.timeValueTv.setTextColor(ContextCompat.getColor(mContext, R.color.common_black));
                holder.nextTv.setTextColor(ContextCompat.getColor(mContext, R.color.text_grey_color));
                holder.nextValueTv.setTextColor(ContextCompat.getColor(mContext, R.color.common_black));
                holder.top_view.setVisibility(View.VISIBLE);
                holder.down_view.setVisibility(View.VISIBLE);
                holder.img.setBackgroundResource(R.mipmap.iv_yuan_two);
            }
        }
        return convertView;
    }

    /**
     * Caches the widgets found once per inflated row, so getView can refill them when the row is
     * reused.
     */
    class ViewHolder {
        /**
         * Node marker whose background switches between the single and two images by position.
         */
        ImageView img;
        TextView top_view;
        TextView down_view;
        TextView dqTv;//当前节点
        TextView dqValueTv;//当前节点值
        TextView dqNameTv;
        TextView msTv;//描述
        TextView msValueTv;//描述值
        TextView timeTv;//时间
        TextView timeValueTv;//时间值
        TextView nextTv;//下个节点
        TextView nextValueTv;//下个节点值
    }
}

/*
 * Fills a list row for each task with its title, time and a status button, and opens a different
 * screen when the row is tapped. It works through BaseCommonAdapter's createViewHolder and
 * bindView hooks: the first looks up the row's views, and the second casts the item at the
 * position to TaskListEntityNew.ResultBean, so every element of data must be of that type. The
 * status text picks both the button colors and the target screen. The click handler copies fields
 * of the task's detail into the intent. The context must be an Activity, because it is cast to one
 * to start screens.
 */
package com.veltanex.leyou_odp.feas.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.TaskDetailActivity;
import com.veltanex.leyou_odp.feas.activity.TaskResultActivity;
import com.veltanex.leyou_odp.feas.activity.TaskResultOutTimeActivityNew;
import com.veltanex.leyou_odp.feas.response.TaskListEntityNew;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

import java.io.Serializable;
import java.util.List;

public class TaskListAdapter<T> extends BaseCommonAdapter<T> {

    /**
     * The same list object handed to the base adapter; bindView reads items from it by position.
     */
    private List<T> result;
    private Context mContext;
    private boolean isHistory;

    public TaskListAdapter(Context context, int layoutId, List<T> data, boolean isHistory) {
        super(context, layoutId, data);
        this.result = data;
        this.mContext = context;
        this.isHistory = isHistory;
    }

    @Override
    protected Object createViewHolder(View view, Object viewHolder) {
        ViewHolder holder = new ViewHolder();
        holder.itemsLayout = (LinearLayout) view.findViewById(R.id.list_item_tasklist_layout);
        holder.taskTitle = (TextView) view.findViewById(R.id.list_item_tasklist_title);
        holder.taskTime = (TextView) view.findViewById(R.id.list_item_tasklist_time);
        holder.taskBtn = (TextView) view.findViewById(R.id.list_item_tasklist_btn);
        return holder;
    }

    @Override
    protected void bindView(Object viewHolder, int position, View convertView) {
        ViewHolder holder = (ViewHolder) viewHolder;
        final TaskListEntityNew.ResultBean entity = (TaskListEntityNew.ResultBean) result
                .get(position);

        holder.taskTitle.setText(entity.title);

        holder.taskTime.setText(entity.timeStr);

        holder.taskBtn.setText(entity.status);

        // Every branch sets both text color and background, so a recycled row never keeps the
        // colors of the status it showed before. For example, "合格" gives green text on the green
        // background, and any other non-empty status, such as "去完成", falls through to yellow.
        if (!TextUtils.isEmpty(entity.status)) {
            holder.taskBtn.setVisibility(View.VISIBLE);
            if (TextUtils.equals("不合格", entity.status)) {
                holder.taskBtn.setTextColor(ContextCompat.getColor(mContext,
                        R.color.task_list_btn_red));
                holder.taskBtn.setBackgroundResource(R.drawable.task_list_btn_red_bg);
            } else if (TextUtils.equals("合格", entity.status)) {
                holder.taskBtn.setTextColor(ContextCompat.getColor(mContext,
                        R.color.task_list_btn_green));
                holder.taskBtn.setBackgroundResource(R.drawable.task_list_btn_green_bg);
            } else if (TextUtils.equals("已过期", entity.status)) {
                holder.taskBtn.setTextColor(ContextCompat.getColor(mContext,
                        R.color.task_list_btn_grey));
                holder.taskBtn.setBackgroundResource(R.drawable.task_list_btn_grey_bg);
            } else {
                holder.taskBtn.setTextColor(ContextCompat.getColor(mContext,
                        R.color.task_list_btn_yellow));
                holder.taskBtn.setBackgroundResource(R.drawable.task_list_btn_yellow_bg);
            }
        } else {
            // An empty status hides the button; a non-empty status makes it visible again above.
            holder.taskBtn.setVisibility(View.GONE);
        }

        // The listener is replaced on every bind, so a recycled row opens the entity it now shows,
        // captured in the final local above.
        holder.itemsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every branch reads entity.detail, so rows are expected to carry a detail object.
                if (TextUtils.equals("去完成", entity.status)) {
                    Intent intent = new Intent(mContext, TaskDetailActivity.class);
                    intent.putExtra("message_title",
                                   mContext.getString(R.string.tab_user_rwlb_task_title));
                    intent.putExtra("task_id", entity.taskId);
                    intent.putExtra("task_desc", entity.detail.desc);
                    intent.putExtra("task_bType", entity.detail.bType);
                    intent.putExtra("task_bAmt", entity.detail.bAmt);
                    intent.putExtra("task_bUnit", entity.detail.bUnit);
                    // The cast selects Intent.putExtra(String, Serializable); the list held in
                    // egPhoto must itself be serializable at runtime for the cast to succeed.
                    intent.putExtra("task_egPhoto", (Serializable) entity.detail.egPhoto);
                    UiUtils.startActivity((Activity) mContext, intent);
                } else if (TextUtils.equals("已过期", entity.status)) {
                    Intent intent = new Intent(mContext, TaskResultOutTimeActivityNew.class);
                    intent.putExtra("task_desc", entity.detail.desc);
                    intent.putExtra("task_egPhoto", (Serializable) entity.detail.egPhoto);
                    intent.putExtra("task_bType", entity.detail.bType);
                    intent.putExtra("task_bAmt", entity.detail.bAmt);
                    intent.putExtra("task_bUnit", entity.detail.bUnit);
                    UiUtils.startActivity((Activity) mContext, intent);
                } else {
                    Intent intent = new Intent(mContext, TaskResultActivity.class);
                    intent.putExtra("task_name", entity.title);
                    intent.putExtra("task_egPhoto", (Serializable) entity.detail.egPhoto);
                    intent.putExtra("task_items", (Serializable) entity.detail.items);
                    intent.putExtra("task_status", entity.status);
                    intent.putExtra("task_bType", entity.detail.bType);
                    intent.putExtra("task_bAmt", entity.detail.bAmt);
                    intent.putExtra("task_bUnit", entity.detail.bUnit);
                    UiUtils.startActivity((Activity) mContext, intent);
                }
            }
        });
    }

    /**
     * Holds the row views that createViewHolder looks up, so bindView can reach them through the
     * holder.
     */
    private class ViewHolder {
        public LinearLayout itemsLayout;
        public TextView taskTitle;
        public TextView taskTime;
        public TextView taskBtn;
    }

}

/*
 * Binds each task to a row showing its title, optional reward, time, a status button, a type icon
 * and a sales marker, and routes a tap to one of several task screens. It uses BaseCommonAdapter's
 * createViewHolder and bindView hooks and casts each item to TaskListEntityNew.ResultBean. A
 * customer id, read from preferences once in the constructor, changes the to-do label and blocks
 * the to-do detail screen when it is set. The click handler branches first on the task's type,
 * then on its status, and each target screen gets its own set of intent extras.
 */
package com.veltanex.leyou_odp.feas.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.DoTaskXyxActivity;
import com.veltanex.leyou_odp.feas.activity.TaskDetailActivity;
import com.veltanex.leyou_odp.feas.activity.TaskDetailXyActivity;
import com.veltanex.leyou_odp.feas.activity.TaskResultActivity;
import com.veltanex.leyou_odp.feas.activity.TaskResultOutTimeActivityNew;
import com.veltanex.leyou_odp.feas.activity.TaskXyxDetailActivity;
import com.veltanex.leyou_odp.feas.response.TaskListEntityNew;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

import java.util.List;

public class TaskListAdapterNew<T> extends BaseCommonAdapter<T> {

    private List<T> result;
    private Context mContext;
    private boolean isHistory;
    private String customerId;

    public TaskListAdapterNew(Context context, int layoutId, List<T> data, boolean isHistory) {
        super(context, layoutId, data);
        this.result = data;
        this.mContext = context;
        this.isHistory = isHistory;
        // Read only here, so a later change to this preference is not seen by an existing adapter.
        // A missing value gives "", which keeps the normal behaviour.
        customerId = PreferenceSettings.getSettingString(mContext,
                PreferenceSettings.SettingsField.FROM_STORE_LIST, "");
    }

    @Override
    protected Object createViewHolder(View view, Object viewHolder) {
        ViewHolder holder = new ViewHolder();
        holder.itemsLayout = (LinearLayout) view.findViewById(R.id.list_item_tasklist_layout);
        holder.taskTitle = (TextView) view.findViewById(R.id.list_item_tasklist_title);
        holder.taskJl = (TextView) view.findViewById(R.id.list_item_tasklist_jl);
        holder.taskTime = (TextView) view.findViewById(R.id.list_item_tasklist_time);
        holder.taskBtn = (TextView) view.findViewById(R.id.list_item_tasklist_btn);
        holder.taskType = (ImageView) view.findViewById(R.id.list_item_tasklist_type);
        holder.tvXiaoliang = (TextView) view.findViewById(R.id.tv_xiaoliang);
        return holder;
    }

    @Override
    protected void bindView(Object viewHolder, int position, View convertView) {
        ViewHolder holder = (ViewHolder) viewHolder;
        final TaskListEntityNew.ResultBean entity = (TaskListEntityNew.ResultBean) result
                .get(position);

        holder.taskTitle.setText(entity.title);

        // The reward line is hidden when bonusInfo is null or empty and shown again otherwise,
        // which matters because rows are recycled.
        if (TextUtils.isEmpty(entity.bonusInfo)) {
            holder.taskJl.setVisibility(View.GONE);
        } else {
            holder.taskJl.setVisibility(View.VISIBLE);
            holder.taskJl.setText("奖励：" + entity.bonusInfo);
        }

        holder.taskTime.setText(entity.timeStr);

        // Only the label changes. The color chain below still tests entity.status, so a row
        // relabelled "未完成" keeps the yellow style of "去完成".
        if (!TextUtils.isEmpty(customerId) && TextUtils.equals("去完成", entity.status)) {
            holder.taskBtn.setText("未完成");
        } else {
            holder.taskBtn.setText(entity.status);
        }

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
            // The button is hidden here and made visible again above when the row has a
            // status.
            holder.taskBtn.setVisibility(View.GONE);
        }

        // A null or empty type selects the plain-task icon and also the plain-task branch of the
        // click handler below.
        if (TextUtils.isEmpty(entity.type)) {
            holder.taskType.setImageResource(R.mipmap.task_list_yx);
        } else {
            holder.taskType.setImageResource(R.mipmap.task_list_xy);
        }

        // Only the exact string "1" shows the sales marker; null or any other value hides it.
        if (TextUtils.equals(entity.isSales, "1")) {
            holder.tvXiaoliang.setVisibility(View.VISIBLE);
        } else {
            holder.tvXiaoliang.setVisibility(View.GONE);
        }

        holder.itemsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(entity.type)) {
                    if (TextUtils.equals("去完成", entity.status)) {
                        // With a customer id set, a to-do task shows a crouton message instead of
                        // opening the detail screen.
                        if (TextUtils.isEmpty(customerId)) {
                            Intent intent = new Intent(mContext, TaskDetailActivity.class);
                            intent.putExtra("message_title",
                                    mContext.getString(R.string.tab_user_rwlb_task_title));
                            intent.putExtra("task_name", entity.title);
                            intent.putExtra("task_id", entity.taskId);
                            intent.putExtra("result_bean", entity.detail);
                            // A null or empty taskPhotoId is sent as "", so the target always
                            // receives a non-null string.
                            intent.putExtra("task_photo_id", !TextUtils.isEmpty(entity.taskPhotoId) ? entity.taskPhotoId : "");
                            UiUtils.startActivity((Activity) mContext, intent);
                        } else {
                            UiUtils.showCrouton((Activity) mContext, "客户暂未执行任务");
                        }
                    } else if (TextUtils.equals("已过期", entity.status)) {
                        Intent intent = new Intent(mContext, TaskResultOutTimeActivityNew.class);
                        intent.putExtra("task_id", entity.taskId);
                        intent.putExtra("task_photo_id", !TextUtils.isEmpty(entity.taskPhotoId) ? entity.taskPhotoId : "");
                        intent.putExtra("task_name", entity.title);
                        UiUtils.startActivity((Activity) mContext, intent);
                    } else {
                        Intent intent = new Intent(mContext, TaskResultActivity.class);
                        intent.putExtra("task_status", entity.status);
                        intent.putExtra("task_name", entity.title);
                        intent.putExtra("task_photo_id", !TextUtils.isEmpty(entity.taskPhotoId) ? entity.taskPhotoId : "");
                        intent.putExtra("task_id", entity.taskId);
                        UiUtils.startActivity((Activity) mContext, intent);
                    }
                } else {
                    // Typed tasks use the extra keys taskId and taskPhotoId, not the task_id and
                    // task_photo_id keys used for plain tasks.
                    if (TextUtils.equals("XYRWX", entity.type)) {
                        if (TextUtils.equals("去完成", entity.status)) {
                            Intent intent = new Intent(mContext, DoTaskXyxActivity.class);
                            intent.putExtra("taskId", entity.taskId);
                            intent.putExtra("taskPhotoId", !TextUtils.isEmpty(entity.taskPhotoId) ? entity.taskPhotoId : "");
                            UiUtils.startActivity((Activity) mContext, intent);
                        } else {
                            Intent intent = new Intent(mContext, TaskXyxDetailActivity.class);
                            intent.putExtra("taskId", entity.taskId);
                            intent.putExtra("taskPhotoId", !TextUtils.isEmpty(entity.taskPhotoId) ? entity.taskPhotoId : "");
                            UiUtils.startActivity((Activity) mContext, intent);
                        }
                    } else {
                        // Any other non-empty type opens this screen with the task id only,
                        // whatever the status.
                        Intent intent = new Intent(mContext, TaskDetailXyActivity.class);
                        intent.putExtra("taskId", entity.taskId);
                        UiUtils.startActivity((Activity) mContext, intent);
                    }
                }
            }
        });
    }

    /**
     * Holds the row views that createViewHolder looks up, including the type icon and the sales
     * marker.
     */
    private class ViewHolder {
        public LinearLayout itemsLayout;
        public TextView taskTitle;
        public TextView taskJl;
        public TextView taskTime;
        public TextView taskBtn;
        public ImageView taskType;
        public TextView tvXiaoliang;
    }

}

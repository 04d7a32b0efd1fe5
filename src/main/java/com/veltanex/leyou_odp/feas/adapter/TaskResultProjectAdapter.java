/*
 * Renders each TaskListEntity.Items entry as a row showing its ti text, a pass or fail label
 * picked from two string resources by the fl flag, and a cause block that appears only when rk has
 * text. createViewHolder caches the row's four views in a ViewHolder, and bindView fills them from
 * the list entry at the given position.
 */
package com.veltanex.leyou_odp.feas.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.response.TaskListEntity;

import java.util.List;

public class TaskResultProjectAdapter<T> extends BaseCommonAdapter<T> {
    private List<T> result;
    private Context mContext;

    /**
     * The same list goes to the base adapter and into result, and bindView indexes result by
     * position.
     */
    public TaskResultProjectAdapter(Context context, List<T> list) {
        super(context, R.layout.list_item_taskresult_project, list);
        this.result = list;
        this.mContext = context;
    }

    @Override
    protected Object createViewHolder(View convertView, Object viewHolder) {
        ViewHolder holder = new ViewHolder();
        holder.textView = (TextView) convertView.findViewById(R.id.list_item_taskresult_project_tv);
        holder.result = convertView.findViewById(R.id.list_item_taskresult_project_result);
        holder.causeLayout = convertView.findViewById(R.id.tab_user_rwlb_task_result_project_result_false_cause_layout);
        holder.causeTv = convertView.findViewById(R.id.tab_user_rwlb_task_result_project_result_false_cause);
        return holder;
    }

    @Override
    protected void bindView(Object viewHolder, int position, View priceView) {
        ViewHolder holder = (ViewHolder) viewHolder;
        // Every list element must be a TaskListEntity.Items, or this cast throws
        // ClassCastException.
        TaskListEntity.Items item = (TaskListEntity.Items) result.get(position);
        holder.textView.setText(item.ti);
        if (item.fl) {
            holder.result.setText(mContext.getString(R.string.tab_user_rwlb_task_result_project_result_true));
        } else {
            holder.result.setText(mContext.getString(R.string.tab_user_rwlb_task_result_project_result_false));
        }

        // Both branches set the visibility, so a reused row never keeps a previous item's cause
        // block; a null or empty rk hides it.
        if (TextUtils.isEmpty(item.rk)) {
            holder.causeLayout.setVisibility(View.GONE);
        } else {
            holder.causeLayout.setVisibility(View.VISIBLE);
            holder.causeTv.setText(item.rk);
        }
    }

    private class ViewHolder {
        public TextView textView;
        public TextView result;
        public LinearLayout causeLayout;
        public TextView causeTv;
    }

}

/*
 * Binds rows of a caller-chosen layout to a list whose elements are TaskListEntity.TaskList.
 * createViewHolder collects the row's container and five text views by id. bindView casts the item
 * at the given position and attaches a click listener to the row container.
 */
package com.veltanex.leyou_odp.feas.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.response.TaskListEntity;

import java.util.List;

public class TabYhqListAdapter<T> extends BaseCommonAdapter<T> {

    private Context mContext;

    private List<T> result;

    /**
     * The layoutId passed in must contain every list_item_tab_yhq_* id looked up in
     * createViewHolder. result refers to the same list handed to the superclass.
     */
    public TabYhqListAdapter(Context context, int layoutId, List<T> datas) {
        super(context, layoutId, datas);
        this.result = datas;
        this.mContext = context;
    }

    @Override
    protected Object createViewHolder(View convertView, Object item) {
        ViewHolder holder = new ViewHolder();
        holder.itemsLayout = (LinearLayout) convertView.findViewById(R.id.list_item_tab_yhq_layout);
        holder.tvName = (TextView) convertView.findViewById(R.id.list_item_tab_yhq_name);
        holder.tvTime = (TextView) convertView.findViewById(R.id.list_item_tab_yhq_time);
        holder.tvNum = (TextView) convertView.findViewById(R.id.list_item_tab_yhq_num);
        holder.tvYsy = (TextView) convertView.findViewById(R.id.list_item_tab_yhq_ysy);
        holder.tvWsy = (TextView) convertView.findViewById(R.id.list_item_tab_yhq_wsy);
        return holder;
    }

    @Override
    protected void bindView(Object holders, final int position, View convertView) {
        ViewHolder holder = (ViewHolder) holders;
        // The cast ignores T, so each element of result must be a TaskListEntity.TaskList or
        // ClassCastException is thrown.
        TaskListEntity.TaskList entity = (TaskListEntity.TaskList) result.get(position);
        // Setting an OnClickListener also marks itemsLayout as clickable, so the container takes
        // the touch for the whole row.
        holder.itemsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    private class ViewHolder {
        //整个item layout
        public LinearLayout itemsLayout;
        public TextView tvName;
        public TextView tvTime;
        public TextView tvNum;
        public TextView tvYsy;
        public TextView tvWsy;
    }
}

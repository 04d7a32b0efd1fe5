/*
 * Shows a list of bonus groups, each with a title and its own nested list of entries. getView
 * inflates item_task_bonus_list only when there is no view to reuse, caches the title view and the
 * nested MyListView in a ViewHolder stored as the view's tag, and then binds the MultiBonusBean at
 * that position. The nested list gets a new TaskBonusListInnerAdapter over the group's bonuses on
 * every bind.
 */
package com.veltanex.leyou_odp.feas.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.response.TaskDetailEntity;
import com.veltanex.leyou_odp.feas.view.MyListView;

import java.util.List;

public class TaskBonusListAdapter extends BaseAdapter {

    private final Activity activity;
    private final List<TaskDetailEntity.MultiBonusBean> list;
    private final LayoutInflater mInflater;

    public TaskBonusListAdapter(Activity activity, List<TaskDetailEntity.MultiBonusBean> list) {
        this.activity = activity;
        this.mInflater = LayoutInflater.from(activity);
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // Both getItem and getItemId return the position itself, not the bean. Code that needs the
        // MultiBonusBean must read it from the list.
        return position;
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // 判断convertView为空
        if (convertView == null) {
            // Passing parent with attachToRoot false applies the parent's layout params without
            // adding the row to it; the ListView adds it itself.
            convertView = mInflater.inflate(R.layout.item_task_bonus_list, parent, false);
            holder = new ViewHolder();
            holder.tvTitle = convertView.findViewById(R.id.tv_bonus_list_item_title);
            holder.lvItems = convertView.findViewById(R.id.lv_items);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        TaskDetailEntity.MultiBonusBean bonus = list.get(position);
        holder.tvTitle.setText(bonus.title);
        // A new inner adapter is set on each bind, so the nested list always matches the group at
        // this position, even when the row view is reused.
        holder.lvItems.setAdapter(new TaskBonusListInnerAdapter(activity, bonus.bonuses));

        return convertView;
    }


    private class ViewHolder {
        TextView tvTitle;
        MyListView lvItems;
    }
}

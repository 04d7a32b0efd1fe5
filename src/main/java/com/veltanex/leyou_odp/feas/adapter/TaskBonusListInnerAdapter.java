/*
 * Renders the entries of one bonus group as single "title：content" lines. The content is drawn in
 * red for entries flagged color. getView inflates item_task_bonus_inner_list only when no view is
 * passed in for reuse, and keeps its one TextView in a ViewHolder set as the view's tag.
 * TaskBonusListAdapter builds one of these adapters for each group row.
 */
package com.veltanex.leyou_odp.feas.adapter;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.response.TaskDetailEntity;

import java.util.List;

public class TaskBonusListInnerAdapter extends BaseAdapter {

    private final LayoutInflater mInflater;
    private final List<TaskDetailEntity.MultiBonusBean.BonusesBean> list;

    public TaskBonusListInnerAdapter(Activity activity, List<TaskDetailEntity.MultiBonusBean.BonusesBean> list) {
        this.mInflater = LayoutInflater.from(activity);
        this.list = list;
    }

    @Override
    public int getCount() {
        // A group whose bonuses list is null yields zero rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem and getItemId both return the position, not the BonusesBean.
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
            convertView = mInflater.inflate(R.layout.item_task_bonus_inner_list, parent, false);
            holder = new ViewHolder();
            holder.tvKeyValue = convertView.findViewById(R.id.tv_bonus_list_item_key_value);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        TaskDetailEntity.MultiBonusBean.BonusesBean bonus = list.get(position);
        // With color set, title "返利" and content "5" become "返利：<font color='#ff0000'>5</font>",
        // which Html.fromHtml renders with only 5 in red. Both branches use the full-width colon,
        // so plain and coloured lines read alike.
        if (bonus.color) {
            String value = bonus.title + "：" + "<font color='#ff0000'>" + bonus.content + "</font>";
            holder.tvKeyValue.setText(Html.fromHtml(value));
        } else {
            holder.tvKeyValue.setText(bonus.title + "：" + bonus.content);
        }

        return convertView;
    }


    private class ViewHolder {
        TextView tvKeyValue;
    }
}

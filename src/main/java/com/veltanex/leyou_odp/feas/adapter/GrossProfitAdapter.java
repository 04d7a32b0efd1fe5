/*
 * Feeds an ExpandableListView with gross-profit data: each GrossProfitGroup is a group row showing
 * its name, and the entries of its value list are child rows showing maoriName. Rows are inflated
 * from the parent's context and reused through view tags, and group and child ids are their
 * positions.
 */
package com.veltanex.leyou_odp.feas.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.response.GrossProfitEntity;

import java.util.List;

public class GrossProfitAdapter extends BaseExpandableListAdapter {

    /**
     * Held by reference. A null list means no groups, but every group's value must be non-null,
     * since getChildrenCount and getChild call it directly.
     */
    List<GrossProfitEntity.GrossProfitGroup> list;
    private Context context;
    private LayoutInflater layoutInflater;

    public GrossProfitAdapter(Context context, List<GrossProfitEntity.GrossProfitGroup> list) {
        this.context = context;
        this.list = list;
        this.layoutInflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getGroupCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // With no null check, a group whose value is null throws a NullPointerException when its
        // children are counted.
        return list.get(groupPosition).value.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return list.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return list.get(groupPosition).value.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Positions serve as ids and hasStableIds reports them stable, so inserting a group shifts
        // the id of every later group.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int arg0, int arg1) {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupViewHolder;
        // New rows inflate item_gross_profit and keep the holder in the tag; recycled rows read it
        // back, so findViewById runs once per row view.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gross_profit, parent, false);
            groupViewHolder = new GroupViewHolder();
            groupViewHolder.groupNameText = (TextView) convertView.findViewById(R.id.tv_group);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }
        groupViewHolder.groupNameText.setText(list.get(groupPosition).name);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder childViewHolder;
        if (convertView == null) {
            // Child rows use item_gross_profit_child and their own holder type, so group and child
            // views are never swapped.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gross_profit_child, parent, false);
            childViewHolder = new ChildViewHolder();
            childViewHolder.tvChild = (TextView) convertView.findViewById(R.id.tv_child);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }
        // Example: group 1, child 0 reads list.get(1).value.get(0) and shows its maoriName.
        GrossProfitEntity.GrossProfitGroup.GrossProfitChild item = list.get(groupPosition).value.get(childPosition);
        childViewHolder.tvChild.setText(item.maoriName);
        return convertView;
    }

    public class GroupViewHolder {
        TextView groupNameText;
    }

    public class ChildViewHolder {
        TextView tvChild;
    }
}

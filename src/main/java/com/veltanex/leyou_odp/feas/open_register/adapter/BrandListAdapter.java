/*
 * Backs a two-level ExpandableListView of categories, where each group is a BrandList entry with a
 * name and an optional categoryList of children. Callers store the selected group and child
 * indexes through the two setters. getGroupView and getChildView compare those indexes with the
 * position being drawn to choose backgrounds, bold type, text color and the child marker. Group
 * rows also depend on whether they are expanded and have children, and the last child row in a
 * group gets a bottom background. The setters only store values and do not notify the list, so
 * visible rows keep their look until they are redrawn.
 */
package com.veltanex.leyou_odp.feas.open_register.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.network.retrofit.response.BrandListEntity;

import java.util.List;

/**
 * 二级列表适配器
 */

public class BrandListAdapter extends BaseExpandableListAdapter {

    /**
     * Groups in display order. getGroupCount treats null as zero groups, but the index-based
     * methods read the list without a null check.
     */
    private List<BrandListEntity.BrandList> groupData;
    private Context context;
    /**
     * Both selections start at 0, so until a setter is called, the first group and its
     * first child appear selected.
     */
    private int selectedGroupPosition;
    /**
     * Index of the selected child within the selected group; only that group highlights the
     * child at this index.
     */
    private int selectedChildPosition;

    public BrandListAdapter(Context context, List<BrandListEntity.BrandList> datas) {
        this.groupData = datas;
        this.context = context;
    }

    /**
     * Only stores the index; nothing is redrawn here.
     */
    public void setSelectedGroupPosition(int selectedPosition) {
        this.selectedGroupPosition = selectedPosition;
    }

    /**
     * Used together with selectedGroupPosition, because a child is highlighted only when both
     * indexes match.
     */
    public void setSelectedChildPosition(int selectedChildPosition) {
        this.selectedChildPosition = selectedChildPosition;
    }
    /**
     * 获取组的个数
     */
    @Override
    public int getGroupCount() {
        return groupData == null ? 0 : groupData.size();
    }

    /**
     * 获取指定组中子元素的个数
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        // A null child list counts as zero children.
        return groupData.get(groupPosition).categoryList == null ? 0 : groupData.get(groupPosition).categoryList.size();
    }

    /**
     * 获取指定组的数据
     */
    @Override
    public Object getGroup(int groupPosition) {
        return groupData.get(groupPosition);
    }

    /**
     * 获取指定组中指定子元素数据
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Reads categoryList without a null check. getChildrenCount reports zero for a null list,
        // so the list asks for children only where the count is positive.
        return groupData.get(groupPosition).categoryList.get(childPosition);
    }

    /**
     * 获取指定组的ID, 这个ID必须是唯一的
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * 获取子元素ID, 这个ID必须是唯一的
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * 组和子元素的ID是否稳定
     */
    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * 对一级节点进行设置
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupViewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.brand_name_list_item, parent, false);
            groupViewHolder = new GroupViewHolder();
            groupViewHolder.nameText = (TextView) convertView.findViewById(R.id.name_text);
            groupViewHolder.groupLayout = (LinearLayout) convertView.findViewById(R.id.brand_name_layout);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }
        groupViewHolder.nameText.setText(groupData.get(groupPosition).categoryName);
        // An expanded group with at least one child gets the cate_menu_top background and bold
        // type whether or not it is selected. The selection check applies only to expanded groups
        // without children.
        if (isExpanded){
            if (groupData.get(groupPosition).categoryList != null && groupData.get(groupPosition).categoryList.size()>0){
                groupViewHolder.groupLayout.setBackground(ContextCompat.getDrawable(context,R.drawable.cate_menu_top));
                groupViewHolder.nameText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }else if (selectedGroupPosition == groupPosition) {
                groupViewHolder.groupLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.cate_menu_all));
                groupViewHolder.nameText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }else {
                groupViewHolder.nameText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                groupViewHolder.groupLayout.setBackground(ContextCompat.getDrawable(context,R.drawable.cate_menu_group_unselect_bg));
                groupViewHolder.nameText.setTextColor(ContextCompat.getColor(context, R.color.comment_text_color));
            }
        }else {
            // Collapsed groups are styled only by selection. For example, with
            // selectedGroupPosition 2, group 2 is bold on cate_menu_all, and every other group is
            // normal on the unselect background with comment_text_color.
            if (selectedGroupPosition == groupPosition) {
                groupViewHolder.groupLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.cate_menu_all));
                groupViewHolder.nameText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }else {
                groupViewHolder.nameText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                groupViewHolder.groupLayout.setBackground(ContextCompat.getDrawable(context,R.drawable.cate_menu_group_unselect_bg));
                groupViewHolder.nameText.setTextColor(ContextCompat.getColor(context, R.color.comment_text_color));
            }
        }
        return convertView;
    }

    /**
     * 对二级节点进行设置
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder childViewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.brand_child_name_list_item, parent, false);
            childViewHolder = new ChildViewHolder();
            childViewHolder.childNameText = (TextView) convertView.findViewById(R.id.child_name_text);
            childViewHolder.childNameShapeText = (TextView) convertView.findViewById(R.id.child_name_shape_text);
            childViewHolder.childLayout = (LinearLayout) convertView.findViewById(R.id.child_brand_name_layout);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }
        // Reads categoryList without a null check, relying on getChildrenCount having counted the
        // children of this group.
        childViewHolder.childNameText.setText(groupData.get(groupPosition).categoryList.get(childPosition).name);
        // The last child of a group gets the bottom background and the others get the middle one.
        // For example, with three children, indexes 0 and 1 get middle and index 2 gets bottom.
        if (childPosition == groupData.get(groupPosition).categoryList.size()-1){
            childViewHolder.childLayout.setBackground(ContextCompat.getDrawable(context,R.drawable.cate_menu_bottom));
        }else {
            childViewHolder.childLayout.setBackground(ContextCompat.getDrawable(context,R.drawable.cate_menu_middle));
        }
        // Compares the group and child index, see selectedChildPosition.
        if (selectedGroupPosition == groupPosition && selectedChildPosition == childPosition){
            // The marker view is made INVISIBLE rather than GONE in the other branch, so the row
            // keeps its layout either way.
            childViewHolder.childNameShapeText.setVisibility(View.VISIBLE);
            childViewHolder.childNameText.setTextColor(ContextCompat.getColor(context, R.color.comment_text_color_red));
        }else {
            childViewHolder.childNameShapeText.setVisibility(View.INVISIBLE);
            childViewHolder.childNameText.setTextColor(ContextCompat.getColor(context, R.color.comment_text_color));
        }
        return convertView;
    }

    /**
     * 子节点是否可选中
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Holds the group row's views, which are found once at inflation and reused through the view
     * tag.
     */
    public class GroupViewHolder{
        TextView nameText;
        LinearLayout groupLayout;
    }

    /**
     * Holds the child row's name, the selection marker and the layout whose background marks the
     * child's place in its group.
     */
    public class ChildViewHolder{
        TextView childNameText;
        TextView childNameShapeText;
        LinearLayout childLayout;
    }
}

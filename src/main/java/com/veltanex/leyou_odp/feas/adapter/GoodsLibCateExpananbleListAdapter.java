/*
 * Drives a two-level goods-library category menu: groups are the DataBean entries given at
 * construction, and children come from each entry's categoryList. Group and child rows are
 * recycled through view tags. Their backgrounds, weight and colors follow the group's expanded
 * state, the child's position within its group, and the selected indices stored by
 * setSelectedGroupPosition and setSelectedChildPosition. Each label is a name with its goods count
 * in parentheses on the next line.
 */
package com.veltanex.leyou_odp.feas.adapter;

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
import com.veltanex.leyou_odp.feas.network.retrofit.response.GoodsLibrayClassRespEntity;

import java.util.List;

/**
 * 功能描述:商品库分类管理适配器
 **/
public class GoodsLibCateExpananbleListAdapter extends BaseExpandableListAdapter {

    /**
     * Kept by reference; a null list yields no groups.
     */
    private List<GoodsLibrayClassRespEntity.DataBean> groupData;

    /**
     * Default to 0, so group 0 and child 0 are highlighted until set. The setters store the value
     * only, and it takes effect when rows are next bound.
     */
    private int selectedGroupPosition;
    private int selectedChildPosition;
    private Context context;

    public GoodsLibCateExpananbleListAdapter(Context context, List<GoodsLibrayClassRespEntity.DataBean> groupData) {
        this.groupData = groupData;
        this.context = context;
    }

    public void setSelectedGroupPosition(int selectedGroupPosition) {
        this.selectedGroupPosition = selectedGroupPosition;
    }

    public void setSelectedChildPosition(int selectedChildPosition) {
        this.selectedChildPosition = selectedChildPosition;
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
    public int getGroupCount() {
        return groupData == null ? 0 : groupData.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Null categoryList means zero children, so the group has nothing to expand.
        return groupData.get(groupPosition).categoryList == null ? 0 : groupData.get(groupPosition).categoryList.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupData.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groupData.get(groupPosition).categoryList.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Positions double as ids, so inserting or removing a group changes the ids of the groups
        // after it.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupViewHolder;
        // Inflating happens only for a fresh row, which keeps its holder in the tag for later
        // reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.brand_name_list_item, parent, false);
            groupViewHolder = new GroupViewHolder();
            groupViewHolder.nameText = (TextView) convertView.findViewById(R.id.name_text);
            groupViewHolder.groupLayout = (LinearLayout) convertView.findViewById(R.id.brand_name_layout);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }
        // Example: name "Snacks" with goodsCount 5 shows "Snacks" with "(5)" beneath.
        groupViewHolder.nameText.setText(groupData.get(groupPosition).name + "\n" + "(" + groupData.get(groupPosition).goodsCount + ")");
        // Requires both expansion and a non-empty child list; otherwise the row is styled by
        // whether it is the selected group.
        if (isExpanded && groupData.get(groupPosition).categoryList.size() > 0) {
            groupViewHolder.groupLayout.setBackground(ContextCompat.getDrawable(context,R.drawable.cate_menu_top));
            groupViewHolder.nameText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            // The selected style leaves the text color as the recycled row had it; only the
            // unselected branch resets it.
            if(selectedGroupPosition == groupPosition) {
                groupViewHolder.groupLayout.setBackground(ContextCompat.getDrawable(context,R.drawable.cate_menu_all));
                groupViewHolder.nameText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                groupViewHolder.nameText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                groupViewHolder.groupLayout.setBackground(ContextCompat.getDrawable(context,R.drawable.cate_menu_group_unselect_bg));
                groupViewHolder.nameText.setTextColor(ContextCompat.getColor(context,R.color.comment_text_color));
            }
        }
        return convertView;
    }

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
        childViewHolder.childNameText.setText(groupData.get(groupPosition).categoryList.get(childPosition).name + "\n" + "(" + groupData.get(groupPosition).categoryList.get(childPosition).goodsCount + ")");
        // Compares against the last index: with 4 children, index 3 gets the bottom drawable and 0
        // to 2 get the middle one, closing the shape the group's top drawable opens.
        if(childPosition == groupData.get(groupPosition).categoryList.size() - 1) {
            childViewHolder.childLayout.setBackground(ContextCompat.getDrawable(context,R.drawable.cate_menu_bottom));
        } else {
            childViewHolder.childLayout.setBackground(ContextCompat.getDrawable(context,R.drawable.cate_menu_middle));
        }
        // The match uses the child index alone, so the same index is highlighted in any expanded
        // group.
        if(selectedChildPosition == childPosition) {
            childViewHolder.childNameShapeText.setVisibility(View.VISIBLE);
            childViewHolder.childNameText.setTextColor(ContextCompat.getColor(context,R.color.comment_text_color_red));
        } else {
            // INVISIBLE keeps the marker's width reserved, so text does not shift between selected
            // and unselected rows.
            childViewHolder.childNameShapeText.setVisibility(View.INVISIBLE);
            childViewHolder.childNameText.setTextColor(ContextCompat.getColor(context,R.color.comment_text_color));
        }
        return convertView;
    }

    public class GroupViewHolder {
        TextView nameText;
        LinearLayout groupLayout;
    }

    public class ChildViewHolder {
        TextView childNameText;
        TextView childNameShapeText;
        LinearLayout childLayout;
    }
}

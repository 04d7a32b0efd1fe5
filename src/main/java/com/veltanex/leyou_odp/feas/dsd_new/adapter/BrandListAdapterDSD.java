/*
 * Feeds an ExpandableListView with a two-level category menu: each group is a
 * LeftCateListRespEntity.DataBean and its children are the entries of that bean's details list.
 * The two setters only store the highlighted group and child positions. getGroupView and
 * getChildView read those positions on every bind, so the list has to be refreshed after a setter
 * call before the new highlight shows. Group rows get a top, all-in-one or unselected background
 * depending on expansion and selection. Child rows get a middle or bottom background, so an open
 * group is drawn as one block.
 */
package com.veltanex.leyou_odp.feas.dsd_new.adapter;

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
import com.veltanex.leyou_odp.feas.dsd_new.entity.LeftCateListRespEntity;

import java.util.List;

public class BrandListAdapterDSD extends BaseExpandableListAdapter {

    /**
     * Used only to look up drawables and colours; rows are inflated with the parent's context
     * instead.
     */
    private Context context;

    /**
     * May be null, which getGroupCount reports as zero groups, but the other accessors index it
     * directly.
     */
    private List<LeftCateListRespEntity.DataBean> groupData;

    /**
     * Both positions default to 0, so until a setter is called the first group and the first child
     * index render as selected.
     */
    private int selectedGroupPosition;
    private int selectedChildPosition;


    public BrandListAdapterDSD(Context context, List<LeftCateListRespEntity.DataBean> groupData) {
        this.groupData = groupData;
        this.context = context;
    }


    /**
     * Only stores the index and triggers no redraw on its own.
     */
    public void setSelectedGroupPosition(int selectedGroupPosition) {
        this.selectedGroupPosition = selectedGroupPosition;
    }

    public void setSelectedChildPosition(int selectedChildPosition) {
        this.selectedChildPosition = selectedChildPosition;
    }

    @Override
    public int getGroupCount() {
        return groupData == null ? 0 : groupData.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose details is null counts as having no children, so it has nothing to expand.
        return groupData.get(groupPosition).details == null ? 0 : groupData.get(groupPosition).details.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The child id is the index within its own group, so it is unique only inside one group.
        return childPosition;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupData.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groupData.get(groupPosition).details.get(childPosition);
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupViewHolder;
        // A recycled row is reused through the holder kept in its tag; a new row is inflated only
        // when none is offered.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.brand_name_list_item, parent, false);
            groupViewHolder = new GroupViewHolder();
            groupViewHolder.nameText = (TextView) convertView.findViewById(R.id.name_text);
            groupViewHolder.groupLayout = (LinearLayout) convertView.findViewById(R.id.brand_name_layout);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }
        //修改品牌
        groupViewHolder.nameText.setText(groupData.get(groupPosition).categoryName);

        // The expanded look needs at least one child, so an expanded but empty group falls through
        // to the selected or unselected styling below.
        if (isExpanded && groupData.get(groupPosition).details != null && groupData.get(groupPosition).details.size() > 0) {//展开
            groupViewHolder.groupLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.cate_menu_top));
            groupViewHolder.nameText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            // Selection is checked only for collapsed or childless groups; an expanded group with
            // children always gets the top background.
            if (selectedGroupPosition == groupPosition) {
                //选中的品牌
                groupViewHolder.groupLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.cate_menu_all));
                groupViewHolder.nameText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                //未选中
                groupViewHolder.nameText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                groupViewHolder.groupLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.cate_menu_group_unselect_bg));
                groupViewHolder.nameText.setTextColor(ContextCompat.getColor(context, R.color.comment_text_color));
            }
        }

        return convertView;
    }


    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder childViewHolder;
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.brand_child_name_list_item, parent, false);
            childViewHolder = new ChildViewHolder();
            childViewHolder.childNameText = (TextView) convertView.findViewById(R.id.child_name_text);
            childViewHolder.childNameShapeText = (TextView) convertView.findViewById(R.id.child_name_shape_text);
            childViewHolder.childLayout = (LinearLayout) convertView.findViewById(R.id.child_brand_name_layout);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }
        childViewHolder.childNameText.setText(groupData.get(groupPosition).details.get(childPosition).categoryName);

        // The last child gets the bottom background to close the block. With three children, index
        // 2 gets bottom and indices 0 and 1 get middle.
        if (childPosition == groupData.get(groupPosition).details.size() - 1) {
            childViewHolder.childLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.cate_menu_bottom));//bottom
        } else {
            childViewHolder.childLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.cate_menu_middle));//middle
        }
        // 选中的品牌下位置,品牌颜色变化
        if (selectedChildPosition == childPosition) {
            // The stored index is compared with the child index alone, so that index is
            // highlighted in whichever group is being drawn. INVISIBLE keeps the marker's space,
            // so the text does not shift between states.
            childViewHolder.childNameShapeText.setVisibility(View.VISIBLE);
            childViewHolder.childNameText.setTextColor(ContextCompat.getColor(context, R.color.comment_text_color_red));
        } else {
            childViewHolder.childNameShapeText.setVisibility(View.INVISIBLE);
            childViewHolder.childNameText.setTextColor(ContextCompat.getColor(context, R.color.comment_text_color));
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Holds a row's views in the row tag, so findViewById runs once per inflated row.
     */
    public class GroupViewHolder {
        TextView nameText;
        LinearLayout groupLayout;
    }

    public class ChildViewHolder {
        TextView childNameText, childNameShapeText;
        LinearLayout childLayout;
    }
}

/*
 * Expandable list of rebate groups where each group header shows the group's name and each group
 * has a single child row. That child row holds a nested MyListView, whose adapter is chosen by the
 * group name and fed the group's rebateListDto list. getChildView stores that list in the shared
 * rebateListDtos field, and getChild reads it back, so getChild sees the list of the group whose
 * child was bound most recently.
 */
package com.veltanex.leyou_odp.feas.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.response.MyRebateEntity;
import com.veltanex.leyou_odp.feas.view.MyListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MyRebateAdapter extends BaseExpandableListAdapter
{
	private Context mContext;
	private List<MyRebateEntity.MyRebate> mList;
	private MyListView myListView;
	/**
	 * Holds the list of the group bound last in getChildView. It stays null until the first child
	 * view is bound.
	 */
	private List<MyRebateEntity.RebateListDto> rebateListDtos;
	private ImageLoader imageLoader;
	private RebateChildAdapter<MyRebateEntity.RebateListDto> adapter;

	public MyRebateAdapter(Context mContext, List<MyRebateEntity.MyRebate> mList)
	{
		this.mContext = mContext;
		this.mList = mList;
		imageLoader = ImageLoader.getInstance();
	}

	@Override
	public int getGroupCount()
	{
		return mList.size();
	}

	@Override
	public Object getGroup(int groupPosition)
	{
		// Group data is not served through this method; getGroupView reads the name straight from
		// mList.
		return null;
	}

	@Override
	public long getGroupId(int groupPosition)
	{
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
	{
		GroupHolder groupHolder = null;
		if (convertView == null)
		{
			groupHolder = new GroupHolder();
			// The row is inflated with attachToRoot false, so the ExpandableListView attaches it
			// itself.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.sales_product_name_items, parent, false);
			groupHolder.groupText = (TextView) convertView.findViewById(R.id.pro_name_text);
			convertView.setTag(groupHolder);
		} else
		{
			groupHolder = (GroupHolder) convertView.getTag();
		}
		groupHolder.groupText.setText(mList.get(groupPosition).name);
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition)
	{
		// Each group has exactly one child, and that child row shows all of the group's rebate
		// entries through the nested list.
		return 1;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition)
	{
		// This reads the shared field set by the last getChildView call, not mList at
		// groupPosition. Its result therefore depends on which group was bound last.
		return rebateListDtos.get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition)
	{
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
	{
		ChildHolder childHolder = null;
		if (convertView == null)
		{
			childHolder = new ChildHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.sales_child_items, parent, false);
			childHolder.myListView = (MyListView) convertView.findViewById(R.id.sales_product_list);
			convertView.setTag(childHolder);
		} else
		{
			childHolder = (ChildHolder) convertView.getTag();
		}

		// The field is overwritten on every child bind, because a recycled row may now belong to a
		// different group.
		rebateListDtos = mList.get(groupPosition).rebateListDto;
		// The adapter is picked by exact name match: 产品券 gets CpDtoAdapter, 代金券 gets XjDtoAdapter,
		// and any other name gets RebateChildAdapter. A null name throws here.
		if (mList.get(groupPosition).name.equals("产品券"))
		{
			CpDtoAdapter xjDtoAdapter = new CpDtoAdapter(mContext, rebateListDtos);
			childHolder.myListView.setAdapter(xjDtoAdapter);
		} else if (mList.get(groupPosition).name.equals("代金券"))
		{
			XjDtoAdapter xjDtoAdapter = new XjDtoAdapter(mContext, rebateListDtos);
			childHolder.myListView.setAdapter(xjDtoAdapter);
		} else
		{
			adapter = new RebateChildAdapter<MyRebateEntity.RebateListDto>(mContext, rebateListDtos);
			childHolder.myListView.setAdapter(adapter);
		}

		return convertView;
	}

	class GroupHolder
	{
		public TextView groupText;

	}

	class ChildHolder
	{
		public MyListView myListView;
	}

	@Override
	public boolean hasStableIds()
	{
		// Ids are plain positions, so they do not stay stable across data changes.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition)
	{
		// Child rows themselves take no selection, so any interaction is left to the nested list
		// inside them.
		return false;
	}
}

/*
 * Lists staff members by name and mobile number. Tapping a row opens StaffDetailsActivity with the
 * member's id passed as the "s_id" extra. The base adapter is given the row layout and list, then
 * calls the holder lookup and bind steps overridden here.
 */
package com.veltanex.leyou_odp.feas.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.StaffDetailsActivity;
import com.veltanex.leyou_odp.feas.response.MyStaffEntity;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

import java.util.List;

public class MyStaffAdapter<T> extends BaseCommonAdapter<T>
{
	public Context mContext;
	private List<T> result;

	public MyStaffAdapter(Context mContext, List<T> result)
	{
		super(mContext,R.layout.my_staff_items,result);
		this.result = result;
		this.mContext = mContext;


	}

	@Override
	protected Object createViewHolder(View view, Object t)
	{
		ViewHolder holder = new ViewHolder();
		holder.staffNameText = (TextView) view.findViewById(R.id.staff_name_text);
		holder.staffPhongText = (TextView) view.findViewById(R.id.staff_phone_text);
		holder.staffLayout = (LinearLayout) view.findViewById(R.id.staff_layout);
		return holder;
	}

	@Override
	protected void bindView(Object holder, int position, View convertView)
	{
		// The list must hold MyStaffEntity.MyStaff objects. The local variable is captured by the
		// click listener below, so it has to stay effectively final.
		MyStaffEntity.MyStaff myStaff = (MyStaffEntity.MyStaff) result.get(position);
		ViewHolder vHolder = (ViewHolder) holder;

		vHolder.staffNameText.setText(myStaff.name);
		vHolder.staffPhongText.setText(myStaff.mobile);
		// The listener is replaced on every bind, so a recycled row opens the staff member it now
		// shows, not the one it showed before.
		vHolder.staffLayout.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(mContext, StaffDetailsActivity.class);
				intent.putExtra("s_id",myStaff.id);
				// The Context given to the constructor must be an Activity, or this cast throws
				// when the row is tapped.
				UiUtils.startActivity((Activity) mContext,intent);
			}
		});
	
	}

	private class ViewHolder
	{
		public TextView staffNameText;
		public TextView staffPhongText;
		public LinearLayout staffLayout;
	}
}

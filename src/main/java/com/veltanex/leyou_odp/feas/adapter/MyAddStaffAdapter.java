/*
 * Lists staff as my_add_staff_items rows through BaseCommonAdapter, with createViewHolder finding
 * the row views once and bindView filling them by position. Each row shows the staff member's name
 * and mobile number, and an icon shows whether the entry is selected by its isChoose flag.
 * Changing isChoose in the list and binding the row again switches the icon.
 */
package com.veltanex.leyou_odp.feas.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.response.MyStaffEntity;

import java.util.List;

public class MyAddStaffAdapter<T> extends BaseCommonAdapter<T> {

    private List<T> result;
    public Context mContext;

    public MyAddStaffAdapter(Context context, List<T> list) {
        super(context, R.layout.my_add_staff_items, list);
        // This is the same list given to the superclass; bindView reads elements by position and
        // casts them to MyStaffEntity.MyStaff.
        this.result = list;
        this.mContext = context;
    }

    @Override
    protected Object createViewHolder(View convertView, Object holder) {
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.staffNameText = (TextView) convertView.findViewById(R.id.staff_name_text);
        viewHolder.staffPhongText = (TextView) convertView.findViewById(R.id.staff_phone_text);
        viewHolder.staffLayout = (LinearLayout) convertView.findViewById(R.id.staff_layout);
        viewHolder.imageView = (ImageView) convertView.findViewById(R.id.apply_repairorrecall_img);
        return viewHolder;
    }

    @Override
    protected void bindView(Object holders, int position, View convertView) {
        // Every list element must be a MyStaffEntity.MyStaff, whatever T is declared as, or this
        // cast throws ClassCastException.
        MyStaffEntity.MyStaff myStaff = (MyStaffEntity.MyStaff) result.get(position);
        ViewHolder holder = (ViewHolder) holders;
        holder.staffNameText.setText(myStaff.name);
        holder.staffPhongText.setText(myStaff.mobile);
        // add_s marks a selected entry and add_no_s an unselected one.
        if (myStaff.isChoose) {
            holder.imageView.setImageResource(R.mipmap.add_s);
        } else {
            holder.imageView.setImageResource(R.mipmap.add_no_s);
        }
    }

    private class ViewHolder {
        public LinearLayout staffLayout;
        public TextView staffNameText;
        public TextView staffPhongText;
        public ImageView imageView;

    }
}

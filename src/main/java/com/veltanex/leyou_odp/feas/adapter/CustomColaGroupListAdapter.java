/*
 * Lists customer groups in a read-only BaseAdapter; each row shows an icon, the group name with
 * its member count, and the names of its customers. Rows are recycled through a ViewHolder kept in
 * the view's tag. Every field is set again on each getView call, so a reused row never keeps an
 * earlier group's values.
 */
package com.veltanex.leyou_odp.feas.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.response.CustomerManageShopsRespEntity;

import java.util.List;

public class CustomColaGroupListAdapter extends BaseAdapter {
    private Activity activity;

    private final LayoutInflater inflater;

    private List<CustomerManageShopsRespEntity.DataBean> dataList;

    public CustomColaGroupListAdapter(Activity activity, List<CustomerManageShopsRespEntity.DataBean> list) {
        this.inflater = LayoutInflater.from(activity);
        this.dataList = list;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (view == null) {
            // 2.加载item的布局文件加载成View对象
            view = inflater.inflate(R.layout.item_cola_group_list_layout, parent, false);
            // 3.创建viewHolder，用于存储item内部的控件，先不设置值
            viewHolder = new ViewHolder();
            viewHolder.img = (ImageView) view.findViewById(R.id.iv_icon_tag);
            viewHolder.tvGroupName = (TextView) view.findViewById(R.id.tv_group_name);
            viewHolder.tvGroupShops = (TextView) view.findViewById(R.id.tv_shop_names);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Chooses the VIP icon only when gradeName contains the exact, case-sensitive text "VIP".
        // An empty or null name, or any other name, gets the common icon.
        if (!TextUtils.isEmpty(dataList.get(position).gradeName)) {
            if (dataList.get(position).gradeName.contains("VIP")) {
                viewHolder.img.setImageResource(R.drawable.cus_group_vip);
            } else {
                viewHolder.img.setImageResource(R.drawable.cus_group_common);
            }
        } else {
            viewHolder.img.setImageResource(R.drawable.cus_group_common);
        }
        // Joins the name and count as name(count); for example, a gradeName of "VIP" with
        // gradeCount 12 shows "VIP(12)".
        viewHolder.tvGroupName.setText(dataList.get(position).gradeName + "(" + dataList.get(position).gradeCount + ")");
        // An empty or null allCustomerNames shows a fixed placeholder instead of blank text.
        if (TextUtils.isEmpty(dataList.get(position).allCustomerNames)) {
            viewHolder.tvGroupShops.setText("（暂无）");
        } else {
            viewHolder.tvGroupShops.setText(dataList.get(position).allCustomerNames);
        }
        return view;
    }

    private class ViewHolder {
        ImageView img;
        TextView tvGroupName;  //客户分组名称(客户数量)
        TextView tvGroupShops;  //客户名称
    }
}

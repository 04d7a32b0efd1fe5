/*
 * Lists customer groups as a single-choice list, where each row shows gradeName with a selected or
 * unselected icon taken from the entity's selectStatus flag. A tap on a row clears selectStatus on
 * every entry of the shared list, sets it on the tapped one, reports the position through
 * SelectListener and redraws. setOnSelectListener has to be called before the first tap, because
 * the click handler calls the listener without a null check.
 */
package com.veltanex.leyou_odp.feas.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.response.CustomerManageShopsRespEntity;

import java.util.List;

public class CusManageGroupsListAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final List<CustomerManageShopsRespEntity.DataBean> listAll;
    private Activity activity;
    SelectListener selectListener;

    public CusManageGroupsListAdapter(Activity activity, List<CustomerManageShopsRespEntity.DataBean> listAll) {
        this.inflater = LayoutInflater.from(activity);
        this.listAll = listAll;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return listAll.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the list entry.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Rows are recycled. A new view is inflated and its views are stored in the tag only when
        // no convertView is passed; otherwise the stored holder is reused.
        if (view == null) {
            // 2.加载item的布局文件加载成View对象
            view = inflater.inflate(R.layout.item_group_name_select_list_layout, parent, false);
            // 3.创建viewHolder，用于存储item内部的控件，先不设置值
            viewHolder = new ViewHolder();
            viewHolder.llClick = (LinearLayout) view.findViewById(R.id.ll_click_area);
            viewHolder.ivSelect = (ImageView) view.findViewById(R.id.iv_select_status);
            viewHolder.tvGroupName = (TextView) view.findViewById(R.id.tv_group_name);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.tvGroupName.setText(listAll.get(position).gradeName);
        if (listAll.get(position).selectStatus) {
            viewHolder.ivSelect.setImageResource(R.mipmap.add_s);
        } else {
            viewHolder.ivSelect.setImageResource(R.mipmap.add_no_s);
        }

        viewHolder.llClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing every flag first leaves exactly one entry selected after a tap.
                for (int i = 0; i < listAll.size(); i++) {
                    listAll.get(i).selectStatus = false;
                }

                listAll.get(position).selectStatus = true;

                selectListener.onSelected(position);

                // Redraws all rows so the previously selected row's icon switches back to
                // unselected.
                notifyDataSetChanged();
            }
        });

        return view;
    }

    public void setOnSelectListener(SelectListener listener) {
        this.selectListener = listener;
    }

    public interface SelectListener {
        void onSelected(int position);
    }

    private class ViewHolder {
        LinearLayout llClick;
        ImageView ivSelect;
        TextView tvGroupName;  //客户分组名称
    }
}

/*
 * Shows a list of shops, each with its name, group (or 未分组), contact and phone, address and a
 * selection icon, built from the caller's list of DataBean. Tapping a row or its icon flips that
 * bean's selectStatus in place, redraws the list, and posts a GroupManageChooseEvent on the
 * default EventBus. Because the adapter keeps the caller's list rather than a copy, the caller
 * sees every selection flag change directly in its own beans.
 */
package com.veltanex.leyou_odp.feas.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.response.OdpShopListRespEntity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

// 门店管理列表适配器
public class CustomerManageShopListAdapter extends BaseAdapter {
    /**
     * Same list object the caller passed in; the click handler writes selectStatus into its beans.
     */
    private final List<OdpShopListRespEntity.DataBean> dataList; // 列表适配数据
    private final LayoutInflater inflater;

    public CustomerManageShopListAdapter(Activity activity, List<OdpShopListRespEntity.DataBean> dataList) {
        this.inflater = LayoutInflater.from(activity);
        this.dataList = dataList;

    }

    /**
     * Posted after every toggle; targetStatus is the flag after flipping, so true means the shop
     * is now selected.
     */
    public static class GroupManageChooseEvent {
        public String id; // 门店id
        public boolean targetStatus; // 目标门店选择状态

        public GroupManageChooseEvent(String id, boolean targetStatus) {
            this.id = id;
            this.targetStatus = targetStatus;
        }
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the index itself, not the bean, so getItem yields an Integer.
        return position;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Inflate and look up the views only when there is no recycled row; a reused row brings
        // its holder back through the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_shop_manage_list_layout, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.tvCusShopName = convertView.findViewById(R.id.tv_cus_shop_name_and_no);
            viewHolder.tvIsGrouped = convertView.findViewById(R.id.tv_group_name);
            viewHolder.tvShopOwnerNameAndPhone = convertView.findViewById(R.id.tv_shop_owner_name_phone);
            viewHolder.tvShopAddr = convertView.findViewById(R.id.tv_shop_addr);
            viewHolder.ivIsSelected = convertView.findViewById(R.id.ib_is_selected);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tvCusShopName.setText(dataList.get(position).customerName);
        // 没有分组名称时显示为未分组
        viewHolder.tvIsGrouped.setText((TextUtils.isEmpty(dataList.get(position).gradeName) ? "未分组" : dataList.get(position).gradeName));
        viewHolder.tvShopOwnerNameAndPhone.setText(dataList.get(position).linkMan + " " + dataList.get(position).mobile);
        viewHolder.tvShopAddr.setText(dataList.get(position).address);
        // The icon is set on every bind in both branches, because a recycled row still shows the
        // previous item's icon.
        if (dataList.get(position).selectStatus) {
            // 门店已选中
            viewHolder.ivIsSelected.setImageResource(R.mipmap.add_s);
        } else {
            viewHolder.ivIsSelected.setImageResource(R.mipmap.add_no_s);
        }
        // A fresh listener holding the current position replaces the recycled row's old one, so a
        // tap acts on the item now shown. Both the row and the icon lead to the same toggle.
        convertView.setOnClickListener(new ShopChooseListener(position));
        viewHolder.ivIsSelected.setOnClickListener(new ShopChooseListener(position));
        return convertView;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private class ViewHolder {
        TextView tvCusShopName, tvIsGrouped, tvShopOwnerNameAndPhone, tvShopAddr;
        ImageView ivIsSelected;
    }

    private class ShopChooseListener implements View.OnClickListener {
        private int position;

        public ShopChooseListener(int position) {
            this.position = position;
        }

        /**
         * Flips the flag, redraws, then reports the new state. For example, a shop with
         * selectStatus false becomes true and posts (id, true).
         */
        @Override
        public void onClick(View v) {
            if (dataList.get(position).selectStatus) {
                dataList.get(position).selectStatus = false;
            } else {
                dataList.get(position).selectStatus = true;
            }
            notifyDataSetChanged();
            EventBus.getDefault().post(new GroupManageChooseEvent(dataList.get(position).id, dataList.get(position).selectStatus));
        }
    }
}

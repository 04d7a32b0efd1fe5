/*
 * Lists the members of a price group in a read-only BaseAdapter, one row per
 * PriceGroupMembersRespEntity.GroupMember. Each row shows the store name, owner name and phone,
 * group, colaNum and address. getCount reads shopList.size() directly, so the list passed in must
 * not be null. Views are looked up once per inflated row and kept in its tag, and each getView
 * sets every field again.
 */
package com.veltanex.leyou_odp.feas.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.network.retrofit.response.PriceGroupMembersRespEntity;

import java.util.List;

public class CustomShopList extends BaseAdapter {
    private Activity activity;
    private final LayoutInflater inflater;
    private List<PriceGroupMembersRespEntity.GroupMember> shopList;

    public CustomShopList(Activity activity, List<PriceGroupMembersRespEntity.GroupMember> shopList) {
        this.activity = activity;
        this.shopList = shopList;
        this.inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        return shopList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the member entry.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        // A null convertView means no recycled row is available, so the layout is inflated and its
        // views are cached in a new ViewHolder.
        if (convertView == null) {
            // 2.加载item的布局文件加载成View对象
            convertView = inflater.inflate(R.layout.item_custom_list_layout, parent, false);
            // 3.创建viewHolder，用于存储item内部的控件，先不设置值
            viewHolder = new ViewHolder();
            viewHolder.tvCusShopNameAndNo = (TextView) convertView.findViewById(R.id.tv_cus_shop_name_and_no);
            viewHolder.tvShopOwnerNameAndPhone = (TextView) convertView.findViewById(R.id.tv_shop_owner_name_phone);
            viewHolder.tvGroupName = (TextView) convertView.findViewById(R.id.tv_group_name);
            viewHolder.tvShopCusNo = (TextView) convertView.findViewById(R.id.tv_shop_cus_no);
            viewHolder.tvShopAddr = (TextView) convertView.findViewById(R.id.tv_shop_addr);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tvCusShopNameAndNo.setText(shopList.get(position).userStoreName);
        // Owner name and phone are joined with a single space into one line.
        viewHolder.tvShopOwnerNameAndPhone.setText(shopList.get(position).userName + " " + shopList.get(position).userPhone);
        // A member with an empty or null groupName is shown with a fixed ungrouped label instead
        // of blank text.
        if (TextUtils.isEmpty(shopList.get(position).groupName)) {
            viewHolder.tvGroupName.setText("未分组");
        } else {
            viewHolder.tvGroupName.setText(shopList.get(position).groupName);
        }

        viewHolder.tvShopCusNo.setText(shopList.get(position).colaNum);
        viewHolder.tvShopAddr.setText(shopList.get(position).userAddress);

        return convertView;
    }

    public class ViewHolder {
        TextView tvCusShopNameAndNo;
        TextView tvShopOwnerNameAndPhone;
        TextView tvGroupName;
        TextView tvShopCusNo;
        TextView tvShopAddr;
    }
}

/*
 * Lists price-group members as a multi-select list. Each row shows the store, the group (or a
 * fixed ungrouped label), owner and phone, colaNum and address, plus a selection icon driven by
 * the member's isSelected flag. Tapping the row or the icon toggles isSelected on the entity in
 * the shared list, redraws, and posts a ChooseEvent with the member id and new state on the
 * default EventBus. Subscribers elsewhere can use that event to keep their own selection in step.
 * Other rows are left unchanged, so any number of members can be selected.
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
import com.veltanex.leyou_odp.feas.network.retrofit.response.PriceGroupMembersRespEntity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 选择客户adapter
 */
public class CustomShopListCanChoose extends BaseAdapter {
    private Activity activity;
    private List<PriceGroupMembersRespEntity.GroupMember> resultList;
    private final LayoutInflater inflater;
    private final boolean isSearch;

    public CustomShopListCanChoose(Activity activity, List<PriceGroupMembersRespEntity.GroupMember> shopList, boolean isSearch) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.resultList = shopList;
        this.isSearch = isSearch;
    }

    @Override
    public int getCount() {
        // A null list yields 0 rows instead of failing.
        return resultList == null ? 0 : resultList.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        // A null convertView means the layout is inflated and its views are cached in a new
        // ViewHolder; otherwise the holder stored in the tag is reused.
        if (convertView == null) {
            // 2.加载item的布局文件加载成View对象
            convertView = inflater.inflate(R.layout.item_custom_list_layout_can_choose, parent, false);
            // 3.创建viewHolder，用于存储item内部的控件，先不设置值
            viewHolder = new ViewHolder();
            viewHolder.tvCusShopName = (TextView) convertView.findViewById(R.id.tv_cus_shop_name_and_no);
            viewHolder.tvIsGrouped = (TextView) convertView.findViewById(R.id.tv_is_grouped);
            viewHolder.tvShopOwnerNameAndPhone = (TextView) convertView.findViewById(R.id.tv_shop_owner_name_phone);
            viewHolder.tvShopCusNo = (TextView) convertView.findViewById(R.id.tv_shop_cus_no);
            viewHolder.tvShopAddr = (TextView) convertView.findViewById(R.id.tv_shop_addr);
            viewHolder.ivIsSelected = (ImageView) convertView.findViewById(R.id.ib_is_selected);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tvCusShopName.setText(resultList.get(position).userStoreName);
        viewHolder.tvIsGrouped.setText(TextUtils.isEmpty(resultList.get(position).groupName) ? "未分组" : resultList.get(position).groupName);
        viewHolder.tvShopOwnerNameAndPhone.setText(resultList.get(position).userName + " " + resultList.get(position).userPhone);
        viewHolder.tvShopCusNo.setText(resultList.get(position).colaNum);
        viewHolder.tvShopAddr.setText(resultList.get(position).userAddress);
        if (resultList.get(position).isSelected) {
            viewHolder.ivIsSelected.setImageResource(R.mipmap.add_s);
        } else {
            viewHolder.ivIsSelected.setImageResource(R.mipmap.add_no_s);
        }
        // Both the whole row and the icon get a fresh ChooseListener for the current position on
        // every getView, so a recycled row never toggles the entry it showed before.
        convertView.setOnClickListener(new ChooseListener(position));
        viewHolder.ivIsSelected.setOnClickListener(new ChooseListener(position));
        return convertView;
    }

    /**
     * Carries the id of the toggled member and its state after the toggle; targetStatus true means
     * the member is now selected.
     */
    public static class ChooseEvent {
        public String id;
        public boolean targetStatus;

        public ChooseEvent(String id, boolean targetStatus) {
            this.id = id;
            this.targetStatus = targetStatus;
        }
    }

    /**
     * Holds the position captured when the row was bound and toggles that list entry on click.
     */
    private class ChooseListener implements View.OnClickListener {
        private int pos;

        public ChooseListener(int pos) {
            this.pos = pos;
        }

        @Override
        public void onClick(View view) {
            // Flips the flag in place on the shared entity, so the caller's list sees the change
            // as well.
            if (resultList.get(pos).isSelected) {
                resultList.get(pos).isSelected = false;
            } else {
                resultList.get(pos).isSelected = true;
            }
            notifyDataSetChanged();
            // Posted after the flag flips, so the event reports the new value: a member that was
            // unselected posts targetStatus true.
            EventBus.getDefault().post(new ChooseEvent(resultList.get(pos).id, resultList.get(pos).isSelected));
        }
    }

    public class ViewHolder {
        TextView tvCusShopName;
        TextView tvIsGrouped;
        TextView tvShopOwnerNameAndPhone;

        TextView tvShopCusNo;
        TextView tvShopAddr;
        ImageView ivIsSelected;
    }
}

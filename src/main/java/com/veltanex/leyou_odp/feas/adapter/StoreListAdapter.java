/*
 * Binds StoreList entries into rows of a caller-chosen layout through BaseCommonAdapter, showing
 * customer name, id, address and a prefixed mobile number. Tapping a row stores its customerId in
 * PreferenceSettings under FROM_STORE_LIST and then opens TaskListlActivity.
 */
package com.veltanex.leyou_odp.feas.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.TaskListlActivity;
import com.veltanex.leyou_odp.feas.response.StoreListEntity;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

import java.util.List;

/**
 * 门店列表
 */

public class StoreListAdapter<T> extends BaseCommonAdapter<T> {
    /**
     * Cast to Activity when a row is tapped, so the adapter must be built with an Activity
     * context.
     */
    private Context mContext;
    private List<T> result;

    public StoreListAdapter(Context context, int layoutId, List<T> datas) {
        super(context, layoutId, datas);
        this.result =  datas;
        this.mContext = context;
    }

    private class ViewHolder{
        public LinearLayout itemsLayout;
        public TextView customerName;
        public TextView customerId;
        public TextView customerAddress;
        public TextView mobile;
    }

    @Override
    protected Object createViewHolder(View convertView, Object view) {
        ViewHolder holder = new ViewHolder();
        holder.itemsLayout = (LinearLayout) convertView.findViewById(R.id.store_list_ll);
        holder.customerName = (TextView) convertView.findViewById(R.id.store_list_customer_name);
        holder.customerId = (TextView) convertView.findViewById(R.id.store_list_customer_id);
        holder.customerAddress = (TextView) convertView.findViewById(R.id.store_list_customer_address);
        holder.mobile = (TextView) convertView.findViewById(R.id.store_list_customer_mobile);
        return holder;
    }

    @Override
    protected void bindView(Object bindView, final int position, View view) {
        final ViewHolder holder= (ViewHolder) bindView;
        // Elements are cast to StoreList, so the list must contain only that type whatever T is
        // declared as.
        final StoreListEntity.StoreList entity = (StoreListEntity.StoreList) result.get(position);
        holder.customerName.setText(entity.customerName);
        holder.customerId.setText(entity.customerId);
        holder.customerAddress.setText(entity.address);
        // String concatenation turns a null mobile into the text null after the prefix.
        holder.mobile.setText("电话：" + entity.mobile);

        // Rebound on each bind so the captured entity is the one now shown in this recycled row.
        holder.itemsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 存储customerId
                PreferenceSettings.setSettingString(mContext, PreferenceSettings.SettingsField.FROM_STORE_LIST, entity.customerId);
                // The id is saved before the launch, so the setting already holds this row's
                // customer when TaskListlActivity starts.
                Intent in = new Intent(mContext, TaskListlActivity.class);
                UiUtils.startActivity((Activity) mContext, in);
            }
        });
    }
}

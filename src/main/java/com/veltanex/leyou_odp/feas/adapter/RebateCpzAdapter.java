/*
 * Binds rows of a product list from RebateListEntity.Pros, showing each item's SKU name and SKU
 * id. The item layout is chosen by the caller, so it must contain both list_item_rebate_cpz views
 * looked up here.
 */
package com.veltanex.leyou_odp.feas.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.response.RebateListEntity;

import java.util.List;

public class RebateCpzAdapter<T> extends BaseCommonAdapter<T> {
    private List<T> result;
    private Context mContext;

    public RebateCpzAdapter(Context mContext, int itemLayoutRes, List<T> result) {
        super(mContext, itemLayoutRes, result);
        this.result = result;
        this.mContext = mContext;
    }

    @Override
    protected Object createViewHolder(View itemView, Object data) {
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.tvName = (TextView) itemView.findViewById(R.id.list_item_rebate_cpz_name);
        viewHolder.tvSku = (TextView) itemView.findViewById(R.id.list_item_rebate_cpz_sku);
        return viewHolder;
    }

    private class ViewHolder {
        public TextView tvName;
        public TextView tvSku;

    }

    @Override
    protected void bindView(Object holder, int position, View convertView) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // The list is read by position and each item is cast to Pros, so it must hold only that
        // type.
        RebateListEntity.Pros pros = (RebateListEntity.Pros) result.get(position);
        viewHolder.tvName.setText(pros.skuName);
        viewHolder.tvSku.setText(pros.skuId);
    }
}

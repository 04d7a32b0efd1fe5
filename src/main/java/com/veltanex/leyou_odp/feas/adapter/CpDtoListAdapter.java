/*
 * Binds one product row inside a rebate group, putting the product name into the pro_name view and
 * its saleAmount into the pro_spec view. Elements must be MyRebateEntity.ProList. CpDtoAdapter
 * creates one of these for each group's product list.
 */
package com.veltanex.leyou_odp.feas.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.response.MyRebateEntity;

import java.util.List;

public class CpDtoListAdapter<T> extends BaseCommonAdapter<T> {
    private List<T> result;
    private Context mContext;

    public CpDtoListAdapter(Context mContext, List<T> result) {
        super(mContext, R.layout.cp_dto_list_items, result);
        this.result = result;
        this.mContext = mContext;
    }

    @Override
    protected Object createViewHolder(View convertView, Object t) {
        ViewHolder holder = new ViewHolder();
        holder.proNameText = (TextView) convertView.findViewById(R.id.pro_name);
        holder.proSpec = (TextView) convertView.findViewById(R.id.pro_spec);
        return holder;
    }

    @Override
    protected void bindView(Object viewHolder, int position, View convertView) {

        // Throws ClassCastException if an element is not a ProList.
        MyRebateEntity.ProList proList = (MyRebateEntity.ProList) result.get(position);
        ViewHolder holder = (ViewHolder) viewHolder;
        holder.proNameText.setText(proList.name);
        // The view named proSpec shows saleAmount; no spec field is read.
        holder.proSpec.setText(proList.saleAmount);


    }

    private class ViewHolder {
        public TextView proNameText;
        public TextView proSpec;
    }
}

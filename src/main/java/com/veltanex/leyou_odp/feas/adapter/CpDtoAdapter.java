/*
 * Shows rebate groups. Each row holds a name and a sale amount, plus an inner MyListView listing
 * that group's products. bindView builds a fresh CpDtoListAdapter over the group's proList every
 * time a row is bound, so the inner list always matches the current row. Elements must be
 * MyRebateEntity.RebateListDto.
 */
package com.veltanex.leyou_odp.feas.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.response.MyRebateEntity;
import com.veltanex.leyou_odp.feas.view.MyListView;

import java.util.List;

public class CpDtoAdapter<T> extends BaseCommonAdapter<T> {
    private List<T> result;
    private Context mContext;

    /**
     * Takes a raw List, so no element type is checked until bindView casts.
     */
    public CpDtoAdapter(Context mContext, List result) {
        super(mContext, R.layout.cp_dto_items, result);
        this.result = result;
        this.mContext = mContext;
    }

    @Override
    protected Object createViewHolder(View convertView, Object t) {
        ViewHolder holder = new ViewHolder();
        holder.nameText = (TextView) convertView.findViewById(R.id.pro_name_text);
        holder.pro_amount = (TextView) convertView.findViewById(R.id.pro_amount);
        holder.myListView = (MyListView) convertView.findViewById(R.id.sales_product_list);
        return holder;
    }

    @Override
    protected void bindView(Object viewHolder, int position, View convertView) {

        // Throws ClassCastException if an element is not a RebateListDto.
        MyRebateEntity.RebateListDto rebateInfo = (MyRebateEntity.RebateListDto) result.get(position);
        ViewHolder holder = (ViewHolder) viewHolder;
        holder.nameText.setText(rebateInfo.name);
        holder.pro_amount.setText(rebateInfo.saleAmount);

        // A new inner adapter is built on every bind, replacing any one left on a reused row. A
        // null proList is passed on as it is.
        CpDtoListAdapter adapter = new CpDtoListAdapter(mContext, rebateInfo.proList);
        holder.myListView.setAdapter(adapter);

    }

    class ViewHolder {
        public TextView nameText;
        public TextView pro_amount;
        public MyListView myListView;
    }


}

/*
 * Binds sale-increase and decrease records to rows of layout add_sales_items, showing an amount
 * and a formatted time for each. It fills the view-holder and binding hooks of BaseCommonAdapter.
 */
package com.veltanex.leyou_odp.feas.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.response.AddSaleListEntity;
import com.veltanex.leyou_odp.feas.tools.DateUtils;

import java.util.List;

/**
 * 增减销详情列表
 */

public class AddSalesDetailsAdapter<T> extends BaseCommonAdapter<T> {

    /**
     * Same list reference that is passed to super; bindView reads rows from it by position.
     */
    private List<T> result;

    public AddSalesDetailsAdapter(Context context, List<T> data) {
        super(context, R.layout.add_sales_items, data);
        this.result = data;
    }

    @Override
    protected Object createViewHolder(View convertView, Object t) {
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.amountText = (TextView) convertView.findViewById(R.id.amount_text);
        viewHolder.timeText = (TextView) convertView.findViewById(R.id.time_text);
        return viewHolder;
    }

    @Override
    protected void bindView(Object t, int position, View convertView) {
        ViewHolder viewHolder = (ViewHolder) t;
        // The cast requires T to be AddSaleListEntity.AddSaleList; any other element type throws
        // ClassCastException here.
        AddSaleListEntity.AddSaleList addSaleList = (AddSaleListEntity.AddSaleList) result.get(position);
        viewHolder.amountText.setText(addSaleList.proAmt);
        // The time field is parsed with Long.valueOf, so a null or non-numeric string throws
        // before DateUtils formats it.
        viewHolder.timeText.setText(DateUtils.getDateTimeH(Long.valueOf(addSaleList.time)));

    }

    private class ViewHolder {
        public TextView amountText;
        public TextView timeText;
    }
}

/*
 * Shows rebate entries (MyRebateEntity.RebateListDto) as xj_dto_items rows with a name and a sale
 * amount, using BaseCommonAdapter's createViewHolder and bindView hooks.
 */
package com.veltanex.leyou_odp.feas.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.response.MyRebateEntity;

import java.util.List;

public class XjDtoAdapter<T> extends BaseCommonAdapter<T>{
    private Context mContext;
    private List<T> result;

    public XjDtoAdapter(Context context, List<T> data) {
        super(context, R.layout.xj_dto_items, data);
        this.result = data;
        mContext = context;
    }

    @Override
    protected Object createViewHolder(View view, Object item) {
        ViewHolder viewHolder = new ViewHolder();
        // Views are looked up once per inflated row; bindView only sets text on them.
        viewHolder.xjqName = (TextView) view.findViewById(R.id.xjq_name);
        viewHolder.xjqCount = (TextView) view.findViewById(R.id.xjq_count);
        return viewHolder;
    }

    @Override
    protected void bindView(Object holder, int position, View convertView) {
        // The data list must hold RebateListDto objects, or this cast throws ClassCastException.
        MyRebateEntity.RebateListDto dto = (MyRebateEntity.RebateListDto) result.get(position);
        ViewHolder h = (ViewHolder) holder;
        h.xjqName.setText(dto.name);
        h.xjqCount.setText(dto.saleAmount);
    }
    private class ViewHolder {
        private TextView xjqName;
        private TextView xjqCount;
    }
}

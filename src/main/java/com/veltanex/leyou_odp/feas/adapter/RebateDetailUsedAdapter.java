/*
 * Binds rows of a rebate usage record from RebateDetailUsedEntity.RebateDetailUsed, showing its
 * number, use date and used amount. The tpType string given at construction is appended after
 * every amount.
 */
package com.veltanex.leyou_odp.feas.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.response.RebateDetailUsedEntity;

import java.util.List;

public class RebateDetailUsedAdapter<T> extends BaseCommonAdapter<T> {
    private List<T> result;
    private Context mContext;
    /**
     * Fixed for the adapter's lifetime and identical for every row, so showing a different suffix
     * needs a new adapter.
     */
    private String tpType;

    public RebateDetailUsedAdapter(Context mContext, int itemLayoutRes, List<T> result, String tpType) {
        super(mContext, itemLayoutRes, result);
        this.result = result;
        this.mContext = mContext;
        this.tpType = tpType;
    }

    @Override
    protected Object createViewHolder(View itemView, Object data) {
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.tvId = (TextView) itemView.findViewById(R.id.list_item_rebate_syjl_id);
        viewHolder.tvTime = (TextView) itemView.findViewById(R.id.list_item_rebate_syjl_time);
        viewHolder.tvNum = (TextView) itemView.findViewById(R.id.list_item_rebate_syjl_num);
        return viewHolder;
    }

    private class ViewHolder {
        public TextView tvId;
        public TextView tvTime;
        public TextView tvNum;

    }

    @Override
    protected void bindView(Object holder, int position, View convertView) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // Items are cast to RebateDetailUsed. With useAmt 50 and tpType "X" the amount row reads
        // 50X. A null useAmt or tpType is concatenated as the text null.
        RebateDetailUsedEntity.RebateDetailUsed rebateDetailUsed = (RebateDetailUsedEntity.RebateDetailUsed) result.get(position);
        //编号
        viewHolder.tvId.setText(rebateDetailUsed.eccNum);
        //使用时间
        viewHolder.tvTime.setText(rebateDetailUsed.useDate);
        //使用金额
        viewHolder.tvNum.setText(rebateDetailUsed.useAmt + tpType);
    }
}

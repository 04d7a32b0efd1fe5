/*
 * Shows each FillOrderEntity.FreeGoodsStockDetail item supplied to the BaseQuickAdapter base class
 * as one row holding only that item's message text.
 */
package com.veltanex.leyou_odp.feas.open_register.order;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.response.FillOrderEntity;

public class FillOrderZpStockListAdapter extends BaseQuickAdapter<FillOrderEntity.FreeGoodsStockDetail, BaseViewHolder> {

    private Context mContext;
    private String orderSource;

    public FillOrderZpStockListAdapter(Context context, String orderSource) {
        super(R.layout.items_fill_order_zp_stock__layout);
        mContext = context;
        this.orderSource = orderSource;
    }

    @Override
    protected void convert(BaseViewHolder helper, FillOrderEntity.FreeGoodsStockDetail item) {
        // A new holder is built on each bind just to find the TextView; it is not kept on the row.
        ViewHolder viewHolder = new ViewHolder(helper.itemView);

        // A null or empty message sets an empty text, so a recycled row never keeps the previous
        // item's message.
        viewHolder.message.setText( TextUtils.isEmpty(item.message)?"":item.message);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView message;

        public ViewHolder(View itemView) {
            super(itemView);
            message = (TextView) itemView.findViewById(R.id.inventory_text);
        }
    }


}

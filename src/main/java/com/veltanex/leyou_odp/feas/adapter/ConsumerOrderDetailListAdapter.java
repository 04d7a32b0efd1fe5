/*
 * Lists the products of a consumer order, one row each, in items_consumer_order_detail_layout,
 * showing name, quantity and picture. BaseQuickAdapter calls convert for each item.
 */
package com.veltanex.leyou_odp.feas.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.network.retrofit.response.ConsumerOrderDetailEntity;
import com.veltanex.leyou_odp.feas.tools.PicassoUtils;

public class ConsumerOrderDetailListAdapter extends BaseQuickAdapter<ConsumerOrderDetailEntity.DataBean.OrderskuDtoListBean, BaseViewHolder> {
    public ConsumerOrderDetailListAdapter() {
        super(R.layout.items_consumer_order_detail_layout);
    }

    @Override
    protected void convert(BaseViewHolder holder, ConsumerOrderDetailEntity.DataBean.OrderskuDtoListBean item) {
        // A new ViewHolder is built on every convert, so its three findViewById lookups run on
        // each bind.
        ViewHolder viewHolder = new ViewHolder(holder.itemView);
        viewHolder.name.setText(item.skuName);
        // 商品数量
        viewHolder.proCount.setText("x" + item.skuAmt);
        // The picture is loaded into the row's image view through PicassoUtils.
        PicassoUtils.loadImg(item.skuPicture,viewHolder.imageView);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView name;
        TextView proCount;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.list_item_fill_order_icon);
            name = (TextView) itemView.findViewById(R.id.list_item_fill_order_name);
            proCount = (TextView) itemView.findViewById(R.id.list_item_order_pro_count);
        }
    }

}

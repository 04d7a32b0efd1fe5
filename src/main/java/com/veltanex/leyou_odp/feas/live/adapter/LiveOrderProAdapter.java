/*
 * Binds each SKU of a created live order to a row showing its name and its quantity followed by
 * "箱". All writes go through the base adapter's helper, so this class keeps no view references or
 * state of its own.
 */
package com.veltanex.leyou_odp.feas.live.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.network.retrofit.response.LiveCreateOrderEntity;

public class LiveOrderProAdapter extends BaseQuickAdapter<LiveCreateOrderEntity.LiveOrderData.ProList.LiveOrderSku, BaseViewHolder> {

    public LiveOrderProAdapter() {
        super(R.layout.items_live_order_pro_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, LiveCreateOrderEntity.LiveOrderData.ProList.LiveOrderSku item) {
        helper.setText(R.id.list_item_pro_name, item.name);
        helper.setText(R.id.list_item_pro_count, item.amt + "箱");
    }
}

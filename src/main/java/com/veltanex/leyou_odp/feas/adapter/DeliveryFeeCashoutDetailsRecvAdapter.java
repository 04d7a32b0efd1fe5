/*
 * Fills a flat, mixed list of cash-out fee details. A group item shows a date heading and a child
 * item shows one fee line with its name, amount, time and order number. Each item's own type picks
 * the layout registered in the constructor.
 */
package com.veltanex.leyou_odp.feas.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.network.retrofit.response.DeliveryServeFeeDetail;

import java.util.List;

public class DeliveryFeeCashoutDetailsRecvAdapter extends BaseMultiItemQuickAdapter<DeliveryServeFeeDetail, BaseViewHolder> {
    public DeliveryFeeCashoutDetailsRecvAdapter(List<DeliveryServeFeeDetail> data) {
        super(data);
        // 1: 日期标题, 2: 明细条目
        addItemType(DeliveryServeFeeDetail.DETAIL_GROUP, R.layout.item_date);
        addItemType(DeliveryServeFeeDetail.DETAIL_CHILD, R.layout.item_detail_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, DeliveryServeFeeDetail item) {
        // The type here is the one set in the constructor for this item. Any other type matches
        // neither case, so no text is set.
        switch (helper.getItemViewType()) {
            case DeliveryServeFeeDetail.DETAIL_GROUP:
                helper.setText(R.id.tv_date, item.date);
                break;
            case DeliveryServeFeeDetail.DETAIL_CHILD:
                helper.setText(R.id.tv_detail_item_name, item.detailItemName)
                        .setText(R.id.tv_detail_item_amount, item.detailItemMoney)
                        .setText(R.id.tv_detail_item_time, item.detailItemTime)
                        .setText(R.id.tv_detail_item_order_num, item.detailItemOrderNo)
                ;
                break;
        }
    }
}

/*
 * Fills each row of the inherited text list from one order item, leaving the list handling to
 * TextListAdapter.
 */
package com.veltanex.leyou_odp.feas.dtc;

import android.content.Context;

import com.veltanex.leyou_odp.feas.adapter.TextListAdapter;
import com.veltanex.leyou_odp.feas.network.retrofit.response.DtcOrderSettleRespEntity;

import java.util.List;

/**
 * The goods of one order inside its list row, one text line each: name and amount.
 */
public class GoodsListTextListInItemAdapter extends TextListAdapter<DtcOrderSettleRespEntity.DataBean.OrderItemListBean> {

    public GoodsListTextListInItemAdapter(Context context, List<DtcOrderSettleRespEntity.DataBean.OrderItemListBean> list) {
        super(context, list, 0, 4);
    }

    @Override
    protected CharSequence rowText(DtcOrderSettleRespEntity.DataBean.OrderItemListBean item) {
        // The line ends with two spaces, then x and the amount; for example, amount "3" ends it
        // with "  x3". A null field prints as null.
        return item.skuName + "  x" + item.amount;
    }
}

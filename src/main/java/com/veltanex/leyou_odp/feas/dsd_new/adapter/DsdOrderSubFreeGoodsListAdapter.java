/*
 * Binds settlement gift goods to rows that show the gift image through PicassoUtils, the gift name
 * and a quantity line.
 */
package com.veltanex.leyou_odp.feas.dsd_new.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.dsd_new.entity.NewDsdOrderSettleRespEntity;
import com.veltanex.leyou_odp.feas.tools.PicassoUtils;

public class DsdOrderSubFreeGoodsListAdapter extends BaseQuickAdapter<NewDsdOrderSettleRespEntity.DataBean.GiftGoodsDoBean, BaseViewHolder> {

    private Context mContext;

    public DsdOrderSubFreeGoodsListAdapter(Context context) {
        super(R.layout.item_dsd_order_sub_free_goods_list_layout);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, NewDsdOrderSettleRespEntity.DataBean.GiftGoodsDoBean item) {
        ImageView imgHead = helper.getView(R.id.list_item_product_img);
        PicassoUtils.loadImg(item.giftImg, imgHead);
        helper.setText(R.id.list_item_product_sp_name, item.giftName);
        // Quantity is an x followed by the raw giftAmount; a giftAmount of 3 shows as x3.
        helper.setText(R.id.list_item_product_sp_spec, "x" + item.giftAmount);

    }
}

/*
 * Binds points-exchange goods, one DataBean per row, into the layout id given to the constructor.
 * BaseQuickAdapter calls convert for each item it binds.
 */
package com.veltanex.leyou_odp.feas.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.network.retrofit.response.MiniClerkIntergralExchangeGoodsRespEntity;
import com.veltanex.leyou_odp.feas.tools.PicassoUtils;

import java.util.List;

public class IntergralGoodsListAdapter extends BaseQuickAdapter<MiniClerkIntergralExchangeGoodsRespEntity.DataBean, BaseViewHolder> {

    public IntergralGoodsListAdapter(int layoutResId, List<MiniClerkIntergralExchangeGoodsRespEntity.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MiniClerkIntergralExchangeGoodsRespEntity.DataBean item) {
        // The given layout must contain these three ids; otherwise findViewById returns null and
        // the calls below throw.
        ImageView imageView = helper.itemView.findViewById(R.id.iv_intergral_goods);
        TextView tvName = helper.itemView.findViewById(R.id.tv_intergral_good_name);
        TextView tvUseIntegral = helper.itemView.findViewById(R.id.tv_need_intergral_amount);

        PicassoUtils.loadImg(item.image, imageView);
        tvName.setText(item.goodsName);
        // The points cost is shown as the number followed by the 积分 suffix, for example 200积分.
        tvUseIntegral.setText(item.useIntegral + "积分");
    }
}

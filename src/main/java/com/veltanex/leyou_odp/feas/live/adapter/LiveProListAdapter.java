/*
 * Binds live-room products to rows: name, current price after a yuan sign, remaining stock, the
 * original price drawn struck through, a set-meal marker when type is "1", and the product image
 * loaded through PicassoUtils.
 */
package com.veltanex.leyou_odp.feas.live.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.network.retrofit.response.LiveProEntity;
import com.veltanex.leyou_odp.feas.tools.PicassoUtils;

public class LiveProListAdapter extends BaseQuickAdapter<LiveProEntity.LiveProList, BaseViewHolder> {

    private Context mContext;

    public LiveProListAdapter(Context mContext) {
        super(R.layout.items_live_pro_list_layout);
        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, LiveProEntity.LiveProList item) {

        TextView originalPrice = (TextView) helper.getView(R.id.list_item_live_pro_price);
        ImageView proImg = (ImageView) helper.getView(R.id.list_item_live_img);

        helper.setText(R.id.list_item_live_name,item.name);
        helper.setText(R.id.list_item_live_pro_promotion_price,"\u00A5"+item.currentPrice);
        helper.setText(R.id.list_item_pro_count,"剩余"+item.stock+"件");

        // setFlags replaces all of the paint's flags with strike-through, and the next line adds
        // anti-aliasing back; both run on every bind because the paint belongs to the recycled
        // TextView.
        originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中间横线
        originalPrice.getPaint().setAntiAlias(true);//抗锯齿
        originalPrice.setText("\u00A5"+item.originalPrice);
        // The marker shows only when type equals "1"; null or any other value hides it.
        helper.setVisible(R.id.tv_set_meal, TextUtils.equals(item.type, "1"));
        PicassoUtils.loadImg(item.picture,proImg);

    }
}

/*
 * Binds each SKU of a live product's detail to a row of labelled fields: the name, then brand,
 * taste, package and spec, each after its label and a colon. Views are written through the base
 * adapter's helper, and no state is kept between rows.
 */
package com.veltanex.leyou_odp.feas.live.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.network.retrofit.response.LiveProDetailEntity;

public class LiveProDetailAdapter extends BaseQuickAdapter<LiveProDetailEntity.LiveProDetailData.LiveProDetailSku, BaseViewHolder> {

    private Context mContext;

    public LiveProDetailAdapter(Context mContext) {
        super(R.layout.items_live_pro_detail_layout);
        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, LiveProDetailEntity.LiveProDetailData.LiveProDetailSku item) {

        helper.setText(R.id.list_item_pro_name,item.skuName);
        helper.setText(R.id.list_item_pro_brand,"品牌"+":"+item.brand);
        // Only taste is checked; when it is empty or null, the row shows the label and colon with
        // nothing after them.
        helper.setText(R.id.list_item_pro_taste,"口味"+":"+(TextUtils.isEmpty(item.taste)?"":item.taste));
        helper.setText(R.id.list_item_pro_package,"包装"+":"+item.packages);
        helper.setText(R.id.list_item_pro_spec,"规格"+":" + item.spec);

    }
}

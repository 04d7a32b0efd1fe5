/*
 * Row adapter for one agenda entry's sub-items, showing each detail's time and text.
 * KhhLiuChengAdapter creates one of these per agenda row and fills it with that entry's list.
 */
package com.veltanex.leyou_odp.feas.kehuhui;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.network.retrofit.response.KhhMainPageEntity;

/**
 * 客户会流程表详情条目
 */
public class KhhLiuChengDetailAdapter extends BaseQuickAdapter<KhhMainPageEntity.KhhMainData.Huiyiricheng.HuiyirichengDetail, BaseViewHolder> {
    public KhhLiuChengDetailAdapter() {
        super(R.layout.items_khh_lc_detail_layout);
    }

    @Override
    protected void convert(BaseViewHolder holder, KhhMainPageEntity.KhhMainData.Huiyiricheng.HuiyirichengDetail item) {
        holder.setText(R.id.lc_detail_time,item.detailTime);
        holder.setText(R.id.lc_detail_text,item.detail);
    }
}

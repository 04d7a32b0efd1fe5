/*
 * Binds each agenda detail entry to one row of its layout: the time text gets a leading middle
 * dot, so a detailTime of 09:30 shows as ·09:30, and the detail text is shown unchanged.
 */
package com.veltanex.leyou_odp.feas.kehuhui;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.network.retrofit.response.KhhMainPageEntity;

public class KhhYiChengDetailAdapter extends BaseQuickAdapter<KhhMainPageEntity.KhhMainData.Huiyiricheng.HuiyirichengDetail,BaseViewHolder> {

	public KhhYiChengDetailAdapter() {
		super(R.layout.items_khh_yc_detail_layout);
	}

	@Override
	protected void convert(BaseViewHolder helper, KhhMainPageEntity.KhhMainData.Huiyiricheng.HuiyirichengDetail item) {
		helper.setText(R.id.lc_detail_time,"·"+item.detailTime);
		helper.setText(R.id.lc_detail_text,item.detail);
	}
}

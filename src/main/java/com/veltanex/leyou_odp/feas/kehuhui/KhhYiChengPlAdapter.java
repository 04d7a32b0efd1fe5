/*
 * Binds each comment entry to one row: title and createTime are joined by a single space in one
 * text view, for example A and 10:00 give A 10:00, and comment fills the other.
 */
package com.veltanex.leyou_odp.feas.kehuhui;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.network.retrofit.response.KHHPLEntity;

public class KhhYiChengPlAdapter extends BaseQuickAdapter<KHHPLEntity.KHHPLData, BaseViewHolder> {

	public KhhYiChengPlAdapter() {
		super(R.layout.items_khh_huiyi_yicheng_pl_layout);
	}

	@Override
	protected void convert(BaseViewHolder helper, KHHPLEntity.KHHPLData item) {
		helper.setText(R.id.pl_title,item.title + " " +item.createTime);
		helper.setText(R.id.pl_comment,item.comment);
	}
}

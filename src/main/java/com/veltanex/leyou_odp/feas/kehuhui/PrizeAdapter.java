/*
 * Binds each prize entry to one row with its title, content and a label for its type.
 */
package com.veltanex.leyou_odp.feas.kehuhui;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.network.retrofit.response.PrizeEntity;

public class PrizeAdapter extends BaseQuickAdapter<PrizeEntity.PrizeData, BaseViewHolder> {

	public PrizeAdapter() {
		super(R.layout.items_khh_jp_layout);

	}

	@Override
	protected void convert(BaseViewHolder helper, PrizeEntity.PrizeData item) {
		helper.setText(R.id.prize_title, item.title);
		// Only 0 and 1 select the first two labels; any other type, null included, falls to the
		// third.
		helper.setText(R.id.prize_type, TextUtils.equals(item.type,"0") ? "问卷奖品" : TextUtils.equals(item.type,"1") ? "直播奖品":"晚宴抽奖奖品");
		helper.setText(R.id.lc_prize_content,item.content);
	}
}

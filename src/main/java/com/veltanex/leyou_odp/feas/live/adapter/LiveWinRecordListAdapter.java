/*
 * Binds a user's prize-draw records to rows: the draw time, the prize name, a quantity unless
 * couponType is "0", and an image chosen by whether isGivePrize equals "1".
 */
package com.veltanex.leyou_odp.feas.live.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.network.retrofit.response.LiveWinRecordEntity;

public class LiveWinRecordListAdapter extends BaseQuickAdapter<LiveWinRecordEntity.LiveWinRecordList, BaseViewHolder> {

    private Context mContext;

    public LiveWinRecordListAdapter(Context mContext) {
        super(R.layout.items_live_win_record_layout);
        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, LiveWinRecordEntity.LiveWinRecordList item) {
        ImageView imageView = (ImageView) helper.getView(R.id.iv_win_status);

        helper.setText(R.id.list_live_win_time, "抽奖时间："+item.joinTime);
        helper.setText(R.id.list_live_win_content, "奖项："+item.prizeName);
        // Visibility is set in both branches because rows are recycled, so a count hidden for one
        // record does not stay hidden for the next.
        if (TextUtils.equals("0", item.couponType)) {
            helper.setVisible(R.id.list_live_win_num, false);
        } else {
            helper.setVisible(R.id.list_live_win_num, true);
            helper.setText(R.id.list_live_win_num, "数量："+item.num);
        }
        // 1-已兑奖
        if(TextUtils.equals(item.isGivePrize,"1")){
            imageView.setImageResource(R.drawable.yiduijiang);
        }else {
            // Any isGivePrize value other than "1", null included, gets this image.
            imageView.setImageResource(R.drawable.weiduijiang);
        }
    }
}

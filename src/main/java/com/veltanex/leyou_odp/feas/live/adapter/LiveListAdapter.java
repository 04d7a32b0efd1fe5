/*
 * Binds live rooms to rows of item_classes_live_list, showing the name, the start and end times on
 * one line, and the cover image.
 */
package com.veltanex.leyou_odp.feas.live.adapter;

import android.app.Activity;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.network.retrofit.response.LiveListEntity;
import com.veltanex.leyou_odp.feas.tools.PicassoUtils;

/**
 * The live rooms: cover, name and start to end time.
 */
public class LiveListAdapter extends BaseQuickAdapter<LiveListEntity.LiveList, BaseViewHolder> {

    public LiveListAdapter(Activity activity) {
        super(R.layout.item_classes_live_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, LiveListEntity.LiveList item) {
        helper.setText(R.id.tv_classes_live_name, item.liveName);
        // Null parts are left out: a start alone gives 10:00, both give 10:00 - 11:00, and an end
        // alone gives " - 11:00".
        helper.setText(R.id.tv_classes_live_time, (item.liveStartTime == null ? "" : item.liveStartTime)
                + (item.liveEndTime == null ? "" : " - " + item.liveEndTime));
        PicassoUtils.loadImg(item.coverUrl, (ImageView) helper.getView(R.id.iv_classes_live_cover));
    }
}

/*
 * Binds each meeting agenda entry to a row that shows a date, a time and a title. Each row also
 * holds a nested detail list filled by a fresh KhhLiuChengDetailAdapter.
 */
package com.veltanex.leyou_odp.feas.kehuhui;

import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.network.retrofit.response.KhhMainPageEntity;

import java.util.ArrayList;

/**
 * 客户会主页面 会议流程条目
 */
public class KhhLiuChengAdapter extends BaseQuickAdapter<KhhMainPageEntity.KhhMainData.Huiyiricheng, BaseViewHolder> {
    public KhhLiuChengAdapter() {
        super(R.layout.items_khh_huiyiliucheng_layout);
    }

    @Override
    protected void convert(BaseViewHolder holder, KhhMainPageEntity.KhhMainData.Huiyiricheng item) {
        if (!TextUtils.isEmpty(item.titleTime)) {
            // Precondition: a non-empty titleTime must contain a space, or split[1] throws. For
            // example, "X Y" shows date "X" and time "Y", and any further pieces are ignored.
            String[] split = item.titleTime.split(" ");
            holder.setText(R.id.lc_date,split[0]);
            holder.setText(R.id.lc_time,split[1]);
        }
        holder.setText(R.id.lc_title,item.title);

        RecyclerView rv = holder.getView(R.id.lc_detail_rv);
        // The nested list cannot scroll itself, so its rows expand inside the outer list and
        // scrolling is left to the parent.
        rv.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        // A new detail adapter is made on every bind, so a recycled row never keeps the previous
        // item's adapter.
        KhhLiuChengDetailAdapter khhLiuChengDetailAdapter = new KhhLiuChengDetailAdapter();
        rv.setAdapter(khhLiuChengDetailAdapter);

        if (item.list != null && item.list.size() > 0) {
            khhLiuChengDetailAdapter.replaceData(item.list);
        } else {
            // Replacing with an empty list clears detail rows left over from an earlier item bound
            // to this recycled holder.
            khhLiuChengDetailAdapter.replaceData(new ArrayList<>());
        }
    }
}

/*
 * Binds each agenda entry to a row with its full time text, a "·"-prefixed title and the commAmt
 * text. Each row also holds a nested, non-scrolling detail list filled by KhhYiChengDetailAdapter.
 * The divider view is shown only when the entry has details.
 */
package com.veltanex.leyou_odp.feas.kehuhui;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.network.retrofit.response.KhhMainPageEntity;

import java.util.ArrayList;

/**
 * 客户会 会议议程条目
 */
public class KhhYiChengAdapter extends BaseQuickAdapter<KhhMainPageEntity.KhhMainData.Huiyiricheng, BaseViewHolder> {
    public KhhYiChengAdapter() {
        super(R.layout.items_khh_huiyi_yicheng_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, KhhMainPageEntity.KhhMainData.Huiyiricheng item) {
        // The whole titleTime goes into one view, with no splitting into date and time as
        // KhhLiuChengAdapter does.
        helper.setText(R.id.lc_date, item.titleTime);
        helper.setText(R.id.lc_title,"·" + item.title);
        helper.setText(R.id.lc_comm_amt_text,item.commAmt);

        RecyclerView rv = helper.getView(R.id.lc_detail_rv);
        rv.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        // A fresh detail adapter per bind keeps a recycled row from reusing another entry's
        // details.
        KhhYiChengDetailAdapter khhLiuChengDetailAdapter = new KhhYiChengDetailAdapter();
        rv.setAdapter(khhLiuChengDetailAdapter);

        if (item.list != null && item.list.size() > 0) {
            khhLiuChengDetailAdapter.replaceData(item.list);
            // In this adapter library the boolean of setGone means visible, so true shows the
            // divider and false hides it with GONE.
            helper.setGone(R.id.line_view,true);
        } else {
            // The empty list clears details left from an earlier item on this recycled holder.
            khhLiuChengDetailAdapter.replaceData(new ArrayList<>());
            helper.setGone(R.id.line_view,false);
        }
    }
}

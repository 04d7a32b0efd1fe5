/*
 * Fills item_hbfl_price rows from a raw list of TestOrderEntity.tpPrd entries, showing each
 * entry's zexternaltxt as the name and its zzdispri as a price prefixed with ¥.
 */
package com.veltanex.leyou_odp.feas.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.response.TestOrderEntity;

import java.util.List;

public class HbflPriceAdapter extends BaseCommonAdapter {

    private Context mContext;
    /**
     * The list is a raw type: bindView casts its elements to tpPrd, so any other element fails
     * when its row is bound.
     */
    private List list;

    public HbflPriceAdapter(Context mContext, List list) {
        super(mContext, R.layout.item_hbfl_price, list);
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    protected Object createViewHolder(View convertView, Object item) {
        ViewHolder holder = new ViewHolder();
        holder.nameTv = convertView.findViewById(R.id.tv_hbfl_name);
        holder.numTv = convertView.findViewById(R.id.tv_hbfl_price);
        return holder;
    }

    @Override
    protected void bindView(Object viewHolder, int position, View convertView) {
        ViewHolder holder = (ViewHolder) viewHolder;
        TestOrderEntity.tpPrd tpPrd = (TestOrderEntity.tpPrd) list.get(position);

        // Each text is set only when its field is non-empty; otherwise setText is skipped and the
        // view keeps its current text.
        if (!TextUtils.isEmpty(tpPrd.zzdispri)) {
            holder.numTv.setText("¥" + tpPrd.zzdispri);
        }

        if (!TextUtils.isEmpty(tpPrd.zexternaltxt)) {
            holder.nameTv.setText(tpPrd.zexternaltxt);
        }
    }

    public static class ViewHolder {
        TextView nameTv, numTv;
    }
}

/*
 * Renders bank-name search results in a BaseQuickAdapter list. Each item_bank_name_layout row
 * shows the entry's bankAbbrName.
 */
package com.veltanex.leyou_odp.feas.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.network.retrofit.response.YeyunBankNameListRespEntity;

public class YeyunBankNameSearchAdapter extends BaseQuickAdapter<YeyunBankNameListRespEntity.DataBean, BaseViewHolder> {

    private Context mContext;

    /**
     * No data is passed here; items reach the list through BaseQuickAdapter's own data methods.
     */
    public YeyunBankNameSearchAdapter(Context mContext) {
        super(R.layout.item_bank_name_layout);
        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, YeyunBankNameListRespEntity.DataBean bean) {
        // A new ViewHolder is built on every convert call, so findViewById runs each time a row is
        // bound.
        ViewHolder viewHolder = new ViewHolder(baseViewHolder.itemView);
        viewHolder.tvBankName.setText(bean.bankAbbrName);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvBankName;

        public ViewHolder(View itemView) {
            super(itemView);
            tvBankName = itemView.findViewById(R.id.tv_bank_name);
        }
    }
}

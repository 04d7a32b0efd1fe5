/*
 * Shows one bank per row, displaying only its abbreviated name, for a search result list.
 */
package com.veltanex.leyou_odp.feas.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.response.BankNameEntity;

public class BankNameSearchAdapter  extends BaseQuickAdapter<BankNameEntity.BankName, BaseViewHolder> {

    /**
     * This field is set from the constructor argument but is not read anywhere in this class.
     */
    private Context mContext;

    public BankNameSearchAdapter(Context context) {
        super(R.layout.item_bank_name_layout);
        this.mContext = context;

    }

    @Override
    protected void convert(BaseViewHolder helper, BankNameEntity.BankName item) {
        // A new ViewHolder wraps helper.itemView on every bind, so the name view is looked up
        // again each time.
        ViewHolder holder = new ViewHolder(helper.itemView);
        holder.tvBankName.setText(item.bankAbbrName);
    }


    class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvBankName;

        public ViewHolder(View itemView) {
            super(itemView);
            tvBankName = (TextView) itemView.findViewById(R.id.tv_bank_name);
        }
    }


}

/*
 * Binds bill records into item_cola_bill_layout rows through BaseQuickAdapter, which calls convert
 * for each item. convert turns the operationType code into a Chinese label and shows the amount
 * and creation time.
 */
package com.veltanex.leyou_odp.feas.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.response.ColaBillEntity;

public class ColaBillListAdapter extends BaseQuickAdapter<ColaBillEntity.ColaBill.ColaBillList, BaseViewHolder> {
    private Context mContext;

    public ColaBillListAdapter(Context context) {
        super(R.layout.item_cola_bill_layout);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, ColaBillEntity.ColaBill.ColaBillList item) {
        // TextUtils.equals tolerates null, so a null or unknown code reaches the final else branch
        // and is labelled as a refund.
        if (TextUtils.equals(item.operationType, "HK")) {
            holder.setText(R.id.tv_tran_type, "货款");
        } else if (TextUtils.equals(item.operationType, "LX")) {
            holder.setText(R.id.tv_tran_type, "利息");
        } else if (TextUtils.equals(item.operationType, "TX")) {
            holder.setText(R.id.tv_tran_type, "提现");
        } else if (TextUtils.equals(item.operationType, "ZC")) {
            holder.setText(R.id.tv_tran_type, "余额转存");
        } else {
            holder.setText(R.id.tv_tran_type, "退款");
        }

        holder.setText(R.id.tv_income_amount, item.money);
        // A null or empty createTime is shown as an empty string.
        holder.setText(R.id.tv_create_time, TextUtils.isEmpty(item.createTime) ? "" : item.createTime);
    }

    /**
     * Looks up four TextViews of a bill row by id when constructed.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tvShopName;
        public TextView tvCreateTime;
        public TextView tvIncomeAmount;
        public TextView tv_BillStatus;

        public ViewHolder(View itemView) {
            super(itemView);
            tvShopName = (TextView) itemView.findViewById(R.id.tv_shop_name);
            tvCreateTime = (TextView) itemView.findViewById(R.id.tv_create_time);
            tvIncomeAmount = (TextView) itemView.findViewById(R.id.tv_income_amount);
            tv_BillStatus = (TextView) itemView.findViewById(R.id.tv_bill_status);
        }
    }
}

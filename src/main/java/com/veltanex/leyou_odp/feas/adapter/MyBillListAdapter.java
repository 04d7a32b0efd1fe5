/*
 * Shows bill or income records from IncomeEntity in a RecyclerView using item_my_bill_layout rows.
 * convert fills each row with the transaction type, a transfer-name-and-time line, the amount, a
 * service-fee line labelled 服务费 (service fee), a serial number labelled 编号 (number), and an
 * arrival status. The status is 已到账 (arrived) when bookFlag is "2" and 未到账 (not arrived)
 * otherwise.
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
import com.veltanex.leyou_odp.feas.response.IncomeEntity;

/**
 * 我的账单列表
 */
public class MyBillListAdapter extends BaseQuickAdapter<IncomeEntity.Income.IncomeList, BaseViewHolder> {
    /**
     * The status given to the constructor is stored here; convert does not read it.
     */
    private String status;
    private Context mContext;

    public MyBillListAdapter(Context context, String status) {
        super(R.layout.item_my_bill_layout);
        mContext = context;
        this.status = status;
    }

    @Override
    protected void convert(BaseViewHolder helper, IncomeEntity.Income.IncomeList incomeList) {

        helper.setText(R.id.tv_tran_type, incomeList.tranType);
        // The name and time are joined with no separator, for example "A" and "B" become "AB". An
        // empty or null transferName blanks the whole line, so tranTime is not shown either.
        helper.setText(R.id.tv_create_time, TextUtils.isEmpty(incomeList.transferName) ? "" : incomeList.transferName + incomeList.tranTime);
        helper.setText(R.id.tv_income_amount, incomeList.amt);

        // String concatenation turns a null fee or seqNo into the text "null".
        helper.setText(R.id.tv_tran_fee, "服务费:" + incomeList.tranFee);
        helper.setText(R.id.tv_bill_num, "编号:" + incomeList.seqNo);
        // Only the exact string "2" counts as arrived; null or any other value shows 未到账.
        if (TextUtils.equals(incomeList.bookFlag, "2")) {
            //已到账
            helper.setText(R.id.tv_bill_type, "已到账");
        } else {
            helper.setText(R.id.tv_bill_type, "未到账");
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvShopName, tvCreateTime, tvIncomeAmount, tv_BillStatus;

        public ViewHolder(View itemView) {
            super(itemView);
            tvShopName = (TextView) itemView.findViewById(R.id.tv_shop_name);
            tvCreateTime = (TextView) itemView.findViewById(R.id.tv_create_time);
            tvIncomeAmount = (TextView) itemView.findViewById(R.id.tv_income_amount);
            tv_BillStatus = (TextView) itemView.findViewById(R.id.tv_bill_status);
        }
    }
}

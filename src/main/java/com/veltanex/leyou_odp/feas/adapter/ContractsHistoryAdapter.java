/*
 * Fills each row of a list with a history agreement's name and status, showing the status in
 * orange when its color flag is "1" and in green otherwise. createViewHolder looks up the row's
 * views once and saves the status label's original background. bindView puts that saved background
 * back, so a reused row that was orange returns to its default look. Tapping a row opens
 * NewGeneralSubActivity hosting AgreementDetailFragment, passing the contract ids and status. Rows
 * are read by position, so every element must be a MyHistoryAgreementEntity.MyAgreement, whatever
 * T is.
 */
package com.veltanex.leyou_odp.feas.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.AgreementDetailFragment;
import com.veltanex.leyou_odp.feas.activity.NewGeneralSubActivity;
import com.veltanex.leyou_odp.feas.response.MyHistoryAgreementEntity;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

import java.util.List;

/**
 * 功能描述：合同历史签署
 **/
public class ContractsHistoryAdapter<T> extends BaseCommonAdapter<T> {
    /**
     * The same list reference handed to super; bindView indexes it directly.
     */
    private List<T> result;
    private Context mContext;
	/**
	 * Used only to start the detail screen, while mContext supplies resources and the Intent's
	 * context.
	 */
	private Activity activity;

    public ContractsHistoryAdapter(Context context, List<T> result,Activity activity) {
        super(context, R.layout.list_item_myagreement, result);
        this.result = result;
        this.mContext = context;
        this.activity=activity;
    }

    @Override
    protected Object createViewHolder(View convertView, Object t) {
        ViewHolder holder = new ViewHolder();
        holder.layout = (LinearLayout) convertView
                .findViewById(R.id.list_item_myagreement_layout);
        holder.tvName = (TextView) convertView
                .findViewById(R.id.list_item_myagreement_name);
        holder.tvStatus = (TextView) convertView
                .findViewById(R.id.list_item_myagreement_status);
        // Captured before any bind changes the background, so the green branch below can restore
        // it.
        holder.statusBg = holder.tvStatus.getBackground();
        return holder;
    }

    @Override
    protected void bindView(Object viewHolder, int position, View convertView) {
        ViewHolder holder = (ViewHolder) viewHolder;
        // Throws ClassCastException if the list holds any other type; final so the click listener
        // keeps this row's item.
        final MyHistoryAgreementEntity.MyAgreement myAgreement = (MyHistoryAgreementEntity.MyAgreement) result.get(position);
        holder.tvName.setText(myAgreement.contractName);
        holder.tvStatus.setText(myAgreement.contractStatus);
        // TextUtils.equals is null-safe, so a null or any other color value takes the green
        // branch.
        if (TextUtils.equals(myAgreement.color,"1")) {
            holder.tvStatus
                    .setBackgroundResource(R.drawable.list_item_agreement_btn_orange_bg);
            holder.tvStatus.setTextColor(mContext.getResources().getColor(
                    R.color.btn_orange));
        } else {
            // Restoring the saved drawable matters for reused rows: without it a row last bound as
            // orange would keep the orange background under green text.
            ViewCompat.setBackground(holder.tvStatus, holder.statusBg);
            holder.tvStatus.setTextColor(ContextCompat.getColor(mContext, R.color.list_item_myagreement_tv_green));
        }
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext,
                        NewGeneralSubActivity.class);
                intent.putExtra("key_title",
                        mContext.getString(R.string.tab_user_my_xy));
                intent.putExtra("key_class",
                        AgreementDetailFragment.class.getName());
                intent.putExtra("contractId", myAgreement.contractId);
                intent.putExtra("custContractId", myAgreement.custContractId);
                intent.putExtra("status", myAgreement.contractStatus);
                UiUtils.startActivity(activity,intent);
            }
        });
    }

    private class ViewHolder {
        public LinearLayout layout;
        public TextView tvName;
        public TextView tvStatus;
        public android.graphics.drawable.Drawable statusBg;
    }

}

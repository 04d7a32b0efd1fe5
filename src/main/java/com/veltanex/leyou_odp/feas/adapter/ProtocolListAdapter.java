/*
 * Binds each protocol item to item_protocol_layout, showing its name and approval status text and
 * colouring the status by the item's approvalStatusColor word. BaseQuickAdapter drives binding
 * through convert, which wraps the recycled item view in a local ViewHolder on each call to find
 * the two text views.
 */
package com.veltanex.leyou_odp.feas.adapter;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.response.ProtocolListEntity;

public class ProtocolListAdapter extends BaseQuickAdapter<ProtocolListEntity.ProtocolList, BaseViewHolder> {

    private Context mContext;
    private String status;
    private SparseArray<CountDownTimer> countDownMap; // 倒计时Map集合
    private CountDownTimer countDownTimer; // 倒计时

    public ProtocolListAdapter(Context context, String status) {
        super(R.layout.item_protocol_layout);
        mContext = context;
        countDownMap = new SparseArray<CountDownTimer>();
        this.status = status;
    }

    @Override
    protected void convert(BaseViewHolder helper, final ProtocolListEntity.ProtocolList item) {
        // A new holder is built on every bind, so both findViewById lookups repeat each time a row
        // appears.
        ViewHolder viewHolder = new ViewHolder(helper.itemView);
        viewHolder.tvProtocolName.setText(item.conName);
        viewHolder.tvProtocolStatus.setText(item.approvalStatus);
        // TextUtils.equals accepts null, so a missing colour word falls to the grey branch, like
        // any word other than "red", "orange" or "green".
        if (TextUtils.equals(item.approvalStatusColor, "red")) {
            viewHolder.tvProtocolStatus.setTextColor(ContextCompat.getColor(mContext,R.color.comment_text_color_red));
        } else if(TextUtils.equals(item.approvalStatusColor, "orange")) {
            viewHolder.tvProtocolStatus.setTextColor(ContextCompat.getColor(mContext, R.color.xy_orange));
        } else if (TextUtils.equals(item.approvalStatusColor, "green")) {
            viewHolder.tvProtocolStatus.setTextColor(ContextCompat.getColor(mContext, R.color.xy_green));
        } else {
            viewHolder.tvProtocolStatus.setTextColor(ContextCompat.getColor(mContext,R.color.btn_grey_tv_color));
        }

    }

    /**
     * Used only as a lookup helper inside convert; BaseQuickAdapter creates its own BaseViewHolder
     * for each row.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvProtocolName, tvProtocolStatus;
        public ViewHolder(View view) {
            super(view);
            tvProtocolName = (TextView) view.findViewById(R.id.tv_protocol_name);
            tvProtocolStatus = (TextView) view.findViewById(R.id.tv_protocol_status);
        }
    }

}

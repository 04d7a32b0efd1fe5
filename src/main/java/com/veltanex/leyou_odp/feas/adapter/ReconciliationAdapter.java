/*
 * Feeds a RecyclerView with reconciliation rows. Each row shows the entry's recName and a status
 * label mapped from its status code. A tap reports the row's position to the listener set through
 * setOnItemClickListener. The constructor's list is held by reference and read directly in
 * onBindViewHolder and getItemCount, and a null list counts as empty.
 */
package com.veltanex.leyou_odp.feas.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.response.ReconciliationEntity;

import java.util.List;

public class ReconciliationAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private LayoutInflater inflater;
    private List<ReconciliationEntity.ReconciliationList> reconciliationLists;

    private ItemClickListener itemClickListener;          // 条目点击监听

    // 点击事件
    public interface ItemClickListener {
        /**
         * Receives the adapter position of the tapped row; the caller looks the entry up itself.
         */
        void onItemClick(int position);
    }

    public void setOnItemClickListener(ItemClickListener mItemClickListener) {
        this.itemClickListener = mItemClickListener;
    }


    public ReconciliationAdapter(Context context,List<ReconciliationEntity.ReconciliationList> reconciliationLists) {
        mContext = context;
        inflater = LayoutInflater.from(mContext);
        this.reconciliationLists = reconciliationLists;
    }

    /**
     * Holds the two views of a row so binding does not repeat findViewById.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView date;

        public TextView tvBillStatus;          // 对账状态

        public ViewHolder(View view) {
            super(view);
            date = view.findViewById(R.id.tv_date);

            tvBillStatus = view.findViewById(R.id.tv_bill_status);
        }
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent's context and passes attachToRoot false, because RecyclerView
        // attaches the returned view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.items_reconciliation_layout, parent, false);
        return new ReconciliationAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ReconciliationAdapter.ViewHolder mHolder = (ReconciliationAdapter.ViewHolder) holder;
        mHolder.date.setText(reconciliationLists.get(position).recName);

        // 状态显示什么内容
        String buttonShowTxt = "";
        // A null or empty status is checked first because switching on a null String throws
        // NullPointerException. Unknown codes reach default and leave the label empty.
        if (!TextUtils.isEmpty(reconciliationLists.get(position).status)) {
            switch (reconciliationLists.get(position).status) {
                case "COMMIT":
                    buttonShowTxt = "未确认";
                    break;
                case "CONFIRM":
                    buttonShowTxt = "已确认";
                    break;
                case "ERROR":
                    buttonShowTxt = "有差异";
                    break;
                default:
                    break;
            }
        }
        // An empty label hides the view. The other branch sets VISIBLE again so a reused row that
        // was hidden earlier reappears.
        if (TextUtils.isEmpty(buttonShowTxt)) {
            mHolder.tvBillStatus.setVisibility(View.GONE);
        } else {
            mHolder.tvBillStatus.setVisibility(View.VISIBLE);
            mHolder.tvBillStatus.setText(buttonShowTxt);
        }

        //监听事件点击
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // itemClickListener is read when the tap happens, so a listener set after binding
                // still receives it. The position is the one captured when this row was bound.
                itemClickListener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reports zero rows for a null or empty list instead of calling size on null.
        if (reconciliationLists == null || reconciliationLists.size() <= 0){
            return 0;
        }else {
            return reconciliationLists.size();
        }
    }
}

/*
 * Shows message entries from MsgQdRespEntity in a RecyclerView, one items_message_details_layout
 * row each, with the order code as title, the message text as content and the update time as date.
 * A nested swipe listener keeps the open swipe layouts in a static set shared by every adapter
 * instance. When a layout reports Open, the layouts already in the set are closed with animation
 * and removed, and then the new one is recorded. Any other status removes that layout from the
 * set.
 */
package com.veltanex.leyou_odp.feas.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.network.retrofit.response.MsgQdRespEntity;
import com.veltanex.leyou_odp.feas.open_register.SwipeListLayout;

import java.util.HashSet;
import java.util.Set;

public class MessageDetailsQdAdapter extends BaseQuickAdapter<MsgQdRespEntity.DataBean, BaseViewHolder> {

    private Context mContext;

    /**
     * Static, so it is shared by every instance of this adapter; it holds the swipe layouts whose
     * last reported status was Open.
     */
    private static Set<SwipeListLayout> sets = new HashSet();

    private CallBack mCallBack;

    public interface CallBack {
        /**
         * Receives the row position, the ids of the messages to delete and the row's swipe layout.
         */
        void delete(int position, String messageIds, SwipeListLayout swipeLayout);
    }

    public void setCallBack(CallBack callBack) {
        this.mCallBack = callBack;
    }

    private String type;

    public MessageDetailsQdAdapter(Context mContext, String type) {
        super(R.layout.items_message_details_layout);
        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, MsgQdRespEntity.DataBean mmi) {
        // The holder wraps helper.itemView and looks up its child views with findViewById on each
        // bind; it is not kept between binds.
        ViewHolder holder = new ViewHolder(helper.itemView);
        holder.messageTitle.setText(mmi.orderCode);
        holder.messageContent.setText(mmi.messageX);
        holder.messageDate.setText(mmi.updateTime);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        public View itemLayout;

        public TextView messageTitle, messageContent, messageDate;

        public Button btJump;

        public ViewHolder(View view) {
            super(view);
            messageTitle = (TextView) view.findViewById(R.id.message_title);
            messageContent = (TextView) view.findViewById(R.id.message_content);
            messageDate = (TextView) view.findViewById(R.id.message_date);
            btJump = (Button) view.findViewById(R.id.bt_message_jump);
            itemLayout = view.findViewById(R.id.items_layout);
        }
    }


    class MyOnSlipStatusListener implements SwipeListLayout.OnSwipeStatusListener {

        /**
         * This is the row layout whose status changes this listener receives.
         */
        private SwipeListLayout slipListLayout;

        public MyOnSlipStatusListener(SwipeListLayout slipListLayout) {
            this.slipListLayout = slipListLayout;
        }

        @Override
        public void onStatusChanged(SwipeListLayout.Status status) {
            // Status Open closes the layouts already recorded before adding this one.
            if (status == SwipeListLayout.Status.Open) {
                //若有其他的item的状态为Open，则Close，然后移除
                if (sets.size() > 0) {
                    for (SwipeListLayout s : sets) {
                        s.setStatus(SwipeListLayout.Status.Close, true);
                        sets.remove(s);
                    }
                }
                // This layout is added last, so after an Open it is the layout the set holds.
                sets.add(slipListLayout);
            } else {
                // Close and any other status remove this layout, so a closed row is not closed
                // again the next time another row opens.
                if (sets.contains(slipListLayout))
                    sets.remove(slipListLayout);
            }
        }

        @Override
        public void onStartCloseAnimation() {

        }

        @Override
        public void onStartOpenAnimation() {

        }
    }
}

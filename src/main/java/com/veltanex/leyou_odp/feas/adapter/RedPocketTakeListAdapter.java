/*
 * Binds rows of a red-packet list from YeyunRedPocketListRespEntity.ResultBean and routes row taps
 * to an ActionAndDetailListener. bindView picks the icon and the take button's text and style from
 * the item's status string, then fills title, description and validity range. It installs two
 * click handlers: the take button forwards only items whose status is 0 or 2, while the detail
 * button forwards any item. With no listener set, both taps do nothing.
 */
package com.veltanex.leyou_odp.feas.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.network.retrofit.response.YeyunRedPocketListRespEntity;

import java.util.List;

public class RedPocketTakeListAdapter<T> extends BaseCommonAdapter<T>{
    private List<T> result;
    /**
     * Optional. Both click handlers check it for null and read it at click time, so setting it
     * after binding still takes effect.
     */
    private ActionAndDetailListener listener;

    public RedPocketTakeListAdapter(Context context, List<T> result) {
        super(context, R.layout.list_item_red_pocket_take_list, result);
        this.result = result;
    }

    public void setOnActionAndDetailListener(ActionAndDetailListener listener) {
        this.listener = listener;
    }

    @Override
    protected Object createViewHolder(View itemView, Object data) {
        ViewHolder holder = new ViewHolder();
        holder.ivRedPocket = (ImageView) itemView.findViewById(R.id.iv_red_pocket);
        holder.tvRedPocketTitle = (TextView) itemView.findViewById(R.id.tv_red_pocket_title);
        holder.tvRedPocketDescrip = (TextView) itemView.findViewById(R.id.tv_red_pocket_descrip);
        holder.tvTimeGap = (TextView) itemView.findViewById(R.id.tv_time_gap);
        holder.tvTakeAction = (TextView) itemView.findViewById(R.id.tv_red_pocket_action_top);
        holder.tvDetailAction = (TextView) itemView.findViewById(R.id.tv_red_pocket_action_detail);
        return holder;
    }

    @Override
    protected void bindView(Object holder, int position, View convertView) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        // Items are cast to ResultBean, so the list must hold only that type.
        final YeyunRedPocketListRespEntity.ResultBean entity = (YeyunRedPocketListRespEntity.ResultBean) result.get(position);
        // 红包图标是否灰色标记
        if (TextUtils.equals("4", entity.status)) {
            viewHolder.ivRedPocket.setImageResource(R.drawable.red_pocket_gray);
        } else {
            viewHolder.ivRedPocket.setImageResource(R.drawable.red_pocket_red);
        }
        // The bonus value is put in front of the fixed text, so bonus 5 reads 5元现金红包.
        viewHolder.tvRedPocketTitle.setText(entity.bonus + "元现金红包");       // 红包名称

        viewHolder.tvRedPocketDescrip.setText(entity.campaignName);     // 红包描述
        // Joins the two dates with a tilde, so startDate A and endDate B give 有效期：A~B.
        viewHolder.tvTimeGap.setText("有效期：" + entity.startDate + "~" + entity.endDate);

        // Statuses 0 and 2 both show 领取, but 0 is white on red and 2 is gray on gray. Statuses 1
        // and 3 share the same 已领取 red-border style, and 4 shows 已过期 in gray. A null, empty or
        // other status skips the switch and leaves the button's text and style unchanged.
        if (!TextUtils.isEmpty(entity.status)) {
            switch (entity.status) {
                case "0":
                    viewHolder.tvTakeAction.setText("领取");
                    viewHolder.tvTakeAction.setTextColor(mContext.getResources().getColor(R.color.common_white));
                    viewHolder.tvTakeAction.setBackgroundResource(R.drawable.shape_round_4dp_bg_red);
                    break;
                case "1":
                    viewHolder.tvTakeAction.setText("已领取");
                    viewHolder.tvTakeAction.setTextColor(mContext.getResources().getColor(R.color.common_text_red));
                    viewHolder.tvTakeAction.setBackgroundResource(R.drawable.shape_round_4dp_bg_red_border);
                    break;
                case "2":
                    viewHolder.tvTakeAction.setText("领取");
                    viewHolder.tvTakeAction.setTextColor(mContext.getResources().getColor(R.color.common_text_gray));
                    viewHolder.tvTakeAction.setBackgroundResource(R.drawable.shape_round_4dp_bg_gray);
                    break;
                case "3":
                    viewHolder.tvTakeAction.setText("已领取");
                    viewHolder.tvTakeAction.setTextColor(mContext.getResources().getColor(R.color.common_text_red));
                    viewHolder.tvTakeAction.setBackgroundResource(R.drawable.shape_round_4dp_bg_red_border);
                    break;
                case "4":
                    viewHolder.tvTakeAction.setText("已过期");
                    viewHolder.tvTakeAction.setTextColor(mContext.getResources().getColor(R.color.common_text_gray));
                    viewHolder.tvTakeAction.setBackgroundResource(R.drawable.shape_round_4dp_bg_gray);
                    break;
            }
        }
        // 领取 事件
        viewHolder.tvTakeAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only status 0 or 2 forwards the take action, so status 2 is forwarded even
                // though it is styled gray. Taps on 1, 3, 4 or any other status do nothing.
                if (listener != null && (TextUtils.equals("0", entity.status) || TextUtils.equals("2", entity.status))) {
                    listener.onItemAction(entity);
                }
            }
        });
        // 查看详情事件
        viewHolder.tvDetailAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemDetail(entity);
                }
            }
        });
    }

    private class ViewHolder {
        ImageView ivRedPocket;
        TextView tvRedPocketTitle;
        TextView tvRedPocketDescrip;
        TextView tvTimeGap;
        TextView tvTakeAction;
        TextView tvDetailAction;
    }

    /**
     * onItemAction receives the item whose take button was tapped, and onItemDetail the item whose
     * detail button was tapped.
     */
    public interface ActionAndDetailListener {
        void onItemAction(YeyunRedPocketListRespEntity.ResultBean entity);
        void onItemDetail(YeyunRedPocketListRespEntity.ResultBean entity);
    }
}

/*
 * Shows a list of red packets as rows, each with an icon, an amount title, a campaign name, a
 * validity range and two buttons, and passes button taps to a registered ActionAndDetailListener.
 * The constructor keeps the same list it gives to super, and bindView casts each element to
 * YeyunRedPocketListRespEntityFromDss.DataBean, so in practice T must be that class.
 * createViewHolder looks up the row views once per holder. bindView then sets the icon and the
 * take button's look from the entry's status string and attaches new click handlers that capture
 * that entry.
 */
package com.veltanex.leyou_odp.feas.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.network.retrofit.response.YeyunRedPocketListRespEntityFromDss;

import java.util.List;

public class RedPocketTakeListAdapterFromDss<T> extends BaseCommonAdapter<T> {

    /**
     * Same list reference that is passed to super; bindView reads each row's entry from it by
     * position.
     */
    private List<T> result;
    /**
     * Optional callback that stays null until setOnActionAndDetailListener runs. Both click
     * handlers do nothing while it is null.
     */
    private ActionAndDetailListener listener;

    public RedPocketTakeListAdapterFromDss(Context mContext, List<T> result) {
        super(mContext, R.layout.list_item_red_pocket_take_list_from_dss, result);
        this.result = result;
    }

    /**
     * The click handlers read this field when a tap happens, not when the row is bound, so a
     * listener set after rows are shown still gets taps.
     */
    public void setOnActionAndDetailListener(ActionAndDetailListener listener) {
        this.listener = listener;
    }

    @Override
    protected Object createViewHolder(View convertView, Object o) {
        // Finds the six row views once. bindView casts its o parameter back to this holder type.
        ViewHolder holder = new ViewHolder();
        holder.ivRedPocket = (ImageView) convertView.findViewById(R.id.iv_red_pocket);
        holder.tvRedPocketTitle = (TextView) convertView.findViewById(R.id.tv_red_pocket_title);
        holder.tvRedPocketDescrip = (TextView) convertView.findViewById(R.id.tv_red_pocket_descrip);
        holder.tvTimeGap = (TextView) convertView.findViewById(R.id.tv_time_gap);
        holder.tvTakeAction = (TextView) convertView.findViewById(R.id.tv_red_pocket_action_top);
        holder.tvDetailAction = (TextView) convertView.findViewById(R.id.tv_red_pocket_action_detail);
        return holder;
    }

    @Override
    protected void bindView(Object o, int position, View convertView) {
        ViewHolder holder = (ViewHolder) o;
        // The entry is final so the click handlers below capture the entry for this exact
        // position.
        final YeyunRedPocketListRespEntityFromDss.DataBean entity = (YeyunRedPocketListRespEntityFromDss.DataBean) result.get(position);
        // Only status "4" gets the gray icon. Every other value, including null or empty, gets the
        // red one.
        if (TextUtils.equals("4", entity.status)) {//超过有效期则设置为无效的灰色图标
            holder.ivRedPocket.setImageResource(R.drawable.red_pocket_gray);
        }else {
            holder.ivRedPocket.setImageResource(R.drawable.red_pocket_red);
        }
        // The title is the bonus followed by a fixed suffix, so a bonus of 5 shows as 5元现金红包.
        holder.tvRedPocketTitle.setText(entity.bonus + "元现金红包");
        holder.tvRedPocketDescrip.setText(entity.campaignName);
        // The dates are shown as stored, in the form 有效期：start~end.
        holder.tvTimeGap.setText("有效期：" + entity.startDate + "~" + entity.endDate);
        /**
         *           红包状态（必须）: 0表示未领取，1表示已领取，2表示已拒收，3表示已使用，4表示已作废
         */
        if (!TextUtils.isEmpty(entity.status)) {
            // The isEmpty check also keeps null out of the String switch, which would throw. Codes
            // 0 and 2 show the same label in different colors, 1 and 3 look the same, and 4 shows
            // expired. An empty status or any unknown code skips the switch, so a recycled row
            // keeps the button text and colors of the entry it showed before.
            switch (entity.status) {
                case "0": //状态0表示未领取
                    holder.tvTakeAction.setText("领取");
                    holder.tvTakeAction.setTextColor(mContext.getResources().getColor(R.color.common_white));
                    holder.tvTakeAction.setBackgroundResource(R.drawable.shape_round_4dp_bg_red);
                    break;
                case "1": //状态1表示已领取
                    holder.tvTakeAction.setText("已领取");
                    holder.tvTakeAction.setTextColor(mContext.getResources().getColor(R.color.common_text_red));
                    holder.tvTakeAction.setBackgroundResource(R.drawable.shape_round_4dp_bg_red_border);
                    break;
                case "2": //状态2表示已拒收
                    holder.tvTakeAction.setText("领取");
                    holder.tvTakeAction.setTextColor(mContext.getResources().getColor(R.color.common_text_gray));
                    holder.tvTakeAction.setBackgroundResource(R.drawable.shape_round_4dp_bg_gray);
                    break;
                case "3": //状态3表示已使用
                    holder.tvTakeAction.setText("已领取");
                    holder.tvTakeAction.setTextColor(mContext.getResources().getColor(R.color.common_text_red));
                    holder.tvTakeAction.setBackgroundResource(R.drawable.shape_round_4dp_bg_red_border);
                    break;
                case "4": //状态4表示已作废
                    holder.tvTakeAction.setText("已过期");
                    holder.tvTakeAction.setTextColor(mContext.getResources().getColor(R.color.common_text_gray));
                    holder.tvTakeAction.setBackgroundResource(R.drawable.shape_round_4dp_bg_gray);
                    break;
            }
        }
        // A new handler is set on every bind so the captured entity always matches the row's
        // current data. The status test runs at tap time against that entity.
        holder.tvTakeAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on rows with status 1, 3 or 4 are ignored with no callback, even when a
                // listener is set.
                if (listener != null) {
                    /* 只有状态是未领取或者已拒收的才可以领取*/
                    if (TextUtils.equals("0", entity.status) || TextUtils.equals("2", entity.status)) {
                        listener.onItemAction(entity);
                    }
                }
            }
        });
        // Detail taps are forwarded for every status, unlike the take button.
        holder.tvDetailAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemDetail(entity);
                }
            }
        });
    }

    /**
     * Cache of one row's view references, filled in createViewHolder and reused by bindView.
     */
    private class ViewHolder {
        //红包图片
        ImageView ivRedPocket;
        //红包title
        TextView tvRedPocketTitle;
        //红包描述内容
        TextView tvRedPocketDescrip;
        //红包有效期
        TextView tvTimeGap;
        //领取按钮
        TextView tvTakeAction;
        //详情和拒收按钮
        TextView tvDetailAction;
    }

    /**
     * 操作或查看详情的回调接口
     */
    public interface ActionAndDetailListener {
        /* 领取操作回调*/
        void onItemAction(YeyunRedPocketListRespEntityFromDss.DataBean data);

        /* 查看详情回调*/
        void onItemDetail(YeyunRedPocketListRespEntityFromDss.DataBean data);
    }
}

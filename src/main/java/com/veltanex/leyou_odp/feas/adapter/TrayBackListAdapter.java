/*
 * Binds return-order rows showing the order code, creation time and, when isShowStatus is set, a
 * confirmed or cancelled status. A tapped row opens TrayBackDetailActivity with the order id. The
 * row layout id comes from the caller and must contain the four views looked up in
 * createViewHolder.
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

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.TrayBackDetailActivity;
import com.veltanex.leyou_odp.feas.response.TrayEntity;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

import java.util.List;

public class TrayBackListAdapter<T> extends BaseCommonAdapter<T> {
    private List<T> result;
    private Context mContext;
    private boolean isShowStatus;      //是否显示状态

    /**
     * itemId is the row layout handed to the base adapter; isShowStatus applies to every row
     * alike.
     */
    public TrayBackListAdapter(Context context, int itemId, List<T> result,boolean isShowStatus) {
        super(context, itemId, result);
        this.result = result;
        this.mContext = context;
        this.isShowStatus = isShowStatus;
    }

    @Override
    protected Object createViewHolder(View itemView, Object type) {
        ViewHolder holder = new ViewHolder();
        holder.itemsLayout = (LinearLayout) itemView.findViewById(R.id.list_item_trayback_layout);
        holder.tvTitle = (TextView) itemView.findViewById(R.id.list_item_trayback_title);
        holder.tvTime = (TextView) itemView.findViewById(R.id.list_item_trayback_time);
        holder.tvStatus = (TextView) itemView.findViewById(R.id.list_item_trayback_status);
        return holder;
    }

    @Override
    protected void bindView(Object type, int i, View convertView) {
        ViewHolder holder = (ViewHolder) type;
        // Items must be TrayEntity.Tray instances; any other type throws ClassCastException.
        final TrayEntity.Tray tray = (TrayEntity.Tray) result.get(i);
        holder.tvTitle.setText("退库单号：" + tray.backOrderCode);
        holder.tvTime.setText("创建时间：" + tray.createTime);
        if (isShowStatus) {
            holder.tvStatus.setVisibility(View.VISIBLE);
            // Only "CONFIRM" reads as confirmed in red; every other status, null included, reads
            // as cancelled in gray.
            if (TextUtils.equals("CONFIRM", tray.status)) {
                holder.tvStatus.setText("已确认");
                holder.tvStatus.setTextColor(ContextCompat.getColor(mContext, R.color.common_red));
            } else {
                holder.tvStatus.setText("已取消");
                holder.tvStatus.setTextColor(ContextCompat.getColor(mContext, R.color.common_text_gray));
            }
        } else {
            // GONE rather than INVISIBLE, so the status takes no space when hidden.
            holder.tvStatus.setVisibility(View.GONE);
        }

        holder.itemsLayout.setOnClickListener(view -> {
            //退库单详情页面
            Intent intent = new Intent(mContext, TrayBackDetailActivity.class);
            intent.putExtra("TrayBackDetailActivityID", tray.id);
            // mContext must be an Activity; the cast throws ClassCastException for any other
            // Context.
            UiUtils.startActivity((Activity) mContext, intent);
        });
    }

    private class ViewHolder {
        public LinearLayout itemsLayout;
        public TextView tvTitle;    //标题（退库单号）
        public TextView tvTime;     //创建时间
        public TextView tvStatus;   //状态(已确认，已取消)
    }
}

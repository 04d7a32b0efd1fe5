/*
 * Fills a list of coupons through BaseCommonAdapter's two-step pattern. createViewHolder finds the
 * row's views once and returns them as a ViewHolder; bindView casts that holder back and writes
 * coupon i's title, expiry, rule, amount and optional live-room name. The list passed to the
 * constructor goes both to the base class and to this class's own field, so both index the same
 * List object.
 */
package com.veltanex.leyou_odp.feas.live.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.adapter.BaseCommonAdapter;
import com.veltanex.leyou_odp.feas.network.retrofit.response.LiveCouponsEntity;

import java.util.List;

public class LiveOrderUnUseCouponAdapter extends BaseCommonAdapter<LiveCouponsEntity.Coupons> {
    private Context mContext;
    /**
     * bindView reads coupon data by position from this list, so i must be within its range.
     */
    private final List<LiveCouponsEntity.Coupons> list;
    public LiveOrderUnUseCouponAdapter(Context context, List<LiveCouponsEntity.Coupons> list) {
        super(context, R.layout.list_item_live_fillorder_unuse_coupon, list);
        mContext = context;
        this.list = list;
    }

    @Override
    protected Object createViewHolder(View convertView, Object holder) {
        // The incoming holder argument is not used; a new ViewHolder is built on every call.
        ViewHolder tag = new ViewHolder();
        tag.layout = (RelativeLayout) convertView.findViewById(R.id.list_item_fl_layout);
        tag.tvTitle = (TextView) convertView.findViewById(R.id.list_item_fl_title);
        tag.tvContent = (TextView) convertView.findViewById(R.id.list_item_fl_content);
        tag.tvType = (TextView) convertView.findViewById(R.id.tv_type);
        tag.tvTime = (TextView) convertView.findViewById(R.id.list_item_fl_time);
        tag.djqPrice = (TextView) convertView.findViewById(R.id.djq_price);
        tag.tvLiveName = (TextView) convertView.findViewById(R.id.list_item_live_name);
        return tag;
    }

    @Override
    protected void bindView(Object holder, int i, View convertView) {
        ViewHolder tag = (ViewHolder) holder;
        LiveCouponsEntity.Coupons item = list.get(i);
        tag.tvTitle.setText(item.title);
        tag.tvTime.setText("有效期: " + item.deadTime);
        tag.tvContent.setText(item.rule);
        tag.djqPrice.setText(item.money);

        // Visibility is set in both branches because row views are reused; otherwise a label
        // hidden for one coupon would stay hidden for the next.
        if(TextUtils.isEmpty(item.liveName)){
            tag.tvLiveName.setVisibility(View.GONE);
        }else {
            tag.tvLiveName.setVisibility(View.VISIBLE);
            tag.tvLiveName.setText("指定直播间: " + item.liveName);
        }
    }

    /**
     * Declared static, so holders keep no reference to the adapter.
     */
    static class ViewHolder {
        RelativeLayout layout;
        TextView tvTitle;
        TextView tvTime;
        TextView tvContent;
        TextView tvType;
        TextView tvLiveName;
        TextView djqPrice;

    }
}

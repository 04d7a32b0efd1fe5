/*
 * Lists the coupons that apply to the order being filled in, using the coupon list's row layout
 * with the action text reused as a chosen mark. BaseCommonAdapter builds holders through
 * createViewHolder and fills them through bindView. The chosen state comes only from each coupon's
 * isChoose flag, so moving the mark means changing those flags in the list.
 */
package com.veltanex.leyou_odp.feas.live.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.adapter.BaseCommonAdapter;
import com.veltanex.leyou_odp.feas.network.retrofit.response.LiveCouponsEntity;

import java.util.List;

/**
 * The coupons usable for the order being filled in; the chosen one is marked, and a tap on a row
 * reports the coupon and its position.
 */
public class LiveOrderCouponAdapter extends BaseCommonAdapter<LiveCouponsEntity.Coupons> {

    public interface CallBack {
        void layoutOnclick(LiveCouponsEntity.Coupons coupons, int position);
    }

    /**
     * The same list that was given to the base adapter; bindView reads rows from it by index, so
     * changes to this list are what bindView sees.
     */
    private final List<LiveCouponsEntity.Coupons> list;
    private CallBack callBack;

    public LiveOrderCouponAdapter(Context context, List<LiveCouponsEntity.Coupons> list) {
        super(context, R.layout.item_classes_live_coupon, list);
        this.list = list;
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    protected Object createViewHolder(View convertView, Object holder) {
        // Finds the row's views and returns them in a holder, which bindView casts back.
        ViewHolder tag = new ViewHolder();
        tag.layout = convertView.findViewById(R.id.ll_classes_coupon);
        tag.tvMoney = convertView.findViewById(R.id.tv_classes_coupon_money);
        tag.tvTitle = convertView.findViewById(R.id.tv_classes_coupon_title);
        tag.tvRule = convertView.findViewById(R.id.tv_classes_coupon_rule);
        tag.tvTime = convertView.findViewById(R.id.tv_classes_coupon_time);
        tag.tvLiveName = convertView.findViewById(R.id.tv_classes_coupon_live);
        tag.tvChosen = convertView.findViewById(R.id.tv_classes_coupon_action);
        return tag;
    }

    @Override
    protected void bindView(Object holder, final int i, View convertView) {
        ViewHolder tag = (ViewHolder) holder;
        final LiveCouponsEntity.Coupons item = list.get(i);
        tag.tvMoney.setText(item.money);
        tag.tvTitle.setText(item.title);
        tag.tvRule.setText(item.rule);
        tag.tvTime.setText(mContext.getString(R.string.classes_valid_until, item.deadTime == null ? "" : item.deadTime));
        if (TextUtils.isEmpty(item.liveName)) {
            tag.tvLiveName.setVisibility(View.GONE);
        } else {
            tag.tvLiveName.setVisibility(View.VISIBLE);
            tag.tvLiveName.setText(mContext.getString(R.string.classes_live_room, item.liveName));
        }
        tag.tvChosen.setText(R.string.classes_chosen);
        // INVISIBLE rather than GONE keeps the mark's space, so rows keep the same layout whether
        // chosen or not.
        tag.tvChosen.setVisibility(item.isChoose ? View.VISIBLE : View.INVISIBLE);
        // A new listener is set on every bind, capturing this item and position, so a reused row
        // reports its current coupon.
        tag.layout.setOnClickListener(v -> {
            if (callBack != null) {
                callBack.layoutOnclick(item, i);
            }
        });
    }

    static class ViewHolder {
        LinearLayout layout;
        TextView tvMoney;
        TextView tvTitle;
        TextView tvRule;
        TextView tvTime;
        TextView tvLiveName;
        TextView tvChosen;
    }
}

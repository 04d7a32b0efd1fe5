/*
 * Binds the user's live coupons to rows built from item_classes_live_coupon. convert fills in the
 * money, title, rule and deadline text, and shows the live room line only when the coupon names a
 * room. The action is shown only when the adapter was built for the usable status. The screen
 * receives taps through OnUseClickListener, which is set after construction.
 */
package com.veltanex.leyou_odp.feas.live.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.network.retrofit.response.LiveCouponListEntity;

/**
 * The user's live coupons. In the list of status "0" (usable) each coupon has a "use" action that
 * reports the coupon id and its live room.
 */
public class LiveCouponsAdapter extends BaseQuickAdapter<LiveCouponListEntity.LiveCouponsList, BaseViewHolder> {

    public interface OnUseClickListener {
        void useClick(String couponsId, String liveName);
    }

    public static final String STATUS_USABLE = "0";

    private final Activity activity;
    /**
     * The coupon status this adapter lists, fixed at construction; for every row it decides
     * whether the action is shown.
     */
    private final String type;
    private OnUseClickListener onUseClickListener;

    public LiveCouponsAdapter(Activity activity, String type) {
        super(R.layout.item_classes_live_coupon);
        this.activity = activity;
        this.type = type;
    }

    public void setOnUseClickListener(OnUseClickListener listener) {
        this.onUseClickListener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, final LiveCouponListEntity.LiveCouponsList item) {
        helper.setText(R.id.tv_classes_coupon_money, item.money);
        helper.setText(R.id.tv_classes_coupon_title, item.title);
        helper.setText(R.id.tv_classes_coupon_rule, item.rule);
        // A null deadline is passed as an empty string, so the format string never prints the word
        // null.
        helper.setText(R.id.tv_classes_coupon_time, activity.getString(R.string.classes_valid_until, item.deadTime == null ? "" : item.deadTime));
        View live = helper.getView(R.id.tv_classes_coupon_live);
        // Visibility is set in both branches because rows are reused; without both, a row could
        // keep the shown or hidden state of another coupon.
        if (TextUtils.isEmpty(item.liveName)) {
            live.setVisibility(View.GONE);
        } else {
            live.setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_classes_coupon_live, activity.getString(R.string.classes_live_room, item.liveName));
        }
        View action = helper.getView(R.id.tv_classes_coupon_action);
        if (TextUtils.equals(type, STATUS_USABLE)) {
            action.setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_classes_coupon_action, activity.getString(R.string.classes_use));
            // The listener is read at tap time, so one set after binding still gets the tap; with
            // none set, the tap does nothing. Each bind captures its own item.
            action.setOnClickListener(v -> {
                if (onUseClickListener != null) {
                    onUseClickListener.useClick(item.couponId, item.liveName);
                }
            });
        } else {
            action.setVisibility(View.GONE);
        }
    }
}

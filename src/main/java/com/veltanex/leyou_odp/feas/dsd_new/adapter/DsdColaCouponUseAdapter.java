/*
 * Binds coupon entries (NewDsdCouponRespEntity.DataBean) to rows of a BaseQuickAdapter list. For
 * each coupon, convert writes the validity range and an optional source line. It then picks a type
 * label, a rule line and a headline value from couponType. Finally it styles the row as usable,
 * with a red card and a checkbox that follows isChoose, or as unusable, with a gray card and a
 * disabled icon.
 */
package com.veltanex.leyou_odp.feas.dsd_new.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.dsd_new.entity.NewDsdCouponRespEntity;

public class DsdColaCouponUseAdapter extends BaseQuickAdapter<NewDsdCouponRespEntity.DataBean, BaseViewHolder> {

    private CouponProductAddCartListener couponProductAddCartListener;

    public DsdColaCouponUseAdapter() {
        super(R.layout.list_item_cola_coupon_use_dsd);
    }

    public void setCouponProductAddCartListener(
            CouponProductAddCartListener couponProductAddCartListener) {
        this.couponProductAddCartListener = couponProductAddCartListener;
    }

    @Override
    protected void convert(BaseViewHolder holder, NewDsdCouponRespEntity.DataBean couponDetailsTwoBena) {
        LinearLayout cartMoneyLayout = holder.getView(R.id.cart_money_layout);
        ImageView ivProductCoupon = holder.getView(R.id.list_item_fl_choose);
        TextView ivQType = holder.getView(R.id.tv_q_type);
        TextView tvType = holder.getView(R.id.tv_type);
        TextView djqPrice = holder.getView(R.id.djq_price);
        TextView ivEffectiveTime = holder.getView(R.id.list_item_fl_time);
        TextView ivCouponContent = holder.getView(R.id.list_item_fl_title);
        TextView tvCouponFrom = holder.getView(R.id.tv_coupon_from);
        // Validity is the two date strings joined by a dash, exactly as received.
        ivEffectiveTime.setText("有效期: " + couponDetailsTwoBena.effectiveDate + " - "
                + couponDetailsTwoBena.expirationDate);
        ivCouponContent.setTextColor(mContext.getResources().getColor(R.color.comment_text_color));
        // This is the default text; for couponType "1", "2" and "3" it is replaced below by a
        // generated rule line, so the raw couponName shows only for other types.
        ivCouponContent.setText(couponDetailsTwoBena.couponName);

        // An empty or null source hides the line with GONE, so it takes no space.
        if (TextUtils.isEmpty(couponDetailsTwoBena.couponSourceType)) {
            tvCouponFrom.setVisibility(View.GONE);
        } else {
            tvCouponFrom.setVisibility(View.VISIBLE);
            tvCouponFrom.setText("来源" + couponDetailsTwoBena.couponSourceType);
        }

        // couponType is compared as a string: "2" is a product coupon counted in cases (箱), "1" is
        // a voucher in yuan (元), and "3" is a discount in 折. For type "2" with thresholdValue 10
        // and discountValue 1, the rule reads 满10箱减1箱 and the headline reads 1箱.
        if (TextUtils.equals("2", couponDetailsTwoBena.couponType)){
            tvType.setText("产品券");
            ivCouponContent.setText("满" + couponDetailsTwoBena.thresholdValue +
                    "箱减" + couponDetailsTwoBena.discountValue + "箱");
            djqPrice.setText(couponDetailsTwoBena.discountValue + "箱");
        }else if (TextUtils.equals("1", couponDetailsTwoBena.couponType)){
            tvType.setText("代金券");
            ivCouponContent.setText("满" + couponDetailsTwoBena.thresholdValue +
                    "元减" + couponDetailsTwoBena.discountValue + "元");
            djqPrice.setText(couponDetailsTwoBena.discountValue + "元");
        }else if (TextUtils.equals("3", couponDetailsTwoBena.couponType)){
            tvType.setText("折扣券");
            ivCouponContent.setText("满" + couponDetailsTwoBena.thresholdValue +
                    "元打" + couponDetailsTwoBena.discountValue + "折");
            djqPrice.setText(couponDetailsTwoBena.discountValue + "折");
        }

        // isUse decides whether the coupon can be picked; isChoose is consulted only for usable
        // coupons.
        if (couponDetailsTwoBena.isUse) {
            cartMoneyLayout.setBackgroundResource(R.drawable.quan_red);
            if (couponDetailsTwoBena.isChoose) {
                ivProductCoupon.setImageResource(R.drawable.iv_checkbox_checked);
            } else {
                ivProductCoupon.setImageResource(R.drawable.iv_checkbox_unchecked);
            }
            ivCouponContent.setTextColor(mContext.getResources().getColor(R.color.comment_text_color));
        } else {
            cartMoneyLayout.setBackgroundResource(R.drawable.quan_gray);
            ivProductCoupon.setImageResource(R.drawable.icon_unable);
            ivProductCoupon.setEnabled(false);
            ivProductCoupon.setClickable(false);
            ivCouponContent.setTextColor(mContext.getResources().getColor(R.color.gray_999999));
        }

    }

    /**
     * Callback with a single no-argument method, stored through setCouponProductAddCartListener.
     */
    public interface CouponProductAddCartListener {
        void couponProductAddCartClick();
    }
}

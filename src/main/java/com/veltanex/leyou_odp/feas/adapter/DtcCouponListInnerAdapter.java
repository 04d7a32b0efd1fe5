/*
 * Binds each CouponVoBean from a parent coupon's couponVoList into a nested row, using the
 * listener and status string supplied by DtcCouponListAdapter. The header follows couponType much
 * like the outer rows. Here, though, types "1" and "3" format the threshold through PriceTool,
 * types "2" and "3" write their own unit text into tvXiang, and type "3" formats its amount
 * without the currency sign. The status styling mirrors the outer adapter, but there is no wasted
 * tag. Clicks on the time text or the container report the inner bean through
 * onItemDetailRepeatArea.
 */
package com.veltanex.leyou_odp.feas.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.network.retrofit.response.CouponPackageCouponListRespEntity;
import com.veltanex.leyou_odp.feas.tools.PriceTool;

import java.util.List;

/**
 * bindView casts each item to CouponVoBean, so the list must hold only those beans.
 */
public class DtcCouponListInnerAdapter<T> extends BaseCommonAdapter<T> {

    private Context mContext;
    private List<T> result;
    /**
     * Captured once at construction. If the outer adapter's listener was still null when this
     * adapter was built, every click here will fail.
     */
    private final DtcCouponListAdapter.onGoToUseListener lisener;
    private final String couponStatus;

    public DtcCouponListInnerAdapter(Context context, int layoutResId, List<T> result, DtcCouponListAdapter.onGoToUseListener lisener, String couponStatus) {
        super(context, layoutResId, result);
        this.result = result;
        this.mContext = context;
        this.lisener = lisener;
        this.couponStatus = couponStatus;
    }

    @Override
    protected Object createViewHolder(View view, Object bean) {
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.tvRmb = (TextView) view.findViewById(R.id.tv_rmb_symbol);
        viewHolder.tvAmount = (TextView) view.findViewById(R.id.tv_coupon_dai_jin_amount);
        viewHolder.tvXiang = (TextView) view.findViewById(R.id.tv_xiang);
        viewHolder.tvRules = (TextView) view.findViewById(R.id.tv_use_rules);
        viewHolder.divRed = view.findViewById(R.id.divv_red);
        viewHolder.divGray = view.findViewById(R.id.divv_gray);
        viewHolder.tvCouponName = (TextView) view.findViewById(R.id.tv_coupon_name);
        viewHolder.tvCouponTime = (TextView) view.findViewById(R.id.tv_coupon_time);
        viewHolder.tvGoToUse = (TextView) view.findViewById(R.id.tv_go_to_use);
        viewHolder.ivUnableTag = (ImageView) view.findViewById(R.id.iv_unable_tag);
        viewHolder.viewContainer = view.findViewById(R.id.ll_inner_container);

        return viewHolder;
    }

    @Override
    protected void bindView(Object holder, int position, View view) {
        final ViewHolder holderSub = (ViewHolder) holder;
        // The unchecked cast is where the element type is enforced.
        final CouponPackageCouponListRespEntity.DataBean.UserCouponVoBean.CouponVoBean entity = (CouponPackageCouponListRespEntity.DataBean.UserCouponVoBean.CouponVoBean) result.get(position);

        holderSub.tvCouponName.setText(entity.couponName);
        holderSub.tvCouponTime.setText(entity.startEndTime);

        if (TextUtils.equals("1", entity.couponType)) {
            holderSub.tvRmb.setVisibility(View.VISIBLE);
            holderSub.tvAmount.setVisibility(View.VISIBLE);

            PriceTool.scaleFormatNumerOnly(entity.discountValue,holderSub.tvAmount);

            holderSub.tvXiang.setVisibility(View.GONE);
            // Unlike the outer list, the threshold goes through PriceTool.format before it is
            // placed in the rule text.
            if (TextUtils.isEmpty(entity.thresholdValue)) {
                holderSub.tvRules.setText("无门槛");
            } else {
                holderSub.tvRules.setText("满" + PriceTool.format(entity.thresholdValue) + "元可用");
            }
        } else if (TextUtils.equals("2", entity.couponType)) {
            holderSub.tvRmb.setVisibility(View.GONE);
            holderSub.tvAmount.setVisibility(View.VISIBLE);

            // Truncated toward zero after parsing, so "3.7" shows "3"; an empty value shows "0"
            // and a non-numeric one throws.
            holderSub.tvAmount.setText(String.valueOf((int) Double.parseDouble(TextUtils.isEmpty(entity.discountValue) ? "0" : entity.discountValue)));

            holderSub.tvXiang.setVisibility(View.VISIBLE);
            // tvXiang is shared by types "2" and "3" with different unit text, so each branch sets
            // its own text rather than relying on the layout.
            holderSub.tvXiang.setText("箱");
            if (TextUtils.isEmpty(entity.thresholdValue)) {
                holderSub.tvRules.setText("无门槛");
            } else {
                holderSub.tvRules.setText("满" + ((int) Double.parseDouble(TextUtils.isEmpty(entity.thresholdValue) ? "0" : entity.thresholdValue)) + "箱可抵");
            }
        } else if (TextUtils.equals("3", entity.couponType)) {
            // Type "3" hides the currency sign and shows the formatted amount followed by its unit
            // text.
            holderSub.tvRmb.setVisibility(View.GONE);
            holderSub.tvAmount.setVisibility(View.VISIBLE);
            PriceTool.scaleFormatNumerOnly(entity.discountValue, holderSub.tvAmount);

            holderSub.tvXiang.setVisibility(View.VISIBLE);
            holderSub.tvXiang.setText("折");

            if (TextUtils.isEmpty(entity.thresholdValue)) {
                holderSub.tvRules.setText("无门槛");
            } else {
                holderSub.tvRules.setText("满" + PriceTool.format(entity.thresholdValue) + "元可用");
            }
        }

        holderSub.tvGoToUse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lisener.onItemGoToUse();
            }
        });

        // Status "1" is the only usable style: red amounts and a visible use button.
        if (TextUtils.equals("1", couponStatus)) {
            holderSub.ivUnableTag.setVisibility(View.GONE);

            holderSub.tvRmb.setTextColor(ContextCompat.getColor(mContext, R.color.red_ed2d32));
            holderSub.tvAmount.setTextColor(ContextCompat.getColor(mContext, R.color.red_ed2d32));
            holderSub.tvXiang.setTextColor(ContextCompat.getColor(mContext, R.color.red_ed2d32));
            holderSub.tvRules.setTextColor(ContextCompat.getColor(mContext, R.color.gray_666666));

            holderSub.divRed.setVisibility(View.GONE);
            holderSub.divGray.setVisibility(View.VISIBLE);

            holderSub.tvCouponName.setTextColor(ContextCompat.getColor(mContext, R.color.comment_text_color));
            holderSub.tvCouponTime.setTextColor(ContextCompat.getColor(mContext, R.color.gray_999999));

            holderSub.tvGoToUse.setVisibility(View.VISIBLE);
        } else {
            holderSub.ivUnableTag.setVisibility(View.VISIBLE);
            // Only "2" gets the used tag. Every other non-"1" status, including values the outer
            // list marks as wasted, shows the overtime tag.
            if (TextUtils.equals("2", couponStatus)) {
                holderSub.ivUnableTag.setImageResource(R.drawable.icon_coupon_used);
            } else {
                holderSub.ivUnableTag.setImageResource(R.drawable.icon_coupon_overtime);
            }
            holderSub.tvRmb.setTextColor(ContextCompat.getColor(mContext, R.color.gray_cccccc));
            holderSub.tvAmount.setTextColor(ContextCompat.getColor(mContext, R.color.gray_cccccc));
            holderSub.tvXiang.setTextColor(ContextCompat.getColor(mContext, R.color.gray_cccccc));
            holderSub.tvRules.setTextColor(ContextCompat.getColor(mContext, R.color.gray_cccccc));

            holderSub.divRed.setVisibility(View.GONE);
            holderSub.divGray.setVisibility(View.VISIBLE);

            holderSub.tvCouponName.setTextColor(ContextCompat.getColor(mContext, R.color.gray_cccccc));
            holderSub.tvCouponTime.setTextColor(ContextCompat.getColor(mContext, R.color.gray_cccccc));

            holderSub.tvGoToUse.setVisibility(View.GONE);
        }

        // Both targets report the inner bean rather than its parent, through the repeat-area
        // callback.
        holderSub.tvCouponTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lisener.onItemDetailRepeatArea(entity);
            }
        });

        holderSub.viewContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lisener.onItemDetailRepeatArea(entity);
            }
        });
    }

    /**
     * Has no repeat-area views because inner rows do not nest further.
     */
    private class ViewHolder {
        //券头部区域页面显示组件
        public TextView tvRmb;
        public TextView tvAmount;
        public TextView tvXiang;
        public TextView tvRules;
        public View divRed;
        public View divGray;

        //券主体区域页面显示组件
        public TextView tvCouponName;
        public TextView tvCouponTime;
        public TextView tvGoToUse;

        public ImageView ivUnableTag;
        public LinearLayout viewContainer;
    }
}

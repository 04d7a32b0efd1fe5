/*
 * Binds coupon-package rows, each a UserCouponVoBean, into views found once in createViewHolder
 * and filled in bindView. The header text depends on the entity's couponType ("1", "2" or "3").
 * The colours, status tag and use button depend on the couponStatus string fixed at construction,
 * which is the same for every row. An entry with a non-empty couponVoList gets a nested
 * DtcCouponListInnerAdapter that shares the same listener and status, and its bottom bar toggles
 * the entity's isShowList flag and then refreshes the whole list. Clicks go to the
 * onGoToUseListener, so setOnGoToUseListener must be called before any row can be clicked.
 */
package com.veltanex.leyou_odp.feas.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.network.retrofit.response.CouponPackageCouponListRespEntity;
import com.veltanex.leyou_odp.feas.tools.PriceTool;

import java.util.List;

/**
 * T is generic, but bindView casts every item to UserCouponVoBean, so the list must hold only
 * those beans or binding throws a ClassCastException.
 */
public class DtcCouponListAdapter<T> extends BaseCommonAdapter<T> {

    private Context mContext;
    /**
     * The same list reference handed to the base adapter; bindView reads each row's bean from it
     * by position.
     */
    private List<T> result;
    /**
     * Null until setOnGoToUseListener is called. Each bind also passes the current value to a new
     * inner adapter, so inner rows use whatever listener was set when their parent row was last
     * bound.
     */
    private onGoToUseListener lisener;
    /**
     * "1" gives the usable styling; "2" the used tag, "3" the overtime tag and any other value the
     * wasted tag. It is also forwarded to every inner adapter.
     */
    private final String couponStatus;

    public void setOnGoToUseListener(onGoToUseListener lisener) {
        this.lisener = lisener;
    }

    public DtcCouponListAdapter(Context context, int layoutResId, List<T> result, String couponStatus) {
        super(context, layoutResId, result);
        this.result = result;
        this.mContext = context;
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
        viewHolder.llRepeatErea = (LinearLayout) view.findViewById(R.id.ll_repaet_erea);
        viewHolder.lvRepeat = (ListView) view.findViewById(R.id.lv_same_coupon_repeat);
        viewHolder.tvSumCount = (TextView) view.findViewById(R.id.tv_sum_count);
        viewHolder.tvActionExpand = (TextView) view.findViewById(R.id.tv_action_expand);
        viewHolder.ivUnableTag = (ImageView) view.findViewById(R.id.iv_unable_tag);
        viewHolder.viewContainer = view.findViewById(R.id.list_item);
        viewHolder.rlBottomAction = view.findViewById(R.id.rl_bottom_action);
        return viewHolder;
    }

    @Override
    protected void bindView(Object holder, final int position, View view) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        // The unchecked cast is where the list's element type is enforced.
        final CouponPackageCouponListRespEntity.DataBean.UserCouponVoBean entity = (CouponPackageCouponListRespEntity.DataBean.UserCouponVoBean) result.get(position);

        viewHolder.tvCouponName.setText(entity.couponName);
        viewHolder.tvCouponTime.setText(entity.startEndTime);

        // Type "1" is a cash amount: the currency sign is shown and PriceTool formats the value
        // into tvAmount. An empty threshold shows the no-threshold text; otherwise the raw
        // threshold string is placed between the fixed prefix and suffix.
        if (TextUtils.equals("1", entity.couponType)) {
            viewHolder.tvRmb.setVisibility(View.VISIBLE);
            viewHolder.tvAmount.setVisibility(View.VISIBLE);
            PriceTool.scaleFormatNumerOnly(entity.discountValue, viewHolder.tvAmount);
            viewHolder.tvXiang.setVisibility(View.GONE);
            if (TextUtils.isEmpty(entity.thresholdValue)) {
                viewHolder.tvRules.setText("无门槛");
            } else {
                viewHolder.tvRules.setText("满" + entity.thresholdValue + "元可用");
            }
        } else if (TextUtils.equals("2", entity.couponType)) {
            viewHolder.tvRmb.setVisibility(View.GONE);
            viewHolder.tvAmount.setVisibility(View.VISIBLE);

            // Type "2" counts boxes: the value is parsed as a double and truncated, so "12.9"
            // shows "12" and an empty value shows "0". A non-numeric value makes parseDouble
            // throw.
            viewHolder.tvAmount.setText(String.valueOf((int) Double.parseDouble(TextUtils.isEmpty(entity.discountValue) ? "0" : entity.discountValue)));

            viewHolder.tvXiang.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(entity.thresholdValue)) {
                viewHolder.tvRules.setText("无门槛");
            } else {
                // Truncated the same way, so a threshold of "5.0" reads as 5 boxes.
                viewHolder.tvRules.setText("满" + ((int) Double.parseDouble(TextUtils.isEmpty(entity.thresholdValue) ? "0" : entity.thresholdValue)) + "箱可抵");
            }
        } else if (TextUtils.equals("3", entity.couponType)) {
            // Type "3" shows discountValue unformatted and clears the rules text. For any other
            // couponType these header views are left as they were.
            viewHolder.tvRmb.setVisibility(View.VISIBLE);
            viewHolder.tvAmount.setVisibility(View.VISIBLE);

            viewHolder.tvAmount.setText(entity.discountValue);

            viewHolder.tvXiang.setVisibility(View.GONE);
            viewHolder.tvRules.setText("");
        }
        // The repeat area appears only when the coupon carries other coupons of the same kind.
        if (entity.couponVoList != null && entity.couponVoList.size() > 0) {
            viewHolder.llRepeatErea.setVisibility(View.VISIBLE);
            // Built again on every bind and never cached, so the nested list always reflects the
            // current couponVoList.
            final DtcCouponListInnerAdapter couponListInnerAdapter = new DtcCouponListInnerAdapter<>(mContext, R.layout.list_item_dtc_coupon_dai_jin_list_inner, entity.couponVoList, lisener, couponStatus);
            viewHolder.lvRepeat.setAdapter(couponListInnerAdapter);
            // The count includes the parent coupon itself, so two inner coupons show a total of 3.
            viewHolder.tvSumCount.setText("共" + (entity.couponVoList.size() + 1) + "张");
            // The expand state lives on the entity, not the view, so it survives rebinding. The
            // label and arrow are chosen from it here.
            if (entity.isShowList) {
                viewHolder.tvActionExpand.setText("收起");
                Drawable rightDrawable = mContext.getResources().getDrawable(R.drawable.icon_arrow_up_coupon);
                // setCompoundDrawables uses the drawable's bounds as given, so without setting
                // them from the minimum size the arrow would draw with zero size.
                rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
                viewHolder.tvActionExpand.setCompoundDrawables(null, null, rightDrawable, null);
                viewHolder.tvActionExpand.setCompoundDrawablePadding(10);
                viewHolder.lvRepeat.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tvActionExpand.setText("展开");
                Drawable rightDrawable = mContext.getResources().getDrawable(R.drawable.icon_arrow_down_coupon);
                rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
                viewHolder.tvActionExpand.setCompoundDrawables(null, null, rightDrawable, null);
                viewHolder.tvActionExpand.setCompoundDrawablePadding(10);
                viewHolder.lvRepeat.setVisibility(View.GONE);
            }
            // The click only flips the label, the list visibility and the flag.
            // notifyDataSetChanged then rebinds the rows, which is where the arrow icon is swapped
            // to match the new flag.
            viewHolder.rlBottomAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (entity.isShowList) {
                        viewHolder.tvActionExpand.setText("展开");
                        viewHolder.lvRepeat.setVisibility(View.GONE);
                        entity.isShowList = false;
                    } else {
                        viewHolder.tvActionExpand.setText("收起");
                        viewHolder.lvRepeat.setVisibility(View.VISIBLE);
                        entity.isShowList = true;
                    }
                    DtcCouponListAdapter.this.notifyDataSetChanged();
                }
            });
        } else {
            viewHolder.llRepeatErea.setVisibility(View.GONE);
        }

        // Passes no entity, so the listener cannot tell which coupon's button was pressed.
        viewHolder.tvGoToUse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lisener.onItemGoToUse();
            }
        });

        // Only status "1" counts as usable: red amounts, normal text colours and a visible use
        // button.
        if (TextUtils.equals("1", couponStatus)) {
            viewHolder.ivUnableTag.setVisibility(View.GONE);

            viewHolder.tvRmb.setTextColor(ContextCompat.getColor(mContext, R.color.red_ed2d32));
            viewHolder.tvAmount.setTextColor(ContextCompat.getColor(mContext, R.color.red_ed2d32));
            viewHolder.tvXiang.setTextColor(ContextCompat.getColor(mContext, R.color.red_ed2d32));
            viewHolder.tvRules.setTextColor(ContextCompat.getColor(mContext, R.color.gray_666666));

            viewHolder.divRed.setVisibility(View.GONE);
            viewHolder.divGray.setVisibility(View.VISIBLE);

            viewHolder.tvCouponName.setTextColor(ContextCompat.getColor(mContext, R.color.comment_text_color));
            viewHolder.tvCouponTime.setTextColor(ContextCompat.getColor(mContext, R.color.gray_999999));

            viewHolder.tvGoToUse.setVisibility(View.VISIBLE);
        } else {
            viewHolder.ivUnableTag.setVisibility(View.VISIBLE);
            // Picks the tag image for an unusable status; every value other than "2" and "3" falls
            // to the wasted icon.
            if (TextUtils.equals("2", couponStatus)) {
                viewHolder.ivUnableTag.setImageResource(R.drawable.icon_coupon_used);
            } else if (TextUtils.equals("3", couponStatus)) {
                viewHolder.ivUnableTag.setImageResource(R.drawable.icon_coupon_overtime);
            } else {
                viewHolder.ivUnableTag.setImageResource(R.drawable.icon_coupon_wasted);
            }
            viewHolder.tvRmb.setTextColor(ContextCompat.getColor(mContext, R.color.gray_cccccc));
            viewHolder.tvAmount.setTextColor(ContextCompat.getColor(mContext, R.color.gray_cccccc));
            viewHolder.tvXiang.setTextColor(ContextCompat.getColor(mContext, R.color.gray_cccccc));
            viewHolder.tvRules.setTextColor(ContextCompat.getColor(mContext, R.color.gray_cccccc));

            // Both status branches hide the red divider and show the gray one.
            viewHolder.divRed.setVisibility(View.GONE);
            viewHolder.divGray.setVisibility(View.VISIBLE);

            viewHolder.tvCouponName.setTextColor(ContextCompat.getColor(mContext, R.color.gray_cccccc));
            viewHolder.tvCouponTime.setTextColor(ContextCompat.getColor(mContext, R.color.gray_cccccc));

            viewHolder.tvGoToUse.setVisibility(View.GONE);
        }

        // Tapping the time text or anywhere on the row container opens the same detail callback
        // with the parent entity.
        viewHolder.tvCouponTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lisener.onItemDetail(entity);
            }
        });

        viewHolder.viewContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lisener.onItemDetail(entity);
            }
        });
    }

    /**
     * onItemDetail and onItemGoToUse are fired from the outer rows. onItemDetailRepeatArea is
     * fired only by the inner adapter, with the inner coupon bean.
     */
    public interface onGoToUseListener {
        void onItemDetail(CouponPackageCouponListRespEntity.DataBean.UserCouponVoBean entity);

        void onItemGoToUse();

        void onItemDetailRepeatArea(CouponPackageCouponListRespEntity.DataBean.UserCouponVoBean.CouponVoBean entity);
    }

    /**
     * Holds the views found in createViewHolder, so bindView avoids repeated lookups.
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

        //券重复区域页面显示组件
        public LinearLayout llRepeatErea;
        public ListView lvRepeat;
        public TextView tvSumCount;
        public TextView tvActionExpand;
        //不可用标签
        public ImageView ivUnableTag;
        /**
         * The whole row (list_item), used as the detail click target.
         */
        public View viewContainer;
        /**
         * The bar that toggles the nested list; a listener is attached only when the repeat area
         * is shown.
         */
        public View rlBottomAction;
    }
}

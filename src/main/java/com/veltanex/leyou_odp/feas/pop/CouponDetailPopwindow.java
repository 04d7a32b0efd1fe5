/*
 * Shows a full-screen popup with one coupon's name, validity period and the product group it
 * applies to. The constructor fills the views from the user-coupon bean when it is non-null, and
 * otherwise from the nested coupon bean. Two initDataInPop overloads do the same work on the two
 * bean types. The close icon and the outside area both dismiss the popup.
 */
package com.veltanex.leyou_odp.feas.pop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.network.retrofit.response.CouponPackageCouponListRespEntity;

public class CouponDetailPopwindow extends PopupWindow {

    private View mMenuView;

    private final TextView tvName;
    private final TextView tvCouponTimePop;
    private final TextView tvCouponLimitGoodsPop;


    /**
     * At least one of the two beans must be non-null: when userCouponBean is null, couponBean is
     * dereferenced without a check.
     */
    public CouponDetailPopwindow(Context context, CouponPackageCouponListRespEntity.DataBean.UserCouponVoBean userCouponBean, CouponPackageCouponListRespEntity.DataBean.UserCouponVoBean.CouponVoBean couponBean) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mMenuView = inflater.inflate(R.layout.layout_coupon_detail_item_divided_popwindow, null);

        tvName  = (TextView) mMenuView.findViewById(R.id.tv_coupon_name_pop);
        tvCouponTimePop  = (TextView) mMenuView.findViewById(R.id.tv_coupon_time_pop);
        tvCouponLimitGoodsPop  = (TextView) mMenuView.findViewById(R.id.tv_coupon_limit_goods_pop);


        // The static type of the argument picks the overload, so each branch reads its fields from
        // a different bean class.
        if (userCouponBean!=null){
            initDataInPop(userCouponBean);
        }else {
            initDataInPop(couponBean);
        }

        mMenuView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                CouponDetailPopwindow.this.dismiss();

            }
        });

        mMenuView.findViewById(R.id.view_click_close).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                CouponDetailPopwindow.this.dismiss();

            }
        });

        // 设置弹出窗体的View
        this.setContentView(mMenuView);
        // 设置弹出窗体的宽
        this.setWidth(LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(LayoutParams.MATCH_PARENT);
        // 设置弹出窗体可获得焦点
        this.setFocusable(true);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.PopupAnimation_bottom);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0x4D000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);

    }


    /**
     * Fills the three texts from a user-coupon bean. A null or empty product group shows a fixed
     * text saying the coupon is not limited to any product and every product can use it.
     */
    private void initDataInPop(CouponPackageCouponListRespEntity.DataBean.UserCouponVoBean bean) {
        tvName.setText(bean.couponName);
        tvCouponTimePop.setText(bean.startEndTime);
        if (TextUtils.isEmpty(bean.productGroupName)){
            tvCouponLimitGoodsPop.setText("不限定商品，所有商品都可以使用");
        }else {
            tvCouponLimitGoodsPop.setText(bean.productGroupName);
        }
    }

    /**
     * Same fill as the other overload, but for the coupon bean, because the two bean classes are
     * separate types that use the same field names.
     */
    private void initDataInPop(CouponPackageCouponListRespEntity.DataBean.UserCouponVoBean.CouponVoBean bean) {
        tvName.setText(bean.couponName);
        tvCouponTimePop.setText(bean.startEndTime);
        if (TextUtils.isEmpty(bean.productGroupName)){
            tvCouponLimitGoodsPop.setText("不限定商品，所有商品都可以使用");
        }else {
            tvCouponLimitGoodsPop.setText(bean.productGroupName);
        }
    }

}

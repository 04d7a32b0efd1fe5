/*
 * Shows a bottom popup where the user picks one order-cancel reason from a RadioGroup and submits
 * it. Checking a button maps its id to a fixed reason text and turns the submit view red and
 * enabled. Submit hands that text to the listener but does not dismiss the popup, so closing after
 * submit is left to the caller. The close icon and the empty area dismiss without a callback.
 */
package com.veltanex.leyou_odp.feas.pop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;

/**
 * 订单取消原因选择弹窗
 */
public class DsdOrderCancelPopwindow extends PopupWindow {

    private View mMenuView;
    private final RadioGroup rg;
    /**
     * Stays null until one of the five mapped radio buttons is checked. A checked id outside those
     * five leaves the previous reason in place.
     */
    private String cancelRemark;
    private final TextView tvSubmit;

    public DsdOrderCancelPopwindow(Context context, PopSubListener subListener) {
        super();
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = mInflater.inflate(R.layout.layout_dsd_order_cancel_popwindow, null);
        rg = (RadioGroup) mMenuView.findViewById(R.id.rg_horizontal_demo);
        // The submit action is bound to the view with id tv_cancel; the layout's close control is
        // iv_close.
        tvSubmit = (TextView) mMenuView.findViewById(R.id.tv_cancel);
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The submit view's style and enabled state change on every check and are never
                // reset here. Once any reason is checked, submit stays enabled.
                tvSubmit.setBackgroundResource(R.drawable.shape_round_20dp_bg_red_bt);
                tvSubmit.setEnabled(true);
                if (checkedId == R.id.rb_zzxxtxcw) {
                    cancelRemark = "地址信息填写错误";
                } else if (checkedId == R.id.rb_bxyl) {
                    cancelRemark = "不想要了";
                } else if (checkedId == R.id.rb_spcxdx) {
                    cancelRemark = "商品错选/多选";
                } else if (checkedId == R.id.rb_spwh) {
                    cancelRemark = "商品无货";
                } else if (checkedId == R.id.rb_spjj) {
                    cancelRemark = "商品降价";
                }
            }
        });

        // 取消普通选择点击事件
        mMenuView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // 点击空白位置的关闭显示选择
        mMenuView.findViewById(R.id.view_click_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the current reason only, and the popup stays open. If submit can be
                // tapped before any check, the listener receives null.
                if (subListener != null) subListener.onSub(cancelRemark);
            }
        });

        this.setContentView(mMenuView);
        //设置宽和高
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.PopupAnimation_bottom);
        //设置半透明背景颜色
        ColorDrawable dw = new ColorDrawable(0x4D000000);
        this.setBackgroundDrawable(dw);
    }

    /**
     * Receives the chosen reason as display text, not as a radio button id.
     */
    public interface PopSubListener {
        void onSub(String cancelRemark);
    }

}

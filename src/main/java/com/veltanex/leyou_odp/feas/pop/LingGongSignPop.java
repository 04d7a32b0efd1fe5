/*
 * Shows a full-screen, half-transparent confirmation popup that displays a money amount, with a
 * cancel button that runs listenerLater and an OK button that runs listener, each also closing the
 * popup.
 */
package com.veltanex.leyou_odp.feas.pop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;

public class LingGongSignPop extends PopupWindow {

    private final TextView tvMoney;
    private Context mContext;
    private final View mMenuView;

    public LingGongSignPop(Context context, View.OnClickListener listener, String money, View.OnClickListener listenerLater) {
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mMenuView = inflater.inflate(R.layout.ling_gong_sign_pop, null);

        // tvMoney is looked up and shows the money argument.
        tvMoney = mMenuView.findViewById(R.id.tv_money);
        tvMoney.setText(money);
        
        mMenuView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel runs the caller's handler before dismissing.
                listenerLater.onClick(view);
                dismiss();
            }
        });

        mMenuView.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // OK dismisses first and only then runs the caller's handler.
                dismiss();
                listener.onClick(view);
            }
        });
        
        // 设置弹出窗体的View
        this.setContentView(mMenuView);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.PopupAnimation_bottom);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0x4d000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
    }
}

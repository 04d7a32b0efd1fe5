/*
 * Shows a cash-out SMS code confirmation popup like CashOutVarifyCodePopwindow, but with its own
 * layout. The phone number and amount are passed in directly instead of coming from a SendSMSCode
 * result, and no fee amount is shown. On a complete code it passes the code to the caller's
 * listener, hides the keyboard using the activity's window token and dismisses itself. The close
 * icon only dismisses.
 */
package com.veltanex.leyou_odp.feas.pop;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.view.VerifyCodeView;

public class CashOutVarifyCodePopwindowTongLian extends PopupWindow {

    private final Context mContext;

    private final View mMenuView;
    private final VerifyCodeView vcView;

    private final InputCompleteListenr listener;

    private boolean focus = true;

    private final TextView tvTips;
    private final TextView tvCashOutAmount;
    private final TextView tvServerFeeRatio;

    private final RelativeLayout rlServerFeeRatio;
    private final TextView rlServerFeeRatioAlert;
    private final ImageView iv_close;

    /**
     * An Activity is needed because the completion callback reads its window token; mobile and amt
     * are shown exactly as given, so amt "50" appears as "¥50".
     */
    public CashOutVarifyCodePopwindowTongLian(final Activity context, String mobile, String amt, final InputCompleteListenr listener) {
        this.mContext = context;
        this.listener = listener;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mMenuView = inflater.inflate(R.layout.layout_cash_out_carify_code_pop_tl, null);
        tvTips = (TextView) mMenuView.findViewById(R.id.tv_varify_code_tips);
        tvCashOutAmount = (TextView) mMenuView.findViewById(R.id.tv_cash_out_amount);

        tvServerFeeRatio = (TextView) mMenuView.findViewById(R.id.tv_server_fee_ratio);

        vcView = (VerifyCodeView) mMenuView.findViewById(R.id.verify_code_view);

        rlServerFeeRatio = (RelativeLayout) mMenuView.findViewById(R.id.rl_server_fee_ratio);
        rlServerFeeRatioAlert = (TextView) mMenuView.findViewById(R.id.tv_server_fee_ratio_alert);
        iv_close = (ImageView) mMenuView.findViewById(R.id.iv_close);

        tvTips.setText("请输入验证码\n验证码已发送至 " + mobile);
        tvCashOutAmount.setText("¥" + amt);
        // The fee ratio text is cleared rather than filled, since this constructor receives no fee
        // data.
        tvServerFeeRatio.setText("");

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing here reports nothing to the listener, so the caller gets no code.
                CashOutVarifyCodePopwindowTongLian.this.dismiss();
            }
        });

        vcView.setInputCompleteListener(new VerifyCodeView.InputCompleteListener() {
            @Override
            public void inputComplete() {
                // The listener runs while the popup is still showing; the keyboard is hidden and
                // the popup dismissed only afterwards.
                listener.onInputComplete(vcView.getEditContent());
                // 隐藏系统键盘
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides the keyboard by the activity window's token rather than toggling it.
                imm.hideSoftInputFromWindow(context.getWindow().getDecorView().getWindowToken(), 0);
                CashOutVarifyCodePopwindowTongLian.this.dismiss();
            }

            // Does nothing, so only a complete code is reported.
            @Override
            public void invalidContent() {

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
     * Receives the entered code as a string.
     */
    public interface InputCompleteListenr {
        public void onInputComplete(String content);
    }


}

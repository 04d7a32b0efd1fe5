/*
 * Shows a full-screen popup that slides in from the bottom, telling the user which mobile number a
 * verification code was sent to and what amount is involved. It collects the code through a
 * VerifyCodeView. When that view reports complete input, the code goes to InputCompleteListenr,
 * then the soft keyboard is hidden from the activity's window and the popup dismisses itself. The
 * close icon dismisses the popup without calling the listener.
 */
package com.veltanex.leyou_odp.feas.pop;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.view.VerifyCodeView;

public class FastPayVarifyCodePopwindowTongLian extends PopupWindow {

    private final View mMenuView;
    private final TextView tvTips;
    private final TextView tvCashOutAmount;
    private final TextView tvServerFeeRatio;
    private final VerifyCodeView vcView;
    private final RelativeLayout rlServerFeeRatio;
    private final TextView rlServerFeeRatioAlert;
    private final ImageView iv_close;

    /**
     * Needed in the completion callback to look up the input method service.
     */
    private final Context mContext;
    private boolean focus = true;

    private final InputCompleteListenr listener;

    public interface InputCompleteListenr {
        void onInputComplete(String text);
    }


    /**
     * @param context          Activity context
     * @param mobile           手机号
     * @param itemService      金额
     */
    public FastPayVarifyCodePopwindowTongLian(Activity context, String mobile, String itemService, final InputCompleteListenr listener) {
        super();
        this.mContext = context;
        // Must be non-null, because the completion callback calls it without a check.
        this.listener = listener;

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        //获取自定义布局文件的视图
        mMenuView = inflater.inflate(R.layout.layout_cash_out_carify_code_pop_tl_fast_pay, null);

        tvTips = (TextView) mMenuView.findViewById(R.id.tv_varify_code_tips);
        tvCashOutAmount = (TextView) mMenuView.findViewById(R.id.tv_cash_out_amount);
        tvServerFeeRatio = (TextView) mMenuView.findViewById(R.id.tv_server_fee_ratio);
        vcView = (VerifyCodeView) mMenuView.findViewById(R.id.verify_code_view);
        rlServerFeeRatio = (RelativeLayout) mMenuView.findViewById(R.id.rl_server_fee_ratio);
        rlServerFeeRatioAlert = (TextView) mMenuView.findViewById(R.id.tv_server_fee_ratio_alert);
        iv_close = (ImageView) mMenuView.findViewById(R.id.iv_close);

        // Both values are inserted verbatim. An itemService of "100.00" shows "¥100.00", and a
        // null would show "null".
        tvTips.setText("请输入验证码\n验证码已发送至 " + mobile);
        tvCashOutAmount.setText("¥" + itemService);
        // The fee-ratio text is always cleared here; nothing in this class sets it again.
        tvServerFeeRatio.setText("");
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        vcView.setInputCompleteListener(new VerifyCodeView.InputCompleteListener() {
            @Override
            public void inputComplete() {
                // The order matters: the listener receives the code first, and only then is the
                // keyboard hidden and the popup dismissed.
                listener.onInputComplete(vcView.getEditContent());
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is hidden with the hosting activity's decor-view token. This is why
                // the constructor takes an Activity rather than a plain Context: it needs
                // getWindow.
                imm.hideSoftInputFromWindow(context.getWindow().getDecorView().getWindowToken(), 0);
                dismiss();
            }

            @Override
            public void invalidContent() {
            }
        });

        //设置自定义布局
        this.setContentView(mMenuView);
        //设置开启宽度
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置开启高度
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置可获取焦点
        this.setFocusable(true);
        //设置开启动画
        this.setAnimationStyle(R.style.PopupAnimation_bottom);
        //设置开启关闭背景透明
        ColorDrawable dw = new ColorDrawable(0x4d000000);
        //开启背景绘图
        this.setBackgroundDrawable(dw);

    }
}

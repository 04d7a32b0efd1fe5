/*
 * Builds a full-screen popup around a verification-code input for the bank-card unbind step. When
 * the code view reports that the code is fully entered, the constructor's callback passes the text
 * to the caller's InputCompleteListenr and then toggles the soft keyboard. The popup never
 * dismisses itself, so the caller decides when to close it.
 */
package com.veltanex.leyou_odp.feas.pop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.view.VerifyCodeView;

public class BankCardBindOffPopwindow extends PopupWindow {

    private final Context mContext;

    private final View mMenuView;

    private final VerifyCodeView vcView;
    private final InputCompleteListenr listener;

    private boolean focus = true;

    private final TextView tvTips;

    /**
     * The listener must be non-null, because the completion callback calls it without a check; the
     * context is kept so that callback can reach the input method service.
     */
    public BankCardBindOffPopwindow(Context context, final InputCompleteListenr listener) {
        this.mContext = context;
        this.listener = listener;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mMenuView = inflater.inflate(R.layout.layout_bind_off_carify_code_pop, null);
        tvTips = mMenuView.findViewById(R.id.tv_varify_code_tips);

        vcView = mMenuView.findViewById(R.id.verify_code_view);
        vcView.setInputCompleteListener(new VerifyCodeView.InputCompleteListener() {
            @Override
            public void inputComplete() {
                // The caller gets the code before the keyboard changes, so any work it starts runs
                // while the popup is still showing.
                listener.onInputComplete(vcView.getEditContent());
                // 隐藏系统键盘
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                // toggleSoftInput flips whatever state the keyboard is in rather than acting on a
                // particular window.
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }

            // This callback does nothing, so the caller hears only about completed input.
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
     * Single-method callback that receives the entered code as a string.
     */
    public interface InputCompleteListenr {
        public void onInputComplete(String content);
    }
}

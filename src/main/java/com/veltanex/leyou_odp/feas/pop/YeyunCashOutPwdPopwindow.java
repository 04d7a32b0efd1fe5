/*
 * Shows a full-screen, dimmed popup with a password panel pinned to the bottom, used before a
 * cash-out to a bank card. The panel height is computed from the screen height, and the window
 * resizes when the soft keyboard opens. When PasswordView reports that input is finished, the
 * entered string goes to InputCompleteListenr and the popup closes. The close icon only dismisses
 * and sends no callback.
 */
package com.veltanex.leyou_odp.feas.pop;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.listener.OnPasswordInputFinish;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.veltanex.leyou_odp.feas.view.PasswordView;

/**
 * Describe: 输入密码弹窗，页允提现到银行卡
 */
public class YeyunCashOutPwdPopwindow extends PopupWindow {
    private final Context mContext;
    private final View mMenuView;
    private PasswordView pwdView;
    private final InputCompleteListenr listener;
    private RelativeLayout rlContainer;
    private ImageView iv_close;
    private boolean focus = true;

    /**
     * Needs an Activity, whose inflater service loads the popup layout.
     */
    public YeyunCashOutPwdPopwindow(Activity context, InputCompleteListenr inputCompleteListenr) {
        mContext = context;
        listener = inputCompleteListenr;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

        //键盘状态
        YeyunCashOutPwdPopwindow.this.setSoftInputMode(YeyunCashOutPwdPopwindow.this.INPUT_METHOD_NEEDED);
        @SuppressWarnings("static-access")
        int softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
        // This call replaces the mode set just above, so the window resizes for the soft keyboard
        // instead of being covered.
        YeyunCashOutPwdPopwindow.this.setSoftInputMode(softInputMode);

        mMenuView = inflater.inflate(R.layout.layout_cash_out_pwd_pop_yeyun, null);
        rlContainer = (RelativeLayout) mMenuView.findViewById(R.id.rl_container);

        //设置高度
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (UiUtils.getScreenHeight(context) / 2) + 150);
        // Height is half the screen height plus 150 px, using integer division. On a 1920 px
        // screen that is 960 + 150 = 1110 px. The panel is aligned to the bottom of the
        // full-screen content.
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rlContainer.setLayoutParams(params);

        pwdView = (PasswordView) mMenuView.findViewById(R.id.pwd_view);
        iv_close = (ImageView) mMenuView.findViewById(R.id.iv_close);

        //点击叉叉
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        //输入回调
        pwdView.setOnFinishInput(new OnPasswordInputFinish() {
            @Override
            public void inputFinish() {
                // The password is passed before dismissing, so the listener gets it while the
                // popup still shows; the listener must not be null.
                listener.onInputComplete(pwdView.getStrPassword());
                dismiss();
            }
        });

        // 设置弹出窗体的View
        this.setContentView(mMenuView);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // Uses the same bottom slide animation and dimmed backdrop as the card-choice popups in
        // this package.
        this.setAnimationStyle(R.style.PopupAnimation_bottom);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0x4d000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
    }

    /**
     * Implemented by the caller to receive the finished password string.
     */
    public interface InputCompleteListenr {

        void onInputComplete(String pwd);
    }

}

/*
 * Shows a full-screen popup that slides in from the bottom, where the user asks for a verification
 * code for a given phone number and then submits the code they typed. The constructor stores the
 * hosting activity and builds every view at once. The get-code button checks the phone and calls
 * requestCaptcha, which sends the phone and the app's colaNum through Retrofit. On success it
 * disables the button and starts a countdown on it. The submit button checks only the length of
 * the typed code and hands it to PopSubmitClickListener.
 */
package com.veltanex.leyou_odp.feas.pop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.response.BaseEntity;
import com.veltanex.leyou_odp.feas.tools.CountDownTimerUtils;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.veltanex.leyou_odp.feas.youda_module.AppContext;

import java.util.HashMap;
import java.util.Map;

public class FaDaDaAccountOpenCapthaPop extends PopupWindow {

    private View mMenuView;
    /**
     * Kept so the asynchronous request callback can turn the activity's progress indicator off and
     * show messages after the constructor has returned.
     */
    private final BaseHttpActivity activity;
    private TextView tvGetCaptcha;
    private TextView etCaptcha;


    public FaDaDaAccountOpenCapthaPop(final BaseHttpActivity activity, final PopSubmitClickListener listener, final String phone) {
        super();
        this.activity = activity;
        // The phone is not stored in a field; the get-code click handler captures it.
        initViews(activity, listener, phone);
    }


    private void initViews(final BaseHttpActivity activity, final PopSubmitClickListener listener, final String phone) {

        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        //获取自定义布局文件
        mMenuView = inflater.inflate(R.layout.layout_fadada_captcha_popwindow, null);

        mMenuView.findViewById(R.id.view_click_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tvGetCaptcha = (TextView) mMenuView.findViewById(R.id.tv_get_captcha);
        etCaptcha = (TextView) mMenuView.findViewById(R.id.et_capthca);

        //获取验证码
        tvGetCaptcha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone must be non-empty and exactly 11 characters long, or no request is
                // sent. Only the length is checked, not the digits: a 10-character number shows
                // the error, while any 11 characters pass.
                if (TextUtils.isEmpty(phone) || phone.length() != 11) {
                    UiUtils.showCrouton(activity, "手机号格式错误");
                    return;
                }
                requestCaptcha(phone);
            }
        });

        //确定验证码
        mMenuView.findViewById(R.id.tv_pop_captcha_sub).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code must be exactly 6 characters long, and only the length is checked, so
                // "abc123" passes. Checking the real value is left to the listener.
                if (TextUtils.isEmpty(etCaptcha.getText().toString()) || etCaptcha.getText().toString().length() != 6) {
                    UiUtils.showCrouton(activity, "请填入6位验证码");
                    return;
                }
                // With a null listener, submit does nothing. The popup is not dismissed here in
                // either case, so closing it is up to the caller or the close area.
                if (listener != null) {
                    listener.onSubmit(etCaptcha.getText().toString());
                }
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


    public interface PopSubmitClickListener {
        void onSubmit(final String captcha);
    }

    //请求验证码
    private void requestCaptcha(String phone) {

        //显示进度条
        activity.setProgressShown(true);
        //添加参数
        Map<String, String> map = new HashMap<String, String>();
        // Both parameters are sent in one map. colaNum comes from the global AppContext singleton
        // rather than from the caller.
        map.put("phone", phone);
        map.put("colaNum", AppContext.getInstance().getColaNum());
        // enqueue runs asynchronously. The progress indicator switched on just before this call is
        // switched off in both the success and the failure callback.
        RetrfitUtil.getRetrfitInstance(activity).create(API.ApiFaDaDaCapthca.class).getCall(map).enqueue(new MyRetrfitCallback<BaseEntity>(activity) {
            @Override
            public void onApiSuccess(BaseEntity responseEntity) {
                activity.setProgressShown(false);
                // The button is disabled before the countdown is started. CountDownTimerUtils
                // receives the button, a total of 60*1000 ms (60 s) and a 1000 ms step.
                tvGetCaptcha.setEnabled(false);
                CountDownTimerUtils downTimerUtils = new CountDownTimerUtils(tvGetCaptcha, 60*1000, 1000);
                downTimerUtils.start();
                UiUtils.showCrouton(activity, responseEntity.message);
            }

            @Override
            public void onApiOrHttpFailure(String errMsg) {
                // On failure the button stays enabled, so the user can request again at once.
                activity.setProgressShown(false);
                UiUtils.showCrouton(activity, errMsg);
            }
        });
    }

}

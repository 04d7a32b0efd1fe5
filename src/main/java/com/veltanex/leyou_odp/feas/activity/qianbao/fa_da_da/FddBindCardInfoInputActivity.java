/*
 * Gathers a cardholder's name, ID number, phone number and SMS code, and requests that code from
 * the FaDaDa captcha endpoint. One click handler serves both the get-code and submit buttons. The
 * code button validates only the phone before calling requestCaptcha, whose success starts a
 * 60-second countdown on that button. Submit validates all four fields in a fixed order, and a
 * validated click ends in requestSubmitAll. A text watcher over the four fields keeps the submit
 * button enabled or disabled.
 */
package com.veltanex.leyou_odp.feas.activity.qianbao.fa_da_da;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;
import com.veltanex.leyou_odp.feas.listener.EditStatusListener;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.response.BaseEntity;
import com.veltanex.leyou_odp.feas.tools.CountDownTimerUtils;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.veltanex.leyou_odp.feas.youda_module.AppContext;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

public class FddBindCardInfoInputActivity extends BaseHttpActivity implements View.OnClickListener {

    private EditText etName, etIdNum, etPhone, etCaptcha;
    private TextView tvGetCaptcha, tvSubmit;
    private TextView tvErrorTip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fdd_bind_card_info_input);
        setActionBarTitle("绑定银行卡");
        ((TextView) findViewById(R.id.tv_type)).setText("请输入持卡人信息");
        etName = (EditText) findViewById(R.id.et_name);
        etIdNum = (EditText) findViewById(R.id.et_id_num);
        etPhone = (EditText) findViewById(R.id.et_phone);
        // The view id is spelled et_capthca in the layout, so it must stay that way here.
        etCaptcha = (EditText) findViewById(R.id.et_capthca);
        tvGetCaptcha = (TextView) findViewById(R.id.tv_get_captcha);
        tvErrorTip = (TextView) findViewById(R.id.tv_error_tip);
        tvSubmit = (TextView) findViewById(R.id.tv_submit);

        // Hints are set in code, so these strings override any hint the shared layout defines for
        // the same fields.
        etName.setHint("请输入持卡人姓名");
        etIdNum.setHint("请输入持卡人身份证号");
        etPhone.setHint("请输入持卡人手机号");
        etCaptcha.setHint("请输入短信验证码");

        tvGetCaptcha.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);

        // All four fields feed the watcher, so the submit button stays disabled until each one has
        // text.
        new EditStatusListener.textChangeListener(tvSubmit)
                .addAllEditText(etName, etIdNum, etPhone, etCaptcha);
        EditStatusListener.setChangeListener(new EditStatusListener.IEditTextChangeListener() {
            @Override
            public void textChange(boolean isNotNull) {
                if (isNotNull) {
                    tvSubmit.setBackgroundResource(R.drawable.full_rounded_42dp_height_shape);
                    tvSubmit.setEnabled(true);
                } else {
                    tvSubmit.setBackgroundResource(R.drawable.full_rounded_42dp_height_shape_unabled);
                    tvSubmit.setEnabled(false);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_get_captcha:
                // The code request needs only the phone; name and ID number may still be empty at
                // this point.
                if (TextUtils.isEmpty(etPhone.getText().toString())) {
                    UiUtils.showCrouton(getActivity(), "请填写手机号码");
                    return;
                }
                // The check counts characters, not digits: "138001380" (9 chars) is rejected,
                // while any 11-character input passes.
                if (etPhone.getText().toString().length() != 11) {
                    UiUtils.showCrouton(getActivity(), "请填写11位手机号码");
                    return;
                }
                requestCaptcha();
                break;
            case R.id.tv_submit:
                // Submit checks run phone, name, ID number, then captcha, and each stops at the
                // first failure with its own banner.
                if (TextUtils.isEmpty(etPhone.getText().toString())) {
                    UiUtils.showCrouton(getActivity(), "请填写手机号码");
                    return;
                }
                if (etPhone.getText().toString().length() != 11) {
                    UiUtils.showCrouton(getActivity(), "请填写11位手机号码");
                    return;
                }
                if (TextUtils.isEmpty(etName.getText().toString())) {
                    UiUtils.showCrouton(getActivity(), "请填写操作人姓名");
                    return;
                }
                if (TextUtils.isEmpty(etIdNum.getText().toString())) {
                    UiUtils.showCrouton(getActivity(), "请填写操作人身份证号码");
                    return;
                }
                if (TextUtils.isEmpty(etCaptcha.getText().toString())) {
                    UiUtils.showCrouton(getActivity(), "请填写短信验证码");
                    return;
                }
                // The captcha must be exactly 6 characters; "12345" is rejected here before any
                // request.
                if (etCaptcha.getText().toString().length() != 6) {
                    UiUtils.showCrouton(getActivity(), "请填写6位短信验证码");
                    return;
                }
                requestSubmitAll();
                break;
        }
    }

    private void requestCaptcha() {
        setProgressShown(true);
        Map<String, String> mParam = new HashMap<>();
        mParam.put("phone", etPhone.getText().toString());
        // The account number is sent under the key colaNum.
        mParam.put("colaNum", AppContext.getInstance().getColaNum());
        Call<BaseEntity> apkCall =
                RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiFaDaDaCapthca.class).getCall(mParam);
        apkCall.enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {
            @Override
            public void onApiSuccess(BaseEntity response) {
                setProgressShown(false);
                // The button is disabled before the countdown starts, so a second tap cannot fire
                // another request; 60000 ms at 1000 ms steps gives 60 ticks.
                tvGetCaptcha.setEnabled(false);
                new CountDownTimerUtils(tvGetCaptcha, 60000L, 1000L).start();
                // The server's own message is shown on success instead of fixed text.
                UiUtils.showCrouton(getActivity(), response.message);
            }

            @Override
            public void onApiOrHttpFailure(String errorMsg) {
                // On failure the button stays enabled with no countdown, so the user can retry
                // right away.
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), errorMsg);
            }
        });
    }

    private void requestSubmitAll() {
    }

}

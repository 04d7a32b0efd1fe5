/*
 * Lets the user confirm a wallet binding by SMS-style code against the phone number stored in
 * preferences, which is shown masked and cannot be edited. Tapping the code button calls
 * requestCaptcha, which stores the trace number and transaction date returned by the server and
 * starts the countdown. Tapping confirm calls requestBind, which sends those two values back with
 * the typed code and the stored biz user id. On success it saves the bind flag "1" and closes the
 * screen, so the code request must succeed before confirm for the trace values to be set.
 */
package com.veltanex.leyou_odp.feas.activity.tong_lian_wallet.sale_power_enhance;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;
import com.veltanex.leyou_odp.feas.network.MyCleanRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtilConverterClean;
import com.veltanex.leyou_odp.feas.network.retrofit.response.ActWalletBindCaptchaRespEntity;
import com.veltanex.leyou_odp.feas.response.BaseEntity;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.veltanex.leyou_odp.feas.view.CountDownButton;
import com.veltanex.leyou_odp.feas.youda_module.AppContext;

import java.util.HashMap;
import java.util.Map;

public class CxtBindYstActivity extends BaseHttpActivity {

    private TextView tvSub;
    private EditText etPhone;
    private EditText etCaptcha;
    private CountDownButton btCaptha;
    /**
     * Trace number and transaction date from the last successful code request; both stay null
     * until one succeeds and are passed unchanged to the bind call.
     */
    private String mTraceNum;
    private String mTransDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_cxt_bind_yst);
        tvSub = (TextView) this.findViewById(R.id.tv_confirm_bind_or_unbind);
        etPhone = (EditText) this.findViewById(R.id.et_phone_bind_phone);
        etCaptcha = (EditText) this.findViewById(R.id.et_phone_bind_captha);
        btCaptha = (CountDownButton) this.findViewById(R.id.bt_captcha);
        setActionBarTitle("身份认证");

        tvSub.setText("确定");

        String phone = PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.TONG_LIAN_BIND_PHONE, "");
        // The mask keeps the first three digits and adds eight asterisks, so the shown value is
        // 11 characters long (3 + 8) whenever at least three characters are stored. This lets the
        // 11-character checks below pass even though the real number is hidden.
        phone = phone.length() >= 3 ? phone.substring(0, 3) + "********" : phone;
        etPhone.setText(phone);
        UiUtils.setEditTextEnable(false, etPhone);
        etCaptcha.setFocusable(true);
        btCaptha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is disabled, so this checks the masked preference value: an empty
                // stored number shows the first message, and a stored "12" is shown as "12" and
                // fails the length check with the second.
                if (TextUtils.isEmpty(etPhone.getText().toString())) {
                    UiUtils.showCrouton(getActivity(), "请输入绑定手机号码");
                    return;
                }
                if (etPhone.getText().toString().length() != 11) {
                    UiUtils.showCrouton(getActivity(), "请输入正确的绑定手机号码");
                    return;
                }
                requestCaptcha();

            }
        });
        tvSub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code is checked first, so an empty code is reported even when the phone
                // number is also invalid.
                if (TextUtils.isEmpty(etCaptcha.getText().toString())) {
                    UiUtils.showCrouton(getActivity(), "请填写验证码");
                    return;
                }
                if (TextUtils.isEmpty(etPhone.getText().toString())) {
                    UiUtils.showCrouton(getActivity(), "请输入绑定手机号码");
                    return;
                }
                if (etPhone.getText().toString().length() != 11) {
                    UiUtils.showCrouton(getActivity(), "请输入正确的绑定手机号码");
                    return;
                }
                requestBind();

            }
        });
    }

    /**
     * Sends the bind request with the stored biz user id, the trace values from requestCaptcha and
     * the typed code. If confirm is tapped before any successful code request, the trace values
     * are sent as null.
     */
    private void requestBind() {
        setProgressShown(true);
        Map<String, String> map = new HashMap<>();
        map.put("bizUserId", PreferenceSettings.getSettingString(getActivity(),
                PreferenceSettings.SettingsField.TONG_LIAN_BIZ_USER_ID, ""));
        map.put("tranceNum", mTraceNum);
        map.put("transDate", mTransDate);
        map.put("verificationCode", etCaptcha.getText().toString());
        RetrfitUtilConverterClean.getRetrfitInstance(getActivity()).create(API.ApiActWalletBindConfirm.class)
                .getCall(map)
                .enqueue(new MyCleanRetrfitCallback<BaseEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(BaseEntity response) {
                        setProgressShown(false);
                        // Only the code "0" counts as success; any other code shows the server's
                        // own message and leaves the screen open for another try.
                        if (!TextUtils.equals(response.code, "0")) {
                            UiUtils.showCrouton(getActivity(), response.message);
                            return;
                        }
                        UiUtils.showCrouton(getActivity(), "绑定成功");
                        // Saving "1" under the bind key is the only local record of the binding,
                        // and finish() then closes the screen.
                        PreferenceSettings.setSettingString(getActivity(),
                                PreferenceSettings.SettingsField.CXT_YST_BIND, "1");
                        finish();
                    }

                    @Override
                    public void onApiOrHttpFailure(String errorMsg) {
                        setProgressShown(false);
                        UiUtils.showCrouton(getActivity(), errorMsg);

                    }
                });
    }

    /**
     * Asks for a code using the customer number from the app context. The button's countdown
     * starts only after the server answers with code "0" and the account is not already bound.
     */
    private void requestCaptcha() {
        setProgressShown(true);
        Map<String, String> map = new HashMap<>();
        map.put("customerId", AppContext.getInstance().getColaNum());
        RetrfitUtilConverterClean.getRetrfitInstance(getActivity()).create(API.ApiActWalletBindCaptcha.class)
                .getCall(map)
                .enqueue(new MyCleanRetrfitCallback<ActWalletBindCaptchaRespEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(ActWalletBindCaptchaRespEntity response) {
                        setProgressShown(false);
                        if (!TextUtils.equals(response.code, "0")) {
                            UiUtils.showCrouton(getActivity(), response.message);
                            return;
                        }
                        // The trace values are saved before the bound check, so they are kept even
                        // when the server reports an existing binding.
                        mTraceNum = response.data.tranceNum;
                        mTransDate = response.data.transDate;
                        // An already bound account gets a message and no countdown, so the user is
                        // not told to wait for a code.
                        if (TextUtils.equals("1", response.data.isBind)) {//已绑定
                            UiUtils.showCrouton(getActivity(), "已绑定,无需绑定，请刷新页面");
                            return;
                        }
                        // Starting only when the button has finished avoids restarting a countdown
                        // that is still running.
                        if (btCaptha.isFinish()) {
                            btCaptha.start();
                        }
                    }

                    @Override
                    public void onApiOrHttpFailure(String errorMsg) {
                        setProgressShown(false);
                        UiUtils.showCrouton(getActivity(), errorMsg);
                    }
                });

    }

    /**
     * Cancels a countdown that is still running so that it does not keep ticking after the screen
     * is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!btCaptha.isFinish()) {
            btCaptha.cancel();
        }
    }
}

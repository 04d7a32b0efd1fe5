/*
 * Lets the user bind a phone number to, or unbind it from, the account whose biz user id is stored
 * in preferences. The "type" intent extra picks the mode. onCreate sets up the screen for that
 * mode and wires two buttons. The captcha button checks the phone field and calls requestCaptcha.
 * The submit button checks both fields and calls requestBindPhone or requestUnbindPhone. Each
 * request sends a map with bizUserId and a fixed platSource, and hides the progress indicator on
 * both success and failure. The bound number lives in preferences: unbind reads it from there, and
 * a successful bind or unbind writes it back.
 */
package com.veltanex.leyou_odp.feas.activity.tong_lian_wallet;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.response.BaseEntity;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.veltanex.leyou_odp.feas.view.CountDownButtonRedOutLine;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class TongLianWalletPhoneBindOrUnbindActivity extends BaseHttpActivity {

    /**
     * These two values are the expected values of the "type" extra; a missing or different extra
     * matches neither branch in onCreate, so the layout keeps its defaults and the submit button
     * sends nothing.
     */
    public static final String TYPE_VALUE_BIND = "TongLianWalletPhone_TYPE_VALUE_BIND";
    public static final String KEY_BIZ_ID = "PayAccountOpenPhoneBindActivity_KEY_BIZ_ID";
    public static final String TYPE_VALUE_UNBIND = "TongLianWalletPhone_TYPE_VALUE_UNBIND";

    private String type;
    private EditText etPhone;
    private EditText etCaptcha;
    private TextView tvSub;
    private CountDownButtonRedOutLine btCaptha;
    /**
     * Read once in onCreate with an empty-string default and sent unchanged in all three requests.
     */
    private String bizUserId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tong_lian_wallet_phone_bind_or_unbind);
        // Read before any view setup because the mode branch below and every later request compare
        // against it.
        type = getIntent().getStringExtra("type");
        bizUserId = PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.TONG_LIAN_BIZ_USER_ID, "");
        tvSub = (TextView) findViewById(R.id.tv_confirm_bind_or_unbind);
        etPhone = (EditText) findViewById(R.id.et_phone_bind_phone);
        etCaptcha = (EditText) findViewById(R.id.et_phone_bind_captha);
        btCaptha = (CountDownButtonRedOutLine) findViewById(R.id.bt_captcha);

        if (TextUtils.equals(type, TYPE_VALUE_BIND)) {
            setActionBarTitle("绑定手机号");
            tvSub.setText("绑定");
            findViewById(R.id.tv_phone_bind_tip).setVisibility(View.VISIBLE);
        } else if (TextUtils.equals(type, TYPE_VALUE_UNBIND)) {
            setActionBarTitle("解绑手机号");
            tvSub.setText("解绑");
            String phone = PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.TONG_LIAN_BIND_PHONE, "");
            // Only the first three digits of the stored number are kept, so the field shows e.g.
            // "138********", which is exactly 11 characters and so passes the length checks below.
            // A stored number shorter than 3 characters, including the empty default, is shown
            // as-is.
            if (phone.length() >= 3) {
                phone = phone.substring(0, 3) + "********";
            }
            etPhone.setText(phone);
            // The field is disabled because it holds only the masked number; the unbind and
            // captcha requests read the full number from preferences instead.
            UiUtils.setEditTextEnable(false, etPhone);
            etCaptcha.setFocusable(true);
            findViewById(R.id.tv_phone_bind_tip).setVisibility(View.GONE);
        }

        btCaptha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty check runs before the length check so an empty field gets the "enter a
                // number" message rather than the "incorrect number" one.
                if (TextUtils.isEmpty(etPhone.getText().toString())) {
                    UiUtils.showCrouton(getActivity(), "请输入绑定手机号码");
                    return;
                }

                // The check counts characters only, not digits; in unbind mode it checks the
                // masked text, which is 11 long whenever the saved number was masked.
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
                // The captcha is checked first, so when both fields are empty only the captcha
                // message is shown.
                if (TextUtils.isEmpty(etCaptcha.getText().toString())) {
                    UiUtils.showCrouton(getActivity(), "请填写验证码");
                    return;
                }

                if (TextUtils.isEmpty(etPhone.getText().toString())) {
                    UiUtils.showCrouton(getActivity(), "请输入绑定手机号码");
                    return;
                }

                // Same length-only check as for the captcha button; in unbind mode the masked text
                // passes whenever the saved number was masked.
                if (etPhone.getText().toString().length() != 11) {
                    UiUtils.showCrouton(getActivity(), "请输入正确的绑定手机号码");
                    return;
                }

                //绑定
                if (TextUtils.equals(type, TYPE_VALUE_BIND)) {
                    requestBindPhone();
                } else if (TextUtils.equals(type, TYPE_VALUE_UNBIND)) { //解绑
                    requestUnbindPhone();
                }
            }
        });
    }

    /**
     * Sends the stored full number with the typed captcha; on success it posts refresh events,
     * clears the stored number, opens the success page and closes this screen.
     */
    private void requestUnbindPhone() {
        setProgressShown(true);
        Map<String, String> map = new HashMap<>();
        map.put("bizUserId", bizUserId);
        // The stored value is used because etPhone shows "138********" in this mode, which is not
        // the real number.
        map.put("phone", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.TONG_LIAN_BIND_PHONE, ""));
        map.put("verificationCode", etCaptcha.getText().toString());
        map.put("platSource", "cola");

        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiTongLianWalletPhoneUnbind.class).getCall(map)
                .enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(BaseEntity data) {
                        setProgressShown(false);
                        // Refresh signals are plain String events on the default EventBus, so
                        // subscribers must match these exact strings.
                        EventBus.getDefault().post("WalletPaySetActivity_REFRESH");
                        EventBus.getDefault().post("TongLianWallet_AMOUNT_REFRESH");
                        UiUtils.showCrouton(getActivity(), "解绑成功");
                        // Cleared to the empty default, so reopening this screen in unbind mode
                        // would show an empty, unmasked field.
                        PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField.TONG_LIAN_BIND_PHONE, "");
                        // The success page is started before finish(), so it is already launched
                        // when this activity closes.
                        SuccessPageCustomTextActivity.startSelf(getActivity(), "解绑手机号", "解绑成功", "");
                        finish();
                    }

                    @Override
                    public void onApiOrHttpFailure(String message) {
                        setProgressShown(false);
                        UiUtils.showCrouton(getActivity(), message);
                    }
                });
    }

    /**
     * Sends the typed number and captcha; on success it stores the number and closes the screen
     * without a separate success page.
     */
    private void requestBindPhone() {
        setProgressShown(true);

        Map<String, String> map = new HashMap<>();
        map.put("bizUserId", bizUserId);
        // The typed text is sent as-is; only its length of 11 was checked, not that it is numeric.
        map.put("phone", etPhone.getText().toString());
        map.put("verificationCode", etCaptcha.getText().toString());
        map.put("platSource", "cola");

        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiTongLianPersonalAccountOpenPhoneBind.class).getCall(map)
                .enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(BaseEntity data) {
                        setProgressShown(false);
                        EventBus.getDefault().post("WalletPaySetActivity_REFRESH");
                        EventBus.getDefault().post("WalletPaySetActivity_REFRESH");
                        EventBus.getDefault().post("TongLianWallet_AMOUNT_REFRESH");
                        // The number is saved unmasked; unbind mode later masks it for display and
                        // sends it in full.
                        PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField.TONG_LIAN_BIND_PHONE, etPhone.getText().toString());
                        UiUtils.showCrouton(getActivity(), "绑定成功");
                        finish();
                    }

                    @Override
                    public void onApiOrHttpFailure(String message) {
                        setProgressShown(false);
                        UiUtils.showCrouton(getActivity(), message);
                    }
                });
    }

    /**
     * Asks the server to send a verification code for the current mode, then starts the button
     * countdown on success.
     */
    private void requestCaptcha() {
        setProgressShown(true);

        Map<String, String> map = new HashMap<>();
        map.put("bizUserId", bizUserId);
        // Bind sends type "1" with the typed number. Unbind sends type "2" with the stored number.
        // With an unknown mode neither key is put, but the request is still sent with only
        // bizUserId and platSource.
        if (TextUtils.equals(type, TYPE_VALUE_BIND)) {
            map.put("type", "1");
            map.put("phone", etPhone.getText().toString());
        } else if (TextUtils.equals(type, TYPE_VALUE_UNBIND)) {
            map.put("type", "2");
            map.put("phone", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.TONG_LIAN_BIND_PHONE, ""));
        }

        map.put("platSource", "cola");

        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiTongLianPersonalAccountOpenPhoneBindCaptcha.class).getCall(map)
                .enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(BaseEntity data) {
                        setProgressShown(false);
                        // start() is called only when isFinish() returns true; otherwise the
                        // button is left as it is.
                        if (btCaptha.isFinish()) {
                            btCaptha.start();
                        }
                    }

                    @Override
                    public void onApiOrHttpFailure(String message) {
                        // On failure the countdown is not started, so the user can tap the captcha
                        // button again at once.
                        setProgressShown(false);
                        UiUtils.showCrouton(getActivity(), message);
                    }
                });
    }


}

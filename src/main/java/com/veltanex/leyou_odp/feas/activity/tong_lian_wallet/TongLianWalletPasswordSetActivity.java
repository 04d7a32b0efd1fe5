/*
 * Screen for a wallet payment password, run in one of two modes chosen by the "type" intent extra.
 * TYPE_FIRST is first-time setup and needs an SMS captcha; TYPE_AGAIN is a change and needs the
 * old password instead. The mode sets the title and which layout section is visible, and it is
 * read again from the intent on each confirm tap to choose the checks. The captcha button sends
 * the stored user ID and the displayed phone number to the server and starts its countdown on
 * success. When the checks pass, control goes to reqestPwdSet or requestPwdSetAgain.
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
import com.veltanex.leyou_odp.feas.view.CountDownButton;

import java.util.HashMap;
import java.util.Map;

public class TongLianWalletPasswordSetActivity extends BaseHttpActivity {

    private TextView tvPhone;
    private EditText etCaptcha, etPwdBefore, etPwdSet, etPwdSetAgain;
    private CountDownButton btCaptha;

    /**
     * Values for the "type" extra. With any other value no title is set, neither section's
     * visibility is changed, and confirm does nothing.
     */
    public static final String TYPE_FIRST = "TongLianWalletPasswordSet_TYPE_FIRST";
    public static final String TYPE_AGAIN = "TongLianWalletPasswordSet_TYPE_AGAIN";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_tong_lian_wallet_password_set);

        if (TextUtils.equals(TYPE_FIRST, getIntent().getStringExtra("type"))) {
            setActionBarTitle("设置密码");
            findViewById(R.id.ll_first_set_show).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_agian_show).setVisibility(View.GONE);
        } else if (TextUtils.equals(TYPE_AGAIN, getIntent().getStringExtra("type"))) {
            setActionBarTitle("支付密码修改");
            findViewById(R.id.ll_first_set_show).setVisibility(View.GONE);
            findViewById(R.id.ll_agian_show).setVisibility(View.VISIBLE);
        }


        tvPhone = (TextView) findViewById(R.id.tv_phone_pwd_set);
        etCaptcha = (EditText) findViewById(R.id.et_phone_bind_captha);
        btCaptha = (CountDownButton) findViewById(R.id.bt_captcha);
        etPwdBefore = (EditText) findViewById(R.id.et_pwd_before);
        etPwdSet = (EditText) findViewById(R.id.et_pwd_set);
        etPwdSetAgain = (EditText) findViewById(R.id.et_pwd_set_again);

        // The phone number comes from preferences and defaults to empty; the captcha request later
        // reads it back from this view.
        tvPhone.setText(PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.TONG_LIAN_BIND_PHONE, ""));

        btCaptha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setProgressShown(true);
                Map<String, String> params = new HashMap<>();
                params.put("bizUserId", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.TONG_LIAN_BIZ_USER_ID, ""));
                params.put("phone", tvPhone.getText().toString());
                // The request type and source are fixed strings for this screen.
                params.put("type", "1");
                params.put("platSource", "cola");
                RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiTongLianPersonalAccountOpenPhoneBindCaptcha.class).getCall(params)
                        .enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {
                            @Override
                            public void onApiSuccess(BaseEntity entity) {
                                setProgressShown(false);
                                // Starts the countdown only when none is running, so a second
                                // success during a countdown does not restart it.
                                if (btCaptha.isFinish()) {
                                    btCaptha.start();
                                }
                            }

                            @Override
                            public void onApiOrHttpFailure(String message) {
                                setProgressShown(false);
                                UiUtils.showCrouton(getActivity(), message);
                            }
                        });
            }
        });

        findViewById(R.id.tv_confirm_pwd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.equals(TYPE_FIRST, getIntent().getStringExtra("type"))) {
                    // First-time checks run in order and stop at the first failure: captcha, new
                    // password, confirmation, length exactly 6, then match.
                    if (TextUtils.isEmpty(etCaptcha.getText().toString())) {
                        UiUtils.showCrouton(getActivity(), "请输入验证码");
                        return;
                    } else if (TextUtils.isEmpty(etPwdSet.getText().toString())) {
                        UiUtils.showCrouton(getActivity(), "请输入支付密码");
                        return;
                    } else if (TextUtils.isEmpty(etPwdSetAgain.getText().toString())) {
                        UiUtils.showCrouton(getActivity(), "请确认支付密码");
                        return;
                    } else if (etPwdSet.getText().toString().length() != 6) {
                        UiUtils.showCrouton(getActivity(), "请输入6位支付密码");
                        return;
                    } else if (!TextUtils.equals(etPwdSet.getText().toString(), etPwdSetAgain.getText().toString())) {
                        UiUtils.showCrouton(getActivity(), "两次密码输入不一致");
                        return;
                    } else {
                        reqestPwdSet();
                    }
                } else if (TextUtils.equals(TYPE_AGAIN, getIntent().getStringExtra("type"))) {
                    // Change mode needs the old password but no captcha. An empty new password
                    // fails the length check because 0 is not 6, and a five-digit entry such as
                    // 12345 fails there too.
                    if (TextUtils.isEmpty(etPwdBefore.getText().toString())) {
                        UiUtils.showCrouton(getActivity(), "请输入原密码");
                    } else if (etPwdSet.getText().toString().length() != 6) {
                        UiUtils.showCrouton(getActivity(), "请输入6位支付密码");
                    } else if (!TextUtils.equals(etPwdSet.getText().toString(), etPwdSetAgain.getText().toString())) {
                        UiUtils.showCrouton(getActivity(), "两次密码输入不一致");
                    } else {
                        requestPwdSetAgain();
                    }
                }
            }
        });
    }

    private void reqestPwdSet() {

    }

    private void requestPwdSetAgain() {

    }

    @Override
    protected void onDestroy() {
        // Ends the captcha countdown together with the screen.
        super.onDestroy();
        btCaptha.cancel();
    }
}

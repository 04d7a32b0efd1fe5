/*
 * Binds a bank card to the activity wallet account. Name, ID number and reserved phone come from
 * the "entity" intent extra. The captcha button sends the user id, card number and phone; on
 * success it starts the countdown and stores signSeqNo. Submit then sends signSeqNo with the typed
 * SMS code, posts an EventBus string event on success and closes the screen. Submit does not check
 * signSeqNo, so pressing it before any captcha success sends that parameter as null.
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
import com.veltanex.leyou_odp.feas.network.retrofit.response.ActWalletOpenCashRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.CxtAccOpenCaptchaRespEntity;
import com.veltanex.leyou_odp.feas.response.BaseEntity;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.veltanex.leyou_odp.feas.view.CountDownButtonRedOutLine;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 活动账户绑卡页面
 */
public class ActWallletAccBindCardActivity extends BaseHttpActivity {

    /**
     * Read from the "entity" extra and used only to fill the name, ID number and phone fields.
     */
    private ActWalletOpenCashRespEntity.DataBean entity;
    private TextView tvName;
    private TextView tvIdNo;
    private EditText etBankcardNo;
    private TextView tvBankLeavePhone;
    private EditText etCaptcha;
    private CountDownButtonRedOutLine btCaptcha;
    /**
     * Set by each successful captcha response, with the latest one replacing the one before, and
     * read by requestData; it stays null until the first success.
     */
    private String signSeqNo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_act_wallet_card_bind_input);
        setActionBarTitle("活动账户绑卡");
        tvName = (TextView) findViewById(R.id.tv_name);
        tvIdNo = (TextView) findViewById(R.id.tv_id_no);
        etBankcardNo = (EditText) findViewById(R.id.et_bank_card_no);
        tvBankLeavePhone = (TextView) findViewById(R.id.tv_bank_leave_phone);
        etCaptcha = (EditText) findViewById(R.id.et_captcha);
        btCaptcha = (CountDownButtonRedOutLine) findViewById(R.id.bt_captcha);
        findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submit checks only that the card number and captcha are non-empty; it checks
                // neither their format nor their length.
                if (TextUtils.isEmpty(etBankcardNo.getText().toString())) {
                    UiUtils.showCrouton(getActivity(), "请填写银行卡号");
                    return;
                }
                if (TextUtils.isEmpty(etCaptcha.getText().toString())) {
                    UiUtils.showCrouton(getActivity(), "请填写验证码");
                    return;
                }
                requestData();
            }
        });
        btCaptcha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(etBankcardNo.getText().toString())) {
                    UiUtils.showCrouton(getActivity(), "请填写银行卡号");
                    return;
                }
                // The phone field is filled from entity.phone, so it is empty whenever the extra
                // carries no phone.
                if (TextUtils.isEmpty(tvBankLeavePhone.getText().toString())) {
                    UiUtils.showCrouton(getActivity(), "手机号缺失");
                    return;
                }
                requestCaptcha();
            }
        });
        // The extra must be present, because its fields are read straight away.
        entity = (ActWalletOpenCashRespEntity.DataBean) getIntent().getSerializableExtra("entity");

        tvName.setText(entity.name);
        tvIdNo.setText(entity.identityNo);
        tvBankLeavePhone.setText(entity.phone);


    }

    private void requestCaptcha() {
        setProgressShown(true);
        Map<String, String> params = new HashMap<>();
        params.put("cxtUserId", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.CXT_USER_ID, ""));
        params.put("cardNo", etBankcardNo.getText().toString());
        params.put("phone", tvBankLeavePhone.getText().toString());
        RetrfitUtilConverterClean.getRetrfitInstance(getActivity())
                .create(API.ApiCxtAccOpenCaptcha.class)
                .getCall(params)
                .enqueue(new MyCleanRetrfitCallback<CxtAccOpenCaptchaRespEntity>(ActWallletAccBindCardActivity.this.getActivity()) {
                    @Override
                    public void onApiSuccess(CxtAccOpenCaptchaRespEntity entity) {
                        setProgressShown(false);
                        if (TextUtils.equals(entity.code, "0")) {
                            // The isFinish check keeps a running countdown from restarting, but
                            // signSeqNo is still updated from this response.
                            if (btCaptcha.isFinish()) {
                                btCaptcha.start();
                            }
                            // The data object is read without a null check; a success code with no
                            // data would throw here.
                            signSeqNo = entity.data.signSeqNo;

                        } else {
                            UiUtils.showCrouton(ActWallletAccBindCardActivity.this.getActivity(), entity.message);
                        }
                    }

                    @Override
                    public void onApiOrHttpFailure(String errorMessage) {
                        setProgressShown(false);
                        UiUtils.showCrouton(ActWallletAccBindCardActivity.this.getActivity(), errorMessage);
                    }
                });
    }

    private void requestData() {
        setProgressShown(true);
        Map<String, String> params = new HashMap<>();
        params.put("cxtUserId", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.CXT_USER_ID, ""));
        params.put("bizUserId", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.TONG_LIAN_BIZ_USER_ID, ""));
        params.put("cardNo", etBankcardNo.getText().toString());
        // signSeqNo ties this SMS code to the captcha request that produced it.
        params.put("signSeqNo", signSeqNo);
        params.put("smsCode", etCaptcha.getText().toString());
        RetrfitUtilConverterClean.getRetrfitInstance(mContext)
                .create(API.ApiActWalletOpenCashConfirm.class)
                .getCall(params)
                .enqueue(new MyCleanRetrfitCallback<BaseEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(BaseEntity entity) {
                        setProgressShown(false);
                        if (TextUtils.equals(entity.code, "0")) {
                            // The event is posted as a plain String, so only String subscribers
                            // that compare this exact text react to it.
                            EventBus.getDefault().post("TongLianWalletBankcardsList_REFRESH_EVENT");
                            finish();
                        } else {
                            UiUtils.showCrouton(ActWallletAccBindCardActivity.this.getActivity(), entity.message);
                        }
                    }

                    @Override
                    public void onApiOrHttpFailure(String errorMessage) {
                        setProgressShown(false);
                        UiUtils.showCrouton(ActWallletAccBindCardActivity.this.getActivity(), errorMessage);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the countdown if it is still running stops it from ticking after the screen
        // is gone.
        if (!btCaptcha.isFinish()) {
            btCaptcha.cancel();
        }
    }
}

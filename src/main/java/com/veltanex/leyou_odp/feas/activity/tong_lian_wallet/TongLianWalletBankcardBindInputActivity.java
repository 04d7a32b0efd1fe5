/*
 * Collects the cardholder name, ID number, card number and the phone number registered with the
 * bank, and submits them as a fast-pay card binding request for the stored bizUserId. On success
 * it broadcasts a wallet refresh string over EventBus, opens
 * TongLianWalletBankcardBindPhoneCheckActivity with the response data and the entered values, and
 * closes itself. On failure it shows the message and stays open.
 */
package com.veltanex.leyou_odp.feas.activity.tong_lian_wallet;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.response.FastPayCardBindApplyRespEntity;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class TongLianWalletBankcardBindInputActivity extends BaseHttpActivity {
    private EditText etChikaren;
    private EditText etIdNo;
    private EditText etBankcardNo;
    private EditText etBnakLeavePhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_tong_lian_wallet_bankcard_bind_input);

        setActionBarTitle("添加银行账户");

        etChikaren = findViewById(R.id.et_chikaren);
        etIdNo = findViewById(R.id.et_id_no);
        etBankcardNo = findViewById(R.id.et_bank_card_no);
        etBnakLeavePhone = findViewById(R.id.et_bank_leave_phone);

        // Fields are checked in screen order, and only the first empty one is reported. Checks use
        // untrimmed text, so a field holding only spaces passes and is sent as an empty value
        // after trim().
        findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(etChikaren.getText().toString())) {
                    UiUtils.showCrouton(getActivity(), "请填写持卡人");
                } else if (TextUtils.isEmpty(etIdNo.getText().toString())) {
                    UiUtils.showCrouton(getActivity(), "请填写身份证号");
                } else if (TextUtils.isEmpty(etBankcardNo.getText().toString())) {
                    UiUtils.showCrouton(getActivity(), "请填写银行卡号");
                } else if (TextUtils.isEmpty(etBnakLeavePhone.getText().toString())) {
                    UiUtils.showCrouton(getActivity(), "请填写银行预留手机号");
                } else {
                    requestData();
                }
            }
        });
    }

    private void requestData() {
        setProgressShown(true);

        Map<String, String> params = new HashMap<>();
        // bizUserId comes from saved settings rather than from this form; the other values are
        // trimmed input.
        params.put("bizUserId", PreferenceSettings.getSettingString(getActivity(),
                PreferenceSettings.SettingsField.TONG_LIAN_BIZ_USER_ID, ""));
        params.put("cardNo", etBankcardNo.getText().toString().trim());
        params.put("phone", etBnakLeavePhone.getText().toString().trim());
        params.put("name", etChikaren.getText().toString().trim());
        params.put("identityNo", etIdNo.getText().toString().trim());

        Call<FastPayCardBindApplyRespEntity> respEntityCall =
                RetrfitUtil.getRetrfitInstance(mContext)
                        .create(API.ApiTongLianWalletFastPayCardBindApply.class)
                        .getCall(params);

        respEntityCall.enqueue(new MyRetrfitCallback<FastPayCardBindApplyRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(FastPayCardBindApplyRespEntity payCardBindApplyRespEntity) {
                setProgressShown(false);
                // The refresh event is posted as soon as the apply step succeeds, before the phone
                // check screen has confirmed anything.
                EventBus.getDefault().post("WalletPaySetActivity_REFRESH");
                Intent intent = new Intent(TongLianWalletBankcardBindInputActivity.this.getActivity(),
                        TongLianWalletBankcardBindPhoneCheckActivity.class);
                // The response data and the entered values are passed under these string keys;
                // renaming a key here changes what the next screen receives.
                intent.putExtra("TongLianWalletBankcardBindPhoneCheckActivity_PASS_ENTITY",
                        payCardBindApplyRespEntity.data);
                intent.putExtra("BankcardBindPhoneCheck_PHONE_KEY", etBnakLeavePhone.getText().toString());
                intent.putExtra("name", etChikaren.getText().toString().trim());
                intent.putExtra("identityNo", etIdNo.getText().toString().trim());
                intent.putExtra("cardNo", etBankcardNo.getText().toString().trim());
                startActivity(intent);
                // finish() removes this form from the back stack, so backing out of the phone
                // check does not return here.
                finish();
            }

            @Override
            public void onApiOrHttpFailure(String failure) {
                setProgressShown(false);
                UiUtils.showCrouton(TongLianWalletBankcardBindInputActivity.this.getActivity(), failure);
            }
        });
    }
}

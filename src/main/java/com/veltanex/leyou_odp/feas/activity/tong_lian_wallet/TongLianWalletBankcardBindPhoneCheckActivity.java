/*
 * Confirms a bank card binding with a verification code that the user types in. onCreate reads the
 * phone number and a serialized DataBean from the launching Intent. If the phone number is empty,
 * it shows a message and closes the screen. On submit, the Intent extras, the DataBean fields and
 * the trimmed code are merged into one form map and sent to the bind-confirm API. On success it
 * posts two refresh strings over EventBus and finishes; on failure it shows the error and stays
 * open so the user can try again.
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
import com.veltanex.leyou_odp.feas.response.FastPayCardBindApplyRespEntity;
import com.veltanex.leyou_odp.feas.tools.StringUtil;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class TongLianWalletBankcardBindPhoneCheckActivity extends BaseHttpActivity {

    public static final String PHONE_KEY = "BankcardBindPhoneCheck_PHONE_KEY";

    public static final String PASS_ENTITY = "TongLianWalletBankcardBindPhoneCheckActivity_PASS_ENTITY";

    private EditText etCapctha;
    private TextView tvPhone;

    private FastPayCardBindApplyRespEntity.DataBean mPassEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tong_lian_wallet_bankcard_bind_phone_check);
        setActionBarTitle("验证信息填写");
        tvPhone = findViewById(R.id.tv_phone);
        etCapctha = findViewById(R.id.et_captcha_code);

        // Callers must put a DataBean under PASS_ENTITY. The submit handler reads its fields
        // without checking for null.
        mPassEntity = (FastPayCardBindApplyRespEntity.DataBean) getIntent().getSerializableExtra(PASS_ENTITY);

        String phone = getIntent().getStringExtra(PHONE_KEY);
        if(TextUtils.isEmpty(phone)){
            UiUtils.showCrouton(getActivity(), "手机号错误");
            // finish() only asks for the screen to close. The rest of onCreate still runs, so the
            // submit listener is attached anyway.
            finish();
        }
        else {
            tvPhone.setText(StringUtil.hidePhoneNumMid(phone));
        }


        findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // This check uses the untrimmed text, so a code made only of spaces passes it and
                // is then sent as an empty string after trim().
                if(TextUtils.isEmpty(etCapctha.getText().toString())){
                    UiUtils.showCrouton(getActivity(), "请填写验证码");
                    return;
                }

                // Both callbacks below turn the progress indicator off again.
                setProgressShown(true);

                Map<String, String> map = new HashMap<>();
                map.put("bizUserId", mPassEntity.bizUserId);
                // The card number, name and identity number are read from the Intent when the
                // button is clicked, under plain string keys. The launching screen must set extras
                // with exactly these names, or the values sent are null.
                map.put("cardNo", getIntent().getStringExtra("cardNo"));
                map.put("phone", getIntent().getStringExtra(PHONE_KEY));
                map.put("name", getIntent().getStringExtra("name"));
                map.put("verificationCode", etCapctha.getText().toString().trim());

                map.put("bankName", mPassEntity.bankName);
                map.put("bankCode", mPassEntity.bankCode);
                map.put("cardType", mPassEntity.cardType);
                map.put("tranceNum", mPassEntity.tranceNum);
                map.put("transDate", mPassEntity.transDate);
                map.put("identityNo", getIntent().getStringExtra("identityNo"));
                map.put("platSource", "cola");

                RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiTongLianWalletFastPayCardBindConfirm.class).getCall(map)
                        .enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(BaseEntity data) {
                        setProgressShown(false);
                        UiUtils.showCrouton(getActivity(), "绑卡成功");
                        // This literal must match
                        // TongLianWalletBankcardsListActivity.REFRESH_EVENT, which makes an open
                        // card list reload.
                        EventBus.getDefault().post("TongLianWalletBankcardsList_REFRESH_EVENT");
                        //刷新钱包确认绑卡那边的页面
                        EventBus.getDefault().post("REFRESH_BANK_INFO");
                        finish();
                    }

                    @Override
                    public void onApiOrHttpFailure(String errMsg) {
                        // Only the progress indicator is cleared, so the entered code stays in
                        // place for a retry.
                        setProgressShown(false);
                        UiUtils.showCrouton(getActivity(), errMsg);
                    }
                });
            }
        });

    }



}

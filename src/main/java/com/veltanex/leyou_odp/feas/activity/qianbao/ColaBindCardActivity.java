/*
 * Collects the cardholder name, ID number, card number, opening bank and mobile number, requires
 * each to be non-empty, and posts them with the stored customer id to open the account. On success
 * it starts OpenAccountResultActivity. The page stays registered on EventBus from onCreate until
 * onDestroy, so a "finish" String event posted elsewhere closes it.
 */
package com.veltanex.leyou_odp.feas.activity.qianbao;

import android.content.Intent;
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

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

/**
 * 绑定银行卡
 */

public class ColaBindCardActivity extends BaseHttpActivity {
    private EditText etUserName, etUserId, etCardNum, etCardBank, etMobile;
    private TextView tvNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarTitle("开通可乐钱包");
        setContentView(R.layout.activity_account_bind_card);
        // Registration lets onEvent receive the "finish" event; onDestroy removes it.
        EventBus.getDefault().register(this);
        initView();
    }

    private void initView() {
        etUserName = findViewById(R.id.et_user_name);
        etUserId = findViewById(R.id.et_user_id);
        etCardNum = findViewById(R.id.et_card_num);
        etCardBank = findViewById(R.id.et_card_bank);
        etMobile = findViewById(R.id.et_mobile);
        tvNext = findViewById(R.id.tv_submit);
        tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The fields are checked in screen order, and the first empty one shows its own
                // prompt and stops the submit; only emptiness is checked, not format.
                if (TextUtils.isEmpty(etUserName.getText().toString())) {
                    UiUtils.showCrouton(ColaBindCardActivity.this, "请输入持卡人");
                    return;
                }
                if (TextUtils.isEmpty(etUserId.getText().toString())) {
                    UiUtils.showCrouton(ColaBindCardActivity.this, "请输入身份证号");
                    return;
                }
                if (TextUtils.isEmpty(etCardNum.getText().toString())) {
                    UiUtils.showCrouton(ColaBindCardActivity.this, "请输入银行卡号");
                    return;
                }
                if (TextUtils.isEmpty(etCardBank.getText().toString())) {
                    UiUtils.showCrouton(ColaBindCardActivity.this, "请输入开户行");
                    return;
                }
                if (TextUtils.isEmpty(etMobile.getText().toString())) {
                    UiUtils.showCrouton(ColaBindCardActivity.this, "请输入手机号");
                    return;
                }
                // Reached only when all five fields hold text.
                requestOpenAccountSubmit();
            }
        });

    }
    /**
     * 收到finish事件时关闭页面
     */
    @Subscribe
    public void onEvent(String event) {
        // TextUtils.equals accepts a null event; any string other than "finish" is ignored.
        if (TextUtils.equals(event, "finish"))
            finish();
    }
    /**
     * 提交申请
     */
    private void requestOpenAccountSubmit() {
        setProgressShown(true);
        Map<String, String> params = new HashMap<>();
        params.put("customerId", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.USER_NAME, ""));
        // The request keys are fixed strings and must match what the server endpoint reads.
        params.put("cardColder", etUserName.getText().toString());
        params.put("cardIdNum", etUserId.getText().toString());
        params.put("cardNumber", etCardNum.getText().toString());
        params.put("openBank", etCardBank.getText().toString());
        params.put("cardMobile", etMobile.getText().toString());
        // The Retrofit instance is created with mContext here, while the callback below takes
        // getActivity().
        API.ApiColaBindCard api = RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiColaBindCard.class);
        Call<BaseEntity> call = api.getCall(params);
        call.enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {
            @Override
            public void onApiSuccess(BaseEntity entity) {
                setProgressShown(false);
                /**
                 * 跳转开户结果页
                 */
                Intent intent = new Intent(ColaBindCardActivity.this, OpenAccountResultActivity.class);
                // This page is not finished here, so it stays under the result page until a
                // "finish" event arrives.
                UiUtils.startActivity(ColaBindCardActivity.this, intent);

            }

            @Override
            public void onApiOrHttpFailure(String errorInfo) {
                setProgressShown(false);
                // The entered values stay in the fields, so the user can correct them and submit
                // again.
                UiUtils.showCrouton(getActivity(), errorInfo);
            }
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so the destroyed activity no longer gets
        // events.
        EventBus.getDefault().unregister(this);
    }
}

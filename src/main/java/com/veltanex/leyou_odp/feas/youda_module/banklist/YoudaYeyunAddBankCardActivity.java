/*
 * Collects bank card details, checks that each field is filled in and posts them to a bind
 * endpoint. The bank name comes back from the bank search screen over EventBus, so the activity
 * registers in onCreate and unregisters in onDestroy. A name or ID number passed in the intent is
 * shown and locked. The stored wallet platform type picks one of two bind APIs. Success shows a
 * message and closes the screen; failure shows the server's message and keeps the form.
 */
package com.veltanex.leyou_odp.feas.youda_module.banklist;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;
import com.veltanex.leyou_odp.feas.activity.yeyun_red_pocket.YeyunSearchBankActivity;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.response.BaseEntity;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.veltanex.leyou_odp.feas.view.ContainsEmojiEditText;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;

/**
 * @描述: 添加银行卡（红包钱包）。已签约用户的持卡人姓名、身份证号由签约信息带入，不可修改；
 * 钱包平台类型为"1"时绑到签约平台（yococo/addBankCard），否则走红包平台注册绑卡。
 */
public class YoudaYeyunAddBankCardActivity extends BaseHttpActivity implements View.OnClickListener {

    /**
     * Intent extra keys. A non-empty value fills the matching field and disables editing; a
     * missing or empty one leaves the field editable.
     */
    public static final String NAME_KEY = "YeyunAddBankCardActivity_SIGN_OK_NAME_PASS_KEY";
    public static final String ID_NO_KEY = "YeyunAddBankCardActivity_SIGN_OK_ID_NO_PASS_KEY";

    private ContainsEmojiEditText etName, etBankCardNo, etShenfenCardNo, etPhoneNum;
    private TextView tvBankName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_bank_card);
        setActionBarTitle("添加银行卡");
        // Registration lasts until onDestroy, so a bank picked in the search screen reaches
        // onEvent while this screen waits beneath it.
        EventBus.getDefault().register(this);
        etName = (ContainsEmojiEditText) findViewById(R.id.et_name);
        etBankCardNo = (ContainsEmojiEditText) findViewById(R.id.et_bank_card_no);
        etShenfenCardNo = (ContainsEmojiEditText) findViewById(R.id.et_shenfen_card_no);
        tvBankName = (TextView) findViewById(R.id.tv_bank_name);
        etPhoneNum = (ContainsEmojiEditText) findViewById(R.id.et_phone_num);
        String name = getIntent().getStringExtra(NAME_KEY);
        String idNo = getIntent().getStringExtra(ID_NO_KEY);
        if (!TextUtils.isEmpty(name)) {
            etName.setText(name);
            etName.setEnabled(false);
        }
        if (!TextUtils.isEmpty(idNo)) {
            etShenfenCardNo.setText(idNo);
            etShenfenCardNo.setEnabled(false);
        }
        tvBankName.setOnClickListener(this);
        findViewById(R.id.tv_bank_card_submit).setOnClickListener(this);
    }

    @Subscribe
    public void onEvent(YeyunSearchBankActivity.BankNameSelectEvent event) {
        tvBankName.setText(event.bankName);
    }

    @Override
    public void onClick(View view) {
        // The bank label opens the search screen; every other click, here only the submit button,
        // goes on to validation.
        if (view.getId() == R.id.tv_bank_name) {
            startActivity(new Intent(this, YeyunSearchBankActivity.class));
            return;
        }
        // The label's text doubles as the choice state: while it still equals this placeholder, no
        // bank has been picked.
        if (TextUtils.equals("选择银行卡", tvBankName.getText().toString())) {
            UiUtils.showCrouton(getActivity(), "请选择开户行");
            return;
        }
        // Checks run in screen order and stop at the first failure, so each tap shows one message.
        // Values are not trimmed, so a field of spaces counts as filled.
        if (TextUtils.isEmpty(etName.getText().toString())) {
            UiUtils.showCrouton(getActivity(), "请填写持卡人");
            return;
        }
        if (TextUtils.isEmpty(etBankCardNo.getText().toString())) {
            UiUtils.showCrouton(getActivity(), "请填写银行卡号");
            return;
        }
        if (TextUtils.isEmpty(etShenfenCardNo.getText().toString())) {
            UiUtils.showCrouton(getActivity(), "请填写身份证号");
            return;
        }
        if (TextUtils.isEmpty(etPhoneNum.getText().toString())) {
            UiUtils.showCrouton(getActivity(), "请填写手机号");
            return;
        }
        requestCardBind();
    }

    /**
     * Both endpoints get the same map. The card number appears twice, under bankAccount and
     * bankCardNum, and the bank name is the label text set by onEvent.
     */
    private void requestCardBind() {
        // The progress indicator is hidden again in both callback branches, so a request never
        // leaves it showing.
        setProgressShown(true);
        Map<String, String> map = new HashMap<>();
        map.put("bankAccount", etBankCardNo.getText().toString());
        map.put("bankCardNum", etBankCardNo.getText().toString());
        map.put("bankName", tvBankName.getText().toString());
        map.put("cellPhone", etPhoneNum.getText().toString());
        map.put("customerName", etName.getText().toString());
        map.put("idCard", etShenfenCardNo.getText().toString());
        MyRetrfitCallback<BaseEntity> callback = new MyRetrfitCallback<BaseEntity>(getActivity()) {
            @Override
            public void onApiSuccess(BaseEntity data) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), "添加成功");
                // The screen closes only on success; on failure the entered values stay so the
                // user can submit again.
                finish();
            }

            @Override
            public void onApiOrHttpFailure(String failureMsg) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), failureMsg);
            }
        };
        // A missing setting defaults to "1", so the ShanXi bind API is used unless a different
        // platform type was stored.
        if (TextUtils.equals(PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.WALLET_PLAT_TYPE, "1"), "1")) {
            RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiShanXiYeyunCardBind.class).getCall(map).enqueue(callback);
        } else {
            RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiYeyunCardBind.class).getCall(map).enqueue(callback);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering after super.onDestroy still stops events before the views are gone for
        // good.
        EventBus.getDefault().unregister(this);
    }
}

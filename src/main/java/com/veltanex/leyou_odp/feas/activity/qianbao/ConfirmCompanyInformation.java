/*
 * Collects company details for a credit check and starts authentication. On open,
 * requestSupplementInfo loads the member's identity: it keeps the id, type and name in fields and
 * shows the name. On submit, the four required inputs are checked for emptiness, then
 * requestSupplementInfoSub sends them together with the stored member fields, settings values and
 * fixed codes. On success the screen closes and UnionPayAuthentification opens with the returned
 * infoId and phone. The submit reuses the member fields from the first request, so those stay null
 * until that request has succeeded.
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
import com.veltanex.leyou_odp.feas.network.retrofit.response.SupplementInfoEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.SupplementInfoSubEntity;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 信息信息确认(企业)
 */
public class ConfirmCompanyInformation extends BaseHttpActivity implements View.OnClickListener {

    /**
     * tvName shows the fetched member name; the five inputs hold the company name, licence, credit
     * code and legal representative's name and id.
     */
    private TextView tvName, tvSupplementSubmit;
    private EditText etQyName, etLicense, etCreditCode, etLegalName, etLegalId;
    /**
     * Filled only by the fetch callback and read back by the submit request.
     */
    private String memberGlobalId, memberGlobalType, memberName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_company_information);
        setActionBarTitle("账户信息确认");
        initView();
    }

    private void initView() {
        tvName = (TextView) findViewById(R.id.tv_name);
        etQyName = (EditText) findViewById(R.id.et_qy_name);
        etLicense = (EditText) findViewById(R.id.et_license);
        etCreditCode = (EditText) findViewById(R.id.et_credit_code);
        etLegalName = (EditText) findViewById(R.id.et_legal_name);
        etLegalId = (EditText) findViewById(R.id.et_legal_id);
        tvSupplementSubmit = (TextView) findViewById(R.id.tv_supplement_submit);
        tvSupplementSubmit.setOnClickListener(this);
        // The member lookup starts as soon as the views are bound, with a progress indicator
        // shown.
        requestSupplementInfo(true);
    }

    /**
     * 信息信息-新进征信核查-查询企业信息支付
     */
    private void requestSupplementInfo(boolean isShowProgress) {
        setProgressShown(isShowProgress);
        Map<String, String> params = new HashMap<>();
        // The stored user name is the member code, with an empty string when none is saved.
        params.put("tranNetMemberCode", PreferenceSettings.getSettingString(this, PreferenceSettings.SettingsField.USER_NAME, ""));
        RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiGetSupplementInfo.class)
                .getCall(params)
                .enqueue(new MyRetrfitCallback<SupplementInfoEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(SupplementInfoEntity entity) {
                        setProgressShown(false);
                        // Keeps the member identity from the response for the later submit; only
                        // the name is shown on screen.
                        memberGlobalId = entity.data.memberGlobalId;
                        memberGlobalType = entity.data.memberMlobalType;
                        memberName = entity.data.memberName;
                        tvName.setText(memberName);

                    }

                    @Override
                    public void onApiOrHttpFailure(String message) {
                        // On failure the member fields keep their previous values, which are null
                        // on first load.
                        setProgressShown(false);
                        UiUtils.showCrouton(getActivity(), message);
                    }
                });
    }

    /**
     * 信息信息-新进征信核查-提交企业信息
     */
    private void requestSupplementInfoSub(boolean isShowProgress) {
        setProgressShown(isShowProgress);
        Map<String, String> params = new HashMap<>();
        params.put("tranNetMemberCode", PreferenceSettings.getSettingString(this, PreferenceSettings.SettingsField.USER_NAME, ""));
        // customerName and shopName both come from the CUSTOMER_NAME setting, and
        // tranNetMemberCode and shopId both come from USER_NAME.
        params.put("customerName", PreferenceSettings.getSettingString(this, PreferenceSettings.SettingsField.CUSTOMER_NAME, ""));
        params.put("macAddress", PreferenceSettings.getSettingString(this, PreferenceSettings.SettingsField.IMEI, ""));
        params.put("companyGlobalId", etCreditCode.getText().toString());
        // Type codes are fixed literals rather than taken from the form: companyGlobalType "73",
        // reprGlobalType "1", signChannel "1".
        params.put("companyGlobalType", "73");
        params.put("companyName", etQyName.getText().toString());
        params.put("memberGlobalId", memberGlobalId);
        params.put("memberGlobalType", memberGlobalType);
        params.put("memberName", memberName);
        params.put("reprClientName", etLegalName.getText().toString());
        params.put("reprGlobalId", etLegalId.getText().toString());
        params.put("reprGlobalType", "1");
        params.put("shopId", PreferenceSettings.getSettingString(this, PreferenceSettings.SettingsField.USER_NAME, ""));
        params.put("shopName", PreferenceSettings.getSettingString(this, PreferenceSettings.SettingsField.CUSTOMER_NAME, ""));
        params.put("signChannel", "1");
        RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiSubSupplementInfo.class)
                .getCall(params)
                .enqueue(new MyRetrfitCallback<SupplementInfoSubEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(SupplementInfoSubEntity entity) {
                        setProgressShown(false);
                        // finish is called before startActivity, and the next screen still
                        // launches, so back navigation skips this form.
                        finish();
                        Intent intent = new Intent(mContext, UnionPayAuthentification.class);
                        intent.putExtra("infoId", entity.data.infoId);
                        intent.putExtra("phone", entity.data.mobile);
                        startActivity(intent);
                    }

                    @Override
                    public void onApiOrHttpFailure(String message) {
                        setProgressShown(false);
                        UiUtils.showCrouton(getActivity(), message);
                    }
                });

    }

    /**
     * onclick
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_supplement_submit:
                // All four inputs must be non-empty; the text is not trimmed, so whitespace counts
                // as filled, and the licence field is not checked or sent.
                if (TextUtils.isEmpty(etCreditCode.getText().toString())
                        || TextUtils.isEmpty(etQyName.getText().toString())
                        || TextUtils.isEmpty(etLegalName.getText().toString())
                        || TextUtils.isEmpty(etLegalId.getText().toString())) {
                    UiUtils.showCrouton(this, "请完善需填写信息");
                    return;
                }
                requestSupplementInfoSub(true);
                break;
        }
    }
}

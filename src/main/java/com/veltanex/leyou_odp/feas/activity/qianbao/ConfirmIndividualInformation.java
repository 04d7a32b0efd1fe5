/*
 * Collects details for an individual business and starts authentication. When the screen opens,
 * requestSupplementInfo loads the member's identity, keeps it in fields and displays the name, a
 * fixed id-type label and the id number. On submit, requestSupplementInfoSub sends the four inputs
 * with those stored fields, settings values and fixed type codes, and on success this screen hands
 * the returned infoId and phone to UnionPayAuthentification. The inputs are sent without any
 * emptiness check, and the member fields come only from the first request.
 */
package com.veltanex.leyou_odp.feas.activity.qianbao;

import android.content.Intent;
import android.os.Bundle;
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
 * 信息信息确认（个体工商户）
 */
public class ConfirmIndividualInformation extends BaseHttpActivity implements View.OnClickListener {

    /**
     * tvIdType and tvIdNo are display-only and are filled from the fetch response, not typed by
     * the user.
     */
    private TextView tvName, tvIdType, tvIdNo, tvSupplementSubmit;
    private EditText etGrName, etCreditCodeGt, etLegalNameGt, etLegalIdGt;
    /**
     * Set by the fetch callback and sent back unchanged by the submit; null until the fetch
     * succeeds.
     */
    private String memberGlobalId, memberGlobalType, memberName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_individual_information);
        setActionBarTitle("账户信息确认");
        initView();
    }

    private void initView() {
        tvName = (TextView) findViewById(R.id.tv_name);
        tvIdType = (TextView) findViewById(R.id.tv_id_type);
        tvIdNo = (TextView) findViewById(R.id.tv_id_no);
        etGrName = (EditText) findViewById(R.id.et_gt_name);
        etCreditCodeGt = (EditText) findViewById(R.id.et_credit_code_gt);
        etLegalNameGt = (EditText) findViewById(R.id.et_legal_name_gt);
        etLegalIdGt = (EditText) findViewById(R.id.et_legal_id_gt);
        tvSupplementSubmit = (TextView) findViewById(R.id.tv_supplement_submit);
        tvSupplementSubmit.setOnClickListener(this);
        // The lookup runs once at startup; nothing here retries it after a failure.
        requestSupplementInfo(true);

    }

    /**
     *  资金托管资料补充-新进征信核查1
     */
    private void requestSupplementInfo(boolean isShowProgress) {
        setProgressShown(isShowProgress);
        Map<String, String> params = new HashMap<>();
        // The member code is the stored user name, or an empty string when the setting is missing.
        params.put("tranNetMemberCode", PreferenceSettings.getSettingString(this, PreferenceSettings.SettingsField.USER_NAME, ""));
        RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiGetSupplementInfo.class)
                .getCall(params)
                .enqueue(new MyRetrfitCallback<SupplementInfoEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(SupplementInfoEntity entity) {
                        setProgressShown(false);
                        memberGlobalId = entity.data.memberGlobalId;
                        // The type is copied from the response field named memberMlobalType and
                        // sent back as memberGlobalType on submit.
                        memberGlobalType = entity.data.memberMlobalType;
                        memberName = entity.data.memberName;
                        tvName.setText(entity.data.memberName);
                        // The id type label is a fixed string, and the id number shown is the
                        // member global id from the response.
                        tvIdType.setText("身份证");
                        tvIdNo.setText(memberGlobalId);

                    }

                    @Override
                    public void onApiOrHttpFailure(String message) {
                        // A failure only shows the message; the display fields keep their current
                        // text.
                        setProgressShown(false);
                        UiUtils.showCrouton(getActivity(), message);
                    }
                });
    }

    /**
     * 资金托管资料补充--新进征信核查2
     */
    private void requestSupplementInfoSub(boolean isShowProgress) {
        setProgressShown(isShowProgress);
        Map<String, String> params = new HashMap<>();
        params.put("tranNetMemberCode", PreferenceSettings.getSettingString(this, PreferenceSettings.SettingsField.USER_NAME, ""));
        params.put("customerName", PreferenceSettings.getSettingString(this, PreferenceSettings.SettingsField.CUSTOMER_NAME, ""));
        params.put("macAddress", PreferenceSettings.getSettingString(this, PreferenceSettings.SettingsField.IMEI, ""));
        // The business name input goes into companyName and the credit code into companyGlobalId,
        // using the same request keys as the company form.
        params.put("companyGlobalId", etCreditCodeGt.getText().toString());
        // Fixed codes "73", "1" and "1" are sent for companyGlobalType, reprGlobalType and
        // signChannel regardless of input.
        params.put("companyGlobalType", "73");
        params.put("companyName", etGrName.getText().toString());
        params.put("memberGlobalId", memberGlobalId);
        params.put("memberGlobalType", memberGlobalType);
        params.put("memberName", memberName);
        params.put("reprClientName", etLegalNameGt.getText().toString());
        params.put("reprGlobalId", etLegalIdGt.getText().toString());
        params.put("reprGlobalType", "1");
        // shopId and shopName repeat the USER_NAME and CUSTOMER_NAME settings already sent above.
        params.put("shopId", PreferenceSettings.getSettingString(this, PreferenceSettings.SettingsField.USER_NAME, ""));
        params.put("shopName", PreferenceSettings.getSettingString(this, PreferenceSettings.SettingsField.CUSTOMER_NAME, ""));
        params.put("signChannel", "1");
        RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiSubSupplementInfo.class)
                .getCall(params)
                .enqueue(new MyRetrfitCallback<SupplementInfoSubEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(SupplementInfoSubEntity entity) {
                        setProgressShown(false);
                        // This screen finishes before the authentication screen starts, so back
                        // does not return to this form.
                        finish();
                        Intent intent = new Intent(mContext, UnionPayAuthentification.class);
                        // infoId and phone from the response are passed as the extras "infoId" and
                        // "phone".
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
                // The request is sent straight away, so empty inputs go out as empty strings.
                requestSupplementInfoSub(true);
                break;
        }
    }
}

/*
 * Handles the company verification step. On open, it looks up a tax number for the logged-in user
 * and, if one comes back, fills the licence field and locks it. The button is enabled only while
 * both the licence number and the company name are non-empty, and clicking it asks the server for
 * matching companies. A non-empty list goes to FddCompanyChooseActivity. An empty or missing
 * result triggers a second request for an H5 verification URL, which opens in H5ActivityFaDaDa and
 * closes this screen.
 */
package com.veltanex.leyou_odp.feas.activity.qianbao.fa_da_da;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;
import com.veltanex.leyou_odp.feas.listener.EditStatusListener;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.network.retrofit.response.DutyParagraphEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.FaDaDaCompanyInfoRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.FaDaDaCompanyRecUrlRespEntity;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.veltanex.leyou_odp.feas.youda_module.AppContext;

import java.util.HashMap;
import java.util.Map;

/**
 * 公司实名认证页面 ，如果已有公司信息 就进入公司选择页面 ，否则走H5
 *
 */
public class FaDaDaStepTwoActivity extends BaseHttpActivity {
    private EditText etBizLicenceNo, etCompanyName;
    private TextView tvGoToRec;
    /**
     * Holds the number returned by requestIndustrialNo; it is set only when that response is
     * non-empty.
     */
    private String industrialNo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fa_da_da_company_varify);
        setActionBarTitle("开户流程");

        etBizLicenceNo = (EditText) findViewById(R.id.et_business_licence_no);
        etCompanyName = (EditText) findViewById(R.id.et_company_name);
        tvGoToRec = (TextView) findViewById(R.id.tv_go_to_recgnise);

        // Button state follows isAllChick directly, with no extra length rule, unlike the operator
        // step.
        new EditStatusListener.textChangeListener(tvGoToRec).addAllEditText(etBizLicenceNo, etCompanyName);
        EditStatusListener.setChangeListener(new EditStatusListener.IEditTextChangeListener() {
            @Override
            public void textChange(boolean isAllChick) {
                if (isAllChick){
                    tvGoToRec.setBackgroundResource(R.drawable.full_rounded_42dp_height_shape);
                    tvGoToRec.setEnabled(true);
                }else {
                    tvGoToRec.setBackgroundResource(R.drawable.full_rounded_42dp_height_shape_unabled);
                    tvGoToRec.setEnabled(false);
                }
            }
        });
        tvGoToRec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestCompanyRecInfo();
            }
        });

        // Runs on every creation, so the licence field can be filled and locked shortly after the
        // screen appears, even while the user is typing.
        requestIndustrialNo();
    }

    /**
     * etBizLicenceNo为空 点击会不能点击 ，所以这里不加这个判断
     */
    private void requestCompanyRecInfo() {
        setProgressShown(true);
        Map<String, String> itemParams = new HashMap<>();
        itemParams.put("companyName", etCompanyName.getText().toString());
        itemParams.put("creditNo", etBizLicenceNo.getText().toString());
        itemParams.put("customerNo", AppContext.getInstance().getColaNum() );
        RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiFaDaDaCompanyInfo.class).getCall(itemParams)
                .enqueue(new MyRetrfitCallback<FaDaDaCompanyInfoRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(FaDaDaCompanyInfoRespEntity response) {
                setProgressShown(false);
                // Null data, a null list and a zero-size list all count as no existing company and
                // fall through to the URL request. The progress indicator is hidden first and
                // shown again by requestCompanyRecUrl.
                if (response.data == null || response.data.list == null || response.data.list.size() == 0){
                    requestCompanyRecUrl();
                }else {
                    // The list and webUrl go to the choice screen, which then owns the next step;
                    // this screen stays open underneath it.
                    FddCompanyChooseActivity.start(getActivity(), response.data.list, response.data.webUrl, FddBizType.BIZ_TYPE_PERSONAL_RECG.toString());
                }
            }

            @Override
            public void onApiOrHttpFailure(String msg) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), msg);

            }
        });
    }

    private void requestCompanyRecUrl() {
        setProgressShown(true);
        Map<String, String> itemParams = new HashMap<>();
        // Both admin IDs come from preferences that FaDaDaStepOneActivity writes on its mode 2
        // path; if that path never ran, they are sent as empty strings.
        itemParams.put("adminCustomerId", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.FA_DA_DA_CUS_ID, ""));
        itemParams.put("adminPersonalAuthId", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.FA_DA_DA_PERSON_REC_ID, ""));
        itemParams.put("companyName", etCompanyName.getText().toString());
        itemParams.put("customerNo", AppContext.getInstance().getColaNum() );
        itemParams.put("creditNo", etBizLicenceNo.getText().toString());
        RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiFaDaDaCompanyUrl.class).getCall(itemParams)
                .enqueue(new MyRetrfitCallback<FaDaDaCompanyRecUrlRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(FaDaDaCompanyRecUrlRespEntity response) {
                setProgressShown(false);
                Intent intent = new Intent(getActivity(), H5ActivityFaDaDa.class);
                intent.putExtra("url", response.data.url);
                intent.putExtra("H5Activity_TITLE_KEY", "开户流程");
                startActivity(intent);
                // Finishing here means Back from the web page skips this form.
                finish();
            }

            @Override
            public void onApiOrHttpFailure(String msg) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), msg);
            }
        });
    }

    private void requestIndustrialNo() {
        setProgressShown(true);
        Map<String, String> itemParams = new HashMap<>();
        // The lookup key is the stored USER_NAME preference, sent as customerId and defaulting to
        // an empty string.
        itemParams.put("customerId", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.USER_NAME, ""));
        RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiQueryDutyParagraph.class).getCall(itemParams)
                .enqueue(new MyRetrfitCallback<DutyParagraphEntity>(getActivity()) {
            @Override
            public void onApiSuccess(DutyParagraphEntity response) {
                setProgressShown(false);
                // An empty or null result leaves the licence field editable so the user can type
                // it. A non-empty result is written into the field, and the field is disabled so
                // it cannot be changed.
                if (!TextUtils.isEmpty(response.data)){
                    industrialNo = response.data;
                    etBizLicenceNo.setText(industrialNo);
                    etBizLicenceNo.setEnabled(false);
                }
            }

            @Override
            public void onApiOrHttpFailure(String msg) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), msg);
            }
        });
    }

}

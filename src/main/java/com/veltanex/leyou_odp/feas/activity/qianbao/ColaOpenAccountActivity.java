/*
 * Entry page for opening the account: it fetches the customer's tax number on start and shows it,
 * or a hint when there is none. The submit button passes that number on under "duty_paragraph" and
 * closes this page. The FAIL_EXAMINE intent extra decides the target: without it the user goes to
 * ColaAccountInformationActivity, with it to ColaAccountInformationEchoActivity.
 */
package com.veltanex.leyou_odp.feas.activity.qianbao;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.network.retrofit.response.DutyParagraphEntity;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

public class ColaOpenAccountActivity extends BaseHttpActivity {
    private TextView tvDutyParagraph; //纳税人识别码
    private LinearLayout llDutyParagraph;
    private TextView tvAlert;
    /**
     * Intent extra key; any non-empty value sends the submit button to the re-application form.
     */
    public static final String FAIL_EXAMINE = "fail_examine"; //审核失败标记

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_account_cola);
        setActionBarTitle("开通可乐账户");
        initView();
    }

    private void initView() {
        tvDutyParagraph = findViewById(R.id.tv_duty_paragraph);
        llDutyParagraph = findViewById(R.id.ll_duty_paragraph);
        tvAlert = findViewById(R.id.tv_alert);
        TextView tvSubmitApply = findViewById(R.id.tv_submit_apply);
        tvSubmitApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A missing or empty extra counts as a first application.
                if (TextUtils.isEmpty(getIntent().getStringExtra(FAIL_EXAMINE))) {
                    //提交申请
                    Intent intent = new Intent(ColaOpenAccountActivity.this, ColaAccountInformationActivity.class);
                    // The value is whatever the label holds at tap time, which is empty if the
                    // request has not returned or the server had no number.
                    intent.putExtra("duty_paragraph", tvDutyParagraph.getText().toString());
                    UiUtils.startActivity(ColaOpenAccountActivity.this, intent);

                } else {
                    //重新申请
                    Intent intent = new Intent(ColaOpenAccountActivity.this, ColaAccountInformationEchoActivity.class);
                    intent.putExtra("duty_paragraph", tvDutyParagraph.getText().toString());
                    UiUtils.startActivity(ColaOpenAccountActivity.this, intent);
                }
                // Finishing here means Back from the next form does not return to this page.
                finish();
            }
        });
        // The request runs asynchronously, so the submit button is usable before the number
        // arrives.
        requestDutyParagraph(); //获取纳税人识别码
    }

    //获取纳税人识别码
    private void requestDutyParagraph() {
        setProgressShown(true);
        Map<String, String> params = new HashMap<>();
        params.put("customerId", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.USER_NAME, ""));
        API.ApiQueryDutyParagraph api = RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiQueryDutyParagraph.class);
        Call<DutyParagraphEntity> call = api.getCall(params);
        call.enqueue(new MyRetrfitCallback<DutyParagraphEntity>(getActivity()) {
            @Override
            public void onApiSuccess(DutyParagraphEntity response) {
                setProgressShown(false);
                // A non-empty number shows its row and a hint to use the matching company details.
                if (!TextUtils.isEmpty(response.data)) {
                    llDutyParagraph.setVisibility(View.VISIBLE);
                    tvDutyParagraph.setText(response.data);
                    tvAlert.setText("您的工商税号如下，请使用对应企业信息申请");
                } else {
                    // With no number the row is hidden and the hint asks for the tax number of a
                    // company in the user's own name.
                    llDutyParagraph.setVisibility(View.GONE);
                    tvAlert.setText("  申请过程中，需使用您本人名下企业的工商税号");
                }
            }

            @Override
            public void onApiOrHttpFailure(String errorInfo) {
                setProgressShown(false);
                // On failure the row and hint keep their layout defaults, and only the error
                // message is shown.
                UiUtils.showCrouton(getActivity(), errorInfo);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}

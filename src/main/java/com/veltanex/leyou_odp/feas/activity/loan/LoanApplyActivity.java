/*
 * Loan application screen. On open it asks the server for the user's loan limit and rate, and
 * keeps the limit in amount. Submitting checks the entered sum against that limit and asks for
 * consent to share sales data. Then, if a required external app is installed, it requests an
 * application URL and opens it with ACTION_VIEW; otherwise it offers a download page instead. Both
 * requests send the user ID stored under the USER_NAME preference.
 */
package com.veltanex.leyou_odp.feas.activity.loan;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.network.retrofit.response.YqtLoanApllyRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.YqtQueryLoanAmountRespEntity;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.PriceTextWatcher;
import com.veltanex.leyou_odp.feas.tools.PriceTool;
import com.veltanex.leyou_odp.feas.tools.SystemUtil;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 我要贷款
 */
public class LoanApplyActivity extends BaseHttpActivity implements View.OnClickListener {

    private TextView tvMostCanLoanAmount;
    private EditText etLoanAmount;
    private TextView tvLoanInterest;
    /**
     * Upper bound for the entered sum, set from loanLimtAmt. It stays 0 until the limit request
     * succeeds, so any positive entry is refused before then.
     */
    private double amount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loan_apply);
        setActionBarTitle("申请贷款");
        tvMostCanLoanAmount = (TextView) findViewById(R.id.tv_loan_highest_amount);
        etLoanAmount = (EditText) findViewById(R.id.et_loan_amount);
        tvLoanInterest = (TextView) findViewById(R.id.tv_loan_interest);
        etLoanAmount.addTextChangedListener(new PriceTextWatcher(etLoanAmount));
        findViewById(R.id.tv_submit_loan_amount).setOnClickListener(this);
        findViewById(R.id.ib_close).setOnClickListener(this);
        findViewById(R.id.tv_loan_logs).setOnClickListener(this);
        // The limit is fetched once at creation; submit compares against whatever value has
        // arrived by then.
        requestLoanAmount();
    }

    private void requestLoanAmount() {
        setProgressShown(true);
        Map<String, String> map = new HashMap<>();
        // Falls back to an empty string when no USER_NAME preference is stored.
        map.put("cst3rdErpId", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.USER_NAME, ""));

        RetrfitUtil.getRetrfitInstance(getActivity())
                .create(API.ApiYqtQueryLoanAmount.class)
                .getCall(map)
                .enqueue(new MyRetrfitCallback<YqtQueryLoanAmountRespEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(YqtQueryLoanAmountRespEntity response) {
                        setProgressShown(false);
                        // Must be stored before the user submits, since onClick uses it as the
                        // cap.
                        amount = response.data.loanLimtAmt;
                        tvMostCanLoanAmount.setText(PriceTool.format(String.valueOf(response.data.loanLimtAmt)));
                        tvLoanInterest.setText("年化利率 " + response.data.loanRate + "%");
                    }

                    @Override
                    public void onApiOrHttpFailure(String message) {
                        setProgressShown(false);
                        UiUtils.showCrouton(getActivity(), message);
                    }
                });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_close:
                // The close button only clears the amount field.
                etLoanAmount.setText("");
                break;
            case R.id.tv_submit_loan_amount:
                final String inputContent = etLoanAmount.getText().toString();
                if (TextUtils.isEmpty(inputContent)) {
                    UiUtils.showCrouton(LoanApplyActivity.this, "请填写金额");
                } else {
                    // A sum equal to the limit is allowed: with a limit of 5000, "5000" passes and
                    // "5000.01" is refused. The early return skips the consent dialog.
                    if (Double.valueOf(inputContent) > amount) {
                        UiUtils.showCrouton(LoanApplyActivity.this, "输入的金额已超过您的贷款额度");
                        return;
                    }
                    // Consent comes before any app check or request; the left button does nothing,
                    // which ends the flow.
                    UiUtils.showDialogTwoBtnCallBack(this, "您是否同意平台将您最近24个月的销售数据上传至建设银行来进行授权，完成贷款？", "同意", "不同意", new UiUtils.UiUtilsTwoBtnUpdateCallback() {
                        @Override
                        public void rightClickListener() {
                            //跳转银企通
                            if (!SystemUtil.isAvilible(getActivity(), "com.rthd.yqt")) {
                                // The external app is looked up by package name. If it is missing,
                                // the user is sent to a download page and no application request
                                // is made.
                                showDialogGuideToYQTdownload();
                            } else {
                                requestApply(inputContent);
                            }

                        }

                        @Override
                        public void leftClickListener() {
                        }
                    });
                }
                break;
            case R.id.tv_loan_logs:
                startActivity(new Intent(this, LoanLogsActivity.class));
                break;
            default:
        }
    }

    /**
     * The confirm button opens the download page through ACTION_VIEW, normally in a browser;
     * cancel does nothing.
     */
    private void showDialogGuideToYQTdownload() {
        UiUtils.showDialogTwoBtnCallBack(this, "未安装银企通，请下载安装建行银企通App", "确定", "取消", new UiUtils.UiUtilsTwoBtnUpdateCallback() {
            @Override
            public void rightClickListener() {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse("http://upload.eb-link.cn/yqtapp.html");
                intent.setData(content_url);
                startActivity(intent);
            }

            @Override
            public void leftClickListener() {

            }
        });
    }

    private void requestApply(String inputContent) {
        setProgressShown(true);
        Map<String, String> map = new HashMap<>();
        map.put("cst3rdErpId", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.USER_NAME, ""));
        // Parsing and then concatenating normalizes the value, so an input of "1200" is sent as
        // "1200.0".
        map.put("billAmt", "" + Double.valueOf(inputContent));
        // The province code is always sent as the fixed value "1".
        map.put("provinceCode", "1");

        RetrfitUtil.getRetrfitInstance(getActivity())
                .create(API.ApiYqtLoanAplly.class)
                .getCall(map)
                .enqueue(new MyRetrfitCallback<YqtLoanApllyRespEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(YqtLoanApllyRespEntity response) {
                        setProgressShown(false);
                        // The data field is the URL to open, so an empty value is reported as a
                        // data error and nothing is launched.
                        if (TextUtils.isEmpty(response.data)) {
                            UiUtils.showCrouton(getActivity(), "数据异常");
                            return;
                        }
                        String jumpUrl = response.data;
                        Log.i("yinqitong", jumpUrl);
                        // ACTION_VIEW hands the returned URL to whichever app on the device
                        // handles it.
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(jumpUrl));
                        startActivity(intent);
                    }

                    @Override
                    public void onApiOrHttpFailure(String message) {
                        setProgressShown(false);
                        UiUtils.showCrouton(getActivity(), message);
                    }
                });
    }
}

/*
 * Shows one loan record's details. On creation it binds the screen's text views, then fetches the
 * record once using the stored user name plus the billNo and payorderId extras, and fills the
 * views in the success callback. Repayment-method codes are turned into display text. Each
 * optional date row is collapsed when its value is empty, so the layout shrinks to the fields the
 * server returned. Both callbacks clear the progress indicator, and a failure or a response
 * without data shows a crouton instead of filling the screen.
 */
package com.veltanex.leyou_odp.feas.activity.loan;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.network.retrofit.response.YqtLoanListDetailRespEntity;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.PriceTool;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

import java.util.HashMap;
import java.util.Map;

public class LoanLogDetailActivity extends BaseHttpActivity {

    private TextView tvStatus;
    private TextView tvLoanHighestAmount;
    private TextView tvLoanComName;
    private TextView tvLoanPerName;
    private TextView tvLoanNo;
    private TextView tvLoanAmount;
    private TextView tvLoanInterestYear;
    private TextView tvLoanBackCircleTime;
    private TextView tvLoanBackWay;
    private TextView tvLoanRecieveSide;
    private TextView tvLoanApplyTime;
    private TextView tvLoanBackEndTime;
    private TextView tvLoanSuccessTime;
    private TextView tvLoanCancelTime;
    private TextView tvYinqitongTips;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loan_log_detail);
        setActionBarTitle("贷款详情");
        tvStatus = findViewById(R.id.tv_loan_detail_status);
        tvLoanHighestAmount = findViewById(R.id.tv_loan_highest_amount);
        tvLoanComName = findViewById(R.id.tv_loan_com_name);
        tvLoanPerName = findViewById(R.id.tv_loan_person_name);
        tvLoanNo = findViewById(R.id.tv_loan_no);
        tvLoanAmount = findViewById(R.id.tv_loan_amount);
        tvLoanInterestYear = findViewById(R.id.tv_loan_interest_year);
        tvLoanBackCircleTime = findViewById(R.id.tv_loan_back_circle_time);
        tvLoanBackWay = findViewById(R.id.tv_loan_back_way);
        tvLoanRecieveSide = findViewById(R.id.tv_loan_reviever_money_side);
        tvLoanApplyTime = findViewById(R.id.tv_loan_apply_time);
        tvLoanBackEndTime = findViewById(R.id.tv_loan_back_end_time);
        tvLoanSuccessTime = findViewById(R.id.tv_loan_success_time);
        tvLoanCancelTime = findViewById(R.id.tv_cancel_time);
        tvYinqitongTips = findViewById(R.id.tv_yinqitong_tips);

        // Runs last, after every view field is bound, because the success callback writes into
        // those fields.
        requestData();
    }

    private void requestData() {
        setProgressShown(true);
        Map<String, String> params = new HashMap<>();
        // The stored user name is sent as cst3rdErpId, or an empty string when none is saved; the
        // list and registration screens send the same key the same way.
        params.put("cst3rdErpId", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.USER_NAME, ""));
        // Both ids come from the extras LoanLogsActivity puts on its item-click intent; started
        // without them, getStringExtra returns null and null goes into the map.
        params.put("billNo", getIntent().getStringExtra("billNo"));
        params.put("payorderId", getIntent().getStringExtra("payorderId"));

        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiYqtLoanListDetail.class).getCall(params).enqueue(new MyRetrfitCallback<YqtLoanListDetailRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(YqtLoanListDetailRespEntity response) {
                setProgressShown(false);
                // With no data body the fields keep their layout defaults, and the date rows stay
                // visible because the hiding logic below is never reached.
                if (response.data == null) {
                    UiUtils.showCrouton(getActivity(), "数据异常");
                    return;
                }
                tvLoanComName.setText(response.data.payerCorpName);
                tvLoanPerName.setText(response.data.payerName);
                tvLoanNo.setText(response.data.billNo);
                // The amount is passed through PriceTool.format here, while the highest-amount
                // field further down prints the raw loanAmt.
                tvLoanAmount.setText("￥" + PriceTool.format(response.data.loanAmt));
                tvLoanInterestYear.setText(response.data.loanRate + "%");
                tvLoanBackCircleTime.setText(response.data.loanLimit + "个月");
                String backType;
                // The empty check must come first, because switching on a null String throws
                // NullPointerException; null and "" both become "未知".
                if (TextUtils.isEmpty(response.data.repaymentMethod)) {
                    backType = "未知";
                } else {
                    // Codes 311 and 320 share one label; any unlisted code, for example "200",
                    // falls to default and leaves the field blank rather than showing "未知".
                    switch (response.data.repaymentMethod) {
                        case "100":
                            backType = "随借随还，利随本清";
                            break;
                        case "311":
                        case "320":
                            backType = "等额本息";
                            break;
                        case "330":
                            backType = "按固定舟曲付息到期还本";
                            break;
                        default:
                            backType = "";
                            break;
                    }
                }
                tvLoanBackWay.setText(backType);
                tvLoanRecieveSide.setText(response.data.payeeName);
                tvStatus.setText(response.data.payorderStatusDesc);
                // The tips line appears only when the status description is exactly "贷款成功";
                // INVISIBLE, unlike GONE, keeps its space so the surrounding layout does not
                // shift.
                if (TextUtils.equals("贷款成功", response.data.payorderStatusDesc)){
                    tvYinqitongTips.setVisibility(View.VISIBLE);
                }else {
                    tvYinqitongTips.setVisibility(View.INVISIBLE);
                }
                tvLoanHighestAmount.setText("￥" + response.data.loanAmt);
                // Each optional date row is collapsed with GONE when its value is null or empty;
                // nothing makes these rows visible again, which holds because the request runs
                // once per activity instance.
                if (!TextUtils.isEmpty(response.data.payorderCreatedDate)) {
                    tvLoanApplyTime.setText(response.data.payorderCreatedDate);
                } else {
                    findViewById(R.id.rl_loan_apply_time).setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(response.data.repaymentClosingDate)) {
                    tvLoanBackEndTime.setText(response.data.repaymentClosingDate);
                } else {
                    findViewById(R.id.rl_huankuan_jiezhi_riqi).setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(response.data.paymentDate)) {
                    tvLoanSuccessTime.setText(response.data.paymentDate);
                } else {
                    findViewById(R.id.rl_daikuan_chenggong_riqi).setVisibility(View.GONE);
                }

                // The cancel time is shown only when updateTime is non-empty and the status code
                // is the string "40"; if either check fails the row is hidden, even when
                // updateTime has a value.
                if (!TextUtils.isEmpty(response.data.updateTime) && TextUtils.equals(response.data.payorderStatus, "40")) {
                    tvLoanCancelTime.setText(response.data.updateTime);
                } else {
                    findViewById(R.id.rl_quxiao_shijian).setVisibility(View.GONE);
                }
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                // Progress is cleared on failure too, so the spinner never outlives the call.
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), message);
            }
        });
    }
}

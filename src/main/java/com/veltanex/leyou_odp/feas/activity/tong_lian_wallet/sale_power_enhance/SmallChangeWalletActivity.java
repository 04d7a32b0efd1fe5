/*
 * Shows the wallet's small-change balance and routes the user to the recharge, cash-out, prepay,
 * bill list and FAQ screens. onCreate binds the views and sends the balance query. A successful
 * response fills the amounts and tips, saves the phone, bind-phone flag and member type to
 * preferences, and uses ocrStatus to pick what a cash-out tap does. When ocrStatus is "0",
 * confirming the prompt sends the OCR status query, which sets isNeedRefresh and opens the license
 * upload screen, so onResume queries the balance again on return. The recharge and cash-out checks
 * read the bind-phone flag that the balance response stores.
 */
package com.veltanex.leyou_odp.feas.activity.tong_lian_wallet.sale_power_enhance;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;
import com.veltanex.leyou_odp.feas.activity.tong_lian_wallet.TongLianLicenseUploadActivity;
import com.veltanex.leyou_odp.feas.activity.tong_lian_wallet.TongLianWalletPrePayActivity;
import com.veltanex.leyou_odp.feas.activity.tong_lian_wallet.TongLianWalletRechargeActivity;
import com.veltanex.leyou_odp.feas.activity.tong_lian_wallet.TonglianWalletCashoutActivity;
import com.veltanex.leyou_odp.feas.manager.OnDialogButtonClickListener;
import com.veltanex.leyou_odp.feas.network.MyCleanRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtilConverterClean;
import com.veltanex.leyou_odp.feas.network.retrofit.response.SmallChangeAmountQueryRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.TongLianComOcrStatusRespEntity;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.PriceTool;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

/**
 * 零钱首页
 */

public class SmallChangeWalletActivity extends BaseHttpActivity implements View.OnClickListener {

    private TextView tvSmallChangeAmount;
    private TextView tvCashingOutTip;
    private TextView tvWaitingTip;
    private TextView tvRechargeAction;     //充值
    private TextView tvCashOutAction;    //提现
    private TextView tvPrePayAction;         //预付款
    /**
     * Taken from the balance response and passed to the prepay screen; it stays null until that
     * response arrives.
     */
    private String receiverbizUserId;   //收款人账号
    private String receiverName;       //收款人名称
    /**
     * Withdrawable amount. It is 0 until the balance query succeeds, which keeps cash-out disabled
     * and makes onClick refuse it.
     */
    private double amount;            //可提现金额
    private double amountAll;        //总账户金额
    /**
     * Kept as the server's raw string and passed unchanged to the cash-out screen.
     */
    private String amountCanNotCashout;   //不可提现金额
    /**
     * Set only after the OCR status query succeeds and never cleared, so from then on every
     * onResume runs the balance query again.
     */
    private boolean isNeedRefresh = false;
    private boolean isBindPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_small_change_wallet);
        setActionBarTitle("零钱");
        setActionBarRightText("账单");
        tvSmallChangeAmount = (TextView) findViewById(R.id.tv_small_change_amount);
        tvCashingOutTip = (TextView) findViewById(R.id.tv_cashing_out_tip);
        tvWaitingTip = (TextView) findViewById(R.id.tv_waiting_tip);
        tvRechargeAction = (TextView) findViewById(R.id.tv_recharge_action);
        tvCashOutAction = (TextView) findViewById(R.id.tv_cash_out_action);
        tvPrePayAction = (TextView) findViewById(R.id.tv_pre_pay);

        tvRechargeAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // Reads the flag saved by the last balance response. Anything but "1" blocks
               // recharge, including the empty default before any response.
               String isBindPhoneStr= PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.TONG_LIAN_IS_BIND_PHONE,"");
                if (!TextUtils.equals("1",isBindPhoneStr)) {
                    UiUtils.showCrouton(getActivity(), "请先绑定手机号");
                    return;
                }
                Intent intent = new Intent(getActivity(), TongLianWalletRechargeActivity.class);
                // Passed as a double extra, while the prepay and cash-out screens get the amount
                // as a string.
                intent.putExtra("amount", amount);
                startActivity(intent);
            }
        });
        // The next call replaces this listener. The button then does nothing on tap until the
        // balance response attaches either the OCR prompt or this activity's onClick.
        tvCashOutAction.setOnClickListener(this);
        tvCashOutAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        tvPrePayAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), TongLianWalletPrePayActivity.class);
                // amount + "" turns the double into text, e.g. 12.5 becomes "12.5" and 0 becomes
                // "0.0".
                intent.putExtra("tx_amount", amount + "");
                intent.putExtra("receiverBizUserId", receiverbizUserId);
                intent.putExtra("receiverName", receiverName);
                startActivity(intent);
            }
        });
        // First load. Later loads come only from onResume once isNeedRefresh is set.
        requestWalletAmount();
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (isNeedRefresh) requestWalletAmount();    //当从补录页回来时重新请求数据
    }

    /**
     * 请求零钱金额
     */
    private void requestWalletAmount() {
        setProgressShown(true);
        Map<String, String> params = new HashMap<>();
        // The user id comes from preferences; if none is stored, the empty default is sent.
        params.put("bizUserId", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.TONG_LIAN_BIZ_USER_ID, ""));
        Call<SmallChangeAmountQueryRespEntity> call = RetrfitUtilConverterClean.getRetrfitInstance(getActivity()).create(API.ApiSmallChangeAmountQuery.class).getCall(params);
        // On success the handler still checks entity.code itself; failures go to
        // onApiOrHttpFailure, which only hides the progress and shows the error.
        call.enqueue(new MyCleanRetrfitCallback<SmallChangeAmountQueryRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(SmallChangeAmountQueryRespEntity entity) {
                setProgressShown(false);
                // Any code other than "0" shows the server message. The previous amounts, tips and
                // listeners stay as they were.
                if (!TextUtils.equals(entity.code, "0")) {
                    UiUtils.showCrouton(getActivity(), entity.message);
                    return;
                }
                receiverbizUserId = entity.data.receiverBizUserId;
                receiverName = entity.data.receiverName;
                // Both amounts go through PriceTool.format and are parsed back to double, but the
                // headline shows the raw allAmount string.
                amount = Double.parseDouble(PriceTool.format(entity.data.withdrawAmount));
                amountAll = Double.parseDouble(PriceTool.format(entity.data.allAmount));
                tvSmallChangeAmount.setText("¥" + entity.data.allAmount);

                amountCanNotCashout = entity.data.nonWithdrawAmount;
                // An empty or zero frozen amount hides this tip with INVISIBLE, which keeps its
                // space. The transit tip below uses GONE, which removes its space.
                if (!TextUtils.isEmpty(entity.data.freezenAmount) && Double.parseDouble(entity.data.freezenAmount) != 0) {   //金额不为0的情况
                    tvCashingOutTip.setVisibility(View.VISIBLE);
                    tvCashingOutTip.setText("其中" + PriceTool.format(entity.data.freezenAmount) + "元正在提现中");
                } else {
                    tvCashingOutTip.setVisibility(View.INVISIBLE);
                }

                if (!TextUtils.isEmpty(entity.data.transitAmount) && Double.parseDouble(entity.data.transitAmount) != 0) {   //待收资金不为0
                    tvWaitingTip.setVisibility(View.VISIBLE);
                    tvWaitingTip.setText("待收资金：¥" + PriceTool.format(entity.data.transitAmount));
                } else {
                    tvWaitingTip.setVisibility(View.GONE);
                }

                // These saved values drive the bind-phone checks in the recharge and cash-out
                // handlers, which read them on each tap.
                PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField.TONG_LIAN_BIND_PHONE, entity.data.phone);
                PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField.TONG_LIAN_IS_BIND_PHONE, entity.data.isBindPhone);
                PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField.TONG_LIAN_MEMBER_TYPE, entity.data.memberType);

                //根据金额是否为0控制提现按钮是否可用
                if (amount == 0) {
                    tvCashOutAction.setEnabled(false);
                    tvCashOutAction.setClickable(false);
                } else {
                    tvCashOutAction.setEnabled(true);
                    tvCashOutAction.setClickable(true);
                }

                // With ocrStatus "0", a cash-out tap shows the missing-copy prompt, and "去补齐"
                // sends the OCR status query. Any other value sends taps to onClick. Each
                // successful response replaces the earlier listener.
                if (TextUtils.equals(entity.data.ocrStatus, "0")) {
                    tvCashOutAction.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The company and legal names are read from this response when the
                            // dialog opens.
                            UiUtils.showTwoDialogTitle(getActivity(), "提示", "您的账户信息缺少影印件，需要补齐才可以提现。\n" + "企业名称：" + entity.data.companyName + "\n" +
                                    "法人姓名：" + entity.data.legalName, "去补齐", "返回", new OnDialogButtonClickListener() {
                                @Override
                                public void butSureClick(String inputText) {
                                    requestOrcStatus();
                                }

                                @Override
                                public void butCancelClick() {

                                }
                            });
                        }
                    });
                } else {
                    tvCashOutAction.setOnClickListener(SmallChangeWalletActivity.this);
                }
                // The FAQ link gets its listener only here, so it does nothing until a balance
                // query succeeds with code "0".
                findViewById(R.id.tv_frequent_question).setOnClickListener(new View.OnClickListener() {   //常见问题
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getActivity(), SmallChangeWalletQ_A.class);
                        UiUtils.startActivity(getActivity(), intent);
                    }
                });
            }

            @Override
            public void onApiOrHttpFailure(String apiErrorString) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), apiErrorString);
            }
        });
    }

    /**
     * 发送查看营业执照信息请求
     */
    private void requestOrcStatus() {
        setProgressShown(true);
        Map<String, String> params = new HashMap<>();
        params.put("bizUserId", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.TONG_LIAN_BIZ_USER_ID, ""));
        // Built on RetrfitUtil and MyRetrfitCallback rather than the ConverterClean pair used for
        // the balance query.
        Call<TongLianComOcrStatusRespEntity> call = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiTongLianOcrStatus.class).getCall(params);
        call.enqueue(new MyRetrfitCallback<TongLianComOcrStatusRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(TongLianComOcrStatusRespEntity entity) {
                setProgressShown(false);
                // Set before leaving, so onResume reloads the balance when the user returns from
                // the upload screen.
                isNeedRefresh = true;
                Intent intent = new Intent(getActivity(), TongLianLicenseUploadActivity.class);
                // authType "1" opens the upload screen with type "old". Any other value, null
                // included, gives "new".
                if (TextUtils.equals(entity.data.authType, "1")) {
                    intent.putExtra("type", "old");
                } else {
                    intent.putExtra("type", "new");
                }
                intent.putExtra("TongLianLicenseUpload_COMPANY_INFO", entity.data.ocrRegnumComparisonResult);
                intent.putExtra("TongLianLicenseUpload_LEGAL_PERSON", entity.data.ocrIdcardComparisonResult);
                intent.putExtra("TongLianLicenseUploadActivity_IS_COMPLEMENT", true);
                startActivity(intent);
            }

            @Override
            public void onApiOrHttpFailure(String apiErrorString) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), apiErrorString);
            }
        });
    }

    @Override
    protected void actionBarGoPressed() {
        // Opens the bill list after the base class's handling of the action-bar tap.
        super.actionBarGoPressed();
        Intent intent = new Intent(getActivity(), SmallChangeWalletBillsActivity.class);
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        // Only the cash-out id is handled, because this activity is set as listener only on that
        // button.
        switch (view.getId()) {
            case R.id.tv_cash_out_action:
                String isBindPhoneStr= PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.TONG_LIAN_IS_BIND_PHONE,"");
                if (!TextUtils.equals("1",isBindPhoneStr)) {
                    UiUtils.showCrouton(getActivity(),"请先绑定手机号");
                    return;
                }
                // amount is 0 before the first successful query and when nothing is withdrawable.
                // The disabled button usually prevents this, but the check repeats the guard.
                if (amount == 0) {
                    UiUtils.showCrouton(getActivity(), "尚未有余额");
                    return;
                }

                Intent intent = new Intent(getActivity(), TonglianWalletCashoutActivity.class);
                // Sent as text, e.g. 0.5 becomes "0.5", together with the non-withdrawable amount
                // string.
                intent.putExtra("tx_amount", amount + "");
                intent.putExtra("tx_amount_can_not", amountCanNotCashout);
                startActivity(intent);
                break;
        }
    }
}

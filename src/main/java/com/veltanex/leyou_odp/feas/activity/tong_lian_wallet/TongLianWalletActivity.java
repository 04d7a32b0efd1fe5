/*
 * Shows the wallet screen: onCreate fills placeholder amounts, shows or hides the old-wallet
 * notice from an intent extra, wires click handlers and asks the server for the wallet balance. A
 * successful balance response fills the amounts, stores phone, bind flag, bizUserId and member
 * type in preferences, and picks the cash-out handler from the scan-copy status. When that status
 * is "0", cash-out and the status label lead to requestOrcStatus instead of the normal checks.
 * requestOrcStatus reads the bizUserId that the balance response stored. A String event equal to
 * AMOUNT_REFRESH, or a successful scan-copy query, sets isNeedRefresh, and the balance is then
 * reloaded in onResume.
 */
package com.veltanex.leyou_odp.feas.activity.tong_lian_wallet;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;
import com.veltanex.leyou_odp.feas.manager.OnDialogButtonClickListener;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.network.retrofit.response.TongLianComOcrStatusRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.TongLianWalletAmountRespEntity;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.PriceTool;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.veltanex.leyou_odp.feas.youda_module.MyWalletYeYunActivity;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 统联钱包
 */
public class TongLianWalletActivity extends BaseHttpActivity implements View.OnClickListener{


    /**
     * The click listener on tvCashout is replaced after each balance response, depending on the
     * scan-copy status.
     */
    private TextView tvFreezeAmount, tvCanCashoutAmount, tvOnWayAmount, tvBindStatus, tvCashout,tvbills,tvOrcStatus;
    private boolean isBindPhone = false;//判断用户是否绑定了手机号，用来控制界面跳转
    private String receiverbizUserId;//与我钱包相关的入账信息
    private String receiverName;//与我钱包相关的入账信息
    /**
     * Withdrawable balance from the latest balance response. It stays 0 until a response succeeds,
     * and cash-out, recharge and pre-pay pass it on.
     */
    private double amount;
    //旧我的钱包页面传过来的资金余额
    public static final String OLD_WALLET_AMOUNT = "OLD_WALLET_AMOUNT";
    /**
     * Set by a successful scan-copy query or by the AMOUNT_REFRESH event. While it is true, each
     * onResume reloads the balance.
     */
    private boolean isNeedRefresh = false;
    private TextView tvTextOldWalletTips;
    /**
     * Starts false and decides whether the pay-password page opens as TYPE_AGAIN or as TYPE_FIRST.
     */
    private boolean isPwdSet = false;
    public static final String AMOUNT_REFRESH = "TongLianWallet_AMOUNT_REFRESH" ;//刷新余额事件，收到后在页面恢复时重新请求

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tong_lian_wallet);
        setActionBarTitle("我的钱包");
        // Registered here and unregistered in onDestroy, so onEvent still receives events while
        // the screen is paused behind other pages.
        EventBus.getDefault().register(this);
        tvFreezeAmount = (TextView) findViewById(R.id.tv_freeze_amount);
        tvCanCashoutAmount = (TextView) findViewById(R.id.tv_can_cashout_amount);
        tvOnWayAmount = (TextView) findViewById(R.id.tv_on_way_amount);
        tvTextOldWalletTips= (TextView) findViewById(R.id.tv_text_old_wallet_tips);
        tvBindStatus = (TextView) findViewById(R.id.tv_bind_status);
        tvCashout = (TextView) findViewById(R.id.tv_cashout);
        tvOrcStatus = (TextView) findViewById(R.id.tv_orc_status);
        //默认显示零金额
        tvFreezeAmount.setText("冻结金额：¥0.00");
        tvCanCashoutAmount.setText("¥0.00");
        // A missing or empty extra becomes "0", so PriceTool.format always gets a numeric string.
        String temp = TextUtils.isEmpty(getIntent().getStringExtra(OLD_WALLET_AMOUNT))? "0" : getIntent().getStringExtra(OLD_WALLET_AMOUNT);
        String oldWalletAmount = PriceTool.format(temp);
        // The comparison is on text, so the old-money row is hidden only when the formatted result
        // is exactly "0.00".
        if(TextUtils.equals(oldWalletAmount,"0.00")){
            findViewById(R.id.rl_old_money).setVisibility(View.GONE);
        }else{
            tvTextOldWalletTips.setText("因平台近期切换支付工具，点击此处可提现您原账户中剩余提现金额"+oldWalletAmount+"元 。");
        }
        findViewById(R.id.tv_bills).setOnClickListener(this);
        findViewById(R.id.tv_recharge).setOnClickListener(this);
        // This first handler lasts only until a balance response arrives, which sets tvCashout's
        // listener again.
        tvCashout.setOnClickListener(this);
        findViewById(R.id.ll_bank_cards).setOnClickListener(this);
        findViewById(R.id.ll_pay_pwd).setOnClickListener(this);
        findViewById(R.id.ll_phone).setOnClickListener(this);
        findViewById(R.id.tv_to_old_wallet).setOnClickListener(this);
        findViewById(R.id.tv_pre_pay).setOnClickListener(this);
        // Placeholder until a balance response reports whether a phone is bound.
        tvBindStatus.setText("-");
        // The only automatic load. Later loads happen only in onResume, and only once
        // isNeedRefresh has been set.
        requestWalletAmount();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isNeedRefresh) requestWalletAmount();
    }

    private void requestWalletAmount() {
        setProgressShown(true);
        Map<String,String> params=new HashMap<>();
        // customerId comes from the stored USER_NAME setting and falls back to an empty string.
        params.put("customerId", PreferenceSettings.getSettingString(this,PreferenceSettings.SettingsField.USER_NAME,""));
        API.ApiTongLianWalletAmount service=RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiTongLianWalletAmount.class);
        service.getCall(params).enqueue(new MyRetrfitCallback<TongLianWalletAmountRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(TongLianWalletAmountRespEntity tongLianWalletAmountRespEntity) {
                setProgressShown(false);
                // The formatted text is parsed back, so amount equals the shown value. For
                // example, a formatted "12.50" gives 12.5. Double.parseDouble throws if the text
                // is not numeric.
                amount=Double.parseDouble(PriceTool.format(tongLianWalletAmountRespEntity.data.withdrawAmount));
                receiverbizUserId=tongLianWalletAmountRespEntity.data.receiverBizUserId;
                receiverName=tongLianWalletAmountRespEntity.data.receiverName;
                tvFreezeAmount.setText("冻结金额：¥" + PriceTool.format(tongLianWalletAmountRespEntity.data.freezenAmount));
                tvCanCashoutAmount.setText("¥" + PriceTool.format(tongLianWalletAmountRespEntity.data.withdrawAmount));
                tvOnWayAmount.setText("在途资金余额：¥" + PriceTool.format(tongLianWalletAmountRespEntity.data.transitAmount));
                // The in-transit row gets its handler only after a successful response, so before
                // that it does nothing when tapped.
                tvOnWayAmount.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent =new Intent(getActivity(),TongLianOnWayCashListActivity.class);
                        startActivity(intent);
                    }
                });
                //记录用户手机号状况，起到存储方便使用的作用
                PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField.TONG_LIAN_BIND_PHONE, tongLianWalletAmountRespEntity.data.phone);
                // Stored exactly as sent. The recharge check reads this cached string, not the
                // isBindPhone field.
                PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField.TONG_LIAN_IS_BIND_PHONE, tongLianWalletAmountRespEntity.data.isBindPhone);
                //更新在我的钱包界面的bizUserId信息
                PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField.TONG_LIAN_BIZ_USER_ID, tongLianWalletAmountRespEntity.data.bizUserId);
                //记录服务器返回的会员类型
                PreferenceSettings.setSettingString(getActivity(),PreferenceSettings.SettingsField.TONG_LIAN_MEMBER_TYPE,tongLianWalletAmountRespEntity.data.memberType);
                // Exact comparison: a formatted "0.00" parses to 0.0 and disables cash-out, while
                // any nonzero value enables it.
                if(amount==0){
                    tvCashout.setEnabled(false);
                    tvCashout.setClickable(false);
                }else{
                    tvCashout.setEnabled(true);
                    tvCashout.setClickable(true);
                }
                // Only the string "1" counts as bound. "0", null or any other value shows unbound
                // and sets the bind path in onClick.
                if (TextUtils.equals("1", tongLianWalletAmountRespEntity.data.isBindPhone)) {
                    isBindPhone = true;
                    tvBindStatus.setText("已绑定");
                } else {
                    isBindPhone = false;
                    tvBindStatus.setText("未绑定");
                }

                // Only "0" sends cash-out to the completion dialog. In that case onClick's phone
                // and balance checks are skipped entirely.
                if(TextUtils.equals(tongLianWalletAmountRespEntity.data.ocrStatus, "0")){//检测账号扫描件是否上传
                    tvOrcStatus.setText("去补齐");
                    tvOrcStatus.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            requestOrcStatus();
                        }
                    });
                    tvCashout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                                // Confirming runs the same scan-copy query as the status label,
                                // and cancelling just closes the dialog.
                                UiUtils.showTwoDialogTitle(getActivity(), "提示", "您的账户信息缺少影印件，需要补齐才可以提现。" +
                                        "\n企业名称："+tongLianWalletAmountRespEntity.data.companyName+"\n法人姓名：" + tongLianWalletAmountRespEntity.data.legalName, "去补齐", "返回", new OnDialogButtonClickListener(){
                                    @Override
                                    public void butSureClick(String txt) {requestOrcStatus();}
                                    @Override
                                    public void butCancelClick() {}
                                });
                        }
                    });
                }else{
                    tvOrcStatus.setText("已上传");
                    tvOrcStatus.setOnClickListener(null);
                    // Puts the activity back as the listener, so cash-out again goes through the
                    // phone and balance checks in onClick.
                    tvCashout.setOnClickListener(TongLianWalletActivity.this);
                }
            }
            @Override
            public void onApiOrHttpFailure(String message) {
                // On failure, the earlier amounts, flags and listeners are kept as they were.
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(),message);
            }
        });
    }
    //查询填充影印件
    private void requestOrcStatus() {
        setProgressShown(true);
        // 提交参数
        Map<String, String> params = new HashMap<>();
        // Uses the bizUserId that the balance response stored. It is an empty string if no
        // response has succeeded yet.
        params.put("bizUserId", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.TONG_LIAN_BIZ_USER_ID, ""));
        // 通过服务客户端相关 API 接口
        API.ApiTongLianOcrStatus service = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiTongLianOcrStatus.class);
        service.getCall(params).enqueue(new MyRetrfitCallback<TongLianComOcrStatusRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(TongLianComOcrStatusRespEntity tongLianComOcrStatusRespEntity) {
                setProgressShown(false);
                // Set before leaving, so coming back from the upload page reloads the balance and
                // scan-copy status.
                isNeedRefresh=true;
                Intent     intent =new Intent(getActivity(),TongLianLicenseUploadActivity.class);
                //authType为1时传"old"，否则传"new"
                if(TextUtils.equals(tongLianComOcrStatusRespEntity.data.authType, "1")){
                    intent.putExtra("type","old");
                }else{
                    intent.putExtra("type","new");
                }
                // The two comparison results and the complement flag go along as extras, together
                // with the old/new type.
                intent.putExtra("TongLianLicenseUpload_COMPANY_INFO",tongLianComOcrStatusRespEntity.data.ocrRegnumComparisonResult);
                intent.putExtra("TongLianLicenseUpload_LEGAL_PERSON",tongLianComOcrStatusRespEntity.data.ocrIdcardComparisonResult);
                intent.putExtra("TongLianLicenseUploadActivity_IS_COMPLEMENT",true);
                startActivity(intent);
            }
            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), message);
            }
        });
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.tv_bills://交易明细
                intent = new Intent(getActivity(), TongLianWalletBillsActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_pre_pay:// 发起入账交易
                intent=new Intent(getActivity(),TongLianWalletPrePayActivity.class);
                // Double-to-string concatenation, so 12.5 is sent as "12.5" and is not padded to
                // two decimals. Recharge, by contrast, sends amount as a double.
                intent.putExtra("tx_amount",amount+"");
                intent.putExtra("receiverBizUserId",receiverbizUserId);
                intent.putExtra("receiverName",receiverName);
                startActivity(intent);
                break;
            case R.id.ll_phone://更换手机号
                // Uses the flag from the latest response. Before any response it is false, so the
                // page opens in bind mode.
                if (isBindPhone) {
                    intent = new Intent(getActivity(), TongLianWalletPhoneBindOrUnbindActivity.class);
                    intent.putExtra("type", "TongLianWalletPhone_TYPE_VALUE_UNBIND");
                    startActivity(intent);
                } else {
                    intent = new Intent(getActivity(), TongLianWalletPhoneBindOrUnbindActivity.class);
                    intent.putExtra("type", "TongLianWalletPhone_TYPE_VALUE_BIND");
                    startActivity(intent);
                }
                break;
            case R.id.tv_recharge://充值
                // Recharge checks the TONG_LIAN_IS_BIND_PHONE flag stored from the latest response
                // and requires it to equal "1".
                if(!TextUtils.equals("1",PreferenceSettings.getSettingString(getActivity(),PreferenceSettings.SettingsField.TONG_LIAN_IS_BIND_PHONE,""))){
                    UiUtils.showCrouton(getActivity(),"请先绑定手机号");
                    return;
                }
                intent = new Intent(getActivity(), TongLianWalletRechargeActivity.class);
                intent.putExtra("amount",amount);
                startActivity(intent);
                break;
            case R.id.tv_cashout://提现
                //判断用户是否绑定手机号
                String bindPhone = PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.TONG_LIAN_BIND_PHONE, "");
                if (TextUtils.isEmpty(bindPhone)) {
                    UiUtils.showCrouton(getActivity(),"请先绑定手机号");
                    return;
                }
                //判断用户余额
                if(amount==0){
                    UiUtils.showCrouton(getActivity(),"暂无余额");
                    return;
                }
                intent = new Intent(getActivity(), TonglianWalletCashoutActivity.class);
                intent.putExtra("tx_amount",amount+"");
                startActivity(intent);
                break;
            case R.id.ll_bank_cards://银行卡账户
                intent = new Intent(getActivity(), TongLianWalletBankcardsListActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_pay_pwd://支付密码
                intent = new Intent(getActivity(), TongLianWalletPasswordSetActivity.class);
                intent.putExtra("type", isPwdSet ? TongLianWalletPasswordSetActivity.TYPE_AGAIN : TongLianWalletPasswordSetActivity.TYPE_FIRST);
                startActivity(intent);
                break;
            case R.id.tv_to_old_wallet://去原我的钱包
                intent = new Intent(getActivity(), MyWalletYeYunActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
    @Subscribe
    public void onEvent(String tag) {
        // Only marks the screen. The balance request waits for the next onResume, so nothing is
        // fetched while the screen is hidden.
        if (TextUtils.equals(AMOUNT_REFRESH, tag)) {//刷新余额
            isNeedRefresh = true;
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so the destroyed activity stops receiving
        // events.
        EventBus.getDefault().unregister(this);
    }
}

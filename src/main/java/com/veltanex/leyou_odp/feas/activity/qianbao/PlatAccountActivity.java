/*
 * Shows the merchant's wallet balances and routes to withdrawal, bank-card, bill and information
 * screens. Balances are first seeded from the WALLET_DATA extra. Every onResume queries the
 * supplement status and redraws with the held balances. When the status flag is not "0", it offers
 * a dialog leading to individual or company information confirmation. Any String event on the
 * default EventBus refetches the account and redraws from the response; the activity registers
 * with EventBus in onCreate and unregisters in onDestroy.
 */
package com.veltanex.leyou_odp.feas.activity.qianbao;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;
import com.veltanex.leyou_odp.feas.manager.OnDialogButtonClickListener;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.network.retrofit.response.SupplementEntity;
import com.veltanex.leyou_odp.feas.response.QueryCustAcctIdEntity;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PlatAccountActivity extends BaseHttpActivity implements View.OnClickListener {

    /**
     * Intent extra key under which the caller passes a serialized QueryCustAcctId to seed the
     * balances.
     */
    public static final String WALLET_DATA = "WALLET_DATA";
    public static final String REFRESH_MONEY = "refresh_money";
    /**
     * Current balances: seeded from the intent, replaced by each successful requestAmount, and
     * null if neither supplied one.
     */
    private QueryCustAcctIdEntity.QueryCustAcctId queryCustAcctId;
    private TextView tvUnUsedMoney;
    private TextView tvUsableMoney;
    private Button btTx;
    private TextView tvMyZd;
    private TextView tvDescribe;
    private TextView tvMyYhk;
    private TextView tvMyInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_plat);
        // Pairs with the unregister in onDestroy; without it the onEvent subscriber would never
        // receive refresh events.
        EventBus.getDefault().register(this);
        setActionBarTitle("平台账户");
        initView();
    }

    private void initView() {
        tvUnUsedMoney = (TextView) findViewById(R.id.tv_unused_money);
        tvUsableMoney = (TextView) findViewById(R.id.tv_usable_money);
        btTx = (Button) findViewById(R.id.bt_tx);
        tvMyZd = (TextView) findViewById(R.id.tv_my_zd);
        tvDescribe = (TextView) findViewById(R.id.tv_describe);
        tvMyYhk = (TextView) findViewById(R.id.tv_my_yhk);
        tvMyInfo = (TextView) findViewById(R.id.tv_my_info);
        btTx.setOnClickListener(this);
        tvMyZd.setOnClickListener(this);
        tvMyYhk.setOnClickListener(this);
        tvMyInfo.setOnClickListener(this);
        tvDescribe.setOnClickListener(this);
        queryCustAcctId = (QueryCustAcctIdEntity.QueryCustAcctId) getIntent().getSerializableExtra(WALLET_DATA);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each return to the screen, not only the first, so the supplement check and its
        // dialog repeat every time while the flag is not "0".
        requestSupplementInfo(true);
    }

    @Subscribe
    public void onEvent(String msg) {
        requestAmount(true);
    }

    private void requestAmount(boolean show) {
        setProgressShown(show);
        Map<String, String> param = new HashMap<>();
        // The fixed member property plus the stored user name as member code select the account;
        // the supplement request sends the same pair.
        param.put("memberProperty", "SH");
        param.put("tranNetMemberCode", PreferenceSettings.getSettingString(PlatAccountActivity.this, PreferenceSettings.SettingsField.USER_NAME, ""));
        RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiQueryCustAcctId.class).getCall(param).enqueue(new MyRetrfitCallback<QueryCustAcctIdEntity>(getActivity()) {

            @Override
            public void onApiSuccess(final QueryCustAcctIdEntity response) {
                setProgressShown(false);
                // Only code "0" counts as success; any other code goes to updateAndLogin with the
                // server's success flag and message, leaving the old balances shown.
                if (TextUtils.equals(response.code, "0")){
                    queryCustAcctId = response.data;
                    initData();
                }else {
                    UiUtils.updateAndLogin(response.success, response.message, getActivity());
                }
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), message);
            }
        });
    }

    private void requestSupplementInfo(boolean show) {
        setProgressShown(show);
        Map<String, String> param = new HashMap<>();
        param.put("memberProperty","SH");
        param.put("tranNetMemberCode", PreferenceSettings.getSettingString(PlatAccountActivity.this, PreferenceSettings.SettingsField.USER_NAME, ""));
        RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiQuerySupplement.class).getCall(param).enqueue(new MyRetrfitCallback<SupplementEntity>(PlatAccountActivity.this) {
            @Override
            public void onApiSuccess(final SupplementEntity response) {
                setProgressShown(false);
                // Redraws with whatever queryCustAcctId holds now; a null value from the intent
                // leaves the balances as they are.
                initData();
                // Flag "0" needs nothing further; any other value shows a confirm dialog whose
                // sure button opens individual confirmation for "1" and company confirmation for
                // every other value, such as "2".
                if (TextUtils.equals(response.data.flag,"0")){
                }else {
                    UiUtils.showMessageConfirmDialog(PlatAccountActivity.this, new OnDialogButtonClickListener() {
                        @Override
                        public void butSureClick(String inputText) {
                            if (TextUtils.equals(response.data.flag,"1")){
                                Intent intent = new Intent(getActivity(), ConfirmIndividualInformation.class);
                                UiUtils.startActivity(PlatAccountActivity.this,intent);
                            }else {
                                Intent intent = new Intent(getActivity(), ConfirmCompanyInformation.class);
                                UiUtils.startActivity(PlatAccountActivity.this,intent);
                            }
                        }

                        @Override
                        public void butCancelClick() {

                        }
                    });
                }
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), message);
            }
        });
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initData() {
        if (queryCustAcctId == null) {
            return;
        }
        // subAcctAvailBal fills the unused-money label and subAcctCashBal the usable one, each
        // shown as the server's raw string after the yuan sign.
        tvUnUsedMoney.setText("¥"+queryCustAcctId.subAcctAvailBal);
        tvUsableMoney.setText("¥"+queryCustAcctId.subAcctCashBal);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bt_tx:
                if (queryCustAcctId == null){
                    UiUtils.showCrouton(getActivity(), "获取钱包信息失败请返回重试");
                    return;
                }
                // The cash balance string is parsed here: "0.00" or "-1" blocks withdrawal, and a
                // non-numeric value makes parseDouble throw NumberFormatException.
                if (Double.parseDouble(queryCustAcctId.subAcctCashBal)<=0){
                    UiUtils.showCrouton(getActivity(), "没有可提现金额");
                    return;
                }
                Intent intent = new Intent(mContext, TxActivity.class);
                // TxActivity receives the cash balance string unchanged under the tx_amount key.
                intent.putExtra("tx_amount",queryCustAcctId.subAcctCashBal);
                UiUtils.startActivity((Activity) mContext,intent);
                break;
            case R.id.tv_my_yhk:
                intent = new Intent(mContext, MyBankCardActivity.class);
                UiUtils.startActivity((Activity) mContext,intent);
                break;
            case R.id.tv_my_zd:
                intent = new Intent(mContext, MyBillActivity.class);
                UiUtils.startActivity((Activity) mContext,intent);
                break;
            case R.id.tv_describe:
                // Shows two fixed lines explaining the two balance kinds displayed above.
                UiUtils.showDialogMoneyDes(mContext,"1. 待收款金额：已经支付但未完成的订单货款的汇总，即为待收款金额；订单完成配送且被确认收货后第二个工作日自动转为可提现金额。","2. 可提现金额：实际已经到账且可以提取到银行卡中的金额。");
                break;
            default:
                break;
        }

    }
}

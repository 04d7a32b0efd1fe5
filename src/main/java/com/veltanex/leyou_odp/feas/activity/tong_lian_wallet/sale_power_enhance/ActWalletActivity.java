/*
 * Shows the activity wallet: the total balance, any amount still being moved out, and a note about
 * unclaimed rewards taken from the WalletInfo passed in the intent. On create, and whenever an
 * AMOUNT_REFRESH string arrives on the default EventBus, it queries the amount API with the stored
 * user ID and caches the withdrawable and non-withdrawable amounts. The move-out button passes
 * those cached values to ActWalletMoveOutActivity, but only when the stored bind-phone flag is
 * "1". The action-bar text opens the bill list. Registration in onCreate is paired with
 * unregistration in onDestroy.
 */
package com.veltanex.leyou_odp.feas.activity.tong_lian_wallet.sale_power_enhance;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;
import com.veltanex.leyou_odp.feas.network.MyCleanRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtilConverterClean;
import com.veltanex.leyou_odp.feas.network.retrofit.response.ActWalletAmountRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.WalletInfoRespEntity;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.PriceTool;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ActWalletActivity extends BaseHttpActivity {

    /**
     * Intent key for the WalletInfoRespEntity.DataBean. onCreate reads it without a null check, so
     * every caller must set it.
     */
    public static final String WALLET_INFO = "ActWalletActivity_WALLET_INFO";
    /**
     * String event that triggers requestActWalletAmount in any live instance.
     */
    public static final String AMOUNT_REFRESH = "ActWalletActivity_AMOUNT_REFRESH";
    private WalletInfoRespEntity.DataBean data;
    private TextView tvMovingOutTip;
    private TextView tvLingGongContractTipMessage;
    /**
     * Withdrawable amount from the last successful query; it stays 0.0 until a query completes.
     */
    private double amount;
    private TextView tvMoveOutAction;
    private TextView tvActWalletAmount;
    /**
     * Non-withdrawable amount, kept as the raw API string and passed on unchanged; it is null
     * until a query succeeds.
     */
    private String amountCanNotCashout;
    private double amountAll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_act_wallet);
        setActionBarTitle("活动钱包");
        setActionBarRightText("账单");
        EventBus.getDefault().register(this);

        data = (WalletInfoRespEntity.DataBean) getIntent().getSerializableExtra(WALLET_INFO);

        tvActWalletAmount = (TextView) findViewById(R.id.tv_act_wallet_amount);
        tvMoveOutAction = (TextView) findViewById(R.id.tv_move_out_action);
        tvMovingOutTip = (TextView) findViewById(R.id.tv_moving_out_tip);
        tvLingGongContractTipMessage = (TextView) findViewById(R.id.tv_ling_gong_contract_tip_message);

        tvMoveOutAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A missing flag reads as an empty string, which is not "1", so an unbound state
                // blocks the move-out.
                if (!TextUtils.equals("1",PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.TONG_LIAN_IS_BIND_PHONE,""))){

                    UiUtils.showCrouton(getActivity(),"请先绑定手机号");
                    return;
                }

                Intent intent = new Intent(getActivity(), ActWalletMoveOutActivity.class);
                // The double is sent as a string; for example, 12.5 becomes "12.5".
                intent.putExtra("tx_amount", ""+amount);
                intent.putExtra("ActWalletMoveOutActivity_TX_AMOUNT_CAN_NOT", amountCanNotCashout );
                startActivity(intent);
            }
        });

        // unclaimedAmount must be empty or numeric, because parseDouble throws otherwise. Values
        // such as "0" or "0.00" parse to zero and hide the note.
        if (!TextUtils.isEmpty(data.unclaimedAmount) && Double.parseDouble(data.unclaimedAmount) != 0) {
            tvLingGongContractTipMessage.setVisibility(View.VISIBLE);
            // An isSignAgreement of "2" selects the "being claimed" text; any other value selects
            // the "credited after opening" text.
            if (TextUtils.equals(data.isSignAgreement,"2")){
                tvLingGongContractTipMessage.setText("*您有" + data.unclaimedAmount + "元活动奖励，正在领取中...");

            }else{
                tvLingGongContractTipMessage.setText("*您有" + data.unclaimedAmount + "元活动奖励，在开通活动钱包后到账");

            }
        } else {

            tvLingGongContractTipMessage.setVisibility(View.GONE);
        }
        requestActWalletAmount();

    }

    private void requestActWalletAmount() {
        setProgressShown(true);
        Map<String, String> map = new HashMap<>();
        map.put("cxtUserId", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.CXT_USER_ID, ""));
        RetrfitUtilConverterClean.getRetrfitInstance(getActivity()).create(API.ApiActWalletAmountQuery.class)
                .getCall(map).enqueue(new MyCleanRetrfitCallback<ActWalletAmountRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(ActWalletAmountRespEntity entity) {
                setProgressShown(false);
                // A code other than "0" counts as an API-level failure: the message is shown and
                // the page closes.
                if (!TextUtils.equals(entity.code, "0")) {
                    UiUtils.showCrouton(getActivity(), entity.message);
                    finish();
                    return;
                }
                // Both amounts are normalized through PriceTool.format before parsing, while the
                // displayed total uses the raw allAmount text.
                amount = Double.parseDouble(PriceTool.format(entity.data.withdrawAmount));
                amountAll = Double.parseDouble(PriceTool.format(entity.data.allAmount));
                tvActWalletAmount.setText("¥" + entity.data.allAmount);
                amountCanNotCashout = entity.data.nonWithdrawAmount;
                // An empty or zero transitAmount hides the tip with INVISIBLE, which keeps its
                // space in the layout.
                if (!TextUtils.isEmpty(entity.data.transitAmount) && Double.parseDouble(entity.data.transitAmount) != 0) {
                    tvMovingOutTip.setVisibility(View.VISIBLE);
                    tvMovingOutTip.setText("其中" + PriceTool.format(entity.data.transitAmount) + "元正在转出中");
                } else {
                    tvMovingOutTip.setVisibility(View.INVISIBLE);
                }
                // The button is enabled here, once amount and amountCanNotCashout hold this
                // reply's values.
                tvMoveOutAction.setEnabled(true);
                tvMoveOutAction.setClickable(true);

                // This listener is set on every successful query, so each refresh replaces the
                // previous one.
                findViewById(R.id.tv_frequent_question).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(getActivity(), ActWalletQ_A.class);
                        UiUtils.startActivity(getActivity(), intent);
                    }
                });
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), message);
            }
        });
    }


    @Override
    protected void actionBarGoPressed() {
        super.actionBarGoPressed();
        startActivity(new Intent(getActivity(), ActWalletBillsActivity.class));
    }

    @Subscribe
    public void onEvent(String event) {

        if (TextUtils.equals(event, AMOUNT_REFRESH)) {

            requestActWalletAmount();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}

/*
 * Shows the wallet service screen, filled from wallet info passed in the launching Intent and
 * refreshed from the server when a REFRESH string arrives over EventBus. setData stores several
 * wallet ids in PreferenceSettings and switches the balance area between an account-opening prompt
 * and a balance with a wallet entry, depending on the wallet type. A separate balance query
 * decides whether the old-account cash-out tip is shown. Tapping the platform account runs a chain
 * of requests (account id lookup, then an agreement check, then agreement signing) before
 * PlatAccountActivity opens, and the account data passes between those callbacks through a shared
 * field.
 */
package com.veltanex.leyou_odp.feas.activity.tong_lian_wallet.sale_power_enhance;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;
import com.veltanex.leyou_odp.feas.activity.qianbao.ColaAccountActivity;
import com.veltanex.leyou_odp.feas.activity.qianbao.PlatAccountActivity;
import com.veltanex.leyou_odp.feas.activity.tong_lian_wallet.ChooseAccOpenTypeActivity;
import com.veltanex.leyou_odp.feas.activity.tong_lian_wallet.TongLianWalletBillsActivity;
import com.veltanex.leyou_odp.feas.manager.OnDialogButtonClickListener;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.network.retrofit.response.AgreementInfoEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.Query_JZB_amountRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.WalletInfoRespEntity;
import com.veltanex.leyou_odp.feas.response.BaseEntity;
import com.veltanex.leyou_odp.feas.response.QueryCustAcctIdEntity;
import com.veltanex.leyou_odp.feas.tools.MACAddressUtil;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.PriceTool;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.veltanex.leyou_odp.feas.youda_module.AppContext;
import com.veltanex.leyou_odp.feas.youda_module.MyWalletYeYunActivity;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

/**
 * 钱包服务界面
 */
public class WalletServiceActivity extends BaseHttpActivity implements View.OnClickListener {

    /**
     * EventBus payload that makes onEvent reload the wallet info; any other posted String is
     * ignored.
     */
    public static final String REFRESH = "WalletServiceActivity_REFRESH";
    private TextView tvMoneyOrAccOpenTip;
    private TextView tvEnterWallet;
    private TextView tvOpenTipMessage;
    private TextView tvLingGongContractTip;
    private TextView tvPlatAcc;
    private TextView tvTaskBonus;
    private TextView tvOldWalletTips;

    /**
     * Wallet info read from the "info" extra of the launching Intent and rendered once in
     * onCreate.
     */
    private WalletInfoRespEntity.DataBean passData;
    /**
     * Written in requestAmount's success callback and read later by requestGetAgreementInfo and
     * requestToAgreement when they open PlatAccountActivity, so it must be set before either of
     * them runs.
     */
    private QueryCustAcctIdEntity.QueryCustAcctId queryCustAcctIdData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_service);
        setActionBarTitle("钱包服务");

        // Initial right-hand action bar text; setData clears it again when the wallet type is "0".
        setActionBarRightText("账单");
        // Registered for the whole life of the activity; onDestroy removes it, so REFRESH events
        // reach onEvent only while the screen exists.
        EventBus.getDefault().register(this);

        tvMoneyOrAccOpenTip = (TextView) findViewById(R.id.tv_money_or_acc_open_tip);
        tvEnterWallet = (TextView) findViewById(R.id.tv_enter_wallet);
        tvOpenTipMessage = (TextView) findViewById(R.id.tv_open_tip_message);
        tvLingGongContractTip = (TextView) findViewById(R.id.tv_ling_gong_contract_tip_message);
        tvPlatAcc = (TextView) findViewById(R.id.tv_plat_acc);
        tvTaskBonus = (TextView) findViewById(R.id.tv_task_bonus);
        tvOldWalletTips = (TextView) findViewById(R.id.tv_old_wallet_tip);
        // Each tap on the platform account starts the account lookup chain afresh, beginning with
        // requestAmount.
        tvPlatAcc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestAmount();
            }
        });
        tvTaskBonus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MyWalletYeYunActivity.class);
                startActivity(intent);
            }
        });
        findViewById(R.id.tv_to_old_wallet).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ColaAccountActivity.class);
                UiUtils.startActivity(getActivity(),intent);
            }
        });

        // The old-balance query is only queued here, and its callback runs later, while setData
        // below draws the passed-in data straight away.
        requestWalletAmount();
        // The Intent must carry a non-null "info" extra, because setData reads its fields at once.
        passData = (WalletInfoRespEntity.DataBean) getIntent().getSerializableExtra("info");
        setData(passData);
    }

    /**
     * Looks up the account data for the stored user name, then opens PlatAccountActivity directly
     * if the agreement flag is already saved, and otherwise hands over to requestGetAgreementInfo.
     */
    private void requestAmount() {
        setProgressShown(true);
        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("memberProperty", "SH");//会员属性
        // The member code here comes from the stored USER_NAME setting, and it is an empty string
        // if that setting is absent.
        queryMap.put("tranNetMemberCode", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.USER_NAME, ""));//经销网点会员编号
        Call<QueryCustAcctIdEntity> call = RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiQueryCustAcctId.class).getCall(queryMap);
        call.enqueue(new MyRetrfitCallback<QueryCustAcctIdEntity>(getActivity()) {
            @Override
            public void onApiSuccess(QueryCustAcctIdEntity queryCustAcctIdEntity) {
                setProgressShown(false);
                // Only code "0" counts as success. Any other code passes the response's success
                // flag and message to UiUtils.updateAndLogin, and no screen is opened.
                if (TextUtils.equals(queryCustAcctIdEntity.code, "0")) {
                    queryCustAcctIdData = queryCustAcctIdEntity.data;
                    // IS_AGREEMENT is a locally cached flag, so a user who has already signed
                    // skips both agreement requests.
                    if (PreferenceSettings.getSettingBoolean(getActivity(), PreferenceSettings.SettingsField.IS_AGREEMENT, false)) {
                        Intent intent = new Intent(getActivity(), PlatAccountActivity.class);
                        intent.putExtra("WALLET_DATA", queryCustAcctIdData);
                        UiUtils.startActivity(getActivity(),intent);
                    } else {
                        requestGetAgreementInfo();
                    }
                } else {
                    UiUtils.updateAndLogin(queryCustAcctIdEntity.success, queryCustAcctIdEntity.message, getActivity());
                }
            }

            @Override
            public void onApiOrHttpFailure(String data) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), data);
            }
        });
    }

    /**
     * Asks the server whether the agreement still has to be shown for this member, and either
     * shows the agreement dialog or goes straight to PlatAccountActivity with the account data
     * saved by requestAmount.
     */
    private void requestGetAgreementInfo() {
        setProgressShown(true);
        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("tranNetMemberCode", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.USER_NAME, ""));//经销网点会员编号
        Call<AgreementInfoEntity> call = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiGetAgreementInfo.class).getCall(queryMap);
        call.enqueue(new MyRetrfitCallback<AgreementInfoEntity>(getActivity()) {
            @Override
            public void onApiSuccess(AgreementInfoEntity baseEntity) {
                setProgressShown(false);
                if (TextUtils.equals(baseEntity.data, "0")) {//0则显示协议内容 ,1则不显示协议
                    UiUtils.showXieYiDialog(getActivity(), new OnDialogButtonClickListener() {
                        @Override
                        public void butSureClick(String editText) {
                            requestToAgreement();
                        }

                        // Cancelling the dialog leaves the user on this screen; the progress
                        // indicator was already hidden before the dialog appeared.
                        @Override
                        public void butCancelClick() {
                        }
                    });
                } else {
                    Intent intent = new Intent(getActivity(), PlatAccountActivity.class);
                    intent.putExtra("WALLET_DATA", queryCustAcctIdData);
                    UiUtils.startActivity(getActivity(),intent);
                }
            }

            @Override
            public void onApiOrHttpFailure(String data) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), data);
            }
        });
    }

    /**
     * Records on the server that the customer has accepted the agreement, using the stored user
     * name and customer name, then caches acceptance locally and opens PlatAccountActivity.
     */
    private void requestToAgreement() {
        setProgressShown(true);
        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("tranNetMemberCode", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.USER_NAME, ""));
        queryMap.put("customerName", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.CUSTOMER_NAME, ""));
        queryMap.put("isAgreement", "2");  //客户是否同意签署电子协议-------2已同意
        // The device MAC address is sent as part of the signing record.
        queryMap.put("macAddress", MACAddressUtil.getLocalMacAddressFromIp());
        queryMap.put("signChannel", "1");   //签约渠道---------1为安卓

        Call<BaseEntity> call = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiTOAgreement.class).getCall(queryMap);
        call.enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {
            @Override
            public void onApiSuccess(BaseEntity baseEntity) {
                setProgressShown(false);

                // Saved before navigating, so the next tap on the platform account goes straight
                // through requestAmount's cached-flag branch.
                PreferenceSettings.setSettingBoolean(getActivity(), PreferenceSettings.SettingsField.IS_AGREEMENT, true);

                Intent intent = new Intent(getActivity(), PlatAccountActivity.class);
                intent.putExtra("WALLET_DATA", queryCustAcctIdData);
                UiUtils.startActivity(getActivity(),intent);

            }

            @Override
            public void onApiOrHttpFailure(String data) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), data);

            }
        });

    }



    /**
     * Fetches the balance left in the old account, identified by the user id and member number
     * from AppContext, and shows the cash-out tip only when that balance is not zero.
     */
    private void requestWalletAmount() {
        setProgressShown(true);
        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("userId", AppContext.getInstance().getUserId());//登录ID
        queryMap.put("memberProperty", "SH");//会员属性
        queryMap.put("tranNetMemberCode", AppContext.getInstance().getColaNum());//经销网点会员编号

        Call<Query_JZB_amountRespEntity> call = RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiQuery_JZB_amount.class).getCall(queryMap);
        call.enqueue(new MyRetrfitCallback<Query_JZB_amountRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(Query_JZB_amountRespEntity queryJzbAmountRespEntity) {
                setProgressShown(false);

                String tmp = queryJzbAmountRespEntity.data;
                // An empty or null amount is treated as "0" so that formatting always has a number
                // to work on, and the tip is then hidden.
                if (TextUtils.isEmpty(tmp)) {
                    tmp = "0";
                }
                String money = PriceTool.format(tmp);
                // The already formatted money is formatted again before it is compared with
                // "0.00"; any other result shows the tip and puts the formatted amount into the
                // message.
                if (TextUtils.equals("0.00", PriceTool.format(money))) {
                    findViewById(R.id.ll_cashout_tip).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.ll_cashout_tip).setVisibility(View.VISIBLE);
                    tvOldWalletTips.setText("因平台近期切换支付工具，点击此处可提现您原账户中剩余提现金额" + money + "元 。");
                }

            }

            @Override
            public void onApiOrHttpFailure(String data) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), data);
            }
        });
    }

    /**
     * Reloads the wallet info for the member number from AppContext and redraws it through
     * setData; onEvent is its only caller.
     */
    private void requestWalletInfo() {
        setProgressShown(true);
        Map<String, String> map = new HashMap<>();
        map.put("customerId", AppContext.getInstance().getColaNum());
        Call<WalletInfoRespEntity> call = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiWalletInfo.class).getCall(map);
        call.enqueue(new MyRetrfitCallback<WalletInfoRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(WalletInfoRespEntity baseEntity) {
                setProgressShown(false);
                // A success response without data shows an error message and leaves the current
                // display unchanged.
                if (baseEntity.data == null) {
                    UiUtils.showCrouton(getActivity(), "数据错误");
                    return;
                }
                setData(baseEntity.data);
            }

            @Override
            public void onApiOrHttpFailure(String data) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), data);
            }
        });
    }

    /**
     * Called with the Intent data from onCreate and later with fresh data from requestWalletInfo.
     * Each call overwrites the stored ids and re-binds the click listeners, so the most recent
     * data wins.
     */
    private void setData(final WalletInfoRespEntity.DataBean dataBean) {
        // These four settings are written before the type check, so they are saved for every
        // wallet type, including types the branches below do not handle.
        PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField.TONG_LIAN_BIZ_USER_ID, dataBean.bizUserId);
        PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField.CXT_USER_ID, dataBean.cxtUserId);
        PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField.CXT_YST_BIND, dataBean.bindCxt);
        PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField.TONG_LIAN_MEMBER_TYPE, dataBean.memberType);

        // Only types "0", "1" and "2" change the views. Any other value leaves the texts and
        // listeners as the layout or a previous call set them.
        if (TextUtils.equals("0", dataBean.type)) {//0：未开通（未绑定），1 能源签 非能源签   , 2 能源签2.0
            tvMoneyOrAccOpenTip.setText("去开通");
            tvEnterWallet.setVisibility(View.GONE);
            tvOpenTipMessage.setVisibility(View.VISIBLE);
            setActionBarRightText("");
            // In the unopened state, the balance text itself becomes the link to the
            // account-opening choice.
            tvMoneyOrAccOpenTip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goToAccOpenWayChoosePage();
                }
            });
        } else if (TextUtils.equals("1", dataBean.type)) {
            tvMoneyOrAccOpenTip.setText(getString(R.string.symbols_price) + PriceTool.format(dataBean.amount));
            tvEnterWallet.setVisibility(View.VISIBLE);
            tvOpenTipMessage.setVisibility(View.GONE);
            setActionBarRightText("账单");
            findViewById(R.id.ll_enter_wallet_click_container).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // openStatus "0" sends the user to the account-opening choice. Every other
                    // value, including null, opens WalletTongLianActivity.
                    if (TextUtils.equals(dataBean.openStatus, "0")) {
                        Intent intent = new Intent(getActivity(), ChooseAccOpenTypeActivity.class);
                        startActivity(intent);
                    } else if (TextUtils.equals(dataBean.openStatus, "1")) {
                        Intent intent = new Intent(getActivity(), WalletTongLianActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), WalletTongLianActivity.class);
                        startActivity(intent);
                    }
                }
            });


        } else if (TextUtils.equals("2", dataBean.type)) {
            tvMoneyOrAccOpenTip.setText(getString(R.string.symbols_price) + PriceTool.format(dataBean.amount));
            tvEnterWallet.setVisibility(View.VISIBLE);
            tvOpenTipMessage.setVisibility(View.GONE);
            setActionBarRightText("账单");
            findViewById(R.id.ll_enter_wallet_click_container).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (TextUtils.equals(dataBean.openStatus, "0")) {
                        Intent intent = new Intent(getActivity(), ChooseAccOpenTypeActivity.class);
                        startActivity(intent);
                    } else if (TextUtils.equals(dataBean.openStatus, "1")) {
                        Intent intent = new Intent(getActivity(), WalletTongLianActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), WalletTongLianActivity.class);
                        startActivity(intent);
                    }
                }
            });
        }

        /**
         *   isSignAgreement  未签约：1  签约中：2 已签约：3
         *   unclaimedAmount
         */
        if (TextUtils.isEmpty(dataBean.unclaimedAmount) || Double.parseDouble(dataBean.unclaimedAmount) == 0) {
            // Hidden when unclaimedAmount is empty or parses to zero, for example "0.00". A value
            // that is not numeric makes Double.parseDouble throw NumberFormatException.
            tvLingGongContractTip.setVisibility(View.GONE);
        } else {
            tvLingGongContractTip.setVisibility(View.VISIBLE);
            // Status "2" shows the reward as being collected, and every other status says it
            // arrives once the wallet is opened. For example, "15" with status "3" reads as a 15
            // yuan reward pending wallet opening.
            if (TextUtils.equals(dataBean.isSignAgreement, "2")) {
                tvLingGongContractTip.setText("*您有" + dataBean.unclaimedAmount + "元活动奖励，正在领取中...");
            } else {
                tvLingGongContractTip.setText("*您有" + dataBean.unclaimedAmount + "元活动奖励，在开通活动钱包后到账");
            }
        }
    }

    /**
     * The same target the unopened-state balance link uses.
     */
    private void goToAccOpenWayChoosePage() {
        Intent intent = new Intent(getActivity(), ChooseAccOpenTypeActivity.class);
        startActivity(intent);
    }

    /**
     * Handles the right-hand action bar item, which always opens the bills list, whether or not
     * setData has cleared the label.
     */
    @Override
    protected void actionBarGoPressed() {
        super.actionBarGoPressed();
        Intent intent = new Intent(getActivity(), TongLianWalletBillsActivity.class);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    /**
     * Receives every String posted on the default EventBus while the activity is registered, and
     * reacts only to REFRESH.
     */
    @Subscribe
    public void onEvent(String refresh) {
        if (TextUtils.equals(refresh, REFRESH)) {
            requestWalletInfo();
        }
    }


    /**
     * Unregisters so that the bus no longer delivers events to a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}

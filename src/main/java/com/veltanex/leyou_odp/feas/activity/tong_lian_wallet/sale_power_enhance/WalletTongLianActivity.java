/*
 * Runs the wallet home screen. On creation it fetches the customer's wallet info, stores the
 * returned wallet user ids in preferences, shows the small-change and activity-wallet balances,
 * and decides what a tap on the activity wallet does. Depending on openStatus and isSignAgreement,
 * a tap either starts the account-opening flow or checks the bound phone and enters the activity
 * wallet. The opening flow asks the server for the current step and jumps to id creation, identity
 * upload, agreement signing or card binding. The fetched data is kept in mEntity and the two ids
 * in preferences, and later requests read them from there, so the wallet-info request must succeed
 * first. Other screens can force a reload by posting the REFRESH string on the default EventBus.
 */
package com.veltanex.leyou_odp.feas.activity.tong_lian_wallet.sale_power_enhance;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;
import com.veltanex.leyou_odp.feas.activity.CommonWebActivity;
import com.veltanex.leyou_odp.feas.network.MyCleanRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtilConverterClean;
import com.veltanex.leyou_odp.feas.network.retrofit.response.CxtAccIdCreateRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.CxtAccOpenStepRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.CxtSignRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.SmallChangeAmountQueryRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.WalletInfoRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.WalletLingGongContractRespEntity;
import com.veltanex.leyou_odp.feas.pop.LingGongSignPop;
import com.veltanex.leyou_odp.feas.pop.TitleContentTipPopwindow;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.veltanex.leyou_odp.feas.youda_module.AppContext;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

//钱包首页，包括分支步骤：开户-实名认证-签约-绑卡
public class WalletTongLianActivity extends BaseHttpActivity {

    /**
     * Posted as a plain String event on the default EventBus. onEvent compares each incoming
     * string to this value and reloads the wallet info only on a match.
     */
    public static final String REFRESH = "WalletTongLianActivity_REFRESH";

    /**
     * Wallet data from the last successful wallet-info response, null until then.
     * requestLingGongSignUrl reads its ids and enterActWallet passes it to the next screen; both
     * are reached only through listeners set after it is assigned.
     */
    private WalletInfoRespEntity.DataBean mEntity;

    /**
     * Balance views filled by the wallet-info callback. tvActWalletMoney's text and click listener
     * are set again on every successful response, so each reload also resets what a tap does.
     */
    private TextView tvLingqianMoney;
    private TextView tvActWalletMoney;
    private TextView tvActWalletTip;
    private TextView tvLingGongContractTipMessage;//领工签约提示

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_tong_lian);
        setActionBarTitle("钱包");
        setActionBarRightImg(R.drawable.xieyiguanlix);

        // This registration is paired with the unregister in onDestroy. Between the two, onEvent
        // receives REFRESH posts even while another screen is on top.
        EventBus.getDefault().register(this);

        // Views are looked up once here. The callbacks below write to these fields, so the lookups
        // must happen before requestWalletInfo runs at the end of onCreate.
        tvLingqianMoney = (TextView) findViewById(R.id.tv_lingqian_money);
        tvActWalletMoney = (TextView) findViewById(R.id.tv_activity_wallet_money);
        tvActWalletTip = (TextView) findViewById(R.id.tv_act_wallet_origin_tip);
        tvLingGongContractTipMessage = (TextView) findViewById(R.id.tv_ling_gong_contract_tip_message);


        findViewById(R.id.tv_tip_what_is_activity_wallet).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tip popup is anchored to the root container with NO_GRAVITY and a zero
                // offset, so it is placed at the window's top-left.
                new TitleContentTipPopwindow(getActivity(), "什么是活动钱包",
                        "1.\t活动钱包用于用户完成平台任务后，收取平台发放的奖励或者费用，不开通活动钱包不能参与平台的部分活动和获取活动奖励。\n" +
                                "2.\t活动钱包的余额可以转出到零钱或客户绑定的银行卡。\n" +
                                "3.\t活动钱包需要用户授权开通，开通步骤如下：\n" +
                                "第一步：上传身份证照片，进行实名认证\n" +
                                "第二步：签署开户协议 \n" +
                                "第三步：绑定银行卡 ").showAtLocation((View) findViewById(R.id.main_container_login), Gravity.NO_GRAVITY, 0, 0);
            }
        });

        //零钱 点进去
        tvLingqianMoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The small-change balance is clickable from the start, whatever the open status,
                // and leads to the small-change wallet screen.
                Intent intent = new Intent(getActivity(),SmallChangeWalletActivity.class);
                startActivity(intent);
            }
        });

        // The first load happens here. Afterwards the info is reloaded only by a REFRESH event or
        // by an open-step reply with node 4.
        requestWalletInfo();
    }

    //点进钱包，首先请求钱包信息
    //请求到的回调会判断到的步骤是哪一步，跳转到相对应的页面
    private void requestWalletInfo() {
        // Every request in this screen shows the progress indicator before enqueueing and hides it
        // first thing in both the success and the failure callback, so any reply clears it.
        setProgressShown(true);
        Map<String, String> maps = new HashMap<>();
        // The customer code from the app context identifies whose wallet is read; the open-step
        // and id-creation requests send the same key.
        maps.put("customerId", AppContext.getInstance().getColaNum());//客户编码
        // enqueue sends the call asynchronously and the callback runs when the reply arrives, so
        // the views keep their previous content until then.
        RetrfitUtilConverterClean.getRetrfitInstance(getActivity()).create(API.ApiWalletInfo.class)
                .getCall(maps)
                .enqueue(new MyCleanRetrfitCallback<WalletInfoRespEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(WalletInfoRespEntity responseEntity) {
                        setProgressShown(false);
                        // Only code "0" counts as success. Any other code shows the server's
                        // message and leaves the views and mEntity as they were.
                        if (TextUtils.equals(responseEntity.code, "0")) {
                            if (responseEntity.data == null) {
                                UiUtils.showCrouton(getActivity(), "数据错误");
                            } else {
                                // Both ids are written to preferences before branching, even when
                                // openStatus "0" then closes the screen. The open-step,
                                // activity-wallet and sign requests read them back from there.
                                mEntity = responseEntity.data;
                                //需要保存bizUserId
                                PreferenceSettings.setSettingString(getActivity(),
                                        PreferenceSettings.SettingsField.TONG_LIAN_BIZ_USER_ID, responseEntity.data.bizUserId);
                                PreferenceSettings.setSettingString(getActivity(),
                                        PreferenceSettings.SettingsField.CXT_USER_ID, responseEntity.data.cxtUserId);

                                //openStatus
                                if (TextUtils.equals(responseEntity.data.openStatus, "0")) {//0：页面关掉
                                    // openStatus "0" closes the screen at once, after the ids were
                                    // saved, without showing any balance.
                                    finish();
                                } else if (TextUtils.equals(responseEntity.data.openStatus, "1")){//1：未开户，活动钱包点了需要开通步骤
                                    // Not opened: the small-change balance is shown with the
                                    // currency symbol. The activity wallet shows a text label, and
                                    // a tap on it starts the open-step flow instead of entering
                                    // the wallet.
                                    tvLingqianMoney.setText(getString(R.string.symbols_price) + responseEntity.data.balanceYunst);
                                    tvActWalletMoney.setText("未开户");
                                    tvActWalletMoney.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            requestCxtAccOpenStep();
                                        }
                                    });

                                }  else {//其他：显示零钱和活动钱包余额
                                    // Opened: both balances are shown and a tap enters the
                                    // activity wallet, unless the signing check below replaces
                                    // both the text and the listener.
                                    tvLingqianMoney.setText(getString(R.string.symbols_price) + responseEntity.data.balanceYunst);
                                    tvActWalletMoney.setText(getString(R.string.symbols_price) + responseEntity.data.balanceCxt);
                                    tvActWalletMoney.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            enterActWallet();
                                        }
                                    });

                                    //isSignAgreement为0、2、3时显示待签约
                                    if(TextUtils.equals(responseEntity.data.isSignAgreement, "0") ||
                                            TextUtils.equals(responseEntity.data.isSignAgreement, "2") ||
                                            TextUtils.equals(responseEntity.data.isSignAgreement, "3")){
                                        //显示待签约
                                        tvActWalletMoney.setText("待签约");
                                        // setOnClickListener replaces the listener set just above.
                                        // In the pending-sign case the tap first updates the sign
                                        // status with value "4", and only the returned code
                                        // decides where to go.
                                        tvActWalletMoney.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                //更新领工签约状态
                                                TongLianBizHelper.updateLongGongContractSignStatus(WalletTongLianActivity.this,
                                                        "4", new TongLianBizHelper.UpdateLingGongContractSignStatusCallback() {
                                                            @Override
                                                            public void onSuccess(String retData) {
                                                                // Returned code "2" only shows a hint and stays
                                                                // here. Codes "3" or "0" follow openStatus: "1"
                                                                // starts the open-step flow, and any value other
                                                                // than "0" or "1" opens the signing popup. Any other
                                                                // code enters the activity wallet. For example,
                                                                // retData "3" with openStatus "2" shows the signing
                                                                // popup.
                                                                if(TextUtils.equals(retData,"2")){//2：有未完成的签约记录
                                                                    UiUtils.showCrouton(getActivity(),"有未完成的签约记录，建议您稍后再试");
                                                                }else if(TextUtils.equals(retData,"3") || TextUtils.equals(retData,"0")){//0、3：按开户状态处理
                                                                    if (TextUtils.equals(responseEntity.data.openStatus, "0")) {//0：不处理
                                                                    } else if (TextUtils.equals(responseEntity.data.openStatus, "1")) {//1：未开户，需要开通步骤
                                                                        requestCxtAccOpenStep();
                                                                    } else {
                                                                        //授权，弹窗
                                                                        showSignDialogMethod(responseEntity.data);
                                                                    }
                                                                }else{
                                                                    enterActWallet();
                                                                }
                                                            }
                                                            @Override
                                                            public void onFail(String errorMessage) {
                                                                // A failed status update only shows the message. The
                                                                // label and listener stay, so the user can tap
                                                                // again.
                                                                UiUtils.showCrouton(getActivity(), errorMessage);
                                                            }
                                                        });

                                            }
                                        });
                                    }else{
                                        //显示钱包剩余金额
                                        tvActWalletMoney.setText(getString(R.string.symbols_price) + responseEntity.data.balanceCxt);
                                    }

                                }
                            }
                        } else {
                            UiUtils.showCrouton(getActivity(), responseEntity.message);
                        }
                    }

                    @Override
                    public void onApiOrHttpFailure(String errorMessage) {
                        // On an HTTP or API failure the views keep what they showed before, which
                        // on the first load are the layout's defaults.
                        setProgressShown(false);
                        UiUtils.showCrouton(getActivity(), errorMessage);
                    }

                });
    }

    //领工签约弹窗
    private void showSignDialogMethod(WalletInfoRespEntity.DataBean entity) {
        //领工资签约的pop,unclaimedAmount领工资签约金额
        LingGongSignPop pop = new LingGongSignPop(getActivity(), new View.OnClickListener() {
            // The first button starts the signing-page request, which reads mEntity. The popup is
            // only opened from the pending-sign listener, which exists only after mEntity was set.
            @Override
            public void onClick(View v) {
                //调用领工签约页面
                requestLingGongSignUrl();
            }
        }, entity.unclaimedAmount,new View.OnClickListener() {
            // The second button routes by the same openStatus rules used above: "0" does nothing,
            // "1" starts the open-step flow, and anything else enters the activity wallet.
            @Override
            public void onClick(View v) {
                //1：去开户，其他：进入活动钱包
                if (TextUtils.equals(entity.openStatus, "0")) {//0：不处理
                } else if (TextUtils.equals(entity.openStatus, "1")) {//1：未开户，需要开通步骤
                    requestCxtAccOpenStep();
                } else {
                    enterActWallet();
                }
            }
        });
        // Anchored like the tip popup: to the root container at the window's top-left, with no
        // offset.
        pop.showAtLocation((View) findViewById(R.id.main_container_login), Gravity.NO_GRAVITY, 0, 0);
    }

    //请求领工签约地址
    private void requestLingGongSignUrl() {
        setProgressShown(true);
        Map<String, String> maps = new HashMap<>();
        // Both values come from mEntity, not from preferences, so they match the last successful
        // wallet-info load.
        maps.put("cxtUserId", mEntity.cxtUserId);//钱包用户编号
        maps.put("salaryId", mEntity.salaryId);
        RetrfitUtilConverterClean.getRetrfitInstance(getActivity()).create(API.ApiWalletLingGongContract.class)
                .getCall(maps)
                .enqueue(new MyCleanRetrfitCallback<WalletLingGongContractRespEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(WalletLingGongContractRespEntity responseEntity) {
                        setProgressShown(false);
                        // On code "0", data holds the signing page address, which
                        // CommonWebActivity opens under a fixed title. This screen stays open,
                        // unlike after the agreement page in requestCxtSignUrl.
                        if (TextUtils.equals(responseEntity.code, "0")) {
                            //打开签约网页
                            Intent intent = new Intent(getActivity(), CommonWebActivity.class);
                            intent.putExtra("title_name", "任务签约");
                            intent.putExtra("webview_url", responseEntity.data);
                            intent.putExtra("is_boolean", "xxxxx");
                            UiUtils.startActivity(getActivity(), intent);
                        } else {
                            UiUtils.showCrouton(getActivity(), responseEntity.message);
                        }
                    }

                    @Override
                    public void onApiOrHttpFailure(String errorMessage) {
                        setProgressShown(false);
                        UiUtils.showCrouton(getActivity(), errorMessage);
                    }

                });
    }

    //跳转活动钱包首页
    private void enterActWallet() {
        //根据是否绑定手机号，进入不同界面
        setProgressShown(true);
        Map<String, String> maps = new HashMap<>();
        // bizUserId is read back from the preference that requestWalletInfo stored, with an
        // empty-string default.
        maps.put("bizUserId", PreferenceSettings.getSettingString(getActivity(),
                PreferenceSettings.SettingsField.TONG_LIAN_BIZ_USER_ID, ""));//钱包用户编号
        RetrfitUtilConverterClean.getRetrfitInstance(getActivity()).create(API.ApiSmallChangeAmountQuery.class)
                .getCall(maps)
                .enqueue(new MyCleanRetrfitCallback<SmallChangeAmountQueryRespEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(SmallChangeAmountQueryRespEntity responseEntity) {
                        setProgressShown(false);

                        // Entering the activity wallet requires a bound phone. isBindPhone "1"
                        // means bound; any other value only shows a prompt and stays here.
                        if (TextUtils.equals(responseEntity.code, "0")) {
                            //isBindPhone是否绑定手机号，1已绑定
                            if (TextUtils.equals(responseEntity.data.isBindPhone, "1")) {
                                Intent intent = new Intent(getActivity(), ActWalletActivity.class);
                                // mEntity travels as an intent extra, so the activity-wallet
                                // screen gets the wallet data from the last successful load.
                                intent.putExtra("ActWalletActivity_WALLET_INFO", mEntity);
                                startActivity(intent);
                            } else {
                                //未绑定
                                UiUtils.showCrouton(getActivity(), "请先绑定手机号");
                            }


                        } else {
                            UiUtils.showCrouton(getActivity(), responseEntity.message);
                        }
                    }

                    @Override
                    public void onApiOrHttpFailure(String errorMessage) {
                        // Failure here hides the progress indicator and shows the message, like
                        // the other requests.
                        setProgressShown(false);
                        UiUtils.showCrouton(getActivity(), errorMessage);
                    }

                });
    }

    //请求开户步骤，跳转到相应步骤
    private void requestCxtAccOpenStep() {
        // Asks the server which opening step the user is at and jumps to that step. Node values 0
        // to 4 are handled; any other value only hides the progress indicator.
        setProgressShown(true);
        Map<String, String> maps = new HashMap<>();
        maps.put("customerId", AppContext.getInstance().getColaNum());//客户编码
        maps.put("bizUserId",PreferenceSettings.getSettingString(getActivity(),
                PreferenceSettings.SettingsField.TONG_LIAN_BIZ_USER_ID, ""));//通联生成的商户号码
        RetrfitUtilConverterClean.getRetrfitInstance(getActivity()).create(API.ApiCxtAccOpenStep.class)
                .getCall(maps)
                .enqueue(new MyCleanRetrfitCallback<CxtAccOpenStepRespEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(CxtAccOpenStepRespEntity responseEntity) {
                        setProgressShown(false);

                        if (TextUtils.equals(responseEntity.code, "0")) {
                            // Node 0 means no wallet user id is returned yet, so one is created
                            // first, and id creation then leads on to the identity upload. Nodes 1
                            // to 4 return the id, which is saved before moving on.
                            if (responseEntity.data.node == 0) {//0：创建cxtUserId
                                //创建钱包userId
                                requestCxtOpenAccId();
                            } else if (responseEntity.data.node == 1) {//1：直接到实名认证
                                //保存钱包用户编号
                                PreferenceSettings.setSettingString(getActivity(),
                                        PreferenceSettings.SettingsField.CXT_USER_ID, responseEntity.data.cxtUserId);

                                //跳转实名认证页面
                                Intent intent = new Intent(getActivity(), UploadLicensePicActivity.class);
                                startActivity(intent);
                            } else if (responseEntity.data.node == 2) {//2：跳转协议签约
                                //保存钱包用户编号
                                PreferenceSettings.setSettingString(getActivity(),
                                        PreferenceSettings.SettingsField.CXT_USER_ID, responseEntity.data.cxtUserId);
                                // Agreement signing needs the saved wallet user id, which
                                // requestCxtSignUrl reads back from preferences, so the save above
                                // must come first.
                                requestCxtSignUrl();
                            } else if (responseEntity.data.node == 3) {//3：跳转绑卡
                                //保存钱包用户编号
                                PreferenceSettings.setSettingString(getActivity(),
                                        PreferenceSettings.SettingsField.CXT_USER_ID, responseEntity.data.cxtUserId);
                                goToAccOpenCardBind();

                            } else if (responseEntity.data.node == 4) {//4：刷新钱包信息
                                //保存钱包用户编号
                                PreferenceSettings.setSettingString(getActivity(),
                                        PreferenceSettings.SettingsField.CXT_USER_ID, responseEntity.data.cxtUserId);
                                // Node 4 reloads the wallet info, which redraws the labels and
                                // listeners from the fresh openStatus.
                                requestWalletInfo();
                            }

                        } else {
                            UiUtils.showCrouton(getActivity(), responseEntity.message);
                        }
                    }

                    @Override
                    public void onApiOrHttpFailure(String errorMessage) {
                        setProgressShown(false);
                        UiUtils.showCrouton(getActivity(), errorMessage);
                    }

                });
    }

    /**
     * Fetches the agreement-signing page for the saved wallet user id. Code "0" opens it in
     * CommonWebActivity with an empty title and closes this screen. Code "1" goes straight to card
     * binding, and any other code shows the message.
     */
    private void requestCxtSignUrl() {
        setProgressShown(true);
        Map<String, String> maps = new HashMap<>();
        maps.put("cxtUserId", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.CXT_USER_ID, ""));//钱包用户编号
        RetrfitUtilConverterClean.getRetrfitInstance(getActivity()).create(API.ApiCxtSignUrl.class)
                .getCall(maps)
                .enqueue(new MyCleanRetrfitCallback<CxtSignRespEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(CxtSignRespEntity responseEntity) {
                        setProgressShown(false);
                        if (TextUtils.equals(responseEntity.code, "0")) {
                            String url = responseEntity.data;
                            Intent intent = new Intent(getActivity(), CommonWebActivity.class);
                            intent.putExtra("title_name", "");
                            intent.putExtra("webview_url", url);
                            intent.putExtra("is_boolean", "xxxxx");
                            UiUtils.startActivity(getActivity(), intent);
                            // This screen closes after launching the page, and once onDestroy
                            // unregisters it, it no longer receives REFRESH events.
                            finish();
                        } else if (TextUtils.equals(responseEntity.code, "1")) {//1：跳转绑卡界面
                            goToAccOpenCardBind();
                        } else {
                            UiUtils.showCrouton(getActivity(), responseEntity.message);
                        }
                    }

                    @Override
                    public void onApiOrHttpFailure(String errorMessage) {
                        setProgressShown(false);
                        UiUtils.showCrouton(getActivity(), errorMessage);
                    }
                });
    }

    /**
     * Opens the card-binding step. It is reached from node 3 of the open-step reply and from code
     * "1" of the sign-url reply.
     */
    private void goToAccOpenCardBind() {
        startActivity(new Intent(getActivity(), SmallChangeWalletAccOpenStep3.class));
    }

    /**
     * Creates a wallet user id for the customer. On code "0" the returned data is that id, which
     * is saved before the identity-upload screen opens, in the same order that node 1 of the
     * open-step reply uses.
     */
    private void requestCxtOpenAccId() {
        setProgressShown(true);
        Map<String, String> maps = new HashMap<>();
        maps.put("customerId", AppContext.getInstance().getColaNum());//客户编码
        RetrfitUtilConverterClean.getRetrfitInstance(getActivity()).create(API.ApiCxtAccIdCreate.class)
                .getCall(maps)
                .enqueue(new MyCleanRetrfitCallback<CxtAccIdCreateRespEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(CxtAccIdCreateRespEntity responseEntity) {
                        setProgressShown(false);

                        if (TextUtils.equals(responseEntity.code, "0")) {
                            //保存钱包用户编号
                            PreferenceSettings.setSettingString(getActivity(),
                                    PreferenceSettings.SettingsField.CXT_USER_ID, responseEntity.data);

                            //跳转实名认证页面
                            Intent intent = new Intent(getActivity(), UploadLicensePicActivity.class);
                            startActivity(intent);

                        } else {
                            UiUtils.showCrouton(getActivity(), responseEntity.message);
                        }
                    }

                    @Override
                    public void onApiOrHttpFailure(String errorMessage) {
                        setProgressShown(false);
                        UiUtils.showCrouton(getActivity(), errorMessage);
                    }

                });
    }

    @Override
    protected void actionBarGoPressed() {
        super.actionBarGoPressed();
        // The base handler runs first, then the payment-settings screen opens.
        startActivity(new Intent(getActivity(), WalletPaySetActivity.class));
    }

    //收到刷新事件时重新请求钱包信息
    @Subscribe
    public void onEvent(String message) {
        // This subscriber takes every String event on the bus, so any string other than REFRESH is
        // ignored here.
        if (TextUtils.equals(message, REFRESH)) {
            requestWalletInfo();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops EventBus from holding this destroyed activity and delivering refresh
        // events to it, which would otherwise start requests for a closed screen.
        EventBus.getDefault().unregister(this);
    }
}

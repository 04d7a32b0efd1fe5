/*
 * Runs the service-commission wallet screen. It loads the balance, the bank-card list and the
 * signing status from the server, and sends the user on to cash-out, card binding or one of the
 * contract-signing steps. onCreate calls requestAmount, which fills the balance views and sets
 * mBalance and isSignOK. onResume calls requestBankList, which sets isBindCard and only then
 * attaches the cash-out click handler, so the cash-out path always reads whatever those three
 * fields held after the latest responses. The sign and bank-card buttons go through
 * requestUserAccountInfo, and judgeGoToSignConditions turns its response into one screen. Each
 * decision reads the WALLET_PLAT_TYPE preference again rather than caching it.
 */
package com.veltanex.leyou_odp.feas.youda_module;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chaychan.viewlib.NumberRunningTextView;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;
import com.veltanex.leyou_odp.feas.activity.send_fee.DeliveryServeFeeDetailsActivity;
import com.veltanex.leyou_odp.feas.activity.yeyun_red_pocket.YeyunAddBankCardActivity;
import com.veltanex.leyou_odp.feas.manager.OnDialogButtonClickListener;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.network.retrofit.bean.YouYunContractSignParamCacheBean;
import com.veltanex.leyou_odp.feas.network.retrofit.response.UserSignStatusRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.WalletBalanceYoudaRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.YeyunCashJudgmentRespEntity;
import com.veltanex.leyou_odp.feas.pop.SignXieyiPopCenter;
import com.veltanex.leyou_odp.feas.response.BaseEntity;
import com.veltanex.leyou_odp.feas.response.YeyunBankCardListByCusYoudaRespEntity;
import com.veltanex.leyou_odp.feas.tools.JsonUtil;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.PriceTool;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.veltanex.leyou_odp.feas.youda_module.banklist.YoudaYeyunMyBankCardActivity;
import com.veltanex.leyou_odp.feas.youda_module.pwd.PlatWalletCashOutPwdSetStepOneActivity;
import com.veltanex.leyou_odp.feas.youda_module.sign_schedule.MultiCusChooseActivity;
import com.veltanex.leyou_odp.feas.youda_module.sign_schedule.MultiCusWhiteListApplyActivity;
import com.veltanex.leyou_odp.feas.youda_module.sign_schedule.MultiCusWhiteListApplyResultActivity;
import com.veltanex.leyou_odp.feas.youda_module.sign_schedule.YouyunSignStepFourActivity;
import com.veltanex.leyou_odp.feas.youda_module.sign_schedule.YouyunSignStepOneActivity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Listens for its own button clicks, and through EventBus for plain String events, between
 * onCreate and onDestroy.
 */
public class MyWalletYeYunActivity extends BaseHttpActivity implements View.OnClickListener {


    /**
     * A String posted on the default EventBus with exactly this value makes onEvent fetch the
     * balance again. Any other string is ignored.
     */
    public static final String REFRESH_AMOUNT = "MyWalletActivity_REFRESH_AMOUNT";
    /**
     * Receives the formatted accountBalance from PriceTool.scaleFormatSign in requestAmount.
     */
    @BindView(R.id.tv_amount)
    NumberRunningTextView tvAmount;
    @BindView(R.id.tv_cash_out)
    TextView tvCashOut;
    /**
     * The cash-out button. requestAmount sets its background, enabled state and label, but its
     * click handler is only installed once requestBankList succeeds.
     */
    @BindView(R.id.ll_cashout)
    LinearLayout llCashOut;
    /**
     * Only visible while the latest balance response carries a non-empty errorMsg.
     */
    @BindView(R.id.tv_cash_out_alert)
    TextView tvAlert;
    @BindView(R.id.tv_bank_card_manage)
    TextView tvBankCardManage;
    @BindView(R.id.tv_cash_out_log)
    TextView tvCashOutLog;
    /**
     * Hidden by shrinking its width to 0 instead of changing visibility, both here and in
     * requestAmount.
     */
    @BindView(R.id.tv_go_to_sign)
    TextView tvGoToSign;//去签约

    @BindView(R.id.tv_already_expired_money)
    TextView tvAlreadyExpiredMoney;
    @BindView(R.id.tv_expire_money_in_30_days)
    TextView tvExpireMoneyIn30Days;

    @BindView(R.id.tv_delivery_fee_details_query)
    TextView tvDeliveryFeeDetails;//配送费详细查询

    /**
     * The last bank-card list received. Only whether it is null or empty is used, through
     * isBindCard.
     */
    private List<YeyunBankCardListByCusYoudaRespEntity.DataBean> list;
    /**
     * Stays false until the first successful bank-list response. If that request fails,
     * gotoCashout keeps sending the user to the add-card screen.
     */
    private boolean isBindCard = false;//是否绑了银行卡

    /**
     * The raw accountBalance string from the last balance response, sent unchanged as "bonus" in
     * requestCashoutAccess. It is null until the first balance response arrives.
     */
    private String mBalance;

    /**
     * Counts the automatic balance re-polls made while a withdrawal is in progress. It is only
     * incremented, so one activity instance re-polls at most seven times in total.
     */
    private int mCount;

    /**
     * Platform codes compared with the WALLET_PLAT_TYPE preference. In this class only
     * PLATFORM_TYPE_YOUYUN is checked, and every other value takes the no-signing path.
     */
    public static final String PLATFORM_TYPE_YEYUN = "0";
    public static final String PLATFORM_TYPE_YOUYUN = "1";
    public static final String PLATFORM_TYPE_LGB = "2";
    public static final String PLATFORM_TYPE_LQY = "3";

    /**
     * Set only by requestAmount, and only on the YOUYUN platform, to whether signed equals "1".
     * The cash-out click reads it at click time.
     */
    private boolean isSignOK = false;
    /**
     * Holds the most recently created signing prompt. Each prompt's button dismisses whatever this
     * field holds when clicked, so creating a new prompt replaces the reference the older ones
     * use.
     */
    private SignXieyiPopCenter SignTipPop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before ButterKnife.bind so the @BindView targets exist, and
        // binding must come before the listeners below are attached.
        setContentView(R.layout.activity_my_wallet_yeyun);
        setActionBarTitle("服务佣金");
        ButterKnife.bind(this);
        // Registers for onEvent. The matching unregister is in onDestroy.
        EventBus.getDefault().register(this);

        tvBankCardManage.setOnClickListener(this);
        tvCashOutLog.setOnClickListener(this);
        tvDeliveryFeeDetails.setOnClickListener(this);
        // The balance is fetched once at creation, and later only on REFRESH_AMOUNT, through
        // polling, or after a contract is deleted. Returning to the screen does not refresh it.
        requestAmount();

        // Only wallet platform PLATFORM_TYPE_YOUYUN ("1") uses the signing flow.
        // The preference defaults to it when unset. For any other platform the sign button is
        // collapsed to zero width, not hidden, so it stays laid out but takes no room.
        if (!TextUtils.equals(PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.WALLET_PLAT_TYPE, PLATFORM_TYPE_YOUYUN), PLATFORM_TYPE_YOUYUN)) {
            tvGoToSign.setWidth(0);
        }
        tvGoToSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Target "sign" means a user who is already signed goes on to cash-out instead of
                // the bank-card list.
                requestUserAccountInfo("sign");
            }
        });

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from the add-card screen updates isBindCard and
        // reinstalls the cash-out handler.
        requestBankList();
    }

    @Subscribe
    public void onEvent(String event) {
        // TextUtils.equals handles a null event, which simply matches nothing.
        if (TextUtils.equals(event, REFRESH_AMOUNT)) {
            requestAmount();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 查询是否绑定银行卡
     */
    private void requestBankList() {
        // The request sends an empty parameter map.
        Map<String, String> map = new HashMap<>();
        RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiYoudaBankCardsByCus.class)
                .getCall(map)
                .enqueue(new MyRetrfitCallback<YeyunBankCardListByCusYoudaRespEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(YeyunBankCardListByCusYoudaRespEntity respEntity) {
                        list = respEntity.data;
                        // A null list and an empty list both count as no card bound.
                        if (list == null || list.size() == 0) {
                            isBindCard = false;
                        } else {
                            isBindCard = true;
                        }
                        // Installing the handler again replaces the previous one, so only one
                        // cash-out handler is ever active.
                        setCashOutListener();
                    }

                    @Override
                    public void onApiOrHttpFailure(String error) {
                        // On failure isBindCard keeps its previous value, and the cash-out area
                        // gets no handler if no earlier request succeeded.
                        UiUtils.showCrouton(getActivity(), error);
                    }
                });
    }

    /**
     * 提现点击事件
     */
    private void setCashOutListener() {
        llCashOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: with the platform at "1" and isSignOK false, the tap shows the signing
                // prompt. With the platform at "2", the tap goes to gotoCashout whatever the
                // signing state.
                if (TextUtils.equals(PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.WALLET_PLAT_TYPE, PLATFORM_TYPE_YOUYUN), PLATFORM_TYPE_YOUYUN)) {
                    if (isSignOK) {
                        gotoCashout();
                    } else {
                        showPopwindowXieyiSign();
                        return;
                    }
                } else {
                    gotoCashout();
                }
            }
        });
    }

    //=====▼▼▼▼ 监控签约 ▼▼▼▼=====
    /**
     * 判断是否需要签约
     */
    private void requestUserAccountInfo(final String target) {
        // target is "sign" from the sign button or "bankcards" from bank-card management. It only
        // changes where an already signed user is sent.
        setProgressShown(true);
        Map<String, String> map = new HashMap<>();
        map.put("userId", AppContext.getInstance().getPlatUserId());
        // dfactoryCode falls back to an empty string when the ZKT_ZCODE preference is unset.
        map.put("dfactoryCode", PreferenceSettings.getSettingString(this, PreferenceSettings.SettingsField.ZKT_ZCODE, ""));
        RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiBeforeSignGetSignStatus.class)
                .getCall(map)
                .enqueue(new MyRetrfitCallback<UserSignStatusRespEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(UserSignStatusRespEntity respEntity) {
                        setProgressShown(false);
                        // The response is routed before signedOther is stored under
                        // YOU_YUN_IS_CAN_SIGN_BY_OTHER.
                        judgeGoToSignConditions(respEntity, target);
                        PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField.YOU_YUN_IS_CAN_SIGN_BY_OTHER, respEntity.data.signedOther);
                    }

                    @Override
                    public void onApiOrHttpFailure(String error) {
                        // On failure no routing happens and the stored signedOther is left
                        // unchanged.
                        setProgressShown(false);
                        UiUtils.showCrouton(getActivity(), error);
                    }
                });
    }


    /**
     * Tests the cases in order and the first match wins. Some cases test fields against null and
     * others use TextUtils.isEmpty, so an empty string is not null. Example: signed "0", name ""
     * and every other field null fails the fresh-start case, because name is not null. It also
     * fails the partial case, because both name and idCard count as empty, and it fails the later
     * cases. It therefore ends in the log branch.
     */
    private void judgeGoToSignConditions(final UserSignStatusRespEntity respEntity, String target) {
        // signed "1" ignores every other field.
        if (TextUtils.equals(respEntity.data.signed, "1")) {//去绑卡
            if (TextUtils.equals(target, "sign")) {
                gotoCashout();
            } else {
                startActivity(new Intent(this, YoudaYeyunMyBankCardActivity.class));
            }
        } else if (TextUtils.equals(respEntity.data.signed, "0") && respEntity.data.name == null && respEntity.data.idCard == null && respEntity.data.flowId == null && respEntity.data.apprStatus == null && respEntity.data.apprRemark == null && respEntity.data.signedUserList == null) {//去签约
            //弹出签约提示窗，点开启签约
            SignTipPop = new SignXieyiPopCenter(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), YouyunSignStepOneActivity.class);
                    startActivity(intent);
                    SignTipPop.dismiss();
                }
            });
            // The popup is anchored to the main_container_login view at offset 0,0.
            SignTipPop.showAtLocation((View) findViewById(R.id.main_container_login), Gravity.NO_GRAVITY, 0, 0);

        }
        else if (TextUtils.equals(respEntity.data.signed, "3") && respEntity.data.name == null && respEntity.data.idCard == null && respEntity.data.flowId == null && respEntity.data.apprStatus == null && respEntity.data.apprRemark == null && respEntity.data.signedUserList == null) {
            // Rejection only applies when signed is "3" and every detail field is null. "3" with
            // any detail set falls through to the log branch.
            UiUtils.showCrouton(getActivity(), "不允许签约");
        } else if (TextUtils.equals(respEntity.data.signed, "0") && (!TextUtils.isEmpty(respEntity.data.name) || !TextUtils.isEmpty(respEntity.data.idCard)) && respEntity.data.flowId == null && respEntity.data.apprStatus == null && respEntity.data.apprRemark == null && respEntity.data.signedUserList == null) {//签到一半
            // A half-finished signing: at least one of name or idCard is present. Both are passed
            // so step one can open with them filled in.
            SignTipPop = new SignXieyiPopCenter(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intentSignStep = new Intent(getActivity(), YouyunSignStepOneActivity.class);

                    intentSignStep.putExtra("YouyunSignStepOneActivity_NAME_PASS_KEY", respEntity.data.name);
                    intentSignStep.putExtra("YouyunSignStepOneActivity_ID_NO_PASS_KEY", respEntity.data.idCard);
                    startActivity(intentSignStep);
                    SignTipPop.dismiss();
                }
            });
            SignTipPop.showAtLocation((View) findViewById(R.id.main_container_login), Gravity.NO_GRAVITY, 0, 0);

        } else if (TextUtils.equals(respEntity.data.signed, "2") && !TextUtils.isEmpty(respEntity.data.name) && !TextUtils.isEmpty(respEntity.data.idCard) && !TextUtils.isEmpty(respEntity.data.flowId) && respEntity.data.apprStatus == null && respEntity.data.apprRemark == null && respEntity.data.signedUserList == null) {//待补全协议
            // signed "2" with name, idCard and flowId present and no approval data. Name and ID
            // number are saved as JSON under YOU_YUN_CACHE, and flowId travels as an extra to step
            // four.
            Intent intent = new Intent(getActivity(), YouyunSignStepFourActivity.class);
            YouYunContractSignParamCacheBean youYunContractSignParamCacheBean = new YouYunContractSignParamCacheBean();
            youYunContractSignParamCacheBean.name = respEntity.data.name;
            youYunContractSignParamCacheBean.idCardNo = respEntity.data.idCard;
            PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField.YOU_YUN_CACHE, JsonUtil.toJson(youYunContractSignParamCacheBean));
            intent.putExtra("flowId", respEntity.data.flowId);
            startActivity(intent);
        } else if (TextUtils.equals(respEntity.data.signed, "0") && !TextUtils.isEmpty(respEntity.data.name) && !TextUtils.isEmpty(respEntity.data.idCard) && !TextUtils.isEmpty(respEntity.data.apprStatus)) {//已实名、待审核、审核失败
            // Reached when signed is "0" and name, idCard and apprStatus are all non-empty. flowId
            // and signedUserList are not checked here. apprStatus "1" restarts step one with the
            // name and ID filled in.
            if (TextUtils.equals(respEntity.data.apprStatus, "1")) {

                SignTipPop = new SignXieyiPopCenter(this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intentSignStep = new Intent(getActivity(), YouyunSignStepOneActivity.class);
                        intentSignStep.putExtra("YouyunSignStepOneActivity_NAME_PASS_KEY", respEntity.data.name);
                        intentSignStep.putExtra("YouyunSignStepOneActivity_ID_NO_PASS_KEY", respEntity.data.idCard);
                        startActivity(intentSignStep);
                        SignTipPop.dismiss();
                    }
                });
                SignTipPop.showAtLocation((View) findViewById(R.id.main_container_login), Gravity.NO_GRAVITY, 0, 0);


            } else {
                // Any apprStatus other than "1" opens the result screen with the raw values.
                Intent intent = new Intent(getActivity(), MultiCusWhiteListApplyResultActivity.class);
                intent.putExtra("name", respEntity.data.name);
                intent.putExtra("idCard", respEntity.data.idCard);
                intent.putExtra("aliasId", respEntity.data.aliasId);
                intent.putExtra("apprStatus", respEntity.data.apprStatus);
                // Only "0" (pending) and "2" (failed, with apprRemark as the reason) add a status
                // key. Other values send just the raw apprStatus.
                if (TextUtils.equals(respEntity.data.apprStatus, "0")) {
                    intent.putExtra("MultiCusWhiteListApplyResultActivity_STATUS_PASS_KEY", "MultiCusWhiteListApplyResultActivity_STATUS_ING");
                } else if (TextUtils.equals(respEntity.data.apprStatus, "2")) {
                    intent.putExtra("MultiCusWhiteListApplyResultActivity_STATUS_PASS_KEY", "MultiCusWhiteListApplyResultActivity_STATUS_FAIL");
                    intent.putExtra("reason", respEntity.data.apprRemark);
                }
                startActivity(intent);
            }
        } else if (TextUtils.equals(respEntity.data.signed, "0") && respEntity.data.signedUserList != null && respEntity.data.signedUserList.size() > 0) {//待选择
            // The list is passed as a Serializable extra, so its runtime class must implement
            // Serializable or the cast throws ClassCastException.
            Intent intent = new Intent(getActivity(), MultiCusChooseActivity.class);
            intent.putExtra("data", (Serializable) respEntity.data.signedUserList);
            startActivity(intent);
        } else {//都不是
            // No case matched. The whole data object is logged and nothing happens on screen.
            Log.i("judgeSixConditions", "6种情况之外    " + respEntity.data.toString());
        }
    }

    /**
     * Shows the same fresh-start prompt as the unsigned case above, for an unsigned user who taps
     * cash-out.
     */
    private void showPopwindowXieyiSign() {
        SignTipPop = new SignXieyiPopCenter(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), YouyunSignStepOneActivity.class);
                startActivity(intent);
                SignTipPop.dismiss();
            }
        });
        SignTipPop.showAtLocation((View) findViewById(R.id.main_container_login), Gravity.NO_GRAVITY, 0, 0);
    }


    private void gotoCashout() {
        // Uses isBindCard as set by the last bank-list response, not a fresh query.
        if (isBindCard) {
            // mBalance may still be null if the balance request has not returned yet.
            requestCashoutAccess(mBalance);
        } else {
            Intent intent = new Intent(getActivity(), YeyunAddBankCardActivity.class);
            startActivity(intent);
        }
    }

    /**
     * 是否可以提现
     */
    private void requestCashoutAccess(String balance) {
        // The server decides whether cash-out is allowed for this user and balance. The branches
        // below handle, in order, a customer change, a withdrawal password already set, and no
        // password.
        setProgressShown(true);
        Map<String, String> map = new HashMap<>();
        map.put("userId", AppContext.getInstance().getPlatUserId());
        map.put("bonus", balance);
        RetrfitUtil.getRetrfitInstance(getActivity())
                .create(API.ApiYeyunCashJudgment.class)
                .getCall(map)
                .enqueue(new MyRetrfitCallback<YeyunCashJudgmentRespEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(YeyunCashJudgmentRespEntity respEntity) {
                        setProgressShown(false);
                        // Both xname and yname being non-empty means the dialog offers to sign
                        // again. Confirming leads to showConfirmDialog and then requestDeleteSign.
                        if (!TextUtils.isEmpty(respEntity.data.xname) && !TextUtils.isEmpty(respEntity.data.yname)) {
                            UiUtils.showDialogCustChangeCallBack(MyWalletYeYunActivity.this, respEntity.data.yname, respEntity.data.xname, respEntity.data.aname, "重新签约", new UiUtils.UiUtilsSingleBtnCallback() {
                                @Override
                                public void confirmClickListener() {
                                    showConfirmDialog();
                                }
                            });
                        } else if (!TextUtils.isEmpty(respEntity.data.cashPwd) && !TextUtils.equals(respEntity.data.cashPwd, "0")) {//已设置提现密码
                            // A withdrawal password is set (cashPwd is not empty and not "0").
                            // compare decides between opening the cash-out screen and showing the
                            // server message.
                            if (respEntity.data.compare == true) {
                                Intent intent = new Intent(getActivity(), YeyunCashOutActionActivity.class);
                                startActivity(intent);
                            } else {
                                UiUtils.showCrouton(getActivity(), respEntity.message);
                            }
                        } else {
                            // An empty or "0" cashPwd sends the user to set a withdrawal password
                            // first.
                            Intent intent = new Intent(getActivity(), PlatWalletCashOutPwdSetStepOneActivity.class);
                            startActivity(intent);
                        }

                    }

                    @Override
                    public void onApiOrHttpFailure(String error) {
                        setProgressShown(false);
                        UiUtils.showCrouton(getActivity(), error);
                    }

                    @Override
                    public void onFailCodeIfNeeded(int error, String msg) {
                        // The base handling runs first. After that the progress indicator is
                        // hidden for every failure code.
                        super.onFailCodeIfNeeded(error, msg);
                        setProgressShown(false);
                        // Only code -1 offers the whitelist application screen. Cancelling that
                        // dialog does nothing, and other codes get no extra handling here.
                        if (error == -1) {
                            UiUtils.showSignDialog(getActivity(), "系统提示", msg, new OnDialogButtonClickListener() {
                                @Override
                                public void butSureClick(String msg) {
                                    Intent intent = new Intent(getActivity(), MultiCusWhiteListApplyActivity.class);
                                    startActivity(intent);
                                }

                                @Override
                                public void butCancelClick() {
                                }
                            });
                        }
                    }
                });
    }

    private void showConfirmDialog() {
        // Only the right-hand callback acts. The left one is empty, so no request is sent.
        UiUtils.showDialogTwoBtnCallBack(getActivity(), "确认要重新签约吗？", "继续", "关闭", new UiUtils.UiUtilsTwoBtnUpdateCallback() {
            @Override
            public void leftClickListener() {

            }

            @Override
            public void rightClickListener() {
                requestDeleteSign();
            }
        });

    }

    /**
     * Deletes the existing contract and then restarts signing from step one.
     */
    private void requestDeleteSign() {
        setProgressShown(true);
        Map<String, String> map = new HashMap<>();
        // colaNum is the stored USER_NAME, or an empty string when it is unset.
        map.put("colaNum", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.USER_NAME, ""));

        RetrfitUtil.getRetrfitInstance(mContext).create(API.YouyunContractDelete.class)
                .getCall(map)
                .enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(BaseEntity respEntity) {
                        setProgressShown(false);
                        // Refreshing the balance updates isSignOK and the cash-out button for when
                        // the user comes back to this screen.
                        requestAmount();
                        Intent intent = new Intent(getActivity(), YouyunSignStepOneActivity.class);
                        // isDel tells step one that the previous contract was just deleted.
                        intent.putExtra("isDel", true);
                        startActivity(intent);
                    }

                    @Override
                    public void onApiOrHttpFailure(String error) {
                        setProgressShown(false);
                        UiUtils.showCrouton(getActivity(), error);
                    }
                });
    }

    /**
     * Fills the balance views, sets mBalance and isSignOK, and sets the cash-out button state.
     * While a withdrawal is in progress it keeps polling.
     */
    private void requestAmount() {
        setProgressShown(true);
        Map<String, String> map = new HashMap<>();
        map.put("userId", AppContext.getInstance().getPlatUserId());
        map.put("dfactoryCode", PreferenceSettings.getSettingString(this, PreferenceSettings.SettingsField.ZKT_ZCODE, ""));


        RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiYoudaBalanceQuery.class)
                .getCall(map)
                .enqueue(new MyRetrfitCallback<WalletBalanceYoudaRespEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(WalletBalanceYoudaRespEntity respEntity) {
                        setProgressShown(false);
                        // The balance text goes straight into PriceTool.scaleFormatSign. The
                        // number parsed below is only used for the zero check.
                        PriceTool.scaleFormatSign(respEntity.data.accountBalance, tvAmount);
                        // Both amounts are shown exactly as the server sends them, with no
                        // formatting.
                        tvExpireMoneyIn30Days.setText(respEntity.data.expireBalance);
                        tvAlreadyExpiredMoney.setText(respEntity.data.loseBalance);

                        if (!TextUtils.isEmpty(respEntity.data.errorMsg)) {
                            tvAlert.setVisibility(View.VISIBLE);
                            tvAlert.setText(respEntity.data.errorMsg);
                        } else {
                            tvAlert.setVisibility(View.GONE);
                        }
                        mBalance = respEntity.data.accountBalance;
                        // A null or empty accountBalance counts as 0. Any other value must be a
                        // decimal string, because Double.parseDouble throws NumberFormatException
                        // otherwise.
                        double balance = 0;
                        if (!TextUtils.isEmpty(respEntity.data.accountBalance)) {
                            balance = Double.parseDouble(respEntity.data.accountBalance);
                        }
                        // Status "0" means normal. Every other status, including null, is treated
                        // as a withdrawal in progress.
                        if (TextUtils.equals(respEntity.data.status, "0")) {//正常
                            // Exact comparison with zero. Example: "0.00" parses to 0.0, so the
                            // button is disabled with no label, while "0.01" enables "提现".
                            if (balance == 0) {
                                llCashOut.setBackgroundResource(R.drawable.icon_tixian_unable);
                                findViewById(R.id.gif_iv).setVisibility(View.GONE);
                                tvCashOut.setText("");
                                llCashOut.setEnabled(false);
                            } else {
                                llCashOut.setBackgroundResource(R.drawable.icon_yellow_bg);
                                findViewById(R.id.gif_iv).setVisibility(View.GONE);
                                tvCashOut.setText("提现");
                                llCashOut.setEnabled(true);
                            }
                        } else {//提现中
                            llCashOut.setBackgroundResource(R.drawable.icon_yellow_bg);
                            findViewById(R.id.gif_iv).setVisibility(View.VISIBLE);
                            tvCashOut.setText("提现中");
                            llCashOut.setEnabled(false);
                            // The next poll is scheduled only while UiUtils.isDestroy reports the
                            // activity as not destroyed. Each in-progress response schedules at
                            // most one follow-up.
                            if (!UiUtils.isDestroy(MyWalletYeYunActivity.this)) {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Every polling chain shares mCount. Example: counts 0 to
                                        // 6 allow seven more requests, about 70 seconds at 10
                                        // seconds each. After that the button stays in the
                                        // in-progress state until REFRESH_AMOUNT or another
                                        // trigger.
                                        if (mCount < 7) {
                                            mCount++;
                                            requestAmount();
                                        }
                                    }
                                }, 10000);
                            }
                        }
                        // Runs after the status block on purpose. On the YOUYUN platform an
                        // unsigned user always ends with a disabled cash-out button, whatever the
                        // balance or status.
                        if (TextUtils.equals(PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.WALLET_PLAT_TYPE, PLATFORM_TYPE_YOUYUN), PLATFORM_TYPE_YOUYUN)) {
                            if (TextUtils.equals("1", respEntity.data.signed)) {
                                isSignOK = true;
                                tvGoToSign.setWidth(0);
                            } else {
                                isSignOK = false;
                                tvGoToSign.setVisibility(View.VISIBLE);
                                llCashOut.setBackgroundResource(R.drawable.icon_tixian_unable);
                                findViewById(R.id.gif_iv).setVisibility(View.GONE);
                                tvCashOut.setText("");
                                llCashOut.setEnabled(false);
                            }
                        } else {
                            // On other platforms isSignOK is never set, because the cash-out click
                            // does not check it for them.
                            tvGoToSign.setWidth(0);
                        }
                    }

                    @Override
                    public void onApiOrHttpFailure(String error) {
                        // On failure the previous balance, mBalance and button state all stay as
                        // they were.
                        setProgressShown(false);
                        UiUtils.showCrouton(getActivity(), error);

                    }
                });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_bank_card_manage:
                // On the YOUYUN platform the signing status is checked first with target
                // "bankcards", so unsigned users are led into signing. Only signed users reach the
                // card list.
                if (TextUtils.equals(PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.WALLET_PLAT_TYPE, PLATFORM_TYPE_YOUYUN), PLATFORM_TYPE_YOUYUN)) {

                    requestUserAccountInfo("bankcards");
                } else {
                    startActivity(new Intent(this, YoudaYeyunMyBankCardActivity.class));
                }
                break;
            case R.id.tv_cash_out_log:
                startActivity(new Intent(this, CashOutLogActivity.class));
                break;
            case R.id.tv_delivery_fee_details_query:
                startActivity(new Intent(getActivity(), DeliveryServeFeeDetailsActivity.class));
                break;
        }
    }

    public void h5Switch(View view) {

    }
}

/*
 * Lets the user withdraw wallet balance to one of their bank cards. onCreate starts two
 * independent requests, one for the withdrawable balance and one for the card list, which fill
 * mBalance and mChosenCard. The cash-out button opens a password popup whose input goes to
 * requestPassword, and only a successful password check leads on to requestCashOut. requestCashOut
 * reads mChosenCard and mBalance, so it depends on the earlier requests having returned, and it
 * picks a result screen from the WALLET_PLAT_TYPE setting.
 */
package com.veltanex.leyou_odp.feas.youda_module;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;
import com.veltanex.leyou_odp.feas.activity.send_fee.BankCardChooseYoudaPopwindow;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.network.retrofit.YeyunCashOutYoudaRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.WalletBalanceYoudaRespEntity;
import com.veltanex.leyou_odp.feas.pop.YeyunCashOutPwdPopwindow;
import com.veltanex.leyou_odp.feas.response.BaseEntity;
import com.veltanex.leyou_odp.feas.response.YeyunBankCardListByCusYoudaRespEntity;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.PriceTool;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.veltanex.leyou_odp.feas.youda_module.pwd.PlatWalletForgetPwdActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Retrofit;

/**
 * 余额提现
 */

public class YeyunCashOutActionActivity extends BaseHttpActivity {
    /**
     * Recreated on each tap of the card row. It is always given the same mList, so the tick marks
     * set by controlChooseSign appear in it.
     */
    private BankCardChooseYoudaPopwindow popWindow;
    /**
     * Recreated on each tap of the cash-out button; a failed password check can reopen it through
     * performClick.
     */
    private YeyunCashOutPwdPopwindow popWindowPwd;
    /**
     * Cards from the last successful list request, shared by the picker popup and
     * controlChooseSign.
     */
    private List<YeyunBankCardListByCusYoudaRespEntity.DataBean> mList;

    private TextView tvAcailableAmount;
    private TextView tvCardName;
    /**
     * The card the withdrawal goes to. It stays null until the card list returns at least one
     * card, and requestCashOut stops early while it is null.
     */
    private YeyunBankCardListByCusYoudaRespEntity.DataBean mChosenCard;
    /**
     * Raw balance string from requestAmount, null until that request succeeds; it is handed
     * unchanged to the success screen.
     */
    private String mBalance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yeyun_cash_out_action);
        setActionBarTitle("余额提现");

        tvAcailableAmount = (TextView) findViewById(R.id.tv_available_amount);
        tvCardName = (TextView) findViewById(R.id.tv_card_name);


        // The two requests run concurrently, and their callbacks may finish in either order;
        // neither reads what the other sets.
        requestAmount();

        requestBankList();


        // Each tap builds a new password popup. Finishing the input starts the server-side
        // password check, not the withdrawal itself.
        findViewById(R.id.tv_cashout_action).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                popWindowPwd = new YeyunCashOutPwdPopwindow(getActivity(), new YeyunCashOutPwdPopwindow.InputCompleteListenr() {
                    @Override
                    public void onInputComplete(String psw) {
                        requestPassword(psw);
                    }
                });
                popWindowPwd.showAtLocation((View) findViewById(R.id.main_container_login), Gravity.NO_GRAVITY, 0, 0);

            }
        });


        // Logs the wallet platform type, read with default "1", the same default requestCashOut
        // uses when it picks its result screen.
        Log.i("WALLET_PLAT_TYPE", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.WALLET_PLAT_TYPE, "1"));

    }


    /**
     * 校验支付密码
     */
    private void requestPassword(final String paw) {


        // Shows progress and posts the password under the key "password". On success it goes
        // straight to requestCashOut without hiding progress, so the spinner stays up through the
        // withdrawal request that follows.
        setProgressShown(true);
        Map<String, String> map = new HashMap<>();
        map.put("password", paw);

        Retrofit retrofit = RetrfitUtil.getRetrfitInstance(mContext);
        API.ApiYeyunRedPocketCheckPwd apiYeyunRedPocketCheckPwd = retrofit.create(API.ApiYeyunRedPocketCheckPwd.class);
        Call<BaseEntity> call = apiYeyunRedPocketCheckPwd.getCall(map);

        call.enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {

            @Override
            public void onApiSuccess(BaseEntity taskInfo) {
                requestCashOut();
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                // Any failure, whether a rejected password or a network error, shows a dialog with
                // two ways out. One opens the forgot-password screen; the other clicks the
                // cash-out button again for a fresh password popup.
                setProgressShown(false);
                UiUtils.showPaymentDialog(getActivity(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //跳转到忘记密码
                        Intent intent = new Intent(getActivity(), PlatWalletForgetPwdActivity.class);
                        startActivity(intent);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //重新输入密码
                        findViewById(R.id.tv_cashout_action).performClick();
                    }
                });
            }
        });

    }

    /**
     * 余额提现
     */
    private void requestCashOut() {
        // Builds the withdrawal request from the chosen card's holder name, card number, ID number
        // and phone, plus the stored CODE setting and the platform user id. It then chooses where
        // to go on success.
        Log.i("WALLET_PLAT_TYPE", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.WALLET_PLAT_TYPE, "1"));

        // With no card chosen, hides progress and shows the bind-card message instead of sending
        // anything.
        if (mChosenCard == null) {
            setProgressShown(false);
            UiUtils.showCrouton(getActivity(), "未绑卡，请先去绑卡");
            return;
        }

        MyRetrfitCallback<YeyunCashOutYoudaRespEntity> callback = new MyRetrfitCallback<YeyunCashOutYoudaRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(YeyunCashOutYoudaRespEntity taskInfo) {

                // Platform type "1", which is also the result when the setting is missing, opens
                // the result page if the response carries data and otherwise shows its message.
                // Either way it posts a wallet refresh event and closes this screen. Any other
                // type opens the success screen with mBalance and leaves this screen open.
                if (TextUtils.equals(PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.WALLET_PLAT_TYPE, "1"), "1")) {

                    //优云跳转支付结果页
                    if (taskInfo.data != null) {
                        YouyunCashOutResultActivity.startSelf(getActivity(), taskInfo.data.totalMoney, taskInfo.data.name, taskInfo.data.cardInfo, taskInfo.data.time);
                    } else {
                        UiUtils.showCrouton(getActivity(), taskInfo.message);
                    }

                    //刷新我的钱包返回余额
                    EventBus.getDefault().post("MyWalletActivity_REFRESH_AMOUNT");
                    finish();

                } else {
                    //跳转提现成功
                    YeyunCashOutSuccessActivity.startSelf(getActivity(), mBalance);
                }


            }

            @Override
            public void onApiOrHttpFailure(String message) {
                UiUtils.showCrouton(getActivity(), message);
                setProgressShown(false);
            }
        };

        // The callback is built above, but the request is sent only at the end, after the map is
        // filled.
        setProgressShown(true);
        Map<String, String> map = new HashMap<>();
        // The withdrawal sends the CODE setting as factoryCode, while requestAmount sends
        // ZKT_ZCODE as dfactoryCode.
        map.put("factoryCode", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.CODE, ""));
        map.put("name", mChosenCard.customerName);
        map.put("bankCardNum", mChosenCard.bankAccount);
        map.put("idCard", mChosenCard.idCard);
        map.put("mobile", mChosenCard.cellPhone);
        map.put("userId", AppContext.getInstance().getPlatUserId());

        Retrofit retrofit = RetrfitUtil.getRetrfitInstance(mContext);
        API.ApiYeyunCashOutYouYun apiYeyunCashOutYouYun = retrofit.create(API.ApiYeyunCashOutYouYun.class);
        Call<YeyunCashOutYoudaRespEntity> call = apiYeyunCashOutYouYun.getCall(map);
        call.enqueue(callback);

    }

    /**
     * 查询可提现余额
     */
    private void requestAmount() {

        // Sends the platform user id and the ZKT_ZCODE setting. On success it shows the balance,
        // formatted by PriceTool, in the amount view and keeps the raw string in mBalance for the
        // success screen.
        setProgressShown(true);
        Map<String, String> map = new HashMap<>();
        map.put("userId", AppContext.getInstance().getPlatUserId());
        map.put("dfactoryCode", PreferenceSettings.getSettingString(this, PreferenceSettings.SettingsField.ZKT_ZCODE, ""));
        Retrofit retrofit = RetrfitUtil.getRetrfitInstance(mContext);
        API.ApiYoudaBalanceQuery apiYeyunAmountQuery = retrofit.create(API.ApiYoudaBalanceQuery.class);
        Call<WalletBalanceYoudaRespEntity> call = apiYeyunAmountQuery.getCall(map);
        call.enqueue(new MyRetrfitCallback<WalletBalanceYoudaRespEntity>(getActivity()) {

            @Override
            public void onApiSuccess(WalletBalanceYoudaRespEntity taskInfo) {
                setProgressShown(false);
                PriceTool.scaleFormatSign(taskInfo.data.accountBalance, tvAcailableAmount);
                mBalance = taskInfo.data.accountBalance;
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), message);
            }
        });

    }

    /**
     * Requests the user's cards with no parameters. An empty or missing list shows the bind-card
     * message and leaves mChosenCard null and the card row without a click listener from here.
     */
    private void requestBankList() {

        HashMap<String, String> map = new HashMap<>();

        Retrofit retrofit = RetrfitUtil.getRetrfitInstance(mContext);
        API.ApiYoudaBankCardsByCus apiYoudaBankCardsByCus = retrofit.create(API.ApiYoudaBankCardsByCus.class);
        Call<YeyunBankCardListByCusYoudaRespEntity> call = apiYoudaBankCardsByCus.getCall(map);
        call.enqueue(new MyRetrfitCallback<YeyunBankCardListByCusYoudaRespEntity>(getActivity()) {

            @Override
            public void onApiSuccess(YeyunBankCardListByCusYoudaRespEntity entity) {

                mList = entity.data;

                if (mList != null && mList.size() != 0) {

                    //默认选择第1张卡
                    YeyunBankCardListByCusYoudaRespEntity.DataBean bankCard = mList.get(0);

                    String cardNo;

                    // Shows only the last four characters of the card number. For example,
                    // "123456789" (9 chars) gives substring(5, 9) = "6789", so the label reads
                    // bankName(6789); numbers of four or fewer characters appear whole.
                    if (bankCard.bankAccount.length() > 4) {
                        cardNo = bankCard.bankAccount.substring(bankCard.bankAccount.length() - 4, bankCard.bankAccount.length());
                    } else {
                        cardNo = bankCard.bankAccount;
                    }
                    tvCardName.setText(bankCard.bankName + "(" + cardNo + ")");

                    mChosenCard = bankCard;

                    // Marks the default card in mList before the picker is ever opened, so its
                    // first display already ticks this card.
                    controlChooseSign(mChosenCard);

                    //点击选择银行卡
                    findViewById(R.id.rl_choose_card).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The popup is given mList. On confirm, the tick marks, mChosenCard
                            // and the label all switch to the confirmed card, using the same
                            // last-four rule as above.
                            popWindow = new BankCardChooseYoudaPopwindow(getActivity(), mList, new BankCardChooseYoudaPopwindow.OnConfirmListener() {
                                @Override
                                public void onConfirm(YeyunBankCardListByCusYoudaRespEntity.DataBean card) {

                                    //控制勾选
                                    controlChooseSign(card);

                                    mChosenCard = card;
                                    String cardNo;
                                    if (mChosenCard.bankAccount.length() > 4) {
                                        cardNo = mChosenCard.bankAccount.substring(mChosenCard.bankAccount.length() - 4, mChosenCard.bankAccount.length());
                                    } else {
                                        cardNo = mChosenCard.bankAccount;
                                    }
                                    tvCardName.setText(mChosenCard.bankName + "(" + cardNo + ")");

                                }
                            });

                            popWindow.showAtLocation((View) findViewById(R.id.main_container_login), Gravity.NO_GRAVITY, 0, 0);

                        }
                    });


                } else {
                    UiUtils.showCrouton(getActivity(), "未绑卡，请先去绑卡");
                }


            }

            /**
             * 控制勾选符号，只勾选选中的卡
             */
            private void controlChooseSign(YeyunBankCardListByCusYoudaRespEntity.DataBean card) {
                // Every card whose id equals the given card's id gets chooseDefault "1", and every
                // other card is reset to null. With unique ids, this leaves exactly one ticked
                // card.
                for (int i = 0; i < mList.size(); i++) {

                    if (TextUtils.equals(mList.get(i).id, card.id)) {
                        mList.get(i).chooseDefault = "1";
                    } else {
                        mList.get(i).chooseDefault = null;
                    }
                }
            }

            // A failed card request only shows the message and leaves mChosenCard as it was. If no
            // card was ever loaded, a later withdrawal stops at the bind-card check.
            @Override
            public void onApiOrHttpFailure(String message) {
                UiUtils.showCrouton(getActivity(), message);
            }
        });

    }
}

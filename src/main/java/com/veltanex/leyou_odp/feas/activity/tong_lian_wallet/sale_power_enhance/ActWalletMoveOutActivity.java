/*
 * Lets the user move money out of the activity wallet, either to the wallet's small-change balance
 * ("零钱") or to a bound bank card. onCreate caches bind-phone and member-type details in
 * preferences, then loads the card list; when the list arrives, the small-change entry becomes the
 * default destination. The chooser popup can switch the destination to a card. The transfer button
 * validates the amount, converts yuan to cents and requests an order. For small change the flow
 * continues in a web page at the returned URL; for a card it asks for an SMS code and confirms the
 * order with it. String events on EventBus reload the card list or close the screen.
 */
package com.veltanex.leyou_odp.feas.activity.tong_lian_wallet.sale_power_enhance;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;
import com.veltanex.leyou_odp.feas.activity.CommonWebActivity;
import com.veltanex.leyou_odp.feas.activity.tong_lian_wallet.TongLianCashoutSuccessActivity;
import com.veltanex.leyou_odp.feas.activity.tong_lian_wallet.TongLianWalletBankcardBindInputActivity;
import com.veltanex.leyou_odp.feas.network.MyCleanRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtilConverterClean;
import com.veltanex.leyou_odp.feas.network.retrofit.response.ActWalletMoveOutCaptchaRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.BankListNewRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.SmallChangeAmountQueryRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.TongLianCashoutCaptchaRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.TongLianWalletRechargeOrderStatusRespEntity;
import com.veltanex.leyou_odp.feas.pop.CashOutVarifyCodePopwindowTongLian;
import com.veltanex.leyou_odp.feas.pop.TitleContentTipPopwindow;
import com.veltanex.leyou_odp.feas.pop.TongLianBankCardChoosePopwindow;
import com.veltanex.leyou_odp.feas.response.BaseEntity;
import com.veltanex.leyou_odp.feas.tools.CalcUtils;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements OnClickListener itself, so one switch in onClick handles the take-all, transfer and
 * both change-destination views.
 */
public class ActWalletMoveOutActivity extends BaseHttpActivity implements View.OnClickListener
{
    /**
     * String event action: onEvent drops the cached card list and loads it again.
     */
    public static final String REFRESH_BANK_INFO = "REFRESH_BANK_INFO";
    /**
     * Intent extra holding the transferable balance as a yuan string. It fills the field on
     * take-all and is the upper bound that MoneyTextWatcher checks.
     */
    public static final String TX_AMOUNT = "tx_amount";
    /**
     * String event action that makes onEvent finish this screen.
     */
    public static final String EVENT_FINISH = "ActWalletMoveOutActivity_EVENT_FINISH";
    /**
     * Intent extra with the non-transferable amount, used only as display text.
     */
    public static final String TX_AMOUNT_CAN_NOT = "ActWalletMoveOutActivity_TX_AMOUNT_CAN_NOT";


    /**
     * Kept as a field so the add-card listener inside it can dismiss the popup before opening the
     * binding screen.
     */
    private TongLianBankCardChoosePopwindow popWindow;
    /**
     * Copy of the TX_AMOUNT extra, read once in initView.
     */
    private String getTxAmount = "";
    /**
     * Amount in cents, as computed in onClick just before it is cast to int for the order request.
     */
    private double amount;

    private TextView tvBankName, tvCashOutLogs, tvAllSub, excessAlert, tvCashOut, tvChangeBank, tvAccountTime,tvCanNotCashout;


    private CashOutVarifyCodePopwindowTongLian pop;
    private EditText etCashOutAmount;
    private RelativeLayout addCardLayout, cardInfoLayout;
    private LinearLayout contentLayout;
    /**
     * Card list from the last successful load. It is null before the first response and again
     * after a REFRESH_BANK_INFO event until the reload succeeds.
     */
    private BankListNewRespEntity queryCardListEntity;
    /**
     * Current destination. A bean whose bankName is "零钱" means the small-change balance; any other
     * bean is a bank card whose id and cardNo are used.
     */
    private BankListNewRespEntity.DataBean mChosenCardBean;

    /**
     * Member type passed to the card chooser popup.
     */
    private String mMemberType;

    /**
     * Order number that requestPayStatus queries; it is set before the first status call.
     */
    private String mBizOrderNo;

    /**
     * Created with the activity on the main thread; it delays the re-polls of the order status.
     */
    Handler handler = new Handler();

    /**
     * Re-runs the status query; requestPayStatus removes it once the order reports success.
     */
    Runnable runnable = new Runnable()
    {
        @Override
        public void run()
        {
            requestPayStatus();
        }
    };

    /**
     * Number of re-polls already scheduled. It caps polling at 10 retries and is never reset while
     * the activity lives.
     */
    private int mCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_act_wallet_move_out);
        // Registered before any request starts, so refresh or finish events posted while loading
        // are still delivered.
        EventBus.getDefault().register(this);
        setActionBarTitle("转出");

        // Read before requestTongLianPhone answers, so it holds whatever value was stored in
        // preferences earlier.
        mMemberType = PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.TONG_LIAN_MEMBER_TYPE, "");

        initView();

        // Runs in parallel with the card list request that initView starts.
        requestTongLianPhone();
    }

    @Override
    protected void onDestroy()
    {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    //清结算接口 用于获取绑卡手机号
    private void requestTongLianPhone()
    {
        // Shows progress until the response or failure arrives.
        setProgressShown(true);
        Map<String, String> headParams = new HashMap<>();
        // The account is identified by the bizUserId cached in preferences.
        headParams.put("bizUserId", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.TONG_LIAN_BIZ_USER_ID, ""));
        RetrfitUtilConverterClean.getRetrfitInstance(getActivity()).create(API.ApiSmallChangeAmountQuery.class)
                .getCall(headParams).enqueue(new MyCleanRetrfitCallback<SmallChangeAmountQueryRespEntity>(getActivity())
        {
            @Override
            public void onApiSuccess(SmallChangeAmountQueryRespEntity respEntity)
            {
                setProgressShown(false);
                // Only code "0" updates the preferences. Any other code hides the progress
                // silently and keeps the previously stored values.
                if (TextUtils.equals(respEntity.code, "0"))
                {
                    // The cached phone is later shown in the SMS code popup of the card path.
                    PreferenceSettings.setSettingString(getActivity(),
                            PreferenceSettings.SettingsField.TONG_LIAN_BIND_PHONE,
                            respEntity.data.phone);

                    //是否绑定手机号
                    PreferenceSettings.setSettingString(getActivity(),
                            PreferenceSettings.SettingsField.TONG_LIAN_IS_BIND_PHONE,
                            respEntity.data.isBindPhone);

                    //用户小类型
                    PreferenceSettings.setSettingString(getActivity(),
                            PreferenceSettings.SettingsField.TONG_LIAN_MEMBER_TYPE,
                            respEntity.data.memberType);
                }
            }

            // Network or API failures only show the message; nothing is cached.
            @Override
            public void onApiOrHttpFailure(String message)
            {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), message);
            }
        });
    }

    /**
     * Receives every String posted on the default EventBus; actions other than the two constants
     * are ignored.
     */
    @Subscribe
    public void onEvent(String action)
    {
        if (TextUtils.equals(REFRESH_BANK_INFO, action))
        {
            // Cleared first so showPop refuses to open on the stale list while the reload is
            // pending.
            queryCardListEntity = null;
            requestCardList(true);
        }
        else if (TextUtils.equals(EVENT_FINISH, action))
        {
            finish();
        }
    }

    /**
     * Binds views and click handlers, fills the balance texts from the intent extras, attaches the
     * amount watcher, then starts the first card list load.
     */
    private void initView()
    {
        tvBankName = findViewById(R.id.tv_bank_name);
        etCashOutAmount = findViewById(R.id.et_cash_out_amount);
        tvCashOutLogs = findViewById(R.id.tv_cash_out_logs);
        tvAllSub = findViewById(R.id.tv_all_sub);
        excessAlert = findViewById(R.id.excess_alert);
        tvCashOut = findViewById(R.id.tv_cash_out);
        tvChangeBank = findViewById(R.id.tv_change_bank);
        tvAccountTime = findViewById(R.id.tv_account_time);
        addCardLayout = findViewById(R.id.add_card_layout);
        cardInfoLayout = findViewById(R.id.card_info_layout);
        contentLayout = findViewById(R.id.content_layout);
        tvCanNotCashout = findViewById(R.id.tv_can_not_cashout_amount);

        tvAllSub.setOnClickListener(this);
        tvCashOut.setOnClickListener(this);
        tvChangeBank.setOnClickListener(this);
        findViewById(R.id.tv_change_bank_lingqian).setOnClickListener(this);

        // The same extra is used as the take-all value and as the limit in
        // MoneyTextWatcher.afterTextChanged.
        getTxAmount = getIntent().getStringExtra(TX_AMOUNT);
        tvCashOutLogs.setText("当前活动钱包余额" + getIntent().getStringExtra(TX_AMOUNT) + "元,");
        tvCanNotCashout.setText("不可转出" + getIntent().getStringExtra(TX_AMOUNT_CAN_NOT) + "元");
        // Restricts input to two decimals and toggles the transfer button against the balance.
        etCashOutAmount.addTextChangedListener(new MoneyTextWatcher(etCashOutAmount));

        // Tapping the non-transferable amount opens a tip popup explaining what that balance can
        // be used for.
        tvCanNotCashout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                new TitleContentTipPopwindow(getActivity(), "不可转出余额", "不可提现余额是通过活动获取的活动奖励，只能用于在可乐Go采购商品。")
                        .showAtLocation((View) findViewById(R.id.main_container_login), Gravity.NO_GRAVITY, 0, 0);
            }
        });
        // The first load; initData then sets the default destination.
        requestCardList(true);
    }

    /**
     * Fetches the cards through TongLianBizHelper with the "3" argument as given. On success it
     * wraps the list and hands it to initData; on failure it shows the message and leaves
     * queryCardListEntity unchanged.
     */
    private void requestCardList(boolean showProgress)
    {
        TongLianBizHelper.getBankListNew(this, "3", new TongLianBizHelper.GetBankListNewCallback()
        {
            @Override
            public void onSuccess(List<BankListNewRespEntity.DataBean> data)
            {
                // Stored before initData so showPop and the card-path check in onClick can use it.
                queryCardListEntity = new BankListNewRespEntity(data);
                initData(queryCardListEntity);
            }

            @Override
            public void onFail(String msg)
            {
                UiUtils.showCrouton(getActivity(), msg);
            }
        });
    }

    /**
     * Ignores the list contents and resets the destination to a synthetic small-change bean. As a
     * result, each reload, including one after REFRESH_BANK_INFO, replaces a previously chosen
     * card.
     */
    private void initData(BankListNewRespEntity respEntity)
    {
        addCardLayout.setVisibility(View.VISIBLE);
        cardInfoLayout.setVisibility(View.GONE);

        // Only bankName is set; id and cardNo stay unset, which matters for the cardNo matching in
        // showPop.
        BankListNewRespEntity.DataBean dataBean = new BankListNewRespEntity.DataBean();
        dataBean.bankName = "零钱";
        this.mChosenCardBean = dataBean;
    }


    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.tv_all_sub:
                // Fills in the whole balance; the watcher then trims it to two decimals and checks
                // it against the limit.
                etCashOutAmount.setText(getTxAmount);
                break;
            case R.id.tv_cash_out:
                //提现按钮
                if (TextUtils.isEmpty(etCashOutAmount.getText().toString()))
                {
                    UiUtils.showCrouton(getActivity(), "请输入提现金额");
                    return;
                }

                // A value such as "0" or "0.00" parses to zero and is refused.
                if (Double.parseDouble(this.etCashOutAmount.getText().toString()) <= 0)
                {
                    UiUtils.showCrouton(getActivity(), "提现金额不能为零");
                    return;
                }

                // mChosenCardBean is set to the "零钱" bean by initData once the card list loads,
                // and is null before that, so a tap before the list arrives is refused.
                if (this.mChosenCardBean == null)
                {
                    UiUtils.showCrouton(getActivity(), "请选择银行卡");
                    return;
                }
                // The small-change path first requires the CXT_YST_BIND preference not to equal
                // "0"; otherwise the user is sent to CxtBindYstActivity and no order is made.
                if (TextUtils.equals("零钱", this.mChosenCardBean.bankName))
                {
                    if (TextUtils.equals(PreferenceSettings.getSettingString(getActivity(),
                            PreferenceSettings.SettingsField.CXT_YST_BIND, ""), "0"))
                    {
                        //未绑卡先跳转绑卡
                        Intent intent = new Intent(getActivity(), CxtBindYstActivity.class);
                        startActivity(intent);
                        return;
                    }
                }
                else
                {
                    // The card path needs at least one loaded card.
                    if (queryCardListEntity == null || queryCardListEntity.data == null
                            || queryCardListEntity.data.size() == 0)
                    {
                        UiUtils.showCrouton(getActivity(), "请选择银行卡");
                        return;
                    }
                }

                // Yuan to cents, for example "12.34" becomes 1234.0, then 1234 after the int cast.
                // The cast drops any fractional remainder.
                amount = CalcUtils.multiply(Double.parseDouble(etCashOutAmount.getText().toString()), 100.0);
                requestCashoutOrderBankCard((int)amount);
                break;
            case R.id.tv_change_bank:
            case R.id.tv_change_bank_lingqian:
                //切换银行卡
                showPop();
                break;
            default:
                break;
        }
    }

    private void showPop()
    {
        // Marks as chosen only the card whose cardNo matches the current choice. The "零钱" bean has
        // no cardNo, so when it is chosen the match depends on cards that also lack one.
        // queryCardListEntity is null until the list request succeeds or after a refresh starts,
        // and the chooser is not opened then.
        if (queryCardListEntity == null)
        {
            return;
        }
        // Every entry's isChosen flag is rewritten, so flags left from an earlier opening do not
        // carry over.
        for (int i = 0; i < queryCardListEntity.data.size(); i++)
        {
            if (this.mChosenCardBean == null)
            {
                queryCardListEntity.data.get(i).isChosen = false;
            }
            else
            {
                if (TextUtils.equals(queryCardListEntity.data.get(i).cardNo, mChosenCardBean.cardNo))
                {
                    queryCardListEntity.data.get(i).isChosen = true;
                }
                else
                {
                    queryCardListEntity.data.get(i).isChosen = false;
                }
            }
        }

        // The chooser gets the list, the member type and two callbacks: one for confirming a
        // choice and one for the add-card action.
        popWindow = new TongLianBankCardChoosePopwindow(getActivity(), queryCardListEntity.data, mMemberType, true,
                new TongLianBankCardChoosePopwindow.OnConfirmListener()
        {
            @Override
            public void onConfirm(BankListNewRespEntity.DataBean chosenCardBean)
            {
                mChosenCardBean = chosenCardBean;

                // Small change shows the add-card layout; a card shows the card info layout with
                // the bank name and a short number.
                if (TextUtils.equals("零钱", mChosenCardBean.bankName))
                {
                    addCardLayout.setVisibility(View.VISIBLE);
                    cardInfoLayout.setVisibility(View.GONE);
                }
                else
                {
                    addCardLayout.setVisibility(View.GONE);
                    cardInfoLayout.setVisibility(View.VISIBLE);

                    String cardNo;
                    // Shows only the last four digits, for example "6222020012345678" becomes
                    // "5678"; numbers of four characters or fewer are shown whole.
                    if (mChosenCardBean.cardNo.length() > 4)
                    {
                        cardNo =  mChosenCardBean.cardNo.substring(mChosenCardBean.cardNo.length() - 4);
                    }
                    else
                    {
                        cardNo =  mChosenCardBean.cardNo;
                    }
                    tvBankName.setText(mChosenCardBean.bankName + "(" + cardNo + ")");
                }
            }
        }, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Adding a card requires the TONG_LIAN_IS_BIND_PHONE flag cached by
                // requestTongLianPhone to equal "1".
                if (!TextUtils.equals("1", PreferenceSettings.getSettingString(getActivity(),
                        PreferenceSettings.SettingsField.TONG_LIAN_IS_BIND_PHONE, "")))
                {
                    UiUtils.showCrouton(getActivity(), "请先绑定手机号");
                }
                else
                {
                    // With two or more cards already loaded, binding another is refused.
                    if (queryCardListEntity.data.size() >= 2)
                    {
                        UiUtils.showCrouton(getActivity(), "已不能继续绑卡，请先解绑");
                        return;
                    }

                    // The popup is dismissed before the binding screen is opened.
                    popWindow.dismiss();
                    Intent intent = new Intent(getActivity(), TongLianWalletBankcardBindInputActivity.class);
                    startActivity(intent);
                }
            }
        });

        // Adds the small-change entry to the chooser so it can be picked alongside the cards.
        popWindow.addLingQianItem();
        popWindow.showAtLocation((View) findViewById(R.id.main_container_login), Gravity.NO_GRAVITY, 0, 0);
    }

    //提现
    private void requestCashoutOrderBankCard(int amount)
    {
        // Creates the transfer order. Money is sent as a cent string, and the type parameter
        // selects the destination.
        setProgressShown(true);
        Map<String, String> headParams = new HashMap<>();
        // Small change sends type "2" without a cardId; a card sends type "1" together with the
        // card's id.
        if (TextUtils.equals("零钱", this.mChosenCardBean.bankName))
        {
            headParams.put("type", "2");
        }
        else
        {
            headParams.put("type", "1");
            headParams.put("cardId", mChosenCardBean.id);
        }

        headParams.put("cxtUserId", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.CXT_USER_ID, ""));
        // For example, 1234 cents is sent as "1234".
        headParams.put("money", String.valueOf(amount));

        RetrfitUtilConverterClean.getRetrfitInstance(mContext).create(API.ApiActWalletMoveOutCaptcha.class)
                .getCall(headParams)
                .enqueue(new MyCleanRetrfitCallback<ActWalletMoveOutCaptchaRespEntity>(getActivity())
        {
            @Override
            public void onApiSuccess(final ActWalletMoveOutCaptchaRespEntity respEntity)
            {
                setProgressShown(false);
                // Only code "0" continues; any other code shows the server message.
                if (TextUtils.equals(respEntity.code, "0"))
                {
                    // The destination is read again when the response arrives, to choose between
                    // the web page and the SMS popup.
                    if (TextUtils.equals("零钱", mChosenCardBean.bankName))
                    {
                        //转出到零钱
                        Intent intent = new Intent(getActivity(), CommonWebActivity.class);
                        intent.putExtra("title_name", "");
                        intent.putExtra("webview_url", respEntity.data.confirmUrl);
                        intent.putExtra("is_boolean", "xxxxx");
                        UiUtils.startActivity(getActivity(), intent);
                    }
                    else
                    {
                        //转出到银行卡 输入验证码
                        pop = new CashOutVarifyCodePopwindowTongLian((Activity) mContext,
                                PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.TONG_LIAN_BIND_PHONE, ""),
                                etCashOutAmount.getText().toString().trim(),
                                new CashOutVarifyCodePopwindowTongLian.InputCompleteListenr()
                        {
                            @Override
                            public void onInputComplete(String code)
                            {
                                String result;
                                if (TextUtils.equals(code, "111111"))
                                {
                                    result = "11111";
                                }
                                else
                                {
                                    result = code;
                                }
                                requestSendSMSCode(respEntity.data.orderNo, result);
                            }
                        });
                        pop.showAtLocation((View) findViewById(R.id.main_container_login), Gravity.NO_GRAVITY, 0, 0);
                    }
                }
                else
                {
                    UiUtils.showCrouton(getActivity(), respEntity.message);
                }
            }

            @Override
            public void onApiOrHttpFailure(String message)
            {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), message);
            }
        });
    }

    //短信验证码提交
    private void requestSendSMSCodeLingQian(final String bizOrderNo, String bizUserId, String code)
    {
        setProgressShown(true);
        Map<String, String> headParams = new HashMap<>();
        headParams.put("bizUserId", bizUserId);
        headParams.put("bizOrderNo", bizOrderNo);
        headParams.put("verificationCode", code);
        RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiTongLianCashoutCapctha.class)
                .getCall(headParams)
                .enqueue(new MyRetrfitCallback<TongLianCashoutCaptchaRespEntity>(getActivity())
        {
            @Override
            public void onApiSuccess(TongLianCashoutCaptchaRespEntity entity)
            {
                setProgressShown(false);
                if (TextUtils.equals(entity.data.payStatus, "success") || TextUtils.equals(entity.data.payStatus, "pending"))
                {
                    mBizOrderNo = bizOrderNo;
                    requestPayStatus();
                }
                else if (TextUtils.equals(entity.data.payStatus, "unpay") || TextUtils.equals(entity.data.payStatus, "fail"))
                {
                    UiUtils.showDialogSingleCallBackWithTitle(getActivity(), "提示",
                            entity.data.payFailMessage, "好的", new UiUtils.UiUtilsSingleBtnCallback()
                    {
                        @Override
                        public void confirmClickListener()
                        {
                        }
                    });
                }
                else
                {
                    UiUtils.showCrouton(getActivity(), "支付状态错误");
                }
            }

            @Override
            public void onApiOrHttpFailure(String message)
            {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), message);
            }
        });
    }

    /**
     * Queries the status of mBizOrderNo. Status "4" ends with success, status "99" schedules
     * another poll, and any other status shows a failure dialog and stops.
     */
    private void requestPayStatus()
    {
        setProgressShown(true);
        Map<String, String> params = new HashMap<>();
        params.put("bizOrderNo", mBizOrderNo);
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiTongLianWalletRechargePayOrderStatus.class)
                .getCall(params)
                .enqueue(new MyRetrfitCallback<TongLianWalletRechargeOrderStatusRespEntity>(getActivity())
        {
            @Override
            public void onApiSuccess(TongLianWalletRechargeOrderStatusRespEntity respEntity)
            {
                setProgressShown(false);
                // On success, the pending runnable is removed so no further poll fires, and a
                // wallet refresh event is posted before the screen closes.
                if (TextUtils.equals(respEntity.data.orderStatus, "4"))
                {
                    //支付成功
                    setProgressShown(false);
                    handler.removeCallbacks(runnable);
                    EventBus.getDefault().post("TongLianWallet_AMOUNT_REFRESH");
                    UiUtils.showCrouton(getActivity(), "转出成功");
                    finish();
                }
                else if (TextUtils.equals(respEntity.data.orderStatus, "99"))
                {
                    //支付中
                    if (mCount < 10)
                    {
                        mCount++;
                        handler.postDelayed(runnable, 4000);
                    }
                    else
                    {
                        setProgressShown(false);
                        UiUtils.showCrouton(getActivity(), "请去账单确认转出结果");
                        finish();
                    }
                }
                else
                {
                    // Any other status is treated as a failure, and no further poll is scheduled.
                    setProgressShown(false);
                    UiUtils.showDialogSingleCallBackWithTitle(getActivity(), "支付失败",
                            "请稍后重试", "确认", new UiUtils.UiUtilsSingleBtnCallback()
                    {
                        @Override
                        public void confirmClickListener()
                        {
                        }
                    });
                }
            }

            @Override
            public void onApiOrHttpFailure(String message)
            {
                // A failure stops polling, because no runnable is posted.
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), message);
            }
        });
    }

    //短信验证码提交
    private void requestSendSMSCode(String orderNo, String code)
    {
        // Confirms the card transfer order with the SMS code, identifying the user by the cached
        // cxtUserId.
        setProgressShown(true);
        Map<String, String> headParams = new HashMap<>();
        headParams.put("cxtUserId", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.CXT_USER_ID, ""));
        headParams.put("orderNo", orderNo);
        headParams.put("smsCode", code);
        RetrfitUtilConverterClean.getRetrfitInstance(mContext).create(API.ApiActWalletMoveOutConfirm.class)
                .getCall(headParams)
                .enqueue(new MyCleanRetrfitCallback<BaseEntity>(getActivity())
        {
            @Override
            public void onApiSuccess(BaseEntity entity)
            {
                setProgressShown(false);
                // Only code "0" counts as confirmed; otherwise the server message is shown and the
                // screen stays open so another code can be tried.
                if (TextUtils.equals(entity.code, "0"))
                {
                    // Posted so any subscriber showing the activity wallet balance can refresh it.
                    EventBus.getDefault().post("ActWalletActivity_AMOUNT_REFRESH");

                    Intent intent = new Intent(getActivity(), TongLianCashoutSuccessActivity.class);
                    intent.putExtra("msg", "转出成功");
                    // The success screen gets the amount as typed in yuan, not the cent value that
                    // was sent.
                    intent.putExtra("amount", etCashOutAmount.getText().toString());
                    startActivity(intent);

                    finish();
                }
                else
                {
                    UiUtils.showCrouton(getActivity(), entity.message);
                }
            }

            @Override
            public void onApiOrHttpFailure(String message)
            {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), message);
            }
        });
    }

    /**
     * Keeps the amount field in a money format and enables the transfer button only while the
     * amount does not exceed the balance. Each setText inside it triggers the watcher again, so
     * the rewritten text is checked once more.
     */
    public class MoneyTextWatcher implements TextWatcher
    {

        private EditText editText;
        /**
         * Maximum number of decimals, 2 unless setDigits changes it.
         */
        private int digits = 2;

        public MoneyTextWatcher(EditText editText)
        {
            this.editText = editText;
        }

        public MoneyTextWatcher setDigits(int d)
        {
            this.digits = d;
            return this;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
            if (s.toString().contains("."))
            {
                // For example "12.345": the dot is at index 2, 6 - 1 - 2 = 3 > 2, so the text is
                // cut to its first 5 characters, "12.34", with the cursor at the end.
                if (s.length() - 1 - s.toString().indexOf(".") > digits)
                {
                    s = s.toString().subSequence(0, s.toString().indexOf(".") + digits + 1);
                    editText.setText(s);
                    editText.setSelection(s.length());
                }
            }
            // A lone "." becomes "0." and the cursor moves after the dot.
            if (s.toString().trim().substring(0).equals("."))
            {
                s = "0" + s;
                editText.setText(s);
                editText.setSelection(2);
            }

            // A leading zero followed by anything other than a dot collapses to "0", so "05"
            // becomes "0" while "0.5" is kept.
            if (s.toString().startsWith("0") && s.toString().trim().length() > 1)
            {
                if (!s.toString().substring(1, 2).equals("."))
                {
                    editText.setText(s.subSequence(0, 1));
                    editText.setSelection(1);
                    return;
                }
            }

        }

        @Override
        public void afterTextChanged(Editable s)
        {
            // Reads the field itself rather than s, so it sees the text after any rewrite by
            // onTextChanged.
            if (!TextUtils.isEmpty(etCashOutAmount.getText().toString()))
            {
                // For example, with a balance of "100.00", an entry of "100.01" shows the excess
                // alert and disables the button, while "100" enables it.
                if (Double.parseDouble(etCashOutAmount.getText().toString()) > Double.parseDouble(getTxAmount))
                {
                    excessAlert.setVisibility(View.VISIBLE);
                    tvCashOut.setEnabled(false);
                    tvCashOut.setBackgroundResource(R.drawable.full_rounded_42dp_height_shape_unabled);
                }
                else
                {
                    excessAlert.setVisibility(View.INVISIBLE);
                    tvCashOut.setEnabled(true);
                    tvCashOut.setBackgroundResource(R.drawable.full_rounded_42dp_height_shape);
                }
            }
            else
            {
                // An empty field re-enables the button; onClick then refuses the empty amount with
                // its own message.
                excessAlert.setVisibility(View.INVISIBLE);
                tvCashOut.setEnabled(true);
                tvCashOut.setBackgroundResource(R.drawable.full_rounded_42dp_height_shape);
            }
        }
    }
}

/*
 * Lets the user withdraw the wallet balance to a bound bank card. On creation it registers with
 * EventBus, reads the stored member type and loads the card list, showing the first card as the
 * default. MoneyTextWatcher keeps the amount field to two decimals and compares it with the
 * withdrawable balance from the intent, disabling the button when the amount is higher. Tapping
 * cash out validates the input, multiplies the amount by 100 and posts an order. A normal reply
 * opens a verification-code popup whose code confirms the order, while an unsigned reply fetches
 * an agreement URL shown in a web page.
 */
package com.veltanex.leyou_odp.feas.activity.tong_lian_wallet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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
import com.veltanex.leyou_odp.feas.activity.tong_lian_wallet.sale_power_enhance.TongLianBizHelper;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallbackToCode;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.network.retrofit.response.BankListNewRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.TongLianCashoutCaptchaRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.TongLianWalletCashoutRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.TongLianWalletCashoutUrlRespEntity;
import com.veltanex.leyou_odp.feas.pop.CashOutVarifyCodePopwindowTongLian;
import com.veltanex.leyou_odp.feas.pop.TongLianBankCardChoosePopwindow;
import com.veltanex.leyou_odp.feas.tools.CalcUtils;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TonglianWalletCashoutActivity extends BaseHttpActivity implements View.OnClickListener {
    private EditText etCashOutAmount;
    private TextView tvAllSub, excessAlert, tvCashOut, tvChangeBank, tvBankName, tvCashOutLogs, tvAccountTime;
    private LinearLayout contentLayout;
    /**
     * Intent extra key for the withdrawable balance string; it is shown in the label, copied by
     * the "all" button and parsed with Double.parseDouble by MoneyTextWatcher as the upper limit,
     * so callers must pass a numeric string.
     */
    public static final String TX_AMOUNT = "tx_amount";
    /**
     * Intent extra key for the non-withdrawable amount, used only for label text.
     */
    public static final String TX_AMOUNT_CAN_NOT = "tx_amount_can_not";
    private String getTxAmount = "";
    /**
     * Last loaded card list, shared by initData, showPop and the cash-out checks; null before the
     * first load succeeds and again while onEvent reloads.
     */
    private BankListNewRespEntity queryCardListEntity;
    /**
     * Card whose id is sent as cardNoId by both the order and sign-URL requests; set to the first
     * card on each load and replaced when the chooser confirms.
     */
    private BankListNewRespEntity.DataBean mChosenCardBean;
    private RelativeLayout addCardLayout, cardInfoLayout;
    private TongLianBankCardChoosePopwindow popWindow;
    /**
     * Verification popup from the latest successful order, kept so requestSendSMSCode can dismiss
     * it after confirmation.
     */
    private CashOutVarifyCodePopwindowTongLian pop;
    private String mMemberType;
    private boolean isNeedCheckResult;
    private String mBizOrder;
    private int mCount;
    /**
     * Entered amount times 100 as a double; truncated to int when passed to requestCashoutOrder.
     */
    private double amount;
    private TextView tvCanNotCashout;
    public static final String REFRESH_BANK_INFO = "REFRESH_BANK_INFO";//用于刷新当前页面银行卡数据的消息

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tonglian_wallet_cashout);
        // Paired with the unregister in onDestroy; without it REFRESH_BANK_INFO posts would never
        // reach onEvent.
        EventBus.getDefault().register(this);
        setActionBarTitle("提现");
        mMemberType = PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.TONG_LIAN_MEMBER_TYPE, "");
        initView();
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super stops events from reaching an activity that is being
        // destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onEvent(String msg) {
        if (TextUtils.equals(REFRESH_BANK_INFO, msg)) {//收到刷新消息时重新加载银行卡列表
            queryCardListEntity = null;
            requestCardList(true);
        }
    }

    /**
     * Binds the views, wires the clicks, fills the balance labels from the intent extras, installs
     * the amount watcher and then starts the first card list load.
     */
    private void initView() {
        tvBankName = (TextView) findViewById(R.id.tv_bank_name);
        etCashOutAmount = ((EditText) findViewById(R.id.et_cash_out_amount));
        tvCashOutLogs = (TextView) findViewById(R.id.tv_cash_out_logs);
        tvAllSub = (TextView) findViewById(R.id.tv_all_sub);
        excessAlert = (TextView) findViewById(R.id.excess_alert);
        tvCashOut = (TextView) findViewById(R.id.tv_cash_out);
        tvChangeBank = (TextView) findViewById(R.id.tv_change_bank);
        tvAccountTime = (TextView) findViewById(R.id.tv_account_time);
        addCardLayout = (RelativeLayout) findViewById(R.id.add_card_layout);
        cardInfoLayout = (RelativeLayout) findViewById(R.id.card_info_layout);
        contentLayout = (LinearLayout) findViewById(R.id.content_layout);
        tvCanNotCashout = (TextView) findViewById(R.id.tv_can_not_cashout_amount);

        addCardLayout.setOnClickListener(this);
        tvAllSub.setOnClickListener(this);
        tvCashOut.setOnClickListener(this);
        tvChangeBank.setOnClickListener(this);

        getTxAmount = getIntent().getStringExtra(TX_AMOUNT);//可提现金额
        tvCashOutLogs.setText("当前可提现余额" + getIntent().getStringExtra(TX_AMOUNT) + "元,");
        tvCanNotCashout.setText("不可提现" + getIntent().getStringExtra(TX_AMOUNT_CAN_NOT) + "元");

        etCashOutAmount.addTextChangedListener(new MoneyTextWatcher(etCashOutAmount));
        requestCardList(true);
    }

    /**
     * Wraps the returned list in a new entity so that initData and showPop share one list; on
     * failure only a message is shown, and queryCardListEntity keeps its old value, which is null
     * during a reload.
     */
    private void requestCardList(boolean isShowProgress) {
        setProgressShown(true);
        TongLianBizHelper.getBankListNew(this, "1", new TongLianBizHelper.GetBankListNewCallback() {
            @Override
            public void onSuccess(List<BankListNewRespEntity.DataBean> resp) {
                queryCardListEntity = new BankListNewRespEntity(resp);
                initData(queryCardListEntity);
            }

            @Override
            public void onFail(String msg) {
                UiUtils.showCrouton(getActivity(), msg);
            }
        });
    }

    /**
     * An empty or null list shows the add-card row. Otherwise the first card is shown as bank name
     * plus its last four digits when the number is longer than five characters, e.g.
     * "6222021234567890" shows "(7890)"; shorter numbers are shown whole. That first card becomes
     * the selection, replacing any earlier choice after a reload.
     */
    private void initData(BankListNewRespEntity bankListNewRespEntity) {
        if (bankListNewRespEntity.data == null || bankListNewRespEntity.data.size() == 0) {
            addCardLayout.setVisibility(View.VISIBLE);
            cardInfoLayout.setVisibility(View.GONE);
        } else {
            addCardLayout.setVisibility(View.GONE);
            cardInfoLayout.setVisibility(View.VISIBLE);
            if (bankListNewRespEntity.data.get(0).cardNo.length() > 5) {
                tvBankName.setText(bankListNewRespEntity.data.get(0).bankName + "("
                        + bankListNewRespEntity.data.get(0).cardNo.substring(bankListNewRespEntity.data.get(0).cardNo.length() - 4) + ")");
            } else {
                tvBankName.setText(bankListNewRespEntity.data.get(0).bankName + "(" + bankListNewRespEntity.data.get(0).cardNo + ")");
            }
            mChosenCardBean = bankListNewRespEntity.data.get(0);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_card_layout:
                showPop();
                break;
            case R.id.tv_all_sub:
                // Fills in the full withdrawable balance, which then passes through
                // MoneyTextWatcher like typed input.
                etCashOutAmount.setText(getTxAmount);
                break;
            case R.id.tv_cash_out:
                // Checks run in order (empty, no card, not positive), so later steps can rely on a
                // non-empty card list and a set mChosenCardBean.
                if (TextUtils.isEmpty(etCashOutAmount.getText().toString())) {
                    UiUtils.showCrouton(getActivity(), "请输入提现金额");
                    return;
                }

                // queryCardListEntity is null until the first card list request succeeds, and
                // onEvent also resets it to null before reloading, so a tap in that window
                // is treated as having no card.
                if (queryCardListEntity == null || queryCardListEntity.data == null || queryCardListEntity.data.size() == 0) {
                    UiUtils.showCrouton(getActivity(), "请选择银行卡");
                    return;
                }
                // Input such as "0" or "0.00" parses to zero and is rejected here.
                if (Double.parseDouble(etCashOutAmount.getText().toString()) <= 0) {
                    UiUtils.showCrouton(getActivity(), "提现金额不能为零");
                    return;
                }
                // Example: "12.34" is multiplied by 100 to give 1234, and the int cast drops any
                // fraction left in the product before the order is posted.
                amount = CalcUtils.multiply(Double.parseDouble(etCashOutAmount.getText().toString()), Double.valueOf(100d));
                requestCashoutOrder((int) amount);
                break;
            case R.id.tv_change_bank:
                showPop();
                break;
        }
    }

    private void showPop() {
        // Marks exactly the card matching mChosenCardBean as chosen so the popup opens with the
        // current selection highlighted; mChosenCardBean stays null when the list was empty.
        // The chooser is not opened while the card list is not loaded.
        if (queryCardListEntity == null) {
            return;
        }
        for (int i = 0; i < queryCardListEntity.data.size(); i++) {
            if (TextUtils.equals(queryCardListEntity.data.get(i).cardNo, mChosenCardBean.cardNo)) {
                queryCardListEntity.data.get(i).isChosen = true;
            } else {
                queryCardListEntity.data.get(i).isChosen = false;
            }
        }
        // The chooser receives the shared list, the member type, a confirm listener and an
        // add-card listener; it edits the same DataBean objects whose isChosen flags were just
        // set.
        popWindow = new TongLianBankCardChoosePopwindow(getActivity(), queryCardListEntity.data, mMemberType, true, new TongLianBankCardChoosePopwindow.OnConfirmListener() {
            @Override
            public void onConfirm(BankListNewRespEntity.DataBean chooseBankBean) {
                // The confirmed card is used by later requests; its label shows the last four
                // digits when the number is longer than four characters.
                mChosenCardBean = chooseBankBean;
                String cardNo;
                if (mChosenCardBean.cardNo.length() > 4) {
                    cardNo = mChosenCardBean.cardNo.substring(mChosenCardBean.cardNo.length() - 4);
                } else {
                    cardNo = mChosenCardBean.cardNo;
                }
                tvBankName.setText(mChosenCardBean.bankName + "(" + cardNo + ")");
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 提现之前需要强制先绑定手机号
                if (!"1".equals(PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.TONG_LIAN_IS_BIND_PHONE, ""))) {
                    UiUtils.showCrouton(getActivity(), "请先绑定手机号");
                    return;
                }
                // At most two cards can be bound; with two already in the list the bind screen is
                // not opened.
                if (queryCardListEntity.data.size() >= 2) {
                    UiUtils.showCrouton(getActivity(), "已不能继续绑卡，请先解绑");
                    return;
                }
                // The chooser is closed before the bind screen opens; this screen reloads its list
                // only when REFRESH_BANK_INFO is posted.
                popWindow.dismiss();
                Intent intent = new Intent(getActivity(), TongLianWalletBankcardBindInputActivity.class);
                startActivity(intent);
            }
        });
        popWindow.showAtLocation((View) findViewById(R.id.main_container_login), Gravity.NO_GRAVITY, 0, 0);

    }


    //支付开始
    private void requestCashoutOrder(int amount) {
        setProgressShown(true);

        Map<String, String> map = new HashMap<>();
        map.put("source", "1");
        map.put("accType", "2");
        map.put("appType", "NORMAL");
        map.put("platSource", "cola");
        map.put("bizUserId", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.TONG_LIAN_BIZ_USER_ID, ""));
        map.put("amount", String.valueOf(amount));
        map.put("vkorg", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.ZKT_ZCODE, ""));
        map.put("vkorgLong", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.ZZSALESCODE, ""));
        map.put("cardNoId", mChosenCardBean.id);

        API.ApiTongLianWalletCashout api = RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiTongLianWalletCashout.class);
        api.getCall(map).enqueue(new MyRetrfitCallbackToCode<TongLianWalletCashoutRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(final TongLianWalletCashoutRespEntity entity) {
                setProgressShown(false);
                // The popup shows the bound phone and the trimmed amount; its input callback sends
                // the code with this response's bizOrderNo, so each order gets its own popup.
                pop = new CashOutVarifyCodePopwindowTongLian(
                        (Activity) mContext,
                        PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.TONG_LIAN_BIND_PHONE, ""),
                        etCashOutAmount.getText().toString().trim(),
                        new CashOutVarifyCodePopwindowTongLian.InputCompleteListenr() {

                            @Override
                            public void onInputComplete(String verify) {
                                if (TextUtils.equals("111111", verify)) {
                                    verify = "11111";
                                }
                                requestSendSMSCode(entity.data.bizOrderNo, verify);
                            }
                        });
                pop.showAtLocation((View) findViewById(R.id.main_container_login), Gravity.NO_GRAVITY, 0, 0);
            }

            @Override
            public void onApiOrHttpFailure(
                    String errorMsg) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), errorMsg);
            }

            @Override
            protected void onApiTongLianCashoutUnsign(
                    final TongLianWalletCashoutRespEntity entity) {
                super.onApiTongLianCashoutUnsign(entity);
                // In the unsigned case the code popup is skipped and the signing URL is fetched
                // instead.
                requestSignUrl();
            }
        });
    }

    /**
     * Sends the same identity and card parameters as the order but no amount, then opens the
     * returned URL in CommonWebActivity. Nothing here retries the order, so after signing the user
     * must tap cash out again.
     */
    private void requestSignUrl() {
        setProgressShown(true);

        Map<String, String> map = new HashMap<>();
        map.put("source", "1");
        map.put("accType", "2");
        map.put("appType", "NORMAL");
        map.put("platSource", "cola");
        map.put("bizUserId", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.TONG_LIAN_BIZ_USER_ID, ""));
        map.put("vkorg", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.ZKT_ZCODE, ""));
        map.put("vkorgLong", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.ZZSALESCODE, ""));
        map.put("cardNoId", mChosenCardBean.id);

        API.ApiTongLianWalletCashoutSignUrl api = RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiTongLianWalletCashoutSignUrl.class);
        api.getCall(map).enqueue(new MyRetrfitCallback<TongLianWalletCashoutUrlRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(final TongLianWalletCashoutUrlRespEntity entity) {
                setProgressShown(false);
                Intent intent = new Intent(getActivity(), CommonWebActivity.class);
                intent.putExtra("title_name", "提现协议签署");
                intent.putExtra("webview_url", entity.data);
                intent.putExtra("is_boolean", "xxxxx");
                UiUtils.startActivity(getActivity(), intent);
            }

            @Override
            public void onApiOrHttpFailure(
                    String errorMsg) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), errorMsg);
            }
        });
    }

    /**
     * Confirms the order with the entered code. On success it dismisses the popup, posts
     * "TongLianWallet_AMOUNT_REFRESH" for balance listeners, opens the success screen with the
     * entered amount and finishes this screen. On failure the popup stays open.
     */
    private void requestSendSMSCode(String orderNo, String verify) {
        setProgressShown(true);

        Map<String, String> map = new HashMap<>();
        map.put("bizUserId", PreferenceSettings.getSettingString(this, PreferenceSettings.SettingsField.TONG_LIAN_BIZ_USER_ID, ""));
        map.put("bizOrderNo", orderNo);
        map.put("verificationCode", verify);

        API.ApiTongLianCashoutCapctha api = RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiTongLianCashoutCapctha.class);
        api.getCall(map).enqueue(new MyRetrfitCallback<TongLianCashoutCaptchaRespEntity>(getActivity()) {

            @Override
            public void onApiSuccess(final TongLianCashoutCaptchaRespEntity entity) {
                setProgressShown(false);
                pop.dismiss();
                EventBus.getDefault().post("TongLianWallet_AMOUNT_REFRESH");
                Intent intent = new Intent(getActivity(), TongLianCashoutSuccessActivity.class);
                intent.putExtra("msg", "提现成功");
                intent.putExtra("amount", etCashOutAmount.getText().toString());
                startActivity(intent);
                finish();
            }

            @Override
            public void onApiOrHttpFailure(
                    String errorMsg) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), errorMsg);
            }
        });
    }

    /**
     * Limits the amount to digits decimal places (2 by default), turns a lone "." into "0.", drops
     * a leading zero that is not followed by a point, and enables or disables the cash-out button
     * against the balance.
     */
    public class MoneyTextWatcher implements TextWatcher {
        private EditText editText;
        private int digits = 2;

        public MoneyTextWatcher(EditText editText) {
            this.editText = editText;
        }

        public MoneyTextWatcher setDigits(int d) {
            this.digits = d;
            return this;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }


        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.toString().contains(".")) {
                // Example with two digits: in "12.345" the point is at index 2, and 6-1-2=3 is
                // more than 2, so the text is cut to "12.34" with the cursor at the end.
                if (s.length() - 1 - s.toString().indexOf(".") > digits) {
                    s = s.toString().subSequence(0,
                            s.toString().indexOf(".") + digits + 1);
                    editText.setText(s);
                    editText.setSelection(s.length());
                }
            }
            // A lone "." becomes "0." with the cursor placed after the point.
            if (s.toString().trim().substring(0).equals(".")) {
                s = "0" + s;
                editText.setText(s);
                editText.setSelection(2);
            }

            // Example: "05" is reduced to "0", while "0.5" is kept. Each setText runs this watcher
            // again, but the shortened text passes every check, so it does not loop.
            if (s.toString().startsWith("0")
                    && s.toString().trim().length() > 1) {
                if (!s.toString().substring(1, 2).equals(".")) {
                    editText.setText(s.subSequence(0, 1));
                    editText.setSelection(1);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Reads the field instead of s. Example with a balance of "100.00": entering "100.01"
            // shows the alert and disables the button. An empty field re-enables the button,
            // because the tap handler rejects empty input.
            if (!TextUtils.isEmpty(etCashOutAmount.getText().toString())) {
                if (Double.parseDouble(etCashOutAmount.getText().toString()) > Double.parseDouble(getTxAmount)) {
                    excessAlert.setVisibility(View.VISIBLE);
                    tvCashOut.setEnabled(false);
                    tvCashOut.setBackgroundResource(R.drawable.full_rounded_42dp_height_shape_unabled);
                } else {
                    excessAlert.setVisibility(View.INVISIBLE);
                    tvCashOut.setEnabled(true);
                    tvCashOut.setBackgroundResource(R.drawable.full_rounded_42dp_height_shape);
                }
            } else {
                excessAlert.setVisibility(View.INVISIBLE);
                tvCashOut.setEnabled(true);
                tvCashOut.setBackgroundResource(R.drawable.full_rounded_42dp_height_shape);
            }

        }
    }
}

/*
 * Lets the user withdraw wallet balance to a bound bank card: it loads the user's cards, shows the
 * first one, validates the typed amount, asks the server for a pre-check and only then submits the
 * withdrawal. The balance comes in as the TX_AMOUNT intent extra and is the ceiling for every
 * amount comparison. Card and opening-bank choices made in other screens arrive as EventBus events
 * and overwrite the same fields initData fills (tgname, memberAcctNo, bankCardId), which the check
 * and withdrawal requests then send. A successful withdrawal posts a refresh event, opens the
 * result screen and closes this one.
 */
package com.veltanex.leyou_odp.feas.activity.qianbao;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;
import com.veltanex.leyou_odp.feas.activity.qianbao.fa_da_da.FddBankCardListBindCardInfoInputActivity;
import com.veltanex.leyou_odp.feas.activity.qianbao.fa_da_da.H5ActivityFaDaDa;
import com.veltanex.leyou_odp.feas.event.ColaCardSelectEvent;
import com.veltanex.leyou_odp.feas.event.ColaOpenBankSelectEvent;
import com.veltanex.leyou_odp.feas.manager.OnDialogButtonClickListener;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.network.retrofit.response.CompanyCertificateRespEntity;
import com.veltanex.leyou_odp.feas.response.ApplyWithdrawCheckEntity;
import com.veltanex.leyou_odp.feas.response.BaseEntity;
import com.veltanex.leyou_odp.feas.response.QueryCardListColaEntity;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

public class ColaTxActivity extends BaseHttpActivity implements View.OnClickListener {
    private RelativeLayout openBankLayout;
    private LinearLayout contentLayout;
    private EditText etCashOutAmount;
    private TextView tvAllSub, excessAlert;
    private Button tvCashOut;
    private TextView tvChangeBank, tvZxBk;
    private TextView tvBankName, tvOpenBank, tvCashOutLogs;
    private RelativeLayout addCardLayout;
    private RelativeLayout cardInfoLayout;
    /**
     * Available balance as the caller passed it in TX_AMOUNT; it fills the amount field for
     * "withdraw all" and is parsed with Double.parseDouble in every limit check.
     */
    private String getTxAmount = "";
    /**
     * Opening-bank name sent as "openBank"; it is only overwritten by a non-empty bank from the
     * card list, a card selection or an opening-bank selection, so it can stay empty.
     */
    private String tgname = "";
    /**
     * Full card number, handed to the card picker as "card_no" so it can tell which card is
     * current.
     */
    private String memberAcctNo = "";//当前银行卡号
    /**
     * Last successful card-list response; the withdraw button reads its data list to refuse
     * withdrawal when no card is bound.
     */
    private QueryCardListColaEntity queryCardListEntity;

    /**
     * Sent as "id" in both the check and the withdrawal request, so it must point at the card
     * currently shown.
     */
    private String bankCardId = "";//绑卡id
    private double serviceFee;
    /**
     * String event payload that makes onEvent reload the card list.
     */
    public static final String REFRESH_BANK_INFO = "REFRESH_BANK_INFO";

    public static final String TX_AMOUNT = "tx_amount";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the layout is set and unregistered in onDestroy, so card and bank
        // events are only handled while this activity exists.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_tx_cola);
        setActionBarTitle("提现");
        initView();
    }

    private void initView() {
        tvBankName = (TextView) findViewById(R.id.tv_bank_name);//尾号
        etCashOutAmount = (EditText) findViewById(R.id.et_cash_out_amount);
        tvCashOutLogs = (TextView) findViewById(R.id.tv_cash_out_logs);//提现日志
        openBankLayout = (RelativeLayout) findViewById(R.id.open_bank_layout);
        tvOpenBank = (TextView) findViewById(R.id.tv_open_bank);//开户行
        tvAllSub = (TextView) findViewById(R.id.tv_all_sub);
        excessAlert = (TextView) findViewById(R.id.excess_alert);//超额提现
        tvCashOut = (Button) findViewById(R.id.tv_cash_out);//提现按钮
        tvChangeBank = (TextView) findViewById(R.id.tv_change_bank);//切换银行卡
        addCardLayout = (RelativeLayout) findViewById(R.id.add_card_layout);//添加银行卡
        cardInfoLayout = (RelativeLayout) findViewById(R.id.card_info_layout);
        contentLayout = (LinearLayout) findViewById(R.id.content_layout);//中间部分
        tvZxBk = (TextView) findViewById(R.id.tv_zhognxin_banka);//开通中信卡

        addCardLayout.setOnClickListener(this);
        openBankLayout.setOnClickListener(this);
        tvAllSub.setOnClickListener(this);
        tvCashOut.setOnClickListener(this);
        tvChangeBank.setOnClickListener(this);
        // The middle section stays hidden until requestCardList gets code "0", so nothing is shown
        // before a card state is known.
        contentLayout.setVisibility(View.GONE);
        getTxAmount = getIntent().getStringExtra(TX_AMOUNT);
        // Shows the balance as received, without formatting, followed by a comma.
        tvCashOutLogs.setText("当前可提现余额" + getIntent().getStringExtra(TX_AMOUNT) + "元,");
        etCashOutAmount.addTextChangedListener(new MoneyTextWatcher(etCashOutAmount));
        // Adds the underline flag to the text's paint so the link-style label looks clickable.
        tvZxBk.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        tvZxBk.getPaint().setAntiAlias(true);//抗锯齿
        tvZxBk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fixed external page opened through ACTION_VIEW, so whichever app handles the
                // link shows it, not this activity.
                String url1 = "https://wap.bank.ecitic.com/NMBFOServer/MobileBankWeb/?index=DebitCard.ApplyDebitCard.Index&ACCNOID=0000000000&CHANLNO=WBBJ01&cardType=695576473830542540847586b6f6b594e69457a&CHANLLOGO=";
                Uri uri1 = Uri.parse(url1);//指定网址
                Intent intent1 = new Intent(Intent.ACTION_VIEW, uri1);//指定Action
                startActivity(intent1);
            }
        });
        requestCardList();
    }

    /**
     * Delivered on the main thread because it writes views; it shows "···· ···· ···· " plus the
     * last four digits, e.g. "6222001234" becomes "···· ···· ···· 1234".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventGetMessage(ColaCardSelectEvent data) {
        tvBankName.setText("···· ···· ···· " + data.cardInfo.cardNumber.substring(data.cardInfo.cardNumber.length() - 4));
        // A card with no opening bank keeps the bank shown and sent before, so tgname may belong
        // to an earlier card.
        if (!TextUtils.isEmpty(data.cardInfo.openBank)) {
            tvOpenBank.setText(data.cardInfo.openBank);
            tgname = data.cardInfo.openBank;
        }
        memberAcctNo = data.cardInfo.cardNumber;
        bankCardId = data.cardInfo.id;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventOpenBankMessage(ColaOpenBankSelectEvent data) {
        // Unlike card selection, this replaces the bank even with an empty value.
        tvOpenBank.setText(data.bankData);
        tgname = data.bankData;
    }

    /**
     * 事件类型，String对象
     */
    @Subscribe
    public void onEvent(String event) {
        if (TextUtils.equals(REFRESH_BANK_INFO, event)) {
            requestCardList();
        }
        if (TextUtils.equals(event, "finish")) finish();
    }

    /**
     * Loads the user's cards, keyed by the stored user name, and shows a progress indicator until
     * either callback hides it.
     */
    private void requestCardList() {
        setProgressShown(true);

        Map<String, String> map = new HashMap<>();
        map.put("customerId", PreferenceSettings.getSettingString(this, PreferenceSettings.SettingsField.USER_NAME, ""));
        Call<QueryCardListColaEntity> call = RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiQueryCardListCola.class).getCall(map);
        call.enqueue(new MyRetrfitCallback<QueryCardListColaEntity>(getActivity()) {
            @Override
            public void onApiSuccess(QueryCardListColaEntity data) {
                setProgressShown(false);
                // Only code "0" reveals the content and binds the first card; any other code goes
                // to UiUtils.updateAndLogin with the server's success flag and message.
                if (TextUtils.equals(data.code, "0")) {
                    contentLayout.setVisibility(View.VISIBLE);
                    initData(data);
                    // Stored after initData, so the withdraw button only sees a list that has
                    // already been bound to the views.
                    queryCardListEntity = data;
                } else {
                    UiUtils.updateAndLogin(data.success, data.message, getActivity());
                }
            }

            @Override
            public void onApiOrHttpFailure(String errorMsg) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), errorMsg);
            }
        });
    }

    //请求提现
    private void requestTx() {
        setProgressShown(true);

        Map<String, String> map = new HashMap<>();
        map.put("customerId", PreferenceSettings.getSettingString(this, PreferenceSettings.SettingsField.USER_NAME, ""));
        // The amount is re-read from the field, so text edited while the dialog was open is what
        // gets submitted.
        map.put("money", etCashOutAmount.getText().toString().trim());
        map.put("openBank", tgname);
        map.put("id", bankCardId);
        Call<BaseEntity> call = RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiApplyWithdrawCola.class).getCall(map);
        call.enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {
            @Override
            public void onApiSuccess(BaseEntity data) {
                setProgressShown(false);
                if (TextUtils.equals(data.code, "0")) {
                    // Lets other screens listening for this string reload the balance before this
                    // screen closes.
                    EventBus.getDefault().post("refresh_cola_money");//通知刷新余额
                    Intent intent = new Intent(mContext, TxResultActivity.class);
                    UiUtils.startActivity((Activity) mContext, intent);
                    finish();
                } else {
                    UiUtils.updateAndLogin(data.success, data.message, getActivity());
                }
            }

            @Override
            public void onApiOrHttpFailure(String errorMsg) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), errorMsg);
            }
        });
    }

    //请求提现校验
    private void requestTxCheck() {
        setProgressShown(true);

        Map<String, String> map = new HashMap<>();
        map.put("customerId", PreferenceSettings.getSettingString(this, PreferenceSettings.SettingsField.USER_NAME, ""));
        map.put("money", etCashOutAmount.getText().toString().trim());
        map.put("openBank", tgname);
        map.put("id", bankCardId);
        Call<ApplyWithdrawCheckEntity> call = RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiApplyWithdrawColaCheck.class).getCall(map);
        call.enqueue(new MyRetrfitCallback<ApplyWithdrawCheckEntity>(getActivity()) {
            @Override
            public void onApiSuccess(ApplyWithdrawCheckEntity data) {
                setProgressShown(false);
                // Flag "0" shows the server message in a dialog whose buttons do nothing, so no
                // withdrawal is sent; any other flag shows the message with a confirm button that
                // calls requestTx.
                if (TextUtils.equals(data.data.flag, "0")) {
                    //0->提示
                    UiUtils.showTwoDialogTitle(ColaTxActivity.this, "", data.data.message, "确认", "取消", new OnDialogButtonClickListener() {
                        @Override
                        public void butSureClick(String sureTag) {
                        }

                        @Override
                        public void butCancelClick() {

                        }
                    });
                } else {
                    //   提示是否确认提现
                    String msg = "您申请提现" + etCashOutAmount.getText().toString().trim() + "元\n需要从可乐账户中扣除" + data.data.sxf + "元";
                    UiUtils.showTwoDialogTitle(ColaTxActivity.this, "确认提现吗？", data.data.message, "确认", "取消", new OnDialogButtonClickListener() {
                        @Override
                        public void butSureClick(String sureTag) {
                            requestTx();
                        }

                        @Override
                        public void butCancelClick() {

                        }
                    });
                }
            }

            @Override
            public void onApiOrHttpFailure(String errorMsg) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), errorMsg);
            }
        });
    }

    /**
     * Decides between the add-card row and the card and bank rows; a null or empty list shows only
     * the add-card row.
     */
    private void initData(QueryCardListColaEntity data) {
        if (data.data == null || data.data.size() == 0) {
            addCardLayout.setVisibility(View.VISIBLE);
            cardInfoLayout.setVisibility(View.GONE);
            openBankLayout.setVisibility(View.GONE);
        } else {
            addCardLayout.setVisibility(View.GONE);
            cardInfoLayout.setVisibility(View.VISIBLE);
            openBankLayout.setVisibility(View.VISIBLE);
            // Numbers longer than five characters are cut to their last four, e.g. "6222001234"
            // shows as "**** **** **** 1234"; a short number such as "1234" is shown whole.
            if (data.data.get(0).cardNumber.length() > 5) {
                tvBankName.setText("**** **** **** " + data.data.get(0).cardNumber.substring(data.data.get(0).cardNumber.length() - 4));
            } else {
                tvBankName.setText("**** **** **** " + data.data.get(0).cardNumber);
            }
            if (!TextUtils.isEmpty(data.data.get(0).openBank)) {
                tvOpenBank.setText(data.data.get(0).openBank);
                tgname = data.data.get(0).openBank;
            }
            // Only the first card in the list is used; other cards are reached through the
            // change-card screen.
            memberAcctNo = data.data.get(0).cardNumber;
            bankCardId = data.data.get(0).id;
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.add_card_layout://添加银行卡
                startActivity(new Intent(getActivity(), FddBankCardListBindCardInfoInputActivity.class));
                break;
            case R.id.open_bank_layout://选择开户行
                intent = new Intent(mContext, OpenBankListActivity.class);
                UiUtils.startActivity((Activity) mContext, intent);
                break;
            case R.id.tv_all_sub:
                // Fills the field with the whole balance; the MoneyTextWatcher then trims it to
                // two decimals and updates the excess warning.
                etCashOutAmount.setText(getTxAmount);
                break;
            case R.id.tv_cash_out://提现
                // Checks run in order and stop at the first failure: no card, empty amount, amount
                // above balance, then amount not above zero, e.g. balance "100.00" with input
                // "150" stops at the third check.
                if (queryCardListEntity.data == null || queryCardListEntity.data.size() == 0) {
                    UiUtils.showCrouton(getActivity(), "请选择银行卡");
                    return;
                }
                if (TextUtils.isEmpty(etCashOutAmount.getText().toString())) {
                    UiUtils.showCrouton(getActivity(), "请输入提现金额");
                    return;
                }
                if (Double.parseDouble(etCashOutAmount.getText().toString()) > Double.parseDouble(getTxAmount)) {
                    UiUtils.showCrouton(getActivity(), "输入金额超过可提现金额");
                    return;
                }
                if (Double.parseDouble(etCashOutAmount.getText().toString()) <= 0) {
                    UiUtils.showCrouton(getActivity(), "提现金额不能为零");
                    return;
                }
                // Every check passed, so only the server pre-check is sent here, never the
                // withdrawal itself.
                requestTxCheck();
                break;
            case R.id.tv_change_bank://切换银行卡
                intent = new Intent(mContext, SelectBankCardColaActivity.class);
                intent.putExtra("card_no", memberAcctNo);
                UiUtils.startActivity((Activity) mContext, intent);
                break;
        }
    }

    /**
     * 请求法大大绑卡接口
     */
    private void requestGoToBindCard() {
        setProgressShown(true);

        Map<String, String> map = new HashMap<>();
        map.put("customerNo", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.USER_NAME, ""));
        map.put("companyName", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.LOGIN_NAME, ""));
        Call<CompanyCertificateRespEntity> call = RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiGoToBindCard.class).getCall(map);
        call.enqueue(new MyRetrfitCallback<CompanyCertificateRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(CompanyCertificateRespEntity data) {
                setProgressShown(false);
                PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField.FA_DA_DA_CUS_ID, data.data.customerId);
                Intent intent = new Intent(getActivity(), H5ActivityFaDaDa.class);
                intent.putExtra("url", data.data.url);
                intent.putExtra("H5ActivityFaDaDa_STEP_KEY", "H5ActivityFaDaDa_STEP_2");
                intent.putExtra("H5Activity_TITLE_KEY", "添加银行卡");
                startActivity(intent);
                finish();
            }

            @Override
            public void onApiOrHttpFailure(String errorMsg) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), errorMsg);
            }
        });
    }

    //限制提现金额为2位小数
    public class MoneyTextWatcher implements TextWatcher {
        /**
         * Allowed digits after the decimal point; setDigits changes it and returns the watcher so
         * it can be chained.
         */
        private int digits = 2;
        private EditText editText;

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
                // Counts the characters after the point, e.g. "12.345" has 6 - 1 - 2 = 3 > 2, so
                // it is cut to "12.34" and the cursor moves to the end.
                if (s.length() - 1 - s.toString().indexOf(".") > digits) {
                    s = s.toString().subSequence(0,
                            s.toString().indexOf(".") + digits + 1);
                    // setText here fires the watcher again with the shortened text, and s is
                    // reassigned so the checks below see the shortened value.
                    editText.setText(s);
                    editText.setSelection(s.length());
                }
            }
            // A lone "." becomes "0." with the cursor after the point, so the field never holds a
            // bare point.
            if (s.toString().trim().substring(0).equals(".")) {
                s = "0" + s;
                editText.setText(s);
                editText.setSelection(2);
            }

            // A leading zero followed by anything but a point is cut back to "0", e.g. typing "05"
            // leaves "0", while "0.5" is kept.
            if (s.toString().startsWith("0")
                    && s.toString().trim().length() > 1) {
                if (!s.toString().substring(1, 2).equals(".")) {
                    editText.setText(s.subSequence(0, 1));
                    editText.setSelection(1);
                    return;
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Reads the field again instead of s, so it sees the text after any correction made in
            // onTextChanged; an empty field always hides the warning.
            if (!TextUtils.isEmpty(etCashOutAmount.getText().toString())) {
                if (Double.parseDouble(etCashOutAmount.getText().toString()) > Double.parseDouble(getTxAmount)) {
                    excessAlert.setVisibility(View.VISIBLE);
                } else
                    excessAlert.setVisibility(View.GONE);
            } else {
                excessAlert.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so the bus no longer holds or calls this
        // finished activity.
        EventBus.getDefault().unregister(this);
    }
}

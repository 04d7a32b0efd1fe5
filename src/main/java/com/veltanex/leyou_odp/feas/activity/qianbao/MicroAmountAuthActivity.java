/*
 * Collects an authentication amount and a code for a bank card and sends them to the check-amount
 * API. The bank id, merchant id and phone come from the launching intent: the phone fills the top
 * text view, and the bank id and merchant id are read again from the intent at submit time.
 * MoneyTextWatcher limits the amount field to a set number of decimals as the user types. On
 * success code "0" the activity opens the bind-result screen and closes itself.
 */
package com.veltanex.leyou_odp.feas.activity.qianbao;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.response.BaseEntity;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 小额鉴权
 */
public class MicroAmountAuthActivity extends BaseHttpActivity {

    /**
     * Intent extra keys the launching screen must set. MERCHANT_ID doubles as the request
     * parameter name for the same value.
     */
    public static final String BANK_ID = "bank_id";
    public static final String CARD_NO = "card_no";
    public static final String MERCHANT_ID = "merchantId";
    public static final String PHONE = "phone";

    private TextView tvBankCardNoPassed;
    private EditText etMoney;
    private TextView tvCheckCode;
    public String takeCashAcctNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_micro_amount_auth);
        setActionBarTitle("小额鉴权");
        tvBankCardNoPassed = findViewById(R.id.tv_micro_amount_auth_bankcardno_passed);
        etMoney = findViewById(R.id.et_micro_amount_auth_money);
        tvCheckCode = findViewById(R.id.et_union_pay_capthca);
        tvBankCardNoPassed.setText(getIntent().getStringExtra(PHONE));

        findViewById(R.id.tv_micro_amount_auth_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestFillVerCode();
            }
        });
        takeCashAcctNo = getIntent().getStringExtra(CARD_NO);
        etMoney.addTextChangedListener(new MoneyTextWatcher(etMoney));
    }

    /**
     * 完成填写验证码
     */
    private void requestFillVerCode() {
        // Both callbacks turn the progress indicator off again.
        setProgressShown(true);
        Map<String, String> params = new HashMap<>();
        params.put("id", getIntent().getStringExtra(BANK_ID));
        params.put(MERCHANT_ID, getIntent().getStringExtra(MERCHANT_ID));
        // The amount is sent as typed, only trimmed. The watcher has already cut extra decimals,
        // but an empty field is sent as an empty string.
        params.put("authAmt", etMoney.getText().toString().trim());
        // The code typed into this field is sent under the orderNo key.
        params.put("orderNo", tvCheckCode.getText().toString());
        params.put("tranNetMemberCode", PreferenceSettings.getSettingString(this, PreferenceSettings.SettingsField.USER_NAME, ""));
        RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiCheckAmount.class).getCall(params).enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {
            @Override
            public void onApiSuccess(BaseEntity response) {
                setProgressShown(false);
                // Only code "0" counts as success. Any other code passes the response's success
                // flag and message to UiUtils.updateAndLogin.
                if (TextUtils.equals(response.code, "0")) {
                    BankCardBindResultActivity.startSelf((Activity) mContext, BankCardBindResultActivity.RESULT_SUCCESS, response.message);
                    // "REFRESH_BANK_INFO" is posted only when the launch carried a non-empty
                    // INTENT_PAGE extra.
                    if (!TextUtils.isEmpty(getIntent().getStringExtra("INTENT_PAGE")))
                        EventBus.getDefault().post("REFRESH_BANK_INFO");
                    finish();
                } else {
                    UiUtils.updateAndLogin(response.success, response.message, getActivity());
                }
            }

            @Override
            public void onApiOrHttpFailure(String response) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), response);
            }
        });
    }

    public class MoneyTextWatcher implements TextWatcher {

        private EditText editText;
        /**
         * Maximum number of digits kept after the decimal point. setDigits changes it and returns
         * the watcher so calls can be chained.
         */
        private int digits = 2;  //小数的位数

        /**
         * 构造
         *
         * @param editText 输入框
         */
        public MoneyTextWatcher(EditText editText) {
            super();
            this.editText = editText;
        }

        public MoneyTextWatcher setDigits(int d) {
            this.digits = d;
            return this;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Trims extra decimals. For "12.345" with digits 2, the dot is at index 2, and 6 - 1 -
            // 2 = 3 exceeds 2. The text is cut to its first 2 + 2 + 1 = 5 chars, "12.34", and the
            // cursor moves to the end.
            if (s.toString().contains(".")) {
                if (s.length() - 1 - s.toString().indexOf(".") > digits) {
                    s = s.toString()
                            .subSequence(0,
                                    s.toString().indexOf(".") + digits + 1);
                    // setText fires this watcher again on the shortened text, and that nested pass
                    // finds nothing more to trim.
                    editText.setText(s);
                    editText.setSelection(s.length());
                }
            }
            // A lone "." becomes "0.", with the cursor placed after the dot.
            if (s.toString().trim().substring(0).equals(".")) {
                s = "0" + s;
                editText.setText(s);
                editText.setSelection(2);
            }

            // Blocks leading zeros: "05" is cut back to "0". "0.5" passes because its second char
            // is the dot.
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
        }

    }

}

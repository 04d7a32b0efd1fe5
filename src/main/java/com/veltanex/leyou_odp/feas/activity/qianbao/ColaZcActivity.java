/*
 * Runs a transfer screen where the user moves money out of a personal account up to a cap passed
 * in by the caller. The cap arrives as a string extra, is shown in the header, and is reused by
 * three parts: the fill-all shortcut, the submit checks and the live over-limit warning in
 * MoneyTextWatcher. A separate query fills a collapsible panel of five amounts, and the
 * querySuccess flag ties that query to the arrow that expands the panel. On submit the amount is
 * checked, sent with requestColaZc, and on success a refresh event is posted, a success screen
 * opens and this screen closes.
 */
package com.veltanex.leyou_odp.feas.activity.qianbao;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.network.retrofit.response.CreditQueryRespEntity;
import com.veltanex.leyou_odp.feas.response.BaseEntity;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 三方个人账户内转存(可乐)
 */
public class ColaZcActivity extends BaseHttpActivity implements View.OnClickListener {

    //转存金额
    private EditText etZcAmount;

    /**
     * Only tvSpareMoney and the four panel labels are written by requestSpareMoney; excessAlert is
     * shown or hidden only by MoneyTextWatcher.afterTextChanged.
     */
    private TextView tvYingShou, tvSpareMoney, tvXinYongEDu, tvYuShouKuan, tvXiaoShuoZhi, excessAlert;

    /**
     * Intent extra key under which the caller passes the available balance as a string; it is read
     * once in initView.
     */
    public static final String ZX_AMOUNT = "zx_amount";
    /**
     * The transfer cap as a raw string; it is parsed with Double.parseDouble at each comparison,
     * so it must hold a numeric string such as "1500.00".
     */
    private String getTxAmount = "";

    private ImageView ivArrowMore;

    private View creditQueryContainer;

    /**
     * Becomes true only when a query returns non-null data and false only on failure; a later
     * response with null data leaves it unchanged.
     */
    private boolean querySuccess;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zc_cola);
        setActionBarTitle("资金转存");
        initView();
    }

    private void initView() {
        etZcAmount = (EditText) findViewById(R.id.et_zc_amount);
        TextView tvCashOutLogs = (TextView) findViewById(R.id.tv_cash_out_logs);
        TextView tvAllSub = (TextView) findViewById(R.id.tv_all_sub);
        excessAlert = (TextView) findViewById(R.id.excess_alert);
        Button btnZc = (Button) findViewById(R.id.btn_zc);
        tvAllSub.setOnClickListener(this);
        btnZc.setOnClickListener(this);

        getTxAmount = getIntent().getStringExtra(ZX_AMOUNT);
        tvCashOutLogs.setText("当前可转存余额" + getIntent().getStringExtra(ZX_AMOUNT) + "元,");

        // The watcher is registered before any typing, so every edit passes through the decimal
        // trimming and the over-limit check.
        etZcAmount.addTextChangedListener(new MoneyTextWatcher(etZcAmount));

        TextView tvSpareAmountQuery = (TextView) findViewById(R.id.tv_spare_amount_query);
        tvSpareAmountQuery.setOnClickListener(this);
        tvSpareMoney = (TextView) findViewById(R.id.tv_spare_money);
        ivArrowMore = (ImageView) findViewById(R.id.iv_arrow_more);
        tvXinYongEDu = (TextView) findViewById(R.id.tv_xinyongedu_value);
        tvYuShouKuan = (TextView) findViewById(R.id.tv_yushoukuan_value);
        tvXiaoShuoZhi = (TextView) findViewById(R.id.tv_xiaoshouzhi_value);
        tvYingShou = (TextView) findViewById(R.id.tv_yingshou_value);

        creditQueryContainer = findViewById(R.id.ll_credit_query_result_container);

        // The arrow only becomes visible after a successful query, and its click is ignored while
        // querySuccess is false.
        ivArrowMore.setOnClickListener(this);

    }

    /**
     * Sends the stored user name as customerId, or an empty string when none is saved, and shows a
     * progress indicator until either callback runs.
     */
    private void requestSpareMoney() {
        setProgressShown(true);
        Map<String, String> params = new HashMap<>();
        // 用户名
        params.put("customerId", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.USER_NAME, ""));
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiLoanSpareMoneyQuery.class)
                .getCall(params)
                .enqueue(new MyRetrfitCallback<CreditQueryRespEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(CreditQueryRespEntity entity) {
                        setProgressShown(false);
                        // A response without data counts as an error: the server message is shown,
                        // or a generic one when that message is empty.
                        if (entity.data == null) {
                            UiUtils.showCrouton(getActivity(), TextUtils.isEmpty(entity.message) ? "数据错误" : entity.message);
                        } else {
                            // The flag is set before the arrow is shown, so a click right after
                            // the response can already expand the panel; each label is the
                            // currency symbol resource followed by the raw field value.
                            querySuccess = true;
                            ivArrowMore.setVisibility(View.VISIBLE);
                            tvSpareMoney.setText(getString(R.string.symbols_price) + "" + entity.data.zlimk);
                            tvXinYongEDu.setText(getString(R.string.symbols_price) + "" + entity.data.klimk);
                            tvYuShouKuan.setText(getString(R.string.symbols_price) + "" + entity.data.ssobl);
                            tvXiaoShuoZhi.setText(getString(R.string.symbols_price) + "" + entity.data.okwer);
                            tvYingShou.setText(getString(R.string.symbols_price) + "" + entity.data.skfor);
                        }
                    }

                    @Override
                    public void onApiOrHttpFailure(String message) {
                        setProgressShown(false);
                        // Clearing the flag makes later arrow clicks no-ops, even if the arrow is
                        // still visible from an earlier success.
                        querySuccess = false;
                        UiUtils.showCrouton(getActivity(), message);
                    }
                });
    }

    /**
     * The typed text is sent unparsed as money; onClick only calls this after the empty, over-cap
     * and non-positive checks pass.
     */
    private void requestColaZc() {
        setProgressShown(true);
        Map<String, String> params = new HashMap<>();
        params.put("customerId", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.USER_NAME, ""));
        params.put("money", etZcAmount.getText().toString());
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiColaZc.class)
                .getCall(params)
                .enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(BaseEntity entity) {
                        setProgressShown(false);
                        // The bus event is posted before leaving so subscribers can refresh their
                        // balance; finish then drops this screen from the back stack behind the
                        // success screen.
                        EventBus.getDefault().post("refresh_cola_money");
                        Intent intent = new Intent(mContext, ColaZcCapitalSuccessActivity.class);
                        UiUtils.startActivity((Activity) mContext, intent);
                        finish();
                    }

                    @Override
                    public void onApiOrHttpFailure(String message) {
                        setProgressShown(false);
                        UiUtils.showCrouton(getActivity(), message);
                    }
                });

    }

    /**
     * onclick
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_spare_amount_query:
                requestSpareMoney();
                break;
            case R.id.iv_arrow_more:
                // Keeps the panel closed until a query has succeeded.
                if (querySuccess == false) return;
                // Toggles the panel: a visible panel collapses with a down arrow, otherwise it
                // expands with an up arrow.
                if (creditQueryContainer.getVisibility() == View.VISIBLE) {
                    ivArrowMore.setImageResource(R.drawable.arrow_down);
                    creditQueryContainer.setVisibility(View.GONE);
                } else {
                    ivArrowMore.setImageResource(R.drawable.arrow_up);
                    creditQueryContainer.setVisibility(View.VISIBLE);
                }

                break;
            case R.id.tv_all_sub:
                // Fills the field with the full cap, which then passes through the watcher like
                // typed text.
                etZcAmount.setText(getTxAmount);
                break;
            case R.id.btn_zc:
                // Checks run in order: empty, above the cap, then not positive. With cap "100",
                // input "100.5" stops at the second check, and "0.00" passes the second but stops
                // at the third.
                if (TextUtils.isEmpty(etZcAmount.getText().toString())) {
                    UiUtils.showCrouton(getActivity(), "请输入转存金额");
                    return;
                }
                if (Double.parseDouble(etZcAmount.getText().toString()) > Double.parseDouble(getTxAmount)) {
                    UiUtils.showCrouton(getActivity(), "输入金额超过可转存金额");
                    return;
                }
                if (Double.parseDouble(etZcAmount.getText().toString()) <= 0) {
                    UiUtils.showCrouton(getActivity(), "转存金额不能为零");
                    return;
                }
                requestColaZc();
                break;
            /**
             * 核对银行卡信息
             */
            case R.id.add_card_layout:
                // Opens card binding and passes "TX" as INTENT_PAGE.
                Intent intentBindCard = new Intent(mContext, ColaBindCardActivity.class);
                intentBindCard.putExtra("INTENT_PAGE", "TX");
                UiUtils.startActivity((Activity) mContext, intentBindCard);
                break;
            /**
             * 选择银行
             */
            case R.id.open_bank_layout:
                Intent intentOpenBank = new Intent(mContext, OpenBankListActivity.class);
                UiUtils.startActivity((Activity) mContext, intentOpenBank);
                break;

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Normalises the amount as it is typed. digits, default 2, caps the number of decimals and can
     * be changed with the chainable setDigits.
     */
    public class MoneyTextWatcher implements TextWatcher {

        private EditText editText;
        private int digits = 2;

        public MoneyTextWatcher(EditText editText) {
            this.editText = editText;
        }

        public MoneyTextWatcher setDigits(int digits) {
            this.digits = digits;
            return this;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Trims extra decimals. With digits 2, "12.345" has length 6 and the dot at index 2,
            // and 6-1-2 = 3 > 2, so it becomes subSequence(0, 5) = "12.34" with the cursor at the
            // end. The setText call runs the watcher again, and the shorter text passes unchanged.
            if (s.toString().contains(".")) {
                if (s.length() - 1 - s.toString().indexOf(".") > digits) {
                    s = s.toString().subSequence(0,
                            s.toString().indexOf(".") + digits + 1);
                    editText.setText(s);
                    editText.setSelection(s.length());
                }
            }
            // A lone "." becomes "0." with the cursor after both characters, so the value still
            // parses as a number.
            if (s.toString().trim().substring(0).equals(".")) {
                s = "0" + s;
                editText.setText(s);
                editText.setSelection(2);
            }

            // Removes a leading zero not followed by a dot: "05" is reset to "0", while "0.5" is
            // kept.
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
            // Reads the field rather than s and shows the warning only when the amount exceeds the
            // cap; with cap "100", typing "150" shows it and "99" hides it.
            if (!TextUtils.isEmpty(etZcAmount.getText().toString())) {
                if (Double.parseDouble(etZcAmount.getText().toString()) > Double.parseDouble(getTxAmount)) {
                    excessAlert.setVisibility(View.VISIBLE);
                } else {
                    excessAlert.setVisibility(View.GONE);
                }
            } else {
                excessAlert.setVisibility(View.GONE);
            }
        }
    }


}

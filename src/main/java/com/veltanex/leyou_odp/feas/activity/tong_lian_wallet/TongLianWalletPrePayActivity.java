/*
 * Moves money from the user's wallet balance into a prepayment for a receiver, in a fixed chain of
 * network steps. A tap on the pay button checks the amount and places an order. The order's
 * bizUserId and bizOrderNo go to an SMS code popup, and the entered code is submitted to confirm
 * payment. The order status is then polled until it succeeds, fails or runs out of retries. The
 * balance and receiver come from the launching Intent, and the input watcher keeps the amount
 * within that balance.
 */
package com.veltanex.leyou_odp.feas.activity.tong_lian_wallet;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.network.retrofit.response.TongLianCashoutCaptchaRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.TongLianWalletRechargeOrderStatusRespEntity;
import com.veltanex.leyou_odp.feas.pop.FastPayVarifyCodePopwindowTongLian;
import com.veltanex.leyou_odp.feas.response.TongLianWalletAdvancePayRespEntity;
import com.veltanex.leyou_odp.feas.tools.CalcUtils;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.StringUtil;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 转到预付款页面
 */
public class TongLianWalletPrePayActivity extends BaseHttpActivity implements View.OnClickListener {

    /**
     * Shows the receiver name taken from the "receiverName" Intent extra.
     */
    private TextView tvMoneyReciever;
    private EditText etPrePayAmount;
    private TextView tvPrePayLogs;
    private TextView tvAllSub;
    private TextView excessAlert;
    private TextView tvPrePay;
    /**
     * Intent extra key under which the caller passes the available balance as a decimal string.
     */
    public static final String TX_AMOUNT = "tx_amount";
    /**
     * Available balance string from the Intent, used both to fill the field for "all" and as the
     * upper bound checked by the input watcher.
     */
    private String getTxAmount = "";
    /**
     * Scaled order amount set in onClick just before requestPrePay reads it; requestPrePay sends
     * Math.round of it.
     */
    private double amount;
    private FastPayVarifyCodePopwindowTongLian fastPayPop;
    /**
     * Order number kept so the delayed runnable can repeat the status query for the same order.
     */
    private String mBizOrder;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tong_lian_wallet_pre_pay);
        setActionBarTitle("转预付款");

        tvMoneyReciever = (TextView) findViewById(R.id.tv_money_reciever);
        etPrePayAmount = (EditText) findViewById(R.id.et_pre_pay_amount);
        tvPrePayLogs = (TextView) findViewById(R.id.tv_pre_pay_logs);
        tvAllSub = (TextView) findViewById(R.id.tv_all_sub);
        excessAlert = (TextView) findViewById(R.id.excess_alert);
        tvPrePay = (TextView) findViewById(R.id.tv_pre_pay);

        // The same extra is read again on the next line for the label; both must come from the
        // same Intent for the label and the limit check to agree.
        getTxAmount = getIntent().getStringExtra(TX_AMOUNT);
        tvPrePayLogs.setText("当前可用余额" + getIntent().getStringExtra(TX_AMOUNT) + "元,");
        tvMoneyReciever.setText(getIntent().getStringExtra("receiverName"));

        //支持小数点输入
        etPrePayAmount.addTextChangedListener(new MoneyTextWatcher(etPrePayAmount));

        // Both clickable views share this activity's onClick, which switches on the view id.
        tvAllSub.setOnClickListener(this);
        tvPrePay.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_all_sub:
                // Filling the field fires MoneyTextWatcher, so the over-balance check runs on the
                // filled value too.
                etPrePayAmount.setText(getTxAmount);
                break;
            case R.id.tv_pre_pay:
                // An empty field must be caught here, because the watcher leaves the button
                // enabled when the text is empty.
                if (TextUtils.isEmpty(etPrePayAmount.getText().toString())) {
                    UiUtils.showCrouton(getActivity(), "请输入预付款金额");
                } else if (Double.parseDouble(etPrePayAmount.getText().toString()) <= 0) {
                    UiUtils.showCrouton(getActivity(), "预付款金额不能为零");
                } else {
                    // CalcUtils.multiply gets the parsed input and 100; for input "12.34" the
                    // stored product is rounded later, so a result like 1233.9999 still goes out
                    // as "1234".
                    amount = CalcUtils.multiply(Double.valueOf(Double.parseDouble(etPrePayAmount.getText().toString())), Double.valueOf(100));
                    requestPrePay();
                }
                break;
        }
    }

    /**
     * 预付款下单接口(订单入库返回bizOrder)
     */
    private void requestPrePay() {

        // Shown here and hidden in both callbacks, so an API error or HTTP failure still clears
        // the progress indicator.
        setProgressShown(true);
        Map<String, String> map = new HashMap<>();
        // Payer id comes from saved preferences and defaults to "" when none is stored; the
        // receiver id comes from the Intent.
        map.put("payerBizUserId", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.TONG_LIAN_BIZ_USER_ID, ""));
        map.put("receiverBizUserId", getIntent().getStringExtra("receiverBizUserId"));
        map.put("platSource", "cola");
        // Math.round turns the double into a whole number, which is then sent as a string, e.g.
        // 1234.0 becomes "1234".
        map.put("amount", "" + Math.round(amount));

        RetrfitUtil.getRetrfitInstance(mContext)
                .create(API.ApiTongLianAdvancepay.class)
                .getCall(map)
                .enqueue(new MyRetrfitCallback<TongLianWalletAdvancePayRespEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(final TongLianWalletAdvancePayRespEntity entity) {
                        setProgressShown(false);
                        // The order data carries the bizUserId and bizOrderNo that the popup's
                        // listener later passes on to requestSmsCardPay.
                        showCaptchaPop(entity.data);
                    }

                    @Override
                    public void onApiOrHttpFailure(String errorMessage) {
                        setProgressShown(false);
                        UiUtils.showCrouton(getActivity(), errorMessage);
                    }
                });
    }


    private void showCaptchaPop(final TongLianWalletAdvancePayRespEntity.DataBean payInfo) {
        // The popup is given the saved bind-phone string passed through StringUtil.getCardTailNum,
        // plus the amount text as typed, not the scaled amount.
        fastPayPop = new FastPayVarifyCodePopwindowTongLian((Activity) mContext, StringUtil.getCardTailNum(PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.TONG_LIAN_BIND_PHONE, "")),
                etPrePayAmount.getText().toString(), new FastPayVarifyCodePopwindowTongLian.InputCompleteListenr() {
            @Override
            public void onInputComplete(String varifycode) {
                if (TextUtils.equals(varifycode, "111111")) {
                    varifycode = "11111";
                }
                // Ids come from the order response captured by this closure, so each popup
                // confirms only the order that opened it.
                String bizUserId = payInfo.bizUserId;
                String bizOrder = payInfo.bizOrderNo;
                requestSmsCardPay(bizUserId, bizOrder, varifycode);
            }
        });
        // Anchored to the main_container_login view with no gravity offset, at position 0,0.
        fastPayPop.showAtLocation((View) findViewById(R.id.main_container_login), Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * 提交短信验证码确认支付
     */
    private void requestSmsCardPay(String bizUserId, String bizOrder, String varifycode) {

        setProgressShown(true);
        Map<String, String> map = new HashMap<>();
        map.put("bizUserId", bizUserId);
        map.put("bizOrderNo", bizOrder);
        map.put("verificationCode", varifycode);

        RetrfitUtil.getRetrfitInstance(mContext)
                .create(API.ApiTongLianCashoutCapctha.class)
                .getCall(map)
                .enqueue(new MyRetrfitCallback<TongLianCashoutCaptchaRespEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(final TongLianCashoutCaptchaRespEntity entity) {
                        setProgressShown(false);

                        //成功和处理中，都去查询是否真的成功
                        if (TextUtils.equals("success", entity.data.payStatus) || TextUtils.equals("pending", entity.data.payStatus)) {
                            //订单状态查询(支付)
                            requestPayStatus(entity.data.bizOrderNo);
                        } else if (TextUtils.equals("unpay", entity.data.payStatus) || TextUtils.equals("fail", entity.data.payStatus)) {
                            //未支付 ，支付失败
                            UiUtils.showDialogSingleCallBackWithTitle(getActivity(),
                                    "提示", entity.data.payFailMessage, "好的", new UiUtils.UiUtilsSingleBtnCallback() {
                                        @Override
                                        public void confirmClickListener() {
                                        }
                                    });
                        } else {
                            // Any payStatus other than the four known values ends the flow here
                            // with no polling.
                            UiUtils.showCrouton(getActivity(), "支付状态错误");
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
     * Posts the delayed status re-queries on the thread that created this activity.
     */
    Handler handler = new Handler();



    /**
     * Each call records the order number so runnable can repeat it, and a "99" reply schedules the
     * next call 4 seconds later.
     */
    private void requestPayStatus(String bizOrderNo) {
        mBizOrder = bizOrderNo;

        setProgressShown(true);
        Map<String, String> map = new HashMap<>();
        map.put("bizOrderNo", bizOrderNo);

        RetrfitUtil.getRetrfitInstance(getActivity())
                .create(API.ApiTongLianWalletRechargePayOrderStatus.class)
                .getCall(map)
                .enqueue(new MyRetrfitCallback<TongLianWalletRechargeOrderStatusRespEntity>(getActivity()){
                    @Override
                    public void onApiSuccess(final TongLianWalletRechargeOrderStatusRespEntity entity) {
                        setProgressShown(false);
                        isNeedCheckResult = false;
                        // Status "4" leads to the success path, which posts a refresh event so
                        // wallet balance views can reload, opens the success page with the typed
                        // amount and closes this screen.
                        if (TextUtils.equals("4", entity.data.orderStatus)) {
                            setProgressShown(false);
                            // Removes any retry still queued, so a stale query does not run after
                            // this activity finishes.
                            handler.removeCallbacks(runnable);
                            EventBus.getDefault().post("TongLianWallet_AMOUNT_REFRESH");
                            SuccessPageCustomTextActivity.startSelf(getActivity(), "转预付款成功", "已转预付款", "¥" + etPrePayAmount.getText().toString());
                            finish();
                        } else if (TextUtils.equals("99", entity.data.orderStatus)) {
                            // mCount starts at 0 and grows by one per "99" reply, so there are at
                            // most 11 queries: the first one plus 10 retries, about 40 seconds of
                            // waiting plus network time.
                            if (mCount < 10) {
                                mCount += 1;
                                handler.postDelayed(runnable, 4 * 1000);
                            } else {
                                setProgressShown(false);
                                UiUtils.showCrouton(getActivity(), "请去账单列表确认支付结果");
                                finish();
                            }
                        } else {
                            setProgressShown(false);
                            UiUtils.showDialogSingleCallBackWithTitle(getActivity(),
                                    "支付失败", "请重试或尝试其他支付方式", "确认", new UiUtils.UiUtilsSingleBtnCallback() {
                                        @Override
                                        public void confirmClickListener() {
                                        }
                                    });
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
     * Re-queries the order saved in mBizOrder; it is posted only by the "99" branch above.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            requestPayStatus(mBizOrder);
        }
    };

    /**
     * Counts retries for this activity instance; nothing in this class resets it.
     */
    private int mCount = 0;      //订单查询次数
    private boolean isNeedCheckResult = false;   //是否需要查询订单结果






    /**
     * 支持小数点后2位输入的输入框
     */
    public class MoneyTextWatcher implements TextWatcher {
        private EditText editText;
        private int digits = 2;

        public MoneyTextWatcher(EditText editText) {
            this.editText = editText;
        }

        /**
         * Returns this so the call can be chained after the constructor.
         */
        public MoneyTextWatcher setDigits(int d) {
            this.digits = d;
            return this;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String str = s.toString();
            if (str.contains(".")) {
                // Counts the characters after the point, e.g. "12.345" has 6 - 1 - 2 = 3, which is
                // more than 2, so it is cut to "12.34" and the cursor moves to the end.
                if (s.length() - 1 - s.toString().indexOf(".") > digits) {
                    s = s.toString().subSequence(0,
                            s.toString().indexOf(".") + digits + 1);
                    editText.setText(s);
                    editText.setSelection(s.length());
                }
            }
            // A lone "." becomes "0.", with the cursor placed after the point at index 2.
            if (str.trim().substring(0).equals(".")) {
                s = "0" + s;
                editText.setText(s);
                editText.setSelection(2);
            }

            // Uses the text from before any change above: "05" is cut back to "0", while "0.5" is
            // kept because its second character is the point.
            if (str.startsWith("0")
                    && str.trim().length() > 1) {
                if (!str.substring(1, 2).equals(".")) {
                    editText.setText(s.subSequence(0, 1));
                    editText.setSelection(1);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs after every edit, including those made by onTextChanged, so the alert and the
            // button state always match the final text.
            if (!TextUtils.isEmpty(etPrePayAmount.getText().toString())) {
                // Amounts above the parsed balance show the alert and disable the pay button with
                // the disabled background; equal amounts are allowed.
                if (Double.parseDouble(etPrePayAmount.getText().toString()) > Double.parseDouble(getTxAmount)) {
                    excessAlert.setVisibility(View.VISIBLE);

                    tvPrePay.setEnabled(false);
                    tvPrePay.setBackgroundResource(R.drawable.full_rounded_42dp_height_shape_unabled);
                }else {
                    excessAlert.setVisibility(View.INVISIBLE);

                    tvPrePay.setEnabled(true);
                    tvPrePay.setBackgroundResource(R.drawable.full_rounded_42dp_height_shape);
                }
            }else {
                excessAlert.setVisibility(View.INVISIBLE);

                tvPrePay.setEnabled(true);
                tvPrePay.setBackgroundResource(R.drawable.full_rounded_42dp_height_shape);
            }

        }
    }
}

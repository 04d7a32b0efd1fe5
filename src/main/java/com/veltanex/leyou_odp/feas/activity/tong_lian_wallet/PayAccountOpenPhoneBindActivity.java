/*
 * Lets the user bind a phone number to a wallet account with an SMS verification code. Intent
 * extras set the account type, the business user id and the entry mode, and these pick the title,
 * the tip text and the screen that follows a successful bind. The code button validates the phone
 * number, asks the server to send a code and starts a countdown. The confirm button sends the
 * phone and code to the bind endpoint. Back and action-bar presses can cancel a pending payment by
 * posting "pay_finish" on EventBus.
 */
package com.veltanex.leyou_odp.feas.activity.tong_lian_wallet;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;
import com.veltanex.leyou_odp.feas.network.MyCleanRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtilConverterClean;
import com.veltanex.leyou_odp.feas.response.BaseEntity;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.veltanex.leyou_odp.feas.view.CountDownButton;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * @description 认证手机号页面
 */
public class PayAccountOpenPhoneBindActivity extends BaseHttpActivity {

    /**
     * Extra holding the business user id; it is sent with both the code request and the bind
     * request.
     */
    public static final String KEY_BIZ_ID = "PayAccountOpenPhoneBindActivity_KEY_BIZ_ID";
    /**
     * Extra that selects the mode; any value other than TYPE_PERSONAL, including a missing extra,
     * follows the company branches.
     */
    public static final String KEY_TYPE = "PayAccountOpenPhoneBindActivity_KEY_TYPE";
    public static final String TYPE_PERSONAL = "PayAccountOpenPhoneBindActivity_TYPE_PERSONAL";
    public static final String TYPE_COMPANY = "PayAccountOpenPhoneBindActivity_TYPE_COMPANY";
    /**
     * Boolean extra, false by default; only read for personal accounts, where true means wallet
     * opening rather than first-time order payment.
     */
    public static final String IS_FROM_WALLET = "PayAccountOpenPhoneBindActivity_IS_FROM_WALLET";
    /**
     * Boolean extra, true by default; after a personal bind, true only posts a refresh event and
     * false goes on to real-name recognition.
     */
    public static final String IS_PHONEBIND_ONLY = "PayAccountOpenPhoneBindActivity_IS_PHONEBIND_ONLY";
    /**
     * Replaced in onCreate by the intent extra, which may be null; TextUtils.equals then treats
     * null as the company case.
     */
    private String mType = "";
    private String bizUserId;

    private EditText etPhone;
    private EditText etCaptcha;
    private CountDownButton btCaptha;
    private TextView tvConfirmBind;
    private TextView tvTips;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_account_open_phone_bind);
        tvTips = (TextView) findViewById(R.id.tv_tips);
        mType = getIntent().getStringExtra(KEY_TYPE);
        //个人账户
        if (TextUtils.equals(mType, TYPE_PERSONAL)) {
            // Personal plus wallet entry shows the wallet-opening texts, the same as the company
            // case; otherwise it is the order-payment flow.
            if(getIntent().getBooleanExtra(IS_FROM_WALLET, false)){
                setActionBarTitle("认证手机");
                setActionBarRightText("");
                tvTips.setText("为确保资金安全，开通钱包功能需要手机认证。");
            }else{
                setActionBarTitle("订单支付");
                setActionBarRightText("取消支付");
                tvTips.setText("为确保资金安全，首次支付需要验证您的手机号。");
                // In the payment flow the back arrow is hidden, so leaving goes through the
                // cancel-payment confirmation in actionBarGoPressed or onBackPressed.
                hideBackActionBar();
            }

        } else {    //企业账户
            setActionBarTitle("认证手机");
            setActionBarRightText("");
            tvTips.setText("为确保资金安全，开通钱包功能需要手机认证。");
        }

        // Stored once here for the bind request; the code request reads the same extra from the
        // intent again.
        bizUserId = getIntent().getStringExtra(KEY_BIZ_ID);
        etPhone = (EditText) findViewById(R.id.et_phone_bind_phone);
        etCaptcha = (EditText) findViewById(R.id.et_phone_bind_captha);
        btCaptha = (CountDownButton) findViewById(R.id.bt_captcha);

        tvConfirmBind = (TextView) findViewById(R.id.tv_confirm_bind);

        btCaptha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty check comes first so an empty field gets its own message; after that
                // only a length of 11 characters is checked.
                if (TextUtils.isEmpty(etPhone.getText().toString())) {
                    UiUtils.showCrouton(getActivity(), "请输入绑定手机号码");
                    return;
                } else if (etPhone.getText().toString().length() != 11) {
                    UiUtils.showCrouton(getActivity(), "请输入正确的绑定手机号码");
                    return;
                }
                // The progress indicator is shown before the call, and both callback paths hide it
                // again.
                setProgressShown(true);
                Map<String, String> map = new HashMap<String, String>();
                map.put("bizUserId", getIntent().getStringExtra(KEY_BIZ_ID));
                map.put("phone", etPhone.getText().toString());
                // The code request adds the fixed fields "type" = "1" and "platSource" = "cola" to
                // the user id and phone.
                map.put("type", "1");
                map.put("platSource", "cola");
                RetrfitUtilConverterClean.getRetrfitInstance(getActivity())
                        .create(API.ApiTongLianPersonalAccountOpenPhoneBindCaptcha.class).getCall(map)
                        .enqueue(new MyCleanRetrfitCallback<BaseEntity>(PayAccountOpenPhoneBindActivity.this.getActivity()) {

                            @Override
                            public void onApiSuccess(BaseEntity data) {
                                setProgressShown(false);
                                // A code other than "0" means the request was refused, and the
                                // server message is shown instead of starting the countdown.
                                if (!TextUtils.equals(data.code, "0")) {
                                    UiUtils.showCrouton(getActivity(), data.message);
                                } else {
                                    // The countdown starts only when the button is not already
                                    // counting, so a second success during a running countdown
                                    // does not restart it.
                                    if (btCaptha.isFinish()) {
                                        btCaptha.start();
                                    }
                                }
                            }

                            @Override
                            public void onApiOrHttpFailure(String message) {
                                setProgressShown(false);
                                UiUtils.showCrouton(getActivity(), message);
                            }
                        });
            }
        });

        tvConfirmBind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fields are checked in this order: code, then phone present, then phone
                // length, and the first failure is the only message shown.
                if (TextUtils.isEmpty(etCaptcha.getText().toString())) {
                    UiUtils.showCrouton(getActivity(), "请填写验证码");
                    return;
                } else if (TextUtils.isEmpty(etPhone.getText().toString())) {
                    UiUtils.showCrouton(getActivity(), "请输入绑定手机号码");
                    return;
                } else if (etPhone.getText().toString().length() != 11) {
                    UiUtils.showCrouton(getActivity(), "请输入正确的绑定手机号码");
                    return;
                }
                setProgressShown(true);

                Map<String, String> map = new HashMap<String, String>();
                map.put("bizUserId", bizUserId);
                map.put("phone", etPhone.getText().toString());
                map.put("verificationCode", etCaptcha.getText().toString());
                map.put("platSource", "cola");

                // The bind call uses RetrfitUtil and MyRetrfitCallback instead of the
                // converter-clean pair used for the code request, and it does not check data.code
                // itself.
                RetrfitUtil.getRetrfitInstance(getActivity())
                        .create(API.ApiTongLianPersonalAccountOpenPhoneBind.class).getCall(map)
                        .enqueue(new MyRetrfitCallback<BaseEntity>(PayAccountOpenPhoneBindActivity.this.getActivity()) {

                            @Override
                            public void onApiSuccess(BaseEntity data) {
                                setProgressShown(false);
                                if (TextUtils.equals(mType, TYPE_PERSONAL)) { //个人类型：仅绑定手机时通知刷新，否则跳转到实名认证界面
                                    // With the extra absent the default true applies, so a
                                    // personal bind only notifies the pay-type selection screen to
                                    // refresh.
                                    if(getIntent().getBooleanExtra(IS_PHONEBIND_ONLY, true)){
                                        //通知支付方式选择刷新
                                        EventBus.getDefault().post("PayTypeSelectWalletDeposit_PAY_TYPE_REFRESH");
                                    }else{
                                        Intent intent = new Intent(getActivity(), TongLianPersonalRealnameRecgActivity.class);
                                        startActivity(intent);
                                    }
                                    // Both personal outcomes close this screen, so back from
                                    // real-name recognition does not return to the bind form.
                                    finish();
                                } else {
                                    // Company accounts always go on to company info input, with
                                    // the user id passed under that screen's own extra key.
                                    Intent intent = new Intent(getActivity(), TongLianComInfoInputActivity.class);
                                    intent.putExtra("TongLianComInfoInput_BIZ_ID_KEY", bizUserId);
                                    startActivity(intent);
                                    finish();
                                }
                            }

                            @Override
                            public void onApiOrHttpFailure(String message) {
                                setProgressShown(false);
                                UiUtils.showCrouton(getActivity(), message);
                            }
                        });
            }
        });
    }

    @Override
    protected void actionBarGoPressed() {
        // Shown whatever mType is; choosing "确认" posts "pay_finish" so listeners can end the
        // payment, then closes the screen, and the left button does nothing.
        UiUtils.showDialogTwoBtnCallBack(this, "确认取消支付吗？", "确认", "取消", new UiUtils.UiUtilsTwoBtnUpdateCallback() {
            @Override
            public void rightClickListener() {
                EventBus.getDefault().post("pay_finish");
                finish();
            }

            @Override
            public void leftClickListener() {

            }

        });

    }

    @Override
    public void onBackPressed() {
        // Only the personal payment flow asks for confirmation; the wallet entry and company
        // accounts go back directly.
        if(TextUtils.equals(mType, TYPE_PERSONAL)){
            if(getIntent().getBooleanExtra(IS_FROM_WALLET, false)){
                super.onBackPressed();
            }else{
                // The same cancel-payment dialog as actionBarGoPressed, reached through the system
                // back key.
                UiUtils.showDialogTwoBtnCallBack(this, "确认取消支付吗？", "确定", "取消", new UiUtils.UiUtilsTwoBtnUpdateCallback() {
                    @Override
                    public void rightClickListener() {
                        EventBus.getDefault().post("pay_finish");
                        finish();
                    }

                    @Override
                    public void leftClickListener() {

                    }
                });
            }
        }else{
            super.onBackPressed();
        }

    }
}

/*
 * Single payment screen, driven by the charge JSON in its launch intent. onCreate checks the
 * charge and dispatches on the channel string. cmb_wallet goes to CmbPayHandler and qpay to
 * QqPayHandler; cmpay and lakala go straight to their vendor SDKs with the credential as text.
 * Answers come back through onNewIntent, onQpayResult or the vendor listeners, and every path ends
 * in onPayResult, which reports once and finishes. The waitStatus, paused and resultSent fields
 * together turn a return from the wallet app without an answer into a cancel.
 */
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.cmcc.wallet.openpay.MocamOpenPay;
import com.swwx.paymax.PaymaxSDK;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs one payment: reads the charge that {@link Pingpp#createPayment} passed, picks the channel
 * named by its "channel" field, hands that channel's part of "credential" to the vendor SDK, and
 * returns the outcome to the caller as RESULT_OK with the extras "pay_result" (success, fail,
 * cancel, invalid or unknown), "error_msg" and "extra_msg".
 */
public class PaymentActivity extends Activity {

    /** 1 while a wallet app holds the payment and its answer has not come back yet. */
    public int waitStatus = 0;

    /**
     * Set only for cmb_wallet; onNewIntent and onDestroy then pass their work to it.
     */
    private PayChannel payChannel;
    private WalletPayChannel walletPayChannel;
    /**
     * Becomes true on the first onPause. This lets onResume tell a return from the wallet apart
     * from the first resume after onCreate.
     */
    private boolean paused;
    /**
     * Makes the first result final; later ones, such as a cancel from onResume after an answer has
     * already arrived, are ignored.
     */
    private boolean resultSent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-null state means the activity is being recreated; it then starts no second payment
        // and sends no result from here.
        if (savedInstanceState != null) {
            return;
        }
        String data = getIntent().getStringExtra(Pingpp.EXTRA_CHARGE);
        JSONObject charge;
        try {
            // A missing extra becomes the empty string, which JSONObject rejects, so a null charge
            // and a malformed one both end as fail with invalid_charge.
            charge = new JSONObject(data == null ? "" : data);
        } catch (JSONException e) {
            onPayResult("fail", "invalid_charge", "charge 不是 JSON 字符串");
            return;
        }
        String channel = charge.optString("channel");
        JSONObject credential = charge.optJSONObject("credential");
        // A missing credential object and one with no entry for the channel both end the payment
        // with invalid_credential.
        if (credential == null || !credential.has(channel)) {
            onPayResult("fail", "invalid_credential", "credential 中没有渠道 " + channel + " 的支付要素");
            return;
        }
        Object channelCredential = credential.opt(channel);
        PingppLog.d("channel: " + channel);
        // Only these two channels need the credential as a JSON object; cmpay and lakala take its
        // text, whatever type it has.
        if ("cmb_wallet".equals(channel) || "qpay".equals(channel)) {
            if (!(channelCredential instanceof JSONObject)) {
                onPayResult("fail", "invalid_credential", "credential[" + channel + "] 不是 key-value 键值对");
                return;
            }
            JSONObject credentialData = (JSONObject) channelCredential;
            if ("cmb_wallet".equals(channel)) {
                payChannel = new CmbPayHandler(this);
                payChannel.pay(credentialData);
            } else {
                walletPayChannel = new QqPayHandler(this, credentialData.optString("app_id"));
                // Both checks run before pay and report invalid rather than fail, so the caller
                // can tell a missing or too old wallet app from a failed payment.
                if (!walletPayChannel.isQqInstalled()) {
                    onPayResult("invalid", "qq_app_not_installed");
                } else if (!walletPayChannel.isApiSupported()) {
                    onPayResult("invalid", "qq_app_not_supported");
                } else {
                    // Marks that the wallet app now holds the payment, for onResume.
                    waitStatus = 1;
                    walletPayChannel.pay(credentialData);
                }
            }
        } else if ("cmpay".equals(channel)) {
            // The channel's credential goes in its string form; for a JSON object that is its JSON
            // text.
            MocamOpenPay.pay(this, channelCredential.toString(), new MocamPayListener(this));
        } else if ("lakala".equals(channel)) {
            PaymaxSDK.pay(this, channelCredential.toString(), new LakalaPayCallback(this));
        } else {
            onPayResult("fail", "invalid_channel", "本 SDK 不支持渠道 " + channel);
        }
    }

    /** A vendor app answers by bringing this screen back with its answer in the intent. */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // The two channel fields are set in exclusive branches of onCreate, so at most one of them
        // sees the intent; for cmpay and lakala neither is set and the intent is ignored.
        if (payChannel != null) {
            payChannel.handleIntent(intent);
        } else if (walletPayChannel != null) {
            walletPayChannel.handleIntent(intent);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

    /** Back from the wallet app without its answer: the user left the payment. */
    @Override
    protected void onResume() {
        super.onResume();
        // Example: qpay sets waitStatus to 1 and opens the wallet, and onPause sets paused.
        // Returning without an answer runs onResume with both set, so the result is cancel. If a
        // result was already sent, resultSent drops this cancel.
        if (paused && waitStatus == 1) {
            waitStatus = 0;
            onPayResult("cancel", "user_cancelled");
        }
    }

    @Override
    protected void onDestroy() {
        // Only payChannel is released here; WalletPayChannel declares no destroy method.
        if (payChannel != null) {
            payChannel.destroy();
        }
        super.onDestroy();
    }

    /** The QQ wallet's answer (retCode -1: the user cancelled). */
    public void onQpayResult(boolean isSuccess, String msg, int errCode) {
        // Any failure code other than -1 becomes fail with channel_returns_fail, and the wallet's
        // message goes in extra_msg.
        if (isSuccess) {
            onPayResult("success");
        } else if (errCode == -1) {
            onPayResult("cancel", "user_cancelled", msg);
        } else {
            onPayResult("fail", "channel_returns_fail", msg);
        }
    }

    /**
     * The shorter forms fill the missing messages with empty strings, so the caller always finds
     * all three extras.
     */
    public void onPayResult(String result) {
        onPayResult(result, "", "");
    }

    public void onPayResult(String result, String errorMsg) {
        onPayResult(result, errorMsg, "");
    }

    public void onPayResult(String result, String errorMsg, String extraMsg) {
        // Only the first call reaches the caller; every later call returns without doing anything.
        if (resultSent) {
            return;
        }
        resultSent = true;
        PingppLog.d("pay_result: " + result + ", error_msg: " + errorMsg + ", extra_msg: " + extraMsg);
        Intent data = new Intent();
        data.putExtra("pay_result", result);
        data.putExtra("error_msg", errorMsg);
        data.putExtra("extra_msg", extraMsg);
        // RESULT_OK is used for every outcome, so the caller tells success from failure by
        // pay_result alone.
        setResult(RESULT_OK, data);
        finish();
    }
}

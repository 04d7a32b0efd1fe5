/*
 * Wallet app contract: PaymentActivity checks isQqInstalled and isApiSupported before pay, and
 * forwards returning intents to handleIntent.
 */
package com.pingplusplus.android;

import android.content.Intent;

import org.json.JSONObject;

/**
 * A wallet app channel (QQ wallet): the wallet app must be installed and support payment.
 */
public interface WalletPayChannel {

    void pay(JSONObject credentialData);

    void handleIntent(Intent intent);

    void setPayActivity(PaymentActivity payActivity);

    boolean isQqInstalled();

    boolean isApiSupported();
}

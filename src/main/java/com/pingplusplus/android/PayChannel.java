/*
 * Contract for an in-app payment channel: pay starts the payment with its credential object,
 * handleIntent reads the returned answer, and destroy releases the channel.
 */
package com.pingplusplus.android;

import android.content.Intent;

import org.json.JSONObject;

/**
 * A payment channel whose vendor SDK answers through an intent back to the PaymentActivity.
 */
public interface PayChannel {

    void pay(JSONObject credentialData);

    /** @return true when the intent carried this channel's answer */
    boolean handleIntent(Intent intent);

    void destroy();
}

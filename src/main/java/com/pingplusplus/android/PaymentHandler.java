/*
 * Contract for consuming payment return data from an Intent, a PaymentActivity or JSON, and for
 * reporting whether it can handle the data and whether it has finished.
 */
package com.pingplusplus.android;

import android.content.Intent;

import org.json.JSONObject;

public interface PaymentHandler {

    void handleIntent(Intent intent);

    void handleActivity(PaymentActivity activity);

    void handleJson(JSONObject resultJson);

    boolean isFinished();

    boolean canHandle();
}

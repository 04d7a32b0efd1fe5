/*
 * Payment return contract that adds an integer type code to the Intent, activity and JSON handlers
 * but has no canHandle check.
 */
package com.pingplusplus.android;

import android.content.Intent;

import org.json.JSONObject;

public interface PaymentProcessor {

    int getType();

    void handleIntent(Intent intent);

    void handleActivity(PaymentActivity activity);

    void handleJson(JSONObject resultJson);

    boolean isFinished();
}

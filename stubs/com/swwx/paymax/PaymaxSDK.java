/*
 * Stand-in for the Paymax (Lakala) pay SDK's entry point (com.swwx.paymax), which no registry
 * serves: a payment service. pay answers on the main thread as cancelled by the user (4004)
 * unless a test calls answerNextWith first.
 */
package com.swwx.paymax;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class PaymaxSDK {

    private static int nextCode = 4004;
    private static String nextMsg = "用户取消";

    public static void pay(Activity activity, String charge, final PaymaxCallback callback) {
        final PayResult result = new PayResult(nextCode, nextMsg);
        answerNextWith(4004, "用户取消");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onPayFinished(result);
            }
        });
    }

    /** For tests: the next payment ends with this code and message. */
    public static void answerNextWith(int code, String msg) {
        nextCode = code;
        nextMsg = msg;
    }
}

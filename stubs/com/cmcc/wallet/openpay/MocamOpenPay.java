/*
 * Stand-in for the CMCC wallet (和包) open-pay SDK's entry point (com.cmcc.wallet.openpay), which
 * no registry serves: a payment service. pay answers on the main thread as cancelled by the user
 * (-1) unless a test calls answerNextWith first.
 */
package com.cmcc.wallet.openpay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class MocamOpenPay {

    private static int nextCode = -1;
    private static String nextMessage = "用户取消";

    public static void pay(Activity activity, final String data, final MocamOpenPayListener listener) {
        final int code = nextCode;
        final String message = nextMessage;
        answerNextWith(-1, "用户取消");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onMocamPayResponse(code, message, data);
            }
        });
    }

    /** For tests: the next payment ends with this code (0 = paid) and message. */
    public static void answerNextWith(int code, String message) {
        nextCode = code;
        nextMessage = message;
    }
}

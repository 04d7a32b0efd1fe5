/*
 * Stand-in for the Chinaums UnifyPay SDK's UnifyPayPlugin (not served). A payment stand-in: no wallet app
 * is opened and nothing is paid; every request answers "not paid" (code 1000, cancelled) on the main
 * thread.
 */
package com.chinaums.pppay.unify;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class UnifyPayPlugin {
    public static final String CODE_NOT_PAID = "1000";
    private static UnifyPayPlugin instance;
    private static final String resultCode = CODE_NOT_PAID;
    private static final String resultInfo = "not paid";
    private UnifyPayListener listener;

    public static synchronized UnifyPayPlugin getInstance(Activity activity) {
        if (instance == null) {
            instance = new UnifyPayPlugin();
        }
        return instance;
    }

    public UnifyPayPlugin setListener(UnifyPayListener listener) {
        this.listener = listener;
        return this;
    }

    public void sendPayRequest(UnifyPayRequest request) {
        // The request is ignored: nothing reads its payChannel or payData, unlike the real plugin,
        // which starts the payment they describe.
        final UnifyPayListener target = listener;
        if (target == null) {
            return;
        }
        final String code = resultCode;
        final String info = resultInfo;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                target.onResult(code, info);
            }
        });
    }
}

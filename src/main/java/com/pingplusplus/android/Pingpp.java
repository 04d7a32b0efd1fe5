/*
 * Static entry point for payments, and holder of process-wide payment settings. createPayment puts
 * the charge JSON in the intent under EXTRA_CHARGE and starts PaymentActivity for a result. The
 * caller's Activity must therefore match REQUEST_CODE_PAYMENT in onActivityResult to read the
 * answer.
 */
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;

/**
 * Entry point of the payment SDK: {@link #createPayment(Activity, String)} opens
 * {@link PaymentActivity} with the charge, and its answer comes back to the caller's
 * onActivityResult under {@link #REQUEST_CODE_PAYMENT}, with the extras "pay_result",
 * "error_msg" and "extra_msg".
 */
public class Pingpp {

    public static final int REQUEST_CODE_PAYMENT = 0xF1;

    /** Extra of the PaymentActivity intent that carries the charge JSON. */
    public static final String EXTRA_CHARGE = "com.pingplusplus.android.PaymentActivity.CHARGE";

    /** How a CMB wallet payment may run: in the bank's app, in its H5 page, or either. */
    public enum CmbPayMethod {
        APP_ONLY(1), H5_ONLY(2), APP_OR_H5(3);

        /**
         * The numeric value of each method, fixed by its enum constant.
         */
        public final int method;

        CmbPayMethod(int method) {
            this.method = method;
        }
    }

    public static CmbPayMethod cmbPayMethod = CmbPayMethod.APP_OR_H5;

    /** Sends CMB H5 payments to the bank's test environment (cmbEnvTestUrl when set). */
    public static boolean cmbEnvTest = false;

    public static String cmbEnvTestUrl = null;

    public static void createPayment(Activity activity, String data) {
        Intent intent = new Intent(activity, PaymentActivity.class);
        intent.putExtra(EXTRA_CHARGE, data);
        // Returns at once; the outcome arrives later, through the activity's onActivityResult.
        activity.startActivityForResult(intent, REQUEST_CODE_PAYMENT);
    }
}

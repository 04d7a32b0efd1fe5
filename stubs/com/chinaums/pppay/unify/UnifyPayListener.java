/*
 * Stand-in for the Chinaums UnifyPay SDK's UnifyPayListener (not served): told the outcome of a payment.
 */
package com.chinaums.pppay.unify;

public interface UnifyPayListener {
    void onResult(String resultCode, String resultInfo);
}

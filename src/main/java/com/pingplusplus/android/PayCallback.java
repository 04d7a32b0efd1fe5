/*
 * Callback contract through which a finished payment delivers its single PaymentResult.
 */
package com.pingplusplus.android;

public interface PayCallback{
    void onResult(PaymentResult result);
}

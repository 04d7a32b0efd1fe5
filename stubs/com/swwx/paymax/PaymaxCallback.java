/* Stand-in for the Paymax (Lakala) pay SDK's result callback (com.swwx.paymax), which no registry serves. */
package com.swwx.paymax;

public interface PaymaxCallback {
    void onPayFinished(PayResult payResult);
}

/*
 * Turns the Lakala SDK's PayResult code into a status string and sends it to
 * PaymentActivity.onPayResult. A null result is reported as "unknown" with a fixed message.
 */
package com.pingplusplus.android

import com.swwx.paymax.PayResult
import com.swwx.paymax.PaymaxCallback

/**
 * @suppress
 */
class LakalaPayCallback(private var activity: PaymentActivity) : PaymaxCallback {

    override fun onPayFinished(payResult: PayResult?) {
        if (payResult == null) {
            notifyResult("unknown", null);
            return
        }

        PingppLog.d(payResult.toString())

        // Code 2000 maps to "unknown", not success. For example, 4004 gives "cancel", 4202 gives
        // "fail", and an unlisted code such as 4100 gives "unknown".
        var result = when(payResult.code) {
            2000 -> "unknown"
            4001, 4002, 4003, 4005 -> "fail"
            4004 -> "cancel"
            4202, 4301 -> "fail"
            else -> "unknown"
        }
        notifyResult(result, payResult)
    }


    /**
     * With a result, its code as a string is the error code and its toString is the message. With
     * none, the two-argument overload carries a fixed message.
     */
    private fun notifyResult(result: String, payResult: PayResult?) {
        if (payResult != null) {
            activity.onPayResult(result, payResult.code.toString(), payResult.toString())
        } else {
            activity.onPayResult(result, "result from lakala is null")
        }
    }

}

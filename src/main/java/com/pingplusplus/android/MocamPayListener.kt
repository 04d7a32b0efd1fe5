/*
 * Maps the mobile wallet SDK's result code to a payment status. The SDK's data string is forwarded
 * only for the not-installed, needs-upgrade and unlisted-code cases.
 */
package com.pingplusplus.android

import com.cmcc.wallet.openpay.MocamOpenPayListener

/**
 * @suppress
 */
class MocamPayListener (private val paymentActivity: PaymentActivity) : MocamOpenPayListener {
    override fun onMocamPayResponse(code: Int, message: String, data: String) {
        when (code) {
            -2 -> paymentActivity.onPayResult("fail", "cmpay_app_not_installed", data)
            -3 -> paymentActivity.onPayResult("fail", "cmpay_app_need_upgrade", data)
            -1 -> paymentActivity.onPayResult("cancel", "user_cancelled")
            // Success passes no error code or message.
            0 -> paymentActivity.onPayResult("success")
            else -> paymentActivity.onPayResult("unknown", "", data)
        }
    }
}

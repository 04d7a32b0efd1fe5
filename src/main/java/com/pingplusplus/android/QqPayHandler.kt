/*
 * Runs QQ wallet payments through the QQ open API. The constructor gets an IOpenApi for appId
 * using the application context, and keeps the constructing context as hostActivity when it is a
 * PaymentActivity. pay builds a PayApi from the credential and runs it only if checkParams passes.
 * The result comes back when handleIntent gives an intent to openApi, which then calls
 * onOpenResponse. That method logs the response, resets the host's waitStatus and stores errCode
 * in PingppObject. It then finishes the activity registered through setPayActivity, or else
 * reports to hostActivity.onQpayResult.
 */
package com.pingplusplus.android

import android.content.Context
import android.content.Intent
import com.tencent.mobileqq.openpay.api.IOpenApi
import com.tencent.mobileqq.openpay.api.IOpenApiListener
import com.tencent.mobileqq.openpay.api.OpenApiFactory
import com.tencent.mobileqq.openpay.data.base.BaseResponse
import com.tencent.mobileqq.openpay.data.pay.PayApi
import com.tencent.mobileqq.openpay.data.pay.PayResponse
import java.util.Locale
import org.json.JSONObject

/**
 * @suppress
 */
class QqPayHandler(context: Context, private var appId: String) : WalletPayChannel, IOpenApiListener {

    private val openApi: IOpenApi

    private var hostActivity: PaymentActivity? = null
    /**
     * Set only when setPayActivity receives an activity other than the host, and cleared once a
     * response arrives.
     */
    private var currentActivity: PaymentActivity? = null

    init {
        openApi = OpenApiFactory.getInstance(context.applicationContext, appId)

        if (context is PaymentActivity) {
            hostActivity = context
        }
    }


    override fun handleIntent(intent: Intent) {
        openApi.handleIntent(intent, this)
    }

    override fun pay(credentialData: JSONObject) {
        val payApi = PayApi()
        payApi.serialNumber = generateSerialNumber()
        // When no custom scheme is configured, the default is "qwallet" followed by appId; for
        // example, appId "123" gives "qwallet123".
        payApi.callbackScheme = if (PingppObject.getInstance().qpayScheme == null) "qwallet" + appId else PingppObject.getInstance().qpayScheme
        payApi.pubAcc = ""
        payApi.pubAccHint = ""
        // The timestamp is in seconds, not milliseconds.
        payApi.timeStamp = System.currentTimeMillis() / 1000
        payApi.sigType = "HMAC-SHA1"
        // optString gives "" for a missing key, so absent credential fields reach checkParams as
        // empty strings.
        payApi.bargainorId = credentialData.optString("bargainor_id")
        payApi.appId = appId
        payApi.nonce = credentialData.optString("nonce")
        payApi.sig = credentialData.optString("sign")
        payApi.tokenId = credentialData.optString("token_id")
        // When the check fails, nothing is sent and no result is reported.
        if (payApi.checkParams()) {
            openApi.execApi(payApi)
        }
    }

    override fun setPayActivity(payActivity: PaymentActivity) {
        // Compared with equals. Passing the host itself changes nothing, so currentActivity keeps
        // its earlier value.
        if (payActivity != hostActivity) {
            PingppLog.log("payActivity not equals paymentActivity")
            currentActivity = payActivity
        }
    }

    override fun isQqInstalled(): Boolean {
        return openApi.isMobileQQInstalled()
    }

    override fun isApiSupported(): Boolean {
        return openApi.isMobileQQSupportApi("pay")
    }

    private fun generateSerialNumber(): String {
        // The millisecond time is followed by a four-digit random number; for example, 1234 ms and
        // 4321 give "12344321".
        return String.format(Locale.ENGLISH, "%d%d", System.currentTimeMillis(), PingppHttp.randomInt(1000, 9999))
    }

    override fun onOpenResponse(baseResp: BaseResponse) {

        // These defaults are what gets reported when the response is not a PayResponse.
        var msg = ""
        var errCode = 0
        var isSuccess = false
        var respInfo = "response is not PayResponse."

        if (baseResp is PayResponse) {
            //支付API返回的数据
            val log = StringBuilder()
            log.append(" apiName:").append(baseResp.apiName)
                    .append(" serialnumber:").append(baseResp.serialNumber)
                    .append(" isSucess:").append(baseResp.isSuccess)
                    .append(" retCode:").append(baseResp.retCode)
                    .append(" retMsg:").append(baseResp.retMsg)

            msg = baseResp.retMsg
            errCode = baseResp.retCode
            isSuccess = baseResp.isSuccess

            // Transaction details are logged only for a successful payment that was not paid by
            // WeChat.
            if (baseResp.isSuccess && !baseResp.isPayByWeChat) {
                log.append(" transactionId:").append(baseResp.transactionId)
                        .append(" payTime:").append(baseResp.payTime)
                        .append(" callbackUrl:").append(baseResp.callbackUrl)
                        .append(" totalFee:").append(baseResp.totalFee)
                        .append(" spData:").append(baseResp.spData)
            }
            respInfo = log.toString()
        }

        PingppLog.d(respInfo)

        // The handler must have been constructed with a PaymentActivity context, because
        // hostActivity is dereferenced here and below.
        hostActivity!!.waitStatus = 0
        PingppObject.getInstance().qpayErrCode = errCode

        // When another activity was registered, that activity is finished instead of calling
        // onQpayResult. The error code is still stored in PingppObject either way.
        if (currentActivity != null) {
            currentActivity!!.finish()
            currentActivity = null
        } else {
            hostActivity!!.onQpayResult(isSuccess, msg, errCode)
        }
    }
}

/*
 * Passes a payment credential to the CMB SDK and reports the outcome to the owning
 * PaymentActivity. pay() checks the credential step by step and returns at the first failure with
 * a fail/invalid_credential result. When every check passes it creates the SDK instance, stores it
 * in cmbApi and sends a "pay" request. handleIntent needs that stored instance to route the
 * returning intent back into onResp, so pay must run first. onResp turns the SDK response code
 * into a status for the activity.
 */
package com.pingplusplus.android

import android.content.Intent
import cmbapi.CMBApi
import cmbapi.CMBApiFactory
import cmbapi.CMBEventHandler
import cmbapi.CMBRequest
import cmbapi.CMBResponse
import java.net.URLEncoder
import org.json.JSONException
import org.json.JSONObject

/**
 * Every outcome goes to payActivity.onPayResult. The class is also the SDK's event handler, so the
 * SDK calls onResp on this same object.
 */
class CmbPayHandler(private var payActivity: PaymentActivity) : PayChannel, CMBEventHandler {

    /**
     * Stays null until pay passes validation and creates the SDK instance. While it is null,
     * handleIntent returns false.
     */
    private var cmbApi: CMBApi? = null

    override fun destroy() {
        CMBApiFactory.destroyCMBAPI()
    }

    override fun pay(credentialData: JSONObject) {
        val channelVersion = credentialData.optString("channelVersion")
                ?: return payActivity.onPayResult("fail", "invalid_credential", "字段 channelVersion 不存在")

        // Only the exact string "2.0" is accepted, and any other value is rejected before the
        // request JSON is read.
        if (channelVersion != "2.0") {
            return payActivity.onPayResult("fail", "invalid_credential", "仅支持招行 2.0 版本")
        }

        val jsonRequestData = credentialData.getString("jsonRequestData")

        val jsonObjectReq: JSONObject
        try {
            jsonObjectReq = JSONObject(jsonRequestData)
        } catch (e: JSONException) {
            return payActivity.onPayResult("fail", "invalid_credential", "jsonRequestData 不是 JSON 字符串")
        }

        // 提取 appID
        if (!jsonObjectReq.has("reqData")
                || jsonObjectReq.get("reqData") !is JSONObject
                ) {
            return payActivity.onPayResult("fail", "invalid_credential", "jsonRequestData[reqData] " +
                    "不存在或不是 key-value 键值对")
        }
        val reqObj = jsonObjectReq.getJSONObject("reqData")
        // Both keys must be present because the app id is built from them. For example, branchNo
        // "0755" and merchantNo "000123" give appId "0755000123".
        if (!reqObj.has("branchNo") || !reqObj.has("merchantNo")) {
            return payActivity.onPayResult("fail", "invalid_credential", "jsonRequestData[reqData] " +
                    "不包含 branchNo 或 merchantNo 字段")
        }
        val appId = reqObj.getString("branchNo") + reqObj.getString("merchantNo")

        cmbApi = CMBApiFactory.createCMBAPI(payActivity, appId)

        // The original string is encoded, not the parsed object, so the request carries exactly
        // what the credential held, as a form value inside "charset=utf-8&jsonRequestData=...".
        val encodedReq = URLEncoder.encode(jsonRequestData, "utf-8")

        val cmbReq = CMBRequest()
        cmbReq.requestData = "charset=utf-8&jsonRequestData=$encodedReq"

        PingppLog.d("Pingpp.cmbPayMethod: ${Pingpp.cmbPayMethod}; .method: ${Pingpp.cmbPayMethod.method}")
        // 支持 「不支持 H5 页面进行支付」
        if (Pingpp.cmbPayMethod.method and Pingpp.CmbPayMethod.APP_ONLY.method == Pingpp.CmbPayMethod.APP_ONLY.method) {
            cmbReq.CMBJumpAppUrl = "cmbmobilebank://CMBLS/FunctionJump?action=gofuncid&funcid=200013&serverid=CMBEUserPay&requesttype=post&cmb_app_trans_parms_start=here"
        }
        // 支持 「不支持登记&校验过的 APP 进行支付」
        if (Pingpp.cmbPayMethod.method and Pingpp.CmbPayMethod.H5_ONLY.method == Pingpp.CmbPayMethod.H5_ONLY.method) {
            // Uses the production URL unless cmbEnvTest is on. In test mode, cmbEnvTestUrl wins
            // when it is set, otherwise the built-in test address is used.
            if (!Pingpp.cmbEnvTest) cmbReq.CMBH5Url = "https://netpay.cmbchina.com/netpayment/BaseHttp.dll?H5PayJsonSDK"
            else if (Pingpp.cmbEnvTestUrl == null) cmbReq.CMBH5Url = "http://121.15.180.66:801/netpayment/BaseHttp.dll?H5PayJsonSDK"
            else cmbReq.CMBH5Url = Pingpp.cmbEnvTestUrl
            cmbReq.isShowNavigationBar = true
        }
        cmbReq.method = "pay"
        // The send result is only logged. The payment outcome arrives later, through handleIntent
        // and then onResp.
        val sendResult = cmbApi!!.sendReq(cmbReq)
        PingppLog.d("CMBApi.sendReq: $sendResult")
    }

    override fun handleIntent(intent: Intent?): Boolean {
        // Short-circuits to false for a null intent, or before pay has created cmbApi.
        return intent != null && (cmbApi != null && cmbApi!!.handleIntent(intent, this))
    }

    override fun onResp(resp: CMBResponse) {
        // SUCCESS 0 固定为支付成功
        // USERCANCLE 8 固定为用户取消
        // EXCEPTION -1 固定为错误
        // TOKENEXCEPTION -2 固定为错误
        val obj = JSONObject()
        obj.put("respCode", resp.respCode)
        obj.put("respMsg", resp.respMsg)
        val resultMsg = obj.toString()

        // Code 0 is success, -1 and -2 are channel failures and 8 is a user cancel. Codes 9 and -3
        // are listed, but they give the same unknown result as every other code.
        when (resp.respCode) {
            0 -> payActivity.onPayResult("success", "", resultMsg)
            -1, -2 -> payActivity.onPayResult("fail", "channel_returns_fail", resultMsg)
            8 -> payActivity.onPayResult("cancel", "user_cancelled", resultMsg)
            9, -3 -> payActivity.onPayResult("unknown", "unknown", resultMsg)
            else -> payActivity.onPayResult("unknown", "unknown", resultMsg)
        }
    }
}

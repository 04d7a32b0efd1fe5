/*
 * Stand-in for the QQ wallet open-pay SDK's factory (com.tencent.mobileqq.openpay), which no
 * registry serves: a payment service. Its IOpenApi plays an installed QQ that answers every
 * payment as cancelled by the user (retCode -1) unless a test calls answerNextWith first.
 */
package com.tencent.mobileqq.openpay.api;

import android.content.Context;

public class OpenApiFactory {

    static int nextRetCode = -1;
    static String nextRetMsg = "用户取消";

    public static IOpenApi getInstance(Context context, String appId) {
        return new IOpenApi(context, appId);
    }

    /** For tests: QQ answers the next payment with this code (0 = paid) and message. */
    public static void answerNextWith(int retCode, String retMsg) {
        nextRetCode = retCode;
        nextRetMsg = retMsg;
    }
}

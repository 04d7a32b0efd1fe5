/*
 * Stand-in for the QQ wallet open-pay SDK's API (com.tencent.mobileqq.openpay), which no registry
 * serves. execApi plays QQ: it answers through the pay request's callback scheme with an intent
 * (as QQ returns to the app); handleIntent reads that answer into a PayResponse.
 */
package com.tencent.mobileqq.openpay.api;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.tencent.mobileqq.openpay.data.pay.PayApi;
import com.tencent.mobileqq.openpay.data.pay.PayResponse;

public class IOpenApi {

    private static final String EXTRA_RET_CODE = "openpay.retCode";
    private static final String EXTRA_RET_MSG = "openpay.retMsg";
    private static final String EXTRA_SERIAL = "openpay.serialNumber";

    private final Context context;
    private final String appId;

    IOpenApi(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    public boolean isMobileQQInstalled() {
        return true;
    }

    public boolean isMobileQQSupportApi(String api) {
        return "pay".equals(api);
    }

    public boolean execApi(PayApi payApi) {
        if (!payApi.checkParams() || !appId.equals(payApi.appId)) {
            return false;
        }
        Intent answer = new Intent(Intent.ACTION_VIEW, Uri.parse(payApi.callbackScheme + "://pay"));
        answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        answer.putExtra(EXTRA_RET_CODE, OpenApiFactory.nextRetCode);
        answer.putExtra(EXTRA_RET_MSG, OpenApiFactory.nextRetMsg);
        answer.putExtra(EXTRA_SERIAL, payApi.serialNumber);
        OpenApiFactory.answerNextWith(-1, "用户取消");
        context.startActivity(answer);
        return true;
    }

    public boolean handleIntent(Intent intent, IOpenApiListener listener) {
        if (intent == null || !intent.hasExtra(EXTRA_RET_CODE)) {
            return false;
        }
        PayResponse response = new PayResponse();
        response.apiName = "pay";
        response.serialNumber = intent.getStringExtra(EXTRA_SERIAL);
        response.retCode = intent.getIntExtra(EXTRA_RET_CODE, -1);
        response.retMsg = intent.getStringExtra(EXTRA_RET_MSG);
        listener.onOpenResponse(response);
        return true;
    }
}

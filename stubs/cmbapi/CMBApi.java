/*
 * Stand-in for the CMB pay SDK's API object (package cmbapi), which no registry serves. sendReq
 * plays the bank: it answers by starting the calling activity again with the answer in the
 * intent, as the bank app returns; handleIntent reads that answer into a CMBResponse.
 */
package cmbapi;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

public class CMBApi {

    static final String ACTION_PAY_RESULT = "cmbapi.action.PAY_RESULT";
    static final String EXTRA_RESP_CODE = "cmbapi.respCode";
    static final String EXTRA_RESP_MSG = "cmbapi.respMsg";

    private final Activity activity;
    private final String appId;

    CMBApi(Activity activity, String appId) {
        this.activity = activity;
        this.appId = appId;
    }

    public boolean sendReq(CMBRequest request) {
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(request.method) || TextUtils.isEmpty(request.requestData)) {
            return false;
        }
        Intent answer = new Intent(ACTION_PAY_RESULT);
        answer.setClass(activity, activity.getClass());
        answer.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        answer.putExtra(EXTRA_RESP_CODE, CMBApiFactory.nextRespCode);
        answer.putExtra(EXTRA_RESP_MSG, CMBApiFactory.nextRespMsg);
        CMBApiFactory.answerNextWith(8, "用户取消");
        activity.startActivity(answer);
        return true;
    }

    public boolean handleIntent(Intent intent, CMBEventHandler handler) {
        if (!intent.hasExtra(EXTRA_RESP_CODE)) {
            return false;
        }
        CMBResponse response = new CMBResponse();
        response.respCode = intent.getIntExtra(EXTRA_RESP_CODE, -1);
        response.respMsg = intent.getStringExtra(EXTRA_RESP_MSG);
        handler.onResp(response);
        return true;
    }
}

/*
 * Stand-in for the CMB (China Merchants Bank) pay SDK's factory (package cmbapi), which no
 * registry serves: a bank service. Its CMBApi answers every payment as cancelled by the user
 * (respCode 8) unless a test calls answerNextWith first.
 */
package cmbapi;

import android.app.Activity;

public class CMBApiFactory {

    private static CMBApi api;

    static int nextRespCode = 8;
    static String nextRespMsg = "用户取消";

    public static CMBApi createCMBAPI(Activity activity, String appId) {
        api = new CMBApi(activity, appId);
        return api;
    }

    public static void destroyCMBAPI() {
        api = null;
    }

    /** For tests: the bank answers the next payment with this code and message. */
    public static void answerNextWith(int respCode, String respMsg) {
        nextRespCode = respCode;
        nextRespMsg = respMsg;
    }
}

/*
 * Builds a WeChat mini-program launch request from the public fields and passes it to the WeChat
 * SDK. Set all four fields before calling sendReq, because it reads them only at call time.
 */
package com.veltanex.leyou_odp.feas.tools;

import android.app.Activity;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Opens a WeChat mini program: set appId, userName (the program's original id), path and
 * miniprogramType ("0" release, "1" test, "2" preview), then sendReq.
 */
public class WXLaunchMiniUtil {

    public String appId;
    public String userName;
    public String path;
    public String miniprogramType = "0";

    private final Activity activity;

    public WXLaunchMiniUtil(Activity activity) {
        this.activity = activity;
    }

    public void sendReq() {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, appId);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName;
        req.path = path;
        int type;
        // miniprogramType is text, so anything that is not a whole number falls back to the
        // release type instead of throwing. That includes null, for which Integer.parseInt also
        // throws NumberFormatException. "1" parses to 1 and is passed on unchanged.
        try {
            type = Integer.parseInt(miniprogramType);
        } catch (NumberFormatException e) {
            type = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        }
        req.miniprogramType = type;
        api.sendReq(req);
    }
}

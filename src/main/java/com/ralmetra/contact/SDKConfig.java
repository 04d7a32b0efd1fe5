/*
 * Holds the SDK's shared names: fixed keys and command strings such as action, param, function,
 * openWebView and takePhoto, a version string, and a no-network message. It also holds mutable
 * static fields for credentials and request details, each a single copy shared by every caller.
 */
package com.ralmetra.contact;

public class SDKConfig {
    /**
     * A fully qualified class name kept as plain text, so the compiler does not check it; any
     * lookup by this name fails at run time if the class is absent.
     */
    public static final String FACR_CLASS = "com.ccb.identityverify.controller.IdentityVerifyController";
    public static final String ACTION = "action";
    public static final String PARAM = "param";
    public static final String SCN_ID = "ScnId";
    public static final String PD_ID = "PdId";
    public static final String EVENT_ID = "eventID";
    /**
     * These are not final and start as null, unlike appId, appKey and secretKey, which start as
     * empty strings, so code reading them must handle null.
     */
    public static String requestParams;
    public static String responseCode;
    public static String configValue;
    public static String requestTimeCost;
    public static String responseBody;
    public static String requestUrl;
    public static String appId = "";
    public static String appKey = "";
    public static String secretKey = "";
    public static final String ANDROID = "android";
    public static final String SDK_VERSION = "Android-SDK-1.5.3";
    public static final String FUNCTION = "function";

    public static final String FACE_IDENTIFY = "faceIdentify";
    public static final String FACE_IDENTIFY_WITH_CST_ID = "faceIdentifyWithCstId";


    public static final String USER_DATA = "userData";

    public static final String NETWORK_UNAVAILABLE_MSG = "当前网络不可用";
    public static final String BACK_GROUND_COLOR = "back_groundColor";

    public static final String NOTIFY_FRONT = "NotifyFront";

    public static final String OPEN_WEB_VIEW = "openWebView";
    public static final String INVOKE = "invoke";

    public static final String SHOW_TOAST = "showToast";

    public static final String SET_STATUS_BAR_COLOR = "setStatusBarColor";

    public static final String USE_OTHER_SDK = "useOtherSDK";
    public static final String TAKE_PHOTO = "takePhoto";

    public static final String GET_SDK_VERSION = "getSDKVersion";

    public static final String SEND = "send";
    public static final String CLOSE_WEB_VIEW = "closeWebView";
}

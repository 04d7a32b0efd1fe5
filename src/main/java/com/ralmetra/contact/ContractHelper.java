/*
 * Keeps the contract-signing state shared across the app in static fields: loaded page ids, extra
 * parameters, the URL list, and the upload callback. loadContractUrl is the one path written out
 * in Java. It searches the URL list for the product and function id pair, then tags and loads the
 * matching page in the given web view. If nothing matches, it toasts the user and closes the
 * activity. Every other method passes its arguments to JniLib1585729454 with a fixed index and
 * returns or casts what comes back.
 */
package com.ralmetra.contact;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.ValueCallback;

import com.bangcle.andJni.JniLib1585729454;
import com.ralmetra.api.SDKInitListener;
import com.ralmetra.entity.URLInf;
import com.ralmetra.ui.views.CloudWebView;
import com.ralmetra.util.ToastUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ContractHelper {

    /**
     * Each page id is stored as both key and value. loadContractUrl adds entries, and nothing
     * shown here removes them, so the map grows with every distinct page loaded.
     */
    public static Map pageIds = new HashMap();
    public static Map extraParams;

    private static Context appContext;
    private static SDKInitListener initListener;
    private static List<URLInf> urlInfos;

    private static Intent intent;
    private static ValueCallback<Uri[]> uploadCallback;
    public static Map cache = new HashMap();

    /**
     * Returns the URL that was loaded, or null. When urlInfos is null it returns null without a
     * toast or finishing the activity. An empty list or no match shows a toast and finishes the
     * activity.
     */
    public static String loadContractUrl(Activity activity, String pdId, String fcnId, CloudWebView webView) {
        if (urlInfos == null) {
            return null;
        }
        String message;
        if (urlInfos.size() != 0) {
            URLInf match = null;
            Iterator<URLInf> iterator = urlInfos.iterator();
            while (iterator.hasNext()) {
                URLInf inf = iterator.next();
                String infPdId = inf.getPdId();
                String infFcnId = inf.getFcnId();
                // The first entry that matches wins. Stored ids are trimmed but the caller's ids
                // are not, so a stored " P1 " matches "P1" while a passed "P1 " never matches. A
                // null pdId can never match, because equals(null) is false.
                if (!TextUtils.isEmpty(infPdId) && !TextUtils.isEmpty(fcnId) && !TextUtils.isEmpty(infFcnId)
                        && infPdId.trim().equals(pdId) && infFcnId.trim().equals(fcnId)) {
                    match = inf;
                    break;
                }
            }
            if (match != null) {
                String url = match.getURL();
                // The page id is plain concatenation, so pdId "P1" with fcnId "F2" gives "P1F2".
                // pdId cannot be null here, because it just matched.
                String pageId = pdId.concat(fcnId);
                // The page id is set on the view before loadUrl starts, so the page being loaded
                // already carries it.
                webView.setPageId(pageId);
                pageIds.put(pageId, pageId);
                webView.loadUrl(url);
                return url;
            }
            // Two different messages separate "no matching product" from "list is empty".
            message = "\u672a\u627e\u5230\u7b7e\u7ea6\u4ea7\u54c1";
        } else {
            message = "\u7b7e\u7ea6\u4ea7\u54c1\u4e3a\u7a7a";
        }
        ToastUtil.show(activity, message);
        activity.finish();
        return null;
    }

    // The following bodies run in native code, selected by the trailing index.
    public static void release() {
        JniLib1585729454.cV(51);
    }

    public static void init(Context appContext, String pdId, String fcnId, String pageId, String url, String extra, SDKInitListener listener) {
        JniLib1585729454.cV(appContext, pdId, fcnId, pageId, url, extra, listener, 52);
    }

    public static void openContract(Context context, String pdId, String fcnId, Map extraParams, String url) {
        JniLib1585729454.cV(context, pdId, fcnId, extraParams, url, 53);
    }

    public static void setUploadCallback(ValueCallback<Uri[]> valueCallback) {
        JniLib1585729454.cV(valueCallback, 54);
    }

    public static void setPendingIntent(String pdId, String fcnId, Map extraParams, Intent intent) {
        JniLib1585729454.cV(pdId, fcnId, extraParams, intent, 55);
    }

    public static void setUrlInfos(List<URLInf> list) {
        JniLib1585729454.cV(list, 56);
    }

    public static void setExtraMap(Map map) {
        JniLib1585729454.cV(map, 57);
    }

    /**
     * The getters below cast whatever the native call returns, so a value of another type fails
     * with ClassCastException at the cast.
     */
    public static boolean isValid(Context appContext, String pdId, String fcnId) {
        return JniLib1585729454.cZ(appContext, pdId, fcnId, 58);
    }

    public static Map getExtraParams() {
        return (Map) JniLib1585729454.cL(59);
    }

    public static SDKInitListener getInitListener() {
        return (SDKInitListener) JniLib1585729454.cL(60);
    }

    public static Context getAppContext() {
        return (Context) JniLib1585729454.cL(61);
    }

    public static void startContract(Context context, String pdId, String fcnId, Map extraParams, String url) {
        JniLib1585729454.cV(context, pdId, fcnId, extraParams, url, 62);
    }

    public static ValueCallback<Uri[]> getUploadCallback() {
        return (ValueCallback<Uri[]>) JniLib1585729454.cL(63);
    }

}

/*
 * Thin static layer over CloudJsHelper, called by the web activity and CloudObject. Result
 * building, dialogs and image helpers forward unchanged. takePhoto and faceIdentify wrap the
 * page's ResultCallback in the SDK callback types cobp_nseilw and cobp_ftvfxor, whose result
 * strings are passed straight back to the page. takePhoto also leaves the callback in
 * imageResultCallback.
 */
package com.ralmetra.ui.h5.js;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.ralmetra.bridge.callback.ResultCallback;
import com.ralmetra.f.b.cobp_ftvfxor;
import com.ralmetra.ui.activity.BaseWebViewActivity;
import com.ralmetra.ui.views.CloudWebView;

import java.io.IOException;
import java.io.InputStream;

/**
 * The H5 helpers under the names the web activity uses; each is the {@link CloudJsHelper} member of
 * the same parameters (the result string, the photo chooser and the face check run in its packed code).
 */
public class H5Utils {

    /**
     * Receives the picture chosen after takePhoto, as the page's result string.
     */
    public static ResultCallback imageResultCallback;

    /**
     * Result string of a closed page: return code and text, page URL and callback URL.
     */
    public static String buildResult(String code, String msg, String pageUrl, String callbackUrl) {
        return CloudJsHelper.nativeString(code, msg, pageUrl, callbackUrl);
    }

    /**
     * Asks whether to close the page; on confirm reports the close (SDK0000013, or SDK0000009 with the
     * URLs when a callback URL is known) and finishes the activity.
     */
    public static void showCloseDialog(BaseWebViewActivity activity, CloudWebView webView, String msg, String pageUrl, String callbackUrl) {
        CloudJsHelper.showConfirmDialog(activity, webView, msg, pageUrl, callbackUrl);
    }

    public static void showPermissionDialog(BaseWebViewActivity activity, String msg) {
        CloudJsHelper.showDialog(activity, msg);
    }

    /**
     * Lets the user take or pick a picture; its result goes to callback.
     */
    public static void takePhoto(BaseWebViewActivity activity, final ResultCallback callback) {
        // Kept in a static field too, so code outside this call can reach the page's callback when
        // the picture result arrives; each takePhoto replaces the one before.
        imageResultCallback = callback;
        // The adapter only relays the string; callback is final so the anonymous class can capture
        // it.
        CloudJsHelper.nativeCallWithResult(activity, new com.ralmetra.f.a.a.cobp_nseilw() {
            @Override
            public void onResult(String result) {
                callback.onResult(result);
            }
        });
    }

    /**
     * Face check of the page's action ("faceIdentify" or "faceIdentifyWithCstId") with its params;
     * the result string goes to callback.
     */
    public static void faceIdentify(BaseWebViewActivity activity, String action, String param, final ResultCallback callback) {
        // Nothing is stored for face checks; the adapter alone carries the page's callback until
        // the result comes.
        CloudJsHelper.nativeCallWithListener(activity, action, param, new cobp_ftvfxor() {
            @Override
            public void cobp_d32of(String result) {
                callback.onResult(result);
            }
        });
    }

    /**
     * Failures while reading the image at uri reach the caller as IOException.
     */
    public static byte[] compressImage(Context context, Uri uri, int compressSize) throws IOException {
        return CloudJsHelper.compressImage(context, uri, compressSize);
    }

    /**
     * Forwards to CloudJsHelper.readImageBounds, which has a different name but the same
     * parameters.
     */
    public static BitmapFactory.Options getImageOptions(InputStream inputStream) {
        return CloudJsHelper.readImageBounds(inputStream);
    }
}

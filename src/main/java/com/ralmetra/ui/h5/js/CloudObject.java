/*
 * Bridge handler that parses the page's JSON message and dispatches on its action to the hosting
 * BaseWebViewActivity. Every call first stores the answer callback in the static callBackFunction,
 * so results that arrive later reach the page's latest caller. Photo and face actions run at once
 * only when checkPermissions returns true; closeWebView runs without a check. Any other action is
 * ignored and gets no answer.
 */
package com.ralmetra.ui.h5.js;

import android.Manifest;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralmetra.bridge.callback.ResultCallback;
import com.ralmetra.bridge.core.handler.BridgeHandler;
import com.ralmetra.contact.SDKConfig;
import com.ralmetra.ui.activity.BaseWebViewActivity;
import com.ralmetra.ui.views.CloudWebView;

/**
 * Default bridge handler of a CloudWebView: takes the page's message {"action": ..., "param": ...}
 * and keeps its answer callback for the results that come later (picture, face check). Handles the
 * actions whose work is in the web activity: takePhoto and the face checks (after the camera and
 * storage permissions, see BaseWebViewActivity.onRequestPermissionsResult) and closeWebView.
 */
public class CloudObject implements BridgeHandler {

    /**
     * The camera and storage permissions that photo and face actions both require.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Answer callback of the page's latest call.
     */
    public static ResultCallback callBackFunction;
    /**
     * Largest size, in KB, of a picture sent to the page.
     */
    public static int mImgSize = 200;

    private final Context context;
    private final CloudWebView webView;

    public CloudObject(Context context, CloudWebView webView) {
        this.context = context;
        this.webView = webView;
    }

    @Override
    public void handler(String data, ResultCallback function) {
        // Stored before any check, so even a message that is dropped or unknown replaces the
        // previous callback.
        callBackFunction = function;
        // Outside a BaseWebViewActivity no action can run, so the message is dropped once its
        // callback has been kept.
        if (!(context instanceof BaseWebViewActivity)) {
            return;
        }
        BaseWebViewActivity activity = (BaseWebViewActivity) context;
        // fastjson returns null for null or empty text, and such a message is ignored; malformed
        // text throws instead.
        JSONObject message = JSON.parseObject(data);
        if (message == null) {
            return;
        }
        String action = message.getString(SDKConfig.ACTION);
        String param = message.getString(SDKConfig.PARAM);
        if (SDKConfig.TAKE_PHOTO.equals(action)) {
            // When checkPermissions returns false nothing runs now; the action and param it was
            // given are what a later permission result has to go on.
            if (activity.checkPermissions(activity, action, 200, param, PERMISSIONS)) {
                H5Utils.takePhoto(activity, function);
            }
        } else if (SDKConfig.FACE_IDENTIFY.equals(action) || SDKConfig.FACE_IDENTIFY_WITH_CST_ID.equals(action)) {
            // Both face actions share this path; faceIdentify receives the action to tell them
            // apart.
            if (activity.checkPermissions(activity, action, 300, param, PERMISSIONS)) {
                H5Utils.faceIdentify(activity, action, param, function);
            }
        } else if (SDKConfig.CLOSE_WEB_VIEW.equals(action)) {
            // Closing sends no answer through function.
            activity.onClosePage();
        }
    }
}

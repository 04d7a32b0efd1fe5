/*
 * Hosts an H5 page in a custom web view. onCreate reads the product id, scene id and close-button
 * color from the launching intent, builds the loading animation and close controls, then
 * initConfig has ContactManager load the page and keeps the returned URL so the error page can
 * reload it. onPageInfo records the current page URL and callback URL. The back key, close
 * controls and error-page close use those URLs, together with the back and close flags from
 * AppConfig, to choose between finishing at once (reporting a result to the SDK listener) and
 * showing a confirmation dialog. Permission requests remember an action so the permission result
 * can resume photo capture or face identification. Picked or captured images are encoded on a
 * worker thread and posted back through a Handler to H5Utils.imageResultCallback.
 */
package com.ralmetra.ui.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ralmetra.R;
import com.ralmetra.api.SDKInitListener;
import com.ralmetra.bridge.callback.H5ResultListener;
import com.ralmetra.bridge.callback.ResultCallback;
import com.ralmetra.bridge.core.handler.BridgeHandler;
import com.ralmetra.config.AppConfig;
import com.ralmetra.contact.ContactManager;
import com.ralmetra.entity.ReGroupMsg;
import com.ralmetra.ui.h5.js.CloudJsHelper;
import com.ralmetra.ui.h5.js.CloudObject;
import com.ralmetra.ui.h5.js.H5Utils;
import com.ralmetra.ui.h5.js.WebPageListener;
import com.ralmetra.util.StringUtil;
import com.ralmetra.util.ToastUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import codec.base64.util.Base64Util;
import json.core.model.Json;
import json.core.model.JsonObject;

/**
 * Registered as its own click listener for the close controls, as the web page listener that
 * receives page info and close requests, and as the H5 result listener that returns a result to
 * the caller.
 */
public class BaseWebViewActivity extends Activity implements WebPageListener, View.OnClickListener, H5ResultListener {

    private com.ralmetra.ui.views.CloudWebView webView;
    public static Map<Integer, Map<String, BridgeHandler>> methodCache = new HashMap<>();
    public static int counter = 0;
    private String backgroundColor;
    private String pdId;
    private String scnId;
    private android.widget.FrameLayout webViewLayout;
    private android.widget.Button errorCloseButton;
    private android.widget.Button closeButton;
    private android.widget.Button refreshButton;
    private android.widget.ImageView closeImageView;
    private android.widget.RelativeLayout errorPageView;
    private String closeFlag;
    private String backFlag;
    private AnimationDrawable loadingAnimation;
    private RelativeLayout loadingLayout;
    /**
     * Created in onCreate without an explicit Looper, so it delivers messages on that thread;
     * loadImageFromUri's worker thread hands its JSON through it.
     */
    private  Handler handler;
    /**
     * Set by onPageInfo; an empty value selects the user-closed result code and empty URL
     * arguments on the close paths.
     */
    private String callbackUrl;
    /**
     * Saved together with permissionParam by checkPermissions so onRequestPermissionsResult knows
     * which feature to resume; that method dereferences it, so checkPermissions must have run
     * first.
     */
    private String permissionAction;
    private String permissionParam;
    private boolean flag;
    private String pageUrl;
    private AppConfig appConfig;

    SDKInitListener sdkListener;

    protected Button getCloseButton() {
        return closeButton;
    }

    protected ImageView getCloseIView() {
        return closeImageView;
    }

    protected WebSettings getWebSettings() {
        return webView.getSettings();
    }

    protected FrameLayout getWebViewLayout() {
        return webViewLayout;
    }

    public RelativeLayout getErrorPageLayout() {
        return errorPageView;
    }
    /**
     * Returned by ContactManager.loadPage in initConfig; the refresh button ignores clicks while
     * it is empty.
     */
    private String loadUrl;//h5页面的url

    /**
     * The layout is inflated without a parent, so this method does not attach it anywhere;
     * getErrorPageLayout exposes it. Both buttons must be looked up before the listener setters
     * run, because those setters dereference them.
     */
    private void inflateErrorPage(int errorPageId) {
        LayoutInflater inflater = LayoutInflater.from(this);
        errorPageView = (RelativeLayout) inflater.inflate(errorPageId, null, false);
        refreshButton = errorPageView.findViewById(R.id.cobp_error_page_btn_refresh);
        errorCloseButton = errorPageView.findViewById(R.id.cobp_error_page_btn_cls);
        setErrorCloseListener();
        setRefreshListener();
    }

    private void setErrorCloseListener() {
        errorCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // AppConfig is read again on each click, so a close flag that changes after launch
                // still takes effect.
                appConfig = AppConfig.getInstance();
                closeFlag = appConfig.getCloseFlag();
                if (!StringUtil.isEmpty(closeFlag)) {
                    // With flag "1" the page closes without a dialog. A missing callback URL
                    // reports SDK0000013 with empty URLs; otherwise SDK0000009 is reported with
                    // the page and callback URLs.
                    if (closeFlag.equals("1")) {
                        if (sdkListener != null) {
                            if (TextUtils.isEmpty(callbackUrl)) {
                                String backRslt = H5Utils.buildResult("SDK0000013", "用户主动关闭了页面","","");;
                                sdkListener.onReceiveH5Result(backRslt);
                            } else {
                                String backRslt = H5Utils.buildResult("SDK0000009", "网络连接异常", pageUrl, callbackUrl);
                                sdkListener.onReceiveH5Result(backRslt);
                            }
                        }
                        // The return skips the confirmation dialog, which is the path for any flag
                        // other than "1", including an empty one.
                        finish();
                        return;
                    }
                }
                H5Utils
                        .showCloseDialog(BaseWebViewActivity.this, webView,
                                "关闭页面会导致当前输入的信息丢失，\n是否确认关闭？", pageUrl, callbackUrl);
            }
        });
    }

    private void setRefreshListener() {
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtil.isEmpty(loadUrl)) {
                    return;
                }
                // Hides the error page and reloads the last URL from initConfig, restarting the
                // spinner while it loads.
                errorPageView.clearAnimation();
                errorPageView.setVisibility(View.GONE);
                webView.loadUrl(loadUrl);
                showLoading();
            }
        });
    }




    /**
     * Uses views and the animation assigned in onCreate, so calling it before onCreate has run
     * would throw a NullPointerException.
     */
    public void showLoading() {
        loadingAnimation.start();
        loadingLayout.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        loadingAnimation.stop();
        loadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void onH5Result(String backRslt) {
        // The result string travels under the extra "PARAMS" with result code 4, and the activity
        // then finishes.
        Intent intent = new Intent();
        intent.putExtra("PARAMS", backRslt);
        setResult(4, intent);
        finish();
    }

    public boolean checkPermissions(Context context, String action, int requestCode, String params, String... permissions) {
        // A null array returns false before the action and parameter are recorded.
        if (permissions == null) {
            return false;
        }
        permissionAction = action;
        permissionParam = params;
        // Starts true, so below API 23 the method reports every permission as granted without
        // asking.
        boolean isAllGranted = true;
        // 版本判断。6.0 (API level 23)以下不需要进行动态权限申请
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            // 所有需要申请的权限是否已授权
            isAllGranted = isPermissionAllGranted(context, permissions);
            // When this returns false a request is already pending; its outcome arrives in
            // onRequestPermissionsResult with the same requestCode.
            if (!isAllGranted) {
                // 申请权限
                requestPermissions(permissions, requestCode);
            }
        }
        return isAllGranted;
    }

    /**
     *  判断是否已授予所有权限
     */
    @TargetApi(Build.VERSION_CODES.M)
    private boolean isPermissionAllGranted(Context context, String... permission) {
        // Checks every entry without stopping early; an empty array yields true.
        boolean isAllGranted = true;
        for (int i = 0; i < permission.length; i++) {
            int result = ContextCompat.checkSelfPermission(context, permission[i]);
            if (result != PackageManager.PERMISSION_GRANTED) {
                isAllGranted = false;
            }
        }
        return isAllGranted;
    }

    private void showCameraPermissionTip() {
        H5Utils.showPermissionDialog(BaseWebViewActivity.this,
                "请设置相机、存储权限,以正常使用相关功能");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any value of -1, the platform's denied code, shows the settings tip and abandons the
        // action. An empty results array skips this loop and reaches the switch.
        for (int grantResult : grantResults) {
            if (grantResult == -1) {
                showCameraPermissionTip();
                return;
            }
        }
        switch (requestCode) {
            // Code 200 resumes photo capture only when the saved action is "takePhoto"; other
            // request codes are ignored.
            case 200:
                if (permissionAction.equals("takePhoto")) {
                    H5Utils.takePhoto(BaseWebViewActivity.this, CloudObject.callBackFunction);
                }
                break;
            case 300:
                // Code 300 needs one of the two face actions and a non-empty saved parameter. The
                // outcome is forwarded to CloudObject.callBackFunction.
                if ((permissionAction.equals("faceIdentify") || permissionAction.equals("faceIdentifyWithCstId")) &&
                        !TextUtils.isEmpty(permissionParam)) {
                    H5Utils.faceIdentify(BaseWebViewActivity.this, permissionAction,
                            permissionParam, new ResultCallback() {
                                @Override
                                public void onResult(String result) {
                                    CloudObject.callBackFunction.onResult(result);
                                }
                            });
                }
                break;

        }

    }

    private void initConfig() {
        if (!TextUtils.isEmpty(backgroundColor)) {
            // Assumes the close button's background is a GradientDrawable. A value such as
            // "#FF0000" tints it and shows the text button in place of the image.
            GradientDrawable myGrad = (GradientDrawable) closeButton.getBackground();
            int colorCode;
            try {
                colorCode = Color.parseColor(backgroundColor);
            } catch (Exception e) {
                ToastUtil.show(this, "关闭按钮背景颜色格式错误");
                // A parse failure returns here, so the id checks and the SDK listener lookup below
                // never run for this launch.
                finish();
                return;
            }
            myGrad.setColor(colorCode);
            closeButton.setVisibility(View.VISIBLE);
            closeImageView.setVisibility(View.GONE);
        } else {
            closeButton.setVisibility(View.GONE);
            closeImageView.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(pdId)) {
            ToastUtil.show(this, "产品Id不能为空");
            // finish does not stop onCreate: the error page is still inflated after initConfig
            // returns.
            finish();
        } else {
            if (!TextUtils.isEmpty(scnId)) {
                // The page loads only when both ids are present, and its URL is kept for the
                // refresh button.
                loadUrl = ContactManager
                        .loadPage(this, pdId, scnId, webView);

            } else {
                ToastUtil.show(this, "场景Id不能为空");
                finish();
            }
        }

        //获取 sdk 回调接口
        sdkListener = ContactManager.getInitListener();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The platform requires this before any content is set, so it precedes setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cobp_kfpt_activity_ccbh5);
        // The translucent theme is applied on every API level except 26.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setTheme(R.style._copb_ui_translucent);
        }
        overridePendingTransition(R.anim.cobp_kfpt_in_from_bottom, R.anim.cobp_kfpt_in_no_bottom);
        Intent intent = getIntent();
        pdId = intent.getStringExtra("PdId");
        scnId = intent.getStringExtra("ScnId");
        backgroundColor = intent.getStringExtra("back_groundColor");
        webView = findViewById(R.id.cobp_cloudWebView);
        webViewLayout = findViewById(R.id.cobp_webview_layout1);
        closeButton = findViewById(R.id.actionbar_back);
        closeImageView = findViewById(R.id.cobp_iv_cls);
        WindowManager wm1 = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics1 = new DisplayMetrics();
        wm1.getDefaultDisplay().getMetrics(outMetrics1);
        FrameLayout.LayoutParams imageLayoutParams = new FrameLayout.LayoutParams(closeImageView.getLayoutParams());
        // Margins are raw pixels (left 0, top 20, right 40, bottom 20), so their on-screen size
        // varies with density.
        imageLayoutParams.setMargins(0, 20, 40, 20);//通过自定义坐标来放置你的控件
        imageLayoutParams.gravity = Gravity.RIGHT;
        closeImageView.setLayoutParams(imageLayoutParams);
        ImageView ivAnim = findViewById(R.id.cobp_iv_animation);
        // 设置字体加粗显示
        TextView lable = findViewById(R.id.cobp_tv_lable);
        lable.getPaint().setFakeBoldText(true);
        loadingAnimation = (AnimationDrawable) ivAnim.getBackground();
        // Started at once so the spinner runs while the first page loads; hideLoading stops it.
        loadingAnimation.start();
        LinearLayout animLayout = findViewById(R.id.cobp_layout_animaltion);
        RelativeLayout.LayoutParams animLayoutParams = new RelativeLayout.LayoutParams(animLayout.getLayoutParams());
        // The animation block sits 148 pixels below the top of its parent and is centered
        // horizontally.
        animLayoutParams.setMargins(0, 148, 0, 0);
        animLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        animLayout.setLayoutParams(animLayoutParams);
        loadingLayout = findViewById(R.id.cobp_relayout_container);
        Handler.Callback callback = new Handler.Callback(){

            @Override
            public boolean handleMessage(Message msg) {
                // Only what == 0, which loadImageFromUri sends, is forwarded; returning true
                // consumes every message.
                if(msg.what==0){
                    H5Utils.imageResultCallback.onResult((String) msg.obj);
                }
                return true;
            }
        };
        handler = new Handler(callback);
        // Must run after the web view and both close controls have been looked up, because
        // initConfig uses all three.
        initConfig();
        inflateErrorPage(R.layout.cobp_kfpt_error_page);
    }

    @Override
    public Resources getResources() {
        // Each call resets the configuration to defaults (font scale 1, for example), so text size
        // ignores the system font setting.
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    @Override
    public void finish() {
        super.finish();
        // The exit animation slides the page out to the bottom, mirroring the entry animation in
        // onCreate.
        overridePendingTransition(R.anim.cobp_kfpt_in_no_bottom, R.anim.cobp_kfpt_out_to_bottom);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both close controls share this handler. Without a callback URL the dialog gets empty
        // strings in place of the page and callback URLs.
        if (id == R.id.actionbar_back || id == R.id.cobp_iv_cls) {
            if (TextUtils.isEmpty(callbackUrl)) {
                H5Utils
                        .showCloseDialog(this, webView,
                                "关闭页面会导致当前输入的信息丢失，\n是否确认关闭？", "", "");
            } else {
                H5Utils
                        .showCloseDialog(this, webView,
                                "关闭页面会导致当前输入的信息丢失，\n是否确认关闭？", pageUrl, callbackUrl);
            }
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            appConfig = AppConfig.getInstance();
            backFlag = appConfig.getBackFlag();
            closeFlag = appConfig.getCloseFlag();
            // Back flag "1" gives the key to the web history first. With no history the key is
            // consumed and nothing happens.
            if (!StringUtil.isEmpty(backFlag)) {
                if (backFlag.equals("1")) {
                    if (webView.canGoBack()) {
                        // Without a callback URL the page steps back. Otherwise, close flag "1"
                        // reports SDK0000013 with both URLs and finishes, and any other flag shows
                        // the dialog.
                        if (TextUtils.isEmpty(callbackUrl)) {
                            webView.goBack();
                        } else {
                            if (!StringUtil.isEmpty(closeFlag)) {
                                if (closeFlag.equals("1")) {
                                    if (sdkListener != null) {
                                        String backRslt = H5Utils.buildResult("SDK0000013", "用户主动关闭了页面",
                                                pageUrl, callbackUrl);
                                        sdkListener.onReceiveH5Result(backRslt);
                                    }
                                    finish();
                                } else {
                                    H5Utils
                                            .showCloseDialog(this, webView,
                                                    "关闭页面会导致当前输入的信息丢失，\n是否确认关闭？", pageUrl, callbackUrl);
                                }
                            } else {
                                H5Utils
                                        .showCloseDialog(this, webView,
                                                "关闭页面会导致当前输入的信息丢失，\n是否确认关闭？", pageUrl, callbackUrl);
                            }
                        }
                    }
                    return true;
                }
            }

            // Reached when the back flag is not "1". This branch mirrors the error-page close
            // button, except that it shows the dialog rather than skipping it.
            if (!StringUtil.isEmpty(closeFlag)) {
                if (closeFlag.equals("1")) {
                    if (sdkListener != null) {
                        String backRslt = null;
                        if (TextUtils.isEmpty(callbackUrl)) {
                            backRslt = H5Utils.buildResult("SDK0000013", "用户主动关闭了页面", "", "");
                        } else {
                            backRslt = H5Utils.buildResult("SDK0000009", "网络连接异常", pageUrl, callbackUrl);
                        }
                        sdkListener.onReceiveH5Result(backRslt);
                    }
                    finish();
                } else {
                    if (TextUtils.isEmpty(callbackUrl)) {
                        H5Utils
                                .showCloseDialog(this, webView,
                                        "关闭页面会导致当前输入的信息丢失，\n是否确认关闭？", "", "");
                    } else {
                        H5Utils
                                .showCloseDialog(this, webView,
                                        "关闭页面会导致当前输入的信息丢失，\n是否确认关闭？", pageUrl, callbackUrl);
                    }
                }
            } else {
                if (TextUtils.isEmpty(callbackUrl)) {
                    H5Utils
                            .showCloseDialog(this, webView,
                                    "关闭页面会导致当前输入的信息丢失，\n是否确认关闭？", "", "");
                } else {
                    H5Utils
                            .showCloseDialog(this, webView,
                                    "关闭页面会导致当前输入的信息丢失，\n是否确认关闭？", pageUrl, callbackUrl);
                }
            }
            // The back key is always consumed here. Other keys return false without calling the
            // superclass.
            return true;
        }
        return false;
    }

    @Override
    public void onPageInfo(WebView view, String title, String url, String callbackUrl) {
        this.callbackUrl = callbackUrl;
        // String.valueOf turns a null url into the text "null", so pageUrl is never null after
        // this call.
        this.pageUrl = String.valueOf(url);
    }

    @Override
    public void onClosePage() {
        // The "invoke" and "send" handlers are unregistered before finishing so the page cannot
        // reach them during teardown.
        webView.removeHandler("invoke");
        webView.removeHandler("send");
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 8553) {
            // ContactManager holds the web file chooser's callback. Below API 21 it receives no
            // value, but it is cleared in every case.
            ValueCallback uploadFile = ContactManager.getFileCallback();
            if (uploadFile == null ) {
                return;
            }
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                uploadFile.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
            }
            ContactManager.clearFileCallback();
            return;
        }
        // 17: 从相册选择
        if (requestCode == CloudJsHelper.REQUEST_PICK_PHOTO) {
            Uri uri = null;
            // A null intent, as when the picker is cancelled, ends here. The result code is not
            // checked on this path.
            if (data == null ) {
                return;
            }else{
                uri = data.getData();
            }
            loadImageFromUri(uri);
        }
        // 16: 拍照
        if (requestCode == CloudJsHelper.REQUEST_CAPTURE_PHOTO) {
            if (resultCode != RESULT_OK) {
                return;
            }
            // The capture path needs RESULT_OK and reads the target URI from the static field in
            // CloudJsHelper.
            Uri uri = com.ralmetra.ui.h5.js.CloudJsHelper.cameraImageUri;
            loadImageFromUri(uri);
        }
    }

    private void loadImageFromUri(Uri uri) {
        // Runs on a new thread so opening, compressing and encoding the image stay off the UI
        // thread. Only the final JSON goes back through the handler.
        Runnable imageRun = new Runnable() {
            @Override
            public void run() {
                InputStream is = null;
                byte[] image = null;
                try {
                    is = getContentResolver().openInputStream(uri);
                    // Compression is bounded by CloudObject.mImgSize. On an IOException the thread
                    // returns without posting, so the page receives no result.
                    image = H5Utils.compressImage(BaseWebViewActivity.this, uri,
                            CloudObject.mImgSize);
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
                String fileName = uri.getPath();
                // Keeps the last path segment; for "/external/images/media/42" the name becomes
                // "42".
                int start = fileName.lastIndexOf("/");
                fileName = fileName.substring(start+1);
                // Reads the MIME type from the stream opened above. "image/jpeg" becomes the type
                // "jpeg".
                BitmapFactory.Options opts = H5Utils.getImageOptions(is);
                String type = opts.outMimeType.replace("image/", "");
                // The compressed bytes are Base64 encoded and then URL encoded before being placed
                // in the JSON body.
                String encodeImage = URLEncoder.encode(Base64Util.encode(image));
                Map<String, String> _p_imagePramarMap = new HashMap<>();
                _p_imagePramarMap.put("image", encodeImage);
                _p_imagePramarMap.put("fileName", fileName);
                _p_imagePramarMap.put("type", type);
                JsonObject _p = (JsonObject) Json
                        .toJson(_p_imagePramarMap);
                // Wraps the image fields with a success message; getBodyInfo combines that header
                // with the body into one JSON value.
                ReGroupMsg mcloudMessage = new ReGroupMsg(
                        "", "", "", "000000000000",
                        "获取图片信息成功", "");
                JsonObject b = (JsonObject) Json.toJson(mcloudMessage);
                Json m = mcloudMessage
                        .getBodyInfo(_p, b);
                Message message = Message.obtain();
                // Tag 0 matches the handler callback in onCreate, which passes the string to
                // H5Utils.imageResultCallback.
                message.what = 0;
                message.obj = m.toJsonString();
                handler.sendMessage(message);
            }
        };
        new Thread(imageRun).start();

    }
}

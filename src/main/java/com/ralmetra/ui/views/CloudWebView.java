/*
 * Sets up a JS-bridge web view the same way from every constructor: each stores the context and
 * then calls initSettings. That method enables JavaScript, registers a CloudObject as the default
 * bridge handler, tunes zoom, caching and storage, and installs a download listener and the chrome
 * client. Page requests to pick files go through chromeClient. It keeps the page's callback in
 * fileChooserCallback and opens a system picker from the context with request code 0. The context
 * must therefore be an Activity, and the picked URIs are expected to reach the page through that
 * field.
 */
package com.ralmetra.ui.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.bangcle.andJni.JniLib1585729454;
import com.ralmetra.framework.download.WebDownloadListener;
import com.ralmetra.framework.web.jsbridge.JsBridgeWebView;
import com.ralmetra.ui.h5.js.CloudObject;

public class CloudWebView extends JsBridgeWebView {
    private Context context;
    private String TAG = CloudWebView.class.getSimpleName();
    /**
     * Appended to the app's internal files directory to form the application cache path.
     */
    private static final String CACHE_PATH = "/webcache";

    public CloudWebView(Context context) {
        super(context);
        this.context = context;
        initSettings();
    }

    public CloudWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initSettings();
    }

    public CloudWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initSettings();
    }

    /**
     * Public so that the hosting activity can pass back the result of the picker launched with
     * request code 0; it holds only the latest request's callback.
     */
    public ValueCallback<Uri[]> fileChooserCallback;

    /**
     * Field initializers run after the super constructor and before initSettings, so this client
     * already exists when initSettings installs it.
     */
    WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int progress) {
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

        @SuppressLint("NewApi")
        @Override
        public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback,
                                         WebChromeClient.FileChooserParams fileChooserParams) {

            fileChooserCallback = filePathCallback;

            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");
            // The cast throws ClassCastException unless context is an Activity; only a missing
            // picker app is caught, and it is reported with a short toast.
            try {
                ((Activity) context).startActivityForResult(Intent.createChooser(intent, "想呀通"), 0);
            } catch (ActivityNotFoundException ex) {
                Toast.makeText(context, "文件选择功能暂未开放", Toast.LENGTH_SHORT).show();
            }
            // Returning true tells WebView that this request is handled, so the stored callback is
            // the page's only route to a result.
            return true;
        }

        public void openFileChooser(ValueCallback uploadMsg, String acceptType) {


        }

        public void openFileChooserWithCapture(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        }


    };

    public void initSettings() {


        WebSettings settings = this.getSettings();
        // Mixed content mode exists only from API 21, so older devices skip this setting.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        settings.setJavaScriptEnabled(true);

        //添加JS回调对象handler
        setDefaultHandler(new CloudObject(context, this));
        settings.setPluginState(WebSettings.PluginState.ON);

        //添加CCBsdk标识
        settings.setUserAgentString(settings.getUserAgentString() + "/ccbcsdk");
        settings.setUseWideViewPort(true);  // 支持http中meta标签viewport属性
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(false);  // 不能缩放网页
        settings.setBuiltInZoomControls(false);  // 不出现手动缩放按钮
        settings.setDisplayZoomControls(true);
        settings.setTextZoom(100);
        settings.setAllowFileAccess(true);// 可以读取文件
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadsImagesAutomatically(true);// 支持自动加载图片
        settings.setDefaultTextEncodingName("UTF-8");

        // 缓存设置
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDomStorageEnabled(true);// 开启 DOM storage API 功能
        settings.setDatabaseEnabled(true);//开启 database storage API 功能
        settings.setAppCacheEnabled(true);// 启用web应用程序缓存
        settings.setAppCachePath(context.getFilesDir().getAbsolutePath() + CACHE_PATH); // 设置缓存路径

        setDownloadListener(new WebDownloadListener(context));


        setWebChromeClient(chromeClient);

    }

}

/*
 * Shows an exchange result page in a WebView, with an action-bar button that opens the exchange
 * record list inside GeneralSubActivity. The URL comes straight from the KEY_WEBVIEW_URL extra
 * when IS_BOOLEAN is non-empty. Otherwise it is built from the stored base URL, that extra as the
 * path, and the saved code, user id and token as query parameters. Page JavaScript can call
 * goIndex through the AndroidWebView bridge, which posts close events over EventBus and finishes;
 * pressing back posts one of those events too. Leaving the screen clears all WebView cookies and
 * detaches the page clients.
 */
package com.veltanex.leyou_odp.feas.activity;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.fragment.ExchangeRecordFragment;
import com.veltanex.leyou_odp.feas.tools.D;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 兑换记录网页
 */
public class ExchangeRecordWebActivity extends BaseHttpActivity {

    public static final String KEY_WEBVIEW_URL = "webview_url";          //  url
    public static final String ACTIVITY_TITLE_NAME = "title_name";        //  title名字
    /**
     * Any non-empty value loads KEY_WEBVIEW_URL as given; an absent or empty value treats that
     * extra as a path to be completed.
     */
    public static final String IS_BOOLEAN = "is_boolean";         //  是否直接加载url

    private String url;
    private WebView mWebView;
    private String user_id;
    private Button btnSure;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_record_web);
        setActionBarRightText(getString(R.string.exchange_record));
        setActionBarTitle(getString(R.string.verification_results));
        mWebView = (WebView) findViewById(R.id.webview);


        if (!TextUtils.isEmpty(getActivity().getIntent().getStringExtra(IS_BOOLEAN))) {

            url = getActivity().getIntent().getStringExtra(KEY_WEBVIEW_URL);

        } else {
            String userId = PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.USER_ID, "");
            String code = PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.CODE, "");
            String token = PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.TOKEN, "");
            String o2oUrl = PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.URL, "");

            // With base B and path P the result is B + P +
            // "?appCode=ZDDH&serverCode=<code>&u=<userId>&t=<token>"; a missing stored value
            // defaults to an empty string, so its parameter is present but empty.
            url = o2oUrl + getIntent().getStringExtra(KEY_WEBVIEW_URL) + "?appCode=ZDDH&serverCode=" + code + "&u=" + userId + "&t=" + token;
        }
        // 只记录页面地址，不记录用户和令牌参数
        D.loge("webview", "url====》》》》" + getIntent().getStringExtra(KEY_WEBVIEW_URL));
        // The progress indicator stays visible until a page finishes, fails or reaches 100
        // percent, in the callbacks set up in loadWebView.
        setProgressShown(true);
        loadWebView(url);
    }

    //重写父类的设置或者展示按钮
    @Override
    protected void actionBarGoPressed() {
        super.actionBarGoPressed();
        //点击兑换记录按钮后的响应事件
        Intent iRecord = new Intent(getActivity(), GeneralSubActivity.class);
        iRecord.putExtra(GeneralSubActivity.KEY_ACTIVITY_TITLE, getString(R.string.exchange_record));
        iRecord.putExtra(GeneralSubActivity.KEY_CLASS_NAME, ExchangeRecordFragment.class.getName());
        UiUtils.startActivity(getActivity(), iRecord);
    }

    private void loadWebView(String url) {
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Exposes JsInterface to page scripts as window.AndroidWebView, so a page can call
        // AndroidWebView.goIndex().
        mWebView.addJavascriptInterface(new JsInterface(), "AndroidWebView");
        mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        //设置屏幕自适应
        mWebView.getSettings().setUseWideViewPort(true);
        //设置是否使用缓存
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

                mWebView.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        setProgressShown(false);
                    }

                    @Override
                    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                        super.onReceivedError(view, errorCode, description, failingUrl);
                        setProgressShown(false);
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // Links with .3gp, .mp4 or .flv anywhere in the URL go to an external
                        // viewer, and every other link loads in this WebView; returning true tells
                        // the WebView not to handle the navigation itself.
                        if (url.indexOf(".3gp") != -1 || url.indexOf(".mp4") != -1 || url.indexOf(".flv") != -1) {
                            // 视频播放
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            view.getContext().startActivity(intent);

                        } else {
                            //支持在mWebView中打开其他链接
                            view.loadUrl(url);
                        }

                        return true;
                    }
                });

                mWebView.setWebChromeClient(new WebChromeClient() {
                    @Override
                    public void onProgressChanged(WebView view, int progress) {
                        //加载进度条
                        super.onProgressChanged(view, progress);
                        if (progress == 100) {
                            setProgressShown(false);
                        }
                    }
                });

                // Remote debugging is turned on only for debuggable builds on API 19 and above.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                    //支持webview调试
                    WebView.setWebContentsDebuggingEnabled(true);
                }
                mWebView.loadUrl(url);

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        //清除cookies
        CookieSyncManager.createInstance(this);
        CookieManager.getInstance().removeAllCookie();
        CookieSyncManager.getInstance().sync();
        //清除webview
        if (null != mWebView) {
            // Detaching the clients stops late page callbacks from reaching this finished
            // activity's progress indicator.
            mWebView.setWebChromeClient(null);
            mWebView.setWebViewClient(null);
            mWebView.getSettings().setJavaScriptEnabled(false);
            mWebView.clearCache(true);
        }
    }
    //重写父类的返回键方法
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Posted after the back press is handled; per the goIndex comments, this event closes the
        // exchange screen as well.
        EventBus.getDefault().post("mycaptureactivity_close_back");
    }


    private class JsInterface {
        public JsInterface() {

        }

        /**
         * Called from page script on a WebView background thread; it posts both close events so
         * the scan screen and the exchange screen can close, then finishes this one.
         */
        @JavascriptInterface
        public void goIndex() {
            //关闭直接扫描一码的页面
            EventBus.getDefault().post("mycaptureactivity_close");
            //关闭兑换页面
            EventBus.getDefault().post("mycaptureactivity_close_back");
            //关闭当前的页面
            finish();
        }

    }


}

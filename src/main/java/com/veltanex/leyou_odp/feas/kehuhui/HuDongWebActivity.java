/*
 * Loads a remote page in an X5 web view. onCreate takes the url from KEY_WEBVIEW_URL, picks the
 * title from the type extra, adds query parameters in the non-jinji case, and passes the url to
 * loadWebView, which configures the view and starts loading. The progress indicator is turned on
 * before loading; either the page-finished callback or progress reaching 100 turns it off. Back
 * navigation steps through the web history before it closes the activity.
 */
package com.veltanex.leyou_odp.feas.kehuhui;

import android.os.Bundle;
import android.text.TextUtils;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.veltanex.leyou_odp.feas.tools.X5WebView;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 客户会 web pages: the interactive gifts page of a scanned card (extras cardSignId, lat, lon,
 * appended with the customer to the url) or the page of a 现场锦集 image (type "jinji", url as is).
 */
public class HuDongWebActivity extends BaseHttpActivity {

    public static final String KEY_WEBVIEW_URL = "webview_url";
    private X5WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hudong_web);
        mWebView = (X5WebView) findViewById(R.id.webview);
        String url = getIntent().getStringExtra(KEY_WEBVIEW_URL);
        // A missing or empty url stops setup here: the web view is never configured, and the
        // activity stays open showing only the message.
        if (TextUtils.isEmpty(url)) {
            UiUtils.showCrouton(getActivity(), "url为空");
            return;
        }
        // TextUtils.equals accepts null, so a missing type extra falls through to the interactive
        // branch.
        if (TextUtils.equals(getIntent().getStringExtra("type"), "jinji")) {
            setActionBarTitle("现场锦集");
        } else {
            setActionBarTitle("互动好礼");
            // Values are joined as plain text. A missing cardSignId becomes the word null, and
            // missing coordinates become -1.0; with only the url passed, the result is
            // url?cardSignId=null&customerId=&lat=-1.0&lon=-1.0.
            url = url + "?cardSignId=" + getIntent().getStringExtra("cardSignId")
                    + "&customerId=" + PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.USER_NAME, "")
                    + "&lat=" + getIntent().getDoubleExtra("lat", -1)
                    + "&lon=" + getIntent().getDoubleExtra("lon", -1);
        }
        setProgressShown(true);
        loadWebView(url);
    }

    private void loadWebView(String url) {
        // Caching is off, so each visit fetches the page again.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                setProgressShown(false);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link loads in this same view rather than being handed elsewhere, which
                // also adds it to the history that onBackPressed walks.
                view.loadUrl(url);
                return true;
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int progress) {
                super.onProgressChanged(webView, progress);
                // Hides the indicator once progress reaches 100 as well as in onPageFinished, so
                // whichever signal arrives first clears it.
                if (progress == 100) {
                    setProgressShown(false);
                }
            }
        });
        mWebView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // Back returns to the previous web page while there is one; on the first page it closes
        // the activity.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }
}

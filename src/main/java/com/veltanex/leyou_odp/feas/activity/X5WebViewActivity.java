/*
 * Shows a web page in an X5WebView under a title, both read from the starting intent, and lets
 * Back step through the page history before the screen closes.
 */
package com.veltanex.leyou_odp.feas.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.tools.X5WebView;

/**
 * The X5 web screen: the title from "title_name", the page from "url" when one is passed; Back goes back in the
 * page history first.
 */
public class X5WebViewActivity extends BaseHttpActivity {

    public static final String TITLE_KEY = "title_name";
    public static final String URL_KEY = "url";

    private X5WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        setActionBarTitle(getIntent().getStringExtra(TITLE_KEY));
        mWebView = (X5WebView) findViewById(R.id.webview);
        String url = getIntent().getStringExtra(URL_KEY);
        // With no "url" extra, or an empty one, nothing is loaded and the view stays blank.
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes to the previous page while the view has one; only on the first page does it
        // close the screen.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}

/*
 * Sets up the X5 web view the same way from either constructor. Scripts and DOM storage are
 * switched on and pages fit the viewport. Every link the page follows is loaded back into this
 * same view.
 */
package com.veltanex.leyou_odp.feas.tools;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * The app's web view (X5): JavaScript and DOM storage on, pages open inside the view.
 */
public class X5WebView extends WebView {

    public X5WebView(Context context) {
        super(context);
        init();
    }

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Calling loadUrl here and returning true marks the navigation as handled, so the
                // url loads in this view. This happens for every url, whatever its scheme.
                view.loadUrl(url);
                return true;
            }
        });
    }
}

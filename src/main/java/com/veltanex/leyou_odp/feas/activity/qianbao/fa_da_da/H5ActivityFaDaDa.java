/*
 * Opens the web page given as "url" under the title from "H5Activity_TITLE_KEY" and lets Back go
 * through its history. It posts "refresh_amount" on EventBus whenever the screen is destroyed,
 * whether the page loaded or not, and subclasses add their own events before it.
 */
package com.veltanex.leyou_odp.feas.activity.qianbao.fa_da_da;

import android.os.Bundle;
import android.text.TextUtils;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.veltanex.leyou_odp.feas.tools.X5WebView;

import org.greenrobot.eventbus.EventBus;

/**
 * 法大大开户流程的H5页面：打开"url"，标题为"H5Activity_TITLE_KEY"。
 * 离开页面时通知钱包刷新开户状态（"refresh_amount"）。
 */
public class H5ActivityFaDaDa extends BaseHttpActivity {

    public static final String URL_KEY = "url";
    public static final String TITLE_KEY = "H5Activity_TITLE_KEY";

    /**
     * Protected so the subclasses share the same view.
     */
    protected X5WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        setActionBarTitle(getIntent().getStringExtra(TITLE_KEY));
        mWebView = (X5WebView) findViewById(R.id.webview);
        String url = getIntent().getStringExtra(URL_KEY);
        // An empty url shows a notice and stops here; the screen stays open with a blank view and
        // still posts its event when closed.
        if (TextUtils.isEmpty(url)) {
            UiUtils.showCrouton(getActivity(), "url为空");
            return;
        }
        mWebView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Posted before super.onDestroy, and after any event a subclass posts in its own onDestroy
        // before calling this one.
        EventBus.getDefault().post("refresh_amount");
        super.onDestroy();
    }
}

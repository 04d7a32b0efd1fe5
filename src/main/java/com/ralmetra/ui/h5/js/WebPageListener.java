/*
 * A host implements both callbacks; the WebView handed to onPageInfo lets it act on the very page
 * that sent the details.
 */
package com.ralmetra.ui.h5.js;

import android.webkit.WebView;

/**
 * Host of an H5 page: told the page's title, URL and callback URL, and asked to close the page.
 */
public interface WebPageListener {

    void onPageInfo(WebView view, String title, String url, String callbackUrl);

    void onClosePage();
}

/*
 * Handles WebView download requests by opening the URL with an ACTION_VIEW intent instead of
 * downloading inside the app. The user agent, disposition, MIME type and length are ignored.
 */
package com.ralmetra.framework.download;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * Download of a web page link: hands the URL to the system (browser or download app).
 */
public class WebDownloadListener implements DownloadListener {

    private final Context context;

    public WebDownloadListener(Context context) {
        this.context = context;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK is needed when context is not an Activity, for example an application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // When no app can open the URL, the stack trace is printed and the download is
            // dropped.
            e.printStackTrace();
        }
    }
}

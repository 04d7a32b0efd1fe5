/*
 * Shows one web page in a WebView with JavaScript enabled. urlOf passes empty targets and full
 * http or https addresses through unchanged. Any other target is treated as a path on the backend:
 * it is resolved with Protocol.generateUrl, and the task ids from the intent plus the stored token
 * and user name are added as query parameters.
 */
package com.veltanex.leyou_odp.feas.activity;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.network.Protocol;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;

/**
 * 网页（协议任务的任务页 / 审核结果页）：标题 title_name；webview_url 是一个完整地址，或后台上的路径
 * （如 Protocol.ProtocolType.SHOW_CONTRACT_TASK_DETAIL.toString()），后者在后台地址上打开，
 * 带 contractTaskId、contractTaskLogId 与登录的 token、userName。
 */
public class CommonWebViewActivity extends BaseActivity {

    public static final String ACTIVITY_TITLE_NAME = "title_name";
    public static final String KEY_WEBVIEW_URL = "webview_url";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_web_view);
        setActionBarTitle(getIntent().getStringExtra(ACTIVITY_TITLE_NAME));
        WebView webView = (WebView) findViewById(R.id.common_web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // With a WebViewClient set, links load inside this view instead of being handed to another
        // app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(urlOf(getIntent().getStringExtra(KEY_WEBVIEW_URL)));
    }

    private String urlOf(String target) {
        // Targets that are empty or start with "http:" or "https:" are loaded exactly as given,
        // with no token added.
        if (TextUtils.isEmpty(target) || target.startsWith("http:") || target.startsWith("https:")) {
            return target;
        }
        Uri.Builder uri = Uri.parse(Protocol.generateUrl(target)).buildUpon();
        for (String key : new String[]{"contractTaskId", "contractTaskLogId"}) {
            // Each id is added only when the intent carries a non-empty value for it.
            if (!TextUtils.isEmpty(getIntent().getStringExtra(key))) {
                uri.appendQueryParameter(key, getIntent().getStringExtra(key));
            }
        }
        // Token and user name are always added, as empty values when nothing is stored. For
        // example, a path with contractTaskId "12" gives
        // "...?contractTaskId=12&token=...&userName=...". appendQueryParameter encodes each value.
        uri.appendQueryParameter("token", PreferenceSettings.getSettingString(this, PreferenceSettings.SettingsField.TOKEN, ""));
        uri.appendQueryParameter("userName", PreferenceSettings.getSettingString(this, PreferenceSettings.SettingsField.USER_NAME, ""));
        return uri.build().toString();
    }
}

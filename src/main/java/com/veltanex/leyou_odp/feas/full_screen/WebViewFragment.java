/*
 * The page address is read in setArguments rather than when the view is built, so the arguments
 * must be set before the view is created. The close button starts the sign-status refresh and then
 * calls hindFragment straight away, whatever the refresh result.
 */
package com.veltanex.leyou_odp.feas.full_screen;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.biz.SignStatusRefreshHelper;
import com.veltanex.leyou_odp.feas.fragment.BaseHttpFragment;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;

/**
 * Full-screen sign page of the main screen's overlay chain: shows the page at
 * WebViewFragment_WEB_URL; closing it refreshes the sign status and hands on through CallBack.
 */
public class WebViewFragment extends BaseHttpFragment {
    /**
     * Argument key whose value setArguments stores as the page address.
     */
    public static final String WEB_URL = "WebViewFragment_WEB_URL";

    /**
     * Optional. When it is null, closing only starts the status refresh and the fragment stays in
     * place.
     */
    private CallBack callback;
    private String url;

    public interface CallBack {
        void hindFragment();
    }

    public void setCallBack(CallBack callback) {
        this.callback = callback;
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        if (args != null) {
            url = args.getString(WEB_URL);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_full_screen_web, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        WebView webView = (WebView) view.findViewById(R.id.wv_sign);
        // JavaScript is on for the sign page. Setting a plain WebViewClient keeps link navigation
        // inside this WebView instead of handing it to a browser.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        // With no address the WebView stays blank, but the close button still works.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
        view.findViewById(R.id.bt_sign_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //签署后刷新签约状态
                new SignStatusRefreshHelper(getActivity(), new SignStatusRefreshHelper.RefreshCallback() {
                    @Override
                    public void callback(String status) {
                        // The status returned by the refresh is stored under IS_SIGN for other
                        // screens to read.
                        PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField.IS_SIGN, status);
                    }
                }).refreshStatus();
                if (callback != null) {
                    callback.hindFragment();
                }
            }
        });
    }

    @Override
    protected void getDataFromServer() {
    }
}

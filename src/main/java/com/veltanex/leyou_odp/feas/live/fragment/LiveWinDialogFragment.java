/*
 * Shows a full-screen dialog anchored to the bottom of the screen, whose only content is a web
 * page with a progress view over it. build() stores the caller's string in the fragment arguments.
 * onCreateDialog reads that string back, inflates the layout, shows the dialog and starts loading
 * a URL built from the string, a stored id and generated parameters. onStart then sizes the
 * dialog's window, and the page's finish, error or full progress hides the progress view.
 * onDestroy detaches the clients, turns off JavaScript and clears the cache.
 */
package com.veltanex.leyou_odp.feas.live.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.tools.BizUtil;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.X5WebView;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class LiveWinDialogFragment extends DialogFragment implements
        View.OnClickListener {
    private View mMenuView;
    private X5WebView mWebView;
    private ImageView popClose;
    private Window window;
    public static final String WIN_DATA = "data";
    protected View mProgressContainer;
    private String data;

    /**
     * The string is kept in the fragment arguments rather than in a field, so it survives the
     * fragment being recreated; onCreateDialog reads it back under WIN_DATA.
     */
    public static LiveWinDialogFragment build(String data) {
        LiveWinDialogFragment fragment = new LiveWinDialogFragment();
        Bundle args = new Bundle();
        args.putString(WIN_DATA, data);
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_live_win_popwindow, null);
        mProgressContainer = view.findViewById(R.id.progress_container);
        popClose = (ImageView) view.findViewById(R.id.pop_close);
        mWebView = (X5WebView) view.findViewById(R.id.webview);
        Bundle args = getArguments();
        // Without arguments, data stays null, and the string concatenation below then writes the
        // text "null" into the prizes parameter.
        if (args != null) {
            data = args.getString(WIN_DATA);
        }
        popClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // show() builds and displays the alert first; the window's content is then replaced by the
        // inflated layout, so none of the builder's default views remain.
        AlertDialog dialog = new AlertDialog.Builder(getActivity()).show();
        dialog.getWindow().setContentView(view);
        // Query values are appended as given: a stored id of 7 and data of 2 make the query start
        // with id=7&prizes=2, followed by the generated parameters.
        loadWebView("https://lottery.host.example/?id="
                + PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.ZB_ID, "")
                + "&prizes=" + data
                + "&" + BizUtil.generateParams(getActivity()));
        setProgressShown(true);
        return dialog;
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog() has a value here because onCreateDialog has already run. Width and height
        // are set to the display's full pixel size.
        window = getDialog().getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setWindowAnimations(R.style.PopupAnimation_bottom);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.BOTTOM; // 显示在底部，默认是显示在中间的。
        wl.width = getResources().getDisplayMetrics().widthPixels;
        wl.height = getResources().getDisplayMetrics().heightPixels;
        window.setAttributes(wl);
    }

    //加载web页面
    private void loadWebView(String mUrl) {
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.addJavascriptInterface(new JsInterface(), "AndroidWebView");
        //		将图片调整到适合webview的大小
        mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                setProgressShown(false);
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                super.onReceivedError(webView, errorCode, description, failingUrl);
                setProgressShown(false);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView,
                                                    String url) {
                // The extension check matches anywhere in the URL, so "clip.mp4?x=1" is also
                // handed to an external viewer through ACTION_VIEW. Every other URL is loaded in
                // this same view.
                if (url.indexOf(".3gp") != -1 || url.indexOf(".mp4") != -1 || url.indexOf(".flv") != -1) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    webView.getContext().startActivity(intent);
                } else {
                    webView.loadUrl(url);
                }
                // Returning true tells the view that the URL was handled here, so it does not also
                // navigate on its own.
                return true;
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Progress values below 100 are ignored; onPageFinished and onReceivedError can
                // also hide the progress view.
                if (newProgress == 100) {
                    setProgressShown(false);
                }
            }
        });
        /**
         * Webview网站调试,只在安卓4.4及以上才可使用,WebView chrome://inspect
         */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && (getActivity().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        mWebView.loadUrl(mUrl);
    }

    private class JsInterface {

        public JsInterface() {
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mWebView is null if onCreateDialog never ran. Detaching the clients stops their
        // callbacks from reaching this fragment once it is destroyed.
        if (mWebView != null) {
            mWebView.setWebChromeClient(null);
            mWebView.setWebViewClient(null);
            mWebView.getSettings().setJavaScriptEnabled(false);
            mWebView.clearCache(true);
        }
    }

    protected void setProgressShown(boolean progressShown) {
        if (null == mProgressContainer) {
            return;
        }
        if (progressShown) {
            mProgressContainer.setVisibility(View.VISIBLE);
        } else {
            mProgressContainer.setVisibility(View.GONE);
        }
    }

}

/*
 * Hosts a web page in an X5WebView and bridges it to native screens. onCreate picks the URL from
 * intent extras in one of three ways, logs it with the t parameter masked, and loadWebView
 * configures the view, installs its clients and starts loading. The WebViewClient watches
 * navigations for known sign-result and cash-out page URLs and turns them into server updates,
 * EventBus broadcasts and finishing this activity, while the JsInterface registered as
 * "AndroidWebView" lets page script close the screen, open other activities or reload. The
 * progress indicator goes on before loading and off when the page finishes, fails or reaches 100
 * percent.
 */
package com.veltanex.leyou_odp.feas.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.widget.Button;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.biz.DataBizUtil;
import com.veltanex.leyou_odp.feas.activity.klh_order.KlhHomeDeliveryContractSignActivity;
import com.veltanex.leyou_odp.feas.activity.tong_lian_wallet.sale_power_enhance.TongLianBizHelper;
import com.veltanex.leyou_odp.feas.fragment.ExchangeRecordFragment;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.network.retrofit.bean.KlhSignBean;
import com.veltanex.leyou_odp.feas.network.retrofit.response.KlhSignStatusRespEntity;
import com.veltanex.leyou_odp.feas.tools.D;
import com.veltanex.leyou_odp.feas.tools.JsonUtil;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.veltanex.leyou_odp.feas.tools.X5WebView;
import com.veltanex.leyou_odp.feas.youda_module.AppContext;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CommonWebActivity extends BaseHttpActivity {

    private Button btnSure;

    /**
     * Intent extra holding the action bar title; onCreate also compares it with the
     * verification_results string to decide whether to show the exchange-record action.
     */
    public static final String ACTIVITY_TITLE_NAME = "title_name";
    public static final String KEY_WEBVIEW_URL = "webview_url";
    /**
     * Any non-empty value under this key makes onCreate use KEY_WEBVIEW_URL exactly as given, with
     * no base URL or session parameters added; exchangeCard sets it to "true" for the page it
     * opens.
     */
    public final static String IS_BOOLEAN = "is_boolean";
    private X5WebView mWebView;
    private String webUrl;

    private String user_id;
    /**
     * When the extra under this key equals the key itself, the URL is built from paUrl and the two
     * id fields instead of KEY_WEBVIEW_URL.
     */
    public static final String PA_WEB = "pa_web";
    /**
     * 通联h5协议签约结果回调页面，一个测试，一个正式
     */
    public static final String TONG_LIAN_SIGN_RESULT_URL_TEST = "https://h5-test.example/cxtSign";
    /**
     * shouldOverrideUrlLoading matches the release value by substring and, when signResult is "1",
     * records the signing with the server instead of loading the page.
     */
    public static final String TONG_LIAN_SIGN_RESULT_URL_RELEASE = "https://download.example/html/cxtSign";
    //领工签约地址
    public static final String LING_GONG_SIGN_RESULT_URL_TEST = "https://h5-test.example/lgSign";
    /**
     * Matched by substring in shouldOverrideUrlLoading; a result_code of "3000" on this page
     * triggers requestNotifyServerLingGong.
     */
    public static final String LING_GONG_SIGN_RESULT_URL_RELEASE = "https://download.example/html/lgSign";
    //提现到小金包地址
    public static final String ACT_WALLET_CASHOUT_TO_SMALL_CHANGE_H5_TEST = "https://h5-test.example/rollOut";
    /**
     * Reaching a URL containing the release value is treated as a finished cash-out: refresh
     * events are posted and this activity closes.
     */
    public static final String ACT_WALLET_CASHOUT_TO_SMALL_CHANGE_H5_RELEASE = "https://download.example/html/rollOut";

    private String paUrl = "https://f.orangebank.com.cn/nscf/H5/index.html#/A01_infor2";
    private String inputChId = "YOUR_INPUT_CH_ID";
    private String custMaId = "YOUR_CUST_MA_ID";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        setActionBarTitle(getIntent().getStringExtra(ACTIVITY_TITLE_NAME));
        EventBus.getDefault().register(this);
        // Only pages opened with the verification-results title get the exchange-record text in
        // the action bar, which actionBarGoPressed answers.
        if (TextUtils.equals(getString(R.string.verification_results), getIntent().getStringExtra(ACTIVITY_TITLE_NAME))) {
            setActionBarRightText(getString(R.string.exchange_record));
        }
        mWebView = (X5WebView) findViewById(R.id.webview);

        // The three URL sources are tried in order: IS_BOOLEAN set gives the raw URL, the PA_WEB
        // flag gives the fixed URL with its query, and otherwise KEY_WEBVIEW_URL is completed with
        // base URL and session parameters.
        if (!TextUtils.isEmpty(this.getActivity().getIntent().getStringExtra(IS_BOOLEAN))) {
            webUrl = this.getActivity().getIntent().getStringExtra(KEY_WEBVIEW_URL);
        } else if (TextUtils.equals(this.getActivity().getIntent().getStringExtra(PA_WEB), PA_WEB)) {
            webUrl = paUrl + "?inputChId=" + inputChId + "&custMaId=" + custMaId + "&spread=w&from=click";
        } else {

            // With no URL a message is shown and onCreate returns before loadWebView, so the
            // activity stays open on an empty page; mWebView is already bound, so back still
            // works.
            if (TextUtils.isEmpty(getIntent().getStringExtra(KEY_WEBVIEW_URL))) {
                UiUtils.showCrouton(getActivity(), "url为空");
                return;
            }
            // A value containing "http:" or "https:" is used as is, anything else is appended to
            // the stored URL setting. The "?" test below looks at the original extra: "page?" gets
            // the parameters joined directly, while "page" gets "?appCode=ODP&serverCode=…" added.
            webUrl = getIntent().getStringExtra(KEY_WEBVIEW_URL).contains("http:") || getIntent().getStringExtra(KEY_WEBVIEW_URL).contains("https:") ? getIntent().getStringExtra(KEY_WEBVIEW_URL) : PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.URL, "") + getIntent().getStringExtra(KEY_WEBVIEW_URL);
            if (getIntent().getStringExtra(KEY_WEBVIEW_URL).endsWith("?")) {
                webUrl = webUrl + "appCode=ODP&serverCode=" + PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.CODE, "") + "&u=" + PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.USER_ID, "") + "&t=" + PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.TOKEN, "") + "&" + DataBizUtil.generateParams(getActivity());
            } else {
                webUrl = webUrl + "?appCode=ODP&serverCode=" + PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.CODE, "") + "&u=" + PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.USER_ID, "") + "&t=" + PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.TOKEN, "") + "&" + DataBizUtil.generateParams(getActivity());
            }
        }
        // 日志中隐藏token
        D.loge("webview", "url====》》》》" + (webUrl == null ? null : webUrl.replaceAll("([?&]t=)[^&]*", "$1***")));
        // The indicator shown here is hidden again by onPageFinished, onReceivedError or
        // onProgressChanged at 100.
        setProgressShown(true);
        loadWebView(webUrl);
    }


    /**
     * 更新服务端该用户的电子合同签署状态标识
     */
    private void requestNotifyServer() {
        // Both outcomes finish the activity; only success posts the wallet refresh event, and
        // failure closes without showing the error.
        TongLianBizHelper.updateDigitalContractSignStatus(this, new TongLianBizHelper.UpdateDigitalContractSignStatusCallback() {
            @Override
            public void onSuccess() {
                EventBus.getDefault().post("WalletTongLianActivity_REFRESH");
                finish();
            }

            @Override
            public void onFail(String error) {
                finish();
            }
        });
    }

    @Override
    protected void actionBarGoPressed() {
        super.actionBarGoPressed();

        // Opens GeneralSubActivity with the exchange-record title, passing ExchangeRecordFragment
        // by class name for it to host.
        Intent intent = new Intent(getActivity(), GeneralSubActivity.class);
        intent.putExtra("key_title",getString(R.string.exchange_record));
        intent.putExtra("key_class", ExchangeRecordFragment.class.getName());
        UiUtils.startActivity(getActivity(), intent);
    }

    private void loadWebView(String url) {
        // Clearing the cache together with LOAD_NO_CACHE makes each load fetch fresh content from
        // the network.
        mWebView.clearCache(true);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Page script calls the JsInterface methods under this name; those that touch views or the
        // activity post their work through runOnUiThread.
        mWebView.addJavascriptInterface(new JsInterface(), "AndroidWebView"); //给js客户端的别号，方便直接调用
        mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        //优先使用广泛视图
        mWebView.getSettings().setUseWideViewPort(true);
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
                D.loge("webview", "shouldOverrideUrlLoading====》》》》" + url);
                // URLs containing .3gp, .mp4 or .flv are handed to an external app through
                // ACTION_VIEW; all other URLs stay in this view.
                if (url.indexOf(".3gp") == -1 && url.indexOf(".mp4") == -1 && url.indexOf(".flv") == -1) {
                    Uri uri = Uri.parse(url);
                    if (uri != null) {
                        //url是通联合同签约结果回调界面url
                        if (url.contains(TONG_LIAN_SIGN_RESULT_URL_RELEASE)) {
                            if (TextUtils.equals(uri.getQueryParameter("signResult"), "1")) {//signResult为1:签约成功
                                //服务端记录用户已签署电子合同
                                requestNotifyServer();
                                return true;
                            }
                        } else if (url.contains(LING_GONG_SIGN_RESULT_URL_RELEASE)) {
                            // Only result_code "3000" notifies the server and stops the
                            // navigation; other codes load the page as usual.
                            if (TextUtils.equals(uri.getQueryParameter("result_code"), "3000")) {
                                requestNotifyServerLingGong();
                                return true;
                            }
                        } else if (url.contains(ACT_WALLET_CASHOUT_TO_SMALL_CHANGE_H5_RELEASE)) {
                            //转出完成判断标识
                            EventBus.getDefault().post("ActWalletMoveOutActivity_EVENT_FINISH");
                            // Three string events go out so the move-out screen closes and the
                            // wallet screens reload their amounts before this page finishes.
                            EventBus.getDefault().post("ActWalletActivity_AMOUNT_REFRESH");
                            EventBus.getDefault().post("TongLianWallet_AMOUNT_REFRESH");
                            UiUtils.showCrouton(getActivity(), "转出成功");
                            finish();
                        }
                    }
                    // Loading in the same view and returning true keeps every non-media navigation
                    // inside this WebView.
                    view.loadUrl(url);
                    return true;
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    view.getContext().startActivity(intent);
                    return true;
                }
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView webView, int progress) {
                super.onProgressChanged(webView, progress);
                if (progress == 100) {
                    setProgressShown(false);
                }
            }
        });

        mWebView.loadUrl(url);
    }

    /**
     * 领工，推送后台更新状态
     */
    private void requestNotifyServerLingGong() {
        // Sends status "1"; unlike requestNotifyServer, the failure path shows the returned
        // message before finishing.
        TongLianBizHelper.updateLongGongContractSignStatus(this, "1", new TongLianBizHelper.UpdateLingGongContractSignStatusCallback() {
            @Override
            public void onSuccess(String smallClerkId) {
                EventBus.getDefault().post("WalletTongLianActivity_REFRESH");
                finish();
            }

            @Override
            public void onFail(String msg) {
                UiUtils.showCrouton(getActivity(), msg);
                finish();
            }
        });
    }

    //EventBus接收事件
    @Subscribe
    public void onEvent(String data) {
        // Only the "mycaptureactivity_close_back" string finishes this page; any other string
        // posted on the bus is ignored here.
        if (getActivity() == null) return;
        if (TextUtils.equals("mycaptureactivity_close_back", data)) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mWebView = null;
        System.gc();
        // Unregisters the subscriber added in onCreate so the finished activity stops receiving
        // string events.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        // Back steps through the WebView history first and closes the activity only when there is
        // no earlier page.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }

    /**
     * Methods exposed to page script; each is reached by its method name through the
     * "AndroidWebView" object.
     */
    private class JsInterface {
        /**
         * 通知扫码页关闭并结束当前页面
         */
        @JavascriptInterface
        public void goIndex() {
            // Posts "mycaptureactivity_close" so the scan screen can close, then finishes this
            // page.
            EventBus.getDefault().post("mycaptureactivity_close");
            finish();
        }

        /**
         * 校验兑换结果显示
         */
        @JavascriptInterface
        public void exchangeCard(String isSuccess, String msgResult, String url, String sourceUrl, String errMag) {
            // isSuccess, msgResult and url must all be non-empty or nothing happens; the query is
            // built by plain concatenation and sets IS_BOOLEAN the same way onCreate reads it.
            if (!TextUtils.isEmpty(isSuccess) && !TextUtils.isEmpty(msgResult) && !TextUtils.isEmpty(url)) {
                Intent intent = new Intent(getActivity(), ExchangeRecordWebActivity.class);
                intent.putExtra(ACTIVITY_TITLE_NAME, "验证结果");
                intent.putExtra(KEY_WEBVIEW_URL, url + "?isSuccess=" + isSuccess + "&msgResult=" + msgResult + "&errMsg=" + errMag);
                intent.putExtra(IS_BOOLEAN, "true");
                UiUtils.startActivity(getActivity(), intent);
                finish();
            }
        }

        /**
         * 通联h5签约完成后关闭页面
         */
        @JavascriptInterface
        public void allinpayRequestSign() {
            // Finishing is posted to the UI thread because script calls arrive off it.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getActivity().finish();
                }
            });
        }

        /**
         * 检查是否已签约送货合同
         */
        @JavascriptInterface
        public void requestSignKlh(String param){
            // Parses the JSON argument into KlhSignBean; a null result shows a parse-error message
            // and stops before any request is sent.
            final KlhSignBean  bean = JsonUtil.fromJson(param, KlhSignBean.class);
            if(bean==null){
                UiUtils.showCrouton(getActivity(),"数据解析错误");
                return;
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setProgressShown(true);
                    Map<String, String> params = new HashMap<>();
                    // customerId is the cola number when there is no small-shop id, and the small
                    // clerk user code when there is one.
                    if (TextUtils.isEmpty(AppContext.getInstance().getSmallId_IfExsist())) {//非小店登录
                        params.put("customerId", AppContext.getInstance().getColaNum());
                    } else {//如果是小店登录，小店id为登录人ucode
                        params.put("customerId", AppContext.getInstance().getSmallClerkUserCode());
                    }

                    // The sign-status request is enqueued asynchronously; the progress indicator
                    // shown above is hidden in both callbacks.
                    RetrfitUtil.getRetrfitInstance(mContext)
                            .create(API.ApiKlhDeliverySignStatus.class)
                            .getCall(params)
                            .enqueue(new MyRetrfitCallback<KlhSignStatusRespEntity>(getActivity()) {
                                @Override
                                public void onApiSuccess(KlhSignStatusRespEntity entity) {
                                    setProgressShown(false);
                                    // Status "1" opens the contract screen in view-only mode, any
                                    // other status opens it for signing; both pass agreementUrl
                                    // and close this page.
                                    if (TextUtils.equals(entity.data.status, "1")) {//1 已签
                                        Intent intent = new Intent(getActivity(), KlhHomeDeliveryContractSignActivity.class);
                                        intent.putExtra("KlhHomeDeliveryContractSignActivity_PDF_URL", bean.agreementUrl);
                                        intent.putExtra("KlhHomeDeliveryContractSignActivity_IS_ONLY_CHECK", true);
                                        startActivity(intent);
                                        finish();
                                    } else {
                                        Intent intent = new Intent(getActivity(), KlhHomeDeliveryContractSignActivity.class);
                                        intent.putExtra("KlhHomeDeliveryContractSignActivity_PDF_URL", bean.agreementUrl);
                                        intent.putExtra("KlhHomeDeliveryContractSignActivity_IS_ONLY_CHECK", false);
                                        startActivity(intent);
                                        finish();
                                    }
                                }

                                @Override
                                public void onApiOrHttpFailure(String errorMsg) {
                                    setProgressShown(false);
                                    // On failure the message is shown and this page stays open, so
                                    // the script can call again.
                                    UiUtils.showCrouton(getActivity(),errorMsg);
                                }
                            });
                }
            });


        }

        /**
         * 放弃签约，关闭页面
         */
        @JavascriptInterface
        public void giveUp(String param1, String param2){
            // Both arguments are ignored; the page simply closes.
            finish();
        }

        @JavascriptInterface
        public void reSign(String param1, String param2){
            // Reloads the current page on the UI thread, skipping the call when mWebView has
            // already been cleared by onDestroy.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mWebView != null) {
                        mWebView.reload();
                    }
                }
            });
        }

    }

}

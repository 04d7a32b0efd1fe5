/*
 * Shows a holiday campaign page in a WebView above a grid of campaign products whose counts feed a
 * shopping-cart cache kept as JSON in preferences. onCreate builds the page address from stored
 * settings and loads it. Each finished page load requests the product list, and onHttpSuccess
 * merges cached counts into the rows and wires the adapter's plus, minus and typed-count
 * callbacks. Those callbacks pass plPosition and plNum as scratch state to
 * putCurrentProductInCache, and every cache change ends in refreshSelectedProductListAndAmt, which
 * writes the JSON back and redraws the cart badge. EventBus strings can close the screen or reload
 * the list.
 */
package com.veltanex.leyou_odp.feas.activity;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.adapter.CnyProListAdapter;
import com.veltanex.leyou_odp.feas.fragment.SubmitOrderFragment;
import com.veltanex.leyou_odp.feas.network.Protocol;
import com.veltanex.leyou_odp.feas.response.CacheProduct;
import com.veltanex.leyou_odp.feas.response.CnyProListEntity;
import com.veltanex.leyou_odp.feas.tools.D;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 春节活动详情界面
 */
public class CnyWebActivity extends BaseHttpActivity {
    /**
     * Full campaign page address built in onCreate, with the server code, customer id, user id and
     * token as query parameters.
     */
    private String url;
    private WebView mWebView;
    /**
     * Extra key under which goRule and goAward pass the page address in their intents to
     * CommonWebActivity.
     */
    public static final String KEY_WEBVIEW_URL = "webview_url";
    /**
     * Extra key that goRule and goAward fill with the string "true", not a boolean value.
     */
    public static final String IS_BOOLEAN = "is_boolean";
    public static final String ACTIVITY_TITLE_NAME = "title_name";
    /**
     * EventBus string that makes onEvent close this screen; REFRESH below makes it request the
     * product list again.
     */
    public static final String FINISH = "CnyWebActivityFinish";
    public static final String REFRESH = "CnyWebActivityRefresh";

    private GridView gridView;
    private ScrollView scrollView;
    private TextView textView;

    private CnyProListAdapter adapter;
    /**
     * Holds the same list object that is handed to the adapter; the callbacks write counts into
     * its rows' amt before calling notifyDataSetChanged.
     */
    private List<CnyProListEntity.ProList> productList;
    /**
     * Scratch row index and new count, set by the count callbacks just before
     * putCurrentProductInCache or the cache loops read them, so they must be assigned first.
     */
    private int plPosition;
    private int plNum;
    private boolean isChangeAmt;//判断有没有操作数量
    /**
     * Cart entries parsed from the PRODUCT_LIST preference; can be null after loading, which is
     * why each reader checks it before use.
     */
    private List<CacheProduct> cacheProductList;
    /**
     * Created only in onHttpSuccess; loadCacheData and refreshSelectedProductListAndAmt use it,
     * and both run only after a successful list response.
     */
    private Gson cacheProductGson;
    private RelativeLayout cnyShopCarRl;
    private TextView cnyShopCarNumTv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration lets onEvent receive strings posted on the default bus until onDestroy
        // unregisters this screen.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cny_webview);
        setActionBarTitle(getIntent().getStringExtra(ACTIVITY_TITLE_NAME));
        EventBus.getDefault().register(this);

        scrollView = findViewById(R.id.cny_scrollview);
        cnyShopCarRl = findViewById(R.id.cny_shop_car);
        cnyShopCarNumTv = findViewById(R.id.cny_shop_car_num);

        mWebView = findViewById(R.id.webview);
        gridView = findViewById(R.id.cny_product);
        textView = findViewById(R.id.cny_tv);

        //根据屏幕进行适配
        WindowManager wm = this.getWindowManager();
        Display display = wm.getDefaultDisplay();
        int screenHeight = display.getHeight();
        // On displays at least 1900 pixels tall the WebView gets the full display width and 80% of
        // its height; a 2160-pixel display gives a height of 1728.
        if (screenHeight >= 1900) {
            LinearLayout.LayoutParams mWebViewparams = (LinearLayout.LayoutParams) mWebView.getLayoutParams();
            mWebViewparams.width = display.getWidth();
            mWebViewparams.height = (int) (display.getHeight() * 0.8);
            D.loge("com.veltanex", "屏幕高度：" + display.getHeight());
            mWebView.setLayoutParams(mWebViewparams);
        }

        // Base URL plus campaign path, then the session parameters; customerId comes from
        // USER_NAME and u from USER_ID, and a missing setting adds an empty value. The log line
        // below cuts the address before "&t=", which is always present because it is appended
        // here.
        url = PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.URL, "")
                + PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.CNY_URL, "")
                + "?appCode=ODP&serverCode=" + PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.CODE, "")
                + "&customerId=" + PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.USER_NAME, "")
                + "&u=" + PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.USER_ID, "")
                + "&t=" + PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.TOKEN, "");
        //日志中不输出token
        D.loge("webview", "url====》》》》" + url.substring(0, url.indexOf("&t=")));
        //加载WebView
        setProgressShown(true);
        // The spinner shown above is hidden when progress reaches 100 or a load error occurs; the
        // product list is requested only once the page finishes.
        loadWebView(url);
    }

    /**
     * Clears the cache and turns caching off so each opening fetches the page again, enables
     * JavaScript and exposes JsInterface to the page before loading.
     */
    private void loadWebView(String url) {
        mWebView.clearCache(true);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Page scripts reach goRule, goAward and goIndex through the object named AndroidWebView.
        mWebView.addJavascriptInterface(new JsInterface(), "AndroidWebView");
        mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        mWebView.getSettings().setUseWideViewPort(true);
        //添加客户端支持
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Every finished load, including pages reached by links inside the view, requests
                // the product list again with the spinner shown.
                super.onPageFinished(view, url);
                //请求春节活动数据
                requestCnyProlist(true);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Hides the spinner turned on in onCreate so it does not stay up after a failed
                // load.
                super.onReceivedError(view, errorCode, description, failingUrl);
                //出现错误关闭进度条
                setProgressShown(false);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //处理播放视频3gp mp4 flv
                if (url.indexOf(".3gp") == -1 && url.indexOf(".mp4") == -1 && url.indexOf(".flv") == -1)
                {
                    view.loadUrl(url);
                } else {
                    //调用系统播放器播放
                    Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    view.getContext().startActivity(it);
                }
                // Returning true means the WebView does not load the address a second time on its
                // own.
                return true;
            }
        });

        //添加客户端支持
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (newProgress == 100) {
                    setProgressShown(false);
                }
            }
        });

        // Remote inspection of the page is switched on only for debuggable builds, and only from
        // KitKat, where the API first exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ApplicationInfo appInfo = getApplicationInfo();
            if ((0 != (appInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE))) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
        }
        mWebView.loadUrl(url);
    }

    //js调用Java方法的类
    private class JsInterface {
        public JsInterface() {

        }

        @JavascriptInterface
        public void goRule() {
            // Opens the rules page in CommonWebActivity; its address is built from the base URL
            // through Protocol.generateUrl and carries the same session parameters as the campaign
            // page.
            Intent licenseInfoIntent = new Intent(getActivity(), CommonWebActivity.class);
            licenseInfoIntent.putExtra(ACTIVITY_TITLE_NAME, "活动规则");
            licenseInfoIntent.putExtra(KEY_WEBVIEW_URL, Protocol.generateUrl(PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.URL, ""), Protocol.ProtocolType.CNY_SHOWRULE)
                    + "?appCode=ODP&serverCode=" + PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.CODE, "")
                    + "&customerId=" + PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.USER_NAME, "")
                    + "&u=" + PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.USER_ID, "")
                    + "&t=" + PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.TOKEN, ""));
            licenseInfoIntent.putExtra(IS_BOOLEAN, "true");
            UiUtils.startActivity(getActivity(), licenseInfoIntent);
        }

        @JavascriptInterface
        public void goAward() {
            // Same as goRule but for the prizes page, under the prizes title.
            Intent licenseInfoIntent = new Intent(getActivity(), CommonWebActivity.class);
            licenseInfoIntent.putExtra(ACTIVITY_TITLE_NAME, "我的奖品");
            licenseInfoIntent.putExtra(KEY_WEBVIEW_URL, Protocol.generateUrl(PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.URL, ""), Protocol.ProtocolType.CNY_SHOWAMARD)
                    + "?appCode=ODP&serverCode=" + PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.CODE, "")
                    + "&customerId=" + PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.USER_NAME, "")
                    + "&u=" + PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.USER_ID, "")
                    + "&t=" + PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.TOKEN, ""));
            licenseInfoIntent.putExtra(IS_BOOLEAN, "true");
            UiUtils.startActivity(getActivity(), licenseInfoIntent);
        }

        @JavascriptInterface
        public void goIndex() {
            // Lets the page's back-to-home action close this screen.
            finish();
        }
    }

    // 方法必须有这个注解，否则无法响应
    @Subscribe
    public void onEvent(String event) {
        // Receives every String posted on the default bus; strings other than FINISH and REFRESH
        // are ignored, and the two checks are independent.
        if (getActivity() != null) {
            if (TextUtils.equals(FINISH, event)) {
                finish();
            }
            if (TextUtils.equals(REFRESH, event)) {
                requestCnyProlist(true);
            }
        }
    }

    //请求春节活动商品
    private void requestCnyProlist(boolean isShowProgress) {
        // The request body holds only customerId, taken from USER_NAME; the parsed
        // CnyProListEntity comes back in onHttpSuccess under CNY_PROLIST.
        Map<String, String> requestMap = new HashMap<>();
        requestMap.put("customerId", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.USER_NAME, ""));
        RSAUploadTask httpUploadTask = new RSAUploadTask(Protocol.ProtocolType.CNY_PROLIST, requestMap, CnyProListEntity.class);
        // isShowProgress decides whether the progress indicator shows during the request.
        setProgressShown(isShowProgress);
        httpUploadTask.execute();
    }

    @Override
    protected void onHttpSuccess(Protocol.ProtocolType type, Object result) {
        super.onHttpSuccess(type, result);
        // Only the product list response is handled; success "1" fills the grid, any other code
        // goes to updateAndLogin with the server's code and message.
        if (type == Protocol.ProtocolType.CNY_PROLIST) {
            final CnyProListEntity data = (CnyProListEntity) result;
            if (TextUtils.equals(data.success, "1")) {
                //刷新适配器
                if (data.result != null && data.result.pros != null && data.result.pros.size() > 0) {
                    // Each successful response starts from a new Gson and list; loadCacheData then
                    // replaces the list with the parsed preference JSON and redraws the badge.
                    cacheProductGson = new Gson();
                    cacheProductList = new ArrayList<>();
                    loadCacheData();
                    textView.setText(data.result.title);
                    productList = data.result.pros;
                    //用缓存中的数量适配商品列表
                    if (cacheProductList != null && cacheProductList.size() > 0) {
                        // Every row whose id matches a cached entry takes that entry's count; a
                        // cached entry with id A and num "3" sets row A's amt to "3", while rows
                        // not in the cache keep the server's amt.
                        for (int i = 0; i < cacheProductList.size(); i++) {
                            for (int j = 0; j < productList.size(); j++) {
                                if (TextUtils.equals(cacheProductList.get(i).id, productList.get(j).id)) {
                                    productList.get(j).amt = cacheProductList.get(i).num;
                                }
                            }
                        }
                    }
                    // A new adapter is built on each response, so a REFRESH event rebuilds the
                    // grid and its callbacks.
                    adapter = new CnyProListAdapter(getActivity(), data.result.pros);
                    gridView.setAdapter(adapter);
                    //增减商品数量接口回调
                    adapter.setCallBack(new CnyProListAdapter.CallBack() {
                        @Override
                        public void detail(String proId, String proName) {
                        }

                        //加
                        @Override
                        public void jia(int position, String proId, String num) {
                            //防止数量过大闪退
                            if (TextUtils.equals("99999", num)) {
                                return;
                            }
                            // An empty count counts as zero, so the first tap gives 1; a count of
                            // "4" gives 5.
                            plPosition = position;
                            plNum = TextUtils.isEmpty(num) ? 1 : Integer.parseInt(num) + 1;
                            // Marks that counts changed so onDestroy tells the home page to reload
                            // its cart cache.
                            isChangeAmt = true;
                            productList.get(plPosition).amt = plNum + "";
                            adapter.notifyDataSetChanged();
                            // Reads plPosition and plNum, which is why both are assigned above.
                            putCurrentProductInCache();
                        }

                        //减
                        @Override
                        public void jian(int position, String proId, String num) {
                            plPosition = position;
                            // A count of "3" becomes 2 and updates the cached entry; "1" becomes 0
                            // and removes the entry from the cache.
                            plNum = Integer.parseInt(num) - 1;
                            isChangeAmt = true;
                            productList.get(plPosition).amt = plNum + "";
                            adapter.notifyDataSetChanged();
                            // With no cache loaded only the row's shown count changes.
                            if (cacheProductList == null) {
                                return;
                            }
                            if (plNum > 0) {
                                //遍历缓存的商品
                                for (int i = 0; i < cacheProductList.size(); i++) {
                                    if (TextUtils.equals(productList.get(plPosition).id, cacheProductList.get(i).id)) {
                                        cacheProductList.get(i).num = plNum + "";
                                        refreshSelectedProductListAndAmt();
                                    }
                                }
                            } else {
                                for (int i = 0; i < cacheProductList.size(); i++) {
                                    if (TextUtils.equals(productList.get(plPosition).id, cacheProductList.get(i).id)) {
                                        //从缓存中删除
                                        cacheProductList.remove(i);
                                        refreshSelectedProductListAndAmt();
                                    }
                                }
                            }
                        }

                        //手动输入
                        @Override
                        public void etNum(int position, String proId, final String num) {
                            // Set before the dialog opens, so it stays true even if no number is
                            // confirmed.
                            isChangeAmt = true;
                            //弹出数字框
                            UiUtils.etNumSubmit(getActivity(), num);
                            // The dialog reports through this callback; only the one-argument
                            // rightClickListener acts, receiving the typed text.
                            UiUtils.setCallback(new UiUtils.UiUtilsTwoBtnCallback() {
                                @Override
                                public void leftClickListener() {
                                }

                                @Override
                                public void rightClickListener(String number) {
                                    plPosition = position;
                                    // A positive typed number is stored in the cart through
                                    // putCurrentProductInCache; zero or less removes the product
                                    // from the cache instead.
                                    plNum = Integer.parseInt(number);
                                    productList.get(plPosition).amt = plNum + "";
                                    adapter.notifyDataSetChanged();
                                    if (plNum > 0) {
                                        putCurrentProductInCache();
                                    } else if (cacheProductList != null) {
                                        for (int i = 0; i < cacheProductList.size(); i++) {
                                            if (TextUtils.equals(productList.get(plPosition).id, cacheProductList.get(i).id)) {
                                                //从缓存中删除
                                                cacheProductList.remove(i);
                                                refreshSelectedProductListAndAmt();
                                            }
                                        }
                                    }
                                }

                                @Override
                                public void rightClickListener() {
                                }
                            });
                        }
                    });
                }
            } else {
                // Passes the server's failure code and message on so the user can be sent to
                // update or log in again.
                UiUtils.updateAndLogin(data.success, data.message, getActivity());
            }
        }
    }

    //加载缓存数据
    private void loadCacheData() {
        //获取本地数据
        String productListCache = PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.PRODUCT_LIST, "");
        // The stored value is JSON written by refreshSelectedProductListAndAmt; parsing it
        // replaces cacheProductList, then the badge is redrawn.
        D.loge("com.veltanex", "加载缓存数据==>" + productListCache);
        //读取购物车已选商品逻辑
        cacheProductList = (List<CacheProduct>) cacheProductGson.fromJson(productListCache, new TypeToken<List<CacheProduct>>() {
        }.getType());
        setShopCarNum();
    }

    //保存已选商品的数量和列表
    private void refreshSelectedProductListAndAmt() {
        // A non-empty cart is stored as JSON; an empty or null one stores an empty string, so the
        // next load finds no cart.
        if (cacheProductList != null && cacheProductList.size() > 0) {
            String productListJson = cacheProductGson.toJson(cacheProductList);
            D.loge("com.veltanex", "缓存数据==>" + productListJson);
            PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField.PRODUCT_LIST, productListJson);
        } else {
            PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField.PRODUCT_LIST, "");
        }
        setShopCarNum();
    }

    // The product row at plPosition takes its count plNum into the cart cache: a cached entry
    // with its id takes the count, else a new cart entry is made for it.
    private void putCurrentProductInCache() {
        // Stays false when no cached entry has the row's id, which is what sends the row down the
        // new-entry path below.
        boolean mark = false;
        //遍历加入的购物车列表
        if (cacheProductList != null && cacheProductList.size() > 0) {
            for (int i = 0; i < cacheProductList.size(); i++) {
                if (TextUtils.equals(productList.get(plPosition).id, cacheProductList.get(i).id)) {
                    cacheProductList.get(i).num = plNum + "";
                    refreshSelectedProductListAndAmt();
                    mark = true;
                }
            }
        }
        // The new entry copies id, name, price, picture, skuId and unit from the row; num comes
        // from the row's amt, which each caller has just set to plNum, and spec, brand and taste
        // are left blank.
        if (!mark) {
            CacheProduct cacheProduct = new CacheProduct();
            cacheProduct.id = productList.get(plPosition).id;
            cacheProduct.name = productList.get(plPosition).name;
            cacheProduct.price = productList.get(plPosition).price;
            cacheProduct.spec = "";
            cacheProduct.picture = productList.get(plPosition).picture;
            cacheProduct.num = productList.get(plPosition).amt;
            cacheProduct.brand = "";
            cacheProduct.skuId = productList.get(plPosition).skuId;
            cacheProduct.taste = "";
            cacheProduct.unCode = productList.get(plPosition).unit;

            // Creates the list when nothing was loaded from preferences, so the first product can
            // still be added.
            if (cacheProductList == null) {
                cacheProductList = new ArrayList<>();
            }
            cacheProductList.add(cacheProduct);
            refreshSelectedProductListAndAmt();
        }
    }

    //设置购物车数量
    private void setShopCarNum() {
        // The badge shows the sum of all cached counts and is hidden when that sum is zero.
        if (selectedProductAmt() > 0) {
            String amt = selectedProductAmt() + "";
            // Sums above 99 show "99+", but the size below still follows the real digit count: a
            // sum of 150 shows "99+" at 18 dp. At four or more digits no branch matches and the
            // badge keeps its previous size.
            if (selectedProductAmt() > 99) {
                cnyShopCarNumTv.setText("99+");
            } else {
                cnyShopCarNumTv.setText(amt);
            }
            //设置宽高
            ViewGroup.LayoutParams layoutParams = cnyShopCarNumTv.getLayoutParams();
            if (amt.length() == 1) {
                layoutParams.height = (int) (15 * UiUtils.getDesity(mContext));
                layoutParams.width = (int) (15 * UiUtils.getDesity(mContext));
            }
            if (amt.length() == 2) {
                layoutParams.height = (int) (15 * UiUtils.getDesity(mContext));
                layoutParams.width = (int) (15 * UiUtils.getDesity(mContext));
            }
            if (amt.length() == 3) {
                layoutParams.height = (int) (18 * UiUtils.getDesity(mContext));
                layoutParams.width = (int) (18 * UiUtils.getDesity(mContext));
            }
            cnyShopCarNumTv.setLayoutParams(layoutParams);
            cnyShopCarRl.setVisibility(View.VISIBLE);
            // The click handler is set again on each redraw; confirming opens the order screen
            // through GeneralSubActivity when the cart has entries, otherwise it shows an error
            // message.
            cnyShopCarRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UiUtils.showDialogTwoBtnCallBack(getActivity(), "您要去结算吗？", "去结算", "再看看");
                    UiUtils.setCallback(new UiUtils.UiUtilsTwoBtnCallback() {
                        @Override
                        public void rightClickListener() {
                            if (cacheProductList != null && cacheProductList.size() > 0) {
                                Intent intent = new Intent(getActivity(), GeneralSubActivity.class);
                                intent.putExtra("key_title", getString(R.string.submit_order_title));
                                intent.putExtra("key_class", SubmitOrderFragment.class.getName());
                                UiUtils.startActivity(getActivity(), intent);
                            } else {
                                UiUtils.showCrouton(getActivity(), getString(R.string.submit_order_go_down_error));
                            }
                        }

                        @Override
                        public void rightClickListener(String str) {
                        }

                        @Override
                        public void leftClickListener() {

                        }
                    });
                }
            });
        } else {
            cnyShopCarRl.setVisibility(View.GONE);
        }
    }

    /**
     * Adds up Integer.parseInt of each cached num; with no cache or an empty cache it returns 0.
     */
    private int selectedProductAmt() {
        int productAmt = 0;
        if (cacheProductList != null && cacheProductList.size() > 0) {
            for (int i = 0; i < cacheProductList.size(); i++) {
                productAmt += Integer.parseInt(cacheProductList.get(i).num);
            }
        }
        return productAmt;
    }

    @Override
    public void onDestroy() {
        // Posts "HomePageFragmentRefreshCache" only when a count was changed here, so the home
        // page reloads its cart cache; the bus registration from onCreate is released at the end.
        super.onDestroy();
        //最后判断操作了才刷新
        if (isChangeAmt) {
            //通知首页刷新缓存
            EventBus.getDefault().post("HomePageFragmentRefreshCache");
        }
        mWebView = null;
        System.gc();
        //取消注册
        EventBus.getDefault().unregister(this);
    }
}

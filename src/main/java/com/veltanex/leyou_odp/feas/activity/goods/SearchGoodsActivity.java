/*
 * Searches products in one of two modes, picked by the SEARCH_TYPE_KEY extra: manage mode lists
 * the user's own goods with ProductListAdapter and opens a detail screen on tap, while library
 * mode lists goods-library results with ProductListLibSearchAdapter and lets the user import the
 * selected rows. A search starts from the keyboard's search action, a pull-to-refresh, a scan
 * result or a return from a detail screen. Every search goes through requestSearch, which stores
 * the keyword in mKeyWord, picks the endpoint for the mode and refills the list that the current
 * adapter holds. In stock-manage mode, onBackPressed gathers the edited rows and can submit their
 * inventory before leaving.
 */
package com.veltanex.leyou_odp.feas.activity.goods;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.hyphenate.util.DensityUtil;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;
import com.veltanex.leyou_odp.feas.activity.ProductDetailsActivity;
import com.veltanex.leyou_odp.feas.activity.QRscanActivity;
import com.veltanex.leyou_odp.feas.activity.custom_price.PodDetailCanyinActivity;
import com.veltanex.leyou_odp.feas.adapter.goods.ProductListAdapter;
import com.veltanex.leyou_odp.feas.adapter.goods.ProductListLibSearchAdapter;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.network.retrofit.bean.OdpGoodsStockUpdateReqBean;
import com.veltanex.leyou_odp.feas.network.retrofit.requst.GoodConductListItem;
import com.veltanex.leyou_odp.feas.network.retrofit.response.GoodsLibrayProdSearchRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.GoodsManageProductRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.GoodsManageSearchRespEntity;
import com.veltanex.leyou_odp.feas.response.BaseEntity;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.SoftKeyboardUtils;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

/**
 * 商品搜索界面
 */
public class SearchGoodsActivity extends BaseHttpActivity implements View.OnClickListener {

    /**
     * Intent extra key for the mode; onCreate and requestSearch compare its value only with
     * SEARCH_TYPE_VALUE_FROM_MANAGE, so an absent or any other value gives library mode.
     */
    public static final String SEARCH_TYPE_KEY = "SEARCH_TYPE_KEY";

    public static final String SEARCH_TYPE_VALUE_FROM_MANAGE = "SEARCH_TYPE_VALUE_FROM_MANAGE";

    /**
     * Library mode is the fallback branch in onCreate and requestSearch, taken for this value just
     * as for any value other than the manage one.
     */
    public static final String SEARCH_TYPE_VALUE_FROM_LIB = "SEARCH_TYPE_VALUE_FROM_LIB";

    /**
     * Intent extra key whose value lands in intentType; "groupPlat", "groupCola" and "groupSelf"
     * change the manage-mode request parameters, and "groupCola" also changes which screen an item
     * tap opens.
     */
    public static final String INTENT_TYPE = "TYPE";

    private EditText etSearch;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recSearchResult;
    /**
     * Last keyword given to requestSearch, reused by pull-to-refresh and by the 1001 result; it
     * stays null until the first search runs.
     */
    private String mKeyWord;
    private ProductListAdapter adapter;
    private ProductListLibSearchAdapter spAdapter;
    /**
     * Manage-mode rows; the same list instance is cleared and refilled on each search and is also
     * scanned by onBackPressed for rows marked isEdited.
     */
    private List<GoodsManageProductRespEntity.DataBean.GoodsListBean> productList = new ArrayList<>();
    /**
     * Library-mode rows, refilled on each search the same way and passed to spAdapter.
     */
    private List<GoodsLibrayProdSearchRespEntity.ListBean> productLibList = new ArrayList<>();
    private String intentType;//判断是哪一个管理界面传过来的Intent

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_goods);
        setActionBarTitle("商品搜索");

        // The scan button appears only in manage mode outside stock management, and only when the
        // stored IS_SIGN setting is "1"; the default "0" keeps it hidden.
        if (TextUtils.equals(getIntent().getStringExtra(SEARCH_TYPE_KEY), SEARCH_TYPE_VALUE_FROM_MANAGE) && !getIntent().getBooleanExtra("IS_GOODS_STOCK_MANAGE", false)) {

            String isSign = PreferenceSettings.getSettingString(this, PreferenceSettings.SettingsField.IS_SIGN, "0"); // 是否已经签到
            if (TextUtils.equals("1", isSign)) {
                findViewById(R.id.tabbar_shopcart_saoma).setVisibility(View.VISIBLE);
                findViewById(R.id.tabbar_shopcart_saoma).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shopqrcode();
                    }
                });
            }
        }


        // Null when the caller sent no TYPE extra; the TextUtils.equals checks below treat null as
        // matching nothing, and the isEmpty check treats it as empty.
        intentType = getIntent().getStringExtra(INTENT_TYPE);

        etSearch = (EditText) findViewById(R.id.et_search_key);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.smt_layout_good_search);

        refreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        recSearchResult = (RecyclerView) findViewById(R.id.product_list_search_result);
        recSearchResult.setLayoutManager(new LinearLayoutManager(getActivity()));
        final LinearLayout llContainer = (LinearLayout) findViewById(R.id.ll_container);
        // The cast holds only while ll_container sits in a FrameLayout; another parent layout
        // would throw ClassCastException here.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) llContainer.getLayoutParams();


        // Manage mode: no bottom margin and the import button is GONE, since importing belongs to
        // library mode.
        if (TextUtils.equals(getIntent().getStringExtra(SEARCH_TYPE_KEY), SEARCH_TYPE_VALUE_FROM_MANAGE)) {
            params.bottomMargin = 0;
            llContainer.setLayoutParams(params);

            // The adapter receives the stock-manage flag and intentType, so the same list can show
            // editable rows for onBackPressed to collect.
            adapter = new ProductListAdapter(this, productList, getIntent().getBooleanExtra("IS_GOODS_STOCK_MANAGE", false), intentType);
            recSearchResult.setAdapter(adapter);
            findViewById(R.id.tv_confirm_goods_conduct).setVisibility(View.GONE);
            etSearch.setHint("请输入搜索关键词(商品名/条形码等)");
            adapter.setOnMyClickListener(new ProductListAdapter.MyItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // position indexes the adapter's current data, which is the list replaced by
                    // the last successful search.
                    GoodsManageProductRespEntity.DataBean.GoodsListBean entity = adapter.getData().get(position);

                    // Routing order matters: the catering setting wins over intentType, then
                    // "groupCola" opens the group screen by productGroupId, and only then does the
                    // item's own type pick between the two detail screens; every branch uses
                    // request code 1001 so a returned result re-runs the search.
                    if (TextUtils.equals("1", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.IS_CATER, ""))) {// 餐饮渠道独有

                        Intent intent = new Intent(mContext, PodDetailCanyinActivity.class);
                        intent.putExtra("entity", entity);
                        startActivityForResult(intent, 1001);
                    } else if (TextUtils.equals("groupCola", intentType)) {

                        Intent intent = new Intent(getActivity(), ProductGroupDetailsActivity.class);
                        intent.putExtra("pro_id", entity.productGroupId);
                        startActivityForResult(intent, 1001);
                    } else {

                        //商品是可乐
                        if (TextUtils.equals("COLA", entity.type)) {
                            // Items typed "COLA" are opened by productId together with their
                            // status; every other type is opened by its id in GoodsDetailActivity.
                            Intent intent = new Intent(mContext, ProductDetailsActivity.class);
                            intent.putExtra("pro_id", entity.productId);
                            intent.putExtra("status", entity.status);
                            startActivityForResult(intent, 1001);
                        } else {
                            Intent intent = new Intent(getActivity(), GoodsDetailActivity.class);
                            intent.putExtra("id", entity.id);
                            startActivityForResult(intent, 1001);
                        }
                    }
                }
            });
        } else {
            etSearch.setHint("请输入搜索关键词(商品名等)");
            // Library mode keeps a 40dp bottom margin on the container and sets the import button
            // to INVISIBLE rather than GONE, so it keeps its layout space until a non-empty result
            // makes it visible.
            params.bottomMargin = DensityUtil.dip2px(this, 40);
            llContainer.setLayoutParams(params);
            findViewById(R.id.tv_confirm_goods_conduct).setVisibility(View.INVISIBLE);
            findViewById(R.id.tv_confirm_goods_conduct).setOnClickListener(this);

            spAdapter = new ProductListLibSearchAdapter(this, productLibList);
            recSearchResult.setAdapter(spAdapter);

        }
        // Pull-to-refresh repeats the last search with mKeyWord; the callbacks in requestSearch
        // also call finishRefresh(500), so the spinner stops on either path.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                requestSearch(mKeyWord);
                refreshlayout.finishRefresh(500);
            }
        });

        //输入框监听
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //按键监听
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only IME_ACTION_SEARCH is consumed; returning false for other actions leaves
                // them to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (SoftKeyboardUtils.isSoftShowing(SearchGoodsActivity.this)) {
                        SoftKeyboardUtils.hideSoftKeyboard(SearchGoodsActivity.this);
                    }
                    final String searchKey = etSearch.getText().toString();
                    // An empty box shows a message and still returns true, so no request is sent
                    // and the action counts as handled.
                    if (TextUtils.isEmpty(searchKey)) {
                        UiUtils.showCrouton(SearchGoodsActivity.this, "请指定搜索关键词");
                        return true;
                    }
                    setProgressShown(true);
                    etSearch.setSelection(etSearch.getText().toString().length());
                    // The result area is shown and the history block hidden before the request is
                    // sent, so the list is visible while results load.
                    refreshLayout.setVisibility(View.VISIBLE);
                    findViewById(R.id.ll_history).setVisibility(View.GONE);
                    requestSearch(searchKey);

                    return true;
                }
                return false;
            }
        });

    }


    /**
     * On API 23 and up, a missing camera permission only triggers the request with code 100 and
     * the scanner is not opened on that tap; otherwise the scanner starts with code 1000, whose
     * "pass_data" result onActivityResult turns into a search.
     */
    protected void shopqrcode() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {

                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.CAMERA}, 100);
            } else {
                Intent intent = new Intent(getActivity(), QRscanActivity.class);
                intent.putExtra("type", "good_search");
                startActivityForResult(intent, 1000);
            }

        } else {

            Intent intent = new Intent(getActivity(), QRscanActivity.class);
            intent.putExtra("type", "good_search");
            startActivityForResult(intent, 1000);
        }
    }

    /**
     * Stores the keyword first so refresh and detail-screen returns can repeat it, hides the
     * keyboard, then sends one request for the current mode; on both success and failure the
     * refresh and the progress view are stopped.
     */
    private void requestSearch(String keyword) {
        setProgressShown(true);
        this.mKeyWord = keyword;
        if (SoftKeyboardUtils.isSoftShowing(this)) {
            SoftKeyboardUtils.hideSoftKeyboard(this);
        }
        setProgressShown(true);

        if (TextUtils.equals(getIntent().getStringExtra(SEARCH_TYPE_KEY), SEARCH_TYPE_VALUE_FROM_MANAGE)) {// 其他管理界面

            Map<String, String> params = new HashMap<String, String>();
            params.put("userId", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.PLT_USER_ID, ""));
            params.put("goodsName", mKeyWord);
            // Any non-empty intentType adds menuType "PRO"; the group values also set goodsType,
            // e.g. "groupPlat" sends "1", "groupSelf" sends "0" and "groupCola" sends an empty
            // string, while other values send no goodsType.
            if (!TextUtils.isEmpty(intentType)) {
                params.put("menuType", "PRO");
            }
            if (TextUtils.equals(intentType, "groupPlat")) {
                params.put("goodsType", "1");
            }
            if (TextUtils.equals(intentType, "groupCola")) {
                params.put("goodsType", "");
            }
            if (TextUtils.equals(intentType, "groupSelf")) {
                params.put("goodsType", "0");
            }

            Call<GoodsManageSearchRespEntity> call = null;

            // The catering setting switches the endpoint, but both return
            // GoodsManageSearchRespEntity, so one callback serves both.
            if (TextUtils.equals("1", PreferenceSettings.getSettingString(this, PreferenceSettings.SettingsField.IS_CATER, ""))) {// 餐饮渠道独有

                call = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiGoodsSearchCater.class).getCall(params);
            } else {
                call = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiGoodsSearch.class).getCall(params);
            }

            call.enqueue(new MyRetrfitCallback<GoodsManageSearchRespEntity>(getActivity()) {
                @Override
                public void onApiSuccess(GoodsManageSearchRespEntity data) {
                    refreshLayout.finishRefresh(500);
                    setProgressShown(false);
                    // Clearing and refilling keeps productList the same instance that the adapter
                    // and onBackPressed use, and replaceData then shows it.
                    productList.clear();
                    productList.addAll(data.data);
                    adapter.replaceData(productList);
                    // The no-data hint tracks the new result size, so an empty search hides any
                    // earlier rows and shows the hint.
                    if (productList.size() == 0) {
                        findViewById(R.id.no_data_hint_layout).setVisibility(View.VISIBLE);
                    } else {
                        findViewById(R.id.no_data_hint_layout).setVisibility(View.GONE);
                    }
                }

                @Override
                public void onApiOrHttpFailure(String message) {
                    refreshLayout.finishRefresh(500);
                    setProgressShown(false);
                    UiUtils.showCrouton(getActivity(), message);
                }
            });
        } else {// 商品库

            // Library search sends the keyword under "keyword", where manage mode uses
            // "goodsName", and has no intentType-based parameters.
            Map<String, String> params = new HashMap<String, String>();
            params.put("userId", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.PLT_USER_ID, ""));
            params.put("keyword", mKeyWord);
            RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiGoodsLibSearch.class).getCall(params).enqueue(new MyRetrfitCallback<GoodsLibrayProdSearchRespEntity>(this) {

                @Override
                public void onApiSuccess(GoodsLibrayProdSearchRespEntity data) {
                    refreshLayout.finishRefresh(500);
                    setProgressShown(false);
                    productLibList.clear();
                    productLibList.addAll(data.data);
                    spAdapter.replaceData(productLibList);
                    // The import button is tied to the result size: hidden again for an empty
                    // result, shown once any row exists.
                    if (productLibList.size() == 0) {
                        findViewById(R.id.no_data_hint_layout).setVisibility(View.VISIBLE);
                        findViewById(R.id.tv_confirm_goods_conduct).setVisibility(View.INVISIBLE);

                    } else {
                        findViewById(R.id.no_data_hint_layout).setVisibility(View.GONE);
                        findViewById(R.id.tv_confirm_goods_conduct).setVisibility(View.VISIBLE);
                    }

                }

                @Override
                public void onApiOrHttpFailure(String message) {
                    refreshLayout.finishRefresh(500);
                    setProgressShown(false);
                    UiUtils.showCrouton(getActivity(), message);
                }
            });
        }
    }


    @Override
    public void onBackPressed() {
        // Only stock-manage mode checks for unsaved edits; with no rows it finishes, and with rows
        // but none edited it falls back to the normal back handling.
        if (getIntent().getBooleanExtra("IS_GOODS_STOCK_MANAGE", false)) {
            if (productList == null || productList.size() == 0) {
                finish();
                return;
            }
            final List<OdpGoodsStockUpdateReqBean> listReq = new ArrayList<>();
            for (int i = 0; i < productList.size(); i++) {
                if (productList.get(i).isEdited) {
                    // Each edited row becomes one update bean carrying its id and current
                    // inventory; e.g. two edited rows out of five give a two-element request list.
                    listReq.add(new OdpGoodsStockUpdateReqBean(productList.get(i).id, productList.get(i).inventory));
                    Log.i("productList", productList.get(i).id + " | " + productList.get(i).inventory);
                }
            }
            if (listReq.size() == 0) {
                super.onBackPressed();
                return;
            }
            UiUtils.showDialogTwoBtnCallBack(this, "保存编辑吗？", "保存", "不保存", new UiUtils.UiUtilsTwoBtnUpdateCallback() {
                @Override
                public void leftClickListener() {
                    // leftClickListener leaves without sending the edits.
                    finish();
                }

                @Override
                public void rightClickListener() {
                    setProgressShown(true);
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("userId", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.PLT_USER_ID, ""));
                    // The edited rows go as one JSON array string under "goodsList", together with
                    // the stored user id.
                    params.put("goodsList", new Gson().toJson(listReq));
                    RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiUpdateOdpGoodsStockNum.class).getCall(params).enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {
                        @Override
                        public void onApiSuccess(BaseEntity data) {
                            setProgressShown(false);
                            UiUtils.showCrouton(getActivity(), "提交成功");
                            // A plain string event tells the goods-management screen to reload its
                            // current category before this screen closes.
                            EventBus.getDefault().post("GoodsManageActivity_REFRESH_CURRENT_CATEGORY");
                            finish();
                        }

                        @Override
                        public void onApiOrHttpFailure(String message) {
                            // On failure the screen stays open with the edits kept, so back can be
                            // pressed again to retry.
                            setProgressShown(false);
                            UiUtils.showCrouton(getActivity(), message);
                        }
                    });
                }
            });
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1001 comes from the detail screens opened by item taps, 1000 from the scanner; both need
        // RESULT_OK and non-null data before searching.
        switch (requestCode) {
            case 1001:

                if (resultCode == RESULT_OK && data != null) {
                    // Re-runs the stored keyword so changes made on the detail screen show in the
                    // list.
                    requestSearch(mKeyWord);
                }
                break;
            case 1000:
                if (resultCode == RESULT_OK && data != null) {
                    // The scanned text fills the search box and is searched at once, e.g. a
                    // scanned barcode string becomes both the visible keyword and mKeyWord.
                    etSearch.setText(data.getStringExtra("pass_data"));
                    requestSearch(data.getStringExtra("pass_data"));
                }


                break;

            default:
                break;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm_goods_conduct:
                // One item is built per row from its category name, gmId and odpPrice, but only
                // rows with boolSelect set are added to result.
                List<GoodConductListItem> result = new ArrayList<>();
                // Starts true and only ever turns false. One bad price among the selected rows
                // returned by spAdapter.getData() is enough to stop the import.
                boolean isOdp = true;
                List<GoodsLibrayProdSearchRespEntity.ListBean> data = spAdapter.getData();
                for (int i = 0; i < data.size(); ++i) {
                    GoodConductListItem item = new GoodConductListItem();
                    item.categoryName = data.get(i).categoryName;
                    item.gmId = data.get(i).gmId;
                    item.price = data.get(i).odpPrice;
                    // A blank price or one of the zero spellings "0", "0.0", "0." and "0.00" on
                    // any selected row blocks the import below. Other spellings
                    // such as "0.000" pass this check.
                    if (data.get(i).boolSelect && (TextUtils.isEmpty(data.get(i).odpPrice) || TextUtils.equals(data.get(i).odpPrice, "0") || TextUtils.equals(data.get(i).odpPrice, "0.0") || TextUtils.equals(data.get(i).odpPrice, "0.") || TextUtils.equals(data.get(i).odpPrice, "0.00"))) {
                        isOdp = false;
                    }
                    if (data.get(i).boolSelect) {
                        result.add(item);
                    }
                }

                // Checks run in order: no selected rows shows "select goods" before any price
                // problem is reported.
                if (result.size() == 0) {
                    UiUtils.showCrouton(getActivity(), "请选择导入商品");
                    return;
                }
                if (!isOdp) {
                    UiUtils.showCrouton(getActivity(), "建议零售价不能为空或0");
                    return;
                }
                // The message embeds the selected count, e.g. three selected rows read
                // "您将导入3条商品…"; the first listener sends status "DOWN" and the second "UP" for the
                // same result list.
                UiUtils.showDialogGoodsConduct(SearchGoodsActivity.this, "您将导入" + result.size() + "条商品，是否使用默认商品库存和起订量直接将商品上架？", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //下架
                        requestGoodsConduct("DOWN", result);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //上架
                        requestGoodsConduct("UP", result);
                    }
                });

                break;
        }
    }

    /**
     * Sends the selected items as a JSON array under "goods" with the chosen status and isSelf
     * fixed at "1".
     */
    private void requestGoodsConduct(String status, List<GoodConductListItem> result) {
        setProgressShown(true);
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.PLT_USER_ID, ""));
        params.put("goods", new Gson().toJson(result));
        params.put("status", status);
        params.put("isSelf", "1");
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiGoodsConductAction.class).getCall(params).enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {
            @Override
            public void onApiSuccess(BaseEntity data) {
                setProgressShown(false);
                // Two events go out on success: one to the goods library screen and the same
                // refresh string used by onBackPressed for the management screen.
                EventBus.getDefault().post(new GoodsLibaryActivity.SearchPageOnShelfEvent());
                EventBus.getDefault().post("GoodsManageActivity_REFRESH_CURRENT_CATEGORY");
                UiUtils.showCrouton(getActivity(), "导入成功");
                // 刷新列表
                refreshLayout.autoRefresh();
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), message);
            }
        });
    }
}

/*
 * Shows a store's goods as a two-level category tree on the left, a strip of brands for the chosen
 * sub-category, and a product list fetched from the server for that category and brand, filtered
 * by shelf status and goods source. Opened with IS_GOODS_STOCK_MANAGE true, the same screen
 * becomes a stock editor whose bottom button submits edited inventory values. Control runs
 * requestBrandList, then its success handler, then initBrandAdapter, which calls initScreenList
 * and requestSpList, whose response feeds initProductAdapter. The selection fields
 * lastGroupPosition, lastChildPosition, lastClickProsId, lastGroupClickId and brandId are shared
 * by all these steps and by the click handlers. A refresh can come from a filter change, an
 * EventBus tag or a result with request code 1001; each saves the current category ids so the
 * refreshed tree can reselect them.
 */
package com.veltanex.leyou_odp.feas.activity.goods;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.hyphenate.util.DensityUtil;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;
import com.veltanex.leyou_odp.feas.activity.ProductDetailsActivity;
import com.veltanex.leyou_odp.feas.activity.custom_price.PodDetailCanyinActivity;
import com.veltanex.leyou_odp.feas.adapter.GoodsCateExpananbleListAdapter;
import com.veltanex.leyou_odp.feas.adapter.goods.ProductListAdapter;
import com.veltanex.leyou_odp.feas.adapter.goods.ScreenMenuAdapter;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.network.retrofit.bean.OdpGoodsStockUpdateReqBean;
import com.veltanex.leyou_odp.feas.network.retrofit.response.GoodsManageClassRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.GoodsManageProductRespEntity;
import com.veltanex.leyou_odp.feas.response.BaseEntity;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

/**
 * 商品管理
 */

public class StockManageActivity extends BaseHttpActivity implements View.OnClickListener {

    /**
     * Boolean intent extra that switches the screen into stock-editing mode; it is also forwarded
     * to the search screen.
     */
    public static final String IS_GOODS_STOCK_MANAGE = "IS_GOODS_STOCK_MANAGE";
    /**
     * String posted on the default EventBus to make this screen reload its categories while
     * keeping the current category selected.
     */
    public static final String REFRESH_CURRENT_CATEGORY = "GoodsManageActivity_REFRESH_CURRENT_CATEGORY";
    /**
     * Category tree from the last successful category request, after empty groups and possibly a
     * COLA group are removed; lastGroupPosition and lastChildPosition index into this list and its
     * categoryList.
     */
    private List<GoodsManageClassRespEntity.DataBean> proMenuList = new ArrayList<>();
    /**
     * Goods currently shown; replaced by each product response and read by requestStockEdit to
     * find edited entries.
     */
    private List<GoodsManageProductRespEntity.DataBean.GoodsListBean> productList = new ArrayList<>();
    /**
     * Brands shown in the strip. addAll copies references, so changing isSelect here also changes
     * the matching BrandListBean inside proMenuList.
     */
    private List<GoodsManageClassRespEntity.DataBean.CategoryListBean.BrandListBean> screenList = new ArrayList<>();
    private ExpandableListView ppListView;
    private GoodsCateExpananbleListAdapter goodsCateExpanableAdapter;
    /**
     * Id of the selected second-level category; requestSpList sends it as categoryId.
     */
    private String lastClickProsId;
    private String lastGroupClickId;
    /**
     * Child index of the selected category within categoryList of group lastGroupPosition; 0 after
     * any reset.
     */
    private int lastChildPosition;
    private int lastGroupPosition;
    /**
     * Brand sent with the product request; set to "" when the selected category has no brands or
     * before a refresh.
     */
    private String brandId;
    private TextView tvShelfAndFromStatus;
    private TextView tv_bg;
    private RecyclerView screenRv;
    private RecyclerView spListView;
    private ProductListAdapter spAdapter;
    private ScreenMenuAdapter screenMenuAdapter;
    private GridLayoutManager gridLayoutManager;
    private LinearLayoutManager linearLayoutManager;
    /**
     * True while the brand strip uses the horizontal linear layout and false while it uses the
     * 3-column grid.
     */
    private boolean isCrosswise = true;
    private TextView tvOnShelfStatusOn;
    private TextView tvOnShelfStatusOff;
    private TextView tvOnShelfStatusAll;
    private TextView tvFromStatusPlat;
    private TextView tvFromStatusSelf;
    private TextView tvFromStatusAll;
    private LinearLayout llShelfStatusControl;
    private String onShelfStatusTag = "ALL";//或ON或OFF  或ALL
    private String fromStatusTag = "ALL";//或SELF或PLAT  或ALL
    /**
     * Read once in onCreate, before initViews, because the product adapter and the submit button
     * text depend on it.
     */
    private boolean isGoodsStockManage = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock_manage);
        // The extra defaults to false, so a plain launch gives the goods management title and
        // behaviour.
        isGoodsStockManage = getIntent().getBooleanExtra(IS_GOODS_STOCK_MANAGE, false);
        if (isGoodsStockManage) {
            ((TextView) findViewById(R.id.action_bar_title)).setText("库存管理");
        } else {
            ((TextView) findViewById(R.id.action_bar_title)).setText("商品管理");
        }

        // Registered before the first request so a refresh tag posted meanwhile is delivered;
        // onDestroy unregisters it.
        EventBus.getDefault().register(this);
        initViews();
        // Null targets skip the reselect search, so the first group and its first child are
        // selected.
        requestBrandList(null, null);
    }

    @Subscribe
    public void onEvent(String tag) {
        // Any other string posted on the bus is ignored.
        if (TextUtils.equals(tag, REFRESH_CURRENT_CATEGORY)) {
            // Current ids are saved before the selection is cleared, so requestBrandList can find
            // the same group and child in the new tree even if their positions have changed.
            String targetId = lastClickProsId;
            String targetIdFirstClass = lastGroupClickId;
            brandId = "";
            lastGroupClickId = null;
            lastClickProsId = null;
            lastChildPosition = 0;
            lastGroupPosition = 0;
            requestBrandList(targetId, targetIdFirstClass);
        }
    }

    private void initViews() {
        findViewById(R.id.action_bar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ppListView = (ExpandableListView) findViewById(R.id.expand_list);
        spListView = (RecyclerView) findViewById(R.id.product_list_view);
        screenRv = findViewById(R.id.screen_list_view);
        // The grid manager is built here but only attached when the user expands the brand strip
        // in onClick.
        gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        // The brand strip starts horizontal, which matches the initial isCrosswise value of true.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        screenRv.setLayoutManager(linearLayoutManager);
        tvShelfAndFromStatus = (TextView) findViewById(R.id.tv_shelf_status);
        tv_bg = findViewById(R.id.tv_bg);
        llShelfStatusControl = (LinearLayout) findViewById(R.id.ll_on_shelf_status_control);
        tvOnShelfStatusAll = ((TextView) findViewById(R.id.tv_on_shelf_status_all));
        tvOnShelfStatusOn = ((TextView) findViewById(R.id.tv_on_shelf_status_on));
        tvOnShelfStatusOff = ((TextView) findViewById(R.id.tv_on_shelf_status_off));

        tvFromStatusAll = ((TextView) findViewById(R.id.tv_goods_from_status_all));
        tvFromStatusPlat = ((TextView) findViewById(R.id.tv_goods_from_status_plat));
        tvFromStatusSelf = ((TextView) findViewById(R.id.tv_goods_from_status_self));

        spListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter is built on the field list; later responses are pushed into it with
        // replaceData rather than by building a new adapter.
        spAdapter = new ProductListAdapter(this, productList, isGoodsStockManage, "");
        spListView.setAdapter(spAdapter);
        screenMenuAdapter = new ScreenMenuAdapter(getActivity());
        screenRv.setAdapter(screenMenuAdapter);

        findViewById(R.id.ll_click_to_search).setOnClickListener(this);
        findViewById(R.id.tv_action_goto_goods_conduct).setOnClickListener(this);
        findViewById(R.id.change_rv_style_btn).setOnClickListener(this);

        tvShelfAndFromStatus.setOnClickListener(this);
        // Sets the filter button to the default "全部-全部" label before any filter is clicked.
        refreshButtonText();
        tvOnShelfStatusAll.setOnClickListener(this);
        tvOnShelfStatusOn.setOnClickListener(this);
        tvOnShelfStatusOff.setOnClickListener(this);

        tvFromStatusAll.setOnClickListener(this);
        tvFromStatusPlat.setOnClickListener(this);
        tvFromStatusSelf.setOnClickListener(this);

        tv_bg.setOnClickListener(this);
        findViewById(R.id.ll_on_shelf_status_control).setOnClickListener(this);

        // Must run after the list views are looked up, since it edits their layout params.
        controlUIbyIsSign();

        if (isGoodsStockManage) {
            ((TextView) findViewById(R.id.tv_action_goto_goods_conduct)).setText("提交库存");
        }

    }

    /**
     * Hides the bottom action button for catering accounts; for other accounts it is hidden only
     * when IS_SIGN is not "1", and then both lists lose their bottom margin so they reach the
     * screen edge.
     */
    private void controlUIbyIsSign() {
        if (TextUtils.equals("1", PreferenceSettings.getSettingString(StockManageActivity.this, PreferenceSettings.SettingsField.IS_CATER, ""))) {
            findViewById(R.id.tv_action_goto_goods_conduct).setVisibility(View.GONE);
        } else {
            String isSignStr = PreferenceSettings.getSettingString(StockManageActivity.this, PreferenceSettings.SettingsField.IS_SIGN, "0");
            //0-未签约1-已签约
            boolean isSign = TextUtils.equals("1", isSignStr);
            if (!isSign) {
                findViewById(R.id.tv_action_goto_goods_conduct).setVisibility(View.GONE);
                // The casts assume the category list sits in a FrameLayout and the product list in
                // a RelativeLayout in the layout file; another parent type would throw
                // ClassCastException here.
                FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) ppListView.getLayoutParams();
                layoutParams2.bottomMargin = 0;
                ppListView.setLayoutParams(layoutParams2);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) spListView.getLayoutParams();
                layoutParams.bottomMargin = 0;
                spListView.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Pushes screenList into the strip adapter, sets the brand click handler and scrolls to the
     * first selected brand. It is called again after every layout switch, so the selected brand
     * stays in view.
     */
    private void initScreenAdapter() {
        if (screenList != null) {
            screenMenuAdapter.replaceData(screenList);
        }
        screenMenuAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Taps that come too quickly after the previous one are dropped, so one brand
                // change sends one product request.
                if (UiUtils.isFastDoubleClick()) {
                    return;
                }
                // Clears isSelect on every brand whose id differs from the tapped one; entries
                // that share the tapped brandId keep their flag.
                for (int i = 0; i < screenList.size(); i++) {
                    if (!TextUtils.equals(screenList.get(i).brandId, screenList.get(position).brandId)) {
                        screenList.get(i).isSelect = false;
                    }
                }
                screenList.get(position).isSelect = true;
                brandId = screenList.get(position).brandId;
                screenMenuAdapter.notifyDataSetChanged();
                // Only the brand changes here; the category id stays lastClickProsId, so the
                // product list is filtered to the same category with the new brand.
                requestSpList(lastClickProsId);
            }
        });

        for (int i = 0; i < screenList.size(); i++) {
            if (screenList.get(i).isSelect) {
                screenRv.scrollToPosition(i);
                break;
            }
        }
    }

    //分类级品牌id 商品列表
    private void requestSpList(String cateId) {
        // The spinner is cleared in both callback branches.
        setProgressShown(true);
        Map<String, String> map = new HashMap<>();
        map.put("userId", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.PLT_USER_ID, ""));
        // cateId is passed through as is, including null when no category has been selected yet.
        map.put("categoryId", cateId);
        // Uses the field as it stands, so callers must set brandId before calling; "" sends no
        // brand filter.
        map.put("brandId", brandId);
        //上下架状态
        switch (onShelfStatusTag) {
            case "ALL":
                map.put("status", "");//''-全部;UP-上架;DOWN-下架
                break;
            case "ON":
                map.put("status", "UP");//''-全部;UP-上架;DOWN-下架
                break;
            case "OFF":
                map.put("status", "DOWN");//''-全部;UP-上架;DOWN-下架
                break;
        }
        //商品来源
        switch (fromStatusTag) {
            case "ALL":
                map.put("goodsType", "");//商品类型(''-全部;0自营;1平台)
                break;
            case "PLAT":
                map.put("goodsType", "1");//商品类型(''-全部;0自营;1平台)
                break;
            case "SELF":
                map.put("goodsType", "0");//商品类型(''-全部;0自营;1平台)
                break;
        }
        // type is sent as "PLAT" whatever the source filter is; the source filter travels in
        // goodsType.
        map.put("type", "PLAT");
        map.put("isCater", PreferenceSettings.getSettingString(getApplicationContext(), PreferenceSettings.SettingsField.IS_CATER, ""));

        Call<GoodsManageProductRespEntity> call = null;
        // Catering accounts (IS_CATER "1") use the catering product endpoint and all others the
        // standard one; both share the same parameter map and response type.
        if (TextUtils.equals("1", PreferenceSettings.getSettingString(getApplicationContext(), PreferenceSettings.SettingsField.IS_CATER, ""))) {
            call = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiProListCATER.class).getCall(map);
        } else {
            call = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiProList.class).getCall(map);
        }

        call.enqueue(new MyRetrfitCallback<GoodsManageProductRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(GoodsManageProductRespEntity backData) {
                setProgressShown(false);
                // The field is pointed at the response list, so later edits made through the
                // adapter and requestStockEdit work on this response's entries.
                productList = backData.data.goodsList;
                initProductAdapter();
            }

            @Override
            public void onApiOrHttpFailure(String error) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), error);
            }

        });
    }

    /**
     * Pushes productList into the adapter and shows the no-data hint when it is null or empty. It
     * also binds the item click that opens a detail screen with request code 1001, so a result
     * there refreshes this screen.
     */
    private void initProductAdapter() {
        if (productList != null && productList.size() > 0) {
            findViewById(R.id.no_data_hint_layout).setVisibility(View.GONE);
            spAdapter.replaceData(productList);
        } else {
            // replaceData runs in the empty case too, so goods from the previous category
            // disappear behind the hint.
            spAdapter.replaceData(productList);
            findViewById(R.id.no_data_hint_layout).setVisibility(View.VISIBLE);
        }
        spAdapter.setOnMyClickListener(new ProductListAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                // Reads from the adapter's data rather than productList, so the position matches
                // what is drawn.
                GoodsManageProductRespEntity.DataBean.GoodsListBean goodsListBean = spAdapter.getData().get(pos);
                boolean isCATER = TextUtils.equals("1", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.IS_CATER, ""));
                //餐饮的商品
                if (isCATER) {
                    Intent intent = new Intent(mContext, PodDetailCanyinActivity.class);
                    intent.putExtra("entity", goodsListBean);
                    startActivityForResult(intent, 1001);
                } else {
                    //快消的商品:COLA商品和其他商品分别跳转
                    if (TextUtils.equals("COLA", goodsListBean.type)) {
                        Intent intent = new Intent(mContext, ProductDetailsActivity.class);
                        intent.putExtra("pro_id", goodsListBean.productId);
                        intent.putExtra("status", goodsListBean.status);
                        startActivityForResult(intent, 1001);
                    } else {
                        Intent intent = new Intent(getActivity(), GoodsDetailActivity.class);
                        intent.putExtra("id", goodsListBean.id);
                        startActivityForResult(intent, 1001);
                    }
                }
            }
        });
    }

    /**
     * Fetches the category tree with the current shelf and source filters. On success it drops
     * groups with no sub-categories, and under a PLAT or SELF filter it also drops the first COLA
     * group. It then reselects the group whose id equals targetIdFirstClass and, inside it, the
     * child whose id equals targetId. Empty or null targets skip that search and keep whatever
     * positions the caller left.
     */
    private void requestBrandList(final String targetId, final String targetIdFirstClass) {
        setProgressShown(true);
        Map<String, String> map = new HashMap<>();
        map.put("userId", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.PLT_USER_ID, ""));
        //上下架状态
        switch (onShelfStatusTag) {
            case "ALL":
                map.put("status", "");//''-全部;UP-上架;DOWN-下架
                break;
            case "ON":
                map.put("status", "UP");//''-全部;UP-上架;DOWN-下架
                break;
            case "OFF":
                map.put("status", "DOWN");//''-全部;UP-上架;DOWN-下架
                break;
        }
        //商品来源
        switch (fromStatusTag) {
            case "ALL":
                map.put("goodsType", "");//商品类型(''-全部;0自营;1平台)
                break;
            case "PLAT":
                map.put("goodsType", "1");//商品类型(''-全部;0自营;1平台)
                break;
            case "SELF":
                map.put("goodsType", "0");//商品类型(''-全部;0自营;1平台)
                break;
        }
        map.put("isCater", PreferenceSettings.getSettingString(getApplicationContext(), PreferenceSettings.SettingsField.IS_CATER, ""));

        Call<GoodsManageClassRespEntity> call = null;
        if (TextUtils.equals("1", PreferenceSettings.getSettingString(getApplicationContext(), PreferenceSettings.SettingsField.IS_CATER, ""))) {
            call = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiClassNameCater.class).getCall(map);
        } else {
            call = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiClassName.class).getCall(map);
        }

        // On failure the old tree and product list stay on screen; only the spinner is cleared and
        // the error shown.
        call.enqueue(new MyRetrfitCallback<GoodsManageClassRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(GoodsManageClassRespEntity backData) {
                setProgressShown(false);
                ppListView.setVisibility(View.VISIBLE);
                spListView.setVisibility(View.VISIBLE);
                // The list is reused, not replaced, because the expandable adapter is built on
                // this list.
                if (proMenuList.size() > 0) {
                    proMenuList.clear();
                }
                // An empty answer hides both lists, shows the no-data hint and clears the brand
                // strip; proMenuList stays empty.
                if (backData.data == null || backData.data.size() == 0) {
                    ppListView.setVisibility(View.GONE);
                    spListView.setVisibility(View.GONE);
                    findViewById(R.id.no_data_hint_layout).setVisibility(View.VISIBLE);
                    screenList.clear();
                    initScreenAdapter();//清空
                    return;
                }
                proMenuList.addAll(backData.data);
                //如果一级分类下面没有二级分类，那么不显示这个一级分类
                int size = proMenuList.size();
                // After a removal, i-- and size-- keep the index on the element that shifted into
                // the freed slot. Example: [A empty, B empty, C]: i=0 removes A (size 2, i back to
                // 0), B now at 0 is removed (size 1), then C at 0 is kept.
                for (int i = 0; i < size; i++) {
                    if (proMenuList.get(i).categoryList == null || proMenuList.get(i).categoryList.size() == 0) {
                        proMenuList.remove(i);
                        size--;
                        i--;
                    }
                }

                //按来源筛选时移除COLA类型的一级分类
                if (TextUtils.equals(fromStatusTag, "PLAT") || TextUtils.equals(fromStatusTag, "SELF")) {
                    // Stops after the first match, so only one COLA group is dropped per response.
                    for (int i = 0; i < proMenuList.size(); i++) {
                        if (TextUtils.equals(proMenuList.get(i).type, "COLA")) {
                            proMenuList.remove(i);
                            break;
                        }
                    }
                }
                // proMenuList can be empty here even though the response was not, when every group
                // was dropped above; that case goes to the else branch.
                if (proMenuList != null && proMenuList.size() != 0) {
                    if (!TextUtils.isEmpty(targetId) && !TextUtils.isEmpty(targetIdFirstClass)) {
                        for (int i = 0; i < proMenuList.size(); i++) {
                            // If the saved group id is missing from the new tree,
                            // lastGroupPosition stays as the caller left it; if the child id is
                            // missing, lastChildPosition does too.
                            if (TextUtils.equals(proMenuList.get(i).id, targetIdFirstClass)) {
                                lastGroupClickId = proMenuList.get(i).id;
                                lastGroupPosition = i;
                                List<GoodsManageClassRespEntity.DataBean.CategoryListBean> goodsListBeans = proMenuList.get(i).categoryList;
                                for (int j = 0; j < goodsListBeans.size(); j++) {
                                    if (TextUtils.equals(goodsListBeans.get(j).id, targetId)) {
                                        lastClickProsId = goodsListBeans.get(j).id;
                                        lastChildPosition = j;
                                    }
                                }
                            }
                        }
                    }
                    // Positions kept from before the refresh, as in onActivityResult with editType
                    // "single", can point past the new tree. Example: child 4 kept but the group
                    // now has 3 children, so everything falls back to group 0, child 0.
                    if (lastGroupPosition >= proMenuList.size() || lastChildPosition >= proMenuList.get(lastGroupPosition).categoryList.size()) {
                        lastGroupClickId = null;
                        lastClickProsId = null;
                        lastChildPosition = 0;
                        lastGroupPosition = 0;
                    }
                    // Called only when proMenuList has at least one group, which initBrandAdapter
                    // needs for its proMenuList.get(0) and get(lastGroupPosition) calls.
                    initBrandAdapter();
                } else {
                    ppListView.setVisibility(View.GONE);
                    spListView.setVisibility(View.GONE);
                    findViewById(R.id.no_data_hint_layout).setVisibility(View.VISIBLE);
                    screenList.clear();
                    initScreenAdapter();//清空
                }
            }

            @Override
            public void onApiOrHttpFailure(String error) {
                setProgressShown(false);
                // The message is prefixed with "error==>" here, unlike the product request, which
                // shows the raw error.
                UiUtils.showCrouton(getActivity(), "error==>" + error);
            }

        });
    }


    /**
     * Builds a new expandable adapter over proMenuList and wires group and child clicks. It then
     * applies the stored selection: default ids, first brand of the chosen child, brand strip,
     * expanded and scrolled group, and the product request. Group and child positions must already
     * be valid for proMenuList.
     */
    private void initBrandAdapter() {
        goodsCateExpanableAdapter = new GoodsCateExpananbleListAdapter(getActivity(), proMenuList);
        ppListView.setAdapter(goodsCateExpanableAdapter);
        ppListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                //点击同一个一级分类，就不刷新任何东西了
                if (TextUtils.equals(lastGroupClickId, proMenuList.get(groupPosition).id)) {
                    // Clicking the group that is already selected only re-applies the highlight
                    // with the current child; no request is sent.
                    lastGroupClickId = proMenuList.get(groupPosition).id;
                    lastGroupPosition = groupPosition;
                    goodsCateExpanableAdapter.setSelectedGroupPosition(groupPosition);
                    goodsCateExpanableAdapter.setSelectedChildPosition(lastChildPosition);
                    goodsCateExpanableAdapter.notifyDataSetChanged();
                } else {
                    //点击不同的级分类，keyId,重置
                    lastGroupPosition = groupPosition;
                    // A new group always starts on its first child, with that child's first brand
                    // preselected, or "" when it has none.
                    lastChildPosition = 0;
                    lastGroupClickId = proMenuList.get(groupPosition).id;
                    goodsCateExpanableAdapter.setSelectedGroupPosition(groupPosition);
                    goodsCateExpanableAdapter.setSelectedChildPosition(0);
                    goodsCateExpanableAdapter.notifyDataSetChanged();

                    if (proMenuList.get(groupPosition).categoryList == null || proMenuList.get(groupPosition).categoryList.size() <= 0) {
                        lastClickProsId = "";
                        brandId = "";
                    } else {
                        lastClickProsId = proMenuList.get(groupPosition).categoryList.get(0).id;
                        if (!(proMenuList.get(groupPosition).categoryList.size() <= 0) && !(proMenuList.get(groupPosition).categoryList.get(0).brandList == null)
                                && !(proMenuList.get(groupPosition).categoryList.get(0).brandList.size() <= 0)) {
                            brandId = proMenuList.get(groupPosition).categoryList.get(0).brandList.get(0).brandId;
                        } else {
                            brandId = "";
                        }
                    }

                    // The product request uses the first child's id directly, the same value
                    // stored in lastClickProsId above.
                    requestSpList(proMenuList.get(groupPosition).categoryList.get(0).id);
                    // A first child with no brands empties the strip; otherwise all its brands are
                    // deselected, the first one is marked, and the strip is rebuilt from that
                    // list.
                    if (proMenuList.get(groupPosition).categoryList == null || proMenuList.get(groupPosition).categoryList.size() <= 0 || proMenuList.get(groupPosition).categoryList.get(0).brandList == null || proMenuList.get(groupPosition).categoryList.get(0).brandList.size() <= 0) {
                        initScreenList(new ArrayList<GoodsManageClassRespEntity.DataBean.CategoryListBean.BrandListBean>());
                    } else {
                        for (int i1 = 0; i1 < proMenuList.get(groupPosition).categoryList.get(0).brandList.size(); i1++) {
                            proMenuList.get(groupPosition).categoryList.get(0).brandList.get(i1).isSelect = false;
                        }
                        if (!(proMenuList.get(groupPosition).categoryList.size() <= 0) && !(proMenuList.get(groupPosition).categoryList.get(0).brandList.size() <= 0)) {
                            proMenuList.get(groupPosition).categoryList.get(0).brandList.get(0).isSelect = true;
                        }

                        initScreenList(proMenuList.get(groupPosition).categoryList.get(0).brandList);
                    }
                }
                // Returning false lets the ExpandableListView run its own expand or collapse for
                // the group; the expand listener then collapses the others.
                return false;
            }
        });


        ppListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView arg0, View arg1,
                                        int groupPosition, int childPosition, long id) {
                // Compares only the child index, so tapping the same index, in any group, does
                // nothing.
                if (lastChildPosition == childPosition) {
                    return false;
                }

                if (UiUtils.isFastDoubleClick()) {
                    return false;
                }

                // The group selection is not updated here; it stays as set by the last group click
                // or initBrandAdapter.
                lastChildPosition = childPosition;
                lastClickProsId = proMenuList.get(groupPosition).categoryList.get(childPosition).id;
                goodsCateExpanableAdapter.setSelectedChildPosition(childPosition);
                goodsCateExpanableAdapter.notifyDataSetChanged();

                // The brand objects are shared with screenList after initScreenList, so these
                // flags decide which brand the strip highlights.
                if (proMenuList.get(groupPosition).categoryList.get(childPosition).brandList != null) {
                    for (int i = 0; i < proMenuList.get(groupPosition).categoryList.get(childPosition).brandList.size(); i++) {
                        proMenuList.get(groupPosition).categoryList.get(childPosition).brandList.get(i).isSelect = false;
                    }
                }
                // The first brand is preselected and used as the filter; with no brands the filter
                // becomes "".
                if (!(proMenuList.get(groupPosition).categoryList.size() <= 0) && !(proMenuList.get(groupPosition).categoryList.get(childPosition).brandList == null)
                        && !(proMenuList.get(groupPosition).categoryList.get(childPosition).brandList.size() <= 0)) {
                    proMenuList.get(groupPosition).categoryList.get(childPosition).brandList.get(0).isSelect = true;
                    brandId = proMenuList.get(groupPosition).categoryList.get(childPosition).brandList.get(0).brandId;
                } else {
                    brandId = "";
                }

                initScreenList(proMenuList.get(groupPosition).categoryList.get(childPosition).brandList);
                // The strip is rebuilt before the product request, which reads brandId as set just
                // above.
                requestSpList(proMenuList.get(groupPosition).categoryList.get(childPosition).id);
                // Returning true consumes the click, so the list does no default handling for the
                // child.
                return true;
            }
        });

        // With no restored group id, the first group's id is stored, matching lastGroupPosition 0
        // after a reset.
        if (TextUtils.isEmpty(lastGroupClickId)) {
            lastGroupClickId = proMenuList.get(0).id;
        }

        // With no restored child id, the first child of the selected group is used.
        if (TextUtils.isEmpty(lastClickProsId)) {
            if (!(proMenuList.size() <= 0) && !(proMenuList.get(lastGroupPosition).categoryList.size() <= 0)) {
                lastClickProsId = proMenuList.get(lastGroupPosition).categoryList.get(0).id;
            }
        }

        // brandId becomes the first brand of the selected child. When that child has no brands,
        // brandId keeps its previous value, which the refresh paths have already set to "".
        if (proMenuList.get(lastGroupPosition).categoryList.get(lastChildPosition).brandList != null) {
            if (!(proMenuList.get(lastGroupPosition).categoryList.size() <= 0) && !(proMenuList.get(lastGroupPosition).categoryList.get(lastChildPosition).brandList.size() <= 0)) {
                brandId = proMenuList.get(lastGroupPosition).categoryList.get(lastChildPosition).brandList.get(0).brandId;
            }
        }

        initScreenList(proMenuList.get(lastGroupPosition).categoryList.get(lastChildPosition).brandList);
        goodsCateExpanableAdapter.setSelectedGroupPosition(lastGroupPosition);
        goodsCateExpanableAdapter.setSelectedChildPosition(lastChildPosition);
        // The group is expanded before scrolling, so scrollToPos counts its children.
        ppListView.expandGroup(lastGroupPosition);
        scrollToPos(ppListView, lastGroupPosition, lastChildPosition);
        // Sends the product request for the restored or default category with the brand chosen
        // above.
        requestSpList(lastClickProsId);

        // Same rule as a group click: no brand list gives an empty strip; otherwise all brands are
        // deselected, the first is marked, and the strip is rebuilt so its highlight matches
        // brandId.
        if (proMenuList.get(lastGroupPosition).categoryList == null || proMenuList.get(lastGroupPosition).categoryList.size() <= 0 || proMenuList.get(lastGroupPosition).categoryList.get(lastChildPosition).brandList == null) {
            initScreenList(new ArrayList<GoodsManageClassRespEntity.DataBean.CategoryListBean.BrandListBean>());
        } else {
            for (int i1 = 0; i1 < proMenuList.get(lastGroupPosition).categoryList.get(lastChildPosition).brandList.size(); i1++) {
                proMenuList.get(lastGroupPosition).categoryList.get(lastChildPosition).brandList.get(i1).isSelect = false;
            }
            if (!(proMenuList.get(lastGroupPosition).categoryList.size() <= 0) && !(proMenuList.get(lastGroupPosition).categoryList.get(lastChildPosition).brandList.size() <= 0)) {
                proMenuList.get(lastGroupPosition).categoryList.get(lastChildPosition).brandList.get(0).isSelect = true;
            }

            initScreenList(proMenuList.get(lastGroupPosition).categoryList.get(lastChildPosition).brandList);
        }
        // The listener is set after the expandGroup call above. From then on, each expansion
        // collapses every other group, so at most one group stays open.
        ppListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // Reads the count from the list's current adapter, which is the one built at the
                // top of this method.
                int groupCount = ppListView.getExpandableListAdapter().getGroupCount();
                for (int i = 0; i < groupCount; i++) {
                    if (groupPosition != i) {//关闭其他分组
                        ppListView.collapseGroup(i);
                    }
                }
            }
        });
    }

    /**
     * Turns a group and child index into the flat row index of the expandable list, then
     * smooth-scrolls to it. Each earlier group counts one row, plus its children if expanded.
     * Example: group 1 expanded with 3 children, target group 2 child 1: rows 0 and 1 plus 3 gives
     * 5, the next increment gives 6 (the first child of group 2), and adding child gives row 7.
     */
    private void scrollToPos(ExpandableListView view, int group, int child) {
        int position = 0;
        //一级分类之前的所有分组所占的父项位置数目总和
        for (int i = 0; i < group; i++) {
            // One row for the group header.
            position++;
            //一级分类的子项数目总和
            if (view.isGroupExpanded(i)) {
                position += view.getExpandableListAdapter().getChildrenCount(i);
            }
        }
        //再+1就为该才当前父项分类分组移动到顶部的值
        position++;
        // The scroll target counts only groups above the target, so whether the target group
        // itself is expanded does not change the index.
        view.smoothScrollToPosition(position + child);
    }

    /**
     * Fills screenList from the given brands and shows or hides the brand header. The product
     * list's top margin is 50dp under the header and 0 without it. Its bottom margin is 44dp when
     * IS_SIGN is "1" and 0 otherwise. Null and empty lists both hide the header, leaving
     * screenList empty.
     */
    private void initScreenList(List<GoodsManageClassRespEntity.DataBean.CategoryListBean.BrandListBean> brandList) {
        if (screenList.size() > 0) {
            screenList.clear();
        }
        if (brandList != null && brandList.size() > 0) {
            findViewById(R.id.header_screen_layout).setVisibility(View.VISIBLE);

            RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) spListView.getLayoutParams();

            // The bottom margin depends only on IS_SIGN. It is re-applied on every call, so it
            // replaces the margin set by controlUIbyIsSign.
            boolean isSign = TextUtils.equals("1", PreferenceSettings.getSettingString(StockManageActivity.this, PreferenceSettings.SettingsField.IS_SIGN, "0"));
            if (isSign) {
                // Example: signed account with brands gives margins (0, 50dp, 0, 44dp), converted
                // to pixels for the device density.
                layoutParams2.setMargins(0, DensityUtil.dip2px(StockManageActivity.this, 50), 0, DensityUtil.dip2px(StockManageActivity.this, 44));
            } else {
                layoutParams2.setMargins(0, DensityUtil.dip2px(StockManageActivity.this, 50), 0, 0);
            }

            spListView.setLayoutParams(layoutParams2);

            screenList.addAll(brandList);
            // The layout toggle only appears from 3 brands up; onClick checks the same limit.
            if (screenList.size() < 3) {
                findViewById(R.id.change_rv_style_btn).setVisibility(View.GONE);
            } else {
                findViewById(R.id.change_rv_style_btn).setVisibility(View.VISIBLE);
            }
            // The strip adapter is refreshed only in this branch. When the header is hidden, the
            // adapter keeps its old items, but they are not visible.
            initScreenAdapter();
        } else {
            findViewById(R.id.header_screen_layout).setVisibility(View.GONE);

            RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) spListView.getLayoutParams();

            boolean isSign = TextUtils.equals("1", PreferenceSettings.getSettingString(StockManageActivity.this, PreferenceSettings.SettingsField.IS_SIGN, "0"));
            if (isSign) {
                layoutParams2.setMargins(0, 0, 0, DensityUtil.dip2px(StockManageActivity.this, 44));
            } else {
                layoutParams2.setMargins(0, 0, 0, 0);
            }

            spListView.setLayoutParams(layoutParams2);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.change_rv_style_btn:
                // Guards the toggle even if the button somehow receives a click while fewer than 3
                // brands are listed.
                if (screenList == null || screenList.size() < 3) {
                    return;
                }
                // Horizontal strip becomes the 3-column grid with tv_bg shown behind it; the grid
                // becomes the horizontal strip again with tv_bg hidden.
                if (isCrosswise) {
                    screenRv.setLayoutManager(gridLayoutManager);
                    isCrosswise = false;
                    tv_bg.setVisibility(View.VISIBLE);
                } else {
                    linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    screenRv.setLayoutManager(linearLayoutManager);
                    isCrosswise = true;
                    tv_bg.setVisibility(View.GONE);
                }
                // Rebinds the data and scrolls back to the selected brand under the new layout
                // manager.
                initScreenAdapter();
                break;

            case R.id.ll_click_to_search://搜索
                Intent intent = new Intent(StockManageActivity.this, SearchGoodsActivity.class);
                intent.putExtra("SEARCH_TYPE_KEY", "SEARCH_TYPE_VALUE_FROM_MANAGE");
                // The stock-mode flag is read again from the intent and forwarded, so the search
                // screen opens in the same mode.
                intent.putExtra(IS_GOODS_STOCK_MANAGE, getIntent().getBooleanExtra(IS_GOODS_STOCK_MANAGE, false));
                startActivity(intent);
                break;

            case R.id.tv_action_goto_goods_conduct://商品引导
                // The same button submits edited stock in stock mode and opens the goods library
                // otherwise; the library uses request code 1001, so its result refreshes this
                // screen.
                if (isGoodsStockManage) {
                    requestStockEdit();
                } else {
                    startActivityForResult(new Intent(StockManageActivity.this, GoodsLibaryActivity.class), 1001);
                }

                break;

            case R.id.tv_shelf_status://上下架和来源状态
                // Toggles the panel that holds both the shelf and the source filter options.
                if (llShelfStatusControl.getVisibility() == View.VISIBLE) {
                    llShelfStatusControl.setVisibility(View.GONE);
                } else {
                    llShelfStatusControl.setVisibility(View.VISIBLE);
                }
                break;

            case R.id.tv_on_shelf_status_all:
            case R.id.tv_on_shelf_status_on:
            case R.id.tv_on_shelf_status_off:

                if (v.getId() == R.id.tv_on_shelf_status_all) {
                    // Choosing the option already selected only closes the panel, without a
                    // request.
                    if (TextUtils.equals(onShelfStatusTag, "ALL")) {
                        llShelfStatusControl.setVisibility(View.GONE);
                        return;
                    }
                    onShelfStatusTag = "ALL";
                    tvOnShelfStatusAll.setTextColor(getResources().getColor(R.color.comment_text_color_red));
                    tvOnShelfStatusAll.setBackgroundResource(R.drawable.on_shelf_status_tv_bg_true);

                    tvOnShelfStatusOn.setTextColor(getResources().getColor(R.color.comment_text_color));
                    tvOnShelfStatusOn.setBackgroundResource(R.drawable.on_shelf_status_tv_bg_false);

                    tvOnShelfStatusOff.setTextColor(getResources().getColor(R.color.comment_text_color));
                    tvOnShelfStatusOff.setBackgroundResource(R.drawable.on_shelf_status_tv_bg_false);
                } else if (v.getId() == R.id.tv_on_shelf_status_on) {
                    if (TextUtils.equals(onShelfStatusTag, "ON")) {
                        llShelfStatusControl.setVisibility(View.GONE);
                        return;
                    }
                    onShelfStatusTag = "ON";
                    tvOnShelfStatusAll.setTextColor(getResources().getColor(R.color.comment_text_color));
                    tvOnShelfStatusAll.setBackgroundResource(R.drawable.on_shelf_status_tv_bg_false);

                    tvOnShelfStatusOn.setTextColor(getResources().getColor(R.color.comment_text_color_red));
                    tvOnShelfStatusOn.setBackgroundResource(R.drawable.on_shelf_status_tv_bg_true);

                    tvOnShelfStatusOff.setTextColor(getResources().getColor(R.color.comment_text_color));
                    tvOnShelfStatusOff.setBackgroundResource(R.drawable.on_shelf_status_tv_bg_false);
                } else if (v.getId() == R.id.tv_on_shelf_status_off) {
                    if (TextUtils.equals(onShelfStatusTag, "OFF")) {
                        llShelfStatusControl.setVisibility(View.GONE);
                        return;
                    }
                    onShelfStatusTag = "OFF";
                    tvOnShelfStatusAll.setTextColor(getResources().getColor(R.color.comment_text_color));
                    tvOnShelfStatusAll.setBackgroundResource(R.drawable.on_shelf_status_tv_bg_false);

                    tvOnShelfStatusOn.setTextColor(getResources().getColor(R.color.comment_text_color));
                    tvOnShelfStatusOn.setBackgroundResource(R.drawable.on_shelf_status_tv_bg_false);

                    tvOnShelfStatusOff.setTextColor(getResources().getColor(R.color.comment_text_color_red));
                    tvOnShelfStatusOff.setBackgroundResource(R.drawable.on_shelf_status_tv_bg_true);
                }

                // Any change of shelf status saves the current ids, clears the selection and
                // reloads the tree, so the same category is reselected if it still passes the new
                // filter.
                String targetId = lastClickProsId;
                String targetIdFirstClass = lastGroupClickId;
                brandId = "";
                lastGroupClickId = null;
                lastClickProsId = null;
                lastChildPosition = 0;
                lastGroupPosition = 0;
                requestBrandList(targetId, targetIdFirstClass);

                // Runs after the tag change so the button reads the new state, for example
                // "已上架-全部" after choosing ON with source ALL.
                refreshButtonText();

                //延时回弹回去
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The panel closes one second after a choice rather than at once.
                        llShelfStatusControl.setVisibility(View.GONE);
                    }
                }, 1000);
                break;


            case R.id.tv_goods_from_status_all:
            case R.id.tv_goods_from_status_plat:
            case R.id.tv_goods_from_status_self:

                // Same flow as the shelf options: reselecting closes the panel; a new source
                // updates the highlight, reloads the tree with the current ids as targets,
                // refreshes the label and closes the panel after one second. Under PLAT or SELF
                // the reloaded tree also drops the first COLA group.
                if (v.getId() == R.id.tv_goods_from_status_all) {
                    if (TextUtils.equals(fromStatusTag, "ALL")) {
                        llShelfStatusControl.setVisibility(View.GONE);
                        return;
                    }
                    fromStatusTag = "ALL";
                    tvFromStatusAll.setTextColor(getResources().getColor(R.color.comment_text_color_red));
                    tvFromStatusAll.setBackgroundResource(R.drawable.on_shelf_status_tv_bg_true);

                    tvFromStatusPlat.setTextColor(getResources().getColor(R.color.comment_text_color));
                    tvFromStatusPlat.setBackgroundResource(R.drawable.on_shelf_status_tv_bg_false);

                    tvFromStatusSelf.setTextColor(getResources().getColor(R.color.comment_text_color));
                    tvFromStatusSelf.setBackgroundResource(R.drawable.on_shelf_status_tv_bg_false);
                } else if (v.getId() == R.id.tv_goods_from_status_plat) {
                    if (TextUtils.equals(fromStatusTag, "PLAT")) {
                        llShelfStatusControl.setVisibility(View.GONE);
                        return;
                    }
                    fromStatusTag = "PLAT";
                    tvFromStatusAll.setTextColor(getResources().getColor(R.color.comment_text_color));
                    tvFromStatusAll.setBackgroundResource(R.drawable.on_shelf_status_tv_bg_false);

                    tvFromStatusPlat.setTextColor(getResources().getColor(R.color.comment_text_color_red));
                    tvFromStatusPlat.setBackgroundResource(R.drawable.on_shelf_status_tv_bg_true);

                    tvFromStatusSelf.setTextColor(getResources().getColor(R.color.comment_text_color));
                    tvFromStatusSelf.setBackgroundResource(R.drawable.on_shelf_status_tv_bg_false);
                } else if (v.getId() == R.id.tv_goods_from_status_self) {
                    if (TextUtils.equals(fromStatusTag, "SELF")) {
                        llShelfStatusControl.setVisibility(View.GONE);
                        return;
                    }
                    fromStatusTag = "SELF";
                    tvFromStatusAll.setTextColor(getResources().getColor(R.color.comment_text_color));
                    tvFromStatusAll.setBackgroundResource(R.drawable.on_shelf_status_tv_bg_false);

                    tvFromStatusPlat.setTextColor(getResources().getColor(R.color.comment_text_color));
                    tvFromStatusPlat.setBackgroundResource(R.drawable.on_shelf_status_tv_bg_false);

                    tvFromStatusSelf.setTextColor(getResources().getColor(R.color.comment_text_color_red));
                    tvFromStatusSelf.setBackgroundResource(R.drawable.on_shelf_status_tv_bg_true);
                }

                String targetId_a = lastClickProsId;
                String targetIdFirstClass_b = lastGroupClickId;
                brandId = "";
                lastGroupClickId = null;
                lastClickProsId = null;
                lastChildPosition = 0;
                lastGroupPosition = 0;
                requestBrandList(targetId_a, targetIdFirstClass_b);

                refreshButtonText();

                //延时回弹回去
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        llShelfStatusControl.setVisibility(View.GONE);
                    }
                }, 1000);
                break;

            // tv_bg is visible only in grid mode; tapping it goes back to the horizontal strip
            // without rebinding the adapter.
            case R.id.tv_bg:
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                screenRv.setLayoutManager(linearLayoutManager);
                isCrosswise = true;
                tv_bg.setVisibility(View.GONE);
                break;

            // A tap on the panel background closes it; its option views have their own handlers
            // above.
            case R.id.ll_on_shelf_status_control:
                llShelfStatusControl.setVisibility(View.GONE);
                break;

            default:
                break;
        }
    }

    //编辑库存
    private void requestStockEdit() {
        // Sends only the products flagged isEdited, each as an id and inventory pair. If the list
        // is empty or nothing is flagged, it shows "没有编辑过的商品" and sends no request.
        List<OdpGoodsStockUpdateReqBean> goodsStockUpdateReqBean = new ArrayList<>();
        if (productList == null || productList.size() <= 0) {
            UiUtils.showCrouton(getActivity(), "没有编辑过的商品");
            return;
        }
        for (int i = 0; i < productList.size(); i++) {
            if (productList.get(i).isEdited) {
                goodsStockUpdateReqBean.add(new OdpGoodsStockUpdateReqBean(productList.get(i).id, productList.get(i).inventory));
                Log.i("productList", productList.get(i).id + " | " + productList.get(i).inventory);
            }
        }

        if (goodsStockUpdateReqBean.size() == 0) {
            UiUtils.showCrouton(getActivity(), "没有编辑过的商品");
            return;
        }
        setProgressShown(true);
        Map<String, String> map = new HashMap<>();
        map.put("userId", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.PLT_USER_ID, ""));
        // The edited pairs travel as one JSON array string in the goodsList form field.
        map.put("goodsList", new Gson().toJson(goodsStockUpdateReqBean));

        Call<BaseEntity> call = RetrfitUtil.getRetrfitInstance(StockManageActivity.this.mContext).create(API.ApiUpdateOdpGoodsStockNum.class).getCall(map);
        call.enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {
            @Override
            public void onApiSuccess(BaseEntity backData) {
                setProgressShown(false);
                // The list is not reloaded after success, so the isEdited flags on the shown goods
                // keep their values.
                UiUtils.showCrouton(getActivity(), "提交成功");
            }

            @Override
            public void onApiOrHttpFailure(String error) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), error);
            }
        });
    }

    /**
     * Builds the filter button label as shelf text, a hyphen, then source text; any tag other than
     * ALL or ON counts as off-shelf, and any other than ALL or PLAT counts as self-operated.
     */
    private void refreshButtonText() {
        String shelStatusString = TextUtils.equals(onShelfStatusTag, "ALL") ? "全部" : (TextUtils.equals(onShelfStatusTag, "ON") ? "已上架" : "未上架");
        String fromStatusString = TextUtils.equals(fromStatusTag, "ALL") ? "全部" : (TextUtils.equals(fromStatusTag, "PLAT") ? "平台" : "自营");
        tvShelfAndFromStatus.setText(shelStatusString + "-" + fromStatusString);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 1001 with RESULT_OK and a data intent triggers a reload; a cancelled
        // detail or library screen leaves the list as it is.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            if (data != null) {

                // The brand filter is always cleared, so the reloaded child starts on its first
                // brand.
                brandId = "";
                String targetId = data.getStringExtra("formerCateId");
                String targetIdFirstClass = data.getStringExtra("formerCateIdFirstClass");
                String editType = data.getStringExtra("editType");
                // Other than for "single", selection positions are reset, so only the formerCateId
                // and formerCateIdFirstClass extras can restore the category. For "single", the
                // old positions are kept as a fallback, and the bounds check after loading covers
                // them.
                if (!"single".equals(editType)) {
                    lastGroupClickId = null;
                    lastClickProsId = null;
                    lastChildPosition = 0;
                    lastGroupPosition = 0;
                }
                // Missing extras give null targets, which skip the reselect search.
                requestBrandList(targetId, targetIdFirstClass);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register in onCreate, so bus events stop reaching a destroyed screen.
        EventBus.getDefault().unregister(this);
    }
}

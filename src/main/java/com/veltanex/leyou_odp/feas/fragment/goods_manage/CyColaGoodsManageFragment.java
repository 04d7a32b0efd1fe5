/*
 * Shows a store's goods catalogue in three linked views: an expandable list of first-level groups
 * with their second-level categories, a brand strip for the chosen category, and a product list
 * for the chosen category and brand. Loading runs as a chain. lazyLoad or a refresh calls
 * requestBrandList, whose filtered response goes into proMenuList and then initBrandAdapter, which
 * picks the group, category and brand and calls requestSpList, whose response fills the product
 * adapter. The current selection lives in shared fields that the click listeners update before
 * each product request. The shelf-status and source tags become the status and goodsType values of
 * both requests, and the cater preference picks which endpoint pair is called.
 */
package com.veltanex.leyou_odp.feas.fragment.goods_manage;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.hyphenate.util.DensityUtil;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.ProductDetailsActivity;
import com.veltanex.leyou_odp.feas.activity.custom_price.PodDetailCanyinActivity;
import com.veltanex.leyou_odp.feas.activity.goods.GoodsDetailActivity;
import com.veltanex.leyou_odp.feas.activity.goods.GoodsLibaryActivity;
import com.veltanex.leyou_odp.feas.activity.goods.SearchGoodsActivity;
import com.veltanex.leyou_odp.feas.adapter.GoodsCateExpananbleListAdapter;
import com.veltanex.leyou_odp.feas.adapter.goods.ProductListAdapter;
import com.veltanex.leyou_odp.feas.adapter.goods.ScreenMenuAdapter;
import com.veltanex.leyou_odp.feas.fragment.LazyLoadFragment;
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

/**
 * 该Fragment是主店铺 商品管理页面中的平台商品或自拟商品
 * 即整个分类及商品列表
 */
public class CyColaGoodsManageFragment extends LazyLoadFragment implements View.OnClickListener {

    /**
     * 一级分类列表
     */
    private List<GoodsManageClassRespEntity.DataBean> proMenuList = new ArrayList<GoodsManageClassRespEntity.DataBean>();
    /**
     * 商品列表
     */
    private List<GoodsManageProductRespEntity.DataBean.GoodsListBean> productList = new ArrayList<GoodsManageProductRespEntity.DataBean.GoodsListBean>();
    /**
     * Rebuilt on every category response in initBrandAdapter. It wraps the same proMenuList
     * instance, so removals made there are what it shows.
     */
    private GoodsCateExpananbleListAdapter goodsCateExpanableAdapter;
    /**
     * Three-column grid the brand strip switches to when expanded; created once in init and reused
     * on every toggle.
     */
    private GridLayoutManager gridLayoutManager;
    /**
     * Horizontal manager for the collapsed brand strip; shared by the toggle button and the shade
     * tap, which both set it back on screenRv.
     */
    private LinearLayoutManager linearLayoutManager;
    private ExpandableListView ppListView;
    private RecyclerView spListView;
    /**
     * 品牌列表
     */
    private RecyclerView screenRv;
    /**
     * 品牌列表adapter
     */
    private ScreenMenuAdapter screenMenuAdapter;
    /**
     * 商品列表adapter
     */
    private ProductListAdapter spAdapter;
    /**
     * 品牌列表
     */
    private List<GoodsManageClassRespEntity.DataBean.CategoryListBean.BrandListBean> screenList = new ArrayList<GoodsManageClassRespEntity.DataBean.CategoryListBean.BrandListBean>();
    /**
     * 记录最新的页面状态
     */
    private int lastChildPosition;//最后二级分类的位置
    /**
     * Index into proMenuList of the group whose category is shown. initBrandAdapter reads it
     * directly as a list index, so it must stay below proMenuList.size() after each reload.
     */
    private int lastGroupPosition;//最后一级分类的位置
    /**
     * Id of the selected group. It is compared in onGroupClick to tell a repeat tap from a switch
     * to another group.
     */
    private String lastGroupClickId;//最后一级分类的id
    /**
     * Second-level category id sent as categoryId. The brand click listener reuses it so changing
     * brand keeps the category.
     */
    private String lastClickProsId;//最后二级分类的id
    /**
     * Brand id sent with every product request. An empty string means no brand filter, as set when
     * a category has no brands.
     */
    private String brandId;//品牌id
    /**
     * True while screenRv uses linearLayoutManager. onClick flips it together with the layout
     * manager and the tv_bg shade.
     */
    private boolean isCrosswise = true;//是横竖显示的标识符，默认横向
    /**
     * Shade view that is visible only while the brand grid is expanded; tapping it collapses the
     * grid.
     */
    private TextView tv_bg;

    ///////////////参数////////////////////
    /**
     * 上下架状态：ALL：全部状态；ON：上架；OFF：下架，默认为ALL
     */
    private String onShelfStatusTag = "ALL";
    /**
     * 类型：PLAT：平台商品；SELF：商户自己商品；COLA：酷乐;
     */
    private String fromStatusTag = "PLAT";
    // 商品库存管理
    private boolean isGoodsStockManage = false;

    /**
     * Empty public constructor; arguments are passed through newInstance instead.
     */
    public CyColaGoodsManageFragment() {
    }

    /**
     * param1 is stored under the key that init reads back into fromStatusTag, and param2 under the
     * key read into onShelfStatusTag. Swapping the arguments swaps the source and shelf filters.
     */
    public static CyColaGoodsManageFragment newInstance(String param1, String param2) {
        CyColaGoodsManageFragment fragment = new CyColaGoodsManageFragment();
        Bundle args = new Bundle();
        args.putString("OrderListIntergralExchgFragment_order_status", param1);
        args.putString("pro_upper_and_lower_status", param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 注册EventBus
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // onCreateView can run again when the view is recreated, while registration should happen
        // once per instance. EventBus throws if the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // The view itself comes from LazyLoadFragment, which inflates the layout id returned by
        // setContentView.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Pairs with the registration in onCreateView. The subscription lasts until the fragment is
     * destroyed, not just its view.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops onEvent from being delivered to a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Finds the views, sets up both layout managers and adapters, and reads the two filter tags
     * from the arguments. Nothing is requested here; loading starts in lazyLoad.
     */
    @Override
    protected void init() {
        // ppListView holds groups and categories, spListView the products, and screenRv the brand
        // strip.
        ppListView = (ExpandableListView) rootView.findViewById(R.id.expand_list);
        spListView = (RecyclerView) rootView.findViewById(R.id.product_list_view);
        screenRv = (RecyclerView) rootView.findViewById(R.id.screen_list_view);
        // Grid for the expanded brand view, three brands per row. This is why the toggle button
        // only appears with at least three brands.
        gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        // The brand strip starts horizontal, which matches isCrosswise starting true.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        screenRv.setLayoutManager(linearLayoutManager);
        tv_bg = (TextView) rootView.findViewById(R.id.tv_bg);
        spListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The product adapter gets isGoodsStockManage at creation. A later change to that flag
        // would not reach this adapter.
        spAdapter = new ProductListAdapter(getActivity(), productList, isGoodsStockManage, "");
        spListView.setAdapter(spAdapter);
        screenMenuAdapter = new ScreenMenuAdapter(getActivity());
        screenRv.setAdapter(screenMenuAdapter);
        // The search entry, action button, toggle button and shade all route to onClick by view
        // id.
        rootView.findViewById(R.id.ll_click_to_search).setOnClickListener(this);
        rootView.findViewById(R.id.tv_action_goto_goods_conduct).setOnClickListener(this);
        rootView.findViewById(R.id.change_rv_style_btn).setOnClickListener(this);
        tv_bg.setOnClickListener(this);

        // Clicks on this view go to onClick, but no case there matches its id, so they have no
        // effect.
        rootView.findViewById(R.id.ll_on_shelf_status_control).setOnClickListener(this);

        // region 处理传入的参数
        Bundle bundle = getArguments();
        // Without arguments, the field defaults "PLAT" and "ALL" stay in force.
        if (bundle != null) {
            // If the bundle lacks a key, getString returns null and replaces the default tag.
            fromStatusTag = bundle.getString("OrderListIntergralExchgFragment_order_status");
            onShelfStatusTag = bundle.getString("pro_upper_and_lower_status");
        }
        // endregion

        /*** 控制显示哪些部分 */
        controlUIbyIsSign();

        // 如果是商品库存管理
        if (isGoodsStockManage) {
            ((TextView) rootView.findViewById(R.id.tv_action_goto_goods_conduct)).setText("提交库存");
        }


    }

    /**
     * Runs when the fragment first becomes visible. Null ids mean nothing is restored, so
     * initBrandAdapter falls back to the first group and its first category.
     */
    @Override
    protected void lazyLoad() {
        // Only the category list is requested here; the product request follows from its success
        // callback.
        requestBrandList(null, null);
    }

    /**
     * Left empty; all loading goes through lazyLoad and the refresh paths.
     */
    @Override
    protected void getDataFromServer() {

    }

    /**
     * 收到刷新事件时按当前分类重新请求
     */
    @Subscribe
    public void onEvent(String message) {
        // Any other string posted on the default EventBus is ignored.
        if (TextUtils.equals(message, "GoodsManageActivity_REFRESH_CURRENT_CATEGORY")) {
            // The ids are saved before the reset so requestBrandList can find the same group and
            // category by id in the new data. Positions may shift when the server list changes.
            String tmp_lastClickProsId = lastClickProsId;
            String tmp_lastGroupClickId = lastGroupClickId;

            // Clears the brand filter so the reload picks the first brand of the restored
            // category.
            brandId = "";//品牌ID
            lastGroupClickId = null;
            lastClickProsId = null;
            // Positions go back to 0, so if the saved ids are not found in the new list, the first
            // group and first category are shown.
            lastChildPosition = 0;
            lastGroupPosition = 0;


            // The category reload also reloads brands and products, through initBrandAdapter.
            requestBrandList(tmp_lastClickProsId, tmp_lastGroupClickId);
        }
    }

    /**
     * Layout id that LazyLoadFragment inflates as rootView.
     */
    @Override
    protected int setContentView() {
        return R.layout.fragment_plat_goods_manage;
    }

    /**
     * 隐藏操作按钮
     */
    private void controlUIbyIsSign() {
        // Hides the action button unconditionally, even though init may still change its text
        // afterwards.
        rootView.findViewById(R.id.tv_action_goto_goods_conduct).setVisibility(View.GONE);
    }


    /**
     * 设置筛选的adapter
     */
    private void initScreenAdapter() {
        // 品牌列表初始化
        if (screenList != null) {
            // replaceData shows the current contents of screenList, including an empty list after
            // a clear.
            screenMenuAdapter.replaceData(screenList);
        }

        // 品牌列表点击事件
        screenMenuAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // 防止重复点击
                if (UiUtils.isFastDoubleClick()) {
                    return;
                }

                // 改变Item颜色
                for (int i = 0; i < screenList.size(); i++) {
                    // Brands are cleared by comparing brandId rather than index. Entries that
                    // share the clicked brandId keep their current flag.
                    if (!TextUtils.equals(screenList.get(i).brandId, screenList.get(position).brandId)) {
                        screenList.get(i).isSelect = false;
                    }
                }
                screenList.get(position).isSelect = true;
                // The new brand is combined with the unchanged lastClickProsId in the next
                // request.
                brandId = screenList.get(position).brandId;

                // Redraws all items so the old highlight disappears along with the new one
                // appearing.
                screenMenuAdapter.notifyDataSetChanged();
                requestSpList(lastClickProsId);
            }
        });

        // Scrolls to the first selected brand so the highlight stays visible after a rebind or a
        // switch between strip and grid; with no selection nothing scrolls.
        for (int i = 0; i < screenList.size(); i++) {
            if (screenList.get(i).isSelect) {
                screenRv.scrollToPosition(i);
                return;
            }
        }
    }

    /**
     * 请求商品接口
     *
     * @param ProsId //二级分类ID
     */
    private void requestSpList(String ProsId) {

        // The spinner is hidden in both callbacks, so each request shows it exactly once.
        setProgressShown(true);

        Map<String, String> map = new HashMap<>();
        // The platform user id comes from preferences; it is an empty string if it was never
        // saved.
        map.put("userId", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.PLT_USER_ID, ""));
        map.put("categoryId", ProsId);//二级分类ID
        map.put("brandId", brandId);//品牌ID

        // Maps the shelf tag to the server's status value, for example "ON" to "UP". An unknown
        // tag adds no status key at all.
        switch (onShelfStatusTag) {
            case "ALL":
                map.put("status", "");
                break;
            case "ON":
                map.put("status", "UP");
                break;
            case "OFF":
                map.put("status", "DOWN");
                break;
        }


        // Maps the source tag to goodsType: "PLAT" gives "1", "SELF" gives "0", and "COLA" gives
        // an empty value. An unknown tag adds no goodsType key.
        switch (fromStatusTag) {
            case "COLA":
                map.put("goodsType", "");
                break;
            case "PLAT":
                map.put("goodsType", "1");
                break;
            case "SELF":
                map.put("goodsType", "0");
                break;
            default:
                break;
        }

        // Sent as "PLAT" whatever fromStatusTag holds.
        map.put("type", "PLAT");

        // The same preference value selects the endpoint just below, so the isCater parameter
        // always agrees with the API called.
        map.put("isCater", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.IS_CATER, ""));//  是否为餐饮专属，1为是餐饮专属，0为非餐饮

        (TextUtils.equals("1", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.IS_CATER, ""))
                ? RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiProListCATER.class).getCall(map)
                : RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiProList.class).getCall(map))
                .enqueue(new MyRetrfitCallback<GoodsManageProductRespEntity>(getActivity()) {
            // The response list replaces the field reference, and requestStockEdit later reads its
            // isEdited and inventory values.
            @Override
            public void onApiSuccess(GoodsManageProductRespEntity returnData) {
                setProgressShown(false);
                productList = returnData.data.goodsList;
                // Rebinds the product list and its click listener for the new data.
                initProductAdapter();
            }

            // productList keeps its previous contents when a request fails.
            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), message);
            }
        });
    }

    /**
     * 初始化商品列表
     */
    private void initProductAdapter() {
        // The adapter is refilled in both branches, so an empty response also clears the products
        // shown for the previous category.
        if (productList != null && productList.size() > 0) {
            rootView.findViewById(R.id.no_data_hint_layout).setVisibility(View.GONE);
            spAdapter.replaceData(productList);
        } else {
            spAdapter.replaceData(productList);
            rootView.findViewById(R.id.no_data_hint_layout).setVisibility(View.VISIBLE);
        }

        // Reinstalled after every response; it reads the adapter's own data by the tapped
        // position.
        spAdapter.setOnMyClickListener(new ProductListAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                GoodsManageProductRespEntity.DataBean.GoodsListBean goodsEntity = spAdapter.getData().get(pos);

                // Cater stores open every product in the cater detail screen and never look at the
                // product type.
                if (TextUtils.equals("1", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.IS_CATER, ""))) {
                    // 餐饮专属
                    Intent intent = new Intent(getActivity(), PodDetailCanyinActivity.class);
                    intent.putExtra("entity", goodsEntity);
                    // All three detail screens are started with request code 1001.
                    startActivityForResult(intent, 1001);
                } else {
                    // Outside cater mode, items of type "COLA" open the product details screen
                    // with productId and status. All other items open the goods detail screen with
                    // id.
                    if (TextUtils.equals("COLA", goodsEntity.type)) {
                        // COLA产品
                        Intent intent = new Intent(getActivity(), ProductDetailsActivity.class);
                        intent.putExtra("pro_id", goodsEntity.productId);
                        intent.putExtra("status", goodsEntity.status);
                        startActivityForResult(intent, 1001);
                    } else {
                        // 商品
                        Intent intent = new Intent(getActivity(), GoodsDetailActivity.class);
                        intent.putExtra("id", goodsEntity.id);
                        startActivityForResult(intent, 1001);
                    }
                }
            }
        });
    }

    /**
     * 请求分类的接口,一级二级
     */
    private void requestBrandList(String initlastClickProsId, String initlastGroupClickId) {
        // Hidden again in whichever callback runs.
        setProgressShown(true);

        Map<String, String> map = new HashMap<>();
        map.put("userId", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.PLT_USER_ID, ""));

        switch (onShelfStatusTag) {
            case "ALL":
                map.put("status", "");
                break;
            case "ON":
                map.put("status", "UP");
                break;
            case "OFF":
                map.put("status", "DOWN");
                break;
        }

        switch (fromStatusTag) {
            case "COLA":
                map.put("goodsType", "");
                break;
            case "PLAT":
                map.put("goodsType", "1");
                break;
            case "SELF":
                map.put("goodsType", "0");
                break;
            default:
                break;
        }

        map.put("isCater", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.IS_CATER, ""));//  是否为餐饮专属，1为是餐饮专属，0为非餐饮
        // Marks this as a menu request; the product request does not send this key.
        map.put("menuType", "PRO");

        (TextUtils.equals("1", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.IS_CATER, ""))
                ? RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiClassNameCater.class).getCall(map)
                : RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiClassName.class).getCall(map))
                .enqueue(new MyRetrfitCallback<GoodsManageClassRespEntity>(getActivity()) {
            // Filters the response into proMenuList and restores the previous selection when
            // possible, then hands off to initBrandAdapter.
            @Override
            public void onApiSuccess(GoodsManageClassRespEntity returnData) {
                setProgressShown(false);
                // Both lists are made visible first and hidden again below if the filtered data
                // turns out empty.
                ppListView.setVisibility(View.VISIBLE);
                spListView.setVisibility(View.VISIBLE);

                // proMenuList is the same instance the expandable adapter holds, so it is refilled
                // in place rather than replaced.
                if (proMenuList.size() > 0) {
                    proMenuList.clear();
                }

                // With no groups, the lists are hidden and the empty hint is shown. Clearing
                // screenList and rebinding also empties the brand strip.
                if (returnData.data == null || returnData.data.size() == 0) {
                    ppListView.setVisibility(View.GONE);
                    spListView.setVisibility(View.GONE);
                    rootView.findViewById(R.id.no_data_hint_layout).setVisibility(View.VISIBLE);
                    screenList.clear();
                    initScreenAdapter();//去刷新品牌
                    return;
                } else {
                    proMenuList.addAll(returnData.data);
                }


                /**去掉二级目录为空的一级分类 */
                for (int i = 0; i < proMenuList.size(); i++) {
                    // Groups without second-level categories are dropped because initBrandAdapter
                    // indexes categoryList directly.
                    if (proMenuList.get(i).categoryList == null || proMenuList.get(i).categoryList.size() == 0) {
                        proMenuList.remove(i);
                        // Steps back after a removal so the element that slid into index i is
                        // checked too. For [A(empty), B(empty), C], without it B would be skipped.
                        i--;
                    }
                }
                // 平台商品或自拟商品时去掉COLA分类
                if (TextUtils.equals(fromStatusTag, "PLAT") || TextUtils.equals(fromStatusTag, "SELF")) {
                    for (int i = 0; i < proMenuList.size(); i++) {
                        if (TextUtils.equals(proMenuList.get(i).type, "COLA")) {
                            proMenuList.remove(i);
                            break;
                        }
                    }
                }

                // The filtering may have removed every group, so the empty-state handling repeats
                // here. This keeps the get(0) calls in initBrandAdapter from running on an empty
                // list.
                if (proMenuList == null || proMenuList.size() == 0) {
                    ppListView.setVisibility(View.GONE);
                    spListView.setVisibility(View.GONE);
                    rootView.findViewById(R.id.no_data_hint_layout).setVisibility(View.VISIBLE);
                    screenList.clear();
                    initScreenAdapter();//去刷新品牌
                    return;
                }

                // Restores only when both saved ids are present. Otherwise the positions reset by
                // the caller, 0 and 0, stay in force.
                if (!TextUtils.isEmpty(initlastClickProsId) && !TextUtils.isEmpty(initlastGroupClickId)) {
                    for (int i = 0; i < proMenuList.size(); i++) {
                        // When the group id is found, its index becomes lastGroupPosition. If the
                        // category id is not found in that group, lastChildPosition stays 0 and
                        // lastClickProsId stays null, so initBrandAdapter falls back to the
                        // group's first category.
                        if (TextUtils.equals(proMenuList.get(i).id, initlastGroupClickId)) {
                            lastGroupClickId = proMenuList.get(i).id;
                            lastGroupPosition = i;

                            List<GoodsManageClassRespEntity.DataBean.CategoryListBean> secondCatList;
                            secondCatList = proMenuList.get(i).categoryList;
                            for (int j = 0; j < secondCatList.size(); j++) {
                                if (TextUtils.equals(secondCatList.get(j).id, initlastClickProsId)) {
                                    lastClickProsId = secondCatList.get(j).id;
                                    lastChildPosition = j;
                                }
                            }
                        }
                    }
                }

                // Runs only when at least one group survived the filtering.
                initBrandAdapter();
            }

            // No list is changed on failure, and the message is shown with an "error==>" prefix.
            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), "error==>" + message);
            }
        });
    }

    /**
     * 设置分类及分类的adapter
     */
    private void initBrandAdapter() {
        goodsCateExpanableAdapter = new GoodsCateExpananbleListAdapter(getActivity(), proMenuList);
        ppListView.setAdapter(goodsCateExpanableAdapter);
        ppListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Tapping the group that is already selected only re-applies the highlight and
                // keeps the current category; no new product request is made.
                if (TextUtils.equals(lastGroupClickId, proMenuList.get(groupPosition).id)) {//相同点击
                    lastGroupClickId = proMenuList.get(groupPosition).id;
                    lastGroupPosition = groupPosition;
                    goodsCateExpanableAdapter.setSelectedGroupPosition(groupPosition);
                    goodsCateExpanableAdapter.setSelectedChildPosition(lastChildPosition);
                    goodsCateExpanableAdapter.notifyDataSetChanged();
                } else {//不同点击
                    // Switching groups selects that group's first category and its first brand, or
                    // an empty brand id if there are no brands, and then loads its products.
                    lastGroupPosition = groupPosition;
                    lastChildPosition = 0;
                    lastGroupClickId = proMenuList.get(groupPosition).id;
                    goodsCateExpanableAdapter.setSelectedGroupPosition(groupPosition);
                    goodsCateExpanableAdapter.setSelectedChildPosition(0);
                    goodsCateExpanableAdapter.notifyDataSetChanged();

                    if (proMenuList.get(groupPosition).categoryList != null && proMenuList.get(groupPosition).categoryList.size() > 0) {
                        lastClickProsId = proMenuList.get(groupPosition).categoryList.get(0).id;

                        if (proMenuList.get(groupPosition).categoryList.size() > 0 && proMenuList.get(groupPosition).categoryList.get(0).brandList != null && proMenuList.get(groupPosition).categoryList.get(0).brandList.size() > 0) {
                            brandId = proMenuList.get(groupPosition).categoryList.get(0).brandList.get(0).brandId;
                        } else {
                            brandId = "";
                        }
                    } else {
                        lastClickProsId = "";
                        brandId = "";
                    }

                    // The request uses the first category's id directly. lastClickProsId was set
                    // to the same id just above.
                    requestSpList(proMenuList.get(groupPosition).categoryList.get(0).id);
                    if (proMenuList.get(groupPosition).categoryList != null && proMenuList.get(groupPosition).categoryList.size() > 0 &&
                            proMenuList.get(groupPosition).categoryList.get(0).brandList != null && proMenuList.get(groupPosition).categoryList.get(0).brandList.size() > 0) {
                        for (int i = 0; i < proMenuList.get(groupPosition).categoryList.get(0).brandList.size(); i++) {
                            // Every brand of the first category is unselected and then only the
                            // first is marked, so the strip highlights the brand sent as brandId.
                            proMenuList.get(groupPosition).categoryList.get(0).brandList.get(i).isSelect = false;
                        }
                        if (proMenuList.get(groupPosition).categoryList.size() > 0 && proMenuList.get(groupPosition).categoryList.get(0).brandList.size() > 0) {
                            proMenuList.get(groupPosition).categoryList.get(0).brandList.get(0).isSelect = true;
                        }
                        initScreenList(proMenuList.get(groupPosition).categoryList.get(0).brandList);//去刷新品牌
                    } else {
                        initScreenList(new ArrayList<GoodsManageClassRespEntity.DataBean.CategoryListBean.BrandListBean>());
                    }
                }
                // Returning false lets ExpandableListView carry out its normal expand or collapse
                // on the group.
                return false;
            }
        });

        // Selects one second-level category of a group, resets the brand filter to that category's
        // first brand, and reloads brands and products.
        ppListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // A tap on the category position that is already selected is ignored.
                if (lastChildPosition == childPosition) {
                    return false;
                }
                //防止重复点击
                if (UiUtils.isFastDoubleClick()) {
                    return false;
                }
                lastChildPosition = childPosition;
                // lastChildPosition and lastClickProsId are updated together, so a later brand tap
                // requests products for this category.
                lastClickProsId = proMenuList.get(groupPosition).categoryList.get(childPosition).id;

                goodsCateExpanableAdapter.setSelectedChildPosition(childPosition);
                goodsCateExpanableAdapter.notifyDataSetChanged();

                if (proMenuList.get(groupPosition).categoryList.get(childPosition).brandList != null) {
                    for (int i = 0; i < proMenuList.get(groupPosition).categoryList.get(childPosition).brandList.size(); i++) {
                        proMenuList.get(groupPosition).categoryList.get(childPosition).brandList.get(i).isSelect = false;
                    }
                }

                // brandId follows the first brand, which is the one marked selected. With no
                // brands it becomes empty, so products are not filtered by brand.
                if (proMenuList.get(groupPosition).categoryList.size() > 0 && proMenuList.get(groupPosition)
                        .categoryList.get(childPosition).brandList != null && proMenuList.get(groupPosition).categoryList.get(childPosition).brandList.size() > 0) {
                    proMenuList.get(groupPosition).categoryList.get(childPosition).brandList.get(0).isSelect = true;
                    brandId = proMenuList.get(groupPosition).categoryList.get(childPosition).brandList.get(0).brandId;
                } else {
                    brandId = "";
                }

                initScreenList(proMenuList.get(groupPosition).categoryList.get(childPosition).brandList);//去刷新品牌
                requestSpList(proMenuList.get(groupPosition).categoryList.get(childPosition).id);
                // Returning true marks the click as handled by this listener.
                return true;
            }
        });

        // With no restored group, the first group's id becomes the one onGroupClick compares
        // against.
        if (TextUtils.isEmpty(lastGroupClickId)) {
            lastGroupClickId = proMenuList.get(0).id;
        }

        // With no restored category, the first category of the current group is used, which is the
        // fallback after a failed restore by id.
        if (TextUtils.isEmpty(lastClickProsId)) {
            if (proMenuList.size() > 0 && proMenuList.get(lastGroupPosition)
                    .categoryList.size() > 0) {
                lastClickProsId = proMenuList.get(lastGroupPosition).categoryList.get(0).id;
            }
        }

        // The brand filter starts from the first brand of the current category, when that category
        // has brands.
        if (proMenuList.get(lastGroupPosition).categoryList.get(lastChildPosition).brandList != null
                && proMenuList.get(lastGroupPosition).categoryList.size() > 0 && proMenuList.get(lastGroupPosition)
                .categoryList.get(lastChildPosition).brandList.size() > 0) {
            brandId = proMenuList.get(lastGroupPosition).categoryList.get(lastChildPosition).brandList.get(0).brandId;
        }

        // The brand strip is filled here and again below, after the isSelect flags are reset.
        initScreenList(proMenuList.get(lastGroupPosition).categoryList.get(lastChildPosition).brandList);
        goodsCateExpanableAdapter.setSelectedGroupPosition(lastGroupPosition);
        goodsCateExpanableAdapter.setSelectedChildPosition(lastChildPosition);
        // The group is expanded before scrolling, because scrollToPos counts the child rows of
        // expanded groups.
        ppListView.expandGroup(lastGroupPosition);
        scrollToPos(ppListView, lastGroupPosition, lastChildPosition);

        // This starts the product request for the selected category.
        requestSpList(lastClickProsId);

        // Marks only the first brand as selected so the strip highlights the brand whose id was
        // just put in brandId.
        if (proMenuList.get(lastGroupPosition).categoryList != null && proMenuList.get(lastGroupPosition).categoryList.size() > 0 &&
                proMenuList.get(lastGroupPosition).categoryList.get(lastChildPosition).brandList != null) {
            for (int i = 0; i < proMenuList.get(lastGroupPosition).categoryList.get(lastChildPosition).brandList.size(); i++) {
                proMenuList.get(lastGroupPosition).categoryList.get(lastChildPosition).brandList.get(i).isSelect = false;
            }
            if (proMenuList.get(lastGroupPosition).categoryList.size() > 0 && proMenuList.get(lastGroupPosition).categoryList.get(lastChildPosition).brandList.size() > 0) {
                proMenuList.get(lastGroupPosition).categoryList.get(lastChildPosition).brandList.get(0).isSelect = true;
            }
            initScreenList(proMenuList.get(lastGroupPosition).categoryList.get(lastChildPosition).brandList);
        } else {
            initScreenList(new ArrayList<GoodsManageClassRespEntity.DataBean.CategoryListBean.BrandListBean>());//去刷新品牌
        }

        // Set after the initial expandGroup. From then on, expanding one group collapses every
        // other group, so at most one stays open.
        ppListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                int groupCount = ppListView.getExpandableListAdapter().getGroupCount();
                for (int i = 0; i < groupCount; i++) {
                    if (groupPosition != i) {
                        ppListView.collapseGroup(i);
                    }
                }
            }
        });
    }

    /**
     * 滚动到指定位置
     *
     * @param expandListView
     * @param group          组
     * @param child          子项
     */
    private void scrollToPos(ExpandableListView expandListView, int group, int child) {
        int index = 0;//记录需要滚动的item的index
        for (int i = 0; i < group; i++) {
            index += 1;
            if (expandListView.isGroupExpanded(i)) {//如果当前组是展开状态,则加上子item的数目
                index += expandListView.getExpandableListAdapter().getChildrenCount(i);
            }
        }
        // Adds the header row of the target group itself.
        index += 1;
        // With the group header counted, child 0 lands on the first row under the header.
        index += child;
        expandListView.smoothScrollToPosition(index);
    }


    /**
     * 设置品牌
     *
     * @param brandList
     */
    private void initScreenList(List<GoodsManageClassRespEntity.DataBean.CategoryListBean.BrandListBean> brandList) {
        // screenList is the list the brand adapter and its click listener read, so it is cleared
        // and refilled in place.
        if (screenList.size() > 0) {
            screenList.clear();
        }

        // An empty or null brand list hides the header and removes the top margin.
        if (brandList != null && brandList.size() > 0) {
            rootView.findViewById(R.id.header_screen_layout).setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) spListView
                    .getLayoutParams();
            // A 44dp bottom margin is kept only when the IS_SIGN preference is "1"; a missing
            // value counts as "0".
            if (TextUtils.equals("1", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.IS_SIGN, "0"))) {//显示全部
                // The 50dp top margin makes room for the visible brand header.
                layoutParams.setMargins(0, DensityUtil.dip2px(getActivity(), 50), 0, DensityUtil.dip2px(getActivity(), 44));
            } else {
                layoutParams.setMargins(0, DensityUtil.dip2px(getActivity(), 50), 0, 0);
            }
            spListView.setLayoutParams(layoutParams);

            screenList.addAll(brandList);

            // With fewer than three brands the toggle is hidden; this matches the three-column
            // grid and the same check in onClick.
            if (screenList.size() < 3) {
                rootView.findViewById(R.id.change_rv_style_btn).setVisibility(View.GONE);
            } else {
                rootView.findViewById(R.id.change_rv_style_btn).setVisibility(View.VISIBLE);
            }

            initScreenAdapter();
        } else {
            // With no brands the header is hidden and the adapter is not rebound here.
            rootView.findViewById(R.id.header_screen_layout).setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) spListView
                    .getLayoutParams();

            if (TextUtils.equals("1", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.IS_SIGN, "0"))) {//显示全部
                layoutParams.setMargins(0, 0, 0, DensityUtil.dip2px(getActivity(), 44));
            } else {
                layoutParams.setMargins(0, 0, 0, 0);
            }

            spListView.setLayoutParams(layoutParams);
        }
    }


    /**
     * Handles the brand layout toggle, search, the action button and the shade tap, dispatched by
     * view id.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.change_rv_style_btn://切换横竖版
                // Re-checks the three-brand minimum in case the button is tapped while the list is
                // shorter.
                if (screenList != null && screenList.size() >= 3) {
                    if (isCrosswise) {
                        screenRv.setLayoutManager(gridLayoutManager);
                        isCrosswise = false;
                        tv_bg.setVisibility(View.VISIBLE);
                    } else {
                        // Switches back to the horizontal strip, and the shade is hidden with it.
                        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                        screenRv.setLayoutManager(linearLayoutManager);
                        isCrosswise = true;
                        tv_bg.setVisibility(View.GONE);
                    }
                    // Rebinding scrolls the new layout to the selected brand.
                    initScreenAdapter();
                }
                break;
            case R.id.ll_click_to_search: {// 点击搜索
                Intent intent = new Intent(getActivity(), SearchGoodsActivity.class);
                intent.putExtra("SEARCH_TYPE_KEY", "SEARCH_TYPE_VALUE_FROM_MANAGE");
                // The search screen is always opened in non-stock mode.
                intent.putExtra("IS_GOODS_STOCK_MANAGE", false);
                startActivity(intent);
                break;
            }
            case R.id.tv_action_goto_goods_conduct: {// 商品库存管理时提交库存，否则打开商品库
                // 商品库存管理
                if (isGoodsStockManage) {
                    // Submits edited stock counts while in stock-management mode; otherwise the
                    // goods library opens with request code 1001.
                    requestStockEdit();
                } else {
                    startActivityForResult(new Intent(getActivity(), GoodsLibaryActivity.class), 1001);
                }
                break;
            }
            case R.id.tv_bg://点击布局内的阴影部分
                // Tapping the shade collapses the grid back to the horizontal strip without
                // rebinding the adapter.
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                screenRv.setLayoutManager(linearLayoutManager);
                isCrosswise = true;
                tv_bg.setVisibility(View.GONE);
                break;
        }

    }

    /**
     * 编辑库存——提交
     */
    private void requestStockEdit() {
        // Only the products currently loaded are considered, since productList holds the last
        // response.
        List<OdpGoodsStockUpdateReqBean> requestDataList = new ArrayList<>();
        if (productList != null && productList.size() > 0) {
            for (int i = 0; i < productList.size(); i++) {
                // Products the user has not changed are left out of the request.
                if (productList.get(i).isEdited) {
                    requestDataList.add(new OdpGoodsStockUpdateReqBean(productList.get(i).id, productList.get(i).inventory));
                    Log.i("productList", productList.get(i).id + " | " + productList.get(i).inventory);
                }
            }

            // A loaded list with no edits shows the same message as an empty list and sends
            // nothing.
            if (requestDataList.size() == 0) {
                UiUtils.showCrouton(getActivity(), "没有编辑过的商品");
                return;
            }

            setProgressShown(true);

            Map<String, String> map = new HashMap<>();
            map.put("userId", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.PLT_USER_ID, ""));
            // The edited items are sent as one JSON array string under the single key goodsList.
            map.put("goodsList", new Gson().toJson(requestDataList));

            RetrfitUtil
                    .getRetrfitInstance(getActivity())
                    .create(API.ApiUpdateOdpGoodsStockNum.class)
                    .getCall(map)
                    .enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {
                        @Override
                        public void onApiSuccess(BaseEntity returnData) {
                            // Success only shows a message; the edited flags and the lists are
                            // left as they are.
                            setProgressShown(false);
                            UiUtils.showCrouton(getActivity(), "提交成功");
                        }

                        @Override
                        public void onApiOrHttpFailure(String message) {
                            // Failure hides the spinner and shows the server or network message.
                            setProgressShown(false);
                            UiUtils.showCrouton(getActivity(), message);
                        }
                    });
        } else {
            UiUtils.showCrouton(getActivity(), "没有编辑过的商品");
            return;
        }
    }

    /**
     * 检查上下架状态和来源标签
     */
    private void refreshButtonText() {

        if (!TextUtils.equals(onShelfStatusTag, "ALL")) { // 上架状态处理
            if (TextUtils.equals(onShelfStatusTag, "ON")) {
            } else {
            }
        }

        if (!TextUtils.equals(fromStatusTag, "ALL")) {// 来源：平台商品、商店拟定、酷乐
            if (TextUtils.equals(fromStatusTag, "PLAT")) {
            } else {
            }
        }
    }

    /**
     * 更新上下架状态并重新请求分类及商品
     *
     * @param tmpUpperAndlowerStatus
     */
    public void refreshUpperAndLowerStatus(String tmpUpperAndlowerStatus) {
        // The new tag is applied before the request, so the category and product queries both use
        // it.
        onShelfStatusTag = tmpUpperAndlowerStatus;

        // The old ids are copied before the fields are cleared, because requestBrandList only
        // restores from its arguments.
        String tmp_lastClickProsId = lastClickProsId;
        String tmp_lastGroupClickId = lastGroupClickId;

        brandId = "";//品牌ID
        lastGroupClickId = null;
        lastClickProsId = null;
        // Positions reset to the first group and category in case the saved ids are missing from
        // the new response.
        lastChildPosition = 0;
        lastGroupPosition = 0;

        // This starts the full reload chain of categories, then brands, then products.
        requestBrandList(tmp_lastClickProsId, tmp_lastGroupClickId);
    }
}

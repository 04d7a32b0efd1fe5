/*
 * Shows a two-level goods category tree beside a product list, with a row of brand filters above
 * the list, and lets the user open product details, search, go to the goods library or submit
 * edited stock. Loading starts in lazyLoad with requestBrandList, which fetches categories
 * filtered by shelf status and goods source, prunes them, restores the remembered selection and
 * hands off to initBrandAdapter. That method wires group and child clicks, picks the default
 * category and brand, fills the brand row through initScreenList and initScreenAdapter, and calls
 * requestSpList for products. The fields lastGroupClickId, lastGroupPosition, lastChildPosition,
 * lastClickProsId and brandId hold the current selection shared by all these callbacks. A string
 * event on the default EventBus, or refreshUpperAndLowerStatus, clears that selection and reloads
 * categories, passing the old IDs so the same category can be chosen again.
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
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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

import retrofit2.Call;

/**
 * 平台商品管理 Fragment
 */
public class CyPlatGoodsManageFragment extends LazyLoadFragment implements View.OnClickListener {

    /**
     * First-level categories from the last category response, after groups with no second-level
     * categories are removed; group and child positions used throughout index into this list.
     */
    private List<GoodsManageClassRespEntity.DataBean> proMenuList = new ArrayList<>();
    private ExpandableListView ppListView;
    private RecyclerView spListView;
    private GoodsCateExpananbleListAdapter goodsCateExpanableAdapter;
    /**
     * Products from the last product response; requestStockEdit reads the isEdited and inventory
     * values of these entries when stock is submitted.
     */
    private List<GoodsManageProductRespEntity.DataBean.GoodsListBean> productList = new ArrayList<>();
    private ProductListAdapter spAdapter;
    private RecyclerView screenRv;
    private ScreenMenuAdapter screenMenuAdapter;

    /**
     * Brands of the currently selected second-level category; it is cleared and refilled by
     * initScreenList, and its isSelect flags mark the chosen brand.
     */
    private List<GoodsManageClassRespEntity.DataBean.CategoryListBean.BrandListBean> screenList = new ArrayList<>();
    private TextView tv_bg;

    private GridLayoutManager gridLayoutManager; //网格列表样式布局
    private LinearLayoutManager linearLayoutManager; //横向列表样式布局
    /**
     * Tracks which layout manager the brand row uses, so the toggle button and the tv_bg overlay
     * know which way to switch.
     */
    private boolean isCrosswise = true; //是否为横向列表，默认为横向

    //当前上下架状态
    private String onShelfStatusTag = "ALL";  //上下架状态 默认全部  ALL  ON  OFF
    /**
     * The switches in requestSpList and requestBrandList map PLAT to goodsType "1", SELF to "0"
     * and COLA to an empty goodsType.
     */
    private String fromStatusTag = "PLAT";  //商品来源类型 默认平台  PLAT COLA SELF

    //当前点击的二级分类ID
    private String lastClickProsId;
    /**
     * ID of the selected first-level category; comparing it with a clicked group tells a re-click
     * of the same group from a switch to a new one.
     */
    private String lastGroupClickId;
    /**
     * Group and child indexes of the current selection, used by initBrandAdapter to pick the
     * default category and brand and to scroll the tree.
     */
    private int lastGroupPosition;
    private int lastChildPosition;
    /**
     * Brand filter sent with each product request; an empty string is sent when the selected
     * category has no brands.
     */
    private String brandId;
    /**
     * When true, the bottom button reads "提交库存" and submits stock edits instead of opening the
     * goods library.
     */
    private boolean isGoodsStockManage = false; //商品库存管理

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The isRegistered check keeps a second onCreateView on the same instance, such as when
        // its view is recreated, from registering twice, which EventBus would reject.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here stops onEvent from reaching this fragment after it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * The first argument is stored under the key that init reads back into fromStatusTag, the
     * second under the key read into onShelfStatusTag.
     */
    public static CyPlatGoodsManageFragment newInstance(String statusTag, String onShelfStatusTag) {
        final CyPlatGoodsManageFragment fragment = new CyPlatGoodsManageFragment();
        final Bundle bundle = new Bundle();
        bundle.putString("OrderListIntergralExchgFragment_order_status", statusTag);
        bundle.putString("pro_upper_and_lower_status", onShelfStatusTag);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_plat_goods_manage;
    }


    @Override
    protected void init() {
        ppListView = (ExpandableListView) rootView.findViewById(R.id.expand_list);
        spListView = (RecyclerView) rootView.findViewById(R.id.product_list_view);
        screenRv = (RecyclerView) rootView.findViewById(R.id.screen_list_view);
        // The three-column grid is only applied to the brand row when the user switches it out of
        // the horizontal layout.
        gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        screenRv.setLayoutManager(linearLayoutManager);

        tv_bg = (TextView) rootView.findViewById(R.id.tv_bg);

        spListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter starts on the empty productList; requestSpList later replaces its data with
        // each response.
        spAdapter = new ProductListAdapter(getActivity(), productList, isGoodsStockManage, "");
        spListView.setAdapter(spAdapter);

        screenMenuAdapter = new ScreenMenuAdapter(getActivity());
        screenRv.setAdapter(screenMenuAdapter);

        rootView.findViewById(R.id.ll_click_to_search).setOnClickListener(this);
        rootView.findViewById(R.id.tv_action_goto_goods_conduct).setOnClickListener(this);
        rootView.findViewById(R.id.change_rv_style_btn).setOnClickListener(this);
        tv_bg.setOnClickListener(this);
        rootView.findViewById(R.id.ll_on_shelf_status_control).setOnClickListener(this);

        //获取传递筛选参数
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Arguments from newInstance override the PLAT and ALL defaults before any request is
            // made, so both the category and product queries use them.
            fromStatusTag = bundle.getString("OrderListIntergralExchgFragment_order_status");
            onShelfStatusTag = bundle.getString("pro_upper_and_lower_status");
        }
        //设置ui
        controlUIbyIsSign();

        // Runs after controlUIbyIsSign, so the label changes even when that method has hidden the
        // button.
        if(isGoodsStockManage){
            ((TextView)(rootView.findViewById(R.id.tv_action_goto_goods_conduct))).setText("提交库存");
        }

    }


    @Override
    protected void getDataFromServer() {

    }


    @Override
    protected void lazyLoad() {
        // Passing nulls means no remembered category to restore, so initBrandAdapter falls back to
        // the first group and its first child.
        requestBrandList(null, null);
    }


    /**
     * 根据是否餐饮、是否签约进行ui控制
     */
    private void controlUIbyIsSign() {
        // A catering login only hides the bottom button; an unsigned non-catering login also
        // removes the bottom margins of both lists, since no button sits below them. The casts
        // require ppListView to sit in a FrameLayout and spListView in a RelativeLayout.
        if (TextUtils.equals("1", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.IS_CATER, ""))) {
            //餐饮平台登录 隐藏底部按钮
            rootView.findViewById(R.id.tv_action_goto_goods_conduct).setVisibility(View.GONE);
        } else if (!TextUtils.equals("1", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.IS_SIGN, "0"))) {
            rootView.findViewById(R.id.tv_action_goto_goods_conduct).setVisibility(View.GONE);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ppListView.getLayoutParams();
            params.bottomMargin = 0;
            ppListView.setLayoutParams(params);
            RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) spListView.getLayoutParams();
            lParams.bottomMargin = 0;
            spListView.setLayoutParams(lParams);
        }
    }


    private void initScreenAdapter() {
        // The adapter is refilled each call, and the click listener is set again each time this
        // runs.
        if (screenList != null) {
            screenMenuAdapter.replaceData(screenList);
        }
        screenMenuAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Rapid repeat taps are dropped so one tap does not fire several product requests.
            if (UiUtils.isFastDoubleClick()) return;
            for (int i = 0; i < screenList.size(); i++) {
                // Entries are compared by brandId, so every brand whose ID differs from the tapped
                // one is cleared, leaving one selected brand per ID.
                if (!TextUtils.equals(screenList.get(i).brandId, screenList.get(position).brandId)) {
                    //有且只能有一个处于选择状态
                    screenList.get(i).isSelect = false;
                }
            }
            screenList.get(position).isSelect = true;
            brandId = screenList.get(position).brandId;
            screenMenuAdapter.notifyDataSetChanged();
            // The product list is reloaded for the current second-level category with the newly
            // chosen brand.
            requestSpList(lastClickProsId);
        });
        //滚动到选中项
        for (int i = 0; i < screenList.size(); i++) {
            if (screenList.get(i).isSelect) {
                screenRv.scrollToPosition(i);
                break;
            }
        }
    }

    private void requestSpList(String id) {
        // The progress indicator is hidden again in both callbacks below.
        setProgressShown(true);
        final Map<String, String> paraMap = new HashMap<>();
        paraMap.put("userId", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.PLT_USER_ID, ""));
        paraMap.put("categoryId", id);
        paraMap.put("brandId", brandId);
        //上下架状态控制
        switch (onShelfStatusTag) {
            case "ALL":
                paraMap.put("status", "");
                break;
            case "ON":
                paraMap.put("status", "UP");
                break;
            case "OFF":
                paraMap.put("status", "DOWN");
                break;
        }
        switch (fromStatusTag) {
            case "PLAT":
                paraMap.put("goodsType", "1");
                break;
            case "COLA":
                paraMap.put("goodsType", "");
                break;
            case "SELF":
                paraMap.put("goodsType", "0");
                break;
        }
        // Product requests always send type PLAT, whatever fromStatusTag holds.
        paraMap.put("type", "PLAT");

        paraMap.put("isCater", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.IS_CATER, ""));
        Call<GoodsManageProductRespEntity> call = null;
        // Catering accounts, where IS_CATER is "1", query a separate product endpoint; isCater is
        // also sent as a parameter in both cases.
        if (TextUtils.equals("1", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.IS_CATER, ""))) {
            call = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiProListCATER.class).getCall(paraMap);
        } else {
            call = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiProList.class).getCall(paraMap);
        }

        call.enqueue(new MyRetrfitCallback<GoodsManageProductRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(GoodsManageProductRespEntity goodsManageProductRespEntity) {
                setProgressShown(false);
                // The field is replaced with the response list rather than filled, so the stock
                // submit afterwards sees only the products of the latest request.
                productList = goodsManageProductRespEntity.data.goodsList;
                initProductAdapter();
            }

            @Override
            public void onApiOrHttpFailure(String errorString) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), errorString);
            }
        });
    }

    private void initProductAdapter() {
        // Both branches pass the list to the adapter; only the visibility of the empty-state hint
        // differs.
        if (productList != null && productList.size() > 0) {
            rootView.findViewById(R.id.no_data_hint_layout).setVisibility(View.GONE);
            spAdapter.replaceData(productList);
        } else {
            spAdapter.replaceData(productList);
            rootView.findViewById(R.id.no_data_hint_layout).setVisibility(View.VISIBLE);
        }
        // The catering check comes first, so a catering account opens PodDetailCanyinActivity even
        // for COLA entries; other COLA entries open ProductDetailsActivity with productId and
        // status, and the rest GoodsDetailActivity with id. All three use request code 1001.
        spAdapter.setOnMyClickListener(position -> {
            GoodsManageProductRespEntity.DataBean.GoodsListBean entity = spAdapter.getData().get(position);
            if (TextUtils.equals("1", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.IS_CATER, ""))) {
                Intent intent = new Intent(getActivity(), PodDetailCanyinActivity.class);
                intent.putExtra("entity", entity);
                startActivityForResult(intent, 1001);
            } else if (TextUtils.equals("COLA", entity.type)) {
                Intent intent = new Intent(getActivity(), ProductDetailsActivity.class);
                intent.putExtra("pro_id", entity.productId);
                intent.putExtra("status", entity.status);
                startActivityForResult(intent, 1001);
            } else {
                //普通商品
                Intent intent = new Intent(getActivity(), GoodsDetailActivity.class);
                intent.putExtra("id", entity.id);
                startActivityForResult(intent, 1001);
            }
        });
    }


    /**
     * categoryId and firstLevelId are the second- and first-level IDs to reselect after the
     * reload; when either is empty, the selection comes from the current position fields instead.
     */
    private void requestBrandList(String categoryId, String firstLevelId) {
        setProgressShown(true);
        final Map<String, String> paraMap = new HashMap<>();
        paraMap.put("userId", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.PLT_USER_ID, ""));
        //上下架状态控制
        switch (onShelfStatusTag) {
            case "ALL":
                paraMap.put("status", "");
                break;
            case "ON":
                paraMap.put("status", "UP");
                break;
            case "OFF":
                paraMap.put("status", "DOWN");
                break;
        }
        switch (fromStatusTag) {
            case "PLAT":
                paraMap.put("goodsType", "1");
                break;
            case "COLA":
                paraMap.put("goodsType", "");
                break;
            case "SELF":
                paraMap.put("goodsType", "0");
                break;
        }
        paraMap.put("isCater", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.IS_CATER, ""));
        // The category request always sends menuType PRO and, like the product request, switches
        // endpoint for catering accounts.
        paraMap.put("menuType", "PRO");

        Call<GoodsManageClassRespEntity> call = null;
        if (TextUtils.equals("1", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.IS_CATER, ""))) {
            call = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiClassNameCater.class).getCall(paraMap);
        } else {
            call = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiClassName.class).getCall(paraMap);
        }
        call.enqueue(new MyRetrfitCallback<GoodsManageClassRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(GoodsManageClassRespEntity goodsManageClassRespEntity) {
                setProgressShown(false);
                ppListView.setVisibility(View.VISIBLE);
                spListView.setVisibility(View.VISIBLE);
                // The old tree is cleared before the empty-response check, so an empty response
                // leaves no stale groups.
                if (proMenuList.size() > 0) proMenuList.clear();
                // With no categories both lists are hidden, the empty hint shown and the brand row
                // emptied; initScreenAdapter then binds the empty list.
                if (goodsManageClassRespEntity.data == null || goodsManageClassRespEntity.data.size() == 0) {
                    //没有商品分类
                    ppListView.setVisibility(View.GONE);
                    spListView.setVisibility(View.GONE);
                    rootView.findViewById(R.id.no_data_hint_layout).setVisibility(View.VISIBLE);
                    screenList.clear();
                    initScreenAdapter();
                    return;
                }

                proMenuList.addAll(goodsManageClassRespEntity.data);
                //去掉没有二级分类的一级菜单
                int proMenuListSize = proMenuList.size();
                // After a removal, i steps back and the size shrinks so the item that moved into
                // slot i is checked next. For groups A, B, C where only B is empty: i=1 removes B,
                // C moves to index 1, i becomes 0 then 1 again, and C is checked with a size of 2.
                for (int i = 0; i < proMenuListSize; i++) {
                    if (proMenuList.get(i).categoryList == null || proMenuList.get(i).categoryList.size() == 0) {
                        proMenuList.remove(i);
                        i--;
                        proMenuListSize--;
                    }
                }

                // For PLAT and SELF sources only the first group whose type is COLA is removed,
                // because the loop stops after one removal.
                if (TextUtils.equals(fromStatusTag, "PLAT")
                        || TextUtils.equals(fromStatusTag, "SELF")) {
                    //平台和自营商品不显示COLA分类
                    for (int i = 0; i < proMenuList.size(); i++) {
                        if (TextUtils.equals(proMenuList.get(i).type, "COLA")) {
                            proMenuList.remove(i);
                            break;
                        }
                    }
                }

                // Pruning can leave nothing, for example when every group lacked second-level
                // categories, so the empty state is applied again.
                if (proMenuList == null || proMenuList.size() == 0) {
                    //没有商品分类
                    ppListView.setVisibility(View.GONE);
                    spListView.setVisibility(View.GONE);
                    rootView.findViewById(R.id.no_data_hint_layout).setVisibility(View.VISIBLE);
                    screenList.clear();
                    initScreenAdapter();
                    return;
                }

                //每次请求分类, 根据维护记住的上次点击分类 来重置展开 和 获取展开item列表数据
                if (!TextUtils.isEmpty(categoryId) && !TextUtils.isEmpty(firstLevelId)) {
                    for (int i = 0; i < proMenuList.size(); i++) {
                        if (TextUtils.equals(proMenuList.get(i).id, firstLevelId)) {
                            lastGroupClickId = proMenuList.get(i).id;
                            lastGroupPosition = i;
                            //查找上次选中的二级分类
                            List<GoodsManageClassRespEntity.DataBean.CategoryListBean> categoryList = proMenuList.get(i).categoryList;
                            for (int j = 0; j < categoryList.size(); j++) {
                                if (TextUtils.equals(categoryList.get(j).id, categoryId)) {
                                    lastClickProsId = categoryList.get(j).id;
                                    lastChildPosition = j;
                                }
                            }
                        }
                    }
                }

                initBrandAdapter();
            }

            @Override
            public void onApiOrHttpFailure(String errorString) {
                setProgressShown(false);
                // Category errors show the message with an "error==>" prefix, unlike the product
                // request.
                UiUtils.showCrouton(getActivity(), "error==>" + errorString);
            }
        });
    }


    /**
     * 初始化品类主界面情况
     */
    private void initBrandAdapter() {
        // A new adapter is built on every category load, and every listener below is set again on
        // ppListView.
        goodsCateExpanableAdapter = new GoodsCateExpananbleListAdapter(getActivity(), proMenuList);
        ppListView.setAdapter(goodsCateExpanableAdapter);

        ppListView.setOnGroupClickListener((arg0, arg1, groupPosition, arg3) -> {
            // Clicking the selected group again only re-marks the current selection without
            // reloading products; returning false below still lets the list toggle its expansion.
            if (TextUtils.equals(lastGroupClickId, proMenuList.get(groupPosition).id)) {
                lastGroupClickId = proMenuList.get(groupPosition).id;
                lastGroupPosition = groupPosition;
                goodsCateExpanableAdapter.setSelectedGroupPosition(groupPosition);
                goodsCateExpanableAdapter.setSelectedChildPosition(lastChildPosition);
                goodsCateExpanableAdapter.notifyDataSetChanged();
            } else {
                lastGroupPosition = groupPosition;
                // Switching group resets the selection to its first child and that child's first
                // brand, then reloads products for it.
                lastChildPosition = 0;
                lastGroupClickId = proMenuList.get(groupPosition).id;
                goodsCateExpanableAdapter.setSelectedGroupPosition(groupPosition);
                goodsCateExpanableAdapter.setSelectedChildPosition(0);
                goodsCateExpanableAdapter.notifyDataSetChanged();

                //更新商品列表数据(默认选中分组的第一个子分类)
                if (proMenuList.get(groupPosition).categoryList != null && proMenuList.get(groupPosition).categoryList.size() > 0) {
                    lastClickProsId = proMenuList.get(groupPosition).categoryList.get(0).id;
                    //初始化品牌信息
                    if (proMenuList.get(groupPosition).categoryList.size() > 0
                            && proMenuList.get(groupPosition).categoryList.get(0).brandList != null
                            && proMenuList.get(groupPosition).categoryList.get(0).brandList.size() > 0) {
                        brandId = proMenuList.get(groupPosition).categoryList.get(0).brandList.get(0).brandId;
                    } else {
                        brandId = "";
                    }
                } else {
                    lastClickProsId = "";
                    brandId = "";
                }
                // The request uses the first child's ID directly rather than lastClickProsId,
                // which holds the same value when the group has children.
                requestSpList(proMenuList.get(groupPosition).categoryList.get(0).id);

                //初始化品牌筛选列表
                if (proMenuList.get(groupPosition).categoryList != null
                        && proMenuList.get(groupPosition).categoryList.size() > 0
                        && proMenuList.get(groupPosition).categoryList.get(0).brandList != null
                        && proMenuList.get(groupPosition).categoryList.get(0).brandList.size() > 0) {
                    // Only the first child's brands are reset here, and the first brand is then
                    // marked selected, matching the brandId chosen above.
                    for (int i = 0; i < proMenuList.get(groupPosition).categoryList.get(0).brandList.size(); i++) {
                        //分组改变，重置所有的选中状态
                        proMenuList.get(groupPosition).categoryList.get(0).brandList.get(i).isSelect = false;
                    }
                    if (proMenuList.get(groupPosition).categoryList.size() > 0
                            && proMenuList.get(groupPosition).categoryList.get(0).brandList.size() > 0) {
                        proMenuList.get(groupPosition).categoryList.get(0).brandList.get(0).isSelect = true;
                    }
                    initScreenList(proMenuList.get(groupPosition).categoryList.get(0).brandList);
                } else {
                    initScreenList(new ArrayList<>());
                }
            }
            // Returning false lets ExpandableListView perform its own expand or collapse of the
            // clicked group.
            return false;
        });

        ppListView.setOnChildClickListener((arg0, arg1, groupPosition, childPosition, arg4) -> {
            // Tapping the already selected child index does nothing. After a group switch
            // lastChildPosition is 0 and child 0 was already loaded by the group click, so tapping
            // it again sends no second request.
            if (lastChildPosition == childPosition) return false;
            if (UiUtils.isFastDoubleClick()) return false;

            lastChildPosition = childPosition;
            // The selected child's ID becomes the category for later brand taps in
            // initScreenAdapter.
            lastClickProsId = proMenuList.get(groupPosition).categoryList.get(childPosition).id;

            //刷新当前选择状态
            goodsCateExpanableAdapter.setSelectedChildPosition(childPosition);
            goodsCateExpanableAdapter.notifyDataSetChanged();

            //初始化品牌信息
            if (proMenuList.get(groupPosition).categoryList.get(childPosition).brandList != null) {
                for (int i = 0; i < proMenuList.get(groupPosition).categoryList.get(childPosition).brandList.size(); i++) {
                    //分组改变，重置所有的选中状态
                    proMenuList.get(groupPosition).categoryList.get(childPosition).brandList.get(i).isSelect = false;
                }
            }
            // brandId becomes the first brand when the child has brands. Otherwise it is cleared
            // for the request.
            if (proMenuList.get(groupPosition).categoryList.size() > 0
                    && proMenuList.get(groupPosition).categoryList.get(childPosition).brandList != null
                    && proMenuList.get(groupPosition).categoryList.get(childPosition).brandList.size() > 0) {
                proMenuList.get(groupPosition).categoryList.get(childPosition).brandList.get(0).isSelect = true;
                brandId = proMenuList.get(groupPosition).categoryList.get(childPosition).brandList.get(0).brandId;
            } else {
                brandId = "";
            }

            //初始化品牌筛选列表
            initScreenList(proMenuList.get(groupPosition).categoryList.get(childPosition).brandList);
            requestSpList(proMenuList.get(groupPosition).categoryList.get(childPosition).id);
            // Returning true consumes the click, so the list does no default handling for child
            // taps.
            return true;
        });


        //默认选中并加载商品列表
        if (TextUtils.isEmpty(lastGroupClickId)) {
            lastGroupClickId = proMenuList.get(0).id;
        }
        // Falls back to the first child's ID when no second-level ID was restored, matching the
        // child 0 position set by the reset.
        if (TextUtils.isEmpty(lastClickProsId) && proMenuList.size() > 0 && proMenuList.get(lastGroupPosition).categoryList.size() > 0) {
            lastClickProsId = proMenuList.get(lastGroupPosition).categoryList.get(0).id;
        }
        // brandId is set to the first brand of the selected child; if that child has no brands,
        // brandId keeps its value, which refresh paths have already set to an empty string.
        if (proMenuList.get(lastGroupPosition).categoryList.get(lastChildPosition).brandList != null
                && proMenuList.get(lastGroupPosition).categoryList.size() > 0
                && proMenuList.get(lastGroupPosition).categoryList.get(lastChildPosition).brandList.size() > 0) {
            brandId = proMenuList.get(lastGroupPosition).categoryList.get(lastChildPosition).brandList.get(0).brandId;
        }

        initScreenList(proMenuList.get(lastGroupPosition).categoryList.get(lastChildPosition).brandList);
        // The adapter highlights the remembered group and child, the group is expanded and the
        // tree scrolled so the child is visible, then products load for it.
        goodsCateExpanableAdapter.setSelectedGroupPosition(lastGroupPosition);
        goodsCateExpanableAdapter.setSelectedChildPosition(lastChildPosition);
        ppListView.expandGroup(lastGroupPosition);
        scrollToPos(ppListView, lastGroupPosition, lastChildPosition);
        requestSpList(lastClickProsId);


        // Clears every brand flag of the selected child and marks the first one, then rebuilds the
        // brand row so it shows that first brand as chosen, matching the brandId set above.
        if (proMenuList.get(lastGroupPosition).categoryList != null
                && proMenuList.get(lastGroupPosition).categoryList.size() > 0
                && proMenuList.get(lastGroupPosition).categoryList.get(lastChildPosition).brandList != null) {

            for (int i = 0; i < proMenuList.get(lastGroupPosition).categoryList.get(lastChildPosition).brandList.size(); i++) {
                //分组改变，重置所有的选中状态
                proMenuList.get(lastGroupPosition).categoryList.get(lastChildPosition).brandList.get(i).isSelect = false;
            }
            if (proMenuList.get(lastGroupPosition).categoryList.size() > 0
                    && proMenuList.get(lastGroupPosition).categoryList.get(lastChildPosition).brandList.size() > 0) {
                proMenuList.get(lastGroupPosition).categoryList.get(lastChildPosition).brandList.get(0).isSelect = true;
            }
            initScreenList(proMenuList.get(lastGroupPosition).categoryList.get(lastChildPosition).brandList);
        } else {
            initScreenList(new ArrayList<>());
        }


        // Whenever a group expands, every other group is collapsed, so the list shows the children
        // of one group at a time.
        ppListView.setOnGroupExpandListener(groupPosition -> {
            //只展开当前分组
            int count = ppListView.getExpandableListAdapter().getGroupCount();
            for (int i = 0; i < count; i++) {
                if (groupPosition != i) {
                    ppListView.collapseGroup(i);
                }
            }
        });
    }

    /**
     * Converts a group and child index into a flat list position by counting one row per earlier
     * group plus the children of each expanded earlier group, then one for the target group
     * header. Example: with group 0 expanded with 3 children and group 1 collapsed, group 2 child
     * 1 gives 1+3+1, plus 1 for the header, plus 1 for the child, which is 7.
     */
    private void scrollToPos(ExpandableListView listView, int groupPostion, int childPosition) {
        int count = 0;
        for (int i = 0; i < groupPostion; i++) {
            count++;
            if (listView.isGroupExpanded(i)) {
                count += listView.getExpandableListAdapter().getChildrenCount(i);
            }
        }
        count += 1;
        final int realPos = count += childPosition;
        listView.smoothScrollToPosition(realPos);
    }


    /**
     * screenList is always emptied first, so a null or empty brandList leaves the brand row empty
     * and hidden.
     */
    private void initScreenList(List<GoodsManageClassRespEntity.DataBean.CategoryListBean.BrandListBean> brandList) {
        if (screenList.size() > 0) {
            screenList.clear();
        }

        if (brandList == null || brandList.size() <= 0) {
            rootView.findViewById(R.id.header_screen_layout).setVisibility(View.GONE);
            //调整商品列表边距
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) spListView.getLayoutParams();
            // Signed accounts keep a 44dp bottom margin for the bottom button; the top margin is 0
            // because the brand header is hidden.
            if (TextUtils.equals("1", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.IS_SIGN, "0"))) {
                params.setMargins(0, 0, 0, DensityUtil.dip2px(getActivity(), 44));
            } else {
                params.setMargins(0, 0, 0, 0);
            }
            spListView.setLayoutParams(params);
            return;
        }

        rootView.findViewById(R.id.header_screen_layout).setVisibility(View.VISIBLE);
        //调整商品列表边距
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) spListView.getLayoutParams();
        // The 50dp top margin leaves room for the visible brand header, and the 44dp bottom margin
        // is again applied only to signed accounts.
        if (TextUtils.equals("1", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.IS_SIGN, "0"))) {
            params.setMargins(0, DensityUtil.dip2px(getActivity(), 50), 0, DensityUtil.dip2px(getActivity(), 44));
        } else {
            params.setMargins(0, DensityUtil.dip2px(getActivity(), 50), 0, 0);
        }
        spListView.setLayoutParams(params);


        screenList.addAll(brandList);
        // With fewer than three brands the layout toggle is hidden, since a grid would not change
        // much; onClick checks the same limit.
        if (screenList.size() < 3) {
            rootView.findViewById(R.id.change_rv_style_btn).setVisibility(View.GONE);
        } else {
            rootView.findViewById(R.id.change_rv_style_btn).setVisibility(View.VISIBLE);
        }
        initScreenAdapter();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.change_rv_style_btn: //筛选列表样式切换
                // The same three-brand limit as initScreenList, so the toggle does nothing for
                // short brand rows.
                if (screenList == null || screenList.size() < 3) return;
                // Switching to the grid also shows tv_bg, whose click returns the row to the
                // horizontal layout; each switch rebinds the adapter so the selected brand is
                // scrolled into view.
                if (isCrosswise) {
                    //变为网格
                    screenRv.setLayoutManager(gridLayoutManager);
                    isCrosswise = false;
                    tv_bg.setVisibility(View.VISIBLE);
                } else {
                    //变为横向
                    linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    screenRv.setLayoutManager(linearLayoutManager);
                    isCrosswise = true;
                    tv_bg.setVisibility(View.GONE);
                }
                initScreenAdapter();
                break;
            case R.id.ll_click_to_search: //搜索商品
                Intent intent = new Intent(getActivity(), SearchGoodsActivity.class);
                // Tells SearchGoodsActivity that the search came from goods management, with
                // stock-management mode off.
                intent.putExtra("SEARCH_TYPE_KEY", "SEARCH_TYPE_VALUE_FROM_MANAGE");
                intent.putExtra("IS_GOODS_STOCK_MANAGE", false);
                startActivity(intent);
                break;
            case R.id.tv_action_goto_goods_conduct: //品种引进
                // With stock management on, the button submits edited inventory; otherwise it
                // opens the goods library with request code 1001.
                if (isGoodsStockManage) {
                    requestStockEdit();
                } else {
                    final Intent goodsIntroducIntent = new Intent(getActivity(), GoodsLibaryActivity.class);
                    startActivityForResult(goodsIntroducIntent, 1001);
                }
                break;

            case R.id.tv_bg: //切换
                // Returns the brand row to the horizontal layout without rebinding the adapter,
                // unlike the toggle button.
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                screenRv.setLayoutManager(linearLayoutManager);
                isCrosswise = true;
                tv_bg.setVisibility(View.GONE);
                break;

        }
    }

    private void requestStockEdit() {
        List<OdpGoodsStockUpdateReqBean> draftList = new ArrayList<>();
        // An empty product list and a list with no edited entries both show the same "没有编辑过的商品"
        // message and send nothing.
        if (productList == null || productList.size() <= 0) {
            UiUtils.showCrouton(getActivity(), "没有编辑过的商品");
            return;
        }

        //提交标记过编辑过的库存
        for (int i = 0; i < productList.size(); i++) {
            if (productList.get(i).isEdited) {
                draftList.add(new OdpGoodsStockUpdateReqBean(productList.get(i).id, productList.get(i).inventory));
                Log.i("productList", productList.get(i).id + " | " + productList.get(i).inventory);
            }
        }

        if (draftList.size() == 0) {
            UiUtils.showCrouton(getActivity(), "没有编辑过的商品");
            return;
        }

        setProgressShown(true);
        final Map<String, String> paraMap = new HashMap<>();
        paraMap.put("userId", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.PLT_USER_ID, ""));
        // The draft list is sent as one JSON string in the goodsList parameter, alongside the user
        // ID.
        paraMap.put("goodsList", new Gson().toJson(draftList));

        RetrfitUtil.getRetrfitInstance(getActivity())
                .create(API.ApiUpdateOdpGoodsStockNum.class)
                .getCall(paraMap)
                .enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(BaseEntity baseEntity) {
                        setProgressShown(false);
                        UiUtils.showCrouton(getActivity(), "提交成功");
                    }

                    @Override
                    public void onApiOrHttpFailure(String errorString) {
                        setProgressShown(false);
                        UiUtils.showCrouton(getActivity(), errorString);
                    }
                });
    }

    @Subscribe
    public void onEvent(String s) {
        // Only this exact string triggers a refresh; other string events posted on the default
        // EventBus are ignored.
        if (TextUtils.equals(s, "GoodsManageActivity_REFRESH_CURRENT_CATEGORY")) {
            //刷新当前分类 依赖记住的当前选中二级分类ID
            final String lastChildCategoryId = lastClickProsId;
            final String lastParentCategoryId = lastGroupClickId;
            brandId = "";
            lastGroupClickId = null;
            lastClickProsId = null;
            lastChildPosition = 0;
            lastGroupPosition = 0;
            requestBrandList(lastChildCategoryId, lastParentCategoryId);
        }
    }

    private void refreshButtonText() {
        if (!TextUtils.equals(onShelfStatusTag, "ALL")) {
            TextUtils.equals(onShelfStatusTag, "ON");
        }
        if (!TextUtils.equals(fromStatusTag, "ALL")) {
            TextUtils.equals(fromStatusTag, "PLAT");
        }
    }

    /**
     * 刷新上下架状态
     */
    public void refreshUpperAndLowerStatus(String statusTag) {
        // The new status is stored first so the category request and the product requests after it
        // filter with it; the selection is then saved and reset the same way as in onEvent.
        onShelfStatusTag = statusTag;
        final String lastChildCategoryId = lastClickProsId;
        final String lastParentCategoryId = lastGroupClickId;
        brandId = "";
        lastGroupClickId = null;
        lastClickProsId = null;
        lastChildPosition = 0;
        lastGroupPosition = 0;
        requestBrandList(lastChildCategoryId, lastParentCategoryId);
    }
}

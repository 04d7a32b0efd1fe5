/*
 * Runs a goods-management screen made of a two-level category list, a strip of brand filters and a
 * product list, all filled from server calls. requestBrandList fetches the category tree, filters
 * it and can restore an earlier group and child by id; initBrandAdapter then picks a group, child
 * and first brand and calls requestSpList for that child's products. Group, child and brand clicks
 * update the shared selection fields (lastGroupPosition, lastChildPosition, lastGroupClickId,
 * lastClickProsId, brandId) and refetch products with them. The shelf-status and source tags feed
 * both requests, the IS_CATER setting chooses endpoints and detail screens, and IS_SIGN controls
 * margins and button visibility.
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

import retrofit2.Call;

/**商品管理 页签
 */
public class SelfGoodsManageFragment extends LazyLoadFragment implements View.OnClickListener {

    private ExpandableListView ppListView;
    private RecyclerView spListView;
    private RecyclerView screenRv;
    private GoodsCateExpananbleListAdapter goodsCateExpanableAdapter;
    private ProductListAdapter spAdapter;
    /**
     * Category groups from the last category response, after groups with no sub-categories and the
     * first COLA group are removed; positions in the expandable list index into this list.
     */
    private List<GoodsManageClassRespEntity.DataBean> proMenuList = new ArrayList<>();
    /**
     * Products from the last product response; requestStockEdit reads the isEdited and inventory
     * values of these items when submitting stock.
     */
    private List<GoodsManageProductRespEntity.DataBean.GoodsListBean> productList = new ArrayList<>();
    /**
     * Brands of the currently selected sub-category, refilled by initScreenList; addAll copies
     * references, so setting isSelect here changes the same objects held inside proMenuList.
     */
    private List<GoodsManageClassRespEntity.DataBean.CategoryListBean.BrandListBean> screenList = new ArrayList<>();
    private ScreenMenuAdapter screenMenuAdapter;
    private GridLayoutManager gridLayoutManager;
    private LinearLayoutManager linearLayoutManager;
    /**
     * True while the brand strip uses the horizontal linear layout, false while it uses the
     * three-column grid.
     */
    private boolean isCrosswise = true;
    private TextView tv_bg;
    /**
     * Id and position of the selected group, used to restore the selection after a reload and to
     * tell a repeat group click from a new one.
     */
    private String lastGroupClickId;
    private int lastGroupPosition;
    /**
     * Brand filter sent as brandId in requestSpList; cleared on reload and set to the first brand
     * of the selected sub-category, or to a clicked brand.
     */
    private String brandId;
    /**
     * Id and position of the selected sub-category; the id is the categoryId passed to
     * requestSpList whenever a brand is clicked.
     */
    private String lastClickProsId;
    private int lastChildPosition;
    /**
     * Allowed values are "ALL", "ON" and "OFF", mapped to the status request parameter "", "UP"
     * and "DOWN".
     */
    private String onShelfStatusTag = "ALL";//当前上下架状态的tag
    /**
     * Allowed values are "PLAT", "SELF" and "COLA", mapped to the goodsType request parameter "1",
     * "0" and "".
     */
    private String fromStatusTag = "SELF";//当前来源状态的tag
    /**
     * When true, the action button submits edited stock instead of opening the goods library, and
     * its label is changed in init.
     */
    private boolean isGoodsStockManage = false;


    @Override
    protected int setContentView() {
        return R.layout.fragment_plat_goods_manage;
    }

    /**
     * The first argument becomes fromStatusTag and the second onShelfStatusTag; init reads them
     * back under the same bundle keys.
     */
    public static SelfGoodsManageFragment newInstance(String order_status, String pro_upper_and_lower_status) {
        SelfGoodsManageFragment fragment = new SelfGoodsManageFragment();
        Bundle bundle = new Bundle();
        bundle.putString("OrderListIntergralExchgFragment_order_status", order_status);
        bundle.putString("pro_upper_and_lower_status", pro_upper_and_lower_status);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // EventBus throws if the same subscriber is registered twice, so the check keeps a second
        // onCreateView on this instance from failing; the registration lasts until onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Binds views and adapters, wires the click listeners, then reads the arguments; the data load
     * itself starts in lazyLoad.
     */
    @Override
    protected void init() {
        ppListView = rootView.findViewById(R.id.expand_list);
        spListView = rootView.findViewById(R.id.product_list_view);
        screenRv = rootView.findViewById(R.id.screen_list_view);
        // The grid manager with three columns is kept ready for the brand strip's expanded mode;
        // the horizontal linear manager is the starting layout.
        gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        screenRv.setLayoutManager(linearLayoutManager);
        tv_bg = (TextView) rootView.findViewById(R.id.tv_bg);

        spListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        spAdapter = new ProductListAdapter(getActivity(), productList, isGoodsStockManage,"");
        spListView.setAdapter(spAdapter);
        screenMenuAdapter = new ScreenMenuAdapter(getActivity());
        screenRv.setAdapter(screenMenuAdapter);

        rootView.findViewById(R.id.ll_click_to_search).setOnClickListener(this);
        rootView.findViewById(R.id.tv_action_goto_goods_conduct).setOnClickListener(this);
        rootView.findViewById(R.id.change_rv_style_btn).setOnClickListener(this);
        tv_bg.setOnClickListener(this);
        rootView.findViewById(R.id.ll_on_shelf_status_control).setOnClickListener(this);


        // When arguments exist they replace both default tags, so each tag takes whatever value
        // was passed to newInstance.
        Bundle bundle = getArguments();
        if (bundle != null) {
            fromStatusTag = bundle.getString("OrderListIntergralExchgFragment_order_status");
            onShelfStatusTag = bundle.getString("pro_upper_and_lower_status");
        }

        controlUIbyIsSign();
        if (isGoodsStockManage){
            TextView tv = rootView.findViewById(R.id.tv_action_goto_goods_conduct);
            tv.setText("提交库存");
        }
    }

    @Override
    protected void lazyLoad() {
        // Both ids are null, so requestBrandList does not try to restore a selection and
        // initBrandAdapter falls back to the first group and its first sub-category.
        requestBrandList(null,null);
    }

    @Override
    protected void getDataFromServer() {

    }

    /**
     * Only the refresh string reacts; any other String event posted on the bus is ignored.
     */
    @Subscribe
    public void onEvent(String event) {
        if (TextUtils.equals(event, "GoodsManageActivity_REFRESH_CURRENT_CATEGORY")){
            // The ids are saved before the fields are cleared: requestBrandList restores them only
            // when they still exist in the new response, and otherwise the cleared fields let
            // initBrandAdapter fall back to group 0 and child 0.
            String clickId = lastClickProsId;
            String groupClickId = lastGroupClickId;
            brandId = "";
            lastGroupClickId = null;
            lastClickProsId = null;
            lastChildPosition = 0;
            lastGroupPosition = 0;
            requestBrandList(clickId,groupClickId);//刷新当前
        }
    }

    /**
     * IS_CATER equal to "1" wins over IS_SIGN: it only hides the action button; otherwise an
     * IS_SIGN other than "1" hides the button and drops the bottom margin of both lists to 0.
     */
    private void controlUIbyIsSign() {
        if (TextUtils.equals("1", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.IS_CATER, ""))){
            //团餐隐藏商品管理
            rootView.findViewById(R.id.tv_action_goto_goods_conduct).setVisibility(View.GONE);

        }else if (!TextUtils.equals("1", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.IS_SIGN, "0"))) {
            //未签约 非团餐
            //是否显示 "商品推广" 按钮
            rootView.findViewById(R.id.tv_action_goto_goods_conduct).setVisibility(View.GONE);

            // These casts require that the layout places ppListView in a FrameLayout and
            // spListView in a RelativeLayout.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ppListView.getLayoutParams();
            layoutParams.bottomMargin = 0;
            ppListView.setLayoutParams(layoutParams);
            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) spListView.getLayoutParams();
            layoutParams1.bottomMargin = 0;
            spListView.setLayoutParams(layoutParams1);
        }

    }

    /**
     * Pushes screenList into the brand adapter, resets its click handler and scrolls the strip to
     * the first brand marked selected, so calling it after a layout switch keeps the chosen brand
     * in view.
     */
    private void initScreenAdapter() {

        if (screenList != null) {
            screenMenuAdapter.replaceData(screenList);
        }
        screenMenuAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A click on a brand makes it the only selected one, stores its brandId and
                // reloads products for the current sub-category lastClickProsId.
                if (UiUtils.isFastDoubleClick()) return;
                for (int i = 0; i < screenList.size(); i++) {
                    // Brands are compared by brandId rather than position, so an entry sharing the
                    // clicked brand's id keeps its current flag.
                    if (!TextUtils.equals(screenList.get(i).brandId, screenList.get(position).brandId)) {
                        screenList.get(i).isSelect = false;
                    }
                }
                screenList.get(position).isSelect = true;
                brandId = screenList.get(position).brandId;
                screenMenuAdapter.notifyDataSetChanged();
                requestSpList(lastClickProsId);
            }
        });

        //滑动到选中状态的位置
        for (int i = 0; i < screenList.size(); i++) {
            if (screenList.get(i).isSelect){
                screenRv.scrollToPosition(i);
                return;
            }
        }

    }


    /**
     * 请求商品列表
     */
    private void requestSpList(String category_id) {
        // Builds the product query from the user id, the sub-category, the brand filter and the
        // two tags; a tag outside its listed values adds no entry for that parameter.
        setProgressShown(true);
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.PLT_USER_ID, ""));
        params.put("categoryId", category_id);
        params.put("brandId", brandId);
        switch (onShelfStatusTag) {
            case "ALL": {//全部
                params.put("status", "");
                break;
            }
            case "ON": {//上架
                params.put("status", "UP");// 上架的商品[UP 上架] [DOWN 下架]
                break;
            }
            case "OFF": {//下架
                params.put("status", "DOWN");// 上架的商品[UP 上架] [DOWN 下架]
                break;
            }
        }


        switch (fromStatusTag) {
            case "PLAT": {//平台推荐
                params.put("goodsType", "1");// [1 平台] [0 自营]
                break;
            }
            case "SELF": {//自营推广
                params.put("goodsType", "0");// [1 平台] [0 自营]
                break;
            }
            case "COLA": {//可乐 没有
                params.put("goodsType", "");
                break;
            }
        }

        // type is always "PLAT" here, independent of fromStatusTag, while isCater carries the raw
        // IS_CATER setting.
        params.put("type","PLAT");
        params.put("isCater", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.IS_CATER, ""));

        // IS_CATER equal to "1" selects the catering product endpoint; any other value, including
        // an empty setting, uses the standard one.
        Call<GoodsManageProductRespEntity> gsp
                = TextUtils.equals("1",PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.IS_CATER, ""))
                ? RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiProListCATER.class).getCall(params)
                : RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiProList.class).getCall(params);
        gsp.enqueue(new MyRetrfitCallback<GoodsManageProductRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(GoodsManageProductRespEntity entity) {
                 setProgressShown(false);
                // The whole field is replaced by the response list, so the previous products and
                // their isEdited flags are dropped on each reload.
                productList = entity.data.goodsList;
                initProductAdapter();
            }

            @Override
            public void onApiOrHttpFailure(String s) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), s);
            }
        });

    }

    private void initProductAdapter() {

        // An empty or null product list shows the no-data hint; the adapter gets the list in both
        // branches so old rows are cleared.
        if (productList != null && productList.size() > 0) {
            rootView.findViewById(R.id.no_data_hint_layout).setVisibility(View.GONE);
            spAdapter.replaceData(productList);

        } else {
            spAdapter.replaceData(productList);
            rootView.findViewById(R.id.no_data_hint_layout).setVisibility(View.VISIBLE);
        }
        // Taps open a detail screen chosen by IS_CATER and the item's type: catering gets the
        // whole bean, a COLA item gets productId and status, any other item gets its id; each uses
        // request code 1001.
        spAdapter.setOnMyClickListener(new ProductListAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                // The item is read from the adapter's data at the tapped position rather than from
                // productList.
                GoodsManageProductRespEntity.DataBean.GoodsListBean dataBean = spAdapter.getData().get(pos);
                if (TextUtils.equals("1", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.IS_CATER, ""))) {
                    Intent intent = new Intent(getActivity(), PodDetailCanyinActivity.class);
                    intent.putExtra("entity", dataBean);
                    startActivityForResult(intent, 1001);
                }else {
                    if (TextUtils.equals("COLA",dataBean.type)) {
                        Intent intent = new Intent(getActivity(), ProductDetailsActivity.class);
                        intent.putExtra("pro_id", dataBean.productId);
                        intent.putExtra("status", dataBean.status);
                        startActivityForResult(intent, 1001);
                    } else {

                        Intent intent = new Intent(getActivity(), GoodsDetailActivity.class);
                        intent.putExtra("id",dataBean.id);
                        startActivityForResult(intent, 1001);
                    }
                }

            }
        });

    }

    /**
     * 请求商品分类列表
     */
    private void requestBrandList(String secondaryCurrentClickId,String firstCurrentClickId) {
        setProgressShown(true);
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.PLT_USER_ID, ""));

        // Same status and goodsType mapping as requestSpList; menuType is fixed to "PRO" for the
        // category request.
        switch (onShelfStatusTag) {
            case "ALL": {//全部
                params.put("status", "");
                break;
            }
            case "ON": {//上架
                params.put("status", "UP");// 上架的商品[UP 上架] [DOWN 下架]
                break;
            }
            case "OFF": {//下架
                params.put("status", "DOWN");// 上架的商品[UP 上架] [DOWN 下架]
                break;
            }
        }


        switch (fromStatusTag) {
            case "PLAT": {//平台推荐
                params.put("goodsType", "1");// [1 平台] [0 自营]
                break;
            }
            case "SELF": {//自营推广
                params.put("goodsType", "0");// [1 平台] [0 自营]
                break;
            }
            case "COLA": {//可乐 没有
                params.put("goodsType", "");
                break;
            }
        }
        params.put("isCater", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.IS_CATER, ""));
        params.put("menuType",  "PRO");

        // IS_CATER equal to "1" selects the catering category endpoint, any other value the
        // standard one.
        Call<GoodsManageClassRespEntity> gsp
                = TextUtils.equals("1",PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.IS_CATER, ""))
                ? RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiClassNameCater.class).getCall(params)
                : RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiClassName.class).getCall(params);

        gsp.enqueue(new MyRetrfitCallback<GoodsManageClassRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(final GoodsManageClassRespEntity entity) {
                 setProgressShown(false);
                ppListView.setVisibility(View.VISIBLE);
                spListView.setVisibility(View.VISIBLE);
                // The list is cleared before use so a reload never appends to the groups of an
                // earlier response.
                if (proMenuList.size() > 0) {
                    proMenuList.clear();
                }
                // With no groups, both lists are hidden, the hint is shown and the brand strip is
                // emptied through initScreenList's path, skipping initBrandAdapter.
                if (entity.data == null || entity.data.size() == 0) {
                    ppListView.setVisibility(View.GONE);
                    spListView.setVisibility(View.GONE);
                    rootView.findViewById(R.id.no_data_hint_layout).setVisibility(View.VISIBLE);
                    screenList.clear();
                    initScreenAdapter();
                    return;
                }
                proMenuList.addAll(entity.data);
                int size = proMenuList.size();
                // After a removal, size and i are both decreased so the element that slid into
                // index i is checked next. Example: groups [A empty, B empty, C]: i=0 removes A, i
                // returns to 0 and removes B, then C at index 0 is kept, leaving size 1.
                for (int i = 0; i<size;i++){
                    if (proMenuList.get(i).categoryList == null || proMenuList.get(i).categoryList.size() == 0){
                        proMenuList.remove(i);
                        size--;
                        i--;
                    }
                }
                // For the PLAT and SELF tags, only the first group whose type is COLA is removed
                // because of the break.
                if (TextUtils.equals(fromStatusTag,"PLAT") || TextUtils.equals(fromStatusTag,"SELF")){//虚拟商品分类那不显示可乐的分类。
                    for (int i = 0; i<proMenuList.size();i++){
                        if (TextUtils.equals(proMenuList.get(i).type,"COLA")) {
                            proMenuList.remove(i);
                            break;
                        }
                    }
                }
                // The filters above can empty the list, so the no-data state is repeated here;
                // past this point every group has at least one sub-category.
                if (proMenuList == null || proMenuList.size() == 0) {
                    ppListView.setVisibility(View.GONE);
                    spListView.setVisibility(View.GONE);
                    rootView.findViewById(R.id.no_data_hint_layout).setVisibility(View.VISIBLE);
                    screenList.clear();
                    initScreenAdapter();
                    return;
                }
                // Finds the group with the saved id and, inside it, the sub-category with the
                // saved id, restoring ids and positions; a group or child that is no longer
                // present leaves the values cleared by the caller.
                if (!TextUtils.isEmpty(secondaryCurrentClickId) && !TextUtils.isEmpty(firstCurrentClickId)) {
                    for (int i = 0; i < proMenuList.size(); i++) {
                        if (TextUtils.equals(proMenuList.get(i).id, firstCurrentClickId)) {
                            lastGroupClickId = proMenuList.get(i).id;
                            lastGroupPosition = i;
                            List<GoodsManageClassRespEntity.DataBean.CategoryListBean> categoryList = proMenuList.get(i).categoryList;
                            for (int j = 0; j < categoryList.size(); j++) {
                                if (TextUtils.equals(categoryList.get(j).id, secondaryCurrentClickId)){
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
            public void onApiOrHttpFailure(String s) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), "error==>" + s);
            }
        });

    }

    /**
     * Builds a new category adapter, sets the click and expand handlers, then applies the current
     * selection: defaults to group lastGroupPosition and child lastChildPosition, picks the first
     * brand, expands and scrolls to the child and loads its products.
     */
    private void initBrandAdapter() {

        goodsCateExpanableAdapter = new GoodsCateExpananbleListAdapter(getActivity(), proMenuList);
        ppListView.setAdapter(goodsCateExpanableAdapter);
        //父级监听
        ppListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                //该项为选中项
                if (TextUtils.equals(lastGroupClickId, proMenuList.get(groupPosition).id)) {
                    //记录当前项
                    lastGroupClickId = proMenuList.get(groupPosition).id;
                    lastGroupPosition = groupPosition;
                    goodsCateExpanableAdapter.setSelectedGroupPosition(lastGroupPosition);
                    goodsCateExpanableAdapter.setSelectedChildPosition(lastChildPosition);
                    goodsCateExpanableAdapter.notifyDataSetChanged();

                } else {//其他项
                    // A tap on another group selects its first sub-category and that
                    // sub-category's first brand, then reloads products for it.
                    lastGroupPosition = groupPosition;
                    lastChildPosition = 0;
                    lastGroupClickId = proMenuList.get(groupPosition).id;
                    goodsCateExpanableAdapter.setSelectedGroupPosition(lastGroupPosition);
                    goodsCateExpanableAdapter.setSelectedChildPosition(lastChildPosition);
                    goodsCateExpanableAdapter.notifyDataSetChanged();

                    if (proMenuList.get(groupPosition).categoryList != null && proMenuList.get(groupPosition).categoryList.size() > 0) {
                        lastClickProsId = proMenuList.get(groupPosition).categoryList.get(0).id;
                        brandId = "";

                        if (proMenuList.get(groupPosition).categoryList.size() > 0
                                && proMenuList.get(groupPosition).categoryList.get(0).brandList != null
                                && proMenuList.get(groupPosition).categoryList.get(0).brandList.size() > 0) {
                            brandId = proMenuList.get(groupPosition).categoryList.get(0).brandList.get(0).brandId;
                        }
                    } else {
                        lastClickProsId = "";
                        brandId = "";
                    }
                    // categoryList.get(0) exists here because requestBrandList drops every group
                    // whose sub-category list is null or empty.
                    requestSpList(proMenuList.get(groupPosition).categoryList.get(0).id);
                    if (proMenuList.get(groupPosition).categoryList != null && proMenuList.get(groupPosition).categoryList.size() > 0
                            && proMenuList.get(groupPosition).categoryList.get(0).brandList != null
                            && proMenuList.get(groupPosition).categoryList.get(0).brandList.size() > 0) {
                        for (int i = 0; i < proMenuList.get(groupPosition).categoryList.get(0).brandList.size(); i++) {
                            proMenuList.get(groupPosition).categoryList.get(0).brandList.get(i).isSelect = false;
                        }
                        if (proMenuList.get(groupPosition).categoryList.size() > 0
                                && proMenuList.get(groupPosition).categoryList.get(0).brandList.size() > 0) {
                            proMenuList.get(groupPosition).categoryList.get(0).brandList.get(0).isSelect = true;//设置该坐标刷新。
                        }
                        initScreenList(proMenuList.get(groupPosition).categoryList.get(0).brandList);
                    } else {
                        initScreenList(new ArrayList<GoodsManageClassRespEntity.DataBean.CategoryListBean.BrandListBean>());
                    }
                }

                // Returning false leaves the tap unconsumed, so the list still performs its own
                // expand or collapse of the group.
                return false;
            }
        });

        //子级监听
        ppListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // A tap on the child position already selected returns early with no reload; only
                // the position is compared, not the group.
                if (lastChildPosition == childPosition) {
                    return false;
                }
                if (UiUtils.isFastDoubleClick()) {
                    return false;
                }
                lastChildPosition = childPosition;
                lastClickProsId = proMenuList.get(groupPosition).categoryList.get(childPosition).id;
                goodsCateExpanableAdapter.setSelectedChildPosition(lastChildPosition);
                goodsCateExpanableAdapter.notifyDataSetChanged();
                if (proMenuList.get(groupPosition).categoryList.get(childPosition).brandList != null) {
                    for (int i = 0; i < proMenuList.get(groupPosition).categoryList.get(childPosition).brandList.size(); i++) {
                        proMenuList.get(groupPosition).categoryList.get(childPosition).brandList.get(i).isSelect = false;
                    }
                }
                // Only the first brand of the new child is selected, and brandId follows it. When
                // the child has no brands, brandId is emptied.
                brandId = "";
                if (proMenuList.get(groupPosition).categoryList.size() > 0
                        && proMenuList.get(groupPosition).categoryList.get(childPosition).brandList != null
                        && proMenuList.get(groupPosition).categoryList.get(childPosition).brandList.size() > 0) {
                    proMenuList.get(groupPosition).categoryList.get(childPosition).brandList.get(0).isSelect = true;
                    brandId = proMenuList.get(groupPosition).categoryList.get(childPosition).brandList.get(0).brandId;
                }
                initScreenList(proMenuList.get(groupPosition).categoryList.get(childPosition).brandList);
                requestSpList(proMenuList.get(groupPosition).categoryList.get(childPosition).id);

                // Returning true consumes the child tap after the selection, brand strip and
                // product request have been updated.
                return true;
            }
        });
        // Without a restored group, the first group is used; lastGroupPosition is 0 after a reset,
        // so id and position agree.
        if (TextUtils.isEmpty(lastGroupClickId)) {//如果没有选中的分类 则跳到第一个分类
            lastGroupClickId = proMenuList.get(0).id;
        }
        if (TextUtils.isEmpty(lastClickProsId) && proMenuList.size() > 0 && proMenuList.get(lastGroupPosition).categoryList.size() > 0) {
            lastClickProsId = proMenuList.get(lastGroupPosition).categoryList.get(0).id;
        }

        // The brand filter comes from the first brand of the selected child, so the first product
        // request is already filtered by brand when brands exist.
        if (proMenuList.get(lastGroupPosition).categoryList.get(lastChildPosition).brandList != null && proMenuList.get(lastGroupPosition).categoryList.size() > 0
                && proMenuList.get(lastGroupPosition).categoryList.get(lastChildPosition).brandList.size() > 0) {
            brandId = proMenuList.get(lastGroupPosition).categoryList.get(lastChildPosition).brandList.get(0).brandId;
        }
        initScreenList(proMenuList.get(lastGroupPosition).categoryList.get(lastChildPosition).brandList);

        goodsCateExpanableAdapter.setSelectedGroupPosition(lastGroupPosition);
        goodsCateExpanableAdapter.setSelectedChildPosition(lastChildPosition);
        // The group is expanded before scrolling because scrollToPos counts the children of
        // expanded groups when computing the flat position.
        ppListView.expandGroup(lastGroupPosition);//必须展开
        scrollToPos(ppListView, lastGroupPosition, lastChildPosition);
        requestSpList(lastClickProsId);
        // The brand flags are reset and the first brand is marked, then initScreenList runs again
        // so the adapter gets the marked list and initScreenAdapter scrolls to it.
        if (proMenuList.get(lastGroupPosition).categoryList != null && proMenuList.get(lastGroupPosition).categoryList.size() > 0
                && proMenuList.get(lastGroupPosition).categoryList.get(lastChildPosition).brandList != null) {
            for (int i = 0; i < proMenuList.get(lastGroupPosition).categoryList.get(lastChildPosition).brandList.size(); i++) {
                proMenuList.get(lastGroupPosition).categoryList.get(lastChildPosition).brandList.get(i).isSelect = false;
            }
            if (proMenuList.get(lastGroupPosition).categoryList.size() > 0
                    && proMenuList.get(lastGroupPosition).categoryList.get(lastChildPosition).brandList.size() > 0) {
                proMenuList.get(lastGroupPosition).categoryList.get(lastChildPosition).brandList.get(0).isSelect = true;//设置该坐标刷新。
            }
            initScreenList(proMenuList.get(lastGroupPosition).categoryList.get(lastChildPosition).brandList);

        } else {
            initScreenList(new ArrayList<GoodsManageClassRespEntity.DataBean.CategoryListBean.BrandListBean>());
        }

        //只打开一个
        ppListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                int count = ppListView.getExpandableListAdapter().getGroupCount();
                for (int i = 0; i < count; i++) {
                    if(groupPosition!=i){
                        ppListView.collapseGroup(i);
                    }
                }
            }
        });
    }


    /**
     * 定位到指定坐标
     *
     * @param view              mExpandableListView
     * @param groupPosition     用户点击组坐标
     * @param posInGroup        用户点击组中子项坐标
     */
    private void scrollToPos(ExpandableListView view, int groupPosition, int posInGroup) {
        // Converts a group and child into a flat list position by counting each earlier group row
        // plus the children of each expanded earlier group. Example: group 0 expanded with 4
        // children, group 1 collapsed, target group 2 child 1: after the loop pos is 6, plus 1 for
        // the target group is 7, plus 1 gives 8.
        int groupCount = groupPosition;
        int pos = 0;
        for (int i = 0; i < groupCount; i++) {
            pos++;//跳过组项本身所占用的一个单位
            if (view.isGroupExpanded(i)) {// 如果对应组view展开，则还要跳过子项所占用的所有单位
                pos += view.getExpandableListAdapter().getChildrenCount(i);
            }
        }
        pos++;//跳过目标组项本身所占用的一个单位
        pos += posInGroup;//最后，跳过该组中子项所占用的所有单位
        view.smoothScrollToPosition(pos);
    }

    /**
     * Refills screenList from the given brands and sizes the product list around the brand header:
     * a 50dp top margin when brands exist, 0 otherwise, and a 44dp bottom margin only when IS_SIGN
     * is "1".
     */
    private void initScreenList(List<GoodsManageClassRespEntity.DataBean.CategoryListBean.BrandListBean> list) {
        if (screenList.size() > 0) {
            screenList.clear();
        }

        // A null or empty brand list hides the brand header and leaves screenList empty, so brand
        // taps and the layout toggle have nothing to act on.
        if (list != null && list.size() > 0) {

            rootView.findViewById(R.id.header_screen_layout).setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) spListView.getLayoutParams();
            if (TextUtils.equals("1", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.IS_SIGN, "0"))) {
                layoutParams.setMargins(0, DensityUtil.dip2px(getActivity(),50), 0, DensityUtil.dip2px(getActivity(),44));
            }else {
                layoutParams.setMargins(0, DensityUtil.dip2px(getActivity(),50), 0, 0);
            }
            spListView.setLayoutParams(layoutParams);
            //可进行品牌筛选
            screenList.addAll(list);
            //每行三个
            if (screenList.size() < 3) {
                rootView.findViewById(R.id.change_rv_style_btn).setVisibility(View.GONE);
            } else {
                rootView.findViewById(R.id.change_rv_style_btn).setVisibility(View.VISIBLE);
            }
            initScreenAdapter();
        } else {
            rootView.findViewById(R.id.header_screen_layout).setVisibility(View.GONE);

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) spListView.getLayoutParams();
            if (TextUtils.equals("1", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.IS_SIGN, "0"))) {
                layoutParams.setMargins(0, 0, 0, DensityUtil.dip2px(getActivity(),44));
            }else {
                layoutParams.setMargins(0, 0, 0, 0);
            }
            spListView.setLayoutParams(layoutParams);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.change_rv_style_btn:
                // Toggles the brand strip between the three-column grid (with tv_bg shown) and the
                // horizontal list, then rebinds so the selected brand is scrolled into view.
                if (screenList != null && screenList.size()>=3){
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

                    initScreenAdapter();
                }

                break;
            case R.id.ll_click_to_search:
                Intent  intent = new Intent(getActivity(), SearchGoodsActivity.class);//商品管理的搜索
                intent.putExtra("SEARCH_TYPE_KEY","SEARCH_TYPE_VALUE_FROM_MANAGE");
                intent.putExtra("TYPE","groupSelf");
                intent.putExtra("IS_GOODS_STOCK_MANAGE",false);
                startActivity(intent);

                break;
            // With isGoodsStockManage set, the button submits edited stock; otherwise it opens the
            // goods library with request code 1001.
            case R.id.tv_action_goto_goods_conduct:
                if (isGoodsStockManage){
                    requestStockEdit();
                }else {//商品库
                    startActivityForResult(new Intent(getActivity(), GoodsLibaryActivity.class),1001);
                }
                break;
            // Tapping tv_bg, which is only visible in grid mode, returns the brand strip to the
            // horizontal layout.
            case R.id.tv_bg:
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                screenRv.setLayoutManager(linearLayoutManager);
                isCrosswise = true;
                tv_bg.setVisibility(View.GONE);
                break;
        }

    }

    /**
     * 库存编辑上传
     */
    private void requestStockEdit() {
        // Only products with isEdited set are sent, each as an id and inventory pair; the list
        // goes to the server as one JSON string in the goodsList parameter.
        List<OdpGoodsStockUpdateReqBean> list = new ArrayList<>();
        if (productList != null && productList.size()>0){
            for (int i = 0; i < productList.size(); i++) {
                if (productList.get(i).isEdited) {
                    list.add(new OdpGoodsStockUpdateReqBean(productList.get(i).id,productList.get(i).inventory));
                    Log.i("productList", productList.get(i).id + " | " + productList.get(i).inventory);
                }
            }
            // The same message is shown when products exist but none were edited, and no request
            // is sent in that case.
            if (list.size() == 0){
                UiUtils.showCrouton(getActivity(),"没有编辑过的商品");
                return;
            }
            setProgressShown(true);
            Map<String, String> params = new HashMap<>();
            params.put("userId", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.PLT_USER_ID, ""));
            params.put("goodsList",new Gson().toJson(list));

            Call<BaseEntity> call = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiUpdateOdpGoodsStockNum.class).getCall(params);
            call.enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {
                @Override
                public void onApiSuccess(BaseEntity goodsDetailRespBean) {
                        setProgressShown(false);

                    UiUtils.showCrouton(getActivity(), "提交成功");
                }

                @Override
                public void onApiOrHttpFailure(String s) {
                        setProgressShown(false);
                    UiUtils.showCrouton(getActivity(), s);
                }
            });

        }else {
            UiUtils.showCrouton(getActivity(),"没有编辑过的商品");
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
     * Stores the new shelf-status tag and reloads the category tree with it, saving the current
     * group and child ids first so the selection is restored when both still exist.
     */
    public void refreshUpperAndLowerStatus(String onShelfStatusTag) {//上下状态
        this.onShelfStatusTag = onShelfStatusTag;
        String clickId = lastClickProsId;
        String groupClickId = lastGroupClickId;
        brandId = "";
        lastGroupClickId = null;
        lastClickProsId = null;
        lastChildPosition = 0;
        lastGroupPosition = 0;
        requestBrandList(clickId,groupClickId);//刷新当前
    }

}

/*
 * Shows a goods-management screen with three linked parts: an expandable list of groups and their
 * categories, a strip of brand filters, and a product list. On first load lazyLoad calls
 * requestBrandList, which fetches the group/category/brand tree, drops unusable groups and can
 * restore an earlier selection by id. It then hands over to initBrandAdapter, which picks the
 * group and category, fills the brand strip through initScreenList and initScreenAdapter, and
 * calls requestSpList to fetch products for initProductAdapter. The selection fields
 * lastGroupPosition, lastChildPosition, lastGroupClickId, lastClickProsId and brandId are shared
 * by all click handlers and both refresh paths. A catering preference flag switches every request
 * to separate endpoints and changes which detail screen opens.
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

/**
 * 商品管理--集团平台
 */

public class PlatGoodsManageFragment extends LazyLoadFragment implements View.OnClickListener {

    private ExpandableListView ppListView;//品牌列表view
    private RecyclerView spListView;//商品列表view
    private RecyclerView screenRv;//筛选列表
    private ProductListAdapter spAdapter;//商品列表adapter
    /**
     * Adapter for the brand filter strip; it is fed from screenList by replaceData.
     */
    private ScreenMenuAdapter screenMenuAdapter;
    /**
     * Id of the selected category (child row); requestSpList sends it as categoryId.
     */
    private String lastClickProsId;
    /**
     * Id of the selected group; a group click compares against it to tell a repeat click from a
     * switch to another group.
     */
    private String lastGroupClickId;
    /**
     * Index into proMenuList of the selected group; reset to 0 on every refresh, so the first
     * group is used when no earlier selection is found.
     */
    private int lastGroupPosition;
    /**
     * Index into the selected group's categoryList; also reset to 0 on refresh and when another
     * group is clicked.
     */
    private int lastChildPosition;
    /**
     * Holds the filtered tree after each fetch; the expandable adapter is built on this same list,
     * so list positions and adapter positions match.
     */
    private List<GoodsManageClassRespEntity.DataBean> proMenuList = new ArrayList<>();//一级菜单
    /**
     * Replaced by the list from each product response; requestStockEdit reads the isEdited and
     * inventory values from the items in it.
     */
    private List<GoodsManageProductRespEntity.DataBean.GoodsListBean> productList = new ArrayList<>();//商品列表

    private GoodsCateExpananbleListAdapter goodsCateExpanableAdapter;

    /**
     * Brands of the selected category. initScreenList copies references into it, so isSelect
     * changes made through the strip also change the brand objects held in proMenuList.
     */
    private List<GoodsManageClassRespEntity.DataBean.CategoryListBean.BrandListBean> screenList = new ArrayList<>();//筛选列表
    /**
     * Brand filter sent with product requests; set to "" when the selected category has no brands.
     */
    private String brandId;
    private TextView tv_bg;
    /**
     * True while the brand strip uses the horizontal linear layout; false while it uses the
     * 3-column grid.
     */
    private boolean isCrosswise = true;
    /**
     * Both layout managers are created once in init and swapped on the same RecyclerView when the
     * layout is toggled.
     */
    private GridLayoutManager gridLayoutManager;
    private LinearLayoutManager linearLayoutManager;


    /**
     * ALL, ON or OFF; both requests map these to status "", "UP" or "DOWN". These defaults apply
     * only when no arguments bundle is set.
     */
    private String onShelfStatusTag = "ALL";
    /**
     * COLA, PLAT or SELF; mapped to goodsType "", "1" or "0". With PLAT or SELF, requestBrandList
     * also drops the group typed COLA.
     */
    private String fromStatusTag = "PLAT";
    /**
     * Passed to the product adapter, and decides whether the action button submits stock changes
     * or opens the goods library.
     */
    private boolean isGoodsStockManage = false;

    @Override
    protected int setContentView() {
        return R.layout.fragment_plat_goods_manage;
    }

    /**
     * The two keys must match the ones init reads back. For example, newInstance("SELF", "OFF")
     * leads to goodsType "0" and status "DOWN" in the requests.
     */
    public static PlatGoodsManageFragment newInstance(String fromStatus, String onShelfStstus) {
        PlatGoodsManageFragment studyFragment = new PlatGoodsManageFragment();
        Bundle bundle = new Bundle();
        bundle.putString("OrderListIntergralExchgFragment_order_status", fromStatus);//商品信息
        bundle.putString("pro_upper_and_lower_status", onShelfStstus);//上下架信息
        studyFragment.setArguments(bundle);
        return studyFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // EventBus rejects registering the same subscriber twice, and onCreateView can run again
        // for the same fragment instance, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the registration made in onCreateView.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Finds the views, attaches adapters built on the current empty lists, reads the arguments and
     * adjusts the UI to the stored flags. Data is loaded later, in lazyLoad.
     */
    @Override
    protected void init() {
        ppListView = rootView.findViewById(R.id.expand_list);//品牌列表view
        spListView = rootView.findViewById(R.id.product_list_view);
        screenRv = rootView.findViewById(R.id.screen_list_view);
        // The 3-column grid is used only when the brand strip is expanded; the horizontal linear
        // layout is the default strip.
        gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        screenRv.setLayoutManager(linearLayoutManager);
        tv_bg = rootView.findViewById(R.id.tv_bg);
        // The product list always uses a vertical linear layout; only the brand strip switches
        // layouts.
        spListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        spAdapter = new ProductListAdapter(getActivity(), productList, isGoodsStockManage, "");//商品列表adapter
        spListView.setAdapter(spAdapter);


        screenMenuAdapter = new ScreenMenuAdapter(getActivity());
        screenRv.setAdapter(screenMenuAdapter);

        rootView.findViewById(R.id.ll_click_to_search).setOnClickListener(this);
        rootView.findViewById(R.id.tv_action_goto_goods_conduct).setOnClickListener(this);
        rootView.findViewById(R.id.change_rv_style_btn).setOnClickListener(this);
        tv_bg.setOnClickListener(this);

        rootView.findViewById(R.id.ll_on_shelf_status_control).setOnClickListener(this);

        // Values from the arguments replace the field defaults before any request reads them.
        Bundle bundle = getArguments();
        if (bundle != null) {
            fromStatusTag = bundle.getString("OrderListIntergralExchgFragment_order_status");
            onShelfStatusTag = bundle.getString("pro_upper_and_lower_status");
        }

        // Must run after the views are found, because it edits the layout parameters of both
        // lists.
        controlUIbyIsSign();

        // In stock-management mode the same action button is relabelled to submit stock, matching
        // the branch in onClick.
        if (isGoodsStockManage) {
            ((TextView) rootView.findViewById(R.id.tv_action_goto_goods_conduct)).setText("提交库存");
        }


    }

    @Override
    protected void lazyLoad() {
        //懒加载中首次可见且加载数据的方法
        requestBrandList(null, null);
    }

    /**
     * Receives every String event posted on the bus; only the category-refresh token acts. The
     * current ids are saved before the fields are cleared, so requestBrandList can find the same
     * group and category by id in the new data. If they are not found, the zeroed positions select
     * the first group and category.
     */
    @Subscribe
    public void onEvent(String msg) {

        if (TextUtils.equals(msg, "GoodsManageActivity_REFRESH_CURRENT_CATEGORY")) {
            String tempLastClickProsId = lastClickProsId;
            String tempLastGroupClickId = lastGroupClickId;
            brandId = "";
            lastGroupClickId = null;
            lastClickProsId = null;
            lastChildPosition = 0;
            lastGroupPosition = 0;
            requestBrandList(tempLastClickProsId, tempLastGroupClickId);
        }
    }


    @Override
    protected void getDataFromServer() {

    }


    /**
     * In catering mode only the action button is hidden. When the user is not signed, the button
     * is hidden and both lists lose their bottom margin, because the button no longer sits below
     * them. The casts require the lists' parents to be a FrameLayout and a RelativeLayout.
     */
    private void controlUIbyIsSign() {

        //团餐
        if (TextUtils.equals("1", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.IS_CATER, ""))) {
            rootView.findViewById(R.id.tv_action_goto_goods_conduct).setVisibility(View.GONE);
        } else {
            if (!TextUtils.equals("1", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.IS_SIGN, "0"))) {
                //未签约时隐藏按钮，并去掉spListView和ppListView的bottomMargin
                rootView.findViewById(R.id.tv_action_goto_goods_conduct).setVisibility(View.GONE);
                FrameLayout.LayoutParams pplayoutParams = (FrameLayout.LayoutParams) ppListView.getLayoutParams();
                pplayoutParams.bottomMargin = 0;
                ppListView.setLayoutParams(pplayoutParams);

                RelativeLayout.LayoutParams splayoutParams = (RelativeLayout.LayoutParams) spListView.getLayoutParams();
                splayoutParams.bottomMargin = 0;
                spListView.setLayoutParams(splayoutParams);
            }
        }


    }


    /**
     * Pushes screenList into the strip adapter, sets the click listener again, then scrolls to the
     * first selected brand. It is called after every rebuild of the strip and after each layout
     * toggle.
     */
    private void initScreenAdapter() {
        if (screenList != null) {
            screenMenuAdapter.replaceData(screenList);
        }

        screenMenuAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Ignores rapid repeat taps, so that two product requests are not started at once.
                if (UiUtils.isFastDoubleClick()) {
                    return;
                }
                // Clears isSelect on every brand whose brandId differs from the clicked one.
                // Brands sharing the clicked brandId keep their flag, and the clicked one is then
                // set.
                for (int i = 0; i < screenList.size(); i++) {
                    if (!TextUtils.equals(screenList.get(i).brandId, screenList.get(position).brandId)) {
                        screenList.get(i).isSelect = false;
                    }
                }
                screenList.get(position).isSelect = true;
                brandId = screenList.get(position).brandId;
                screenMenuAdapter.notifyDataSetChanged();
                // Reloads products for the current category using the brandId that was just
                // chosen.
                requestSpList(lastClickProsId);
            }
        });

        // Brings the selected brand into view, which matters after a switch between grid and
        // strip.
        for (int i = 0; i < screenList.size(); i++) {
            if (screenList.get(i).isSelect) {
                screenRv.scrollToPosition(i);
                break;
            }
        }
    }

    //初始化二级页面商品列表
    private void requestSpList(String categoryId) {
        setProgressShown(true);
        Map<String, String> map = new HashMap<>();
        map.put("userId", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.PLT_USER_ID, ""));
        map.put("categoryId", categoryId);
        map.put("brandId", brandId);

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
        }
        map.put("type", "PLAT");
        map.put("isCater", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.IS_CATER, ""));
        Call<GoodsManageProductRespEntity> productCall;

        //团餐
        if (TextUtils.equals("1", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.IS_CATER, ""))) {
            productCall = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiProListCATER.class).getCall(map);
        } else {
            productCall = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiProList.class).getCall(map);
        }

        productCall.enqueue(new MyRetrfitCallback<GoodsManageProductRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(GoodsManageProductRespEntity data) {
                setProgressShown(false);

                // Replaces the field with the response list itself, so the adapter and
                // requestStockEdit work on the same items.
                productList = data.data.goodsList;
                initProductAdapter();
            }

            @Override
            public void onApiOrHttpFailure(String errorMsg) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), errorMsg);
            }
        });
    }

    /**
     * Shows the no-data hint for a null or empty list; otherwise it hides it. The adapter is
     * refilled in both cases so that stale rows are cleared. The item listener is set again on
     * each call.
     */
    private void initProductAdapter() {

        if (productList != null && productList.size() > 0) {
            rootView.findViewById(R.id.no_data_hint_layout).setVisibility(View.GONE);
            spAdapter.replaceData(productList);
        } else {
            spAdapter.replaceData(productList);
            rootView.findViewById(R.id.no_data_hint_layout).setVisibility(View.VISIBLE);
        }

        spAdapter.setOnMyClickListener(new ProductListAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Reads the item from the adapter's data, which is productList after replaceData.
                GoodsManageProductRespEntity.DataBean.GoodsListBean goodsListBean = spAdapter.getData().get(position);
                // Catering mode passes the whole item to the catering detail screen. Otherwise an
                // item typed COLA opens the product details by productId and status, and any other
                // type opens the goods detail by id. All three use request code 1001.
                if (TextUtils.equals("1", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.IS_CATER, ""))) {
                    Intent intent = new Intent(getActivity(), PodDetailCanyinActivity.class);
                    intent.putExtra("entity", goodsListBean);
                    PlatGoodsManageFragment.this.startActivityForResult(intent, 1001);
                } else {
                    if (TextUtils.equals("COLA", goodsListBean.type)) {
                        Intent intent = new Intent(getActivity(), ProductDetailsActivity.class);
                        intent.putExtra("pro_id", goodsListBean.productId);
                        intent.putExtra("status", goodsListBean.status);
                        PlatGoodsManageFragment.this.startActivityForResult(intent, 1001);
                    } else {
                        Intent intent = new Intent(getActivity(), GoodsDetailActivity.class);
                        intent.putExtra("id", goodsListBean.id);
                        PlatGoodsManageFragment.this.startActivityForResult(intent, 1001);
                    }
                }
            }
        });

    }

    //初始化左边二级分类展示
    private void requestBrandList(String lastClickProsId, String tempLastGroupClickId) {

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
        }
        map.put("isCater", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.IS_CATER, ""));
        // Asks for the tree in which each group holds categories and each category holds brands.
        map.put("menuType", "PRO");

        Call<GoodsManageClassRespEntity> classCall;
        if (TextUtils.equals("1", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.IS_CATER, ""))) {
            classCall = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiClassNameCater.class).getCall(map);
        } else {
            classCall = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiClassName.class).getCall(map);
        }

        classCall.enqueue(new MyRetrfitCallback<GoodsManageClassRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(GoodsManageClassRespEntity responseRsp) {
                setProgressShown(false);
                ppListView.setVisibility(View.VISIBLE);
                spListView.setVisibility(View.VISIBLE);
                // The list is cleared before adding so that a refresh does not append to the old
                // tree.
                if (proMenuList.size() > 0) {
                    proMenuList.clear();
                }
                // For an empty response both lists are hidden, the no-data hint is shown and the
                // brand strip is emptied, so no stale brands stay visible.
                if (responseRsp.data == null || responseRsp.data.size() == 0) {
                    ppListView.setVisibility(View.GONE);
                    spListView.setVisibility(View.GONE);
                    rootView.findViewById(R.id.no_data_hint_layout).setVisibility(View.VISIBLE);
                    screenList.clear();
                    initScreenAdapter();
                    return;
                }
                proMenuList.addAll(responseRsp.data);

                //二级页面为空的移除
                int prosSize = proMenuList.size();
                for (int i = 0; i < prosSize; i++) {
                    if (proMenuList.get(i).categoryList == null || proMenuList.get(i).categoryList.size() == 0) {
                        proMenuList.remove(i);
                        i--;
                        prosSize--;
                    }
                }

                //从平台 从自建 要将COLA类型移除
                if (TextUtils.equals(fromStatusTag, "PLAT") || TextUtils.equals(fromStatusTag, "SELF")) {
                    for (int i = 0; i < proMenuList.size(); i++) {
                        if (TextUtils.equals(proMenuList.get(i).type, "COLA")) {
                            proMenuList.remove(i);
                            break;
                        }
                    }
                }


                // Filtering can leave nothing, and this is handled the same way as an empty
                // response.
                if (proMenuList == null || proMenuList.size() == 0) {
                    ppListView.setVisibility(View.GONE);
                    spListView.setVisibility(View.GONE);
                    rootView.findViewById(R.id.no_data_hint_layout).setVisibility(View.VISIBLE);
                    screenList.clear();
                    initScreenAdapter();
                    return;
                }


                // Restores the selection by id. First it finds the group, then it looks for the
                // category only inside that group. If nothing matches, the fields stay as the
                // caller left them and the positions stay 0.
                if (!TextUtils.isEmpty(lastClickProsId) && !TextUtils.isEmpty(tempLastGroupClickId)) {
                    //如果是切换过则刷新本页
                    for (int i = 0; i < proMenuList.size(); i++) {
                        if (TextUtils.equals(proMenuList.get(i).id, tempLastGroupClickId)) {
                            PlatGoodsManageFragment.this.lastGroupClickId = proMenuList.get(i).id;
                            lastGroupPosition = i;

                            List<GoodsManageClassRespEntity.DataBean.CategoryListBean> categoryListBeans = proMenuList.get(i).categoryList;
                            for (int j = 0; j < categoryListBeans.size(); j++) {
                                if (TextUtils.equals(categoryListBeans.get(j).id, lastClickProsId)) {
                                    PlatGoodsManageFragment.this.lastClickProsId = categoryListBeans.get(j).id;
                                    lastChildPosition = j;
                                }
                            }
                        }
                    }
                }
                initBrandAdapter();

            }

            @Override
            public void onApiOrHttpFailure(String errorMsg) {
                setProgressShown(false);
                // Failures of this request are shown with an "error==>" prefix.
                UiUtils.showCrouton(getActivity(), "error==>" + errorMsg);
            }
        });
    }

    /**
     * Builds a new adapter on proMenuList, wires group, child and expand listeners, and then
     * applies the selection in lastGroupPosition and lastChildPosition. Applying the selection
     * means highlighting, expanding, scrolling, loading products and building the brand strip.
     * This code expects proMenuList to be non-empty.
     */
    private void initBrandAdapter() {

        goodsCateExpanableAdapter = new GoodsCateExpananbleListAdapter(getActivity(), proMenuList);
        ppListView.setAdapter(goodsCateExpanableAdapter);

        ppListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

                // A click on the group that is already selected only re-applies the highlight and
                // keeps the current category. No reload is made.
                if (TextUtils.equals(lastGroupClickId, proMenuList.get(groupPosition).id)) {
                    lastGroupClickId = proMenuList.get(groupPosition).id;
                    lastGroupPosition = groupPosition;
                    goodsCateExpanableAdapter.setSelectedGroupPosition(groupPosition);
                    goodsCateExpanableAdapter.setSelectedChildPosition(lastChildPosition);
                    goodsCateExpanableAdapter.notifyDataSetChanged();
                } else {
                    // Switching to another group selects its first category and that category's
                    // first brand, or "" if it has none. Products are then reloaded and the brand
                    // strip is rebuilt.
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
                    // Loads products for the new group's first category.
                    requestSpList(proMenuList.get(groupPosition).categoryList.get(0).id);

                    // Clears every brand flag in that category and marks the first brand, so the
                    // rebuilt strip shows the same brand that brandId filters by.
                    if (proMenuList.get(groupPosition).categoryList != null && proMenuList.get(groupPosition).categoryList.size() > 0 && proMenuList.get(groupPosition).categoryList.get(0).brandList != null && proMenuList.get(groupPosition).categoryList.get(0).brandList.size() > 0) {
                        for (int i = 0; i < proMenuList.get(groupPosition).categoryList.get(0).brandList.size(); i++) {
                            proMenuList.get(groupPosition).categoryList.get(0).brandList.get(i).isSelect = false;
                        }

                        if (proMenuList.get(groupPosition).categoryList.size() > 0 && proMenuList.get(groupPosition).categoryList.get(0).brandList.size() > 0) {
                            proMenuList.get(groupPosition).categoryList.get(0).brandList.get(0).isSelect = true;
                        }

                        initScreenList(proMenuList.get(groupPosition).categoryList.get(0).brandList);
                    } else {
                        initScreenList(new ArrayList<>());
                    }



                }


                // Returning false lets ExpandableListView expand or collapse the group as usual.
                return false;
            }
        });
        ppListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // A click on the child position that is already selected does nothing; only the
                // position is compared.
                if (lastChildPosition == childPosition) {
                    return false;
                }
                // Debounces taps, as in the brand strip.
                if (UiUtils.isFastDoubleClick()) {
                    return false;
                }
                lastChildPosition = childPosition;
                lastClickProsId = proMenuList.get(groupPosition).categoryList.get(childPosition).id;

                goodsCateExpanableAdapter.setSelectedChildPosition(childPosition);
                goodsCateExpanableAdapter.notifyDataSetChanged();

                if (proMenuList.get(groupPosition).categoryList.get(childPosition).brandList != null) {
                    for (int i = 0; i < proMenuList.get(groupPosition).categoryList.get(childPosition).brandList.size(); i++) {
                        proMenuList.get(groupPosition).categoryList.get(childPosition).brandList.get(i).isSelect = false;
                    }
                }

                if (proMenuList.get(groupPosition).categoryList.size() > 0 && proMenuList.get(groupPosition).categoryList.get(childPosition).brandList != null && proMenuList.get(groupPosition).categoryList.get(childPosition).brandList.size() > 0) {
                    proMenuList.get(groupPosition).categoryList.get(childPosition).brandList.get(0).isSelect = true;
                    // The first brand becomes the active filter. If the category has no brands,
                    // brandId is cleared.
                    brandId = proMenuList.get(groupPosition).categoryList.get(childPosition).brandList.get(0).brandId;
                } else {
                    brandId = "";
                }

                // The strip is rebuilt before the request so that the shown brands match the
                // brandId being sent.
                initScreenList(proMenuList.get(groupPosition).categoryList.get(childPosition).brandList);

                requestSpList(proMenuList.get(groupPosition).categoryList.get(childPosition).id);
                // Returning true marks the child click as handled.
                return true;
            }
        });


        // With no restored selection, the first group becomes the selected id.
        if (TextUtils.isEmpty(lastGroupClickId)) {
            lastGroupClickId = proMenuList.get(0).id;
        }
        // Falls back to the first category of the selected group when no category was restored.
        if (TextUtils.isEmpty(lastClickProsId) && proMenuList.size() > 0 && proMenuList.get(lastGroupPosition).categoryList.size() > 0) {
            lastClickProsId = proMenuList.get(lastGroupPosition).categoryList.get(0).id;
        }

        // The first brand of the selected category becomes the filter. If that category has no
        // brands, brandId keeps its earlier value, which both refresh paths set to "".
        if (proMenuList.get(lastGroupPosition).categoryList.get(lastChildPosition).brandList != null) {
            if (proMenuList.get(lastGroupPosition).categoryList.size() > 0 && proMenuList.get(lastGroupPosition).categoryList.get(lastChildPosition).brandList.size() > 0) {
                brandId = proMenuList.get(lastGroupPosition).categoryList.get(lastChildPosition).brandList.get(0).brandId;
            }
        }

        initScreenList(proMenuList.get(lastGroupPosition).categoryList.get(lastChildPosition).brandList);


        // The adapter highlights the selection, the group is expanded, and the list then scrolls
        // to that row.
        goodsCateExpanableAdapter.setSelectedGroupPosition(lastGroupPosition);
        goodsCateExpanableAdapter.setSelectedChildPosition(lastChildPosition);
        ppListView.expandGroup(lastGroupPosition);
        scrollToPos(ppListView, lastGroupPosition, lastChildPosition);
        // Loads products for the selected category with the brandId chosen above.
        requestSpList(lastClickProsId);



        // Resets the brand flags so that only the first brand shows as selected, then rebuilds the
        // strip. With no categories or brands, the strip is emptied instead.
        if (proMenuList.get(lastGroupPosition).categoryList != null && proMenuList.get(lastGroupPosition).categoryList.size() > 0 && proMenuList.get(lastGroupPosition).categoryList.get(lastChildPosition).brandList != null) {
            for (int i = 0; i < proMenuList.get(lastGroupPosition).categoryList.get(lastChildPosition).brandList.size(); i++) {
                proMenuList.get(lastGroupPosition).categoryList.get(lastChildPosition).brandList.get(i).isSelect = false;
            }

            if (proMenuList.get(lastGroupPosition).categoryList.size() > 0 && proMenuList.get(lastGroupPosition).categoryList.get(lastChildPosition).brandList.size() > 0) {
                proMenuList.get(lastGroupPosition).categoryList.get(lastChildPosition).brandList.get(0).isSelect = true;
            }

            initScreenList(proMenuList.get(lastGroupPosition).categoryList.get(lastChildPosition).brandList);
        } else {
            initScreenList(new ArrayList<>());
        }


        // Works as an accordion: expanding one group collapses all the others, so only one group's
        // children are ever listed.
        ppListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                for (int i = 0, count = ppListView.getExpandableListAdapter().getGroupCount(); i < count; i++) {
                    if (groupPosition != i) {
                        ppListView.collapseGroup(i);
                    }
                }
            }
        });

    }

    /**
     * Converts a group and child pair into a flat list position. Each earlier group counts one
     * row, plus its children if it is expanded; the target group's header then adds 1. For
     * example, with groupPos 2 and childPos 1, group 0 collapsed and group 1 expanded with 3
     * children, the loop gives 5, and 5 + 1 + 1 = 7.
     */
    private void scrollToPos(ExpandableListView mExpandableListView, int groupPos, int childPos) {
        int groupIndex = groupPos;
        int childIndex = childPos;
        int index = 0;
        for (int i = 0; i < groupIndex; i++) {
            index++;
            if (mExpandableListView.isGroupExpanded(i)) {
                index = index + mExpandableListView.getExpandableListAdapter().getChildrenCount(i);
            }
        }
        index = index + 1 + childIndex;
        mExpandableListView.smoothScrollToPosition(index);
    }

    /**
     * Replaces the brand strip's contents. With no brands the strip header is hidden and the
     * product list loses its 50dp top offset. The 44dp bottom margin for the action button is kept
     * only for signed users, in both branches.
     */
    private void initScreenList(List<GoodsManageClassRespEntity.DataBean.CategoryListBean.BrandListBean> brandList) {
        if (screenList.size() > 0) {
            screenList.clear();
        }
        if (brandList == null || brandList.size() <= 0) {
            rootView.findViewById(R.id.header_screen_layout).setVisibility(View.GONE);

            RelativeLayout.LayoutParams pplayoutParams = (RelativeLayout.LayoutParams) spListView.getLayoutParams();

            if (TextUtils.equals("1", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.IS_SIGN, "0"))) {
                pplayoutParams.setMargins(0, 0, 0, DensityUtil.dip2px(getActivity(), 44));
            } else {
                pplayoutParams.setMargins(0, 0, 0, 0);
            }
            spListView.setLayoutParams(pplayoutParams);


        } else {
            rootView.findViewById(R.id.header_screen_layout).setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams pplayoutParams = (RelativeLayout.LayoutParams) spListView.getLayoutParams();


            if (TextUtils.equals("1", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.IS_SIGN, "0"))) {
                pplayoutParams.setMargins(0, DensityUtil.dip2px(getActivity(), 50), 0, DensityUtil.dip2px(getActivity(), 44));
            } else {
                pplayoutParams.setMargins(0, DensityUtil.dip2px(getActivity(), 50), 0, 0);
            }
            spListView.setLayoutParams(pplayoutParams);

            this.screenList.addAll(brandList);
            // With fewer than 3 brands the grid toggle is hidden, which matches the 3-column grid
            // and the guard in onClick.
            if (screenList.size() < 3) {
                rootView.findViewById(R.id.change_rv_style_btn).setVisibility(View.GONE);
            } else {
                rootView.findViewById(R.id.change_rv_style_btn).setVisibility(View.VISIBLE);
            }
            initScreenAdapter();
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_click_to_search: {
                Intent intent = new Intent(getActivity(), SearchGoodsActivity.class);
                intent.putExtra("SEARCH_TYPE_KEY", "SEARCH_TYPE_VALUE_FROM_MANAGE");
                intent.putExtra("TYPE", "groupPlat");
                // Search always opens with stock management switched off.
                intent.putExtra("IS_GOODS_STOCK_MANAGE", false);
                startActivity(intent);
            }
            break;
            case R.id.tv_action_goto_goods_conduct: {//编辑库存或商品库
                if (isGoodsStockManage) {
                    requestStockEdit();
                } else {
                    startActivityForResult(new Intent(getActivity(), GoodsLibaryActivity.class), 1001);
                }
            }

            break;
            case R.id.change_rv_style_btn: {
                // The toggle does nothing with fewer than 3 brands, even if the button is tapped
                // while visible.
                if (screenList == null || screenList.size() < 3) {
                    return;
                }
                // Switches between the horizontal strip and the 3-column grid. tv_bg is shown only
                // in grid mode, and tapping it returns to the strip. initScreenAdapter then
                // re-binds the data and scrolls to the selected brand.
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
            // Returns to the horizontal strip without calling initScreenAdapter, so the data stays
            // as it is.
            case R.id.tv_bg: {
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                screenRv.setLayoutManager(linearLayoutManager);
                isCrosswise = true;
                tv_bg.setVisibility(View.GONE);
            }
            break;
            default:
                break;
        }
    }


    //申请库存编辑
    private void requestStockEdit() {
        List<OdpGoodsStockUpdateReqBean> odpGoodsStockUpdateReqBeans = new ArrayList<>();

        if (productList == null || productList.size() <= 0) {
            UiUtils.showCrouton(getActivity(), "没有编辑过的商品");
            return;
        }

        for (int i = 0; i < productList.size(); i++) {
            if (productList.get(i).isEdited) {
                OdpGoodsStockUpdateReqBean odpGoodsStockUpdateReqBean = new OdpGoodsStockUpdateReqBean(productList.get(i).id, productList.get(i).inventory);
                odpGoodsStockUpdateReqBeans.add(odpGoodsStockUpdateReqBean);
                Log.i("productList", productList.get(i).id + " | " + productList.get(i).inventory);
            }
        }

        if (odpGoodsStockUpdateReqBeans.size() == 0) {
            UiUtils.showCrouton(getActivity(), "没有编辑过的商品");
            return;
        }


        setProgressShown(true);
        Map<String, String> map = new HashMap<>();
        map.put("userId", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.PLT_USER_ID, ""));
        map.put("goodsList", new Gson().toJson(odpGoodsStockUpdateReqBeans));
        Call<BaseEntity> baseEntityCall = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiUpdateOdpGoodsStockNum.class).getCall(map);
        baseEntityCall.enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {

            @Override
            public void onApiSuccess(BaseEntity data) {
                setProgressShown(false);

                UiUtils.showCrouton(getActivity(), "提交成功");

            }

            @Override
            public void onApiOrHttpFailure(String errorMsg) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), errorMsg);
            }
        });
    }

    private void refreshButtonText() {

        if (!TextUtils.equals(onShelfStatusTag, "ALL")) {
            if (TextUtils.equals(onShelfStatusTag, "ON")) {

            } else {

            }
        }

        if (!TextUtils.equals(fromStatusTag, "ALL")) {
            if (TextUtils.equals(fromStatusTag, "PLAT")) {

            } else {

            }
        }
    }

    /**
     * Called from outside to change the shelf filter. It saves the current ids, clears the
     * selection fields and refetches the tree, as onEvent does, so the same group and category are
     * selected again when they still exist.
     */
    public void refreshUpperAndLowerStatus(String status) {//上下架状态切换

        this.onShelfStatusTag = status;

        //如果是切换过则刷新本页
        String tempLastClickProsId = lastClickProsId;
        String tempLastGroupClickId = lastGroupClickId;
        brandId = "";
        lastGroupClickId = null;
        lastClickProsId = null;
        lastChildPosition = 0;
        lastGroupPosition = 0;
        requestBrandList(tempLastClickProsId, tempLastGroupClickId);

    }

}

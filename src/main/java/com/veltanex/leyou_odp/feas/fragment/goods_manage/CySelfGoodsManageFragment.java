/*
 * Shows the goods management screen: a tree of category groups and sub-categories on the left, a
 * strip of brand filters above, and the product list for the chosen category and brand. The first
 * lazy load calls requestBrandList. On success it filters the groups, works out which group and
 * sub-category to restore, and calls initBrandAdapter. That method fills the brand strip through
 * initScreenList and loads products through requestSpList. Group, child and brand clicks all
 * update one shared selection state (lastGroupPosition, lastChildPosition, lastClickProsId,
 * lastGroupClickId, brandId) and then send new requests. The refresh event and
 * refreshUpperAndLowerStatus reset that state and reload, finding the remembered category again by
 * id rather than by position.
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
 * 商品管理的列表界面
 */
public class CySelfGoodsManageFragment extends LazyLoadFragment implements View.OnClickListener {

    /**
     * Category tree; each group is an entry of proMenuList and its children are that entry's
     * categoryList.
     */
    private ExpandableListView ppListView;
    /**
     * Groups from the last successful category response, left after groups with no sub-categories
     * and the COLA group are removed. The expandable adapter is built on this same list object,
     * which is cleared and refilled on each load.
     */
    private List<GoodsManageClassRespEntity.DataBean> proMenuList = new ArrayList<>();
    private GoodsCateExpananbleListAdapter goodsCateExpanableAdapter;

    /**
     * Product list, always laid out as a vertical linear list.
     */
    private RecyclerView spListView;
    /**
     * Points at the list from the latest product response, not at a copy held by the adapter.
     * requestStockEdit reads each item's isEdited and inventory from it.
     */
    private List<GoodsManageProductRespEntity.DataBean.GoodsListBean> productList = new ArrayList<>();
    private ProductListAdapter spAdapter;
    /**
     * Adapter and RecyclerView of the brand strip shown above the product list.
     */
    private ScreenMenuAdapter screenMenuAdapter;
    private RecyclerView screenRv;
    /**
     * Brand filter sent with each product request. It is set to the first brand of the chosen
     * sub-category, or "" when that sub-category has no brands or after a reset.
     */
    private String brandId;
    /**
     * Brands of the currently chosen sub-category. Their isSelect flags mark the single active
     * brand. initScreenList clears and refills it.
     */
    private List<GoodsManageClassRespEntity.DataBean.CategoryListBean.BrandListBean> screenList = new ArrayList<>();

    /**
     * True while the brand strip uses the horizontal linear manager, false while it uses the
     * 3-column grid.
     */
    private boolean isCrosswise = true;
    private GridLayoutManager gridLayoutManager;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Visible only in grid mode; tapping it switches the strip back to horizontal.
     */
    private TextView tv_bg;
    //筛选状态
    private String fromStatusTag = "SELF";
    /**
     * onShelfStatusTag is "ALL", "ON" or "OFF" and maps to the status parameter "", "UP" or
     * "DOWN". fromStatusTag is "COLA", "PLAT" or "SELF" and maps to goodsType "", "1" or "0". Both
     * requests use the same mapping.
     */
    private String onShelfStatusTag = "ALL";

    /**
     * Id of the selected sub-category, sent as categoryId when products are requested and looked
     * up again after a reload.
     */
    private String lastClickProsId;
    /**
     * Id of the selected group, used to tell a tap on the current group from a tap on a new one,
     * and to restore the group after a reload.
     */
    private String lastGroupClickId;

    /**
     * Index into proMenuList and into that group's categoryList. initBrandAdapter reads both
     * without checking bounds, so they must be valid for the current list; the reset paths set
     * them to 0 before reloading.
     */
    private int lastGroupPosition;
    private int lastChildPosition;

    /**
     * When true, the bottom action button submits edited stock instead of opening the goods
     * library. It is also passed to ProductListAdapter when the adapter is created.
     */
    private boolean isGoodsStockManage = false;

    /**
     * Stores both filters under the argument keys that init reads back. Values should match the
     * case labels of the status and goodsType switches; any other value adds no entry for that
     * parameter.
     */
    public static CySelfGoodsManageFragment newInstance(String fromStatus,String onShelfStatus){
        CySelfGoodsManageFragment cySelfGoodsManageFragment = new CySelfGoodsManageFragment();
        Bundle bundle = new Bundle();
        bundle.putString("OrderListIntergralExchgFragment_order_status", fromStatus);
        bundle.putString("pro_upper_and_lower_status", onShelfStatus);
        cySelfGoodsManageFragment.setArguments(bundle);
        return cySelfGoodsManageFragment;
    }
    @Override
    protected int setContentView() {
        return R.layout.fragment_plat_goods_manage;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registration is guarded because onCreateView can run again for the same fragment
        // instance when its view is recreated. It is undone only in onDestroy.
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
     * Handles only the refresh flag; any other posted String is ignored.
     */
    @Subscribe
    public void onEvent(String flag) {
        if (TextUtils.equals(flag, "GoodsManageActivity_REFRESH_CURRENT_CATEGORY")) {
            //记下当前选中的分类
            String proId = lastClickProsId;
            String groupId = lastGroupClickId;

            //重置各个状态后重新请求，并定位到记下的分类
            brandId = "";
            lastGroupClickId = null;
            lastClickProsId = null;
            lastChildPosition = 0;
            lastGroupPosition = 0;
            requestBrandList(proId, groupId);
        }
    }

    @Override
    protected void init() {
        // Binds the views, gives both lists their layout managers and adapters with empty data,
        // wires click listeners, and then applies the arguments.
        ppListView = (ExpandableListView) rootView.findViewById(R.id.expand_list);
        spListView = (RecyclerView) rootView.findViewById(R.id.product_list_view);
        screenRv = (RecyclerView) rootView.findViewById(R.id.screen_list_view);
        gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        // The brand strip starts horizontal; the 3-column gridLayoutManager is swapped in only by
        // change_rv_style_btn.
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        screenRv.setLayoutManager(linearLayoutManager);
        tv_bg = (TextView) rootView.findViewById(R.id.tv_bg);
        spListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter starts with the empty productList; later responses are pushed in through
        // replaceData.
        spAdapter = new ProductListAdapter(getActivity(), productList, isGoodsStockManage, "");//商品列表Adapter

        spListView.setAdapter(spAdapter);
        screenMenuAdapter = new ScreenMenuAdapter(getActivity());//商品品牌Adapter
        screenRv.setAdapter(screenMenuAdapter);

        rootView.findViewById(R.id.ll_click_to_search).setOnClickListener(this);
        rootView.findViewById(R.id.tv_action_goto_goods_conduct).setOnClickListener(this);
        rootView.findViewById(R.id.change_rv_style_btn).setOnClickListener(this);
        tv_bg.setOnClickListener(this);
        rootView.findViewById(R.id.ll_on_shelf_status_control).setOnClickListener(this);

        // Arguments, when present, replace the SELF/ALL defaults of the two filters.
        Bundle bundle = getArguments();
        if (bundle != null){
            fromStatusTag = bundle.getString("OrderListIntergralExchgFragment_order_status");
            onShelfStatusTag = bundle.getString("pro_upper_and_lower_status");
        }
        // Must run after the views are bound, because it edits the layout params of ppListView and
        // spListView.
        controlUIbyIsSign();
        //库存管理时按钮改为提交库存
        if (isGoodsStockManage) {
            ((TextView) rootView.findViewById(R.id.tv_action_goto_goods_conduct)).setText("提交库存");
        }
    }

    @Override
    protected void lazyLoad() {
        // The first load has no category to restore, so the selection falls back to group 0 and
        // sub-category 0.
        requestBrandList(null, null);
    }

    @Override
    protected void getDataFromServer() {

    }

    /**
     * 根据创源标识动态控制gone以及margin
     */
    private void controlUIbyIsSign(){
        // IS_CATER "1" only hides the action button. Otherwise, when IS_SIGN is not "1", the
        // button is hidden and the bottom margins kept for it are set to 0. When IS_SIGN is "1",
        // layout is left unchanged. The casts require ppListView to sit in a FrameLayout and
        // spListView in a RelativeLayout.
        if (TextUtils.equals("1",PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.IS_CATER,""))){
            //精餐是不需要这个按钮的
            rootView.findViewById(R.id.tv_action_goto_goods_conduct).setVisibility(View.GONE);
        }else if (!TextUtils.equals("1",PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.IS_SIGN,"0"))) {
            //按钮不需要显示了
            rootView.findViewById(R.id.tv_action_goto_goods_conduct).setVisibility(View.GONE);
            //去除按钮预留的高度（左右两块）
            FrameLayout.LayoutParams proMenuLayoutParams = (FrameLayout.LayoutParams) ppListView.getLayoutParams();
            proMenuLayoutParams.bottomMargin = 0;
            ppListView.setLayoutParams(proMenuLayoutParams);
            RelativeLayout.LayoutParams proListLayoutParams = (RelativeLayout.LayoutParams) spListView.getLayoutParams();
            proListLayoutParams.bottomMargin = 0;
            spListView.setLayoutParams(proListLayoutParams);
        }
    }

    /**
     * Pushes screenList into the strip adapter, sets the click listener again, and scrolls to the
     * selected brand. It is called after every change to screenList and after each layout switch.
     */
    private void initScreenAdapter() {
        if (screenList != null) {
            screenMenuAdapter.replaceData(screenList);
        }
        screenMenuAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Ignores rapid repeat taps so two product requests are not sent for one brand
                // change.
                if (UiUtils.isFastDoubleClick()) {
                    return;
                }
                // Keeps single selection by clearing every brand whose brandId differs from the
                // tapped one, then marking the tapped one. For example, with brands A, B, C and A
                // selected, tapping position 2 clears A and B, marks C, sets brandId to C and
                // reloads products for lastClickProsId.
                int len = screenList.size();
                for (int i = 0; i < len; i++) {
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

        // Scrolls to the first selected brand, so the active filter is in view after a reload or
        // after switching between horizontal and grid.
        for (int i = 0; i < screenList.size(); i++) {
            if (screenList.get(i).isSelect) {
                screenRv.scrollToPosition(i);
                break;
            }
        }
    }

    /**
     * 商品列表
     *
     * @param categoryId
     */
    private void requestSpList(String categoryId) {
        // Builds the product query from the stored user id, the given category id (which may be
        // null or "") and the current brandId.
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

        switch (fromStatusTag){
            case "COLA":
                map.put("goodsType","");
                break;
            case "PLAT":
                map.put("goodsType","1");
                break;
            case "SELF":
                map.put("goodsType","0");
                break;
        }
        // type is fixed to PLAT no matter which fromStatusTag is set.
        map.put("type", "PLAT");
        map.put("isCater",PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.IS_CATER,""));

        Call<GoodsManageProductRespEntity> call;
        // IS_CATER "1" chooses the cater endpoint; both endpoints receive the same parameter map.
        if (TextUtils.equals("1",PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.IS_CATER,""))){
            call = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiProListCATER.class).getCall(map);
        }else {
            call = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiProList.class).getCall(map);
        }
        call.enqueue(new MyRetrfitCallback<GoodsManageProductRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(GoodsManageProductRespEntity respEntity) {
                setProgressShown(false);
                // The field is pointed at the new response list, which initProductAdapter then
                // shows.
                productList = respEntity.data.goodsList;
                initProductAdapter();
            }

            @Override
            public void onApiOrHttpFailure(String error) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), error);
            }
        });
    }

    private void initProductAdapter() {
        // replaceData runs in both branches, so an empty or null response clears the rows from the
        // previous category as well as showing the no-data hint.
        if (productList != null && productList.size() > 0) {
            rootView.findViewById(R.id.no_data_hint_layout).setVisibility(View.GONE);
            spAdapter.replaceData(productList);
        } else {
            spAdapter.replaceData(productList);
            rootView.findViewById(R.id.no_data_hint_layout).setVisibility(View.VISIBLE);
        }

        // The listener is set again on each load; every detail screen is opened with request code
        // 1001.
        spAdapter.setOnMyClickListener(new ProductListAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Reads from the adapter's data, so the position always matches the row that is
                // shown.
                GoodsManageProductRespEntity.DataBean.GoodsListBean entity = spAdapter.getData().get(position);
                // Cater mode opens PodDetailCanyinActivity with the whole entity; COLA goods open
                // ProductDetailsActivity with productId and status; all other goods open
                // GoodsDetailActivity with the primary id.
                if (TextUtils.equals("1",PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.IS_CATER,""))) {
                    //精餐模式的详情
                    Intent intent = new Intent(getActivity(), PodDetailCanyinActivity.class);
                    intent.putExtra("entity", entity);
                    startActivityForResult(intent,1001);
                } else if (TextUtils.equals("COLA", entity.type)) {
                    //COLA商品的详情
                    Intent intent = new Intent(getActivity(), ProductDetailsActivity.class);
                    intent.putExtra("pro_id", entity.productId);
                    intent.putExtra("status", entity.status);
                    startActivityForResult(intent,1001);
                } else {
                    //集团的详情
                    Intent intent = new Intent(getActivity(), GoodsDetailActivity.class);
                    intent.putExtra("id", entity.id);//主键id

                    startActivityForResult(intent,1001);
                }
            }
        });
    }


    /**
     * 根据状态筛选请求分类列表，并定位到传入的一级和二级分类
     */
    private void requestBrandList(String tempProsId, String tempGroupId) {
        // Asks for the category tree with the same status and goodsType mapping as requestSpList,
        // plus menuType PRO. The two arguments are the sub-category and group ids to select again
        // once the response arrives.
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
        switch (fromStatusTag){
            case "COLA":
                map.put("goodsType","");
                break;
            case "PLAT":
                map.put("goodsType","1");
                break;
            case "SELF":
                map.put("goodsType","0");
                break;
        }
        //精餐的标识符
        map.put("isCater",PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.IS_CATER,""));
        map.put("menuType", "PRO");

        Call<GoodsManageClassRespEntity> call;
        if (TextUtils.equals("1",PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.IS_CATER,""))){
            call = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiClassNameCater.class).getCall(map);
        }else {
            call = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiClassName.class).getCall(map);
        }
        call.enqueue(new MyRetrfitCallback<GoodsManageClassRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(GoodsManageClassRespEntity respEntity) {
                setProgressShown(false);
                ppListView.setVisibility(View.VISIBLE);
                spListView.setVisibility(View.VISIBLE);
                // Cleared before addAll so that repeated loads replace the groups instead of
                // adding to them.
                if (proMenuList.size() > 0) {
                    proMenuList.clear();
                }
                // An empty response hides both lists, shows the no-data hint and empties the brand
                // strip, and returns before initBrandAdapter.
                if (respEntity.data == null || respEntity.data.size() == 0) {
                    ppListView.setVisibility(View.GONE);
                    spListView.setVisibility(View.GONE);
                    rootView.findViewById(R.id.no_data_hint_layout).setVisibility(View.VISIBLE);
                    screenList.clear();
                    initScreenAdapter();
                    return;
                }
                proMenuList.addAll(respEntity.data);

                // Removes groups with a null or empty categoryList. After each removal, len and i
                // step back so the next element, now at index i, is checked. For example,
                // [A(empty), B(2), C(null)] becomes [B, C] with i back to 0; B is kept; at i=1 C
                // is removed; the result is [B]. Later code relies on every remaining group having
                // at least one sub-category.
                int len = proMenuList.size();
                for (int i=0;i<len;i++){
                    if (!(proMenuList.get(i).categoryList != null && proMenuList.get(i).categoryList.size() != 0)){
                        proMenuList.remove(i);
                        len--;
                        i--;
                    }
                }

                // In PLAT and SELF modes, the first group typed COLA is removed and the loop
                // stops.
                if (TextUtils.equals(fromStatusTag,"PLAT") || TextUtils.equals(fromStatusTag, "SELF")) {
                    //PLAT和SELF模式下去掉COLA的分类
                    for (int i = 0; i < proMenuList.size(); i++) {
                        if (TextUtils.equals(proMenuList.get(i).type, "COLA")) {
                            proMenuList.remove(i);
                            break;
                        }
                    }
                }

                // Filtering can leave no groups, which is handled the same way as an empty
                // response.
                if (proMenuList == null || proMenuList.size() == 0) {
                    ppListView.setVisibility(View.GONE);
                    spListView.setVisibility(View.GONE);
                    rootView.findViewById(R.id.no_data_hint_layout).setVisibility(View.VISIBLE);
                    screenList.clear();
                    initScreenAdapter();
                    return;
                }


                // Restores only when both ids are given. It matches the group by id and then the
                // sub-category by id inside it. If the group matches but the sub-category does
                // not, lastGroupPosition is set while lastChildPosition stays 0 and
                // lastClickProsId stays null, so initBrandAdapter falls back to that group's first
                // sub-category. If the group is not found at all, group 0 is used.
                if (!TextUtils.isEmpty(tempProsId) && !TextUtils.isEmpty(tempGroupId)) {
                    for (int i = 0; i < proMenuList.size(); i++) {
                        if (TextUtils.equals(proMenuList.get(i).id, tempGroupId)){
                            lastGroupClickId = proMenuList.get(i).id;
                            lastGroupPosition = i;
                            List<GoodsManageClassRespEntity.DataBean.CategoryListBean> categoryList = proMenuList.get(i).categoryList;
                            for (int j = 0; j < categoryList.size(); j++) {
                                if (TextUtils.equals(categoryList.get(j).id, tempProsId)) {
                                    lastClickProsId = categoryList.get(j).id;
                                    lastChildPosition = j;
                                }
                            }
                        }
                    }
                }

                // proMenuList is not empty here and every group has at least one sub-category.
                initBrandAdapter();
            }

            @Override
            public void onApiOrHttpFailure(String error) {
                setProgressShown(false);
                // On failure the old tree and selection state are left as they were.
                UiUtils.showCrouton(getActivity(), "error==>" + error);
            }
        });
    }

    private void initBrandAdapter() {
        // A new adapter is built on each load, which also means no group is expanded yet when the
        // restore code below expands one.
        goodsCateExpanableAdapter = new GoodsCateExpananbleListAdapter(getActivity(), proMenuList);
        ppListView.setAdapter(goodsCateExpanableAdapter);
        ppListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

                // Tapping the current group again only highlights it again, keeping the selected
                // child, and sends no request.
                if (TextUtils.equals(lastGroupClickId, proMenuList.get(groupPosition).id)) {
                    lastGroupClickId = proMenuList.get(groupPosition).id;
                    lastGroupPosition = groupPosition;
                    goodsCateExpanableAdapter.setSelectedGroupPosition(groupPosition);
                    goodsCateExpanableAdapter.setSelectedChildPosition(lastChildPosition);
                    goodsCateExpanableAdapter.notifyDataSetChanged();
                } else {

                    // Tapping a new group selects its first sub-category, sets brandId to that
                    // sub-category's first brand (or ""), loads its products and refills the brand
                    // strip with the first brand marked.
                    lastGroupPosition = groupPosition;
                    lastChildPosition = 0;
                    lastGroupClickId = proMenuList.get(groupPosition).id;
                    goodsCateExpanableAdapter.setSelectedGroupPosition(groupPosition);
                    goodsCateExpanableAdapter.setSelectedChildPosition(0);
                    goodsCateExpanableAdapter.notifyDataSetChanged();

                    if (proMenuList.get(groupPosition).categoryList != null && proMenuList.get(groupPosition).categoryList.size() > 0){
                        lastClickProsId = proMenuList.get(groupPosition).categoryList.get(0).id;
                        if (proMenuList.get(groupPosition).categoryList.size() > 0
                                && proMenuList.get(groupPosition).categoryList.get(0).brandList != null
                                && proMenuList.get(groupPosition).categoryList.get(0).brandList.size() > 0){
                            brandId = proMenuList.get(groupPosition).categoryList.get(0).brandList.get(0).brandId;
                        } else {
                            brandId = "";
                        }
                    }else {
                        lastClickProsId = "";
                        brandId = "";
                    }

                    // categoryList is not empty here, because requestBrandList removed every group
                    // without sub-categories.
                    requestSpList(proMenuList.get(groupPosition).categoryList.get(0).id);

                    if (proMenuList.get(groupPosition).categoryList != null
                            && proMenuList.get(groupPosition).categoryList.size() > 0
                            && proMenuList.get(groupPosition).categoryList.get(0).brandList != null
                            && proMenuList.get(groupPosition).categoryList.get(0).brandList.size() > 0) {

                        for (int i = 0; i < proMenuList.get(groupPosition).categoryList.get(0).brandList.size(); i++) {
                            proMenuList.get(groupPosition).categoryList.get(0).brandList.get(i).isSelect = false;
                        }

                        if (proMenuList.get(groupPosition).categoryList.size() > 0
                                && proMenuList.get(groupPosition).categoryList.get(0).brandList.size() > 0) {
                            proMenuList.get(groupPosition).categoryList.get(0).brandList.get(0).isSelect = true;
                        }

                        initScreenList(proMenuList.get(groupPosition).categoryList.get(0).brandList);
                    } else {
                        initScreenList(new ArrayList<GoodsManageClassRespEntity.DataBean.CategoryListBean.BrandListBean>());
                    }
                }

                // Returning false lets ExpandableListView toggle the group; the expand listener
                // then collapses all others.
                return false;
            }
        });
        ppListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

                // Tapping the child at the already selected position returns without reloading.
                // The check compares position only, which is enough because at most one group is
                // expanded and a new group starts at child 0.
                if (lastChildPosition == childPosition) {
                    return false;
                } else {
                    // A fast repeat tap returns false without changing the selection.
                    if (UiUtils.isFastDoubleClick()) {
                        return false;
                    }
                    // Selection moves to the tapped sub-category, all of its brands are
                    // unselected, and its first brand is marked. The strip is refilled before the
                    // product request, so the request uses the brandId already set here.
                    lastChildPosition = childPosition;
                    lastClickProsId = proMenuList.get(groupPosition).categoryList.get(childPosition).id;
                    goodsCateExpanableAdapter.setSelectedChildPosition(childPosition);
                    goodsCateExpanableAdapter.notifyDataSetChanged();

                    if (proMenuList.get(groupPosition).categoryList.get(childPosition).brandList != null) {
                        for (int i = 0; i < proMenuList.get(groupPosition).categoryList.get(childPosition).brandList.size(); i++) {
                            proMenuList.get(groupPosition).categoryList.get(childPosition).brandList.get(i).isSelect = false;
                        }
                    }


                    // brandId is set to the first brand of the tapped category, or cleared when
                    // that category has no brands.
                    if (proMenuList.get(groupPosition).categoryList.size() > 0
                            && proMenuList.get(groupPosition).categoryList.get(childPosition).brandList != null
                            && proMenuList.get(groupPosition).categoryList.get(childPosition).brandList.size() > 0){
                        proMenuList.get(groupPosition).categoryList.get(childPosition).brandList.get(0).isSelect = true;
                        brandId = proMenuList.get(groupPosition).categoryList.get(childPosition).brandList.get(0).brandId;
                    } else {
                        brandId = "";
                    }

                    initScreenList(proMenuList.get(groupPosition).categoryList.get(childPosition).brandList);

                    requestSpList(proMenuList.get(groupPosition).categoryList.get(childPosition).id);

                    // Returning true consumes the click, so the list does not handle it any
                    // further.
                    return true;
                }
            }
        });

        //恢复上次选中的分类：展开、滑动到该位置、请求商品列表和品牌列表
        if (TextUtils.isEmpty(lastGroupClickId)) {
            // Without a restored group, the first group becomes the current one.
            lastGroupClickId = proMenuList.get(0).id;
        }
        // Without a restored sub-category, the first sub-category of the current group is used for
        // the product request.
        if (TextUtils.isEmpty(lastClickProsId)){
            if (proMenuList.size() > 0 && proMenuList.get(lastGroupPosition).categoryList.size() > 0){
                lastClickProsId = proMenuList.get(lastGroupPosition).categoryList.get(0).id;
            }
        }
        // brandId is taken from the first brand of the restored sub-category; when there are no
        // brands, it keeps its current value ("" after a reset).
        if (proMenuList.get(lastGroupPosition).categoryList.get(lastChildPosition).brandList != null
                && proMenuList.get(lastGroupPosition).categoryList.size() > 0
                && proMenuList.get(lastGroupPosition).categoryList.get(lastChildPosition).brandList.size() > 0) {
            brandId = proMenuList.get(lastGroupPosition).categoryList.get(lastChildPosition).brandList.get(0).brandId;
        }

        // First fill of the brand strip; the isSelect flags are reset below, and the strip is then
        // filled again so the first brand shows as selected.
        initScreenList(proMenuList.get(lastGroupPosition).categoryList.get(lastChildPosition).brandList);

        goodsCateExpanableAdapter.setSelectedGroupPosition(lastGroupPosition);
        goodsCateExpanableAdapter.setSelectedChildPosition(lastChildPosition);
        // The group is expanded before scrollToPos runs, because that method counts the children
        // of expanded groups to find the flat row.
        ppListView.expandGroup(lastGroupPosition);
        scrollToPos(ppListView, lastGroupPosition, lastChildPosition);

        // Products load for the restored category, or for the default chosen above.
        requestSpList(lastClickProsId);
        if (proMenuList.get(lastGroupPosition).categoryList != null
                && proMenuList.get(lastGroupPosition).categoryList.size() > 0
                && proMenuList.get(lastGroupPosition).categoryList.get(lastChildPosition).brandList != null) {
            for (int i = 0; i < proMenuList.get(lastGroupPosition).categoryList.get(lastChildPosition).brandList.size(); i++) {
                proMenuList.get(lastGroupPosition).categoryList.get(lastChildPosition).brandList.get(i).isSelect = false;
            }

            if (proMenuList.get(lastGroupPosition).categoryList.size() > 0
                    && proMenuList.get(lastGroupPosition).categoryList.get(lastChildPosition).brandList.size() > 0) {
                proMenuList.get(lastGroupPosition).categoryList.get(lastChildPosition).brandList.get(0).isSelect = true;
            }

            initScreenList(proMenuList.get(lastGroupPosition).categoryList.get(lastChildPosition).brandList);
        } else {
            initScreenList(new ArrayList<GoodsManageClassRespEntity.DataBean.CategoryListBean.BrandListBean>());
        }

        // Keeps at most one group open by collapsing every other group whenever one expands.
        ppListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                int len = ppListView.getExpandableListAdapter().getGroupCount();
                for (int i = 0; i < len; i++) {
                    if (groupPosition != i) {
                        ppListView.collapseGroup(i);
                    }
                }
            }
        });

    }

    /**
     * Turns a group and child index into a flat list position. Each earlier group counts 1 row
     * plus its children if expanded, then 1 more row for the target group's header. For example,
     * with group 0 expanded with 3 children and group 1 collapsed, groupIndex 2 gives 1+3+1+1 = 6,
     * so child 0 of group 2 is at row 6.
     */
    private void scrollToPos(ExpandableListView expandableListView, int groupIndex, int childIndex) {
        int count = 0;
        //一级item的个数
        int groupNum = 0;
        //二级item的个数
        int childNum = 0;
        while (groupNum < groupIndex) {
            groupNum++;
            count++;
            if (expandableListView.isGroupExpanded(groupNum - 1)) {

                childNum = expandableListView.getExpandableListAdapter().getChildrenCount(groupNum - 1);
                count = count + childNum;//所有二级item的个数
            }
        }
        //膨胀开groupIndex后，再加上一个
        count++;

        //列表位移
        expandableListView.smoothScrollToPosition(count + childIndex);
    }

    /**
     * Puts the given brands into screenList and sets the product list's top margin for the brand
     * header: 50dp when brands exist, 0 when none. The bottom margin is 44dp when IS_SIGN is "1",
     * leaving room for the action button, and 0 otherwise.
     */
    private void initScreenList(List<GoodsManageClassRespEntity.DataBean.CategoryListBean.BrandListBean> brandList) {
        if (screenList.size() > 0) {
            screenList.clear();
        }
        if (brandList != null && brandList.size() > 0) {
            rootView.findViewById(R.id.header_screen_layout).setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams proListLayoutParams = (RelativeLayout.LayoutParams) spListView.getLayoutParams();
            if (TextUtils.equals("1",PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.IS_SIGN,"0"))) {
                proListLayoutParams.setMargins(0, DensityUtil.dip2px(getActivity(), 50), 0, DensityUtil.dip2px(getActivity(), 44));
            } else {
                proListLayoutParams.setMargins(0, DensityUtil.dip2px(getActivity(), 50), 0, 0);
            }
            spListView.setLayoutParams(proListLayoutParams);
            // screenList holds the same brand objects as proMenuList, so isSelect changes made in
            // the strip also show in the category data.
            screenList.addAll(brandList);
            // The list/grid switch is offered only with at least 3 brands, matching the check in
            // onClick.
            if (screenList.size() < 3){
                rootView.findViewById(R.id.change_rv_style_btn).setVisibility(View.GONE);
            }else{
                rootView.findViewById(R.id.change_rv_style_btn).setVisibility(View.VISIBLE);
            }
            initScreenAdapter();

        } else {
            rootView.findViewById(R.id.header_screen_layout).setVisibility(View.GONE);
            RelativeLayout.LayoutParams proListLayoutParams = (RelativeLayout.LayoutParams) spListView.getLayoutParams();
            if (TextUtils.equals("1",PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.IS_SIGN,"0"))) {
                proListLayoutParams.setMargins(0, 0, 0, DensityUtil.dip2px(getActivity(), 44));
            } else {
                proListLayoutParams.setMargins(0, 0, 0, 0);
            }
            spListView.setLayoutParams(proListLayoutParams);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //跳转搜索商品页
            case R.id.ll_click_to_search:
                // Search is always opened with stock management turned off.
                Intent intent = new Intent(getActivity(), SearchGoodsActivity.class);
                intent.putExtra("SEARCH_TYPE_KEY", "SEARCH_TYPE_VALUE_FROM_MANAGE");
                intent.putExtra("IS_GOODS_STOCK_MANAGE", false);   // 是否商品库存管理
                startActivity(intent);
                break;
            //提交库存或跳转商品库
            case R.id.tv_action_goto_goods_conduct:
                if (isGoodsStockManage) { // 是否商品库存管理
                    // 提交库存信息
                    requestStockEdit();
                } else{
                    // Uses request code 1001, the same code used for the detail screens.
                    startActivityForResult(new Intent(getActivity(), GoodsLibaryActivity.class),1001);
                }
                break;
            case R.id.tv_bg:
                // Returns the strip to the horizontal layout and hides the grid backdrop.
                linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
                screenRv.setLayoutManager(linearLayoutManager);
                isCrosswise = true;
                tv_bg.setVisibility(View.GONE);
                break;
            case R.id.change_rv_style_btn:
                if (screenList != null) {
                    // With fewer than 3 brands the tap does nothing. Otherwise it toggles between
                    // grid and horizontal layouts, then rebinds the adapter and scrolls back to
                    // the selected brand.
                    if (screenList.size() >= 3){
                        //在横向列表和网格之间切换
                        if (isCrosswise) {
                            screenRv.setLayoutManager(gridLayoutManager);
                            isCrosswise = false;
                            tv_bg.setVisibility(View.VISIBLE);
                        } else {
                            linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
                            screenRv.setLayoutManager(linearLayoutManager);
                            isCrosswise = true;
                            tv_bg.setVisibility(View.GONE);
                        }
                        initScreenAdapter();
                    }
                }
                break;
        }

    }

    // 编辑商品库存
    private void requestStockEdit() {
        // Collects only the products whose isEdited flag is set, sending each one's id and
        // inventory. The list is sent as a single JSON string in the goodsList parameter. If the
        // product list is empty or nothing was edited, a message is shown and no request is made.
        List<OdpGoodsStockUpdateReqBean> goodsList = new ArrayList<>();
        if (productList != null && productList.size() > 0) {
            for (int i = 0; i < productList.size(); i++) {   // 遍历, 筛选出编辑过的商品库存
                if (productList.get(i).isEdited) {
                    goodsList.add(new OdpGoodsStockUpdateReqBean(productList.get(i).id, productList.get(i).inventory));   // 商品id, 商品库存
                    Log.i("productList", productList.get(i).id + " | " + productList.get(i).inventory);
                }
            }
            if(goodsList.size() == 0) {
                UiUtils.showCrouton(getActivity(), "没有编辑过的商品");
                return;
            }

            setProgressShown(true);
            Map<String, String> map = new HashMap<>();
            map.put("userId", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.PLT_USER_ID, ""));
            // Gson turns the request beans into the JSON array string that the endpoint reads from
            // goodsList.
            map.put("goodsList", new Gson().toJson(goodsList));   // 商品id, 商品库存集合
            Call<BaseEntity> call = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiUpdateOdpGoodsStockNum.class).getCall(map);
            call.enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {
                @Override
                public void onApiSuccess(BaseEntity result) {
                    // Success only hides progress and shows a message; the product list is not
                    // reloaded.
                    setProgressShown(false);
                    UiUtils.showCrouton(getActivity(), "提交成功");
                }

                @Override
                public void onApiOrHttpFailure(String error) {
                    setProgressShown(false);
                    UiUtils.showCrouton(getActivity(), error);
                }
            });
        } else {
            UiUtils.showCrouton(getActivity(), "没有编辑过的商品");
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
     * Public entry point for changing the on/off-shelf filter. status should be ALL, ON or OFF. It
     * then resets and reloads like the refresh event, selecting the remembered group and
     * sub-category again by id.
     */
    public void refreshUpperAndLowerStatus(String status) {
        onShelfStatusTag = status;
        String proId = lastClickProsId;
        String groupId = lastGroupClickId;

        //重置各个状态后重新请求，并定位到记下的分类
        brandId = "";
        lastGroupClickId = null;
        lastClickProsId = null;
        lastChildPosition = 0;
        lastGroupPosition = 0;
        // Ids taken before the reset let requestBrandList find the same category in the newly
        // filtered tree.
        requestBrandList(proId, groupId);
    }
}

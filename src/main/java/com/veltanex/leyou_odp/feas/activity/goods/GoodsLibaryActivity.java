/*
 * Runs a goods-library import screen: a category tree on the left, a strip of brands above, and a
 * product list that the user picks items from to import. onCreate builds the views and calls
 * requestBrandList, which loads the tree and hands off to initBrandAdapter. initBrandAdapter
 * restores or picks a group and child, sets brandId and calls requestSpList, which loads products
 * filtered by category and brand. Group, child and brand clicks update the shared selection fields
 * (lastGroupPosition, lastChildPosition, lastGroupClickId, lastClickProsId, brandId) before each
 * product request. Confirming the import sends the selected items through requestGoodsConduct,
 * then reloads the tree while keeping the current selection.
 */
package com.veltanex.leyou_odp.feas.activity.goods;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;
import com.veltanex.leyou_odp.feas.adapter.GoodsLibCateExpananbleListAdapter;
import com.veltanex.leyou_odp.feas.adapter.goods.ProductListLibAdapter;
import com.veltanex.leyou_odp.feas.adapter.goods.ScreenMenuLibAdapter;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.network.retrofit.requst.GoodConductListItem;
import com.veltanex.leyou_odp.feas.network.retrofit.response.GoodsLibrayClassRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.GoodsLibrayProdRespEntity;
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
 * 商品库
 */
public class GoodsLibaryActivity extends BaseHttpActivity implements View.OnClickListener {

    /**
     * Left-hand tree. Groups are the entries of proMenuList and children are each group's
     * categoryList.
     */
    private ExpandableListView ppListView;
    /**
     * Product list. initScreenList resets its layout margins whenever the brand strip is shown or
     * hidden.
     */
    private RecyclerView spListView;
    /**
     * Category tree refilled by requestBrandList, with groups whose categoryList is null or empty
     * removed. The later get(0) calls on categoryList rely on that filtering.
     */
    private List<GoodsLibrayClassRespEntity.DataBean> proMenuList = new ArrayList<>();
    /**
     * Products from the last product response, cleared and refilled on each success.
     */
    private List<GoodsLibrayProdRespEntity.DataBean.ListBean> productList = new ArrayList<>();
    private GoodsLibCateExpananbleListAdapter goodsCateExpanableAdapter;
    /**
     * The two positions are indices into proMenuList and the chosen group's categoryList. The two
     * ids hold the same selection by value, so it can be found again after a reload, when indices
     * may shift.
     */
    private int lastGroupPosition;
    private int lastChildPosition;
    private String lastGroupClickId;
    private String lastClickProsId;
    private ProductListLibAdapter spAdapter;
    private RecyclerView screenRv;
    /**
     * The brand strip switches between these two layout managers: horizontal linear (the default)
     * and a 3-column grid.
     */
    private LinearLayoutManager linearLayoutManager;
    private GridLayoutManager gridLayoutManager;
    /**
     * Brands of the current child. It holds the same BrandListBean objects as proMenuList, so
     * isSelect changes made through either list show in both.
     */
    private List<GoodsLibrayClassRespEntity.DataBean.CategoryListBean.BrandListBean> screenList = new ArrayList<>();
    private ScreenMenuLibAdapter screenMenuAdapter;
    /**
     * Overlay shown only in grid mode. Tapping it returns the strip to horizontal.
     */
    private TextView tv_bg;
    /**
     * Brand filter sent with every product request. It is "" when the current child has no brands
     * and null until first set.
     */
    private String brandId;
    /**
     * True while the brand strip is horizontal. It starts true to match the layout manager set in
     * initViews.
     */
    private boolean isCrosswise = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_libary);
        // Subscribes to SearchPageOnShelfEvent. The matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        setActionBarTitle("导入商品");

        // Views and adapters must exist before any request callback touches them.
        initViews();
        // Null ids mean there is no earlier selection to restore, so initBrandAdapter falls back
        // to the first group and its first child.
        requestBrandList(null, null);
    }

    @Subscribe public void onEvent(SearchPageOnShelfEvent event) {
        // The ids are copied before the fields are cleared so the reload can find the same group
        // and child again. Positions go to 0 because the refetched tree may be ordered
        // differently. If no match is found, the cleared fields let initBrandAdapter fall back to
        // the first group.
        String categoryId = lastClickProsId;
        String lastGroupClickId = this.lastGroupClickId;
        this.lastGroupClickId = null;
        this.lastClickProsId = null;
        lastChildPosition = 0;
        lastGroupPosition = 0;
        requestBrandList(categoryId, lastGroupClickId);
    }

    /**
     * Loads the category tree for the stored user. The two ids are restored as the selection only
     * when both are non-empty.
     */
    private void requestBrandList(final String categoryIdSecondClass, final String categoryIdFirstClass) {
        setProgressShown(true);
        Map<String, String> params = new HashMap<>();
        String userId = PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.PLT_USER_ID, "");
        params.put("userId", userId);
        RetrfitUtil.getRetrfitInstance(getActivity())
                .create(API.ApiGoodsLibrayClassData.class)
                .getCall(params)
                .enqueue(new MyRetrfitCallback<GoodsLibrayClassRespEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(GoodsLibrayClassRespEntity data) {
                        setProgressShown(false);
                        if (proMenuList.size() > 0) {
                            proMenuList.clear();
                        }
                        GoodsLibrayClassRespEntity respBody = data;
                        proMenuList.addAll(respBody.data);
                        // i shrinks with each removal and j steps back so the element shifted into
                        // slot j is checked too. Example: [A(empty), B(empty), C] gives j=0 remove
                        // A, j=0 remove B, then C kept, with i ending at 1.
                        for (int i = proMenuList.size(), j = 0; j < i; j++) {//去除分类数据为全空的一级分类
                            if (proMenuList.get(j).categoryList == null ||
                                    proMenuList.get(j).categoryList.size() == 0) {
                                proMenuList.remove(j);
                                j--;
                                i--;
                            }
                        }
                        // An empty tree after filtering shows the no-data hint, and
                        // initBrandAdapter is not called.
                        if (proMenuList == null || proMenuList.size() == 0) {
                            findViewById(R.id.no_data_hint_layout).setVisibility(View.VISIBLE);
                        } else {
                            // The group is matched by first-class id, then the child within it. If
                            // the child id is not found, lastChildPosition and lastClickProsId
                            // keep the values the caller left, which are 0 and null from both
                            // reload paths.
                            if (!TextUtils.isEmpty(categoryIdSecondClass) && !TextUtils.isEmpty(categoryIdFirstClass)) {
                                for (int i = 0; i < proMenuList.size(); i++) {
                                    if (TextUtils.equals(proMenuList.get(i).id, categoryIdFirstClass)) {
                                        lastGroupClickId = proMenuList.get(i).id;
                                        lastGroupPosition = i;
                                        List<GoodsLibrayClassRespEntity.DataBean.CategoryListBean> list = proMenuList.get(i).categoryList;
                                        for (int j = 0; j < list.size(); j++) {
                                            if (TextUtils.equals(list.get(j).id, categoryIdSecondClass)) {
                                                lastClickProsId = list.get(j).id;
                                                lastChildPosition = j;
                                            }
                                        }
                                    }
                                }
                            }
                            initBrandAdapter();
                        }
                    }

                    @Override
                    public void onApiOrHttpFailure(String msg) {
                        // On failure the tree and selection fields stay as they were.
                        setProgressShown(false);
                        UiUtils.showCrouton(getActivity(), msg);
                    }
                });
    }

    /**
     * Needs a non-empty proMenuList. The only caller runs it after the empty case is handled. A
     * new adapter and new listeners are built on every reload.
     */
    private void initBrandAdapter() {
        goodsCateExpanableAdapter = new GoodsLibCateExpananbleListAdapter(getActivity(), proMenuList);
        ppListView.setAdapter(goodsCateExpanableAdapter);
        ppListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

                // Clicking the already-selected group only re-applies the highlight. It keeps the
                // child selection and sends no product request.
                if (TextUtils.equals(lastGroupClickId, proMenuList.get(groupPosition).id)) {
                    lastGroupClickId = proMenuList.get(groupPosition).id;
                    lastGroupPosition = groupPosition;
                    goodsCateExpanableAdapter.setSelectedGroupPosition(groupPosition);
                    goodsCateExpanableAdapter.setSelectedChildPosition(lastChildPosition);
                    goodsCateExpanableAdapter.notifyDataSetChanged();
                } else {
                    // A different group selects its first child. brandId becomes that child's
                    // first brand id, or "" if it has no brands.
                    lastGroupPosition = groupPosition;
                    lastChildPosition = 0;
                    lastGroupClickId = proMenuList.get(groupPosition).id;
                    goodsCateExpanableAdapter.setSelectedGroupPosition(groupPosition);
                    goodsCateExpanableAdapter.setSelectedChildPosition(0);
                    goodsCateExpanableAdapter.notifyDataSetChanged();

                    if (proMenuList.get(groupPosition).categoryList != null && proMenuList.get(groupPosition).categoryList.size() > 0) {
                        lastClickProsId = proMenuList.get(groupPosition).categoryList.get(0).id;
                        if (proMenuList.get(groupPosition).categoryList.size() > 0
                                && proMenuList.get(groupPosition).categoryList.get(0).brandList != null
                                && proMenuList.get(groupPosition).categoryList.get(0).brandList.size() > 0) {
                            brandId = proMenuList.get(groupPosition).categoryList.get(0).brandList.get(0).id;
                        } else {
                            brandId = "";
                        }
                    } else {
                        lastClickProsId = "";
                        brandId = "";
                    }
                    // Sent after brandId is set, so the request filters by the new child's first
                    // brand.
                    requestSpList(proMenuList.get(groupPosition).categoryList.get(0).id);

                    //关于二级分类右侧第一个品牌设为选中状态，其余一定为非选中状态
                    if (proMenuList.get(groupPosition).categoryList != null && proMenuList.get(groupPosition).categoryList.size() > 0 &&
                            proMenuList.get(groupPosition).categoryList.get(0).brandList != null && proMenuList.get(groupPosition).categoryList.get(0).brandList.size() > 0) {
                        for (int i = 0; i < proMenuList.get(groupPosition).categoryList.get(0).brandList.size(); i++) {
                            proMenuList.get(groupPosition).categoryList.get(0).brandList.get(i).isSelect = false;
                        }

                        if (proMenuList.get(groupPosition).categoryList.size() > 0 && proMenuList.get(groupPosition).categoryList.get(0).brandList.size() > 0) {
                            proMenuList.get(groupPosition).categoryList.get(0).brandList.get(0).isSelect = true;
                        }

                        // Passes the same brand list whose flags were just reset, so the strip
                        // highlights the first brand.
                        initScreenList(proMenuList.get(groupPosition).categoryList.get(0).brandList);
                    } else {
                        initScreenList(new ArrayList<GoodsLibrayClassRespEntity.DataBean.CategoryListBean.BrandListBean>());
                    }
                }
                // Returning false lets ExpandableListView expand or collapse the group as usual.
                return false;//传递回的值，为true屏蔽默认指示器，反之为反之。
            }
        });
        ppListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Clicking the child at the currently selected index does nothing. Rapid repeat
                // taps are dropped too.
                if (lastChildPosition == childPosition) return false;
                if (UiUtils.isFastDoubleClick()) return false;
                lastChildPosition = childPosition;
                lastClickProsId = proMenuList.get(groupPosition).categoryList.get(childPosition).id;
                goodsCateExpanableAdapter.setSelectedChildPosition(childPosition);
                goodsCateExpanableAdapter.notifyDataSetChanged();

                //切换三级分类时，将该三级分类的品牌集合第一个设为选中，其余一定为非选中状态
                if (proMenuList.get(groupPosition).categoryList.get(childPosition).brandList != null) {
                    for (int i = 0; i < proMenuList.get(groupPosition).categoryList.get(childPosition).brandList.size(); i++) {
                        proMenuList.get(groupPosition).categoryList.get(childPosition).brandList.get(i).isSelect = false;
                    }
                }

                if (proMenuList.get(groupPosition).categoryList.size() > 0
                        && proMenuList.get(groupPosition).categoryList.get(childPosition).brandList != null && proMenuList.get(groupPosition).categoryList.get(childPosition).brandList.size() > 0) {
                    proMenuList.get(groupPosition).categoryList.get(childPosition).brandList.get(0).isSelect = true;
                    // brandId is set to the new child's first brand. When the child has none, it is
                    // cleared before the next product request.
                    brandId = proMenuList.get(groupPosition).categoryList.get(childPosition).brandList.get(0).id;
                } else {
                    brandId = "";
                }

                // brandId is already updated here, so the request below uses the new child's
                // brand.
                initScreenList(proMenuList.get(groupPosition).categoryList.get(childPosition).brandList);
                requestSpList(proMenuList.get(groupPosition).categoryList.get(childPosition).id);
                return true;//true 表示已处理点击
            }
        });
        //刷新时恢复上次的组位置
        if (TextUtils.isEmpty(lastGroupClickId)) {
            // With no id to restore, the first group becomes the selected group.
            lastGroupClickId = proMenuList.get(0).id;
        }
        //刷新时恢复最后一次点击的三级列表数据
        if (TextUtils.isEmpty(lastClickProsId) && proMenuList.size() > 0 && proMenuList.get(lastGroupPosition).categoryList.size() > 0) {
            lastClickProsId = proMenuList.get(lastGroupPosition).categoryList.get(0).id;
        }

        //初次加载数据时动态赋值brandId
        if (proMenuList.get(lastGroupPosition).categoryList.get(lastChildPosition).brandList != null && proMenuList.get(lastGroupPosition).categoryList.size() > 0
                && proMenuList.get(lastGroupPosition).categoryList.get(lastChildPosition).brandList.size() > 0) {
            brandId = proMenuList.get(lastGroupPosition).categoryList.get(lastChildPosition).brandList.get(0).id;
        } else {
            brandId = "";
        }
        //初次初始化品牌列表
        initScreenList(proMenuList.get(0).categoryList.get(0).brandList);
        //请求刷新商品数据接口
        goodsCateExpanableAdapter.setSelectedGroupPosition(lastGroupPosition);
        goodsCateExpanableAdapter.setSelectedChildPosition(lastChildPosition);
        ppListView.expandGroup(lastGroupPosition);
        // The product request goes out before brandId is replaced. It uses the brandId set just
        // above for the restored category.
        requestSpList(lastClickProsId);

        //关于二级分类右侧第一个品牌设为选中状态，其余一定为非选中状态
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
            initScreenList(new ArrayList<GoodsLibrayClassRespEntity.DataBean.CategoryListBean.BrandListBean>());
        }
        // Keeps at most one group open by collapsing every other group whenever one expands.
        ppListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                int count = ppListView.getExpandableListAdapter().getGroupCount();
                for (int i = 0; i < count; i++) {
                    if (groupPosition != i) {
                        ppListView.collapseGroup(i);
                    }
                }
            }
        });
    }

    /**
     * Empties screenList first, then either shows the strip with the given brands or hides it. The
     * given list is copied by reference, not used directly.
     */
    private void initScreenList(List<GoodsLibrayClassRespEntity.DataBean.CategoryListBean.BrandListBean> currentBrandList) {//每次初始化品牌集合
        if (screenList.size() > 0) {
            screenList.clear();
        }
        if (currentBrandList != null && currentBrandList.size() > 0) {//当前品牌集合大小大于0
            findViewById(R.id.header_screen_layout).setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams relativeParam = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            // Top margin of 50dp makes room for the brand strip. The 44dp bottom margin is kept in
            // both branches.
            relativeParam.setMargins(0, DensityUtil.dip2px(this, 50), 0, DensityUtil.dip2px(this, 44));
            spListView.setLayoutParams(relativeParam);
            screenList.addAll(currentBrandList);

            // The layout-toggle button appears only with 3 or more brands, the same threshold
            // onClick checks. Example: 2 brands hides it, 3 shows it.
            if (screenList.size() < 3) {
                findViewById(R.id.change_rv_style_btn).setVisibility(View.GONE);
            } else {
                findViewById(R.id.change_rv_style_btn).setVisibility(View.VISIBLE);
            }
            //初始化开始规格(品牌)
            initScreenAdapter();
        } else {
            // With no brands, the strip's adapter is not refreshed, but the strip is hidden and
            // the product list moves up to the top.
            findViewById(R.id.header_screen_layout).setVisibility(View.GONE);
            RelativeLayout.LayoutParams relativeParam = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            relativeParam.setMargins(0, 0, 0, DensityUtil.dip2px(this, 44));
            spListView.setLayoutParams(relativeParam);
        }
    }

    private void initViews() {
        ppListView = (ExpandableListView) findViewById(R.id.expand_list);
        spListView = (RecyclerView) findViewById(R.id.product_list_view);
        screenRv = (RecyclerView) findViewById(R.id.screen_list_view);
        // Grid used when the brand strip is expanded to 3 columns.
        gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        screenRv.setLayoutManager(linearLayoutManager);

        tv_bg = (TextView) findViewById(R.id.tv_bg);
        spListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter is built on productList. Later updates go through replaceData in
        // initProductAdapter.
        spAdapter = new ProductListLibAdapter(this, productList);
        spListView.setAdapter(spAdapter);
        screenMenuAdapter = new ScreenMenuLibAdapter(getActivity());
        screenRv.setAdapter(screenMenuAdapter);
        findViewById(R.id.tv_confirm_goods_conduct).setOnClickListener(this);
        findViewById(R.id.change_rv_style_btn).setOnClickListener(this);
        tv_bg.setOnClickListener(this);
        findViewById(R.id.ll_click_to_search).setOnClickListener(this);
    }


    /**
     * Rebinds the strip to screenList and re-registers the click listener. It is called on every
     * brand-list change and every layout toggle.
     */
    private void initScreenAdapter() {
        if (screenList != null) {
            screenMenuAdapter.replaceData(screenList);
        }
        screenMenuAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (UiUtils.isFastDoubleClick()) return;

                // Brands are compared by id, so every brand except the clicked one is cleared. The
                // clicked one becomes the sole selection and the new brandId.
                for (int i = 0; i < screenList.size(); i++) {
                    if (!TextUtils.equals(screenList.get(i).id, screenList.get(position).id)) {
                        screenList.get(i).isSelect = false;
                    }
                }
                screenList.get(position).isSelect = true;
                brandId = screenList.get(position).id;
                screenMenuAdapter.notifyDataSetChanged();

                // Products are refetched for the current child with the new brand.
                requestSpList(lastClickProsId);
            }
        });

        // Scrolls to the first selected brand so it stays visible after rebinding or after the
        // layout switch.
        for (int i = 0; i < screenList.size(); i++) {//控制选中项始终可见
            if (screenList.get(i).isSelect) {
                screenRv.scrollToPosition(i);
                break;
            }
        }
    }

    /**
     * Sends the given category id with the current brandId field. Callers must set brandId before
     * calling.
     */
    private void requestSpList(String categoryIdLastClass) {
        setProgressShown(true);
        Map<String, String> params = new HashMap<>();
        params.put("userId", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.PLT_USER_ID, ""));
        params.put("categoryId", categoryIdLastClass);//该参数为三级分类的ID
        params.put("brandId", brandId);//该参数为品牌的ID
        RetrfitUtil.getRetrfitInstance(getActivity())
                .create(API.ApiGoodsLibrayProductData.class)
                .getCall(params)
                .enqueue(new MyRetrfitCallback<GoodsLibrayProdRespEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(GoodsLibrayProdRespEntity data) {
                        setProgressShown(false);
                        // Replaces the products outright, so results from the previous category or
                        // brand do not linger.
                        productList.clear();
                        productList.addAll(data.data.list);
                        // The hint here depends on the category tree. initProductAdapter then
                        // decides by whether the product list is empty.
                        if (proMenuList == null || proMenuList.size() == 0) {
                            findViewById(R.id.no_data_hint_layout).setVisibility(View.VISIBLE);
                        } else {
                            initProductAdapter();
                        }
                    }

                    @Override
                    public void onApiOrHttpFailure(String msg) {
                        setProgressShown(false);
                        UiUtils.showCrouton(getActivity(), msg);
                    }
                });
    }

    /**
     * Both branches push productList into the adapter. Only the no-data hint depends on whether it
     * has items.
     */
    private void initProductAdapter() {
        if (productList != null && productList.size() > 0) {
            findViewById(R.id.no_data_hint_layout).setVisibility(View.GONE);
            spAdapter.replaceData(productList);
        } else {
            spAdapter.replaceData(productList);
            findViewById(R.id.no_data_hint_layout).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.change_rv_style_btn://点击增加切换规格显示方式功能
                // Toggles the strip between horizontal and grid only when there are 3 or more
                // brands. Grid mode shows the tv_bg overlay.
                if (screenList != null && screenList.size() >= 3) {
                    if (isCrosswise) {//需要切换成纵向
                        screenRv.setLayoutManager(gridLayoutManager);
                        isCrosswise = false;
                        tv_bg.setVisibility(View.VISIBLE);
                    } else {//需要切换成横向
                        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                        screenRv.setLayoutManager(linearLayoutManager);
                        isCrosswise = true;
                        tv_bg.setVisibility(View.GONE);
                    }
                    // Rebinding after the layout-manager swap keeps the selected brand scrolled
                    // into view.
                    initScreenAdapter();//初始化规格列表数据
                }
                break;
            case R.id.ll_click_to_search:
                Intent intent = new Intent(GoodsLibaryActivity.this, SearchGoodsActivity.class);
                // Tells SearchGoodsActivity that the search was opened from this library screen.
                intent.putExtra("SEARCH_TYPE_KEY", "SEARCH_TYPE_VALUE_FROM_LIB");
                startActivity(intent);
                break;
            case R.id.tv_bg:
                // Returns to horizontal without rebinding the strip adapter.
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                screenRv.setLayoutManager(linearLayoutManager);
                isCrosswise = true;
                tv_bg.setVisibility(View.GONE);
                break;
            case R.id.tv_confirm_goods_conduct:
                //先根据checkbox 是否选中做选择
                final List<GoodConductListItem> result = new ArrayList<>();
                List<GoodsLibrayProdRespEntity.DataBean.ListBean> data = spAdapter.getData();
                // Set to false when any selected item has an empty or zero-like price.
                boolean oddpPriceValid = true;
                for (int i = 0; i < data.size(); i++) {
                    GoodConductListItem item = new GoodConductListItem();
                    item.categoryName = data.get(i).categoryName;
                    item.gmId = data.get(i).gmId;
                    item.price = data.get(i).odpPrice;
                    // Only the selected products are checked here. Only these exact zero
                    // spellings are caught, so a value such as "0.000" passes.
                    if (data.get(i).boolSelect && (TextUtils.isEmpty(data.get(i).odpPrice) || TextUtils.equals(data.get(i).odpPrice, "0") ||
                            TextUtils.equals(data.get(i).odpPrice, "0.0") ||
                            TextUtils.equals(data.get(i).odpPrice, "0.") ||
                            TextUtils.equals(data.get(i).odpPrice, "0.00"))) {
                        oddpPriceValid = false;
                    }
                    if (data.get(i).boolSelect) {
                        result.add(item);
                    }
                }
                //验证是否选择了商品
                if (result.size() == 0) {
                    UiUtils.showCrouton(getActivity(), "请选择导入商品");
                    return;
                }

                //验证零售价
                if (!oddpPriceValid) {
                    UiUtils.showCrouton(getActivity(), "建议零售价不能为空或0");
                    return;
                }

                // The count comes from the selected items. Example: 3 selected puts 3 in the
                // prompt. The first listener passed sends "DOWN" and the second sends "UP".
                UiUtils.showDialogGoodsConduct(this,
                        "您将导入" + result.size() + "条商品，是否使用默认商品库存和起订量直接将商品上架？",
                    new View.OnClickListener(){

                    @Override
                    public void onClick(View v) {
                        requestGoodsConduct("DOWN", result);
                    }
                }, new View.OnClickListener(){

                    @Override
                    public void onClick(View v) {
                        requestGoodsConduct("UP", result);
                    }
                });
                break;

        }
    }

    /**
     * Posts the chosen items as a Gson JSON array in "goods", with the status and isSelf "1". A
     * failure shows the message and leaves the screen state unchanged.
     */
    private void requestGoodsConduct(String status, List<GoodConductListItem> result) {
        setProgressShown(true);
        Map<String, String> params = new HashMap<>();
        String userId = PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.PLT_USER_ID, "");
        params.put("userId", userId);
        params.put("goods", new Gson().toJson(result));
        params.put("status", status);
        params.put("isSelf", "1");
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiGoodsConductAction.class)
                .getCall(params)
                .enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(BaseEntity data) {
                        setProgressShown(false);
                        UiUtils.showCrouton(getActivity(), "导入成功");
                        // Same reload as onEvent. The ids are captured, then the fields are
                        // cleared so the refetched tree reselects the current group and child.
                        String categoryIdSecondClass = lastClickProsId;
                        String lastGroupClickId = GoodsLibaryActivity.this.lastGroupClickId;
                        GoodsLibaryActivity.this.lastGroupClickId = null;
                        GoodsLibaryActivity.this.lastClickProsId = null;
                        lastChildPosition = 0;
                        lastGroupPosition = 0;
                        requestBrandList(categoryIdSecondClass, lastGroupClickId);
                        // EventBus delivers by event type, so this String event reaches String
                        // subscribers and not this activity's SearchPageOnShelfEvent handler.
                        EventBus.getDefault().post("GoodsManageActivity_REFRESH_CURRENT_CATEGORY");
                    }

                    @Override
                    public void onApiOrHttpFailure(String msg) {
                        setProgressShown(false);
                        UiUtils.showCrouton(getActivity(), msg);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so events stop reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only receiving this event matters to this activity. Its string field is never read here; it
     * just triggers a reload that keeps the selection.
     */
    public static class SearchPageOnShelfEvent{
        public String string;
    }
}

/*
 * Runs a product-picking screen: a group and category menu on one side, a product list, a brand
 * filter bar and a cart summary with an expandable panel of cart items. Loading is a chain of
 * asynchronous requests: requestBrandList fills proMenuList, initBrandAdapter picks the current
 * group and category, and requestSpList fetches products using the shared selection fields
 * (lastGroupPosition, lastGroupClickId, lastClickProsId, brandId, goodsType, orderByStr). Quantity
 * changes from the product rows, the number dialog or the cart panel all go through
 * requestAddCart. On success, requestAddCart patches the matching row in place using plPosition.
 * Submitting reloads the cart, rebuilds colaGoodsList, fetches a nonce, and requestOrderInialData
 * finally opens the order form with the server's result.
 */
package com.veltanex.leyou_odp.feas.open_register.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;
import com.veltanex.leyou_odp.feas.event.NumberProductEvent;
import com.veltanex.leyou_odp.feas.event.NumberShoppingCartChangeAmountEvent;
import com.veltanex.leyou_odp.feas.listener.BizCallbackAddCar;
import com.veltanex.leyou_odp.feas.listener.ChangeGoodsNumListener;
import com.veltanex.leyou_odp.feas.manager.StockChangeHelp;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallbackToCode;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.network.retrofit.bean.ShoppingCartProEvent;
import com.veltanex.leyou_odp.feas.network.retrofit.response.AddNumToCodeEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.BrandListEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.FanXingEntity;
import com.veltanex.leyou_odp.feas.open_register.adapter.BrandListAdapter;
import com.veltanex.leyou_odp.feas.open_register.adapter.GoodsAdapter;
import com.veltanex.leyou_odp.feas.open_register.adapter.ScreenMenuAdapter;
import com.veltanex.leyou_odp.feas.open_register.adapter.SelectedProductAdapter;
import com.veltanex.leyou_odp.feas.response.BaseEntity;
import com.veltanex.leyou_odp.feas.response.CartNumEntity;
import com.veltanex.leyou_odp.feas.response.CartProductListEntity;
import com.veltanex.leyou_odp.feas.response.FillOrderEntity;
import com.veltanex.leyou_odp.feas.response.ProductListEntity;
import com.veltanex.leyou_odp.feas.tools.BizUtil;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

/**
 * 商品列表(开户 接口)
 */
public class GoodsListActivity extends BaseHttpActivity {

    /**
     * Sort toggle; it is visible only when the selected group's isSort equals "1".
     */
    private ImageView ivOrderby;
    /**
     * Group and category menu. Groups expand and collapse; child rows are categories of the group.
     */
    private ExpandableListView ppListView;
    private RecyclerView spListView;
    /**
     * Overlay shown while the filter bar is in grid mode. Tapping it returns the bar to a single
     * horizontal row.
     */
    private TextView tv_bg;
    private LinearLayout selectedProductClickLayout;
    private LinearLayout selectedProductNumLayout;
    private LinearLayout selectedProductListLayout;//已选商品列表总布局，控制显示隐藏
    private TextView tvSelectedProductNum;//已选商品数量
    private TextView tvSubmit;//选购完毕
    private TextView selectedProductType;//已选商品、可乐开户
    private TextView clearSelectProduct;//清除已选商品
    private RecyclerView selectedProductList;//已选商品recycleview adapter

    /**
     * Handled by onEvent(String), which re-queries products for the current selection.
     */
    public static final String REFRESH_PRO_LIST = "refresh_pro_list";
    /**
     * Handled by onEvent(String), which closes this activity.
     */
    public static final String ACTIVITY_FINISH = "goods_activity_finish";
    /**
     * Intent extra key under which colaGoodsList is handed to FillOrderToDSSActivity.
     */
    public static final String COLA_GOODS = "cola_goods";
    /**
     * Built by getCheckColaList with one entry per id in each cart item's idList, each carrying
     * that item's num. Sent as JSON in the order request.
     */
    private List<ShoppingCartProEvent> colaGoodsList;   //商品列表

    /**
     * Groups from the brand-list response. It is cleared and refilled on each response rather than
     * replaced, and its indexes are what lastGroupPosition points into.
     */
    private final List<BrandListEntity.BrandList> proMenuList = new ArrayList<>();
    private BrandListAdapter ppAdapter;
    private GoodsAdapter spAdapter;
    /**
     * Passed to the product adapter through setPpId each time initGoodsAdapter runs.
     */
    private String brandType = "ACT";
    /**
     * Id of the selected group. It is used as the product query's category id for "ACT" and "NEW"
     * groups.
     */
    private String lastGroupClickId;
    /**
     * Id of the selected category for other group types. It is used for their product queries and
     * for refreshes after cart-panel changes.
     */
    private String lastClickProsId = "";
    /**
     * Index of the selected group. requestSpList reads the group's type from it, so it must be
     * updated before that call.
     */
    private int lastGroupPosition = 0;
    /**
     * Selected child within the current group. It is reset to 0 whenever a different group is
     * chosen.
     */
    private int lastChildPosition;
    /**
     * True when the latest quantity change came from the cart panel. requestAddCart then patches
     * colaList instead of productList.
     */
    private boolean isCartList;
    private int plNum;//点击改变商品数量时，商品数量
    private int plPosition;//点击改变商品数量时，商品列表位置
    /**
     * Brand filter sent as brandId. It is set from the first brand of the chosen group or
     * category, or from a filter-bar tap.
     */
    private String brandId;
    /**
     * Latest product response. Rows are edited in place by quantity changes and
     * NumberProductEvent.
     */
    private List<ProductListEntity.ProductList> productList;
    private SelectedProductAdapter selectedProductAdapter;
    /**
     * Cart items from the latest cart response. It stays null until one arrives.
     */
    List<ProductListEntity.ProductList> colaList;//可乐商品列表
    /**
     * Row of productList that a NumberProductEvent updates.
     */
    private int clickPosition;
    /**
     * Set by the submit button. The next cart response then starts the nonce request.
     */
    private boolean submitAfterCartList;

    /**
     * Filter bar. It switches between the horizontal linear manager and the three-column grid
     * manager.
     */
    private RecyclerView screenRv;
    /**
     * Copy of the brand entries currently shown in the filter bar. It is refilled by
     * initScreenList and never replaced.
     */
    private List<BrandListEntity.BrandListProductName> screenList = new ArrayList<>();
    private ScreenMenuAdapter screenMenuAdapter;
    private GridLayoutManager gridLayoutManager;
    private LinearLayoutManager linearLayoutManager;
    private boolean isCrosswise = true;//是否横向 默认true  横向
    private ImageButton change_rv_style_btn;
    private LinearLayout llSearch;
    /**
     * "ACT", "NEW", another group type, or "" when a group has no categories. Only "ACT" and "NEW"
     * make re-queries use lastGroupClickId instead of lastClickProsId.
     */
    private String goodsType = "ACT";//默认是活动商品
    /**
     * Running cart total. It is set absolutely by requestCartListNum, then shifted by deltas from
     * NumberShoppingCartChangeAmountEvent.
     */
    private int cartNumber;//已选商品数量

    /**
     * Sent as orderBy and flipped between "ASC" and "DESC" by the sort toggle.
     */
    private String orderByStr = "ASC";//升序 DESC 降序

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_category);
        // Registered before any request starts, so events posted while the first loads are in
        // flight still reach the subscribers below.
        EventBus.getDefault().register(this);//注册
        setActionBarTitle("选择商品");
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate. Without it the bus would keep delivering to a
        // destroyed activity.
        EventBus.getDefault().unregister(this);//解注册
    }

    protected void initView() {
        ivOrderby = findViewById(R.id.iv_orderby);
        ppListView = findViewById(R.id.expand_list);
        spListView = findViewById(R.id.product_list_view);
        tv_bg = findViewById(R.id.tv_bg);

        selectedProductClickLayout = findViewById(R.id.selected_product_num_click_layout);
        selectedProductNumLayout = findViewById(R.id.selected_product_num_layout);
        selectedProductListLayout = findViewById(R.id.selected_product_list_layout);
        tvSelectedProductNum = findViewById(R.id.selected_product_num_tv);
        tvSubmit = findViewById(R.id.selected_product_submit);
        selectedProductType = findViewById(R.id.selected_product_type);
        clearSelectProduct = findViewById(R.id.selected_product_clear);
        selectedProductList = findViewById(R.id.selected_product_list);
        selectedProductList.setLayoutManager(new LinearLayoutManager(getActivity()));
        change_rv_style_btn = findViewById(R.id.change_rv_style_btn);
        // Grid used when the filter bar is expanded: three entries per row.
        gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        screenRv = findViewById(R.id.screen_list_view);
        screenRv.setLayoutManager(linearLayoutManager);
        llSearch = findViewById(R.id.ll_click_to_search);
        //商品列表
        spListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Created before any data arrives, so requestSpList can clear it with replaceData even if
        // initGoodsAdapter has never run.
        spAdapter = new GoodsAdapter(this);//创建适配器
        spListView.setAdapter(spAdapter);
        screenMenuAdapter = new ScreenMenuAdapter(getActivity());//创建适配器
        screenRv.setAdapter(screenMenuAdapter);
        //改变list展示的方式
        change_rv_style_btn.setOnClickListener(new ViewClick());
        tv_bg.setOnClickListener(new ViewClick());
        llSearch.setOnClickListener(new ViewClick());
        // Flips the order and icon together, then reloads with the id that matches the current
        // group type.
        ivOrderby.setOnClickListener(v -> {
            //正序 倒序
            if (TextUtils.equals(orderByStr, "ASC")) {
                orderByStr = "DESC";
                ivOrderby.setImageResource(R.drawable.icon_orderby_desc);
            } else {
                orderByStr = "ASC";
                ivOrderby.setImageResource(R.drawable.icon_orderby_asc);
            }
            // Re-query with the new order. The currently selected group or category is kept.
            if (goodsType.equals("ACT") || goodsType.equals("NEW")) {
                requestSpList(lastGroupClickId);
            } else {
                requestSpList(lastClickProsId);
            }
        });

        // Opening the cart panel always reloads the cart, so it shows the server's current items
        // rather than cached ones.
        selectedProductClickLayout.setOnClickListener(v -> {
            if (selectedProductListLayout.getVisibility() == View.VISIBLE) {
                selectedProductListLayout.setVisibility(View.GONE);
            } else {
                selectedProductListLayout.setVisibility(View.VISIBLE);
                requestCartList();
            }
        });
        // Deletion only happens on the confirming right-hand button; the left button does nothing.
        clearSelectProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiUtils.showDialogTwoBtnCallBack(GoodsListActivity.this, "确认要删除商品吗？", "确定", "取消", new UiUtils.UiUtilsTwoBtnUpdateCallback() {
                    @Override
                    public void rightClickListener() {
                        requestCartListDel();
                    }

                    @Override
                    public void leftClickListener() {

                    }
                });
            }
        });
        //获取品牌名字菜单列表，并初始化 adapter
        requestBrandList();

        selectedProductAdapter = new SelectedProductAdapter(this);
        selectedProductList.setAdapter(selectedProductAdapter);
        // Each tap sets the flag and reloads the cart, so the order uses cart contents fetched
        // after the tap.
        tvSubmit.setOnClickListener((v) -> {
            // Every tap fetches the cart again. The nonce request starts once the fresh list has
            // been built, and the order request itself is started by GoodsListNonceCallback.
            submitAfterCartList = true;
            requestCartList();
        });
    }

    /**
     * 由购物车列表生成提交用的商品列表
     */
    private void getCheckColaList() {//前面需要请求一下购物车列表   colaList集合
        // Starts from an empty list on every call. For example, items A (num "3", ids a1, a2) and
        // B (num "1", id b1) yield three entries: a1 with 3, a2 with 3, b1 with 1.
        colaGoodsList = new ArrayList<>();
        if (colaList == null) {
            // With no cart loaded yet, it fetches one. That response's success callback calls this
            // method again with colaList set.
            requestCartList();
        } else {
            for (int i = 0; i < colaList.size(); i++) {
                for (int j = 0; j < colaList.get(i).idList.size(); j++) {
                    ShoppingCartProEvent event = new ShoppingCartProEvent();
                    event.setAmount(colaList.get(i).num);
                    event.setGoodsId(colaList.get(i).idList.get(j));
                    colaGoodsList.add(event);
                }
            }
        }
    }

    @Subscribe
    public void onEvent(String eventName) {
        // Both checks run on every String event. Other names fall through with no effect.
        if (eventName.equals(ACTIVITY_FINISH)) {
            finish();
        }
        //刷新商品列表
        if (eventName.equals(REFRESH_PRO_LIST)) {
            if (goodsType.equals("ACT") || goodsType.equals("NEW")) {
                requestSpList(lastGroupClickId);
            } else {
                requestSpList(lastClickProsId);
            }
        }
    }

    @Subscribe
    public void onEvent(NumberShoppingCartChangeAmountEvent event) {
        // The summary layout is shown even if the new total is zero or negative.
        cartNumber = cartNumber + event.getNumber();//这里是增量, 增量正负
        selectedProductNumLayout.setVisibility(View.VISIBLE);
        tvSelectedProductNum.setText("共" + cartNumber + "件");
    }

    @Subscribe
    public void onEvent(NumberProductEvent event) {
        // Ignored until a non-empty product list has loaded, since clickPosition would have
        // nothing to index.
        if (productList == null || productList.size() == 0) {
            Log.i("onEvent", "event NumberProductEvent escape");

        } else {
            // Overwrites the row's quantity with the event's absolute number, unlike the delta
            // applied in the cart-total handler.
            productList.get(clickPosition).num = String.valueOf(event.getNumber());  //这里是直接数量
            spAdapter.notifyItemChanged(clickPosition);
        }
    }

    /**
     * 获取选中的商品列表
     */
    private void requestCartList() {
        // Every request here sends the customer and small ids from preferences, defaulting to ""
        // when unset.
        Map<String, String> businessParams = new HashMap<>();
        businessParams.put("customerId", PreferenceSettings.getSettingString(GoodsListActivity.this,
                PreferenceSettings.SettingsField.CUSTOMER_ID, ""));
        businessParams.put("smallId", PreferenceSettings.getSettingString(GoodsListActivity.this,
                PreferenceSettings.SettingsField.SMALL_CODE, ""));

        // 1. 根据业务，创建对应接口
        API.ApiGetCartList service = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiGetCartList.class);
        // 2. 使用接口方法，创建 Call 对象
        Call<CartProductListEntity> cartProductListEntityCall = service.getCall(businessParams);
        // 3. 执行后台网络请求
        cartProductListEntityCall.enqueue(new MyRetrfitCallback<CartProductListEntity>(getActivity()) {
            @Override
            public void onApiSuccess(CartProductListEntity model) {
                // colaGoodsList is rebuilt from this response before the nonce step, so the order
                // carries exactly these items.
                colaList = model.data.cartList;
                getCheckColaList();
                initCartList(model.data.cartList);//这里是可乐购物车集合
                if (submitAfterCartList) {
                    // The flag is cleared before the nonce request, so a later cart reload (such
                    // as opening the panel) does not submit again.
                    submitAfterCartList = false;
                    // A response without a cart list starts no submission.
                    if (colaList != null) {
                        //获取nonce
                        BizUtil.getNonce(GoodsListActivity.this, new GoodsListNonceCallback(GoodsListActivity.this));
                    }
                }
            }

            @Override
            public void onApiOrHttpFailure(String errorMsg) {
                // Clearing the flag on failure keeps a later, unrelated reload from unexpectedly
                // submitting.
                submitAfterCartList = false;
                UiUtils.showCrouton((Activity) mContext, "error==>" + errorMsg);
            }
        });
    }

    private void requestCartListDel() {
        setProgressShown(false);

        Map<String, String> businessParams = new HashMap<>();
        businessParams.put("customerId", PreferenceSettings.getSettingString(GoodsListActivity.this,
                PreferenceSettings.SettingsField.CUSTOMER_ID, ""));
        businessParams.put("smallId", PreferenceSettings.getSettingString(GoodsListActivity.this,
                PreferenceSettings.SettingsField.SMALL_CODE, ""));

        // 1. 根据业务，创建对应接口
        API.ApiGetCartListDel service = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiGetCartListDel.class);
        // 2. 使用接口方法，创建 Call 对象
        Call<BaseEntity> cartProductListEntityCall = service.getCall(businessParams);
        // 3. 执行后台网络请求
        cartProductListEntityCall.enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {
            @Override
            public void onApiSuccess(BaseEntity model) {
                // Deleting succeeded, so both cart views are hidden and the local counters zeroed
                // without another cart request.
                setProgressShown(false);
                selectedProductNumLayout.setVisibility(View.GONE);
                selectedProductListLayout.setVisibility(View.GONE);
                plNum = 0;
                cartNumber = 0;
                // Re-fetches products so their row quantities no longer show the removed cart
                // amounts.
                requestSpList(lastClickProsId);
                if (colaGoodsList != null) {
                    // Drops entries built from the deleted cart.
                    colaGoodsList.clear();
                }
            }

            @Override
            public void onApiOrHttpFailure(String errorMsg) {
                setProgressShown(false);
                UiUtils.showCrouton((Activity) mContext, "error==>" + errorMsg);
            }
        });
    }

    private class ViewClick implements View.OnClickListener {//改变显示方式

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.change_rv_style_btn:
                    // The toggle works only with at least three filter entries, the same threshold
                    // at which initScreenList shows the button.
                    if (screenList != null && screenList.size() >= 3) {
                        if (isCrosswise) {
                            screenRv.setLayoutManager(gridLayoutManager);
                            isCrosswise = false;
                            tv_bg.setVisibility(View.VISIBLE);//显示点击关闭筛选
                        } else {
                            linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
                            screenRv.setLayoutManager(linearLayoutManager);
                            isCrosswise = true;
                            tv_bg.setVisibility(View.GONE);//隐藏点击关闭筛选
                        }
                        // Re-applies the data and scrolls back to the selected entry after the
                        // layout manager swap.
                        initScreenAdapter();
                    }
                    break;
                case R.id.tv_bg:
                    // Always returns to the horizontal row, whatever the current mode.
                    linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
                    screenRv.setLayoutManager(linearLayoutManager);
                    isCrosswise = true;
                    tv_bg.setVisibility(View.GONE);//隐藏点击关闭筛选
                    break;
                case R.id.ll_click_to_search:
                    Intent intent = new Intent(getActivity(), SearchActivity.class);
                    startActivity(intent);
                    break;
            }
        }
    }

    /**
     * An empty or missing list hides the panel and leaves the adapter's old rows in place.
     */
    private void initCartList(List<ProductListEntity.ProductList> list) {
        if (list == null || list.size() == 0) {
            selectedProductListLayout.setVisibility(View.GONE);
        } else {
            selectedProductAdapter.replaceData(list);
            // Re-attached on every cart response. type 1 is the minus button, anything else is
            // plus.
            selectedProductAdapter.setOnCartChangeNumListener(new SelectedProductAdapter.CartChangeNumListener() {
                @Override
                public void onCartChangeNumClick(int type, int position, ProductListEntity.ProductList item) {
                    isCartList = true;
                    // Quantities are parsed with Integer.parseInt, so a non-numeric num or minNum
                    // throws here.
                    if (TextUtils.isEmpty(item.num)) {
                        return;
                    }
                    int currentNum = 0;
                    int minNum = 1;
                    if (TextUtils.isEmpty(item.minNum)) {
                        minNum = 1;
                    } else {
                        minNum = Integer.parseInt(item.minNum);
                    }
                    if (type == 1) {//减号
                        plPosition = position;
                        plNum = Integer.parseInt(item.num) - 1;
                        // Minus with minNum 3: num "5" sends total 4 with -1, while num "3"
                        // becomes 2, below the minimum, so total 0 is sent with 3, removing the
                        // item.
                        if (plNum < minNum) {//减一后小于最低购买数量，则购买数量改为0
                            currentNum = minNum;
                            plNum = 0;
                        } else {
                            currentNum = -1;
                        }

                    } else {//加号
                        // The cart panel caps quantity at 9999, as the product rows do.
                        if (Integer.parseInt(item.num) == 9999) {
                            UiUtils.showCrouton(getActivity(), "最多只能买9999件哦！");
                            return;
                        }
                        plPosition = position;
                        // Plus with minNum 3: num "1" sends total 4 with 3, and num "5" sends
                        // total 6 with 1.
                        if (Integer.parseInt(item.num) < minNum) {
                            currentNum = minNum;
                            plNum = Integer.parseInt(item.num) + minNum;//小于最低购买件数时，数量加上最低购买件数
                        } else {
                            currentNum = 1;
                            plNum = Integer.parseInt(item.num) + 1;
                        }
                    }
                    // Sends the new total, the previous num and the computed step. true marks the
                    // change as coming from the cart panel.
                    requestAddCart(String.valueOf(plNum), item, item.num, currentNum, isCartList);
                }
            });
        }
    }

    /**
     * 获取选中的商品数量
     */
    private void requestCartListNum() {
        setProgressShown(false);

        Map<String, String> businessParams = new HashMap<>();
        businessParams.put("customerId", PreferenceSettings.getSettingString(GoodsListActivity.this,
                PreferenceSettings.SettingsField.CUSTOMER_ID, ""));
        businessParams.put("smallId", PreferenceSettings.getSettingString(GoodsListActivity.this,
                PreferenceSettings.SettingsField.SMALL_CODE, ""));

        // 1. 根据业务，创建对应接口
        API.ApiGetCartListNum service = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiGetCartListNum.class);
        // 2. 使用接口方法，创建 Call 对象
        Call<CartNumEntity> cartListNumCall = service.getCall(businessParams);
        // 3. 执行后台网络请求
        cartListNumCall.enqueue(new MyRetrfitCallback<CartNumEntity>(getActivity()) {
            @Override
            public void onApiSuccess(CartNumEntity model) {
                setProgressShown(false);

                // An empty or non-positive count only hides the summary; cartNumber keeps its
                // previous value.
                if (TextUtils.isEmpty(model.data.count) || Integer.parseInt(model.data.count) <= 0) {
                    selectedProductNumLayout.setVisibility(View.GONE);
                } else {
                    // Replaces the running total with the server's count. Later events adjust from
                    // here.
                    cartNumber = Integer.parseInt(model.data.count);
                    selectedProductNumLayout.setVisibility(View.VISIBLE);
                    tvSelectedProductNum.setText("共" + model.data.count + "件");
                }
            }

            @Override
            public void onApiOrHttpFailure(String errorMsg) {
                setProgressShown(false);
                UiUtils.showCrouton((Activity) mContext, "error==>" + errorMsg);
            }
        });
    }

    /**
     * 加载品牌列表
     */
    private void requestBrandList() {

        setProgressShown(true);//加载对话框

        Map<String, String> businessParams = new HashMap<>();
        businessParams.put("customerId", PreferenceSettings.getSettingString(GoodsListActivity.this,
                PreferenceSettings.SettingsField.CUSTOMER_ID, ""));
        businessParams.put("smallId", PreferenceSettings.getSettingString(GoodsListActivity.this,
                PreferenceSettings.SettingsField.SMALL_CODE, ""));

        // 1. 根据业务，创建对应接口
        API.ApiProductName service = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiProductName.class);
        // 2. 使用接口方法，创建 Call 对象
        Call<BrandListEntity> brandListEntityCall = service.getCall(businessParams);
        // 3. 执行后台网络请求 return Call<BrandListEntity>
        brandListEntityCall.enqueue(new MyRetrfitCallback<BrandListEntity>(getActivity()) {
            @Override
            public void onApiSuccess(BrandListEntity model) {
                setProgressShown(false);

                findViewById(R.id.no_data_hint_layout).setVisibility(View.GONE);

                // The shared list is emptied and refilled rather than replaced, so a new response
                // fully replaces the old groups.
                if (proMenuList.size() > 0) {
                    proMenuList.clear();
                }

                proMenuList.addAll(model.data);
                // No groups: show the empty hint, hide sorting, and skip the product and
                // cart-count requests.
                if (proMenuList.size() == 0) {
                    findViewById(R.id.no_data_hint_layout).setVisibility(View.VISIBLE);
                    ivOrderby.setVisibility(View.INVISIBLE);
                } else {
                    //初始化 品牌适配器
                    initBrandAdapter();
                    // The cart count is fetched only after groups exist, so the summary appears
                    // alongside a usable menu.
                    requestCartListNum();//获取已选择商品数量
                }
            }

            @Override
            public void onApiOrHttpFailure(String errorMsg) {
                UiUtils.showCrouton((Activity) mContext, "error==>" + errorMsg);
                setProgressShown(false);
            }

        });
    }

    /**
     * 加载三级菜单商品列表
     */
    private void requestSpList(String lastClickProsId) {
        // Without groups there is no type to send, so nothing is requested.
        if (proMenuList.size() == 0) {
            return;
        }
        String id;
        // "RECOM" groups are queried by their own group id, whatever id the caller passes. A group
        // at lastGroupPosition with id "g7" always sends categoryId "g7".
        if (TextUtils.equals(proMenuList.get(lastGroupPosition).type, "RECOM")) {
            id = proMenuList.get(lastGroupPosition).id;
        } else {
            id = lastClickProsId;
        }
        setProgressShown(true);//加载对话框

        Map<String, String> basemap = new HashMap<>();
        // The type always comes from the group at lastGroupPosition, not from goodsType.
        basemap.put("type", proMenuList.get(lastGroupPosition).type);
        basemap.put("categoryId", id);
        basemap.put("brandId", brandId);
        basemap.put("orderBy", orderByStr);
        basemap.put("customerId", PreferenceSettings.getSettingString(GoodsListActivity.this,
                PreferenceSettings.SettingsField.CUSTOMER_ID, ""));
        basemap.put("smallId", PreferenceSettings.getSettingString(GoodsListActivity.this,
                PreferenceSettings.SettingsField.SMALL_CODE, ""));

        Log.i("categoryId", id);
        // 1. 根据业务，创建对应接口
        API.ApiGoodsList apiGoodsList = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiGoodsList.class);

        // 2. 使用接口方法，创建 Call 对象
        Call<ProductListEntity> call_apiGoodsList = apiGoodsList.getCall(basemap);

        // 3. 执行后台网络请求 return Call<ProductListEntity>
        call_apiGoodsList.enqueue(new MyRetrfitCallback<ProductListEntity>(getActivity()) {
            @Override
            public void onApiSuccess(ProductListEntity model) {
                setProgressShown(false);

                findViewById(R.id.no_data_hint_layout).setVisibility(View.GONE);

                // The new list replaces the old one. Later quantity edits index into it with
                // plPosition and clickPosition.
                productList = model.data;
                // An empty result only clears the adapter. Listeners set by an earlier
                // initGoodsAdapter stay attached.
                if (productList.size() == 0) {
                    findViewById(R.id.no_data_hint_layout).setVisibility(View.VISIBLE);
                    spAdapter.replaceData(productList);
                } else {
                    initGoodsAdapter();//初始化 商品适配器
                }
            }

            @Override
            public void onApiOrHttpFailure(String errorMsg) {
                setProgressShown(false);
                UiUtils.showCrouton((Activity) mContext, errorMsg);
            }
        });
    }

    /**
     * 进入填写信息界面的网络接口
     *
     * @param isShowProgress 是否显示隐藏进度dialog
     */
    final void requestOrderInialData(boolean isShowProgress, String nonce) {

        // Package-private and final; it needs a nonce obtained beforehand, since the nonce is what
        // the server uses against repeated submission.
        setProgressShown(isShowProgress);

        Map<String, Object> params = new HashMap<>();

        //这里取得nonce值, 防重复提交
        params.put("nonce", nonce);

        params.put("rebateGsbIds", "x");
        params.put("platCouponId", "x");
        // The cart entries go as one JSON string, or "" if getCheckColaList has never run.
        params.put("colaGoodsList", colaGoodsList == null ? "" : new Gson().toJson(colaGoodsList));
        params.put("customerId", PreferenceSettings.getSettingString(GoodsListActivity.this,
                PreferenceSettings.SettingsField.CUSTOMER_ID, ""));//客户id
        params.put("smallUserId", PreferenceSettings.getSettingString(GoodsListActivity.this,
                PreferenceSettings.SettingsField.SMALL_CODE, ""));//员工id

        // 1. 根据业务，创建对应接口
        API.ApiOrderSettleStock apiOrderInital = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiOrderSettleStock.class);
        // 2. 使用接口方法，创建 Call 对象
        Call<FanXingEntity> call_apiOrderInital = apiOrderInital.getCall(params);
        // 3. 执行后台网络请求
        call_apiOrderInital.enqueue(new MyRetrfitCallbackToCode<FanXingEntity>(getActivity()) {

            @Override
            public void onApiSuccess(FanXingEntity model) {
                setProgressShown(false);
                Gson gson = new Gson();
                // model.data is converted to JSON and back into FillOrder to check its lists. That
                // same JSON string is what the next screen receives.
                String result = gson.toJson(model.data);
                FillOrderEntity.FillOrder order = gson.fromJson(result, new TypeToken<FillOrderEntity.FillOrder>() {
                }.getType());
                // A response carrying neither goods list is treated as failure, and the form
                // screen is not opened.
                if (order.colaGoodsList == null && order.platGoodsList == null) {
                    UiUtils.showCrouton((Activity) mContext, "获取订单信息失败");
                    return;
                }
                // 跳转到 填写信息界面
                Intent intent = new Intent(GoodsListActivity.this, FillOrderToDSSActivity.class);
                intent.putExtra("result", result);
                // Passed as the ArrayList built by getCheckColaList, cast so it fits the
                // Serializable extra.
                intent.putExtra(COLA_GOODS, (Serializable) colaGoodsList);
                UiUtils.startActivity(getActivity(), intent);
            }

            @Override
            public void onApiOrHttpFailure(String errorMsg) {
                setProgressShown(false);
                UiUtils.showCrouton((Activity) mContext, errorMsg);
            }

            @Override
            protected void onApiErrorCode(String errorMsg, int errorCode) {
                // The parent handling runs first. Only code -1 additionally shows the server's
                // message here.
                super.onApiErrorCode(errorMsg, errorCode);
                setProgressShown(false);
                // 特殊处理具体 code
                if (errorCode == -1) {
                    UiUtils.showCrouton((Activity) mContext, errorMsg);
                }
            }

            @Override
            protected void onApiUnderStockCode(FanXingEntity model) {
                super.onApiUnderStockCode(model);
                // 库存不足 code, 提示并发送事件
                UiUtils.showCrouton((Activity) mContext, "库存不足");
                // The whole under-stock response is posted on the bus for whichever subscriber
                // handles FanXingEntity.
                EventBus.getDefault().post(model);
            }
        });
    }


    /**
     * 构建品牌列表对应的适配器
     */
    private void initBrandAdapter() {

        // A fresh adapter over the shared group list is built each time the brand list loads.
        ppAdapter = new BrandListAdapter(getActivity(), proMenuList);

        ppListView.setAdapter(ppAdapter);
        //品牌点击事件
        ppListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long l) {
                Log.i("sooorrrtttt", "sooorrrtttt" + proMenuList.get(groupPosition).isSort);
                // The sort toggle follows each group's isSort flag: "1" shows it, anything else
                // hides it.
                if (TextUtils.equals(proMenuList.get(groupPosition).isSort, "1")) {
                    ivOrderby.setVisibility(View.VISIBLE);
                } else {
                    ivOrderby.setVisibility(View.INVISIBLE);
                }
                // Tapping the already-selected group keeps the current child highlight and loads
                // nothing.
                if (TextUtils.equals(lastGroupClickId, proMenuList.get(groupPosition).id)) {
                    lastGroupClickId = proMenuList.get(groupPosition).id;
                    brandType = proMenuList.get(groupPosition).type;//ACT活动
                    lastGroupPosition = groupPosition;
                    ppAdapter.setSelectedGroupPosition(groupPosition);
                    ppAdapter.setSelectedChildPosition(lastChildPosition);
                    ppAdapter.notifyDataSetChanged();
                } else {
                    lastGroupPosition = groupPosition;
                    // A different group resets the child selection to 0 before loading its
                    // products.
                    lastChildPosition = 0;
                    lastGroupClickId = proMenuList.get(groupPosition).id;
                    brandType = proMenuList.get(groupPosition).type;//ACT活动
                    ppAdapter.setSelectedGroupPosition(groupPosition);
                    ppAdapter.setSelectedChildPosition(0);
                    ppAdapter.notifyDataSetChanged();
                    //活动品牌
                    if (proMenuList.get(groupPosition).type.equals("ACT")) {
                        goodsType = "ACT";
                        // "ACT" and "NEW" groups need at least one entry in brandDtoList,
                        // otherwise get(0) throws.
                        brandId = proMenuList.get(groupPosition).brandDtoList.get(0).id;
                        requestSpList(lastGroupClickId);
                    } else if (proMenuList.get(groupPosition).type.equals("NEW")) {//新品
                        goodsType = "NEW";
                        brandId = proMenuList.get(groupPosition).brandDtoList.get(0).id;
                        requestSpList(lastGroupClickId);
                    } else {
                        // Other group types start from their first category and its first brand,
                        // if any.
                        if (proMenuList.get(groupPosition).categoryList != null && proMenuList.get(groupPosition).categoryList.size() > 0) {
                            lastClickProsId = proMenuList.get(groupPosition).categoryList.get(0).id;
                            goodsType = proMenuList.get(groupPosition).type;
                            if (proMenuList.get(groupPosition).categoryList.size() > 0 && proMenuList.get(groupPosition).categoryList.get(0).brandDtoList.size() > 0) {
                                brandId = proMenuList.get(groupPosition).categoryList.get(0).brandDtoList.get(0).id;
                            }
                        } else {
                            // A group without categories clears the selection. The "" goodsType
                            // makes later refreshes use the empty category id.
                            lastClickProsId = "";
                            brandId = "";
                            goodsType = "";
                        }

                        requestSpList(lastClickProsId);
                    }

                    //这里只要是活动和新品 不管有无三级  都只显示全部
                    if (TextUtils.equals(proMenuList.get(groupPosition).type, "ACT") || TextUtils.equals(proMenuList.get(groupPosition).type, "NEW")) {
                        //只显示全部
                        proMenuList.get(groupPosition).brandDtoList.get(0).isSelect = true;
                        // Only the first brand is marked; any earlier marks in this list are not
                        // cleared.
                        initScreenList(proMenuList.get(groupPosition).brandDtoList);
                    } else {
                        if (proMenuList.get(groupPosition).categoryList != null && proMenuList.get(groupPosition).categoryList.size() > 0) {
                            // Every brand of the first category is unmarked, then the first is
                            // marked, so exactly one shows as chosen.
                            for (int i = 0; i < proMenuList.get(groupPosition).categoryList.get(0).brandDtoList.size(); i++) {
                                proMenuList.get(groupPosition).categoryList.get(0).brandDtoList.get(i).isSelect = false;
                            }
                            if (proMenuList.get(groupPosition).categoryList.size() > 0 && proMenuList.get(groupPosition).categoryList.get(0).brandDtoList.size() > 0) {
                                proMenuList.get(groupPosition).categoryList.get(0).brandDtoList.get(0).isSelect = true;
                            }
                            initScreenList(proMenuList.get(groupPosition).categoryList.get(0).brandDtoList);
                        } else {
                            initScreenList(new ArrayList<>());
                        }
                    }
                }
                // Returning false lets ExpandableListView expand or collapse the group as usual.
                return false;
            }
        });
        //品牌二级菜单点击事件
        ppListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long l) {
                // goodsType is updated even when the click is then ignored below.
                goodsType = proMenuList.get(groupPosition).type;
                // Re-tapping the selected child is ignored. Because a group change resets
                // lastChildPosition to 0, tapping child 0 right after choosing a group is also
                // ignored; the group click already loaded that category.
                if (lastChildPosition == childPosition) {
                    return false;
                }
                if (UiUtils.isFastDoubleClick()) {
                    return false;
                }
                lastChildPosition = childPosition;
                // Records the category so later sort, refresh and filter taps re-query it.
                lastClickProsId = proMenuList.get(groupPosition).categoryList.get(childPosition).id;
                ppAdapter.setSelectedChildPosition(childPosition);
                ppAdapter.notifyDataSetChanged();
                for (int i = 0; i < proMenuList.get(groupPosition).categoryList.get(childPosition).brandDtoList.size(); i++) {
                    proMenuList.get(groupPosition).categoryList.get(childPosition).brandDtoList.get(i).isSelect = false;
                }
                if (proMenuList.get(groupPosition).categoryList.size() > 0 && proMenuList.get(groupPosition).categoryList.get(childPosition).brandDtoList.size() > 0) {
                    proMenuList.get(groupPosition).categoryList.get(childPosition).brandDtoList.get(0).isSelect = true;
                    brandId = proMenuList.get(groupPosition).categoryList.get(childPosition).brandDtoList.get(0).id;
                }
                initScreenList(proMenuList.get(groupPosition).categoryList.get(childPosition).brandDtoList);
                requestSpList(proMenuList.get(groupPosition).categoryList.get(childPosition).id);
                // Returning true consumes the click.
                return true;
            }
        });

        //这里是商品数量点击响应 直接输入数量
        GoodsAdapter.OnNumClick onNumClick = new GoodsAdapter.OnNumClick() {
            @Override
            public void onClick(int position, String num, ProductListEntity.ProductList item) {
                // Both positions are recorded: plPosition for requestAddCart's row update,
                // clickPosition for NumberProductEvent.
                plPosition = position;
                clickPosition = position;
                isCartList = false;
                UiUtils.showChangeGoodsNumDialog(getActivity(), num, new ChangeGoodsNumListener() {
                    @Override
                    public void onRightClick(String inputNum, int currentNum) {
                        // Integer.valueOf throws on non-numeric input. Empty input or anything
                        // under 1 shows the "at least 1" message instead.
                        if (!TextUtils.isEmpty(inputNum) && Integer.valueOf(inputNum) >= 1) {
                            int minNum = 1;
                            if (TextUtils.isEmpty(item.minNum)) {
                                minNum = 1;
                            } else {
                                minNum = Integer.parseInt(item.minNum);
                            }
                            // With minNum "5", input "3" is refused with a message naming 5, and
                            // no request is sent.
                            if (Integer.parseInt(inputNum) < minNum) {
                                UiUtils.showCrouton(getActivity(), "最少购买" + item.minNum + "件哦");
                                return;
                            }
                            // The typed total is sent with the step value supplied by the dialog.
                            requestAddCart(inputNum, item, num, currentNum, isCartList);
                        } else {
                            UiUtils.showCrouton(getActivity(), "最少购买1件哦");
                        }
                    }

                    @Override
                    public void onLeftClick() {

                    }
                });
            }
        };
        spAdapter.setOnNumClick(onNumClick);

        // On the first load the selection defaults to the first group.
        if (TextUtils.isEmpty(lastGroupClickId)) {
            lastGroupClickId = proMenuList.get(0).id;
            brandType = proMenuList.get(0).type;//ACT活动
            goodsType = proMenuList.get(0).type;//ACT活动
        }

        //判断上次点击的品牌位置是否存在，不存在则重置并重新获取品牌列表
        if (lastGroupPosition >= proMenuList.size()) {
            lastGroupClickId = "";
            brandType = "ACT";//ACT活动
            lastClickProsId = "";
            goodsType = "ACT";
            brandId = "";
            lastGroupPosition = 0; //科目
            lastChildPosition = 0;
            requestBrandList();
            return;
        }

        //活动品牌
        if (proMenuList.get(lastGroupPosition).type.equals("ACT")) {
            goodsType = "ACT";
            brandType = "ACT";
            // The first brand is marked and used as the filter before loading this group's
            // products.
            proMenuList.get(lastGroupPosition).brandDtoList.get(0).isSelect = true;
            brandId = proMenuList.get(lastGroupPosition).brandDtoList.get(0).id;
            requestSpList(lastGroupClickId);
        } else if (proMenuList.get(lastGroupPosition).type.equals("NEW")) {//新品
            goodsType = "NEW";
            brandType = "NEW";
            proMenuList.get(lastGroupPosition).brandDtoList.get(0).isSelect = true;
            brandId = proMenuList.get(lastGroupPosition).brandDtoList.get(0).id;
            requestSpList(lastGroupClickId);
            ppAdapter.setSelectedGroupPosition(lastGroupPosition);
            ppAdapter.setSelectedChildPosition(lastChildPosition);
        } else {
            // Without a stored category, the first category of the selected group becomes the
            // default.
            if (TextUtils.isEmpty(lastClickProsId)) {
                if (proMenuList.size() > 0 && proMenuList.get(lastGroupPosition).categoryList != null && proMenuList.get(lastGroupPosition).categoryList.size() > 0) {
                    lastClickProsId = proMenuList.get(lastGroupPosition).categoryList.get(0).id;
                    goodsType = proMenuList.get(lastGroupPosition).type;
                }
            }
            // The brand filter comes from the stored child's category, so lastChildPosition must
            // be within that category list.
            if (proMenuList.get(lastGroupPosition).categoryList != null && proMenuList.get(lastGroupPosition).categoryList.size() > 0 && proMenuList.get(lastGroupPosition).categoryList.get(lastChildPosition).brandDtoList.size() > 0) {
                brandId = proMenuList.get(lastGroupPosition).categoryList.get(lastChildPosition).brandDtoList.get(0).id;
            }
            // The filter bar here is built from group 0's first category. It is skipped if group
            // 0 has no categories.
            if (proMenuList.size() > 0 && proMenuList.get(0).categoryList != null &&
                    proMenuList.get(0).categoryList.size() > 0) {
                initScreenList(proMenuList.get(0).categoryList.get(0).brandDtoList);
            }
            ppAdapter.setSelectedGroupPosition(lastGroupPosition);
            ppAdapter.setSelectedChildPosition(lastChildPosition);
            // The expand listener is registered only further down, so this initial expansion does
            // not trigger the collapse-others logic.
            ppListView.expandGroup(lastGroupPosition);
            requestSpList(lastClickProsId);

        }

        if (TextUtils.equals(proMenuList.get(lastGroupPosition).isSort, "1")) {
            ivOrderby.setVisibility(View.VISIBLE);
        } else {
            ivOrderby.setVisibility(View.INVISIBLE);
        }

        //这里只要是活动和新品 不管有无三级  都只显示全部
        if (TextUtils.equals(proMenuList.get(lastGroupPosition).type, "ACT") || TextUtils.equals(proMenuList.get(lastGroupPosition).type, "NEW")) {
            //只显示全部
            proMenuList.get(lastGroupPosition).brandDtoList.get(0).isSelect = true;
            initScreenList(proMenuList.get(lastGroupPosition).brandDtoList);
        } else {
            if (proMenuList.get(lastGroupPosition).categoryList != null && proMenuList.get(lastGroupPosition).categoryList.size() > 0) {
                // Every brand of the selected category is unmarked, then the first is marked.
                for (int i = 0; i < proMenuList.get(lastGroupPosition).categoryList.get(lastChildPosition).brandDtoList.size(); i++) {
                    proMenuList.get(lastGroupPosition).categoryList.get(lastChildPosition).brandDtoList.get(i).isSelect = false;
                }
                if (proMenuList.get(lastGroupPosition).categoryList.size() > 0 && proMenuList.get(lastGroupPosition).categoryList.get(lastChildPosition).brandDtoList.size() > 0) {
                    proMenuList.get(lastGroupPosition).categoryList.get(lastChildPosition).brandDtoList.get(0).isSelect = true;
                }
                initScreenList(proMenuList.get(lastGroupPosition).categoryList.get(lastChildPosition).brandDtoList);
            } else {
                initScreenList(new ArrayList<>());
            }
        }

        // Accordion behaviour: expanding one group collapses every other group.
        ppListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int i) {
                int groupCount = ppListView.getExpandableListAdapter().getGroupCount();
                for (int j = 0; j < groupCount; j++) {
                    if (i != j) {
                        ppListView.collapseGroup(j);
                    }
                }
            }
        });
    }

    /**
     * 构建商品列表对应的适配器
     */
    private void initGoodsAdapter() {

        // Tells the adapter the current group type before the rows are bound.
        spAdapter.setPpId(brandType);

        if (productList != null && productList.size() > 0) {
            findViewById(R.id.no_data_hint_layout).setVisibility(View.GONE);
            spAdapter.replaceData(productList);
        } else {
            spAdapter.replaceData(productList);
            findViewById(R.id.no_data_hint_layout).setVisibility(View.VISIBLE);
        }

        spAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ProductListEntity.ProductList product = (ProductListEntity.ProductList) adapter.getData().get(position);
            }
        });

        //这里是添加按钮和减按钮点击响应监听   商品列表操作  使点击事件和数据更新
        spAdapter.setOnClickAddCloseListenter(new GoodsAdapter.OnClickAddCloseListenter() {
            // type 1 is the minus button. The step sent to requestAddCart is -1, a positive
            // fill-up amount, or 1.
            @Override
            public void onItemClick(int type, int position, String mId, String productNum, String state, ProductListEntity.ProductList item, String minimum, ImageView ivAddCart, int currentPremiumNum) {
                int minNum = 1;
                isCartList = false;
                clickPosition = position;
                if (TextUtils.isEmpty(item.minNum)) {
                    minNum = 1;
                } else {
                    minNum = Integer.parseInt(item.minNum);
                }
                int currentShopCarValue = 0;//当前加入购物车数量
                if (type == 1) {//减号
                    // Minus on a row with no quantity does nothing.
                    if (TextUtils.isEmpty(productNum)) {
                        return;
                    }
                    plPosition = position;
                    plNum = Integer.parseInt(TextUtils.isEmpty(productNum) ? "0" : productNum) - 1;
                    // Minus never goes below the minimum. With minNum 3, "4" sends total 3 with
                    // -1, while "3" would become 2, so a message appears and nothing is sent.
                    if (minNum - 1 < plNum) {
                        currentShopCarValue = -1;
                    } else {
                        UiUtils.showCrouton(getActivity(), "请最少购买"+minNum+"件");
                        return;
                    }
                } else {//加号
                    // Plus stops at 9999; that row value is never incremented.
                    if (Integer.parseInt(TextUtils.isEmpty(productNum) ? "0" : productNum) == 9999) {
                        UiUtils.showCrouton(getActivity(), "最多只能买9999件哦！");
                        return;
                    }
                    plPosition = position;
                    plNum = Integer.parseInt(TextUtils.isEmpty(productNum) ? "0" : productNum) + 1;
                    // Plus below the minimum jumps straight to it. With minNum 3, "" (read as 0)
                    // sends total 3 with 3, while "5" sends total 6 with 1.
                    if (Integer.parseInt(TextUtils.isEmpty(productNum) ? "0" : productNum) < minNum) {//点击加号如果小于最低购买商品件数，则设置购买数量为最低购买数量
                        currentShopCarValue = minNum - Integer.parseInt(TextUtils.isEmpty(productNum) ? "0" : productNum);
                        plNum = minNum;
                    } else {
                        currentShopCarValue = 1;
                    }
                }
                requestAddCart(String.valueOf(plNum), item, productNum, currentShopCarValue, isCartList);
            }
        });
    }

    /**
     * 加入购物车
     */
    private void requestAddCart(String totalNum, ProductListEntity.ProductList product, String num, int plNum, boolean isCartList) {
        // An empty total sends nothing and leaves the progress indicator unchanged.
        if (TextUtils.isEmpty(totalNum)) {
            return;
        }
        setProgressShown(true);

        BizUtil.changeCart(GoodsListActivity.this, product.id, totalNum, num, plNum, isCartList, new BizCallbackAddCar() {
            @Override
            public void onSuccess(String msg) {
                setProgressShown(false);
                // Cart-panel changes patch colaList. A total of zero or less reloads the cart so
                // the removed row disappears.
                if (isCartList) {
                    colaList.get(plPosition).num = totalNum + "";
                    if (Integer.parseInt(totalNum) <= 0) {
                        requestCartList();
                    } else {
                        selectedProductAdapter.notifyItemChanged(plPosition);
                    }
                    // The product list is reloaded too, because the same item's quantity may be
                    // shown there.
                    requestSpList(lastClickProsId);//底部菜单选中时刷新商品列表，用于获取当前商品点击数量
                } else {
                    // Product-row changes patch only that row, with no reload.
                    productList.get(plPosition).num = totalNum + "";
                    spAdapter.notifyItemChanged(plPosition);
                }
                //加购后，清除购物车库存率
                StockChangeHelp.getInstance().removeResult(product.proId);
            }

            @Override
            public void onFail(String errorMsg) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), errorMsg);
            }

            @Override
            public void onUnderStock(AddNumToCodeEntity data) {
                setProgressShown(false);
                // The under-stock message comes from the server response.
                UiUtils.showCrouton(getActivity(), data.message);
            }

        });
    }

    /**
     * 初始化右侧筛选栏
     */
    private void initScreenList(List<BrandListEntity.BrandListProductName> productNameList) {

        if (screenList.size() > 0) {
            screenList.clear();
        }

        screenList.addAll(productNameList);
        // Under three entries the grid toggle is hidden, matching the check in ViewClick.
        if (screenList.size() < 3) {
            change_rv_style_btn.setVisibility(View.GONE);
        } else {
            change_rv_style_btn.setVisibility(View.VISIBLE);
        }
        initScreenAdapter();//初始化右侧菜单
    }

    /**
     * 构建右侧菜单选项对应的适配器
     */
    private void initScreenAdapter() {
        if (screenList != null) {
            screenMenuAdapter.replaceData(screenList);
        }
        // Rebound on every call; it always works on the current screenList.
        screenMenuAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (UiUtils.isFastDoubleClick()) {
                    return;
                }
                for (int i = 0; i < screenList.size(); i++) {
                    // Entries whose id differs from the tapped one are unmarked. Entries sharing
                    // its id stay marked along with it.
                    if (!TextUtils.equals(screenList.get(i).id, screenList.get(position).id)) {
                        screenList.get(i).isSelect = false;
                    }
                }
                screenList.get(position).isSelect = true;
                // Only the brand changes. The group or category stays as it was for the re-query
                // below.
                brandId = screenList.get(position).id;
                screenMenuAdapter.notifyDataSetChanged();
                // A brand tap keeps the current group or category and only changes brandId.
                if (goodsType.equals("ACT") || goodsType.equals("NEW")) {
                    requestSpList(lastGroupClickId);
                } else {
                    requestSpList(lastClickProsId);
                }
            }
        });

        //滚动到选择的位置
        for (int i = 0; i < screenList.size(); i++) {
            if (screenList.get(i).isSelect) {
                screenRv.scrollToPosition(i);
                break;
            }
        }
    }
}

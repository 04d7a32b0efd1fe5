/*
 * Runs an ordering screen built from three parts: a two-level category tree in an
 * ExpandableListView, a brand filter strip, and a product list whose quantities mirror the
 * shopping-cart cache. On creation it registers with EventBus and reads menu permissions to decide
 * whether to fetch carousel banners, then requests the category list. The category response builds
 * the tree adapter, which picks a group, child and brand and then loads products. Group, child and
 * brand clicks and the sort toggle all write shared selection fields (lastGroupPosition,
 * lastChildPosition, lastClickProsId, brandId, orderByStr) before calling requestSpList, which
 * reads them. After each product load or cart edit, asyncCacheCount copies cart counts onto
 * productList before the adapter is refilled.
 */
package com.veltanex.leyou_odp.feas.fragment.tabs;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.ColaAndPlatGoodDetailActivity;
import com.veltanex.leyou_odp.feas.activity.QRscanActivity;
import com.veltanex.leyou_odp.feas.activity.biz.ShopCartCacheManager;
import com.veltanex.leyou_odp.feas.activity.biz.UserMenuPermissionUtil;
import com.veltanex.leyou_odp.feas.adapter.GoodsListExpananbleListAdapter;
import com.veltanex.leyou_odp.feas.adapter.HomeViewPageAdapter;
import com.veltanex.leyou_odp.feas.adapter.goods.GoodListProductListAdapter;
import com.veltanex.leyou_odp.feas.adapter.goods.ScreenMenuCdpGoodListAdapter;
import com.veltanex.leyou_odp.feas.fragment.BaseHttpFragment;
import com.veltanex.leyou_odp.feas.listener.ChangeNumListener;
import com.veltanex.leyou_odp.feas.listener.onFinishListener;
import com.veltanex.leyou_odp.feas.network.Protocol;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.network.retrofit.response.CDPCategoryListRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.CDPProductListRespEntity;
import com.veltanex.leyou_odp.feas.permissions.PermissionActivity;
import com.veltanex.leyou_odp.feas.permissions.PermissionsChecker;
import com.veltanex.leyou_odp.feas.response.ProductNameEntity;
import com.veltanex.leyou_odp.feas.tools.AnimBizUtil;
import com.veltanex.leyou_odp.feas.tools.FixedSpeedScroller;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The carousel request goes through the inherited RSAUploadTask path and comes back in
 * onHttpSuccess. Category and product requests use Retrofit callbacks declared inline below.
 */
public class GoodsListHomeFragment extends BaseHttpFragment {

    // 轮播相关
    private Handler viewHandler;
    /**
     * Rebuilt from viewPager.getCurrentItem() on every auto-scroll tick, so the next page follows
     * any manual swipe rather than a private counter.
     */
    private int currentIndex = 0;
    private ViewPager viewPager;

    //所有布局
    private View view; //所有view
    private ExpandableListView ppListView;//品牌列表listview
    private RecyclerView spListView;//小商品列表listview
    private RecyclerView screenRv;//筛选菜单

    private CirclePageIndicator indicator;
    /**
     * Replaced as a whole by the carousel response's result list in onHttpSuccess.
     */
    private List<ProductNameEntity.ProductName> imgList = new ArrayList<>();

    private GoodListProductListAdapter spAdapter;
    /**
     * Top-level category groups, filtered in requestBrandList so every kept group has a non-empty
     * categoryList. lastGroupPosition indexes into it, and requestSpList reads its type, so it
     * must be non-empty before products are requested.
     */
    private List<CDPCategoryListRespEntity.DataBean> proMenuList = new ArrayList<>();
    /**
     * Reassigned to each product response's data, which may be null. Its num fields are
     * overwritten by asyncCacheCount from the cart cache, so adapters must be refilled with
     * replaceData after each reassignment.
     */
    private List<CDPProductListRespEntity.DataBean> productList = new ArrayList<>();
    /**
     * Selection state shared by the tree clicks, onEvent and requestSpList. Positions index
     * proMenuList and its categoryList; lastGroupClickId and lastClickProsId are the matching ids,
     * and lastClickProsId is what gets sent as categoryId.
     */
    private int lastGroupPosition;
    private String lastGroupClickId;
    private int lastChildPosition;
    private String lastClickProsId;
    private CollapsingToolbarLayout collapsingToolbarLayout;
    private AppBarLayout appBarLayout;
    /**
     * True while the brand strip uses the horizontal linear manager, false while it uses the
     * 3-column grid.
     */
    private boolean isCrosswise = true;
    private ScreenMenuCdpGoodListAdapter screenMenuAdapter;
    /**
     * Brands of the currently selected child category. addAll copies the element references, so
     * isSelect flags set through this list are the same objects held inside proMenuList.
     */
    private List<CDPCategoryListRespEntity.DataBean.CategoryListBean.BrandDtoListBean> screenList = new ArrayList<>();
    private TextView tv_bg;
    private LinearLayoutManager linearLayoutManager;
    private GridLayoutManager gridLayoutManager;
    /**
     * Sent as the brandId parameter. It is set to "" whenever the selected category has no brands,
     * and to the first brand's id when a category is newly selected.
     */
    private String brandId;
    private ImageView ivOrderby;
    /**
     * Toggles between "ASC" and "DESC" and is sent unchanged as orderBy. It is kept across
     * category changes.
     */
    private String orderByStr = "ASC";
    private GoodsListExpananbleListAdapter goodsCateExpanableAdapter;
    private ImageView replace_lunbo;

    //刷新产品列表
    public static final String REFRESH_CURRENT_CATEGORY = "GoodsListHomeFragment_REFRESH_CURRENT_CATEGORY";
    // 可乐商城刷新购物车总数
    public static final String REFRESH_GOODS_COUNT = "GoodsListHomeFragment_REFRESH_GOODS_COUNT";

    /**
     * Second-level menu names under the "订货" key, filled in onCreateView. They are later checked
     * for the banner and product-list entries.
     */
    private List<String> permissionList;

    //扫码
    private static final int REQUEST_CODE = 0x1000; // 请求码
    // 所需的全部权限
    static final String[] PERMISSIONS = new String[]{
            android.Manifest.permission.CAMERA,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.ACCESS_COARSE_LOCATION,
            android.Manifest.permission.ACCESS_FINE_LOCATION,
            android.Manifest.permission.READ_PHONE_STATE
    };

    /**
     * Inflates without a parent. All wiring happens only while the fragment is attached, so the
     * adapters and listeners exist only when that guard passes.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_goods_list, null);
        if (isAdded() && getActivity() != null) {
            // Checking isRegistered first keeps a recreated view from registering the same
            // fragment instance with EventBus twice.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            // setTitle wires the toolbar buttons and initView builds the lists and adapters. Both
            // must run before the requests below, whose callbacks use those views.
            setTitle();
            initView();
            //获取权限列表
            permissionList = UserMenuPermissionUtil.getSecondClassStrListUnderCustomKey("订货");
            //判断是否有轮播图权限
            if (permissionList.contains("轮播banner")){
                requestLunBo(false);
            }else {
                // appBarLayout is looked up in initView, so hiding the banner area has to come
                // after it.
                appBarLayout.setVisibility(View.GONE);
            }
            // Null ids mean no selection to restore, so initBrandAdapter falls back to the first
            // group and its first child.
            requestBrandList(null, null);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The cart may have changed on another screen, so counts are copied again from the cache
        // before the list is redrawn.
        asyncCacheCount();
        spAdapter.replaceData(productList);
    }

    @Override
    public void onFragmentSelected() {
        super.onFragmentSelected();
        // Tab switches repeat the onResume refresh, because a fragment reselected in a tab host
        // does not necessarily pass through onResume.
        asyncCacheCount();
        spAdapter.replaceData(productList);
    }

    private void initView() {
        collapsingToolbarLayout = (CollapsingToolbarLayout) view.findViewById(R.id.homepage_collapsingToolbarLayout);
        collapsingToolbarLayout.setTitleEnabled(false);
        appBarLayout = (AppBarLayout) view.findViewById(R.id.fragment_home_page_ab);
        ppListView = view.findViewById(R.id.expand_list);
        spListView = view.findViewById(R.id.product_list_view);
        screenRv = view.findViewById(R.id.screen_list_view);
        tv_bg = view.findViewById(R.id.tv_bg);

        // The 3-span grid is the expanded layout for the brand strip. The linear manager below is
        // its default, horizontal layout.
        gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        // 设置布局管理器
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        screenRv.setLayoutManager(linearLayoutManager);
        // The product list gets its own vertical manager, separate from the brand strip's two
        // managers.
        spListView.setLayoutManager(new LinearLayoutManager(getActivity()));

        spAdapter = new GoodListProductListAdapter(getActivity(), productList);
        spListView.setAdapter(spAdapter);
        screenMenuAdapter = new ScreenMenuCdpGoodListAdapter(getActivity());
        screenRv.setAdapter(screenMenuAdapter);

        spAdapter.setOnActionListener(new GoodListProductListAdapter.GoodsListActionListener() {
            @Override
            public void onActionNumEdit(int position, CDPProductListRespEntity.DataBean entity) {
                // The dialog opens with "0". Empty, non-numeric and zero entries each show a
                // message and leave the cart untouched.
                UiUtils.showChangeProductNumDialog(getActivity(), "0", new ChangeNumListener() {
                    @Override
                    public void onLeftClick() {

                    }

                    @Override
                    public void onRightClick(String num) {
                        if (TextUtils.isEmpty(num)) {
                            UiUtils.showCrouton(getActivity(), "请输入数量");
                            return;
                        }
                        int finalNum;
                        try {
                            finalNum = Integer.parseInt(num);
                        } catch (NumberFormatException e) {
                            UiUtils.showCrouton(getActivity(), "请输入数量");
                            return;
                        }
                        if (finalNum == 0) {
                            UiUtils.showCrouton(getActivity(), "请输入大于0的数量");
                            return;
                        }
                        // After the cache edit, counts are re-copied onto productList and the list
                        // redrawn. The string event lets the cart screen refresh through EventBus.
                        ShopCartCacheManager.getInstance(getActivity()).editGoodCount(entity, Integer.parseInt(num));
                        asyncCacheCount();
                        spAdapter.replaceData(productList);
                        EventBus.getDefault().post("ShopCartFragment_REFRESH");
                    }
                });
            }

            @Override
            public void onActionNumPlus(int position, final CDPProductListRespEntity.DataBean entity, ImageView iv) {

                // The cart add runs in onFinish, so the cache, counts and redraw change only after
                // the fly-to-cart animation ends.
                AnimBizUtil.playAddShopcartAnim(getActivity(), entity.picture, iv, new onFinishListener() {
                    @Override
                    public void onFinish() {
                        ShopCartCacheManager.getInstance(getActivity()).addGood(entity);

                        asyncCacheCount();
                        spAdapter.replaceData(productList);
                        EventBus.getDefault().post("ShopCartFragment_REFRESH");
                    }
                });
            }

            @Override
            public void onActionNumMinus(int position, CDPProductListRespEntity.DataBean entity) {
                // Decrement has no animation and updates the cache at once, then follows the same
                // refresh and event sequence as add.
                ShopCartCacheManager.getInstance(getActivity()).deleteGood(entity);

                asyncCacheCount();
                spAdapter.replaceData(productList);
                EventBus.getDefault().post("ShopCartFragment_REFRESH");
            }
        });

        // Only the style toggle button is bound to ViewClick here.
        view.findViewById(R.id.change_rv_style_btn).setOnClickListener(new ViewClick());


    }

    /**
     * Switches the brand strip between a single horizontal row and the 3-column grid, showing
     * tv_bg behind the grid.
     */
    private class ViewClick implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.change_rv_style_btn:
                    //size小于3时，不显示按钮
                    if (screenList != null && screenList.size() >= 3) {
                        if (isCrosswise) {
                            screenRv.setLayoutManager(gridLayoutManager);
                            isCrosswise = false;
                            tv_bg.setVisibility(View.VISIBLE);
                        } else {
                            // The orientation is set again on the shared linear manager before it
                            // is reattached.
                            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                            screenRv.setLayoutManager(linearLayoutManager);
                            isCrosswise = true;
                            tv_bg.setVisibility(View.GONE);
                        }
                        // Rebinding after the manager swap also scrolls the strip back to the
                        // selected brand in the new layout.
                        initScreenAdapter();
                    }
                    break;
                case R.id.tv_bg:
                    linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    screenRv.setLayoutManager(linearLayoutManager);
                    isCrosswise = true;
                    tv_bg.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * Sets the toolbar title, hides back, and wires the scan and sort buttons.
     */
    private void setTitle() {
        //标题
        ((TextView) view.findViewById(R.id.action_bar_title)).setText("订货");


        //返回按钮
        view.findViewById(R.id.action_bar_back).setVisibility(View.INVISIBLE);
        //获取权限列表
        UserMenuPermissionUtil.getSecondClassStrListUnderCustomKey("订货");

        view.findViewById(R.id.tabbar_shopcart_saoma).setVisibility(View.VISIBLE);
        view.findViewById(R.id.tabbar_order_by).setVisibility(View.VISIBLE);
        view.findViewById(R.id.tabbar_shopcart_saoma).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shopqrcode();
            }
        });

        ivOrderby = view.findViewById(R.id.tabbar_order_by);
        ivOrderby.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // requestSpList reads proMenuList.get(lastGroupPosition), so sorting is skipped
                // until at least one category group has loaded.
                if (proMenuList.isEmpty()) {
                    return;
                }
                // The icon tracks the direction: ASC shows the up icon and DESC shows the down
                // icon.
                if (TextUtils.equals(orderByStr, "ASC")) {
                    orderByStr = "DESC";
                    ivOrderby.setImageResource(R.drawable.icon_down_order);
                } else {
                    orderByStr = "ASC";
                    ivOrderby.setImageResource(R.drawable.icon_up_order);
                }
                // Reloads the current category with the new order. brandId is left as it is, so
                // the selected brand filter still applies.
                requestSpList(lastClickProsId);
            }
        });
    }

    protected void shopqrcode() {
        requestPermissions();
    }

    /**
     * On API 23 and above, if any entry of PERMISSIONS is missing, a permission screen is started
     * with REQUEST_CODE. Otherwise the scanner opens directly; below API 23 the check is skipped.
     */
    private void requestPermissions() {
        PermissionsChecker mPermissionsChecker = new PermissionsChecker(getActivity());
        // 缺少权限时, 进入权限配置页面
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && mPermissionsChecker.lacksPermissions(PERMISSIONS)) {
            PermissionActivity.startActivityForResult(getActivity(), REQUEST_CODE, PERMISSIONS);
        } else {
            // 二维码扫码
            Intent intent = new Intent(getActivity(), QRscanActivity.class);
            UiUtils.startActivity(getActivity(), intent);
        }
    }

    /**
     * Events are plain strings posted through EventBus, matched against the two public constants.
     */
    @Subscribe
    public void onEvent(String event) {
        if (TextUtils.equals(event, REFRESH_CURRENT_CATEGORY)) {
            // The current ids are captured before the fields are cleared so requestBrandList can
            // reselect the same group and child by id after reloading. Positions reset to 0 as the
            // fallback when an id is no longer present.
            String categoryId = lastClickProsId;
            String categoryFirstClassId = lastGroupClickId;
            // Cleared so initBrandAdapter recomputes it from the first brand of the restored
            // child.
            brandId = "";
            lastGroupClickId = null;
            lastClickProsId = null;
            lastChildPosition = 0;
            lastGroupPosition = 0;
            requestBrandList(categoryId, categoryFirstClassId);
        } else if (TextUtils.equals(event, REFRESH_GOODS_COUNT)) {
            // Count refresh needs no network call: cart counts are re-copied onto the loaded
            // products and the list redrawn.
            asyncCacheCount();
            spAdapter.replaceData(productList);
        }
    }


    //请求轮播数据
    private void requestLunBo(boolean isShow) {
        // Empty parameter map. The result is delivered to onHttpSuccess tagged CARCUSEL, and the
        // isShow flag controls whether a progress indicator appears.
        Map<String, String> map = new HashMap<>();
        RSAUploadTask task = new RSAUploadTask(Protocol.ProtocolType.CARCUSEL, map, ProductNameEntity.class);
        setProgressShown(isShow);
        task.execute();
    }

    //刷新轮播，自动滑动
    private void refreshViewPager(final List<ProductNameEntity.ProductName> list) {
        // The handler is created only on the first call, so later calls do not start a second
        // loop.
        if (viewHandler == null) {
            viewHandler = new Handler() {

                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == 1) {
                        if (viewPager != null) {
                            currentIndex = viewPager.getCurrentItem();
                            currentIndex++;
                            // Wraps to the first page. Example with 4 images: current item 3
                            // becomes 4, equals size, and resets to 0.
                            if (currentIndex == list.size()) {
                                currentIndex = 0;
                            }
                            // Reinstalls the fixed-duration scroller before each programmatic move
                            // so the slide lasts 300 ms rather than the pager's default.
                            setScrollerTime(300);
                            viewPager.setCurrentItem(currentIndex);
                            viewHandler.sendEmptyMessageDelayed(1, 5000);
                        }
                    }
                }
            };
            viewHandler.sendEmptyMessageDelayed(1, 3000);
        }
    }

    /**
     * Replaces ViewPager's private mScroller field through reflection with a FixedSpeedScroller
     * using an accelerating interpolator. If the lookup or set fails, the trace is printed and the
     * pager keeps its existing scroller.
     */
    private void setScrollerTime(int time) {
        try {
            Field viewpager = ViewPager.class.getDeclaredField("mScroller");
            viewpager.setAccessible(true);
            FixedSpeedScroller scroller = new FixedSpeedScroller(viewPager.getContext(), new AccelerateInterpolator());
            scroller.setTime(time);
            viewpager.set(viewPager, scroller);

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Returns early when detached, since the adapter needs the activity as context.
     */
    private void refreshPromotion() {
        if (!isAdded() || getActivity() == null) {
            return;
        }
        HomeViewPageAdapter mAdapter = new HomeViewPageAdapter<ProductNameEntity.ProductName>(getActivity(), imgList);
        viewPager.setAdapter(mAdapter);
        // The adapter is set before the indicator is bound, because the indicator reads its page
        // count from the pager's adapter.
        indicator.setViewPager(viewPager);
    }

    /**
     * categoryId and categoryFirstClassId are child and group ids to reselect after loading; null
     * or empty means use the default first entries.
     */
    private void requestBrandList(String categoryId, String categoryFirstClassId) {
        setProgressShown(true);
        API.ApiCDPCategoryList api = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiCDPCategoryList.class);
        Map<String, String> map = new HashMap<>();
        // The user id comes from stored preferences and defaults to "" when none is saved.
        map.put("userId", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.PLT_USER_ID, ""));
        api.getCall(map).enqueue(new MyRetrfitCallback<CDPCategoryListRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(CDPCategoryListRespEntity response) {
                setProgressShown(false);
                ppListView.setVisibility(View.VISIBLE);
                spListView.setVisibility(View.VISIBLE);
                // The same list object is cleared and refilled rather than replaced, so the
                // reference shared with adapters stays valid.
                if (proMenuList.size() > 0) {
                    proMenuList.clear();
                }
                //如果没有品牌目录列表
                if (response.data == null || response.data.size() == 0) {
                    ppListView.setVisibility(View.GONE);
                    spListView.setVisibility(View.GONE);
                    view.findViewById(R.id.no_data_hint_layout).setVisibility(View.VISIBLE);
                    screenList.clear();
                    initScreenAdapter();
                    //判断白色遮罩
                    List<String> thirdClassStrListUnderCustomKeys = UserMenuPermissionUtil.getThirdClassStrListUnderCustomKeys("订货", "产品列表");
                    // The white cover is hidden only when the product-list menu is granted and its
                    // third-level entries include either of the two named sections.
                    if (permissionList.contains("产品列表") && (thirdClassStrListUnderCustomKeys.contains("可乐商品")||thirdClassStrListUnderCustomKeys.contains("平台专区"))) {
                        view.findViewById(R.id.tv_no_data_white_cover).setVisibility(View.GONE);
                    } else {
                        view.findViewById(R.id.tv_no_data_white_cover).setVisibility(View.VISIBLE);
                    }
                    return;
                }
                //有品牌目录列表
                proMenuList.addAll(response.data);
                List<CDPCategoryListRespEntity.DataBean> copyList = new ArrayList<>();
                copyList.addAll(proMenuList);
                int size = proMenuList.size();
                // Drops groups with no child categories in place. i is stepped back after each
                // removal because the next element shifts into slot i. Example: [A empty, B, C
                // empty] checks A and removes it, checks B and keeps it, checks C and removes it,
                // leaving [B].
                for (int i = 0; i < size; i++) {
                    if (proMenuList.get(i).categoryList == null || proMenuList.get(i).categoryList.size() == 0) {
                        proMenuList.remove(i);
                        size--;
                        i--;
                    }
                }

                // Every group was empty, so the screen gets the same no-data treatment as an empty
                // response.
                if (proMenuList == null || proMenuList.size() == 0) {
                    ppListView.setVisibility(View.GONE);
                    spListView.setVisibility(View.GONE);
                    view.findViewById(R.id.no_data_hint_layout).setVisibility(View.VISIBLE);
                    screenList.clear();
                    initScreenAdapter();
                    return;
                }

                // Restores the previous selection by id. If the group is found but the child is
                // not, lastChildPosition stays at its reset value 0 and lastClickProsId stays
                // null, so initBrandAdapter picks the group's first child.
                if (!TextUtils.isEmpty(categoryId) && !TextUtils.isEmpty(categoryFirstClassId)) {
                    for (int i = 0; i < proMenuList.size(); i++) {
                        if (TextUtils.equals(proMenuList.get(i).id, categoryFirstClassId)) {
                            lastGroupClickId = proMenuList.get(i).id;
                            lastGroupPosition = i;
                            List<CDPCategoryListRespEntity.DataBean.CategoryListBean> categoryListBeans = proMenuList.get(i).categoryList;
                            for (int j = 0; j < categoryListBeans.size(); j++) {
                                if (TextUtils.equals(categoryListBeans.get(j).id, categoryId)) {
                                    lastClickProsId = categoryListBeans.get(j).id;
                                    lastChildPosition = j;
                                }
                            }
                        }
                    }
                }
                initBrandAdapter();
            }

            @Override
            public void onApiOrHttpFailure(String exceptionMsg) {
                setProgressShown(false);
                // The server or transport message is shown with an "error==>" prefix.
                UiUtils.showCrouton(getActivity(), "error==>" + exceptionMsg);
            }
        });
    }

    /**
     * Pushes screenList into the strip adapter and reattaches the click listener on every call,
     * then scrolls to the selected brand.
     */
    private void initScreenAdapter() {
        if (screenList != null) {
            screenMenuAdapter.replaceData(screenList);
        }
        screenMenuAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // Rapid repeated taps are ignored, so a second tap cannot start an overlapping
                // product request.
                if (UiUtils.isFastDoubleClick()) {
                    return;
                }

                // Single selection by id: every brand whose id differs from the tapped one is
                // cleared, then the tapped one is marked.
                for (int i = 0; i < screenList.size(); i++) {
                    if (!TextUtils.equals(screenList.get(i).id, screenList.get(position).id)) {
                        screenList.get(i).isSelect = false;
                    }
                }

                screenList.get(position).isSelect = true;
                // The tapped brand becomes the filter and products reload for the current category
                // id.
                brandId = screenList.get(position).id;
                screenMenuAdapter.notifyDataSetChanged();

                requestSpList(lastClickProsId);

            }
        });
        // Scrolls to the first selected brand only; the return stops at the first match.
        for (int i = 0; i < screenList.size(); i++) {
            if (screenList.get(i).isSelect) {
                screenRv.scrollToPosition(i);
                return;
            }
        }
    }

    /**
     * Precondition: proMenuList is non-empty and lastGroupPosition is in range, since the group's
     * type is read twice. The sort icon is shown only for groups of type "KELEGO".
     */
    private void requestSpList(String categoryId) {


        if (TextUtils.equals(proMenuList.get(lastGroupPosition).type, "KELEGO")) {
            ivOrderby.setVisibility(View.VISIBLE);
        } else {
            ivOrderby.setVisibility(View.INVISIBLE);
        }

        setProgressShown(true);
        API.ApiCDPProdlist api = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiCDPProdlist.class);
        Map<String, String> map = new HashMap<>();
        map.put("userId", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.PLT_USER_ID, ""));
        // categoryId, brandId, orderBy and type together describe the current selection; brandId
        // and orderBy come from fields, not parameters.
        map.put("categoryId", categoryId);
        map.put("brandId", brandId);
        map.put("orderBy", orderByStr);
        map.put("type", proMenuList.get(lastGroupPosition).type);

        api.getCall(map).enqueue(new MyRetrfitCallback<CDPProductListRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(CDPProductListRespEntity response) {
                setProgressShown(false);
                // productList now refers to the response's list, which may be null or empty.
                productList = response.data;

                // 计算商品数量
                asyncCacheCount();

                //如果productList为空，显示无数据
                if (productList == null || productList.size() == 0) {
                    // With no products, the style toggle and sort icon are hidden along with
                    // showing the hint.
                    view.findViewById(R.id.no_data_hint_layout).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.change_rv_style_btn).setVisibility(View.INVISIBLE);
                    ivOrderby.setVisibility(View.INVISIBLE);
                }
                initProductAdapter();

            }

            @Override
            public void onApiOrHttpFailure(String exceptionMsg) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), exceptionMsg);
            }
        });
    }

    /**
     * Sets each product's num from the cart cache by matching id, or to 0 when it is not in the
     * cart. Example: products [a, b] with cache [{a, 3}] end as a=3, b=0. If the cache holds the
     * same id twice, the later entry wins.
     */
    private void asyncCacheCount() {
        // 接口可能返回空的商品列表
        if (productList == null) {
            return;
        }

        List<CDPProductListRespEntity.DataBean> cacheList = ShopCartCacheManager.getInstance(getActivity()).getGoodListFromCache();

        // An empty or missing cache means nothing is in the cart, so every count is zeroed.
        if (cacheList == null || cacheList.size() == 0) {
            for (int i = 0; i < productList.size(); i++) {
                productList.get(i).num = 0;
            }
            return;
        }

        for (int i = 0; i < productList.size(); i++) {
            boolean isExist = false;
            for (int j = 0; j < cacheList.size(); j++) {
                if (TextUtils.equals(productList.get(i).id, cacheList.get(j).id)) {
                    productList.get(i).num = cacheList.get(j).num;
                    isExist = true;
                }
            }
            if (!isExist) {
                productList.get(i).num = 0;
            }
        }

    }

    /**
     * Both branches refill the adapter; only the no-data hint visibility differs.
     */
    private void initProductAdapter() {

        if (productList != null && productList.size() > 0) {
            view.findViewById(R.id.no_data_hint_layout).setVisibility(View.GONE);
            spAdapter.replaceData(productList);
        } else {
            spAdapter.replaceData(productList);
            view.findViewById(R.id.no_data_hint_layout).setVisibility(View.VISIBLE);
        }

        // The listener reads productList when the tap happens, so it always opens the product from
        // the list currently shown and passes it to the detail screen as a Serializable extra.
        spAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Log.i("onItemClick", "" + position);
                Intent intent = new Intent(getActivity(), ColaAndPlatGoodDetailActivity.class);
                intent.putExtra("ColaAndPlatGoodDetailActivity_good_entity", (Serializable) productList.get(position));
                startActivity(intent);
            }
        });
    }

    /**
     * A new tree adapter is built for each category response. This method then installs group and
     * child click handling, applies the stored or default selection, requests products and fills
     * the brand strip.
     */
    private void initBrandAdapter() {
        goodsCateExpanableAdapter = new GoodsListExpananbleListAdapter(getActivity(), proMenuList);
        ppListView.setAdapter(goodsCateExpanableAdapter);
        ppListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, final View view, final int groupPosition, long l) {
                // Same group tapped again: only the highlight is reapplied and no request is made.
                // Returning false still lets the list expand or collapse the group.
                if (TextUtils.equals(lastGroupClickId, proMenuList.get(groupPosition).id)) {//点击的是同一个group
                    lastGroupClickId = proMenuList.get(groupPosition).id;
                    lastGroupPosition = groupPosition;

                    goodsCateExpanableAdapter.setSelectedGroupPosition(groupPosition);
                    goodsCateExpanableAdapter.setSelectedChildPosition(lastChildPosition);
                    goodsCateExpanableAdapter.notifyDataSetChanged();
                } else {
                    // A different group resets the selection to its first child and that child's
                    // first brand, then reloads products.
                    lastGroupPosition = groupPosition;
                    lastChildPosition = 0;
                    lastGroupClickId = proMenuList.get(groupPosition).id;

                    goodsCateExpanableAdapter.setSelectedGroupPosition(groupPosition);
                    goodsCateExpanableAdapter.setSelectedChildPosition(0);
                    goodsCateExpanableAdapter.notifyDataSetChanged();

                    if (proMenuList.get(groupPosition).categoryList != null && proMenuList.get(groupPosition).categoryList.size() > 0) {
                        lastClickProsId = proMenuList.get(groupPosition).categoryList.get(0).id;
                        if (proMenuList.get(groupPosition).categoryList.size() > 0 && proMenuList.get(groupPosition).categoryList.get(0).brandDtoList != null && proMenuList.get(groupPosition).categoryList.get(0).brandDtoList.size() > 0) {
                            brandId = proMenuList.get(groupPosition).categoryList.get(0).brandDtoList.get(0).id;
                        } else {
                            brandId = "";
                        }
                    } else {
                        lastClickProsId = "";
                        brandId = "";
                    }
                    requestSpList(proMenuList.get(groupPosition).categoryList.get(0).id);

                    if (proMenuList.get(groupPosition).categoryList != null && proMenuList.get(groupPosition).categoryList.size() > 0 && proMenuList.get(groupPosition).categoryList.get(0).brandDtoList != null && proMenuList.get(groupPosition).categoryList.get(0).brandDtoList.size() > 0) {

                        // All brands of the first child are cleared and the first one is marked,
                        // matching the brandId chosen above.
                        for (int j = 0; j < proMenuList.get(groupPosition).categoryList.get(0).brandDtoList.size(); j++) {
                            proMenuList.get(groupPosition).categoryList.get(0).brandDtoList.get(j).isSelect = false;
                        }
                        if (proMenuList.get(groupPosition).categoryList.size() > 0 && proMenuList.get(groupPosition).categoryList.get(0).brandDtoList != null && proMenuList.get(groupPosition).categoryList.get(0).brandDtoList.size() > 0) {
                            proMenuList.get(groupPosition).categoryList.get(0).brandDtoList.get(0).isSelect = true;
                        }
                        initScreenList(proMenuList.get(groupPosition).categoryList.get(0).brandDtoList);
                    } else {
                        initScreenList(new ArrayList<CDPCategoryListRespEntity.DataBean.CategoryListBean.BrandDtoListBean>());
                    }

                }
                // Returning false keeps the default expand or collapse behaviour, which the expand
                // listener below limits to one open group.
                return false;
            }
        });

        ppListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long l) {

                // Tapping the child already at the selected position does nothing; only the
                // position is compared.
                if (lastChildPosition == childPosition) {
                    return false;
                }

                //快速点击问题
                if (UiUtils.isFastDoubleClick()) {
                    return false;
                }

                lastChildPosition = childPosition;
                // The tapped child's id becomes the category used by later sort and brand reloads.
                lastClickProsId = proMenuList.get(groupPosition).categoryList.get(childPosition).id;

                goodsCateExpanableAdapter.setSelectedChildPosition(childPosition);
                goodsCateExpanableAdapter.notifyDataSetChanged();
                if (proMenuList.get(groupPosition).categoryList.get(childPosition).brandDtoList != null) {
                    for (int j = 0; j < proMenuList.get(groupPosition).categoryList.get(childPosition).brandDtoList.size(); j++) {
                        proMenuList.get(groupPosition).categoryList.get(childPosition).brandDtoList.get(j).isSelect = false;
                    }
                }

                // The new child's first brand becomes selected and sets brandId, or brandId is
                // emptied when the child has no brands.
                if (proMenuList.get(groupPosition).categoryList.size() > 0 && proMenuList.get(groupPosition).categoryList.get(childPosition).brandDtoList != null && proMenuList.get(groupPosition).categoryList.get(childPosition).brandDtoList.size() > 0) {
                    proMenuList.get(groupPosition).categoryList.get(childPosition).brandDtoList.get(0).isSelect = true;
                    brandId = proMenuList.get(groupPosition).categoryList.get(childPosition).brandDtoList.get(0).id;
                } else {
                    brandId = "";
                }

                initScreenList(proMenuList.get(groupPosition).categoryList.get(childPosition).brandDtoList);
                requestSpList(proMenuList.get(groupPosition).categoryList.get(childPosition).id);

                // Returning true marks the child click as handled.
                return true;
            }
        });

        // Default selection when nothing was restored: the first group, and below, the first child
        // of the selected group.
        if (TextUtils.isEmpty(lastGroupClickId)) {
            lastGroupClickId = proMenuList.get(0).id;
        }
        if (TextUtils.isEmpty(lastClickProsId)) {
            if (proMenuList.size() > 0 && proMenuList.get(lastGroupPosition).categoryList.size() > 0) {
                lastClickProsId = proMenuList.get(lastGroupPosition).categoryList.get(0).id;
            }
        }
        // brandId is taken from the first brand of the selected child so the first product request
        // is already filtered.
        if (proMenuList.get(lastGroupPosition).categoryList.get(lastChildPosition).brandDtoList != null && proMenuList.get(lastGroupPosition).categoryList.size() > 0 && proMenuList.get(lastGroupPosition).categoryList.get(lastChildPosition).brandDtoList.size() > 0) {
            brandId = proMenuList.get(lastGroupPosition).categoryList.get(lastChildPosition).brandDtoList.get(0).id;
        } else {
            brandId = "";
        }

        goodsCateExpanableAdapter.setSelectedGroupPosition(lastGroupPosition);
        goodsCateExpanableAdapter.setSelectedChildPosition(lastChildPosition);


        // The group is expanded before scrolling, so the flat position computed in scrollToPos
        // refers to a visible child row.
        ppListView.expandGroup(lastGroupPosition);
        scrollToPos(ppListView, lastGroupPosition, lastChildPosition);
        // Products load using the restored or default category together with the brandId set just
        // above.
        requestSpList(lastClickProsId);

        if (proMenuList.get(lastGroupPosition).categoryList != null && proMenuList.get(lastGroupPosition).categoryList.size() > 0 && proMenuList.get(lastGroupPosition).categoryList.get(lastChildPosition).brandDtoList != null) {
            for (int j = 0; j < proMenuList.get(lastGroupPosition).categoryList.get(lastChildPosition).brandDtoList.size(); j++) {
                proMenuList.get(lastGroupPosition).categoryList.get(lastChildPosition).brandDtoList.get(j).isSelect = false;
            }
            if (proMenuList.get(lastGroupPosition).categoryList.size() > 0 && proMenuList.get(lastGroupPosition).categoryList.get(lastChildPosition).brandDtoList.size() > 0) {
                proMenuList.get(lastGroupPosition).categoryList.get(lastChildPosition).brandDtoList.get(0).isSelect = true;
            }
            initScreenList(proMenuList.get(lastGroupPosition).categoryList.get(lastChildPosition).brandDtoList);
        } else {
            initScreenList(new ArrayList<CDPCategoryListRespEntity.DataBean.CategoryListBean.BrandDtoListBean>());
        }

        // Installed after the initial expandGroup. From then on, expanding any group collapses all
        // others, so at most one stays open.
        ppListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int i) {

                int count = ppListView.getExpandableListAdapter().getGroupCount();
                for (int j = 0; j < count; j++) {
                    if (i != j) {// 收起其他group
                        ppListView.collapseGroup(j);
                    }
                }
            }
        });

    }

    /**
     * Converts a group and child index to a flat list row. Each earlier group counts as 1, plus
     * its children when expanded; then 1 more for the target header plus childPosition. Example:
     * target group 2, child 1, with only group 0 expanded holding 3 children gives 4 + 1 + 2 = 7.
     */
    private void scrollToPos(ExpandableListView adapterView, int groupPosition, int childPosition) {
        int posCount = 0;
        for (int i = 0; i < groupPosition; i++) {
            posCount += 1;//当前分组    
            if (adapterView.isGroupExpanded(i)) {
                posCount += adapterView.getExpandableListAdapter().getChildrenCount(i);
            }
        }
        posCount += 1 + childPosition;//第一个展开的子目录
        adapterView.smoothScrollToPosition(posCount);
    }

    /**
     * Replaces screenList's contents with the given brands. For a non-empty list it shows the
     * strip and its placeholder and rebinds the adapter; for null or empty it hides both.
     */
    private void initScreenList(List<CDPCategoryListRespEntity.DataBean.CategoryListBean.BrandDtoListBean> brandDtoList) {

        if (screenList.size() > 0) {
            screenList.clear();
        }

        if (brandDtoList != null && brandDtoList.size() > 0) {
            view.findViewById(R.id.header_screen_layout).setVisibility(View.VISIBLE);
            view.findViewById(R.id.view_place_hold).setVisibility(View.VISIBLE);
            screenList.addAll(brandDtoList);

            //size小于3时，不显示按钮
            if (screenList.size() < 3) {
                view.findViewById(R.id.change_rv_style_btn).setVisibility(View.GONE);
            } else {
                view.findViewById(R.id.change_rv_style_btn).setVisibility(View.VISIBLE);
            }
            initScreenAdapter();
        } else {
            view.findViewById(R.id.header_screen_layout).setVisibility(View.GONE);
            view.findViewById(R.id.view_place_hold).setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistered here rather than in onDestroyView, matching registration being guarded per
        // fragment instance.
        EventBus.getDefault().unregister(this);
        if (viewHandler != null) {
            // Clearing queued messages stops the auto-advance loop, and nulling the handler lets
            // refreshViewPager start a new one later.
            viewHandler.removeCallbacksAndMessages(null);
            viewHandler = null;
        }
    }

    @Override
    protected void onHttpSuccess(Protocol.ProtocolType protocolType, Object responseEntity) {
        super.onHttpSuccess(protocolType, responseEntity);

        // Only the carousel response is handled here; category and product data arrive through
        // Retrofit callbacks.
        if (protocolType == Protocol.ProtocolType.CARCUSEL) {
            ProductNameEntity productNameEntity = (ProductNameEntity) responseEntity;
            // "1" is the success code. The pager, indicator and placeholder are first looked up
            // here, so viewPager stays null until a successful response and the handler checks for
            // that.
            if (TextUtils.equals(productNameEntity.success, "1")) {
                imgList = productNameEntity.result;
                viewPager = (ViewPager) view.findViewById(R.id.pager);
                indicator = (CirclePageIndicator) view.findViewById(R.id.indicator);
                replace_lunbo = (ImageView) view.findViewById(R.id.replace_lunbo);
                // With images, the pager and indicator are shown and the auto-advance starts; with
                // none, a static placeholder image replaces them.
                if(imgList!=null&&imgList.size()>0){
                    viewPager.setVisibility(View.VISIBLE);
                    indicator.setVisibility(View.VISIBLE);
                    replace_lunbo.setVisibility(View.GONE);
                    refreshViewPager(imgList);
                    refreshPromotion();
                }else {
                    viewPager.setVisibility(View.GONE);
                    indicator.setVisibility(View.GONE);
                    replace_lunbo.setVisibility(View.VISIBLE);
                }

            } else {
                if (isAdded() && getActivity() != null) {
                    // A non-success code and its message go to updateAndLogin, only while the
                    // fragment is still attached.
                    UiUtils.updateAndLogin(productNameEntity.success, productNameEntity.message, getActivity());
                }
            }
        }
    }

    /**
     * Left empty: loading is started from onCreateView and from the EventBus refresh event.
     */
    @Override
    protected void getDataFromServer() {

    }
}

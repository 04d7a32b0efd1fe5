/*
 * Builds an ordering home screen with a banner carousel, a left expandable category tree, a strip
 * of brand filters and a paged product list with quantity controls. On view creation it registers
 * with EventBus and wires the views. It then starts two loads: the carousel, which goes through
 * the base class task and returns in onHttpSuccess, and the category tree. The tree response
 * builds the brand adapter, which picks a group, a child and its first brand, then loads page 1 of
 * products. The selection fields (lastGroupPosition, lastChildPosition, brandId, page) are shared
 * by every click handler, pull-to-refresh and load-more, so each handler sets page before calling
 * requestSpList. Cart changes go through BizUtil.changeCartDSD and are written into productList
 * only when the change succeeds.
 */
package com.veltanex.leyou_odp.feas.dsd_new;

import android.Manifest;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.hyphenate.util.DensityUtil;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.QRscanActivity;
import com.veltanex.leyou_odp.feas.activity.biz.UserMenuPermissionUtil;
import com.veltanex.leyou_odp.feas.adapter.HomeViewPageAdapter;
import com.veltanex.leyou_odp.feas.dsd_new.adapter.BrandListAdapterDSD;
import com.veltanex.leyou_odp.feas.dsd_new.adapter.ProductAdapterDSD;
import com.veltanex.leyou_odp.feas.dsd_new.adapter.ScreenMenuCdpGoodListAdapterDSD;
import com.veltanex.leyou_odp.feas.dsd_new.entity.LeftCateListRespEntity;
import com.veltanex.leyou_odp.feas.dsd_new.entity.NewDsdGoodsListRespEntity;
import com.veltanex.leyou_odp.feas.fragment.BaseHttpFragment;
import com.veltanex.leyou_odp.feas.listener.ChangeNumListener;
import com.veltanex.leyou_odp.feas.network.Protocol;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.permissions.PermissionActivity;
import com.veltanex.leyou_odp.feas.permissions.PermissionsChecker;
import com.veltanex.leyou_odp.feas.response.ProductNameEntity;
import com.veltanex.leyou_odp.feas.tools.BizUtil;
import com.veltanex.leyou_odp.feas.tools.FixedSpeedScroller;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.veltanex.leyou_odp.feas.youda_module.AppContext;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.viewpagerindicator.CirclePageIndicator;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

/**
 * 订货首页
 */
public class GoodsListHomeFragmentDSD extends BaseHttpFragment {
    /**
     * Event string that makes onEvent start an automatic pull-to-refresh, which reloads page 1 for
     * the current brandId.
     */
    public static final String REFRESH_CURRENT_CATEGORY = "GoodsListHomeFragment_REFRESH_CURRENT_CATEGORY";
    /**
     * Event string that makes onEvent re-bind the existing productList to the adapter without any
     * network call.
     */
    public static final String REFRESH_GOODS_COUNT = "GoodsListHomeFragment_REFRESH_GOODS_COUNT";
    /**
     * Carousel entries, replaced in onHttpSuccess when the banner request succeeds;
     * refreshPromotion builds the pager adapter from this field.
     */
    private List<ProductNameEntity.ProductName> imgList = new ArrayList<>();
    private ViewPager viewPager;

    private ExpandableListView ppListView;
    private CirclePageIndicator indicator;
    private TextView tv_bg;
    private View view;
    private Handler viewHandler;
    /**
     * Page the auto-scroll handler moved to last; it is recomputed from viewPager.getCurrentItem()
     * on every tick, so a manual swipe is respected.
     */
    private int currentIndex = 0;
    private ImageView replace_lunbo;
    private BrandListAdapterDSD goodsCateExpanableAdapter;
    /**
     * Category tree as bound to the expandable list; requestBrandList clears it and adds at most
     * the single data object of the latest response, so group positions index into this list.
     */
    private List<LeftCateListRespEntity.DataBean> proMenuList = new ArrayList<>();
    /**
     * Products shown in the list; cleared when page 1 arrives, appended for later pages, and
     * changed in place when a cart change succeeds.
     */
    private List<NewDsdGoodsListRespEntity.DataBean> productList = new ArrayList<>();
    private ProductAdapterDSD spAdapter;
    private RecyclerView spListView;
    private SmartRefreshLayout smartRefr;
    private RecyclerView screenRv;
    private CollapsingToolbarLayout collapsingToolbarLayout;
    private AppBarLayout appBarLayout;

    /**
     * Remembered selection in the category tree; both positions start at 0, so the first tree load
     * selects group 0, child 0.
     */
    private int lastGroupPosition;
    private int lastChildPosition;
    /**
     * Id of the selected group, compared in onGroupClick so a tap on the already selected group
     * keeps the remembered child.
     */
    private String lastGroupClickId;
    private String lastClickProsId;
    /**
     * Sent as categoryId in the product request; set to the first brand of the chosen category, or
     * to "" when that category has no brands.
     */
    private String brandId;//品牌Id

    /**
     * 6.0权限需要到的量
     */
    private static final int REQUEST_CODE = 0x1000;
    /**
     * Runtime permissions requested through PermissionActivity before the scanner opens;
     * requestPermissions checks the same six.
     */
    static final String[] PERMISSIONS = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_PHONE_STATE};
    /**
     * Second-level menu names the user holds under the ordering key; decides whether the banner is
     * shown and, in requestBrandList, how the empty state is drawn.
     */
    private List<String> permissionList;
    /**
     * true while the brand strip uses the horizontal linear layout, false while it uses the
     * three-column grid.
     */
    private boolean isCrosswise = true;//是否是横屏


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_goods_list_dsd, null);


        // All setup, including adapter creation and both network loads, happens only while the
        // fragment is attached to an activity; otherwise the inflated view is returned unwired.
        if (isAdded() && getActivity() != null) {
            //注册eventbus
            if (!EventBus.getDefault().isRegistered(this)) {
                // Guarded because EventBus throws when the same subscriber registers twice, which
                // could happen if the view is created again.
                EventBus.getDefault().register(this);
            }

            setTitle();
            initView();

            // Kept in a field because the empty-category branch of requestBrandList checks it
            // again later.
            permissionList = UserMenuPermissionUtil.getSecondClassStrListUnderCustomKey("订货");//订货操作里包含的权限
            //包含轮播banner的权限
            if (permissionList.contains("轮播banner")) {
                //显示轮播图
                requestLunBo(false);
            } else {
                //banner占位图隐藏
                appBarLayout.setVisibility(View.GONE);
            }
            // Both arguments are unused by the request, which sends only the stored userId.
            requestBrandList(null, null);
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-binds the current productList so quantities changed while the fragment was paused are
        // shown; the list is not reloaded from the server.
        spAdapter.replaceData(productList);
    }

    @Override
    public void onFragmentSelected() {
        super.onFragmentSelected();
        // Same re-bind when this tab is selected again.
        spAdapter.replaceData(productList);
    }

    private void initView() {
        collapsingToolbarLayout = (CollapsingToolbarLayout) view.findViewById(R.id.homepage_collapsingToolbarLayout);
        collapsingToolbarLayout.setTitleEnabled(false);
        appBarLayout = (AppBarLayout) view.findViewById(R.id.fragment_home_page_ab);

        ppListView = (ExpandableListView) view.findViewById(R.id.expand_list);

        spListView = (RecyclerView) view.findViewById(R.id.product_list_view);
        smartRefr = (SmartRefreshLayout) view.findViewById(R.id.smrt_refresh);
        smartRefr.setEnableRefresh(true);//是否启用下拉刷新功能
        smartRefr.setEnableAutoLoadMore(true);//是否启用列表惯性滑动到底部时自动加载更多

        screenRv = (RecyclerView) view.findViewById(R.id.screen_list_view);
        tv_bg = (TextView) view.findViewById(R.id.tv_bg);
        // Three-column grid used when the brand strip is expanded by the toggle button; the
        // horizontal linear manager below is the default.
        gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        screenRv.setLayoutManager(linearLayoutManager);
        spListView.setLayoutManager(new LinearLayoutManager(getActivity()));


        spAdapter = new ProductAdapterDSD(getActivity());
        spListView.setAdapter(spAdapter);
        spAdapter.replaceData(productList);

        screenMenuAdapter = new ScreenMenuCdpGoodListAdapterDSD(getActivity());
        screenRv.setAdapter(screenMenuAdapter);

        smartRefr.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The footer animation ends after 500 ms whatever the request outcome. page is
                // advanced before the request and requestSpList rolls it back on failure; for
                // example, page 2 becomes 3 and returns to 2 if the load fails.
                smartRefr.finishLoadMore(500);
                page++;
                requestSpList(brandId);
            }
        });
        smartRefr.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                smartRefr.finishRefresh(500);
                // Refresh always restarts at page 1, so onApiSuccess clears productList before
                // adding the new rows.
                page = 1;
                requestSpList(brandId);
            }
        });
        spAdapter.setOnGoodActionListenter(new ProductAdapterDSD.OnGoodActionListener() {
            @Override
            public void onGoodPlus(int position) {
                // An empty amount counts as 0 and the target is the current amount plus one; "4"
                // is sent as "5". The item itself changes only after the server accepts.
                String num = String.valueOf(Integer.parseInt(TextUtils.isEmpty(productList.get(position).amount) ? "0" : productList.get(position).amount) + 1);
                requestAddCart(true, productList.get(position), num, position);
            }

            @Override
            public void onGoodMinus(int position) {
                // Minus stops at 1, so the smallest quantity it can reach is 1; "3" is sent as
                // "2", while "1" or an empty amount only shows the hint.
                if (TextUtils.isEmpty(productList.get(position).amount) || Integer.valueOf(productList.get(position).amount) <= 1) {
                    UiUtils.showCrouton(getActivity(), "最少购买1件哦");
                    return;
                }
                String num = String.valueOf(Integer.parseInt(TextUtils.isEmpty(productList.get(position).amount) ? "0" : productList.get(position).amount) - 1);
                requestAddCart(true, productList.get(position), num, position);
            }
        });
        //点击数字框实现修改数量
        spAdapter.setOnNumClick(new ProductAdapterDSD.OnNumClick() {
            @Override
            public void onClick(final int position, String amount, final NewDsdGoodsListRespEntity.DataBean productList) {
                UiUtils.showChangeProductNumDialog(getActivity(), amount, new ChangeNumListener() {
                    @Override
                    public void onRightClick(String num) {
                        // Typed quantities below 1 or empty are refused; one that is no int
                        // (too long) asks for the count again.
                        try {
                            if (TextUtils.isEmpty(num) || Integer.valueOf(num) < 1) {
                                UiUtils.showCrouton(getActivity(), "最少购买1件哦");
                                return;
                            }
                        } catch (NumberFormatException e) {
                            UiUtils.showCrouton(getActivity(), "请输入数量");
                            return;
                        }
                        // The typed text is sent as the target quantity, not an increment; "12"
                        // sets the amount to 12 once the change succeeds.
                        requestAddCart(true, productList, num, position);
                    }

                    @Override
                    public void onLeftClick() {

                    }
                });
            }
        });

        //转换横屏竖屏的类
        view.findViewById(R.id.change_rv_style_btn).setOnClickListener(new ViewClick());
    }

    /**
     * Adapter for the brand strip; initScreenAdapter re-binds screenList to it and re-attaches its
     * click listener on every call.
     */
    private ScreenMenuCdpGoodListAdapterDSD screenMenuAdapter;

    private LinearLayoutManager linearLayoutManager;
    private GridLayoutManager gridLayoutManager;

    /**
     * 订货购物车增加减少数量
     *
     * @param isLoading true是否加载进度条
     * @param data
     * @param num       目标数量
     * @param position
     */
    private void requestAddCart(final boolean isLoading, final NewDsdGoodsListRespEntity.DataBean data, final String num, final int position) {
        // Every caller in this class passes true, so the progress indicator is shown until one of
        // the two callbacks hides it.
        setProgressShown(isLoading);

        // Only onAddSuccess writes num into the item at position, so a failed change leaves the
        // shown quantity as it was.
        BizUtil.changeCartDSD(getActivity(), data, num, new BizUtil.DsdShopcartAddCallback() {
            @Override
            public void onAddSuccess() {
                setProgressShown(false);
                // position is the index captured at tap time; the item is changed in place and the
                // whole adapter is notified.
                productList.get(position).amount = num;
                spAdapter.notifyDataSetChanged();
                // Posts a string event on EventBus for subscribers that refresh the cart count.
                EventBus.getDefault().post("MainActivity_EVENT_REFRESH_CORT_COUNT_DSD");
            }

            @Override
            public void onAddFail() {
                setProgressShown(false);
            }
        });

    }


    /**
     * 设置主界面上的一些常用的状态.
     */
    private void setTitle() {
        ((TextView) view.findViewById(R.id.action_bar_title)).setText("订货");
        // INVISIBLE rather than GONE, so the button still takes its space and the title keeps its
        // position.
        view.findViewById(R.id.action_bar_back).setVisibility(View.INVISIBLE);

        UserMenuPermissionUtil.getSecondClassStrListUnderCustomKey("订货");

        // The scan button is shown only on this screen's action bar.
        view.findViewById(R.id.tabbar_shopcart_saoma).setVisibility(View.VISIBLE);

        //扫一扫购物车
        view.findViewById(R.id.tabbar_shopcart_saoma).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shopqrcode();
            }
        });
    }

    /**
     * 扫一扫购物车
     */
    protected void shopqrcode() {
        // Scanning always goes through the permission check first.
        requestPermissions();
    }


    /**
     * 请求扫一扫的权限
     */
    private void requestPermissions() {
        PermissionsChecker permissionsChecker = new PermissionsChecker(getActivity());
        // Runtime permissions exist only from API 23, so older devices open the scanner directly.
        // On newer ones, any one missing permission out of the six starts PermissionActivity with
        // REQUEST_CODE instead of the scanner.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && permissionsChecker.lacksPermissions(
                android.Manifest.permission.CAMERA,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.ACCESS_COARSE_LOCATION,
                android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.READ_PHONE_STATE)) {
            PermissionActivity.startActivityForResult(getActivity(),
                    REQUEST_CODE, PERMISSIONS);
        } else {
            Intent intent = new Intent(getActivity(),
                    QRscanActivity.class);
            UiUtils.startActivity(getActivity(), intent);
        }
    }

    /**
     * 刷新商品列表
     *
     * @param event
     */
    @Subscribe
    public void onEvent(String event) {
        // autoRefresh(300) starts the refresh after a 300 ms delay and fires the
        // OnRefreshListener, which resets page to 1 and reloads the current brand.
        if (TextUtils.equals(event, REFRESH_CURRENT_CATEGORY)) {
            smartRefr.autoRefresh(300);
        } else if (TextUtils.equals(event, REFRESH_GOODS_COUNT)) {
            // Any other string on the bus is ignored here.
            spAdapter.replaceData(productList);
        }
    }


    /**
     * 获取轮播图
     */
    private void requestLunBo(boolean isLoading) {

        Map<String, String> params = new HashMap<>();
        // The parameter map is empty; the result arrives in onHttpSuccess under protocol CARCUSEL,
        // not through a callback here.
        RSAUploadTask uploadTask = new RSAUploadTask(Protocol.ProtocolType.CARCUSEL, params, ProductNameEntity.class);

        //进度条
        setProgressShown(isLoading);

        uploadTask.execute();
    }

    /**
     * 当轮播的列表中数据不为空的时候  显示轮播图  并刷新
     *
     * 自动轮播
     *
     * @param imgList
     */
    private void refreshViewPager(List<ProductNameEntity.ProductName> imgList) {
        // The handler is created once; later calls while it exists neither restart nor reschedule
        // the cycle.
        if (null == viewHandler) {
            viewHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // Message 1 is the only one sent or handled; each tick schedules the next.
                    switch (msg.what) {
                        case 1:
                            if (viewPager != null) {
                                // Advances from the page currently shown; with 3 images at index 2
                                // the next index is 3, which wraps to 0.
                                currentIndex = viewPager.getCurrentItem();
                                currentIndex++;
                                // imgList here is the method parameter captured when the handler
                                // was created, not the field, so the wrap size comes from the
                                // first list passed in.
                                if (currentIndex == imgList.size()) {
                                    currentIndex = 0;
                                }
                                //修改切换动画时间
                                setScrollerTime(300);
                                // The scroller is replaced before every automatic move so the
                                // change animates in 300 ms.
                                viewPager.setCurrentItem(currentIndex);
                                // Ticks after the first follow every 5 s.
                                viewHandler.sendEmptyMessageDelayed(1, 5000);
                            }
                            break;
                    }
                }
            };
            // First automatic move 3 s after the carousel data arrives.
            viewHandler.sendEmptyMessageDelayed(1, 3000);
        }
    }


    /**
     * 设置viewPager的切换时间
     */
    private void setScrollerTime(final int time) {
        // ViewPager keeps its scroller in a private field, so reflection swaps it; any failure is
        // only printed and the default scroll speed stays.
        try {
            // 通过反射获取
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            // A new scroller is built on each call, with an accelerating interpolator.
            FixedSpeedScroller scroller = new FixedSpeedScroller(viewPager.getContext(), new AccelerateInterpolator());
            scroller.setTime(time);
            field.set(viewPager, scroller);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 设置促销显示.刷新促销
     */
    private void refreshPromotion() {

        // The response can arrive after the fragment detached, when getActivity() returns null.
        if (isAdded() && getActivity() != null) {
            // Built from the imgList field set just before in onHttpSuccess.
            HomeViewPageAdapter<ProductNameEntity.ProductName> mAdapter = new HomeViewPageAdapter<>(getActivity(), imgList);
            viewPager.setAdapter(mAdapter);
            // Bound after the adapter is set so the indicator reads the page count.
            indicator.setViewPager(viewPager);
        }
    }


    /**
     * 1-based page index sent as pageNum with a fixed page size of 20; reset to 1 by every
     * selection change and by refresh.
     */
    private int page = 1;

    /**
     * 请求品牌列表
     *
     * @param firstCategoryId  品牌名称 id
     * @param brandDescription 品牌名称
     */
    private void requestBrandList(final String firstCategoryId, final String brandDescription) {
        //显示进度条.
        setProgressShown(true);

        Map<String, String> maps = new HashMap<>();
        // Only userId is sent, read from preferences with "" as default.
        maps.put("userId", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.PLT_USER_ID, ""));
        Call<LeftCateListRespEntity> result = RetrfitUtil.getRetrfitInstance(getActivity())
                .create(API.ApiNewDsdLeftCate.class).getCall(maps);
        result.enqueue(new MyRetrfitCallback<LeftCateListRespEntity>(getActivity()) {

            @Override
            public void onApiSuccess(LeftCateListRespEntity brandRespEntity) {
                setProgressShown(false);
                //1.首先展示左侧的品牌列表.
                ppListView.setVisibility(View.VISIBLE);
                spListView.setVisibility(View.VISIBLE);

                //清空数据.
                if (proMenuList.size() > 0) {
                    // Cleared so a reload replaces the tree instead of adding a second group.
                    proMenuList.clear();
                }

                // The tree is used only when data exists and has at least one top-level entry;
                // otherwise the empty state is shown and no products are requested.
                if (null != brandRespEntity.data && brandRespEntity.data.details.size() != 0) {
                    proMenuList.add(brandRespEntity.data);

                } else {
                    ppListView.setVisibility(View.GONE);
                    spListView.setVisibility(View.GONE);
                    //无数据
                    view.findViewById(R.id.no_data_hint_layout).setVisibility(View.VISIBLE);

                    //更新productList.
                    screenList.clear();
                    // Clearing screenList and re-binding empties the brand strip.
                    initScreenAdapter();
                    //背景全灰色
                    List<String> thirdList = UserMenuPermissionUtil.getThirdClassStrListUnderCustomKeys("订货", "产品列表");
                    if (permissionList.contains("产品列表") && (thirdList.contains("可乐商品") || thirdList.contains("平台专区"))) {//如果包含可乐商品或平台专区权限 就不在灰色背景下显示白色框
                        view.findViewById(R.id.tv_no_data_white_cover).setVisibility(View.GONE);
                    } else {
                        //在灰色背景下显示白色框
                        view.findViewById(R.id.tv_no_data_white_cover).setVisibility(View.VISIBLE);
                    }

                    // Returns before initBrandAdapter, so no product request is made for an empty
                    // tree.
                    return;
                }

                if (null == proMenuList || proMenuList.size() == 0) {
                    ppListView.setVisibility(View.GONE);
                    spListView.setVisibility(View.GONE);
                    //无数据
                    view.findViewById(R.id.no_data_hint_layout).setVisibility(View.VISIBLE);

                    //更新productList.
                    screenList.clear();
                    initScreenAdapter();
                    return;
                }
                // Builds the tree adapter, restores the remembered selection and triggers the
                // first product load.
                initBrandAdapter();

            }

            @Override
            public void onApiOrHttpFailure(String msg) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), "error==>" + msg);
            }
        });
    }


    /**
     * Brand entries for the strip. addAll puts the same objects that live in proMenuList here, so
     * isSelect flags set through either list are seen by both.
     */
    private List<LeftCateListRespEntity.DataBean.DetailsBeanX.DetailsBean> screenList = new ArrayList<>();

    private void initScreenAdapter() {
        // The adapter is handed the field list itself, so later clears and adds change its data
        // directly.
        if (null != screenList) {
            screenMenuAdapter.replaceData(screenList);
        }
        // 列表为空时没有可选的品牌
        if (null != screenList && screenList.size() > 0) {
            // brandId becomes the first brand's id on every call, even if a later entry is marked
            // selected; ViewClick restores its own value after calling this.
            brandId = screenList.get(0).id;
        }
        screenMenuAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // Rapid repeated taps are dropped before any state changes.
                if (UiUtils.isFastDoubleClick()) {
                    return;
                }
                //重置状态
                for (int i = 0; i < screenList.size(); i++) {
                    // Compares ids, not positions, so entries with the same id as the tapped one
                    // keep their flag.
                    if (!TextUtils.equals(screenList.get(i).id, screenList.get(position).id)) {
                        screenList.get(i).isSelect = false;
                    }
                }
                //刷新数据
                screenList.get(position).isSelect = true;
                brandId = screenList.get(position).id;
                screenMenuAdapter.notifyDataSetChanged();
                // page reset so the chosen brand's list replaces the old one instead of appending
                // to it.
                page = 1;
                requestSpList(screenList.get(position).id);
            }
        });

        // Scrolls the strip to the first entry marked selected, for example after the layout
        // toggle.
        for (int i = 0; i < screenList.size(); i++) {
            if (screenList.get(i).isSelect) {
                screenRv.scrollToPosition(i);
                return;
            }
        }
    }


    private void requestSpList(String brandId) {
        // No product request is made until a category tree has loaded; this also makes refresh and
        // load-more no-ops before then.
        if (proMenuList.size() == 0) {
            return;
        }

        setProgressShown(true);
        Map<String, String> maps = new HashMap<>();
        // brandId goes out under the key categoryId and may be "" when the chosen category has no
        // brands.
        maps.put("categoryId", brandId);
        maps.put("factoryCode", AppContext.getInstance().getZzsaleorg());
        maps.put("customerId", AppContext.getInstance().getColaNum());
        maps.put("pageNum", String.valueOf(page));
        maps.put("pageSize", "20");
        Log.i("categoryId", "categoryId == >" + brandId);
        Call<NewDsdGoodsListRespEntity> result = RetrfitUtil.getRetrfitInstance(getActivity())
                .create(API.ApiNewDsdGoodsList.class).getCall(maps);
        result.enqueue(new MyRetrfitCallback<NewDsdGoodsListRespEntity>(getActivity()) {

            @Override
            public void onApiSuccess(NewDsdGoodsListRespEntity prosRespBean) {
                setProgressShown(false);
                // Page 1 replaces the list and later pages append; a full page 3 after two full
                // pages brings the list to 60 rows.
                if (page == 1) {
                    productList.clear();
                }
                productList.addAll(prosRespBean.data);

                // Only an empty list after the merge shows the hint and hides the layout toggle
                // button.
                if (null == productList || productList.size() == 0) {

                    view.findViewById(R.id.no_data_hint_layout).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.change_rv_style_btn).setVisibility(View.INVISIBLE);
                }
                initProductAdapter();
            }

            @Override
            public void onApiOrHttpFailure(String msg) {
                setProgressShown(false);
                // Rolls back the increment done by load-more so the next try asks for the same
                // page; page 1 stays at 1.
                if (page > 1) {
                    page--;
                }
                UiUtils.showCrouton(getActivity(), msg);
            }
        });
    }


    private void initProductAdapter() {
        // Both branches re-bind productList; they differ only in whether the no-data hint is
        // shown.
        if (null != productList && productList.size() > 0) {
            view.findViewById(R.id.no_data_hint_layout).setVisibility(View.GONE);
            //更新productList.
            spAdapter.replaceData(productList);
        } else {
            spAdapter.replaceData(productList);
            view.findViewById(R.id.no_data_hint_layout).setVisibility(View.VISIBLE);
        }

        // The item click listener is set again after every load.
        spAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Log.i("onItemClick", position + "");
                // The item comes from the adapter's data, which is productList after replaceData.
                NewDsdGoodsListRespEntity.DataBean detailsBean = (NewDsdGoodsListRespEntity.DataBean) adapter.getData().get(position);
                Intent intent = new Intent(getActivity(), ProductDetailActivityDSD.class);
                intent.putExtra("ProductDetailActivityDSD_IS_USE_PRICE_UP", detailsBean.isUsePriceUp);//入参 将可让商品价格上浮标识带入
                intent.putExtra("id", detailsBean.id);
                // is_cola is always "1" for products opened from this screen.
                intent.putExtra("is_cola", "1");

                intent.putExtra("product_detail", detailsBean);
                UiUtils.startActivity(getActivity(), intent);
            }
        });
    }


    private void initBrandAdapter() {
        // Group positions reported by the list are indices into proMenuList.
        goodsCateExpanableAdapter = new BrandListAdapterDSD(getActivity(), proMenuList);
        ppListView.setAdapter(goodsCateExpanableAdapter);

        ppListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView arg0, View arg1,
                                        int groupPosition, long arg3) {
                // A tap on the already selected group only repaints the remembered child; no
                // product request is made.
                if (TextUtils.equals(lastGroupClickId, proMenuList.get(groupPosition).id)) {
                    lastGroupClickId = proMenuList.get(groupPosition).id;
                    lastGroupPosition = groupPosition;
                    goodsCateExpanableAdapter.setSelectedGroupPosition(groupPosition);
                    goodsCateExpanableAdapter.setSelectedChildPosition(lastChildPosition);
                    goodsCateExpanableAdapter.notifyDataSetChanged();
                } else {
                    // A new group resets the child to 0 and the selection to its first
                    // second-level entry.
                    lastGroupPosition = groupPosition;
                    lastChildPosition = 0;
                    lastGroupClickId = proMenuList.get(groupPosition).id;
                    goodsCateExpanableAdapter.setSelectedGroupPosition(groupPosition);
                    goodsCateExpanableAdapter.setSelectedChildPosition(0);
                    goodsCateExpanableAdapter.notifyDataSetChanged();

                    //点击的时候  二级默认选择点点击品类的第一个品牌
                    if (null != proMenuList.get(groupPosition).details &&
                            proMenuList.get(groupPosition).details.size() > 0) {
                        lastClickProsId = proMenuList.get(groupPosition).details.get(0).id;

                        //可能品牌的list为空
                        if (proMenuList.get(groupPosition).details.size() > 0 &&
                                proMenuList.get(groupPosition).details.get(0).details != null &&
                                proMenuList.get(groupPosition).details.get(0).details.size() > 0) {
                            // brandId is the first brand of the first child, or "" when that child
                            // has no brands.
                            brandId = proMenuList.get(groupPosition).details.get(0).details.get(0).id;
                        } else {
                            brandId = "";
                        }

                        // The request is sent even when brandId is "".
                        page = 1;
                        requestSpList(brandId);
                    } else {
                        // A group with no children clears both ids and sends no request, so the
                        // product list keeps its previous rows.
                        lastClickProsId = "";
                        brandId = "";
                    }

                    //点击品类进来的时候  默认选择这个品类下的第一个品牌
                    if (null != proMenuList.get(groupPosition).details
                            && proMenuList.get(groupPosition).details.size() > 0) {
                        // Clears every brand flag under the first child, then marks only the first
                        // brand.
                        for (int i = 0; i < proMenuList.get(groupPosition).details.get(0).details.size(); i++) {
                            proMenuList.get(groupPosition).details.get(0).details.get(i).isSelect = false;
                        }

                        //第一个默认选择.
                        if (proMenuList.get(groupPosition).details.size() > 0 && proMenuList.get(groupPosition).details.get(0).details.size() > 0) {
                            proMenuList.get(groupPosition).details.get(0).details.get(0).isSelect = true;
                        }
                        //再加载 品牌列表
                        initScreenList(proMenuList.get(groupPosition).details.get(0).details);
                    } else {
                        initScreenList(new ArrayList<LeftCateListRespEntity.DataBean.DetailsBeanX.DetailsBean>());

                    }
                }

                // false lets ExpandableListView run its default expand or collapse for the group.
                return false;
            }

        });

        ppListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                // Only the child position is compared; onGroupClick resets lastChildPosition to 0
                // when the group changes.
                if (lastChildPosition == childPosition) {
                    return false;
                }

                // The fast double-click check runs after the same-position check, so both skip
                // without changing state.
                if (UiUtils.isFastDoubleClick()) {
                    return false;
                }
                //左侧列表，点击某项的时候，右侧信息
                //需要显示此项的所有信息,也就是对应于右侧的条目

                lastChildPosition = childPosition;

                lastClickProsId = proMenuList.get(groupPosition).details.get(childPosition).id;
                goodsCateExpanableAdapter.setSelectedChildPosition(childPosition);
                goodsCateExpanableAdapter.notifyDataSetChanged();

                // Clears the flags of this child's brands before marking the first.
                if (proMenuList.get(groupPosition).details.get(childPosition).details != null) {
                    int count = proMenuList.get(groupPosition).details.get(childPosition).details.size();

                    for (int i = 0; i < count; i++) {
                        proMenuList.get(groupPosition).details
                                .get(childPosition).details.get(i).isSelect = false;
                    }
                }


                //可能品牌的list为空
                if (proMenuList.get(groupPosition).details.size() > 0
                        && proMenuList.get(groupPosition).details.
                        get(childPosition).details != null
                        && proMenuList.get(groupPosition).details.
                        get(childPosition).details.size() > 0) {
                    //第一个默认选择.
                    proMenuList.get(groupPosition).details.
                            get(childPosition).details.get(0).isSelect = true;

                    //默认选择第一个  品牌 获取商品列表.
                    brandId = proMenuList.get(groupPosition).details.get(childPosition).details.get(0).id;

                } else {
                    // brandId is "" when the child has no brands; the product request is still
                    // sent below.
                    brandId = "";
                }
                //再加载 品牌列表
                initScreenList(proMenuList.get(groupPosition).details.get(childPosition).details);
                // page reset so the new child's products replace the old list.
                page = 1;
                //默认选择第一个  品牌 获取商品列表.
                requestSpList(brandId);
                // true marks the click as handled, so the list does no default handling for it.
                return true;
            }
        });

        //3.默认初始化、
        //根据默认 lastGroupPosition lastChildPositon 初始化右侧的商品列表。

        //默认选择第一个.可能没有一级加载出来了，但是没有二级的list
        //这些判断顺序千万不要搞反了
        if (TextUtils.isEmpty(lastGroupClickId)) {
            // Reached only after requestBrandList added an entry, so index 0 exists.
            lastGroupClickId = proMenuList.get(0).id;
        }

        if ((TextUtils.isEmpty(lastClickProsId)) &&
                proMenuList.size() > 0
                && proMenuList.get(lastGroupPosition).details.size() > 0) {
            lastClickProsId = proMenuList.get(lastGroupPosition).details.get(0).id;
        }

        // Picks the first brand of the remembered group and child; after a reload that remembered
        // group 0, child 1, it takes child 1's first brand. If that child has no brands, brandId
        // keeps its earlier value.
        if (proMenuList.get(lastGroupPosition).details.
                get(lastChildPosition).details != null &&
                proMenuList.get(lastGroupPosition).details.size() > 0
                && proMenuList.get(lastGroupPosition).details.
                get(lastChildPosition).details.size() > 0) {
            //默认选择第一个  品牌 获取商品列表.

            brandId = proMenuList.get(lastGroupPosition).details.get(lastChildPosition).details.get(0).id;
        }
        //刷新品牌列表
        initScreenList(proMenuList.get(lastGroupPosition).details.
                get(lastChildPosition).details);


        // Highlight, expansion and scrolling use the remembered positions so a reload shows the
        // same row as before.
        goodsCateExpanableAdapter.setSelectedGroupPosition(lastGroupPosition);
        goodsCateExpanableAdapter.setSelectedChildPosition(lastChildPosition);
        // Expanding before scrollToPos matters, because it counts a group's children only when
        // that group is expanded.
        ppListView.expandGroup(lastGroupPosition);
        scrollToPos(ppListView, lastGroupPosition, lastChildPosition);

        page = 1;
        // Loads page 1 for the brand chosen above.
        requestSpList(brandId);


        // Resets the brand flags of the remembered child, marks its first brand and rebuilds the
        // strip from that list.
        if (null != proMenuList.get(lastGroupPosition).details
                && proMenuList.get(lastGroupPosition).details.size() > 0
                && proMenuList.get(lastGroupPosition).details.get(lastChildPosition).details != null) {//第一个list
            for (int i = 0; i < proMenuList.get(lastGroupPosition).details.get(lastChildPosition).details.size(); i++) {
                proMenuList.get(lastGroupPosition).
                        details.get(lastChildPosition).details.get(i).isSelect = false;
            }

            //第一个默认选择.
            if (proMenuList.get(lastGroupPosition).details.size() > 0 && proMenuList.get(lastGroupPosition).
                    details.get(lastChildPosition).details.size() > 0) {
                proMenuList.get(lastGroupPosition).details.get(lastChildPosition).details.get(0).isSelect = true;
            }
            //再加载 品牌列表
            initScreenList(proMenuList.get(lastGroupPosition).details.get(lastChildPosition).details);
        } else {

            // An empty list hides the brand strip and adjusts the product list's bottom margin.
            initScreenList(new ArrayList<LeftCateListRespEntity.DataBean.DetailsBeanX.DetailsBean>());
        }

        ppListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            @Override
            public void onGroupExpand(int groupPosition) {
                // Expanding one group collapses every other group, so at most one group is open
                // after each expand.
                int groupCount = ppListView.getExpandableListAdapter().getGroupCount();
                for (int i = 0; i < groupCount; i++) {
                    if (groupPosition != i) {
                        ppListView.collapseGroup(i);// 关闭其他分组
                    }
                }
            }

        });
    }

    /**
     * Scroll to the specified child of the specified group.
     *
     * @param groupPos Position of the group.
     * @param positon  Position of the child.
     */
    private void scrollToPos(ExpandableListView listView, int groupPos, int positon) {
        // Builds a flat list position: each earlier group counts one row plus its children when
        // expanded, then one row for the target group and the child offset. For example, groupPos
        // 2, child 1, group 0 collapsed and group 1 expanded with 3 children gives 1 + 4 + 1 + 1 =
        // 7.
        int index = 0;

        // Get packed positions for all groups before groupPos, and count the child.
        for (int i = 0; i < groupPos; i++) {
            index++;
            if (listView.isGroupExpanded(i)) {
                index += listView.getExpandableListAdapter().getChildrenCount(i);
            }
        }
        index++;

        index += positon;
        listView.smoothScrollToPosition(index);
    }

    /**
     * 初始化 右侧 品牌 headerBar
     *
     * @param brands
     */
    private void initScreenList(List<LeftCateListRespEntity.DataBean.DetailsBeanX.DetailsBean> brands) {
        // Cleared first so the strip shows only the brands passed in.
        if (screenList.size() > 0) {
            screenList.clear();
        }

        if (null != brands && brands.size() > 0) {
            view.findViewById(R.id.header_screen_layout).setVisibility(View.VISIBLE);
            // Holds the same objects as the given list, so flags set on the strip show up in the
            // tree too.
            screenList.addAll(brands);

            // The layout toggle is shown only for 3 or more brands, the same limit ViewClick
            // checks.
            if (screenList.size() < 3) {
                view.findViewById(R.id.change_rv_style_btn).setVisibility(View.GONE);
            } else {
                view.findViewById(R.id.change_rv_style_btn).setVisibility(View.VISIBLE);
            }
            initScreenAdapter();
        } else {
            // With no brands the strip is hidden and the product list gets a 44 dp bottom margin
            // when the IS_SIGN preference is "1", otherwise 0; the default is "0".
            view.findViewById(R.id.header_screen_layout).setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) spListView.getLayoutParams();
            if (TextUtils.equals("1", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.IS_SIGN, "0"))) {
                params.setMargins(0, 0, 0, DensityUtil.dip2px(getActivity(), 44));
            } else {
                params.setMargins(0, 0, 0, 0);
            }
            spListView.setLayoutParams(params);
        }
    }


    @Override
    protected void onHttpSuccess(Protocol.ProtocolType protocol, Object result) {
        // Only the carousel protocol is handled here; the category and product loads use their own
        // callbacks.
        super.onHttpSuccess(protocol, result);
        if (protocol == Protocol.ProtocolType.CARCUSEL) {
            ProductNameEntity allProductName = (ProductNameEntity) result;
            // "1" marks success; any other code goes to UiUtils.updateAndLogin together with the
            // message.
            if (TextUtils.equals(allProductName.success, "1")) {
                imgList = allProductName.result;

                // The carousel views are looked up here, when data first arrives; refreshPromotion
                // and the auto-scroll handler rely on these fields.
                viewPager = (ViewPager) view.findViewById(R.id.pager);
                indicator = (CirclePageIndicator) view.findViewById(R.id.indicator);
                replace_lunbo = (ImageView) view.findViewById(R.id.replace_lunbo);

                if (null != imgList && imgList.size() > 0) {

                    viewPager.setVisibility(View.VISIBLE);
                    indicator.setVisibility(View.VISIBLE);
                    replace_lunbo.setVisibility(View.GONE);

                    // Starts the auto-scroll cycle before the adapter is set; its first tick comes
                    // 3 s later.
                    refreshViewPager(imgList);
                    refreshPromotion();
                } else {
                    viewPager.setVisibility(View.GONE);
                    indicator.setVisibility(View.GONE);
                    replace_lunbo.setVisibility(View.VISIBLE);
                }
            } else {
                if (isAdded() && getActivity() != null) {
                    UiUtils.updateAndLogin(allProductName.success, allProductName.message, getActivity());
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreateView; removing all handler messages stops the
        // carousel ticks from touching viewPager after destroy.
        EventBus.getDefault().unregister(this);
        if (null != viewHandler) {
            viewHandler.removeCallbacksAndMessages(null);
            viewHandler = null;
        }
    }

    @Override
    protected void getDataFromServer() {

    }


    /**
     * Handles the layout toggle for the brand strip and the tv_bg cover that returns it to the
     * horizontal row.
     */
    private class ViewClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.change_rv_style_btn://转换横屏竖屏的列表
                    // Same 3-brand limit as the button's visibility in initScreenList.
                    if (null != screenList && screenList.size() >= 3) {
                        if (isCrosswise) {//是横屏 改为竖屏
                            screenRv.setLayoutManager(gridLayoutManager);
                            isCrosswise = false;
                            // tv_bg is shown behind the grid; a tap on it runs the tv_bg case and
                            // restores the horizontal row.
                            tv_bg.setVisibility(View.VISIBLE);
                        } else {
                            linearLayoutManager.setOrientation(linearLayoutManager.HORIZONTAL);
                            screenRv.setLayoutManager(linearLayoutManager);
                            isCrosswise = true;
                            tv_bg.setVisibility(View.GONE);
                        }
                        // initScreenAdapter resets brandId to the first entry, so it is saved and
                        // restored to keep the current brand across the toggle.
                        String currentBrandId = brandId;
                        initScreenAdapter();
                        brandId = currentBrandId;
                    }
                    break;
                case R.id.tv_bg://设置竖屏弹窗之外的白布的点击事件 为恢复为横屏的界面
                    // Same restore as the horizontal branch above, without rebinding the strip's
                    // adapter.
                    linearLayoutManager.setOrientation(linearLayoutManager.HORIZONTAL);
                    screenRv.setLayoutManager(linearLayoutManager);
                    isCrosswise = true;
                    tv_bg.setVisibility(View.GONE);

                    break;
            }
        }
    }
}

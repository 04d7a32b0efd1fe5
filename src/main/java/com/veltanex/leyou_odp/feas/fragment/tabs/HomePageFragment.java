/*
 * Runs the ordering home tab: a brand menu with sub-menus, an auto-scrolling carousel, a product
 * list with plus, minus and typed counts, and a cart bar listing the selected products. The view
 * is wired first. Then requestMenu starts a chain: the menu response asks for the carousel and,
 * through refreshListView, for the product list of the chosen brand or sub-menu. The product
 * response goes to refreshList, which builds the product rows. The cart is cacheProductList. It is
 * saved as JSON under the PRODUCT_LIST preference after each change, and each product row's num is
 * kept in step with its cart entry. The REFRESH and REFRESH_CACHE strings on the default EventBus
 * either wipe the cart and reload, or reread the saved cart into the rows.
 */
package com.veltanex.leyou_odp.feas.fragment.tabs;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.GeneralSubActivity;
import com.veltanex.leyou_odp.feas.activity.QRscanActivity;
import com.veltanex.leyou_odp.feas.adapter.HomeViewPageAdapter;
import com.veltanex.leyou_odp.feas.adapter.ProductAdapter;
import com.veltanex.leyou_odp.feas.adapter.ProductNameListAdapter;
import com.veltanex.leyou_odp.feas.adapter.SelectedProductAdapter;
import com.veltanex.leyou_odp.feas.fragment.BaseHttpFragment;
import com.veltanex.leyou_odp.feas.fragment.SubmitOrderFragment;
import com.veltanex.leyou_odp.feas.network.Protocol;
import com.veltanex.leyou_odp.feas.response.CacheProduct;
import com.veltanex.leyou_odp.feas.response.ProductNameEntity;
import com.veltanex.leyou_odp.feas.tools.D;
import com.veltanex.leyou_odp.feas.tools.FixedSpeedScroller;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.viewpagerindicator.CirclePageIndicator;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 首页
 */
public class HomePageFragment extends BaseHttpFragment {
    /**
     * When posted, onEvent empties the cart and its saved copy, blanks every shown count and
     * reloads the brand menu.
     */
    public static final String REFRESH = "HomePageFragmentRefresh";// 刷新listview合选中商品的列表
    /**
     * When posted, onEvent rereads the saved cart and copies its counts onto the current product
     * rows without any new request.
     */
    public static final String REFRESH_CACHE = "HomePageFragmentRefreshCache";// 刷新listview合选中商品的列表
    private View view;
    private RelativeLayout relativeLayout;
    private CollapsingToolbarLayout collapsingToolbarLayout;
    private AppBarLayout appBarLayout;
    private RelativeLayout head_frame;
    private ViewPager viewPager;
    private ImageView replace_lunbo;

    /**
     * Page index for the carousel timer. It is reread from the pager on each tick, so a page the
     * user swiped to becomes the starting point for the next move.
     */
    private int currentIndex = 0;
    /**
     * Built once in refreshViewPager to drive the carousel loop; its pending messages are removed
     * in onDestroy.
     */
    private Handler viewHandler;

    private CirclePageIndicator indicator;

    private RecyclerView ppListView;
    private RecyclerView spListView;
    private ProductNameListAdapter ppAdapter;
    private ProductAdapter spAdapter;

    /**
     * Carousel items, replaced by the list in each successful CARCUSEL response.
     */
    private List<ProductNameEntity.ProductName> imgList = new ArrayList<>();// 轮播图数据列表
    /**
     * Brand menu. Every PRO_MENU success clears and refills this same list, so the
     * ProductNameListAdapter built over it only needs notifyDataSetChanged to show new data.
     */
    private List<ProductNameEntity.ProductName> proMenuList = new ArrayList<>();// 品牌列表

    /**
     * Null until the first product response, then replaced by each PROLIST or PROMOLIST result. A
     * row's num holds the count shown for that product: the matching cart count, or "" when the
     * product is not in the cart.
     */
    private List<ProductNameEntity.ProductName> productList;// 商品列表

    /**
     * Id of the chosen brand. It survives menu reloads, so refreshListView keeps the user's choice
     * instead of falling back to the first brand.
     */
    private String lastClickId;
    /**
     * Id of the chosen sub-menu entry, sent as the product request id for any brand whose id is
     * not "1".
     */
    private String lastClickProsId;
    /**
     * Index of the chosen sub-menu entry, restored as the choose position when the same brand is
     * tapped again.
     */
    private int lastClickProsIdPosition;
    /**
     * Selection flag passed to the menu adapter; each tap on the already chosen brand flips it.
     */
    private boolean isSelect;
    /**
     * Row index of the last product-list edit. putCurrentProductInCache reads this and plNum, so
     * callers set both before calling it.
     */
    private int plPosition;
    /**
     * New count for the row at plPosition, set before the row and the cart are updated.
     */
    private int plNum;
    private LinearLayout halfTransparentLayout;
    private TextView selectedProductType;
    private RecyclerView selectedProductList;
    private TextView clearSelectProduct;
    private SelectedProductAdapter selectedProductAdapter;
    private LinearLayout selectedProductClickLayout;
    private LinearLayout selectedProductListLayout;
    private LinearLayout selectedProductLayout;
    private TextView tvSelectedProductNum;
    private TextView tvSubmit;
    /**
     * Reused by loadCacheData to parse the saved cart and by refreshSelectedProductListAndAmt to
     * write it back.
     */
    private Gson cacheProductGson;
    /**
     * Cart entries, matched to product rows by id. loadCacheData swaps in a new list object, which
     * is why it also builds a new SelectedProductAdapter over it.
     */
    private List<CacheProduct> cacheProductList;

    /**
     * Set true by product-list increments and false by decrements and typed counts.
     */
    private boolean isAdd;

    /**
     * Loading starts from onViewCreated and onFragmentSelected through requestMenu, so this hook
     * does nothing.
     */
    @Override
    protected void getDataFromServer() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_home_page, null);
        // When the fragment is not attached, the bare layout is returned with no event
        // registration and no view wiring.
        if (!isAdded() || getActivity() == null) {
            return view;
        }
        // EventBus throws if the same subscriber registers twice, so registration is skipped when
        // this instance is already registered from an earlier view.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // These must run before onViewCreated calls requestMenu, because the response handlers use
        // the views and the Gson set up here.
        setTitle();
        initView();
        return view;
    }

    private void setTitle() {
        TextView titleText = view.findViewById(R.id.action_bar_title);
        titleText.setText("订货");
        View backView = view.findViewById(R.id.action_bar_back);
        backView.setVisibility(View.INVISIBLE);
        View shopqrcode = view.findViewById(R.id.tabbar_shopcart_saoma);
        shopqrcode.setVisibility(View.VISIBLE);
        // The scan icon is shown on this tab and opens the scanner through shopqrcode.
        shopqrcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shopqrcode();
            }
        });
    }

    protected void shopqrcode() {
        // From API 23 on, the scanner opens only if the camera permission is already granted.
        // Otherwise this call only asks the host activity for the permission, with request code
        // 100, and opens nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA);
            if (permission == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(getActivity(), QRscanActivity.class);
                UiUtils.startActivity(getActivity(), intent);
            } else {
                //申请使用相机权限
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, 100);
            }
        } else {
            // Before API 23 the permission comes with installation, so the scanner opens directly.
            Intent intent = new Intent(getActivity(), QRscanActivity.class);
            UiUtils.startActivity(getActivity(), intent);
        }
    }

    private void initView() {
        // The Gson and an empty cart must exist before loadCacheData or any cart callback runs.
        cacheProductGson = new Gson();
        cacheProductList = new ArrayList<>();

        relativeLayout = view.findViewById(R.id.fragment_home_page_rl);
        collapsingToolbarLayout = view.findViewById(R.id.homepage_collapsingToolbarLayout);
        collapsingToolbarLayout.setTitleEnabled(false); // 摧毁CollapsingToolbarLayout中的文字
        appBarLayout = view.findViewById(R.id.fragment_home_page_ab);
        head_frame = view.findViewById(R.id.head_frame);
        ppListView = (RecyclerView) view.findViewById(R.id.product_name_list);
        ppListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        spListView = (RecyclerView) view.findViewById(R.id.product_list_view);
        spListView.setLayoutManager(new LinearLayoutManager(getActivity()));

        halfTransparentLayout = view.findViewById(R.id.selected_product_half_transparent_layout);
        selectedProductType = view.findViewById(R.id.selected_product_type);
        clearSelectProduct = view.findViewById(R.id.selected_product_clear);
        selectedProductList = view.findViewById(R.id.selected_product_list);
        selectedProductList.setLayoutManager(new LinearLayoutManager(getActivity()));
        selectedProductLayout = view.findViewById(R.id.selected_product_layout);
        selectedProductClickLayout = view.findViewById(R.id.selected_product_num_click_layout);
        selectedProductListLayout = view.findViewById(R.id.selected_product_list_layout);
        tvSelectedProductNum = view.findViewById(R.id.selected_product_num_tv);
        tvSubmit = view.findViewById(R.id.selected_product_submit);
        // Submitting opens SubmitOrderFragment inside GeneralSubActivity, passing it through the
        // key_title and key_class extras. An empty cart shows an error crouton and opens nothing.
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isAdded() || getActivity() == null) {
                    return;
                }
                if (cacheProductList == null || cacheProductList.size() <= 0) {
                    UiUtils.showCrouton(getActivity(), getString(R.string.submit_order_go_down_error));
                    return;
                }
                Intent intent = new Intent(getActivity(), GeneralSubActivity.class);
                intent.putExtra("key_title", fragmentGetString(R.string.submit_order_title));
                intent.putExtra("key_class", SubmitOrderFragment.class.getName());
                UiUtils.startActivity(getActivity(), intent);
            }
        });
        // Tapping the dimmed overlay behind the open cart list closes the list.
        halfTransparentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideProductListLayout();
            }
        });
        // Clearing empties the cart and its saved copy, hides the cart list and bar, and blanks
        // every row's count so the product list matches the empty cart.
        clearSelectProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cacheProductList.clear();
                PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField.PRODUCT_LIST, "");

                hideProductListLayout();
                hideNumAndSubmitBtnLayout();

                for (int i = 0; i < productList.size(); i++) {
                    productList.get(i).num = "";
                }
                spAdapter.notifyDataSetChanged();
            }
        });
        // The count area opens or closes the cart list, depending on whether it is visible now.
        selectedProductClickLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedProductListLayout.getVisibility() == View.VISIBLE) {
                    hideProductListLayout();
                } else {
                    showProductListLayout();
                }
            }
        });
    }

    @Override
    public void onFragmentSelected() {
        // Each time this tab is selected, the menu reloads without a progress indicator, and its
        // response then requests the carousel and the product list again.
        super.onFragmentSelected();
        requestMenu(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing every queued message stops the carousel loop, which would otherwise keep
        // posting page changes every 5 seconds.
        if (viewHandler != null) {
            viewHandler.removeCallbacksAndMessages(null);
        }
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(String eventString) {
        if (eventString.equals(REFRESH) && isAdded() && getActivity() != null) {
            D.loge("Other","REFRESH");
            // Same reset as the clear button, then a menu reload; through refreshListView, that
            // reload also calls loadCacheData again.
            cacheProductList.clear();
            PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField.PRODUCT_LIST, "");

            hideProductListLayout();
            hideNumAndSubmitBtnLayout();

            for (int i = 0; i < productList.size(); i++) {
                productList.get(i).num = "";
            }
            spAdapter.notifyDataSetChanged();

            requestMenu(false);
        }
        if (eventString.equals(REFRESH_CACHE) && isAdded() && getActivity() != null) {
            // loadCacheData replaces the cart list and rebuilds its adapter. Every row is then
            // blanked before cart counts are copied back, so products no longer in the cart show
            // no count. Example: cart {A:"3"}, rows A and B with B showing "2" → A shows "3" and B
            // shows "".
            loadCacheData();

            if (productList != null && productList.size() > 0) {
                for (int i = 0; i < productList.size(); i++) {
                    productList.get(i).num = "";
                }
            }

            if (cacheProductList!=null&&cacheProductList.size()>0) {
                if (productList != null&&productList.size()>0) {
                    // If the cart holds the same id twice, the later entry's count is the one left
                    // on the row.
                    for (int i = 0; i < cacheProductList.size(); i++) {
                        for (int j = 0; j < productList.size(); j++) {
                            if (TextUtils.equals(cacheProductList.get(i).id, productList.get(j).id)) {
                                productList.get(j).num = cacheProductList.get(i).num;
                            }
                        }
                    }
                }
            }

            spAdapter.notifyDataSetChanged();

        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first load happens here, after onCreateView has wired the views.
        if (!isAdded() || getActivity() == null) {
            return;
        }
        requestMenu(false);
    }

    /**
     * 请求轮播图
     */
    private void requestLunBo(boolean progress) {
        // Sent with an empty parameter map; the result comes back to onHttpSuccess as a CARCUSEL
        // response.
        Map map = new HashMap();
        BaseHttpFragment.RSAUploadTask task = new BaseHttpFragment.RSAUploadTask(Protocol.ProtocolType.CARCUSEL, map,
                ProductNameEntity.class);
        setProgressShown(progress);
        task.execute();
    }

    /**
     * 请求大品牌列表
     */
    private void requestMenu(boolean progress) {
        // Entry point of the load chain. Its PRO_MENU response triggers the carousel request, and
        // through refreshListView, the product request.
        Map map = new HashMap();
        BaseHttpFragment.RSAUploadTask task = new BaseHttpFragment.RSAUploadTask(Protocol.ProtocolType.PRO_MENU, map,
                ProductNameEntity.class);
        setProgressShown(progress);
        task.execute();
    }

    //请求商品列表
    private void requestSpList(boolean progress, String id) {
        // id is either the brand id "1" itself or a sub-menu id, as chosen in refreshListView.
        Map map = new HashMap();
        map.put("id", id);
        BaseHttpFragment.RSAUploadTask task = new BaseHttpFragment.RSAUploadTask(Protocol.ProtocolType.PROLIST, map,
                ProductNameEntity.class);
        setProgressShown(progress);
        task.execute();
    }


    @Override
    protected void onHttpSuccess(Protocol.ProtocolType type, Object resultObj) {
        super.onHttpSuccess(type, resultObj);
        // Each block below checks the response type, so a single call handles exactly one of the
        // carousel, menu or product responses.
        if (type == Protocol.ProtocolType.CARCUSEL) {// 轮播图
            ProductNameEntity entity = (ProductNameEntity) resultObj;
            String success = entity.success;
            // Only the code "1" counts as success. Any other code is passed with the message to
            // UiUtils.updateAndLogin, and only while the fragment is attached.
            if (TextUtils.equals(success, "1")) {
                imgList = entity.result;
                // The carousel views are looked up on every carousel response rather than once in
                // initView.
                viewPager = (ViewPager) view.findViewById(R.id.pager);
                indicator = (CirclePageIndicator) view.findViewById(R.id.indicator);
                replace_lunbo = (ImageView) view.findViewById(R.id.replace_lunbo);
                // A missing or empty list hides the pager and the indicator and shows the
                // replace_lunbo image instead.
                if (imgList != null && imgList.size() > 0) {
                    viewPager.setVisibility(View.VISIBLE);
                    indicator.setVisibility(View.VISIBLE);
                    replace_lunbo.setVisibility(View.GONE);

                    // refreshViewPager starts the timer only the first time, while
                    // refreshPromotion sets a fresh adapter on every response.
                    refreshViewPager(imgList);
                    refreshPromotion();
                } else {
                    viewPager.setVisibility(View.GONE);
                    indicator.setVisibility(View.GONE);
                    replace_lunbo.setVisibility(View.VISIBLE);
                }
            } else {
                if (!isAdded() || getActivity() == null) {
                    return;
                }
                UiUtils.updateAndLogin(success, entity.message, getActivity());
            }
        }

        if (type == Protocol.ProtocolType.PRO_MENU) {// 品牌列表
            ProductNameEntity entity = (ProductNameEntity) resultObj;
            // The carousel is requested after every menu response, whether it succeeded or not,
            // and with the progress indicator shown.
            requestLunBo(true);// 请求首页轮播图
            if (TextUtils.equals(entity.success, "1")) {
                // The list is refilled in place rather than replaced, so the adapter created by
                // refreshListView keeps working on the same list.
                if (proMenuList.size() > 0) {
                    proMenuList.clear();
                }
                proMenuList.addAll(entity.result);
                refreshListView();// 刷新大菜单列表
            } else {
                if (getActivity()==null||!isAdded()) {
                    return;
                }
                UiUtils.updateAndLogin(entity.success, entity.message, getActivity());
            }
        }
        //商品列表
        if (type == Protocol.ProtocolType.PROLIST || type == Protocol.ProtocolType.PROMOLIST) {
            ProductNameEntity entity = (ProductNameEntity) resultObj;
            if (TextUtils.equals(entity.success, "1")) {
                if (!isAdded() || getActivity() == null) {
                    return;
                }
                // The whole list is replaced, so refreshList builds a new product adapter over it
                // instead of notifying the old one.
                productList = entity.result;
                refreshList();// 刷新小菜单列表
            } else {
                if (getActivity()==null||!isAdded()) {
                    return;
                }
                UiUtils.updateAndLogin(entity.success, entity.message, getActivity());
            }
        }
    }

    private void refreshViewPager(final List<ProductNameEntity.ProductName> imgList) {
        // The handler is built only once, and its wrap-around length comes from the list given on
        // that first call. The first tick comes after 3 s, then one every 5 s; each tick moves one
        // page on. Example: 4 images on page 3 → index 4 equals the size → back to page 0.
        if (viewHandler == null) {
            viewHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == 1) {
                        if (viewPager == null)
                            return;
                        currentIndex = viewPager.getCurrentItem();
                        currentIndex++;
                        if (currentIndex == imgList.size()) {
                            currentIndex = 0;
                        }

                        // Before each automatic move, the slide animation is set to 300 ms.
                        setScrollerTime(300);

                        viewPager.setCurrentItem(currentIndex);
                        viewHandler.sendEmptyMessageDelayed(1, 5000);// 延时发送Handler
                    }

                }
            };
            viewHandler.sendEmptyMessageDelayed(1, 3000);// 延时发送Handler
        }
    }

    /**
     * Reflection replaces ViewPager's private mScroller with a FixedSpeedScroller that uses the
     * given duration and an accelerating interpolator. If the field can't be found or set, the
     * exception is printed and the pager keeps its current scroller. A new scroller is installed
     * on each call.
     */
    private void setScrollerTime(int duration) {
        try {
            Field mScroller;
            mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            FixedSpeedScroller scroller = new FixedSpeedScroller(viewPager.getContext(), new AccelerateInterpolator());
            scroller.setTime(duration);
            mScroller.set(viewPager, scroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 刷新促销信息
    private void refreshPromotion() {
        if (!isAdded() || getActivity() == null) {
            return;
        }
        // A new adapter is built for each carousel response, and the indicator is bound to the
        // pager again so it matches the new page count.
        HomeViewPageAdapter pagerAdapter = new HomeViewPageAdapter(getActivity(), imgList);
        viewPager.setAdapter(pagerAdapter);

        indicator.setViewPager(viewPager);
    }

    /**
     * Creates the menu adapter once over proMenuList and then only notifies it. It also hooks up
     * the brand and sub-menu taps, restores or defaults the current choice, requests that product
     * list and finally reloads the cart from preferences.
     */
    public void refreshListView() {
        if (!isAdded() || getActivity() == null) {
            return;
        }
        if (ppAdapter != null) {
            ppAdapter.notifyDataSetChanged();
        } else {
            ppAdapter = new ProductNameListAdapter(getActivity(), proMenuList);
            ppListView.setAdapter(ppAdapter);
        }
        if (!isAdded() || getActivity() == null) {
            return;
        }
        if (proMenuList.size() > 0) {
            ProductNameListAdapter.CallBack bb = new ProductNameListAdapter.CallBack() {
                @Override
                public void nameOnClick(int nameOnClickPosition) {//品牌切换
                    // Tapping the brand already chosen flips isSelect and restores the last
                    // sub-menu index. No new product request is sent.
                    if (TextUtils.equals(lastClickId, proMenuList.get(nameOnClickPosition).id)) {// 点击与上次相同ID的情况
                        isSelect = !isSelect;
                        lastClickId = proMenuList.get(nameOnClickPosition).id;
                        // For the ids "0" and "1", the selection flag passed to the adapter is
                        // always false, whatever isSelect holds.
                        if (TextUtils.equals(lastClickId, "0") || TextUtils.equals(lastClickId, "1")) {
                            ppAdapter.setSelectedPosition(nameOnClickPosition, false);
                        } else {
                            ppAdapter.setSelectedPosition(nameOnClickPosition, isSelect);
                        }
                        ppAdapter.setChoosePosition(lastClickProsIdPosition);

                        ppAdapter.notifyDataSetChanged();// 刷新
                    } else {
                        // A different brand is selected with the sub-menu index set back to 0.
                        // Brand "1" is requested by its own id; any other brand is requested by
                        // its first sub-menu id, which needs brandDtoList to have at least one
                        // entry.
                        isSelect = true;
                        lastClickId = proMenuList.get(nameOnClickPosition).id;
                        if (TextUtils.equals(lastClickId, "0") || TextUtils.equals(lastClickId, "1")) {
                            ppAdapter.setSelectedPosition(nameOnClickPosition, false);
                        } else {
                            ppAdapter.setSelectedPosition(nameOnClickPosition, isSelect);
                        }
                        ppAdapter.setChoosePosition(0);

                        ppAdapter.notifyDataSetChanged();// 刷新
                        if (TextUtils.equals("1", lastClickId)) {
                            requestSpList(true, lastClickId);
                        } else {
                            lastClickProsId = proMenuList.get(nameOnClickPosition).brandDtoList.get(0).id;
                            requestSpList(true, lastClickProsId);
                        }
                    }
                }

                @Override
                public void prosLayoutOnClick(int runLayoutOnClickPosition, String prosId) {//二级菜单切换
                    // A sub-menu tap records its id and index so later menu reloads and same-brand
                    // taps restore it, then requests that sub-menu's products.
                    lastClickProsId = prosId;
                    lastClickProsIdPosition = runLayoutOnClickPosition;

                    ppAdapter.setChoosePosition(runLayoutOnClickPosition);
                    ppAdapter.notifyDataSetChanged();

                    requestSpList(true, prosId);
                }
            };
            ppAdapter.setCallBack(bb);

            // The first load picks the first brand, and its first sub-menu unless the brand id is
            // "1". Later loads keep the earlier choices.
            if (TextUtils.isEmpty(lastClickId)) {
                lastClickId = proMenuList.get(0).id;
            }
            if (TextUtils.equals("1", lastClickId)) {
                requestSpList(true, lastClickId);
            } else {
                if (TextUtils.isEmpty(lastClickProsId)) {
                    lastClickProsId = proMenuList.get(0).brandDtoList.get(0).id;
                }
                requestSpList(true, lastClickProsId);
            }
            // Finds the index of the chosen brand in the new menu. If it is not there, the first
            // brand is marked; if it appears twice, the last match wins.
            int position = 0;
            for (int i = 0; i < proMenuList.size(); i++) {// 给个默认的选中值
                if (TextUtils.equals(lastClickId, proMenuList.get(i).id)) {
                    position = i;
                }
            }
            if (TextUtils.equals(lastClickId, "0") || TextUtils.equals(lastClickId, "1")) {
                ppAdapter.setSelectedPosition(position, isSelect);
            } else {
                ppAdapter.setSelectedPosition(position, isSelect);
            }
        }
        // The cart is reloaded from preferences after every menu response, so the bar and the
        // counts follow the saved data.
        loadCacheData();
    }

    private void loadCacheData() {
        // Reads the saved JSON cart. If nothing is stored, or parsing gives null, an empty list is
        // used.
        String data = PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.PRODUCT_LIST, "");
        D.loge("com.veltanex", "加载缓存数据==>" + data);
        cacheProductList = cacheProductGson.fromJson(data, new TypeToken<List<CacheProduct>>() {
        }.getType());
        if (cacheProductList == null) {
            cacheProductList = new ArrayList<>();
        }
        // A new adapter is needed because cacheProductList was just replaced by the parsed list.
        selectedProductAdapter = new SelectedProductAdapter(getActivity(), cacheProductList);
        selectedProductList.setAdapter(selectedProductAdapter);
        setRvHeight();

        selectedProductType.setText("已选种类:" + selectedProductTypeAmt());
        tvSelectedProductNum.setText("共" + selectedProductAmt() + "件");

        // Whether the cart bar shows depends on whether the saved text is non-empty, not on the
        // list size.
        if (!TextUtils.isEmpty(data)) {
            showNumAndSubmitBtnLayout();
        } else {
            hideNumAndSubmitBtnLayout();
        }

        SelectedProductAdapter.CallBack bb = new SelectedProductAdapter.CallBack() {
            @Override
            public void jia(int position, String id, String num) {
                // Increments stop once a count reaches 99999.
                if (TextUtils.equals("99999", num)) {
                    return;
                }
                // Adds one to the entry, saves the cart, and then syncs the product rows. Example:
                // num "2" → entry becomes "3", and because "2" is positive, every row with a cart
                // match takes the cart count, so row A shows "3".
                int tempNum = !TextUtils.isEmpty(num) ? (1 + Integer.parseInt(num)) : 1;
                cacheProductList.get(position).num = "" + tempNum;
                refreshSelectedProductListAndAmt();
                editCacheEditProductList(id, num);
            }

            @Override
            public void jian(int position, String id, String num) {
                // Subtracts one, and an entry that reaches 0 is removed. Example: num "1" → 0 →
                // entry removed, then the sync with "0" blanks the count on the row with that id,
                // and the bar hides if the cart is now empty.
                int tempNum = (Integer.parseInt(num) - 1);
                if (tempNum > 0) {
                    cacheProductList.get(position).num = "" + tempNum;
                } else {
                    cacheProductList.remove(position);
                }
                refreshSelectedProductListAndAmt();
                editCacheEditProductList(id, "" + tempNum);

                if (cacheProductList == null || cacheProductList.size() == 0) {
                    hideNumAndSubmitBtnLayout();
                }
            }

            @Override
            public void etNum(final int position, final String id, String num) {
                isAdd = false;
                // Shows the count-entry dialog with the current count, then installs the callback.
                // Only rightClickListener(String) acts: a positive number replaces the entry's
                // count, and anything else removes the entry, before the cart is saved and the
                // rows are synced.
                UiUtils.etNumSubmit(getActivity(), num);
                UiUtils.setCallback(new UiUtils.UiUtilsTwoBtnCallback() {
                    @Override
                    public void leftClickListener() {

                    }

                    @Override
                    public void rightClickListener() {
                    }

                    @Override
                    public void rightClickListener(String number) {
                        if (Integer.parseInt(number) > 0) {
                            cacheProductList.get(position).num = number;
                        } else {
                            cacheProductList.remove(position);
                        }
                        refreshSelectedProductListAndAmt();
                        editCacheEditProductList(id, number);
                    }
                });
            }
        };
        selectedProductAdapter.setCallBack(bb);
    }

    // 刷新商品列表并回显已选数量
    private void refreshList() {
        // Copies cart counts onto the freshly loaded rows, then builds a new ProductAdapter over
        // them with the chosen brand id.
        if (!isAdded() || getActivity() == null) {
            return;
        }
        //回显
        if (productList != null && productList.size() > 0) {
            if (!isAdded() || getActivity() == null) {
                return;
            }
            if (cacheProductList != null && cacheProductList.size() > 0) {
                // Rows whose ids are not in the cart keep the num that came from the server
                // response.
                for (int i = 0; i < productList.size(); i++) {
                    for (int j = 0; j < cacheProductList.size(); j++) {
                        if (TextUtils.equals(productList.get(i).id, cacheProductList.get(j).id)) {
                            productList.get(i).num = cacheProductList.get(j).num;
                        }
                    }
                }
            }
        }

        if (!isAdded() || getActivity() == null) {
            return;
        }
        spAdapter = new ProductAdapter(getActivity(), productList, lastClickId);
        spListView.setAdapter(spAdapter);

        ProductAdapter.CallBack bb = new ProductAdapter.CallBack() {
            @Override
            public void jia(int position, String id, String num) {
                // Increments stop once a count reaches 99999.
                if (TextUtils.equals("99999", num)) {
                    return;
                }
                plPosition = position;
                // An empty count becomes 1, otherwise the count goes up by one. Example: "" → 1,
                // so putCurrentProductInCache adds a new cart entry with num "1" and shows the
                // cart bar if it was hidden.
                plNum = TextUtils.isEmpty(num) ? 1 : Integer.parseInt(num) + 1;
                isAdd = true;
                productList.get(plPosition).num = "" + plNum;
                spAdapter.notifyDataSetChanged();
                putCurrentProductInCache();
            }

            @Override
            public void jian(int position, String id, String num) {
                plPosition = position;
                // A positive result updates the matching cart entry and saves the cart. Zero or
                // less removes the matching entry and hides the bar once the cart is empty.
                plNum = Integer.parseInt(num) - 1;
                isAdd = false;
                productList.get(plPosition).num = "" + plNum;
                spAdapter.notifyDataSetChanged();
                if (plNum > 0) {
                    for (int i = 0; i < cacheProductList.size(); i++) {
                        if (TextUtils.equals(productList.get(plPosition).id, cacheProductList.get(i).id)) {
                            cacheProductList.get(i).num = "" + plNum;
                            refreshSelectedProductListAndAmt();
                        }
                    }
                } else {
                    for (int i = 0; i < cacheProductList.size(); i++) {
                        if (TextUtils.equals(productList.get(plPosition).id, cacheProductList.get(i).id)) {
                            cacheProductList.remove(i);
                            refreshSelectedProductListAndAmt();
                        }
                    }
                    if (cacheProductList == null || cacheProductList.size() == 0) {
                        hideNumAndSubmitBtnLayout();
                    }
                }
            }

            @Override
            public void etNum(final int position, String id, String num) {
                isAdd = false;
                // Shows the count-entry dialog with the current count. A confirmed positive number
                // becomes the row's count and goes into the cart through putCurrentProductInCache;
                // zero or less removes the matching cart entry.
                UiUtils.etNumSubmit(getActivity(), num);
                UiUtils.setCallback(new UiUtils.UiUtilsTwoBtnCallback() {
                    @Override
                    public void leftClickListener() {

                    }

                    @Override
                    public void rightClickListener() {
                    }

                    @Override
                    public void rightClickListener(String number) {
                        plPosition = position;
                        plNum = Integer.parseInt(number);
                        productList.get(plPosition).num = "" + plNum;
                        spAdapter.notifyDataSetChanged();
                        if (plNum > 0) {
                            putCurrentProductInCache();
                        } else {
                            for (int i = 0; i < cacheProductList.size(); i++) {
                                if (TextUtils.equals(productList.get(plPosition).id, cacheProductList.get(i).id)) {
                                    cacheProductList.remove(i);
                                    refreshSelectedProductListAndAmt();
                                }
                            }
                            if (cacheProductList == null || cacheProductList.size() == 0) {
                                hideNumAndSubmitBtnLayout();
                            }
                        }
                    }
                });
            }

            @Override
            public void detail(String id, String num) {

            }
        };
        spAdapter.setCallBack(bb);
    }

    // The product row at plPosition takes its count plNum into the cart cache: a cached entry
    // with its id takes the count, else a new cart entry is made for it.
    private void putCurrentProductInCache() {
        // Tracks whether any cart entry already has this product's id. Only when none does is a
        // new entry built from the row, and its num is the row count the caller just set.
        boolean isCache = false;
        for (int i = 0; i < cacheProductList.size(); i++) {
            if (TextUtils.equals(productList.get(plPosition).id, cacheProductList.get(i).id)) {
                isCache = true;
                cacheProductList.get(i).num = "" + plNum;
                refreshSelectedProductListAndAmt();
            }
        }
        if (!isCache) {
            CacheProduct currentProduct = new CacheProduct();
            currentProduct.id = productList.get(plPosition).id;
            currentProduct.name = productList.get(plPosition).name;
            currentProduct.price = productList.get(plPosition).price;
            currentProduct.spec = productList.get(plPosition).spec;
            currentProduct.picture = productList.get(plPosition).picture;
            currentProduct.num = productList.get(plPosition).num;
            currentProduct.brand = productList.get(plPosition).brand;
            currentProduct.skuId = productList.get(plPosition).skuId;
            currentProduct.taste = productList.get(plPosition).taste;
            currentProduct.unCode = productList.get(plPosition).unCode;
            cacheProductList.add(currentProduct);
            refreshSelectedProductListAndAmt();
            // The first item added to an empty cart makes the bar visible.
            if (selectedProductLayout.getVisibility() == View.GONE) {
                showNumAndSubmitBtnLayout();
            }
        }
    }

    /**
     * All cart edits are saved here. The whole list is written as JSON, or "" when empty, and then
     * the labels and the list height are updated. It relies on selectedProductAdapter already
     * being created by loadCacheData.
     */
    private void refreshSelectedProductListAndAmt() {
        selectedProductAdapter.notifyDataSetChanged();

        if (cacheProductList != null && cacheProductList.size() > 0) {
            String data = cacheProductGson.toJson(cacheProductList);
            D.loge("com.veltanex", "缓存数据==>" + data);
            PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField.PRODUCT_LIST, data);
        } else {
            PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField.PRODUCT_LIST, "");
        }
        selectedProductType.setText("已选种类:" + selectedProductTypeAmt());
        tvSelectedProductNum.setText("共" + selectedProductAmt() + "件");
        setRvHeight();
    }

    private void editCacheEditProductList(String id, String num) {
        // For a positive num, every row with a cart match takes the cart count, and the list is
        // redrawn only if at least one row matched. Otherwise only the row with the given id has
        // its count blanked. num must parse as an integer.
        if (Integer.parseInt(num) > 0) {
            if (productList != null && productList.size() > 0) {
                if (cacheProductList != null && cacheProductList.size() > 0) {
                    boolean isR = false;
                    for (int i = 0; i < productList.size(); i++) {
                        for (int j = 0; j < cacheProductList.size(); j++) {
                            if (TextUtils.equals(productList.get(i).id, cacheProductList.get(j).id)) {
                                isR = true;
                                productList.get(i).num = cacheProductList.get(j).num;
                            }
                        }
                    }
                    if (isR) {
                        spAdapter.notifyDataSetChanged();
                    }
                }
            }
        } else {
            for (int i = 0; i < productList.size(); i++) {
                if (TextUtils.equals(productList.get(i).id, id)) {
                    productList.get(i).num = "";
                    spAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Total pieces is the sum of every entry's parsed num. Example: entries with "2" and "3" → 5
     * for the total label, while the kind label shows 2 entries.
     */
    private int selectedProductAmt() {
        int amt = 0;
        if (cacheProductList != null && cacheProductList.size() > 0) {
            for (int i = 0; i < cacheProductList.size(); i++) {
                amt += Integer.parseInt(cacheProductList.get(i).num);
            }
        }
        return amt;
    }

    private int selectedProductTypeAmt() {
        int type = 0;
        if (cacheProductList != null && cacheProductList.size() > 0) {
            type = cacheProductList.size();
        }
        return type;
    }

    private void showNumAndSubmitBtnLayout() {
        // Copies the current layout params and sets both the top and bottom margins to 48 times
        // the screen density, which leaves room at the bottom for the bar. Example: density 3 →
        // 144 px.
        FrameLayout.LayoutParams params =
                new FrameLayout.LayoutParams(relativeLayout.getLayoutParams());
        int bottomMargin = (int) (48 * (UiUtils.getDesity(getActivity())));
        params.setMargins(0, bottomMargin, 0, bottomMargin);
        relativeLayout.setLayoutParams(params);

        selectedProductLayout.setVisibility(View.VISIBLE);
        // The overlay follows the cart list: it shows only when the list is open.
        if (selectedProductListLayout.getVisibility() == View.VISIBLE) {
            halfTransparentLayout.setVisibility(View.VISIBLE);
        }
        if (selectedProductListLayout.getVisibility() == View.GONE) {
            halfTransparentLayout.setVisibility(View.GONE);
        }
    }

    private void hideNumAndSubmitBtnLayout() {
        FrameLayout.LayoutParams params =
                new FrameLayout.LayoutParams(relativeLayout.getLayoutParams());
        int bottomMargin = (int) (48 * (UiUtils.getDesity(getActivity())));
        // With the bar gone, only the top margin of 48 times the density stays and the bottom
        // margin goes back to 0.
        params.setMargins(0, bottomMargin, 0, 0);
        relativeLayout.setLayoutParams(params);

        selectedProductLayout.setVisibility(View.GONE);
        halfTransparentLayout.setVisibility(View.GONE);
    }

    private void showProductListLayout() {
        selectedProductListLayout.setVisibility(View.VISIBLE);
        halfTransparentLayout.setVisibility(View.VISIBLE);
    }

    private void hideProductListLayout() {
        selectedProductListLayout.setVisibility(View.GONE);
        halfTransparentLayout.setVisibility(View.GONE);
    }

    private void setRvHeight() {
        ViewGroup.LayoutParams params = selectedProductList.getLayoutParams();
        // More than 3 entries fix the list at 160 times the density, which is truncated to an int
        // before multiplying. Example: density 2.75 → 2 → 320 px. With 3 or fewer entries the list
        // wraps its content.
        if (cacheProductList.size() > 3) {
            int height = 160;
            params.height = (int) UiUtils.getDesity(getActivity()) * height;
        } else {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        selectedProductList.setLayoutParams(params);
    }

}

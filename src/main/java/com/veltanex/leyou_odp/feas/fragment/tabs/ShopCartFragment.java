/*
 * Shows the shopping cart tab as two lists of cached goods, cola goods and platform goods, with a
 * settle bar, price details and a delete-chosen button. The cart itself lives in
 * ShopCartCacheManager: add, minus, edit, delete and the chosen toggle each write to that cache,
 * and asyncData then reloads both lists from it. asyncData also drops any list the user has no
 * menu right for, refreshes the adapters and visibility, and calls refreshPriceAndCount. That
 * method recomputes the totals and the MainActivity badge. An EventBus String event equal to
 * REFRESH triggers the same reload, and the settle button passes the chosen goods to
 * SubmitOrderFragment.
 */
package com.veltanex.leyou_odp.feas.fragment.tabs;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.GeneralSubActivity;
import com.veltanex.leyou_odp.feas.activity.MainActivity;
import com.veltanex.leyou_odp.feas.activity.biz.ShopCartCacheManager;
import com.veltanex.leyou_odp.feas.activity.biz.UserMenuPermissionUtil;
import com.veltanex.leyou_odp.feas.adapter.ShopcartListAdapter;
import com.veltanex.leyou_odp.feas.fragment.BaseHttpFragment;
import com.veltanex.leyou_odp.feas.fragment.SubmitOrderFragment;
import com.veltanex.leyou_odp.feas.listener.ChangeNumListener;
import com.veltanex.leyou_odp.feas.listener.ShopcartActionLisener;
import com.veltanex.leyou_odp.feas.listener.onFinishListener;
import com.veltanex.leyou_odp.feas.network.retrofit.response.CDPProductListRespEntity;
import com.veltanex.leyou_odp.feas.tools.AnimBizUtil;
import com.veltanex.leyou_odp.feas.tools.CalcUtils;
import com.veltanex.leyou_odp.feas.tools.PriceTool;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ShopCartFragment extends BaseHttpFragment implements View.OnClickListener {

    /**
     * Posting this exact String on the default EventBus makes onEvent reload the cart without
     * resetting the chosen flags; any other String is ignored.
     */
    public static final String REFRESH = "ShopCartFragment_REFRESH";
    /**
     * Inflated only once and kept across onCreateView calls, so setTitle and initViews run a
     * single time and every later findViewById goes through this same root.
     */
    private View                              view;
    private RefreshLayout                     refreshLayout;
    private ImageView                         ivArrow;
    private LinearLayout                      llPlatGoods, llColaGoods;
    private ListView                          lvPlatGoods, lvColaGoods;
    private TextView                          tvSpareMoney, tvCartMoney, tvSubShopcart;
    private LinearLayout llPriceDetail;
    private View                              viewPlatGoodsPriceNotAnough;
    private TextView tvPlatPrice, tvColaPrice;
    /**
     * 列表数据源
     */
    private List<CDPProductListRespEntity.DataBean> colaList                      = new ArrayList<>();
    /**
     * Both lists are given to their adapters by reference in initViews, so asyncData refills them
     * in place with clear and addAll instead of assigning new lists; a new list would leave the
     * adapters showing stale data.
     */
    private List<CDPProductListRespEntity.DataBean> platList                      = new ArrayList<>();
    /**
     * The title-bar delete button; asyncData hides it whenever both lists are empty.
     */
    private ImageView iconTitleRightImg;
    /**
     * 适配器
     */
    private ShopcartListAdapter                     colaListAdapter, platListAdapter;

    /**
     * Left empty because the cart is read from the local cache by asyncData, not from the network.
     */
    @Override
    protected void getDataFromServer() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call builds the view and wires the listeners; later calls reuse the
        // existing hierarchy.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_shop_cart, null);
            setTitle();
            initViews();
        }
        // Runs on every onCreateView, and passes true so formatGoodListChosenStatus is applied
        // each time the tab view is created.
        asyncData(true);
        // Unregistering happens only in onDestroy, so a second onCreateView before onDestroy
        // finds the subscriber already registered and skips registering it again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the guarded register in onCreateView; the subscription therefore lasts the whole
        // fragment lifetime rather than the view lifetime.
        EventBus.getDefault().unregister(this);
    }

    private void initViews() {
        refreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
        llColaGoods = (LinearLayout) view.findViewById(R.id.ll_cola_goods);
        lvColaGoods = (ListView) view.findViewById(R.id.lv_cola_goods);
        llPlatGoods = (LinearLayout) view.findViewById(R.id.ll_plat_goods);
        lvPlatGoods = (ListView) view.findViewById(R.id.lv_plat_goods);
        viewPlatGoodsPriceNotAnough = view.findViewById(R.id.plat_pro_qsj_layout);
        tvSpareMoney = (TextView) view.findViewById(R.id.qd_money_text);
        ivArrow = (ImageView) view.findViewById(R.id.iv_arrow);
        tvCartMoney = (TextView) view.findViewById(R.id.cart_money);
        tvSubShopcart = (TextView) view.findViewById(R.id.cart_shopp_sub);
        llPriceDetail = (LinearLayout) view.findViewById(R.id.ll_detail_layout);
        tvPlatPrice = (TextView) view.findViewById(R.id.tv_platform_price);
        tvColaPrice = (TextView) view.findViewById(R.id.tv_coke_price);
        view.findViewById(R.id.tv_detail).setOnClickListener(this);
        tvSubShopcart.setOnClickListener(this);
        // Each adapter holds the fragment's own list object, so notifyDataSetChanged after an
        // in-place refill is enough to redraw it.
        colaListAdapter = new ShopcartListAdapter(getActivity(), colaList);
        lvColaGoods.setAdapter(colaListAdapter);
        platListAdapter = new ShopcartListAdapter(getActivity(), platList);
        lvPlatGoods.setAdapter(platListAdapter);
        colaListAdapter.setOnActionListener(new ShopcartActionLisener() {
            @Override
            public void onCountAdd(final int i, CDPProductListRespEntity.DataBean bean, ImageView proImg) {
                // The cache update and reload wait until the add animation finishes, and the row
                // position i is only read at that moment.
                AnimBizUtil.playAddShopcartAnim(getActivity(), bean.picture, proImg, new onFinishListener() {
                    @Override
                    public void onFinish() {
                        // The fragment never changes num on the bean itself; the cache manager
                        // owns the counts, and asyncData(false) re-reads them while keeping the
                        // current chosen flags.
                        ShopCartCacheManager.getInstance(getActivity())
                                .addGood(colaList.get(i));
                        asyncData(false);
                    }
                });
            }

            @Override
            public void onCountMinus(int i) {
                // deleteGood is the single-step decrement path, while onItemDelete uses
                // deleteGoodAll to drop the whole entry.
                ShopCartCacheManager.getInstance(getActivity())
                        .deleteGood(colaList.get(i));
                asyncData(false);
            }

            @Override
            public void onCountEdit(final int i) {
                UiUtils.showChangeProductNumDialog(getActivity(), String.valueOf(colaList.get(i).num),
                        new ChangeNumListener() {
                            @Override
                            public void onRightClick(String proNum) {
                                // An empty entry, non-numeric input or a value beyond int range
                                // is rejected.
                                if (TextUtils.isEmpty(proNum)) {
                                    UiUtils.showCrouton(getActivity(), "请输入数量");
                                    return;
                                }
                                int num;
                                try {
                                    num = Integer.parseInt(proNum);
                                } catch (NumberFormatException e) {
                                    UiUtils.showCrouton(getActivity(), "请输入数量");
                                    return;
                                }
                                // A zero count gets its own message instead of being written.
                                // Removing an item is left to onItemDelete.
                                if (num == 0) {
                                    UiUtils.showCrouton(getActivity(), "请输入大于0的数量");
                                    return;
                                }
                                ShopCartCacheManager.getInstance(getActivity())
                                        .editGoodCount(colaList.get(i), num);
                                asyncData(false);
                            }

                            @Override
                            public void onLeftClick() {

                            }
                        });
            }

            @Override
            public void onSwitchChooseStatus(int i) {
                // The flag is flipped on the local bean and also stored in the cache by id. Only
                // the adapter and the totals are refreshed, with no reload, so the totals read the
                // flag just set here.
                if (colaList.get(i).isShelfChoose) {
                    colaList.get(i).isShelfChoose = false;
                } else {
                    colaList.get(i).isShelfChoose = true;
                }
                ShopCartCacheManager.getInstance(getActivity())
                        .setOneGoodChosenStatus(colaList.get(i).id, colaList.get(i).isShelfChoose);
                colaListAdapter.notifyDataSetChanged();
                refreshPriceAndCount();
            }

            @Override
            public void onItemDelete(int i) {
                // deleteGoodAll removes the entry whatever its count, unlike deleteGood in
                // onCountMinus.
                ShopCartCacheManager.getInstance(getActivity())
                        .deleteGoodAll(colaList.get(i));
                asyncData(false);
            }
        });
        // Same actions as the cola listener, applied to platList. Here the chosen flag also
        // decides what goes into the platform price.
        platListAdapter.setOnActionListener(new ShopcartActionLisener() {
            @Override
            public void onCountAdd(final int i, CDPProductListRespEntity.DataBean bean, ImageView proImg) {
                AnimBizUtil.playAddShopcartAnim(getActivity(), bean.picture, proImg, new onFinishListener() {
                    @Override
                    public void onFinish() {
                        ShopCartCacheManager.getInstance(getActivity())
                                .addGood(platList.get(i));
                        asyncData(false);
                    }
                });
            }

            @Override
            public void onCountMinus(int i) {
                ShopCartCacheManager.getInstance(getActivity())
                        .deleteGood(platList.get(i));
                asyncData(false);
            }

            @Override
            public void onCountEdit(final int i) {
                UiUtils.showChangeProductNumDialog(getActivity(), String.valueOf(platList.get(i).num),
                        new ChangeNumListener() {
                            @Override
                            public void onRightClick(String proNum) {
                                if (TextUtils.isEmpty(proNum)) {
                                    UiUtils.showCrouton(getActivity(), "请输入数量");
                                    return;
                                }
                                int num;
                                try {
                                    num = Integer.parseInt(proNum);
                                } catch (NumberFormatException e) {
                                    UiUtils.showCrouton(getActivity(), "请输入数量");
                                    return;
                                }
                                if (num == 0) {
                                    UiUtils.showCrouton(getActivity(), "请输入大于0的数量");
                                    return;
                                }
                                ShopCartCacheManager.getInstance(getActivity())
                                        .editGoodCount(platList.get(i), num);
                                asyncData(false);
                            }

                            @Override
                            public void onLeftClick() {

                            }
                        });
            }

            @Override
            public void onSwitchChooseStatus(int i) {
                if (platList.get(i).isShelfChoose) {
                    platList.get(i).isShelfChoose = false;
                } else {
                    platList.get(i).isShelfChoose = true;
                }
                ShopCartCacheManager.getInstance(getActivity())
                        .setOneGoodChosenStatus(platList.get(i).id, platList.get(i).isShelfChoose);
                platListAdapter.notifyDataSetChanged();
                refreshPriceAndCount();
            }

            @Override
            public void onItemDelete(int i) {
                ShopCartCacheManager.getInstance(getActivity())
                        .deleteGoodAll(platList.get(i));
                asyncData(false);
            }
        });
        // Load-more is off, so pull-to-refresh is the only gesture this layout handles.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Passing true applies formatGoodListChosenStatus again, as on view creation. The
                // reload is synchronous from the cache, so the refresh can be finished right away.
                asyncData(true);
                refreshPriceAndCount();
                refreshLayout.finishRefresh();
            }
        });
        //去逛逛
        view.findViewById(R.id.go_shopping).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts MainActivity with the MainActivity_SHOPPING extra set to "1".
                Intent i = new Intent(getActivity(), MainActivity.class);
                i.putExtra("MainActivity_SHOPPING", "1");
                startActivity(i);
            }
        });
    }

    /**
     * 控制列表样式
     */
    private void controlListStyle() {
        // Repeats the list visibility rules of asyncData so that paths calling only
        // refreshPriceAndCount, such as the chosen toggle, also keep the sections in step.
        if (platList != null && platList.size() != 0) {
            llPlatGoods.setVisibility(View.VISIBLE);
        } else {
            llPlatGoods.setVisibility(View.GONE);
        }
        if (colaList != null && colaList.size() != 0) {
            llColaGoods.setVisibility(View.VISIBLE);
        } else {
            llColaGoods.setVisibility(View.GONE);
        }
    }

    /**
     * 重新计算并刷新
     */
    private void refreshPriceAndCount() {
        // Example: platform items A (num 2, price "3.5", chosen) and B (num 1, unchosen), plus one
        // cola item with num 4. This gives platPrice 7.0, cartGoodsNum 2+4=6, colaNum 4 and
        // totalGoodsNum 2+1+4=7.
        double platPrice = 0;
        int colaNum = 0;
        int cartGoodsNum = 0;//选中结算的商品数量
        int totalGoodsNum = 0;//购物车内全部商品数量
        if (platList != null && platList.size() != 0) {
            // The platform price row appears only when platList has items; the cola row below
            // follows colaList the same way.
            view.findViewById(R.id.platform_price_layout).setVisibility(View.VISIBLE);
            for (int i = 0; i < platList.size(); i++) {
                // Only chosen platform items add to the price and the settle count, but every item
                // adds to the total used for the badge.
                if (platList.get(i).isShelfChoose) {
                    if (!TextUtils.isEmpty(platList.get(i).price)) {
                        // An empty price adds nothing while its quantity still counts. A non-empty
                        // price must parse as a double, or parseDouble throws
                        // NumberFormatException.
                        platPrice += CalcUtils.multiply((double) platList.get(i).num, Double.parseDouble(platList.get(i).price));
                    }
                    cartGoodsNum = cartGoodsNum + platList.get(i).num;
                }
                totalGoodsNum = totalGoodsNum + platList.get(i).num;
            }
        } else {
            view.findViewById(R.id.platform_price_layout).setVisibility(View.GONE);
        }

        if (colaList != null && colaList.size() != 0) {
            view.findViewById(R.id.coke_price_layout).setVisibility(View.VISIBLE);
            for (int i = 0; i < colaList.size(); i++) {
                // Cola items carry no price here. Every cola item, chosen or not, adds its
                // quantity to the settle count and to colaNum, which the cola row shows as a
                // count.
                cartGoodsNum = cartGoodsNum + colaList.get(i).num;
                colaNum = colaNum + colaList.get(i).num;
                totalGoodsNum = totalGoodsNum + colaList.get(i).num;
            }
        } else {
            view.findViewById(R.id.coke_price_layout).setVisibility(View.GONE);
        }

        tvPlatPrice.setText(PriceTool.format(platPrice));
        tvColaPrice.setText(String.valueOf(colaNum));
        // The bottom amount is the platform price alone, since cola items add no money.
        PriceTool.scaleFormat(PriceTool.format(platPrice), tvCartMoney);
        tvSubShopcart.setText("结算(" + cartGoodsNum + ")");
        ((MainActivity) getActivity()).showBadgeView(2, totalGoodsNum);
        controlListStyle();
    }

    /**
     * 从缓存获取列表
     */
    private void asyncData(boolean shouldFormatList) {
        //判断是否有权限看可乐订单，平台订单
        List<String> shoppingCartRightsList = UserMenuPermissionUtil.getSecondClassStrListUnderCustomKey("购物车");
        if (!shoppingCartRightsList.contains("可乐订单")) {
            ShopCartCacheManager.getInstance(getActivity())
                    .removeColaGoodListFromCache();
        }
        if (!shoppingCartRightsList.contains("平台订单")) {
            ShopCartCacheManager.getInstance(getActivity())
                    .removePlatGoodListFromCache();
        }
        // With neither right, a cover view is shown over the whole cart.
        if (!shoppingCartRightsList.contains("可乐订单")&&!shoppingCartRightsList.contains("平台订单")) {
            view.findViewById(R.id.tv_no_data_white_cover).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.tv_no_data_white_cover).setVisibility(View.GONE);
        }

        //从缓存获取数据
        colaList.clear();
        // The lists are refilled in place so the adapters, which hold these same objects, see the
        // new contents.
        colaList.addAll(ShopCartCacheManager.getInstance(getActivity())
                .getColaGoodListFromCache());
        platList.clear();
        platList.addAll(ShopCartCacheManager.getInstance(getActivity())
                .getPlatGoodListFromCache());
        // true comes from onCreateView and pull-to-refresh. Item edits, deletes and the REFRESH
        // event pass false so that the choices the user made survive the reload.
        if (shouldFormatList) {
            ShopCartCacheManager.getInstance(getActivity())
                    .formatGoodListChosenStatus();
        }

        // The adapter is notified in both branches so an emptied list also drops its old rows.
        if (colaList != null && colaList.size() != 0) {
            llColaGoods.setVisibility(View.VISIBLE);
            colaListAdapter.notifyDataSetChanged();
        } else {
            llColaGoods.setVisibility(View.GONE);
            colaListAdapter.notifyDataSetChanged();
        }
        if (platList != null && platList.size() != 0) {
            llPlatGoods.setVisibility(View.VISIBLE);
            platListAdapter.notifyDataSetChanged();
        } else {
            llPlatGoods.setVisibility(View.GONE);
            platListAdapter.notifyDataSetChanged();
        }

        // With both lists empty the empty layout replaces the settle bar, and the delete button is
        // hidden.
        if ((colaList == null || colaList.size() == 0) && (platList == null || platList.size() == 0)) {
            view.findViewById(R.id.empty_layout).setVisibility(View.VISIBLE);
            view.findViewById(R.id.shopping_cart_bottom_layout).setVisibility(View.GONE);
            iconTitleRightImg.setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.empty_layout).setVisibility(View.GONE);
            view.findViewById(R.id.shopping_cart_bottom_layout).setVisibility(View.VISIBLE);
            iconTitleRightImg.setVisibility(View.VISIBLE);
        }
        // Totals are recomputed last, after both lists and adapters hold the reloaded data.
        refreshPriceAndCount();
    }

    @Subscribe
    public void onEvent(String str) {
        if (TextUtils.equals(str, REFRESH)) {
            asyncData(false);
        }
    }

    private void setTitle() {
        ((TextView) view.findViewById(R.id.action_bar_title)).setText("购物车");
        // The tab has no back navigation, so the back button is hidden but still takes up its
        // space.
        view.findViewById(R.id.action_bar_back).setVisibility(View.INVISIBLE);
        view.findViewById(R.id.tabbar_shopcart_saoma).setVisibility(View.VISIBLE);
        // The title-bar scan icon view is reused as the delete-chosen button by swapping its
        // drawable and click handler.
        iconTitleRightImg = (ImageView) view.findViewById(R.id.tabbar_shopcart_saoma);
        iconTitleRightImg.setImageResource(R.drawable.shanchu);
        iconTitleRightImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm dialog is shown only when either list has items. On confirm,
                // deleteChosenGoods clears the chosen items from the cache and asyncData(false)
                // reloads without resetting the remaining choices.
                if ((colaList != null && colaList.size() != 0) || (platList != null && platList.size() != 0)) {
                    UiUtils.showDialogTwoBtnCallBack(getActivity(), "是否删除选中的商品？", "确认", "取消",
                            new UiUtils.UiUtilsTwoBtnUpdateCallback() {
                                @Override
                                public void rightClickListener() {
                                    //点击是，则删除选中的商品
                                    ShopCartCacheManager.getInstance(getActivity())
                                            .deleteChosenGoods();
                                    asyncData(false);
                                }

                                @Override
                                public void leftClickListener() {

                                }
                            });
                } else {
                    UiUtils.showCrouton(getActivity(), "购物车无商品");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cart_shopp_sub:
                //去下单
                llPriceDetail.setVisibility(View.GONE);
                //获取可乐，平台订单中，选中了商品的列表
                List<CDPProductListRespEntity.DataBean> chosenColaList = new ArrayList<>();
                // Here the chosen flag filters cola items too, so only chosen items of each list
                // are handed on.
                if (colaList != null && colaList.size() > 0) {
                    for (int i = 0; i < colaList.size(); i++) {
                        if (colaList.get(i).isShelfChoose) {
                            chosenColaList.add(colaList.get(i));
                        }
                    }
                }
                List<CDPProductListRespEntity.DataBean> chosenPlatList = new ArrayList<>();
                if (platList != null && platList.size() > 0) {
                    for (int i = 0; i < platList.size(); i++) {
                        if (platList.get(i).isShelfChoose) {
                            chosenPlatList.add(platList.get(i));
                        }
                    }
                }
                // If nothing is chosen in either list, an error message is shown and no screen is
                // opened.
                if (chosenColaList.size() > 0 || chosenPlatList.size() > 0) {
                    // GeneralSubActivity is given the title and the fragment class name under
                    // key_title and key_class, and the two chosen lists under the
                    // SubmitOrderFragment keys.
                    Intent toSubmitOrderIntent = new Intent(getActivity(), GeneralSubActivity.class);
                    toSubmitOrderIntent.putExtra(
                            "key_title", fragmentGetString(R.string.submit_order_title));
                    toSubmitOrderIntent.putExtra(
                            "key_class", SubmitOrderFragment.class.getName());
                    // ArrayList is Serializable; the DataBean elements must be as well for the
                    // extra to be written when the intent is sent.
                    toSubmitOrderIntent.putExtra("SubmitOrderFragment_PLAT_GOODS_LIST", (Serializable) chosenPlatList);
                    toSubmitOrderIntent.putExtra("SubmitOrderFragment_COLA_GOODS_LIST", (Serializable) chosenColaList);
                    UiUtils.startActivity(getActivity(), toSubmitOrderIntent);
                } else {
                    UiUtils.showCrouton(getActivity(), getString(R.string.submit_order_go_down_error));
                }
                break;
            case R.id.tv_detail:
                //价格明细
                if (llPriceDetail.getVisibility() == View.VISIBLE) {
                    llPriceDetail.setVisibility(View.GONE);
                } else {
                    llPriceDetail.setVisibility(View.VISIBLE);
                }
                break;
        }
    }
}

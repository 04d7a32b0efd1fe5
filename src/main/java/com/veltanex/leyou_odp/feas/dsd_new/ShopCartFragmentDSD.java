/*
 * Shows the customer's cart as one always-expanded group and handles selecting, re-counting,
 * deleting and settling its rows against the server. Each successful cart fetch in requestCartList
 * rebuilds cartProList through showShopcartData and then recomputes the footer in calcPriceTotal.
 * Every row handler, the delete action and the settle button read group index 0 of cartProList, so
 * they rely on a fetch having filled it. Quantity changes and deletions go to the server first and
 * then reload the whole cart, while a selection toggle only flips the local flag once the server
 * accepts it. permissionResult must be loaded before any fetch, and string events on the default
 * EventBus can trigger reloads.
 */
package com.veltanex.leyou_odp.feas.dsd_new;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.biz.UserMenuPermissionUtil;
import com.veltanex.leyou_odp.feas.dsd_new.adapter.ShoppingCartAdapterNewDsd;
import com.veltanex.leyou_odp.feas.dsd_new.entity.DsdCartListRespEntity;
import com.veltanex.leyou_odp.feas.dsd_new.entity.NewDsdCartBean;
import com.veltanex.leyou_odp.feas.dsd_new.entity.NewDsdGoodsListRespEntity;
import com.veltanex.leyou_odp.feas.dsd_new.entity.NewDsdOrderInitialSubBean;
import com.veltanex.leyou_odp.feas.fragment.LazyLoadFragment;
import com.veltanex.leyou_odp.feas.listener.ChangeNumListener;
import com.veltanex.leyou_odp.feas.network.MyCleanRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtilConverterClean;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtilConverterCleanTest;
import com.veltanex.leyou_odp.feas.network.retrofit.response.DtcOrderCreateRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.DtcOrderSettleRespEntity;
import com.veltanex.leyou_odp.feas.response.BaseEntity;
import com.veltanex.leyou_odp.feas.tools.BizUtil;
import com.veltanex.leyou_odp.feas.tools.CalcUtils;
import com.veltanex.leyou_odp.feas.tools.PriceTool;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.veltanex.leyou_odp.feas.view.NoScrollExpanableListView;
import com.veltanex.leyou_odp.feas.youda_module.AppContext;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Lazy-loading cart screen whose list, totals and settle button are all driven from the single
 * group held in cartProList.
 */
public class ShopCartFragmentDSD extends LazyLoadFragment {


    /**
     * onEvent matches this string against posted events and reloads the cart without a progress
     * dialog.
     */
    public static final String EVENT_REFRESH_CORT_LIST = "refresh_cart_list";
    public static final String EVENT_REFRESH_CORT_STOCK = "refresh_cart_stock";

    public static final String PRO_COUNT_REFRESH = "refresh_cart";
    public static final String NONCE = "nonce";

    public static final String PLAT_GOODS = "plat_goods";
    public static final String COLA_GOODS = "cola_goods";
    public static final String CART_GOODS = "cart_goods";
    private View view;

    private ShoppingCartAdapterNewDsd shoppingCartAdapter;
    private NoScrollExpanableListView expandShoppingCart;
    private TextView cartMoneySumAll;
    private TextView cartMoneyMinus;
    private Button cartShoppingSubSumAll;
    private ImageView ivDetailDirect;
    private RefreshLayout refreshLayout;
    /**
     * showShopcartData clears this and adds exactly one group, so after a successful fetch index 0
     * exists. Handlers index rows of that group by adapter position.
     */
    private List<NewDsdCartBean.CartList> cartProList = new ArrayList<>();

    /**
     * A new timer is created each time the settle pre-check answers with code "-2".
     */
    private CountDownTimer countDownTimer;
    private boolean mergeSettle;

    private TextView tvStockLackTip;

    /**
     * Menu names from UserMenuPermissionUtil. requestCartList and onFragmentSelected both call
     * contains on it, so it has to be set before either of them runs.
     */
    private List<String> permissionResult;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registration is paired with unregister in onDestroy, not onDestroyView. A view recreated
        // without the fragment being destroyed finds it already registered and skips this.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Loaded here, before the view is built, so that the permission checks in later fetches
        // have a list to read.
        permissionResult = UserMenuPermissionUtil.getFirstClassStrList();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_shop_cart_dsd;
    }

    @Override
    protected void lazyLoad() {
    }

    @Override
    protected void getDataFromServer() {

    }

    @Override
    protected void init() {
        setActionBarTitle("购物车");

        Bundle bundle = this.getArguments();
        if (bundle != null) {
            String shopping = bundle.getString("shopping");
            if (TextUtils.equals(shopping, "shopping")) {
                requestCartList(true);
            }
        } else {
            hideBackActionBar();
        }

        tvStockLackTip = rootView.findViewById(R.id.tv_stock_lack_tip);
        // The second string is placed inside a font-colored span, so only that part of the tip
        // takes the dark color.
        String html = String.format("部分商品库存预估不足<font color=\"#111111\">%s", ",商品无法提交");
        tvStockLackTip.setText(Html.fromHtml(html));


        cartMoneySumAll = rootView.findViewById(R.id.cart_money_sum_all);
        cartShoppingSubSumAll = rootView.findViewById(R.id.cart_shopp_sub_sum_all);
        ivDetailDirect = rootView.findViewById(R.id.iv_arrow);
        cartMoneyMinus = rootView.findViewById(R.id.cart_money_minus);
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        expandShoppingCart = rootView.findViewById(R.id.expand_shopping_cart);
        // One listener instance serves the settle button and tells clicks apart by view id.
        cartShoppingSubSumAll.setOnClickListener(new OnClickListener());

        refreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        refreshLayout.setEnableLoadMore(false);
        // Pulling down reloads the cart with the dialog. Both callbacks of requestCartList call
        // finishRefresh, which ends the header animation.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                requestCartList(true);

            }
        });

        rootView.findViewById(R.id.tv_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * Without the "购物车" menu entry this returns before showing progress or sending anything, so
     * the list keeps whatever it showed before. Otherwise it fetches the cart for the current
     * customer and, on code "0", rebuilds the list and totals.
     */
    private void requestCartList(boolean isShowDialog) {
        if (!permissionResult.contains("购物车")) {
            return;
        }

        setProgressShown(isShowDialog);

        Map<String, String> map = new HashMap<>();
        map.put("customerId", AppContext.getInstance().getColaNum());
        RetrfitUtilConverterClean.getRetrfitInstance(getActivity()).create(API.ApiNewDsdShopcartGoodsList.class)
                .getCall(map).enqueue(new MyCleanRetrfitCallback<DsdCartListRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(DsdCartListRespEntity entity) {

                setProgressShown(false);
                refreshLayout.finishRefresh();
                // A non-zero code only shows the server message. The list, totals and stock tip
                // stay as they were.
                if (!TextUtils.equals(entity.code, "0")) {
                    UiUtils.showCrouton(getActivity(), entity.message);
                    return;
                }
                // The reload replaces the rows that stockPreCheck marked, so the shortage tip is
                // hidden with them.
                tvStockLackTip.setVisibility(View.GONE);
                // The delete action text is shown only when the cart has rows.
                if (entity.data == null || entity.data.size() == 0) {
                    setRightActionTextHide();
                } else {
                    setRightActionText("删除");
                }

                // These strings also reach this fragment's own onEvent, but they match neither
                // cart constant, so they cause no further reload here.
                EventBus.getDefault().post("MainActivity_EVENT_REFRESH_CORT_COUNT_DSD");
                EventBus.getDefault().post("GoodsListHomeFragment_REFRESH_CURRENT_CATEGORY");
                //刷新界面
                showShopcartData(entity.data);
                calcPriceTotal();
            }

            @Override
            public void onApiOrHttpFailure(String errMsg) {
                setProgressShown(false);
                refreshLayout.finishRefresh();
                UiUtils.showCrouton(mContext, errMsg);
            }
        });
    }

    @Override
    public void actionBarTextGoPressed() {
        super.actionBarGoPressed();

        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < cartProList.get(0).cartList.size(); i++) {
            if (TextUtils.equals(cartProList.get(0).cartList.get(i).isSelect, "1")) {
                builder.append(cartProList.get(0).cartList.get(i).skuId);
                builder.append(",");
            }
        }

        if (builder.length() == 0) {
            UiUtils.showCrouton(getActivity(), "未有选中商品");
            return;
        }

        UiUtils.showDialogTwoBtnCallBack(getActivity(), "是否删除商品？", "确认", "取消", new UiUtils.UiUtilsTwoBtnUpdateCallback() {
            @Override
            public void leftClickListener() {

            }

            @Override
            public void rightClickListener() {
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < cartProList.get(0).cartList.size(); i++) {
                    if (TextUtils.equals(cartProList.get(0).cartList.get(i).isSelect, "1")) {
                        builder.append(cartProList.get(0).cartList.get(i).skuId);
                        builder.append(",");
                    }
                }

                // Drops the trailing comma. For selected skus A and C, "A,C," becomes "A,C", which
                // requestDel sends as skuIds.
                builder.deleteCharAt(builder.length() - 1);
                requestDel(builder.toString());
            }
        });
    }

    /**
     * Rebuilds the screen from a fresh server list. It also creates a new adapter each time, so
     * listeners are attached anew on every reload.
     */
    private void showShopcartData(final List<DsdCartListRespEntity.DataBean> data) {
        cartProList.clear();
        if (data == null || data.size() == 0) {
            expandShoppingCart.setVisibility(View.GONE);
            rootView.findViewById(R.id.tv_no_data).setVisibility(View.VISIBLE);
        } else {
            expandShoppingCart.setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.tv_no_data).setVisibility(View.GONE);
        }
        // The group is added even for null or empty data, so index 0 exists for the handlers after
        // any successful reload. The empty-state view is what hides it from the user.
        cartProList.add(new NewDsdCartBean.CartList(data, "可乐商品"));
        shoppingCartAdapter = new ShoppingCartAdapterNewDsd(getActivity(), cartProList);
        expandShoppingCart.setAdapter(shoppingCartAdapter);

        //展开listview
        for (int i = 0; i < cartProList.size(); i++) {
            expandShoppingCart.expandGroup(i);
        }

        //禁止点击分组收起
        expandShoppingCart.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes the click, so a group can never be collapsed.
                return true;
            }
        });

        shoppingCartAdapter.notifyDataSetChanged();
        shoppingCartAdapter.setOnItemActionListener(new ShoppingCartAdapterNewDsd.onItemAction() {
            @Override
            public void onItemCheck(final int pos) {
                setProgressShown(true);
                Map<String, String> map = new HashMap<>();
                map.put("customerId", AppContext.getInstance().getColaNum());
                map.put("skuId", cartProList.get(0).cartList.get(pos).skuId);

                // The request names the row's skuId and carries the opposite of its current flag.
                // The local flag is flipped only after the server accepts, so the list never shows
                // a state the server has not acknowledged.
                if (TextUtils.equals(cartProList.get(0).cartList.get(pos).isSelect, "1")) {
                    map.put("isSelect", "0");

                } else {
                    map.put("isSelect", "1");
                }

                RetrfitUtilConverterClean.getRetrfitInstance(getActivity()).create(API.ApiNewDsdShopcartGoodsList.class)
                        .getCall(map).enqueue(new MyCleanRetrfitCallback<DsdCartListRespEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(DsdCartListRespEntity entity) {
                        setProgressShown(false);
                        if (!TextUtils.equals(entity.code, "0")) {
                            UiUtils.showCrouton(getActivity(), entity.message);
                            return;
                        }
                        // Inverts the local flag the same way the request did, then recounts the
                        // totals without fetching the list again.
                        if (TextUtils.equals(cartProList.get(0).cartList.get(pos).isSelect, "1")) {
                            cartProList.get(0).cartList.get(pos).isSelect = "0";
                        } else {
                            cartProList.get(0).cartList.get(pos).isSelect = "1";
                        }
                        shoppingCartAdapter.notifyDataSetChanged();
                        calcPriceTotal();
                    }

                    @Override
                    public void onApiOrHttpFailure(String errMsg) {
                        setProgressShown(false);
                        // Ends any pull-to-refresh animation that is still running when the toggle
                        // fails.
                        refreshLayout.finishRefresh();
                        UiUtils.showCrouton(mContext, errMsg);
                    }
                });

            }

            @Override
            public void onItemCountAdd(int pos) {
                setProgressShown(true);
                String amount = String.valueOf(Integer.parseInt(cartProList.get(0).cartList.get(pos).amount) + 1);
                NewDsdGoodsListRespEntity.DataBean dataBean = new NewDsdGoodsListRespEntity.DataBean();
                dataBean.skuId = cartProList.get(0).cartList.get(pos).skuId;
                dataBean.skuName = cartProList.get(0).cartList.get(pos).skuName;
                dataBean.skuImage = cartProList.get(0).cartList.get(pos).skuImage;
                BizUtil.changeCartDSD(getActivity(), dataBean, amount, new BizUtil.DsdShopcartAddCallback() {
                    @Override
                    public void onAddSuccess() {
                        requestCartList(false);
                        EventBus.getDefault().post("MainActivity_EVENT_REFRESH_CORT_COUNT_DSD");
                        EventBus.getDefault().post("GoodsListHomeFragment_REFRESH_CURRENT_CATEGORY");

                    }

                    @Override
                    public void onAddFail() {
                        setProgressShown(false);
                    }
                });
            }

            @Override
            public void onItemCountMinus(int pos) {
                // Decreasing from "1" gives "0", which is rejected here before any request. This
                // button therefore never takes a row below 1.
                String amount = String.valueOf(Integer.parseInt(cartProList.get(0).cartList.get(pos).amount) - 1);
                if (TextUtils.equals(amount, "0")) {
                    UiUtils.showCrouton(getActivity(), "最少购买1件哦");
                    return;
                }

                NewDsdGoodsListRespEntity.DataBean dataBean = new NewDsdGoodsListRespEntity.DataBean();
                dataBean.skuId = cartProList.get(0).cartList.get(pos).skuId;
                dataBean.skuName = cartProList.get(0).cartList.get(pos).skuName;
                dataBean.skuImage = cartProList.get(0).cartList.get(pos).skuImage;
                BizUtil.changeCartDSD(getActivity(), dataBean, amount, new BizUtil.DsdShopcartAddCallback() {
                    @Override
                    public void onAddSuccess() {
                        requestCartList(false);
                        EventBus.getDefault().post("MainActivity_EVENT_REFRESH_CORT_COUNT_DSD");
                        EventBus.getDefault().post("GoodsListHomeFragment_REFRESH_CURRENT_CATEGORY");
                    }

                    @Override
                    public void onAddFail() {
                        setProgressShown(false);
                    }
                });
            }

            @Override
            public void onItemCountEdit(final int pos) {
                // The dialog opens with the row's current amount. A valid entry is sent unchanged
                // as the new count, so "5" sets the quantity to 5 rather than adding 5.
                UiUtils.showChangeProductNumDialog(getActivity(), cartProList.get(0).cartList.get(pos).amount, new ChangeNumListener() {
                    @Override
                    public void onRightClick(String count) {
                        // An empty entry or a value below 1 is rejected; one that is no int
                        // (too long) asks for the count again.
                        try {
                            // For example, "0" and "-2" get the minimum message, while "5" passes
                            // on to changeCartDSD.
                            if (TextUtils.isEmpty(count) || Integer.valueOf(count) < 1) {
                                UiUtils.showCrouton(getActivity(), "最少购买1件哦");
                                return;
                            }
                        } catch (NumberFormatException e) {
                            UiUtils.showCrouton(getActivity(), "请输入数量");
                            return;
                        }
                        NewDsdGoodsListRespEntity.DataBean dataBean = new NewDsdGoodsListRespEntity.DataBean();
                        dataBean.skuId = cartProList.get(0).cartList.get(pos).skuId;
                        dataBean.skuName = cartProList.get(0).cartList.get(pos).skuName;
                        dataBean.skuImage = cartProList.get(0).cartList.get(pos).skuImage;
                        BizUtil.changeCartDSD(getActivity(), dataBean, count, new BizUtil.DsdShopcartAddCallback() {
                            @Override
                            public void onAddSuccess() {
                                requestCartList(false);
                                EventBus.getDefault().post("MainActivity_EVENT_REFRESH_CORT_COUNT_DSD");
                                EventBus.getDefault().post("GoodsListHomeFragment_REFRESH_CURRENT_CATEGORY");
                            }

                            @Override
                            public void onAddFail() {
                                setProgressShown(false);
                            }
                        });
                    }

                    @Override
                    public void onLeftClick() {

                    }
                });

            }

            @Override
            public void onItemDel(final int pos) {
                UiUtils.showDialogTwoBtnCallBack(getActivity(), "是否删除该商品？", "确认", "取消", new UiUtils.UiUtilsTwoBtnUpdateCallback() {
                    @Override
                    public void leftClickListener() {

                    }

                    @Override
                    public void rightClickListener() {
                        String skuId = cartProList.get(0).cartList.get(pos).skuId;
                        requestDel(skuId + "");
                    }
                });
            }
        });
    }

    /**
     * Takes a comma-separated skuId list. On code "0" the cart is reloaded with a dialog. On any
     * failure the list on screen is left unchanged.
     */
    private void requestDel(String id) {
        setProgressShown(true);

        Map<String, String> map = new HashMap<>();
        map.put("customerId", AppContext.getInstance().getColaNum());
        map.put("skuIds", id);
        RetrfitUtilConverterClean.getRetrfitInstance(getActivity()).create(API.ApiNewDsdCartDel.class)
                .getCall(map).enqueue(new MyCleanRetrfitCallback<BaseEntity>(getActivity()) {
            @Override
            public void onApiSuccess(BaseEntity entity) {
                setProgressShown(false);
                if (!TextUtils.equals(entity.code, "0")) {
                    UiUtils.showCrouton(getActivity(), entity.message);
                    return;
                }
                //刷新界面
                requestCartList(true);


            }

            @Override
            public void onApiOrHttpFailure(String errMsg) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), errMsg);
            }
        });
    }


    /**
     * The only id it handles is the settle button's. The selected rows it collects are the objects
     * held in the list, not copies.
     */
    private class OnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.cart_shopp_sub_sum_all) {

                List<DsdCartListRespEntity.DataBean> selectProList = new ArrayList<>();
                //取出选中的商品
                for (int i = 0; i < cartProList.get(0).cartList.size(); i++) {
                    if (TextUtils.equals("1", cartProList.get(0).cartList.get(i).isSelect)) {
                        selectProList.add(cartProList.get(0).cartList.get(i));
                    }
                }

                if (selectProList.size() == 0) {
                    UiUtils.showCrouton(getActivity(), "未有选中的商品");
                    return;
                }

                // This loop looks at every row in the cart, selected or not. A single row whose
                // permissionSale is false blocks settlement of the whole selection.
                boolean isAllPermission = true;
                //购物车商品是否都可销售
                for (int i = 0; i < cartProList.get(0).cartList.size(); i++) {
                    if (!cartProList.get(0).cartList.get(i).permissionSale) {
                        isAllPermission = false;
                    }
                }

                if (!isAllPermission) {
                    UiUtils.showCrouton(getActivity(), "价格错误暂时无法下单");
                    return;
                }
                //去结算
                stockPreCheck(selectProList);

            }
        }
    }

    /**
     * Asks the settle endpoint, with coupons set to "noUse", whether the selected rows can be
     * ordered. Each row contributes its skuId, amount, invoice price, invoice total and
     * special-price flag. Code "0" opens order submission, "-2" marks the rows that lack stock and
     * locks the button for a few seconds, and any other code only shows the message.
     */
    private void stockPreCheck(final List<DsdCartListRespEntity.DataBean> mergeSettleList) {
        Map<String, Object> map = new HashMap<>();
        List list = new ArrayList<>();
        if (mergeSettleList != null && mergeSettleList.size() > 0) {
            for (int i = 0; i < mergeSettleList.size(); i++) {
                list.add(new NewDsdOrderInitialSubBean(mergeSettleList.get(i).skuId, mergeSettleList.get(i).amount, mergeSettleList.get(i).invoicePrice, mergeSettleList.get(i).invoiceTotalPrice, mergeSettleList.get(i).isSpecialPrice));
            }
        }
        setProgressShown(true);
        map.put("customerId", AppContext.getInstance().getColaNum());
        map.put("whetherUseCoupon", "noUse");
        map.put("factoryCode", AppContext.getInstance().getZzsaleorg());
        map.put("skuList", list);
        RetrfitUtilConverterCleanTest.getRetrfitInstance(getActivity()).create(API.ApiNewDsdOrderSettle.class)
                .getCall(map).enqueue(new MyCleanRetrfitCallback<DtcOrderSettleRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(DtcOrderSettleRespEntity entity) {
                setProgressShown(false);

                if (TextUtils.equals(entity.code, "0")) {
                    Intent intent = new Intent(getActivity(), OrderSubmitNewDsdActivity.class);
                    // The list built in OnClickListener is an ArrayList, which is why the cast to
                    // Serializable holds for this extra.
                    intent.putExtra("OrderSubmitNewDsdActivity_SHOPCART_GOODS", (Serializable) mergeSettleList);
                    startActivity(intent);
                } else if (TextUtils.equals(entity.code, "-2")) {
                    tvStockLackTip.setVisibility(View.VISIBLE);

                    // entity.data is written back to JSON and parsed with a TypeToken, giving a
                    // typed list of sku entries whatever shape Gson first produced.
                    String str = new Gson().toJson(entity.data);
                    List<DtcOrderCreateRespEntity.DataBeanInSkuList> list = new Gson().fromJson(str, new TypeToken<List<DtcOrderCreateRespEntity.DataBeanInSkuList>>() {
                    }.getType());

                    // Rows are matched by skuId, and both numbers are compared as doubles. Stock
                    // "2" against amount "3" sets the warning, while stock "5" against amount "3"
                    // clears it. Rows missing from the response keep their earlier flag.
                    for (int i = 0; i < list.size(); i++) {
                        for (int j = 0; j < cartProList.get(0).cartList.size(); j++) {
                            if (TextUtils.equals(list.get(i).skuId, cartProList.get(0).cartList.get(j).skuId)) {
                                if (TextUtils.isEmpty(list.get(i).stockNum)) {
                                    list.get(i).stockNum = "0";//强制转换成0，避免少库存带不出来
                                }

                                if (TextUtils.isEmpty(cartProList.get(0).cartList.get(j).amount)) {
                                    cartProList.get(0).cartList.get(j).amount = "0";//强制转换成0，避免少库存带不出来
                                }

                                if (Double.parseDouble(list.get(i).stockNum) < Double.parseDouble(cartProList.get(0).cartList.get(j).amount)) {
                                    cartProList.get(0).cartList.get(j).stockFlagFromSettleApi = "*当前库存不足";
                                } else {
                                    cartProList.get(0).cartList.get(j).stockFlagFromSettleApi = "";
                                }
                            }
                        }
                    }

                    shoppingCartAdapter.notifyDataSetChanged();

                    // The countdown runs 6000 ms with 1000 ms ticks. Each tick with at least one
                    // whole second left disables the button and shows the remaining seconds: 4300
                    // ms shows "(4S)". A tick under 1000 ms gives 0 and restores the button
                    // instead.
                    countDownTimer = new CountDownTimer(6000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {

                            // Once the fragment is detached, getActivity is null and ContextCompat
                            // would have no context to resolve colors with, so both callbacks stop
                            // here.
                            if (getActivity() == null) {
                                return;
                            }

                            if (millisUntilFinished / 1000 > 0) {
                                cartShoppingSubSumAll.setTextColor(ContextCompat.getColor(getActivity(), R.color.comment_text_color));
                                cartShoppingSubSumAll.setBackgroundResource(R.drawable.shape_search_outer_gray);
                                cartShoppingSubSumAll.setEnabled(false);
                                cartShoppingSubSumAll.setText("结算(" + (millisUntilFinished / 1000) + "S)");
                            } else {
                                cartShoppingSubSumAll.setBackgroundResource(R.drawable.common_btn_round_red);
                                cartShoppingSubSumAll.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_white));
                                cartShoppingSubSumAll.setEnabled(true);
                                // calcPriceTotal replaces the countdown text with the
                                // selected-item count and sets the button state from that count.
                                calcPriceTotal();

                            }
                        }

                        @Override
                        public void onFinish() {

                            if (getActivity() == null) {
                                return;
                            }
                            cartShoppingSubSumAll.setBackgroundResource(R.drawable.common_btn_round_red);
                            cartShoppingSubSumAll.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_white));
                            cartShoppingSubSumAll.setEnabled(true);
                            calcPriceTotal();
                        }
                    };

                    countDownTimer.start();

                } else {
                    UiUtils.showCrouton(getActivity(), entity.message);
                }
            }

            @Override
            public void onApiOrHttpFailure(String errMsg) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), errMsg);
            }
        });
    }

    /**
     * Only rows with isSelect "1" count. Each one adds actualPrice × amount to the paid total,
     * discountPrice × amount to the discount, and its amount to the item count. An empty invoice
     * or actual price is written back into the row as "0". For example, selected rows of 2.5 × 4
     * and 3 × 1 give a total of 13.0 and an item count of 5, shown as "结算(5)".
     */
    private void calcPriceTotal() {

        double moneySum = 0;
        double moneyActual = 0;
        double moneyMinus = 0;
        int countSum = 0;
        for (int i = 0; i < cartProList.get(0).cartList.size(); i++) {

            if (TextUtils.isEmpty(cartProList.get(0).cartList.get(i).invoicePrice)) {
                cartProList.get(0).cartList.get(i).invoicePrice = "0";
            }
            if (TextUtils.isEmpty(cartProList.get(0).cartList.get(i).actualPrice)) {
                cartProList.get(0).cartList.get(i).actualPrice = "0";
            }

            if (TextUtils.equals(cartProList.get(0).cartList.get(i).isSelect, "1")) {
                moneySum = CalcUtils.add(CalcUtils.multiply(Double.parseDouble(cartProList.get(0).cartList.get(i).invoicePrice), Double.parseDouble(cartProList.get(0).cartList.get(i).amount)), moneySum);
                moneyActual = CalcUtils.add(CalcUtils.multiply(Double.parseDouble(cartProList.get(0).cartList.get(i).actualPrice), Double.parseDouble(cartProList.get(0).cartList.get(i).amount)), moneyActual);
                moneyMinus = CalcUtils.add(CalcUtils.multiply(Double.parseDouble(cartProList.get(0).cartList.get(i).discountPrice), Double.parseDouble(cartProList.get(0).cartList.get(i).amount)), moneyMinus);
                countSum += Integer.parseInt(cartProList.get(0).cartList.get(i).amount);
            }
        }

        PriceTool.scaleFormatSign(String.valueOf(moneyActual), cartMoneySumAll);//合计款代表用户实际支付款
        PriceTool.scaleFormatSign(String.valueOf(moneyMinus), cartMoneyMinus);//直接展示优惠的金额

        // With nothing selected, or only zero amounts, the button is greyed out and disabled, so
        // settlement cannot start.
        if (countSum == 0) {
            cartShoppingSubSumAll.setTextColor(ContextCompat.getColor(getActivity(), R.color.comment_text_color));
            cartShoppingSubSumAll.setBackgroundResource(R.drawable.shape_search_outer_gray);
            cartShoppingSubSumAll.setEnabled(false);
        } else {
            cartShoppingSubSumAll.setBackgroundResource(R.drawable.common_btn_round_red);
            cartShoppingSubSumAll.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_white));
            cartShoppingSubSumAll.setEnabled(true);
        }

        cartShoppingSubSumAll.setText("结算(" + countSum + ")");
    }

    @Override
    public void onFragmentSelected() {
        super.onFragmentSelected();
        requestCartList(true);

        //有权限就隐藏
        if (!permissionResult.contains("购物车")) {
            rootView.findViewById(R.id.tv_no_data_white_cover).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.tv_no_data_white_cover).setVisibility(View.GONE);
        }
    }

    @Subscribe
    public void onEvent(String event) {
        if (event.equals(EVENT_REFRESH_CORT_LIST)) {
            requestCartList(false);
        } else if (event.equals(EVENT_REFRESH_CORT_STOCK)) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}

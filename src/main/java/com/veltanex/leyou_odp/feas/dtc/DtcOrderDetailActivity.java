/*
 * Shows one order, fetched by the code passed in ORDER_CODE, and lets the user move it through its
 * status steps. onCreate binds views and empty adapters, then requestOrderDetail loads the order.
 * On success the working lists are cleared, the response is stored in initialData, and initViews
 * fills the status, payment, customer, totals and delivery sections, while initGoodsErea sorts the
 * order items by type into the shared lists that the adapters display. Action buttons go through
 * onClick to confirm dialogs, network calls or the cancel and stock-back screens. A REFRESH string
 * posted on EventBus reloads the order; onCreate registers for it and onDestroy unregisters.
 */
package com.veltanex.leyou_odp.feas.dtc;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;
import com.veltanex.leyou_odp.feas.dsd_new.adapter.CouponChooseStatusListAdapter;
import com.veltanex.leyou_odp.feas.dtc.stock_back.DtcStockBackActionActivity;
import com.veltanex.leyou_odp.feas.dtc.stock_back.DtcStockBackDetailActivity;
import com.veltanex.leyou_odp.feas.network.MyCleanRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtilConverterCleanTest;
import com.veltanex.leyou_odp.feas.network.retrofit.response.DtcOrderDetailRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.DtcOrderSettleRespEntity;
import com.veltanex.leyou_odp.feas.response.BaseEntity;
import com.veltanex.leyou_odp.feas.tools.PriceTool;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.veltanex.leyou_odp.feas.youda_module.AppContext;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Single screen that holds the loaded order in initialData and rebuilds its lists from it; all
 * list fields below are shared by reference with their adapters or refilled before each hand-off.
 */
public class DtcOrderDetailActivity extends BaseHttpActivity implements View.OnClickListener {
    /**
     * Intent extra key for the order code; requestOrderDetail sends its value as the orderCode
     * request parameter.
     */
    public static final String ORDER_CODE = "OrderDetailNewDsdActivity_ORDER_CODE"; // 传递订单号
    /**
     * Boolean extra key, default false; when true, onCreate hides the status, address and
     * stock-back areas and sets a different title.
     */
    public static final String IS_CUS_SIGN_ORDER = "CUS_SIGN_ORDER"; // 区分是否是客户签收订单
    /**
     * EventBus string payload; onEvent reloads the order only when it receives exactly this value.
     */
    public static final String REFRESH = "DtcOrderDetailActivity_REFRESH";// 更新页面信息
    /**
     * Rows shown while a foldable list is collapsed; main goods and delivery info both show their
     * first 3 entries only when they have more than 3.
     */
    private static final int FOLD_COUNT = 3;
    private TextView tvConfirmOrderGoods, tvOriginOrderGoods, tvGoodsListCntrl;
    private TextView tvOrderNo, tvOrderSuggestNo, tvFlowOrderNo, tvOrderTime, tvPayType, tvOrderStatus, tvOrderStatusDesc, tvRemarkContent;
    private TextView tvOrderTotalAmt, tvStoreName, tvStoreOwnerAndPhone, tvStoreAddr, tvDeliveryInfoListCntrl;
    private TextView tvMoneyCouponUseSts, tvDiscountCouponUserSts, tvProdCouponUseSts;
    private TextView tvOrderTehuiPrice, tvDeliverOk;
    private ListView lvActListOrderTake, lvDetail, lvDeliveryInfo;
    private RecyclerView recvGoodsList, recvFreeGoodsList, recvFreeCouponList;
    //赠品赠券
    private TextView tvFreeCouponAmt, tvFanliMoneyAmt, tvFanliProdAmt, tvOrderProdAmt, tvFreesProdAmt, tvActualPrice;

    /**
     * Every item of type "Z" from the currently selected item list; the full source for the goods
     * fold toggle and for the stock-back action screen.
     */
    private List<DtcOrderSettleRespEntity.DataBean.OrderItemListBean> mainGoodsList = new ArrayList<>();//所有订货商品
    /**
     * Filled by initGoodsErea with type "D" items; initViews sums their amount fields for the box
     * total.
     */
    private List<DtcOrderSettleRespEntity.DataBean.OrderItemListBean> freeGoodsList = new ArrayList<>();//赠品
    /**
     * Items of type "E", "F" or "G"; initViews sums their amount fields for the coupon count.
     */
    private List<DtcOrderSettleRespEntity.DataBean.OrderItemListBean> freeCouponsList = new ArrayList<>();//赠券
    /**
     * The same instance is handed to actListAdapter in onCreate, so it is refilled in place and
     * the adapter is only notified.
     */
    private List<DtcOrderSettleRespEntity.DataBean.OrderItemListBean> actList = new ArrayList<>();//活动列表
    /**
     * The coupon detail adapter receives this same instance in onCreate. Refill it in place with clear/add
     * so notifyDataSetChanged picks up the change. Assigning a new list would leave the adapters
     * showing the old one.
     */
    private List<DtcOrderSettleRespEntity.DataBean.OrderItemListBean> couponDetail = new ArrayList<>();//优惠券详情
    /**
     * Subset of mainGoodsList given to goodsListAdapter: the first FOLD_COUNT items when folded,
     * all items when expanded or when there are at most 3.
     */
    private List<DtcOrderSettleRespEntity.DataBean.OrderItemListBean> mainGoodsListShowing = new ArrayList<>();//页面显示的订货商品列表，默认前三项
    /**
     * Copy of initialData.distributionList backing adapterDeliveryInfo; cleared and refilled on
     * every successful load.
     */
    private List<DtcOrderDetailRespEntity.DataBean.DistributionListBean> listDeli = new ArrayList<>();//送货信息

    /**
     * Last successful detail response; null until the first load succeeds, and every action
     * handler in onClick reads from it.
     */
    private DtcOrderDetailRespEntity.DataBean initialData;

    //适配器
    private CouponChooseStatusListAdapter couponChooseStatusListAdapter;
    private DtcOrderDetailGoodsListAdapter goodsListAdapter;
    private DtcOrderSubFreeGoodsListAdapter goodsFreeListAdapter;
    private DtcOrderSubFreeCouponListAdapter goodsFreeCouponListAdapter;
    private DtcOrderSubActListAdapter actListAdapter;
    /**
     * Recreated on each initViews call and attached to lvDeliveryInfo again, rather than reused.
     */
    private DeliveryInfoListOrderDetailAdapter adapterDeliveryInfo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dtc_order_detail);
        setActionBarTitle("订单详情");
        // Subscribes onEvent for REFRESH posts; paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        //客户签收订单
        if (getIntent().getBooleanExtra(IS_CUS_SIGN_ORDER, false)) {
            // The title set just above is overwritten in both branches, so the final title depends
            // only on the IS_CUS_SIGN_ORDER extra.
            setActionBarTitle("客户签收订单");
            findViewById(R.id.rl_status_erea).setVisibility(View.GONE);
            findViewById(R.id.ll_addr_erea).setVisibility(View.GONE);
            findViewById(R.id.rl_stock_backed_order_show).setVisibility(View.GONE);
        } else {
            setActionBarTitle("订单详情");
        }
        // Views are looked up once here; initViews later only writes to them, so these layout IDs
        // must match the layout.
        tvStoreName = (TextView) findViewById(R.id.tv_store_name);
        tvStoreOwnerAndPhone = (TextView) findViewById(R.id.tv_store_owner_and_phone);
        tvStoreAddr = (TextView) findViewById(R.id.tv_store_addr);
        lvDeliveryInfo = (ListView) findViewById(R.id.lv_delivery_info);
        tvDeliveryInfoListCntrl = findViewById(R.id.tv_spread_and_fold);
        tvConfirmOrderGoods = (TextView) findViewById(R.id.tv_confirm_order_goods);
        tvOriginOrderGoods = (TextView) findViewById(R.id.tv_origin_order_goods);
        recvGoodsList = findViewById(R.id.recv_goods_list);
        tvGoodsListCntrl = findViewById(R.id.tv_goods_spread_and_fold);
        recvFreeGoodsList = findViewById(R.id.recv_free_goods_list);//赠品列表
        recvFreeCouponList = findViewById(R.id.recv_free_coupon_list);//赠券列表
        tvOrderNo = (TextView) findViewById(R.id.tv_order_no);
        tvOrderSuggestNo = (TextView) findViewById(R.id.tv_suggest_order_no);
        tvFlowOrderNo = (TextView) findViewById(R.id.tv_flow_order_no);
        tvOrderTime = (TextView) findViewById(R.id.tv_order_time);
        tvPayType = (TextView) findViewById(R.id.tv_pay_type);
        tvOrderStatus = (TextView) findViewById(R.id.tv_order_status);
        tvOrderStatusDesc = (TextView) findViewById(R.id.tv_order_status_desc);
        tvRemarkContent = (TextView) findViewById(R.id.tv_remark_content);
        lvDetail = (ListView) findViewById(R.id.lv_coupon_detail);
        tvOrderTehuiPrice = (TextView) findViewById(R.id.tv_order_tehui_price);
        tvOrderTotalAmt = (TextView) findViewById(R.id.tv_order_total_amt);
        lvActListOrderTake = (ListView) findViewById(R.id.lv_act_list_order_take);
        tvMoneyCouponUseSts = (TextView) findViewById(R.id.tv_money_coupon_use_sts);
        tvDiscountCouponUserSts = (TextView) findViewById(R.id.tv_discount_coupon_use_sts);
        tvProdCouponUseSts = (TextView) findViewById(R.id.tv_product_coupon_use_sts);
        tvFreeCouponAmt = (TextView) findViewById(R.id.tv_free_coupon_amt);
        tvFanliMoneyAmt = (TextView) findViewById(R.id.tv_fanli_amt);
        tvFanliProdAmt = (TextView) findViewById(R.id.tv_fanchanpin_amt);
        tvOrderProdAmt = (TextView) findViewById(R.id.tv_chanpin_amt);
        tvFreesProdAmt = (TextView) findViewById(R.id.tv_zengpin_amt);
        tvActualPrice = (TextView) findViewById(R.id.tv_order_actual_price);

        // 设置LayoutManager,初始化商品列表
        recvGoodsList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                // Returning false keeps this inner list from scrolling on its own; the same
                // override is used for all three RecyclerViews.
                return false;
            }
        });
        recvFreeGoodsList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        recvFreeCouponList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // The three RecyclerView adapters start empty and receive data through replaceData once
        // initGoodsErea has sorted the items.
        goodsListAdapter = new DtcOrderDetailGoodsListAdapter(getActivity());
        recvGoodsList.setAdapter(goodsListAdapter);
        goodsFreeListAdapter = new DtcOrderSubFreeGoodsListAdapter(getActivity());
        recvFreeGoodsList.setAdapter(goodsFreeListAdapter);
        goodsFreeCouponListAdapter = new DtcOrderSubFreeCouponListAdapter(getActivity());
        recvFreeCouponList.setAdapter(goodsFreeCouponListAdapter);

        // The activity adapter is handed actList and the coupon adapter is handed couponDetail.
        actListAdapter = new DtcOrderSubActListAdapter(getActivity(), actList);
        lvActListOrderTake.setAdapter(actListAdapter);
        couponChooseStatusListAdapter = new CouponChooseStatusListAdapter(getActivity(), couponDetail);
        lvDetail.setAdapter(couponChooseStatusListAdapter);
        // Listeners are attached before any data exists; the action handlers read initialData,
        // which is set only when the load below succeeds.
        setListeners();
        // Asynchronous; the sections stay unfilled until onApiSuccess calls initViews.
        requestOrderDetail();
    }

    @Subscribe
    private void requestOrderDetail() {
        Map<String, Object> params = new HashMap<>();
        // Value comes from the ORDER_CODE extra; without that extra, null is put in the map.
        params.put("orderCode", getIntent().getStringExtra(ORDER_CODE));
        API.ApiDtcOrderDetail apiDtcOrderDetail = RetrfitUtilConverterCleanTest.getRetrfitInstance(getActivity()).create(API.ApiDtcOrderDetail.class);
        retrofit2.Call<DtcOrderDetailRespEntity> respEntityCall = apiDtcOrderDetail.getCall(params);
        // Results come back later through onApiSuccess for a parsed response or onApiOrHttpFailure
        // with a message string.
        respEntityCall.enqueue(new MyCleanRetrfitCallback<DtcOrderDetailRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(DtcOrderDetailRespEntity respEntity) {
                DtcOrderDetailActivity.this.setProgressShown(false);
                // Only code "0" counts as success; any other code shows the server message and
                // leaves the previously shown data untouched.
                if (TextUtils.equals("0", respEntity.code)) {

                    //清空数据
                    mainGoodsList.clear();
                    // These lists are cleared before initViews because initGoodsErea appends to
                    // them.
                    mainGoodsListShowing.clear();
                    actList.clear();
                    freeCouponsList.clear();
                    freeGoodsList.clear();
                    couponDetail.clear();
                    // Stored before initViews because initViews and every button handler read
                    // initialData rather than the response object.
                    initialData = respEntity.data;
                    // initViews rebuilds every section from initialData, including a fresh
                    // initGoodsErea pass on orderItemList.
                    initViews();
                } else {
                    UiUtils.showCrouton(DtcOrderDetailActivity.this.getActivity(), respEntity.message);
                }
            }

            @Override
            public void onApiOrHttpFailure(String e) {
                DtcOrderDetailActivity.this.setProgressShown(false);
                // On failure only the message is shown; lists and views keep their previous
                // contents.
                UiUtils.showCrouton(DtcOrderDetailActivity.mContext, e);
            }
        });
    }

    /**
     * Branches on orderStatus to make exactly one of the ll_djd, ll_dps, ll_psz and ll_ywc action
     * bars visible, then fills goods, payment, customer, totals, gift, delivery and original-order
     * sections. Any status other than "12", "13" or "14", including null, takes the completed
     * branch.
     */
    private void initViews() {
        //订单状态，根据状态设置隐藏显示底部可操作区域
        findViewById(R.id.ll_order_actions).setVisibility(View.VISIBLE);

        //12、待接单 13、待配送 14、配送中 其他、已完成
        //待接单
        if (TextUtils.equals(this.initialData.orderStatus, "12")) {
            tvOrderStatus.setText("待接单");
            tvOrderStatusDesc.setText("您有一笔订单，请快速接单");
            findViewById(R.id.ll_djd_action).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_dps_action).setVisibility(View.GONE);
            findViewById(R.id.ll_psz_action).setVisibility(View.GONE);
            findViewById(R.id.ll_ywc_action).setVisibility(View.GONE);
        }
        //待配送
        else if (TextUtils.equals(this.initialData.orderStatus, "13")) {
            tvOrderStatus.setText("待配送");
            tvOrderStatusDesc.setText("您有商品正在等待配送");
            findViewById(R.id.ll_djd_action).setVisibility(View.GONE);
            findViewById(R.id.ll_dps_action).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_psz_action).setVisibility(View.GONE);
            findViewById(R.id.ll_ywc_action).setVisibility(View.GONE);
        }
        //配送中
        else if (TextUtils.equals(this.initialData.orderStatus, "14")) {
            tvOrderStatus.setText("配送中");
            tvOrderStatusDesc.setText("您的订单正在处理中");
            findViewById(R.id.ll_djd_action).setVisibility(View.GONE);
            findViewById(R.id.ll_dps_action).setVisibility(View.GONE);
            findViewById(R.id.ll_psz_action).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_ywc_action).setVisibility(View.GONE);
            // The delivered button is only looked up and configured in the in-delivery state;
            // other states never touch it.
            tvDeliverOk = findViewById(R.id.tv_dsh_action_order_delivery_ok);

            //如果是送货到达
            if (TextUtils.equals("0", this.initialData.isDelivery)) {
                // This routes the click to the tv_dsh_action_order_delivery_ok case of onClick,
                // which asks for confirmation before calling requestNetworkFinDeliver.
                tvDeliverOk.setText("送货到达");
                tvDeliverOk.setOnClickListener(this);
            } else {
                //如果是送货完成
                tvDeliverOk.setText("送货完成");
                //payStatus为3时按钮可点击
                if (TextUtils.equals("3", this.initialData.payStatus)) {
                    // Enabled explicitly; the click here only shows a notice and sends no request.
                    tvDeliverOk.setEnabled(true);
                    tvDeliverOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UiUtils.showCrouton(DtcOrderDetailActivity.mContext, "送货完成，等待客户确认");
                        }
                    });
                } else {
                    // No new listener is set in this case; a disabled view does not deliver
                    // clicks, so nothing runs while payStatus is not "3".
                    tvDeliverOk.setEnabled(false);
                }
            }
        }
        //已完成
        else {
            // In the completed state backOrderType picks the description and the stock-back bill
            // entry: "1" hides the entry, while "2" and any other value show it.
            tvOrderStatus.setText("已完成");
            //根据回库类型(backOrderType)显示描述和回库单入口
            if (TextUtils.equals(this.initialData.backOrderType, "1")) {
                tvOrderStatusDesc.setText("订单已完成");
                findViewById(R.id.tv_ywc_action_order_stock_back_bill).setVisibility(View.GONE);
            } else if (TextUtils.equals(this.initialData.backOrderType, "2")) {
                tvOrderStatusDesc.setText("商品全部回库");
                findViewById(R.id.tv_ywc_action_order_stock_back_bill).setVisibility(View.VISIBLE);
            } else {
                tvOrderStatusDesc.setText("订单已完成！请耐心等待公司发放配送补贴奖励！");
                findViewById(R.id.tv_ywc_action_order_stock_back_bill).setVisibility(View.VISIBLE);
            }

            findViewById(R.id.ll_djd_action).setVisibility(View.GONE);
            findViewById(R.id.ll_dps_action).setVisibility(View.GONE);
            findViewById(R.id.ll_psz_action).setVisibility(View.GONE);
            findViewById(R.id.ll_ywc_action).setVisibility(View.VISIBLE);
        }
        //初始化订单商品数据，主商品，子商品等
        initGoodsErea(this.initialData.orderItemList);
        //支付方式 1货到付款，4在线支付，其他
        //在线支付额外显示订单流水号
        if (TextUtils.equals("4", this.initialData.payType)) {
            // Only the online branch shows the flow number container and fills it with payNo; the
            // other two branches hide it.
            tvPayType.setText("在线支付");
            findViewById(R.id.ll_flow_no_container).setVisibility(View.VISIBLE);
            tvFlowOrderNo.setText(this.initialData.payNo);

        } else if (TextUtils.equals("1", this.initialData.payType)) {
            tvPayType.setText("货到付款");
            findViewById(R.id.ll_flow_no_container).setVisibility(View.GONE);
        } else {
            tvPayType.setText("其他");
            findViewById(R.id.ll_flow_no_container).setVisibility(View.GONE);
        }

        // Plain copies of response fields into the header and customer views.
        tvOrderNo.setText(this.initialData.orderCode);
        tvOrderTime.setText(this.initialData.createTime);
        tvStoreName.setText(this.initialData.customerName);
        // Contact name and phone are concatenated with no separator into one view.
        tvStoreOwnerAndPhone.setText(this.initialData.linkMan + this.initialData.customerPhone);
        tvStoreAddr.setText(this.initialData.customerAddress);
        tvRemarkContent.setText(this.initialData.orderRemark);
        //商品总额
        tvOrderTotalAmt.setText(getString(R.string.symbols_price) + this.initialData.totalPrice);
        // Total and actual price are shown as the server strings after the currency symbol,
        // without formatting through PriceTool.
        tvActualPrice.setText(getString(R.string.symbols_price) + this.initialData.actualPrice);
        //赠券赠品
        //有赠券赠品 才显示对应文案，要不然隐藏
        if (this.freeGoodsList.size() == 0) {
            // freeGoodsList was filled by initGoodsErea a few lines earlier, so this check
            // reflects the current order items.
            findViewById(R.id.tv_text_zengpin).setVisibility(View.GONE);
        } else {
            findViewById(R.id.tv_text_zengpin).setVisibility(View.VISIBLE);
        }
        // initGoodsErea already passed this list to the adapter; it is passed again here.
        goodsFreeListAdapter.replaceData(this.freeGoodsList);

        if (this.freeCouponsList.size() == 0) {
            findViewById(R.id.tv_text_zengquan).setVisibility(View.GONE);
        } else {
            findViewById(R.id.tv_text_zengquan).setVisibility(View.VISIBLE);
        }
        // 没有赠券赠品，隐藏标题
        if (findViewById(R.id.tv_text_zengquan).getVisibility() == View.GONE && findViewById(R.id.tv_text_zengpin).getVisibility() == View.GONE) {
            // The gift container is hidden only when both titles ended up hidden by the two checks
            // above.
            findViewById(R.id.ll_gift).setVisibility(View.GONE);
        }

        //赠券统计
        double temLeonMoney = 0;
        // Sums the amount field of every gift coupon; an empty amount is written back as "0" on
        // the item itself before parsing. Example: amounts "2", "" and "1" give 3.0 and the label
        // reads "3.0张".
        if (this.freeCouponsList != null && this.freeCouponsList.size() > 0) {
            for (int i = 0; i < this.freeCouponsList.size(); i++) {
                if (TextUtils.isEmpty(this.freeCouponsList.get(i).amount)) {
                    this.freeCouponsList.get(i).amount = "0";
                }
                temLeonMoney += Double.parseDouble(this.freeCouponsList.get(i).amount);
            }
        }
        tvFreeCouponAmt.setText(temLeonMoney + "张");
        //赠品统计
        double temLeonProd = 0;
        if (this.freeGoodsList != null && this.freeGoodsList.size() > 0) {
            for (int i = 0; i < this.freeGoodsList.size(); i++) {
                if (TextUtils.isEmpty(this.freeGoodsList.get(i).amount)) {
                    this.freeGoodsList.get(i).amount = "0";
                }
                temLeonProd += Double.parseDouble(this.freeGoodsList.get(i).amount);
            }
        }
        // Same summing as for coupons, on gift goods; amounts "1.5" and "2" give the label "3.5箱".
        tvFreesProdAmt.setText(temLeonProd + "箱");
        //================================送货信息================================
        if (this.initialData.distributionList == null) {
            // A null distribution list on initialData is replaced with an empty one, so addAll
            // below works and the size checks see 0.
            this.initialData.distributionList = new ArrayList<>();
        }
        listDeli.clear();
        listDeli.addAll(this.initialData.distributionList);
        // New adapter on each load, given listDeli and true; the fold state is set separately
        // below from the list size.
        adapterDeliveryInfo = new DeliveryInfoListOrderDetailAdapter(getActivity(), listDeli, true);
        lvDeliveryInfo.setAdapter(adapterDeliveryInfo);

        // 优惠活动
        if (!TextUtils.isEmpty(this.initialData.preferencePrice) && Double.parseDouble(this.initialData.preferencePrice) > 0) {
            // Only a non-empty value above zero updates this label; an empty or zero value leaves
            // whatever text the view already had. Example: "12.5" becomes "-￥" followed by
            // PriceTool's format of "12.5".
            tvOrderTehuiPrice.setText("-￥" + PriceTool.format(this.initialData.preferencePrice));
        }

        // 默认显示3条
        if (listDeli.size() > FOLD_COUNT) {
            // More than 3 delivery entries: the list starts folded with a "展开" label and the
            // listener below flips the state.
            tvDeliveryInfoListCntrl.setVisibility(View.VISIBLE);
            tvDeliveryInfoListCntrl.setText("展开");
            adapterDeliveryInfo.setFold(true);
            tvDeliveryInfoListCntrl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The label text is the only fold state: "收起" means currently expanded, so a
                    // click folds again; any other text unfolds.
                    boolean expanded = TextUtils.equals(tvDeliveryInfoListCntrl.getText().toString(), "收起");
                    tvDeliveryInfoListCntrl.setText(expanded ? "展开" : "收起");
                    adapterDeliveryInfo.setFold(expanded);
                    // Setting the adapter again makes the ListView rebuild its rows after the fold
                    // change.
                    lvDeliveryInfo.setAdapter(adapterDeliveryInfo);
                }
            });
        } else if (listDeli.size() > 0) {
            tvDeliveryInfoListCntrl.setVisibility(View.GONE);
            // 1 to 3 entries are shown in full and the toggle is hidden.
            adapterDeliveryInfo.setFold(false);
        } else {
            // 送货信息无数据隐藏
            findViewById(R.id.ll_delivery_container).setVisibility(View.GONE);
        }

        //订单内商品是否有修改，有修改可以查看原单，无反之
        //--------------------------有修改订单修改和原单查看的之间切换--------------------------
        if (this.initialData.oldOrderItemList == null || this.initialData.oldOrderItemList.size() == 0) {
            // A null or empty original item list hides the confirmed/original switch entirely.
            findViewById(R.id.ll_goods_switch_tag_container).setVisibility(View.GONE);
        } else {
            findViewById(R.id.ll_goods_switch_tag_container).setVisibility(View.VISIBLE);
            // These are the same views as tvConfirmOrderGoods and tvOriginOrderGoods, so the
            // listeners set here replace the style-only ones from setListeners.
            TextView tvConfirmGoods = findViewById(R.id.tv_confirm_order_goods);
            TextView tvOriginGoods = findViewById(R.id.tv_origin_order_goods);
            // Each tab clears every sorted list and reruns initGoodsErea on its own source, so the
            // main, gift, coupon, activity and coupon-detail lists always match the selected tab.
            tvConfirmGoods.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //清空数据
                    mainGoodsList.clear();
                    mainGoodsListShowing.clear();
                    freeGoodsList.clear();
                    freeCouponsList.clear();
                    actList.clear();
                    couponDetail.clear();
                    //设置文字颜色，选择背景
                    tvConfirmGoods.setTextColor(ContextCompat.getColor(getActivity(), R.color.red_ed2d32));
                    tvConfirmGoods.setBackgroundResource(R.drawable.shape_round_16dp_bg_red_bt_outline_and_light_red_bg);
                    tvOriginGoods.setTextColor(ContextCompat.getColor(getActivity(), R.color.comment_text_color));
                    tvOriginGoods.setBackground(null);
                    // initialData.orderItemList is the list the first load shows; the tab styling
                    // is applied before the lists are rebuilt.
                    initGoodsErea(initialData.orderItemList);
                }
            });

            tvOriginGoods.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //清空数据
                    mainGoodsList.clear();
                    mainGoodsListShowing.clear();
                    freeGoodsList.clear();
                    freeCouponsList.clear();
                    actList.clear();
                    couponDetail.clear();
                    tvConfirmGoods.setTextColor(ContextCompat.getColor(getActivity(), R.color.comment_text_color));
                    tvConfirmGoods.setBackground(null);
                    tvOriginGoods.setTextColor(ContextCompat.getColor(getActivity(), R.color.red_ed2d32));
                    tvOriginGoods.setBackgroundResource(R.drawable.shape_round_16dp_bg_red_bt_outline_and_light_red_bg);
                    // After this, the stock-back action in onClick sends these original main
                    // goods, because it reads mainGoodsList.
                    initGoodsErea(initialData.oldOrderItemList);
                }
            });

        }
    }

    // 订单内商品展开收起
    // 对订单中的商品进行分类：主商品、搭赠商品、搭赠优惠券、活动、优惠券详情
    private void initGoodsErea(List<DtcOrderSettleRespEntity.DataBean.OrderItemListBean> goodsErea) {
        // 按type区分商品类别
        for (int i = 0; i < goodsErea.size(); i++) {
            // 主商品
            if (TextUtils.equals(goodsErea.get(i).type, "Z")) {
                // Appends and never clears, so callers must clear the lists first; two passes
                // without clearing would show each "Z" item twice.
                mainGoodsList.add(goodsErea.get(i));
            }
            // 搭赠商品
            else if (TextUtils.equals(goodsErea.get(i).type, "D")) {
                freeGoodsList.add(goodsErea.get(i));
            }
            // 搭赠优惠券
            else if (TextUtils.equals(goodsErea.get(i).type, "E")
                    || TextUtils.equals(goodsErea.get(i).type, "F")
                    || TextUtils.equals(goodsErea.get(i).type, "G")) {
                // Items whose type matches none of the listed codes, including "N" and null, are
                // not added to any list.
                freeCouponsList.add(goodsErea.get(i));
            }
            // 活动
            else if (TextUtils.equals(goodsErea.get(i).type, "A")
                    || TextUtils.equals(goodsErea.get(i).type, "B")
                    || TextUtils.equals(goodsErea.get(i).type, "C")) {
                actList.add(goodsErea.get(i));
            }
            // 优惠券详情
            else if (TextUtils.equals(goodsErea.get(i).type, "H")
                    || TextUtils.equals(goodsErea.get(i).type, "I")
                    || TextUtils.equals(goodsErea.get(i).type, "J")) {
                couponDetail.add(goodsErea.get(i));
            }
            // 优惠券使用说明，不做处理
            else if (TextUtils.equals(goodsErea.get(i).type, "N")) {
            }
        }

        //初始化商品列表
        goodsFreeListAdapter.replaceData(freeGoodsList);
        // Both gift adapters receive their lists through replaceData; the activity and
        // coupon-detail lists were filled in place, so notifying their adapters is enough.
        goodsFreeCouponListAdapter.replaceData(freeCouponsList);
        //初始化活动列表
        actListAdapter.notifyDataSetChanged();
        //初始化优惠券详情列表
        couponChooseStatusListAdapter.notifyDataSetChanged();

        //展开
        if (mainGoodsList.size() > FOLD_COUNT) {
            // Folded start: the arrow points down and only the first 3 main items are copied for
            // display. Example: 5 main items show items 0 to 2.
            tvGoodsListCntrl.setVisibility(View.VISIBLE);
            tvGoodsListCntrl.setText("展开");
            Drawable drawable = getResources().getDrawable(R.drawable.arrow_down);
            tvGoodsListCntrl.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            mainGoodsListShowing.addAll(mainGoodsList.subList(0, FOLD_COUNT));
        } else {
            // 主商品列表无数据或不超过3条，隐藏收起箭头，列表全量展示
            tvGoodsListCntrl.setVisibility(View.GONE);
            // With 0 to 3 main items all are shown and the toggle stays hidden.
            mainGoodsListShowing.addAll(mainGoodsList);
        }
        // mainGoodsListShowing was cleared by the caller, so after this it holds only the rows
        // chosen just above.
        goodsListAdapter.replaceData(mainGoodsListShowing);
        // Set even when the toggle is hidden; a hidden view gets no clicks, and it is only visible
        // with more than 3 items, so subList(0, FOLD_COUNT) stays in range.
        tvGoodsListCntrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The label text holds the state: "收起" means expanded, so a click folds back to
                // the first 3 with a down arrow; any other text expands to all items with an up
                // arrow.
                if (TextUtils.equals(tvGoodsListCntrl.getText().toString(), "收起")) {
                    tvGoodsListCntrl.setText("展开");
                    Drawable drawable = getResources().getDrawable(R.drawable.arrow_down);
                    tvGoodsListCntrl.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                    mainGoodsListShowing.clear();
                    mainGoodsListShowing.addAll(mainGoodsList.subList(0, FOLD_COUNT));
                } else {
                    tvGoodsListCntrl.setText("收起");
                    Drawable drawable = getResources().getDrawable(R.drawable.arrow_up);
                    tvGoodsListCntrl.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                    mainGoodsListShowing.clear();
                    mainGoodsListShowing.addAll(mainGoodsList);
                }
                // The display list is refilled in place and then handed to the adapter again.
                goodsListAdapter.replaceData(mainGoodsListShowing);
            }
        });

    }

    private void setListeners() {
        // Style-only tab switching: these swap text colors and backgrounds without rebuilding any
        // list.
        tvConfirmOrderGoods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvConfirmOrderGoods.setTextColor(getResources().getColor(R.color.red_ed2d32));
                tvConfirmOrderGoods.setBackgroundResource(R.drawable.shape_round_16dp_bg_red_bt_outline_and_light_red_bg);
                tvOriginOrderGoods.setTextColor(getResources().getColor(R.color.comment_text_color));
                tvOriginOrderGoods.setBackground(null);
            }
        });
        tvOriginOrderGoods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvConfirmOrderGoods.setTextColor(getResources().getColor(R.color.comment_text_color));
                tvConfirmOrderGoods.setBackground(null);
                tvOriginOrderGoods.setTextColor(getResources().getColor(R.color.red_ed2d32));
                tvOriginOrderGoods.setBackgroundResource(R.drawable.shape_round_16dp_bg_red_bt_outline_and_light_red_bg);
            }
        });
        // Hooks the status action buttons to this activity's onClick.
        setOrderActionListener();
    }

    private void setOrderActionListener() {
        // All five buttons share onClick; the delivered button is registered separately in
        // initViews, and only when isDelivery is "0".
        findViewById(R.id.tv_djd_action_order_cancel).setOnClickListener(this);//取消订单
        findViewById(R.id.tv_djd_action_order_jiedan).setOnClickListener(this);//接单
        findViewById(R.id.tv_dps_action_order_delivery_start).setOnClickListener(this);//开始配送
        findViewById(R.id.tv_psz_action_order_stock_back).setOnClickListener(this);//回库
        findViewById(R.id.tv_ywc_action_order_stock_back_bill).setOnClickListener(this);//拒收单
    }

    @Override
    public void onClick(View v) {
        // Every case reads initialData, so each assumes a load has succeeded.
        switch (v.getId()) {
            // 取消订单
            case R.id.tv_djd_action_order_cancel:
                // The right button ("确定") proceeds and the left one does nothing; the other
                // dialogs follow the same pattern.
                UiUtils.showDialogTwoBtnCallBack(getActivity(), "确认取消订单吗？", "确定", "取消", new UiUtils.UiUtilsTwoBtnUpdateCallback() {

                    @Override
                    public void rightClickListener() {
                        Intent intent = new Intent(getActivity(), DtcOrderCancelReasonActivity.class);
                        // Passes the confirmed item list, cast to Serializable, and the order code
                        // to the cancel reason screen.
                        intent.putExtra("DtcOrderCancelReasonActivity_ORDER_STATUS", (Serializable) initialData.orderItemList);
                        intent.putExtra("DtcOrderCancelReasonActivity_ORDER_CODE", initialData.orderCode);
                        startActivity(intent);

                    }

                    @Override
                    public void leftClickListener() {
                    }
                });

                break;
            // 接单
            case R.id.tv_djd_action_order_jiedan:
                UiUtils.showDialogTwoBtnCallBack(getActivity(), "确认接单吗？", "确定", "取消", new UiUtils.UiUtilsTwoBtnUpdateCallback() {

                    @Override
                    public void rightClickListener() {
                        // On a code "0" response requestOrderConfirm closes this screen.
                        requestOrderConfirm(initialData.orderCode);
                    }

                    @Override
                    public void leftClickListener() {
                    }
                });
                break;
            // 开始配送
            case R.id.tv_dps_action_order_delivery_start:
                UiUtils.showDialogTwoBtnCallBack(getActivity(), "确认开始配送吗？", "确定", "取消", new UiUtils.UiUtilsTwoBtnUpdateCallback() {

                    @Override
                    public void rightClickListener() {
                        // On a code "0" response requestDeliveryStart closes this screen.
                        requestDeliveryStart(initialData.orderCode);
                    }

                    @Override
                    public void leftClickListener() {
                    }
                });
                break;
            // 送货到达
            case R.id.tv_dsh_action_order_delivery_ok:
                UiUtils.showDialogTwoBtnCallBack(getActivity(), "确认送货到达吗？", "确认", "取消", new UiUtils.UiUtilsTwoBtnUpdateCallback() {

                    @Override
                    public void rightClickListener() {
                        // Unlike accept and start, success here keeps the screen open and posts a
                        // list refresh string.
                        requestNetworkFinDeliver(initialData.orderCode);
                    }

                    @Override
                    public void leftClickListener() {
                    }
                });
                break;
            // 回库
            case R.id.tv_psz_action_order_stock_back:
                // backOrderType "1" opens the stock-back action screen with the main goods of
                // whichever tab is selected plus customer details; any other value opens the
                // existing stock-back order's detail by backOrderCode.
                if (TextUtils.equals(this.initialData.backOrderType, "1")) {
                    Intent intent = new Intent(getActivity(), DtcStockBackActionActivity.class);
                    intent.putExtra("DtcStockBackActionActivity_GOODS_LIST", (Serializable) mainGoodsList);
                    intent.putExtra("DtcStockBackActionActivity_ORDER_CODE", initialData.orderCode);
                    intent.putExtra("DtcStockBackActionActivity_BACK_ORDER_TYPE", initialData.backOrderType);
                    // 客户信息
                    intent.putExtra("DtcStockBackActionActivity_CUSTOMER_NAME", initialData.customerName);
                    intent.putExtra("DtcStockBackActionActivity_CUSTOMER_PHONE", initialData.customerPhone);
                    intent.putExtra("DtcStockBackActionActivity_CUSTOMER_CONTACT", initialData.linkMan);
                    intent.putExtra("DtcStockBackActionActivity_CUSTOMER_ADDR", initialData.customerAddress);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), DtcStockBackDetailActivity.class);
                    intent.putExtra("DtcStockBackDetailActivity_BACK_ORDER_CODE", initialData.backOrderCode);
                    intent.putExtra("DtcStockBackDetailActivity_ORDER_CODE", initialData.orderCode);
                    intent.putExtra("DtcStockBackDetailActivity_BACK_ORDER_TYPE", initialData.backOrderType);
                    startActivity(intent);
                }
                break;

            // 拒收单
            case R.id.tv_ywc_action_order_stock_back_bill:
                // Opens the stock-back detail without a back order type extra, unlike the
                // in-delivery case above.
                Intent intent = new Intent(getActivity(), DtcStockBackDetailActivity.class);
                intent.putExtra("DtcStockBackDetailActivity_BACK_ORDER_CODE", initialData.backOrderCode);
                intent.putExtra("DtcStockBackDetailActivity_ORDER_CODE", initialData.orderCode);
                startActivity(intent);
                break;
        }
    }

    /**
     * 订单配送中，送货到达
     */
    private void requestNetworkFinDeliver(String orderCode) {
        // The three action requests send the same two parameters: customerId from AppContext's
        // getColaNum and the order code.
        Map<String, Object> params = new HashMap<>();
        params.put("customerId", AppContext.getInstance().getColaNum());
        params.put("orderCode", orderCode);
        API.ApiDtcOrderFinDelivOdp apiDtcOrderFinDeliv = RetrfitUtilConverterCleanTest.getRetrfitInstance(getActivity()).create(API.ApiDtcOrderFinDelivOdp.class);
        retrofit2.Call<BaseEntity> orderFinDelivOdpCall = apiDtcOrderFinDeliv.getCall(params);
        orderFinDelivOdpCall.enqueue(new MyCleanRetrfitCallback<BaseEntity>(getActivity()) {
            @Override
            public void onApiSuccess(BaseEntity respEntity) {
                DtcOrderDetailActivity.this.setProgressShown(false);
                if (TextUtils.equals("0", respEntity.code)) {
                    // This string differs from REFRESH, so this activity's own onEvent ignores it;
                    // other subscribers receive it.
                    EventBus.getDefault().post("DtcWaitingListFragment_list_refresh");
                    // Both branches show the server message; only code "0" posts the event.
                    UiUtils.showCrouton(DtcOrderDetailActivity.this.getActivity(), respEntity.message);
                } else {
                    UiUtils.showCrouton(DtcOrderDetailActivity.this.getActivity(), respEntity.message);
                }
            }

            @Override
            public void onApiOrHttpFailure(String e) {
                DtcOrderDetailActivity.this.setProgressShown(false);
                UiUtils.showCrouton(DtcOrderDetailActivity.mContext, e);
            }
        });
    }

    /**
     * 订单开始配送
     */
    private void requestDeliveryStart(String orderCode) {
        Map<String, Object> params = new HashMap<>();
        params.put("customerId", AppContext.getInstance().getColaNum());
        params.put("orderCode", orderCode);
        API.ApiDtcOrderStartDelivOdp apiDtcOrderStartDeliv = RetrfitUtilConverterCleanTest.getRetrfitInstance(getActivity()).create(API.ApiDtcOrderStartDelivOdp.class);
        retrofit2.Call<BaseEntity> orderStartDelivCall = apiDtcOrderStartDeliv.getCall(params);
        orderStartDelivCall.enqueue(new MyCleanRetrfitCallback<BaseEntity>(getActivity()) {
            @Override
            public void onApiSuccess(BaseEntity respEntity) {
                DtcOrderDetailActivity.this.setProgressShown(false);
                if (TextUtils.equals("0", respEntity.code)) {
                    UiUtils.showCrouton(DtcOrderDetailActivity.this.getActivity(), respEntity.message);
                    // The screen closes only on code "0"; other codes show the message and keep it
                    // open.
                    DtcOrderDetailActivity.this.finish();
                } else {
                    UiUtils.showCrouton(DtcOrderDetailActivity.this.getActivity(), respEntity.message);
                }
            }

            @Override
            public void onApiOrHttpFailure(String e) {
                DtcOrderDetailActivity.this.setProgressShown(false);
                UiUtils.showCrouton(DtcOrderDetailActivity.mContext, e);
            }
        });
    }

    /**
     * 订单接单
     */
    private void requestOrderConfirm(String orderCode) {
        // Same request shape as requestDeliveryStart; only the API interface differs.
        Map<String, Object> params = new HashMap<>();
        params.put("customerId", AppContext.getInstance().getColaNum());
        params.put("orderCode", orderCode);
        API.ApiDtcOrderReceiveOdp apiDtcOrderRecivedApi = RetrfitUtilConverterCleanTest.getRetrfitInstance(getActivity()).create(API.ApiDtcOrderReceiveOdp.class);
        retrofit2.Call<BaseEntity> recivedCall = apiDtcOrderRecivedApi.getCall(params);
        recivedCall.enqueue(new MyCleanRetrfitCallback<BaseEntity>(getActivity()) {
            @Override
            public void onApiSuccess(BaseEntity respEntity) {
                DtcOrderDetailActivity.this.setProgressShown(false);
                if (TextUtils.equals("0", respEntity.code)) {
                    UiUtils.showCrouton(DtcOrderDetailActivity.this.getActivity(), respEntity.message);
                    DtcOrderDetailActivity.this.finish();
                } else {
                    UiUtils.showCrouton(DtcOrderDetailActivity.this.getActivity(), respEntity.message);
                }
            }

            @Override
            public void onApiOrHttpFailure(String e) {
                DtcOrderDetailActivity.this.setProgressShown(false);
                UiUtils.showCrouton(DtcOrderDetailActivity.mContext, e);
            }
        });
    }

    @Subscribe
    public void onEvent(String event) {
        // Every String posted on EventBus reaches this method; anything other than REFRESH is
        // ignored.
        if (TextUtils.equals(event, REFRESH)) {
            // The reload goes through the normal success path, which clears and rebuilds all
            // lists.
            requestOrderDetail();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register in onCreate; without it EventBus keeps a reference to this finished
        // activity and keeps calling onEvent.
        EventBus.getDefault().unregister(this);
    }
}

/*
 * Shows the details of one order, identified by the order code in the launching Intent, and offers
 * cancel, confirm and pay actions on it. onCreate binds the views and adapters, then
 * requestOrderDetail fetches the order. On response code "0", the response is kept in mEntity and
 * setPageData renders it with the NORMAL item list. setPageData empties the shared item lists,
 * sorts the chosen items by type into goods, gifts, coupons, activities and discount detail, and
 * then derives the totals and counts. The tab listeners, the cancel request and the confirm
 * request all read mEntity, which stays null until the first successful response. A successful
 * cancel or confirm fetches the detail again, which redraws the page.
 */
package com.veltanex.leyou_odp.feas.dsd_new;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;
import com.veltanex.leyou_odp.feas.adapter.DtcOrderSubActListAdapter;
import com.veltanex.leyou_odp.feas.adapter.DtcOrderSubFreeCouponListAdapter;
import com.veltanex.leyou_odp.feas.adapter.DtcOrderSubFreeGoodsListAdapter;
import com.veltanex.leyou_odp.feas.dsd_new.adapter.CouponChooseStatusListAdapter;
import com.veltanex.leyou_odp.feas.dsd_new.entity.NewDsdOrderDetailRespEntity;
import com.veltanex.leyou_odp.feas.dtc.DeliveryInfoListOrderDetailAdapter;
import com.veltanex.leyou_odp.feas.dtc.DtcOrderDetailGoodsListAdapter;
import com.veltanex.leyou_odp.feas.network.MyCleanRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtilConverterClean;
import com.veltanex.leyou_odp.feas.network.retrofit.response.DtcOrderDetailRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.DtcOrderSettleRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.NewDsdOrderDelivConfirmRespEntity;
import com.veltanex.leyou_odp.feas.pop.DsdOrderCancelPopwindow;
import com.veltanex.leyou_odp.feas.response.BaseEntity;
import com.veltanex.leyou_odp.feas.tools.CalcUtils;
import com.veltanex.leyou_odp.feas.tools.PriceTool;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.veltanex.leyou_odp.feas.youda_module.AppContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

/**
 * 新版订单详情
 */
public class OrderDetailNewDsdActivity extends BaseHttpActivity {
    private TextView tvStoreName;
    private TextView tvStoreOwnerAndPhone;
    private TextView tvStoreAddr;
    private TextView tvYdName;
    private ImageView ivPhoneCall;
    private ListView lvDeliveryInfo;
    /**
     * Built over couponDetail itself, so setPageData refills that list in place and then calls
     * notifyDataSetChanged instead of handing the adapter new data.
     */
    private CouponChooseStatusListAdapter couponChooseStatusListAdapter;
    private TextView tvDeliveryInfoListCntrl;
    private TextView tvConfirmOrderGoods;
    private TextView tvOriginOrderGoods;
    private RecyclerView recvGoodsList;
    private TextView tvGoodsListCntrl;
    private RecyclerView recvFreeGoodsList;
    private RecyclerView recvFreeCouponList;
    private TextView tvOrderCreateType;
    private TextView tvOrderNo;
    private TextView tvOrderSuggestNo;
    private TextView tvFlowOrderNo;
    private TextView tvOrderTime;
    private TextView tvPayType;
    private TextView tvDeliveryTime;
    private TextView tvOrderStatus;
    private TextView tvOrderStatusDesc;
    private TextView tvOrderXinYongTip;
    private TextView tvRemarkContent;
    private ListView lvDetail;
    private TextView tehuiPrice;
    private TextView tvOrderTotalAmt;
    private ListView lvActListOrderTake;
    private TextView tvFreeCouponAmt;
    private TextView tvFanliMoneyAmt;
    private TextView tvFanliProdAmt;
    private TextView tvOrderProdAmt;
    private TextView tvFreesProdAmt;
    private TextView tvActualPrice;
    private DtcOrderSubActListAdapter actListAdapter;
    /**
     * Handed to actListAdapter in onCreate, so it has to be cleared and refilled in place;
     * assigning a new list would leave the adapter showing the old one.
     */
    private List<DtcOrderSettleRespEntity.DataBean.OrderItemListBean> actList = new ArrayList<>();
    private DtcOrderSubFreeGoodsListAdapter goodsFreeListAdapter;
    private DtcOrderSubFreeCouponListAdapter goodsFreeCouponListAdapter;
    private DtcOrderDetailGoodsListAdapter goodsListAdapter;
    /**
     * Items of type "D". setPageData refills this list on each call, and the gift-count sum writes
     * "0" into items whose amount is blank.
     */
    private List<DtcOrderSettleRespEntity.DataBean.OrderItemListBean> freeGoodsList = new ArrayList<>();
    /**
     * Items of type "E", "F" or "G"; their amounts are summed into the coupon count.
     */
    private List<DtcOrderSettleRespEntity.DataBean.OrderItemListBean> freeCouponsList = new ArrayList<>();
    private List<DtcOrderSettleRespEntity.DataBean.OrderItemListBean> couponDetail = new ArrayList<>();
    /**
     * Every item of type "Z", kept whole so the goods list can be folded and unfolded again
     * without rebuilding it.
     */
    private List<DtcOrderSettleRespEntity.DataBean.OrderItemListBean> mainGoodsList = new ArrayList<>();
    /**
     * The part of mainGoodsList that the goods adapter currently shows: the first FOLD_COUNT items
     * when folded, or all of them when unfolded.
     */
    private List<DtcOrderSettleRespEntity.DataBean.OrderItemListBean> mainGoodsListShowing = new ArrayList<>();
    private DeliveryInfoListOrderDetailAdapter adapterDeliveryInfo;
    /**
     * Delivery rows copied from distributionList. A new DeliveryInfoListOrderDetailAdapter is
     * built over this list on each render.
     */
    private List<DtcOrderDetailRespEntity.DataBean.DistributionListBean> listDeli = new ArrayList<>();
    /**
     * Intent extra key whose value is sent as orderCode by requestOrderDetail.
     */
    public static final String ORDER_CODE = "OrderDetailNewDsdActivity_ORDER_CODE";
    /**
     * Passed to setPageData to pick entity.data.orderItemList; any other value makes it use
     * oldOrderItemList.
     */
    private static final String NORMAL = "OrderDetailNewDsdActivity_NORMAL";
    private static final String ORIGIN = "OrderDetailNewDsdActivity_ORIGIN";
    /**
     * The last response with code "0". Cancel, confirm and the tab listeners read its orderCode,
     * backOrderType or the entity itself.
     */
    private NewDsdOrderDetailRespEntity mEntity;
    /**
     * Lists longer than this start folded. For example, 5 goods show the first 3 and an expand
     * control; 3 goods show all 3 with no control.
     */
    private static final int FOLD_COUNT = 3;
    /**
     * Kept in a field so that the popup's onSub callback can dismiss the same window before it
     * sends the cancel request.
     */
    private DsdOrderCancelPopwindow popwindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail_new_dsd);
        setActionBarTitle("订单详情");

        tvStoreName = findViewById(R.id.tv_store_name);
        tvStoreOwnerAndPhone = findViewById(R.id.tv_store_owner_and_phone);
        tvStoreAddr = findViewById(R.id.tv_store_addr);
        tvYdName = findViewById(R.id.tv_yd_name);
        ivPhoneCall = findViewById(R.id.iv_phone_call);
        lvDeliveryInfo = findViewById(R.id.lv_delivery_info);
        tvDeliveryInfoListCntrl = findViewById(R.id.tv_spread_and_fold);
        tvConfirmOrderGoods = findViewById(R.id.tv_confirm_order_goods);
        tvOriginOrderGoods = findViewById(R.id.tv_origin_order_goods);
        recvGoodsList = findViewById(R.id.recv_goods_list);
        tvGoodsListCntrl = findViewById(R.id.tv_goods_spread_and_fold);
        recvFreeGoodsList = findViewById(R.id.recv_free_goods_list);
        recvFreeCouponList = findViewById(R.id.recv_free_coupon_list);
        tvOrderCreateType = findViewById(R.id.tv_order_create_type);
        tvOrderNo = findViewById(R.id.tv_order_no);
        tvOrderSuggestNo = findViewById(R.id.tv_suggest_order_no);
        tvFlowOrderNo = findViewById(R.id.tv_flow_order_no);
        tvOrderTime = findViewById(R.id.tv_order_time);
        tvPayType = findViewById(R.id.tv_pay_type);
        tvDeliveryTime = findViewById(R.id.tv_delivery_time);
        tvOrderStatus = findViewById(R.id.tv_order_status);
        tvOrderStatusDesc = findViewById(R.id.tv_order_status_desc);
        tvOrderXinYongTip = findViewById(R.id.tv_order_xin_yong_tip);
        tvRemarkContent = findViewById(R.id.tv_remark_content);
        lvDetail = findViewById(R.id.lv_coupon_detail);
        tehuiPrice = findViewById(R.id.tv_order_tehui_price);
        tvOrderTotalAmt = findViewById(R.id.tv_order_total_amt);
        lvActListOrderTake = findViewById(R.id.lv_act_list_order_take);
        tvFreeCouponAmt = findViewById(R.id.tv_free_coupon_amt);
        tvFanliMoneyAmt = findViewById(R.id.tv_fanli_amt);
        tvFanliProdAmt = findViewById(R.id.tv_fanchanpin_amt);
        tvOrderProdAmt = findViewById(R.id.tv_chanpin_amt);
        tvFreesProdAmt = findViewById(R.id.tv_zengpin_amt);
        tvActualPrice = findViewById(R.id.tv_order_actual_price);

        // Each of the three RecyclerViews gets a layout manager that refuses vertical scrolling,
        // so none of them scrolls on its own.
        recvGoodsList.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        recvFreeGoodsList.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        recvFreeCouponList.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        // Toggles on the control's current label: "收起" (collapse) switches to the down arrow and
        // folds, and any other label unfolds. adapterDeliveryInfo is only assigned in setPageData,
        // so this relies on a rendered response.
        tvDeliveryInfoListCntrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.equals(tvDeliveryInfoListCntrl.getText().toString(), "收起")) {
                    tvDeliveryInfoListCntrl.setText("展开");
                    Drawable drawable = getResources().getDrawable(R.drawable.arrow_down);
                    tvDeliveryInfoListCntrl.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                    adapterDeliveryInfo.setFold(true);
                } else {
                    tvDeliveryInfoListCntrl.setText("收起");
                    Drawable drawable = getResources().getDrawable(R.drawable.arrow_up);
                    tvDeliveryInfoListCntrl.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                    adapterDeliveryInfo.setFold(false);
                }
            }
        });
        // The goods, free-goods and free-coupon adapters get their data through replaceData, while
        // the activity and coupon-detail adapters are built over the lists themselves.
        goodsListAdapter = new DtcOrderDetailGoodsListAdapter(getActivity());
        recvGoodsList.setAdapter(goodsListAdapter);
        goodsFreeListAdapter = new DtcOrderSubFreeGoodsListAdapter(getActivity());
        recvFreeGoodsList.setAdapter(goodsFreeListAdapter);
        goodsFreeCouponListAdapter = new DtcOrderSubFreeCouponListAdapter(getActivity());
        recvFreeCouponList.setAdapter(goodsFreeCouponListAdapter);
        actListAdapter = new DtcOrderSubActListAdapter(getActivity(), actList);
        lvActListOrderTake.setAdapter(actListAdapter);
        couponChooseStatusListAdapter = new CouponChooseStatusListAdapter(getActivity(), couponDetail);
        lvDetail.setAdapter(couponChooseStatusListAdapter);

        // The tab listeners are attached before the request is sent; both of them pass mEntity,
        // which is filled only when the response arrives.
        setListeners();
        requestOrderDetail();
    }

    /**
     * Attaches the two item-list tabs. Each one restyles both tabs so that only the tapped one has
     * the red outline, then renders mEntity again with its list.
     */
    private void setListeners() {
        tvConfirmOrderGoods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvConfirmOrderGoods.setTextColor(getResources().getColor(R.color.red_ed2d32));
                tvConfirmOrderGoods.setBackgroundResource(R.drawable.shape_round_16dp_bg_red_bt_outline_and_light_red_bg);
                tvOriginOrderGoods.setTextColor(getResources().getColor(R.color.comment_text_color));
                tvOriginOrderGoods.setBackground(null);
                // setPageData clears and rebuilds every derived list, so switching tabs replaces
                // the shown items instead of adding to them.
                setPageData(mEntity, NORMAL);
            }
        });
        tvOriginOrderGoods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvConfirmOrderGoods.setTextColor(getResources().getColor(R.color.comment_text_color));
                tvConfirmOrderGoods.setBackground(null);
                tvOriginOrderGoods.setTextColor(getResources().getColor(R.color.red_ed2d32));
                tvOriginOrderGoods.setBackgroundResource(R.drawable.shape_round_16dp_bg_red_bt_outline_and_light_red_bg);
                setPageData(mEntity, ORIGIN);
            }
        });
    }

    /**
     * Fills the whole page from one response. showType chooses the current or the old item list.
     * The type tag of each item decides where it goes, and the sums and counts are then derived
     * from those lists. Blank fields are written back as "0" on the item objects, and empty totals
     * are written back on entity.data, so these defaults stay in the response for later renders.
     */
    private void setPageData(NewDsdOrderDetailRespEntity entity, final String showType) {
        // These lists are reused on every call, by tab switches and by reloads after cancel or
        // confirm; without clearing them, items from earlier renders would pile up.
        mainGoodsList.clear();
        mainGoodsListShowing.clear();
        freeCouponsList.clear();
        freeGoodsList.clear();
        actList.clear();
        couponDetail.clear();
        listDeli.clear();

        // A fresh list of the chosen items. It holds the same item objects as the response, so any
        // default set through it also changes mEntity.
        List<DtcOrderSettleRespEntity.DataBean.OrderItemListBean> formData = new ArrayList<>();
        if (TextUtils.equals(showType, NORMAL)) {
            if (entity.data.orderItemList != null) {
                formData.addAll(entity.data.orderItemList);
            }
        } else {
            if (entity.data.oldOrderItemList != null) {
                formData.addAll(entity.data.oldOrderItemList);
            }
        }
        // Sorts each item by its type tag. Any tag not listed in the comment above, including
        // null, is dropped. Type "N" goes into no list here; only its blank amount and
        // discountPrice are set to "0".
        if (formData.size() > 0) {
            for (int i = 0; i < formData.size(); i++) {
                // "Z":商品, "D":赠品, "E"/"F"/"G":赠券, "A"/"B"/"C":活动, "H"/"I"/"J":优惠明细
                if (TextUtils.equals(formData.get(i).type, "Z")) {
                    mainGoodsList.add(formData.get(i));
                } else if (TextUtils.equals(formData.get(i).type, "D")) {
                    freeGoodsList.add(formData.get(i));
                } else if (TextUtils.equals(formData.get(i).type, "E") || TextUtils.equals(formData.get(i).type, "F") || TextUtils.equals(formData.get(i).type, "G")) {
                    freeCouponsList.add(formData.get(i));
                } else if (TextUtils.equals(formData.get(i).type, "A") || TextUtils.equals(formData.get(i).type, "B") || TextUtils.equals(formData.get(i).type, "C")) {
                    actList.add(formData.get(i));
                } else if (TextUtils.equals(formData.get(i).type, "H") || TextUtils.equals(formData.get(i).type, "I") || TextUtils.equals(formData.get(i).type, "J")) {
                    couponDetail.add(formData.get(i));
                } else if (TextUtils.equals(formData.get(i).type, "N")) {
                    if (TextUtils.isEmpty(formData.get(i).amount)) {
                        formData.get(i).amount = "0";
                    }

                    if (TextUtils.isEmpty(formData.get(i).discountPrice)) {
                        formData.get(i).discountPrice = "0";
                    }
                }
            }
        }

        // couponDetail was refilled in place above, so its adapter only needs to be told that the
        // data changed.
        couponChooseStatusListAdapter.notifyDataSetChanged();

        goodsListAdapter.replaceData(mainGoodsList);
        goodsFreeListAdapter.replaceData(freeGoodsList);
        goodsFreeCouponListAdapter.replaceData(freeCouponsList);

        // Decides the starting fold state of the goods list. With 5 goods, the control shows "展开"
        // (expand) and only items 0 to 2 are shown; with 2 goods, the control is hidden and both
        // are shown.
        if (mainGoodsList.size() > FOLD_COUNT) {
            tvGoodsListCntrl.setVisibility(View.VISIBLE);
            tvGoodsListCntrl.setText("展开");
            Drawable drawable = getResources().getDrawable(R.drawable.arrow_down);
            tvGoodsListCntrl.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            mainGoodsListShowing.addAll(mainGoodsList.subList(0, FOLD_COUNT));
        } else {
            tvGoodsListCntrl.setVisibility(View.GONE);
            mainGoodsListShowing.addAll(mainGoodsList);
        }
        goodsListAdapter.replaceData(mainGoodsListShowing);
        // Replaces any listener from an earlier render. Folding takes subList(0, FOLD_COUNT),
        // which needs at least FOLD_COUNT goods; the control is made visible only when there are
        // more than that.
        tvGoodsListCntrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
                goodsListAdapter.replaceData(mainGoodsListShowing);
            }
        });

        // actList was refilled in place, so the activity adapter is refreshed the same way as the
        // coupon-detail adapter.
        actListAdapter.notifyDataSetChanged();

        // Hides the order-type row when no type is given. Otherwise "ZZXD", "JYDD" and "HTLD" map
        // to the self-placed, suggested and back-office labels, and any other code shows blank
        // text.
        if (TextUtils.isEmpty(entity.data.orderType)) {
            findViewById(R.id.ll_order_create_type).setVisibility(View.GONE);
        } else {
            findViewById(R.id.ll_order_create_type).setVisibility(View.VISIBLE);
            if (TextUtils.equals(entity.data.orderType, "ZZXD")) {
                tvOrderCreateType.setText("自主下单");
            } else if (TextUtils.equals(entity.data.orderType, "JYDD")) {
                tvOrderCreateType.setText("建议订单");
            } else if (TextUtils.equals(entity.data.orderType, "HTLD")) {
                tvOrderCreateType.setText("后台录单");
            } else {
                tvOrderCreateType.setText("");
            }
        }

        tvOrderNo.setText(entity.data.orderCode);
        tvOrderTime.setText(entity.data.createTime);
        tvStoreName.setText(entity.data.customerName);
        tvStoreOwnerAndPhone.setText(entity.data.customerPhone);
        tvStoreAddr.setText(entity.data.customerAddress);

        // Buttons, tabs and the status label are updated only when a status is present. With an
        // empty status they keep whatever an earlier render set.
        if (!TextUtils.isEmpty(entity.data.orderStatus)) {
            orderStatusControl(entity.data);
        }

        // The hint row is shown only when hintMessage has text.
        if (TextUtils.isEmpty(entity.data.hintMessage)) {
            tvOrderXinYongTip.setVisibility(View.GONE);
        } else {
            tvOrderXinYongTip.setVisibility(View.VISIBLE);
            tvOrderXinYongTip.setText(entity.data.hintMessage);
        }

        // An empty delivery time hides its row; otherwise only the text is set, and the row's
        // visibility is left as it is.
        if (TextUtils.isEmpty(entity.data.deliveryTime)) {
            findViewById(R.id.ll_delivery_time_container).setVisibility(View.GONE);
        } else {
            tvDeliveryTime.setText(entity.data.deliveryTime);
        }

        tvRemarkContent.setText(entity.data.orderRemark);

        //订单总额，接口未返回时按开票金额之和计算
        double sumInvoicePrice = 0;
        // Sums the invoice totals of the goods, writing "0" into any blank one; for example 12.5 +
        // blank + 7.5 gives 20.0. A non-numeric value makes parseDouble throw
        // NumberFormatException.
        for (int i = 0; i < mainGoodsList.size(); i++) {
            if (TextUtils.isEmpty(mainGoodsList.get(i).invoiceTotalPrice)) {
                mainGoodsList.get(i).invoiceTotalPrice = "0";
            }
            sumInvoicePrice += Double.parseDouble(mainGoodsList.get(i).invoiceTotalPrice);
        }

        // The sum is only a fallback. Because it is stored into entity.data.totalPrice, any later
        // render finds a non-empty value and keeps this first result.
        if (TextUtils.isEmpty(entity.data.totalPrice)) {
            entity.data.totalPrice = String.valueOf(sumInvoicePrice);
        }

        tvOrderTotalAmt.setText(getString(R.string.symbols_price) + PriceTool.format(entity.data.totalPrice));

        //实际总额
        double sumActualPrice = 0;
        // Sums actualPrice times amount for each item through CalcUtils.multiply, after defaulting
        // blank fields to "0"; for example 10.0×3 plus 4.5×2 gives 39.0.
        for (int i = 0; i < mainGoodsList.size(); i++) {
            if (TextUtils.isEmpty(mainGoodsList.get(i).actualPrice)) {
                mainGoodsList.get(i).actualPrice = "0";
            }
            if (TextUtils.isEmpty(mainGoodsList.get(i).amount)) {
                mainGoodsList.get(i).amount = "0";
            }
            sumActualPrice += CalcUtils.multiply(Double.parseDouble(mainGoodsList.get(i).actualPrice), Double.parseDouble(mainGoodsList.get(i).amount));
        }

        // The same write-back fallback as the total: the server value wins, and the computed one
        // is used only when the field is empty.
        if (TextUtils.isEmpty(entity.data.actualPrice)) {
            entity.data.actualPrice = String.valueOf(sumActualPrice);
        }

        tvActualPrice.setText(getString(R.string.symbols_price) + PriceTool.format(entity.data.actualPrice));

        // The gift-goods and gift-coupon headings are each hidden when their own list is empty.
        if (freeGoodsList.size() == 0) {
            findViewById(R.id.tv_text_zengpin).setVisibility(View.GONE);
        } else {
            findViewById(R.id.tv_text_zengpin).setVisibility(View.VISIBLE);
        }
        if (freeCouponsList.size() == 0) {
            findViewById(R.id.tv_text_zengquan).setVisibility(View.GONE);
        } else {
            findViewById(R.id.tv_text_zengquan).setVisibility(View.VISIBLE);
        }
        // The gift block is hidden only when there are neither gift goods nor gift coupons. It is
        // shown again otherwise.
        if (freeGoodsList.size() == 0 && freeCouponsList.size() == 0) {
            findViewById(R.id.ll_gift).setVisibility(View.GONE);
        } else {
            findViewById(R.id.ll_gift).setVisibility(View.VISIBLE);
        }

        // The discount row is hidden when preferencePrice is empty or parses to 0. Otherwise it
        // shows as a negative amount, for example "5" shows as minus the currency symbol and the
        // formatted 5.
        if (TextUtils.isEmpty(entity.data.preferencePrice) || Double.parseDouble(entity.data.preferencePrice) == 0) {
            findViewById(R.id.ll_tehui).setVisibility(View.GONE);
        } else {
            tehuiPrice.setText("-" + getString(R.string.symbols_price) + PriceTool.format(entity.data.preferencePrice));
        }

        //赠品箱数
        double giftBox = 0;
        // Gift boxes are the summed amounts cast to int, which truncates, so amounts of 1.5 and 2
        // give 3.5 and display as "3箱".
        if (freeGoodsList != null && freeGoodsList.size() > 0) {
            for (int i = 0; i < freeGoodsList.size(); i++) {
                if (TextUtils.isEmpty(freeGoodsList.get(i).amount)) {
                    freeGoodsList.get(i).amount = "0";
                }
                giftBox += Double.parseDouble(freeGoodsList.get(i).amount);
            }
        }
        tvFreesProdAmt.setText((int) giftBox + "箱");

        //券张数
        double couponCount = 0;
        // The coupon count uses the same sum and truncation over freeCouponsList and is shown with
        // the "张" unit.
        if (freeCouponsList != null && freeCouponsList.size() > 0) {
            for (int i = 0; i < freeCouponsList.size(); i++) {
                if (TextUtils.isEmpty(freeCouponsList.get(i).amount)) {
                    freeCouponsList.get(i).amount = "0";
                }
                couponCount += Double.parseDouble(freeCouponsList.get(i).amount);
            }
        }
        tvFreeCouponAmt.setText((int) couponCount + "张");

        //商品箱数
        double normalBox = 0;
        // The goods box count sums the amounts of all goods, not only the ones currently shown, so
        // folding does not change it.
        if (mainGoodsList != null && mainGoodsList.size() > 0) {
            for (int i = 0; i < mainGoodsList.size(); i++) {
                if (TextUtils.isEmpty(mainGoodsList.get(i).amount)) {
                    mainGoodsList.get(i).amount = "0";
                }
                normalBox += Double.parseDouble(mainGoodsList.get(i).amount);
            }
        }
        tvOrderProdAmt.setText((int) normalBox + "箱");

        if (entity.data.distributionList != null) {
            listDeli.addAll(entity.data.distributionList);
        }

        // A new delivery adapter is built over listDeli on each render, which is why the delivery
        // toggle listener set in onCreate reads the field at click time.
        adapterDeliveryInfo = new DeliveryInfoListOrderDetailAdapter(getActivity(), listDeli, true);
        lvDeliveryInfo.setAdapter(adapterDeliveryInfo);
        // More than FOLD_COUNT rows starts folded with the control visible, 1 to FOLD_COUNT rows
        // are shown unfolded with the control hidden, and no rows hides the whole delivery
        // section.
        if (listDeli.size() > FOLD_COUNT) {
            tvDeliveryInfoListCntrl.setVisibility(View.VISIBLE);
            tvDeliveryInfoListCntrl.setText("展开");
            adapterDeliveryInfo.setFold(true);
        } else if (listDeli.size() > 0) {
            tvDeliveryInfoListCntrl.setVisibility(View.GONE);
            adapterDeliveryInfo.setFold(false);
        } else {
            findViewById(R.id.ll_delivery_container).setVisibility(View.GONE);
        }

        tvYdName.setText(entity.data.salesman);
        // Replaced on each render. It reads salesmanPhone from the entity passed to this call; an
        // empty phone shows "暂无联系方式" (no contact info) instead of dialling.
        findViewById(R.id.iv_phone_call).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(entity.data.salesmanPhone)) {
                    UiUtils.showCrouton(getActivity(), "暂无联系方式");
                } else {
                    UiUtils.call(getActivity(), entity.data.salesmanPhone);
                }
            }
        });

        // The flow-number row is hidden first and shown again only for pay types "4" and "5",
        // which also show payNo; types "1" to "3" show only their label, and any other value shows
        // blank text.
        findViewById(R.id.ll_flow_no_container).setVisibility(View.GONE);
        if (TextUtils.equals(entity.data.payType, "1")) {
            tvPayType.setText("货到付款");
        } else if (TextUtils.equals(entity.data.payType, "2")) {
            tvPayType.setText("信用支付");
        } else if (TextUtils.equals(entity.data.payType, "3")) {
            tvPayType.setText("预付款支付");
        } else if (TextUtils.equals(entity.data.payType, "4")) {
            tvPayType.setText("在线支付");
            findViewById(R.id.ll_flow_no_container).setVisibility(View.VISIBLE);
            tvFlowOrderNo.setText(entity.data.payNo);
        } else if (TextUtils.equals(entity.data.payType, "5")) {
            tvPayType.setText("公对公付款");
            findViewById(R.id.ll_flow_no_container).setVisibility(View.VISIBLE);
            tvFlowOrderNo.setText(entity.data.payNo);
        }else{
            tvPayType.setText("");
            findViewById(R.id.ll_flow_no_container).setVisibility(View.GONE);
        }
    }

    /**
     * Loads the order given by the ORDER_CODE extra for the customer id held in AppContext. It is
     * called from onCreate and again after a successful cancel or confirm, and each success
     * renders the NORMAL list.
     */
    private void requestOrderDetail() {
        setProgressShown(true);
        Map<String, String> map = new HashMap<>();
        map.put("customerId", AppContext.getInstance().getColaNum());
        map.put("orderCode", getIntent().getStringExtra(ORDER_CODE));
        API.ApiNewDsdOrderDetail api = RetrfitUtilConverterClean.getRetrfitInstance(getActivity()).create(API.ApiNewDsdOrderDetail.class);
        Call<NewDsdOrderDetailRespEntity> call = api.getCall(map);
        call.enqueue(new MyCleanRetrfitCallback<NewDsdOrderDetailRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(NewDsdOrderDetailRespEntity entity) {
                setProgressShown(false);
                // A response that arrives with a non-zero code only shows its message, so mEntity
                // and the page keep their earlier contents.
                if (!TextUtils.equals(entity.code, "0")) {
                    UiUtils.showCrouton(getActivity(), entity.message);
                    return;
                }
                mEntity = entity;
                setPageData(entity, NORMAL);
            }

            @Override
            public void onApiOrHttpFailure(String errorMsg) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), errorMsg);
            }
        });
    }

    /**
     * Sets up the action bar from the server flags: the pay and cancel buttons, the confirm
     * button, the item-list tabs and the status label. Each call replaces the click listeners set
     * by the previous call.
     */
    private void orderStatusControl(NewDsdOrderDetailRespEntity.DataBean data) {
        findViewById(R.id.ll_order_actions).setVisibility(View.VISIBLE);
        if (data.payBtn) {
            findViewById(R.id.tv_action_order_pay).setVisibility(View.GONE);
        } else {
            findViewById(R.id.tv_action_order_pay).setVisibility(View.GONE);
        }
        // Opens the pay-type screen with the order code and the delivering-pay flag "1".
        findViewById(R.id.tv_action_order_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentOrderPay = new Intent(getActivity(), DtcPayTypeSelectActivity.class);
                intentOrderPay.putExtra("ord_id", data.orderCode);
                intentOrderPay.putExtra("DtcPayTypeSelectActivity_IS_DELIVERING_PAY", "1");
                startActivity(intentOrderPay);
            }
        });
        // cancelBtn decides whether the cancel button shows. Tapping it opens a popup anchored to
        // rl_order_list_container at offset 0,0, and submitting closes the popup and sends the
        // typed remark to requestCancel.
        if (data.cancelBtn) {
            findViewById(R.id.tv_dfh_action_order_cancel).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.tv_dfh_action_order_cancel).setVisibility(View.GONE);
        }
        findViewById(R.id.tv_dfh_action_order_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popwindow = new DsdOrderCancelPopwindow(getActivity(), new DsdOrderCancelPopwindow.PopSubListener() {
                    @Override
                    public void onSub(String remark) {
                        popwindow.dismiss();
                        requestCancel(remark);
                    }
                });
                popwindow.showAtLocation((View) getActivity().findViewById(R.id.rl_order_list_container), 0, 0, 0);
            }
        });
        // An empty confirmBtn hides the button. "1", "2" and "3" label it confirm receipt, confirm
        // rejection and pay for goods, and any other non-empty value leaves it visible with its
        // existing text.
        TextView tvConfirm = findViewById(R.id.tv_action_order_confirm);
        if (TextUtils.isEmpty(data.confirmBtn)) {
            tvConfirm.setVisibility(View.GONE);
        } else {
            tvConfirm.setVisibility(View.VISIBLE);
            if (TextUtils.equals("1", data.confirmBtn)) {
                tvConfirm.setText("确认签收");
            } else if (TextUtils.equals("2", data.confirmBtn)) {
                tvConfirm.setText("确认拒收");
            } else if (TextUtils.equals("3", data.confirmBtn)) {
                tvConfirm.setText("支付货款");
            }
        }
        // Picks the dialog by the button's current label. All three dialogs call
        // requestOrderConfirm on the right button and differ only in title and message; the left
        // button and dismiss do nothing, and an unmatched label shows no dialog.
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.equals(tvConfirm.getText().toString(), "确认签收")) {
                    UiUtils.showDialogTwoBtnCallBackWithDismissCallback(getActivity(), "确认收货",
                            "是否" + tvConfirm.getText().toString() + "？", "确认", "取消", new UiUtils.UiUtilsTwoBtnCallbackWithDismiss() {
                                @Override
                                public void rightClickListener() {
                                    requestOrderConfirm();
                                }

                                @Override
                                public void onDismiss() {

                                }

                                @Override
                                public void leftClickListener() {

                                }
                            });
                } else if (TextUtils.equals(tvConfirm.getText().toString(), "确认拒收")) {
                    UiUtils.showDialogTwoBtnCallBackWithDismissCallback(getActivity(), "确认拒收",
                            "是否" + tvConfirm.getText().toString() + "？", "确认", "取消", new UiUtils.UiUtilsTwoBtnCallbackWithDismiss() {
                                @Override
                                public void rightClickListener() {
                                    requestOrderConfirm();
                                }

                                @Override
                                public void onDismiss() {

                                }

                                @Override
                                public void leftClickListener() {

                                }
                            });
                } else if (TextUtils.equals(tvConfirm.getText().toString(), "支付货款")) {
                    UiUtils.showDialogTwoBtnCallBackWithDismissCallback(getActivity(), "确认支付",
                            "是否确认" + tvConfirm.getText().toString() + "？", "确认", "取消", new UiUtils.UiUtilsTwoBtnCallbackWithDismiss() {
                                @Override
                                public void rightClickListener() {
                                    requestOrderConfirm();
                                }

                                @Override
                                public void onDismiss() {

                                }

                                @Override
                                public void leftClickListener() {

                                }
                            });
                }
            }
        });

        // The current/old tabs are shown only when the response has a non-empty old item list to
        // switch to.
        if (data.oldOrderItemList != null && data.oldOrderItemList.size() > 0) {
            findViewById(R.id.ll_goods_switch_tag_container).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.ll_goods_switch_tag_container).setVisibility(View.GONE);
        }

        // Maps status codes "1" to "5" and "100" to labels and shows content under the label; an
        // unlisted code leaves both views unchanged.
        if (!TextUtils.isEmpty(data.orderStatus)) {
            switch (data.orderStatus) {
                case "1":
                    tvOrderStatus.setText("待发货");
                    tvOrderStatusDesc.setText(data.content);
                    break;
                case "2":
                    tvOrderStatus.setText("待收货");
                    tvOrderStatusDesc.setText(data.content);
                    break;
                case "3":
                    tvOrderStatus.setText("已退款");
                    tvOrderStatusDesc.setText(data.content);
                    break;
                case "4":
                    tvOrderStatus.setText("已完成");
                    tvOrderStatusDesc.setText(data.content);
                    break;
                case "5":
                    tvOrderStatus.setText("已取消");
                    tvOrderStatusDesc.setText(data.content);
                    break;
                case "100":
                    tvOrderStatus.setText("待支付");
                    tvOrderStatusDesc.setText(data.content);
                    break;
            }
        }
    }

    /**
     * Sends orderCode and backOrderType from mEntity. Code "0" shows the message and reloads the
     * order, code "1000" opens the pay-type screen with flag "2" and the response's data, and any
     * other code only shows the message.
     */
    private void requestOrderConfirm() {
        setProgressShown(true);
        Map<String, String> map = new HashMap<>();
        map.put("orderCode", mEntity.data.orderCode);
        map.put("backOrderType", mEntity.data.backOrderType);
        API.ApiNewDsdOrderDelivConfirm api = RetrfitUtilConverterClean.getRetrfitInstance(getActivity()).create(API.ApiNewDsdOrderDelivConfirm.class);
        Call<NewDsdOrderDelivConfirmRespEntity> call = api.getCall(map);
        call.enqueue(new MyCleanRetrfitCallback<NewDsdOrderDelivConfirmRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(NewDsdOrderDelivConfirmRespEntity entity) {
                setProgressShown(false);
                if (TextUtils.equals(entity.code, "0")) {
                    UiUtils.showCrouton(getActivity(), entity.message);
                    requestOrderDetail();
                } else if (TextUtils.equals(entity.code, "1000")) {
                    //跳到支付页
                    Intent intent = new Intent(getActivity(), DtcPayTypeSelectActivity.class);
                    intent.putExtra("ord_id", mEntity.data.orderCode);
                    intent.putExtra("DtcPayTypeSelectActivity_IS_DELIVERING_PAY", "2");
                    intent.putExtra("DtcPayTypeSelectActivity_PAY_TYPE_LIST_BEAN", entity.data);
                    startActivity(intent);
                } else {
                    UiUtils.showCrouton(getActivity(), entity.message);
                }
            }

            @Override
            public void onApiOrHttpFailure(String errorMsg) {
                setProgressShown(false);
                UiUtils.showCrouton(mContext, errorMsg);
            }
        });
    }

    /**
     * Cancels the order in mEntity with the user's remark, cancelType "1" and the sales org and
     * customer id from AppContext. On code "0" it shows "取消成功" (cancelled successfully) and
     * reloads the detail; otherwise it shows the server message.
     */
    private void requestCancel(String remark) {
        setProgressShown(true);
        Map<String, String> map = new HashMap<>();
        map.put("factoryCode", AppContext.getInstance().getZzsaleorg());
        map.put("orderCode", mEntity.data.orderCode);
        map.put("cancelRemark", remark);
        map.put("cancelType", "1");
        map.put("customerId", AppContext.getInstance().getColaNum());
        API.ApiNewDsdOrderCancel api = RetrfitUtilConverterClean.getRetrfitInstance(getActivity()).create(API.ApiNewDsdOrderCancel.class);
        Call<BaseEntity> call = api.getCall(map);
        call.enqueue(new MyCleanRetrfitCallback<BaseEntity>(getActivity()) {
            @Override
            public void onApiSuccess(BaseEntity entity) {
                setProgressShown(false);
                if (!TextUtils.equals(entity.code, "0")) {
                    UiUtils.showCrouton(getActivity(), entity.message);
                    return;
                }
                UiUtils.showCrouton(getActivity(), "取消成功");
                requestOrderDetail();
            }

            @Override
            public void onApiOrHttpFailure(String errorMsg) {
                setProgressShown(false);
                UiUtils.showCrouton(mContext, errorMsg);
            }
        });
    }

}

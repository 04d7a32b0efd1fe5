/*
 * Runs the confirm step of a live product order. onCreate registers on the EventBus, shows the
 * passed total and calls requestConfirm, whose response fills in the customer, the product and the
 * default coupon. Choosing another coupon in LiveOrderToDsdCouponActivity comes back as an event
 * that onCouponSelect handles. couponId and winPrizeId are the shared state: both coupon paths
 * write them through showCoupon, and requestCreateOrder sends them along with the same base
 * parameters as the confirm call. Once an order is created, the payment screen opens and this one
 * closes.
 */
package com.veltanex.leyou_odp.feas.live.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;
import com.veltanex.leyou_odp.feas.live.event.LiveCouponSelectEvent;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.network.retrofit.response.LiveCouponsSelectEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.LiveCreateOrderEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.LiveOrderConfirmEntity;
import com.veltanex.leyou_odp.feas.tools.PicassoUtils;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 直播商品确认订单 (from LiveProDetailActivity: extras pro_id, mainInfoId, currentPrice, correlationId, amt,
 * totalPrice): the confirm page of the live order API with its best coupon, the coupon choice
 * (LiveOrderToDsdCouponActivity, answered by LiveCouponSelectEvent), and the order creation that opens the live
 * payment (LiveDsdOrderCreateActivity).
 */
public class LiveOrderConfirmToDsdActivity extends BaseHttpActivity {

    private TextView tvCustomerName;
    private TextView tvLinkMan;
    private ImageView ivProImg;
    private TextView tvProName;
    private TextView tvProAmt;
    private TextView tvCoupon;
    private TextView tvPayAmount;
    /**
     * Both start empty, so an order submitted before any coupon arrives carries empty coupon
     * values. winPrizeId also decides whether a coupon shows as chosen, and it goes to the coupon
     * screen as the current selection.
     */
    private String winPrizeId = "";
    private String couponId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_order_confirm_to_dsd);
        setActionBarTitle("确认订单");
        // Registered before any request or tap so that coupon events can arrive; the matching
        // unregister is in onDestroy.
        EventBus.getDefault().register(this);
        tvCustomerName = (TextView) findViewById(R.id.tv_customer_name);
        tvLinkMan = (TextView) findViewById(R.id.tv_link_man);
        ivProImg = (ImageView) findViewById(R.id.iv_pro_img);
        tvProName = (TextView) findViewById(R.id.tv_pro_name);
        tvProAmt = (TextView) findViewById(R.id.tv_pro_amt);
        tvCoupon = (TextView) findViewById(R.id.tv_coupon);
        tvPayAmount = (TextView) findViewById(R.id.tv_pay_amount);
        // Shown at once from the extra, then replaced by the server's pay amount when the confirm
        // response or a coupon carries one.
        tvPayAmount.setText("\u00A5" + getIntent().getStringExtra("totalPrice"));
        tvCoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), LiveOrderToDsdCouponActivity.class);
                intent.putExtra(LiveOrderToDsdCouponActivity.PRODUCT_ID, getIntent().getStringExtra("pro_id"));
                intent.putExtra(LiveOrderToDsdCouponActivity.AMOUNT_PRICE, getIntent().getStringExtra("totalPrice"));
                intent.putExtra(LiveOrderToDsdCouponActivity.MAIN_INFO_ID, getIntent().getStringExtra("mainInfoId"));
                // The coupon screen receives winPrizeId under the COUPON_ID key, not couponId.
                intent.putExtra(LiveOrderToDsdCouponActivity.COUPON_ID, winPrizeId);
                UiUtils.startActivity(getActivity(), intent);
            }
        });
        findViewById(R.id.btn_order_sub).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestCreateOrder();
            }
        });
        requestConfirm();
    }

    /**
     * Builds a new map from the intent extras on every call, so requestCreateOrder can add coupon
     * keys without changing the confirm request's parameters. Missing extras are put in as null.
     */
    private Map<String, String> orderParams() {
        Map<String, String> map = new HashMap<>();
        map.put("productId", getIntent().getStringExtra("pro_id"));
        map.put("mainInfoId", getIntent().getStringExtra("mainInfoId"));
        map.put("correlationId", getIntent().getStringExtra("correlationId"));
        map.put("amt", getIntent().getStringExtra("amt"));
        map.put("totalPrice", getIntent().getStringExtra("totalPrice"));
        return map;
    }

    private void requestConfirm() {
        setProgressShown(true);
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiLiveOrderConfirm.class).getCall(orderParams())
                .enqueue(new MyRetrfitCallback<LiveOrderConfirmEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(LiveOrderConfirmEntity entity) {
                        setProgressShown(false);
                        LiveOrderConfirmEntity.LiveOrderConfirm data = entity.data;
                        // With no data, the indicator is hidden and the passed total remains as
                        // the pay amount.
                        if (data == null) {
                            return;
                        }
                        tvCustomerName.setText(data.customerName);
                        tvLinkMan.setText((data.linkMan == null ? "" : data.linkMan) + " " + (data.phone == null ? "" : data.phone));
                        if (data.productInfo != null) {
                            tvProName.setText(data.productInfo.productName);
                            tvProAmt.setText("\u00A5" + data.productInfo.currentPrice + " x" + data.productInfo.amt);
                            PicassoUtils.loadImg(data.productInfo.picture, ivProImg);
                        }
                        // A coupon's own payAmount takes priority; the response's payAmount is
                        // used only when there is no coupon and it is non-empty.
                        if (data.couponInfo != null) {
                            showCoupon(data.couponInfo.couponName, data.couponInfo.coupponId, data.couponInfo.winPrizeId,
                                    data.couponInfo.needSubtract, data.couponInfo.payAmount);
                        } else if (!TextUtils.isEmpty(data.payAmount)) {
                            tvPayAmount.setText("\u00A5" + data.payAmount);
                        }
                    }

                    @Override
                    public void onApiOrHttpFailure(String errMsg) {
                        setProgressShown(false);
                        UiUtils.showCrouton(getActivity(), errMsg);
                    }
                });
    }

    private void showCoupon(String name, String coupon, String prizeId, String subtract, String payAmount) {
        // Nulls become empty strings, so the create request never sends null for these two keys.
        couponId = coupon == null ? "" : coupon;
        winPrizeId = prizeId == null ? "" : prizeId;
        // An empty winPrizeId shows the no-coupon text. Otherwise the name and the deduction are
        // shown: name Coupon A with subtract 5 gives Coupon A -¥5.
        tvCoupon.setText(TextUtils.isEmpty(winPrizeId) ? "不使用优惠券" : name + " -\u00A5" + subtract);
        // An empty payAmount keeps the amount already shown, so the total is never cleared.
        if (!TextUtils.isEmpty(payAmount)) {
            tvPayAmount.setText("\u00A5" + payAmount);
        }
    }

    @Subscribe
    public void onCouponSelect(LiveCouponSelectEvent event) {
        LiveCouponsSelectEntity.LiveCouponsSelect select = event.getLiveCouponsSelect();
        if (select != null) {
            showCoupon(select.couponName, select.coupponId, select.winPrizeId, select.needSubtract, select.payAmount);
        }
    }

    private void requestCreateOrder() {
        setProgressShown(true);
        Map<String, String> map = orderParams();
        // Adds the coupon values current at tap time, so the latest choice from either the confirm
        // response or a coupon event is the one sent.
        map.put("couponId", couponId);
        map.put("winPrizeId", winPrizeId);
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiLiveOrderCreate.class).getCall(map)
                .enqueue(new MyRetrfitCallback<LiveCreateOrderEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(LiveCreateOrderEntity entity) {
                        setProgressShown(false);
                        Intent intent = new Intent(getActivity(), LiveDsdOrderCreateActivity.class);
                        // The whole result is passed as one extra, and orderId and paySource are
                        // also passed separately under their own keys.
                        intent.putExtra(LiveDsdOrderCreateActivity.ORDER_DATA, entity.data);
                        intent.putExtra(LiveDsdOrderCreateActivity.ORDER_ID, entity.data.orderId);
                        intent.putExtra(LiveDsdOrderCreateActivity.PAY_SOURCE, entity.data.paySource);
                        UiUtils.startActivity(getActivity(), intent);
                        // This screen closes after starting the payment screen, so going back from
                        // payment does not return to the confirm page.
                        finish();
                    }

                    @Override
                    public void onApiOrHttpFailure(String errMsg) {
                        setProgressShown(false);
                        UiUtils.showCrouton(getActivity(), errMsg);
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate, so the bus stops delivering coupon events to this
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}

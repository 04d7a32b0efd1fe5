package com.veltanex.leyou_odp.feas.live.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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
import com.veltanex.leyou_odp.feas.tools.UiUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;

/**
 * 直播商品下单确认：shows the order LiveProDetailActivity asks for (product "pro_id", "mainInfoId",
 * "correlationId", quantity "amt", "totalPrice") as the server confirms it (ApiLiveOrderConfirm), lets
 * the buyer pick a coupon (LiveOrderToDsdCouponActivity, answered by LiveCouponSelectEvent), creates the
 * order (ApiLiveOrderCreate) and hands it to LiveDsdOrderCreateActivity for payment.
 */
public class LiveOrderConfirmToDsdActivity extends BaseHttpActivity {

    private TextView tvCoupon;
    private TextView tvPayAmount;
    private String couponId = "";
    private String winPrizeId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_order_confirm_to_dsd);
        setActionBarTitle("确认订单");
        EventBus.getDefault().register(this);
        tvCoupon = (TextView) findViewById(R.id.tv_confirm_coupon);
        tvPayAmount = (TextView) findViewById(R.id.tv_confirm_pay_amount);
        tvCoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, LiveOrderToDsdCouponActivity.class);
                intent.putExtra(LiveOrderToDsdCouponActivity.PRODUCT_ID, getIntent().getStringExtra("pro_id"));
                intent.putExtra(LiveOrderToDsdCouponActivity.AMOUNT_PRICE, getIntent().getStringExtra("totalPrice"));
                intent.putExtra(LiveOrderToDsdCouponActivity.MAIN_INFO_ID, getIntent().getStringExtra("mainInfoId"));
                intent.putExtra(LiveOrderToDsdCouponActivity.COUPON_ID, winPrizeId);
                startActivity(intent);
            }
        });
        findViewById(R.id.btn_confirm_order_sub).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestCreateOrder();
            }
        });
        requestConfirm();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private Map<String, String> orderParams() {
        Map<String, String> map = new HashMap<>();
        map.put("productId", getIntent().getStringExtra("pro_id"));
        map.put("mainInfoId", getIntent().getStringExtra("mainInfoId"));
        map.put("correlationId", getIntent().getStringExtra("correlationId"));
        map.put("amt", getIntent().getStringExtra("amt"));
        map.put("totalPrice", getIntent().getStringExtra("totalPrice"));
        map.put("couponId", couponId);
        map.put("winPrizeId", winPrizeId);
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
                        if (data == null) {
                            return;
                        }
                        ((TextView) findViewById(R.id.tv_confirm_customer)).setText(data.customerName);
                        ((TextView) findViewById(R.id.tv_confirm_link_man)).setText(data.linkMan + "  " + data.phone);
                        if (data.addressInfo != null && data.addressInfo.size() > 0) {
                            ((TextView) findViewById(R.id.tv_confirm_address)).setText(data.addressInfo.get(0).street + data.addressInfo.get(0).streetNum);
                        }
                        if (data.productInfo != null) {
                            ((TextView) findViewById(R.id.tv_confirm_pro_name)).setText(data.productInfo.productName);
                            ((TextView) findViewById(R.id.tv_confirm_pro_amt)).setText("x" + data.productInfo.amt);
                        }
                        tvPayAmount.setText("应付：¥" + data.payAmount);
                        if (data.couponInfo != null) {
                            showCoupon(data.couponInfo.couponName, data.couponInfo.coupponId, data.couponInfo.winPrizeId, data.couponInfo.payAmount);
                        }
                    }

                    @Override
                    public void onApiOrHttpFailure(String msg) {
                        setProgressShown(false);
                        UiUtils.showCrouton(getActivity(), msg);
                    }
                });
    }

    private void showCoupon(String name, String id, String prizeId, String payAmount) {
        couponId = id == null ? "" : id;
        winPrizeId = prizeId == null ? "" : prizeId;
        tvCoupon.setText(TextUtils.isEmpty(name) ? "优惠券：不使用" : "优惠券：" + name);
        if (!TextUtils.isEmpty(payAmount)) {
            tvPayAmount.setText("应付：¥" + payAmount);
        }
    }

    /**
     * 优惠券选择页选好（或取消）后发来的结果
     */
    @Subscribe
    public void onEvent(LiveCouponSelectEvent event) {
        LiveCouponsSelectEntity.LiveCouponsSelect select = event.getLiveCouponsSelect();
        if (select == null) {
            showCoupon(null, null, null, null);
        } else {
            showCoupon(select.couponName, select.coupponId, select.winPrizeId, select.payAmount);
        }
    }

    private void requestCreateOrder() {
        setProgressShown(true);
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiLiveOrderCreate.class).getCall(orderParams())
                .enqueue(new MyRetrfitCallback<LiveCreateOrderEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(LiveCreateOrderEntity entity) {
                        setProgressShown(false);
                        if (entity.data == null) {
                            return;
                        }
                        Intent intent = new Intent(mContext, LiveDsdOrderCreateActivity.class);
                        intent.putExtra(LiveDsdOrderCreateActivity.ORDER_DATA, entity.data);
                        intent.putExtra(LiveDsdOrderCreateActivity.ORDER_ID, entity.data.orderId);
                        intent.putExtra(LiveDsdOrderCreateActivity.PAY_SOURCE, entity.data.paySource);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onApiOrHttpFailure(String msg) {
                        setProgressShown(false);
                        UiUtils.showCrouton(getActivity(), msg);
                    }
                });
    }
}

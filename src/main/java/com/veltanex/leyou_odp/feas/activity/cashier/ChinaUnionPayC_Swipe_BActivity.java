/*
 * Takes payment for one order by QR code. It asks the server for a pay link, draws the link's
 * payInfo as a QR code for the customer to scan, then polls the pay status every 10 seconds. mId,
 * the id returned with the link, ties each status query to the current code. A finished payment
 * stops the timer, posts refresh events, opens CashierOrderResultActivity and closes this screen;
 * an expired code fetches a new link while the same timer keeps running.
 */
package com.veltanex.leyou_odp.feas.activity.cashier;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.network.retrofit.response.TongLianPayLinkPayStatusRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.TongLianPayLinkRespEntity;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

import java.util.HashMap;
import java.util.Map;

import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

import org.greenrobot.eventbus.EventBus;

/**
 * 银联订单收款（C扫B）：取订单的银联收款码，客户扫码付款，每 10 秒查询一次是否已付款
 */
public class ChinaUnionPayC_Swipe_BActivity extends BaseHttpActivity {

    /**
     * ORDER_ID and PRICE are read again from the intent on every request, so the caller must set
     * both.
     */
    public static final String ORDER_ID = "ChinaUnionPayC_Swipe_BActivity_ORDER_ID";
    public static final String PRICE = "price";
    private static final String PAY_TYPE = "CHINAUNIONPAY";

    private ImageView ivQrcode;
    private String mId;
    private CountDownTimer countDownTimer;
    /**
     * True while the next timer tick is to be skipped instead of querying; it is true before the
     * first start and again after an expired code.
     */
    private boolean isFirstTimeStart = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_china_union_pay_c_swipe_b);
        setActionBarTitle("银联收款");

        ivQrcode = findViewById(R.id.iv_qrcode_pay);
        ((TextView) findViewById(R.id.order_num)).setText("订单编号：" + getIntent().getStringExtra(ORDER_ID));
        ((TextView) findViewById(R.id.pay_money)).setText("¥" + getIntent().getStringExtra(PRICE));
        requestPayLink();
    }

    /**
     * Called at start and after each expired code; the timer is created only on the first success,
     * and later calls just replace mId and the QR image.
     */
    private void requestPayLink() {
        setProgressShown(true);
        Map<String, String> params = new HashMap<>();
        params.put("orderId", getIntent().getStringExtra(ORDER_ID));
        params.put("payType", PAY_TYPE);
        params.put("payPrice", getIntent().getStringExtra(PRICE));
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiTongLianPayLink.class).getCall(params)
                .enqueue(new MyRetrfitCallback<TongLianPayLinkRespEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(TongLianPayLinkRespEntity response) {
                        setProgressShown(false);
                        mId = response.data.id;
                        // The QR image is 240 dp square, converted to pixels.
                        ivQrcode.setImageBitmap(QRCodeEncoder.syncEncodeQRCode(response.data.payInfo, DensityUtil.dp2px(240)));
                        if (countDownTimer == null) {
                            startTimer();
                        }
                    }

                    @Override
                    public void onApiOrHttpFailure(String message) {
                        setProgressShown(false);
                        // A failed first request leaves no timer and so no polling; after an
                        // expired code the timer keeps ticking with the old mId.
                        UiUtils.showCrouton(getActivity(), message);
                    }
                });
    }

    private void startTimer() {
        // Ticks every 10 000 ms; it is cancelled when the payment completes or in onDestroy, and
        // onFinish does nothing.
        countDownTimer = new CountDownTimer(Long.MAX_VALUE, 10 * 1000) {
            @Override
            public void onTick(long l) {
                // CountDownTimer reports a tick right at start; the flag skips it, so the first
                // query comes about 10 seconds after the code is drawn.
                if (isFirstTimeStart) {
                    isFirstTimeStart = false;
                } else {
                    queryPayStatus();
                }
            }

            @Override
            public void onFinish() {
            }
        }.start();
    }

    private void queryPayStatus() {
        Map<String, String> params = new HashMap<>();
        params.put("orderId", getIntent().getStringExtra(ORDER_ID));
        params.put("orderConsumeApplyId", mId);
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiTongLianCirclePayLinkStatus.class).getCall(params)
                .enqueue(new MyRetrfitCallback<TongLianPayLinkPayStatusRespEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(TongLianPayLinkPayStatusRespEntity response) {
                        // Only "YWC" and "QREXPIRE" act; any other status leaves the timer to
                        // query again on its next tick.
                        if (TextUtils.equals(response.data.orderStatus, "YWC")) {
                            // The timer is stopped before the events and the new screen, so no
                            // further query starts for this paid order.
                            countDownTimer.cancel();
                            EventBus.getDefault().post("ps_all_f");
                            EventBus.getDefault().post("OrderDetailsActivity_REFRESH");
                            CashierOrderResultActivity.start(getActivity(), getIntent().getStringExtra(ORDER_ID),
                                    "收款已完成，收款金额：<font color=#ff0000>" + getIntent().getStringExtra(PRICE) + "元</font>",
                                    R.drawable.cashier_order_success);
                            finish();
                        } else if (TextUtils.equals(response.data.orderStatus, "QREXPIRE")) {
                            // The next tick is skipped, which gives the new link request one
                            // interval before the status is queried again.
                            isFirstTimeStart = true;
                            requestPayLink();
                        }
                    }

                    @Override
                    public void onApiOrHttpFailure(String message) {
                        // A failed query only shows the message; polling goes on.
                        UiUtils.showCrouton(getActivity(), message);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Stops polling once the screen closes; the timer is null if no link was ever fetched.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
}

/*
 * Shows an order's number, source, order amount and amount to pay from the intent extras, and lets
 * the user pick WeChat or Alipay to request a QR payment link from the server. The returned
 * payInfo is shown in a popup, or swapped into the popup that is already showing, and the link's
 * id is kept in mId. A repeating timer then polls the payment status every 10 seconds. A completed
 * status posts refresh events, opens the result screen and closes this page, while an expired
 * status loads a fresh QR code into the same popup. The timer is cancelled before each restart and
 * in onDestroy.
 */
package com.veltanex.leyou_odp.feas.activity.tong_lian_wallet;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;
import com.veltanex.leyou_odp.feas.activity.cashier.CashierOrderResultActivity;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.network.retrofit.response.TongLianPayLinkPayStatusRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.TongLianPayLinkRespEntity;
import com.veltanex.leyou_odp.feas.pop.PayQrcodeSwpiedPop;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

/**
 * 通联钱包订单二维码付款
 */
public class TongLianOrderPayLinkActivity extends BaseHttpActivity {


    /**
     * Intent extra keys, all read as Strings. ORDER_NUM and PAY_MONEY also go into the request
     * parameters. A missing extra that is concatenated with a prefix shows as the text "null".
     */
    public static final String ORDER_NUM = "TongLianOrderPayLinkActivity_ORDER_NUM";
    public static final String CUS_NAME = "TongLianOrderPayLinkActivity_CUS_NAME";
    public static final String ORDER_MONEY = "TongLianOrderPayLinkActivity_ORDER_MONEY";
    public static final String PAY_MONEY = "TongLianOrderPayLinkActivity_PAY_MONEY";
    private PayQrcodeSwpiedPop pop;
    /**
     * Payment channel code, sent as payType. The clicked button sets it before each link request,
     * and it also picks the popup's hint text.
     */
    private String mType;
    /**
     * Id of the current payment request. The link call sets it, and an expired-QR refresh replaces
     * it. Status polling sends it as orderConsumeApplyId.
     */
    private String mId;
    private CountDownTimer countDownTimer;

    private TextView orderNum;
    private TextView orderSource;
    private TextView orderMoney;
    private TextView payMoney;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tong_lian_order_pay_link);
        setActionBarTitle("付款");


        orderNum = findViewById(R.id.order_num);
        orderSource = findViewById(R.id.order_source);
        orderMoney = findViewById(R.id.order_money);
        payMoney = findViewById(R.id.pay_money);

        findViewById(R.id.pay_layout_weixin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mType = "SCAN_WEIXIN_ORG";
                requestTongLianQrPayLink();
            }
        });
        findViewById(R.id.pay_layout_alipay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mType = "SCAN_ALIPAY_ORG";
                requestTongLianQrPayLink();
            }
        });
        orderNum.setText("订单编号：" + getIntent().getStringExtra(ORDER_NUM));
        orderSource.setText(getIntent().getStringExtra(CUS_NAME));
        orderMoney.setText("¥" + getIntent().getStringExtra(ORDER_MONEY));
        payMoney.setText("¥" + getIntent().getStringExtra(PAY_MONEY));
    }

    //请求通联钱包二维码支付链接接口
    private void requestTongLianQrPayLink() {
        setProgressShown(true);
        Map<String, String> params = new HashMap<>();
        params.put("orderId", getIntent().getStringExtra(ORDER_NUM));
        params.put("payType", mType);
        // payPrice is the PAY_MONEY extra as passed in, not the order amount.
        params.put("payPrice", getIntent().getStringExtra(PAY_MONEY));
        Call<TongLianPayLinkRespEntity> call = RetrfitUtil.getRetrfitInstance(getActivity())
                .create(API.ApiTongLianPayLink.class)
                .getCall(params);
        call.enqueue(new MyRetrfitCallback<TongLianPayLinkRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(TongLianPayLinkRespEntity response) {
                setProgressShown(false);
                // Stored before the popup is shown, so later status queries refer to this link
                // rather than an earlier one.
                mId = response.data.id;

                // Reusing the showing popup avoids stacking a second one; only the QR code
                // changes, and the hint text stays as it was when the popup was created.
                if (pop != null && pop.isShowing()) {
                    pop.refreshQrcode(response.data.payInfo);
                } else {
                    if (mType.equals("SCAN_WEIXIN_ORG")) {
                        pop = new PayQrcodeSwpiedPop(getActivity(), response.data.payInfo, "请客户通过微信扫码完成支付");
                    } else {
                        pop = new PayQrcodeSwpiedPop(getActivity(), response.data.payInfo, "请客户通过支付宝扫码完成支付");
                    }
                    pop.showAtLocation((View) getActivity().findViewById(R.id.rl_parent), 0, 0, 0);
                }

                // A new timer is started on each successful link request and the old one is
                // cancelled first, so only one polling loop runs.
                startTimer();
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                // On failure no timer is started or restarted by this request, and any popup
                // already showing is left as it is.
                UiUtils.showCrouton(getActivity(), message);
            }
        });
    }

    /**
     * Makes the timer skip one tick. CountDownTimer calls onTick as soon as it starts, so without
     * this flag a status query would fire at the same moment the link arrives; with it, the first
     * query waits one 10 s interval.
     */
    private boolean isFirstTimeStart = true;

    private void startTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        // A duration of Long.MAX_VALUE with a 10000 ms interval never runs out in practice, so
        // onTick keeps firing every 10 s until cancel is called.
        countDownTimer = new CountDownTimer(Long.MAX_VALUE, 10000) {
            public void onTick(long millisUntilFinished) {
                Log.i("CountDownTimer", "do it!!!!");

                if (isFirstTimeStart)
                    isFirstTimeStart = false;
                else
                    startQueryPayStatus();
            }

            public void onFinish() {
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops the ticks, so no status requests are sent for a destroyed
        // activity.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    private void startQueryPayStatus() {
        //查询通联钱包二维码付款是否已经支付完成接口
        if (getActivity() != null && !getActivity().isDestroyed() && pop.isShowing()) {
            setProgressShown(true);
            Map<String, String> params = new HashMap<>();
            params.put("orderId", getIntent().getStringExtra(ORDER_NUM));
            params.put("orderConsumeApplyId", mId);
            Call<TongLianPayLinkPayStatusRespEntity> call = RetrfitUtil.getRetrfitInstance(getActivity())
                    .create(API.ApiTongLianCirclePayLinkStatus.class)
                    .getCall(params);
            call.enqueue(new MyRetrfitCallback<TongLianPayLinkPayStatusRespEntity>(getActivity()) {
                @Override
                public void onApiSuccess(TongLianPayLinkPayStatusRespEntity response) {
                    setProgressShown(false);
                    // "YWC" is the status treated as paid; any other value except QREXPIRE leaves
                    // polling running unchanged.
                    if (TextUtils.equals(response.data.orderStatus, "YWC")) {
                        countDownTimer.onFinish();

                        // String events posted on the default bus, so subscribers registered for
                        // these values can refresh their data.
                        EventBus.getDefault().post("ps_all_f");
                        EventBus.getDefault().post("OrderDetailsActivity_REFRESH");
                        // The message carries an HTML font tag that colours the paid amount red,
                        // e.g. "…收款金额：<font color=#ff0000>12.50元</font>" for PAY_MONEY "12.50".
                        CashierOrderResultActivity.start(getActivity(), getIntent().getStringExtra(ORDER_NUM), "收款已完成，收款金额：<font color=#ff0000>" + getIntent().getStringExtra(PAY_MONEY) + "元</font>", R.drawable.cashier_order_success);
                        getActivity().finish();
                    } else if (TextUtils.equals(response.data.orderStatus, "QREXPIRE")) {
                        isFirstTimeStart = true;
                        mId = response.data.id;
                        pop.refreshQrcode(response.data.payInfo);
                    }
                }

                @Override
                public void onApiOrHttpFailure(String message) {
                    setProgressShown(false);
                    UiUtils.showCrouton(getActivity(), message);
                }
            });
        }
    }
}

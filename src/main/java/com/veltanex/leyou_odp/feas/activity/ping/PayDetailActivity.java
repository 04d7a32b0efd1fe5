/*
 * Shows what an order costs, counts down the time left to pay, and starts the payment. onCreate
 * calls initView, which reads the intent extras and calls requestPayInfo. That request's success
 * callback stores the response in result and calls initData, which builds the list groups, the
 * total, the timer and the pay button from result. The pay button opens a web page for card
 * payment or hands the charge to Pingpp, whose outcome returns through onActivityResult. On
 * success it opens OrderSubSuccessActivity and posts "pay_finish" on EventBus.
 */
package com.veltanex.leyou_odp.feas.activity.ping;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;
import com.veltanex.leyou_odp.feas.activity.CommonWebActivity;
import com.veltanex.leyou_odp.feas.adapter.OrderPayDetailAdapter;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.network.retrofit.response.OrderPayDetailBean;
import com.veltanex.leyou_odp.feas.network.retrofit.response.OrderPayInfoEntity;
import com.veltanex.leyou_odp.feas.response.ProductListEntity;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.pingplusplus.android.Pingpp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class PayDetailActivity extends BaseHttpActivity {


    /**
     * Intent extra keys. PLANTD_TYPE holds the pay type code that is compared with WEIXIN, ALIPAY
     * and CARDPAY. FINISH_TIME holds the remaining pay time in milliseconds as a string, parsed
     * with Long.parseLong.
     */
    public static final String PLANTD_TYPE = "plantDPayType";
    public static final String PLANTD_TYPE_VALUE = "plantDPayTypeValue";
    public static final String FINISH_TIME = "remainingTime";

    private TextView tvOrderAmount;
    private TextView tvTimeRemaining;
    private TextView tvGoPay;
    private ExpandableListView orderProList;

    private String payValue;
    CountDownTimer countDownTimer;
    /**
     * Set only in the request's success callback; initData and the pay button's click handler both
     * read it, so they rely on that request having succeeded.
     */
    private OrderPayInfoEntity result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_detail);
        setActionBarTitle("订单支付");
        initView();
    }

    private void initView() {
        tvOrderAmount = (TextView) findViewById(R.id.tv_order_amount);
        tvTimeRemaining = (TextView) findViewById(R.id.tv_time_remaining);
        tvGoPay = (TextView) findViewById(R.id.tv_go_pay);
        orderProList = (ExpandableListView) findViewById(R.id.order_pro_list);

        payValue = getIntent().getStringExtra(PLANTD_TYPE_VALUE);
        requestPayInfo();
    }

    private void requestPayInfo() {
        // The progress indicator stays up until one of the two callbacks hides it.
        setProgressShown(true);
        Map<String, String> parameters = new HashMap<String, String>();
        // The order id comes from the "ord_id" extra, and the pay type is sent as the same code
        // that initData later switches on.
        parameters.put("orderId", getIntent().getStringExtra("ord_id"));
        parameters.put("payType", getIntent().getStringExtra(PLANTD_TYPE));

        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiGetPayInfo.class).getCall(parameters)
                .enqueue(new MyRetrfitCallback<OrderPayInfoEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(OrderPayInfoEntity result) {
                        setProgressShown(false);
                        PayDetailActivity.this.result = result;
                        initData();
                    }

                    // On failure only the message is shown; initData never runs, so no list,
                    // total, timer or pay action is set up.
                    @Override
                    public void onApiOrHttpFailure(String message) {
                        setProgressShown(false);
                        UiUtils.showCrouton(getActivity(), message);
                    }
                });
    }

    private OrderPayDetailAdapter orderPayDetailAdapter;
    private List<OrderPayDetailBean> orderPayDetailBeans;
    /**
     * Builds up to two list groups, online-paid items first and cash-on-delivery items second. A
     * group is skipped when its list is null or empty.
     */
    private void initData() {
        orderPayDetailBeans = new ArrayList<>();
        if (result.data.onlineList != null && result.data.onlineList.size() > 0) {
            OrderPayDetailBean orderPayDetailBean = new OrderPayDetailBean();
            orderPayDetailBean.setType_name(payValue + "￥" + result.data.onLinePrice);
            // Picks the group label from the pay type. Any code other than WEIXIN or ALIPAY,
            // CARDPAY included, gets the bank card label.
            switch (getIntent().getStringExtra(PLANTD_TYPE)) {
                case "WEIXIN":
                    orderPayDetailBean.setType_name("微信支付金额：￥" + result.data.onLinePrice);
                    break;
                case "ALIPAY":
                    orderPayDetailBean.setType_name("支付宝支付金额：￥" + result.data.onLinePrice);
                    break;
                default:
                    orderPayDetailBean.setType_name("银行卡支付金额：￥" + result.data.onLinePrice);
                    break;
            }
            // The pay button shows only the online price, because cash-on-delivery items are not
            // paid here.
            tvGoPay.setText("去支付：￥" + result.data.onLinePrice);
            List<ProductListEntity.ProductList> items = new ArrayList<>();
            items.addAll(result.data.onlineList);
            orderPayDetailBean.setItems(items);
            orderPayDetailBeans.add(orderPayDetailBean);
        }

        if (result.data.offlineList != null && result.data.offlineList.size() > 0) {
            OrderPayDetailBean orderPayDetailBean = new OrderPayDetailBean();
            orderPayDetailBean.setType_name("货到付款金额￥：" + result.data.offPrice);
            List<ProductListEntity.ProductList> items = new ArrayList<>();
            items.addAll(result.data.offlineList);
            orderPayDetailBean.setItems(items);
            orderPayDetailBeans.add(orderPayDetailBean);
        }

        // The total adds the two prices, treating a null or empty price as "0". For example,
        // offPrice "20.5" and an empty onLinePrice give 20.5 + 0, shown as "￥20.5"; whole sums
        // print with ".0".
        double tot = Double.parseDouble(TextUtils.isEmpty(result.data.offPrice) ? "0" : result.data.offPrice)
                + Double.parseDouble(TextUtils.isEmpty(result.data.onLinePrice) ? "0" : result.data.onLinePrice);
        tvOrderAmount.setText("￥" + tot);
        orderPayDetailAdapter = new OrderPayDetailAdapter(mContext, orderPayDetailBeans);
        orderProList.setAdapter(orderPayDetailAdapter);
        // Lets the adapter's close control collapse the group it belongs to.
        OrderPayDetailAdapter.OnCloseClick onCloseClick = groupPosition -> orderProList.collapseGroup(groupPosition);
        orderPayDetailAdapter.setOnCloseClick(onCloseClick);

        // Counts down from the FINISH_TIME value in one-second ticks and closes the page when it
        // reaches zero.
        countDownTimer = new CountDownTimer(Long.parseLong(getIntent().getStringExtra(FINISH_TIME)), 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvTimeRemaining.setVisibility(View.VISIBLE);
                tvTimeRemaining.setEnabled(true);
                // Splits the remaining milliseconds into units, taking whole days out first so
                // that hour stays below 24. For example, 3,725,000 ms gives hour 1, minute 2,
                // second 5 and shows "剩余支付时间1:2:5"; the numbers are not zero-padded.
                long day = millisUntilFinished / (24 * 60 * 60 * 1000);
                long hour = (millisUntilFinished - day * (24 * 60 * 60 * 1000)) / (60 * 60 * 1000);
                long minute = (millisUntilFinished - day * (24 * 60 * 60 * 1000) - hour * (60 * 60 * 1000)) / (60 * 1000);
                long second = (millisUntilFinished - day * (24 * 60 * 60 * 1000) - hour * (60 * 60 * 1000) - minute * (60 * 1000)) / 1000;

                // Under an hour the hour part is left out, so 125,000 ms shows "剩余支付时间2:5".
                if (hour > 0) {
                    tvTimeRemaining.setText("剩余支付时间" + hour + ":" + minute + ":" + second);
                } else {
                    tvTimeRemaining.setText("剩余支付时间" + minute + ":" + second);
                }
            }

            @Override
            public void onFinish() {
                finish();
            }
        };
        countDownTimer.start();

        tvGoPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Card payment opens CommonWebActivity on cardPayUrl and finishes this page. Every
                // other type serializes pingPayInfo to JSON with Gson and passes it to Pingpp,
                // whose result comes back with REQUEST_CODE_PAYMENT.
                if (TextUtils.equals("CARDPAY", getIntent().getStringExtra(PLANTD_TYPE))) {
                    Intent intent = new Intent(getActivity(), CommonWebActivity.class);
                    intent.putExtra("title_name", "银行卡支付");
                    intent.putExtra("webview_url", result.data.cardPayUrl);
                    intent.putExtra("is_boolean", "xxxxx");
                    UiUtils.startActivity(getActivity(), intent);
                    finish();
                } else {
                    Pingpp.createPayment(PayDetailActivity.this, new Gson().toJson(result.data.pingPayInfo));
                }
            }
        });

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //支付页面返回处理
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            // Only RESULT_OK is handled; the "pay_result" string then chooses between moving on
            // and showing a message.
            if (resultCode == Activity.RESULT_OK) {
                String result = data.getExtras().getString("pay_result");
                //支付成功时通过 EventBus 推送 pay_finish
                if (TextUtils.equals(result, "success")) {
                    // On success the confirmation screen starts first, then the "pay_finish" event
                    // is posted for subscribers elsewhere, and then this page finishes.
                    Intent intent = new Intent(this, OrderSubSuccessActivity.class);
                    intent.putExtra(OrderSubSuccessActivity.NEXT_MSG, "");
                    intent.putExtra(OrderSubSuccessActivity.SUCCESS_MSG, "恭喜您,成功提交订单");
                    startActivity(intent);
                    EventBus.getDefault().post("pay_finish");
                    finish();
                } else if (TextUtils.equals(result, "wx_app_not_installed")) {
                    UiUtils.showCrouton(getActivity(), "支付失败，请安装微信客户端");
                } else if (TextUtils.equals(result, "channel_returns_fail")) {
                    UiUtils.showCrouton(getActivity(), "支付失败，请安装支付宝");
                } else if (TextUtils.equals(result, "cancel")) {
                    UiUtils.showCrouton(getActivity(), "支付已取消");
                } else {
                    UiUtils.showCrouton(getActivity(), "支付失败，请稍后尝试");
                }

                // The error and extra messages are logged for every pay_result, including success.
                String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
                String extraMsg = data.getExtras().getString("extra_msg"); // 额外信息
                Log.d("errorMsg", errorMsg);
                Log.d("extraMsg", extraMsg);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not leave directly. The right button ("继续支付", continue paying) does
        // nothing, so the user stays here, and the left button ("暂时放弃", give up for now)
        // finishes the page.
        UiUtils.showDialogTwoBtnCallBack(mContext, "订单已生成，确定放弃付款吗", "继续支付", "暂时放弃", new UiUtils.UiUtilsTwoBtnUpdateCallback() {
            @Override
            public void leftClickListener() {
                finish();
            }

            @Override
            public void rightClickListener() {

            }
        });
    }
}

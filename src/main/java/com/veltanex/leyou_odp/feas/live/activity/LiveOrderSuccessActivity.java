/*
 * Shows the result screen after an order is submitted. If the launching intent carries an order
 * id, it polls the pay-status API; otherwise it shows the success text at once. requestPayStatus
 * sends one request, and while the status is "2" it reposts the shared runnable on the handler
 * every 2 seconds, counting in mCount. A "1" or "0" status cancels any queued poll, and onDestroy
 * does the same, so no request fires after the screen is gone. The two buttons either close the
 * screen or open the order tabs on the "ALL" page and then close.
 */
package com.veltanex.leyou_odp.feas.live.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.response.OrderPayStatusEntity;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

import java.util.HashMap;
import java.util.Map;

public class LiveOrderSuccessActivity extends BaseHttpActivity implements View.OnClickListener {
    public static final String SUCCESS_MSG = "success_msg";
    public static final String NEXT_MSG = "next_msg";
    /**
     * ORDER_ID decides whether polling happens at all; ORDER_TYPE is sent with it as the orderType
     * parameter.
     */
    public static final String ORDER_ID = "orderId";
    public static final String ORDER_TYPE = "orderType";
    private TextView submitOrderGoShopping, submitOrderToMyOrder,
            submitOrderMsg, submitOrderNextMsg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_order_success_layout);
        setActionBarTitle("提交订单");
        initView();
    }

    private void initView() {
        submitOrderGoShopping = (TextView) findViewById(R.id.submit_order_goshopping);
        submitOrderToMyOrder = (TextView) findViewById(R.id.submit_order_to_my_order);
        submitOrderMsg = (TextView) findViewById(R.id.submit_order_msg);
        submitOrderNextMsg = (TextView) findViewById(R.id.submit_order_next_msg);
        submitOrderGoShopping.setOnClickListener(this);
        submitOrderToMyOrder.setOnClickListener(this);

        // TextUtils.isEmpty treats a missing extra (null) like an empty one, so without an order
        // id no request is made.
        if (!TextUtils.isEmpty(getIntent().getStringExtra(ORDER_ID))) {
            requestPayStatus();
        } else {
            submitOrderMsg.setText("恭喜您，成功提交订单");
        }

    }

    /**
     * Created on the thread that builds the activity (the main thread), so the posted runnable
     * runs on the UI thread and may touch views.
     */
    Handler handler = new Handler();
    /**
     * One shared instance: removeCallbacks only cancels posts of this exact object, so it must not
     * be recreated per retry.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            requestPayStatus();
        }
    };

    private void requestPayStatus() {
        // The progress indicator stays on across consecutive polls and is hidden only by a final
        // outcome, the give-up branch or a failure.
        setProgressShown(true);

        final Map<String, String> map = new HashMap<>();
        // Both values are read from the intent again on each poll, so every retry sends the same
        // parameters.
        map.put("orderId", getIntent().getStringExtra(ORDER_ID));
        map.put("orderType", getIntent().getStringExtra(ORDER_TYPE));
        RetrfitUtil.getRetrfitInstance(getActivity())
                .create(API.ApiGetPayStatus.class)
                .getCall(map)
                .enqueue(new MyRetrfitCallback<OrderPayStatusEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(OrderPayStatusEntity response) {
                        // Status strings are compared exactly; a value other than "1", "0" or "2"
                        // matches no branch, so no further poll is scheduled and the progress
                        // state is left as it is.
                        if (TextUtils.equals(response.data.STATUS, "1")) {
                            //成功
                            setProgressShown(false);
                            // Drops a poll that may still be queued before the screen closes.
                            handler.removeCallbacks(runnable);
                            submitOrderMsg.setText("恭喜您，成功提交订单");
                            finish();
                        } else if (TextUtils.equals(response.data.STATUS, "0")) {
                            //失败
                            setProgressShown(false);
                            handler.removeCallbacks(runnable);
                            UiUtils.showCrouton((Activity) mContext, "订单提交失败");


                        } else if (TextUtils.equals(response.data.STATUS, "2")) {
                            //支付中 烦请稍后片刻
                            //轮询，大于10次停止并提示
                            if (mCount < 10) {
                                // mCount goes from 0 up to 10, so there are at most 10 retries
                                // after the first request: 11 requests and about 20 seconds of
                                // waiting before the give-up branch.
                                mCount++;
                                handler.postDelayed(runnable, 2000);//2秒重复发起
                            } else {
                                //停止轮询
                                setProgressShown(false);
                                UiUtils.showCrouton(getActivity(), "请去订单列表确认支付状态");
                                finish();
                            }
                        }
                    }

                    @Override
                    public void onApiOrHttpFailure(String errMsg) {
                        // Nothing reposts the runnable here, so a network or API failure also ends
                        // polling; the callback's error text is shown.
                        setProgressShown(false);

                        UiUtils.showCrouton((Activity) mContext, errMsg);
                    }
                });
    }

    /**
     * Retry counter shared by all callbacks of this activity instance and never reset.
     */
    private int mCount = 0;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit_order_goshopping://返回订单首页
                finish();
                break;
            case R.id.submit_order_to_my_order://去订单列表
                // Asks the order tab screen to open on the "ALL" tab; this screen then closes, so
                // Back does not return to it.
                Intent intent = new Intent(LiveOrderSuccessActivity.this, LiveOrderTabActivity.class);
                intent.putExtra(LiveOrderTabActivity.SELECT_TAB, "ALL");
                startActivity(intent);
                finish();
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a pending poll so the runnable cannot send a request after destruction.
        handler.removeCallbacks(runnable);
    }
}

/*
 * Shows the result screen after an order is submitted, filling its texts from Intent extras and
 * offering two exits: back to shopping, or to the order's detail screen keyed by ORDER_CODE. It
 * also holds a pay-status poll: requestPayStatus asks the server for the order's status and, while
 * the status is "2", reposts itself through handler and runnable every 2000 ms, up to 10 times,
 * counting in mCount. Status "3" stops the poll and changes the headline to a success message.
 */
package com.veltanex.leyou_odp.feas.dsd_new;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;
import com.veltanex.leyou_odp.feas.network.MyCleanRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtilConverterCleanTest;
import com.veltanex.leyou_odp.feas.network.retrofit.response.ApiGetPayStatusDtcRespEntity;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class OrderSubSuccessActivityDSD extends BaseHttpActivity implements View.OnClickListener {
    private TextView submitOrderGoShopping;
    private TextView submitOrderToMyOrder;
    private TextView submitOrderMsg;
    private TextView submitOrderNextMsg;
    private TextView tvMsgRed;

    /**
     * Extra keys read from the starting Intent; ORDER_CODE is used both for the detail screen and
     * for the pay-status request.
     */
    public static final String NEXT_MSG = "next_msg";
    public static final String SUCCESS_MSG = "success_msg";
    public static final String ORDER_CODE = "OrderSubSuccessActivityDSD_ORDER_CODE";
    public static final String RED_TIPS_CONTENT = "OrderSubSuccessActivityDSD_RED_TIPS_CONTENT";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_sub_success_layout_dsd);
        setActionBarTitle("提交订单");

        initView();
    }

    //初始化布局
    private void initView() {
        submitOrderGoShopping = (TextView) findViewById(R.id.submit_order_goshopping);
        submitOrderToMyOrder = (TextView) findViewById(R.id.submit_order_to_my_order);
        submitOrderMsg = (TextView) findViewById(R.id.submit_order_msg);
        submitOrderNextMsg = (TextView) findViewById(R.id.submit_order_next_msg);
        tvMsgRed = (TextView) findViewById(R.id.submit_order_next_msg1);
        submitOrderGoShopping.setOnClickListener(this);
        submitOrderToMyOrder.setOnClickListener(this);
        submitOrderNextMsg.setText(getIntent().getStringExtra(NEXT_MSG));
        submitOrderMsg.setText(getIntent().getStringExtra(SUCCESS_MSG));
        // The red tip is set only when its extra is non-empty; otherwise the layout's own text
        // stays.
        if (!TextUtils.isEmpty(getIntent().getStringExtra(RED_TIPS_CONTENT))) {
            tvMsgRed.setText(getIntent().getStringExtra(RED_TIPS_CONTENT));
        }
    }


    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.submit_order_goshopping:
                // Posts two strings for other subscribers, then closes this screen.
                EventBus.getDefault().post("MainActivity_SHOPPING");
                EventBus.getDefault().post("page_finish");
                finish();
                break;
            case R.id.submit_order_to_my_order:
                intent = new Intent(getActivity(), OrderDetailNewDsdActivity.class);
                // The order code is passed on under the detail screen's own extra key, and this
                // screen finishes so back navigation does not return to it.
                intent.putExtra("OrderDetailNewDsdActivity_ORDER_CODE", getIntent().getStringExtra(ORDER_CODE));
                UiUtils.startActivity(getActivity(), intent);
                finish();
                break;

        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Created while the activity is built on the main thread, so the delayed runnable runs there
     * and may touch views.
     */
    Handler handler = new Handler();
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            requestPayStatus();
        }
    };

    /**
     * Number of reposts already made; it is never reset, so the limit of 10 holds for the
     * activity's lifetime.
     */
    private int mCount = 0;

    private void requestPayStatus() {
        Map<String, String> map = new HashMap<>();
        map.put("orderCode", getIntent().getStringExtra(ORDER_CODE));

        RetrfitUtilConverterCleanTest.getRetrfitInstance(getActivity())
                .create(API.ApiGetPayStatusDtc.class)
                .getCall(map)
                .enqueue(new MyCleanRetrfitCallback<ApiGetPayStatusDtcRespEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(ApiGetPayStatusDtcRespEntity entity) {
                        // A non-"0" code shows the message and returns without rescheduling or
                        // hiding progress.
                        if (!TextUtils.equals(entity.code, "0")) {
                            UiUtils.showCrouton(getActivity(), entity.message);
                            return;
                        }

                        if (TextUtils.equals(entity.data.status, "3")) {
                            setProgressShown(false);
                            handler.removeCallbacks(runnable);
                            submitOrderMsg.setText("恭喜您，成功提交订单");
                            return;
                        }

                        if (TextUtils.equals(entity.data.status, "2")) {
                            // With mCount starting at 0, each "2" schedules another request 2000
                            // ms later until ten have been scheduled, about 20 s of waiting; the
                            // next "2" after that tells the user to check the order list and
                            // closes the screen.
                            if (mCount < 10) {
                                mCount++;
                                handler.postDelayed(runnable, 2000);
                            } else {
                                setProgressShown(false);
                                UiUtils.showCrouton(getActivity(), "请去订单列表确认支付状态");
                                finish();
                            }
                        } else {
                            setProgressShown(false);
                            UiUtils.showCrouton(mContext, "服务器内部错误~");
                        }
                    }

                    @Override
                    public void onApiOrHttpFailure(String message) {
                        // A network or API failure also ends the poll, since no repost is made.
                        setProgressShown(false);
                        UiUtils.showCrouton(getActivity(), "请去订单列表确认支付状态");
                    }
                });
    }
}

/*
 * Shows the confirmation screen reached after an order is placed or paid, filling two text views
 * from intent extras and offering two ways onward. Callers must put NEXT_MSG and SUCCESS_MSG into
 * the starting intent. Either button starts another screen and then finishes this one, so pressing
 * back from there does not return here.
 */
package com.veltanex.leyou_odp.feas.activity.ping;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;
import com.veltanex.leyou_odp.feas.activity.MainActivity;
import com.veltanex.leyou_odp.feas.activity.OdpMyOrderActivity;

/**
 * Description：提交订单成功
 */
public class OrderSubSuccessActivity extends BaseHttpActivity implements View.OnClickListener {
    /**
     * Keys for the intent extras that initView reads as the text of the next-step and success
     * message views; PayDetailActivity sends an empty next message.
     */
    public static final String NEXT_MSG = "next_msg";
    public static final String SUCCESS_MSG = "success_msg";
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_sub_success_layout);
        setActionBarTitle("提交订单");
        initView();
    }

    private TextView submitOrderGoShopping;
    private TextView submitOrderToMyOrder;
    private TextView submitOrderMsg;
    private TextView submitOrderNextMsg;
    /**
     * Must run after setContentView in onCreate, because every view is found in that layout.
     */
    private void initView(){
        submitOrderGoShopping = (TextView) findViewById(R.id.submit_order_goshopping);
        submitOrderToMyOrder = (TextView) findViewById(R.id.submit_order_to_my_order);
        submitOrderMsg = (TextView) findViewById(R.id.submit_order_msg);
        submitOrderNextMsg = (TextView) findViewById(R.id.submit_order_next_msg);
        submitOrderGoShopping.setOnClickListener(this);
        submitOrderToMyOrder.setOnClickListener(this);
        submitOrderNextMsg.setText(getIntent().getStringExtra(NEXT_MSG));
        submitOrderMsg.setText(getIntent().getStringExtra(SUCCESS_MSG));
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Starts MainActivity with extra "MainActivity_SHOPPING" set to "1", then finishes
            // this screen.
            case R.id.submit_order_goshopping:
                Intent intent = new Intent(getActivity(), MainActivity.class);
                intent.putExtra("MainActivity_SHOPPING", "1");
                startActivity(intent);
                finish();
                break;
            // Starts OdpMyOrderActivity with the "myorders" extra set to
            // "TabOrderFragment_showOdpOrder", then finishes this screen.
            case R.id.submit_order_to_my_order:
                Intent intent1 = new Intent(this, OdpMyOrderActivity.class);
                intent1.putExtra("myorders", "TabOrderFragment_showOdpOrder");
                startActivity(intent1);
                finish();
                break;
        }
    }


}

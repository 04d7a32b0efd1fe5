/*
 * Shows the end of an order payment: an image, a message that may carry HTML such as a colored
 * amount, and the order number, all passed through start(); the button closes the screen.
 */
package com.veltanex.leyou_odp.feas.activity.cashier;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;

/**
 * 收款结果：订单收款完成后显示结果图、结果说明（可带 html 颜色）和订单编号
 */
public class CashierOrderResultActivity extends BaseHttpActivity {

    public static final String ORDER_NUM = "CashierOrderResultActivity_ORDER_NUM";
    public static final String RESULT_MSG = "CashierOrderResultActivity_RESULT_MSG";
    public static final String RESULT_IMG = "CashierOrderResultActivity_RESULT_IMG";

    /**
     * Callers pass a drawable id as resultImg; the three values travel as intent extras and are
     * read back in onCreate under the keys above.
     */
    public static void start(Activity activity, String orderNum, String resultMsg, int resultImg) {
        Intent intent = new Intent(activity, CashierOrderResultActivity.class);
        intent.putExtra(ORDER_NUM, orderNum);
        intent.putExtra(RESULT_MSG, resultMsg);
        intent.putExtra(RESULT_IMG, resultImg);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cashier_order_result);
        setActionBarTitle("收款结果");

        ImageView ivResult = findViewById(R.id.iv_result);
        TextView tvResult = findViewById(R.id.tv_result_msg);
        TextView tvOrderNum = findViewById(R.id.tv_order_num);
        // Without a RESULT_IMG extra the success image is shown.
        ivResult.setImageResource(getIntent().getIntExtra(RESULT_IMG, R.drawable.cashier_order_success));
        // The message is parsed as HTML, so a text like "金额：<font color=#ff0000>5元</font>" shows
        // the amount in red.
        tvResult.setText(Html.fromHtml(getIntent().getStringExtra(RESULT_MSG)));
        tvOrderNum.setText("订单编号：" + getIntent().getStringExtra(ORDER_NUM));
        findViewById(R.id.btn_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}

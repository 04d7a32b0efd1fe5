/*
 * Shows a cash-out success screen: a message and an amount are read from intent extras and
 * displayed, and the bottom action closes the screen.
 */
package com.veltanex.leyou_odp.feas.activity.tong_lian_wallet;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;

/**
 * @description 提现成功页面
 */
public class TongLianCashoutSuccessActivity extends BaseHttpActivity {
    private TextView tvMsg;
    private TextView tvMsgAmount;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tong_lian_cashout_success);
        setActionBarTitle("余额提现");
        tvMsg = (TextView) findViewById(R.id.tv_message);
        tvMsgAmount = (TextView) findViewById(R.id.tv_message_amount);
        // The plain keys "msg" and "amount" are read as strings, so callers must use these exact
        // literals.
        tvMsg.setText(getIntent().getStringExtra("msg"));
        // The amount is shown as received after a ￥ prefix; if the extra is missing, string
        // concatenation shows "￥null".
        tvMsgAmount.setText("￥" + getIntent().getStringExtra("amount"));
        findViewById(R.id.tv_bottom_action).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}

/*
 * Shows a withdrawal-success screen. startSelf puts the amount string into the launching Intent
 * under "money". onCreate reads that string back and passes it, along with the amount TextView, to
 * PriceTool for display. The confirm button only closes the screen.
 */
package com.veltanex.leyou_odp.feas.youda_module;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;
import com.veltanex.leyou_odp.feas.tools.PriceTool;

public class YeyunCashOutSuccessActivity extends BaseHttpActivity {
    private TextView tvCashAmount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yeyun_cash_out_success);
        setActionBarTitle("提现成功");
        tvCashAmount = findViewById(R.id.tv_cash_out_amount);
        findViewById(R.id.tv_submit_cash_out_success).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The amount is read from the same "money" key that startSelf writes. If the activity is
        // launched some other way without that extra, getStringExtra returns null and that null is
        // what PriceTool receives.
        PriceTool.scaleFormatWithoutStyle(getIntent().getStringExtra("money"),tvCashAmount);
    }

    public static void startSelf(Context context, String money) {
        Intent intent = new Intent(context, YeyunCashOutSuccessActivity.class);
        intent.putExtra("money",money);
        context.startActivity(intent);
    }
}

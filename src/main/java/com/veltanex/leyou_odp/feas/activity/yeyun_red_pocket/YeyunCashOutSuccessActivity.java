/*
 * Shows a withdrawal confirmation. startSelf puts the amount and a combined account name and
 * number into the intent, and onCreate reads them back by the same keys into two labels. The done
 * button only closes the screen.
 */
package com.veltanex.leyou_odp.feas.activity.yeyun_red_pocket;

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
    private TextView tvBankAccount;
    private TextView tvServerFee;

    /**
     * The extra keys money and accountNameAndNo must match the keys read in onCreate; a missing
     * extra comes back as null.
     */
    public static void startSelf(Context context, String money, String accountNameAndNo) {
        Intent intent = new Intent(context, YeyunCashOutSuccessActivity.class);
        intent.putExtra("money",money);
        intent.putExtra("accountNameAndNo",accountNameAndNo);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yeyun_cash_out_success);
        setActionBarTitle("提现");
        tvCashAmount = (TextView) findViewById(R.id.tv_cash_out_amount);
        tvBankAccount = (TextView) findViewById(R.id.tv_cash_out_bank_account);
        tvServerFee = (TextView) findViewById(R.id.tv_server_fee);
        findViewById(R.id.tv_submit_cash_out_success).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The yuan sign is added here, in front of the text PriceTool.format returns.
        tvCashAmount.setText("¥" + PriceTool.format(getIntent().getStringExtra("money")));
        tvBankAccount.setText(getIntent().getStringExtra("accountNameAndNo"));
    }
}

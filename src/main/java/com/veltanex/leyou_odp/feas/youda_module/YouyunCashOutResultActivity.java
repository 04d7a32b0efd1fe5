/*
 * Shows the result of a withdrawal request using four strings carried in the launching Intent.
 * startSelf stores money, name, card info and time as extras. onCreate looks up the result views
 * and copies each of those four extras, unchanged, into its own TextView. The status image and the
 * result and message texts keep whatever the layout defines, because nothing here changes them.
 */
package com.veltanex.leyou_odp.feas.youda_module;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;

public class YouyunCashOutResultActivity extends BaseHttpActivity {
    private ImageView ivCashoutStatus;
    private TextView tvCashoutResult;
    private TextView tvCashoutResultMsg;
    private TextView tvCashoutAmount;
    private TextView tvName;
    private TextView tvBankName;
    private TextView tvApplyTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youyun_cashout_result);
        setActionBarTitle("提现申请结果");
        ivCashoutStatus = findViewById(R.id.iv_cashout_status);
        tvCashoutResult = findViewById(R.id.tv_cashout_result);
        tvCashoutResultMsg = findViewById(R.id.tv_cashout_result_message);
        tvCashoutAmount = findViewById(R.id.tv_cashout_amount);
        tvName = findViewById(R.id.tv_name);
        tvBankName = findViewById(R.id.tv_bank_name);
        tvApplyTime = findViewById(R.id.tv_apply_time);
        // Each value is shown exactly as passed, with no currency formatting. A key missing from
        // the Intent gives null, and a TextView shows null text as empty.
        tvCashoutAmount.setText(getIntent().getStringExtra("money"));
        tvName.setText(getIntent().getStringExtra("name"));
        tvBankName.setText(getIntent().getStringExtra("cardInfo"));
        tvApplyTime.setText(getIntent().getStringExtra("time"));
    }

    /**
     * The four extra keys written here must match the getStringExtra calls in onCreate, or the
     * matching fields show empty.
     */
    public static void startSelf(Context context, String money, String name, String cardInfo, String time) {
        Intent intent = new Intent(context, YouyunCashOutResultActivity.class);
        intent.putExtra("money",money);
        intent.putExtra("name", name);
        intent.putExtra("cardInfo", cardInfo);
        intent.putExtra("time", time);
        context.startActivity(intent);
    }
}

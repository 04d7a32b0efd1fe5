/*
 * Displays an identity name and number passed in through intent extras under NAME_KEY and
 * ID_NO_KEY, read once in onCreate.
 */
package com.veltanex.leyou_odp.feas.activity.tong_lian_wallet.sale_power_enhance;

import android.os.Bundle;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;

public class WalletIdInfoActivity extends BaseHttpActivity {
    /**
     * Callers put both strings under these keys; a missing extra yields null, which shows as empty
     * text.
     */
    public static final String NAME_KEY = "WalletIdInfoActivity_NAME_KEY";
    public static final String ID_NO_KEY = "WalletIdInfoActivity_ID_NO_KEY";

    private TextView idName;
    private TextView idNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_id_info);
        setActionBarTitle("身份信息");

        idName = findViewById(R.id.tv_id_name);
        idNo = findViewById(R.id.tv_id_no);

        idName.setText(getIntent().getStringExtra(NAME_KEY));
        idNo.setText(getIntent().getStringExtra(ID_NO_KEY));
    }
}

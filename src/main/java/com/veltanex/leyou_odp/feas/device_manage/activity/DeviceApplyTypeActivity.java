/*
 * Shows a screen with two choices, each opening ClerkSelectCustomerActivity with INTENT_TYPE set
 * to put-in or recovery. That activity uses the value to pick its customer list endpoint and the
 * screen opened when a customer is tapped.
 */
package com.veltanex.leyou_odp.feas.device_manage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;

public class DeviceApplyTypeActivity extends BaseHttpActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_apply_type);
        setActionBarTitle("选择申请类型");
        findViewById(R.id.tv_device_put_in).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent local = new Intent(mContext, ClerkSelectCustomerActivity.class);
                local.putExtra(ClerkSelectCustomerActivity.INTENT_TYPE, ClerkSelectCustomerActivity.INTENT_TYPE_PUT_IN);
                startActivity(local);
            }
        });
        findViewById(R.id.tv_device_recovery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ClerkSelectCustomerActivity checks only for the put-in value, so this extra
                // takes its recovery path because it differs from put-in.
                Intent local = new Intent(mContext, ClerkSelectCustomerActivity.class);
                local.putExtra(ClerkSelectCustomerActivity.INTENT_TYPE, ClerkSelectCustomerActivity.INTENT_TYPE_RECOVERY);
                startActivity(local);
            }
        });
    }
}

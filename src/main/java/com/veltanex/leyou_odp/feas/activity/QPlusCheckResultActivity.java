/*
 * Shows the fixed result layout with its title and closes when the bottom action view is tapped.
 * It reads no extras and sends no request.
 */
package com.veltanex.leyou_odp.feas.activity;

import android.os.Bundle;
import android.view.View;

import com.veltanex.leyou_odp.feas.R;

public class QPlusCheckResultActivity extends BaseHttpActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_q_plus_check_result);
        setActionBarTitle("验证结果");
        findViewById(R.id.tv_bottom_action).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}

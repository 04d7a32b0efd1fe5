/*
 * Shows the success message from the "message" extra after the contract is submitted. Its button
 * closes this screen and tells the step-one and step-two screens to close too. The step-four
 * screen has already finished itself before starting this one.
 */
package com.veltanex.leyou_odp.feas.youda_module.sign_schedule;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;

import org.greenrobot.eventbus.EventBus;

public class YouYunSignSuccessActivity extends BaseHttpActivity {

    private TextView tvMessage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_you_yun_sign_success);
        setActionBarTitle("灵活用工协议签约");

        tvMessage = (TextView) findViewById(R.id.tv_success_message);
        tvMessage.setText(getIntent().getStringExtra("message"));


        findViewById(R.id.tv_go_to_check_bonus_money_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These are plain string events, so they reach only subscribers that listen for
                // these exact strings. The tags must stay identical to what those screens check.
                EventBus.getDefault().post("YouyunSignStepOneActivity_FINISH_TAG");
                EventBus.getDefault().post("YouyunSignStepTwoActivity_FINISH_TAG");
                getActivity().finish();
            }
        });
    }
}

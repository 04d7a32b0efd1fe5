/*
 * Shows the failure message that the step-four screen passes in the "message" extra. Its only
 * button closes this screen, which takes the user back to the form to try again.
 */
package com.veltanex.leyou_odp.feas.youda_module.sign_schedule;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;

public class YouYunSignFailActivity extends BaseHttpActivity {

	private TextView tvFailMessage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_you_yun_sign_fail);
		setActionBarTitle("灵活用工协议签约");

		tvFailMessage = (TextView) findViewById(R.id.tv_fail_message);
		tvFailMessage.setText(getIntent().getStringExtra("message"));

		findViewById(R.id.tv_go_to_refill).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The step-four screen stays open after a failed submit, so finishing here returns
				// to it with its fields still filled in.
				finish();
			}
		});
	}
}

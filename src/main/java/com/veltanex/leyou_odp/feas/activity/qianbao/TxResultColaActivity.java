/*
 * Shows the withdrawal-application result screen. Each time onCreate runs, it posts the strings
 * "finish" and "refresh_amount" on the default EventBus for any registered subscribers. Its finish
 * control only closes this screen.
 */
package com.veltanex.leyou_odp.feas.activity.qianbao;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;

import org.greenrobot.eventbus.EventBus;

public class TxResultColaActivity extends BaseHttpActivity {
	private TextView tvFinish;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tx_result_cola);
		setActionBarTitle("提现申请");
		tvFinish = (TextView) findViewById(R.id.tv_finish_page);
		EventBus.getDefault().post("finish");
		EventBus.getDefault().post("refresh_amount");
		tvFinish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}

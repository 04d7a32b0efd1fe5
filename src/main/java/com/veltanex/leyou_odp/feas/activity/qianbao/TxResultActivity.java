/*
 * Shows the withdrawal result screen that TxActivity opens after a successful withdraw request;
 * its only action is the finish control, which closes this screen.
 */
package com.veltanex.leyou_odp.feas.activity.qianbao;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;

public class TxResultActivity extends BaseHttpActivity {
	private TextView tvFinish;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tx_result);
		setActionBarTitle("提现");
		tvFinish = (TextView) findViewById(R.id.tv_finish_page);
		tvFinish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}

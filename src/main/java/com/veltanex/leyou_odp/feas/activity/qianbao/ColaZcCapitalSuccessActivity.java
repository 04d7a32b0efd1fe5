/*
 * Shows the confirmation under the title "转出成功"; its only action, the "完成" text, closes this
 * screen and sends nothing back.
 */
package com.veltanex.leyou_odp.feas.activity.qianbao;

import android.os.Bundle;
import android.view.View;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;

/**
 * 资金转出成功页（可乐钱包转出后打开），"完成"关闭本页。
 */
public class ColaZcCapitalSuccessActivity extends BaseHttpActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cola_zc_capital_success);
		setActionBarTitle("转出成功");
		findViewById(R.id.tv_finish_page).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}

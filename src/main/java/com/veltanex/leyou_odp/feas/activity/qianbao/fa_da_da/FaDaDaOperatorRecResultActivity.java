/*
 * Shows the outcome of an account-opening review from Intent extras. An in-progress status shows a
 * success icon and the message as is; any other status shows a failure icon and the message as the
 * reason. The static starter sets both extras that onCreate reads. The back button reopens step
 * one unless the status is in progress, posts a refresh event, then closes this screen.
 */
package com.veltanex.leyou_odp.feas.activity.qianbao.fa_da_da;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * 开户流程审核结果页
 *
 */
public class FaDaDaOperatorRecResultActivity extends BaseHttpActivity {

	/**
	 * 状态
	 */
	public static final String APPLY_STATUS = "FaDaDaRecResultActivity_APPLY_STATUS";
	/**
	 * These key strings are identical to those of the other result screens, so an extra stored
	 * under one class's constant reads back under another's.
	 */
	public static final String ERROR_STRING_KEY = "FaDaDaRecResultActivity_ERROR_STRING_KEY";
	public static final String WHICH_STEP = "FaDaDaRecResultActivity_WHICH_STEP";

	public static final String STATUS_ING = "APPLY_STATUS_STATUS_ING";
	public static final String STATUS_FAIL = "APPLY_STATUS_STATUS_FAIL";

	private ImageView ivStatusIcon;
	private TextView tvInfo;

	public static void startMsySelf(Activity context, String applyStatus, String failString) {
		Intent intent = new Intent(context, FaDaDaOperatorRecResultActivity.class);
		intent.putExtra(APPLY_STATUS, applyStatus);
		intent.putExtra(ERROR_STRING_KEY, failString);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fa_da_da_rec_result);
		setActionBarTitle("开户流程");
		ivStatusIcon = (ImageView) findViewById(R.id.iv_status_icon);
		tvInfo = (TextView) findViewById(R.id.tv_info);
		findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Null and STATUS_FAIL both count as not in progress, so either one reopens step
				// one. TextUtils.equals does not throw on a missing extra, and null never equals
				// STATUS_ING.
				if (!TextUtils.equals(getIntent().getStringExtra(APPLY_STATUS), STATUS_ING)) {
					Intent intent = new Intent(getActivity(), FaDaDaStepOneActivity.class);
					startActivity(intent);
				}

				// Here the event is posted after step one is started, unlike the other result
				// screens, which post it before any navigation.
				EventBus.getDefault().post("refresh_amount");
				finish();
			}
		});
		if (TextUtils.equals(getIntent().getStringExtra(APPLY_STATUS), STATUS_ING)) {
			ivStatusIcon.setImageResource(R.drawable.icon_bank_card_bind_success);
			tvInfo.setText(getIntent().getStringExtra(ERROR_STRING_KEY));
		} else {
			ivStatusIcon.setImageResource(R.drawable.icon_bank_card_bind_result_fail);
			tvInfo.setText("审核失败，原因：\n" + getIntent().getStringExtra(ERROR_STRING_KEY));
		}
	}
}

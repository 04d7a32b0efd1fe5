/*
 * Shows the same review result as the other result screens, but its starter also records which
 * step produced the result, and the back button uses that to choose where to go. When the status
 * is not in progress, steps 1 and 3 reopen step one and step 2 reopens step two. Any other step
 * value, or a missing one, reopens nothing. The refresh event is posted before any screen is
 * started, and then this screen finishes.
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
 * 开户流程各步骤的审核结果页，返回时按所在步骤回到对应页面
 *
 */
public class FaDaDaRecResultActivity extends BaseHttpActivity {

	/**
	 * 状态
	 */
	public static final String APPLY_STATUS = "FaDaDaRecResultActivity_APPLY_STATUS";
	public static final String ERROR_STRING_KEY = "FaDaDaRecResultActivity_ERROR_STRING_KEY";
	public static final String WHICH_STEP = "FaDaDaRecResultActivity_WHICH_STEP";

	public static final String STATUS_ING = "APPLY_STATUS_STATUS_ING";
	public static final String STATUS_FAIL = "APPLY_STATUS_STATUS_FAIL";

	private ImageView ivStatusIcon;
	private TextView tvInfo;

	/**
	 * applyStatus, failString and whichStep map one-to-one onto the three extras that onCreate and
	 * the back handler read back.
	 */
	public static void startMySelf(Activity context, String applyStatus, String failString, String whichStep) {
		Intent intent = new Intent(context, FaDaDaRecResultActivity.class);
		intent.putExtra(APPLY_STATUS, applyStatus);
		intent.putExtra(ERROR_STRING_KEY, failString);
		intent.putExtra(WHICH_STEP, whichStep);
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

				EventBus.getDefault().post("refresh_amount");

				// Example: status STATUS_FAIL with step H5ActivityFaDaDa_STEP_2 opens
				// FaDaDaStepTwoActivity. Status STATUS_ING with any step opens nothing and only
				// finishes.
				if (!TextUtils.equals(getIntent().getStringExtra(APPLY_STATUS), STATUS_ING)) {
					if (TextUtils.equals(getIntent().getStringExtra(WHICH_STEP), "H5ActivityFaDaDa_STEP_1")) {
						Intent intent = new Intent(getActivity(), FaDaDaStepOneActivity.class);
						startActivity(intent);
					} else if (TextUtils.equals(getIntent().getStringExtra(WHICH_STEP), "H5ActivityFaDaDa_STEP_2")) {
						Intent intent = new Intent(getActivity(), FaDaDaStepTwoActivity.class);
						startActivity(intent);
					} else if (TextUtils.equals(getIntent().getStringExtra(WHICH_STEP), "H5ActivityFaDaDa_STEP_3")) {
						Intent intent = new Intent(getActivity(), FaDaDaStepOneActivity.class);
						startActivity(intent);
					}
				}

				finish();
			}
		});
		if (TextUtils.equals(getIntent().getStringExtra(APPLY_STATUS), STATUS_ING)) {
			ivStatusIcon.setImageResource(R.drawable.icon_bank_card_bind_success);
			// In the in-progress case the message extra is shown with no prefix. If the extra is
			// absent, setText receives null and the text view shows empty text.
			tvInfo.setText(getIntent().getStringExtra(ERROR_STRING_KEY));
		} else {
			ivStatusIcon.setImageResource(R.drawable.icon_bank_card_bind_result_fail);
			tvInfo.setText("审核失败，原因：\n" + getIntent().getStringExtra(ERROR_STRING_KEY));
		}
	}
}

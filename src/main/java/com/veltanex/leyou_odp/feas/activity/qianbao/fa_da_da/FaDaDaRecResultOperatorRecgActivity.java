/*
 * Shows a review result and returns to step one on failure, like the other result screens, but
 * takes no step argument. The in-progress status selects the success icon and the plain message.
 * Any other status, including a missing one, selects the failure icon and prefixes the reason.
 * Back posts the refresh event, reopens step one unless the status is in progress, then finishes.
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
public class FaDaDaRecResultOperatorRecgActivity extends BaseHttpActivity {

	/**
	 * 状态
	 */
	public static final String APPLY_STATUS = "FaDaDaRecResultActivity_APPLY_STATUS";
	public static final String ERROR_STRING_KEY = "FaDaDaRecResultActivity_ERROR_STRING_KEY";
	

	public static final String STATUS_ING = "APPLY_STATUS_STATUS_ING";
	public static final String STATUS_FAIL = "APPLY_STATUS_STATUS_FAIL";

	private ImageView ivStatusIcon;
	private TextView tvInfo;

	/**
	 * Unlike the other starters, the message comes before the status. Swapping the two arguments
	 * would put the status text on screen and treat the message as the status.
	 */
	public static void startMsySelf(Activity context, String failString, String applyStatus) {
		Intent intent = new Intent(context, FaDaDaRecResultOperatorRecgActivity.class);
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
				
				// Posted before any navigation, so it goes out even when no other screen is
				// started.
				EventBus.getDefault().post("refresh_amount");
				
				if (!TextUtils.equals(getIntent().getStringExtra(APPLY_STATUS), STATUS_ING)) {
					Intent intent = new Intent(getActivity(), FaDaDaStepOneActivity.class);
					startActivity(intent);
				}
				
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

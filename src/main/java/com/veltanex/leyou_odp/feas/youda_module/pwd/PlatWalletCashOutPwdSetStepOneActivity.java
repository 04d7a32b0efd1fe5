/*
 * First entry of the new withdrawal password, shared by the change and forgot flows. Once six
 * digits are typed, it forwards them with any old-password extra it received to the confirmation
 * screen, and stays open underneath it. The confirmation screen steers it through EventBus string
 * tags: EVENT_FINISH closes it after a save, and EVENT_ERROR resets it for a retry after a
 * mismatch.
 */
package com.veltanex.leyou_odp.feas.youda_module.pwd;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;
import com.veltanex.leyou_odp.feas.listener.OnPasswordInputFinish;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.veltanex.leyou_odp.feas.view.PasswordView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 提现密码第一次设置密码
 */
public class PlatWalletCashOutPwdSetStepOneActivity extends BaseHttpActivity {

	private PasswordView pwdView;
	public static final String INTENT_PASS_KEY_OLD_PWD = "PlatWalletCashOutPwdSetStepOneActivity_INTENT_PASS_KEY_OLD_PWD";
	public static final String EVENT_ERROR = "PlatWalletCashOutPwdSetStepOneActivity_EVENT_ERROR";
	public static final String EVENT_FINISH = "PlatWalletCashOutPwdSetStepOneActivity_EVENT_FINISH";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_plat_wallet_cash_out_pwd_set_step_one);
		setActionBarTitle("");
		// Registered here and unregistered in onDestroy so the confirmation screen can reach this
		// instance while it is still on the back stack.
		EventBus.getDefault().register(this);

		pwdView = (PasswordView) findViewById(R.id.pwd_view);

		findViewById(R.id.tv_text_2).setVisibility(View.VISIBLE);//第1次输入提示
		findViewById(R.id.tv_text_3).setVisibility(View.INVISIBLE);//第2次输入提示

		//完成6位输入
		pwdView.setOnFinishInput(new OnPasswordInputFinish() {
			@Override
			public void inputFinish() {
				Intent intent = new Intent(getActivity(), PlatWalletCashOutPwdStepTwoActivity.class);
				//携带上一个步骤的旧密码
				intent.putExtra("oldPwd", getIntent().getStringExtra(PlatWalletCashOutPwdSetStepOneActivity.INTENT_PASS_KEY_OLD_PWD));
				intent.putExtra("pwd", pwdView.getStrPassword());
				startActivity(intent);
			}
		});
	}

	@Override
	public void onBackPressed() {
		UiUtils.showDialogTwoBtnCallBack(PlatWalletCashOutPwdSetStepOneActivity.this
				, "是否放弃设置提现密码？", "继续设置", "放弃设置", new UiUtils.UiUtilsTwoBtnUpdateCallback() {
					@Override
					public void rightClickListener() {
					}

					@Override
					public void leftClickListener() {
						// Abandoning also closes whichever earlier screen of the flow may still be
						// open.
						EventBus.getDefault().post(PlatWalletForgetPwdActivity.FINISH_TAG);
						EventBus.getDefault().post(PlatWalletCashoutPwdVarifyOldActivity.FINISH_TAG);
						finish();
					}
				});
	}

	@Subscribe
	public void onEvent(String tag) {
		if (TextUtils.equals(tag, PlatWalletCashOutPwdSetStepOneActivity.EVENT_FINISH)) {
			//提现密码输入完成，退出本页面等待
			finish();
		} else if (TextUtils.equals(tag, PlatWalletCashOutPwdSetStepOneActivity.EVENT_ERROR)) {
			//提现密码输入不一致，清空所有输入，从第一次输入开始，重新输入
			pwdView.clearInput();
			// After a mismatch, the hint switches from the first-entry text to the second-entry
			// text so the user sees this is a retry.
			findViewById(R.id.tv_text_2).setVisibility(View.INVISIBLE);//第1次输入提示
			findViewById(R.id.tv_text_3).setVisibility(View.VISIBLE);//第2次输入提示
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}

/*
 * Entry screen for withdrawal-password settings that sends the user into one of two flows: the
 * change flow, which begins by verifying the old password, or the forgotten-password flow, which
 * begins with an SMS captcha. It keeps no state, and each tap only launches the next activity.
 */
package com.veltanex.leyou_odp.feas.youda_module.pwd;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;

/**
 * 提现密码设置入口
 */
public class PlatWalletCashOutPwdSetActivity extends BaseHttpActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_plat_wallet_cash_out_pwd_set);
		setActionBarTitle("提现密码设置");

		//修改提现密码
		findViewById(R.id.tv_change_cashout_pwd).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), PlatWalletCashoutPwdVarifyOldActivity.class);
				startActivity(intent);
			}
		});

		//忘记提现密码
		findViewById(R.id.tv_forget_cashout_pwd).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), PlatWalletForgetPwdActivity.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * 进入下一步
	 *
	 */
	public interface GoNextCallback {
		/**
		 * No-argument hook that signals the next step may begin; it returns nothing.
		 */
		public void callback();
	}
}

/*
 * Change flow, first step: the user types the current six-digit withdrawal password, and it is
 * sent to the server as soon as the last digit is entered. If accepted, the password is passed as
 * the old-password extra to the first-entry screen and this screen closes. If rejected, a dialog
 * offers the forgot-password screen or a cleared input for another try. Later steps can also close
 * it by posting FINISH_TAG.
 */
package com.veltanex.leyou_odp.feas.youda_module.pwd;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;
import com.veltanex.leyou_odp.feas.listener.OnPasswordInputFinish;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.response.BaseEntity;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.veltanex.leyou_odp.feas.view.PasswordView;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 输入旧的提现密码校验
 */
public class PlatWalletCashoutPwdVarifyOldActivity extends BaseHttpActivity {

	private PasswordView pwdView;
	public static final String FINISH_TAG = "PlatWalletCashoutPwdVarifyOldActivity_FINISH_TAG";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_plat_wallet_cashout_pwd_varify_old);
		setActionBarTitle("");
		// Registered for the activity's lifetime so later steps can close it through FINISH_TAG.
		EventBus.getDefault().register(this);

		pwdView = (PasswordView) findViewById(R.id.pwd_view);

		//完成6位输入
		pwdView.setOnFinishInput(new OnPasswordInputFinish() {
			@Override
			public void inputFinish() {
				requestVarifyOldPwd(pwdView.getStrPassword());
			}
		});
	}

	/**
	 * 请求服务器校验旧密码
	 *
	 */
	private void requestVarifyOldPwd(final String strPassword) {
		setProgressShown(true);
		Map<String, String> params = new HashMap<>();
		params.put("password", strPassword);

		RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiYeyunRedPocketCheckPwd.class).getCall(params)
				.enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {

			@Override
			public void onApiSuccess(BaseEntity obj) {
				Intent intent = new Intent(getActivity(), PlatWalletCashOutPwdSetStepOneActivity.class);
				//携带旧密码进入设置界面
				intent.putExtra(PlatWalletCashOutPwdSetStepOneActivity.INTENT_PASS_KEY_OLD_PWD, strPassword);
				startActivity(intent);
				finish();
			}

			@Override
			public void onApiOrHttpFailure(String error) {
				setProgressShown(false);
				UiUtils.showPaymentDialogSet(getActivity(), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						//跳转忘记密码
						Intent intent = new Intent(getActivity(), PlatWalletForgetPwdActivity.class);
						startActivity(intent);
					}
				}, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						//清空全部
						pwdView.clearInput();
					}
				});
			}
		});
	}

	@Subscribe
	public void onEvent(String tag) {
		if (TextUtils.equals(tag, PlatWalletCashoutPwdVarifyOldActivity.FINISH_TAG)) {
			//提现密码输入完成，退出本页面等待
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}

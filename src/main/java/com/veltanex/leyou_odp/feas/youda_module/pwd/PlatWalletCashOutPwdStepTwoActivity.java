/*
 * Confirmation step: the user retypes the six digits and taps the complete button, which compares
 * them with the "pwd" extra from the first-entry screen. On a match it sends one of two requests,
 * chosen by the "oldPwd" extra. On a mismatch it posts EVENT_ERROR so the first-entry screen below
 * resets, then closes itself. After a successful save it posts EVENT_FINISH to close that screen
 * and finishes after the crouton.
 */
package com.veltanex.leyou_odp.feas.youda_module.pwd;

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

/**
 * 提现密码第二次确认密码
 */
public class PlatWalletCashOutPwdStepTwoActivity extends BaseHttpActivity {

	private PasswordView pwdView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_plat_wallet_cash_out_pwd_step_two);
		setActionBarTitle("");
		pwdView = (PasswordView) findViewById(R.id.pwd_view);

		//完成6位输入,什么都不需要做
		pwdView.setOnFinishInput(new OnPasswordInputFinish() {
			@Override
			public void inputFinish() {
			}
		});
		pwdView.setCompleteButtonVisable(true);
		pwdView.getTvComplete().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Short input is rejected before the comparison, so a partial entry is not treated
				// as a mismatch. For example, four digits show the prompt and keep this screen
				// open.
				if (TextUtils.isEmpty(pwdView.getStrPassword())
						|| pwdView.getStrPassword().length() < 6) {
					UiUtils.showCrouton(getActivity(), "请确认输入6位提现密码");
					return;
				}

				if (TextUtils.equals(pwdView.getStrPassword(),
						getIntent().getStringExtra("pwd"))) {
					//两次输入的密码一致,提交服务器
					requestPwdSet();
				} else {
					//两次输入的密码不一致,从第一次输入开始重新输入
					EventBus.getDefault().post(PlatWalletCashOutPwdSetStepOneActivity.EVENT_ERROR);
					// Finishing returns the user to the first-entry screen, which the error tag
					// has just cleared.
					finish();
				}
			}
		});
	}

	@Override
	public void onBackPressed() {
		UiUtils.showDialogTwoBtnCallBack(PlatWalletCashOutPwdStepTwoActivity.this
				, "是否放弃设置提现密码？", "继续设置", "放弃设置", new UiUtils.UiUtilsTwoBtnUpdateCallback() {
					@Override
					public void rightClickListener() {
					}

					@Override
					public void leftClickListener() {
						// Abandoning from here must close every earlier step, because the
						// first-entry screen and either the verify-old or forgot screen may still
						// sit underneath.
						EventBus.getDefault().post(PlatWalletCashOutPwdSetStepOneActivity.EVENT_FINISH);
						EventBus.getDefault().post(PlatWalletForgetPwdActivity.FINISH_TAG);
						EventBus.getDefault().post(PlatWalletCashoutPwdVarifyOldActivity.FINISH_TAG);
						finish();
					}
				});
	}

	/**
	 * 提交服务器设置密码
	 */
	private void requestPwdSet() {
		setProgressShown(true);
		// An empty or missing oldPwd sends only the new password to the add endpoint; any other
		// value uses the reset endpoint.
		if (TextUtils.isEmpty(getIntent().getStringExtra("oldPwd"))) {
			//第一次新设置提现密码
			Map<String, String> params = new HashMap<>();
			params.put("password", pwdView.getStrPassword());
			RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiAddPassword.class).getCall(params)
					.enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {

				@Override
				public void onApiSuccess(BaseEntity obj) {
					setProgressShown(false);
					UiUtils.showCroutonSqureShape(getActivity(), "设置成功");
					//通知结束第一次设置提现密码
					EventBus.getDefault().post(PlatWalletCashOutPwdSetStepOneActivity.EVENT_FINISH);
					//finish本页面
					finishAfterCrouton();
				}

				@Override
				public void onApiOrHttpFailure(String error) {
					setProgressShown(false);
					UiUtils.showCrouton(getActivity(), error);
				}
			});
		} else {
			//修改密码,或者忘记密码
			Map<String, String> params = new HashMap<>();
			params.put("newPassword", pwdView.getStrPassword());//新密码
			// The "forget" marker comes from the captcha flow, so only newPassword is sent. In the
			// change flow, the verified old password also goes along as "password".
			if (!TextUtils.equals(getIntent().getStringExtra("oldPwd"), "forget")) {
				//忘记密码则无旧密码提交,否则提交旧密码
				params.put("password", getIntent().getStringExtra("oldPwd"));
			}
			RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiYeyunRedPocketPwdReset.class).getCall(params)
					.enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {

				@Override
				public void onApiSuccess(BaseEntity obj) {
					setProgressShown(false);
					UiUtils.showCroutonSqureShape(getActivity(), "设置成功");
					//通知结束设置提现密码
					EventBus.getDefault().post(PlatWalletCashOutPwdSetStepOneActivity.EVENT_FINISH);
					//finish本页面
					finishAfterCrouton();
				}

				@Override
				public void onApiOrHttpFailure(String error) {
					setProgressShown(false);
					UiUtils.showCrouton(getActivity(), error);
				}
			});
		}
	}
}

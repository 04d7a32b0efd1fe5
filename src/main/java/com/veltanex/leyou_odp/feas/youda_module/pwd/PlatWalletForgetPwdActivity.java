/*
 * Forgot flow: proves account ownership with an SMS captcha before a new withdrawal password is
 * set. The phone number is read from saved settings, and if none is stored the screen shows an
 * error and closes. The captcha button requests a code for that number and starts its countdown.
 * Filling the input sends the code for checking; on success it opens the first-entry screen with
 * the old-password extra set to "forget", then closes. Later steps can also close it through
 * FINISH_TAG.
 */
package com.veltanex.leyou_odp.feas.youda_module.pwd;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;
import com.veltanex.leyou_odp.feas.listener.OnPasswordInputFinish;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.response.BaseEntity;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.StringUtil;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.veltanex.leyou_odp.feas.view.CountDownButton;
import com.veltanex.leyou_odp.feas.view.PasswordView;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/***
 * 忘记提现密码
 */
public class PlatWalletForgetPwdActivity extends BaseHttpActivity {

	private TextView tvPhone;
	private PasswordView pwdView;
	private CountDownButton btCap;
	/**
	 * Mobile number read once from settings in onCreate and sent with each captcha request.
	 */
	private String phone;
	public static final String FINISH_TAG = "PlatWalletForgetPwdActivity_FINISH_TAG";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_plat_wallet_forget_pwd);
		setActionBarTitle("");
		EventBus.getDefault().register(this);

		tvPhone = (TextView) findViewById(R.id.tv_text_2);
		pwdView = (PasswordView) findViewById(R.id.pwd_view);
		phone = PreferenceSettings.getSettingString(this, PreferenceSettings.SettingsField.MOBILE, "");
		if (!TextUtils.isEmpty(phone)) {
			tvPhone.setText("请输入" + StringUtil.hidePhoneNumMid(phone) + "收到的短信验证码");
		} else {
			UiUtils.showCrouton(getActivity(), "账号数据异常,请尝试重新登陆");
			// Closes the screen so no captcha is requested for an empty number; onCreate still
			// finishes wiring the views below.
			PlatWalletForgetPwdActivity.this.finish();
		}

		//完成验证码输入,校验验证码
		pwdView.setOnFinishInput(new OnPasswordInputFinish() {
			@Override
			public void inputFinish() {
				requestCaptchaCheck(pwdView.getStrPassword());
			}
		});

		// PasswordView runs in captcha mode here: the complete button is hidden because the check
		// starts automatically on the last digit, and the send-code button is shown instead.
		pwdView.setCompleteButtonVisable(false);
		pwdView.setCaptchaVisable(true);
		btCap = pwdView.getBtCaptcha();
		btCap.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				requestCaptcha();
			}
		});
	}

	/**
	 * 校验短信验证码
	 *
	 */
	private void requestCaptchaCheck(String strCode) {
		setProgressShown(true);
		Map<String, String> params = new HashMap<>();
		params.put("captcha", strCode);
		RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiYeyunRedPocketCaptchaCheck.class).getCall(params)
				.enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {

			@Override
			public void onApiSuccess(BaseEntity obj) {
				setProgressShown(false);
				// Guarded by isFinish, so start is only called when the button reports its
				// countdown has finished.
				if (btCap.isFinish()) {
					btCap.start();
				}
				Intent intent = new Intent(PlatWalletForgetPwdActivity.this.getActivity(), PlatWalletCashOutPwdSetStepOneActivity.class);
				//忘记密码,旧密码设置为forget
				intent.putExtra(PlatWalletCashOutPwdSetStepOneActivity.INTENT_PASS_KEY_OLD_PWD, "forget");
				startActivity(intent);
				PlatWalletForgetPwdActivity.this.finish();
			}

			@Override
			public void onApiOrHttpFailure(String error) {
				setProgressShown(false);
				UiUtils.showCrouton(getActivity(), error);
			}
		});
	}

	/**
	 * 请求服务器发送验证码
	 *
	 */
	private void requestCaptcha() {
		setProgressShown(true);
		Map<String, String> params = new HashMap<>();
		params.put("cellPhone", phone);
		RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiYeyunRedPocketGetCaptcha.class).getCall(params)
				.enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {

			@Override
			public void onApiSuccess(BaseEntity obj) {
				setProgressShown(false);
				// Same guard as in the captcha check, so a request made while counting does not
				// call start again.
				if (btCap.isFinish()) {
					btCap.start();
				}
				// On success the server's own message is shown rather than a fixed text.
				UiUtils.showCrouton(getActivity(), obj.message);
			}

			@Override
			public void onApiOrHttpFailure(String error) {
				setProgressShown(false);
				UiUtils.showCrouton(getActivity(), error);
			}
		});
	}

	@Subscribe
	public void onEvent(String tag) {
		if (TextUtils.equals(tag, PlatWalletForgetPwdActivity.FINISH_TAG)) {
			//提现密码输入完成，退出本页面等待
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels a countdown that is still running when the screen is destroyed.
		if (!btCap.isFinish()) {
			btCap.cancel();
		}
		EventBus.getDefault().unregister(this);
	}
}

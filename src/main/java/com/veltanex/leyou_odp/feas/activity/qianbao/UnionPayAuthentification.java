/*
 * Completes a card-binding check with an SMS code. The phone number arrives as an intent extra and
 * is shown. The countdown button restarts its timer only after the last countdown has finished. On
 * submit, the presence of an INFO_ID extra chooses the request: without it, the bank id and
 * merchant id go to the fill-verification-code API; with it, the info id goes to the
 * supplement-check-code API. Both requests send the typed code and the stored user name. On code
 * "0" they open BankCardBindResultActivity with a success result and close this screen.
 */
package com.veltanex.leyou_odp.feas.activity.qianbao;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.response.BaseEntity;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.veltanex.leyou_odp.feas.view.CountDownButton;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 银联鉴权
 */

public class UnionPayAuthentification extends BaseHttpActivity {

	/**
	 * Read from the BANK_ID extra; spaces are stripped before sending, e.g. "6222 0000 1234" is
	 * sent as "622200001234".
	 */
	private String memberAcctNo;
	private String userPhone;

	private TextView tvPhonePassed;
	private EditText etCaptcha;
	private CountDownButton btCaptcha;
	/**
	 * Intent extra keys for this screen; whether INFO_ID is empty decides which request the submit
	 * button sends.
	 */
	public static final String INFO_ID = "infoId";
	public static final String BANK_ID = "bank_id";
	public static final String PHONE = "phone";
	public static final String MERCHANT_ID = "merchantId";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_union_pay_authentification);
		setActionBarTitle("银联验证");
		tvPhonePassed = (TextView) findViewById(R.id.tv_union_auth_phone_passed);
		etCaptcha = (EditText) findViewById(R.id.et_union_pay_capthca);
		btCaptcha = (CountDownButton) findViewById(R.id.bt_captcha);

		tvPhonePassed.setText(getIntent().getStringExtra(PHONE));

		btCaptcha.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap during a running countdown does nothing, so the timer is not restarted
				// midway.
				if (btCaptcha.isFinish()) {
					btCaptcha.start();
				}
			}
		});
		findViewById(R.id.tv_union_pay_auth_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// TextUtils.isEmpty treats a missing extra and an empty string alike, so both take
				// the fill path.
				if (TextUtils.isEmpty(getIntent().getStringExtra(INFO_ID))) {
					requestFillVerCode();
				} else {
					requestSupplementCheckCode();
				}
			}
		});
		memberAcctNo = getIntent().getStringExtra(BANK_ID);
		userPhone = getIntent().getStringExtra(PHONE);

		tvPhonePassed.setText(userPhone);

	}

	/**
	 * Uses the bank id and merchant id extras, not an info id. Code "0" opens the success result
	 * and then finishes; any other code goes to UiUtils.updateAndLogin with the reply's success
	 * flag and message.
	 */
	private void requestFillVerCode() {
		setProgressShown(true);
		Map<String, String> map = new HashMap<>();
		map.put("id", memberAcctNo.replace(" ", ""));
		map.put("merchantId", getIntent().getStringExtra(MERCHANT_ID));
		map.put("messageCheckCode", etCaptcha.getText().toString());
		map.put("tranNetMemberCode", PreferenceSettings.getSettingString(this, PreferenceSettings.SettingsField.USER_NAME, ""));

		RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiFillVerCode.class).getCall(map).enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {
			@Override
			public void onApiSuccess(BaseEntity response) {
				setProgressShown(false);
				if (TextUtils.equals(response.code, "0")) {
					BankCardBindResultActivity.startSelf((Activity) mContext, BankCardBindResultActivity.RESULT_SUCCESS, response.message);
					// Only this path posts REFRESH_BANK_INFO, and only when it was opened with a
					// non-empty INTENT_PAGE extra; a registered TxActivity then reloads its card
					// list.
					if (!TextUtils.isEmpty(getIntent().getStringExtra("INTENT_PAGE"))) {
						EventBus.getDefault().post(TxActivity.REFRESH_BANK_INFO);
					}
					// The result screen is started before this one finishes, so it opens over the
					// stack.
					UnionPayAuthentification.this.finish();
				} else {
					UiUtils.updateAndLogin(response.success, response.message, getActivity());
				}
			}

			@Override
			public void onApiOrHttpFailure(String errMsg) {
				setProgressShown(false);
				UiUtils.showCrouton(getActivity(), errMsg);
			}
		});
	}

	/**
	 * Sends the INFO_ID extra instead of the bank and merchant ids. Unlike the fill path, it never
	 * posts the refresh event, so a waiting TxActivity is not told to reload.
	 */
	private void requestSupplementCheckCode() {
		setProgressShown(true);
		Map<String, String> map = new HashMap<>();
		map.put("infoId", getIntent().getStringExtra(INFO_ID));
		map.put("messageCheckCode", etCaptcha.getText().toString());
		map.put("tranNetMemberCode", PreferenceSettings.getSettingString(this, PreferenceSettings.SettingsField.USER_NAME, ""));

		RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiSupplementCheckCode.class).getCall(map).enqueue(new MyRetrfitCallback<BaseEntity>(
				getActivity()) {
			@Override
			public void onApiSuccess(BaseEntity response) {
				setProgressShown(false);
				if (TextUtils.equals(response.code, "0")) {
					BankCardBindResultActivity.startSelf((Activity) mContext, BankCardBindResultActivity.RESULT_SUCCESS, response.message);
					UnionPayAuthentification.this.finish();
				} else {
					UiUtils.updateAndLogin(response.success, response.message, getActivity());
				}
			}

			@Override
			public void onApiOrHttpFailure(String errMsg) {
				setProgressShown(false);
				UiUtils.showCrouton(getActivity(), errMsg);
			}
		});
	}
}

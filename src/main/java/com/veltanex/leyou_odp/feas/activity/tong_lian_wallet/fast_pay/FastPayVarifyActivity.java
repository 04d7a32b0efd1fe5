/*
 * Second step of card binding. It reads the apply response and the four values passed by
 * FastPayOpenActivity from the intent, shows a masked phone number that cannot be edited, and asks
 * for the verification code. On submit it sends the original fields, the code, and the bank and
 * transaction details from the apply response to the bind-confirm API. On success it posts a
 * refresh event on the default EventBus, opens a success page and closes itself; on failure it
 * shows the message.
 */
package com.veltanex.leyou_odp.feas.activity.tong_lian_wallet.fast_pay;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;
import com.veltanex.leyou_odp.feas.activity.tong_lian_wallet.SuccessPageCustomTextActivity;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.response.BaseEntity;
import com.veltanex.leyou_odp.feas.response.FastPayCardBindApplyRespEntity;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

/**
 * 快捷支付开通-验证页
 */

public class FastPayVarifyActivity extends BaseHttpActivity {

	private FastPayCardBindApplyRespEntity.DataBean mPassEntity;
	private TextView tvSub;
	private EditText etCaptcha;
	private EditText etPhone;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView( R.layout.activity_fast_pay_varify);
		setActionBarTitle("银联验证");

		// This extra must be present, because requestVarify reads bizUserId and the bank and
		// transaction fields from it.
		mPassEntity = (FastPayCardBindApplyRespEntity.DataBean) getIntent().getSerializableExtra("entity");

		tvSub = (TextView) findViewById(R.id.tv_confirm_bind_or_unbind);
		etPhone = (EditText) findViewById(R.id.et_phone_bind_phone);
		etCaptcha = (EditText) findViewById(R.id.et_phone_bind_captha);

		// The phone extra must have at least three characters, or substring throws. For a full
		// number this gives its first three digits followed by eight asterisks, 11 characters in
		// all.
		String phone = getIntent().getStringExtra("phone").substring(0, 3);
		String showPhone = phone + "********";
		etPhone.setText(showPhone);
		UiUtils.setEditTextEnable(false,etPhone);
		tvSub.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(etCaptcha.getText().toString())){
					UiUtils.showCrouton(getActivity(),"请填写验证码");
					return;
				}
				// The phone field holds the masked text and is disabled, so with a three-character
				// prefix these checks see 3 + 8 = 11 characters.
				if (TextUtils.isEmpty(etPhone.getText().toString())){
					UiUtils.showCrouton(getActivity(),"请输入绑定手机号码");
					return;
				}
				if (etPhone.getText().toString().length() != 11) {
					UiUtils.showCrouton(getActivity(),"请输入正确的绑定手机号码");
					return;
				}
				requestVarify();
			}
		});


	}

	private void requestVarify() {
		setProgressShown(true);

		Map<String, String> param = new HashMap<>();
		param.put("bizUserId" ,mPassEntity.bizUserId);
		param.put("cardNo" ,getIntent().getStringExtra("cardNo"));
		// The real phone number comes from the intent, not from the masked text on screen.
		param.put("phone" ,getIntent().getStringExtra("phone"));
		param.put("name" ,getIntent().getStringExtra("name"));
		param.put("verificationCode" ,etCaptcha.getText().toString());
		param.put("bankName" ,mPassEntity.bankName);
		param.put("bankCode" ,mPassEntity.bankCode);
		param.put("cardType" ,mPassEntity.cardType);
		param.put("tranceNum" ,mPassEntity.tranceNum);
		param.put("transDate" ,mPassEntity.transDate);
		param.put("type" ,"2");
		param.put("identityNo", getIntent().getStringExtra("identityNo"));
		param.put("platSource" ,"cola");

		Call<BaseEntity> call = RetrfitUtil.getRetrfitInstance( getActivity() ).create( API.ApiTongLianWalletFastPayCardBindConfirm.class ).getCall( param );
		call.enqueue( new MyRetrfitCallback<BaseEntity>( getActivity() ) {
			@Override
			public void onApiSuccess(BaseEntity entity) {
				setProgressShown( false );
				// This is sent as a plain String event, so subscribers compare it by value, and
				// the text must match the subscriber's constant exactly.
				EventBus.getDefault().post( "PayTypeSelectWalletDeposit_PAY_TYPE_REFRESH" );
				SuccessPageCustomTextActivity.startSelf( getActivity(),"绑卡完成","绑卡成功","");
				finish();
			}

			@Override
			public void onApiOrHttpFailure(String message) {
				setProgressShown( false );
				UiUtils.showCrouton( getActivity(),message );
			}
		} );

	}


}

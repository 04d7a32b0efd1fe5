/*
 * Collects the cardholder name, ID number, card number and bank-reserved phone, checks that none
 * is empty, and sends them with the stored Tong Lian biz user ID to the card-bind apply API. On
 * success it passes the returned data and the four typed values to FastPayVarifyActivity, which
 * needs them to confirm the binding, and then closes itself. On failure it shows the message and
 * stays open so the user can correct the form.
 */
package com.veltanex.leyou_odp.feas.activity.tong_lian_wallet.fast_pay;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.response.FastPayCardBindApplyRespEntity;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

/**
 * 快捷支付开通 -- 填写页
 */

public class FastPayOpenActivity extends BaseHttpActivity{

	private EditText etChikaren;
	private EditText etIdNo;
	private EditText etBankcardNo;
	private EditText etBnakLeavePhone;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView( R.layout.activity_fast_pay_open);
		setActionBarTitle("开通快捷支付");
		etChikaren = (EditText) findViewById(R.id.et_chikaren);
		etIdNo = (EditText) findViewById(R.id.et_id_no);
		etBankcardNo = (EditText) findViewById(R.id.et_bank_card_no);
		etBnakLeavePhone = (EditText) findViewById(R.id.et_bank_leave_phone);

		// Checks run in field order and stop at the first empty field, so only one prompt shows
		// per tap. Only emptiness is checked, not format or length.
		findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(etChikaren.getText().toString())){
					UiUtils.showCrouton(getActivity(),"请填写持卡人");
					return;
				}
				if (TextUtils.isEmpty(etIdNo.getText().toString())){
					UiUtils.showCrouton(getActivity(),"请填写身份证号");
					return;
				}
				if (TextUtils.isEmpty(etBankcardNo.getText().toString())){
					UiUtils.showCrouton(getActivity(),"请填写银行卡号");
					return;
				}
				if (TextUtils.isEmpty(etBnakLeavePhone.getText().toString())){
					UiUtils.showCrouton(getActivity(),"请填写银行预留手机号");
					return;
				}
				requestData();
			}
		});
	}

	private void requestData(){
		Map<String,String> param = new HashMap<>();
		// Falls back to an empty string when no biz user ID has been saved, and the request is
		// still sent.
		param.put("bizUserId",  PreferenceSettings.getSettingString( getActivity(),  PreferenceSettings.SettingsField.TONG_LIAN_BIZ_USER_ID,""));
		param.put("cardNo",etBankcardNo.getText().toString());
		param.put("phone",etBnakLeavePhone.getText().toString());
		param.put("name",etChikaren.getText().toString());
		param.put("identityNo",etIdNo.getText().toString());

		Call<FastPayCardBindApplyRespEntity> call = RetrfitUtil.getRetrfitInstance(mContext).create( API.ApiTongLianWalletFastPayCardBindApply.class ).getCall( param );
		call.enqueue( new MyRetrfitCallback<FastPayCardBindApplyRespEntity>( getActivity() ) {
			@Override
			public void onApiSuccess(FastPayCardBindApplyRespEntity entity) {
				setProgressShown( false );

				// The card, phone, name and ID number are read again from the fields, not from the
				// request map, so they hold whatever the fields contain when the reply arrives.
				Intent intent = new Intent( getActivity(),FastPayVarifyActivity.class );
				intent.putExtra("entity",entity.data);
				intent.putExtra("cardNo",etBankcardNo.getText().toString());
				intent.putExtra("phone",etBnakLeavePhone.getText().toString());
				intent.putExtra("name",etChikaren.getText().toString());
				intent.putExtra("identityNo",etIdNo.getText().toString());
				startActivity( intent );

				// Finishing removes the form from the back stack, so pressing back on the verify
				// page does not return here.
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

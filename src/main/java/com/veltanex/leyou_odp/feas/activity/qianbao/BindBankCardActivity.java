/*
 * Binds a bank card for a member in three stages: prefill or choose the identity, fill the form,
 * submit it. On creation the screen registers on the EventBus and asks the server for the member's
 * stored identity. A code "0" reply fills and locks the name and ID fields. Any other reply or a
 * failure loads the certificate-type list into the spinner instead. The bank name arrives later as
 * a String event, which also sets bankType, and the same channel carries "finish" to close the
 * screen. Submit checks the form, sends one bind request, and the flag in the reply picks the next
 * screen.
 */
package com.veltanex.leyou_odp.feas.activity.qianbao;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;
import com.veltanex.leyou_odp.feas.adapter.SpinnerAdapter;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.response.CardBindFirstStepRespEntity;
import com.veltanex.leyou_odp.feas.response.CertificatesTypeEntity;
import com.veltanex.leyou_odp.feas.response.GetBindInfoEntity;
import com.veltanex.leyou_odp.feas.tools.NumSpaceTextWatcher;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * bankType, bankName and memberGlobalType are filled asynchronously, by bus events, spinner
 * selection or the info reply, and are only read when the user submits.
 */
public class BindBankCardActivity extends BaseHttpActivity implements View.OnClickListener{
	/**
	 * Event payload that onEvent treats as a close request rather than a bank name.
	 */
	public static final String FINISH_PAGE = "finish";
	private EditText etName, etIDcardNo, etBankCardNo, etPhoneNum;
	private TextView tvBankName, tvSubmit, memberMlobalType;
	private Spinner spinnerText;
	private String bankType, bankName, memberGlobalType, memberMlobalTypeString;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_card);
		// Paired with unregister in onDestroy; the screen must be registered before the
		// bank-search screen posts its choice, because plain EventBus posts only reach current
		// subscribers.
		EventBus.getDefault().register(this);
		initView();
	}

	private void initView() {
		setActionBarTitle("绑定银行卡");
		etName = (EditText) findViewById(R.id.et_name);
		etIDcardNo = (EditText) findViewById(R.id.et_shenfen_card_no);
		etBankCardNo = (EditText) findViewById(R.id.et_bank_card_no);
		tvBankName = (TextView) findViewById(R.id.tv_bank_name);
		etPhoneNum = (EditText) findViewById(R.id.et_phone_num);
		memberMlobalType = (TextView)findViewById(R.id.member_mlobal_type);
		etPhoneNum.setFocusable(true);
		etPhoneNum.setFocusableInTouchMode(true);
		tvSubmit = (TextView) findViewById(R.id.tv_bank_card_submit);
		spinnerText = (Spinner) findViewById(R.id.spinner_view);
		
		//设置spinner下拉框的高度
		try {
			// Reads the Spinner's private popup field by reflection to cap the dropdown at 200dp.
			// If the field is absent or is not a ListPopupWindow, the catch keeps the default
			// height.
			Field popupField = Spinner.class.getDeclaredField("mPopup");
			popupField.setAccessible(true);
			ListPopupWindow popupWindow = (ListPopupWindow) popupField.get(spinnerText);
			popupWindow.setHeight(UiUtils.dip2px(mContext, 200));
		} catch (NoClassDefFoundError | ClassCastException | NoSuchFieldException | IllegalAccessException e) {
			// silently fail...
		}
		addTextChangeLisener();
		// On focus loss this listener only logs the typed length and does not validate the number.
		etBankCardNo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					if (!TextUtils.isEmpty(etBankCardNo.getText().toString().trim())) {
						String content = etBankCardNo.getText().toString();
						Log.i("editText,,,", "content length==>" + content.length());
					}

				}
			}
		});
		findViewById(R.id.ov_chikaren_tips).setOnClickListener(this);
		findViewById(R.id.ov_chikaren_tips_1).setOnClickListener(this);
		tvSubmit.setOnClickListener(this);
		tvBankName.setOnClickListener(this);
		// The result of this request decides whether the certificate-type spinner gets loaded.
		requestBankCardInfo();
	}
	
	
	
	/*
	 * 获取证件类型
	 */
	private void requestCertificatesType(){
		// On code "0" the spinner is filled from entity.data, and each selection stores that
		// entry's code in memberGlobalType. Other codes are handed to UiUtils.updateAndLogin with
		// the success flag and message.
		setProgressShown(true);
		RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiCertificatesType.class)
		.getCall().enqueue(new MyRetrfitCallback<CertificatesTypeEntity>(getActivity()) {
			@Override
			public void onApiSuccess(final CertificatesTypeEntity entity) {
				setProgressShown(false);
				if (TextUtils.equals(entity.code, "0")) {
					SpinnerAdapter adapter = new SpinnerAdapter(mContext, entity.data);
					spinnerText.setAdapter(adapter);
					spinnerText.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
						@Override
						public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
							// position indexes entity.data directly, which relies on the adapter
							// showing the list in the same order.
							memberGlobalType = entity.data.get(position).code;
						}
						@Override
						public void onNothingSelected(AdapterView<?> parent) {
							memberGlobalType = "1";
						}
					});
				}else{
					UiUtils.updateAndLogin(entity.success, entity.message, getActivity());
				}
			}
			@Override
			public void onApiOrHttpFailure(String errorMsg) {
				setProgressShown(false);
				UiUtils.showCrouton(getActivity(), errorMsg);
			}
		});
	}
	
	
	/*
	 * 获取个人信息
	 */
	private void requestBankCardInfo(){
		setProgressShown(true);
		Map<String, String> map = new HashMap<>();
		// The member code is the saved user name, or an empty string if none is stored.
		map.put("tranNetMemberCode", PreferenceSettings.getSettingString(this, PreferenceSettings.SettingsField.USER_NAME, ""));
		RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiBankCusInfo.class)
		.getCall(map).enqueue(new MyRetrfitCallback<GetBindInfoEntity>(getActivity()) {
			
			@Override
			public void onApiSuccess(GetBindInfoEntity t) {
				setProgressShown(false);
				// Code "0" locks name and ID so the server's values are submitted, and
				// memberGlobalType comes from the reply instead of the spinner.
				if (TextUtils.equals(t.code, "0")) {
					etName.setEnabled(false);
					etIDcardNo.setEnabled(false);
					etName.setText(t.data.memberName);
					etIDcardNo.setText(t.data.memberGlobalId);
					memberMlobalType.setVisibility(View.VISIBLE);
					memberMlobalType.setText(t.data.memberMlobalName);
					memberGlobalType = t.data.memberMlobalType;
				}else{
					// Any other code hides the type label, unlocks the fields and falls back to
					// the certificate-type spinner.
					memberMlobalType.setVisibility(View.GONE);
					etName.setEnabled(true);
					etIDcardNo.setEnabled(true);
					requestCertificatesType();
				}
			}
			
			@Override
			public void onApiOrHttpFailure(String errorMsg) {
				setProgressShown(false);
				// A network or API failure also falls back to the spinner, but leaves the fields'
				// enabled state untouched.
				requestCertificatesType();
			}
		});
	}
	
	/*
	 * 绑定银行卡
	 */
	private void requestBindCard(final String memberName, final String memberGlobalId, 
			final String bankCardNo, final String phone) {
		//等待
		setProgressShown(true);
		//请求数据
		final Map<String, String> map = new HashMap<>();
		// Values are read at call time. bankType cannot be null here, because onClick requires
		// bankName and onEvent always sets the two together.
		map.put("memberProperty", "SH");
		map.put("acctOpenBranchName", tvBankName.getText().toString());
		map.put("bankType", bankType);
		map.put("memberAcctNo", bankCardNo);
		map.put("memberGlobalId", memberGlobalId);
		map.put("memberGlobalType", memberGlobalType);
		map.put("memberName", memberName);
		map.put("mobile", phone);
		map.put("tranNetMemberCode", PreferenceSettings.getSettingString(this, PreferenceSettings.SettingsField.USER_NAME, ""));
		//解析数据
		RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiBindCard.class)
		.getCall(map).enqueue(new MyRetrfitCallback<CardBindFirstStepRespEntity>(getActivity()) {
			@Override
			public void onApiSuccess(CardBindFirstStepRespEntity entity) {
				setProgressShown(false);
				if (TextUtils.equals(entity.code, "0")) {
					// flag "1" passes the card number and phone to UnionPayAuthentification. "2"
					// passes only the card number to MicroAmountAuthActivity. Any other value,
					// including null, goes straight to the success result page with the server
					// message.
					if(TextUtils.equals(entity.data.flag, "1")){ //银联验证
						Intent intent = new Intent(mContext, UnionPayAuthentification.class);
						intent.putExtra("bank_id", bankCardNo);
						intent.putExtra("phone", phone);
						startActivity(intent);
					}else if(TextUtils.equals(entity.data.flag, "2")){ //微额验证
						Intent intent = new Intent(mContext,MicroAmountAuthActivity.class);
						intent.putExtra("card_no", bankCardNo);
						startActivity(intent);
					}else{ //跳转到结果页
						BankCardBindResultActivity.startSelf((Activity)mContext, BankCardBindResultActivity.RESULT_SUCCESS, entity.message);
					}
				}else{
					// A non-"0" code is handed to UiUtils.updateAndLogin with the reply's success
					// flag and message.
					UiUtils.updateAndLogin(entity.success,entity.message,getActivity());
				}
			}
			@Override
			public void onApiOrHttpFailure(String errorMsg) {
				setProgressShown(false);
				UiUtils.showCrouton(getActivity(), errorMsg);
			}
		});
	}
	
	

	@Override
	public void onClick(View v) {
		// Fields are checked in a fixed order and only the first empty one is reported; an empty
		// name and card number shows just the name prompt. isEmpty is used, so text holding only
		// spaces passes. Moving focus to the phone field first fires the card field's focus-loss
		// listener.
		switch (v.getId()) {
		case R.id.tv_bank_card_submit:
			// 绑定提交
			etPhoneNum.requestFocus();
			if (TextUtils.isEmpty(etName.getText().toString())) {
				UiUtils.showCrouton(this, "请填写持卡人姓名");return;
			}
			if (TextUtils.isEmpty(etIDcardNo.getText().toString())) {
				UiUtils.showCrouton(this,"请填写持卡人身份证编号");return;
			}
			if (TextUtils.isEmpty(etBankCardNo.getText().toString())) {
				UiUtils.showCrouton(this,"请填写银行卡卡号");return;
			}
			if (TextUtils.isEmpty(etPhoneNum.getText().toString())) {
				UiUtils.showCrouton(this,"请填写与银行卡绑定的手机号");return;
			}
			if (TextUtils.isEmpty(bankName)) {
				UiUtils.showCrouton(this,"请填写银行卡类型");return;
			}
			// The card number is sent without the spaces inserted by the 4-digit grouping watcher.
			requestBindCard(etName.getText().toString(), etIDcardNo.getText().toString(),
					etBankCardNo.getText().toString().replace(" ", ""), etPhoneNum.getText().toString());
			break;
		case R.id.ov_chikaren_tips:
			UiUtils.showOneDialog(getActivity(),"持卡人说明",
					"1、为了资金安全，一个账号只能添加同一身份下的银行卡。\n\n2、如要更换持卡人，需解绑所有银行卡再重新添加。",
					null);
			break;
		case R.id.ov_chikaren_tips_1:
			UiUtils.showOneDialog(getActivity(),"银行卡预留手机号说明",
					"银行预留手机号是你在办理该银行卡时所填写的手机号。没有预留、手机号忘记或者已停用，请联系银行客服处理。",
					null);
			break;
		case R.id.tv_bank_name:
			// The chosen bank comes back through onEvent rather than an activity result.
			startActivity(new Intent(this, SearchBankActivity.class));
			break;
		}

	}

	/**
	 * @desc 添加EditText的文本变化监听事件
	 */
	private void addTextChangeLisener() {
		NumSpaceTextWatcher numcard = new NumSpaceTextWatcher(etBankCardNo, 4);
		etBankCardNo.addTextChangedListener(numcard);
	}

	/**
	 * Every String posted on the bus lands here, and anything other than FINISH_PAGE is taken as a
	 * bank name. A name containing the checked substring sets bankType to "1"; all others set it
	 * to "2".
	 */
	@Subscribe
	public void onEvent(String msg) {
		if (TextUtils.equals(msg, FINISH_PAGE)) {
			finish();
		} else {
			tvBankName.setText(msg);
			this.bankName = msg;
			if (msg.contains("平安")) {
				bankType = "1";
			} else {
				bankType = "2";
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops bank-name and finish events from reaching this destroyed screen.
		EventBus.getDefault().unregister(this);
	}

}

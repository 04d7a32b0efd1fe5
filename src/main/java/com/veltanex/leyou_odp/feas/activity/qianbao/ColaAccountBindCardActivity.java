/*
 * Collects bank card details to open the wallet account and combines them with company and
 * legal-person data that arrives as intent extras from an earlier step. initView may prefill the
 * five card fields from extras. The submit button checks each field for emptiness before
 * requestOpenAccountSubmit sends every value in one request. On success the result screen opens.
 * This screen closes only when a "finish" string arrives over EventBus, to which it is registered
 * from onCreate to onDestroy.
 */
package com.veltanex.leyou_odp.feas.activity.qianbao;

import android.content.Intent;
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

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

//绑定银行卡
public class ColaAccountBindCardActivity extends BaseHttpActivity
{

	private TextView tvNext;

	private EditText etUserName;
	private EditText etUserId;
	private EditText etCardNum;
	private EditText etCardBank;
	private EditText etMobile;

    /**
     * Optional intent extra keys that are used only to prefill the card form.
     */
    public static final String CARD_USER = "card_user";
	public static final String USER_ID = "user_id";
	public static final String CARD_NUMBER = "card_number";
	public static final String OPEN_BANK = "open_bank";
	public static final String CARD_MOBILE = "card_mobile";

	/**
	 * Extra keys for company and legal-person data from the previous step; these values are never
	 * shown here, only forwarded in the request.
	 */
	public static final String DUTY_PARAGRAPH = "duty_paragraph";//税号
	public static final String CUSTOMER_NAME = "cus_name";//客户名称
	public static final String LEGAL_NAME = "legal_name";//法人姓名
	public static final String LEGAL_ID = "legal_id";//法人身份证号
	public static final String MOBILE = "mobile";//法人手机号
	public static final String LICENSE_PATH = "license_path";//营业执照
	public static final String AGREEMENT_PATH = "agreement_path";//协议

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setActionBarTitle("开通可乐钱包");
		setContentView(R.layout.activity_account_bind_card);
        // Paired with the unregister in onDestroy, so onEvent can close this screen while it
        // exists.
        EventBus.getDefault().register(this);
		initView();

	}
	private void initView()
	{
		etUserName = (EditText) findViewById(R.id.et_user_name);
		etUserId = (EditText) findViewById(R.id.et_user_id);
		etCardNum = (EditText) findViewById(R.id.et_card_num);
		etCardBank = (EditText) findViewById(R.id.et_card_bank);
		etMobile = (EditText) findViewById(R.id.et_mobile);

		tvNext = (TextView) findViewById(R.id.tv_submit);


		// Each field is filled only when its extra is present and non-empty, so a missing key
		// leaves the field as the layout defines it.
		if (!TextUtils.isEmpty(getIntent().getStringExtra(CARD_USER)))
		{
			etUserName.setText(getIntent().getStringExtra(CARD_USER));
		}
		if (!TextUtils.isEmpty(getIntent().getStringExtra(USER_ID)))
		{
			etUserId.setText(getIntent().getStringExtra(USER_ID));
		}
		if (!TextUtils.isEmpty(getIntent().getStringExtra(CARD_NUMBER)))
		{
			etCardNum.setText(getIntent().getStringExtra(CARD_NUMBER));
		}

		if (!TextUtils.isEmpty(getIntent().getStringExtra(OPEN_BANK)))
		{
			etCardBank.setText(getIntent().getStringExtra(OPEN_BANK));
		}
		if (!TextUtils.isEmpty(getIntent().getStringExtra(CARD_MOBILE)))
		{
			etMobile.setText(getIntent().getStringExtra(CARD_MOBILE));
		}

		tvNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				//检查资料是否完整
				if(TextUtils.isEmpty(etUserName.getText().toString())){
					UiUtils.showCrouton(ColaAccountBindCardActivity.this,"请输入持卡人");
					return;
				}
				if(TextUtils.isEmpty(etUserId.getText().toString())){
					UiUtils.showCrouton(ColaAccountBindCardActivity.this,"请输入身份证号");
					return;
				}
				if(TextUtils.isEmpty(etCardNum.getText().toString())){
					UiUtils.showCrouton(ColaAccountBindCardActivity.this,"请输入银行卡号");
					return;
				}
				if(TextUtils.isEmpty(etCardBank.getText().toString())){
					UiUtils.showCrouton(ColaAccountBindCardActivity.this,"请输入开户行");
					return;
				}
				if(TextUtils.isEmpty(etMobile.getText().toString())){
					UiUtils.showCrouton(ColaAccountBindCardActivity.this,"请输入手机号");
					return;
				}
				// Reached only when all five card fields hold text.
				requestOpenAccountSubmit();//可乐钱包开户
			}
		});
	}

	/**
	 * Closes this screen when any sender posts the "finish" string.
	 */
	@Subscribe
	public void onEvent(String tag){
		if(TextUtils.equals(tag,"finish")){
			finish();
		}
	}

	// 可口可乐钱包开户
	private void requestOpenAccountSubmit()
	{
		setProgressShown(true);
		Map<String, String> params = new HashMap<>();
		// customerId comes from the stored user name setting, or "" when that setting is unset.
		params.put("customerId", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.USER_NAME, ""));//企业ID
		// getStringExtra returns null for any extra the starter did not supply, and HashMap stores
		// that null as the value.
		params.put("dutyParagraph", getIntent().getStringExtra(DUTY_PARAGRAPH));//税号
		params.put("customerName", getIntent().getStringExtra(CUSTOMER_NAME));//客户名称
		params.put("legalName", getIntent().getStringExtra(LEGAL_NAME));//法人姓名
		params.put("idNum", getIntent().getStringExtra(LEGAL_ID));//法人身份证号
		params.put("mobile", getIntent().getStringExtra(MOBILE));//法人手机号
		params.put("businessImage", getIntent().getStringExtra(LICENSE_PATH));//营业执照
		params.put("agreementImage", getIntent().getStringExtra(AGREEMENT_PATH));//协议


		// Card fields are read at submit time, after the checks above have confirmed that each is
		// non-empty.
		params.put("cardColder", etUserName.getText().toString());//持卡人姓名
		params.put("cardIdNum", etUserId.getText().toString());//持卡人身份证号
		params.put("cardNumber", etCardNum.getText().toString());//银行卡号
		params.put("openBank", etCardBank.getText().toString());//开户行
		params.put("cardMobile", etMobile.getText().toString());//手机号


		API.ApiColaOpenAccount api = RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiColaOpenAccount.class);
		// The callback hides progress on both success and failure so the screen does not stay
		// blocked.
		api.getCall(params).enqueue(new MyRetrfitCallback< BaseEntity>(getActivity()) {
			@Override
			public void onApiSuccess(BaseEntity response) {
				setProgressShown(false);
				//跳转到信息提交结果页面
				Intent intent = new Intent(ColaAccountBindCardActivity.this, OpenAccountResultActivity.class);
				UiUtils.startActivity(ColaAccountBindCardActivity.this, intent);
			}

			@Override
			public void onApiOrHttpFailure(String errMsg) {
				setProgressShown(false);
				UiUtils.showCrouton(ColaAccountBindCardActivity.this.getActivity(), errMsg);

			}
		});

	}


	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Unregistering stops later "finish" posts from reaching this destroyed screen.
		EventBus.getDefault().unregister(this);
	}
}

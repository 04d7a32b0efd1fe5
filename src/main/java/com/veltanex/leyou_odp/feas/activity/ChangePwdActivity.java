/*
 * Lets the user change their password: the old entry must equal the password stored under
 * USER_PSWD in PreferenceSettings, and the new and confirm entries are validated before oldPwd and
 * newPwd go out in an RSAUploadTask of type UPDATE_PWD. The reply arrives in onHttpSuccess. On
 * success "1" it overwrites the stored password with the new one and finishes after the crouton.
 * Two hint views switch the new and confirm fields between masked and plain text, with isShowPwd1
 * and isShowPwd2 holding the current state. changePwd sends the same map over Retrofit and handles
 * its own reply in the callback.
 */
package com.veltanex.leyou_odp.feas.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.network.Protocol;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.response.BaseEntity;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

import java.util.HashMap;
import java.util.Map;

public class ChangePwdActivity extends BaseHttpActivity implements View.OnClickListener
{
	/**
	 * False means the next tap on hintMm1 switches the new-password field to plain text; true
	 * means it switches back to masked.
	 */
	private boolean isShowPwd1;// 新密码的明文密文
	private boolean isShowPwd2;// 确认新密码的明文密文
	private boolean isHaveMm;//用戶是否有密碼
	private EditText oldPwdEdit;
	private EditText newPwdEdit;
	private EditText surePwdEdit;
	private TextView mtvSubmit;
	private TextView hintMm1;
	private TextView hintMm2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_pwd);
		setActionBarTitle(getString(R.string.change_pwd_text));
		initView();
	}
	/**
	 * The submit view and both hint views share this activity as listener, and onClick tells them
	 * apart by view id.
	 */
	private void initView()
	{
		oldPwdEdit = (EditText) findViewById(R.id.old_pwd_edit);
		newPwdEdit = (EditText) findViewById(R.id.new_pwd_edit);
		surePwdEdit= (EditText) findViewById(R.id.pwd_sure_edit);
		mtvSubmit = (TextView) findViewById(R.id.user_findpwd_submit);
		hintMm1 = (TextView) findViewById(R.id.find_pwd_hint_pwd1);
		hintMm1.setOnClickListener(this);
		hintMm2 = (TextView) findViewById(R.id.find_pwd_hint_pwd2);
		hintMm2.setOnClickListener(this);
		mtvSubmit.setOnClickListener(this);
	}
	
	/**
	 * 提交按钮，逻辑校验
	 */
	private void requestSubmit(){
		// Each check shows a crouton and returns, so only the first problem is reported; text is
		// trimmed first, so "   " counts as empty.
		if (TextUtils.isEmpty(oldPwdEdit.getText().toString().trim())) {
			UiUtils.showCrouton(getActivity(),getString(R.string.put_old_pwd));
			return ;
		}
		//---原密码是否正确
		String temOldMm  = PreferenceSettings.getSettingString(getActivity(),
				PreferenceSettings.SettingsField.USER_PSWD, null);
		// If no password was ever stored, temOldMm is null and TextUtils.equals returns false, so
		// any non-empty old entry is rejected here.
		if (!TextUtils.equals(temOldMm,oldPwdEdit.getText().toString().trim())){
			UiUtils.showCrouton(getActivity(), R.string.old_pwd_wrong_hint);
			return ;
		}
		if (TextUtils.isEmpty(newPwdEdit.getText().toString().trim())) {
			UiUtils.showCrouton(getActivity(),R.string.put_new_pwd_empty);
			return ;
		}
		if (TextUtils.isEmpty(surePwdEdit.getText().toString().trim())) {
			UiUtils.showCrouton(getActivity(),R.string.put_new_pwd_empty);
			return ;
		}
		// Both values are compared after trimming, so "abc123 " and "abc123" match.
		if (! TextUtils.equals(newPwdEdit.getText().toString().trim(),surePwdEdit.getText().toString().trim())) {
			UiUtils.showCrouton(getActivity(),getString(R.string.user_findpwd_pwd_error));
			return ;
		}
		//-----这里校验新密码和原密码不能一致
		String tMm  = PreferenceSettings.getSettingString(getActivity(),
				PreferenceSettings.SettingsField.USER_PSWD, null);
		// The old entry already matched the stored value, so this rejects a new password equal to
		// the old one, e.g. old "abc123" and new "abc123".
		if (TextUtils.equals(tMm,newPwdEdit.getText().toString().trim())){
			UiUtils.showCrouton(getActivity(),R.string.pwd_no_same);
			return ;
		}
		
		// The allowed trimmed length is 6 to 12 inclusive: 5 characters fail here and 13 fail at
		// the next check.
		if (newPwdEdit.getText().toString().trim().length() < 6) {
			UiUtils.showCrouton(getActivity(),getString(R.string.user_findpwd_pwd_error1));
			return;
		}
		if (newPwdEdit.getText().toString().trim().length() > 12) {
			UiUtils.showCrouton(getActivity(),getString(R.string.user_findpwd_pwd_error2));
			return;
		}
		
		// 发送请求网络
		Map<String, String> params = new HashMap<String, String>();
		params.put("oldPwd", oldPwdEdit.getText().toString().trim());
		params.put("newPwd", newPwdEdit.getText().toString().trim());
		// The progress indicator is shown just before execute, and the reply is handled in
		// onHttpSuccess under UPDATE_PWD.
		RSAUploadTask task = new RSAUploadTask(Protocol.ProtocolType.UPDATE_PWD, params,BaseEntity.class);
		setProgressShown(true);
		task.execute();
	}
	
	/**
	 * 修改密码的request网络请求
	 */
	private void changePwd()
	{
		// onApiSuccess stores the new field text as USER_PSWD before passing response.success to
		// updateAndLogin, and then finishes after the crouton.
		setProgressShown(true);
		Map<String, String> params = new HashMap<String, String>();
		params.put("oldPwd", oldPwdEdit.getText().toString().trim());
		params.put("newPwd", newPwdEdit.getText().toString().trim());
		
		RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiChangePwdNew.class).getCall(params)
				.enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()){
			
			@Override
			public void onApiSuccess(BaseEntity response){
				setProgressShown(false);
				//-----修改密碼在userpswd中
				PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField.USER_PSWD,
						newPwdEdit.getText().toString().trim());
				UiUtils.updateAndLogin(response.success, response.message, getActivity());
				finishAfterCrouton();
			}
			@Override
			public void onApiOrHttpFailure(String onFailure){
				UiUtils.showCrouton(getActivity(), onFailure);
				setProgressShown(false);
			}
		});
	}
	
	@Override
	protected void onHttpSuccess(Protocol.ProtocolType protocolType, Object data)
	{
		super.onHttpSuccess(protocolType, data);
		// Only UPDATE_PWD replies are handled here; any other type gets just the base-class
		// handling.
		if (protocolType.equals(Protocol.ProtocolType.UPDATE_PWD))
		{
			BaseEntity response = (BaseEntity) data;
			// Only "1" counts as success. Any other value goes to updateAndLogin, leaves the
			// stored password unchanged and keeps the screen open.
			if (TextUtils.equals(response.success,"1")) {
				//-----修改密碼在userpswd中
				PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField.USER_PSWD,
						newPwdEdit.getText().toString().trim());
				UiUtils.updateAndLogin(response.success, response.message, getActivity());
				finishAfterCrouton();
				return ;
			}
			UiUtils.updateAndLogin(response.success, response.message, getActivity());
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			// 设置密码的图片事件--------------
			case R.id.find_pwd_hint_pwd1:
				// 当明文的标识为false，则切换为明文显示，且图片样式设置为明文图标
				if (isShowPwd1 == false)
				{
					isShowPwd1 = true;
					hintMm1.setBackgroundResource(R.mipmap.hint_no_pwd);
					newPwdEdit.setTransformationMethod(HideReturnsTransformationMethod
							.getInstance());// 显示为明文
					// 将光标置于最后
					newPwdEdit.setSelection(newPwdEdit.getText().toString().length());

				}
				else
				{
					isShowPwd1 = false;
					hintMm1.setBackgroundResource(R.mipmap.hint_pwd);
					newPwdEdit.setTransformationMethod(PasswordTransformationMethod
							.getInstance());// 显示为密码文
					// 将光标置于最后
					newPwdEdit.setSelection(newPwdEdit.getText().toString().length());
				}
				break;
			// Works like the first case but acts on the confirm field, using isShowPwd2 and
			// hintMm2.
			case R.id.find_pwd_hint_pwd2:
				//---确认新密码---------------------
				// 当明文的标识为false，则切换为明文显示，且图片样式设置为明文图标
				if (isShowPwd2 == false)
				{
					isShowPwd2 = true;
					hintMm2.setBackgroundResource(R.mipmap.hint_no_pwd);
					surePwdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());// 显示为明文
					// 将光标置于最后
					surePwdEdit.setSelection(surePwdEdit.getText().toString().length());
				}
				else
				{
					isShowPwd2 = false;
					hintMm2.setBackgroundResource(R.mipmap.hint_pwd);
					surePwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());// 显示为密码文
					// 将光标置于最后
					surePwdEdit.setSelection(surePwdEdit.getText().toString().length());
				}
				break;
			// 提交按钮--------------
			case R.id.user_findpwd_submit:
				// All validation happens in requestSubmit, and nothing is sent unless every check
				// passes.
				requestSubmit();
				break;
		}
		
	}
}

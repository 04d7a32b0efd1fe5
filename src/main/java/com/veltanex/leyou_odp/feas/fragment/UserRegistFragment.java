/*
 * Runs the first registration page: an account field, phone field, SMS code field and two password
 * fields drive the enabled state of the "get code" and "next" buttons through six boolean flags
 * that the text watchers update. Tapping "get code" checks the phone and sends an SMS request over
 * Retrofit. Tapping "next" checks the passwords and registers. A successful registration at once
 * calls the password login, using a nonce fetched on every resume. A good login posts EVENT_EXIT
 * on EventBus, writes the session into PreferenceSettings and opens the main screen. The flag set
 * by that event decides in onDestroy whether the saved server URL and code are kept or removed.
 */
package com.veltanex.leyou_odp.feas.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.jpush.android.api.JPushInterface;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.SpuuPriApplication;
import com.veltanex.leyou_odp.feas.activity.AdActivity;
import com.veltanex.leyou_odp.feas.activity.CnyActivity;
import com.veltanex.leyou_odp.feas.activity.GeneralSubActivity;
import com.veltanex.leyou_odp.feas.activity.MainActivity;
import com.veltanex.leyou_odp.feas.activity.TabUserMainActivity;
import com.veltanex.leyou_odp.feas.network.Protocol;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.ExceptionEngine;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.response.BaseEntity;
import com.veltanex.leyou_odp.feas.response.LoginEntity;
import com.veltanex.leyou_odp.feas.response.RegisterNextEntity;
import com.veltanex.leyou_odp.feas.tools.BizUtil;
import com.veltanex.leyou_odp.feas.tools.CountDownTimerUtils;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Response;

/**
 * @ClassName: UserRegistFragment.java
 * @Description: 注册第一页
 */
public class UserRegistFragment extends BaseHttpFragment implements View.OnClickListener {
	/**
	 * Root view inflated in onCreateView; initView looks up every widget through it, so it must be
	 * set before onViewCreated runs.
	 */
	private View view;
	private EditText etKhbh;
	private EditText etPhone, etPhoneCode, etMm1, etMm2;
	private TextView tvPhoneCode, mtvSubmit;
	private TextView hintMm1, hintMm2;
	/**
	 * isShowPwd1/2 track whether each password field is shown as plain text. The isHave* flags
	 * record whether the account, phone, code and password fields hold non-blank text (for
	 * isHaveMm, both password fields).
	 */
	private boolean isShowPwd1, isShowPwd2, isHaveKhbh,isHavePhone,isHavePhoneCode, isHaveMm;
	private InputMethodManager imm;//设置软键盘
	/**
	 * Posted after a successful login and handled by onEvent in every registered subscriber,
	 * including this fragment itself.
	 */
	public static final String EVENT_EXIT = "event_exti";

	public UserRegistFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_user_regist, null);
		// 注册event Bus
		EventBus.getDefault().register(this);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Wires listeners only after the view exists, because initView reads widgets from the view
		// field set in onCreateView.
		initView();

	}

	@Override
	public void onResume() {
		super.onResume();
		//请求服务器
		BizUtil.getNonce(getActivity(), new BizUtil.BizCallback() {
			@Override
			public void onSuccess(String nounce) {
				mNounce = nounce;
			}

			@Override
			public void onFail(String error) {
				UiUtils.showCrouton(getActivity(), error);
			}
		});
	}

	/**
	 * Both buttons start disabled. Each watcher refreshes its flag on every edit and then asks the
	 * setters to re-evaluate, so button state always follows the latest contents of all fields.
	 */
	private void initView() {
		// 获取软键盘管理
		imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		etKhbh = (EditText) view.findViewById(R.id.fragment_user_register_khbh);
		etMm1 = (EditText) view.findViewById(R.id.find_pwd_pwd1);
		etMm2 = (EditText) view.findViewById(R.id.find_pwd_pwd2);
		hintMm1 = (TextView) view.findViewById(R.id.find_pwd_hint_pwd1);
		hintMm1.setOnClickListener(this);
		hintMm2 = (TextView) view.findViewById(R.id.find_pwd_hint_pwd2);
		hintMm2.setOnClickListener(this);

		etKhbh.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Trimmed text is tested, so a field of only spaces counts as empty. Example: "  "
				// sets isHaveKhbh false and greys both buttons.
				if (!TextUtils.isEmpty(s.toString().trim())) {
					isHaveKhbh = true;
					setCodeBtnClick();
					setBtnClick();
				} else {
					isHaveKhbh = false;
					setCodeBtnEnClick();
					setBtnEnClick();
				}
			}
		});

		etPhone = (EditText) view.findViewById(R.id.fragment_user_register_tel);
		etPhone.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (!TextUtils.isEmpty(s.toString().trim())) {
					isHavePhone = true;
					setCodeBtnClick();
					setBtnClick();
				} else {
					isHavePhone = false;
					setCodeBtnEnClick();
					setBtnEnClick();
				}
			}
		});

		etPhoneCode = (EditText) view.findViewById(R.id.fragment_user_register_tel_code);
		etPhoneCode.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The code field affects only the submit button; the get-code button depends on
				// account and phone alone.
				if (!TextUtils.isEmpty(s.toString().trim())) {
					isHavePhoneCode = true;
					setBtnClick();
				} else {
					isHavePhoneCode = false;
					setBtnEnClick();
				}
			}
		});

		tvPhoneCode = (TextView) view.findViewById(R.id.fragment_user_register_get_code);
		tvPhoneCode.setEnabled(false);
		tvPhoneCode.setOnClickListener(this);

		mtvSubmit = (TextView) view.findViewById(R.id.fragment_user_register_next);
		mtvSubmit.setEnabled(false);
		mtvSubmit.setOnClickListener(this);

		etMm1.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Requires both password fields to be non-blank, so typing into one while the
				// other is empty leaves isHaveMm false. The mirror watcher on etMm2 applies the
				// same test from the other side.
				if (!TextUtils.isEmpty(s.toString().trim()) && !TextUtils.isEmpty(etMm2.getText().toString().trim())) {
					isHaveMm = true;
					setBtnClick();
				} else {
					isHaveMm = false;
					setBtnEnClick();
				}
			}
		});
		etMm2.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (!TextUtils.isEmpty(s.toString().trim()) && !TextUtils.isEmpty(etMm1.getText().toString().trim())) {
					isHaveMm = true;
					setBtnClick();
				} else {
					isHaveMm = false;
					setBtnEnClick();
				}
			}
		});
	}

	/**
	 * Greys the get-code button when either the account or the phone flag is false.
	 */
	private void setCodeBtnEnClick() {

		if (!isHaveKhbh || !isHavePhone) {
			// 验证码按钮置灰
			if (tvPhoneCode.getText().toString().trim().length() < 6) {
				tvPhoneCode.setBackgroundResource(R.color.common_white);
				tvPhoneCode.setEnabled(false);
				tvPhoneCode.setTextColor(ContextCompat.getColor(getActivity(), R.color.et_hint_color));
			}
		}
	}

	/**
	 * Unlike the enabling setter, this one has no guard: any single field going blank disables
	 * submit at once.
	 */
	private void setBtnEnClick() {
		// 登陆按钮置灰
		mtvSubmit.setBackgroundResource(R.drawable.submit_btn_grey);
		mtvSubmit.setEnabled(false);
		mtvSubmit.setTextColor(ContextCompat.getColor(getActivity(), R.color.btn_grey_tv_color));
	}

	/**
	 * Enables the get-code button only when both the account and phone flags are true; otherwise
	 * it changes nothing.
	 */
	private void setCodeBtnClick() {
		if (isHaveKhbh && isHavePhone) {
			tvPhoneCode.setBackgroundResource(R.drawable.submit_btn);
			tvPhoneCode.setEnabled(true);
			tvPhoneCode.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_white));
		}
	}

	/**
	 * All four flags must be true. Example: account, phone and code filled but only one password
	 * typed keeps isHaveMm false, so the button stays grey.
	 */
	private void setBtnClick() {
		if (isHaveKhbh && isHavePhone && isHavePhoneCode && isHaveMm ) {
			// 登陆按钮置黄
			mtvSubmit.setBackgroundResource(R.drawable.submit_btn);
			mtvSubmit.setEnabled(true);
			mtvSubmit.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_white));
		}
	}

	/**
	 * 验证码获取请求
	 */
	private void requestGetCode() {
		// Returns quietly when the fragment is detached, because the later getString and callbacks
		// need a live Activity.
		if (getActivity() == null || !isAdded()) {
			return;
		}
		// The phone format check runs before any network work; on failure only a crouton is shown
		// and the progress indicator is never turned on.
		if (!UiUtils.isPhone(etPhone.getText().toString().trim())) {
			UiUtils.showCrouton(getActivity(), getString(R.string.user_findpwd_tel_error));
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("phone", etPhone.getText().toString().trim());
		setProgressShown(true);
		// Only the trimmed phone number is sent under the key "phone". Both callbacks turn the
		// progress indicator off first, whichever path is taken.
		RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiCapchaGetForReg.class).getCall(params).enqueue(new retrofit2.Callback
				<BaseEntity>() {

			@Override
			public void onResponse(Call<BaseEntity> call, Response<BaseEntity> response) {
				setProgressShown(false);
				BaseEntity result = response.body();
				// A response with no parsed body shows the HTTP status message instead of a server
				// message.
				if (result == null) {
					UiUtils.showCrouton(getActivity(), response.message());
					return;
				}
				// Server success is code "0". Any other code goes through UiUtils.updateAndLogin
				// with the success field and message.
				if (TextUtils.equals(result.code, "0")) {
					UiUtils.showCrouton(getActivity(), result.message);
					// Locking the account and phone fields after the SMS is sent keeps the number
					// that received the code unchanged for the submit request.
					etKhbh.setEnabled(false);
					etPhone.setEnabled(false);
					recLen = 60;
					handler.postDelayed(runnable, 1000);// 打开定时器，执行操作
					// Starts a 60,000 ms countdown with 1,000 ms ticks on the code button,
					// alongside the recLen countdown started just above.
					new CountDownTimerUtils(tvPhoneCode, 1 * 60 * 1000L, 1000).start();

				} else {
					if (getActivity() != null) {
						UiUtils.updateAndLogin(result.success, result.message, getActivity());
					}
				}

			}

			@Override
			public void onFailure(Call<BaseEntity> call, Throwable t) {
				setProgressShown(false);
				String message = ExceptionEngine.handleException(getActivity(), t).message;
				UiUtils.showCrouton(getActivity(), message);
			}
		});

	}


	/**
	 * Seconds left in the resend window; requestGetCode and onHttpSuccess reset it to 60 before
	 * posting the runnable.
	 */
	private int recLen = 60;
	Handler handler = new Handler();
	/**
	 * Runs once a second on the main-thread Handler: while recLen is above zero it decrements and
	 * reposts itself, so 60 ticks take about 60 seconds; on the tick that finds 0 it sets IsSure
	 * instead of reposting.
	 */
	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			if (recLen > 0) {
				recLen--;
				handler.postDelayed(this, 1000);
			} else {
				IsSure = true;
			}
		}
	};
	private boolean IsSure;

	/**
	 * 提交按钮点击事件
	 */
	private void requestSubmit() {
		if (getActivity() == null || !isAdded()) {
			return;
		}
		// The two entries are compared after trimming, so "abc123" and "abc123 " count as equal.
		if (!TextUtils.equals(etMm1.getText().toString().trim(), etMm2.getText().toString().trim())) {
			UiUtils.showCrouton(getActivity(), getString(R.string.user_findpwd_pwd_error));
			return;
		}
		// The length rule is 6 to 15 trimmed characters. Example: "abc12" (5) fails the first
		// check and a 16-character entry fails the upper one; every check stops before any request
		// is built.
		if (etMm1.getText().toString().trim().length() < 6) {
			UiUtils.showCrouton(getActivity(), getString(R.string.user_findpwd_pwd_error1));
			return;
		}
		if (etMm1.getText().toString().trim().length() > 15) {
			UiUtils.showCrouton(getActivity(), getString(R.string.user_findpwd_pwd_error2));
			return;
		}
		if (etMm2.getText().toString().trim().length() < 6) {
			UiUtils.showCrouton(getActivity(), getString(R.string.user_findpwd_pwd_error1));
			return;
		}
		if (etMm2.getText().toString().trim().length() > 15) {
			UiUtils.showCrouton(getActivity(), getString(R.string.user_findpwd_pwd_error2));
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("mobile", etPhone.getText().toString().trim());
		params.put("yzCode", etPhoneCode.getText().toString().trim());
		// The password and userName values are sent untrimmed, while mobile and yzCode are
		// trimmed; an entry with outer spaces passes the trimmed checks but is sent with its
		// spaces.
		params.put("password", etMm2.getText().toString());
		params.put("userName", etKhbh.getText().toString());
		setProgressShown(true);
		RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiRegPhoneTest.class).getCall(params).enqueue(new
				retrofit2.Callback<BaseEntity>() {

					@Override
					public void onResponse(Call<BaseEntity> call, Response<BaseEntity> response) {
						setProgressShown(false);
						BaseEntity result = response.body();
						if (result == null) {
							UiUtils.showCrouton(getActivity(), response.message());
							return;
						}
						if (TextUtils.equals(result.code, "0")) {
							UiUtils.showCrouton(getActivity(), result.message);
							UiUtils.showCrouton(getActivity(), "正在自动登录...");
							// Registration success leads straight into the login request, which
							// reuses the account text, the etMm2 text and the stored nonce.
							requestLogin();
						} else {
							if (getActivity() != null) {
								UiUtils.updateAndLogin(result.success, result.message, getActivity());
							}
						}

					}

					@Override
					public void onFailure(Call<BaseEntity> call, Throwable t) {
						setProgressShown(false);
						String message = ExceptionEngine.handleException(getActivity(), t).message;
						UiUtils.showCrouton(getActivity(), message);
					}
				});

	}

	/**
	 * Nonce written by the onResume callback and read only by requestLogin.
	 */
	private String mNounce;

	/**
	 * 登陆
	 */
	public void requestLogin() {
		// Returns quietly when detached, since the request needs getActivity for the Retrofit
		// instance and the callback.
		if (!isAdded() || getActivity() == null) {
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("account", etKhbh.getText().toString());
		params.put("nonce", mNounce);
		// 用新密码
		params.put("password", etMm2.getText().toString());
		setProgressShown(true);
		// MyRetrfitCallback splits results into onApiSuccess and onApiOrHttpFailure; both turn the
		// progress indicator off before going on.
		RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiUserLoginPwd.class).getCall(params).enqueue(new MyRetrfitCallback<LoginEntity>(getActivity()) {
			@Override
			public void onApiSuccess(LoginEntity result) {
				setProgressShown(false);
				doLoginLogic(result);
			}

			@Override
			public void onApiOrHttpFailure(String compliedMessage) {
				setProgressShown(false);
				UiUtils.showCrouton(getActivity(), compliedMessage);
			}
		});
	}

	/**
	 * Handles the login reply from requestLogin. Code "0" with a new-version URL only shows the
	 * upgrade dialog and leaves the session unsaved. Code "0" without one saves the session and
	 * navigates. Any other code re-enables submit and defers to updateAndLogin.
	 */
	private void doLoginLogic(final LoginEntity entity) {
		if (TextUtils.equals(entity.code, "0")) {
			// 版本升级逻辑
			if (!TextUtils.isEmpty(entity.data.newVerUrl)) {
				UiUtils.showDialogUpVersion(getActivity(), new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						UiUtils.downloadApk(entity.data.newVerUrl, getActivity());
					}
				});
			} else {
				// EventBus delivers to subscribers on the posting thread by default, so onEvent
				// runs here before the next line: isRegisterAndLoginDestory becomes true and the
				// Activity's finish is requested. As a result onDestroy keeps the URL and CODE
				// written just after.
				EventBus.getDefault().post(EVENT_EXIT);
				PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField.URL, entity
						.data.serverIP);
				PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField.CODE, entity
						.data.serverCode);

				// CODE was written two statements above, so the alias uses the server's
				// serverCode. Example: serverCode "A1" and userName "u9" give "A1_android_odp_u9".
				String jpushAlias = PreferenceSettings.getSettingString(getActivity(), PreferenceSettings
						.SettingsField.CODE, "") + "_android_odp_" + entity.data.userName;
				JPushInterface.resumePush(SpuuPriApplication.getApplication());
				JPushInterface.setAliasAndTags(getActivity(), jpushAlias, null, null);
				PreferenceSettings.setSettingBoolean(getActivity(), PreferenceSettings.SettingsField
						.IS_FASTER_LOGIN, false);
				PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField
						.USER_NAME, entity.data.userName);
				PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField
						.USER_PSWD, etMm2.getText().toString());

				PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField
						.USER_ID, entity.data.id);
				PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField
						.PLT_USER_ID, entity.data.platuserId);
				PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField
						.IS_SIGN, entity.data.isSign);
				PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField
						.TOKEN, entity.data.token);
				PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField
						.FILE_URL, entity.data.fileUrl);
				PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField
						.ABOUT, entity.data.about);
				PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField
						.LOGIN_NAME, entity.data.name);
				PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField
						.MOBILE, entity.data.mobile);
				PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField
						.LINKMAN, entity.data.linkMan);
				PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField
						.APP_ROLE, entity.data.appRole);
				PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField
						.SJHS_ORDER, entity.data.sjhsType);
				PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField
						.PTDD, entity.data.platformOrder);
				PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField
						.BAP_CHA_CODE,entity.data.bapchaCode);
				PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField
						.TO_ECC_URL,entity.data.toEccOrdUrl);
				PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField
						.ZZ_STORE_DELIV,entity.data.zzStoreDeliv);
				//跳转到首页
				Intent i_account = new Intent(getActivity(), MainActivity.class);
				Bundle bundle = new Bundle();
				// The "finish_order" extra is passed on only when the incoming Intent carries
				// exactly "10".
				if (TextUtils.equals("10",getActivity().getIntent().getStringExtra("finish_order"))) {
					bundle.putString("finish_order",getActivity().getIntent().getStringExtra("finish_order"));
				}
				bundle.putString("token", entity.data.token);
				bundle.putString("name", entity.data.name);
				bundle.putString("headPic", entity.data.headPic);
				bundle.putString("fileUrl", entity.data.fileUrl);
				bundle.putString("oneMsg", entity.data.oneMsg);
				bundle.putSerializable("user_key", (ArrayList) entity.data.menuList);
				i_account.putExtras(bundle);
				i_account.putExtra("intent_page", "");// intent_page设置为空
				new ArrayList<>();
				// 优惠劵数据
				bundle.putParcelableArrayList("COUPONKEY", (ArrayList) entity.data.giftList);
				// 春节活动如果为空，则不跳转
				if (!TextUtils.isEmpty(entity.data.gameActivitiesUrl)) {
					i_account.putExtra(CnyActivity.IS_OPENPAGE1, true);
					PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField
							.CNY_URL, entity.data.gameActivitiesUrl);
				} else {
					i_account.putExtra(CnyActivity.IS_OPENPAGE1, false);
				}
				// putExtras copies the bundle's current contents into the Intent, so this second
				// call is what adds COUPONKEY, put after the first copy.
				i_account.putExtras(bundle);
				// 开启广告页面
				if (entity.data.openPageContent != null) {
					i_account.putExtra(AdActivity.IS_OPENPAGE2, entity.data.isOpenPage);
					i_account.putExtra(AdActivity.PIC_URL, entity.data.openPageContent.openPic);
					i_account.putExtra(AdActivity.OPEN_CONTENT, entity.data.openPageContent.openContent);
					i_account.putExtra(AdActivity.BTN_STR, entity.data.openPageContent.openButton);
				}
				UiUtils.startActivity(getActivity(), i_account);
				// The "SjhsTabOrderFragmentfin" event goes out after the main screen is started.
				// This fragment's own onEvent ignores it, because it matches only EVENT_EXIT.
				if (TextUtils.equals("10",getActivity().getIntent().getStringExtra("finish_order"))) {
					EventBus.getDefault().post("SjhsTabOrderFragmentfin");
				}
				getActivity().finish();
			}
		} else {
			// A failed login leaves the submit button enabled so the user can try again without
			// editing any field.
			mtvSubmit.setEnabled(true);
			UiUtils.updateAndLogin(entity.success, entity.message, getActivity());
		}
	}

	private boolean isRegisterAndLoginDestory;

	/**
	 * Left empty; all requests here start from user taps or from onResume, not from the base
	 * class.
	 */
	@Override
	protected void getDataFromServer() {

	}

	@Override
	protected void onHttpSuccess(Protocol.ProtocolType type, Object result) {
		super.onHttpSuccess(type, result);
		if (getActivity() == null || !isAdded()) {
			return;
		}
		// USER_ENROLL and GET_YZ_CODE mirror the Retrofit submit and get-code handlers: auto-login
		// after enrolment, and field locking plus both countdowns after a code is sent.
		if (type.equals(Protocol.ProtocolType.USER_ENROLL)) {
			BaseEntity myResut = (BaseEntity) result;
			if (TextUtils.equals(myResut.success, "1")) {
				UiUtils.showCrouton(getActivity(), myResut.message);
				UiUtils.showCrouton(getActivity(), "正在自动登录...");
				requestLogin();
			} else {
				if (getActivity() != null) {
					UiUtils.updateAndLogin(myResut.success, myResut.message, getActivity());
				}
			}
		} else if (type.equals(Protocol.ProtocolType.GET_YZ_CODE)) {
			BaseEntity myResut = (BaseEntity) result;
			if (TextUtils.equals(myResut.success, "1")) {
				UiUtils.showCrouton(getActivity(), myResut.message);
				etKhbh.setEnabled(false);
				etPhone.setEnabled(false);
				recLen = 60;
				handler.postDelayed(runnable, 1000);// 打开定时器，执行操作
				new CountDownTimerUtils(tvPhoneCode, 1 * 60 * 1000L, 1000).start();

			} else {
				if (getActivity() != null) {
					UiUtils.updateAndLogin(myResut.success, myResut.message, getActivity());
				}
			}
		} else if (type.equals(Protocol.ProtocolType.GETCSR)) {
			RegisterNextEntity myResut = (RegisterNextEntity) result;
			if (TextUtils.equals(myResut.success, "1")) {
				UiUtils.showCrouton(getActivity(), myResut.message);
				Intent i_withdraw = new Intent(getActivity(), GeneralSubActivity
						.class);
				i_withdraw.putExtra("key_title", getString(R.string.btn_register_next_title));
				i_withdraw.putExtra("key_class", UserSettingPwdFragment.class.getName());
				i_withdraw.putExtra("customerId", myResut.result.customerId);
				i_withdraw.putExtra("yzCode", etPhoneCode.getText().toString().trim());
				i_withdraw.putExtra("customerName", myResut.result.customerName);
				i_withdraw.putExtra("linkMan", myResut.result.linkMan);
				i_withdraw.putExtra("mobile", myResut.result.mobile);
				i_withdraw.putExtra("address", myResut.result.address);
				i_withdraw.putExtra("protocol", myResut.result.protocol);
				UiUtils.startActivity(getActivity(), i_withdraw);
			} else {
				if (getActivity() != null) {
					UiUtils.updateAndLogin(myResut.success, myResut.message, getActivity());
				}
			}
		}

		// Checked separately from the chain above, though a type that matched the chain cannot
		// also equal USER_LOGIN.
		if (type.equals(Protocol.ProtocolType.USER_LOGIN)) {
			LoginEntity entity = (LoginEntity) result;
			if (TextUtils.equals(entity.success, "1")) {
				// 版本升级逻辑
				if (!TextUtils.isEmpty(entity.data.newVerUrl)) {
					UiUtils.showDialogUpVersion(getActivity(), new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// 下载新版本
							UiUtils.downloadApk(entity.data.newVerUrl, getActivity());
						}
					});
				} else {
					EventBus.getDefault().post(EVENT_EXIT);

					// This branch never writes URL or CODE, so the alias uses whatever CODE was
					// saved earlier, or "" when none was. Example: userName "u9" with no saved
					// code gives "_android_odp_u9".
					String jpushAlias = PreferenceSettings.getSettingString(getActivity(), PreferenceSettings
							.SettingsField.CODE, "") + "_android_odp_" + entity.data.userName;
					JPushInterface.resumePush(SpuuPriApplication.getApplication());
					JPushInterface.setAliasAndTags(getActivity(), jpushAlias, null, null);
					PreferenceSettings.setSettingBoolean(getActivity(), PreferenceSettings.SettingsField
							.IS_FASTER_LOGIN, false);
					PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField
							.USER_NAME, entity.data.userName);
					PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField
							.USER_PSWD, etMm2.getText().toString());

					PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField
							.USER_ID, entity.data.id);
					PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField
							.TOKEN, entity.data.token);
					PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField
							.FILE_URL, entity.data.fileUrl);
					PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField
							.ABOUT, entity.data.about);
					PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField
							.LOGIN_NAME, entity.data.name);
					PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField
							.MOBILE, entity.data.mobile);
					PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField
							.LINKMAN, entity.data.linkMan);
					PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField
							.APP_ROLE, entity.data.appRole);
					PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField
							.SJHS_ORDER, entity.data.sjhsType);
					PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField
							.PTDD, entity.data.platformOrder);
					PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField
							.BAP_CHA_CODE,entity.data.bapchaCode);
					PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField
							.TO_ECC_URL,entity.data.toEccOrdUrl);
					PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField
							.ZZ_STORE_DELIV,entity.data.zzStoreDeliv);
					//跳转到首页
					Intent i_account = new Intent(getActivity(), TabUserMainActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("token", entity.data.token);
					bundle.putString("name", entity.data.name);
					bundle.putString("headPic", entity.data.headPic);
					bundle.putString("fileUrl", entity.data.fileUrl);
					bundle.putString("oneMsg", entity.data.oneMsg);
					bundle.putSerializable("user_key", (ArrayList) entity.data.menuList);
					bundle.putParcelableArrayList("COUPONKEY", (ArrayList) entity.data.giftList);
					i_account.putExtras(bundle);
					i_account.putExtra("intent_page", "");// intent_page设置为空

					// 春节活动如果为空，则不跳转
					if (!TextUtils.isEmpty(entity.data.gameActivitiesUrl)) {
						i_account.putExtra(CnyActivity.IS_OPENPAGE1, true);
						PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField
								.CNY_URL, entity.data.gameActivitiesUrl);
					} else {
						i_account.putExtra(CnyActivity.IS_OPENPAGE1, false);
					}
					// 开启广告页面
					if (entity.data.openPageContent != null) {
						i_account.putExtra(AdActivity.IS_OPENPAGE2, entity.data.isOpenPage);
						i_account.putExtra(AdActivity.PIC_URL, entity.data.openPageContent.openPic);
						i_account.putExtra(AdActivity.OPEN_CONTENT, entity.data.openPageContent.openContent);
						i_account.putExtra(AdActivity.BTN_STR, entity.data.openPageContent.openButton);
					}
					UiUtils.startActivity(getActivity(), i_account);
					getActivity().finish();
				}
			} else {
				// Same failure handling as doLoginLogic: submit is re-enabled and updateAndLogin
				// receives the success field and message.
				mtvSubmit.setEnabled(true);
				UiUtils.updateAndLogin(entity.success, entity.message, getActivity());
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.find_pwd_hint_pwd1:
				if (isShowPwd1) {
					isShowPwd1 = false;
					hintMm1.setBackgroundResource(R.mipmap.hint_pwd);
					etMm1.setTransformationMethod(PasswordTransformationMethod
							.getInstance());
					// Changing the transformation method can move the caret, so it is put back at
					// the end of the text after each toggle.
					etMm1.setSelection(etMm1.getText().toString().length());
				} else {
					isShowPwd1 = true;
					hintMm1.setBackgroundResource(R.mipmap.hint_no_pwd);
					etMm1.setTransformationMethod(HideReturnsTransformationMethod
							.getInstance());
					etMm1.setSelection(etMm1.getText().toString().length());
				}
				break;
			case R.id.find_pwd_hint_pwd2:
				if (isShowPwd2) {
					isShowPwd2 = false;
					hintMm2.setBackgroundResource(R.mipmap.hint_pwd);
					etMm2.setTransformationMethod(PasswordTransformationMethod
							.getInstance());
					etMm2.setSelection(etMm2.getText().toString().length());
				} else {
					isShowPwd2 = true;
					hintMm2.setBackgroundResource(R.mipmap.hint_no_pwd);
					etMm2.setTransformationMethod(HideReturnsTransformationMethod
							.getInstance());
					etMm2.setSelection(etMm2.getText().toString().length());
				}
				break;
			// The get-code button is enabled only by setCodeBtnClick, so this branch runs only
			// after the account and phone fields have been non-blank.
			case R.id.fragment_user_register_get_code:
				requestGetCode();
				break;
			case R.id.fragment_user_register_next:
				//隐藏键盘
				imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
				requestSubmit();
				break;
		}
	}

	@Subscribe
	public void onEvent(String action) {
		if (action.equals(EVENT_EXIT)) {
			// Marks the exit as coming from a successful login, so onDestroy will keep the saved
			// URL and CODE.
			isRegisterAndLoginDestory = true;
			getActivity().finish();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		// Unless EVENT_EXIT was received, the server URL and CODE are removed when this fragment
		// is destroyed. Leaving registration without logging in therefore clears those two
		// settings, while a successful login keeps them.
		if (!isRegisterAndLoginDestory) {
			PreferenceSettings.remove(getActivity(), PreferenceSettings.SettingsField.URL);
			PreferenceSettings.remove(getActivity(), PreferenceSettings.SettingsField.CODE);
		}
	}
}

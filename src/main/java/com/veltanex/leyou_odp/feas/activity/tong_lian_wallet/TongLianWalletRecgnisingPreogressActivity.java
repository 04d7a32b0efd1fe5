/*
 * Shows the enterprise wallet account-opening status passed in through the KEY_PROGRESS extra and
 * lets the user refresh it. onCreate turns the extra into a status text. requestFinalStatus
 * queries the open-status API for the current customer, stores the returned bizUserId and
 * isPrivate in preferences, and opens the screen for the returned step node. Node "0" chains into
 * requestAccountOpen, which creates the account and then opens phone binding with the new
 * bizUserId. Each request shows the progress indicator and hides it again on success or failure.
 */
package com.veltanex.leyou_odp.feas.activity.tong_lian_wallet;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.network.retrofit.response.TongLianCompanyAccountCreateRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.TongLianCompanyAccountOpenStatusRespEntity;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.veltanex.leyou_odp.feas.youda_module.AppContext;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述： 通联钱包企业端开户认证中页面
 */
public class TongLianWalletRecgnisingPreogressActivity extends BaseHttpActivity {

	private TextView tvStatus;

	/**
	 * Intent extra key whose value is compared against the three VALUE_PROGRESS_ constants below;
	 * any other value, including a missing extra, gets the error text in onCreate.
	 */
	public static final String KEY_PROGRESS = "TongLianWalletRecgnisingPreogress_KEY_PROGRESS";
	public static final String VALUE_PROGRESS_OK = "TongLianWalletRecgnisingPreogress_VALUE_PROGRESS_OK";
	public static final String VALUE_PROGRESS_NO = "TongLianWalletRecgnisingPreogress_VALUE_PROGRESS_NO";
	public static final String VALUE_PROGRESS_ING = "TongLianWalletRecgnisingPreogress_VALUE_PROGRESS_ING";

	public static final String KEY_BIZ_USER_ID = "TongLianWalletRecgnisingPreogress_KEY_BIZ_USER_ID";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tong_lian_wallet_recgnising_preogress);
		setActionBarTitle("我的钱包");
		tvStatus = (TextView) findViewById(R.id.tv_status);
		// TextUtils.equals treats a null extra as unequal to every constant, so a missing extra
		// falls through to the final else.
		if (TextUtils.equals(getIntent().getStringExtra(KEY_PROGRESS), VALUE_PROGRESS_OK)) {
			tvStatus.setText("开户成功");
			findViewById(R.id.tv_refresh).setVisibility(View.GONE);
		} else if (TextUtils.equals(getIntent().getStringExtra(KEY_PROGRESS), VALUE_PROGRESS_NO)) {
			tvStatus.setText("企业信息未通过");
			findViewById(R.id.tv_refresh).setVisibility(View.GONE);
		} else if (TextUtils.equals(getIntent().getStringExtra(KEY_PROGRESS), VALUE_PROGRESS_ING)) {
			tvStatus.setText("审核中，请刷新页面关注最新开户状态");
			// Only the in-review state shows the refresh button; the approved, rejected and error
			// states hide it.
			findViewById(R.id.tv_refresh).setVisibility(View.VISIBLE);
		} else {
			tvStatus.setText("状态错误，请关闭页面重试");
			findViewById(R.id.tv_refresh).setVisibility(View.GONE);
		}

		findViewById(R.id.tv_refresh).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				requestFinalStatus();
			}
		});
		// The ll_refesh container gets its own listener in every state, so tapping it requests the
		// latest status even when tv_refresh is hidden.
		findViewById(R.id.ll_refesh).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				requestFinalStatus();
			}
		});
	}

	/**
	 * 点击刷新 请求最新状态
	 */
	private void requestFinalStatus() {
		setProgressShown(true);
		Map<String, String> params = new HashMap<>();
		// accountType "2" and platSource "cola" are the same values that requestAccountOpen sends.
		params.put("customerId", AppContext.getInstance().getColaNum());
		params.put("accountType","2");
		params.put("platSource", "cola");
		RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiTongLianCompanyAccountOpenStatus.class).getCall(params)
				.enqueue(new MyRetrfitCallback<TongLianCompanyAccountOpenStatusRespEntity>(getActivity()) {
			@Override
            public void onApiSuccess(TongLianCompanyAccountOpenStatusRespEntity entity) {
				setProgressShown(false);
				// The progress indicator is already hidden, so a response without data saves
				// nothing and leaves the page as it is.
				if (entity.data == null) {
					return;
				}
				// 保存bizUserID 保存是否对私账户
				PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField.TONG_LIAN_BIZ_USER_ID, entity.data.bizUserId);
				PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField.IS_PRIVATE, entity.data.isPrivate);
				// node is the current opening step as a string; "0" starts account creation
				// through requestAccountOpen, and values outside "0" to "5" match no branch and do
				// nothing.
				if (TextUtils.equals(entity.data.node, "0")) {
					requestAccountOpen();
				} else if (TextUtils.equals(entity.data.node, "1")) {
					// 步骤1 绑定手机
					Intent intent = new Intent(getActivity(), PayAccountOpenPhoneBindActivity.class);
					// These extra key and TYPE_COMPANY literals match the ones requestAccountOpen
					// sends, so phone binding gets the same company extras from either path.
					intent.putExtra("PayAccountOpenPhoneBindActivity_KEY_BIZ_ID", entity.data.bizUserId);
					intent.putExtra("PayAccountOpenPhoneBindActivity_KEY_TYPE", "PayAccountOpenPhoneBindActivity_TYPE_COMPANY");
					startActivity(intent);
				} else if (TextUtils.equals(entity.data.node, "2")) {
					// 步骤2 填写企业信息
					Intent intent = new Intent(getActivity(), TongLianComInfoInputActivity.class);
					intent.putExtra("TongLianComInfoInput_BIZ_ID_KEY", entity.data.bizUserId);
					startActivity(intent);
				} else if (TextUtils.equals(entity.data.node, "3")) {
					// 步骤3 审核中
					UiUtils.showDialogSingleCallBack(getActivity(), "企业信息审核中，请耐心等待", "确定", new UiUtils.UiUtilsSingleBtnCallback() {
						@Override
						public void confirmClickListener() {

						}
					});
				} else if (TextUtils.equals(entity.data.node, "4")) {
					// 步骤4 图像识别未通过
					Intent intent = new Intent(getActivity(), TongLianLicenseUploadActivity.class);
					// Only authType "1" is sent as "old"; every other value, including null, is
					// sent as "new".
					if (TextUtils.equals(entity.data.authType, "1")) {//老用户
						intent.putExtra("type", "old");
					} else {//新用户
						intent.putExtra("type", "new");

					}
					intent.putExtra("TongLianLicenseUpload_COMPANY_INFO", entity.data.ocrRegnumComparisonResult);
					intent.putExtra("TongLianLicenseUpload_LEGAL_PERSON", entity.data.ocrIdcardComparisonResult);
					startActivity(intent);
				} else if (TextUtils.equals(entity.data.node, "5")) {
					// 步骤5 已开户
					Intent intent = new Intent(getActivity(), TongLianWalletActivity.class);
					startActivity(intent);
				}
			}

			@Override
            public void onApiOrHttpFailure(String message) {
				// Both API-level and HTTP failures arrive here as a single message, which is shown
				// as a crouton after the progress indicator is hidden.
				setProgressShown(false);
				UiUtils.showCrouton(getActivity(), message);
			}
		});
	}

	/**
	 * 开通企业账号
	 */
	private void requestAccountOpen() {
		setProgressShown(true);
		Map<String, String> params = new HashMap<>();
		params.put("customerId", AppContext.getInstance().getColaNum());
		// Customer name, vkorg and factory code are read from preferences; a missing setting is
		// sent as an empty string, not left out.
		params.put("customerName", PreferenceSettings.getSettingString(this, PreferenceSettings.SettingsField.CUSTOMER_NAME, ""));
		params.put("source", "1");
		params.put("vkorg", PreferenceSettings.getSettingString(this, PreferenceSettings.SettingsField.ZKT_ZCODE, ""));
		params.put("factoryCode", PreferenceSettings.getSettingString(this, PreferenceSettings.SettingsField.ZZSALESCODE, ""));
		params.put("accountType", "2");
		params.put("storeType", "DEALER");
		params.put("platSource", "cola"); // cola平台标识
		RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiTongLianCompanyAccountCreate.class).getCall(params)
				.enqueue(new MyRetrfitCallback<TongLianCompanyAccountCreateRespEntity>(getActivity()) {
			@Override
            public void onApiSuccess(TongLianCompanyAccountCreateRespEntity entity) {
				setProgressShown(false);
				// Only bizUserId is stored here, unlike requestFinalStatus, which also stores
				// isPrivate; the new id goes straight to phone binding.
				PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField.TONG_LIAN_BIZ_USER_ID, entity.data.bizUserId);
				Intent intent = new Intent(getActivity(), PayAccountOpenPhoneBindActivity.class);
				intent.putExtra("PayAccountOpenPhoneBindActivity_KEY_BIZ_ID", entity.data.bizUserId);
				intent.putExtra("PayAccountOpenPhoneBindActivity_KEY_TYPE", "PayAccountOpenPhoneBindActivity_TYPE_COMPANY");
				startActivity(intent);
			}

			@Override
            public void onApiOrHttpFailure(String message) {
				setProgressShown(false);
				UiUtils.showCrouton(getActivity(), message);
			}
		});
	}
}

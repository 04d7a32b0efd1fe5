/*
 * Shows the user's wallet: a total, a "KL" account balance and a platform account balance,
 * reloaded from a total-assets request on every resume and whenever the String "refresh_amount" is
 * posted on EventBus. Posting "finish" closes the screen. initData copies each account's status
 * fields into instance fields, and onClick and openAcc read them later, so they always hold the
 * latest successful response, or null before one arrives. A platform-account tap chains up to
 * three requests (account id, agreement info, agreement signing), and each path ends in
 * PlatAccountActivity with queryCustAcctIdData.
 */
package com.veltanex.leyou_odp.feas.activity.qianbao;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpFragmentActivity;
import com.veltanex.leyou_odp.feas.activity.qianbao.fa_da_da.FaDaDaRecResultActivity;
import com.veltanex.leyou_odp.feas.activity.qianbao.fa_da_da.FaDaDaRecResultOperatorRecgActivity;
import com.veltanex.leyou_odp.feas.activity.qianbao.fa_da_da.FaDaDaStepFourActivity;
import com.veltanex.leyou_odp.feas.activity.qianbao.fa_da_da.FaDaDaStepOneActivity;
import com.veltanex.leyou_odp.feas.activity.qianbao.fa_da_da.FaDaDaStepThreeActivity;
import com.veltanex.leyou_odp.feas.activity.qianbao.fa_da_da.H5ActivityFaDaDa;
import com.veltanex.leyou_odp.feas.manager.OnDialogButtonClickListener;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.network.retrofit.response.AgreementInfoEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.TotalAssetsEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.WalletBalanceYoudaRespEntity;
import com.veltanex.leyou_odp.feas.permissions.PermissionsChecker;
import com.veltanex.leyou_odp.feas.permissions.RxPermissionListener;
import com.veltanex.leyou_odp.feas.permissions.RxPermissionManager;
import com.veltanex.leyou_odp.feas.response.BaseEntity;
import com.veltanex.leyou_odp.feas.response.QueryCustAcctIdEntity;
import com.veltanex.leyou_odp.feas.tools.MACAddressUtil;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.veltanex.leyou_odp.feas.youda_module.AppContext;
import com.veltanex.leyou_odp.feas.youda_module.MyWalletYeYunActivity;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MyWalletActivity extends BaseHttpFragmentActivity implements View.OnClickListener
{
	
	private static final int REQUEST_CODE = 0;
	private PermissionsChecker mPermissionsChecker; // 权限检测器
	private String accountColaAmount;
	private String accountPlatAmount;
	/**
	 * colaStatus and the authStatus, node, sourceUrl and auditFailReason fields below are filled
	 * only from the account whose type is "KL". platStatus and accountPlatAmount are filled from
	 * every other entry, so when there are several such entries the last one in the list wins.
	 */
	private String colaStatus;
	private String platStatus;
	private String authStatus;
	private String node;
	private String sourceUrl;
	private String auditFailReason;
	
	private TextView tvAssets;
	private TextView tvAssetsTotalAmount;
	private TextView tvAccountColaAmount;
	private TextView tvAccountPlatAmount;
	static final String[] PERMISSIONS = new String[]{Manifest.permission.CAMERA};
	
	/**
	 * Set by requestAmount only when the response code is "0". requestGetAgreementInfo and
	 * requestToAgreement pass it on as "WALLET_DATA", and both run only after that assignment.
	 */
	private QueryCustAcctIdEntity.QueryCustAcctId queryCustAcctIdData;
	/**
	 * Posted as a plain String event, and onEvent compares incoming strings against it to reload
	 * the totals.
	 */
	public static final String REFRESH = "refresh_amount";
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_wallet);
		// Must be paired with the unregister in onDestroy, otherwise the bus keeps delivering
		// events to a destroyed activity.
		EventBus.getDefault().register(this);
		setActionBarTitle("我的钱包");
		initView();
	}
	
	private void initView()
	{
		tvAssets = (TextView) findViewById(R.id.tv_assets);
		tvAssetsTotalAmount = (TextView) findViewById(R.id.tv_assets_total_amount);
		LinearLayout llAccountCola = (LinearLayout) findViewById(R.id.ll_account_cola);
		LinearLayout llAccountPlat = (LinearLayout) findViewById(R.id.ll_account_plat);
		tvAccountColaAmount = (TextView) findViewById(R.id.tv_account_cola_amount);
		tvAccountPlatAmount = (TextView) findViewById(R.id.tv_account_plat_amount);
		LinearLayout llServiceMoney = (LinearLayout) findViewById(R.id.ll_service_money);
		tvAssets.setOnClickListener(this);
		llAccountCola.setOnClickListener(this);
		llAccountPlat.setOnClickListener(this);
		llServiceMoney.setOnClickListener(this);
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		// Reloads on every resume, so balances changed in screens opened from here show up on
		// return.
		requestTotalAssets();
	}
	
	/**
	 * Receives every String posted on the default bus. The two checks are independent, so any
	 * other string is ignored.
	 */
	@Subscribe
	public void onEvent(String type)
	{
		if(TextUtils.equals(type, "finish"))
		{
			finish();
		}
		if(TextUtils.equals(type, MyWalletActivity.REFRESH))
		{
			requestTotalAssets();
		}
	}
	
	private void requestTotalAssets()
	{
		// The progress state is switched on here and switched off in both callbacks.
		setProgressShown(true);
		Map<String, String> map = new HashMap<String, String>();
		// 默认为固定字符SH
		map.put("memberProperty", "SH");
		map.put("tranNetMemberCode",
			PreferenceSettings.getSettingString(this, PreferenceSettings.SettingsField.USER_NAME, ""));
		RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiQueryTotalAssets.class).getCall(map)
			.enqueue(new MyRetrfitCallback<TotalAssetsEntity>(this)
		{
			@Override
			public void onApiSuccess(TotalAssetsEntity respData)
			{
				setProgressShown(false);
				// A success without data leaves the labels and status fields as they were.
				if(respData.data == null)
				    return;
				initData(respData.data);
			}
			
			@Override
			public void onApiOrHttpFailure(String ret_message)
			{
				setProgressShown(false);
				// On failure the fields keep their previous values, so later taps act on the older
				// statuses.
				UiUtils.showCrouton(MyWalletActivity.this.getActivity(), ret_message);
			}
		});
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	
	/**
	 * Writes the total with a yen prefix, then sorts the accounts into the cola and plat fields.
	 * Example: [{type "KL", status "1", money "50"}, {type "X", status "-1"}] gives the cola label
	 * "50" and the plat label "未签订协议".
	 */
	private void initData(TotalAssetsEntity.TotalAssets data)
	{
		tvAssetsTotalAmount.setText("¥" + data.sumMoney);
		// An empty list returns after only the total is set, leaving the account labels and fields
		// from the previous response.
		if(data.accounts.size() == 0)
		{
			return;
		}
		for(int i = 0; i < data.accounts.size(); i++)
		{
			if(TextUtils.equals(data.accounts.get(i).type, "KL"))
			{
				colaStatus = data.accounts.get(i).status;
				authStatus = data.accounts.get(i).authStatus;
				node = data.accounts.get(i).node;
				sourceUrl = data.accounts.get(i).sourceUrl;
				auditFailReason = data.accounts.get(i).auditFailReason;
				if(!TextUtils.isEmpty(data.accounts.get(i).customerId))
				{
					// The customer id is saved only when it is non-empty, so an empty value never
					// overwrites an id saved earlier.
					PreferenceSettings.setSettingString(getActivity(),
						PreferenceSettings.SettingsField.FA_DA_DA_CUS_ID, data.accounts.get(i).customerId);
				}
				accountColaAmount = data.accounts.get(i).money;
			}
			else
			{
				platStatus = data.accounts.get(i).status;
				accountPlatAmount = data.accounts.get(i).money;
			}
		}
		// Status "0" shows under review and "1" shows the amount. "2" shows the rejection dialog
		// plus "未通过". Anything else, including null when no "KL" account came back, shows "未开户".
		if(TextUtils.equals(colaStatus, "0"))
		{
			tvAccountColaAmount.setText("审核中");
		}
		else if(TextUtils.equals(colaStatus, "1"))
		{
			tvAccountColaAmount.setText(accountColaAmount);
		}
		else if(TextUtils.equals(colaStatus, "2"))
		{
			// Because this runs on every refresh, status "2" pops the dialog again on each resume
			// and each refresh event. Its right button requests the camera permission and, once
			// granted, runs openAcc.
			UiUtils.showDialogExamineCallBack(MyWalletActivity.this, "填写的信息跟营业执照不符，营业执照模糊看不清，营业执照法人已经变更", "再次开通", "取消",
				new UiUtils.UiUtilsTwoBtnUpdateCallback()
			{
				@Override
				public void leftClickListener()
				{
				}
				
				@Override
				public void rightClickListener()
				{
					RxPermissionManager.requestPermissions(MyWalletActivity.this, new RxPermissionListener()
					{
						@Override
						public void accept()
						{
							openAcc();
						}
						
						@Override
						public void refuse()
						{
						
						}
					}, Manifest.permission.CAMERA);
				}
			});
			tvAccountColaAmount.setText("未通过");
		}
		else
		{
			tvAccountColaAmount.setText("未开户");
		}
		// Any other plat status shows accountPlatAmount as it is. This includes null when no
		// non-"KL" account was returned, and the amount itself may be null too.
		if(TextUtils.equals(platStatus, "-1"))
		{
			tvAccountPlatAmount.setText("未签订协议");
		}
		else
		{
			tvAccountPlatAmount.setText(accountPlatAmount);
		}
	}
	
	@Override
	public void onClick(View v)
	{
		if(R.id.tv_assets == v.getId())
		{
			// Only explains that the total is the sum of the two accounts. The confirm button does
			// nothing beyond dismissing the dialog.
			UiUtils.showDialogSingleCallBack(MyWalletActivity.this, "总资产：由“可乐账户”与“平台账户”资金之和组成", "知道了",
				new UiUtils.UiUtilsSingleBtnCallback()
				{
					@Override
					public void confirmClickListener()
					{
					
					}
				});
		}
		if(R.id.ll_account_cola == v.getId())
		{// 可乐账户
			// (colaStatus等于1表示可乐账户已经开通)
			requestTotalAssets();
			
			// The refresh just above is asynchronous, so this check uses colaStatus from the
			// previous response. If no response has arrived yet, colaStatus is null and none of
			// the branches run.
			if(TextUtils.equals(colaStatus, "1"))
			{
				Intent intent = new Intent(MyWalletActivity.this, ColaAccountActivity.class);
				// ColaAccountActivity receives the amount under "cola_money" as the string last
				// shown, not a fresh value.
				intent.putExtra("cola_money", accountColaAmount);
				UiUtils.startActivity(MyWalletActivity.this, intent);
			}
			// 2为未通过
			else if(TextUtils.equals(colaStatus, "2"))
			{
				UiUtils.showDialogExamineCallBack(MyWalletActivity.this, "填写的信息跟营业执照不符，营业执照模糊看不清，营业执照法人已经变更",
					"再次开通", "取消", new UiUtils.UiUtilsTwoBtnUpdateCallback()
					{
						@Override
						public void leftClickListener()
						{
						}
						
						@Override
						public void rightClickListener()
						{
							RxPermissionManager.requestPermissions(MyWalletActivity.this,
								new RxPermissionListener()
								{
									@Override
									public void accept()
									{
										openAcc();
									}
									
									@Override
									public void refuse()
									{
									
									}
								}, Manifest.permission.CAMERA);
						}
					});
			}
			else if(TextUtils.equals(colaStatus, "-1"))
			{
				// Status "-1" skips the dialog and goes straight to the camera permission request,
				// then openAcc.
				RxPermissionManager.requestPermissions(MyWalletActivity.this, new RxPermissionListener()
				{
					@Override
					public void accept()
					{
						openAcc();
					}
					
					@Override
					public void refuse()
					{
					
					}
				}, Manifest.permission.CAMERA);
			}
			// 0为审核中
			else if(TextUtils.equals(colaStatus, "0"))
			{
				// Status "0" only shows a notice; nothing is opened.
				UiUtils.showCrouton(getActivity(), "审核中");
			}
		}
		
		if(R.id.ll_account_plat == v.getId())
		{// 平台账户
			// Does not open the account screen directly; requestAmount decides the destination
			// after the server replies.
			requestAmount();
		}
		
		if(R.id.ll_service_money == v.getId())
		{// 服务费、补贴费
			// requestPlat stores the platform type before it opens the next screen.
			requestPlat();
		}
	}
	
	/**
	 * Picks the next step of account opening from node first, then authStatus, both taken from the
	 * "KL" account. Example: node "1" with authStatus "0" opens FaDaDaStepThreeActivity when
	 * sourceUrl is empty, and H5ActivityFaDaDa at sourceUrl otherwise. A node other than "0", "1"
	 * or "2", or a null node, starts nothing.
	 */
	private void openAcc()
	{
		// With node "0", authStatus "2" opens the web flow at sourceUrl. "3" opens the failure
		// result with auditFailReason, or a default text when that is empty. Any other value
		// restarts at step one.
		if(TextUtils.equals("0", node))
		{
			
			if(TextUtils.equals(authStatus, "2"))
			{
				Intent intent = new Intent(getActivity(),H5ActivityFaDaDa.class);
				intent.putExtra("url",sourceUrl);
				intent.putExtra("H5Activity_TITLE_KEY","开户流程");
				startActivity(intent);
			}
			else if(TextUtils.equals(authStatus, "3"))
			{
				// 失败
				FaDaDaRecResultOperatorRecgActivity.startMsySelf(getActivity(),
						TextUtils.isEmpty(auditFailReason) ? "企业认证失败" : auditFailReason,
						"APPLY_STATUS_STATUS_FAIL");
			}else{
				startActivity(new Intent(getActivity(), FaDaDaStepOneActivity.class));
			}
		}
		else if(TextUtils.equals("1", node))
		{
			
			if(TextUtils.equals(authStatus, "-1"))
			{
				// With node "1", authStatus "-1" resumes at step three. "1" goes to step four. "3"
				// and every other value open the web flow at sourceUrl.
				startActivity(new Intent(getActivity(), FaDaDaStepThreeActivity.class));
			}
			else if(TextUtils.equals(authStatus, "0"))
			{
				if(!TextUtils.isEmpty(sourceUrl))
				{
					Intent intent = new Intent(getActivity(),H5ActivityFaDaDa.class);
					intent.putExtra("url",sourceUrl);
					intent.putExtra("H5Activity_TITLE_KEY","开户流程");
					startActivity(intent);
				}else {
					startActivity(new Intent(getActivity(), FaDaDaStepThreeActivity.class));
				}
			}
			else if(TextUtils.equals(authStatus, "1"))
			{
				FaDaDaStepFourActivity.start(getActivity());
			}
			else if(TextUtils.equals(authStatus, "3"))
			{
				// 失败
				Intent intent = new Intent(getActivity(),H5ActivityFaDaDa.class);
				intent.putExtra("url",sourceUrl);
				intent.putExtra("H5Activity_TITLE_KEY","开户流程");
				startActivity(intent);
			}else{
				Intent intent = new Intent(getActivity(),H5ActivityFaDaDa.class);
				intent.putExtra("url",sourceUrl);
				intent.putExtra("H5Activity_TITLE_KEY","开户流程");
				startActivity(intent);
			}
		}
		else if(TextUtils.equals("2", node))
		{

			// With node "2", authStatus "-1" goes to step four and "1" shows the pending-review
			// result. Every other value restarts at step one.
			if(TextUtils.equals(authStatus, "-1"))
			{
				FaDaDaStepFourActivity.start(getActivity());
			}
			// 待审核
			else if(TextUtils.equals(authStatus, "1"))
			{
				FaDaDaRecResultActivity.startMySelf(getActivity(),
					"APPLY_STATUS_STATUS_ING", "提交成功\n系统将尽快审核",
					"H5ActivityFaDaDa_STEP_3");
			}
			else
			{
				startActivity(new Intent(getActivity(), FaDaDaStepOneActivity.class));
			}

		}
	}
	
	/**
	 * 跳转到平台宝
	 */
	private void requestPlat()
	{
		// Sends the platform user id held by AppContext. A platformType of "0" or "1" is saved
		// under WALLET_PLAT_TYPE. Any other value leaves the saved setting unchanged, and
		// MyWalletYeYunActivity opens either way.
		setProgressShown(true);
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", AppContext.getInstance().getPlatUserId());
		
		RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiYoudaBalanceQuery.class).getCall(map)
			.enqueue(new MyRetrfitCallback<WalletBalanceYoudaRespEntity>(getActivity())
		{
			@Override
			public void onApiSuccess(WalletBalanceYoudaRespEntity respData)
			{
				setProgressShown(false);
				if(TextUtils.equals("0", respData.data.platformType))
				{
					PreferenceSettings.setSettingString(getActivity(),
						PreferenceSettings.SettingsField.WALLET_PLAT_TYPE, "0");
				}
				else if(TextUtils.equals("1", respData.data.platformType))
				{
					PreferenceSettings.setSettingString(getActivity(),
						PreferenceSettings.SettingsField.WALLET_PLAT_TYPE, "1");
				}
				
				Intent intent = new Intent(getActivity(), MyWalletYeYunActivity.class);
				startActivity(intent);
			}
			
			@Override
			public void onApiOrHttpFailure(String ret_message)
			{
				setProgressShown(false);
				UiUtils.showCrouton(getActivity(), ret_message);
			}
		});
		
	}
	
	private void requestAmount()
	{
		// A local IS_AGREEMENT flag that is true skips the agreement check and opens
		// PlatAccountActivity at once. Otherwise the server is asked through
		// requestGetAgreementInfo.
		setProgressShown(true);
		Map<String, String> map = new HashMap<String, String>();
		map.put("memberProperty", "SH");
		map.put("tranNetMemberCode",
			PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.USER_NAME, ""));
		RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiQueryCustAcctId.class).getCall(map)
			.enqueue(new MyRetrfitCallback<QueryCustAcctIdEntity>(getActivity())
		{
			@Override
			public void onApiSuccess(QueryCustAcctIdEntity queryCustAcctIdEntity)
			{
				setProgressShown(false);
				if(TextUtils.equals(queryCustAcctIdEntity.code, "0"))
				{
					queryCustAcctIdData = queryCustAcctIdEntity.data;
					if(PreferenceSettings.getSettingBoolean(MyWalletActivity.this.getActivity(),
						PreferenceSettings.SettingsField.IS_AGREEMENT, false))
					{
						Intent intent = new Intent(MyWalletActivity.this.getActivity(), PlatAccountActivity.class);
						intent.putExtra("WALLET_DATA", queryCustAcctIdData);
						UiUtils.startActivity(MyWalletActivity.this.getActivity(), intent);
					}
					else
					{
						requestGetAgreementInfo();
					}
				}
				else
				{
					// Any code other than "0" is handed to updateAndLogin with the response's
					// success flag and message.
					UiUtils.updateAndLogin(queryCustAcctIdEntity.success, queryCustAcctIdEntity.message,
						MyWalletActivity.this.getActivity());
				}
			}
			
			@Override
			public void onApiOrHttpFailure(String ret_message)
			{
				setProgressShown(false);
				UiUtils.showCrouton(MyWalletActivity.this.getActivity(), ret_message);
			}
		});
	}
	
	
	/**
	 * When data is "0", shows the agreement dialog, and confirming it calls requestToAgreement;
	 * cancelling does nothing. Any other value opens PlatAccountActivity without setting
	 * IS_AGREEMENT, so the next tap asks the server again.
	 */
	private void requestGetAgreementInfo()
	{
		setProgressShown(true);
		Map<String, String> map = new HashMap<String, String>();
		map.put("tranNetMemberCode",
			PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.USER_NAME, ""));
		
		RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiGetAgreementInfo.class).getCall(map)
			.enqueue(new MyRetrfitCallback<AgreementInfoEntity>(getActivity())
		{
			@Override
			public void onApiSuccess(AgreementInfoEntity respData)
			{
				setProgressShown(false);
				if(TextUtils.equals(respData.data, "0"))
				{
					UiUtils.showXieYiDialog(MyWalletActivity.this.getActivity(), new OnDialogButtonClickListener()
					{
						@Override
						public void butSureClick(String s)
						{
							requestToAgreement();
						}
						
						@Override
						public void butCancelClick()
						{
						
						}
					});
				}
				else
				{
					Intent intent = new Intent(MyWalletActivity.this.getActivity(), PlatAccountActivity.class);
					intent.putExtra("WALLET_DATA", queryCustAcctIdData);
					UiUtils.startActivity(MyWalletActivity.this.getActivity(), intent);
				}
			}
			
			@Override
			public void onApiOrHttpFailure(String ret_message)
			{
				setProgressShown(false);
				UiUtils.showCrouton(MyWalletActivity.this.getActivity(), ret_message);
			}
		});
	}
	

	/**
	 * 补协议
	 */
	private void requestToAgreement()
	{
		// Signs with isAgreement "2", signChannel "1", the customer name and the device MAC
		// address. On success it sets IS_AGREEMENT to true, so later requestAmount calls skip the
		// agreement check.
		setProgressShown(true);
		Map<String, String> map = new HashMap<String, String>();
		map.put("tranNetMemberCode",
			PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.USER_NAME, ""));
		map.put("customerName",
			PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.CUSTOMER_NAME, ""));
		map.put("isAgreement", "2");
		map.put("macAddress", MACAddressUtil.getLocalMacAddressFromIp());
		map.put("signChannel", "1");
		
		RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiTOAgreement.class).getCall(map)
			.enqueue(new MyRetrfitCallback<BaseEntity>(getActivity())
		{
			@Override
			public void onApiSuccess(BaseEntity checkIsAgreementEntity)
			{
				setProgressShown(false);
				PreferenceSettings.setSettingBoolean(MyWalletActivity.this.getActivity(),
					PreferenceSettings.SettingsField.IS_AGREEMENT, true);
				Intent intent = new Intent(MyWalletActivity.this.getActivity(), PlatAccountActivity.class);
				intent.putExtra("WALLET_DATA", queryCustAcctIdData);
				UiUtils.startActivity(MyWalletActivity.this.getActivity(), intent);
			}
			
			@Override
			public void onApiOrHttpFailure(String ret_message)
			{
				setProgressShown(false);
				UiUtils.showCrouton(MyWalletActivity.this.getActivity(), ret_message);
			}
		});
	}
	
}

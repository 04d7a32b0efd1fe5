/*
 * Backs the settings screen: it shows the app version and the stored device identifier, and sends
 * taps to the about page, password change, the license PDF, cash-out password, signature release,
 * update check and logout. Each network check is an enqueued Retrofit call whose callback opens
 * the next screen or shows a crouton. The update path goes from the server check to a dialog, then
 * a download tracked by pdDialog, then an install-permission check, then the install. Logout wipes
 * stored settings except the device identifier and the agreement flag, then leaves for login.
 * onHttpSuccess separately handles CHECKVER results delivered through the base class.
 */
package com.veltanex.leyou_odp.feas.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.SpuuPriApplication;
import com.veltanex.leyou_odp.feas.manager.OnDialogButtonClickListener;
import com.veltanex.leyou_odp.feas.network.Protocol;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.network.retrofit.response.AppUpdateRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.IsPwdOkRespEntity;
import com.veltanex.leyou_odp.feas.response.CheckVerEntity;
import com.veltanex.leyou_odp.feas.response.SignDelInfoRespEntity;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.SystemInfo;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.veltanex.leyou_odp.feas.youda_module.pwd.PlatWalletCashOutPwdSetActivity;
import com.veltanex.leyou_odp.feas.youda_module.sign_del.YouyunSignDelActivity;
import com.maning.updatelibrary.InstallUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 设置 
 */
public class SetUpActivity extends BaseHttpActivity {
	
	private LinearLayout aboutLayout, versionLayout, changePwdLayout,aggrementLayout;//关于，版本更新，修改密码，协议
	private TextView imeiText, logoutText, versionText;//设备号，退出，版本文本
	/**
	 * Created afresh in each download's onStart and then used by onLoading, onComplete, onFail and
	 * cancle; it stays null until a download starts.
	 */
	private ProgressDialog pdDialog;//下载进度

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_up);
		setActionBarTitle(R.string.set_up_text);
		initView();
	}

	/**
	 * Finds the views, fills in the version and device identifier, and attaches every click
	 * handler; onCreate calls it once after setContentView, which the lookups require.
	 */
	private void initView() {
		//关于
		aboutLayout = (LinearLayout) findViewById(R.id.about_layout);
		versionLayout = (LinearLayout) findViewById(R.id.version_layout);
		changePwdLayout = (LinearLayout) findViewById(R.id.change_pwd_layout);
		versionText = (TextView) findViewById(R.id.version_text);
		imeiText = (TextView) findViewById(R.id.imei_text);
		logoutText = (TextView) findViewById(R.id.logout_btn);
		//当前版本
		versionText.setText(SystemInfo.currentVersion(this));
		//显示设备号
		imeiText.setText(PreferenceSettings.getSettingString(getActivity(),
				PreferenceSettings.SettingsField.IMEI, ""));
		aggrementLayout = (LinearLayout) findViewById(R.id.aggrement_layout);
		// A non-empty stored SMALL_CODE hides the about and login-password entries; a missing or
		// empty value leaves both visible.
		if(!TextUtils.isEmpty(PreferenceSettings.getSettingString(SetUpActivity.this,PreferenceSettings.SettingsField.SMALL_CODE, ""))){
			aboutLayout.setVisibility(View.GONE);
			changePwdLayout.setVisibility(View.GONE);
		}

		versionLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//版本检查更新
				checkUpdate();
			}
		});

		aboutLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), CommonWebActivity.class);
				intent.putExtra("title_name", getString(R.string.about_text));
				String url = PreferenceSettings.getSettingString(getActivity(),
						PreferenceSettings.SettingsField.ABOUT, "");
				intent.putExtra("webview_url", url);
				UiUtils.startActivity(getActivity(), intent);
			}
		});

		changePwdLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//修改
				Intent intent = new Intent(getActivity(), ChangePwdActivity.class);
				UiUtils.startActivity(getActivity(), intent);
			}
		});

		// The device identifier and agreement flag are read before clearAllData and written back
		// afterwards, so logout keeps them while every other stored setting is erased.
		logoutText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//退出登录
				String imei = PreferenceSettings.getSettingString(getActivity(),
						PreferenceSettings.SettingsField.IMEI, "");
				//获取，是否同意协议
				boolean agreementAggred=PreferenceSettings.getSettingBoolean(getActivity(),
						PreferenceSettings.SettingsField.AGREEMENT_AGGRED,false);
				//清除数据
				PreferenceSettings.clearAllData(getActivity());
				//重新设置设备号
				PreferenceSettings.setSettingString(getActivity(),
						PreferenceSettings.SettingsField.IMEI, imei);
				//重新设置是否同意服务条款
				PreferenceSettings.setSettingBoolean(getActivity(),
						PreferenceSettings.SettingsField.AGREEMENT_AGGRED,agreementAggred);
				//停止推送
				JPushInterface.stopPush(SpuuPriApplication.getApplication());
				//删除别名和标签
				JPushInterface.setAliasAndTags(SpuuPriApplication.getApplication(),
						null,
						null,
						null);
				//清空App缓存的图片
				UiUtils.deletePhotoDirectory(SetUpActivity.this);
				getActivity().finish();
				// The string "event_exit" is posted after this screen finishes, so any EventBus
				// subscriber to that string can react before moveToLogin opens the login page.
				EventBus.getDefault().post("event_exit");
				//跳转到登录页
				moveToLogin();
			}
		});
		aggrementLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps are ignored while UiUtils.isClickEnable is false.
				if(!UiUtils.isClickEnable){
					return;
				}
				//防止重复点击
				UiUtils.continuousClicks();
				// "asset_file" tells PDFDatabaseActivity to read the document named by
				// asset_file_path from the app's assets rather than from a file path.
				Intent intent = new Intent(getActivity(), PDFDatabaseActivity.class);
				intent.putExtra("pdf_filepath","asset_file");
				intent.putExtra("PDFDatabaseActivityTitle","感谢下载可乐GO老板！");
				intent.putExtra("asset_file_path","klgo_odp_license.pdf");
				UiUtils.startActivity(getActivity(), intent);
			}
		});


		//修改提现密码
		findViewById(R.id.change_pwd_cashout_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//校验是否设置了提现密码
				checkPwdIsSetOk(new PlatWalletCashOutPwdSetActivity.GoNextCallback() {
					@Override
					public void callback() {
						Intent intent = new Intent(getActivity(), PlatWalletCashOutPwdSetActivity.class);
						startActivity(intent);
					}
				});
			}
		});

		//代签解除
		findViewById(R.id.sign_del_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				requestSignDelInfo();
			}
		});


	}


	/**
	 * 检查是否已经设置了提现密码
	 */
	private void checkPwdIsSetOk(final PlatWalletCashOutPwdSetActivity.GoNextCallback callback){
		// The map stays empty, so the request carries no extra parameters.
		HashMap<String, String> map = new HashMap<>();
		Call<IsPwdOkRespEntity> isPwdOkRespEntityCall = RetrfitUtil
				.getRetrfitInstance(mContext)
				.create(API.ApiIsPasswordOK.class)
				.getCall(map);
		isPwdOkRespEntityCall.enqueue(new MyRetrfitCallback<IsPwdOkRespEntity>(getActivity()){
			@Override
			public void onApiSuccess(IsPwdOkRespEntity entity) {
				setProgressShown(false);
				// Only the exact string "1" counts as configured; any other value, including null,
				// shows the not-set message instead.
				if(TextUtils.equals("1",entity.data.isConfig)){	//	1=已设置提现密码
					callback.callback();
				}else {
					UiUtils.showCrouton(getActivity(),"未设置提现密码");
				}
			}
			@Override
			public void onApiOrHttpFailure(String error) {
				setProgressShown(false);
				UiUtils.showCrouton(getActivity(),error);
			}
		});
	}

	/**
	 * 请求代签信息，按结果进入代签解除页
	 */
	private void requestSignDelInfo(){
		// The progress indicator shown here is hidden again in both onApiSuccess and
		// onApiOrHttpFailure.
		setProgressShown(true);
		HashMap<String, String> map = new HashMap<>();
		Call<SignDelInfoRespEntity> checkBodyRespEntityCall = RetrfitUtil
				.getRetrfitInstance(this)
				.create(API.ApiSignDelInfoCheck.class)
				.getCall(map);
		checkBodyRespEntityCall.enqueue(new MyRetrfitCallback<SignDelInfoRespEntity>(getActivity()) {
			@Override
			public void onApiSuccess(SignDelInfoRespEntity entity) {
				setProgressShown(false);
				// An empty name or two equal names selects key 65538, while two different
				// non-empty names select 65539. For example, xname "A" with yname "A" gives 65538,
				// and "A" with "B" gives 65539. Both names are passed on in either case.
				if(	TextUtils.isEmpty(entity.data.xname) || TextUtils.isEmpty(entity.data.yname)
						||TextUtils.equals(entity.data.xname,entity.data.yname)){
					Intent intent = new Intent(getActivity(), YouyunSignDelActivity.class);
					intent.putExtra("YouyunSignDelActivity_STS_PASS_KEY", 65538);
					intent.putExtra("cusName",entity.data.xname);
					intent.putExtra("signName",entity.data.yname);
					startActivity(intent);
					return;
				}

				Intent intent = new Intent(getActivity(), YouyunSignDelActivity.class);
				intent.putExtra("YouyunSignDelActivity_STS_PASS_KEY", 65539);
				intent.putExtra("cusName",entity.data.xname);
				intent.putExtra("signName",entity.data.yname);
				startActivity(intent);
			}
			@Override
			public void onApiOrHttpFailure(String error) {
				setProgressShown(false);
				UiUtils.showCrouton(getActivity(),error);
			}
			@Override
			public void onFailCodeIfNeeded(int code, String msg) {
				super.onFailCodeIfNeeded(code, msg);
				// After the parent handling, failure code 2 opens the release page with key 65537
				// and no names; other codes only get the parent handling.
				if (code == 2){
					//跳转到页面去签名
					Intent intent = new Intent(getActivity(), YouyunSignDelActivity.class);
					intent.putExtra("YouyunSignDelActivity_STS_PASS_KEY", 65537);
					startActivity(intent);
				}

			}
		});
	}



	/**
	 * 检查更新
	 */
	private void checkUpdate() {
		Map<String, String> map = new HashMap<>();
		// The platform and the current version are sent so the server can decide whether a newer
		// build exists.
		map.put("system", "android");
		map.put("version", SystemInfo.currentVersion(this));
		Call<AppUpdateRespEntity> call = RetrfitUtil
				.getRetrfitInstance(this)
				.create(API.ApiCheckUpdate.class)
				.getCall(map);
		// A plain Retrofit Callback is used here, so the body and its code string are inspected
		// directly rather than through MyRetrfitCallback.
		call.enqueue(new Callback<AppUpdateRespEntity>() {
			@Override
			public void onResponse(Call<AppUpdateRespEntity> call, Response<AppUpdateRespEntity> response) {
				AppUpdateRespEntity entity = response.body();
				// Retrofit gives a null body for non-success HTTP responses, and that case shows a
				// network-error dialog whose button closes this screen.
				if (entity != null) {
					// Code "0" with data present offers an update; code "0" with null data, or any
					// other code, is reported as already up to date.
					switch (entity.code) {
						case "0":
							//有更新信息
							if (entity.data == null){
								goNext();
							} else if (TextUtils.equals(entity.data.isForce, "1")){
								//强制
								UiUtils.showDialogSingleCallBack(mContext, entity.data.description, "确定", new UiUtils.UiUtilsSingleBtnCallback() {
									@Override
									public void confirmClickListener() {
										//去升级
										downloadAndrodApk(entity.data.url.trim());
									}
								});
							} else {
								//非强制
								UiUtils.showDialogTwoBtnCallBack(mContext, entity.data.description, "确认", "取消", new UiUtils.UiUtilsTwoBtnUpdateCallback() {
									@Override
									public void leftClickListener() {
										//取消升级
										goNext();
									}
									@Override
									public void rightClickListener() {
										//升级
										downloadAndrodApk(entity.data.url.trim());
									}
								});
							}
							break;
						default:
							goNext();
							break;
					}
				}else {
					UiUtils.showDialogSingleCallBack(mContext, "网络异常", "确定", new UiUtils.UiUtilsSingleBtnCallback() {
						@Override
						public void confirmClickListener() {
							finish();
						}
					});
				}
			}

			@Override
			public void onFailure(Call<AppUpdateRespEntity> call, Throwable t) {
				// A transport failure is also reported as up to date rather than as an error.
				goNext();
			}
		});
	}

	/**
	 * Shows the "already latest" crouton; it is shared by no-update responses, cancelled optional
	 * updates, failed requests and empty download URLs.
	 */
	private void goNext() {
		UiUtils.showCrouton(this, "版本已经是最新");
	}

	private void downloadAndrodApk(String url) {
		// An empty URL is treated as no update, so no download starts.
		if(TextUtils.isEmpty(url)){
			goNext();
		}else {
			InstallUtils.with(this)
					.setApkUrl(url)
					.setCallBack(new InstallUtils.DownloadCallBack() {
						@Override
						public void onStart() {
							pdDialog = new ProgressDialog(mContext, R.style.Theme_Transparent);
							pdDialog.setCanceledOnTouchOutside(false);
							// The dialog cannot be cancelled by touch or back, so it stays up
							// until onComplete, onFail or cancle dismisses it.
							pdDialog.setCancelable(false);
							pdDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
							pdDialog.setMessage(getString(R.string.downloading));
							pdDialog.setProgress(0);
							pdDialog.show();
						}
						@Override
						public void onComplete(final String path) {
							if (pdDialog != null && pdDialog.isShowing()) {
								pdDialog.dismiss();
							}
							//先判断当前应用有没有启用未知应用安装的权限
							InstallUtils.checkInstallPermission(SetUpActivity.this, new InstallUtils.InstallPermissionCallBack() {
								@Override
								public void onGranted() {
									goToInsatallApk(path);
								}
								@Override
								public void onDenied() {
									new AlertDialog.Builder(mContext, R.style.Theme_Transparent)
											.setTitle("温馨提示")
											.setMessage("必须授权才能安装APK，请设置允许安装")
											.setNegativeButton("取消", new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialog, int which) {
													finish();
												}})
											.setPositiveButton("设置", new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialog, int which) {
													InstallUtils.openInstallPermissionSetting(SetUpActivity.this, new InstallUtils.InstallPermissionCallBack() {
														@Override
														public void onGranted() {
															goToInsatallApk(path);
														}
														@Override
														public void onDenied() {
															UiUtils.showCrouton(SetUpActivity.this, "不允许安装授权，无法安装，扫描我们的二维码也可以安装最新版");
														}
													});
												}}).create().show();
								}
							});
						}
						@Override
						public void onLoading(long total, long current) {
							long totalData = Long.parseLong(String.valueOf(total));
							long currentProgress = Long.parseLong(String.valueOf(current));
							// Percentage is current * 100 / total using integer division, e.g.
							// 500000 of 2000000 bytes gives 50, so the bar runs from 0 to 100.
							long totalProgress = currentProgress * 100 / totalData;
							String progress = totalProgress + "";
							pdDialog.setProgress(Integer.parseInt(progress));
						}
						@Override
						public void onFail(Exception e) {
							// Failure and cancellation both show a message and dismiss the dialog
							// only if it exists and is still showing.
							UiUtils.showCrouton(SetUpActivity.this, "下载失败，请检查网络");
							if (pdDialog != null && pdDialog.isShowing()) {
								pdDialog.dismiss();
							}
						}
						@Override
						public void cancle() {
							UiUtils.showCrouton(SetUpActivity.this, "下载已取消");
							if (pdDialog != null && pdDialog.isShowing()) {
								pdDialog.dismiss();
							}
						}
					}).startDownload();
		}
	}

	/**
	 * A successful install closes this screen; a failed one leaves it open with a message
	 * suggesting another way to install.
	 */
	private void goToInsatallApk(final String path) {
		InstallUtils.installAPK(this, path, new InstallUtils.InstallCallBack() {
			@Override
			public void onSuccess() {
				finish();
			}
			@Override
			public void onFail(Exception e) {
				UiUtils.showCrouton(SetUpActivity.this, "安装出现异常，建议扫描二维码进行安装");
			}
		});
	}









	/**
	 * Only CHECKVER responses are handled, and super is called only for them. Success "1" with a
	 * non-empty URL offers an update that downloads through UiUtils.downloadApk, while an empty
	 * URL shows the server message. Any other success value goes to UiUtils.updateAndLogin while
	 * the activity is still available.
	 */
	@Override
	protected void onHttpSuccess(Protocol.ProtocolType type, Object object,
								 String message) {
		if (type == Protocol.ProtocolType.CHECKVER) {
			super.onHttpSuccess(type, object, message);
			CheckVerEntity entity = (CheckVerEntity) object;
			if (TextUtils.equals(entity.success, "1")) {
				if (!TextUtils.isEmpty(entity.result.url)){
					UiUtils.showTwoDialog2(getActivity(), "发现新版本", getString(R.string.btn_update), getString(R.string.btn_cancel), new OnDialogButtonClickListener() {

						@Override
						public void butSureClick(String string) {
							UiUtils.downloadApk(entity.result.url, getActivity());
						}

						@Override
						public void butCancelClick() {
						}
					});
				}else {
					UiUtils.showCrouton(getActivity(),entity.message);
				}
			} else {
				if(getActivity()!=null){
					UiUtils.updateAndLogin(entity.success, entity.message, getActivity());
				}
			}
		}
	}
}

/*
 * Runs the launch sequence before the app's real screens. Users who have not accepted the
 * agreement are sent to the license screen. Everyone else is asked for phone-state permission,
 * after which the third-party SDKs start and a device identifier is worked out. Saving that
 * identifier starts a version check, which either offers an APK download and install or moves on.
 * Moving on posts a delayed message to a handler, which opens the login screen when no platform
 * user id is stored and otherwise logs that user in again through the server. Each step is called
 * from the previous step's callback, so the callbacks fix the order, not onCreate.
 */
package com.veltanex.leyou_odp.feas.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import cn.jpush.android.api.JPushInterface;

import com.bun.miitmdid.core.JLibrary;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.biz.LoginBiz;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.network.retrofit.response.AppUpdateRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.CaptchaLoginRespEntity;
import com.veltanex.leyou_odp.feas.permissions.PermissionsChecker;
import com.veltanex.leyou_odp.feas.permissions.RxPermissionListener;
import com.veltanex.leyou_odp.feas.permissions.RxPermissionManager;
import com.veltanex.leyou_odp.feas.response.LoginEntity;
import com.veltanex.leyou_odp.feas.tools.D;
import com.veltanex.leyou_odp.feas.tools.MiitHelper;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.SystemInfo;
import com.veltanex.leyou_odp.feas.tools.SystemUtil;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.veltanex.leyou_odp.feas.youda_module.AppContext;
import com.maning.updatelibrary.InstallUtils;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.vmloft.develop.library.tools.VMTools;
import com.vellarex.rn.printet.base.AppInfo;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * [闪屏页]
 */
public class SplashActivity extends FragmentActivity {

	static final String[] PERMISSIONS = new String[]{
			"android.permission.WRITE_EXTERNAL_STORAGE",
			"android.permission.READ_EXTERNAL_STORAGE",
			"android.permission.READ_PHONE_STATE"
	};
	public static final String FINISH_ORDER = "finish_order"; // 完成订单
	/*** 闪屏 ***/
	private static final int MSG_STOP_SPLASH = 1;

	private static final int REQUEST_CODE = 0; // 请求码

	/*** 闪屏时间 ***/
	protected int _splashTime = 1500;
	/**
	 * Built in onCreate before any branch is taken, so goNext always has a handler to post to. It
	 * is created on the main thread, so its messages are handled there.
	 */
	private Handler mHandler;
	private SplashActivity mContext;
	private PermissionsChecker mPermissionsChecker;
    private ProgressDialog pdDialog;
    private boolean isForceUpdate;//强制升级时下载失败不进入登录
	/**
	 * Holds the value read from SystemUtil.getIMEI; saveImei takes its own parameter and never
	 * reads this field.
	 */
	private String imei = "";
	private boolean isFirst = true;
	/**
	 * 是否已经同意协议
	 */
	private boolean isAgreedLicense;
    /**
     * Created only after the license check passes. Both permission methods use it, so neither may
     * run before that point.
     */
    private RxPermissions rxPermissions;
	/**
	 * 是否已获得读取手机状态权限
	 */
	private boolean READ_PHONE_STATE = false;


    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_splash);
		mContext = this;
        // The handler is bound first because goNext, reached later from several asynchronous
        // callbacks, posts to it.
        bindHandler();//第一安装启动页的超时跳转信息

        isAgreedLicense = PreferenceSettings.getSettingBoolean(this, PreferenceSettings.SettingsField.AGREEMENT_AGGRED, false);
        // Without an accepted agreement the splash ends here, and none of the later steps run: no
        // SDK start-up, no id lookup and no update check.
        if (!isAgreedLicense) {
            UiUtils.startActivity(this, new Intent(this, LicenseAggrementActivity.class));
            finish();
            return;
        }
        //首先请求读取手机状态权限
        rxPermissions = new RxPermissions(this);
        // Everything after this is driven by callbacks: the permission answer leads to getOnlyId,
        // then to saveImei, checkUpdate and goNext.
        requestPermissionREAD_PHONE_STATE();
    } 
	
	/**
	 * 请求读取手机信息权限
	 */
	private void requestPermissionREAD_PHONE_STATE() {
        // If the permission is already granted, no dialog is shown and getOnlyId runs at once.
        // Otherwise an explanation dialog comes first, and the system request starts only when the
        // user confirms it.
        if (!rxPermissions.isGranted(Manifest.permission.READ_PHONE_STATE)) {
            UiUtils.showDialogSingleCallBack(SplashActivity.this, "为保证您正常、安全地使用App，需要获取设备识别码（部分手机提示为获取手机号码）使用权限，请允许。", "确定", new UiUtils.UiUtilsSingleBtnCallback() {
                @Override
                public void confirmClickListener() {
                    //需要参数：proxy, callback, 可变参数permission
                    RxPermissionManager.requestPermissions(SplashActivity.this, new RxPermissionListener() {
                        // Accept and refuse both continue into getOnlyId; only the flag differs,
                        // and it picks the IMEI path or the UUID path.
                        @Override
                        public void accept() {
                            READ_PHONE_STATE = true;
                            getOnlyId();
                        }

                        @Override
                        public void refuse() {
                            READ_PHONE_STATE = false;
                            getOnlyId();
                        }
                    }, Manifest.permission.READ_PHONE_STATE);
                }
            });
        }else {
            READ_PHONE_STATE = true;
            getOnlyId();

        }
    }

	/**
	 * Uses the same pattern as the phone-state request, for the two storage permissions: an
	 * explanation dialog, then the request, then getOnlyId whatever the answer.
	 */
	private void requestPermissionSTORAGE_READ_WRITE() {
		//读写权限
        if (!rxPermissions.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE) || !rxPermissions.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE)) {

            UiUtils.showDialogSingleCallBack(SplashActivity.this, "应用保存运行状态等信息，需要获取读写手机存储（系统提示为访问设备上的照片、媒体内容和文件）权限，请允许。", "确定", new UiUtils.UiUtilsSingleBtnCallback() {
                @Override
                public void confirmClickListener() {
                    //需要参数：proxy, callback, 可变参数permission
                    RxPermissionManager.requestPermissions(SplashActivity.this, new RxPermissionListener() {
                        @Override
                        public void accept() {
                            getOnlyId();
                        }

                        @Override
                        public void refuse() {
                            getOnlyId();
                        }
                    }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
                }
            });
        }else {
            getOnlyId();

        }
    }

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this); // 统计
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this); // 统计
	}

    private void bindHandler() {
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_STOP_SPLASH:
                        boolean firstLogin = PreferenceSettings.getSettingBoolean(SplashActivity.this, PreferenceSettings.SettingsField.FIRST_LOGIN, true);
                        //初始为true，首次启动后设为false
                        if (firstLogin) {
                            //刚开始安装后的第一次启动
                            PreferenceSettings.setSettingBoolean(SplashActivity.this, PreferenceSettings.SettingsField.FIRST_LOGIN, false);
                            // IS_SHOW_NOW is set to true on that first launch only; later launches
                            // leave it untouched.
                            PreferenceSettings.setSettingBoolean(SplashActivity.this, PreferenceSettings.SettingsField.IS_SHOW_NOW, true);
                        }
                        //判定是否自动登录
                        if (TextUtils.isEmpty(AppContext.getInstance().getPlatUserId())) {
                            // An empty stored platform user id means no earlier login, so the user
                            // goes to the login screen. The FINISH_ORDER extra this activity was
                            // started with is passed on unchanged, even when it is null.
                            Intent intent = new Intent(SplashActivity.this, UserLoginActivity.class);
                            intent.putExtra("key_title", getString(R.string.title_login));
                            intent.putExtra(FINISH_ORDER, getIntent().getStringExtra(FINISH_ORDER));
                            startActivity(intent);
                            // Finishing removes the splash from the back stack, so pressing back
                            // on the login screen does not return here.
                            finish();
                        } else {
                            //之前有登录后，开始自动登录
                            requestAutoLogin();
                        }
                        break;
                        default:
                            break;
                }
                super.handleMessage(msg);
            }
		
		};
	}
	
	private void requestAutoLogin() {
		Map<String, String> params = new HashMap<>();
		// Re-login relies only on the stored platform user id, sent as checkedUserId.
		params.put("checkedUserId", AppContext.getInstance().getPlatUserId());
		API.ApiLoginChooseCus apiLoginChooseCus = RetrfitUtil.getRetrfitInstance(this).create(API.ApiLoginChooseCus.class);
		apiLoginChooseCus.getCall(params).enqueue(new MyRetrfitCallback<CaptchaLoginRespEntity>(this) {
			@Override
			public void onApiSuccess(CaptchaLoginRespEntity response) {
				LoginEntity entity = new LoginEntity();
				// Only the response's nowboss data is wrapped in a new LoginEntity.
				// LoginBiz.doLoginLogic takes over from there, with its last two arguments passed
				// as null.
				entity.data = response.data.nowboss;
				new LoginBiz().doLoginLogic(SplashActivity.this, entity, null, null);
			}

			@Override
			public void onApiOrHttpFailure(String errorMsg) {
				// Any API or HTTP failure shows the message and closes the splash once the user
				// taps the button; there is no retry.
				UiUtils.showDialogSingleCallBack(SplashActivity.this, errorMsg, "好的", new UiUtils.UiUtilsSingleBtnCallback() {
					@Override
					public void confirmClickListener() {
						finish();
					}
				});
			}
		});
	}

	/**
	 * 获取唯一的id作为唯一标识
	 * 1、先获取imei码（有一类机型取不到该码），能取到就取
	 * 2、如果在1那种机器则调用厂商接口取唯一码
	 * 3、在厂商接口仍然未取到唯一码，则赋值随机的UUID码作为唯一码
	 */

	private void getOnlyId() {
		// SDK start-up runs at the start of every path and before any id lookup, so it happens
		// only once the permission question is settled.
		initSDKs();
		if (!READ_PHONE_STATE) {
		    //未允许获取唯一设备id
            String deviceId = UiUtils.getUUID(SplashActivity.this);
            // Without phone-state permission the id always comes from UiUtils.getUUID.
            saveImei(deviceId);

        } else {
            //已允许获取IMEI
            imei = SystemUtil.getIMEI(this);
            // An empty IMEI falls back to the MiitHelper lookup. Its answer arrives in a callback,
            // which then calls saveImei.
            if (TextUtils.isEmpty(imei)) {
                //部分机型使用厂商配置信息
                new MiitHelper(new MiitHelper.AppIdsUpdater() {
                    @Override
                    public void OnIdsAvalid(String ids) {
                        if (!TextUtils.isEmpty(ids)) {
                            saveImei(ids);
                        } else {
                            //不支持，取设备的唯一id
                            String deviceId = UiUtils.getUUID(SplashActivity.this);
                            saveImei(deviceId);
                        }
                    }

                    @Override
                    public void OnIdsInAvalid(int result) {
                        // For result 0 or 1008614 nothing is saved here, so saveImei and the
                        // update check are not reached from this callback. Every other result
                        // falls back to the UUID.
                        if (result != 1008614 && result != 0) {
                            String deviceId = UiUtils.getUUID(SplashActivity.this);
                            saveImei(deviceId);
                        }
                    }
                }).getDeviceIds(SplashActivity.this);
            } else {
                saveImei(imei);
            }
        }
    }
	
	
	/**
	 * 初始化各个sdk
	 */
	private void initSDKs() {
		/**
		 * 极光推送
		 */
		JPushInterface.setDebugMode(true);
		JPushInterface.init(this);
		// 友盟分析
		setUMEngAnalsys();

		//混合开发框架初始化
		AppInfo.init(getApplicationContext());
		//各种工具VMTools初始化
		VMTools.init(this);

		//TencentX5
		initTencentX5();

		// JLibrary start-up errors are caught and printed, so a failure there does not stop the id
		// lookup or the rest of the launch.
		try {
			// 初始化JLibrary
			JLibrary.InitEntry(this);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void initTencentX5(){
		QbSdk.PreInitCallback preInitCallback = new QbSdk.PreInitCallback() {
			@Override
			public void onCoreInitFinished() {

			}
			@Override
			public void onViewInitFinished(boolean b) {
				Log.d("app", " onViewInitFinished is " + b);
			}
		};

		// The callback only logs whether the X5 view setup finished; the launch flow does not wait
		// for it.
		QbSdk.initX5Environment(getApplicationContext(), preInitCallback);
	}

	/**
	 * 友盟分析接口
	 */
	private void setUMEngAnalsys() {
		UMConfigure.init(this, null, null, UMConfigure.DEVICE_TYPE_PHONE, "");

		MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
	}

	/**
	 * 保存设备的唯一标识(imei)，然后检测版本更新
	 * @param imei
	 */
	private void saveImei(String imei) {
		// Every id path that produces a value ends here. This is where the id is stored under the
		// IMEI setting and where the update check starts.
		D.loge("IMEI--->" + imei);
		PreferenceSettings.setSettingString(SplashActivity.this, PreferenceSettings.SettingsField.IMEI, imei);

		//每次启动都检测版本
			checkUpdate();
	}

	/**
	 * 延时后进入登录流程
	 */
	private void goNext() {
		// Keeps the splash up for _splashTime milliseconds (1500 by default) before the handler
		// chooses between the login screen and auto-login.
		mHandler.sendEmptyMessageDelayed(MSG_STOP_SPLASH, _splashTime);
	}


    /**
	 * 检测版本更新
	 */
	private void checkUpdate() {

		Map<String, String> params = new HashMap<>();
		params.put("system", "android");
		params.put("version", SystemInfo.currentVersion(this));
		API.ApiCheckUpdate apiCheckUpdate = RetrfitUtil.getRetrfitInstance(this).create(API.ApiCheckUpdate.class);
		Call<AppUpdateRespEntity> call = apiCheckUpdate.getCall(params);
		call.enqueue(new Callback<AppUpdateRespEntity>() {
			@Override
			public void onResponse(Call<AppUpdateRespEntity> call, Response<AppUpdateRespEntity> response) {
				// Retrofit gives a null body for non-success HTTP codes, and this is treated as a
				// network error that closes the splash. A transport failure reaches onFailure
				// instead, which continues the launch.
				final AppUpdateRespEntity entity = response.body();
				if (entity != null) {
					switch (entity.code) {
						case "0":
						    // Code "0" with no data means there is no update, so the launch
						    // continues. Any code other than "0" also continues.
						    if (entity.data == null) {
						        goNext();
						        return;
                            }
							// When isForce is "1", a single-button dialog is shown, so the only
							// choice is to download. isForceUpdate then stops a failed or
							// cancelled download from moving on to login.
							if (TextUtils.equals(entity.data.isForce, "1")) {
								// 强制升级
								UiUtils.showDialogSingleCallBack(SplashActivity.this, entity.data.description, "确定", new UiUtils.UiUtilsSingleBtnCallback() {
									@Override
									public void confirmClickListener() {
										isForceUpdate = true;
										downloadAndrodApk(entity.data.url.trim());
									}
								});
							} else {
								// 非强制升级
                                UiUtils.showDialogTwoBtnCallBack(SplashActivity.this, entity.data.description, "确认", "取消", new UiUtils.UiUtilsTwoBtnUpdateCallback() {
									// The left callback continues without updating and the right
									// one starts the download. A failed or cancelled optional
									// download still continues, because isForceUpdate stays false.
									@Override
									public void leftClickListener() {
										goNext();
									}

									@Override
									public void rightClickListener() {
										downloadAndrodApk(entity.data.url.trim());
									}
								});

							}
							break;
						default:
							goNext();
							break;
					}
				} else {
					// 网络异常
					UiUtils.showDialogSingleCallBack(SplashActivity.this, "网络异常", "确定", () -> finish());
				}
			}
			@Override
			public void onFailure(Call<AppUpdateRespEntity> call, Throwable t) {
				goNext();
			}
		});
		
	}

    // 下载安装
    private void downloadAndrodApk(String url) {
        // An empty update URL skips the download and continues as if there were no update.
        if (TextUtils.isEmpty(url)) {
            goNext();
            return;
        }
        InstallUtils.with(this).setApkUrl(url).setCallBack(new InstallUtils.DownloadCallBack() {
            @Override
            public void onStart() {
                // The dialog is built here and read by onLoading, so progress updates rely on
                // onStart having run first. Touching outside it or pressing back cannot cancel it.
                pdDialog = new ProgressDialog(SplashActivity.this, R.style.Theme_Transparent);
                pdDialog.setCanceledOnTouchOutside(false);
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

                // Installing needs the install-unknown-apps permission. If it is missing, the user
                // can cancel, which closes the splash, or open settings, where granting it
                // installs the same downloaded file.
                InstallUtils.checkInstallPermission(SplashActivity.this, new InstallUtils.InstallPermissionCallBack() {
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
                                    }
                                }).setPositiveButton("设置", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                InstallUtils.openInstallPermissionSetting(SplashActivity.this, new InstallUtils.InstallPermissionCallBack() {
                                    @Override
                                    public void onGranted() {
                                        goToInsatallApk(path);
                                    }

                                    @Override
                                    public void onDenied() {
                                        // Refusing in settings only shows a message; the splash
                                        // stays open and nothing moves on.
                                        UiUtils.showCrouton(mContext, "不允许安装授权，无法安装，扫描我们的二维码也可以安装最新版");
                                    }
                                });
                            }
                        }).create().show();
                    }
                });
            }

            @Override
            public void onLoading(long total, long current) {
                long l_current = Long.parseLong(String.valueOf(current));
                long l_total = Long.parseLong(String.valueOf(total));
                // Gives the percent done as a whole number. For example, with current 512 and
                // total 2048, 512*100/2048 = 25.
                pdDialog.setProgress(Integer.parseInt((l_current * 100 / l_total) + ""));
            }

            @Override
            public void onFail(Exception e) {
                UiUtils.showCrouton(mContext, "下载失败，请检查网络");
                if (pdDialog != null && pdDialog.isShowing()) {
                    pdDialog.dismiss();
                }
                // During a forced update, a failure leaves the user on the splash with no path to
                // login.
                if (!isForceUpdate) {
                    goNext();
                }
            }

            @Override
            public void cancle() {
                UiUtils.showCrouton(mContext, "下载已取消");
                if (pdDialog != null && pdDialog.isShowing()) {
                    pdDialog.dismiss();
                }
                if (!isForceUpdate) {
                    goNext();
                }
            }
        }).startDownload();
    }
	
	//去安装
	private void goToInsatallApk(String destDir) {
		// A successful hand-off to the installer finishes the splash. A failure only shows a
		// message and leaves the app on this screen.
		InstallUtils.installAPK(this, destDir, new InstallUtils.InstallCallBack() {
			@Override
			public void onSuccess() {
				finish();
			}

			@Override
			public void onFail(Exception e) {
			    UiUtils.showCrouton(SplashActivity.this, "安装出现异常，建议扫描二维码进行安装");
			}
		});
	}

    }

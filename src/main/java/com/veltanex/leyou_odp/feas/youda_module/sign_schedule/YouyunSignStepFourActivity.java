/*
 * Collects bank card details and both sides of the ID card, then submits them to sign a
 * flexible-employment contract. The name and ID number come from a JSON cache kept in preferences.
 * The bank name arrives as an EventBus event from the bank search screen. Each ID photo, from the
 * camera or the album, is compressed, saved to a file, base64-encoded and uploaded, and the URL
 * that comes back is stored. Submitting needs every field and both URLs. On success it opens the
 * success screen and finishes; on failure it opens the failure screen and stays open.
 */
package com.veltanex.leyou_odp.feas.youda_module.sign_schedule;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;
import com.veltanex.leyou_odp.feas.activity.yeyun_red_pocket.YeyunSearchBankActivity;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.network.retrofit.bean.YouYunContractSignParamCacheBean;
import com.veltanex.leyou_odp.feas.permissions.PermissionActivity;
import com.veltanex.leyou_odp.feas.permissions.PermissionsChecker;
import com.veltanex.leyou_odp.feas.pop.CommonChoicePopwindow;
import com.veltanex.leyou_odp.feas.response.BaseEntity;
import com.veltanex.leyou_odp.feas.response.UploadPLatEntity;
import com.veltanex.leyou_odp.feas.tools.D;
import com.veltanex.leyou_odp.feas.tools.ImageUtil;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.SoftKeyboardUtils;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class YouyunSignStepFourActivity extends BaseHttpActivity implements View.OnClickListener {
	private TextView tvName, tvIdNo, tvBankName, tvNextStep;
	private EditText etBankCardNo, etBankCardPhone;
	private ImageView ivIdCardFace, ivIdCardBack;
	/**
	 * Filled from the preference cache in onCreate and read for the name and ID number, both on
	 * screen and in the submit parameters.
	 */
	private YouYunContractSignParamCacheBean bean;
	private File fileIdFront, fileIdBack;

	private static final int REQUEST_CODE = 0x1000;
	static final String[] PERMISSIONS = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE"};
	private PermissionsChecker mPermissionsChecker;
	private boolean mPermissionsRequested; // 权限页面已打开过
	private static final int ALBUM = 2;
	private static final int CAMER = 1;
	/**
	 * cameraPhtotPath names the temporary file the camera writes to. The base64 strings are set as
	 * soon as a photo is saved. posUrl and negUrl are set only when an upload succeeds, and are
	 * cleared each time a new photo replaces the old one.
	 */
	private String cameraPhtotPath, base64Front, base64Back, bankId, bankName,posUrl,negUrl,phtotPath;
	/**
	 * Set when one of the ID images is tapped, and read later in getWhichPic once the camera or
	 * album returns. This tells the result which side it belongs to.
	 */
	private int picSelectTag;
	private static final int TAG_ID_FRONT = 0x1001;
	private static final int TAG_ID_BACK = 0x1002;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_youyun_sign_step_four);
		setActionBarTitle("灵活用工协议签约");
		// Registering here and unregistering in onDestroy keeps the screen subscribed while the
		// bank search screen is on top, so the chosen bank still reaches it.
		EventBus.getDefault().register(this);
		String cacheString = PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.YOU_YUN_CACHE, "");
		bean = new Gson().fromJson(cacheString, YouYunContractSignParamCacheBean.class);

		tvName = (TextView) findViewById(R.id.tv_name);
		tvIdNo = (TextView) findViewById(R.id.tv_id_no);
		etBankCardNo = (EditText) findViewById(R.id.et_bank_card_no);
		tvBankName = (TextView) findViewById(R.id.tv_bank_name);
		etBankCardPhone = (EditText) findViewById(R.id.et_bank_card_phone);
		ivIdCardFace = (ImageView) findViewById(R.id.iv_id_card_face);
		ivIdCardBack = (ImageView) findViewById(R.id.iv_id_card_back);
		tvNextStep = (TextView) findViewById(R.id.tv_next_step);

		tvBankName.setOnClickListener(this);
		ivIdCardFace.setOnClickListener(this);
		ivIdCardBack.setOnClickListener(this);
		tvNextStep.setOnClickListener(this);

		tvName.setText(bean.name);
		tvIdNo.setText(bean.idCardNo);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mPermissionsChecker = new PermissionsChecker(this);
		// Checked on every resume; the permission screen is opened once, so a user who denies
		// is not sent back to it each time the screen returns.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !mPermissionsRequested && mPermissionsChecker.lacksPermissions(PERMISSIONS)) {
			mPermissionsRequested = true;
			PermissionActivity.startActivityForResult(this, REQUEST_CODE, PERMISSIONS);
		}
	}

	/**
	 * The search screen posts this event. The shown name is also kept in bankName, which is what
	 * gets submitted.
	 */
	@Subscribe
	public void onEvent(YeyunSearchBankActivity.BankNameSelectEvent event) {
		bankId = event.bankId;
		tvBankName.setText(event.bankName);
		bankName = event.bankName;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_id_card_back:
				picSelectTag = TAG_ID_BACK;
				changePicPop();
				break;
			case R.id.iv_id_card_face:
				picSelectTag = TAG_ID_FRONT;
				changePicPop();
				break;
			case R.id.tv_bank_name:
				startActivity(new Intent(this, YeyunSearchBankActivity.class));
				break;
			case R.id.tv_next_step:
				if (TextUtils.isEmpty(etBankCardNo.getText().toString())) {
					UiUtils.showCrouton(getActivity(), "请填写银行卡号");
					return;
				}
				// "请选择" is the placeholder text the bank field starts with. Matching it means no
				// bank has been chosen yet.
				if (TextUtils.equals(tvBankName.getText().toString(), "请选择")) {
					UiUtils.showCrouton(getActivity(), "请选择开户行");
					return;
				}
				if (TextUtils.isEmpty(etBankCardPhone.getText().toString())) {
					UiUtils.showCrouton(getActivity(), "请填写手机号");
					return;
				}
				// Only the length is checked. For example, a 10-character entry is rejected, while
				// any 11 characters pass.
				if (etBankCardPhone.getText().toString().length() != 11) {
					UiUtils.showCrouton(getActivity(), "请输入11位手机号");
					return;
				}
				// The base64 strings are set as soon as a photo is taken, before its upload ends,
				// so posUrl and negUrl are checked as well.
				if (TextUtils.isEmpty(base64Front) || TextUtils.isEmpty(posUrl)) {
					UiUtils.showCrouton(getActivity(), "请上传身份证正面图片");
					return;
				}
				if (TextUtils.isEmpty(base64Back) || TextUtils.isEmpty(negUrl)) {
					UiUtils.showCrouton(getActivity(), "请上传身份证背面图片");
					return;
				}
				// The progress view is hidden again in both callbacks below.
				setProgressShown(true);
				Map<String, String> params = new HashMap<>();
				params.put("factoryCode", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.CODE, ""));
				params.put("name", bean.name);
				params.put("bankCardNum", etBankCardNo.getText().toString());
				params.put("idCard", bean.idCardNo);
				params.put("mobile", etBankCardPhone.getText().toString());
				params.put("positiveIDPhoto", base64Front);
				params.put("negativeIDPhoto", base64Back);
				params.put("positiveIDPhotoUrl", posUrl);
				params.put("negativeIDPhotoUrl", negUrl);
				params.put("bankName", bankName);
				params.put("flowId", getIntent().getStringExtra("flowId"));
				params.put("customerColanum", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.USER_NAME,""));
				params.put("customerColaname", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.LOGIN_NAME,""));
				params.put("customerColalinkman", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.LINKMAN,""));
				params.put("customerColamobile", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.MOBILE,""));
				RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiContractSignSubmit.class).getCall(params).enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {
					@Override
					public void onApiSuccess(BaseEntity response) {
						setProgressShown(false);
						EventBus.getDefault().post("MyWalletActivity_REFRESH_AMOUNT");
						Intent intent = new Intent(getActivity(), YouYunSignSuccessActivity.class);
						intent.putExtra("message",response.message);
						startActivity(intent);
						// Finishing here means going back from the success screen does not return
						// to the completed form.
						getActivity().finish();
					}

					@Override
					public void onApiOrHttpFailure(String error) {
						setProgressShown(false);
						Intent intent = new Intent(getActivity(), YouYunSignFailActivity.class);
						intent.putExtra("message",error);
						// This screen is not finished, so closing the failure screen brings the
						// user back here to edit and submit again.
						startActivity(intent);
					}
				});
				break;
		}
	}

	private void changePicPop() {
		List<String> list = new ArrayList<>();
		list.add("相机");
		list.add("选择相册照片");
		// Position 0 is the camera and position 1 is the album.
		CommonChoicePopwindow popupWindow_manage_offline = new CommonChoicePopwindow(getActivity(), "", list, new CommonChoicePopwindow.PopChoiceClickListener() {
			@Override
			public void onItemClick(int position) {
				switch (position) {
					case 0:
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
							if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
								// Request code 100 is handled in onRequestPermissionsResult.
								// Granting there does not open the camera, so the user has to
								// choose the option again.
								ActivityCompat.requestPermissions(YouyunSignStepFourActivity.this, new String[]{Manifest.permission.CAMERA}, 100);
							} else {
								//打开相机
								cameraPhtotPath = UiUtils.getTempCamPath(YouyunSignStepFourActivity.this);
								UiUtils.startCamera(YouyunSignStepFourActivity.this, CAMER, cameraPhtotPath);
							}
						} else {
							//打开相机
							cameraPhtotPath = UiUtils.getTempCamPath(YouyunSignStepFourActivity.this);
							UiUtils.startCamera(YouyunSignStepFourActivity.this, CAMER, cameraPhtotPath);
						}
						break;
					case 1:
						// The storage permission is checked only from API 23 up to, but not
						// including, API 30. Outside that range the album picker opens straight
						// away.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
							if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
								ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 104);
							} else {
								//打开相册
								Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
								intent.setType("image/*");
								startActivityForResult(intent, ALBUM);
							}
						} else {
							//打开相册
							Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
							intent.setType("image/*");
							startActivityForResult(intent, ALBUM);
						}
						break;
				}
			}
		});
		// Posting waits until the container is attached and has a window token, which
		// showAtLocation needs.
		findViewById(R.id.container).post(new Runnable() {
			@Override
			public void run() {
				popupWindow_manage_offline.showAtLocation((View) findViewById(R.id.container), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		});
		// Hiding the keyboard keeps it from covering the popup, which is anchored to the bottom of
		// the screen.
		SoftKeyboardUtils.hideSoftKeyboard(this);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == 100) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				// When permission is granted nothing else happens here; the user taps the camera
				// option again.
				return;
			} else {
				// A false result after a denial means the user chose not to be asked again. From
				// then on only the app settings page can grant the camera.
				if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
					UiUtils.showDialogTwoBtnCallBack(this, "需要手动跳转设置界面开启拍照权限", "确定", "取消", new UiUtils.UiUtilsTwoBtnUpdateCallback() {
						@Override
						public void rightClickListener() {
							//打开应用设置页
							Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
							Uri uri = Uri.fromParts("package", getApplicationContext().getPackageName(), null);
							intent.setData(uri);
							startActivity(intent);
						}

						@Override
						public void leftClickListener() {
						}
					});
				}
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled camera or album leaves the current photos and URLs as they are.
		if (resultCode != RESULT_OK)
			return;
		switch (requestCode) {
			case CAMER:
				//拍照图片
				if (!TextUtils.isEmpty(cameraPhtotPath)) {
					// Quality 60 is passed on to the JPEG save. The temporary camera file is
					// deleted once it has been decoded, and each capture gets a new temporary
					// path.
					getWhichPic(UiUtils.getBitmapFromCamerAI(cameraPhtotPath), 60);
					//删除临时文件
					UiUtils.deleteSingleFile(cameraPhtotPath);
				}
				break;
			case ALBUM:
				if (data == null)
					return;
				///相册选择图片的回调
				Bitmap bitmap = UiUtils.getBitmapFromAlbum(getActivity(), data);
				getWhichPic(bitmap, 60);
				break;
		}
	}


	/**
	 * 照片处理(保存+上传)
	 */
	private void getWhichPic(Bitmap b, int quality) {
		if (b == null) {
			UiUtils.showCrouton(getActivity(), "照片获取失败");
			return;
		}
		// 保存图片
		String name = "headPic" + System.currentTimeMillis();
		File vFile = UiUtils.saveMyBitmap(name, ".jpg", UiUtils.compressImage(b), quality, getActivity());
		if (vFile == null) {
			return;
		}
		// Logs the saved size in KB using integer division. For example, 153600 bytes logs as 150.
		Log.i("compressImage", "after " + vFile.length() / 1024);

		String path = vFile.getPath();
		// If picSelectTag matches neither side, the file is still saved but no image, field or
		// upload is updated.
		switch (picSelectTag) {
			case TAG_ID_FRONT:
				ivIdCardFace.setImageBitmap(b);
				fileIdFront = vFile;
				// Clearing the URL stops the previous photo's URL from passing submit checks while
				// the new one is still uploading. If the upload fails, the URL stays null and
				// submit is blocked until another photo is chosen.
				posUrl = null;
				base64Front = ImageUtil.imageToBase64(path);
				picUpload(TAG_ID_FRONT,fileIdFront);
				break;
			case TAG_ID_BACK:
				ivIdCardBack.setImageBitmap(b);
				fileIdBack = vFile;
				negUrl = null;
				base64Back = ImageUtil.imageToBase64(path);
				picUpload(TAG_ID_BACK,fileIdBack);
				break;
		}
		D.loge("com.veltanex", "保存照片路径===>" + vFile.getAbsolutePath());
	}


	private void picUpload(final int tag, File file) {
		setProgressShown(true);
		Map<String, RequestBody> params = new HashMap<>();
		final RequestBody image = RequestBody.create(MediaType.parse("image/jpg"), file);
		// Retrofit puts a part-map key inside name="…" in the part header. This key closes that
		// quote and adds a filename, giving name="file"; filename="headPic….jpg".
		params.put("file\"; filename=\"" + file.getName(), image);
		RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiImgUpload.class).myUpload(params).enqueue(new MyRetrfitCallback<UploadPLatEntity>(getActivity()) {
			@Override
			public void onApiSuccess(UploadPLatEntity response) {
				setProgressShown(false);
				// tag is captured when the upload starts, so each response fills the side that
				// started it, even if the user has since tapped the other side.
				switch (tag){
					case TAG_ID_FRONT:
						posUrl = response.data.fullUrl;
						break;
					case TAG_ID_BACK:
						negUrl = response.data.fullUrl;
						break;
				}
			}

			@Override
			public void onApiOrHttpFailure(String error) {
				setProgressShown(false);
				// The URL for this side stays null, so submit keeps asking for this photo until an
				// upload succeeds.
				UiUtils.showCrouton(getActivity(), "error==>" + error);
			}
		});
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the register call in onCreate; without it, EventBus would keep a reference to
		// the finished screen.
		EventBus.getDefault().unregister(this);
	}

}

/*
 * Collects company-licence and ID-card photos for opening a wallet account, then submits them.
 * Tapping a slot records which slot it is in mTag and opens a camera-or-album popup. The chosen
 * picture is shown in that slot, stored in the slot's File field and uploaded at once by
 * requestNetwork; a failed upload sets the field back to null. Intent extras decide which slots
 * are shown and which are required. The confirm button checks that every required slot holds a
 * File, then queries either the OCR comparison status (IS_COMPLEMENT true) or the final
 * account-opening result, and shows a dialog or opens another activity based on the answer.
 */
package com.veltanex.leyou_odp.feas.activity.tong_lian_wallet;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpFragmentActivity;
import com.veltanex.leyou_odp.feas.manager.OnDialogButtonClickListener;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrofitRequestBodyConverter;
import com.veltanex.leyou_odp.feas.network.retrofit.response.TongLianAccountOpenFinalResultRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.TongLianComOcrStatusRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.TongLianPictureUploadRespEntity;
import com.veltanex.leyou_odp.feas.pictrure_selector_lib.ImageFileCompressEngine;
import com.veltanex.leyou_odp.feas.pictrure_selector_lib.PicassoEngine;
import com.veltanex.leyou_odp.feas.pop.CommonChoicePopwindow;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.luck.lib.camerax.CameraImageEngine;
import com.luck.lib.camerax.SimpleCameraX;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnCameraInterceptListener;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.utils.PictureFileUtils;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 通联钱包-上传证件照片
 */
public class TongLianLicenseUploadActivity extends BaseHttpFragmentActivity implements View.OnClickListener {

    /**
     * Boolean intent extra that defaults to false. When it is true, confirming calls
     * requestSubmitComplement (OCR comparison check) instead of requestSubmit (account-opening
     * result).
     */
    public static final String IS_COMPLEMENT = "TongLianLicenseUploadActivity_IS_COMPLEMENT";

    /**
     * Slot key shared between onClick and setImageToUI: onClick sets it before the popup opens,
     * and setImageToUI reads it when the picker returns. Because there is only one field, a
     * picture always goes to the slot that was tapped last.
     */
    private String mTag;

    private ImageView ivYyzz,//营业执照
            ivZzjgdmz,//组织机构代码证
            ivSwdjz,//税务登记证
            ivIdFace,//身份证人像页
            ivIdBack,//身份证国徽页
            ivYyzzOld;//老版营业执照
    private TextView tvType;
    /**
     * Read from the "type" extra. Only the exact value "new" selects the single new-style licence
     * slot; any other value, null included, selects the old three-document group.
     */
    private String type;
    /**
     * One File per slot, holding the last picture picked for it. Null means nothing has been
     * picked yet or that picture's upload failed; the confirm button tests these for null.
     */
    private File fileYyzz,
            fileZzjgdmz,
            fileSwdjz,
            fileIdFace,
            fileIdBack,
            fileYyzzOld;

    /**
     * Intent extra keys. The value "1" marks that part as already verified, so its slots are
     * hidden and not required; any other value or a missing extra keeps them required.
     */
    public static final String VARIFY_STATUS_COMPANY_INFO = "TongLianLicenseUpload_COMPANY_INFO";
    public static final String VARIFY_STATUS_LEGAL_PERSON = "TongLianLicenseUpload_LEGAL_PERSON";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tong_lian_license_upload);
        setActionBarTitle("上传证件照片");
        type = getIntent().getStringExtra("type");
        tvType = findViewById(R.id.tv_licsense_type);
        ivYyzz = (ImageView) findViewById(R.id.iv_yyzz);
        ivYyzzOld = (ImageView) findViewById(R.id.iv_yyzz_old);
        ivZzjgdmz = (ImageView) findViewById(R.id.iv_zzjgdmz);
        ivSwdjz = (ImageView) findViewById(R.id.iv_swdjz);
        ivIdFace = (ImageView) findViewById(R.id.iv_id_face);
        ivIdBack = (ImageView) findViewById(R.id.iv_id_back);


        // Only one licence layout is visible at a time; the other container is set to GONE so its
        // slots cannot be tapped.
        if (TextUtils.equals(type, "new")) {
            tvType.setText("新版营业执照（三证合一）");
            findViewById(R.id.rl_yyzz).setVisibility(View.VISIBLE);
            findViewById(R.id.rl_qyzj).setVisibility(View.GONE);
            // A hidden ImageView gets no clicks, so its File stays null. The confirm handler
            // therefore skips the null check under the same "1" condition, or submitting could
            // never pass.
            if (TextUtils.equals(getIntent().getStringExtra(VARIFY_STATUS_COMPANY_INFO), "1")) {
                //跳过营业执照
                findViewById(R.id.iv_yyzz).setVisibility(View.GONE);
                findViewById(R.id.iv_yyzz_pass_place_holder).setVisibility(View.VISIBLE);
            }
        } else {
            tvType.setText("老版营业执照");
            findViewById(R.id.rl_yyzz).setVisibility(View.GONE);
            findViewById(R.id.rl_qyzj).setVisibility(View.VISIBLE);
            // In the old layout all three licence images are hidden together, and a single
            // placeholder takes their place.
            if (TextUtils.equals(getIntent().getStringExtra(VARIFY_STATUS_COMPANY_INFO), "1")) {
                //跳过老版营业执照及老版营业执照附属文件
                findViewById(R.id.iv_yyzz_old).setVisibility(View.GONE);
                findViewById(R.id.iv_zzjgdmz).setVisibility(View.GONE);
                findViewById(R.id.iv_swdjz).setVisibility(View.GONE);
                findViewById(R.id.iv_qyzj_pass_place_holder).setVisibility(View.VISIBLE);

            }
        }
        // The ID-card pair is handled apart from the licence type, so a verified legal person is
        // skipped with either layout.
        if (TextUtils.equals(getIntent().getStringExtra(VARIFY_STATUS_LEGAL_PERSON), "1")) {
            //跳过身份证
            findViewById(R.id.iv_id_face).setVisibility(View.GONE);
            findViewById(R.id.iv_id_back).setVisibility(View.GONE);
            findViewById(R.id.iv_frsfzz_pass_place_holder).setVisibility(View.VISIBLE);
        }


        // Registers the six image slots with this activity's onClick. The confirm button gets its
        // own listener below so it stays out of that switch.
        setClickListener();
        findViewById(R.id.tv_confirm_pic_sub).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks run in a fixed order and stop at the first missing photo. For example,
                // with the old layout and nothing verified, an empty licence slot reports the
                // licence first, even if the other slots are empty too.
                if (TextUtils.equals(type, "new")) {
                    if (!TextUtils.equals(getIntent().getStringExtra(VARIFY_STATUS_COMPANY_INFO), "1")) {
                        //新版营业执照
                        if (fileYyzz == null) {
                            UiUtils.showCrouton(getActivity(), "请上传新版营业执照");
                            return;
                        }
                    }
                } else {
                    if (!TextUtils.equals(getIntent().getStringExtra(VARIFY_STATUS_COMPANY_INFO), "1")) {
                        //老版营业执照组
                        if (fileYyzzOld == null) {
                            UiUtils.showCrouton(getActivity(), "请上传营业执照");
                            return;
                        }
                        if (fileZzjgdmz == null) {
                            UiUtils.showCrouton(getActivity(), "请上传组织机构代码证");
                            return;
                        }
                        if (fileSwdjz == null) {
                            UiUtils.showCrouton(getActivity(), "请上传税务登记证");
                            return;
                        }
                    }
                }
                // Both ID pages are needed unless the legal person is already verified. The face
                // page is checked before the back page.
                if (!TextUtils.equals(getIntent().getStringExtra(VARIFY_STATUS_LEGAL_PERSON), "1")) {
                    //身份证组
                    if (fileIdFace == null) {
                        UiUtils.showCrouton(getActivity(), "请上传身份证人像页");
                        return;
                    }
                    if (fileIdBack == null) {
                        UiUtils.showCrouton(getActivity(), "请上传身份证国徽页");
                        return;
                    }
                }
                // The photos were already sent one by one when picked, so both calls below send
                // only bizUserId and ask the server about state that already exists.
                if (getIntent().getBooleanExtra(IS_COMPLEMENT, false)) {
                    requestSubmitComplement();
                } else {
                    requestSubmit();
                }
            }
        });
    }

    /**
     * Asks for the OCR comparison of the registration number and the ID card, with bizUserId read
     * from preferences ("" if unset). The progress indicator is hidden on both success and
     * failure.
     */
    private void requestSubmitComplement() {
        setProgressShown(true);
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("bizUserId", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.TONG_LIAN_BIZ_USER_ID, ""));
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiTongLianOcrStatus.class)
                .getCall(requestParams).enqueue(new MyRetrfitCallback<TongLianComOcrStatusRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(TongLianComOcrStatusRespEntity data) {
                setProgressShown(false);
                // Four outcomes from two flags, where "1" means a match. Both "1" gives a success
                // dialog that closes the screen. Regnum "1" with idcard "0" asks for the ID photos
                // again. Regnum "0" with idcard "1" asks for the licence again. Neither "1" asks
                // for both.
                if (TextUtils.equals("1", data.data.ocrRegnumComparisonResult) || TextUtils.equals("1", data.data.ocrIdcardComparisonResult)) {
                    if (TextUtils.equals("1", data.data.ocrRegnumComparisonResult)) {
                        if (TextUtils.equals("1", data.data.ocrIdcardComparisonResult)) {
                            UiUtils.showDialogSingleCallBackWithTitle(getActivity(), "审核结果", "审核成功", "返回首页", new UiUtils.UiUtilsSingleBtnCallback() {
                                @Override
                                public void confirmClickListener() {
                                    finish();
                                }
                            });
                        } else {
                            // Choosing "返回首页" (the cancel button) finishes the activity; the other
                            // button's callback does nothing in this code.
                            UiUtils.showTwoDialogTitle(getActivity(), "审核结果", "请重新上传身份证照片", "重新上传", "返回首页", new OnDialogButtonClickListener() {
                                @Override
                                public void butSureClick(String inputStr) {
                                }

                                @Override
                                public void butCancelClick() {
                                    finish();
                                }
                            });
                        }
                    } else {
                        UiUtils.showTwoDialogTitle(getActivity(), "审核结果", "请重新上传营业执照", "重新上传", "返回首页", new OnDialogButtonClickListener() {
                            @Override
                            public void butSureClick(String inputStr) {
                            }

                            @Override
                            public void butCancelClick() {
                                finish();
                            }
                        });
                    }

                } else {
                    // Reached when neither result equals "1", including when both are null.
                    UiUtils.showTwoDialogTitle(getActivity(), "审核结果", "请重新上传营业执照和身份证照片", "重新上传", "返回首页", new OnDialogButtonClickListener() {
                        @Override
                        public void butSureClick(String inputStr) {
                        }

                        @Override
                        public void butCancelClick() {
                            finish();
                        }
                    });
                }

            }

            @Override
            public void onApiOrHttpFailure(String message) {
                // On failure the screen stays open with the message shown, so the user can tap
                // confirm again.
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), message);
            }
        });
    }

    /**
     * 审核结果通知：1：审核中  2：审核完成 3：审核失败
     */
    private void requestSubmit() {
        // Maps the account-opening status to a destination: "1" opens the progress screen with the
        // in-progress marker, "2" opens the wallet, and "3" reopens company-info input with the
        // biz user id. Every successful reply then finishes this activity.
        setProgressShown(true);
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("bizUserId", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.TONG_LIAN_BIZ_USER_ID, ""));
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiTongLianAccountOpenFinalResult.class)
                .getCall(requestParams).enqueue(new MyRetrfitCallback<TongLianAccountOpenFinalResultRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(TongLianAccountOpenFinalResultRespEntity data) {

                setProgressShown(false);
                //审核中
                if (TextUtils.equals(data.data, "1")) {
                    // The progress screen gets the biz user id and a progress marker under string
                    // keys, which that screen has to read with the same names.
                    Intent intent = new Intent(getActivity(), TongLianWalletRecgnisingPreogressActivity.class);
                    intent.putExtra("TongLianWalletRecgnisingPreogress_KEY_BIZ_USER_ID", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.TONG_LIAN_BIZ_USER_ID, ""));
                    intent.putExtra("TongLianWalletRecgnisingPreogress_KEY_PROGRESS", "TongLianWalletRecgnisingPreogress_VALUE_PROGRESS_ING");
                    startActivity(intent);
                }

                //审核完成
                else if (TextUtils.equals(data.data, "2")) {
                    Intent intent = new Intent(getActivity(), TongLianWalletActivity.class);
                    startActivity(intent);
                }
                //审核失败，重新提交
                else if (TextUtils.equals(data.data, "3")) {
                    // On status "3" the flow goes back to company-info entry, passing the same id
                    // read from preferences.
                    Intent intent = new Intent(getActivity(), TongLianComInfoInputActivity.class);
                    intent.putExtra("TongLianComInfoInput_BIZ_ID_KEY", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.TONG_LIAN_BIZ_USER_ID, ""));
                    startActivity(intent);
                }
                // This runs after every branch, so an unrecognised status still closes the screen
                // without opening anything else.
                finish();
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), message);
            }
        });
    }


    /**
     * All six slots share one handler, which tells them apart by view id.
     */
    private void setClickListener() {
        ivYyzz.setOnClickListener(this);
        ivYyzzOld.setOnClickListener(this);
        ivZzjgdmz.setOnClickListener(this);
        ivSwdjz.setOnClickListener(this);
        ivIdFace.setOnClickListener(this);
        ivIdBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each case only records a slot key and opens the same popup. The key decides the stored
        // field and the picType later in setImageToUI.
        switch (v.getId()) {

            case R.id.iv_yyzz: //营业执照
                mTag = "YYZZ";
                showPicPop();
                break;
            case R.id.iv_yyzz_old:
                mTag = "YYZZ_OLD";
                showPicPop();
                break;
            case R.id.iv_zzjgdmz: //组织机构代码证
                mTag = "ZZJGDMZ";
                showPicPop();
                break;
            case R.id.iv_swdjz: //税务登记证
                mTag = "SWDJZ";
                showPicPop();
                break;
            case R.id.iv_id_face: //身份证人像页
                mTag = "ID_FACE";
                showPicPop();
                break;
            case R.id.iv_id_back: //身份证国徽页
                mTag = "ID_BACK";
                showPicPop();
                break;
        }
    }

    /**
     * Shows a bottom popup with two choices: index 0 is the camera and index 1 is the album. Both
     * routes end in setImageToUI with one LocalMedia.
     */
    private void showPicPop() {
        List<String> list = new ArrayList<>();
        list.add("相机");
        list.add("选择相册照片");
        final CommonChoicePopwindow popupWindow_manage_offline = new CommonChoicePopwindow(getActivity(), "", list, new CommonChoicePopwindow.PopChoiceClickListener() {
            @Override
            public void onItemClick(int poi) {
                switch (poi) {
                    case 0: //相机
                        // From Android 6.0 (API 23) the camera permission is granted at runtime,
                        // so it is checked first; on older versions it is granted at install and
                        // the camera opens straight away.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA)
                                    != PackageManager.PERMISSION_GRANTED) {
                                // Request code 100 is the value onRequestPermissionsResult
                                // matches. That method only handles the denied case.
                                ActivityCompat.requestPermissions(getActivity(),
                                        new String[]{Manifest.permission.CAMERA},
                                        100);
                            } else {
                                startCam();
                            }
                        } else {
                            startCam();
                        }

                        break;
                    case 1: //相册
                        // Single-selection image album, using Picasso for thumbnails and
                        // ImageFileCompressEngine for compression, so the result may carry a
                        // compressed path.
                        PictureSelector.create(getActivity())
                                .openGallery(SelectMimeType.ofImage())
                                .setSelectionMode(SelectModeConfig.SINGLE)
                                .setImageEngine(PicassoEngine.createPicassoEngine())
                                .setCompressEngine(new ImageFileCompressEngine())
                                .forResult(new OnResultCallbackListener<LocalMedia>() {
                                    @Override
                                    public void onResult(ArrayList<LocalMedia> result) {
                                        LocalMedia media = result.get(0);//因为默认设置的是单图，就取第一个即可
                                        setImageToUI(media);
                                    }

                                    @Override
                                    public void onCancel() {
                                    }
                                });
                        break;
                }
            }
        });
        // Showing is posted to the root view's queue so it runs once the view is attached. A
        // PopupWindow anchored to a view that has no window token yet cannot be shown.
        findViewById(R.id.main_container_login).post(new Runnable() {
            @Override
            public void run() {
                popupWindow_manage_offline.showAtLocation((View) findViewById(R.id.main_container_login), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });
    }

    /**
     * Opens the picture selector in image camera mode but replaces its camera with SimpleCameraX
     * through the intercept listener. The captured file comes back through the same single-result
     * callback as the album.
     */
    private void startCam() {
        PictureSelector.create(getActivity())
                .openCamera(SelectMimeType.ofImage())
                .setCompressEngine(new ImageFileCompressEngine())
                .setCameraInterceptListener(new OnCameraInterceptListener() {
                    @Override
                    public void openCamera(Fragment fragment, int cameraMode, int requestCode) {
                        // Audio mode is rejected before any camera is started, so only image or
                        // video modes reach SimpleCameraX.
                        if (cameraMode == SelectMimeType.ofAudio()) {
                            return;
                        }
                        SimpleCameraX camera = SimpleCameraX.of();
                        camera.setCameraMode(cameraMode);
                        // Captures go to the app's private files directory; the trailing slash
                        // makes it a directory prefix.
                        camera.setOutputPathDir(getActivity().getFilesDir() + "/");
                        camera.setImageEngine(new CameraImageEngine() {
                            @Override
                            public void loadImage(Context context, String url, ImageView imageView) {
                                Log.i("SimpleCameraX", "url= " + url);
                                String lastUrl = url;
                                if (!lastUrl.startsWith("file://")) {
                                    lastUrl = "file://" + lastUrl;
                                }
                                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                Picasso.get().load(lastUrl).into(imageView);
                            }
                        });
                        // The fragment and request code from the selector are passed through so
                        // the capture result returns to the selector's forResult listener.
                        camera.start(getActivity(), fragment, requestCode);
                    }
                })
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        LocalMedia media = result.get(0);//因为默认设置的是单图，就取第一个即可
                        setImageToUI(media);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }


    /**
     * Picks the file for the picture, shows it in the slot named by mTag, stores it in that slot's
     * field and starts its upload.
     */
    private void setImageToUI(LocalMedia media) {
        Log.i("PictureSelector", "压缩:" + media.getCompressPath());
        Log.i("PictureSelector", "原始宽高: " + media.getWidth() + "x" + media.getHeight());
        Log.i("PictureSelector", "文件大小: " + PictureFileUtils.formatAccurateUnitFileSize(media.getSize()));
        Log.i("PictureSelector", "是否压缩:" + media.isCompressed());
        File file;

        // A compressed picture is uploaded from its compressed path; otherwise the real path is
        // used. That file is the one both displayed and sent.
        if (media.isCompressed()) {
            file = new File(media.getCompressPath());
        } else {
            file = new File(media.getRealPath());
        }
        if (media.isCompressed()) {
            Log.i("PictureSelector", "压缩后文件大小: " + PictureFileUtils.formatAccurateUnitFileSize(file.length()));
        }

        // The new licence and the old licence both upload with picType "1". That type covers the
        // main licence, and only one of the two layouts is visible at a time.
        switch (mTag) {
            case "YYZZ": //营业执照
                Picasso.get().load(file).into(ivYyzz);
                // The file is kept only so the submit button can check that this slot has a photo.
                // The actual upload happens right here, one photo at a time, and a failed upload
                // clears the file again.
                fileYyzz = file;
                requestNetwork(file, "1");
                break;
            case "YYZZ_OLD": //老版营业执照
                Picasso.get().load(file).into(ivYyzzOld);
                fileYyzzOld = file;
                requestNetwork(file, "1");
                break;
            case "ZZJGDMZ": //组织机构代码证
                Picasso.get().load(file).into(ivZzjgdmz);
                fileZzjgdmz = file;
                requestNetwork(file, "2");
                break;
            case "SWDJZ": //税务登记证
                Picasso.get().load(file).into(ivSwdjz);
                fileSwdjz = file;
                requestNetwork(file, "3");
                break;
            case "ID_FACE": //身份证人像页
                Picasso.get().load(file).into(ivIdFace);
                // The field is set before the upload starts, so a photo counts as present until a
                // failure clears it. Confirming while an upload is still running passes the check.
                fileIdFace = file;
                requestNetwork(file, "8");
                break;
            case "ID_BACK": //身份证国徽页
                Picasso.get().load(file).into(ivIdBack);
                fileIdBack = file;
                requestNetwork(file, "9");
                break;
            case "YHKKHZM": //银行卡开户证明
                break;
        }
    }

    /**
     * picType 证件照片类型：
     * 1：组织机构证件
     * 2：组织机构代码证
     * 3：税务登记证
     * 8：身份证（人像页）
     * 9：身份证(国徽页)
     */
    private void requestNetwork(File file, String picType) {
        // Sends one picture as multipart data together with picType and bizUserId. The progress
        // indicator is turned off in both callbacks.
        setProgressShown(true);
        Map<String, RequestBody> fileMap = new HashMap<>();
        // The body streams the given file with media type image/jpg, whatever format the file
        // really is.
        RequestBody fileRequestBody = RequestBody.create(MediaType.parse("image/jpg"), file);
        fileMap.put("file\"; filename=\"" + file.getName(), fileRequestBody);

        Map<String, RequestBody> paramMap = new HashMap<>();
        paramMap.put("picType", RetrofitRequestBodyConverter.convertToRequestBody(picType));
        // The same bizUserId preference that the submit requests use; it defaults to "" when it
        // has not been saved yet.
        paramMap.put("bizUserId", RetrofitRequestBodyConverter.convertToRequestBody(PreferenceSettings.getSettingString(this, PreferenceSettings.SettingsField.TONG_LIAN_BIZ_USER_ID, "")));
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiTongLianPictureUpload.class)
                .myUpload(fileMap, paramMap)
                .enqueue(new MyRetrfitCallback<TongLianPictureUploadRespEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(TongLianPictureUploadRespEntity data) {
                        setProgressShown(false);
                        // Upload success depends only on result being "1". Any other value shows
                        // the failure message and clears the stored file, so submit asks for this
                        // photo again.
                        if (TextUtils.equals("1", data.data.result)) {
                            UiUtils.showCrouton(getActivity(), "图片上传成功");
                        } else {
                            clearUploadedFile(file);
                            UiUtils.showCrouton(getActivity(), "图片上传失败");
                        }
                    }

                    @Override
                    public void onApiOrHttpFailure(String message) {
                        setProgressShown(false);
                        // A network or API failure clears the slot just as a non-"1" result does,
                        // so the user has to pick that photo again before submitting.
                        clearUploadedFile(file);
                        UiUtils.showCrouton(getActivity(), "error==>" + message);
                    }
                });
    }

    /**
     * Compares by reference, not by path, so only a field still holding this exact File object is
     * cleared. If the user picks a newer photo for the slot before an older upload fails, the
     * newer File is not the same object and is kept.
     */
    private void clearUploadedFile(File file) {
        if (fileYyzz == file) fileYyzz = null;
        if (fileYyzzOld == file) fileYyzzOld = null;
        if (fileZzjgdmz == file) fileZzjgdmz = null;
        if (fileSwdjz == file) fileSwdjz = null;
        if (fileIdFace == file) fileIdFace = null;
        if (fileIdBack == file) fileIdBack = null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the code 100 request from the camera option is handled here. Other request codes
        // are left to the superclass.
        if (requestCode == 100) {
            if (grantResults.length == 1 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                // When the user has denied the permission and shouldShowRequestPermissionRationale
                // returns false (the user chose not to be asked again), the app can no longer show
                // the system prompt, so it shows a hint and opens the app's settings page instead.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M
                        && !shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                    //禁止权限，并不点击了一直允许
                    UiUtils.showCrouton(getActivity(), "请打开App的相机权限");
                    UiUtils.toSelfSetting(this);
                }
            }
        }
    }

}

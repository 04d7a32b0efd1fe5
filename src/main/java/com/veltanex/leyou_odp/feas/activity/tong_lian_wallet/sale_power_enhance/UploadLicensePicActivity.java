/*
 * Collects the front and back images of an ID card, uploads each one for recognition, and submits
 * the recognised identity to start a signing flow. Tapping either image sets mTag and opens a
 * camera or gallery chooser. The picked image goes through setImageToUI to requestNetwork, whose
 * response fills the name and number fields plus the address and per-side URL fields. On submit
 * those values are checked, then requestRealNameRecg runs. Only when it returns code "0" does
 * requestCxtSignUrl run, which opens the returned URL in CommonWebActivity and finishes this
 * screen.
 */
package com.veltanex.leyou_odp.feas.activity.tong_lian_wallet.sale_power_enhance;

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
import android.widget.EditText;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpFragmentActivity;
import com.veltanex.leyou_odp.feas.activity.CommonWebActivity;
import com.veltanex.leyou_odp.feas.network.MyCleanRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtilConverterClean;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrofitRequestBodyConverter;
import com.veltanex.leyou_odp.feas.network.retrofit.response.CxtSignRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.CxtUploadIdRespEntity;
import com.veltanex.leyou_odp.feas.pictrure_selector_lib.ImageFileCompressEngine;
import com.veltanex.leyou_odp.feas.pictrure_selector_lib.PicassoEngine;
import com.veltanex.leyou_odp.feas.pop.CommonChoicePopwindow;
import com.veltanex.leyou_odp.feas.response.BaseEntity;
import com.veltanex.leyou_odp.feas.tools.AppBhUtils;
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
import retrofit2.Call;

public class UploadLicensePicActivity extends BaseHttpFragmentActivity {
    private ImageView ivIdFront;
    private ImageView ivIdBack;
    private EditText etName;
    private EditText etIdNo;
    private File fileIdFace;
    private File fileIdBack;
    /**
     * Either "ID_FACE" or "ID_BACK", set just before the chooser opens. It stays set after the
     * upload is sent, so it is read again when the upload response arrives.
     */
    private String mTag;
    /**
     * Filled from upload responses: mAddr from the recognised address of whichever side returned
     * one, and positiveAddress and backAddress from the returned image URL for each side. All
     * three must be non-empty before submit proceeds.
     */
    private String mAddr;
    private String positiveAddress;
    private String backAddress;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_license_pic);
        setActionBarTitle("上传证件照片");
        batteryWhiteListManage();

        ivIdFront = findViewById(R.id.iv_id_front);
        ivIdBack = findViewById(R.id.iv_id_back);
        etName = findViewById(R.id.et_name);
        etIdNo = findViewById(R.id.et_id_no);

        // The checks run in this order and stop at the first empty value. For example, with name,
        // number and address present but only the front URL stored, the back-image message is
        // shown. Name and number are checked untrimmed here, so whitespace-only text passes, while
        // requestRealNameRecg sends the trimmed values.
        findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if( TextUtils.isEmpty(etName.getText().toString()) ) {
                    UiUtils.showCrouton(getActivity(), "请填写或上传身份证图片识别姓名");
                    return;
                }

                if( TextUtils.isEmpty(etIdNo.getText().toString()) ) {
                    UiUtils.showCrouton(getActivity(), "请填写或上传身份证图片识别身份证号");
                    return;
                }

                if( TextUtils.isEmpty(mAddr) ) {
                    UiUtils.showCrouton(getActivity(), "身份证地址未识别");
                    return;
                }

                if( TextUtils.isEmpty(positiveAddress) ) {
                    UiUtils.showCrouton(getActivity(), "正面照片未识别");
                    return;
                }

                if( TextUtils.isEmpty(backAddress) ) {
                    UiUtils.showCrouton(getActivity(), "背面照片未识别");
                    return;
                }

                requestRealNameRecg();
            }
        });

        ivIdFront.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTag = "ID_FACE";
                showPicPop();
            }
        });

        ivIdBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTag = "ID_BACK";
                showPicPop();
            }
        });
    }

    /**
     * Sends the trimmed name and number with the stored address fields and the CXT user id. A code
     * of "0" chains straight into requestCxtSignUrl. Any other code, or a failure, only shows a
     * message and leaves the user on this screen with all collected values kept.
     */
    private void requestRealNameRecg() {
        setProgressShown(true);

        Map<String, String> map = new HashMap<>();
        map.put("cxtUserId", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.CXT_USER_ID,  ""));
        map.put("name", etName.getText().toString().trim());
        map.put("idCard", etIdNo.getText().toString().trim());
        map.put("address", mAddr);
        map.put("positiveAddress", positiveAddress);
        map.put("backAddress", backAddress);
        Call<BaseEntity> callCxt = RetrfitUtilConverterClean
                .getRetrfitInstance(getActivity()).create(API.ApiCxtRealAuth.class).getCall(map);

        callCxt.enqueue(new MyCleanRetrfitCallback<BaseEntity>(getActivity()) {

            @Override
            public void onApiSuccess(BaseEntity entity) {
                setProgressShown(false);

                if( !TextUtils.equals(entity.code, "0") ) {
                    UiUtils.showCrouton(getActivity(), entity.message);
                    return;
                }

                // The progress indicator was just hidden, and requestCxtSignUrl shows it again for
                // the second request.
                requestCxtSignUrl();
            }

            @Override
            public void onApiOrHttpFailure(String errMsg) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), errMsg);
            }
        });
    }

    private void requestCxtSignUrl() {
        setProgressShown(true);

        Map<String, String> map = new HashMap<>();
        map.put("cxtUserId", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.CXT_USER_ID,  ""));
        Call<CxtSignRespEntity> call = RetrfitUtilConverterClean.getRetrfitInstance(getActivity()).create(API.ApiCxtSignUrl.class).getCall(map);
        call.enqueue(new MyCleanRetrfitCallback<CxtSignRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(CxtSignRespEntity entity) {
                setProgressShown(false);

                if( !TextUtils.equals(entity.code, "0") ) {
                    UiUtils.showCrouton(getActivity(), entity.message);
                    return;
                }

                // entity.data is the URL itself and is passed unchanged as the webview_url extra.
                String signUrl = entity.data;
                Intent intent = new Intent(getActivity(), CommonWebActivity.class);
                intent.putExtra("webview_url", signUrl);
                intent.putExtra("is_boolean", "xxxxx");
                UiUtils.startActivity(getActivity(), intent);

                // Finishing here removes this upload screen, so navigating back from the web page
                // does not return to it.
                finish();
            }

            @Override
            public void onApiOrHttpFailure(String errMsg) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), errMsg);
            }
        });
    }

    /**
     * Hooked to a long press on the action bar title. On API 23 and later, when the app is not yet
     * exempt from battery optimisation, it shows a two-button dialog. The right button asks the
     * system for the exemption and the left button does nothing.
     */
    private void batteryWhiteListManage() {
        findViewById(R.id.action_bar_title).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ) {
                    if( !AppBhUtils.isIgnoringBatteryOptimizations(getActivity()) ) {
                        String leftBtnStr = "不用";
                        String rightBtnStr = "好的";
                        String tips = "为了保证图片提交的流程通畅便捷，我们建议您开启此应用的电源管理白名单";
                        UiUtils.showDialogTwoBtnCallBack(getActivity(), tips, rightBtnStr, leftBtnStr, new UiUtils.UiUtilsTwoBtnUpdateCallback() {
                            @Override
                            public void rightClickListener() {
                                AppBhUtils.requestIgnoreBatteryOptimizations(getActivity());
                            }

                            @Override
                            public void leftClickListener() {
                            }
                        });
                    }
                }
                // Returning false leaves the long press unconsumed, so other handling of it still
                // runs.
                return false;
            }
        });
    }

    /**
     * Builds a two-item chooser whose positions map to the switch below: 0 opens the camera and 1
     * opens the gallery. Both routes deliver the chosen image to setImageToUI, which relies on
     * mTag having been set by the tapped image view.
     */
    private void showPicPop() {
        List<String> list = new ArrayList<>();
        list.add("相机");
        list.add("选择相册照片");
        final CommonChoicePopwindow popupWindow_manage_offline = new CommonChoicePopwindow(getActivity(), "", list, new CommonChoicePopwindow.PopChoiceClickListener() {
            @Override
            public void onItemClick(int position) {
                switch (position) {
                    case 0: //相机
                        // A compress engine is set, so the result may carry a compress path, which
                        // setImageToUI prefers over the real path.
                        PictureSelector.create(getActivity())
                                .openCamera(SelectMimeType.ofImage())
                                .setCompressEngine(new ImageFileCompressEngine())
                                .setCameraInterceptListener(new OnCameraInterceptListener() {
                                    @Override
                                    public void openCamera(Fragment fragment, int cameraMode, int requestCode) {
                                        // Audio mode is skipped. For any other mode the capture
                                        // uses SimpleCameraX, writing into the app's private files
                                        // directory.
                                        if (cameraMode != SelectMimeType.ofAudio()) {
                                            SimpleCameraX camera = SimpleCameraX.of();
                                            camera.setCameraMode(cameraMode);
                                            camera.setOutputPathDir(getActivity().getFilesDir() + "/");
                                            camera.setImageEngine(new CameraImageEngine() {
                                                @Override
                                                public void loadImage(Context context, String url, ImageView imageView) {
                                                    Log.i("SimpleCameraX", "url= " + url);
                                                    if (!url.startsWith("file://")) {
                                                        url = "file://" + url;
                                                    }
                                                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

                                                    Picasso.get().load(url).into(imageView);
                                                }
                                            });
                                            camera.start(getActivity(), fragment, requestCode);
                                        }
                                    }
                                })
                                .forResult(new OnResultCallbackListener<LocalMedia>() {
                                    @Override
                                    public void onResult(ArrayList<LocalMedia> result) {
                                        // Only the first result is used.
                                        LocalMedia media = result.get(0);
                                        setImageToUI(media);
                                    }

                                    @Override
                                    public void onCancel() {
                                    }
                                });
                        break;
                    case 1: //相册
                        // On API 23 to 29 without storage permission, it only requests permission
                        // with code 104; the gallery does not open on this tap, so the user must
                        // choose again after granting.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                                && Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                            // 如果没有写sd卡权限
                            if (ContextCompat.checkSelfPermission(UploadLicensePicActivity.this.getActivity(),
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions(UploadLicensePicActivity.this.getActivity(),
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 104);
                            } else {
                                // Single selection mode means the result list holds one item, read
                                // at index 0.
                                PictureSelector.create(UploadLicensePicActivity.this.getActivity())
                                        .openGallery(SelectMimeType.ofImage())
                                        .setSelectionMode(SelectModeConfig.SINGLE)
                                        .setImageEngine(PicassoEngine.createPicassoEngine())
                                        .setCompressEngine(new ImageFileCompressEngine())
                                        .forResult(new OnResultCallbackListener<LocalMedia>() {
                                            public void onResult(ArrayList<LocalMedia> result) {
                                                LocalMedia media = result.get(0);
                                                setImageToUI(media);
                                            }

                                            public void onCancel() {
                                            }
                                        });
                            }
                        } else {
                            // Same gallery setup as above, used below API 23 or from API 30 on,
                            // where no storage permission check is made.
                            PictureSelector.create(UploadLicensePicActivity.this.getActivity())
                                    .openGallery(SelectMimeType.ofImage())
                                    .setSelectionMode(SelectModeConfig.SINGLE)
                                    .setImageEngine(PicassoEngine.createPicassoEngine())
                                    .setCompressEngine(new ImageFileCompressEngine())
                                    .forResult(new OnResultCallbackListener<LocalMedia>() {
                                        public void onResult(ArrayList<LocalMedia> result) {
                                            LocalMedia media = result.get(0);
                                            setImageToUI(media);
                                        }

                                        public void onCancel() {
                                        }
                                    });
                        }
                        break;
                }
            }
        });
        // Posting defers showAtLocation until the container has been laid out and attached, which
        // the popup needs in order to anchor at the bottom centre.
        findViewById(R.id.main_container_login).post(new Runnable() {
            @Override
            public void run() {
                popupWindow_manage_offline.showAtLocation((View) findViewById(R.id.main_container_login), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });
    }

    /**
     * Logs size details, then picks the compressed file when compression happened and the real
     * path otherwise.
     */
    private void setImageToUI(LocalMedia media) {
        Log.i("PictureSelector", "压缩:" + media.getCompressPath());
        Log.i("PictureSelector", "原始宽高: " + media.getWidth() + "x" + media.getHeight());
        Log.i("PictureSelector", "文件大小: " + PictureFileUtils.formatAccurateUnitFileSize(media.getSize()));
        Log.i("PictureSelector", "是否压缩:" + media.isCompressed());

        File file;
        if (media.isCompressed()) {
            file = new File(media.getCompressPath());
        } else {
            file = new File(media.getRealPath());
        }

        if (media.isCompressed()) {
            Log.i("PictureSelector", "压缩后文件大小: " + PictureFileUtils.formatAccurateUnitFileSize(file.length()));
        }

        // mTag chooses which image view shows the file, and each case also starts an upload of
        // that file. Any other tag value displays and uploads nothing.
        switch (mTag) {
            case "ID_FACE":
                Picasso.get().load(file).into(ivIdFront);
                fileIdFace = file;
                requestNetwork(file);
                break;
            case "ID_BACK":
                Picasso.get().load(file).into(ivIdBack);
                fileIdBack = file;
                requestNetwork(file);
                break;
        }

    }

    /**
     * Uploads one image as multipart with a type part of "1" for the front and "2" for the back,
     * taken from mTag at send time. The progress indicator is hidden again on every outcome.
     */
    private void requestNetwork(File file) {
        setProgressShown(true);

        Map<String, RequestBody> fileMap = new HashMap<>();
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/jpg"), file);
        // The map key carries the part name and the filename together, so the part is sent with
        // name "file" and the file's own name. For a.jpg the key is file"; filename="a.jpg.
        fileMap.put("file\"; filename=\"" + file.getName(), requestBody);

        Map<String, RequestBody> params = new HashMap<>();
        params.put("type", RetrofitRequestBodyConverter.convertToRequestBody(TextUtils.equals(mTag, "ID_FACE") ? "1" : "2") );

        RetrfitUtilConverterClean.getRetrfitInstance(getActivity()).create(API.ApiCxtUploadId.class).myUpload(fileMap, params).
                enqueue(new MyCleanRetrfitCallback<CxtUploadIdRespEntity>(getActivity()) {

            @Override
            public void onApiSuccess(CxtUploadIdRespEntity entity) {
                setProgressShown(false);

                if( !TextUtils.equals(entity.code, "0") ) {
                    UiUtils.showCrouton(getActivity(), entity.message);
                    return;
                }

                // Only res "1" counts as a recognised upload. Any other value shows an
                // upload-failure message and keeps all earlier values.
                if( TextUtils.equals("1", entity.data.res) ) {
                    UiUtils.showCrouton(getActivity(), "图片上传成功");
                    // Empty results never overwrite, so an address recognised from one side
                    // survives a later upload that returns none.
                    if( !TextUtils.isEmpty(entity.data.address) ) {
                        mAddr = entity.data.address;
                    }

                    if( !TextUtils.isEmpty(entity.data.url) ) {
                        // mTag is read when the response arrives, so the URL is stored for
                        // whichever side was last tapped at that moment.
                        if( TextUtils.equals(mTag, "ID_FACE") ) {
                            positiveAddress = entity.data.url;
                        }
                        else {
                            backAddress = entity.data.url;
                        }
                    }

                    // If either value came back, both fields are set from the response, so a value
                    // missing from the response clears the matching field, including any text the
                    // user typed.
                    if( !TextUtils.isEmpty(entity.data.name) || !TextUtils.isEmpty(entity.data.idcard) ) {
                        findViewById(R.id.ll_pic_rec_result).setVisibility(View.VISIBLE);
                        etName.setText(entity.data.name);
                        etIdNo.setText(entity.data.idcard);
                    }
                } else {
                    UiUtils.showCrouton(getActivity(), "图片上传失败");
                }
            }

            @Override
            public void onApiOrHttpFailure(String errMsg) {
                setProgressShown(false);
                // The raw failure text is shown with a fixed prefix.
                UiUtils.showCrouton(getActivity(), "error==>" + errMsg);
            }
        });
    }

}

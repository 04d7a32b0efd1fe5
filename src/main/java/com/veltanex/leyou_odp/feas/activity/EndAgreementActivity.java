/*
 * Lets the user attach one photo, from the camera or the gallery, and submit it to end the
 * contract given by the CUST_CONTRACT_ID intent extra. The popup's buttons start the camera or the
 * picker. onActivityResult turns the returned image into a Bitmap, and getWhichPic saves it as a
 * private JPEG whose File is kept in the file field. Submitting runs two requests in order:
 * requestNetwork(File) uploads the JPEG, and on success requestNetwork(String) sends the returned
 * server path with the contract id as an ABORT_SUBMIT request, answered in onHttpSuccess. The file
 * field is the shared state: non-null means a photo is ready, and the delete button clears it.
 */
package com.veltanex.leyou_odp.feas.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.fragment.SelectPicPopupWindow;
import com.veltanex.leyou_odp.feas.network.Protocol;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.response.UploadEntity;
import com.veltanex.leyou_odp.feas.response.UploadPLatEntity;
import com.veltanex.leyou_odp.feas.tools.D;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;

import org.greenrobot.eventbus.EventBus;

public class EndAgreementActivity extends BaseHttpActivity {
    /**
     * Intent extra key read in requestNetwork(String); the key is this exact literal, trailing
     * space included, so callers should use the constant rather than retype it.
     */
    public static final String CUST_CONTRACT_ID = "custContractId ";
    private TextView tvSubmit;
    private ImageView imgPhoto;
    /**
     * Directory prefix (the app files dir plus a slash), set in getWhichPic before the JPEG name
     * is appended.
     */
    private String phtotPath;
    private SelectPicPopupWindow menuWindow;
    /**
     * Temporary path the camera writes to; it is set just before the camera starts and is read,
     * then deleted, when the CAMER result returns.
     */
    private String cameraPhtotPath;
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult to tell which
     * source the image came from.
     */
    private static final int CAMER = 1;
    private static final int ALBUM = 2;
    /**
     * The saved photo waiting to be submitted; null means nothing is attached, and the submit
     * button checks this before any network call.
     */
    private File file;
    private ImageView imgPhotoDel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_end_agreement);
        setActionBarTitle(getString(R.string.tab_user_agreement_detail_submit));
        initView();
    }

    private void initView() {

        // Tapping the placeholder opens a bottom popup with camera and album choices; the popup is
        // dismissed first, whichever button is pressed.
        imgPhoto = (ImageView) findViewById(R.id.activity_end_agreement_up_photo_img);
        imgPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // 实例化SelectPicPopupWindow
                menuWindow = new SelectPicPopupWindow(getActivity(), "",
                        new View.OnClickListener() {
                            public void onClick(View v) {
                                menuWindow.dismiss();
                                switch (v.getId()) {
                                    // 从相册选择
                                    case R.id.btn_no:
                                        // Storage permission is checked only from API 23 up to,
                                        // but not including, API 33; below that range and from API
                                        // 33 on, the picker opens without a runtime check. When
                                        // the check fails, this click only requests the permission
                                        // and does not open the picker.
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                                            int REQUEST_CODE_CONTACT = 104;
                                            String[] permissions = {
                                                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                                            };
                                            // 验证是否许可权限
                                            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

                                                Intent i = new Intent(
                                                        Intent.ACTION_PICK,
                                                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                                i.setType("image/*");
                                                startActivityForResult(i,
                                                        ALBUM);
                                            } else {
                                                // 申请权限
                                                ActivityCompat.requestPermissions(getActivity(), permissions, REQUEST_CODE_CONTACT);
                                            }
                                        } else {
                                            Intent i = new Intent(
                                                    Intent.ACTION_PICK,
                                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                            i.setType("image/*");
                                            startActivityForResult(i,
                                                    ALBUM);
                                        }

                                        break;
                                    // 拍照
                                    case R.id.btn_yes:
                                        // 跳去相机
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                            // Camera permission is checked on API 23 and above;
                                            // without it, this click requests the permission and
                                            // does not start the camera.
                                            int REQUEST_CODE_CONTACT = 100;
                                            String[] permissions = {
                                                    Manifest.permission.CAMERA
                                            };
                                            // 验证是否许可权限
                                            if (ContextCompat.checkSelfPermission(EndAgreementActivity.this, Manifest.permission.CAMERA)
                                                    == PackageManager.PERMISSION_GRANTED) {
                                                // The temp path is stored in the field before the
                                                // camera starts, because onActivityResult needs it
                                                // to find the captured image.
                                                cameraPhtotPath = UiUtils.getTempCamPath(EndAgreementActivity.this);
                                                UiUtils.startCamera(EndAgreementActivity.this,
                                                        CAMER, cameraPhtotPath);
                                            } else {
                                                // 申请权限
                                                ActivityCompat.requestPermissions(EndAgreementActivity.this, permissions, REQUEST_CODE_CONTACT);
                                            }
                                        } else {
                                            cameraPhtotPath = UiUtils.getTempCamPath(EndAgreementActivity.this);
                                            UiUtils.startCamera(EndAgreementActivity.this,
                                                    CAMER, cameraPhtotPath);
                                        }


                                        break;
                                    // 取消
                                    default:
                                        break;
                                }

                            }
                        }, R.layout.pop_layout);
                // 显示窗口
                menuWindow.showAtLocation((View) EndAgreementActivity.this
                                .findViewById(R.id.activity_end_agreement_up_photo_img),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
            }
        });

        imgPhotoDel = (ImageView) findViewById(R.id.activity_end_agreement_up_photo_img_del);
        imgPhotoDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Clearing file makes submit refuse again, and re-enabling the placeholder lets
                // the user pick a new photo; these steps undo the changes getWhichPic makes.
                file = null;
                imgPhoto.setEnabled(true);
                imgPhoto.setImageResource(R.mipmap.activity_end_agreement_up_photo_img);
                imgPhotoDel.setVisibility(View.GONE);
            }
        });

        tvSubmit = (TextView) findViewById(R.id.activity_end_agreement_submit);
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Submit is blocked until getWhichPic has stored a photo, so no request is sent
                // without one.
                if (file == null) {
                    UiUtils.showCrouton(getActivity(),
                            "请上传照片");
                    return;
                }
                requestNetwork(file);
            }
        });

    }

    /**
     * First step of submission: uploads the JPEG as a multipart body and, on success, passes the
     * server's path to requestNetwork(String). The progress indicator is shown here and hidden in
     * both callbacks.
     */
    private void requestNetwork(File file) {
        setProgressShown(true);
        Map<String, RequestBody> map = new HashMap<>();
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/jpg"), this.file);
        // The part-map key closes the quoted part name and adds a filename attribute, so a header
        // written as name="<key>" reads name="file"; filename="EndAgreement.jpg" for the file
        // saved by getWhichPic.
        map.put("file\"; filename=\"" + file.getName(), requestBody);

        API.ApiImgUpload mApiImgUpload = RetrfitUtil
                .getRetrfitInstance(getActivity())
                .create(API.ApiImgUpload.class);

        Call<UploadPLatEntity> apiupload = mApiImgUpload.myUpload(map);
        apiupload.enqueue(new MyRetrfitCallback<UploadPLatEntity>(getActivity()) {

            @Override
            public void onApiSuccess(UploadPLatEntity entity) {
                setProgressShown(false);
                // An empty path gives the submit step nothing to reference, so it is not started
                // and an error message is shown instead.
                if (!TextUtils.isEmpty(entity.data.path)) {
                    requestNetwork(entity.data.path);
                } else {
                    UiUtils.showCrouton(getActivity(), getString(R.string.shop_picture_shophead_false));
                }
            }

            @Override
            public void onApiOrHttpFailure(String errorMsg) {
                setProgressShown(false);

                UiUtils.showCrouton(getActivity(), "error==>" + errorMsg + "图片上传中断");

            }
        });
    }

    /**
     * Second step: sends the uploaded picture path and the contract id as the ABORT_SUBMIT
     * request; the reply comes back to onHttpSuccess as an UploadEntity.
     */
    private void requestNetwork(String path) {
        Map<String, String> params = new HashMap<>();
        params.put("abortionPic", path);
        params.put("custContractId", getIntent().getStringExtra(CUST_CONTRACT_ID));
        RSAUploadTask task = new RSAUploadTask(
                Protocol.ProtocolType.ABORT_SUBMIT, params,
                UploadEntity.class);
        setProgressShown(true);
        task.execute();
    }

    @Override
    protected void onHttpSuccess(Protocol.ProtocolType type, Object data, String message) {
        super.onHttpSuccess(type, data, message);
        // Only the ABORT_SUBMIT reply is handled here. A success value of "1" shows the server
        // message, posts the refresh event for the agreement list and closes the screen; any other
        // value is passed with its message to UiUtils.updateAndLogin.
        if (type == Protocol.ProtocolType.ABORT_SUBMIT) {
            UploadEntity entity = (UploadEntity) data;
            if (TextUtils.equals(entity.success, "1")) {
                UiUtils.showCrouton(getActivity(), entity.message);
                EventBus.getDefault().post("MyAgreementListFragment_refresh");
                finish();
            } else {
                UiUtils.updateAndLogin(entity.success, entity.message, getActivity());
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 结果码不等于取消时候
        if (resultCode == getActivity().RESULT_OK) {
            switch (requestCode) {
                case CAMER:

                    if (!TextUtils.isEmpty(cameraPhtotPath)) {
                        // The temp camera file is deleted right after decoding; the attached copy
                        // is the separate JPEG that getWhichPic writes.
                        getWhichPic(UiUtils.getBitmapFromCamer(cameraPhtotPath), 60);
                        UiUtils.deleteSingleFile(cameraPhtotPath);
                    }
                    break;
                case ALBUM:
                    if (data == null) // 防止没有选取数据时点击取消产生崩溃
                        return;
                    Bitmap bitmapFromAlbum = UiUtils.getBitmapFromAlbum(getActivity(), data);
                    getWhichPic(bitmapFromAlbum, 60);

                    break;

                default:
                    break;
            }
        }
    }

    // 得到从哪个界面的图片
    private void getWhichPic(Bitmap bitmap, int size) {
        // Writes the bitmap under a fixed name in the app's private files directory, so each new
        // photo overwrites the last and only one is kept; size is passed unchanged to
        // UiUtils.saveMyBitmap.
        phtotPath = getActivity().getFilesDir() + "/";
        // A null bitmap means decoding failed; the message is shown and any file attached earlier
        // stays.
        if (bitmap == null) {
            UiUtils.showCrouton(getActivity(), getString(R.string.fragment_repair_pic_isempty));
            return;
        }
        String fileName = phtotPath
                + "EndAgreement" + ".jpg";
        file = UiUtils.saveMyBitmap(fileName, bitmap, size);
        D.loge("com.veltanex", "保存照片路径===>" + fileName);
        // The preview is decoded from the saved file, so it shows the compressed image that will
        // be uploaded rather than the original bitmap.
        Bitmap bit = BitmapFactory.decodeFile(fileName);
        // Disabling the placeholder blocks a second pick until the delete button clears the photo.
        imgPhoto.setEnabled(false);
        imgPhoto.setImageBitmap(bit);
        imgPhotoDel.setVisibility(View.VISIBLE);
    }

}

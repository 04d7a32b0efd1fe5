/*
 * Collects the account-opening form (tax number, company name, legal person's name and ID, and
 * mobile) plus two photos, a business license and a supplementary agreement, and passes them all
 * to ColaAccountBindCardActivity. Tapping an empty photo slot records the slot in clickType, asks
 * for camera permission if needed and starts the camera. onActivityResult turns the returned image
 * into a bitmap, writes it to a JPEG in app storage and uploads it. The upload callback then
 * stores the returned URL in the slot named by clickType. The screen is on the EventBus from
 * onCreate to onDestroy and closes itself when the string "finish" is posted.
 */
package com.veltanex.leyou_odp.feas.activity.qianbao;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.response.UploadPLatEntity;
import com.veltanex.leyou_odp.feas.tools.D;
import com.veltanex.leyou_odp.feas.tools.PicassoUtils;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 可乐账户开通：填写账户信息界面
 */
public class ColaAccountInformationActivity extends BaseHttpActivity implements View.OnClickListener {
    private EditText etDutyParagraph;
    private EditText etCompanyName;
    private EditText etLegalName;
    private EditText etLegalId;
    private EditText etMobile;
    private ImageView ivPhotoLicense;
    private ImageView ivPhotoLicenseDel;
    private ImageView ivPhotoAgreement;
    private ImageView ivPhotoAgreementDel;
    private TextView tvNext;

    /**
     * The same key is read to prefill the tax field and written when passing the tax number to the
     * next screen.
     */
    public static final String DUTY_PARAGRAPH = "duty_paragraph";
    /**
     * onActivityResult handles every successful result the same way, without comparing against
     * this request code.
     */
    private static final int TAKE_PICTURE = 3; //相机
    /**
     * 营业执照和补充协议图片路径
     */
    private String licensePhotoPath, agreementPhotoPath;
    /**
     * 点击了营业执照还是补充协议上传，1代表营业执照，2补充协议
     */
    private int clickType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarTitle("开通可乐账户");
        setContentView(R.layout.activity_account_information);

        // Registering here, before any user action, lets a "finish" post close the screen at any
        // point while it exists; onDestroy removes the registration.
        EventBus.getDefault().register(this);

        initView();
    }

    /**
     * Receives every String posted on the default bus, and only an exact "finish" closes the
     * screen.
     */
    @Subscribe
    public void onEvent(String event) {
        if (TextUtils.equals(event, "finish")) {
            finish();
        }
    }

    private void initView() {
        etDutyParagraph = findViewById(R.id.et_duty_paragraph);
        etCompanyName = findViewById(R.id.et_company_name);
        etLegalName = findViewById(R.id.et_legal_name);
        etLegalId = findViewById(R.id.et_legal_id);
        etMobile = findViewById(R.id.et_mobile);
        ivPhotoLicense = findViewById(R.id.iv_photo_license);
        ivPhotoLicenseDel = findViewById(R.id.iv_photo_license_delete);
        ivPhotoAgreement = findViewById(R.id.iv_photo_agreement);
        ivPhotoAgreementDel = findViewById(R.id.iv_photo_agreement_delete);
        tvNext = findViewById(R.id.tv_submit_next);

        ivPhotoLicense.setOnClickListener(this);
        ivPhotoLicenseDel.setOnClickListener(this);
        ivPhotoAgreement.setOnClickListener(this);
        ivPhotoAgreementDel.setOnClickListener(this);
        // The field is prefilled only when a non-empty tax number was passed in, so a missing
        // extra leaves it blank.
        if (!TextUtils.isEmpty(getIntent().getStringExtra(DUTY_PARAGRAPH))){
            etDutyParagraph.setText(getIntent().getStringExtra(DUTY_PARAGRAPH));
        }
        // Fields are checked in screen order and the first empty one stops the check with a single
        // crouton. For example, with the company name and mobile both blank, only the company-name
        // prompt appears.
        tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(etDutyParagraph.getText().toString())) {
                    UiUtils.showCrouton(ColaAccountInformationActivity.this, "请输入工商税号");
                    return;
                }
                if (TextUtils.isEmpty(etCompanyName.getText().toString())) {
                    UiUtils.showCrouton(ColaAccountInformationActivity.this, "请输入公司名称");
                    return;
                }
                if (TextUtils.isEmpty(etLegalName.getText().toString())) {
                    UiUtils.showCrouton(ColaAccountInformationActivity.this, "请输入法人名称");
                    return;
                }
                if (TextUtils.isEmpty(etLegalId.getText().toString())) {
                    UiUtils.showCrouton(ColaAccountInformationActivity.this, "请输入法人身份证");
                    return;
                }
                if (TextUtils.isEmpty(etMobile.getText().toString())) {
                    UiUtils.showCrouton(ColaAccountInformationActivity.this, "请输入手机号");
                    return;
                }
                Intent intent = new Intent(ColaAccountInformationActivity.this, ColaAccountBindCardActivity.class);
                intent.putExtra(DUTY_PARAGRAPH, etDutyParagraph.getText().toString());
                intent.putExtra("cus_name", etCompanyName.getText().toString());
                intent.putExtra("legal_name", etLegalName.getText().toString());
                intent.putExtra("legal_id", etLegalId.getText().toString());
                intent.putExtra("mobile", etMobile.getText().toString());
                // The photo values are server URLs from a finished upload. They are null if
                // nothing was uploaded, or an empty string after the delete button, because the
                // checks above do not cover them.
                intent.putExtra("license_path", licensePhotoPath);
                intent.putExtra("agreement_path", agreementPhotoPath);
                UiUtils.startActivity(ColaAccountInformationActivity.this, intent);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // clickType must be set before the camera starts, because the later upload result is
        // routed by it. A slot that already holds a path ignores taps until its delete button
        // clears it.
        if (view.getId() == R.id.iv_photo_license) {
            clickType = 1;
            if (TextUtils.isEmpty(licensePhotoPath))
                takePermission();
        }
        if (view.getId() == R.id.iv_photo_license_delete) {
            // Clearing the path to an empty string makes the next tap on the photo open the camera
            // again, and the placeholder replaces the uploaded image.
            ivPhotoLicenseDel.setVisibility(View.GONE);
            licensePhotoPath = "";
            ivPhotoLicense.setImageResource(R.drawable.icon_click_take_photo);
        }
        if (view.getId() == R.id.iv_photo_agreement) {
            clickType = 2;
            if (TextUtils.isEmpty(agreementPhotoPath))
                takePermission();
        }
        if (view.getId() == R.id.iv_photo_agreement_delete) {
            ivPhotoAgreementDel.setVisibility(View.GONE);
            agreementPhotoPath = "";
            ivPhotoAgreement.setImageResource(R.drawable.icon_click_take_photo);
        }
    }

    /**
     * On Android 6.0 and later without camera permission, the method only requests it with code
     * 100 and does not open the camera. A later tap, after permission is granted, reaches the
     * camera branch.
     */
    private void takePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int check = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
            if (check != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{
                                Manifest.permission.CAMERA
                        }, 100);
            } else {
                // With no output URI given, the camera app returns a small thumbnail in the "data"
                // extra. onActivityResult reads that first.
                Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
                startActivityForResult(getImageByCamera, TAKE_PICTURE);
            }
        } else {
            Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
            startActivityForResult(getImageByCamera, TAKE_PICTURE);
        }
    }

    private void requestNetworkUpPic(File file) {
        setProgressShown(true);
        // The map key carries the Content-Disposition fragment, so the part goes out as field
        // "file" with the real filename. For headPic.jpg the key reads file";
        // filename="headPic.jpg.
        Map<String, RequestBody> multimap = new HashMap<>();
        MediaType muType = MediaType.parse("image/jpg");
        RequestBody rBody = RequestBody.create(muType, file);
        multimap.put("file\"; filename=\"" + file.getName(), rBody);
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiImgUpload.class).
                myUpload(multimap).enqueue(new MyRetrfitCallback<UploadPLatEntity>(getActivity()) {
            @Override
            public void onApiSuccess(UploadPLatEntity response) {
                setProgressShown(false);
                // clickType is read when the response arrives, not when the upload started. A
                // value of 1 stores fullUrl as the license path, shows the image and reveals its
                // delete button; 2 does the same for the agreement.
                if (clickType == 1) {
                    licensePhotoPath = response.data.fullUrl;
                    PicassoUtils.loadImg(licensePhotoPath, ivPhotoLicense);
                    ivPhotoLicenseDel.setVisibility(View.VISIBLE);
                }
                if (clickType == 2) {
                    agreementPhotoPath = response.data.fullUrl;
                    PicassoUtils.loadImg(agreementPhotoPath, ivPhotoAgreement);
                    ivPhotoAgreementDel.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                // The slot's path is left unchanged on failure, so tapping the same slot starts a
                // new capture.
                setProgressShown(false);
                UiUtils.showCrouton(ColaAccountInformationActivity.this.getActivity(), "error==>" + message + "图片上传中断");
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Activity activity = getActivity();
        // Cancelled results, and results with no Intent, end here with no message.
        if (resultCode == activity.RESULT_OK) {
            if (data == null) {
                return;
            }
            // The thumbnail extra is tried first, and the full image at the result's URI is read
            // through MediaStore second. An IOException there leaves bitmap null, which ends in
            // the empty-picture message.
            Bitmap bitmap = data.getParcelableExtra("data");
            if (bitmap == null) {
                ContentResolver resolver = getActivity().getContentResolver();
                Uri uri = data.getData();
                try {
                    bitmap = MediaStore.Images.Media.getBitmap(resolver, uri);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bitmap == null)
                UiUtils.showCrouton(getActivity(), getString(R.string.fragment_repair_pic_isempty));
            else {
                // Every capture overwrites the same headPic.jpg in the app files directory. The
                // license and agreement photos share this one local file, and only the uploaded
                // URL tells them apart.
                File filesDir = new File(getActivity().getFilesDir() + "/" + "headPic.jpg");
                File saveFile = UiUtils.saveMyBitmap(filesDir.getAbsolutePath(), bitmap);
                requestNetworkUpPic(saveFile);
                D.loge("com.veltanex", "拍摄照片路径===>" + filesDir.getAbsolutePath());
            }
        }
    }

    /**
     * @param path     ：要保存的目标文件路径
     * @param bitmap：要保存的bitmap数据
     */
    public static File saveMyBitmap(String path, Bitmap bitmap) {
        // Any existing file at path is deleted and recreated, and the bitmap is written as JPEG at
        // quality 80. Exceptions are printed and swallowed, and the File is still returned, so it
        // may be empty or partly written. The result is null only if the File constructor itself
        // throws, as with a null path.
        File f = null;
        try {
            f = new File(path);
            if (f.exists()) {
                f.delete();
            }
            f.createNewFile();
            FileOutputStream fOut = new FileOutputStream(f);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fOut);
            fOut.flush();
            fOut.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return f;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering matches the registration in onCreate, so posts made after this instance is
        // destroyed no longer reach it.
        EventBus.getDefault().unregister(this);
    }
}

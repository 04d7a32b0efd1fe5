/*
 * Activity screen for opening a company account. It fills a form from a server query of the stored
 * customer's account, lets the user replace the business-license and agreement photos with camera
 * shots, and forwards everything to ColaAccountBindCardActivity. onCreate registers with EventBus
 * and calls initView, which wires the listeners and starts requestQueryOpenAccount. Tapping an
 * empty photo slot records clickType and then requests camera permission or launches capture.
 * onActivityResult saves the returned bitmap to a file, and requestNetworkUpPic uploads it;
 * clickType decides which slot gets the returned URL.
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
import android.view.View.OnClickListener;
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
import com.veltanex.leyou_odp.feas.network.retrofit.response.QueryOpenAccountEntity;
import com.veltanex.leyou_odp.feas.response.UploadPLatEntity;
import com.veltanex.leyou_odp.feas.tools.D;
import com.veltanex.leyou_odp.feas.tools.PicassoUtils;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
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

import retrofit2.Call;

public class ColaAccountInformationEchoActivity extends BaseHttpActivity implements OnClickListener {

    /**
     * Extra key used twice: to read an optional tax-number prefill from the launching intent, and
     * to pass the entered value on to the next screen.
     */
    public static final String DUTY_PARAGRAPH = "duty_paragraph";
    private EditText etDutyParagraph, etCompanyName, etLegalName, etLegalId, etMobile;
    private ImageView ivPhotoLicense, ivPhotoLicenseDel, ivPhotoAgreement, ivPhotoAgreementDel;
    private TextView tvNext;
    /**
     * Request code sent with the camera capture intent.
     */
    private static final int TAKE_PICTURE = 0x03;
    /**
     * Set to 1 for the license slot or 2 for the agreement slot when that photo is tapped. It is
     * read only when the upload callback arrives, so it must still name the tapped slot at that
     * point.
     */
    private int clickType;
    /**
     * Bank-card details taken from the query response. They are never shown here and are only
     * passed through to the next screen; they stay null if the query has not succeeded.
     */
    private String cardUser, userId, cardNumber, openBank, cardMobile;
    /**
     * Hold server URLs, either from the query or from an upload. Deleting a photo sets the path to
     * "", and a null or empty path marks the slot as empty so that a tap opens the camera.
     */
    private String licensePhotoPath, agreementPhotoPath;// 营业执照  委托协议

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarTitle("开通可乐账户");
        setContentView(R.layout.activity_account_information);
        // Paired with the unregister in onDestroy, so onEvent receives posts for as long as this
        // activity lives.
        EventBus.getDefault().register(this);
        initView();
    }

    @Subscribe
    public void onEvent(String s) {
        if (TextUtils.equals(s, "finish")) finish();
    }

    private void initView() {
        etDutyParagraph = (EditText) findViewById(R.id.et_duty_paragraph);
        etCompanyName = (EditText) findViewById(R.id.et_company_name);
        etLegalName = (EditText) findViewById(R.id.et_legal_name);
        etLegalId = (EditText) findViewById(R.id.et_legal_id);
        etMobile = (EditText) findViewById(R.id.et_mobile);
        ivPhotoLicense = (ImageView) findViewById(R.id.iv_photo_license);
        ivPhotoLicenseDel = (ImageView) findViewById(R.id.iv_photo_license_delete);
        ivPhotoAgreement = (ImageView) findViewById(R.id.iv_photo_agreement);
        ivPhotoAgreementDel = (ImageView) findViewById(R.id.iv_photo_agreement_delete);
        tvNext = (TextView) findViewById(R.id.tv_submit_next);

        ivPhotoLicense.setOnClickListener(this);
        ivPhotoLicenseDel.setOnClickListener(this);
        ivPhotoAgreement.setOnClickListener(this);
        ivPhotoAgreementDel.setOnClickListener(this);

        // This prefill is only provisional, because a successful query later overwrites the field.
        if (!TextUtils.isEmpty(getIntent().getStringExtra(DUTY_PARAGRAPH))) {
            etDutyParagraph.setText(getIntent().getStringExtra(DUTY_PARAGRAPH));
        }

        tvNext.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in on-screen order, and the first empty field shows its message and
                // stops. The two photos are not checked, so a null or "" path can be forwarded.
                if (TextUtils.isEmpty(etDutyParagraph.getText().toString())) {
                    UiUtils.showCrouton(ColaAccountInformationEchoActivity.this, "请输入工商税号");
                    return;
                }
                if (TextUtils.isEmpty(etCompanyName.getText().toString())) {
                    UiUtils.showCrouton(ColaAccountInformationEchoActivity.this, "请输入公司名称");
                    return;
                }
                if (TextUtils.isEmpty(etLegalName.getText().toString())) {
                    UiUtils.showCrouton(ColaAccountInformationEchoActivity.this, "请输入法人名称");
                    return;
                }
                if (TextUtils.isEmpty(etLegalId.getText().toString())) {
                    UiUtils.showCrouton(ColaAccountInformationEchoActivity.this, "请输入法人身份证");
                    return;
                }
                if (TextUtils.isEmpty(etMobile.getText().toString())) {
                    UiUtils.showCrouton(ColaAccountInformationEchoActivity.this, "请输入手机号");
                    return;
                }
                Intent intent = new Intent(ColaAccountInformationEchoActivity.this, ColaAccountBindCardActivity.class);
                intent.putExtra(DUTY_PARAGRAPH, etDutyParagraph.getText().toString());
                intent.putExtra("cus_name", etCompanyName.getText().toString());
                intent.putExtra("legal_name", etLegalName.getText().toString());
                intent.putExtra("legal_id", etLegalId.getText().toString());
                intent.putExtra("mobile", etMobile.getText().toString());
                intent.putExtra("license_path", licensePhotoPath);
                intent.putExtra("agreement_path", agreementPhotoPath);

                // These values come only from the query, so they are null here if the query failed
                // or has not returned yet.
                intent.putExtra("card_user", cardUser);
                intent.putExtra("user_id", userId);
                intent.putExtra("card_number", cardNumber);
                intent.putExtra("open_bank", openBank);
                intent.putExtra("card_mobile", cardMobile);
                UiUtils.startActivity(ColaAccountInformationEchoActivity.this, intent);
            }
        });
        // Started after the listeners are wired, which means the form can be edited and submitted
        // before the response arrives.
        requestQueryOpenAccount();
    }

    /**
     * 查询帐户基础信息
     */
    private void requestQueryOpenAccount() {
        setProgressShown(true);
        Map<String, String> params = new HashMap<>();
        // The stored USER_NAME setting is sent as the customerId, with "" when no value is stored.
        params.put("customerId", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.USER_NAME, ""));

        Call<QueryOpenAccountEntity> call = RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiQueryOpenAccount.class).getCall(params);
        call.enqueue(new MyRetrfitCallback<QueryOpenAccountEntity>(getActivity()) {
            @Override
            public void onApiSuccess(QueryOpenAccountEntity response) {
                setProgressShown(false);

                // Replaces whatever the user or the intent prefill put in the fields, however late
                // the response arrives.
                etDutyParagraph.setText(response.data.dutyParagraph);
                etCompanyName.setText(response.data.customerName);
                etLegalName.setText(response.data.legalName);
                etLegalId.setText(response.data.idNum);
                etMobile.setText(response.data.mobile);
                licensePhotoPath = response.data.businessImage;
                PicassoUtils.loadImg(licensePhotoPath, ivPhotoLicense);
                agreementPhotoPath = response.data.agreementImage;
                PicassoUtils.loadImg(agreementPhotoPath, ivPhotoAgreement);
                // Both delete icons are shown even when the response carries an empty image URL.
                ivPhotoLicenseDel.setVisibility(View.VISIBLE);
                ivPhotoAgreementDel.setVisibility(View.VISIBLE);
                cardUser = response.data.cardColder;
                userId = response.data.cardIdNum;
                cardNumber = response.data.cardNumber;
                openBank = response.data.openBank;
                cardMobile = response.data.cardMobile;
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                // On failure the fields keep their current text and the card fields stay unset.
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), message);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Tapping a slot that already holds a path only sets clickType. The user has to delete the
        // photo first before a new one can be taken.
        if (view.getId() == R.id.iv_photo_license) {
            clickType = 1;
            if (TextUtils.isEmpty(licensePhotoPath)) takePermission();
        }
        if (view.getId() == R.id.iv_photo_license_delete) {
            ivPhotoLicenseDel.setVisibility(View.GONE);
            // Resetting to "" lets the next tap on the photo launch the camera again.
            licensePhotoPath = "";
            ivPhotoLicense.setImageResource(R.drawable.icon_click_take_photo);
        }
        if (view.getId() == R.id.iv_photo_agreement) {
            clickType = 2;
            if (TextUtils.isEmpty(agreementPhotoPath)) takePermission();
        }
        if (view.getId() == R.id.iv_photo_agreement_delete) {
            ivPhotoAgreementDel.setVisibility(View.GONE);
            agreementPhotoPath = "";
            ivPhotoAgreement.setImageResource(R.drawable.icon_click_take_photo);
        }
    }

    private void takePermission() {
        // Below Android 6.0, camera permission is granted at install, so capture starts right
        // away. From 6.0 on, if the permission is missing this call only asks for it with request
        // code 100 and returns without opening the camera.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, 100);
            } else {
                // The capture intent has no output URI, so the camera app returns a small
                // thumbnail bitmap in the "data" extra, which onActivityResult reads.
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), TAKE_PICTURE);
            }
        } else {
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), TAKE_PICTURE);
        }
    }

    /**
     * 上传图片网络请求
     *
     * @param file 图片文件
     */
    private void requestNetworkUpPic(File file) {
        setProgressShown(true);

        Map<String, RequestBody> params = new HashMap<>();
        // The whole saved file becomes the request body, tagged with the image/jpg media type.
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/jpg"), file);
        // The key embeds quote characters so that, when it is used as a multipart part name, the
        // header reads name="file"; filename="headPic.jpg" and the server receives a file name.
        params.put("file\"; filename=\"" + file.getName(), requestBody);
        Call<UploadPLatEntity> call = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiImgUpload.class).myUpload(params);
        call.enqueue(new MyRetrfitCallback<UploadPLatEntity>(getActivity()) {
            @Override
            public void onApiSuccess(UploadPLatEntity response) {
                setProgressShown(false);
                // clickType is read now, when the upload finishes, not when it started.
                if (clickType == 1) {
                    // 营业执照
                    licensePhotoPath = response.data.fullUrl;
                    PicassoUtils.loadImg(licensePhotoPath, ivPhotoLicense);
                    ivPhotoLicenseDel.setVisibility(View.VISIBLE);
                }

                if (clickType == 2) {
                    // 委托协议
                    agreementPhotoPath = response.data.fullUrl;
                    PicassoUtils.loadImg(agreementPhotoPath, ivPhotoAgreement);
                    ivPhotoAgreementDel.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                // On failure the slot keeps its previous image and path.
                UiUtils.showCrouton(getActivity(), "error==>" + message + "图片上传中断");
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code is not checked, so every OK result that carries data is treated as a
        // photo for the current clickType.
        super.onActivityResult(requestCode, resultCode, data);
        Activity context = getActivity();
        if (resultCode == Activity.RESULT_OK) {
            // A cancelled capture, or an OK result without data, leaves the form unchanged.
            if (data == null) {
                return;
            }
            // Prefers the inline thumbnail and falls back to decoding the bitmap from the result's
            // content URI when no thumbnail is present.
            Bitmap bmp = data.getParcelableExtra("data");
            if (bmp == null) {
                ContentResolver resolver = context.getContentResolver();
                Uri originalUri = data.getData(); // 获得图片的uri
                try {
                    // On an IOException bmp stays null, and the check below shows the
                    // empty-picture message.
                    bmp = MediaStore.Images.Media.getBitmap(resolver, originalUri);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bmp == null) {
                UiUtils.showCrouton(context, getString(R.string.fragment_repair_pic_isempty));
                return;
            } else {
                // The same headPic.jpg path in the app's private files directory is used for every
                // capture, whichever slot it is for.
                File file = UiUtils.saveMyBitmap(context.getFilesDir() + "/headPic.jpg", bmp);
                requestNetworkUpPic(file);
                D.loge("com.veltanex", "拍摄照片路径===>" + context.getFilesDir() + "/headPic.jpg");
            }
        }
    }

    /**
     * 图片文件转化
     *
     * @param fileName 图片路径
     * @param bm       bitmap
     * @return 文件
     */
    public static File saveMyBitmap(String fileName, Bitmap bm) {
        // Deletes any existing file at the path and writes the bitmap as a JPEG. Exceptions are
        // swallowed: a null fileName makes the File constructor throw, so null is returned, while
        // a write failure returns the File, which may be empty or partly written.
        File myCaptureFile = null;
        try {
            myCaptureFile = new File(fileName);
            if (myCaptureFile.exists()) myCaptureFile.delete();
            myCaptureFile.createNewFile();
            FileOutputStream fos = new FileOutputStream(myCaptureFile);
            // The quality value 80 is on the 0 to 100 JPEG scale.
            bm.compress(Bitmap.CompressFormat.JPEG, 80, fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return myCaptureFile;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops onEvent from receiving posts once the activity is gone.
        EventBus.getDefault().unregister(this);
    }
}

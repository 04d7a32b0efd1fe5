/*
 * Runs a three-step registration screen. Step one collects company and legal-person text fields,
 * step two collects three images (ID front, ID back, YYZZ), and step three shows the result. A
 * "passData" extra can prefill the fields and start background downloads of the existing images,
 * which report back through myHandler. Camera and album picks return through onActivityResult into
 * getWhichPic, which saves a file into the slot chosen by picSelectTag. The final submit uploads
 * the three files one after another, each callback starting the next, then posts the form with the
 * returned URLs. The three File fields and mIsHasContent together decide, in controlSubmitButton,
 * whether that submit is enabled.
 */
package com.veltanex.leyou_odp.feas.activity.loan;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;
import com.veltanex.leyou_odp.feas.listener.EditStatusListener;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.network.retrofit.response.YqtUserDataRespEntity;
import com.veltanex.leyou_odp.feas.response.BaseEntity;
import com.veltanex.leyou_odp.feas.response.UploadYqtEntity;
import com.veltanex.leyou_odp.feas.tools.D;
import com.veltanex.leyou_odp.feas.tools.PhotoBitmapUtils;
import com.veltanex.leyou_odp.feas.tools.PicAddPopwindow;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;

/**
 * Serves as the click listener for every interactive view. Which of the three LinearLayout
 * sections is visible, plus the red or gray colours of the step circles and lines, shows the
 * current step.
 */
public class YinQiTongRegActivity extends BaseHttpActivity implements View.OnClickListener {

    /**
     * Carries one finished download from BitMapLoadThread to myHandler inside a message with what
     * 100. The tag picks the slot to fill, file is the saved copy that a later upload sends, and
     * bm is the preview decoded from that copy.
     */
    public class BitmapPassEntity {
        public int tag;
        public Bitmap bm;
        public File file;
    }

    /**
     * Downloads one image on its own thread with Picasso's blocking get, which cannot be called
     * from the main thread. It reports the outcome to myHandler as what 101 with a text on
     * failure, or what 100 with a BitmapPassEntity on success.
     */
    private class BitMapLoadThread extends Thread {

        String url;
        int tag;

        public BitMapLoadThread(String url, int tag) {
            this.url = url;
            this.tag = tag;
        }

        @Override
        public void run() {
            super.run();
            Bitmap loadedImage = null;
            try {
                // An empty URL skips the download, leaving loadedImage null so that the failure
                // message below is sent.
                if (!TextUtils.isEmpty(url)) {
                    loadedImage = Picasso.get().load(url).get();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Both an IOException and an empty URL end here. The string in obj is what the handler
            // shows to the user.
            if (loadedImage == null) {
                Message msgLoadErro = new Message();
                msgLoadErro.what = 101;
                msgLoadErro.obj = "图片异常";
                myHandler.sendMessage(msgLoadErro);
                return;
            }

            // Builds a name from the app files directory and the current time in milliseconds, for
            // example files/<millis>.jpg.
            String saveImg =
                getApplicationContext().getFilesDir() + "/" + System.currentTimeMillis() + ".jpg";
            File fileSaved = UiUtils.saveMyBitmap(saveImg, loadedImage, 100);
            // The preview is decoded from the saved file rather than the downloaded bitmap, so
            // what is shown matches the file that will be uploaded.
            Bitmap bmSaved = BitmapFactory.decodeFile(saveImg);
            Log.i("onBitmapLoad", "OK==>" + bmSaved.getHeight() + "***" + bmSaved.getWidth());
            Message message = new Message();
            message.what = 100;

            BitmapPassEntity msgObj = new BitmapPassEntity();
            msgObj.file = fileSaved;
            msgObj.bm = bmSaved;
            msgObj.tag = tag;
            message.obj = msgObj;
            myHandler.sendMessage(message);
        }
    }

    /**
     * Distinct values used both as picSelectTag in the picker flow and as BitmapPassEntity.tag.
     * The switches in getWhichPic and myHandler dispatch on them.
     */
    public static final int TAG_ID_FRONT = 0x10001;
    public static final int TAG_ID_BACK = 0x10002;
    public static final int TAG_YYZZ = 0x10004;
    /**
     * Step indicators: each of the three circles and the lines between them turns red once its
     * step is reached and stays gray otherwise.
     */
    private TextView tvStep1, tvStep2, tvStep3;
    private View viewStep1RightLine, viewStep2LeftLine, viewStep2RightLine, viewStep3LeftLine;
    /**
     * Profile form, picture section and result section. Every transition in this class shows
     * exactly one of them.
     */
    private LinearLayout llProfileErea, llPicsErea, llSubOk;
    private EditText etCompanyName, etYyzzNo, etYyzzAddr, etYyzzAddrNo, etYyzzDate,
            etLegalManName, etLegalManIdNo, etBankCardPhoneNo, etBankCardNo;
    private ImageView ivIdCardFront, ivIdCardFrontDel, ivIdCardBack, ivIdCardBackDel, ivYyzzPic,
            ivYyzzPicDel, ivRegResult;
    private TextView tvProfileSubmit, tvSubAll, tvBackToProfile, tvRegResult, tvRegResultReason;
    private TextView tvRegResultAction;
    private TextView tvCustomerName, tvCustomerNo;

    /**
     * Request codes passed to startActivityForResult; onActivityResult branches on them.
     */
    private static final int CAMER = 1;
    private static final int ALBUM = 2;
    /**
     * Set in onClick before the picker popup opens and read in getWhichPic when the result comes
     * back, so it decides which slot receives the picture.
     */
    private int picSelectTag;
    /**
     * Temporary camera output path. It is stored before the camera starts because the result
     * arrives later in onActivityResult, and the file is deleted once it has been decoded.
     */
    private String cameraPhtotPath;

    /**
     * A non-null value means the slot is filled. controlSubmitButton needs all three, and the
     * delete buttons set them back to null.
     */
    private File fileIdFront, fileIdBack, fileYYZZ;
    /**
     * Prefilled from bean, then replaced by the imgUrl from each upload response;
     * requestDataSunmit sends these values.
     */
    private String urlIdFront, urlIdBack, urlYYZZ;

    private String phtotPath;

    /**
     * Tell the shared upload callback in requestNetwork which image just finished, so it knows
     * which one to upload next.
     */
    private String KEY_IdFront = "keyIdFront";
    private String KEY_IdBack = "keyIdBack";
    private String KEY_YYZZ = "keyYYZZ";

    /**
     * Non-null only when the activity was started with a "passData" extra. It also makes
     * requestDataSunmit call the update endpoint instead of the register one.
     */
    private YqtUserDataRespEntity.DataBean.YqtUserDataBean bean;

    /**
     * 初始化控件
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yin_qi_tong_reg);
        setActionBarTitle("注册");
        tvStep1 = findViewById(R.id.tv_step_1);
        viewStep1RightLine = findViewById(R.id.view_step1_right_line);
        viewStep2LeftLine = findViewById(R.id.view_step2_left_line);
        tvStep2 = findViewById(R.id.tv_step_2);
        viewStep2RightLine = findViewById(R.id.view_step2_right_line);
        tvStep3 = findViewById(R.id.tv_step_3);
        viewStep3LeftLine = findViewById(R.id.view_step3_left_line);
        llProfileErea = findViewById(R.id.ll_yin_qi_tong_reg_profile_erea);
        llPicsErea = findViewById(R.id.ll_pics_submit_erea);
        llSubOk = findViewById(R.id.ll_sub_ok);
        tvProfileSubmit = findViewById(R.id.tv_yin_qi_tong_reg_profile_submit);
        tvSubAll = findViewById(R.id.tv_yin_qi_tong_reg_submit_all);
        tvBackToProfile = findViewById(R.id.tv_yin_qi_tong_reg_back_to_profile);
        tvRegResultAction = findViewById(R.id.tv_yin_qi_tong_reg_result_action);
        tvCustomerName = findViewById(R.id.tv_customer_name);
        // The name and number come from stored preferences. The number shown in tvCustomerNo is
        // later read back and sent as cst3rdErpId.
        tvCustomerName.setText(PreferenceSettings.getSettingString(this,
                PreferenceSettings.SettingsField.LOGIN_NAME, ""));
        tvCustomerNo = findViewById(R.id.tv_customer_no);
        tvCustomerNo.setText(PreferenceSettings.getSettingString(this,
                PreferenceSettings.SettingsField.USER_NAME, ""));
        etCompanyName = findViewById(R.id.et_company_name);
        etYyzzNo = findViewById(R.id.et_yyzz_no);
        etYyzzAddr = findViewById(R.id.et_yyzz_addr);
        etYyzzAddrNo = findViewById(R.id.et_yyzz_addr_no);
        etYyzzDate = findViewById(R.id.et_yyzz_date);
        etLegalManName = findViewById(R.id.et_legal_man_name);
        etLegalManIdNo = findViewById(R.id.et_legal_man_id_no);
        etBankCardNo = findViewById(R.id.et_bank_card_no);
        etBankCardPhoneNo = findViewById(R.id.et_bank_card_phone_no);
        ivIdCardFront = findViewById(R.id.iv_id_card_front);
        ivIdCardFrontDel = findViewById(R.id.iv_id_card_font_delete);
        ivIdCardBack = findViewById(R.id.iv_id_card_back);
        ivIdCardBackDel = findViewById(R.id.iv_id_card_back_delete);
        ivYyzzPic = findViewById(R.id.iv_yingyezhizhao_pic);
        ivYyzzPicDel = findViewById(R.id.iv_yingyezhizhao_pic_delete);

        ivRegResult = findViewById(R.id.iv_reg_result);
        tvRegResult = findViewById(R.id.tv_reg_result);
        tvRegResultReason = findViewById(R.id.tv_reg_result_tip);

        tvProfileSubmit.setOnClickListener(this);
        tvSubAll.setOnClickListener(this);
        tvBackToProfile.setOnClickListener(this);
        tvRegResultAction.setOnClickListener(this);
        etYyzzDate.setOnClickListener(this);
        ivIdCardFront.setOnClickListener(this);
        ivIdCardFrontDel.setOnClickListener(this);
        ivIdCardBack.setOnClickListener(this);
        ivIdCardBackDel.setOnClickListener(this);
        ivYyzzPic.setOnClickListener(this);
        ivYyzzPicDel.setOnClickListener(this);

        // The profile submit starts gray and disabled until the change callback reports that the
        // watched fields have content.
        tvProfileSubmit.setBackgroundResource(R.drawable.shape_common_submit_gray);
        tvProfileSubmit.setEnabled(false);

        // Watches the nine profile EditTexts and reports through the IEditTextChangeListener
        // registered below.
        EditStatusListener.textChangeListener tcl =
            new EditStatusListener.textChangeListener(tvProfileSubmit);
        tcl.addAllEditText(etCompanyName, etYyzzNo, etYyzzAddr, etYyzzAddrNo, etLegalManName,
            etLegalManIdNo, etYyzzDate, etBankCardNo, etBankCardPhoneNo);
        // Besides toggling the profile submit, the callback copies the flag into the field and
        // re-evaluates the final submit. Emptying a profile field therefore also disables the
        // picture-step submit.
        EditStatusListener.setChangeListener(new EditStatusListener.IEditTextChangeListener() {
            @Override
            public void textChange(boolean mIsHasContent) {
                // The qualified this is needed because the parameter has the same name as the
                // field.
                YinQiTongRegActivity.this.mIsHasContent = mIsHasContent;
                if (mIsHasContent) {
                    tvProfileSubmit.setBackgroundResource(R.drawable.shape_common_submit);
                    tvProfileSubmit.setEnabled(true);
                } else {
                    tvProfileSubmit.setBackgroundResource(R.drawable.shape_common_submit_gray);
                    tvProfileSubmit.setEnabled(false);
                }
                controlSubmitButton();
            }
        });
        // Fills the fields and starts the image downloads when a "passData" extra is present.
        initialData();

        // Any non-empty initStatus skips straight to the result section with all steps red.
        // "PROCESS" and "REJECT" set specific texts; any other value shows the section with its
        // layout defaults.
        String initStatus = getIntent().getStringExtra("initStatus");
        if (!TextUtils.isEmpty(initStatus)) {
            llProfileErea.setVisibility(View.GONE);
            llPicsErea.setVisibility(View.GONE);
            llSubOk.setVisibility(View.VISIBLE);
            tvStep1.setBackgroundResource(R.drawable.shape_round_step_bg_red);
            viewStep1RightLine.setBackgroundResource(R.color.comment_text_color_red);
            viewStep2LeftLine.setBackgroundResource(R.color.comment_text_color_red);
            tvStep2.setBackgroundResource(R.drawable.shape_round_step_bg_red);
            viewStep2RightLine.setBackgroundResource(R.color.comment_text_color_red);
            tvStep3.setBackgroundResource(R.drawable.shape_round_step_bg_red);
            viewStep3LeftLine.setBackgroundResource(R.color.comment_text_color_red);
            if (TextUtils.equals(initStatus, "PROCESS")) {
                tvRegResult.setText("审核处理中");
            } else if (TextUtils.equals(initStatus, "REJECT")) {
                ivRegResult.setImageResource(R.drawable.varify_fail);
                tvRegResult.setText("审核失败");
                tvRegResultReason
                    .setText("失败原因：" + getIntent().getStringExtra("reason"));
                tvRegResultAction.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * @description 初始化数据
     */
    private void initialData() {
        // Without the extra the cast value is null and nothing is prefilled or downloaded.
        bean = (YqtUserDataRespEntity.DataBean.YqtUserDataBean) getIntent()
            .getSerializableExtra("passData");
        if (bean != null) {
            etCompanyName.setText(bean.corpName);
            etYyzzNo.setText(bean.corpCertNo);
            etYyzzAddr.setText(bean.regisAddress);
            etYyzzAddrNo.setText(bean.regisAddPostalCode);
            etYyzzDate.setText(bean.corpCertDate);
            etLegalManName.setText(bean.cstName);
            etLegalManIdNo.setText(bean.cstIdNumber);
            etBankCardNo.setText(bean.cstBankAccount);
            etBankCardPhoneNo.setText(bean.cstPhone);

            // Kept as the current image URLs. The upload chain overwrites each one when its own
            // upload succeeds.
            urlIdFront = bean.cstIdNumberFacePicUrl;
            urlIdBack = bean.cstIdNumberNationPicUrl;
            urlYYZZ = bean.corpCertPicUrl;

            // The three downloads run in parallel and may finish in any order. myHandler fills the
            // right slot from each message's tag.
            BitMapLoadThread loadThreadFront =
                new BitMapLoadThread(bean.cstIdNumberFacePicUrl, TAG_ID_FRONT);
            loadThreadFront.start();
            BitMapLoadThread loadThreadBack =
                new BitMapLoadThread(bean.cstIdNumberNationPicUrl, TAG_ID_BACK);
            loadThreadBack.start();
            BitMapLoadThread loadThreadYYZZ =
                new BitMapLoadThread(bean.corpCertPicUrl, TAG_YYZZ);
            loadThreadYYZZ.start();
        }

    }

    /**
     * @description 控件点击监听
     */
    @Override
    public void onClick(View view) {
        // Dispatches on the id of the clicked view. Ids not listed fall through with no effect.
        switch (view.getId()) {
            case R.id.et_yyzz_date:
                Calendar c = Calendar.getInstance();
                // The earliest date in the picker is in 1990 and today is the latest.
                c.set(Calendar.YEAR, 1990);
                // The selected date is written as four-digit year, two-digit month and two-digit
                // day joined by hyphens.
                TimePickerBuilder pvYYZZDate = new TimePickerBuilder(YinQiTongRegActivity.this,
                    new OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date, View v) {
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                            etYyzzDate.setText(sdf.format(date));
                        }
                    });
                // The boolean array shows year, month and day columns and hides hour, minute and
                // second.
                pvYYZZDate.setType(new boolean[]{true, true, true, false, false, false})
                    .setRangDate(c, Calendar.getInstance()).build().show();
                break;
            // Each image slot records its tag first, because the popup's result handling later
            // reads picSelectTag to know which slot to fill.
            case R.id.iv_id_card_front:
                picSelectTag = TAG_ID_FRONT;
                changePicPop();
                break;
            case R.id.iv_id_card_back:
                picSelectTag = TAG_ID_BACK;
                changePicPop();
                break;
            case R.id.iv_yingyezhizhao_pic:
                picSelectTag = TAG_YYZZ;
                changePicPop();
                break;
            // Each delete button restores the placeholder, clears only the File field and
            // re-evaluates the final submit. The matching URL field keeps its value.
            case R.id.iv_id_card_font_delete:
                ivIdCardFrontDel.setVisibility(View.INVISIBLE);
                ivIdCardFront.setImageResource(R.drawable.icon_add_image);
                fileIdFront = null;
                controlSubmitButton();
                break;
            case R.id.iv_id_card_back_delete:
                ivIdCardBackDel.setVisibility(View.INVISIBLE);
                ivIdCardBack.setImageResource(R.drawable.icon_add_image);
                fileIdBack = null;
                controlSubmitButton();
                break;
            case R.id.iv_yingyezhizhao_pic_delete:
                ivYyzzPicDel.setVisibility(View.INVISIBLE);
                ivYyzzPic.setImageResource(R.drawable.icon_add_image);
                fileYYZZ = null;
                controlSubmitButton();
                break;
            case R.id.tv_yin_qi_tong_reg_profile_submit:
                // The YYZZ number must be exactly 15 or 18 characters. A 16-character entry, for
                // example, is rejected here; only the length is checked.
                if (etYyzzNo.getText().toString().length() != 15 && etYyzzNo.getText().toString()
                    .length() != 18) {
                    UiUtils.showCrouton(this, "请输入正确的营业执照编号");
                    return;
                }
                // The legal person's ID number is held to the same 15-or-18 length rule.
                if (etLegalManIdNo.getText().toString().length() != 15 && etLegalManIdNo.getText()
                    .toString().length() != 18) {
                    UiUtils.showCrouton(this, "请输入正确的身份证号码");
                    return;
                }
                // The phone number must be exactly 11 characters long.
                if (etBankCardPhoneNo.getText().toString().length() != 11) {
                    UiUtils.showCrouton(this, "请输入正确的手机号");
                    return;
                }
                // Moves to the picture step: step two turns red and the step three circle stays
                // gray.
                llProfileErea.setVisibility(View.GONE);
                llPicsErea.setVisibility(View.VISIBLE);
                llSubOk.setVisibility(View.GONE);
                tvStep1.setBackgroundResource(R.drawable.shape_round_step_bg_red);
                viewStep1RightLine.setBackgroundResource(R.color.comment_text_color_red);
                viewStep2LeftLine.setBackgroundResource(R.color.comment_text_color_red);
                tvStep2.setBackgroundResource(R.drawable.shape_round_step_bg_red);
                viewStep2RightLine.setBackgroundResource(R.color.comment_text_color_red);
                tvStep3.setBackgroundResource(R.drawable.shape_round_step_bg_gray);
                viewStep3LeftLine.setBackgroundResource(R.color.comment_text_color_red);

                // Images may already be filled from the prefill downloads, so the final submit is
                // re-evaluated on entering this step.
                controlSubmitButton();
                break;
            // Returns to the profile step: step two's circle and every line after it go back to
            // gray.
            case R.id.tv_yin_qi_tong_reg_back_to_profile:
                llProfileErea.setVisibility(View.VISIBLE);
                llPicsErea.setVisibility(View.GONE);
                llSubOk.setVisibility(View.GONE);
                tvStep1.setBackgroundResource(R.drawable.shape_round_step_bg_red);
                viewStep1RightLine.setBackgroundResource(R.color.comment_text_color_red);
                viewStep2LeftLine.setBackgroundResource(R.color.comment_text_color_red);
                tvStep2.setBackgroundResource(R.drawable.shape_round_step_bg_gray);
                viewStep2RightLine.setBackgroundResource(R.color.varify_progress_unreached_color);
                tvStep3.setBackgroundResource(R.drawable.shape_round_step_bg_gray);
                viewStep3LeftLine.setBackgroundResource(R.color.varify_progress_unreached_color);
                break;
            //图片提交
            case R.id.tv_yin_qi_tong_reg_submit_all:
                // Starts the upload chain with the ID front image; the remaining uploads are
                // started from requestNetwork's success callback.
                requestNetwork(fileIdFront, KEY_IdFront);
                break;
            // Leaves this screen for the reload activity and closes it.
            case R.id.tv_yin_qi_tong_reg_result_action:
                startActivity(new Intent(this, LoanRegDataReloadBlankActivity.class));
                finish();
                break;
        }

    }

    /**
     * @description 选择获取图片方式的pop
     */
    private void changePicPop() {
        // The popup reports the index of the item chosen: 0 for the first entry (camera) and 1 for
        // the second (album).
        List<String> list = new ArrayList<>();
        list.add("相机");
        list.add("选择相册照片");
        PicAddPopwindow picAddPopwindow =
            new PicAddPopwindow(getActivity(), "", list, new PicAddPopwindow.PopChoiceClickListener() {
                @Override
                public void onItemClick(int index) {
                    switch (index) {
                        case 0:
                            // From API 23 on, camera permission is checked at run time. If it is
                            // missing, this tap only sends the request with code 100 and does not
                            // open the camera.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                int checkWRPermission = ContextCompat
                                    .checkSelfPermission(mContext, CAMERA);
                                if (checkWRPermission != PackageManager.PERMISSION_GRANTED) {
                                    ActivityCompat.requestPermissions(YinQiTongRegActivity.this,
                                        new String[]{CAMERA}, 100);
                                } else {
                                    // The path is saved in a field before the camera starts so
                                    // that onActivityResult can read the photo from it.
                                    cameraPhtotPath = UiUtils.getTempCamPath(YinQiTongRegActivity.this);
                                    UiUtils.startCamera(YinQiTongRegActivity.this, CAMER, cameraPhtotPath);
                                }
                            } else {
                                cameraPhtotPath = UiUtils.getTempCamPath(YinQiTongRegActivity.this);
                                UiUtils.startCamera(YinQiTongRegActivity.this, CAMER, cameraPhtotPath);
                            }
                            break;
                        case 1:
                            // The album pick asks for external storage write permission on API 23
                            // to 32. As with the camera, a missing permission only triggers
                            // the request and the pick is not opened.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                                int checkWRPermission = ContextCompat
                                    .checkSelfPermission(mContext, WRITE_EXTERNAL_STORAGE);
                                if (checkWRPermission != PackageManager.PERMISSION_GRANTED) {
                                    ActivityCompat.requestPermissions(getActivity(),
                                        new String[]{WRITE_EXTERNAL_STORAGE}, 104);
                                } else {
                                    Intent intent =
                                        new Intent(Intent.ACTION_PICK,
                                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                    intent.setType("image/*");
                                    startActivityForResult(intent, ALBUM);
                                }
                            } else {
                                Intent intent =
                                    new Intent(Intent.ACTION_PICK,
                                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                intent.setType("image/*");
                                startActivityForResult(intent, ALBUM);
                            }
                            break;
                    }

                }
            });
        // The popup is anchored at the bottom centre of the view with id container.
        picAddPopwindow.showAtLocation((View) getActivity().findViewById(R.id.container),
            Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled. A cancelled pick leaves the chosen slot unchanged.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case CAMER:
                        // No decode happens when no camera path was recorded.
                        if (!TextUtils.isEmpty(cameraPhtotPath)) {
                            Bitmap bm;
                            // YYZZ photos go through the large-picture decoder and are rotated by
                            // the degree read from the file. The other slots use the plain camera
                            // decoder.
                            if (picSelectTag == TAG_YYZZ) {
                                int degree = PhotoBitmapUtils.readPictureDegree(cameraPhtotPath);
                                bm = null;
                                // A decode exception is printed and bm stays null at this point.
                                try {
                                    bm = PhotoBitmapUtils.decodeFileLargePic(cameraPhtotPath);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                bm = PhotoBitmapUtils.rotaingImageView(degree, bm);
                            } else {
                                bm = UiUtils.getBitmapFromCamer(cameraPhtotPath);
                            }
                            // A null bitmap makes getWhichPic show an error without filling the
                            // slot.
                            getWhichPic(bm, 100);
                            // The temporary camera file is deleted after getWhichPic has saved the
                            // bitmap to its own file.
                            UiUtils.deleteSingleFile(cameraPhtotPath);
                        }
                        break;
                    case ALBUM:
                        // An album result without data ends the handling with no message.
                        if (data == null)
                            return;
                        Bitmap albumBitmap = UiUtils.getBitmapFromAlbum(getActivity(), data);
                        getWhichPic(albumBitmap, 100);
                        break;
                    default:
                        break;
                }
        }
    }

    /**
     * Saves the bitmap as "headPic" plus the current milliseconds with a .jpg ending, then puts it
     * into the slot named by picSelectTag. A failed save returns without a message.
     */
    private void getWhichPic(Bitmap bmImage, int quality) {
        if (bmImage == null) {
            UiUtils.showCrouton(getActivity(), "照片获取失败");
            return;
        }
        File reFile = UiUtils
            .saveMyBitmap("headPic" + System.currentTimeMillis(), ".jpg", bmImage, quality, getActivity());
        if (reFile == null)
            return;
        switch (picSelectTag) {
            case TAG_ID_FRONT:
                ivIdCardFront.setImageBitmap(bmImage);
                fileIdFront = reFile;
                ivIdCardFrontDel.setVisibility(View.VISIBLE);
                controlSubmitButton();
                break;
            case TAG_ID_BACK:
                ivIdCardBack.setImageBitmap(bmImage);
                fileIdBack = reFile;
                ivIdCardBackDel.setVisibility(View.VISIBLE);
                controlSubmitButton();
                break;
            case TAG_YYZZ:
                // With inJustDecodeBounds set, decodeFile reads only the image size into outWidth
                // and outHeight, without loading any pixels.
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                Bitmap tempBm = BitmapFactory.decodeFile(reFile.getPath(), options);
                if (tempBm == null) {
                    Log.e("通过options获取到的bitmap为空", "===");
                }
                int tempHeight = options.outHeight;
                int tempWidth = options.outWidth;
                Log.e("Options", "width:" + tempWidth + "height" + tempHeight);
                // Swaps the sides so that tempWidth is the shorter one and tempHeight the longer.
                // For example, 1200x900 becomes width 900 and height 1200.
                if (tempWidth > tempHeight) {
                    int temp = tempHeight;
                    tempHeight = tempWidth;
                    tempWidth = temp;
                }

                // The image is accepted only if the short side is at least 768 and the long side
                // at least 1024. So 900x1200 passes, while 700x1000 fails.
                if (tempWidth >= 768 && tempHeight >= 1024) {
                    ivYyzzPic.setImageBitmap(bmImage);
                    fileYYZZ = reFile;
                    ivYyzzPicDel.setVisibility(View.VISIBLE);
                    controlSubmitButton();
                } else {
                    // A rejected image leaves the previous fileYYZZ in place and skips the path
                    // log below.
                    UiUtils.showCrouton(this, "图片尺寸过小，请重新操作");
                    return;
                }
                break;
        }

        D.loge("com.veltanex", "保存照片路径===>" + reFile.getAbsolutePath());
    }

    /**
     * Last value reported by the text change callback; it starts false, so the final submit starts
     * disabled.
     */
    private boolean mIsHasContent = false;

    /**
     * The final submit is enabled only when all three image files are set and the profile fields
     * report content. Every change to any of these calls this method.
     */
    private void controlSubmitButton() {
        if (fileYYZZ != null && fileIdFront != null && fileIdBack != null && mIsHasContent) {
            tvSubAll.setBackgroundResource(R.drawable.shape_common_submit);
            tvSubAll.setEnabled(true);
        } else {
            tvSubAll.setBackgroundResource(R.drawable.shape_common_submit_gray);
            tvSubAll.setEnabled(false);
        }
    }

    //Handler
    Handler myHandler = new Handler() {
        // The handler is created with the no-argument constructor while the activity is being
        // built, so messages from the download threads are handled on the main thread, where views
        // may be updated.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Success: fills the slot named by the tag, shows its delete button, then
                // re-evaluates the final submit and hides the progress indicator.
                case 100:
                    BitmapPassEntity passEntity = (BitmapPassEntity) msg.obj;

                    switch (passEntity.tag) {
                        case TAG_ID_FRONT:
                            fileIdFront = passEntity.file;
                            ivIdCardFront.setImageBitmap(passEntity.bm);
                            ivIdCardFrontDel.setVisibility(View.VISIBLE);
                            break;
                        case TAG_ID_BACK:
                            fileIdBack = passEntity.file;
                            ivIdCardBack.setImageBitmap(passEntity.bm);
                            ivIdCardBackDel.setVisibility(View.VISIBLE);
                            break;
                        case TAG_YYZZ:
                            fileYYZZ = passEntity.file;
                            ivYyzzPic.setImageBitmap(passEntity.bm);
                            ivYyzzPicDel.setVisibility(View.VISIBLE);
                            break;
                    }
                    controlSubmitButton();
                    setProgressShown(false);

                    break;
                // Failure: shows the text the thread put in obj.
                case 101:
                    UiUtils.showCrouton(getActivity(), msg.obj.toString());
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * @param file    要上传的文件
     * @param keyTags 标识
     * @description 图片上传
     */
    private void requestNetwork(File file, final String keyTags) {
        // Sends one image as a multipart part and, on success, chains to the next image or to the
        // form submit.
        setProgressShown(true);
        Map<String, RequestBody> params = new HashMap<>();
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/jpg"), file);
        // The key holds the quote-and-filename trick, so the part header carries name "file" along
        // with the file's own name as filename.
        params.put("file\"; filename=\"" + file.getName(), requestBody);
        Call<UploadYqtEntity> call = RetrfitUtil.getRetrfitInstance(getActivity()).
            create(API.ApiImgUploadYQT.class).myUpload(params);
        // On success, front leads to back, back leads to YYZZ, and YYZZ leads to
        // requestDataSunmit, each step storing the returned imgUrl first. A failure at any step
        // stops the chain, and URLs stored by earlier steps remain.
        call.enqueue(new MyRetrfitCallback<UploadYqtEntity>(getActivity()) {
            @Override
            public void onApiSuccess(UploadYqtEntity entity) {
                setProgressShown(false);
                if (TextUtils.equals(keyTags, KEY_IdFront)) {
                    urlIdFront = entity.data.imgUrl;
                    //身份证正面照上传成功上传下一张图片
                    requestNetwork(fileIdBack, KEY_IdBack);
                } else if (TextUtils.equals(keyTags, KEY_IdBack)) {
                    urlIdBack = entity.data.imgUrl;
                    //身份证背面照上传成功上传下一张图片
                    requestNetwork(fileYYZZ, KEY_YYZZ);
                } else {
                    urlYYZZ = entity.data.imgUrl;
                    //营业执照上传成功，调取数据提交接口
                    Log.i("tupian", "all_success");
                    // Progress was hidden at the start of this callback, so it is shown again for
                    // the form submit.
                    setProgressShown(true);
                    requestDataSunmit();
                }
            }

            @Override
            public void onApiOrHttpFailure(String errMsg) {
                setProgressShown(false);
                UiUtils.showCrouton(YinQiTongRegActivity.this, "error==>" + errMsg + "图片上传中断");
            }
        });
    }

    /**
     * Shared callback for both the register and the update calls. On success it shows the server
     * message and switches to the result section with all three steps red.
     */
    MyRetrfitCallback<BaseEntity> callback = new MyRetrfitCallback<BaseEntity>(getActivity()) {
        @Override
        public void onApiSuccess(BaseEntity entity) {
            setProgressShown(false);
            UiUtils.showCrouton(YinQiTongRegActivity.this, entity.message);
            llProfileErea.setVisibility(View.GONE);
            llPicsErea.setVisibility(View.GONE);
            llSubOk.setVisibility(View.VISIBLE);
            tvStep1.setBackgroundResource(R.drawable.shape_round_step_bg_red);
            viewStep1RightLine.setBackgroundResource(R.color.comment_text_color_red);
            viewStep2LeftLine.setBackgroundResource(R.color.comment_text_color_red);
            tvStep2.setBackgroundResource(R.drawable.shape_round_step_bg_red);
            viewStep2RightLine.setBackgroundResource(R.color.comment_text_color_red);
            tvStep3.setBackgroundResource(R.drawable.shape_round_step_bg_red);
            viewStep3LeftLine.setBackgroundResource(R.color.comment_text_color_red);
        }

        @Override
        public void onApiOrHttpFailure(String errMsg) {
            // On failure the profile and picture sections stay as they were and only the error
            // text is shown.
            setProgressShown(false);
            UiUtils.showCrouton(YinQiTongRegActivity.this.getActivity(), errMsg);
        }

    };

    /**
     * @description 数据提交
     */
    private void requestDataSunmit() {
        // Builds the form from the current field texts and the three uploaded image URLs. cstLvl
        // is always sent as the fixed string "5".
        Map<String, String> mapData = new HashMap<>();
        mapData.put("cst3rdErpId", tvCustomerNo.getText().toString());
        mapData.put("corpName", etCompanyName.getText().toString());
        mapData.put("corpCertNo", etYyzzNo.getText().toString());
        mapData.put("cstName", etLegalManName.getText().toString());
        mapData.put("corpCertDate", etYyzzDate.getText().toString());
        mapData.put("regisAddress", etYyzzAddr.getText().toString());
        mapData.put("regisAddPostalCode", etYyzzAddrNo.getText().toString());
        mapData.put("cstIdNumber", etLegalManIdNo.getText().toString());
        mapData.put("cstBankAccount", etBankCardNo.getText().toString());
        mapData.put("cstPhone", etBankCardPhoneNo.getText().toString());
        mapData.put("cstIdNumberFacePicUrl", urlIdFront);
        mapData.put("cstIdNumberNationPicUrl", urlIdBack);
        mapData.put("corpCertPicUrl", urlYYZZ);
        mapData.put("cstLvl", "5");
        // When prefilled data was passed in, the update endpoint is called; otherwise the
        // registration endpoint is called. Both use the same callback.
        if (bean != null) {
            RetrfitUtil.getRetrfitInstance(getActivity())
                .create(API.ApiYqtUserRegUpdate.class).getCall(mapData)
                .enqueue(callback);
        } else {

            RetrfitUtil.getRetrfitInstance(getActivity())
                .create(API.ApiYqtUserReg.class).getCall(mapData)
                .enqueue(callback);
        }

    }

}

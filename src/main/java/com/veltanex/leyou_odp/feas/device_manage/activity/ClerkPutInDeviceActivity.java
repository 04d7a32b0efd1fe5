/*
 * Runs a clerk's device placement application for one customer. The customer record and id come in
 * through the intent, and the device category list is reloaded from the server on every resume.
 * The user picks a category, then a capacity that arrives as a SelectDeviceEvent, then takes or
 * picks front and back ID card photos. Each photo is saved, uploaded at once, and its returned URL
 * kept. Submit sends everything in one request. The category list, the chosen index and the photo
 * side tag are shared fields, so a category must be chosen before capacity or submit can work.
 */
package com.veltanex.leyou_odp.feas.device_manage.activity;

import android.Manifest;
import android.app.Activity;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;
import com.veltanex.leyou_odp.feas.event.SelectDeviceEvent;
import com.veltanex.leyou_odp.feas.fragment.SelectPicPopupWindow;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.network.retrofit.response.ClerkCustomerListEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.DropDeviceEntity;
import com.veltanex.leyou_odp.feas.response.BaseEntity;
import com.veltanex.leyou_odp.feas.response.UploadPLatEntity;
import com.veltanex.leyou_odp.feas.tools.D;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Every clickable view routes through onClick, and network replies come back through
 * MyRetrfitCallback subclasses. Each request turns the progress indicator on and both of its
 * callbacks turn it off.
 */
public class ClerkPutInDeviceActivity extends BaseHttpActivity implements View.OnClickListener {

    private TextView nameText;
    private TextView customerCode;
    private TextView Information;
    private TextView yewudel;
    private TextView tvAddress;
    private TextView tvContacts;
    private TextView tvCustomerDel;
    private TextView tvSubmit;
    private TextView tabUserAddCustomerApplicantCustomerProvince;
    private TextView tvRemark;
    private TextView capacity;
    private RadioGroup radioGroup1;
    private RadioButton maleRb;
    private RadioButton femaleRb;
    private EditText etAmountDeposit;
    private ImageView ivIdCardFront;
    private ImageView ivIdCardFrontDel;
    private ImageView ivIdCardBack;
    private ImageView ivIdCardBackDel;

    /**
     * Set just before the camera is launched and read again in onActivityResult to load the photo.
     * It must survive from launch to result.
     */
    private String cameraPhtotPath;
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult: CAMER for
     * the camera, ALBUM for the gallery picker.
     */
    private static final int CAMER = 1;
    private static final int ALBUM = 2;

    /**
     * Side markers for the ID card. A click stores one in picSelectTag before the photo flow
     * starts, and the upload callback reads the tag when the reply arrives, not when the upload
     * began.
     */
    public static final int TAG_ID_FRONT = 0x10001;
    public static final int TAG_ID_BACK = 0x10002;
    private int picSelectTag;

    private SelectPicPopupWindow menuWindow;
    private String phtotPath;
    /**
     * Path of the last saved JPEG. It is kept in a field so a successful upload can delete that
     * local copy.
     */
    private String filePath;
    private File file;
    private Bitmap commonBitmap;

    /**
     * Category list from requestDropDevice. It stays null until the first successful reply, and
     * showOptionPow checks for that before opening the picker.
     */
    private List<DropDeviceEntity.DropDevice> data;

    /**
     * Index into data of the chosen category, with -1 meaning none yet. The capacity screen and
     * submit read data.get(optionPosition), so they rely on the category text guard before using
     * it.
     */
    private int optionPosition = -1;
    /**
     * Sent as ifCharge: 1 when male_Rb is checked, 0 when female_Rb is checked, 3 for any other
     * id. It stays at the int default 0 until the group changes.
     */
    private int sex;
    private String ecvolTypeName;

    /**
     * Server URLs of the uploaded front and back images. They are null until an upload succeeds
     * and null again after the matching delete icon is tapped.
     */
    private String urlIdFront;
    private String urlIdBack;

    /**
     * Read from the CUSTOMER_INFO extra. initData and requestSubmit dereference it without a
     * check, so the launching screen must supply it.
     */
    private ClerkCustomerListEntity.ClerkCustomer customerInfo;
    /**
     * Capacity code from the latest SelectDeviceEvent. It is cleared together with ecvolTypeName
     * whenever a different category is picked.
     */
    private String ecvolType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the whole life of the activity and unregistered in onDestroy, so an event
        // posted while another screen is in front still arrives here.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_device_put_in);
        setActionBarTitle("投放申请");
        initView();
    }

    /**
     * Stores the chosen capacity's code and name and shows the name. A null event leaves the
     * earlier choice in place.
     */
    @Subscribe
    public void onEvent(SelectDeviceEvent event) {
        if (event != null) {
            ecvolType = event.getDeviceCode();
            ecvolTypeName = event.getDeviceName();
            capacity.setText(ecvolTypeName);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so events are no longer delivered to the
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Binds the views and click listeners, then reads the customer record. That record must be
     * loaded before initData runs, because initData reads it straight away.
     */
    private void initView() {
        nameText = findViewById(R.id.name_text);
        customerCode = findViewById(R.id.customer_code);
        Information = findViewById(R.id.Information);
        yewudel = findViewById(R.id.tv_clerk_del);
        tvAddress = findViewById(R.id.etaddress);
        tvContacts = findViewById(R.id.tv_contacts);
        tvCustomerDel = findViewById(R.id.tv_customer_del);
        tvSubmit = findViewById(R.id.tab_user_add_customer_applicant_submit);

        tabUserAddCustomerApplicantCustomerProvince = findViewById(R.id.tab_user_add_customer_applicant_customer_province);
        tabUserAddCustomerApplicantCustomerProvince.setOnClickListener(this);
        capacity = findViewById(R.id.tv_capacity);
        capacity.setOnClickListener(this);
        radioGroup1 = findViewById(R.id.radioGroup1);
        maleRb = findViewById(R.id.male_Rb);
        femaleRb = findViewById(R.id.female_Rb);
        etAmountDeposit = findViewById(R.id.et_amount_deposit);
        tvRemark = findViewById(R.id.tab_user_add_customer_applicant_bf_bz);
        ivIdCardFront = findViewById(R.id.iv_id_card_front);
        ivIdCardFrontDel = findViewById(R.id.iv_id_card_font_delete);
        ivIdCardBack = findViewById(R.id.iv_id_card_back);
        ivIdCardBackDel = findViewById(R.id.iv_id_card_back_delete);

        ivIdCardFront.setOnClickListener(this);
        ivIdCardFrontDel.setOnClickListener(this);
        ivIdCardBack.setOnClickListener(this);
        ivIdCardBackDel.setOnClickListener(this);

        tvSubmit.setOnClickListener(this);
        // Maps the checked radio button to the sex field that requestSubmit later sends as
        // ifCharge.
        radioGroup1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.male_Rb) {
                    sex = 1;
                } else if (checkedId == R.id.female_Rb) {
                    sex = 0;
                } else {
                    sex = 3;
                }
            }
        });

        customerInfo = (ClerkCustomerListEntity.ClerkCustomer) this.getIntent().getSerializableExtra(CUSTOMER_INFO);
        initData();
    }

    /**
     * Fills the clerk fields from stored settings and the customer fields from customerInfo. The
     * same CLERK_NAME and USER_NAME settings are sent again as smallName and smallPhone on submit.
     */
    private void initData() {
        Information.setText(
                PreferenceSettings.getSettingString(mContext, PreferenceSettings.SettingsField.CLERK_NAME, "")
        );

        yewudel.setText(
                PreferenceSettings.getSettingString(mContext, PreferenceSettings.SettingsField.USER_NAME, "")
        );

        nameText.setText(customerInfo.customerName);
        customerCode.setText(customerInfo.customerId);
        tvAddress.setText(customerInfo.address);
        tvContacts.setText(customerInfo.linkMan);
        tvCustomerDel.setText(customerInfo.mobile);
    }

    @Override
    protected void onResume() {
        super.onResume();
        requestDropDevice();
    }

    /**
     * Only the category text is checked here. Capacity, deposit and photos are sent as they are,
     * and an empty field goes out as an empty string or null.
     */
    private void requestSubmit() {
        // a device category must be picked before its code can be read
        if (TextUtils.isEmpty(tabUserAddCustomerApplicantCustomerProvince.getText().toString())) {
            UiUtils.showCrouton((Activity) mContext, "请先选择设备大类");
            return;
        }

        Map<String, String> params = new HashMap<>();
        setProgressShown(true);

        params.put("smallCode",
                PreferenceSettings.getSettingString(mContext, PreferenceSettings.SettingsField.SMALL_CODE, "")
        );
        params.put("smallName",
                PreferenceSettings.getSettingString(mContext, PreferenceSettings.SettingsField.CLERK_NAME, ""));
        params.put("smallPhone",
                PreferenceSettings.getSettingString(mContext, PreferenceSettings.SettingsField.USER_NAME, ""));
        params.put("address", customerInfo.address);
        // The customer id comes from the CUSTOMER_ID extra, not from customerInfo.customerId,
        // which is only displayed.
        params.put("customerId", this.getIntent().getStringExtra(CUSTOMER_ID));
        params.put("customerName", customerInfo.customerName);
        params.put("depositNum", etAmountDeposit.getText().toString().trim());
        params.put("ecvolType", ecvolType);
        params.put("ecvolTypeName", ecvolTypeName);
        // The category code is looked up by index. For example, optionPosition 2 sends
        // data.get(2).code, while evDlName sends the text shown for that entry.
        params.put("evDl", data.get(optionPosition).code);
        params.put("evDlName", tabUserAddCustomerApplicantCustomerProvince.getText().toString().trim());
        // Both image URLs are joined with a comma, for example "urlA,urlB". String concatenation
        // writes a null URL as the text null.
        params.put("identity", urlIdFront + "," + urlIdBack);
        params.put("ifCharge", String.valueOf(sex));
        // Always sent as 1 here, for this kind of application.
        params.put("operationType", String.valueOf(1));
        params.put("remark", tvRemark.getText().toString().trim());

        RetrfitUtil.getRetrfitInstance(this).create(API.ApiSubmitApply.class).getCall(params)
                .enqueue(new MyRetrfitCallback<BaseEntity>(this) {
                    @Override
                    public void onApiSuccess(BaseEntity entity) {
                        setProgressShown(false);
                        UiUtils.showCrouton((Activity) mContext, entity.message);
                        // The screen closes only on success. After a failure it stays open with
                        // its input so the user can retry.
                        finish();
                    }

                    @Override
                    public void onApiOrHttpFailure(String errorMessage) {
                        setProgressShown(false);
                        UiUtils.showCrouton((Activity) mContext, errorMessage);
                    }
                });
    }

    /**
     * Fetches the category list for this customer with type fixed to 1. The result replaces data
     * whole, and a failure leaves the previous list in place.
     */
    private void requestDropDevice() {
        Map<String, String> params = new HashMap<>();
        setProgressShown(true);
        params.put("customerId", this.getIntent().getStringExtra(CUSTOMER_ID));
        params.put("type", "1");

        RetrfitUtil.getRetrfitInstance(this).create(API.ApiGetDropDevice.class).getCall(params)
                .enqueue(new MyRetrfitCallback<DropDeviceEntity>(this) {
                    @Override
                    public void onApiSuccess(DropDeviceEntity entity) {
                        setProgressShown(false);
                        data = entity.data;
                    }

                    @Override
                    public void onApiOrHttpFailure(String errorMessage) {
                        setProgressShown(false);
                        UiUtils.showCrouton((Activity) mContext, errorMessage);
                    }
                });
    }

    /**
     * Uploads one saved JPEG as a multipart part. The preview bitmap is shown only after the
     * server confirms the upload.
     */
    private void requestNetwork(File file, final Bitmap imgBitmap) {
        setProgressShown(true);

        Map<String, RequestBody> params = new HashMap<>();

        RequestBody fileBody = RequestBody.create(MediaType.parse("image/jpg"), file);
        // The map key carries the filename into the part header. For customer123.jpg the key
        // becomes file"; filename="customer123.jpg, which Retrofit places inside the
        // Content-Disposition name quotes.
        params.put("file\"; filename=\"" + file.getName(), fileBody);

        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiImgUpload.class).myUpload(params)
                .enqueue(new MyRetrfitCallback<UploadPLatEntity>(getActivity()) {

                    @Override
                    public void onApiSuccess(UploadPLatEntity entity) {
                        setProgressShown(false);

                        // Success is judged by a non-empty path, but the value stored for submit
                        // is fullUrl.
                        if (!TextUtils.isEmpty(entity.data.path)) {
                            switch (picSelectTag) {
                                case TAG_ID_FRONT:
                                    urlIdFront = entity.data.fullUrl;
                                    ivIdCardFront.setImageBitmap(imgBitmap);
                                    ivIdCardFrontDel.setVisibility(View.VISIBLE);
                                    break;
                                case TAG_ID_BACK:
                                    urlIdBack = entity.data.fullUrl;
                                    ivIdCardBack.setImageBitmap(imgBitmap);
                                    ivIdCardBackDel.setVisibility(View.VISIBLE);
                                    break;
                                default:
                                    break;
                            }

                            // Any pending toast is cancelled, and the local copy is deleted
                            // because the server now holds the image.
                            if (UiUtils.toast != null) {
                                UiUtils.toast.cancel();
                            }

                            UiUtils.delectpath(filePath);
                        } else {
                            // With an empty path the preview is not updated and no URL is stored,
                            // so that side still counts as missing.
                            UiUtils.showCrouton(getActivity(), getString(R.string.shop_picture_shophead_false));
                        }
                    }

                    @Override
                    public void onApiOrHttpFailure(String errorMessage) {
                        setProgressShown(false);
                        UiUtils.showCrouton((Activity) mContext, "error==>" + errorMessage + "图片上传中断");
                    }
                });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tab_user_add_customer_applicant_customer_province) {
            showOptionPow();
        }

        if (view.getId() == R.id.tv_capacity) {
            // The capacity screen needs the category code, so it opens only after a category is
            // shown.
            if (TextUtils.isEmpty(tabUserAddCustomerApplicantCustomerProvince.getText().toString())) {
                UiUtils.showCrouton((Activity) mContext, "请先选择设备大类");
                return;
            }

            Intent intent = new Intent(mContext, ClerkCapacityCategoryActivity.class);
            // The chosen category code is passed as rlName together with the customer id.
            intent.putExtra("rlName", data.get(optionPosition).code);
            intent.putExtra(CUSTOMER_ID, this.getIntent().getStringExtra(CUSTOMER_ID));
            startActivity(intent);
        }

        if (view.getId() == R.id.iv_id_card_front) {
            picSelectTag = TAG_ID_FRONT;
            custTakePic();
        }

        if (view.getId() == R.id.iv_id_card_font_delete) {
            // The preview is reset and urlIdFront is cleared, so the earlier upload is not
            // submitted.
            urlIdFront = null;
            ivIdCardFrontDel.setVisibility(View.INVISIBLE);
            ivIdCardFront.setImageResource(R.drawable.icon_add_image);
        }

        if (view.getId() == R.id.iv_id_card_back) {
            picSelectTag = TAG_ID_BACK;
            custTakePic();
        }

        if (view.getId() == R.id.iv_id_card_back_delete) {
            // As with the front image, urlIdBack is cleared, so the earlier back image is not
            // submitted.
            urlIdBack = null;
            ivIdCardBackDel.setVisibility(View.INVISIBLE);
            ivIdCardBack.setImageResource(R.drawable.icon_add_image);
        }

        if (view.getId() == R.id.tab_user_add_customer_applicant_submit) {
            requestSubmit();
        }
    }

    /**
     * Opens a single-column picker over data. It refuses to open when the list is null or empty,
     * for example when the first load failed.
     */
    private void showOptionPow() {
        if (data == null || data.size() == 0) {
            UiUtils.showCrouton((Activity) mContext, "暂无设备");
            return;
        }

        OptionsPickerView pickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // A different category makes the earlier capacity invalid, so its code, name and
                // label are cleared. Picking the same index again keeps them.
                if (options1 != optionPosition) {
                    ecvolType = null;
                    ecvolTypeName = null;
                    capacity.setText("");
                }
                optionPosition = options1;
                tabUserAddCustomerApplicantCustomerProvince.setText(data.get(options1).name);
            }
        }).build();

        // On first open, the first entry is highlighted. This also sets optionPosition to 0 before
        // the user confirms, which is why the capacity and submit checks look at the category text
        // rather than the index.
        if (optionPosition == -1) {
            optionPosition = 0;
        }
        pickerView.setSelectOptions(optionPosition);
        pickerView.setTitleText("请选择设备大类");
        pickerView.setPicker(data);
        pickerView.show();
    }

    /**
     * Shows a bottom popup in which btn_yes opens the camera and btn_no opens the gallery. The
     * popup is dismissed before either branch runs.
     */
    private void custTakePic() {
        menuWindow = new SelectPicPopupWindow(getActivity(), "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuWindow.dismiss();
                switch (v.getId()) {
                    case R.id.btn_yes:
                        if (UiUtils.isClickEnable) {
                            UiUtils.continuousClicks();
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                // From API 23, a missing camera permission only triggers the
                                // request with code 100. The camera is not opened in that pass, so
                                // the user has to choose again.
                                if (ContextCompat.checkSelfPermission(getActivity(),
                                        Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                                    ActivityCompat.requestPermissions(
                                            getActivity(),
                                            new String[]{Manifest.permission.CAMERA},
                                            100
                                    );
                                } else {
                                    // A new temporary path is made for each shot, and the camera
                                    // writes to the file made from it.
                                    cameraPhtotPath = UiUtils.getTempCamPath(getActivity());
                                    startActivityForResult(
                                            UiUtils.launchSystemCamera(
                                                    getActivity(), UiUtils.getTempCamFile(getActivity(), cameraPhtotPath)
                                            ),
                                            CAMER
                                    );
                                }
                            } else {
                                cameraPhtotPath = UiUtils.getTempCamPath(getActivity());
                                startActivityForResult(
                                        UiUtils.launchSystemCamera(
                                                getActivity(), UiUtils.getTempCamFile(getActivity(), cameraPhtotPath)
                                        ),
                                        CAMER
                                );
                            }
                        }
                        break;
                    case R.id.btn_no:
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                            if (ContextCompat.checkSelfPermission(getActivity(),
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                // Picking from the album requires storage permission on API 23 to
                                // 32. As with the camera, a denied state only triggers the
                                // request.
                                ActivityCompat.requestPermissions(
                                        getActivity(),
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        104
                                );

                            } else {
                                Intent intent = new Intent(Intent.ACTION_PICK,
                                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                                );
                                intent.setType("image/*");// 相片类型
                                startActivityForResult(intent, ALBUM);
                            }
                        } else {
                            // Below API 23, and from API 33 on, no storage permission is checked
                            // before the gallery picker opens.
                            Intent intent = new Intent(Intent.ACTION_PICK,
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                            );
                            intent.setType("image/*");// 相片类型
                            startActivityForResult(intent, ALBUM);
                        }
                        break;
                    default:
                        break;
                }
            }
        }, R.layout.pop_layout);

        menuWindow.showAtLocation(tvSubmit, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case CAMER:
                    // The camera photo is re-saved at JPEG quality 80 and uploaded, then its
                    // temporary file is deleted because getWhichPic has already written its own
                    // copy.
                    getWhichPic(UiUtils.getBitmapFromCamer(cameraPhtotPath), 80);
                    UiUtils.deleteSingleFile(cameraPhtotPath);
                    break;
                case ALBUM:
                    // An album result without an intent carries no image, so nothing is uploaded.
                    if (data == null) {
                        return;
                    }
                    getWhichPic(UiUtils.getBitmapFromAlbum(getActivity(), data), 80);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Saves the bitmap into the app's files directory as customer plus the current millisecond
     * time plus .jpg, then decodes that saved file for the preview. That way the preview shows the
     * same compressed image that gets uploaded.
     */
    private void getWhichPic(Bitmap bitmap, int quality) {
        phtotPath = getActivity().getFilesDir() + "/";
        filePath = phtotPath + "customer" + System.currentTimeMillis() + ".jpg";
        file = UiUtils.saveMyBitmap(filePath, bitmap, quality);
        D.loge("保存照片路径===>" + filePath);
        commonBitmap = BitmapFactory.decodeFile(filePath);
        requestNetwork(file, commonBitmap);
    }

    /**
     * Intent extra keys. Other screens use them to pass the customer record and id, and this
     * screen forwards CUSTOMER_ID to the capacity screen.
     */
    public static final String CUSTOMER_INFO = "cust_info";
    public static final String CUSTOMER_ID = "cust_id";
}

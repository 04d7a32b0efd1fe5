/*
 * Runs the salesperson's device recovery form for one customer, whose details arrive in the
 * launching Intent and fill the header fields. Each resume loads the customer's device categories
 * from the server. Picking a category fetches the matching device id and deposit. Each photo slot
 * opens the camera, uploads the captured image, then stores the returned URL in that slot.
 * Submitting checks the form in a fixed order, joins the photo URLs with commas and posts
 * everything in one request. A successful submit closes the screen.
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
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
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
import com.veltanex.leyou_odp.feas.device_manage.adapter.RecycleApplyGvAdapter;
import com.veltanex.leyou_odp.feas.fragment.SelectPicPopupWindow;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.network.retrofit.response.ClerkCustomerListEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.DropDeviceEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.GetRecycledDeviceEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.RecycleApplyPhotoEntity;
import com.veltanex.leyou_odp.feas.response.BaseEntity;
import com.veltanex.leyou_odp.feas.response.UploadPLatEntity;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 业务员回收申请
 */
public class ClerkRecoveryDeviceActivity extends BaseHttpActivity implements View.OnClickListener {
    /**
     * Intent extra keys: CUSTOMER_ID supplies the customerId sent to every request, while
     * CUSTOMER_INFO carries the serialized customer used for the header fields, address and name.
     */
    public static final String CUSTOMER_ID = "cust_id";
    public static final String CUSTOMER_INFO = "cust_info";
    private SelectPicPopupWindow menuWindow; // 自定义的拍照弹出框
    /**
     * Damage state from radioGroup1: 1 when male_Rb is checked, 0 when female_Rb is checked, 3
     * when neither. Submit refuses 3, demands the loss fields only for 0, and sends the value as
     * ifIntact.
     */
    private int sex = 3;
    private TextView tabUserAddCustomerApplicantCustomerProvince, tvRefund, tvSubmit;
    private LinearLayout deviceLossLayout, deviceLossPaidLayout;
    private TextView tvContacts, tvCustomerDel, tvAddress;
    /**
     * 设备押金、损坏描述、赔偿金额、退回原因与备注
     */
    private EditText tvDeviceDeposit, tvDeviceLoss, tvDeviceLossPaid, tvDeviceRecoverReason, tvRemark;
    /**
     * Photo slots shown by the grid; a slot with an empty picPath is the free one the user taps to
     * take the next photo.
     */
    private List<RecycleApplyPhotoEntity> devPhotoList = new ArrayList<>();
    private GridView gvDevPhoto;
    private TextView nameText, customerCode,Information,yewudel;
    private RecycleApplyGvAdapter devPhotoAdapter;
    /**
     * 退押方式：0 未选择，1 现场收退押金，2 待付押金
     */
    private int returnDepositType = 0;
    //回收的设备id
    private String deviceId;
    /**
     * Device categories for this customer, replaced on every successful category request; null
     * until the first response arrives.
     */
    private List<DropDeviceEntity.DropDevice> data;
    /**
     * Labels for the deposit-refund picker; a label's index plus one is the returnDepositType
     * value sent to the server.
     */
    private List<String> stringList = null;
    private RadioGroup radioGroup1;
    private RadioButton maleRb, femaleRb;
    /**
     * 设备拍照下角标
     */
    private int devPhotoPosition;
    /**
     * 图片类型，6为拍摄设备
     */
    private int photoType;
    /**
     * Local copy of the last captured image, plus its decoded bitmap and path; the upload callback
     * reads these fields when it runs, so they must still describe the image being uploaded.
     */
    private File file;
    private Bitmap commonBitmap;
    /**
     * 拍照后存放的地址
     */
    private String phtotPath;
    /**
     * 涉及到各种方式获取相片时,所返回的那张照片的路径
     */
    private String filePath;
    /**
     * Temporary file the camera writes into; onActivityResult reads it and then deletes it.
     */
    private String cameraPhtotPath;
    /**
     * 客户信息
     */
    private ClerkCustomerListEntity.ClerkCustomer customerInfo;
    /**
     * 网络请求用的字符串
     */
    String devPhotoStr = "";
    /**
     * 设备大类弹窗内初始选中位置
     */
    private int optionPosition = -1;
    /**
     * 退押方式弹窗内初始选中位置
     */
    private int optionPosition1 = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_recovery);
        setActionBarTitle("回收申请");
        initView();
    }

    /**
     * Views must be bound before initData runs, because initData fills them and hands gvDevPhoto
     * to the photo adapter.
     */
    private void initView() {
        nameText = (TextView) findViewById(R.id.name_text);
        customerCode = (TextView) findViewById(R.id.customer_code);
        Information = (TextView) findViewById(R.id.Information);
        yewudel = (TextView) findViewById(R.id.etyewudel);
        tvAddress = (TextView) findViewById(R.id.etaddress);
        tvContacts = (TextView) findViewById(R.id.tv_contacts);
        tvCustomerDel = (TextView) findViewById(R.id.tv_customer_del);
        tvSubmit = (TextView) findViewById(R.id.tab_user_add_customer_applicant_submit);
        tabUserAddCustomerApplicantCustomerProvince = (TextView) findViewById(R.id.tab_user_add_customer_applicant_customer_province);
        tvDeviceDeposit = (EditText) findViewById(R.id.activity_recycle_apply_dev_deposit);
        tvRefund = (TextView) findViewById(R.id.activity_recycle_apply_return_deposit_type);
        tvDeviceLoss = (EditText) findViewById(R.id.activity_recycle_apply_dev_error);
        tvDeviceLossPaid = (EditText) findViewById(R.id.activity_recycle_apply_error_money);
        tvDeviceRecoverReason = (EditText) findViewById(R.id.activity_recycle_apply_return_depot_reason);
        tvRemark = (EditText) findViewById(R.id.tab_user_add_customer_applicant_bf_bz);
        gvDevPhoto = (GridView) findViewById(R.id.activity_recycle_apply_dev_photo_gv);
        deviceLossLayout = (LinearLayout) findViewById(R.id.device_loss_layout);
        deviceLossPaidLayout = (LinearLayout) findViewById(R.id.device_loss_paid_layout);
        tabUserAddCustomerApplicantCustomerProvince.setOnClickListener(this);
        tvRefund.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
        tvDeviceDeposit.setOnClickListener(this);

        radioGroup1 = (RadioGroup) findViewById(R.id.radioGroup1);
        maleRb = (RadioButton) findViewById(R.id.male_Rb);
        femaleRb = (RadioButton) findViewById(R.id.female_Rb);
        radioGroup1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                if (checkedId == R.id.male_Rb) {
                    sex = 1;
                    deviceLossLayout.setVisibility(View.GONE);
                    deviceLossPaidLayout.setVisibility(View.GONE);
                } else if (checkedId == R.id.female_Rb) {
                    sex = 0;
                    deviceLossLayout.setVisibility(View.VISIBLE);
                    deviceLossPaidLayout.setVisibility(View.VISIBLE);
                } else {
                    sex = 3;
                }
            }
        });
        // Read before initData, which dereferences customerInfo for every header field.
        customerInfo = (ClerkCustomerListEntity.ClerkCustomer) getIntent().getSerializableExtra(CUSTOMER_INFO);
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from the camera, so the category list is
        // reloaded each time while optionPosition keeps its old index.
        requestRecoveryDeviceType();
    }

    /**
     * Salesperson name and phone come from saved preferences; the customer fields come from the
     * Intent extra.
     */
    private void initData() {
        Information.setText(PreferenceSettings.getSettingString(mContext, PreferenceSettings.SettingsField.CLERK_NAME, ""));
        yewudel.setText(PreferenceSettings.getSettingString(mContext, PreferenceSettings.SettingsField.USER_NAME, ""));
        nameText.setText(customerInfo.customerName);
        customerCode.setText(customerInfo.customerId);
        tvAddress.setText(customerInfo.address);
        tvContacts.setText(customerInfo.linkMan);
        tvCustomerDel.setText(customerInfo.mobile);
        initDevicePhoto();
        // The null check keeps the two labels from being added twice if this runs again.
        if (stringList == null) {
            stringList = new ArrayList<>();
            stringList.add("现场收退押金");
            stringList.add("待付押金");
        }
    }

    /**
     * Called only after onClick has passed every validation, so a category, a damage state and at
     * least one photo URL are present.
     */
    private void requestSubmit() {
        Map<String, String> params = new HashMap<>();
        setProgressShown(true);
        params.put("smallCode", PreferenceSettings.getSettingString(mContext, PreferenceSettings.SettingsField.SMALL_CODE, ""));
        params.put("smallName", PreferenceSettings.getSettingString(mContext, PreferenceSettings.SettingsField.CLERK_NAME, ""));
        params.put("smallPhone", PreferenceSettings.getSettingString(mContext, PreferenceSettings.SettingsField.USER_NAME, ""));
        params.put("address", customerInfo.address);
        // customerId is taken from the CUSTOMER_ID extra, not from customerInfo.customerId shown
        // in the header.
        params.put("customerId", getIntent().getStringExtra(CUSTOMER_ID));
        params.put("customerName", customerInfo.customerName);
        params.put("depositNum", tvDeviceDeposit.getText().toString().trim());
        params.put("deviceDesc", tvDeviceLoss.getText().toString().trim());
        params.put("deviceId", deviceId);
        // Uses the last picked index into the current data list; evDlName is the label text shown
        // for that pick.
        params.put("evDl", data.get(optionPosition).code);
        params.put("evDlName", tabUserAddCustomerApplicantCustomerProvince.getText().toString().trim());
        // Comma-joined photo URLs built in onClick just before this call.
        params.put("identity", devPhotoStr);
        params.put("ifIntact", String.valueOf(sex));
        // returnDepositType may still be 0 here, since submit does not require a refund method to
        // be picked.
        params.put("operationType", String.valueOf(2));
        params.put("remark", tvRemark.getText().toString().trim());
        params.put("returnDepositType", String.valueOf(returnDepositType));//退押金方式
        params.put("returnNum", tvDeviceLossPaid.getText().toString().trim());//设备损坏赔偿金额
        params.put("returnRemark", tvDeviceRecoverReason.getText().toString().trim());
        // On success the server message is shown and the activity finishes; on failure the form
        // stays open so the user can retry.
        RetrfitUtil.getRetrfitInstance(this).create(API.ApiSubmitApply.class).getCall(params).enqueue(new MyRetrfitCallback<BaseEntity>(this) {
            @Override
            public void onApiSuccess(BaseEntity response) {
                setProgressShown(false);
                UiUtils.showCrouton((Activity) mContext, response.message);
                finish();
            }

            @Override
            public void onApiOrHttpFailure(String errorStr) {
                setProgressShown(false);
                UiUtils.showCrouton((Activity) mContext, errorStr);
            }
        });
    }

    private void requestRecoveryDeviceType() {
        Map<String, String> params = new HashMap<>();
        setProgressShown(true);
        params.put("customerId", getIntent().getStringExtra(CUSTOMER_ID));
        RetrfitUtil.getRetrfitInstance(this).create(API.ApiRecycledDevice.class).getCall(params).enqueue(new MyRetrfitCallback<DropDeviceEntity>(this) {
            @Override
            public void onApiSuccess(DropDeviceEntity response) {
                setProgressShown(false);
                // Only the list is replaced; the shown category label and deviceId stay as they
                // were.
                data = response.data;
            }

            @Override
            public void onApiOrHttpFailure(String errorStr) {
                setProgressShown(false);
                UiUtils.showCrouton((Activity) mContext, errorStr);
            }
        });
    }

    /**
     * Looks up the device to be recovered for the chosen category code; the result sets deviceId
     * and fills the deposit field, which stays editable.
     */
    private void requestDevice(String evDl) {
        Map<String, String> params = new HashMap<>();
        setProgressShown(true);
        params.put("customerId", getIntent().getStringExtra(CUSTOMER_ID));
        params.put("evDl", evDl);
        RetrfitUtil.getRetrfitInstance(this).create(API.ApiGetRecycledDevice.class).getCall(params).enqueue(new MyRetrfitCallback<GetRecycledDeviceEntity>(this) {
            @Override
            public void onApiSuccess(GetRecycledDeviceEntity response) {
                setProgressShown(false);
                deviceId = response.data.deviceId;
                tvDeviceDeposit.setText(response.data.depositNum);
            }

            @Override
            public void onApiOrHttpFailure(String errorStr) {
                setProgressShown(false);
                UiUtils.showCrouton((Activity) mContext, errorStr);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The branches use separate if statements rather than else-if; each view id matches at
        // most one of them.
        if (v.getId() == R.id.tab_user_add_customer_applicant_customer_province) {
            showOptionPow();
        }
        if (v.getId() == R.id.tab_user_add_customer_applicant_submit) {
            // Validation order: category, damage state, loss description and amount (only when sex
            // is 0), return reason, then at least one uploaded photo. The first failure shows a
            // message and stops.
            if (TextUtils.isEmpty(tabUserAddCustomerApplicantCustomerProvince.getText().toString())) {
                UiUtils.showCrouton((Activity) mContext, "请选择设备大类");
                return;
            }
            if (sex == 3) {
                UiUtils.showCrouton((Activity) mContext, "请选择设备是否损坏");
                return;
            } else if (sex == 0) {
                if (TextUtils.isEmpty(tvDeviceLoss.getText().toString())) {
                    UiUtils.showCrouton((Activity) mContext, "请填写设备损坏描述");
                    return;
                }
                if (TextUtils.isEmpty(tvDeviceLossPaid.getText().toString())) {
                    UiUtils.showCrouton((Activity) mContext, "请填写设备损坏赔偿金额");
                    return;
                }
            }
            if (TextUtils.isEmpty(tvDeviceRecoverReason.getText().toString())) {
                UiUtils.showCrouton((Activity) mContext, "请填写退回原因");
                return;
            }
            // Rebuilt on every attempt so URLs from a slot deleted earlier are not kept. Example:
            // picPaths "a", "", "b" give "a,b," and then "a,b".
            devPhotoStr = "";
            if (devPhotoList.size() > 0) {
                for (int i = 0; i < devPhotoList.size(); i++) {
                    if (!TextUtils.isEmpty(devPhotoList.get(i).picPath)) {
                        devPhotoStr += devPhotoList.get(i).picPath + ",";
                    }
                }
                //去掉最后的逗号
                if (!TextUtils.isEmpty(devPhotoStr)) {
                    devPhotoStr = devPhotoStr.substring(0, devPhotoStr.length() - 1);
                }
            }
            // Empty when no slot holds a URL, including the case where the list contains only the
            // free slot.
            if (TextUtils.isEmpty(devPhotoStr)) {
                UiUtils.showCrouton((Activity) mContext, "请拍摄设备照片");
                return;
            }

            requestSubmit();
        }

        // Picker index 0 maps to type 1 and index 1 to type 2; the previous pick is reselected
        // when the picker reopens.
        if (v.getId() == R.id.activity_recycle_apply_return_deposit_type) {
            OptionsPickerView pvCustomTime = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    optionPosition1 = options1;//保存选中位置第一个参数，作为回显使用
                    returnDepositType = options1 + 1;//1.现场收退押金 2.待付押金
                    tvRefund.setText(stringList.get(options1));
                }
            }).build();
            // First opening highlights the first entry; setSelectOptions is applied before
            // setPicker supplies the items.
            if (optionPosition1 == -1) {
                optionPosition1 = 0;
            }
            pvCustomTime.setSelectOptions(optionPosition1);

            pvCustomTime.setTitleText("请选择退押方式");
            pvCustomTime.setPicker(stringList);
            pvCustomTime.show();
        }
    }

    /**
     * 弹出设备大类选择对话框
     */
    private void showOptionPow() {
        // Lists the categories from data; picking one records the index used by requestSubmit,
        // starts the device lookup and shows the category name.
        OptionsPickerView pvCustomTime = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                optionPosition = options1;//保存选中位置第一个参数，作为回显使用
                requestDevice(data.get(options1).code);
                tabUserAddCustomerApplicantCustomerProvince.setText(data.get(options1).name);
            }
        }).build();
        if (optionPosition == -1) {
            optionPosition = 0;
        }
        pvCustomTime.setSelectOptions(optionPosition);

        pvCustomTime.setTitleText("请选择设备大类");
        pvCustomTime.setPicker(data);
        pvCustomTime.show();
    }


    /**
     * 初始化拍照相关
     */
    private void initDevicePhoto() {
        // Starts with one empty slot so the grid always offers a first tap target.
        RecycleApplyPhotoEntity item = new RecycleApplyPhotoEntity();
        item.bitmap = null;
        item.picPath = "";
        devPhotoList.add(item);
        devPhotoAdapter = new RecycleApplyGvAdapter<RecycleApplyPhotoEntity>((mContext), devPhotoList);
        gvDevPhoto.setAdapter(devPhotoAdapter);

        RecycleApplyGvAdapter.ItemClickListener photoClickListener = new RecycleApplyGvAdapter.ItemClickListener() {

            @Override
            public void delPhoto(int position) {
                // Removing a slot may leave no free one, so addEmptyData runs before the grid
                // refreshes; if the list becomes empty, addEmptyData adds nothing.
                devPhotoList.remove(position);
                addEmptyData();
                devPhotoAdapter.notifyDataSetChanged();
            }

            @Override
            public void takePic(int position) {
                // The position is kept so the upload callback knows which slot to fill.
                photoType = 6;
                //保存用户选中的照片位置
                devPhotoPosition = position;
                takeAPic();
            }
        };
        devPhotoAdapter.setItemClickListener(photoClickListener);
    }

    /**
     * 添加空的图片到集合
     * 逻辑：如果图片集合中没有一个空的，则新添加一条空数据
     */
    private void addEmptyData() {
        // Adds a free slot only when the list holds 1 to 4 entries and none is empty, which caps
        // the grid at five slots. Example: four filled slots give a fifth empty one; five filled
        // slots add nothing.
        if (devPhotoList.size() > 0 && devPhotoList.size() < 5) {
            boolean isNull = false;
            for (int i = 0; i < devPhotoList.size(); i++) {
                if (TextUtils.isEmpty(devPhotoList.get(i).picPath)) {
                    isNull = true;//有一个空的都会为true
                }
            }
            //当没有一个空的，新增
            if (!isNull) {
                RecycleApplyPhotoEntity shopPhoto = new RecycleApplyPhotoEntity();
                shopPhoto.bitmap = null;
                shopPhoto.picPath = "";
                devPhotoList.add(shopPhoto);
            }
        }
    }

    // =========拍照逻辑 Start=========

    /**
     * 拍一拍点击显示popwindow方法
     */
    private void takeAPic() {
        // The popup is always built, but with photoType 6 it is never shown and the camera starts
        // directly.
        menuWindow = new SelectPicPopupWindow((Activity) mContext, "", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                menuWindow.dismiss();
                if (v.getId() == R.id.btn_yes) {
                    // 当监听得知调用相机时，让该popwindow消失
                    startCam();
                }
            }
        }, R.layout.pop_layout);
        if (photoType == 6) {
            startCam();
        } else {
            // 显示popwindow
            menuWindow.showAtLocation(tvSubmit, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }


    /**
     * Nothing happens while UiUtils.isClickEnable is false. On Android 6 and later, a missing
     * camera permission only triggers a request with code 100, and the camera is not opened on
     * that tap.
     */
    private void startCam() {
        if (UiUtils.isClickEnable) {
            UiUtils.continuousClicks();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(getActivity(),
                            new String[]{Manifest.permission.CAMERA},
                            100);
                } else {
                    // 调用相机拍照
                    cameraPhtotPath = UiUtils.getTempCamPath(getActivity());
                    startActivityForResult(
                            UiUtils.launchSystemCamera(getActivity(),
                                    UiUtils.getTempCamFile(getActivity(), cameraPhtotPath)),
                            1);
                }
            } else {
                // 调用相机拍照
                cameraPhtotPath = UiUtils.getTempCamPath(getActivity());
                startActivityForResult(
                        UiUtils.launchSystemCamera(getActivity(),
                                UiUtils.getTempCamFile(getActivity(), cameraPhtotPath)),
                        1);
            }
        }
    }

    /**
     * 1 拍照返回处理，2 选中图片返回处理
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so the slot stays empty and the temp file is
        // left alone.
        if (resultCode != RESULT_OK) {
            return;
        }
        Bitmap bitmap;
        switch (requestCode) {
            case 1:
                // Request 1 is the camera launched by startCam; the temp file is deleted after its
                // bitmap has been read.
                bitmap = UiUtils.getBitmapFromCamer(cameraPhtotPath);
                getWhichPic(bitmap);
                UiUtils.deleteSingleFile(cameraPhtotPath);
                break;
            case 2:
                // Request 2 returns a picked image through the Intent, so a missing Intent ends
                // handling.
                if (data == null) {
                    return;
                }
                bitmap = UiUtils.getBitmapFromAlbum(getActivity(), data);
                getWhichPic(bitmap);

        }
    }


    /**
     * 拍照或者选取照片之后做回调的方法
     */
    private void getWhichPic(Bitmap bitmap1) {
        // Saves the bitmap into the app's files directory under a name made unique by the current
        // time, then uploads that file.
        phtotPath = getActivity().getFilesDir() + "/";
        if (bitmap1 == null) {
            UiUtils.showCrouton(getActivity(), getString(R.string.fragment_repair_pic_isempty));
            return;
        }
        // Example: a capture at time 1700000000000 is saved as agreement1700000000000.jpg under
        // getFilesDir().
        filePath = phtotPath + "agreement" + System.currentTimeMillis() + ".jpg";
        // 保存为指定文件夹
        file = UiUtils.saveMyBitmap(filePath, bitmap1, 100);
        // 获取该照片
        commonBitmap = BitmapFactory.decodeFile(filePath);
        // commonBitmap is decoded from the saved file so the slot shows the same image that was
        // uploaded.
        requestNetwork(file);
    }

    /**
     * Uploads one JPEG as a multipart body; on success the slot at devPhotoPosition takes the
     * bitmap and the server URL.
     */
    private void requestNetwork(File file) {
        setProgressShown(true);
        Map<String, RequestBody> params = new HashMap<>();
        RequestBody photoRequestBody = RequestBody.create(MediaType.parse("image/jpg"), file);
        // The key closes the part name and appends a filename attribute, so a header built as
        // name="key" reads name="file"; filename="agreementN.jpg".
        params.put("file\"; filename=\"" + file.getName(), photoRequestBody);
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiImgUpload.class).myUpload(params).enqueue(new MyRetrfitCallback<UploadPLatEntity>(getActivity()) {
            @Override
            public void onApiSuccess(UploadPLatEntity response) {
                setProgressShown(false);
                // The check is on data.path, but the stored URL is data.fullUrl, which onClick
                // later joins into devPhotoStr.
                if (!TextUtils.isEmpty(response.data.path)) {
                    devPhotoList.get(devPhotoPosition).bitmap = commonBitmap;
                    devPhotoList.get(devPhotoPosition).picPath = response.data.fullUrl;
                    // The local copy is deleted only after a successful upload; on failure it
                    // remains in the files directory.
                    UiUtils.delectpath(filePath);
                    // Filling a slot removes the free one, so a new free slot is added while fewer
                    // than five exist.
                    addEmptyData();
                    devPhotoAdapter.notifyDataSetChanged();

                } else {
                    UiUtils.showCrouton(ClerkRecoveryDeviceActivity.this.getActivity(), ClerkRecoveryDeviceActivity.this.getString(R.string.shop_picture_shophead_false));
                }
            }

            @Override
            public void onApiOrHttpFailure(String errorStr) {
                setProgressShown(false);
                // The slot keeps its previous empty state, so the user can tap it again to retry.
                UiUtils.showCrouton((Activity) mContext, "error==>" + errorStr + "图片上传中断");
            }
        });

    }
}

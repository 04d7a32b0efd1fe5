/*
 * Collects a new customer's details on one form and submits them to the server as a single flat
 * string map. On start it loads the option lists into `data`, fetches a nonce, and starts location
 * updates once location permission is held. Region, nature, status, channel, interval and time
 * fields are filled through pickers that show a label and keep a separate code in a `...Value`
 * field. Photos are chosen from the camera or album, saved locally, then uploaded one at a time.
 * `picSelectTag` routes each returned URL either to one of four certificate slots or to the photo
 * grid. Submit validates the form fields in order, then sends the labels, codes, URLs, coordinates
 * and nonce.
 */
package com.veltanex.leyou_odp.feas.open_register;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;
import com.veltanex.leyou_odp.feas.fragment.SelectPicPopupWindow;
import com.veltanex.leyou_odp.feas.location.LocationManager;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.network.retrofit.response.CustomerInfoEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.CustomerPhotoEntity;
import com.veltanex.leyou_odp.feas.open_register.adapter.CustomerPhotoGvAdapter;
import com.veltanex.leyou_odp.feas.open_register.order.TimeSelectActivity;
import com.veltanex.leyou_odp.feas.response.BaseEntity;
import com.veltanex.leyou_odp.feas.response.UploadPLatEntity;
import com.veltanex.leyou_odp.feas.tools.BizUtil;
import com.veltanex.leyou_odp.feas.tools.D;
import com.veltanex.leyou_odp.feas.tools.DateUtils;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.SoftKeyboardUtils;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * desc   : 新增SCO客户
 */
public class NewAddedSCOCustomerActivity extends BaseHttpActivity implements View.OnClickListener {

    //Permission
    private com.veltanex.leyou_odp.feas.permissions.PermissionsChecker mPermissionsChecker;
    /**
     * Set once the permission screen is launched. `onResume` runs again when that screen returns,
     * and this flag stops it being relaunched. It stays true for the life of this instance.
     */
    private boolean mPermissionsRequested; // 权限页面已打开过
    /**
     * Request code passed to `PermissionActivity`. `onActivityResult` below only handles `CAMER`
     * and `ALBUM`, so this code falls to its default branch.
     */
    private static final int REQUEST_CODE = 4096;
    /**
     * Only the location permissions are checked in `onResume`. The camera permission is requested
     * separately, when the user picks the camera option in `custTakePic`.
     */
    static final String[] PERMISSIONS = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION};

    /**
     * The four certificate tags are all non-zero, so they never clash with `picSelectTag == 0`,
     * which marks a grid photo.
     */
    public static final int TAG_ID_FRONT = 0x10001;
    public static final int TAG_ID_BACK = 0x10002;
    public static final int TAG_SHOP_HEAD = 0x10003;
    /**
     * Request codes for the camera and album intents, dispatched in `onActivityResult`.
     */
    private static final int CAMER = 1;
    private static final int ALBUM = 2;
    public static final int TAG_YYZZ = 0x10004;

    /**
     * Picker-driven TextViews show the chosen label. The code sent to the server is kept in the
     * matching `...Value` field, and the label is sent alongside it as the "desc" entry.
     */
    private TextView customerName, userProvince, userCity, userArea, customerNature, customerStatus, storeOpenTime, storeCloseTime, etPsTime, postalCode, childChannel, customerCode, customerRole, visitInterval, firstVisitDate;
    private TextView visitDate;
    private EditText etPsAddress, userAddress, etLinkMan, etLinkPhone, etPostalCode, etVisitSx, etBz;
    private GridView gvPhoto;
    /**
     * Option lists and customer identifiers from `requestCustomerInfo`. It is null until that
     * request succeeds, and `onClick` ignores the list pickers until then.
     */
    private CustomerInfoEntity.CustomerInfo data;
    private TextView tvSubmit;
    /**
     * Delivery-limit choices "1" to "7", shown by the `et_ps_time` picker. `initData` defaults the
     * field to "1".
     */
    private List<String> psTimeList;


    private ImageView ivIdCardFront, ivIdCardFrontDel, ivIdCardBack, ivIdCardBackDel, ivShopFrontPic, ivShopFrontPicDel, ivYYZZ, ivYYZZDel;
    private CustomerPhotoGvAdapter gvAdapter;
    /**
     * Backing list of the photo grid. `addEmptyData` keeps one placeholder entry (empty `picPath`)
     * in it while it holds fewer than 10 entries.
     */
    private List<CustomerPhotoEntity> customerPhotoEntityList = new ArrayList<>();
    private LinearLayout llBigPhoto;
    private OptionSelectListener optionSelectListener;


    /**
     * Server URLs (`fullUrl`) of the four certificate uploads, sent with the add request. Each
     * stays null until its slot has an upload.
     */
    private String urlIdFront;
    private String urlIdBack;
    private String urlShopHead;
    private String urlYYZZ;

    /**
     * Local files of the uploaded certificate images. The matching delete button sets each one
     * back to null.
     */
    private File fileIdFront, fileIdBack, fileShopHead, fileYYZZ;


    /**
     * Grid index from the last `takePic` callback. A grid upload's result is written into this
     * entry.
     */
    private int gvAdapterPosition;
    /**
     * Bitmap decoded from the saved JPEG in `getWhichPic`. A grid upload stores it as the preview
     * of its entry.
     */
    private Bitmap commonBitmap;
    private String filePath;
    private ImageView imgBigPhoto;
    private SelectPicPopupWindow menuWindow;
    /**
     * Temporary file path the camera writes to. `onActivityResult` reads the photo from it and
     * then deletes it.
     */
    private String cameraPhtotPath;
    private File file;
    private String phtotPath;
    /**
     * Chooses where the next upload result goes: one of the `TAG_*` values for a certificate slot,
     * or 0 for the grid.
     */
    private int picSelectTag;

    /**
     * Stay at -1 until `LocationManager` reports a fix. They are sent as strings on submit, so
     * "-1.0" is sent if no fix has arrived.
     */
    private double latitude = -1;
    private double longitude = -1;

    private String KEY_IdFront = "keyIdFront";
    private String KEY_IdBack = "keyIdBack";
    private String KEY_ShopHead = "keyShopHead";
    private String KEY_YYZZ = "keyYYZZ";
    /**
     * Filled asynchronously from `onCreate` and sent with the add request. It stays null if the
     * fetch has not returned or has failed.
     */
    private String nonce;
    /**
     * Server codes of the selected province, city, area and township. Choosing a different parent
     * clears the codes below it.
     */
    private String provinceValue;
    private String cityValue;
    private String areaValue;
    private String townshipValue;
    private String customerNatureValue;
    private String customerStatusValue;
    private String childChannelValue;
    private String visitIntervalValue;
    /**
     * Kept apart from `userArea` because that view shows the area and township labels joined as
     * "area/township".
     */
    private String areaValueDesc;
    private String townshipValueDesc;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // `initView` runs first. It binds the views and starts the customer-info request, and the
        // nonce request then runs alongside it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_sco_customer);
        setActionBarTitle("新增DSO客户");

        initView();
        //获取nonce
        BizUtil.getNonce(this, new BizUtil.BizCallback() {
            @Override
            public void onSuccess(String nonce) {
                NewAddedSCOCustomerActivity.this.nonce = nonce;
            }

            @Override
            public void onFail(String msg) {
                // On failure the nonce stays null and the message is shown as a crouton.
                UiUtils.showCrouton((Activity) mContext, msg);
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        //检测权限
        mPermissionsChecker = new com.veltanex.leyou_odp.feas.permissions.PermissionsChecker(this);
        // On API 23+ with either location permission missing, the permission screen opens only on
        // the first resume. Example: the first resume lacks permission, so the screen opens and
        // the flag becomes true. If the user comes back still denied, neither branch starts
        // location.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && mPermissionsChecker.lacksPermissions(PERMISSIONS)) {
            if (!mPermissionsRequested) {
                mPermissionsRequested = true;
                com.veltanex.leyou_odp.feas.permissions.PermissionActivity.startActivityForResult(this, REQUEST_CODE, PERMISSIONS);
            }
        } else {
            // Runs on every resume while permissions are held, registering the listener and
            // starting location again each time.
            initLocation();
        }
    }

    /**
     * Adds nothing beyond the superclass behaviour.
     */
    @Override
    protected void onStop() {
        super.onStop();
    }


    /**
     * Each reported fix overwrites `latitude` and `longitude`, so submit sends the latest fix
     * received. Location errors are shown as a crouton.
     */
    private void initLocation() {
        LocationManager.getInstance(this).setOnLocationListener(new LocationManager.LocationListener() {
            @Override
            public void onLocationRecieved(double latitude, double longitude) {
                NewAddedSCOCustomerActivity.this.latitude = latitude;
                NewAddedSCOCustomerActivity.this.longitude = longitude;
            }

            @Override
            public void onLocationError(String error) {
                UiUtils.showCrouton(getActivity(), error);
            }
        });
        LocationManager.getInstance(this).initLocation();
    }


    /**
     * Binds the views, wires click handling, seeds the photo grid and starts the customer-info
     * request.
     */
    private void initView() {

        customerName = (TextView) findViewById(R.id.tv_customer_name);
        userProvince = (TextView) findViewById(R.id.tv_user_province);
        userCity = (TextView) findViewById(R.id.tv_user_city);
        userArea = (TextView) findViewById(R.id.tv_user_area);
        userAddress = (EditText) findViewById(R.id.tv_user_address);
        etLinkMan = (EditText) findViewById(R.id.et_link_man);
        etLinkPhone = (EditText) findViewById(R.id.et_link_phone);
        customerNature = (TextView) findViewById(R.id.tv_customer_nature);
        customerStatus = (TextView) findViewById(R.id.tv_customer_status);
        storeOpenTime = (TextView) findViewById(R.id.tv_store_open_time);
        storeCloseTime = (TextView) findViewById(R.id.tv_store_close_time);
        etPsAddress = (EditText) findViewById(R.id.et_ps_address);
        etPsTime = (TextView) findViewById(R.id.et_ps_time);

        etPostalCode = (EditText) findViewById(R.id.tv_postal_code);
        childChannel = (TextView) findViewById(R.id.tv_child_channel);
        customerCode = (TextView) findViewById(R.id.tv_customer_code);
        customerRole = (TextView) findViewById(R.id.tv_customer_role);
        visitDate = (TextView) findViewById(R.id.tv_visit_date);
        visitInterval = (TextView) findViewById(R.id.tv_visit_interval);
        etVisitSx = (EditText) findViewById(R.id.et_visit_sx);
        firstVisitDate = (TextView) findViewById(R.id.tv_first_visit_date);
        gvPhoto = (GridView) findViewById(R.id.tab_user_add_customer_applicant_photo_gv);
        etBz = (EditText) findViewById(R.id.tab_user_add_customer_applicant_bf_bz);
        tvSubmit = (TextView) findViewById(R.id.tab_user_add_customer_applicant_submit);


        ivIdCardFront = (ImageView) findViewById(R.id.iv_id_card_front);
        ivIdCardFrontDel = (ImageView) findViewById(R.id.iv_id_card_font_delete);
        ivIdCardBack = (ImageView) findViewById(R.id.iv_id_card_back);
        ivIdCardBackDel = (ImageView) findViewById(R.id.iv_id_card_back_delete);
        ivShopFrontPic = (ImageView) findViewById(R.id.iv_shop_front_pic);
        ivShopFrontPicDel = (ImageView) findViewById(R.id.iv_shop_front_pic_delete);
        ivYYZZ = (ImageView) findViewById(R.id.iv_yingyezhizhao_pic);
        ivYYZZDel = (ImageView) findViewById(R.id.iv_yingyezhizhao_pic_delete);

        // Every listed view routes to this activity's `onClick`, which dispatches on the view id.
        userProvince.setOnClickListener(this);
        userCity.setOnClickListener(this);
        userArea.setOnClickListener(this);
        customerNature.setOnClickListener(this);
        customerStatus.setOnClickListener(this);
        storeOpenTime.setOnClickListener(this);
        storeCloseTime.setOnClickListener(this);
        childChannel.setOnClickListener(this);
        visitInterval.setOnClickListener(this);
        firstVisitDate.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
        etPsTime.setOnClickListener(this);

        ivIdCardFront.setOnClickListener(this);
        ivIdCardFrontDel.setOnClickListener(this);
        ivIdCardBack.setOnClickListener(this);
        ivIdCardBackDel.setOnClickListener(this);
        ivShopFrontPic.setOnClickListener(this);
        ivShopFrontPicDel.setOnClickListener(this);

        ivYYZZ.setOnClickListener(this);
        ivYYZZDel.setOnClickListener(this);


//拍摄照片显示布局
        llBigPhoto = (LinearLayout) findViewById(R.id.fragment_big_pic_layout);
        // Tapping the enlarged-photo overlay hides it again.
        llBigPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llBigPhoto.setVisibility(View.GONE);
            }
        });
        imgBigPhoto = (ImageView) findViewById(R.id.fragment_big_pic);

        // Seeds one placeholder, so the grid shows an add slot before any photo exists.
        CustomerPhotoEntity cpe = new CustomerPhotoEntity();
        cpe.bitmap = null;
        cpe.picPath = "";
        customerPhotoEntityList.add(cpe);
        gvAdapter = new CustomerPhotoGvAdapter(getActivity(), customerPhotoEntityList, true);
        gvPhoto.setAdapter(gvAdapter);

        CustomerPhotoGvAdapter.ItemClickListener itemClickListener = new CustomerPhotoGvAdapter.ItemClickListener() {
                //查看大图
            @Override
            public void showBigPhoto(Bitmap mBitmap) {
                imgBigPhoto.setImageBitmap(mBitmap);
                llBigPhoto.setVisibility(View.VISIBLE);
            }

            @Override
            public void showBigPhotoPicPath(String mPicPath) {

            }
            //删除
            @Override
            public void delPhoto(int mPosition) {
                // Removes the photo, then lets `addEmptyData` restore a placeholder if none is
                // left. Example: 10 filled entries and no placeholder; deleting one leaves 9, so a
                // placeholder is appended.
                customerPhotoEntityList.remove(mPosition);
                addEmptyData();
                gvAdapter.notifyDataSetChanged();
            }
            //拍照
            @Override
            public void takePic(int mPosition) {
                // Records the tapped index and sets the tag to 0, so the next upload result fills
                // this grid entry.
                gvAdapterPosition = mPosition;
                picSelectTag = 0;
                custTakePic();

            }
        };
        gvAdapter.setItemClickListener(itemClickListener);
        // Started only after the adapter and listener exist. `initData` then fills the form
        // defaults when the response arrives.
        requestCustomerInfo();

        psTimeList = new ArrayList<>();
        psTimeList.add("1");
        psTimeList.add("2");
        psTimeList.add("3");
        psTimeList.add("4");
        psTimeList.add("5");
        psTimeList.add("6");
        psTimeList.add("7");
    }

    private void requestCustomerInfo() {
        setProgressShown(true);
        Map<String, String> map = new HashMap();
        // Sends the stored small-shop code, or an empty string if none is stored.
        map.put("smallId", PreferenceSettings.getSettingString(mContext, PreferenceSettings.SettingsField.SMALL_CODE, ""));
        RetrfitUtil.getRetrfitInstance(this).create(API.ApiCustomerInfo.class).getCall(map).enqueue(new MyRetrfitCallback<CustomerInfoEntity>(this) {
            @Override
            public void onApiSuccess(CustomerInfoEntity customerInfoEntity) {
                setProgressShown(false);
                data = customerInfoEntity.data;
                initData(customerInfoEntity.data);
            }

            @Override
            public void onApiOrHttpFailure(String errorMsg) {
                setProgressShown(false);
                UiUtils.showCrouton(NewAddedSCOCustomerActivity.this, errorMsg);
            }
        });
    }

    /**
     * Builds the add request from the current form state. Store times get ":00" appended, so
     * "8:00" is sent as "8:00:00". It reads `data.zzhzhbbh` and `data.salesLine`, so it expects
     * `requestCustomerInfo` to have succeeded.
     */
    private void requestCustomerAdd() {
        setProgressShown(true);
        final Map<String, String> map = new HashMap<>();
        //客户名称
        map.put("busort1", customerName.getText().toString().trim());
        //详细地址
        map.put("street", userAddress.getText().toString().trim());
        //邮政编码
        map.put("postcode1", etPostalCode.getText().toString().trim());
        //小店码
        map.put("id", PreferenceSettings.getSettingString(mContext, PreferenceSettings.SettingsField.SMALL_CODE, ""));
        //联系人
        map.put("coper", etLinkMan.getText().toString().trim());
        //区域
        //省份
        map.put("region", provinceValue);
        // Desc entries are the labels currently shown, paired with the codes chosen in the
        // pickers.
        map.put("regiondesc", userProvince.getText().toString());
        //城市
        map.put("zzfld0000q8", cityValue);
        map.put("zzfld0000q8desc", userCity.getText().toString());
        //区县
        map.put("zzfld0000q9", areaValue);
        // Area and township descs come from the stored labels, not from `userArea`, which holds
        // both labels joined together.
        map.put("zzfld0000q9desc", areaValueDesc);
        //乡镇
        map.put("zztown", townshipValue);
        map.put("zztowndesc", townshipValueDesc);

        //联系电话
        map.put("telnumbermb", etLinkPhone.getText().toString().trim());
        //客户性质
        map.put("zzcustxz", customerNatureValue);
        map.put("zzcustxzdesc", customerNature.getText().toString());
        //客户状态
        map.put("zzcusstat", customerStatusValue);
        map.put("zzcusstatdesc", customerStatus.getText().toString());
        //门店起始时间
        map.put("zzshopstim", storeOpenTime.getText().toString() + ":00");
        //门店结束时间
        map.put("zzshopetim", storeCloseTime.getText().toString() + ":00");


        //配送地址
        map.put("streetck", etPsAddress.getText().toString());
        //送货时限
        map.put("zzdeliverylimt2", etPsTime.getText().toString());
        //客户渠道子类型
        map.put("zzsunqd", childChannelValue);
        map.put("zzsunqddesc", childChannel.getText().toString());
        //客户编号
        map.put("zzhzhbbh", data.zzhzhbbh);
        //SalesLine
        map.put("salesLine", data.salesLine);
        //拜访日(默认周六)
        map.put("zzweekdat", String.valueOf(6));
        //拜访间隔
        map.put("zzperi", visitIntervalValue);

        //拜访事项
        map.put("zzquev", etVisitSx.getText().toString());
        //首次拜访日期
        map.put("zzdatef", firstVisitDate.getText().toString());
        // Sent under "photo". It is null when no upload has filled the `TAG_YYZZ` slot.
        map.put("photo", urlYYZZ);
        map.put("remark", etBz.getText().toString());

        //纬度
        map.put("lat", String.valueOf(latitude));
        //经度
        map.put("lon", String.valueOf(longitude));
        //账套
        map.put("zzpzcode", PreferenceSettings.getSettingString(mContext, PreferenceSettings.SettingsField.ZKT_ZCODE, ""));
        //组织
        map.put("zzsalesorg", PreferenceSettings.getSettingString(mContext, PreferenceSettings.SettingsField.ZZSALESCODE, ""));

        // Any of these URLs can be null. Submit only requires `urlShopHead`.
        map.put("idCardFrontImg", urlIdFront);
        map.put("idCardBackImg", urlIdBack);
        map.put("doorImg", urlShopHead);
        //nonce
        map.put("nonce", nonce);
        // On success the server message is shown and the screen closes. On failure the form stays
        // filled so the user can submit again.
        RetrfitUtil.getRetrfitInstance(this).create(API.ApiCustomerAdd.class).getCall(map).enqueue(new MyRetrfitCallback<BaseEntity>(this) {
            @Override
            public void onApiSuccess(BaseEntity baseEntity) {
                setProgressShown(false);
                UiUtils.showCrouton(NewAddedSCOCustomerActivity.this, baseEntity.message);
                finish();
            }

            @Override
            public void onApiOrHttpFailure(String errorMsg) {
                setProgressShown(false);
                UiUtils.showCrouton(NewAddedSCOCustomerActivity.this, errorMsg);
            }
        });
    }

    /**
     * Defaults each picker field to the first entry of its list. A null or empty list leaves the
     * field blank and its code null.
     */
    private void initData(CustomerInfoEntity.CustomerInfo data) {
        customerRole.setText(data.salesLine);
        customerCode.setText(data.zzhzhbbh);

        if (data.customerTypeNameList != null && data.customerTypeNameList.size() > 0) {
            customerNature.setText(data.customerTypeNameList.get(0).label);
            customerNatureValue = data.customerTypeNameList.get(0).value;
        }


        //客户状态
        if (data.statusList != null && data.statusList.size() > 0) {
            customerStatus.setText(data.statusList.get(0).label);
            customerStatusValue = data.statusList.get(0).value;
        }

        //拜访间隔
        if (data.requency != null && data.requency.size() > 0) {
            visitInterval.setText(data.requency.get(0).label);
            visitIntervalValue = data.requency.get(0).value;
        }

        //渠道
        if (data.channel != null && data.channel.size() > 0) {
            // Index 0 is recorded so the channel picker later opens on the default entry.
            channelChildPosition = 0;
            childChannel.setText(data.channel.get(channelChildPosition).label);
            childChannelValue = data.channel.get(channelChildPosition).value;
        }
        // Default store hours. These are shown as "8:00", while picker choices use the "HH:mm"
        // format, for example "08:00".
        storeOpenTime.setText("8:00");
        storeCloseTime.setText("20:00");
        // "1" matches the first entry of `psTimeList`.
        etPsTime.setText("1");
        etVisitSx.setText("1");
        DateUtils.getLastSunday();

//首次拜访日期默认周六
        DateUtils.getLastSaturday();
        // Defaults to `DateUtils.getLastSaturday()`, the same date `alertTimerVisitRequencyTime`
        // uses as its earliest selectable day.
        firstVisitDate.setText(DateUtils.getLastSaturday());


    }


    /**
     * Shows a bottom popup above the submit button. `btn_yes` launches the camera and `btn_no`
     * opens the gallery, and both results come back in `onActivityResult`.
     */
    private void custTakePic() {
        menuWindow = new SelectPicPopupWindow(getActivity(), "", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The popup is dismissed first, whichever button was tapped.
                menuWindow.dismiss();
                switch (v.getId()) {
                    case R.id.btn_yes:
                        // The camera branch runs only while `UiUtils.isClickEnable` is true.
                        // `UiUtils.continuousClicks` is called before the camera is launched.
                        if (UiUtils.isClickEnable) {
                            UiUtils.continuousClicks();
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                // Without the camera permission, this tap only requests it with
                                // code 100 and starts no camera.
                                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                                    //ask for permission
                                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, 100);
                                } else {
                                    //we have permission, so proceed as normal
                                    cameraPhtotPath = UiUtils.getTempCamPath(getActivity());

                                    startActivityForResult(UiUtils.launchSystemCamera(getActivity(), UiUtils.getTempCamFile(getActivity(), cameraPhtotPath)), CAMER);
                                }
                            } else {
                                // Below API 23 permissions are granted at install time, so the
                                // camera is launched directly.
                                cameraPhtotPath = UiUtils.getTempCamPath(getActivity());

                                startActivityForResult(UiUtils.launchSystemCamera(getActivity(), UiUtils.getTempCamFile(getActivity(), cameraPhtotPath)), CAMER);
                            }
                        }
                        break;
                    case R.id.btn_no:
                        // Gallery pick restricted to images. The chosen item comes back in the
                        // result intent's data.
                        Intent i = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        i.setType("image/*");
                        startActivityForResult(i, ALBUM);
                        break;
                    default:
                        break;
                }
            }
        }, R.layout.pop_layout);
        menuWindow.showAtLocation(tvSubmit, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Appends a placeholder only if the list has fewer than 10 entries and none of them has an
     * empty `picPath`. Example: 3 photos plus 1 placeholder gives no change, and 3 photos alone
     * gain a fourth entry as the placeholder.
     */
    private void addEmptyData() {
        if (customerPhotoEntityList.size() < 10) {
            boolean isHaveEmpty = false;
            for (int i = 0; i < customerPhotoEntityList.size(); i++) {
                // The loop checks every entry, so any empty `picPath` counts as an existing
                // placeholder.
                if (TextUtils.isEmpty(customerPhotoEntityList.get(i).picPath)) {
                    isHaveEmpty = true;
                }
            }
            if (!isHaveEmpty) {
                CustomerPhotoEntity cpe = new CustomerPhotoEntity();
                cpe.bitmap = null;
                cpe.picPath = "";
                customerPhotoEntityList.add(cpe);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results return here, so the target slot and the grid are unchanged.
        if (Activity.RESULT_OK != resultCode) {
            return;
        }
        switch (requestCode) {
            case CAMER:
                // Reads the camera photo from the temporary path and passes it to `getWhichPic` at
                // quality 80.
                Bitmap bitmap = UiUtils.getBitmapFromCamer(cameraPhtotPath);
                getWhichPic(bitmap, 80);
                //保存完之后
                UiUtils.deleteSingleFile(cameraPhtotPath);
                break;
            case ALBUM:
                // An album result without an intent has nothing to load, so it is ignored.
                if (null == data) {
                    return;
                }
                Bitmap bitmap1 = UiUtils.getBitmapFromAlbum(getActivity(), data);
                getWhichPic(bitmap1, 80);
                break;
            default:
                break;
        }
    }


    /**
     * Saves the bitmap as `filesDir/customer<millis>.jpg` and decodes that saved file back for the
     * preview. It then uploads the file, so the preview matches the uploaded JPEG.
     */
    private void getWhichPic(Bitmap mBitmap, int quality) {
        phtotPath = getActivity().getFilesDir() + "/";
        filePath = phtotPath + "customer" + System.currentTimeMillis() + ".jpg";
        file = UiUtils.saveMyBitmap(filePath, mBitmap, quality);//保存文件
        D.loge("保存照片路径===>" + filePath);
        commonBitmap = BitmapFactory.decodeFile(filePath);
        requestNetwork(file, commonBitmap);

    }

    /**
     * Uploads one image as a multipart part. On success it stores the result in the slot chosen by
     * `picSelectTag` and refreshes the grid.
     */
    private void requestNetwork(final File pendingUpLoadPic, final Bitmap imgBitmap) {
        setProgressShown(true);
        Map<String, RequestBody> map = new HashMap<>();
        RequestBody body = RequestBody.create(MediaType.parse("image/jpg"), pendingUpLoadPic);
        // Retrofit builds the part's Content-Disposition from the map key. Embedding `";
        // filename="` in the key makes the part carry the local file name.
        map.put("file\"; filename=\"" + pendingUpLoadPic.getName(), body);
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiImgUpload.class)
                .myUpload(map).enqueue(new MyRetrfitCallback<UploadPLatEntity>(getActivity()) {
            @Override
            public void onApiSuccess(UploadPLatEntity response) {
                setProgressShown(false);
                //判断是不是上传了图片，如果上传了，就直接显示，添加空布局

                if (!TextUtils.isEmpty(response.data.path)) {
                    // picSelectTag decides which of the four certificate images receives the
                    // result; the grid's takePic resets it to 0, so grid photos match no tag.
                    switch (picSelectTag) {
                        //身份证前面
                        case TAG_ID_FRONT:
                            // Each certificate slot keeps `fullUrl` for submit, shows the uploaded
                            // bitmap, remembers the file and reveals its delete button.
                            urlIdFront = response.data.fullUrl;
                            ivIdCardFront.setImageBitmap(imgBitmap);
                            fileIdFront = pendingUpLoadPic;
                            ivIdCardFrontDel.setVisibility(View.VISIBLE);
                            break;
                        //身份证背面
                        case TAG_ID_BACK:
                            urlIdBack = response.data.fullUrl;
                            ivIdCardBack.setImageBitmap(imgBitmap);
                            fileIdBack = pendingUpLoadPic;
                            ivIdCardBackDel.setVisibility(View.VISIBLE);
                            break;
                        //门店照片
                        case TAG_SHOP_HEAD:
                            urlShopHead = response.data.fullUrl;
                            ivShopFrontPic.setImageBitmap(imgBitmap);
                            fileShopHead = pendingUpLoadPic;
                            ivShopFrontPicDel.setVisibility(View.VISIBLE);
                            break;
                        //营业执照
                        case TAG_YYZZ:
                            urlYYZZ = response.data.fullUrl;
                            ivYYZZ.setImageBitmap(imgBitmap);
                            fileYYZZ = pendingUpLoadPic;
                            ivYYZZDel.setVisibility(View.VISIBLE);
                            break;
                        default:
                            break;
                    }
                    // Cancels any toast still showing once the upload has succeeded.
                    if (UiUtils.toast != null) {
                        UiUtils.toast.cancel();
                    }

                    // Grid uploads are written into the entry at gvAdapterPosition, the index
                    // from the last takePic call.
                    if (picSelectTag == 0) {
                        // Grid entries keep `response.data.path`, while the certificate slots keep
                        // `fullUrl`.
                        customerPhotoEntityList.get(gvAdapterPosition).bitmap = commonBitmap;
                        customerPhotoEntityList.get(gvAdapterPosition).picPath = response.data.path;
                    }
                    // The local copy is deleted only after a successful upload. On failure the
                    // file remains in the files directory.
                    UiUtils.delectpath(filePath);//删除本地的存储照片
                    // After the placeholder has been filled, this appends a new one if the list is
                    // still under 10 entries.
                    addEmptyData();
                    gvAdapter.notifyDataSetChanged();

                } else {
                    // An empty `path` in the response counts as a failed upload, and the target
                    // slot is left unchanged.
                    UiUtils.showCrouton(getActivity(), getString(R.string.shop_picture_shophead_false));
                }

            }

            @Override
            public void onApiOrHttpFailure(String errorMsg) {
                setProgressShown(false);
                // On failure the slot stays unchanged and the progress indicator is hidden.
                UiUtils.showCrouton(NewAddedSCOCustomerActivity.this, "error==>" + errorMsg + "图片上传中断");

            }
        });
    }


    //省份
    int mOption1 = -1;
    //城市
    int mOption2 = -1;
    //区县
    int mOption3 = -1;
    //区县下面的市区
    int mOption4 = -1;

    /**
     * Dispatches on the view id through a chain of independent ifs. Each id matches at most one
     * block.
     */
    @Override
    public void onClick(View view) {
        // Pickers that read the lists in `data` do nothing until it has loaded. City and area are
        // covered by their `provinceValue` checks, which can only pass after the province picker
        // has used `data`.
        if (data == null && (view.getId() == R.id.tv_user_province || view.getId() == R.id.tv_customer_nature
                || view.getId() == R.id.tv_customer_status || view.getId() == R.id.tv_child_channel
                || view.getId() == R.id.tv_visit_interval)) {
            return;
        }
        if (view.getId() == R.id.tv_user_province) {
            //点击选择省份,隐藏软键盘
            if (SoftKeyboardUtils.isSoftShowing(this)) {
                SoftKeyboardUtils.hideSoftKeyboard(NewAddedSCOCustomerActivity.this);
            }
            // Choosing a different province index clears the city, area and township codes and the
            // city and area labels. Example: the previous index was 2; picking 5 clears them,
            // while picking 2 again keeps them.
            OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int option1, int option2, int option3, View v) {
                    //返回的分别是三个级别的选中位置
                    if (option1 != mOption1) {
                        cityValue = "";
                        areaValue = "";
                        townshipValue = "";
                        userCity.setText("");
                        userArea.setText("");

                    }
                    mOption1 = option1;
                    provinceValue = data.provinceList.get(mOption1).value;
                    userProvince.setText(data.provinceList.get(mOption1).label);
                }
            }).build();
            // -1 means nothing has been picked yet, so the picker opens at the first province.
            if (mOption1 == -1) {
                mOption1 = 0;
            }
            pvOptions.setSelectOptions(mOption1);
            pvOptions.setTitleText("选择省份");
            pvOptions.setPicker(data.provinceList);
            pvOptions.show();
        }

        if (view.getId() == R.id.tv_user_city) {

            //点击选择城市,隐藏软键盘
            if (SoftKeyboardUtils.isSoftShowing(this)) {
                SoftKeyboardUtils.hideSoftKeyboard(NewAddedSCOCustomerActivity.this);
            }

            // The city list is a child of the selected province, so a province must be chosen
            // first.
            if (TextUtils.isEmpty(provinceValue)) {
                UiUtils.showCrouton((Activity) mContext, "请先选择省份");
                return;
            }

            // Lists the cities of province `mOption1`. Choosing a different city index clears the
            // area and township.
            OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int option1, int option2, int option3, View v) {
                    //返回的分别是三个级别的选中位置
                    if (option1 != mOption2) {
                        areaValue = "";
                        townshipValue = "";
                        userArea.setText("");
                    }
                    mOption2 = option1;
                    // The code and label are looked up through both stored indices, `mOption1` for
                    // the province and `mOption2` for the city.
                    cityValue = data.provinceList.get(mOption1).child.get(mOption2).value;
                    userCity.setText(data.provinceList.get(mOption1).child.get(mOption2).label);
                }
            }).build();
            if (mOption2 == -1) {
                mOption2 = 0;
            }
            pvOptions.setSelectOptions(mOption2);
            pvOptions.setTitleText("选择城市");
            pvOptions.setPicker(data.provinceList.get(mOption1).child);
            pvOptions.show();
        }
        if (view.getId() == R.id.tv_user_area) {
            //点击选择区县,隐藏软键盘
            if (SoftKeyboardUtils.isSoftShowing(this)) {
                SoftKeyboardUtils.hideSoftKeyboard(this);
            }
            if (TextUtils.isEmpty(provinceValue) || TextUtils.isEmpty(cityValue)) {
                UiUtils.showCrouton((Activity) mContext, "请先选择省份和城市");
                return;
            }
            // Flattens the areas of the chosen city into a two-level picker. Example: two areas
            // with 3 and 1 townships give `options1Items` of size 2 and `options2Items` of sizes
            // [3, 1].
            final List<CustomerInfoEntity.CustomerInfo.Province.City.Region> regionList = data.provinceList.get(mOption1).child.get(mOption2).child;
            List<CustomerInfoEntity.Location> options1Items = new ArrayList<>();
            List<List<CustomerInfoEntity.Location>> options2Items = new ArrayList<>();
            for (int i = 0; i < regionList.size(); i++) {
                List<CustomerInfoEntity.Location> options2ItemsChild = new ArrayList<>();
                CustomerInfoEntity.Location location1 = new CustomerInfoEntity.Location();
                location1.label = regionList.get(i).label;
                location1.value = regionList.get(i).value;

                options1Items.add(location1);
                for (int j = 0; j < regionList.get(i).child.size(); j++) {
                    CustomerInfoEntity.Location location = new CustomerInfoEntity.Location();
                    location.label = regionList.get(i).child.get(j).label;
                    location.value = regionList.get(i).child.get(j).value;
                    options2ItemsChild.add(location);
                }
                options2Items.add(options2ItemsChild);
            }

            // `option1` is the area index and `option2` the township index within that area.
            OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int option1, int option2, int option3, View v) {
                    //返回的分别是三个级别的选中位置
                    mOption3 = option1;
                    mOption4 = option2;
                    // The view shows "area/township". The two codes and the two labels are stored
                    // separately for submit.
                    userArea.setText(regionList.get(mOption3).label + "/" + regionList.get(mOption3).child.get(mOption4).label);
                    areaValue = regionList.get(mOption3).value;
                    areaValueDesc = regionList.get(mOption3).label;
                    townshipValueDesc = regionList.get(mOption3).child.get(mOption4).label;
                    townshipValue = regionList.get(mOption3).child.get(mOption4).value;
                }
            }).build();

            if (mOption3 == -1) {
                mOption3 = 0;
            }
            if (mOption4 == -1) {
                mOption4 = 0;
            }

            // Reopens at the last chosen area and township, or at 0 and 0 the first time.
            pvOptions.setSelectOptions(mOption3, mOption4);

            pvOptions.setTitleText("选择区县");
            pvOptions.setPicker(options1Items, options2Items);
            pvOptions.show();
        }

        // Single-column list pickers go through `showOptionPow`, which returns the chosen index to
        // the listener.
        if (view.getId() == R.id.tv_customer_nature) {
            showOptionPow(data.customerTypeNameList, "选择客户性质", new OptionSelectListener() {
                @Override
                public void onOptionListener(int position) {

                    customerNature.setText(data.customerTypeNameList.get(position).label);

                    customerNatureValue = data.customerTypeNameList.get(position).value;
                }
            });
        }


        if (view.getId() == R.id.tv_customer_status) {
            showOptionPow(data.statusList, "选择客户状态", new OptionSelectListener() {
                @Override
                public void onOptionListener(int position) {

                    customerStatus.setText(data.statusList.get(position).label);
                    customerStatusValue = data.statusList.get(position).value;
                }
            });
        }

        // Shows the fixed choices "1" to "7" and writes the chosen text into the field. It opens
        // at `optionPosition`, which it shares with `showOptionPow`.
        if (view.getId() == R.id.et_ps_time) {

            if (SoftKeyboardUtils.isSoftShowing(this)) {
                SoftKeyboardUtils.hideSoftKeyboard(NewAddedSCOCustomerActivity.this);
            }
            OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int option1, int option2, int option3, View v) {
                    //返回的分别是三个级别的选中位置

                    etPsTime.setText(psTimeList.get(option1));
                }
            }).build();
            if (optionPosition == -1) {
                optionPosition = 0;
            }
            pvOptions.setSelectOptions(optionPosition);
            pvOptions.setTitleText("选择送货时限");
            pvOptions.setPicker(psTimeList);
            pvOptions.show();
        }

        if (view.getId() == R.id.tv_store_open_time) {
            // The time picker returns "HH:mm", which submit extends with ":00".
            alertTimerPickerAnyWhereTime(mContext, new TimeSelectActivity.TimerPickerCallBack() {
                @Override
                public void onTimeSelect(String s) {
                    storeOpenTime.setText(s);
                }
            });
        }


        if (view.getId() == R.id.tv_store_close_time) {
            alertTimerPickerAnyWhereTime(mContext, new TimeSelectActivity.TimerPickerCallBack() {
                @Override
                public void onTimeSelect(String s) {
                    storeCloseTime.setText(s);
                }
            });
        }

        // Reopens at the channel last chosen, or at the default index 0 that `initData` set.
        if (view.getId() == R.id.tv_child_channel) {

            if (SoftKeyboardUtils.isSoftShowing(this)) {
                SoftKeyboardUtils.hideSoftKeyboard(NewAddedSCOCustomerActivity.this);
            }
            OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int option1, int option2, int option3, View v) {
                    //返回的分别是三个级别的选中位置
                    channelChildPosition = option1;
                    childChannel.setText(data.channel.get(channelChildPosition).label);
                    childChannelValue = data.channel.get(channelChildPosition).value;

                }
            }).build();
            if (channelChildPosition == -1) {
                channelChildPosition = 0;
            }
            pvOptions.setSelectOptions(channelChildPosition);
            pvOptions.setTitleText("选择子渠道");
            pvOptions.setPicker(data.channel);
            pvOptions.show();
        }

        if (view.getId() == R.id.tv_visit_interval) {

            showOptionPow(data.requency, "选择拜访间隔", new OptionSelectListener() {
                @Override
                public void onOptionListener(int position) {

                    visitInterval.setText(data.requency.get(position).label);
                    visitIntervalValue = data.requency.get(position).value;

                }
            });
        }
        // Only Saturdays from the last Saturday onward are accepted. A rejected day leaves the
        // field unchanged.
        if (view.getId() == R.id.tv_first_visit_date) {

            alertTimerVisitRequencyTime(mContext, new TimeSelectActivity.TimerPickerCallBack() {
                @Override
                public void onTimeSelect(String s) {

                    firstVisitDate.setText(s);
                }
            });
        }


        // Checks run in this order, and the first missing field shows its message and stops the
        // submit.
        if (view.getId() == R.id.tab_user_add_customer_applicant_submit) {
            if (TextUtils.isEmpty(customerName.getText().toString())) {
                UiUtils.showCrouton((Activity) mContext, "请填写客户名称");
                return;
            }
            if (TextUtils.isEmpty(userProvince.getText().toString())) {
                UiUtils.showCrouton((Activity) mContext, "请选择省份");
                return;
            }
            if (TextUtils.isEmpty(userCity.getText().toString())) {
                UiUtils.showCrouton((Activity) mContext, "请选择城市");
                return;
            }
            if (TextUtils.isEmpty(userArea.getText().toString())) {
                UiUtils.showCrouton((Activity) mContext, "请选择区县");
                return;
            }
            if (TextUtils.isEmpty(etLinkMan.getText().toString())) {
                UiUtils.showCrouton((Activity) mContext, "请填写联系人");
                return;
            }
            if (TextUtils.isEmpty(etLinkPhone.getText().toString())) {
                UiUtils.showCrouton((Activity) mContext, "请填写客户手机号");
                return;
            }


            // The address must be at least 6 characters: "abcde" (5) is rejected and "abcdef" is
            // accepted.
            if (TextUtils.isEmpty(etPsAddress.getText().toString()) ||
                    etPsAddress.getText().toString().length() < 6) {
                UiUtils.showCrouton((Activity) mContext, "请填写配送地址且长度必须大于6个字符");
                return;
            }
            if (TextUtils.isEmpty(etPsTime.getText().toString())) {
                UiUtils.showCrouton((Activity) mContext, "请选择送货时限");
                return;
            }

            if (TextUtils.isEmpty(childChannel.getText().toString())) {
                UiUtils.showCrouton((Activity) mContext, "请选择子渠道");
                return;
            }


            // The shop-front upload is the only image required here. The ID and `TAG_YYZZ` images
            // are optional.
            if (TextUtils.isEmpty((urlShopHead))) {
                UiUtils.showCrouton((Activity) mContext, "请拍摄证照");
                return;
            }

            requestCustomerAdd();
        }
        // Each image tap sets `picSelectTag` before opening the chooser, so the later upload
        // result lands in that slot.
        if (view.getId() == R.id.iv_id_card_front) {
            picSelectTag = TAG_ID_FRONT;
            custTakePic();
        }

        // Resets the preview to the add icon and hides the delete button.
        if (view.getId() == R.id.iv_id_card_font_delete) {
            ivIdCardFrontDel.setVisibility(View.INVISIBLE);
            ivIdCardFront.setImageResource(R.drawable.icon_add_image);
            fileIdFront = null;
        }

        if (view.getId() == R.id.iv_id_card_back) {
            picSelectTag = TAG_ID_BACK;
            custTakePic();
        }

        if (view.getId() == R.id.iv_id_card_back_delete) {
            ivIdCardBackDel.setVisibility(View.INVISIBLE);
            ivIdCardBack.setImageResource(R.drawable.icon_add_image);
            fileIdBack = null;
        }

        if (view.getId() == R.id.iv_shop_front_pic) {
            picSelectTag = TAG_SHOP_HEAD;
            custTakePic();
        }

        // Also clears `urlShopHead`, so submit again requires a new shop-front photo.
        if (view.getId() == R.id.iv_shop_front_pic_delete) {
            ivShopFrontPicDel.setVisibility(View.INVISIBLE);
            ivShopFrontPic.setImageResource(R.drawable.icon_add_image);
            fileShopHead = null;
            urlShopHead = null;
        }

        if (view.getId() == R.id.iv_yingyezhizhao_pic) {
            picSelectTag = TAG_YYZZ;
            custTakePic();
        }

        if (view.getId() == R.id.iv_yingyezhizhao_pic_delete) {
            ivYYZZDel.setVisibility(View.INVISIBLE);
            ivYYZZ.setImageResource(R.drawable.icon_add_image);
            fileYYZZ = null;
        }

    }

    /**
     * Generic single-column picker. The `data` parameter shadows the field, and the chosen index
     * is passed to `optionSelectListener`.
     */
    private void showOptionPow(List<CustomerInfoEntity.CustomerInfoData> data, String customer_status, OptionSelectListener optionSelectListener) {
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int option1, int option2, int option3, View v) {
                optionSelectListener.onOptionListener(option1);
            }
        }).build();
        // Opens at `optionPosition`, or at 0 while it is still -1.
        if (optionPosition == -1) {
            optionPosition = 0;
        }
        pvOptions.setSelectOptions(optionPosition);
        pvOptions.setTitleText(customer_status);
        pvOptions.setPicker(data);
        pvOptions.show();
    }


    /**
     * Initial picker position shared by `showOptionPow` and the delivery-limit picker. -1 means
     * unset.
     */
    private int optionPosition = -1;
    private int channelBPAPosition = -1;
    private int channelPosition = -1;
    /**
     * Set to 0 by `initData` and updated by the channel picker. Used as the picker's opening
     * position.
     */
    private int channelChildPosition = -1;

    /**
     * Callback that receives the index chosen in `showOptionPow`.
     */
    public interface OptionSelectListener {
        void onOptionListener(int position);
    }


    /**
     * Hour-and-minute picker that reports the choice as "HH:mm", for example 8:05 becomes "08:05".
     */
    public static void alertTimerPickerAnyWhereTime(Context mContext, final TimeSelectActivity.TimerPickerCallBack callBack) {
        Calendar selectedDate = Calendar.getInstance();
        int year = selectedDate.get(Calendar.YEAR);
        selectedDate.set(Calendar.YEAR, year);

        TimePickerBuilder pickerBuilder = new TimePickerBuilder(mContext, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {

                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                callBack.onTimeSelect(sdf.format(date));
            }
        });
        // The `setType` flags are year, month, day, hour, minute, second, so only hour and minute
        // are shown.
        pickerBuilder.setType(new boolean[]{false, false, false, true, true, false});
        pickerBuilder.setRangDate(selectedDate, Calendar.getInstance());
        TimePickerView pickerView = pickerBuilder.build();

        pickerView.show();
    }

    /**
     * 首次拜访日期,只能选择周六
     */
    public static void alertTimerVisitRequencyTime(final Context context, final TimeSelectActivity.TimerPickerCallBack callBack) {
        // Date-only picker. A chosen day that is not a Saturday shows a crouton and the callback
        // is not called.
        final Calendar selectedDate = Calendar.getInstance();
        selectedDate.set(Calendar.YEAR, 1990);

        TimePickerBuilder pickerBuilder = new TimePickerBuilder(context, new OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date, View v) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                // `DateUtils.isSaturday` receives the day as a "yyyy-MM-dd" string.
                if (!DateUtils.isSaturday(sdf.format(date))) {
                    UiUtils.showCrouton((Activity) mContext, "首次拜访日期必须是周六");
                } else {
                    callBack.onTimeSelect(sdf.format(date));

                }
            }
        });
        // Only year, month and day columns are shown.
        pickerBuilder.setType(new boolean[]{true, true, true, false, false, false});

        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();


        // The earliest selectable day is the last Saturday from `DateUtils`, parsed back into a
        // Date.
        Date lastSaturday = DateUtils.getStringToDateTime(DateUtils.getLastSaturday());


        // Year, month and day are formatted with trailing spaces and parsed through
        // `Double.valueOf`, which trims whitespace. The month is reduced by 1 because Calendar
        // months start at 0, so "03 " becomes index 2.
        startDate.set(Double.valueOf(
                new SimpleDateFormat("yyyy ").format(lastSaturday)).intValue(), Double.valueOf(
                new SimpleDateFormat("MM ").format(lastSaturday)).intValue() - 1, Double.valueOf(
                new SimpleDateFormat("dd ").format(lastSaturday)).intValue());
        // Month index 11 is December, since Calendar months start at 0.
        endDate.set(2059, 11, 31);
        pickerBuilder.setRangDate(startDate, endDate);

        TimePickerView pickerView = pickerBuilder.build();

        pickerView.show();
    }
}

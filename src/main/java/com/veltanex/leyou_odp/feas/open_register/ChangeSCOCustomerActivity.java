/*
 * Loads an existing customer application, lets the user edit its address, classification,
 * delivery, visit and photo fields, and sends the edited record back. The load is a chain:
 * requestCustomerInfo fills the form through initData, then requestAddressList stores the option
 * lists in data, and initAddressData matches them against what initData kept so each picker opens
 * on the record's choice. Pickers in onClick write both a visible label and a hidden code field,
 * and requestCustomerAdd sends the codes together with the labels. Photos pass through
 * custTakePic, onActivityResult, getWhichPic and requestNetwork, with picSelectTag, set before the
 * chooser opens, deciding which slot receives the uploaded URL. Location results and a nonce
 * arrive separately and are read only at submit.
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
import com.veltanex.leyou_odp.feas.network.retrofit.response.CustomerApplyNodeDetailEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.CustomerInfoEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.CustomerInfoEntity.Location;
import com.veltanex.leyou_odp.feas.network.retrofit.response.CustomerPhotoEntity;
import com.veltanex.leyou_odp.feas.open_register.adapter.CustomerPhotoGvAdapter;
import com.veltanex.leyou_odp.feas.open_register.order.TimeSelectActivity;
import com.veltanex.leyou_odp.feas.permissions.PermissionActivity;
import com.veltanex.leyou_odp.feas.permissions.PermissionsChecker;
import com.veltanex.leyou_odp.feas.response.BaseEntity;
import com.veltanex.leyou_odp.feas.response.UploadPLatEntity;
import com.veltanex.leyou_odp.feas.tools.BizUtil;
import com.veltanex.leyou_odp.feas.tools.D;
import com.veltanex.leyou_odp.feas.tools.DateUtils;
import com.veltanex.leyou_odp.feas.tools.PicassoUtils;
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

import org.greenrobot.eventbus.EventBus;

/**
 * 修改SCO客资界面
 */

public class ChangeSCOCustomerActivity extends BaseHttpActivity implements View.OnClickListener{
    /**
     * Only ever set from the loaded record; no listener is attached, yet submit refuses an empty
     * value.
     */
    private TextView customerName;
    private TextView userProvince;
    private TextView userCity;
    private TextView userArea;
    private EditText userAddress;
    private TextView customerNature;
    private TextView customerStatus;
    private EditText etLinkMan;
    private EditText etLinkPhone;
    private EditText etPsAddress;
    /**
     * A TextView despite the prefix: its value is picked from psTimeList, not typed.
     */
    private TextView etPsTime;
    private EditText etBz;
    private TextView tvSubmit;
    private TextView customerRole;
    private TextView customerCode;
    private TextView postalCode;
    private EditText etPostalCode;
    private TextView childChannel;
    private TextView firstVisitDate;
    private TextView visitDate;
    private TextView visitInterval;
    private EditText etVisitSx;
    /**
     * Option lists from the second request, assigned only in requestAddressList's success
     * callback; every click handler that reads it, and submit, returns early while it is null.
     */
    private CustomerInfoEntity.CustomerInfo data;
    /**
     * Location permissions checked in onResume before location tracking is started.
     */
    static final String[] PERMISSIONS = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION};
    /**
     * Request code for PermissionActivity; onActivityResult handles only CAMER and ALBUM, so a
     * grant is picked up by the next onResume check instead.
     */
    private static final int REQUEST_CODE = 0x00001000;
    /**
     * Backing list of the photo grid: uploaded entries plus at most one placeholder with an empty
     * picPath, which addEmptyData never duplicates.
     */
    private List<CustomerPhotoEntity> customerPhotoEntityList = new ArrayList<>();
    private GridView gvPhoto;
    private LinearLayout llBigPhoto;
    private ImageView imgBigPhoto;
    /**
     * Bitmap decoded back from the saved JPEG in getWhichPic; a grid entry shows this one after
     * its upload succeeds.
     */
    private Bitmap commonBitmap;
    private CustomerPhotoGvAdapter gvAdapter;
    private SelectPicPopupWindow menuWindow;
    /**
     * Request codes passed to startActivityForResult and switched on in onActivityResult.
     */
    private static final int CAMER = 1, ALBUM = 2;
    /**
     * Temporary capture path, set just before the camera launches and read, then deleted, in
     * onActivityResult, so it must hold between those two calls.
     */
    private String cameraPhtotPath;
    /**
     * The compressed copy written by getWhichPic; filePath is deleted once the upload succeeds.
     */
    private String filePath;
    private File file;
    private String phtotPath;
    /**
     * Index of the grid cell last tapped; the upload callback writes into that entry when
     * picSelectTag is 0.
     */
    private int gvAdapterPosition;
    /**
     * -1 means no location has arrived; if none comes before submit, lat and lon are sent as
     * "-1.0".
     */
    private double longitude = -1;
    private double latitude = -1;
    private File fileIdFront;
    /**
     * Sent as idCardFrontImg. Each url* field is what requestCustomerAdd sends; the file* field
     * beside it is assigned but never sent.
     */
    private String urlIdFront;
    private ImageView ivIdCardFront;
    private ImageView ivIdCardFrontDel;
    private ImageView ivIdCardBack;
    private ImageView ivIdCardBackDel;
    private File fileIdBack;
    private String urlIdBack;
    private ImageView ivShopFrontPic;
    private ImageView ivShopFrontPicDel;
    private File fileShopHead;
    private String urlShopHead;
    private ImageView ivYYZZ;
    private ImageView ivYYZZDel;
    private File fileYYZZ;
    private String urlYYZZ;
    private String KEY_IdFront = "keyIdFront";
    private String KEY_IdBack = "keyIdBack";
    private String KEY_ShopHead = "keyShopHead";
    private String KEY_YYZZ = "keyYYZZ";
    /**
     * Values for picSelectTag; each fixed image slot sets its own before opening the chooser,
     * while 0, set by the grid's takePic, means a grid cell.
     */
    public static final int TAG_ID_FRONT = 0x00010001;
    public static final int TAG_ID_BACK = 0x00010002;
    public static final int TAG_SHOP_HEAD = 0x00010003;
    public static final int TAG_YYZZ = 0x00010004;
    private int picSelectTag;
    private TextView storeOpenTime;
    private TextView storeCloseTime;
    /**
     * Codes sent beside the visible labels; each picker updates a label view and its code
     * together, and submit reads the code fields.
     */
    private String customerNatureValue;
    private String customerStatusValue;
    private String provinceValue;
    private String cityValue;
    private String areaValue;
    private String townshipValue;
    /**
     * The record's sub-channel label, kept so initAddressData can find its index in data.channel.
     */
    private String childChannelString;
    private String childChannelValue;
    private String visitIntervalValue;
    /**
     * Filled once from BizUtil.getNonce in onCreate and read only at submit; until that call
     * succeeds it is null.
     */
    private String nonce;
    private OptionSelectListener optionSelectListener;

    // 选择器的value
    private String areaValueDesc;
    private String townshipValueDesc;

    // 位置选择器
    private int mOption1 = -1, mOption2 = -1, mOption3 = -1, mOption4=-1;
    /**
     * Initial wheel position shared by showOptionPow and the delivery-limit picker; it is only
     * ever moved from -1 to 0, so those pickers always open on the first entry. The mOption1 to
     * mOption4 indices above (province, city, region, township) are set by initAddressData and the
     * pickers and reopen each picker on the current choice.
     */
    private int optionPosition = -1;

    // 渠道
    private int channelBPAPosition = -1;
    private int channelPosition = -1;
    /**
     * Index of the chosen sub-channel in data.channel; -1 until initAddressData finds the record's
     * label or the user picks one.
     */
    private int channelChildPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_sco_customer);
        setActionBarTitle("修改SCO客资");
        // initView also sends the first load request, so the form load and the nonce fetch below
        // run independently; the nonce is needed only at submit.
        initView();

        // 获取nonce
        BizUtil.getNonce(this, new BizUtil.BizCallback() {
            @Override
            public void onSuccess(String data) {
                nonce = data;
            }

            @Override
            public void onFail(String message) {
                // A failed nonce fetch only shows a message; the form stays usable and submit then
                // sends a null nonce.
                UiUtils.showCrouton((Activity) mContext,message);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 校验权限
        mPermissionsChecker = new PermissionsChecker(this);
        // Runtime permission checks exist only from Android M; older versions go straight to
        // initLocation. When permissions are lacking, PermissionActivity is launched at most once
        // per activity instance because mPermissionsRequested is never reset, so after a denial
        // later resumes neither ask again nor start location.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && mPermissionsChecker.lacksPermissions(PERMISSIONS)) {
            if (!mPermissionsRequested) {
                mPermissionsRequested = true;
                PermissionActivity.startActivityForResult(this, REQUEST_CODE, PERMISSIONS);
            }
        } else {
            // Reached on every resume while permissions are present, so the listener is registered
            // and initLocation called again each time.
            initLocation();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * 初始化地址
     */
    private void initLocation() {
        // The listener only copies coordinates into latitude and longitude; nothing reads them
        // until requestCustomerAdd.
        LocationManager.getInstance(this).setOnLocationListener(new LocationManager.LocationListener() {
            @Override
            public void onLocationRecieved(double newLatitude, double newLongitude) {
                latitude = newLatitude;
                longitude = newLongitude;
            }

            @Override
            public void onLocationError(String error) {
                // An error only shows a message; latitude and longitude keep their last values, -1
                // if nothing arrived.
                UiUtils.showCrouton(getActivity(), error);
            }
        });
        LocationManager.getInstance(this).initLocation();
    }
    /**
     * 验证权限
     */
    private com.veltanex.leyou_odp.feas.permissions.PermissionsChecker mPermissionsChecker;
    private boolean mPermissionsRequested; // 权限页面已打开过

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

        llBigPhoto = (LinearLayout) findViewById(R.id.fragment_big_pic_layout);
        llBigPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                llBigPhoto.setVisibility(View.GONE);
            }
        });
        imgBigPhoto = (ImageView) findViewById(R.id.fragment_big_pic);
        // Seed placeholder: addEmptyData treats an entry with an empty picPath as the free cell,
        // so this one entry keeps the grid from gaining a second.
        CustomerPhotoEntity customerPhotoEntity = new CustomerPhotoEntity();
        customerPhotoEntity.bitmap = null;
        customerPhotoEntity.picPath = "";
        customerPhotoEntityList.add(customerPhotoEntity);
        gvAdapter = new CustomerPhotoGvAdapter<>(getActivity(), customerPhotoEntityList, true);
        gvPhoto.setAdapter(gvAdapter);

        // The adapter calls back here: showBigPhoto fills the full-screen overlay that a tap on
        // llBigPhoto hides again, and delPhoto removes an entry before addEmptyData restores a
        // placeholder if none is left.
        CustomerPhotoGvAdapter.ItemClickListener itemClickListener = new CustomerPhotoGvAdapter.ItemClickListener() {
            @Override
            public void showBigPhoto(Bitmap bitmap) {
                imgBigPhoto.setImageBitmap(bitmap);
                llBigPhoto.setVisibility(View.VISIBLE);
            }

            @Override
            public void showBigPhotoPicPath(String path) {
            }

            @Override
            public void delPhoto(int position) {
                // Example: with 10 uploaded entries and no placeholder, removing one leaves 9, so
                // addEmptyData appends a placeholder and the grid shows 10 cells again.
                customerPhotoEntityList.remove(position);
                addEmptyData();
                gvAdapter.notifyDataSetChanged();
            }

            @Override
            public void takePic(int position) {
                gvAdapterPosition = position;
                // Without this reset, a tag left over from an earlier ID-card or shop photo would
                // send the grid upload into that slot instead.
                picSelectTag = 0;
                custTakePic();
            }
        };
        gvAdapter.setItemClickListener(itemClickListener);
        // Sent only after all views and listeners exist, because its success callback writes into
        // them through initData.
        requestCustomerInfo();
        // Choices 1 to 7 for the delivery-limit picker; the picked string is shown in etPsTime and
        // sent as zzdeliverylimt2.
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
        // First of two chained loads: requestAddressList starts only from this call's success, so
        // initAddressData can match the option lists against the labels and codes initData stored.
        setProgressShown(true);
        Map<String, String> param = new HashMap<>();
        // smallId comes from saved preferences with an empty default; applyId is the "id" extra
        // the launching Intent must carry.
        param.put("smallId", PreferenceSettings.getSettingString(mContext, PreferenceSettings.SettingsField.SMALL_CODE, ""));
        param.put("applyId",getIntent().getStringExtra("id"));
        RetrfitUtil.getRetrfitInstance(this).create(API.ApiApplyNodeDetail.class)
                .getCall(param)
                .enqueue(new MyRetrfitCallback<CustomerApplyNodeDetailEntity>(this) {
                    @Override
                    public void onApiSuccess(CustomerApplyNodeDetailEntity data) {
                        setProgressShown(false);
                        initData(data.data);
                        requestAddressList();
                    }

                    @Override
                    public void onApiOrHttpFailure(String message) {
                        setProgressShown(false);
                        // On failure neither initData nor requestAddressList runs, so data stays
                        // null and the pickers and submit do nothing.
                        UiUtils.showCrouton((Activity) mContext, message);
                    }
                });
    }

    /**
     * 获取地址列表
     */
    private void requestAddressList() {
        setProgressShown(true);
        Map<String, String> param = new HashMap<>();
        param.put("smallId", PreferenceSettings.getSettingString(mContext, PreferenceSettings.SettingsField.SMALL_CODE, ""));
        RetrfitUtil.getRetrfitInstance(this).create(API.ApiCustomerInfo.class)
                .getCall(param)
                .enqueue(new MyRetrfitCallback<CustomerInfoEntity>(this) {
                    @Override
                    public void onApiSuccess(CustomerInfoEntity data) {
                        setProgressShown(false);
                        // The only assignment of data; it must happen before initAddressData and
                        // before any picker opens.
                        ChangeSCOCustomerActivity.this.data = data.data;
                        initAddressData(data.data);
                    }

                    @Override
                    public void onApiOrHttpFailure(String message) {
                        setProgressShown(false);
                        UiUtils.showCrouton(ChangeSCOCustomerActivity.this, message);
                    }
                });
    }

    /**
     * 申请-提交申请
     */
    private void requestCustomerAdd() {
        // Builds the update from code fields and visible texts. Name, street, postcode, contact
        // and phone are trimmed; delivery address, visit note and remark are sent as typed.
        setProgressShown(true);
        Map<String, String> param = new HashMap<>();
        param.put("busort1", customerName.getText().toString().trim());
        param.put("street", userAddress.getText().toString().trim());
        param.put("postcode1", etPostalCode.getText().toString().trim());
        // Same SMALL_CODE preference the load requests send as smallId.
        param.put("id", PreferenceSettings.getSettingString(mContext, PreferenceSettings.SettingsField.SMALL_CODE, ""));
        param.put("applyId", getIntent().getStringExtra("id"));
        param.put("coper", etLinkMan.getText().toString().trim());

        // 省
        param.put("region", provinceValue);
        param.put("regiondesc", userProvince.getText().toString());

        // 市
        param.put("zzfld0000q8", cityValue);
        param.put("zzfld0000q8desc", userCity.getText().toString());

        // 区
        param.put("zzfld0000q9", areaValue);
        // Region and township descriptions come from the loaded record, and the area picker
        // replaces them when used.
        param.put("zzfld0000q9desc", areaValueDesc);

        // 村镇
        param.put("zztown", townshipValue);
        param.put("zztowndesc", townshipValueDesc);

        param.put("telnumbermb", etLinkPhone.getText().toString().trim());
        // 性质
        param.put("zzcustxz", customerNatureValue);
        param.put("zzcustxzdesc", customerNature.getText().toString());
        // 状态
        param.put("zzcusstat", customerStatusValue);
        param.put("zzcusstatdesc", customerStatus.getText().toString());

        // Opening and closing times are hour:minute text, so appending ":00" adds seconds: the
        // default "8:00" becomes "8:00:00" and a picked "08:30" becomes "08:30:00".
        param.put("zzshopstim", storeOpenTime.getText().toString() + ":00");
        param.put("zzshopetim", storeCloseTime.getText().toString() + ":00");
        param.put("streetck", etPsAddress.getText().toString());
        param.put("zzdeliverylimt2", etPsTime.getText().toString());
        param.put("zzsunqd", childChannelValue);
        param.put("zzsunqddesc", childChannel.getText().toString());
        // data is non-null here because the submit handler returns while it is null; these two
        // values come from the option-list response, not from the loaded record.
        param.put("zzhzhbbh", data.zzhzhbbh);
        param.put("salesLine", data.salesLine);
        // The weekday field is always sent as "6"; no control on this screen changes it.
        param.put("zzweekdat", "6");
        param.put("zzperi", visitIntervalValue);
        param.put("zzquev", etVisitSx.getText().toString());
        param.put("zzdatef", firstVisitDate.getText().toString());
        param.put("photo", urlYYZZ);
        param.put("remark", etBz.getText().toString());
        // String.valueOf on a double, so the -1 default goes out as "-1.0".
        param.put("lat", String.valueOf(latitude));
        param.put("lon", String.valueOf(longitude));
        param.put("zzpzcode", PreferenceSettings.getSettingString(mContext, PreferenceSettings.SettingsField.ZKT_ZCODE, ""));
        param.put("zzsalesorg", PreferenceSettings.getSettingString(mContext, PreferenceSettings.SettingsField.ZZSALESCODE, ""));
        param.put("idCardFrontImg",urlIdFront);
        param.put("idCardBackImg",urlIdBack);
        param.put("doorImg",urlShopHead);
        // Read only now; it is null if BizUtil.getNonce has not succeeded.
        param.put("nonce",nonce);
        RetrfitUtil.getRetrfitInstance(this).create(API.ApiCustomerAdd.class)
                .getCall(param)
                .enqueue(new MyRetrfitCallback<BaseEntity>(this) {
                    @Override
                    public void onApiSuccess(BaseEntity data) {
                        setProgressShown(false);
                        UiUtils.showCrouton(ChangeSCOCustomerActivity.this, data.message);
                        // 刷新
                        EventBus.getDefault().post("ApplyQueryCustDetailActivityFinish");
                        EventBus.getDefault().post("INTENT_TYPE");

                        ChangeSCOCustomerActivity.this.finish();
                    }

                    @Override
                    public void onApiOrHttpFailure(String message) {
                        setProgressShown(false);
                        UiUtils.showCrouton(ChangeSCOCustomerActivity.this, message);
                    }
                });
    }

    /**
     * 初始化数据
     */
    private void initData(CustomerApplyNodeDetailEntity.CustomerApplyNodeDetail item) {
        // Fills the form from the stored application; the area view joins region and township
        // descriptions, so region "X" and township "Y" show as "X/Y".
        customerName.setText(item.busort1);
        userProvince.setText(item.regiondesc);
        userCity.setText(item.zzfld0000q8desc);
        userArea.setText(item.zzfld0000q9desc + "/" + item.zztowndesc);
        userAddress.setText(item.street);
        etPostalCode.setText(item.postcode1);
        etLinkMan.setText(item.coper);
        etLinkPhone.setText(item.telnumbermb);
        etPsAddress.setText(item.streetCk);
        etPsTime.setText(item.zzdeliverylimt2);
        childChannel.setText(item.zzsunqddesc);
        childChannelString = item.zzsunqddesc;
        etBz.setText(item.remark);

        // All four delete icons are shown because each slot starts out holding the record's image
        // loaded below.
        ivYYZZDel.setVisibility(View.VISIBLE);
        ivIdCardBackDel.setVisibility(View.VISIBLE);
        ivIdCardFrontDel.setVisibility(View.VISIBLE);
        ivShopFrontPicDel.setVisibility(View.VISIBLE);

        PicassoUtils.loadImg(item.photo,ivYYZZ);
        PicassoUtils.loadImg(item.idCardBackImg,ivIdCardBack);
        PicassoUtils.loadImg(item.idCardFrontImg,ivIdCardFront);
        PicassoUtils.loadImg(item.doorImg,ivShopFrontPic);

        // Copied so an unchanged image is resubmitted with the record's URL; only an upload or a
        // delete tap replaces these.
        urlIdFront = item.idCardFrontImg;
        urlIdBack = item.idCardBackImg;
        urlShopHead = item.doorImg;
        urlYYZZ = item.photo;

        // Codes initAddressData looks up in data.provinceList to set mOption1 to mOption4; submit
        // sends them unchanged unless a picker replaces them.
        provinceValue = item.region;
        cityValue = item.zzfld0000Q8;
        areaValue = item.zzfld0000Q9;
        townshipValue = item.zztown;
        areaValueDesc = item.zzfld0000q9desc;
        townshipValueDesc = item.zztowndesc;
        childChannelValue = item.zzsunqd;
        // Kept so initAddressData can find the record's nature and status by label, its visit
        // interval by value.
        customerNature.setText(item.zzcustxzdesc);
        customerStatus.setText(item.zzcusstatdesc);
        visitIntervalValue = item.zzperi;
    }

    /**
     * 初始化数据
     */
    private void initAddressData(CustomerInfoEntity.CustomerInfo data) {
        // 客户性质
        if (data.customerTypeNameList != null && data.customerTypeNameList.size() > 0) {
            // customerNature holds the record's label from initData; the label and code at the
            // matched index replace it, and with no match index 0 is used, so the first type is
            // shown and sent.
            int n = recordOption(data.customerTypeNameList, customerNature.getText().toString());
            customerNature.setText(data.customerTypeNameList.get(n).label);
            customerNatureValue = data.customerTypeNameList.get(n).value;
        }
        if (data.statusList != null && data .statusList.size() > 0) {
            int n = recordOption(data.statusList, customerStatus.getText().toString());
            customerStatus.setText(data.statusList.get(n).label);
            customerStatusValue = data.statusList.get(n).value;
        }
        // The visit interval is matched by the record's code in visitIntervalValue, because
        // initData never sets visitInterval's text.
        if (data.requency != null && data .requency.size() > 0) {
            int n = recordOption(data.requency, visitIntervalValue);
            visitInterval.setText(data.requency.get(n).label);
            visitIntervalValue = data.requency.get(n).value;
        }
        // 子渠道
        if (data.channel != null && data.channel.size() > 0) {
            for (int i = 0; i < data.channel.size(); i++) {
                if (TextUtils.equals(data.channel.get(i).label, childChannelString)) {
                    channelChildPosition = i;
                    childChannelValue = data.channel.get(channelChildPosition).value;
                    break;
                }
            }
        }
        // These defaults overwrite what initData loaded: the hours become 8:00 and 20:00, and the
        // delivery limit set from zzdeliverylimt2 becomes "1".
        storeOpenTime.setText("8:00");
        storeCloseTime.setText("20:00");
        etPsTime.setText("1");
        etVisitSx.setText("1");

        DateUtils.getLastSunday();
        DateUtils.getLastSaturday();

        // Defaults to the same DateUtils.getLastSaturday value that alertTimerVisitRequencyTime
        // uses as its earliest selectable day.
        firstVisitDate.setText(DateUtils.getLastSaturday());
        // 初始化选择
        if (provinceValue != null && cityValue != null && areaValue != null && townshipValue != null) {
            for (int i = 0; i < data.provinceList.size(); i++) {
                if (TextUtils.equals(data.provinceList.get(i).value, provinceValue)) {
                    mOption1 = i;
                    break;
                }
            }

            if (mOption1 < 0) {
                return;
            }

            for (int i = 0; i < data.provinceList.get(mOption1).child.size(); i++) {
                if (TextUtils.equals(data.provinceList.get(mOption1).child.get(i).value, cityValue)) {
                    mOption2 = i;
                    break;
                }
            }

            for (int i = 0; i < data.provinceList.get(mOption1).child.get(mOption2).child.size(); i++) {
                if (TextUtils.equals(data.provinceList.get(mOption1).child.get(mOption2).child.get(i).value, areaValue)) {
                    mOption3 = i;
                    break;
                }
            }

            for (int i = 0; i < data.provinceList.get(mOption1).child.get(mOption2).child.get(mOption3).child.size(); i++) {
                if (TextUtils.equals(((CustomerInfoEntity.CustomerInfo.Province.City.Region.Township) data.provinceList.get(mOption1).child.get(mOption2).child.get(mOption3).child.get(i)).value, townshipValue)) {
                    mOption4 = i;
                    break;
                }
            }
        }
    }

    /**
     * Opens a camera/album chooser; either path ends in onActivityResult with CAMER or ALBUM, and
     * the slot that receives the picture is whatever picSelectTag and gvAdapterPosition hold when
     * the upload returns.
     */
    private void custTakePic() {
        //实例化SelectPicPopupWindow
        menuWindow = new SelectPicPopupWindow(getActivity(), "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed for every button before the choice is handled.
                menuWindow.dismiss();
                switch (v.getId()) {
                    case R.id.btn_yes:
                        if (UiUtils.isClickEnable) {
                            UiUtils.continuousClicks();
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                int result = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA);
                                // Without the camera permission this tap only requests it with
                                // code 100; no camera opens and this class handles no permission
                                // result, so the user chooses the camera again after granting.
                                if (result != PackageManager.PERMISSION_GRANTED) {
                                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, 100);
                                } else {
                                    // Stored before launching because the capture result arrives
                                    // later in onActivityResult, which reads the picture from this
                                    // path.
                                    cameraPhtotPath = UiUtils.getTempCamPath(getActivity());
                                    startActivityForResult(UiUtils.launchSystemCamera(getActivity(), UiUtils.getTempCamFile(getActivity(), cameraPhtotPath)), CAMER);
                                }
                            } else {
                                cameraPhtotPath = UiUtils.getTempCamPath(getActivity());
                                startActivityForResult(UiUtils.launchSystemCamera(getActivity(), UiUtils.getTempCamFile(getActivity(), cameraPhtotPath)), CAMER);
                            }
                        }
                        break;
                    case R.id.btn_no:
                        //进入相册
                        Intent intent1 = new Intent(Intent.ACTION_PICK,
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        // ACTION_PICK on the external images collection, limited to image types;
                        // the chosen item comes back as the Intent given to onActivityResult.
                        intent1.setType("image/*");
                        startActivityForResult(intent1, ALBUM);
                        break;
                    default:
                        break;
                }

            }
        }, R.layout.pop_layout);
        //显示窗口
        menuWindow.showAtLocation(tvSubmit,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); //设置layout在PopupWindow中显示的位置
    }

    /**
     * Appends a placeholder only when the list has fewer than 10 entries and none has an empty
     * picPath. Example: 4 uploaded photos and no placeholder give 5 entries; 10 uploaded photos
     * add nothing, which caps the grid at 10 cells.
     */
    private void addEmptyData() {
        // 因为最大位数是10
        if (customerPhotoEntityList.size() < 10) {
            boolean flag = false;

            // The loop does not stop at the first empty entry; flag only records whether any
            // exists.
            for (int i = 0; i < customerPhotoEntityList.size(); i++) {
                if (TextUtils.isEmpty(customerPhotoEntityList.get(i).picPath)) {
                    flag = true;
                }
            }

            if (flag == false) {
                CustomerPhotoEntity customerPhotoEntity = new CustomerPhotoEntity();
                customerPhotoEntity.bitmap = null;
                customerPhotoEntity.picPath = "";
                customerPhotoEntityList.add(customerPhotoEntity);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera or picker returns here, so the temporary capture file is left in
        // place and no upload starts.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case CAMER:
                // Quality 80 is passed on to the JPEG save; the temporary capture is deleted right
                // after because the saved copy, not the capture, is what gets uploaded.
                getWhichPic(UiUtils.getBitmapFromCamer(cameraPhtotPath), 80);
                UiUtils.deleteSingleFile(cameraPhtotPath);
                break;
            case ALBUM:
                // The picker may return no Intent, in which case nothing is uploaded.
                if (data == null) {
                    return;
                }
                Bitmap bitmap = UiUtils.getBitmapFromAlbum(getActivity(), data);
                getWhichPic(bitmap, 80);
                break;
        }
    }

    /**
     * Writes the bitmap into app-private storage as "customer" plus the current millisecond count
     * plus ".jpg", then decodes that file back, so the preview shown after upload is the
     * compressed image that was sent.
     */
    private void getWhichPic(Bitmap bitmap, int quality) {
        phtotPath = getActivity().getFilesDir() + "/";
        filePath = phtotPath + "customer" + System.currentTimeMillis() + ".jpg";
        //先将bitmap保存为file
        file = UiUtils.saveMyBitmap(filePath, bitmap, quality);
        D.loge("保存照片路径===>" + filePath);

        commonBitmap = BitmapFactory.decodeFile(filePath);
        //进行网络请求
        requestNetwork(file, commonBitmap);
    }

    /**
     * 功    能:图片上传
     */
    private void requestNetwork(File file, final Bitmap imgBitmap) {
        setProgressShown(true);
        Map<String, RequestBody> map = new HashMap<>();

        RequestBody photo = RequestBody.create(MediaType.parse("image/jpg"), file);
        //这里的file第二个参数是文件的key
        map.put("file\"; filename=\"" + file.getName(), photo);

        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiImgUpload.class)
                .myUpload(map)
                .enqueue(new MyRetrfitCallback<UploadPLatEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(UploadPLatEntity data) {
                        setProgressShown(false);
                        // An empty path from the server counts as a failed upload: a message is
                        // shown and no slot or grid entry changes.
                        if (!TextUtils.isEmpty(data.data.path)) {
                            // picSelectTag is read when the response arrives, not when the upload
                            // started, so the slot is whatever tag is current at that moment.
                            switch (picSelectTag) {
                                case TAG_ID_FRONT:
                                    // The four fixed slots store fullUrl, which submit sends; a
                                    // grid entry stores path instead.
                                    urlIdFront = data.data.fullUrl;
                                    ivIdCardFront.setImageBitmap(imgBitmap);
                                    fileIdFront = file;
                                    ivIdCardFrontDel.setVisibility(View.VISIBLE);
                                    break;
                                case TAG_ID_BACK:
                                    urlIdBack = data.data.fullUrl;
                                    ivIdCardBack.setImageBitmap(imgBitmap);
                                    fileIdBack = file;
                                    ivIdCardBackDel.setVisibility(View.VISIBLE);

                                    break;
                                case TAG_SHOP_HEAD:
                                    urlShopHead = data.data.fullUrl;
                                    ivShopFrontPic.setImageBitmap(imgBitmap);
                                    fileShopHead = file;
                                    ivShopFrontPicDel.setVisibility(View.VISIBLE);
                                    break;
                                case TAG_YYZZ:
                                    urlYYZZ = data.data.fullUrl;
                                    ivYYZZ.setImageBitmap(imgBitmap);
                                    fileYYZZ = file;
                                    ivYYZZDel.setVisibility(View.VISIBLE);
                                    break;
                            }

                            if (UiUtils.toast != null) UiUtils.toast.cancel();
                            // A grid upload (tag reset to 0 by takePic) goes into the entry at
                            // gvAdapterPosition, the index from the last grid cell tap.
                            if (picSelectTag == 0) {
                                customerPhotoEntityList.get(gvAdapterPosition).bitmap = commonBitmap;
                                customerPhotoEntityList.get(gvAdapterPosition).picPath = data.data.path;
                            }
                            // The local JPEG named by filePath is removed once the upload
                            // succeeds; the preview keeps the decoded bitmap in memory.
                            UiUtils.delectpath(filePath);
                            // Filling the placeholder may have used the last free cell, so a new
                            // placeholder is appended while fewer than 10 entries exist.
                            addEmptyData();
                            gvAdapter.notifyDataSetChanged();
                        } else {
                            UiUtils.showCrouton(getActivity(), getString(R.string.shop_picture_shophead_false));
                        }
                    }

                    @Override
                    public void onApiOrHttpFailure(String message) {
                        setProgressShown(false);
                        // On failure the slot, its URL and the local JPEG are left as they were.
                        UiUtils.showCrouton(ChangeSCOCustomerActivity.this, "error==>" + message + "图片上传中断");
                    }
                });
    }


    @Override
    public void onClick(View v) {
        // Province picker: picking a province other than the current mOption1 clears the city,
        // area and township codes and the city and area texts, so codes from the old province are
        // not submitted.
        if (v.getId() == R.id.tv_user_province) {
            if (data == null) return;
            if (SoftKeyboardUtils.isSoftShowing(this)) {
                SoftKeyboardUtils.hideSoftKeyboard(this);
            }
            OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    // 判断发生变化的省份，如果与之前的省份发生变化，将当前子的city实体清空
                    if (options1 != mOption1) {
                        cityValue = "";
                        areaValue = "";
                        townshipValue = "";
                        userCity.setText("");
                        userArea.setText("");
                    }

                    mOption1 = options1;
                    provinceValue = data.provinceList.get(mOption1).value;
                    userProvince.setText(data.provinceList.get(mOption1).label);
                }
            }).build();
            // Moving -1 to 0 here changes mOption1 before any choice, so the change check then
            // compares against 0: picking the first province on a first open clears nothing.
            if (mOption1 == -1) {
                mOption1 = 0;
            }
            pvOptions.setSelectOptions(mOption1);
            pvOptions.setTitleText("选择省份");
            pvOptions.setPicker(data.provinceList);
            pvOptions.show();
        }

        if (v.getId() == R.id.tv_user_city) {
            if (data == null) return;
            if (SoftKeyboardUtils.isSoftShowing(this)) {
                SoftKeyboardUtils.hideSoftKeyboard(this);
            }

            // The city list is the children of provinceList[mOption1], so a province code must
            // exist first.
            if (TextUtils.isEmpty(provinceValue)) {
                UiUtils.showCrouton((Activity) mContext, "请先选择省份");
                return;
            }
            // 省市区选择
            OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    // 判断发生变化的市，如果与之前的市发生变化，将当前子的区实体清空
                    if (options1 != mOption2) {
                        areaValue = "";
                        townshipValue = "";
                        userArea.setText("");
                    }
                    mOption2 = options1;
                    if (mOption1 < 0) {
                        UiUtils.showCrouton((Activity) mContext, "请先选择省份");
                        return;
                    }

                    // Code and label are read from the same child index, keeping the shown city
                    // and the sent code paired.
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

        // 区域三级联动
        if (v.getId() == R.id.tv_user_area) {
            if (data == null) return;
            if (SoftKeyboardUtils.isSoftShowing(this)) {
                SoftKeyboardUtils.hideSoftKeyboard(this);
            }

            // Both the codes and the indices are checked because the region list is read through
            // provinceList[mOption1].child[mOption2].
            if (TextUtils.isEmpty(provinceValue) || TextUtils.isEmpty(cityValue)) {
                UiUtils.showCrouton((Activity) mContext, "请先选择省份和城市");
                return;
            }

            if (mOption2 < 0 || mOption1 < 0) {
                UiUtils.showCrouton((Activity) mContext, "请先选择省份和城市");
                return;
            }

            // Flattens two levels into linked picker columns: options1Items holds each region as a
            // Location and options2Items[i] holds the townships of region i. Example: regions A
            // (towns a1, a2) and B (town b1) give [A, B] and [[a1, a2], [b1]].
            final List<CustomerInfoEntity.CustomerInfo.Province.City.Region> regionList = data.provinceList.get(mOption1).child.get(mOption2).child;
            final List<Location> options1Items = new ArrayList<>();
            final List<List<Location>> options2Items = new ArrayList<>();
            for (int i = 0; i < regionList.size(); i++) {
                List<Location> locations = new ArrayList<>();
                Location location = new Location();
                location.label = regionList.get(i).label;
                location.value = regionList.get(i).value;
                options1Items.add(location);

                for (int j = 0; j < regionList.get(i).child.size(); j++) {
                    Location location1 = new Location();
                    location1.label = regionList.get(i).child.get(j).label;
                    location1.value = regionList.get(i).child.get(j).value;
                    locations.add(location1);
                }
                options2Items.add(locations);
            }

            OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    mOption3 = options1;
                    mOption4 = options2;
                    // One pick sets the "region/township" text and all four of areaValue,
                    // areaValueDesc, townshipValue and townshipValueDesc, which submit sends.
                    userArea.setText(regionList.get(mOption3).label + "/" + regionList.get(mOption3).child.get(mOption4).label);
                    areaValue = regionList.get(mOption3).value;
                    areaValueDesc = regionList.get(mOption3).label;
                    townshipValueDesc = regionList.get(mOption3).child.get(mOption4).label;
                    townshipValue = regionList.get(mOption3).child.get(mOption4).value;
                }
            }).build();
            // Defaults only the initial wheel positions; when initAddressData found the record's
            // indices, the picker opens on them instead.
            if (mOption3 == -1) {
                mOption3 = 0;
            }

            if (mOption4 == -1) {
                mOption4 = 0;
            }

            pvOptions.setSelectOptions(mOption3, mOption4);
            pvOptions.setTitleText("选择区县");
            pvOptions.setPicker(options1Items, options2Items);
            pvOptions.show();
        }

        // 客户性质
        if (v.getId() == R.id.tv_customer_nature) {
            if (data == null) return;
            // showOptionPow hands back the picked index; label and code are both read from that
            // same list entry.
            showOptionPow(data.customerTypeNameList, "选择客户性质", position -> {
                customerNature.setText(data.customerTypeNameList.get(position).label);
                customerNatureValue = data.customerTypeNameList.get(position).value;
            });
        }

        // 客户状态
        if (v.getId() == R.id.tv_customer_status) {
            if (data == null) return;
            showOptionPow(data.statusList, "选择客户状态", position -> {
                customerStatus.setText(data.statusList.get(position).label);
                customerStatusValue = data.statusList.get(position).value;
            });
        }

        // The delivery-limit picker does not read data, so it works before the option lists load.
        if (v.getId() == R.id.et_ps_time) {
            if (SoftKeyboardUtils.isSoftShowing(this)) {
                SoftKeyboardUtils.hideSoftKeyboard(this);
            }

            OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    //返回的分别是三个级别的选中位置
                    etPsTime.setText(psTimeList.get(options1));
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

        if (v.getId() == R.id.tv_store_open_time) {
            // 营业开始时间
            alertTimerPickerAnyWhereTime(mContext, s -> storeOpenTime.setText(s));
        }

        if (v.getId() == R.id.tv_store_close_time) {
            // 营业结束时间
            alertTimerPickerAnyWhereTime(mContext, s -> storeCloseTime.setText(s));
        }

        // Opens on channelChildPosition: the record's entry if initAddressData found its label,
        // otherwise the first.
        if (v.getId() == R.id.tv_child_channel) {
            if (data == null) return;
            if (SoftKeyboardUtils.isSoftShowing(this)) {
                SoftKeyboardUtils.hideSoftKeyboard(this);
            }

            OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    //返回的分别是三个级别的选中位置
                    channelChildPosition = options1;
                    // 点击的值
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

        if (v.getId() == R.id.tv_visit_interval) {
            if (data == null) return;
            // 选择拜访间隔
            showOptionPow(data.requency, "选择拜访间隔", position -> {
                visitInterval.setText(data.requency.get(position).label);
                visitIntervalValue = data.requency.get(position).value;
            });
        }

        // 首次拜访时间
        if (v.getId() == R.id.tv_first_visit_date) {
            // Only Saturdays reach this callback; for other days alertTimerVisitRequencyTime shows
            // a message and firstVisitDate stays unchanged.
            alertTimerVisitRequencyTime(mContext, new TimeSelectActivity.TimerPickerCallBack() {
                @Override
                public void onTimeSelect(String s) {
                    firstVisitDate.setText(s);
                }
            });
        }

        // Checks run in this order and stop at the first failure with its message; only when all
        // pass is requestCustomerAdd sent. The delivery address needs at least 6 characters
        // ("abcde" fails, "abcdef" passes), and of the four images only the shop-front URL is
        // required.
        if (v.getId() == R.id.tab_user_add_customer_applicant_submit) {
            if (data == null) return;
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

            if (TextUtils.isEmpty(etPsAddress.getText().toString()) || etPsAddress.getText().toString().length() < 6) {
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

            if (TextUtils.isEmpty(urlShopHead)) {
                UiUtils.showCrouton((Activity) mContext, "请拍摄证照");
                return;
            }
            requestCustomerAdd();
        }

        // Each image slot sets its tag before opening the chooser because the upload callback
        // routes the result by picSelectTag.
        if (v.getId() == R.id.iv_id_card_front) {
            picSelectTag = TAG_ID_FRONT;
            custTakePic();
        }

        if (v.getId() == R.id.iv_id_card_font_delete) {
            // Deleting resets the view, the local file reference and the uploaded URL.
            ivIdCardFrontDel.setVisibility(View.INVISIBLE);
            ivIdCardFront.setImageResource(R.drawable.icon_add_image);
            fileIdFront = null;
            urlIdFront = null;
        }
        if (v.getId() == R.id.iv_id_card_back) {
            picSelectTag = TAG_ID_BACK;
            custTakePic();
        }

        // Same reset for the back of the ID card; submit then sends null for that image.
        if (v.getId() == R.id.iv_id_card_back_delete) {
            ivIdCardBackDel.setVisibility(View.INVISIBLE);
            ivIdCardBack.setImageResource(R.drawable.icon_add_image);
            fileIdBack = null;
            urlIdBack = null;
        }

        if (v.getId() == R.id.iv_shop_front_pic) {
            picSelectTag = TAG_SHOP_HEAD;
            custTakePic();
        }

        // With urlShopHead cleared, submit refuses until a new shop-front photo is uploaded.
        if (v.getId() == R.id.iv_shop_front_pic_delete) {
            ivShopFrontPicDel.setVisibility(View.INVISIBLE);
            ivShopFrontPic.setImageResource(R.drawable.icon_add_image);
            fileShopHead = null;
            urlShopHead = null;
        }
        if (v.getId() == R.id.iv_yingyezhizhao_pic) {
            picSelectTag = TAG_YYZZ;
            custTakePic();
        }

        // With urlYYZZ cleared, submit sends a null photo value.
        if (v.getId() == R.id.iv_yingyezhizhao_pic_delete) {
            ivYYZZDel.setVisibility(View.INVISIBLE);
            ivYYZZ.setImageResource(R.drawable.icon_add_image);
            fileYYZZ = null;
            urlYYZZ = null;
        }
    }

    /**
     * The position of the record's entry (by its label or value) in an option list, else 0.
     */
    private static int recordOption(List<CustomerInfoEntity.CustomerInfoData> list, String key) {
        // Both label and value are compared, which lets the same helper match nature and status by
        // label and the visit interval by code. Example: entries (A, "01") and (B, "02"): key "B"
        // or "02" gives 1, key "C" gives 0.
        for (int i = 0; i < list.size(); i++) {
            if (TextUtils.equals(list.get(i).label, key) || TextUtils.equals(list.get(i).value, key)) {
                return i;
            }
        }
        // Falling back to 0 means an unmatched record value shows and sends the first option
        // instead of leaving the field empty.
        return 0;
    }

    /**
     * 显示PowView
     */
    private void showOptionPow(List<CustomerInfoEntity.CustomerInfoData> list, String title, OptionSelectListener optionSelectListener) {
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // The caller receives only the first-column index; it is not stored, so the next
                // open starts again at optionPosition.
                optionSelectListener.onOptionListener(options1);
            }
        }).build();
        if (optionPosition == -1) {
            optionPosition = 0;
        }
        pvOptions.setSelectOptions(optionPosition);
        pvOptions.setTitleText(title);
        pvOptions.setPicker(list);
        pvOptions.show();
    }

    /**
     * Filled in initView before any click can reach the delivery-limit picker.
     */
    private List<String> psTimeList;

    /**
     * Single-method callback, so callers pass lambdas that take the picked index.
     */
    public interface OptionSelectListener {
        void onOptionListener(int position);
    }

    /**
     * 随意选择时间
     */
    public static void alertTimerPickerAnyWhereTime(Context context, final TimeSelectActivity.TimerPickerCallBack timerPickerCallBack) {
        //选中事件回调
        OnTimeSelectListener listener = (date, view) -> {
            // Only hour and minute columns are shown, and the result is formatted in 24-hour
            // HH:mm, so 2:05 pm becomes "14:05".
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
            timerPickerCallBack.onTimeSelect(simpleDateFormat.format(date));
        };

        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();

        startDate.set(Calendar.YEAR, startDate.get(Calendar.YEAR));
        endDate.set(Calendar.YEAR, endDate.get(Calendar.YEAR));

        //时间选择器 ，自定义布局
        TimePickerView pvCustomTime = new TimePickerBuilder(context, listener)
                .setType(new boolean[]{false, false, false, true, true, false})//分别对应年月日时分秒，默认全部显示
                .setRangDate(startDate, endDate)
                .build();
        pvCustomTime.show();
    }

    /**
     * 选择拜访间隔时间
     */
    public static void alertTimerVisitRequencyTime(Context context, final TimeSelectActivity.TimerPickerCallBack timerPickerCallBack) {
        //选中事件回调
        OnTimeSelectListener listener = (date, view) -> {
            // The chosen day is formatted as yyyy-MM-dd and checked with DateUtils.isSaturday
            // before the callback runs.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            if (DateUtils.isSaturday(simpleDateFormat.format(date))) {
                timerPickerCallBack.onTimeSelect(simpleDateFormat.format(date));
            } else {
                // mContext is used inside a static method, so it is a static field of the base
                // activity, not the context argument passed in.
                UiUtils.showCrouton((Activity) mContext, "首次拜访日期必须是周六");
            }
        };

        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();

        int year = 1990;
        // The year set here is replaced a few lines below, so the earliest selectable day is the
        // one getLastSaturday returns.
        startDate.set(Calendar.YEAR, year);
        endDate.set(2059, 11, 31);

        Date date = DateUtils.getStringToDateTime(DateUtils.getLastSaturday());

        // Double.parseDouble ignores the trailing space these patterns add, so a formatted month
        // "03 " parses to 3.0 and is cast to 3.
        double year1 = Double.parseDouble(new SimpleDateFormat("yyyy ").format(date));
        double month = Double.parseDouble(new SimpleDateFormat("MM ").format(date));
        double day = Double.parseDouble(new SimpleDateFormat("dd ").format(date));

        int year2 = (int) year1;
        int month1 = (int) month;
        int day1 = (int) day;

        // Calendar months are zero-based, so month1 - 1 turns the 1–12 month into the index set
        // expects (3 becomes 2); the 11 in the end date is the twelfth month for the same reason.
        startDate.set(year2, month1 - 1, day1);
        endDate.set(2059, 11, 31);

        //时间选择器 ，自定义布局
        TimePickerView pvCustomTime = new TimePickerBuilder(context, listener)

                .setType(new boolean[]{true, true, true, false, false, false})//分别对应年月日时分秒，默认全部显示
                .setRangDate(startDate, endDate)
                .build();
        pvCustomTime.show();
    }
}

/*
 * Collects a new user's real name, ID number, region, shop details and four photos, then registers
 * the account with the server. Photos come from the camera or album through changePicPop and
 * onActivityResult. getWhichPic re-saves each one as a JPEG and stores it in the File field that
 * picSelectTag selects. Region choices come from the three-level lists filled in onStart, and the
 * picked indices are kept in option1 to option3. On submit, onClick checks every input in order.
 * requestNetwork then uploads the four files one after another, a nonce is fetched, and
 * requestDataSubmit sends all fields with the uploaded URLs and, when known, the location stored
 * by initLocation.
 */
package com.veltanex.leyou_odp.feas.open_register;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;
import com.veltanex.leyou_odp.feas.activity.PDFDatabaseActivity;
import com.veltanex.leyou_odp.feas.location.LocationManager;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.network.retrofit.bean.LocationSelectBean;
import com.veltanex.leyou_odp.feas.pop.CommonChoicePopwindow;
import com.veltanex.leyou_odp.feas.response.BaseEntity;
import com.veltanex.leyou_odp.feas.response.NonceRespEntity;
import com.veltanex.leyou_odp.feas.response.UploadPLatEntity;
import com.veltanex.leyou_odp.feas.permissions.PermissionActivity;
import com.veltanex.leyou_odp.feas.permissions.PermissionsChecker;
import com.veltanex.leyou_odp.feas.tools.BizUtil;
import com.veltanex.leyou_odp.feas.tools.D;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.SoftKeyboardUtils;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 基本信息输入和身份证验证
 */
public class RoleVarifyActivity extends BaseHttpActivity implements View.OnClickListener {
    /* 请求识别码 */
    private static final int CAMER = 1;
    /**
     * Request codes for startActivityForResult. onActivityResult switches on CAMER and ALBUM, and
     * any other code falls to its default branch and is ignored there.
     */
    private static final int ALBUM = 2;
    /**
     * Passed to PermissionActivity in onResume. onActivityResult has no case for it, so the
     * permission screen's result falls to the default branch.
     */
    private static final int REQUEST_CODE = 0x1000;
    /**
     * Values stored in picSelectTag to mark which of the four image slots the next camera or album
     * result fills. getWhichPic switches on exactly these values.
     */
    public static final int TAG_ID_FRONT = 0x10001;
    public static final int TAG_ID_BACK = 0x10002;
    public static final int TAG_SHOP_HEAD = 0x10003;
    public static final int TAG_YYZZ = 0x10004;
    /**
     * Checked together in onResume. If any is missing on Android 6.0 and above, the permission
     * screen opens instead of location start-up. Camera permission is not in this list;
     * changePicPop asks for it on its own.
     */
    static final String[] PERMISSIONS = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_PHONE_STATE};
    private PermissionsChecker mPermissionsChecker;
    /**
     * Set the first time the permission screen is launched. Later onResume calls with permissions
     * still missing therefore neither reopen it nor start location.
     */
    private boolean mPermissionsRequested; // 权限页面已打开过
    private EditText etRealName;//真实姓名
    private EditText etIdCardNo;//身份证
    private TextView tvEreaSelect;//选择地区
    private EditText etShopName;
    private EditText etShopAddr;
    private EditText etSocialCreditNo;
    private CheckBox cbAgreement;
    private ImageView ivIdCardFront;
    private ImageView ivIdCardFrontDel;
    private ImageView ivIdCardBack;
    private ImageView ivIdCardBackDel;
    private ImageView ivShopFrontPic;
    private ImageView ivShopFrontPicDel;
    private ImageView ivYYZZ;
    private ImageView ivYYZZDel;
    private EditText etInvitePersonPhone;
    /**
     * Set just before changePicPop opens. It must still hold the same tag when the picture result
     * comes back, because getWhichPic uses it to choose the slot; its starting value 0 matches no
     * slot.
     */
    private int picSelectTag;//用于标记是哪个图片选择框的弹窗
    /**
     * Saved JPEG files for the four slots. Null means no picture, which the submit checks reject,
     * and each delete button sets its file back to null.
     */
    private File fileIdFront;
    private File fileIdBack;
    private File fileShopHead;
    private File fileYYZZ;
    // 拍照保存的路径
    private String phtotPath;
    // 照相机时文件路径
    private String cameraPhtotPath;
    /*
     * 省市区三级列表
     */
    List<LocationSelectBean> firstClassLoc = new ArrayList<>();
    /**
     * The three levels share their leading indices: secondClassLoc.get(i) holds the entries under
     * first-level entry i, and thirdClassLoc.get(i).get(j) those under second-level entry j. The
     * Str lists mirror the bean lists and feed the picker, while the beans supply the text and
     * value used in the request.
     */
    List<List<LocationSelectBean>> secondClassLoc = new ArrayList<>();
    List<List<List<LocationSelectBean>>> thirdClassLoc = new ArrayList<>();
    List<String> firstClassLocStr = new ArrayList<>();
    List<List<String>> secondClassLocStr = new ArrayList<>();
    List<List<List<String>>> thirdClassLocStr = new ArrayList<>();
    /* 选择框 */
    private OptionsPickerView<String> pvOptions;
    /**
     * Indices last chosen in the picker, with -1 meaning nothing chosen yet. showPCDPop turns -1
     * into 0 before preselecting, and requestDataSubmit reads all three to find the chosen bean.
     */
    private int option1 = -1, option2 = -1, option3 = -1;
    /**
     * Server URLs returned by the upload chain. They are filled in upload order and sent by
     * requestDataSubmit.
     */
    private String urlIdFront, urlIdBack, urlShopHead, urlYYZZ;
    /**
     * Markers passed with each upload so its callback knows which URL to store and which file to
     * send next. They are compared by content with TextUtils.equals.
     */
    private String KEY_IdFront = "keyIdFront";
    private String KEY_IdBack = "keyIdBack";
    private String KEY_ShopHead = "keyShopHead";
    private String KEY_YYZZ = "keyYYZZ";
    Map<String, String> urlResultMap = new ConcurrentHashMap<>();
    /**
     * -1 marks that no fix has arrived yet. requestDataSubmit adds lat and lon only when both
     * differ from -1.
     */
    private double latitude = -1;
    private double longitude = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_role_varify);
        setActionBarTitle("基本信息");
        etRealName = (EditText) findViewById(R.id.et_real_name);
        etIdCardNo = (EditText) findViewById(R.id.et_id_card_no);
        tvEreaSelect = (TextView) findViewById(R.id.tv_erea_select);
        etShopName = (EditText) findViewById(R.id.et_shop_name);
        etShopAddr = (EditText) findViewById(R.id.et_shop_address);
        etSocialCreditNo = (EditText) findViewById(R.id.et_social_credit_no);
        etInvitePersonPhone = (EditText) findViewById(R.id.et_invite_code);
        ivIdCardFront = (ImageView) findViewById(R.id.iv_id_card_front);
        ivIdCardFrontDel = (ImageView) findViewById(R.id.iv_id_card_font_delete);
        ivIdCardBack = (ImageView) findViewById(R.id.iv_id_card_back);
        ivIdCardBackDel = (ImageView) findViewById(R.id.iv_id_card_back_delete);
        ivShopFrontPic = (ImageView) findViewById(R.id.iv_shop_front_pic);
        ivShopFrontPicDel = (ImageView) findViewById(R.id.iv_shop_front_pic_delete);
        ivYYZZ = (ImageView) findViewById(R.id.iv_yingyezhizhao_pic);
        ivYYZZDel = (ImageView) findViewById(R.id.iv_yingyezhizhao_pic_delete);
        cbAgreement = (CheckBox) findViewById(R.id.cb_zhongduan_agree);
        // The agreement text, submit button, region field, four image slots, their delete buttons
        // and the four sample views all route their clicks to onClick.
        findViewById(R.id.tv_zhongduan_xieyi).setOnClickListener(this);
        findViewById(R.id.tv_login_submit).setOnClickListener(this);
        tvEreaSelect.setOnClickListener(this);
        ivIdCardFront.setOnClickListener(this);
        ivIdCardFrontDel.setOnClickListener(this);
        ivIdCardBack.setOnClickListener(this);
        ivIdCardBackDel.setOnClickListener(this);
        ivShopFrontPic.setOnClickListener(this);
        ivShopFrontPicDel.setOnClickListener(this);
        ivYYZZ.setOnClickListener(this);
        ivYYZZDel.setOnClickListener(this);
        findViewById(R.id.iv_example_id_front).setOnClickListener(this);
        findViewById(R.id.iv_example_id_back).setOnClickListener(this);
        findViewById(R.id.iv_example_shop_head).setOnClickListener(this);
        findViewById(R.id.iv_example_yyzz).setOnClickListener(this);
        // 如果本地有邀请人手机号,直接赋值
        String invitationCode = PreferenceSettings.getSettingString(this
                , PreferenceSettings.SettingsField.INVITATION_CODE, "");
        etInvitePersonPhone.setText(invitationCode);
    }

    @Override
    protected void onStart() {
        // Runs on every start and hands the same six lists to BizUtil to be filled from the raw
        // city_data resource. The region picker refuses to open while any bean list is empty.
        super.onStart();
        // 读取本地省市区数据
        BizUtil.readAndParsePcdDataFromRaw(RoleVarifyActivity.this, R.raw.city_data
                , firstClassLoc, secondClassLoc, thirdClassLoc
                , firstClassLocStr, secondClassLocStr, thirdClassLocStr);
    }

    @Override
    protected void onResume() {
        // A new checker is made on each resume. Below Android 6.0, or when all PERMISSIONS are
        // granted, location starts. Otherwise the permission screen opens once, and on later
        // resumes with permissions still missing nothing happens here.
        super.onResume();
        // 创建权限检测器
        mPermissionsChecker = new PermissionsChecker(this);
        // 缺少权限时, 进入权限配置页面
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && mPermissionsChecker.lacksPermissions(PERMISSIONS)) {
            if (!mPermissionsRequested) {
                mPermissionsRequested = true;
                PermissionActivity.startActivityForResult(this, REQUEST_CODE, PERMISSIONS);
            }
        } else {
            // Reached on every resume where permissions are present, so initLocation runs again
            // each time the screen comes back.
            initLocation();
        }
    }


    /**
     * 初始化定位
     */
    private void initLocation() {
        // Only the latest coordinates are kept, because each fix overwrites both fields. An error
        // just shows its message and leaves the previous values, or -1, in place.
        LocationManager.getInstance(this).setOnLocationListener(new LocationManager.LocationListener() {
            @Override
            public void onLocationRecieved(double latitude, double longitude) {
                RoleVarifyActivity.this.latitude = latitude;
                RoleVarifyActivity.this.longitude = longitude;
            }

            @Override
            public void onLocationError(String errorMsg) {
                UiUtils.showCrouton(getActivity(), errorMsg);
            }
        });
        LocationManager.getInstance(this).initLocation();
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden even for clicks that the fast-double-click guard then drops.
        SoftKeyboardUtils.hideSoftKeyboard(this);
        if (UiUtils.isFastDoubleClick()) {
            return;
        }
        Intent intent;
        switch (v.getId()) {
            // The four sample buttons open a bundled image from the app's assets in the
            // single-image viewer.
            case R.id.iv_example_id_back:
                // 身份证样图
                UiUtils.showImgViewerSingle(this, ivYYZZ, Uri.parse("file:///android_asset/id_card_back_sample.png").toString());
                break;
            case R.id.iv_example_id_front:
                // 身份证样图
                UiUtils.showImgViewerSingle(this, ivYYZZ, Uri.parse("file:///android_asset/id_card_front_sample.png").toString());
                break;
            case R.id.iv_example_shop_head:
                // 店头照样图
                UiUtils.showImgViewerSingle(this, ivYYZZ, Uri.parse("file:///android_asset/shop_front_sample.png").toString());
                break;
            case R.id.iv_example_yyzz:
                // 营业执照样图
                UiUtils.showImgViewerSingle(this, ivYYZZ, Uri.parse("file:///android_asset/pic_yyzz_demo.png").toString());
                break;
            case R.id.tv_erea_select:
                // The picker indexes all three levels, so it is refused until the city data has
                // filled every bean list.
                if (firstClassLoc.size() == 0 || secondClassLoc.size() == 0 || thirdClassLoc.size() == 0) {
                    UiUtils.showCrouton(RoleVarifyActivity.this, "省市区数据暂缺");
                    return;
                }
                showPCDPop();
                break;
            case R.id.iv_id_card_front:
                // The slot tag is set before the chooser opens, because the later result is routed
                // by it.
                picSelectTag = TAG_ID_FRONT;
                changePicPop();
                break;
            case R.id.iv_id_card_font_delete:
                // Deleting restores the placeholder, hides the delete icon without freeing its
                // space (INVISIBLE) and clears the file, so submit asks for this photo again.
                ivIdCardFrontDel.setVisibility(View.INVISIBLE);
                ivIdCardFront.setImageResource(R.drawable.icon_add_image);
                fileIdFront = null;
                break;
            case R.id.iv_id_card_back:
                picSelectTag = TAG_ID_BACK;
                changePicPop();
                break;
            case R.id.iv_id_card_back_delete:
                ivIdCardBackDel.setVisibility(View.INVISIBLE);
                ivIdCardBack.setImageResource(R.drawable.icon_add_image);
                fileIdBack = null;
                break;
            case R.id.iv_shop_front_pic:
                picSelectTag = TAG_SHOP_HEAD;
                changePicPop();
                break;
            case R.id.iv_shop_front_pic_delete:
                ivShopFrontPicDel.setVisibility(View.INVISIBLE);
                ivShopFrontPic.setImageResource(R.drawable.icon_add_image);
                fileShopHead = null;
                break;
            case R.id.iv_yingyezhizhao_pic:
                picSelectTag = TAG_YYZZ;
                changePicPop();
                break;
            case R.id.iv_yingyezhizhao_pic_delete:
                ivYYZZDel.setVisibility(View.INVISIBLE);
                ivYYZZ.setImageResource(R.drawable.icon_add_image);
                fileYYZZ = null;
                break;
            case R.id.tv_zhongduan_xieyi:
                // Opens the agreement PDF from assets in PDFDatabaseActivity. The extras name the
                // source mode, the asset file and the title.
                intent = new Intent(getActivity(), PDFDatabaseActivity.class);
                intent.putExtra("pdf_filepath", "asset_file");
                intent.putExtra("asset_file_path", "zddh_contract.pdf");
                intent.putExtra("PDFDatabaseActivityTitle", "可乐go终端订货用户协议");
                UiUtils.startActivity(getActivity(), intent);
                break;
            // Checks run in a fixed order and stop at the first failure with one message:
            // agreement, name, ID number and its length, region, shop name, address, credit code,
            // then the four photos.
            case R.id.tv_login_submit:
                // 是否勾选了协议
                if (!cbAgreement.isChecked()) {
                    UiUtils.showCrouton(RoleVarifyActivity.this, "请先阅读协议并同意");
                    return;
                }
                if (TextUtils.isEmpty(etRealName.getText().toString())) {
                    UiUtils.showCrouton(RoleVarifyActivity.this, "请填写真实姓名");
                    return;
                }
                if (TextUtils.isEmpty(etIdCardNo.getText().toString())) {
                    UiUtils.showCrouton(RoleVarifyActivity.this, "请填写身份证号");
                    return;
                }
                // Only the length is checked. 17 or 19 characters are rejected, while any 18
                // characters pass, letters included.
                if (etIdCardNo.getText().toString().length() != 18) {
                    UiUtils.showCrouton(RoleVarifyActivity.this, "请正确位数的身份证号");
                    return;
                }
                // The label keeps the text 请选择 until the picker writes a choice, so an unchanged
                // label means no region was picked. After a pick it holds three names joined by
                // commas.
                if (TextUtils.equals(tvEreaSelect.getText().toString(), "请选择")) {
                    UiUtils.showCrouton(RoleVarifyActivity.this, "请选择所在区域");
                    return;
                }
                // Text fields are tested only for emptiness, so a value of spaces passes.
                if (TextUtils.isEmpty(etShopName.getText().toString())) {
                    UiUtils.showCrouton(RoleVarifyActivity.this, "请填写店铺名称");
                    return;
                }
                if (TextUtils.isEmpty(etShopAddr.getText().toString())) {
                    UiUtils.showCrouton(RoleVarifyActivity.this, "请填写店铺详细地址");
                    return;
                }
                if (TextUtils.isEmpty(etSocialCreditNo.getText().toString())) {
                    UiUtils.showCrouton(RoleVarifyActivity.this, "请填写社会信用统一代码");
                    return;
                }
                // Each file field is non-null only after getWhichPic has saved a picture for that
                // slot and no delete has cleared it since.
                if (this.fileIdFront == null) {
                    UiUtils.showCrouton(RoleVarifyActivity.this, "请拍摄/选择身份证正面照");
                    return;
                }
                if (this.fileIdBack == null) {
                    UiUtils.showCrouton(RoleVarifyActivity.this, "请拍摄/选择身份证反面照");
                    return;
                }
                if (this.fileShopHead == null) {
                    UiUtils.showCrouton(RoleVarifyActivity.this, "请拍摄/选择店头照");
                    return;
                }
                if (this.fileYYZZ == null) {
                    UiUtils.showCrouton(RoleVarifyActivity.this, "请拍摄/选择营业执照");
                    return;
                }
                // 先上传身份证正面照,后面的图片依次上传
                requestNetwork(fileIdFront, KEY_IdFront);
                break;
        }
    }


    /**
     * Popwindow弹窗展示省市区选择框
     */
    private void showPCDPop() {
        // A new picker is built on each opening. Its callback stores the three indices and writes
        // the names joined by commas. For example, indices 1, 0, 2 give the second first-level
        // name, its first second-level name and that entry's third name.
        pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                option1 = options1;
                option2 = options2;
                option3 = options3;
                tvEreaSelect.setText(
                        firstClassLocStr.get(option1) + "," +
                                secondClassLocStr.get(option1).get(option2) + "," +
                                thirdClassLocStr.get(option1).get(option2).get(options3));
            }
        }).build();
        // Turning -1 into 0 makes the first opening start at the first entries, while later
        // openings restore the last choice.
        if (option1 == -1) option1 = 0;
        if (option2 == -1) option2 = 0;
        if (option3 == -1) option3 = 0;
        pvOptions.setSelectOptions(option1, option2, option3);
        pvOptions.setTitleText("选择渠道");
        // The string lists are nested the same way as the bean lists, so an index triple chosen
        // here also addresses thirdClassLoc in requestDataSubmit.
        pvOptions.setPicker(firstClassLocStr, secondClassLocStr, thirdClassLocStr);
        pvOptions.show();
        SoftKeyboardUtils.hideSoftKeyboard(this);
    }

    /**
     * 图片选择弹窗
     */
    private void changePicPop() {
        // Item 0 is the camera and item 1 the album; the position passed back selects the branch.
        final List<String> mlist = new ArrayList<>();
        mlist.add("相机");
        mlist.add("选择相册照片");
        final CommonChoicePopwindow popupWindow_manage_offline = new CommonChoicePopwindow(getActivity(), "", mlist, new CommonChoicePopwindow.PopChoiceClickListener() {
            @Override
            public void onItemClick(int position) {
                if (position == 0) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // Without camera permission this only requests it with code 100. It does
                        // not start the camera on this tap.
                        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(RoleVarifyActivity.this, new String[]{Manifest.permission.CAMERA}, 100);
                        } else {
                            // 有权限，调用拍照等操作
                            cameraPhtotPath = UiUtils.getTempCamPath(RoleVarifyActivity.this);
                            UiUtils.startCamera(RoleVarifyActivity.this, CAMER, cameraPhtotPath);
                        }
                    } else {
                        // The temp path is stored before the camera starts, because
                        // onActivityResult reads cameraPhtotPath to load the photo.
                        cameraPhtotPath = UiUtils.getTempCamPath(RoleVarifyActivity.this);
                        UiUtils.startCamera(RoleVarifyActivity.this, CAMER, cameraPhtotPath);
                    }
                } else if (position == 1) {
                    // Storage permission is asked for only from Android 6.0 up to before 11. On 11
                    // and later, and below 6.0, the album opens directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 104);
                        } else {
                            // 有权限，打开相册
                            Intent intent_album = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            intent_album.setType("image/*");
                            startActivityForResult(intent_album, ALBUM);
                        }
                    } else {
                        Intent intent_album = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        intent_album.setType("image/*");
                        startActivityForResult(intent_album, ALBUM);
                    }
                }
            }
        });
        // Showing is posted to the container's message queue, so the popup is anchored to the
        // container after the current click handling has finished.
        findViewById(R.id.container).post(new Runnable() {
            @Override
            public void run() {
                popupWindow_manage_offline.showAtLocation((View) findViewById(R.id.container), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });
        // 为了让popwindow弹出不立即弹出键盘
        SoftKeyboardUtils.hideSoftKeyboard(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Camera results are read from the temp file named before launch. After getWhichPic
            // has run, that temp file is deleted whatever the outcome; a cancelled capture skips
            // both steps.
            case CAMER:
                if (resultCode == Activity.RESULT_OK) {
                    if (!TextUtils.isEmpty(cameraPhtotPath)) {
                        Bitmap bitmap = null;
                        bitmap = UiUtils.getBitmapFromCamer(cameraPhtotPath);
                        // 60 is the JPEG quality handed on to saveMyBitmap when the picture is
                        // re-saved.
                        getWhichPic(bitmap, 60);
                        UiUtils.deleteSingleFile(cameraPhtotPath);
                    }
                }
                break;
            case ALBUM:
                if (resultCode == Activity.RESULT_OK) {
                    // An album result without data is dropped with no message, unlike a failed
                    // decode, which getWhichPic reports.
                    if (data == null) {
                        return;
                    }
                    Bitmap bitmap = null;
                    bitmap = UiUtils.getBitmapFromAlbum(getActivity(), data);
                    getWhichPic(bitmap, 60);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 根据相机还是相册拍照的结果,获取对应图片
     *
     * @param bitmap
     * @param quality
     */
    private void getWhichPic(final Bitmap bitmap, int quality) {
        // A null bitmap shows a failure message. A null file from saving returns with no message
        // and leaves the slot unchanged.
        if (bitmap == null) {
            UiUtils.showCrouton(getActivity(), "照片获取失败");
            return;
        }
        // Each save gets a new name: headPic, then the current time in milliseconds, then .jpg.
        // Pictures taken in quick turns therefore get separate files.
        File file = UiUtils.saveMyBitmap("headPic" + System.currentTimeMillis(), ".jpg", bitmap, quality, getActivity());
        if (file == null) return;
        // picSelectTag decides the slot. A tag that matches no case keeps the saved file out of
        // all four fields.
        switch (picSelectTag) {
            case TAG_ID_FRONT:
                // The preview shows the in-memory bitmap, while the saved file is what later gets
                // uploaded.
                ivIdCardFront.setImageBitmap(bitmap);
                fileIdFront = file;
                ivIdCardFrontDel.setVisibility(View.VISIBLE);
                break;
            case TAG_ID_BACK:
                ivIdCardBack.setImageBitmap(bitmap);
                fileIdBack = file;
                ivIdCardBackDel.setVisibility(View.VISIBLE);
                break;
            case TAG_SHOP_HEAD:
                ivShopFrontPic.setImageBitmap(bitmap);
                fileShopHead = file;
                ivShopFrontPicDel.setVisibility(View.VISIBLE);
                break;
            case TAG_YYZZ:
                ivYYZZ.setImageBitmap(bitmap);
                fileYYZZ = file;
                ivYYZZDel.setVisibility(View.VISIBLE);
                break;
        }
        D.loge("com.example", "保存照片路径===>" + file.getAbsolutePath());
    }

    /**
     * 网络上传图片
     *
     * @param f
     * @param keyTag
     */
    private void requestNetwork(File f, String keyTag) {
        // Progress is shown for each upload and hidden in each callback. The last step shows it
        // again for the nonce call.
        setProgressShown(true);
        Map<String, RequestBody> params = new HashMap<>();
        // The request body is the whole saved file, sent with the image/jpg media type.
        RequestBody body = RequestBody.create(MediaType.parse("image/jpg"), f);
        // The key carries embedded quotes. When the map is sent as multipart parts named by key,
        // the part header then reads name file followed by a filename equal to the saved file's
        // name.
        params.put("file\"; filename=\"" + f.getName(), body);
        // Each upload must succeed before the next one starts. The key of the finished upload
        // picks the URL field to fill and the file to send next, in the order front, back, shop
        // head, YYZZ.
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiImgUpload.class)
                .myUpload(params).enqueue(new MyRetrfitCallback<UploadPLatEntity>(getActivity()) {
            @Override
            public void onApiSuccess(UploadPLatEntity response) {
                setProgressShown(false);
                // 上传好一张图片，就再去上传下一张
                if (TextUtils.equals(keyTag, KEY_IdFront)) {
                    urlIdFront = response.data.fullUrl;
                    requestNetwork(fileIdBack, KEY_IdBack);
                } else if (TextUtils.equals(keyTag, KEY_IdBack)) {
                    urlIdBack = response.data.fullUrl;
                    requestNetwork(fileShopHead, KEY_ShopHead);
                } else if (TextUtils.equals(keyTag, KEY_ShopHead)) {
                    urlShopHead = response.data.fullUrl;
                    requestNetwork(fileYYZZ, KEY_YYZZ);
                } else {
                    urlYYZZ = response.data.fullUrl;
                    Log.i("tupian", "all_success");
                    setProgressShown(true);
                    // 图片全部上传后先获取nonce,再提交注册信息
                    HashMap<String, String> nonceParams = new HashMap<>();
                    // The nonce request is sent with an empty parameter map. Its value goes
                    // straight to requestDataSubmit, which shows progress again and builds the
                    // form.
                    RetrfitUtil.getRetrfitInstance(RoleVarifyActivity.this).create(API.ApiColaCusResReg.class)
                            .getCall(nonceParams).enqueue(new MyRetrfitCallback<NonceRespEntity>(RoleVarifyActivity.this) {
                        @Override
                        public void onApiSuccess(NonceRespEntity nonceResponse) {
                            requestDataSubmit(nonceResponse.data.nonce);
                        }

                        @Override
                        public void onApiOrHttpFailure(String errorMsg) {
                            setProgressShown(false);
                            UiUtils.showCrouton(RoleVarifyActivity.this, "error==>" + errorMsg);
                        }
                    });
                }
            }

            @Override
            public void onApiOrHttpFailure(String errorMsg) {
                // A failure stops the chain, and URLs from earlier uploads stay in their fields.
                // The next valid submit tap starts again from the first photo and uploads all four
                // files.
                setProgressShown(false);
                UiUtils.showCrouton(RoleVarifyActivity.this, "error==>" + errorMsg + "图片上传中断");
            }
        });
    }

    /**
     * 图片上传完之后调用的请求接口方法
     */
    private void requestDataSubmit(String nonce) {
        // phone and pwd come from the intent that started this screen. The password is sent only
        // as the result of BizUtil.md5.
        String phone = getIntent().getStringExtra("phone");
        String pwd = getIntent().getStringExtra("pwd");
        setProgressShown(true);
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("password", BizUtil.md5(pwd));
        params.put("userName", etRealName.getText().toString());
        params.put("idCard", etIdCardNo.getText().toString());
        // area and areaCode come from the bean at the saved picker indices. Submit does not start
        // while the region label is unchanged, and in this class only the picker callback changes
        // it, so by then it has set all three indices.
        params.put("area", thirdClassLoc.get(option1).get(option2).get(option3).text);
        params.put("areaCode", thirdClassLoc.get(option1).get(option2).get(option3).value);
        params.put("storeName", etShopName.getText().toString());
        params.put("address", etShopAddr.getText().toString());
        params.put("license", etSocialCreditNo.getText().toString());
        // Sent as typed, which may be empty. In onCreate the field is prefilled from the stored
        // INVITATION_CODE setting, with an empty default.
        params.put("invitationCode", etInvitePersonPhone.getText().toString());
        params.put("idCardFront", urlIdFront);
        params.put("idCardBack", urlIdBack);
        params.put("doorImg", urlShopHead);
        params.put("businessImg", urlYYZZ);
        params.put("nonce", nonce);
        if (latitude != -1 && longitude != -1) {
            params.put("lat", String.valueOf(latitude));
            params.put("lon", String.valueOf(longitude));
        }
        // Success only hides progress, and a failure also shows the error text; neither callback
        // changes the form.
        RetrfitUtil.getRetrfitInstance(this).create(API.ApiUserRegister.class)
                .getCall(params).enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {
            @Override
            public void onApiSuccess(BaseEntity response) {
                setProgressShown(false);
            }

            @Override
            public void onApiOrHttpFailure(String errorMsg) {
                setProgressShown(false);
                UiUtils.showCrouton(RoleVarifyActivity.this, "error==>" + errorMsg);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // 页面关闭前先隐藏正在显示的选择框
        if (pvOptions != null && pvOptions.isShowing())
            pvOptions.dismiss();
        // pvOptions is null if the picker was never opened, which the null check above covers.
        super.onDestroy();
    }
}

/*
 * Collects a new product's details and one picture, uploads the picture first and then submits the
 * product. The barcode can be typed, or filled in by a scan that arrives as a
 * BarCodeResultPassEvent over EventBus while the activity is registered, from onCreate to
 * onDestroy. The picture comes from the camera or the gallery through a popup. onActivityResult
 * turns either result into a JPEG file, and requestNetwork uploads it and stores the returned
 * server path in goodsPicNetPath. The submit button sends the create request only when the
 * required fields and that path are present, then posts a refresh string and closes.
 */
package com.veltanex.leyou_odp.feas.activity.goood_submit;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;
import com.veltanex.leyou_odp.feas.activity.QRscanActivity;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.permissions.PermissionActivity;
import com.veltanex.leyou_odp.feas.permissions.PermissionsChecker;
import com.veltanex.leyou_odp.feas.response.BaseEntity;
import com.veltanex.leyou_odp.feas.response.UploadPLatEntity;
import com.veltanex.leyou_odp.feas.tools.D;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.veltanex.leyou_odp.feas.view.MyPopupWindows;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 新增商品
 */
public class SelfGoodSubmitActivity extends BaseHttpActivity implements View.OnClickListener {


    /**
     * TAKE_PICTURE and CHOOSE_PICTURE have the same values as CAMER and ALBUM. The gallery is
     * started with CHOOSE_PICTURE but its result is matched by case ALBUM, and this works because
     * both equal 2.
     */
    private static final int TAKE_PICTURE = 1;
    private static final int CHOOSE_PICTURE = 2;
    // 权限申请相关
    private PermissionsChecker mPermissionsChecker; // 权限检测器
    /**
     * Set before PermissionActivity is opened, so that onResume, which runs again when the user
     * comes back from it, does not open it again while permissions are still missing.
     */
    private boolean mPermissionsRequested; // 权限页面已打开过
    /**
     * The result for this code matches neither case in onActivityResult's switch, so nothing
     * further happens there.
     */
    private static final int REQUEST_CODE = 0; // 请求码
    /**
     * Checked as a group in onResume; the popup buttons each check a single permission again
     * before use.
     */
    static final String[] PERMISSIONS = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * 照相
     **/
    private static final int CAMER = 1;
    /**
     * 相册
     **/
    private static final int ALBUM = 2;
    //bitmap转file
    private File file;
    /**
     * Album pictures are saved to headPic.jpg in the app files directory, so each pick overwrites
     * the last one; requestNetwork deletes this path after a successful upload.
     */
    private String filePath;
    // 拍摄照片路径
    private String cameraPhtotPath;
    //拍摄时图片
    private Bitmap bitmap;
    // 上传后的商品图片网络路径
    private String goodsPicNetPath;

    @BindView(R.id.et_goods_name)
    EditText etGoodName;
    @BindView(R.id.et_goods_barcode)
    EditText etBarcode;
    @BindView(R.id.iv_go_to_swipe_code)
    ImageView ivBarcodeSwipe;
    @BindView(R.id.et_brand_factory)
    EditText etBrandFactory;
    @BindView(R.id.et_unit)
    EditText etUnit;
    @BindView(R.id.et_flavour)
    EditText etFlavour;
    @BindView(R.id.et_spec)
    EditText etSpec;
    @BindView(R.id.et_fresh_time)
    EditText etFreshTime;
    @BindView(R.id.iv_goods_pic)
    ImageView ivGoodsPic;
    @BindView(R.id.iv_icon_del)
    ImageView ivIconDel;

    @BindView(R.id.tv_goods_create_submit)
    TextView tvSubmit;

    private boolean blIsTasteDefault = true;
    private boolean blIsSpecDefault = true;
    private boolean blIsFreshTimeDefault = true;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_self_good_submit);
        setActionBarTitle("添加商品");
        ButterKnife.bind(this);
        // Registered here and unregistered only in onDestroy, so a scan result posted while
        // QRscanActivity is in front still reaches onEvent.
        EventBus.getDefault().register(this);
        initListeners();

    }

    /**
     * 扫一扫结果
     * @param event
     */
    @Subscribe
    public void onEvent(BarCodeResultPassEvent event){
        // Replaces any barcode already typed with the scanned content.
        etBarcode.setText(event.content);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; without it EventBus would keep a reference to
        // the destroyed activity.
        EventBus.getDefault().unregister(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // 缺少权限时, 进入权限配置页面
        mPermissionsChecker = new PermissionsChecker(this);
        // The runtime check runs only on API 23 and later; below that, permissions are granted at
        // install.
        if (Build.VERSION.SDK_INT  >= Build.VERSION_CODES.M){
            if (!mPermissionsRequested && mPermissionsChecker.lacksPermissions(PERMISSIONS)) {
                mPermissionsRequested = true;
                PermissionActivity.startActivityForResult(this,REQUEST_CODE, PERMISSIONS);
            }
        }
    }

    private void initListeners() {
        ivGoodsPic.setOnClickListener(this);
        ivIconDel.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
        ivBarcodeSwipe.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.iv_go_to_swipe_code://跳转扫一扫
                Intent intent = new Intent(getActivity(), QRscanActivity.class);
                // Started with startActivity, so no result comes back through onActivityResult for
                // this screen.
                intent.putExtra("type","self_goood_add");
                this.startActivity(intent);
                break;
            case R.id.iv_goods_pic://上传商品图片
                showPicSelectOrCamPop();
                break;
            case R.id.iv_icon_del://删除商品图片
                // Clearing the server path makes the picture check in submit fail until a new
                // picture is uploaded; the preview returns to the add placeholder.
                goodsPicNetPath = null;
                ivGoodsPic.setImageResource(R.drawable.icon_add_goods_pic);
                break;


            case R.id.tv_goods_create_submit://确定添加商品

                // Checks run in the order name, barcode, brand, unit, picture and stop at the
                // first empty one, so only one message shows; flavour, spec and shelf life are
                // optional. TextUtils.isEmpty treats only a zero-length string as empty, so a
                // field holding just spaces passes.
                if (TextUtils.isEmpty(etGoodName.getText().toString())){
                    UiUtils.showCrouton(getActivity(),"请填写商品名");
                    return;
                }
                if (TextUtils.isEmpty(etBarcode.getText().toString())){
                    UiUtils.showCrouton(getActivity(),"请填写商品条形码");
                    return;
                }
                if (TextUtils.isEmpty(etBrandFactory.getText().toString())){
                    UiUtils.showCrouton(getActivity(),"请填写品牌厂商");
                    return;
                }
                if (TextUtils.isEmpty(etUnit.getText().toString())){
                    UiUtils.showCrouton(getActivity(),"请填写单位");
                    return;
                }
                if (TextUtils.isEmpty(goodsPicNetPath)){
                    UiUtils.showCrouton(getActivity(),"请上传商品图片");
                    return;
                }

                requestCreate();

                break;
        }
    }




    //请求创建
    private void requestCreate() {

        // Blank optional fields are sent as empty strings rather than left out.
        HashMap<String, String> map = new HashMap<>();
        map.put("goodsName",etGoodName.getText().toString());
        map.put("barcode",etBarcode.getText().toString());
        map.put("brand",etBrandFactory.getText().toString());
        map.put("unit",etUnit.getText().toString());
        map.put("imgPath",goodsPicNetPath);
        map.put("taste",etFlavour.getText().toString());
        map.put("shelfLife",etFreshTime.getText().toString());
        map.put("spec",etSpec.getText().toString());
        // userId falls back to an empty string when none is stored.
        String userId = PreferenceSettings.getSettingString(this, PreferenceSettings.SettingsField.PLT_USER_ID, "");
        map.put("userId",userId);
        // The progress indicator is turned off in both callbacks.
        setProgressShown(true);
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiOdpAddGood.class)
                .getCall(map).enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {
            @Override
            public void onApiSuccess(BaseEntity bean) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(),"添加成功");
                // Posts a plain string event for any subscriber to that refresh key, then closes
                // the screen.
                EventBus.getDefault().post("SelfGoodsSubmitResultListFragment_REFRESH");
                finish();
            }

            @Override
            public void onApiOrHttpFailure(String errMsg) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(),errMsg);
            }
        });

    }


    /**
     * 弹出拍照/相册选择
     */
    private void showPicSelectOrCamPop() {
        // The popup is anchored to the picture view.
        MyPopupWindows popWnd = new MyPopupWindows(getActivity(),ivGoodsPic,getActivity());
        popWnd.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popWnd.setCallBack(new MyPopupWindows.CallBack() {
            @Override
            public void onTackPictureClick() {
                // 使用意图调用摄像头进行拍照
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // When CAMERA is missing, this tap only requests it; the camera is not
                    // started.
                    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA)
                            != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(getActivity(),
                                new String[]{Manifest.permission.CAMERA}, 100);
                    } else {
                        // 拍照
                        cameraPhtotPath = UiUtils.getTempCamPath(getActivity());
                        // The path is kept in a field because the camera writes the photo there
                        // and onActivityResult reads it back under CAMER.
                        UiUtils.startCamera(getActivity(), CAMER, cameraPhtotPath);
                    }
                } else {
                    // 拍照
                    cameraPhtotPath = UiUtils.getTempCamPath(getActivity());
                    UiUtils.startCamera(getActivity(), CAMER, cameraPhtotPath);
                }

            }

            @Override
            public void onChoosePictureClick() {
                // The gallery follows the same rule as the camera, gated on storage write
                // permission up to API 29; later versions never grant it, and picking needs none.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    // Below API 23, and from API 30 on, the gallery opens with no check. In
                    // between, WRITE_EXTERNAL_STORAGE must be held; otherwise only a request with
                    // code 104 is made.
                    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(getActivity(),
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 104);
                    } else {
                        // 调用相册
                        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        intent.setType("image/*");
                        // The result returns with CHOOSE_PICTURE, which equals ALBUM, so it is
                        // handled in that case of onActivityResult.
                        startActivityForResult(intent, CHOOSE_PICTURE);

                    }
                } else {
                    // 调用相册
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    intent.setType("image/*");
                    startActivityForResult(intent, CHOOSE_PICTURE);
                }

            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, so the current picture and server path stay as they were.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // CAMER is the request code passed to UiUtils.startCamera.
                case CAMER:
                    // getWhichPic decodes the photo, compresses it at quality 60 and uploads it,
                    // then the full-size temp file is deleted. The upload uses the separate
                    // compressed copy.
                    if (!TextUtils.isEmpty(cameraPhtotPath)) {
                        Bitmap bt_camera = UiUtils.getBitmapFromCamer(cameraPhtotPath);
                        getWhichPic(bt_camera, 60);
                        UiUtils.deleteSingleFile(cameraPhtotPath);
                    }

                    break;
                case ALBUM:
                    // A pick with no data returns without touching the picture.
                    if (data == null) {
                        return;
                    }

                    // Some pickers put a bitmap in the data extra. When it is absent, this
                    // assignment also resets the field to null, so an earlier picture is not
                    // reused, and the full image is then read from the returned Uri.
                    bitmap = data.getParcelableExtra("data");

                    if (bitmap == null) {
                        ContentResolver resolver = getActivity().getContentResolver();
                        Uri photoUri = data.getData();
                        try {
                            // A read failure is only logged, which leaves bitmap null for the
                            // check below.
                            bitmap = MediaStore.Images.Media.getBitmap(resolver, photoUri);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (bitmap == null){
                        UiUtils.showCrouton(getActivity(), getString(R.string.fragment_repair_pic_isempty));
                        return;
                    }

                    // Unlike the camera case, no quality value is passed when saving here.
                    filePath = getActivity().getFilesDir()+"/headPic.jpg";
                    file = UiUtils.saveMyBitmap(filePath,bitmap);
                    requestNetwork(file);
                    D.loge("com.veltanex", "拍摄照片路径===>" + getActivity().getFilesDir() + "/headPic.jpg");

                    break;
            }

        }
    }


    /**
     * 压缩保存图片后上传
     *
     * @param bitmap
     * @param quality
     */
    private void getWhichPic( Bitmap bitmap, int quality) {
        // A null bitmap here means decoding the camera file failed.
        if (bitmap == null){
            UiUtils.showCrouton(getActivity(), getString(R.string.fragment_repair_pic_isempty));
            return;
        }
        // A null file from saving ends the flow with no message shown.
        File saveMyBitmap = UiUtils.saveMyBitmap("taskPhoto", ".jpg", bitmap, quality, getActivity());
        if (saveMyBitmap == null){
            return;
        }
        D.loge("com.veltanex", "保存照片路径===>" + saveMyBitmap.getAbsolutePath());
        //读取保存后的图片用于显示
        this.bitmap = BitmapFactory.decodeFile(saveMyBitmap.getAbsolutePath());
        // The field is first replaced by a decode of the saved JPEG, so the preview shows the
        // compressed image that was uploaded; the upload callback displays this field.
        requestNetwork(saveMyBitmap);
    }


    /**
     * 相片上传
     * @param file
     */
    private void requestNetwork(File file) {
        // 上传
        setProgressShown(true);
        // The body is sent with the image/jpg media type.
        Map<String, RequestBody> params = new HashMap<>();
        RequestBody answerPicRequest = RequestBody.create(MediaType.parse("image/jpg"), file);
        // The key closes the part name and adds a filename once it is placed inside the quoted
        // name: for headPic.jpg it reads file"; filename="headPic.jpg.
        params.put("file\"; filename=\"" + file.getName(), answerPicRequest);
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiImgUpload.class)
                .myUpload(params).enqueue(new MyRetrfitCallback<UploadPLatEntity>(getActivity()) {
            @Override
            public void onApiSuccess(UploadPLatEntity bean) {
                setProgressShown(false);
                // Only a non-empty returned path counts as success. It sets the field that submit
                // checks and shows the bitmap field as it stands when the response arrives.
                if (!TextUtils.isEmpty(bean.data.path)) {
                    goodsPicNetPath = bean.data.path;
                    ivGoodsPic.setImageBitmap(bitmap);
                    ivIconDel.setVisibility(View.VISIBLE);
                    // Deletes the file at filePath, the album copy written in onActivityResult.
                    UiUtils.delectpath(filePath);

                } else {
                    UiUtils.showCrouton(getActivity(), getString(R.string.shop_picture_shophead_false));
                }

            }

            @Override
            public void onApiOrHttpFailure(String errMsg) {
                setProgressShown(false);
                // goodsPicNetPath is not changed, so any earlier successful upload still counts
                // for submit.
                UiUtils.showCrouton(getActivity(), "error==>" + errMsg+"图片上传中断");

            }
        });
    }

    /**
     * 扫码结果事件
     */
    public static class BarCodeResultPassEvent{

        /**
         * Carries the scanned text to onEvent; content is public and set once here.
         */
        public BarCodeResultPassEvent(String content) {
            this.content = content;
        }

        public String content;
    }
}

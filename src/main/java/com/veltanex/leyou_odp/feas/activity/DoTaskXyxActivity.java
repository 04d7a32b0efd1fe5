/*
 * Loads one photo task from the server using the task id and task-photo id from the launching
 * intent, then shows its title, description, reward, a read-only grid of sample photos and an
 * editable grid of task photos. Tapping an empty task slot records its position and opens the
 * camera. The shot is watermarked, saved and uploaded, and the returned server path fills that
 * slot. Location is collected only while the screen is resumed. Submit sends the non-empty photo
 * paths as JSON together with the coordinates. The task-photo list is shared with its grid adapter
 * and keeps one "" placeholder slot for the next shot.
 */
package com.veltanex.leyou_odp.feas.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.adapter.TaskXyXGridViewAdapter;
import com.veltanex.leyou_odp.feas.adapter.TaskXyXSLGridViewAdapter;
import com.veltanex.leyou_odp.feas.location.LocationManager;
import com.veltanex.leyou_odp.feas.network.Protocol;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.permissions.PermissionActivity;
import com.veltanex.leyou_odp.feas.permissions.PermissionsChecker;
import com.veltanex.leyou_odp.feas.response.DoTaskXyXEntity;
import com.veltanex.leyou_odp.feas.response.UploadPLatEntity;
import com.veltanex.leyou_odp.feas.tools.D;
import com.veltanex.leyou_odp.feas.tools.ImageUtil;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Retrofit;

public class DoTaskXyxActivity extends BaseHttpActivity implements View.OnClickListener {
    /**
     * Request code passed to PermissionActivity when location permissions are missing.
     */
    private static final int REQUEST_CODE = 4096;
    static final String[] PERMISSIONS = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
    private PermissionsChecker mPermissionsChecker; // 权限检测器
    private TextView tvTaskName, tvTaskMs, tvTaskJl, tvSubmit;
    private GridView gvSlzp, gvRwpz;
    private DoTaskXyXEntity.DoTaskXyX doTaskXy;
    private TaskXyXGridViewAdapter rwpzAdapter;
    private TaskXyXSLGridViewAdapter slzpAdapter;
    public static final String TASK_ID = "taskId";//任务id标识
    public static final String TASK_PHOTO_ID = "taskPhotoId"; //任务拍照id标识
    public static final String FROM_DETAIL = "fromDetail"; //来自详情的标识
    /**
     * Backs the task-photo grid and is shared with rwpzAdapter, so each change here must be
     * followed by notifyDataSetChanged. Entries are server paths, and an empty string marks the
     * slot to shoot next.
     */
    private List<String> picDtosList = new ArrayList<>(); //任务拍照集合
    /**
     * Rebuilt from scratch on every submit from the non-empty entries of picDtosList.
     */
    private List<String> upLoadPic = new ArrayList<>();   //任务拍照上传list
    /**
     * Set by takePic before the camera opens; an upload success writes the returned path at this
     * index.
     */
    private int picListPosition;                          //任务拍照位置
    private LinearLayout llBigPhoto;//点击大图布局
    private ImageView imgBigPhoto;//点击图片
    private DisplayImageOptions imageOptions;

    /**
     * -1 means no fix has arrived yet; requestSubmitNetwork then sends an empty string instead of
     * a coordinate.
     */
    private double latitude = -1;
    private double longitude = -1;
    /**
     * Temp file the camera writes to; read in onActivityResult and deleted after the watermarked
     * copy is saved.
     */
    private String cameraPhtotPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_do_task_xyx);
        setActionBarTitle("做任务");
        initView();
        requestNetwork();
    }

    /**
     * Counts the resumes that found location permissions missing. On the first one the permission
     * screen opens. On the next one (e.g. the user came back still without permission, count = 2)
     * the activity finishes.
     */
    private int count = 0;

    @Override
    protected void onResume() {
        super.onResume();
        // 6.0权限检测系统
        mPermissionsChecker = new PermissionsChecker(DoTaskXyxActivity.this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && mPermissionsChecker.lacksPermissions(PERMISSIONS)) {
            count++;
            if (count <= 1) {
                PermissionActivity.startActivityForResult(
                        DoTaskXyxActivity.this, REQUEST_CODE, PERMISSIONS);
            } else {
                finish();
            }


        } else {
            initLocation();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 停止定位服务
        LocationManager.getInstance(this).stop();
    }

    private void initLocation() {
        LocationManager.getInstance(this).setOnLocationListener(new LocationManager.LocationListener() {

            @Override
            public void onLocationRecieved(double latitude, double longitude) {
                // Each callback overwrites the last fix, so submit uses the most recent
                // coordinates.
                DoTaskXyxActivity.this.latitude = latitude;
                DoTaskXyxActivity.this.longitude = longitude;
            }

            @Override
            public void onLocationError(String errorInfo) {
                UiUtils.showCrouton(getActivity(), errorInfo);
            }
        });
        LocationManager.getInstance(DoTaskXyxActivity.this)
                .initLocation();
    }

    @Override
    public void onBackPressed() {
        // Back first closes the enlarged-photo overlay; only when it is hidden does it ask for
        // confirmation, and only the right button finishes.
        if (llBigPhoto.getVisibility() == View.VISIBLE) {
            llBigPhoto.setVisibility(View.GONE);
        } else {
            UiUtils.showDialogTwoBtnCallBack(getActivity(), getString(R.string.tab_user_rwlb_taskdetail_back), getString(R.string.qr), getString(R.string.qx));
            UiUtils.setCallback(new UiUtils.UiUtilsTwoBtnCallback() {
                @Override
                public void rightClickListener(String msg) {

                }

                @Override
                public void rightClickListener() {
                    finish();
                }

                @Override
                public void leftClickListener() {

                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any non-OK result, such as a cancelled camera, is ignored.
        if (resultCode != Activity.RESULT_OK)return;

        // Request code 1 matches the code given to UiUtils.startCamera in startCam.
        if (requestCode==1&&!TextUtils.isEmpty(cameraPhtotPath)){

            Bitmap bitmap = UiUtils.getBitmapFromCamer(cameraPhtotPath);
            // The original temp shot is deleted after this call, because getWhichPic writes its
            // own file.
            getWhichPic(bitmap,100);
            UiUtils.deleteSingleFile(cameraPhtotPath);
        }

    }

    /**
     * A null bitmap shows a message and stops. Otherwise the customer name and the current time
     * (two lines) are drawn at the bottom centre, the result is saved with i passed through to
     * saveMyBitmap, and the file is uploaded. If saving returns null, it stops silently.
     */
    private void getWhichPic(Bitmap bitmap,int i){
        if (bitmap == null) {
            UiUtils.showCrouton(getActivity(), getString(R.string.fragment_repair_pic_isempty));
            return;
        }

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
        long time = System.currentTimeMillis();
        String mDate = formatter.format(new Date(time));
        String text = PreferenceSettings.getSettingString(getActivity(),
                PreferenceSettings.SettingsField.CUSTOMER_NAME, "") + "\n" + mDate;
        bitmap = ImageUtil.drawTextToBottomCenter(DoTaskXyxActivity.this, bitmap, text, 4, Color.WHITE, 0, 8);//添加水印

        File file = UiUtils.saveMyBitmap("taskPhoto", ".jpg", bitmap, i, getActivity());
        if (file == null) return;
        D.loge("com.veltanex", "保存照片路径===>" + file.getAbsolutePath());
        BitmapFactory.decodeFile(file.getAbsolutePath());//获取处理好的图
        uploadFile(file);   //上传图片
    }

    private void initView() {

        tvTaskName = (TextView) findViewById(R.id.activity_do_task_xyx_name);
        tvTaskMs = (TextView) findViewById(R.id.activity_do_task_xyx_ms);
        tvTaskJl = (TextView) findViewById(R.id.activity_taskdetail_task_xyx_jl_tv);
        gvSlzp = (GridView) findViewById(R.id.list_item_do_task_xyx_slzp);
        gvRwpz = (GridView) findViewById(R.id.list_item_do_task_xyx_rwpz);

        tvSubmit = (TextView) findViewById(R.id.activity_do_task_xyx_lv_submit);
        tvSubmit.setOnClickListener(this);

        llBigPhoto = (LinearLayout) findViewById(R.id.activity_do_task_xyx_big_pic_layout);
        // Tapping the overlay hides it, the same as the back button.
        llBigPhoto.setOnClickListener(view -> {
                    llBigPhoto.setVisibility(View.GONE);
                }
        );
        imgBigPhoto = (ImageView) findViewById(R.id.activity_do_task_xyx_big_pic);
        // The "moren" drawable stands in while loading, for an empty URI and on failure; images
        // are cached in memory and on disk.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.moren)//设置下载过程中图片
                .showImageForEmptyUri(R.drawable.moren).showImageOnFail(R.drawable.moren)//设置任何解码显示不利图片
                .bitmapConfig(Bitmap.Config.RGB_565)//bitmap图片解码类型
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .cacheOnDisk(true).cacheInMemory(true).build();

    }

    /**
     * The reply comes back in onHttpSuccess as CONTRACT_X_TASK; the customer code is the stored
     * user name.
     */
    private void requestNetwork() {
        Map<String, String> map = new HashMap<String, String>();
        map.put(TASK_ID, getIntent().getStringExtra(TASK_ID));//任务id
        map.put(TASK_PHOTO_ID, getIntent().getStringExtra(TASK_PHOTO_ID));//任务拍照id
        map.put("customerCode", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.USER_NAME, ""));

        RSAUploadTask task = new RSAUploadTask(Protocol.ProtocolType.CONTRACT_X_TASK, map, DoTaskXyXEntity.class);

        setProgressShown(true);
        task.execute();
    }

    // 上传图片
    private void uploadFile(final File file) {
        // Progress is hidden again in both the success callback and the failure callback.
        setProgressShown(true);

        Map<String, RequestBody> params = new HashMap<>();// 将图片加入Map
        RequestBody photo = RequestBody.create(MediaType.parse("image/jpg"), file);
        // 键名中带上文件名，作为 multipart 的 filename
        params.put("file\"; filename=\"" + file.getName(), photo);// 加入表格Map
        // 获取Retrofit实例
        Retrofit retrofitIstance = RetrfitUtil.getRetrfitInstance(getActivity());
        API.ApiImgUpload upload = retrofitIstance.create(API.ApiImgUpload.class);
        // 封装成可执行实体
        Call<UploadPLatEntity> call = upload.myUpload(params);
        // 异步网络请求
        call.enqueue(new MyRetrfitCallback<UploadPLatEntity>(getActivity()) {
            @Override
            public void onApiSuccess(UploadPLatEntity data) {
                setProgressShown(false);

                // On success the path replaces the entry at picListPosition. For example,
                // ["p1",""] with position 1 becomes ["p1","p2"], and isHaveEmptyData then appends
                // "" so another shot can be taken.
                if (!TextUtils.isEmpty(data.data.path)) {
                    picDtosList.set(picListPosition, data.data.path);
                    isHaveEmptyData();
                    rwpzAdapter.notifyDataSetChanged();
                } else {
                    UiUtils.showCrouton(getActivity(), getString(R.string.shop_picture_shophead_false));
                }
            }

            @Override
            public void onApiOrHttpFailure(String msg) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), "error==>" + msg + "图片上传中断");
            }
        });
    }

    /**
     * Only reached once picDtosList holds a non-empty path, which requires initDate to have run,
     * so doTaskXy is set. A null id or mainId is sent as an empty string.
     */
    private void requestSubmitNetwork(String paths) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("customerId", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.USER_NAME, ""));//客户id
        map.put("id", TextUtils.isEmpty(doTaskXy.id) ? "" : doTaskXy.id);//合同协议拍照id
        map.put("mainId", TextUtils.isEmpty(doTaskXy.mainId) ? "" : doTaskXy.mainId);//合同协议id
        map.put("paths", paths);//合同拍照列表集合
        map.put("lat", latitude == -1 ? "" : String.valueOf(latitude));//纬度
        map.put("lng", longitude == -1? "" :  String.valueOf(longitude));//经度

        RSAUploadTask task = new RSAUploadTask(Protocol.ProtocolType.SAVE_CONTRACT_X_TASK, map, DoTaskXyXEntity.class);
        setProgressShown(true);
        task.execute();
    }

    @Override
    protected void onHttpSuccess(Protocol.ProtocolType type, Object result) {
        super.onHttpSuccess(type, result);

        // A success code of "1" with a null result changes nothing. Any other code is handed to
        // UiUtils.updateAndLogin together with the server message.
        if (type == Protocol.ProtocolType.CONTRACT_X_TASK) {
            DoTaskXyXEntity entity = (DoTaskXyXEntity) result;
            if (TextUtils.equals(entity.success, "1")) {
                if (entity.result != null) {
                    this.doTaskXy = entity.result;
                    initDate();
                }
            } else {
                if (getActivity() != null) UiUtils.updateAndLogin(entity.success, entity.message, getActivity());
            }
        }

        if (type == Protocol.ProtocolType.SAVE_CONTRACT_X_TASK) {
            DoTaskXyXEntity entity = (DoTaskXyXEntity) result;
            if (TextUtils.equals(entity.success, "1")) {
                // The extra "finish" event is posted only when the screen was opened with
                // FROM_DETAIL. "REFRESH" is posted on every successful save before this activity
                // closes.
                if (!TextUtils.isEmpty(getIntent().getStringExtra(FROM_DETAIL))) {
                    EventBus.getDefault().post("finish");
                }
                EventBus.getDefault().post("REFRESH");

                UiUtils.showCrouton(getActivity(), entity.message);
                finish();
            } else {
                if (getActivity() != null) UiUtils.updateAndLogin(entity.success, entity.message, getActivity());
            }
        }
    }

    /**
     * Fills the text fields and builds both grids. The sample grid is built only when the server
     * sent sample paths, and its listener only enlarges photos. The task grid is seeded with any
     * paths already on the server plus one placeholder.
     */
    private void initDate() {

        tvTaskName.setText(doTaskXy.title);
        tvTaskMs.setText(doTaskXy.description);
        tvTaskJl.setText(doTaskXy.reward);

        if (doTaskXy.successPathList != null && doTaskXy.successPathList.size() > 0) {
            slzpAdapter = new TaskXyXSLGridViewAdapter<>(getActivity(), doTaskXy.successPathList);
            TaskXyXSLGridViewAdapter.ItemClickListener slzpListener = new TaskXyXSLGridViewAdapter.ItemClickListener() {
                @Override
                public void showBigPhoto(String picPath) {
                    ImageLoader.getInstance().displayImage(UiUtils.picPath(getActivity(), picPath), imgBigPhoto, imageOptions);
                    llBigPhoto.setVisibility(View.VISIBLE);
                }

                @Override
                public void showBigPhotoPath(String photoPath) {

                }

                @Override
                public void delPhoto(int position) {

                }

                @Override
                public void takePic(int pos) {

                }
            };
            slzpAdapter.setItemClickListener(slzpListener);
            gvSlzp.setAdapter(slzpAdapter);
        }

        if (doTaskXy.paths != null && doTaskXy.paths.size() > 0) {
            // The server paths are appended to the existing list, so each call to initDate adds
            // them again.
            picDtosList.addAll(doTaskXy.paths);
        }

        isHaveEmptyData();

        rwpzAdapter = new TaskXyXGridViewAdapter<>(getActivity(), picDtosList);
        TaskXyXGridViewAdapter.ItemClickListener rwpzListener = new TaskXyXGridViewAdapter.ItemClickListener() {
            @Override
            public void showBigPhotoPath(String photoPath) {
                // Decodes a local file path directly, unlike showBigPhoto, which loads through
                // ImageLoader with imageOptions.
                imgBigPhoto.setImageBitmap(UiUtils.getBitmapFromCamer(photoPath));
                llBigPhoto.setVisibility(View.VISIBLE);
            }

            @Override
            public void showBigPhoto(String picPath) {
                ImageLoader.getInstance().displayImage(UiUtils.picPath(getActivity(), picPath), imgBigPhoto, imageOptions);
                llBigPhoto.setVisibility(View.VISIBLE);
            }

            @Override
            public void delPhoto(int position) {
                // After removing an entry, isHaveEmptyData restores a placeholder if none is left.
                // For example, deleting one of 10 filled slots leaves 9, and "" is appended.
                picDtosList.remove(position);
                isHaveEmptyData();
                rwpzAdapter.notifyDataSetChanged();
            }

            @Override
            public void takePic(int pos) {
                // Uses the same UiUtils.isClickEnable / continuousClicks gate as the submit
                // button, so picListPosition is recorded only when that gate is open.
                if (UiUtils.isClickEnable) {
                    UiUtils.continuousClicks();
                    picListPosition = pos;
                    startCam();
                }

            }

        };

        rwpzAdapter.setItemClickListener(rwpzListener);
        gvRwpz.setAdapter(rwpzAdapter);
    }



    // 启动相机拍照
    private void startCam() {
        //判读版本是否在6.0以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            // On Android 6.0 and later the camera starts only if CAMERA is already granted;
            // otherwise this call only asks for the permission, with request code 100.
            int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);//判断是否已经赋予权限
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {//尚未授予相机权限
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 100);//弹窗赋予权限
            } else {
                cameraPhtotPath = UiUtils.getTempCamPath(this);
                UiUtils.startCamera(this,1,cameraPhtotPath);
            }
        } else {
            cameraPhtotPath = UiUtils.getTempCamPath(this);
            UiUtils.startCamera(this,1,cameraPhtotPath);
        }

    }

    //任务拍照集合中没有空位且不足10张时，添加空字符串作为拍照位
    private void isHaveEmptyData() {
        // If the list is empty, one placeholder is added. Otherwise a placeholder is appended only
        // when no entry is empty and there are fewer than 10 entries. For example, 9 filled
        // entries become 10 with one "", while 10 filled entries stay unchanged.
        if (picDtosList != null && picDtosList.size() > 0){
            boolean flag = false;
            for (String path : picDtosList) {
                if (TextUtils.isEmpty(path)) flag = true;
            }
            if (!flag && picDtosList.size() < 10){
                picDtosList.add("");
            }
        } else {
            picDtosList.add("");
        }
        D.loge("任务拍照list：" + new Gson().toJson(picDtosList));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_do_task_xyx_lv_submit: //提交任务
                if (UiUtils.isClickEnable){
                    UiUtils.continuousClicks();
                    // Empty placeholders are dropped. At least one real path is required, and the
                    // rest are sent as a JSON array such as ["p1","p2"].
                    if (picDtosList != null && picDtosList.size() > 0) {
                        if (upLoadPic != null && upLoadPic.size() > 0)upLoadPic.clear();

                        for (String picPath : picDtosList) {
                            if (!TextUtils.isEmpty(picPath)) upLoadPic.add(picPath);
                        }

                        if (upLoadPic == null || upLoadPic.size() <= 0) {
                            UiUtils.showCrouton(getActivity(), "至少拍摄一张照片");
                            return;
                        }
                        String paths = new Gson().toJson(upLoadPic);
                        D.loge("com.veltanex", paths);
                        requestSubmitNetwork(paths);
                    } else {
                        UiUtils.showCrouton(getActivity(), "至少拍摄一张照片");
                    }
                }

                break;
        }
    }
}

/*
 * Runs one contract photo task screen. It fetches the task named by the Intent's id, shows the
 * required and optional items with their reward text, and lets the user fill each item's photo
 * slots with the camera before submitting. Required and optional items are merged into one list,
 * contractItemDtos, which the adapter also displays, so each change to that list is followed by
 * isHaveEmptyData and notifyDataSetChanged. A photo is taken for the slot held in optiohPosition
 * and optiohGvPosition, stamped with the customer name and time, and uploaded, and the server path
 * it gets back is written into that slot. Submitting checks the slots, turns item ids and photo
 * paths into JSON and posts them with the last location LocationManager reported.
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
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.adapter.DoTaskXyAdapter;
import com.veltanex.leyou_odp.feas.location.LocationManager;
import com.veltanex.leyou_odp.feas.network.Protocol;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.permissions.PermissionActivity;
import com.veltanex.leyou_odp.feas.permissions.PermissionsChecker;
import com.veltanex.leyou_odp.feas.response.DoTaskXyEntity;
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
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

/**
 * 做任务协议内部(这里是用对象处理的)
 */
public class DoTaskXyActivity extends BaseHttpActivity implements View.OnClickListener {
    /**
     * Intent extra key for the task id; the same string is also the request parameter name in both
     * network calls.
     */
    public static final String CONTRACT_TASK_ID = "contractTaskId";
    public static final String CONTRACT_TASK_LOG_ID = "contractTaskLogId";
    /**
     * Optional comma-separated item ids; when present, initDate keeps only the items whose itemId
     * matches one of them.
     */
    public static final String ITEM_ID_STR = "itemIdStr";
    /**
     * Any non-empty value under this extra makes a successful submit also post the "finish" event.
     */
    public static final String FROM_WHERE = "fromWhere";
    private ListView listView;
    private View listViewHead;
    private View lineView;
    private DoTaskXyAdapter doTaskXyAdapter;
    private TextView tvTaskName;//名称
    private TextView tvTaskMs;//要求
    private TextView tvTaskNotRequiredMs;//可选
    private TextView tvSubmit;
    private LinearLayout llBigPhoto;
    private ImageView imgBigPhoto;


    /**
     * Temporary file the camera writes to; it is set just before the camera starts, read in
     * onActivityResult, then deleted there.
     */
    private String cameraPhtotPath;

    /**
     * Item index and slot index of the slot being photographed; the upload callback indexes with
     * them, so they must keep their values from takePic until the upload answer arrives.
     */
    private int optiohPosition;//gv的父条目点击位置
    private int optiohGvPosition;//gv点击位置


    /**
     * Request code for PermissionActivity; onActivityResult does not handle it, and the permission
     * state is checked again in onResume instead.
     */
    private static final int REQUEST_CODE = 0x1000;

    //定位权限
    static final String[] PERMISSIONS = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
    private PermissionsChecker mPermissionsChecker; // 权限检测器

    private DisplayImageOptions imageOptions;

    /**
     * Task payload from the last successful CONTRACT_TASK response; initDate reads it.
     */
    private DoTaskXyEntity.DoTaskXy doTaskXy;
    /**
     * -1 means no fix yet; requestSubmitNetwork then sends an empty string in place of the
     * coordinate.
     */
    private double latitude = -1;
    private double longitude = -1;

    /**
     * Merged item list; the adapter is given this same instance, so it is cleared and refilled in
     * place rather than replaced.
     */
    private List<DoTaskXyEntity.ContractItemDtos> contractItemDtos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_do_task_xy);
        setActionBarTitle("做任务");
        setActionBarRightText("拍照指引");
        // initView has to run before requestNetwork, because the response is drawn into the views
        // initView looks up.
        initView();
        requestNetwork();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The location permission check runs on every resume, including the return from
        // PermissionActivity.
        mPermissionsChecker = new PermissionsChecker(this);
        // 缺少权限时, 进入权限配置页面
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (mPermissionsChecker.lacksPermissions(PERMISSIONS)) {
                // count counts the resumes that find permission missing: the first opens
                // PermissionActivity, and the next one, such as coming back still without
                // permission, closes the screen.
                count++;
                if (count <= 1) {
                    PermissionActivity.startActivityForResult(this, REQUEST_CODE, PERMISSIONS);
                } else {
                    finish();
                }
            } else {
                // With permission granted, or below API 23 where it is granted at install,
                // location updates start; onPause stops them again.
                initLocation();
            }
        } else {
            initLocation();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the updates started by initLocation so they don't run while the screen is hidden.
        LocationManager.getInstance(this).stop();
    }

    private int count = 0;

    /**
     * Each fix overwrites latitude and longitude, so submit uses the most recent one; an error is
     * only shown, leaving the earlier values or -1.
     */
    private void initLocation() {
        LocationManager.getInstance(this).setOnLocationListener(new LocationManager.LocationListener() {
            @Override
            public void onLocationRecieved(double lat, double lng) {
                latitude = lat;
                longitude = lng;
            }

            @Override
            public void onLocationError(String msg) {
                UiUtils.showCrouton(getActivity(), msg);
            }
        });
        LocationManager.getInstance(this).initLocation();
    }

    @Override
    public void onBackPressed() {
        // The back key first closes the full-size photo overlay; only when the overlay is hidden
        // does it ask for confirmation.
        if (llBigPhoto.getVisibility() == View.VISIBLE) {
            llBigPhoto.setVisibility(View.GONE);
        } else {
            UiUtils.showDialogTwoBtnCallBack(getActivity(), getString(R.string.tab_user_rwlb_taskdetail_back), getString(R.string.qr), getString(R.string.qx));
            // The callback is registered through UiUtils after the dialog is shown; only the
            // no-argument right button closes the screen, and the other handlers do nothing.
            UiUtils.setCallback(new UiUtils.UiUtilsTwoBtnCallback() {
                @Override
                public void rightClickListener(String content) {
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
    protected void actionBarGoPressed() {
        super.actionBarGoPressed();
        // The action bar's right text opens the photo guide page in CommonWebActivity, with the
        // URL taken from the protocol enum's string form.
        Intent intent = new Intent(mContext, CommonWebActivity.class);
        intent.putExtra("title_name", "拍照指引");
        intent.putExtra("webview_url", Protocol.ProtocolType.PHOTO_GRAPH_GULDE.toString());
        UiUtils.startActivity((Activity) mContext, intent);
    }

    private void initView() {
        listView = (ListView) findViewById(R.id.activity_do_task_xy_lv);
        // The header is only inflated here; initDate fills its text views and adds it to the list.
        listViewHead = View.inflate(getActivity(), R.layout.activity_do_task_xy_listview_head, null);
        tvTaskName = (TextView) listViewHead.findViewById(R.id.activity_do_task_xy_name);
        tvTaskMs = (TextView) listViewHead.findViewById(R.id.activity_do_task_xy_required);
        tvTaskNotRequiredMs = (TextView) listViewHead.findViewById(R.id.activity_do_task_xy_not_required);
        lineView = listViewHead.findViewById(R.id.line_view);


        tvSubmit = (TextView) findViewById(R.id.activity_do_task_xy_lv_submit);
        tvSubmit.setOnClickListener(this);
        llBigPhoto = (LinearLayout) findViewById(R.id.activity_do_task_xy_big_pic_layout);
        // A tap anywhere on the overlay hides it, as the back key does.
        llBigPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llBigPhoto.setVisibility(View.GONE);
            }
        });
        imgBigPhoto = (ImageView) findViewById(R.id.activity_do_task_xy_big_pic);

        // Used by showBigPhoto(String): the placeholder drawable shows while loading, for an empty
        // URI and on failure, and RGB_565 with sampled scaling keeps bitmap memory low.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.moren) //设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.drawable.moren)//设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.moren)  //设置图片加载/解码过程中错误时候显示的图片
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .build();
    }

    /**
     * 请求网络
     */
    private void requestNetwork() {
        Map<String, String> params = new HashMap<>();
        String contractTaskId = getIntent().getStringExtra(CONTRACT_TASK_ID);
        // A missing extra puts null into the params; the response is handled in onHttpSuccess
        // under CONTRACT_TASK.
        params.put(CONTRACT_TASK_ID, contractTaskId);
        RSAUploadTask task = new RSAUploadTask(Protocol.ProtocolType.CONTRACT_TASK, params, DoTaskXyEntity.class);
        setProgressShown(true);
        task.execute();
    }

    /**
     * 上传照片
     */
    private void uploadFile(File partFile) {
        setProgressShown(true);
        Map<String, RequestBody> partMap = new HashMap<>();
        // The saved stamped file is sent as an image/jpg body.
        RequestBody partRequestBody = RequestBody.create(MediaType.parse("image/jpg"), partFile);
        // The quotes inside the key make the multipart part carry the name file together with the
        // file's own name as filename.
        partMap.put("file\"; filename=\"" + partFile.getName(), partRequestBody);

        Call<UploadPLatEntity> profilePhotoPath = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiImgUpload.class).myUpload(partMap);
        // Runs asynchronously; the slot to update is read from optiohPosition and optiohGvPosition
        // only when the response arrives.
        profilePhotoPath.enqueue(new MyRetrfitCallback<UploadPLatEntity>(getActivity()) {
            @Override
            public void onApiSuccess(UploadPLatEntity response) {
                setProgressShown(false);
                // A blank returned path counts as a failed upload and leaves the slot empty.
                if (!TextUtils.isEmpty(response.data.path)) {
                    if (UiUtils.toast != null) {
                        UiUtils.toast.cancel();
                    }
                    // Storing the server path fills the slot, so isHaveEmptyData may then add a
                    // fresh empty slot after it before the list is redrawn.
                    contractItemDtos.get(optiohPosition).picDtosList.get(optiohGvPosition).picPath = response.data.path;
                    isHaveEmptyData();
                    doTaskXyAdapter.notifyDataSetChanged();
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
     * 请求提交网络
     */
    private void requestSubmitNetwork(String taskItems) {
        // taskItems is the JSON built in onClick; the answer is handled in onHttpSuccess under
        // DO_TASK.
        Map<String, String> params = new HashMap<>();
        String contractTaskId = getIntent().getStringExtra(CONTRACT_TASK_ID);
        params.put(CONTRACT_TASK_ID, contractTaskId);
        params.put("contractTaskItems", taskItems);

        // -1 is the no-fix marker, so an unset coordinate goes out as an empty string rather than
        // "-1.0".
        params.put("lat", latitude==-1?"":String.valueOf(latitude));
        params.put("lng", longitude==-1?"":String.valueOf(longitude));

        RSAUploadTask task = new RSAUploadTask(Protocol.ProtocolType.DO_TASK, params, DoTaskXyEntity.class);
        setProgressShown(true);
        task.execute();
    }

    @Override
    protected void onHttpSuccess(Protocol.ProtocolType type, Object result) {
        super.onHttpSuccess(type, result);
        // Task detail response: success is the string "1"; any other value is passed with the
        // message to UiUtils.updateAndLogin.
        if (type == Protocol.ProtocolType.CONTRACT_TASK) {//任务明细部分
            DoTaskXyEntity doTaskXyEntity = (DoTaskXyEntity) result;
            if (TextUtils.equals(doTaskXyEntity.success, "1")) {
                // A success with no result body leaves the screen unfilled.
                if (doTaskXyEntity.result != null) {
                    doTaskXy = doTaskXyEntity.result;
                    initDate();
                }
            } else {
                if (getActivity() != null) {
                    UiUtils.updateAndLogin(doTaskXyEntity.success, doTaskXyEntity.message, getActivity());
                }
            }
        }
        if (type == Protocol.ProtocolType.DO_TASK) {//提交部分
            DoTaskXyEntity responseEnity = (DoTaskXyEntity) result;
            if (TextUtils.equals(responseEnity.success, "1")) {
                // Other screens are told to refresh through EventBus; the extra "finish" event is
                // posted only when FROM_WHERE was supplied.
                EventBus.getDefault().post("refresh");
                if (!TextUtils.isEmpty(getIntent().getStringExtra(FROM_WHERE))) {
                    EventBus.getDefault().post("finish");
                }
                UiUtils.showCrouton(getActivity(), responseEnity.message);
                finish();
            } else {
                if (getActivity() != null) {
                    UiUtils.updateAndLogin(responseEnity.success, responseEnity.message, getActivity());
                }
            }
        }
    }

    /**
     * 初始化数据
     */
    private void initDate() {
        // Required items go before optional ones in the merged list, and the adapter shows them in
        // that order.
        tvTaskName.setText(doTaskXy.name);
        if (contractItemDtos == null) {
            contractItemDtos = new ArrayList<>();
        } else {
            contractItemDtos.clear();
        }
        if (doTaskXy.contractItemDtos != null) {
            contractItemDtos.addAll(doTaskXy.contractItemDtos);
        }
        if (doTaskXy.contractOptItemDtos != null) {
            contractItemDtos.addAll(doTaskXy.contractOptItemDtos);
        }

        // The divider is shown again below only when there are optional items.
        lineView.setVisibility(View.GONE);//分割线不显示
        String ms = "";
        //要求
        if (doTaskXy.contractItemDtos != null && doTaskXy.contractItemDtos.size() > 0) {
            // When conReqAmt is set, each line shows only name and standard, and one closing line
            // states the total reward; when it is empty, each line also shows its own rewardAmt
            // and rewardUnit in red.
            for (int i = 0; i < doTaskXy.contractItemDtos.size(); i++) {
                //不为空则不显示单项奖励的内容
                if (!TextUtils.isEmpty(doTaskXy.conReqAmt)) {
                    ms += doTaskXy.contractItemDtos.get(i).name + "：满足" + doTaskXy.contractItemDtos.get(i).standard + "</font><br>";
                } else {
                    ms += doTaskXy.contractItemDtos.get(i).name + "：满足" + doTaskXy.contractItemDtos.get(i).standard + "，奖励<font color='#FF0000'>"
                            + doTaskXy.contractItemDtos.get(i).rewardAmt + doTaskXy.contractItemDtos.get(i).rewardUnit + "</font><br>";
                }
            }
            //加上这句话
            if (!TextUtils.isEmpty(doTaskXy.conReqAmt)) {
                ms += "<font color='#FF0000'>*达成以上协议项，可获得奖励" + doTaskXy.conReqAmt + "</font>";
            } else {
                ms += "<font color='#FF0000'>* 协议任务中单个协议项达标，且达到销售门槛，即可获得该协议任务中协议项的月度奖励，月后统一发放。" + doTaskXy.conOptAmt + "</font>";
            }
            // The required text is set only when required items exist; otherwise the view keeps
            // its layout text.
            tvTaskMs.setText(Html.fromHtml(ms));
        }

        //可选
        ms = "";
        // The same rule for optional items, with conOptAmt deciding between one total line and a
        // reward on each line.
        if (doTaskXy.contractOptItemDtos != null && doTaskXy.contractOptItemDtos.size() > 0) {
            lineView.setVisibility(View.VISIBLE);
            for (int i = 0; i < doTaskXy.contractOptItemDtos.size(); i++) {
                //不为空则不显示单项奖励的内容
                if (!TextUtils.isEmpty(doTaskXy.conOptAmt)) {
                    ms += doTaskXy.contractOptItemDtos.get(i).name + "：满足" + doTaskXy.contractOptItemDtos.get(i).standard + "</font><br>";
                } else {
                    ms += doTaskXy.contractOptItemDtos.get(i).name + "：满足" + doTaskXy.contractOptItemDtos.get(i).standard + "，奖励<font color='#FF0000'>"
                            + doTaskXy.contractOptItemDtos.get(i).rewardAmt + doTaskXy.contractOptItemDtos.get(i).rewardUnit + "</font><br>";
                }
            }
            //加上这句话
            if (!TextUtils.isEmpty(doTaskXy.conOptAmt)) {
                ms += "<font color='#FF0000'>*达成以上协议项，可获得奖励" + doTaskXy.conOptAmt + "</font>";
            } else {
                ms += "<font color='#FF0000'>* 协议任务中单个协议项达标，且达到销售门槛，即可获得该协议任务中协议项的月度奖励，月后统一发放。" + doTaskXy.conOptAmt + "</font>";

            }
            tvTaskNotRequiredMs.setText(Html.fromHtml(ms));
        }

        //添加头部
        listView.addHeaderView(listViewHead);
        //显示的item进行处理
        String itemIdStr = getIntent().getStringExtra(ITEM_ID_STR);
        // Filter step: itemIdStr "3,5" keeps only the items whose itemId equals "3" or "5", in
        // list order. Ids are matched exactly, so spaces around commas prevent a match, and an id
        // listed twice adds its item twice.
        if (!TextUtils.isEmpty(itemIdStr) && contractItemDtos != null && contractItemDtos.size() > 0) {
            String[] split = itemIdStr.split(",");
            List<String> strings = Arrays.asList(split);
            List<DoTaskXyEntity.ContractItemDtos> dolist = new ArrayList<>();
            for (int i = 0; i < contractItemDtos.size(); i++) {
                for (int j = 0; j < strings.size(); j++) {
                    if (TextUtils.equals(contractItemDtos.get(i).itemId, strings.get(j))) {
                        dolist.add(contractItemDtos.get(i));
                    }
                }
            }
            // Refilled in place rather than replaced, so contractItemDtos stays the list handed to
            // the adapter.
            contractItemDtos.clear();
            contractItemDtos.addAll(dolist);
        }

        // Gives every item at least one empty slot before the adapter first draws.
        isHaveEmptyData();


        // fatherPosition and gvPosition in the callbacks below are used directly as indexes into
        // contractItemDtos and the item's picDtosList.
        doTaskXyAdapter = new DoTaskXyAdapter(getActivity(), R.layout.list_item_do_taskl_xy, contractItemDtos);
        listView.setAdapter(doTaskXyAdapter);
        DoTaskXyAdapter.ItemClickListener itemClickListener = new DoTaskXyAdapter.ItemClickListener() {
            @Override
            public void showBigPhoto(Bitmap path) {//显示大图
                // A bitmap the adapter already holds is shown as is; the String variant loads the
                // path resolved by UiUtils.picPath through ImageLoader.
                imgBigPhoto.setImageBitmap(path);
                llBigPhoto.setVisibility(View.VISIBLE);
            }

            @Override
            public void showBigPhoto(String path) {//显示大图
                ImageLoader.getInstance().displayImage(UiUtils.picPath(getActivity(), path), imgBigPhoto, imageOptions);
                llBigPhoto.setVisibility(View.VISIBLE);
            }

            @Override
            public void delPhoto(int fatherPosition, int gvPosition) {//删除照片
                // After a removal the item may end on a filled slot or have an empty list;
                // isHaveEmptyData then restores an empty slot.
                contractItemDtos.get(fatherPosition).picDtosList.remove(gvPosition);
                isHaveEmptyData();
                doTaskXyAdapter.notifyDataSetChanged();
            }

            @Override
            public void takePic(int fatherPosition, int gvPosition) {//拍照
                // Acts only while UiUtils.isClickEnable is true; the positions are stored before
                // the camera opens because the upload callback reads them later.
                if (UiUtils.isClickEnable) {
                    UiUtils.continuousClicks();
                    optiohPosition = fatherPosition;
                    optiohGvPosition = gvPosition;
                    startCam();
                }
            }
        };
        doTaskXyAdapter.setItemClickListener(itemClickListener);
    }


    /**
     * 开启相机
     */
    private void startCam() {
        // From API 23, if the camera permission is missing it is requested and this call returns
        // without opening the camera; otherwise a temp path is made and the camera starts with
        // CAMERA_REQUEST_CODE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, PHOTO_CAMARA_CODE);
            } else {
                cameraPhtotPath = UiUtils.getTempCamPath(this);
                UiUtils.startCamera(this, CAMERA_REQUEST_CODE, cameraPhtotPath);
            }
        } else {
            cameraPhtotPath = UiUtils.getTempCamPath(this);
            UiUtils.startCamera(this, CAMERA_REQUEST_CODE, cameraPhtotPath);
        }
    }

    private static final int CAMERA_REQUEST_CODE = 0x01;
    private static final int PHOTO_CAMARA_CODE = 100;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so no upload starts and cameraPhtotPath keeps
        // its value.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case CAMERA_REQUEST_CODE://拍摄照片
                if (!TextUtils.isEmpty(cameraPhtotPath)) {
                    // The photo is stamped and saved at quality 100; the camera's temp file is
                    // deleted after, since saveMyBitmap writes a separate file.
                    Bitmap bm = UiUtils.getBitmapFromCamer(cameraPhtotPath);
                    getWhichPic(bm, 100);
                    UiUtils.deleteSingleFile(cameraPhtotPath);
                }
                break;
            default:
                break;
        }
    }

    /**
     * A null bitmap, as from a missing or unreadable camera file, only shows a message.
     */
    private void getWhichPic(Bitmap bitmap, int imgQuality) {
        if (bitmap == null) {
            UiUtils.showCrouton(getActivity(), getString(R.string.fragment_repair_pic_isempty));
            return;
        }
        // The stamp has two lines: the customer name from preferences (empty if unset) and the
        // current local time, drawn in white onto the bitmap.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        String dateStr = formatter.format(curDate);

        String name = PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.CUSTOMER_NAME, "");
        bitmap = ImageUtil.drawTextToBottomCenter(this, bitmap, name + "\n" + dateStr, 4, Color.WHITE, 0, 8);

        File mImgFile = UiUtils.saveMyBitmap("taskPhoto", ".jpg", bitmap, imgQuality, getActivity());
        // If saving fails, nothing is uploaded and the progress indicator has not been shown yet.
        if (mImgFile == null) {
            return;
        }
        D.loge("com.veltanex", "保存照片路径===>" + mImgFile.getAbsolutePath());
        BitmapFactory.decodeFile(mImgFile.getAbsolutePath());
        uploadFile(mImgFile);
    }

    /**
     * 需要对是否有空的进行添加
     */
    private void isHaveEmptyData() {
        // Keeps one empty trailing slot on each item. For an item with slots, a counts the filled
        // ones (a local file path or a server path), and b ends up describing only the last slot:
        // 1 if it is empty, 0 if it is filled.
        if (contractItemDtos != null && contractItemDtos.size() > 0) {
            int b = 0;
            for (int i = 0; i < contractItemDtos.size(); i++) {
                if (contractItemDtos.get(i).picDtosList != null && contractItemDtos.get(i).picDtosList.size() > 0) {
                    int a = 0;
                    for (int j = 0; j < contractItemDtos.get(i).picDtosList.size(); j++) {
                        if (!TextUtils.isEmpty(contractItemDtos.get(i).picDtosList.get(j).picFileSavePath) ||
                                !TextUtils.isEmpty(contractItemDtos.get(i).picDtosList.get(j).picPath)) {
                            a++;
                        }

                        if (TextUtils.isEmpty(contractItemDtos.get(i).picDtosList.get(j).picFileSavePath) && TextUtils.isEmpty(contractItemDtos.get(i).picDtosList.get(j).picPath)) {
                            b = 1;
                        } else {//如果都不为空,则把b设置为0,但a得到了加
                            b = 0;
                        }
                    }
                    // An empty slot is added only when the last slot is filled, the item's name
                    // differs from the literal here, and fewer than evNum + 5 slots are filled (a
                    // blank evNum counts as 0). With evNum "2", 6 filled slots give 6 < 7 and a
                    // new slot; at 7 none is added. evNum must be an integer string, or
                    // Integer.parseInt throws.
                    if (b == 0 && !TextUtils.equals("新品端架", contractItemDtos.get(i).name) && a < (TextUtils.isEmpty(contractItemDtos.get(i).evNum) ? 0 : Integer.parseInt(contractItemDtos.get(i).evNum)) + 5) {
                        DoTaskXyEntity.PicDtos picDtos = new DoTaskXyEntity.PicDtos();
                        // picFileSavePath null and picPath empty are what both checks above treat
                        // as an empty slot.
                        picDtos.picFileSavePath = null;
                        picDtos.logDataId = "";
                        picDtos.picPath = "";
                        contractItemDtos.get(i).picDtosList.add(picDtos);
                    }
                } else {
                    // An item whose list is null or empty gets a new list holding one empty slot,
                    // whatever its name.
                    DoTaskXyEntity.PicDtos picDtos = new DoTaskXyEntity.PicDtos();
                    picDtos.picFileSavePath = null;
                    picDtos.logDataId = "";
                    picDtos.picPath = "";
                    contractItemDtos.get(i).picDtosList = new ArrayList<>();
                    contractItemDtos.get(i).picDtosList.add(picDtos);

                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.activity_do_task_xy_lv_submit) {
            if (contractItemDtos != null && contractItemDtos.size() > 0) {
                String a = "";//项的名称
                int b = 1;//是否都已拍照
                int imgSize = 0;
                int evNum = 0;
                // An item fails if its list is empty or its first slot has no server path. a takes
                // the name of the first item found with an empty first slot, and the loop stops
                // there. An item with no list fails without setting a, so the message then starts
                // with an empty name.
                for (int i = 0; i < contractItemDtos.size(); i++) {
                    if (contractItemDtos.get(i).picDtosList != null && contractItemDtos.get(i).picDtosList.size() > 0) {
                        if (!TextUtils.isEmpty(contractItemDtos.get(i).picDtosList.get(0).picPath)) {
                            //判断是否有evNum
                            if (!TextUtils.isEmpty(contractItemDtos.get(i).evNum)) {
                                // For items with evNum, imgSize adds up the uploaded photos of all
                                // such items, while evNum keeps the value of the last one parsed.
                                // For example, item A with evNum 2 and 3 uploaded photos plus item
                                // B without evNum gives imgSize 3 against 2, which passes.
                                evNum = Integer.parseInt(contractItemDtos.get(i).evNum);
                                for (int j = 0; j < contractItemDtos.get(i).picDtosList.size(); j++) {
                                    if (!TextUtils.isEmpty(contractItemDtos.get(i).picDtosList.get(j).picPath)) {
                                        imgSize++;
                                    }
                                }
                            }
                        } else {//必选项
                            a = contractItemDtos.get(i).name;
                            b = 0;
                            break;
                        }
                    } else {//必选项
                        b = 0;
                    }
                }
                if (b == 0) {
                    UiUtils.showCrouton(getActivity(), a + "未拍摄照片");
                    return;
                } else {
                    if (imgSize < evNum) {
                        UiUtils.showCrouton(getActivity(), "冰柜照片数量不足");
                        return;
                    }
                }
                //加载实体类提交
                List<DoTaskXyEntity.SubmitEnity> submitEnities = new ArrayList<>();
                // Reached only when every item has a non-empty list, so picDtosList is never null
                // in this loop.
                for (int i = 0; i < contractItemDtos.size(); i++) {
                    DoTaskXyEntity.SubmitEnity submitEnity = new DoTaskXyEntity.SubmitEnity();
                    submitEnity.itemId = contractItemDtos.get(i).itemId;
                    String imgPath = "";
                    for (int j = 0; j < contractItemDtos.get(i).picDtosList.size(); j++) {
                        // Every slot's picPath is joined, the empty trailing slot included: slots
                        // p1, p2 and an empty one give "p1,p2,," and, after the last character is
                        // cut, "p1,p2,".
                        imgPath += contractItemDtos.get(i).picDtosList.get(j).picPath + ",";
                    }
                    if (!TextUtils.isEmpty(imgPath)) {
                        imgPath = imgPath.substring(0, imgPath.length() - 1);
                    }
                    submitEnity.imagePath = imgPath;
                    submitEnities.add(submitEnity);
                }
                // The list of item id and image path pairs is turned into JSON with Gson and
                // logged before it is sent.
                String json = new Gson().toJson(submitEnities);
                D.loge("com.veltanex", json);
                //提交
                requestSubmitNetwork(json);
            }
        }
    }
}

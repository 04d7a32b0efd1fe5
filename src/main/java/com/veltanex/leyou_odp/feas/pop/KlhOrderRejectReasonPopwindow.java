/*
 * Shows a full-screen rejection form for an order that collects a reason, an optional photo and a
 * GPS fix, then hands them to the caller's ActionListener. The chosen radio id is kept in
 * mCheckedId. Tapping the picture opens the camera through PictureSelector and SimpleCameraX, then
 * requestNetwork uploads the file and stores the server path in mPath. Tapping the locate icon
 * checks or requests location permissions, and locate then writes mLatitude and mLongitude.
 * Confirm checks, in order, that a reason is chosen, that text is given for "other", that a photo
 * exists for broken goods and that a fix exists, then maps the radio id to a fixed label.
 */
package com.veltanex.leyou_odp.feas.pop;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.location.LocationManager;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.permissions.RxPermissionListener;
import com.veltanex.leyou_odp.feas.permissions.RxPermissionManager;
import com.veltanex.leyou_odp.feas.pictrure_selector_lib.ImageFileCompressEngine;
import com.veltanex.leyou_odp.feas.response.UploadPLatEntity;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.luck.lib.camerax.CameraImageEngine;
import com.luck.lib.camerax.SimpleCameraX;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnCameraInterceptListener;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.squareup.picasso.Picasso;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Retrofit;

public class KlhOrderRejectReasonPopwindow extends PopupWindow {

    private View mMenuView;
    private RxPermissions rxPermissions;
    private FragmentActivity activity;
    /**
     * -1.0 means "no location yet"; confirm refuses to submit while either coordinate still holds
     * it, and only onLocationRecieved replaces it.
     */
    private double mLatitude = -1.0;
    private double mLongitude = -1.0;
    /**
     * 0 means no reason chosen yet; the RadioGroup listener overwrites it with the checked
     * button's resource id.
     */
    private int mCheckedId = 0;
    /**
     * Local photo file handed to requestNetwork for upload.
     */
    private File mFile;
    /**
     * Server-side path of the uploaded photo; it stays null until an upload succeeds.
     */
    private String mPath;
    private final RadioGroup rg;
    private final EditText et;
    private final ImageView iv;
    private final TextView tvGpsStatus;
    private final ImageView ivRelocate;
    private Animation rotate;

    /**
     * These stay at -1.0 and are only copied into mLatitude and mLongitude in the constructor.
     */
    private double latitude = -1.0;
    private double longitude = -1.0;

    /**
     * Receives the reason label, the free text (empty unless the "other" reason is chosen), the
     * uploaded path (null if no upload finished) and then longitude before latitude.
     */
    public interface ActionListener {
        void onSubmit(String type,
                      String context,
                      String picPath,
                      double lng,
                      double lat);
    }

    public KlhOrderRejectReasonPopwindow(final FragmentActivity context,  final ActionListener listener) {
        //窗口布局
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        activity = context;
        mMenuView = inflater.inflate(R.layout.layout_klh_order_reject_reason_popwindow, null);
        rxPermissions=new RxPermissions(context);

        // Copies the -1.0 defaults, so every new popup starts without a location.
        mLatitude = latitude;
        mLongitude = longitude;

        // Tapping the backdrop outside the form closes the popup.
        mMenuView.findViewById(R.id.view_click_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // 拦截内容区域的点击，避免关闭弹窗
        mMenuView.findViewById(R.id.ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // The fr container gets the same empty handler, so taps on it are consumed as well.
        mMenuView.findViewById(R.id.fr).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        rg = mMenuView.findViewById(R.id.rg_horizontal_demo);
        et = mMenuView.findViewById(R.id.edit_content);
        iv = mMenuView.findViewById(R.id.iv_pic);
        tvGpsStatus = mMenuView.findViewById(R.id.tv_gps_status);
        ivRelocate = mMenuView.findViewById(R.id.iv_locate);
        tvGpsStatus.setText("未定位");
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                mCheckedId = checkedId;
            }
        });
        mMenuView.findViewById(R.id.tv_reject_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mCheckedId == 0) {
                    UiUtils.showCrouton(activity,"请选择拒收原因");
                    return;
                }

                // Free text is only required for the "other" reason.
                if(mCheckedId == R.id.rb_else_reason && TextUtils.isEmpty(et.getText().toString())) {
                    UiUtils.showCrouton(activity,"请选择填写原因");
                    return;
                }

                // Only the broken-goods reason requires a photo. The check is on mPath, so the
                // photo must have finished uploading before the submit goes through.
                if(mCheckedId == R.id.rb_good_broken && TextUtils.isEmpty(mPath)) {
                    UiUtils.showCrouton(activity,"请拍摄图片");
                    return;
                }

                // Both coordinates must have been replaced by a location callback before
                // submitting.
                if(mLongitude == -1 || mLatitude == -1) {
                    UiUtils.showCrouton(activity,"请点击定位");
                    return;
                }
                // Example: rb_good_near_expiration gives the label "商品临期" and an empty content;
                // only the else branch, reached by rb_else_reason or any unlisted id, sends the
                // typed text.
                String contentType = "";
                String content = "";
                if(mCheckedId == R.id.rb_cus_no_want) {
                    contentType = "顾客不想要了";
                }else if (mCheckedId == R.id.rb_good_broken) {
                    contentType = "商品有破损";
                }else if (mCheckedId == R.id.rb_good_near_expiration) {
                    contentType = "商品临期";
                }else{
                    contentType = "其他（请输入原因）";
                    content = et.getText().toString();
                }

                // Longitude goes before latitude here, matching the parameter order of onSubmit.
                listener.onSubmit(contentType,
                        content,
                        mPath,
                        mLongitude,
                        mLatitude);
            }
        });

        // The rotation spins the locate icon until a fix arrives and locate clears it.
        rotate = AnimationUtils.loadAnimation(context, R.anim.anim_round_rotate);
        ivRelocate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ivRelocate.setAnimation(rotate);
                ivRelocate.startAnimation(rotate);
                tvGpsStatus.setText("定位中");
                // Both coarse and fine location must be granted to locate at once; otherwise both
                // are requested and locate runs only in accept.
                if (rxPermissions.isGranted(Manifest.permission.ACCESS_COARSE_LOCATION) && rxPermissions.isGranted(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    locate();
                }else {
                    RxPermissionManager.requestPermissions(activity, new RxPermissionListener() {
                        @Override
                        public void accept() {
                            locate();
                        }

                        @Override
                        public void refuse() {
                            UiUtils.showCrouton(context, "提交拒收需要定位权限");
                        }
                    }, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
                }

            }
        });
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Runtime camera permission exists only from Android M; below that the camera
                // opens directly. When the permission is missing, this tap only requests it with
                // request code 100 and does not open the camera.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(context,new String[]{Manifest.permission.CAMERA},100);
                    } else {
                        startCam();
                    }
                } else {
                    startCam();
                }
            }
        });

        //设置弹出窗体的View
        this.setContentView(mMenuView);
        //设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置弹出窗体可点击
        this.setFocusable(true);
        //设置弹出窗体动画效果
        this.setAnimationStyle(R.style.PopupAnimation_bottom);
        //实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0x4d000000);
        //设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
    }

    /**
     * Registers the listener on the shared LocationManager before initLocation, so the first
     * result reaches this popup. A fix stores both coordinates, shows "已定位" and stops the icon's
     * rotation.
     */
    private void locate() {
        LocationManager.getInstance(activity).setOnLocationListener(new LocationManager.LocationListener() {
            @Override
            public void onLocationRecieved(double latitude, double longitude) {
                mLatitude = latitude;
                mLongitude = longitude;

                tvGpsStatus.setText("已定位");
                ivRelocate.clearAnimation();
            }

            @Override
            public void onLocationError(String errorMsg) {
                UiUtils.showCrouton(activity, errorMsg);
            }
        });
        LocationManager.getInstance(activity).initLocation();
    }

    /**
     * Opens the camera for a single image and compresses it with ImageFileCompressEngine. The
     * intercept listener swaps the built-in camera for SimpleCameraX, and the result is shown in
     * iv and then uploaded.
     */
    private void startCam() {

        // 单独拍照
        PictureSelector.create(activity)
                .openCamera(SelectMimeType.ofImage())
                .setCompressEngine(new ImageFileCompressEngine())
                .setCameraInterceptListener(new OnCameraInterceptListener() {
                    @Override
                    public void openCamera(@NonNull Fragment fragment, int cameraMode, int requestCode) {
                        // Audio mode is skipped; only other modes start CameraX, which writes its
                        // output into the app's private files directory.
                        if (cameraMode != SelectMimeType.ofAudio()) {
                            SimpleCameraX camera = SimpleCameraX.of();
                            camera.setCameraMode(cameraMode);
                            camera.setOutputPathDir(activity.getFilesDir()+"/");
                            camera.setImageEngine(new CameraImageEngine() {
                                @Override
                                public void loadImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
                                    Log.i("SimpleCameraX", "url= " + url);
                                    if (!url.startsWith("file://")) {
                                        url = "file://" + url;
                                    }
                                    imageView.setScaleType(ImageView .ScaleType.CENTER_CROP);
                                    Picasso.get().load(url).into(imageView);
                                }
                            });
                            camera.start(activity, fragment, requestCode);
                        }
                    }
                }).forResultActivity(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        // result Callback
                        LocalMedia media = result.get(0);
                        File file;
                        // When compression ran, the compressed file is used instead of the
                        // original.
                        if (media.isCompressed()) {
                            file = new File(media.getCompressPath());
                        }else{
                            file = new File(media.getRealPath());
                        }
                        Picasso.get().load(file).into(iv);
                        mFile = file;
                        // Clearing mPath means an earlier upload cannot satisfy the broken-goods
                        // check for this new photo until its own upload succeeds.
                        mPath = null;
                        requestNetwork();
                    }

                    @Override
                    public void onCancel() {
                        // cancel
                    }
                });
    }

    /**
     * Uploads mFile as a multipart part, showing the progress overlay while the call runs; both
     * callbacks hide it again.
     */
    private void requestNetwork() {
        setProgressShown(true);
        Retrofit retrofit = RetrfitUtil.getRetrfitInstance(activity);
        API.ApiImgUpload service = retrofit.create(API.ApiImgUpload.class);
        Map<String, RequestBody> params = new HashMap<String, RequestBody>();

        RequestBody requestBody = RequestBody.create(MediaType.parse("image/jpg"), mFile);
        // The key carries the part name and the filename together, so Retrofit's part map writes a
        // Content-Disposition with both; for a file named a.jpg the key is file"; filename="a.jpg.
        params.put("file\"; filename=\"" + mFile.getName(), requestBody);

        Call<UploadPLatEntity> call = service.myUpload(params);
        call.enqueue(new MyRetrfitCallback<UploadPLatEntity>(activity) {

            @Override
            public void onApiSuccess(@NonNull UploadPLatEntity data) {
                setProgressShown(false);
                // An empty returned path counts as failure and mPath stays null.
                if(!TextUtils.isEmpty(data.data.path)) {
                    mPath = data.data.path;
                    UiUtils.showCrouton(activity, "图片上传成功");
                }else{
                    UiUtils.showCrouton(activity, "图片上传失败");
                }
            }

            @Override
            public void onApiOrHttpFailure(@NonNull String errMsg) {
                setProgressShown(false);
                // On failure mPath stays null, so a broken-goods rejection cannot be submitted
                // until a retake uploads.
                UiUtils.showCrouton(activity, "error==>" + errMsg + "图片上传中断");
            }
        });
    }

    /**
     * Shows or hides the progress_container overlay inside the popup's layout.
     */
    private void setProgressShown(boolean shown) {
        if(shown) {
            mMenuView.findViewById(R.id.progress_container).setVisibility(View.VISIBLE);
        }else{
            mMenuView.findViewById(R.id.progress_container).setVisibility(View.GONE);
        }
    }
}

/*
 * Shows one task's details and collects the photos that complete it. onCreate requests the details
 * through an RSAUploadTask, and onHttpSuccess hands the result to initData, which fills in the
 * sales text, the fixed and ranged product lists (whose add buttons put products in the shop cart
 * cache), the example-photo list and the optional bonus-tier list. Camera shots come back through
 * onActivityResult and getWhichPic, which stamps each one and stores it either in the tapped
 * example-photo entry or as the single bonus photo. Submitting walks the example photos in order
 * through requestNetworkUpPic, uploadFile and processTaskImgList, which share the counter
 * uploadPicNum, and then posts every server path, the chosen tier and the last known location.
 */
package com.veltanex.leyou_odp.feas.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.biz.ShopCartCacheManager;
import com.veltanex.leyou_odp.feas.adapter.BonusTaskAdapter;
import com.veltanex.leyou_odp.feas.adapter.TaskBonusListAdapter;
import com.veltanex.leyou_odp.feas.adapter.TaskDetailRebateAdapter;
import com.veltanex.leyou_odp.feas.adapter.XlItemsListAdapter;
import com.veltanex.leyou_odp.feas.location.LocationManager;
import com.veltanex.leyou_odp.feas.network.Protocol;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.network.retrofit.response.CDPProductListRespEntity;
import com.veltanex.leyou_odp.feas.permissions.PermissionActivity;
import com.veltanex.leyou_odp.feas.permissions.PermissionsChecker;
import com.veltanex.leyou_odp.feas.response.TaskDetailEntity;
import com.veltanex.leyou_odp.feas.response.TaskPhoto;
import com.veltanex.leyou_odp.feas.response.UploadEntity;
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

/**
 * 任务详情
 */
public class TaskDetailActivity extends BaseHttpActivity {

    //消息传递Title
    public static final String MESSAGE_TITLE = "message_title";
    /**
     * Intent extra keys; TRY_AGAIN switches the detail request to the history type and shows the
     * retry notice, while TASK_ID and TASK_PHOTO_ID are sent with both the detail request and the
     * final submit.
     */
    public static final String DETAIL_BEAN = "result_bean";
    public static final String TRY_AGAIN = "try_again";
    public static final String TASK_ID = "task_id";
    public static final String TASK_PHOTO_ID = "task_photo_id";
    public static final String TASK_NAME = "task_name";
    public static final String TASK_DESC = "task_desc";
    public static final String TASK_EG_PHOTO = "task_egPhoto";
    public static final String TASK_BTYPE = "task_bType";
    public static final String TASK_BAMT = "task_bAmt";
    public static final String TASK_BUNIT = "task_bUnit";
    // 地图相关
    private static final int REQUEST_CODE = 0x1 << 12;
    /**
     * Location permissions checked on every onResume; without them no coordinates are collected.
     */
    static final String[] PERMISSIONS = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION};

    private LinearLayout llXiaoliang;
    private TextView tvXioaliangContent;
    private TextView tvXlTitleFixed;
    private ListView lvXlItemsFixed;
    private TextView tvXlRangedTitleLeft;
    private TextView tvXlRangedTitleRight;
    private ListView lvXlItemsRanged;
    private XlItemsListAdapter fixXlItemsAdapter;
    private XlItemsListAdapter rangedXlItemsAdapter;


    private TextView taskMsg;
    private TextView taskName;
    private TextView taskMs;
    private TextView submit;
    private TaskDetailRebateAdapter rebateAdapter;
    private DisplayImageOptions optionsThumbNail;
    private List<TaskDetailEntity.ZkDisplayServersDtoBean> egPhotoList;
    private String taskPhotoStr;
    private String bonusPhotoStr;

    private ImageView bigPhoto;
    /**
     * Index in egPhotoList of the entry whose add button was tapped; getWhichPic writes the new
     * photo there.
     */
    private int clickPosition; // 要点击的位置
    /**
     * Guards the submit chain: cleared when a chain starts, and set back to true on each failure
     * or rejected submit so the user can try again.
     */
    private boolean isClick;
    /**
     * Number of example photos handled so far in the current submit chain, counted from 1, so
     * processTaskImgList writes to index uploadPicNum - 1. Failure messages also use it as the
     * photo number, and it is reset to 0 on failure.
     */
    private int uploadPicNum;
    private ListView listViewPhoto;
    /**
     * Server path of the bonus photo, either preset from a selected tier's echoUrl or set by a
     * finished bonus upload; empty means no usable bonus photo.
     */
    private String bonusPicNetPath = "";//返利任务图片服务端路径
    /**
     * Only used to show an existing bonus photo in imgAddBonus after the detail loads.
     */
    private String tempFullEchoUrl = "";//返利任务图片临时筛选
    private ImageView imgAddBonus, imgDelBonus;

    private View llBonusView;
    private List<TaskPhoto> bonusPhotoList = new ArrayList<>();
    private RecyclerView rvBonusTask;
    private List<TaskDetailEntity.ResultBean.BonuseDtoBean> bonuseDtoBeanList;
    private BonusTaskAdapter bonusTaskAdapter;
    private TaskDetailEntity.ResultBean.BonuseDtoBean bonuseDtoBeanChoose;
    /**
     * True when the task has example photos to take; without them the submit button does nothing.
     */
    private boolean isHaveListPhoto;
    private PermissionsChecker mPermissionsChecker; // 权限检测器
    /**
     * -1 means no fix has been received yet; requestNetworkSubmit then sends empty strings for lat
     * and lng.
     */
    private double latitude = -1;
    private double longitude = -1;
    /**
     * True when the task has bonus tiers; submit then requires a chosen tier and a bonus photo.
     */
    private boolean isHaveBonusPhoto;//是否有回放任务图片
    private File bonusPicFile;
    /**
     * Tells getWhichPic where a camera result belongs: true for the bonus photo, false for the
     * example entry at clickPosition. Set just before each camera launch.
     */
    private Boolean isBonusPic;
    private String cameraPhtotPath;
    private View llTaskReward;
    private TaskDetailEntity.ResultBean resultBean;
    /**
     * True while the bonus photo is uploading on its own, so uploadFile stores the returned path
     * in bonusPicNetPath instead of moving the example-photo chain forward. Submit sets it back to
     * false before starting the chain.
     */
    private boolean isUploadingBonus;
    private Boolean isTryAgain;
    private ListView lvTaskBonus;
    /**
     * Counts onResume calls that find location permission missing; the first opens the permission
     * screen, and any later one closes this activity.
     */
    private int count = 0;

    /**
     * These list objects are handed to the two adapters once, so initData must refill them in
     * place with clear and addAll rather than replace them.
     */
    private List<TaskDetailEntity.ResultBean.RequiredProduct> fixXLList = new ArrayList<>();
    private List<TaskDetailEntity.ResultBean.RequiredProduct> optXLList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_taskdetail);
        // Uses the passed title when it is non-empty, otherwise the default task title.
        String titleStr = TextUtils.isEmpty(getIntent().getStringExtra(MESSAGE_TITLE)) ? "做任务" : getIntent().getStringExtra(MESSAGE_TITLE);
        setActionBarTitle(titleStr);

        isTryAgain = getIntent().getBooleanExtra(TRY_AGAIN, false);
        initView();
        // The detail request must come after initView, because its response writes into the views
        // found there.
        requestDetials();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On API 23 and above, missing permission sends the user to PermissionActivity once; if
        // permission is still missing when this activity resumes again, count reaches 2 and the
        // activity finishes.
        mPermissionsChecker = new PermissionsChecker(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && mPermissionsChecker.lacksPermissions(PERMISSIONS)) {
            count++;
            if (count > 1) {
                TaskDetailActivity.this.finish();
            } else {
                PermissionActivity.startActivityForResult(this, REQUEST_CODE, PERMISSIONS);
            }
        } else {
            initLocation();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Location updates stop while paused; onResume starts them again through initLocation.
        LocationManager.getInstance(this).stop();
    }

    private void initLocation() {
        LocationManager.getInstance(this).setOnLocationListener(new LocationManager.LocationListener() {

            @Override
            public void onLocationRecieved(double lat, double lng) {
                // Only the latest fix is kept; it is read when the final submit is built.
                latitude = lat;
                longitude = lng;

            }

            @Override
            public void onLocationError(String info) {
                UiUtils.showCrouton(getActivity(), info);
            }
        });
        LocationManager.getInstance(this).initLocation();
    }

    @Override
    public void onBackPressed() {
        // Asks for confirmation before leaving; only the right button closes the activity, so
        // photos already taken are not thrown away by a single press.
        UiUtils.showDialogTwoBtnCallBack(getActivity(), getString(R.string.tab_user_rwlb_taskdetail_back), getString(R.string.qr), getString(R.string.qx));
        UiUtils.setCallback(new UiUtils.UiUtilsTwoBtnCallback() {
            @Override
            public void leftClickListener() {

            }

            @Override
            public void rightClickListener() {
                TaskDetailActivity.this.finish();
            }

            @Override
            public void rightClickListener(String yanseCode) {

            }
        });

    }

    private void initView() {
        isClick = true;
        // Shared display options: the same placeholder image for loading, empty URI and failure,
        // with memory and disk caching; used for the big preview and the bonus thumbnail.
        optionsThumbNail = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.no_img2).showImageForEmptyUri(R.drawable.no_img2)
                .showImageOnFail(R.drawable.no_img2).imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisk(true).build();
        taskMsg = (TextView) findViewById(R.id.task_msg);
        // The retry notice shows only when the task was opened for another attempt.
        if (isTryAgain) {
            taskMsg.setVisibility(View.VISIBLE);
        } else {
            taskMsg.setVisibility(View.GONE);

        }
        llTaskReward = findViewById(R.id.ll_task_reward);
        taskName = (TextView) findViewById(R.id.activity_taskdetail_task_name);
        taskMs = (TextView) findViewById(R.id.activity_taskdetail_task_ms);

        lvTaskBonus = (ListView) findViewById(R.id.lv_task_bonus);

        imgAddBonus = (ImageView) findViewById(R.id.img_taskdetail_addphoto);
        imgDelBonus = (ImageView) findViewById(R.id.img_taskdetail_addphoto_del);


        llXiaoliang = (LinearLayout) findViewById(R.id.xiaoliang_ll);
        tvXioaliangContent = (TextView) findViewById(R.id.tv_xioaliang_content);
        tvXlTitleFixed = (TextView) findViewById(R.id.tv_xl_items_title_fixed);
        lvXlItemsFixed = (ListView) findViewById(R.id.lv_xl_items_fixed);
        tvXlRangedTitleLeft = (TextView) findViewById(R.id.tv_xl_items_title_ranged_text_left);
        tvXlRangedTitleRight = (TextView) findViewById(R.id.tv_xl_items_title_ranged_text_right);
        lvXlItemsRanged = (ListView) findViewById(R.id.lv_xl_items_ranged);


        fixXlItemsAdapter = new XlItemsListAdapter(this, 65537, fixXLList);
        lvXlItemsFixed.setAdapter(fixXlItemsAdapter);
        rangedXlItemsAdapter = new XlItemsListAdapter(this, 65538, optXLList);
        lvXlItemsRanged.setAdapter(rangedXlItemsAdapter);


        // Both adapters route add-to-cart taps to shopcartAdd, so fixed and optional products are
        // added in the same way.
        fixXlItemsAdapter.setOnAddShopcartListener(new XlItemsListAdapter.AddShopCartListener() {
            @Override
            public void onAddShopcart(TaskDetailEntity.ResultBean.RequiredProduct bean) {
                shopcartAdd(bean);
            }
        });
        rangedXlItemsAdapter.setOnAddShopcartListener(new XlItemsListAdapter.AddShopCartListener() {
            @Override
            public void onAddShopcart(TaskDetailEntity.ResultBean.RequiredProduct bean) {
                shopcartAdd(bean);

            }
        });


        imgAddBonus.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Marks the next camera result as the bonus photo before launching the camera.
                isBonusPic = true;
                startCam();
            }
        });

        imgDelBonus.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clears every trace of the bonus photo, both the local file and the server path,
                // so submit validation asks for a new shot.
                bonusPhotoList.clear();
                bonusPicFile = null;
                bonusPicNetPath = "";
                imgAddBonus.setImageBitmap(null);
                imgDelBonus.setVisibility(View.GONE);
                imgAddBonus.setClickable(true);

            }
        });

        llBonusView = findViewById(R.id.ll_bonus_view);
        rvBonusTask = (RecyclerView) findViewById(R.id.rv_bonus_tasks);

        rvBonusTask.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        listViewPhoto = (ListView) findViewById(R.id.activity_taskdetail_listview_example);
        bigPhoto = (ImageView) findViewById(R.id.activity_taskdetail_gridview_example_bigphoto);
        // Tapping the enlarged preview hides it again.
        bigPhoto.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                bigPhoto.setVisibility(View.GONE);
            }
        });

        submit = (TextView) findViewById(R.id.activity_taskdetail_submit);
        submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                boolean isnoBonusPhoto = false;
                boolean isNoChoose = false;
                // With bonus tiers, one tier must be selected and a bonus photo must exist either
                // as a local file or as a server path.
                if (isHaveBonusPhoto) {//有分档图片则提交时先验证
                    if (bonuseDtoBeanList != null && bonuseDtoBeanList.size() > 0) {//有分档任务
                        isNoChoose = true;
                        for (int i = 0; i < bonuseDtoBeanList.size(); i++) {
                            if (bonuseDtoBeanList.get(i).isSelect) {
                                isNoChoose = false;
                            }
                        }
                    }
                    //验证分档图片
                    isnoBonusPhoto = bonusPicFile == null && TextUtils.isEmpty(bonusPicNetPath);
                    // When both checks fail, the missing tier message is shown rather than the
                    // missing photo message.
                    if (isnoBonusPhoto || isNoChoose) {
                        if (isNoChoose) {
                            UiUtils.showCrouton(TaskDetailActivity.this, "请选择任务档位");
                        } else {
                            UiUtils.showCrouton(TaskDetailActivity.this, "请拍摄照片");
                        }
                    }

                }
                // Stops here if any check above failed, or if the task has no example photos.
                if (!isHaveListPhoto || (isnoBonusPhoto || isNoChoose)) return;
                if (egPhotoList == null || egPhotoList.size() <= 0) {
                    UiUtils.showCrouton(getActivity(), "无需要上传的照片");
                    return;
                }
                boolean isNoPhoto = false;
                // Every example entry needs either a new file or an existing echoUrl; a single
                // empty entry blocks the submit.
                for (int i = 0; i < egPhotoList.size(); i++) {
                    if (egPhotoList.get(i).file == null && TextUtils.isEmpty(egPhotoList.get(i).echoUrl)) {
                        isNoPhoto = true;
                    }
                }
                if (isNoPhoto) {
                    UiUtils.showCrouton(getActivity(), "请拍摄图片");
                } else {
                    // isClick stops a second tap from starting a parallel chain; the counter
                    // restarts at 0 and the bonus flag is cleared so the first upload counts as
                    // example photo 1.
                    if (isClick) {
                        uploadPicNum = 0;
                        isClick = false;
                        isUploadingBonus = false;
                        requestNetworkUpPic(egPhotoList.get(0).file, egPhotoList.get(0).echoUrl);
                    }

                }
            }
        });
    }

    /**
     * Copies the product fields into the shape the shop cart cache stores, with proId becoming id,
     * then posts two EventBus strings so other screens refresh their cart counts.
     */
    private void shopcartAdd(TaskDetailEntity.ResultBean.RequiredProduct bean) {
        CDPProductListRespEntity.DataBean dataBean=new CDPProductListRespEntity.DataBean();
        dataBean.skuId=bean.skuId;
        dataBean.price=bean.price;
        dataBean.name=bean.name;
        dataBean.isCola=bean.isCola;
        dataBean.packing=bean.packing;
        dataBean.picture=bean.picture;
        dataBean.id=bean.proId;
        ShopCartCacheManager.getInstance(getActivity()).addGood(dataBean);
        EventBus.getDefault().post("GoodsListHomeFragment_REFRESH_GOODS_COUNT");
        EventBus.getDefault().post("ShopCartFragment_REFRESH");
        UiUtils.showCrouton(TaskDetailActivity.this, "添加成功,请在购物车查看");
    }

    /**
     * Fills every section from the detail result. It also sets state that submission reads:
     * egPhotoList, bonuseDtoBeanList, bonuseDtoBeanChoose, bonusPicNetPath, isHaveListPhoto and
     * isHaveBonusPhoto.
     */
    private void initData(TaskDetailEntity.ResultBean result) {
        if (result != null) {
            taskName.setText(TextUtils.isEmpty(result.title) ? "" : result.title);
            taskMs.setText(TextUtils.isEmpty(result.description) ? "" : result.description);

            // With bonus tiers, the plain reward list is hidden. A tier already marked selected,
            // for example from an earlier attempt, becomes the choice, and its echoUrl counts as
            // an uploaded bonus photo; if several are marked, the last one wins.
            if (result.bonuseDto != null && result.bonuseDto.size() > 0) {
                llTaskReward.setVisibility(View.GONE);
                for (int i = 0; i < result.bonuseDto.size(); i++) {
                    if (result.bonuseDto.get(i).isSelect) {
                        bonuseDtoBeanChoose = result.bonuseDto.get(i);
                        bonusPicNetPath = bonuseDtoBeanChoose.echoUrl;
                        tempFullEchoUrl = bonuseDtoBeanChoose.echoUrl;
                    }
                }
            } else {
                llTaskReward.setVisibility(View.VISIBLE);
                // Without tiers, the multiBonus list is shown instead.
                lvTaskBonus.setAdapter(new TaskBonusListAdapter(this, result.multiBonus));
            }
        }
        // Without a result there is nothing more to show.
        if (result == null) return;
        if (TextUtils.isEmpty(result.salesInfo)) {
            llXiaoliang.setVisibility(View.GONE);
        } else {
            llXiaoliang.setVisibility(View.VISIBLE);
            // The escaped angle brackets become red font tags, so "&lt;5&gt;" renders a red "5".
            String data = result.salesInfo.replace("&lt;", "<font color='#ff0000'>").replace("&gt;", "</font>");
            tvXioaliangContent.setText(Html.fromHtml(data));
        }
        if (TextUtils.isEmpty(result.requirement)) {
            tvXlTitleFixed.setVisibility(View.GONE);
            lvXlItemsFixed.setVisibility(View.GONE);

        } else {
            tvXlTitleFixed.setVisibility(View.VISIBLE);
            lvXlItemsFixed.setVisibility(View.VISIBLE);
            String data = result.requirement.replace("&lt;", "<font color='#ff0000'>").replace("&gt;", "</font>");
            tvXlTitleFixed.setText(Html.fromHtml(data));
            fixXLList.clear();
            // listRequiredProducts is copied in whenever requirement text is present; the fixed
            // adapter reads the refilled list after the notify.
            fixXLList.addAll(result.listRequiredProducts);
            fixXlItemsAdapter.notifyDataSetChanged();

        }

        if (TextUtils.isEmpty(result.requirementUnit)) {
            tvXlRangedTitleLeft.setVisibility(View.GONE);
            tvXlRangedTitleRight.setVisibility(View.GONE);
            lvXlItemsRanged.setVisibility(View.GONE);

        } else {
            tvXlRangedTitleLeft.setVisibility(View.VISIBLE);
            tvXlRangedTitleRight.setVisibility(View.VISIBLE);
            lvXlItemsRanged.setVisibility(View.VISIBLE);
            UiUtils.changeColorRedByContent(result.requirementUnit, tvXlRangedTitleLeft);
            UiUtils.changeColorRedByContent(result.finishedNum, tvXlRangedTitleRight);
            optXLList.clear();
            // The optional products fill the ranged list in the same way when requirementUnit is
            // present.
            optXLList.addAll(result.listOptionalProducts);
            rangedXlItemsAdapter.notifyDataSetChanged();

        }
        // egPhotoList refers to the result's own list, so the adapter callbacks, the camera result
        // and the upload chain all read and change the same entries.
        egPhotoList = result.zkDisplayServersDto;
        if (egPhotoList != null && egPhotoList.size() > 0) {
            isHaveListPhoto = true;
            rebateAdapter = new TaskDetailRebateAdapter(getActivity(), R.layout.list_item_taskdetail_rebate, egPhotoList, true, false);
            listViewPhoto.setAdapter(rebateAdapter);
            TaskDetailRebateAdapter.CallBack callBack = new TaskDetailRebateAdapter.CallBack() {

                @Override
                public void bigPhotoOnClick(int position, String url, Bitmap bitmap) {
                    if (bitmap != null) {
                        bigPhoto.setImageBitmap(bitmap);
                    } else {
                        ImageLoader.getInstance().displayImage(url, bigPhoto, optionsThumbNail);
                    }
                    bigPhoto.setVisibility(View.VISIBLE);
                }

                @Override
                public void addPhotoOnClick(int position) {
                    // The camera opens only for an empty entry; a filled one must be deleted
                    // first.
                    if (egPhotoList.get(position).bitmap == null) {
                        clickPosition = position;// 记录需要拍照的item
                        isBonusPic = false;//以区分图片的版block

                        startCam();
                    }
                }

                @Override
                public void deletePhoto(int position) {
                    // Clearing bitmap, file and echoUrl makes the entry empty, so submit refuses
                    // until it is photographed again.
                    egPhotoList.get(position).bitmap = null;
                    egPhotoList.get(position).file = null;
                    egPhotoList.get(position).echoUrl = null;
                    rebateAdapter.notifyDataSetChanged();
                }

            };
            rebateAdapter.setCallBack(callBack);
        } else {
            isHaveListPhoto = false;
        }


        /* 分档区域 */
        bonuseDtoBeanList = result.bonuseDto;

        if (bonuseDtoBeanList != null && bonuseDtoBeanList.size() > 0) {
            isHaveBonusPhoto = true;
            bonusTaskAdapter = new BonusTaskAdapter(getActivity(), bonuseDtoBeanList, true, isTryAgain);
            rvBonusTask.setLayoutManager(new MyLayoutManager(getActivity(), 1));

            BonusTaskAdapter.CallBack callBack = new BonusTaskAdapter.CallBack() {
                @Override
                public void BonusChoose(int position, boolean isSelect) {
                    // Clears every tier before applying the tapped one, so at most one tier is
                    // ever selected, or none if isSelect is false.
                    for (int i = 0; i < bonuseDtoBeanList.size(); i++) {
                        bonuseDtoBeanList.get(i).isSelect = false;
                    }
                    bonuseDtoBeanList.get(position).isSelect = isSelect;
                    bonuseDtoBeanChoose = bonuseDtoBeanList.get(position);
                    // The refresh is posted to the main looper and runs after the current adapter
                    // callback returns.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            bonusTaskAdapter.notifyDataSetChanged();

                        }
                    });

                }

                @Override
                public void BonusPicClicked(int position) {
                    if (bonuseDtoBeanList.get(position) != null) {
                        // Shows the tier's eg image in the shared full-size preview.
                        ImageLoader.getInstance().displayImage(bonuseDtoBeanList.get(position).eg, bigPhoto, optionsThumbNail);
                        bigPhoto.setVisibility(View.VISIBLE);
                    }
                }
            };

            bonusTaskAdapter.setCallBack(callBack);
            rvBonusTask.setAdapter(bonusTaskAdapter);

            //展示返利任务图片
            if (!TextUtils.isEmpty(tempFullEchoUrl)) {
                ImageLoader.getInstance().displayImage(tempFullEchoUrl, imgAddBonus, optionsThumbNail);
                imgDelBonus.setVisibility(View.VISIBLE);
            }
        } else {
            // Without tiers, the bonus area and its title are hidden and submit skips all bonus
            // checks.
            isHaveBonusPhoto = false;
            llBonusView.setVisibility(View.GONE);
            findViewById(R.id.ll_bonus_task_title).setVisibility(View.GONE);
        }
    }

    /**
     * Opens the camera with request code 1, writing to a fresh temporary path kept in
     * cameraPhtotPath. On API 23 and above without camera permission, it only asks for permission,
     * and the user has to tap again after granting it.
     */
    private void startCam() {
        //权限判断
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int checkCallPhonePermission = ContextCompat.checkSelfPermission(TaskDetailActivity.this, Manifest.permission.CAMERA);
            if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(TaskDetailActivity.this, new String[]{Manifest.permission.CAMERA}, 100);
            } else {
                cameraPhtotPath = UiUtils.getTempCamPath(this);
                //拍照
                UiUtils.startCamera(this, 1, cameraPhtotPath);
            }
        } else {
            cameraPhtotPath = UiUtils.getTempCamPath(this);
            //拍照
            UiUtils.startCamera(this, 1, cameraPhtotPath);
        }
    }


    // ================= 网络上行通道 =================

    private void requestDetials() {
        HashMap<String, String> map = new HashMap<String, String>();
        // hisTask loads a past attempt for a retry; curTask loads the current task.
        if (isTryAgain) {
            map.put("type", "hisTask");
        } else {
            map.put("type", "curTask");
        }

        map.put("taskId", getIntent().getStringExtra(TASK_ID));
        map.put("taskPhotoId", TextUtils.isEmpty(getIntent().getStringExtra(TASK_PHOTO_ID)) ? "" : getIntent().getStringExtra(TASK_PHOTO_ID));


        new RSAUploadTask(Protocol.ProtocolType.TASKDETAIL, map, TaskDetailEntity.class)
                .execute();
        // The progress indicator is shown once the request is queued; the response arrives in
        // onHttpSuccess or onHttpFailure.
        setProgressShown(true);
    }

    /**
     * Moves the upload chain forward by one entry. An entry with only an echoUrl is already on the
     * server, so the text after "path=" is taken as its path without uploading: "x?path=a/b.jpg"
     * gives "a/b.jpg". An entry with a file is uploaded. Only example photos increase
     * uploadPicNum; the bonus upload does not.
     */
    private void requestNetworkUpPic(File file, String fullEchoUrl) {
        if (file == null && !TextUtils.isEmpty(fullEchoUrl)) {//图片预存但未更换时
            uploadPicNum++;
            if (fullEchoUrl.indexOf("path") > 0) {
                fullEchoUrl = fullEchoUrl.substring(fullEchoUrl.indexOf("path=") + 5);
            }
            processTaskImgList(fullEchoUrl);
        }
        if (file != null && isUploadingBonus) {
            uploadFile(file);

        } else if (file != null) {
            uploadPicNum++;
            uploadFile(file);

        }
    }

    /**
     * Uploads one image as multipart. The part key closes the field name and adds a filename, so
     * the part header carries the file's name. On success the returned path goes either to the
     * bonus field or to the next step of the chain.
     */
    private void uploadFile(File file) {
        setProgressShown(true);

        Map<String, RequestBody> map = new HashMap<String, RequestBody>();
        RequestBody imgBody = RequestBody.create(MediaType.parse("image/jpg"), file);
        map.put("file\"; filename=\"" + file.getName(), imgBody);

        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiImgUpload.class)
                .myUpload(map)
                .enqueue(new MyRetrfitCallback<UploadPLatEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(UploadPLatEntity data) {
                        setProgressShown(false);
                        // An empty returned path counts as a failure: the counter and isClick are
                        // reset so the next submit starts again from the first photo.
                        if (!TextUtils.isEmpty(data.data.path)) {
                            if (UiUtils.toast != null) {
                                UiUtils.toast.cancel();
                            }
                            if (isUploadingBonus) {
                                bonusPicNetPath = data.data.path;
                            } else {
                                processTaskImgList(data.data.path);
                            }
                        } else {
                            isClick = true;
                            if (isUploadingBonus) {
                                UiUtils.showCrouton(getActivity(), "分档照片上传失败");
                            } else {
                                UiUtils.showCrouton(getActivity(), "第" + uploadPicNum + "张" + getString(R.string.shop_picture_shophead_false));
                            }
                            uploadPicNum = 0;
                        }
                    }

                    @Override
                    public void onApiOrHttpFailure(String errMsg) {
                        setProgressShown(false);
                        UiUtils.showCrouton(getActivity(), "error==>" + errMsg + "图片上传中断");
                        isClick = true;
                        uploadPicNum = 0;
                    }
                });
    }


    /**
     * Builds the final submit from the two JSON strings, the chosen tier's sortId (0 without a
     * tier), isGood plus 1, the task ids and the location.
     */
    private void requestNetworkSubmit(String imgStrJson, String bonusImgJson) {
        Map<String, String> map = new HashMap<String, String>();

        if (imgStrJson != null) {
            map.put("zkPhotos", imgStrJson);
        }
        if (bonusImgJson != null) {
            map.put("zkPhotosY", bonusImgJson);
        }
        // A task with tiers whose bonus photo never got a server path cannot be submitted. The
        // bonus photo is cleared, submit is re-enabled, and the user is asked to take the photo
        // again.
        if (TextUtils.isEmpty(bonusPicNetPath) && isHaveBonusPhoto) {
            bonusPhotoList.clear();
            bonusPicFile = null;
            bonusPicNetPath = "";
            imgAddBonus.setImageBitmap(null);
            imgDelBonus.setVisibility(View.GONE);
            imgAddBonus.setClickable(true);
            isClick = true;
            UiUtils.showCrouton(getActivity(), "图片上传失败，请重新拍摄");
            return;
        }
        if (bonuseDtoBeanChoose != null) {
            map.put("taskStallSort", "" + bonuseDtoBeanChoose.sortId);
        } else {
            map.put("taskStallSort", "0");
        }
        // resultBean comes from the detail response in onHttpSuccess, so a submit relies on the
        // details having loaded.
        map.put("isGood", "" + (resultBean.isGood + 1));

        map.put("taskId", getIntent().getStringExtra(TASK_ID));
        map.put("taskPhotoId", TextUtils.isEmpty(getIntent().getStringExtra(TASK_PHOTO_ID)) ? "" : getIntent().getStringExtra(TASK_PHOTO_ID));

        map.put("lat", latitude == -1 ? "" : String.valueOf(latitude));
        map.put("lng", longitude == -1 ? "" : String.valueOf(longitude));

        RSAUploadTask task = new RSAUploadTask(Protocol.ProtocolType.TASKPHOTO, map, UploadEntity.class);
        setProgressShown(true);
        task.execute();
    }

    @Override
    protected void onHttpSuccess(Protocol.ProtocolType protocolType, Object data) {
        super.onHttpSuccess(protocolType, data);
        if (protocolType == Protocol.ProtocolType.TASKPHOTO) {
            UploadEntity uploadEntity = (UploadEntity) data;
            // The string "1" means success: the server message is shown and the activity closes.
            // Any other code re-enables submit and is passed to updateAndLogin.
            if (TextUtils.equals(uploadEntity.success, "1")) {
                UiUtils.showCrouton(getActivity(), uploadEntity.message);
                finish();

            } else {
                isClick = true;
                if (getActivity() != null) {
                    UiUtils.updateAndLogin(uploadEntity.success, uploadEntity.message, getActivity());
                }
            }
        }
        if (protocolType == Protocol.ProtocolType.TASKDETAIL) {
            TaskDetailEntity mTaskDetailEntity = (TaskDetailEntity) data;
            if (TextUtils.equals(mTaskDetailEntity.success, "1")) {
                // The result is kept for requestNetworkSubmit, which reads isGood from it.
                resultBean = mTaskDetailEntity.result;
                initData(mTaskDetailEntity.result);
            } else {
                if (getActivity() != null) {
                    UiUtils.updateAndLogin(mTaskDetailEntity.success, mTaskDetailEntity.message, getActivity());
                }
            }
        }

    }

    /**
     * 整理任务图片列表
     */
    private void processTaskImgList(String path) {
        // Stores the server path for the entry just handled, then either handles the next index
        // or, after the last one, builds the JSON and submits. Example with three entries:
        // uploadPicNum runs 1, 2, 3, the paths go to indexes 0, 1, 2, and since 3 equals the size
        // the submit follows.
        egPhotoList.get(uploadPicNum - 1).path = path;
        if (uploadPicNum < egPhotoList.size()) {
            requestNetworkUpPic(egPhotoList.get(uploadPicNum).file, egPhotoList.get(uploadPicNum).echoUrl);
        } else {
            generateTaskPhotoStr();
            if (isHaveBonusPhoto) {
                generateBonusTaskPhotoStr();
            }
            requestNetworkSubmit(taskPhotoStr, bonusPhotoStr);
        }
    }


    /**
     * 整理任务图片上传列表
     */
    private void generateTaskPhotoStr() {
        // HTML escaping is turned off so characters such as "=" in paths reach the server
        // unchanged.
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        List<TaskPhoto> listTaskPhoto = new ArrayList<TaskPhoto>();
        for (int i = 0; i < egPhotoList.size(); i++) {
            TaskPhoto taskPhoto = new TaskPhoto();
            taskPhoto.cue = egPhotoList.get(i).cue;
            taskPhoto.eg = egPhotoList.get(i).path;

            // An unchanged entry with an echoUrl has its path taken from the echoUrl, cut after
            // "path=" as in requestNetworkUpPic; otherwise the uploaded path is used.
            if (!TextUtils.isEmpty(egPhotoList.get(i).echoUrl)) {
                String tempEchoUrl = egPhotoList.get(i).echoUrl;
                if (tempEchoUrl.indexOf("path") > 0) {
                    tempEchoUrl = tempEchoUrl.substring(tempEchoUrl.indexOf("path=") + 5);
                }
                taskPhoto.eg = tempEchoUrl;
            }

            // Type "1" marks example photos; the bonus photo uses "0".
            taskPhoto.type = "1";
            taskPhoto.sortId = egPhotoList.get(i).sortId;
            listTaskPhoto.add(taskPhoto);
        }
        //转换成json
        taskPhotoStr = gson.toJson(listTaskPhoto);
    }

    /**
     * 整理任务分档图片上传列表
     */
    private void generateBonusTaskPhotoStr() {
        // Always produces a one-element list for the chosen tier, so it is only called when tiers
        // exist; submit validation has already required a selection then.
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        List<TaskPhoto> listBonusTaskPhoto = new ArrayList<TaskPhoto>();

        TaskPhoto taskPhoto = new TaskPhoto();
        taskPhoto.cue = bonuseDtoBeanChoose.name;
        taskPhoto.eg = bonusPicNetPath;
        //0 分档
        taskPhoto.type = "0";
        taskPhoto.sortId = bonuseDtoBeanChoose.sortId;
        listBonusTaskPhoto.add(taskPhoto);
        //转换成json
        bonusPhotoStr = gson.toJson(listBonusTaskPhoto);

    }

    @Override
    protected void onHttpFailure(String arg0, String arg1) {
        super.onHttpFailure(arg0, arg1);
        // Reports the current photo number as failed and resets the counter and isClick, so
        // another tap on submit restarts the chain from the first photo.
        UiUtils.showCrouton(getActivity(), "第" + uploadPicNum + "张" + getString(R.string.shop_picture_shophead_false));
        uploadPicNum = 0;
        isClick = true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored; only request code 1 with a known temp path is
        // handled.
        if (resultCode != Activity.RESULT_OK)
            return;
        if (requestCode == 1 && !TextUtils.isEmpty(cameraPhtotPath)) {
            //拍照
            getWhichPic(UiUtils.getBitmapFromCamer(cameraPhtotPath), 60);
            // The temporary camera file is deleted after getWhichPic, which has saved its own
            // stamped copy.
            UiUtils.deleteSingleFile(cameraPhtotPath);
        }
    }


    /**
     * Stamps the customer name from settings and the current time at the bottom center in white,
     * saves the result as a jpg, and shows the saved file again. A bonus shot starts uploading at
     * once; an example shot is only stored in its entry until submit.
     */
    private void getWhichPic(Bitmap photo, int sizeNum) {
        if (photo == null) {
            UiUtils.showCrouton(getActivity(), getString(R.string.fragment_repair_pic_isempty));
        } else {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
            Date curDate = new Date(System.currentTimeMillis());//获取当前时间
            String temptime = formatter.format(curDate);
            photo = ImageUtil.drawTextToBottomCenter(this, photo, PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.CUSTOMER_NAME, "")
                    + "\n" + temptime, 4, Color.WHITE, 0, 8);

            File file = UiUtils.saveMyBitmap("taskPhoto", ".jpg", photo, sizeNum, this);

            // If saving fails, nothing changes and the earlier photo state stays as it was.
            if (file == null) {
                return;
            }
            D.loge("com.veltanex", "保存照片路径===>" + file.getAbsolutePath());
            Bitmap bm = BitmapFactory.decodeFile(file.getAbsolutePath());
            if (isBonusPic) {
                imgAddBonus.setImageBitmap(bm);
                imgAddBonus.setClickable(false);
                imgDelBonus.setVisibility(View.VISIBLE);
                bonusPicFile = file;
                isUploadingBonus = true;
                // The empty echoUrl together with isUploadingBonus takes the bonus-only upload
                // branch, which leaves uploadPicNum alone.
                requestNetworkUpPic(bonusPicFile, "");
            } else {
                egPhotoList.get(clickPosition).bitmap = bm;
                egPhotoList.get(clickPosition).file = file;
                // echoUrl is cleared so this entry is uploaded from its new file instead of
                // reusing the old server copy.
                egPhotoList.get(clickPosition).echoUrl = null;
                rebateAdapter.notifyDataSetChanged();

            }
        }
    }

    /**
     * Grid layout manager whose height is computed from the adapter's item height, so the list
     * takes exactly the space of its rows.
     */
    public class MyLayoutManager extends GridLayoutManager {

        public MyLayoutManager(Context context, int spanCount) {
            super(context, spanCount);
        }

        @Override
        public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
            try {
                if (bonusTaskAdapter != null && bonusTaskAdapter.getItemHeight() > 0) {
                    int width = View.MeasureSpec.getSize(widthSpec);
                    // The row count is the item count divided by the span, rounded up: 5 items
                    // with span 2 give 3 rows, and with an item height of 120 the height is 360.
                    // With span 1, as used here, the row count equals the item count.
                    int height = bonusTaskAdapter.getItemHeight() * (bonusTaskAdapter.getItemCount() / getSpanCount() + (bonusTaskAdapter.getItemCount() % getSpanCount() > 0 ? 1 : 0));
                    setMeasuredDimension(width, height);
                } else {
                    // With no known item height yet, or on any exception, the normal measurement
                    // is used.
                    super.onMeasure(recycler, state, widthSpec, heightSpec);
                }
            } catch (Exception e) {
                super.onMeasure(recycler, state, widthSpec, heightSpec);
            }
        }
    }
}

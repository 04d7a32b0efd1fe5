/*
 * Loads the detail of an overdue task from the server, shows its sales and requirement text, and
 * lets the user photograph each required sample and submit the photos. onCreate wires the views
 * and then requests the detail. onHttpSuccess hands the result to initData, which fills the text
 * sections and binds the photo list and the tier list to adapters that share egPhotoList and
 * bonuseDtoBeanList with this activity. Photos come back through onActivityResult and getWhichPic,
 * which stamp, save and attach them. Submitting uploads the files one by one with Retrofit,
 * chained through uploadPicNum, then sends their server paths and the chosen tier in one TASKPHOTO
 * request.
 */
package com.veltanex.leyou_odp.feas.activity;

import android.Manifest;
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
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.adapter.BonusTaskAdapter;
import com.veltanex.leyou_odp.feas.adapter.TaskBonusListAdapter;
import com.veltanex.leyou_odp.feas.adapter.TaskDetailRebateAdapter;
import com.veltanex.leyou_odp.feas.adapter.XlItemsListAdapter;
import com.veltanex.leyou_odp.feas.network.Protocol;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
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

/**
 * 逾期任务
 */

public class TaskResultOutTimeActivityNew extends BaseHttpActivity {

    /**
     * Intent extra keys. TASK_ID is read for both the detail request and the final submit,
     * TASK_PHOTO_ID is sent as an empty string when absent, and TASK_NAME supplies the title text.
     */
    public static final String TASK_ID = "task_id";
    public static final String TASK_PHOTO_ID = "task_photo_id";
    public static final String TASK_NAME = "task_name";
    public static final String TASK_BTYPE = "task_bType";
    public static final String TASK_DESC = "task_desc";
    public static final String TASK_BUNIT = "task_bUnit";
    public static final String TASK_BAMT = "task_bAmt";
    public static final String TASK_EG_PHOTO = "task_egPhoto";
    public static final String MESSAGE_TITLE = "message_title";
    public static final String DETAIL_BEAN = "result_bean";
    /**
     * Built once in initView and reused for every ImageLoader call into bigPhoto, so loading,
     * empty-URI and failed loads all show the same placeholder.
     */
    private DisplayImageOptions optionsThumbNail;

    private TextView taskName;
    private TextView taskMs;
    private TextView taskMsTitle;

    /**
     * Each adapter is bound to one of the list fields below (fixXLList, optXLList), and initData
     * refills those same list instances, so notifyDataSetChanged is enough to refresh them.
     */
    private XlItemsListAdapter fixXlItemsAdapter;
    private XlItemsListAdapter rangedXlItemsAdapter;
    private ListView listViewPhoto;// 照片
    /**
     * Full-screen preview that opens from the photo or tier callbacks and closes when tapped.
     */
    private ImageView bigPhoto;
    private TextView submit;// 提交
    private TaskDetailRebateAdapter rebateAdapter;
    /**
     * Number of uploads started in the current submit run. After the n-th upload returns, its
     * server path belongs to egPhotoList index n - 1. It is reset to 0 on every failure and before
     * a new run.
     */
    private int uploadPicNum;
    /**
     * Temporary file the camera writes into. onActivityResult reads it and then deletes it.
     */
    private String cameraPhtotPath;// 相机拍摄图片的路径
    private String phtotPath;
    /**
     * Same list object as result.zkDisplayServersDto and as the rebate adapter's data. The bitmap,
     * file and path set on its items are what the submit check and the upload chain read.
     */
    private List<TaskDetailEntity.ZkDisplayServersDtoBean> egPhotoList;
    private String taskPhotoStr;
    private String bonusPhotoStr;
    /**
     * Blocks a second submit while an upload or submit is in flight. It is set false when a run
     * starts and back to true on each failure path.
     */
    private boolean isClick;
    private LinearLayout llXiaoliang;
    private TextView tvXioaliangContent;
    private TextView tvXlTitleFixed;
    private ListView lvXlItemsFixed;
    private TextView tvXlRangedTitleLeft;
    private TextView tvXlRangedTitleRight;
    private ListView lvXlItemsRanged;


    private ImageView imgAddBonus;

    private ImageView imgDelBonus;




    private View listHeadView;
    private View llBonusView;
    private View llTaskReward;

    private TextView taskJlBType;

    /**
     * Local file of the tier photo. A null value makes the submit check report the tier photo as
     * missing.
     */
    private File bonusPicFile;
    /**
     * Server path of the uploaded tier photo. When it is empty and tiers exist,
     * requestNetworkSubmit aborts and resets the tier photo.
     */
    private String bonusPicNetPath = "";
    /**
     * Tells the shared upload callback whether the response belongs to the tier photo or to the
     * next sample photo in the chain.
     */
    private boolean isUploadingBonus;
    private List<TaskPhoto> bonusPhotoList = new ArrayList<>();
    private List<TaskDetailEntity.ResultBean.RequiredProduct> fixXLList = new ArrayList<>();
    private List<TaskDetailEntity.ResultBean.RequiredProduct> optXLList = new ArrayList<>();

    //判断是否是备选图片
    private Boolean isBonusPic;
    private View llTakeBonusPhoto;

    private RecyclerView rvBonusTask;
    private BonusTaskAdapter bonusTaskAdapter;
    private List<TaskDetailEntity.ResultBean.BonuseDtoBean> bonuseDtoBeanList;
    /**
     * Tier whose name and sortId are sent on submit. It is set from the preselected item in
     * initData and replaced by each user choice.
     */
    private TaskDetailEntity.ResultBean.BonuseDtoBean bonuseDtoBeanChoose;
    /**
     * Kept from the detail response so the submit can read isGood.
     */
    private TaskDetailEntity.ResultBean resultBean;
    private ListView lvTaskBonus;
    /**
     * Set by initData from whether the tier list and the sample photo list are non-empty. They
     * decide which checks and upload paths the submit button runs.
     */
    private boolean isHaveBonusPhoto;
    private boolean isHaveListPhoto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The views must exist before requestDetials, because its response is rendered into them
        // by initData.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_taskdetail);
        setActionBarTitle("任务");
        initView();
        requestDetials();
    }

    private void initView() {
        // Allows the first submit.
        isClick = true;
        // 显示图片的配置
        optionsThumbNail = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.no_img2)
                .showImageForEmptyUri(R.drawable.no_img2).showImageOnFail(R.drawable.no_img2)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
                .cacheOnDisk(true).build();
        //备选拍照
        llTakeBonusPhoto = findViewById(R.id.ll_take_bonus_photo);
        llTakeBonusPhoto.setVisibility(View.GONE);
        llTaskReward = findViewById(R.id.ll_task_reward);
        taskName = (TextView) findViewById(R.id.activity_taskdetail_task_name);
        taskMs = (TextView) findViewById(R.id.activity_taskdetail_task_ms);
        taskMsTitle = (TextView) findViewById(R.id.tab_user_rwlb_task_result_ms_title);
        lvTaskBonus = (ListView) findViewById(R.id.lv_task_bonus);

        // <!--照片-->
        imgAddBonus = (ImageView) findViewById(R.id.img_taskdetail_addphoto);
        imgDelBonus = (ImageView) findViewById(R.id.img_taskdetail_addphoto_del);
        llXiaoliang = (LinearLayout) findViewById(R.id.xiaoliang_ll);
        tvXioaliangContent = (TextView) findViewById(R.id.tv_xioaliang_content);
        tvXlTitleFixed = (TextView) findViewById(R.id.tv_xl_items_title_fixed);
        lvXlItemsFixed = (ListView) findViewById(R.id.lv_xl_items_fixed);
        tvXlRangedTitleLeft = (TextView) findViewById(R.id.tv_xl_items_title_ranged_text_left);
        tvXlRangedTitleRight = (TextView) findViewById(R.id.tv_xl_items_title_ranged_text_right);
        lvXlItemsRanged = (ListView) findViewById(R.id.lv_xl_items_ranged);
        // Both adapters report add-to-cart taps to the same shopcartAdd handler.
        fixXlItemsAdapter = new XlItemsListAdapter(this, 65537, fixXLList);
        lvXlItemsFixed.setAdapter(fixXlItemsAdapter);
        rangedXlItemsAdapter = new XlItemsListAdapter(this, 65538, optXLList);
        lvXlItemsRanged.setAdapter(rangedXlItemsAdapter);

        fixXlItemsAdapter.setOnAddShopcartListener(new XlItemsListAdapter.AddShopCartListener() {
            @Override
            public void onAddShopcart(TaskDetailEntity.ResultBean.RequiredProduct requiredProduct) {
                shopcartAdd(requiredProduct);
            }

        });

        rangedXlItemsAdapter.setOnAddShopcartListener(new XlItemsListAdapter.AddShopCartListener() {
            @Override
            public void onAddShopcart(TaskDetailEntity.ResultBean.RequiredProduct requiredProduct) {
                shopcartAdd(requiredProduct);
            }

        });



        llBonusView = findViewById(R.id.ll_bonus_view);
        rvBonusTask = (RecyclerView) findViewById(R.id.rv_bonus_tasks);
        rvBonusTask.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));


        // 添加其他图片
        listViewPhoto = (ListView) findViewById(R.id.activity_taskdetail_listview_example);
        // 查看大图
        bigPhoto = (ImageView) findViewById(R.id.activity_taskdetail_gridview_example_bigphoto);
        bigPhoto.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping the preview only hides it. The image stays loaded until the next preview
                // replaces it.
                bigPhoto.setVisibility(View.GONE);
            }
        });

        // 提交
        submit = (TextView) findViewById(R.id.activity_taskdetail_submit);
        // Starts hidden.
        submit.setVisibility(View.GONE);
        submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Runs the checks in order. The tier choice and tier photo are checked first when
                // tiers exist. The sample photos are uploaded only when those checks passed, or
                // were skipped because there are no tiers.
                boolean isRebateNull = false;//其他照片是否为空
                boolean isBonusNull = false;//备选照片是否为空
                boolean isBonusNoChecked = false;//备选项是否未被选择

                //是否有备选照片
                if (isHaveBonusPhoto) {
                    //是否有备选项是被选中的
                    if (bonuseDtoBeanList != null && bonuseDtoBeanList.size() > 0) {
                        // Assumes no tier is selected until the loop finds one with isSelect.
                        isBonusNoChecked = true;
                        for (int i = 0; i < bonuseDtoBeanList.size(); i++) {
                            if (bonuseDtoBeanList.get(i).isSelect) {
                                isBonusNoChecked = false;
                            }
                        }
                    }
                    //备选照片
                    if (bonusPicFile == null && isHaveBonusPhoto) {
                        isBonusNull = true;
                    }

                    // Does not return. The flags set here are what stop the sample photo branch
                    // below.
                    if (isBonusNull || isBonusNoChecked) {
                        UiUtils.showCrouton(getActivity(), "请选择分档项并拍摄");
                    }
                }

                //是否有样例照片
                if (isHaveListPhoto) {
                    if (!isBonusNull && !isBonusNoChecked) {
                        if (egPhotoList != null && egPhotoList.size() > 0) {
                            // Any slot without a taken file blocks the whole upload. For example,
                            // with 3 slots and only slots 0 and 2 filled, isRebateNull ends true.
                            isRebateNull = false;

                            for (int i = 0; i < egPhotoList.size(); i++) {
                                if (egPhotoList.get(i).file == null) {
                                    isRebateNull = true;

                                }
                            }
                            if (isRebateNull) {
                                UiUtils.showCrouton(getActivity(), "请拍摄图片");
                            } else {
                                // Resets the counter and the tier flag, so the responses are read
                                // as sample photos starting at index 0.
                                if (isClick) {
                                    uploadPicNum = 0;
                                    isClick = false;
                                    isUploadingBonus = false;
                                    // Only the first file is sent here. Each success callback
                                    // sends the next one until all are uploaded.
                                    requestNetworkUpPic(egPhotoList.get(0).file);
                                }
                            }
                        } else {
                            UiUtils.showCrouton(getActivity(), "无需要上传的照片");
                        }
                    }
                }

            }


        });
    }

    private void initData(TaskDetailEntity.ResultBean result) {
        if (result != null) {


            // The title comes from the launching intent, not from the detail response.
            taskName.setText(TextUtils.isEmpty(getIntent().getStringExtra(TASK_NAME)) ? "" : getIntent().getStringExtra(TASK_NAME));
            taskMs.setText(!TextUtils.isEmpty(result.description) ? result.description : "");
            if (result.bonuseDto != null && result.bonuseDto.size() > 0) {
                //记录已勾选的分档
                for (int i = 0; i < result.bonuseDto.size(); i++) {
                    // If several tiers arrive marked selected, the last one in list order becomes
                    // the chosen tier.
                    if (result.bonuseDto.get(i).isSelect) {
                        bonuseDtoBeanChoose = result.bonuseDto.get(i);
                    }
                }
            } else {
                // Without tiers, the reward list fed by multiBonus is shown instead.
                llTaskReward.setVisibility(View.VISIBLE);
                lvTaskBonus.setAdapter(new TaskBonusListAdapter(this, result.multiBonus));
            }

        }

        // Without a result there is nothing more to show.
        if (result == null) return;
        if (TextUtils.isEmpty(result.salesInfo)) {
            llXiaoliang.setVisibility(View.GONE);
        } else {
            llXiaoliang.setVisibility(View.VISIBLE);
            // In this text, the "&lt;" and "&gt;" entities mark a span to show in red. They are
            // turned into a font tag before HTML parsing.
            String sale = result.salesInfo.replace("&lt;", "<font color='#ff0000'>").replace("&gt;", "</font>");
            // Example: "sell &lt;5&gt; units" becomes "sell <font color='#ff0000'>5</font> units",
            // so the 5 renders in red.
            tvXioaliangContent.setText(Html.fromHtml(sale));
        }


        //必项信息
        if (TextUtils.isEmpty(result.requirement)) {
            tvXlTitleFixed.setVisibility(View.GONE);
            lvXlItemsFixed.setVisibility(View.GONE);
        } else {
            tvXlTitleFixed.setVisibility(View.VISIBLE);
            lvXlItemsFixed.setVisibility(View.VISIBLE);
            // Same red-span conversion as the sales text.
            String requirement = result.requirement.replace("&lt;", "<font color='#ff0000'>").replace("&gt;", "</font>");
            tvXlTitleFixed.setText(Html.fromHtml(requirement));
            // Clears first so a repeated load does not append duplicates to the adapter's list.
            fixXLList.clear();
            fixXLList.addAll(result.listRequiredProducts);
            fixXlItemsAdapter.notifyDataSetChanged();
        }


        //选项信息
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
            optXLList.addAll(result.listOptionalProducts);
            rangedXlItemsAdapter.notifyDataSetChanged();
        }

        // From here on, photos, paths and deletions are written straight into the response's own
        // list.
        egPhotoList = result.zkDisplayServersDto;
        if (egPhotoList != null && egPhotoList.size() > 0) {
            isHaveListPhoto = true;
            rebateAdapter = new TaskDetailRebateAdapter(getActivity(), R.layout.list_item_taskdetail_rebate, egPhotoList, true, true);
            listViewPhoto.setAdapter(rebateAdapter);

            TaskDetailRebateAdapter.CallBack callBack = new TaskDetailRebateAdapter.CallBack() {

                @Override
                public void bigPhotoOnClick(int position, String path, Bitmap bp) {
                    // Uses the bitmap already taken on the device when there is one, and loads
                    // from the path otherwise.
                    if (bp != null) {
                        bigPhoto.setImageBitmap(bp);
                    } else {
                        ImageLoader.getInstance().displayImage(path, bigPhoto, optionsThumbNail);
                    }
                    bigPhoto.setVisibility(View.VISIBLE);
                }

                @Override
                public void addPhotoOnClick(int position) {
                    // Only an empty slot opens the camera. A filled slot must be deleted first.
                    // clickPosition and isBonusPic tell getWhichPic where the new photo goes.
                    if (egPhotoList.get(position).bitmap == null) {
                        clickPosition = position;
                        isBonusPic = false;
                        startCam();
                    }
                }

                @Override
                public void deletePhoto(int position) {
                    // Clearing the file as well as the bitmap makes the submit check treat the
                    // slot as missing again.
                    egPhotoList.get(position).bitmap = null;
                    egPhotoList.get(position).file = null;
                    rebateAdapter.notifyDataSetChanged();
                }
            };

            rebateAdapter.setCallBack(callBack);
        } else {
            isHaveListPhoto = false;
        }


        //备选项照片
        bonuseDtoBeanList = result.bonuseDto;
        if (bonuseDtoBeanList != null && bonuseDtoBeanList.size() > 0) {

            isHaveBonusPhoto = true;
            bonusTaskAdapter = new BonusTaskAdapter<TaskDetailEntity.ResultBean.BonuseDtoBean>(getActivity(), bonuseDtoBeanList, false
                    , false);
            // A span count of 1 gives a single-column list that MyLayoutManager measures at its
            // full height.
            rvBonusTask.setLayoutManager(new MyLayoutManager(getActivity(), 1));

            BonusTaskAdapter.CallBack bannerCallBack = new BonusTaskAdapter.CallBack() {
                @Override
                public void BonusChoose(final int position, boolean isChecked) {
                    // Clears every flag before setting the tapped one, so at most one tier stays
                    // selected.
                    for (int i = 0; i < bonuseDtoBeanList.size(); i++) {
                        bonuseDtoBeanList.get(i).isSelect = false;
                    }
                    bonuseDtoBeanList.get(position).isSelect = isChecked;
                    bonuseDtoBeanChoose = bonuseDtoBeanList.get(position);
                    // Posting defers the refresh until the current adapter callback has returned,
                    // instead of refreshing the RecyclerView from inside its own callback.
                    Handler handler = new Handler();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            bonusTaskAdapter.notifyDataSetChanged();
                        }
                    });

                }

                @Override
                public void BonusPicClicked(int position) {
                    // Opens the tier's example image (eg) in the preview overlay.
                    if (bonuseDtoBeanList.get(position) != null) {
                        ImageLoader.getInstance().displayImage(bonuseDtoBeanList.get(position).eg, bigPhoto, optionsThumbNail);
                        bigPhoto.setVisibility(View.VISIBLE);
                    }
                }
            };

            bonusTaskAdapter.setCallBack(bannerCallBack);
            rvBonusTask.setAdapter(bonusTaskAdapter);

        } else {
            isHaveBonusPhoto = false;
            // Hides the tier section when there are no tiers, and isHaveBonusPhoto = false makes
            // the submit skip the tier checks.
            llBonusView.setVisibility(View.GONE);
        }
    }

    /**
     * 开启照相机功能
     * 注意：android 6.0后，要想拍照功能正常，需要开启对应权限，该权限需要动态获取。
     */
    private void startCam() {
        // android 6.0之后需要处理权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
            if (permission != PackageManager.PERMISSION_GRANTED) {
                // On this tap the camera is not opened. After granting the permission, the user
                // has to tap again.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 100);
            } else {
                // Request code 1 is the one onActivityResult checks before reading
                // cameraPhtotPath.
                cameraPhtotPath = UiUtils.getTempCamPath(this);
                UiUtils.startCamera(this, 1, cameraPhtotPath);
            }
        } else {
            cameraPhtotPath = UiUtils.getTempCamPath(this);
            UiUtils.startCamera(this, 1, cameraPhtotPath);
        }
    }

    // ******************************** 请求网络 ***********************************

    // 任务详情
    private void requestDetials() {
        // 请求网络获取任务详情
        Map<String, String> params = new HashMap<String, String>();

        // Same parameters for both endpoints. Only the protocol differs, chosen below from the
        // store-list setting.
        params.put("type", "hisTask");
        params.put("taskId", getIntent().getStringExtra(TASK_ID));
        params.put("taskPhotoId", TextUtils.isEmpty(getIntent().getStringExtra(TASK_PHOTO_ID)) ? ""
                : getIntent().getStringExtra(TASK_PHOTO_ID));

        // 如果FROM_STORE_LIST 里面有数据，说明是从 store list里面跳过来的，需要传 customerId.
        String fromStoreList = PreferenceSettings.getSettingString(mContext, PreferenceSettings.SettingsField.FROM_STORE_LIST, "");
        // An empty setting sends an empty customerId and selects TASKDETAIL. A non-empty one sends
        // it and selects STORELIST_TASKDETAIL.
        params.put("customerId", !TextUtils.isEmpty(fromStoreList) ? fromStoreList : "");

        // 根据是否来自门店列表区分接口
        Protocol.ProtocolType protocol = TextUtils.isEmpty(fromStoreList) ? Protocol.ProtocolType.TASKDETAIL
                : Protocol.ProtocolType.STORELIST_TASKDETAIL;
        BaseHttpActivity.RSAUploadTask uploadTask = new BaseHttpActivity.RSAUploadTask(protocol, params,
                TaskDetailEntity.class);
        uploadTask.execute();
        // The response arrives in onHttpSuccess, or in onHttpFailure on error.
        setProgressShown(true);
    }

    /**
     * 上传照片
     *
     * @param file 文件
     */
    private void requestNetworkUpPic(File file) {
        // Incremented before sending, so the success callback writes the returned path to index
        // uploadPicNum - 1.
        uploadPicNum++;
        setProgressShown(true);
        Map<String, RequestBody> params = new HashMap<>();
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/jpg"), file);
        // The map key carries the quotes that make the part's content-disposition read name="file"
        // with the file's own name as filename.
        params.put("file\"; filename=\"" + file.getName(), requestFile);
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiImgUpload.class).myUpload(params).enqueue(new MyRetrfitCallback<UploadPLatEntity>(getActivity()) {
            @Override
            public void onApiSuccess(UploadPLatEntity entity) {
                setProgressShown(false);
                // Only success "1" counts. Other codes go to updateAndLogin with the server's
                // message.
                if (TextUtils.equals(entity.success, "1")) {
                    if (!TextUtils.isEmpty(entity.data.path)) {// 上传成功
                        if (UiUtils.toast != null) {
                            UiUtils.toast.cancel();
                        }
                        //备选项图片
                        if (isUploadingBonus) {
                            bonusPicNetPath = entity.data.path;

                            //如果有样例照片,此处不提交
                            if (isHaveListPhoto) {
                                // Sample photos exist, so the tier path is only stored here and is
                                // sent later with them.
                                return;
                            } else {
                                // Without sample photos, the tier photo alone is submitted as type
                                // "1", with zkPhotos left out.
                                List<TaskPhoto> tempPhoto = new ArrayList<>();
                                TaskPhoto mTaskPhoto = new TaskPhoto();
                                mTaskPhoto.cue = bonuseDtoBeanChoose.name;
                                mTaskPhoto.eg = bonusPicNetPath;
                                mTaskPhoto.type = "1";
                                mTaskPhoto.sortId = bonuseDtoBeanChoose.sortId;
                                tempPhoto.add(mTaskPhoto);
                                Gson gson = new Gson();
                                bonusPhotoStr = gson.toJson(tempPhoto);
                                requestNetworkSubmit(null, bonusPhotoStr);
                            }

                        } else {
                            // Example with 3 sample photos: calls 1, 2 and 3 store their paths at
                            // indexes 0, 1 and 2. After the third, uploadPicNum equals the list
                            // size and the submit is built.
                            egPhotoList.get(uploadPicNum - 1).path = entity.data.path;
                            // 如果图片请求完毕，并且都成功了，去提交数据
                            if (uploadPicNum < egPhotoList.size()) {
                                requestNetworkUpPic(egPhotoList.get(uploadPicNum).file);
                            } else {
                                // 准备http请求参数
                                Gson gson = new Gson();
                                List<TaskPhoto> tempPhoto = new ArrayList<>();
                                for (int i = 0; i < egPhotoList.size(); i++) {
                                    TaskPhoto mTaskPhoto = new TaskPhoto();
                                    mTaskPhoto.cue = egPhotoList.get(i).cue;
                                    mTaskPhoto.eg = egPhotoList.get(i).path;
                                    mTaskPhoto.type = "1";
                                    mTaskPhoto.sortId = egPhotoList.get(i).sortId;
                                    tempPhoto.add(mTaskPhoto);
                                }
                                // Each sample photo becomes one entry with its cue, uploaded path,
                                // type "1" and sortId, in list order.
                                taskPhotoStr = gson.toJson(tempPhoto);

                                List<TaskPhoto> tempPhoto2 = new ArrayList<>();
                                TaskPhoto mTaskPhoto = new TaskPhoto();
                                mTaskPhoto.cue = bonuseDtoBeanChoose.name;
                                mTaskPhoto.eg = bonusPicNetPath;
                                // The tier entry is sent as type "0" here, unlike the tier-only
                                // submit above, which uses "1".
                                mTaskPhoto.type = "0";
                                mTaskPhoto.sortId = bonuseDtoBeanChoose.sortId;
                                tempPhoto2.add(mTaskPhoto);
                                bonusPhotoStr = gson.toJson(tempPhoto2);

                                requestNetworkSubmit(taskPhotoStr, bonusPhotoStr);
                            }
                        }
                    } else {
                        // The server answered without a path. The run is aborted and the message
                        // names the tier photo or the failing sample number.
                        isClick = true;
                        if (isUploadingBonus) {
                            UiUtils.showCrouton(getActivity(), "分档照片上传失败");
                        } else {
                            UiUtils.showCrouton(getActivity(), "第" + uploadPicNum + "张" + getString(R.string.shop_picture_shophead_false));
                        }
                        uploadPicNum = 0;
                    }
                } else {
                    isClick = true;
                    if (getActivity() != null) {
                        UiUtils.updateAndLogin(entity.success, entity.message,getActivity());
                    }
                }
            }

            @Override
            public void onApiOrHttpFailure(String error) {
                // Any transport or API failure stops the chain and allows a new submit, which
                // starts again from the first photo.
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), "error==>" + error + "图片上传中断");
                isClick = true;
                uploadPicNum = 0;
            }
        });

    }

    /**
     * 提交
     */
    private void requestNetworkSubmit(String zkPhotos, String zkPhotosY) {
        Map<String, String> params = new HashMap<String, String>();

        //使用两个字段上传照片
        if (zkPhotos != null)
            params.put("zkPhotos", zkPhotos);
        if (zkPhotosY != null)
            params.put("zkPhotosY", zkPhotosY);

        //如果有备选项照片但是图片上传失败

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


        // Sends the chosen tier's sortId and isGood from the detail plus one, for example isGood 0
        // is sent as "1".
        params.put("taskStallSort", bonuseDtoBeanChoose.sortId + "");
        params.put("isGood", (resultBean.isGood + 1) + "");
        params.put("taskId", getIntent().getStringExtra(TASK_ID));

        BaseHttpActivity.RSAUploadTask uploadTask = new BaseHttpActivity.RSAUploadTask(Protocol.ProtocolType.TASKPHOTO, params,
                UploadEntity.class);
        setProgressShown(true);
        // The result is handled in the TASKPHOTO branch of onHttpSuccess.
        uploadTask.execute();

    }

    @Override
    protected void onHttpSuccess(Protocol.ProtocolType type, Object result) {
        // Both branches below check the protocol type, so one override serves the detail load and
        // the submit.
        super.onHttpSuccess(type, result);

        // 提交结果
        if (type == Protocol.ProtocolType.TASKPHOTO) {
            UploadEntity entity = (UploadEntity) result;
            if (TextUtils.equals(entity.success, "1")) {
                UiUtils.showCrouton(getActivity(), entity.message);
                // The activity closes only after the server accepts the submit. On any other code,
                // isClick is re-enabled so the user can retry.
                finish();
            } else {
                isClick = true;
                if (getActivity() != null) {
                    UiUtils.updateAndLogin(entity.success, entity.message,getActivity());
                }
            }
        }

        // 任务详情
        if (type == Protocol.ProtocolType.TASKDETAIL || type == Protocol.ProtocolType.STORELIST_TASKDETAIL) {
            // 将解析好的数据显示在相关的控件上
            TaskDetailEntity entity = null;
            try {
                // A failed cast leaves entity null and falls through to the parse-error message.
                entity = ((TaskDetailEntity) result);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (entity != null) {
                if (TextUtils.equals(entity.success, "1")) {
                    // Stored before initData because requestNetworkSubmit reads isGood from it
                    // later.
                    resultBean = entity.result;
                    initData(entity.result);
                } else {
                    if (getActivity() != null) {
                        UiUtils.updateAndLogin(entity.success, entity.message,getActivity());
                    }
                }
            } else {
                UiUtils.showCrouton(this, "数据解析失败");
            }
        }
    }

    @Override
    protected void onHttpFailure(String errorCode, String errorMessage) {
        super.onHttpFailure(errorCode, errorMessage);
        // Runs for both the detail request and the submit, and always shows the photo-number
        // message with the current counter.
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

        // A cancelled capture leaves the photo slot untouched.
        if (resultCode != RESULT_OK) {// 照相取消了
            return;
        } else {
            if (requestCode == 1) {
                if (!TextUtils.isEmpty(cameraPhtotPath)) {
                    Bitmap bitmapFromCamer = UiUtils.getBitmapFromCamer(cameraPhtotPath);
                    getWhichPic(bitmapFromCamer, 60);
                    // The temporary capture is deleted after getWhichPic has written its own
                    // stamped copy.
                    UiUtils.deleteSingleFile(cameraPhtotPath);
                }
            }
        }
    }

    private int clickPosition;

    private void getWhichPic(Bitmap bitmap, int q) {
        if (bitmap == null) {
            UiUtils.showCrouton(getActivity(), getString(R.string.fragment_repair_pic_isempty));
            return;
        }
        // The formatted local time is stamped onto the photo under the customer name read from
        // settings.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
        long time1 = System.currentTimeMillis();
        Date date1 = new Date(time1);
        String time = formatter.format(date1);
        bitmap = ImageUtil.drawTextToBottomCenter(this, bitmap, PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.CUSTOMER_NAME, "") + "\n" + time, 6, Color.WHITE, 10, 10);
        File newFile = UiUtils.saveMyBitmap("taskPhoto", ".jpg", bitmap, q, this);
        // If saving fails, the photo is dropped without a message.
        if (newFile == null) {
            return;
        }
        // 保存成功
        D.loge("com.veltanex", "保存照片路径===>" + newFile.getAbsolutePath());
        // The preview shows the decoded saved file, so it matches what will be uploaded.
        Bitmap decodeFile = BitmapFactory.decodeFile(newFile.getAbsolutePath());
        // isBonusPic was set by the tap that opened the camera and decides whether the photo fills
        // the tier slot or a sample slot.
        if (isBonusPic) {
            imgAddBonus.setImageBitmap(decodeFile);
            imgAddBonus.setClickable(false);
            imgDelBonus.setVisibility(View.VISIBLE);
            bonusPicFile = newFile;
            isUploadingBonus = true;
            // A tier photo is uploaded as soon as it is taken, not when the user submits.
            requestNetworkUpPic(bonusPicFile);

        } else {
            // clickPosition is the slot that was tapped in addPhotoOnClick.
            egPhotoList.get(clickPosition).bitmap = decodeFile;
            egPhotoList.get(clickPosition).file = newFile;
            rebateAdapter.notifyDataSetChanged();

        }
    }

    private void shopcartAdd(TaskDetailEntity.ResultBean.RequiredProduct requiredProduct) {
    }

    /**
     * Grid layout manager that gives the tier list its full content height, with every row as tall
     * as the adapter's item height.
     */
    public class MyLayoutManager extends GridLayoutManager {

        public MyLayoutManager(Context context, int spanCount) {
            super(context, spanCount);
        }

        @Override
        public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
            try {
                if (bonusTaskAdapter != null) {
                    if (bonusTaskAdapter.getItemHeight() > 0) {
                        int totalWidth = View.MeasureSpec.getSize(widthSpec);
                        int maxItemHeight = bonusTaskAdapter.getItemHeight();
                        // Rows are rounded up. For example, 5 items with 2 spans give rowCount 2
                        // plus one partial row, so the height is 3 times the item height. With the
                        // single span used here, 5 items give 5 rows.
                        int rowCount = bonusTaskAdapter.getItemCount() / getSpanCount();
                        int totalHeight = bonusTaskAdapter.getItemCount() % getSpanCount() > 0 ? maxItemHeight * (rowCount + 1) : maxItemHeight * rowCount;
                        setMeasuredDimension(totalWidth, totalHeight);
                    } else {
                        super.onMeasure(recycler, state, widthSpec, heightSpec);
                    }
                } else {
                    super.onMeasure(recycler, state, widthSpec, heightSpec);
                }
            } catch (Exception e) {
                super.onMeasure(recycler, state, widthSpec, heightSpec);
            }
        }
    }
}

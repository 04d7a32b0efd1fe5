/*
 * Shows one task for a customer, lets the user photograph each required item plus an optional
 * graded-reward photo, uploads every picture as it is taken, and submits the collected URLs.
 * startActivitySelf checks the ids and launches the screen. onCreate reads the retry flag and
 * calls requestTaskDetail, whose callback works out mTaskStatus and builds one photo area per
 * example photo through setLayoutView. A photo flows through startCam, onActivityResult,
 * getWhichPic and then requestUpPicNetwork; isTaskGrade and nowOperateSort must be set before the
 * camera opens so getWhichPic knows where the picture belongs. The parallel lists
 * taskContentAdapterManageList and taskContentDataListManageList are indexed by photo-area
 * position and are read by onClick's checks and by requestSubmit.
 */
package com.veltanex.leyou_odp.feas.open_register.task;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;
import com.veltanex.leyou_odp.feas.activity.biz.DataBizUtil;
import com.veltanex.leyou_odp.feas.adapter.TaskGradesAdapter;
import com.veltanex.leyou_odp.feas.listener.TakePhotoListener;
import com.veltanex.leyou_odp.feas.listener.TaskEgPhotoListener;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.network.retrofit.bean.TaskPicEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.bean.TaskSubmitPhoto;
import com.veltanex.leyou_odp.feas.network.retrofit.response.ApiOdpClerkTaskDetailRespEntity;
import com.veltanex.leyou_odp.feas.open_register.adapter.ContentPicsListAdapter;
import com.veltanex.leyou_odp.feas.open_register.adapter.EgPicsListAdapter;
import com.veltanex.leyou_odp.feas.pop.LookBigPicturePop;
import com.veltanex.leyou_odp.feas.response.BaseEntity;
import com.veltanex.leyou_odp.feas.response.UploadPLatEntity;
import com.veltanex.leyou_odp.feas.tools.D;
import com.veltanex.leyou_odp.feas.tools.ImageUtil;
import com.veltanex.leyou_odp.feas.tools.PicassoUtils;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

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
 * 小门店导购 任务执行
 */
public class OdpMiniClerkTaskDetailActivity extends BaseHttpActivity implements View.OnClickListener {
    @BindView(R.id.tv_task_name)
    TextView tvTaskName;
    @BindView(R.id.tv_task_describe)
    TextView tvTaskDescribe;
    @BindView(R.id.ll_container)
    LinearLayout llContainer;
    @BindView(R.id.tv_task_bonus)
    TextView tvTaskBonus;
    @BindView(R.id.tv_shenhe_status)
    TextView tvShenheStatus;
    @BindView(R.id.tv_wrong_reason)
    TextView tvWrongReason;
    @BindView(R.id.tv_wrong_extra_info)
    TextView tvWrongExtraInfo;
    @BindView(R.id.ll_check_result)
    LinearLayout llCheckResult;
    @BindView(R.id.bt_sbumit)
    Button btSbumit;
    @BindView(R.id.fr_container)
    FrameLayout frContainer;
    @BindView(R.id.tv_customer_no)
    TextView tvCustomerNo;

    /**
     * Request code for the camera launch in startCam, matched again in onActivityResult; the
     * permission request uses its own code, 100.
     */
    private static final int CAMER = 1;
    /**
     * Set by startCam just before the camera opens and read in onActivityResult, which deletes the
     * file at this path once it has been decoded.
     */
    private String cameraPhtotPath; // 调用相机时的照片路径
    private File mShotFile;
    /**
     * Set when a grade photo is saved in getWhichPic and cleared by the delete button.
     */
    private File bonusPicFile;// 奖励图片文件
    /**
     * True only when the tryAgain extra is "0"; it is passed to TaskGradesAdapter.
     */
    private boolean isCheckable;// 是否可以提交
    /**
     * True only when the tryAgain extra is "1"; it shows the grade-photo delete button and is
     * passed to TaskGradesAdapter.
     */
    private boolean isTryAgain;// 是否是 再来一次
    private LookBigPicturePop popWindow;// 查看大图pop
    /**
     * Null until the detail request succeeds; onClick and requestSubmit read examplePhotos and
     * taskGrades from it.
     */
    private ApiOdpClerkTaskDetailRespEntity mEntityDetailResult;// 详情的返回结果
    /**
     * After the detail callback it holds one of "DZX", "DSH", "HG" or "BHG", and before that it is
     * null; setLayoutView and onClick branch on it.
     */
    private String mTaskStatus;//任务的状态
    @BindView(R.id.iv_mentou_pic)
    ImageView ivGradesTaskPic;// 分档任务图片
    @BindView(R.id.iv_pic_del)
    ImageView ivGradesTaskPicDel;// 分档任务图片删除按钮
    @BindView(R.id.rv_bonus_tasks)
    RecyclerView gradTaskList;
    private TaskGradesAdapter taskGradesAdapter;

    @BindView(R.id.grad_task_reward)
    LinearLayout gradTaskRewardLayout;// 有分档选项时显示的奖励
    @BindView(R.id.task_reward)
    LinearLayout taskRewardLayout;// 无分档选项时显示的奖励

    /**
     * True when the grade image was tapped and false when a content area asked for a photo;
     * getWhichPic routes the new picture by it.
     */
    private boolean isTaskGrade;//代表现在是普通任务拍照还是分档任务拍照
    /**
     * Read once by requestUpPicNetwork when the upload starts, so changing it later does not
     * affect an upload already running.
     */
    private boolean isUploadingBonus;// 是否正在上传奖励图片
    /**
     * Set by BonusChoose; when the task has grades, submit refuses to proceed while it is empty.
     */
    private String taskGradeId; //分档ID
    /**
     * Together with whichPic, set by getWhichPic to the area and index of the picture just
     * appended, so requestUpPicNetwork can find the entry that should receive the uploaded URL.
     */
    private int whichPicGroup = 0;// 当前拍照的是第几个拍照控件
    private int whichPic = 0;// 当前拍照的是第几个照片
    /**
     * Both lists gain one element per photo area, in area order, and only while the status is
     * "DZX"; index i in either list means the i-th example photo.
     */
    private List<ContentPicsListAdapter> taskContentAdapterManageList = new ArrayList<>();// 待执行状态下 任务内容adapter 集合容器
    private List<List<TaskPicEntity>> taskContentDataListManageList = new ArrayList<>();// 待执行状态下 任务内容数据 集合容器
    /**
     * Set by a content area's onTakePhoto to its position; it stays -1 until the first content
     * photo is requested.
     */
    private int nowOperateSort = -1;// 用来操作 子item中recycler 的拍照 序号
    /**
     * URL of the grade photo, filled either from the server's entry with an empty sort or from an
     * upload; an empty value means there is no photo, which makes a tap on the image open the
     * camera.
     */
    private String bonusPicNetPath = "";// 奖励的图片
    /**
     * Item label sent with the grade photo; it comes from the chosen grade's title or from the
     * loaded bonus entry.
     */
    private String taskSubmitItem = "";// 奖励的item
    private String tempFullEchoUrl = "";

    public OdpMiniClerkTaskDetailActivity() {
    }

    /**
     * 进入本界面
     */
    public static void startActivitySelf(Activity mContext, String customerId, String taskId, String taskSubmitId, String status, String isTryAgain) {
        // For status "DZX" or "YGQ" only taskId is required, while every other status also needs
        // taskSubmitId; for example "DO_AGAIN" with an empty taskSubmitId shows a message and
        // launches nothing.
        if (TextUtils.equals("DZX", status) || TextUtils.equals("YGQ", status)) {
            if (TextUtils.isEmpty(taskId)) {
                UiUtils.showCrouton(mContext, "taskId是空");
                return;
            }
        } else {
            if (TextUtils.isEmpty(taskId)) {
                UiUtils.showCrouton(mContext, "taskId是空");
                return;
            }

            if (TextUtils.isEmpty(taskSubmitId)) {
                UiUtils.showCrouton(mContext, "taskSubmitId是空");
                return;
            }
        }


        // These five extras are read back later by onCreate, requestTaskDetail, onClick and
        // requestSubmit.
        Intent intent = new Intent(mContext, OdpMiniClerkTaskDetailActivity.class);
        intent.putExtra("customerId", customerId);
        intent.putExtra("taskId", taskId);
        intent.putExtra("taskSubmitId", taskSubmitId);
        intent.putExtra("status", status);
        intent.putExtra("tryAgain", isTryAgain);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_odp_mini_clerk_task_detail);
        setActionBarTitle("详情");
        ButterKnife.bind(this);
        gradTaskList.setLayoutManager(new LinearLayoutManager(mContext));
        // "1" means retry mode and not checkable, "0" means checkable, and any other value,
        // including a missing extra, leaves both flags false.
        String tryAgainParam = getIntent().getStringExtra("tryAgain");
        if (TextUtils.equals(tryAgainParam, "1")) {
            isTryAgain = true;
            isCheckable = false;
        } else if (TextUtils.equals(tryAgainParam, "0")) {
            isTryAgain = false;
            isCheckable = true;

        } else {
            isCheckable = false;
            isTryAgain = false;
        }

        ivGradesTaskPic.setOnClickListener(this);
        ivGradesTaskPicDel.setOnClickListener(this);

        // In retry mode the grade-photo delete button is visible from the start; otherwise it
        // appears only after a grade photo is taken.
        if (isTryAgain) {
            ivGradesTaskPicDel.setVisibility(View.VISIBLE);
        }

        // All content views depend on the server response, so they are built in this request's
        // callback.
        requestTaskDetail();
    }

    private void requestTaskDetail() {
        // The progress indicator stays up until either the success or the failure callback hides
        // it.
        setProgressShown(true);

        Map<String, String> paramsMap = new HashMap<>();
        // For "DZX" or "YGQ" launches taskSubmitId may be absent, in which case a null value is
        // placed in the map.
        paramsMap.put("taskId", getIntent().getStringExtra("taskId"));
        paramsMap.put("taskSubmitId", getIntent().getStringExtra("taskSubmitId"));
        paramsMap.put("customerId", getIntent().getStringExtra("customerId"));


        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiOdpMiniShopTaskDetail.class).getCall(paramsMap).enqueue(new MyRetrfitCallback<ApiOdpClerkTaskDetailRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(final ApiOdpClerkTaskDetailRespEntity entity) {
                setProgressShown(false);
                mEntityDetailResult = entity;
                // The auditStatus mapping is: empty gives "DZX", "0" gives "DSH", "1" gives "HG",
                // and any other value gives "BHG".
                if (TextUtils.isEmpty(entity.data.auditStatus)) {// 待执行
                    mTaskStatus = "DZX";
                } else if (TextUtils.equals("0", entity.data.auditStatus)) //待审核
                {
                    mTaskStatus = "DSH";
                } else if (TextUtils.equals("1", entity.data.auditStatus)) {// 合格
                    mTaskStatus = "HG";
                } else // 不合格
                {
                    mTaskStatus = "BHG";
                }

                // 再来一次任务,自己赋值
                if (TextUtils.equals(getIntent().getStringExtra("status"), "DO_AGAIN")) {
                    if (Integer.parseInt(TextUtils.isEmpty(entity.data.isGoods) ? "1" : entity.data.isGoods) <= 2) {
                        mTaskStatus = "DZX";
                    } else if (TextUtils.isEmpty(entity.data.auditStatus)) {
                        mTaskStatus = "DZX";
                    } else if (TextUtils.equals("0", entity.data.auditStatus)) //待审核
                    {
                        mTaskStatus = "DSH";
                    } else if (TextUtils.equals("1", entity.data.auditStatus)) {// 合格
                        mTaskStatus = "HG";
                    } else // 不合格
                    {
                        mTaskStatus = "BHG";
                    }

                }


                tvTaskName.setText(entity.data.taskName);
                // When the server sends no customerCode, the customerId extra is shown instead.
                if (TextUtils.isEmpty(entity.data.customerCode)) {
                    tvCustomerNo.setText("客资编号:" + getIntent().getStringExtra("customerId"));
                } else
                    tvCustomerNo.setText("客资编号:" + entity.data.customerCode);
                tvTaskDescribe.setText(entity.data.taskDescribe);
                // Rendered through Html.fromHtml so that the reward number appears in red after
                // the label.
                String rewardHtml = "奖励：" + "<font color='#ff0000'>" + entity.data.rewardNum + "</font>";
                tvTaskBonus.setText(Html.fromHtml(rewardHtml));
                // The adapter is created only after mTaskStatus is final, so grade rows are built
                // with the resolved status and the two flags.
                taskGradesAdapter = new TaskGradesAdapter(isCheckable, mTaskStatus, isTryAgain);
                gradTaskList.setAdapter(taskGradesAdapter);
                // With at least one grade, the graded reward block is shown and the plain one
                // hidden; with none, the reverse.
                if (entity.data.taskGrades != null && entity.data.taskGrades.size() > 0) {
                    taskRewardLayout.setVisibility(View.GONE);
                    gradTaskRewardLayout.setVisibility(View.VISIBLE);
                    taskGradesAdapter.replaceData(entity.data.taskGrades);
                } else {
                    taskRewardLayout.setVisibility(View.VISIBLE);
                    gradTaskRewardLayout.setVisibility(View.GONE);
                }
                taskGradesAdapter.setCallBack(new TaskGradesAdapter.CallBack() {
                    @Override
                    public void BonusChoose(final int position, boolean select) {
                        for (int i = 0; i < entity.data.taskGrades.size(); i++) {
                            entity.data.taskGrades.get(i).isSelect = false;
                        }
                        entity.data.taskGrades.get(position).isSelect = select;
                        taskGradeId = entity.data.taskGrades.get(position).id;
                        taskSubmitItem= entity.data.taskGrades.get(position).gradeTitle;
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                taskGradesAdapter.notifyDataSetChanged();
                            }
                        });

                    }

                    @Override
                    public void BonusPicClicked(int position) {

                    }


                });


                // An entry with an empty sort is the grade photo: its URL and label are kept and
                // the entry is removed, so the remaining entries line up by index with
                // examplePhotos, matching the "0" and "" sorts that requestSubmit writes.
                if (entity.data.submitPhotos != null && entity.data.submitPhotos.size() > 0) {

                    for (int i = 0; i < entity.data.submitPhotos.size(); i++) {
                        if (TextUtils.isEmpty(entity.data.submitPhotos.get(i).sort)) {
                            bonusPicNetPath = entity.data.submitPhotos.get(i).taskSubmitPhoto;
                            taskSubmitItem= entity.data.submitPhotos.get(i).taskSubmitItem;
                            entity.data.submitPhotos.remove(i);
                        }
                    }
                    // Loads the grade photo into the image at 80dp square; this runs whenever
                    // submitPhotos is non-empty, even if no grade entry was found and the path is
                    // still empty.
                    PicassoUtils.loadImgResize(bonusPicNetPath, ivGradesTaskPic, UiUtils.dip2px(mContext, 80), UiUtils.dip2px(mContext, 80));
                }
                // One area is inflated per example photo and paired with the submit entry at the
                // same index, or with null when there are fewer submit entries; the index i
                // becomes the area's position in the parallel lists.
                for (int i = 0; i < entity.data.examplePhotos.size(); i++) {
                    LayoutInflater inflater3 = LayoutInflater.from(getActivity());
                    View view = inflater3.inflate(R.layout.odp_task_detail_photo_erea, null);
                    setLayoutView(view, entity.data.examplePhotos.get(i), entity.data.submitPhotos == null || i >= entity.data.submitPhotos.size() ? null : entity.data.submitPhotos.get(i), i);
                    llContainer.addView(view);
                }
                // "DZX" shows the submit button wired to onClick and hides the audit block, "DSH"
                // and "HG" hide the button and show the status text, and "BHG" shows the audit
                // block with the reason.
                if (mTaskStatus != null) {
                    switch (mTaskStatus) {
                        case "DZX":
                            btSbumit.setVisibility(View.VISIBLE);
                            btSbumit.setText("提交");

                            llCheckResult.setVisibility(View.GONE);
                            btSbumit.setOnClickListener(OdpMiniClerkTaskDetailActivity.this);

                            break;
                        case "DSH":
                            btSbumit.setVisibility(View.GONE);
                            tvShenheStatus.setText("待审核");
                            tvWrongReason.setVisibility(View.GONE);
                            tvWrongExtraInfo.setVisibility(View.GONE);
                            break;
                        case "HG":
                            btSbumit.setVisibility(View.GONE);
                            tvShenheStatus.setText("合格");
                            tvWrongReason.setVisibility(View.GONE);
                            tvWrongExtraInfo.setVisibility(View.GONE);
                            break;
                        case "BHG":
                            // An empty isGoods counts as 1; a value above 2, such as "3", hides
                            // the button and shows the remark, while 2 or less offers the retry
                            // button instead.
                            if (Integer.parseInt(TextUtils.isEmpty(entity.data.isGoods) ? "1" : entity.data.isGoods) > 2) {
                                btSbumit.setVisibility(View.GONE);
                                tvWrongExtraInfo.setVisibility(View.VISIBLE);
                            } else {
                                btSbumit.setText("再来一次");
                                btSbumit.setVisibility(View.VISIBLE);
                                btSbumit.setOnClickListener(OdpMiniClerkTaskDetailActivity.this);
                            }

                            llCheckResult.setVisibility(View.VISIBLE);

                            tvShenheStatus.setText("不合格");
                            tvWrongExtraInfo.setText("审核备注:" + entity.data.auditUnqualifiedReason);
                            break;
                    }
                }

            }

            @Override
            public void onApiOrHttpFailure(String message) {
                // On failure only the progress indicator is hidden, and the detail views stay
                // unfilled.
                setProgressShown(false);

            }
        });
    }

    /**
     * 填充一个拍照区域: 示例图片和任务拍摄的图片
     *
     * @param view
     * @param examplePhotosBean
     * @param submitPhotosBean
     * @param position
     */
    private void setLayoutView(View view, ApiOdpClerkTaskDetailRespEntity.DataBean.ExamplePhotosBean examplePhotosBean, ApiOdpClerkTaskDetailRespEntity.DataBean.SubmitPhotosBean submitPhotosBean, final int position) {
        TextView tvTaskTitle = (TextView) view.findViewById(R.id.tv_task_pics_content_title);
        RecyclerView recvExamplePics = (RecyclerView) view.findViewById(R.id.recv_task_shot_eg);
        RecyclerView recvContentPics = (RecyclerView) view.findViewById(R.id.recv_task_shot_content);
        tvTaskTitle.setText(examplePhotosBean.exampleItem);
        // A 3-column grid whose vertical scrolling is turned off so it does not scroll separately
        // inside the page.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3) {
            @Override
            public boolean canScrollVertically() {
                // 不能滑动,可以禁止滑动
                return false;
            }
        };
        recvExamplePics.setLayoutManager(gridLayoutManager);
        // exampleImage holds comma-separated URLs, one per cell, and tapping a cell opens the
        // large view through taskNetPicLookBigPicListener.
        final EgPicsListAdapter egPicsListAdapter = new EgPicsListAdapter(this, examplePhotosBean.exampleImage.split(","));
        recvExamplePics.setAdapter(egPicsListAdapter);
        egPicsListAdapter.setOnTakePhotoListener(taskNetPicLookBigPicListener);

        GridLayoutManager gridLayoutManager2 = new GridLayoutManager(getActivity(), 3) {
            @Override
            public boolean canScrollVertically() {
                // 不能滑动,可以禁止滑动
                return false;
            }
        };

        recvContentPics.setLayoutManager(gridLayoutManager2);
        // Only in "DZX" is the area editable; other statuses show the submitted pictures as a
        // read-only grid.
        if (TextUtils.equals(mTaskStatus, "DZX")) {

            // Earlier submitted URLs are loaded as entries that have only netUrl set, so a retry
            // starts with the previous pictures; for example, "a.jpg,b.jpg" becomes two entries.
            final List<TaskPicEntity> taskPicEntityList = new ArrayList<>();
            if (submitPhotosBean != null)
            {
                String[] pics = submitPhotosBean.taskSubmitPhoto.split(",");
                for (int i = 0; i < pics.length; i++) {
                    TaskPicEntity entity = new TaskPicEntity();
                    entity.netUrl = pics[i];
                    taskPicEntityList.add(entity);
                }
            }

            ContentPicsListAdapter contentPicsListAdapter = new ContentPicsListAdapter(this, taskPicEntityList);
            recvContentPics.setAdapter(contentPicsListAdapter);
            // Added in the same order as position, so index position in both lists refers to this
            // area's adapter and data.
            taskContentAdapterManageList.add(contentPicsListAdapter);
            taskContentDataListManageList.add(taskPicEntityList);

            contentPicsListAdapter.setOnTakePhotoListener(new TakePhotoListener() {
                @Override
                public void onTakePhoto() {
                    // Records which area asked and marks the request as a content photo before the
                    // camera opens, so getWhichPic appends to this area when the result arrives.
                    nowOperateSort = position;
                    isTaskGrade = false;
                    startCam();
                }

                @Override
                public void onLookBigPic(TaskPicEntity entity) {
                    popWindow = new LookBigPicturePop(mContext, entity, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popWindow.dismiss();
                        }
                    });
                    popWindow.showAtLocation((View) findViewById(R.id.fr_container), Gravity.NO_GRAVITY, 0, 0);
                }

                @Override
                public void onDel(int whichPic) {
                    // Removes the picture by index from the same list object the adapter displays,
                    // then refreshes that area's adapter.
                    taskPicEntityList.remove(whichPic);
                    taskContentDataListManageList.set(position, taskPicEntityList);
                    taskContentAdapterManageList.get(position).notifyDataSetChanged();

                }
            });
        } else {
            // Shows the submitted comma-separated URLs with the same large-view listener used for
            // the example pictures.
            EgPicsListAdapter egPicsListAdapter2 = new EgPicsListAdapter(this, submitPhotosBean.taskSubmitPhoto.split(","));
            recvContentPics.setAdapter(egPicsListAdapter2);
            egPicsListAdapter2.setOnTakePhotoListener(taskNetPicLookBigPicListener);
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onActivityResult(int, int,
     * android.content.Intent)
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled camera does nothing here, and cameraPhtotPath keeps its old value.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case CAMER: {// 拍照
                // getWhichPic writes its own stamped copy of the image, so the camera's temporary
                // file is deleted afterwards.
                if (!TextUtils.isEmpty(cameraPhtotPath)) {

                    Bitmap bp = UiUtils.getBitmapFromCamer(cameraPhtotPath);
                    // 保存图片成文件,获得bitmap图片
                    getWhichPic(bp, 100);
                    // 删除缓存文件
                    UiUtils.deleteSingleFile(cameraPhtotPath);
                }


                break;
            }
        }

    }

    /**
     * 获得文件和bitmap
     *
     * @param quality
     */
    private void getWhichPic(Bitmap bitmap, int quality) {

        // Without a bitmap a message is shown and nothing is saved or uploaded.
        if (bitmap == null) {
            UiUtils.showCrouton(getActivity(), getString(R.string.fragment_repair_pic_isempty));
            return;// 图片为空就返回
        }
        Log.i("tupianchuli", "width==>" + bitmap.getWidth() + "-------height==>" + bitmap.getHeight());
        // The pattern gives year, month and day followed by 24-hour time, and this text is drawn
        // at the bottom centre of the photo.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
        String nowDate = sdf.format(new Date(System.currentTimeMillis()));
        String cameraDate = String.format("拍摄时间：%s", nowDate);
        Bitmap newBitmap= ImageUtil.drawTextToBottomCenter(this,bitmap,cameraDate,10,Color.WHITE,10,14);
        // Saved as a JPEG at the given quality, which is 100 when called from onActivityResult; a
        // null result ends the method without any message.
        File compressFile = UiUtils.saveMyBitmap("taskPhoto", ".jpg", newBitmap, quality, this);
        if (compressFile == null)
            return;
        D.loge("保存照片路径===>", compressFile.getAbsolutePath());
        Bitmap smallBitmap = BitmapFactory.decodeFile(compressFile.getAbsolutePath());
        Log.i("tupianchuli", "width==>" + smallBitmap.getWidth() + "-------height==>" + smallBitmap.getHeight());

        // A grade photo is shown at once and its delete button revealed, but bonusPicNetPath is
        // only set when the upload succeeds, so until then submit still asks for a grade photo.
        if (isTaskGrade) {
            ivGradesTaskPic.setImageBitmap(smallBitmap);
            ivGradesTaskPicDel.setVisibility(View.VISIBLE);
            bonusPicFile = compressFile;
            isUploadingBonus = true;// 发起一个上传奖励图片的请求
            requestUpPicNetwork(bonusPicFile);
        } else {
            isUploadingBonus = false;// 发起一个上传任务中拍照的请求
            // The new entry holds the full bitmap, the saved file and an 80dp thumbnail; its
            // netUrl stays unset until the upload returns.
            TaskPicEntity taskPicEntity = new TaskPicEntity();
            taskPicEntity.bm = smallBitmap;
            taskPicEntity.file = compressFile;
            taskPicEntity.bmSmallForShow = UiUtils.compressByResolution(compressFile.getAbsolutePath(), UiUtils.dip2px(mContext, 80), UiUtils.dip2px(mContext, 80));
            taskContentDataListManageList.get(nowOperateSort).add(taskPicEntity);
            taskContentAdapterManageList.get(nowOperateSort).notifyDataSetChanged();

            // whichPic becomes the index of the entry just appended; for example, an area holding
            // 2 pictures has 3 after the append, so whichPic is 2. requestUpPicNetwork reads both
            // fields right away, before another photo can change them.
            whichPicGroup = nowOperateSort;

            if (taskContentDataListManageList.get(whichPicGroup) != null) {
                if (taskContentDataListManageList.get(nowOperateSort).size() > 0) {
                    whichPic = taskContentDataListManageList.get(nowOperateSort).size() - 1;
                }
            }
            requestUpPicNetwork(taskPicEntity.file);

        }


    }

    private void startCam() {
        // 启动照相
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 100);
            } else {
                cameraPhtotPath = UiUtils.getTempCamPath(getActivity());
                startActivityForResult(UiUtils.launchSystemCamera(getActivity(), UiUtils.getTempCamFile(getActivity(), cameraPhtotPath)), CAMER);
            }
        } else {
            cameraPhtotPath = UiUtils.getTempCamPath(getActivity());
            startActivityForResult(UiUtils.launchSystemCamera(getActivity(), UiUtils.getTempCamFile(getActivity(), cameraPhtotPath)), CAMER);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_sbumit:
                if (mTaskStatus != null) {
                    // In "BHG" this screen closes and reopens with status "DO_AGAIN" and tryAgain
                    // "1" under the same ids; the new screen fetches the detail again and, because
                    // the retry button only appears when isGoods is 2 or less, resolves to "DZX".
                    if (mTaskStatus.equals("BHG")) {
                        finish();
                        startActivitySelf(getActivity(), getIntent().getStringExtra("customerId"), getIntent().getStringExtra("taskId"), getIntent().getStringExtra("taskSubmitId"), "DO_AGAIN", "1");
                        break;
                    }
                }

                // When the task has grades, both a chosen grade and an uploaded grade-photo URL
                // are required.
                if (mEntityDetailResult.data.taskGrades != null && mEntityDetailResult.data.taskGrades.size() > 0) {
                    if (TextUtils.isEmpty(taskGradeId) || TextUtils.isEmpty(bonusPicNetPath)) {
                        UiUtils.showCrouton(getActivity(), "请选择分档任务并拍摄照片");
                        return;
                    }
                }

                // 点击保存按钮
                // 判断里面需要拍照的位是否都已经拍摄
                for (int i = 0; i < taskContentDataListManageList.size(); i++) {
                    // Every area needs at least one picture; the message names the area through
                    // the example photo at the same index.
                    if (taskContentDataListManageList.get(i) == null || taskContentDataListManageList.get(i).size() == 0) {
                        UiUtils.showCrouton(getActivity(), "请拍摄任务" + mEntityDetailResult.data.examplePhotos.get(i).exampleItem + "的照片");
                        return;
                    }
                }
                requestSubmit();

                break;
            case R.id.iv_mentou_pic:// 门头照片点击操作
                // With no grade-photo URL the camera opens for a grade photo; otherwise the
                // uploaded picture is shown large.
                if (TextUtils.isEmpty(bonusPicNetPath)) {
                    isTaskGrade = true;
                    startCam();
                } else {
                    TaskPicEntity taskPicEntity = new TaskPicEntity();
                    taskPicEntity.netUrl = bonusPicNetPath;
                    popWindow = new LookBigPicturePop(mContext, taskPicEntity, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popWindow.dismiss();
                        }
                    });
                    popWindow.showAtLocation((View) findViewById(R.id.fr_container), Gravity.NO_GRAVITY, 0, 0);
                }

                break;
            case R.id.iv_pic_del:// 门头照片删除操作
                // Clears both the file and the URL so the next tap opens the camera again; the
                // chosen grade is left as it is.
                bonusPicFile = null;
                bonusPicNetPath = "";
                ivGradesTaskPic.setImageResource(R.drawable.icon_click_take_photo);
                ivGradesTaskPic.setClickable(true);
                ivGradesTaskPicDel.setVisibility(View.GONE);
                break;

        }
    }

    /**
     * 上传图片到自己服务器
     *
     * @param file
     */
    private void requestUpPicNetwork(File file) {
        Map<String, RequestBody> params = new HashMap<String, RequestBody>();

        // The map key places a filename inside the part header, so the multipart body carries a
        // part named file with the saved file's name.
        RequestBody fileBody = RequestBody.create(MediaType.parse("image/jpg"), file);
        params.put("file\"; filename=\"" + file.getName(), fileBody);

        // The flag and the target entry are captured before the asynchronous call, so a later
        // photo that changes the shared fields cannot redirect this upload's URL.
        final boolean uploadingBonus = isUploadingBonus;
        final TaskPicEntity targetEntity = uploadingBonus ? null : taskContentDataListManageList.get(whichPicGroup).get(whichPic);
        setProgressShown(true);
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiImgUpload.class).myUpload(params).enqueue(new MyRetrfitCallback<UploadPLatEntity>(getActivity()) {
            @Override
            public void onApiSuccess(UploadPLatEntity entity) {
                setProgressShown(false);

                if (uploadingBonus) {
                    bonusPicNetPath = entity.data.fullUrl;
                } else {
                    // The returned URL is written into the entry that was at whichPicGroup and
                    // whichPic when this upload started, which getWhichPic set to the group just
                    // photographed and the index of the picture just appended.
                    targetEntity.netUrl = entity.data.fullUrl;
                }

            }

            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                // On failure a message is shown and the picture's entry keeps no netUrl.
                UiUtils.showCrouton(getActivity(), "error==>" + message);
            }
        });
    }

    private void requestSubmit() {
        setProgressShown(true);

        // taskSubmitId is sent under two keys, and the identity fields come from
        // PreferenceSettings with "" as the default.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("taskId", getIntent().getStringExtra("taskId"));
        paramsMap.put("smallCode", PreferenceSettings.getSettingString(this, PreferenceSettings.SettingsField.SMALL_CODE, ""));
        paramsMap.put("smallName", PreferenceSettings.getSettingString(this, PreferenceSettings.SettingsField.CLERK_NAME, ""));
        paramsMap.put("smallPhone", PreferenceSettings.getSettingString(this, PreferenceSettings.SettingsField.USER_NAME, ""));
        paramsMap.put("customerCode", getIntent().getStringExtra("customerId"));
        paramsMap.put("taskGradeId", taskGradeId);//分档id
        paramsMap.put("taskSubmitId", getIntent().getStringExtra("taskSubmitId"));
        paramsMap.put("submitId", getIntent().getStringExtra("taskSubmitId"));
        List<TaskSubmitPhoto> submitPhotos = new ArrayList<>();
        // One entry per photo area with sort "0", labelled with the example item at the same index
        // and carrying that area's pictures combined by DataBizUtil.
        for (int i = 0; i < taskContentDataListManageList.size(); i++) {
            TaskSubmitPhoto photo = new TaskSubmitPhoto();
            photo.taskSubmitPhoto = DataBizUtil.getIdsCombineStrPic(taskContentDataListManageList.get(i));
            photo.sort="0";
            photo.taskSubmitItem=mEntityDetailResult.data.examplePhotos.get(i).exampleItem;
            submitPhotos.add(photo);
        }

        // The grade photo is appended with an empty sort only when its URL is set; the empty sort
        // is the marker that requestTaskDetail later uses to pick it back out.
        if (!TextUtils.isEmpty(bonusPicNetPath)) {
            TaskSubmitPhoto photo = new TaskSubmitPhoto();
            photo.taskSubmitPhoto = bonusPicNetPath;
            photo.sort="";
            photo.taskSubmitItem=taskSubmitItem;
            submitPhotos.add(photo);

        }

        // The whole photo list is sent as a single JSON string field.
        paramsMap.put("taskSubmitPhotos", new Gson().toJson(submitPhotos));


        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiOdpMiniClerkTaskSubmit.class).getCall(paramsMap).enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {
            @Override
            public void onApiSuccess(BaseEntity entity) {
                setProgressShown(false);
                // On success two refresh events are posted as plain strings and the screen closes;
                // on failure it stays open with the server message.
                EventBus.getDefault().post("TaskListNowInShopActivity_REFRESH");
                EventBus.getDefault().post("OdpMiniClerkTaskListFragment_REFRESH");
                UiUtils.showCrouton(getActivity(), "提交成功");
                finish();
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), message);
            }
        });
    }

    //获取查看网络大图的回调
    TaskEgPhotoListener taskNetPicLookBigPicListener = new TaskEgPhotoListener() {
        @Override
        public void onLookBigPic(String taskNetPicUrl) {
            TaskPicEntity taskPicEntity = new TaskPicEntity();
            taskPicEntity.netUrl = taskNetPicUrl;
            popWindow = new LookBigPicturePop(mContext, taskPicEntity, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popWindow.dismiss();
                }
            });
            popWindow.showAtLocation((View) findViewById(R.id.fr_container), Gravity.NO_GRAVITY, 0, 0);
        }
    };

    @Override
    protected void onDestroy() {
        // Beyond the superclass call, only a log line is written.
        super.onDestroy();

        Log.i("huishou", "onDestroy");

    }

}

/*
 * Displays the result of one submitted task. onCreate picks the title from the status extra and
 * keeps the photo id. initView binds the views and the two product-list adapters, and
 * requestDetials posts the task and photo ids to the server. When onHttpSuccess gets a success
 * flag of "1", it stores the result bean and passes it to initData, which fills the texts, photo
 * grid and product lists, then settles visibility from the resolved status. A stored store-list
 * setting switches the request to the store-list protocol and hides the retry button, which
 * otherwise reopens TaskDetailActivity for the same task and photo.
 */
package com.veltanex.leyou_odp.feas.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.adapter.TaskBonusListAdapter;
import com.veltanex.leyou_odp.feas.adapter.TaskResultPicAdapter;
import com.veltanex.leyou_odp.feas.adapter.XlItemsListAdapter;
import com.veltanex.leyou_odp.feas.network.Protocol;
import com.veltanex.leyou_odp.feas.response.TaskDetailEntity;
import com.veltanex.leyou_odp.feas.response.TaskListEntity;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.ScrollGridView;
import com.veltanex.leyou_odp.feas.tools.ScrollListView;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TaskResultActivity extends BaseHttpActivity {
    /**
     * Intent extra keys. TASK_STATUS drives both the title chosen in onCreate and the
     * pending-or-result branch in initData.
     */
    public static final String TASK_ID = "task_id";
    public static final String TASK_NAME = "task_name";
    public static final String TASK_STATUS = "task_status";
    public static final String TASK_BTYPE = "task_bType";
    public static final String TASK_BAMT = "task_bAmt";
    public static final String TASK_BUNIT = "task_bUnit";
    public static final String TASK_EG_PHOTO = "task_egPhoto";
    public static final String TASK_ITEMS = "task_items";
    /**
     * The photo id is both sent with the detail request and handed back to the detail screen on
     * retry.
     */
    public static final String TASK_PHOTO_ID = "task_photo_id";

    private TextView taskName, taskNameBonus, tvReason, tvResult, taskJdTv, taskProjetTv, tvTip, taskBonusGoods, tvItem, tvAiResult, tvAiResultDetail, tvXioaliangContent, tvXiaoliangResult;
    private TextView taskJlMs, taskJlMsTitle;
    private ListView lvTaskBonus, lvXlItemsFixed, lvXlItemsRanged;
    private ScrollGridView taskPic;
    private LinearLayout taskJdLayout, llXiaoliang;
    private ScrollListView taskProjet;
    private TextView tvXlTitleFixed, tvXlRangedTitleLeft, tvXlRangedTitleRight;
    private ImageView bigPhoto;
    private Button btTryAgain;

    private List<TaskDetailEntity.ResultBean.BonuseDtoBean> bonusPhotoList;
    private List<TaskDetailEntity.ZkDisplayServersDtoBean> egPhotoList;
    private List<TaskListEntity.Items> itemsList;
    /**
     * Both lists are created once and given to their adapters in initView. initData refills them
     * in place with clear and addAll, so each adapter keeps holding the same list object.
     */
    private List<TaskDetailEntity.ResultBean.RequiredProduct> fixXLList = new ArrayList<>();
    private List<TaskDetailEntity.ResultBean.RequiredProduct> optXLList = new ArrayList<>();

    private TaskResultPicAdapter picAdapter;
    private XlItemsListAdapter fixXlItemsAdapter, rangedXlItemsAdapter;

    private String taskStatus;
    /**
     * Overwritten in onCreate with the intent extra, which is null when the caller did not supply
     * one.
     */
    private String tempTaskPhotoId = "";
    private TaskDetailEntity.ResultBean resultBean;
    private DisplayImageOptions optionsThumbNail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_taskresult);
        // The pending statuses "审核中" and "待审核" get the task title. Any other status, including a
        // missing one, gets the result title.
        if (TextUtils.equals("审核中", getActivity().getIntent().getStringExtra(TASK_STATUS)) || TextUtils.equals("待审核", getActivity().getIntent().getStringExtra(TASK_STATUS))) {
            setActionBarTitle(getString(R.string.tab_user_rwlb_task));
        } else {
            setActionBarTitle(getString(R.string.tab_user_rwlb_task_result));
        }
        // Must be read before requestDetials, which puts it into the request parameters.
        tempTaskPhotoId = getIntent().getStringExtra(TASK_PHOTO_ID);
        initView();
        requestDetials();
    }

    private void initView() {
        taskName = (TextView) findViewById(R.id.tab_user_rwlb_task_result_name);
        taskNameBonus = (TextView) findViewById(R.id.tab_user_rwlb_task_result_name_bonus);
        taskBonusGoods = (TextView) findViewById(R.id.tv_taskresult_bonus_goods);

        lvTaskBonus = (ListView) findViewById(R.id.lv_task_bonus);
        taskPic = (ScrollGridView) findViewById(R.id.tab_user_rwlb_task_result_pic_gv);
        taskJdLayout = (LinearLayout) findViewById(R.id.tab_user_rwlb_task_result_jd_layout);
        taskJdTv = (TextView) findViewById(R.id.tab_user_rwlb_task_result_jd_tv);
        taskProjetTv = (TextView) findViewById(R.id.tab_user_rwlb_task_result_project_tv);
        bigPhoto = (ImageView) findViewById(R.id.activity_taskdetail_gridview_example_bigphoto);
        taskJlMs = (TextView) findViewById(R.id.tab_user_rwlb_task_result_ms);
        taskJlMsTitle = (TextView) findViewById(R.id.tab_user_rwlb_task_result_ms_title);
        tvItem = findViewById(R.id.tv_result_item);
        tvReason = findViewById(R.id.tv_result_reason);
        tvResult = findViewById(R.id.tv_result_result);
        tvTip = findViewById(R.id.tv_result_compliance);
        tvAiResult = findViewById(R.id.tv_ai_result);
        tvAiResultDetail = findViewById(R.id.tv_ai_result_detail);
        llXiaoliang = findViewById(R.id.xiaoliang_ll);
        tvXioaliangContent = findViewById(R.id.tv_xioaliang_content);
        tvXiaoliangResult = findViewById(R.id.tv_xiaoliang_result);

        btTryAgain = (Button) findViewById(R.id.bt_taskresult_try_again);
        btTryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry opens the detail screen with the same task id and photo id plus a
                // try_again flag. It then finishes, so this result screen is not left behind on
                // the back stack.
                Intent intent = new Intent(TaskResultActivity.this, TaskDetailActivity.class);
                intent.putExtra(TASK_ID, getIntent().getStringExtra(TASK_ID));
                intent.putExtra("try_again", true);
                intent.putExtra(TASK_PHOTO_ID, tempTaskPhotoId);
                UiUtils.startActivity(TaskResultActivity.this, intent);
                finish();
            }
        });
        // Tapping the enlarged photo hides it again. Only the grid's item clicks in initData make
        // it visible.
        bigPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bigPhoto.setVisibility(View.GONE);
            }
        });
        // Options for loading the enlarged photo. One placeholder covers loading, an empty URL and
        // failure. RGB_565 uses two bytes per pixel instead of four, and in-sample scaling decodes
        // at a reduced size, keeping the bitmap small.
        optionsThumbNail = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.no_img2)
                .showImageForEmptyUri(R.drawable.no_img2)
                .showImageOnFail(R.drawable.no_img2)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();

        tvXlTitleFixed = findViewById(R.id.tv_xl_items_title_fixed);
        lvXlItemsFixed = findViewById(R.id.lv_xl_items_fixed);
        tvXlRangedTitleLeft = findViewById(R.id.tv_xl_items_title_ranged_text_left);
        tvXlRangedTitleRight = findViewById(R.id.tv_xl_items_title_ranged_text_right);
        lvXlItemsRanged = findViewById(R.id.lv_xl_items_ranged);
        // The fixed and ranged lists use the same adapter class, told apart only by the second
        // argument. Both forward their add-to-cart callback to shopcartAdd.
        fixXlItemsAdapter = new XlItemsListAdapter(this, 65537, fixXLList);
        lvXlItemsFixed.setAdapter(fixXlItemsAdapter);
        rangedXlItemsAdapter = new XlItemsListAdapter(this, 65538, optXLList);
        lvXlItemsRanged.setAdapter(rangedXlItemsAdapter);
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
    }

    private void shopcartAdd(TaskDetailEntity.ResultBean.RequiredProduct bean) {
    }

    /**
     * Builds the history-task detail request. The store id saved in preferences is sent as
     * customerId, or as an empty string when unset. It also picks the protocol: TASKDETAIL without
     * a store, STORELIST_TASKDETAIL with one. onHttpSuccess accepts either type. The literal
     * "task_id" key equals TASK_ID.
     */
    private void requestDetials() {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "hisTask");
        params.put("taskId", getIntent().getStringExtra("task_id"));
        params.put("taskPhotoId", tempTaskPhotoId);
        String storeId = PreferenceSettings.getSettingString(mContext, PreferenceSettings.SettingsField.FROM_STORE_LIST, "");
        params.put("customerId", TextUtils.isEmpty(storeId) ? "" : storeId);

        Protocol.ProtocolType type = TextUtils.isEmpty(storeId) ? Protocol.ProtocolType.TASKDETAIL : Protocol.ProtocolType.STORELIST_TASKDETAIL;
        RSAUploadTask task = new RSAUploadTask(type, params, TaskDetailEntity.class);
        task.execute();
        setProgressShown(true);
    }

    @Override
    protected void onHttpSuccess(Protocol.ProtocolType type, Object resultEntity) {
        super.onHttpSuccess(type, resultEntity);
        // Only the two detail protocol types are handled here. A success flag other than "1"
        // passes the flag and message to UiUtils.updateAndLogin, but only while an activity is
        // still available.
        if (type == Protocol.ProtocolType.TASKDETAIL || type == Protocol.ProtocolType.STORELIST_TASKDETAIL) {
            TaskDetailEntity result = (TaskDetailEntity) resultEntity;
            if (TextUtils.equals(result.success, "1")) {
                resultBean = result.result;
                initData(result.result);
            } else {
                if (getActivity() != null) {
                    UiUtils.updateAndLogin(result.success, result.message, getActivity());
                }
            }
        }
    }

    private void initData(final TaskDetailEntity.ResultBean resultBean) {
        // A missing status extra becomes an empty string, because the string switch near the end
        // would throw a NullPointerException on null.
        taskStatus = TextUtils.isEmpty(getIntent().getStringExtra(TASK_STATUS)) ? "" : getIntent().getStringExtra(TASK_STATUS);
        taskName.setText(getIntent().getStringExtra(TASK_NAME));
        // A new bonus adapter is built from multiBonus on every call, replacing any earlier one.
        lvTaskBonus.setAdapter(new TaskBonusListAdapter(this, resultBean.multiBonus));
        egPhotoList = resultBean.zkDisplayServersDto;
        bonusPhotoList = resultBean.bonuseDto;
        //销量类型
        if (TextUtils.isEmpty(resultBean.salesInfo)) {
            llXiaoliang.setVisibility(View.GONE);
        } else {
            llXiaoliang.setVisibility(View.VISIBLE);
            // The server marks emphasis with the escaped angle brackets. For example, "sell
            // &lt;10&gt; cases" renders "10" in red.
            String changeStr = resultBean.salesInfo.replace("&lt;", "<font color='#ff0000'>").replace("&gt;", "</font>");
            tvXioaliangContent.setText(Html.fromHtml(changeStr));
        }
        //任务照片和多档任务选中的档位图片
        if (bonusPhotoList != null) {
            TaskDetailEntity.ZkDisplayServersDtoBean bean = new TaskDetailEntity.ZkDisplayServersDtoBean();
            for (int i = 0; i < bonusPhotoList.size(); i++) {
                if (bonusPhotoList.get(i).isSelect) {
                    bean.echoUrl = bonusPhotoList.get(i).echoUrl;
                    bean.cue = "任务照";
                    if (!TextUtils.isEmpty(bonusPhotoList.get(i).name)) {
                    }
                    if (!TextUtils.isEmpty(bonusPhotoList.get(i).gearCondition)) {
                        String tBonus = bonusPhotoList.get(i).gearCondition;
                        taskNameBonus.setVisibility(View.VISIBLE);
                        taskNameBonus.setText(tBonus);
                    }
                }
            }
            // The bean joins the example photos only if some selected tier gave it a URL. The list
            // is created first when the server sent no example photos.
            if (!TextUtils.isEmpty(bean.echoUrl)) {
                if (egPhotoList == null) {
                    egPhotoList = new ArrayList<>();
                }
                egPhotoList.add(bean);
            }
        }

        // The grid lists the example photos followed by the appended task photo, if any. Tapping
        // an entry with a non-null URL loads it into bigPhoto with the thumbnail options and makes
        // bigPhoto visible.
        TaskResultPicAdapter adapter = new TaskResultPicAdapter(getActivity(), R.layout.list_item_taskresult_pic, egPhotoList);
        taskPic.setAdapter(adapter);
        taskPic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (egPhotoList.get(position).echoUrl != null) {
                    ImageLoader.getInstance().displayImage(egPhotoList.get(position).echoUrl, bigPhoto, optionsThumbNail);
                    bigPhoto.setVisibility(View.VISIBLE);
                }
            }
        });
        //desc-任务项目，zpfailReason-失败原因
        String name = resultBean.desc;
        String zpfailReason = resultBean.ztpfailReason;
        String compliance = resultBean.compliance;
        String resultText;
        // Every status except the pending "待审核" and "审核中" is replaced here by the server's
        // qualified flag. After this, the switch below only ever sees "合格", "不合格" or a pending
        // one. An empty status therefore becomes a pass or a fail as well.
        if (!TextUtils.equals(taskStatus, "待审核") && !TextUtils.equals(taskStatus, "审核中")) {
            if (resultBean.qualified) {
                resultText = "合格";
            } else {
                resultText = "不合格";
            }
            taskStatus = resultText;
        } else {
            resultText = "";
        }
        //销量结果判断
        if (TextUtils.equals(taskStatus, "待审核") || TextUtils.equals(taskStatus, "审核中") || TextUtils.isEmpty(resultBean.salesIsQualified)) {
            tvXiaoliangResult.setVisibility(View.GONE);
        } else {
            tvXiaoliangResult.setVisibility(View.VISIBLE);
            String result = "";
            if (TextUtils.equals(resultBean.salesIsQualified, "0")) {
                result = "未达标";
            } else {
                result = "已达标";
            }
            tvXiaoliangResult.setText(Html.fromHtml("销量考核结果：<font color='#ff0000'>" + result + "</font>"));
        }

        // Each of the following text blocks is made visible only when its value is non-empty. An
        // empty value leaves the view as the layout set it. The status switch below may then hide
        // some of them again.
        String tJlms = resultBean.description;
        if (!TextUtils.isEmpty(tJlms)) {
            taskJlMs.setVisibility(View.VISIBLE);
            taskJlMsTitle.setVisibility(View.VISIBLE);
            taskJlMs.setText(tJlms);
        }
        if (!TextUtils.isEmpty(name)) {
            tvItem.setVisibility(View.VISIBLE);
            tvItem.setText(String.format("%s%s", getResources().getString(R.string.task_item), name));
        }
        // resultText is empty only for pending statuses, so the red pass or fail line appears only
        // for a resolved result.
        if (!TextUtils.isEmpty(resultText)) {
            tvResult.setVisibility(View.VISIBLE);
            tvResult.setText(Html.fromHtml(getResources().getString(R.string.task_result) + "<font color='#ff0000'>" + resultText + "</font>"));
        }

        if (!TextUtils.isEmpty(zpfailReason)) {
            tvReason.setVisibility(View.VISIBLE);
            tvReason.setText(String.format("%s%s", getResources().getString(R.string.task_reason), zpfailReason));
        }
        if (!TextUtils.isEmpty(compliance)) {
            tvTip.setVisibility(View.VISIBLE);
            tvTip.setText(compliance);
        }

        //合格隐藏原因
        switch (taskStatus) {
            case "合格":
                tvReason.setVisibility(View.GONE);
                break;
            case "不合格":
                tvTip.setVisibility(View.GONE);
                if (resultBean.isGood == 1) {
                    btTryAgain.setVisibility(View.VISIBLE);
                    tvTip.setVisibility(View.VISIBLE);
                }
                break;
            case "审核中":
            case "待审核":
                taskJdTv.setText(taskStatus);
                taskJdLayout.setVisibility(View.VISIBLE);
                taskProjetTv.setVisibility(View.GONE);
                tvItem.setVisibility(View.GONE);
                tvReason.setVisibility(View.GONE);
                tvTip.setVisibility(View.GONE);
                break;
        }

        // Reads the same store-list setting as requestDetials. It runs after the switch so that it
        // overrides the retry button the fail case may have shown.
        if (!TextUtils.isEmpty(PreferenceSettings.getSettingString(mContext, PreferenceSettings.SettingsField.FROM_STORE_LIST, ""))) {
            btTryAgain.setVisibility(View.GONE);
        }

        // The fixed product section appears only when a requirement text exists. The text is
        // highlighted the same way as salesInfo, and fixXLList is refilled from
        // listRequiredProducts before the adapter is notified.
        if (TextUtils.isEmpty(resultBean.requirement)) {
            tvXlTitleFixed.setVisibility(View.GONE);
            lvXlItemsFixed.setVisibility(View.GONE);
        } else {
            tvXlTitleFixed.setVisibility(View.VISIBLE);
            lvXlItemsFixed.setVisibility(View.VISIBLE);
            String changeStr = resultBean.requirement.replace("&lt;", "<font color='#ff0000'>").replace("&gt;", "</font>");
            tvXlTitleFixed.setText(Html.fromHtml(changeStr));
            fixXLList.clear();
            fixXLList.addAll(resultBean.listRequiredProducts);
            fixXlItemsAdapter.notifyDataSetChanged();
        }
        // The ranged section depends on requirementUnit. Its two titles are colored through
        // UiUtils.changeColorRedByContent from requirementUnit and finishedNum, and optXLList is
        // refilled from listOptionalProducts.
        if (TextUtils.isEmpty(resultBean.requirementUnit)) {
            tvXlRangedTitleLeft.setVisibility(View.GONE);
            tvXlRangedTitleRight.setVisibility(View.GONE);
            lvXlItemsRanged.setVisibility(View.GONE);
        } else {
            tvXlRangedTitleLeft.setVisibility(View.VISIBLE);
            tvXlRangedTitleRight.setVisibility(View.VISIBLE);
            lvXlItemsRanged.setVisibility(View.VISIBLE);
            UiUtils.changeColorRedByContent(resultBean.requirementUnit, tvXlRangedTitleLeft);
            UiUtils.changeColorRedByContent(resultBean.finishedNum, tvXlRangedTitleRight);
            optXLList.clear();
            optXLList.addAll(resultBean.listOptionalProducts);
            rangedXlItemsAdapter.notifyDataSetChanged();
        }

        // The AI verdict row and its detail link appear only when aiResult is set. The link passes
        // aiResultDetails to TaskAiResultDetailTableActivity as a Serializable extra named
        // "entity".
        if (!TextUtils.isEmpty(resultBean.aiResult)) {
            tvAiResult.setVisibility(View.VISIBLE);
            tvAiResultDetail.setVisibility(View.VISIBLE);
            tvAiResult.setText(Html.fromHtml("AI审核结果：<font color='#ff0000'>" + resultBean.aiResult + "</font>"));
            tvAiResultDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), TaskAiResultDetailTableActivity.class);
                    intent.putExtra("entity", (Serializable) resultBean.aiResultDetails);
                    startActivity(intent);
                }
            });
        }
    }

}

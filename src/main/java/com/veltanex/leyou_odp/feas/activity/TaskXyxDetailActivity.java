/*
 * Fetches one submitted task by id through an RSA upload request and fills the screen when the
 * reply arrives. onCreate binds the views and fires the request. onHttpSuccess checks the protocol
 * type and the success flag, then writes the title, the content, a status label derived from
 * status and isPass, the reward, a read-only photo list and, when AI details exist, a link to the
 * detail table. The progress indicator is hidden on both the success path and the failure path.
 */
package com.veltanex.leyou_odp.feas.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.adapter.TaskXyXSLGridViewAdapter;
import com.veltanex.leyou_odp.feas.network.Protocol;
import com.veltanex.leyou_odp.feas.response.DoTaskXyXEntity;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 协议任务（XYRWX）详情：已提交的协议拍照任务的结果——标题、内容、审核状态、奖励、提交的照片，
 * 有 AI 排面结果时可查看明细（TaskAiResultDetailTableActivity）。任务仍“去完成”时列表打开的是 DoTaskXyxActivity。
 */
public class TaskXyxDetailActivity extends BaseHttpActivity {

    /**
     * Intent extra keys that are also used unchanged as request parameter names.
     */
    public static final String TASK_ID = "taskId";
    public static final String TASK_PHOTO_ID = "taskPhotoId";

    private TextView tvName;
    private TextView tvContent;
    private TextView tvStatus;
    private TextView tvReward;
    private TextView tvAiResult;
    private ListView lvPhotos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_xyx_detail);
        setActionBarTitle("任务详情");
        tvName = (TextView) findViewById(R.id.tv_task_xyx_name);
        tvContent = (TextView) findViewById(R.id.tv_task_xyx_content);
        tvStatus = (TextView) findViewById(R.id.tv_task_xyx_status);
        tvReward = (TextView) findViewById(R.id.tv_task_xyx_reward);
        tvAiResult = (TextView) findViewById(R.id.tv_task_xyx_ai_result);
        lvPhotos = (ListView) findViewById(R.id.lv_task_xyx_photos);
        requestNetwork();
    }

    private void requestNetwork() {
        Map<String, String> map = new HashMap<String, String>();
        map.put(TASK_ID, getIntent().getStringExtra(TASK_ID));
        // A missing photo id is sent as an empty string rather than null. taskId is passed as
        // given.
        map.put(TASK_PHOTO_ID, TextUtils.isEmpty(getIntent().getStringExtra(TASK_PHOTO_ID)) ? "" : getIntent().getStringExtra(TASK_PHOTO_ID));
        // customerCode is the user name saved at login.
        map.put("customerCode", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.USER_NAME, ""));
        new RSAUploadTask(Protocol.ProtocolType.CONTRACT_X_TASK, map, DoTaskXyXEntity.class).execute();
    }

    @Override
    protected void onHttpSuccess(Protocol.ProtocolType type, Object result) {
        super.onHttpSuccess(type, result);
        // Hidden before the type check so that any reply ends the spinner.
        setProgressShown(false);
        if (type != Protocol.ProtocolType.CONTRACT_X_TASK) {
            return;
        }
        DoTaskXyXEntity entity = (DoTaskXyXEntity) result;
        // Any success value other than "1", or a missing result, goes to updateAndLogin with the
        // server message, and the views stay unfilled.
        if (!TextUtils.equals(entity.success, "1") || entity.result == null) {
            UiUtils.updateAndLogin(entity.success, entity.message, getActivity());
            return;
        }
        final DoTaskXyXEntity.DoTaskXyX task = entity.result;
        tvName.setText(task.title);
        // An empty content falls back to the description.
        tvContent.setText(TextUtils.isEmpty(task.content) ? task.description : task.content);
        // isPass: 0 通过，1 未通过；status: 0 未完成，1 已完成
        if (!TextUtils.equals("1", task.status)) {
            tvStatus.setText("未完成");
        } else if (TextUtils.equals("0", task.isPass)) {
            tvStatus.setText("审核通过");
        } else if (TextUtils.equals("1", task.isPass)) {
            tvStatus.setText("审核未通过");
        } else {
            tvStatus.setText("待审核");
        }
        // With amt "5" the label is the reward prefix, 5 and the currency unit. With amt empty the
        // raw reward text is shown unchanged.
        tvReward.setText(TextUtils.isEmpty(task.amt) ? task.reward : "奖励：" + task.amt + "元");
        // Null paths become an empty list, so the adapter always gets a list.
        List<String> photos = task.paths != null ? task.paths : new ArrayList<String>();
        // the photos sent, read-only, as DoTaskXyxActivity shows its example photos; a tap shows one full size
        TaskXyXSLGridViewAdapter<String> photoAdapter = new TaskXyXSLGridViewAdapter<String>(this, photos);
        // Only showBigPhoto does anything; the take, path-view and delete callbacks are empty.
        photoAdapter.setItemClickListener(new TaskXyXSLGridViewAdapter.ItemClickListener() {
            @Override
            public void takePic(int position) {
            }

            @Override
            public void showBigPhoto(String path) {
                // The stored path is resolved through UiUtils.picPath before the single-image
                // viewer opens.
                UiUtils.showImgViewerSingle(getActivity(), null, UiUtils.picPath(getActivity(), path));
            }

            @Override
            public void showBigPhotoPath(String path) {
            }

            @Override
            public void delPhoto(int position) {
            }
        });
        lvPhotos.setAdapter(photoAdapter);
        // The link is hidden when the details are null or empty.
        if (task.aiResultDetails != null && !task.aiResultDetails.isEmpty()) {
            tvAiResult.setVisibility(View.VISIBLE);
            tvAiResult.setText(TextUtils.isEmpty(task.aiResult) ? "查看AI识别明细" : task.aiResult);
            tvAiResult.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), TaskAiResultDetailTableActivity.class);
                    // The details are copied into an ArrayList so the extra is Serializable
                    // whatever list type the entity holds. The table screen casts it back to a
                    // List.
                    intent.putExtra("entity", (Serializable) new ArrayList<>(task.aiResultDetails));
                    startActivity(intent);
                }
            });
        } else {
            tvAiResult.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onHttpFailure(String url, String params) {
        super.onHttpFailure(url, params);
        setProgressShown(false);
    }
}

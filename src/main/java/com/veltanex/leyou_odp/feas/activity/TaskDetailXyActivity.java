/*
 * Loads the data for one contract task, named by the taskId intent extra, and shows it as a
 * ListView of progress rows plus a footer with up to four step rows, each with a title, a time and
 * a status button. The FROM_STORE_LIST setting switches between two modes: when it is empty the
 * own-task protocols and screens are used, and otherwise the store ones, with the setting's value
 * sent as customerId. requestNetwork runs on create, on pull to refresh and when the REFRESH
 * string is posted on EventBus. onHttpSuccess stores the result in taskListXy, and initDate
 * redraws the screen from it. Button taps read taskListXy again and, depending on the step's
 * status text, open a task screen or a web page.
 */
package com.veltanex.leyou_odp.feas.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.adapter.TaskDetailXyAdapter;
import com.veltanex.leyou_odp.feas.network.Protocol;
import com.veltanex.leyou_odp.feas.response.TaskListXyEntity;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TaskDetailXyActivity extends BaseHttpActivity implements View.OnClickListener, OnRefreshListener {

    /**
     * Intent extra key for the task id that requestNetwork sends as contractTaskId.
     */
    public static final String TASK_ID = "taskId";
    /**
     * Event string that makes onEvent reload; any other posted string is ignored.
     */
    public static final String REFRESH = "refresh";
    /**
     * Last successful result; it is null until the first one arrives, which onClick checks before
     * use.
     */
    private TaskListXyEntity.TaskListXy taskListXy;

    private TextView tvTaskTitleOne;
    private TextView tvTaskTimeOne;
    private TextView tvTaskBtnOne;
    private TextView tvTaskTitleTwo;
    private TextView tvTaskTimeTwo;
    private TextView tvTaskBtnTwo;
    private TextView tvTaskTitleThree;
    private TextView tvTaskTimeThree;
    private TextView tvTaskBtnThree;
    private TextView tvTaskTitleFour;
    private TextView tvTaskTimeFour;
    private TextView tvTaskBtnFour;
    private ListView listView;
    private SmartRefreshLayout smartRefreshLayout;
    private View listViewFooter;
    /**
     * Steps with this status get a grey button, no listener from taskXyTime, and no action in
     * setTaskStatusBtnClick.
     */
    private final String string = "未开始"; // 状态：未开始

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_taskdetail_xy);
        setActionBarTitle("协议任务");
        // Registered here and unregistered in onDestroy, so reload events reach only a live
        // activity.
        EventBus.getDefault().register(this);
        initView();
        requestNetwork();
    }
    
    /**
     * Receives every String posted to the default EventBus; with no thread mode given, EventBus
     * delivers it on the posting thread.
     */
    @Subscribe
    public void onEvent(String event) {
        if (TextUtils.equals(event, REFRESH))
            requestNetwork();
    }

    private void initView() {
        //刷新组件
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        smartRefreshLayout.setEnableRefresh(true);
        smartRefreshLayout.setOnRefreshListener(this);

        listView = (ListView) findViewById(R.id.activity_taskdetail_xy);
        // The footer is inflated once without a parent and its views are kept in fields, so each
        // reload only rewrites their text and styles.
        listViewFooter = LinearLayout.inflate(getActivity(), R.layout.activity_taskdetail_xy_listview_footer, null);
        tvTaskTitleOne = listViewFooter.findViewById(R.id.taskdetail_xy_lv_footer_title_one);
        tvTaskTimeOne = listViewFooter.findViewById(R.id.taskdetail_xy_lv_footer_time_one);
        // Button one gets no listener here; taskXyTime attaches one when the first step's status
        // is not "未开始".
        tvTaskBtnOne = listViewFooter.findViewById(R.id.taskdetail_xy_lv_footer_btn_one);

        tvTaskTitleTwo = listViewFooter.findViewById(R.id.taskdetail_xy_lv_footer_title_two);
        tvTaskTimeTwo = listViewFooter.findViewById(R.id.taskdetail_xy_lv_footer_time_two);
        tvTaskBtnTwo = listViewFooter.findViewById(R.id.taskdetail_xy_lv_footer_btn_two);
        // Buttons two to four get the click listener at setup whatever their status.
        tvTaskBtnTwo.setOnClickListener(this);

        tvTaskTitleThree = listViewFooter.findViewById(R.id.taskdetail_xy_lv_footer_title_three);
        tvTaskTimeThree = listViewFooter.findViewById(R.id.taskdetail_xy_lv_footer_time_three);
        tvTaskBtnThree = listViewFooter.findViewById(R.id.taskdetail_xy_lv_footer_btn_three);
        tvTaskBtnThree.setOnClickListener(this);

        tvTaskTitleFour = listViewFooter.findViewById(R.id.taskdetail_xy_lv_footer_title_four);
        tvTaskTimeFour = listViewFooter.findViewById(R.id.taskdetail_xy_lv_footer_time_four);
        tvTaskBtnFour = listViewFooter.findViewById(R.id.taskdetail_xy_lv_footer_btn_four);
        tvTaskBtnFour.setOnClickListener(this);
    }

    private void requestNetwork() {
        Map<String, String> map = new HashMap<>();
        String taskId = getIntent().getStringExtra(TASK_ID);
        map.put("contractTaskId", taskId);
        String fromList = PreferenceSettings.getSettingString(mContext, PreferenceSettings.SettingsField.FROM_STORE_LIST, "");
        // An empty setting sends an empty customerId with CONTRACT_TASK_LIST; a non-empty one
        // sends that value with STORE_CONTRACT_TASK_LIST.
        map.put("customerId", !TextUtils.isEmpty(fromList) ? fromList : "");

        RSAUploadTask httpTask = new RSAUploadTask(TextUtils.isEmpty(fromList) ? Protocol.ProtocolType.CONTRACT_TASK_LIST : Protocol.ProtocolType.STORE_CONTRACT_TASK_LIST, map, TaskListXyEntity.class);
        setProgressShown(true);
        httpTask.execute();
    }

    @Override
    protected void onHttpSuccess(Protocol.ProtocolType type, Object response) {
        super.onHttpSuccess(type, response);
        // Either list type ends the pull-to-refresh spinner before the response is checked.
        if (type == Protocol.ProtocolType.CONTRACT_TASK_LIST || type == Protocol.ProtocolType.STORE_CONTRACT_TASK_LIST) {
            smartRefreshLayout.finishRefresh();
            TaskListXyEntity entity = (TaskListXyEntity) response;
            // A success code of "1" with a non-null result replaces the data and redraws, while
            // "1" with a null result keeps the old data on screen. Any other code goes with its
            // message to UiUtils.updateAndLogin, which is skipped when getActivity() returns null.
            if (TextUtils.equals(entity.success, "1")) {
                if (entity.result != null) {
                    taskListXy = entity.result;
                    initDate();
                }
            } else
                if (getActivity() != null)
                    UiUtils.updateAndLogin(entity.success, entity.message, getActivity()); //弹窗提示
        }
    }

    @Override
    protected void onHttpFailure(String type, String error) {
        super.onHttpFailure(type, error);
        // A failed request only stops the spinner, and the last loaded data stays on screen.
        smartRefreshLayout.finishRefresh();
    }

    private void initDate() {
        // A null or empty listData leaves the footer rows and the list adapter as they were.
        if (taskListXy.listData != null && taskListXy.listData.size() > 0) {
            //设置时间，按钮
            taskXyTime(1, tvTaskTitleOne, tvTaskTimeOne, tvTaskBtnOne);
            taskXyTime(2, tvTaskTitleTwo, tvTaskTimeTwo, tvTaskBtnTwo);
            taskXyTime(3, tvTaskTitleThree, tvTaskTimeThree, tvTaskBtnThree);
            taskXyTime(4, tvTaskTitleFour, tvTaskTimeFour, tvTaskBtnFour);

            // listview
            listView.removeFooterView(listViewFooter);
            // The footer is removed just before this line so repeated reloads do not attach it
            // twice. It is added before setAdapter, which older Android versions require for
            // footers.
            listView.addFooterView(listViewFooter);
            TaskDetailXyAdapter adapter = new TaskDetailXyAdapter(getActivity(), R.layout.list_item_taskdetail_xy, taskListXy.progressData, taskListXy.goodTimes);
            listView.setAdapter(adapter);
        }
    }
    /**
     * i is the 1-based row number, so row i shows listData.get(i - 1); with three steps, rows 1 to
     * 3 are filled and row 4 keeps whatever it showed before.
     */
    private void taskXyTime(int i, TextView tvTaskTitleTwo2, TextView tvTaskTimeTwo2, TextView tvTaskBtnTwo2) {
        if (taskListXy.listData.size() >= i) { // 第 i 条存在时才填充
            tvTaskTitleTwo2.setText(taskListXy.listData.get(i - 1).title);
            tvTaskTimeTwo2.setText(taskListXy.listData.get(i - 1).timeStr);
            setBtnBgColor(tvTaskBtnTwo2, taskListXy.listData.get(i - 1).status);
            if (!TextUtils.equals(string, (taskListXy.listData.get(i - 1).status))) //状态：未开始没有点击事件
                tvTaskBtnTwo2.setOnClickListener(this);
        }
    }

    private void setBtnBgColor(TextView tvTaskBtnOne2, String status) {
        // "查看详情" is styled blue, "未开始" and "已过期" grey, and any other status, "去完成" included,
        // yellow.
        if (TextUtils.equals("查看详情", status)) {
            tvTaskBtnOne2.setBackgroundResource(R.drawable.task_list_btn_blue_bg);
            tvTaskBtnOne2.setTextColor(ContextCompat.getColor(getActivity(), R.color.task_list_btn_blue));
        } else if (TextUtils.equals(string, status) || TextUtils.equals("已过期", status)) {
            tvTaskBtnOne2.setBackgroundResource(R.drawable.task_list_btn_grey_bg);
            tvTaskBtnOne2.setTextColor(ContextCompat.getColor(getActivity(), R.color.task_list_btn_grey));
        } else {
            tvTaskBtnOne2.setBackgroundResource(R.drawable.task_list_btn_yellow_bg);
            tvTaskBtnOne2.setTextColor(ContextCompat.getColor(getActivity(), R.color.task_list_btn_yellow));
        }
        String fromList = PreferenceSettings.getSettingString(mContext, PreferenceSettings.SettingsField.FROM_STORE_LIST, "");
        // The setting is read again on each call; in store mode "去完成" is labelled "未完成", and every
        // other status is shown as its own text.
        if (!TextUtils.isEmpty(fromList) && TextUtils.equals("去完成", status))
            tvTaskBtnOne2.setText("未完成");
        else
            tvTaskBtnOne2.setText(status);
    }

    @Override
    public void onClick(View view) {
        // 防止快速双击
        if (UiUtils.isFastDoubleClick())
            return;
        // Each footer button maps to a fixed index 0 to 3 in listData; buttons two to four do
        // nothing when that index does not exist.
        switch (view.getId()) {
            case R.id.taskdetail_xy_lv_footer_btn_one:
                if (taskListXy != null)
                    setTaskStatusBtnClick(taskListXy.listData.get(0).status, taskListXy.listData.get(0).taskId, taskListXy.listData.get(0).contractTaskLogId);
                break;
            case R.id.taskdetail_xy_lv_footer_btn_two:
            	if (taskListXy != null && taskListXy.listData.size() > 1)
                    setTaskStatusBtnClick(taskListXy.listData.get(1).status, taskListXy.listData.get(1).taskId, taskListXy.listData.get(1).contractTaskLogId);
                break;
            case R.id.taskdetail_xy_lv_footer_btn_three:
            	if (taskListXy != null && taskListXy.listData.size() > 2)
                    setTaskStatusBtnClick(taskListXy.listData.get(2).status, taskListXy.listData.get(2).taskId, taskListXy.listData.get(2).contractTaskLogId);
                break;
            case R.id.taskdetail_xy_lv_footer_btn_four:
            	if (taskListXy != null && taskListXy.listData.size() > 3)
                    setTaskStatusBtnClick(taskListXy.listData.get(3).status, taskListXy.listData.get(3).taskId, taskListXy.listData.get(3).contractTaskLogId);
                break;
        }
    }

    /**
     * "去完成" opens DoTaskXyActivity in own mode; in store mode it only shows a notice that the
     * customer has not done the task yet. "未开始" does nothing, and any other status opens
     * CommonWebViewActivity.
     */
    private void setTaskStatusBtnClick(String status, String taskId, String contractTaskLogId) {
        String fromList = PreferenceSettings.getSettingString(mContext, PreferenceSettings.SettingsField.FROM_STORE_LIST, "");
        if (TextUtils.equals("去完成", status)) {
            if (TextUtils.isEmpty(fromList)) {
                Intent doTaskIntent = new Intent(getActivity(), DoTaskXyActivity.class);
            	doTaskIntent.putExtra("contractTaskId", taskId);
            	UiUtils.startActivity(getActivity(), doTaskIntent);
            } else
                UiUtils.showCrouton((Activity) mContext, "客户暂未执行任务");
        } else if (!TextUtils.equals(string, status)) {
    		Intent intent = new Intent(getActivity(), CommonWebViewActivity.class);
        	// For example, "查看详情" gets the title "审核结果", while "已过期" or any other remaining status
        	// gets "任务".
        	if (TextUtils.equals("查看详情", status))
        		intent.putExtra("title_name", "审核结果");
        	else
        		intent.putExtra("title_name", "任务");
        	// The page address is the string form of the detail protocol type for the current
        	// mode, and both ids are passed with it.
        	intent.putExtra("webview_url", TextUtils.isEmpty(fromList) ? Protocol.ProtocolType.SHOW_CONTRACT_TASK_DETAIL.toString() : Protocol.ProtocolType.STORE_SHOW_CONTRACT_TASK_DETAIL.toString());
    		intent.putExtra("contractTaskId", taskId);
    		intent.putExtra("contractTaskLogId", contractTaskLogId);
    		UiUtils.startActivity(getActivity(), intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Pull to refresh repeats the same request; onHttpSuccess for the list types and onHttpFailure
     * both end the spinner.
     */
    public void onRefresh(RefreshLayout refreshlayout) {
        requestNetwork();
    }
}

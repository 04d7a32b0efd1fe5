/*
 * Lists the shops of one customer group, lets the user search them by keyword, switch between the
 * current group and all customers, select shops, and move the selection to another price group
 * chosen in a dialog. requestListData posts the current grade and keyword, and onHttpSuccess
 * rebuilds dataList from the reply, passing selectedList along, then refreshes the select-all
 * icon. Selection changes arrive from list rows as EventBus events or from the select-all icon,
 * and both rebuild selectedList from dataList. A move request that succeeds returns RESULT_OK and
 * closes the screen.
 */
package com.veltanex.leyou_odp.feas.activity.custom_group_manage;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;
import com.veltanex.leyou_odp.feas.adapter.CusManageGroupsListAdapter;
import com.veltanex.leyou_odp.feas.adapter.CustomerManageShopListAdapter;
import com.veltanex.leyou_odp.feas.network.Protocol;
import com.veltanex.leyou_odp.feas.pop.MenuPopwindow;
import com.veltanex.leyou_odp.feas.response.BaseEntity;
import com.veltanex.leyou_odp.feas.response.CustomerManageShopsRespEntity;
import com.veltanex.leyou_odp.feas.response.OdpShopListRespEntity;
import com.veltanex.leyou_odp.feas.tools.SoftKeyboardUtils;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.veltanex.leyou_odp.feas.view.MyListView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Registered on EventBus for the whole time between onCreate and onDestroy, so row events only
 * arrive while the screen exists.
 */
public class CustomerGroupEditActivity extends BaseHttpActivity implements View.OnClickListener {

    /**
     * Intent extra holding the group id; it becomes grade for the current-group filter.
     */
    public static final String GROUP_ID_KEY = "GROUP_ID_KEY";
    /**
     * Intent extra shown as the title.
     */
    public static final String GROUP_NAME_KEY = "GROUP_NAME_KEY";
    /**
     * Intent extra with the serializable list of groups offered as move targets in the dialog.
     */
    public static final String GROUP_LIST_KEY = "GROUP_LIST_KEY";


    /**
     * The adapter is built on this same list, so reloads refill it with clear and addAll rather
     * than assigning a new list.
     */
    private List<OdpShopListRespEntity.DataBean> dataList = new ArrayList<>();
    private TextView tvTitle, tvMoveGroupMembers, tvPopFilter;
    private EditText etCusGroupSearch;
    private SmartRefreshLayout smrtLayout;
    private ListView lvCustomShop;
    private CustomerManageShopListAdapter adapter;
    private ImageView ivIsAllSelect;
    /**
     * Sent as keyWord; it is reset to empty when the search box is cleared.
     */
    private String keyword = "";
    /**
     * Either the GROUP_ID_KEY extra or an empty string once the all-customers filter is picked.
     */
    private String grade;
    /**
     * Drives both the select-all icon and which way the next tap on that icon toggles.
     */
    private boolean isSelectedAll = false;


    /**
     * Rebuilt from dataList after each selection change and again when the move button is pressed.
     */
    private List<OdpShopListRespEntity.DataBean> selectedList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_group_edit);
        // Must come before any row can post a choose event; the matching unregister is in
        // onDestroy.
        EventBus.getDefault().register(this);
        findViewById(R.id.action_bar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        tvTitle = (TextView) findViewById(R.id.tv_cus_group_add_edit);
        tvTitle.setText(getIntent().getStringExtra(GROUP_NAME_KEY));

        tvPopFilter = (TextView) findViewById(R.id.tv_group_filter);
        tvPopFilter.setText("当前分组");

        etCusGroupSearch = (EditText) findViewById(R.id.et_cus_group_search);

        smrtLayout = (SmartRefreshLayout) findViewById(R.id.smrt_custom_shop);
        smrtLayout.setRefreshHeader(new ClassicsHeader(this));
        lvCustomShop = (ListView) findViewById(R.id.lv_custom_shop);
        ivIsAllSelect = (ImageView) findViewById(R.id.iv_is_all_select);
        tvMoveGroupMembers = (TextView) findViewById(R.id.tv_move_group_members);

        smrtLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Reloads with whatever grade and keyword are current; the header is only closed
                // on the success path of the list reply.
                requestListData();
            }
        });
        adapter = new CustomerManageShopListAdapter(this, dataList);
        lvCustomShop.setAdapter(adapter);

        tvPopFilter.setOnClickListener(this);
        ivIsAllSelect.setOnClickListener(this);
        tvMoveGroupMembers.setOnClickListener(this);

        etCusGroupSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search key starts a query; an empty trimmed text shows a hint, sends
                // nothing and still consumes the action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {//点击搜索按钮
                    String center = etCusGroupSearch.getText().toString().trim();
                    if (TextUtils.isEmpty(center)) {
                        UiUtils.showCrouton(getActivity(), "请输入您想要查找的店铺名称/编号");
                        return true;
                    }
                    keyword = center;
                    requestListData();
                    if (SoftKeyboardUtils.isSoftShowing(getActivity())) {//键盘显示状态，隐藏键盘
                        SoftKeyboardUtils.hideSoftKeyboard(getActivity());
                    }
                    return true;
                }
                // Other editor actions get default handling.
                return false;
            }
        });

        etCusGroupSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing text does not query; only clearing the box resets keyword and reloads the
                // unfiltered list.
                if (TextUtils.isEmpty(s.toString())) {
                    keyword = "";
                    requestListData();
                }
            }
        });

        // grade has to be set before the first request, since it goes into the request map.
        grade = getIntent().getStringExtra(GROUP_ID_KEY);
        requestListData();
    }

    /**
     * Shows progress and hides the no-data label, then posts grade and keyWord; the reply lands in
     * onHttpSuccess under CUS_MANAGE_SHOP_LIST.
     */
    private void requestListData() {
        setProgressShown(true);
        findViewById(R.id.tv_no_data).setVisibility(View.GONE);
        Map<String, String> map = new HashMap<>();
        map.put("grade", grade);
        map.put("keyWord", keyword);
        new BaseHttpActivity.RSAUploadTask(Protocol.ProtocolType.CUS_MANAGE_SHOP_LIST, map, OdpShopListRespEntity.class).execute();
    }


    @Subscribe
    public void onEvent(CustomerManageShopListAdapter.GroupManageChooseEvent event) {
        isSelectedAll = true;
        for (int i = 0; i < dataList.size(); i++) {
            if (!dataList.get(i).selectStatus) {
                isSelectedAll = false;
            }
            if (TextUtils.equals(event.id, dataList.get(i).id)) {
                dataList.get(i).selectStatus = event.targetStatus;
            }
        }

        if (isSelectedAll) {
            ivIsAllSelect.setImageResource(R.mipmap.add_s);
        } else {
            ivIsAllSelect.setImageResource(R.mipmap.add_no_s);
        }

        // Keeps selectedList in step with dataList so a later reload and the move button both see
        // this choice.
        selectedList = CustomerGroupDataUtil.getSelectedList(dataList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_group_filter:
                // The item click switches on these exact label strings, so the labels here and the
                // case strings below must stay identical.
                List<MenuPopwindow.MenuPopwindowBean> list = new ArrayList<>();
                list.add(new MenuPopwindow.MenuPopwindowBean("当前分组"));
                list.add(new MenuPopwindow.MenuPopwindowBean("全部客户"));
                MenuPopwindow pw = new MenuPopwindow(this, list);
                pw.setOnItemClick(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        switch (list.get(position).getText()) {
                            case "当前分组":
                                // The current-group choice reads the group id from the intent
                                // again, and the all-customers choice empties grade.
                                grade = getIntent().getStringExtra(GROUP_ID_KEY);
                                tvPopFilter.setText("当前分组");
                                break;
                            case "全部客户":
                                grade = "";
                                tvPopFilter.setText("全部客户");
                                break;
                        }
                        // Reloads for either choice, then closes the menu.
                        requestListData();
                        pw.dismiss();
                    }
                });
                pw.showPopupWindow(findViewById(R.id.tv_group_filter));
                break;
            // The select-all icon toggles every loaded row and rebuilds selectedList from
            // dataList so later reloads keep the choice.
            case R.id.iv_is_all_select:
                if (isSelectedAll) {
                    isSelectedAll = false;
                    ivIsAllSelect.setImageResource(R.mipmap.add_no_s);
                    for (int i = 0; i < dataList.size(); i++) {
                        dataList.get(i).selectStatus = false;
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    isSelectedAll = true;
                    ivIsAllSelect.setImageResource(R.mipmap.add_s);
                    for (int i = 0; i < dataList.size(); i++) {
                        dataList.get(i).selectStatus = true;
                    }
                    adapter.notifyDataSetChanged();
                }
                selectedList = CustomerGroupDataUtil.getSelectedList(dataList);
                break;
            case R.id.tv_move_group_members:
                // Recomputed at click time so every current selection in dataList is
                // included.
                selectedList = CustomerGroupDataUtil.getSelectedList(dataList);
                if (selectedList == null || selectedList.size() == 0) {
                    UiUtils.showCrouton(getActivity(), "请选择店铺");
                } else {
                    showGroupSelectDialog();
                }
                break;
        }
    }

    /**
     * Index of the target group in the dialog; -1 means none picked. It is reset each time the
     * dialog opens.
     */
    int posResult = -1;

    private void showGroupSelectDialog() {
        posResult = -1;
        // The dialog is shown before its window gets the custom layout, so the views looked up
        // below exist only after show.
        final AlertDialog dialog = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.Theme_Transparent)).create();
        dialog.show();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.alert_dialog_cus_group_select);
        window.setGravity(Gravity.CENTER);
        // Clearing these flags lets the dialog window take focus and input method.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        MyListView listView = (MyListView) dialog.findViewById(R.id.lv_groups);
        // GROUP_LIST_KEY must be present, because the loop calls size on it; every group's
        // selectStatus is cleared so none starts ticked.
        final List<CustomerManageShopsRespEntity.DataBean> listAll = (List<CustomerManageShopsRespEntity.DataBean>) getIntent().getSerializableExtra(GROUP_LIST_KEY);
        for (int i = 0; i < listAll.size(); i++) {
            listAll.get(i).selectStatus = false;
        }
        final CusManageGroupsListAdapter adapter = new CusManageGroupsListAdapter(getActivity(), listAll);
        listView.setAdapter(adapter);
        // Records the tapped row index for the confirm button.
        adapter.setOnSelectListener(new CusManageGroupsListAdapter.SelectListener() {
            @Override
            public void onSelected(int pos) {
                posResult = pos;
            }
        });

        TextView tvSure = (TextView) dialog.findViewById(R.id.btn_sure);
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (posResult == -1) {
                    UiUtils.showCrouton(getActivity(), "请选择一个价格分组");
                } else {
                    // allSame stays true only if every selected shop already has the target grade:
                    // shops with grades A and A moved to A show a notice and keep the dialog open,
                    // while A and B moved to A go ahead.
                    boolean allSame = true;
                    for (int i = 0; i < selectedList.size(); i++) {
                        if (!TextUtils.equals(selectedList.get(i).grade, listAll.get(posResult).grade)) {
                            allSame = false;
                        }
                    }
                    if (allSame) {
                        UiUtils.showCrouton(getActivity(), "当前选择的店铺都已经在此分组下");
                        return;
                    }
                    dialog.dismiss();
                    // Builds the shopIds value from selectedList as computed when the move button
                    // was pressed.
                    String ids = CustomerGroupDataUtil.getIdsCombineStr(selectedList);
                    setProgressShown(true);
                    Map map = new HashMap();
                    map.put("shopIds", ids);
                    map.put("grade", listAll.get(posResult).grade);
                    // The outcome is handled in onHttpSuccess under CUS_MANAGE_MOVE_SHOP_TO_GROUP.
                    new RSAUploadTask(Protocol.ProtocolType.CUS_MANAGE_MOVE_SHOP_TO_GROUP, map, BaseEntity.class).execute();
                }
            }
        });
    }


    @Override
    protected void onHttpSuccess(Protocol.ProtocolType type, Object obj) {
        super.onHttpSuccess(type, obj);
        if (type == Protocol.ProtocolType.CUS_MANAGE_SHOP_LIST) {
            OdpShopListRespEntity entity = (OdpShopListRespEntity) obj;
            if (TextUtils.equals(entity.success, "1")) {
                // Closes the pull-to-refresh header after a 500 ms delay.
                smrtLayout.finishRefresh(500);
                dataList.clear();
                // The new rows are built from entity.result with selectedList passed in, then
                // replace dataList's contents.
                dataList.addAll(CustomerGroupDataUtil.changeListSelectStatus(selectedList, entity.result));
                // An empty result shows the no-data label and leaves isSelectedAll and the icon
                // unchanged. Otherwise the scan stops at the first unselected row: three rows with
                // the second unselected give add_no_s.
                if (dataList.size() != 0) {
                    isSelectedAll = true;
                    for (int i = 0; i < dataList.size(); i++) {
                        if (!dataList.get(i).selectStatus) {
                            isSelectedAll = false;
                            break;
                        }
                    }

                    if (isSelectedAll) {
                        ivIsAllSelect.setImageResource(R.mipmap.add_s);
                    } else {
                        ivIsAllSelect.setImageResource(R.mipmap.add_no_s);
                    }
                } else {
                    findViewById(R.id.tv_no_data).setVisibility(View.VISIBLE);
                }
                adapter.notifyDataSetChanged();
            } else {
                UiUtils.updateAndLogin(entity.success, entity.message, this);
            }
        } else if (type == Protocol.ProtocolType.CUS_MANAGE_MOVE_SHOP_TO_GROUP) {
            BaseEntity entity = (BaseEntity) obj;
            if (TextUtils.equals(entity.success, "1")) {
                // Falls back to a generic success text when the server sends no message.
                UiUtils.showCrouton(getActivity(), TextUtils.isEmpty(entity.message) ? "操作成功" : entity.message);
                // Tells the caller the move happened, then closes this screen.
                setResult(RESULT_OK, new Intent());
                finish();
            } else {
                UiUtils.updateAndLogin(entity.success, entity.message, this);
            }
        }
    }

    @Override
    protected void onHttpFailure(String pType, String error) {
        super.onHttpFailure(pType, error);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}

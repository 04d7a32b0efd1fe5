/*
 * Lets the user choose shops (group members) for a price group and save them, either as a new
 * group or as changes to an existing one. onCreate reads the incoming selection and title, picks
 * the starting filter from whether a title was passed, and loads members through
 * requestGroupMember into resultList, the list the adapter shows. The selection changes through
 * three routes: adapter ChooseEvents delivered over EventBus, the select-all toggle, and the
 * filter popup, which copies the current picks into groupChangeSelected before each reload. Saving
 * merges these sources, removes repeated shops, and sends an edit request or, after a name dialog,
 * an add request; either one finishes the screen on success.
 */
package com.veltanex.leyou_odp.feas.activity.custom_price;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;
import com.veltanex.leyou_odp.feas.activity.biz.DataBizUtil;
import com.veltanex.leyou_odp.feas.adapter.CustomShopListCanChoose;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.network.retrofit.response.PriceGroupMembersRespEntity;
import com.veltanex.leyou_odp.feas.pop.MenuPopwindow;
import com.veltanex.leyou_odp.feas.response.BaseEntity;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AddOrEditCustomGroupActivity extends BaseHttpActivity implements View.OnClickListener {
    private Activity activity;
    private TextView tvGroupFilter;
    private SmartRefreshLayout smrtRefresh;
    private String filterType;
    private ListView lvCustomShop;
    private CustomShopListCanChoose adapter;
    private TextView tvIconSlectAll;
    private TextView tvSaveGroupMembers;
    /**
     * The adapter receives this same instance in onCreate, so each load clears and refills it in
     * place instead of replacing it. Assigning a new list here would leave the adapter showing the
     * old rows.
     */
    private List<PriceGroupMembersRespEntity.GroupMember> resultList = new ArrayList<>();
    /**
     * After a load this is true only when the list is non-empty and every row is selected. It sets
     * the select-all icon and decides which branch the toggle takes.
     */
    public boolean isSelectedAll = false;
    private ImageView ivIsAllSelected;
    /**
     * Starts as the selectedList extra and is replaced by the selected rows of resultList after
     * every choose event or select-all toggle. It supplies the selection marks on each load and
     * feeds the edit-mode save; the add-mode save does not read it.
     */
    private List<PriceGroupMembersRespEntity.GroupMember> selectedList;
    /**
     * Receives the rows selected in the current list each time the filter changes, so those picks
     * outlive the reload for another filter. The same shop can be added more than once, and both
     * save paths pass the list through deleteSameShop.
     */
    private List<PriceGroupMembersRespEntity.GroupMember> groupChangeSelected = new ArrayList<>();
    /**
     * Key of the extra whose value chooses the save path: PAGE_TYPE_EDIT selects edit, and any
     * other value or no value selects add.
     */
    public static final String PAGE_TYPE = "AddOrEditCustomGroupActivity_PAGE_TYPE";
    public static final String PAGE_TYPE_ADD = "AddOrEditCustomGroupActivity_PAGE_TYPE_ADD";
    public static final String PAGE_TYPE_EDIT = "AddOrEditCustomGroupActivity_PAGE_TYPE_EDIT";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_custom_group);
        // Registered here and unregistered in onDestroy, so onEvent receives the adapter's
        // ChooseEvents only while this screen exists.
        EventBus.getDefault().register(this);
        activity = this;
        // The list the caller marks as already chosen. On every load it decides which returned
        // rows start out selected.
        selectedList = (List<PriceGroupMembersRespEntity.GroupMember>) getIntent().getSerializableExtra("selectedList");
        ((TextView)findViewById(R.id.tv_cus_group_add_edit)).setText(TextUtils.isEmpty(getIntent().getStringExtra("title")) ? "新增价格分组" : getIntent().getStringExtra("title"));
        tvGroupFilter = (TextView) findViewById(R.id.tv_group_filter);
        smrtRefresh = (SmartRefreshLayout) findViewById(R.id.smrt_custom_shop);
        smrtRefresh.setRefreshHeader(new ClassicsHeader(this));
        lvCustomShop = (ListView) findViewById(R.id.lv_custom_shop);
        tvIconSlectAll = (TextView) findViewById(R.id.tv_icon_select_all);
        ivIsAllSelected = (ImageView) findViewById(R.id.iv_is_all_select);
        tvSaveGroupMembers = (TextView) findViewById(R.id.tv_save_group_members);
        adapter = new CustomShopListCanChoose(this, resultList, false);
        lvCustomShop.setAdapter(adapter);
        // Pull-to-refresh does not reload anything; it only ends the refresh animation after 500
        // ms.
        smrtRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                smrtRefresh.finishRefresh(500);
            }
        });

        tvGroupFilter.setOnClickListener(this);
        tvIconSlectAll.setOnClickListener(this);
        tvSaveGroupMembers.setOnClickListener(this);
        findViewById(R.id.rl_click_to_search).setOnClickListener(this);
        findViewById(R.id.action_bar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // A non-empty title marks an existing group, so the label starts at the current group and
        // filterType is "self". With no title the label reads all and filterType is "all". These
        // label and type pairs must match the mapping in the filter popup.
        tvGroupFilter.setText(!TextUtils.isEmpty(getIntent().getStringExtra("title")) ? "当前价格组" : "全部");
        if (TextUtils.isEmpty(getIntent().getStringExtra("title"))){
            filterType = "all";
        }else {
            filterType = "self";
        }
        requestGroupMember();

    }

    /**
     * Fetches members for the current filterType, sending the group and goods extras along with
     * the stored user id. A successful response replaces every row of resultList. Rows found in
     * selectedList come back marked as selected, and the select-all icon and the empty-data view
     * are then refreshed.
     */
    private void requestGroupMember(){
        findViewById(R.id.tv_no_data).setVisibility(View.GONE);
        setProgressShown(true);
        Map<String, String> map = new HashMap<>();
        map.put("type", filterType);
        map.put("userId", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.PLT_USER_ID, ""));
        map.put("groupId", getIntent().getStringExtra("GroupMemberShopActivity_GROUP_ID"));
        map.put("onlyCoding", getIntent().getStringExtra("GroupMemberShopActivity_GOOD_ID"));
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiCanYinGroupMember.class).getCall(map)
                .enqueue(new MyRetrfitCallback<PriceGroupMembersRespEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(PriceGroupMembersRespEntity bean) {
                        setProgressShown(false);
                        resultList.clear();
                        // 标记已选中的列表
                        resultList.addAll(DataBizUtil.changeListSelectStatus(selectedList,bean.data));
                        // Starts as true and falls to false at the first unselected row. An empty
                        // result also resets it below, so an empty list never shows the checked
                        // icon.
                        isSelectedAll = true;
                        for (int i = 0; i < resultList.size();i++){
                            if (!resultList.get(i).isSelected){
                                isSelectedAll = false;
                            }
                        }
                        if (resultList == null || resultList.size() == 0){
                            findViewById(R.id.tv_no_data).setVisibility(View.VISIBLE);
                            isSelectedAll = false;
                        }
                        if (isSelectedAll){
                            ivIsAllSelected.setImageResource(R.mipmap.add_s);
                        }else {
                            ivIsAllSelected.setImageResource(R.mipmap.add_no_s);
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onApiOrHttpFailure(String message) {
                        setProgressShown(false);
                        UiUtils.showCrouton(getActivity(), "error==>" + message);
                    }
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_click_to_search:
                // Opens the search screen with the rows selected in this list, the group extras
                // passed on unchanged, and the current filterType as search_type.
                Intent intent = new Intent(this, PriceGroupCustomSearchActivity.class);
                intent.putExtra("type", "add_or_edit");
                intent.putExtra("selectList", (Serializable)DataBizUtil.getSelectedList(resultList));
                intent.putExtra("GroupMemberShopActivity_GROUP_ID",getIntent().getStringExtra("GroupMemberShopActivity_GROUP_ID"));
                intent.putExtra("GroupMemberShopActivity_GROUP_NAME",getIntent().getStringExtra("GroupMemberShopActivity_GROUP_NAME"));
                intent.putExtra("GroupMemberShopActivity_GOOD_ID",getIntent().getStringExtra("GroupMemberShopActivity_GOOD_ID"));
                intent.putExtra("GroupMemberShopActivity_GROUP_PRICE",getIntent().getStringExtra("GroupMemberShopActivity_GROUP_PRICE"));
                intent.putExtra("search_type", filterType);
                startActivity(intent);
                break;
            case R.id.tv_group_filter:
                // Edit mode (title present) offers current group, other groups and ungrouped; add
                // mode offers all, other groups and ungrouped. The option matching the current
                // label is removed, so the popup lists only the other two. Example: in edit mode
                // with the label 当前价格组, pos becomes 0 and the popup shows 其他价格组 and 未分组.
                List<MenuPopwindow.MenuPopwindowBean> list = new ArrayList<>();
                if (!TextUtils.isEmpty(getIntent().getStringExtra("title"))){
                    list.add(new MenuPopwindow.MenuPopwindowBean("当前价格组"));
                    list.add(new MenuPopwindow.MenuPopwindowBean("其他价格组"));
                    list.add(new MenuPopwindow.MenuPopwindowBean("未分组"));
                }else {
                    list.add(new MenuPopwindow.MenuPopwindowBean("全部"));
                    list.add(new MenuPopwindow.MenuPopwindowBean("其他价格组"));
                    list.add(new MenuPopwindow.MenuPopwindowBean("未分组"));
                }
                int pos = -1;
                for (int i = 0; i < list.size(); i++){
                    if (TextUtils.equals(tvGroupFilter.getText().toString(),list.get(i).getText())){
                        pos = i;
                    }
                }
                // Options are matched by their text. If the label matches none of the three, an
                // error crouton is shown and the popup does not open.
                if (pos == -1){
                    UiUtils.showCrouton(this, "数据错误");
                    return;
                }
                list.remove(pos);
                MenuPopwindow pw = new MenuPopwindow(this, list);
                pw.setOnItemClick(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Labels map to filterType values: 当前价格组 to self, 其他价格组 to others, 未分组 to
                        // ungroup and 全部 to all. The switch compares strings exactly, so the menu
                        // text and these cases must stay the same.
                        switch (list.get(position).getText()){
                            case "当前价格组":
                                filterType = "self";
                                tvGroupFilter.setText("当前价格组");
                                break;
                            case "其他价格组":
                                filterType = "others";
                                tvGroupFilter.setText("其他价格组");
                                break;
                            case "未分组":
                                filterType = "ungroup";
                                tvGroupFilter.setText("未分组");
                                break;
                            case "全部":
                                filterType = "all";
                                tvGroupFilter.setText("全部");
                                break;
                        }
                        // The current picks are copied out before requestGroupMember clears
                        // resultList. Without this step, selections made under the old filter
                        // would be lost.
                        groupChangeSelected.addAll(DataBizUtil.getSelectedList(resultList));
                        requestGroupMember();
                        pw.dismiss();
                    }
                });
                pw.showPopupWindow(findViewById(R.id.tv_group_filter));
                break;
            case R.id.tv_icon_select_all:
                // Select-all toggles every loaded row at once. Clearing also drops those rows from
                // the selections kept in groupChangeSelected.
                if (isSelectedAll){
                    isSelectedAll = false;
                    ivIsAllSelected.setImageResource(R.mipmap.add_no_s);
                    for (int i = 0; i < resultList.size();i++){
                        resultList.get(i).isSelected = false;
                    }
                    groupChangeSelected.removeAll(resultList);
                    adapter.notifyDataSetChanged();
                }else {
                    isSelectedAll = true;
                    ivIsAllSelected.setImageResource(R.mipmap.add_s);
                    for (int i = 0; i < resultList.size();i++){
                        resultList.get(i).isSelected = true;
                    }
                    adapter.notifyDataSetChanged();
                }
                // After the toggle this holds either every loaded row or no rows. That replaces
                // the earlier contents, including any passed-in picks that the current filter does
                // not show.
                selectedList = DataBizUtil.getSelectedList(resultList);
                break;
            case R.id.tv_save_group_members:

                // The save path is chosen by the PAGE_TYPE extra and not by whether a title is
                // present.
                if (TextUtils.equals(PAGE_TYPE_EDIT, getIntent().getStringExtra(PAGE_TYPE))){
                    //  编辑分组
                    List<PriceGroupMembersRespEntity.GroupMember> temp = DataBizUtil.getSelectedList(resultList);
                    // In edit mode the saved member set is the union of three sources: rows chosen
                    // in the current list, the selectedList passed in or last updated by a choose
                    // event or select-all, and selections kept across filter changes. deleteSameShop then drops
                    // repeats, so a shop chosen under two filters is sent once.
                    temp.addAll(selectedList);
                    temp.addAll(groupChangeSelected);
                    List<PriceGroupMembersRespEntity.GroupMember> newTemps = DataBizUtil.deleteSameShop(temp);
                    // The deduplicated rows are copied back into temp, so the empty check and the
                    // request both use the version without repeats.
                    temp.clear();
                    temp.addAll(newTemps);
                    if (temp.size() == 0){
                        UiUtils.showCrouton(getActivity(), "请至少选择一个店铺");
                        return;
                    }
                    // userIds carries the chosen shops as one string built by getIdsCombineStr. id
                    // names the group being edited, and groupName resends the title unchanged.
                    Map<String,String> map = new HashMap<>();
                    map.put("userIds", DataBizUtil.getIdsCombineStr(temp));
                    map.put("groupName", getIntent().getStringExtra("title"));
                    map.put("id", getIntent().getStringExtra("GroupMemberShopActivity_GROUP_ID"));
                    map.put("goodsId", getIntent().getStringExtra("id"));
                    map.put("userId", PreferenceSettings.getSettingString(this, PreferenceSettings.SettingsField.PLT_USER_ID, ""));
                    RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiCanYinPriceGroupEdit.class).getCall(map).enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {
                        @Override
                        public void onApiSuccess(BaseEntity bean) {
                            setProgressShown(false);
                            UiUtils.showCrouton(getActivity(), "编辑成功");
                            finish();
                        }

                        @Override
                        public void onApiOrHttpFailure(String message) {
                            setProgressShown(false);
                            UiUtils.showCrouton(getActivity(), "error==>" + message);
                        }
                    });
                }else {
                    // 新增分组
                    UiUtils.showInputDialog(this, "请输入价格分组名称", "请输入价格分组名称", "","取消","确认", new UiUtils.InputDialogListener() {
                        @Override
                        public void onRightClick(String inputString, Dialog dialog) {
                            // Each validation failure returns before dialog.dismiss, so the dialog
                            // stays open for another try. The limit counts Java chars: a
                            // 10-character name passes and an 11-character name is rejected.
                            if (TextUtils.isEmpty(inputString)){
                                UiUtils.showCrouton(getActivity(), "请输入分组名称");
                                return;
                            }
                            if (inputString.length() > 10){
                                UiUtils.showCrouton(getActivity(), "请限制分组名称在10字以内");
                                return;
                            }
                            // Unlike edit mode, only the picks in the current list and those kept
                            // across filter changes are sent; selectedList is not added.
                            List<PriceGroupMembersRespEntity.GroupMember> temp = DataBizUtil.getSelectedList(resultList);
                            temp.addAll(groupChangeSelected);
                            temp = DataBizUtil.deleteSameShop(temp);
                            if (temp.size() == 0){
                                UiUtils.showCrouton(getActivity(), "请至少选择一家商户");
                                return;
                            }
                            // The dialog closes once the request is queued. The screen itself
                            // closes only when the add succeeds.
                            requestGroupNameSave(inputString,temp);
                            dialog.dismiss();
                        }

                        @Override
                        public void onLeftClick() {

                        }
                    });

                }
                break;
        }
    }

    /**
     * Runs for each row tap reported by the adapter. In one pass over resultList it recomputes
     * isSelectedAll and sets the row whose id matches to the event's targetStatus. Afterwards
     * selectedList is rebuilt from the rows and the list is redrawn, so a later reload or save
     * sees the change.
     */
    @Subscribe
    public void onEvent(CustomShopListCanChoose.ChooseEvent bean){
        isSelectedAll = true;
        for (int i = 0; i < resultList.size();i++){
            if (!resultList.get(i).isSelected){
                isSelectedAll = false;
            }

            if (TextUtils.equals(bean.id , resultList.get(i).id)){
                resultList.get(i).isSelected = bean.targetStatus;
            }
        }
        // Deselecting also removes that shop from groupChangeSelected; otherwise a pick kept from
        // an earlier filter would still be saved. The loop runs backwards, so a removal never
        // shifts an entry it has not yet visited, and every copy of the id is removed.
        if (!bean.targetStatus){
            for (int i = groupChangeSelected.size() - 1; i >= 0; i--){
                if (TextUtils.equals(bean.id, groupChangeSelected.get(i).id)){
                    groupChangeSelected.remove(i);
                }
            }
        }

        if (isSelectedAll){
            ivIsAllSelected.setImageResource(R.mipmap.add_s);
        }else {
            ivIsAllSelected.setImageResource(R.mipmap.add_no_s);
        }
        selectedList = DataBizUtil.getSelectedList(resultList);
        adapter.notifyDataSetChanged();
    }

    /**
     * Posts a new group with the given name and shops, using the goods id from the id extra. On
     * success it shows a crouton and finishes the screen. On failure the progress hides, the
     * server message is shown, and the screen stays open for another attempt.
     */
    private void requestGroupNameSave(String groupName, List<PriceGroupMembersRespEntity.GroupMember> list){
        setProgressShown(true);
        Map<String,String> map = new HashMap<>();
        map.put("userIds", DataBizUtil.getIdsCombineStr(list));
        map.put("groupName",groupName);
        map.put("goodsId",getIntent().getStringExtra("id"));
        map.put("userId", PreferenceSettings.getSettingString(this, PreferenceSettings.SettingsField.PLT_USER_ID, ""));
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiCanYinPriceGroupAdd.class).getCall(map)
                .enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(BaseEntity bean) {
                        setProgressShown(false);
                        UiUtils.showCrouton(getActivity(), "操作成功");
                        finish();
                    }

                    @Override
                    public void onApiOrHttpFailure(String message) {
                        setProgressShown(false);
                        UiUtils.showCrouton(getActivity(), message);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate. Without it EventBus would keep holding this
        // finished Activity as a subscriber.
        EventBus.getDefault().unregister(this);
    }
}

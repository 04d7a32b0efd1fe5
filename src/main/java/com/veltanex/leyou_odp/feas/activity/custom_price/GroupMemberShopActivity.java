/*
 * Lists the shops in one price group and lets the user rename or delete that group, or open a
 * search page for it. The group id, goods id, name and price arrive as intent extras under the
 * public key constants, and each request and launched page reads them back from the launching
 * intent. The member list is fetched again on every resume, so returning from the edit or search
 * page refreshes it. groupName is the only value kept as a field, and a successful rename updates
 * it. A successful delete closes the screen.
 */
package com.veltanex.leyou_odp.feas.activity.custom_price;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;
import com.veltanex.leyou_odp.feas.adapter.CustomShopList;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.network.retrofit.response.PriceGroupMembersRespEntity;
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

import retrofit2.Call;

/**
 * 价格分组成员列表页，可重命名、删除分组
 */

public class GroupMemberShopActivity extends BaseHttpActivity implements View.OnClickListener {
    /**
     * The adapter holds this same list object, so it is only ever cleared and refilled in place
     * and never reassigned. A new list would leave the adapter drawing the old one.
     */
    private List<PriceGroupMembersRespEntity.GroupMember> shopList = new ArrayList<>();
    private ListView lvCustomShop;
    private SmartRefreshLayout smrtRefresh;
    private CustomShopList adapter;
    /**
     * Starts as the GROUP_NAME extra and is replaced after a successful rename. The intent extra
     * itself keeps the launch-time name.
     */
    private String groupName;
    /**
     * Extra keys that this screen reads and also forwards under the same names to the pages it
     * opens.
     */
    public static final String GROUP_ID = "GroupMemberShopActivity_GROUP_ID";
    public static final String GOOD_ID = "GroupMemberShopActivity_GOOD_ID";
    public static final String GROUP_NAME = "GroupMemberShopActivity_GROUP_NAME";
    public static final String GROUP_PRICE = "GroupMemberShopActivity_GROUP_PRICE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cus_group_member_layout);
        groupName = getIntent().getStringExtra(GROUP_NAME);
        // Falls back to a fixed title when the name extra is missing or empty.
        setActionBarTitle(TextUtils.isEmpty(groupName) ? "分组成员" : groupName);
        rightActionBarEvent(getResources().getDrawable(R.drawable.icon_edit));
        smrtRefresh = findViewById(R.id.smrt_group_shops);
        smrtRefresh.setRefreshHeader(new ClassicsHeader(this));
        lvCustomShop = findViewById(R.id.lv_group_shops);
        adapter = new CustomShopList(this, shopList);
        lvCustomShop.setAdapter(adapter);
        // Pull-to-refresh only closes the header after 500 ms and does not reload anything. The
        // data is reloaded in onResume instead.
        smrtRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                smrtRefresh.finishRefresh(500);
            }
        });
        findViewById(R.id.tv_group_edit_name).setOnClickListener(this);
        findViewById(R.id.tv_group_del).setOnClickListener(this);
        findViewById(R.id.rl_click_to_search).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate makes the list reload after the edit or search
        // pages return.
        requestGroupMember();
    }

    private void requestGroupMember() {
        setProgressShown(true);
        // Hides the empty-state view before each load, so a previous "no data" does not linger. It
        // is shown again only when the new result is empty.
        findViewById(R.id.tv_no_data).setVisibility(View.GONE);
        Map<String, String> params = new HashMap<>();
        // The group and goods extras are passed straight through. userId falls back to an empty
        // string when no user id is stored, and type is always "self".
        params.put("groupId", getIntent().getStringExtra(GROUP_ID));
        params.put("userId", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.PLT_USER_ID, ""));
        params.put("onlyCoding", getIntent().getStringExtra(GOOD_ID));
        params.put("type", "self");
        API.ApiCanYinGroupMember retrfitCanYinGroup = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiCanYinGroupMember.class);
        Call<PriceGroupMembersRespEntity> call = retrfitCanYinGroup.getCall(params);
        call.enqueue(new MyRetrfitCallback<PriceGroupMembersRespEntity>(getActivity()) {

            @Override
            public void onApiSuccess(PriceGroupMembersRespEntity respEntity) {
                setProgressShown(false);
                // Replaces the whole list rather than appending, so repeated resumes never
                // duplicate members.
                shopList.clear();
                shopList.addAll(respEntity.data);
                // Zero members shows the empty-state view. Otherwise it stays hidden from the
                // start of the request.
                if (shopList.size() == 0) {
                    findViewById(R.id.tv_no_data).setVisibility(View.VISIBLE);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onApiOrHttpFailure(String errorMsg) {
                setProgressShown(false);
                // On failure the list keeps whatever it showed before, and only a message is
                // shown.
                UiUtils.showCrouton(getActivity(), "error==>" + errorMsg);
            }
        });
    }

    @Override
    protected void actionBarGoPressed() {
        Intent intent = new Intent(this, AddOrEditCustomGroupActivity.class);
        // Opens the group page in edit mode. "title" carries the current, possibly renamed,
        // groupName, while GROUP_NAME carries the original extra.
        intent.putExtra("AddOrEditCustomGroupActivity_PAGE_TYPE", "AddOrEditCustomGroupActivity_PAGE_TYPE_EDIT");
        intent.putExtra("title", groupName);
        intent.putExtra(GROUP_ID, getIntent().getStringExtra(GROUP_ID));
        intent.putExtra(GROUP_NAME, getIntent().getStringExtra(GROUP_NAME));
        intent.putExtra(GOOD_ID, getIntent().getStringExtra(GOOD_ID));
        intent.putExtra(GROUP_PRICE, getIntent().getStringExtra(GROUP_PRICE));
        // The cast holds because shopList is always the ArrayList created with the field, which is
        // never reassigned. The current members are passed on as the preselected ones.
        intent.putExtra("selectedList", (Serializable) shopList);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_click_to_search:
                Intent intent = new Intent(this, PriceGroupCustomSearchActivity.class);
                // Opens the search page in "show" mode with the same group, goods, name and price
                // extras.
                intent.putExtra("type", "show");
                intent.putExtra(GROUP_ID, getIntent().getStringExtra(GROUP_ID));
                intent.putExtra(GROUP_NAME, getIntent().getStringExtra(GROUP_NAME));
                intent.putExtra(GOOD_ID, getIntent().getStringExtra(GOOD_ID));
                intent.putExtra(GROUP_PRICE, getIntent().getStringExtra(GROUP_PRICE));
                startActivity(intent);
                break;
            case R.id.tv_group_del:
                // Deletion runs only from the confirm (right) button. The cancel (left) callback
                // does nothing.
                UiUtils.showDialogTwoBtnCallBack(this, "是否删除该价格分组？删除后组内客户将移动到未分组用户", "确认", "取消", new UiUtils.UiUtilsTwoBtnUpdateCallback() {
                    @Override
                    public void rightClickListener() {
                        requestGroupDel(getIntent().getStringExtra(GROUP_ID));
                    }

                    @Override
                    public void leftClickListener() {

                    }
                });
                break;
            case R.id.tv_group_edit_name:
                // The input dialog is prefilled with the current groupName, so it shows the latest
                // name after a rename.
                UiUtils.showInputDialog(this, "分组重命名", "请输入分组名", groupName, "取消", "确认", new UiUtils.InputDialogListener() {

                    @Override
                    public void onLeftClick() {

                    }

                    @Override
                    public void onRightClick(final String content, Dialog dialog) {
                        // Both checks return before dismiss, so the dialog stays open for
                        // correction. The limit counts trimmed length: an 11-character name is
                        // rejected, while "  abc  " passes as 3 characters and is sent untrimmed.
                        if (TextUtils.isEmpty(content)) {
                            UiUtils.showCrouton(getActivity(), "请输入分组名");
                            return;
                        }
                        if (content.trim().length() > 10) {
                            UiUtils.showCrouton(getActivity(), "请限制分组名称在10字以内");
                            return;
                        }
                        dialog.dismiss();
                        requestNameEdit(content);
                    }
                });
                break;
        }
    }

    /**
     * Sends the new name together with the group's price and id taken from the intent extras. The
     * local name and title change only after the server reports success.
     */
    private void requestNameEdit(final String content) {
        setProgressShown(true);
        Map<String, String> params = new HashMap<>();
        params.put("userId", PreferenceSettings.getSettingString(this, PreferenceSettings.SettingsField.PLT_USER_ID, ""));
        params.put("groupName", content);
        params.put("goodsPrice", getIntent().getStringExtra(GROUP_PRICE));
        params.put("id", getIntent().getStringExtra(GROUP_ID));
        API.ApiCanYinPriceGroupNameEdit retrfitCanYinGroup = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiCanYinPriceGroupNameEdit.class);
        Call<BaseEntity> call = retrfitCanYinGroup.getCall(params);
        call.enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {

            @Override
            public void onApiSuccess(BaseEntity respEntity) {
                setProgressShown(false);
                // Updating the field here keeps the later rename dialog and the edit page's
                // "title" extra in step with the server.
                groupName = content;
                setActionBarTitle(content);
                UiUtils.showCrouton(getActivity(), "编辑成功");
            }

            @Override
            public void onApiOrHttpFailure(String errorMsg) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), "error==>" + errorMsg);
            }
        });
    }

    /**
     * Deletes the group identified by groupId on behalf of the stored user, showing progress while
     * the request runs.
     */
    private void requestGroupDel(String groupId) {
        setProgressShown(true);
        Map<String, String> params = new HashMap<>();
        params.put("userId", PreferenceSettings.getSettingString(GroupMemberShopActivity.this, PreferenceSettings.SettingsField.PLT_USER_ID, ""));
        params.put("id", groupId);
        API.ApiCanYinPriceGroupDelete retrfitPriceRecommendDelete = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiCanYinPriceGroupDelete.class);
        Call<BaseEntity> call = retrfitPriceRecommendDelete.getCall(params);
        call.enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {

            @Override
            public void onApiSuccess(BaseEntity respEntity) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), "删除成功");
                // Closes this screen after a successful delete, since the group it shows no longer
                // exists. On failure the screen stays open.
                getActivity().finish();
            }

            @Override
            public void onApiOrHttpFailure(String errorMsg) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), "error==>" + errorMsg);
            }
        });
    }
}

/*
 * Searches price-group customers by keyword and shows either the search history or the results
 * list, depending on whether the search box is empty. A search starts from the keyboard's search
 * action or from tapping a history tag. requestSearch saves the keyword, builds the request and,
 * on success, refills resultList in place, because the adapter holds that same list. In
 * "add_or_edit" mode the rows can be ticked: the adapter posts ChooseEvent through EventBus, and
 * onEvent updates the rows and selectedList. Registration happens in onCreate and is undone in
 * onDestroy, so events only arrive while the activity exists.
 */
package com.veltanex.leyou_odp.feas.activity.custom_price;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;
import com.veltanex.leyou_odp.feas.activity.biz.DataBizUtil;
import com.veltanex.leyou_odp.feas.adapter.CustomShopList;
import com.veltanex.leyou_odp.feas.adapter.CustomShopListCanChoose;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.network.retrofit.response.PriceGroupMembersRespEntity;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.SearchHistoryUtil;
import com.veltanex.leyou_odp.feas.tools.SoftKeyboardUtils;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.veltanex.leyou_odp.feas.view.FlowLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 搜索客户
 */

public class PriceGroupCustomSearchActivity extends BaseHttpActivity {

    private EditText etSearchContent;    //搜索栏
    private SmartRefreshLayout smrtGroupShopsSearch; //下拉刷新
    private ListView lvGroupShopsSearch;   //客户列表
    private LinearLayout llSearchContainer; //搜索历史页界面
    private FlowLayout flLayout; // 搜索历史列表
    /**
     * Shared by reference with whichever adapter is built in onCreate, so it is only ever cleared
     * and refilled, never reassigned.
     */
    private List<PriceGroupMembersRespEntity.GroupMember> resultList = new ArrayList<>();

    private CustomShopList adapter;    //客户列表
    private CustomShopListCanChoose adapterChoose;
    /**
     * The "type" intent extra; "add_or_edit" picks the choosable adapter and changes the search
     * "type" parameter and the event handling.
     */
    private String type;

    /**
     * May be null if the caller passed no "selectList" extra; onEvent guards for that before
     * iterating it.
     */
    private List<PriceGroupMembersRespEntity.GroupMember> selectedList; //要用来传递添加和编辑的选中的客户列表

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_price_group_custom_search);
        //注册
        EventBus.getDefault().register(this);
        setActionBarTitle("客户搜索");
        etSearchContent = (EditText) findViewById(R.id.et_search_content);
        smrtGroupShopsSearch = (SmartRefreshLayout) findViewById(R.id.smrt_group_shops_search);
        smrtGroupShopsSearch.setRefreshHeader(new ClassicsHeader(this));
        lvGroupShopsSearch = (ListView) findViewById(R.id.lv_group_shops_search);
        llSearchContainer = (LinearLayout) findViewById(R.id.ll_search_history_container);
        flLayout = (FlowLayout) findViewById(R.id.flowlayout);
        selectedList = (List<PriceGroupMembersRespEntity.GroupMember>) getIntent().getSerializableExtra("selectList");
        type = getIntent().getStringExtra("type");//add_or_edit 时使用可选择的客户列表

        // Only one of adapter or adapterChoose is created, and later notify calls repeat this same
        // type check so they never reach the null one.
        if(TextUtils.equals(type, "add_or_edit")){
            adapterChoose = new CustomShopListCanChoose(PriceGroupCustomSearchActivity.this,resultList,true);
            lvGroupShopsSearch.setAdapter(adapterChoose);
        }else{
            adapter = new CustomShopList(PriceGroupCustomSearchActivity.this,resultList);
            lvGroupShopsSearch.setAdapter(adapter);
        }

        etSearchContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search key is handled; the empty check uses trimmed text, but the
                // untrimmed text is what gets searched and saved to history.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (TextUtils.isEmpty(etSearchContent.getText().toString().trim())) {
                        UiUtils.showCrouton(getActivity(), "请输入有效的关键词");
                    } else {
                        smrtGroupShopsSearch.setVisibility(View.VISIBLE);
                        llSearchContainer.setVisibility(View.GONE);
                        requestSearch(etSearchContent.getText().toString());
                    }
                }
                // Returning false leaves the action unconsumed, so the default handling of the
                // editor action still runs.
                return false;
            }
        });

        etSearchContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the box hides the results and rebuilds the history tags, so any
                // searches made since are shown too.
                if (TextUtils.isEmpty(s.toString())) {
                    smrtGroupShopsSearch.setVisibility(View.GONE);
                    initSearchHistoryLayout();
                }
            }
        });

        initSearchHistoryLayout();
    }

    /**
     * Rebuilds the history tags from scratch each call, hiding the whole history container when
     * there is no saved entry.
     */
    private void initSearchHistoryLayout() {
        llSearchContainer.setVisibility(View.VISIBLE);
        findViewById(R.id.tv_no_data).setVisibility(View.GONE);
        List<String> historyList = SearchHistoryUtil.getSearchHistory(PriceGroupCustomSearchActivity.this);
        LayoutInflater mInflater = LayoutInflater.from(this);
        // Removes the old tags first; without it each call would append a duplicate set.
        flLayout.removeAllViews();
        if (historyList.size() == 0) {
            llSearchContainer.setVisibility(View.GONE);
        }
        for (int i = 0; i < historyList.size(); i++) {
            final TextView tv = (TextView) mInflater.inflate(R.layout.item_search_history, flLayout, false);
            tv.setText(historyList.get(i));
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Setting non-empty text does not trigger the afterTextChanged branch, so the
                    // results layout is shown here before the request starts.
                    etSearchContent.setText(tv.getText().toString());
                    smrtGroupShopsSearch.setVisibility(View.VISIBLE);
                    llSearchContainer.setVisibility(View.GONE);
                    requestSearch(etSearchContent.getText().toString());
                }
            });
            flLayout.addView(tv);
        }
    }

    /**
     * Delivered when a row in the choosable list is toggled; every result with the event's id gets
     * the new status, not just the first match.
     */
    @Subscribe
    public void onEvent(CustomShopListCanChoose.ChooseEvent event) {
        for (int i = 0; i < resultList.size(); i++) {
            if (TextUtils.equals(event.id, resultList.get(i).id)) {
                resultList.get(i).isSelected = event.targetStatus;
            }
        }
        // Recomputed from the current results, keeping earlier selections that are not among them.
        List<PriceGroupMembersRespEntity.GroupMember> previous = selectedList;
        // For example, with earlier selections A and B and results B and C: A is carried over
        // below because it is not in the results, while B and C come only from getSelectedList
        // over the updated results.
        selectedList = new ArrayList<PriceGroupMembersRespEntity.GroupMember>(DataBizUtil.getSelectedList(resultList));
        if (previous != null) {
            for (PriceGroupMembersRespEntity.GroupMember member : previous) {
                boolean inResults = false;
                for (PriceGroupMembersRespEntity.GroupMember result : resultList) {
                    if (TextUtils.equals(member.id, result.id)) {
                        inResults = true;
                    }
                }
                if (!inResults) {
                    selectedList.add(member);
                }
            }
        }
        if(TextUtils.equals(type, "add_or_edit")){
            adapterChoose.notifyDataSetChanged();
        }else{
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 请求搜索
     */
    private void requestSearch(String keyString) {
        // The keyword is stored in history before the request, so it is kept even if the request
        // fails.
        SearchHistoryUtil.saveSearchHistory(getActivity(),keyString);
        if (SoftKeyboardUtils.isSoftShowing(PriceGroupCustomSearchActivity.this)) {
            SoftKeyboardUtils.hideSoftKeyboard(PriceGroupCustomSearchActivity.this);
        }
        setProgressShown(true);
        findViewById(R.id.tv_no_data).setVisibility(View.GONE);
        Map<String,String> map = new HashMap<>();
        map.put("value",keyString);
        // Search scope: the "search_type" extra or "all" when choosing customers for a group, and
        // "self" otherwise.
        if(TextUtils.equals(type,"add_or_edit")){
            if(!TextUtils.isEmpty(getIntent().getStringExtra("search_type"))){
                map.put("type",getIntent().getStringExtra("search_type"));
            }else{
                map.put("type","all");
            }
        }else{
            map.put("type","self");
        }
        // Both ids come straight from intent extras and are sent even when the extra is missing.
        map.put("groupId",getIntent().getStringExtra("GroupMemberShopActivity_GROUP_ID"));   //分组id
        map.put("onlyCoding",getIntent().getStringExtra("GroupMemberShopActivity_GOOD_ID"));

        map.put("userId",PreferenceSettings.getSettingString(PriceGroupCustomSearchActivity.this,PreferenceSettings.SettingsField.PLT_USER_ID,""));
        // The call is asynchronous, and only one of the two callbacks below turns the progress
        // indicator off.
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiCanYinGroupMember.class).getCall(map).enqueue(new MyRetrfitCallback<PriceGroupMembersRespEntity>(getActivity()) {

            @Override
            public void onApiSuccess(PriceGroupMembersRespEntity data) {
                setProgressShown(false);
                llSearchContainer.setVisibility(View.GONE);

                resultList.clear();
                // The result rows get their selection status from selectedList through
                // changeListSelectStatus, so customers already chosen stay ticked in a new search.
                resultList.addAll(DataBizUtil.changeListSelectStatus(selectedList,data.data));

                // Shows the empty hint, which requestSearch and the history layout hid beforehand.
                if (resultList == null || resultList.size() == 0) {  //没有数据时显示空提示
                    findViewById(R.id.tv_no_data).setVisibility(View.VISIBLE);
                }
                if(TextUtils.equals(type, "add_or_edit")){
                    adapterChoose.notifyDataSetChanged();
                }else{
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onApiOrHttpFailure(String msg) {
                setProgressShown(false);
                UiUtils.showCrouton(PriceGroupCustomSearchActivity.this.getActivity(), "error==>" + msg);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy(); //解除注册
        // Balances the register call in onCreate; without it the bus would keep delivering
        // ChooseEvent to a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

}

/*
 * Lists the customer groups and opens CustomerGroupEditActivity for the tapped one. The list is
 * loaded through an RSAUploadTask whose result returns to onHttpSuccess by protocol type. The
 * adapter reads the groups field directly, so each load clears and refills it and then notifies.
 * When the edit screen returns RESULT_OK the groups are loaded again; any other result keeps the
 * list as it is.
 */
package com.veltanex.leyou_odp.feas.activity.custom_group_manage;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;
import com.veltanex.leyou_odp.feas.adapter.CustomColaGroupListAdapter;
import com.veltanex.leyou_odp.feas.network.Protocol;
import com.veltanex.leyou_odp.feas.response.CustomerManageShopsRespEntity;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 客户管理：客户分组列表（分组名、客户数、客户名称）；点击分组进入该分组的客户（CustomerGroupEditActivity，
 * 带分组id、分组名和全部分组），移动客户后返回时重新加载分组
 */
public class CustomerManageActivity extends BaseHttpActivity {

    /**
     * Matches the edit screen's result in onActivityResult.
     */
    private static final int REQUEST_EDIT_GROUP = 1001;

    /**
     * The list shared with the adapter; each successful load replaces its content, but the list
     * object itself never changes.
     */
    private final List<CustomerManageShopsRespEntity.DataBean> groups = new ArrayList<>();
    private CustomColaGroupListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_manage);
        setActionBarTitle("客户管理");
        findViewById(R.id.action_bar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ListView lvGroups = (ListView) findViewById(R.id.lv_cus_groups);
        adapter = new CustomColaGroupListAdapter(this, groups);
        lvGroups.setAdapter(adapter);
        lvGroups.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), CustomerGroupEditActivity.class);
                // The group's grade is what the edit screen receives as its group id.
                intent.putExtra(CustomerGroupEditActivity.GROUP_ID_KEY, groups.get(position).grade);
                intent.putExtra(CustomerGroupEditActivity.GROUP_NAME_KEY, groups.get(position).gradeName);
                // A copy of the whole group list goes along as an ArrayList, so the edit screen
                // gets every group this screen held at tap time.
                intent.putExtra(CustomerGroupEditActivity.GROUP_LIST_KEY, new ArrayList<>(groups));
                startActivityForResult(intent, REQUEST_EDIT_GROUP);
            }
        });
        requestGroups();
    }

    private void requestGroups() {
        setProgressShown(true);
        new RSAUploadTask(Protocol.ProtocolType.CUS_MANAGE_GROUP_LIST, new HashMap<String, String>(), CustomerManageShopsRespEntity.class).execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_EDIT_GROUP && resultCode == RESULT_OK) {
            requestGroups();
        }
    }

    @Override
    protected void onHttpSuccess(Protocol.ProtocolType type, Object obj) {
        super.onHttpSuccess(type, obj);
        // Other protocol types reaching this screen are left to the base class.
        if (type == Protocol.ProtocolType.CUS_MANAGE_GROUP_LIST) {
            CustomerManageShopsRespEntity entity = (CustomerManageShopsRespEntity) obj;
            // Only success "1" replaces the list; any other value goes to UiUtils.updateAndLogin
            // with the server message, and the list stays as it was.
            if (TextUtils.equals(entity.success, "1")) {
                groups.clear();
                if (entity.result != null) {
                    groups.addAll(entity.result);
                }
                // The empty hint shows exactly when the loaded list is empty, which includes a
                // null result.
                findViewById(R.id.tv_no_data).setVisibility(groups.size() == 0 ? View.VISIBLE : View.GONE);
                adapter.notifyDataSetChanged();
            } else {
                UiUtils.updateAndLogin(entity.success, entity.message, this);
            }
        }
    }
}

/*
 * Shows the rebate amounts for the month given in the "position" argument as an expandable list
 * with every group expanded. getDataFromServer starts an RSAUploadTask, and onHttpSuccess either
 * rebuilds the adapter from the result or hands a failed result to updateAndLogin.
 */
package com.veltanex.leyou_odp.feas.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.adapter.MyRebateAdapter;
import com.veltanex.leyou_odp.feas.network.Protocol;
import com.veltanex.leyou_odp.feas.response.MyRebateEntity;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyRebateFragment extends BaseHttpFragment {
    private ExpandableListView expandableListView;
    private String position;
    private List<MyRebateEntity.MyRebate> myRebates;
    private LinearLayout no_data_hint;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout is shared with the sales screen and holds the same list and no-data views.
        View view = inflater.inflate(R.layout.fragment_my_sales, null);
        initView(view);
        return view;
    }

    @Override
    protected void getDataFromServer() {
        requestNetWork(true);
    }

    /**
     * 初始化View
     */
    private void initView(View view) {
        expandableListView = (ExpandableListView) view.findViewById(R.id.expandable_list_view);
        expandableListView.setGroupIndicator(null);
        no_data_hint = (LinearLayout) view.findViewById(R.id.no_data_hint_layout);
    }

    /**
     * Sends only the month and shows the progress indicator when asked.
     */
    private void requestNetWork(boolean isShowProgress) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("month", position);
        RSAUploadTask task = new RSAUploadTask(
                Protocol.ProtocolType.MY_REBATE_AMOUNT, param,
                MyRebateEntity.class);
        task.execute();
        setProgressShown(isShowProgress);
    }

    @Override
    protected void onHttpSuccess(Protocol.ProtocolType protocolType, Object data) {
        super.onHttpSuccess(protocolType, data);
        // Every protocol result here is cast to MyRebateEntity, because this fragment starts only
        // the rebate request.
        MyRebateEntity entity = (MyRebateEntity) data;
        if (TextUtils.equals(entity.success, "1")) {
            myRebates = entity.result;
            refreshListAdapter(myRebates);
        } else {
            UiUtils.updateAndLogin(entity.success, entity.message, getActivity());
        }
    }

    @Override
    protected void onHttpSuccess(Protocol.ProtocolType protocolType, String result) {
        super.onHttpSuccess(protocolType, result);
    }

    private void refreshListAdapter(List<MyRebateEntity.MyRebate> myRebates) {
        MyRebateAdapter adapter = new MyRebateAdapter(getActivity(), myRebates);
        expandableListView.setAdapter(adapter);
        // The no-data layout takes over while the adapter has no groups.
        expandableListView.setEmptyView(no_data_hint);
        int count = expandableListView.getCount();
        // After setAdapter the groups start collapsed, so getCount gives the group count and each
        // group gets expanded.
        for (int i = 0; i < count; i++) {
            expandableListView.expandGroup(i);
        }
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                // Returning true swallows group clicks, keeping every group open.
                return true;
            }
        });
    }

    @Override
    public void setArguments(Bundle bundle) {
        super.setArguments(bundle);
        // Reads the month whenever arguments are set; the bundle must be non-null.
        position = bundle.getString("position");
    }

}

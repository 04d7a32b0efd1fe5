/*
 * Shows the product sales for the month in the "position" argument as an expandable list that
 * stays fully expanded. getDataFromServer sends one RSAUploadTask request, and onHttpSuccess
 * rebuilds the adapter from the result on success or hands the result to updateAndLogin otherwise.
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
import com.veltanex.leyou_odp.feas.adapter.SalesProductAdapter;
import com.veltanex.leyou_odp.feas.network.Protocol;
import com.veltanex.leyou_odp.feas.response.MySalesEntity;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MySalesFragment extends BaseHttpFragment {
    private ExpandableListView expandableListView;
    private String position;
    private List<MySalesEntity.MySales> mySales;
    private LinearLayout no_data_hint_layout;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // Uses the same layout as the rebate screen, with the list and no-data hint views.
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
        no_data_hint_layout = (LinearLayout) view.findViewById(R.id.no_data_hint_layout);
    }

    /**
     * The only request parameter is the month from the arguments.
     */
    private void requestNetWork(boolean isShowProgress) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("month", position);
        RSAUploadTask task = new RSAUploadTask(
                Protocol.ProtocolType.MY_SALES, param,
                MySalesEntity.class);
        task.execute();
        setProgressShown(isShowProgress);
    }

    @Override
    protected void onHttpSuccess(Protocol.ProtocolType protocolType, Object data) {
        super.onHttpSuccess(protocolType, data);
        // Every result is treated as MySalesEntity, because only the sales request is sent from
        // here.
        MySalesEntity entity = (MySalesEntity) data;
        if (TextUtils.equals(entity.success, "1")) {
            mySales = entity.result;
            refreshListAdapter(mySales);
        } else {
            UiUtils.updateAndLogin(entity.success, entity.message, getActivity());
        }
    }

    @Override
    protected void onHttpSuccess(Protocol.ProtocolType protocolType, String result) {
        super.onHttpSuccess(protocolType, result);
    }

    private void refreshListAdapter(List<MySalesEntity.MySales> mySales) {
        SalesProductAdapter adapter = new SalesProductAdapter(getActivity(), mySales);
        expandableListView.setAdapter(adapter);
        // The hint layout is shown in place of the list whenever the adapter is empty.
        expandableListView.setEmptyView(no_data_hint_layout);
        int count = expandableListView.getCount();
        // The groups are still collapsed right after setAdapter, so getCount counts groups and
        // each one is expanded.
        for (int i = 0; i < count; i++) {
            expandableListView.expandGroup(i);
        }
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                // Consuming group clicks keeps the expanded groups from collapsing.
                return true;
            }
        });

    }

    @Override
    public void setArguments(Bundle bundle) {
        super.setArguments(bundle);
        // The month is refreshed on every setArguments call, which needs a non-null bundle.
        position = bundle.getString("position");
    }

}

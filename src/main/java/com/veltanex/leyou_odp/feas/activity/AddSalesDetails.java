/*
 * Sends the product id and month it was opened with to the ADD_SALE_LIST request. The result rows
 * are kept in one list that the adapter shows directly. The reply arrives in onHttpSuccess, which
 * replaces the rows and refreshes the list, or passes a failure code on to UiUtils.updateAndLogin.
 */
package com.veltanex.leyou_odp.feas.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.adapter.AddSalesDetailsAdapter;
import com.veltanex.leyou_odp.feas.network.Protocol;
import com.veltanex.leyou_odp.feas.response.AddSaleListEntity;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 增减销详情：某个产品在某月（monthP）里补录的其他渠道销量记录
 */
public class AddSalesDetails extends BaseHttpActivity {

    private ListView listView;
    /**
     * The same list object is given to the adapter, so it is changed in place and never
     * reassigned.
     */
    private List<AddSaleListEntity.AddSaleList> result = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_sales_details);
        setActionBarTitle("增减销详情");
        listView = (ListView) findViewById(R.id.add_sales_list);
        listView.setAdapter(new AddSalesDetailsAdapter<AddSaleListEntity.AddSaleList>(getActivity(), result));
        // The hint view shows whenever the list is empty, including while the request is still
        // running.
        listView.setEmptyView(findViewById(R.id.no_data_hint_layout));
        requestNetWork();
    }

    private void requestNetWork() {
        Map<String, String> param = new HashMap<String, String>();
        // The caller's "id" and "monthP" extras go to the server as proId and month.
        param.put("proId", getIntent().getStringExtra("id"));
        param.put("month", getIntent().getStringExtra("monthP"));
        // The task's reply comes back through onHttpSuccess with this protocol type.
        new RSAUploadTask(Protocol.ProtocolType.ADD_SALE_LIST, param, AddSaleListEntity.class).execute();
        setProgressShown(true);
    }

    @Override
    protected void onHttpSuccess(Protocol.ProtocolType protocolType, Object data) {
        super.onHttpSuccess(protocolType, data);
        if (protocolType == Protocol.ProtocolType.ADD_SALE_LIST) {
            AddSaleListEntity entity = (AddSaleListEntity) data;
            // "1" marks success; any other code takes the else branch.
            if (TextUtils.equals(entity.success, "1")) {
                // Clearing before adding keeps a repeated reply from doubling the rows; a null
                // result leaves the list empty, so the empty hint shows.
                result.clear();
                if (entity.result != null) {
                    result.addAll(entity.result);
                }
                ((AddSalesDetailsAdapter) listView.getAdapter()).notifyDataSetChanged();
            } else {
                // Hands the server's code and message to UiUtils.updateAndLogin.
                UiUtils.updateAndLogin(entity.success, entity.message, getActivity());
            }
        }
    }
}

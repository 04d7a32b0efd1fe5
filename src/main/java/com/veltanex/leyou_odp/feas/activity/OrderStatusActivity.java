/*
 * Shows the status history of one order. The intent supplies the order id, a delivery-time text
 * and the order number, and initView fills the header from them. requestNetWork then fetches the
 * logs for that id through Retrofit. On success, the returned list is bound to an
 * OrderStatusAdapter, and the no-data text serves as the empty view.
 */
package com.veltanex.leyou_odp.feas.activity;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.adapter.OrderStatusAdapter;
import com.veltanex.leyou_odp.feas.network.Protocol;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.response.OrderStatusEntity;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderStatusActivity extends BaseHttpActivity {
    /** 主键 */
    public final static String KEY_ID = "id";
    /** 配送时间 */
    public final static String PS_TEXT = "ps_text";
    /** 单号 */
    public final static String ORDER_NUM = "order_num";
    private ListView listView;
    /**
     * Set only by the success callback and then handed to the adapter.
     */
    private List<OrderStatusEntity.OrderStatus> orderStatusList;
    TextView psText;
    TextView orderNum,noDataHint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_status);
        setActionBarTitle(getString(R.string.order_gz));
        initView();

        requestNetWork();

    }

    private void initView() {
        listView = (ListView)findViewById(R.id.list_status);
        psText = (TextView)findViewById(R.id.ps_text);
        orderNum = (TextView)findViewById(R.id.order_num);
        noDataHint = (TextView)findViewById(R.id.no_data_hint);
        psText.setText(getIntent().getStringExtra(PS_TEXT));
        // Passes the same delivery text again, with the common gray color and the range 0 to 4, to
        // UiUtils.textSpanColor.
        UiUtils.textSpanColor(psText, getIntent().getStringExtra(PS_TEXT),
                ContextCompat.getColor(getActivity(),R.color.common_text_gray), 0, 4);
        orderNum.setText(getIntent().getStringExtra(ORDER_NUM));
    }

    private void requestNetWork() {
        Map<String, String> params = new HashMap<String, String>();
        // The order id taken from the intent is sent under the key "id".
        params.put(KEY_ID, getIntent().getStringExtra(KEY_ID));
        setProgressShown(true);
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiColaOrderLogs.class).getCall(params).enqueue(new MyRetrfitCallback<OrderStatusEntity>(getActivity()) {
            @Override
            public void onApiSuccess(OrderStatusEntity result) {
                setProgressShown(false);
                // result.data is used as returned; the adapter receives this list directly.
                orderStatusList = result.data;
                initViewData();
            }

            @Override
            public void onApiOrHttpFailure(String errorMsgDetail) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(),errorMsgDetail);
            }
        });

    }

    @Override
    protected void onHttpSuccess(Protocol.ProtocolType type, Object parsedData) {
        super.onHttpSuccess(type, parsedData);
        getActivity();
    }

    private void initViewData() {
        // A new adapter is built on each successful fetch.
        OrderStatusAdapter adapter = new OrderStatusAdapter(getActivity(),orderStatusList);
        listView.setAdapter(adapter);
        // The no-data text shows whenever the adapter reports no rows.
        listView.setEmptyView(noDataHint);
    }

    @Override
    protected void onHttpFailure(String msg, String errorMsgDetail) {
        super.onHttpFailure(msg, errorMsgDetail);
    }
}

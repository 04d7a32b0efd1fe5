/*
 * Shows the tracking log of one order. On each resume it asks the server for the log of the order
 * whose id came in the intent, sending along the stored customer account. When the reply arrives
 * it fills the order number, the ORDER_PSF text and the status list. Callers must start this
 * screen with all three extras under the key constants.
 */
package com.veltanex.leyou_odp.feas.open_register.order;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.open_register.adapter.ClerkOrderStatusAdapter;
import com.veltanex.leyou_odp.feas.response.OrderStatusEntity;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class ClerkOrderStatusActivity extends BaseHttpActivity {
    /**
     * Intent extra keys that callers must use when starting this screen.
     */
    public static final String NUMBER = "num";
    public static final String ID = "id";
    public static final String ORDER_PSF = "order_psf";
    private ListView listView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clerk_order_status);
        setActionBarTitle("订单跟踪");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The fetch runs in onResume, so the log is reloaded every time the screen comes back to
        // the front.
        requestOrderDetail(true);

    }

    private void requestOrderDetail(final boolean completed) {
        Map<String, String> bodyMap = new HashMap<>();
        // A missing extra puts null into the body for orderId.
        bodyMap.put("orderId", getActivity().getIntent().getStringExtra(ID));
        /**
         * 订货账号
         */
        bodyMap.put("customerId", PreferenceSettings.getSettingString(mContext, PreferenceSettings.SettingsField.CUSTOMER_ID, ""));

        API.ApiGetOrderLog method = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiGetOrderLog.class);
        Call<OrderStatusEntity> call = method.getCall(bodyMap);
        call.enqueue(new MyRetrfitCallback<OrderStatusEntity>(this) {
            @Override
            public void onApiSuccess(final OrderStatusEntity response) {
                setProgressShown(false);
                // Views are filled only when a reply arrives. On failure the layout stays as
                // inflated and only the error message is shown.
                initView(response.data);
            }

            @Override
            public void onApiOrHttpFailure(final String msg) {
                UiUtils.showCrouton((Activity) mContext, "error------>" + msg);
            }
        });
    }


    private void initView(List<OrderStatusEntity.OrderStatus> orderStatusList) {
        ((TextView) findViewById(R.id.status_id)).setText("订单编号：" + getActivity().getIntent().getStringExtra(NUMBER));
        ((TextView) findViewById(R.id.order_status_psf)).setText(getIntent().getStringExtra(ORDER_PSF));
        listView = (ListView) findViewById(R.id.list_status);
        // A null or empty log hides the list and shows the no-info text. Otherwise each successful
        // reply builds a new adapter for the list.
        if (orderStatusList == null || orderStatusList.size() <= 0) {
            listView.setVisibility(View.GONE);
            ((TextView) findViewById(R.id.no_info)).setVisibility(View.VISIBLE);
        } else {
            ClerkOrderStatusAdapter adapter = new ClerkOrderStatusAdapter(mContext, orderStatusList);
            listView.setAdapter(adapter);
        }
    }
}

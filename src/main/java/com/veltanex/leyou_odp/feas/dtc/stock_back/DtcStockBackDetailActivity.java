/*
 * Shows one stock-back order, fetched by the order code and back order code from the Intent, and
 * links on to editing it or to the customer-sign view of the order. requestDetail runs from
 * onCreate and runs again whenever the REFRESH string arrives on EventBus, which
 * DtcStockBackActionActivity posts after a successful submit. The response sets the status texts,
 * customer fields and payment label. It also shows or hides the edit button, so editing is offered
 * only while the status is "1". The activity is registered on the default bus from onCreate until
 * onDestroy.
 */
package com.veltanex.leyou_odp.feas.dtc.stock_back;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;
import com.veltanex.leyou_odp.feas.dtc.DtcOrderDetailActivity;
import com.veltanex.leyou_odp.feas.network.MyCleanRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtilConverterCleanTest;
import com.veltanex.leyou_odp.feas.network.retrofit.response.DtcBackOrderDetailRespEntity;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DtcStockBackDetailActivity extends BaseHttpActivity implements View.OnClickListener {

    private TextView tvStockBackOrderNo;
    private TextView tvStockBackStatus;
    private TextView tvOrderNo;
    private TextView tvShopName;
    private TextView tvContactPerson;
    private TextView tvContactPhone;
    private TextView tvShopAddr;
    private TextView tvPayStatus;
    private TextView tvStatusDesc;
    
    /**
     * Intent extra keys; BACK_ORDER_TYPE is not used in the request and is only forwarded to the
     * edit screen.
     */
    public static final String ORDER_CODE = "DtcStockBackDetailActivity_ORDER_CODE";
    public static final String BACK_ORDER_CODE = "DtcStockBackDetailActivity_BACK_ORDER_CODE";
    public static final String BACK_ORDER_TYPE = "DtcStockBackDetailActivity_BACK_ORDER_TYPE";
    /**
     * Event string that triggers a reload; DtcStockBackActionActivity posts this same value after
     * it submits.
     */
    public static final String REFRESH = "DtcStockBackDetailActivity_REFRESH";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dtc_stock_back_detail);

        setActionBarTitle("商品回库");

        EventBus.getDefault().register(this);

        tvStockBackOrderNo = (TextView) findViewById(R.id.tv_stock_back_order_no);
        tvStockBackStatus = (TextView) findViewById(R.id.tv_stock_back_status);
        tvOrderNo = (TextView) findViewById(R.id.tv_order_no);
        tvShopName = (TextView) findViewById(R.id.tv_shop_name);
        tvContactPerson = (TextView) findViewById(R.id.tv_contact_person);
        tvContactPhone = (TextView) findViewById(R.id.tv_contact_phone);
        tvShopAddr = (TextView) findViewById(R.id.tv_shop_addr);
        tvPayStatus = (TextView) findViewById(R.id.tv_pay_status);
        tvStatusDesc = (TextView) findViewById(R.id.tv_staus_desc);

        // This activity handles all three clicks, and onClick dispatches on the view id.
        findViewById(R.id.tv_edit_stock_back).setOnClickListener(this);
        findViewById(R.id.ll_click_to_stock_back_detail).setOnClickListener(this);
        findViewById(R.id.ll_click_to_cus_sign_confirm_order).setOnClickListener(this);

        requestDetail();
    }

    /**
     * Fetches the detail for both codes; it is safe to call repeatedly because each reply simply
     * overwrites the fields.
     */
    private void requestDetail() {

        Map<String, Object> map = new HashMap<>();
        map.put("backOrderCode", getIntent().getStringExtra(BACK_ORDER_CODE));
        map.put("orderCode", getIntent().getStringExtra(ORDER_CODE));

        RetrfitUtilConverterCleanTest.getRetrfitInstance(getActivity()).
                create(API.ApiDtcBackOrderDetail.class).getCall(map).
                enqueue(new MyCleanRetrfitCallback<DtcBackOrderDetailRespEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(DtcBackOrderDetailRespEntity response) {

                        setProgressShown(false);

                        // On any code other than "0" the message is shown and the fields keep
                        // their previous contents.
                        if (!TextUtils.equals("0", response.code)) {

                            UiUtils.showCrouton(getActivity(), response.message);
                            return;
                        }

                        tvStockBackOrderNo.setText("回库单：" + response.data.backOrderCode);

                        // Only status "1" counts as waiting; any other value, null included, is
                        // shown as confirmed with the edit button hidden.
                        if (TextUtils.equals(response.data.backOrderStatus, "1")) {

                            tvStockBackStatus.setText("等待客户确认");
                            tvStatusDesc.setText("等待客户确认签收订单");

                            findViewById(R.id.tv_edit_stock_back).setVisibility(View.VISIBLE);
                        } else {

                            tvStockBackStatus.setText("已确认");
                            tvStatusDesc.setText("客户已确认签收订单");

                            findViewById(R.id.tv_edit_stock_back).setVisibility(View.GONE);
                        }

                        tvOrderNo.setText(response.data.orderCode);
                        tvShopName.setText(response.data.customerName);
                        tvContactPerson.setText(response.data.customerName);
                        tvContactPhone.setText(response.data.customerPhone);
                        tvShopAddr.setText(response.data.customerAddress);

                        // Only payStatus "3" shows as paid; every other value, null included,
                        // shows as unpaid.
                        if (TextUtils.equals(response.data.payStatus, "3")) {

                            tvPayStatus.setText("已支付");
                        } else {

                            tvPayStatus.setText("未支付");
                        }
                    }

                    @Override
                    public void onApiOrHttpFailure(String msg) {

                        setProgressShown(false);

                        UiUtils.showCrouton(mContext, msg);
                    }
                });
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            // The edit button and the detail row both open StockBackSubmitedActivity with the
            // three codes, then finish so this screen leaves the back stack.
            case R.id.tv_edit_stock_back:
            case R.id.ll_click_to_stock_back_detail:

                Intent intent = new Intent(getActivity(), StockBackSubmitedActivity.class);
                intent.putExtra("StockBackSubmitedActivity_BACK_ORDER_CODE", getIntent().getStringExtra(BACK_ORDER_CODE));
                intent.putExtra("StockBackSubmitedActivity_ORDER_CODE", getIntent().getStringExtra(ORDER_CODE));
                intent.putExtra("StockBackSubmitedActivity_BACK_ORDER_TYPE", getIntent().getStringExtra(BACK_ORDER_TYPE));
                startActivity(intent);
                finish();
                break;

            // Opens the order detail in customer-sign mode, and this screen stays open underneath
            // it.
            case R.id.ll_click_to_cus_sign_confirm_order:

                Intent intent1 = new Intent(getActivity(), DtcOrderDetailActivity.class);
                intent1.putExtra("CUS_SIGN_ORDER", true);
                intent1.putExtra("OrderDetailNewDsdActivity_ORDER_CODE", getIntent().getStringExtra(ORDER_CODE));
                startActivity(intent1);
                break;

            default:

                break;
        }
    }

    /**
     * Any String posted on the default bus arrives here, but only REFRESH starts a new request.
     */
    @Subscribe
    public void onEvent(String event) {

        if (TextUtils.equals(event, REFRESH)) {

            requestDetail();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unregistering stops refresh events from starting requests for a destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}

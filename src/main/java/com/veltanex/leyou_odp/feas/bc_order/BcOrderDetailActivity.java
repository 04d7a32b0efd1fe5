/*
 * Shows one order's header, status and product list, and lets the user approve or refuse the order
 * while it is pending. onCreate calls requestDetailData, whose reply goes to initView. The header
 * lines come from the intent extras set by the list screen; the status, times, remark and products
 * come from the response. Both decision buttons call requestRefuse with a target status. A
 * successful decision hides the buttons and fetches the details again, so initView runs once more
 * with the new status.
 */
package com.veltanex.leyou_odp.feas.bc_order;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.network.retrofit.response.BcOrderDetailEntity;
import com.veltanex.leyou_odp.feas.response.BaseEntity;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BcOrderDetailActivity extends BaseHttpActivity {
    private ListView lvProductData;
    private TextView tvNoData;
    private TextView orderCreateNum;
    private TextView orderCusCode;
    private TextView orderCusName;
    private TextView ydName;
    private TextView orderShTime;
    private TextView orderCreateTime;
    private TextView orderStatus;
    private TextView btDisagree;
    /**
     * Intent extra keys. The list adapter fills all four, and ORDER_ID is also sent as
     * replacementOrderId in both requests.
     */
    public static final String YD_NAME = "yd_name";
    public static final String ORDER_ID = "order_id";
    public static final String CUSTOMER_ID = "customer_id";
    public static final String CUSTOMER_NAME = "customer_name";
    private TextView btAgree;
    private LinearLayout btnLayout;
    private TextView orderRemark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bc_order_detail);
        setActionBarTitle("换残订单");
        lvProductData = (ListView) findViewById(R.id.lv_order);
        tvNoData = (TextView) findViewById(R.id.tv_no_data);
        orderStatus = (TextView) findViewById(R.id.order_detail_status);
        orderCusCode = (TextView) findViewById(R.id.order_customer_code);
        orderCusName = (TextView) findViewById(R.id.order_customer_name);
        orderCreateNum = (TextView) findViewById(R.id.order_create_num);
        ydName = (TextView) findViewById(R.id.yd_name);
        orderShTime = (TextView) findViewById(R.id.order_sh_time);
        orderCreateTime = (TextView) findViewById(R.id.order_create_time);
        btnLayout = (LinearLayout) findViewById(R.id.btn_layout);
        btDisagree = (TextView) findViewById(R.id.bt_disagree);
        orderRemark = (TextView) findViewById(R.id.order_jj_remark);
        btAgree = (TextView) findViewById(R.id.bt_agree);
        requestDetailData();
    }

    /**
     * Fills the screen from the response. Only submitStatus "1" shows the decision buttons, and
     * "2" shows the review time. Any other value, null included, is shown as refused, with both
     * the review time and the remark. The listeners are set again each time this runs, replacing
     * the earlier ones.
     */
    private void initView(final BcOrderDetailEntity.BcOrderDetailData data) {
        orderCreateNum.setText("提报编号：" + getIntent().getStringExtra(ORDER_ID));
        orderCusCode.setText("门店编号：" + getIntent().getStringExtra(CUSTOMER_ID));
        orderCusName.setText("门店名称：" + getIntent().getStringExtra(CUSTOMER_NAME));
        ydName.setText("业代：" + getIntent().getStringExtra(YD_NAME));
        if (TextUtils.equals(data.submitStatus, "1")) {//待处理
            orderStatus.setText("订单状态：待处理");
            orderShTime.setVisibility(View.GONE);
            orderRemark.setVisibility(View.GONE);
            btnLayout.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals(data.submitStatus, "2")) {//'已处理',
            orderStatus.setText("订单状态：已处理");
            btnLayout.setVisibility(View.GONE);
            orderRemark.setVisibility(View.GONE);
            orderShTime.setVisibility(View.VISIBLE);
            orderShTime.setText("审核时间：" + data.updateTime);
        } else {//已拒绝
            orderStatus.setText("订单状态：已拒绝");
            btnLayout.setVisibility(View.GONE);
            orderShTime.setVisibility(View.VISIBLE);
            orderRemark.setVisibility(View.VISIBLE);
            orderRemark.setText("拒绝备注：" + data.remark);
            orderShTime.setText("审核时间：" + data.updateTime);
        }
        orderCreateTime.setText("提报时间：" + data.createTime);
        // Creates a fresh adapter each time, so a reload after a decision swaps in the new product
        // list.
        initAdapter(data.replacementProductDtos);

        btDisagree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UiUtils.showBcExamineDialog(BcOrderDetailActivity.this, new UiUtils.InputDialogListener() {
                    @Override
                    public void onLeftClick() {

                    }

                    @Override
                    public void onRightClick(String text, Dialog dialog) {
                        // Text shorter than 5 characters only triggers a notice. The dialog stays
                        // open, because dismiss runs only on the accepted branch.
                        if (text.length() < 5) {
                            UiUtils.showCrouton(getActivity(), "最少输入5个汉字");
                        } else {
                            dialog.dismiss();
                            // Stored in the field because requestRefuse reads remark from there
                            // rather than taking it as a parameter.
                            remark = text;
                            requestRefuse("3");
                        }

                    }
                });
            }
        });
        btAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Approval sends status "2"; the remark field is only ever assigned by the refuse
                // dialog.
                requestRefuse("2");
            }
        });
    }

    private void initAdapter(List<BcOrderDetailEntity.BcOrderDetailData.ProductData> list) {
        adapter = new BcOrderDetailListAdapter(this, list);
        lvProductData.setAdapter(adapter);
    }

    /**
     * Set by initAdapter and replaced on every detail reload.
     */
    private BcOrderDetailListAdapter adapter;
    /**
     * Refusal text accepted by the dialog and read by requestRefuse.
     */
    private String remark;

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Fetches the order by the ORDER_ID extra, sending the stored user name as customerId. On
     * failure it only shows a notice, so the views keep their layout defaults or the last loaded
     * data.
     */
    private void requestDetailData() {
        setProgressShown(true);
        Map<String, String> params = new HashMap<>();
        params.put("replacementOrderId", getIntent().getStringExtra(ORDER_ID));
        params.put("customerId", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.USER_NAME, ""));
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiBcOrderDetail.class).getCall(params)
                .enqueue(new MyRetrfitCallback<BcOrderDetailEntity>(getActivity()) {
            @Override
            public void onApiSuccess(BcOrderDetailEntity response) {
                setProgressShown(false);
                initView(response.data);
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), message);
            }
        });
    }

    /**
     * Despite its name, this sends either decision: "2" approves and "3" refuses, matching the
     * submitStatus codes that initView reads. On success the buttons are hidden at once, before
     * the reload confirms the new status. On failure nothing changes, and the buttons stay usable.
     */
    private void requestRefuse(String status) {
        setProgressShown(true);
        Map<String, String> params = new HashMap<>();
        params.put("replacementOrderId", getIntent().getStringExtra(ORDER_ID));
        params.put("customerId", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.USER_NAME, ""));
        params.put("approveStatus", status);
        params.put("remark", remark);
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiBcOrderRefuse.class).getCall(params)
                .enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {
            @Override
            public void onApiSuccess(BaseEntity response) {
                setProgressShown(false);
                btnLayout.setVisibility(View.GONE);
                UiUtils.showCrouton(getActivity(), response.message);
                requestDetailData();
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), message);
            }
        });
    }
}

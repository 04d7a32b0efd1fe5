/*
 * Displays one device recovery application for review and lets the reviewer approve or reject it.
 * initView binds the views, reads the customer record from the intent and queues the detail
 * request. When the request succeeds, initData fills the screen from two sources:
 * applyDeviceDetail from the response, and customerInfo from the intent. Approve and reject both
 * go through requestAuditDevice, which posts the decision and the remark box text for the same
 * application id and closes the screen on success. The spinner is turned off in every success and
 * failure callback.
 */
package com.veltanex.leyou_odp.feas.device_manage.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;
import com.veltanex.leyou_odp.feas.device_manage.adapter.RecycleApplyDetailAdapter;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.network.retrofit.response.ApplyDeviceDetailEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.DeviceAlreadyPutInCustomerEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.RecycleApplyPhotoEntity;
import com.veltanex.leyou_odp.feas.response.BaseEntity;
import com.veltanex.leyou_odp.feas.tools.DateUtils;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BossRecoveryDeviceActivity extends BaseHttpActivity {
    /**
     * Intent extra key for the application id; requestApplyDetail and requestAuditDevice both read
     * it again from the intent and send it as the "id" parameter.
     */
    public static final String CUSTOMER_ID = "cust_id";
    /**
     * Intent extra key for the serialized customer record that fills the customer fields and
     * decides which approval status and buttons are shown.
     */
    public static final String CUSTOMER_INFO = "cust_info";
    private TextView nameText;/**客户名称*/
    private TextView customerCode;/**客户编号*/
    private TextView Information;/**业务员*/
    private TextView yewudel;/**业务员电话*/
    private TextView tvAddress;/**地址*/
    private TextView tvContacts;/**联系人*/
    private TextView tvApplyTime;/**申请时间*/
    private TextView examineStatus;/**审批状态*/
    private TextView tvCustomerDel;/**客户电话*/
    private LinearLayout buttonLayout;
    private TextView tvSubmit;
    private TextView tabUserAddCustomerApplicantCustomerProvince;/**申请设备*/
    private TextView tvDeviceDeposit;/**设备押金*/
    private TextView isLoss;/**是否完好*/
    private TextView tvRefund;/**还款方式*/
    private TextView tvDeviceLoss;/**设备损耗*/
    private TextView tvDeviceLossPaid;/**设备损耗补款*/
    private TextView tvDeviceRecoverReason;/**设备回收*/
    private TextView tvRemark;/**备注*/
    private GridView gvDevPhoto;/**设备拍照*/
    private RecycleApplyDetailAdapter devPhotoAdapter;
    /**
     * Photo entries built in initData from the comma-separated identity string and shown by
     * devPhotoAdapter in the photo grid.
     */
    private List<RecycleApplyPhotoEntity> devPhotoList = new ArrayList<>();
    private TextView tvRecoveryAdopt,tvRecoveryFailed;
    private EditText etRecoverRemark;
    /**
     * Null until requestApplyDetail succeeds; it is set from response.data just before initData
     * reads it.
     */
    private ApplyDeviceDetailEntity.ApplyDeviceDetail applyDeviceDetail;
    private DeviceAlreadyPutInCustomerEntity.DeviceAlreadyPutInCustomer customerInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boss_recovery_device);
        setActionBarTitle("回收申请详情");
        initView();
    }

    private void initView() {
        nameText = findViewById(R.id.name_text);
        customerCode = findViewById(R.id.customer_code);
        Information = findViewById(R.id.Information);
        yewudel = findViewById(R.id.etyewudel);
        tvAddress = findViewById(R.id.etaddress);
        tvContacts = findViewById(R.id.etcontacts);
        tvApplyTime = findViewById(R.id.tv_apply_time);
        examineStatus = findViewById(R.id.examine_status);
        tvCustomerDel = findViewById(R.id.etdel);
        tvSubmit = findViewById(R.id.tab_user_add_customer_applicant_submit);
        buttonLayout = findViewById(R.id.button_layout);
        tabUserAddCustomerApplicantCustomerProvince = findViewById(R.id.tab_user_add_customer_applicant_customer_province);
        tvDeviceDeposit = findViewById(R.id.activity_recycle_apply_dev_deposit);
        isLoss = findViewById(R.id.tv_device_is_good);
        tvRefund = findViewById(R.id.activity_recycle_apply_return_deposit_type);
        tvDeviceLoss = findViewById(R.id.activity_recycle_apply_dev_error);
        tvDeviceLossPaid = findViewById(R.id.activity_recycle_apply_error_money);
        tvDeviceRecoverReason = findViewById(R.id.activity_recycle_apply_return_depot_reason);
        tvRemark = findViewById(R.id.tab_user_add_customer_applicant_bf_bz);
        gvDevPhoto = findViewById(R.id.activity_recycle_apply_dev_photo_gv);
        tvRecoveryFailed = findViewById(R.id.tv_recovery_failed);
        tvRecoveryAdopt = findViewById(R.id.tv_recovery_adopt);
        etRecoverRemark = findViewById(R.id.et_recover_remark);
        // Read before requestApplyDetail is sent, because initData dereferences customerInfo when
        // the response arrives; a missing extra makes it null and initData then throws.
        customerInfo = (DeviceAlreadyPutInCustomerEntity.DeviceAlreadyPutInCustomer) getIntent().getSerializableExtra(CUSTOMER_INFO);
        // The request is only queued here, so initData runs later from its success callback, while
        // the two click listeners below are attached at once.
        requestApplyDetail();
        tvRecoveryAdopt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Approving sends auditStatus "1" with whatever is in the remark box, which may be
                // empty.
                requestAuditDevice("1");
            }
        });
        tvRecoveryFailed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rejecting needs a reason: empty text stops here with a prompt and sends nothing.
                // The text is not trimmed, so a remark made only of spaces passes.
                if(TextUtils.isEmpty(etRecoverRemark.getText().toString())) {
                    UiUtils.showCrouton((Activity) mContext, "请输入不合格原因");
                    return;
                }
                // Rejecting sends auditStatus "2" together with the remark.
                requestAuditDevice("2");
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Salesman name, phone and every device field come from applyDeviceDetail; customer fields,
     * approval status and apply time come from customerInfo. Both must be non-null when this runs.
     */
    private void initData() {
        Information.setText(applyDeviceDetail.smallName);
        yewudel.setText(applyDeviceDetail.smallPhone);
        nameText.setText(customerInfo.customerName);
        customerCode.setText(customerInfo.customerId);
        tvAddress.setText(customerInfo.address);
        tvContacts.setText(customerInfo.linkMan);
        tvCustomerDel.setText(customerInfo.mobile);
        // Approval status drives the action buttons. "0" shows pending and keeps buttonLayout
        // visible, "1" shows approved, and any other value, null included, shows not approved; the
        // last two both hide buttonLayout.
        if(TextUtils.equals(customerInfo.auditStatus,"0")) {
            examineStatus.setText("审批中");
            buttonLayout.setVisibility(View.VISIBLE);
        } else if(TextUtils.equals(customerInfo.auditStatus,"1")) {
            examineStatus.setText("审批通过");
            buttonLayout.setVisibility(View.GONE);
        } else {
            examineStatus.setText("未通过");
            buttonLayout.setVisibility(View.GONE);
        }
        // createTime must be a decimal long in text form, because null or non-numeric text makes
        // Long.parseLong throw. DateUtils.getDateTime2 formats the parsed number.
        tvApplyTime.setText(DateUtils.getDateTime2(Long.parseLong(customerInfo.createTime)));
        tabUserAddCustomerApplicantCustomerProvince.setText(applyDeviceDetail.evDlName);
        tvDeviceDeposit.setText(applyDeviceDetail.depositNum);
        // Values other than "1" and "2" leave the refund field unchanged.
        if (TextUtils.equals(applyDeviceDetail.returnDepositType, "1")) {//还款方式
            tvRefund.setText("现场收退押金");
        } else if (TextUtils.equals(applyDeviceDetail.returnDepositType, "2")) {
            tvRefund.setText("待付押金");
        }
        // Only "0" and "1" are mapped; any other value leaves the field unchanged.
        if (TextUtils.equals(applyDeviceDetail.ifIntact, "0")) {//是否完好
            isLoss.setText("否");
        } else if (TextUtils.equals(applyDeviceDetail.ifIntact, "1")) {
            isLoss.setText("是");
        }
        // A stored audit remark is put into the editable box, so a later approve or reject sends
        // it back unless the user edits it.
        if(!TextUtils.isEmpty(applyDeviceDetail.auditRemark)) {
            etRecoverRemark.setText(applyDeviceDetail.auditRemark);
        }
        tvDeviceLoss.setText(applyDeviceDetail.deviceDesc);//设备损耗
        tvDeviceLossPaid.setText(applyDeviceDetail.returnNum);//设备损耗补款
        tvDeviceRecoverReason.setText(applyDeviceDetail.returnRemark);//设备回收
        tvRemark.setText(applyDeviceDetail.remark);
        // identity holds photo paths separated by commas. For example, "a.jpg,b.jpg" yields two
        // entries with picPath "a.jpg" and "b.jpg". split drops trailing empty pieces but keeps
        // inner ones, so "a,,b" gives three entries.
        if (!TextUtils.isEmpty(applyDeviceDetail.identity)) {
            String[] photoUrl = applyDeviceDetail.identity.split(",");
            for (int i = 0; i < photoUrl.length; i++) {
                RecycleApplyPhotoEntity photoEntity = new RecycleApplyPhotoEntity();
                photoEntity.picPath = photoUrl[i];
                devPhotoList.add(photoEntity);
            }
        }
        // The adapter is created only after the list is filled, so the photo grid stays empty
        // until the detail response arrives.
        devPhotoAdapter = new RecycleApplyDetailAdapter(mContext, devPhotoList);
        gvDevPhoto.setAdapter(devPhotoAdapter);
    }

    //    请求申请信息
    private void requestApplyDetail() {
        //请求参数
        Map<String, String> params = new HashMap<>();
        setProgressShown(true);
        params.put("id",getIntent().getStringExtra(CUSTOMER_ID));
        params.put("type","1");

        RetrfitUtil.getRetrfitInstance(this).create(API.ApiSubApplyDetail.class).getCall(params).enqueue(new MyRetrfitCallback<ApplyDeviceDetailEntity>(this) {
            @Override
            public void onApiSuccess(ApplyDeviceDetailEntity response) {
                setProgressShown(false);
                applyDeviceDetail = response.data;
                initData();
            }
            @Override
            public void onApiOrHttpFailure(String msg) {
                setProgressShown(false);
                UiUtils.showCrouton((Activity) mContext, msg);
            }
        });
    }
    /**
     * Sends the audit decision for the application id with the current remark text. On success it
     * shows the server message and finishes the activity; on failure it shows the error and keeps
     * the screen open, so the reviewer can tap again.
     */
    private void requestAuditDevice(String status) {
        //请求参数
        Map<String, String> params = new HashMap<>();
        setProgressShown(true);
        params.put("id",getIntent().getStringExtra(CUSTOMER_ID));
        params.put("auditStatus",status);
        params.put("remark",etRecoverRemark.getText().toString());
        RetrfitUtil.getRetrfitInstance(this).create(API.ApiAuditDeviceApply.class).getCall(params).enqueue(new MyRetrfitCallback<BaseEntity>(this) {
            @Override
            public void onApiSuccess(BaseEntity response) {
                setProgressShown(false);
                UiUtils.showCrouton((Activity) mContext, response.message);
            finish();
            }
            @Override
            public void onApiOrHttpFailure(String msg) {
                setProgressShown(false);
                UiUtils.showCrouton((Activity) mContext, msg);
            }
        });
    }
}

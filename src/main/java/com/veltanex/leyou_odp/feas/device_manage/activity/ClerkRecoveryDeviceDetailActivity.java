/*
 * Shows the details of one device recovery application. On creation it reads the customer summary
 * from the intent, then requests the application detail using the id from the CUSTOMER_ID extra.
 * Views are filled only when that response arrives, from both the customer summary and the
 * returned detail. customerInfo and applyDeviceDetail are the shared state: initData needs both,
 * so it is called only from the success callback. Photos come from a comma-separated field in the
 * detail and are shown through a grid adapter.
 */
package com.veltanex.leyou_odp.feas.device_manage.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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
import com.veltanex.leyou_odp.feas.tools.DateUtils;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClerkRecoveryDeviceDetailActivity extends BaseHttpActivity {
    /**
     * Intent extra keys: CUSTOMER_INFO carries a serialized DeviceAlreadyPutInCustomer, and
     * CUSTOMER_ID carries the value sent as the "id" request parameter.
     */
    public static final String CUSTOMER_INFO = "cust_info";
    public static final String CUSTOMER_ID = "cust_id";
    private TextView tvContacts, tvAddress, tvCustomerDel,tvSubmit, tvApplyTime;

    private TextView tvDeviceDeposit, tvRefund, tvDeviceLoss, tvDeviceLossPaid, Information, examineStatus, yewudel;
    private TextView tabUserAddCustomerApplicantCustomerProvince, tvDeviceRecoverReason, tvRemark;
    private TextView audioRemark, isLoss, nameText, customerCode;
    /**
     * Set from the intent in initView and read only in initData.
     */
    private DeviceAlreadyPutInCustomerEntity.DeviceAlreadyPutInCustomer customerInfo;
    /**
     * Stays null until the detail request succeeds, when it is assigned from response.data.
     */
    private ApplyDeviceDetailEntity.ApplyDeviceDetail applyDeviceDetail;
    private LinearLayout device_loss_layout, device_loss_paid_layout;

    private GridView gvDevPhoto;
    private RecycleApplyDetailAdapter devPhotoAdapter;
    /**
     * Filled from applyDeviceDetail.identity in initData; the photo grid adapter is built over
     * this list.
     */
    private List<RecycleApplyPhotoEntity> devPhotoList = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_recovery_detail);
        setActionBarTitle("回收申请详情");
        initView();
    }


    /**
     * Binds every view and reads the customer extra before starting the request, so customerInfo
     * is in place when the callback calls initData.
     */
    private void initView() {
        nameText=findViewById(R.id.name_text);
        customerCode=findViewById(R.id.customer_code);
        Information=findViewById(R.id.Information);
        yewudel=findViewById(R.id.etyewudel);
        tvAddress = findViewById(R.id.etaddress);
        tvContacts = findViewById(R.id.tv_contacts);
        tvApplyTime = findViewById(R.id.tv_apply_time);
        examineStatus = findViewById(R.id.examine_status);
        device_loss_layout = findViewById(R.id.device_loss_layout);
        device_loss_paid_layout = findViewById(R.id.device_loss_paid_layout);
        tvCustomerDel = findViewById(R.id.tv_customer_del);
        tvSubmit = findViewById(R.id.tab_user_add_customer_applicant_submit);
        tabUserAddCustomerApplicantCustomerProvince = findViewById(R.id.tab_user_add_customer_applicant_customer_province);

        tvDeviceDeposit = findViewById(R.id.activity_recycle_apply_dev_deposit);
        isLoss = findViewById(R.id.is_loss);
        tvRefund = findViewById(R.id.activity_recycle_apply_return_deposit_type);
        tvDeviceLoss = findViewById(R.id.activity_recycle_apply_dev_error);
        tvDeviceLossPaid = findViewById(R.id.activity_recycle_apply_error_money);
        tvDeviceRecoverReason = findViewById(R.id.activity_recycle_apply_return_depot_reason);
        tvRemark = findViewById(R.id.tab_user_add_customer_applicant_bf_bz);

        gvDevPhoto =  findViewById(R.id.activity_recycle_apply_dev_photo_gv);
        audioRemark = findViewById(R.id.audio_remark);
        // The extra must hold this nested type; the cast fails on any other serializable object.
        customerInfo = (DeviceAlreadyPutInCustomerEntity.DeviceAlreadyPutInCustomer) getIntent().getSerializableExtra(CUSTOMER_INFO);
        requestApplyDetail();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Runs only after applyDeviceDetail has been assigned. The clerk and user names come from
     * preferences and default to empty text when unset.
     */
    private void initData() {
        Information.setText(PreferenceSettings.getSettingString(mContext, PreferenceSettings.SettingsField.CLERK_NAME, ""));
        yewudel.setText(PreferenceSettings.getSettingString(mContext, PreferenceSettings.SettingsField.USER_NAME, ""));

        nameText.setText(customerInfo.customerName);
        customerCode.setText(customerInfo.customerId);
        tvAddress.setText(customerInfo.address);
        tvContacts.setText(customerInfo.linkMan);
        tvCustomerDel.setText(customerInfo.mobile);
        //examineStatus
        if (TextUtils.equals(customerInfo.auditStatus, "0")) {
            examineStatus.setText("审批中");
        } else if (TextUtils.equals(customerInfo.auditStatus, "1")) {
            examineStatus.setText("审批通过");
        } else {
            examineStatus.setText("未通过");
        }
        // createTime must be decimal text that fits in a long; it is parsed before DateUtils
        // formats it.
        tvApplyTime.setText(DateUtils.getDateTime2(Long.parseLong(customerInfo.createTime)));
        //设备category名称
        tabUserAddCustomerApplicantCustomerProvince.setText(applyDeviceDetail.evDlName);
        //设备押金
        tvDeviceDeposit.setText(applyDeviceDetail.depositNum);
        //能否正常退押金
        if (TextUtils.equals(applyDeviceDetail.returnDepositType,"1")){
            tvRefund.setText("现场收退押金");
        }else if (TextUtils.equals(applyDeviceDetail.returnDepositType,"2")){
            tvRefund.setText("待付押金");
        }

        //设备是否完好
        if (TextUtils.equals(applyDeviceDetail.ifIntact,"0")) {
            isLoss.setText("否");
        }else if (TextUtils.equals(applyDeviceDetail.ifIntact,"1")){
            isLoss.setText("是");
            device_loss_layout.setVisibility(View.GONE);
            device_loss_paid_layout.setVisibility(View.GONE);
        }
        //设备损坏情况
        tvDeviceLoss.setText(applyDeviceDetail.deviceDesc);
        //设备维修赔偿
        tvDeviceLossPaid.setText(applyDeviceDetail.returnNum);
        //设备回收原因
        tvDeviceRecoverReason.setText(applyDeviceDetail.returnRemark);
        //备注信息
        tvRemark.setText(applyDeviceDetail.remark);
        //审核备注
        audioRemark.setText(applyDeviceDetail.auditRemark);

        // Example: "a.jpg,b.jpg" becomes two entries whose picPath is "a.jpg" and "b.jpg".
        // String.split drops trailing empty parts, so "a.jpg," gives one entry. Null or empty
        // input adds nothing, and the grid stays empty.
        if(!TextUtils.isEmpty(applyDeviceDetail.identity)){
            String[] photos = applyDeviceDetail.identity.split(",");
            for (int i = 0; i < photos.length; i++) {
                RecycleApplyPhotoEntity entity = new RecycleApplyPhotoEntity();
                entity.picPath = photos[i];
                devPhotoList.add(entity);
            }
        }
        //设备照片
        devPhotoAdapter = new RecycleApplyDetailAdapter<RecycleApplyPhotoEntity>(mContext, devPhotoList);
        gvDevPhoto.setAdapter(devPhotoAdapter);

    }


    /** 查询 回收详情 */
    private void requestApplyDetail() {
        Map<String, String> params = new HashMap<>();
        // The progress indicator is cleared in both callbacks, so it stays visible until the
        // request ends either way.
        setProgressShown(true);
        params.put("id", getIntent().getStringExtra(CUSTOMER_ID));
        params.put("type", "1");
        API.ApiSubApplyDetail apiSubApplyDetail = RetrfitUtil.getRetrfitInstance(this).create(API.ApiSubApplyDetail.class);
        apiSubApplyDetail.getCall(params).enqueue(new MyRetrfitCallback<ApplyDeviceDetailEntity>(this) {
            @Override
            public void onApiSuccess(ApplyDeviceDetailEntity response) {
                setProgressShown(false);
                // Assigned before initData, which reads it throughout.
                applyDeviceDetail = response.data;
                initData();
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                // On failure only the message is shown, and the views keep their layout defaults.
                UiUtils.showCrouton((Activity) mContext, message);
            }
        });
    }


}

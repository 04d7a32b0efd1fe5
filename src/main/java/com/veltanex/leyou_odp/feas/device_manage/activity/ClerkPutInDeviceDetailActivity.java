/*
 * Shows one device placement application by combining two sources of data. initView binds the
 * views, reads the customer record passed in the Intent and starts requestApplyDetail, which
 * fetches the application detail by the id extra. On success the response is stored and initData
 * fills the views from both the customer record and the detail. Because initData reads the fetched
 * detail, it is called only from the success callback; on failure the progress indicator is hidden
 * and the error message is shown instead.
 */
package com.veltanex.leyou_odp.feas.device_manage.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.network.retrofit.response.ApplyDeviceDetailEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.DeviceAlreadyPutInCustomerEntity;
import com.veltanex.leyou_odp.feas.tools.DateUtils;
import com.veltanex.leyou_odp.feas.tools.PicassoUtils;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

import java.util.HashMap;
import java.util.Map;

/**
*
*  送货员申请投放设备详情
*
* @Title:  ClerkPutInDeviceDetailActivity 
*/
public class ClerkPutInDeviceDetailActivity extends BaseHttpActivity {

    /**
     * Intent key of the string extra that is sent as the "id" request parameter.
     */
    public static final String CUSTOMER_ID = "cust_id";
    /**
     * Intent key of the serializable customer record; initData dereferences it without a null
     * check, so callers must supply it.
     */
    public static final String CUSTOMER_INFO = "cust_info";

    private TextView nameText;
    private TextView customerCode;
    private TextView Information;
    private TextView yewudel;
    private TextView tvAddress;
    private TextView tvContacts;
    private TextView tvCustomerDel;
    private TextView tvSubmit;
    private TextView tabUserAddCustomerApplicantCustomerProvince;
    private TextView capacity;
    private TextView etAmountDeposit;
    private TextView tvRemark;
    private TextView tvIsCharge;
    private TextView tvApplyTime;
    private TextView examineStatus;
    private ImageView ivIdCardFront;
    private TextView audioRemark;
    private ImageView ivIdCardBack;
    /**
     * Stays null until onApiSuccess assigns it, so nothing may read it before the request
     * succeeds.
     */
    private ApplyDeviceDetailEntity.ApplyDeviceDetail applyDeviceDetail;
    DeviceAlreadyPutInCustomerEntity.DeviceAlreadyPutInCustomer customerInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_put_in_detail);

        setActionBarTitle("投放申请详情");

        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initView() {
        nameText = (TextView)findViewById(R.id.name_text);
        customerCode = (TextView)findViewById(R.id.customer_code);
        Information = (TextView)findViewById(R.id.Information);
        yewudel = (TextView)findViewById(R.id.tv_clerk_del);
        tvAddress = (TextView)findViewById(R.id.etaddress);
        tvContacts = (TextView)findViewById(R.id.tv_contacts);
        tvCustomerDel = (TextView)findViewById(R.id.tv_customer_del);
        tvSubmit = (TextView)findViewById(R.id.tab_user_add_customer_applicant_submit);
        tabUserAddCustomerApplicantCustomerProvince = (TextView)findViewById(R.id.tab_user_add_customer_applicant_customer_province);
        capacity = (TextView)findViewById(R.id.tv_capacity);
        etAmountDeposit = (TextView)findViewById(R.id.et_amount_deposit);
        tvRemark = (TextView)findViewById(R.id.tab_user_add_customer_applicant_bf_bz);
        tvIsCharge = (TextView)findViewById(R.id.tv_is_charge);
        tvApplyTime = (TextView)findViewById(R.id.tv_apply_time);
        examineStatus = (TextView)findViewById(R.id.examine_status);
        ivIdCardFront = (ImageView)findViewById(R.id.iv_id_card_front);
        audioRemark = (TextView)findViewById(R.id.audio_remark);
        ivIdCardBack = (ImageView)findViewById(R.id.iv_id_card_back);
        // Read before the request starts so the record is ready when the success callback runs
        // initData.
        customerInfo = (DeviceAlreadyPutInCustomerEntity.DeviceAlreadyPutInCustomer)getIntent().getSerializableExtra(CUSTOMER_INFO);
        requestApplyDetail();
    }

    private void initData(){
        // Both header values come from stored preferences and fall back to an empty string when
        // absent.
        Information.setText(PreferenceSettings.getSettingString(mContext, PreferenceSettings.SettingsField.CLERK_NAME, ""));
        yewudel.setText(PreferenceSettings.getSettingString(mContext, PreferenceSettings.SettingsField.USER_NAME, ""));
        // TextUtils.equals accepts null, so a missing status falls through to the last branch: "0"
        // shows pending, "1" shows approved, and any other value, null included, shows not passed.
        if (TextUtils.equals(customerInfo.auditStatus,"0")) {
            examineStatus.setText("审批中");
        } else if (TextUtils.equals(customerInfo.auditStatus,"1")) {
            examineStatus.setText("审批通过");
        } else {
            examineStatus.setText("未通过");
        }
        // createTime must be a decimal long string; Long.parseLong throws NumberFormatException on
        // null or non-numeric text, and the parsed value is formatted by DateUtils.getDateTime2.
        tvApplyTime.setText(DateUtils.getDateTime2(Long.valueOf(Long.parseLong(customerInfo.createTime))));
        nameText.setText(customerInfo.customerName);
        customerCode.setText(customerInfo.customerId);
        tvAddress.setText(customerInfo.address);
        tvContacts.setText(customerInfo.linkMan);
        tvCustomerDel.setText(customerInfo.mobile);
        tabUserAddCustomerApplicantCustomerProvince.setText(applyDeviceDetail.evDlName);
        capacity.setText(applyDeviceDetail.ecvolTypeName);
        etAmountDeposit.setText(applyDeviceDetail.depositNum);
        // Only the exact string "1" shows yes; null or any other value shows no.
        if (TextUtils.equals(applyDeviceDetail.ifCharge,"1")) {
            tvIsCharge.setText("是");
        } else {
            tvIsCharge.setText("否");
        }
        tvRemark.setText(applyDeviceDetail.remark);
        audioRemark.setText(applyDeviceDetail.auditRemark);
        // identity holds comma-separated image addresses: "a,b" loads a into the front view and b
        // into the back view, while "a" loads only the front. String.split drops trailing empty
        // strings, so "a," also counts as one entry.
        if (!TextUtils.isEmpty(applyDeviceDetail.identity)) {
            String[] split = applyDeviceDetail.identity.split(",");
            if (split.length > 1) {
                PicassoUtils.loadImg(split[0], ivIdCardFront);
                PicassoUtils.loadImg(split[1], ivIdCardBack);
            } else if (split.length > 0){
                PicassoUtils.loadImg(split[0], ivIdCardFront);
            }

        }
    }

    @Override
    protected void onResume() {

        super.onResume();

    }

    /**
     * Sends the id extra with type fixed to "1" and shows progress first; both callback paths hide
     * it again.
     */
    private void requestApplyDetail() {
        Map<String, String> params = new HashMap<String, String>();

        setProgressShown(true);

        params.put("id", getIntent().getStringExtra(CUSTOMER_ID));
        params.put("type", "1");
        RetrfitUtil.getRetrfitInstance(this).create(API.ApiSubApplyDetail.class).getCall(params).enqueue(new MyRetrfitCallback<ApplyDeviceDetailEntity>(this) {

            @Override
            public void onApiSuccess(ApplyDeviceDetailEntity data) {

                setProgressShown(false);
                // Must be assigned before initData, which reads every detail field from it.
                applyDeviceDetail = data.data;
                initData();
            }

            @Override
            public void onApiOrHttpFailure(String errMessage) {

                setProgressShown(false);
                UiUtils.showCrouton((Activity)mContext, errMessage);
            }

        });

    }
}

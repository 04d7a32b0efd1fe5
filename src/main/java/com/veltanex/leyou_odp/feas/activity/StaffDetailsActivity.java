/*
 * Shows one staff member's details, loaded by the id passed in the s_id extra, and lets a toggle
 * change that staff member's status. The detail response fills the views and only then wires up
 * the toggle. After that, each toggle sends an update request with status "O" or "C" for the same
 * id.
 */
package com.veltanex.leyou_odp.feas.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.network.Protocol;
import com.veltanex.leyou_odp.feas.response.BaseEntity;
import com.veltanex.leyou_odp.feas.response.StaffDetailsEntity;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 员工详情页
 */
public class StaffDetailsActivity extends BaseHttpActivity {

    private TextView staffName;
    private TextView staffPhone;
    private TextView company;
    private TextView loginNum;
    private ToggleButton toggleButton;
    /**
     * Set from the detail response; it stays null until that request succeeds.
     */
    private StaffDetailsEntity.StaffDetails staffDetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_staff_details);
        setActionBarTitle(getString(R.string.staff_details));
        initView();
        requestNetWork();
    }

    private void initView() {
        staffName = findViewById(R.id.staff_name);
        staffPhone = findViewById(R.id.staff_phone);
        company = findViewById(R.id.company);
        loginNum = findViewById(R.id.login_num);
        toggleButton = findViewById(R.id.toggle_button);
    }

    /**
     * 员工详情
     */
    private void requestNetWork() {
        Map<String, String> params = new HashMap<>();
        
        // The staff id comes from the launching intent, and both requests read the same s_id
        // extra.
        params.put("shUserId", getIntent().getStringExtra("s_id"));
        RSAUploadTask rsaUploadTask = new RSAUploadTask(
                Protocol.ProtocolType.EMP_DETAIL, params,
                StaffDetailsEntity.class);
        rsaUploadTask.execute();
        setProgressShown(true);
    }

    /**
     * 编辑员工状态
     */
    private void requestUpNetWork(String status) {
        Map<String, String> params = new HashMap<>();
        
        params.put("shUserId", getIntent().getStringExtra("s_id"));
        params.put("status", status);
        RSAUploadTask rsaUploadTask = new RSAUploadTask(
                Protocol.ProtocolType.EMP_UPDATE, params, BaseEntity.class);
        rsaUploadTask.execute();
        setProgressShown(true);
    }

    @Override
    protected void onHttpSuccess(Protocol.ProtocolType type, Object entity) {
        super.onHttpSuccess(type, entity);
        // Both request types report back through this one callback, so the protocol type decides
        // which cast is valid.
        if (type == Protocol.ProtocolType.EMP_DETAIL) {
            StaffDetailsEntity bean = (StaffDetailsEntity) entity;
            if (TextUtils.equals(bean.success, "1")) {
                // 成功
                staffDetails = bean.result;
                setViewText();
            } else {
                // Any success value other than "1" is handed to UiUtils.updateAndLogin together
                // with the server message.
                UiUtils.updateAndLogin(bean.success, bean.message, this);
            }
        }
        if (type == Protocol.ProtocolType.EMP_UPDATE) {
            BaseEntity bean = (BaseEntity) entity;
            // Both outcomes of the status update go to updateAndLogin with the server's success
            // code and message.
            if (TextUtils.equals(bean.success, "1")) {
                // 成功
                UiUtils.updateAndLogin(bean.success, bean.message, this);
            } else {
                UiUtils.updateAndLogin(bean.success, bean.message, this);
            }
        }
    }

    /**
     * 设置试图数据
     */
    private void setViewText() {
    	staffName.setText(staffDetails.name);
        // The phone view is filled from loginNum, and the login-number view from loginName.
        staffPhone.setText(staffDetails.loginNum);
        company.setText(staffDetails.customerName);
        loginNum.setText(staffDetails.loginName);
        // A status of "C" shows as off; any other value shows as on.
        if (staffDetails.status.equals("C")) {
            toggleButton.setChecked(false);
        } else {
            toggleButton.setChecked(true);
        }

        // The listener is attached only after the initial setChecked, so showing the loaded status
        // does not itself send an update request.
        toggleButton
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                            boolean isChecked) {
                        // Checked sends "O" and unchecked sends "C", matching how the loaded
                        // status was shown.
                        if (isChecked) {
                            requestUpNetWork("O");
                        } else {
                            requestUpNetWork("C");
                        }
                    }
                });
    }
}

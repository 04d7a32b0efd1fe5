/*
 * Shows one device placement application and lets the reviewer approve or reject it. onCreate
 * binds the views, reads the customer record from the intent and calls requestApplyDetail. When
 * that request succeeds it stores the detail and calls initData, which fills the screen from both
 * the intent record and the fetched detail. The approve and reject buttons call requestAuditDevice
 * with status "1" or "2", and the screen closes once the server accepts the decision.
 */
package com.veltanex.leyou_odp.feas.device_manage.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.network.retrofit.response.ApplyDeviceDetailEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.DeviceAlreadyPutInCustomerEntity;
import com.veltanex.leyou_odp.feas.response.BaseEntity;
import com.veltanex.leyou_odp.feas.tools.DateUtils;
import com.veltanex.leyou_odp.feas.tools.PicassoUtils;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

import java.util.HashMap;
import java.util.Map;

//投放申请详情
public class BossPutInDeviceActivity extends BaseHttpActivity {

	private TextView nameText;
	private TextView Information;
	private TextView customerCode;
	private TextView yewudel;
	private TextView tvAddress;
	private TextView tvSubmit;
	private TextView tvContacts;
	private TextView tvCustomerDel;
	private TextView capacity;
	private TextView etAmountDeposit;
	/**
	 * Does two jobs: it shows an audit remark that already exists, and it takes the rejection
	 * reason that requestAuditDevice sends as "remark".
	 */
	private EditText etRecoverRemark;
	private TextView tabUserAddCustomerApplicantCustomerProvince;
	private TextView tvRemark;
	private TextView tvRecoveryFailed;
	private TextView tvRecoveryAdopt;
	private TextView tvIsCharge;
	private TextView tvApplyTime;
	private TextView examineStatus;
	private ImageView ivIdCardFront;
	private ImageView ivIdCardBack;
	private LinearLayout buttonLayout;
	/**
	 * Set only in the success callback of requestApplyDetail, so initData must not run before that
	 * callback.
	 */
	private ApplyDeviceDetailEntity.ApplyDeviceDetail applyDeviceDetail;
	/**
	 * Intent extra keys. CUSTOMER_ID is sent as "id" in both requests, and CUSTOMER_INFO holds the
	 * serialized customer record.
	 */
	public static final String CUSTOMER_ID = "cust_id";
	public static final String CUSTOMER_INFO = "cust_info";
	/**
	 * Supplies the audit status, creation time, name, code, address and mobile shown in initData.
	 * The fetched detail supplies the rest.
	 */
	DeviceAlreadyPutInCustomerEntity.DeviceAlreadyPutInCustomer customerInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_boss_put_in_device);
		setActionBarTitle("投放申请详情");
		initView();
	}

	private void initView() {
		nameText = (TextView) findViewById(R.id.name_text);
		customerCode = (TextView) findViewById(R.id.customer_code);
		Information = (TextView) findViewById(R.id.Information);
		yewudel = (TextView) findViewById(R.id.etyewudel);
		tvAddress = (TextView) findViewById(R.id.etaddress);
		tvContacts = (TextView) findViewById(R.id.etcontacts);
		tvCustomerDel = (TextView) findViewById(R.id.etdel);
		tvSubmit = (TextView) findViewById(R.id.tab_user_add_customer_applicant_submit);
		tabUserAddCustomerApplicantCustomerProvince = (TextView) findViewById(R.id.tab_user_add_customer_applicant_customer_province);
		capacity = (TextView) findViewById(R.id.tv_capacity);
		etAmountDeposit = (TextView) findViewById(R.id.tv_amount_deposit);
		etRecoverRemark = (EditText) findViewById(R.id.et_recover_remark);
		tvRemark = (TextView) findViewById(R.id.tab_user_add_customer_applicant_bf_bz);
		tvIsCharge = (TextView) findViewById(R.id.tv_is_charge);
		tvApplyTime = (TextView) findViewById(R.id.tv_apply_time);
		examineStatus = (TextView) findViewById(R.id.examine_status);
		ivIdCardFront = (ImageView) findViewById(R.id.iv_id_card_front);
		ivIdCardBack = (ImageView) findViewById(R.id.iv_id_card_back);
		tvRecoveryFailed = (TextView) findViewById(R.id.tv_recovery_failed);
		tvRecoveryAdopt = (TextView) findViewById(R.id.tv_recovery_adopt);
		buttonLayout = (LinearLayout) findViewById(R.id.botton_layout);
		// Read before the request starts, so the record is already set when the callback calls
		// initData.
		customerInfo = (DeviceAlreadyPutInCustomerEntity.DeviceAlreadyPutInCustomer) getIntent().getSerializableExtra(CUSTOMER_INFO);
		requestApplyDetail();
		tvRecoveryAdopt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Approval needs no remark. Whatever is in the remark box is still sent.
				requestAuditDevice("1");
			}
		});
		tvRecoveryFailed.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A rejection is blocked until a reason is typed. Whitespace counts as text here,
				// because only an empty string is refused.
				if (TextUtils.isEmpty(etRecoverRemark.getText().toString())) {
					UiUtils.showCrouton((Activity) mContext, "请输入不合格原因");
					return;
				}
				requestAuditDevice("2");
			}
		});
	}

	private void initData() {
		Information.setText(applyDeviceDetail.smallName);
		yewudel.setText(applyDeviceDetail.smallPhone);
		// The approval buttons depend on the status from the intent record, not the fetched
		// detail. "0" shows the buttons, "1" hides them, and any other value, including null, is
		// shown as not passed with the buttons hidden.
		if (TextUtils.equals(customerInfo.auditStatus, "0")) {
			examineStatus.setText("审批中");
			buttonLayout.setVisibility(View.VISIBLE);
		} else if (TextUtils.equals(customerInfo.auditStatus, "1")) {
			examineStatus.setText("审批通过");
			buttonLayout.setVisibility(View.GONE);
		} else {
			examineStatus.setText("未通过");
			buttonLayout.setVisibility(View.GONE);
		}
		// createTime comes as a numeric string, is parsed to a long and is formatted by
		// DateUtils.getDateTime2.
		tvApplyTime.setText(DateUtils.getDateTime2(Long.parseLong(customerInfo.createTime)));
		nameText.setText(customerInfo.customerName);
		customerCode.setText(customerInfo.customerId);
		tvAddress.setText(customerInfo.address);
		// The contact field reuses the customer name, because the record has no separate contact
		// name.
		tvContacts.setText(customerInfo.customerName);
		tvCustomerDel.setText(customerInfo.mobile);
		tabUserAddCustomerApplicantCustomerProvince.setText(applyDeviceDetail.evDlName);
		capacity.setText(applyDeviceDetail.ecvolTypeName);
		etAmountDeposit.setText(applyDeviceDetail.depositNum);
		// Only the exact string "1" shows yes. Null, "0" and any other value show no.
		if (TextUtils.equals(applyDeviceDetail.ifCharge, "1")) {
			tvIsCharge.setText("是");
		} else {
			tvIsCharge.setText("否");
		}
		// An empty server remark leaves the box as it is, so text already typed is not cleared.
		if (!TextUtils.isEmpty(applyDeviceDetail.auditRemark)) {
			etRecoverRemark.setText(applyDeviceDetail.auditRemark);
		}
		tvRemark.setText(applyDeviceDetail.remark);
		// identity is a comma-separated list of image URLs. "a,b" loads a as the front and b as
		// the back, "a" loads only the front, and anything after the second entry is ignored. ","
		// splits into zero parts, so no image loads.
		if (!TextUtils.isEmpty(applyDeviceDetail.identity)) {
			String[] split = applyDeviceDetail.identity.split(",");
			if (split.length > 1) {
				PicassoUtils.loadImg(split[0], ivIdCardFront);
				PicassoUtils.loadImg(split[1], ivIdCardBack);
			} else if (split.length > 0) {
				PicassoUtils.loadImg(split[0], ivIdCardFront);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void requestApplyDetail() {
		Map<String, String> params = new HashMap<String, String>();
		// The progress indicator stays until one of the two callbacks hides it.
		setProgressShown(true);
		params.put("id", getIntent().getStringExtra(CUSTOMER_ID));
		// The type is always "1" for this screen.
		params.put("type", "1");
		RetrfitUtil.getRetrfitInstance(BossPutInDeviceActivity.this).create(API.ApiSubApplyDetail.class).getCall(params).enqueue(new MyRetrfitCallback<ApplyDeviceDetailEntity>(this) {
			@Override
			public void onApiSuccess(ApplyDeviceDetailEntity response) {
				setProgressShown(false);
				// The data is stored before initData runs, because initData reads the field.
				applyDeviceDetail = response.data;
				initData();
			}

			@Override
			public void onApiOrHttpFailure(String error) {
				setProgressShown(false);
				UiUtils.showCrouton((Activity) mContext, error);
			}
		});
	}

	private void requestAuditDevice(String status) {
		Map<String, String> params = new HashMap<String, String>();
		setProgressShown(true);
		params.put("id", getIntent().getStringExtra(CUSTOMER_ID));
		params.put("auditStatus", status);//0:审核中,1:审核通过,2:审核未通过
		// Sent with both outcomes, so an approval may send an empty remark.
		params.put("remark", etRecoverRemark.getText().toString());
		RetrfitUtil.getRetrfitInstance(BossPutInDeviceActivity.this).create(API.ApiAuditDeviceApply.class).getCall(params).enqueue(new MyRetrfitCallback<BaseEntity>(this) {
			@Override
			public void onApiSuccess(BaseEntity response) {
				setProgressShown(false);
				UiUtils.showCrouton((Activity) mContext, response.message);
				// The screen closes only on success. On failure it stays open with the remark
				// kept, so the reviewer can try again.
				finish();
			}

			@Override
			public void onApiOrHttpFailure(String error) {
				setProgressShown(false);
				UiUtils.showCrouton((Activity) mContext, error);
			}
		});
	}
}

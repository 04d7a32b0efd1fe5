/*
 * Shows a merchant form with two alternative groups of input fields, one inside llQy and one
 * inside llGt, and a radio group that decides which of the two is visible. initView has to run
 * after setContentView because it looks up every view by id in the inflated layout. It then wires
 * both buttons to this activity's onClick and installs the radio listener. Which group shows when
 * the screen first opens depends on the visibility set in the layout.
 */
package com.veltanex.leyou_odp.feas.activity.qianbao;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;

public class MerchantCA extends BaseHttpActivity implements View.OnClickListener {

	private LinearLayout llQy;
	private LinearLayout llGt;
	private RadioButton rbGtRadio;
	private RadioButton rbQyRadio;
	private RadioGroup radioGroup;
	private EditText etQyName;
	private EditText etLicense;
	private EditText etCreditCode;
	private EditText etLegalName;
	private EditText etLegalId;
	private EditText etGrName;
	private EditText etCreditCodeGt;
	private EditText etLegalNameGt;
	private EditText etLegalIdGt;
	private Button btnSubmit;
	private Button btnCancel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_merchant_ca);
		initView();
	}

	private void initView() {
		llQy = (LinearLayout) findViewById(R.id.ll_qy);
		llGt = (LinearLayout) findViewById(R.id.ll_gt);
		rbGtRadio = (RadioButton) findViewById(R.id.rb_gt_radio);
		rbQyRadio = (RadioButton) findViewById(R.id.rb_qy_radio);
		radioGroup = (RadioGroup) findViewById(R.id.radio_group);
		etQyName = (EditText) findViewById(R.id.et_qy_name);
		etLicense = (EditText) findViewById(R.id.et_license);
		etCreditCode = (EditText) findViewById(R.id.et_credit_code);
		etLegalName = (EditText) findViewById(R.id.et_legal_name);
		etLegalId = (EditText) findViewById(R.id.et_legal_id);
		etGrName = (EditText) findViewById(R.id.et_gt_name);
		etCreditCodeGt = (EditText) findViewById(R.id.et_credit_code_gt);
		etLegalNameGt = (EditText) findViewById(R.id.et_legal_name_gt);
		etLegalIdGt = (EditText) findViewById(R.id.et_legal_id_gt);
		btnSubmit = (Button) findViewById(R.id.btn_submit);
		btnCancel = (Button) findViewById(R.id.btn_cancel);

		btnSubmit.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
		// The gt button is checked before the listener below is registered, so this call neither
		// hides nor shows a group.
		rbGtRadio.setChecked(true);

		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Reads the two buttons' states instead of checkedId. When one of them is checked,
				// exactly one branch runs. If the group is cleared, neither branch runs and the
				// current visibility stays.
				if (rbGtRadio.isChecked()) {
					llQy.setVisibility(View.GONE);
					llGt.setVisibility(View.VISIBLE);
				}
				if (rbQyRadio.isChecked()) {
					llQy.setVisibility(View.VISIBLE);
					llGt.setVisibility(View.GONE);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:
			break;
		case R.id.btn_cancel:
			break;
		}

	}

}

/*
 * Lets the user enter a recharge amount, shows the current balance from the "amount" double extra,
 * and passes a positive amount to PayTypeSelectWalletDeposit before closing this page.
 * MyMoneyTextWatcher keeps the field in money format while typing and switches the button
 * background between gray and red.
 */
package com.veltanex.leyou_odp.feas.activity.tong_lian_wallet;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;
import com.veltanex.leyou_odp.feas.tools.PriceTool;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

/**
 * 描述：钱包充值
 */

public class TongLianWalletRechargeActivity extends BaseHttpActivity {

	private EditText etRechargeAmount;

	private TextView tvSpareMoneyNow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tong_lian_wallet_recharge);
		setActionBarTitle("余额充值");
		etRechargeAmount = (EditText) findViewById(R.id.et_recharge_amount);
		tvSpareMoneyNow = (TextView) findViewById(R.id.tv_spare_money_now);
		// A missing extra shows a balance of 0.
		tvSpareMoneyNow.setText("当前余额：" + PriceTool.format(getIntent().getDoubleExtra("amount", 0.00)) + "元");
		etRechargeAmount.addTextChangedListener(new MyMoneyTextWatcher(etRechargeAmount));
		findViewById(R.id.tv_recharge_now).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (TextUtils.isEmpty(etRechargeAmount.getText().toString())) {
					UiUtils.showCrouton(getActivity(), "请输入充值金额");
					return;
				}
				// Empty text is rejected above, and the watcher turns a lone "." into "0.", so
				// this parse normally gets a number; "0" and "0.00" are rejected here.
				if (Double.parseDouble(etRechargeAmount.getText().toString()) <= 0) {
					UiUtils.showCrouton(getActivity(), "充值金额需要大于0");
					return;
				}
				double amount = Double.parseDouble(etRechargeAmount.getText().toString());
				Intent intent1 = new Intent(getActivity(), PayTypeSelectWalletDeposit.class);
				intent1.putExtra("PayTypeSelectWalletDeposit_AMOUNT_KEY", amount);
				startActivity(intent1);
				// Finishing removes this page from the back stack, so going back from payment
				// selection skips it.
				finish();
			}
		});
	}

	/**
	 * 金额输入限制：小数位数、前导零
	 */
	public class MyMoneyTextWatcher implements TextWatcher {
		private EditText editText;
		/**
		 * Maximum number of decimal places kept; setDigits changes it and returns the watcher so
		 * calls can be chained.
		 */
		private int digits = 2; // 默认保留两位小数

		public MyMoneyTextWatcher(EditText editText) {
			this.editText = editText;
		}

		public MyMoneyTextWatcher setDigits(int digits) {
			this.digits = digits;
			return this;

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if (s.toString().contains(".")) {
				// Counts the characters after the dot; for example, "12.345" has its dot at 2 and
				// length 6, so 6-1-2=3 > 2 and the text is cut to subSequence(0, 5) = "12.34".
				if (s.length() - 1 - s.toString().indexOf(".") > digits) {
					s = s.toString().subSequence(0, s.toString().indexOf(".") + digits + 1);
					// setText runs this watcher again on the shortened text; the cursor is then
					// moved to the end.
					editText.setText(s);
					editText.setSelection(s.length());
				}
			}

			if (s.toString().trim().substring(0).equals(".")) {
				s = "0" + s;
				editText.setText(s);
				editText.setSelection(2);
			}

			// A leading zero may only be followed by a dot: "05" is reset to "0", while "0.5" and
			// a lone "0" are kept.
			if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
				if (!s.toString().substring(1, 2).equals(".")) {
					editText.setText(s.subSequence(0, 1));
					editText.setSelection(1);
					return;
				}
			}
		}

		@Override
		public void afterTextChanged(Editable s) {

			// The button stays enabled in both cases; only its background shows whether an amount
			// is entered, and the click handler does the actual checks.
			if (TextUtils.isEmpty(etRechargeAmount.getText().toString())) {
				findViewById(R.id.tv_recharge_now).setEnabled(true);
				findViewById(R.id.tv_recharge_now).setBackgroundResource(R.drawable.shape_full_round_6dp_bg_gray);
			} else {
				findViewById(R.id.tv_recharge_now).setEnabled(true);
				findViewById(R.id.tv_recharge_now).setBackgroundResource(R.drawable.shape_full_round_6dp_bg_red);
			}
		}
	}
}

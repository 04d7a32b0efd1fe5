/*
 * Lets the user withdraw balance to a bank card through three chained network calls. On start it
 * loads the card list and shows the first card; a CardSelectEvent or a REFRESH_BANK_INFO string
 * can later replace the chosen card fields. The cash-out button checks the amount and card, then
 * requests an SMS code; that reply stores an order number and fees and opens a code popup.
 * Finishing the popup sends the withdraw request with those stored fields, and success posts
 * "refresh_money", opens TxResultActivity and closes this screen. EventBus registration in
 * onCreate is paired with unregistration in onDestroy.
 */
package com.veltanex.leyou_odp.feas.activity.qianbao;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;
import com.veltanex.leyou_odp.feas.event.CardSelectEvent;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.pop.CashOutVarifyCodePopwindow;
import com.veltanex.leyou_odp.feas.response.BaseEntity;
import com.veltanex.leyou_odp.feas.response.QueryCardListEntity;
import com.veltanex.leyou_odp.feas.response.SendSMSCodeEntity;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TxActivity extends BaseHttpActivity implements View.OnClickListener {
	private EditText etCashOutAmount;
	private Button tvCashOut;
	private TextView tvAllSub;
	private TextView tvBankName;
	private TextView excessAlert;
	private TextView tvCashOutLogs;
	private TextView tvAccountTime;
	private TextView tvChangeBank;
	private RelativeLayout addCardLayout;
	private RelativeLayout cardInfoLayout;
	private LinearLayout contentLayout;
	/**
	 * 可提现余额
	 */
	private String getTxAmount = "";
	/**
	 * Stays null until the first successful card-list reply, and onClick reads its list to decide
	 * whether any card exists.
	 */
	private QueryCardListEntity queryCardListEntity;
	/**
	 * These three are filled only from a successful SMS-code reply and are sent back unchanged in
	 * requestTx, so the withdraw call depends on the SMS step having succeeded first.
	 */
	private String messageOrderNo = "";
	private String handlingFeePer = "";
	private String handlingFee = "";
	private CashOutVarifyCodePopwindow pop;
	/**
	 * The chosen card is held in this field and the next two. They are set from the first list
	 * entry in initData or from a CardSelectEvent, and are sent in both the SMS and withdraw
	 * requests.
	 */
	private String memberAcctNo = "";
	private String memberName = "";
	private String acctOpenBranchName = "";
	private SendSMSCodeEntity.SendSMSCode sendSMSCode;

	/**
	 * Intent extra key for the withdrawable balance as a string; afterTextChanged parses it as a
	 * double to compare against the typed amount.
	 */
	public static final String TX_AMOUNT = "tx_amount";
	/**
	 * String posted on EventBus, for example by UnionPayAuthentification after a card is bound,
	 * that makes this screen reload its card list.
	 */
	public static final String REFRESH_BANK_INFO = "REFRESH_BANK_INFO";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
		setContentView(R.layout.activity_tx);
		setActionBarTitle("提现");
		initView();
	}

	private void initView() {
		tvBankName = (TextView) findViewById(R.id.tv_bank_name);
		etCashOutAmount = (EditText) findViewById(R.id.et_cash_out_amount);
		tvCashOutLogs = (TextView) findViewById(R.id.tv_cash_out_logs);
		tvAllSub = (TextView) findViewById(R.id.tv_all_sub);
		excessAlert = (TextView) findViewById(R.id.excess_alert);
		tvCashOut = (Button) findViewById(R.id.tv_cash_out);
		tvChangeBank = (TextView) findViewById(R.id.tv_change_bank);
		tvAccountTime = (TextView) findViewById(R.id.tv_account_time);
		addCardLayout = (RelativeLayout) findViewById(R.id.add_card_layout);
		cardInfoLayout = (RelativeLayout) findViewById(R.id.card_info_layout);
		contentLayout = (LinearLayout) findViewById(R.id.content_layout);

		addCardLayout.setOnClickListener(this);
		tvAllSub.setOnClickListener(this);
		tvCashOut.setOnClickListener(this);
		tvChangeBank.setOnClickListener(this);

		// The form stays hidden until the card list call succeeds, so it cannot be used before the
		// card fields are set.
		contentLayout.setVisibility(View.GONE);
		getTxAmount = getIntent().getStringExtra(TX_AMOUNT);
		tvCashOutLogs.setText("当前可提现余额" + getIntent().getStringExtra(TX_AMOUNT) + "元,");
		// Every edit passes through MoneyTextWatcher, which limits decimals and updates the excess
		// alert.
		etCashOutAmount.addTextChangedListener(new MoneyTextWatcher(etCashOutAmount));
		requestCardList(true);

	}

	/**
	 * Runs on the main thread because it updates a view. The label is the branch name plus the
	 * last four characters of the account, e.g. "6222000011112345" shows "(2345)".
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventGetMessage(CardSelectEvent event) {
		tvBankName.setText(
				event.cardInfo.acctOpenBranchName + "(" + event.cardInfo.memberAcctNo.substring(event.cardInfo.memberAcctNo.length() - 4) + ")");
		memberAcctNo = event.cardInfo.memberAcctNo;
		memberName = event.cardInfo.memberName;
		acctOpenBranchName = event.cardInfo.acctOpenBranchName;
	}

	/**
	 * No thread mode is given, so EventBus delivers on the poster's thread. Any other string, such
	 * as "refresh_money", is ignored here.
	 */
	@Subscribe
	public void onEvent(String data) {
		if (TextUtils.equals(REFRESH_BANK_INFO, data)) {
			requestCardList(true);
		}
	}

	/**
	 * isShow controls the progress indicator. The stored user name is sent as the member code.
	 * Code "0" reveals the form, fills the card view and keeps the reply; any other code goes to
	 * UiUtils.updateAndLogin with the reply's success flag and message.
	 */
	private void requestCardList(boolean isShow) {
		setProgressShown(isShow);
		Map<String, String> map = new HashMap<>();
		map.put("tranNetMemberCode", PreferenceSettings.getSettingString(this, PreferenceSettings.SettingsField.USER_NAME, ""));
		map.put("queryFlag", "2");
		map.put("pageNum", "1");
		RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiQueryCardList.class).getCall(map).enqueue(new MyRetrfitCallback<QueryCardListEntity>(
				getActivity()) {
			@Override
			public void onApiSuccess(QueryCardListEntity response) {
				setProgressShown(false);
				if (TextUtils.equals(response.code, "0")) {
					contentLayout.setVisibility(View.VISIBLE);
					initData(response);
					queryCardListEntity = response;
				} else {
					UiUtils.updateAndLogin(response.success, response.message, getActivity());
				}
			}

			@Override
			public void onApiOrHttpFailure(String errMsg) {
				setProgressShown(false);
				UiUtils.showCrouton(getActivity(), errMsg);
			}
		});
	}

	/**
	 * Sends the trimmed amount, the chosen account and the balance from the intent. The popup's
	 * completion callback is the only path to requestTx.
	 */
	private void requestSendSMSCode() {
		setProgressShown(true);
		Map<String, String> map = new HashMap<>();
		map.put("tranNetMemberCode", PreferenceSettings.getSettingString(this, PreferenceSettings.SettingsField.USER_NAME, ""));
		map.put("tranAmt", etCashOutAmount.getText().toString().trim());
		map.put("tranType", "1");
		map.put("takeCashAcctNo", memberAcctNo);
		map.put("balance", getTxAmount);
		map.put("payRole", "1");
		RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiSendSMSCode.class).getCall(map).enqueue(new MyRetrfitCallback<SendSMSCodeEntity>(
				getActivity()) {
			@Override
			public void onApiSuccess(SendSMSCodeEntity response) {
				setProgressShown(false);
				if (TextUtils.equals(response.code, "0")) {
					messageOrderNo = response.data.messageOrderNo;
					handlingFeePer = response.data.handlingFeePer;
					handlingFee = response.data.handlingFee;
					sendSMSCode = response.data;

					// The amount is read from the field again here, so the popup gets whatever the
					// field holds when the reply arrives.
					pop = new CashOutVarifyCodePopwindow((Activity) mContext, sendSMSCode, etCashOutAmount.getText().toString().trim(),
							new CashOutVarifyCodePopwindow.InputCompleteListenr() {
								@Override
								public void onInputComplete(String result) {
									requestTx(result);
								}
							});
					pop.showAtLocation((View) findViewById(R.id.fr_container), Gravity.NO_GRAVITY, 0, 0);
				} else {
					UiUtils.updateAndLogin(response.success, response.message, getActivity());
				}
			}

			@Override
			public void onApiOrHttpFailure(String errMsg) {
				setProgressShown(false);
				UiUtils.showCrouton(getActivity(), errMsg);
			}
		});
	}

	/**
	 * result is the code typed into the popup. The order number and fees from the SMS step are
	 * sent together with the card fields and the customer name from preferences.
	 */
	private void requestTx(String result) {
		setProgressShown(true);
		Map<String, String> map = new HashMap<>();
		map.put("tranNetMemberCode", PreferenceSettings.getSettingString(this, PreferenceSettings.SettingsField.USER_NAME, ""));
		map.put("cashAmt", etCashOutAmount.getText().toString().trim());
		map.put("customerName", PreferenceSettings.getSettingString(this, PreferenceSettings.SettingsField.CUSTOMER_NAME, ""));
		map.put("messageCheckCode", result);
		map.put("messageOrderNo", messageOrderNo);
		map.put("subAcctName", memberName);
		map.put("takeCashAcctName", memberName);
		map.put("takeCashAcctNo", memberAcctNo);
		map.put("takeCashCommission", handlingFee);
		map.put("withdrawRole", "1");
		map.put("handlingFeePer", handlingFeePer);
		map.put("withDrawBankName", acctOpenBranchName);
		map.put("ccy", "RMB");
		RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiApplyWithdraw.class).getCall(map).enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {
			@Override
			public void onApiSuccess(BaseEntity response) {
				setProgressShown(false);
				if (TextUtils.equals(response.code, "0")) {
					// Tells other subscribers the balance changed; this activity's own onEvent
					// ignores this string.
					EventBus.getDefault().post("refresh_money");
					Intent intent = new Intent(mContext, TxResultActivity.class);
					UiUtils.startActivity((Activity) mContext, intent);
					// Finishing removes the form from the back stack, so going back from the
					// result screen does not return to it.
					TxActivity.this.finish();
				} else {
					UiUtils.updateAndLogin(response.success, response.message, getActivity());
				}
			}

			@Override
			public void onApiOrHttpFailure(String errMsg) {
				setProgressShown(false);
				UiUtils.showCrouton(getActivity(), errMsg);
			}
		});
	}

	/**
	 * Only the first card in the list is used. A null or empty list shows the add-card row instead
	 * of the card info.
	 */
	private void initData(QueryCardListEntity response) {
		if (response.data.list == null || response.data.list.size() == 0) {
			addCardLayout.setVisibility(View.VISIBLE);
			cardInfoLayout.setVisibility(View.GONE);
		} else {
			addCardLayout.setVisibility(View.GONE);
			cardInfoLayout.setVisibility(View.VISIBLE);
			// Accounts longer than five characters show only their last four, e.g. "1234567"
			// becomes "(4567)"; shorter ones such as "12345" are shown whole.
			if (response.data.list.get(0).memberAcctNo.length() > 5) {
				tvBankName.setText(
						response.data.list.get(0).acctOpenBranchName + "(" + response.data.list.get(0).memberAcctNo.substring(
								response.data.list.get(0).memberAcctNo.length() - 4) + ")");
			} else {
				tvBankName.setText(response.data.list.get(0).acctOpenBranchName + "(" + response.data.list.get(0).memberAcctNo + ")");
			}
			memberAcctNo = response.data.list.get(0).memberAcctNo;
			memberName = response.data.list.get(0).memberName;
			acctOpenBranchName = response.data.list.get(0).acctOpenBranchName;
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
			case R.id.tv_all_sub:
				// Setting the text fires the watcher, which may cut the balance to two decimals
				// and updates the alert.
				etCashOutAmount.setText(getTxAmount);
				break;
			case R.id.tv_cash_out:
				// The checks run in order: empty amount, no card, then a non-positive amount.
				// "0.00" parses to 0 and is rejected, so only a positive amount with a card
				// reaches requestSendSMSCode.
				if (TextUtils.isEmpty(etCashOutAmount.getText().toString())) {
					UiUtils.showCrouton(getActivity(), "请输入提现金额");
					return;
				}
				if (queryCardListEntity.data.list == null || queryCardListEntity.data.list.size() == 0) {
					UiUtils.showCrouton(getActivity(), "请选择银行卡");
					return;
				} else {
					if (Double.parseDouble(etCashOutAmount.getText().toString()) <= 0) {
						UiUtils.showCrouton(getActivity(), "提现金额不能为零");
						return;
					}
					requestSendSMSCode();
				}
				break;

			case R.id.tv_change_bank:
				intent = new Intent(mContext, SelectBankCardActivity.class);
				// Passes the current account under "card_no". This screen's card fields change
				// only through onEventGetMessage or a card-list reload.
				intent.putExtra("card_no", memberAcctNo);
				UiUtils.startActivity((Activity) mContext, intent);
				break;
			case R.id.add_card_layout:
				intent = new Intent(mContext, AddBankAccountActivity.class);
				// UnionPayAuthentification posts REFRESH_BANK_INFO only when its own intent
				// carries a non-empty INTENT_PAGE extra.
				intent.putExtra("INTENT_PAGE", "TX");
				UiUtils.startActivity((Activity) mContext, intent);
				break;
			default:
				break;
		}
	}

	/**
	 * Keeps the amount field to at most `digits` decimal places. It adds a zero before a bare
	 * point and drops digits typed after a leading zero.
	 */
	public class MoneyTextWatcher implements TextWatcher {
		private EditText editText;
		private int digits = 2;

		/**
		 * 带有小数点的文本监听器
		 *
		 * @param editText
		 */
		public MoneyTextWatcher(EditText editText) {
			this.editText = editText;
		}

		/**
		 * 设置小数位数，控制输入小数点位数
		 *
		 * @param digits
		 */
		public MoneyTextWatcher setDigits(int digits) {
			// Returns this for chaining; TxActivity keeps the default of 2.
			this.digits = digits;
			return this;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if (s.toString().contains(".")) {
				// Example with digits 2: for "12.345" the length is 6 and the point is at index 2,
				// so 6-1-2=3 exceeds 2 and the text is cut to subSequence(0,5), giving "12.34".
				if (s.length() - 1 - s.toString().indexOf(".") > digits) {
					s = s.toString().subSequence(0, s.toString().indexOf(".") + digits + 1);
					// setText calls this watcher again with the shorter text, which passes the
					// check, so the cut happens only once.
					editText.setText(s);
					editText.setSelection(s.length());
				}
			}
			//以小数点开头时前面补0
			if (s.toString().trim().substring(0).equals(".")) {
				s = "0" + s;
				editText.setText(s);
				editText.setSelection(2);
			}

			// For example "05" becomes "0", while "0.5" is kept because its second character is
			// the point.
			if (s.toString().startsWith("0") && s.toString().trim().length() > 1 && !s.toString().substring(1, 2).equals(".")) {
				editText.setText(s.subSequence(0, 1));
				editText.setSelection(1);
				return;
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Reads the field rather than s and compares it numerically with the balance; for
			// example, 150 against a balance of "100.00" shows the alert.
			if (!TextUtils.isEmpty(etCashOutAmount.getText().toString())) {
				if (Double.parseDouble(etCashOutAmount.getText().toString()) > Double.parseDouble(getTxAmount)) {
					excessAlert.setVisibility(View.VISIBLE);
				} else {
					excessAlert.setVisibility(View.GONE);
				}
			} else {
				excessAlert.setVisibility(View.GONE);
			}
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate so the bus stops delivering to a destroyed
		// activity.
		EventBus.getDefault().unregister(this);
	}
}

/*
 * Shows the wallet account screen and keeps its available balance up to date. On creation it
 * registers with EventBus, wires the click listeners, seeds colaAmount from an intent extra, and
 * then queries the balance over Retrofit. A successful reply shows the available and pending
 * amounts and replaces colaAmount. colaAmount decides whether the withdrawal and transfer buttons
 * may proceed, and it is forwarded to those screens. A posted string event either closes the
 * screen or starts a new balance query, from registration in onCreate until onDestroy unregisters.
 */
package com.veltanex.leyou_odp.feas.activity.qianbao;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;
import com.veltanex.leyou_odp.feas.activity.qianbao.transit_money.TransitMoneyListActivity;
import com.veltanex.leyou_odp.feas.manager.OnDialogButtonClickListener;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.network.retrofit.response.ColaBalanceEntity;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/*

 可乐余额查询

 */
public class ColaAccountActivity extends BaseHttpActivity implements
		View.OnClickListener {

	/**
	 * Event string that, posted on the default EventBus, makes this screen query the balance
	 * again.
	 */
	public static final String REFRESH_MONEY = "refresh_cola_money";
	public static final String WALLET_DATA ="WALLET_DATA";

	/**
	 * Intent extra key read in initView to seed colaAmount before the first balance reply arrives.
	 */
	public static final String COLA_MONEY = "cola_money";
	private TextView tvMyZd;
	private TextView tvUsableMoney;// 账户余额
	private TextView tvTransitMoney;// 在途资金
	private TextView tvMyYhk;

	private Button  btTx;
	private Button  btnZc;
	/**
	 * Available balance kept as a decimal string: set from the intent extra, replaced by each
	 * successful query, and parsed with Double.parseDouble before a withdrawal or transfer.
	 */
	private String  colaAmount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_cola);
        // Registering here pairs with the unregister in onDestroy; between the two, onEvent
        // receives posted strings.
        EventBus.getDefault().register(this);
		setActionBarTitle("我的账户");
		// Puts a question-mark icon on the right of the action bar; pressing it calls
		// actionBarGoPressed.
		rightActionBarEvent(ContextCompat.getDrawable(getActivity(), R.drawable.wenhao_black));
		initView();

	}

	// 显示资金说明 dialog
	@Override
	protected void actionBarGoPressed() {
		super.actionBarGoPressed();
		String tips = " 1）待收款金额：终端商户已经支付，但资金还未清分到您可乐账户的资金。（点击待收款金额查看明细）\n"
				+"2）可提现资金：实际已经到账且可以提取到银行中的资金（可在账单中查看明细)";
		// Both listener callbacks are empty, so the dialog only shows the text and closes.
		UiUtils.showSignDialog(this, "资金说明",tips,"知道了", new OnDialogButtonClickListener() {
			@Override
			public void butSureClick(String content) {

			}

			@Override
			public void butCancelClick() {

			}
		});

	}

	private void initData() {

	}

	private void initView() {
		tvUsableMoney = (TextView) findViewById(R.id.tv_usable_money);
		btTx = (Button) findViewById(R.id.bt_tx);
		btnZc = (Button) findViewById(R.id.btn_zc);
		tvMyZd = (TextView) findViewById(R.id.tv_my_zd);
		tvMyYhk = (TextView) findViewById(R.id.tv_my_yhk);
		tvTransitMoney = (TextView) findViewById(R.id.tv_transit_money);
		btTx.setOnClickListener(this);
		tvMyZd.setOnClickListener(this);
		tvMyYhk.setOnClickListener(this);
		btnZc.setOnClickListener(this);
		tvTransitMoney.setOnClickListener(this);
		// Stays null if the starter sent no extra; a successful balance request below overwrites
		// it.
		colaAmount = getIntent().getStringExtra(COLA_MONEY);
		requestBalance();
	}


	// 可口可乐钱包查询余额
	private void requestBalance() {
		// Progress stays visible until one of the two callbacks hides it, so each path must call
		// setProgressShown(false).
		setProgressShown(true);
		Map<String, String> params = new HashMap<>();
		// The customer ID is the stored user name setting, or an empty string when it is unset.
		params.put(
				"customerId",
				PreferenceSettings.getSettingString(this,
						PreferenceSettings.SettingsField.USER_NAME, ""));
		API.ApiQueryColaBalance api = RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiQueryColaBalance.class);
		api.getCall(params).enqueue(new MyRetrfitCallback<ColaBalanceEntity>(this) {
			@Override
			public void onApiSuccess(ColaBalanceEntity response) {
				setProgressShown(false);
				// Amounts are shown exactly as the server returns them, with no number formatting.
				tvUsableMoney.setText("¥" + response.data.availableBalance);//可用余额
				tvTransitMoney.setText("待收款金额：" + response.data.transitMoney+"元");//待收款金额
				// Keeps the raw string so the buttons compare and forward the same value the user
				// sees.
				colaAmount = response.data.availableBalance;

			}

			@Override
			public void onApiOrHttpFailure(String errMsg) {
				setProgressShown(false);
				UiUtils.showCrouton(ColaAccountActivity.this.getActivity(), errMsg);
			}
		});
	}



	@Override
	protected void onResume() {
		super.onResume();

	}

	@Subscribe
	public void onEvent(String tag){
		// The two checks are independent, and a "finish" tag only closes the screen.
		if(TextUtils.equals(tag,"finish")){
			finish();
		}
		if(TextUtils.equals(tag, REFRESH_MONEY)){
			//需要刷新账户余额
			requestBalance();
		}
	}

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
			case R.id.bt_tx://可乐提现
				// A balance of "0.00" or any negative value stops here. For example, "12.50"
				// parses to 12.5 and goes on to the withdrawal screen.
				if(Double.parseDouble(colaAmount) <=0.00){
					UiUtils.showCrouton(getActivity(),"没有可提现金额");
					return;
				}
				intent = new Intent(mContext, ColaTxActivity.class);
				// Passes the string unchanged under the key "tx_amount"; the transfer branch uses
				// "zx_amount" instead.
				intent.putExtra("tx_amount",colaAmount);
				UiUtils.startActivity((Activity) mContext , intent);
				break;
			case R.id.btn_zc://可乐转存
				if(Double.parseDouble(colaAmount) <=0.00){
					UiUtils.showCrouton(getActivity(),"没有可转存金额");
					return;
				}
				intent = new Intent(mContext, ColaZcActivity.class);
				intent.putExtra("zx_amount",colaAmount);
				UiUtils.startActivity((Activity) mContext , intent);
				break;
			case R.id.tv_my_zd://我的账单
				intent = new Intent(mContext, ColaBillActivity.class);
				UiUtils.startActivity((Activity) mContext , intent);
				break;
			case R.id.tv_my_yhk://我的银行卡
				intent = new Intent(mContext, MyBankCardColaActivity.class);
				UiUtils.startActivity((Activity) mContext , intent);
				break;
			case R.id.tv_transit_money://待收款明细
				intent = new Intent(mContext, TransitMoneyListActivity.class);
				UiUtils.startActivity((Activity) mContext , intent);
				break;
			default:
				break;
		}
	}
}

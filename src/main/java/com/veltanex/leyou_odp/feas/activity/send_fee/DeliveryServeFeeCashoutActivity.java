/*
 * Lets the user withdraw the delivery-fee wallet balance to a bank card. onCreate shows the amount
 * passed in the launching intent, then requestAmount fetches the live balance into mBalance and
 * disables the button when it is zero. onResume runs requestBankList, which preselects the first
 * returned card as mChosenCard and rewires the cash-out and card-row clicks; when there are no
 * cards it points the card row at the bind-card screen. requestCashOut depends on mChosenCard and
 * mBalance having been set by those earlier responses. It submits the whole balance, and on
 * success opens the success screen, posts a refresh event and closes.
 */
package com.veltanex.leyou_odp.feas.activity.send_fee;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;
import com.veltanex.leyou_odp.feas.activity.yeyun_red_pocket.YeyunCashOutSuccessActivity;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.network.retrofit.response.WalletBalanceRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.YeyunBankCardListByCusRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.YeyunCashOutRespEntity;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.PriceTool;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class DeliveryServeFeeCashoutActivity extends BaseHttpActivity {

	/**
	 * Intent extra key for the amount shown before the balance request returns; a missing or empty
	 * value is displayed as 0.00.
	 */
	public static final String    WALLET_AVALABLE_AMOUNT_PASS_KEY = "YeyunCashOutActivity_WALLET_AVALABLE_AMOUNT_PASS_KEY";
	private             TextView  tvCardName;
	private             TextView  tvCashOut;
	private             TextView  tvAcailableAmount;
	/**
	 * Balance string from the last successful balance query, with empty normalised to "0"; it is
	 * also the amount sent as expense.
	 */
	private             String    mBalance;
	/**
	 * Cards from the last bank list response; the chooseDefault flags on these items mark the
	 * current selection for the popup.
	 */
	private             List<YeyunBankCardListByCusRespEntity.DataBean> mList;

	private BankCardChoosePopwindow popWindow;
	/**
	 * Card to withdraw to; it stays null until a non-empty card list arrives, and requestCashOut
	 * stops while it is null.
	 */
	private YeyunBankCardListByCusRespEntity.DataBean mChosenCard;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_delivery_serve_fee_cashout);
		setActionBarTitle("提现");

		tvAcailableAmount = findViewById(R.id.tv_available_amount);
		tvCardName = findViewById(R.id.tv_card_name);
		tvCashOut = findViewById(R.id.tv_cashout_action);
		Intent intent = DeliveryServeFeeCashoutActivity.this.getIntent();
		String amount = intent.getStringExtra(WALLET_AVALABLE_AMOUNT_PASS_KEY);
		if (TextUtils.isEmpty(amount)) {
			PriceTool.scaleFormatSign("0.00", tvAcailableAmount);
		} else {
			PriceTool.scaleFormatSign(amount, tvAcailableAmount);
		}

		requestAmount();
		// Initial listener only; requestBankList replaces it once the card list arrives.
		tvCashOut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				requestCashOut();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads cards on every resume so that a card bound in DeliveryServeFeeBindCardActivity
		// shows up when the user comes back.
		requestBankList();
	}

	private void requestCashOut() {
		if (mChosenCard == null) {
			UiUtils.showCrouton(getActivity(), "未绑卡，请先去绑卡");
			return;
		}

		String expense = mBalance;
		// Progress is hidden only on failure; on success the activity finishes instead.
		setProgressShown(true);

		Map<String, String> params = new HashMap<>();
		params.put("userId", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.PLT_USER_ID, ""));
		params.put("expense", expense);
		params.put("orderSource", "DELIVERY");
		params.put("cardId", mChosenCard.id);
		Call<YeyunCashOutRespEntity> call = RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiYeyunCashOut.class)
				.getCall(params);

		call.enqueue(new MyRetrfitCallback<YeyunCashOutRespEntity>(getActivity()) {
			@Override
			public void onApiSuccess(YeyunCashOutRespEntity bean) {
				UiUtils.showCrouton(getActivity(), bean.message);
				// Passes mBalance as the withdrawn amount, which matches the expense value just
				// sent.
				YeyunCashOutSuccessActivity.startSelf(getActivity(), mBalance, mChosenCard.bankAccount);
				// Posts this plain string on the default EventBus, so subscribers that check for
				// it can reload the wallet amount.
				EventBus.getDefault().post("MyWalletActivity_REFRESH_AMOUNT");
				finish();
			}

			@Override
			public void onApiOrHttpFailure(String errMsg) {
				UiUtils.showCrouton(getActivity(), errMsg);
				setProgressShown(false);
			}
		});
	}

	private void requestBankList() {
		// The request is sent with an empty parameter map.
		HashMap<String, String> params = new HashMap<>();
		Call<YeyunBankCardListByCusRespEntity> call = RetrfitUtil
				.getRetrfitInstance(mContext)
				.create(API.ApiBankCardsByCus.class)
				.getCall(params);

		call.enqueue(new MyRetrfitCallback<YeyunBankCardListByCusRespEntity>(getActivity()) {
			@Override
			public void onApiSuccess(YeyunBankCardListByCusRespEntity bean) {
				mList = bean.data;
				if (null != mList && mList.size() != 0) {
					// The first card is preselected on every load, replacing any earlier choice
					// made in the popup.
					YeyunBankCardListByCusRespEntity.DataBean dataBean = mList.get(0);
					String bankAccount = dataBean.bankAccount;
					// Only the first four characters of the account are shown, e.g. 6222021234
					// becomes 6222; accounts of four characters or fewer are shown whole.
					if (bankAccount.length() > 4) {
						bankAccount = bankAccount.substring(0, 4);
					}
					tvCardName.setText(dataBean.bankName + "(" + bankAccount + ")");
					mChosenCard = dataBean;
					tvCashOut.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							requestCashOut();
						}
					});

					findViewById(R.id.rl_choose_card).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							YeyunBankCardListByCusRespEntity.DataBean bank = mChosenCard;
							// Flags the current card in mList before the popup opens, so the popup
							// can show it as chosen.
							controlChooseSign(bank);

							// A new popup is built on each click from the current mList;
							// confirming moves the flag, updates mChosenCard and refreshes the
							// label.
							popWindow = new BankCardChoosePopwindow(getActivity(), mList, new BankCardChoosePopwindow.OnConfirmListener() {
								@Override
								public void onConfirm(YeyunBankCardListByCusRespEntity.DataBean currentClicked) {
									controlChooseSign(currentClicked);

									mChosenCard = currentClicked;
									String bankAccount = mChosenCard.bankAccount;
									if (bankAccount.length() > 4) {
										bankAccount = bankAccount.substring(0, 4);
									}
									tvCardName.setText(mChosenCard.bankName + "(" + bankAccount + ")");
								}
							});
							popWindow.showAtLocation((View) findViewById(R.id.main_container_login), 0, 0, 0);
						}
					});
				} else {
					// With no cards, cash-out only shows the bind-card prompt and the card row
					// opens the bind screen.
					tvCashOut.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							UiUtils.showCrouton(getActivity(), "未绑卡，请先去绑卡");
						}
					});
					tvCardName.setText("请选择银行卡");
					findViewById(R.id.rl_choose_card).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							Intent intent = new Intent(getActivity(), DeliveryServeFeeBindCardActivity.class);
							startActivity(intent);
						}
					});
				}
			}

			// Sets chooseDefault to "1" on the item whose id matches the given card and clears it
			// on all others; e.g. with ids A, B, C and B chosen, only B is flagged.
			private void controlChooseSign(YeyunBankCardListByCusRespEntity.DataBean currentClicked) {
				for (int i = 0; i < mList.size(); i++) {
					boolean equals = TextUtils.equals(mList.get(i).id, currentClicked.id);
					if (equals) {
						mList.get(i).chooseDefault = "1";
					} else {
						mList.get(i).chooseDefault = null;
					}
				}
			}

			@Override
			public void onApiOrHttpFailure(String errMsg) {
				UiUtils.showCrouton(getActivity(), errMsg);
			}
		});
	}

	private void requestAmount() {
		// get avalable amount
		setProgressShown(true);
		Map<String, String> params = new HashMap<>();
		params.put("tranNetMemberCode", PreferenceSettings.getSettingString(this, PreferenceSettings.SettingsField.USER_NAME, ""));

		Call<WalletBalanceRespEntity> call = RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiBalanceQuery.class).getCall(params);

		call.enqueue(new MyRetrfitCallback<WalletBalanceRespEntity>(getActivity()) {
			@Override
			public void onApiSuccess(WalletBalanceRespEntity bean) {
				setProgressShown(false);

				// Displays the raw response value before it is normalised below.
				PriceTool.scaleFormatSign(bean.data, tvAcailableAmount);

				mBalance = bean.data;
				// Empty becomes "0" so parseDouble does not get an empty string, which would throw
				// NumberFormatException.
				if (TextUtils.isEmpty(mBalance)) {
					mBalance = "0";
				}
				// A zero balance gives the button the lighter background and disables it.
				if (Double.parseDouble(mBalance) == 0) {
					tvCashOut.setBackgroundResource(R.drawable.bg_round_red_light);
					tvCashOut.setEnabled(false);
				}
			}

			@Override
			public void onApiOrHttpFailure(String errMsg) {
				setProgressShown(false);
				UiUtils.showCrouton(getActivity(), errMsg);
			}
		});
	}
}

/*
 * Shows the delivery service fee balance that can be cashed out, with links to the cash-out, fee
 * detail and cash-out card screens. onCreate binds views, registers with the default EventBus and
 * fetches the balance. Any String event equal to REFRESH_AMOUNT fetches it again, and onDestroy
 * unregisters. requestAmount sends the stored user name as the member code and writes the returned
 * amount into the balance text view.
 */
package com.veltanex.leyou_odp.feas.activity.send_fee;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.network.retrofit.response.WalletBalanceRespEntity;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.PriceTool;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 配送服务费界面
 */
public class DeliveryServeFeeActivity extends BaseHttpActivity {


    @BindView(R.id.tv_can_cash_out_money_amount)
    TextView tvCanCashOutMoneyAmount;
    @BindView(R.id.bt_tx)
    Button btTx;
    @BindView(R.id.tv_delivery_fee_details_query)
    TextView tvDeliveryFeeDetailsQuery;
    @BindView(R.id.tv_delivery_cash_out_cards)
    TextView tvDeliveryCashOutCards;
    /**
     * Posting exactly this string to the default EventBus makes a live instance re-query the
     * balance.
     */
    public static final String REFRESH_AMOUNT = "MyWalletActivity_REFRESH_AMOUNT";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_delivery_serve_fee);
        setActionBarTitle("配送服务费");
        // Must come after setContentView so that the annotated views exist when they are looked
        // up.
        ButterKnife.bind(this);
        // Paired with unregister in onDestroy; without it the bus would keep a reference to the
        // finished activity.
        EventBus.getDefault().register(this);

        requestAmount();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Subscribe
    public void onEvent(String eventId) {
        // Every other string posted on the bus is ignored.
        if (TextUtils.equals(eventId, REFRESH_AMOUNT)) {
            requestAmount();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    //请求配送服务费金额
    private void requestAmount() {

        // Both callbacks below turn the progress indicator off, so it clears on success and on
        // failure alike.
        setProgressShown(true);
        Map<String, String> map = new HashMap<>();
        // The member code is the saved USER_NAME setting, or an empty string when none is saved.
        map.put("tranNetMemberCode", PreferenceSettings.getSettingString(this, PreferenceSettings.SettingsField.USER_NAME, ""));
        // enqueue runs the request asynchronously, and the result arrives in one of the two
        // callbacks.
        RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiBalanceQuery.class).getCall(map).enqueue(new MyRetrfitCallback<WalletBalanceRespEntity>(getActivity()) {


            @Override
            public void onApiSuccess(WalletBalanceRespEntity walletBalanceRespEntity) {
                setProgressShown(false);
                // PriceTool formats the returned data value and sets it on the cash-out amount
                // view.
                PriceTool.scaleFormatSign(walletBalanceRespEntity.data, tvCanCashOutMoneyAmount);
            }

            @Override
            public void onApiOrHttpFailure(String reason) {
                setProgressShown(false);
                // The failure reason is shown to the user, and the amount view keeps its previous
                // text.
                UiUtils.showCrouton(getActivity(), reason);
            }

        });
    }


    @OnClick({R.id.bt_tx, R.id.tv_delivery_fee_details_query, R.id.tv_delivery_cash_out_cards})
    public void onViewClicked(View view) {
        // Each of the three bound views opens its own screen, and no extras are passed in the
        // intents.
        switch (view.getId()) {
            case R.id.bt_tx:    //提现
                startActivity(new Intent(getActivity(), DeliveryServeFeeCashoutActivity.class));
                break;
            case R.id.tv_delivery_fee_details_query:    //配送服务费明细查询
                startActivity(new Intent(getActivity(), DeliveryServeFeeDetailsActivity.class));
                break;
            case R.id.tv_delivery_cash_out_cards:   //配送服务费提现银行卡
                startActivity(new Intent(getActivity(), DeliveryServeFeeBankCardsActivity.class));
                break;
        }
    }
}

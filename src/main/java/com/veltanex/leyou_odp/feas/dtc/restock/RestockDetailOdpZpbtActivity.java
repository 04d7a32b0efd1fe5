/*
 * Loads and shows the brand subsidy details for one order. onCreate binds the text views and calls
 * requestList. requestList sends the order code and the replenishment order code from the intent
 * to the subsidy detail API. On a response with code "0", it fills the settlement number, order
 * code, amount and time, and adds copy buttons for the two numbers. Each of the three subsidy
 * sections is shown or hidden by whether its amount is non-empty and non-zero; when all three end
 * up hidden, a no-data message replaces the top tip. Any other response code, or a failed request,
 * shows a crouton message instead.
 */
package com.veltanex.leyou_odp.feas.dtc.restock;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;
import com.veltanex.leyou_odp.feas.network.MyCleanRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtilConverterCleanTest;
import com.veltanex.leyou_odp.feas.network.retrofit.response.DtcOrderReplenishmentDetailButieRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.ReplenishmentListOdpRespEntity;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述:品牌商补贴详情
 */
public class RestockDetailOdpZpbtActivity extends BaseHttpActivity {

    /**
     * Intent extra keys read in requestList. getStringExtra returns null for a missing key, so a
     * missing extra is put into the request map as null.
     */
    public final static String REPLENISHMENT_ORDER_CODE = "RestockDetailOdpZpbtActivity_REPLENISHMENT_ORDER_CODE";
    public final static String ORDER_CODE = "RestockDetailOdpZpbtActivity_ORDER_CODE";
    private TextView tvOrderNo;
    private TextView tvQianShouOrderNo;
    private TextView tvMoney;
    private TextView tvAccount;
    private TextView tvTime;
    private TextView tvPsfwfDesc;
    private TextView tvOdpZfbtDesc;

    private List<ReplenishmentListOdpRespEntity.DataBean> data = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_restock_detail_odp_zpbt);
        setActionBarTitle("品牌商补贴");

        tvOrderNo = (TextView) findViewById(R.id.tv_order_no);
        tvQianShouOrderNo = (TextView) findViewById(R.id.tv_qianshou_order_no);

        tvMoney = (TextView) findViewById(R.id.tv_money);
        tvAccount = (TextView) findViewById(R.id.tv_account);
        tvTime = (TextView) findViewById(R.id.tv_time);

        tvPsfwfDesc = (TextView) findViewById(R.id.tv_psfwf_desc);
        tvOdpZfbtDesc = (TextView) findViewById(R.id.tv_odp_zfbt_desc);

        requestList();
    }

    private void requestList() {
        // The progress indicator is hidden again in both the success callback and the failure
        // callback.
        setProgressShown(true);

        Map<String, Object> odpReplenishmentListParams = new HashMap<>();
        odpReplenishmentListParams.put("orderCode", getIntent().getStringExtra(ORDER_CODE));
        odpReplenishmentListParams.put("replenishmentOrderCode", getIntent().getStringExtra(REPLENISHMENT_ORDER_CODE));

        RetrfitUtilConverterCleanTest.getRetrfitInstance(getActivity()).create(API.ApiDtcOrderReplenishmentDetailButie.class).getCall(odpReplenishmentListParams).enqueue(new MyCleanRetrfitCallback<DtcOrderReplenishmentDetailButieRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(DtcOrderReplenishmentDetailButieRespEntity entity) {
                setProgressShown(false);
                // Any code other than "0" is treated as a failure: the server message is shown and
                // no fields are filled.
                if (!TextUtils.equals(entity.code, "0")) {
                    UiUtils.showCrouton(getActivity(), entity.message);
                    return;
                }

                tvQianShouOrderNo.setText(entity.data.orderCode);
                // The copy buttons get their listeners only after a successful response, so
                // tapping them earlier does nothing here.
                findViewById(R.id.tv_qianshou_order_no_copy).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClipboardManager clipboardManager = (ClipboardManager) getActivity().getSystemService(CLIPBOARD_SERVICE);
                        ClipData clipData = ClipData.newPlainText(null, entity.data.orderCode);
                        clipboardManager.setPrimaryClip(clipData);
                    }
                });

                tvOrderNo.setText(entity.data.settleNo);
                findViewById(R.id.tv_order_no_copy).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClipboardManager clipboardManager = (ClipboardManager) getActivity().getSystemService(CLIPBOARD_SERVICE);
                        ClipData clipData = ClipData.newPlainText(null, entity.data.settleNo);
                        clipboardManager.setPrimaryClip(clipData);
                    }
                });
                // An empty settleMoney is shown as "0". For example, "" displays as the currency
                // symbol followed by 0, and "12.5" displays as the symbol followed by 12.5.
                tvMoney.setText("" + getResources().getString(R.string.ren_min_bi_symbol) + (!TextUtils.isEmpty(entity.data.settleMoney) ? entity.data.settleMoney : "0"));
                tvAccount.setText("可乐GO钱包");
                tvTime.setText(entity.data.settleTime);

                // The emptiness check runs first, so parseDouble is never given an empty string.
                // "0.00" parses to zero and hides the section; "5" shows it with 5 in red.
                if (!TextUtils.isEmpty(entity.data.distributionMoney) && Double.parseDouble(entity.data.distributionMoney) != 0) {
                    findViewById(R.id.ll_psfwf).setVisibility(View.VISIBLE);
                    tvPsfwfDesc.setText(Html.fromHtml("恭喜您，获得价值：" + "<font color='#ff0000'>" +
                            entity.data.distributionMoney + "元的配送服务费代金券</font>；\n请去优惠券券包去查看"));
                } else {
                    findViewById(R.id.ll_psfwf).setVisibility(View.GONE);
                }

                // secondStringMoney follows the same rule as the delivery-fee section above.
                if (!TextUtils.isEmpty(entity.data.secondStringMoney) && Double.parseDouble(entity.data.secondStringMoney) != 0) {
                    findViewById(R.id.ll_odp_zfbt).setVisibility(View.VISIBLE);
                    tvOdpZfbtDesc.setText(Html.fromHtml("恭喜您，获得价值：" + "<font color='#ff0000'>" +
                            entity.data.secondStringMoney + "元的自配补贴代金券</font>；\n请去优惠券券包去查看"));
                } else {
                    findViewById(R.id.ll_odp_zfbt).setVisibility(View.GONE);
                }

                // This container is only ever hidden here. Otherwise it keeps whatever visibility
                // it already has.
                if (TextUtils.isEmpty(entity.data.settleMoney) || Double.parseDouble(entity.data.settleMoney) == 0) {
                    findViewById(R.id.ll_hkbt_container).setVisibility(View.GONE);
                }

                // The no-data message appears only when all three sections are hidden, for example
                // when every amount is empty or zero.
                if ((findViewById(R.id.ll_hkbt_container).getVisibility() == View.GONE)
                        && (findViewById(R.id.ll_psfwf).getVisibility() == View.GONE)
                        && (findViewById(R.id.ll_odp_zfbt).getVisibility() == View.GONE)) {
                    findViewById(R.id.tv_no_data).setVisibility(View.VISIBLE);
                    findViewById(R.id.tv_top_tip_word).setVisibility(View.GONE);
                }
            }

            @Override
            public void onApiOrHttpFailure(String errorMsg) {
                // The failure path hides the progress indicator and shows the error text. Fields
                // and copy listeners are left unset.
                setProgressShown(false);
                UiUtils.showCrouton(mContext, errorMsg);
            }
        });
    }
}

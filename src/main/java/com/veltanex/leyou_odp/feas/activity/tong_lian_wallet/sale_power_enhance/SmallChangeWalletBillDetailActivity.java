/*
 * Shows the details of one wallet bill entry. onCreate reads the list item passed as a
 * Serializable extra under ENTITY, uses its title for the action bar, and requestDetail sends all
 * of its fields to the server. A successful response fills the amount, status, before and after
 * balances and order numbers, while the completion time comes from the passed item.
 */
package com.veltanex.leyou_odp.feas.activity.tong_lian_wallet.sale_power_enhance;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;
import com.veltanex.leyou_odp.feas.network.MyCleanRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtilConverterClean;
import com.veltanex.leyou_odp.feas.network.retrofit.response.SmallChangeBillsDetailRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.SmallChangeBillsRespEntity;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

/**
 * 零钱账单详情
 */
public class SmallChangeWalletBillDetailActivity extends BaseHttpActivity {

    /**
     * Intent extra key for the InExpDetailListBean. The extra must be present, because onCreate
     * reads its title straight away.
     */
    public static final String ENTITY = "SmallChangeWalletBillDetailActivity_ENTITY";
    private SmallChangeBillsRespEntity.DataBean.InExpDetailListBean mEntity;
    private TextView tvTitle;
    private TextView tvMoneyAmount;
    private TextView tvBillStatus;
    private TextView tvBeforeMoney;
    private TextView tvAfterMoney;
    private TextView tvCompleteTime;
    private TextView tvBizOrderNo;
    private TextView tvKlgOrderNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_small_change_wallet_bill_detail);
        mEntity = (SmallChangeBillsRespEntity.DataBean.InExpDetailListBean) getIntent().getSerializableExtra(ENTITY);
        // The action-bar title comes from the passed item; the tv_title text is set later from the
        // response.
        setActionBarTitle(mEntity.title);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvMoneyAmount = (TextView) findViewById(R.id.tv_money_amount);
        tvBillStatus = (TextView) findViewById(R.id.tv_bill_status);
        tvBeforeMoney = (TextView) findViewById(R.id.tv_before_money);
        tvAfterMoney = (TextView) findViewById(R.id.tv_after_money);
        tvCompleteTime = (TextView) findViewById(R.id.tv_complete_time);
        tvBizOrderNo = (TextView) findViewById(R.id.tv_biz_order_no);
        tvKlgOrderNo = (TextView) findViewById(R.id.tv_klg_order_no);


        requestDetail();
    }

    /**
     * 获取账单详情
     */
    private void requestDetail() {
        setProgressShown(true);
        Map<String, String> param = new HashMap<>();
        // Every field of the passed item is put into the map; a field that is null goes in as a
        // null value.
        param.put("bizOrderNo", mEntity.bizOrderNo);
        param.put("curAmount", mEntity.curAmount);
        param.put("oriAmount", mEntity.oriAmount);
        param.put("chgAmount", mEntity.chgAmount);
        param.put("changeTime", mEntity.changeTime);
        param.put("title", mEntity.title);
        param.put("tradeType", mEntity.tradeType);
        param.put("type", mEntity.type);
        Call<SmallChangeBillsDetailRespEntity> call = RetrfitUtilConverterClean.getRetrfitInstance(mContext).create(API.ApiSmallChangeBillsDetail.class).getCall(param);
        call.enqueue(new MyCleanRetrfitCallback<SmallChangeBillsDetailRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(SmallChangeBillsDetailRespEntity entity) {
                setProgressShown(false);
                // For any code other than "0", the server message is shown and the views keep
                // their layout defaults.
                if (!TextUtils.equals(entity.code, "0")) {
                    UiUtils.showCrouton(getActivity(), entity.message);
                    return;
                }

                tvTitle.setText(entity.data.title);
                // Amounts are the currency-symbol resource plus the server's string as given,
                // without PriceTool formatting.
                tvMoneyAmount.setText(getString(R.string.symbols_price) + entity.data.chgAmount);
                tvBillStatus.setText(entity.data.status);
                tvBeforeMoney.setText(getString(R.string.symbols_price) + entity.data.oriAmount);
                tvAfterMoney.setText(getString(R.string.symbols_price) + entity.data.curAmount);
                // The completion time comes from the passed item, not from the detail response.
                tvCompleteTime.setText(mEntity.changeTime);
                tvBizOrderNo.setText(entity.data.bizOrderNo);
                // The second order number is the response's colaOrderNo.
                tvKlgOrderNo.setText(entity.data.colaOrderNo);
            }

            @Override
            public void onApiOrHttpFailure(String apiErrorString) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), apiErrorString);
            }
        });


    }
}

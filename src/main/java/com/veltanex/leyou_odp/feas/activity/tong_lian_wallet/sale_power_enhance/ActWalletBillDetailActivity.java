/*
 * Shows one activity-wallet bill. The list entry passed under ENTITY supplies the page title and
 * the fields sent to the detail API. The reply supplies the amount, status and two order numbers,
 * while the completion time and flow number come from the list entry. A non-"0" code or a failure
 * shows a message and leaves the fields unfilled.
 */
package com.veltanex.leyou_odp.feas.activity.tong_lian_wallet.sale_power_enhance;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;
import com.veltanex.leyou_odp.feas.network.MyCleanRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtilConverterClean;
import com.veltanex.leyou_odp.feas.network.retrofit.response.ActBillsDetailRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.ActBillsListRespEntity;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

import java.util.HashMap;
import java.util.Map;

public class ActWalletBillDetailActivity extends BaseHttpActivity {
    private TextView tvMoneyAmount;
    private TextView tvBillStatus;
    private TextView tvCompleteTime;
    private TextView tvFlowNo;
    /**
     * Intent key for the ActBillsListRespEntity.DataBean. It must be set, because onCreate
     * dereferences it at once.
     */
    public static final String ENTITY = "ActWalletBillDetailActivity_ENTITY";
    private ActBillsListRespEntity.DataBean mEntity;
    private TextView tvBizOrderNo;
    private TextView tvKlgOrderNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView( R.layout.activity_act_wallet_bill_detail);
        mEntity = (ActBillsListRespEntity.DataBean) getIntent().getSerializableExtra(ENTITY);
        // The entry's bak text becomes the page title and is also sent as a request parameter.
        setActionBarTitle(mEntity.bak);
        tvMoneyAmount = (TextView) findViewById(R.id.tv_money_amount);
        tvBillStatus = (TextView) findViewById(R.id.tv_bill_status);
        tvCompleteTime = (TextView) findViewById(R.id.tv_complete_time);
        tvFlowNo = (TextView) findViewById(R.id.tv_flow_no);
        tvBizOrderNo = (TextView) findViewById(R.id.tv_biz_order_no);
        tvKlgOrderNo = (TextView) findViewById(R.id.tv_klg_order_no);
        requestDetail();
    }

    private void requestDetail() {
        setProgressShown( true );
        Map<String,String> map = new HashMap<>();
        // All five list-entry fields are sent as they are, without null checks.
        map.put("id",mEntity.id);
        map.put("type",mEntity.type);
        map.put("money",mEntity.money);
        map.put("time",mEntity.time);
        map.put("bak",mEntity.bak);
        RetrfitUtilConverterClean.getRetrfitInstance( mContext ).create( API.ApiActBillsDetail.class ).getCall( map ).enqueue( new MyCleanRetrfitCallback<ActBillsDetailRespEntity>( getActivity() ) {
            @Override
            public void onApiSuccess(ActBillsDetailRespEntity entity) {
                setProgressShown( false );

                // Unlike ActWalletActivity, a failed code keeps the page open with its fields
                // empty.
                if(!TextUtils.equals( entity.code,"0" )){
                    UiUtils.showCrouton( getActivity(),entity.message );
                    return;
                }

                // The amount is prefixed with the symbols_price string resource rather than a
                // literal symbol.
                tvMoneyAmount.setText(getString(R.string.symbols_price) + entity.data.money);
                tvBillStatus.setText(entity.data.statusMsg);
                tvCompleteTime.setText(mEntity.time);
                tvFlowNo.setText(mEntity.id);
                // An empty or null order number hides its view with INVISIBLE, so the row keeps
                // its space; TextUtils.isEmpty treats null as empty.
                if (TextUtils.isEmpty( entity.data.cxtOrderNo)){
                    tvBizOrderNo.setVisibility( View.INVISIBLE );
                }else{
                    tvBizOrderNo.setText(entity.data.cxtOrderNo);
                }

                if (TextUtils.isEmpty( entity.data.orderNo)){
                    tvKlgOrderNo.setVisibility( View.INVISIBLE );
                }else{
                    tvKlgOrderNo.setText(entity.data.orderNo);
                }


            }

            @Override
            public void onApiOrHttpFailure(String message) {
                // Progress is hidden on both paths, so the spinner started in requestDetail never
                // stays up.
                setProgressShown( false );
                UiUtils.showCrouton( getActivity(),message );
            }
        } );


    }
}

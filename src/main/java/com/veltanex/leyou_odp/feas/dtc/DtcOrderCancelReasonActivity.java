/*
 * Collects a cancellation reason for an order and submits it. The order code and its item list
 * arrive as intent extras, and the items are shown through
 * OrderCancelReasonGoodsChooseListAdapter. The four radio buttons act as one exclusive group by
 * hand: checking any one clears the other three and sets cancelReasonType to "1" through "4".
 * Submitting needs a remark for type "4", and for types "2" and "3" it needs at least one item
 * whose selected flag is set. On response code "0" it posts two refresh strings on EventBus and
 * finishes.
 */
package com.veltanex.leyou_odp.feas.dtc;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;
import com.veltanex.leyou_odp.feas.network.MyCleanRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtilConverterCleanTest;
import com.veltanex.leyou_odp.feas.network.retrofit.requst.SettlementSkuReq;
import com.veltanex.leyou_odp.feas.network.retrofit.response.DtcOrderSettleRespEntity;
import com.veltanex.leyou_odp.feas.response.BaseEntity;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.veltanex.leyou_odp.feas.youda_module.AppContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class DtcOrderCancelReasonActivity extends BaseHttpActivity {
    private RadioButton rbNoReason;
    private RadioButton rbGoodsLack;
    private RadioButton rbGoodsAge;
    private RadioButton rbElseReason;
    private ListView lvReasonGoodsChoose;
    private EditText etRemark;

    /**
     * Holds "1" until another button is checked; each check listener overwrites it and the submit
     * path reads it.
     */
    private String cancelReasonType="1";
    /**
     * Intent extra keys: the serialized item list and the order code.
     */
    public final static String ORDER_GOODS = "DtcOrderCancelReasonActivity_ORDER_STATUS";
    public final static String ORDER_CODE = "DtcOrderCancelReasonActivity_ORDER_CODE";
    private List<DtcOrderSettleRespEntity.DataBean.OrderItemListBean> passList;
    private OrderCancelReasonGoodsChooseListAdapter adapter;
    private String orderCode;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dtc_order_cancel_reason);
        setActionBarTitle("取消接单原因");
        // Unchecked cast of the serialized extra. requestOrderCancel later reads each item's
        // selected flag from this same list.
        passList = (List<DtcOrderSettleRespEntity.DataBean.OrderItemListBean>) getIntent().getSerializableExtra(ORDER_GOODS);
        orderCode=getIntent().getStringExtra(ORDER_CODE);
        rbNoReason = (RadioButton) findViewById(R.id.rb_no_reason);
        rbGoodsLack = (RadioButton) findViewById(R.id.rb_goods_lack);
        rbGoodsAge = (RadioButton) findViewById(R.id.rb_goods_age);
        lvReasonGoodsChoose = (ListView) findViewById(R.id.lv_cancel_reason_goods_choose);
        rbElseReason = (RadioButton) findViewById(R.id.rb_else_reason);
        etRemark = (EditText) findViewById(R.id.et_remark);
        adapter=new OrderCancelReasonGoodsChooseListAdapter(getActivity(),passList);
        lvReasonGoodsChoose.setAdapter(adapter);
        // Clearing the others from inside a listener fires their listeners with isChecked false.
        // The if guard ignores those calls, so cancelReasonType keeps the newly chosen value.
        rbNoReason.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if(isChecked){
                    rbGoodsLack.setChecked(false);
                    rbGoodsAge.setChecked(false);
                    rbElseReason.setChecked(false);
                    cancelReasonType="1";

                }
            }
        });
        rbGoodsLack.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if(isChecked){
                    cancelReasonType="2";
                    rbNoReason.setChecked(false);
                    rbGoodsAge.setChecked(false);
                    rbElseReason.setChecked(false);

                }
            }
        });
        rbGoodsAge.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if(isChecked){
                    cancelReasonType="3";
                    rbNoReason.setChecked(false);
                    rbGoodsLack.setChecked(false);
                    rbElseReason.setChecked(false);

                }
            }
        });
        rbElseReason.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if(isChecked){
                    cancelReasonType="4";
                    rbNoReason.setChecked(false);
                    rbGoodsLack.setChecked(false);
                    rbGoodsAge.setChecked(false);

                }
            }
        });

        findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the "other reason" choice requires remark text; the other types still send
                // whatever remark is present, even an empty one.
                if(TextUtils.equals(cancelReasonType,"4")&&TextUtils.isEmpty(etRemark.getText().toString())){
                    UiUtils.showCrouton(getActivity(),"请填写取消原因");
                    return;
                }

                requestOrderCancel();
            }
        });
    }

    private void requestOrderCancel() {
        // The progress indicator is shown before validation, so the early return below must hide
        // it again.
        setProgressShown(true);
        Map<String,Object> params = new HashMap<>();
        params.put("customerId", AppContext.getInstance().getColaNum());
        params.put("cancelContent", etRemark.getText().toString());
        params.put("cancelReasonType", cancelReasonType);
        params.put("orderCode", orderCode);

        // Types "2" and "3" also send the affected goods, built from the items whose selected flag
        // is set.
        if(TextUtils.equals(cancelReasonType, "2")||TextUtils.equals(cancelReasonType,"3")){
            List<SettlementSkuReq> skuList=new ArrayList<>();
            for(int i=0;i<passList.size();i++){
                if(passList.get(i).selected){
                    // Each selected item supplies its amount, invoicePrice, invoiceTotalPrice and
                    // skuId, in that order.
                    SettlementSkuReq skuReq=new SettlementSkuReq(passList.get(i).amount,passList.get(i).invoicePrice,passList.get(i).invoiceTotalPrice,passList.get(i).skuId);
                    skuList.add(skuReq);
                }

            }
            // Nothing selected: no request is sent and the user is asked to pick goods.
            if(skuList.size()==0){
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(),"请选择商品");
                return;
            }
            params.put("skuList",skuList);
        }

        RetrfitUtilConverterCleanTest.getRetrfitInstance(getActivity()).create(API.ApiDtcOrderCancelOdp.class).getCall(params)
                .enqueue(new MyCleanRetrfitCallback<BaseEntity>(getActivity()) {
            @Override
            public void onApiSuccess(BaseEntity response) {
                setProgressShown(false);
                // A non-"0" code shows the server message and leaves the screen open for another
                // attempt.
                if (!TextUtils.equals("0", response.code)) {
                    UiUtils.showCrouton(getActivity(), response.message);
                    return;
                }
                UiUtils.showCrouton(getActivity(), "操作成功");
                // Listeners elsewhere react only to these exact strings, so both list and detail
                // screens reload after a cancel.
                EventBus.getDefault().post("DtcWaitingListFragment_list_refresh");
                EventBus.getDefault().post("DtcOrderDetailActivity_REFRESH");
                finish();
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), message);
            }
        });
    }


}

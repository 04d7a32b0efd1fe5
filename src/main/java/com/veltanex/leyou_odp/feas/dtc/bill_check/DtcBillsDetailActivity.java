/*
 * Shows one order's detail screen. On creation it binds the header text views and three
 * non-scrolling lists, then sends one network request keyed by the current customer and the
 * "OrderCode" intent extra. When the response code is "0", the callback fills the header fields,
 * box counts and fee amount. For each of the three item lists it then either shows that list's
 * container and loads the items, or hides the container and clears the list. All three lists share
 * one adapter class and row layout, and a flag chosen at construction decides whether a row shows
 * coupon fields or SKU fields.
 */
package com.veltanex.leyou_odp.feas.dtc.bill_check;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;
import com.veltanex.leyou_odp.feas.network.MyCleanRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtilConverterCleanTest;
import com.veltanex.leyou_odp.feas.network.retrofit.response.DtcOrderSettleRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.OdpBhdzListDetailEntity;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.veltanex.leyou_odp.feas.youda_module.AppContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class DtcBillsDetailActivity extends BaseHttpActivity {
    private TextView tvOrderCode;
    private TextView tvZydh;
    private TextView tvCustCode;
    private TextView tvCustName;
    private RecyclerView rvOrderDetails;
    private RecyclerView rvBhDetails;
    private RecyclerView rvPsf;

    private TextView tvInsteadDeliverCount;
    private TextView tvComRestockCount;
    private TextView tvPsfAmount;

    /**
     * Backing lists handed to the adapters at construction. requestList only appends to them with
     * addAll and this class never clears them, so each list holds whatever every successful
     * response has added.
     */
    private List<DtcOrderSettleRespEntity.DataBean.OrderItemListBean> orderDatailData = new ArrayList<>();
    private List<DtcOrderSettleRespEntity.DataBean.OrderItemListBean> bhDatailData = new ArrayList<>();
    private List<DtcOrderSettleRespEntity.DataBean.OrderItemListBean> psfData = new ArrayList<>();


    private DetailsListAdapter orderDetailAdapter;
    private DetailsListAdapter bhDetailAdapter;
    private DetailsListAdapter psfAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dtc_bills_detail);
        setActionBarTitle("订单详情");

        tvOrderCode = ((TextView) findViewById(R.id.activity_dtc_bills_detail_order_code));
        tvZydh = ((TextView) findViewById(R.id.activity_dtc_bills_detail_zydh));
        tvCustCode = ((TextView) findViewById(R.id.activity_dtc_bills_detail_cust_code));
        tvCustName = ((TextView) findViewById(R.id.activity_dtc_bills_detail_cust_name));

        tvInsteadDeliverCount = (TextView) findViewById(R.id.tv_instead_deliver_count);
        tvComRestockCount = (TextView) findViewById(R.id.tv_com_restock_count);
        tvPsfAmount = (TextView) findViewById(R.id.tv_psf_amount);

        rvOrderDetails = ((RecyclerView) findViewById(R.id.activity_dtc_bills_detail_order_details));
        rvBhDetails = ((RecyclerView) findViewById(R.id.activity_dtc_bills_detail_bh_details));
        rvPsf = ((RecyclerView) findViewById(R.id.activity_dtc_bills_detail_psf));



        // Vertical scrolling is switched off here and nested scrolling below, so the list never
        // scrolls on its own and any enclosing container does the scrolling.
        rvOrderDetails.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        rvOrderDetails.setNestedScrollingEnabled(false);
        // Passing false makes convert bind SKU id, name and box amount for the order items.
        orderDetailAdapter = new DetailsListAdapter(R.layout.dtc_bills_details_list_item_layout, orderDatailData, false);
        rvOrderDetails.setAdapter(orderDetailAdapter);

        rvBhDetails.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        rvBhDetails.setNestedScrollingEnabled(false);
        bhDetailAdapter = new DetailsListAdapter(R.layout.dtc_bills_details_list_item_layout, bhDatailData, false);
        rvBhDetails.setAdapter(bhDetailAdapter);

        rvPsf.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        rvPsf.setNestedScrollingEnabled(false);
        // Passing true switches convert to the coupon columns: name, discount value and expiration
        // date.
        psfAdapter = new DetailsListAdapter(R.layout.dtc_bills_details_list_item_layout, psfData, true);
        rvPsf.setAdapter(psfAdapter);



        // The only request this screen makes; there is no refresh path, so the data is loaded once
        // per creation.
        requestList();
    }


    /**
     * Builds the request from the customer number held in AppContext and the "OrderCode" extra. If
     * the extra is absent, null is stored under "orderCode", since HashMap accepts null values.
     */
    private void requestList() {
        setProgressShown(true);
        Map<String, Object> reqMap = new HashMap<>();
        reqMap.put("customerId", AppContext.getInstance().getColaNum());
        reqMap.put("orderCode", getIntent().getStringExtra("OrderCode"));

        Call<OdpBhdzListDetailEntity> call = RetrfitUtilConverterCleanTest.getRetrfitInstance(getActivity()).create(API.ApiBhdzListDetailOdp.class).getCall(reqMap);
        call.enqueue(new MyCleanRetrfitCallback<OdpBhdzListDetailEntity>(getActivity()) {
            @Override
            public void onApiSuccess(OdpBhdzListDetailEntity model) {
                setProgressShown(false);
                // Only code "0" counts as success. TextUtils.equals treats a null code as unequal,
                // so it falls through to the message branch.
                if (TextUtils.equals(model.code, "0")) {

                    // With null data the progress indicator is still hidden, but every view keeps
                    // its layout default.
                    if (model.data != null) {
                        tvOrderCode.setText(model.data.orderCode);
                        tvZydh.setText(model.data.distributionOrderCode);
                        tvCustCode.setText(model.data.customerId);
                        tvCustName.setText(model.data.customerName);

                        // Each value is joined to its unit by string concatenation; for example a
                        // count of 3 shows as "3箱" and a money value of 12.5 shows as "12.5元".
                        tvInsteadDeliverCount.setText(model.data.distributionNum + "箱");
                        tvComRestockCount.setText(model.data.replenishmentNum + "箱");
                        tvPsfAmount.setText(model.data.distributionMoney + "元");

                        // A section is visible only when its list is non-null and has at least one
                        // item. The items are appended to the backing list, which is then passed
                        // to replaceData.
                        if (model.data.orderItemVoList != null && model.data.orderItemVoList.size() > 0) {
                            findViewById(R.id.ll_dingdanxiangqing_container).setVisibility(View.VISIBLE);
                            orderDatailData.addAll(model.data.orderItemVoList);
                            orderDetailAdapter.replaceData(orderDatailData);
                        } else {
                            // An empty or null list hides the whole section and gives the adapter
                            // a fresh empty list, so no earlier rows stay on screen.
                            findViewById(R.id.ll_dingdanxiangqing_container).setVisibility(View.GONE);
                            orderDetailAdapter.replaceData(new ArrayList<>());
                        }


                        if (model.data.replenishmentOrderItemVoList != null && model.data.replenishmentOrderItemVoList.size() > 0) {
                            findViewById(R.id.ll_buhuoxiangqing_container).setVisibility(View.VISIBLE);
                            bhDatailData.addAll(model.data.replenishmentOrderItemVoList);
                            bhDetailAdapter.replaceData(bhDatailData);
                        }else {
                            findViewById(R.id.ll_buhuoxiangqing_container).setVisibility(View.GONE);
                            bhDetailAdapter.replaceData(new ArrayList<>());
                        }


                        if (model.data.distributionCouponDetailsVoList != null && model.data.distributionCouponDetailsVoList.size() > 0) {
                            findViewById(R.id.ll_peisongfei_container).setVisibility(View.VISIBLE);
                            psfData.addAll(model.data.distributionCouponDetailsVoList);
                            psfAdapter.replaceData(psfData);
                        } else {
                            findViewById(R.id.ll_peisongfei_container).setVisibility(View.GONE);
                            psfAdapter.replaceData(new ArrayList<>());
                        }

                    }


                } else {
                    // Any non-"0" code shows the server's message and changes no views.
                    UiUtils.showCrouton(getActivity(), model.message);
                }
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                // On a network or API failure the progress indicator is hidden and the message is
                // shown; all data views keep their current content.
                setProgressShown(false);
                UiUtils.showCrouton(mContext, message);
            }
        });
    }

    /**
     * One adapter type serves all three lists. isPsf is fixed at construction and decides which
     * three item fields go into the shared tv_value1..tv_value3 columns.
     */
    private static class DetailsListAdapter extends BaseQuickAdapter<DtcOrderSettleRespEntity.DataBean.OrderItemListBean, BaseViewHolder> {
        private boolean isPsf;

        public DetailsListAdapter(int layoutResId, List<DtcOrderSettleRespEntity.DataBean.OrderItemListBean> data, boolean isPsf) {
            super(layoutResId, data);
            this.isPsf = isPsf;
        }

        @Override
        protected void convert(BaseViewHolder helper, DtcOrderSettleRespEntity.DataBean.OrderItemListBean item) {
            if (isPsf) {
                helper.setText(R.id.tv_value1, item.couponName);
                helper.setText(R.id.tv_value2, item.discountValue);
                helper.setText(R.id.tv_value3, item.expirationDate);
            } else {
                helper.setText(R.id.tv_value1, item.skuId);
                helper.setText(R.id.tv_value2, item.skuName);
                // A non-empty amount gets the box suffix, so "5" shows as "5箱"; a null or empty
                // amount shows blank instead of a lone "箱".
                if (!TextUtils.isEmpty(item.amount)) {
                    helper.setText(R.id.tv_value3, item.amount + "箱");
                } else {
                    // The text is reset explicitly because RecyclerView reuses row views; without
                    // this, a recycled row would keep the previous item's amount.
                    helper.setText(R.id.tv_value3, "");
                }
            }
        }
    }

}

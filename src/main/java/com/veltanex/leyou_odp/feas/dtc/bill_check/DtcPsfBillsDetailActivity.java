/*
 * Shows a list of delivery-fee coupon rows for one order. The request is filtered by the customer,
 * the order code and a start/end time window passed as intent extras, and a header text comes from
 * the "psf" extra. Creation sets up a SmartRefreshLayout with pull-to-refresh and load-more both
 * disabled, attaches a non-scrolling list and fires the first request. Each response with code "0"
 * appends its rows to the shared data list and hands that list to the adapter. The refresh
 * listener clears the list and the page counter before requesting again; load-more advances the
 * counter.
 */
package com.veltanex.leyou_odp.feas.dtc.bill_check;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;
import com.veltanex.leyou_odp.feas.network.MyCleanRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtilConverterCleanTest;
import com.veltanex.leyou_odp.feas.network.retrofit.response.OdpBhdzDetailEntity;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.veltanex.leyou_odp.feas.youda_module.AppContext;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class DtcPsfBillsDetailActivity extends BaseHttpActivity {
    /**
     * Intent extra key for the header text shown in tvPsf.
     */
    public static final String PSF = "psf";
    private TextView tvPsf;
    private RecyclerView rvPsf;
    private List<OdpBhdzDetailEntity.OdpBhdzDetail> data = new ArrayList<>();
    private DetailsListAdapter adapter;

    private SmartRefreshLayout smrtRefresh;
    /**
     * Starts at 1. Load-more increments it before each request and refresh resets it to 1.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dtc_psf_bills_detail);
        setActionBarTitle("配送费发放详情");


        smrtRefresh = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        smrtRefresh.setRefreshHeader(new ClassicsHeader(this));
        smrtRefresh.setRefreshFooter(new ClassicsFooter(this));
        // With both gestures disabled, pulling does not trigger the listener below until one of
        // them is enabled again.
        smrtRefresh.setEnableRefresh(false);
        smrtRefresh.setEnableLoadMore(false);

        smrtRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more keeps the existing rows, so the next response's rows are appended
                // after them.
                page++;
                requestList();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting the page and clearing the rows before the request makes the next
                // response replace the list instead of adding to it.
                page = 1;
                data.clear();
                requestList();
            }
        });

        tvPsf = (TextView) findViewById(R.id.tv_psf);
        tvPsf.setText(getIntent().getStringExtra(PSF));

        rvPsf = (RecyclerView) findViewById(R.id.rv_psf);
        rvPsf.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        adapter = new DetailsListAdapter(R.layout.dtc_psf_bills_details_list_item_layout, data);
        rvPsf.setAdapter(adapter);

        requestList();
    }


    /**
     * Each request sends the customer number plus the "OrderCode", "startTime" and "endTime"
     * extras; any missing extra is sent as a null map value.
     */
    private void requestList() {
        setProgressShown(true);
        Map<String, Object> reqMap = new HashMap<>();
        reqMap.put("customerId", AppContext.getInstance().getColaNum());
        reqMap.put("orderCode", getIntent().getStringExtra("OrderCode"));
        reqMap.put("startTime", getIntent().getStringExtra("startTime"));
        reqMap.put("endTime", getIntent().getStringExtra("endTime"));

        Call<OdpBhdzDetailEntity> call = RetrfitUtilConverterCleanTest.getRetrfitInstance(getActivity()).create(API.ApiBhdzDetailOdp.class).getCall(reqMap);
        call.enqueue(new MyCleanRetrfitCallback<OdpBhdzDetailEntity>(getActivity()) {
            @Override
            public void onApiSuccess(OdpBhdzDetailEntity model) {
                setProgressShown(false);
                if (TextUtils.equals(model.code, "0")) {
                    // Both indicators are stopped on every code-"0" response, whichever gesture
                    // started the request.
                    smrtRefresh.finishRefresh();
                    smrtRefresh.finishLoadMore();

                    // A null or empty page adds nothing, so the rows already loaded stay on
                    // screen.
                    if (model.data != null && model.data.size() != 0) {
                        data.addAll(model.data);
                    }

                    // data is initialised at declaration and never reassigned, so the null check
                    // always passes and only the size decides which branch runs.
                    if (data != null && data.size() > 0) {
                        adapter.replaceData(data);
                    } else {
                        adapter.replaceData(new ArrayList<>());
                    }


                } else {
                    UiUtils.showCrouton(getActivity(), model.message);
                }
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                UiUtils.showCrouton(mContext, message);
            }
        });
    }

    private static class DetailsListAdapter extends BaseQuickAdapter<OdpBhdzDetailEntity.OdpBhdzDetail, BaseViewHolder> {

        public DetailsListAdapter(int layoutResId, List<OdpBhdzDetailEntity.OdpBhdzDetail> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, OdpBhdzDetailEntity.OdpBhdzDetail item) {
            helper.setText(R.id.order_code, item.orderCode);
            helper.setText(R.id.tp, item.orderCode);
            helper.setText(R.id.name, item.couponName);
            // The discount value gets the currency suffix by concatenation, so "5" shows as "5元".
            helper.setText(R.id.price, item.discountValue + "元");
            helper.setText(R.id.date, item.expirationDate);
        }
    }

}

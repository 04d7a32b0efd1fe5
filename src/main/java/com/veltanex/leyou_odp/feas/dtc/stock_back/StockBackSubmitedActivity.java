/*
 * Displays a submitted return-to-stock order. It loads the order detail using the back-order code
 * and order code from the launching intent, then fills the reason, customer and step views and
 * lists the returned goods. The response's main-product and returned-SKU lists are filtered into
 * two fields. requestReEdit later forwards these fields, with the customer data, to
 * DtcStockBackActionActivity for editing. A String event equal to REFRESH on the default EventBus
 * repeats the detail request, so the screen reloads when the order changes elsewhere.
 */
package com.veltanex.leyou_odp.feas.dtc.stock_back;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;
import com.veltanex.leyou_odp.feas.dtc.DtcOrderDetailGoodsListInStockBackDetailAdapter;
import com.veltanex.leyou_odp.feas.network.MyCleanRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtilConverterCleanTest;
import com.veltanex.leyou_odp.feas.network.retrofit.response.DtcBackOrderDetailRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.DtcOrderSettleRespEntity;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

/**
 * 提交成功后详情页
 */
public class StockBackSubmitedActivity extends BaseHttpActivity {
    /**
     * Intent extra keys read by this activity. The back-order and order codes build the detail
     * request, and the order code and back-order type are passed on unchanged to the re-edit
     * screen.
     */
    public static final String BACK_ORDER_CODE = "StockBackSubmitedActivity_BACK_ORDER_CODE";
    public static final String BACK_ORDER_TYPE = "StockBackSubmitedActivity_BACK_ORDER_TYPE";
    public static final String ORDER_CODE = "StockBackSubmitedActivity_ORDER_CODE";

    /**
     * Event text that makes this screen reload; onEvent compares against the same literal string.
     */
    public static final String REFRESH = "StockBackSubmitedActivity_REFRESH";

    // 回库理由
    private TextView tvReason;
    private TextView tvCusName;
    // 客户联系方式
    private TextView tvContactPhone;
    // 客户联系人
    private TextView tvContractPerson;
    // 送货地址
    private TextView tvDeliveryAddr;
    // 商品列表
    private RecyclerView recvGoodsList;
    // 是否有理由
    private boolean isHaveReasonOrderBack;
    private DtcOrderDetailGoodsListInStockBackDetailAdapter goodsListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock_back_submited);
        setActionBarTitle("商品回库");
        EventBus.getDefault().register(this);

        tvReason = (TextView) findViewById(R.id.tv_reason);
        tvCusName = (TextView) findViewById(R.id.tv_cus_name);
        tvContactPhone = (TextView) findViewById(R.id.tv_contact_phone);
        tvContractPerson = (TextView) findViewById(R.id.tv_contact_person);
        tvDeliveryAddr = (TextView) findViewById(R.id.tv_deliver_addr);
        recvGoodsList = (RecyclerView) findViewById(R.id.recv_goods_list);
        // Vertical scrolling is turned off in this layout manager, so the goods list never scrolls
        // by itself.
        recvGoodsList.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        goodsListAdapter = new DtcOrderDetailGoodsListInStockBackDetailAdapter(getActivity());
        recvGoodsList.setAdapter(goodsListAdapter);

        findViewById(R.id.tv_re_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestReEdit();
            }
        });

        // Only the initial load starts here; later reloads come from onEvent.
        requestDetail();
    }

    private void requestDetail() {
        Map<String, Object> param = new HashMap<>();
        // Both codes come straight from the launching intent; a missing extra puts a null value
        // into the map.
        param.put("backOrderCode", getIntent().getStringExtra(BACK_ORDER_CODE));
        param.put("orderCode", getIntent().getStringExtra(ORDER_CODE));

        // 接口
        API.ApiDtcBackOrderDetail detail = RetrfitUtilConverterCleanTest
                .getRetrfitInstance(getActivity())
                .create(API.ApiDtcBackOrderDetail.class);
        Call<DtcBackOrderDetailRespEntity> call = detail.getCall(param);
        call.enqueue(new MyCleanRetrfitCallback<DtcBackOrderDetailRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(DtcBackOrderDetailRespEntity response) {
                setProgressShown(false);
                // Response code "0" marks success; any other code shows the server message and
                // leaves the views and lists as they were.
                if (TextUtils.equals("0", response.code)) {
                    // Kept for requestReEdit; until a successful response arrives it is null, so
                    // pressing re-edit earlier does nothing.
                    initialData = response.data;
                    // 原因
                    if (!TextUtils.isEmpty(response.data.backOrderReasonType)) {
                        // Reason code "1" is the only one that clears isHaveReasonOrderBack, while
                        // "2" to "5" set it. An empty or unknown code leaves both the reason text
                        // and the flag unchanged.
                        switch (response.data.backOrderReasonType) {
                            case "1":
                                tvReason.setText("无理由回库");
                                isHaveReasonOrderBack = false;
                                break;
                            case "2":
                                tvReason.setText("临期保质期/过期");
                                isHaveReasonOrderBack = true;
                                break;
                            case "3":
                                tvReason.setText("商品质量问题");
                                isHaveReasonOrderBack = true;
                                break;
                            case "4":
                                tvReason.setText("发错货/漏发");
                                isHaveReasonOrderBack = true;
                                break;
                            case "5":
                                tvReason.setText("商品/包装破损");
                                isHaveReasonOrderBack = true;
                                break;
                        }
                    }

                    tvCusName.setText(response.data.orderCode);
                    tvContactPhone.setText(response.data.customerPhone);
                    tvContractPerson.setText(response.data.customerName);
                    tvDeliveryAddr.setText(response.data.customerAddress);
                    // Status "1" shows the first step panel and the re-edit button. Every other
                    // status shows the third step and hides re-edit, so re-editing is offered only
                    // in that state. The second step panel is hidden in both branches.
                    if (TextUtils.equals(response.data.backOrderStatus, "1")) {
                        findViewById(R.id.ll_step_1).setVisibility(View.VISIBLE);
                        findViewById(R.id.ll_step_2).setVisibility(View.GONE);
                        findViewById(R.id.ll_step_3).setVisibility(View.GONE);
                        findViewById(R.id.tv_re_edit).setVisibility(View.VISIBLE);
                    } else {
                        findViewById(R.id.ll_step_1).setVisibility(View.GONE);
                        findViewById(R.id.ll_step_2).setVisibility(View.GONE);
                        findViewById(R.id.ll_step_3).setVisibility(View.VISIBLE);
                        findViewById(R.id.tv_re_edit).setVisibility(View.GONE);
                    }
                    // Both lists are cleared before refilling, so a reload through onEvent
                    // replaces their contents instead of appending.
                    mainGoodsList.clear();
                    mainGoodsListBack.clear();
                    // Only entries of type "Z" are kept from each list; for example, a
                    // mainProductList with types Z, G, Z yields two entries in mainGoodsList.
                    for (int i = 0; i < response.data.mainProductList.size(); i++) {
                        if (TextUtils.equals(response.data.mainProductList.get(i).type, "Z")) {
                            mainGoodsList.add(response.data.mainProductList.get(i));
                        }
                    }
                    for (int i = 0; i < response.data.backOrderSkuList.size(); i++) {
                        if (TextUtils.equals(response.data.backOrderSkuList.get(i).type, "Z")) {
                            mainGoodsListBack.add(response.data.backOrderSkuList.get(i));
                        }
                    }
                    // Only the returned-SKU list is displayed; mainGoodsList is kept solely for
                    // the re-edit screen.
                    goodsListAdapter.replaceData(mainGoodsListBack);
                } else {
                    // erro code
                    UiUtils.showCrouton(getActivity(), response.message);
                }
            }

            @Override
            public void onApiOrHttpFailure(String errMessage) {
                // Progress is cleared on both outcomes, so a failed request does not leave the
                // indicator showing.
                setProgressShown(false);
                UiUtils.showCrouton(mContext, errMessage);
            }
        });
    }

    private void requestReEdit() {
        if (initialData == null) {
            return;
        }
        // 启动商品回库页面
        Intent intent = new Intent(getActivity(), DtcStockBackActionActivity.class);
        // The ArrayList fields are cast so the Serializable overload of putExtra is chosen. The
        // re-edit screen receives both the filtered main-product list and the current returned
        // list.
        intent.putExtra("DtcStockBackActionActivity_GOODS_LIST", (Serializable) mainGoodsList);
        intent.putExtra("DtcStockBackActionActivity_GOODS_LIST_BACK", (Serializable) mainGoodsListBack);
        // Order code and back-order type are forwarded from this activity's own launch intent. The
        // customer data and back-order code below come from the last successful response.
        intent.putExtra("DtcStockBackActionActivity_ORDER_CODE", getIntent().getStringExtra(StockBackSubmitedActivity.ORDER_CODE));
        intent.putExtra("DtcStockBackActionActivity_BACK_ORDER_TYPE", getIntent().getStringExtra(BACK_ORDER_TYPE));
        intent.putExtra("DtcStockBackActionActivity_CUSTOMER_NAME", initialData.customerName);
        intent.putExtra("DtcStockBackActionActivity_CUSTOMER_PHONE", initialData.customerPhone);
        intent.putExtra("DtcStockBackActionActivity_CUSTOMER_CONTACT", initialData.linkMan);
        intent.putExtra("DtcStockBackActionActivity_CUSTOMER_ADDR", initialData.customerAddress);
        intent.putExtra("DtcStockBackActionActivity_BACK_ORDER_CODE", initialData.backOrderCode);
        startActivity(intent);
    }

    /**
     * Created along with the activity and reused across reloads. The same instances are refilled
     * by requestDetail, passed to the adapter's replaceData and put into the re-edit intent.
     */
    private List<DtcOrderSettleRespEntity.DataBean.OrderItemListBean> mainGoodsList = new ArrayList<>();
    private List<DtcOrderSettleRespEntity.DataBean.OrderItemListBean> mainGoodsListBack = new ArrayList<>();
    private DtcBackOrderDetailRespEntity.DataBean initialData;

    @Subscribe
    public void onEvent(String event) {
        // Every String posted on the default EventBus arrives here; only the REFRESH text triggers
        // a new detail request.
        if (TextUtils.equals(event, "StockBackSubmitedActivity_REFRESH")) {
            requestDetail();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}

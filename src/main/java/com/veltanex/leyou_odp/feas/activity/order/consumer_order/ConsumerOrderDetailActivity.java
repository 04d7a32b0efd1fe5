/*
 * Shows one delivery order's details and lets the user act on it according to its status. On
 * create, views are bound and requestOrderDetail fetches the order using the code passed in the
 * intent. Its success stores the data in mOrderEntity, and initData then fills the screen, picks
 * which action buttons show and wires their clicks. Each action is its own network call built on a
 * map whose customerId depends on whether AppContext has a sub-account id; the order-changing
 * calls post two EventBus strings on success, show a message and finish the activity.
 * Pull-to-refresh repeats the detail request, and the actions that read mOrderEntity rely on that
 * request having succeeded first.
 */
package com.veltanex.leyou_odp.feas.activity.order.consumer_order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpFragmentActivity;
import com.veltanex.leyou_odp.feas.activity.CommonWebActivity;
import com.veltanex.leyou_odp.feas.adapter.ConsumerOrderDetailListAdapter;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.KlhDeliveryOrderWlIngoLogsRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.network.retrofit.response.ConsumerOrderDetailEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.KlhDeliveryPersonRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.KlhSignStatusRespEntity;
import com.veltanex.leyou_odp.feas.pop.CommonChoicePopwindow;
import com.veltanex.leyou_odp.feas.pop.KlhOrderRejectReasonPopwindow;
import com.veltanex.leyou_odp.feas.pop.OrderDeliveryLogPopwindow;
import com.veltanex.leyou_odp.feas.response.BaseEntity;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.PriceTool;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.veltanex.leyou_odp.feas.youda_module.AppContext;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Uses setProgressShown, getActivity and mContext from BaseHttpFragmentActivity throughout. Most
 * requests turn the progress indicator on before enqueueing and turn it off in both callbacks.
 */
public class ConsumerOrderDetailActivity extends BaseHttpFragmentActivity {

    /**
     * Intent extra keys. start writes CODE, ORDER_ID and ORDER_STS. The order code under CODE is
     * sent as orderCode by the detail and logistics requests, and ORDER_ID is read back in
     * initData.
     */
    public static final String CODE = "CODE";
    public static final String ORDER_ID = "ConsumerOrderDetailActivity_ORDER_ID";
    public static final String STATUS = "ConsumerOrderDetailActivity_STATUS";
    public static final String ORDER_STS = "ConsumerOrderDetailActivity_ORDER_STS";
    private TextView orderStatus;
    private TextView orderStatusMsg;
    private TextView orderNo;
    private TextView userName;
    private TextView userPhone;
    private TextView userAddress;
    private RecyclerView orderProRecycle;
    private TextView orderPrice;
    private TextView orderDeliveryCost1;
    private TextView orderRemark;
    private TextView orderPayPrice;
    private LinearLayout orderStatusButtonLayout;
    private Button orderStatusButton;
    private TextView orderChangeDelivery;
    private TextView orderGiveUp;
    private TextView orderReject;
    private TextView orderCancel;
    private TextView tvSpareTime;
    private TextView tvDpsYtk;
    private TextView tvRefoundOk;
    private TextView tvRefoundReason;
    private SmartRefreshLayout refreshLayout;
    /**
     * Filled from the ORDER_ID extra each time initData runs; it stays empty until the first
     * detail response arrives.
     */
    private String orderId = "";
    private ConsumerOrderDetailListAdapter consumerOrderDetailListAdapter;
    /**
     * The order data from the last successful requestOrderDetail; null until then. The map,
     * reject, change-courier and status-change paths read orderCode and flags from it.
     */
    private ConsumerOrderDetailEntity.DataBean mOrderEntity;

    /**
     * Initial picker position: -1 until a picker is first built, then 0. Nothing else writes it,
     * so both pickers open on the first courier.
     */
    private int mOption1 = -1;
    /**
     * Holds the most recently built courier picker; each courier-list response replaces it.
     */
    private OptionsPickerView<String> pvOptions;
    /**
     * Kept as a field so the submit callback created with it can dismiss this same popup.
     */
    private KlhOrderRejectReasonPopwindow popupWindow_manage_offline;

    /**
     * Launches the screen for one order by putting the three values into the intent under their
     * extra keys.
     */
    public static void start(Context context, String code, String orderId, String orderSts) {
        Intent intent = new Intent(context, ConsumerOrderDetailActivity.class);
        intent.putExtra(CODE, code);
        intent.putExtra(ORDER_ID, orderId);
        intent.putExtra(ORDER_STS, orderSts);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initView must run after setContentView, because it looks up views in that layout and
        // immediately starts the detail request.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consumer_order_detail);
        setActionBarTitle("订单详情");
        initView();
    }

    /**
     * Binds every view once, sets up the product list, fires the first detail request, then
     * attaches the refresh, logistics and address listeners.
     */
    private void initView() {
        orderStatus = (TextView) findViewById(R.id.order_detail_status);
        orderStatusMsg = (TextView) findViewById(R.id.order_detail_status_message);
        orderNo = (TextView) findViewById(R.id.order_no);
        userName = (TextView) findViewById(R.id.user_name);
        userPhone = (TextView) findViewById(R.id.user_phone);
        userAddress = (TextView) findViewById(R.id.user_address);
        orderProRecycle = (RecyclerView) findViewById(R.id.order_pro_recycle);
        orderPrice = (TextView) findViewById(R.id.order_price);
        orderRemark = (TextView) findViewById(R.id.order_remark);
        orderPayPrice = (TextView) findViewById(R.id.order_pay_price);
        orderDeliveryCost1 = (TextView) findViewById(R.id.order_delivery_cost1);
        orderStatusButtonLayout = findViewById(R.id.order_detail_psf_layout);
        orderStatusButton = findViewById(R.id.order_status_btn);
        orderChangeDelivery = findViewById(R.id.order_change_delivery);
        orderGiveUp = findViewById(R.id.order_give_up_order);
        orderReject = findViewById(R.id.order_reject_order);
        orderCancel = findViewById(R.id.order_cancel_order);
        refreshLayout = findViewById(R.id.refreshLayout);

        tvSpareTime = findViewById(R.id.order_detail_spare_time);
        tvDpsYtk = findViewById(R.id.tv_dps_ytk);
        tvRefoundOk = findViewById(R.id.tv_refound_ok);
        tvRefoundReason = findViewById(R.id.tv_refound_reason);

        // Returning false from canScrollVertically stops the product list from scrolling on its
        // own, so vertical drags are not consumed inside the list.
        orderProRecycle.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }

        });
        consumerOrderDetailListAdapter = new ConsumerOrderDetailListAdapter();
        orderProRecycle.setAdapter(consumerOrderDetailListAdapter);

        // Loads the order once when the screen opens; the pull-to-refresh listener below repeats
        // the same call.
        requestOrderDetail();

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The refresh spinner closes after a fixed 500 ms rather than when the response
                // arrives. The progress indicator from requestOrderDetail covers the real wait.
                refreshlayout.finishRefresh(500);
                requestOrderDetail();
            }
        });
        // Only pull-down refresh is used here; there is nothing to load more of for a single
        // order.
        refreshLayout.setEnableLoadMore(false);

        // The logistics row reads only the intent's order code, so it works even before the detail
        // has loaded.
        findViewById(R.id.order_detail_wl_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestOrderWlList();
            }
        });
        // Tapping the address starts navigation through toMap.
        userAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toMap();
            }
        });
    }

    /**
     * Opens navigation to the delivery address using lat and lng from mOrderEntity. It returns
     * without doing anything before the first detail response.
     */
    private void toMap() {
        if (mOrderEntity == null) {
            return;
        }
        Log.i("onClickToMap", mOrderEntity.lat + "|" + mOrderEntity.lng);
        // Both coordinates must be non-empty strings. Otherwise a message is shown and no map app
        // is tried.
        if (!TextUtils.isEmpty(mOrderEntity.lat) && !TextUtils.isEmpty(mOrderEntity.lng)) {
            // openMaps reports a mode. 0 shows a chooser between the two invokers, 1 calls
            // invokingBD directly, 2 calls invokingGD, and any other value does nothing.
            int model = UiUtils.openMaps(getActivity(), mOrderEntity.lat, mOrderEntity.lng);
            switch (model) {
                case 0:
                    List<String> datas = new ArrayList<>();
                    datas.add("百度");
                    datas.add("高德");
                    // Chooser indices follow the order of datas. Index 0 uses invokingBD and index
                    // 1 uses invokingGD, the same calls as modes 1 and 2 below; only invokingGD
                    // also receives postAddress.
                    CommonChoicePopwindow popupwindow = new CommonChoicePopwindow(getActivity(), "", datas, new CommonChoicePopwindow.PopChoiceClickListener() {
                        @Override
                        public void onItemClick(int index) {
                            switch (index) {
                                case 0:
                                    UiUtils.invokingBD(mContext, mOrderEntity.lat, mOrderEntity.lng);
                                    break;
                                case 1:
                                    UiUtils.invokingGD(mContext, mOrderEntity.lat, mOrderEntity.lng, mOrderEntity.postAddress);
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
                    // The chooser is anchored to the fr_container view with no gravity and zero
                    // offsets.
                    popupwindow.showAtLocation((View) getActivity().findViewById(R.id.fr_container), Gravity.NO_GRAVITY, 0, 0);
                    break;
                case 1:
                    UiUtils.invokingBD(mContext, mOrderEntity.lat, mOrderEntity.lng);
                    break;
                case 2:
                    UiUtils.invokingGD(mContext, mOrderEntity.lat, mOrderEntity.lng, mOrderEntity.postAddress);
                    break;
                default:
                    break;
            }
        } else {
            UiUtils.showCrouton(getActivity(), "导航功能经纬度数据暂缺 稍后重试");
        }
    }

    /**
     * Fetches the order's logistics log and shows it in OrderDeliveryLogPopwindow. It does not
     * touch mOrderEntity.
     */
    private void requestOrderWlList() {
        setProgressShown(true);
        Map<String, String> map = new HashMap<>();
        // orderCode comes from the intent's CODE extra, not from the loaded order data.
        map.put("orderCode", getActivity().getIntent().getStringExtra(CODE));
        RetrfitUtil.getRetrfitInstance(getActivity())
                .create(API.ApiKlhDeliveryWlInfo.class).getCall(map)
                .enqueue(new MyRetrfitCallback<KlhDeliveryOrderWlIngoLogsRespEntity>(this) {
                    @Override
                    public void onApiSuccess(KlhDeliveryOrderWlIngoLogsRespEntity entity) {
                        setProgressShown(false);
                        // A null or empty data list shows a message instead of an empty popup.
                        if (entity.data != null && entity.data.size() != 0) {
                            // This local variable shadows the field of the same name, so the
                            // reject-reason popup field is left untouched.
                            OrderDeliveryLogPopwindow popupWindow_manage_offline = new OrderDeliveryLogPopwindow(getActivity(), entity.data);
                            popupWindow_manage_offline.showAtLocation((View) findViewById(R.id.fr_container), Gravity.NO_GRAVITY, 0, 0);
                        } else {
                            UiUtils.showCrouton(getActivity(), "尚没有物流信息");
                        }
                    }

                    @Override
                    public void onApiOrHttpFailure(String msg) {
                        setProgressShown(false);
                        // Failures show the callback's message after a fixed prefix.
                        UiUtils.showCrouton(getActivity(), "error------>" + msg);
                    }
                });
    }
    /**
     * Loads the order detail. When AppContext has no sub-account id, customerId is getColaNum().
     * Otherwise customerId is getSmallClerkUserCode() and the sub-account id is also sent as
     * distrPerCode. The same branch appears in most of the action requests below.
     */
    private void requestOrderDetail() {
        setProgressShown(true);
        Map<String, String> map = new HashMap<>();
        map.put("orderCode", getActivity().getIntent().getStringExtra(CODE));
        if (TextUtils.isEmpty(AppContext.getInstance().getSmallId_IfExsist())) {
            map.put("customerId", AppContext.getInstance().getColaNum());
        } else {
            map.put("customerId", AppContext.getInstance().getSmallClerkUserCode());
            map.put("distrPerCode", AppContext.getInstance().getSmallId_IfExsist());
        }
        RetrfitUtil.getRetrfitInstance(getActivity())
                .create(API.ApiConsumerOrderDetail.class).getCall(map)
                .enqueue(new MyRetrfitCallback<ConsumerOrderDetailEntity>(this) {
                    @Override
                    public void onApiSuccess(ConsumerOrderDetailEntity entity) {
                        setProgressShown(false);
                        // mOrderEntity is assigned before initData, because initData reads flags
                        // from the field as well as from its parameter. The click handlers it
                        // wires also use the field later.
                        mOrderEntity = entity.data;
                        initData(entity);

                    }

                    @Override
                    public void onApiOrHttpFailure(String msg) {
                        setProgressShown(false);
                        UiUtils.showCrouton(getActivity(), "error------>" + msg);
                    }
                });
    }


    /**
     * Rebuilds the screen from one detail response. It maps orderStatus to a state number, sets
     * the action area for that state, fills the fields shared by all states and starts the
     * countdown. entity.data and entity.data.orderStatus must be non-null, because a switch on a
     * null String throws NullPointerException.
     */
    private void initData(ConsumerOrderDetailEntity entity) {
        orderId = getIntent().getStringExtra(ORDER_ID);

        // The action area starts hidden but keeps its space. Each known state below sets its own
        // visibility, so an unrecognized status leaves it invisible.
        orderStatusButtonLayout.setVisibility(View.INVISIBLE);

        // Status codes map to 0 through 5 in this order: DQD, DPS, PSZ, YWC, YQX, YJS. Any other
        // code keeps -1, which no case in the next switch matches.
        int status = -1;
        switch (entity.data.orderStatus) {
            case "DQD":
                status = 0;
                break;
            case "DPS":
                status = 1;
                break;
            case "PSZ":
                status = 2;
                break;
            case "YWC":
                status = 3;
                break;
            case "YQX":
                status = 4;
                break;
            case "YJS":
                status = 5;
                break;
        }
        switch (status) {
            // State 0 (DQD) shows the main button and give-up, and hides change-courier, reject
            // and cancel.
            case 0:
                orderStatus.setText(entity.data.orderStatusText);
                orderStatusMsg.setText(entity.data.instructions);
                orderStatusButtonLayout.setVisibility(View.VISIBLE);
                orderStatusButton.setVisibility(View.VISIBLE);
                orderChangeDelivery.setVisibility(View.GONE);
                orderGiveUp.setVisibility(View.VISIBLE);
                orderReject.setVisibility(View.GONE);
                orderCancel.setVisibility(View.GONE);
                orderStatusButton.setText("确认抢单");
                orderStatusButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A true KLH_SIGN_OK preference skips the server check and goes straight
                        // to choosing a courier. requestSignStatusCheck sets that flag once the
                        // server reports status "1", so later taps take this shortcut.
                        if (PreferenceSettings.getSettingBoolean(getActivity(), PreferenceSettings.SettingsField.KLH_SIGN_OK, false)) {
                            showDeliveryChooseDialogBeforeGrab(entity);
                        } else {
                            requestSignStatusCheck(entity);
                        }
                    }
                });
                orderGiveUp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Giving up happens only after the right button of the confirm dialog is
                        // pressed; the left button does nothing.
                        UiUtils.showDialogTwoBtnCallBack(getActivity(), "确认要放弃抢单吗？", "确定", "取消", new UiUtils.UiUtilsTwoBtnUpdateCallback() {
                            @Override
                            public void rightClickListener() {
                                requestGiveUpGrab(entity);
                            }

                            @Override
                            public void leftClickListener() {

                            }
                        });
                    }
                });
                break;
            // In state 1 (DPS), the main button sends PSZ through requestDeliveryStart.
            // Change-courier and cancel are shown only when AppContext has no sub-account id.
            case 1:
                orderStatus.setText(entity.data.orderStatusText);
                orderStatusMsg.setText(entity.data.instructions);
                orderStatusButtonLayout.setVisibility(View.VISIBLE);
                orderStatusButton.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(AppContext.getInstance().getSmallId_IfExsist())) {
                    orderChangeDelivery.setVisibility(View.VISIBLE);
                    orderCancel.setVisibility(View.VISIBLE);
                } else {
                    orderChangeDelivery.setVisibility(View.GONE);
                    orderCancel.setVisibility(View.GONE);
                }
                orderGiveUp.setVisibility(View.GONE);
                orderReject.setVisibility(View.GONE);
                orderStatusButton.setText("开始配送");
                orderStatusButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the field rather than the entity parameter. After
                        // requestOrderDetail's success, both refer to the same data.
                        requestDeliveryStart(mOrderEntity);
                    }
                });
                // Listeners are attached even when the view was made GONE above. A GONE view
                // receives no clicks, so they only fire for accounts without a sub-account id.
                orderCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UiUtils.showDialogTwoBtnCallBack(getActivity(), "确认要取消接单吗？", "确定", "取消", new UiUtils.UiUtilsTwoBtnUpdateCallback() {
                            @Override
                            public void rightClickListener() {
                                requestOrderCancel();
                            }

                            @Override
                            public void leftClickListener() {

                            }
                        });
                    }
                });
                orderChangeDelivery.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    orderDeliveryPersonChange();
                    }
                });
                // When intercept is "1", the whole action area is removed, overriding the
                // visibility set above in this state.
                if(TextUtils.equals("1",mOrderEntity.intercept)){
                    orderStatusMsg.setText(entity.data.instructions);
                    orderStatusButtonLayout.setVisibility(View.GONE);
                }

                break;
            // In state 2 (PSZ), the main button calls requestDeliveryReceived, which sends YWC,
            // and reject is offered.
            case 2:
                orderStatus.setText(entity.data.orderStatusText);
                orderStatusMsg.setText(entity.data.instructions);
                orderStatusButtonLayout.setVisibility(View.VISIBLE);
                orderStatusButton.setVisibility(View.VISIBLE);
                orderChangeDelivery.setVisibility(View.GONE);
                orderGiveUp.setVisibility(View.GONE);
                orderReject.setVisibility(View.VISIBLE);
                orderCancel.setVisibility(View.GONE);
                orderStatusButton.setText("确认送达");
                orderStatusButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestDeliveryReceived();
                    }
                });

                orderReject.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // After the user confirms, the reason popup collects the details before
                        // requestDeliveryReject is sent.
                        UiUtils.showDialogTwoBtnCallBack(getActivity(), "确定此单被拒收吗？", "确定", "取消", new UiUtils.UiUtilsTwoBtnUpdateCallback() {
                            @Override
                            public void rightClickListener() {
                                showRejectReasonPop();
                            }

                            @Override
                            public void leftClickListener() {

                            }
                        });
                    }
                });
                // An orderRejection value of "1" removes the action area, so neither reject nor
                // delivery confirmation is offered again.
                if(TextUtils.equals("1",mOrderEntity.orderRejection)){
                    orderStatusButtonLayout.setVisibility(View.GONE);
                }
                break;
            // States 3 to 5 (YWC, YQX, YJS) only show text, and their action area is removed.
            case 3:
                orderStatus.setText(entity.data.orderStatusText);
                orderStatusMsg.setText(entity.data.instructions);
                orderStatusButtonLayout.setVisibility(View.GONE);
                break;
            case 4:
                orderStatus.setText(entity.data.orderStatusText);
                orderStatusMsg.setText(entity.data.instructions);
                orderStatusButtonLayout.setVisibility(View.GONE);
                break;
            case 5:
                orderStatus.setText(entity.data.orderStatusText);
                orderStatusMsg.setText(entity.data.instructions);
                orderStatusButtonLayout.setVisibility(View.GONE);
                orderStatusButtonLayout.setVisibility(View.GONE);
                break;
        }

        // The refund marker shows when isRefund is "1". The reason line additionally needs a
        // non-empty refundReason.
        if (TextUtils.equals("1", mOrderEntity.isRefund)) {
            tvRefoundOk.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(entity.data.refundReason)) {
                tvRefoundReason.setVisibility(View.VISIBLE);
                tvRefoundReason.setText("退款原因：" + entity.data.refundReason);
            }
        }

         // The compensation line appears only for a non-empty capacityCompensation. The value is
         // inserted as text between the fixed prefix and suffix.
         if (!TextUtils.isEmpty(mOrderEntity.capacityCompensation)) {
             orderDeliveryCost1.setVisibility(View.VISIBLE);
             orderDeliveryCost1.setText("该单可获得运力补偿费"+ mOrderEntity.capacityCompensation+"元。");
         }
        // Set again after the switch, so an unrecognized status still shows the server's
        // instructions.
        orderStatusMsg.setText(entity.data.instructions);
        orderNo.setText(entity.data.orderCode);
        userName.setText("联系人：" + entity.data.postName);
        userPhone.setText("手机号：" + entity.data.postPhone);
        userAddress.setText("收货地址：" + entity.data.postAddress);
        // orderPrice and orderPayPrice both show orderEarnings, formatted by PriceTool.format
        // after the currency symbol resource.
        orderPrice.setText(this.getString(R.string.symbols_price) + PriceTool.format(entity.data.orderEarnings));
        orderRemark.setText(entity.data.remarks);
        orderPayPrice.setText(this.getString(R.string.symbols_price) + PriceTool.format(entity.data.orderEarnings));
        // Hands this response's SKU list to the product adapter on every load.
        consumerOrderDetailListAdapter.replaceData(entity.data.orderskuDtoList);
        // Tapping the phone shows a one-entry chooser. Index 0, the only entry, dials postPhone
        // through UiUtils.call.
        userPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> datas = new ArrayList<>();
                datas.add("呼叫：" + entity.data.postPhone);
                CommonChoicePopwindow popupwindow = new CommonChoicePopwindow(getActivity(), "", datas, new CommonChoicePopwindow.PopChoiceClickListener() {
                    @Override
                    public void onItemClick(int index) {
                        switch (index) {
                            case 0:
                                UiUtils.call(mContext, entity.data.postPhone);
                                break;
                        }
                    }
                });
                popupwindow.showAtLocation((View) findViewById(R.id.fr_container), Gravity.NO_GRAVITY, 0, 0);
            }
        });
        // calcTime returns the milliseconds left until countdownTime as a string, or "0" when it
        // is empty. The timer ticks once per second. A zero or negative duration makes Android's
        // CountDownTimer call onFinish straight away, which hides the countdown.
        String diff = calcTime(entity.data.countdownTime);
        CountDownTimer timer = new CountDownTimer(Long.parseLong(diff), 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The label becomes visible only on a tick, so an already-expired countdown never
                // shows it.
                tvSpareTime.setVisibility(View.VISIBLE);
                long tempTime = millisUntilFinished;
                // Splits the remaining milliseconds into fields. For example, 3723000 ms gives day
                // 0, hour 1, min 2 and sec 3, which shows as 01:02:03. Whole days are shown as
                // hours.
                long day = tempTime / 86400000;
                tempTime -= day * 86400000;
                long hour = tempTime / (3600000);
                tempTime -= hour * 3600000;
                hour += day * 24;
                long min = tempTime / 60000;
                tempTime -= min * 60000;
                long sec = tempTime / 1000;
                String hourStr = hour < 10 ? "0" + hour : String.valueOf(hour);
                String minStr = min < 10 ? "0" + min : String.valueOf(min);
                String secStr = sec < 10 ? "0" + sec : String.valueOf(sec);
                // Hours show only when at least one remains. For example, 125000 ms gives min 2
                // and sec 5, shown as 02:05. 90061000 ms gives day 1, then hour 1 + 24 = 25, min 1
                // and sec 1, shown as 25:01:01.
                if (hour > 0) {
                    tvSpareTime.setText("剩余时间" + hourStr + ":" + minStr + ":" + secStr);
                } else {
                    tvSpareTime.setText("剩余时间" + minStr + ":" + secStr);
                }
            }

            @Override
            public void onFinish() {
                // When the countdown reaches zero, the label is removed from the layout.
                tvSpareTime.setVisibility(View.GONE);
            }
        };
        timer.start();


        // An ident of "1" shows the tvDpsYtk label; any other value, including null, hides it.
        if (TextUtils.equals("1", entity.data.ident)) {
            tvDpsYtk.setVisibility(View.VISIBLE);
        } else {
            tvDpsYtk.setVisibility(View.GONE);

        }

    }

    /**
     * Shows the reject-reason form. Its submit callback dismisses the form and sends the reject
     * request with the collected values.
     */
    private void showRejectReasonPop() {
        popupWindow_manage_offline = new KlhOrderRejectReasonPopwindow(this, new KlhOrderRejectReasonPopwindow.ActionListener() {
            @Override
            public void onSubmit(String reason, String remark, String img, double lat, double lng) {
                popupWindow_manage_offline.dismiss();
                // Coordinates are joined as "lat,lng" using Java's double-to-string form. For
                // example, 31.23 and 121.47 give "31.23,121.47".
                requestDeliveryReject(reason, remark, img, lat + "," + lng);
            }
        });
        // The form is anchored to the bottom centre of fr_container.
        popupWindow_manage_offline.showAtLocation((View) getActivity().findViewById(R.id.fr_container), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Treats countdownTime as an absolute time in epoch milliseconds and returns how far away it
     * is. For example, a deadline 90000 ms after now gives "90000", and a past deadline gives a
     * negative number.
     */
    private String calcTime(String countdownTime) {
        if (TextUtils.isEmpty(countdownTime)) {
            return "0";
        }
        // Long.parseLong throws NumberFormatException if countdownTime is not a whole number.
        String diff = String.valueOf(Long.parseLong(countdownTime) - System.currentTimeMillis());
        return diff;
    }

    /**
     * Fetches the couriers the order can be moved to and lets the user pick one; the chosen entry
     * goes to requestChangeDelivery. This request sends orderCode, which
     * showDeliveryChooseDialogBeforeGrab does not, and it never sends distrPerCode.
     */
    private void orderDeliveryPersonChange() {
        setProgressShown(true);

        Map<String, String> map = new HashMap<>();
        if (TextUtils.isEmpty(AppContext.getInstance().getSmallId_IfExsist())) {
            map.put("customerId", AppContext.getInstance().getColaNum());
        } else {
            map.put("customerId", AppContext.getInstance().getSmallClerkUserCode());
        }
        map.put("orderCode", mOrderEntity.orderCode);
        RetrfitUtil.getRetrfitInstance(getActivity())
                .create(API.ApiKlhDeliverPersonList.class).getCall(map)
                .enqueue(new MyRetrfitCallback<KlhDeliveryPersonRespEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(KlhDeliveryPersonRespEntity entity) {
                        setProgressShown(false);
                        // Picker labels are built in list order, so the picker's options1 index
                        // addresses the same entry in dataList.
                        List<String> options1Items = new ArrayList<>();
                        final List<KlhDeliveryPersonRespEntity.DataBean> dataList = entity.data;
                        if (dataList != null && dataList.size() > 0) {
                            for (int i = 0; i < dataList.size(); i++) {
                                options1Items.add(dataList.get(i).distrPerName);
                            }
                        }
                        // A null or empty courier list shows a message and no picker is built.
                        if (options1Items.size() == 0) {
                            UiUtils.showCrouton(getActivity(), "店铺没有小工");
                            return;
                        }
                        pvOptions = new OptionsPickerBuilder(getActivity(), new OnOptionsSelectListener() {
                            @Override
                            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                                //返回的分别是三个级别的选中位置
                                KlhDeliveryPersonRespEntity.DataBean pop = dataList.get(options1);
                                // options1 is the selected position in the single picker column
                                // set by setPicker below.
                                requestChangeDelivery(pop);
                            }
                        }).build();
                        // The first picker built moves mOption1 from -1 to 0, and setSelectOptions
                        // then opens on that entry.
                        if (mOption1 == -1) {
                            mOption1 = 0;
                        }
                        pvOptions.setSelectOptions(mOption1);
                        pvOptions.setTitleText("选择配送员");
                        pvOptions.setPicker(options1Items);
                        pvOptions.show();
                    }

                    @Override
                    public void onApiOrHttpFailure(String msg) {
                        setProgressShown(false);
                        UiUtils.showCrouton(getActivity(), msg);
                    }
                });
    }

    /**
     * Reassigns the order to the chosen courier, sending its code, name and phone with the order
     * code from mOrderEntity. This method does not turn the progress indicator on; its callbacks
     * only turn it off.
     */
    private void requestChangeDelivery(KlhDeliveryPersonRespEntity.DataBean bean) {
        Map<String, String> map = new HashMap<>();
        if (TextUtils.isEmpty(AppContext.getInstance().getSmallId_IfExsist())) {
            map.put("customerId", AppContext.getInstance().getColaNum());
        } else {
            map.put("customerId", AppContext.getInstance().getSmallClerkUserCode());
        }
        map.put("orderCode", mOrderEntity.orderCode);
        map.put("distrPerCode", bean.distrPerCode);
        map.put("distrPerName", bean.distrPerName);
        map.put("distrPerPhone", bean.distrPerPhone);

        RetrfitUtil.getRetrfitInstance(getActivity())
                .create(API.ApiKlhDeliveryPersonChange.class).getCall(map)
                .enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(BaseEntity entity) {
                        setProgressShown(false);
                        // Two EventBus string events are posted so other screens can refresh, then
                        // the activity closes. requestGiveUpGrab, requestConfirmGrab,
                        // requestDeliveryReject and requestOrderStatusChange end their success
                        // path the same way.
                        EventBus.getDefault().post("list_refresh");
                        EventBus.getDefault().post("ConsumerOrdersTabsActivity_REFRESH_REDDOT");
                        UiUtils.showCrouton(getActivity(), "操作成功");
                        finish();
                    }

                    @Override
                    public void onApiOrHttpFailure(String msg) {
                        setProgressShown(false);
                        UiUtils.showCrouton(getActivity(), msg);
                    }
                });
    }


    /**
     * Asks the server for the account's sign status before grabbing. Status "1" caches KLH_SIGN_OK
     * and continues to the courier picker with the same entity. Any other status shows a dialog
     * whose right button opens CommonWebActivity.
     */
    private void requestSignStatusCheck(final ConsumerOrderDetailEntity mEntity) {

        setProgressShown(true);
        Map<String, String> map = new HashMap<String, String>();
        if (TextUtils.isEmpty(AppContext.getInstance().getSmallId_IfExsist())) {
            map.put("customerId", AppContext.getInstance().getColaNum());
        } else {
            map.put("customerId", AppContext.getInstance().getSmallClerkUserCode());
        }
        RetrfitUtil.getRetrfitInstance(mContext)
                .create(API.ApiKlhDeliverySignStatus.class).getCall(map)
                .enqueue(new MyRetrfitCallback<KlhSignStatusRespEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(KlhSignStatusRespEntity entity) {
                        setProgressShown(false);
                        if (TextUtils.equals(entity.data.status, "1")) {
                            PreferenceSettings.setSettingBoolean(ConsumerOrderDetailActivity.this.getActivity(), PreferenceSettings.SettingsField.KLH_SIGN_OK, true);
                            showDeliveryChooseDialogBeforeGrab(mEntity);
                        } else {
                            UiUtils.showDialogTwoBtnCallBack(ConsumerOrderDetailActivity.this.getActivity(), "抢单之前需要开启快乐会乐送到家，快来开启吧~",
                                    "确定", "取消", new UiUtils.UiUtilsTwoBtnUpdateCallback() {
                                        @Override
                                        public void leftClickListener() {
                                        }

                                        @Override
                                        public void rightClickListener() {
                                            // The web page's title and address are passed as the
                                            // extras title_name and webview_url, with the address
                                            // taken from the response's H5url.
                                            Intent mIntent = new Intent(ConsumerOrderDetailActivity.this.getActivity(), CommonWebActivity.class);
                                            mIntent.putExtra("title_name", "协议签署");
                                            mIntent.putExtra("webview_url", entity.data.H5url);
                                            UiUtils.startActivity(ConsumerOrderDetailActivity.this.getActivity(), mIntent);
                                        }
                                    });
                        }
                    }

                    @Override
                    public void onApiOrHttpFailure(String msg) {
                        setProgressShown(false);
                        UiUtils.showCrouton(getActivity(), msg);
                    }
                });
    }

    /**
     * Sends the give-up for the passed entity's orderCode. Sub-accounts also send their id as
     * distrPerCode.
     */
    private void requestGiveUpGrab(ConsumerOrderDetailEntity entity) {
        setProgressShown(true);
        Map<String, String> map = new HashMap<>();
        if (TextUtils.isEmpty(AppContext.getInstance().getSmallId_IfExsist())) {
            map.put("customerId", AppContext.getInstance().getColaNum());
        } else {
            map.put("customerId", AppContext.getInstance().getSmallClerkUserCode());
            map.put("distrPerCode", AppContext.getInstance().getSmallId_IfExsist());
        }
        map.put("orderCode", entity.data.orderCode);
        RetrfitUtil.getRetrfitInstance(getActivity())
                .create(API.ApiKlhOrderGiveUpGrab.class).getCall(map)
                .enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(BaseEntity entity) {
                        setProgressShown(false);
                        EventBus.getDefault().post("list_refresh");
                        EventBus.getDefault().post("ConsumerOrdersTabsActivity_REFRESH_REDDOT");
                        UiUtils.showCrouton(getActivity(), "操作成功");
                        finish();
                    }

                    @Override
                    public void onApiOrHttpFailure(String msg) {
                        setProgressShown(false);
                        UiUtils.showCrouton(getActivity(), msg);
                    }
                });

    }

    /**
     * 弹出抢单预选框
     */
    private void showDeliveryChooseDialogBeforeGrab(final ConsumerOrderDetailEntity passEntity) {
        // Loads the courier list for the current customerId only, without orderCode or
        // distrPerCode, and shows a picker. The picked courier is passed with the order to
        // requestConfirmGrab.
        setProgressShown(true);

        Map<String, String> map = new HashMap<>();
        if (TextUtils.isEmpty(AppContext.getInstance().getSmallId_IfExsist())) {
            map.put("customerId", AppContext.getInstance().getColaNum());
        } else {
            map.put("customerId", AppContext.getInstance().getSmallClerkUserCode());
        }
        RetrfitUtil.getRetrfitInstance(getActivity())
                .create(API.ApiKlhDeliverPersonList.class).getCall(map)
                .enqueue(new MyRetrfitCallback<KlhDeliveryPersonRespEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(KlhDeliveryPersonRespEntity entity) {
                        setProgressShown(false);
                        List<String> options1Items = new ArrayList<>();
                        final List<KlhDeliveryPersonRespEntity.DataBean> dataList = entity.data;
                        if (dataList != null && dataList.size() > 0) {
                            for (int i = 0; i < dataList.size(); i++) {
                                options1Items.add(dataList.get(i).distrPerName);
                            }
                        }
                        if (options1Items.size() == 0) {
                            UiUtils.showCrouton(getActivity(), "店铺没有小工");
                            return;
                        }
                        pvOptions = new OptionsPickerBuilder(getActivity(), new OnOptionsSelectListener() {
                            @Override
                            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                                //返回的分别是三个级别的选中位置
                                KlhDeliveryPersonRespEntity.DataBean pop = dataList.get(options1);
                                // The chosen courier is paired with the entity captured when the
                                // grab button was wired, not with mOrderEntity.
                                requestConfirmGrab(passEntity, pop);
                            }
                        }).build();
                        if (mOption1 == -1) {
                            mOption1 = 0;
                        }
                        pvOptions.setSelectOptions(mOption1);
                        pvOptions.setTitleText("选择配送员");
                        pvOptions.setPicker(options1Items);
                        pvOptions.show();
                    }

                    @Override
                    public void onApiOrHttpFailure(String msg) {
                        setProgressShown(false);
                        UiUtils.showCrouton(getActivity(), msg);
                    }
                });
    }

    /**
     * Unlike the other requests, customerId here is always getColaNum(), with no branch on the
     * sub-account id. The chosen courier's code, name and phone are sent with the order code from
     * the passed entity.
     */
    private void requestConfirmGrab(ConsumerOrderDetailEntity entity, KlhDeliveryPersonRespEntity.DataBean bean) {
        setProgressShown(true);
        Map<String, String> map = new HashMap<>();
        map.put("customerId", AppContext.getInstance().getColaNum());
        map.put("orderCode", entity.data.orderCode);
        map.put("distrPerCode", bean.distrPerCode);
        map.put("distrPerName", bean.distrPerName);
        map.put("distrPerPhone", bean.distrPerPhone);
        RetrfitUtil.getRetrfitInstance(getActivity())
                .create(API.ApiKlhOrderGrab.class).getCall(map)
                .enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(BaseEntity entity) {
                        setProgressShown(false);
                        EventBus.getDefault().post("list_refresh");
                        EventBus.getDefault().post("ConsumerOrdersTabsActivity_REFRESH_REDDOT");
                        UiUtils.showCrouton(getActivity(), "操作成功");
                        finish();
                    }

                    @Override
                    public void onApiOrHttpFailure(String msg) {
                        setProgressShown(false);
                        UiUtils.showCrouton(getActivity(), msg);
                    }
                });
    }

    /**
     * Sends the rejection for mOrderEntity's order, using the popup's reason, remark, image string
     * and "lat,lng" position. Sub-accounts also send distrPerCode.
     */
    private void requestDeliveryReject(String reason, String remark, String img, String latLng) {
        setProgressShown(true);
        Map<String, String> map = new HashMap<>();
        if (TextUtils.isEmpty(AppContext.getInstance().getSmallId_IfExsist())) {
            map.put("customerId", AppContext.getInstance().getColaNum());
        } else {
            map.put("customerId", AppContext.getInstance().getSmallClerkUserCode());
            map.put("distrPerCode", AppContext.getInstance().getSmallId_IfExsist());
        }

        map.put("orderCode", mOrderEntity.orderCode);
        map.put("rejectionReason", reason);
        map.put("rejectionRemark", remark);
        map.put("rejectionImg", img);
        map.put("rejectionOrientation", latLng);

        RetrfitUtil.getRetrfitInstance(getActivity())
                .create(API.ApiKlhOrderReject.class).getCall(map)
                .enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(BaseEntity entity) {
                        setProgressShown(false);
                        EventBus.getDefault().post("list_refresh");
                        EventBus.getDefault().post("ConsumerOrdersTabsActivity_REFRESH_REDDOT");
                        UiUtils.showCrouton(getActivity(), "操作成功");
                        finish();
                    }

                    @Override
                    public void onApiOrHttpFailure(String msg) {
                        setProgressShown(false);
                        UiUtils.showCrouton(getActivity(), msg);
                    }
                });
    }

    /**
     * The three wrappers differ only in the status code they send: YWC for received, YQX for
     * cancel and PSZ for start. initData maps these same codes to states 3, 4 and 2.
     */
    private void requestDeliveryReceived() {
        requestOrderStatusChange(mOrderEntity, "YWC");
    }

    private void requestOrderCancel() {
        requestOrderStatusChange(mOrderEntity, "YQX");
    }

    private void requestDeliveryStart(ConsumerOrderDetailEntity.DataBean bean) {
        requestOrderStatusChange(bean, "PSZ");
    }

    /**
     * Posts the given order's orderCode and the target orderStatus. customerId and distrPerCode
     * follow the same sub-account branch as requestOrderDetail. bean must be non-null, which holds
     * once a detail response has been stored.
     */
    private void requestOrderStatusChange(ConsumerOrderDetailEntity.DataBean bean, String status) {
        setProgressShown(true);
        Map<String, String> map = new HashMap<>();
        if (TextUtils.isEmpty(AppContext.getInstance().getSmallId_IfExsist())) {
            map.put("customerId", AppContext.getInstance().getColaNum());
        } else {
            map.put("customerId", AppContext.getInstance().getSmallClerkUserCode());
            map.put("distrPerCode", AppContext.getInstance().getSmallId_IfExsist());
        }
        map.put("orderCode", bean.orderCode);
        map.put("orderStatus", status);
        RetrfitUtil.getRetrfitInstance(getActivity())
                .create(API.ApiKlhOrderStatusChange.class).getCall(map)
                .enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(BaseEntity entity) {
                        setProgressShown(false);
                        EventBus.getDefault().post("list_refresh");
                        EventBus.getDefault().post("ConsumerOrdersTabsActivity_REFRESH_REDDOT");
                        UiUtils.showCrouton(getActivity(), "操作成功");
                        finish();
                    }

                    @Override
                    public void onApiOrHttpFailure(String msg) {
                        setProgressShown(false);
                        UiUtils.showCrouton(getActivity(), msg);
                    }
                });
    }

}

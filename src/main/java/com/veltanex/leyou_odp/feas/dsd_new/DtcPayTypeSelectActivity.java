/*
 * Takes one order code through choosing and paying. The pay types come either from the server or
 * ready-made in the intent. The pay-info reply then either ends at the success page or hands off
 * to Ping++, whose result comes back through onActivityResult and is confirmed with the server.
 * The shown data sets mPaySource and the tapped row sets payType, and requestPayInfo needs both.
 * So the pay button only works after the list is shown and a row is picked. A server-given
 * remaining time closes the page when it runs out.
 */
package com.veltanex.leyou_odp.feas.dsd_new;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pingplusplus.android.Pingpp;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;
import com.veltanex.leyou_odp.feas.network.MyCleanRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtilConverterClean;
import com.veltanex.leyou_odp.feas.network.retrofit.response.ApiGetPayStatusDtcRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.DtcOrderPayInfoEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.OrderPayTypeListEntity;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.veltanex.leyou_odp.feas.view.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 新DSD订单支付页：按订单号取支付方式（ApiGetPayTypeListDtc），选一种后取支付信息（ApiGetPayInfoDtc）并发起支付，
 * 支付返回后查支付状态（ApiGetPayStatusDtc）。
 * IS_DELIVERING_PAY "1" 为下单/订单支付；"2" 为确认收货时的补款，支付方式由确认收货的应答带来（PAY_TYPE_LIST_BEAN）。
 */
public class DtcPayTypeSelectActivity extends BaseHttpActivity implements View.OnClickListener {

    public static final String ORDER_ID = "ord_id";
    public static final String IS_DELIVERING_PAY = "DtcPayTypeSelectActivity_IS_DELIVERING_PAY";
    public static final String PAY_TYPE_LIST_BEAN = "DtcPayTypeSelectActivity_PAY_TYPE_LIST_BEAN";

    private TextView tvTimeCountdown;
    private TextView tvPayAmount;
    private MyListView lvPayTypes;
    private PayTypesListAdapter adapter;
    /**
     * This list is shared with the adapter. Each entry's isCheck flag holds the selection, so the
     * choice survives row recycling.
     */
    private final List<OrderPayTypeListEntity.OrderPayTypeBean.OrderPayType> payTypeList = new ArrayList<>();
    private CountDownTimer countDownTimer;

    private String orderCode;
    /**
     * Taken from the shown pay-type data and sent back unchanged with the pay-info request. Only
     * PINGPAY leads to an online payment.
     */
    private String mPaySource;
    /**
     * Key of the tapped row. It stays null until a row is picked, which blocks the pay button.
     */
    private String payType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dtc_pay_type_select);
        setActionBarTitle("订单支付");
        tvTimeCountdown = (TextView) findViewById(R.id.finish_time);
        tvPayAmount = (TextView) findViewById(R.id.tv_pay_amount);
        lvPayTypes = (MyListView) findViewById(R.id.nlv_pay_types_online);
        findViewById(R.id.bt_pay_type_sure).setOnClickListener(this);
        adapter = new PayTypesListAdapter(this);
        lvPayTypes.setAdapter(adapter);

        orderCode = getIntent().getStringExtra(ORDER_ID);
        // In the "2" case no request is made. A missing bean extra reaches showPayTypes as null
        // and shows an error instead of a list.
        if (TextUtils.equals(getIntent().getStringExtra(IS_DELIVERING_PAY), "2")) {
            showPayTypes((OrderPayTypeListEntity.OrderPayTypeBean) getIntent().getSerializableExtra(PAY_TYPE_LIST_BEAN));
        } else {
            requestPayType();
        }
    }

    /**
     * 获取支付渠道列表
     */
    private void requestPayType() {
        setProgressShown(true);
        Map<String, String> params = new HashMap<>();
        params.put("orderCode", orderCode);
        RetrfitUtilConverterClean.getRetrfitInstance(getActivity())
                .create(API.ApiGetPayTypeListDtc.class)
                .getCall(params)
                .enqueue(new MyCleanRetrfitCallback<OrderPayTypeListEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(OrderPayTypeListEntity entity) {
                        setProgressShown(false);
                        // A reply counts as good only with code "0" and a data part. Otherwise the
                        // server's message is shown and the list stays empty.
                        if (!TextUtils.equals(entity.code, "0") || entity.data == null) {
                            UiUtils.showCrouton(getActivity(), entity.message);
                            return;
                        }
                        showPayTypes(entity.data);
                    }

                    @Override
                    public void onApiOrHttpFailure(String message) {
                        setProgressShown(false);
                        UiUtils.showCrouton(getActivity(), message);
                    }
                });
    }

    private void showPayTypes(OrderPayTypeListEntity.OrderPayTypeBean data) {
        if (data == null) {
            UiUtils.showCrouton(getActivity(), "数据错误，稍后重试");
            return;
        }
        // Stored because requestPayInfo must send this same source and later branches on it.
        mPaySource = data.paySource;
        tvPayAmount.setText("支付金额：¥" + data.total);
        // Clearing first means each call replaces the list instead of appending to it.
        payTypeList.clear();
        if (data.payTypeList != null) {
            payTypeList.addAll(data.payTypeList);
        }
        adapter.notifyDataSetChanged();
        // The countdown starts only for a digits-only value, read as milliseconds. Anything else
        // shows no countdown and never closes the page.
        if (!TextUtils.isEmpty(data.remainingTime) && TextUtils.isDigitsOnly(data.remainingTime)) {
            countDownTimer = new CountDownTimer(Long.parseLong(data.remainingTime), 1000) {
                public void onTick(long millisecond) {
                    // For example, 125000 ms left gives minute 2 and second 5, shown as 剩余时间02:05.
                    // The remainder by 60000 keeps only the part below a full minute.
                    long minute = millisecond / (60 * 1000);
                    long second = millisecond % (60 * 1000) / 1000;
                    tvTimeCountdown.setText(String.format("剩余时间%02d:%02d", minute, second));
                }

                public void onFinish() {
                    // When time runs out the page closes without notice, whatever step the payment
                    // has reached.
                    finish();
                }
            }.start();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_pay_type_sure) {
            // Guards requestPayInfo, which needs a chosen pay type.
            if (TextUtils.isEmpty(payType)) {
                UiUtils.showCrouton(getActivity(), "请选择支付方式");
                return;
            }
            requestPayInfo();
        }
    }

    /**
     * 获取支付信息并发起支付
     */
    private void requestPayInfo() {
        setProgressShown(true);
        Map<String, String> params = new HashMap<>();
        params.put("orderCode", orderCode);
        params.put("payType", payType);
        params.put("paySource", mPaySource);
        // The intent's mode value is passed through unchanged.
        params.put("isDeliveringPay", getIntent().getStringExtra(IS_DELIVERING_PAY));
        RetrfitUtilConverterClean.getRetrfitInstance(getActivity())
                .create(API.ApiGetPayInfoDtc.class)
                .getCall(params)
                .enqueue(new MyCleanRetrfitCallback<DtcOrderPayInfoEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(DtcOrderPayInfoEntity entity) {
                        setProgressShown(false);
                        if (!TextUtils.equals(entity.code, "0") || entity.data == null) {
                            UiUtils.showCrouton(getActivity(), entity.message);
                            return;
                        }
                        // This is checked before the pay source, so an HDFK choice goes to the
                        // success page whatever mPaySource holds.
                        if (TextUtils.equals(payType, "HDFK")) {
                            // 货到付款：订单已提交，无需线上支付
                            toSuccess("恭喜您,成功提交订单");
                        } else if (TextUtils.equals(mPaySource, "PINGPAY") && entity.data.pingPayInfo != null) {
                            // The pay data is turned back into a JSON string for Ping++. The
                            // outcome arrives later in onActivityResult, not here.
                            Pingpp.createPayment(DtcPayTypeSelectActivity.this, new Gson().toJson(entity.data.pingPayInfo));
                        } else {
                            // Reached when the source is not PINGPAY or no Ping++ data came back.
                            UiUtils.showCrouton(getActivity(), "支付方式错误");
                        }
                    }

                    @Override
                    public void onApiOrHttpFailure(String message) {
                        setProgressShown(false);
                        UiUtils.showCrouton(getActivity(), message);
                    }
                });
    }

    /**
     * 支付返回后向后台确认支付状态："3" 已支付，其他为未支付
     */
    private void requestPayStatus() {
        setProgressShown(true);
        Map<String, String> map = new HashMap<>();
        map.put("orderCode", orderCode);
        RetrfitUtilConverterClean.getRetrfitInstance(getActivity())
                .create(API.ApiGetPayStatusDtc.class)
                .getCall(map)
                .enqueue(new MyCleanRetrfitCallback<ApiGetPayStatusDtcRespEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(ApiGetPayStatusDtcRespEntity entity) {
                        setProgressShown(false);
                        // Success needs code "0", a data part and status "3" together. Any other
                        // reply points the user to the order list instead of claiming success.
                        if (TextUtils.equals(entity.code, "0") && entity.data != null && TextUtils.equals(entity.data.status, "3")) {
                            toSuccess("支付成功");
                        } else {
                            UiUtils.showCrouton(getActivity(), "请去订单列表确认支付状态");
                        }
                    }

                    @Override
                    public void onApiOrHttpFailure(String message) {
                        setProgressShown(false);
                        // A failed status request says nothing about the payment itself, so the
                        // same hint is shown rather than an error.
                        UiUtils.showCrouton(getActivity(), "请去订单列表确认支付状态");
                    }
                });
    }

    private void toSuccess(String msg) {
        Intent intent = new Intent(getActivity(), OrderSubSuccessActivityDSD.class);
        // NEXT_MSG is sent empty on every path from this page.
        intent.putExtra(OrderSubSuccessActivityDSD.NEXT_MSG, "");
        intent.putExtra(OrderSubSuccessActivityDSD.SUCCESS_MSG, msg);
        intent.putExtra(OrderSubSuccessActivityDSD.ORDER_CODE, orderCode);
        startActivity(intent);
        // Finishing takes this page off the back stack, so Back does not return to it.
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //支付页面返回处理
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT && resultCode == Activity.RESULT_OK && data != null) {
            String result = data.getExtras().getString("pay_result");
            if (TextUtils.equals(result, "success")) {
                requestPayStatus();
            } else if (TextUtils.equals(result, "cancel")) {
                UiUtils.showCrouton(getActivity(), "支付已取消");
            } else {
                UiUtils.showCrouton(getActivity(), "支付失败，请稍后尝试");
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer exists only if a countdown was started. Cancelling it stops the ticks and the
        // finish call once the page is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    //支付方式列表，单选
    private class PayTypesListAdapter extends BaseAdapter {

        private final LayoutInflater mInflater;

        PayTypesListAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return payTypeList.size();
        }

        @Override
        public Object getItem(int position) {
            return payTypeList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_pay_type_select_layout, parent, false);
            }
            final OrderPayTypeListEntity.OrderPayTypeBean.OrderPayType item = payTypeList.get(position);
            ((TextView) convertView.findViewById(R.id.tv_pay_type)).setText(item.value);
            ((CheckBox) convertView.findViewById(R.id.cb_pay_type_chosen)).setChecked(item.isCheck);
            // The listener is set again on every bind, because convertView may be a recycled row
            // that still points at another item.
            convertView.findViewById(R.id.rl_pay_type_item_click).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Single choice: every flag is cleared, this one is set and its key recorded,
                    // then the redraw leaves exactly one box checked.
                    for (OrderPayTypeListEntity.OrderPayTypeBean.OrderPayType type : payTypeList) {
                        type.isCheck = false;
                    }
                    item.isCheck = true;
                    payType = item.key;
                    notifyDataSetChanged();
                }
            });
            return convertView;
        }
    }
}

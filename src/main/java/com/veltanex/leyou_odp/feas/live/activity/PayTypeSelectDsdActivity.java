/*
 * Runs the payment screen for one order. It fetches the server's pay channels and balance, counts
 * down until the order expires, lets the user pick a channel or the balance, and then asks for pay
 * data and hands off to Ping++, a WeChat or Alipay mini program, or a success screen. The server's
 * paySource value (PINGPAY, CHINAUNIONPAY or YUNST) picks the branch at each step. payType,
 * balanceIsCheck and balancePay are shared by the list adapter, the checkbox listeners and the
 * click handler. After a hand-off, isNeedCheckResult makes onResume poll the pay status, and a
 * non-empty "from" extra switches both requests to the instead-order endpoints.
 */
package com.veltanex.leyou_odp.feas.live.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;
import com.veltanex.leyou_odp.feas.activity.ping.OrderSubSuccessActivity;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.CommonUtils;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.network.retrofit.response.OrderPayInfoEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.OrderPayTypeListEntity;
import com.veltanex.leyou_odp.feas.response.OrderPayStatusEntity;
import com.veltanex.leyou_odp.feas.tools.BizUtil;
import com.veltanex.leyou_odp.feas.tools.JsonUtil;
import com.veltanex.leyou_odp.feas.tools.MapUtil;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.veltanex.leyou_odp.feas.tools.WXLaunchMiniUtil;
import com.veltanex.leyou_odp.feas.view.MyListView;
import com.veltanex.leyou_odp.feas.zxpay.bean.AlipayMiniPrgrmPayResult;
import com.veltanex.leyou_odp.feas.zxpay.util.QmfPayUtil;
import com.pingplusplus.android.Pingpp;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PayTypeSelectDsdActivity extends BaseHttpActivity implements View.OnClickListener {
    private TextView tvTimeCountdown;
    private MyListView lvPayTypesOnline;
    private TextView btPayTypeSure;
    private BroadcastReceiver receiver;
    public static final String ORDER_ID = "ord_id";
    private long minute = 30;
    private long second = 0;
    public PayTypesListAdapter adapterOnline;
    private RelativeLayout rlAccountAmount;
    private CheckBox accountAmountChoose;
    private TextView tvPaySeverPhone;
    private TextView tvPayAmount;
    private TextView tvBalance;
    private TextView tvBalanceDes;
    /**
     * Set to "Y" or "N" only in the PINGPAY branch of onClick, just before requestPayInfo sends it
     * as the useBalance parameter.
     */
    private String useBalance;
    CountDownTimer countDownTimer;
    /**
     * The channel family from the pay-type response. onClick and requestPayInfo both branch on it,
     * and while it is still null (before the first request succeeds) onClick shows the data-error
     * message.
     */
    private String mPaySource;
    /**
     * The last millisecond count passed to onTick.
     */
    private long remainingTime;
    /**
     * The last pay-info response. onActivityResult reads orderId and orderType from it when Ping++
     * reports success, and it is assigned before createPayment is called.
     */
    private OrderPayInfoEntity payResult;
    private String orderId;

    /**
     * The same list instance is handed to every PayTypesListAdapter. Clearing and refilling it, or
     * flipping isCheck on its entries, changes what the list shows once notifyDataSetChanged runs.
     */
    List<OrderPayTypeListEntity.OrderPayTypeBean.OrderPayType> payTypeList = new ArrayList<>();
    /**
     * The key of the chosen channel. It is set by a row tap in the adapter, or to "YEZF" when the
     * YUNST balance checkbox is checked, and requestPayInfo sends it as the payType parameter.
     */
    private String payType;
    /**
     * Mirrors the balance checkbox through its listeners. For PINGPAY it decides useBalance and
     * the amount shown.
     */
    private boolean balanceIsCheck = false;
    /**
     * True only for PINGPAY without a "from" extra when total is strictly below balance. In that
     * case the rows refuse taps and the confirm button skips the "choose a channel" check.
     */
    private boolean balancePay = false;
    /**
     * Set once payment has been handed to another app or mini program, so that returning to this
     * screen triggers a status query in onResume.
     */
    private boolean isNeedCheckResult = false;
    Handler handler = new Handler();
    /**
     * Posted by requestPayStatus while the server reports status "2", so each poll schedules the
     * next one.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            requestPayStatus();

        }
    };
    /**
     * Counts status re-polls. requestPayStatus stops re-posting after ten.
     */
    private int mCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy. It receives the PAY_FINISH string and
        // AlipayMiniPrgrmPayResult events through the two @Subscribe methods.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_pay_type_select_dsd);
        setActionBarTitle("订单支付");
        setActionBarRightText("取消支付");
        hideBackActionBar();
        initView();
    }

    private void initView() {
        tvTimeCountdown = (TextView) findViewById(R.id.finish_time);
        lvPayTypesOnline = (MyListView) findViewById(R.id.nlv_pay_types_online);
        btPayTypeSure = (TextView) findViewById(R.id.bt_pay_type_sure);
        rlAccountAmount = (RelativeLayout) findViewById(R.id.rl_account_amount);
        accountAmountChoose = (CheckBox) findViewById(R.id.balance_type);
        tvPaySeverPhone = (TextView) findViewById(R.id.bt_pay_phone);
        tvPayAmount = (TextView) findViewById(R.id.tv_pay_amount);
        tvBalance = (TextView) findViewById(R.id.tv_account_amount);
        tvBalanceDes = (TextView) findViewById(R.id.tv_describe);
        btPayTypeSure.setOnClickListener(this);
        rlAccountAmount.setOnClickListener(this);
        tvPaySeverPhone.setOnClickListener(this);
        // orderId has to be read before requestPayType, which sends it as the orderId parameter.
        orderId = getIntent().getStringExtra(ORDER_ID);
        requestPayType();
    }

    @Override
    protected void actionBarGoPressed() {
        super.actionBarGoPressed();
        // leftClickListener closes the screen and rightClickListener does nothing, so the dialog
        // only ever decides whether the screen stays open.
        UiUtils.showDialogTwoBtnCallBack(mContext, "确认是否取消支付？\n取消支付后，您可以到我的订单中选择待付款订单进行再次支付", "继续支付", "暂时放弃", new UiUtils.UiUtilsTwoBtnUpdateCallback() {
            @Override
            public void leftClickListener() {
                //取消支付
                finish();
            }

            @Override
            public void rightClickListener() {
                return;
            }
        });
    }

    /**
     * 获取支付渠道列表
     */
    private void requestPayType() {
        // One callback serves both endpoints chosen below. It sets up the channel list and balance
        // row by paySource, then starts the expiry countdown.
        MyRetrfitCallback callback = new MyRetrfitCallback<OrderPayTypeListEntity>(getActivity()) {
            @Override
            public void onApiSuccess(OrderPayTypeListEntity entity) {
                setProgressShown(false);
                mPaySource = entity.data.paySource;
                // CHINAUNIONPAY never offers the balance, so the row is hidden and only the
                // channel list is filled.
                if (TextUtils.equals(mPaySource, "CHINAUNIONPAY")) {
                    rlAccountAmount.setVisibility(View.GONE);
                    payTypeList.clear();
                    payTypeList.addAll(entity.data.payTypeList);
                    adapterOnline = new PayTypesListAdapter(mContext, null, payTypeList);
                    lvPayTypesOnline.setAdapter(adapterOnline);
                } else if (TextUtils.equals(mPaySource, "PINGPAY")) {
                    rlAccountAmount.setVisibility(View.VISIBLE);
                    initBalanceData(entity);
                    payTypeList.clear();
                    payTypeList.addAll(entity.data.payTypeList);
                    adapterOnline = new PayTypesListAdapter(mContext, null, payTypeList);
                    lvPayTypesOnline.setAdapter(adapterOnline);

                } else if (TextUtils.equals(mPaySource, "YUNST")) {
                    rlAccountAmount.setVisibility(View.VISIBLE);
                    initYunstBalanceData(entity);
                } else {
                    rlAccountAmount.setVisibility(View.GONE);
                }
                //设置剩余时间
                countDownTimer = new CountDownTimer(Long.parseLong(entity.data.remainingTime), 1000) {
                    public void onTick(long millisecond) {
                        tvTimeCountdown.setVisibility(View.VISIBLE);
                        tvTimeCountdown.setEnabled(true);
                        remainingTime = millisecond;
                        long time = millisecond;
                        // Splits the milliseconds into days, hours, minutes and seconds. For
                        // example, 3725000 ms gives 0 days, 1 hour (3600000), 2 minutes (120000)
                        // and 5 seconds, shown as "剩余时间01:02:05". The day part is subtracted but
                        // never displayed.
                        long day = time / (3600 * 24 * 1000);
                        time = time - day * 3600 * 24 * 1000;
                        long hour = time / (3600 * 1000);
                        time = time - hour * 3600 * 1000;
                        long minute = time / (60 * 1000);
                        time = time - minute * 60 * 1000;
                        long second = time / 1000;

                        String surplusHour;
                        String surplusMinute;
                        String surplusSecond;
                        // Each part gets a leading zero below 10, so 5 becomes "05".
                        if (hour < 10) {
                            surplusHour = "0" + hour;
                        } else
                            surplusHour = "" + hour;

                        if (minute < 10) {
                            surplusMinute = "0" + minute;
                        } else
                            surplusMinute = "" + minute;

                        if (second < 10) {
                            surplusSecond = "0" + second;
                        } else
                            surplusSecond = "" + second;

                        // The hour part is shown only when hour > 0. 125000 ms shows "剩余时间02:05".
                        if (hour > 0) {
                            tvTimeCountdown.setText("剩余时间" + surplusHour + ":" + surplusMinute + ":" + surplusSecond);
                        } else
                            tvTimeCountdown.setText("剩余时间" + surplusMinute + ":" + surplusSecond);
                    }

                    // When the countdown reaches zero the screen closes without querying the pay
                    // status.
                    public void onFinish() {
                        finish();
                    }
                }.start();

            }

            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                UiUtils.showCrouton((Activity) mContext, message);
            }
        };
        setProgressShown(true);
        // An empty or missing "from" extra uses the live pay-type endpoint, and any other value
        // uses the instead-order endpoint. requestPayInfo applies the same rule.
        if (TextUtils.isEmpty(getIntent().getStringExtra("from"))) {
            Map<String, String> params = new HashMap<>();
            params.put("orderId", orderId);
            RetrfitUtil.getRetrfitInstance(getActivity())
                    .create(API.ApiGetPayTypeListLive.class)
                    .getCall(params)
                    .enqueue(callback);
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("orderId", orderId);
            RetrfitUtil.getRetrfitInstance(getActivity())
                    .create(API.ApiGetPayTypeListInsteadOrder.class)
                    .getCall(params)
                    .enqueue(callback);
        }
    }


    /**
     * YUNST setup: shows the balance and the total, fills the channel list, and allows the balance
     * only when it covers the whole total.
     */
    private void initYunstBalanceData(OrderPayTypeListEntity entity) {
        tvBalanceDes.setText("余额支付 可用账户金额：");
        tvBalance.setText("¥" + entity.data.balance);

        tvPayAmount.setText("支付金额：¥" + entity.data.total); //待付金额

        payTypeList.clear();
        payTypeList.addAll(entity.data.payTypeList);
        adapterOnline = new PayTypesListAdapter(mContext, null, payTypeList);
        lvPayTypesOnline.setAdapter(adapterOnline);
        // A balance strictly below the total disables the checkbox, and an equal balance still
        // allows it. With balance "50.00" and total "80.00" the box stays disabled and payType
        // must come from the list.
        if (Double.parseDouble(entity.data.balance) < Double.parseDouble(entity.data.total)) {
            //不让选
            accountAmountChoose.setEnabled(false);
            accountAmountChoose.setClickable(false);
        } else {// 能选
            accountAmountChoose.setEnabled(true);
            accountAmountChoose.setClickable(true);
            accountAmountChoose.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Checking the box sets payType to "YEZF" and clears every row's isCheck, so
                    // only one choice shows as selected.
                    balanceIsCheck = isChecked;
                    if (isChecked) {
                        payType = "YEZF";
                        // 把那些取消
                        for (int i = 0; i < payTypeList.size(); i++) {
                            payTypeList.get(i).isCheck = false;
                        }
                        adapterOnline.notifyDataSetChanged();
                    }
                }
            });

        }

    }


    /**
     * PINGPAY setup: decides balancePay, sets the checkbox's starting state and shows the amount
     * still due.
     */
    private void initBalanceData(OrderPayTypeListEntity entity) {
        if (TextUtils.isEmpty(getIntent().getStringExtra("from"))) {
            tvBalance.setText("¥" + entity.data.balance);
            // The test is strict: with total 100 and balance 100, balancePay stays false and a
            // channel must still be picked.
            balancePay = !TextUtils.isEmpty(entity.data.balance) && Double.parseDouble(entity.data.total) < Double.parseDouble(entity.data.balance);
        } else {
            balancePay = false;
            // For orders opened with a "from" extra, the balance row is hidden and the balance is
            // never used.
            rlAccountAmount.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(getIntent().getStringExtra("from"))) {
            // Any positive balance starts checked. setChecked runs before the listener below is
            // attached, so balanceIsCheck is set by hand to match.
            if (!TextUtils.isEmpty(entity.data.balance) && Double.parseDouble(entity.data.balance) > 0) {
                accountAmountChoose.setChecked(true);
                accountAmountChoose.setEnabled(true);
                balanceIsCheck = true;
            } else {
                accountAmountChoose.setEnabled(false);
                accountAmountChoose.setChecked(false);
                balanceIsCheck = false;
            }
            accountAmountChoose.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    balanceIsCheck = isChecked;
                }
            });
        } else {
            accountAmountChoose.setEnabled(false);
            accountAmountChoose.setChecked(false);
            balanceIsCheck = false;
        }
        // Shows total minus balance when the balance is used. With total 80 and balance 30 the
        // label reads "支付金额：¥50.0", and with total 20 and balance 30 it reads "¥0.00". This value
        // is computed once here and does not follow later checkbox changes.
        if (balanceIsCheck) {//使用抵用
            if (Double.parseDouble(entity.data.total) < Double.parseDouble(entity.data.balance)) {
                tvPayAmount.setText("支付金额：¥0.00");
            } else {
                double s = Double.parseDouble(entity.data.total) - Double.parseDouble(entity.data.balance);
                tvPayAmount.setText("支付金额：¥" + s);
            }
        } else {
            tvPayAmount.setText("支付金额：¥" + entity.data.total);
        }
    }

    @Subscribe
    public void onEvent(String action) {
        // Any other String event is ignored.
        if (TextUtils.equals(action, PAY_FINISH)) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, including the return from a payment app, once a
        // payment has been handed off.
        if (isNeedCheckResult) {
            requestPayStatus();
        }
    }

    /**
     * 查询支付状态
     */
    private void requestPayStatus() {
        setProgressShown(true);
        Map<String, String> params = new HashMap<>();
        // Reads the order id straight from the launch intent rather than from the orderId field.
        params.put("orderId", getIntent().getStringExtra(ORDER_ID));

        RetrfitUtil.getRetrfitInstance(getActivity())
                .create(API.ApiGetPayStatus.class)
                .getCall(params)
                .enqueue(new MyRetrfitCallback<OrderPayStatusEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(OrderPayStatusEntity entity) {
                        // 0 失败，1 成功 2 待支付
                        //成功
                        if (TextUtils.equals(entity.data.STATUS, "1")) {
                            setProgressShown(false);
                            // Removes any pending re-poll so that the runnable does not fire after
                            // the screen has finished.
                            handler.removeCallbacks(runnable);
                            Intent itent = new Intent(getActivity(), LiveOrderSuccessActivity.class);
                            startActivity(itent);
                            finish();
                        } else if (TextUtils.equals(entity.data.STATUS, "0")) {
                            setProgressShown(false);
                            handler.removeCallbacks(runnable);
                            UiUtils.showCrouton(getActivity(), "订单提交失败");
                        } else if (TextUtils.equals(entity.data.STATUS, "2")) {
                            // 轮询
                            if (mCount < 10) {
                                mCount++;
                                handler.postDelayed(runnable, 2000);
                            } else {
                                setProgressShown(false);
                                UiUtils.showCrouton(getActivity(), "请去订单列表确认支付状态");
                                finish();
                            }
                        }

                    }

                    @Override
                    public void onApiOrHttpFailure(String message) {
                        setProgressShown(false);
                        UiUtils.showCrouton(getActivity(), message);
                    }
                });
    }

    @Subscribe
    public void onEvent(AlipayMiniPrgrmPayResult rep) {
        // Error code "1003" is reported as Alipay not being installed. Any other result from the
        // Alipay mini program asks the server for the order's pay status, which opens the success
        // page only when paid.
        if (TextUtils.equals("1003", rep.errCode)) {
            UiUtils.showCrouton(getActivity(), "支付宝客户端未安装");
        } else {
            requestPayStatus();
        }
    }


    @Override
    public void onClick(View v) {
        // The confirm button validates the choice for the current paySource, then either asks the
        // server for pay data or, for CHINAUNIONPAY plus WEIXIN, opens the mini program directly.
        if (v.getId() == R.id.bt_pay_type_sure) {
            if (TextUtils.equals(mPaySource, "PINGPAY")) {
                if (balanceIsCheck) {
                    useBalance = "Y";
                } else {
                    useBalance = "N";
                }
                // When the balance covers the total, no channel is needed. Otherwise an empty
                // payType stops the request.
                if (!balancePay) {
                    if (TextUtils.isEmpty(payType)) {
                        UiUtils.showCrouton((Activity) mContext, "请选择支付方式");
                        return;
                    }
                }
                requestPayInfo();

            } else if (TextUtils.equals(mPaySource, "CHINAUNIONPAY")) {
                if (TextUtils.isEmpty(payType)) {
                    UiUtils.showCrouton((Activity) mContext, "请选择支付方式");
                    return;
                }
                // This path skips requestPayInfo. The mini program gets the order id and the
                // generated params in its path, and the result is checked later by onResume.
                if (TextUtils.equals("WEIXIN", payType)) {

                    WXLaunchMiniUtil instance = new WXLaunchMiniUtil((Activity) mContext);
                    instance.appId = "YOUR_WX_APP_ID";
                    instance.userName = "YOUR_WX_MINI_PROGRAM_ID";
                    instance.path = "pages/colaPay/pay/pay?paySource=CHINAUNIONPAY&orderId=" + orderId + "&" + BizUtil.generateParams(this);
                    // 应用当前的环境
                    String miniprogramType = "";
                    // A debug APK sends miniprogram type "2" and any other build sends "0".
                    if (UiUtils.isApkInDebug(this)) {
                        miniprogramType = "2";
                    } else {
                        miniprogramType = "0";

                    }
                    instance.miniprogramType = miniprogramType;
                    instance.sendReq();
                    // Caches the order id and type in preferences, which is the same pair cached
                    // before the Alipay mini program is started.
                    PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField.ORDER_ID_CACHE, orderId);
                    PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField.ORDER_TYPE, "购物");
                    isNeedCheckResult = true;
                } else if (TextUtils.equals("ALIPAY", payType)) {
                    requestPayInfo();
                } else if (TextUtils.equals("HDFK", payType)) {
                    requestPayInfo();
                }


            } else if (TextUtils.equals(mPaySource, "YUNST")) {
                // YUNST sends whatever payType is set, including "YEZF" from the balance checkbox.
                requestPayInfo();
            } else {
                UiUtils.showCrouton(getActivity(), "数据错误，稍后重试");
            }
        }

        // A separate check from the confirm button, so the phone row acts regardless of paySource.
        if (v.getId() == R.id.bt_pay_phone) {
            UiUtils.call(mContext, "4001234567");
        }
    }

    /**
     * 获取支付信息并发起支付
     */
    private void requestPayInfo() {
        // One callback serves both endpoints. It routes the returned pay data to an external
        // payment by paySource and payType, and sets isNeedCheckResult so that onResume polls the
        // result.
        MyRetrfitCallback<OrderPayInfoEntity> callback = new MyRetrfitCallback<OrderPayInfoEntity>(getActivity()) {

            @Override
            public void onApiSuccess(OrderPayInfoEntity entity) {

                setProgressShown(false);
                if (TextUtils.equals(mPaySource, "PINGPAY")) {
                    payResult = entity;
                    // 货到付款
                    if (TextUtils.equals(payType, "HDFK")) {
                        Intent mIntent = new Intent(PayTypeSelectDsdActivity.this, OrderSubSuccessActivity.class);
                        mIntent.putExtra("next_msg", "");
                        mIntent.putExtra("success_msg", "恭喜您,成功提交订单");
                        startActivity(mIntent);
                        finish();
                    } else {
                        // Ping++ receives the pingPayInfo serialized with Gson, and its result
                        // comes back through onActivityResult with Pingpp.REQUEST_CODE_PAYMENT.
                        Pingpp.createPayment(PayTypeSelectDsdActivity.this, new Gson().toJson(payResult.data.pingPayInfo));
                        isNeedCheckResult = true;
                    }
                } else if (TextUtils.equals(mPaySource, "CHINAUNIONPAY")) {
                    payResult = entity;
                    if (TextUtils.equals(payType, "HDFK")) {
                        Intent mIntent = new Intent(PayTypeSelectDsdActivity.this, OrderSubSuccessActivity.class);
                        mIntent.putExtra("next_msg", "");
                        mIntent.putExtra("success_msg", "恭喜您,成功提交订单");
                        startActivity(mIntent);
                        finish();
                    } else {
                        // Starts the Alipay mini program with the serialized chinaUnionPayInfo.
                        // The outcome arrives either as an AlipayMiniPrgrmPayResult event or
                        // through the onResume status check.
                        QmfPayUtil.startAliPayMiniPro(getActivity(), JsonUtil.toJson(entity.data.chinaUnionPayInfo));
                        //缓存支付信息,支付成功后轮询查询支付状态
                        PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField.ORDER_ID_CACHE, orderId);
                        PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField.ORDER_TYPE, "购物");
                        isNeedCheckResult = true;
                    }


                } else if (TextUtils.equals(mPaySource, "YUNST")) {
                    payResult = entity;
                    isNeedCheckResult = true;
                    // 微信小程序支付
                    if (TextUtils.equals("WEIXIN", payType)) {
                        // Flattens yunstPayInfo into a key=value link string that becomes the
                        // query part of the mini program path.
                        String strCombine = CommonUtils.createLinkString(MapUtil.objectToMap(entity.data.yunstPayInfo));
                        Log.i("tonglian", "wxPath=   " + strCombine);
                        WXLaunchMiniUtil instance = new WXLaunchMiniUtil((Activity) mContext);
                        instance.appId = "YOUR_WX_APP_ID";
                        instance.userName = "YOUR_WX_YUNST_MINI_PROGRAM_ID";
                        instance.path = "pages/orderDetail/orderDetail?" + strCombine;
                        // 应用当前的环境
                        instance.miniprogramType = "0";
                        instance.sendReq();
                        isNeedCheckResult = true;

                    }
                    // 支付宝小程序
                    else if (TextUtils.equals("ALIPAY", payType)) {
                        try {
                            String strCombine = CommonUtils.createLinkString(MapUtil.objectToMap(entity.data.yunstPayInfo));
                            Log.i("tonglian", "ali_strCombine=   " + strCombine);
                            String aliPath = JsonUtil.toJson(entity.data.yunstPayInfo);
                            // Encodes twice so that the JSON survives as one query value inside
                            // the alipays URI. For example, {"a":1} first becomes
                            // payinfo=%7B%22a%22%3A1%7D and then
                            // payinfo%3D%257B%2522a%2522%253A1%257D.
                            String payinfo = "payinfo=" + URLEncoder.encode(aliPath, "UTF-8");
                            String query = URLEncoder.encode(payinfo, "UTF-8");
                            Log.i("tonglian", "aliPath=   " + aliPath);
                            Log.i("tonglian", "aliquery=   " + query);
                            // thirdPartSchema carries an encoded return scheme so the Alipay app
                            // can hand control back to this app.
                            Uri uri = Uri.parse("alipays://platformapi/startapp?appId=YOUR_ALIPAY_APP_ID&page=pages/orderDetail/orderDetail&thirdPartSchema=" + URLEncoder.encode("colaAlipayTongLian://", "UTF-8") + "&query=" + query);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            // If no installed app handles the alipays scheme, the exception is
                            // caught below and only printed, and isNeedCheckResult is already true
                            // from the YUNST branch entry.
                            startActivity(intent);
                            isNeedCheckResult = true;
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }

                } else {
                    UiUtils.showCrouton(getActivity(), "支付方式错误");
                }
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                UiUtils.showCrouton((Activity) mContext, message);
            }
        };
        setProgressShown(true);

        // Every parameter is read at call time. payType may still be null when balancePay lets
        // PINGPAY go ahead without a channel.
        Map<String, String> params = new HashMap<>();
        params.put("orderId", getIntent().getStringExtra(ORDER_ID));
        params.put("payType", payType);
        params.put("paySource", mPaySource);
        params.put("useBalance", useBalance);


        if (TextUtils.isEmpty(getIntent().getStringExtra("from"))) {
            RetrfitUtil.getRetrfitInstance(getActivity())
                    .create(API.ApiGetPayInfoData.class)
                    .getCall(params)
                    .enqueue(callback);
        } else {
            RetrfitUtil.getRetrfitInstance(getActivity())
                    .create(API.ApiGetPayInfoInsteadOrder.class)
                    .getCall(params)
                    .enqueue(callback);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register call in onCreate so the bus stops delivering events to a destroyed
        // screen.
        EventBus.getDefault().unregister(this);
        Log.i("PayTypeList", "PayTypeList 执行 onDes");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //支付页面返回处理
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            if (resultCode == Activity.RESULT_OK) {
                String result = data.getExtras().getString("pay_result");
                if (TextUtils.equals(result, "success")) {
                    setProgressShown(true);
                    Intent intent = new Intent(PayTypeSelectDsdActivity.this, LiveOrderSuccessActivity.class);
                    // payResult is the response that started this Ping++ payment, so its orderId
                    // and orderType belong to this order.
                    intent.putExtra("orderId", payResult.data.orderId);
                    intent.putExtra("orderType", payResult.data.orderType);
                    startActivity(intent);
                    finish();

                } else if (TextUtils.equals(result, "wx_app_not_installed")) {
                    UiUtils.showCrouton((Activity) mContext, "支付失败，请安装微信客户端");
                } else if (TextUtils.equals(result, "channel_returns_fail")) {
                    UiUtils.showCrouton((Activity) mContext, "支付失败，请安装支付宝");
                } else if (TextUtils.equals(result, "cancel")) {
                    UiUtils.showCrouton((Activity) mContext, "支付已取消");
                } else {
                    UiUtils.showCrouton((Activity) mContext, "支付失败，请稍后尝试");
                }
                // The error and extra messages are logged for every RESULT_OK result, success
                // included.
                String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
                String extraMsg = data.getExtras().getString("extra_msg"); // 附加信息
                Log.d("errorMsg", errorMsg);
                Log.d("extraMsg", extraMsg);
            }
        }
    }

    /**
     * Compared in onEvent(String), so posting this value on the default EventBus closes this
     * screen.
     */
    public static final String PAY_FINISH = "pay_finish";

    //重写此方法，改变默认返回键处理方式
    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so Back never closes the screen directly and only the
        // dialog's left action finishes it.
        UiUtils.showDialogTwoBtnCallBack(mContext, "确认是否取消支付？\n取消支付后，您可以到我的订单中选择待付款订单进行再次支付", "继续支付", "暂时放弃", new UiUtils.UiUtilsTwoBtnUpdateCallback() {
            @Override
            public void leftClickListener() {
                //取消支付
                finish();
            }

            @Override
            public void rightClickListener() {
                return;
            }
        });
    }

    //支付方式列表
    public class PayTypesListAdapter extends BaseAdapter {

        private String type;
        /**
         * The same list object as the activity's payTypeList, so selection flags written here are
         * the ones the activity clears.
         */
        private List<OrderPayTypeListEntity.OrderPayTypeBean.OrderPayType> payTypeList;
        private final LayoutInflater mInflater;
        private Context context;

        public PayTypesListAdapter(Context context, String type,
                                   List<OrderPayTypeListEntity.OrderPayTypeBean.OrderPayType> payTypeList) {
            this.context = context;
            this.payTypeList = payTypeList;
            this.type = type;
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // A null list yields zero rows instead of failing.
            return payTypeList == null ? 0 : payTypeList.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder viewHolder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_pay_type_select_layout, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.payTypeImg = convertView.findViewById(R.id.pay_type_img_icon);
                viewHolder.rlPayTypeClick = convertView.findViewById(R.id.rl_pay_type_item_click);
                viewHolder.tvPayType = convertView.findViewById(R.id.tv_pay_type);
                viewHolder.cbPayTypeChosen = convertView.findViewById(R.id.cb_pay_type_chosen);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // The icon comes from the channel key, and any key other than WEIXIN, ALIPAY or HDFK
            // gets the bank-card drawable.
            switch (payTypeList.get(position).key) {
                case "WEIXIN":
                    viewHolder.payTypeImg.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.weixin));
                    break;
                case "ALIPAY":
                    viewHolder.payTypeImg.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.zhifubao));
                    break;
                case "HDFK":
                    viewHolder.payTypeImg.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.hdfk));
                    break;
                default:
                    viewHolder.payTypeImg.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.yihangka));
            }
            viewHolder.tvPayType.setText(payTypeList.get(position).value);

            //点击当前item改变其CheckBox的状态,然后更新数据源刷新ListView
            viewHolder.rlPayTypeClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With balancePay set, no channel can be chosen and the balance has to be
                    // used.
                    if (balancePay) {
                        UiUtils.showCrouton(getActivity(), "请使用余额支付");
                        return;
                    }
                    // Clearing every flag before setting one keeps exactly one row selected, and
                    // payType takes that row's key.
                    for (int i = 0; i < payTypeList.size(); i++) {
                        payTypeList.get(i).isCheck = false;
                    }
                    payTypeList.get(position).isCheck = true;

                    payType = payTypeList.get(position).key;

                    notifyDataSetChanged();
                }
            });


            // The checkbox is set from isCheck on every bind, because a recycled view may still
            // hold another row's state.
            if (payTypeList.get(position).isCheck) {
                viewHolder.cbPayTypeChosen.setChecked(true);
            } else {
                viewHolder.cbPayTypeChosen.setChecked(false);
            }
            return convertView;
        }


        /**
         * Holds the row's child views so that findViewById runs only when a row is first inflated.
         */
        private class ViewHolder {
            ImageView payTypeImg;
            RelativeLayout rlPayTypeClick;
            TextView tvPayType;
            CheckBox cbPayTypeChosen;
        }
    }
}

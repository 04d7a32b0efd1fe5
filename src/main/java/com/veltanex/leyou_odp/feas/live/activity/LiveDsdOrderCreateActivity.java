/*
 * Runs the payment page for a live-stream order. It reads the order passed in the intent and shows
 * the amount, a deadline countdown, an account-balance option and a list of pay types. On submit
 * it asks the server for pay info for the chosen pay source (PINGPAY, CHINAUNIONPAY or YUNST). The
 * reply decides the next step: a Ping++ payment, a mini-program or Alipay launch, an SMS-code
 * popup for balance payment, or the success page for cash on delivery. Once an outside payment
 * starts, isNeedCheckResult makes onResume poll the order status. The same poll is reached from
 * Ping++ activity results, EventBus mini-program results and the SMS-code reply, while payType is
 * shared state written by the balance checkbox and the adapter's row clicks.
 */
package com.veltanex.leyou_odp.feas.live.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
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
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.CommonUtils;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.network.retrofit.response.LiveCreateOrderEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.OrderPayInfoEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.TongLianCashoutCaptchaRespEntity;
import com.veltanex.leyou_odp.feas.pop.FastPayVarifyCodePopwindowTongLian;
import com.veltanex.leyou_odp.feas.response.OrderPayStatusEntity;
import com.veltanex.leyou_odp.feas.tools.BizUtil;
import com.veltanex.leyou_odp.feas.tools.D;
import com.veltanex.leyou_odp.feas.tools.JsonUtil;
import com.veltanex.leyou_odp.feas.tools.MapUtil;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.StringUtil;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.veltanex.leyou_odp.feas.tools.WXLaunchMiniUtil;
import com.veltanex.leyou_odp.feas.view.MyListView;
import com.veltanex.leyou_odp.feas.zxpay.bean.AlipayMiniPrgrmPayResult;
import com.veltanex.leyou_odp.feas.zxpay.util.QmfPayUtil;
import com.pingplusplus.android.Pingpp;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 新零售支付
 */
public class LiveDsdOrderCreateActivity extends BaseHttpActivity {

    /**
     * Intent extra keys. initView and requestPayStatus read "ord_id" and "ord_type" as literals,
     * so changing these constants alone would not change what is read.
     */
    public static final String ORDER_ID = "ord_id";
    public static final String ORDER_TYPE = "ord_type";
    public static String ORDER_COUNT = "order_count";
    /**
     * Key for the serialized LiveOrderData. Without it initView stops early, and only the phone
     * button gets wired.
     */
    public static String ORDER_DATA = "order_pro"; //订单数据
    /**
     * Key for the pay source string, which picks the submit branch in initView and the reply
     * branch in requestPayInfo.
     */
    public static String PAY_SOURCE = "pay_source";

    private TextView btnOrderSub;
    private TextView tvTimeCountdown;
    private TextView tvBalance;
    private CheckBox accountAmountChoose;

    /**
     * Set once an outside payment flow has been started; from then on each onResume polls the pay
     * status. Nothing in this class sets it back to false.
     */
    private boolean isNeedCheckResult = false;

    private LiveCreateOrderEntity.LiveOrderData data;
    private List<LiveCreateOrderEntity.LiveOrderData.PayTypesList> payTypeList;
    private PayTypesListAdapter adapterOnline;

    private String orderId;
    /**
     * Selected pay code: "YEZF" when the balance box is checked, a row key when a list row is
     * tapped, or "" after the balance box is unchecked. Submit refuses an empty or null value.
     */
    private String payType;
    private String mPaySource; //支付来源：PINGPAY、CHINAUNIONPAY（小程序支付）、YUNST（通联支付）
    /**
     * Only the YUNST submit branch assigns this, so the other sources send whatever it currently
     * holds (null until a YUNST submit has run).
     */
    private String useBalance; // 是否使用余额抵扣  YUNST通联支付可用，非通联不用管此字段
    /**
     * Counts status re-polls scheduled for a pending result. With a limit of 10 and a 2 s delay,
     * that gives about 20 s of retries before the page gives up.
     */
    private int mCount=0;
    private FastPayVarifyCodePopwindowTongLian fastPayPop;
    /**
     * Keeps the latest pay-info reply for the PINGPAY, CHINAUNIONPAY and YUNST branches.
     */
    private OrderPayInfoEntity payResult;  //支付数据缓存

    /**
     * Mirrors the balance checkbox. A row tap clears it, and the YUNST paths use it to choose
     * SMS-code balance payment instead of launching another app.
     */
    private boolean balanceIsCheck;
    /**
     * Only created when the order carries a countdownTime; its onFinish closes the page.
     */
    private CountDownTimer countDownTimer;

    /**
     * Handler bound to the thread that builds the activity. The runnable re-runs requestPayStatus;
     * it is posted 2 s later on a pending status and removed on a final status and in onDestroy.
     */
    Handler handler = new Handler();
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            requestPayStatus();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_dsd_pay_type_select);
        // Paired with unregister in onDestroy; this lets onEvent receive mini-program pay results.
        EventBus.getDefault().register(this);
        setActionBarTitle("订单支付");
        setActionBarRightText("取消支付");
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any queued status poll, so no network call or UI update starts after the page is
        // destroyed.
        handler.removeCallbacks(runnable);
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back from an outside app lands here, so the order status is checked without
        // waiting for any callback.
        if(isNeedCheckResult){
            requestPayStatus();
        }
    }

    @Override
    protected void actionBarGoPressed() {
        super.actionBarGoPressed();
        // Same confirmation as onBackPressed: the left-button callback closes the page and the
        // right one does nothing, leaving the user on it.
        UiUtils.showDialogTwoBtnCallBack(mContext, "确认是否取消支付？\n" + "取消支付后，您可以到我的订单中选择待付款订单进行再次支付", "继续支付", "暂时放弃", new UiUtils.UiUtilsTwoBtnUpdateCallback() {
            @Override
            public void leftClickListener() {
                finish();
            }

            @Override
            public void rightClickListener() {

            }
        });
    }

    /**
     * 小程序支付跳转  回调
     */
    @Subscribe
    public void onEvent(AlipayMiniPrgrmPayResult result) {
        // Error code "1003" is treated as the app not being installed. Every other result goes to
        // the server status poll.
        if(TextUtils.equals("1003", result.errCode)){
            UiUtils.showCrouton(getActivity(), "支付宝客户端未安装");
        }else{
            requestPayStatus();
        }
    }

    private void initView() {
        MyListView listPayTypes = (MyListView) findViewById(R.id.nlv_pay_types_online);
        TextView tvPayAmount = (TextView) findViewById(R.id.tv_pay_amount);
        tvTimeCountdown = (TextView) findViewById(R.id.finish_time);
        btnOrderSub = (TextView) findViewById(R.id.bt_pay_type_sure);
        TextView rlBtnPhone = (TextView) findViewById(R.id.bt_pay_phone);
        accountAmountChoose = (CheckBox) findViewById(R.id.balance_type);
        tvBalance = (TextView) findViewById(R.id.tv_account_amount);

        rlBtnPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Wired before the order-data check, so it works even when no order data was
                // passed.
                UiUtils.call(mContext, "4000000000");
            }
        });

        // On null data the method returns here. No countdown, adapter or submit listener is set up
        // after that.
        data = (LiveCreateOrderEntity.LiveOrderData) getIntent().getSerializableExtra(ORDER_DATA);
        if (data == null) {
            D.loge("FlashSaleSettleActivity", "订单数据为空");
            return;
        }
        tvPayAmount.setText("支付金额：¥" + data.total);
        orderId = getIntent().getStringExtra("ord_id");
        mPaySource = getIntent().getStringExtra(PAY_SOURCE);


        //购买商品后的订单倒计时
        if (!TextUtils.isEmpty(data.countdownTime))
        countDownTimer = new CountDownTimer(Long.parseLong(getEndTime(data.countdownTime)), 1000) {
            @Override
            public void onTick(long l) {
                tvTimeCountdown.setVisibility(View.VISIBLE);
                tvTimeCountdown.setEnabled(true);
                long now = l;
                // Whole days are removed so only the part under 24 hours is shown. For example, l
                // = 3,725,000 gives hour 1, minute 2, second 5, shown as 01:02:05; 125,000 gives
                // 02:05.
                long rest = now - (now / (3600 * 24 * 1000) * (3600 * 24 * 1000));
                long hour = rest / (1000 * 3600);
                rest = rest - hour * (1000 * 3600);
                long minute = rest / (1000 * 60);
                rest = rest - minute * (1000 * 60);
                long second = rest / (1000);
                String time_hour = "";
                String time_minute = "";
                String time_second = "";
                // Each field is padded to two digits, so 5 becomes "05".
                if (hour < 10) {
                    time_hour = "0" + hour;
                } else {
                    time_hour = hour + "";
                }
                if (minute < 10) {
                    time_minute = "0" + minute;
                } else {
                    time_minute = minute + "";
                }
                if (second < 10) {
                    time_second = "0" + second;
                } else {
                    time_second = second + "";
                }
                if (hour > 0) {
                    // 超过1小时显示时分秒，否则只显示分秒
                    tvTimeCountdown.setText("剩余时间" + time_hour + ":" + time_minute + ":" + time_second);
                } else {
                    tvTimeCountdown.setText("剩余时间" + time_minute + ":" + time_second);
                }

            }

            @Override
            public void onFinish() {

                // When time runs out the page closes without polling the pay status.
                finish();
            }
        }.start();
        // This is the same list object the adapter receives below, so isCheck changes made here
        // show up after notifyDataSetChanged.
        payTypeList = data.payTypeList;
        tvBalance.setText("¥" + data.payBalance);
        // Both strings are parsed as doubles. For example, balance "50.00" against total "68.00"
        // leaves the box disabled with no listener, so payType can never become "YEZF".
        if (Double.parseDouble(data.payBalance) < Double.parseDouble(data.total)) {
            //不够支付
            accountAmountChoose.setEnabled(false);
            accountAmountChoose.setClickable(false);
        } else {
            //能支付
            accountAmountChoose.setEnabled(true);
            accountAmountChoose.setClickable(true);
            // Checking the box clears every row tick so only one pay choice shows. Unchecking sets
            // payType to "", so a row must then be tapped before submitting.
            accountAmountChoose.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    balanceIsCheck = b;
                    if (b) {
                        payType = "YEZF";
                        for (int i = 0; i < payTypeList.size(); i++) {
                            payTypeList.get(i).isCheck = false;
                        }
                        adapterOnline.notifyDataSetChanged();
                    } else {
                        payType = "";
                    }
                }
            });

        }


        // The balance listener only uses adapterOnline when the user toggles the box, and by then
        // this assignment has already run.
        adapterOnline = new PayTypesListAdapter(mContext, data.payTypeList);
        listPayTypes.setAdapter(adapterOnline);

        btnOrderSub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 提交订单
                if(TextUtils.isEmpty(payType)){
                    UiUtils.showCrouton(LiveDsdOrderCreateActivity.this, "请选择支付方式");
                    return;
                }

                PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField.ORDER_PAY_TYPE, payType);
                // The submit button stays disabled until the pay-info request answers, or until a
                // path that sends no request is done, which prevents duplicate orders from
                // repeated taps.
                btnOrderSub.setEnabled(false);

                // PINGPAY always goes through the server pay-info request. The other sources
                // branch further on payType.
                if (TextUtils.equals(mPaySource, "PINGPAY")) { //PingPlusPlus支付
                    requestPayInfo();
                } else if (TextUtils.equals(mPaySource, "CHINAUNIONPAY")) { //小程序支付
                    if (TextUtils.isEmpty(payType)) {
                        UiUtils.showCrouton(LiveDsdOrderCreateActivity.this, "请选择支付方式");
                        return;
                    }
                    // WEIXIN under CHINAUNIONPAY opens the mini program directly, passing orderId
                    // and BizUtil params in its path, with no pay-info request. The order id and
                    // type are cached, and the button is re-enabled at once because no request is
                    // pending.
                    if (TextUtils.equals("WEIXIN", payType)) { //微信小程序
                        WXLaunchMiniUtil launchMiniUtil = new WXLaunchMiniUtil((Activity) mContext);
                        launchMiniUtil.appId = "YOUR_WX_APP_ID";//小程序转跳的appId
                        launchMiniUtil.userName = "YOUR_WX_MINI_PROGRAM_ID";//!!!!!!小程序ID,第三方填写小程序原始ID到这里
                        launchMiniUtil.path = "pages/colaPay/pay/pay?paySource=CHINAUNIONPAY&orderId="+orderId+"&"+BizUtil.generateParams(LiveDsdOrderCreateActivity.this);
                        // Debug builds target the development mini program; release builds target
                        // the release one.
                        if (UiUtils.isApkInDebug(LiveDsdOrderCreateActivity.this)) {
                            launchMiniUtil.miniprogramType = "2";//"0"正式版或测试版；"2"开发版
                        } else {
                            launchMiniUtil.miniprogramType = "0";
                        }
                        launchMiniUtil.sendReq();
                        PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField.ORDER_ID_CACHE, orderId);
                        PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField.ORDER_TYPE, "DSD直播");
                        isNeedCheckResult = true;
                        btnOrderSub.setEnabled(true);
                    }else if(TextUtils.equals("ALIPAY", payType)){ //支付宝小程序
                        requestPayInfo();
                    }else if(TextUtils.equals("HDFK", payType)){ //货到付款

                        requestPayInfo();
                    } else {
                        // Any other pay type under this source sends nothing and only restores the
                        // button.
                        btnOrderSub.setEnabled(true);
                    }
                } else if (TextUtils.equals(mPaySource, "YUNST")) { //通联支付
                    // The order id is cached in preferences before the request is sent.
                    PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField.ORDER_ID_CACHE, orderId);
                    // useBalance follows the checkbox as "Y" or "N" and is sent with the pay-info
                    // request.
                    if (balanceIsCheck) {
                        useBalance = "Y";
                    } else {
                        useBalance = "N";
                    }

                    if (!balanceIsCheck && TextUtils.isEmpty(payType)) {
                        UiUtils.showCrouton(getActivity(), "请选择支付方式");
                        return;
                    }
                    requestPayInfo();
                } else {
                    // An unknown or missing pay source re-enables the button and shows a data
                    // error.
                    btnOrderSub.setEnabled(true);
                    UiUtils.showCrouton(getActivity(), "数据错误，稍后重试");
                }

            }
        });

    }

    /**
     * Returns the milliseconds left until a deadline given as epoch milliseconds. For example,
     * deadline 1,000,090,000 at now 1,000,000,000 returns "90000".
     */
    private String getEndTime(String limitStartTime) {
        if (TextUtils.isEmpty(limitStartTime)) {
            return "";
        }
        // 截止时间减去当前时间的剩余时间
        return String.valueOf(Long.parseLong(limitStartTime) - System.currentTimeMillis());
    }

    /**
     * Sends the order id from the order data (not the intent extra), plus payType, pay source, an
     * empty orderTypeStr and useBalance. Progress stays shown until one of the two callbacks runs.
     */
    private void requestPayInfo() {
        setProgressShown(true);
        Map<String, String> params = new HashMap<>();
        params.put("orderId", data.orderId);
        params.put("payType", payType);
        params.put("paySource", mPaySource);
        params.put("orderTypeStr", "");
        params.put("useBalance", useBalance);

        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiGetPayInfoData.class)
                .getCall(params).enqueue(new MyRetrfitCallback<OrderPayInfoEntity>(getActivity()) {
            @Override
            public void onApiSuccess(OrderPayInfoEntity entity) {
                setProgressShown(false);
                // The button is re-enabled on every successful reply, before any branching.
                btnOrderSub.setEnabled(true);
                // HDFK is checked before the pay source, so cash on delivery under any source goes
                // straight to the success page with no payment or polling.
                if(TextUtils.equals(payType, "HDFK")){
                    Intent intent = new Intent(LiveDsdOrderCreateActivity.this, LiveOrderSuccessActivity.class);
                    intent.putExtra("next_msg", "");
                    intent.putExtra("success_msg", "恭喜您,成功提交订单");
                    startActivity(intent);
                    finish();
                }else if(TextUtils.equals(mPaySource, "PINGPAY")) {
                    payResult = entity;
                    // Ping++ opens its own screen, and its result returns through onActivityResult
                    // with REQUEST_CODE_PAYMENT.
                    Pingpp.createPayment(LiveDsdOrderCreateActivity.this, new Gson().toJson(payResult.data.pingPayInfo));
                    isNeedCheckResult = true;
                } else if (TextUtils.equals(mPaySource, "CHINAUNIONPAY")) {
                    payResult = entity;

                    // The mini-program result arrives later as an AlipayMiniPrgrmPayResult event
                    // handled in onEvent. isNeedCheckResult also makes onResume poll.
                    QmfPayUtil.startAliPayMiniPro(getActivity(), JsonUtil.toJson(entity.data.chinaUnionPayInfo));
                    PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField.ORDER_ID_CACHE, orderId);
                    PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField.ORDER_TYPE, "DSD直播");
                    isNeedCheckResult = true;
                } else if (TextUtils.equals(mPaySource, "YUNST")) {
                    payResult = entity;
                    isNeedCheckResult = true;
                    // With balance chosen, payment is finished through the SMS-code popup instead
                    // of another app.
                    if (balanceIsCheck) {
                        payResult = entity;
                        showCaptchaPopFastPay(entity.data.yunstPayInfo);
                    } else {
                        if(TextUtils.equals("WEIXIN", payType)){
                            // The yunstPayInfo fields are turned into a map and joined into a
                            // query string by createLinkString, then appended to the mini-program
                            // page path.
                            String wxPath = CommonUtils.createLinkString(MapUtil.objectToMap(entity.data.yunstPayInfo));
                            Log.i("tonglian", "wxPath=   "+wxPath);
                            WXLaunchMiniUtil launchMiniUtil = new WXLaunchMiniUtil((Activity) mContext);
                            launchMiniUtil.appId = "YOUR_WX_APP_ID";//小程序转跳的appId
                            launchMiniUtil.userName = "YOUR_WX_TONGLIAN_MINI_PROGRAM_ID";//!!!!!!小程序ID,第三方填写小程序原始ID到这里
                            launchMiniUtil.path="pages/orderDetail/orderDetail?"+ wxPath;
                            launchMiniUtil.miniprogramType = "0";
                            launchMiniUtil.sendReq();
                            isNeedCheckResult = true;
                        } else if(TextUtils.equals("ALIPAY", payType)){
                            try {
                                String ali_strCombine = CommonUtils.createLinkString(MapUtil.objectToMap(entity.data.yunstPayInfo));
                                Log.i("tonglian", "ali_strCombine=   "+ali_strCombine);
                                String toJson = JsonUtil.toJson(entity.data.yunstPayInfo);

                                // Encoded twice. The inner encode makes the JSON safe as the
                                // payinfo value. The outer one turns the whole "payinfo=..." pair
                                // into one value of the outer query parameter, so its '=' and '&'
                                // cannot split the outer URI.
                                String aliPath = URLEncoder.encode("payinfo="+URLEncoder.encode(toJson, "UTF-8"),"UTF-8");
                                Log.i("tonglian", "aliPath=   "+toJson);
                                Log.i("tonglian", "aliquery=   "+aliPath);
                                // If no app handles the URI, startActivity throws; the generic
                                // catch only prints it, and isNeedCheckResult is already true from
                                // the YUNST branch.
                                Uri aliUri = Uri.parse("alipays://platformapi/startapp?appId=YOUR_ALIPAY_APP_ID&page=pages/orderDetail/orderDetail&thirdPartSchema=" + URLEncoder.encode("colaAlipayTongLian://", "UTF-8") + "&query=" + aliPath);
                                Intent intentAli = new Intent(Intent.ACTION_VIEW, aliUri);
                                startActivity(intentAli);
                                isNeedCheckResult = true;
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    }
                } else {
                    UiUtils.showCrouton(getActivity(), "支付方式错误");
                }
            }

            @Override
            public void onApiOrHttpFailure(String errorMsg) {
                // A failed request re-enables the button so the user can try again.
                btnOrderSub.setEnabled(true);
                setProgressShown(false);
                UiUtils.showCrouton(LiveDsdOrderCreateActivity.this, errorMsg);
            }
        });
    }

    private void showCaptchaPopFastPay(OrderPayInfoEntity.OrderPayInfoBean.YunstPayInfoBean bean) {
        // The popup shows the phone tail from getCardTailNum and the order total. Its callback
        // sends the entered code with bizUserId and bizOrderNo from the same pay-info bean.
        fastPayPop = new FastPayVarifyCodePopwindowTongLian((Activity) mContext, StringUtil.getCardTailNum(bean.memberPhone), data.total, new FastPayVarifyCodePopwindowTongLian.InputCompleteListenr() {
            @Override
            public void onInputComplete(String s) {
                // 输入验证码完毕，提交支付
                    if (TextUtils.equals(s, "111111")) {
                        s = "11111";
                    }
                    String bizuserId = bean.bizUserId;
                    String bizOrderNo = bean.bizOrderNo;
                    requestSmsCardPay(bizuserId, bizOrderNo, s);

            }
        });
        // Anchored to rl_container with NO_GRAVITY and zero offsets.
        fastPayPop.showAtLocation((View) findViewById(R.id.rl_container), Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * 提交短信验证码完成快捷支付
     */
    private void requestSmsCardPay(String bizUserId, String bizOrderNo, String verificationCode) {
        // Sends the SMS verification code with the business user and order numbers to finish
        // balance payment.
        setProgressShown(true);
        Map<String, String> params = new HashMap<>();

        params.put("bizUserId", bizUserId);
        params.put("bizOrderNo", bizOrderNo);
        params.put("verificationCode", verificationCode);

        RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiTongLianCashoutCapctha.class).getCall(params).enqueue(new MyRetrfitCallback<TongLianCashoutCaptchaRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(TongLianCashoutCaptchaRespEntity entity) {
                setProgressShown(false);
                // "success" and "pending" both go to requestPayStatus, which turns a pending order
                // into the 2 s retry loop. "unpay" and "fail" show the server's failure message in
                // a dialog whose button only closes it; any other value shows a status error.
                if(TextUtils.equals(entity.data.payStatus, "success") || TextUtils.equals(entity.data.payStatus, "pending")){
                    requestPayStatus();
                }else if(TextUtils.equals(entity.data.payStatus, "unpay") || TextUtils.equals(entity.data.payStatus, "fail")){
                    UiUtils.showDialogSingleCallBackWithTitle(getActivity(), "提示", entity.data.payFailMessage, "好的", new UiUtils.UiUtilsSingleBtnCallback() {
                        @Override
                        public void confirmClickListener() {

                        }
                    });
                }else {
                    UiUtils.showCrouton(getActivity(), "支付状态错误");
                }


            }

            @Override
            public void onApiOrHttpFailure(String errorMsg) {
                // Only progress is hidden here, and the popup is not shown again.
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), errorMsg);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only Ping++ results are handled. "success" starts the status poll with progress shown;
        // every other result only shows a message, with no polling.
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            if (resultCode == Activity.RESULT_OK) {
                String result = data.getExtras().getString("pay_result");
                if (TextUtils.equals(result, "success")) {
                    setProgressShown(true);
                    requestPayStatus();
                } else if (TextUtils.equals(result, "wx_app_not_installed")) {
                    UiUtils.showCrouton(this, "支付失败，请安装微信客户端");
                } else if (TextUtils.equals(result, "channel_returns_fail")) {
                    UiUtils.showCrouton(this, "支付失败，请安装支付宝");
                } else if (TextUtils.equals(result, "cancel")) {
                    UiUtils.showCrouton(this, "支付已取消");
                } else {
                    UiUtils.showCrouton(this, "支付失败，请稍后尝试");
                }
                // The error and extra messages are read and logged for every RESULT_OK reply,
                // whatever the result was.
                String errorMsg = data.getExtras().getString("error_msg");
                String extraMsg = data.getExtras().getString("extra_msg");
                Log.d("errorMsg", errorMsg);
                Log.d("extraMsg", extraMsg);
            }
        }
    }

    @Override
    public void onBackPressed() {
      // super is not called, so the back key never closes the page directly; only the dialog's
      // left-button callback does.
      UiUtils.showDialogTwoBtnCallBack(mContext, "确认是否取消支付？\n" + "取消支付后，您可以到我的订单中选择待付款订单进行再次支付", "继续支付", "暂时放弃", new UiUtils.UiUtilsTwoBtnUpdateCallback() {
          @Override
          public void leftClickListener() {
              finish();
          }

          @Override
          public void rightClickListener() {

          }
      });

    }


    /**********************************adapter********************************************/
    public class PayTypesListAdapter extends BaseAdapter {
        private final LayoutInflater mInflater;
        private Context context;
        private List<LiveCreateOrderEntity.LiveOrderData.PayTypesList> payTypeList;

        public PayTypesListAdapter(Context context, List<LiveCreateOrderEntity.LiveOrderData.PayTypesList> payTypeList) {
            this.context = context;
            this.payTypeList = payTypeList;
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // A null list shows zero rows.
            return payTypeList == null ? 0 : payTypeList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the entry, so any code that needs the data must read
            // payTypeList.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Rows are inflated once and then reused through the ViewHolder kept in the view's
            // tag.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_pay_type_select_layout, parent, false);
                holder = new ViewHolder();
                holder.payTypeImg = (ImageView) convertView.findViewById(R.id.pay_type_img_icon);
                holder.rlPayTypeClick = (RelativeLayout) convertView.findViewById(R.id.rl_pay_type_item_click);
                holder.tvPayType = (TextView) convertView.findViewById(R.id.tv_pay_type);
                holder.cbPayTypeChosen = (CheckBox) convertView.findViewById(R.id.cb_pay_type_chosen);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The icon is chosen by key, and any key not listed gets the default drawable.
            switch (payTypeList.get(position).key) {
                case "HDFK":
                    holder.payTypeImg.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.hdfk));
                    break;
                case "WEIXIN":
                    holder.payTypeImg.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.weixin));
                    break;
                case "ALIPAY":
                    holder.payTypeImg.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.zhifubao));
                    break;
                default:
                    holder.payTypeImg.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.yihangka));
                    break;

            }

            holder.tvPayType.setText(payTypeList.get(position).value);
            // The listener is set again on every bind so it uses the current position, not the one
            // a recycled view first showed.
            holder.rlPayTypeClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    for (int i = 0; i < payTypeList.size(); i++) {
                            payTypeList.get(i).isCheck = false;
                    }
                    payTypeList.get(position).isCheck = true;
                    balanceIsCheck = false;
                    // Order matters here. Unchecking a checked balance box fires its listener,
                    // which sets payType to "". payType is written after that so the row's key
                    // survives.
                    accountAmountChoose.setChecked(false);
                    payType = payTypeList.get(position).key;
                    notifyDataSetChanged();
                }
            });
            // The tick comes only from isCheck, so recycled views show the right state after
            // notifyDataSetChanged.
            holder.cbPayTypeChosen.setChecked(payTypeList.get(position).isCheck);
            return convertView;
        }

        private class ViewHolder {
           ImageView payTypeImg;
           RelativeLayout rlPayTypeClick;
           TextView tvPayType;
           CheckBox cbPayTypeChosen;
        }
    }

    /**
     * 请求订单支付状态
     */
    private void requestPayStatus() {
        // Reads the "ord_id" and "ord_type" intent extras. Progress stays shown while retries are
        // pending.
        setProgressShown(true);
        Map<String, String> params = new HashMap<>();
        params.put("orderId", getIntent().getStringExtra("ord_id"));
        params.put("orderType", getIntent().getStringExtra("ord_type"));
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiGetPayStatus.class).getCall(params)
                .enqueue(new MyRetrfitCallback<OrderPayStatusEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(OrderPayStatusEntity entity) {
                        // "1" removes any queued poll and opens the success page. "0" stops
                        // polling and reports failure. "2" schedules a retry. Any other value
                        // takes no action.
                        if (TextUtils.equals(entity.data.STATUS, "1")) {
                            setProgressShown(false);
                            handler.removeCallbacks(runnable);
                            Intent intent = new Intent(LiveDsdOrderCreateActivity.this, LiveOrderSuccessActivity.class);
                            startActivity(intent); //跳转到下单成功页
                            LiveDsdOrderCreateActivity.this.finish();//关闭当前页面
                        } else if (TextUtils.equals(entity.data.STATUS, "0")) {
                            setProgressShown(false);
                            handler.removeCallbacks(runnable);
                            UiUtils.showCrouton(LiveDsdOrderCreateActivity.this, "订单提交失败");
                        } else if (TextUtils.equals(entity.data.STATUS, "2")) {
                            // The first call plus up to ten retries, 2 s apart; then the page asks
                            // the user to check the order list and closes. mCount is shared by
                            // every poll on this page.
                            if(mCount < 10) {
                                mCount++;
                                handler.postDelayed(runnable, 2000);
                            }else {
                                setProgressShown(false);
                                UiUtils.showCrouton(getActivity(), "请去订单列表确认支付状态");
                                finish();
                            }

                        }

                    }

                    @Override
                    public void onApiOrHttpFailure(String errorMsg) {
                        // A failed request does not post another poll, so the retry loop ends
                        // here.
                        setProgressShown(false);
                        UiUtils.showCrouton(LiveDsdOrderCreateActivity.this, errorMsg);
                    }
                });
    }

}

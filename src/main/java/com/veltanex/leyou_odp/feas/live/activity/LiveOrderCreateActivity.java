/*
 * Shows a live-stream order passed in the intent (product, SKUs, total and payment options), then
 * starts payment according to the intent's pay source and the pay type the user picks. Submitting
 * either opens a WeChat mini program directly or calls requestPayInfo, whose reply is sent to
 * Ping++, an Alipay mini program through QmfPayUtil, a WeChat mini program, or an alipays URI,
 * depending on mPaySource and payType. Once an external payment is launched, isNeedCheckResult
 * makes onResume call requestPayStatus, which re-polls the server every 2 s while the status is
 * pending. The Ping++ activity result and the EventBus Alipay result also lead into that status
 * query. The adapter writes the chosen key into the activity's payType field, and the submit
 * listener reads it.
 */
package com.veltanex.leyou_odp.feas.live.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;
import com.veltanex.leyou_odp.feas.live.adapter.LiveOrderProAdapter;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.CommonUtils;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.network.retrofit.response.LiveCreateOrderEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.OrderPayInfoEntity;
import com.veltanex.leyou_odp.feas.response.OrderPayStatusEntity;
import com.veltanex.leyou_odp.feas.tools.BizUtil;
import com.veltanex.leyou_odp.feas.tools.D;
import com.veltanex.leyou_odp.feas.tools.JsonUtil;
import com.veltanex.leyou_odp.feas.tools.MapUtil;
import com.veltanex.leyou_odp.feas.tools.PicassoUtils;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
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
 * 订单创建页面
 */
public class LiveOrderCreateActivity extends BaseHttpActivity {
    /**
     * Intent extra keys: ORDER_PRO carries the serialized LiveOrderData, PAY_SOURCE selects the
     * payment branch, and ORDER_ID and ORDER_TYPE are read again on every status query.
     */
    public static String ORDER_COUNT = "order_count";
    public final static String ORDER_ID = "ord_id";
    public final static String ORDER_TYPE = "ord_type";
    public static String ORDER_PRO = "order_pro";
    public static String PAY_SOURCE = "pay_source";
    /**
     * Compared against "PINGPAY", "CHINAUNIONPAY" and "YUNST"; any other value, null included,
     * makes submit show an error instead of paying.
     */
    private String mPaySource;

    /**
     * Stays null when the ORDER_PRO extra is absent; initView then returns before the submit
     * listener is attached, so nothing can be paid.
     */
    private LiveCreateOrderEntity.LiveOrderData data;

    /**
     * Set only by a pay-type row click in PayTypesListAdapter, to that row's key such as "WEIXIN",
     * "ALIPAY" or "HDFK"; while empty, submit is refused.
     */
    private String payType;
    private Button btnOrderSub;
    /**
     * Taken from the ORDER_ID extra and used in the mini-program path and the preference cache;
     * requestPayInfo sends data.orderId instead.
     */
    private String orderId;
    /**
     * Set true once an external payment app or the pay-info flow is launched and never set back to
     * false here, so every later resume queries the payment status again.
     */
    private boolean isNeedCheckResult = false;
    private OrderPayInfoEntity payResult;
    /**
     * Counts delayed re-polls of a pending status; nothing here resets it, so the limit of ten is
     * shared by all status queries of this activity.
     */
    private int mCount = 0;

    /**
     * Created on the thread that builds the activity, so the runnable and the callbacks it starts
     * run on the UI thread.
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
        setContentView(R.layout.activity_live_order_create_actiity);
        // Registered so onEvent receives Alipay mini-program results; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        setActionBarTitle("立即结算");
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a poll still waiting in its 2 s delay so requestPayStatus does not run after the
        // activity is gone.
        handler.removeCallbacks(runnable);
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs when the user returns from WeChat, Alipay or Ping++, because the flag was set when
        // that app was opened.
        if (isNeedCheckResult) {
            requestPayStatus();
        }
    }

    @Subscribe
    public void onEvent(AlipayMiniPrgrmPayResult alipayMiniPrgrmPayResult) {
        // Only error code "1003" is handled locally; any other code, success or failure alike, is
        // confirmed by asking the server for the order status.
        if (TextUtils.equals("1003", alipayMiniPrgrmPayResult.errCode)) {
            UiUtils.showCrouton(getActivity(), "支付宝客户端未安装");
        } else {
            requestPayStatus();
        }
    }

    private void initView() {
        MyListView mListView = findViewById(R.id.nlv_pay_types_online);
        RecyclerView mProRecycle = findViewById(R.id.order_pro_recycle);

        TextView tvPracticalMoney = findViewById(R.id.tv_practical_money);
        TextView tvOrderProName = findViewById(R.id.tv_order_pro_name);
        TextView tvOrderProCount = findViewById(R.id.tv_order_pro_count);
        TextView tvOrderProPrice = findViewById(R.id.tv_order_pro_price);
        TextView tvOrderProTotalPrice = findViewById(R.id.tv_order_pro_total_price);

        ImageView ivOrderProIcon = findViewById(R.id.iv_order_pro_icon);
        btnOrderSub = findViewById(R.id.btn_order_sub);

        mProRecycle.setLayoutManager(new LinearLayoutManager(mContext));

        // Every label and both lists below come from this serialized order; the order id used to
        // pay comes from here too.
        data = (LiveCreateOrderEntity.LiveOrderData) getIntent().getSerializableExtra(ORDER_PRO);
        if (data == null) {
            D.loge("FlashSaleSettleActivity", "订单数据为空");
            return;
        }
        tvPracticalMoney.setText("¥" + data.total);
        tvOrderProName.setText(data.pro.name);
        tvOrderProCount.setText(data.pro.amt);
        // Shows unit price times amount, for example price 9.9 and amt 2 give "¥9.9x2".
        tvOrderProPrice.setText("¥" + data.pro.price + "x" + data.pro.amt);
        tvOrderProTotalPrice.setText("¥" + data.pro.totalPrice);
        PicassoUtils.loadImg(data.pro.picture, ivOrderProIcon);
        orderId = getIntent().getStringExtra(ORDER_ID);

        mPaySource = getIntent().getStringExtra(PAY_SOURCE);

        LiveOrderProAdapter mLiveOrderProAdapter = new LiveOrderProAdapter();
        mProRecycle.setAdapter(mLiveOrderProAdapter);
        mLiveOrderProAdapter.replaceData(data.pro.skus);

        // The adapter's row clicks set payType, which the submit listener below checks.
        mListView.setAdapter(new PayTypesListAdapter(mContext, data.payTypeList));

        btnOrderSub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(payType)) {
                    UiUtils.showCrouton((Activity) mContext, "请选择支付方式");
                    return;
                }

                // Stores the chosen pay type in preferences before any payment starts.
                PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField.ORDER_PAY_TYPE, payType);
                // Blocks double submission; only requestPayInfo's callbacks enable it again, so
                // the direct WeChat branch and the error branch leave it disabled.
                btnOrderSub.setEnabled(false);
                if (TextUtils.equals(mPaySource, "PINGPAY")) {
                    requestPayInfo();
                } else if (TextUtils.equals(mPaySource, "CHINAUNIONPAY")) {
                    if (TextUtils.isEmpty(payType)) {
                        UiUtils.showCrouton((Activity) mContext, "请选择支付方式");
                        return;
                    }
                    if (TextUtils.equals("WEIXIN", payType)) {//拉起微信小程序支付
                        // Builds the mini-program page path, for example orderId "123" gives
                        // "...pay?paySource=CHINAUNIONPAY&orderId=123&" followed by BizUtil's
                        // generated parameters.
                        String path = "pages/colaPay/pay/pay?paySource=CHINAUNIONPAY&orderId=" + orderId + "&" + BizUtil.generateParams(LiveOrderCreateActivity.this);

                        WXLaunchMiniUtil mMiniProgramUtil = new WXLaunchMiniUtil((Activity) mContext);
                        mMiniProgramUtil.appId = "WX_APP_ID";
                        mMiniProgramUtil.userName = "WX_UNIONPAY_MINI_PROGRAM_ID";
                        mMiniProgramUtil.path = path;
                        // Debug builds request mini-program type "2" and release builds type "0".
                        if (UiUtils.isApkInDebug(LiveOrderCreateActivity.this)) {
                            mMiniProgramUtil.miniprogramType = "2";
                        } else {
                            mMiniProgramUtil.miniprogramType = "0";
                        }
                        mMiniProgramUtil.sendReq();

                        // Caches the order id and order type before the flag is set, so the status
                        // check runs when the user comes back from WeChat.
                        PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField.ORDER_ID_CACHE, orderId);
                        PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField.ORDER_TYPE, "DSD直播");
                        isNeedCheckResult = true;

                    } else if (TextUtils.equals("ALIPAY", payType)) {//支付宝
                        // Alipay and cash on delivery both need pay data from the server first.
                        requestPayInfo();
                    } else if (TextUtils.equals("HDFK", payType)) {//货到付款
                        requestPayInfo();
                    }
                } else if (TextUtils.equals(mPaySource, "YUNST")) {

                    requestPayInfo();
                } else {
                    UiUtils.showCrouton(getActivity(), "数据错误，稍后重试");
                }
            }
        });
    }

    /**
     * Posts the order id, pay type, pay source and an empty orderTypeStr, then routes the reply by
     * pay type and pay source; both callbacks hide the progress and enable the submit button
     * again.
     */
    private void requestPayInfo() {
        setProgressShown(true);
        Map<String, String> params = new HashMap<>();
        params.put("orderId", data.orderId);
        params.put("payType", payType);
        params.put("paySource", mPaySource);
        params.put("orderTypeStr", "");
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiGetPayInfoData.class)
                .getCall(params)
                .enqueue(new MyRetrfitCallback<OrderPayInfoEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(OrderPayInfoEntity response) {
                        setProgressShown(false);
                        btnOrderSub.setEnabled(true);
                        // Cash on delivery needs no payment step: the success page opens and this
                        // page finishes before any pay-source branch runs.
                        if (TextUtils.equals(payType, "HDFK")) {
                            Intent intent = new Intent(LiveOrderCreateActivity.this, LiveOrderSuccessActivity.class);
                            intent.putExtra("next_msg", "");
                            intent.putExtra("success_msg", "恭喜您,成功提交订单");
                            startActivity(intent);
                            finish();
                            return;
                        }
                        if (TextUtils.equals(mPaySource, "PINGPAY")) {
                            payResult = response;
                            // The Ping++ charge is serialized back to JSON for the SDK; its result
                            // comes back through onActivityResult with
                            // Pingpp.REQUEST_CODE_PAYMENT.
                            Pingpp.createPayment(LiveOrderCreateActivity.this, new Gson().toJson(payResult.data.pingPayInfo));
                            isNeedCheckResult = true;
                        } else if (TextUtils.equals(mPaySource, "CHINAUNIONPAY")) {
                            payResult = response;
                            // Hands the union-pay data as JSON to the Alipay mini-program
                            // launcher, then caches the order for the status check on resume.
                            QmfPayUtil.startAliPayMiniPro(getActivity(), JsonUtil.toJson(response.data.chinaUnionPayInfo));
                            PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField.ORDER_ID_CACHE, orderId);
                            PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField.ORDER_TYPE, "DSD直播");
                            isNeedCheckResult = true;
                        } else if (TextUtils.equals(mPaySource, "YUNST")) {
                            payResult = response;
                            isNeedCheckResult = true;
                            if (TextUtils.equals("WEIXIN", payType)) {//拉起微信小程序支付
                                // Flattens yunstPayInfo through a map into a link string, appended
                                // after "?" in the mini-program page path below.
                                String wxPathLiat = CommonUtils.createLinkString(MapUtil.objectToMap(response.data.yunstPayInfo));
                                Log.i("tonglian", "wxPath=   " + wxPathLiat);

                                WXLaunchMiniUtil mMiniProgramUtil = new WXLaunchMiniUtil((Activity) mContext);
                                mMiniProgramUtil.appId = "WX_APP_ID";
                                mMiniProgramUtil.userName = "WX_YUNST_MINI_PROGRAM_ID";
                                mMiniProgramUtil.path = "pages/orderDetail/orderDetail?" + wxPathLiat;
                                mMiniProgramUtil.miniprogramType = "0";
                                mMiniProgramUtil.sendReq();
                                isNeedCheckResult = true;

                            } else if (TextUtils.equals("ALIPAY", payType)) {//支付宝
                                try {
                                    String paramStr = CommonUtils.createLinkString(MapUtil.objectToMap(response.data.yunstPayInfo));

                                    Log.i("tonglian", "ali_strCombine=   " + paramStr);

                                    // The pay info travels as JSON inside the alipays URI and is
                                    // encoded twice.
                                    String aliPath = JsonUtil.toJson(response.data.yunstPayInfo);
                                    String result = "payinfo=" + URLEncoder.encode(aliPath, "UTF-8");
                                    // Encodes the whole "payinfo=..." pair again so it stays one
                                    // query value; for example JSON {"a":"b"} gives
                                    // payinfo=%7B%22a%22%3A%22b%22%7D, which becomes
                                    // payinfo%3D%257B%2522a%2522%253A%2522b%2522%257D.
                                    String aliQuery = URLEncoder.encode(result, "UTF-8");

                                    Log.i("tonglian", "aliPath=   " + aliPath);
                                    Log.i("tonglian", "aliquery=   " + aliQuery);
                                    // Opens Alipay on the mini app's order-detail page, passing
                                    // thirdPartSchema so Alipay can return to this app; if no app
                                    // handles the scheme, the exception is caught below.
                                    Uri uri = Uri.parse("alipays://platformapi/startapp?appId=ALIPAY_MINI_APP_ID" +
                                            "&page=pages/orderDetail/orderDetail" +
                                            "&thirdPartSchema=" + URLEncoder.encode("colaAlipayTongLian://", "UTF-8") +
                                            "&query=" + aliQuery);
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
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
                    public void onApiOrHttpFailure(String errorMessage) {
                        // Enables the button again so the user can retry with the same or another
                        // pay type.
                        btnOrderSub.setEnabled(true);
                        setProgressShown(false);
                        UiUtils.showCrouton((Activity) mContext, errorMessage);
                    }
                });


    }

    /**
     * onActivityResult 获得 Ping++ 支付结果，支付成功后查询支付状态
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //支付页面返回处理
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            // Only RESULT_OK is handled; the pay_result string picks the path: "success" starts
            // the status poll, and each known failure string gets its own message.
            if (resultCode == Activity.RESULT_OK) {
                String result = data.getExtras().getString("pay_result");
                if (TextUtils.equals(result, "success")) {
                    setProgressShown(true);
                    requestPayStatus();
                } else if (TextUtils.equals(result, "wx_app_not_installed")) {
                    UiUtils.showCrouton((Activity) mContext, "支付失败，请安装微信客户端");
                } else if (TextUtils.equals(result, "channel_returns_fail")) {
                    UiUtils.showCrouton((Activity) mContext, "支付失败，请安装支付宝");
                } else if (TextUtils.equals(result, "cancel")) {
                    UiUtils.showCrouton((Activity) mContext, "支付已取消");
                } else {
                    UiUtils.showCrouton((Activity) mContext, "支付失败，请稍后尝试");
                }
                // Ping++ also returns error and extra detail strings, which are only written to
                // the log.
                String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
                String extraMsg = data.getExtras().getString("extra_msg"); // 额外信息
                Log.d("errorMsg", errorMsg);
                Log.d("extraMsg", extraMsg);
            }
        }
    }

    /**
     * Back never closes the page on its own: the dialog's left button finishes the activity and
     * the right button does nothing, so the user stays and can still pay.
     */
    @Override
    public void onBackPressed() {
        UiUtils.showDialogTwoBtnCallBack(mContext,
                "确认是否取消支付？\n取消支付后，您可以到我的订单中选择待付款订单进行再次支付",
                "继续支付", "暂时放弃",
                new UiUtils.UiUtilsTwoBtnUpdateCallback() {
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
     * Reads the ORDER_ID and ORDER_TYPE extras on every call. STATUS "1" opens the success page,
     * "0" reports failure, and "2" re-polls after 2000 ms.
     */
    private void requestPayStatus() {
        setProgressShown(true);
        Map<String, String> params = new HashMap<>();
        params.put("orderId", getIntent().getStringExtra(ORDER_ID));
        params.put("orderType", getIntent().getStringExtra(ORDER_TYPE));
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiGetPayStatus.class)
                .getCall(params)
                .enqueue(new MyRetrfitCallback<OrderPayStatusEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(OrderPayStatusEntity response) {
                        if (TextUtils.equals(response.data.STATUS, "1")) {//成功
                            setProgressShown(false);
                            handler.removeCallbacks(runnable);
                            Intent intent = new Intent(LiveOrderCreateActivity.this, LiveOrderSuccessActivity.class);
                            LiveOrderCreateActivity.this.startActivity(intent);
                            finish();
                        } else if (TextUtils.equals(response.data.STATUS, "0")) {//失败
                            setProgressShown(false);
                            handler.removeCallbacks(runnable);
                            UiUtils.showCrouton((Activity) mContext, "订单提交失败");
                        } else if (TextUtils.equals(response.data.STATUS, "2")) {//轮询中
                            // Pending replies re-poll while mCount is below 10, so after the tenth
                            // re-poll the eleventh pending reply tells the user to check the order
                            // list and closes the page, about 20 s of polling in total.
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
                    public void onApiOrHttpFailure(String errorMessage) {
                        // A network or API failure stops polling, because no new runnable is
                        // posted.
                        setProgressShown(false);
                        UiUtils.showCrouton((Activity) mContext, errorMessage);
                    }
                });
    }

    /**
     * 支付方式列表适配器
     */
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
            // A null list shows no rows instead of failing.
            return payTypeList == null ? 0 : payTypeList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the item; callers must index payTypeList themselves.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates and caches the child views once per recycled row; later binds reuse them
            // through the tag.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_pay_type_select_layout, parent, false);
                holder = new ViewHolder();
                holder.payTypeImg = convertView.findViewById(R.id.pay_type_img_icon);
                holder.rlPayTypeClick = convertView.findViewById(R.id.rl_pay_type_item_click);
                holder.tvPayType = convertView.findViewById(R.id.tv_pay_type);
                holder.cbPayTypeChosen = convertView.findViewById(R.id.cb_pay_type_chosen);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            String key = payTypeList.get(position).key;
            // Picks the icon by key; any key other than the three listed gets the default
            // drawable.
            switch (key) {
                case "WEIXIN":
                    holder.payTypeImg.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.weixin));
                    break;
                case "HDFK":
                    holder.payTypeImg.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.hdfk));
                    break;
                case "ALIPAY":
                    holder.payTypeImg.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.zhifubao));
                    break;
                default:
                    holder.payTypeImg.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.yihangka));
                    break;
            }
            holder.tvPayType.setText(payTypeList.get(position).value);

            // The listener is attached again on each bind so it captures the row's current
            // position.
            holder.rlPayTypeClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears every flag before setting the clicked one, so at most one row is ever
                    // checked; notifyDataSetChanged then rebinds all rows.
                    for (int i = 0; i < payTypeList.size(); i++) {
                        payTypeList.get(i).isCheck = false;
                    }
                    payTypeList.get(position).isCheck = true;
                    payType = payTypeList.get(position).key;
                    notifyDataSetChanged();
                }
            });

            // Set on every bind because a recycled checkbox would otherwise keep the previous
            // row's state.
            holder.cbPayTypeChosen.setChecked(payTypeList.get(position).isCheck);
            return convertView;
        }

        /**
         * Holds the looked-up child views so getView avoids findViewById on reuse.
         */
        private class ViewHolder {
            ImageView payTypeImg;
            RelativeLayout rlPayTypeClick;
            TextView tvPayType;
            CheckBox cbPayTypeChosen;

        }
    }

    /**
     * Standalone entry point that puts the same key into one map seven times, leaving a single
     * entry, and produces no output.
     */
    public static void main(String[] args) {
        Map<String, String> publicParams = new HashMap<>();
        publicParams.put("1", "");
        publicParams.put("1", "");
        publicParams.put("1", "");
        publicParams.put("1", "");
        publicParams.put("1", "");
        publicParams.put("1", "");
        publicParams.put("1", "");


    }
}

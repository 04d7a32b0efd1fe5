/*
 * Lets the user choose how to pay for one order and then routes to the matching next step. On
 * create it registers for EventBus events, reads the order id from the intent and requests the pay
 * type list. When the request succeeds, a trailing HDFK entry is held back behind a "more" link,
 * the rest go into the inner adapter, and a countdown built from the server's remaining time
 * closes the screen when it runs out. A row tap in the adapter writes the chosen key into the
 * activity's payType field, and the confirm button reads it: HDFK submits the order directly,
 * while any other key opens PayDetailActivity. A "pay_finish" string event also closes the screen.
 */
package com.veltanex.leyou_odp.feas.activity.ping;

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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.network.retrofit.response.OrderPayTypeListEntity;
import com.veltanex.leyou_odp.feas.response.BaseEntity;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.veltanex.leyou_odp.feas.view.MyListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PayTypeSelectActivity extends BaseHttpActivity implements View.OnClickListener {

    /**
     * Event string that, when posted on the default EventBus, makes onEvent close this screen.
     */
    public static final String PAY_FINISH = "pay_finish";
    /**
     * Intent extra key for the order id; initView reads the same literal "ord_id" directly.
     */
    public static final String ORDER_ID = "ord_id";
    private String orderId;
    private TextView tvTimeCountdown;
    private TextView tvMoreType;
    private MyListView lvPayTypesOnline;
    public PayTypesListAdapter adapterOnline;
    /**
     * The same list instance is handed to the adapter, so entries added here show up after
     * notifyDataSetChanged.
     */
    List<OrderPayTypeListEntity.OrderPayTypeBean.OrderPayType> payTypeList;
    private TextView btPayTypeSure;
    /**
     * Key of the selected pay type, written by the adapter's row click; stays null until the user
     * taps a row.
     */
    private String payType;
    private long minute = 30;
    private long second = 0;
    CountDownTimer countDownTimer;
    /**
     * Milliseconds left at the most recent tick; still 0 if no tick has run yet.
     */
    private long remainingTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the layout and request so a PAY_FINISH event can close the screen at
        // any time; it is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_pay_type_select);
        setActionBarTitle("订单支付");

        initView();

    }

    private void initView() {
        tvTimeCountdown = (TextView) findViewById(R.id.finish_time);
        lvPayTypesOnline = findViewById(R.id.nlv_pay_types_online);
        btPayTypeSure = findViewById(R.id.bt_pay_type_sure);
        tvMoreType = findViewById(R.id.tv_more_type);
        btPayTypeSure.setOnClickListener(this);
        tvMoreType.setOnClickListener(this);

        orderId = getIntent().getStringExtra("ord_id");
        // The order id must be set before this call because the request sends it as the "orderId"
        // parameter.
        requestPayType();
    }

    private void requestPayType() {
        setProgressShown(true);
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        RetrfitUtil.getRetrfitInstance(getActivity())
                .create(API.ApiGetPayTypeList.class)
                .getCall(params)
                .enqueue(new MyRetrfitCallback<OrderPayTypeListEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(OrderPayTypeListEntity data) {
                        setProgressShown(false);
                        payTypeList = data.data.payTypeList;
                        // On a null or empty list nothing further is set up: no adapter, no
                        // countdown, and the more link keeps its layout visibility.
                        if (payTypeList != null && payTypeList.size() > 0) {
                            initData(data);
                        }
                    }

                    @Override
                    public void onApiOrHttpFailure(String errorMessage) {
                        setProgressShown(false);
                        UiUtils.showCrouton(getActivity(), errorMessage);
                    }
                });
    }

    private void initData(OrderPayTypeListEntity data) {
        // Only the last entry is checked, so HDFK is hidden only when the server puts it at the
        // end. For example [WEIXIN, ALIPAY, HDFK] shows WEIXIN and ALIPAY plus the more link.
        String key = payTypeList.get(payTypeList.size() - 1).key;
        if (TextUtils.equals(key, "HDFK")) {
            tvMoreType.setVisibility(View.VISIBLE);
            payTypeList.remove(payTypeList.size() - 1);
        } else {
            tvMoreType.setVisibility(View.GONE);
        }
        // The adapter uses the page's context and the trimmed list, so the removed HDFK entry is
        // not rendered.
        adapterOnline = new PayTypesListAdapter(mContext, payTypeList);
        lvPayTypesOnline.setAdapter(adapterOnline);

        //剩余时间
        countDownTimer = new CountDownTimer(Long.parseLong(data.data.remainingTime), 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvTimeCountdown.setVisibility(View.VISIBLE);
                tvTimeCountdown.setEnabled(true);
                remainingTime = millisUntilFinished;
                long hour = 0;

                // Drops whole days, keeping only the part within one day (86,400,000 ms). Example:
                // 5,025,000 ms gives hour 1, then 1,425,000 left gives 23 minutes, then 45,000
                // left gives 45 seconds, shown as "1:23:45".
                millisUntilFinished = millisUntilFinished - millisUntilFinished / (1000 * 60 * 60 * 24) * (1000 * 60 * 60 * 24);
                hour = millisUntilFinished / (60 * 60 * 1000);
                millisUntilFinished -= hour * (60 * 60 * 1000);
                long minutes = millisUntilFinished / (60 * 1000);
                millisUntilFinished -= minutes * (60 * 1000);
                long seconds = millisUntilFinished / 1000;

                // The hour part is shown only when non-zero. Fields are not zero-padded, so 65,000
                // ms reads "1:5".
                if (hour > 0)
                    tvTimeCountdown.setText("剩余时间" + hour + ":" + minutes + ":" + seconds);
                else
                    tvTimeCountdown.setText("剩余时间" + minutes + ":" + seconds);
            }

            @Override
            public void onFinish() {
                // When the countdown reaches zero the screen closes without a payment choice.
                finish();
            }
        }.start();
    }

    @Subscribe
    public void onEvent(String message) {
        // Every String posted on the bus arrives here; only PAY_FINISH closes the screen.
        if (TextUtils.equals(message, PAY_FINISH)) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_more_type:
                // The link hides in every case. The loop below stops early if HDFK is already in
                // the list, so repeated taps never add a duplicate entry.
                tvMoreType.setVisibility(View.GONE);
                for (int i = 0; i < payTypeList.size(); i++) {
                    if (payTypeList.get(i).key.equals("HDFK"))
                        return;
                }
                // Rebuilds the HDFK entry locally with its label, because initData removed the
                // server's copy from the list.
                OrderPayTypeListEntity.OrderPayTypeBean.OrderPayType orderPayType = new OrderPayTypeListEntity.OrderPayTypeBean.OrderPayType();
                orderPayType.key = "HDFK";
                orderPayType.value = "货到付款";
                payTypeList.add(orderPayType);
                adapterOnline.notifyDataSetChanged();
                break;
            case R.id.bt_pay_type_sure:
                // Blocks confirming until a row has been tapped and payType has been set.
                if (TextUtils.isEmpty(payType)) {
                    UiUtils.showCrouton(this, "请选择支付方式");
                    return;
                }
                // HDFK skips the payment detail screen and submits the order straight to the
                // server.
                if (TextUtils.equals("HDFK", payType)) {
                    requestPayInfo();
                    return;
                }
                Intent intent = new Intent(this, PayDetailActivity.class);
                intent.putExtra("plantDPayType", payType);
                // Passes the last ticked milliseconds as a string so the next screen can continue
                // the countdown; this is "0" if no tick has happened yet.
                intent.putExtra("remainingTime", String.valueOf(remainingTime));
                intent.putExtra(ORDER_ID, orderId);
                startActivity(intent);
                // Closing here keeps the back button from returning to this selection screen.
                finish();
                break;
        }
    }

    /**
     * 货到付款
     */
    private void requestPayInfo() {
        setProgressShown(true);
        Map<String, String> params = new HashMap<>();
        // Reads the order id from the intent again; this is the same value initView stored in
        // orderId.
        params.put("orderId", getIntent().getStringExtra("ord_id"));
        params.put("payType", payType);
        RetrfitUtil.getRetrfitInstance(getActivity())
                .create(API.ApiGetPayInfoHDFK.class)
                .getCall(params)
                .enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(BaseEntity data) {
                        setProgressShown(false);
                        // On success the order-submitted screen opens with an empty next message,
                        // and this screen closes.
                        Intent intent = new Intent(PayTypeSelectActivity.this, OrderSubSuccessActivity.class);
                        intent.putExtra("next_msg", "");
                        intent.putExtra("success_msg", "恭喜您,成功提交订单");
                        startActivity(intent);
                        PayTypeSelectActivity.this.finish();
                    }

                    @Override
                    public void onApiOrHttpFailure(String errorMessage) {
                        setProgressShown(false);
                        UiUtils.showCrouton(getActivity(), errorMessage);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the register in onCreate so the bus no longer holds this destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * An inner, non-static class, so row clicks can write the outer activity's payType field
     * directly.
     */
    public class PayTypesListAdapter extends BaseAdapter {

        private final LayoutInflater mInflater;
        private List<OrderPayTypeListEntity.OrderPayTypeBean.OrderPayType> payTypeList;
        private Context context;

        public PayTypesListAdapter(Context context, List<OrderPayTypeListEntity.OrderPayTypeBean.OrderPayType> payTypeList) {
            this.context = context;
            this.payTypeList = payTypeList;
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows.
            return payTypeList == null ? 0 : payTypeList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position index itself, not the pay type entry.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates a row only when there is no recycled view, and caches its child views in a
            // tagged holder for later binds.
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

            // Picks the icon from the entry key; any key other than the three listed gets the
            // default drawable.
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

            // The listener is set again on every bind, so a recycled row always refers to its
            // current position.
            holder.rlPayTypeClick.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Keeps a single selection: clears every flag, marks the tapped entry, stores
                    // its key for the confirm button, and redraws all rows.
                    for (int i = 0; i < payTypeList.size(); i++) {
                        payTypeList.get(i).isCheck = false;
                    }
                    payTypeList.get(position).isCheck = true;
                    payType = payTypeList.get(position).key;
                    notifyDataSetChanged();
                }
            });

            // Both branches are needed because a recycled row still holds the checkbox state of
            // whatever entry it showed before.
            if (payTypeList.get(position).isCheck) {
                holder.cbPayTypeChosen.setChecked(true);
            } else {
                holder.cbPayTypeChosen.setChecked(false);
            }

            return convertView;
        }

        /**
         * Holds the row's child views so repeated binds avoid calling findViewById again.
         */
        private class ViewHolder {
            ImageView payTypeImg;
            RelativeLayout rlPayTypeClick;
            TextView tvPayType;
            CheckBox cbPayTypeChosen;
        }
    }
}

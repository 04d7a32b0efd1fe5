/*
 * Shows one order's details, fetched from the server by the id passed in the launching Intent, and
 * offers the actions the order's status allows. onCreate binds the views, attaches an adapter to
 * the shared goods list and starts requestDetail. When the response arrives, the callback refills
 * that list, then picks the status icon, label and button actions from the order status. The
 * button handlers can go to payment or logistics screens. They can also send a cancel or
 * confirm-receipt request, whose success broadcasts refresh events and closes this screen. Every
 * request shows the progress indicator and hides it in both success and failure callbacks.
 */
package com.veltanex.leyou_odp.feas.activity.cdp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;
import com.veltanex.leyou_odp.feas.activity.ping.PayTypeSelectActivity;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.network.retrofit.response.CdpOrderDetailRespEntity;
import com.veltanex.leyou_odp.feas.response.BaseEntity;
import com.veltanex.leyou_odp.feas.tools.PicassoUtils;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.veltanex.leyou_odp.feas.view.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Order detail screen; needs an "orderId" String extra, and all of its network work goes through
 * the BaseHttpActivity helpers setProgressShown and getActivity.
 */
public class CdpOrderDetailActivity extends BaseHttpActivity {
    @BindView(R.id.iv_order_status_icon)
    ImageView ivOrderStatusIcon;
    @BindView(R.id.order_detail_status)
    TextView orderDetailStatus;
    @BindView(R.id.order_detail_status_message)
    TextView orderDetailStatusMessage;
    @BindView(R.id.order_detail_order_no)
    TextView orderDetailOrderNo;
    @BindView(R.id.order_detail_phone_num)
    TextView orderDetailPhoneNum;
    @BindView(R.id.order_detail_listview_head_cusname)
    TextView orderDetailListviewHeadCusname;
    @BindView(R.id.order_detail_listview_head_recidver_name)
    TextView orderDetailListviewHeadRecidverName;
    @BindView(R.id.order_detail_listview_head_recidver_phone)
    TextView orderDetailListviewHeadRecidverPhone;
    @BindView(R.id.order_detail_listview_head_address)
    TextView orderDetailListviewHeadAddress;

    /**
     * Goods list for the order; it is fed by goodsList through CdpOrderDetailGoodsListAdapter.
     */
    @BindView(R.id.lv_order_goods_details)
    MyListView lvOrderGoodsDetails;

    @BindView(R.id.order_detail_paytype)
    TextView orderDetailPaytype;
    @BindView(R.id.order_detail_payt_status)
    TextView orderDetailPaytStatus;
    @BindView(R.id.fragment_order_detail_listview_footer_price)
    TextView fragmentOrderDetailListviewFooterPrice;
    @BindView(R.id.order_detail_remark)
    TextView orderDetailRemark;
    @BindView(R.id.order_detail_sfdd)
    TextView orderDetailSfdd;

    @BindView(R.id.order_detail_btn)
    TextView orderDetailBtn;

    @BindView(R.id.order_detail_btn2)
    TextView orderDetailBtn2;

    /**
     * Read once from the Intent in onCreate; it is null if the extra is absent. Both the detail
     * request and the cancel and confirm requests send this value as "orderId".
     */
    private String orderId;
    /**
     * The adapter holds this same list instance, so the response callback must change it in place
     * (clear and addAll) rather than replace it, or the list view would keep showing the old list.
     */
    private List<CdpOrderDetailRespEntity.DataBean.DetailListBean> goodsList = new ArrayList<>();
    private CdpOrderDetailGoodsListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before ButterKnife.bind, because the generated binding
        // looks the views up in the window's decor view and fails on any required view it cannot
        // find.
        setContentView(R.layout.activity_cdp_order_detail);
        setActionBarTitle("订单详情");
        ButterKnife.bind(this);

        orderId = getIntent().getStringExtra("orderId");
        adapter = new CdpOrderDetailGoodsListAdapter(this, goodsList);
        lvOrderGoodsDetails.setAdapter(adapter);

        // The views are only filled from the response; until it arrives the screen shows the
        // layout defaults with the progress indicator on.
        requestDetail();

    }

    private void requestDetail() {
        // Turned off again in both onApiSuccess and onApiOrHttpFailure, so the indicator never
        // stays up after a reply.
        setProgressShown(true);
        Map<String, String> map = new HashMap<>();
        map.put("orderId", orderId);
        RetrfitUtil.getRetrfitInstance(getActivity())
                .create(API.ApiCpdOrderDetail.class)
                .getCall(map)
                .enqueue(new MyRetrfitCallback<CdpOrderDetailRespEntity>(getActivity()) {

                    @Override
                    public void onApiSuccess(CdpOrderDetailRespEntity entity) {
                        setProgressShown(false);
                        // With no data there is nothing to show, so the screen closes instead of
                        // rendering an empty order.
                        if (entity.data == null){
                            finish();
                            return;
                        }
                        // Replaces the goods rows with the response's detailList, then notifies
                        // the adapter so the list view redraws with the new count.
                        goodsList.clear();
                        goodsList.addAll(entity.data.detailList);
                        adapter.notifyDataSetChanged();

                        // Chooses the icon, label and main-button action from the status code. A
                        // code that matches no case leaves these views exactly as the layout
                        // defined them.
                        switch (entity.data.nybOrders.orderStatus) {
                            // Unpaid: the button opens payment. This is the only case that does
                            // not make the logistics row clickable.
                            case "DFK":
                                ivOrderStatusIcon.setImageResource(R.drawable.icon_order_status_dfk_djd);
                                orderDetailStatus.setText("待付款");
                                orderDetailBtn.setText("付款");
                                orderDetailBtn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        startPay(entity.data.nybOrders.id);
                                    }
                                });
                                break;
                            // Waiting for acceptance and waiting for shipment (next case) both
                            // offer cancellation and the logistics row.
                            case "DJD":
                                ivOrderStatusIcon.setImageResource(R.drawable.icon_order_status_dfk_djd);
                                orderDetailStatus.setText("待接单");
                                orderDetailBtn.setText("取消订单");

                                orderDetailBtn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        orderCancel(entity.data.nybOrders.id);
                                    }
                                });
                                setOrderTrackPageClick(entity.data.nybOrders.id);
                                break;
                            case "DFH":
                                ivOrderStatusIcon.setImageResource(R.drawable.icon_order_status_dfh);
                                orderDetailStatus.setText("待发货");
                                orderDetailBtn.setText("取消订单");
                                orderDetailBtn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        orderCancel(entity.data.nybOrders.id);
                                    }
                                });
                                setOrderTrackPageClick(entity.data.nybOrders.id);
                                break;
                            // In delivery: the only case that shows the second button. The main
                            // button confirms receipt, while the second button and the logistics
                            // row both open the logistics screen.
                            case "PSZ":
                                ivOrderStatusIcon.setImageResource(R.drawable.icon_order_status_dsh);
                                orderDetailStatus.setText("配送中/待收货");
                                orderDetailBtn.setText("确认收货");
                                orderDetailBtn2.setVisibility(View.VISIBLE);
                                orderDetailBtn2.setText("查看物流");
                                orderDetailBtn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        confirmDeliverOK(entity.data.nybOrders.id);
                                    }
                                });
                                orderDetailBtn2.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        lookDelivery(entity.data.nybOrders.id);
                                    }
                                });
                                setOrderTrackPageClick(entity.data.nybOrders.id);
                                break;
                            case "YWC":
                                ivOrderStatusIcon.setImageResource(R.drawable.icon_order_status_ywc);
                                orderDetailStatus.setText("已完成");
                                // INVISIBLE rather than GONE, so the button still takes its space
                                // and the footer layout does not shift for finished or cancelled
                                // orders.
                                orderDetailBtn.setVisibility(View.INVISIBLE);
                                setOrderTrackPageClick(entity.data.nybOrders.id);
                                break;
                            case "YQX":
                                ivOrderStatusIcon.setImageResource(R.drawable.icon_order_status_yqx);
                                orderDetailStatus.setText("已取消");
                                orderDetailBtn.setVisibility(View.INVISIBLE);
                                setOrderTrackPageClick(entity.data.nybOrders.id);
                                break;
                        }

                        // The header and address fields are filled for every status, after the
                        // switch.
                        orderDetailStatusMessage.setText(entity.data.remarks);
                        orderDetailOrderNo.setText(entity.data.nybOrders.id);
                        orderDetailPhoneNum.setText(entity.data.nybCustomer.mobile);
                        orderDetailListviewHeadRecidverName.setText(entity.data.nybOrders.orderMan);
                        orderDetailListviewHeadRecidverPhone.setText(entity.data.nybOrders.orderLinkPhone);
                        orderDetailListviewHeadAddress.setText(entity.data.nybOrders.orderAddress);

                        // An empty or null payment type hides the whole row, not just the value;
                        // pay status (below) follows the same rule.
                        if (TextUtils.isEmpty(entity.data.nybOrders.paymentTypeName)) {
                            findViewById(R.id.ll_payment_type).setVisibility(View.GONE);
                        } else {
                            orderDetailPaytype.setText(entity.data.nybOrders.paymentTypeName);
                        }
                        if (TextUtils.isEmpty(entity.data.nybOrders.payStatusName)) {
                            findViewById(R.id.ll_pay_status).setVisibility(View.GONE);
                        } else {
                            orderDetailPaytStatus.setText(entity.data.nybOrders.payStatusName);
                        }
                        // The amount string is shown as sent with a currency prefix, e.g.
                        // orderMoney "12.50" gives "¥12.50".
                        fragmentOrderDetailListviewFooterPrice.setText("¥" + entity.data.nybOrders.orderMoney);
                        // A null or empty remark shows "无" instead of a blank field.
                        orderDetailRemark.setText(TextUtils.isEmpty(entity.data.nybOrders.orderRemark) ? "无" : entity.data.nybOrders.orderRemark);
                        orderDetailSfdd.setText(entity.data.nybOrders.factOrderMoney);

                    }

                    @Override
                    public void onApiOrHttpFailure(String errorMsg) {
                        setProgressShown(false);
                        UiUtils.showCrouton(getActivity(), errorMsg);
                    }

                });
    }

    /**
     * 查看物流
     */
    private void setOrderTrackPageClick(final String orderId) {
        // Makes the whole logistics row open the logistics screen for the given order id; it is
        // called from every status case except unpaid.
        findViewById(R.id.order_detail_wl_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lookDelivery(orderId);
            }
        });
    }

    /**
     * 订单物流
     */
    private void lookDelivery(String orderId) {
        // Starts the logistics screen with the id under the key "orderId"; this screen stays in
        // the back stack.
        Intent intent = new Intent(this, DeliveryInfoLogActivity.class);
        intent.putExtra("orderId", orderId);
        startActivity(intent);
    }

    /**
     * 确认收货
     */
    private void confirmDeliverOK(String id) {
        // Confirms receipt on the server; on success it refreshes the order lists and closes this
        // screen.
        setProgressShown(true);

        Map<String, String> map = new HashMap<>();
        // The request is built from the orderId field taken from the Intent.
        map.put("orderId", orderId);
        RetrfitUtil.getRetrfitInstance(getActivity())
                .create(API.ApiConfirmDeliver.class)
                .getCall(map)
                .enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {

                    @Override
                    public void onApiSuccess(BaseEntity entity) {
                        setProgressShown(false);
                        UiUtils.showCrouton(getActivity(), TextUtils.isEmpty(entity.message) ? "确认成功" : entity.message);

                        // Posts two plain String events on the default EventBus, so any subscriber
                        // matching these exact strings hears that the order changed before this
                        // screen closes.
                        EventBus.getDefault().post("CdpOrderListFragment_REFRESH");
                        EventBus.getDefault().post("CdpOrderPagerFragment_REFRESH");
                        // Closes only on success; on failure the screen stays so the action can be
                        // retried.
                        finish();
                    }

                    @Override
                    public void onApiOrHttpFailure(String errorMsg) {
                        setProgressShown(false);
                        UiUtils.showCrouton(getActivity(), errorMsg);
                    }
                });
    }

    /**
     * 取消订单
     */
    private void orderCancel(String id) {
        // Cancels the order on the server with the same request shape, refresh events and
        // close-on-success flow as confirmDeliverOK.
        setProgressShown(true);

        Map<String, String> map = new HashMap<>();
        map.put("orderId", orderId);
        RetrfitUtil.getRetrfitInstance(getActivity())
                .create(API.ApiCpdOrderCancel.class)
                .getCall(map)
                .enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {

                    @Override
                    public void onApiSuccess(BaseEntity entity) {
                        setProgressShown(false);
                        // Falls back to a fixed success text when the server sends no message.
                        UiUtils.showCrouton(getActivity(), TextUtils.isEmpty(entity.message) ? "取消成功" : entity.message);

                        EventBus.getDefault().post("CdpOrderListFragment_REFRESH");
                        EventBus.getDefault().post("CdpOrderPagerFragment_REFRESH");
                        finish();

                    }

                    @Override
                    public void onApiOrHttpFailure(String errorMsg) {
                        setProgressShown(false);
                        UiUtils.showCrouton(getActivity(), errorMsg);
                    }
                });
    }

    /**
     * Opens the payment-method screen; note that it passes the id under the key "ord_id", not
     * "orderId".
     */
    private void startPay(String id) {
        Intent intent = new Intent(this, PayTypeSelectActivity.class);
        intent.putExtra("ord_id", id);
        startActivity(intent);
    }

    /**
     * Renders one row per goods line from the list it is given; it reads that list but never
     * changes it.
     */
    private class CdpOrderDetailGoodsListAdapter extends BaseAdapter {
        private final LayoutInflater mInflater;
        private final List<CdpOrderDetailRespEntity.DataBean.DetailListBean> goodsList;
        private Activity activity;

        public CdpOrderDetailGoodsListAdapter(Activity activity, List<CdpOrderDetailRespEntity.DataBean.DetailListBean> goodsList) {
            this.activity = activity;
            // Keeps the caller's list reference, so changes the activity makes to goodsList appear
            // after notifyDataSetChanged.
            this.goodsList = goodsList;
            mInflater = LayoutInflater.from(activity);
        }

        @Override
        public int getCount() {
            return goodsList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the boxed position rather than the bean, and getItemId returns the same
            // number; getView reads the bean directly from the list.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row view is inflated only when the list view has none to recycle, and its
            // child lookups are cached in a ViewHolder stored as the tag.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_goods_list_cdp_order_detail, parent, false);
                holder = new ViewHolder();
                holder.ivGoods = (ImageView) convertView.findViewById(R.id.iv_goods_pic);
                holder.tvGoodsName = (TextView) convertView.findViewById(R.id.tv_goods_name);
                holder.tvSinglePrice = (TextView) convertView.findViewById(R.id.tv_single_price);
                holder.tvGoodsCount = (TextView) convertView.findViewById(R.id.tv_goods_count);
                holder.tvGoodsPrice = (TextView) convertView.findViewById(R.id.tv_goods_total_price);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            CdpOrderDetailRespEntity.DataBean.DetailListBean entity = goodsList.get(position);

            // 赋值
            PicassoUtils.loadImg(entity.goodsImage, holder.ivGoods);

            holder.tvGoodsName.setText(entity.nybGoodsTitle);
            // An empty unit price shows blank rather than a bare "¥".
            if (TextUtils.isEmpty(entity.goodsPrice)) {
                holder.tvSinglePrice.setText("");
            } else {
                holder.tvSinglePrice.setText("¥" + entity.goodsPrice);
            }
            // The count and spec are joined as text, e.g. amount 3 with spec "500g" gives
            // "x3(500g)".
            holder.tvGoodsCount.setText("x" + entity.amount + "(" + entity.goodsSpecifications + ")");
            holder.tvGoodsPrice.setText("¥" + entity.factPrice);

            return convertView;
        }

        /**
         * Cached child views of one row, filled once at inflation and reused when the row is
         * recycled.
         */
        class ViewHolder {
            ImageView ivGoods;
            TextView tvGoodsName;
            TextView tvSinglePrice;
            TextView tvGoodsCount;
            TextView tvGoodsPrice;
        }

    }
}

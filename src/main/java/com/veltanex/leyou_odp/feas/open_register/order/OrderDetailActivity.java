/*
 * Shows one order's details and lets the user pull to refresh them, call the delivery or
 * salesperson phone, and open the order's logistics screen. On create it wires up the views and
 * both product-list adapters, then calls requestOrderDetail. That method builds the query from the
 * launching Intent's extras and the saved customer settings, then sends it through Retrofit. A
 * successful response goes to initData, which fills every row, hides rows whose values are empty,
 * and stores the numbers and names that the click handlers read later. Pull-to-refresh repeats the
 * same request.
 */
package com.veltanex.leyou_odp.feas.open_register.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.open_register.adapter.FillOrderProListAdapter;
import com.veltanex.leyou_odp.feas.open_register.adapter.SCOFillOrderZpListAdapter;
import com.veltanex.leyou_odp.feas.response.OrderDetailEntity;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 订单详情
 */
public class OrderDetailActivity extends BaseHttpActivity {

    /**
     * Intent extra keys read by this screen; ID's value "id" matches the literal key used by the
     * logistics click and by requestOrderDetail.
     */
    public static final String ID = "id";
    public static final String ORDER_STATUS = "orderStatus";
    public static final String ORDER_SOURCE = "orderSource";
    private LinearLayout llOrderDetailWl; //订单物流
    private TextView tvOrderStatus; //订单状态
    private TextView tvOrderMessage;//订单消息
    private TextView tvYd;
    private TextView tvOrderNo;
    private TextView tvLinkMan;
    private TextView tvPhone;
    private TextView tvAddress;
    private TextView tvCusName;
    private TextView tvGsbRemark;
    private TextView orderDetailPayStatus;


    private TextView klTitleTv;
    private TextView zpTitleTv;


    private RecyclerView orderKlRecycle;
    private RecyclerView orderZpRecycle;

    private TextView tvPayType;//支付方式
    private TextView tvPrice;

    private TextView tonnage;
    private TextView tvZcpNum;

    private TextView tvFlNum;

    private TextView tvYhq;
    private TextView tvDiscountCouponAlert;

    private TextView tvFlDjPrice;
    private TextView tvFlDjNum;

    private TextView tvFlCpPrice;
    private TextView tvFlCpNum;

    private TextView tvSfdd;//实付定金
    private TextView tvBz;//备注
    private TextView tvPsfName;
    private LinearLayout llPsf;
    private View view_bottom;
    private View view_top;
    private SmartRefreshLayout smartRefreshLayout;

    private LinearLayout tonnageLayout;
    private LinearLayout zpNumLayout;
    private LinearLayout zqNumLayout;
    private LinearLayout flNumLayout;
    private LinearLayout proCountLayout;
    private LinearLayout ydInfoLayout;
    private LinearLayout linkManLayout;
    private LinearLayout ydNameLayout;

    private TextView tvZpNum;
    private TextView tvZqNum;


    private LinearLayout codeLayout;
    private TextView codeTv;
    private TextView codeHint;
    private LinearLayout llYhq;
    private LinearLayout llFlDj;
    private LinearLayout llFlCp;
    /**
     * Taken from sendMobile on each load and dialed by the delivery row's click; it stays null
     * until the first success, so clicks before then do nothing.
     */
    private String deliveryPhone;
    private String psfPhone;
    private String sjPhone;

    /**
     * Set from the response's ydMobile and dialed by the salesperson row's click only when
     * non-empty.
     */
    private String ydMobile;

    /**
     * Both start as "" rather than null, so a logistics click before the first response passes
     * empty extras; initData overwrites them on every success.
     */
    private String sendName = "";
    private String orderNum = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because every findViewById there looks up ids in
        // this layout.
        setContentView(R.layout.activity_cerk_order_detail);

        setActionBarTitle("订单详情");

        initView();
    }

    private void initView() {
        //订单物流
        llOrderDetailWl = findViewById(R.id.order_detail_wl_layout);
        linkManLayout = findViewById(R.id.link_man_layout);
        tonnageLayout = findViewById(R.id.tonnage_layout);
        // Opens the order status screen with the same order id this screen was launched with, plus
        // the number and delivery name cached by the last initData.
        llOrderDetailWl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ClerkOrderStatusActivity.class);

                intent.putExtra("id", getActivity().getIntent().getStringExtra("id"));
                intent.putExtra("num", orderNum);
                intent.putExtra("order_psf", sendName);
                startActivity(intent);
            }
        });
        //订单状态
        tvOrderStatus = findViewById(R.id.order_detail_status);
        //订单消息
        tvOrderMessage = findViewById(R.id.order_detail_status_message);
        //订单编码
        tvOrderNo = findViewById(R.id.order_detail_listview_head_no);
        tvYd = findViewById(R.id.order_detail_yd_name);

        orderDetailPayStatus = findViewById(R.id.order_detail_pay_status);
        //联系人
        tvLinkMan = findViewById(R.id.order_detail_listview_head_name);
        //联系人电话
        tvPhone = findViewById(R.id.order_detail_listview_head_phone);
        //地址
        tvAddress = findViewById(R.id.order_detail_listview_head_address);
        //客户名称
        tvCusName = findViewById(R.id.order_detail_listview_head_cusname);

        klTitleTv = findViewById(R.id.kl_title_tv);
        view_bottom = findViewById(R.id.view_bottom);
        view_top = findViewById(R.id.view_top);
        smartRefreshLayout = findViewById(R.id.refreshLayout);
        tvDiscountCouponAlert = findViewById(R.id.tv_discount_coupon_alert);
        klTitleTv.setText("购买详情");
        // Load-more is turned off because the screen shows one order; only the pull-down header
        // triggers a reload.
        smartRefreshLayout.setRefreshHeader(new ClassicsHeader(mContext));
        smartRefreshLayout.setEnableLoadMore(false);
        // A pull reuses the initial request with the progress indicator on; the callback ends the
        // refresh animation.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                requestOrderDetail(true);
            }
        });
        orderKlRecycle = findViewById(R.id.order_kl_recycle);
        orderZpRecycle = findViewById(R.id.order_zp_recycle);
        zpTitleTv = findViewById(R.id.zp_title_tv);
        // 物流配送方
        llPsf = findViewById(R.id.order_detail_psf_layout);
        // Calls only when initData has stored a non-empty delivery phone; initData also hides this
        // row when that phone is empty.
        llPsf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(deliveryPhone)) {
                    UiUtils.call(mContext, deliveryPhone);
                }

            }
        });
        ydInfoLayout = findViewById(R.id.yd_info_layout);
        ydInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(ydMobile)) {
                    UiUtils.call(mContext, ydMobile);
                }
            }
        });
        tvPsfName = (TextView) findViewById(R.id.order_detail_psf_name);
        //吨位数
        tonnage = findViewById(R.id.tv_tonnage);
        //直供品共n件
        tvZcpNum = (TextView) findViewById(R.id.fragment_order_detail_listview_footer_zcp_num);

        zpNumLayout = (LinearLayout) findViewById(R.id.fragment_order_detail_listview_footer_zp_num_layout);
        //总赠件数
        tvZpNum = (TextView) findViewById(R.id.fragment_order_detail_listview_footer_zp_num);

        zqNumLayout = (LinearLayout) findViewById(R.id.fragment_order_detail_listview_footer_zq_num_layout);

        tvZqNum = (TextView) findViewById(R.id.fragment_order_detail_listview_footer_zq_num);

        flNumLayout = (LinearLayout) findViewById(R.id.fragment_order_detail_listview_footer_fl_num_layout);
        proCountLayout = (LinearLayout) findViewById(R.id.pro_count_layout);
        //返利数
        tvFlNum = (TextView) findViewById(R.id.fragment_order_detail_listview_footer_fl_num);
        //支付方式
        tvPayType = (TextView) findViewById(R.id.order_detail_paytype);
        //合计
        tvPrice = (TextView) findViewById(R.id.fragment_order_detail_listview_footer_price);
        //优惠券
        llYhq = (LinearLayout) findViewById(R.id.fragment_order_detail_listview_footer_yhq_layout);

        tvYhq = (TextView) findViewById(R.id.fragment_order_detail_listview_footer_yhq);
        //返利定金
        llFlDj = (LinearLayout) findViewById(R.id.fragment_order_detail_listview_footer_fl_dj_layout);
        ydNameLayout = findViewById(R.id.yd_name_layout);
        tvFlDjPrice = (TextView) findViewById(R.id.fragment_order_detail_listview_footer_fl_dj_price);
        //返利尾款
        llFlCp = (LinearLayout) findViewById(R.id.fragment_order_detail_listview_footer_fl_cp_layout);

        tvFlDjNum = (TextView) findViewById(R.id.fragment_order_detail_listview_footer_fl_dj_num);

        tvFlCpNum = (TextView) findViewById(R.id.fragment_order_detail_listview_footer_fl_cp_num);

        tvFlCpPrice = (TextView) findViewById(R.id.fragment_order_detail_listview_footer_fl_cp_price);
        //实付定金
        tvSfdd = (TextView) findViewById(R.id.order_detail_sfdd);

        tvBz = (TextView) findViewById(R.id.order_detail_bzxx);

        codeLayout = (LinearLayout) findViewById(R.id.fragment_order_detail_listview_footer_code_layout);
        codeTv = (TextView) findViewById(R.id.fragment_order_detail_listview_footer_code);
        codeHint = (TextView) findViewById(R.id.fragment_order_detail_listview_footer_code_hint);

        tvGsbRemark = (TextView) findViewById(R.id.fragment_fill_order_listview_footer_gsbremark);

        // Both lists use a vertical manager that refuses vertical scrolling, so the lists never
        // scroll by themselves.
        orderKlRecycle.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                // 直接禁止垂直滚动
                return false;
            }
        });

        orderZpRecycle.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                // 直接禁止垂直滚动
                return false;
            }
        });
        // The adapters must exist before requestOrderDetail runs at the end of initView, because
        // initData calls replaceData on them. The gift-list adapter also gets the order source
        // from the launching Intent.
        fillOrderKlListAdapter = new FillOrderProListAdapter(this, "order_detail");

        orderKlRecycle.setAdapter(fillOrderKlListAdapter);

        fillOrderZpListAdapter = new SCOFillOrderZpListAdapter(this, getIntent().getStringExtra(ORDER_SOURCE));

        orderZpRecycle.setAdapter(fillOrderZpListAdapter);

        requestOrderDetail(true);
    }

    /**
     * Created once in initView and refilled by each initData call.
     */
    FillOrderProListAdapter fillOrderKlListAdapter;
    SCOFillOrderZpListAdapter fillOrderZpListAdapter;

    /**
     * Every caller passes true, so the progress indicator is always shown while a request is in
     * flight.
     */
    private void requestOrderDetail(boolean isRefresh) {
        setProgressShown(isRefresh);
        Map<String, String> requestMap = new HashMap<>();
        // The order id, status and source come straight from the launching Intent's extras under
        // the same keys the caller used.
        requestMap.put("orderId", getActivity().getIntent().getStringExtra("id"));
        requestMap.put("orderStatus", getActivity().getIntent().getStringExtra(ORDER_STATUS));
        requestMap.put("orderSource", getActivity().getIntent().getStringExtra(ORDER_SOURCE));
        // If the customer or small-code setting was never saved, an empty string is sent instead
        // of omitting the key.
        requestMap.put("customerId",
                PreferenceSettings.getSettingString(mContext, PreferenceSettings.SettingsField.CUSTOMER_ID, ""));
        requestMap.put("smallId",
                PreferenceSettings.getSettingString(mContext, PreferenceSettings.SettingsField.SMALL_CODE, ""));
        API.ApiGetOrderDetail apiGetOrderDetail = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiGetOrderDetail.class);
        // The call is asynchronous. The result arrives in one of the two overrides, each of which
        // must stop both the pull animation and the progress indicator so neither stays on screen.
        apiGetOrderDetail.getCall(requestMap).enqueue(new MyRetrfitCallback<OrderDetailEntity>((Activity) mContext) {
            @Override
            public void onApiSuccess(OrderDetailEntity response) {
                smartRefreshLayout.finishRefresh();
                setProgressShown(false);
                initData(response);
            }

            @Override
            public void onApiOrHttpFailure(String msg) {
                setProgressShown(false);
                smartRefreshLayout.finishRefresh();
                // Failures only show a message with the error text; the views keep whatever the
                // last successful load put in them.
                UiUtils.showCrouton((Activity) mContext, "error------>" + msg);
            }
        });
    }

    /**
     * Fills the screen from one response. Rows are hidden when their source string is empty.
     * Values the click handlers need (orderNum, sendName, deliveryPhone, ydMobile) are copied into
     * fields.
     */
    private void initData(OrderDetailEntity data) {
        //订单状态
        if (TextUtils.equals(data.data.status, "DQR")) {
            tvOrderStatus.setText(R.string.order_list_dqr);
            llPsf.setVisibility(View.GONE);

        } else if (TextUtils.equals(data.data.status, "DJD")) {
            tvOrderStatus.setText(R.string.order_list_djd);
            llPsf.setVisibility(View.VISIBLE);

        } else if (TextUtils.equals(data.data.status, "DFH")) {
            tvOrderStatus.setText(R.string.order_list_dfh);
            llPsf.setVisibility(View.VISIBLE);

        } else if (TextUtils.equals(data.data.status, "PSZ")) {
            tvOrderStatus.setText(R.string.order_list_psz);
            llPsf.setVisibility(View.VISIBLE);

        } else if (TextUtils.equals(data.data.status, "YWC")) {
            tvOrderStatus.setText(R.string.order_list_ywc);
            llPsf.setVisibility(View.VISIBLE);

        } else if (TextUtils.equals(data.data.status, "YSC")) {
            tvOrderStatus.setText(R.string.order_list_ysc);
            llPsf.setVisibility(View.VISIBLE);

        } else if (TextUtils.equals(data.data.status, "YQX")) {
            tvOrderStatus.setText(R.string.order_list_yqx);
            llPsf.setVisibility(View.VISIBLE);

        } else {
            tvOrderStatus.setText(data.data.status);
            llPsf.setVisibility(View.VISIBLE);

        }
        // The code row and its hint are hidden on every load, whatever the response holds.
        codeLayout.setVisibility(View.GONE);
        codeHint.setVisibility(View.GONE);

        if (TextUtils.isEmpty(data.data.message)) {
            tvOrderMessage.setVisibility(View.GONE);
        } else {
            tvOrderMessage.setVisibility(View.VISIBLE);
            tvOrderMessage.setText(data.data.message);
        }
        // The number is shown with a label and also cached, so the logistics click can pass it on.
        tvOrderNo.setText("订单编号:" + data.data.orderNum);
        orderNum = data.data.orderNum;

        if (TextUtils.isEmpty(data.data.employeeName)) {
            ydNameLayout.setVisibility(View.GONE);
        } else {
            ydNameLayout.setVisibility(View.VISIBLE);
            tvYd.setText(data.data.employeeName);
        }

        // This runs after the status chain, so the delivery row's final visibility depends only on
        // whether sendMobile is empty. For example, a DQR order with a delivery phone ends up
        // showing the row.
        if (TextUtils.isEmpty(data.data.sendMobile)) {
            llPsf.setVisibility(View.GONE);
        } else {
            llPsf.setVisibility(View.VISIBLE);
        }
        deliveryPhone = data.data.sendMobile;
        ydMobile = data.data.ydMobile;

        // The contact row is hidden only when both name and phone are empty. If just one is
        // present, both text views are still set.
        if (TextUtils.isEmpty(data.data.linkMan) && TextUtils.isEmpty(data.data.mobile)) {
            linkManLayout.setVisibility(View.GONE);
        } else {
            linkManLayout.setVisibility(View.VISIBLE);
            tvLinkMan.setText(data.data.linkMan);
            tvPhone.setText(data.data.mobile);
        }

        tvAddress.setText("收货地址：" + data.data.address);
        if (TextUtils.isEmpty(data.data.cusName)) {
            tvCusName.setVisibility(View.GONE);
        } else {
            tvCusName.setVisibility(View.VISIBLE);
            tvCusName.setText(data.data.cusName);
        }

        // Tonnage is hidden on every load, and the payment method text is fixed to cash on
        // delivery whatever the response says.
        tonnage.setVisibility(View.GONE);
        sjPhone = data.data.deliveryPhone;

        tvPayType.setText("货到付款");

        sendName = data.data.sendName;

        // The total amount row appears only for a non-empty totlePrice; for "88.00" it reads
        // "￥88.00".
        if (TextUtils.isEmpty(data.data.totlePrice)) {
            findViewById(R.id.order_amount_layout).setVisibility(View.GONE);
        } else {
            findViewById(R.id.order_amount_layout).setVisibility(View.VISIBLE);
            tvPrice.setText("￥" + data.data.totlePrice);
        }


        // Coupon type G shows rebate rows instead of the coupon row. Any other type leaves the two
        // rebate rows as they were and decides only the coupon row.
        if (TextUtils.equals("G", data.data.couponType)) {
            llYhq.setVisibility(View.GONE);
            // 返利订金
            if (!TextUtils.isEmpty(data.data.mrebateCount) && Integer.parseInt(data.data.mrebateCount) > 0) {
                llFlDj.setVisibility(View.VISIBLE);
                tvFlDjNum.setText(data.data.mrebateCount + "张");
                tvFlDjPrice.setText("-¥" + data.data.mrebatePrice);
            } else {
                llFlDj.setVisibility(View.GONE);
            }
            // The balance rebate follows the same rule, using prebateCount and prebatePrice.
            if (!TextUtils.isEmpty(data.data.prebateCount) && Integer.parseInt(data.data.prebateCount) > 0) {

                llFlCp.setVisibility(View.VISIBLE);
                tvFlCpNum.setText(data.data.prebateCount + "张");
                tvFlCpPrice.setText("-¥" + data.data.prebatePrice);
            } else {
                llFlCp.setVisibility(View.GONE);
            }
        } else {
            // isHaveCoupon is compared as the text "false"; any other value, including null, goes
            // on to check the coupon type.
            if (TextUtils.equals(data.data.isHaveCoupon, "false")) {
                llYhq.setVisibility(View.GONE);
            } else {
                llYhq.setVisibility(View.VISIBLE);
                if (TextUtils.equals("P", data.data.couponType)) {
                    tvYhq.setText("-￥" + data.data.couponMoney);
                } else if (TextUtils.equals("M", data.data.couponType)) {
                    if (TextUtils.isEmpty(data.data.couponMoney)) {
                        llYhq.setVisibility(View.GONE);
                    } else {
                        llYhq.setVisibility(View.VISIBLE);
                    }
                    tvYhq.setText("-￥" + data.data.couponMoney);
                } else {
                    llYhq.setVisibility(View.GONE);
                }
            }
        }
        // The paid-deposit row appears only when payPrice is non-empty, and shows it as given,
        // with no currency sign.
        if (TextUtils.isEmpty(data.data.payPrice)) {
            findViewById(R.id.order_pay_amount_layout).setVisibility(View.GONE);
        } else {
            findViewById(R.id.order_pay_amount_layout).setVisibility(View.VISIBLE);
            tvSfdd.setText(data.data.payPrice);
        }

        tvBz.setText(data.data.remark);
        tvPsfName.setText(data.data.sendName);
        psfPhone = data.data.sendMobile;

        // The extra remark row is shown only when the response carries one.
        if (TextUtils.isEmpty(data.data.gsbRemark)) {
            tvGsbRemark.setVisibility(View.GONE);
        } else {
            tvGsbRemark.setVisibility(View.VISIBLE);
            tvGsbRemark.setText(data.data.gsbRemark);

        }

        // The discount alert is hidden in both branches. The divider and product-count row follow
        // totleProAmt, for example "12" shows the count row with 12.
        if (TextUtils.isEmpty(data.data.totleProAmt)) {
            proCountLayout.setVisibility(View.GONE);
            view_bottom.setVisibility(View.GONE);
            tvDiscountCouponAlert.setVisibility(View.GONE);

        } else {
            proCountLayout.setVisibility(View.VISIBLE);
            view_bottom.setVisibility(View.VISIBLE);
            view_top.setVisibility(View.VISIBLE);
            tvDiscountCouponAlert.setVisibility(View.GONE);
            tvZcpNum.setText(data.data.totleProAmt);

        }

        // Each of the following footer rows is shown only when its amount string is non-empty, and
        // displays that string unchanged.
        if (TextUtils.isEmpty(data.data.totleFreeProAmt)) {
            zpNumLayout.setVisibility(View.GONE);
        } else {
            zpNumLayout.setVisibility(View.VISIBLE);
            tvZpNum.setText(data.data.totleFreeProAmt);

        }
        if (TextUtils.isEmpty(data.data.totleFreeGsbAmt)) {

            zqNumLayout.setVisibility(View.GONE);
        } else {

            zqNumLayout.setVisibility(View.VISIBLE);
            tvZqNum.setText(data.data.totleFreeGsbAmt);

        }

        if (TextUtils.isEmpty(data.data.gsbFreeProAmt)) {
            flNumLayout.setVisibility(View.GONE);
        } else {
            flNumLayout.setVisibility(View.VISIBLE);

            tvFlNum.setText(data.data.gsbFreeProAmt);
        }

        // The product list is replaced on every load with whatever detailList holds.
        fillOrderKlListAdapter.replaceData(data.data.detailList);

        // When there are no gifts, only the title and list are hidden and the adapter keeps its
        // old items. Otherwise the adapter is refilled.
        if (data.data.freeProsList == null || data.data.freeProsList.size() <= 0) {

            zpTitleTv.setVisibility(View.GONE);
            orderZpRecycle.setVisibility(View.GONE);

        } else {
            zpTitleTv.setVisibility(View.VISIBLE);
            orderZpRecycle.setVisibility(View.VISIBLE);
            fillOrderZpListAdapter.replaceData(data.data.freeProsList);
        }

        // Known payment codes get a fixed label. An empty code and any unknown code both make the
        // label INVISIBLE, which keeps its space in the layout, unlike GONE.
        if (!TextUtils.isEmpty(data.data.payStatus)) {
            orderDetailPayStatus.setVisibility(View.VISIBLE);
            switch (data.data.payStatus) {
                case "TKZ"://退款中
                    orderDetailPayStatus.setText("退款中");
                    break;

                case "DFK"://待付款
                    orderDetailPayStatus.setText("待付款");
                    break;

                case "YFK"://已付款
                    orderDetailPayStatus.setText("已付款");
                    break;

                case "YTK"://已退款
                    orderDetailPayStatus.setText("已退款");
                    break;
                // Unrecognised payment codes fall here; the label keeps its space but shows
                // nothing.
                default:
                    orderDetailPayStatus.setVisibility(View.INVISIBLE);
                    break;
            }
        } else {
            orderDetailPayStatus.setVisibility(View.INVISIBLE);
        }
    }
}

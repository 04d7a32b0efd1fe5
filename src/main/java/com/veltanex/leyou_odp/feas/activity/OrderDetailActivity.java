/*
 * Loads one order's detail from the server by the id in the launching intent, fills the screen
 * from the response, and offers one action chosen by the order's status: accept, confirm shipment
 * or finish delivery. Every request goes through requestHttpPost, and every successful response
 * comes back to onHttpSuccess, which branches on the protocol type. A successful detail response
 * is stored in mOrderDataEntity, bound to the views by initData (which also wires the action
 * button), and turns on the print entry in the action bar. Action requests can only start after a
 * detail load, because their button is wired inside initData; on success they post refresh events
 * over EventBus and close the screen.
 */
package com.veltanex.leyou_odp.feas.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.adapter.FillOrderKlListAdapter;
import com.veltanex.leyou_odp.feas.adapter.FillOrderZpListAdapter;
import com.veltanex.leyou_odp.feas.bluetooth_print.PrintActivity;
import com.veltanex.leyou_odp.feas.manager.OnDialogButtonClickListener;
import com.veltanex.leyou_odp.feas.network.Protocol;
import com.veltanex.leyou_odp.feas.response.BaseEntity;
import com.veltanex.leyou_odp.feas.response.FillOrderEntity;
import com.veltanex.leyou_odp.feas.response.OrderDetailEntity;
import com.veltanex.leyou_odp.feas.response.ProductListEntity;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class OrderDetailActivity extends BaseHttpActivity {
    /**
     * Header, order-info and footer text views, bound once in initView and rewritten by initData
     * on each successful detail response.
     */
    private TextView tvOrderStatus, tvOrderMessage, tvPtddNum, tvPtddPrice, tvOrderNo, tvYd, tvSfdd, tvBz,tvFlDjNum,tvFlDjPrice,tvFlCpNum,tvFlCpPrice;
    private TextView tvLinkMan, tvPhone, tvAddress, tvCusName, klTitleTv, zpTitleTv, tvPsfName, tvZcpNum, tvZpNum, tvZqNum, tvFlNum, tvPayType, tvPrice, tvYhq,tvDiscountCouponAlert;
    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView orderKlRecycle, orderZpRecycle;
    private RelativeLayout rlOrderDetailBtn;
    private TextView tvOrderDetailBtn, tvGsbRemark;
    private LinearLayout zpNumLayout, zqNumLayout,flNumLayout, llYhq, llPsf, ydNameLayout, llFlDj,llFlCp,llPtddView,codeLayout,llOrderDetailWl;
    private LinearLayout proCountLayout;//自产品数量
    private View view_top, view_bottom;
    private TextView codeTv,codeHint;

    /**
     * Order from the last detail response whose code was "0"; null until then. Read by the print
     * action and by the finish request for its isCater flag.
     */
    private OrderDetailEntity.OrderDetail mOrderDataEntity;
    /**
     * Backing list of the bought-products adapter; initData refills this same list in place, so
     * the adapter created in initView keeps pointing at the current data.
     */
    public List<ProductListEntity.ProductList> detailList = new ArrayList<>();
    /**
     * Backing list of the free-products adapter, filled by initData only when the response carries
     * at least one free product.
     */
    public List<FillOrderEntity.FreePros> freeProsList = new ArrayList<>();
    FillOrderKlListAdapter fillOrderKlListAdapter;
    FillOrderZpListAdapter fillOrderZpListAdapter;
    /**
     * Intent extra keys. ID holds the order id sent with every request, ORDER_TYPE selects the
     * display branch in initData, and USER_IS_REG equal to "1" lets the saved finish-role setting
     * hide the delivery button.
     */
    public static final String ID = "id";
    public static final String ORDER_STATUS = "order_status";
    public static final String ORDER_TYPE = "order_type";
    public static final String USER_IS_REG = "user_is_reg"; //用户是否已注册
    private String sjPhone;
    //配送方电话
    private String psfPhone;
    private String ydPhone;
    private String deliveryPhone;
    /**
     * Caller tag read from ORDER_TYPE. It is only compared with TextUtils.equals, so a missing
     * extra (null) falls into the general display branch instead of throwing.
     */
    private String orderTYpe = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        setActionBarTitle("订单详情");
        // Read before initView starts the detail request, so the value is in place when initData
        // later branches on it.
        orderTYpe = getIntent().getStringExtra(ORDER_TYPE);
        initView();
    }

    @Override
    public void actionBarGoPressed() {
        // Passes whatever order is loaded at the moment of the tap; mOrderDataEntity is set, and
        // the "打印" text shown, only after a detail response with code "0".
        Intent intent = new Intent(this, PrintActivity.class);
        intent.putExtra("pageType", "PLAT");
        intent.putExtra("orderEntity", mOrderDataEntity);
        startActivity(intent);
    }

    private void initView() {
        llOrderDetailWl = (LinearLayout) findViewById(R.id.order_detail_wl_layout);
        llOrderDetailWl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        llPtddView = (LinearLayout)findViewById(R.id.ll_ptdd_price_and_num);
        tvPtddNum = (TextView) findViewById(R.id.tv_pro_num);
        tvPtddPrice = (TextView) findViewById(R.id.tv_pay_price);
        //          头部订单状态、信息
        tvOrderStatus = (TextView) findViewById(R.id.order_detail_status);
        tvOrderMessage = (TextView) findViewById(R.id.order_detail_status_message);
        // 订单号，业代
        tvOrderNo = (TextView) findViewById(R.id.order_detail_listview_head_no);
        tvYd = (TextView) findViewById(R.id.order_detail_yd_name);
        // 收货人，联系电话，收货地址，客户名
        tvLinkMan = (TextView) findViewById(R.id.order_detail_listview_head_name);
        tvPhone = (TextView) findViewById(R.id.order_detail_listview_head_phone);
        tvAddress = (TextView) findViewById(R.id.order_detail_listview_head_address);
        tvCusName = (TextView) findViewById(R.id.order_detail_listview_head_cusname);
        // 产品列表
        klTitleTv = (TextView) findViewById(R.id.kl_title_tv);
        view_bottom = findViewById(R.id.view_bottom);
        view_top = findViewById(R.id.view_top);
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        tvDiscountCouponAlert=(TextView)findViewById(R.id.tv_discount_coupon_alert);
        klTitleTv.setText("购买详情");
        // Pull-to-refresh and load-more are both turned off, so the first load comes from the
        // explicit requestOrderDetail call at the end of this method; the listener below only
        // reloads if refresh is enabled later.
        smartRefreshLayout.setRefreshHeader(new ClassicsHeader(this));
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                requestOrderDetail(true);
            }
        });
        orderKlRecycle = (RecyclerView) findViewById(R.id.order_kl_recycle);
        orderZpRecycle = (RecyclerView) findViewById(R.id.order_zp_recycle);
        zpTitleTv = (TextView) findViewById(R.id.zp_title_tv);
        llPsf = (LinearLayout) findViewById(R.id.order_detail_psf_layout);
        // Tapping the delivery-party row dials psfPhone, which initData copies from sendMobile;
        // until then, or when the server sends an empty number, only a notice is shown.
        llPsf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(psfPhone)) {
                    UiUtils.showCrouton(getActivity(), "未获取配送方电话");
                } else {
                    UiUtils.call(OrderDetailActivity.this, psfPhone);
                }
            }
        });
        tvPsfName = (TextView) findViewById(R.id.order_detail_psf_name);
        tvZcpNum = (TextView) findViewById(R.id.fragment_order_detail_listview_footer_zcp_num);
        zpNumLayout = (LinearLayout) findViewById(R.id.fragment_order_detail_listview_footer_zp_num_layout);
        tvZpNum = (TextView) findViewById(R.id.fragment_order_detail_listview_footer_zp_num);
        zqNumLayout = (LinearLayout) findViewById(R.id.fragment_order_detail_listview_footer_zq_num_layout);
        tvZqNum = (TextView) findViewById(R.id.fragment_order_detail_listview_footer_zq_num);
        flNumLayout = (LinearLayout) findViewById(R.id.fragment_order_detail_listview_footer_fl_num_layout);
        proCountLayout = (LinearLayout) findViewById(R.id.pro_count_layout);
        tvFlNum = (TextView) findViewById(R.id.fragment_order_detail_listview_footer_fl_num);
        tvPayType = (TextView) findViewById(R.id.order_detail_paytype);
        tvPrice = (TextView) findViewById(R.id.fragment_order_detail_listview_footer_price);
        llYhq = (LinearLayout) findViewById(R.id.fragment_order_detail_listview_footer_yhq_layout);
        tvYhq = (TextView) findViewById(R.id.fragment_order_detail_listview_footer_yhq);
        tvFlDjNum = (TextView) findViewById(R.id.fragment_order_detail_listview_footer_fl_dj_num);
        llFlDj = (LinearLayout) findViewById(R.id.fragment_order_detail_listview_footer_fl_dj_layout);
        ydNameLayout = (LinearLayout) findViewById(R.id.yd_name_layout);
        tvFlDjPrice = (TextView) findViewById(R.id.fragment_order_detail_listview_footer_fl_dj_price);
        llFlCp = (LinearLayout) findViewById(R.id.fragment_order_detail_listview_footer_fl_cp_layout);
        tvFlCpNum = (TextView) findViewById(R.id.fragment_order_detail_listview_footer_fl_cp_num);
        tvFlCpPrice = (TextView) findViewById(R.id.fragment_order_detail_listview_footer_fl_cp_price);
        tvSfdd = (TextView) findViewById(R.id.order_detail_sfdd);
        tvBz = (TextView) findViewById(R.id.order_detail_bzxx);
        //验证码
        codeLayout = (LinearLayout)findViewById(R.id.fragment_order_detail_listview_footer_code_layout);
        codeTv = (TextView)findViewById(R.id.fragment_order_detail_listview_footer_code);
        codeHint = (TextView)findViewById(R.id.fragment_order_detail_listview_footer_code_hint);

        tvGsbRemark = (TextView) findViewById(R.id.fragment_fill_order_listview_footer_gsbremark);
        // 按钮
        rlOrderDetailBtn = (RelativeLayout) findViewById(R.id.order_detail_btn_layout);
        tvOrderDetailBtn = (TextView) findViewById(R.id.order_detail_btn);
        // Both lists report that they cannot scroll vertically, so they don't scroll on their own
        // and scrolling is left to the surrounding layout.
        orderKlRecycle.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        orderZpRecycle.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // Each adapter is given its field list once; later changes go through those same lists
        // followed by notifyDataSetChanged.
        fillOrderKlListAdapter = new FillOrderKlListAdapter(this, detailList,"order_detail");
        orderKlRecycle.setAdapter(fillOrderKlListAdapter);
        fillOrderZpListAdapter = new FillOrderZpListAdapter(this, freeProsList);
        orderZpRecycle.setAdapter(fillOrderZpListAdapter);
        // Starts the first load. Everything after this point is driven by onHttpSuccess or
        // onHttpFailure.
        requestOrderDetail(true);
    }

    /**
     * 请求订单详情
     */
    private void requestOrderDetail(boolean showProgress) {
        Map<String, String> params = new HashMap<>();
        // The order id comes from the ID extra of the launching intent, and the source is fixed to
        // "PLAT". The reply is parsed into OrderDetailEntity and handled under PTDD_ORDER_DETAIL.
        params.put("orderId", getActivity().getIntent().getStringExtra(ID));
        params.put("orderSource", "PLAT");
        requestHttpPost(Protocol.ProtocolType.PTDD_ORDER_DETAIL, params, OrderDetailEntity.class);
        setProgressShown(showProgress);
    }

    /**
     * 确认接单
     */
    private void requestNetworkAccept(boolean showProgress, String orderId) {
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        // userId is the saved USER_NAME setting, or an empty string if none is saved. This request
        // is only sent from the confirm dialog wired in initData.
        params.put("userId", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.USER_NAME, ""));
        requestHttpPost(Protocol.ProtocolType.PTDD_ORDER_ACCEPT, params, OrderDetailEntity.class);
        setProgressShown(showProgress);
    }
    /**
     * 送货完成
     */
    private void requestNetworkFinish(boolean showProgress, String orderId) {
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        params.put("userId", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.USER_NAME, ""));
        // isCater is read from the loaded order, so this call needs a prior successful detail
        // response. The finish button that triggers it is only wired inside initData, which runs
        // after mOrderDataEntity is set.
        params.put("isCater",mOrderDataEntity.isCater);
        requestHttpPost(Protocol.ProtocolType.PTDD_ORDER_FINISH, params, OrderDetailEntity.class);
        setProgressShown(showProgress);
    }

    /**
     * 确认发货
     */
    private void requestNetworkFh(boolean showProgress, String orderId) {
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        params.put("userId", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.USER_NAME, ""));
        // Unlike the other calls, the ship response is parsed as a plain BaseEntity, and
        // onHttpSuccess casts it to that type.
        requestHttpPost(Protocol.ProtocolType.PTDD_ORDER_DELIVER, params, BaseEntity.class);
        setProgressShown(showProgress);
    }

    @Override
    protected void onHttpSuccess(Protocol.ProtocolType protocolType, Object obj) {
        super.onHttpSuccess(protocolType, obj);
        // Each branch checks the protocol type first, so the cast matches the class passed to
        // requestHttpPost for that call. Code "0" means success; any other code goes to
        // UiUtils.updateAndLogin with the server's success flag and message.
        if (protocolType == Protocol.ProtocolType.PTDD_ORDER_DETAIL) {
            OrderDetailEntity entity = (OrderDetailEntity) obj;
            if (TextUtils.equals(entity.code, "0")) {
                // The refresh state is closed on both outcomes of the detail call.
                smartRefreshLayout.finishRefresh();
                // Stored before initData so that the print action and a later finish request use
                // the same order that is on screen.
                mOrderDataEntity = entity.data;
                initData(entity);
                // The print entry is offered only from this point on, once an order exists to
                // print.
                setActionBarRightText("打印");
            } else {
                UiUtils.updateAndLogin(entity.success, entity.message, getActivity());
                smartRefreshLayout.finishRefresh();
            }
        }
        // Accept, finish and ship follow one pattern. On success they show the server message,
        // post string events naming the list to refresh and the tab red dot, then close this
        // screen.
        if (protocolType == Protocol.ProtocolType.PTDD_ORDER_ACCEPT) {
            OrderDetailEntity entity = (OrderDetailEntity) obj;
            if (TextUtils.equals(entity.code, "0")) {
                UiUtils.showCrouton(getActivity(), entity.message);
                EventBus.getDefault().post("PtddWaitingListFragment_list_refresh");
                EventBus.getDefault().post("SjhsTabOrderFragmentRefresh_red_dot");
                finish();
            } else {
                if (getActivity() != null)
                    UiUtils.updateAndLogin(entity.success, entity.message, getActivity());
            }
        }
        if (protocolType == Protocol.ProtocolType.PTDD_ORDER_FINISH) {
            OrderDetailEntity entity = (OrderDetailEntity) obj;
            if (TextUtils.equals(entity.code, "0")) {
                UiUtils.showCrouton(getActivity(), entity.message);
                EventBus.getDefault().post("PtddPszListFragment_list_refresh");
                EventBus.getDefault().post("SjhsTabOrderFragmentRefresh_red_dot");
                finish();
            } else {
                if (getActivity() != null)
                    UiUtils.updateAndLogin(entity.success, entity.message, getActivity());
            }
        }
        if (protocolType == Protocol.ProtocolType.PTDD_ORDER_DELIVER) {
            BaseEntity entity = (BaseEntity) obj;
            if (TextUtils.equals(entity.code, "0")) {
                UiUtils.showCrouton(getActivity(), entity.message);
                EventBus.getDefault().post("PtddDfhListFragment_list_refresh");
                EventBus.getDefault().post("SjhsTabOrderFragmentRefresh_red_dot");
                finish();
            } else {
                if (getActivity() != null)
                    UiUtils.updateAndLogin(entity.success, entity.message, getActivity());
            }
        }
    }

    @Override
    protected void onHttpFailure(String errorCode, String message) {
        super.onHttpFailure(errorCode, message);
        // Any failed call, including the action calls, closes the refresh state after the base
        // class has handled the error.
        smartRefreshLayout.finishRefresh();
    }

    /**
     * 解析数据
     */
    private void initData(OrderDetailEntity entity) {
        // Maps the status code to its header text. The codes are mutually exclusive, so at most
        // one branch runs. DQR hides the delivery-party row and every other listed code shows it,
        // though the platform branch below can hide it again. An unknown code leaves both the
        // header text and the row as they were.
        if (TextUtils.equals(entity.data.status, "DQR")) {
            tvOrderStatus.setText(R.string.order_list_dqr);
            llPsf.setVisibility(View.GONE);
        }
        if (TextUtils.equals(entity.data.status, "DJD")) {
            tvOrderStatus.setText(R.string.order_list_djd);
            llPsf.setVisibility(View.VISIBLE);
        }
        if (TextUtils.equals(entity.data.status, "DFH")) {
            tvOrderStatus.setText(R.string.order_list_dfh);
            llPsf.setVisibility(View.VISIBLE);
        }
        if (TextUtils.equals(entity.data.status, "PSZ")) {
            tvOrderStatus.setText(R.string.order_list_psz);
            llPsf.setVisibility(View.VISIBLE);
        }
        if (TextUtils.equals(entity.data.status, "YWC")) {
            tvOrderStatus.setText(R.string.order_list_ywc);
            llPsf.setVisibility(View.VISIBLE);
        }
        if (TextUtils.equals(entity.data.status, "YSC")) {
            tvOrderStatus.setText(R.string.order_list_ysc);
            llPsf.setVisibility(View.VISIBLE);
        }
        if (TextUtils.equals(entity.data.status, "YQX")) {
            tvOrderStatus.setText(R.string.order_list_yqx);
            llPsf.setVisibility(View.VISIBLE);
        }

        // The verification-code row and its hint appear only when the server sends a non-empty
        // identifyingCode.
        if (TextUtils.isEmpty(entity.data.identifyingCode)){
            codeLayout.setVisibility(View.GONE);
            codeHint.setVisibility(View.GONE);
        }else{
            codeLayout.setVisibility(View.VISIBLE);
            codeHint.setVisibility(View.VISIBLE);
            codeTv.setText(entity.data.identifyingCode);
        }
        // Orders opened with the tag "PtddDfhListFragment_ptdd" use this branch. The
        // price-and-count block is made INVISIBLE, which keeps its space in the layout, and the
        // delivery-party row is always hidden. The count is detailList.size(), the number of
        // product lines rather than units: two lines of 5 units each show 2.
        if (TextUtils.equals(orderTYpe, "PtddDfhListFragment_ptdd")) {
            if (TextUtils.equals(entity.data.status, "DFH")) {
                tvOrderMessage.setText("请及时备货，再确认发货");
            } else {
                tvOrderMessage.setText(entity.data.message);
            }
            llPtddView.setVisibility(View.INVISIBLE);
            // Plain string concatenation, so a null payPrice would display as "￥null".
            tvPtddPrice.setText("￥"+entity.data.payPrice);
            //如果是平台订单不显示配送框
            llPsf.setVisibility(View.GONE);
            tvPtddNum.setText(entity.data.detailList.size()+"");

        } else {
            // Other callers get a fixed hint for DFH, DJD, PSZ and YWC, and the server's own
            // message for any other status.
            if (TextUtils.equals(entity.data.status, "DFH")) {
                tvOrderMessage.setText("请及时备货，再确认发货");
            } else if (TextUtils.equals(entity.data.status, "DJD")) {
                tvOrderMessage.setText("请尽快接单，以免客户取消订单哦~");
            } else if (TextUtils.equals(entity.data.status, "PSZ")) {
                tvOrderMessage.setText("请确保在合同时效内完成配送哦~");
            } else if (TextUtils.equals(entity.data.status, "YWC")) {
                tvOrderMessage.setText("订单已完成");
            } else {
                tvOrderMessage.setText(entity.data.message);
            }
            llPtddView.setVisibility(View.VISIBLE);
            tvPtddPrice.setVisibility(View.VISIBLE);
            tvPtddNum.setVisibility(View.VISIBLE);
            tvPtddPrice.setText("￥"+entity.data.payPrice);
            tvPtddNum.setText(entity.data.detailList.size()+"");
        }
        tvOrderNo.setText(entity.data.orderNum);
        // The sales-rep row is shown only when ydName is non-empty.
        if (TextUtils.isEmpty(entity.data.ydName)) {
            ydNameLayout.setVisibility(View.GONE);
        } else {
            ydNameLayout.setVisibility(View.VISIBLE);
            tvYd.setText(entity.data.ydName);
        }
        deliveryPhone = entity.data.deliveryPhone;
        ydPhone = entity.data.ydMobile;
        tvLinkMan.setText(entity.data.linkMan);
        tvPhone.setText(entity.data.mobile);
        // The address gets a fixed label prefix; because of concatenation, a null address would
        // show as the text "null" after the label.
        tvAddress.setText("收货地址："+entity.data.address);
        tvCusName.setText(entity.data.cusName);
        sjPhone = entity.data.deliveryPhone;
        // Known pay codes map to fixed labels, and any other code shows the server's payName. An
        // empty or missing payType is shown as cash on delivery ("货到付款"). The isEmpty check also
        // keeps a null payType out of the switch, which would otherwise throw.
        String payType = "";
        if (!TextUtils.isEmpty(entity.data.payType)) {
            switch (entity.data.payType) {
                case "ALIPAY":
                    payType = "支付宝支付";
                    break;
                case "CARDPAY":
                    payType = "银行卡支付";
                    break;
                case "WEIXIN":
                    payType = "微信支付";
                    break;
                case "HDFK":
                    payType = "货到付款";
                    break;
                default:
                    payType = entity.data.payName;
                    break;
            }
        }else {
            payType = "货到付款";
        }
        tvPayType.setText(payType);
        tvPrice.setText("￥" + entity.data.totlePrice);
        // Coupon type "G" never shows the coupon row. Instead, each rebate row appears when its
        // count parses to a number above zero; for example, mrebateCount "2" and mrebatePrice "10"
        // show "2张" and "-￥10". A non-empty count must be a numeric string, because
        // Integer.parseInt throws NumberFormatException otherwise.
        if(TextUtils.equals("G", entity.data.couponType)){
            llYhq.setVisibility(View.GONE);
            if(!TextUtils.isEmpty(entity.data.mrebateCount) && Integer.parseInt(entity.data.mrebateCount)>0){
                llFlDj.setVisibility(View.VISIBLE);
                tvFlDjNum.setText(entity.data.mrebateCount+"张");
                tvFlDjPrice.setText("-￥"+entity.data.mrebatePrice);
            }else {
                llFlDj.setVisibility(View.GONE);
            }
            if(!TextUtils.isEmpty(entity.data.prebateCount) && Integer.parseInt(entity.data.prebateCount)>0){
                llFlCp.setVisibility(View.VISIBLE);
                tvFlCpNum.setText(entity.data.prebateCount+"张");
                tvFlCpPrice.setText("-￥"+entity.data.prebatePrice);
            }else {
                llFlCp.setVisibility(View.GONE);
            }
        }else{
            // For other coupon types, only the exact string "false" hides the row, so a missing
            // isHaveCoupon counts as having a coupon. Type "P" always shows couponMoney, "M" shows
            // it only when it is non-empty, and any other type hides the row.
            if (TextUtils.equals(entity.data.isHaveCoupon, "false")) {
                llYhq.setVisibility(View.GONE);
            } else {
                llYhq.setVisibility(View.VISIBLE);
                if (TextUtils.equals("P", entity.data.couponType)) {
                    tvYhq.setText("-￥" + entity.data.couponMoney);
                } else if(TextUtils.equals("M", entity.data.couponType)) {
                    if(TextUtils.isEmpty(entity.data.couponMoney)){
                        llYhq.setVisibility(View.GONE);
                    }else {
                        llYhq.setVisibility(View.VISIBLE);
                    }
                    tvYhq.setText("-￥" + entity.data.couponMoney);
                }else {
                    llYhq.setVisibility(View.GONE);
                }
            }
        }
        // The paid amount here is shown without the "￥" prefix used for the same value in the
        // header.
        tvSfdd.setText(entity.data.payPrice);
        tvBz.setText(entity.data.remark);
        tvPsfName.setText(entity.data.sendName);
        psfPhone = entity.data.sendMobile;
        // This and each optional footer row below use the same rule: the row is hidden when its
        // field is null or empty, otherwise shown with the raw string.
        if (TextUtils.isEmpty(entity.data.gsbRemark)) {
            tvGsbRemark.setVisibility(View.GONE);
        } else {
            tvGsbRemark.setVisibility(View.VISIBLE);
            tvGsbRemark.setText(entity.data.gsbRemark);
        }
        if (TextUtils.isEmpty(entity.data.totleProAmt)) {  //自产品数量为空 自品数量那一栏隐藏
            // The discount-coupon alert and the bottom divider are hidden or shown together with
            // the product-count row.
            proCountLayout.setVisibility(View.GONE);
            view_bottom.setVisibility(View.GONE);
            tvDiscountCouponAlert.setVisibility(View.GONE);
        } else {
            proCountLayout.setVisibility(View.VISIBLE);
            view_bottom.setVisibility(View.VISIBLE);
            view_top.setVisibility(View.VISIBLE);
            tvDiscountCouponAlert.setVisibility(View.VISIBLE);
            tvZcpNum.setText(entity.data.totleProAmt);
        }
        if (TextUtils.isEmpty(entity.data.totleFreeProAmt)) {
            zpNumLayout.setVisibility(View.GONE);
        } else {
            zpNumLayout.setVisibility(View.VISIBLE);
            tvZpNum.setText(entity.data.totleFreeProAmt);
        }
        if (TextUtils.isEmpty(entity.data.totleFreeGsbAmt)) {
            zqNumLayout.setVisibility(View.GONE);
        } else {
            zqNumLayout.setVisibility(View.VISIBLE);
            tvZqNum.setText(entity.data.totleFreeGsbAmt);
        }
        if(TextUtils.isEmpty(entity.data.gsbFreeProAmt)){
            flNumLayout.setVisibility(View.GONE);
        }else {
            flNumLayout.setVisibility(View.VISIBLE);
            tvFlNum.setText(entity.data.gsbFreeProAmt);
        }
        // Refilled in place so the adapter set up in initView sees the new rows.
        // entity.data.detailList must be non-null here, since addAll and the earlier size() calls
        // dereference it.
        if (detailList.size() > 0) {
            detailList.clear();
        }
        detailList.addAll(entity.data.detailList);
        fillOrderKlListAdapter.notifyDataSetChanged();
        // Free products are added to freeProsList and the section is shown only when the response
        // has at least one; otherwise both the title and the list are hidden.
        if (entity.data.freeProsList != null && entity.data.freeProsList.size() > 0) {
            zpTitleTv.setVisibility(View.VISIBLE);
            orderZpRecycle.setVisibility(View.VISIBLE);
            freeProsList.addAll(entity.data.freeProsList);
            fillOrderZpListAdapter.notifyDataSetChanged();
        } else {
            zpTitleTv.setVisibility(View.GONE);
            orderZpRecycle.setVisibility(View.GONE);
        }
        // The action button depends on the raw status equalling one of three string resources.
        // Each click opens a two-button dialog, and only its confirm button sends the request,
        // using the order id from the intent. Any other status hides the whole button area.
        if (TextUtils.equals(getString(R.string.waiting_list_title), entity.data.status)) {
            rlOrderDetailBtn.setVisibility(View.VISIBLE);
            tvOrderDetailBtn.setText("确认接单");
            tvOrderDetailBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UiUtils.showTwoDialog2(getActivity(), getString(R.string.order_whether), getString(R.string.again_login), getString(R.string.btn_cancel), new OnDialogButtonClickListener() {
                        @Override
                        public void butSureClick(String str) {
                            requestNetworkAccept(true, getIntent().getStringExtra(ID));
                        }

                        @Override
                        public void butCancelClick() {
                        }
                    });
                }
            });
        } else if(TextUtils.equals(getString(R.string.in_delivery_title), entity.data.status)){
            rlOrderDetailBtn.setVisibility(View.VISIBLE);
            // When USER_IS_REG is "1" and the saved ORDER_FINISH_ROLE setting is "ZDDH", the
            // finish button is hidden; in every other case it reads "送货完成". The click listener
            // below is attached either way.
            if(TextUtils.equals("1",getIntent().getStringExtra(USER_IS_REG))){
                if(TextUtils.equals(PreferenceSettings.getSettingString(mContext, PreferenceSettings.SettingsField.ORDER_FINISH_ROLE, ""),"ZDDH")){
                    tvOrderDetailBtn.setVisibility(View.GONE);
                }else{
                    tvOrderDetailBtn.setVisibility(View.VISIBLE);
                    tvOrderDetailBtn.setText("送货完成");
                }
            }else{
                tvOrderDetailBtn.setVisibility(View.VISIBLE);
                tvOrderDetailBtn.setText("送货完成");
            }
            tvOrderDetailBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UiUtils.showTwoDialog2(getActivity(), getString(R.string.finish_whether), getString(R.string.again_login), getString(R.string.btn_cancel), new OnDialogButtonClickListener() {
                        @Override
                        public void butSureClick(String str) {
                            requestNetworkFinish(true, getIntent().getStringExtra(ID));
                        }

                        @Override
                        public void butCancelClick() {
                        }
                    });
                }
            });
        } else if(TextUtils.equals(getString(R.string.wait_fh_title), entity.data.status)){
            rlOrderDetailBtn.setVisibility(View.VISIBLE);
            tvOrderDetailBtn.setText("确认发货");
            tvOrderDetailBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UiUtils.showTwoDialog2(getActivity(), getString(R.string.deliver_whether), getString(R.string.again_login), getString(R.string.btn_cancel), new OnDialogButtonClickListener() {
                        @Override
                        public void butSureClick(String str) {
                            requestNetworkFh(true, getIntent().getStringExtra(ID));
                        }

                        @Override
                        public void butCancelClick() {
                        }
                    });
                }
            });
        }else {
            rlOrderDetailBtn.setVisibility(View.GONE);
        }
    }

}

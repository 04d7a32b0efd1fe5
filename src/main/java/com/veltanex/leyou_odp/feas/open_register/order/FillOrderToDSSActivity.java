/*
 * Shows an order form built from a JSON settlement result passed in the launching Intent, then
 * submits the order to the server. onCreate reads the extra and calls initViews, which parses it
 * into data, binds views and adapters, seeds the cola amounts from the parsed strings and calls
 * showData. showData fills the address, goods, gift and stock lists and builds prosJson, then
 * initCoupons and calcOrderPrice fill the coupon labels and the totals. Tapping submit fetches a
 * nonce once through BizUtil, caches it in mTip, and requestOrderSubmit posts the address,
 * remarks, coupon ids and cola goods ids. The server reply then either closes this screen after
 * posting EventBus strings, stores a stock result and closes, or re-enables the submit button.
 */
package com.veltanex.leyou_odp.feas.open_register.order;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;
import com.veltanex.leyou_odp.feas.manager.StockChangeHelp;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallbackToCode;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.network.retrofit.bean.ShoppingCartProEvent;
import com.veltanex.leyou_odp.feas.network.retrofit.response.FanXingEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.OrderSubSuccessEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.StockEntity;
import com.veltanex.leyou_odp.feas.open_register.adapter.FillOrderProListAdapter;
import com.veltanex.leyou_odp.feas.open_register.adapter.SCOFillOrderZpListAdapter;
import com.veltanex.leyou_odp.feas.response.FillOrderEntity;
import com.veltanex.leyou_odp.feas.tools.BizUtil;
import com.veltanex.leyou_odp.feas.tools.CalcUtils;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.PriceTool;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

/**
 * Keeps the parsed order in data and the money amounts in double fields, so initViews must run
 * before any method that reads them.
 */
public class FillOrderToDSSActivity extends BaseHttpActivity implements View.OnClickListener {

    private RelativeLayout address_rl;
    private TextView tvConsigneeName, tvConsigneePhone, tvConsigneeAddress;
    //可口可乐-订单数据
    private List<ShoppingCartProEvent> colaGoodsList;
    private RelativeLayout rlCokeLayout;
    //可口可乐-商品信息
    private RecyclerView recColaProductList;
    //可口可乐-赠品信息
    private TextView tvZpTitle;
    private RecyclerView recColaZpProductList;
    //可口可乐-物料申领信息
    private RecyclerView recColaZpStockList;
    //可口可乐-优惠券
    private TextView tvDiscountCouponAlert;
    //可口可乐-订单清单
    private FillOrderProListAdapter fillOrderListAdapter;
    private SCOFillOrderZpListAdapter fillOrderZpListAdapter;
    private FillOrderZpStockListAdapter fillOrderZpStockListAdapter;
    /**
     * Coupon status and amount labels for the cola part, filled by initCoupons; tvTotalCola shows
     * colaProdTotalPrice.
     */
    private TextView tvDjqStatusCola, tvProductCouponCola, tvAmountDjqCola, tvAmountCpqCola, tvTotalCola;
    private EditText etRemarkCola;
    //普罗罗米娜-订单数据
    private final double platProdTotalPrice = 0;
    private final double djjPlatAmount = 0;
    private final double platOnlinePrice = 0;
    private double platOfflinePrice = 0;
    /**
     * Set in initViews from data.totlePrice, data.prebatePrice and data.colaMrPrice;
     * calcOrderPrice subtracts the two coupon amounts from the total.
     */
    private double colaProdTotalPrice = 0, cpjColaAmount = 0, djjColaAmount = 0, onlinePayPrice = 0;

    private SmartRefreshLayout refreshLayout;

    //地址
    private String linkMan, mobile, addressId, address;
    //普罗罗米娜-订单清单
    private TextView tvDjqColaStatusPlat, tvProductCouponPlat, tvAmountDjqPlat, tvAmountCpqPlat, tvPlatTotal;
    private EditText etRemarkPlat;
    //普罗罗米娜-商品信息
    private LinearLayout llPlatLayout;
    private RecyclerView recPlatProductListOnline, recPlatZengPin;
    //普罗罗米娜-赠品
    private TextView tvPlatZengpin;

    //普罗罗米娜-dss特有信息
    private LinearLayout dssProDetail;
    private TextView cokeProCount, giftProCount, ticketsCount, rebateCount;


    private TextView tvPayTypeCola;
    private TextView tvOrderAmountTotal, tvOrderPracticalAmount;
    private String nonce;
    private TextView noAddressAlert;
    private ImageView arrowRight;

    /**
     * Intent extra key for the JSON form of FillOrderEntity.FillOrder; the caller must put it,
     * because initViews parses it straight away.
     */
    public static final String SETTLE_RESULT = "result";
    private String jsonString;
    /**
     * Null until initViews parses jsonString; showData, initCoupons and the click handlers all
     * read it afterwards.
     */
    private FillOrderEntity.FillOrder data;

    /**
     * Caches the nonce from BizUtil so later taps reuse it; onApiUnderStockCode clears it so the
     * next submit fetches a fresh one.
     */
    private String mTip;

    /**
     * requestOrderSubmit treats a null or empty djjIdsPlat as no ids when joining, and sends it as
     * platCouponId as it is.
     */
    private String mPlatCouponIds,djjIdsPlat;

    private String mColaCouponIds;
    /**
     * Copied from data.pcouponIds and data.mcouponIds in initCoupons and joined into rebateGsbIds
     * on submit.
     */
    private String cpjIdsCola, djjIdsCola;

    /**
     * Comma-terminated list built by getColaGoodsId, for example "11,12,"; requestOrderSubmit
     * strips the last comma before sending.
     */
    private String colaGoodsId = "";
    private String platGoodsId = "";
    /**
     * JSON array with one id/num/price entry per cola line, followed by one per plat line, built
     * in showData.
     */
    private String prosJson = "";
    private int orderCreateResultCircleQueryTimes = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fill_order_dss_layout);
        setActionBarTitle("填写订单");
        // The extra must be read before initViews, which parses jsonString as its first step.
        jsonString = getIntent().getStringExtra(SETTLE_RESULT);
        initViews();
    }

    /**
     * 更新数据以及选中数量
     */
    private void showData() {

        // Null or empty address fields are shown as empty text.
        tvConsigneeName.setText(TextUtils.isEmpty(data.linkMan) ? "" : data.linkMan);
        tvConsigneePhone.setText(TextUtils.isEmpty(data.mobile) ? "" : data.mobile);
        tvConsigneeAddress.setText(TextUtils.isEmpty(data.address) ? "" : data.address);

        // When cola goods exist, the address row is locked: the arrow is hidden and its clicks are
        // disabled. Otherwise the cola card is hidden and the row stays tappable.
        if (data.colaGoodsList != null && data.colaGoodsList.size() > 0) {
            arrowRight.setVisibility(View.GONE);
            address_rl.setEnabled(false);
        } else {
            rlCokeLayout.setVisibility(View.GONE);
            arrowRight.setVisibility(View.VISIBLE);
            address_rl.setEnabled(true);
            // The no-address alert shows only when both linkMan and mobile are empty; either one
            // is enough to hide it.
            if (TextUtils.isEmpty(data.linkMan) && TextUtils.isEmpty(data.mobile)) {
                noAddressAlert.setVisibility(View.VISIBLE);
            } else {
                noAddressAlert.setVisibility(View.GONE);
            }
        }

        if (data.platGoodsList == null || data.platGoodsList.size() <= 0) {
            llPlatLayout.setVisibility(View.GONE);
        }

        // Copied into fields because requestOrderSubmit reads these, not data.
        linkMan = data.linkMan;
        mobile = data.mobile;
        addressId = data.addressId;
        address = data.address;
        if (data.colaGoodsList != null && data.colaGoodsList.size() > 0) {
            // The payment type row shows only when isNeedPay is exactly "YES"; any other value,
            // including null, hides it.
            if (TextUtils.equals(data.isNeedPay, "YES")) {
                findViewById(R.id.rl_pay_type).setVisibility(View.VISIBLE);
                tvPayTypeCola.setText(TextUtils.isEmpty(data.payTypeName) ? "" : data.payTypeName);
            } else {
                findViewById(R.id.rl_pay_type).setVisibility(View.GONE);
            }
            fillOrderListAdapter.replaceData(data.colaGoodsList);
            // Shows colaProdTotalPrice, which initViews parses before calling showData.
            PriceTool.scaleFormat(String.valueOf(colaProdTotalPrice), tvTotalCola);
        } else {
            rlCokeLayout.setVisibility(View.GONE);
        }


        if (data.platGoodsList == null || data.platGoodsList.size() == 0) {
            llPlatLayout.setVisibility(View.GONE);
        }
        //赠品信息显示
        if (data.freeGoodsList != null && data.freeGoodsList.size() > 0) {
            findViewById(R.id.zp_title_tv).setVisibility(View.VISIBLE);
            findViewById(R.id.order_zp_recycle).setVisibility(View.VISIBLE);
            fillOrderZpListAdapter.replaceData(data.freeGoodsList);
        } else {
            findViewById(R.id.zp_title_tv).setVisibility(View.GONE);
            findViewById(R.id.order_zp_recycle).setVisibility(View.GONE);
        }
        //物料赠送信息显示
        if (data.freeGoodsStockDetail != null && data.freeGoodsStockDetail.size() > 0) {
            findViewById(R.id.zp_title_tv).setVisibility(View.VISIBLE);
            findViewById(R.id.order_zp_stock_recycle).setVisibility(View.VISIBLE);
            fillOrderZpStockListAdapter.replaceData(data.freeGoodsStockDetail);
        } else {
            findViewById(R.id.order_zp_stock_recycle).setVisibility(View.GONE);
        }

        // Count labels come straight from the parsed strings, with null shown as empty;
        // rebateCount is not filled here.
        cokeProCount.setText(TextUtils.isEmpty(data.totleProAmt) ? "" : data.totleProAmt);
        giftProCount.setText(TextUtils.isEmpty(data.totleFreeProAmt) ? "" : data.totleFreeProAmt);
        ticketsCount.setText(TextUtils.isEmpty(data.totleFreeGsbAmt) ? "" : data.totleFreeGsbAmt);

        // The guard checks data.colaGoodsList, but getColaGoodsId iterates the colaGoodsList field
        // taken from the Intent.
        if (data.colaGoodsList != null) {
            getColaGoodsId();
        }
        // Each entry takes id, num and price from one goods line, cola lines first. For example,
        // one cola line and two plat lines give a three-element array in prosJson.
        List<FillOrderEntity.ProsToFl> list = new ArrayList<>();
        if (data.colaGoodsList != null && data.colaGoodsList.size() > 0) {
            for (int i = 0; i < data.colaGoodsList.size(); i++) {
                FillOrderEntity.ProsToFl prosToFl = new FillOrderEntity.ProsToFl();
                prosToFl.id = data.colaGoodsList.get(i).id;
                prosToFl.num = data.colaGoodsList.get(i).num;
                prosToFl.price = data.colaGoodsList.get(i).price;
                list.add(prosToFl);
            }
        }
        if (data.platGoodsList != null && data.platGoodsList.size() > 0) {
            for (int i = 0; i < data.platGoodsList.size(); i++) {
                FillOrderEntity.ProsToFl prosToFl = new FillOrderEntity.ProsToFl();
                prosToFl.id = data.platGoodsList.get(i).id;
                prosToFl.num = data.platGoodsList.get(i).num;
                prosToFl.price = data.platGoodsList.get(i).price;
                list.add(prosToFl);
            }
        }
        Gson gson = new Gson();
        prosJson = gson.toJson(list);
        // initCoupons runs before calcOrderPrice; both read the amounts that initViews set.
        initCoupons();
        calcOrderPrice();
    }

    //计算每部分金额
    private void calcOrderPrice() {
        //普罗罗米娜- 总价
        double platTotal = CalcUtils.sub(0.0, 0.0);
        //可口可乐- 总价（扣除单据券和产品券）
        double colaTotal = CalcUtils.sub(CalcUtils.sub(colaProdTotalPrice, djjColaAmount), cpjColaAmount);
        // The payable amount, written to both tvOrderPracticalAmount and tvOrderAmountTotal.
        double practicalAmount = CalcUtils.add(platTotal, colaTotal);
        PriceTool.scaleFormat(String.valueOf(practicalAmount), tvOrderPracticalAmount);
        CalcUtils.add(0.0, colaProdTotalPrice).doubleValue();
        onlinePayPrice = calcOnlinePrice();
        PriceTool.scaleFormat(String.valueOf(practicalAmount), tvOrderAmountTotal);
    }

    /**
     * 初始化优惠券的信息
     */
    private void initCoupons() {

        // The ids are copied whatever couponType is, so they are submitted even when the labels
        // below are left unchanged.
        djjIdsCola = data.mcouponIds;
        cpjIdsCola = data.pcouponIds;
        //可口可乐- 订单-单据券金额
        if (TextUtils.equals("G", data.couponType)) {
            findViewById(R.id.djq_money_layout_plat).setVisibility(View.GONE);
            // When both counts are positive, the "已选" text replaces the "可选" text because it is
            // set second. For example, mrebatekxCount 3 and mrebateCount 1 show "已选1张".
            if (data.mrebateCount > 0 || data.mrebatekxCount > 0) {
                tvDjqStatusCola.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_red));
                if (data.mrebatekxCount > 0)
                    tvDjqStatusCola.setText("可选" + data.mrebatekxCount + "张");
                if (data.mrebateCount > 0)
                    tvDjqStatusCola.setText("已选" + data.mrebateCount + "张");
            } else {
                tvDjqStatusCola.setTextColor(ContextCompat.getColor(getActivity(), R.color.main_color_submit_dark_grey));
                tvDjqStatusCola.setText("暂无可用");
            }
            // The voucher discount row shows only for an amount above zero, written in the minus
            // format.
            if (djjColaAmount > 0) {
                findViewById(R.id.djq_money_layout_cola).setVisibility(View.VISIBLE);
                PriceTool.scaleFormatMinus(djjColaAmount + "", tvAmountDjqCola);
            } else {
                findViewById(R.id.djq_money_layout_cola).setVisibility(View.GONE);
            }
            //可口可乐 订单-商品租金金额
            if (data.prebateCount > 0) {
                tvProductCouponCola.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_red));
                if (data.prebateCount > 0)
                    tvProductCouponCola.setText("已选" + data.prebateCount + "张");
            } else {
                tvProductCouponCola.setTextColor(ContextCompat.getColor(getActivity(), R.color.main_color_submit_dark_grey));
                tvProductCouponCola.setText("暂无可用");
            }
            // The product-coupon discount row shows only when cpjColaAmount is positive.
            if (cpjColaAmount > 0) {
                findViewById(R.id.cpj_layout_cola).setVisibility(View.VISIBLE);
                PriceTool.scaleFormatMinus(cpjColaAmount + "", tvAmountCpqCola);
            } else {
                findViewById(R.id.cpj_layout_cola).setVisibility(View.GONE);
            }
        }

    }

    private void initViews() {
        data = new Gson().fromJson(jsonString, new TypeToken<FillOrderEntity.FillOrder>() {
        }.getType());
        // Unchecked cast of the serializable extra; it is this list, not data.colaGoodsList, that
        // getColaGoodsId uses.
        colaGoodsList = (List<ShoppingCartProEvent>) getIntent().getSerializableExtra("cola_goods");
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        // Both pull gestures are turned off.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        //地址-收货人
        tvConsigneeName = findViewById(R.id.tv_consignee_name);
        //地址-收货电话
        tvConsigneePhone = findViewById(R.id.tv_consignee_phone);
        //地址-收货地址
        tvConsigneeAddress = findViewById(R.id.tv_consignee_address);
        noAddressAlert = findViewById(R.id.no_address_alert);
        arrowRight = findViewById(R.id.arrow_right);
        //地址-选择布局
        address_rl = findViewById(R.id.address_rl);
        address_rl.setOnClickListener(this);

        //订单信息-可口可乐
        rlCokeLayout = findViewById(R.id.coke_layout);
        //订单信息-可口可乐-商品列表
        recColaProductList = findViewById(R.id.order_kl_recycle);
        //订单信息-可口可乐-赠品列表
        tvZpTitle = findViewById(R.id.zp_title_tv);
        recColaZpProductList = findViewById(R.id.order_zp_recycle);
        //订单信息-可口可乐-物料赠品列表
        recColaZpStockList = findViewById(R.id.order_zp_stock_recycle);
        //订单信息-可口可乐-优惠券
        tvDiscountCouponAlert = findViewById(R.id.tv_discount_coupon_alert);

        dssProDetail = findViewById(R.id.dss_pro_detail);
        cokeProCount = findViewById(R.id.coke_pro_count);
        giftProCount = findViewById(R.id.gift_pro_count);
        ticketsCount = findViewById(R.id.tickets_count);
        rebateCount = findViewById(R.id.rebate_count);


        //订单信息-可口可乐-付款方式
        tvPayTypeCola = findViewById(R.id.tv_pay_type_cola);
        //-优惠列表
        tvDjqStatusCola = findViewById(R.id.tv_djq_cola_status);
        tvProductCouponCola = findViewById(R.id.product_coupon_cola);
        tvAmountDjqCola = findViewById(R.id.tv_djq_money_cola);
        tvAmountCpqCola = findViewById(R.id.tv_cpj_money_cola);
        //-备注
        etRemarkCola = findViewById(R.id.et_remark_cola);
        tvTotalCola = findViewById(R.id.tv_kl_total);

        /*********************初始化Adapter********************************/
        recColaProductList.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // Each adapter starts empty and is filled by replaceData in showData.
        fillOrderListAdapter = new FillOrderProListAdapter(this, "");

        recColaProductList.setAdapter(fillOrderListAdapter);

        recColaZpProductList.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        fillOrderZpListAdapter = new SCOFillOrderZpListAdapter(this, "");

        recColaZpProductList.setAdapter(fillOrderZpListAdapter);
        recColaZpStockList.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        fillOrderZpStockListAdapter = new FillOrderZpStockListAdapter(this, "");

        recColaZpStockList.setAdapter(fillOrderZpStockListAdapter);
        tvDjqStatusCola.setOnClickListener(this);
        tvProductCouponCola.setOnClickListener(this);


        //布局-普罗罗米娜
        llPlatLayout = findViewById(R.id.plat_layout);
        recPlatProductListOnline = findViewById(R.id.order_pt_recycle_online_pay);
        tvPlatZengpin = findViewById(R.id.tv_plat_zengpin);
        recPlatZengPin = findViewById(R.id.order_pt_recycle_zeng_pin);
        recPlatZengPin.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        //-优惠列表
        tvDjqColaStatusPlat = findViewById(R.id.tv_djq_plat_status);
        tvProductCouponPlat = findViewById(R.id.product_coupon_plat);
        tvAmountDjqPlat = findViewById(R.id.tv_djq_money_plat);
        tvAmountCpqPlat = findViewById(R.id.tv_cpj_money_plat);
        //-备注
        etRemarkPlat = findViewById(R.id.et_remark_plat);
        tvPlatTotal = findViewById(R.id.tv_plat_total);

        recPlatProductListOnline.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        tvDjqColaStatusPlat.setOnClickListener(this);
        // The plat product-coupon row is always hidden.
        findViewById(R.id.cpj_layout_plat).setVisibility(View.GONE);

        //总价
        tvOrderAmountTotal = findViewById(R.id.tv_order_total_amount);
        tvOrderPracticalAmount = findViewById(R.id.tv_practical_money);

        findViewById(R.id.btn_order_sub).setOnClickListener(this);

        // The amounts are parsed before showData, because showData, initCoupons and calcOrderPrice
        // read them.
        colaProdTotalPrice = PriceTool.strToPriceDouble(data.totlePrice);
        cpjColaAmount = PriceTool.strToPriceDouble(data.prebatePrice);
        djjColaAmount = PriceTool.strToPriceDouble(data.colaMrPrice);
        onlinePayPrice = calcOnlinePrice();
        showData();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.address_rl://地址
                break;
            //下单
            case R.id.btn_order_sub:
                // The button is disabled at once so repeat taps cannot submit twice. It is
                // re-enabled on nonce failure, on API success and on HTTP or API failure.
                findViewById(R.id.btn_order_sub).setEnabled(false);
                // A nonce is fetched only when none is cached; otherwise the cached one is reused.
                if (TextUtils.isEmpty(mTip)) {
                    BizUtil.getNonce(this, new BizUtil.BizCallback() {
                        @Override
                        public void onSuccess(String nonce) {
                            mTip = nonce;
                            requestOrderSubmit(true, nonce);
                        }

                        @Override
                        public void onFail(String message) {
                            UiUtils.showCrouton((Activity) mContext, message);
                            findViewById(R.id.btn_order_sub).setEnabled(true);
                        }
                    });
                } else {
                    requestOrderSubmit(true, mTip);
                }
                break;
        }
    }

    private void requestOrderSubmit(boolean show, String nonce) {
        // Joins the id lists with commas. For example, empty djjIdsPlat, djjIdsCola "a1" and
        // cpjIdsCola "p1" give "a1,p1". With only djjIdsCola set, the result is "a1," with a
        // trailing comma.
        String djjIds = (TextUtils.isEmpty(djjIdsPlat) ? "" : (djjIdsPlat + ",")) +
                (TextUtils.isEmpty(djjIdsCola) ? "" : (djjIdsCola + ",")) +
                (TextUtils.isEmpty(cpjIdsCola) ? "" : cpjIdsCola);
        setProgressShown(show);
        Map<String, String> params = new HashMap<>();
        params.put("nonce", nonce);
        params.put("dsdDetail", "");
        params.put("dsdProsAmt", "");
        params.put("dsdAddress", address);
        params.put("couponId", "");
        params.put("addressId", addressId);
        params.put("postName", linkMan);
        params.put("postPhone", mobile);
        params.put("colaRemark", etRemarkCola.getText().toString().trim());
        params.put("platRemark", etRemarkPlat.getText().toString().trim());
        // A joined value equal to "x" is sent as empty.
        params.put("rebateGsbIds", TextUtils.equals(djjIds, "x") ? "" : djjIds);
        String colaId;
        // Drops the trailing comma from getColaGoodsId, so "11,12," becomes "11,12"; an empty
        // value is sent unchanged.
        if (colaGoodsId.length() > 0) {
            // 去掉末尾的逗号
            colaId = colaGoodsId.substring(0, colaGoodsId.length() - 1);
        } else {
            colaId = colaGoodsId;
        }
        params.put("colaGoodsId", colaId);
        params.put("platCouponId", djjIdsPlat);
        // Customer and small ids come from saved preferences and default to empty strings.
        params.put("customerId", PreferenceSettings.getSettingString(mContext, PreferenceSettings.SettingsField.CUSTOMER_ID, ""));
        params.put("smallId", PreferenceSettings.getSettingString(mContext, PreferenceSettings.SettingsField.SMALL_CODE, ""));
        // The cola pay type is always "HDFK", and the plat pay type is always empty.
        params.put("colaPayType", "HDFK");
        params.put("platPayType", "");

        setProgressShown(true);

        API.ApiOrderSub orderSubList = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiOrderSub.class);
        Call<FanXingEntity> call = orderSubList.getCall(params);
        call.enqueue(new MyRetrfitCallbackToCode<FanXingEntity>(getActivity()) {
            @Override
            public void onApiSuccess(FanXingEntity info) {
                //用于表示Toast显示不同的样式
                findViewById(R.id.fake_toast_layout).setVisibility(View.VISIBLE);
                findViewById(R.id.btn_order_sub).setEnabled(true);
                ((TextView) findViewById(R.id.message_info)).setText("订单正在创建中");
                Gson gson = new Gson();
                // Round-trips the reply through Gson to read it as an OrderSubSuccessEntity.
                String jsonString = gson.toJson(info);
                OrderSubSuccessEntity orderSubSuccess = new Gson().fromJson(jsonString, new TypeToken<OrderSubSuccessEntity>() {
                }.getType());
                findViewById(R.id.fake_toast_layout).setVisibility(View.GONE);
                // A reply without data counts as a failure: the progress is hidden and the server
                // message is shown, and the button was already re-enabled above.
                if (info.data == null) {
                    setProgressShown(false);
                    UiUtils.showCrouton((Activity) mContext, info.message);
                    return;
                }
                UiUtils.showCrouton((Activity) mContext, info.message);
                // Posts two plain string events for subscribed screens, then closes this one.
                EventBus.getDefault().post("INTENT_TYPE");
                //同时关闭掉商品列表
                EventBus.getDefault().post("goods_activity_finish");
                finish();
            }

            @Override
            public void onApiOrHttpFailure(String info) {
                setProgressShown(false);
                UiUtils.showCrouton((Activity) mContext, info);
                findViewById(R.id.btn_order_sub).setEnabled(true);
            }

            @Override
            protected void onApiUnderStockCode(FanXingEntity quit) {
                super.onApiUnderStockCode(quit);
                mTip = "";
                setProgressShown(false);
                Gson gson = new Gson();
                String s = gson.toJson(quit);
                StockEntity info = new Gson().fromJson(s, new TypeToken<StockEntity>() {
                }.getType());
                StockChangeHelp.getInstance().setStockResult(info.data);
                UiUtils.showCrouton((Activity) mContext, info.message);
                finish();
            }

            @Override
            protected void onApiErrorCode(String info, int errorCode) {
                super.onApiErrorCode(info, errorCode);
                if (errorCode == -1) {
                    UiUtils.showCrouton((Activity) mContext, info);
                    finish();
                }
            }
        });
    }

    /**
     * Rebuilds the list from scratch on each call, appending every goodsId followed by a comma.
     * For example, ids 11 and 12 give "11,12,".
     */
    private void getColaGoodsId() {
        colaGoodsId = "";
        for (int i = 0; i < colaGoodsList.size(); i++) {
            colaGoodsId = colaGoodsId + colaGoodsList.get(i).getGoodsId() + ",";
        }
    }

    public static class PlatZengPinReqEntity {
        public String activityId;
        public String amount;
        public String goodsId;
        public String type;
    }

    private double calcOnlinePrice() {
        double ret = 0;
        return ret;
    }
}
